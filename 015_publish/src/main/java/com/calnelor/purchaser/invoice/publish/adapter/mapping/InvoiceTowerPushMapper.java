/*
 * Converts an invoice view and its line items into the purchaser invoice and item DTOs pushed out
 * by the publish adapter. MapStruct generates the implementation. Fields with matching names are
 * copied directly, and code strings are translated to integers through the named default methods.
 * Dates are formatted by DateUtil expressions. After those copies, each @AfterMapping hook fills
 * the fields that were ignored above and builds the extend map. That map can read target values
 * already set, such as authStyle, authSyncStatus and purchaserTaxNo.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import cn.hutool.core.util.NumberUtil;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.enums.tower.PurchaserInvoiceExtend;
import com.calnelor.purchaser.invoice.foundation.enums.tower.TowerInvoiceTypeEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.InvoicePurchaserItemDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.PurchaserInvoiceDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * The spring component model makes the generated class a Spring bean. The imports list lets the
 * expression strings below use DateUtil, LocalDateTime and MapUtils without qualifying them.
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class, LocalDateTime.class, MapUtils.class})
public interface InvoiceTowerPushMapper {

    // Fields marked ignore are filled later by updateInvoiceMain. Several targets share one
    // source: veriRequestTime and veriResponseTime both take verifyTime; authResponseTime and
    // checkTime both take checkTime; elEnsureTime and authBussiDate both take authBussiDate.
    @Mappings({
            // invoiceOrig feeds two targets, generateChannel and invoiceOrigin, through two
            // separate lookup tables with different defaults.
            @Mapping(target = "generateChannel", source = "invoiceOrig", qualifiedByName = "mapChannelSource"),
            @Mapping(target = "channelSource", ignore = true),
            @Mapping(target = "status", source = "invoiceStatus", qualifiedByName = "mapStatus"),
            @Mapping(target = "invoiceOrigin", source = "invoiceOrig", qualifiedByName = "mapInvoiceOrigin"),
            @Mapping(target = "purchaserTenantCode", source = "tenantCode"),
            @Mapping(target = "purchaserTenantId", source = "tenantId"),
            @Mapping(target = "purchaserOrgId", source = "orgId"),
            @Mapping(target = "redFlag", source = "invoiceStatus", qualifiedByName = "mapRedFlag"),
            @Mapping(target = "veriStatus", source = "verifyStatus", qualifiedByName = "mapVerifyStatus"),
            @Mapping(target = "veriRequestTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getVerifyTime(),DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "veriResponseTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getVerifyTime(),DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "authStatus", source = "authStatus", qualifiedByName = "mapAuthStatus"),
            @Mapping(target = "authStyle", source = "authStyle", qualifiedByName = "mapAuthStyle"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthBussiDate(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "authRequestTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthRequestTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "authResponseTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getCheckTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "invoiceColor", ignore = true),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getCheckTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "authCancelTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthCancelTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "turnOutPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authSyncStatus", source = "authStatus", qualifiedByName = "mapAuthSyncStatus"),
            @Mapping(target = "authSyncTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getElTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "elEnsureTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthBussiDate(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "remark", source = "invoiceRemark"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getUpdateTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getCreateTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "vankeInvoiceId", source = "ext26"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),

            @Mapping(target = "authUse", ignore = true),
            @Mapping(target = "turnOutStatus", ignore = true),
            @Mapping(target = "turnOutType", ignore = true),
    })
    PurchaserInvoiceDTO toInvoiceTower(InvoiceView invoiceView);

    // Builds the lookup table on every call, keyed by InvoiceOrig codes. Four codes are mapped,
    // and any other code returns 4. For example, the code of InvoiceOrig._6 gives 20 and the code
    // of InvoiceOrig._7 gives 19.
    @Named("mapChannelSource")
    default Integer mapChannelSource(@NonNull final String invoiceOrig) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(3);
        map.put(InvoiceOrig._2.code(), 10);
        map.put(InvoiceOrig._6.code(), 20);
        map.put(InvoiceOrig._7.code(), 19);
        map.put(InvoiceOrig._12.code(), 28);
        return map.getOrDefault(invoiceOrig, 4);
    }

    // Maps the string codes "1" to "11" to integers, and several codes collapse together. For
    // example, "1" and "2" both give 2, and "6" and "7" both give 3. The default is also 2, so an
    // unknown code cannot be told apart from "1" or "2" in the result.
    @Named("mapInvoiceOrigin")
    default Integer mapInvoiceOrigin(@NonNull final String invoiceOrig) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(11);
        map.put("1", 2);
        map.put("2", 2);
        map.put("3", 4);
        map.put("4", 6);
        map.put("5", 5);
        map.put("6", 3);
        map.put("7", 3);
        map.put("8", 8);
        map.put("9", 9);
          map.put("10", 10);
          map.put("11", 11);
        return map.getOrDefault(invoiceOrig, 2);
    }

    // Receives authStatus, as set in the mapping list above, despite the parameter name. "1" gives
    // 4; "4", "6" and "8" give 2; every other listed or unknown code gives 1. updateInvoiceMain
    // later reads the result back from the DTO into the AUTH_SYNC_STATUS extend entry.
    @Named("mapAuthSyncStatus")
    default Integer mapAuthSyncStatus(@NonNull final String authStyle) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(8);
        map.put("1", 4);
        map.put("2", 1);
        map.put("3", 1);
        map.put("4", 2);
        map.put("5", 1);
        map.put("6", 2);
        map.put("7", 1);
        map.put("8", 2);
        return map.getOrDefault(authStyle, 1);
    }

    // Only "12" gives 1. "21" and "22" pass through as 21 and 22, and the other listed codes give
    // 0. An unlisted code returns null, which leaves authStyle null. updateInvoiceMain then treats
    // that like any value other than 1 when choosing the auth and check way.
    @Named("mapAuthStyle")
    default Integer mapAuthStyle(@NonNull final String authStyle) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(6);
        map.put("0", 0);
        map.put("10", 0);
        map.put("11", 0);
        map.put("12", 1);
        map.put("13", 0);
        map.put("14", 0);
        map.put("21", 21);
        map.put("22", 22);
        return map.getOrDefault(authStyle, null);
    }

    // "6", "7" and "8" give 1. Every other code, listed or not, gives 0, so the five entries
    // mapped to 0 return the same result as the default would.
    @Named("mapAuthStatus")
    default Integer mapAuthStatus(@NonNull final String authStatus) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(8);
        map.put("1", 0);
        map.put("2", 0);
        map.put("3", 0);
        map.put("4", 0);
        map.put("5", 0);
        map.put("6", 1);
        map.put("7", 1);
        map.put("8", 1);
        return map.getOrDefault(authStatus, 0);
    }


    // "2" gives 0, "7" gives 4 and "8" gives 3. Every other code, including unknown ones, gives 1.
    @Named("mapStatus")
    default Integer mapStatus(@NonNull final String invoiceStatus) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(8);
        map.put("1", 1);
        map.put("2", 0);
        map.put("3", 1);
        map.put("4", 1);
        map.put("5", 1);
        map.put("6", 1);
        map.put("7", 4);
        map.put("8", 3);
        return map.getOrDefault(invoiceStatus, 1);
    }

    // Reads the same invoiceStatus as mapStatus but with its own table. "3" and "5" give 3, "4"
    // gives 2 and "6" gives 4. Anything else gives 1.
    @Named("mapRedFlag")
    default Integer mapRedFlag(@NonNull final String invoiceStatus) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(8);
        map.put("1", 1);
        map.put("2", 1);
        map.put("3", 3);
        map.put("4", 2);
        map.put("5", 3);
        map.put("6", 4);
        map.put("7", 1);
        map.put("8", 1);
        return map.getOrDefault(invoiceStatus, 1);
    }

    // Unlike its neighbours, the parameter has no @NonNull marker. A null verifyStatus finds no
    // key in the HashMap, so getOrDefault returns 0. "1" gives 3, "2" gives 1 and "3" gives 2.
    @Named("mapVerifyStatus")
    default Integer mapVerifyStatus(final String verifyStatus) {
        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(4);
        map.put("0", 0);
        map.put("1", 3);
        map.put("2", 1);
        map.put("3", 2);
        return map.getOrDefault(verifyStatus, 0);
    }

    // Runs after the generated copy in toInvoiceTower, so the target already holds the
    // name-matched and translated fields. Each numeric string is parsed only when it is non-blank
    // and NumberUtil accepts it. Otherwise the ignored target field keeps its unset value.
    @AfterMapping
    default void updateInvoiceMain(@NonNull final InvoiceView invoiceView,
                                   @MappingTarget final PurchaserInvoiceDTO purchaserInvoiceDTO) {

        final String authUse = invoiceView.getAuthUse();
        if (StringUtils.isNotBlank(authUse) && NumberUtil.isInteger(authUse)) {
            purchaserInvoiceDTO.setAuthUse(Integer.parseInt(authUse));
        }

        final String turnOutStatus = invoiceView.getTurnOutStatus();
        if (StringUtils.isNotBlank(turnOutStatus) && NumberUtil.isInteger(turnOutStatus)) {
            purchaserInvoiceDTO.setTurnOutStatus(Integer.parseInt(turnOutStatus));
        }

        final String turnOutType = invoiceView.getTurnOutType();
        // Unlike the other fields, this check uses isLong and the value is parsed as a Long.
        if (StringUtils.isNotBlank(turnOutType) && NumberUtil.isLong(turnOutType)) {
            purchaserInvoiceDTO.setTurnOutType(Long.parseLong(turnOutType));
        }

        final String invoiceColor =  invoiceView.getInvoiceColor();
        if (StringUtils.isNotBlank(invoiceColor) && NumberUtil.isInteger(invoiceColor)) {
            purchaserInvoiceDTO.setInvoiceColor(Integer.parseInt(invoiceView.getInvoiceColor()));
        }
        // fromCode can yield null for an unrecognised type. In that case invoiceType and the three
        // split fields are not set here.
        final TowerInvoiceTypeEnum towerInvoiceTypeEnum = TowerInvoiceTypeEnum.fromCode(invoiceView.getInvoiceType());
        if (!Objects.isNull(towerInvoiceTypeEnum)) {
            final String invoiceType = towerInvoiceTypeEnum.getTowerCode();
            purchaserInvoiceDTO.setInvoiceType(invoiceType);
            // tower code is split into tax category, industry issue type and medium
            final String[] types = invoiceType.split("-");
            // The split fields are set only when the tower code has exactly three hyphen-separated
            // parts. For example, "x-y-z" gives tax category "x", industry issue type "y" and
            // medium "z". Any other shape leaves them unset.
            if (!Objects.isNull(types) && types.length == 3) {
                purchaserInvoiceDTO.setTaxCategory(types[0]);
                purchaserInvoiceDTO.setIndustryIssueType(types[1]);
                purchaserInvoiceDTO.setInvoiceMedium(types[2]);
            }
        }

        // A fresh map is built on every call and replaces the DTO's extend map at the end. Its
        // values mix strings, integers and possibly null values copied from the view.
        final Map<String, Object> invoiceExtend = new HashMap<>();
        // Depends on authStyle having been set by mapAuthStyle. Source code "12" gives 1, which
        // writes "2" for both entries. Any other result, including null, writes "1".
        if (Objects.equals(purchaserInvoiceDTO.getAuthStyle(), 1)) {
            invoiceExtend.put(PurchaserInvoiceExtend.AUTH_WAY.getCode(), "2");
            invoiceExtend.put(PurchaserInvoiceExtend.CHECK_WAY.getCode(), "2");
        } else {
            invoiceExtend.put(PurchaserInvoiceExtend.AUTH_WAY.getCode(), "1");
            invoiceExtend.put(PurchaserInvoiceExtend.CHECK_WAY.getCode(), "1");
        }

        // The constant is compared against the view value, so a null sync flag falls to the else
        // branch and stores an empty string.
        if (ElSyncFlag._1.code().equals(invoiceView.getElSyncFlag())) {
            invoiceExtend.put(PurchaserInvoiceExtend.LEDGER_IDENTIFIER.getCode(), "1");
        } else {
            invoiceExtend.put(PurchaserInvoiceExtend.LEDGER_IDENTIFIER.getCode(), "");
        }
        // purchaserTaxNo is read from the DTO, which relies on the generated copy having filled it
        // by name before this hook runs.
        invoiceExtend.put(PurchaserInvoiceExtend.NEW_PURCHASER_TAX_NO.getCode(), purchaserInvoiceDTO.getPurchaserTaxNo());
        invoiceExtend.put(PurchaserInvoiceExtend.BILL_NO.getCode(), invoiceView.getBizOrderNo());
           invoiceExtend.put(PurchaserInvoiceExtend.BILL_ID.getCode(),"");
        invoiceExtend.put(PurchaserInvoiceExtend.RECOG_STATUS.getCode(), invoiceView.getRecogStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.AUTH_SYNC_STATUS.getCode(), purchaserInvoiceDTO.getAuthSyncStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.MATCH_STATUS.getCode(), invoiceView.getMatchStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.BLACK_STATUS.getCode(), invoiceView.getBlackStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.ACCOUNTING_STATUS.getCode(), invoiceView.getChargeUpStatus());
        // The accounting period and the accounting date both come from chargeUpPeriod, formatted
        // as year-month and as year-month-day respectively.
        invoiceExtend.put(PurchaserInvoiceExtend.ACCOUNTING_PERIOD.getCode(), DateUtil.getDateStrByFormat(invoiceView.getChargeUpPeriod(), "yyyyMM"));
        invoiceExtend.put(PurchaserInvoiceExtend.ACCOUNTING_NO.getCode(), invoiceView.getChargeUpNo());
        invoiceExtend.put(PurchaserInvoiceExtend.ACCOUNTING_DATE.getCode(), DateUtil.getDateStrByFormat(invoiceView.getChargeUpPeriod(), "yyyyMMdd"));
        invoiceExtend.put(PurchaserInvoiceExtend.SELLER_COMPANY_NO.getCode(), invoiceView.getSellerExternalCode());
        invoiceExtend.put(PurchaserInvoiceExtend.MATCH_STATUS_DESC.getCode(), "");
        invoiceExtend.put(PurchaserInvoiceExtend.TURN_OUT_REMARK.getCode(), invoiceView.getTurnOutRemark());
        invoiceExtend.put(PurchaserInvoiceExtend.CHECK_TYPE.getCode(), invoiceView.getAuthUse());
        invoiceExtend.put(PurchaserInvoiceExtend.MANAGE_STATUS.getCode(), "");
        // The amount is added only when present, so a missing amount leaves the key absent rather
        // than mapped to null. It is stored as its String.valueOf text.
        if (!Objects.isNull(invoiceView.getChargeUpAmount())) {
            invoiceExtend.put(PurchaserInvoiceExtend.ACCOUNTING_AMOUNT.getCode(), String.valueOf(invoiceView.getChargeUpAmount()));
        }
        invoiceExtend.put(PurchaserInvoiceExtend.SALES_LIST_FLAG.getCode(), invoiceView.getSaleListFlag());
        invoiceExtend.put(PurchaserInvoiceExtend.AUDIT_STATUS.getCode(), invoiceView.getAuditStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.PAYMENT_STATUS.getCode(), invoiceView.getPaymentStatus());
        invoiceExtend.put(PurchaserInvoiceExtend.PAYMENT_NO.getCode(), invoiceView.getPaymentNo());
        // Same rule as the accounting amount: a null payment amount means no PAYMENT_AMOUNT key.
        if (!Objects.isNull(invoiceView.getPaymentAmount())) {
            invoiceExtend.put(PurchaserInvoiceExtend.PAYMENT_AMOUNT.getCode(), String.valueOf(invoiceView.getPaymentAmount()));
        }
        invoiceExtend.put(PurchaserInvoiceExtend.PAYMENT_DATE.getCode(), DateUtil.getDateStrByFormat(invoiceView.getChargeUpPeriod(), "yyyy-MM-dd HH:mm:ss"));
        // Every pushed invoice carries the fixed service type "AP".
        invoiceExtend.put(PurchaserInvoiceExtend.SERVICE_TYPE.getCode(), "AP");

        // Set last so that the DTO receives the map only after all entries are in place.
        purchaserInvoiceDTO.setInvoiceExtend(invoiceExtend);
    }

    // itemSequence is always the constant "0", which MapStruct converts to the target type. The
    // toll dates are first turned into LocalDateTime by DateUtil and then formatted with the day
    // pattern. taxRateType is filled by updateInvoiceDetail instead.
    @Mappings({
            @Mapping(target = "itemSequence", constant = "0"),
            @Mapping(target = "tollStartDate", expression = "java(DateUtil.getDateStrByFormat(DateUtil.getLocalDateTime(invoiceItem.getTollStartDate()),DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "tollEndDate", expression = "java(DateUtil.getDateStrByFormat(DateUtil.getLocalDateTime(invoiceItem.getTollEndDate()),DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "taxRateType", ignore = true),
    })
    InvoicePurchaserItemDTO toInvoiceDetail(InvoiceItemPublishDTO invoiceItem);

    // Runs after each generated item copy. The tax rate type is set only when it is non-blank and
    // NumberUtil accepts it as an integer.
    @AfterMapping
    default void updateInvoiceDetail(@NonNull final InvoiceItemPublishDTO invoiceItem,
                                     @MappingTarget final InvoicePurchaserItemDTO invoicePurchaserItemDTO) {
        final String taxRateType = invoiceItem.getTaxRateType();
        if (StringUtils.isNotBlank(taxRateType) && NumberUtil.isInteger(taxRateType)) {
            invoicePurchaserItemDTO.setTaxRateType(Integer.parseInt(taxRateType));
        }
    }

    // The generated implementation maps each element through toInvoiceDetail, so the item hook
    // runs once per item. By MapStruct's default, a null list yields null.
    List<InvoicePurchaserItemDTO> toInvoiceDetails(List<InvoiceItemPublishDTO> invoiceItems);
}
