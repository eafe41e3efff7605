/*
 * Logs the method key, status and body of each failed Feign call, then lets Feign's default
 * decoder build the exception.
 */
package com.calnelor.purchaser.invoice.open.feign;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Feign 错误解码：非 2xx 响应记录状态码和响应体后交给默认解码（5xx 可重试，其余抛 FeignException）
 */
public class FeignErrorDecoder implements ErrorDecoder {
    private static final Logger log = LoggerFactory.getLogger(FeignErrorDecoder.class);

    private final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    @Override
    public Exception decode(final String methodKey, final Response response) {
        // Stays empty when there is no body or reading fails, so logging and rebuilding still
        // work.
        String body = "";
        if (response.body() != null) {
            try {
                body = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
            } catch (IOException e) {
                log.warn("读取错误响应体失败 {}", methodKey, e);
            }
        }
        log.error("调用远程接口失败 {} status:{} body:{}", methodKey, response.status(), body);
        // Reading consumed the body stream, so the response is rebuilt around the read text before
        // the default decoder sees it.
        return defaultDecoder.decode(methodKey, response.toBuilder().body(body, StandardCharsets.UTF_8).build());
    }
}
