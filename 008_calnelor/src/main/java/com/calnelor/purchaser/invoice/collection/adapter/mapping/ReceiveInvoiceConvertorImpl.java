/*
 * Splits one inbound received-invoice record into six target DTOs: main invoice data, recognition,
 * verification, authentication, matching and business state. Each is built by its own method from
 * the same argument. Every method returns null for a null argument. Otherwise it copies the tenant
 * and organization ids, the create and update audit fields and a data status derived from the
 * record's status, then its own group of fields. Optional non-text values are null-checked before
 * conversion, so an absent input leaves the target field unset. Text timestamps go through
 * LocalDateTime.parse, and the methods share no state, so callers may invoke them in any order.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMatchDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * Spring bean with no fields, so one shared instance can serve every caller concurrently; each
 * method reads only its argument and returns a fresh object.
 */
@Component
public class ReceiveInvoiceConvertorImpl implements ReceiveInvoiceConvertor {

    /**
     * Builds the core invoice record by copying identity, amounts, party details, codes and flags
     * field by field, then hands the half-built DTO to updateMain for any further adjustment.
     */
    @Override
    public InvoiceMainDto mapMain(ReceiveInvoiceDto receiveInvoice) {
        // A null record yields a null DTO rather than an empty one, so callers must check the
        // result before use.
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

        // Tenant code comes from groupFlag and the tenant and org ids from the purchaser group and
        // org ids, the same id pair that every other map method in this class uses.
        invoiceMainDto.setTenantCode(receiveInvoice.getGroupFlag());
        invoiceMainDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceMainDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        invoiceMainDto.setInvoiceRemark(receiveInvoice.getRemark());
        invoiceMainDto.setOriginFileUrl(receiveInvoice.getPdfUrl());
        // Without this guard String.valueOf would turn a null into the four-letter text "null"
        // instead of leaving originFileType unset; the same reason applies to every flag and
        // status guarded this way below.
        if (receiveInvoice.getOriginFile() != null) {
            invoiceMainDto.setOriginFileType(String.valueOf(receiveInvoice.getOriginFile()));
        }
        //dataStatus
        invoiceMainDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        invoiceMainDto.setInvoiceNo(receiveInvoice.getInvoiceNo());
        invoiceMainDto.setInvoiceCode(receiveInvoice.getInvoiceCode());
        invoiceMainDto.setInvoiceType(receiveInvoice.getInvoiceType());
        // The three amounts are copied as given, with no recomputation or cross-check between
        // them.
        invoiceMainDto.setAmountWithoutTax(receiveInvoice.getAmountWithoutTax());
        invoiceMainDto.setTaxAmount(receiveInvoice.getTaxAmount());
        invoiceMainDto.setAmountWithTax(receiveInvoice.getAmountWithTax());
        invoiceMainDto.setPurchaserName(receiveInvoice.getPurchaserName());
        invoiceMainDto.setPurchaserTaxNo(receiveInvoice.getPurchaserTaxNo());
        invoiceMainDto.setSellerName(receiveInvoice.getSellerName());
        invoiceMainDto.setSellerTaxNo(receiveInvoice.getSellerTaxNo());
        invoiceMainDto.setMachineCode(receiveInvoice.getMachineCode());
        invoiceMainDto.setCheckCode(receiveInvoice.getCheckCode());
        invoiceMainDto.setCipherText(receiveInvoice.getCipherText());
        invoiceMainDto.setCashierName(receiveInvoice.getCashierName());
        invoiceMainDto.setCheckerName(receiveInvoice.getCheckerName());
        invoiceMainDto.setInvoicerName(receiveInvoice.getInvoicerName());
        invoiceMainDto.setPurchaserAddrTel(receiveInvoice.getPurchaserAddrTel());
        invoiceMainDto.setPurchaserBankNameAccount(receiveInvoice.getPurchaserBankNameAccount());
        invoiceMainDto.setSellerAddrTel(receiveInvoice.getSellerAddrTel());
        invoiceMainDto.setSellerBankNameAccount(receiveInvoice.getSellerBankNameAccount());
        invoiceMainDto.setOriginInvoiceNo(receiveInvoice.getOriginInvoiceNo());
        invoiceMainDto.setOriginInvoiceCode(receiveInvoice.getOriginInvoiceCode());
        //issueFlag
        if (receiveInvoice.getIssueFlag() != null) {
            // A numeric flag of 1 is stored as the text "1"; the target holds these flags as
            // strings.
            invoiceMainDto.setIssueFlag(String.valueOf(receiveInvoice.getIssueFlag()));
        }
        invoiceMainDto.setIssueName(receiveInvoice.getIssueName());
        invoiceMainDto.setIssueTaxNo(receiveInvoice.getIssueTaxNo());
        //specialFlag
        if (receiveInvoice.getSpecialInvoiceFlag() != null) {
            invoiceMainDto.setSpecialInvoiceFlag(String.valueOf(receiveInvoice.getSpecialInvoiceFlag()));
        }
        //saleListFlag
        if (receiveInvoice.getSaleListFlag() != null) {
            invoiceMainDto.setSaleListFlag(String.valueOf(receiveInvoice.getSaleListFlag()));
        }
        // LocalDateTime.parse accepts only ISO local date-time text with a 'T' between date and
        // time and no offset, so a space-separated or date-only value throws
        // DateTimeParseException and aborts the whole mapping; this holds for every parsed
        // timestamp in this class.
        if (receiveInvoice.getCreateTime() != null) {
            invoiceMainDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceMainDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceMainDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceMainDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceMainDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceMainDto.setUpdateUserName(receiveInvoice.getUpdateUserName());
        // Unlike the timestamps above, this value is not null-checked here; the raw string goes
        // straight to DateUtil.getDateYYYYMMDD and its result is stored as given.
        invoiceMainDto.setPaperDrewDate(DateUtil.getDateYYYYMMDD(receiveInvoice.getPaperDrewDate()));
        // Called last, so any field updateMain sets replaces the value copied above; moving this
        // call earlier would let those assignments overwrite its results.
        updateMain(receiveInvoice, invoiceMainDto);
        return invoiceMainDto;
    }

    /**
     * Builds the recognition record: ids, recognition time and status, the user and audit fields,
     * plus two fixed values that do not depend on the input.
     */
    @Override
    public InvoiceRecogDto mapRecog(ReceiveInvoiceDto receiveInvoice) {
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();

        invoiceRecogDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceRecogDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        // The recognition id is taken from the record's recogInvoiceId, not from the invoice
        // number or code.
        invoiceRecogDto.setRecogId(receiveInvoice.getRecogInvoiceId());
        if (receiveInvoice.getRecogResponseTime() != null) {
            // Recognition time is the response time, whereas mapVerify and mapAuth take their
            // times from request times.
            invoiceRecogDto.setRecogTime(LocalDateTime.parse(receiveInvoice.getRecogResponseTime()));
        }
        //dataStatus
        invoiceRecogDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        if (receiveInvoice.getRecogStatus() != null) {
            invoiceRecogDto.setRecogStatus(String.valueOf(receiveInvoice.getRecogStatus()));
        }
        invoiceRecogDto.setRecogUserName(receiveInvoice.getRecogUserName());
        if (receiveInvoice.getCreateTime() != null) {
            invoiceRecogDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceRecogDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceRecogDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceRecogDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceRecogDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceRecogDto.setUpdateUserName(receiveInvoice.getUpdateUserName());

        // Both values are constants written on every call, so they are the same for every record
        // regardless of what the input holds.
        invoiceRecogDto.setFileType("1");
        invoiceRecogDto.setRecogSheet("0");

        return invoiceRecogDto;
    }

    /**
     * Builds the verification record from the veri-prefixed input fields plus the shared tenant,
     * status and audit fields.
     */
    @Override
    public InvoiceVerifyDto mapVerify(ReceiveInvoiceDto receiveInvoice) {
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

        invoiceVerifyDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceVerifyDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        invoiceVerifyDto.setVerifyUserName(receiveInvoice.getVeriUserName());
        if (receiveInvoice.getVeriRequestTime() != null) {
            invoiceVerifyDto.setVerifyTime(LocalDateTime.parse(receiveInvoice.getVeriRequestTime()));
        }
        // There is no null guard here, so whatever mapVerifyStatus returns for a missing
        // veriStatus, including null, is stored directly.
        invoiceVerifyDto.setVerifyStatus(mapVerifyStatus(receiveInvoice.getVeriStatus()));
        invoiceVerifyDto.setVerifyRemark(receiveInvoice.getVeriRemark());
        // The input's validate value becomes the verify sign status as text, so a value of 0 is
        // stored as "0".
        if (receiveInvoice.getValidate() != null) {
            invoiceVerifyDto.setVerifySignStatus(String.valueOf(receiveInvoice.getValidate()));
        }
        invoiceVerifyDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        if (receiveInvoice.getCreateTime() != null) {
            invoiceVerifyDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceVerifyDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceVerifyDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceVerifyDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceVerifyDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceVerifyDto.setUpdateUserName(receiveInvoice.getUpdateUserName());

        return invoiceVerifyDto;
    }

    /**
     * Builds the authentication record, renaming several inputs on the way: the auth request user
     * and time become check user and check time, and bdkReason becomes noAuthReason.
     */
    @Override
    public InvoiceAuthDto mapAuth(ReceiveInvoiceDto receiveInvoice) {
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceAuthDto invoiceAuthDto = new InvoiceAuthDto();

        invoiceAuthDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceAuthDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        invoiceAuthDto.setCheckUserName(receiveInvoice.getAuthRequestUserName());
        if (receiveInvoice.getAuthRequestTime() != null) {
            // The check time is the auth request time, so it reflects when authentication was
            // asked for.
            invoiceAuthDto.setCheckTime(LocalDateTime.parse(receiveInvoice.getAuthRequestTime()));
        }
        invoiceAuthDto.setNoAuthReason(receiveInvoice.getBdkReason());
        invoiceAuthDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        if (receiveInvoice.getAuthStyle() != null) {
            invoiceAuthDto.setAuthStyle(String.valueOf(receiveInvoice.getAuthStyle()));
        }
        if (receiveInvoice.getAuthUse() != null) {
            invoiceAuthDto.setAuthUse(String.valueOf(receiveInvoice.getAuthUse()));
        }
        invoiceAuthDto.setAuthRemark(receiveInvoice.getAuthRemark());
        if (receiveInvoice.getAuthStatus() != null) {
            invoiceAuthDto.setAuthStatus(String.valueOf(receiveInvoice.getAuthStatus()));
        }
        // The effective tax amount is copied unchanged and may differ from the main record's tax
        // amount; nothing here ties the two together.
        invoiceAuthDto.setEffectiveTaxAmount(receiveInvoice.getEffectiveTaxAmount());
        if (receiveInvoice.getCreateTime() != null) {
            invoiceAuthDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceAuthDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceAuthDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceAuthDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceAuthDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceAuthDto.setUpdateUserName(receiveInvoice.getUpdateUserName());
        if (receiveInvoice.getAuthBussiDate() != null) {
            // The business date is parsed as a full date-time, so a value with only a date part
            // fails the parse.
            invoiceAuthDto.setAuthBussiDate(LocalDateTime.parse(receiveInvoice.getAuthBussiDate()));
        }
        if (receiveInvoice.getAuthTaxPeriod() != null) {
            // Even though it names a period, the tax period must also be full date-time text; a
            // year-month value throws DateTimeParseException.
            invoiceAuthDto.setAuthTaxPeriod(LocalDateTime.parse(receiveInvoice.getAuthTaxPeriod()));
        }
        return invoiceAuthDto;
    }

    /**
     * Builds the matching record, linking the invoice to a business order number with a match
     * status, amount and time.
     */
    @Override
    public InvoiceMatchDto mapMatch(ReceiveInvoiceDto receiveInvoice) {
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceMatchDto invoiceMatchDto = new InvoiceMatchDto();
        invoiceMatchDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceMatchDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        // The order number is read from getBussinessNo and stored under businessOrderNo; both
        // spellings must be kept if either side is renamed.
        invoiceMatchDto.setBusinessOrderNo(receiveInvoice.getBussinessNo());
        invoiceMatchDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        if (receiveInvoice.getMatchStatus() != null) {
            invoiceMatchDto.setMatchStatus(String.valueOf(receiveInvoice.getMatchStatus()));
        }
        // The match amount is copied as given, with no comparison to the invoice amounts.
        invoiceMatchDto.setMatchAmount(receiveInvoice.getMatchAmount());
        if (receiveInvoice.getMatchTime() != null) {
            invoiceMatchDto.setMatchTime(LocalDateTime.parse(receiveInvoice.getMatchTime()));
        }
        if (receiveInvoice.getCreateTime() != null) {
            invoiceMatchDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceMatchDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceMatchDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceMatchDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceMatchDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceMatchDto.setUpdateUserName(receiveInvoice.getUpdateUserName());
        return invoiceMatchDto;
    }

    /**
     * Builds the business-state record, the widest mapping here, covering return, hang, sign-for,
     * charge-up, payment, black, turn-out, audit and reserve amounts.
     */
    @Override
    public InvoiceBusinessDto mapBussiness(ReceiveInvoiceDto receiveInvoice) {
        if (receiveInvoice == null) {
            return null;
        }

        InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

        invoiceBusinessDto.setTenantId(receiveInvoice.getPurchaserGroupId());
        invoiceBusinessDto.setOrgId(receiveInvoice.getPurchaserOrgId());
        // The raw status is kept here as invoiceStatus text, while the next step derives
        // dataStatus from the same value, so this DTO carries the status in two forms.
        if (receiveInvoice.getStatus() != null) {
            invoiceBusinessDto.setInvoiceStatus(String.valueOf(receiveInvoice.getStatus()));
        }
        //dataStatus
        invoiceBusinessDto.setDataStatus(mapDataStatus(receiveInvoice.getStatus()));
        //cooperateFlag
        invoiceBusinessDto.setCooperateFlag(mapCooperateFlag(receiveInvoice.getSellerSyncStatus()));
        // From here on each status-like value follows the same pattern: converted to text only
        // when present, otherwise left unset.
        if (receiveInvoice.getInvoiceOrig() != null) {
            invoiceBusinessDto.setInvoiceOrig(String.valueOf(receiveInvoice.getInvoiceOrig()));
        }
        if (receiveInvoice.getComplianceStatus() != null) {
            invoiceBusinessDto.setComplianceStatus(String.valueOf(receiveInvoice.getComplianceStatus()));
        }
        if (receiveInvoice.getRetreatStatus() != null) {
            invoiceBusinessDto.setRetreatStatus(String.valueOf(receiveInvoice.getRetreatStatus()));
        }
        invoiceBusinessDto.setRetreatRemark(receiveInvoice.getRetreatRemark());
        if(receiveInvoice.getHangStatus() != null) {
            invoiceBusinessDto.setHangStatus(String.valueOf(receiveInvoice.getHangStatus()));
        }
        invoiceBusinessDto.setHangRemark(receiveInvoice.getHangRemark());
        if (receiveInvoice.getSignForStatus() != null) {
            invoiceBusinessDto.setSignForStatus(String.valueOf(receiveInvoice.getSignForStatus()));
        }
        if (receiveInvoice.getSignForTime() != null) {
            // The sign-for time, like every other parsed time in this method, must be ISO local
            // date-time text or the whole mapping fails.
            invoiceBusinessDto.setSignForTime(LocalDateTime.parse(receiveInvoice.getSignForTime()));
        }
        if (receiveInvoice.getChargeUpStatus() != null) {
            invoiceBusinessDto.setChargeUpStatus(String.valueOf(receiveInvoice.getChargeUpStatus()));
        }
        if (receiveInvoice.getChargeUpPeriod() != null) {
            // The charge-up period is parsed as a full date-time, not a year-month, so period-only
            // text throws.
            invoiceBusinessDto.setChargeUpPeriod(LocalDateTime.parse(receiveInvoice.getChargeUpPeriod()));
        }
        invoiceBusinessDto.setChargeUpNo(receiveInvoice.getChargeUpNo());
        if (receiveInvoice.getPaymentStatus() != null) {
            invoiceBusinessDto.setPaymentStatus(String.valueOf(receiveInvoice.getPaymentStatus()));
        }
        invoiceBusinessDto.setPaymentNo(receiveInvoice.getPaymentNo());
        if (receiveInvoice.getPaymentDate() != null) {
            // The payment date is stored as a LocalDateTime, so the input needs a time part even
            // when only the day matters.
            invoiceBusinessDto.setPaymentDate(LocalDateTime.parse(receiveInvoice.getPaymentDate()));
        }
        if (receiveInvoice.getBlackStatus() != null) {
            invoiceBusinessDto.setBlackStatus(String.valueOf(receiveInvoice.getBlackStatus()));
        }
        invoiceBusinessDto.setBlackRemark(receiveInvoice.getBlackRemark());
        if (receiveInvoice.getTurnOutStatus() != null) {
            invoiceBusinessDto.setTurnOutStatus(String.valueOf(receiveInvoice.getTurnOutStatus()));
        }
        if (receiveInvoice.getTurnOutType() != null) {
            invoiceBusinessDto.setTurnOutType(String.valueOf(receiveInvoice.getTurnOutType()));
        }
        // The turn-out amount is copied without checks against the invoice amounts or the turn-out
        // type.
        invoiceBusinessDto.setTurnOutAmount(receiveInvoice.getTurnOutAmount());
        if (receiveInvoice.getTurnOutPeriod() != null) {
            // The turn-out period follows the same full date-time rule as the charge-up period
            // above.
            invoiceBusinessDto.setTurnOutPeriod(LocalDateTime.parse(receiveInvoice.getTurnOutPeriod()));
        }
        if (receiveInvoice.getAuditStatus() != null) {
            invoiceBusinessDto.setAuditStatus(String.valueOf(receiveInvoice.getAuditStatus()));
        }
        invoiceBusinessDto.setAuditName(receiveInvoice.getAuditName());
        if (receiveInvoice.getAuditTime() != null) {
            invoiceBusinessDto.setAuditTime(LocalDateTime.parse(receiveInvoice.getAuditTime()));
        }
        // The three reserve amounts are copied independently with no recomputation among them.
        invoiceBusinessDto.setReserveAmountWithoutTax(receiveInvoice.getReserveAmountWithoutTax());
        invoiceBusinessDto.setReserveTaxAmount(receiveInvoice.getReserveTaxAmount());
        invoiceBusinessDto.setReserveAmountWithTax(receiveInvoice.getReserveAmountWithTax());
        if (receiveInvoice.getCreateTime() != null) {
            invoiceBusinessDto.setCreateTime(LocalDateTime.parse(receiveInvoice.getCreateTime()));
        }
        if (receiveInvoice.getUpdateTime() != null) {
            invoiceBusinessDto.setUpdateTime(LocalDateTime.parse(receiveInvoice.getUpdateTime()));
        }
        invoiceBusinessDto.setCreateUserId(receiveInvoice.getCreateUserId());
        invoiceBusinessDto.setUpdateUserId(receiveInvoice.getUpdateUserId());
        invoiceBusinessDto.setCreateUserName(receiveInvoice.getCreateUserName());
        invoiceBusinessDto.setUpdateUserName(receiveInvoice.getUpdateUserName());
        // Fields whose input was null stay at the DTO's default, so partial inputs produce
        // partially filled records rather than errors.
        return invoiceBusinessDto;
    }
}
