/*
 * Turns exceptions thrown by controllers into a failed Response body. Spring picks the most
 * specific handler, so bean validation failures and ValidationException go to their own methods
 * and report a single message. Every other exception goes to the catch-all handler. It logs the
 * exception with the request attributes and passes the trace id, HTTP method, URI and flattened
 * query parameters to the alarm service when one is present. It then answers with a fixed
 * system-error prefix plus the exception text.
 */
package com.calnelor.purchaser.invoice.open.config;

import com.calnelor.general.starter.logger.TraceContext;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.xplatalarm.service.XplatExceptionAlarmService;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 异常处理
 */
@ResponseBody
@RestControllerAdvice
@RequiredArgsConstructor
public class ExceptionAdvice {

    private static final Logger log = LoggerFactory.getLogger(ExceptionAdvice.class);

    /**
     * Optional lets the advice start when no alarm bean exists; the catch-all handler then only
     * logs.
     */
    private final Optional<XplatExceptionAlarmService> alarmService;

    /**
     * Reports only the first field error's default message to the caller, or the first
     * object-level error's when there is no field error; other errors are only logged.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Response handleMethodArgumentNotValidException(MethodArgumentNotValidException e) {
        log.error("methodArgumentNotValidException" + e.getMessage(), e);
        // Returns the first field error, or null when the failures are all object-level.
        FieldError fieldError = e.getBindingResult().getFieldError();
        if (fieldError == null) {
            // With no field errors, every remaining error is object-level, so the first of all
            // errors is one of them.
            return Response.failed(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
        }
        return Response.failed(fieldError.getDefaultMessage());
    }

    /**
     * 异常捕捉
     */
    @ExceptionHandler(Exception.class)
    public Response handleException(final Exception ex) {
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        Response response;
        log.error("[handleException]系统异常 {}", attributes, ex);
        String url = attributes.getRequest() != null ? attributes.getRequest().getRequestURI() : "";
        // Each parameter's values are joined by commas, e.g. ?id=1&id=2 becomes id -> "1,2", so
        // the alarm gets one string per name.
        Map<String, String> params = attributes.getRequest() != null ? attributes.getRequest().getParameterMap().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> StringUtils.join(entry.getValue(), ","))) : null;


        alarmService.ifPresent(alarm -> alarm.createNotice(TraceContext.getPlusTraceId(), ex, attributes.getRequest().getMethod(), new Object[]{url, params}));
        // The caller sees the raw exception message after the fixed prefix.
        response = Response.failed("系统异常!" + ex.getMessage());

        return response;
    }

    /**
     * 校验异常的返回信息
     *
     * @param e 校验异常
     * @return 返回信息
     */
    @ExceptionHandler(ValidationException.class)
    public Response handleValidationException(ValidationException e) {
        log.error("validationException:{},{}", e.getMessage(), e);
        // Reports the wrapped cause's message when there is one, else the exception's own message.
        return Response.failed(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
    }
}
