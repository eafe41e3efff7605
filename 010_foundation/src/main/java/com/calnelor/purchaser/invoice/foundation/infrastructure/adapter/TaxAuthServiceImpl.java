/*
 * Passes tenant-scoped calls through to TaxAuthClient for invoice entry, entry results by task id,
 * and invoice collection details, logging each request and its result. Each method returns the
 * client's response. If the client throws MyFeignException, the method instead returns a new
 * response object holding only the exception's code and message, so callers read failures from the
 * code rather than catching them. Other exceptions are not caught and propagate. Long tenant ids
 * are converted to strings, with null sent as "0".
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.client.TaxAuthClient;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;
import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TaxAuthService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TaxAuthServiceImpl implements TaxAuthService {

    private static final Logger log = LoggerFactory.getLogger(TaxAuthServiceImpl.class);

    @Override
    public TaxInvoiceEntryResponse taxInvoiceEntry(Long tenantId,TaxInvoiceEntryRequest taxInvoiceEntryRequest) {
        log.info("taxInvoiceEntry请求入参tenantId:{},request:{}",tenantId,taxInvoiceEntryRequest);
        // Created up front so the catch block has an object to fill; a successful call replaces
        // it.
        TaxInvoiceEntryResponse taxInvoiceEntryResponse = new TaxInvoiceEntryResponse();
        try {
            // Whatever the client returns, including null, is what the caller receives.
            taxInvoiceEntryResponse = taxAuthClient.taxInvoiceEntry(GeneralUtil.toStringValue(tenantId, "0"),taxInvoiceEntryRequest);
        }catch (MyFeignException e){
            log.error("taxInvoiceEntry请求异常 发票[{}]",taxInvoiceEntryRequest.getInvoiceNo(),e);
            // The setters return the object itself, so code and message are set in one chain.
            taxInvoiceEntryResponse.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("taxInvoiceEntry返回结果:{}",taxInvoiceEntryResponse);
        return taxInvoiceEntryResponse;
    }

    @Override
    public TaxInvoiceEntryResultResponse taxInvoiceEntryResult(Long tenantId, String taskId) {
        log.info("taxInvoiceEntryResult请求入参tenantId:{},request:{}",tenantId,taskId);
        TaxInvoiceEntryResultResponse taxInvoiceEntryResultResponse = new TaxInvoiceEntryResultResponse();
        try {
            taxInvoiceEntryResultResponse = taxAuthClient.taxInvoiceEntryResult(GeneralUtil.toStringValue(tenantId, "0"),taskId);
        }catch (MyFeignException e){
            log.error("taxInvoiceEntryResult请求异常 taskId[{}]",taskId,e);
            taxInvoiceEntryResultResponse.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("taxInvoiceEntryResult返回结果:{}",taxInvoiceEntryResultResponse);
        return taxInvoiceEntryResultResponse;
    }

    @Override
    public TaxInvoiceCollectionResponse getInvoiceCollectionDetails(String tenantId, String digestCode, String invoiceType, String allElectricInvoiceNo, String invoiceNo, String invoiceCode) {
        log.info("getInvoiceCollectionDetails请求入参tenantId:{},digestCode:{},invoiceType:{},allElectricInvoiceNo:{},invoiceNo:{},invoiceCode:{}",tenantId,digestCode,invoiceType,allElectricInvoiceNo,invoiceNo,invoiceCode);
        TaxInvoiceCollectionResponse taxInvoiceCollectionResponse = new TaxInvoiceCollectionResponse();
        try {
            // Unlike the other two methods, the tenant id is already a string and is passed on
            // unchanged, with no "0" default.
            taxInvoiceCollectionResponse = taxAuthClient.getInvoiceCollectionDetails(tenantId, digestCode, invoiceType, allElectricInvoiceNo, invoiceNo, invoiceCode);
        }catch (MyFeignException e){
            log.error("getInvoiceCollectionDetails请求异常 digestCode[{}]",digestCode,e);
            taxInvoiceCollectionResponse.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("getInvoiceCollectionDetails返回结果:{}",taxInvoiceCollectionResponse);
        return taxInvoiceCollectionResponse;
    }

    /**
     * Set once by the constructor; all three methods share this client.
     */
    private final TaxAuthClient taxAuthClient;

    public TaxAuthServiceImpl(final TaxAuthClient taxAuthClient) {
        this.taxAuthClient = taxAuthClient;
    }
}
