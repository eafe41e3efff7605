/*
 * A MapStruct mapper that turns a tower invoice main record into an InvoiceBusinessDto in two
 * passes. mapBusiness first copies the fields that share a name, changing only turnOutAmount and
 * turnOutPeriod on the way. The @AfterMapping hook updateBusiness then runs on the same target and
 * fills the status, number, time and amount fields from the "phoenixPurchaser" entry of the
 * source's businessExtend map. Any key missing from that entry is replaced by a status-enum
 * default or an empty string. Because the hook runs last, its values replace anything the first
 * pass wrote to the same target field.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuditStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.BlackStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ChargeUpStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ComplianceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.HangStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.PaymentStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RedStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ReimbursementStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ReportStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RetreatStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SaleConfirmStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SignForStatus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 业务信息映射
 */
@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface TowerInvoiceBusinessConvertor {

    /**
     * 发票业务信息
     */
    @Mappings({
            // id, createTime and updateTime are left unset by this mapping. turnOutAmount goes
            // through mapAmount, which returns a String, so the generated code wraps the result in
            // a BigDecimal. turnOutPeriod is parsed from a compact date string with
            // DateUtil.DATE_FORMAT_YYYYMMDD.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "turnOutAmount", source = "turnOutAmount", qualifiedByName = "mapAmount"),
            @Mapping(target = "turnOutPeriod", expression = "java(DateUtil.getLocalDateTime(towerInvoiceMainDto.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))")
    })
    InvoiceBusinessDto mapBusiness(TowerInvoiceMainDto towerInvoiceMainDto);

    /**
     * 转译金额
     */
    @Named("mapAmount")
    default String mapAmount(String amount) {
        // Null, empty or whitespace-only input gives "0". Any other input is rounded half-up to
        // two places, so "12.345" becomes "12.35" and "7" becomes "7.00". Text that is not a
        // number makes the BigDecimal constructor throw NumberFormatException, and the whole
        // mapping fails with it.
        if (StringUtils.isNotBlank(amount)) {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
        }
        return BigDecimal.ZERO.toString();
    }

    /**
     * 拓展字段转译
     */
    @AfterMapping
    default void updateBusiness(@NonNull TowerInvoiceMainDto towerInvoiceMainDto, @MappingTarget InvoiceBusinessDto invoiceBusinessDto) {

        // Only the "phoenixPurchaser" entry of businessExtend is read. If businessExtend is null
        // or has no such entry, phoenixPurchaserMap is null. Every MapUtils.getString below then
        // returns its default, so the DTO gets default statuses and empty strings.
        LinkedHashMap<String, Map<String,Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");

        // 发票 - 数据状态 - 默认正常数据
        invoiceBusinessDto.setDataStatus(DataStatus._1.getCode());

        // The data status is first set to _1 and changes to _2 only when the status value is
        // exactly "9". For example, "9" gives _2, while "09", "1" or a missing key all keep _1.
        String phoenixStatus = MapUtils.getString(phoenixPurchaserMap, "status", DataStatus._1.getCode());
        if(StringUtils.isNotBlank(phoenixStatus) && "9".equals(phoenixStatus)){
            invoiceBusinessDto.setDataStatus(DataStatus._2.getCode());
        }

        // 发票 - 协同标识
        String cooperateFlag = MapUtils.getString(phoenixPurchaserMap, "seller_sync_status", CooperateFlag._0.code());
        // Only a seller_sync_status of exactly "3" marks the invoice with CooperateFlag._1. Every
        // other value, and a missing key, gives _0.
        invoiceBusinessDto.setCooperateFlag(StringUtils.isNotBlank(cooperateFlag) && "3".equals(cooperateFlag) ? CooperateFlag._1.code() : CooperateFlag._0.code());

        // 发票 - 合规状态
        String complianceStatus = MapUtils.getString(phoenixPurchaserMap, "compliance_status", ComplianceStatus._1.code());
        // Only a compliance_status of exactly "2" gives ComplianceStatus._2. Anything else,
        // including a missing key, falls back to _1.
        invoiceBusinessDto.setComplianceStatus(StringUtils.isNotBlank(complianceStatus) && "2".equals(complianceStatus) ? ComplianceStatus._2.code() : ComplianceStatus._1.code());

        // 退回状态
        invoiceBusinessDto.setRetreatStatus(MapUtils.getString(phoenixPurchaserMap, "retreat_status", RetreatStatus._0.code()));
        // 退回备注
        invoiceBusinessDto.setRetreatRemark(MapUtils.getString(phoenixPurchaserMap, "retreat_remark", ""));

        // 挂账状态
        invoiceBusinessDto.setHangStatus(MapUtils.getString(phoenixPurchaserMap, "hang_status", HangStatus._0.code()));

        // 挂账备注
        invoiceBusinessDto.setHangRemark(MapUtils.getString(phoenixPurchaserMap, "hang_remark", ""));

        // 签收状态
        invoiceBusinessDto.setSignForStatus(MapUtils.getString(phoenixPurchaserMap, "sign_for_status", SignForStatus._0.code()));


        // 签收时间 （需要验证是否1970-01-01 00:00:00不做转换
        String signForTime = MapUtils.getString(phoenixPurchaserMap, "sign_for_time", "");
        // A missing sign_for_time reaches the parser as "". The sign, audit, recognition and match
        // times all use the "yyyy-MM-dd HH:mm:ss" pattern through getLocalDateTimeFilter1970.
        invoiceBusinessDto.setSignForTime(DateUtil.getLocalDateTimeFilter1970(signForTime, "yyyy-MM-dd HH:mm:ss"));

        // 验收单号
        invoiceBusinessDto.setChargeUpNo(MapUtils.getString(phoenixPurchaserMap, "charge_up_no", ""));

        // 验收时间
        String chargeUpPeriod = MapUtils.getString(phoenixPurchaserMap, "charge_up_period", "");
        // charge_up_period, payment_date and sale_confirm_period use the same compact
        // DATE_FORMAT_YYYYMMDD pattern as turnOutPeriod, not the full timestamp pattern.
        invoiceBusinessDto.setChargeUpPeriod(DateUtil.getLocalDateTime(chargeUpPeriod, DateUtil.DATE_FORMAT_YYYYMMDD));

        // 验收状态
        invoiceBusinessDto.setChargeUpStatus(MapUtils.getString(phoenixPurchaserMap, "charge_up_status", ChargeUpStatus._0.code()));

        // 验收人员
        invoiceBusinessDto.setChargeUpPerson(MapUtils.getString(phoenixPurchaserMap, "charge_up_person",""));

        // 验收金额
        String chargeUpAmount = MapUtils.getString(phoenixPurchaserMap, "charge_up_amount");
        // Amount keys are read without a default, so a missing or blank value leaves the target
        // field untouched instead of setting zero. mapAmount behaves differently and turns blank
        // into "0". A present value is rounded half-up, so "100.005" becomes 100.01, and a value
        // that is not a number throws NumberFormatException.
        if(StringUtils.isNotBlank(chargeUpAmount)){
            invoiceBusinessDto.setChargeUpAmount(new BigDecimal(chargeUpAmount).setScale(2, RoundingMode.HALF_UP));
        }

        // 付款号
        invoiceBusinessDto.setPaymentNo(MapUtils.getString(phoenixPurchaserMap, "payment_no", ""));

        // 付款日期
        String paymentDate = MapUtils.getString(phoenixPurchaserMap, "payment_date", "");
        invoiceBusinessDto.setPaymentDate(DateUtil.getLocalDateTime(paymentDate,DateUtil.DATE_FORMAT_YYYYMMDD));

        // 付款状态
        invoiceBusinessDto.setPaymentStatus(MapUtils.getString(phoenixPurchaserMap, "payment_status", PaymentStatus._0.code()));

        // 付款批次号
        invoiceBusinessDto.setPaymentBatchNo(MapUtils.getString(phoenixPurchaserMap, "payment_batch_no", ""));

        // 用款人
        invoiceBusinessDto.setPaymentUserName(MapUtils.getString(phoenixPurchaserMap, "payment_user_name", ""));

        // 付款金额
        String paymentAmount = MapUtils.getString(phoenixPurchaserMap, "payment_amount");
        if(StringUtils.isNotBlank(paymentAmount)){
            // Same rule as the charge-up amount: payment_amount is set only when present and
            // non-blank, rounded half-up to two places.
            invoiceBusinessDto.setPaymentAmount(new BigDecimal(paymentAmount).setScale(2, RoundingMode.HALF_UP));
        }


        // 黑发票状态
        invoiceBusinessDto.setBlackStatus(MapUtils.getString(phoenixPurchaserMap, "black_status", BlackStatus._0.code()));

        // 黑发票备注
        invoiceBusinessDto.setBlackRemark(MapUtils.getString(phoenixPurchaserMap, "black_remark", ""));

        // The auditor name defaults to "" and the audit status to AuditStatus._0 when the keys are
        // absent.
        invoiceBusinessDto.setAuditName(MapUtils.getString(phoenixPurchaserMap, "audit_name", ""));

        invoiceBusinessDto.setAuditStatus(MapUtils.getString(phoenixPurchaserMap, "audit_status", AuditStatus._0.code()));

        // 审核时间
        String auditTime = MapUtils.getString(phoenixPurchaserMap, "audit_time", "");
        invoiceBusinessDto.setAuditTime(DateUtil.getLocalDateTimeFilter1970(auditTime, "yyyy-MM-dd HH:mm:ss"));


        // The three reserve amounts are parsed separately, each one only when present. Nothing
        // here checks that the amount with tax equals the amount without tax plus the tax.
        String reserveAmountWithoutTax = MapUtils.getString(phoenixPurchaserMap, "reserve_amount_without_tax");
        if(StringUtils.isNotBlank(reserveAmountWithoutTax)){
            invoiceBusinessDto.setReserveAmountWithoutTax(new BigDecimal(reserveAmountWithoutTax).setScale(2, RoundingMode.HALF_UP));
        }

        String reserveAmountWithTax = MapUtils.getString(phoenixPurchaserMap, "reserve_amount_with_tax");
        if(StringUtils.isNotBlank(reserveAmountWithTax)){
            invoiceBusinessDto.setReserveAmountWithTax(new BigDecimal(reserveAmountWithTax).setScale(2, RoundingMode.HALF_UP));
        }
        String reserveTaxAmount = MapUtils.getString(phoenixPurchaserMap, "reserve_tax_amount");
        if(StringUtils.isNotBlank(reserveTaxAmount)){
            invoiceBusinessDto.setReserveTaxAmount(new BigDecimal(reserveTaxAmount).setScale(2, RoundingMode.HALF_UP));
        }

        // Purchaser and seller numbers default to "". recog_status defaults to RecogStatus._0.
        invoiceBusinessDto.setPurchaserNo(MapUtils.getString(phoenixPurchaserMap, "purchaser_no", ""));
        invoiceBusinessDto.setSellerNo(MapUtils.getString(phoenixPurchaserMap, "seller_no", ""));
        invoiceBusinessDto.setRecogStatus(MapUtils.getString(phoenixPurchaserMap, "recog_status", RecogStatus._0.code()));

        // The recognition time is read from the key "recog_response_time", not "recog_time".
        String recogTime = MapUtils.getString(phoenixPurchaserMap, "recog_response_time", "");
        invoiceBusinessDto.setRecogTime(DateUtil.getLocalDateTimeFilter1970(recogTime, "yyyy-MM-dd HH:mm:ss"));

        invoiceBusinessDto.setRecogUserName(MapUtils.getString(phoenixPurchaserMap, "recog_user_name", ""));
        invoiceBusinessDto.setMatchStatus(MapUtils.getString(phoenixPurchaserMap, "match_status", MatchStatus._0.code()));

        // 匹配时间
        String matchTime = MapUtils.getString(phoenixPurchaserMap, "match_time", "");
        invoiceBusinessDto.setMatchTime(DateUtil.getLocalDateTimeFilter1970(matchTime, "yyyy-MM-dd HH:mm:ss"));

        // 匹配金额
        String matchAmount = MapUtils.getString(phoenixPurchaserMap, "match_amount");
        // match_amount follows the same present-only, two-place half-up rule as the other amounts.
        if(StringUtils.isNotBlank(matchAmount)){
            invoiceBusinessDto.setMatchAmount(new BigDecimal(matchAmount).setScale(2, RoundingMode.HALF_UP));
        }

        // 确认单号
        invoiceBusinessDto.setSaleConfirmNo(MapUtils.getString(phoenixPurchaserMap, "sale_confirm_no", ""));
        // 确认期间
        String saleConfirmPeriod = MapUtils.getString(phoenixPurchaserMap, "sale_confirm_period", "");
        // A missing sale_confirm_period is passed to the parser as "".
        invoiceBusinessDto.setSaleConfirmPeriod(DateUtil.getLocalDateTime(saleConfirmPeriod,DateUtil.DATE_FORMAT_YYYYMMDD));

        // 确认状态
        invoiceBusinessDto.setSaleConfirmStatus(MapUtils.getString(phoenixPurchaserMap, "sale_confirm_status", SaleConfirmStatus._0.code()));

        // 报销单号
        invoiceBusinessDto.setReportNo(MapUtils.getString(phoenixPurchaserMap, "report_no", ""));

        // 报销时间
        String reportTime = MapUtils.getString(phoenixPurchaserMap, "report_time", "");
        // The report and red-letter times use getLocalDateTime with the "yyyy-MM-dd HH:mm:ss"
        // pattern, not the getLocalDateTimeFilter1970 variant used for the sign, audit,
        // recognition and match times.
        invoiceBusinessDto.setReportTime(DateUtil.getLocalDateTime(reportTime,"yyyy-MM-dd HH:mm:ss"));

        // 报销状态
        invoiceBusinessDto.setReportStatus(MapUtils.getString(phoenixPurchaserMap, "report_status", ReportStatus._0.code()));

        // 报销状态2
        invoiceBusinessDto.setReimbursementStatus(MapUtils.getString(phoenixPurchaserMap, "reimbursement_status", ReimbursementStatus._0.code()));

        // 红字单号
        invoiceBusinessDto.setRedNotificationNo(MapUtils.getString(phoenixPurchaserMap, "red_notification_no", ""));

        // 红字发票上传时间
        String redTime = MapUtils.getString(phoenixPurchaserMap, "red_time", "");
        // redNotificationNo, set just above, replaces whatever the first mapping pass copied from
        // the source record's own field. When the key is absent, that value becomes "".
        invoiceBusinessDto.setRedTime(DateUtil.getLocalDateTime(redTime, "yyyy-MM-dd HH:mm:ss"));

        // red_status defaults to RedStatus._0 when absent.
        invoiceBusinessDto.setRedStatus(MapUtils.getString(phoenixPurchaserMap, "red_status", RedStatus._0.code()));

        // 请求单号
        invoiceBusinessDto.setBizOrderNo(MapUtils.getString(phoenixPurchaserMap, "bussiness_no", ""));

        // The keys "ext1" to "ext25" are copied one-to-one into Ext1 to Ext25. Each call has a
        // non-null default, so these fields are never null after the hook runs.
        String ext1 = MapUtils.getString(phoenixPurchaserMap, "ext1", "");
        invoiceBusinessDto.setExt1(ext1);
        invoiceBusinessDto.setExt2(MapUtils.getString(phoenixPurchaserMap, "ext2", ""));
        invoiceBusinessDto.setExt3(MapUtils.getString(phoenixPurchaserMap, "ext3", ""));
        invoiceBusinessDto.setExt4(MapUtils.getString(phoenixPurchaserMap, "ext4", ""));
        invoiceBusinessDto.setExt5(MapUtils.getString(phoenixPurchaserMap, "ext5", ""));
        invoiceBusinessDto.setExt6(MapUtils.getString(phoenixPurchaserMap, "ext6", ""));
        invoiceBusinessDto.setExt7(MapUtils.getString(phoenixPurchaserMap, "ext7", ""));
        invoiceBusinessDto.setExt8(MapUtils.getString(phoenixPurchaserMap, "ext8", ""));
        invoiceBusinessDto.setExt9(MapUtils.getString(phoenixPurchaserMap, "ext9", ""));
        invoiceBusinessDto.setExt10(MapUtils.getString(phoenixPurchaserMap, "ext10", ""));
        invoiceBusinessDto.setExt11(MapUtils.getString(phoenixPurchaserMap, "ext11", ""));
        invoiceBusinessDto.setExt12(MapUtils.getString(phoenixPurchaserMap, "ext12", ""));
        invoiceBusinessDto.setExt13(MapUtils.getString(phoenixPurchaserMap, "ext13", ""));
        invoiceBusinessDto.setExt14(MapUtils.getString(phoenixPurchaserMap, "ext14", ""));
        invoiceBusinessDto.setExt15(MapUtils.getString(phoenixPurchaserMap, "ext15", ""));
        invoiceBusinessDto.setExt16(MapUtils.getString(phoenixPurchaserMap, "ext16", ""));
        invoiceBusinessDto.setExt17(MapUtils.getString(phoenixPurchaserMap, "ext17", ""));
        invoiceBusinessDto.setExt18(MapUtils.getString(phoenixPurchaserMap, "ext18", ""));
        invoiceBusinessDto.setExt19(MapUtils.getString(phoenixPurchaserMap, "ext19", ""));
        invoiceBusinessDto.setExt20(MapUtils.getString(phoenixPurchaserMap, "ext20", ""));
        invoiceBusinessDto.setExt21(MapUtils.getString(phoenixPurchaserMap, "ext21", ""));
        invoiceBusinessDto.setExt22(MapUtils.getString(phoenixPurchaserMap, "ext22", ""));
        invoiceBusinessDto.setExt23(MapUtils.getString(phoenixPurchaserMap, "ext23", ""));
        invoiceBusinessDto.setExt24(MapUtils.getString(phoenixPurchaserMap, "ext24", ""));
        invoiceBusinessDto.setExt25(MapUtils.getString(phoenixPurchaserMap, "ext25", ""));
    }
}
