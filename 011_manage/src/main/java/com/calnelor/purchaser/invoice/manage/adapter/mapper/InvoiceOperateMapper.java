/*
 * Declares MapStruct conversions from invoice entities into outbound request objects and
 * downloadable file descriptors, with Spring as the component model and DateUtil imported for use
 * in expressions. Abstract methods get their field copies from the mapping annotations. The two
 * @AfterMapping default methods run after the matching conversion and finish or replace its
 * result: update rebuilds the whole file list, and updateMatchBusiness rescales the match amount.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.google.common.base.Joiner;
import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsRequest;
import com.calnelor.purchaser.invoice.foundation.enums.FileHeadTypeEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.FileUtil;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.purchaser.invoice.manage.application.model.MatchUpdateRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * 发票汇总Mapper
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class})
public interface InvoiceOperateMapper {
	// Each recog becomes one InvoiceUrl through same-named properties, keeping list order.
	List<InvoiceFile.InvoiceUrl> toInvoiceUrl(List<InvoiceRecog> recogs);

    // Seller fields become the receiver and purchaser fields become the sender, while tenantId
    // fills senderGroupId; goodsOrig, goodsType and senderRole always get the fixed constants
    // given here, and other same-named properties are copied unchanged.
    @Mappings({
            @Mapping(source = "sellerName", target = "receiverCompanyName"),
            @Mapping(source = "sellerTaxNo", target = "receiverTaxNo"),
            @Mapping(source = "purchaserCompanyId", target = "senderCompanyId"),
            @Mapping(source = "purchaserName", target = "senderCompanyName"),
            @Mapping(source = "tenantId", target = "senderGroupId"),
            @Mapping(source = "orgId", target = "senderOrgId"),
            @Mapping(source = "purchaserTaxNo", target = "senderTaxNo"),
            @Mapping(target = "goodsOrig",constant = "3"),
            @Mapping(target = "goodsType",constant = "2"),
            @Mapping(target = "senderRole",constant = "2")

    })
    PushLogisticsRequest entityToLogistics(InvoiceView source);

	// Element mapping alone yields empty DTOs, because InvoiceFile and InvoiceUrlFileDTO share no
	// property names here; the real entries come from update below.
	List<FileUtil.InvoiceUrlFileDTO> toInvoiceUrlFileDTO(List<InvoiceFile> invoiceFile);

	// Runs after toInvoiceUrlFileDTO on its finished list and produces one DTO per URL rather than
	// one per invoice, so the result can be longer or shorter than the input.
	@AfterMapping
	default void update(@NonNull final List<InvoiceFile> dataList,
						@MappingTarget final List<FileUtil.InvoiceUrlFileDTO> invoiceUrlFileDTOS) {
		// Removes the empty placeholders added by the element mapping; without this they would
		// stay in front of the real entries.
		invoiceUrlFileDTOS.clear();

		dataList.forEach(x -> {
			// Guava's Joiner throws NullPointerException on a null part, so every invoice needs a
			// non-null number and code; for example, number 123 and code 456 give the prefix
			// "123_456".
			String fileName = Joiner.on("_").join(x.getInvoiceNo(), x.getInvoiceCode());
			List<InvoiceFile.InvoiceUrl> invoiceUrls = x.getInvoiceUrls();
			invoiceUrls.forEach(y -> {
				// The suffix is the first entry of FileUtil.commonSuffix found anywhere in the
				// URL. Otherwise it is the suffix FileUtil.getFileSuffix detects, and failing that
				// "." plus fileType, so fileType "pdf" gives ".pdf".
				String fileSuffix = FileUtil.commonSuffix.stream()
						.filter(r -> y.getRecogUrl().contains(r))
						.findFirst()
						.orElseGet(() -> {
							FileHeadTypeEnum fileHeadTypeEnum = FileUtil.getFileSuffix(y.getRecogUrl());
							if (null != fileHeadTypeEnum) {
								return fileHeadTypeEnum.getFileSuffix();
							}
							return String.format(".%s", y.getFileType());
						});

				// The label is the recog sheet description and the file origin description joined
				// by "_", and FileOrigin._2 also gets "(国税)" added. The full name for invoice
				// 123/456 is then "123_456_<sheet>_<origin>.pdf".
				StringBuffer fileNameRemark = new StringBuffer(RecogSheet.fromCode(y.getRecogSheet()).getDesc()).append("_").append(FileOrigin.fromCode(y.getFileOrigin()).getDesc());
				if (FileOrigin._2.getCode().equals(y.getFileOrigin())) {
					fileNameRemark.append("(国税)");
				}
				FileUtil.InvoiceUrlFileDTO build = FileUtil.InvoiceUrlFileDTO.builder()
						.fileName(Joiner.on("_").join(fileName, String.format("%s%s", fileNameRemark, fileSuffix)))
						.fileUrl(y.getRecogUrl())
						.build();
				invoiceUrlFileDTOS.add(build);
			});
		});
	}


    // The id argument fills the entity id, and the match amount set by this conversion is then
    // replaced by updateMatchBusiness.
    InvoiceBusiness toMatchBusiness(MatchUpdateRequest.InvoiceMatchVo matchVo, Long id);

	@AfterMapping
	default void updateMatchBusiness(@NonNull final MatchUpdateRequest.InvoiceMatchVo matchVo,
									 @MappingTarget final InvoiceBusiness invoiceBusiness) {
		// A blank or null amount leaves matchAmount as the conversion set it, and text that is not
		// a number throws NumberFormatException. The value is rounded HALF_UP to 16 places and
		// trailing zeros are stripped: "12.50" gives 12.5, "100" gives 1E+2, and a 17th decimal of
		// 5 rounds the 16th digit up.
		if (StringUtils.isNotBlank(matchVo.getMatchAmount())) {
			BigDecimal matchAmount = new BigDecimal(matchVo.getMatchAmount()).setScale(16, RoundingMode.HALF_UP);
			invoiceBusiness.setMatchAmount(matchAmount.stripTrailingZeros());
		}
	}

	// paperDrewDate is written as text in DateUtil's year-month-day format, not by the default
	// conversion.
	@Mappings({
			@Mapping(expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaperDrewDate(),DateUtil.DATE_FORMAT_YYYYMMDD))",target = "paperDrewDate")
	})
	AutoVerifyRequestDTO toAutoVerifyRequestDTO(InvoiceView invoiceView);
}
