/*
 * Wraps OldInvoiceClient, the older invoice pool client, for a page query and a per-invoice detail
 * query. Each method passes the request straight through. On any exception it logs the request as
 * JSON together with the error and returns null, so callers must treat null as a failed call
 * rather than as an empty result.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.client.OldInvoiceClient;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceDetailResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceGetPageResponse;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQuery;
import com.calnelor.purchaser.invoice.foundation.domain.OldInvoiceQueryRequest;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 原老发票池服务（pim）
 */
@Service
@AllArgsConstructor
public class OldInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(OldInvoiceService.class);

    private final OldInvoiceClient oldInvoiceClient;

    /**
     * pim发票列表接口
     */
    public OldInvoiceGetPageResponse getInvoiceByPage(OldInvoiceQuery query) {
        try {
            return oldInvoiceClient.getInvoiceByPage(query);
        } catch (Exception e) {
            // Logs the error message and the full stack trace, with the query written as JSON
            // beside them.
            log.error("Pim发票池列表异常 {} {}", JsonUtil.toJsonString(query), e.getMessage(), e);
            return null;
        }
    }

    /**
     * pim全票灌入接口-用于查询最新状态
     */
    public OldInvoiceDetailResponse getAllEleByInvoiceNo(OldInvoiceQueryRequest query){
        try {
            OldInvoiceDetailResponse response = oldInvoiceClient.getAllEleByInvoiceNo(query);
            return response;
        }catch (Exception e){
            log.error("Pim发票池明细异常 {}", JsonUtil.toJsonString(query), e);
            return null;
        }
    }
}
