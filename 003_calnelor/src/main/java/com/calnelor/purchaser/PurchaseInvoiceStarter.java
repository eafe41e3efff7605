/*
 * Boots the purchase invoice service as a Spring Boot application with Apollo configuration, AWS
 * client registration under the purchaser package, and Spring Retry; it scans only the listed
 * packages.
 */
package com.calnelor.purchaser;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.retry.annotation.EnableRetry;

/**
 * With DataSourceAutoConfiguration excluded, Spring Boot builds no DataSource from properties.
 */
@EnableApolloConfig
@SpringBootApplication(
        scanBasePackages = {
                "com.calnelor.billing.data",
                "com.calnelor.purchaser.invoice",
                "com.calnelor.feign",
                "com.calnelor.tower"
        },
        exclude = DataSourceAutoConfiguration.class)
@EnableAwsClient(packages = {"com.calnelor.purchaser"})
@EnableRetry
public class PurchaseInvoiceStarter {

    // Spring reads command-line arguments such as --key=value as configuration properties.
    public static void main(String[] args) {
        SpringApplication.run(PurchaseInvoiceStarter.class, args);
    }

}
