/*
 * Holds a Feign builder set up with an OkHttp transport, Gson encoding and decoding, the given
 * request options and SLF4J logging, and builds typed clients against a base URL. Setters return
 * this so calls can be chained. The base path, interceptors and error decoder must be set before
 * buildClient, because target uses the builder's settings at that moment.
 */
package com.calnelor.purchaser.invoice.foundation.feign;

import feign.Feign;
import feign.Request;
import feign.RequestInterceptor;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.slf4j.Slf4jLogger;

import okhttp3.OkHttpClient;

/**
 * Feign的客户端代理类
 *
 */
public class ApiClient {
    /**
     * Used when basePath is never called.
     */
    private String basePath = "http://localhost:8090";

    /**
     * Marker interface that bounds which types buildClient accepts.
     */
    public interface Api { }

    private Feign.Builder feignBuilder;

    public ApiClient(Request.Options options, OkHttpClient okHttpClient) {
        this.feignBuilder = Feign.builder()
                .client(new feign.okhttp.OkHttpClient(okHttpClient))
                .encoder(new GsonEncoder())
                .decoder(new GsonDecoder())
                .options(options)
                .logger(new Slf4jLogger());
    }

    public ApiClient basePath(String basePath) {
        this.basePath = basePath;
        return this;
    }

    public ApiClient requestInterceptor(RequestInterceptor requestInterceptor) {
        this.feignBuilder.requestInterceptor(requestInterceptor);
        return this;
    }

    public <T extends Api> T buildClient(Class<T> clientClass) {
        return feignBuilder.target(clientClass, basePath);
    }

    /**
     * Registers the error decoder on the shared builder and returns this ApiClient for chaining.
     */
    public ApiClient getFeignBuilder(FeignErrorDecoder feignErrorDecoder) {
        feignBuilder.errorDecoder(feignErrorDecoder);
        return this;
    }
}
