/*
 * Declares how a completed invoice receipt event becomes a billing verify DTO. Verify task
 * timestamps, the tax task id and the purchaser fields are copied, while invoice type, channel and
 * result are derived by the named default methods below. The spring component model and the
 * BillingInterceptor reference let the company override run after the fields are mapped, so a
 * company found for the verifying user wins over the event's purchaser values. The source code is
 * fixed to IMAGE for every DTO.
 */
package com.calnelor.purchaser.invoice.foundation.billing;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.billing.data.api.enums.InvoiceType;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.billing.data.api.enums.VerifiedChannel;
import com.calnelor.billing.data.api.enums.VerifiedResult;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.BeanMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(uses = BillingInterceptor.class, componentModel = "spring", imports = SourceCode.class)
public interface BillingMapper {

    @Mappings({
            @Mapping(target = "verifiedTime", source = "invoiceVerifyTask.verifyRequestTime", qualifiedByName = "asDate"),
            @Mapping(target = "verifiedFinishTime", source = "invoiceVerifyTask.verifyResultResponseTime", qualifiedByName = "asDate"),
            @Mapping(target = "invoiceType", source = "receiveInvoiceCompletedEvent", qualifiedByName = "asInvoiceType"),
            @Mapping(target = "taxNum", source = "purchaserTaxNo"),
            @Mapping(target = "companyName", source = "purchaserName"),
            @Mapping(target = "bizSn", source = "invoiceVerifyTask.taxTaskId"),
            @Mapping(target = "sourceCode", expression = "java(SourceCode.IMAGE)"),
            @Mapping(target = "verifiedChannel", source = "receiveInvoiceCompletedEvent", qualifiedByName = "asVerifyChannel"),
            @Mapping(target = "verifiedResult", source = "receiveInvoiceCompletedEvent", qualifiedByName = "asVerifiedResult")

    })
    @BeanMapping(qualifiedByName = "updateCompany")
    VerifyDto toVerifyDto(final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent);

    @Named("asDate")
    default Date asDate(final LocalDateTime time) {
        return GeneralUtil.asDate(time);
    }

    /**
     * Checks run in order: VerifyWay _7 gives ACCOUNT, _6 gives SCAN, _1, _3 or _5 give MANUAL, _2
     * gives API, and any other value, null included, falls back to MANUAL.
     */
    @Named("asVerifyChannel")
    default VerifiedChannel asVerifyChannel(final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        if (VerifyWay._7.code().equals(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyWay())) {
            return VerifiedChannel.ACCOUNT;
        } else if (VerifyWay._6.code().equals(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyWay())) {
            return VerifiedChannel.SCAN;
        } else if (StringUtils.equalsAny(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyWay(),
                VerifyWay._1.code(), VerifyWay._3.code(), VerifyWay._5.code())) {
            return VerifiedChannel.MANUAL;
        } else if (StringUtils.equals(VerifyWay._2.code(), receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyWay())) {
            return VerifiedChannel.API;
        } else {
            return VerifiedChannel.MANUAL;
        }
    }

    @Named("asVerifiedResult")
    default VerifiedResult asVerifiedResult(final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        // Only VerifyStatus _3 counts as SUCCEED; every other status, null included, is reported
        // as NO_RECORD.
        if (VerifyStatus._3.code().equals(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyStatus())) {
            return VerifiedResult.SUCCEED;
        } else {
            return VerifiedResult.NO_RECORD;
        }
    }

    @Named("asInvoiceType")
    default InvoiceType asInvoiceType(final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        // Takes the first InvoiceType whose type equals the task's invoice type; if none matches,
        // for example an unknown or null code, NORMAL is used.
        return Arrays.stream(InvoiceType.values()).filter(x -> x.getType().equals(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getInvoiceType())).findFirst().orElse(InvoiceType.NORMAL);
    }
}
