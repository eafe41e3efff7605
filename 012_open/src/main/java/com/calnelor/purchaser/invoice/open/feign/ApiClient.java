/*
 * Builds typed Feign HTTP clients that send requests through a given OkHttp client and convert
 * JSON with Gson. Callers set the base path, interceptors and error decoder through the chaining
 * setters on one shared builder, then call buildClient, so all setup must come before that call.
 */
package com.calnelor.purchaser.invoice.open.feign;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import feign.Feign;
import feign.Request;
import feign.RequestInterceptor;
import feign.gson.GsonDecoder;
import feign.gson.GsonEncoder;
import feign.slf4j.Slf4jLogger;

import okhttp3.OkHttpClient;

public class ApiClient {
    /**
     * Used whenever basePath is never called.
     */
    private String basePath = "http://localhost:8090";
    private Feign.Builder feignBuilder;

    public ApiClient(Request.Options options, OkHttpClient okHttpClient) {
        this.feignBuilder = Feign.builder()
                .client(new feign.okhttp.OkHttpClient(okHttpClient))
                .encoder(new GsonEncoder())
                // untyped values (maps, Object results) keep their numbers as sent, not as doubles
                .decoder(new GsonDecoder(new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL).create()))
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

    /**
     * Each call binds the interface to the base path set at that moment.
     */
    public <T extends Api> T buildClient(Class<T> clientClass) {
        return this.feignBuilder.target(clientClass, this.basePath);
    }

    // Registers the error decoder on the underlying Feign builder
    public ApiClient getFeignBuilder(FeignErrorDecoder feignErrorDecoder) {
        this.feignBuilder.errorDecoder(feignErrorDecoder);
        return this;
    }

    /**
     * Marker type that bounds which interfaces buildClient accepts.
     */
    public interface  Api{}
}
