/*
 * A Spring component that implements mapAuth with null-guarded field copies and then calls the
 * interface's updateAuth on the filled target, so the nested-map rules always run last.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

@Component
public class TowerInvoiceAuthConvertorImpl implements TowerInvoiceAuthConvertor {

    @Override
    public InvoiceAuthDto mapAuth(TowerInvoiceMainDto towerInvoiceMainDto) {
        // A null source returns null before updateAuth is called, so updateAuth's NonNull
        // parameter is never hit from here.
        if (towerInvoiceMainDto == null) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        if (towerInvoiceMainDto.getEffectiveTaxAmount() != null) {
            // mapAmount rounds the string before conversion, so "12.345" is stored as 12.35 and a
            // blank string becomes zero.
            invoiceAuthDto.setEffectiveTaxAmount(new BigDecimal(mapAmount(towerInvoiceMainDto.getEffectiveTaxAmount())));
        }
        if (towerInvoiceMainDto.getAuthStyle() != null) {
            invoiceAuthDto.setAuthStyle(String.valueOf(towerInvoiceMainDto.getAuthStyle()));
        }
        if (towerInvoiceMainDto.getAuthUse() != null) {
            invoiceAuthDto.setAuthUse(String.valueOf(towerInvoiceMainDto.getAuthUse()));
        }
        if (towerInvoiceMainDto.getCreateUserId() != null) {
            // Long.parseLong throws NumberFormatException on a non-numeric or blank id.
            invoiceAuthDto.setCreateUserId(Long.parseLong(towerInvoiceMainDto.getCreateUserId()));
        }
        if (towerInvoiceMainDto.getUpdateUserId() != null) {
            invoiceAuthDto.setUpdateUserId(Long.parseLong(towerInvoiceMainDto.getUpdateUserId()));
        }
        invoiceAuthDto.setUpdateUserName(towerInvoiceMainDto.getUpdateUserName());

        invoiceAuthDto.setCheckTime(DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getCheckTime(), DateUtil.DATEMSEL19_PATTERN));
        invoiceAuthDto.setAuthRequestTime(DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getCheckTime(), DateUtil.DATEMSEL19_PATTERN));
        invoiceAuthDto.setAuthTaxPeriod(DateUtil.getLocalDateTime(towerInvoiceMainDto.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM));

        // This call must stay after the copies, because updateAuth overwrites authStyle for
        // checkWay 1 or 2 and sets the status and ledger fields.
        updateAuth(towerInvoiceMainDto,invoiceAuthDto);

        return invoiceAuthDto;
    }
}
