package com.calnelor.purchaser.invoice.foundation.config;

import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.springframework.amqp.core.TopicExchange;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * Beans the services inject and nothing else defines: the RestTemplate of the Janus gateway
 * calls, the topic exchange every queue is bound to, and the xxl-job executor that runs the job
 * handlers (triggered through its own /run endpoint; no admin needed).
 */
@Configuration
public class InfrastructureConfiguration {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @Bean
    public TopicExchange topicExchange() {
        return new TopicExchange(CommonConstant.TOPIC_EXCHANGE);
    }

    @Bean
    public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.executor.appname:purchaser-invoice-saas}") String appname,
                                               @Value("${xxl.job.executor.port:9999}") int port,
                                               @Value("${xxl.job.admin.addresses:}") String adminAddresses,
                                               @Value("${xxl.job.accessToken:}") String accessToken,
                                               @Value("${xxl.job.executor.logpath:${java.io.tmpdir}/xxl-job/jobhandler}") String logPath) {
        XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
        executor.setAppname(appname);
        executor.setPort(port);
        executor.setAdminAddresses(adminAddresses);
        executor.setAccessToken(accessToken);
        executor.setLogPath(logPath);
        return executor;
    }
}
