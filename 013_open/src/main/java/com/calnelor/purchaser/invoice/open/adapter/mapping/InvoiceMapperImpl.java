/*
 * Converts invoice data between the request and response types of this open API and the
 * Ms-prefixed, phoenix and OldPim types, in both directions. Inbound requests (queries, batch
 * updates, field edits, saves, retreats, statistics) are turned into Ms types. Their filter lists
 * go through toFieldCondition and their sort lists through toFieldSort, so both apply the same
 * field-name transform. Outbound Ms views and details are turned into OutputPurchaseInvoice,
 * OutInvoiceView, PhoenixInvoiceView and the OldPim DTOs, often renaming fields and sometimes
 * parsing or formatting them. The class holds no state, every public method returns null for a
 * null input, and each list mapper keeps the size and order of its input.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CommonFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.ExtendedAttrs;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.InvoiceDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceImageDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.MsCustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.MsDataList;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemDTO;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceRetreatRequest;
import com.calnelor.purchaser.invoice.open.domain.MsSaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsStatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.OutInvoiceView;
import com.calnelor.purchaser.invoice.open.domain.OutputPurchaseInvoice;
import com.calnelor.purchaser.invoice.open.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.StatisticsQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.domain.phoenix.InvoiceItemsQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceQueryResult;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceView;
import com.calnelor.purchaser.invoice.open.util.InvoiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component so it can be injected where InvoiceMapper is required. It
 * declares no fields, so concurrent calls share nothing beyond the objects passed in and the
 * static helpers they reach.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

    /**
     * Builds a field-modify request keyed by invoice number and code. The field list goes through
     * the static InvoiceMapper.updateMsBatchUpdateDTO, which toMsBatchUpdateDTO and
     * toCustomsPaymentFieldModify also use, so all three kinds of update send their fields in the
     * same shape.
     */
    @Override
    public InvoiceFieldModifyRequest toFieldModify(CommonFieldModifyRequest request) {
        // A null request yields null rather than an empty request. Each public method here starts
        // with the same guard, so callers must check the result for null before using it.
        if ( request == null ) {
            return null;
        }

        // Lombok-style builder: each call below sets one property, and build() returns the
        // finished object at the end.
        InvoiceFieldModifyRequest.InvoiceFieldModifyRequestBuilder invoiceFieldModifyRequest = InvoiceFieldModifyRequest.builder();

        invoiceFieldModifyRequest.invoiceNo( request.getInvoiceNo() );
        invoiceFieldModifyRequest.invoiceCode( request.getInvoiceCode() );
        // Only the field list is transformed. Number and code above are passed through as they
        // are, with no trimming or validation.
        invoiceFieldModifyRequest.fields( InvoiceMapper.updateMsBatchUpdateDTO( request.getFields() ) );

        return invoiceFieldModifyRequest.build();
    }

    /**
     * Copies only invoice number, code, origin and tenant id into a new MsInvoiceQueryRequest with
     * plain setters. Any other property on either type is left at its default, so a new query
     * criterion must be added here as well as on both classes.
     */
    @Override
    public MsInvoiceQueryRequest toMsInvoiceQueryRequest(InvoiceQueryRequest request) {
        if ( request == null ) {
            return null;
        }

        MsInvoiceQueryRequest msInvoiceQueryRequest = new MsInvoiceQueryRequest();

        msInvoiceQueryRequest.setInvoiceNo( request.getInvoiceNo() );
        msInvoiceQueryRequest.setInvoiceCode( request.getInvoiceCode() );
        msInvoiceQueryRequest.setInvoiceOrig( request.getInvoiceOrig() );
        msInvoiceQueryRequest.setTenantId( request.getTenantId() );

        return msInvoiceQueryRequest;
    }

    /**
     * Merges two sources into one OutputPurchaseInvoice. The detail supplies the line items,
     * recognitions and special addition contents, and the view supplies every header field. Either
     * argument may be null. The result is null only when both are null, so a call with just the
     * view gives an invoice whose details and recognitions are unset, and a call with just the
     * detail gives one with no header fields.
     */
    @Override
    public OutputPurchaseInvoice toOutputPurchaseInvoice(MsInvoiceDetail msInvoiceDetail, MsInvoiceDetail.InvoiceView invoiceView) {
        // Both arguments must be null to short-circuit. One null argument simply skips its block
        // below.
        if ( msInvoiceDetail == null && invoiceView == null ) {
            return null;
        }

        // One builder collects values from both sources, so the order of the two blocks does not
        // matter because they set disjoint properties.
        OutputPurchaseInvoice.OutputPurchaseInvoiceBuilder outputPurchaseInvoice = OutputPurchaseInvoice.builder();

        // Detail-derived parts: items go element by element through toOutputPurchaseInvoiceItem,
        // and recognition entries go through toInvoiceRecognition, each via its protected list
        // helper.
        if ( msInvoiceDetail != null ) {
            // A null item list stays null here, and an empty list becomes a new empty list.
            outputPurchaseInvoice.details( invoiceItemListToOutputPurchaseInvoiceItemList( msInvoiceDetail.getInvoiceItemList() ) );
            outputPurchaseInvoice.recognitions( invoiceRecogListToInvoiceRecognitionList( msInvoiceDetail.getRecogList() ) );
            // Special addition contents need no conversion because both sides use List<Map<String,
            // Object>>.
            List<Map<String, Object>> specialAdditionContents = msInvoiceDetail.getSpecialAdditionContents();
            if ( specialAdditionContents != null ) {
                // The new ArrayList copies the list itself, but the Map elements are the same
                // objects, so changing a map inside the result also changes it in the detail.
                outputPurchaseInvoice.specialAdditionContents( new ArrayList<Map<String, Object>>( specialAdditionContents ) );
            }
        }
        // Header fields from the view. Several are renamed: purchaser becomes buyer, cashierName
        // becomes payee, checkerName becomes reviewer and invoicerName becomes issuer.
        if ( invoiceView != null ) {
            outputPurchaseInvoice.buyerName( invoiceView.getPurchaserName() );
            outputPurchaseInvoice.buyerTaxNo( invoiceView.getPurchaserTaxNo() );
            outputPurchaseInvoice.payee( invoiceView.getCashierName() );
            outputPurchaseInvoice.reviewer( invoiceView.getCheckerName() );
            outputPurchaseInvoice.issuer( invoiceView.getInvoicerName() );
            // The combined address-telephone and bank-name-account strings are copied alongside
            // the separate address, tel, bank name and bank account fields. Both forms reach the
            // output unchanged, and nothing here derives one from the other.
            outputPurchaseInvoice.buyerAddressTel( invoiceView.getPurchaserAddrTel() );
            outputPurchaseInvoice.buyerBankInfo( invoiceView.getPurchaserBankNameAccount() );
            outputPurchaseInvoice.buyerAddress( invoiceView.getPurchaserAddress() );
            outputPurchaseInvoice.buyerTel( invoiceView.getPurchaserTel() );
            outputPurchaseInvoice.buyerBankName( invoiceView.getPurchaserBankName() );
            outputPurchaseInvoice.buyerBankAccount( invoiceView.getPurchaserBankAccount() );
            // The seller side uses the same pattern as the buyer lines above, with combined and
            // split fields copied independently.
            outputPurchaseInvoice.sellerAddressTel( invoiceView.getSellerAddrTel() );
            outputPurchaseInvoice.sellerAddress( invoiceView.getSellerAddress() );
            outputPurchaseInvoice.sellerTel( invoiceView.getSellerTel() );
            outputPurchaseInvoice.sellerBankName( invoiceView.getSellerBankName() );
            outputPurchaseInvoice.sellerBankAccount( invoiceView.getSellerBankAccount() );
            outputPurchaseInvoice.sellerBankInfo( invoiceView.getSellerBankNameAccount() );
            // invoiceRemark becomes remark and paperDrewDate becomes dateIssued. The values are
            // not reformatted, unlike toOldPimInvoiceMainDTO, which passes the paper date through
            // InvoiceUtils.getDateFormat.
            outputPurchaseInvoice.remark( invoiceView.getInvoiceRemark() );
            outputPurchaseInvoice.dateIssued( invoiceView.getPaperDrewDate() );
            outputPurchaseInvoice.status( invoiceView.getInvoiceStatus() );
            // invoiceOrig becomes invoiceSource, and the origin* fields become original*. Keep
            // these in step with the matching lines in toOutInvoiceView.
            outputPurchaseInvoice.invoiceSource( invoiceView.getInvoiceOrig() );
            outputPurchaseInvoice.originalInvoiceNo( invoiceView.getOriginInvoiceNo() );
            outputPurchaseInvoice.originalInvoiceCode( invoiceView.getOriginInvoiceCode() );
            outputPurchaseInvoice.originalAllElectricInvoiceNo( invoiceView.getOriginAllElectricInvoiceNo() );
            // The issue flag, name and tax number are exposed as agentIssuedFlag, agentIssuedName
            // and agentIssuedTaxNo. specialInvoiceFlag becomes specialType, and saleListFlag
            // becomes saleListFileFlag.
            outputPurchaseInvoice.agentIssuedFlag( invoiceView.getIssueFlag() );
            outputPurchaseInvoice.agentIssuedName( invoiceView.getIssueName() );
            outputPurchaseInvoice.agentIssuedTaxNo( invoiceView.getIssueTaxNo() );
            outputPurchaseInvoice.specialType( invoiceView.getSpecialInvoiceFlag() );
            outputPurchaseInvoice.saleListFileFlag( invoiceView.getSaleListFlag() );
            outputPurchaseInvoice.invoiceStyleType( invoiceView.getInvoiceBusinessType() );
            // authBussiDate is exposed as elConfirmDate and elTime as elSyncTime. elSyncFlag,
            // copied further down, keeps its own name.
            outputPurchaseInvoice.elConfirmDate( invoiceView.getAuthBussiDate() );
            outputPurchaseInvoice.elSyncTime( invoiceView.getElTime() );
            // invoiceType becomes invoiceKind, and the creator and updater user names become
            // createUser and updateUser.
            outputPurchaseInvoice.invoiceKind( invoiceView.getInvoiceType() );
            outputPurchaseInvoice.createUser( invoiceView.getCreateUserName() );
            outputPurchaseInvoice.updateUser( invoiceView.getUpdateUserName() );
            // The id is turned into text only when present. For example, an id of 1024 becomes
            // "1024", while a null id stays null instead of becoming the literal text "null" that
            // String.valueOf would give for a null object.
            if ( invoiceView.getId() != null ) {
                outputPurchaseInvoice.id( String.valueOf( invoiceView.getId() ) );
            }
            // redStatus is exposed as reverseFlag. This property is set only in this method, not
            // in toOutInvoiceView.
            outputPurchaseInvoice.reverseFlag( invoiceView.getRedStatus() );
            outputPurchaseInvoice.tenantCode( invoiceView.getTenantCode() );
            outputPurchaseInvoice.recogUserName( invoiceView.getRecogUserName() );
            outputPurchaseInvoice.systemSource( invoiceView.getSystemSource() );
            // From here down the properties keep the same names on both sides, except where a line
            // shows otherwise.
            outputPurchaseInvoice.invoiceNo( invoiceView.getInvoiceNo() );
            outputPurchaseInvoice.invoiceCode( invoiceView.getInvoiceCode() );
            outputPurchaseInvoice.amountWithoutTax( invoiceView.getAmountWithoutTax() );
            outputPurchaseInvoice.taxAmount( invoiceView.getTaxAmount() );
            outputPurchaseInvoice.amountWithTax( invoiceView.getAmountWithTax() );
            outputPurchaseInvoice.sellerName( invoiceView.getSellerName() );
            outputPurchaseInvoice.sellerTaxNo( invoiceView.getSellerTaxNo() );
            outputPurchaseInvoice.machineCode( invoiceView.getMachineCode() );
            outputPurchaseInvoice.checkCode( invoiceView.getCheckCode() );
            outputPurchaseInvoice.cipherText( invoiceView.getCipherText() );
            outputPurchaseInvoice.tenantName( invoiceView.getTenantName() );
            outputPurchaseInvoice.areaCode( invoiceView.getAreaCode() );
            outputPurchaseInvoice.areaName( invoiceView.getAreaName() );
            outputPurchaseInvoice.createTime( invoiceView.getCreateTime() );
            outputPurchaseInvoice.invoiceColor( invoiceView.getInvoiceColor() );
            outputPurchaseInvoice.allElectricInvoiceNo( invoiceView.getAllElectricInvoiceNo() );
            outputPurchaseInvoice.cooperateFlag( invoiceView.getCooperateFlag() );
            outputPurchaseInvoice.complianceStatus( invoiceView.getComplianceStatus() );
            outputPurchaseInvoice.retreatStatus( invoiceView.getRetreatStatus() );
            outputPurchaseInvoice.retreatRemark( invoiceView.getRetreatRemark() );
            outputPurchaseInvoice.hangStatus( invoiceView.getHangStatus() );
            outputPurchaseInvoice.hangRemark( invoiceView.getHangRemark() );
            outputPurchaseInvoice.signForStatus( invoiceView.getSignForStatus() );
            outputPurchaseInvoice.signForTime( invoiceView.getSignForTime() );
            outputPurchaseInvoice.chargeUpStatus( invoiceView.getChargeUpStatus() );
            outputPurchaseInvoice.chargeUpPeriod( invoiceView.getChargeUpPeriod() );
            outputPurchaseInvoice.chargeUpNo( invoiceView.getChargeUpNo() );
            outputPurchaseInvoice.paymentStatus( invoiceView.getPaymentStatus() );
            outputPurchaseInvoice.paymentNo( invoiceView.getPaymentNo() );
            outputPurchaseInvoice.paymentDate( invoiceView.getPaymentDate() );
            outputPurchaseInvoice.blackStatus( invoiceView.getBlackStatus() );
            outputPurchaseInvoice.blackRemark( invoiceView.getBlackRemark() );
            outputPurchaseInvoice.turnOutStatus( invoiceView.getTurnOutStatus() );
            outputPurchaseInvoice.turnOutType( invoiceView.getTurnOutType() );
            outputPurchaseInvoice.turnOutAmount( invoiceView.getTurnOutAmount() );
            outputPurchaseInvoice.turnOutPeriod( invoiceView.getTurnOutPeriod() );
            outputPurchaseInvoice.auditStatus( invoiceView.getAuditStatus() );
            outputPurchaseInvoice.auditName( invoiceView.getAuditName() );
            outputPurchaseInvoice.auditRemark( invoiceView.getAuditRemark() );
            outputPurchaseInvoice.auditTime( invoiceView.getAuditTime() );
            // The three reserve amounts are copied as they are and are not checked against the
            // main amounts above.
            outputPurchaseInvoice.reserveAmountWithoutTax( invoiceView.getReserveAmountWithoutTax() );
            outputPurchaseInvoice.reserveTaxAmount( invoiceView.getReserveTaxAmount() );
            outputPurchaseInvoice.reserveAmountWithTax( invoiceView.getReserveAmountWithTax() );
            outputPurchaseInvoice.purchaserNo( invoiceView.getPurchaserNo() );
            outputPurchaseInvoice.sellerNo( invoiceView.getSellerNo() );
            outputPurchaseInvoice.recogStatus( invoiceView.getRecogStatus() );
            outputPurchaseInvoice.recogTime( invoiceView.getRecogTime() );
            outputPurchaseInvoice.matchStatus( invoiceView.getMatchStatus() );
            outputPurchaseInvoice.matchTime( invoiceView.getMatchTime() );
            outputPurchaseInvoice.matchAmount( invoiceView.getMatchAmount() );
            outputPurchaseInvoice.businessOrderOrigin( invoiceView.getBusinessOrderOrigin() );
            outputPurchaseInvoice.orgCode( invoiceView.getOrgCode() );
            outputPurchaseInvoice.updateTime( invoiceView.getUpdateTime() );
            outputPurchaseInvoice.checkUserName( invoiceView.getCheckUserName() );
            outputPurchaseInvoice.checkTime( invoiceView.getCheckTime() );
            outputPurchaseInvoice.authStyle( invoiceView.getAuthStyle() );
            outputPurchaseInvoice.authUse( invoiceView.getAuthUse() );
            outputPurchaseInvoice.authRemark( invoiceView.getAuthRemark() );
            outputPurchaseInvoice.authStatus( invoiceView.getAuthStatus() );
            // effectiveTaxAmount is copied in its original type here, while toOldPimInvoiceMainDTO
            // turns it into text.
            outputPurchaseInvoice.effectiveTaxAmount( invoiceView.getEffectiveTaxAmount() );
            outputPurchaseInvoice.noAuthReason( invoiceView.getNoAuthReason() );
            outputPurchaseInvoice.authTaxPeriod( invoiceView.getAuthTaxPeriod() );
            outputPurchaseInvoice.verifyUserName( invoiceView.getVerifyUserName() );
            outputPurchaseInvoice.verifyTime( invoiceView.getVerifyTime() );
            outputPurchaseInvoice.verifyNumber( invoiceView.getVerifyNumber() );
            outputPurchaseInvoice.verifyRemark( invoiceView.getVerifyRemark() );
            outputPurchaseInvoice.verifyStatus( invoiceView.getVerifyStatus() );
            outputPurchaseInvoice.verifySignStatus( invoiceView.getVerifySignStatus() );
            outputPurchaseInvoice.dataStatus( invoiceView.getDataStatus() );
            outputPurchaseInvoice.taxRate( invoiceView.getTaxRate() );
            outputPurchaseInvoice.elSyncFlag( invoiceView.getElSyncFlag() );
            outputPurchaseInvoice.bizOrderNo( invoiceView.getBizOrderNo() );
            outputPurchaseInvoice.functionGroup( invoiceView.getFunctionGroup() );
            outputPurchaseInvoice.functionGroupWay( invoiceView.getFunctionGroupWay() );
            // The isSendException, isNeedAuth and isTaxCancelAuth flags, the two cancel times and
            // entryStatus are copied here and in toPhoenixInvoiceView, but not in
            // toOutInvoiceView.
            outputPurchaseInvoice.isSendException( invoiceView.getIsSendException() );
            outputPurchaseInvoice.isNeedAuth( invoiceView.getIsNeedAuth() );
            outputPurchaseInvoice.isTaxCancelAuth( invoiceView.getIsTaxCancelAuth() );
            outputPurchaseInvoice.taxCancelAuthTime( invoiceView.getTaxCancelAuthTime() );
            outputPurchaseInvoice.authCancelTime( invoiceView.getAuthCancelTime() );
            // The ext1 to ext35 attributes of the view are not copied into this object. They are
            // produced separately by toOutputPurchaseInvoiceExt.
            outputPurchaseInvoice.entryStatus( invoiceView.getEntryStatus() );
        }

        return outputPurchaseInvoice.build();
    }

    /**
     * Copies the view's thirty-five ext attributes one to one into an ExtendedAttrs, with no
     * renaming or conversion. The ext attributes are kept out of toOutputPurchaseInvoice, so a
     * result that needs both must call both methods with the same view.
     */
    @Override
    public ExtendedAttrs toOutputPurchaseInvoiceExt(MsInvoiceDetail.InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        // A plain object with setters, not a builder, because ExtendedAttrs is filled field by
        // field.
        ExtendedAttrs extendedAttrs = new ExtendedAttrs();

        extendedAttrs.setExt1( invoiceView.getExt1() );
        extendedAttrs.setExt2( invoiceView.getExt2() );
        extendedAttrs.setExt3( invoiceView.getExt3() );
        extendedAttrs.setExt4( invoiceView.getExt4() );
        extendedAttrs.setExt5( invoiceView.getExt5() );
        extendedAttrs.setExt6( invoiceView.getExt6() );
        extendedAttrs.setExt7( invoiceView.getExt7() );
        extendedAttrs.setExt8( invoiceView.getExt8() );
        extendedAttrs.setExt9( invoiceView.getExt9() );
        extendedAttrs.setExt10( invoiceView.getExt10() );
        extendedAttrs.setExt11( invoiceView.getExt11() );
        extendedAttrs.setExt12( invoiceView.getExt12() );
        extendedAttrs.setExt13( invoiceView.getExt13() );
        extendedAttrs.setExt14( invoiceView.getExt14() );
        extendedAttrs.setExt15( invoiceView.getExt15() );
        extendedAttrs.setExt16( invoiceView.getExt16() );
        extendedAttrs.setExt17( invoiceView.getExt17() );
        extendedAttrs.setExt18( invoiceView.getExt18() );
        extendedAttrs.setExt19( invoiceView.getExt19() );
        extendedAttrs.setExt20( invoiceView.getExt20() );
        extendedAttrs.setExt21( invoiceView.getExt21() );
        extendedAttrs.setExt22( invoiceView.getExt22() );
        extendedAttrs.setExt23( invoiceView.getExt23() );
        extendedAttrs.setExt24( invoiceView.getExt24() );
        extendedAttrs.setExt25( invoiceView.getExt25() );
        extendedAttrs.setExt26( invoiceView.getExt26() );
        extendedAttrs.setExt27( invoiceView.getExt27() );
        extendedAttrs.setExt28( invoiceView.getExt28() );
        extendedAttrs.setExt29( invoiceView.getExt29() );
        extendedAttrs.setExt30( invoiceView.getExt30() );
        extendedAttrs.setExt31( invoiceView.getExt31() );
        extendedAttrs.setExt32( invoiceView.getExt32() );
        extendedAttrs.setExt33( invoiceView.getExt33() );
        extendedAttrs.setExt34( invoiceView.getExt34() );
        extendedAttrs.setExt35( invoiceView.getExt35() );

        return extendedAttrs;
    }

    /**
     * Converts one recognition record of a detail. recogStatus, recogUserName and recogTime become
     * recognizeStatus, recognizeUserName and recognizeTime. recogUrl becomes invoiceImageUrl and
     * recogSheet becomes invoiceSheet. The file type, suffix and origin keep their names.
     */
    @Override
    public OutputPurchaseInvoice.InvoiceRecognition toInvoiceRecognition(MsInvoiceDetail.InvoiceRecog invoiceRecog) {
        if ( invoiceRecog == null ) {
            return null;
        }

        OutputPurchaseInvoice.InvoiceRecognition invoiceRecognition = new OutputPurchaseInvoice.InvoiceRecognition();

        invoiceRecognition.setRecognizeStatus( invoiceRecog.getRecogStatus() );
        invoiceRecognition.setRecognizeUserName( invoiceRecog.getRecogUserName() );
        invoiceRecognition.setInvoiceImageUrl( invoiceRecog.getRecogUrl() );
        invoiceRecognition.setRecognizeTime( invoiceRecog.getRecogTime() );
        invoiceRecognition.setInvoiceSheet( invoiceRecog.getRecogSheet() );
        // Same null-aware conversion to text as the invoice id. For example, recogId 77 becomes
        // "77", and a missing id stays null.
        if ( invoiceRecog.getRecogId() != null ) {
            invoiceRecognition.setRecognizeId( String.valueOf( invoiceRecog.getRecogId() ) );
        }
        invoiceRecognition.setFileType( invoiceRecog.getFileType() );
        invoiceRecognition.setFileSuffix( invoiceRecog.getFileSuffix() );
        invoiceRecognition.setFileOrigin( invoiceRecog.getFileOrigin() );

        return invoiceRecognition;
    }

    /**
     * Converts one line item of a detail. cargoCode and cargoName become itemCode and itemName,
     * itemSpec becomes specifications and quantityUnit becomes unit. taxRateType becomes zeroTax,
     * goodsNoVer becomes goodsTaxNoVersion, and the tax preference flag and content become taxPre
     * and taxPreCon. taxDedunction, spelled that way on the source, becomes deductions.
     */
    @Override
    public OutputPurchaseInvoice.OutputPurchaseInvoiceItem toOutputPurchaseInvoiceItem(MsInvoiceDetail.InvoiceItem invoiceItem) {
        if ( invoiceItem == null ) {
            return null;
        }

        OutputPurchaseInvoice.OutputPurchaseInvoiceItem outputPurchaseInvoiceItem = new OutputPurchaseInvoice.OutputPurchaseInvoiceItem();

        outputPurchaseInvoiceItem.setItemCode( invoiceItem.getCargoCode() );
        outputPurchaseInvoiceItem.setItemName( invoiceItem.getCargoName() );
        outputPurchaseInvoiceItem.setSpecifications( invoiceItem.getItemSpec() );
        outputPurchaseInvoiceItem.setUnit( invoiceItem.getQuantityUnit() );
        outputPurchaseInvoiceItem.setZeroTax( invoiceItem.getTaxRateType() );
        outputPurchaseInvoiceItem.setGoodsTaxNoVersion( invoiceItem.getGoodsNoVer() );
        outputPurchaseInvoiceItem.setTaxPre( invoiceItem.getTaxPreFlag() );
        outputPurchaseInvoiceItem.setTaxPreCon( invoiceItem.getTaxPreContent() );
        outputPurchaseInvoiceItem.setDeductions( invoiceItem.getTaxDedunction() );
        // The item id is converted to text the same way as the invoice id: only when non-null, so
        // absent ids stay null.
        if ( invoiceItem.getId() != null ) {
            outputPurchaseInvoiceItem.setId( String.valueOf( invoiceItem.getId() ) );
        }
        // The remaining properties, from quantity to salesbillItemNo, keep their names and types
        // on both sides.
        outputPurchaseInvoiceItem.setQuantity( invoiceItem.getQuantity() );
        outputPurchaseInvoiceItem.setTaxRate( invoiceItem.getTaxRate() );
        outputPurchaseInvoiceItem.setUnitPrice( invoiceItem.getUnitPrice() );
        outputPurchaseInvoiceItem.setTaxAmount( invoiceItem.getTaxAmount() );
        outputPurchaseInvoiceItem.setAmountWithoutTax( invoiceItem.getAmountWithoutTax() );
        outputPurchaseInvoiceItem.setAmountWithTax( invoiceItem.getAmountWithTax() );
        outputPurchaseInvoiceItem.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        outputPurchaseInvoiceItem.setTollStartDate( invoiceItem.getTollStartDate() );
        outputPurchaseInvoiceItem.setTollEndDate( invoiceItem.getTollEndDate() );
        outputPurchaseInvoiceItem.setRowNum( invoiceItem.getRowNum() );
        // The reversed quantity and amounts, and positiveUnitPrice, are copied as stored. No
        // arithmetic against the main quantity or amounts is done here.
        outputPurchaseInvoiceItem.setReversedQuantity( invoiceItem.getReversedQuantity() );
        outputPurchaseInvoiceItem.setReversedAmountWithoutTax( invoiceItem.getReversedAmountWithoutTax() );
        outputPurchaseInvoiceItem.setReversedAmountWithTax( invoiceItem.getReversedAmountWithTax() );
        outputPurchaseInvoiceItem.setReversedTaxAmount( invoiceItem.getReversedTaxAmount() );
        outputPurchaseInvoiceItem.setPositiveUnitPrice( invoiceItem.getPositiveUnitPrice() );
        outputPurchaseInvoiceItem.setSalesbillItemNo( invoiceItem.getSalesbillItemNo() );

        return outputPurchaseInvoiceItem;
    }

    /**
     * Builds a batch update. Every where-condition is converted by toFieldCondition, so its field
     * name goes through the same transform as in queries, and the fields to write use the shared
     * static helper.
     */
    @Override
    public MsBatchUpdateDTO toMsBatchUpdateDTO(BatchUpdateDTO request) {
        if ( request == null ) {
            return null;
        }

        MsBatchUpdateDTO.MsBatchUpdateDTOBuilder msBatchUpdateDTO = MsBatchUpdateDTO.builder();

        // A null condition list stays null and an empty one stays empty. This method adds no check
        // that an update carries at least one condition.
        msBatchUpdateDTO.conditions( whereConditionListToFieldConditionList( request.getConditions() ) );
        msBatchUpdateDTO.fields( InvoiceMapper.updateMsBatchUpdateDTO( request.getFields() ) );

        return msBatchUpdateDTO.build();
    }

    /**
     * Converts one filter condition. The value list is copied, the operator is passed as it is,
     * and the field name is rewritten by InvoiceUtils.fieldTransform. Batch updates, batch queries
     * and statistics queries all use this method through whereConditionListToFieldConditionList.
     */
    @Override
    public FieldCondition toFieldCondition(WhereCondition whereCondition) {
        if ( whereCondition == null ) {
            return null;
        }

        FieldCondition fieldCondition = new FieldCondition();

        // The values are copied into a new list, so later changes to the request's list do not
        // reach the condition. A null values list leaves value unset rather than making it an
        // empty list.
        List<String> values = whereCondition.getValues();
        if ( values != null ) {
            fieldCondition.setValue( new ArrayList<String>( values ) );
        }
        // conditionOP is stored under operation without any mapping or validation.
        fieldCondition.setOperation( whereCondition.getConditionOP() );
        // The source name is read from the public field of WhereCondition, not through a getter.
        // toFieldSort does the same with the same transform, so condition fields and sort fields
        // are translated alike.
        fieldCondition.setCode( InvoiceUtils.fieldTransform(whereCondition.field) );
        // updateFieldCondition runs after every property above has been set, so whatever it writes
        // into fieldCondition is not overwritten by this method.
        updateFieldCondition( whereCondition, fieldCondition );

        return fieldCondition;
    }

    /**
     * Builds a paged batch query from conditions, page, sorts and the isIgnoreOrgId flag. Each
     * part has its own converter, and a null part stays null in the result.
     */
    @Override
    public MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO request) {
        if ( request == null ) {
            return null;
        }

        MsBatchQueryDTO.MsBatchQueryDTOBuilder msBatchQueryDTO = MsBatchQueryDTO.builder();

        msBatchQueryDTO.conditions( whereConditionListToFieldConditionList( request.getConditions() ) );
        // pageToPage copies only the page number and size. No default is applied when the page is
        // absent.
        msBatchQueryDTO.page( pageToPage( request.getPage() ) );
        // The sort order is kept. Each entry becomes a FieldSort whose field name is transformed
        // like a condition field.
        msBatchQueryDTO.sorts( sortListToFieldSortList( request.getSorts() ) );
        // isIgnoreOrgId is passed as it is, including null, so any default for it is left to the
        // receiving side.
        msBatchQueryDTO.isIgnoreOrgId( request.getIsIgnoreOrgId() );

        return msBatchQueryDTO.build();
    }

    /**
     * Converts one sort entry. The sort's value becomes the order, and its public field, read
     * directly like WhereCondition's, is rewritten by InvoiceUtils.fieldTransform.
     */
    @Override
    public MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort) {
        if ( sort == null ) {
            return null;
        }

        MsBatchQueryDTO.FieldSort fieldSort = new MsBatchQueryDTO.FieldSort();

        fieldSort.setOrder( sort.getValue() );
        fieldSort.setField( InvoiceUtils.fieldTransform(sort.field) );

        return fieldSort;
    }

    /**
     * Maps a page of list views one by one through toOutInvoiceView. The result has the same size
     * and order as the input, and a null element becomes a null element instead of being dropped.
     */
    @Override
    public List<OutInvoiceView> toOutInvoiceViews(List<MsDataList.InvoiceView> data) {
        if ( data == null ) {
            return null;
        }

        // The list is sized to the input up front, and it is a new list, so the caller's list is
        // never changed.
        List<OutInvoiceView> list = new ArrayList<OutInvoiceView>( data.size() );
        for ( MsDataList.InvoiceView invoiceView : data ) {
            list.add( toOutInvoiceView( invoiceView ) );
        }

        return list;
    }

    /**
     * Converts one list-style view (MsDataList.InvoiceView, not the detail view) to
     * OutInvoiceView. It uses the same buyer, payee, reviewer, issuer and agentIssued renames as
     * toOutputPurchaseInvoice, but carries fewer fields. There are no split address, tel or bank
     * properties, no reverseFlag and no auth-cancel flags. It adds the recognition list and the
     * single ext18 attribute.
     */
    @Override
    public OutInvoiceView toOutInvoiceView(MsDataList.InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        OutInvoiceView.OutInvoiceViewBuilder outInvoiceView = OutInvoiceView.builder();

        outInvoiceView.buyerName( invoiceView.getPurchaserName() );
        outInvoiceView.buyerTaxNo( invoiceView.getPurchaserTaxNo() );
        outInvoiceView.payee( invoiceView.getCashierName() );
        outInvoiceView.reviewer( invoiceView.getCheckerName() );
        outInvoiceView.issuer( invoiceView.getInvoicerName() );
        outInvoiceView.buyerAddressTel( invoiceView.getPurchaserAddrTel() );
        // Only the combined bank-name-account and address-tel strings are copied here. The split
        // forms exist only in the detail-based mapping.
        outInvoiceView.buyerBankInfo( invoiceView.getPurchaserBankNameAccount() );
        outInvoiceView.sellerAddressTel( invoiceView.getSellerAddrTel() );
        outInvoiceView.sellerBankInfo( invoiceView.getSellerBankNameAccount() );
        outInvoiceView.remark( invoiceView.getInvoiceRemark() );
        outInvoiceView.dateIssued( invoiceView.getPaperDrewDate() );
        outInvoiceView.status( invoiceView.getInvoiceStatus() );
        outInvoiceView.invoiceSource( invoiceView.getInvoiceOrig() );
        outInvoiceView.originalInvoiceNo( invoiceView.getOriginInvoiceNo() );
        outInvoiceView.originalInvoiceCode( invoiceView.getOriginInvoiceCode() );
        outInvoiceView.agentIssuedFlag( invoiceView.getIssueFlag() );
        outInvoiceView.agentIssuedName( invoiceView.getIssueName() );
        outInvoiceView.agentIssuedTaxNo( invoiceView.getIssueTaxNo() );
        outInvoiceView.specialType( invoiceView.getSpecialInvoiceFlag() );
        outInvoiceView.saleListFileFlag( invoiceView.getSaleListFlag() );
        outInvoiceView.invoiceStyleType( invoiceView.getInvoiceBusinessType() );
        outInvoiceView.elConfirmDate( invoiceView.getAuthBussiDate() );
        outInvoiceView.elSyncTime( invoiceView.getElTime() );
        outInvoiceView.invoiceKind( invoiceView.getInvoiceType() );
        outInvoiceView.createUser( invoiceView.getCreateUserName() );
        outInvoiceView.updateUser( invoiceView.getUpdateUserName() );
        // Unlike the detail mapping, the id is passed without String.valueOf, so its type must
        // match between the two view classes.
        outInvoiceView.id( invoiceView.getId() );
        outInvoiceView.invoiceNo( invoiceView.getInvoiceNo() );
        outInvoiceView.invoiceCode( invoiceView.getInvoiceCode() );
        outInvoiceView.amountWithoutTax( invoiceView.getAmountWithoutTax() );
        outInvoiceView.taxAmount( invoiceView.getTaxAmount() );
        outInvoiceView.amountWithTax( invoiceView.getAmountWithTax() );
        outInvoiceView.sellerName( invoiceView.getSellerName() );
        outInvoiceView.sellerTaxNo( invoiceView.getSellerTaxNo() );
        outInvoiceView.machineCode( invoiceView.getMachineCode() );
        outInvoiceView.checkCode( invoiceView.getCheckCode() );
        outInvoiceView.cipherText( invoiceView.getCipherText() );
        outInvoiceView.tenantName( invoiceView.getTenantName() );
        outInvoiceView.areaCode( invoiceView.getAreaCode() );
        outInvoiceView.areaName( invoiceView.getAreaName() );
        // tenantCode appears here in a different position than in toOutputPurchaseInvoice. The
        // order of builder calls has no effect on the result.
        outInvoiceView.tenantCode( invoiceView.getTenantCode() );
        outInvoiceView.createTime( invoiceView.getCreateTime() );
        outInvoiceView.invoiceColor( invoiceView.getInvoiceColor() );
        outInvoiceView.allElectricInvoiceNo( invoiceView.getAllElectricInvoiceNo() );
        outInvoiceView.cooperateFlag( invoiceView.getCooperateFlag() );
        outInvoiceView.complianceStatus( invoiceView.getComplianceStatus() );
        outInvoiceView.retreatStatus( invoiceView.getRetreatStatus() );
        outInvoiceView.retreatRemark( invoiceView.getRetreatRemark() );
        outInvoiceView.hangStatus( invoiceView.getHangStatus() );
        outInvoiceView.hangRemark( invoiceView.getHangRemark() );
        outInvoiceView.signForStatus( invoiceView.getSignForStatus() );
        outInvoiceView.signForTime( invoiceView.getSignForTime() );
        outInvoiceView.chargeUpStatus( invoiceView.getChargeUpStatus() );
        outInvoiceView.chargeUpPeriod( invoiceView.getChargeUpPeriod() );
        outInvoiceView.chargeUpNo( invoiceView.getChargeUpNo() );
        outInvoiceView.paymentStatus( invoiceView.getPaymentStatus() );
        outInvoiceView.paymentNo( invoiceView.getPaymentNo() );
        outInvoiceView.paymentDate( invoiceView.getPaymentDate() );
        outInvoiceView.blackStatus( invoiceView.getBlackStatus() );
        outInvoiceView.blackRemark( invoiceView.getBlackRemark() );
        outInvoiceView.turnOutStatus( invoiceView.getTurnOutStatus() );
        outInvoiceView.turnOutType( invoiceView.getTurnOutType() );
        outInvoiceView.turnOutAmount( invoiceView.getTurnOutAmount() );
        outInvoiceView.turnOutPeriod( invoiceView.getTurnOutPeriod() );
        outInvoiceView.auditStatus( invoiceView.getAuditStatus() );
        outInvoiceView.auditName( invoiceView.getAuditName() );
        outInvoiceView.auditRemark( invoiceView.getAuditRemark() );
        outInvoiceView.auditTime( invoiceView.getAuditTime() );
        outInvoiceView.reserveAmountWithoutTax( invoiceView.getReserveAmountWithoutTax() );
        outInvoiceView.reserveTaxAmount( invoiceView.getReserveTaxAmount() );
        outInvoiceView.reserveAmountWithTax( invoiceView.getReserveAmountWithTax() );
        outInvoiceView.purchaserNo( invoiceView.getPurchaserNo() );
        outInvoiceView.sellerNo( invoiceView.getSellerNo() );
        // The recognition status and time are header fields of the view, set independently of the
        // per-record recognition list mapped below.
        outInvoiceView.recogStatus( invoiceView.getRecogStatus() );
        outInvoiceView.recogTime( invoiceView.getRecogTime() );
        outInvoiceView.matchStatus( invoiceView.getMatchStatus() );
        outInvoiceView.matchTime( invoiceView.getMatchTime() );
        outInvoiceView.matchAmount( invoiceView.getMatchAmount() );
        outInvoiceView.businessOrderOrigin( invoiceView.getBusinessOrderOrigin() );
        outInvoiceView.orgCode( invoiceView.getOrgCode() );
        outInvoiceView.updateTime( invoiceView.getUpdateTime() );
        outInvoiceView.checkUserName( invoiceView.getCheckUserName() );
        outInvoiceView.checkTime( invoiceView.getCheckTime() );
        outInvoiceView.authStyle( invoiceView.getAuthStyle() );
        outInvoiceView.authUse( invoiceView.getAuthUse() );
        outInvoiceView.authRemark( invoiceView.getAuthRemark() );
        outInvoiceView.authStatus( invoiceView.getAuthStatus() );
        outInvoiceView.effectiveTaxAmount( invoiceView.getEffectiveTaxAmount() );
        outInvoiceView.noAuthReason( invoiceView.getNoAuthReason() );
        outInvoiceView.authTaxPeriod( invoiceView.getAuthTaxPeriod() );
        outInvoiceView.verifyUserName( invoiceView.getVerifyUserName() );
        outInvoiceView.verifyTime( invoiceView.getVerifyTime() );
        outInvoiceView.verifyNumber( invoiceView.getVerifyNumber() );
        outInvoiceView.verifyRemark( invoiceView.getVerifyRemark() );
        outInvoiceView.verifyStatus( invoiceView.getVerifyStatus() );
        outInvoiceView.verifySignStatus( invoiceView.getVerifySignStatus() );
        outInvoiceView.dataStatus( invoiceView.getDataStatus() );
        outInvoiceView.taxRate( invoiceView.getTaxRate() );
        outInvoiceView.elSyncFlag( invoiceView.getElSyncFlag() );
        outInvoiceView.bizOrderNo( invoiceView.getBizOrderNo() );
        outInvoiceView.functionGroup( invoiceView.getFunctionGroup() );
        outInvoiceView.functionGroupWay( invoiceView.getFunctionGroupWay() );
        // Each recognition record is copied field by field through invoiceRecogToInvoiceRecog,
        // which keeps more fields than toInvoiceRecognition does for details (ids, tenant, users,
        // delete flag, relation ids).
        outInvoiceView.invoiceRecogList( invoiceRecogListToInvoiceRecogList( invoiceView.getInvoiceRecogList() ) );
        // ext18 is the only ext attribute carried into OutInvoiceView. Exposing another one means
        // adding a line here.
        outInvoiceView.ext18( invoiceView.getExt18() );

        return outInvoiceView.build();
    }

    /**
     * Wraps invoices to save. The origin and source are copied as they are, and each invoice is
     * rebuilt by invoiceDTOToInvoiceDTO, which copies its main map and its detail and image lists.
     */
    @Override
    public MsSaveInvoiceRequest toMsSaveInvoiceRequest(SaveInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }

        MsSaveInvoiceRequest.MsSaveInvoiceRequestBuilder msSaveInvoiceRequest = MsSaveInvoiceRequest.builder();

        msSaveInvoiceRequest.invoiceDataOrigin( request.getInvoiceDataOrigin() );
        msSaveInvoiceRequest.source( request.getSource() );
        // A null invoices list stays null. An empty list gives an empty list, so no invoices are
        // sent at all.
        msSaveInvoiceRequest.invoices( invoiceDTOListToInvoiceDTOList( request.getInvoices() ) );

        return msSaveInvoiceRequest.build();
    }

    /**
     * Builds a customs payment field change keyed only by customsPaymentNo. Its fields use the
     * same static helper as the invoice field updates.
     */
    @Override
    public MsCustomsPaymentFieldModifyRequest toCustomsPaymentFieldModify(CustomsPaymentFieldModifyRequest request) {
        if ( request == null ) {
            return null;
        }

        MsCustomsPaymentFieldModifyRequest.MsCustomsPaymentFieldModifyRequestBuilder msCustomsPaymentFieldModifyRequest = MsCustomsPaymentFieldModifyRequest.builder();

        msCustomsPaymentFieldModifyRequest.customsPaymentNo( request.getCustomsPaymentNo() );
        msCustomsPaymentFieldModifyRequest.fields( InvoiceMapper.updateMsBatchUpdateDTO( request.getFields() ) );

        return msCustomsPaymentFieldModifyRequest.build();
    }

    /**
     * Copies only the invoice number and code into a retreat request. Nothing else from the
     * incoming request is carried over.
     */
    @Override
    public MsInvoiceRetreatRequest toMsInvoiceRetreatRequest(InvoiceRetreatRequest request) {
        if ( request == null ) {
            return null;
        }

        MsInvoiceRetreatRequest msInvoiceRetreatRequest = new MsInvoiceRetreatRequest();

        msInvoiceRetreatRequest.setInvoiceNo( request.getInvoiceNo() );
        msInvoiceRetreatRequest.setInvoiceCode( request.getInvoiceCode() );

        return msInvoiceRetreatRequest;
    }

    /**
     * Builds a statistics query. The conditions use toFieldCondition like the batch queries, the
     * aggregate definitions use statisticsFieldToStatisticsField, and the group-by names are
     * copied as they are. Unlike conditions and sorts, the group-by and statistics field names are
     * not passed through InvoiceUtils.fieldTransform.
     */
    @Override
    public MsStatisticsQueryDTO toMsStatisticsQueryDTO(StatisticsQueryDTO request) {
        if ( request == null ) {
            return null;
        }

        MsStatisticsQueryDTO.MsStatisticsQueryDTOBuilder msStatisticsQueryDTO = MsStatisticsQueryDTO.builder();

        msStatisticsQueryDTO.conditions( whereConditionListToFieldConditionList( request.getConditions() ) );
        msStatisticsQueryDTO.statisticsFields( statisticsFieldListToStatisticsFieldList( request.getStatisticsFields() ) );
        // The group-by list is copied shallowly. A null list leaves groupByFields unset on the
        // builder rather than setting an empty list.
        List<String> groupByFields = request.getGroupByFields();
        if ( groupByFields != null ) {
            msStatisticsQueryDTO.groupByFields( new ArrayList<String>( groupByFields ) );
        }
        // The flag is passed through unchanged, including null.
        msStatisticsQueryDTO.isIgnoreOrgId( request.getIsIgnoreOrgId() );

        return msStatisticsQueryDTO.build();
    }

    /**
     * Converts a NewPoolInvoiceItem to an OldPimInvoiceItem, the one item mapping here that
     * changes value types. Two String fields are parsed to int, two date-times become Date, two
     * toll dates become formatted strings, and unit price and quantity are formatted amounts.
     */
    @Override
    public InvoiceItemsQueryResult.OldPimInvoiceItem toOldPimInvoiceItem(MsInvoiceItemsQueryResult.NewPoolInvoiceItem invoiceItem) {
        if ( invoiceItem == null ) {
            return null;
        }

        InvoiceItemsQueryResult.OldPimInvoiceItem oldPimInvoiceItem = new InvoiceItemsQueryResult.OldPimInvoiceItem();

        // The relation id of the item is stored as the invoiceId, so OldPim callers see it as the
        // owning invoice's id.
        oldPimInvoiceItem.setInvoiceId( invoiceItem.getInvoiceItemAndInvoiceViewRelationId() );
        oldPimInvoiceItem.setId( invoiceItem.getId() );
        oldPimInvoiceItem.setInvoiceCode( invoiceItem.getInvoiceCode() );
        oldPimInvoiceItem.setInvoiceNo( invoiceItem.getInvoiceNo() );
        oldPimInvoiceItem.setCargoCode( invoiceItem.getCargoCode() );
        oldPimInvoiceItem.setCargoName( invoiceItem.getCargoName() );
        oldPimInvoiceItem.setItemSpec( invoiceItem.getItemSpec() );
        oldPimInvoiceItem.setQuantityUnit( invoiceItem.getQuantityUnit() );
        oldPimInvoiceItem.setTaxRate( invoiceItem.getTaxRate() );
        oldPimInvoiceItem.setAmountWithoutTax( invoiceItem.getAmountWithoutTax() );
        oldPimInvoiceItem.setTaxAmount( invoiceItem.getTaxAmount() );
        oldPimInvoiceItem.setAmountWithTax( invoiceItem.getAmountWithTax() );
        oldPimInvoiceItem.setDiscountWithoutTax( invoiceItem.getDiscountWithoutTax() );
        oldPimInvoiceItem.setDiscountTax( invoiceItem.getDiscountTax() );
        oldPimInvoiceItem.setDiscountWithTax( invoiceItem.getDiscountWithTax() );
        oldPimInvoiceItem.setDiscountRate( invoiceItem.getDiscountRate() );
        // The tax item, goods code version, goods tax and ERP numbers, plate number and vehicle
        // type keep their names and pass through unchanged.
        oldPimInvoiceItem.setTaxItem( invoiceItem.getTaxItem() );
        oldPimInvoiceItem.setGoodsNoVer( invoiceItem.getGoodsNoVer() );
        oldPimInvoiceItem.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        oldPimInvoiceItem.setGoodsErpNo( invoiceItem.getGoodsErpNo() );
        oldPimInvoiceItem.setPlateNumber( invoiceItem.getPlateNumber() );
        oldPimInvoiceItem.setVehicleType( invoiceItem.getVehicleType() );
        oldPimInvoiceItem.setTaxPreFlag( invoiceItem.getTaxPreFlag() );
        oldPimInvoiceItem.setTaxPreContent( invoiceItem.getTaxPreContent() );
        // taxRateType is a String on the source and is parsed with Integer.parseInt. For example,
        // "3" gives 3. A non-numeric value, an empty string or one with surrounding spaces such as
        // " 3" throws NumberFormatException, which aborts this item and any list mapping in
        // progress.
        if ( invoiceItem.getTaxRateType() != null ) {
            oldPimInvoiceItem.setTaxRateType( Integer.parseInt( invoiceItem.getTaxRateType() ) );
        }
        // taxDedunction, discountFlag, priceMethod and the creator and updater ids and names are
        // copied without conversion.
        oldPimInvoiceItem.setTaxDedunction( invoiceItem.getTaxDedunction() );
        oldPimInvoiceItem.setDiscountFlag( invoiceItem.getDiscountFlag() );
        oldPimInvoiceItem.setPriceMethod( invoiceItem.getPriceMethod() );
        oldPimInvoiceItem.setCreateUserId( invoiceItem.getCreateUserId() );
        oldPimInvoiceItem.setCreateUserName( invoiceItem.getCreateUserName() );
        oldPimInvoiceItem.setUpdateUserId( invoiceItem.getUpdateUserId() );
        oldPimInvoiceItem.setUpdateUserName( invoiceItem.getUpdateUserName() );
        // rowNum is parsed the same way, so "12" becomes 12, and a null row number leaves the
        // target's default in place instead of throwing.
        if ( invoiceItem.getRowNum() != null ) {
            oldPimInvoiceItem.setRowNum( Integer.parseInt( invoiceItem.getRowNum() ) );
        }
        // Creation and update times are turned from LocalDateTime into the Date type of the OldPim
        // item by InvoiceUtils.localDateTimeToDate.
        oldPimInvoiceItem.setCreateTime( InvoiceUtils.localDateTimeToDate( invoiceItem.getCreateTime() ) );
        oldPimInvoiceItem.setUpdateTime( InvoiceUtils.localDateTimeToDate( invoiceItem.getUpdateTime() ) );
        // Both toll dates are rendered with the same "yyyyMMdd" pattern through
        // InvoiceUtils.getDateStrByFormat, so start and end dates share one text form.
        oldPimInvoiceItem.setTollStartDate( InvoiceUtils.getDateStrByFormat( invoiceItem.getTollStartDate(), "yyyyMMdd" ) );
        oldPimInvoiceItem.setTollEndDate( InvoiceUtils.getDateStrByFormat( invoiceItem.getTollEndDate(), "yyyyMMdd" ) );
        // Unit price and quantity go through InvoiceUtils.formattedAmount with the same second
        // argument, 15, so both are formatted alike. The other amounts in this method are copied
        // without that formatting.
        oldPimInvoiceItem.setUnitPrice( InvoiceUtils.formattedAmount( invoiceItem.getUnitPrice(),15 ) );
        oldPimInvoiceItem.setQuantity( InvoiceUtils.formattedAmount( invoiceItem.getQuantity(), 15 ) );

        return oldPimInvoiceItem;
    }

    /**
     * Maps a list of new-pool items element by element through toOldPimInvoiceItem, keeping size
     * and order. One unparseable taxRateType or rowNum makes the whole call fail, with no partial
     * list returned.
     */
    @Override
    public List<InvoiceItemsQueryResult.OldPimInvoiceItem> toOldPimInvoiceItems(List<MsInvoiceItemsQueryResult.NewPoolInvoiceItem> invoiceItems) {
        if ( invoiceItems == null ) {
            return null;
        }

        List<InvoiceItemsQueryResult.OldPimInvoiceItem> list = new ArrayList<InvoiceItemsQueryResult.OldPimInvoiceItem>( invoiceItems.size() );
        for ( MsInvoiceItemsQueryResult.NewPoolInvoiceItem newPoolInvoiceItem : invoiceItems ) {
            list.add( toOldPimInvoiceItem( newPoolInvoiceItem ) );
        }

        return list;
    }

    /**
     * Maps list views element by element through toOldPimInvoiceMainDTO, keeping size and order.
     * As with the item list, a parse failure in any element ends the whole call.
     */
    @Override
    public List<PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO> toOldPimInvoiceMainDTOs(List<MsDataList.InvoiceView> invoiceViews) {
        if ( invoiceViews == null ) {
            return null;
        }

        List<PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO> list = new ArrayList<PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO>( invoiceViews.size() );
        for ( MsDataList.InvoiceView invoiceView : invoiceViews ) {
            list.add( toOldPimInvoiceMainDTO( invoiceView ) );
        }

        return list;
    }

    /**
     * Converts a list view to the OldPim main DTO. Status codes are parsed to int, amounts are
     * turned into text, four dates are reformatted, the verify status goes through
     * mapVerifyStatus, and only ext1 to ext25 are carried over.
     */
    @Override
    public PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO toOldPimInvoiceMainDTO(MsDataList.InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO oldPimInvoiceMainDTO = new PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO();

        // invoiceStatus is parsed with Integer.parseInt. "1" becomes 1, a null status leaves
        // status unset, and a non-numeric status throws NumberFormatException.
        if ( invoiceView.getInvoiceStatus() != null ) {
            oldPimInvoiceMainDTO.setStatus( Integer.parseInt( invoiceView.getInvoiceStatus() ) );
        }
        // The verify status is not copied directly. Its value comes from mapVerifyStatus and is
        // stored as veriStatus.
        oldPimInvoiceMainDTO.setVeriStatus( mapVerifyStatus(invoiceView.getVerifyStatus()) );
        // The view id becomes invoiceId, and invoiceType, number and code keep their names.
        oldPimInvoiceMainDTO.setInvoiceId( invoiceView.getId() );
        oldPimInvoiceMainDTO.setInvoiceType( invoiceView.getInvoiceType() );
        oldPimInvoiceMainDTO.setInvoiceNo( invoiceView.getInvoiceNo() );
        oldPimInvoiceMainDTO.setInvoiceCode( invoiceView.getInvoiceCode() );
        // authStatus and chargeUpStatus follow the same parse rule as invoiceStatus, so each must
        // hold digits only or be null.
        if ( invoiceView.getAuthStatus() != null ) {
            oldPimInvoiceMainDTO.setAuthStatus( Integer.parseInt( invoiceView.getAuthStatus() ) );
        }
        if ( invoiceView.getChargeUpStatus() != null ) {
            oldPimInvoiceMainDTO.setChargeUpStatus( Integer.parseInt( invoiceView.getChargeUpStatus() ) );
        }
        // The amounts are stored as the toString of the source value, and only when present. A
        // null amount leaves the text field null rather than "null".
        if ( invoiceView.getAmountWithoutTax() != null ) {
            oldPimInvoiceMainDTO.setAmountWithoutTax( invoiceView.getAmountWithoutTax().toString() );
        }
        if ( invoiceView.getTaxAmount() != null ) {
            oldPimInvoiceMainDTO.setTaxAmount( invoiceView.getTaxAmount().toString() );
        }
        if ( invoiceView.getAmountWithTax() != null ) {
            oldPimInvoiceMainDTO.setAmountWithTax( invoiceView.getAmountWithTax().toString() );
        }
        // The tax rate, purchaser and seller names and tax numbers, and reportNo keep their names
        // and types.
        oldPimInvoiceMainDTO.setTaxRate( invoiceView.getTaxRate() );
        oldPimInvoiceMainDTO.setPurchaserName( invoiceView.getPurchaserName() );
        oldPimInvoiceMainDTO.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        oldPimInvoiceMainDTO.setSellerName( invoiceView.getSellerName() );
        oldPimInvoiceMainDTO.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        oldPimInvoiceMainDTO.setReportNo( invoiceView.getReportNo() );
        // effectiveTaxAmount follows the same null-aware toString rule as the three main amounts.
        if ( invoiceView.getEffectiveTaxAmount() != null ) {
            oldPimInvoiceMainDTO.setEffectiveTaxAmount( invoiceView.getEffectiveTaxAmount().toString() );
        }
        // Only ext1 to ext25 are copied. The higher-numbered ext attributes on the view are not
        // carried into this DTO.
        oldPimInvoiceMainDTO.setExt1( invoiceView.getExt1() );
        oldPimInvoiceMainDTO.setExt2( invoiceView.getExt2() );
        oldPimInvoiceMainDTO.setExt3( invoiceView.getExt3() );
        oldPimInvoiceMainDTO.setExt4( invoiceView.getExt4() );
        oldPimInvoiceMainDTO.setExt5( invoiceView.getExt5() );
        oldPimInvoiceMainDTO.setExt6( invoiceView.getExt6() );
        oldPimInvoiceMainDTO.setExt7( invoiceView.getExt7() );
        oldPimInvoiceMainDTO.setExt8( invoiceView.getExt8() );
        oldPimInvoiceMainDTO.setExt9( invoiceView.getExt9() );
        oldPimInvoiceMainDTO.setExt10( invoiceView.getExt10() );
        oldPimInvoiceMainDTO.setExt11( invoiceView.getExt11() );
        oldPimInvoiceMainDTO.setExt12( invoiceView.getExt12() );
        oldPimInvoiceMainDTO.setExt13( invoiceView.getExt13() );
        oldPimInvoiceMainDTO.setExt14( invoiceView.getExt14() );
        oldPimInvoiceMainDTO.setExt15( invoiceView.getExt15() );
        oldPimInvoiceMainDTO.setExt16( invoiceView.getExt16() );
        oldPimInvoiceMainDTO.setExt17( invoiceView.getExt17() );
        oldPimInvoiceMainDTO.setExt18( invoiceView.getExt18() );
        oldPimInvoiceMainDTO.setExt19( invoiceView.getExt19() );
        oldPimInvoiceMainDTO.setExt20( invoiceView.getExt20() );
        oldPimInvoiceMainDTO.setExt21( invoiceView.getExt21() );
        oldPimInvoiceMainDTO.setExt22( invoiceView.getExt22() );
        oldPimInvoiceMainDTO.setExt23( invoiceView.getExt23() );
        oldPimInvoiceMainDTO.setExt24( invoiceView.getExt24() );
        oldPimInvoiceMainDTO.setExt25( invoiceView.getExt25() );
        // Four dates are rendered with InvoiceUtils.getDateFormat. The paper date, charge-up
        // period and auth business date use "yyyyMMdd", but authTaxPeriod uses "yyyyMM", so it
        // carries no day part.
        oldPimInvoiceMainDTO.setPaperDrewDate( InvoiceUtils.getDateFormat( invoiceView.getPaperDrewDate(),"yyyyMMdd" ) );
        oldPimInvoiceMainDTO.setAuthTaxPeriod( InvoiceUtils.getDateFormat( invoiceView.getAuthTaxPeriod(),"yyyyMM" ) );
        oldPimInvoiceMainDTO.setChargeUpPeriod( InvoiceUtils.getDateFormat( invoiceView.getChargeUpPeriod(),"yyyyMMdd" ) );
        oldPimInvoiceMainDTO.setAuthBussiDate( InvoiceUtils.getDateFormat( invoiceView.getAuthBussiDate(),"yyyyMMdd" ) );

        return oldPimInvoiceMainDTO;
    }

    /**
     * Copies an MsInvoiceItemDTO into an InvoiceItemDTO property by property, with identical names
     * and no type conversion. A new property on either class must be added here by hand, or it is
     * silently dropped.
     */
    @Override
    public InvoiceItemDTO toInvoiceItemDTO(MsInvoiceItemDTO msInvoiceItemDTO) {
        if ( msInvoiceItemDTO == null ) {
            return null;
        }

        InvoiceItemDTO invoiceItemDTO = new InvoiceItemDTO();

        invoiceItemDTO.setId( msInvoiceItemDTO.getId() );
        invoiceItemDTO.setRowNum( msInvoiceItemDTO.getRowNum() );
        invoiceItemDTO.setCargoCode( msInvoiceItemDTO.getCargoCode() );
        invoiceItemDTO.setCargoName( msInvoiceItemDTO.getCargoName() );
        invoiceItemDTO.setItemSpec( msInvoiceItemDTO.getItemSpec() );
        invoiceItemDTO.setQuantityUnit( msInvoiceItemDTO.getQuantityUnit() );
        invoiceItemDTO.setQuantity( msInvoiceItemDTO.getQuantity() );
        invoiceItemDTO.setTaxRate( msInvoiceItemDTO.getTaxRate() );
        invoiceItemDTO.setUnitPrice( msInvoiceItemDTO.getUnitPrice() );
        invoiceItemDTO.setTaxAmount( msInvoiceItemDTO.getTaxAmount() );
        invoiceItemDTO.setAmountWithoutTax( msInvoiceItemDTO.getAmountWithoutTax() );
        invoiceItemDTO.setAmountWithTax( msInvoiceItemDTO.getAmountWithTax() );
        // Here taxRateType and the toll dates pass through unchanged. Contrast
        // toOldPimInvoiceItem, which parses and formats the same-named fields.
        invoiceItemDTO.setTaxRateType( msInvoiceItemDTO.getTaxRateType() );
        invoiceItemDTO.setTollStartDate( msInvoiceItemDTO.getTollStartDate() );
        invoiceItemDTO.setTollEndDate( msInvoiceItemDTO.getTollEndDate() );
        invoiceItemDTO.setPlateNumber( msInvoiceItemDTO.getPlateNumber() );
        invoiceItemDTO.setVehicleType( msInvoiceItemDTO.getVehicleType() );
        invoiceItemDTO.setDiscountWithoutTax( msInvoiceItemDTO.getDiscountWithoutTax() );
        invoiceItemDTO.setDiscountTax( msInvoiceItemDTO.getDiscountTax() );
        invoiceItemDTO.setDiscountWithTax( msInvoiceItemDTO.getDiscountWithTax() );
        invoiceItemDTO.setDiscountRate( msInvoiceItemDTO.getDiscountRate() );
        invoiceItemDTO.setTaxItem( msInvoiceItemDTO.getTaxItem() );
        invoiceItemDTO.setGoodsNoVer( msInvoiceItemDTO.getGoodsNoVer() );
        invoiceItemDTO.setGoodsTaxNo( msInvoiceItemDTO.getGoodsTaxNo() );
        invoiceItemDTO.setGoodsErpNo( msInvoiceItemDTO.getGoodsErpNo() );
        invoiceItemDTO.setTaxPreFlag( msInvoiceItemDTO.getTaxPreFlag() );
        invoiceItemDTO.setTaxPreContent( msInvoiceItemDTO.getTaxPreContent() );
        invoiceItemDTO.setTaxDedunction( msInvoiceItemDTO.getTaxDedunction() );
        invoiceItemDTO.setDiscountFlag( msInvoiceItemDTO.getDiscountFlag() );
        invoiceItemDTO.setPriceMethod( msInvoiceItemDTO.getPriceMethod() );
        // The last six properties, from tax incentives type to area unit, appear only in this item
        // mapping and not in the other item conversions of this class.
        invoiceItemDTO.setTaxIncentivesType( msInvoiceItemDTO.getTaxIncentivesType() );
        invoiceItemDTO.setExpenseName( msInvoiceItemDTO.getExpenseName() );
        invoiceItemDTO.setPlaceOfOccurrence( msInvoiceItemDTO.getPlaceOfOccurrence() );
        invoiceItemDTO.setEntryName( msInvoiceItemDTO.getEntryName() );
        invoiceItemDTO.setRealEstateNo( msInvoiceItemDTO.getRealEstateNo() );
        invoiceItemDTO.setAreaUnit( msInvoiceItemDTO.getAreaUnit() );

        return invoiceItemDTO;
    }

    /**
     * Copies a detail view to a PhoenixInvoiceView, almost entirely under the same names. It is
     * the fullest of the view mappings: it keeps tenantId, orgId, company ids, user ids,
     * taxTaskId, businessOrderNo and all thirty-five ext attributes, which the Output and
     * OutInvoiceView mappings leave out.
     */
    @Override
    public PhoenixInvoiceView toPhoenixInvoiceView(MsInvoiceDetail.InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        PhoenixInvoiceView phoenixInvoiceView = new PhoenixInvoiceView();

        // The id keeps its original type here. Compare toOutputPurchaseInvoice, which turns the
        // same getter's value into text.
        phoenixInvoiceView.setId( invoiceView.getId() );
        phoenixInvoiceView.setInvoiceNo( invoiceView.getInvoiceNo() );
        phoenixInvoiceView.setInvoiceCode( invoiceView.getInvoiceCode() );
        phoenixInvoiceView.setInvoiceType( invoiceView.getInvoiceType() );
        phoenixInvoiceView.setAmountWithoutTax( invoiceView.getAmountWithoutTax() );
        phoenixInvoiceView.setTaxAmount( invoiceView.getTaxAmount() );
        phoenixInvoiceView.setAmountWithTax( invoiceView.getAmountWithTax() );
        phoenixInvoiceView.setPurchaserName( invoiceView.getPurchaserName() );
        phoenixInvoiceView.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        // Split address, tel and bank fields are copied separately from the combined strings set a
        // few lines below, as in toOutputPurchaseInvoice.
        phoenixInvoiceView.setPurchaserAddress( invoiceView.getPurchaserAddress() );
        phoenixInvoiceView.setPurchaserTel( invoiceView.getPurchaserTel() );
        phoenixInvoiceView.setPurchaserBankName( invoiceView.getPurchaserBankName() );
        phoenixInvoiceView.setPurchaserBankAccount( invoiceView.getPurchaserBankAccount() );
        phoenixInvoiceView.setSellerAddress( invoiceView.getSellerAddress() );
        phoenixInvoiceView.setSellerTel( invoiceView.getSellerTel() );
        phoenixInvoiceView.setSellerBankName( invoiceView.getSellerBankName() );
        phoenixInvoiceView.setSellerBankAccount( invoiceView.getSellerBankAccount() );
        phoenixInvoiceView.setSellerName( invoiceView.getSellerName() );
        phoenixInvoiceView.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        phoenixInvoiceView.setMachineCode( invoiceView.getMachineCode() );
        phoenixInvoiceView.setCheckCode( invoiceView.getCheckCode() );
        phoenixInvoiceView.setCipherText( invoiceView.getCipherText() );
        phoenixInvoiceView.setCashierName( invoiceView.getCashierName() );
        phoenixInvoiceView.setCheckerName( invoiceView.getCheckerName() );
        phoenixInvoiceView.setInvoicerName( invoiceView.getInvoicerName() );
        phoenixInvoiceView.setPurchaserAddrTel( invoiceView.getPurchaserAddrTel() );
        phoenixInvoiceView.setPurchaserBankNameAccount( invoiceView.getPurchaserBankNameAccount() );
        phoenixInvoiceView.setSellerAddrTel( invoiceView.getSellerAddrTel() );
        phoenixInvoiceView.setSellerBankNameAccount( invoiceView.getSellerBankNameAccount() );
        phoenixInvoiceView.setInvoiceRemark( invoiceView.getInvoiceRemark() );
        phoenixInvoiceView.setOriginInvoiceNo( invoiceView.getOriginInvoiceNo() );
        phoenixInvoiceView.setOriginInvoiceCode( invoiceView.getOriginInvoiceCode() );
        phoenixInvoiceView.setOriginAllElectricInvoiceNo( invoiceView.getOriginAllElectricInvoiceNo() );
        phoenixInvoiceView.setIssueFlag( invoiceView.getIssueFlag() );
        phoenixInvoiceView.setIssueName( invoiceView.getIssueName() );
        phoenixInvoiceView.setIssueTaxNo( invoiceView.getIssueTaxNo() );
        phoenixInvoiceView.setSpecialInvoiceFlag( invoiceView.getSpecialInvoiceFlag() );
        phoenixInvoiceView.setTenantName( invoiceView.getTenantName() );
        phoenixInvoiceView.setSaleListFlag( invoiceView.getSaleListFlag() );
        phoenixInvoiceView.setAreaCode( invoiceView.getAreaCode() );
        phoenixInvoiceView.setAreaName( invoiceView.getAreaName() );
        // tenantId and orgId are copied only by this mapping and by the recognition copy in
        // invoiceRecogToInvoiceRecog. The open-API outputs expose tenantCode and orgCode instead.
        phoenixInvoiceView.setTenantId( invoiceView.getTenantId() );
        phoenixInvoiceView.setTenantCode( invoiceView.getTenantCode() );
        phoenixInvoiceView.setCreateTime( invoiceView.getCreateTime() );
        phoenixInvoiceView.setOrgId( invoiceView.getOrgId() );
        phoenixInvoiceView.setPaperDrewDate( invoiceView.getPaperDrewDate() );
        phoenixInvoiceView.setInvoiceColor( invoiceView.getInvoiceColor() );
        phoenixInvoiceView.setInvoiceStatus( invoiceView.getInvoiceStatus() );
        phoenixInvoiceView.setInvoiceOrig( invoiceView.getInvoiceOrig() );
        phoenixInvoiceView.setAllElectricInvoiceNo( invoiceView.getAllElectricInvoiceNo() );
        phoenixInvoiceView.setCooperateFlag( invoiceView.getCooperateFlag() );
        phoenixInvoiceView.setComplianceStatus( invoiceView.getComplianceStatus() );
        phoenixInvoiceView.setRetreatStatus( invoiceView.getRetreatStatus() );
        phoenixInvoiceView.setRetreatRemark( invoiceView.getRetreatRemark() );
        phoenixInvoiceView.setHangStatus( invoiceView.getHangStatus() );
        phoenixInvoiceView.setHangRemark( invoiceView.getHangRemark() );
        phoenixInvoiceView.setSignForStatus( invoiceView.getSignForStatus() );
        phoenixInvoiceView.setSignForTime( invoiceView.getSignForTime() );
        phoenixInvoiceView.setChargeUpStatus( invoiceView.getChargeUpStatus() );
        phoenixInvoiceView.setChargeUpPeriod( invoiceView.getChargeUpPeriod() );
        phoenixInvoiceView.setChargeUpNo( invoiceView.getChargeUpNo() );
        phoenixInvoiceView.setPaymentStatus( invoiceView.getPaymentStatus() );
        phoenixInvoiceView.setPaymentNo( invoiceView.getPaymentNo() );
        phoenixInvoiceView.setPaymentDate( invoiceView.getPaymentDate() );
        phoenixInvoiceView.setBlackStatus( invoiceView.getBlackStatus() );
        phoenixInvoiceView.setBlackRemark( invoiceView.getBlackRemark() );
        phoenixInvoiceView.setTurnOutStatus( invoiceView.getTurnOutStatus() );
        phoenixInvoiceView.setTurnOutType( invoiceView.getTurnOutType() );
        phoenixInvoiceView.setTurnOutAmount( invoiceView.getTurnOutAmount() );
        phoenixInvoiceView.setTurnOutPeriod( invoiceView.getTurnOutPeriod() );
        phoenixInvoiceView.setAuditStatus( invoiceView.getAuditStatus() );
        phoenixInvoiceView.setAuditName( invoiceView.getAuditName() );
        phoenixInvoiceView.setAuditRemark( invoiceView.getAuditRemark() );
        phoenixInvoiceView.setAuditTime( invoiceView.getAuditTime() );
        phoenixInvoiceView.setReserveAmountWithoutTax( invoiceView.getReserveAmountWithoutTax() );
        phoenixInvoiceView.setReserveTaxAmount( invoiceView.getReserveTaxAmount() );
        phoenixInvoiceView.setReserveAmountWithTax( invoiceView.getReserveAmountWithTax() );
        // The purchaser and seller company ids sit next to their numbers and are likewise absent
        // from the other outputs.
        phoenixInvoiceView.setPurchaserCompanyId( invoiceView.getPurchaserCompanyId() );
        phoenixInvoiceView.setPurchaserNo( invoiceView.getPurchaserNo() );
        phoenixInvoiceView.setInvoiceBusinessType( invoiceView.getInvoiceBusinessType() );
        phoenixInvoiceView.setSellerCompanyId( invoiceView.getSellerCompanyId() );
        phoenixInvoiceView.setSellerNo( invoiceView.getSellerNo() );
        phoenixInvoiceView.setRecogStatus( invoiceView.getRecogStatus() );
        phoenixInvoiceView.setRecogTime( invoiceView.getRecogTime() );
        phoenixInvoiceView.setMatchStatus( invoiceView.getMatchStatus() );
        phoenixInvoiceView.setMatchTime( invoiceView.getMatchTime() );
        phoenixInvoiceView.setMatchAmount( invoiceView.getMatchAmount() );
        phoenixInvoiceView.setBusinessOrderNo( invoiceView.getBusinessOrderNo() );
        phoenixInvoiceView.setBusinessOrderOrigin( invoiceView.getBusinessOrderOrigin() );
        phoenixInvoiceView.setOrgCode( invoiceView.getOrgCode() );
        // ext1 to ext25 are set here and ext26 to ext35 further down. Together they cover the same
        // thirty-five attributes that toOutputPurchaseInvoiceExt copies.
        phoenixInvoiceView.setExt1( invoiceView.getExt1() );
        phoenixInvoiceView.setExt2( invoiceView.getExt2() );
        phoenixInvoiceView.setExt3( invoiceView.getExt3() );
        phoenixInvoiceView.setExt4( invoiceView.getExt4() );
        phoenixInvoiceView.setExt5( invoiceView.getExt5() );
        phoenixInvoiceView.setExt6( invoiceView.getExt6() );
        phoenixInvoiceView.setExt7( invoiceView.getExt7() );
        phoenixInvoiceView.setExt8( invoiceView.getExt8() );
        phoenixInvoiceView.setExt9( invoiceView.getExt9() );
        phoenixInvoiceView.setExt10( invoiceView.getExt10() );
        phoenixInvoiceView.setExt11( invoiceView.getExt11() );
        phoenixInvoiceView.setExt12( invoiceView.getExt12() );
        phoenixInvoiceView.setExt13( invoiceView.getExt13() );
        phoenixInvoiceView.setExt14( invoiceView.getExt14() );
        phoenixInvoiceView.setExt15( invoiceView.getExt15() );
        phoenixInvoiceView.setExt16( invoiceView.getExt16() );
        phoenixInvoiceView.setExt17( invoiceView.getExt17() );
        phoenixInvoiceView.setExt18( invoiceView.getExt18() );
        phoenixInvoiceView.setExt19( invoiceView.getExt19() );
        phoenixInvoiceView.setExt20( invoiceView.getExt20() );
        phoenixInvoiceView.setExt21( invoiceView.getExt21() );
        phoenixInvoiceView.setExt22( invoiceView.getExt22() );
        phoenixInvoiceView.setExt23( invoiceView.getExt23() );
        phoenixInvoiceView.setExt24( invoiceView.getExt24() );
        phoenixInvoiceView.setExt25( invoiceView.getExt25() );
        // Audit trail fields, both user ids and user names, are copied, while the other view
        // mappings keep only the names.
        phoenixInvoiceView.setUpdateTime( invoiceView.getUpdateTime() );
        phoenixInvoiceView.setCreateUserId( invoiceView.getCreateUserId() );
        phoenixInvoiceView.setUpdateUserId( invoiceView.getUpdateUserId() );
        phoenixInvoiceView.setCreateUserName( invoiceView.getCreateUserName() );
        phoenixInvoiceView.setUpdateUserName( invoiceView.getUpdateUserName() );
        phoenixInvoiceView.setCheckUserId( invoiceView.getCheckUserId() );
        phoenixInvoiceView.setCheckUserName( invoiceView.getCheckUserName() );
        phoenixInvoiceView.setCheckTime( invoiceView.getCheckTime() );
        phoenixInvoiceView.setAuthStyle( invoiceView.getAuthStyle() );
        phoenixInvoiceView.setAuthUse( invoiceView.getAuthUse() );
        phoenixInvoiceView.setAuthRemark( invoiceView.getAuthRemark() );
        phoenixInvoiceView.setAuthStatus( invoiceView.getAuthStatus() );
        phoenixInvoiceView.setEffectiveTaxAmount( invoiceView.getEffectiveTaxAmount() );
        phoenixInvoiceView.setNoAuthReason( invoiceView.getNoAuthReason() );
        phoenixInvoiceView.setAuthBussiDate( invoiceView.getAuthBussiDate() );
        phoenixInvoiceView.setAuthTaxPeriod( invoiceView.getAuthTaxPeriod() );
        phoenixInvoiceView.setVerifyUserId( invoiceView.getVerifyUserId() );
        phoenixInvoiceView.setVerifyUserName( invoiceView.getVerifyUserName() );
        phoenixInvoiceView.setVerifyTime( invoiceView.getVerifyTime() );
        phoenixInvoiceView.setVerifyNumber( invoiceView.getVerifyNumber() );
        phoenixInvoiceView.setVerifyRemark( invoiceView.getVerifyRemark() );
        phoenixInvoiceView.setVerifyStatus( invoiceView.getVerifyStatus() );
        phoenixInvoiceView.setVerifySignStatus( invoiceView.getVerifySignStatus() );
        // taxTaskId is carried only by this mapping.
        phoenixInvoiceView.setTaxTaskId( invoiceView.getTaxTaskId() );
        phoenixInvoiceView.setDataStatus( invoiceView.getDataStatus() );
        phoenixInvoiceView.setElTime( invoiceView.getElTime() );
        phoenixInvoiceView.setTaxRate( invoiceView.getTaxRate() );
        phoenixInvoiceView.setElSyncFlag( invoiceView.getElSyncFlag() );
        phoenixInvoiceView.setBizOrderNo( invoiceView.getBizOrderNo() );
        phoenixInvoiceView.setFunctionGroup( invoiceView.getFunctionGroup() );
        phoenixInvoiceView.setFunctionGroupWay( invoiceView.getFunctionGroupWay() );
        // redStatus keeps its name here, while toOutputPurchaseInvoice exposes the same value as
        // reverseFlag.
        phoenixInvoiceView.setRedStatus( invoiceView.getRedStatus() );
        phoenixInvoiceView.setIsSendException( invoiceView.getIsSendException() );
        phoenixInvoiceView.setIsNeedAuth( invoiceView.getIsNeedAuth() );
        phoenixInvoiceView.setIsTaxCancelAuth( invoiceView.getIsTaxCancelAuth() );
        phoenixInvoiceView.setTaxCancelAuthTime( invoiceView.getTaxCancelAuthTime() );
        phoenixInvoiceView.setAuthCancelTime( invoiceView.getAuthCancelTime() );
        // The second group of ext attributes completes the set started at ext1 above.
        phoenixInvoiceView.setExt26( invoiceView.getExt26() );
        phoenixInvoiceView.setExt27( invoiceView.getExt27() );
        phoenixInvoiceView.setExt28( invoiceView.getExt28() );
        phoenixInvoiceView.setExt29( invoiceView.getExt29() );
        phoenixInvoiceView.setExt30( invoiceView.getExt30() );
        phoenixInvoiceView.setExt31( invoiceView.getExt31() );
        phoenixInvoiceView.setExt32( invoiceView.getExt32() );
        phoenixInvoiceView.setExt33( invoiceView.getExt33() );
        phoenixInvoiceView.setExt34( invoiceView.getExt34() );
        phoenixInvoiceView.setExt35( invoiceView.getExt35() );
        phoenixInvoiceView.setRecogUserName( invoiceView.getRecogUserName() );
        phoenixInvoiceView.setSystemSource( invoiceView.getSystemSource() );
        phoenixInvoiceView.setEntryStatus( invoiceView.getEntryStatus() );

        return phoenixInvoiceView;
    }

    /**
     * Applies toOutputPurchaseInvoiceItem to each line item, keeping order and size. A null list
     * returns null and a null element yields a null entry.
     */
    protected List<OutputPurchaseInvoice.OutputPurchaseInvoiceItem> invoiceItemListToOutputPurchaseInvoiceItemList(List<MsInvoiceDetail.InvoiceItem> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputPurchaseInvoice.OutputPurchaseInvoiceItem> list1 = new ArrayList<OutputPurchaseInvoice.OutputPurchaseInvoiceItem>( list.size() );
        for ( MsInvoiceDetail.InvoiceItem invoiceItem : list ) {
            list1.add( toOutputPurchaseInvoiceItem( invoiceItem ) );
        }

        return list1;
    }

    /**
     * Applies toInvoiceRecognition to each recognition record of a detail, with the same null and
     * order rules as the item list helper.
     */
    protected List<OutputPurchaseInvoice.InvoiceRecognition> invoiceRecogListToInvoiceRecognitionList(List<MsInvoiceDetail.InvoiceRecog> list) {
        if ( list == null ) {
            return null;
        }

        List<OutputPurchaseInvoice.InvoiceRecognition> list1 = new ArrayList<OutputPurchaseInvoice.InvoiceRecognition>( list.size() );
        for ( MsInvoiceDetail.InvoiceRecog invoiceRecog : list ) {
            list1.add( toInvoiceRecognition( invoiceRecog ) );
        }

        return list1;
    }

    /**
     * Shared condition list converter used by toMsBatchUpdateDTO, toMsBatchQueryDTO and
     * toMsStatisticsQueryDTO. Each element goes through toFieldCondition, so changing that method
     * changes filtering for all three.
     */
    protected List<FieldCondition> whereConditionListToFieldConditionList(List<WhereCondition> list) {
        if ( list == null ) {
            return null;
        }

        List<FieldCondition> list1 = new ArrayList<FieldCondition>( list.size() );
        for ( WhereCondition whereCondition : list ) {
            list1.add( toFieldCondition( whereCondition ) );
        }

        return list1;
    }

    /**
     * Copies the page number and size as they are. There is no bounds check or default, so a zero
     * or negative size reaches the Ms query as given.
     */
    protected MsBatchQueryDTO.Page pageToPage(BatchQueryDTO.Page page) {
        if ( page == null ) {
            return null;
        }

        MsBatchQueryDTO.Page page1 = new MsBatchQueryDTO.Page();

        page1.setPageNo( page.getPageNo() );
        page1.setPageSize( page.getPageSize() );

        return page1;
    }

    /**
     * Applies toFieldSort to each sort entry in order. The order of the list is kept, which
     * matters when it sets sort priority.
     */
    protected List<MsBatchQueryDTO.FieldSort> sortListToFieldSortList(List<BatchQueryDTO.Sort> list) {
        if ( list == null ) {
            return null;
        }

        List<MsBatchQueryDTO.FieldSort> list1 = new ArrayList<MsBatchQueryDTO.FieldSort>( list.size() );
        for ( BatchQueryDTO.Sort sort : list ) {
            list1.add( toFieldSort( sort ) );
        }

        return list1;
    }

    /**
     * Field-by-field copy of one list-view recognition record with identical names, including ids,
     * tenant, user, delete flag and both relation ids.
     */
    protected OutInvoiceView.InvoiceRecog invoiceRecogToInvoiceRecog(MsDataList.InvoiceRecog invoiceRecog) {
        if ( invoiceRecog == null ) {
            return null;
        }

        OutInvoiceView.InvoiceRecog invoiceRecog1 = new OutInvoiceView.InvoiceRecog();

        invoiceRecog1.setRecogId( invoiceRecog.getRecogId() );
        invoiceRecog1.setOrgId( invoiceRecog.getOrgId() );
        invoiceRecog1.setRecogStatus( invoiceRecog.getRecogStatus() );
        invoiceRecog1.setRecogUserName( invoiceRecog.getRecogUserName() );
        invoiceRecog1.setRecogUserId( invoiceRecog.getRecogUserId() );
        invoiceRecog1.setRecogUrl( invoiceRecog.getRecogUrl() );
        invoiceRecog1.setRecogTime( invoiceRecog.getRecogTime() );
        invoiceRecog1.setRecogSheet( invoiceRecog.getRecogSheet() );
        invoiceRecog1.setFileType( invoiceRecog.getFileType() );
        invoiceRecog1.setDataStatus( invoiceRecog.getDataStatus() );
        invoiceRecog1.setId( invoiceRecog.getId() );
        invoiceRecog1.setTenantId( invoiceRecog.getTenantId() );
        invoiceRecog1.setTenantCode( invoiceRecog.getTenantCode() );
        invoiceRecog1.setCreateUserId( invoiceRecog.getCreateUserId() );
        invoiceRecog1.setUpdateUserId( invoiceRecog.getUpdateUserId() );
        invoiceRecog1.setCreateUserName( invoiceRecog.getCreateUserName() );
        invoiceRecog1.setUpdateUserName( invoiceRecog.getUpdateUserName() );
        invoiceRecog1.setDeleteFlag( invoiceRecog.getDeleteFlag() );
        invoiceRecog1.setFileOrigin( invoiceRecog.getFileOrigin() );
        invoiceRecog1.setRecogBusinessType( invoiceRecog.getRecogBusinessType() );
        invoiceRecog1.setInvoiceNo( invoiceRecog.getInvoiceNo() );
        invoiceRecog1.setInvoiceCode( invoiceRecog.getInvoiceCode() );
        invoiceRecog1.setAllElectricInvoiceNo( invoiceRecog.getAllElectricInvoiceNo() );
        // Both relation ids are copied under their own names and are not merged or checked against
        // the invoice id.
        invoiceRecog1.setRecogAndInvoiceViewRelationId( invoiceRecog.getRecogAndInvoiceViewRelationId() );
        invoiceRecog1.setRecogAndInvoiceMainRelationId( invoiceRecog.getRecogAndInvoiceMainRelationId() );

        return invoiceRecog1;
    }

    /**
     * Applies invoiceRecogToInvoiceRecog to each record for toOutInvoiceView, keeping size and
     * order, with null in and null out.
     */
    protected List<OutInvoiceView.InvoiceRecog> invoiceRecogListToInvoiceRecogList(List<MsDataList.InvoiceRecog> list) {
        if ( list == null ) {
            return null;
        }

        List<OutInvoiceView.InvoiceRecog> list1 = new ArrayList<OutInvoiceView.InvoiceRecog>( list.size() );
        for ( MsDataList.InvoiceRecog invoiceRecog : list ) {
            list1.add( invoiceRecogToInvoiceRecog( invoiceRecog ) );
        }

        return list1;
    }

    /**
     * Rebuilds one invoice to save. The main map and the two lists are copied into new containers,
     * but their entries are the same objects. InvoiceDetailDTO and InvoiceImageDTO elements are
     * shared, not converted, so editing an element after mapping also changes the request.
     */
    protected MsSaveInvoiceRequest.InvoiceDTO invoiceDTOToInvoiceDTO(SaveInvoiceRequest.InvoiceDTO invoiceDTO) {
        if ( invoiceDTO == null ) {
            return null;
        }

        MsSaveInvoiceRequest.InvoiceDTO invoiceDTO1 = new MsSaveInvoiceRequest.InvoiceDTO();

        // The HashMap copy keeps every key and value of the main map. A null map leaves
        // invoiceMain unset instead of empty.
        Map<String, String> map = invoiceDTO.getInvoiceMain();
        if ( map != null ) {
            invoiceDTO1.setInvoiceMain( new HashMap<String, String>( map ) );
        }
        // The details and images lists follow the same rule: null stays unset and non-null lists
        // are copied shallowly.
        List<InvoiceDetailDTO> details = invoiceDTO.getInvoiceDetails();
        if ( details != null ) {
            invoiceDTO1.setInvoiceDetails( new ArrayList<InvoiceDetailDTO>( details ) );
        }
        List<InvoiceImageDTO> images = invoiceDTO.getInvoiceImages();
        if ( images != null ) {
            invoiceDTO1.setInvoiceImages( new ArrayList<InvoiceImageDTO>( images ) );
        }

        return invoiceDTO1;
    }

    /**
     * Applies invoiceDTOToInvoiceDTO to each invoice for toMsSaveInvoiceRequest. Size and order
     * are kept, and null elements stay null.
     */
    protected List<MsSaveInvoiceRequest.InvoiceDTO> invoiceDTOListToInvoiceDTOList(List<SaveInvoiceRequest.InvoiceDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsSaveInvoiceRequest.InvoiceDTO> list1 = new ArrayList<MsSaveInvoiceRequest.InvoiceDTO>( list.size() );
        for ( SaveInvoiceRequest.InvoiceDTO invoiceDTO : list ) {
            list1.add( invoiceDTOToInvoiceDTO( invoiceDTO ) );
        }

        return list1;
    }

    /**
     * Copies an aggregate definition's field name and statistics type without change. The field
     * name is not run through InvoiceUtils.fieldTransform, unlike condition and sort fields.
     */
    protected MsStatisticsQueryDTO.StatisticsField statisticsFieldToStatisticsField(StatisticsQueryDTO.StatisticsField statisticsField) {
        if ( statisticsField == null ) {
            return null;
        }

        MsStatisticsQueryDTO.StatisticsField statisticsField1 = new MsStatisticsQueryDTO.StatisticsField();

        statisticsField1.setFieldName( statisticsField.getFieldName() );
        statisticsField1.setStatisticsType( statisticsField.getStatisticsType() );

        return statisticsField1;
    }

    /**
     * Applies statisticsFieldToStatisticsField to each aggregate in order, returning null for a
     * null list and an empty list for an empty one.
     */
    protected List<MsStatisticsQueryDTO.StatisticsField> statisticsFieldListToStatisticsFieldList(List<StatisticsQueryDTO.StatisticsField> list) {
        if ( list == null ) {
            return null;
        }

        List<MsStatisticsQueryDTO.StatisticsField> list1 = new ArrayList<MsStatisticsQueryDTO.StatisticsField>( list.size() );
        for ( StatisticsQueryDTO.StatisticsField statisticsField : list ) {
            list1.add( statisticsFieldToStatisticsField( statisticsField ) );
        }

        return list1;
    }
}
