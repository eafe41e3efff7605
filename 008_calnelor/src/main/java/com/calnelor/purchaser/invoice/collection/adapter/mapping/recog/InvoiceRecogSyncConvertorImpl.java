/*
 * Turns one recognition-sync invoice payload into the separate DTOs the collection application
 * uses: invoice header, recognition record, business record, verification record, line items, and
 * company info for the owning org. Each to* method reads the same RecogInvoiceMain on its own and
 * never uses another method's output, so callers may invoke any subset in any order. Money fields
 * all pass through the shared BaseMapper.mapDecimal. Tenant and org ids arrive as strings: the DTO
 * builders parse them to Long, while toCompanyInfo copies them unparsed.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.recog;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.InvoiceRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose only dependency, BaseMapper, is injected through the constructor.
 */
@Component
public class InvoiceRecogSyncConvertorImpl implements InvoiceRecogSyncConvertor {

    /**
     * Shared decimal converter for every amount field in header, business and item conversions;
     * final, so it is set once by the constructor.
     */
    private final BaseMapper baseMapper;

    @Autowired
    public InvoiceRecogSyncConvertorImpl(BaseMapper baseMapper) {
        this.baseMapper = baseMapper;
    }

    @Override
    public InvoiceMainDto toInvoiceMain(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain) {
        // A null payload yields null rather than an empty DTO, so callers must null-check the
        // result.
        if (recogInvoiceMain == null) {
            return null;
        }

        InvoiceMainDto entity = new InvoiceMainDto();

        entity.setInvoiceType(mapInvoiceType(recogInvoiceMain.getInvoiceType()));
        entity.setAreaCode(recogInvoiceMain.getDqCode());
        entity.setAreaName(recogInvoiceMain.getDqName());
        entity.setIssueFlag(recogInvoiceMain.getIsReplace());
        entity.setInvoiceRemark(recogInvoiceMain.getRemark());
        entity.setSaleListFlag(recogInvoiceMain.getIsSalesList());
        entity.setPurchaserBankNameAccount(recogInvoiceMain.getPurchaserBankInfo());
        entity.setSellerBankNameAccount(recogInvoiceMain.getSellerBankInfo());
        entity.setInvoiceNo(recogInvoiceMain.getInvoiceNo());
        entity.setInvoiceCode(recogInvoiceMain.getInvoiceCode());
        // All three header amounts use the same mapDecimal conversion, so they come out in one
        // numeric form.
        entity.setAmountWithoutTax(this.baseMapper.mapDecimal(recogInvoiceMain.getAmountWithoutTax()));
        entity.setTaxAmount( this.baseMapper.mapDecimal(recogInvoiceMain.getTaxAmount()));
        entity.setAmountWithTax( this.baseMapper.mapDecimal(recogInvoiceMain.getAmountWithTax()));
        entity.setPurchaserName(recogInvoiceMain.getPurchaserName());
        entity.setPurchaserTaxNo(recogInvoiceMain.getPurchaserTaxNo());
        entity.setSellerName(recogInvoiceMain.getSellerName());
        entity.setSellerTaxNo(recogInvoiceMain.getSellerTaxNo());
        entity.setMachineCode(recogInvoiceMain.getMachineCode());
        entity.setCheckCode(recogInvoiceMain.getCheckCode());
        entity.setCipherText(recogInvoiceMain.getCipherText());
        entity.setCashierName(recogInvoiceMain.getCashierName());
        entity.setCheckerName(recogInvoiceMain.getCheckerName());
        entity.setInvoicerName(recogInvoiceMain.getInvoicerName());
        entity.setPurchaserAddrTel(recogInvoiceMain.getPurchaserAddrTel());
        entity.setSellerAddrTel(recogInvoiceMain.getSellerAddrTel());
        entity.setOriginInvoiceNo(recogInvoiceMain.getOriginInvoiceNo());
        entity.setOriginInvoiceCode(recogInvoiceMain.getOriginInvoiceCode());
        entity.setSpecialInvoiceFlag(recogInvoiceMain.getSpecialInvoiceFlag());

        // The guard only covers a missing id, which leaves tenantId unset; Long.parseLong still
        // throws NumberFormatException for an empty or non-numeric string, aborting the whole
        // conversion.
        if (recogInvoiceMain.getTenantId() != null) {
            entity.setTenantId(Long.parseLong(recogInvoiceMain.getTenantId()));
        }
        entity.setTenantCode(recogInvoiceMain.getTenantCode());
        if (recogInvoiceMain.getOrgId() != null) {
            entity.setOrgId(Long.parseLong(recogInvoiceMain.getOrgId()));
        }
        entity.setInvoiceStatus(recogInvoiceMain.getInvoiceStatus());

        /*全电发票号码*/
        entity.setAllElectricInvoiceNo(recogInvoiceMain.getAllElectricInvoiceNo());
        /*纸质发票开票日期*/
        entity.setPaperDrewDate(DateUtil.getLocalDateTime(recogInvoiceMain.getPaperDrewDate(), "yyyyMMdd"));

        // Runs after every direct copy above, so any field it sets takes precedence over those
        // assignments.
        updateMain(recogInvoiceMain, entity);

        return entity;
    }

    @Override
    public InvoiceRecogDto toInvoiceRecog(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain) {
        if (recogInvoiceMain == null) {
            return null;
        }

        InvoiceRecogDto entity = new InvoiceRecogDto();

        entity.setRecogUserName(recogInvoiceMain.getScanUserName());
        entity.setRecogSheet(recogInvoiceMain.getInvoiceSheet());
        // Derived from the collection flag through updateRecogStatus, the same derivation
        // toInvoiceBusiness uses, so both records get the status from one rule.
        entity.setRecogStatus( updateRecogStatus(recogInvoiceMain.getIsCollection()));

        if (recogInvoiceMain.getOrgId() != null) {
            entity.setOrgId(Long.parseLong(recogInvoiceMain.getOrgId()));
        }
        if (recogInvoiceMain.getTenantId() != null) {
            entity.setTenantId(Long.parseLong(recogInvoiceMain.getTenantId()));
        }
        entity.setTenantCode(recogInvoiceMain.getTenantCode());
        // User id and image id go through GeneralUtil.toLongValue with null as the second
        // argument, unlike tenant and org ids, which use Long.parseLong.
        entity.setRecogUserId(GeneralUtil.toLongValue(recogInvoiceMain.getScanUserId(), null));
        // Scan time arrives as a timestamp and is converted by timestamp, unlike the
        // pattern-parsed paper date in toInvoiceMain.
        entity.setRecogTime(DateUtil.getLocalDateTimeByTimestamp(recogInvoiceMain.getScanTime()));
        entity.setRecogId(GeneralUtil.toLongValue(recogInvoiceMain.getImageId(), null));
        // Fixed value written on every recognition record built here, whatever the payload holds.
        entity.setFileOrigin("1");

        return entity;
    }

    @Override
    public InvoiceBusinessDto toInvoiceBusiness(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain) {
        if (recogInvoiceMain == null) {
            return null;
        }

        InvoiceBusinessDto entity = new InvoiceBusinessDto();

        entity.setRecogStatus( updateRecogStatus(recogInvoiceMain.getIsCollection()));
        entity.setRecogUserName(recogInvoiceMain.getScanUserName());
        // The payload's bill code becomes the recognition order number.
        entity.setRecogOrderNo(recogInvoiceMain.getBillCode());
        entity.setRecogSheet(recogInvoiceMain.getInvoiceSheet());
        if (recogInvoiceMain.getOrgId() != null) {
            entity.setOrgId(Long.parseLong(recogInvoiceMain.getOrgId()));
        }
        entity.setChargeUpStatus(recogInvoiceMain.getChargeUpStatus());
        entity.setChargeUpNo(recogInvoiceMain.getChargeUpNo());
        if (recogInvoiceMain.getTenantId() != null) {
            entity.setTenantId(Long.parseLong(recogInvoiceMain.getTenantId()));
        }
        entity.setTenantCode(recogInvoiceMain.getTenantCode());
        entity.setInvoiceBusinessType(recogInvoiceMain.getInvoiceBusinessType());
        entity.setOrgCode(recogInvoiceMain.getOrgCode());
        // Charge-up amount uses the same mapDecimal conversion as the invoice amounts.
        entity.setChargeUpAmount(this.baseMapper.mapDecimal(recogInvoiceMain.getChargeUpAmount()));
        entity.setInvoiceCategory(recogInvoiceMain.getInvoiceCategory());
        entity.setAreaType(recogInvoiceMain.getAreaType());
        entity.setRecogBatchNo(recogInvoiceMain.getRecogBatchNo());
        entity.setPurchaserExternalCode(recogInvoiceMain.getPurchaserExternalCode());
        entity.setSellerExternalCode(recogInvoiceMain.getSellerExternalCode());
        entity.setOrgName(recogInvoiceMain.getOrgName());
        entity.setSystemSource(recogInvoiceMain.getSystemSource());
        entity.setFunctionGroup(recogInvoiceMain.getFunctionGroup());
        entity.setRecogUserId(GeneralUtil.toLongValue(recogInvoiceMain.getScanUserId(), null));
        // Applied after all direct copies, so anything it sets overrides the assignments above.
        updateInvoiceBusiness(recogInvoiceMain, entity);

        return entity;
    }

    @Override
    public InvoiceVerifyDto toInvoiceVerify(InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain) {
        if (recogInvoiceMain == null) {
            return null;
        }

        InvoiceVerifyDto entity = new InvoiceVerifyDto();

        // Only the status is translated, through mapVerifyStatus; remark and sign status are
        // copied unchanged.
        entity.setVerifyStatus(mapVerifyStatus(recogInvoiceMain.getCheckStatus()));
        entity.setVerifyRemark(recogInvoiceMain.getCheckRemark());
        entity.setVerifySignStatus(recogInvoiceMain.getCheckSignStatus());

        if (recogInvoiceMain.getTenantId() != null) {
            entity.setTenantId(Long.parseLong(recogInvoiceMain.getTenantId()));
        }
        entity.setTenantCode(recogInvoiceMain.getTenantCode());
        if (recogInvoiceMain.getOrgId() != null) {
            entity.setOrgId(Long.parseLong(recogInvoiceMain.getOrgId()));
        }

        return entity;
    }

    @Override
    public List<InvoiceItemDto> toInvoiceItems(List<InvoiceRecogSyncDTO.RecogInvoiceItem> recogInvoiceItems) {
        // A null list gives null, not an empty list; an empty list gives an empty list.
        if (recogInvoiceItems == null) {
            return null;
        }

        // Presized to the input; the loop keeps input order and count, and a null element becomes
        // a null entry because toInvoiceItem returns null for it.
        List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>(recogInvoiceItems.size());
        for (InvoiceRecogSyncDTO.RecogInvoiceItem recogInvoiceItem : recogInvoiceItems) {
            list.add(toInvoiceItem(recogInvoiceItem));
        }

        return list;
    }

    @Override
    public InvoiceItemDto toInvoiceItem(InvoiceRecogSyncDTO.RecogInvoiceItem invoiceDetail) {
        if (invoiceDetail == null) {
            return null;
        }

        InvoiceItemDto item = new InvoiceItemDto();

        item.setCargoName(invoiceDetail.getCargoName());
        item.setItemSpec(invoiceDetail.getItemSpec());
        item.setQuantityUnit(invoiceDetail.getQuantityUnit());
        item.setTaxRate(invoiceDetail.getTaxRate());
        item.setTaxAmount(this.baseMapper.mapDecimal(invoiceDetail.getTaxAmount()));
        item.setAmountWithoutTax(this.baseMapper.mapDecimal(invoiceDetail.getAmountWithoutTax()));
        item.setAmountWithTax(this.baseMapper.mapDecimal(invoiceDetail.getAmountWithTax()));
        item.setRowNum(invoiceDetail.getRowNum());
        // Runs after the direct field copies, so any field it writes takes precedence over them.
        updateInvoiceItem(invoiceDetail, item);

        return item;
    }

    @Override
    public void toCompanyInfo(CompanyInfoDTO companyInfoDTO, InvoiceRecogSyncDTO.RecogInvoiceMain recogInvoiceMain) {
        // With no payload the target is left untouched; otherwise companyInfoDTO must be non-null,
        // or the first setter throws NullPointerException.
        if (recogInvoiceMain == null) {
            return;
        }
        // Both id and orgId receive the org id string as is, with no parsing, so a malformed id
        // cannot throw here as it would in the DTO builders.
        companyInfoDTO.setId(recogInvoiceMain.getOrgId());
        companyInfoDTO.setOrgId(recogInvoiceMain.getOrgId());
        companyInfoDTO.setOrgCode(recogInvoiceMain.getOrgCode());
        companyInfoDTO.setOrgName(recogInvoiceMain.getOrgName());

        companyInfoDTO.setTenantId(recogInvoiceMain.getTenantId());
        companyInfoDTO.setTenantCode(recogInvoiceMain.getTenantCode());

    }
}
