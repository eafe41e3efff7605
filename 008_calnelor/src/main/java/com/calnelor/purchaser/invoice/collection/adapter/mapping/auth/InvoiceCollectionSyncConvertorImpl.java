/*
 * Implements the sync convertor as a Spring bean. Each method returns null for a null source,
 * otherwise copies fields one by one and calls the interface's lookup methods for coded values.
 * For the main record and the special-invoice request, it finishes by calling the matching
 * @AfterMapping hook on the filled object. Item quantity and unit price go through the injected
 * BaseMapper.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceCollectionSyncConvertorImpl implements InvoiceCollectionSyncConvertor{

    /**
     * Used only for mapDecimal on item quantity and unit price.
     */
    private final BaseMapper baseMapper;

    @Autowired
    public InvoiceCollectionSyncConvertorImpl(BaseMapper baseMapper) {
        this.baseMapper = baseMapper;
    }

    @Override
    public InvoiceMainDto toInvoiceMain(TaxInvoiceCollectionResponse.Result invoiceMain) {
        // Every mapping method here starts with this check, so a null source yields a null result
        // instead of an exception.
        if ( invoiceMain == null ) {
            return null;
        }
    
        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();
    
        invoiceMainDto.setInvoicerName( invoiceMain.getDrawerName() );
        invoiceMainDto.setPurchaserTaxNo( invoiceMain.getBuyerTaxNo() );
        invoiceMainDto.setPurchaserName( invoiceMain.getBuyerName() );
        invoiceMainDto.setPurchaserAddress( invoiceMain.getBuyerAddress() );
        invoiceMainDto.setPurchaserTel( invoiceMain.getBuyerTel() );
        invoiceMainDto.setPurchaserBankName( invoiceMain.getBuyerBankName() );
        invoiceMainDto.setPurchaserBankAccount( invoiceMain.getBuyerBankAccount() );
        // Unlisted status codes come back as "1" from the lookup.
        invoiceMainDto.setInvoiceStatus( mapInvoiceStatus( invoiceMain.getStatus() ) );
        invoiceMainDto.setOriginInvoiceNo( invoiceMain.getOriginalInvoiceNo() );
        invoiceMainDto.setOriginInvoiceCode( invoiceMain.getOriginalInvoiceCode() );
        invoiceMainDto.setOriginAllElectricInvoiceNo( invoiceMain.getOriginalAllElectricInvoiceNo() );
        invoiceMainDto.setInvoiceRemark( invoiceMain.getRemark() );
        invoiceMainDto.setSaleListFlag( invoiceMain.getIsSaleList() );
        invoiceMainDto.setInvoiceType( mapInvoiceType( invoiceMain.getInvoiceType() ) );
        // Copied as is; updateInvoiceMain later replaces a blank value with the all-electric
        // number.
        invoiceMainDto.setInvoiceNo( invoiceMain.getInvoiceNo() );
        invoiceMainDto.setInvoiceCode( invoiceMain.getInvoiceCode() );
        invoiceMainDto.setAmountWithoutTax( invoiceMain.getAmountWithoutTax() );
        invoiceMainDto.setTaxAmount( invoiceMain.getTaxAmount() );
        invoiceMainDto.setAmountWithTax( invoiceMain.getAmountWithTax() );
        invoiceMainDto.setSellerName( invoiceMain.getSellerName() );
        invoiceMainDto.setSellerTaxNo( invoiceMain.getSellerTaxNo() );
        invoiceMainDto.setMachineCode( invoiceMain.getMachineCode() );
        invoiceMainDto.setCheckCode( invoiceMain.getCheckCode() );
        invoiceMainDto.setCashierName( invoiceMain.getCashierName() );
        invoiceMainDto.setCheckerName( invoiceMain.getCheckerName() );
        invoiceMainDto.setAllElectricInvoiceNo( invoiceMain.getAllElectricInvoiceNo() );
        invoiceMainDto.setSellerAddress( invoiceMain.getSellerAddress() );
        invoiceMainDto.setSellerTel( invoiceMain.getSellerTel() );
        invoiceMainDto.setSellerBankName( invoiceMain.getSellerBankName() );
        invoiceMainDto.setSellerBankAccount( invoiceMain.getSellerBankAccount() );
        invoiceMainDto.setVehicleType( invoiceMain.getVehicleType() );
        invoiceMainDto.setVehicleBrand( invoiceMain.getVehicleBrand() );
        invoiceMainDto.setProductionArea( invoiceMain.getProductionArea() );
        invoiceMainDto.setEngineNo( invoiceMain.getEngineNo() );
        invoiceMainDto.setVehicleNo( invoiceMain.getVehicleNo() );
        invoiceMainDto.setTonnage( invoiceMain.getTonnage() );
        invoiceMainDto.setMaxCapacity( invoiceMain.getMaxCapacity() );
        invoiceMainDto.setTaxPaidProof( invoiceMain.getTaxPaidProof() );
        // Issue date text is parsed through DateUtil with the day-only pattern.
        invoiceMainDto.setPaperDrewDate( DateUtil.getLocalDateTime( invoiceMain.getDateIssued(), "yyyy-MM-dd" ) );

        // Called after every copy because it sets specialInvoiceFlag and invoiceColor, which
        // nothing above sets, and may replace the invoiceNo copied above; moved earlier, the copy
        // would undo the invoice-number fallback.
        updateInvoiceMain( invoiceMain, invoiceMainDto );

        return invoiceMainDto;
    }

    @Override
    public InvoiceBusinessDto toInvoiceBusiness(TaxInvoiceCollectionResponse.Result invoiceMain) {
        if ( invoiceMain == null ) {
            return null;
        }
    
        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();
    
        // The raw entryStatus goes only through the lookup into entryTabStatus; the DTO's
        // entryStatus is never set here.
        invoiceBusinessDto.setEntryTabStatus( mapEntryTabStatus( invoiceMain.getEntryStatus() ) );
        invoiceBusinessDto.setRedNotificationNo( invoiceMain.getRedLetterNumber() );
        // A null or empty reverse list is stored as the empty string, a non-empty one as a JSON
        // array string.
        invoiceBusinessDto.setReverseList( mapReverseList( invoiceMain.getReverseList() ) );
        // Entry time text is parsed with the pattern that includes hours, minutes and seconds.
        invoiceBusinessDto.setEntryTime( DateUtil.getLocalDateTime( invoiceMain.getEntryTime(), "yyyy-MM-dd HH:mm:ss" ) );
    
        return invoiceBusinessDto;
    }

    @Override
    public InvoiceAuthDto toInvoiceAuth(TaxInvoiceCollectionResponse.Result invoiceMain) {
        if ( invoiceMain == null ) {
            return null;
        }
    
        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();
    
        // Only the risk status is set on the auth DTO; an unknown or null code becomes "0".
        invoiceAuthDto.setNcpManageStatus( mapNcpManageStatus( invoiceMain.getRiskStatus() ) );
    
        return invoiceAuthDto;
    }

    @Override
    public InvoiceItemDto toInvoiceItem(TaxInvoiceCollectionResponse.Item invoiceItem) {
        if ( invoiceItem == null ) {
            return null;
        }
    
        InvoiceItemDto invoiceItemDto = new InvoiceItemDto();
    
        invoiceItemDto.setCargoName( invoiceItem.getItemName() );
        invoiceItemDto.setItemSpec( invoiceItem.getSpecifications() );
        invoiceItemDto.setQuantityUnit( invoiceItem.getUnit() );
        invoiceItemDto.setTaxIncentivesType( invoiceItem.getTaxIncentivesType() );
        // Quantity and unit price become two-place decimals, zero when blank; the tax rate and the
        // three amounts are copied without rounding.
        invoiceItemDto.setQuantity( baseMapper.mapDecimal(invoiceItem.getQuantity()) );
        invoiceItemDto.setTaxRate( invoiceItem.getTaxRate() );
        invoiceItemDto.setUnitPrice( baseMapper.mapDecimal(invoiceItem.getUnitPrice()) );
        invoiceItemDto.setTaxAmount( invoiceItem.getTaxAmount() );
        invoiceItemDto.setAmountWithoutTax( invoiceItem.getAmountWithoutTax() );
        invoiceItemDto.setAmountWithTax( invoiceItem.getAmountWithTax() );
        invoiceItemDto.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        // A null row number leaves rowNum unset; otherwise it is stored as text, so 3 becomes "3".
        if ( invoiceItem.getRowNum() != null ) {
            invoiceItemDto.setRowNum( String.valueOf( invoiceItem.getRowNum() ) );
        }
        invoiceItemDto.setExpenseName( invoiceItem.getExpenseName() );
        invoiceItemDto.setPlaceOfOccurrence( invoiceItem.getPlaceOfOccurrence() );
        invoiceItemDto.setEntryName( invoiceItem.getEntryName() );
        invoiceItemDto.setRealEstateNo( invoiceItem.getRealEstateNo() );
        invoiceItemDto.setAreaUnit( invoiceItem.getAreaUnit() );
    
        return invoiceItemDto;
    }

    @Override
    public List<InvoiceItemDto> toInvoiceItems(List<TaxInvoiceCollectionResponse.Item> invoiceItems) {
        if ( invoiceItems == null ) {
            return null;
        }
    
        // Sized to the input; a null element maps to a null entry, so the result matches the input
        // in length and order.
        List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>( invoiceItems.size() );
        for ( TaxInvoiceCollectionResponse.Item item : invoiceItems ) {
            list.add( toInvoiceItem( item ) );
        }
    
        return list;
    }

    @Override
    public UltramanSpecialInvoiceRequest toSpecialInvoice(TaxInvoiceCollectionResponse.Result invoiceMain) {
        if ( invoiceMain == null ) {
            return null;
        }
    
        UltramanSpecialInvoiceRequest ultramanSpecialInvoiceRequest = new UltramanSpecialInvoiceRequest();
    
        ultramanSpecialInvoiceRequest.setPurchaserTaxNo( invoiceMain.getBuyerTaxNo() );
        // The flag receives the style type code unchanged, since the lookup has no entries.
        ultramanSpecialInvoiceRequest.setSpecialInvoiceFlag( mapUltramanSpecialInvoiceFlag( invoiceMain.getInvoiceStyleType() ) );
        ultramanSpecialInvoiceRequest.setInvoiceNo( invoiceMain.getInvoiceNo() );
        ultramanSpecialInvoiceRequest.setInvoiceCode( invoiceMain.getInvoiceCode() );
        ultramanSpecialInvoiceRequest.setAllElectricInvoiceNo( invoiceMain.getAllElectricInvoiceNo() );
        ultramanSpecialInvoiceRequest.setSellerTaxNo( invoiceMain.getSellerTaxNo() );
        // Fixed value, set whatever the input holds.
        ultramanSpecialInvoiceRequest.setSource( "purchaser" );

        // Runs last to fill specialAdditionContent from whichever category remarks the result
        // carries.
        updateSpecialInvoice( invoiceMain, ultramanSpecialInvoiceRequest );

        return ultramanSpecialInvoiceRequest;
    }
}
