/*
 * Converts open-API invoice requests and results to and from the Ms-prefixed types and the older
 * Pim and Phoenix result shapes, as a MapStruct interface whose implementation is generated at
 * build time. Most methods copy properties by matching names. @Mapping entries cover renamed
 * properties, and Java expressions route field keys through InvoiceUtils.fieldTransform or format
 * dates and amounts. Two @AfterMapping hooks adjust a target after the generated code fills it:
 * one moves image URL and file-type entries out of a field-modify map into recognition records,
 * and the other turns a single where-condition value into a list. Each list method delegates to
 * the single-element method declared for its element type.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.DateUtil;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.BatchUpdateDTO;
import com.calnelor.purchaser.invoice.open.domain.CommonFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.CustomsPaymentFieldModifyRequest;
import com.calnelor.purchaser.invoice.open.domain.ExtendedAttrs;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.InvoiceFieldModifyRequest;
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
import com.calnelor.purchaser.invoice.open.enums.RecogSheet;
import com.calnelor.purchaser.invoice.open.util.InvoiceUtils;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring", uses = BaseMapper.class, imports = {DateUtil.class, LocalDateTime.class, InvoiceUtils.class})
public interface InvoiceMapper {

    // Keys looked up in the fields map of an InvoiceFieldModifyRequest. Each image-URL key is
    // paired with its file-type key, and updateRecogFieldModify turns every pair it finds into one
    // recognition record.
    String UPDATE_FIELD_RECOG_IMAGE_URL = "recog_invoice_image_url";
    String UPDATE_FIELD_RECOG_IMAGE_FILE_TYPE = "recog_invoice_image_file_type";
    String UPDATE_FIELD_DEDUCTION_IMAGE_URL = "recog_deduction_image_url";
    String UPDATE_FIELD_DEDUCTION_IMAGE_FILE_TYPE = "recog_deduction_image_file_type";
    String UPDATE_FIELD_CHARGE_IMAGE_URL = "recog_charge_image_url";
    String UPDATE_FIELD_CHARGE_IMAGE_FILE_TYPE = "recog_charge_image_file_type";
    String UPDATE_FIELD_STUB_IMAGE_URL = "recog_stub_image_url";
    String UPDATE_FIELD_STUB_IMAGE_FILE_TYPE = "recog_stub_image_file_type";
    // Unlike the URL and file-type keys, recog_status is copied into every record built and is
    // never removed from fields.
    String UPDATE_FIELD_RECOG_STATUS = "recog_status";

    // Properties are copied by name. Because the target type is InvoiceFieldModifyRequest,
    // MapStruct then calls updateRecogFieldModify on the result before returning it.
    InvoiceFieldModifyRequest toFieldModify(CommonFieldModifyRequest commonFieldModifyRequest);

    // Runs after every generated mapping whose target is InvoiceFieldModifyRequest. For fields
    // {recog_invoice_image_url: "u", recog_invoice_image_file_type: "pdf", recog_status: 2, x: 1},
    // recogFields becomes a single entry {recog_url: "u", recog_sheet: RecogSheet._1.code(),
    // file_type: "pdf", recog_status: 2}, and fields keeps only recog_status and x.
    @AfterMapping
    default void updateRecogFieldModify(@MappingTarget InvoiceFieldModifyRequest invoiceFieldModifyRequest) {

        final Map<String, Object> fields = invoiceFieldModifyRequest.getFields();

        // A null or empty map returns here and leaves recogFields as the mapping set it. A
        // non-empty map with no image keys still sets recogFields to an empty list.
        if (MapUtils.isEmpty(fields)) {
            return;
        }

        List<Map<String, Object>> recogFields = Lists.newArrayList();

        //发票
        if (fields.containsKey(UPDATE_FIELD_RECOG_IMAGE_URL)) {
            // Each branch runs only when the URL key is present. A missing file-type key alone
            // does not skip the entry; it produces a null file_type.
            recogFields.add(buildRecogInfo(fields, UPDATE_FIELD_RECOG_IMAGE_URL,
                    UPDATE_FIELD_RECOG_IMAGE_FILE_TYPE, RecogSheet._1.code()));
        }
        //扣除额
        if (fields.containsKey(UPDATE_FIELD_DEDUCTION_IMAGE_URL)) {
            recogFields.add(buildRecogInfo(fields, UPDATE_FIELD_DEDUCTION_IMAGE_URL,
                    UPDATE_FIELD_DEDUCTION_IMAGE_FILE_TYPE, RecogSheet._2.code()));
        }
        // The charge image pairs with RecogSheet._4, while the stub below uses _3, so the sheet
        // codes do not follow the order of the checks.
        if (fields.containsKey(UPDATE_FIELD_CHARGE_IMAGE_URL)) {
            recogFields.add(buildRecogInfo(fields, UPDATE_FIELD_CHARGE_IMAGE_URL,
                    UPDATE_FIELD_CHARGE_IMAGE_FILE_TYPE, RecogSheet._4.code()));
        }
        //根单
        if (fields.containsKey(UPDATE_FIELD_STUB_IMAGE_URL)) {
            recogFields.add(buildRecogInfo(fields, UPDATE_FIELD_STUB_IMAGE_URL,
                    UPDATE_FIELD_STUB_IMAGE_FILE_TYPE, RecogSheet._3.code()));
        }

        // The list is set on the request after all the removals from fields, so the two outputs
        // never carry the same image key.
        invoiceFieldModifyRequest.setRecogFields(recogFields);
    }

    // Builds one recognition record and removes the URL and file-type keys from the map passed in.
    // The caller relies on that removal to strip image entries from the plain fields, so the map
    // must be mutable.
    default Map<String, Object> buildRecogInfo(Map<String, Object> fields, String fieldName, String fileType, String sheet) {

        Map<String, Object> recogMap = new HashMap<>();

        // A null URL value is kept as a null entry because HashMap accepts null values.
        recogMap.put("recog_url", fields.get(fieldName));
        recogMap.put("recog_sheet", sheet);
        recogMap.put("file_type", fields.get(fileType));

        if (fields.containsKey(UPDATE_FIELD_RECOG_STATUS)) {
            recogMap.put(UPDATE_FIELD_RECOG_STATUS, fields.get(UPDATE_FIELD_RECOG_STATUS));
        }

        fields.remove(fieldName);
        fields.remove(fileType);

        return recogMap;
    }

    // Every property is matched by name; nothing is renamed.
    MsInvoiceQueryRequest toMsInvoiceQueryRequest(InvoiceQueryRequest invoiceQueryRequest);

    // The mapping takes two sources. Targets listed here read from the named source path, and the
    // remaining target properties are matched by name against both parameters. The details and
    // recognitions lists take their elements through the method in this interface that matches the
    // element type.
    @Mappings({
            @Mapping(target = "details", source = "msInvoiceDetail.invoiceItemList"),
            @Mapping(target = "recognitions", source = "msInvoiceDetail.recogList"),
            @Mapping(target = "buyerName", source = "invoiceView.purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "invoiceView.purchaserTaxNo"),
            @Mapping(target = "payee", source = "invoiceView.cashierName"),
            @Mapping(target = "reviewer", source = "invoiceView.checkerName"),
            @Mapping(target = "issuer", source = "invoiceView.invoicerName"),
            @Mapping(target = "buyerAddressTel", source = "invoiceView.purchaserAddrTel"),
            @Mapping(target = "buyerBankInfo", source = "invoiceView.purchaserBankNameAccount"),
            @Mapping(target = "buyerAddress", source = "invoiceView.purchaserAddress"),
            @Mapping(target = "buyerTel", source = "invoiceView.purchaserTel"),
            @Mapping(target = "buyerBankName", source = "invoiceView.purchaserBankName"),
            @Mapping(target = "buyerBankAccount", source = "invoiceView.purchaserBankAccount"),
            @Mapping(target = "sellerAddressTel", source = "invoiceView.sellerAddrTel"),
            @Mapping(target = "sellerAddress", source = "invoiceView.sellerAddress"),
            @Mapping(target = "sellerTel", source = "invoiceView.sellerTel"),
            @Mapping(target = "sellerBankName", source = "invoiceView.sellerBankName"),
            @Mapping(target = "sellerBankAccount", source = "invoiceView.sellerBankAccount"),
            @Mapping(target = "sellerBankInfo", source = "invoiceView.sellerBankNameAccount"),
            @Mapping(target = "remark", source = "invoiceView.invoiceRemark"),
            @Mapping(target = "dateIssued", source = "invoiceView.paperDrewDate"),
            @Mapping(target = "status", source = "invoiceView.invoiceStatus"),
            @Mapping(target = "invoiceSource", source = "invoiceView.invoiceOrig"),
            @Mapping(target = "originalInvoiceNo", source = "invoiceView.originInvoiceNo"),
            @Mapping(target = "originalInvoiceCode", source = "invoiceView.originInvoiceCode"),
            @Mapping(target = "originalAllElectricInvoiceNo", source = "invoiceView.originAllElectricInvoiceNo"),
            @Mapping(target = "agentIssuedFlag", source = "invoiceView.issueFlag"),
            @Mapping(target = "agentIssuedName", source = "invoiceView.issueName"),
            @Mapping(target = "agentIssuedTaxNo", source = "invoiceView.issueTaxNo"),
            @Mapping(target = "specialType", source = "invoiceView.specialInvoiceFlag"),
            @Mapping(target = "saleListFileFlag", source = "invoiceView.saleListFlag"),
            @Mapping(target = "invoiceStyleType", source = "invoiceView.invoiceBusinessType"),
            @Mapping(target = "elConfirmDate", source = "invoiceView.authBussiDate"),
            @Mapping(target = "elSyncTime", source = "invoiceView.elTime"),
            @Mapping(target = "invoiceKind", source = "invoiceView.invoiceType"),
            @Mapping(target = "createUser", source = "invoiceView.createUserName"),
            @Mapping(target = "updateUser", source = "invoiceView.updateUserName"),
            @Mapping(target = "id", source = "invoiceView.id"),
            @Mapping(target = "reverseFlag", source = "invoiceView.redStatus"),
            @Mapping(target = "tenantCode", source = "invoiceView.tenantCode"),
            @Mapping(target = "recogUserName", source = "invoiceView.recogUserName"),
            @Mapping(target = "systemSource", source = "invoiceView.systemSource")
    })
    OutputPurchaseInvoice toOutputPurchaseInvoice(MsInvoiceDetail msInvoiceDetail, MsInvoiceDetail.InvoiceView invoiceView);

    // Fills the extended attributes only from InvoiceView properties whose names match
    // ExtendedAttrs.
    ExtendedAttrs toOutputPurchaseInvoiceExt(MsInvoiceDetail.InvoiceView invoiceView);

    // Renames the recognition properties of one recognition entry onto the output recognition
    // type. All other properties are copied by name.
    @Mappings({
            @Mapping(target = "recognizeStatus", source = "invoiceRecog.recogStatus"),
            @Mapping(target = "recognizeUserName", source = "invoiceRecog.recogUserName"),
            @Mapping(target = "invoiceImageUrl", source = "invoiceRecog.recogUrl"),
            @Mapping(target = "recognizeTime", source = "invoiceRecog.recogTime"),
            @Mapping(target = "invoiceSheet", source = "invoiceRecog.recogSheet"),
            @Mapping(target = "recognizeId", source = "invoiceRecog.recogId")
    })
    OutputPurchaseInvoice.InvoiceRecognition toInvoiceRecognition(MsInvoiceDetail.InvoiceRecog invoiceRecog);

    // Converts one line item. Only the renamed properties are listed; zeroTax takes the tax rate
    // type and deductions takes taxDedunction as spelled on the source.
    @Mappings({
            @Mapping(target = "itemCode", source = "invoiceItem.cargoCode"),
            @Mapping(target = "itemName", source = "invoiceItem.cargoName"),
            @Mapping(target = "specifications", source = "invoiceItem.itemSpec"),
            @Mapping(target = "unit", source = "invoiceItem.quantityUnit"),
            @Mapping(target = "zeroTax", source = "invoiceItem.taxRateType"),
            @Mapping(target = "goodsTaxNoVersion", source = "invoiceItem.goodsNoVer"),
            @Mapping(target = "taxPre", source = "invoiceItem.taxPreFlag"),
            @Mapping(target = "taxPreCon", source = "invoiceItem.taxPreContent"),
            @Mapping(target = "deductions", source = "invoiceItem.taxDedunction")
    })
    OutputPurchaseInvoice.OutputPurchaseInvoiceItem toOutputPurchaseInvoiceItem(MsInvoiceDetail.InvoiceItem invoiceItem);

    // The fields map is not copied as is. Each key passes through updateMsBatchUpdateDTO, so the
    // keys arrive in their transformed form.
    @Mapping(target = "fields", expression = "java( InvoiceMapper.updateMsBatchUpdateDTO(request.getFields()) )")
    MsBatchUpdateDTO toMsBatchUpdateDTO(BatchUpdateDTO request);

    // code reads whereCondition.field directly and transforms it. The plural values becomes value
    // and conditionOP becomes operation. updateFieldCondition then runs on the result.
    @Mappings({
            @Mapping(target = "code", expression = "java(InvoiceUtils.fieldTransform(whereCondition.field))"),
            @Mapping(source = "values", target = "value"),
            @Mapping(source = "conditionOP" , target = "operation")
    })
    FieldCondition toFieldCondition(WhereCondition whereCondition);

    // A non-blank singular value replaces whatever list came from values. With value "A" and
    // values ["B", "C"], the result holds ["A"]. A blank or null value leaves the mapped list
    // untouched.
    @AfterMapping
    default void updateFieldCondition(@NonNull WhereCondition whereCondition, @MappingTarget FieldCondition fieldCondition) {

        if (StringUtils.isNotBlank(whereCondition.getValue())) {
            fieldCondition.setValue(Lists.newArrayList(whereCondition.getValue()));
        }
    }

    // Always returns a new map, empty for null or empty input, and never the input itself. When
    // two source keys transform to the same key, the one met later in the input's iteration order
    // overwrites the earlier one.
    static Map<String, Object> updateMsBatchUpdateDTO(Map<String, Object> fields) {
        Map<String, Object> newMap = new HashMap<>();

        if (MapUtils.isNotEmpty(fields)) {

            for (Map.Entry<String, Object> entry : fields.entrySet()) {

                String key = entry.getKey();
                String newKey = InvoiceUtils.fieldTransform(key);
                newMap.put(newKey, entry.getValue());
            }
        }
        return newMap;
    }

    // Copied by name. Nested sort entries can go through toFieldSort when their types match.
    MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO batchQueryDTO);

    // The sort direction comes from value, and the field name passes through
    // InvoiceUtils.fieldTransform like the condition and update keys.
    @Mappings({
            @Mapping(source = "value", target = "order"),
            @Mapping(target = "field", expression = "java(InvoiceUtils.fieldTransform(sort.field))")
    })
    MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort);

    // Each element is converted with toOutInvoiceView.
    List<OutInvoiceView> toOutInvoiceViews(List<MsDataList.InvoiceView> invoiceViews);

    // Unlike toOutputPurchaseInvoice, this reads a single source, so the source paths name the
    // parameter only to pick the property.
    @Mappings({
            @Mapping(target = "buyerName", source = "invoiceView.purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "invoiceView.purchaserTaxNo"),
            @Mapping(target = "payee", source = "invoiceView.cashierName"),
            @Mapping(target = "reviewer", source = "invoiceView.checkerName"),
            @Mapping(target = "issuer", source = "invoiceView.invoicerName"),
            @Mapping(target = "buyerAddressTel", source = "invoiceView.purchaserAddrTel"),
            @Mapping(target = "buyerBankInfo", source = "invoiceView.purchaserBankNameAccount"),
            @Mapping(target = "sellerAddressTel", source = "invoiceView.sellerAddrTel"),
            @Mapping(target = "sellerBankInfo", source = "invoiceView.sellerBankNameAccount"),
            @Mapping(target = "remark", source = "invoiceView.invoiceRemark"),
            @Mapping(target = "dateIssued", source = "invoiceView.paperDrewDate"),
            @Mapping(target = "status", source = "invoiceView.invoiceStatus"),
            @Mapping(target = "invoiceSource", source = "invoiceView.invoiceOrig"),
            @Mapping(target = "originalInvoiceNo", source = "invoiceView.originInvoiceNo"),
            @Mapping(target = "originalInvoiceCode", source = "invoiceView.originInvoiceCode"),
            @Mapping(target = "agentIssuedFlag", source = "invoiceView.issueFlag"),
            @Mapping(target = "agentIssuedName", source = "invoiceView.issueName"),
            @Mapping(target = "agentIssuedTaxNo", source = "invoiceView.issueTaxNo"),
            @Mapping(target = "specialType", source = "invoiceView.specialInvoiceFlag"),
            @Mapping(target = "saleListFileFlag", source = "invoiceView.saleListFlag"),
            @Mapping(target = "invoiceStyleType", source = "invoiceView.invoiceBusinessType"),
            @Mapping(target = "elConfirmDate", source = "invoiceView.authBussiDate"),
            @Mapping(target = "elSyncTime", source = "invoiceView.elTime"),
            @Mapping(target = "invoiceKind", source = "invoiceView.invoiceType"),
            @Mapping(target = "createUser", source = "invoiceView.createUserName"),
            @Mapping(target = "updateUser", source = "invoiceView.updateUserName"),
    })
    OutInvoiceView toOutInvoiceView(MsDataList.InvoiceView invoiceView);

    // These four conversions copy properties by matching names only. A property renamed on either
    // side is left unset in the target.
    MsSaveInvoiceRequest toMsSaveInvoiceRequest(SaveInvoiceRequest saveInvoiceRequest);

    MsCustomsPaymentFieldModifyRequest toCustomsPaymentFieldModify(CustomsPaymentFieldModifyRequest customsPaymentFieldModifyRequest);

    MsInvoiceRetreatRequest toMsInvoiceRetreatRequest(InvoiceRetreatRequest invoiceRetreatRequest);

    MsStatisticsQueryDTO toMsStatisticsQueryDTO(StatisticsQueryDTO statisticsQueryDTO);

    // invoiceId comes from the item-to-invoice relation id rather than an invoice id. Create and
    // update times become Date through InvoiceUtils, the toll dates become strings in the
    // DATE_FORMAT_YYYYMMDD pattern, and unit price and quantity pass through formattedAmount with
    // 15.
    @Mappings({
            @Mapping(target = "invoiceId", source = "invoiceItem.invoiceItemAndInvoiceViewRelationId"),
            @Mapping(target = "createTime", expression = "java(InvoiceUtils.localDateTimeToDate(invoiceItem.getCreateTime()))"),
            @Mapping(target = "updateTime", expression = "java(InvoiceUtils.localDateTimeToDate(invoiceItem.getUpdateTime()))"),
            @Mapping(target = "tollStartDate", expression = "java(InvoiceUtils.getDateStrByFormat(invoiceItem.getTollStartDate(),InvoiceUtils.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "tollEndDate", expression = "java(InvoiceUtils.getDateStrByFormat(invoiceItem.getTollEndDate(),InvoiceUtils.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "unitPrice", expression = "java(InvoiceUtils.formattedAmount(invoiceItem.getUnitPrice(), 15))"),
            @Mapping(target = "quantity", expression = "java(InvoiceUtils.formattedAmount(invoiceItem.getQuantity(), 15))")
    })
    InvoiceItemsQueryResult.OldPimInvoiceItem toOldPimInvoiceItem(MsInvoiceItemsQueryResult.NewPoolInvoiceItem invoiceItem);

    // Each element is converted with toOldPimInvoiceItem.
    List<InvoiceItemsQueryResult.OldPimInvoiceItem> toOldPimInvoiceItems(List<MsInvoiceItemsQueryResult.NewPoolInvoiceItem> invoiceItems);

    // Each element is converted with toOldPimInvoiceMainDTO.
    List<PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO> toOldPimInvoiceMainDTOs(List<MsDataList.InvoiceView> invoiceViews);

    // The verify status is recoded by mapVerifyStatus instead of being copied. Paper drew date,
    // charge-up period and auth business date are formatted with DATE_FORMAT_YYYYMMDD, while auth
    // tax period uses DATE_FORMAT_YYYYMM. id becomes invoiceId.
    @Mappings({
            @Mapping(target = "status", source = "invoiceStatus"),
            @Mapping(target = "veriStatus", source = "verifyStatus", qualifiedByName = "mapVerifyStatus"),
            @Mapping(target = "paperDrewDate", expression = "java(InvoiceUtils.getDateFormat(invoiceView.getPaperDrewDate(), InvoiceUtils.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "invoiceId", source = "id"),
            @Mapping(target = "authTaxPeriod", expression = "java(InvoiceUtils.getDateFormat(invoiceView.getAuthTaxPeriod(), InvoiceUtils.DATE_FORMAT_YYYYMM))"), //认证所属期
            @Mapping(target = "chargeUpPeriod", expression = "java(InvoiceUtils.getDateFormat(invoiceView.getChargeUpPeriod(), InvoiceUtils.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authBussiDate", expression = "java(InvoiceUtils.getDateFormat(invoiceView.getAuthBussiDate(), InvoiceUtils.DATE_FORMAT_YYYYMMDD))") //认证日期
    })
    PhoenixInvoiceQueryResult.OldPimInvoiceMainDTO toOldPimInvoiceMainDTO(MsDataList.InvoiceView invoiceView);


    // Because of @Named, MapStruct uses this method only where a mapping names it, as veriStatus
    // does above. "0"→1, "1"→4, "2"→2, "3"→3, "4"→5; for example "1" gives 4. Any other string,
    // and null, gives 0. The table is rebuilt on every call.
    @Named("mapVerifyStatus")
    default Integer mapVerifyStatus(String verifyStatus) {

        Map<String, Integer> map = Maps.newHashMapWithExpectedSize(5);
        map.put("0", 1);
        map.put("1", 4);
        map.put("2", 2);
        map.put("3", 3);
        map.put("4", 5);

        return map.getOrDefault(verifyStatus, 0);
    }

    // Copied by name.
    InvoiceItemDTO toInvoiceItemDTO(MsInvoiceItemDTO msInvoiceItemDTO);

    // Copied by name from the same InvoiceView used for the output purchase invoice.
    PhoenixInvoiceView toPhoenixInvoiceView(MsInvoiceDetail.InvoiceView invoiceView);
}
