/*
 * Implements mapRecog as a Spring component. It returns null only when all three arguments are
 * null. Otherwise it copies user ids and the updater name from the header, sets URL, sheet and the
 * two constant "1" values, and finally calls updateRecog on the target.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;

import org.springframework.stereotype.Component;

@Component
public class TowerInvoiceRecogConvertorImpl implements TowerInvoiceRecogConvertor {

    @Override
    public InvoiceRecogDto mapRecog(final TowerInvoiceMainDto towerInvoiceMainDto, final String invoiceUrl, final String recogSheet) {
        // Any one non-null argument is enough to build a result.
        if (towerInvoiceMainDto == null && invoiceUrl == null && recogSheet == null) {
            return null;
        }

        InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();

        // User ids are parsed with Long.parseLong, so non-numeric text throws
        // NumberFormatException.
        if (towerInvoiceMainDto != null) {
            if (towerInvoiceMainDto.getCreateUserId() != null) {
                invoiceRecogDto.setCreateUserId(Long.parseLong(towerInvoiceMainDto.getCreateUserId()));
            }
            if (towerInvoiceMainDto.getUpdateUserId() != null) {
                invoiceRecogDto.setUpdateUserId(Long.parseLong(towerInvoiceMainDto.getUpdateUserId()));
            }
            invoiceRecogDto.setUpdateUserName(towerInvoiceMainDto.getUpdateUserName());
        }
        invoiceRecogDto.setRecogUrl(invoiceUrl);
        invoiceRecogDto.setRecogSheet(recogSheet);
        invoiceRecogDto.setRecogStatus("1");
        invoiceRecogDto.setFileOrigin("1");
        // Called after recogUrl is set because updateRecog derives the file type from it. It needs
        // a non-null header.
        updateRecog(towerInvoiceMainDto, invoiceRecogDto);

        return invoiceRecogDto;
    }

}
