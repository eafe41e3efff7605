package com.calnelor.purchaser.invoice.foundation.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 老发票系统(pim)设置, bound from pim.*.
 */
@Data
@Component
@ConfigurationProperties(prefix = "pim")
public class PimProperties {

    /**
     * 老发票系统服务地址
     */
    private String url;
}
