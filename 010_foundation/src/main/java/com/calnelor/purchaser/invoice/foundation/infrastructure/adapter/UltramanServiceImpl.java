/*
 * Wraps two remote calls on the invoice client: saving (upserting) a special invoice and fetching
 * one by id. Each call logs its input and its result. Each method first creates an empty response
 * as a fallback. If the client throws MyFeignException, that exception's code and message are
 * copied onto the empty response. Callers therefore always get a response object instead of this
 * exception, and must check its code to tell success from failure.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.purchaser.invoice.foundation.client.UltramanClient;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.UltramanService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class UltramanServiceImpl implements UltramanService {

    private final UltramanClient ultramanClient;

    /**
     * 保存发票
     */
    @Override
    public UltramanSpecialInvoiceResponse saveSpecialInvoice(UltramanSpecialInvoiceRequest request) {
        log.info("saveSpecialInvoice请求入参request:{}", request);
        // The client's result replaces this blank instance on success, so setCode in the catch
        // block only ever writes to the blank one.
        UltramanSpecialInvoiceResponse ultramanSpecialInvoiceRespone = new UltramanSpecialInvoiceResponse<>();
        try {
            ultramanSpecialInvoiceRespone = ultramanClient.upsertSpecialInvoice(request);
        } catch (MyFeignException e) {
            log.error("saveSpecialInvoice请求异常 发票[{}]", request.getInvoiceNo(), e);
            ultramanSpecialInvoiceRespone.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("saveSpecialInvoice返回结果:{}", ultramanSpecialInvoiceRespone);
        return ultramanSpecialInvoiceRespone;
    }

    /**
     * 查询发票
     */
    @Override
    public UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> searchSpecialInvoice(String id) {
        log.info("searchSpecialInvoice请求入参id:{}", id);
        UltramanSpecialInvoiceResponse ultramanSpecialInvoiceRespone = new UltramanSpecialInvoiceResponse<>();
        try {
            // The first argument is fixed as "purchaser" on every lookup, and only the id varies.
            ultramanSpecialInvoiceRespone = ultramanClient.searchSpecialInvoice("purchaser", id);
        } catch (MyFeignException e) {
            log.error("searchSpecialInvoice请求异常 发票ID[{}]", id, e);
            ultramanSpecialInvoiceRespone.setCode(e.getCode()).setMessage(e.getMessage());
        }
        log.info("searchSpecialInvoice返回结果:{}", ultramanSpecialInvoiceRespone);
        return ultramanSpecialInvoiceRespone;
    }

}
