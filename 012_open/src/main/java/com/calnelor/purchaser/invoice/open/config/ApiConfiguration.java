/*
 * Builds the Spring beans for the Feign HTTP clients of this module. All of them share one
 * injected OkHttpClient and use the base path from openapi.setting.middleUrl. The access client is
 * built bare. Every other client gets its own AccessTokenInterceptor, which is handed that access
 * client together with the configured client id, secret, RedisService and base URL. The seven
 * purchaser and match clients also add the shared logging interceptor after the token interceptor,
 * and every client except the access client decodes errors with a new FeignErrorDecoder.
 */
package com.calnelor.purchaser.invoice.open.config;

import com.calnelor.general.cache.RedisService;
import com.calnelor.purchaser.invoice.open.feign.ApiClient;
import com.calnelor.purchaser.invoice.open.feign.FeignErrorDecoder;
import com.calnelor.general.starter.logger.interceptor.GeneralLoggerFeignInterceptor;
import com.calnelor.purchaser.invoice.open.adapter.client.AccessClient;
import com.calnelor.purchaser.invoice.open.adapter.client.MatchClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserAuthClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserConfigClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserCustomsPaymentClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserOrderClient;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserWithholdingVoucherClient;
import com.calnelor.purchaser.invoice.open.adapter.client.UserCenterClient;
import com.calnelor.purchaser.invoice.open.feign.AccessTokenInterceptor;

import feign.Request;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;

/**
 * Spring proxies this full-mode configuration class, so each accessClient() call inside the other
 * bean methods returns the single AccessClient bean instead of building a new one.
 */
@Configuration
public class ApiConfiguration {
  private static final Logger log = LoggerFactory.getLogger(ApiConfiguration.class);

  /**
   * Base path for every client here and the URL handed to each AccessTokenInterceptor; the value
   * after the colon applies only when the property is not set.
   */
  @Value("${openapi.setting.middleUrl:http://paas-t.example}")
  private String userCenterUrl;

  /**
   * The client id and the secret below are only passed into the AccessTokenInterceptor instances
   * and are not used directly anywhere else in this class.
   */
  @Value("${openapi.setting.middleClientId:CLIENT_ID_PLACEHOLDER}")
  private String clientId;

  @Value("${openapi.setting.middleSecret:SECRET_PLACEHOLDER}")
  private String secret;

  /**
   * Each client builds its own token interceptor, but every one of them receives this same
   * RedisService.
   */
  @Autowired
  private RedisService redisService;

  /**
   * Added after the token interceptor on the seven purchaser and match clients; the access and
   * user-center clients are built without it.
   */
  @Autowired
  private GeneralLoggerFeignInterceptor feignInterceptor;

  /**
   * One OkHttpClient backs every client built here, so any change to it affects all of them.
   */
  @Autowired
  private OkHttpClient okHttpClient;

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public AccessClient accessClient() {
    // Built with default Feign Request.Options, no request interceptor and no explicit error
    // decoder, unlike every other client here; the others only receive it as a constructor
    // argument of their token interceptors.
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .buildClient(AccessClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public UserCenterClient userCenterClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(UserCenterClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserInvoiceClient purchaserInvoiceClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .requestInterceptor(feignInterceptor)
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(PurchaserInvoiceClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserCustomsPaymentClient purchaserCustomsPaymentClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .requestInterceptor(feignInterceptor)
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(PurchaserCustomsPaymentClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public MatchClient matchClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .requestInterceptor(feignInterceptor)
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(MatchClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserConfigClient purchaserConfigClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .requestInterceptor(feignInterceptor)
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(PurchaserConfigClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserOrderClient purchaserOrderClient() {
    return new ApiClient(new Request.Options(), okHttpClient)
            .basePath(userCenterUrl)
            .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
            .requestInterceptor(feignInterceptor)
            .getFeignBuilder(new FeignErrorDecoder())
            .buildClient(PurchaserOrderClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserAuthClient purchaserAuthClient() {
      return new ApiClient(new Request.Options(), okHttpClient)
                .basePath(userCenterUrl)
                .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
                .requestInterceptor(feignInterceptor)
                .getFeignBuilder(new FeignErrorDecoder())
                .buildClient(PurchaserAuthClient.class);
  }

  @Bean
  @DependsOn({"generalOkHttpClient", "generalApplicationContextHolder"})
  public PurchaserWithholdingVoucherClient purchaserWithholdingVoucherClient() {
    // As in each purchaser client, only the interface passed to buildClient differs from
    // purchaserInvoiceClient.
    return new ApiClient(new Request.Options(), okHttpClient)
        .basePath(userCenterUrl)
        .requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl))
        .requestInterceptor(feignInterceptor)
        .getFeignBuilder(new FeignErrorDecoder())
        .buildClient(PurchaserWithholdingVoucherClient.class);
  }

}
