/*
 * Implements InvoiceElSyncConvertor as a Spring component, with BaseMapper injected through the
 * constructor. Each conversion returns null for a null source. Otherwise it builds a new target,
 * copies the fields one by one, turns amount strings into decimals with baseMapper.mapDecimal and
 * parses dates through DateUtil. The main and auth conversions then call the interface's matching
 * after-mapping default method, so its overrides are applied last.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.InvoiceElSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceElSyncConvertorImpl implements  InvoiceElSyncConvertor {
	
	/**
	 * Used for every decimal amount conversion; assigned once in the constructor.
	 */
	private final BaseMapper baseMapper;
	
	  @Autowired
	    public InvoiceElSyncConvertorImpl(BaseMapper baseMapper) {
	        this.baseMapper = baseMapper;
	    }
	  
	@Override
	public InvoiceMainDto toInvoiceMain(InvoiceElSyncDTO invoiceElSyncDTO) {
		// A null source returns before any setter or after-mapping hook runs.
		if ( invoiceElSyncDTO == null ) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        invoiceMainDto.setAllElectricInvoiceNo( invoiceElSyncDTO.getQdInvoiceNo() );
        // The status goes through the lookup table rather than being copied, so an unknown code
        // ends up as "1".
        invoiceMainDto.setInvoiceStatus( mapInvoiceStatus( invoiceElSyncDTO.getElStatus() ) );
        invoiceMainDto.setInvoiceNo( invoiceElSyncDTO.getInvoiceNo() );
        invoiceMainDto.setInvoiceCode( invoiceElSyncDTO.getInvoiceCode() );
        invoiceMainDto.setInvoiceType( invoiceElSyncDTO.getInvoiceType() );
        invoiceMainDto.setAmountWithoutTax( baseMapper.mapDecimal( invoiceElSyncDTO.getAmountWithoutTax() ) );
        invoiceMainDto.setTaxAmount( baseMapper.mapDecimal( invoiceElSyncDTO.getTaxAmount() ) );
        // This mapped decimal is not what updateInvoiceMain checks; that method re-parses the
        // original string to test its sign.
        invoiceMainDto.setAmountWithTax( baseMapper.mapDecimal( invoiceElSyncDTO.getAmountWithTax() ) );
        invoiceMainDto.setPurchaserName( invoiceElSyncDTO.getPurchaserName() );
        invoiceMainDto.setPurchaserTaxNo( invoiceElSyncDTO.getPurchaserTaxNo() );
        invoiceMainDto.setSellerName( invoiceElSyncDTO.getSellerName() );
        invoiceMainDto.setSellerTaxNo( invoiceElSyncDTO.getSellerTaxNo() );
        invoiceMainDto.setPaperDrewDate( DateUtil.getLocalDateTime( invoiceElSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );

        // Must come after all setters, because it can replace invoiceNo, allElectricInvoiceNo,
        // invoiceCode and invoiceColor.
        updateInvoiceMain( invoiceElSyncDTO, invoiceMainDto );

        return invoiceMainDto;
	}

	@Override
	public InvoiceBusinessDto toInvoiceBusiness(InvoiceElSyncDTO invoiceElSyncDTO) {
		if ( invoiceElSyncDTO == null ) {
            return null;
        }

        // No source fields are copied, so every non-null source yields an empty
        // InvoiceBusinessDto.
        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

        return invoiceBusinessDto;
	}

	/**
	 * to invoice auth dto
	 *
	 * @param invoiceElSyncDTO source dto
	 * @return InvoiceAuthDto
	 */
	@Override
	public InvoiceAuthDto toInvoiceAuth(InvoiceElSyncDTO invoiceElSyncDTO) {
		  if ( invoiceElSyncDTO == null ) {
	            return null;
	        }

	        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

	        // bdkReason and authUse are copied raw here and may be replaced with defaults by
	        // updateInvoiceAuth below.
	        invoiceAuthDto.setAuthStatus( mapAuthStatus( invoiceElSyncDTO.getElFlag() ) );
	        invoiceAuthDto.setNoAuthReason( invoiceElSyncDTO.getBdkReason() );
	        invoiceAuthDto.setAuthUse( invoiceElSyncDTO.getAuthUse() );
	        invoiceAuthDto.setEffectiveTaxAmount( baseMapper.mapDecimal( invoiceElSyncDTO.getEffectiveTaxAmount() ) );
	        invoiceAuthDto.setCheckTime( DateUtil.getLocalDateTime( invoiceElSyncDTO.getElCheckTime(), DateUtil.DATEMSEL14_PATTERN ) );
	        invoiceAuthDto.setElTime( DateUtil.getLocalDateTime( invoiceElSyncDTO.getElTime(), DateUtil.DATEMSEL17_PATTERN ) );
	        invoiceAuthDto.setAuthTaxPeriod( DateUtil.getLocalDateTime( invoiceElSyncDTO.getElTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM ) );
	        invoiceAuthDto.setAuthBussiDate( DateUtil.getLocalDateTime( invoiceElSyncDTO.getElEnsureTime(), DateUtil.DATE_FORMAT_YYYYMMDD ) );
	        // Every converted auth record is marked with sync flag "1", whatever the source holds.
	        invoiceAuthDto.setElSyncFlag("1");

	        // Called last, so the defaults it assigns replace the blank values copied above.
	        updateInvoiceAuth( invoiceElSyncDTO, invoiceAuthDto );

	        return invoiceAuthDto;
	}

}
