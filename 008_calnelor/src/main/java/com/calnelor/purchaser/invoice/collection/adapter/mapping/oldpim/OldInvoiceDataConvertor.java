/*
 * Converts one old invoice main record into the new main, verify, auth, business and recognition
 * DTOs, and old item records into new item DTOs, through a MapStruct mapper whose generated
 * implementation is a Spring bean. Same-named properties are copied by the generated code. Dates
 * pass through DateUtil expressions, and status codes go through the named translation methods.
 * After the generated copy finishes, each @AfterMapping hook whose target type matches runs. It
 * derives the fields that need logic across several source properties, and its values override
 * whatever the copy set.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceItemDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceMainDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * Listing DateUtil under imports lets the expression strings call it without a package prefix.
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class})
public interface OldInvoiceDataConvertor {
    // Rounds to two decimals half-up, so 12.345 becomes 12.35 and 12.344 becomes 12.34; a null
    // input yields BigDecimal.ZERO, which has scale 0, not 0.00.
    default BigDecimal mapDecimal(BigDecimal source) {
        if (Objects.nonNull(source)) {
            return source.setScale(2, RoundingMode.HALF_UP);
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 主实体数据接收.
     * @param oldInvoiceMainDTO
     * @return
     */
    @Mappings({
            // The old DTO holds this date as a string, so it is parsed with DateUtil's day-level
            // format constant rather than converted like the timestamp fields below.
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceStatus", source = "status"),
            @Mapping(target = "invoiceRemark", source = "remark"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()))")
    })
    InvoiceMainDto toInvoiceMain(OldInvoiceMainDTO oldInvoiceMainDTO);

    // Runs after toInvoiceMain has filled the target. The Lombok check throws NullPointerException
    // if the source is null.
    @AfterMapping
    default void updateMain(@NonNull OldInvoiceMainDTO oldInvoiceMainDTO, @MappingTarget InvoiceMainDto invoiceMainDto) {
        // The flag is turned into a string to compare with the enum code, so a null
        // specialInvoiceFlag throws here. When it matches, the invoice type copied by the mapping
        // is overwritten.
        if (SpecialInvoiceFlag._3.getCode().equals(oldInvoiceMainDTO.getSpecialInvoiceFlag().toString())) {
            invoiceMainDto.setInvoiceType(InvoiceType.CB.getCode());
        }
        // Color defaults to the _1 code and is switched only for a negative total. For
        // amountWithTax of -100.00, ZERO.compareTo gives 1, so the _2 code is set; 0 and positive
        // amounts keep _1. A null amount throws.
        invoiceMainDto.setInvoiceColor(InvoiceColor._1.code());
        if (BigDecimal.ZERO.compareTo(oldInvoiceMainDTO.getAmountWithTax()) > 0) {
            invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
        }
        // For numbers InvoiceUtil recognises as all-electric, the invoice code is replaced by a
        // fixed literal and the number is also kept in allElectricInvoiceNo.
        if (InvoiceUtil.isAllElectricInvoice(oldInvoiceMainDTO.getInvoiceNo())) {
            invoiceMainDto.setInvoiceCode("全电发票");
            invoiceMainDto.setAllElectricInvoiceNo(oldInvoiceMainDTO.getInvoiceNo());
        }

        // Collects every origin that applies, in the order checked below, and joins them with
        // commas. A record verified with status _3 and with seller origin 12 gives the _1 and _4
        // codes as "code1,code4". When nothing applies the result is an empty string, not null.
        List<String> invoiceOriginList = new ArrayList<>();
        // The "" default makes a null verify status produce no match instead of failing.
        if (VerifyStatus._3.code().equals(GeneralUtil.toStringValue(oldInvoiceMainDTO.getVeriStatus(),""))) {
            invoiceOriginList.add(InvoiceOrig._1.code());
        }
        // A taxInvoiceId of null or 0 both mean no tax-bureau link.
        if (Objects.nonNull(oldInvoiceMainDTO.getTaxInvoiceId()) && oldInvoiceMainDTO.getTaxInvoiceId() != 0 ) {
            invoiceOriginList.add(InvoiceOrig._2.code());
        }
        if (RecogStatus._1.code().equals(GeneralUtil.toStringValue(oldInvoiceMainDTO.getRecogStatus(),""))) {
            invoiceOriginList.add(InvoiceOrig._6.code());
        }
        // The values 11, 12 and 13 exclude each other, so at most one of the _3, _4 and _5 codes
        // is added.
        if (oldInvoiceMainDTO.getSellerOrigin() == 11) {
            invoiceOriginList.add(InvoiceOrig._3.code());
        }
        if (oldInvoiceMainDTO.getSellerOrigin() == 12) {
            invoiceOriginList.add(InvoiceOrig._4.code());
        }
        if (oldInvoiceMainDTO.getSellerOrigin() == 13) {
            invoiceOriginList.add(InvoiceOrig._5.code());
        }
        invoiceMainDto.setInvoiceOrig(String.join(",", invoiceOriginList));
    }

    /**
     * 主实体数据接收.
     * @param oldInvoiceMainDTO
     * @return
     */
    @Mappings({
            // Renames the old verify fields. veriStatus is not copied directly; it is translated
            // by mapVerifyStatus.
            @Mapping(source = "veriUserName", target = "verifyUserName"),
            @Mapping(source = "veriRemark", target = "verifyRemark"),
            @Mapping(source = "validate", target = "verifySignStatus"),
            @Mapping(target = "verifyTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getVeriRequestTime()))"),
            @Mapping(source = "veriStatus", target = "verifyStatus", qualifiedByName = "mapVerifyStatus"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()))")
    })
    InvoiceVerifyDto toInvoiceVerify(OldInvoiceMainDTO oldInvoiceMainDTO);

    // Translates old verify statuses: 0 and 1 both become "0", 2 stays "2", 3 stays "3", and 4
    // becomes "1". Any other value falls back to "0", and a null argument throws because of
    // @NonNull. The map is rebuilt on every call.
    @Named("mapVerifyStatus")
    default String mapVerifyStatus(@NonNull Integer status) {
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "2");
        map.put(3, "3");
        map.put(4, "1");
        return map.getOrDefault(status, "0");
    }

    /**
     * 主实体数据接收.
     * @param oldInvoiceMainDTO
     * @return
     */
    @Mappings({
            // checkTime is ignored here because updateAuth sets it from one of two source fields.
            @Mapping(source = "authRequestUserName", target = "checkUserName"),
            @Mapping(source = "bdkReason", target = "noAuthReason"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getAuthBussiDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()))"),
            @Mapping(target = "authRequestTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuthRequestTime()))"),
            @Mapping(target = "checkTime", ignore = true)
    })
    InvoiceAuthDto toInvoiceAuth(OldInvoiceMainDTO oldInvoiceMainDTO);

    // Prefers authRequestTime for checkTime and falls back to the old checkTime. If both are null,
    // checkTime is set to null, overwriting any value.
    @AfterMapping
    default void updateAuth(@NonNull OldInvoiceMainDTO oldInvoiceMainDTO, @MappingTarget InvoiceAuthDto invoiceAuthDto) {
        LocalDateTime checkTime = null;
        if (Objects.nonNull(oldInvoiceMainDTO.getAuthRequestTime())) {
            checkTime = DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuthRequestTime());
        } else if (Objects.nonNull(oldInvoiceMainDTO.getCheckTime())) {
            checkTime = DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCheckTime());
        }
        invoiceAuthDto.setCheckTime(checkTime);
        // Sync is marked only for a non-null, non-zero authSyncStatus. Otherwise elSyncFlag and
        // elTime keep whatever the generated mapping left in them.
        if (Objects.nonNull(oldInvoiceMainDTO.getAuthSyncStatus()) && oldInvoiceMainDTO.getAuthSyncStatus() != 0) {
            invoiceAuthDto.setElSyncFlag(ElSyncFlag._1.code());
            invoiceAuthDto.setElTime(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuthSyncTime()));
        }
    }

    /**
     * 主实体数据接收.
     * @param oldInvoiceMainDTO
     * @return
     */
    @Mappings({
            // Period fields use the day-level format, except turnOutPeriod, which is parsed with
            // the month-level constant. cooperateFlag and recogSheet come from the named
            // translators below.
            @Mapping(target = "cooperateFlag", source = "sellerSyncStatus", qualifiedByName = "mapCooperateFlag"),
            @Mapping(target = "signForTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getSignForTime()))"),
            @Mapping(target = "auditTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuditTime()))"),
            @Mapping(target = "chargeUpPeriod", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getChargeUpPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "paymentDate", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getPaymentDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "saleConfirmPeriod", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getSaleConfirmPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "turnOutPeriod", expression = "java(DateUtil.getLocalDateTime(oldInvoiceMainDTO.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            @Mapping(target = "bizOrderNo", source = "bussinessNo"),
            @Mapping(target = "recogTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRecogResponseTime()))"),
            @Mapping(target = "redTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRedTime()))"),
            @Mapping(target = "matchTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getMatchTime()))"),
            @Mapping(target = "reportTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getReportTime()))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()))"),
            @Mapping(target = "recogSheet", source = "recogImageStatus", qualifiedByName = "mapRecogSheet")
    })
    InvoiceBusinessDto toInvoiceBusiness(OldInvoiceMainDTO oldInvoiceMainDTO);

    // Maps old image-recognition status to a sheet code list. 1 gives "2" and 2 gives "1", while 3
    // combines both as "1,2". Unlisted values default to "0".
    @Named("mapRecogSheet")
    default String mapRecogSheet(@NonNull Integer recogImageStatus) {
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put(0, "0");
        map.put(1, "2");
        map.put(2, "1");
        map.put(3, "1,2");
        map.put(4, "4");
        return map.getOrDefault(recogImageStatus, "0");
    }

    // Collapses four sync states into a yes/no flag: 0 and 1 become "0", and 2 and 3 become "1".
    // Anything else becomes "0", and null throws.
    @Named("mapCooperateFlag")
    default String mapCooperateFlag(@NonNull Integer sellerSyncStatus) {
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "1");
        map.put(3, "1");
        return map.getOrDefault(sellerSyncStatus, "0");
    }

    /**
     * 主实体数据接收.
     * @param oldInvoiceMainDTO
     * @return
     */
    @Mappings({
            // Every recognition record produced here is tagged with file origin "1", whatever the
            // source holds.
            @Mapping(source = "recogInvoiceId", target = "recogId"),
            @Mapping(target = "fileOrigin", constant = "1"),
            @Mapping(target = "recogTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRecogResponseTime()))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()))")
    })
    InvoiceRecogDto toInvoiceRecog(OldInvoiceMainDTO oldInvoiceMainDTO);

    // unitPrice and quantity are skipped by the generated copy so that updateInvoiceItem can set
    // them only when present. toInvoiceItems gets its per-element conversion from this method, so
    // the hook also runs for list mapping.
    @Mappings({
            @Mapping(target = "tollStartDate", expression = "java(DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollStartDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "tollEndDate", expression = "java(DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollEndDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "createTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceItemDTO.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.asLocalDateTime(oldInvoiceItemDTO.getUpdateTime()))"),
            @Mapping(target = "unitPrice", ignore = true),
            @Mapping(target = "quantity", ignore = true)
    })
    InvoiceItemDto toInvoiceItem(OldInvoiceItemDTO oldInvoiceItemDTO);

    // A null unitPrice or quantity in the source leaves the target's own value untouched, not set
    // to null.
    @AfterMapping
    default void updateInvoiceItem(@NonNull OldInvoiceItemDTO oldInvoiceItemDTO, @MappingTarget InvoiceItemDto invoiceItemDto) {
        if (Objects.nonNull(oldInvoiceItemDTO.getUnitPrice())) {
            invoiceItemDto.setUnitPrice(oldInvoiceItemDTO.getUnitPrice());
        }
        if (Objects.nonNull(oldInvoiceItemDTO.getQuantity())) {
            invoiceItemDto.setQuantity(oldInvoiceItemDTO.getQuantity());
        }
    }

    /**
     * 明细数据接收.
     * @param oldInvoiceItemDTOs
     * @return
     */
    List<InvoiceItemDto> toInvoiceItems(List<OldInvoiceItemDTO> oldInvoiceItemDTOs);

}
