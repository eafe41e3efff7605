package com.calnelor.general.autoconfigure;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.common.ApplicationContextHolder;
import com.calnelor.general.core.collect.support.CollectAspect;
import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.file.FileService;
import com.calnelor.general.starter.logger.TraceAspect;
import com.calnelor.general.starter.logger.interceptor.GeneralLoggerFeignInterceptor;

import okhttp3.OkHttpClient;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;

/**
 * Stand-in for the general library's starter: registers its cache, file, switch, context, OkHttp
 * and logging beans. Settings: {@code general.file.folder} and {@code general.file.base-url}
 * (FileService), {@code general.switchs.<name>} (SwitchService).
 */
@AutoConfiguration
public class GeneralAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public RedisService redisService() {
        return new RedisService();
    }

    @Bean("generalApplicationContextHolder")
    @ConditionalOnMissingBean
    public static ApplicationContextHolder generalApplicationContextHolder() {
        return new ApplicationContextHolder();
    }

    @Bean
    @ConditionalOnMissingBean
    public FileService fileService(@Value("${general.file.folder:${java.io.tmpdir}/general-files}") String folder,
                                   @Value("${general.file.base-url:}") String baseUrl) {
        return new FileService(folder, baseUrl);
    }

    @Bean("generalOkHttpClient")
    @Primary
    @ConditionalOnMissingBean(name = "generalOkHttpClient")
    public OkHttpClient generalOkHttpClient() {
        return new OkHttpClient();
    }

    @Bean
    @ConditionalOnMissingBean
    public GeneralLoggerFeignInterceptor generalLoggerFeignInterceptor() {
        return new GeneralLoggerFeignInterceptor();
    }

    @Bean
    @ConditionalOnMissingBean
    public SwitchService switchService(Environment environment) {
        return new SwitchService(environment);
    }

    @Bean
    public CollectAspect collectAspect() {
        return new CollectAspect();
    }

    @Bean
    public TraceAspect traceAspect() {
        return new TraceAspect();
    }
}
