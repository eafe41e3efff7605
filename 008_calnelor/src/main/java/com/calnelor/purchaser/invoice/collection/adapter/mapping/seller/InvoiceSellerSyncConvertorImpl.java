/*
 * Implements the seller sync mapper as a Spring component that copies each source field into a new
 * DTO and hands conversions to the injected BaseMapper, to DateUtil and to the interface's default
 * helpers. toInvoiceMain and toInvoiceItem end by calling the interface's after-mapping hooks, so
 * those hooks see a fully populated target and can overwrite its fields. toInvoiceItems builds its
 * list by calling toInvoiceItem for each element. Every mapping method returns null for a null
 * source instead of throwing.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.seller;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.seller.InvoiceSellerSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceSellerSyncConvertorImpl implements InvoiceSellerSyncConvertor {

	/**
	 * Set once through the constructor, this converter handles every amount and discount field
	 * through its mapDecimal method.
	 */
	private final BaseMapper baseMapper;

	/**
	 * Spring supplies the BaseMapper bean here, so the final field is filled at construction and
	 * never reassigned.
	 */
	@Autowired
	public InvoiceSellerSyncConvertorImpl(BaseMapper baseMapper) {
		this.baseMapper = baseMapper;
	}

	@Override
	public InvoiceMainDto toInvoiceMain(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain) {
		if ( sellerInvoiceMain == null ) {
			return null;
		}

		InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

		// A null status leaves invoiceStatus unset, because mapInvoiceStatus is called only with a
		// value; the red-flag check in update can still fill it later. For example, status 0
		// becomes "0" through String.valueOf and then "2" through the lookup.
		if ( sellerInvoiceMain.getStatus() != null ) {
			invoiceMainDto.setInvoiceStatus( mapInvoiceStatus( String.valueOf( sellerInvoiceMain.getStatus() ) ) );
		}
		if ( sellerInvoiceMain.getSaleListFileFlag() != null ) {
			invoiceMainDto.setSaleListFlag( String.valueOf( sellerInvoiceMain.getSaleListFileFlag() ) );
		}
		invoiceMainDto.setInvoiceRemark( sellerInvoiceMain.getRemark() );
		// Copied as sent here. update replaces each value with name-plus-account text when it is
		// empty and either part is non-blank.
		invoiceMainDto.setPurchaserBankNameAccount( sellerInvoiceMain.getPurchaserBankInfo() );
		invoiceMainDto.setSellerBankNameAccount( sellerInvoiceMain.getSellerBankInfo() );
		invoiceMainDto.setInvoiceNo( sellerInvoiceMain.getInvoiceNo() );
		invoiceMainDto.setInvoiceCode( sellerInvoiceMain.getInvoiceCode() );
		invoiceMainDto.setInvoiceType( sellerInvoiceMain.getInvoiceType() );
		invoiceMainDto.setAmountWithoutTax( baseMapper.mapDecimal( sellerInvoiceMain.getAmountWithoutTax() ) );
		invoiceMainDto.setTaxAmount( baseMapper.mapDecimal( sellerInvoiceMain.getTaxAmount() ) );
		// update reads the raw amountWithTax string again to decide the invoice colour, separately
		// from this converted value.
		invoiceMainDto.setAmountWithTax( baseMapper.mapDecimal( sellerInvoiceMain.getAmountWithTax() ) );
		invoiceMainDto.setPurchaserName( sellerInvoiceMain.getPurchaserName() );
		invoiceMainDto.setPurchaserTaxNo( sellerInvoiceMain.getPurchaserTaxNo() );
		invoiceMainDto.setSellerName( sellerInvoiceMain.getSellerName() );
		invoiceMainDto.setSellerTaxNo( sellerInvoiceMain.getSellerTaxNo() );
		invoiceMainDto.setMachineCode( sellerInvoiceMain.getMachineCode() );
		invoiceMainDto.setCheckCode( sellerInvoiceMain.getCheckCode() );
		invoiceMainDto.setCipherText( sellerInvoiceMain.getCipherText() );
		invoiceMainDto.setCashierName( sellerInvoiceMain.getCashierName() );
		invoiceMainDto.setCheckerName( sellerInvoiceMain.getCheckerName() );
		invoiceMainDto.setInvoicerName( sellerInvoiceMain.getInvoicerName() );
		// Kept as sent. update rebuilds each value from address plus phone only when the sent
		// value is empty.
		invoiceMainDto.setPurchaserAddrTel( sellerInvoiceMain.getPurchaserAddrTel() );
		invoiceMainDto.setSellerAddrTel( sellerInvoiceMain.getSellerAddrTel() );
		invoiceMainDto.setOriginInvoiceNo( sellerInvoiceMain.getOriginInvoiceNo() );
		invoiceMainDto.setOriginInvoiceCode( sellerInvoiceMain.getOriginInvoiceCode() );
		if ( sellerInvoiceMain.getSpecialInvoiceFlag() != null ) {
			invoiceMainDto.setSpecialInvoiceFlag( String.valueOf( sellerInvoiceMain.getSpecialInvoiceFlag() ) );
		}
		invoiceMainDto.setAllElectricInvoiceNo( sellerInvoiceMain.getAllElectricInvoiceNo() );
		invoiceMainDto.setTaxRate( sellerInvoiceMain.getTaxRate() );
		invoiceMainDto.setPurchaserAddress( sellerInvoiceMain.getPurchaserAddress() );
		invoiceMainDto.setPurchaserTel( sellerInvoiceMain.getPurchaserTel() );
		invoiceMainDto.setPurchaserBankName( sellerInvoiceMain.getPurchaserBankName() );
		invoiceMainDto.setPurchaserBankAccount( sellerInvoiceMain.getPurchaserBankAccount() );
		invoiceMainDto.setSellerAddress( sellerInvoiceMain.getSellerAddress() );
		invoiceMainDto.setSellerTel( sellerInvoiceMain.getSellerTel() );
		invoiceMainDto.setSellerBankName( sellerInvoiceMain.getSellerBankName() );
		invoiceMainDto.setSellerBankAccount( sellerInvoiceMain.getSellerBankAccount() );
		invoiceMainDto.setOrganizationCode( sellerInvoiceMain.getOrganizationCode() );
		invoiceMainDto.setVehicleType( sellerInvoiceMain.getVehicleType() );
		invoiceMainDto.setVehicleBrand( sellerInvoiceMain.getVehicleBrand() );
		invoiceMainDto.setProductionArea( sellerInvoiceMain.getProductionArea() );
		invoiceMainDto.setCertNo( sellerInvoiceMain.getCertNo() );
		invoiceMainDto.setInspectionNo( sellerInvoiceMain.getInspectionNo() );
		invoiceMainDto.setEngineNo( sellerInvoiceMain.getEngineNo() );
		invoiceMainDto.setTonnage( sellerInvoiceMain.getTonnage() );
		invoiceMainDto.setMaxCapacity( sellerInvoiceMain.getMaxCapacity() );
		invoiceMainDto.setImportCertNo( sellerInvoiceMain.getImportCertNo() );
		invoiceMainDto.setTaxAuthName( sellerInvoiceMain.getTaxAuthName() );
		invoiceMainDto.setTaxAuthCode( sellerInvoiceMain.getTaxAuthCode() );
		invoiceMainDto.setTaxPaidProof( sellerInvoiceMain.getTaxPaidProof() );
		// The paper date is parsed with the yyyyMMdd pattern constant, and DateUtil decides how
		// null or malformed text is handled.
		invoiceMainDto.setPaperDrewDate( DateUtil.getLocalDateTime( sellerInvoiceMain.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );

		// This call must stay after every field copy. update overwrites the combined address and
		// bank fields, the colour, the issuer fields and the invoice status, and setters running
		// later would undo those changes.
		update( sellerInvoiceMain, invoiceMainDto );

		return invoiceMainDto;
	}

	/**
	 * Builds the business-side DTO from the same main record that toInvoiceMain reads. No
	 * after-mapping hook runs here, so redStatus stays the raw flag string and the invoice-status
	 * override does not apply.
	 */
	@Override
	public InvoiceBusinessDto toInvoiceBusiness(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain) {
		if ( sellerInvoiceMain == null ) {
			return null;
		}

		InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

		invoiceBusinessDto.setSignForStatus( String.valueOf( sellerInvoiceMain.getReceiptStatus() ) );
		invoiceBusinessDto.setBizOrderNo( sellerInvoiceMain.getSalesbillNo() );
		// The red flag is stored as its string form only when present, so a null flag leaves
		// redStatus unset.
		if ( sellerInvoiceMain.getRedFlag() != null ) {
			invoiceBusinessDto.setRedStatus( String.valueOf( sellerInvoiceMain.getRedFlag() ) );
		}
		invoiceBusinessDto.setReserveAmountWithoutTax( baseMapper.mapDecimal( sellerInvoiceMain.getReserveAmountWithoutTax() ) );
		invoiceBusinessDto.setReserveTaxAmount( baseMapper.mapDecimal( sellerInvoiceMain.getReserveTaxAmount() ) );
		invoiceBusinessDto.setReserveAmountWithTax( baseMapper.mapDecimal( sellerInvoiceMain.getReserveAmountWithTax() ) );
		invoiceBusinessDto.setPurchaserNo( sellerInvoiceMain.getPurchaserNo() );
		invoiceBusinessDto.setExt1( sellerInvoiceMain.getExt1() );
		invoiceBusinessDto.setExt2( sellerInvoiceMain.getExt2() );
		invoiceBusinessDto.setExt3( sellerInvoiceMain.getExt3() );
		invoiceBusinessDto.setExt4( sellerInvoiceMain.getExt4() );
		invoiceBusinessDto.setExt5( sellerInvoiceMain.getExt5() );
		invoiceBusinessDto.setExt6( sellerInvoiceMain.getExt6() );
		invoiceBusinessDto.setExt7( sellerInvoiceMain.getExt7() );
		invoiceBusinessDto.setExt8( sellerInvoiceMain.getExt8() );
		invoiceBusinessDto.setExt9( sellerInvoiceMain.getExt9() );
		invoiceBusinessDto.setExt10( sellerInvoiceMain.getExt10() );
		invoiceBusinessDto.setExt11( sellerInvoiceMain.getExt11() );
		invoiceBusinessDto.setExt12( sellerInvoiceMain.getExt12() );
		invoiceBusinessDto.setExt13( sellerInvoiceMain.getExt13() );
		invoiceBusinessDto.setExt14( sellerInvoiceMain.getExt14() );
		invoiceBusinessDto.setExt15( sellerInvoiceMain.getExt15() );
		invoiceBusinessDto.setExt16( sellerInvoiceMain.getExt16() );
		invoiceBusinessDto.setExt17( sellerInvoiceMain.getExt17() );
		invoiceBusinessDto.setExt18( sellerInvoiceMain.getExt18() );
		invoiceBusinessDto.setExt19( sellerInvoiceMain.getExt19() );
		invoiceBusinessDto.setExt20( sellerInvoiceMain.getExt20() );
		invoiceBusinessDto.setExt21( sellerInvoiceMain.getExt21() );
		invoiceBusinessDto.setExt22( sellerInvoiceMain.getExt22() );
		invoiceBusinessDto.setExt23( sellerInvoiceMain.getExt23() );
		invoiceBusinessDto.setExt24( sellerInvoiceMain.getExt24() );
		invoiceBusinessDto.setExt25( sellerInvoiceMain.getExt25() );
		invoiceBusinessDto.setSellerNo( sellerInvoiceMain.getSellerNo() );
		invoiceBusinessDto.setRedNotificationNo( sellerInvoiceMain.getRedNotificationNo() );
		invoiceBusinessDto.setRedTime( DateUtil.getLocalDateTime( sellerInvoiceMain.getRedTime()) );

		return invoiceBusinessDto;
	}

	@Override
	public List<InvoiceItemDto> toInvoiceItems(List<InvoiceSellerSyncDTO.SellerInvoiceItem> invoiceDetails) {
		// A null list yields null rather than an empty list, so callers may receive either.
		if ( invoiceDetails == null ) {
			return null;
		}

		// The list is presized to the source length and filled in order, so index i of the result
		// matches index i of the input. A null element yields a null entry, because toInvoiceItem
		// returns null for it.
		List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>( invoiceDetails.size() );
		for ( InvoiceSellerSyncDTO.SellerInvoiceItem sellerInvoiceItem : invoiceDetails ) {
			list.add( toInvoiceItem( sellerInvoiceItem ) );
		}

		return list;
	}

	@Override
	public InvoiceItemDto toInvoiceItem(InvoiceSellerSyncDTO.SellerInvoiceItem invoiceDetail) {
		if ( invoiceDetail == null ) {
			return null;
		}

		InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

		// The zero-tax code is translated even when it is null, since the lookup treats null as an
		// unknown code and returns "0".
		invoiceItemDto.setTaxRateType( mapTaxRateType( invoiceDetail.getZeroTax() ) );
		invoiceItemDto.setTaxPreFlag( invoiceDetail.getTaxPre() );
		invoiceItemDto.setTaxPreContent( invoiceDetail.getTaxPreCon() );
		invoiceItemDto.setCargoCode( invoiceDetail.getCargoCode() );
		invoiceItemDto.setCargoName( invoiceDetail.getCargoName() );
		invoiceItemDto.setItemSpec( invoiceDetail.getItemSpec() );
		invoiceItemDto.setQuantityUnit( invoiceDetail.getQuantityUnit() );
		invoiceItemDto.setTaxRate( invoiceDetail.getTaxRate() );
		invoiceItemDto.setTaxAmount( baseMapper.mapDecimal( invoiceDetail.getTaxAmount() ) );
		invoiceItemDto.setAmountWithoutTax( baseMapper.mapDecimal( invoiceDetail.getAmountWithoutTax() ) );
		invoiceItemDto.setAmountWithTax( baseMapper.mapDecimal( invoiceDetail.getAmountWithTax() ) );
		// LocalDateTime.parse accepts only ISO-8601 local date-time text with both date and time
		// parts and throws DateTimeParseException otherwise; a null string skips the setter.
		if ( invoiceDetail.getTollStartDate() != null ) {
			invoiceItemDto.setTollStartDate( LocalDateTime.parse( invoiceDetail.getTollStartDate() ) );
		}
		if ( invoiceDetail.getTollEndDate() != null ) {
			invoiceItemDto.setTollEndDate( LocalDateTime.parse( invoiceDetail.getTollEndDate() ) );
		}
		invoiceItemDto.setPlateNumber( invoiceDetail.getPlateNumber() );
		invoiceItemDto.setVehicleType( invoiceDetail.getVehicleType() );
		invoiceItemDto.setDiscountWithoutTax( baseMapper.mapDecimal( invoiceDetail.getDiscountWithoutTax() ) );
		invoiceItemDto.setDiscountTax( baseMapper.mapDecimal( invoiceDetail.getDiscountTax() ) );
		invoiceItemDto.setDiscountWithTax( baseMapper.mapDecimal( invoiceDetail.getDiscountWithTax() ) );
		invoiceItemDto.setDiscountRate( baseMapper.mapDecimal( invoiceDetail.getDiscountRate() ) );
		invoiceItemDto.setTaxItem( invoiceDetail.getTaxItem() );
		invoiceItemDto.setGoodsNoVer( invoiceDetail.getGoodsNoVer() );
		invoiceItemDto.setGoodsTaxNo( invoiceDetail.getGoodsTaxNo() );
		invoiceItemDto.setGoodsErpNo( invoiceDetail.getGoodsErpNo() );
		invoiceItemDto.setTaxDedunction( baseMapper.mapDecimal( invoiceDetail.getTaxDedunction() ) );
		invoiceItemDto.setDiscountFlag( invoiceDetail.getDiscountFlag() );
		invoiceItemDto.setPriceMethod( invoiceDetail.getPriceMethod() );
		invoiceItemDto.setRowNum( invoiceDetail.getRowNum() );

		// Unit price and quantity are not copied above. This hook is the only place they are set,
		// and it converts non-blank text to BigDecimal.
		updateInvoiceItem( invoiceDetail, invoiceItemDto );

		return invoiceItemDto;
	}

	@Override
	public InvoiceRecogDto toInvoiceRecog(InvoiceSellerSyncDTO.SellerInvoiceMain sellerInvoiceMain) {
		if ( sellerInvoiceMain == null ) {
			return null;
		}

		// No source field is copied, so any non-null source yields an InvoiceRecogDto whose fields
		// hold only what its constructor sets.
		InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();

		return invoiceRecogDto;
	}
}
