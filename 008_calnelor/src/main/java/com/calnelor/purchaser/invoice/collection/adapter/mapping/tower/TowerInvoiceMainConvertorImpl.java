/*
 * Implements mapMain as a Spring component that copies the tower header into a new InvoiceMainDto
 * field by field. The three totals are rounded through the interface's mapAmount, user ids are
 * parsed to long and the invoice color becomes a string. The paper drawing date is parsed, then
 * updateMain sets type, status and the phoenixPurchaser-derived fields on the filled target.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class TowerInvoiceMainConvertorImpl implements TowerInvoiceMainConvertor {

    @Override
    public InvoiceMainDto mapMain(final TowerInvoiceMainDto towerInvoiceMainDto) {
        if (towerInvoiceMainDto == null) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        // A null total stays null on the target, while a blank one becomes zero through mapAmount.
        // For example, " " gives "0" and then BigDecimal 0, and "100.005" gives 100.01.
        if (towerInvoiceMainDto.getAmountWithoutTax() != null) {
            invoiceMainDto.setAmountWithoutTax(new BigDecimal(mapAmount(towerInvoiceMainDto.getAmountWithoutTax())));
        }
        if (towerInvoiceMainDto.getTaxAmount() != null) {
            invoiceMainDto.setTaxAmount(new BigDecimal(mapAmount(towerInvoiceMainDto.getTaxAmount())));
        }
        if (towerInvoiceMainDto.getAmountWithTax() != null) {
            invoiceMainDto.setAmountWithTax(new BigDecimal(mapAmount(towerInvoiceMainDto.getAmountWithTax())));
        }
        // The tower remark lands in invoiceRemark, matching the source mapping declared on the
        // interface.
        invoiceMainDto.setInvoiceRemark(towerInvoiceMainDto.getRemark());
        invoiceMainDto.setInvoiceNo(towerInvoiceMainDto.getInvoiceNo());
        invoiceMainDto.setInvoiceCode(towerInvoiceMainDto.getInvoiceCode());
        invoiceMainDto.setPurchaserName(towerInvoiceMainDto.getPurchaserName());
        invoiceMainDto.setPurchaserTaxNo(towerInvoiceMainDto.getPurchaserTaxNo());
        invoiceMainDto.setSellerName(towerInvoiceMainDto.getSellerName());
        invoiceMainDto.setSellerTaxNo(towerInvoiceMainDto.getSellerTaxNo());
        invoiceMainDto.setMachineCode(towerInvoiceMainDto.getMachineCode());
        invoiceMainDto.setCheckCode(towerInvoiceMainDto.getCheckCode());
        invoiceMainDto.setCipherText(towerInvoiceMainDto.getCipherText());
        invoiceMainDto.setCashierName(towerInvoiceMainDto.getCashierName());
        invoiceMainDto.setCheckerName(towerInvoiceMainDto.getCheckerName());
        invoiceMainDto.setInvoicerName(towerInvoiceMainDto.getInvoicerName());
        invoiceMainDto.setPurchaserAddrTel(towerInvoiceMainDto.getPurchaserAddrTel());
        invoiceMainDto.setPurchaserBankNameAccount(towerInvoiceMainDto.getPurchaserBankNameAccount());
        invoiceMainDto.setSellerAddrTel(towerInvoiceMainDto.getSellerAddrTel());
        invoiceMainDto.setSellerBankNameAccount(towerInvoiceMainDto.getSellerBankNameAccount());
        // User ids arrive as strings. Long.parseLong throws NumberFormatException on blank or
        // non-numeric text, which aborts the whole mapping.
        if (towerInvoiceMainDto.getCreateUserId() != null) {
            invoiceMainDto.setCreateUserId(Long.parseLong(towerInvoiceMainDto.getCreateUserId()));
        }
        if (towerInvoiceMainDto.getUpdateUserId() != null) {
            invoiceMainDto.setUpdateUserId(Long.parseLong(towerInvoiceMainDto.getUpdateUserId()));
        }
        invoiceMainDto.setUpdateUserName(towerInvoiceMainDto.getUpdateUserName());
        // The guard keeps a null color null instead of turning it into the text "null".
        if (towerInvoiceMainDto.getInvoiceColor() != null) {
            invoiceMainDto.setInvoiceColor(String.valueOf(towerInvoiceMainDto.getInvoiceColor()));
        }
        invoiceMainDto.setPurchaserAddress(towerInvoiceMainDto.getPurchaserAddress());
        invoiceMainDto.setPurchaserTel(towerInvoiceMainDto.getPurchaserTel());
        invoiceMainDto.setPurchaserBankName(towerInvoiceMainDto.getPurchaserBankName());
        invoiceMainDto.setPurchaserBankAccount(towerInvoiceMainDto.getPurchaserBankAccount());
        invoiceMainDto.setSellerAddress(towerInvoiceMainDto.getSellerAddress());
        invoiceMainDto.setSellerTel(towerInvoiceMainDto.getSellerTel());
        invoiceMainDto.setSellerBankName(towerInvoiceMainDto.getSellerBankName());
        invoiceMainDto.setSellerBankAccount(towerInvoiceMainDto.getSellerBankAccount());
        // Uses the same year-month-day pattern with no separators as the interface's expression.
        invoiceMainDto.setPaperDrewDate(DateUtil.getLocalDateTime(towerInvoiceMainDto.getPaperDrewDate(), "yyyyMMdd"));
        // This call must stay last. updateMain overwrites invoiceType, specialInvoiceFlag,
        // invoiceStatus and dataStatus, and it reads invoiceType from the target when deciding the
        // special flag.
        updateMain(towerInvoiceMainDto, invoiceMainDto);

        return invoiceMainDto;
    }

}
