/*
 * Boots a Spring Boot application whose settings are read from three Apollo configuration
 * namespaces, with automatic JDBC data source setup turned off.
 */
package com.calnelor.purchase;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;

/**
 * Because DataSourceAutoConfiguration is excluded, startup does not try to build a DataSource from
 * connection properties.
 */
@EnableApolloConfig({"application", "purchaser-common.dev", "application.prod"})
@SpringBootApplication
@EnableAutoConfiguration(
    exclude = { DataSourceAutoConfiguration.class }
)
public class PurchaseInvoiceStarter {
    public static void main(final String[] args) {

        SpringApplication.run(PurchaseInvoiceStarter.class, args);
    }
}
