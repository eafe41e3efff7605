/*
 * Registers BillingInterceptor as a Spring bean so mappers can inject it.
 */
package com.calnelor.purchaser.invoice.foundation.billing;

import org.springframework.stereotype.Component;

@Component
public class BillingInterceptorImpl extends BillingInterceptor {
}
