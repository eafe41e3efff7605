/*
 * Converts business-order and invoice data between the upstream action format and the Janus
 * publish format, implemented by MapStruct as a Spring bean. convertBizOrder turns an action
 * business order into the Janus shape, and convertInvoiceList and toRelatedInvoiceRecognitionList
 * turn invoice views and recognition records into its related-invoice parts. toBizOrderDTO goes
 * the other way, from a query object back to an action business order, and its after-mapping hook
 * unpacks the attribute maps. The four business-attribute keys and the ext1 to ext25 keys are
 * packed into maps in one direction and read back under the same names in the other, so those key
 * strings must stay in step across the methods.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.domain.BizOrderQueryDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishJanusDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.MapUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 业务单-发票消息关联推送业务对象领域映射器
 */
@Mapper(componentModel = "spring")
public interface BizOrderAndInvoicePublishMapper {

    /**
     * 单据目标对象转换
     *
     * @param bizOrder 上游推送的BizOrder数据
     * @return 封装给Janus的BizOrder数据
     */
    @Mappings({
            // Each entry renames a source field to its Janus name: purchaser becomes buyer, the
            // outter spelling becomes outer, and origin becomes original. Fields not listed here
            // are copied by MapStruct wherever source and target names match. The two attribute
            // maps are built from the whole source object by the named helpers below.
            // relatedInvoices is left unset, so the caller must fill it separately, for example
            // with the result of convertInvoiceList.
            @Mapping(target = "bizOrderId", source = "id"),
            @Mapping(target = "customerBizOrderCategory", source = "bizOrderType"),
            @Mapping(target = "source", source = "systemOrig"),
            @Mapping(target = "pricingMethod", source = "priceMethod"),
            @Mapping(target = "buyerNo", source = "purchaserNo"),
            @Mapping(target = "buyerName", source = "purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "purchaserTaxNo"),
            @Mapping(target = "buyerTel", source = "purchaserTel"),
            @Mapping(target = "buyerAddress", source = "purchaserAddress"),
            @Mapping(target = "buyerBankAccount", source = "purchaserBankAccount"),
            @Mapping(target = "buyerBankName", source = "purchaserBankName"),
            @Mapping(target = "buyerTenantId", source = "tenantId"),
            @Mapping(target = "buyerTenantCode", source = "tenantCode"),
            @Mapping(target = "buyerId", source = "purchaserId"),
            @Mapping(target = "issuedStatus", source = "makeoutStatus"),
            @Mapping(target = "outerDiscountWithTax", source = "outterDiscountWithTax"),
            @Mapping(target = "outerDiscountWithoutTax", source = "outterDiscountWithoutTax"),
            @Mapping(target = "outerPrepayAmountWithTax", source = "outterPrepayAmountWithTax"),
            @Mapping(target = "outerPrepayAmountWithoutTax", source = "outterPrepayAmountWithoutTax"),
            @Mapping(target = "originalInvoiceNo", source = "originInvoiceNo"),
            @Mapping(target = "originalInvoiceCode", source = "originInvoiceCode"),
            @Mapping(target = "originalInvoiceType", source = "originInvoiceType"),
            @Mapping(target = "originalDateIssued", source = "originPaperDrawDate"),
            @Mapping(target = "redLetterNumber", source = "redNotification"),
            @Mapping(target = "businessAttrs", source = "bizOrder", qualifiedByName = "ConvertBusinessAttrs"),
            @Mapping(target = "extendedAttrs", source = "bizOrder", qualifiedByName = "ConvertBizOrderExtendedAttrs"),
            @Mapping(target = "createUser", source = "createUserId"),
            @Mapping(target = "updateUser", source = "updateUserId"),
            @Mapping(target = "relatedInvoices", ignore = true)
    })
    BizOrderAndInvoicePublishJanusDTO convertBizOrder(BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrder);

    /**
     * Packs four loose fields of the business order into a map for the Janus businessAttrs field.
     * It reads bizOrder without a null check. toBizOrderDTO's after-mapping hook reads these same
     * four keys back, so a key renamed here must also be renamed there.
     */
    @Named("ConvertBusinessAttrs")
    default Map<String, String> convertBusinessAttrs(BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrder) {
        // A HashMap accepts null values, so all four keys are always present even when a getter
        // returns null. A receiver therefore sees the key with a null value rather than a missing
        // key.
        Map<String, String> map = Maps.newHashMap();
        map.put("receiverEmail", bizOrder.getReceiveUserEmail());
        map.put("receiverTel", bizOrder.getReceiveUserTel());
        map.put("usingStatus", bizOrder.getUsingStatus());
        map.put("auditStatus", bizOrder.getAuditStatus());
        return map;
    }

    /**
     * Copies ext1 through ext25 into a map keyed by the field name, with all 25 keys present and
     * null values kept. convertActionDTOBusinessAttrs reads the same keys back when the query
     * object is turned into an action DTO.
     */
    @Named("ConvertBizOrderExtendedAttrs")
    default Map<String, String> convertBizOrderExtendedAttrs(BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrder) {
        Map<String, String> map = Maps.newHashMap();
        map.put("ext1", bizOrder.getExt1());
        map.put("ext2", bizOrder.getExt2());
        map.put("ext3", bizOrder.getExt3());
        map.put("ext4", bizOrder.getExt4());
        map.put("ext5", bizOrder.getExt5());
        map.put("ext6", bizOrder.getExt6());
        map.put("ext7", bizOrder.getExt7());
        map.put("ext8", bizOrder.getExt8());
        map.put("ext9", bizOrder.getExt9());
        map.put("ext10", bizOrder.getExt10());
        map.put("ext11", bizOrder.getExt11());
        map.put("ext12", bizOrder.getExt12());
        map.put("ext13", bizOrder.getExt13());
        map.put("ext14", bizOrder.getExt14());
        map.put("ext15", bizOrder.getExt15());
        map.put("ext16", bizOrder.getExt16());
        map.put("ext17", bizOrder.getExt17());
        map.put("ext18", bizOrder.getExt18());
        map.put("ext19", bizOrder.getExt19());
        map.put("ext20", bizOrder.getExt20());
        map.put("ext21", bizOrder.getExt21());
        map.put("ext22", bizOrder.getExt22());
        map.put("ext23", bizOrder.getExt23());
        map.put("ext24", bizOrder.getExt24());
        map.put("ext25", bizOrder.getExt25());
        return map;
    }

    /**
     * 发票目标对象转换
     *
     * @param invoice 与BizOrder关联的Invoice数据
     * @return 封装给Janus的Invoice数据
     */
    @Mappings({
            // paperDrewDate becomes dateIssued, and each LocalDateTime field listed by target name
            // alone is read from the source field of the same name. All of them pass through
            // LocalDateTime_toString, which turns them into text. specialInvoiceFlag feeds two
            // targets, specialType and invoiceStyleType. The ext fields are folded into
            // extendedAttrs by ConvertInvoiceExtendedAttrs.
            @Mapping(target = "dateIssued", source = "paperDrewDate", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "createTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "updateTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "authTaxPeriod", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "signForTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "chargeUpPeriod", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "paymentDate", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "turnOutPeriod", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "auditTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "verifyTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "invoiceKind", source = "invoiceType"),
            @Mapping(target = "sellerAddressTel", source = "sellerAddrTel"),
            @Mapping(target = "sellerBankInfo", source = "sellerBankNameAccount"),
            @Mapping(target = "buyerName", source = "purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "purchaserTaxNo"),
            @Mapping(target = "buyerAddressTel", source = "purchaserAddrTel"),
            @Mapping(target = "buyerBankInfo", source = "purchaserBankNameAccount"),
            @Mapping(target = "reviewer", source = "checkerName"),
            @Mapping(target = "payee", source = "cashierName"),
            @Mapping(target = "issuer", source = "invoicerName"),
            @Mapping(target = "remark", source = "invoiceRemark"),
            @Mapping(target = "invoiceSource", source = "invoiceOrig"),
            @Mapping(target = "originalInvoiceNo", source = "originInvoiceNo"),
            @Mapping(target = "originalInvoiceCode", source = "originInvoiceCode"),
            @Mapping(target = "specialType", source = "specialInvoiceFlag"),
            @Mapping(target = "saleListFileFlag", source = "saleListFlag"),
            @Mapping(target = "elConfirmDate", source = "authBussiDate", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "invoiceStyleType", source = "specialInvoiceFlag"),
            @Mapping(target = "elSyncTime", source = "elTime", qualifiedByName = "LocalDateTime_toString"),
            @Mapping(target = "status", source = "invoiceStatus"),
            @Mapping(target = "agentIssuedFlag", source = "issueFlag"),
            @Mapping(target = "agentIssuedName", source = "issueName"),
            @Mapping(target = "agentIssuedTaxNo", source = "issueTaxNo"),
            @Mapping(target = "createUser", source = "createUserId"),
            @Mapping(target = "updateUser", source = "updateUserId"),
            @Mapping(target = "recognizeStatus", source = "recogStatus"),
            @Mapping(target = "extendedAttrs", source = "invoice", qualifiedByName = "ConvertInvoiceExtendedAttrs")
    })
    BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO convertInvoice(InvoiceView invoice);

    @Named("LocalDateTime_toString")
    default String localDateTimeToString(LocalDateTime localDateTime) {
        // A null timestamp maps to a null string, so an invoice without, say, a verifyTime still
        // converts and the target field stays null. The formatter is never reached with a null
        // value.
        if (Objects.isNull(localDateTime)) {
            return null;
        }
        // HH is the 24-hour field, so a time two hours after noon is written as 14 and not 02, and
        // the seconds are always included.
        return DateUtil.getDateStrByFormat(localDateTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Builds the invoice extendedAttrs map in the same way as the business-order version: 25 fixed
     * keys from ext1 to ext25, each present even when its value is null. It reads invoice without
     * a null check.
     */
    @Named("ConvertInvoiceExtendedAttrs")
    default Map<String, String> convertInvoiceExtendedAttrs(InvoiceView invoice) {
        Map<String, String> map = Maps.newHashMap();
        map.put("ext1", invoice.getExt1());
        map.put("ext2", invoice.getExt2());
        map.put("ext3", invoice.getExt3());
        map.put("ext4", invoice.getExt4());
        map.put("ext5", invoice.getExt5());
        map.put("ext6", invoice.getExt6());
        map.put("ext7", invoice.getExt7());
        map.put("ext8", invoice.getExt8());
        map.put("ext9", invoice.getExt9());
        map.put("ext10", invoice.getExt10());
        map.put("ext11", invoice.getExt11());
        map.put("ext12", invoice.getExt12());
        map.put("ext13", invoice.getExt13());
        map.put("ext14", invoice.getExt14());
        map.put("ext15", invoice.getExt15());
        map.put("ext16", invoice.getExt16());
        map.put("ext17", invoice.getExt17());
        map.put("ext18", invoice.getExt18());
        map.put("ext19", invoice.getExt19());
        map.put("ext20", invoice.getExt20());
        map.put("ext21", invoice.getExt21());
        map.put("ext22", invoice.getExt22());
        map.put("ext23", invoice.getExt23());
        map.put("ext24", invoice.getExt24());
        map.put("ext25", invoice.getExt25());
        return map;
    }

    /**
     * 发票目标对象批量转换
     *
     * @param invoices 与BizOrder关联的Invoice数据集合
     * @return 封装给Janus的Invoice数据集合
     */
    List<BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO> convertInvoiceList(List<InvoiceView> invoices);

    /**
     * 单据查询对象转换
     *
     * @param bizOrderQuery 单据查询对象
     * @return 单据推送对象
     */
    @Mappings({
            // Reverse of convertBizOrder for most names. It is not a mirror image, though:
            // tenantId is taken from buyerGroupId rather than from a buyer tenant field,
            // sellerTenantId comes from sellerGroupId, and businessBillType comes from
            // accountType. reviewer, payee and issuer go back to the checker, cashier and invoicer
            // names. The businessAttrs and extendedAttrs maps are not mapped here; the
            // @AfterMapping method below unpacks them into flat fields.
            @Mapping(target = "id", source = "bizOrderId"),
            @Mapping(target = "businessBillType", source = "accountType"),
            @Mapping(target = "bizOrderType", source = "customerBizOrderCategory"),
            @Mapping(target = "systemOrig", source = "source"),
            @Mapping(target = "priceMethod", source = "pricingMethod"),
            @Mapping(target = "purchaserNo", source = "buyerNo"),
            @Mapping(target = "purchaserName", source = "buyerName"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "purchaserTel", source = "buyerTel"),
            @Mapping(target = "purchaserAddress", source = "buyerAddress"),
            @Mapping(target = "purchaserBankAccount", source = "buyerBankAccount"),
            @Mapping(target = "purchaserBankName", source = "buyerBankName"),
            @Mapping(target = "tenantId", source = "buyerGroupId"),
            @Mapping(target = "purchaserId", source = "buyerId"),
            @Mapping(target = "sellerTenantId", source = "sellerGroupId"),
            @Mapping(target = "makeoutStatus", source = "issuedStatus"),
            @Mapping(target = "outterDiscountWithTax", source = "outerDiscountWithTax"),
            @Mapping(target = "outterDiscountWithoutTax", source = "outerDiscountWithoutTax"),
            @Mapping(target = "outterPrepayAmountWithTax", source = "outerPrepayAmountWithTax"),
            @Mapping(target = "outterPrepayAmountWithoutTax", source = "outerPrepayAmountWithoutTax"),
            @Mapping(target = "checkerName", source = "reviewer"),
            @Mapping(target = "cashierName", source = "payee"),
            @Mapping(target = "invoicerName", source = "issuer"),
            @Mapping(target = "originInvoiceNo", source = "originalInvoiceNo"),
            @Mapping(target = "originInvoiceCode", source = "originalInvoiceCode"),
            @Mapping(target = "originInvoiceType", source = "originalInvoiceType"),
            @Mapping(target = "originPaperDrawDate", source = "originalDateIssued"),
            @Mapping(target = "redNotification", source = "redLetterNumber"),
            @Mapping(target = "createUserId", source = "createUser"),
            @Mapping(target = "updateUserId", source = "updateUser")
    })
    BizOrderAndInvoicePublishActionDTO.BizOrderDTO toBizOrderDTO(BizOrderQueryDTO bizOrderQuery);

    /**
     * MapStruct calls this at the end of the generated toBizOrderDTO, because its target and
     * source parameter types match, so the flat fields set here are written after the annotated
     * mappings. A key missing from a map gives null through Map.get, which then overwrites that
     * field with null.
     */
    @AfterMapping
    default void convertActionDTOBusinessAttrs(@MappingTarget BizOrderAndInvoicePublishActionDTO.BizOrderDTO actionDTO, BizOrderQueryDTO bizOrderQueryDTO) {
        Map<String, String> businessAttrs = bizOrderQueryDTO.getBusinessAttrs();
        // MapUtils.isNotEmpty is false for both a null map and an empty one, so a query without
        // businessAttrs skips this block instead of throwing. The four fields then keep whatever
        // the generated mapping left in them.
        if (MapUtils.isNotEmpty(businessAttrs)) {
            actionDTO.setReceiveUserEmail(businessAttrs.get("receiverEmail"));
            actionDTO.setReceiveUserTel(businessAttrs.get("receiverTel"));
            actionDTO.setUsingStatus(businessAttrs.get("usingStatus"));
            actionDTO.setAuditStatus(businessAttrs.get("auditStatus"));
        }
        // Checked on its own, so an empty businessAttrs map does not stop the ext fields from
        // being filled, and the reverse also holds. The keys ext1 to ext25 match those written by
        // the two ExtendedAttrs converters.
        Map<String, String> extendedAttrs = bizOrderQueryDTO.getExtendedAttrs();
        if (MapUtils.isNotEmpty(extendedAttrs)) {
            actionDTO.setExt1(extendedAttrs.get("ext1"));
            actionDTO.setExt2(extendedAttrs.get("ext2"));
            actionDTO.setExt3(extendedAttrs.get("ext3"));
            actionDTO.setExt4(extendedAttrs.get("ext4"));
            actionDTO.setExt5(extendedAttrs.get("ext5"));
            actionDTO.setExt6(extendedAttrs.get("ext6"));
            actionDTO.setExt7(extendedAttrs.get("ext7"));
            actionDTO.setExt8(extendedAttrs.get("ext8"));
            actionDTO.setExt9(extendedAttrs.get("ext9"));
            actionDTO.setExt10(extendedAttrs.get("ext10"));
            actionDTO.setExt11(extendedAttrs.get("ext11"));
            actionDTO.setExt12(extendedAttrs.get("ext12"));
            actionDTO.setExt13(extendedAttrs.get("ext13"));
            actionDTO.setExt14(extendedAttrs.get("ext14"));
            actionDTO.setExt15(extendedAttrs.get("ext15"));
            actionDTO.setExt16(extendedAttrs.get("ext16"));
            actionDTO.setExt17(extendedAttrs.get("ext17"));
            actionDTO.setExt18(extendedAttrs.get("ext18"));
            actionDTO.setExt19(extendedAttrs.get("ext19"));
            actionDTO.setExt20(extendedAttrs.get("ext20"));
            actionDTO.setExt21(extendedAttrs.get("ext21"));
            actionDTO.setExt22(extendedAttrs.get("ext22"));
            actionDTO.setExt23(extendedAttrs.get("ext23"));
            actionDTO.setExt24(extendedAttrs.get("ext24"));
            actionDTO.setExt25(extendedAttrs.get("ext25"));
        }
    }

    /**
     * Maps one recognition record, renaming the recog fields to recognize names and recogUrl to
     * invoiceImageUrl. fileType and fileOrigin are listed although their names match. fileSuffix
     * is always set to the empty string, whatever the source holds.
     */
    @Mappings({
            @Mapping(target = "recognizeStatus", source = "recogStatus"),
            @Mapping(target = "recognizeUserName", source = "recogUserName"),
            @Mapping(target = "invoiceImageUrl", source = "recogUrl"),
            @Mapping(target = "recognizeTime", source = "recogTime"),
            @Mapping(target = "invoiceSheet", source = "recogSheet"),
            @Mapping(target = "fileType", source = "fileType"),
            @Mapping(target = "fileOrigin", source = "fileOrigin"),
            @Mapping(target = "fileSuffix", constant = "")
    })
    BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO.RelatedInvoiceRecognition toRelatedInvoiceRecognition(InvoiceRecog invoiceRecog);

    /**
     * MapStruct generates a loop that calls toRelatedInvoiceRecognition for each element, keeping
     * the list order. With MapStruct's default null handling, a null list yields null rather than
     * an empty list.
     */
    List<BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO.RelatedInvoiceRecognition> toRelatedInvoiceRecognitionList(List<InvoiceRecog> invoiceRecogs);
}
