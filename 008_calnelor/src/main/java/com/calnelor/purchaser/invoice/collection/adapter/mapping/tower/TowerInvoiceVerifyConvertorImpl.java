/*
 * Provides the Spring bean for TowerInvoiceVerifyConvertor. mapVerify returns null for null input.
 * Otherwise it copies the creator and updater ids, parsed from strings to long, plus the updater
 * name, and then calls updateVerify on the same target.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;

import org.springframework.stereotype.Component;

@Component
public class TowerInvoiceVerifyConvertorImpl implements TowerInvoiceVerifyConvertor {
    @Override
    public InvoiceVerifyDto mapVerify(TowerInvoiceMainDto towerInvoiceMainDto) {
        if (towerInvoiceMainDto == null) {
            return null;
        }

        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

        // Long.parseLong throws NumberFormatException for a non-numeric id. A null id is skipped
        // and leaves the field unset.
        if (towerInvoiceMainDto.getCreateUserId() != null) {
            invoiceVerifyDto.setCreateUserId(Long.parseLong(towerInvoiceMainDto.getCreateUserId()));
        }
        if (towerInvoiceMainDto.getUpdateUserId() != null) {
            invoiceVerifyDto.setUpdateUserId(Long.parseLong(towerInvoiceMainDto.getUpdateUserId()));
        }
        invoiceVerifyDto.setUpdateUserName(towerInvoiceMainDto.getUpdateUserName());

        // The hook runs last, so its verify fields and data status override anything set above.
        updateVerify(towerInvoiceMainDto, invoiceVerifyDto);

        return invoiceVerifyDto;
    }
}
