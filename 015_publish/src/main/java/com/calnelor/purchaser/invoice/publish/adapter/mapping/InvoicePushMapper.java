/*
 * Converts stored invoice entities into publish DTOs for pushing, and turns push-log DTOs into
 * InvoicePushLog entities, through a MapStruct interface whose implementation is generated as a
 * Spring bean. Fields with matching names are copied automatically, and date fields named in the
 * mappings are converted through DateUtil into long timestamps, string timestamps or formatted
 * date strings. Each list method is filled in by calling the matching single-object method for
 * every element. The check-result mapping then runs an after-mapping hook that adjusts two fields
 * once the copying is done.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceMainPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePushLogDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceVerifyPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.OldInvoiceCooperateDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoAuthReason;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoicePushLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * The imports list lets the expression strings below use DateUtil and LocalDateTime by their
 * simple names inside the generated code.
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class, LocalDateTime.class, MapUtils.class})
public interface InvoicePushMapper {

	// The generated code maps each element with toInvoicePushLog.
	List<InvoicePushLog> toInvoicePushLogs(List<InvoicePushLogDTO> invoicePushLogDTOS);

	@Mappings({
			// The id is never copied from the DTO, sendTime is set to the time of mapping instead
			// of a value from the DTO, and sendType stores the code of the DTO's sendType rather
			// than the object itself.
			@Mapping(target = "id", ignore = true),
			@Mapping(target = "sendTime", expression = "java(LocalDateTime.now())"),
			@Mapping(target = "sendType", source = "invoicePushLogDTO.sendType.code")
	})
	InvoicePushLog toInvoicePushLog(InvoicePushLogDTO invoicePushLogDTO);

	@Mappings({
			// The create and update times become long timestamps, and paperDrewDate becomes a
			// string in DateUtil.DATE_FORMAT_YYYYMMDD; every other field is copied by name.
			@Mapping(target="createTime", expression = "java(DateUtil.getLongTimestamp(invoiceVerifyTask.getCreateTime()))"),
			@Mapping(target="updateTime", expression = "java(DateUtil.getLongTimestamp(invoiceVerifyTask.getUpdateTime()))"),
			@Mapping(target="paperDrewDate",expression = "java(DateUtil.getDateStrByFormat(invoiceVerifyTask.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
	})
	InvoiceMainPublishDTO toInvoiceMainPublishDTO(InvoiceVerifyTask invoiceVerifyTask);

	// This method has no explicit mappings, so only properties whose names match are copied, using
	// MapStruct's built-in type conversions.
	InvoiceVerifyPublishDTO toInvoiceVerifyPublishDTO(InvoiceVerifyTask invoiceVerifyTask);

	List<InvoiceItemPublishDTO> toInvoiceItemPublishDTOs(List<InvoiceItem> invoiceItems);

	@Mappings({
			// The toll start and end dates are turned into long timestamps.
			@Mapping(target="tollStartDate", expression = "java(DateUtil.getLongTimestamp(invoiceItem.getTollStartDate()))"),
			@Mapping(target="tollEndDate", expression = "java(DateUtil.getLongTimestamp(invoiceItem.getTollEndDate()))")
	})
	InvoiceItemPublishDTO toInvoiceItemPublishDTO(InvoiceItem invoiceItem);

	List<InvoiceRecogPublishDTO> toInvoiceRecogPublishDTOs(List<InvoiceRecog> invoiceRecogs);

	@Mappings({
			// The recognition, create and update times all become long timestamps.
			@Mapping(target="recogTime", expression = "java(DateUtil.getLongTimestamp(invoiceRecog.getRecogTime()))"),
			@Mapping(target="createTime", expression="java(DateUtil.getLongTimestamp(invoiceRecog.getCreateTime()))"),
			@Mapping(target="updateTime", expression="java(DateUtil.getLongTimestamp(invoiceRecog.getUpdateTime()))")
	})
	InvoiceRecogPublishDTO toInvoiceRecogPublishDTO(InvoiceRecog invoiceRecog);

	@Mappings({
			// The business date and payment date use the year-month-day format, while the tax
			// period uses year-month only; scanTime is filled from recogTime and status from
			// invoiceStatus, because their names differ.
			@Mapping(target="authBussiDate",expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthBussiDate(),DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target="authTaxPeriod",expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthTaxPeriod(),DateUtil.DATE_FORMAT_YYYYMM))"),
			@Mapping(target="paymentDate",expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaymentDate(),DateUtil.DATE_FORMAT_YYYYMMDD))"),
			@Mapping(target="scanTime", expression = "java(DateUtil.getLongTimestamp(invoiceView.getRecogTime()))"),
			@Mapping(target="matchTime", expression = "java(DateUtil.getLongTimestamp(invoiceView.getMatchTime()))"),
			@Mapping(target="auditTime", expression = "java(DateUtil.getLongTimestamp(invoiceView.getAuditTime()))"),
			@Mapping(target="signForTime", expression = "java(DateUtil.getLongTimestamp(invoiceView.getSignForTime()))"),
			@Mapping(target="status", source = "invoiceStatus")
	})
	OldInvoiceCooperateDTO toOldInvoiceCooperateDTO(InvoiceView invoiceView);

	@Mappings({
			// checkPurpose is taken from authUse, and the check and auth-request times use
			// DateUtil.getStringTimestamp, unlike the long timestamps used elsewhere.
			@Mapping(target="checkPurpose", source = "authUse"),
			@Mapping(target="authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthTaxPeriod(),DateUtil.DATE_FORMAT_YYYYMM))"),
			@Mapping(target="checkTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getCheckTime()))"),
			@Mapping(target="authRequestTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getAuthRequestTime()))")
	})
	InvoiceCheckResultDTO.InvoiceCheckResult toCheckResult(InvoiceView invoiceView);

	/**
	 * Clears the invoice code for 20-digit invoice numbers and blanks the "no auth" reason when it is the default code.
	 */
	@AfterMapping
	default void updateCheckResult(@NonNull InvoiceView invoiceView, @MappingTarget InvoiceCheckResultDTO.InvoiceCheckResult invoiceCheckResult) {
		// MapStruct calls this hook after toCheckResult, since its source and target types match.
		// For example, a 20-character invoiceNo such as 12345678901234567890 clears the code,
		// while a blank number or any other length keeps the mapped code.
		if(StringUtils.isNotBlank(invoiceView.getInvoiceNo()) && invoiceView.getInvoiceNo().length() == 20){
			invoiceCheckResult.setInvoiceCode("");
		}
		// This replaces the value copied by the mapping: a reason equal to NoAuthReason._0's code
		// becomes "", and any other value, null included, is passed through unchanged.
		invoiceCheckResult.setNoAuthReason(NoAuthReason._0.code().equals(invoiceView.getNoAuthReason()) ? "" : invoiceView.getNoAuthReason());
	}

	// The generated code maps each element with toInvoiceNoCompliancePublishDTO.
	List<InvoiceNoCompliancePublishDTO> toInvoiceNoCompliancePublishDTOs(List<InvoiceNoCompliance> invoiceNoCompliances);

	@Mappings({
			// invoiceId is taken from the relation id on the non-compliance entity, and the create
			// and update times become long timestamps.
			@Mapping(target="invoiceId", source = "invoiceNoComplianceAndInvoiceViewRelationId"),
			@Mapping(target="createTime", expression = "java(DateUtil.getLongTimestamp(invoiceNoCompliance.getCreateTime()))"),
			@Mapping(target="updateTime", expression = "java(DateUtil.getLongTimestamp(invoiceNoCompliance.getUpdateTime()))")
	})
	InvoiceNoCompliancePublishDTO toInvoiceNoCompliancePublishDTO(InvoiceNoCompliance invoiceNoCompliance);
}
