/*
 * Converts invoice records received in the older inbound format into the application's invoice
 * DTOs, splitting one ReceiveInvoiceDto into separate main, recognition, verification,
 * authentication and business views, and mapping detail lines and vehicle data one object each.
 * Each mapper builds a fresh target, copies fields one by one and applies shared helpers along the
 * way: mapAmount for numbers, mapDataStatus for the record status, mapDateTime for timestamps and
 * DateUtil.getLocalDateTime for compact date strings. mapMain and mapAuth end by handing both
 * objects to updateMain or updateAuth for any further adjustments. The class keeps no state
 * between calls, and the mappers do not depend on being called in any particular order.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim;

import com.calnelor.general.utils.DateUtil;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDetailDto;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveVehicleDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVehicleDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * Spring bean behind ReceiveInvoiceConvertor; it has no fields, so every result depends only on
 * the argument passed in.
 */
@Component
public class ReceiveInvoiceConvertorImpl implements ReceiveInvoiceConvertor {

    /**
     * Builds the invoice header: amounts, parties, codes, flags and contact details. Source fields
     * that are null leave the matching target field untouched instead of being set.
     */
    @Override
    public InvoiceMainDto mapMain(ReceiveInvoiceDto receiveInvoiceDto) {
        // A null source yields a null result instead of an empty DTO, and every mapper here
        // follows the same rule, so callers must check each result.
        if ( receiveInvoiceDto == null ) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        invoiceMainDto.setInvoiceRemark( receiveInvoiceDto.getRemark() );
        // The same status value is run through mapDataStatus here and also stored unchanged as a
        // string in invoiceStatus below. The two fields can therefore hold different
        // representations of one input.
        invoiceMainDto.setDataStatus( mapDataStatus( receiveInvoiceDto.getStatus() ) );
        // Amounts are converted only when present, because new BigDecimal rejects a null argument.
        // mapAmount runs first and its result feeds the BigDecimal constructor, so any rounding or
        // formatting it applies reaches every header amount.
        if ( receiveInvoiceDto.getAmountWithoutTax() != null ) {
            invoiceMainDto.setAmountWithoutTax( new BigDecimal( mapAmount( receiveInvoiceDto.getAmountWithoutTax() ) ) );
        }
        if ( receiveInvoiceDto.getTaxAmount() != null ) {
            invoiceMainDto.setTaxAmount( new BigDecimal( mapAmount( receiveInvoiceDto.getTaxAmount() ) ) );
        }
        if ( receiveInvoiceDto.getAmountWithTax() != null ) {
            invoiceMainDto.setAmountWithTax( new BigDecimal( mapAmount( receiveInvoiceDto.getAmountWithTax() ) ) );
        }
        // The guard matters because String.valueOf on a null reference returns the four-letter
        // text "null". Without it that text, not a null, would be stored as the status.
        if ( receiveInvoiceDto.getStatus() != null ) {
            invoiceMainDto.setInvoiceStatus( String.valueOf( receiveInvoiceDto.getStatus() ) );
        }
        invoiceMainDto.setInvoiceNo( receiveInvoiceDto.getInvoiceNo() );
        invoiceMainDto.setInvoiceCode( receiveInvoiceDto.getInvoiceCode() );
        invoiceMainDto.setInvoiceType( receiveInvoiceDto.getInvoiceType() );
        invoiceMainDto.setPurchaserName( receiveInvoiceDto.getPurchaserName() );
        invoiceMainDto.setPurchaserTaxNo( receiveInvoiceDto.getPurchaserTaxNo() );
        invoiceMainDto.setSellerName( receiveInvoiceDto.getSellerName() );
        invoiceMainDto.setSellerTaxNo( receiveInvoiceDto.getSellerTaxNo() );
        invoiceMainDto.setMachineCode( receiveInvoiceDto.getMachineCode() );
        invoiceMainDto.setCheckCode( receiveInvoiceDto.getCheckCode() );
        invoiceMainDto.setCipherText( receiveInvoiceDto.getCipherText() );
        invoiceMainDto.setCashierName( receiveInvoiceDto.getCashierName() );
        invoiceMainDto.setCheckerName( receiveInvoiceDto.getCheckerName() );
        invoiceMainDto.setInvoicerName( receiveInvoiceDto.getInvoicerName() );
        invoiceMainDto.setPurchaserAddrTel( receiveInvoiceDto.getPurchaserAddrTel() );
        invoiceMainDto.setPurchaserBankNameAccount( receiveInvoiceDto.getPurchaserBankNameAccount() );
        invoiceMainDto.setSellerAddrTel( receiveInvoiceDto.getSellerAddrTel() );
        invoiceMainDto.setSellerBankNameAccount( receiveInvoiceDto.getSellerBankNameAccount() );
        invoiceMainDto.setOriginInvoiceNo( receiveInvoiceDto.getOriginInvoiceNo() );
        invoiceMainDto.setOriginInvoiceCode( receiveInvoiceDto.getOriginInvoiceCode() );
        // Issue, special-invoice, sale-list and colour flags are all turned into strings with the
        // same null guard as the status, so an absent flag stays unset rather than becoming the
        // text "null".
        if ( receiveInvoiceDto.getIssueFlag() != null ) {
            invoiceMainDto.setIssueFlag( String.valueOf( receiveInvoiceDto.getIssueFlag() ) );
        }
        invoiceMainDto.setIssueName( receiveInvoiceDto.getIssueName() );
        invoiceMainDto.setIssueTaxNo( receiveInvoiceDto.getIssueTaxNo() );
        if ( receiveInvoiceDto.getSpecialInvoiceFlag() != null ) {
            invoiceMainDto.setSpecialInvoiceFlag( String.valueOf( receiveInvoiceDto.getSpecialInvoiceFlag() ) );
        }
        if ( receiveInvoiceDto.getSaleListFlag() != null ) {
            invoiceMainDto.setSaleListFlag( String.valueOf( receiveInvoiceDto.getSaleListFlag() ) );
        }
        invoiceMainDto.setCreateUserId( receiveInvoiceDto.getCreateUserId() );
        invoiceMainDto.setUpdateUserId( receiveInvoiceDto.getUpdateUserId() );
        invoiceMainDto.setCreateUserName( receiveInvoiceDto.getCreateUserName() );
        invoiceMainDto.setUpdateUserName( receiveInvoiceDto.getUpdateUserName() );
        if ( receiveInvoiceDto.getInvoiceColor() != null ) {
            invoiceMainDto.setInvoiceColor( String.valueOf( receiveInvoiceDto.getInvoiceColor() ) );
        }
        invoiceMainDto.setInvoiceOrig( receiveInvoiceDto.getInvoiceOrig() );
        // Unlike the amounts above, the tax rate is copied as is, without going through mapAmount.
        invoiceMainDto.setTaxRate( receiveInvoiceDto.getTaxRate() );
        invoiceMainDto.setPurchaserAddress( receiveInvoiceDto.getPurchaserAddress() );
        invoiceMainDto.setPurchaserTel( receiveInvoiceDto.getPurchaserTel() );
        invoiceMainDto.setPurchaserBankName( receiveInvoiceDto.getPurchaserBankName() );
        invoiceMainDto.setPurchaserBankAccount( receiveInvoiceDto.getPurchaserBankAccount() );
        invoiceMainDto.setSellerAddress( receiveInvoiceDto.getSellerAddress() );
        invoiceMainDto.setSellerTel( receiveInvoiceDto.getSellerTel() );
        invoiceMainDto.setSellerBankName( receiveInvoiceDto.getSellerBankName() );
        invoiceMainDto.setSellerBankAccount( receiveInvoiceDto.getSellerBankAccount() );
        // The paper draw date is read with the eight-digit year-month-day pattern. This call has
        // no null guard, so a missing date reaches DateUtil.getLocalDateTime directly.
        invoiceMainDto.setPaperDrewDate( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getPaperDrewDate(), "yyyyMMdd" ) );

        // Runs after every direct copy above, so any field updateMain writes replaces the value
        // set earlier in this method. Moving it earlier would let the plain copies overwrite its
        // changes.
        updateMain( receiveInvoiceDto, invoiceMainDto );

        return invoiceMainDto;
    }

    /**
     * Builds the recognition record from the same source invoice; only a handful of source fields
     * feed it, and three fields are fixed constants.
     */
    @Override
    public InvoiceRecogDto mapRecog(ReceiveInvoiceDto receiveInvoiceDto) {
        if ( receiveInvoiceDto == null ) {
            return null;
        }

        InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();

        // The source's recogInvoiceId becomes recogId, and recogResponseTime becomes recogTime;
        // the names differ between the two models.
        invoiceRecogDto.setRecogId( receiveInvoiceDto.getRecogInvoiceId() );
        invoiceRecogDto.setDataStatus( mapDataStatus( receiveInvoiceDto.getStatus() ) );
        invoiceRecogDto.setRecogTime( mapDateTime( receiveInvoiceDto.getRecogResponseTime() ) );
        if ( receiveInvoiceDto.getRecogStatus() != null ) {
            invoiceRecogDto.setRecogStatus( String.valueOf( receiveInvoiceDto.getRecogStatus() ) );
        }
        invoiceRecogDto.setRecogUserName( receiveInvoiceDto.getRecogUserName() );
        invoiceRecogDto.setCreateUserId( receiveInvoiceDto.getCreateUserId() );
        invoiceRecogDto.setUpdateUserId( receiveInvoiceDto.getUpdateUserId() );
        invoiceRecogDto.setCreateUserName( receiveInvoiceDto.getCreateUserName() );
        invoiceRecogDto.setUpdateUserName( receiveInvoiceDto.getUpdateUserName() );
        // File type, file origin and recognition sheet get the same literal values on every call,
        // whatever the source holds.
        invoiceRecogDto.setFileType("1");
        invoiceRecogDto.setFileOrigin("1");
        invoiceRecogDto.setRecogSheet("0");

        return invoiceRecogDto;
    }

    /**
     * Builds the verification view; source names start with "veri" while the target names start
     * with "verify".
     */
    @Override
    public InvoiceVerifyDto mapVerify(ReceiveInvoiceDto receiveInvoiceDto) {
        if ( receiveInvoiceDto == null ) {
            return null;
        }

        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

        invoiceVerifyDto.setVerifyUserName( receiveInvoiceDto.getVeriUserName() );
        // The verification status is translated by mapVerifyStatus rather than copied, while the
        // remark and user name pass through unchanged.
        invoiceVerifyDto.setVerifyStatus( mapVerifyStatus( receiveInvoiceDto.getVeriStatus() ) );
        invoiceVerifyDto.setVerifyRemark( receiveInvoiceDto.getVeriRemark() );
        // The source's validate field is stored as a string in verifySignStatus, guarded against
        // null like the other status strings.
        if ( receiveInvoiceDto.getValidate() != null ) {
            invoiceVerifyDto.setVerifySignStatus( String.valueOf( receiveInvoiceDto.getValidate() ) );
        }
        invoiceVerifyDto.setDataStatus( mapDataStatus( receiveInvoiceDto.getStatus() ) );
        // The verification time comes from the request time, veriRequestTime, not from a response
        // time.
        invoiceVerifyDto.setVerifyTime( mapDateTime( receiveInvoiceDto.getVeriRequestTime() ) );
        invoiceVerifyDto.setCreateUserId( receiveInvoiceDto.getCreateUserId() );
        invoiceVerifyDto.setUpdateUserId( receiveInvoiceDto.getUpdateUserId() );
        invoiceVerifyDto.setCreateUserName( receiveInvoiceDto.getCreateUserName() );
        invoiceVerifyDto.setUpdateUserName( receiveInvoiceDto.getUpdateUserName() );

        return invoiceVerifyDto;
    }

    /**
     * Builds the authentication view: who requested it, the reason text, the effective tax amount,
     * style, use, status, business date and tax period.
     */
    @Override
    public InvoiceAuthDto mapAuth(ReceiveInvoiceDto receiveInvoiceDto) {
        if ( receiveInvoiceDto == null ) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        // authRequestUserName maps to checkUserName and bdkReason to noAuthReason; the names do
        // not match, so renaming either side means editing these lines.
        invoiceAuthDto.setCheckUserName( receiveInvoiceDto.getAuthRequestUserName() );
        invoiceAuthDto.setNoAuthReason( receiveInvoiceDto.getBdkReason() );
        invoiceAuthDto.setDataStatus( mapDataStatus( receiveInvoiceDto.getStatus() ) );
        // The effective tax amount goes through mapAmount in the same way as the header amounts.
        if ( receiveInvoiceDto.getEffectiveTaxAmount() != null ) {
            invoiceAuthDto.setEffectiveTaxAmount( new BigDecimal( mapAmount( receiveInvoiceDto.getEffectiveTaxAmount() ) ) );
        }
        if ( receiveInvoiceDto.getAuthStyle() != null ) {
            invoiceAuthDto.setAuthStyle( String.valueOf( receiveInvoiceDto.getAuthStyle() ) );
        }
        if ( receiveInvoiceDto.getAuthUse() != null ) {
            invoiceAuthDto.setAuthUse( String.valueOf( receiveInvoiceDto.getAuthUse() ) );
        }
        invoiceAuthDto.setAuthRemark( receiveInvoiceDto.getAuthRemark() );
        if ( receiveInvoiceDto.getAuthStatus() != null ) {
            invoiceAuthDto.setAuthStatus( String.valueOf( receiveInvoiceDto.getAuthStatus() ) );
        }
        invoiceAuthDto.setCreateUserId( receiveInvoiceDto.getCreateUserId() );
        invoiceAuthDto.setUpdateUserId( receiveInvoiceDto.getUpdateUserId() );
        invoiceAuthDto.setCreateUserName( receiveInvoiceDto.getCreateUserName() );
        invoiceAuthDto.setUpdateUserName( receiveInvoiceDto.getUpdateUserName() );
        // Business date uses the eight-digit day pattern; the tax period on the next line uses the
        // six-digit year-month pattern, so the two source strings are expected in different
        // lengths.
        invoiceAuthDto.setAuthBussiDate( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getAuthBussiDate(), "yyyyMMdd" ) );
        invoiceAuthDto.setAuthTaxPeriod( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getAuthTaxPeriod(), "yyyyMM" ) );

        // Called last for the same reason as updateMain: whatever updateAuth sets overrides the
        // copies made above.
        updateAuth( receiveInvoiceDto, invoiceAuthDto );

        return invoiceAuthDto;
    }

    /**
     * Builds the business-process view: sign-for, audit, reserve, compliance, hang, charge-up,
     * payment, black-list, turn-out, match, sale-confirm, reimbursement, red-letter and report
     * data, plus 25 extension fields and three business tags.
     */
    @Override
    public InvoiceBusinessDto mapBussiness(ReceiveInvoiceDto receiveInvoiceDto) {
        if ( receiveInvoiceDto == null ) {
            return null;
        }

        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

        invoiceBusinessDto.setDataStatus( mapDataStatus( receiveInvoiceDto.getStatus() ) );
        // The cooperate flag is derived from the seller's sync status through mapCooperateFlag,
        // not copied from a field of the same name.
        invoiceBusinessDto.setCooperateFlag( mapCooperateFlag( receiveInvoiceDto.getSellerSyncStatus() ) );
        // Sign-for and audit times go through mapDateTime, while the match, sale-confirm, red and
        // report times further down are parsed directly with LocalDateTime.parse.
        invoiceBusinessDto.setSignForTime( mapDateTime( receiveInvoiceDto.getSignForTime() ) );
        invoiceBusinessDto.setAuditTime( mapDateTime( receiveInvoiceDto.getAuditTime() ) );
        // Turn-out and the three reserve amounts go through mapAmount before being wrapped in a
        // BigDecimal, matching the header amounts.
        if ( receiveInvoiceDto.getTurnOutAmount() != null ) {
            invoiceBusinessDto.setTurnOutAmount( new BigDecimal( mapAmount( receiveInvoiceDto.getTurnOutAmount() ) ) );
        }
        if ( receiveInvoiceDto.getReserveAmountWithoutTax() != null ) {
            invoiceBusinessDto.setReserveAmountWithoutTax( new BigDecimal( mapAmount( receiveInvoiceDto.getReserveAmountWithoutTax() ) ) );
        }
        if ( receiveInvoiceDto.getReserveTaxAmount() != null ) {
            invoiceBusinessDto.setReserveTaxAmount( new BigDecimal( mapAmount( receiveInvoiceDto.getReserveTaxAmount() ) ) );
        }
        if ( receiveInvoiceDto.getReserveAmountWithTax() != null ) {
            invoiceBusinessDto.setReserveAmountWithTax( new BigDecimal( mapAmount( receiveInvoiceDto.getReserveAmountWithTax() ) ) );
        }
        // bussinessNo in the source becomes bizOrderNo in the target.
        invoiceBusinessDto.setBizOrderNo( receiveInvoiceDto.getBussinessNo() );
        if ( receiveInvoiceDto.getComplianceStatus() != null ) {
            invoiceBusinessDto.setComplianceStatus( String.valueOf( receiveInvoiceDto.getComplianceStatus() ) );
        }
        if ( receiveInvoiceDto.getHangStatus() != null ) {
            invoiceBusinessDto.setHangStatus( String.valueOf( receiveInvoiceDto.getHangStatus() ) );
        }
        invoiceBusinessDto.setHangRemark( receiveInvoiceDto.getHangRemark() );
        if ( receiveInvoiceDto.getSignForStatus() != null ) {
            invoiceBusinessDto.setSignForStatus( String.valueOf( receiveInvoiceDto.getSignForStatus() ) );
        }
        if ( receiveInvoiceDto.getChargeUpStatus() != null ) {
            invoiceBusinessDto.setChargeUpStatus( String.valueOf( receiveInvoiceDto.getChargeUpStatus() ) );
        }
        invoiceBusinessDto.setChargeUpNo( receiveInvoiceDto.getChargeUpNo() );
        if ( receiveInvoiceDto.getPaymentStatus() != null ) {
            invoiceBusinessDto.setPaymentStatus( String.valueOf( receiveInvoiceDto.getPaymentStatus() ) );
        }
        invoiceBusinessDto.setPaymentNo( receiveInvoiceDto.getPaymentNo() );
        if ( receiveInvoiceDto.getBlackStatus() != null ) {
            invoiceBusinessDto.setBlackStatus( String.valueOf( receiveInvoiceDto.getBlackStatus() ) );
        }
        invoiceBusinessDto.setBlackRemark( receiveInvoiceDto.getBlackRemark() );
        if ( receiveInvoiceDto.getTurnOutStatus() != null ) {
            invoiceBusinessDto.setTurnOutStatus( String.valueOf( receiveInvoiceDto.getTurnOutStatus() ) );
        }
        if ( receiveInvoiceDto.getTurnOutType() != null ) {
            invoiceBusinessDto.setTurnOutType( String.valueOf( receiveInvoiceDto.getTurnOutType() ) );
        }
        if ( receiveInvoiceDto.getAuditStatus() != null ) {
            invoiceBusinessDto.setAuditStatus( String.valueOf( receiveInvoiceDto.getAuditStatus() ) );
        }
        invoiceBusinessDto.setAuditName( receiveInvoiceDto.getAuditName() );
        invoiceBusinessDto.setCreateUserId( receiveInvoiceDto.getCreateUserId() );
        invoiceBusinessDto.setUpdateUserId( receiveInvoiceDto.getUpdateUserId() );
        invoiceBusinessDto.setCreateUserName( receiveInvoiceDto.getCreateUserName() );
        invoiceBusinessDto.setUpdateUserName( receiveInvoiceDto.getUpdateUserName() );
        invoiceBusinessDto.setPurchaserCompanyId( receiveInvoiceDto.getPurchaserCompanyId() );
        invoiceBusinessDto.setPurchaserNo( receiveInvoiceDto.getPurchaserNo() );
        // The 25 extension fields are copied position for position, so ext1 lands in ext1 and
        // ext25 in ext25, with no conversion.
        invoiceBusinessDto.setExt1( receiveInvoiceDto.getExt1() );
        invoiceBusinessDto.setExt2( receiveInvoiceDto.getExt2() );
        invoiceBusinessDto.setExt3( receiveInvoiceDto.getExt3() );
        invoiceBusinessDto.setExt4( receiveInvoiceDto.getExt4() );
        invoiceBusinessDto.setExt5( receiveInvoiceDto.getExt5() );
        invoiceBusinessDto.setExt6( receiveInvoiceDto.getExt6() );
        invoiceBusinessDto.setExt7( receiveInvoiceDto.getExt7() );
        invoiceBusinessDto.setExt8( receiveInvoiceDto.getExt8() );
        invoiceBusinessDto.setExt9( receiveInvoiceDto.getExt9() );
        invoiceBusinessDto.setExt10( receiveInvoiceDto.getExt10() );
        invoiceBusinessDto.setExt11( receiveInvoiceDto.getExt11() );
        invoiceBusinessDto.setExt12( receiveInvoiceDto.getExt12() );
        invoiceBusinessDto.setExt13( receiveInvoiceDto.getExt13() );
        invoiceBusinessDto.setExt14( receiveInvoiceDto.getExt14() );
        invoiceBusinessDto.setExt15( receiveInvoiceDto.getExt15() );
        invoiceBusinessDto.setExt16( receiveInvoiceDto.getExt16() );
        invoiceBusinessDto.setExt17( receiveInvoiceDto.getExt17() );
        invoiceBusinessDto.setExt18( receiveInvoiceDto.getExt18() );
        invoiceBusinessDto.setExt19( receiveInvoiceDto.getExt19() );
        invoiceBusinessDto.setExt20( receiveInvoiceDto.getExt20() );
        invoiceBusinessDto.setExt21( receiveInvoiceDto.getExt21() );
        invoiceBusinessDto.setExt22( receiveInvoiceDto.getExt22() );
        invoiceBusinessDto.setExt23( receiveInvoiceDto.getExt23() );
        invoiceBusinessDto.setExt24( receiveInvoiceDto.getExt24() );
        invoiceBusinessDto.setExt25( receiveInvoiceDto.getExt25() );
        invoiceBusinessDto.setSellerCompanyId( receiveInvoiceDto.getSellerCompanyId() );
        invoiceBusinessDto.setSellerNo( receiveInvoiceDto.getSellerNo() );
        // recogStatus is stored here as well as in the recognition view, so both targets carry the
        // same value as a string.
        if ( receiveInvoiceDto.getRecogStatus() != null ) {
            invoiceBusinessDto.setRecogStatus( String.valueOf( receiveInvoiceDto.getRecogStatus() ) );
        }
        if ( receiveInvoiceDto.getMatchStatus() != null ) {
            invoiceBusinessDto.setMatchStatus( String.valueOf( receiveInvoiceDto.getMatchStatus() ) );
        }
        // LocalDateTime.parse uses the ISO local date-time format, which needs a date and a time
        // separated by 'T'. A value in any other form, such as a bare date, throws
        // DateTimeParseException, and the whole mapping call fails.
        if ( receiveInvoiceDto.getMatchTime() != null ) {
            invoiceBusinessDto.setMatchTime( LocalDateTime.parse( receiveInvoiceDto.getMatchTime() ) );
        }
        // Match, charge-up and payment amounts go straight into the BigDecimal constructor without
        // mapAmount. A change to mapAmount's behaviour therefore does not reach these three
        // fields.
        if ( receiveInvoiceDto.getMatchAmount() != null ) {
            invoiceBusinessDto.setMatchAmount( new BigDecimal( receiveInvoiceDto.getMatchAmount() ) );
        }
        if ( receiveInvoiceDto.getChargeUpAmount() != null ) {
            invoiceBusinessDto.setChargeUpAmount( new BigDecimal( receiveInvoiceDto.getChargeUpAmount() ) );
        }
        if ( receiveInvoiceDto.getPaymentAmount() != null ) {
            invoiceBusinessDto.setPaymentAmount( new BigDecimal( receiveInvoiceDto.getPaymentAmount() ) );
        }
        invoiceBusinessDto.setRecogUserName( receiveInvoiceDto.getRecogUserName() );
        invoiceBusinessDto.setSaleConfirmNo( receiveInvoiceDto.getSaleConfirmNo() );
        if ( receiveInvoiceDto.getSaleConfirmStatus() != null ) {
            invoiceBusinessDto.setSaleConfirmStatus( String.valueOf( receiveInvoiceDto.getSaleConfirmStatus() ) );
        }
        // The sale-confirm period is parsed as a full ISO date-time, while the charge-up and
        // turn-out periods at the end go through DateUtil with a six-digit year-month pattern. The
        // two kinds of period arrive in different formats.
        if ( receiveInvoiceDto.getSaleConfirmPeriod() != null ) {
            invoiceBusinessDto.setSaleConfirmPeriod( LocalDateTime.parse( receiveInvoiceDto.getSaleConfirmPeriod() ) );
        }
        invoiceBusinessDto.setChargeUpPerson( receiveInvoiceDto.getChargeUpPerson() );
        invoiceBusinessDto.setPaymentBatchNo( receiveInvoiceDto.getPaymentBatchNo() );
        invoiceBusinessDto.setPaymentUserName( receiveInvoiceDto.getPaymentUserName() );
        if ( receiveInvoiceDto.getReimbursementStatus() != null ) {
            invoiceBusinessDto.setReimbursementStatus( String.valueOf( receiveInvoiceDto.getReimbursementStatus() ) );
        }
        invoiceBusinessDto.setTurnOutRemark( receiveInvoiceDto.getTurnOutRemark() );
        // Red time and report time also use the ISO parser and throw on any other format. The red
        // and report statuses are turned into strings with the same null guard as the other
        // statuses.
        if ( receiveInvoiceDto.getRedTime() != null ) {
            invoiceBusinessDto.setRedTime( LocalDateTime.parse( receiveInvoiceDto.getRedTime() ) );
        }
        invoiceBusinessDto.setRedNotificationNo( receiveInvoiceDto.getRedNotificationNo() );
        if ( receiveInvoiceDto.getRedStatus() != null ) {
            invoiceBusinessDto.setRedStatus( String.valueOf( receiveInvoiceDto.getRedStatus() ));
        }
        invoiceBusinessDto.setReportNo( receiveInvoiceDto.getReportNo() );
        if ( receiveInvoiceDto.getReportTime() != null ) {
            invoiceBusinessDto.setReportTime( LocalDateTime.parse( receiveInvoiceDto.getReportTime() ) );
        }
        if ( receiveInvoiceDto.getReportStatus() != null ) {
            invoiceBusinessDto.setReportStatus( String.valueOf( receiveInvoiceDto.getReportStatus()) );
        }
        invoiceBusinessDto.setPurchaserExternalCode( receiveInvoiceDto.getPurchaserExternalCode() );
        invoiceBusinessDto.setSellerExternalCode( receiveInvoiceDto.getSellerExternalCode() );
        invoiceBusinessDto.setBizTag1( receiveInvoiceDto.getBizTag1() );
        invoiceBusinessDto.setBizTag2( receiveInvoiceDto.getBizTag2() );
        invoiceBusinessDto.setBizTag3( receiveInvoiceDto.getBizTag3() );
        // These three DateUtil calls have no null guard. Charge-up and turn-out periods are read
        // as six-digit year-month strings and the payment date as an eight-digit day string.
        invoiceBusinessDto.setChargeUpPeriod( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getChargeUpPeriod(), "yyyyMM" ) );
        invoiceBusinessDto.setPaymentDate( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getPaymentDate(), "yyyyMMdd" ) );
        invoiceBusinessDto.setTurnOutPeriod( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDto.getTurnOutPeriod(), "yyyyMM" ) );

        return invoiceBusinessDto;
    }

    /**
     * Converts one invoice detail line; the caller maps a list of details one element at a time.
     */
    @Override
    public InvoiceItemDto mapDetail(ReceiveInvoiceDetailDto receiveInvoiceDetailDto) {
        if ( receiveInvoiceDetailDto == null ) {
            return null;
        }

        InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

        // All ten numeric detail fields pass through mapAmount before BigDecimal construction.
        // That includes quantity, unit price, discount rate and tax deduction as well as the money
        // amounts, so mapAmount must accept counts and rates as well as money.
        if ( receiveInvoiceDetailDto.getQuantity() != null ) {
            invoiceItemDto.setQuantity( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getQuantity() ) ) );
        }
        if ( receiveInvoiceDetailDto.getUnitPrice() != null ) {
            invoiceItemDto.setUnitPrice( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getUnitPrice() ) ) );
        }
        if ( receiveInvoiceDetailDto.getTaxAmount() != null ) {
            invoiceItemDto.setTaxAmount( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getTaxAmount() ) ) );
        }
        if ( receiveInvoiceDetailDto.getAmountWithoutTax() != null ) {
            invoiceItemDto.setAmountWithoutTax( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getAmountWithoutTax() ) ) );
        }
        if ( receiveInvoiceDetailDto.getAmountWithTax() != null ) {
            invoiceItemDto.setAmountWithTax( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getAmountWithTax() ) ) );
        }
        if ( receiveInvoiceDetailDto.getDiscountWithoutTax() != null ) {
            invoiceItemDto.setDiscountWithoutTax( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getDiscountWithoutTax() ) ) );
        }
        if ( receiveInvoiceDetailDto.getDiscountTax() != null ) {
            invoiceItemDto.setDiscountTax( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getDiscountTax() ) ) );
        }
        if ( receiveInvoiceDetailDto.getDiscountWithTax() != null ) {
            invoiceItemDto.setDiscountWithTax( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getDiscountWithTax() ) ) );
        }
        // Discount rate takes the mapAmount path, while the line's taxRate below is copied
        // unchanged, so the two rates end up in different forms.
        if ( receiveInvoiceDetailDto.getDiscountRate() != null ) {
            invoiceItemDto.setDiscountRate( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getDiscountRate() ) ) );
        }
        if ( receiveInvoiceDetailDto.getTaxDedunction() != null ) {
            invoiceItemDto.setTaxDedunction( new BigDecimal( mapAmount( receiveInvoiceDetailDto.getTaxDedunction() ) ) );
        }
        invoiceItemDto.setCargoCode( receiveInvoiceDetailDto.getCargoCode() );
        invoiceItemDto.setCargoName( receiveInvoiceDetailDto.getCargoName() );
        invoiceItemDto.setItemSpec( receiveInvoiceDetailDto.getItemSpec() );
        invoiceItemDto.setQuantityUnit( receiveInvoiceDetailDto.getQuantityUnit() );
        invoiceItemDto.setTaxRate( receiveInvoiceDetailDto.getTaxRate() );
        // Tax rate type becomes a string only when present, keeping the text "null" out of the
        // target.
        if ( receiveInvoiceDetailDto.getTaxRateType() != null ) {
            invoiceItemDto.setTaxRateType( String.valueOf( receiveInvoiceDetailDto.getTaxRateType() ) );
        }
        invoiceItemDto.setPlateNumber( receiveInvoiceDetailDto.getPlateNumber() );
        invoiceItemDto.setVehicleType( receiveInvoiceDetailDto.getVehicleType() );
        invoiceItemDto.setTaxItem( receiveInvoiceDetailDto.getTaxItem() );
        invoiceItemDto.setGoodsNoVer( receiveInvoiceDetailDto.getGoodsNoVer() );
        invoiceItemDto.setGoodsTaxNo( receiveInvoiceDetailDto.getGoodsTaxNo() );
        invoiceItemDto.setGoodsErpNo( receiveInvoiceDetailDto.getGoodsErpNo() );
        invoiceItemDto.setTaxPreFlag( receiveInvoiceDetailDto.getTaxPreFlag() );
        invoiceItemDto.setTaxPreContent( receiveInvoiceDetailDto.getTaxPreContent() );
        invoiceItemDto.setDiscountFlag( receiveInvoiceDetailDto.getDiscountFlag() );
        invoiceItemDto.setPriceMethod( receiveInvoiceDetailDto.getPriceMethod() );
        // Toll start and end dates both use the eight-digit day pattern and are passed to DateUtil
        // without a null guard.
        invoiceItemDto.setTollStartDate( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDetailDto.getTollStartDate(), "yyyyMMdd" ) );
        invoiceItemDto.setTollEndDate( com.calnelor.general.utils.DateUtil.getLocalDateTime( receiveInvoiceDetailDto.getTollEndDate(), "yyyyMMdd" ) );

        return invoiceItemDto;
    }

    /**
     * Copies the vehicle section field by field with no conversion or null handling beyond the
     * top-level null check.
     */
    @Override
    public InvoiceVehicleDto mapVehicle(ReceiveVehicleDto receiveVehicleDto) {
        if ( receiveVehicleDto == null ) {
            return null;
        }

        InvoiceVehicleDto invoiceVehicleDto = new InvoiceVehicleDto();

        invoiceVehicleDto.setOrganizationCode( receiveVehicleDto.getOrganizationCode() );
        invoiceVehicleDto.setVehicleType( receiveVehicleDto.getVehicleType() );
        invoiceVehicleDto.setVehicleBrand( receiveVehicleDto.getVehicleBrand() );
        invoiceVehicleDto.setProductionArea( receiveVehicleDto.getProductionArea() );
        invoiceVehicleDto.setCertNo( receiveVehicleDto.getCertNo() );
        invoiceVehicleDto.setInspectionNo( receiveVehicleDto.getInspectionNo() );
        invoiceVehicleDto.setEngineNo( receiveVehicleDto.getEngineNo() );
        // Tonnage and maximum capacity are assigned directly, without passing through mapAmount,
        // so their type and format are the same in source and target.
        invoiceVehicleDto.setTonnage( receiveVehicleDto.getTonnage() );
        invoiceVehicleDto.setMaxCapacity( receiveVehicleDto.getMaxCapacity() );
        invoiceVehicleDto.setImportCertNo( receiveVehicleDto.getImportCertNo() );
        invoiceVehicleDto.setTaxAuthName( receiveVehicleDto.getTaxAuthName() );
        invoiceVehicleDto.setTaxAuthCode( receiveVehicleDto.getTaxAuthCode() );
        invoiceVehicleDto.setTaxPaidProof( receiveVehicleDto.getTaxPaidProof() );

        return invoiceVehicleDto;
    }
}
