/*
 * Converts old-format invoice records (main rows, item lines, attachment images and query
 * requests) into the current entities, and copies search requests. Date fields go through
 * DateUtil: asLocalDateTime for already-typed times, and getLocalDateTime with a day or month
 * pattern for text dates. Status codes go through the named default methods below. The list
 * methods convert element by element with the matching single-object method.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceAttachImage;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceItem;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceMain;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceQueryRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceSearchRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.List;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 发票汇总Mapper
 */
@Mapper(componentModel = "spring",imports = {
		DateUtil.class,
		InvoiceUtil.class
})
public interface InvoiceQueryMapper {

	// Returns a new request holding the same-named properties of the given one.
	InvoiceSearchRequest copy(InvoiceSearchRequest request);

	// Old field names are renamed to the new ones. sellerSyncStatus and veriStatus are translated
	// by the named methods, and allElectricInvoiceNo is filled only for qualifying numbers.
	// authTaxPeriod and turnOutPeriod are parsed as year-month text, and the other text dates as
	// year-month-day.
	@Mappings({
			@Mapping(source = "sellerSyncStatus",target = "cooperateFlag",qualifiedByName = "mapCooperateFlag"),
			@Mapping(source = "authRequestUserName",target = "checkUserName"),
			@Mapping(source = "bdkReason",target = "noAuthReason"),
			@Mapping(source = "veriUserName",target = "verifyUserName"),
			@Mapping(source = "veriRemark",target = "verifyRemark"),
			@Mapping(source = "validate",target = "verifySignStatus"),
			@Mapping(source = "veriStatus",target = "verifyStatus",qualifiedByName = "mapVerifyStatus"),
			@Mapping(source = "invoiceNo",target = "allElectricInvoiceNo",qualifiedByName = "mapAllElectricInvoiceNo"),
			@Mapping(target = "checkTime",expression = "java(DateUtil.asLocalDateTime(main.getCheckTime()))"),
			@Mapping(target = "verifyTime",expression = "java(DateUtil.asLocalDateTime(main.getVeriRequestTime()))"),
			@Mapping(target = "authBussiDate",expression = "java(DateUtil.getLocalDateTime(main.getAuthBussiDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "authTaxPeriod",expression = "java(DateUtil.getLocalDateTime(main.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
			@Mapping(target = "paperDrewDate",expression = "java(DateUtil.getLocalDateTime(main.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "invoiceStatus",source = "status"),
			@Mapping(target = "invoiceRemark",source = "remark"),
			@Mapping(target = "signForTime",expression = "java(DateUtil.asLocalDateTime(main.getSignForTime()))"),
			@Mapping(target = "auditTime",expression = "java(DateUtil.asLocalDateTime(main.getAuditTime()))"),
			@Mapping(target = "chargeUpPeriod",expression = "java(DateUtil.getLocalDateTime(main.getChargeUpPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "paymentDate",expression = "java(DateUtil.getLocalDateTime(main.getPaymentDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "saleConfirmPeriod",expression = "java(DateUtil.getLocalDateTime(main.getSaleConfirmPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "turnOutPeriod",expression = "java(DateUtil.getLocalDateTime(main.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
			@Mapping(target = "bizOrderNo",source = "bussinessNo"),
			@Mapping(target = "recogTime",expression = "java(DateUtil.asLocalDateTime(main.getRecogResponseTime()))"),
			@Mapping(target = "redTime",expression = "java(DateUtil.asLocalDateTime(main.getRedTime()))"),
			@Mapping(target = "matchTime",expression = "java(DateUtil.asLocalDateTime(main.getMatchTime()))"),
			@Mapping(target = "reportTime",expression = "java(DateUtil.asLocalDateTime(main.getReportTime()))"),
			@Mapping(target = "createTime",expression = "java(DateUtil.asLocalDateTime(main.getCreateTime()))"),
			@Mapping(target = "updateTime",expression = "java(DateUtil.asLocalDateTime(main.getUpdateTime()))"),
			@Mapping(target = "authRequestTime",expression = "java(DateUtil.asLocalDateTime(main.getAuthRequestTime()))")
	})
	InvoiceView mapper(OldInvoiceMain main);

	// The toll start and end dates are parsed as year-month-day text, and the create and update
	// times are converted from typed values.
	@Mappings({
			@Mapping(target = "tollStartDate",expression = "java(DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollStartDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "tollEndDate",expression = "java(DateUtil.getLocalDateTime(oldInvoiceItemDTO.getTollEndDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target = "createTime",expression = "java(DateUtil.asLocalDateTime(oldInvoiceItemDTO.getCreateTime()))"),
			@Mapping(target = "updateTime",expression = "java(DateUtil.asLocalDateTime(oldInvoiceItemDTO.getUpdateTime()))")
	})
	InvoiceItem mapper(OldInvoiceItem oldInvoiceItemDTO);

	// The old image id and URL become recogId and recogUrl, so these images feed the same recog
	// list as newer files.
	@Mappings({
			@Mapping(source = "imageId",target = "recogId"),
			@Mapping(source = "imageUrl",target = "recogUrl"),
			@Mapping(target = "createTime",expression = "java(DateUtil.asLocalDateTime(attachImage.getCreateTime()))"),
			@Mapping(target = "updateTime",expression = "java(DateUtil.asLocalDateTime(attachImage.getUpdateTime()))")
	})
	InvoiceRecog mapper(OldInvoiceAttachImage attachImage);

	OldInvoiceQueryRequest mapper(InvoiceQueryRequest request);

	// The element conversion uses mapper(OldInvoiceMain), so every rename and status translation
	// above also applies inside lists.
	List<InvoiceView> mapper(List<OldInvoiceMain> oldInvoiceMains);

	List<InvoiceRecog> mapperRecog(List<OldInvoiceAttachImage> attachImages);

	List<InvoiceItem> mapperDetails(List<OldInvoiceItem> oldInvoiceItems);

	// only 20-character invoice numbers are taken as all-electric invoice numbers
	@Named("mapAllElectricInvoiceNo")
	default String mapAllElectricInvoiceNo(String invoiceNo){
		// StringUtils.length counts null as 0, so a null number yields null, a 20-character number
		// is kept, and a 12-character one yields null.
		if (20 == StringUtils.length(invoiceNo)){
			return invoiceNo;
		}
		return null;
	}

	// old verify status code -> new verify status code
	@Named("mapVerifyStatus")
	default String mapVerifyStatus(@NonNull Integer status) {
		// Lombok's null check throws NullPointerException for a null status before the map is
		// built. The map is rebuilt on every call, and codes 0 and 1 both give "0".
		Map<Integer, String> map = Maps.newHashMapWithExpectedSize(5);
		map.put(0, "0");
		map.put(1, "0");
		map.put(2, "2");
		map.put(3, "3");
		map.put(4, "1");
		// Codes without an entry, such as 7, fall back to "0", the same as 0 and 1.
		return map.getOrDefault(status, "0");
	}

	// old seller sync status -> cooperate flag
	@Named("mapCooperateFlag")
	default String mapCooperateFlag(@NonNull Integer sellerSyncStatus) {
		// A null status throws here too; codes 0 and 1 give "0", and 2 and 3 give "1".
		Map<Integer, String> map = Maps.newHashMapWithExpectedSize(4);
		map.put(0, "0");
		map.put(1, "0");
		map.put(2, "1");
		map.put(3, "1");
		// Any other code, such as 5, gives "0".
		return map.getOrDefault(sellerSyncStatus, "0");
	}
}
