package com.calnelor.general.starter.logger.interceptor;

import com.calnelor.general.starter.logger.TraceContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

/**
 * Stand-in for the general logger starter's Feign interceptor: outgoing calls carry the current
 * trace id in the "traceId" header.
 */
public class GeneralLoggerFeignInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        template.header(TraceContext.TRACE_ID, TraceContext.getTraceId());
    }
}
