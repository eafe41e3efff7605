/*
 * Implements NcpInvoiceSyncConvertor with explicit setter calls. Each conversion returns null for
 * a null input. Otherwise it builds a new DTO, copies fields one by one, parses date strings
 * through DateUtil and converts amounts through the injected BaseMapper. It then calls the
 * interface's after-mapping hook last, which is what lets the hook's defaults and overrides win
 * over the plain copies.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NcpInvoiceSyncConvertorImpl implements NcpInvoiceSyncConvertor {

    /**
     * Injected through the constructor and used only for mapDecimal on the two amount fields.
     */
    private final BaseMapper baseMapper;

    @Autowired
    public NcpInvoiceSyncConvertorImpl(BaseMapper baseMapper) {
        this.baseMapper = baseMapper;
    }

    @Override
    public InvoiceMainDto toInvoiceMain(NcpInvoiceSyncDTO ncpInvoiceSyncDTO) {
        // A null source returns here, before updateInvoiceMain is reached, so the hook's @NonNull
        // parameter is never handed null from this path.
        if (ncpInvoiceSyncDTO == null) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        invoiceMainDto.setPurchaserName(ncpInvoiceSyncDTO.getBuyerName());
        invoiceMainDto.setPurchaserTaxNo(ncpInvoiceSyncDTO.getBuyerTaxNo());
        invoiceMainDto.setAllElectricInvoiceNo(ncpInvoiceSyncDTO.getQdInvoiceNo());
        invoiceMainDto.setInvoiceStatus(mapInvoiceStatus(ncpInvoiceSyncDTO.getStatus()));
        // invoiceNo and invoiceCode are copied raw here and may be replaced by updateInvoiceMain
        // below.
        invoiceMainDto.setInvoiceNo(ncpInvoiceSyncDTO.getInvoiceNo());
        invoiceMainDto.setInvoiceCode(ncpInvoiceSyncDTO.getInvoiceCode());
        invoiceMainDto.setInvoiceType(ncpInvoiceSyncDTO.getInvoiceType());
        invoiceMainDto.setAmountWithoutTax(baseMapper.mapDecimal(ncpInvoiceSyncDTO.getAmountWithoutTax()));
        invoiceMainDto.setTaxAmount(baseMapper.mapDecimal(ncpInvoiceSyncDTO.getTaxAmount()));
        invoiceMainDto.setSellerName(ncpInvoiceSyncDTO.getSellerName());
        invoiceMainDto.setSellerTaxNo(ncpInvoiceSyncDTO.getSellerTaxNo());
        // Parsed with the year-month-day pattern; handling of blank or malformed text is left to
        // DateUtil.
        invoiceMainDto.setPaperDrewDate(DateUtil.getLocalDateTime(ncpInvoiceSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD));

        // Must stay after all setters. Called earlier, its adjustments would be overwritten by the
        // raw copies.
        updateInvoiceMain(ncpInvoiceSyncDTO, invoiceMainDto);

        return invoiceMainDto;
    }

    @Override
    public InvoiceAuthDto toInvoiceAuth(NcpInvoiceSyncDTO ncpInvoiceSyncDTO) {
        if (ncpInvoiceSyncDTO == null) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        // The raw handle flag is stored first, then defaulted or remapped by updateInvoiceAuth.
        invoiceAuthDto.setNcpHandleStatus(ncpInvoiceSyncDTO.getHandleFlag());
        invoiceAuthDto.setNcpHandleRemark(ncpInvoiceSyncDTO.getHandleRemark());
        invoiceAuthDto.setNcpHandleType(ncpInvoiceSyncDTO.getHandleType());
        invoiceAuthDto.setNcpManageStatus(ncpInvoiceSyncDTO.getManageStatus());
        invoiceAuthDto.setNcpType(ncpInvoiceSyncDTO.getNcpType());
        // Handle time uses a different pattern from paperDrewDate in toInvoiceMain.
        invoiceAuthDto.setNcpHandleTime(DateUtil.getLocalDateTime(ncpInvoiceSyncDTO.getHandleTime(), DateUtil.DATEMSEL19_PATTERN));

        // Same ordering rule: the hook must follow every setter so its defaults replace blank
        // copies.
        updateInvoiceAuth(ncpInvoiceSyncDTO, invoiceAuthDto);

        return invoiceAuthDto;
    }
}
