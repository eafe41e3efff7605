package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class OldInvoiceMainDTO {

    /**
     * 发票号码（电票传入数字发票号）
     **/
    private String invoiceNo;

    /**
     * 发票代码
     **/
    private String invoiceCode;

    /**
     * 发票类型：一般情况当日红冲取得红票类型/代码。
     * 跨月红冲则为蓝票类型/代码
     **/
    private String invoiceType;

    /**
     * 发票状态:0已录入（原已采集）。
     * 1待审核。 （渠道关闭）2信息已匹配。
     * 6发票重复（废弃，入库即为查验成功）。 11换开作废.
     * 10发票作废。 （需要专吗用）17退票。
     * 12已报销。
     * 13发票已冻结.
     **/
    private Integer status;

    /**
     * 发票开票日期
     **/
    private String paperDrewDate;

    /**
     * 发票税率 票面信息,0.06 传1 0.11 传2 0.16传3 0.17传4 1.03传5 1.05传6 1.06传7 3.03 传8 免税.传9
     **/
    private String taxRate;

    /**
     * 不含税金额（发票不含税金额信息）
     **/
    private BigDecimal amountWithoutTax;

    /**
     * 发票税额（发票面额税额）
     **/
    private BigDecimal taxAmount;

    /**
     * 发票总金额（开票金额）
     **/
    private BigDecimal amountWithTax;

    /**
     * 购方名称（发票抬头名称）
     **/
    private String purchaserName;

    /**
     * 购方税务登记证号（发票抬头名称税号）
     **/
    private String purchaserTaxNo;

    /**
     * 销方名称（开票方企业名称）
     **/
    private String sellerName;

    /**
     * 销方税务登记证号（开票方企业税号）
     **/
    private String sellerTaxNo;

    /**
     * 发票机器编号（开票机器编号）
     **/
    private String machineCode;

    /**
     * 发票校验码工具传入(4组数字全)，校验码传(excel校验码字段信息)
     **/
    private String checkCode;

    /**
     * 票面密码（excel密码区信息）
     **/
    private String cipherText;

    /**
     * 收款入（导入时收款人录入（新增收款人中文字段））
     **/
    private String cashierName;

    /**
     * 复核人（导入时复核人录入（新增复核人中文字段））
     **/
    private String checkerName;

    /**
     * 开票人（导入时开票人录入（新增开票人中文字段））
     **/
    private String invoicerName;

    /**
     * 是否为线下导入（电票我方统一为1）
     **/
    private Integer invoiceOrig;

    /**
     * 业务ID
     **/
    private Long bussinessId;

    /**
     * 业务编号
     **/
    private String bussinessNo;

    /**
     * 集团标识
     **/
    private String groupFlag;

    /**
     * 购方集团id
     **/
    private Long purchaserGroupId;

    /**
     * 购方公司id
     **/
    private Long purchaserCompanyId;

    /**
     * 购方部门id
     **/
    private Long purchaserOrgId;

    /**
     * 购方对外编码
     **/
    private String purchaserExternalCode;

    /**
     * 购方编码
     **/
    private String purchaserNo;

    /**
     * 销方所属集团ID
     **/
    private Long sellerGroupId;

    /**
     * 销方公司ID
     **/
    private Long sellerCompanyId;

    /**
     * 销方组织ID,即采方组织ID
     **/
    private Long sellerOrgId;

    /**
     * 销方供应商组织ID
     **/
    private Long sellerSupplierOrgId;

    /**
     * 销方外部编码
     **/
    private String sellerExternalCode;

    /**
     * 销方编码
     **/
    private String sellerNo;

    /**
     * 购方请求业务发票ID-远期（来源发票ID）
     **/
    private Long sellerInvoiceId;

    /**
     * 购方请求业务同步销方状态(0 未同步 、1 已同步 、2同步失败、3 删除同步、4变更同步)
     **/
    private Integer sellerSyncStatus;

    /**
     * 购方发票请求来源(0:web开票推送发票;1:手动创建发票2:批量插入发票 3.从业务推送的发票)
     **/
    private Integer sellerOrigin;

    /**
     * 红冲状态 0 未开票 1 已开票
     **/
    private Integer redStatus;

    /**
     * 红冲时间
     **/
    private Date redTime;

    /**
     * 红冲信息表编号
     **/
    private String redNotificationNo;

    /**
     * 采集平台是否采集(0否 、1是)
     **/
    private Integer recogStatus;

    /**
     * 采集影像开关(0否 、1是) 由发票接收环节写入
     **/
    private Integer recogImageStatus;

    /**
     * 采集业务发票ID
     **/
    private Long recogInvoiceId;

    /**
     * 采集操作人
     **/
    private String recogUserName;

    /**
     * 抵扣联影像地址
     **/
    private String recogDeductionImageUrl;

    /**
     * 发票影像地址
     **/
    private String recogInvoiceImageUrl;

    /**
     * 清单影像地址
     **/
    private String recogChargeImageUrl;

    /**
     * 采集完成时间
     **/
    private Date recogResponseTime;

    /**
     * PDF地址
     **/
    private String pdfUrl;

    /**
     * 原件标识， 0：是，1：不是,默认为1
     **/
    private Integer originFile;

    /**
     * 验真业务发票ID
     **/
    private Long veriInvoiceId;

    /**
     * 验真成功标识，0：成功，1：失败
     **/
    private Integer veriStatus;

    /**
     * 验真失败原因
     **/
    private String veriRemark;

    /**
     * 验证 0为可用 非零数字为不可用 （电票：0为成功；其他失败码，参照接口文档）
     **/
    private Integer validate;

    /**
     * 验真请求时间
     **/
    private Date veriRequestTime;

    /**
     * 验真完成时间
     **/
    private Date veriResponseTime;

    /**
     * 验真说明（验证人，红冲计算慢）
     **/
    private String veriUserName;

    /**
     * 认证发票ID
     **/
    private Long taxInvoiceId;

    /**
     * 认证同步状态，0：未同步，1：已同步
     **/
    private Integer authSyncStatus;

    /**
     * 认证同步时间
     **/
    private Date authSyncTime;

    /**
     * 认证状态，0：未认证，1：已认证，3：待认证
     **/
    private Integer authStatus;

    /**
     * 认证满足状态，1：满足，2：不满足
     **/
    private Integer authSatisfyStatus;

    /**
     * 认证类别：认证类型：1-勾选、2-扫描,3-集团采购,4-待认证,5-集团采购不计税  (demo) ，0 未认证 1认证（基于核心）
     * 废弃（不能送0） 传已认证时必须传。（暂时不用送，供应商在客商签约时选择认证类型，传此字段时必须传。系统参数）
     **/
    private Integer authStyle;

    /**
     * 认证所属期，格式yyyyMM参见国标规范
     **/
    private String authBussiDate;

    /**
     * 认证所属期
     **/
    private String authTaxPeriod;

    /**
     * 认证我方请求时间
     **/
    private Date authRequestTime;

    /**
     * 认证我方查询税局返回时间
     **/
    private Date authResponseTime;

    /**
     * 认证人（抵扣认证人）
     **/
    private String authRequestUserName;

    /**
     * 合规状态 0 否 、1 是
     **/
    private Integer complianceStatus;

    /**
     * 合规批次ID
     **/
    private Long complianceBatchId;

    /**
     * 是否专票标识 0否 、1是
     **/
    private Integer specialInvoiceFlag;

    /**
     * 抬头是否正确标识 0否 、1是
     **/
    private Integer titleOkFlag;

    /**
     * 销货清单标识 0否 、1是
     **/
    private Integer saleListFlag;

    /**
     * 数据是否正确标识 0否 、1是
     **/
    private Integer dataOkFlag;

    /**
     * 发票颜色
     **/
    private Integer invoiceColor;

    /**
     * 退票状态 0 未退票 1 已退票
     **/
    private Integer retreatStatus;

    /**
     * 退票原因
     **/
    private String retreatRemark;

    /**
     * 销方查看是否有影像
     **/
    private Integer sellerViewImageFlag;

    /**
     * 给核心传 匹配挂账状态 0未匹配  1匹配成功(全部对冲)  2匹配成功(部分对冲)
     **/
    private Integer matchStatus;

    /**
     * 给核心传 总匹配金额 分摊后的所有金额和等于总金额
     **/
    private BigDecimal matchAmount;

    /**
     * 给核心传 匹配时间
     **/
    private Date matchTime;

    /**
     * 核心传 预挂账状态:  0  1,未预挂账    2:预挂账中   3：预挂账完成
     **/
    private Integer chargeUpStatus;

    /**
     * 核心传 预挂账单号
     **/
    private String chargeUpNo;

    /**
     * 核心传 预挂账金额
     **/
    private BigDecimal chargeUpAmount;

    /**
     * 核心传 预挂账会计期间
     **/
    private String chargeUpPeriod;

    /**
     * 核心传 预挂账人
     **/
    private String chargeUpPerson;

    /**
     * 报账状态 零:未报账 一：已报账
     **/
    private Integer reportStatus;

    /**
     * 报账单号
     **/
    private String reportNo;

    /**
     * 报账日期
     **/
    private Date reportTime;

    /**
     * 销售确认状态(零：未确认、一：已确认)
     **/
    private Integer saleConfirmStatus;

    /**
     * 销售确认单号
     **/
    private String saleConfirmNo;

    /**
     * 销售确认会计区间
     **/
    private String saleConfirmPeriod;

    /**
     * 支付金额 给核心传 支付状态为 3 时，支付金额  = 总金额
     **/
    private BigDecimal paymentAmount;

    /**
     * 支付状态  0  未关联付款批次，如有未支付抵账则当做未关联 1 待支付 2 支付中 3 支付完成 4 支付失败
     **/
    private Integer paymentStatus;

    /**
     * 付款编号 多次支付返回多个付款编号，编号用逗号分隔
     **/
    private String paymentNo;

    /**
     * 付款日期 多次支付返回多个付款日期，编号用逗号分隔
     **/
    private String paymentDate;

    /**
     * 支付时间
     **/
    private Date paymentTime;

    /**
     * 核心传 付款批次号
     **/
    private String paymentBatchNo;

    /**
     * 核心传 付款人
     **/
    private String paymentUserName;

    /**
     * 核心传 费控冲销状态  :  0  1:未报销    2:报销中   3：报销完成   4:去向有误
     **/
    private Integer reimbursementStatus;

    /**
     * 核心传 所属冻结状态  :  0  1:否    2:冻结    3:解冻
     **/
    private Integer freezeStatus;

    /**
     * 是否遗失票管平台标识;0是，1否
     **/
    private Integer loseStatus;

    /**
     * 黑名单状态 0 否 、1 是
     **/
    private Integer blackStatus;

    /**
     * 黑名单原因
     **/
    private String blackRemark;

    /**
     * 预警处理标识   0：未处理  1：已处理
     **/
    private Integer warnHandleStatus;

    /**
     * 预警类型描述
     **/
    private String warnHandleRemark;

    /**
     * 文字检测敏感词
     **/
    private String senseWord;

    /**
     * 敏感词级别
     **/
    private Integer senseWordLevel;

    /**
     * 采购公司异常提示描述
     **/
    private String purCompanyExceptionContent;

    /**
     * 购方公司自定义提示内容
     **/
    private String customRemark;

    /**
     * 合规异常提示
     **/
    private String complianceContent;

    /**
     * 预警时间（上传或者同步的预警时间）
     **/
    private Date warnTime;

    /**
     * 预挂账挂起标识
     **/
    private Integer hangStatus;

    /**
     * 预挂账小红点说明文字
     **/
    private String hangRemark;

    /**
     * 是否营改增标识，用于按月汇总统计查询使用
     **/
    private Integer taxReformFlag;

    /**
     * This field is a java.util.Date like the other timestamps, so the generated getter and setter
     * pass the same mutable instance in and out. Changing the returned Date in place alters this
     * object's state, and with it the result of equals and hashCode.
     */
    private Date checkTime;

    /**
     * 有效抵扣提示，对应中台字段：effectiveTaxAmount
     **/
    private BigDecimal effectiveTaxAmount;

    /**
     * 是否可抵扣 必填 0为可抵扣 、1 为不可抵扣(不可抵扣就字段：auth_status=3)
     **/
    private Integer authUse;

    /**
     * 不可抵扣原因
     **/
    private String bdkReason;

    /**
     * 抵扣异常处理后的备注信息
     **/
    private String authRemark;

    /**
     * 退税转出状态，1：已转出(供应商已处理)，2：待转出
     **/
    private Integer turnOutStatus;

    /**
     * 退税转出类型：0：进项转出，1：成本转出
     **/
    private Integer turnOutType;

    /**
     * 转出金额，退税转出类型为进项转出为对应的税额，成本转出为对应的不含税金额
     **/
    private BigDecimal turnOutAmount;

    /**
     * 转出期间 退税转出类型为进项转出为税额转出所属期，成本转出为发票上的开具时间
     **/
    private String turnOutPeriod;

    /**
     * 退税转出备注
     **/
    private String turnOutRemark;

    /**
     * 客商编码
     **/
    private String customerNo;

    /**
     * 销方内部编码
     **/
    private String businessTag;

    /**
     * 稽查标识 0为否 1为是
     **/
    private Integer auditStatus;

    /**
     * 稽查人 稽查状态为1时传
     **/
    private String auditName;

    /**
     * 稽查时间 稽查状态为1时传
     **/
    private Date auditTime;

    /**
     * 签收标识 0为否 1为是
     **/
    private Integer signForStatus;

    /**
     * 签收所属期
     **/
    private String signForPeriod;

    /**
     * 签收时间
     **/
    private Date signForTime;

    /**
     * 送票环节是否已送票
     **/
    private Integer sendStatus;

    /**
     * 送票环节送票信息
     **/
    private String sendRemark;

    /**
     * 开票公司信息更换标识（0否 1是） 注意：标识为是的时候,销方名称与销方纳税人识别号更新存入销方名称与销方纳税人识别号，
     * 原数据已经冗余到更换部分所有相关字段
     **/
    private Integer issueFlag;

    /**
     * 更换后开票公司名称
     **/
    private String issueName;

    /**
     * 更换后开票公司纳税人识别号
     **/
    private String issueTaxNo;

    /**
     * 购方地址
     **/
    private String purchaserAddress;

    /**
     * 购方电话
     **/
    private String purchaserTel;

    /**
     * 购方 购方地址与电话（前端展示使用）
     **/
    private String purchaserAddrTel;

    /**
     * 购方开户行名称
     **/
    private String purchaserBankName;

    /**
     * 购方银行账号
     **/
    private String purchaserBankAccount;

    /**
     * 购方 购方开户行名称与银行账号（前端展示使用）
     **/
    private String purchaserBankNameAccount;

    /**
     * 销方地址
     **/
    private String sellerAddress;

    /**
     * 销方电话
     **/
    private String sellerTel;

    /**
     * 销方 销方地址与电话（前端展示使用）
     **/
    private String sellerAddrTel;

    /**
     * 销方开户行名称
     **/
    private String sellerBankName;

    /**
     * 销方银行账号
     **/
    private String sellerBankAccount;

    /**
     * 销方 销方开户行名称与银行账号（前端展示使用）
     **/
    private String sellerBankNameAccount;

    /**
     * 部门名称,根据组织ID获取
     **/
    private String sectionName;

    /**
     * 备注信息
     **/
    private String remark;

    /**
     * 创建时间
     **/
    private Date createTime;

    /**
     * 创建人ID
     **/
    private Long createUserId;

    /**
     * 创建人姓名
     **/
    private String createUserName;

    /**
     * 刷新时间
     **/
    private Date flushTime;

    /**
     * 更新时间
     **/
    private Date updateTime;

    /**
     * 更新操作人ID
     **/
    private Long updateUserId;

    /**
     * 更新操作人名称
     **/
    private String updateUserName;

    /**
     * 业务标签1
     **/
    private String bizTag1;

    /**
     * 业务标签2
     **/
    private String bizTag2;

    /**
     * 业务标签3
     **/
    private String bizTag3;

    /**
     * 扩展字段1
     **/
    private String ext1;

    /**
     * 扩展字段2
     **/
    private String ext2;

    /**
     * 扩展字段3
     **/
    private String ext3;

    /**
     * 扩展字段4
     **/
    private String ext4;

    /**
     * 扩展字段5
     **/
    private String ext5;

    /**
     * 扩展字段6
     **/
    private String ext6;

    /**
     * 扩展字段7
     **/
    private String ext7;

    /**
     * 扩展字段8
     **/
    private String ext8;

    /**
     * 扩展字段9
     **/
    private String ext9;

    /**
     * 扩展字段10
     **/
    private String ext10;

    /**
     * 扩展字段11
     **/
    private String ext11;

    /**
     * 扩展字段12
     **/
    private String ext12;

    /**
     * 扩展字段13
     **/
    private String ext13;

    /**
     * 扩展字段14
     **/
    private String ext14;

    /**
     * 扩展字段15
     **/
    private String ext15;

    /**
     * 扩展字段16
     **/
    private String ext16;

    /**
     * 扩展字段17
     **/
    private String ext17;

    /**
     * 扩展字段18
     **/
    private String ext18;

    /**
     * 扩展字段19
     **/
    private String ext19;

    /**
     * 扩展字段20
     **/
    private String ext20;

    /**
     * 扩展字段21
     **/
    private String ext21;

    /**
     * 扩展字段22
     **/
    private String ext22;

    /**
     * 扩展字段23
     **/
    private String ext23;

    /**
     * 扩展字段24
     **/
    private String ext24;

    /**
     * 扩展字段25
     **/
    private String ext25;

    /**
     * 电票同步时间
     **/
    private Long electronicDataSyncTime;

    /**
     * 对应原票号码
     **/
    private String originInvoiceNo;

    /**
     * 对应原票代码
     **/
    private String originInvoiceCode;

    /**
     * 不含税差额
     **/
    private BigDecimal reserveAmountWithoutTax;

    /**
     * 税额差额
     **/
    private BigDecimal reserveTaxAmount;

    /**
     * 金额差额
     **/
    private BigDecimal reserveAmountWithTax;
}
