/*
 * Converts the purchaser invoice view and the publish DTOs into the flat beans used for a
 * distribution push: a full invoice record, its line items, an attached image record, an
 * authentication-result record and compliance-exception entries. Each public method null-checks
 * its input, creates a new target bean and copies fields one at a time. Along the way it turns
 * status codes held as text into ints with Integer.parseInt, turns amounts into text with
 * toString, and turns date and time values into text through DateUtil or an ISO formatter. The two
 * InvoiceView conversions end by passing the source and the built bean to a further method taken
 * from the mapper interface. The list conversions reuse the single-element methods, and the class
 * declares no fields, so calls share no state and need no particular order.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeAuthResult;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeDetailBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeResultNew;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceAttachImagesBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceComplianceBean;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class InvoiceMngtPushMapperImpl implements InvoiceMngtPushMapper {

    /**
     * Builds the full distribution record from an invoice view, and a null view gives null rather
     * than an empty bean. Unguarded fields are copied as they are, so a null source value stays
     * null in the result, while guarded fields keep the bean's default when the source is null.
     * Status text that is not a plain base-10 integer, such as "1.0" or "A", makes
     * Integer.parseInt throw NumberFormatException, which aborts the whole conversion.
     */
    @Override
    public PimDistributeResultNew toInvoiceMngt(InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        PimDistributeResultNew pimDistributeResultNew = new PimDistributeResultNew();

        // The status arrives as text and is parsed to an int. The null check is needed because
        // Integer.parseInt(null) throws, so a missing status leaves the target field unset instead
        // of failing. Example: "2" becomes 2 and "02" also becomes 2, while " 2" with a leading
        // space throws.
        if ( invoiceView.getInvoiceStatus() != null ) {
            pimDistributeResultNew.setStatus( Integer.parseInt( invoiceView.getInvoiceStatus() ) );
        }
        // Tenant id and tenant code feed the purchaser group id and the group flag. These and the
        // other plain copies pass the value through with no conversion.
        pimDistributeResultNew.setPurchaserGroupId( invoiceView.getTenantId() );
        pimDistributeResultNew.setGroupFlag( invoiceView.getTenantCode() );
        pimDistributeResultNew.setRemark( invoiceView.getInvoiceRemark() );
        pimDistributeResultNew.setBussinessNo( invoiceView.getBizOrderNo() );
        pimDistributeResultNew.setPurchaserOrgId( invoiceView.getOrgId() );
        // Filled from the verifying user's id on the view, whatever the target setter's name
        // suggests.
        pimDistributeResultNew.setVeriInvoiceId( invoiceView.getVerifyUserId() );
        // Verify status is the only field in this block translated through mapVerifyStatus. This
        // class does not declare that method, so it comes from the InvoiceMngtPushMapper
        // interface, and the code mapping is decided there.
        pimDistributeResultNew.setVeriStatus( mapVerifyStatus(invoiceView.getVerifyStatus()) );
        pimDistributeResultNew.setVeriUserName( invoiceView.getVerifyUserName() );
        pimDistributeResultNew.setVeriRemark( invoiceView.getVerifyRemark() );
        // The verify sign status becomes the target's validate field and is parsed to an int under
        // the same null guard as the other status codes.
        if ( invoiceView.getVerifySignStatus() != null ) {
            pimDistributeResultNew.setValidate( Integer.parseInt( invoiceView.getVerifySignStatus() ) );
        }
        pimDistributeResultNew.setAuthRequestUserName( invoiceView.getCheckUserName() );
        pimDistributeResultNew.setId( invoiceView.getId() );
        pimDistributeResultNew.setInvoiceType( invoiceView.getInvoiceType() );
        pimDistributeResultNew.setInvoiceNo( invoiceView.getInvoiceNo() );
        pimDistributeResultNew.setInvoiceCode( invoiceView.getInvoiceCode() );
        pimDistributeResultNew.setOriginInvoiceNo( invoiceView.getOriginInvoiceNo() );
        pimDistributeResultNew.setOriginInvoiceCode( invoiceView.getOriginInvoiceCode() );
        // Amounts are sent as text, and toString is called only when the value is present. A
        // missing amount therefore leaves the target field null instead of throwing
        // NullPointerException.
        if ( invoiceView.getAmountWithoutTax() != null ) {
            pimDistributeResultNew.setAmountWithoutTax( invoiceView.getAmountWithoutTax().toString() );
        }
        if ( invoiceView.getTaxAmount() != null ) {
            pimDistributeResultNew.setTaxAmount( invoiceView.getTaxAmount().toString() );
        }
        if ( invoiceView.getAmountWithTax() != null ) {
            pimDistributeResultNew.setAmountWithTax( invoiceView.getAmountWithTax().toString() );
        }
        // The tax rate is copied unconverted, unlike the amounts around it, so the target receives
        // the view's value as it is.
        pimDistributeResultNew.setTaxRate( invoiceView.getTaxRate() );
        pimDistributeResultNew.setPurchaserName( invoiceView.getPurchaserName() );
        pimDistributeResultNew.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        pimDistributeResultNew.setSellerName( invoiceView.getSellerName() );
        pimDistributeResultNew.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        if ( invoiceView.getSpecialInvoiceFlag() != null ) {
            pimDistributeResultNew.setSpecialInvoiceFlag( Integer.parseInt( invoiceView.getSpecialInvoiceFlag() ) );
        }
        if ( invoiceView.getSaleListFlag() != null ) {
            pimDistributeResultNew.setSaleListFlag( Integer.parseInt( invoiceView.getSaleListFlag() ) );
        }
        pimDistributeResultNew.setPurchaserAddress( invoiceView.getPurchaserAddress() );
        pimDistributeResultNew.setPurchaserTel( invoiceView.getPurchaserTel() );
        pimDistributeResultNew.setPurchaserAddrTel( invoiceView.getPurchaserAddrTel() );
        pimDistributeResultNew.setPurchaserBankName( invoiceView.getPurchaserBankName() );
        pimDistributeResultNew.setPurchaserBankAccount( invoiceView.getPurchaserBankAccount() );
        pimDistributeResultNew.setPurchaserBankNameAccount( invoiceView.getPurchaserBankNameAccount() );
        pimDistributeResultNew.setSellerAddress( invoiceView.getSellerAddress() );
        pimDistributeResultNew.setSellerTel( invoiceView.getSellerTel() );
        pimDistributeResultNew.setSellerAddrTel( invoiceView.getSellerAddrTel() );
        pimDistributeResultNew.setSellerBankName( invoiceView.getSellerBankName() );
        pimDistributeResultNew.setSellerBankAccount( invoiceView.getSellerBankAccount() );
        pimDistributeResultNew.setSellerBankNameAccount( invoiceView.getSellerBankNameAccount() );
        pimDistributeResultNew.setCashierName( invoiceView.getCashierName() );
        pimDistributeResultNew.setCheckerName( invoiceView.getCheckerName() );
        pimDistributeResultNew.setInvoicerName( invoiceView.getInvoicerName() );
        pimDistributeResultNew.setPurchaserCompanyId( invoiceView.getPurchaserCompanyId() );
        pimDistributeResultNew.setPurchaserExternalCode( invoiceView.getPurchaserExternalCode() );
        pimDistributeResultNew.setPurchaserNo( invoiceView.getPurchaserNo() );
        pimDistributeResultNew.setSellerExternalCode( invoiceView.getSellerExternalCode() );
        // Formatted with the ISO local date-time pattern, which gives year-month-day, a literal T,
        // then hours, minutes and seconds, with fractional seconds added only when they are
        // non-zero. The value must carry both date and time fields or format throws.
        if ( invoiceView.getSellerSyncTime() != null ) {
            pimDistributeResultNew.setSellerSyncTime( DateTimeFormatter.ISO_LOCAL_DATE_TIME.format( invoiceView.getSellerSyncTime() ) );
        }
        pimDistributeResultNew.setMachineCode( invoiceView.getMachineCode() );
        pimDistributeResultNew.setCheckCode( invoiceView.getCheckCode() );
        pimDistributeResultNew.setCipherText( invoiceView.getCipherText() );
        if ( invoiceView.getRecogStatus() != null ) {
            pimDistributeResultNew.setRecogStatus( Integer.parseInt( invoiceView.getRecogStatus() ) );
        }
        pimDistributeResultNew.setRecogUserName( invoiceView.getRecogUserName() );
        if ( invoiceView.getComplianceStatus() != null ) {
            pimDistributeResultNew.setComplianceStatus( Integer.parseInt( invoiceView.getComplianceStatus() ) );
        }
        if ( invoiceView.getAuthStatus() != null ) {
            pimDistributeResultNew.setAuthStatus( Integer.parseInt( invoiceView.getAuthStatus() ) );
        }
        if ( invoiceView.getAuthStyle() != null ) {
            pimDistributeResultNew.setAuthStyle( Integer.parseInt( invoiceView.getAuthStyle() ) );
        }
        if ( invoiceView.getRedStatus() != null ) {
            pimDistributeResultNew.setRedStatus( Integer.parseInt( invoiceView.getRedStatus() ) );
        }
        pimDistributeResultNew.setRedNotificationNo( invoiceView.getRedNotificationNo() );
        if ( invoiceView.getRetreatStatus() != null ) {
            pimDistributeResultNew.setRetreatStatus( Integer.parseInt( invoiceView.getRetreatStatus() ) );
        }
        if ( invoiceView.getMatchStatus() != null ) {
            pimDistributeResultNew.setMatchStatus( Integer.parseInt( invoiceView.getMatchStatus() ) );
        }
        // The matched amount follows the same guarded toString rule as the invoice amounts.
        if ( invoiceView.getMatchAmount() != null ) {
            pimDistributeResultNew.setMatchAmount( invoiceView.getMatchAmount().toString() );
        }
        if ( invoiceView.getChargeUpStatus() != null ) {
            pimDistributeResultNew.setChargeUpStatus( Integer.parseInt( invoiceView.getChargeUpStatus() ) );
        }
        pimDistributeResultNew.setChargeUpNo( invoiceView.getChargeUpNo() );
        pimDistributeResultNew.setChargeUpPerson( invoiceView.getChargeUpPerson() );
        if ( invoiceView.getSaleConfirmStatus() != null ) {
            pimDistributeResultNew.setSaleConfirmStatus( Integer.parseInt( invoiceView.getSaleConfirmStatus() ) );
        }
        pimDistributeResultNew.setSaleConfirmNo( invoiceView.getSaleConfirmNo() );
        if ( invoiceView.getPaymentAmount() != null ) {
            pimDistributeResultNew.setPaymentAmount( invoiceView.getPaymentAmount().toString() );
        }
        if ( invoiceView.getPaymentStatus() != null ) {
            pimDistributeResultNew.setPaymentStatus( Integer.parseInt( invoiceView.getPaymentStatus() ) );
        }
        pimDistributeResultNew.setPaymentNo( invoiceView.getPaymentNo() );
        pimDistributeResultNew.setPaymentUserName( invoiceView.getPaymentUserName() );
        pimDistributeResultNew.setPaymentBatchNo( invoiceView.getPaymentBatchNo() );
        if ( invoiceView.getBlackStatus() != null ) {
            pimDistributeResultNew.setBlackStatus( Integer.parseInt( invoiceView.getBlackStatus() ) );
        }
        pimDistributeResultNew.setBlackRemark( invoiceView.getBlackRemark() );
        pimDistributeResultNew.setBizTag1( invoiceView.getBizTag1() );
        pimDistributeResultNew.setBizTag2( invoiceView.getBizTag2() );
        pimDistributeResultNew.setBizTag3( invoiceView.getBizTag3() );
        pimDistributeResultNew.setExt1( invoiceView.getExt1() );
        pimDistributeResultNew.setExt2( invoiceView.getExt2() );
        pimDistributeResultNew.setExt3( invoiceView.getExt3() );
        pimDistributeResultNew.setExt4( invoiceView.getExt4() );
        pimDistributeResultNew.setExt5( invoiceView.getExt5() );
        pimDistributeResultNew.setExt6( invoiceView.getExt6() );
        pimDistributeResultNew.setExt7( invoiceView.getExt7() );
        pimDistributeResultNew.setExt8( invoiceView.getExt8() );
        pimDistributeResultNew.setExt9( invoiceView.getExt9() );
        pimDistributeResultNew.setExt10( invoiceView.getExt10() );
        pimDistributeResultNew.setExt11( invoiceView.getExt11() );
        pimDistributeResultNew.setExt12( invoiceView.getExt12() );
        pimDistributeResultNew.setExt13( invoiceView.getExt13() );
        pimDistributeResultNew.setExt14( invoiceView.getExt14() );
        pimDistributeResultNew.setExt15( invoiceView.getExt15() );
        pimDistributeResultNew.setExt16( invoiceView.getExt16() );
        pimDistributeResultNew.setExt17( invoiceView.getExt17() );
        pimDistributeResultNew.setExt18( invoiceView.getExt18() );
        pimDistributeResultNew.setExt19( invoiceView.getExt19() );
        pimDistributeResultNew.setExt20( invoiceView.getExt20() );
        pimDistributeResultNew.setExt21( invoiceView.getExt21() );
        pimDistributeResultNew.setExt22( invoiceView.getExt22() );
        pimDistributeResultNew.setExt23( invoiceView.getExt23() );
        pimDistributeResultNew.setExt24( invoiceView.getExt24() );
        pimDistributeResultNew.setExt25( invoiceView.getExt25() );
        // The ext fields above map one to one by number, Ext1 to Ext1 through Ext25. Both remarks
        // here are plain copies.
        pimDistributeResultNew.setAuthRemark( invoiceView.getAuthRemark() );
        pimDistributeResultNew.setRetreatRemark( invoiceView.getRetreatRemark() );
        if ( invoiceView.getEffectiveTaxAmount() != null ) {
            pimDistributeResultNew.setEffectiveTaxAmount( invoiceView.getEffectiveTaxAmount().toString() );
        }
        if ( invoiceView.getAuthUse() != null ) {
            pimDistributeResultNew.setAuthUse( Integer.parseInt( invoiceView.getAuthUse() ) );
        }
        if ( invoiceView.getTurnOutStatus() != null ) {
            pimDistributeResultNew.setTurnOutStatus( Integer.parseInt( invoiceView.getTurnOutStatus() ) );
        }
        if ( invoiceView.getTurnOutType() != null ) {
            pimDistributeResultNew.setTurnOutType( Integer.parseInt( invoiceView.getTurnOutType() ) );
        }
        if ( invoiceView.getTurnOutAmount() != null ) {
            pimDistributeResultNew.setTurnOutAmount( invoiceView.getTurnOutAmount().toString() );
        }
        pimDistributeResultNew.setReportNo( invoiceView.getReportNo() );
        if ( invoiceView.getReportStatus() != null ) {
            pimDistributeResultNew.setReportStatus( Integer.parseInt( invoiceView.getReportStatus() ) );
        }
        if ( invoiceView.getSignForStatus() != null ) {
            pimDistributeResultNew.setSignForStatus( Integer.parseInt( invoiceView.getSignForStatus() ) );
        }
        if ( invoiceView.getAuditStatus() != null ) {
            pimDistributeResultNew.setAuditStatus( Integer.parseInt( invoiceView.getAuditStatus() ) );
        }
        pimDistributeResultNew.setAuditName( invoiceView.getAuditName() );
        if ( invoiceView.getIssueFlag() != null ) {
            pimDistributeResultNew.setIssueFlag( Integer.parseInt( invoiceView.getIssueFlag() ) );
        }
        pimDistributeResultNew.setIssueName( invoiceView.getIssueName() );
        pimDistributeResultNew.setIssueTaxNo( invoiceView.getIssueTaxNo() );
        pimDistributeResultNew.setWaybillNo( invoiceView.getWaybillNo() );
        pimDistributeResultNew.setIsCancelledCheck( invoiceView.getIsCancelledCheck() );
        // Date-only fields go through DateUtil.getDateStrByFormat with a pattern, and "yyyyMMdd"
        // gives eight digits with no separators: four for the year, two for the month and two for
        // the day. These calls have no null guard here, so how a null date is rendered depends on
        // DateUtil.
        pimDistributeResultNew.setPaperDrewDate( DateUtil.getDateStrByFormat( invoiceView.getPaperDrewDate(),"yyyyMMdd" ) );
        // Instants such as the update time go through DateUtil.getStringTimestamp instead of a
        // pattern, so these target fields hold that helper's timestamp text rather than a
        // pattern-formatted date.
        pimDistributeResultNew.setUpdateTime( DateUtil.getStringTimestamp( invoiceView.getUpdateTime() ) );
        pimDistributeResultNew.setRecogResponseTime( DateUtil.getStringTimestamp( invoiceView.getRecogTime() ) );
        pimDistributeResultNew.setAuthSyncTime( DateUtil.getStringTimestamp( invoiceView.getElTime() ) );
        // The request and response verify times both come from the view's single verify time, so
        // the two target fields always hold the same text.
        pimDistributeResultNew.setVeriRequestTime( DateUtil.getStringTimestamp( invoiceView.getVerifyTime() ) );
        pimDistributeResultNew.setVeriResponseTime( DateUtil.getStringTimestamp( invoiceView.getVerifyTime() ) );
        pimDistributeResultNew.setAuthBussiDate( DateUtil.getDateStrByFormat( invoiceView.getAuthBussiDate(),"yyyyMMdd" ) );
        // The tax period uses "yyyyMM", which gives six digits: four for the year and two for the
        // month, with no day.
        pimDistributeResultNew.setAuthTaxPeriod( DateUtil.getDateStrByFormat( invoiceView.getAuthTaxPeriod(),"yyyyMM" ) );
        pimDistributeResultNew.setAuthResponseTime( DateUtil.getStringTimestamp( invoiceView.getCheckTime() ) );
        pimDistributeResultNew.setMatchTime( DateUtil.getStringTimestamp( invoiceView.getMatchTime() ) );
        // The charge-up period feeds two targets, a yyyyMMdd string here and a timestamp on the
        // next line. The payment date and the sign-for time below are paired the same way.
        pimDistributeResultNew.setChargeUpPeriod( DateUtil.getDateStrByFormat( invoiceView.getChargeUpPeriod(),"yyyyMMdd" ) );
        pimDistributeResultNew.setChargeUpTime( DateUtil.getStringTimestamp( invoiceView.getChargeUpPeriod() ) );
        pimDistributeResultNew.setPaymentDate( DateUtil.getDateStrByFormat( invoiceView.getPaymentDate(),"yyyyMMdd" ) );
        pimDistributeResultNew.setPaymentTime( DateUtil.getStringTimestamp( invoiceView.getPaymentDate() ) );
        // Check time and the auth response time above are both read from getCheckTime, so they
        // carry identical text.
        pimDistributeResultNew.setCheckTime( DateUtil.getStringTimestamp( invoiceView.getCheckTime() ) );
        pimDistributeResultNew.setTurnOutPeriod( DateUtil.getDateStrByFormat( invoiceView.getTurnOutPeriod(),"yyyyMMdd" ) );
        // The sign-for time feeds both the eight-digit period string and the timestamp on the next
        // line.
        pimDistributeResultNew.setSignForPeriod( DateUtil.getDateStrByFormat( invoiceView.getSignForTime(),"yyyyMMdd" ) );
        pimDistributeResultNew.setSignForTime( DateUtil.getStringTimestamp( invoiceView.getSignForTime() ) );
        pimDistributeResultNew.setAuditTime( DateUtil.getStringTimestamp( invoiceView.getAuditTime() ) );
        // Flush time and update time are both read from getUpdateTime.
        pimDistributeResultNew.setFlushTime( DateUtil.getStringTimestamp( invoiceView.getUpdateTime() ) );
        pimDistributeResultNew.setSaleConfirmPeriod( DateUtil.getDateStrByFormat( invoiceView.getSaleConfirmPeriod(),"yyyyMMdd" ) );
        pimDistributeResultNew.setRedTime( DateUtil.getStringTimestamp( invoiceView.getRedTime() ) );

        // Runs after every field copy, so updateInvoiceMngt, taken from the mapper interface, sees
        // the fully populated bean, and any value it sets overrides the plain copy. Moving this
        // call earlier would let later copies overwrite its changes.
        updateInvoiceMngt(invoiceView, pimDistributeResultNew);

        return pimDistributeResultNew;
    }

    /**
     * Maps line items one by one and keeps their order and count. An empty input gives an empty
     * list and a null input gives null. A null element becomes a null entry because the per-item
     * method returns null for it.
     */
    @Override
    public List<PimDistributeDetailBean> toInvoiceMngtDetail(List<InvoiceItemPublishDTO> invoiceItems) {
        if ( invoiceItems == null ) {
            return null;
        }

        // Sized to the input so that adding n items never makes the backing array grow.
        List<PimDistributeDetailBean> list = new ArrayList<PimDistributeDetailBean>( invoiceItems.size() );
        for ( InvoiceItemPublishDTO invoiceItemPublishDTO : invoiceItems ) {
            list.add( invoiceItemPublishDTOToPimDistributeDetailBean( invoiceItemPublishDTO ) );
        }

        return list;
    }

    /**
     * Builds one attachment image record from the recognition DTO and the owning invoice id, and
     * returns null only when both arguments are null. If only the DTO is null, the bean still
     * carries the invoice id and the status. If only the id is null, the image fields are filled
     * and the invoice id stays null.
     */
    @Override
    public PimInvoiceAttachImagesBean toAttachImages(InvoiceRecogPublishDTO invoiceRecogPublishDTO, Long invoiceId) {
        if ( invoiceRecogPublishDTO == null && invoiceId == null ) {
            return null;
        }

        PimInvoiceAttachImagesBean pimInvoiceAttachImagesBean = new PimInvoiceAttachImagesBean();

        // Fields read from the DTO are copied only inside this block, so a null DTO does not
        // throw.
        if ( invoiceRecogPublishDTO != null ) {
            pimInvoiceAttachImagesBean.setImageId( invoiceRecogPublishDTO.getRecogId() );
            // The file origin text becomes the image source code through Integer.parseInt. For
            // example, "1" gives 1, and non-numeric text throws NumberFormatException.
            if ( invoiceRecogPublishDTO.getFileOrigin() != null ) {
                pimInvoiceAttachImagesBean.setImageFrom( Integer.parseInt( invoiceRecogPublishDTO.getFileOrigin() ) );
            }
            pimInvoiceAttachImagesBean.setImageUrl( invoiceRecogPublishDTO.getRecogUrl() );
            if ( invoiceRecogPublishDTO.getFileType() != null ) {
                // The file type first passes through mapFileType, which returns text, and only
                // that result is parsed. Whatever mapFileType returns for a given type must be a
                // base-10 integer string, or this line throws.
                pimInvoiceAttachImagesBean.setFileType( Integer.parseInt( mapFileType( invoiceRecogPublishDTO.getFileType() ) ) );
            }
            pimInvoiceAttachImagesBean.setId( invoiceRecogPublishDTO.getId() );
            // Create and update times become text through String.valueOf, so their format is
            // whatever the source type's toString produces, unlike the DateUtil formatting used
            // for invoice times.
            if ( invoiceRecogPublishDTO.getCreateTime() != null ) {
                pimInvoiceAttachImagesBean.setCreateTime( String.valueOf( invoiceRecogPublishDTO.getCreateTime() ) );
            }
            if ( invoiceRecogPublishDTO.getUpdateTime() != null ) {
                pimInvoiceAttachImagesBean.setUpdateTime( String.valueOf( invoiceRecogPublishDTO.getUpdateTime() ) );
            }
            pimInvoiceAttachImagesBean.setCreateUserId( invoiceRecogPublishDTO.getCreateUserId() );
            pimInvoiceAttachImagesBean.setUpdateUserId( invoiceRecogPublishDTO.getUpdateUserId() );
        }
        // Set outside the DTO block so the link to the invoice is recorded even when no
        // recognition data is supplied.
        pimInvoiceAttachImagesBean.setInvoiceId( invoiceId );
        // Every bean this method returns gets image status 1, whatever the input.
        pimInvoiceAttachImagesBean.setImageStatus( (int) 1 );

        return pimInvoiceAttachImagesBean;
    }

    /**
     * Builds the authentication-result record from a subset of the view fields that toInvoiceMngt
     * copies: identity, parties, amounts and auth data. The null-return, parse and formatting
     * rules are the same. Because the two methods read the same getters separately, a change to a
     * shared field mapping in one usually has to be mirrored in the other.
     */
    @Override
    public PimDistributeAuthResult toCheckResult(InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        PimDistributeAuthResult pimDistributeAuthResult = new PimDistributeAuthResult();

        // Parsed from text the same way as in toInvoiceMngt, and a missing status leaves the field
        // unset.
        if ( invoiceView.getInvoiceStatus() != null ) {
            pimDistributeAuthResult.setStatus( Integer.parseInt( invoiceView.getInvoiceStatus() ) );
        }
        pimDistributeAuthResult.setPurchaserGroupId( invoiceView.getTenantId() );
        pimDistributeAuthResult.setGroupFlag( invoiceView.getTenantCode() );
        pimDistributeAuthResult.setRemark( invoiceView.getInvoiceRemark() );
        pimDistributeAuthResult.setAuthRequestUserName( invoiceView.getCheckUserName() );
        pimDistributeAuthResult.setId( invoiceView.getId() );
        pimDistributeAuthResult.setInvoiceType( invoiceView.getInvoiceType() );
        pimDistributeAuthResult.setInvoiceNo( invoiceView.getInvoiceNo() );
        pimDistributeAuthResult.setInvoiceCode( invoiceView.getInvoiceCode() );
        pimDistributeAuthResult.setOriginInvoiceNo( invoiceView.getOriginInvoiceNo() );
        pimDistributeAuthResult.setOriginInvoiceCode( invoiceView.getOriginInvoiceCode() );
        if ( invoiceView.getAmountWithoutTax() != null ) {
            pimDistributeAuthResult.setAmountWithoutTax( invoiceView.getAmountWithoutTax().toString() );
        }
        if ( invoiceView.getTaxAmount() != null ) {
            pimDistributeAuthResult.setTaxAmount( invoiceView.getTaxAmount().toString() );
        }
        if ( invoiceView.getAmountWithTax() != null ) {
            pimDistributeAuthResult.setAmountWithTax( invoiceView.getAmountWithTax().toString() );
        }
        pimDistributeAuthResult.setTaxRate( invoiceView.getTaxRate() );
        pimDistributeAuthResult.setPurchaserName( invoiceView.getPurchaserName() );
        pimDistributeAuthResult.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        pimDistributeAuthResult.setSellerName( invoiceView.getSellerName() );
        pimDistributeAuthResult.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        if ( invoiceView.getSpecialInvoiceFlag() != null ) {
            pimDistributeAuthResult.setSpecialInvoiceFlag( Integer.parseInt( invoiceView.getSpecialInvoiceFlag() ) );
        }
        if ( invoiceView.getSaleListFlag() != null ) {
            pimDistributeAuthResult.setSaleListFlag( Integer.parseInt( invoiceView.getSaleListFlag() ) );
        }
        pimDistributeAuthResult.setPurchaserAddress( invoiceView.getPurchaserAddress() );
        pimDistributeAuthResult.setPurchaserTel( invoiceView.getPurchaserTel() );
        pimDistributeAuthResult.setPurchaserAddrTel( invoiceView.getPurchaserAddrTel() );
        pimDistributeAuthResult.setPurchaserBankName( invoiceView.getPurchaserBankName() );
        pimDistributeAuthResult.setPurchaserBankAccount( invoiceView.getPurchaserBankAccount() );
        pimDistributeAuthResult.setPurchaserBankNameAccount( invoiceView.getPurchaserBankNameAccount() );
        pimDistributeAuthResult.setSellerAddress( invoiceView.getSellerAddress() );
        pimDistributeAuthResult.setSellerTel( invoiceView.getSellerTel() );
        pimDistributeAuthResult.setSellerAddrTel( invoiceView.getSellerAddrTel() );
        pimDistributeAuthResult.setSellerBankName( invoiceView.getSellerBankName() );
        pimDistributeAuthResult.setSellerBankAccount( invoiceView.getSellerBankAccount() );
        pimDistributeAuthResult.setSellerBankNameAccount( invoiceView.getSellerBankNameAccount() );
        pimDistributeAuthResult.setCashierName( invoiceView.getCashierName() );
        pimDistributeAuthResult.setCheckerName( invoiceView.getCheckerName() );
        pimDistributeAuthResult.setInvoicerName( invoiceView.getInvoicerName() );
        // Auth status, style and use are parsed like the other status codes, and any text that is
        // not an integer throws and aborts the mapping.
        if ( invoiceView.getAuthStatus() != null ) {
            pimDistributeAuthResult.setAuthStatus( Integer.parseInt( invoiceView.getAuthStatus() ) );
        }
        if ( invoiceView.getAuthStyle() != null ) {
            pimDistributeAuthResult.setAuthStyle( Integer.parseInt( invoiceView.getAuthStyle() ) );
        }
        if ( invoiceView.getEffectiveTaxAmount() != null ) {
            pimDistributeAuthResult.setEffectiveTaxAmount( invoiceView.getEffectiveTaxAmount().toString() );
        }
        if ( invoiceView.getAuthUse() != null ) {
            pimDistributeAuthResult.setAuthUse( Integer.parseInt( invoiceView.getAuthUse() ) );
        }
        pimDistributeAuthResult.setAuthRemark( invoiceView.getAuthRemark() );
        // Uses the same patterns as toInvoiceMngt: eight digits for the drawn and business dates
        // and six for the tax period.
        pimDistributeAuthResult.setPaperDrewDate( DateUtil.getDateStrByFormat( invoiceView.getPaperDrewDate(),"yyyyMMdd" ) );
        pimDistributeAuthResult.setUpdateTime( DateUtil.getStringTimestamp( invoiceView.getUpdateTime() ) );
        pimDistributeAuthResult.setAuthBussiDate( DateUtil.getDateStrByFormat( invoiceView.getAuthBussiDate(),"yyyyMMdd" ) );
        pimDistributeAuthResult.setAuthTaxPeriod( DateUtil.getDateStrByFormat( invoiceView.getAuthTaxPeriod(),"yyyyMM" ) );
        // Auth response time and check time are both read from getCheckTime, so they hold
        // identical text.
        pimDistributeAuthResult.setAuthResponseTime( DateUtil.getStringTimestamp( invoiceView.getCheckTime() ) );
        pimDistributeAuthResult.setCheckTime( DateUtil.getStringTimestamp( invoiceView.getCheckTime() ) );

        // As in toInvoiceMngt, the follow-up call runs last so that the copies above do not
        // overwrite its adjustments.
        updateInvoiceAuthResult(invoiceView, pimDistributeAuthResult);

        return pimDistributeAuthResult;
    }

    /**
     * Converts compliance exceptions in input order. Each element is mapped with a null sequence
     * number, so no bean produced here carries a seqNum; a number is set only when
     * toPimInvoiceComplianceBean is called with one. A null element gives a null entry, since both
     * arguments are then null.
     */
    @Override
    public List<PimInvoiceComplianceBean> toPimInvoiceComplianceBeans(List<InvoiceNoCompliancePublishDTO> invoiceNoCompliancePublishDTOS) {
        if ( invoiceNoCompliancePublishDTOS == null ) {
            return null;
        }

        List<PimInvoiceComplianceBean> list = new ArrayList<PimInvoiceComplianceBean>( invoiceNoCompliancePublishDTOS.size() );
        for ( InvoiceNoCompliancePublishDTO invoiceNoCompliancePublishDTO : invoiceNoCompliancePublishDTOS ) {
            list.add( toPimInvoiceComplianceBean( invoiceNoCompliancePublishDTO, null ) );
        }

        return list;
    }

    /**
     * Returns null only when the DTO and seqNum are both null. With a DTO and a null seqNum, the
     * bean has content, type and id but no sequence. With only seqNum, the bean holds just that
     * number: for example, (null, 3) gives a bean whose only set field is seqNum 3.
     */
    @Override
    public PimInvoiceComplianceBean toPimInvoiceComplianceBean(InvoiceNoCompliancePublishDTO noCompliancePublishDTO, Integer seqNum) {
        if ( noCompliancePublishDTO == null && seqNum == null ) {
            return null;
        }

        PimInvoiceComplianceBean pimInvoiceComplianceBean = new PimInvoiceComplianceBean();

        if ( noCompliancePublishDTO != null ) {
            pimInvoiceComplianceBean.setContent( noCompliancePublishDTO.getNoComplianceContent() );
            // The exception type goes through mapExceptionType from the mapper interface rather
            // than being copied, so that method decides the target's set of codes.
            pimInvoiceComplianceBean.setExceptionType( mapExceptionType(noCompliancePublishDTO.getNoComplianceType()) );
            pimInvoiceComplianceBean.setId( noCompliancePublishDTO.getId() );
        }
        // Set outside the DTO guard so that a sequence number is kept even when the DTO is null.
        pimInvoiceComplianceBean.setSeqNum( seqNum );

        return pimInvoiceComplianceBean;
    }

    /**
     * Per-item conversion used by toInvoiceMngtDetail; it is protected, so a subclass can override
     * it. It returns null for a null item, which is why the detail list can contain null entries.
     * Numeric values are sent as text through toString only when present, and codes and
     * descriptions pass through unchanged.
     */
    protected PimDistributeDetailBean invoiceItemPublishDTOToPimDistributeDetailBean(InvoiceItemPublishDTO invoiceItemPublishDTO) {
        if ( invoiceItemPublishDTO == null ) {
            return null;
        }

        PimDistributeDetailBean pimDistributeDetailBean = new PimDistributeDetailBean();

        pimDistributeDetailBean.setCargoCode( invoiceItemPublishDTO.getCargoCode() );
        pimDistributeDetailBean.setCargoName( invoiceItemPublishDTO.getCargoName() );
        pimDistributeDetailBean.setItemSpec( invoiceItemPublishDTO.getItemSpec() );
        pimDistributeDetailBean.setQuantityUnit( invoiceItemPublishDTO.getQuantityUnit() );
        // Quantity, unit price, amounts, discounts and the discount rate all use the same guard,
        // so a missing value stays null in the target.
        if ( invoiceItemPublishDTO.getQuantity() != null ) {
            pimDistributeDetailBean.setQuantity( invoiceItemPublishDTO.getQuantity().toString() );
        }
        pimDistributeDetailBean.setTaxRate( invoiceItemPublishDTO.getTaxRate() );
        if ( invoiceItemPublishDTO.getUnitPrice() != null ) {
            pimDistributeDetailBean.setUnitPrice( invoiceItemPublishDTO.getUnitPrice().toString() );
        }
        if ( invoiceItemPublishDTO.getAmountWithoutTax() != null ) {
            pimDistributeDetailBean.setAmountWithoutTax( invoiceItemPublishDTO.getAmountWithoutTax().toString() );
        }
        if ( invoiceItemPublishDTO.getTaxAmount() != null ) {
            pimDistributeDetailBean.setTaxAmount( invoiceItemPublishDTO.getTaxAmount().toString() );
        }
        if ( invoiceItemPublishDTO.getAmountWithTax() != null ) {
            pimDistributeDetailBean.setAmountWithTax( invoiceItemPublishDTO.getAmountWithTax().toString() );
        }
        if ( invoiceItemPublishDTO.getDiscountWithoutTax() != null ) {
            pimDistributeDetailBean.setDiscountWithoutTax( invoiceItemPublishDTO.getDiscountWithoutTax().toString() );
        }
        if ( invoiceItemPublishDTO.getDiscountTax() != null ) {
            pimDistributeDetailBean.setDiscountTax( invoiceItemPublishDTO.getDiscountTax().toString() );
        }
        if ( invoiceItemPublishDTO.getDiscountWithTax() != null ) {
            pimDistributeDetailBean.setDiscountWithTax( invoiceItemPublishDTO.getDiscountWithTax().toString() );
        }
        if ( invoiceItemPublishDTO.getDiscountRate() != null ) {
            pimDistributeDetailBean.setDiscountRate( invoiceItemPublishDTO.getDiscountRate().toString() );
        }
        pimDistributeDetailBean.setTaxItem( invoiceItemPublishDTO.getTaxItem() );
        pimDistributeDetailBean.setGoodsNoVer( invoiceItemPublishDTO.getGoodsNoVer() );
        pimDistributeDetailBean.setGoodsTaxNo( invoiceItemPublishDTO.getGoodsTaxNo() );
        pimDistributeDetailBean.setGoodsErpNo( invoiceItemPublishDTO.getGoodsErpNo() );
        pimDistributeDetailBean.setPlateNumber( invoiceItemPublishDTO.getPlateNumber() );
        pimDistributeDetailBean.setVehicleType( invoiceItemPublishDTO.getVehicleType() );
        // Toll dates use String.valueOf rather than DateUtil, so their text follows the source
        // type's toString.
        if ( invoiceItemPublishDTO.getTollStartDate() != null ) {
            pimDistributeDetailBean.setTollStartDate( String.valueOf( invoiceItemPublishDTO.getTollStartDate() ) );
        }
        if ( invoiceItemPublishDTO.getTollEndDate() != null ) {
            pimDistributeDetailBean.setTollEndDate( String.valueOf( invoiceItemPublishDTO.getTollEndDate() ) );
        }
        pimDistributeDetailBean.setTaxPreFlag( invoiceItemPublishDTO.getTaxPreFlag() );
        pimDistributeDetailBean.setTaxPreContent( invoiceItemPublishDTO.getTaxPreContent() );
        // The tax rate type is the only field here parsed to an int. Non-numeric text throws
        // NumberFormatException and stops the whole list conversion in toInvoiceMngtDetail.
        if ( invoiceItemPublishDTO.getTaxRateType() != null ) {
            pimDistributeDetailBean.setTaxRateType( Integer.parseInt( invoiceItemPublishDTO.getTaxRateType() ) );
        }
        // The deduction amount follows the same guarded toString rule as the other amounts.
        if ( invoiceItemPublishDTO.getTaxDedunction() != null ) {
            pimDistributeDetailBean.setTaxDedunction( invoiceItemPublishDTO.getTaxDedunction().toString() );
        }
        // The discount flag and the price method are copied as they are, with no conversion.
        pimDistributeDetailBean.setDiscountFlag( invoiceItemPublishDTO.getDiscountFlag() );
        pimDistributeDetailBean.setPriceMethod( invoiceItemPublishDTO.getPriceMethod() );

        return pimDistributeDetailBean;
    }
}
