package com.calnelor.xplat.aws.spring;

import com.calnelor.xplat.aws.sqs.SqsInboundController;
import com.calnelor.xplat.aws.sqs.SqsService;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the AWS client library's starter: the in-process {@link SqsService} and, in a web
 * program, its outside door {@link SqsInboundController}.
 */
@AutoConfiguration
public class AwsClientAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public SqsService sqsService() {
        return new SqsService();
    }

    @Bean
    @ConditionalOnWebApplication
    public SqsInboundController sqsInboundController(SqsService sqsService) {
        return new SqsInboundController(sqsService);
    }
}
