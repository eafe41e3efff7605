package com.calnelor.billing.data;

import com.calnelor.billing.data.sender.BillingSender;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the billing data library's starter: its sender.
 */
@AutoConfiguration
public class BillingAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public BillingSender billingSender() {
        return new BillingSender();
    }
}
