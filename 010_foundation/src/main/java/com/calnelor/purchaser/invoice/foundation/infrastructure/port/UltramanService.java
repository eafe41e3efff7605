/*
 * Port for saving a special invoice and for looking one up by invoice number.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.port;

import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;

/**
 * Both calls return the same generic response wrapper: it carries a Boolean for the save and the
 * invoice DTO for the search.
 */
public interface UltramanService {

    /**
     * 新增特殊发票
     */
    UltramanSpecialInvoiceResponse<Boolean> saveSpecialInvoice(UltramanSpecialInvoiceRequest request);

    /**
     * 特殊发票查询
     * @param invoiceNo 发票号码
     * @return 特票信息
     */
    UltramanSpecialInvoiceResponse<UltramanSpecialInvoiceDTO> searchSpecialInvoice(String invoiceNo);


}
