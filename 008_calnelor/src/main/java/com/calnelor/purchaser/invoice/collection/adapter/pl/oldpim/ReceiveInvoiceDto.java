package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

@Data
public class ReceiveInvoiceDto implements Serializable {
    /**
     *主键
     */
    private Long id;

    /**
     *票号
     */
    private String invoiceNo;

    /**
     *票代码
     */
    private String invoiceCode;

    /**
     *票类型
     */
    private String invoiceType;

    /**
     *票状态
     */
    private Integer status;

    /**
     *开票日期
     */
    private String paperDrewDate;

    /**
     *税率
     */
    private String taxRate;

    /**
     *不含税金额
     */
    private String amountWithoutTax;

    /**
     *税金额
     */
    private String taxAmount;

    /**
     *含税金额
     */
    private String amountWithTax;

    /**
     *购方名称
     */
    private String purchaserName;

    /**
     *购方税号
     */
    private String purchaserTaxNo;

    /**
     *销方名称
     */
    private String sellerName;

    /**
     *销方税号
     */
    private String sellerTaxNo;

    /**
     *机器编码
     */
    private String machineCode;

    /**
     *校验码
     */
    private String checkCode;

    /**
     *密文
     */
    private String cipherText;

    /**
     *收款人
     */
    private String cashierName;

    /**
     *复核人
     */
    private String checkerName;

    /**
     *开票人
     */
    private String invoicerName;

    /**
     *是否原票
     */
    private String invoiceOrig;

    /**
     *业务单id
     */
    private Long bussinessId;

    /**
     *业务单号
     */
    private String bussinessNo;

    /**
     *组内标识
     */
    private String groupFlag;

    /**
     *购方集团ID
     */
    private Long purchaserGroupId;

    /**
     *购方公司ID
     */
    private Long purchaserCompanyId;

    /**
     *购方机构ID
     */
    private Long purchaserOrgId;

    /**
     *购方外键
     */
    private String purchaserExternalCode;

    /**
     *购方单位编号
     */
    private String purchaserNo;

    /**
     *销方集团ID
     */
    private Long sellerGroupId;

    /**
     *销方公司id
     */
    private Long sellerCompanyId;

    /**
     *销方机构ID
     */
    private Long sellerOrgId;

    /**
     *销方供应商所属ID
     */
    private Long sellerSupplierOrgId;

    /**
     *销方外键
     */
    private String sellerExternalCode;

    /**
     *销方单位编号
     */
    private String sellerNo;

    /**
     *销方发票ID
     */
    private Long sellerInvoiceId;

    /**
     *销方同步状态 0：未发送，1：已发送，2：发送失败
     */
    private Integer sellerSyncStatus;

    /**
     *销方发票来源
     */
    private Integer sellerOrigin;

    /**
     * This is a boxed Integer like the other status codes, so an unset value stays null instead of
     * becoming 0. That matters because 0 is a real state in several codes here, such as 0 for not
     * yet recognised in recogStatus.
     */
    private Integer redStatus;

    /**
     *红冲通知单提交时间
     */
    private String redTime;

    /**
     *红冲通知单编号
     */
    private String redNotificationNo;

    /**
     *识别状态 0：未识别，1：识别成功，2：识别失败
     */
    private Integer recogStatus;

    /**
     * 识别图片状态  0：未识别，1：识别成功，2：识别失败
     */
    private Integer recogImageStatus;

    /**
     *识别提交id
     */
    private Long recogInvoiceId;

    /**
     *识别操作人
     */
    private String recogUserName;

    /**
     *抵扣联url地址
     */
    private String recogDeductionImageUrl;

    /**
     *发票联url地址
     */
    private String recogInvoiceImageUrl;

    /**
     *通行费url地址
     */
    private String recogChargeImageUrl;

    /**
     *识别结果返回时间
     */
    private String recogResponseTime;

    /**
     *PDF文件地址
     */
    private String pdfUrl;

    /**
     *发票原来的文件 1:OFD格式  2:pdf格式
     */
    private Integer originFile;

    /**
     *号查验发票主单数据id
     */
    private Long veriInvoiceId;

    /**
     *发票号查验状态 0：待查验，1：查验成功，2：查验失败
     */
    private Integer veriStatus;

    /**
     *查验失败原因，多个原因用逗号隔开
     */
    private String veriRemark;

    /**
     *真伪验证，0：待验证，1：验证成功，2：验证失败
     */
    private Integer validate;

    /**
     *最后一次查验请求时间
     */
    private String veriRequestTime;

    /**
     *最后一次返回查验结果时间
     */
    private String veriResponseTime;

    /**
     *最后一次查验人员
     */
    private String veriUserName;

    /**
     *进项发票主单id
     */
    private Long taxInvoiceId;

    /**
     *增值税抵扣联影像是否已上传 1已上传 0未上传
     */
    private Integer authSyncStatus;

    /**
     *影像上传时间
     */
    private String authSyncTime;

    /**
     *发票认证状态 0：待认证，1：已认证，2：不抵扣
     */
    private Integer authStatus;

    /**
     *是否符合勾选发票 0代表未验证 1代表不符合 2符合
     */
    private Integer authSatisfyStatus;

    /**
     *认证方式 1自动认证 2扫描认证 3外部认证 4手工勾选认证
     */
    private Integer authStyle;

    /**
     *业务日期,excel导入时候需要此字段数据格式:yyyy-MM-dd
     */
    private String authBussiDate;

    /**
     *认证税期,excel导入时候需要此字段数据格式:yyyy-MM
     */
    private String authTaxPeriod;

    /**
     *发送时间
     */
    private String authRequestTime;

    /**
     *返回时间
     */
    private String authResponseTime;

    /**
     *请求人
     */
    private String authRequestUserName;

    /**
     *合规状态 0：待合规 1：合规 2：不合规 3:待复核
     */
    private Integer complianceStatus;

    /**
     *合规效验批次
     */
    private Long complianceBatchId;

    /**
     *是否专票 1：是，0：否
     */
    private Integer specialInvoiceFlag;

    /**
     *抬头校验状态：1：审核中；2：审核通过；4：未通过
     */
    private Integer titleOkFlag;

    /**
     *有清单
     */
    private Integer saleListFlag;

    /**
     * 0 待判断，1 已通过，2 已失败，3 忽略异常
     */
    private Integer dataOkFlag;

    /**
     *发票填开色：1：蓝字；2：红字；3：蓝票
     */
    private Integer invoiceColor;

    /**
     *销方发票退单状态（0：未退单；1：已退单）
     */
    private Integer retreatStatus;

    /**
     *销方退单备注
     */
    private String retreatRemark;

    /**
     *销方发票影像是否已上传 0未上传 1已上传
     */
    private Integer sellerViewImageFlag;

    /**
     *销方发票手工匹配状态：0未匹配，1已匹配(金额相等)，2已匹配（金额不等）
     */
    private Integer matchStatus;

    /**
     *销方发票手工匹配金额
     */
    private String matchAmount;

    /**
     *销方发票手工匹配时间
     */
    private String matchTime;

    /**
     * 销方发票记账状态 0待记账 2已记账 3已刷红
     */
    private Integer chargeUpStatus;

    /**
     * 销方发票记账单编号
     */
    private String chargeUpNo;

    /**
     * 销方发票记账金额
     */
    private String chargeUpAmount;

    /**
     * 销方发票记账账期
     */
    private String chargeUpPeriod;

    /**
     *销方发票记账人
     */
    private String chargeUpPerson;

    /**
     *销方发票报账状态 0待提交 1已提交 2报销受理 3报销通过
     */
    private Integer reportStatus;

    /**
     *销方发票关联的报账通知单
     */
    private String reportNo;

    /**
     *销方发票报账时间
     */
    private String reportTime;

    /**
     *销货确认状态 0待提交 1已提交 2回复成功 3回复失败
     */
    private Integer saleConfirmStatus;

    /**
     *销方任务编号
     */
    private String saleConfirmNo;

    /**
     *销方销货确认帐期
     */
    private String saleConfirmPeriod;

    /**
     *付款金额
     */
    private String paymentAmount;

    /**
     *付款状态 0未付款 1已付款
     */
    private Integer paymentStatus;

    /**
     *付款编号
     */
    private String paymentNo;

    /**
     *付款日期
     */
    private String paymentDate;

    /**
     *付款时间
     */
    private String paymentTime;

    /**
     *付款批次号
     */
    private String paymentBatchNo;

    /**
     *付款人
     */
    private String paymentUserName;

    /**
     *报销状态 0未报销 1报销中 2报销成功
     */
    private Integer reimbursementStatus;

    /**
     *冻结状态 0未冻结 1冻结
     */
    private Integer freezeStatus;

    /**
     *遗失状态 0未遗失 1遗失
     */
    private Integer loseStatus;

    /**
     *黑灰标识 0 无标识 1 黑标 2 灰标
     */
    private Integer blackStatus;

    /**
     *黑灰标识原因备注
     */
    private String blackRemark;

    /**
     *预警处理 0未处理 1已处理 2:疑似风险处理
     */
    private Integer warnHandleStatus;

    /**
     *预警处理备注
     */
    private String warnHandleRemark;

    /**
     *合规效验敏感词
     */
    private String senseWord;

    /**
     *合规效验敏感词等级
     */
    private Integer senseWordLevel;

    /**
     *合规效验异常企业内容
     */
    private String purCompanyExceptionContent;

    /**
     *合规效验选项
     */
    private String customRemark;

    /**
     *合规效验内容
     */
    private String complianceContent;

    /**
     *预警时间
     */
    private String warnTime;

    /**
     *挂起状态 0：未挂起 1:受理中 2：已挂起 3：已恢复
     */
    private Integer hangStatus;

    /**
     *挂起原因
     */
    private String hangRemark;

    /**
     *18年标识 0:是 1:否
     */
    private Integer taxReformFlag;

    /**
     *查验时间（根据接口返回的开票日期）
     */
    private String checkTime;

    /**
     *有效税额
     */
    private String effectiveTaxAmount;

    /**
     *认证用途
     */
    private Integer authUse;

    /**
     *抵扣原因
     */
    private String bdkReason;

    /**
     *认证备注
     */
    private String authRemark;

    /**
     * 转出状态 0未转出 1转出
     */
    private Integer turnOutStatus;

    /**
     *转出类型：1先进税账后转出 2不进成本费用科目
     */
    private Integer turnOutType;

    /**
     * 转出金额
     */
    private String turnOutAmount;

    /**
     * 转出账期
     */
    private String turnOutPeriod;

    /**
     * 转出备注
     */
    private String turnOutRemark;

    /**
     * 客户号
     */
    private String customerNo;

    /**
     *业务标签
     */
    private String businessTag;

    /**
     *审批状态 0：未发送 1：审批通过 2：审批驳回
     */
    private Integer auditStatus;

    /**
     *审核人姓名
     */
    private String auditName;

    /**
     *审批时间
     */
    private String auditTime;

    /**
     *签收状态 0：未发送 1：发送 2：发送失败 3：已签收
     */
    private Integer signForStatus;

    /**
     *签收账期
     */
    private String signForPeriod;

    /**
     *签收时间
     */
    private String signForTime;

    /**
     *开票状态 0：未开票 1：已开票 2 已生效 3 流程驳回 9 已作废
     */
    private Integer sendStatus;

    /**
     *退回备注
     */
    private String sendRemark;

    /**
     *是否需要开具发票 0：否；1：是
     */
    private Integer issueFlag;

    /**
     *抬头
     */
    private String issueName;

    /**
     *发票税号
     */
    private String issueTaxNo;

    /**
     *购方抬头单位地址
     */
    private String purchaserAddress;

    /**
     *购方抬头单位电话
     */
    private String purchaserTel;

    /**
     *购方抬头单位地址电话
     */
    private String purchaserAddrTel;

    /**
     *购方银行名称
     */
    private String purchaserBankName;

    /**
     *购方银行账号
     */
    private String purchaserBankAccount;

    /**
     *银行名称 + 账号
     */
    private String purchaserBankNameAccount;

    /**
     *销方抬头单位地址
     */
    private String sellerAddress;

    /**
     *销方抬头单位电话
     */
    private String sellerTel;

    /**
     *销方抬头单位地址电话
     */
    private String sellerAddrTel;

    /**
     *销方银行名称
     */
    private String sellerBankName;

    /**
     *销方银行账号
     */
    private String sellerBankAccount;

    /**
     *银行名称+账号
     */
    private String sellerBankNameAccount;

    /**
     *部区
     */
    private String sectionName;

    /**
     *备注
     */
    private String remark;

    /**
     *创建时间
     */
    private String createTime;

    /**
     *创建用户id
     */
    private Long createUserId;

    /**
     *创建用户名称
     */
    private String createUserName;

    /**
     *刷新时间
     */
    private String flushTime;

    /**
     *更新时间
     */
    private String updateTime;

    /**
     *更新用户id
     */
    private Long updateUserId;

    /**
     *更新用户名称
     */
    private String updateUserName;

    /**
     * bizTag1 to bizTag3 and ext1 to ext25 are plain text slots with no rules attached in this
     * class. Lombok derives accessor names from field names, so renaming a field renames its
     * getter and setter for every caller. A rename also changes the default serialized form, which
     * records field names.
     */
    private String bizTag1;

    private String bizTag2;

    private String bizTag3;

    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private String ext6;

    private String ext7;

    private String ext8;

    private String ext9;

    private String ext10;

    private String ext11;

    private String ext12;

    private String ext13;

    private String ext14;

    private String ext15;

    private String ext16;

    private String ext17;

    private String ext18;

    private String ext19;

    private String ext20;

    private String ext21;

    private String ext22;

    private String ext23;

    private String ext24;

    private String ext25;

    /**
     *原蓝字票号
     */
    private String originInvoiceNo;

    /**
     *原蓝字票代码
     */
    private String originInvoiceCode;

    /**
     *预留不含税总金额
     */
    private String reserveAmountWithoutTax;

    /**
     *预留税总金额
     */
    private String reserveTaxAmount;

    /**
     *预留含税总金额
     */
    private String reserveAmountWithTax;

    /**
     * Java serialization of this object succeeds only if ReceiveInvoiceDetailDto and the list
     * implementation are both Serializable. The generated setter keeps the list reference it is
     * given, and the getter returns that same reference. A change made through either one is seen
     * by every holder of the list. Null and an empty list are different values here, and equals
     * and hashCode treat them as different too.
     */
    private List<ReceiveInvoiceDetailDto> details;

    /**
     * The list is stored and returned as given, the same as details, so it is shared with whoever
     * set it. Null and an empty list differ under equals and hashCode.
     */
    private List<String> originalBussinessNos;

    /**
     * Serializing a non-null value needs ReceiveVehicleDto to be Serializable as well. It stays
     * null until a value is set, since nothing in this class fills it.
     */
    private ReceiveVehicleDto vehicleInfo;
}
