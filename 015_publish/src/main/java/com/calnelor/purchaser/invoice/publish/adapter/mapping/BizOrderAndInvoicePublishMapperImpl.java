/*
 * Maps business orders, their invoices and invoice recognition records into the publish DTOs, and
 * maps a business-order query into the order DTO that feeds this publish mapping. convertBizOrder
 * builds the top-level BizOrderAndInvoicePublishJanusDTO from a BizOrderDTO, while convertInvoice
 * and toRelatedInvoiceRecognition build the nested invoice and recognition entries, each with a
 * list variant that applies it per element. toBizOrderDTO goes the other way, from a
 * BizOrderQueryDTO into a BizOrderDTO, whose output can be passed to convertBizOrder. Every method
 * returns null for null input, builds a fresh target object, and keeps no state between calls, so
 * no call order is required.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.domain.BizOrderQueryDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO.BizOrderDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO.RelatedInvoiceRecognition;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring bean with no fields, so one instance can be injected wherever the mapper is needed and
 * calls share no state. Most values are copied getter to setter; the exceptions are renamed
 * fields, fields converted to strings under a null guard, and fields filled by helper methods such
 * as convertBusinessAttrs and localDateTimeToString.
 */
@Component
public class BizOrderAndInvoicePublishMapperImpl implements BizOrderAndInvoicePublishMapper {

    /**
     * Builds the order-level publish DTO field by field from an order DTO. The nested invoice list
     * and recognition entries are not set here; they come from convertInvoiceList and
     * toRelatedInvoiceRecognitionList. Values are copied as they are: amounts and times are not
     * formatted or recomputed.
     */
    @Override
    public BizOrderAndInvoicePublishJanusDTO convertBizOrder(BizOrderDTO source) {
        // A null order gives a null result rather than an empty DTO, so callers must check before
        // using the result.
        if ( source == null ) {
            return null;
        }

        BizOrderAndInvoicePublishJanusDTO bizOrderAndInvoicePublishJanusDTO = new BizOrderAndInvoicePublishJanusDTO();

        // The order id moves straight into bizOrderId with no conversion. The reverse direction,
        // toBizOrderDTO, turns a non-null bizOrderId into its string form.
        bizOrderAndInvoicePublishJanusDTO.setBizOrderId( source.getId() );
        bizOrderAndInvoicePublishJanusDTO.setCustomerBizOrderCategory( source.getBizOrderType() );
        bizOrderAndInvoicePublishJanusDTO.setSource( source.getSystemOrig() );
        bizOrderAndInvoicePublishJanusDTO.setPricingMethod( source.getPriceMethod() );
        // Purchaser fields become buyer fields on the publish side. Only the prefix changes; the
        // values are copied as they are.
        bizOrderAndInvoicePublishJanusDTO.setBuyerNo( source.getPurchaserNo() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerName( source.getPurchaserName() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerTaxNo( source.getPurchaserTaxNo() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerTel( source.getPurchaserTel() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerAddress( source.getPurchaserAddress() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerBankAccount( source.getPurchaserBankAccount() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerBankName( source.getPurchaserBankName() );
        // tenantId and tenantCode are published as buyer tenant fields. toBizOrderDTO fills
        // tenantId from buyerGroupId, not from buyerTenantId, so the two directions do not mirror
        // each other here.
        bizOrderAndInvoicePublishJanusDTO.setBuyerTenantId(source.getTenantId() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerTenantCode( source.getTenantCode() );
        bizOrderAndInvoicePublishJanusDTO.setBuyerId(source.getPurchaserId() );
        // makeoutStatus is published under the name issuedStatus.
        bizOrderAndInvoicePublishJanusDTO.setIssuedStatus( source.getMakeoutStatus() );
        // The source spells these getters with "Outter" and the target with "Outer". A
        // find-and-replace on one spelling will miss the other side.
        bizOrderAndInvoicePublishJanusDTO.setOuterDiscountWithTax( source.getOutterDiscountWithTax() );
        bizOrderAndInvoicePublishJanusDTO.setOuterDiscountWithoutTax( source.getOutterDiscountWithoutTax() );
        bizOrderAndInvoicePublishJanusDTO.setOuterPrepayAmountWithTax( source.getOutterPrepayAmountWithTax() );
        bizOrderAndInvoicePublishJanusDTO.setOuterPrepayAmountWithoutTax( source.getOutterPrepayAmountWithoutTax() );
        // Origin* fields become original* fields. The original paper draw date is published as
        // originalDateIssued, and the red notification as redLetterNumber.
        bizOrderAndInvoicePublishJanusDTO.setOriginalInvoiceNo( source.getOriginInvoiceNo() );
        bizOrderAndInvoicePublishJanusDTO.setOriginalInvoiceCode( source.getOriginInvoiceCode() );
        bizOrderAndInvoicePublishJanusDTO.setOriginalInvoiceType( source.getOriginInvoiceType() );
        bizOrderAndInvoicePublishJanusDTO.setOriginalDateIssued( source.getOriginPaperDrawDate() );
        bizOrderAndInvoicePublishJanusDTO.setRedLetterNumber( source.getRedNotification() );
        // These two values are built by helper methods from the whole source order rather than
        // copied from a single getter, so any field those helpers read also affects the published
        // attributes.
        bizOrderAndInvoicePublishJanusDTO.setBusinessAttrs(convertBusinessAttrs(source));
        bizOrderAndInvoicePublishJanusDTO.setExtendedAttrs(convertBizOrderExtendedAttrs(source));
        // User ids are published under createUser and updateUser with no conversion, unlike
        // convertInvoice, which turns its ids into strings.
        bizOrderAndInvoicePublishJanusDTO.setCreateUser(source.getCreateUserId());
        bizOrderAndInvoicePublishJanusDTO.setUpdateUser(source.getUpdateUserId());
        bizOrderAndInvoicePublishJanusDTO.setBizOrderNo(source.getBizOrderNo());
        bizOrderAndInvoicePublishJanusDTO.setTaxInvoiceSource(source.getTaxInvoiceSource());
        bizOrderAndInvoicePublishJanusDTO.setInvoiceType(source.getInvoiceType());
        bizOrderAndInvoicePublishJanusDTO.setSellerNo(source.getSellerNo());
        bizOrderAndInvoicePublishJanusDTO.setSellerName(source.getSellerName());
        bizOrderAndInvoicePublishJanusDTO.setSellerTaxNo(source.getSellerTaxNo());
        bizOrderAndInvoicePublishJanusDTO.setSellerTel(source.getSellerTel());
        bizOrderAndInvoicePublishJanusDTO.setSellerAddress(source.getSellerAddress());
        bizOrderAndInvoicePublishJanusDTO.setSellerBankAccount(source.getSellerBankAccount());
        bizOrderAndInvoicePublishJanusDTO.setSellerBankName(source.getSellerBankName());
        bizOrderAndInvoicePublishJanusDTO.setSellerTenantId(source.getSellerTenantId());
        bizOrderAndInvoicePublishJanusDTO.setSellerId(source.getSellerId());
        // Amounts are copied without recalculation. taxAmount is not derived from amountWithTax
        // minus amountWithoutTax, so inconsistent source totals are published as they are.
        bizOrderAndInvoicePublishJanusDTO.setAmountWithTax(source.getAmountWithTax());
        bizOrderAndInvoicePublishJanusDTO.setAmountWithoutTax(source.getAmountWithoutTax());
        bizOrderAndInvoicePublishJanusDTO.setTaxAmount(source.getTaxAmount());
        bizOrderAndInvoicePublishJanusDTO.setAlreadyMakeAmountWithTax(source.getAlreadyMakeAmountWithTax());
        bizOrderAndInvoicePublishJanusDTO.setAlreadyMakeAmountWithoutTax(source.getAlreadyMakeAmountWithoutTax());
        bizOrderAndInvoicePublishJanusDTO.setAlreadyMakeAmountTaxAmount(source.getAlreadyMakeAmountTaxAmount());
        bizOrderAndInvoicePublishJanusDTO.setModifyMark(source.getModifyMark());
        bizOrderAndInvoicePublishJanusDTO.setInnerDiscountWithTax(source.getInnerDiscountWithTax());
        bizOrderAndInvoicePublishJanusDTO.setInnerDiscountWithoutTax(source.getInnerDiscountWithoutTax());
        bizOrderAndInvoicePublishJanusDTO.setInnerPrepayAmountWithTax(source.getInnerPrepayAmountWithTax());
        bizOrderAndInvoicePublishJanusDTO.setInnerPrepayAmountWithoutTax(source.getInnerPrepayAmountWithoutTax());
        bizOrderAndInvoicePublishJanusDTO.setRemark(source.getRemark());
        bizOrderAndInvoicePublishJanusDTO.setStatus(source.getStatus());
        bizOrderAndInvoicePublishJanusDTO.setCooperateFlag(source.getCooperateFlag());
        // Create and update times pass through unformatted. convertInvoice, by contrast, sends
        // every time through localDateTimeToString.
        bizOrderAndInvoicePublishJanusDTO.setCreateTime(source.getCreateTime());
        bizOrderAndInvoicePublishJanusDTO.setUpdateTime(source.getUpdateTime());

        return bizOrderAndInvoicePublishJanusDTO;
    }

    /**
     * Builds one related-invoice publish entry from an invoice view. It formats time fields
     * through localDateTimeToString and turns ids, counts and amounts into strings.
     */
    @Override
    public RelatedInvoicePublishJanusDTO convertInvoice(InvoiceView source) {
        if ( source == null ) {
            return null;
        }

        RelatedInvoicePublishJanusDTO relatedInvoicePublishJanusDTO = new RelatedInvoicePublishJanusDTO();

        // Every date or time field on the invoice goes through localDateTimeToString, so the
        // formatting rule, including what a null time becomes, is set by that helper alone.
        relatedInvoicePublishJanusDTO.setDateIssued(localDateTimeToString(source.getPaperDrewDate()));
        relatedInvoicePublishJanusDTO.setCreateTime(localDateTimeToString(source.getCreateTime()));
        relatedInvoicePublishJanusDTO.setUpdateTime(localDateTimeToString(source.getUpdateTime()));
        relatedInvoicePublishJanusDTO.setAuthTaxPeriod(localDateTimeToString(source.getAuthTaxPeriod()));
        relatedInvoicePublishJanusDTO.setSignForTime(localDateTimeToString(source.getSignForTime()));
        relatedInvoicePublishJanusDTO.setChargeUpPeriod(localDateTimeToString(source.getChargeUpPeriod()));
        relatedInvoicePublishJanusDTO.setPaymentDate(localDateTimeToString(source.getPaymentDate()));
        relatedInvoicePublishJanusDTO.setTurnOutPeriod(localDateTimeToString(source.getTurnOutPeriod()));
        relatedInvoicePublishJanusDTO.setAuditTime(localDateTimeToString(source.getAuditTime()));
        relatedInvoicePublishJanusDTO.setVerifyTime(localDateTimeToString(source.getVerifyTime()));
        // invoiceType is published as invoiceKind, and the combined address-and-phone and
        // bank-name-and-account fields are copied as single strings, not split.
        relatedInvoicePublishJanusDTO.setInvoiceKind( source.getInvoiceType() );
        relatedInvoicePublishJanusDTO.setSellerAddressTel( source.getSellerAddrTel() );
        relatedInvoicePublishJanusDTO.setSellerBankInfo( source.getSellerBankNameAccount() );
        relatedInvoicePublishJanusDTO.setBuyerName( source.getPurchaserName() );
        relatedInvoicePublishJanusDTO.setBuyerTaxNo( source.getPurchaserTaxNo() );
        relatedInvoicePublishJanusDTO.setBuyerAddressTel( source.getPurchaserAddrTel() );
        relatedInvoicePublishJanusDTO.setBuyerBankInfo( source.getPurchaserBankNameAccount() );
        // Checker, cashier and invoicer names become reviewer, payee and issuer; toBizOrderDTO
        // maps those three names back the other way for orders.
        relatedInvoicePublishJanusDTO.setReviewer( source.getCheckerName() );
        relatedInvoicePublishJanusDTO.setPayee( source.getCashierName() );
        relatedInvoicePublishJanusDTO.setIssuer( source.getInvoicerName() );
        relatedInvoicePublishJanusDTO.setRemark( source.getInvoiceRemark() );
        relatedInvoicePublishJanusDTO.setInvoiceSource( source.getInvoiceOrig() );
        relatedInvoicePublishJanusDTO.setOriginalInvoiceNo( source.getOriginInvoiceNo() );
        relatedInvoicePublishJanusDTO.setOriginalInvoiceCode( source.getOriginInvoiceCode() );
        // specialInvoiceFlag feeds both specialType and, a few lines below, invoiceStyleType, so
        // the two published fields always carry the same value.
        relatedInvoicePublishJanusDTO.setSpecialType( source.getSpecialInvoiceFlag() );
        relatedInvoicePublishJanusDTO.setSaleListFileFlag( source.getSaleListFlag() );
        // authBussiDate is published as elConfirmDate and goes through the same time formatting as
        // the other dates.
        relatedInvoicePublishJanusDTO.setElConfirmDate(localDateTimeToString(source.getAuthBussiDate()));
        relatedInvoicePublishJanusDTO.setInvoiceStyleType( source.getSpecialInvoiceFlag() );
        relatedInvoicePublishJanusDTO.setElSyncTime(localDateTimeToString(source.getElTime()));
        relatedInvoicePublishJanusDTO.setStatus( source.getInvoiceStatus() );
        relatedInvoicePublishJanusDTO.setAgentIssuedFlag( source.getIssueFlag() );
        relatedInvoicePublishJanusDTO.setAgentIssuedName( source.getIssueName() );
        relatedInvoicePublishJanusDTO.setAgentIssuedTaxNo( source.getIssueTaxNo() );
        // Each id is converted to a string only when present; a null id leaves the target field
        // unset instead of being converted.
        if ( source.getCreateUserId() != null ) {
            relatedInvoicePublishJanusDTO.setCreateUser( String.valueOf( source.getCreateUserId() ) );
        }
        if ( source.getUpdateUserId() != null ) {
            relatedInvoicePublishJanusDTO.setUpdateUser( String.valueOf( source.getUpdateUserId() ) );
        }
        relatedInvoicePublishJanusDTO.setRecognizeStatus( source.getRecogStatus() );
        // Extended attributes come from a helper that reads the whole invoice view, so fields not
        // copied one by one here can still reach the output through it.
        relatedInvoicePublishJanusDTO.setExtendedAttrs(convertInvoiceExtendedAttrs(source));
        if ( source.getId() != null ) {
            relatedInvoicePublishJanusDTO.setId( String.valueOf( source.getId() ) );
        }
        relatedInvoicePublishJanusDTO.setBizOrderNo( source.getBizOrderNo() );
        relatedInvoicePublishJanusDTO.setInvoiceCode( source.getInvoiceCode() );
        relatedInvoicePublishJanusDTO.setInvoiceNo( source.getInvoiceNo() );
        relatedInvoicePublishJanusDTO.setAllElectricInvoiceNo( source.getAllElectricInvoiceNo() );
        relatedInvoicePublishJanusDTO.setInvoiceColor( source.getInvoiceColor() );
        relatedInvoicePublishJanusDTO.setCheckCode( source.getCheckCode() );
        relatedInvoicePublishJanusDTO.setCipherText( source.getCipherText() );
        relatedInvoicePublishJanusDTO.setMachineCode( source.getMachineCode() );
        relatedInvoicePublishJanusDTO.setSellerName( source.getSellerName() );
        relatedInvoicePublishJanusDTO.setSellerTaxNo( source.getSellerTaxNo() );
        // Amounts are turned into strings with toString only when non-null, since calling toString
        // on a null amount would throw NullPointerException. The same guard repeats for
        // effectiveTaxAmount, matchAmount and turnOutAmount.
        if ( source.getAmountWithTax() != null ) {
            relatedInvoicePublishJanusDTO.setAmountWithTax( source.getAmountWithTax().toString() );
        }
        if ( source.getAmountWithoutTax() != null ) {
            relatedInvoicePublishJanusDTO.setAmountWithoutTax( source.getAmountWithoutTax().toString() );
        }
        if ( source.getTaxAmount() != null ) {
            relatedInvoicePublishJanusDTO.setTaxAmount( source.getTaxAmount().toString() );
        }
        // taxRate is copied without string conversion, unlike the amount fields around it.
        relatedInvoicePublishJanusDTO.setTaxRate( source.getTaxRate() );
        relatedInvoicePublishJanusDTO.setVerifyStatus( source.getVerifyStatus() );
        relatedInvoicePublishJanusDTO.setVerifyUserName( source.getVerifyUserName() );
        // verifyNumber follows the same rule as the ids: it is converted to a string when present
        // and left unset when null.
        if ( source.getVerifyNumber() != null ) {
            relatedInvoicePublishJanusDTO.setVerifyNumber( String.valueOf( source.getVerifyNumber() ) );
        }
        relatedInvoicePublishJanusDTO.setVerifyRemark( source.getVerifyRemark() );
        relatedInvoicePublishJanusDTO.setAuthStyle( source.getAuthStyle() );
        relatedInvoicePublishJanusDTO.setAuthUse( source.getAuthUse() );
        relatedInvoicePublishJanusDTO.setAuthRemark( source.getAuthRemark() );
        relatedInvoicePublishJanusDTO.setAuthStatus( source.getAuthStatus() );
        if ( source.getEffectiveTaxAmount() != null ) {
            relatedInvoicePublishJanusDTO.setEffectiveTaxAmount( source.getEffectiveTaxAmount().toString() );
        }
        relatedInvoicePublishJanusDTO.setNoAuthReason( source.getNoAuthReason() );
        relatedInvoicePublishJanusDTO.setElSyncFlag( source.getElSyncFlag() );
        relatedInvoicePublishJanusDTO.setMatchStatus( source.getMatchStatus() );
        if ( source.getMatchAmount() != null ) {
            relatedInvoicePublishJanusDTO.setMatchAmount( source.getMatchAmount().toString() );
        }
        // The status fields for retreat, compliance, sign-for, charge-up, turn-out and audit are
        // copied as they are, with no mapping between status codes.
        relatedInvoicePublishJanusDTO.setRetreatStatus( source.getRetreatStatus() );
        relatedInvoicePublishJanusDTO.setRetreatRemark( source.getRetreatRemark() );
        relatedInvoicePublishJanusDTO.setComplianceStatus( source.getComplianceStatus() );
        relatedInvoicePublishJanusDTO.setSignForStatus( source.getSignForStatus() );
        relatedInvoicePublishJanusDTO.setChargeUpStatus( source.getChargeUpStatus() );
        relatedInvoicePublishJanusDTO.setChargeUpNo( source.getChargeUpNo() );
        relatedInvoicePublishJanusDTO.setTurnOutStatus( source.getTurnOutStatus() );
        if ( source.getTurnOutAmount() != null ) {
            relatedInvoicePublishJanusDTO.setTurnOutAmount( source.getTurnOutAmount().toString() );
        }
        relatedInvoicePublishJanusDTO.setAuditStatus( source.getAuditStatus() );
        relatedInvoicePublishJanusDTO.setAuditName( source.getAuditName() );
        relatedInvoicePublishJanusDTO.setTurnOutType( source.getTurnOutType() );

        return relatedInvoicePublishJanusDTO;
    }

    /**
     * Maps invoices one by one in list order. A null list gives null, and an empty list gives a
     * new empty list.
     */
    @Override
    public List<RelatedInvoicePublishJanusDTO> convertInvoiceList(List<InvoiceView> list) {
        if ( list == null ) {
            return null;
        }

        // The result is sized to the input, so the loop adds without regrowing. It is a new list,
        // so changing it does not touch the input.
        List<RelatedInvoicePublishJanusDTO> list1 = new ArrayList<RelatedInvoicePublishJanusDTO>( list.size() );
        for ( InvoiceView invoiceView : list ) {
            // A null element maps to a null entry, because convertInvoice returns null for null
            // input. The output therefore always has the same length as the input; for example,
            // three views with one null give three entries with one null.
            list1.add( convertInvoice( invoiceView ) );
        }

        return list1;
    }

    /**
     * Builds an order DTO from a business-order query, mostly reversing the names used by
     * convertBizOrder. The reverse is not exact, so a round trip through both methods does not
     * give back the same object.
     */
    @Override
    public BizOrderDTO toBizOrderDTO(BizOrderQueryDTO source) {
        if ( source == null ) {
            return null;
        }

        BizOrderDTO bizOrderDTO = new BizOrderDTO();

        // bizOrderId becomes the string id only when present, so a null id leaves the order DTO's
        // id unset.
        if ( source.getBizOrderId() != null ) {
            bizOrderDTO.setId( String.valueOf( source.getBizOrderId() ) );
        }
        // accountType is stored as businessBillType, a field that convertBizOrder does not
        // publish.
        bizOrderDTO.setBusinessBillType( source.getAccountType() );
        bizOrderDTO.setBizOrderType( source.getCustomerBizOrderCategory() );
        bizOrderDTO.setSystemOrig( source.getSource() );
        bizOrderDTO.setPriceMethod( source.getPricingMethod() );
        bizOrderDTO.setPurchaserNo( source.getBuyerNo() );
        bizOrderDTO.setPurchaserName( source.getBuyerName() );
        bizOrderDTO.setPurchaserTaxNo( source.getBuyerTaxNo() );
        bizOrderDTO.setPurchaserTel( source.getBuyerTel() );
        bizOrderDTO.setPurchaserAddress( source.getBuyerAddress() );
        bizOrderDTO.setPurchaserBankAccount( source.getBuyerBankAccount() );
        bizOrderDTO.setPurchaserBankName( source.getBuyerBankName() );
        // Tenant ids come from the buyer and seller group ids, not from tenant-id fields on the
        // query.
        bizOrderDTO.setTenantId( source.getBuyerGroupId() );
        bizOrderDTO.setPurchaserId( source.getBuyerId() );
        bizOrderDTO.setSellerTenantId( source.getSellerGroupId() );
        bizOrderDTO.setMakeoutStatus( source.getIssuedStatus() );
        bizOrderDTO.setOutterDiscountWithTax( source.getOuterDiscountWithTax() );
        bizOrderDTO.setOutterDiscountWithoutTax( source.getOuterDiscountWithoutTax() );
        bizOrderDTO.setOutterPrepayAmountWithTax( source.getOuterPrepayAmountWithTax() );
        bizOrderDTO.setOutterPrepayAmountWithoutTax( source.getOuterPrepayAmountWithoutTax() );
        // Reviewer, payee and issuer go into checker, cashier and invoicer names. These order
        // fields are not read by convertBizOrder.
        bizOrderDTO.setCheckerName( source.getReviewer() );
        bizOrderDTO.setCashierName( source.getPayee() );
        bizOrderDTO.setInvoicerName( source.getIssuer() );
        bizOrderDTO.setOriginInvoiceNo( source.getOriginalInvoiceNo() );
        bizOrderDTO.setOriginInvoiceCode( source.getOriginalInvoiceCode() );
        bizOrderDTO.setOriginInvoiceType( source.getOriginalInvoiceType() );
        bizOrderDTO.setOriginPaperDrawDate( source.getOriginalDateIssued() );
        bizOrderDTO.setRedNotification( source.getRedLetterNumber() );
        // User ids and create and update times are copied as they are, without conversion.
        bizOrderDTO.setCreateUserId( source.getCreateUser() );
        bizOrderDTO.setUpdateUserId( source.getUpdateUser() );
        bizOrderDTO.setBizOrderNo( source.getBizOrderNo() );
        bizOrderDTO.setCooperateFlag( source.getCooperateFlag() );
        bizOrderDTO.setCreateTime( source.getCreateTime() );
        bizOrderDTO.setUpdateTime( source.getUpdateTime() );
        bizOrderDTO.setSellerNo( source.getSellerNo() );
        bizOrderDTO.setSellerName( source.getSellerName() );
        bizOrderDTO.setSellerTaxNo( source.getSellerTaxNo() );
        bizOrderDTO.setSellerTel( source.getSellerTel() );
        bizOrderDTO.setSellerAddress( source.getSellerAddress() );
        bizOrderDTO.setSellerBankName( source.getSellerBankName() );
        bizOrderDTO.setSellerBankAccount( source.getSellerBankAccount() );
        bizOrderDTO.setSellerId( source.getSellerId() );
        bizOrderDTO.setTaxInvoiceSource( source.getTaxInvoiceSource() );
        bizOrderDTO.setAmountWithTax( source.getAmountWithTax() );
        bizOrderDTO.setAmountWithoutTax( source.getAmountWithoutTax() );
        bizOrderDTO.setTaxAmount( source.getTaxAmount() );
        bizOrderDTO.setAlreadyMakeAmountWithTax( source.getAlreadyMakeAmountWithTax() );
        bizOrderDTO.setAlreadyMakeAmountWithoutTax( source.getAlreadyMakeAmountWithoutTax() );
        bizOrderDTO.setAlreadyMakeAmountTaxAmount( source.getAlreadyMakeAmountTaxAmount() );
        bizOrderDTO.setInnerDiscountWithTax( source.getInnerDiscountWithTax() );
        bizOrderDTO.setInnerDiscountWithoutTax( source.getInnerDiscountWithoutTax() );
        bizOrderDTO.setInnerPrepayAmountWithTax( source.getInnerPrepayAmountWithTax() );
        bizOrderDTO.setInnerPrepayAmountWithoutTax( source.getInnerPrepayAmountWithoutTax() );
        bizOrderDTO.setStatus( source.getStatus() );
        bizOrderDTO.setModifyMark( source.getModifyMark() );
        bizOrderDTO.setInvoiceType( source.getInvoiceType() );
        bizOrderDTO.setRemark( source.getRemark() );
        // channel is set here but not read by convertBizOrder.
        bizOrderDTO.setChannel( source.getChannel() );
        // Runs after every setter above, so any field this helper writes replaces the value copied
        // earlier. It receives both the target and the query so it can read the query while
        // filling the target.
        convertActionDTOBusinessAttrs(bizOrderDTO, source);

        return bizOrderDTO;
    }

    /**
     * Builds a recognition entry from an invoice recognition record, mapping recog* names to
     * recognize* names and recogUrl to invoiceImageUrl.
     */
    @Override
    public RelatedInvoiceRecognition toRelatedInvoiceRecognition(InvoiceRecog source) {
        if ( source == null ) {
            return null;
        }

        RelatedInvoiceRecognition relatedInvoiceRecognition = new RelatedInvoiceRecognition();

        relatedInvoiceRecognition.setRecognizeStatus( source.getRecogStatus() );
        relatedInvoiceRecognition.setRecognizeUserName( source.getRecogUserName() );
        relatedInvoiceRecognition.setInvoiceImageUrl( source.getRecogUrl() );
        // The recognition time is formatted directly with ISO_LOCAL_DATE_TIME rather than through
        // localDateTimeToString: the date, then 'T', then hours, minutes and seconds, with
        // fractional seconds printed only when non-zero. A null time leaves the field unset.
        if ( source.getRecogTime() != null ) {
            relatedInvoiceRecognition.setRecognizeTime( DateTimeFormatter.ISO_LOCAL_DATE_TIME.format( source.getRecogTime() ) );
        }
        relatedInvoiceRecognition.setInvoiceSheet( source.getRecogSheet() );
        relatedInvoiceRecognition.setFileType( source.getFileType() );
        relatedInvoiceRecognition.setFileOrigin( source.getFileOrigin() );
        // fileSuffix is set to the empty string on every entry; no value from the source record is
        // used.
        relatedInvoiceRecognition.setFileSuffix( "" );

        return relatedInvoiceRecognition;
    }

    /**
     * Maps recognition records one by one in list order. A null list gives null, an empty list
     * gives an empty list, and a null element becomes a null entry, so the output length always
     * matches the input.
     */
    @Override
    public List<RelatedInvoiceRecognition> toRelatedInvoiceRecognitionList(List<InvoiceRecog> list) {
        if ( list == null ) {
            return null;
        }

        List<RelatedInvoiceRecognition> list1 = new ArrayList<RelatedInvoiceRecognition>( list.size() );
        for ( InvoiceRecog invoiceRecog : list ) {
            list1.add( toRelatedInvoiceRecognition( invoiceRecog ) );
        }

        return list1;
    }
}
