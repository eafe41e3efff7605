/*
 * Builds the Feign clients this module uses to call remote HTTP services. Each bean wraps the
 * shared OkHttpClient with default Request.Options and a base path. Two AccessClient beans carry
 * no interceptor: one uses the user-center URL and one uses the gateway URL. They are handed to
 * the AccessTokenInterceptor that every other client attaches, along with the configured client
 * id, secret and RedisService. Clients labelled "userCenter" pair with accessClient, and those
 * labelled "tax" pair with gatewayAccessClient and the gateway base path. Only some clients also
 * pass a FeignErrorDecoder to getFeignBuilder.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import com.calnelor.general.cache.RedisService;
import com.calnelor.purchaser.invoice.foundation.client.AccessClient;
import com.calnelor.purchaser.invoice.foundation.client.CoordinationClient;
import com.calnelor.purchaser.invoice.foundation.client.MiddleBlackClient;
import com.calnelor.purchaser.invoice.foundation.client.MiddleLogisticsClient;
import com.calnelor.purchaser.invoice.foundation.client.MiddleMessageClient;
import com.calnelor.purchaser.invoice.foundation.client.MiddleSensitiveClient;
import com.calnelor.purchaser.invoice.foundation.client.OldInvoiceClient;
import com.calnelor.purchaser.invoice.foundation.client.PurchaseBizOrderClient;
import com.calnelor.purchaser.invoice.foundation.client.TaxAuthClient;
import com.calnelor.purchaser.invoice.foundation.client.TaxSyncClient;
import com.calnelor.purchaser.invoice.foundation.client.TaxVerifyClient;
import com.calnelor.purchaser.invoice.foundation.client.UltramanClient;
import com.calnelor.purchaser.invoice.foundation.client.UserCenterClient;
import com.calnelor.purchaser.invoice.foundation.feign.AccessTokenInterceptor;
import com.calnelor.purchaser.invoice.foundation.feign.ApiClient;
import com.calnelor.purchaser.invoice.foundation.feign.FeignErrorDecoder;

import feign.Request;

import javax.annotation.Resource;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApiConfiguration {

	private static final Logger log = LoggerFactory.getLogger(ApiConfiguration.class);

	/**
	 * Base path of the user-center clients. It is also passed to every token interceptor,
	 * including the "tax" ones, whose requests go to gatewayUrl.
	 */
	@Value("${openapi.setting.middleUrl:http://middle-platform.example}")
	private String userCenterUrl;

	/**
	 * Client id and, below, secret are given to every AccessTokenInterceptor, so both the
	 * "userCenter" and the "tax" groups share one credential pair.
	 */
	@Value("${openapi.setting.middleClientId:YOUR_CLIENT_ID}")
	private String clientId;

	@Value("${openapi.setting.middleSecret:YOUR_CLIENT_SECRET}")
	private String secret;

	/**
	 * Base path for gatewayAccessClient and for every client whose interceptor is labelled "tax".
	 */
	@Value("${openapi.setting.gatewayUrl:http://middle-platform.example}")
	private String gatewayUrl;

	/**
	 * One OkHttpClient bean backs all clients built here, so its connection pool and other
	 * settings apply to each of them.
	 */
	@Autowired
	private OkHttpClient okHttpClient;

	/**
	 * Used only for the base path of pimClient.
	 */
	@Resource
	private PimProperties pimProperties;

	/**
	 * Has no interceptor because it is the client given to the "userCenter" token interceptors.
	 * Since two AccessClient beans exist, injecting AccessClient by type alone needs a qualifier
	 * or the bean name to pick one.
	 */
	@Bean
	public AccessClient accessClient() {
		// A fresh Request.Options() gives Feign's default connect and read timeouts, and every
		// bean in this class uses them.
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.buildClient(AccessClient.class);
	}

	/**
	 * Same interface as accessClient but on the gateway base path; it is the client handed to the
	 * "tax" token interceptors.
	 */
	@Bean
	public AccessClient gatewayAccessClient() {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(gatewayUrl)
				.buildClient(AccessClient.class);
	}

	@Bean
	public MiddleMessageClient messageMiddleClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(MiddleMessageClient.class);
	}

	@Bean
	public MiddleLogisticsClient middleLogisticsClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(MiddleLogisticsClient.class);
	}

	/**
	 * Unlike the message and logistics clients, this one passes a FeignErrorDecoder to
	 * getFeignBuilder, so its error responses are handled through that decoder.
	 */
	@Bean
	public UserCenterClient userCenterClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.getFeignBuilder(new FeignErrorDecoder())
				.buildClient(UserCenterClient.class);
	}

	/**
	 * Requests go to gatewayUrl, and tokens come through gatewayAccessClient under the "tax"
	 * label, while the interceptor still receives userCenterUrl.
	 */
	@Bean
	public TaxVerifyClient taxClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(gatewayUrl)
				.requestInterceptor(new AccessTokenInterceptor(gatewayAccessClient(), clientId, secret, redisService, userCenterUrl, "", "tax"))
				.getFeignBuilder(new FeignErrorDecoder())
				.buildClient(TaxVerifyClient.class);
	}

	@Bean
	public TaxAuthClient taxAuthClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(gatewayUrl)
				.requestInterceptor(new AccessTokenInterceptor(gatewayAccessClient(), clientId, secret, redisService, userCenterUrl, "", "tax"))
				.getFeignBuilder(new FeignErrorDecoder())
				.buildClient(TaxAuthClient.class);
	}

	@Bean
	public CoordinationClient coordinationClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(gatewayUrl)
				.requestInterceptor(new AccessTokenInterceptor(gatewayAccessClient(), clientId, secret, redisService, userCenterUrl, "", "tax"))
				.getFeignBuilder(new FeignErrorDecoder())
				.buildClient(CoordinationClient.class);
	}

	/**
	 * Set up like messageMiddleClient: user-center base path, "userCenter" token and no
	 * FeignErrorDecoder.
	 */
	@Bean
	public MiddleBlackClient middleBlackClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(MiddleBlackClient.class);
	}

	@Bean
	public MiddleSensitiveClient middleSensitiveClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(MiddleSensitiveClient.class);
	}


	/**
	 * The bean is named pimClient but is typed OldInvoiceClient. Requests go to the URL from
	 * PimProperties, while tokens come from the user-center accessClient under the "userCenter"
	 * label.
	 */
	@Bean
	public OldInvoiceClient pimClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(pimProperties.getUrl())
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(OldInvoiceClient.class);
	}

	/**
	 * Same gateway base path, "tax" interceptor and FeignErrorDecoder as taxClient.
	 */
	@Bean
	public TaxSyncClient taxSyncClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(gatewayUrl)
				.requestInterceptor(new AccessTokenInterceptor(gatewayAccessClient(), clientId, secret, redisService, userCenterUrl, "", "tax"))
				.getFeignBuilder(new FeignErrorDecoder())
				.buildClient(TaxSyncClient.class);
	}

	@Bean
	public UltramanClient ultramanClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(UltramanClient.class);
	}

	@Bean
	public PurchaseBizOrderClient purchaseBizOrderClient(RedisService redisService) {
		return new ApiClient(new Request.Options(), okHttpClient)
				.basePath(userCenterUrl)
				.requestInterceptor(new AccessTokenInterceptor(accessClient(), clientId, secret, redisService, userCenterUrl, "", "userCenter"))
				.buildClient(PurchaseBizOrderClient.class);
	}
}
