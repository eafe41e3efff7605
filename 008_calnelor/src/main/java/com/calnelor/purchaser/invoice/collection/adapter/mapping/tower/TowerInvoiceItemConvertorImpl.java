/*
 * Converts one line item from the tower source into the application's InvoiceItemDto. Amount-like
 * strings pass through mapAmount and are parsed into BigDecimal, and descriptive and tax-code
 * fields are copied as they are. The tax rate type becomes a string, and the two toll dates are
 * parsed from a compact year-month-day pattern. After every direct copy, updateItem receives both
 * objects so it can adjust the filled target last.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class TowerInvoiceItemConvertorImpl implements TowerInvoiceItemConvertor {

    @Override
    public InvoiceItemDto mapItem(final TowerInvoiceItemDto towerInvoiceItemDto) {
        // A null source yields a null item rather than an empty one, so a caller mapping a list
        // gets null entries back for null inputs.
        if (towerInvoiceItemDto == null) {
            return null;
        }

        InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

        // Each amount is mapped only when the source string is non-null, so a null leaves the
        // target field unset. Any non-null string goes through mapAmount, and the text it returns
        // must be a valid BigDecimal or the constructor throws NumberFormatException.
        if (towerInvoiceItemDto.getAmountWithoutTax() != null) {
            invoiceItemDto.setAmountWithoutTax(new BigDecimal(mapAmount(towerInvoiceItemDto.getAmountWithoutTax())));
        }
        if (towerInvoiceItemDto.getTaxAmount() != null) {
            invoiceItemDto.setTaxAmount(new BigDecimal(mapAmount(towerInvoiceItemDto.getTaxAmount())));
        }
        if (towerInvoiceItemDto.getAmountWithTax() != null) {
            invoiceItemDto.setAmountWithTax(new BigDecimal(mapAmount(towerInvoiceItemDto.getAmountWithTax())));
        }
        if (towerInvoiceItemDto.getDiscountWithoutTax() != null) {
            invoiceItemDto.setDiscountWithoutTax(new BigDecimal(mapAmount(towerInvoiceItemDto.getDiscountWithoutTax())));
        }
        if (towerInvoiceItemDto.getDiscountTax() != null) {
            invoiceItemDto.setDiscountTax(new BigDecimal(mapAmount(towerInvoiceItemDto.getDiscountTax())));
        }
        if (towerInvoiceItemDto.getDiscountWithTax() != null) {
            invoiceItemDto.setDiscountWithTax(new BigDecimal(mapAmount(towerInvoiceItemDto.getDiscountWithTax())));
        }
        if (towerInvoiceItemDto.getDiscountRate() != null) {
            invoiceItemDto.setDiscountRate(new BigDecimal(mapAmount(towerInvoiceItemDto.getDiscountRate())));
        }
        if (towerInvoiceItemDto.getTaxDedunction() != null) {
            invoiceItemDto.setTaxDedunction(new BigDecimal(mapAmount(towerInvoiceItemDto.getTaxDedunction())));
        }
        // Quantity, tax rate and unit price are copied without mapAmount, so they keep whatever
        // precision and form the source gives them.
        invoiceItemDto.setCargoCode(towerInvoiceItemDto.getCargoCode());
        invoiceItemDto.setCargoName(towerInvoiceItemDto.getCargoName());
        invoiceItemDto.setItemSpec(towerInvoiceItemDto.getItemSpec());
        invoiceItemDto.setQuantityUnit(towerInvoiceItemDto.getQuantityUnit());
        invoiceItemDto.setQuantity(towerInvoiceItemDto.getQuantity());
        invoiceItemDto.setTaxRate(towerInvoiceItemDto.getTaxRate());
        invoiceItemDto.setUnitPrice(towerInvoiceItemDto.getUnitPrice());
        // String.valueOf on a null would give the text "null", so the check keeps the target field
        // null instead.
        if (towerInvoiceItemDto.getTaxRateType() != null) {
            invoiceItemDto.setTaxRateType(String.valueOf(towerInvoiceItemDto.getTaxRateType()));
        }
        invoiceItemDto.setPlateNumber(towerInvoiceItemDto.getPlateNumber());
        invoiceItemDto.setVehicleType(towerInvoiceItemDto.getVehicleType());
        invoiceItemDto.setTaxItem(towerInvoiceItemDto.getTaxItem());
        invoiceItemDto.setGoodsNoVer(towerInvoiceItemDto.getGoodsNoVer());
        invoiceItemDto.setGoodsTaxNo(towerInvoiceItemDto.getGoodsTaxNo());
        invoiceItemDto.setGoodsErpNo(towerInvoiceItemDto.getGoodsErpNo());
        invoiceItemDto.setTaxPreFlag(towerInvoiceItemDto.getTaxPreFlag());
        invoiceItemDto.setTaxPreContent(towerInvoiceItemDto.getTaxPreContent());
        invoiceItemDto.setDiscountFlag(towerInvoiceItemDto.getDiscountFlag());
        invoiceItemDto.setPriceMethod(towerInvoiceItemDto.getPriceMethod());
        // Both toll dates are read as four-digit year, two-digit month and two-digit day with no
        // separators. How empty or malformed text is handled is up to DateUtil.
        invoiceItemDto.setTollStartDate(DateUtil.getLocalDateTime(towerInvoiceItemDto.getTollStartDate(), "yyyyMMdd"));
        invoiceItemDto.setTollEndDate(DateUtil.getLocalDateTime(towerInvoiceItemDto.getTollEndDate(), "yyyyMMdd"));
        // This runs after all the copies above, so whatever updateItem writes overrides the direct
        // mapping.
        updateItem(towerInvoiceItemDto, invoiceItemDto);

        return invoiceItemDto;
    }

}
