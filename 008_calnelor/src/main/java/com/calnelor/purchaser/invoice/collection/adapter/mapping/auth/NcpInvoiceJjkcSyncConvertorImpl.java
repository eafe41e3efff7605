/*
 * Implements NcpInvoiceJjkcSyncConvertor as a Spring component, with BaseMapper injected to
 * convert decimals. Both methods return null for a null source. Otherwise they fill a new target
 * with renamed and converted fields, then call the interface's matching after-mapping default
 * method, which overrides or defaults some of those fields.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.auth;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.auth.NcpInvoiceJjkcSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NcpInvoiceJjkcSyncConvertorImpl implements NcpInvoiceJjkcSyncConvertor {
    /**
     * Used only for mapDecimal on the amount strings; assigned once in the constructor.
     */
    private final BaseMapper baseMapper;

    @Autowired
    public NcpInvoiceJjkcSyncConvertorImpl(BaseMapper baseMapper) {
        this.baseMapper = baseMapper;
    }
    
	@Override
	public InvoiceMainDto toInvoiceMain(NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO) {
		   if ( ncpInvoiceJjkcSyncDTO == null ) {
	            return null;
	        }

	        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

	        // The buyer fields of the source fill the purchaser fields; taxAmount is never set on
	        // the main DTO.
	        invoiceMainDto.setPurchaserName( ncpInvoiceJjkcSyncDTO.getBuyerName() );
	        invoiceMainDto.setPurchaserTaxNo( ncpInvoiceJjkcSyncDTO.getBuyerTaxNo() );
	        invoiceMainDto.setAllElectricInvoiceNo( ncpInvoiceJjkcSyncDTO.getQdInvoiceNo() );
	        invoiceMainDto.setInvoiceStatus( mapInvoiceStatus( ncpInvoiceJjkcSyncDTO.getStatus() ) );
	        invoiceMainDto.setInvoiceNo( ncpInvoiceJjkcSyncDTO.getInvoiceNo() );
	        invoiceMainDto.setInvoiceCode( ncpInvoiceJjkcSyncDTO.getInvoiceCode() );
	        invoiceMainDto.setInvoiceType( ncpInvoiceJjkcSyncDTO.getInvoiceType() );
	        invoiceMainDto.setAmountWithoutTax( baseMapper.mapDecimal( ncpInvoiceJjkcSyncDTO.getAmountWithoutTax() ) );
	        invoiceMainDto.setSellerName( ncpInvoiceJjkcSyncDTO.getSellerName() );
	        invoiceMainDto.setSellerTaxNo( ncpInvoiceJjkcSyncDTO.getSellerTaxNo() );
	        invoiceMainDto.setPaperDrewDate( DateUtil.getLocalDateTime( ncpInvoiceJjkcSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );

	        // Must run after the copies, since it can replace invoiceNo, invoiceCode and
	        // allElectricInvoiceNo.
	        updateInvoiceMain( ncpInvoiceJjkcSyncDTO, invoiceMainDto );
	        
	        return invoiceMainDto;
	}

	/**
	 * to invoice auth dto
	 *
	 * @param ncpInvoiceJjkcSyncDTO source dto
	 * @return InvoiceAuthDto
	 */
	@Override
	public InvoiceAuthDto toInvoiceAuth(NcpInvoiceJjkcSyncDTO ncpInvoiceJjkcSyncDTO) {
		   if ( ncpInvoiceJjkcSyncDTO == null ) {
	            return null;
	        }

	        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

	        // The source taxAmount lands here, on the auth DTO, rather than on the main invoice.
	        invoiceAuthDto.setNcpJjkcTaxAmount( baseMapper.mapDecimal( ncpInvoiceJjkcSyncDTO.getTaxAmount() ) );
	        invoiceAuthDto.setNcpJjkcLeftTaxAmount( baseMapper.mapDecimal( ncpInvoiceJjkcSyncDTO.getLeftTaxAmount() ) );
	        invoiceAuthDto.setNcpJjkcCurrentTaxAmount( baseMapper.mapDecimal( ncpInvoiceJjkcSyncDTO.getCurrentTaxAmount() ) );
	        // With a null isCheck the lookup is skipped, and the submit status stays unset until
	        // updateInvoiceAuth assigns NcpJjkcSubmitStatus._0.
	        if ( ncpInvoiceJjkcSyncDTO.getIsCheck() != null ) {
	            invoiceAuthDto.setNcpJjkcSubmitStatus( mapNcpJjkcSubmitStatus( ncpInvoiceJjkcSyncDTO.getIsCheck() ) );
	        }
	        invoiceAuthDto.setNcpManageStatus( ncpInvoiceJjkcSyncDTO.getManageStatus() );
	        invoiceAuthDto.setNcpJjkcAuthUse( ncpInvoiceJjkcSyncDTO.getAuthUse() );
	        // authUse is written to both ncpJjkcAuthUse and authUse, but only ncpJjkcAuthUse
	        // receives a default when the source is blank.
	        invoiceAuthDto.setAuthUse( ncpInvoiceJjkcSyncDTO.getAuthUse() );

	        // Called last, so the defaults it sets for blank fields replace the raw copies above.
	        updateInvoiceAuth( ncpInvoiceJjkcSyncDTO, invoiceAuthDto );

	        return invoiceAuthDto;
    
	}

}
