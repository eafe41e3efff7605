/*
 * A Spring component implementing TowerInvoiceBusinessConvertor.mapBusiness by hand, with
 * field-by-field copies and type conversions. It calls the interface's updateBusiness hook last.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

/**
 * 业务信息映射impl
 */
@Component
public class TowerInvoiceBusinessConvertorImpl implements TowerInvoiceBusinessConvertor {

    @Override
    public InvoiceBusinessDto mapBusiness(TowerInvoiceMainDto towerInvoiceMainDto) {
        // A null source returns null before updateBusiness is reached, so its @NonNull parameter
        // check cannot fail from here.
        if (towerInvoiceMainDto == null) {
            return null;
        }

        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();
        // A null turnOutAmount is skipped. A blank one passes through mapAmount as "0" and becomes
        // BigDecimal zero.
        if (towerInvoiceMainDto.getTurnOutAmount() != null) {
            invoiceBusinessDto.setTurnOutAmount(new BigDecimal(mapAmount(towerInvoiceMainDto.getTurnOutAmount())));
        }
        if (towerInvoiceMainDto.getTurnOutStatus() != null) {
            invoiceBusinessDto.setTurnOutStatus(String.valueOf(towerInvoiceMainDto.getTurnOutStatus()));
        }
        if (towerInvoiceMainDto.getTurnOutType() != null) {
            invoiceBusinessDto.setTurnOutType(String.valueOf(towerInvoiceMainDto.getTurnOutType()));
        }
        // Null ids are skipped, but an empty or non-numeric id string makes Long.parseLong throw
        // NumberFormatException.
        if (towerInvoiceMainDto.getCreateUserId() != null) {
            invoiceBusinessDto.setCreateUserId(Long.parseLong(towerInvoiceMainDto.getCreateUserId()));
        }
        if (towerInvoiceMainDto.getUpdateUserId() != null) {
            invoiceBusinessDto.setUpdateUserId(Long.parseLong(towerInvoiceMainDto.getUpdateUserId()));
        }
        invoiceBusinessDto.setUpdateUserName(towerInvoiceMainDto.getUpdateUserName());
        if (towerInvoiceMainDto.getPurchaserCompanyId() != null) {
            invoiceBusinessDto.setPurchaserCompanyId(Long.parseLong(towerInvoiceMainDto.getPurchaserCompanyId()));
        }
        if (towerInvoiceMainDto.getSellerCompanyId() != null) {
            invoiceBusinessDto.setSellerCompanyId(Long.parseLong(towerInvoiceMainDto.getSellerCompanyId()));
        }
        // This copy is overwritten by updateBusiness, which sets redNotificationNo from the extend
        // map or to "".
        invoiceBusinessDto.setRedNotificationNo(towerInvoiceMainDto.getRedNotificationNo());
        invoiceBusinessDto.setTurnOutPeriod(DateUtil.getLocalDateTime(towerInvoiceMainDto.getTurnOutPeriod(), "yyyyMMdd"));

        // The hook must run after the field copies so that its defaults and extend-map values take
        // precedence.
        updateBusiness(towerInvoiceMainDto, invoiceBusinessDto);

        return invoiceBusinessDto;
    }
}
