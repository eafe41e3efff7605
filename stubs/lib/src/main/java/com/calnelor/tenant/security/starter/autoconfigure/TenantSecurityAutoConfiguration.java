package com.calnelor.tenant.security.starter.autoconfigure;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeanUtils;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DeferredImportSelector;
import org.springframework.context.annotation.Import;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.ClassUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Stand-in for the tenant-security starter's auto-configuration: the HTTP clients the Feign
 * configuration asks for, the Feign configuration itself (TenantFeignConfiguration, when it is on
 * the class path) and the user-context interceptor (UserContextInterceptor, when on the class
 * path) registered for every request. Both are named, not referenced, because they ship in parts
 * built after this module.
 */
@Configuration(proxyBeanMethods = false)
@AutoConfigureAfter(FeignAutoConfiguration.class)
@Import(TenantSecurityAutoConfiguration.FeignConfigurationSelector.class)
public class TenantSecurityAutoConfiguration {

    static final String FEIGN_CONFIGURATION = "com.calnelor.tenant.security.client.config.TenantFeignConfiguration";
    static final String USER_CONTEXT_INTERCEPTOR = "com.calnelor.tenant.security.server.interceptor.UserContextInterceptor";

    @Bean("tenantOkHttpClient")
    @ConditionalOnMissingBean(name = "tenantOkHttpClient")
    public okhttp3.OkHttpClient tenantOkHttpClient() {
        return new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Bean("tenantRestTemplate")
    @ConditionalOnMissingBean(name = "tenantRestTemplate")
    public RestTemplate tenantRestTemplate() {
        return new RestTemplate();
    }

    /**
     * Registers the user-context interceptor for every request.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
    @ConditionalOnClass(name = USER_CONTEXT_INTERCEPTOR)
    static class UserContextWebConfiguration implements WebMvcConfigurer {

        private final HandlerInterceptor userContextInterceptor;

        UserContextWebConfiguration(ApplicationContext applicationContext) throws ClassNotFoundException, NoSuchMethodException {
            Class<?> type = ClassUtils.forName(USER_CONTEXT_INTERCEPTOR, applicationContext.getClassLoader());
            this.userContextInterceptor = (HandlerInterceptor) BeanUtils.instantiateClass(
                    type.getConstructor(ApplicationContext.class), applicationContext);
        }

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(userContextInterceptor).addPathPatterns("/**");
        }
    }

    /**
     * Imports TenantFeignConfiguration when it is on the class path.
     */
    static class FeignConfigurationSelector implements DeferredImportSelector {

        @Override
        public String[] selectImports(AnnotationMetadata importingClassMetadata) {
            return ClassUtils.isPresent(FEIGN_CONFIGURATION, getClass().getClassLoader())
                    ? new String[]{FEIGN_CONFIGURATION} : new String[0];
        }
    }
}
