/*
 * Converts an invoice view entity and its published line items into the DTOs sent to the tower
 * side. toInvoiceTower copies header fields one by one, sends coded fields through the map*
 * helpers, and turns date values into strings with fixed patterns. It then hands the built DTO to
 * updateInvoiceMain. toInvoiceDetails walks a list and calls toInvoiceDetail for each item; that
 * method copies the line fields, formats the toll dates and finishes with updateInvoiceDetail. The
 * class holds no fields of its own.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.InvoicePurchaserItemDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.PurchaserInvoiceDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so callers receive it through the InvoiceTowerPushMapper
 * interface rather than constructing it.
 */
@Component
public class InvoiceTowerPushMapperImpl implements InvoiceTowerPushMapper {

    @Override
    public PurchaserInvoiceDTO toInvoiceTower(InvoiceView invoice) {
        // A null view yields null, not an empty DTO, so callers have to null-check the result
        // before pushing it.
        if ( invoice == null ) {
            return null;
        }

        PurchaserInvoiceDTO purchaserInvoiceDTO = new PurchaserInvoiceDTO();

        // Several target fields come from a shared or differently named source: invoiceStatus
        // drives status and red flag, and authStatus drives both auth status and auth sync status.
        purchaserInvoiceDTO.setGenerateChannel( mapChannelSource( invoice.getInvoiceOrig() ) );
        purchaserInvoiceDTO.setStatus( mapStatus( invoice.getInvoiceStatus() ) );
        // invoiceOrig is read twice: once above for the generate channel and again here for the
        // origin. Changing that source field therefore moves both targets together.
        purchaserInvoiceDTO.setInvoiceOrigin( mapInvoiceOrigin( invoice.getInvoiceOrig() ) );
        purchaserInvoiceDTO.setPurchaserTenantCode( invoice.getTenantCode() );
        purchaserInvoiceDTO.setPurchaserTenantId( invoice.getTenantId() );
        purchaserInvoiceDTO.setPurchaserOrgId( invoice.getOrgId() );
        purchaserInvoiceDTO.setRedFlag( mapRedFlag( invoice.getInvoiceStatus() ) );
        purchaserInvoiceDTO.setVeriStatus( mapVerifyStatus( invoice.getVerifyStatus() ) );
        purchaserInvoiceDTO.setAuthStatus( mapAuthStatus( invoice.getAuthStatus() ) );
        purchaserInvoiceDTO.setAuthStyle( mapAuthStyle( invoice.getAuthStyle() ) );
        purchaserInvoiceDTO.setAuthSyncStatus( mapAuthSyncStatus( invoice.getAuthStatus() ) );
        purchaserInvoiceDTO.setId( invoice.getId() );
        purchaserInvoiceDTO.setInvoiceCode( invoice.getInvoiceCode() );
        purchaserInvoiceDTO.setInvoiceNo( invoice.getInvoiceNo() );
        purchaserInvoiceDTO.setRemark( invoice.getInvoiceRemark() );
        purchaserInvoiceDTO.setCreateUserId( invoice.getCreateUserId() );
        purchaserInvoiceDTO.setCreateUserName( invoice.getCreateUserName() );
        purchaserInvoiceDTO.setUpdateUserId( invoice.getUpdateUserId() );
        purchaserInvoiceDTO.setUpdateUserName( invoice.getUpdateUserName() );
        purchaserInvoiceDTO.setInvoiceType( invoice.getInvoiceType() );
        purchaserInvoiceDTO.setPurchaserAddress( invoice.getPurchaserAddress() );
        purchaserInvoiceDTO.setPurchaserTel( invoice.getPurchaserTel() );
        purchaserInvoiceDTO.setPurchaserAddrTel( invoice.getPurchaserAddrTel() );
        purchaserInvoiceDTO.setPurchaserBankName( invoice.getPurchaserBankName() );
        purchaserInvoiceDTO.setPurchaserBankAccount( invoice.getPurchaserBankAccount() );
        purchaserInvoiceDTO.setPurchaserBankNameAccount( invoice.getPurchaserBankNameAccount() );
        purchaserInvoiceDTO.setSellerAddress( invoice.getSellerAddress() );
        purchaserInvoiceDTO.setSellerTel( invoice.getSellerTel() );
        purchaserInvoiceDTO.setSellerAddrTel( invoice.getSellerAddrTel() );
        purchaserInvoiceDTO.setSellerBankName( invoice.getSellerBankName() );
        purchaserInvoiceDTO.setSellerBankAccount( invoice.getSellerBankAccount() );
        purchaserInvoiceDTO.setSellerBankNameAccount( invoice.getSellerBankNameAccount() );
        purchaserInvoiceDTO.setTaxRate( invoice.getTaxRate() );
        purchaserInvoiceDTO.setAmountWithoutTax( invoice.getAmountWithoutTax() );
        purchaserInvoiceDTO.setTaxAmount( invoice.getTaxAmount() );
        purchaserInvoiceDTO.setAmountWithTax( invoice.getAmountWithTax() );
        purchaserInvoiceDTO.setPurchaserName( invoice.getPurchaserName() );
        purchaserInvoiceDTO.setPurchaserTaxNo( invoice.getPurchaserTaxNo() );
        purchaserInvoiceDTO.setSellerName( invoice.getSellerName() );
        purchaserInvoiceDTO.setSellerTaxNo( invoice.getSellerTaxNo() );
        purchaserInvoiceDTO.setMachineCode( invoice.getMachineCode() );
        purchaserInvoiceDTO.setCheckCode( invoice.getCheckCode() );
        purchaserInvoiceDTO.setCipherText( invoice.getCipherText() );
        purchaserInvoiceDTO.setCashierName( invoice.getCashierName() );
        purchaserInvoiceDTO.setCheckerName( invoice.getCheckerName() );
        purchaserInvoiceDTO.setInvoicerName( invoice.getInvoicerName() );
        purchaserInvoiceDTO.setPurchaserCompanyId( invoice.getPurchaserCompanyId() );
        purchaserInvoiceDTO.setRedNotificationNo( invoice.getRedNotificationNo() );
        purchaserInvoiceDTO.setEffectiveTaxAmount( invoice.getEffectiveTaxAmount() );
        purchaserInvoiceDTO.setTurnOutAmount( invoice.getTurnOutAmount() );
        // This target takes its value from the generic ext26 extension column of the view, not
        // from a named field, so whatever that column holds is sent unchanged.
        purchaserInvoiceDTO.setVankeInvoiceId( invoice.getExt26() );
        // The request time and the response time below are both rendered from the same verifyTime,
        // so the two output strings are always identical.
        purchaserInvoiceDTO.setVeriRequestTime( DateUtil.getDateStrByFormat( invoice.getVerifyTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setVeriResponseTime( DateUtil.getDateStrByFormat( invoice.getVerifyTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setAuthBussiDate( DateUtil.getDateStrByFormat( invoice.getAuthBussiDate(), "yyyy-MM-dd HH:mm:ss" ) );
        // The tax period uses a year-month pattern, so any day or time part of authTaxPeriod is
        // dropped from the output.
        purchaserInvoiceDTO.setAuthTaxPeriod( DateUtil.getDateStrByFormat( invoice.getAuthTaxPeriod(), "yyyyMM" ) );
        purchaserInvoiceDTO.setAuthRequestTime( DateUtil.getDateStrByFormat( invoice.getAuthRequestTime(), "yyyy-MM-dd HH:mm:ss" ) );
        // checkTime feeds both the auth response time here and the check time on the next line, so
        // those two strings are always equal.
        purchaserInvoiceDTO.setAuthResponseTime( DateUtil.getDateStrByFormat( invoice.getCheckTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setCheckTime( DateUtil.getDateStrByFormat( invoice.getCheckTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setAuthCancelTime( DateUtil.getDateStrByFormat( invoice.getAuthCancelTime(), "yyyy-MM-dd HH:mm:ss" ) );
        // Unlike the auth tax period, the turn-out period keeps the day, using a compact
        // eight-digit pattern with no separators.
        purchaserInvoiceDTO.setTurnOutPeriod( DateUtil.getDateStrByFormat( invoice.getTurnOutPeriod(), "yyyyMMdd" ) );
        // The auth sync time comes from elTime. elEnsureTime, on the next line, reuses
        // authBussiDate with the same pattern as authBussiDate above, so those two outputs match.
        purchaserInvoiceDTO.setAuthSyncTime( DateUtil.getDateStrByFormat( invoice.getElTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setElEnsureTime( DateUtil.getDateStrByFormat( invoice.getAuthBussiDate(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setUpdateTime( DateUtil.getDateStrByFormat( invoice.getUpdateTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setCreateTime( DateUtil.getDateStrByFormat( invoice.getCreateTime(), "yyyy-MM-dd HH:mm:ss" ) );
        purchaserInvoiceDTO.setPaperDrewDate( DateUtil.getDateStrByFormat( invoice.getPaperDrewDate(), "yyyyMMdd" ) );

        // Runs after every direct copy, so any field it writes overrides the values set above.
        // Moving the call earlier would let those copies overwrite its changes.
        updateInvoiceMain( invoice, purchaserInvoiceDTO );

        return purchaserInvoiceDTO;
    }

    @Override
    public InvoicePurchaserItemDTO toInvoiceDetail(InvoiceItemPublishDTO invoiceItem) {
        // Null items map to null. toInvoiceDetails relies on this, so a null element in a list
        // becomes a null entry instead of throwing.
        if ( invoiceItem == null ) {
            return null;
        }

        InvoicePurchaserItemDTO invoicePurchaserItemDTO = new InvoicePurchaserItemDTO();

        invoicePurchaserItemDTO.setId( invoiceItem.getId() );
        invoicePurchaserItemDTO.setCargoCode( invoiceItem.getCargoCode() );
        invoicePurchaserItemDTO.setCargoName( invoiceItem.getCargoName() );
        invoicePurchaserItemDTO.setItemSpec( invoiceItem.getItemSpec() );
        invoicePurchaserItemDTO.setQuantityUnit( invoiceItem.getQuantityUnit() );
        invoicePurchaserItemDTO.setQuantity( invoiceItem.getQuantity() );
        invoicePurchaserItemDTO.setTaxRate( invoiceItem.getTaxRate() );
        invoicePurchaserItemDTO.setUnitPrice( invoiceItem.getUnitPrice() );
        invoicePurchaserItemDTO.setAmountWithoutTax( invoiceItem.getAmountWithoutTax() );
        invoicePurchaserItemDTO.setTaxAmount( invoiceItem.getTaxAmount() );
        invoicePurchaserItemDTO.setAmountWithTax( invoiceItem.getAmountWithTax() );
        invoicePurchaserItemDTO.setDiscountWithoutTax( invoiceItem.getDiscountWithoutTax() );
        invoicePurchaserItemDTO.setDiscountTax( invoiceItem.getDiscountTax() );
        invoicePurchaserItemDTO.setDiscountWithTax( invoiceItem.getDiscountWithTax() );
        invoicePurchaserItemDTO.setDiscountRate( invoiceItem.getDiscountRate() );
        invoicePurchaserItemDTO.setTaxItem( invoiceItem.getTaxItem() );
        invoicePurchaserItemDTO.setGoodsNoVer( invoiceItem.getGoodsNoVer() );
        invoicePurchaserItemDTO.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        invoicePurchaserItemDTO.setGoodsErpNo( invoiceItem.getGoodsErpNo() );
        invoicePurchaserItemDTO.setPlateNumber( invoiceItem.getPlateNumber() );
        invoicePurchaserItemDTO.setVehicleType( invoiceItem.getVehicleType() );
        invoicePurchaserItemDTO.setTaxPreFlag( invoiceItem.getTaxPreFlag() );
        invoicePurchaserItemDTO.setTaxPreContent( invoiceItem.getTaxPreContent() );
        invoicePurchaserItemDTO.setTaxDedunction( invoiceItem.getTaxDedunction() );
        invoicePurchaserItemDTO.setDiscountFlag( invoiceItem.getDiscountFlag() );
        invoicePurchaserItemDTO.setPriceMethod( invoiceItem.getPriceMethod() );
        // Toll dates pass through DateUtil.getLocalDateTime before formatting, unlike the header
        // dates, which are formatted directly. Both ends come out as an eight-digit year-month-day
        // string.
        invoicePurchaserItemDTO.setTollStartDate( DateUtil.getDateStrByFormat(DateUtil.getLocalDateTime(invoiceItem.getTollStartDate()),"yyyyMMdd") );
        invoicePurchaserItemDTO.setTollEndDate( DateUtil.getDateStrByFormat(DateUtil.getLocalDateTime(invoiceItem.getTollEndDate()),"yyyyMMdd"));
        // The sequence is fixed at 0 here. Within this method, only the updateInvoiceDetail call
        // that follows can give it another value.
        invoicePurchaserItemDTO.setItemSequence( 0 );

        // Called last for the same reason as updateInvoiceMain: whatever it sets takes precedence
        // over the plain copies above.
        updateInvoiceDetail( invoiceItem, invoicePurchaserItemDTO );

        return invoicePurchaserItemDTO;
    }

    @Override
    public List<InvoicePurchaserItemDTO> toInvoiceDetails(List<InvoiceItemPublishDTO> invoiceItems) {
        // A null list returns null, while an empty list returns a new empty list, so callers see a
        // difference between the two.
        if ( invoiceItems == null ) {
            return null;
        }

        // The list is presized to the source size, and items are mapped in iteration order, so
        // output index i matches input index i. For example, a three-item input with a null in the
        // middle gives a three-entry result whose middle entry is null.
        List<InvoicePurchaserItemDTO> list = new ArrayList<InvoicePurchaserItemDTO>( invoiceItems.size() );
        for ( InvoiceItemPublishDTO invoiceItemPublishDTO : invoiceItems ) {
            list.add( toInvoiceDetail( invoiceItemPublishDTO ) );
        }

        return list;
    }
}
