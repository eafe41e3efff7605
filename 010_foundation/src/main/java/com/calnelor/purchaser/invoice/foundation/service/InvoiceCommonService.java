/*
 * Provides shared invoice helpers for the purchaser side: building match criteria from a remark,
 * deleting an invoice's recognition images, resolving cooperation and company data, triggering
 * compliance checks and validating externally synced invoices. Most methods read tenant function
 * configs through InvoiceCommonRepository, then write through the DAOs or hand off to other
 * services. deleteInvoiceRecog chains removeRecogExtFileds and removeInvoiceOrig to build its
 * update maps before it logs and publishes events. No mutable state is held between calls; every
 * dependency is a final field.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.client.CoordinationClient;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.domain.BusinessNoExtractDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.ComplianceConfigDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CoordinationRequest;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceMatchDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOutsideSyncDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TriggerNoComplianceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.MatchOperateEnum;
import com.calnelor.purchaser.invoice.foundation.enums.TriggerSendEnum;
import com.calnelor.purchaser.invoice.foundation.event.BusinessStatusPublishEvent;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceRecogDeleteEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.translator.InvoiceRecogDeleteMapping;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.foundation.util.SecuritySHA1Util;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.AuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsOpen;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogDeleteWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class InvoiceCommonService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceCommonService.class);

    final InvoiceCommonRepository invoiceCommonRepository;

    final InvoiceRecogDao invoiceRecogDao;

    final InvoiceBusinessDao invoiceBusinessDao;

    final InvoiceMainDao invoiceMainDao;

    final CoordinationClient coordinationClient;

    final RedisService redisService;

    final CooperateService cooperateService;

    final UserCenterService userCenterService;

    final RabbitTemplate rabbitTemplate;

    final InvoiceNoComplianceService invoiceNoComplianceService;

    final InvoiceOperateLogService invoiceOperateLogService;

    /**
     * Used by deleteInvoiceRecog to publish the recognition-delete and business-status events
     * after the database writes.
     */
    private final ApplicationEventPublisher applicationEventPublisher;

    /**
     * Maps the deleted invoice's view into the event payload so listeners get the invoice data
     * without requerying.
     */
    private final InvoiceRecogDeleteMapping invoiceRecogDeleteMapping;

    /**
     * 生成购方业务单号匹配信息
     * 1、协同时按销货单号匹配
     * 2、查询该租户提单号提取功能的配置，如果没有配置则取系统的配置
     * 3、系统配置禁用返回null
     * 4、按配置的前缀、后缀从备注中读取提单号
     * 5、返回匹配操作、查询字段与提单号
     *
     * @return null表示无需匹配
     */
    public InvoiceMatchDTO buildInvoiceBusinessNo(
            final Boolean cooperateFlag,
            final String tenantId,
            final String invoiceStatus,
            final String remark,
            final InvoiceDataOriginEnum invoiceDataOriginEnum) {

            // The match operation comes only from the invoice status and is used on both the
            // cooperation path and the remark path.
            MatchOperateEnum matchOperateEnum = InvoiceUtil.checkMatchOperate(invoiceStatus);
            // In cooperation mode no config is read: matching is fixed on the salesbill_no field
            // with no business numbers, so the caller must supply the numbers elsewhere.
            if (cooperateFlag) {
                //协同状态
                return new InvoiceMatchDTO(matchOperateEnum.getCode(), "salesbill_no", null, invoiceDataOriginEnum.getCode());
            }

            //查询是否开启提单号提取功能
            Tuple2<Boolean, String> functionTuple = invoiceCommonRepository.getTenantFunctionConfig(tenantId,
                    FunctionCodeEnum._4.getCode());
            // The tenant's own options take precedence; only when they are blank does the
            // system-level config of the same function code apply.
            String options = functionTuple._2;
            if (StringUtils.isBlank(options)) {
                Tuple2<String, String> functionConfig = invoiceCommonRepository.getFunctionConfig(
                        FunctionCodeEnum._4.getCode());
                // Only the system config's switch is checked here, so a tenant with non-blank
                // options extracts numbers even when the system switch equals IsOpen._0.
                if (IsOpen._0.code().equals(functionConfig._1)) {
                    return null;
                }
                options = functionConfig._2;
            }

            // The options JSON supplies the prefixes, suffixes and query field, so the same remark
            // can give different numbers for different tenants.
            BusinessNoExtractDTO businessNoExtractDTO = JSONUtil.parseObj(options)
                    .toBean(BusinessNoExtractDTO.class);
            if (businessNoExtractDTO == null) {
                return null;
            }

            //备注提取提单号
            String businessNoStr =
                    InvoiceUtil.parseBillNoByRemark(remark, businessNoExtractDTO.getPrefixes(), businessNoExtractDTO
                            .getSuffixes());
            log.info("从备注({})中提取到单号({})", remark, businessNoStr);
            // No number found in the remark means nothing to match, and null tells the caller to
            // skip matching.
            if (StringUtils.isBlank(businessNoStr)) {
                return null;
            }

            //字符串转集合
            List<String> businessNos = Arrays.asList(businessNoStr.split(",|，")).stream()
                    .map(StringUtils::trim)
                    .collect(Collectors.toList());
            return new InvoiceMatchDTO(matchOperateEnum.getCode(), businessNoExtractDTO.getQueryField(), businessNos,
                    invoiceDataOriginEnum.getCode());
    }

    /**
     * 删除发票识别记录
     * 1.验证是否真实存在识别信息
     * 2.删除识别影像信息
     * 3.删除发票与订单的识别关联
     * 4.修改发票来源
     */
    public Boolean deleteInvoiceRecog(Long tenantId, String tenantCode, String invoiceNo, String invoiceCode,
                                      String businessNo, UserInfo userInfo) {
        // Without an invoice number nothing can be located; this counts as success, not failure.
        if (StringUtils.isBlank(invoiceNo)) {
            return Boolean.TRUE;
        }

        //全电发票使用固定的发票代码
        String invoiceCodeStr = invoiceNo.length() == 20 ? "全电发票" : invoiceCode;
        //查询发票
        List<InvoiceView> invoiceViews = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId,
                tenantCode, invoiceCodeStr, invoiceNo);
        // Each early exit returns TRUE, so callers cannot tell "nothing to delete" apart from a
        // completed deletion.
        if (CollectionUtils.isEmpty(invoiceViews)) {
            log.info("deleteInvoiceRecog未查询到发票无法删除影像,invoiceNo:{},invoiceCode:{}", invoiceNo, invoiceCodeStr);
            return Boolean.TRUE;
        }

        //发票关联的有效影像
        InvoiceView invoiceView = invoiceViews.get(0);
        // Only the first matching view is used; its main-relation id selects images filtered by
        // RecogStatus._1 and FileOrigin._1.
        List<InvoiceRecog> recogs = invoiceCommonRepository.getRecogsByInvoiceMainId(
                tenantCode,
                invoiceView.getInvoiceViewAndInvoiceMainRelationId(),
                RecogStatus._1, FileOrigin._1);
        if (CollectionUtils.isEmpty(recogs)) {
            log.info("deleteInvoiceRecog未查询到发票影像,invoiceNo:{},invoiceCode:{}", invoiceNo, invoiceCodeStr);
            return Boolean.TRUE;
        }

        // The recogs list is kept after the batch delete because the published event below carries
        // these same records.
        List<Long> recogIds = recogs.stream().map(InvoiceRecog::getId).collect(Collectors.toList());

        //删除识别信息
        invoiceRecogDao.deleteBatch(ShardingInfo.builder().tenantCode(tenantCode).build(), recogIds);

        //删除订单识别关联
        Map<String, Object> updateBusinessMap = new HashMap<>();
        // Resets the recognition status, time, user, order number and sheet on the business record
        // so it no longer points to the deleted images.
        updateBusinessMap.put(EntityMeta.InvoiceBusiness.RECOG_STATUS.code(), RecogStatus._0.code());
        updateBusinessMap.put(EntityMeta.InvoiceBusiness.RECOG_TIME.code(), EmptyValue.emptyValue);
        updateBusinessMap.put(EntityMeta.InvoiceBusiness.RECOG_USER_NAME.code(), "");
        updateBusinessMap.put(EntityMeta.InvoiceBusiness.RECOG_ORDER_NO.code(), "");
        updateBusinessMap.put(EntityMeta.InvoiceBusiness.RECOG_SHEET.code(), RecogSheet._0.code());
        // Adds the tenant-configured extension fields to the same map so they are cleared in the
        // same business update.
        removeRecogExtFileds(tenantId, updateBusinessMap);
        //更新业务信息(解除关联)
        invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateBusinessMap,
                invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());

        //修改发票来源
        Map<String, Object> updateMainMap = new HashMap<>();
        // Only the origin code of InvoiceOrig._6 is removed from the comma list; see
        // removeInvoiceOrig for the fallback when nothing remains.
        updateMainMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(),
                removeInvoiceOrig(invoiceView.getInvoiceOrig(), InvoiceOrig._6));
        //更新发票(解除关联)
        invoiceMainDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMainMap,
                invoiceView.getInvoiceViewAndInvoiceMainRelationId());

        //插入日志
        InvoiceOperateLogSaveDTO invoiceOperateLogSaveDTO =
                InvoiceOperateLogSaveDTO.builder()
                        .invoiceViewIds(Collections.singletonList(invoiceView.getId()))
                        .operateSummary("删除影像")
                        .operateType(OperateType._3)
                        .user(userInfo)
                        .build();
        // The operate log is written after both updates, so it is only recorded once the business
        // and main records have been changed.
        log.info("deleteInvoiceRecog addLog[{}][{}]", invoiceNo, JsonUtil.toJsonString(invoiceOperateLogSaveDTO));
        invoiceOperateLogService.saveInvoiceOperateLogBatch(invoiceOperateLogSaveDTO);

        // 发布发票影像删除事件
        InvoiceRecogDeleteEvent.Invoice deletedInvoice = this.invoiceRecogDeleteMapping.toInvoiceRecogDeleteEvent(invoiceView);
        // Attaches the images collected before deletion, as the database rows are already gone.
        deletedInvoice.setInvoiceRecogList(recogs);
        // The deletion is recorded as RecogDeleteWay._0 by the user name "系统", whoever the passed
        // userInfo is; that userInfo goes only to the operate log.
        InvoiceRecogDeleteEvent event = InvoiceRecogDeleteEvent.builder()
                .tenantCode(tenantCode)
                .invoices(Lists.newArrayList(deletedInvoice))
                .recogDeleteWay(RecogDeleteWay._0.code())
                .recogDeleteTime(LocalDateTime.now())
                .recogDeleteUserName("系统")
                .build();
        // Events are published after all writes, so listeners see the updated records; a listener
        // failure at this point would come after the deletes have run.
        applicationEventPublisher.publishEvent(event);

        // 发送发票状态给订单
        applicationEventPublisher.publishEvent(BusinessStatusPublishEvent.builder()
                .tenantCode(tenantCode)
                .ids(Lists.newArrayList(invoiceView.getId()))
                .sendTypeEnums(Lists.newArrayList(SendType._3, SendType._2))
                .triggerSendEnum(TriggerSendEnum.RECOGNIZE_ORIGIN_TRIGGER)
                .build());

        return Boolean.TRUE;
    }

    /**
     * Returns the cooperation flag for a purchaser/seller pair; null ids are passed as 0 via
     * toLongValue's default.
     */
    public Boolean getCooperateFlag(final Long purchaserTenantId, final Long sellerTenantId,
            final Long purchaserCompanyId, final Long sellerCompanyId) {

        // Defaults to true, so any exception from cooperateService leaves the result as
        // "cooperating" and is only logged.
        Boolean cooperateFlag = true;
        try {
            CoordinationRequest build = CoordinationRequest.builder()
                    .purchaserTenantId(GeneralUtil.toLongValue(purchaserTenantId, 0L))
                    .sellerTenantId(GeneralUtil.toLongValue(sellerTenantId, 0L))
                    .purchaserCompanyId(GeneralUtil.toLongValue(purchaserCompanyId, 0L))
                    .sellerCompanyId(GeneralUtil.toLongValue(sellerCompanyId, 0L)).build();
            cooperateFlag = cooperateService.getCooperateFlag(build);
        } catch (Exception e) {
            log.error("getCooperateFlag重试之后依然异常", e);
        }
        return cooperateFlag;
    }

    /**
     * Fills the user context only when empty, so an existing context is never overwritten; it
     * serves callers that lack a logged-in user.
     */
    public void setUserInfo(final Long tenantId, final Long userId) {
        if(null != UserInfoHolder.get()) {
            return;
        }
        // The context user carries only tenant id and user id; other AuthorizedUser fields stay at
        // their defaults.
        AuthorizedUser user = new AuthorizedUser();
        user.setTenantId(tenantId);
        user.setId(userId);
        UserInfoHolder.put(user);
        log.info("setUserInfo,手动设置上下文信息,tenantId:{},userId:{},user:{}", tenantId, userId, user);
    }

    /**
     * 物品编号（加密算法）
     */
    public String encryption(final String invoiceCode, final String invoiceNo, final Integer sheet) {
        // 发票代码、发票号码、发票行号
        String encryptStr = "INV#" + invoiceCode + "#" + invoiceNo + "#" + sheet;
        /**
         * 将物品编号以SHA1算法生成密文
         */
        try {
            // Hashes e.g. code "044", number "123", sheet 1 as "INV#044#123#1"; a null part is
            // concatenated as the text "null".
            String encode = SecuritySHA1Util.shaEncode(encryptStr);
            return encode;
        } catch (Exception e) {
            // A hashing failure is logged and yields an empty string, so callers get "" rather
            // than an exception.
            log.error("物品编号加密算法异常", e);
        }
        return "";
    }

    /**
     * 移除发票来源
     */
    public String removeInvoiceOrig(final String sourceData, final InvoiceOrig removeData) {
        // Blank source or null remove value returns the input unchanged.
        if(StringUtils.isBlank(sourceData) || null == removeData) {
            return sourceData;
        }
        // Entries are matched exactly, without trimming: with remove code X, "A,X,B" gives "A,B",
        // but "A, X" keeps " X".
        List<String> invoiceOrigList = Arrays.stream(sourceData.split(","))
                .filter(r -> !removeData.code().equals(r))
                .collect(Collectors.toList());
        if(CollectionUtils.isNotEmpty(invoiceOrigList)) {
            return invoiceOrigList.stream().collect(Collectors.joining(","));
        }
        // When removal leaves no origin at all, e.g. source "X" alone, the field is set to the
        // InvoiceOrig._9 code rather than left empty.
        return InvoiceOrig._9.code();
    }

    /**
     * 删除扩展字段的影像数据
     */
    public Map<String, Object> removeRecogExtFileds(final Long tenantId, final Map<String, Object> businessMap) {
        // Reads the tenant's function-code-6 config, expected to be a JSON array of field names.
        Tuple2<Boolean, String> tenantFunctionConfig = invoiceCommonRepository
                .getTenantFunctionConfig(String.valueOf(tenantId), FunctionCodeEnum._6.getCode());
        String options = tenantFunctionConfig._2;
        if (StringUtils.isBlank(options)) {
            // The passed map is mutated in place and returned; with no config it comes back
            // unchanged.
            return businessMap;
        }
        List<String> fileds = JsonUtil.parseArray(options, String.class);
        if(CollectionUtils.isEmpty(fileds)) {
            log.info("removeRecogExtFileds解析数据格式空,租户Id:{},配置字段:{}", tenantId, options);
            return businessMap;
        }
        fileds.forEach(r -> {
            // Field names are turned to underscore case, e.g. "recogFileUrl" becomes
            // "recog_file_url", and set to EmptyValue so the update clears them.
            businessMap.put(StrUtil.toUnderlineCase(r), EmptyValue.emptyValue);
        });
        return businessMap;
    }

    /**
     * 获取购销方公司信息（未查询到时返回空对象）
     */
    public Tuple2<CompanyInfoDTO, CompanyInfoDTO> getCompanyInfo(final String purchaserTaxNo, final Long purchaserTenantId,
            final String sellerTaxNo, final Long sellerTenantId, final Boolean isNeedQuerySeller) {

        // Purchaser info is always looked up; a missing organisation becomes an empty
        // CompanyInfoDTO, so callers never get null.
        CompanyInfoDTO purchaserCompanyInfoDTO = userCenterService
                .getOrgByTaxNum(purchaserTaxNo, purchaserTenantId);
        purchaserCompanyInfoDTO = Optional.ofNullable(purchaserCompanyInfoDTO).orElse(new CompanyInfoDTO());

        CompanyInfoDTO sellerCompanyInfoDTO = null;

        // When the seller is not needed no lookup happens and the seller slot also gets an empty
        // DTO, indistinguishable from a seller not found.
        if (isNeedQuerySeller) {
            sellerCompanyInfoDTO = userCenterService
                    .getOrgByTaxNum(sellerTaxNo, sellerTenantId);
        }

        sellerCompanyInfoDTO = Optional.ofNullable(sellerCompanyInfoDTO).orElse(new CompanyInfoDTO());

        return Tuple.of(purchaserCompanyInfoDTO, sellerCompanyInfoDTO);
    }

    /**
     * Same lookups as getCompanyInfo, but absence stays visible as an empty Optional instead of an
     * empty DTO.
     */
    public Tuple2<Optional<CompanyInfoDTO>, Optional<CompanyInfoDTO>> getCompanyInfoOptional(final String purchaserTaxNo
            , final Long purchaserTenantId,
            final String sellerTaxNo, final Long sellerTenantId, final Boolean isNeedQuerySeller) {

        CompanyInfoDTO purchaserCompanyInfoDTO = userCenterService
                .getOrgByTaxNum(purchaserTaxNo, purchaserTenantId);

        CompanyInfoDTO sellerCompanyInfoDTO = null;

        if (isNeedQuerySeller) {
            sellerCompanyInfoDTO = userCenterService
                    .getOrgByTaxNum(sellerTaxNo, sellerTenantId);
        }
        return Tuple.of(Optional.ofNullable(purchaserCompanyInfoDTO), Optional.ofNullable(sellerCompanyInfoDTO));
    }

    public void triggerNoComplianceCheck(final Long tenantId, final String tenantCode, final Long invoiceMainId,
            final InvoiceDataOriginEnum dataOriginEnum) {

        try {
            // Uses the tenant config or its default for function code 9; a null tenant id is
            // passed as "0".
            Tuple2<Boolean, String> tenantFunctionConfig = invoiceCommonRepository.
                    getTenantFunctionConfigOrDefault(GeneralUtil.toStringValue(tenantId, "0"), FunctionCodeEnum._9.getCode());
            log.info("triggerNoComplianceCheck,tenantId:{},invoiceMainId:{},dataOriginEnum:{},config:{}", tenantId,
                    invoiceMainId, dataOriginEnum.getCode(), tenantFunctionConfig);

            // The check runs only when the config is switched on and carries options JSON.
            if (!tenantFunctionConfig._1() || StringUtils.isBlank(tenantFunctionConfig._2)) {
                return;
            }

            ComplianceConfigDTO complianceConfigDTO =
                    JsonUtils.writeJsonToObject(tenantFunctionConfig._2, ComplianceConfigDTO.class);

            // 过滤触发发票来源非配置来源，不规则检查
            List<Integer> triggerCodes = complianceConfigDTO.getTriggerCodes();
            List<ComplianceConfigDTO.CheckItem> checkItems = complianceConfigDTO.getCheckItems();
            // Missing trigger codes or check items mean nothing is configured to run.
            if(CollectionUtils.isEmpty(triggerCodes) || CollectionUtils.isEmpty(checkItems)) {
                return;
            }
            // Global filter: the data origin must be among the config's trigger codes before any
            // item is considered.
            if (!triggerCodes.contains(dataOriginEnum.getCode())) {
                return;
            }

            // 获取当前发票来源触发不规则检查项目集合
            List<ComplianceConfigDTO.CheckItem> conformCheckItems = checkItems.stream()
                    .filter(x -> Optional.ofNullable(x.getTriggerCodes()).orElse(Lists.newArrayList())
                            .contains(dataOriginEnum.getCode()))
                    .collect(Collectors.toList());

            // 触发不规则检查
            TriggerNoComplianceDTO triggerNoComplianceDTO = TriggerNoComplianceDTO.builder()
                    .invoiceMainId(invoiceMainId)
                    .tenantId(tenantId)
                    .checkItems(conformCheckItems)
                    .triggerCodeEnum(dataOriginEnum)
                    .build();
            // Any exception in parsing or handling is caught and logged, so a compliance failure
            // never reaches the caller's import or sync flow.
            invoiceNoComplianceService.invoiceNoComplianceHandle(tenantCode, triggerNoComplianceDTO);
        } catch (Exception e) {
            log.error("triggerNoComplianceCheck,e", e);
        }
    }

    /**
     * 校验外部发票数据
     */
    public Tuple3<Boolean, String, String> validateOutsideInvoice(final Long tenantId, final InvoiceOutsideSyncDTO invoiceOutsideSyncDTO) {

        // Result is (valid, code, message): failures give (false, "", reason) and success gives
        // (true, "1", "").
        if(null == invoiceOutsideSyncDTO) {
            return Tuple.of(Boolean.FALSE, "", "发票数据为空");
        }

        // 处理购方税号
        String purchaserTaxNo = MapUtils.getString(invoiceOutsideSyncDTO.getInvoiceMain(), "purchaserTaxNo", "");
        // The tax number is recorded in the log context before the blank check, so even rejected
        // requests carry it.
        LogContext.setLogPoint("purchaserTaxNo", purchaserTaxNo);
        if(StringUtils.isBlank(purchaserTaxNo)) {
            return Tuple.of(Boolean.FALSE, "", "购方税号不能为空");
        }

        // 判断购方税号是否为本租户
        CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(purchaserTaxNo, tenantId);
        if(null == companyInfoDTO) {
            return Tuple.of(Boolean.FALSE, "", "非本租户税号");
        }

        // 发票号码
        String invoiceNo = MapUtils.getString(invoiceOutsideSyncDTO.getInvoiceMain(), "invoiceNo", "");
        if(StringUtils.isBlank(invoiceNo)) {
            return Tuple.of(Boolean.FALSE, "", "发票号码不能为空");
        }

        // The code is read before the length check so that a 20-character number can skip the code
        // requirement.
        String invoiceCode = MapUtils.getString(invoiceOutsideSyncDTO.getInvoiceMain(), "invoiceCode", "");
        // 发票代码（非全电发票时不能为空）
        if(invoiceNo.length() != 20 && StringUtils.isBlank(invoiceCode)) {
            return Tuple.of(Boolean.FALSE, "", "发票代码不能为空");
        }

        return Tuple.of(Boolean.TRUE, "1", "");
    }

}
