/*
 * Maps seller-side sync records onto the application DTOs for invoice main data, business data,
 * line items and recognition data, using MapStruct. Plain field copies are declared with
 * annotations. The two @AfterMapping methods then patch each freshly built target: they fill
 * combined address and bank fields from their parts, flag negative invoices, extract issuer
 * details from the remark and override the status from the red flag. The named helpers
 * mapInvoiceStatus and mapTaxRateType translate code strings through small lookup tables, and
 * BaseMapper supplies the shared type conversions that the generated implementation calls.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.seller;

import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.seller.InvoiceSellerSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceColor;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IssueFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RedStatus;

import io.vavr.Tuple2;

import java.math.BigDecimal;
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
 * 发票卖方同步转换
 */
@Mapper(componentModel = "spring",
        uses = BaseMapper.class,
        imports = {DateUtil.class, InvoiceUtil.class})
public interface InvoiceSellerSyncConvertor {

    /**
     * 销方发票基本信息转换
     * @param sellerInvoiceMain 发票主数据
     * @return 发票application对象
     */
    @Mappings({
            // The id is ignored, so the target's identifier never comes from the sync payload. The
            // paper date text is parsed with the yyyyMMdd pattern, and the status goes through the
            // named lookup instead of a direct copy.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(sellerInvoiceMain.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceStatus" , source = "status", qualifiedByName = "mapInvoiceStatus"),
            @Mapping(target = "saleListFlag", source = "saleListFileFlag"),
            @Mapping(target = "invoiceRemark", source = "remark"),
            @Mapping(target = "purchaserBankNameAccount", source = "purchaserBankInfo"),
            @Mapping(target = "sellerBankNameAccount", source = "sellerBankInfo"),
    })
    InvoiceMainDto toInvoiceMain(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain);

    /**
     * 映射发票状态
     */
    @Named("mapInvoiceStatus")
    default String mapInvoiceStatus(@NonNull String status) {
        // Codes "1" and "3" through "8" pass through unchanged and "0" becomes "2". Any other
        // value, including "2" itself, falls back to "1", so "0" yields "2" and "9" yields "1".
        Map<String,String> map = Maps.newHashMapWithExpectedSize(8);
        map.put("1","1");
        map.put("3","3");
        map.put("4","4");
        map.put("5","5");
        map.put("6","6");
        map.put("7","7");
        map.put("8","8");
        map.put("0","2");
        return map.getOrDefault(status,"1");
    }

    /**
     * 更新基础信息
     */
    @AfterMapping
    default void update(@NonNull InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain,
                        @MappingTarget InvoiceMainDto invoiceMainDto) {
        // 未提供地址电话、开户行及账号时，由分项字段拼接
        String purchaserTel = sellerInvoiceMain.getPurchaserTel();
        String purchaserAddress = sellerInvoiceMain.getPurchaserAddress();
        String sellerAddress = sellerInvoiceMain.getSellerAddress();
        String sellerTel = sellerInvoiceMain.getSellerTel();
        // The combined field counts as missing only when it is empty, so a whitespace-only value
        // is kept. At least one part must be non-blank, and a null part adds nothing. Address "X
        // Road" with a null tel gives "X Road", and when both are present the address is followed
        // directly by the tel with no separator.
        if (StringUtils.isEmpty(sellerInvoiceMain.getPurchaserAddrTel())
                && (StringUtils.isNotBlank(purchaserTel) || StringUtils.isNotBlank(purchaserAddress))) {
            invoiceMainDto.setPurchaserAddrTel(StringUtils.defaultString(purchaserAddress) + StringUtils.defaultString(purchaserTel));
        }
        if (StringUtils.isEmpty(sellerInvoiceMain.getSellerAddrTel())
                && (StringUtils.isNotBlank(sellerAddress) || StringUtils.isNotBlank(sellerTel))) {
            invoiceMainDto.setSellerAddrTel(StringUtils.defaultString(sellerAddress) + StringUtils.defaultString(sellerTel));
        }

        String purchaserBankName = sellerInvoiceMain.getPurchaserBankName();
        String purchaserBankAccount = sellerInvoiceMain.getPurchaserBankAccount();
        String sellerBankName = sellerInvoiceMain.getSellerBankName();
        String sellerBankAccount = sellerInvoiceMain.getSellerBankAccount();
        // Bank fields follow the same rule, name first and then account, and they overwrite the
        // plain copy of the bank info that toInvoiceMain made.
        if (StringUtils.isEmpty(sellerInvoiceMain.getPurchaserBankInfo())
                && (StringUtils.isNotBlank(purchaserBankName) || StringUtils.isNotBlank(purchaserBankAccount))) {
            invoiceMainDto.setPurchaserBankNameAccount(StringUtils.defaultString(purchaserBankName) + StringUtils.defaultString(purchaserBankAccount));
        }
        if (StringUtils.isEmpty(sellerInvoiceMain.getSellerBankInfo())
                && (StringUtils.isNotBlank(sellerBankName) || StringUtils.isNotBlank(sellerBankAccount))) {
            invoiceMainDto.setSellerBankNameAccount(StringUtils.defaultString(sellerBankName) + StringUtils.defaultString(sellerBankAccount));
        }

        // 负数发票标记
        String amountWithTax = sellerInvoiceMain.getAmountWithTax();
        // Any amount below zero, such as "-120.50", makes the comparison return 1 and sets the
        // negative colour code. Zero or positive amounts leave the colour as mapped. Text that is
        // not a number makes the BigDecimal constructor throw NumberFormatException, which aborts
        // the whole mapping.
        if (StringUtils.isNotEmpty(amountWithTax) &&
                BigDecimal.ZERO.compareTo(new BigDecimal(amountWithTax)) > 0) {
            invoiceMainDto.setInvoiceColor(InvoiceColor._2.code());
        }

        // 从备注中解析开具方税号及名称
        Tuple2<String, String> tuple2 = InvoiceUtil.parseIssueByRemark(sellerInvoiceMain.getRemark());
        // The issue flag, tax number and name are set together only when both parsed parts are
        // non-blank, so a remark that yields just one of them changes nothing.
        if (StringUtils.isNotBlank(tuple2._1) && StringUtils.isNotBlank(tuple2._2)) {
            invoiceMainDto.setIssueFlag(IssueFlag._1.code());
            invoiceMainDto.setIssueTaxNo(tuple2._1);
            invoiceMainDto.setIssueName(tuple2._2);
        }

        // 红冲状态为 3、4 时同步更新发票状态
        Integer redFlag = sellerInvoiceMain.getRedFlag();
        // These checks run last, so a red flag matching either red-status code replaces whatever
        // invoiceStatus the status lookup produced. Any other flag keeps the mapped status.
        if (RedStatus._3.code().equals(GeneralUtil.toStringValue(redFlag,""))){
            invoiceMainDto.setInvoiceStatus(InvoiceStatus._3.code());
        }
        if (RedStatus._4.code().equals(GeneralUtil.toStringValue(redFlag,""))){
            invoiceMainDto.setInvoiceStatus(InvoiceStatus._4.code());
        }
    }

    /**
     * 发票业务单据信息转换
     * @param sellerInvoiceMain 发票主数据
     * @return 发票业务信息application对象
     */
    @Mappings({
            // Red flag and receipt status are copied as code strings with no lookup. The red time
            // is parsed with DateUtil's single-argument overload, not with the yyyyMMdd pattern
            // used for the paper date.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "signForStatus", source = "receiptStatus"),
            @Mapping(target = "bizOrderNo", source = "salesbillNo"),
            @Mapping(target = "redTime", expression = "java(DateUtil.getLocalDateTime(sellerInvoiceMain.getRedTime()))"),
            @Mapping(target = "redStatus", source = "redFlag"),
    })
    InvoiceBusinessDto toInvoiceBusiness(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain);

    /**
     * 销方发票明细
     */
    @Mapping(target = "id", ignore = true)
    List<InvoiceItemDto> toInvoiceItems(List<InvoiceSellerSyncDTO.SellerInvoiceItem> invoiceDetails);

    /**
     * 转换发票明细
     * @param invoiceDetail 发票明细信息
     */
    @Mappings({
            // unitPrice and quantity are ignored here because the source holds them as text;
            // updateInvoiceItem converts them afterwards.
            @Mapping(target = "taxRateType", source = "zeroTax", qualifiedByName = "mapTaxRateType"),
            @Mapping(target = "unitPrice", ignore = true),
            @Mapping(target = "quantity", ignore = true),
            @Mapping(target = "taxPreFlag", source = "taxPre"),
            @Mapping(target = "taxPreContent", source = "taxPreCon"),
    })
    InvoiceItemDto toInvoiceItem(InvoiceSellerSyncDTO.SellerInvoiceItem invoiceDetail);

    /**
     * 更新发票明细
     */
    @AfterMapping
    default void updateInvoiceItem(@NonNull InvoiceSellerSyncDTO.SellerInvoiceItem invoiceDetail,
                                   @MappingTarget InvoiceItemDto invoiceItemDto) {
        // 单价 和 数量 而项居然是 String 型
        if (StringUtils.isNotBlank(invoiceDetail.getUnitPrice())) {
            // Blank text leaves the target value null, and non-numeric text makes the BigDecimal
            // constructor throw NumberFormatException.
            invoiceItemDto.setUnitPrice(new BigDecimal(invoiceDetail.getUnitPrice()));
        }
        if (StringUtils.isNotBlank(invoiceDetail.getQuantity())) {
            invoiceItemDto.setQuantity(new BigDecimal(invoiceDetail.getQuantity()));
        }
    }

    /**
     * 映射税率类型
     */
    @Named("mapTaxRateType")
    default String mapTaxRateType(String zeroTax) {
        // Source codes "0" to "3" each shift up by one, to "1" to "4". The empty string, null and
        // any unknown code all map to "0", so the explicit "" entry only restates the default.
        final Map<String,String> map = Maps.newHashMapWithExpectedSize(5);
        map.put("0","1");
        map.put("1","2");
        map.put("2","3");
        map.put("3","4");
        map.put("","0"); // 空
        return map.getOrDefault(zeroTax,"0");
    }

    /**
     * 转换发票识别信息
     */
    @Mapping(target = "id", ignore = true)
    InvoiceRecogDto toInvoiceRecog(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain);

}
