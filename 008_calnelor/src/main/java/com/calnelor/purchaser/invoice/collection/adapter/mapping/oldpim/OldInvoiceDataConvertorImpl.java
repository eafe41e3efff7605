/*
 * Translates invoice records in the old format into the application's invoice DTOs. One old main
 * record fans out into five separate objects (main data, verification, authentication, business
 * state and recognition), each built by its own method from the same input. Old item records are
 * mapped one at a time or as a list. Every method returns null for null input, converts codes with
 * String.valueOf only when they are present, runs amounts through mapDecimal and parses dates
 * through DateUtil. The five main-record methods never call one another, so a caller that needs
 * the full picture must call each of them on the same source record.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim;

import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceItemDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceMainDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Holds no fields, so the single Spring-managed instance carries no state from one call to the
 * next, and the order in which the mapping methods are called does not matter.
 */
@Component
public class OldInvoiceDataConvertorImpl implements OldInvoiceDataConvertor {

    /**
     * Copies the identity, party, amount, flag and audit fields of an old main record into a new
     * InvoiceMainDto, then passes both objects to updateMain. Because updateMain runs after every
     * assignment below, anything it writes replaces the direct copies.
     */
    @Override
    public InvoiceMainDto toInvoiceMain(OldInvoiceMainDTO oldInvoiceMainDTO) {
        // A null source yields null rather than an empty DTO, so callers must check the result
        // before using it.
        if ( oldInvoiceMainDTO == null ) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        // The null check matters because String.valueOf on a null reference returns the
        // four-letter text "null", which would then be stored as if it were a real status. With
        // the check, a status of 3 becomes "3", and a missing status leaves invoiceStatus as the
        // freshly constructed object holds it.
        if ( oldInvoiceMainDTO.getStatus() != null ) {
            invoiceMainDto.setInvoiceStatus( String.valueOf( oldInvoiceMainDTO.getStatus() ) );
        }
        invoiceMainDto.setInvoiceRemark( oldInvoiceMainDTO.getRemark() );
        invoiceMainDto.setInvoiceNo( oldInvoiceMainDTO.getInvoiceNo() );
        invoiceMainDto.setInvoiceCode( oldInvoiceMainDTO.getInvoiceCode() );
        invoiceMainDto.setInvoiceType( oldInvoiceMainDTO.getInvoiceType() );
        // Every amount in this class goes through mapDecimal, so its conversion rule applies the
        // same way to main, auth, business and item amounts.
        invoiceMainDto.setAmountWithoutTax( mapDecimal( oldInvoiceMainDTO.getAmountWithoutTax() ) );
        invoiceMainDto.setTaxAmount( mapDecimal( oldInvoiceMainDTO.getTaxAmount() ) );
        invoiceMainDto.setAmountWithTax( mapDecimal( oldInvoiceMainDTO.getAmountWithTax() ) );
        invoiceMainDto.setPurchaserName( oldInvoiceMainDTO.getPurchaserName() );
        invoiceMainDto.setPurchaserTaxNo( oldInvoiceMainDTO.getPurchaserTaxNo() );
        invoiceMainDto.setSellerName( oldInvoiceMainDTO.getSellerName() );
        invoiceMainDto.setSellerTaxNo( oldInvoiceMainDTO.getSellerTaxNo() );
        invoiceMainDto.setMachineCode( oldInvoiceMainDTO.getMachineCode() );
        invoiceMainDto.setCheckCode( oldInvoiceMainDTO.getCheckCode() );
        invoiceMainDto.setCipherText( oldInvoiceMainDTO.getCipherText() );
        invoiceMainDto.setCashierName( oldInvoiceMainDTO.getCashierName() );
        invoiceMainDto.setCheckerName( oldInvoiceMainDTO.getCheckerName() );
        invoiceMainDto.setInvoicerName( oldInvoiceMainDTO.getInvoicerName() );
        // The combined address-telephone and bank-account strings are copied as they are. The
        // split address, telephone, bank name and account fields further down are copied
        // separately, and nothing here derives one form from the other, so the two can disagree if
        // the source does.
        invoiceMainDto.setPurchaserAddrTel( oldInvoiceMainDTO.getPurchaserAddrTel() );
        invoiceMainDto.setPurchaserBankNameAccount( oldInvoiceMainDTO.getPurchaserBankNameAccount() );
        invoiceMainDto.setSellerAddrTel( oldInvoiceMainDTO.getSellerAddrTel() );
        invoiceMainDto.setSellerBankNameAccount( oldInvoiceMainDTO.getSellerBankNameAccount() );
        invoiceMainDto.setOriginInvoiceNo( oldInvoiceMainDTO.getOriginInvoiceNo() );
        invoiceMainDto.setOriginInvoiceCode( oldInvoiceMainDTO.getOriginInvoiceCode() );
        // issueFlag, specialInvoiceFlag, saleListFlag, invoiceColor and invoiceOrig all use the
        // same guarded String.valueOf conversion as status.
        if ( oldInvoiceMainDTO.getIssueFlag() != null ) {
            invoiceMainDto.setIssueFlag( String.valueOf( oldInvoiceMainDTO.getIssueFlag() ) );
        }
        invoiceMainDto.setIssueName( oldInvoiceMainDTO.getIssueName() );
        invoiceMainDto.setIssueTaxNo( oldInvoiceMainDTO.getIssueTaxNo() );
        if ( oldInvoiceMainDTO.getSpecialInvoiceFlag() != null ) {
            invoiceMainDto.setSpecialInvoiceFlag( String.valueOf( oldInvoiceMainDTO.getSpecialInvoiceFlag() ) );
        }
        if ( oldInvoiceMainDTO.getSaleListFlag() != null ) {
            invoiceMainDto.setSaleListFlag( String.valueOf( oldInvoiceMainDTO.getSaleListFlag() ) );
        }
        // The same four creator and updater fields, along with createTime and updateTime, are
        // copied into every DTO this class builds, so each slice carries identical audit data from
        // the one source record.
        invoiceMainDto.setCreateUserId( oldInvoiceMainDTO.getCreateUserId() );
        invoiceMainDto.setUpdateUserId( oldInvoiceMainDTO.getUpdateUserId() );
        invoiceMainDto.setCreateUserName( oldInvoiceMainDTO.getCreateUserName() );
        invoiceMainDto.setUpdateUserName( oldInvoiceMainDTO.getUpdateUserName() );
        if ( oldInvoiceMainDTO.getInvoiceColor() != null ) {
            invoiceMainDto.setInvoiceColor( String.valueOf( oldInvoiceMainDTO.getInvoiceColor() ) );
        }
        if ( oldInvoiceMainDTO.getInvoiceOrig() != null ) {
            invoiceMainDto.setInvoiceOrig( String.valueOf( oldInvoiceMainDTO.getInvoiceOrig() ) );
        }
        invoiceMainDto.setTaxRate( oldInvoiceMainDTO.getTaxRate() );
        invoiceMainDto.setPurchaserAddress( oldInvoiceMainDTO.getPurchaserAddress() );
        invoiceMainDto.setPurchaserTel( oldInvoiceMainDTO.getPurchaserTel() );
        invoiceMainDto.setPurchaserBankName( oldInvoiceMainDTO.getPurchaserBankName() );
        invoiceMainDto.setPurchaserBankAccount( oldInvoiceMainDTO.getPurchaserBankAccount() );
        invoiceMainDto.setSellerAddress( oldInvoiceMainDTO.getSellerAddress() );
        invoiceMainDto.setSellerTel( oldInvoiceMainDTO.getSellerTel() );
        invoiceMainDto.setSellerBankName( oldInvoiceMainDTO.getSellerBankName() );
        invoiceMainDto.setSellerBankAccount( oldInvoiceMainDTO.getSellerBankAccount() );
        // paperDrewDate is held in compact year-month-day form, so it is parsed with the
        // "yyyyMMdd" pattern. The create and update times use asLocalDateTime instead, which takes
        // the source value without any pattern.
        invoiceMainDto.setPaperDrewDate( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getPaperDrewDate(),"yyyyMMdd") );
        invoiceMainDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()) );
        invoiceMainDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()) );

        // updateMain receives both the source and the filled target, so it can read any source
        // field and write over any target field. It must stay last so that none of its writes are
        // overwritten by the copies above.
        updateMain( oldInvoiceMainDTO, invoiceMainDto );

        return invoiceMainDto;
    }

    /**
     * Builds the verification slice. The old record's Veri-prefixed user name, remark, status and
     * request time, plus its validate code, land in the verify-named fields of InvoiceVerifyDto.
     */
    @Override
    public InvoiceVerifyDto toInvoiceVerify(OldInvoiceMainDTO oldInvoiceMainDTO) {
        if ( oldInvoiceMainDTO == null ) {
            return null;
        }

        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

        invoiceVerifyDto.setVerifyUserName( oldInvoiceMainDTO.getVeriUserName() );
        invoiceVerifyDto.setVerifyRemark( oldInvoiceMainDTO.getVeriRemark() );
        // validate becomes verifySignStatus, not verifyStatus. The status itself goes through
        // mapVerifyStatus on the next line instead of a plain String.valueOf, so any translation
        // of that code happens there.
        if ( oldInvoiceMainDTO.getValidate() != null ) {
            invoiceVerifyDto.setVerifySignStatus( String.valueOf( oldInvoiceMainDTO.getValidate() ) );
        }
        invoiceVerifyDto.setVerifyStatus( mapVerifyStatus(oldInvoiceMainDTO.getVeriStatus()) );
        invoiceVerifyDto.setCreateUserId( oldInvoiceMainDTO.getCreateUserId() );
        invoiceVerifyDto.setUpdateUserId( oldInvoiceMainDTO.getUpdateUserId() );
        invoiceVerifyDto.setCreateUserName( oldInvoiceMainDTO.getCreateUserName() );
        invoiceVerifyDto.setUpdateUserName( oldInvoiceMainDTO.getUpdateUserName() );
        // The request time of the old verification is what becomes verifyTime; no separate
        // completion time is read here.
        invoiceVerifyDto.setVerifyTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getVeriRequestTime()) );
        invoiceVerifyDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()) );
        invoiceVerifyDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()) );

        return invoiceVerifyDto;
    }

    /**
     * Builds the authentication slice, with names shifting on the way: authRequestUserName fills
     * checkUserName and getBdkReason fills noAuthReason. updateAuth runs last with both objects,
     * so its writes take precedence over the copies.
     */
    @Override
    public InvoiceAuthDto toInvoiceAuth(OldInvoiceMainDTO oldInvoiceMainDTO) {
        if ( oldInvoiceMainDTO == null ) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        invoiceAuthDto.setCheckUserName( oldInvoiceMainDTO.getAuthRequestUserName() );
        invoiceAuthDto.setNoAuthReason( oldInvoiceMainDTO.getBdkReason() );
        if ( oldInvoiceMainDTO.getAuthStyle() != null ) {
            invoiceAuthDto.setAuthStyle( String.valueOf( oldInvoiceMainDTO.getAuthStyle() ) );
        }
        if ( oldInvoiceMainDTO.getAuthUse() != null ) {
            invoiceAuthDto.setAuthUse( String.valueOf( oldInvoiceMainDTO.getAuthUse() ) );
        }
        invoiceAuthDto.setAuthRemark( oldInvoiceMainDTO.getAuthRemark() );
        if ( oldInvoiceMainDTO.getAuthStatus() != null ) {
            invoiceAuthDto.setAuthStatus( String.valueOf( oldInvoiceMainDTO.getAuthStatus() ) );
        }
        // effectiveTaxAmount goes through mapDecimal like the other amounts, while the remark and
        // the user fields are copied unchanged.
        invoiceAuthDto.setEffectiveTaxAmount( mapDecimal( oldInvoiceMainDTO.getEffectiveTaxAmount() ) );
        invoiceAuthDto.setCreateUserId( oldInvoiceMainDTO.getCreateUserId() );
        invoiceAuthDto.setUpdateUserId( oldInvoiceMainDTO.getUpdateUserId() );
        invoiceAuthDto.setCreateUserName( oldInvoiceMainDTO.getCreateUserName() );
        invoiceAuthDto.setUpdateUserName( oldInvoiceMainDTO.getUpdateUserName() );
        // Two patterns are used here. authBussiDate carries a full day and is parsed with
        // "yyyyMMdd", while authTaxPeriod carries only a year and month and is parsed with
        // "yyyyMM". Each source value must match its own pattern, so the two must not be swapped.
        invoiceAuthDto.setAuthBussiDate( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getAuthBussiDate(),"yyyyMMdd") );
        invoiceAuthDto.setAuthTaxPeriod( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getAuthTaxPeriod(),"yyyyMM") );
        invoiceAuthDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()) );
        invoiceAuthDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()) );
        invoiceAuthDto.setAuthRequestTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuthRequestTime()) );

        updateAuth( oldInvoiceMainDTO, invoiceAuthDto );

        return invoiceAuthDto;
    }

    /**
     * Builds the largest slice, the business-process state: cooperation, order number, compliance,
     * return, hang, sign-for, charge-up, payment, black status, turn-out, audit, reserve amounts,
     * ext1 to ext25, matching, sale confirmation, red notification and report data. No update hook
     * is called, so every field comes only from the copies below.
     */
    @Override
    public InvoiceBusinessDto toInvoiceBusiness(OldInvoiceMainDTO oldInvoiceMainDTO) {
        if ( oldInvoiceMainDTO == null ) {
            return null;
        }

        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

        // Two fields are translated rather than copied. sellerSyncStatus becomes cooperateFlag
        // through mapCooperateFlag, and recogImageStatus becomes recogSheet through mapRecogSheet;
        // any code mapping for them lives in those methods. bussinessNo is copied unchanged into
        // bizOrderNo.
        invoiceBusinessDto.setCooperateFlag( mapCooperateFlag( oldInvoiceMainDTO.getSellerSyncStatus() ) );
        invoiceBusinessDto.setBizOrderNo( oldInvoiceMainDTO.getBussinessNo() );
        invoiceBusinessDto.setRecogSheet( mapRecogSheet(oldInvoiceMainDTO.getRecogImageStatus())  );
        if ( oldInvoiceMainDTO.getComplianceStatus() != null ) {
            invoiceBusinessDto.setComplianceStatus( String.valueOf( oldInvoiceMainDTO.getComplianceStatus() ) );
        }
        if ( oldInvoiceMainDTO.getRetreatStatus() != null ) {
            invoiceBusinessDto.setRetreatStatus( String.valueOf( oldInvoiceMainDTO.getRetreatStatus() ) );
        }
        invoiceBusinessDto.setRetreatRemark( oldInvoiceMainDTO.getRetreatRemark() );
        if ( oldInvoiceMainDTO.getHangStatus() != null ) {
            invoiceBusinessDto.setHangStatus( String.valueOf( oldInvoiceMainDTO.getHangStatus() ) );
        }
        invoiceBusinessDto.setHangRemark( oldInvoiceMainDTO.getHangRemark() );
        if ( oldInvoiceMainDTO.getSignForStatus() != null ) {
            invoiceBusinessDto.setSignForStatus( String.valueOf( oldInvoiceMainDTO.getSignForStatus() ) );
        }
        if ( oldInvoiceMainDTO.getChargeUpStatus() != null ) {
            invoiceBusinessDto.setChargeUpStatus( String.valueOf( oldInvoiceMainDTO.getChargeUpStatus() ) );
        }
        invoiceBusinessDto.setChargeUpNo( oldInvoiceMainDTO.getChargeUpNo() );
        if ( oldInvoiceMainDTO.getPaymentStatus() != null ) {
            invoiceBusinessDto.setPaymentStatus( String.valueOf( oldInvoiceMainDTO.getPaymentStatus() ) );
        }
        invoiceBusinessDto.setPaymentNo( oldInvoiceMainDTO.getPaymentNo() );
        if ( oldInvoiceMainDTO.getBlackStatus() != null ) {
            invoiceBusinessDto.setBlackStatus( String.valueOf( oldInvoiceMainDTO.getBlackStatus() ) );
        }
        invoiceBusinessDto.setBlackRemark( oldInvoiceMainDTO.getBlackRemark() );
        if ( oldInvoiceMainDTO.getTurnOutStatus() != null ) {
            invoiceBusinessDto.setTurnOutStatus( String.valueOf( oldInvoiceMainDTO.getTurnOutStatus() ) );
        }
        if ( oldInvoiceMainDTO.getTurnOutType() != null ) {
            invoiceBusinessDto.setTurnOutType( String.valueOf( oldInvoiceMainDTO.getTurnOutType() ) );
        }
        invoiceBusinessDto.setTurnOutAmount( mapDecimal( oldInvoiceMainDTO.getTurnOutAmount()) );
        if ( oldInvoiceMainDTO.getAuditStatus() != null ) {
            invoiceBusinessDto.setAuditStatus( String.valueOf( oldInvoiceMainDTO.getAuditStatus() ) );
        }
        invoiceBusinessDto.setAuditName( oldInvoiceMainDTO.getAuditName() );
        // The three reserve amounts go through mapDecimal like the invoice amounts, so they keep
        // the same representation as the main slice's totals.
        invoiceBusinessDto.setReserveAmountWithoutTax( mapDecimal( oldInvoiceMainDTO.getReserveAmountWithoutTax() ) );
        invoiceBusinessDto.setReserveTaxAmount( mapDecimal( oldInvoiceMainDTO.getReserveTaxAmount() ) );
        invoiceBusinessDto.setReserveAmountWithTax( mapDecimal( oldInvoiceMainDTO.getReserveAmountWithTax() ) );
        invoiceBusinessDto.setCreateUserId( oldInvoiceMainDTO.getCreateUserId() );
        invoiceBusinessDto.setUpdateUserId( oldInvoiceMainDTO.getUpdateUserId() );
        invoiceBusinessDto.setCreateUserName( oldInvoiceMainDTO.getCreateUserName() );
        invoiceBusinessDto.setUpdateUserName( oldInvoiceMainDTO.getUpdateUserName() );
        invoiceBusinessDto.setPurchaserCompanyId( oldInvoiceMainDTO.getPurchaserCompanyId() );
        invoiceBusinessDto.setPurchaserNo( oldInvoiceMainDTO.getPurchaserNo() );
        // The twenty-five ext fields are copied position for position, ext1 into ext1 and so on,
        // with no conversion.
        invoiceBusinessDto.setExt1( oldInvoiceMainDTO.getExt1() );
        invoiceBusinessDto.setExt2( oldInvoiceMainDTO.getExt2() );
        invoiceBusinessDto.setExt3( oldInvoiceMainDTO.getExt3() );
        invoiceBusinessDto.setExt4( oldInvoiceMainDTO.getExt4() );
        invoiceBusinessDto.setExt5( oldInvoiceMainDTO.getExt5() );
        invoiceBusinessDto.setExt6( oldInvoiceMainDTO.getExt6() );
        invoiceBusinessDto.setExt7( oldInvoiceMainDTO.getExt7() );
        invoiceBusinessDto.setExt8( oldInvoiceMainDTO.getExt8() );
        invoiceBusinessDto.setExt9( oldInvoiceMainDTO.getExt9() );
        invoiceBusinessDto.setExt10( oldInvoiceMainDTO.getExt10() );
        invoiceBusinessDto.setExt11( oldInvoiceMainDTO.getExt11() );
        invoiceBusinessDto.setExt12( oldInvoiceMainDTO.getExt12() );
        invoiceBusinessDto.setExt13( oldInvoiceMainDTO.getExt13() );
        invoiceBusinessDto.setExt14( oldInvoiceMainDTO.getExt14() );
        invoiceBusinessDto.setExt15( oldInvoiceMainDTO.getExt15() );
        invoiceBusinessDto.setExt16( oldInvoiceMainDTO.getExt16() );
        invoiceBusinessDto.setExt17( oldInvoiceMainDTO.getExt17() );
        invoiceBusinessDto.setExt18( oldInvoiceMainDTO.getExt18() );
        invoiceBusinessDto.setExt19( oldInvoiceMainDTO.getExt19() );
        invoiceBusinessDto.setExt20( oldInvoiceMainDTO.getExt20() );
        invoiceBusinessDto.setExt21( oldInvoiceMainDTO.getExt21() );
        invoiceBusinessDto.setExt22( oldInvoiceMainDTO.getExt22() );
        invoiceBusinessDto.setExt23( oldInvoiceMainDTO.getExt23() );
        invoiceBusinessDto.setExt24( oldInvoiceMainDTO.getExt24() );
        invoiceBusinessDto.setExt25( oldInvoiceMainDTO.getExt25() );
        invoiceBusinessDto.setSellerCompanyId( oldInvoiceMainDTO.getSellerCompanyId() );
        invoiceBusinessDto.setSellerNo( oldInvoiceMainDTO.getSellerNo() );
        // recogStatus and recogUserName are also written by toInvoiceRecog from the same source,
        // so the business and recognition slices agree on them as long as both are built from one
        // record.
        if ( oldInvoiceMainDTO.getRecogStatus() != null ) {
            invoiceBusinessDto.setRecogStatus( String.valueOf( oldInvoiceMainDTO.getRecogStatus() ) );
        }
        if ( oldInvoiceMainDTO.getMatchStatus() != null ) {
            invoiceBusinessDto.setMatchStatus( String.valueOf( oldInvoiceMainDTO.getMatchStatus() ) );
        }
        invoiceBusinessDto.setMatchAmount( mapDecimal( oldInvoiceMainDTO.getMatchAmount() ) );
        invoiceBusinessDto.setChargeUpAmount( mapDecimal( oldInvoiceMainDTO.getChargeUpAmount() ) );
        invoiceBusinessDto.setPaymentAmount( mapDecimal( oldInvoiceMainDTO.getPaymentAmount() ) );
        invoiceBusinessDto.setRecogUserName( oldInvoiceMainDTO.getRecogUserName() );
        invoiceBusinessDto.setSaleConfirmNo( oldInvoiceMainDTO.getSaleConfirmNo() );
        if ( oldInvoiceMainDTO.getSaleConfirmStatus() != null ) {
            invoiceBusinessDto.setSaleConfirmStatus( String.valueOf( oldInvoiceMainDTO.getSaleConfirmStatus() ) );
        }
        invoiceBusinessDto.setChargeUpPerson( oldInvoiceMainDTO.getChargeUpPerson() );
        invoiceBusinessDto.setPaymentBatchNo( oldInvoiceMainDTO.getPaymentBatchNo() );
        invoiceBusinessDto.setPaymentUserName( oldInvoiceMainDTO.getPaymentUserName() );
        if ( oldInvoiceMainDTO.getReimbursementStatus() != null ) {
            invoiceBusinessDto.setReimbursementStatus( String.valueOf( oldInvoiceMainDTO.getReimbursementStatus() ) );
        }
        invoiceBusinessDto.setTurnOutRemark( oldInvoiceMainDTO.getTurnOutRemark() );
        invoiceBusinessDto.setRedNotificationNo( oldInvoiceMainDTO.getRedNotificationNo() );
        if ( oldInvoiceMainDTO.getRedStatus() != null ) {
            invoiceBusinessDto.setRedStatus( String.valueOf( oldInvoiceMainDTO.getRedStatus() ) );
        }
        invoiceBusinessDto.setReportNo( oldInvoiceMainDTO.getReportNo() );
        if ( oldInvoiceMainDTO.getReportStatus() != null ) {
            invoiceBusinessDto.setReportStatus( String.valueOf( oldInvoiceMainDTO.getReportStatus() ) );
        }
        invoiceBusinessDto.setPurchaserExternalCode( oldInvoiceMainDTO.getPurchaserExternalCode() );
        invoiceBusinessDto.setSellerExternalCode( oldInvoiceMainDTO.getSellerExternalCode() );
        invoiceBusinessDto.setBizTag1( oldInvoiceMainDTO.getBizTag1() );
        invoiceBusinessDto.setBizTag2( oldInvoiceMainDTO.getBizTag2() );
        invoiceBusinessDto.setBizTag3( oldInvoiceMainDTO.getBizTag3() );
        invoiceBusinessDto.setSignForTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getSignForTime()) );
        invoiceBusinessDto.setAuditTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getAuditTime()) );
        // The charge-up, payment and sale-confirmation periods are parsed as full days with
        // "yyyyMMdd", while turnOutPeriod uses the month-only "yyyyMM" pattern, as authTaxPeriod
        // does.
        invoiceBusinessDto.setChargeUpPeriod( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getChargeUpPeriod(),"yyyyMMdd") );
        invoiceBusinessDto.setPaymentDate( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getPaymentDate(),"yyyyMMdd") );
        invoiceBusinessDto.setSaleConfirmPeriod( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getSaleConfirmPeriod(),"yyyyMMdd") );
        invoiceBusinessDto.setTurnOutPeriod( DateUtil.getLocalDateTime(oldInvoiceMainDTO.getTurnOutPeriod(),"yyyyMM") );
        // recogResponseTime fills recogTime both here and in toInvoiceRecog, so the two slices
        // carry the same timestamp.
        invoiceBusinessDto.setRecogTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRecogResponseTime()) );
        invoiceBusinessDto.setRedTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRedTime()) );
        invoiceBusinessDto.setMatchTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getMatchTime()) );
        invoiceBusinessDto.setReportTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getReportTime()) );
        invoiceBusinessDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()) );
        invoiceBusinessDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()) );

        return invoiceBusinessDto;
    }

    /**
     * Builds the recognition slice from the recog fields of the main record, with recogInvoiceId
     * becoming recogId. Unlike toInvoiceMain and toInvoiceAuth, it runs no update hook.
     */
    @Override
    public InvoiceRecogDto toInvoiceRecog(OldInvoiceMainDTO oldInvoiceMainDTO) {
        if ( oldInvoiceMainDTO == null ) {
            return null;
        }

        InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();

        invoiceRecogDto.setRecogId( oldInvoiceMainDTO.getRecogInvoiceId() );
        if ( oldInvoiceMainDTO.getRecogStatus() != null ) {
            invoiceRecogDto.setRecogStatus( String.valueOf( oldInvoiceMainDTO.getRecogStatus() ) );
        }
        invoiceRecogDto.setRecogUserName( oldInvoiceMainDTO.getRecogUserName() );
        invoiceRecogDto.setCreateUserId( oldInvoiceMainDTO.getCreateUserId() );
        invoiceRecogDto.setUpdateUserId( oldInvoiceMainDTO.getUpdateUserId() );
        invoiceRecogDto.setCreateUserName( oldInvoiceMainDTO.getCreateUserName() );
        invoiceRecogDto.setUpdateUserName( oldInvoiceMainDTO.getUpdateUserName() );
        // fileOrigin is not read from the source; every recognition slice built here gets the
        // fixed text "1".
        invoiceRecogDto.setFileOrigin( "1" );
        invoiceRecogDto.setRecogTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getRecogResponseTime()) );
        invoiceRecogDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getCreateTime()) );
        invoiceRecogDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceMainDTO.getUpdateTime()) );

        return invoiceRecogDto;
    }

    /**
     * Maps one old item line to an InvoiceItemDto. Descriptive and tax-code fields are copied, all
     * amount, discount and deduction values pass through mapDecimal, and taxRateType is converted
     * with String.valueOf only when present. updateInvoiceItem runs last with both objects.
     */
    @Override
    public InvoiceItemDto toInvoiceItem(OldInvoiceItemDTO oldInvoiceItemDTO) {
        if ( oldInvoiceItemDTO == null ) {
            return null;
        }

        InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

        invoiceItemDto.setCargoCode( oldInvoiceItemDTO.getCargoCode() );
        invoiceItemDto.setCreateUserId( oldInvoiceItemDTO.getCreateUserId() );
        invoiceItemDto.setUpdateUserId( oldInvoiceItemDTO.getUpdateUserId() );
        invoiceItemDto.setCreateUserName( oldInvoiceItemDTO.getCreateUserName() );
        invoiceItemDto.setUpdateUserName( oldInvoiceItemDTO.getUpdateUserName() );
        invoiceItemDto.setCargoName( oldInvoiceItemDTO.getCargoName() );
        invoiceItemDto.setItemSpec( oldInvoiceItemDTO.getItemSpec() );
        invoiceItemDto.setQuantityUnit( oldInvoiceItemDTO.getQuantityUnit() );
        // taxRate is passed straight through, while discountRate below goes through mapDecimal
        // like the amounts; changing one of them does not affect the other.
        invoiceItemDto.setTaxRate( oldInvoiceItemDTO.getTaxRate() );
        invoiceItemDto.setTaxAmount( mapDecimal( oldInvoiceItemDTO.getTaxAmount() ) );
        invoiceItemDto.setAmountWithoutTax( mapDecimal( oldInvoiceItemDTO.getAmountWithoutTax() ) );
        invoiceItemDto.setAmountWithTax( mapDecimal( oldInvoiceItemDTO.getAmountWithTax() ) );
        if ( oldInvoiceItemDTO.getTaxRateType() != null ) {
            invoiceItemDto.setTaxRateType( String.valueOf( oldInvoiceItemDTO.getTaxRateType() ) );
        }
        invoiceItemDto.setPlateNumber( oldInvoiceItemDTO.getPlateNumber() );
        invoiceItemDto.setVehicleType( oldInvoiceItemDTO.getVehicleType() );
        invoiceItemDto.setDiscountWithoutTax( mapDecimal( oldInvoiceItemDTO.getDiscountWithoutTax() ) );
        invoiceItemDto.setDiscountTax( mapDecimal( oldInvoiceItemDTO.getDiscountTax() ) );
        invoiceItemDto.setDiscountWithTax( mapDecimal( oldInvoiceItemDTO.getDiscountWithTax() ) );
        invoiceItemDto.setDiscountRate( mapDecimal( oldInvoiceItemDTO.getDiscountRate() ) );
        invoiceItemDto.setTaxItem( oldInvoiceItemDTO.getTaxItem() );
        invoiceItemDto.setGoodsNoVer( oldInvoiceItemDTO.getGoodsNoVer() );
        invoiceItemDto.setGoodsTaxNo( oldInvoiceItemDTO.getGoodsTaxNo() );
        invoiceItemDto.setGoodsErpNo( oldInvoiceItemDTO.getGoodsErpNo() );
        // taxPreFlag, taxPreContent, discountFlag and priceMethod are copied without conversion,
        // so they keep whatever value the old item holds.
        invoiceItemDto.setTaxPreFlag( oldInvoiceItemDTO.getTaxPreFlag() );
        invoiceItemDto.setTaxPreContent( oldInvoiceItemDTO.getTaxPreContent() );
        invoiceItemDto.setTaxDedunction( mapDecimal( oldInvoiceItemDTO.getTaxDedunction() ) );
        invoiceItemDto.setDiscountFlag( oldInvoiceItemDTO.getDiscountFlag() );
        invoiceItemDto.setPriceMethod( oldInvoiceItemDTO.getPriceMethod() );
        // The toll start and end dates are parsed as full days with "yyyyMMdd", the same pattern
        // as the main record's paperDrewDate.
        invoiceItemDto.setTollStartDate( DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollStartDate(),"yyyyMMdd") );
        invoiceItemDto.setTollEndDate( DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollEndDate(),"yyyyMMdd") );
        invoiceItemDto.setCreateTime( DateUtil.asLocalDateTime(oldInvoiceItemDTO.getCreateTime()) );
        invoiceItemDto.setUpdateTime( DateUtil.asLocalDateTime(oldInvoiceItemDTO.getUpdateTime()) );

        // Called after every direct copy so that its writes to the item are final.
        updateInvoiceItem( oldInvoiceItemDTO, invoiceItemDto );

        return invoiceItemDto;
    }

    /**
     * Converts each element with toInvoiceItem, keeping the source order. A null list gives null
     * and an empty list gives an empty list. A null element gives a null entry at the same
     * position, because toInvoiceItem returns null for it, so a source of three items always
     * yields three entries.
     */
    @Override
    public List<InvoiceItemDto> toInvoiceItems(List<OldInvoiceItemDTO> oldInvoiceItemDTOS) {
        if ( oldInvoiceItemDTOS == null ) {
            return null;
        }

        // The list is sized to the source up front, since exactly one output is added for each
        // input.
        List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>( oldInvoiceItemDTOS.size() );
        for ( OldInvoiceItemDTO oldInvoiceItemDTO : oldInvoiceItemDTOS ) {
            list.add( toInvoiceItem( oldInvoiceItemDTO ) );
        }

        return list;
    }
}
