/*
 * Starts the Spring Boot application for the purchaser invoice open service, with Apollo
 * configuration turned on and JDBC data source auto-configuration left out. Spring components and
 * Feign clients are scanned under the invoice package, and AWS clients under the wider purchaser
 * package.
 */
package com.calnelor.purchaser.invoice.open;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.xplat.aws.spring.annotation.EnableAwsClient;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;

@EnableApolloConfig
@SpringBootApplication(scanBasePackages = {"com.calnelor.purchaser.invoice"},
    exclude = {
        DataSourceAutoConfiguration.class})
@EnableFeignClients(basePackages = {"com.calnelor.purchaser.invoice"})
@EnableAwsClient(packages = {"com.calnelor.purchaser"})
public class PurchaserInvoiceOpenServiceApplication {

    // Hands the command-line arguments to Spring, which builds the context from the annotations
    // above.
    public static void main(String[] args) {
        SpringApplication.run(PurchaserInvoiceOpenServiceApplication.class, args);
    }

}
