/*
 * Saves a batch of externally supplied invoices one at a time. Each invoice is validated by
 * InvoiceCommonService, handed as JSON to InvoiceOutsideSyncService.acceptInvoice, and then sorted
 * into a success list or a failure list. Both lists are wrapped in a CollectionResultDTO and
 * returned in a tuple of (overall flag, message, result), where the flag is true when at least one
 * invoice was saved. A failure on one invoice does not stop the loop over the rest.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.CollectionResultDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.SaveInvoiceSuccessDTO;
import com.calnelor.purchaser.invoice.collection.application.service.outside.InvoiceOutsideSyncService;
import com.calnelor.purchaser.invoice.foundation.domain.OpenapiResultDTO;
import com.calnelor.purchaser.invoice.foundation.domain.SaveInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceCollectionService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceCollectionService.class);

    private final InvoiceCommonService invoiceCommonService;
    private final InvoiceOutsideSyncService invoiceOutsideSyncService;

    /**
     * Tenant id and code are read before the empty check, so request.getUserInfo() must be
     * non-null even for an empty batch; an empty or null invoice list returns false with a null
     * result object.
     */
    public Tuple3<Boolean, String, CollectionResultDTO<SaveInvoiceSuccessDTO, OpenapiResultDTO.FailResult>> saveInvoicesSync(SaveInvoiceRequest request) {
        Long tenantId = request.getUserInfo().getTenantId();
        String tenantCode = request.getUserInfo().getTenantCode();

        if (CollectionUtils.isEmpty(request.getInvoices())) {
            return Tuple.of(Boolean.FALSE, "发票数据为空", null);
        }

        CollectionResultDTO<SaveInvoiceSuccessDTO, OpenapiResultDTO.FailResult> openapiResultDTO = new CollectionResultDTO<>();

        List<SaveInvoiceSuccessDTO> successList = new ArrayList<>();
        List<OpenapiResultDTO.FailResult> failResultList = new ArrayList<>();
        request.getInvoices().forEach(invoiceData -> {
            Tuple3<Boolean, String, String> validateResult = invoiceCommonService.validateOutsideInvoice(tenantId, invoiceData);
            // A rejected invoice is recorded with the validator's two messages and skipped; the
            // return here ends only this lambda iteration, not the batch.
            if (!validateResult._1) {
                failResultList.add(new OpenapiResultDTO.FailResult(validateResult._2, validateResult._3, ""));
                return;
            }
            // The origin falls back to OUTER_INTERFACE when it is absent, not numeric, not an int,
            // or unknown. For example, "1.5" or "0x1A" pass isCreatable but make parseOriginCode
            // return null, and a null from map empties the Optional, as a null returned by
            // fromCode would.
            InvoiceDataOriginEnum dataOriginEnum = Optional.ofNullable(request.getInvoiceDataOrigin())
                .filter(NumberUtils::isCreatable)
                .map(InvoiceCollectionService::parseOriginCode)
                .map(code -> InvoiceDataOriginEnum.fromCode(code)).orElse(InvoiceDataOriginEnum.OUTER_INTERFACE);
            // The whole invoice is serialised to JSON for the sync service, which answers with a
            // success flag and the saved id.
            Tuple2<Boolean, Long> acceptTaxInvoiceTuple = invoiceOutsideSyncService.acceptInvoice(tenantId, tenantCode, dataOriginEnum, JsonUtil.toJsonString(invoiceData));

            String invoiceNo = MapUtils.getString(invoiceData.getInvoiceMain(), "invoiceNo");
            String invoiceCode = MapUtils.getString(invoiceData.getInvoiceMain(), "invoiceCode");
            // Success needs both a true flag and a positive id, so a true flag with an id of 0 or
            // less still counts as a failed save; the failure carries the invoice number read from
            // the main map, which is null if the key is missing.
            if (!acceptTaxInvoiceTuple._1() || acceptTaxInvoiceTuple._2() <= 0) {
                failResultList.add(new OpenapiResultDTO.FailResult("", "发票保存失败", invoiceNo));
            } else {
                successList.add(new SaveInvoiceSuccessDTO(invoiceNo, invoiceCode, acceptTaxInvoiceTuple._2()));
            }
        });

        openapiResultDTO.setFailResult(failResultList);
        openapiResultDTO.setSuccessResult(successList);

        // Example: with 3 invoices, one rejected by validation and two accepted, successList has
        // size 2, so the middle branch returns true with the partial-success message; with none
        // accepted, the call returns false but still carries the failure list.
        if (successList.size() == request.getInvoices().size()) {
            return Tuple.of(Boolean.TRUE, "发票保存全部成功", openapiResultDTO);
        } else if (successList.size() > 0) {
            return Tuple.of(Boolean.TRUE, "发票保存部分成功", openapiResultDTO);
        } else {
            return Tuple.of(Boolean.FALSE, "发票保存失败", openapiResultDTO);
        }
    }

    /**
     * Returns null instead of throwing for strings that isCreatable accepts but Integer.valueOf
     * rejects, such as decimals, hex or values beyond the int range.
     */
    private static Integer parseOriginCode(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public InvoiceCollectionService(InvoiceCommonService invoiceCommonService, InvoiceOutsideSyncService invoiceOutsideSyncService) {
        this.invoiceCommonService = invoiceCommonService;
        this.invoiceOutsideSyncService = invoiceOutsideSyncService;
    }
}
