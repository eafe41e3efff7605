/*
 * Converts a customs payment entity into two outgoing shapes through a Spring bean generated by
 * MapStruct: a single check-result entry and a full publish object. In both, the company fields
 * become buyer fields and the date fields are turned into text by DateUtil calls written as Java
 * expressions. The imports list on @Mapper lets those expressions name DateUtil without its
 * package. Fields not listed in either method are copied by MapStruct wherever names match.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.CustomsPaymentPublishDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;

import java.time.LocalDateTime;

import org.apache.commons.collections4.MapUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * 海关缴款书推送 - Mapper
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class, LocalDateTime.class, MapUtils.class})
public interface CustomsPaymentPushMapper {

    /**
     * 推送结果对象转化
     *
     * @param customsPayment 海关缴款书对象
     * @return 推送结果对象
     */
    @Mappings({
            // The expressions name the parameter customsPayment directly, so renaming the
            // parameter breaks the generated code. Issue dates use the day format constant, the
            // auth tax period uses the month-only constant, and checkTime and authRequestTime are
            // turned into strings by getStringTimestamp. authUse becomes checkPurpose and
            // authTaskId becomes taskId.
            @Mapping(target = "buyerTaxNo", source = "companyTaxNo"),
            @Mapping(target = "buyerName", source = "companyName"),
            @Mapping(target = "dateIssued", expression = "java(DateUtil.getDateStrByFormat(customsPayment.getIssuingDate(),DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "checkPurpose", source = "authUse"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(customsPayment.getAuthTaxPeriod(),DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getCheckTime()))"),
            @Mapping(target = "authRequestTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getAuthRequestTime()))"),
            @Mapping(target = "taskId", source = "authTaskId"),
    })
    CustomsPaymentCheckResultDTO.CustomsPaymentCheckResult toCheckResult(CustomsPayment customsPayment);


    /**
     * 推送对象转化
     *
     * @param customsPayment 海关缴款书对象
     * @return 推送对象
     */
    @Mappings({
            // Same conventions as toCheckResult, also depending on the parameter being named
            // customsPayment. It additionally carries the tenant, org and company ids as buyer ids
            // and maps receiptSubject to payeeSubject. authBussiDate uses the day format, while
            // createTime and updateTime go through getStringTimestamp, like the check times.
            @Mapping(target = "buyerTenantId", source = "tenantId"),
            @Mapping(target = "buyerOrgId", source = "orgId"),
            @Mapping(target = "buyerCompanyId", source = "companyId"),
            @Mapping(target = "buyerTaxNo", source = "companyTaxNo"),
            @Mapping(target = "buyerName", source = "companyName"),
            @Mapping(target = "dateIssued", expression = "java(DateUtil.getDateStrByFormat(customsPayment.getIssuingDate(),DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "payeeSubject", source = "receiptSubject"),
            @Mapping(target = "checkPurpose", source = "authUse"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(customsPayment.getAuthTaxPeriod(),DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getCheckTime()))"),
            @Mapping(target = "authRequestTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getAuthRequestTime()))"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getDateStrByFormat(customsPayment.getAuthBussiDate(),DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.getStringTimestamp(customsPayment.getUpdateTime()))"),
    })
    CustomsPaymentPublishDTO toMap(CustomsPayment customsPayment);
}
