/*
 * Converts invoice records from the older foundation domain into the metadata entities used for
 * invoice views, and turns a query request back into the older request type. Each single-record
 * mapper builds a fresh target and copies fields one by one. Along the way it renames fields whose
 * names differ, turns status-like values into strings and amounts into BigDecimal, and parses date
 * fields through DateUtil. The list methods loop over their input and hand each element to the
 * matching single-record mapper, so a null source always yields null at both levels. The copy
 * method makes a detached search request whose lists are new containers over the same elements.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceAttachImage;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceItem;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceMain;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Conditions;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean by the annotation. The class holds no fields: each method reads only
 * its argument and returns newly built objects, so the order of calls never matters.
 */
@Component
public class InvoiceQueryMapperImpl implements InvoiceQueryMapper {

    /**
     * Builds a new search request from an existing one. Each list is copied into a new ArrayList,
     * so adding or removing entries on the copy leaves the source list unchanged. The Conditions
     * and FieldSort objects inside are the same instances, though, so editing one of them shows up
     * through both requests. A null list on the source stays unset on the copy instead of becoming
     * an empty list.
     */
    @Override
    public InvoiceSearchRequest copy(InvoiceSearchRequest searchRequest) {
        if ( searchRequest == null ) {
            return null;
        }

        InvoiceSearchRequest invoiceSearchRequest = new InvoiceSearchRequest();

        List<Conditions> list = searchRequest.getConditionsList();
        if ( list != null ) {
            invoiceSearchRequest.setConditionsList( new ArrayList<Conditions>( list ) );
        }
        List<String> list1 = searchRequest.getInvoiceNos();
        if ( list1 != null ) {
            invoiceSearchRequest.setInvoiceNos( new ArrayList<String>( list1 ) );
        }
        List<Long> list2 = searchRequest.getCompanyIds();
        if ( list2 != null ) {
            invoiceSearchRequest.setCompanyIds( new ArrayList<Long>( list2 ) );
        }
        List<Long> list3 = searchRequest.getOrgIds();
        if ( list3 != null ) {
            invoiceSearchRequest.setOrgIds( new ArrayList<Long>( list3 ) );
        }
        List<FieldSort> list4 = searchRequest.getSort();
        if ( list4 != null ) {
            invoiceSearchRequest.setSort( new ArrayList<FieldSort>( list4 ) );
        }
        // Paging, tenant and user values are passed straight from getter to setter with no guard,
        // so a null on the source stays null on the copy.
        invoiceSearchRequest.setPageNo( searchRequest.getPageNo() );
        invoiceSearchRequest.setPageSize( searchRequest.getPageSize() );
        invoiceSearchRequest.setTenantId( searchRequest.getTenantId() );
        invoiceSearchRequest.setTenantCode( searchRequest.getTenantCode() );
        invoiceSearchRequest.setUserId( searchRequest.getUserId() );

        return invoiceSearchRequest;
    }

    /**
     * Maps one older invoice header onto an InvoiceView. Fields with matching names are copied
     * directly, and several are renamed on the way. Reference-typed status and flag values become
     * strings, and amount values become BigDecimal; both kinds are set only when present.
     * Timestamp and compact-date fields go through DateUtil at the end. Returns null for a null
     * header, which the list overload passes through as a null entry.
     */
    @Override
    public InvoiceView mapper(OldInvoiceMain main) {
        if ( main == null ) {
            return null;
        }

        InvoiceView invoiceView = new InvoiceView();

        // These helper conversions get the raw source value with no null check here, so what
        // happens for an absent seller sync status, verify status or invoice number depends on the
        // helpers themselves.
        invoiceView.setCooperateFlag( mapCooperateFlag( main.getSellerSyncStatus() ) );
        // Renamed pairs start here: the auth request user becomes checkUserName, the bdk reason
        // becomes noAuthReason, the veri user and remark become the verify fields, validate
        // becomes verifySignStatus, status becomes invoiceStatus, remark becomes invoiceRemark and
        // the bussiness number becomes bizOrderNo. When fields are added to either class, match
        // them by these pairs, not by name.
        invoiceView.setCheckUserName( main.getAuthRequestUserName() );
        invoiceView.setNoAuthReason( main.getBdkReason() );
        invoiceView.setVerifyUserName( main.getVeriUserName() );
        invoiceView.setVerifyRemark( main.getVeriRemark() );
        // The null guard matters because String.valueOf on a null object returns the four-letter
        // text "null". Without the guard that text would be stored as a status. With the guard the
        // target field keeps its default instead. The same pattern is repeated for every status
        // and flag below.
        if ( main.getValidate() != null ) {
            invoiceView.setVerifySignStatus( String.valueOf( main.getValidate() ) );
        }
        invoiceView.setVerifyStatus( mapVerifyStatus( main.getVeriStatus() ) );
        // The source invoice number feeds two target fields: it is converted by the helper into
        // allElectricInvoiceNo, and two lines down it is copied unchanged into invoiceNo.
        invoiceView.setAllElectricInvoiceNo( mapAllElectricInvoiceNo( main.getInvoiceNo() ) );
        if ( main.getStatus() != null ) {
            invoiceView.setInvoiceStatus( String.valueOf( main.getStatus() ) );
        }
        invoiceView.setInvoiceRemark( main.getRemark() );
        invoiceView.setBizOrderNo( main.getBussinessNo() );
        invoiceView.setId( main.getId() );
        invoiceView.setCreateUserId( main.getCreateUserId() );
        invoiceView.setUpdateUserId( main.getUpdateUserId() );
        invoiceView.setCreateUserName( main.getCreateUserName() );
        invoiceView.setUpdateUserName( main.getUpdateUserName() );
        invoiceView.setInvoiceNo( main.getInvoiceNo() );
        invoiceView.setInvoiceCode( main.getInvoiceCode() );
        invoiceView.setInvoiceType( main.getInvoiceType() );
        if ( main.getAuthStyle() != null ) {
            invoiceView.setAuthStyle( String.valueOf( main.getAuthStyle() ) );
        }
        if ( main.getAuthUse() != null ) {
            invoiceView.setAuthUse( String.valueOf( main.getAuthUse() ) );
        }
        invoiceView.setAuthRemark( main.getAuthRemark() );
        if ( main.getAuthStatus() != null ) {
            invoiceView.setAuthStatus( String.valueOf( main.getAuthStatus() ) );
        }
        // Every BigDecimal constructor fails with a NullPointerException on a null argument,
        // whether through unboxing or a null string. So each amount is guarded, and an absent
        // amount leaves the target field null rather than zero.
        if ( main.getEffectiveTaxAmount() != null ) {
            invoiceView.setEffectiveTaxAmount( new BigDecimal( main.getEffectiveTaxAmount() ) );
        }
        if ( main.getInvoiceOrig() != null ) {
            invoiceView.setInvoiceOrig( String.valueOf( main.getInvoiceOrig() ) );
        }
        if ( main.getComplianceStatus() != null ) {
            invoiceView.setComplianceStatus( String.valueOf( main.getComplianceStatus() ) );
        }
        if ( main.getRetreatStatus() != null ) {
            invoiceView.setRetreatStatus( String.valueOf( main.getRetreatStatus() ) );
        }
        invoiceView.setRetreatRemark( main.getRetreatRemark() );
        if ( main.getHangStatus() != null ) {
            invoiceView.setHangStatus( String.valueOf( main.getHangStatus() ) );
        }
        invoiceView.setHangRemark( main.getHangRemark() );
        if ( main.getSignForStatus() != null ) {
            invoiceView.setSignForStatus( String.valueOf( main.getSignForStatus() ) );
        }
        if ( main.getChargeUpStatus() != null ) {
            invoiceView.setChargeUpStatus( String.valueOf( main.getChargeUpStatus() ) );
        }
        invoiceView.setChargeUpNo( main.getChargeUpNo() );
        if ( main.getPaymentStatus() != null ) {
            invoiceView.setPaymentStatus( String.valueOf( main.getPaymentStatus() ) );
        }
        invoiceView.setPaymentNo( main.getPaymentNo() );
        if ( main.getBlackStatus() != null ) {
            invoiceView.setBlackStatus( String.valueOf( main.getBlackStatus() ) );
        }
        invoiceView.setBlackRemark( main.getBlackRemark() );
        if ( main.getTurnOutStatus() != null ) {
            invoiceView.setTurnOutStatus( String.valueOf( main.getTurnOutStatus() ) );
        }
        if ( main.getTurnOutAmount() != null ) {
            invoiceView.setTurnOutAmount( new BigDecimal( main.getTurnOutAmount() ) );
        }
        if ( main.getAuditStatus() != null ) {
            invoiceView.setAuditStatus( String.valueOf( main.getAuditStatus() ) );
        }
        invoiceView.setAuditName( main.getAuditName() );
        if ( main.getReserveAmountWithoutTax() != null ) {
            invoiceView.setReserveAmountWithoutTax( new BigDecimal( main.getReserveAmountWithoutTax() ) );
        }
        if ( main.getReserveTaxAmount() != null ) {
            invoiceView.setReserveTaxAmount( new BigDecimal( main.getReserveTaxAmount() ) );
        }
        if ( main.getReserveAmountWithTax() != null ) {
            invoiceView.setReserveAmountWithTax( new BigDecimal( main.getReserveAmountWithTax() ) );
        }
        if ( main.getAmountWithoutTax() != null ) {
            invoiceView.setAmountWithoutTax( new BigDecimal( main.getAmountWithoutTax() ) );
        }
        if ( main.getTaxAmount() != null ) {
            invoiceView.setTaxAmount( new BigDecimal( main.getTaxAmount() ) );
        }
        if ( main.getAmountWithTax() != null ) {
            invoiceView.setAmountWithTax( new BigDecimal( main.getAmountWithTax() ) );
        }
        invoiceView.setPurchaserName( main.getPurchaserName() );
        invoiceView.setPurchaserTaxNo( main.getPurchaserTaxNo() );
        invoiceView.setSellerName( main.getSellerName() );
        invoiceView.setSellerTaxNo( main.getSellerTaxNo() );
        invoiceView.setMachineCode( main.getMachineCode() );
        invoiceView.setCheckCode( main.getCheckCode() );
        invoiceView.setCipherText( main.getCipherText() );
        invoiceView.setCashierName( main.getCashierName() );
        invoiceView.setCheckerName( main.getCheckerName() );
        invoiceView.setInvoicerName( main.getInvoicerName() );
        invoiceView.setPurchaserAddrTel( main.getPurchaserAddrTel() );
        invoiceView.setPurchaserBankNameAccount( main.getPurchaserBankNameAccount() );
        invoiceView.setSellerAddrTel( main.getSellerAddrTel() );
        invoiceView.setSellerBankNameAccount( main.getSellerBankNameAccount() );
        invoiceView.setOriginInvoiceNo( main.getOriginInvoiceNo() );
        invoiceView.setOriginInvoiceCode( main.getOriginInvoiceCode() );
        if ( main.getIssueFlag() != null ) {
            invoiceView.setIssueFlag( String.valueOf( main.getIssueFlag() ) );
        }
        invoiceView.setIssueName( main.getIssueName() );
        invoiceView.setIssueTaxNo( main.getIssueTaxNo() );
        if ( main.getSpecialInvoiceFlag() != null ) {
            invoiceView.setSpecialInvoiceFlag( String.valueOf( main.getSpecialInvoiceFlag() ) );
        }
        if ( main.getSaleListFlag() != null ) {
            invoiceView.setSaleListFlag( String.valueOf( main.getSaleListFlag() ) );
        }
        if ( main.getInvoiceColor() != null ) {
            invoiceView.setInvoiceColor( String.valueOf( main.getInvoiceColor() ) );
        }
        invoiceView.setPurchaserCompanyId( main.getPurchaserCompanyId() );
        invoiceView.setPurchaserNo( main.getPurchaserNo() );
        if ( main.getTurnOutType() != null ) {
            invoiceView.setTurnOutType( String.valueOf( main.getTurnOutType() ) );
        }
        // The twenty-five extension fields are copied position for position, ext1 to ext1 and so
        // on, with no conversion. A renumbering on either side would silently move data between
        // slots.
        invoiceView.setExt1( main.getExt1() );
        invoiceView.setExt2( main.getExt2() );
        invoiceView.setExt3( main.getExt3() );
        invoiceView.setExt4( main.getExt4() );
        invoiceView.setExt5( main.getExt5() );
        invoiceView.setExt6( main.getExt6() );
        invoiceView.setExt7( main.getExt7() );
        invoiceView.setExt8( main.getExt8() );
        invoiceView.setExt9( main.getExt9() );
        invoiceView.setExt10( main.getExt10() );
        invoiceView.setExt11( main.getExt11() );
        invoiceView.setExt12( main.getExt12() );
        invoiceView.setExt13( main.getExt13() );
        invoiceView.setExt14( main.getExt14() );
        invoiceView.setExt15( main.getExt15() );
        invoiceView.setExt16( main.getExt16() );
        invoiceView.setExt17( main.getExt17() );
        invoiceView.setExt18( main.getExt18() );
        invoiceView.setExt19( main.getExt19() );
        invoiceView.setExt20( main.getExt20() );
        invoiceView.setExt21( main.getExt21() );
        invoiceView.setExt22( main.getExt22() );
        invoiceView.setExt23( main.getExt23() );
        invoiceView.setExt24( main.getExt24() );
        invoiceView.setExt25( main.getExt25() );
        if ( main.getRecogStatus() != null ) {
            invoiceView.setRecogStatus( String.valueOf( main.getRecogStatus() ) );
        }
        if ( main.getMatchStatus() != null ) {
            invoiceView.setMatchStatus( String.valueOf( main.getMatchStatus() ) );
        }
        if ( main.getMatchAmount() != null ) {
            invoiceView.setMatchAmount( new BigDecimal( main.getMatchAmount() ) );
        }
        // Unlike the amount fields around it, the tax rate is copied with no BigDecimal conversion
        // or null guard, so its type is the same on both sides.
        invoiceView.setTaxRate( main.getTaxRate() );
        if ( main.getChargeUpAmount() != null ) {
            invoiceView.setChargeUpAmount( new BigDecimal( main.getChargeUpAmount() ) );
        }
        if ( main.getPaymentAmount() != null ) {
            invoiceView.setPaymentAmount( new BigDecimal( main.getPaymentAmount() ) );
        }
        invoiceView.setRecogUserName( main.getRecogUserName() );
        invoiceView.setPurchaserAddress( main.getPurchaserAddress() );
        invoiceView.setPurchaserTel( main.getPurchaserTel() );
        invoiceView.setPurchaserBankName( main.getPurchaserBankName() );
        invoiceView.setPurchaserBankAccount( main.getPurchaserBankAccount() );
        invoiceView.setSellerAddress( main.getSellerAddress() );
        invoiceView.setSellerTel( main.getSellerTel() );
        invoiceView.setSellerBankName( main.getSellerBankName() );
        invoiceView.setSellerBankAccount( main.getSellerBankAccount() );
        invoiceView.setSaleConfirmNo( main.getSaleConfirmNo() );
        if ( main.getSaleConfirmStatus() != null ) {
            invoiceView.setSaleConfirmStatus( String.valueOf( main.getSaleConfirmStatus() ) );
        }
        invoiceView.setChargeUpPerson( main.getChargeUpPerson() );
        invoiceView.setPaymentBatchNo( main.getPaymentBatchNo() );
        invoiceView.setPaymentUserName( main.getPaymentUserName() );
        if ( main.getReportStatus() != null ) {
            invoiceView.setReportStatus( String.valueOf( main.getReportStatus() ) );
        }
        invoiceView.setReportNo( main.getReportNo() );
        if ( main.getReimbursementStatus() != null ) {
            invoiceView.setReimbursementStatus( String.valueOf( main.getReimbursementStatus() ) );
        }
        invoiceView.setRedNotificationNo( main.getRedNotificationNo() );
        if ( main.getRedStatus() != null ) {
            invoiceView.setRedStatus( String.valueOf( main.getRedStatus() ) );
        }
        invoiceView.setPurchaserExternalCode( main.getPurchaserExternalCode() );
        invoiceView.setSellerExternalCode( main.getSellerExternalCode() );
        invoiceView.setBizTag1( main.getBizTag1() );
        invoiceView.setBizTag2( main.getBizTag2() );
        invoiceView.setBizTag3( main.getBizTag3() );
        // Dates take two routes. Fields holding a point in time go through asLocalDateTime. Fields
        // holding a compact date value go through getLocalDateTime with an explicit pattern. None
        // of them are null-guarded here, so null handling rests with DateUtil.
        invoiceView.setCheckTime( DateUtil.asLocalDateTime( main.getCheckTime() ) );
        // The verify time is filled from the source's verification request time, not from a
        // separate completion time.
        invoiceView.setVerifyTime( DateUtil.asLocalDateTime( main.getVeriRequestTime() ) );
        // The eight-letter pattern reads year, month and day as four, two and two digits. This
        // pattern is also used for the paper drew date, charge-up period, payment date and
        // sale-confirm period.
        invoiceView.setAuthBussiDate( DateUtil.getLocalDateTime( main.getAuthBussiDate(), "yyyyMMdd" ) );
        // The auth tax period and the turn-out period use the six-letter year-month pattern, with
        // no day part. A value stored with a day would be matched against the wrong width.
        invoiceView.setAuthTaxPeriod( DateUtil.getLocalDateTime( main.getAuthTaxPeriod(), "yyyyMM" ) );
        invoiceView.setPaperDrewDate( DateUtil.getLocalDateTime( main.getPaperDrewDate(), "yyyyMMdd" ) );
        invoiceView.setSignForTime( DateUtil.asLocalDateTime( main.getSignForTime() ) );
        invoiceView.setAuditTime( DateUtil.asLocalDateTime( main.getAuditTime() ) );
        invoiceView.setChargeUpPeriod( DateUtil.getLocalDateTime( main.getChargeUpPeriod(), "yyyyMMdd" ) );
        invoiceView.setPaymentDate( DateUtil.getLocalDateTime( main.getPaymentDate(), "yyyyMMdd" ) );
        invoiceView.setSaleConfirmPeriod( DateUtil.getLocalDateTime( main.getSaleConfirmPeriod(), "yyyyMMdd" ) );
        invoiceView.setTurnOutPeriod( DateUtil.getLocalDateTime( main.getTurnOutPeriod(), "yyyyMM" ) );
        // The recognition time is taken from the source's recognition response time.
        invoiceView.setRecogTime( DateUtil.asLocalDateTime( main.getRecogResponseTime() ) );
        invoiceView.setRedTime( DateUtil.asLocalDateTime( main.getRedTime() ) );
        invoiceView.setMatchTime( DateUtil.asLocalDateTime( main.getMatchTime() ) );
        invoiceView.setReportTime( DateUtil.asLocalDateTime( main.getReportTime() ) );
        invoiceView.setCreateTime( DateUtil.asLocalDateTime( main.getCreateTime() ) );
        invoiceView.setUpdateTime( DateUtil.asLocalDateTime( main.getUpdateTime() ) );
        invoiceView.setAuthRequestTime( DateUtil.asLocalDateTime( main.getAuthRequestTime() ) );

        return invoiceView;
    }

    /**
     * Maps one older invoice line onto an InvoiceItem using the same rules as the header mapper.
     * Quantities, prices, amounts, discounts and the deduction become BigDecimal only when
     * present, the tax rate type and row number become strings, and the dates go through DateUtil.
     */
    @Override
    public InvoiceItem mapper(OldInvoiceItem oldInvoiceItemDTO) {
        if ( oldInvoiceItemDTO == null ) {
            return null;
        }

        InvoiceItem invoiceItem = new InvoiceItem();

        invoiceItem.setCargoCode( oldInvoiceItemDTO.getCargoCode() );
        invoiceItem.setId( oldInvoiceItemDTO.getId() );
        invoiceItem.setCreateUserId( oldInvoiceItemDTO.getCreateUserId() );
        invoiceItem.setUpdateUserId( oldInvoiceItemDTO.getUpdateUserId() );
        invoiceItem.setCreateUserName( oldInvoiceItemDTO.getCreateUserName() );
        invoiceItem.setUpdateUserName( oldInvoiceItemDTO.getUpdateUserName() );
        invoiceItem.setCargoName( oldInvoiceItemDTO.getCargoName() );
        invoiceItem.setItemSpec( oldInvoiceItemDTO.getItemSpec() );
        invoiceItem.setQuantityUnit( oldInvoiceItemDTO.getQuantityUnit() );
        if ( oldInvoiceItemDTO.getQuantity() != null ) {
            invoiceItem.setQuantity( new BigDecimal( oldInvoiceItemDTO.getQuantity() ) );
        }
        invoiceItem.setTaxRate( oldInvoiceItemDTO.getTaxRate() );
        if ( oldInvoiceItemDTO.getUnitPrice() != null ) {
            invoiceItem.setUnitPrice( new BigDecimal( oldInvoiceItemDTO.getUnitPrice() ) );
        }
        if ( oldInvoiceItemDTO.getTaxAmount() != null ) {
            invoiceItem.setTaxAmount( new BigDecimal( oldInvoiceItemDTO.getTaxAmount() ) );
        }
        if ( oldInvoiceItemDTO.getAmountWithoutTax() != null ) {
            invoiceItem.setAmountWithoutTax( new BigDecimal( oldInvoiceItemDTO.getAmountWithoutTax() ) );
        }
        if ( oldInvoiceItemDTO.getAmountWithTax() != null ) {
            invoiceItem.setAmountWithTax( new BigDecimal( oldInvoiceItemDTO.getAmountWithTax() ) );
        }
        if ( oldInvoiceItemDTO.getTaxRateType() != null ) {
            invoiceItem.setTaxRateType( String.valueOf( oldInvoiceItemDTO.getTaxRateType() ) );
        }
        invoiceItem.setPlateNumber( oldInvoiceItemDTO.getPlateNumber() );
        invoiceItem.setVehicleType( oldInvoiceItemDTO.getVehicleType() );
        if ( oldInvoiceItemDTO.getDiscountWithoutTax() != null ) {
            invoiceItem.setDiscountWithoutTax( new BigDecimal( oldInvoiceItemDTO.getDiscountWithoutTax() ) );
        }
        if ( oldInvoiceItemDTO.getDiscountTax() != null ) {
            invoiceItem.setDiscountTax( new BigDecimal( oldInvoiceItemDTO.getDiscountTax() ) );
        }
        if ( oldInvoiceItemDTO.getDiscountWithTax() != null ) {
            invoiceItem.setDiscountWithTax( new BigDecimal( oldInvoiceItemDTO.getDiscountWithTax() ) );
        }
        if ( oldInvoiceItemDTO.getDiscountRate() != null ) {
            invoiceItem.setDiscountRate( new BigDecimal( oldInvoiceItemDTO.getDiscountRate() ) );
        }
        invoiceItem.setTaxItem( oldInvoiceItemDTO.getTaxItem() );
        invoiceItem.setGoodsNoVer( oldInvoiceItemDTO.getGoodsNoVer() );
        invoiceItem.setGoodsTaxNo( oldInvoiceItemDTO.getGoodsTaxNo() );
        invoiceItem.setGoodsErpNo( oldInvoiceItemDTO.getGoodsErpNo() );
        // The tax preference flag, discount flag and price method are copied as they are, with no
        // string conversion, unlike the tax rate type above.
        invoiceItem.setTaxPreFlag( oldInvoiceItemDTO.getTaxPreFlag() );
        invoiceItem.setTaxPreContent( oldInvoiceItemDTO.getTaxPreContent() );
        // The misspelt getter and setter name is used as it stands on both classes; renaming one
        // side alone would stop this line compiling.
        if ( oldInvoiceItemDTO.getTaxDedunction() != null ) {
            invoiceItem.setTaxDedunction( new BigDecimal( oldInvoiceItemDTO.getTaxDedunction() ) );
        }
        invoiceItem.setDiscountFlag( oldInvoiceItemDTO.getDiscountFlag() );
        invoiceItem.setPriceMethod( oldInvoiceItemDTO.getPriceMethod() );
        // The row number is stored as text on the target, so ordering lines by it there compares
        // strings: for instance "10" sorts before "9".
        if ( oldInvoiceItemDTO.getRowNum() != null ) {
            invoiceItem.setRowNum( String.valueOf( oldInvoiceItemDTO.getRowNum() ) );
        }
        // The toll start and end dates are parsed with the eight-digit year-month-day pattern, the
        // same as the header's compact dates.
        invoiceItem.setTollStartDate( DateUtil.getLocalDateTime( oldInvoiceItemDTO.getTollStartDate(), "yyyyMMdd" ) );
        invoiceItem.setTollEndDate( DateUtil.getLocalDateTime( oldInvoiceItemDTO.getTollEndDate(), "yyyyMMdd" ) );
        invoiceItem.setCreateTime( DateUtil.asLocalDateTime( oldInvoiceItemDTO.getCreateTime() ) );
        invoiceItem.setUpdateTime( DateUtil.asLocalDateTime( oldInvoiceItemDTO.getUpdateTime() ) );

        return invoiceItem;
    }

    /**
     * Maps an attached image record onto an InvoiceRecog. The image id and URL become the
     * recognition id and URL, and the file type is turned into a string when present. Only ids and
     * times are carried over for the audit fields; the user names are not set here.
     */
    @Override
    public InvoiceRecog mapper(OldInvoiceAttachImage attachImage) {
        if ( attachImage == null ) {
            return null;
        }

        InvoiceRecog invoiceRecog = new InvoiceRecog();

        invoiceRecog.setRecogId( attachImage.getImageId() );
        invoiceRecog.setRecogUrl( attachImage.getImageUrl() );
        if ( attachImage.getFileType() != null ) {
            invoiceRecog.setFileType( String.valueOf( attachImage.getFileType() ) );
        }
        invoiceRecog.setId( attachImage.getId() );
        invoiceRecog.setCreateUserId( attachImage.getCreateUserId() );
        invoiceRecog.setUpdateUserId( attachImage.getUpdateUserId() );
        invoiceRecog.setCreateTime( DateUtil.asLocalDateTime( attachImage.getCreateTime() ) );
        invoiceRecog.setUpdateTime( DateUtil.asLocalDateTime( attachImage.getUpdateTime() ) );

        return invoiceRecog;
    }

    /**
     * Builds an older query request holding just the invoice number and code. Nothing else is set
     * on it, so any other filter on the incoming request has no effect on the older query.
     */
    @Override
    public OldInvoiceQueryRequest mapper(InvoiceQueryRequest queryRequest) {
        if ( queryRequest == null ) {
            return null;
        }

        OldInvoiceQueryRequest oldInvoiceQueryRequest = new OldInvoiceQueryRequest();

        oldInvoiceQueryRequest.setInvoiceNo( queryRequest.getInvoiceNo() );
        oldInvoiceQueryRequest.setInvoiceCode( queryRequest.getInvoiceCode() );

        return oldInvoiceQueryRequest;
    }

    /**
     * Maps a list of headers in order, one entry per element, so output index i always matches
     * input index i. A null list returns null, and an empty list returns an empty list. A null
     * element becomes a null entry rather than being skipped, so callers that iterate the result
     * must expect nulls.
     */
    @Override
    public List<InvoiceView> mapper(List<OldInvoiceMain> mains) {
        if ( mains == null ) {
            return null;
        }

        // The result is sized to the input up front because exactly one entry is added per
        // element.
        List<InvoiceView> list = new ArrayList<InvoiceView>( mains.size() );
        for ( OldInvoiceMain oldInvoiceMain : mains ) {
            // Java picks the overload from the element's static type, OldInvoiceMain, so this
            // calls the header mapper and not the list method itself.
            list.add( mapper( oldInvoiceMain ) );
        }

        return list;
    }

    /**
     * The list methods for images and lines need their own names: three mapper overloads taking
     * List would all erase to the same signature, which Java rejects. The null, empty and
     * null-element rules match the header list method.
     */
    @Override
    public List<InvoiceRecog> mapperRecog(List<OldInvoiceAttachImage> invoiceAttachImages) {
        if ( invoiceAttachImages == null ) {
            return null;
        }

        List<InvoiceRecog> list = new ArrayList<InvoiceRecog>( invoiceAttachImages.size() );
        for ( OldInvoiceAttachImage oldInvoiceAttachImage : invoiceAttachImages ) {
            list.add( mapper( oldInvoiceAttachImage ) );
        }

        return list;
    }

    /**
     * Maps invoice lines in order through the single-line mapper. A null list gives null, and each
     * null line gives a null entry at the same index.
     */
    @Override
    public List<InvoiceItem> mapperDetails(List<OldInvoiceItem> invoiceItems) {
        if ( invoiceItems == null ) {
            return null;
        }

        List<InvoiceItem> list = new ArrayList<InvoiceItem>( invoiceItems.size() );
        for ( OldInvoiceItem oldInvoiceItem : invoiceItems ) {
            list.add( mapper( oldInvoiceItem ) );
        }

        return list;
    }
}
