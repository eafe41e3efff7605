package com.calnelor.purchaser.invoice.foundation.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 入账设置, bound from invoice.entry.*.
 */
@Data
@Component
@ConfigurationProperties(prefix = "invoice.entry")
public class InvoiceEntryProperties {

    /**
     * 入账请求的税件调试标识, sent as the request's debug flag
     */
    private String debug;
}
