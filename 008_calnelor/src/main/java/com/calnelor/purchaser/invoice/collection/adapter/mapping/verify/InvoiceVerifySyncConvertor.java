/*
 * Converts tax verification results (TaxVerifyResultDTO) into invoice main, business, verify and
 * item DTOs. It also writes a verification result into an existing InvoiceVerifyTask and builds an
 * AutoVerifyRequestDTO back from an InvoiceMainDto. Generated methods copy same-named fields, and
 * @AfterMapping hooks then derive statuses, flags, colour and numeric values from the raw strings.
 * toInvoiceVerifyTaskU writes the normalised status and red flag back into the result's
 * InvoiceMain. If that same InvoiceMain is passed to toInvoiceMain afterwards, updateMain sees
 * those values.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.verify;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResultDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IssueFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 查验结果Convertor
 *
 **/
@Mapper(componentModel = "spring", uses = BaseMapper.class, imports = {DateUtil.class, LocalDateTime.class, InvoiceUtil.class})
public interface InvoiceVerifySyncConvertor {

    // The paper date string is parsed with DATE_FORMAT_YYYYMMDD, and the invoice type passes
    // through mapInvoiceType. Several fields are renamed, such as remark to invoiceRemark and
    // dqCode to areaCode.
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(invoiceMain.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceType", qualifiedByName = "mapInvoiceType"),
            @Mapping(target = "invoiceRemark", source = "remark"),
            @Mapping(target = "areaCode", source = "dqCode"),
            @Mapping(target = "areaName", source = "dqName"),
            @Mapping(target = "purchaserBankNameAccount", source = "purchaserBankInfo"),
            @Mapping(target = "sellerBankNameAccount", source = "sellerBankInfo"),
            @Mapping(target = "saleListFlag", source = "goodsListFlag")
    })
    InvoiceMainDto toInvoiceMain(TaxVerifyResultDTO.InvoiceMain invoiceMain);

    // Invoice status starts at InvoiceStatus._1, and the checks below run in order with later ones
    // winning. For example, status "0" with redFlag "1" on a number that is not all-electric first
    // gives _2, then ends as _3.
    @AfterMapping
    default void updateMain(@NonNull TaxVerifyResultDTO.InvoiceMain verifyInvoiceMain, @MappingTarget InvoiceMainDto invoiceMainDto) {

        invoiceMainDto.setInvoiceStatus(InvoiceStatus._1.code());

        String cpyStatus = verifyInvoiceMain.getCpyStatus();
        if (StringUtils.isNotBlank(cpyStatus) && "1".equals(cpyStatus)) {
            invoiceMainDto.setSpecialInvoiceFlag(SpecialInvoiceFlag._2.getCode());
        }

        // This compares the raw verify-side type, not the value after mapInvoiceType. When
        // cpyStatus is also "1", this later check overrides SpecialInvoiceFlag._2 with _3.
        if (InvoiceType.CB.getCode().equals(verifyInvoiceMain.getInvoiceType())) {
            invoiceMainDto.setSpecialInvoiceFlag(SpecialInvoiceFlag._3.code());
        }

        //作废发票
        if ("0".equals(verifyInvoiceMain.getStatus()) || "2".equals(verifyInvoiceMain.getStatus())) {
            invoiceMainDto.setInvoiceStatus(InvoiceStatus._2.code());
        }

        //纸质红字发票/电子发票的红字发票
        if (InvoiceUtil.isAllElectricInvoice(verifyInvoiceMain.getInvoiceNo())) {
            if ("1".equals(verifyInvoiceMain.getRedFlag())) {
                invoiceMainDto.setInvoiceStatus(InvoiceStatus._4.code());
            }
        } else {
            if ("1".equals(verifyInvoiceMain.getRedFlag())) {
                invoiceMainDto.setInvoiceStatus(InvoiceStatus._3.code());
            }
        }

        //发票类型为部分红
        if ("2".equals(verifyInvoiceMain.getRedFlag())) {
            invoiceMainDto.setInvoiceStatus(InvoiceStatus._5.code());
        }

        // The issue flag and issuer fields are set only when the remark yields both a tax number
        // and a name. One blank part leaves all three unset.
        Tuple2<String, String> issueInfo = InvoiceUtil.parseIssueByRemark(verifyInvoiceMain.getRemark());
        if (StringUtils.isNotBlank(issueInfo._1) && StringUtils.isNotBlank(issueInfo._2)) {
            invoiceMainDto.setIssueFlag(IssueFlag._1.code());
            invoiceMainDto.setIssueTaxNo(issueInfo._1);
            invoiceMainDto.setIssueName(issueInfo._2);
        }
        // 全电数电负数票
        String amountWithTax = verifyInvoiceMain.getAmountWithTax();
        // A negative total such as "-100.00" sets InvoiceColor._2. Zero or a positive amount
        // leaves the colour as mapped. A non-numeric, non-empty string throws
        // NumberFormatException.
        if (StringUtils.isNotEmpty(amountWithTax)) {
            if (BigDecimal.ZERO.compareTo(new BigDecimal(amountWithTax)) > 0) {
                invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
            }
        }
    }

    @Mapping(target = "id", ignore = true)
    InvoiceBusinessDto toInvoiceBusiness(TaxVerifyResultDTO.InvoiceMain invoiceMain);


    // Builds a verify DTO from a task, with verifyRequestTime becoming verifyTime.
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "verifyTime", source = "verifyRequestTime")
    })
    InvoiceVerifyDto toInvoiceVerify(InvoiceVerifyTask invoiceVerifyTask);


    // Updates the passed task in place rather than creating a new one. The hook below then
    // overwrites its invoice fields.
    void toInvoiceVerifyTask(@MappingTarget InvoiceVerifyTask invoiceVerifyTask, TaxVerifyResultDTO.TaxVerifyResult taxVerifyResult);

    // Requires a non-null InvoiceMain in the result. Each amount is converted with BigDecimal.ZERO
    // passed as the fallback.
    @AfterMapping
    default void toInvoiceVerifyTaskU(@NonNull TaxVerifyResultDTO.TaxVerifyResult taxVerifyResult, @MappingTarget InvoiceVerifyTask invoiceVerifyTask) {
        TaxVerifyResultDTO.InvoiceMain invoiceMain = taxVerifyResult.getInvoiceMain();
        invoiceVerifyTask.setInvoiceType(mapInvoiceType(invoiceMain.getInvoiceType()));
        invoiceVerifyTask.setAmountWithoutTax(GeneralUtil.toBigDecimalValue(invoiceMain.getAmountWithoutTax(), BigDecimal.ZERO));
        invoiceVerifyTask.setTaxAmount(GeneralUtil.toBigDecimalValue(invoiceMain.getTaxAmount(), BigDecimal.ZERO));
        invoiceVerifyTask.setAmountWithTax(GeneralUtil.toBigDecimalValue(invoiceMain.getAmountWithTax(), BigDecimal.ZERO));

        invoiceVerifyTask.setInvoiceNo(invoiceMain.getInvoiceNo());
        invoiceVerifyTask.setInvoiceCode(invoiceMain.getInvoiceCode());
        invoiceVerifyTask.setPaperDrewDate(DateUtil.getLocalDateTime(invoiceMain.getPaperDrewDate(), "yyyyMMdd"));
        invoiceVerifyTask.setSellerTaxNo(invoiceMain.getSellerTaxNo());
        invoiceVerifyTask.setCheckCode(invoiceMain.getCheckCode());

        // Status is taken from the invoice main first, then the check status, then "1" as the last
        // fallback. A "0" becomes InvoiceStatus._2's code. For example, a null status with check
        // status "0" yields _2. The value is stored on both the task and the result's InvoiceMain.
        String invoiceStatus = GeneralUtil.toStringValue(taxVerifyResult.getInvoiceMain().getStatus(), GeneralUtil.toStringValue(taxVerifyResult.getCheckStatus(), "1"));
        if ("0".equals(invoiceStatus))
            invoiceStatus = InvoiceStatus._2.code();
        invoiceVerifyTask.setInvoiceStatus(invoiceStatus);
        taxVerifyResult.getInvoiceMain().setStatus(invoiceStatus);

        // A non-blank checkRedFlag replaces the invoice main's redFlag, which updateMain later
        // reads.
        if (StringUtils.isNotBlank(taxVerifyResult.getCheckRedFlag())) {
            taxVerifyResult.getInvoiceMain().setRedFlag(taxVerifyResult.getCheckRedFlag());
        }
    }

    // Returns "2" for "0" and "1" for every other status.
    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(@NonNull String status) {
        //作废的状态是0
        Map<String, String> map = Maps.newHashMapWithExpectedSize(1);
        map.put("0", "2");
        return map.getOrDefault(status, "1");
    }

    // Renames "cj" to "ju" and "j" to "v". Any other type, such as "s", is returned unchanged.
    @Named("mapInvoiceType")
    default String mapInvoiceType(@NonNull String invoiceType) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(2);
        map.put("cj", "ju");
        map.put("j", "v");
        return map.getOrDefault(invoiceType, invoiceType);
    }


    // Invoice Items
    List<InvoiceItemDto> toInvoiceItems(List<TaxVerifyResultDTO.InvoiceItem> invoiceItems);

    // The tax rate type is derived from zeroTax. unitPrice and quantity are skipped here because
    // updateInvoiceItem parses them from strings.
    @Mappings({
            @Mapping(target = "taxRateType", source = "zeroTax", qualifiedByName = "mapTaxRateType"),
            @Mapping(target = "unitPrice", ignore = true),
            @Mapping(target = "quantity", ignore = true)
    })
    InvoiceItemDto toInvoiceItem(TaxVerifyResultDTO.InvoiceItem invoiceDetail);

    // Blank price or quantity strings leave the target fields unset. Non-numeric text throws
    // NumberFormatException.
    @AfterMapping
    default void updateInvoiceItem(@NonNull TaxVerifyResultDTO.InvoiceItem invoiceDetail, @MappingTarget InvoiceItemDto invoiceItemDto) {
        if (StringUtils.isNotBlank(invoiceDetail.getUnitPrice())) {
            invoiceItemDto.setUnitPrice(new BigDecimal(invoiceDetail.getUnitPrice()));
        }
        if (StringUtils.isNotBlank(invoiceDetail.getQuantity())) {
            invoiceItemDto.setQuantity(new BigDecimal(invoiceDetail.getQuantity()));
        }
    }

    // Shifts codes "0" through "3" up by one, so "2" becomes "3". An empty string, null or any
    // unknown code gives "0"; HashMap accepts a null lookup key and falls to the default.
    @Named("mapTaxRateType")
    default String mapTaxRateType(String zeroTax) {
        Map<String, String> map = Maps.newHashMapWithExpectedSize(5);
        //不征税	 1	        0
        //免税	     2   	    1
        //税率=0	 3   	    2
        //适用税率	 4   	    3
        map.put("0", "1");
        map.put("1", "2");
        map.put("2", "3");
        map.put("3", "4");
        //空值及未知情况均映射为0
        map.put("", "0");
        return map.getOrDefault(zeroTax, "0");
    }


    // Formats the LocalDateTime paper date back into a string with the same DATE_FORMAT_YYYYMMDD
    // used when parsing in toInvoiceMain.
    @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateStrByFormat(invoiceMainDto.getPaperDrewDate(),DateUtil.DATE_FORMAT_YYYYMMDD))")
    AutoVerifyRequestDTO toAutoVerifyRequestDTO(InvoiceMainDto invoiceMainDto);
}
