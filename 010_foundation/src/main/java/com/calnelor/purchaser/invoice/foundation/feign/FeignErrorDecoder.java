package com.calnelor.purchaser.invoice.foundation.feign;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

/**
 * Turns a non-2xx reply into a MyFeignException. A JSON body gives its code, message and result;
 * any other body gives the HTTP status as code and the body (or reason) as message.
 */
@Slf4j
public class FeignErrorDecoder implements ErrorDecoder {

    @Override
    public Exception decode(String methodKey, Response response) {
        String body = "";
        try {
            if (response.body() != null) {
                body = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            log.warn("{} read error body failed", methodKey, e);
        }
        log.error("{} remote error status:{}, body:{}", methodKey, response.status(), body);
        String code = String.valueOf(response.status());
        String message = body.isEmpty() ? response.reason() : body;
        String result = null;
        try {
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject) {
                JSONObject json = (JSONObject) parsed;
                code = json.containsKey("code") ? json.getString("code") : code;
                message = json.containsKey("message") ? json.getString("message") : message;
                result = json.getString("result");
            }
        } catch (RuntimeException e) {
            // not a JSON body: keep the status and the raw body
        }
        return new MyFeignException(code, message, result);
    }
}
