package com.calnelor.tenant.security.client.feign.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.calnelor.tenant.security.client.feign.service.ClientService;
import com.calnelor.tenant.security.client.feign.support.PageJacksonModule;
import com.calnelor.tenant.security.client.feign.support.PageableSpringEncoder;
import com.calnelor.tenant.security.client.feign.support.SortJacksonModule;

import feign.Contract;
import feign.Feign;
import feign.Logger;
import feign.Request;
import feign.RequestInterceptor;
import feign.codec.Decoder;
import feign.codec.Encoder;
import feign.codec.ErrorDecoder;
import feign.optionals.OptionalDecoder;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.AnnotatedParameterProcessor;
import org.springframework.cloud.openfeign.FeignClientProperties;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.core.io.ResourceLoader;
import org.springframework.format.support.FormattingConversionService;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Stand-in for the tenant-security client's Feign building blocks: JSON (Page and Sort aware)
 * encoder and decoder, the Spring MVC contract resolving ${...} paths from the environment, the
 * error decoder and the builder options of the "default" Feign client configuration.
 */
public final class FeignUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModule(new JavaTimeModule())
            .registerModule(new PageJacksonModule())
            .registerModule(new SortJacksonModule());

    private static final ObjectFactory<HttpMessageConverters> CONVERTERS =
            () -> new HttpMessageConverters(new MappingJackson2HttpMessageConverter(MAPPER));

    private FeignUtils() {
    }

    public static Decoder feignDecoder() {
        return new OptionalDecoder(new SpringDecoder(CONVERTERS));
    }

    public static Encoder feignEncoder() {
        return new SpringEncoder(CONVERTERS);
    }

    public static PageableSpringEncoder feignEncoderPageable(String pageParameter, String sizeParameter,
                                                             String sortParameter, Boolean oneIndexedParameters) {
        PageableSpringEncoder encoder = new PageableSpringEncoder(feignEncoder(), Boolean.TRUE.equals(oneIndexedParameters));
        encoder.setPageParameter(pageParameter);
        encoder.setSizeParameter(sizeParameter);
        encoder.setSortParameter(sortParameter);
        return encoder;
    }

    public static PageJacksonModule pageJacksonModule() {
        return new PageJacksonModule();
    }

    /**
     * A 401 drops the cached application token, so the next call signs in again.
     */
    public static ErrorDecoder errorDecoder(ClientService clientService) {
        ErrorDecoder delegate = new ErrorDecoder.Default();
        return (methodKey, response) -> {
            if (response.status() == 401 && clientService != null) {
                clientService.clearToken();
            }
            return delegate.decode(methodKey, response);
        };
    }

    public static Contract feignContract(ResourceLoader resourceLoader, List<AnnotatedParameterProcessor> parameterProcessors,
                                         FormattingConversionService conversionService) {
        SpringMvcContract contract = new SpringMvcContract(parameterProcessors, conversionService);
        contract.setResourceLoader(resourceLoader);
        return contract;
    }

    /**
     * Dates in request parameters go out in the platform's yyyy-MM-dd HH:mm:ss form.
     */
    public static void addConverters(FormattingConversionService conversionService) {
        conversionService.addConverter(Date.class, String.class,
                date -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
    }

    /**
     * Applies the timeouts, logger level and 404 decoding of a Feign client configuration; null
     * leaves the builder as it is.
     */
    public static Feign.Builder builderOption(Feign.Builder builder, FeignClientProperties.FeignClientConfiguration config) {
        if (config == null) {
            return builder;
        }
        if (config.getConnectTimeout() != null && config.getReadTimeout() != null) {
            builder.options(new Request.Options(config.getConnectTimeout(), TimeUnit.MILLISECONDS,
                    config.getReadTimeout(), TimeUnit.MILLISECONDS, true));
        }
        Logger.Level level = config.getLoggerLevel();
        if (level != null) {
            builder.logLevel(level);
        }
        if (Boolean.TRUE.equals(config.getDecode404())) {
            builder.decode404();
        }
        return builder;
    }

    public static Feign.Builder registerRequestInterceptors(Feign.Builder builder, Collection<RequestInterceptor> requestInterceptors) {
        if (requestInterceptors != null) {
            builder.requestInterceptors(requestInterceptors);
        }
        return builder;
    }
}
