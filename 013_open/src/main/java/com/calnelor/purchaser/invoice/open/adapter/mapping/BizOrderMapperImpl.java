/*
 * Converts between this module's open-API request and view objects and the Ms-prefixed objects on
 * the adapter's other side, in both directions. Uploads, queries, invalidation, replacement, risk
 * marks, claims and invoice links go out as Ms objects, and order, detail and red-letter results
 * come back as view objects. Each public method handles one top-level type and hands nested
 * objects and lists to the protected helpers below, which call back into the public single-item
 * methods. A null argument yields null at every level, so a null list element stays null in its
 * position. Query fields, sorts and business attributes get extra logic; everything else is copied
 * field by field.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderDetailViewDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderUploadDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.BizOrderViewDTO;
import com.calnelor.purchaser.invoice.open.domain.ClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.ExtendedAttrs;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderDetailOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderInvalidRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderMarkRiskRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderOpenDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderReplaceDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderReplaceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUpdateRelatedInvoiceRequest;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBizOrderUploadDetailDTO;
import com.calnelor.purchaser.invoice.open.domain.MsClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsRedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.MsRelatedInvoiceDTO;
import com.calnelor.purchaser.invoice.open.domain.RedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.util.BizOrderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class BizOrderMapperImpl implements BizOrderMapper {

    /**
     * Builds one query condition in three steps. The value list is copied into a new ArrayList,
     * the operator comes from getConditionOP, and the field name passes through
     * BizOrderUtils.fieldTransform before it becomes the code. updateFieldCondition runs last with
     * both objects, so anything it writes onto the result replaces the values set here. Moving
     * that call earlier would let these assignments overwrite its changes.
     * whereConditionListToFieldConditionList calls this for each condition of a batch query.
     */
    @Override
    public FieldCondition toFieldCondition(WhereCondition whereCondition) {
        if ( whereCondition == null ) {
            return null;
        }

        FieldCondition fieldCondition = new FieldCondition();

        // The new ArrayList holds the same strings but is a separate list. Values [A, B] stay [A,
        // B] in the result even if the caller later adds to the source list. When the source list
        // is null, the setter is skipped and the result keeps whatever value FieldCondition starts
        // with.
        List<String> list = whereCondition.getValues();
        if ( list != null ) {
            fieldCondition.setValue( new ArrayList<String>( list ) );
        }
        fieldCondition.setOperation( whereCondition.getConditionOP() );
        // The code stored on the condition is the result of BizOrderUtils.fieldTransform, not the
        // caller's field string as given.
        fieldCondition.setCode( BizOrderUtils.fieldTransform( whereCondition.getField() ) );

        updateFieldCondition( whereCondition, fieldCondition );

        return fieldCondition;
    }

    /**
     * Copies the order numbers to invalidate together with remark, operator and operation time.
     * The number list is copied rather than shared, and a null list leaves the target's list unset
     * instead of setting null.
     */
    @Override
    public MsBizOrderInvalidRequest toMsBizOrderInvalidRequest(BizOrderInvalidRequest request) {
        if ( request == null ) {
            return null;
        }

        MsBizOrderInvalidRequest msBizOrderInvalidRequest = new MsBizOrderInvalidRequest();

        List<String> list = request.getBizOrderNos();
        if ( list != null ) {
            msBizOrderInvalidRequest.setBizOrderNos( new ArrayList<String>( list ) );
        }
        msBizOrderInvalidRequest.setRemark( request.getRemark() );
        msBizOrderInvalidRequest.setOperator( request.getOperator() );
        msBizOrderInvalidRequest.setOperationTime( request.getOperationTime() );

        return msBizOrderInvalidRequest;
    }

    /**
     * Maps an uploaded order header together with its nested parts. Business and extended
     * attributes go through their own helpers, and details go through the detail list helper.
     * Related invoices use the same list helper as toMsBizOrderRelatedInvoiceRequest, so one
     * change there affects both paths. The other values are assigned by reference with no
     * conversion.
     */
    @Override
    public MsBizOrderUploadDTO toMsBizOrderUploadDTO(BizOrderUploadDTO uploadDTO) {
        if ( uploadDTO == null ) {
            return null;
        }

        MsBizOrderUploadDTO msBizOrderUploadDTO = new MsBizOrderUploadDTO();

        msBizOrderUploadDTO.setBizOrderNo( uploadDTO.getBizOrderNo() );
        msBizOrderUploadDTO.setCustomerBizOrderCategory( uploadDTO.getCustomerBizOrderCategory() );
        msBizOrderUploadDTO.setInvoiceType( uploadDTO.getInvoiceType() );
        msBizOrderUploadDTO.setPricingMethod( uploadDTO.getPricingMethod() );
        msBizOrderUploadDTO.setSellerNo( uploadDTO.getSellerNo() );
        msBizOrderUploadDTO.setSellerName( uploadDTO.getSellerName() );
        msBizOrderUploadDTO.setSellerTaxNo( uploadDTO.getSellerTaxNo() );
        msBizOrderUploadDTO.setSellerTel( uploadDTO.getSellerTel() );
        msBizOrderUploadDTO.setSellerAddress( uploadDTO.getSellerAddress() );
        msBizOrderUploadDTO.setSellerBankName( uploadDTO.getSellerBankName() );
        msBizOrderUploadDTO.setSellerBankAccount( uploadDTO.getSellerBankAccount() );
        msBizOrderUploadDTO.setSellerOrgCode( uploadDTO.getSellerOrgCode() );
        msBizOrderUploadDTO.setBuyerOrgCode( uploadDTO.getBuyerOrgCode() );
        msBizOrderUploadDTO.setBuyerNo( uploadDTO.getBuyerNo() );
        msBizOrderUploadDTO.setBuyerName( uploadDTO.getBuyerName() );
        msBizOrderUploadDTO.setBuyerTaxNo( uploadDTO.getBuyerTaxNo() );
        msBizOrderUploadDTO.setBuyerTel( uploadDTO.getBuyerTel() );
        msBizOrderUploadDTO.setBuyerAddress( uploadDTO.getBuyerAddress() );
        msBizOrderUploadDTO.setBuyerBankName( uploadDTO.getBuyerBankName() );
        msBizOrderUploadDTO.setBuyerBankAccount( uploadDTO.getBuyerBankAccount() );
        // Amounts, discounts and prepayments are passed exactly as given. Nothing here checks that
        // amountWithTax equals amountWithoutTax plus taxAmount, so inconsistent totals reach the
        // Ms object unchanged.
        msBizOrderUploadDTO.setAmountWithTax( uploadDTO.getAmountWithTax() );
        msBizOrderUploadDTO.setAmountWithoutTax( uploadDTO.getAmountWithoutTax() );
        msBizOrderUploadDTO.setTaxAmount( uploadDTO.getTaxAmount() );
        msBizOrderUploadDTO.setOuterDiscountWithTax( uploadDTO.getOuterDiscountWithTax() );
        msBizOrderUploadDTO.setOuterDiscountWithoutTax( uploadDTO.getOuterDiscountWithoutTax() );
        msBizOrderUploadDTO.setInnerDiscountWithTax( uploadDTO.getInnerDiscountWithTax() );
        msBizOrderUploadDTO.setInnerDiscountWithoutTax( uploadDTO.getInnerDiscountWithoutTax() );
        msBizOrderUploadDTO.setOuterPrepayAmountWithTax( uploadDTO.getOuterPrepayAmountWithTax() );
        msBizOrderUploadDTO.setOuterPrepayAmountWithoutTax( uploadDTO.getOuterPrepayAmountWithoutTax() );
        msBizOrderUploadDTO.setInnerPrepayAmountWithTax( uploadDTO.getInnerPrepayAmountWithTax() );
        msBizOrderUploadDTO.setInnerPrepayAmountWithoutTax( uploadDTO.getInnerPrepayAmountWithoutTax() );
        msBizOrderUploadDTO.setReviewer( uploadDTO.getReviewer() );
        msBizOrderUploadDTO.setPayee( uploadDTO.getPayee() );
        msBizOrderUploadDTO.setIssuer( uploadDTO.getIssuer() );
        msBizOrderUploadDTO.setRemark( uploadDTO.getRemark() );
        msBizOrderUploadDTO.setOriginalInvoiceNo( uploadDTO.getOriginalInvoiceNo() );
        msBizOrderUploadDTO.setOriginalInvoiceCode( uploadDTO.getOriginalInvoiceCode() );
        msBizOrderUploadDTO.setOriginalDateIssued( uploadDTO.getOriginalDateIssued() );
        msBizOrderUploadDTO.setOriginalInvoiceType( uploadDTO.getOriginalInvoiceType() );
        msBizOrderUploadDTO.setRedLetterNumber( uploadDTO.getRedLetterNumber() );
        // Each nested helper returns null for a null part. An upload without business attributes,
        // extended attributes or details therefore produces a target with those set to null, not
        // empty objects.
        msBizOrderUploadDTO.setBusinessAttrs( businessAttrsToBusinessAttrs( uploadDTO.getBusinessAttrs() ) );
        msBizOrderUploadDTO.setExtendedAttrs( extendedAttrsToExtendedAttrs( uploadDTO.getExtendedAttrs() ) );
        // Detail order is kept: the helper walks the source list in sequence and appends each
        // converted item, so detail n of the upload is detail n of the result.
        msBizOrderUploadDTO.setDetails( bizOrderUploadDetailDTOListToMsBizOrderUploadDetailDTOList( uploadDTO.getDetails() ) );
        msBizOrderUploadDTO.setTaxInvoiceSource( uploadDTO.getTaxInvoiceSource() );
        msBizOrderUploadDTO.setReverseReason( uploadDTO.getReverseReason() );
        msBizOrderUploadDTO.setNonIssueFlag( uploadDTO.getNonIssueFlag() );
        msBizOrderUploadDTO.setNonIssueReason( uploadDTO.getNonIssueReason() );
        msBizOrderUploadDTO.setBuyerType( uploadDTO.getBuyerType() );
        msBizOrderUploadDTO.setCooperateFlag( uploadDTO.getCooperateFlag() );
        msBizOrderUploadDTO.setRelatedInvoices( relatedInvoiceDTOListToMsRelatedInvoiceDTOList( uploadDTO.getRelatedInvoices() ) );

        return msBizOrderUploadDTO;
    }

    /**
     * Converts one upload detail line; bizOrderUploadDetailDTOListToMsBizOrderUploadDetailDTOList
     * calls this for each element. Quantity, unit price, tax rate and every amount field are
     * copied unchanged. checkUnitPrice is carried alongside unitPrice without being compared to
     * it.
     */
    @Override
    public MsBizOrderUploadDetailDTO toMsBizOrderUploadDetailDTO(BizOrderUploadDetailDTO item) {
        if ( item == null ) {
            return null;
        }

        MsBizOrderUploadDetailDTO msBizOrderUploadDetailDTO = new MsBizOrderUploadDetailDTO();

        msBizOrderUploadDetailDTO.setBizOrderDetailNo( item.getBizOrderDetailNo() );
        msBizOrderUploadDetailDTO.setDetailCategory( item.getDetailCategory() );
        msBizOrderUploadDetailDTO.setItemCode( item.getItemCode() );
        msBizOrderUploadDetailDTO.setItemName( item.getItemName() );
        msBizOrderUploadDetailDTO.setItemShortName( item.getItemShortName() );
        msBizOrderUploadDetailDTO.setSpecifications( item.getSpecifications() );
        msBizOrderUploadDetailDTO.setUnit( item.getUnit() );
        msBizOrderUploadDetailDTO.setQuantity( item.getQuantity() );
        msBizOrderUploadDetailDTO.setUnitPrice( item.getUnitPrice() );
        msBizOrderUploadDetailDTO.setTaxRate( item.getTaxRate() );
        msBizOrderUploadDetailDTO.setCheckUnitPrice( item.getCheckUnitPrice() );
        msBizOrderUploadDetailDTO.setAmountWithTax( item.getAmountWithTax() );
        msBizOrderUploadDetailDTO.setAmountWithoutTax( item.getAmountWithoutTax() );
        msBizOrderUploadDetailDTO.setTaxAmount( item.getTaxAmount() );
        msBizOrderUploadDetailDTO.setDeduction( item.getDeduction() );
        msBizOrderUploadDetailDTO.setOuterDiscountWithTax( item.getOuterDiscountWithTax() );
        msBizOrderUploadDetailDTO.setOuterDiscountWithoutTax( item.getOuterDiscountWithoutTax() );
        msBizOrderUploadDetailDTO.setOuterDiscountTax( item.getOuterDiscountTax() );
        msBizOrderUploadDetailDTO.setInnerDiscountWithTax( item.getInnerDiscountWithTax() );
        msBizOrderUploadDetailDTO.setInnerDiscountWithoutTax( item.getInnerDiscountWithoutTax() );
        msBizOrderUploadDetailDTO.setInnerDiscountTax( item.getInnerDiscountTax() );
        msBizOrderUploadDetailDTO.setOuterPrepayAmountWithTax( item.getOuterPrepayAmountWithTax() );
        msBizOrderUploadDetailDTO.setOuterPrepayAmountWithoutTax( item.getOuterPrepayAmountWithoutTax() );
        msBizOrderUploadDetailDTO.setOuterPrepayAmountTax( item.getOuterPrepayAmountTax() );
        msBizOrderUploadDetailDTO.setInnerPrepayAmountWithTax( item.getInnerPrepayAmountWithTax() );
        msBizOrderUploadDetailDTO.setInnerPrepayAmountWithoutTax( item.getInnerPrepayAmountWithoutTax() );
        msBizOrderUploadDetailDTO.setInnerPrepayAmountTax( item.getInnerPrepayAmountTax() );
        msBizOrderUploadDetailDTO.setGoodsTaxNoVersion( item.getGoodsTaxNoVersion() );
        msBizOrderUploadDetailDTO.setGoodsTaxNo( item.getGoodsTaxNo() );
        msBizOrderUploadDetailDTO.setTaxConvertCode( item.getTaxConvertCode() );
        msBizOrderUploadDetailDTO.setTaxPre( item.getTaxPre() );
        msBizOrderUploadDetailDTO.setTaxPreCon( item.getTaxPreCon() );
        msBizOrderUploadDetailDTO.setZeroTax( item.getZeroTax() );
        msBizOrderUploadDetailDTO.setRemark( item.getRemark() );
        msBizOrderUploadDetailDTO.setItemTypeCode( item.getItemTypeCode() );
        // A detail's business attribute carries only origin across. Detail extended attributes use
        // their own twenty-slot helper, separate from the header's twenty-five slots.
        msBizOrderUploadDetailDTO.setBusinessAttrs( detailBusinessAttrToDetailBusinessAttr( item.getBusinessAttrs() ) );
        msBizOrderUploadDetailDTO.setExtendedAttrs( detailExtendedAttrsToDetailExtendedAttrs( item.getExtendedAttrs() ) );
        // Only the outer list is new. The maps inside it are the caller's own map objects, so a
        // later change to an entry in one of them is also visible through the result.
        List<Map<String, String>> list = item.getSpecialAdditions();
        if ( list != null ) {
            msBizOrderUploadDetailDTO.setSpecialAdditions( new ArrayList<Map<String, String>>( list ) );
        }

        return msBizOrderUploadDetailDTO;
    }

    /**
     * Converts one related invoice supplied with an upload or an invoice-link request.
     * Recognitions and invoice details go through element-wise list helpers, and the extended
     * attribute map is copied into a new HashMap.
     */
    @Override
    public MsRelatedInvoiceDTO toMsRelatedInvoiceDTO(BizOrderUploadDTO.RelatedInvoiceDTO relatedInvoice) {
        if ( relatedInvoice == null ) {
            return null;
        }

        MsRelatedInvoiceDTO msRelatedInvoiceDTO = new MsRelatedInvoiceDTO();

        msRelatedInvoiceDTO.setInvoiceCode( relatedInvoice.getInvoiceCode() );
        msRelatedInvoiceDTO.setInvoiceNo( relatedInvoice.getInvoiceNo() );
        msRelatedInvoiceDTO.setAllElectricInvoiceNo( relatedInvoice.getAllElectricInvoiceNo() );
        msRelatedInvoiceDTO.setDateIssued( relatedInvoice.getDateIssued() );
        msRelatedInvoiceDTO.setTaxInvoiceSource( relatedInvoice.getTaxInvoiceSource() );
        msRelatedInvoiceDTO.setInvoiceType( relatedInvoice.getInvoiceType() );
        msRelatedInvoiceDTO.setCheckCode( relatedInvoice.getCheckCode() );
        msRelatedInvoiceDTO.setCipherText( relatedInvoice.getCipherText() );
        msRelatedInvoiceDTO.setMachineCode( relatedInvoice.getMachineCode() );
        msRelatedInvoiceDTO.setSellerNo( relatedInvoice.getSellerNo() );
        msRelatedInvoiceDTO.setSellerName( relatedInvoice.getSellerName() );
        msRelatedInvoiceDTO.setSellerTaxNo( relatedInvoice.getSellerTaxNo() );
        msRelatedInvoiceDTO.setSellerTel( relatedInvoice.getSellerTel() );
        msRelatedInvoiceDTO.setSellerAddress( relatedInvoice.getSellerAddress() );
        msRelatedInvoiceDTO.setSellerBankAccount( relatedInvoice.getSellerBankAccount() );
        msRelatedInvoiceDTO.setSellerBankName( relatedInvoice.getSellerBankName() );
        msRelatedInvoiceDTO.setBuyerNo( relatedInvoice.getBuyerNo() );
        msRelatedInvoiceDTO.setBuyerName( relatedInvoice.getBuyerName() );
        msRelatedInvoiceDTO.setBuyerTaxNo( relatedInvoice.getBuyerTaxNo() );
        msRelatedInvoiceDTO.setBuyerTel( relatedInvoice.getBuyerTel() );
        msRelatedInvoiceDTO.setBuyerAddress( relatedInvoice.getBuyerAddress() );
        msRelatedInvoiceDTO.setBuyerBankAccount( relatedInvoice.getBuyerBankAccount() );
        msRelatedInvoiceDTO.setBuyerBankName( relatedInvoice.getBuyerBankName() );
        msRelatedInvoiceDTO.setAmountWithTax( relatedInvoice.getAmountWithTax() );
        msRelatedInvoiceDTO.setAmountWithoutTax( relatedInvoice.getAmountWithoutTax() );
        msRelatedInvoiceDTO.setTaxAmount( relatedInvoice.getTaxAmount() );
        msRelatedInvoiceDTO.setReviewer( relatedInvoice.getReviewer() );
        msRelatedInvoiceDTO.setPayee( relatedInvoice.getPayee() );
        msRelatedInvoiceDTO.setIssuer( relatedInvoice.getIssuer() );
        msRelatedInvoiceDTO.setRemark( relatedInvoice.getRemark() );
        msRelatedInvoiceDTO.setInvoiceSource( relatedInvoice.getInvoiceSource() );
        // Only the image URL and the sheet value are copied for each recognition.
        msRelatedInvoiceDTO.setRecognitions( invoiceRecognitionListToInvoiceRecognitionList( relatedInvoice.getRecognitions() ) );
        // A new HashMap with the same entries, so adding or removing keys on the source afterwards
        // does not change the result. A null map leaves the target's map unset rather than setting
        // an empty one.
        Map<String, String> map = relatedInvoice.getExtendedAttrs();
        if ( map != null ) {
            msRelatedInvoiceDTO.setExtendedAttrs( new HashMap<String, String>( map ) );
        }
        msRelatedInvoiceDTO.setInvoiceDetails( relatedInvoiceDetailDTOListToRelatedInvoiceDetailDTOList( relatedInvoice.getInvoiceDetails() ) );

        return msRelatedInvoiceDTO;
    }

    /**
     * Turns one stored order returned from the Ms side into the view object returned to open-API
     * callers. Business attributes are the only header value not copied directly: they go through
     * businessAttrsFieldLimit first. Details and related invoices are converted element by
     * element, so a view has as many of each as the source, in the same order.
     */
    @Override
    public BizOrderViewDTO toBizOrderViewDTO(MsBizOrderOpenDTO dto) {
        if ( dto == null ) {
            return null;
        }

        BizOrderViewDTO bizOrderViewDTO = new BizOrderViewDTO();

        // businessAttrsFieldLimit receives the source's business attributes, and its return value
        // is stored as is. What that method returns decides what callers see in this field.
        bizOrderViewDTO.setBusinessAttrs( businessAttrsFieldLimit( dto.getBusinessAttrs() ) );
        bizOrderViewDTO.setBizOrderId( dto.getBizOrderId() );
        bizOrderViewDTO.setChannel( dto.getChannel() );
        bizOrderViewDTO.setBizOrderNo( dto.getBizOrderNo() );
        bizOrderViewDTO.setAccountType( dto.getAccountType() );
        bizOrderViewDTO.setCustomerBizOrderCategory( dto.getCustomerBizOrderCategory() );
        bizOrderViewDTO.setSource( dto.getSource() );
        bizOrderViewDTO.setTaxInvoiceSource( dto.getTaxInvoiceSource() );
        bizOrderViewDTO.setInvoiceType( dto.getInvoiceType() );
        bizOrderViewDTO.setPricingMethod( dto.getPricingMethod() );
        bizOrderViewDTO.setSellerNo( dto.getSellerNo() );
        bizOrderViewDTO.setSellerName( dto.getSellerName() );
        bizOrderViewDTO.setSellerTaxNo( dto.getSellerTaxNo() );
        bizOrderViewDTO.setSellerTel( dto.getSellerTel() );
        bizOrderViewDTO.setSellerAddress( dto.getSellerAddress() );
        bizOrderViewDTO.setSellerBankAccount( dto.getSellerBankAccount() );
        bizOrderViewDTO.setSellerBankName( dto.getSellerBankName() );
        bizOrderViewDTO.setSellerGroupId( dto.getSellerGroupId() );
        bizOrderViewDTO.setSellerId( dto.getSellerId() );
        bizOrderViewDTO.setBuyerNo( dto.getBuyerNo() );
        bizOrderViewDTO.setBuyerName( dto.getBuyerName() );
        bizOrderViewDTO.setBuyerTaxNo( dto.getBuyerTaxNo() );
        bizOrderViewDTO.setBuyerTel( dto.getBuyerTel() );
        bizOrderViewDTO.setBuyerAddress( dto.getBuyerAddress() );
        bizOrderViewDTO.setBuyerBankAccount( dto.getBuyerBankAccount() );
        bizOrderViewDTO.setBuyerBankName( dto.getBuyerBankName() );
        bizOrderViewDTO.setBuyerGroupId( dto.getBuyerGroupId() );
        bizOrderViewDTO.setBuyerId( dto.getBuyerId() );
        bizOrderViewDTO.setAmountWithTax( dto.getAmountWithTax() );
        bizOrderViewDTO.setAmountWithoutTax( dto.getAmountWithoutTax() );
        bizOrderViewDTO.setTaxAmount( dto.getTaxAmount() );
        bizOrderViewDTO.setAlreadyMakeAmountWithTax( dto.getAlreadyMakeAmountWithTax() );
        bizOrderViewDTO.setAlreadyMakeAmountWithoutTax( dto.getAlreadyMakeAmountWithoutTax() );
        bizOrderViewDTO.setAlreadyMakeAmountTaxAmount( dto.getAlreadyMakeAmountTaxAmount() );
        bizOrderViewDTO.setModifyMark( dto.getModifyMark() );
        bizOrderViewDTO.setIssuedStatus( dto.getIssuedStatus() );
        bizOrderViewDTO.setOuterDiscountWithTax( dto.getOuterDiscountWithTax() );
        bizOrderViewDTO.setOuterDiscountWithoutTax( dto.getOuterDiscountWithoutTax() );
        bizOrderViewDTO.setInnerDiscountWithTax( dto.getInnerDiscountWithTax() );
        bizOrderViewDTO.setInnerDiscountWithoutTax( dto.getInnerDiscountWithoutTax() );
        bizOrderViewDTO.setOuterPrepayAmountWithTax( dto.getOuterPrepayAmountWithTax() );
        bizOrderViewDTO.setOuterPrepayAmountWithoutTax( dto.getOuterPrepayAmountWithoutTax() );
        bizOrderViewDTO.setInnerPrepayAmountWithTax( dto.getInnerPrepayAmountWithTax() );
        bizOrderViewDTO.setInnerPrepayAmountWithoutTax( dto.getInnerPrepayAmountWithoutTax() );
        bizOrderViewDTO.setReviewer( dto.getReviewer() );
        bizOrderViewDTO.setPayee( dto.getPayee() );
        bizOrderViewDTO.setIssuer( dto.getIssuer() );
        bizOrderViewDTO.setRemark( dto.getRemark() );
        bizOrderViewDTO.setOriginalInvoiceNo( dto.getOriginalInvoiceNo() );
        bizOrderViewDTO.setOriginalInvoiceCode( dto.getOriginalInvoiceCode() );
        bizOrderViewDTO.setOriginalInvoiceType( dto.getOriginalInvoiceType() );
        bizOrderViewDTO.setOriginalDateIssued( dto.getOriginalDateIssued() );
        bizOrderViewDTO.setRedLetterNumber( dto.getRedLetterNumber() );
        // Extended attributes arrive here as a map, not as the fixed ext slots used on upload.
        // They are copied into a new HashMap so the view does not share the source's map.
        Map<String, String> map1 = dto.getExtendedAttrs();
        if ( map1 != null ) {
            bizOrderViewDTO.setExtendedAttrs( new HashMap<String, String>( map1 ) );
        }
        bizOrderViewDTO.setStatus( dto.getStatus() );
        bizOrderViewDTO.setCooperateFlag( dto.getCooperateFlag() );
        bizOrderViewDTO.setRecognizeStatus( dto.getRecognizeStatus() );
        bizOrderViewDTO.setCheckStatus( dto.getCheckStatus() );
        bizOrderViewDTO.setAuthStatus( dto.getAuthStatus() );
        bizOrderViewDTO.setCreateTime( dto.getCreateTime() );
        bizOrderViewDTO.setCreateUser( dto.getCreateUser() );
        bizOrderViewDTO.setUpdateTime( dto.getUpdateTime() );
        bizOrderViewDTO.setUpdateUser( dto.getUpdateUser() );
        bizOrderViewDTO.setWaybillNumber( dto.getWaybillNumber() );
        // A null detail or related-invoice list on the source stays null on the view, while an
        // empty list becomes a new empty list.
        bizOrderViewDTO.setDetails( msBizOrderDetailOpenDTOListToBizOrderDetailViewDTOList( dto.getDetails() ) );
        bizOrderViewDTO.setRelatedInvoices( msRelatedInvoiceOpenDTOListToRelatedInvoiceViewDTOList( dto.getRelatedInvoices() ) );

        return bizOrderViewDTO;
    }

    /**
     * Maps a page or batch of orders one by one through toBizOrderViewDTO, into a list presized to
     * the input size. For three input orders where the second is null, the output has three
     * entries with null in the middle. A null input returns null, not an empty list.
     */
    @Override
    public List<BizOrderViewDTO> toBizOrderViewDTOList(List<MsBizOrderOpenDTO> dtoList) {
        if ( dtoList == null ) {
            return null;
        }

        List<BizOrderViewDTO> list = new ArrayList<BizOrderViewDTO>( dtoList.size() );
        for ( MsBizOrderOpenDTO msBizOrderOpenDTO : dtoList ) {
            list.add( toBizOrderViewDTO( msBizOrderOpenDTO ) );
        }

        return list;
    }

    /**
     * Converts one stored detail line for the view;
     * msBizOrderDetailOpenDTOListToBizOrderDetailViewDTOList calls this for each detail of an
     * order. Besides the plain copies, it duplicates both attribute maps, so the view owns its own
     * maps while the string values inside are shared.
     */
    @Override
    public BizOrderDetailViewDTO toBizOrderDetailViewDTO(MsBizOrderDetailOpenDTO dto) {
        if ( dto == null ) {
            return null;
        }

        BizOrderDetailViewDTO bizOrderDetailViewDTO = new BizOrderDetailViewDTO();

        bizOrderDetailViewDTO.setBizOrderDetailId( dto.getBizOrderDetailId() );
        bizOrderDetailViewDTO.setBizOrderDetailNo( dto.getBizOrderDetailNo() );
        bizOrderDetailViewDTO.setBizOrderNo( dto.getBizOrderNo() );
        bizOrderDetailViewDTO.setDetailCategory( dto.getDetailCategory() );
        bizOrderDetailViewDTO.setUnitPriceWithTax( dto.getUnitPriceWithTax() );
        bizOrderDetailViewDTO.setUnitPrice( dto.getUnitPrice() );
        bizOrderDetailViewDTO.setQuantity( dto.getQuantity() );
        bizOrderDetailViewDTO.setAmountWithTax( dto.getAmountWithTax() );
        bizOrderDetailViewDTO.setAmountWithoutTax( dto.getAmountWithoutTax() );
        bizOrderDetailViewDTO.setTaxAmount( dto.getTaxAmount() );
        bizOrderDetailViewDTO.setTaxRate( dto.getTaxRate() );
        bizOrderDetailViewDTO.setAlreadyAmountWithTax( dto.getAlreadyAmountWithTax() );
        bizOrderDetailViewDTO.setAlreadyAmountWithoutTax( dto.getAlreadyAmountWithoutTax() );
        bizOrderDetailViewDTO.setAlreadyTaxAmount( dto.getAlreadyTaxAmount() );
        bizOrderDetailViewDTO.setAbandonFreezeAmountWithTax( dto.getAbandonFreezeAmountWithTax() );
        bizOrderDetailViewDTO.setAbandonFreezeAmountWithoutTax( dto.getAbandonFreezeAmountWithoutTax() );
        bizOrderDetailViewDTO.setAbandonFreezeAmountTaxAmount( dto.getAbandonFreezeAmountTaxAmount() );
        // Deductions and the already-issued and abandon-freeze amounts are copied as they are. No
        // remaining or derived amount is computed from them here.
        bizOrderDetailViewDTO.setDeductions( dto.getDeductions() );
        bizOrderDetailViewDTO.setItemCode( dto.getItemCode() );
        bizOrderDetailViewDTO.setItemName( dto.getItemName() );
        bizOrderDetailViewDTO.setSpecifications( dto.getSpecifications() );
        bizOrderDetailViewDTO.setUnit( dto.getUnit() );
        bizOrderDetailViewDTO.setItemShortName( dto.getItemShortName() );
        bizOrderDetailViewDTO.setOuterDiscountWithoutTax( dto.getOuterDiscountWithoutTax() );
        bizOrderDetailViewDTO.setOuterDiscountTax( dto.getOuterDiscountTax() );
        bizOrderDetailViewDTO.setOuterDiscountWithTax( dto.getOuterDiscountWithTax() );
        bizOrderDetailViewDTO.setInnerDiscountWithTax( dto.getInnerDiscountWithTax() );
        bizOrderDetailViewDTO.setInnerDiscountWithoutTax( dto.getInnerDiscountWithoutTax() );
        bizOrderDetailViewDTO.setInnerDiscountTax( dto.getInnerDiscountTax() );
        bizOrderDetailViewDTO.setOuterPrepayAmountWithTax( dto.getOuterPrepayAmountWithTax() );
        bizOrderDetailViewDTO.setOuterPrepayAmountWithoutTax( dto.getOuterPrepayAmountWithoutTax() );
        bizOrderDetailViewDTO.setOuterPrepayAmountTax( dto.getOuterPrepayAmountTax() );
        bizOrderDetailViewDTO.setInnerPrepayAmountWithTax( dto.getInnerPrepayAmountWithTax() );
        bizOrderDetailViewDTO.setInnerPrepayAmountWithoutTax( dto.getInnerPrepayAmountWithoutTax() );
        bizOrderDetailViewDTO.setInnerPrepayAmountTax( dto.getInnerPrepayAmountTax() );
        // The goods number version is read from getGoodsNoVer here, while the upload detail uses
        // getGoodsTaxNoVersion. Each direction uses its own type's accessor name.
        bizOrderDetailViewDTO.setGoodsNoVer( dto.getGoodsNoVer() );
        bizOrderDetailViewDTO.setGoodsTaxNo( dto.getGoodsTaxNo() );
        bizOrderDetailViewDTO.setTaxConvertCode( dto.getTaxConvertCode() );
        bizOrderDetailViewDTO.setTaxPre( dto.getTaxPre() );
        bizOrderDetailViewDTO.setTaxPreCon( dto.getTaxPreCon() );
        bizOrderDetailViewDTO.setZeroTax( dto.getZeroTax() );
        bizOrderDetailViewDTO.setCreateTime( dto.getCreateTime() );
        bizOrderDetailViewDTO.setCreateUser( dto.getCreateUser() );
        bizOrderDetailViewDTO.setUpdateTime( dto.getUpdateTime() );
        bizOrderDetailViewDTO.setUpdateUser( dto.getUpdateUser() );
        bizOrderDetailViewDTO.setStatus( dto.getStatus() );
        // The two maps are null-checked separately. A detail can have business attributes but no
        // extended attributes, and the missing map stays unset.
        Map<String, String> map = dto.getDetailBusinessAttrs();
        if ( map != null ) {
            bizOrderDetailViewDTO.setDetailBusinessAttrs( new HashMap<String, String>( map ) );
        }
        Map<String, String> map1 = dto.getDetailExtendedAttrs();
        if ( map1 != null ) {
            bizOrderDetailViewDTO.setDetailExtendedAttrs( new HashMap<String, String>( map1 ) );
        }

        return bizOrderDetailViewDTO;
    }

    /**
     * Builds the outgoing batch query through MsBatchQueryDTO's builder. Conditions go through
     * toFieldCondition and sorts through toFieldSort, one element at a time. Every field name in
     * the query therefore passes through BizOrderUtils.fieldTransform, and every condition through
     * updateFieldCondition. The page is copied into a new Page, and isIgnoreOrgId is passed on
     * unchanged. If conditions, page or sorts are null, that part comes back null from its helper.
     */
    @Override
    public MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO request) {
        if ( request == null ) {
            return null;
        }

        MsBatchQueryDTO.MsBatchQueryDTOBuilder msBatchQueryDTO = MsBatchQueryDTO.builder();

        // The helper keeps the caller's condition order and count, including null conditions,
        // which become null entries.
        msBatchQueryDTO.conditions( whereConditionListToFieldConditionList( request.getConditions() ) );
        msBatchQueryDTO.page( pageToPage( request.getPage() ) );
        msBatchQueryDTO.sorts( sortListToFieldSortList( request.getSorts() ) );
        msBatchQueryDTO.isIgnoreOrgId( request.getIsIgnoreOrgId() );

        return msBatchQueryDTO.build();
    }

    /**
     * Converts one sort entry. The direction comes from the source's value property, and the field
     * name goes through BizOrderUtils.fieldTransform, the same transform applied to condition
     * fields, so sort and filter names follow one rule. sortListToFieldSortList calls this for
     * each sort.
     */
    @Override
    public MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort) {
        if ( sort == null ) {
            return null;
        }

        MsBatchQueryDTO.FieldSort fieldSort = new MsBatchQueryDTO.FieldSort();

        // The source property is named value while the target's is order; the direction value
        // itself is copied unchanged.
        fieldSort.setOrder( sort.getValue() );
        fieldSort.setField( BizOrderUtils.fieldTransform( sort.getField() ) );

        return fieldSort;
    }

    /**
     * Links invoices to one order by number. The invoice list goes through the same helper as an
     * upload's related invoices, so both paths produce identical MsRelatedInvoiceDTO objects for
     * identical input.
     */
    @Override
    public MsBizOrderRelatedInvoiceRequest toMsBizOrderRelatedInvoiceRequest(BizOrderRelatedInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }

        MsBizOrderRelatedInvoiceRequest msBizOrderRelatedInvoiceRequest = new MsBizOrderRelatedInvoiceRequest();

        msBizOrderRelatedInvoiceRequest.setBizOrderNo( request.getBizOrderNo() );
        msBizOrderRelatedInvoiceRequest.setRelatedInvoices( relatedInvoiceDTOListToMsRelatedInvoiceDTOList( request.getRelatedInvoices() ) );

        return msBizOrderRelatedInvoiceRequest;
    }

    /**
     * The field is renamed on the way: the source's bizOrderUpdateData list becomes the target's
     * bizOrderUpdateDTOList. Each entry carries an order number with two invoice lists, one to
     * relate and one to detach, both converted by the same short-invoice helper. Operator and
     * operation time are copied once for the whole request.
     */
    @Override
    public MsBizOrderUpdateRelatedInvoiceRequest toMsBizOrderUpdateRelatedInvoiceRequest(BizOrderUpdateRelatedInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }

        MsBizOrderUpdateRelatedInvoiceRequest msBizOrderUpdateRelatedInvoiceRequest = new MsBizOrderUpdateRelatedInvoiceRequest();

        msBizOrderUpdateRelatedInvoiceRequest.setBizOrderUpdateDTOList( bizOrderUpdateDTOListToBizOrderUpdateDTOList( request.getBizOrderUpdateData() ) );
        msBizOrderUpdateRelatedInvoiceRequest.setOperator( request.getOperator() );
        msBizOrderUpdateRelatedInvoiceRequest.setOperationTime( request.getOperationTime() );

        return msBizOrderUpdateRelatedInvoiceRequest;
    }

    /**
     * The original order number is copied as is. The new order is mapped to its number and a copy
     * of its extended attribute map by bizOrderReplaceDTOToMsBizOrderReplaceDTO.
     */
    @Override
    public MsBizOrderReplaceRequest toMsBizOrderReplaceRequest(BizOrderReplaceRequest request) {
        if ( request == null ) {
            return null;
        }

        MsBizOrderReplaceRequest msBizOrderReplaceRequest = new MsBizOrderReplaceRequest();

        msBizOrderReplaceRequest.setOriginalBizOrderNo( request.getOriginalBizOrderNo() );
        // A null new order yields a null newBizOrder rather than an empty object.
        msBizOrderReplaceRequest.setNewBizOrder( bizOrderReplaceDTOToMsBizOrderReplaceDTO( request.getNewBizOrder() ) );

        return msBizOrderReplaceRequest;
    }

    /**
     * Copies the risk-marking values one to one with no defaults filled in, so a missing exception
     * time is passed on as null.
     */
    @Override
    public MsBizOrderMarkRiskRequest toMsBizOrderMarkRiskRequest(BizOrderMarkRiskRequest request) {
        if ( request == null ) {
            return null;
        }

        MsBizOrderMarkRiskRequest msBizOrderMarkRiskRequest = new MsBizOrderMarkRiskRequest();

        msBizOrderMarkRiskRequest.setBizOrderNo( request.getBizOrderNo() );
        msBizOrderMarkRiskRequest.setExceptionType( request.getExceptionType() );
        msBizOrderMarkRiskRequest.setExceptionRemark( request.getExceptionRemark() );
        msBizOrderMarkRiskRequest.setExceptionSubmitUserName( request.getExceptionSubmitUserName() );
        msBizOrderMarkRiskRequest.setExceptionTime( request.getExceptionTime() );

        return msBizOrderMarkRiskRequest;
    }

    /**
     * Converts a red-letter record from the Ms side for return to callers. Every value, amounts
     * and statuses included, is copied by reference with no lookup or reformatting.
     */
    @Override
    public RedLetterDTO toRedLetterDTO(MsRedLetterDTO msRedLetterDTO) {
        if ( msRedLetterDTO == null ) {
            return null;
        }

        RedLetterDTO redLetterDTO = new RedLetterDTO();

        redLetterDTO.setOriginalAllElectricInvoiceNo( msRedLetterDTO.getOriginalAllElectricInvoiceNo() );
        redLetterDTO.setOriginalInvoiceNo( msRedLetterDTO.getOriginalInvoiceNo() );
        redLetterDTO.setOriginalInvoiceCode( msRedLetterDTO.getOriginalInvoiceCode() );
        redLetterDTO.setBuyerName( msRedLetterDTO.getBuyerName() );
        redLetterDTO.setBuyerTaxNo( msRedLetterDTO.getBuyerTaxNo() );
        redLetterDTO.setSellerName( msRedLetterDTO.getSellerName() );
        redLetterDTO.setSellerTaxNo( msRedLetterDTO.getSellerTaxNo() );
        redLetterDTO.setRedLetterNumber( msRedLetterDTO.getRedLetterNumber() );
        redLetterDTO.setCreateTime( msRedLetterDTO.getCreateTime() );
        redLetterDTO.setUpdateTime( msRedLetterDTO.getUpdateTime() );
        redLetterDTO.setOriginalInvoiceType( msRedLetterDTO.getOriginalInvoiceType() );
        redLetterDTO.setGroup( msRedLetterDTO.getGroup() );
        redLetterDTO.setApplyStatus( msRedLetterDTO.getApplyStatus() );
        redLetterDTO.setRedLetterReason( msRedLetterDTO.getRedLetterReason() );
        redLetterDTO.setApplyReason( msRedLetterDTO.getApplyReason() );
        redLetterDTO.setBusinessNo( msRedLetterDTO.getBusinessNo() );
        redLetterDTO.setApplyDate( msRedLetterDTO.getApplyDate() );
        redLetterDTO.setPricingMethod( msRedLetterDTO.getPricingMethod() );
        redLetterDTO.setTaxAmount( msRedLetterDTO.getTaxAmount() );
        redLetterDTO.setAmountWithTax( msRedLetterDTO.getAmountWithTax() );
        redLetterDTO.setAmountWithoutTax( msRedLetterDTO.getAmountWithoutTax() );
        redLetterDTO.setAccountType( msRedLetterDTO.getAccountType() );
        redLetterDTO.setClaimStatus( msRedLetterDTO.getClaimStatus() );
        redLetterDTO.setAuthStatus( msRedLetterDTO.getAuthStatus() );

        return redLetterDTO;
    }

    /**
     * Carries a red-letter number, group and email for a claim. The values are passed through
     * without any check, so an empty email reaches the Ms request unchanged.
     */
    @Override
    public MsClaimRequest toMsClaimRequest(ClaimRequest request) {
        if ( request == null ) {
            return null;
        }

        MsClaimRequest msClaimRequest = new MsClaimRequest();

        msClaimRequest.setRedLetterNumber( request.getRedLetterNumber() );
        msClaimRequest.setGroup( request.getGroup() );
        msClaimRequest.setEmail( request.getEmail() );

        return msClaimRequest;
    }

    /**
     * Copies the upload's business attributes (receiver contact, addressee location, logistics
     * remark, audit status and need-auth flag) into the Ms nested type. Only toMsBizOrderUploadDTO
     * calls this.
     */
    protected MsBizOrderUploadDTO.BusinessAttrs businessAttrsToBusinessAttrs(BizOrderUploadDTO.BusinessAttrs businessAttrs) {
        if ( businessAttrs == null ) {
            return null;
        }

        MsBizOrderUploadDTO.BusinessAttrs businessAttrs1 = new MsBizOrderUploadDTO.BusinessAttrs();

        businessAttrs1.setReceiverEmail( businessAttrs.getReceiverEmail() );
        businessAttrs1.setReceiverTel( businessAttrs.getReceiverTel() );
        businessAttrs1.setUsingStatus( businessAttrs.getUsingStatus() );
        businessAttrs1.setAddressee( businessAttrs.getAddressee() );
        businessAttrs1.setAddresseePhone( businessAttrs.getAddresseePhone() );
        businessAttrs1.setAddresseeProvince( businessAttrs.getAddresseeProvince() );
        businessAttrs1.setAddresseeCity( businessAttrs.getAddresseeCity() );
        businessAttrs1.setAddresseeCounty( businessAttrs.getAddresseeCounty() );
        businessAttrs1.setAddresseeDirection( businessAttrs.getAddresseeDirection() );
        businessAttrs1.setLogisticsRemark( businessAttrs.getLogisticsRemark() );
        businessAttrs1.setAuditStatus( businessAttrs.getAuditStatus() );
        businessAttrs1.setIsNeedAuth( businessAttrs.getIsNeedAuth() );

        return businessAttrs1;
    }

    /**
     * Copies the twenty-five numbered ext slots one to one, slot n to slot n. The view side
     * instead returns extended attributes as a map.
     */
    protected MsBizOrderUploadDTO.ExtendedAttrs extendedAttrsToExtendedAttrs(ExtendedAttrs extendedAttrs) {
        if ( extendedAttrs == null ) {
            return null;
        }

        MsBizOrderUploadDTO.ExtendedAttrs extendedAttrs1 = new MsBizOrderUploadDTO.ExtendedAttrs();

        extendedAttrs1.setExt1( extendedAttrs.getExt1() );
        extendedAttrs1.setExt2( extendedAttrs.getExt2() );
        extendedAttrs1.setExt3( extendedAttrs.getExt3() );
        extendedAttrs1.setExt4( extendedAttrs.getExt4() );
        extendedAttrs1.setExt5( extendedAttrs.getExt5() );
        extendedAttrs1.setExt6( extendedAttrs.getExt6() );
        extendedAttrs1.setExt7( extendedAttrs.getExt7() );
        extendedAttrs1.setExt8( extendedAttrs.getExt8() );
        extendedAttrs1.setExt9( extendedAttrs.getExt9() );
        extendedAttrs1.setExt10( extendedAttrs.getExt10() );
        extendedAttrs1.setExt11( extendedAttrs.getExt11() );
        extendedAttrs1.setExt12( extendedAttrs.getExt12() );
        extendedAttrs1.setExt13( extendedAttrs.getExt13() );
        extendedAttrs1.setExt14( extendedAttrs.getExt14() );
        extendedAttrs1.setExt15( extendedAttrs.getExt15() );
        extendedAttrs1.setExt16( extendedAttrs.getExt16() );
        extendedAttrs1.setExt17( extendedAttrs.getExt17() );
        extendedAttrs1.setExt18( extendedAttrs.getExt18() );
        extendedAttrs1.setExt19( extendedAttrs.getExt19() );
        extendedAttrs1.setExt20( extendedAttrs.getExt20() );
        extendedAttrs1.setExt21( extendedAttrs.getExt21() );
        extendedAttrs1.setExt22( extendedAttrs.getExt22() );
        extendedAttrs1.setExt23( extendedAttrs.getExt23() );
        extendedAttrs1.setExt24( extendedAttrs.getExt24() );
        extendedAttrs1.setExt25( extendedAttrs.getExt25() );

        return extendedAttrs1;
    }

    /**
     * Converts the upload's detail list element by element through toMsBizOrderUploadDetailDTO, so
     * any change to that method affects every detail of every upload. The new list is presized to
     * the source size and keeps order; for example, [d1, null, d2] becomes [m1, null, m2].
     */
    protected List<MsBizOrderUploadDetailDTO> bizOrderUploadDetailDTOListToMsBizOrderUploadDetailDTOList(List<BizOrderUploadDetailDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsBizOrderUploadDetailDTO> list1 = new ArrayList<MsBizOrderUploadDetailDTO>( list.size() );
        for ( BizOrderUploadDetailDTO bizOrderUploadDetailDTO : list ) {
            list1.add( toMsBizOrderUploadDetailDTO( bizOrderUploadDetailDTO ) );
        }

        return list1;
    }

    /**
     * Shared by toMsBizOrderUploadDTO and toMsBizOrderRelatedInvoiceRequest. Each invoice goes
     * through toMsRelatedInvoiceDTO, and order and null entries are kept.
     */
    protected List<MsRelatedInvoiceDTO> relatedInvoiceDTOListToMsRelatedInvoiceDTOList(List<BizOrderUploadDTO.RelatedInvoiceDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsRelatedInvoiceDTO> list1 = new ArrayList<MsRelatedInvoiceDTO>( list.size() );
        for ( BizOrderUploadDTO.RelatedInvoiceDTO relatedInvoiceDTO : list ) {
            list1.add( toMsRelatedInvoiceDTO( relatedInvoiceDTO ) );
        }

        return list1;
    }

    /**
     * Only origin is carried across for a detail's business attribute; a null source returns null.
     */
    protected MsBizOrderUploadDetailDTO.DetailBusinessAttr detailBusinessAttrToDetailBusinessAttr(BizOrderUploadDetailDTO.DetailBusinessAttr detailBusinessAttr) {
        if ( detailBusinessAttr == null ) {
            return null;
        }

        MsBizOrderUploadDetailDTO.DetailBusinessAttr detailBusinessAttr1 = new MsBizOrderUploadDetailDTO.DetailBusinessAttr();

        detailBusinessAttr1.setOrigin( detailBusinessAttr.getOrigin() );

        return detailBusinessAttr1;
    }

    /**
     * Copies the twenty detail-level ext slots one to one. This type is separate from the header's
     * twenty-five slots, and each setter is listed here, so a new slot needs its own line in this
     * method.
     */
    protected MsBizOrderUploadDetailDTO.DetailExtendedAttrs detailExtendedAttrsToDetailExtendedAttrs(BizOrderUploadDetailDTO.DetailExtendedAttrs detailExtendedAttrs) {
        if ( detailExtendedAttrs == null ) {
            return null;
        }

        MsBizOrderUploadDetailDTO.DetailExtendedAttrs detailExtendedAttrs1 = new MsBizOrderUploadDetailDTO.DetailExtendedAttrs();

        detailExtendedAttrs1.setExt1( detailExtendedAttrs.getExt1() );
        detailExtendedAttrs1.setExt2( detailExtendedAttrs.getExt2() );
        detailExtendedAttrs1.setExt3( detailExtendedAttrs.getExt3() );
        detailExtendedAttrs1.setExt4( detailExtendedAttrs.getExt4() );
        detailExtendedAttrs1.setExt5( detailExtendedAttrs.getExt5() );
        detailExtendedAttrs1.setExt6( detailExtendedAttrs.getExt6() );
        detailExtendedAttrs1.setExt7( detailExtendedAttrs.getExt7() );
        detailExtendedAttrs1.setExt8( detailExtendedAttrs.getExt8() );
        detailExtendedAttrs1.setExt9( detailExtendedAttrs.getExt9() );
        detailExtendedAttrs1.setExt10( detailExtendedAttrs.getExt10() );
        detailExtendedAttrs1.setExt11( detailExtendedAttrs.getExt11() );
        detailExtendedAttrs1.setExt12( detailExtendedAttrs.getExt12() );
        detailExtendedAttrs1.setExt13( detailExtendedAttrs.getExt13() );
        detailExtendedAttrs1.setExt14( detailExtendedAttrs.getExt14() );
        detailExtendedAttrs1.setExt15( detailExtendedAttrs.getExt15() );
        detailExtendedAttrs1.setExt16( detailExtendedAttrs.getExt16() );
        detailExtendedAttrs1.setExt17( detailExtendedAttrs.getExt17() );
        detailExtendedAttrs1.setExt18( detailExtendedAttrs.getExt18() );
        detailExtendedAttrs1.setExt19( detailExtendedAttrs.getExt19() );
        detailExtendedAttrs1.setExt20( detailExtendedAttrs.getExt20() );

        return detailExtendedAttrs1;
    }

    /**
     * Copies only the image URL and the sheet value of one recognition attached to an inbound
     * related invoice.
     */
    protected MsRelatedInvoiceDTO.InvoiceRecognition invoiceRecognitionToInvoiceRecognition(BizOrderUploadDTO.RelatedInvoiceDTO.InvoiceRecognition invoiceRecognition) {
        if ( invoiceRecognition == null ) {
            return null;
        }

        MsRelatedInvoiceDTO.InvoiceRecognition invoiceRecognition1 = new MsRelatedInvoiceDTO.InvoiceRecognition();

        invoiceRecognition1.setInvoiceImageUrl( invoiceRecognition.getInvoiceImageUrl() );
        invoiceRecognition1.setInvoiceSheet( invoiceRecognition.getInvoiceSheet() );

        return invoiceRecognition1;
    }

    /**
     * Element-wise copy of the recognition list, keeping order and null entries; a null list
     * returns null.
     */
    protected List<MsRelatedInvoiceDTO.InvoiceRecognition> invoiceRecognitionListToInvoiceRecognitionList(List<BizOrderUploadDTO.RelatedInvoiceDTO.InvoiceRecognition> list) {
        if ( list == null ) {
            return null;
        }

        List<MsRelatedInvoiceDTO.InvoiceRecognition> list1 = new ArrayList<MsRelatedInvoiceDTO.InvoiceRecognition>( list.size() );
        for ( BizOrderUploadDTO.RelatedInvoiceDTO.InvoiceRecognition invoiceRecognition : list ) {
            list1.add( invoiceRecognitionToInvoiceRecognition( invoiceRecognition ) );
        }

        return list1;
    }

    /**
     * Copies one line of a related invoice: item data, quantity, price, amounts, rate, deduction
     * and the three tax preference values. No total is recomputed from quantity and price.
     */
    protected MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO relatedInvoiceDetailDTOToRelatedInvoiceDetailDTO(BizOrderUploadDTO.RelatedInvoiceDTO.RelatedInvoiceDetailDTO relatedInvoiceDetailDTO) {
        if ( relatedInvoiceDetailDTO == null ) {
            return null;
        }

        MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO relatedInvoiceDetailDTO1 = new MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO();

        relatedInvoiceDetailDTO1.setItemCode( relatedInvoiceDetailDTO.getItemCode() );
        relatedInvoiceDetailDTO1.setItemName( relatedInvoiceDetailDTO.getItemName() );
        relatedInvoiceDetailDTO1.setSpecifications( relatedInvoiceDetailDTO.getSpecifications() );
        relatedInvoiceDetailDTO1.setUnit( relatedInvoiceDetailDTO.getUnit() );
        relatedInvoiceDetailDTO1.setQuantity( relatedInvoiceDetailDTO.getQuantity() );
        relatedInvoiceDetailDTO1.setUnitPrice( relatedInvoiceDetailDTO.getUnitPrice() );
        relatedInvoiceDetailDTO1.setAmountWithTax( relatedInvoiceDetailDTO.getAmountWithTax() );
        relatedInvoiceDetailDTO1.setAmountWithoutTax( relatedInvoiceDetailDTO.getAmountWithoutTax() );
        relatedInvoiceDetailDTO1.setTaxAmount( relatedInvoiceDetailDTO.getTaxAmount() );
        relatedInvoiceDetailDTO1.setTaxRate( relatedInvoiceDetailDTO.getTaxRate() );
        relatedInvoiceDetailDTO1.setDeduction( relatedInvoiceDetailDTO.getDeduction() );
        relatedInvoiceDetailDTO1.setTaxPre( relatedInvoiceDetailDTO.getTaxPre() );
        relatedInvoiceDetailDTO1.setTaxPreCon( relatedInvoiceDetailDTO.getTaxPreCon() );
        relatedInvoiceDetailDTO1.setZeroTax( relatedInvoiceDetailDTO.getZeroTax() );

        return relatedInvoiceDetailDTO1;
    }

    /**
     * Walks the invoice detail list in order and converts each line, so line count and position
     * match the source.
     */
    protected List<MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO> relatedInvoiceDetailDTOListToRelatedInvoiceDetailDTOList(List<BizOrderUploadDTO.RelatedInvoiceDTO.RelatedInvoiceDetailDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO> list1 = new ArrayList<MsRelatedInvoiceDTO.RelatedInvoiceDetailDTO>( list.size() );
        for ( BizOrderUploadDTO.RelatedInvoiceDTO.RelatedInvoiceDetailDTO relatedInvoiceDetailDTO : list ) {
            list1.add( relatedInvoiceDetailDTOToRelatedInvoiceDetailDTO( relatedInvoiceDetailDTO ) );
        }

        return list1;
    }

    /**
     * Used by toBizOrderViewDTO to convert an order's details through toBizOrderDetailViewDTO,
     * keeping order and null entries.
     */
    protected List<BizOrderDetailViewDTO> msBizOrderDetailOpenDTOListToBizOrderDetailViewDTOList(List<MsBizOrderDetailOpenDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<BizOrderDetailViewDTO> list1 = new ArrayList<BizOrderDetailViewDTO>( list.size() );
        for ( MsBizOrderDetailOpenDTO msBizOrderDetailOpenDTO : list ) {
            list1.add( toBizOrderDetailViewDTO( msBizOrderDetailOpenDTO ) );
        }

        return list1;
    }

    /**
     * Converts one recognition record of a returned related invoice. Unlike the inbound
     * recognition, it carries recognition status, user and time, and file type, suffix and origin
     * as well as image URL and sheet.
     */
    protected BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO msInvoiceRecognitionOpenDTOToInvoiceRecognitionViewDTO(MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO.MsInvoiceRecognitionOpenDTO msInvoiceRecognitionOpenDTO) {
        if ( msInvoiceRecognitionOpenDTO == null ) {
            return null;
        }

        BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO invoiceRecognitionViewDTO = new BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO();

        invoiceRecognitionViewDTO.setRecognizeStatus( msInvoiceRecognitionOpenDTO.getRecognizeStatus() );
        invoiceRecognitionViewDTO.setRecognizeUserName( msInvoiceRecognitionOpenDTO.getRecognizeUserName() );
        invoiceRecognitionViewDTO.setInvoiceImageUrl( msInvoiceRecognitionOpenDTO.getInvoiceImageUrl() );
        invoiceRecognitionViewDTO.setRecognizeTime( msInvoiceRecognitionOpenDTO.getRecognizeTime() );
        invoiceRecognitionViewDTO.setInvoiceSheet( msInvoiceRecognitionOpenDTO.getInvoiceSheet() );
        invoiceRecognitionViewDTO.setFileType( msInvoiceRecognitionOpenDTO.getFileType() );
        invoiceRecognitionViewDTO.setFileSuffix( msInvoiceRecognitionOpenDTO.getFileSuffix() );
        invoiceRecognitionViewDTO.setFileOrigin( msInvoiceRecognitionOpenDTO.getFileOrigin() );

        return invoiceRecognitionViewDTO;
    }

    /**
     * Used for each returned related invoice's recognitions; a null list returns null and order is
     * kept.
     */
    protected List<BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO> msInvoiceRecognitionOpenDTOListToInvoiceRecognitionViewDTOList(List<MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO.MsInvoiceRecognitionOpenDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO> list1 = new ArrayList<BizOrderViewDTO.RelatedInvoiceViewDTO.InvoiceRecognitionViewDTO>( list.size() );
        for ( MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO.MsInvoiceRecognitionOpenDTO msInvoiceRecognitionOpenDTO : list ) {
            list1.add( msInvoiceRecognitionOpenDTOToInvoiceRecognitionViewDTO( msInvoiceRecognitionOpenDTO ) );
        }

        return list1;
    }

    /**
     * Converts one related invoice of a returned order to its view form. Verification,
     * authentication, match, sign-for, charge-up, turn-out, audit and agent-issued values are
     * copied unchanged. Seller and buyer address-tel and bank info are single fields here, copied
     * as they are.
     */
    protected BizOrderViewDTO.RelatedInvoiceViewDTO msRelatedInvoiceOpenDTOToRelatedInvoiceViewDTO(MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO msRelatedInvoiceOpenDTO) {
        if ( msRelatedInvoiceOpenDTO == null ) {
            return null;
        }

        BizOrderViewDTO.RelatedInvoiceViewDTO relatedInvoiceViewDTO = new BizOrderViewDTO.RelatedInvoiceViewDTO();

        relatedInvoiceViewDTO.setId( msRelatedInvoiceOpenDTO.getId() );
        relatedInvoiceViewDTO.setBizOrderNo( msRelatedInvoiceOpenDTO.getBizOrderNo() );
        relatedInvoiceViewDTO.setInvoiceCode( msRelatedInvoiceOpenDTO.getInvoiceCode() );
        relatedInvoiceViewDTO.setInvoiceNo( msRelatedInvoiceOpenDTO.getInvoiceNo() );
        relatedInvoiceViewDTO.setAllElectricInvoiceNo( msRelatedInvoiceOpenDTO.getAllElectricInvoiceNo() );
        relatedInvoiceViewDTO.setDateIssued( msRelatedInvoiceOpenDTO.getDateIssued() );
        relatedInvoiceViewDTO.setImageId( msRelatedInvoiceOpenDTO.getImageId() );
        relatedInvoiceViewDTO.setInvoiceColor( msRelatedInvoiceOpenDTO.getInvoiceColor() );
        relatedInvoiceViewDTO.setInvoiceKind( msRelatedInvoiceOpenDTO.getInvoiceKind() );
        relatedInvoiceViewDTO.setCheckCode( msRelatedInvoiceOpenDTO.getCheckCode() );
        relatedInvoiceViewDTO.setCipherText( msRelatedInvoiceOpenDTO.getCipherText() );
        relatedInvoiceViewDTO.setMachineCode( msRelatedInvoiceOpenDTO.getMachineCode() );
        relatedInvoiceViewDTO.setSellerName( msRelatedInvoiceOpenDTO.getSellerName() );
        relatedInvoiceViewDTO.setSellerTaxNo( msRelatedInvoiceOpenDTO.getSellerTaxNo() );
        relatedInvoiceViewDTO.setSellerAddressTel( msRelatedInvoiceOpenDTO.getSellerAddressTel() );
        relatedInvoiceViewDTO.setSellerBankInfo( msRelatedInvoiceOpenDTO.getSellerBankInfo() );
        relatedInvoiceViewDTO.setBuyerName( msRelatedInvoiceOpenDTO.getBuyerName() );
        relatedInvoiceViewDTO.setBuyerTaxNo( msRelatedInvoiceOpenDTO.getBuyerTaxNo() );
        relatedInvoiceViewDTO.setBuyerAddressTel( msRelatedInvoiceOpenDTO.getBuyerAddressTel() );
        relatedInvoiceViewDTO.setBuyerBankInfo( msRelatedInvoiceOpenDTO.getBuyerBankInfo() );
        relatedInvoiceViewDTO.setAmountWithTax( msRelatedInvoiceOpenDTO.getAmountWithTax() );
        relatedInvoiceViewDTO.setAmountWithoutTax( msRelatedInvoiceOpenDTO.getAmountWithoutTax() );
        relatedInvoiceViewDTO.setTaxAmount( msRelatedInvoiceOpenDTO.getTaxAmount() );
        relatedInvoiceViewDTO.setReviewer( msRelatedInvoiceOpenDTO.getReviewer() );
        relatedInvoiceViewDTO.setPayee( msRelatedInvoiceOpenDTO.getPayee() );
        relatedInvoiceViewDTO.setIssuer( msRelatedInvoiceOpenDTO.getIssuer() );
        relatedInvoiceViewDTO.setRemark( msRelatedInvoiceOpenDTO.getRemark() );
        relatedInvoiceViewDTO.setInvoiceSource( msRelatedInvoiceOpenDTO.getInvoiceSource() );
        relatedInvoiceViewDTO.setTaxRate( msRelatedInvoiceOpenDTO.getTaxRate() );
        relatedInvoiceViewDTO.setOriginalInvoiceNo( msRelatedInvoiceOpenDTO.getOriginalInvoiceNo() );
        relatedInvoiceViewDTO.setOriginalInvoiceCode( msRelatedInvoiceOpenDTO.getOriginalInvoiceCode() );
        relatedInvoiceViewDTO.setSpecialType( msRelatedInvoiceOpenDTO.getSpecialType() );
        relatedInvoiceViewDTO.setSaleListFileFlag( msRelatedInvoiceOpenDTO.getSaleListFileFlag() );
        relatedInvoiceViewDTO.setVerifyStatus( msRelatedInvoiceOpenDTO.getVerifyStatus() );
        relatedInvoiceViewDTO.setVerifyTime( msRelatedInvoiceOpenDTO.getVerifyTime() );
        relatedInvoiceViewDTO.setVerifyUserName( msRelatedInvoiceOpenDTO.getVerifyUserName() );
        relatedInvoiceViewDTO.setVerifyNumber( msRelatedInvoiceOpenDTO.getVerifyNumber() );
        relatedInvoiceViewDTO.setVerifyRemark( msRelatedInvoiceOpenDTO.getVerifyRemark() );
        relatedInvoiceViewDTO.setAuthStyle( msRelatedInvoiceOpenDTO.getAuthStyle() );
        relatedInvoiceViewDTO.setAuthUse( msRelatedInvoiceOpenDTO.getAuthUse() );
        relatedInvoiceViewDTO.setAuthRemark( msRelatedInvoiceOpenDTO.getAuthRemark() );
        relatedInvoiceViewDTO.setAuthStatus( msRelatedInvoiceOpenDTO.getAuthStatus() );
        relatedInvoiceViewDTO.setEffectiveTaxAmount( msRelatedInvoiceOpenDTO.getEffectiveTaxAmount() );
        relatedInvoiceViewDTO.setNoAuthReason( msRelatedInvoiceOpenDTO.getNoAuthReason() );
        relatedInvoiceViewDTO.setAuthTaxPeriod( msRelatedInvoiceOpenDTO.getAuthTaxPeriod() );
        relatedInvoiceViewDTO.setElConfirmDate( msRelatedInvoiceOpenDTO.getElConfirmDate() );
        relatedInvoiceViewDTO.setInvoiceStyleType( msRelatedInvoiceOpenDTO.getInvoiceStyleType() );
        relatedInvoiceViewDTO.setElSyncTime( msRelatedInvoiceOpenDTO.getElSyncTime() );
        relatedInvoiceViewDTO.setElSyncFlag( msRelatedInvoiceOpenDTO.getElSyncFlag() );
        relatedInvoiceViewDTO.setMatchStatus( msRelatedInvoiceOpenDTO.getMatchStatus() );
        relatedInvoiceViewDTO.setMatchAmount( msRelatedInvoiceOpenDTO.getMatchAmount() );
        relatedInvoiceViewDTO.setStatus( msRelatedInvoiceOpenDTO.getStatus() );
        relatedInvoiceViewDTO.setRetreatStatus( msRelatedInvoiceOpenDTO.getRetreatStatus() );
        relatedInvoiceViewDTO.setRetreatRemark( msRelatedInvoiceOpenDTO.getRetreatRemark() );
        relatedInvoiceViewDTO.setComplianceStatus( msRelatedInvoiceOpenDTO.getComplianceStatus() );
        relatedInvoiceViewDTO.setSignForStatus( msRelatedInvoiceOpenDTO.getSignForStatus() );
        relatedInvoiceViewDTO.setSignForTime( msRelatedInvoiceOpenDTO.getSignForTime() );
        relatedInvoiceViewDTO.setChargeUpStatus( msRelatedInvoiceOpenDTO.getChargeUpStatus() );
        relatedInvoiceViewDTO.setChargeUpPeriod( msRelatedInvoiceOpenDTO.getChargeUpPeriod() );
        relatedInvoiceViewDTO.setChargeUpNo( msRelatedInvoiceOpenDTO.getChargeUpNo() );
        relatedInvoiceViewDTO.setPaymentDate( msRelatedInvoiceOpenDTO.getPaymentDate() );
        relatedInvoiceViewDTO.setTurnOutStatus( msRelatedInvoiceOpenDTO.getTurnOutStatus() );
        relatedInvoiceViewDTO.setTurnOutAmount( msRelatedInvoiceOpenDTO.getTurnOutAmount() );
        relatedInvoiceViewDTO.setTurnOutPeriod( msRelatedInvoiceOpenDTO.getTurnOutPeriod() );
        relatedInvoiceViewDTO.setAuditStatus( msRelatedInvoiceOpenDTO.getAuditStatus() );
        relatedInvoiceViewDTO.setAuditName( msRelatedInvoiceOpenDTO.getAuditName() );
        relatedInvoiceViewDTO.setAuditTime( msRelatedInvoiceOpenDTO.getAuditTime() );
        relatedInvoiceViewDTO.setTurnOutType( msRelatedInvoiceOpenDTO.getTurnOutType() );
        relatedInvoiceViewDTO.setAgentIssuedFlag( msRelatedInvoiceOpenDTO.getAgentIssuedFlag() );
        relatedInvoiceViewDTO.setAgentIssuedName( msRelatedInvoiceOpenDTO.getAgentIssuedName() );
        relatedInvoiceViewDTO.setAgentIssuedTaxNo( msRelatedInvoiceOpenDTO.getAgentIssuedTaxNo() );
        relatedInvoiceViewDTO.setCreateTime( msRelatedInvoiceOpenDTO.getCreateTime() );
        relatedInvoiceViewDTO.setCreateUser( msRelatedInvoiceOpenDTO.getCreateUser() );
        relatedInvoiceViewDTO.setUpdateTime( msRelatedInvoiceOpenDTO.getUpdateTime() );
        relatedInvoiceViewDTO.setUpdateUser( msRelatedInvoiceOpenDTO.getUpdateUser() );
        relatedInvoiceViewDTO.setRecognizeStatus( msRelatedInvoiceOpenDTO.getRecognizeStatus() );
        relatedInvoiceViewDTO.setEntryStatus( msRelatedInvoiceOpenDTO.getEntryStatus() );
        // Recognitions go through their own list helper, so each becomes a new view object instead
        // of the source object.
        relatedInvoiceViewDTO.setRecognitions( msInvoiceRecognitionOpenDTOListToInvoiceRecognitionViewDTOList( msRelatedInvoiceOpenDTO.getRecognitions() ) );
        // Only the outer list is new. The maps inside are the same objects as in the source, so a
        // change to one shows in both.
        List<Map<String, String>> list1 = msRelatedInvoiceOpenDTO.getSpecialAdditions();
        if ( list1 != null ) {
            relatedInvoiceViewDTO.setSpecialAdditions( new ArrayList<Map<String, String>>( list1 ) );
        }
        // Copied into a new HashMap; a null map leaves the view's map unset.
        Map<String, String> map = msRelatedInvoiceOpenDTO.getExtendedAttrs();
        if ( map != null ) {
            relatedInvoiceViewDTO.setExtendedAttrs( new HashMap<String, String>( map ) );
        }

        return relatedInvoiceViewDTO;
    }

    /**
     * Used by toBizOrderViewDTO for an order's related invoices, converting each in sequence
     * through the single-invoice helper above.
     */
    protected List<BizOrderViewDTO.RelatedInvoiceViewDTO> msRelatedInvoiceOpenDTOListToRelatedInvoiceViewDTOList(List<MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<BizOrderViewDTO.RelatedInvoiceViewDTO> list1 = new ArrayList<BizOrderViewDTO.RelatedInvoiceViewDTO>( list.size() );
        for ( MsBizOrderOpenDTO.MsRelatedInvoiceOpenDTO msRelatedInvoiceOpenDTO : list ) {
            list1.add( msRelatedInvoiceOpenDTOToRelatedInvoiceViewDTO( msRelatedInvoiceOpenDTO ) );
        }

        return list1;
    }

    /**
     * Used by toMsBatchQueryDTO. Every condition goes through toFieldCondition, so each gets the
     * field transform and the updateFieldCondition step.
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
     * Copies page number and size as given, so pageNo 2 and pageSize 20 stay 2 and 20. No defaults
     * or bounds are applied, and a null page returns null.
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
     * Routes every sort through toFieldSort, keeping the caller's sort order, which is also the
     * priority order in the resulting list.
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
     * Copies only invoice number and code. The same helper serves both the invoices to relate and
     * those to detach.
     */
    protected MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO msShortInvoiceDTOToMsShortInvoiceDTO(BizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO msShortInvoiceDTO) {
        if ( msShortInvoiceDTO == null ) {
            return null;
        }

        MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO msShortInvoiceDTO1 = new MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO();

        msShortInvoiceDTO1.setInvoiceNo( msShortInvoiceDTO.getInvoiceNo() );
        msShortInvoiceDTO1.setInvoiceCode( msShortInvoiceDTO.getInvoiceCode() );

        return msShortInvoiceDTO1;
    }

    protected List<MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO> msShortInvoiceDTOListToMsShortInvoiceDTOList(List<BizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO> list1 = new ArrayList<MsBizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO>( list.size() );
        for ( BizOrderUpdateRelatedInvoiceRequest.MsShortInvoiceDTO msShortInvoiceDTO : list ) {
            list1.add( msShortInvoiceDTOToMsShortInvoiceDTO( msShortInvoiceDTO ) );
        }

        return list1;
    }

    /**
     * The two invoice lists of one update entry are converted independently. A null
     * relatedInvoices list next to a non-null disRelatedInvoices list is kept exactly that way.
     */
    protected MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO bizOrderUpdateDTOToBizOrderUpdateDTO(BizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO bizOrderUpdateDTO) {
        if ( bizOrderUpdateDTO == null ) {
            return null;
        }

        MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO bizOrderUpdateDTO1 = new MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO();

        bizOrderUpdateDTO1.setBizOrderNo( bizOrderUpdateDTO.getBizOrderNo() );
        bizOrderUpdateDTO1.setRelatedInvoices( msShortInvoiceDTOListToMsShortInvoiceDTOList( bizOrderUpdateDTO.getRelatedInvoices() ) );
        bizOrderUpdateDTO1.setDisRelatedInvoices( msShortInvoiceDTOListToMsShortInvoiceDTOList( bizOrderUpdateDTO.getDisRelatedInvoices() ) );

        return bizOrderUpdateDTO1;
    }

    /**
     * Converts each update entry in sequence; a null list returns null and null entries stay null.
     */
    protected List<MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO> bizOrderUpdateDTOListToBizOrderUpdateDTOList(List<BizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO> list1 = new ArrayList<MsBizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO>( list.size() );
        for ( BizOrderUpdateRelatedInvoiceRequest.BizOrderUpdateDTO bizOrderUpdateDTO : list ) {
            list1.add( bizOrderUpdateDTOToBizOrderUpdateDTO( bizOrderUpdateDTO ) );
        }

        return list1;
    }

    /**
     * Sets only the new order's number and a copy of its extended attribute map. A null map leaves
     * the target's map unset.
     */
    protected MsBizOrderReplaceDTO bizOrderReplaceDTOToMsBizOrderReplaceDTO(BizOrderReplaceDTO bizOrderReplaceDTO) {
        if ( bizOrderReplaceDTO == null ) {
            return null;
        }

        MsBizOrderReplaceDTO msBizOrderReplaceDTO = new MsBizOrderReplaceDTO();

        msBizOrderReplaceDTO.setBizOrderNo( bizOrderReplaceDTO.getBizOrderNo() );
        Map<String, String> map = bizOrderReplaceDTO.getExtendedAttrs();
        if ( map != null ) {
            msBizOrderReplaceDTO.setExtendedAttrs( new HashMap<String, String>( map ) );
        }

        return msBizOrderReplaceDTO;
    }
}
