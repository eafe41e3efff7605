package com.calnelor.purchaser.invoice.publish.application.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import lombok.Builder;
import lombok.Data;

/**
 * 发票发布对象数据结构。
 */
@Data
@Builder
public class InvoicePublishJanusDTO implements Serializable {

    /**
     * 发票主体。
     */
    private Map<String, Object> invoiceMain;

    /**
     * 明细项。
     */
    private List<InvoiceItemPublishDTO> invoiceItems;

    /**
     * 勾选项。
     */
    private List<InvoiceRecogPublishDTO> invoiceRecogs;

    /**
     * 合规项。
     */
    private List<InvoiceNoCompliancePublishDTO> invoiceNoCompliances;

    /**
     * 特殊发票附带数据。
     */
    private List<Map<String, Object>> specialAdditionContent;

}
