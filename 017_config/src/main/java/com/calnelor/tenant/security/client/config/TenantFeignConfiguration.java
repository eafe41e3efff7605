/*
 * Spring configuration that builds the Feign client stack for the com.calnelor clients: decoder,
 * error decoder, encoder, Jackson modules for Page and Sort, the Spring MVC contract with its
 * conversion service, a no-retry retryer, an OkHttp-backed client and a prototype Feign.Builder.
 * Most beans are built by FeignUtils from values gathered here. The builder combines the retryer,
 * the okhttp3 client injected as "tenantOkHttpClient" and whichever request interceptors exist.
 * The token interceptor needs the "tenantClientService" bean, which is built from the
 * "tenantRestTemplate" bean and the OAuth client properties. Both are controlled by auth.enable
 * and the user interceptor by user-info.enable, and each is on when its property is missing.
 */
package com.calnelor.tenant.security.client.config;

import com.calnelor.tenant.security.client.feign.config.XforceDataWebProperties;
import com.calnelor.tenant.security.client.feign.interceptor.TenantTokenRequestInterceptor;
import com.calnelor.tenant.security.client.feign.interceptor.UserContextFeignInterceptor;
import com.calnelor.tenant.security.client.feign.service.ClientService;
import com.calnelor.tenant.security.client.feign.support.OauthClientProperties;
import com.calnelor.tenant.security.client.feign.support.PageJacksonModule;
import com.calnelor.tenant.security.client.feign.support.PageableSpringEncoder;
import com.calnelor.tenant.security.client.feign.support.SortJacksonModule;
import com.calnelor.tenant.security.client.feign.utils.FeignUtils;

import feign.Contract;
import feign.Feign;
import feign.RequestInterceptor;
import feign.Retryer;
import feign.codec.Decoder;
import feign.codec.Encoder;
import feign.codec.ErrorDecoder;
import feign.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.web.SpringDataWebProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.AnnotatedParameterProcessor;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.FeignClientProperties;
import org.springframework.cloud.openfeign.FeignFormatterRegistrar;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.ResourceLoader;
import org.springframework.format.support.DefaultFormattingConversionService;
import org.springframework.format.support.FormattingConversionService;
import org.springframework.web.client.RestTemplate;

/**
 * The whole class is skipped when a TenantFeignConfiguration bean already exists. It is ordered
 * after Spring Cloud's FeignAutoConfiguration and scans every package under com.calnelor for Feign
 * clients.
 */
@ConditionalOnMissingBean(TenantFeignConfiguration.class)
@EnableFeignClients(basePackages = {"com.calnelor"})
@AutoConfigureAfter(FeignAutoConfiguration.class)
@Configuration(value = "tenantFeignConfiguration", proxyBeanMethods = false)
@EnableConfigurationProperties({ OauthClientProperties.class,
        XforceDataWebProperties.class,
        SpringDataWebProperties.class,
        FeignClientProperties.class})
public class TenantFeignConfiguration {
    private static final Logger logger = LoggerFactory.getLogger(TenantFeignConfiguration.class);

    public TenantFeignConfiguration() {
        logger.info("TenantFeignConfiguration initialized");
    }

    // Optional injection: when no such beans exist, the field keeps its empty list, so the
    // contract and conversion-service methods never see null.
    @Autowired(required = false)
    protected List<AnnotatedParameterProcessor> parameterProcessors = new ArrayList<>();
    @Autowired(required = false)
    protected List<FeignFormatterRegistrar> feignFormatterRegistrars = new ArrayList<>();
    // Both data-web property holders are registered by EnableConfigurationProperties on this
    // class, and feignEncoderPageable reads the paging parameter names from them.
    @Autowired(required = false)
    protected XforceDataWebProperties xforceDataWebProperties;
    @Autowired(required = false)
    protected SpringDataWebProperties springDataWebProperties;
    // May be null, and feignBuilder checks for that before reading the "default" client config.
    @Autowired(required = false)
    protected FeignClientProperties feignClientProperties;

    // Primary makes these tenant beans win when another bean of the same type is present.
    @Primary
    @Bean({"tenantDecoder"})
    public Decoder feignDecoder() {
        return FeignUtils.feignDecoder();
    }

    // Gives the error decoder the ClientService bean.
    @Primary
    @Bean({"tenantErrorDecoder"})
    public ErrorDecoder errorDecoder(ClientService clientService){
        return FeignUtils.errorDecoder(clientService);
    }

    // Two beans share the name tenantEncoder, but their Pageable class conditions exclude each
    // other, so at most one registers. Neither registers if an Encoder bean already exists.
    @Primary
    @Bean({"tenantEncoder"})
    @ConditionalOnMissingClass("org.springframework.data.domain.Pageable")
    @ConditionalOnMissingBean(Encoder.class)
    public Encoder feignEncoder() {
        return FeignUtils.feignEncoder();
    }

    @Primary
    @Bean({"tenantEncoder"})
    @ConditionalOnClass(name = "org.springframework.data.domain.Pageable")
    @ConditionalOnMissingBean(Encoder.class)
    public PageableSpringEncoder feignEncoderPageable(){
        // defaultString falls back to the Spring Data value only when the xforce value is null.
        // For example, an unset xforce page parameter with Spring's "page" yields "page", while an
        // empty xforce string is kept.
        String pageParameter = StringUtils.defaultString(xforceDataWebProperties.getPageable().getPageParameter(), springDataWebProperties.getPageable().getPageParameter());
        String sizeParameter = StringUtils.defaultString(xforceDataWebProperties.getPageable().getSizeParameter(), springDataWebProperties.getPageable().getSizeParameter());
        String sortParameter = StringUtils.defaultString(xforceDataWebProperties.getSort().getSortParameter(), springDataWebProperties.getSort().getSortParameter());
        // One-indexing is taken from the xforce properties only, with no fallback to Spring's
        // setting.
        Boolean oneIndexedParameters = xforceDataWebProperties.getPageable().isOneIndexedParameters();

        return FeignUtils.feignEncoderPageable(pageParameter, sizeParameter, sortParameter, oneIndexedParameters);
    }

    // Registered only when Spring Data's Page class is on the classpath.
    @Primary
    @Bean
    @ConditionalOnClass(name = "org.springframework.data.domain.Page")
    public PageJacksonModule pageJacksonModule() {
        return FeignUtils.pageJacksonModule();
    }

    @Primary
    @Bean
    @ConditionalOnClass(name = "org.springframework.data.domain.Sort")
    public SortJacksonModule sortJacksonModule() {
        return new SortJacksonModule();
    }

    // The qualifier ties the contract to the tenant conversion service below rather than any other
    // FormattingConversionService.
    @Primary
    @Bean({"tenantSpringMvcContract"})
    public Contract feignContract(ResourceLoader resourceLoader, @Qualifier("tenantFormattingConversionService") final FormattingConversionService feignConversionService) {
        return FeignUtils.feignContract(resourceLoader, parameterProcessors, feignConversionService);
    }

    @Primary
    @Bean({"tenantFormattingConversionService"})
    public FormattingConversionService feignConversionService() {
        // FeignUtils converters are added first, and then each injected registrar adds its
        // formatters to the same service.
        FormattingConversionService conversionService = new DefaultFormattingConversionService();
        FeignUtils.addConverters(conversionService);

        feignFormatterRegistrars.forEach(feignFormatterRegistrar -> feignFormatterRegistrar.registerFormatters(conversionService));

        return conversionService;
    }

    @Primary
    @Bean
    @ConditionalOnMissingBean(Retryer.class)
    public Retryer feignRetryer(){
        // Without retries, a failed call goes straight to the caller. This applies only when no
        // other Retryer bean is defined.
        return Retryer.NEVER_RETRY;
    }
    @Primary
    @Bean(name = "tenantFeignOkHttpClient")
    public feign.okhttp.OkHttpClient tenantFeignOkHttpClient(@Qualifier("tenantOkHttpClient") okhttp3.OkHttpClient okHttpClient ){
        // Wraps the injected okhttp3 client in Feign's adapter. feignBuilder makes its own adapter
        // around the same client rather than using this bean.
        feign.okhttp.OkHttpClient client = new feign.okhttp.OkHttpClient(okHttpClient);
        return client;
     }

    // Prototype scope gives each Feign client a fresh builder, so interceptors and options set on
    // one builder are not shared with another client.
    @Primary
    @Bean
    @Scope("prototype")
    @ConditionalOnMissingBean
    public Feign.Builder feignBuilder(Retryer retryer,
                                      @Qualifier("tenantOkHttpClient") okhttp3.OkHttpClient tenantOkHttpClient,
                                      @Qualifier("tenantTokenRequestInterceptor") Optional<TenantTokenRequestInterceptor> tenantTokenRequestInterceptorOptional,
                                      @Qualifier("userContextFeignInterceptor") Optional<UserContextFeignInterceptor> userContextFeignInterceptorOptional){
        Feign.Builder builder = Feign.builder();
        if(feignClientProperties!=null){
            // Looks up the "default" entry of the Feign client config map and passes it, which may
            // be null if that entry is absent, to FeignUtils for options.
            FeignClientProperties.FeignClientConfiguration defaultConifg = feignClientProperties.getConfig().get("default");
            builder = FeignUtils.builderOption(builder, defaultConifg);
        }
        // Retryer and client are set after the default config is applied, so they replace any
        // retryer set there.
        builder = builder.retryer(retryer)
                    .client(new OkHttpClient(tenantOkHttpClient));

        //拦截器
        Set<RequestInterceptor> requestInterceptors = null;
        // requestInterceptors stays null when neither interceptor bean exists, and that null is
        // what registerRequestInterceptors receives.
        if(tenantTokenRequestInterceptorOptional.isPresent()){
            logger.info("tenantTokenRequestInterceptor created successfully");
            requestInterceptors = Stream.of(tenantTokenRequestInterceptorOptional.get()).collect(Collectors.toSet());
        }
        if(userContextFeignInterceptorOptional.isPresent()){
            logger.info("userContextFeignInterceptor created successfully");
            if(requestInterceptors==null){
                requestInterceptors = Stream.of(userContextFeignInterceptorOptional.get()).collect(Collectors.toSet());
            }else{
                // Collectors.toSet promises no order, so the two interceptors are not registered
                // in a fixed order.
                requestInterceptors.add(userContextFeignInterceptorOptional.get());
            }
        }
        builder = FeignUtils.registerRequestInterceptors(builder, requestInterceptors);
        return builder;
    }

    // Active unless xforce.tenant.security.auth.enable is set to something other than true. A
    // missing property counts as enabled.
    @ConditionalOnProperty(prefix = "xforce.tenant.security", name = "auth.enable", havingValue = "true", matchIfMissing = true)
    @Bean(value = "tenantClientService")
    public ClientService clientService(@Qualifier(value = "tenantRestTemplate") RestTemplate tenantRestTemplate,
                                       OauthClientProperties oauthClientProperties){
        logger.info("register ClientService");
        return new ClientService(tenantRestTemplate,oauthClientProperties);
    }

    @ConditionalOnProperty(prefix = "xforce.tenant.security", name = "auth.enable", havingValue = "true", matchIfMissing = true)
    @Bean(value = "tenantTokenRequestInterceptor")
    public TenantTokenRequestInterceptor tenantTokenRequestInterceptor(@Qualifier(value = "tenantClientService") Optional<ClientService> clientServiceOptional){
        logger.info("init bean: {}","TenantTokenRequestInterceptor");
        // Both beans share the auth.enable condition, so the service is normally present. If it is
        // absent, the exception stops context startup instead of creating an interceptor without a
        // client service.
        if(clientServiceOptional.isPresent()){
           return  new TenantTokenRequestInterceptor(clientServiceOptional.get());
        }else{
            throw new IllegalArgumentException("xforce.tenant.security.auth.enable = false, TenantTokenRequestInterceptor init failed.") ;
        }
    }

    // Controlled separately by user-info.enable, which defaults to on. The interceptor needs no
    // dependencies.
    @ConditionalOnProperty(prefix = "xforce.tenant.security", name = "user-info.enable", havingValue = "true", matchIfMissing = true)
    @Bean(value = "userContextFeignInterceptor")
    public UserContextFeignInterceptor userContextFeignInterceptor(){
        logger.info("init bean: {}", "UserContextFeignInterceptor");
        return new UserContextFeignInterceptor();
    }
}
