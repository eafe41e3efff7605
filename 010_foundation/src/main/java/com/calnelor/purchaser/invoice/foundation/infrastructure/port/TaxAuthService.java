/*
 * Port to a tax-authority service for entering invoices and reading back the entry result per
 * tenant, plus a paged query of invoice collection details.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.port;

import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResultResponse;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;

public interface TaxAuthService {
    /**
     * 发票录入
     * @param tenantId  租户id
     * @param request 发票录入请求
     * @return 发票录入结果
     */
    TaxInvoiceEntryResponse taxInvoiceEntry(Long tenantId,TaxInvoiceEntryRequest request);

    /**
     * 获取发票录入结果
     * @param tenantId  租户id
     * @param requestNo 请求号
     * @return 结果
     */
    TaxInvoiceEntryResultResponse taxInvoiceEntryResult(Long tenantId,String requestNo);

    /**
     * Unlike the two entry calls, this query takes no tenant id and is keyed by tax number, and
     * its dates and paging values are all passed as strings.
     */
    TaxInvoiceCollectionResponse getInvoiceCollectionDetails(String taxNum, String collectionType, String startDate, String endDate, String pageNo, String pageSize);

}
