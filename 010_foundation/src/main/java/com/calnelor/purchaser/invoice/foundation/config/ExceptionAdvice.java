/*
 * Turns exceptions that escape controllers into a failed CommonResponse body. Spring picks the
 * handler for the most specific matching type, so parse, HTTP-method, unreadable-body, validation
 * and business errors each get their own message. Other RuntimeExceptions are unwrapped one level
 * and, like every remaining Exception, reach handleException. That handler logs the error, raises
 * an alarm when an AlarmService bean exists, and returns a generic message with the exception text
 * appended.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import com.alibaba.fastjson.JSONException;
import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.AlarmService;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@ResponseBody
@RestControllerAdvice
public class ExceptionAdvice {

    private static final Logger log = LoggerFactory.getLogger(ExceptionAdvice.class);

    /**
     * Empty when no AlarmService bean is defined; alarms are then skipped, but responses stay the
     * same.
     */
    private final Optional<AlarmService> alarmService;

    @ExceptionHandler(JSONException.class)
    public CommonResponse handleJSONException(final JSONException ex) {
        log.error("[JSONException]传参异常", ex);
        return CommonResponse.failed(ex.getMessage());
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public CommonResponse handleHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException ex) {
        log.error("[handleHttpRequestMethodNotSupportedException]方法类型调用错误", ex);
        return CommonResponse.failed(ex.getMessage());
    }

    /**
     * Returns a fixed message instead of the exception text.
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public CommonResponse handleHttpMessageNotReadableException(HttpMessageNotReadableException ex) {
        log.error("[HttpMessageNotReadableException]传参格式异常", ex);
        return CommonResponse.failed("传参格式异常，请检查后再试！");
    }

    @ExceptionHandler(ValidationException.class)
    public CommonResponse handleValidationException(ValidationException ex) {
        log.error("[handleValidationException]请求验证失败", ex);
        return CommonResponse.failed(ex.getMessage());
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public CommonResponse handleMethodArgumentNotValidException(MethodArgumentNotValidException e) {
        log.error("methodArgumentNotValidException", e);
        // Shows only the first field error. If the binding holds only object-level errors,
        // the first of those is shown instead.
        FieldError fieldError = e.getBindingResult().getFieldError();
        if (fieldError == null) {
            return CommonResponse.failed(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
        }
        return CommonResponse.failed(fieldError.getDefaultMessage());
    }

    /**
     * Business errors are returned with their own message and are neither logged nor alarmed.
     */
    @ExceptionHandler(BusinessException.class)
    public CommonResponse handleBusinessException(BusinessException ex) {
        return CommonResponse.failed(ex.getMessage());
    }

    @ExceptionHandler(RuntimeException.class)
    public CommonResponse handleRuntimeException(RuntimeException ex) {
        // Only one level is unwrapped: a cause that is an Exception is reported with its message
        // and alarm; otherwise the wrapper is.
        Throwable e = ex.getCause();
        // For example, a RuntimeException wrapping an IOException is answered with the
        // IOException's message and alarm. One with no cause, or with an Error as cause, is
        // reported as itself.
        if (!(e instanceof Exception)) {
            return handleException(ex);
        }
        return handleException((Exception) e);
    }

    @ExceptionHandler(Exception.class)
    public CommonResponse handleException(Exception ex) {
        // Reads the current request from the thread-bound request attributes, so this handler
        // relies on running on the request thread.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        log.error("[handleException]系统异常 {}", attributes, ex);
        String url = attributes.getRequest() != null ? attributes.getRequest().getRequestURI() : "";
        // Multi-valued parameters are joined with commas: ?id=1&id=2 gives id -> "1,2".
        // Collectors.toMap meets no duplicate keys here because the parameter map already groups
        // the values by name.
        Map<String, String> params = attributes.getRequest() != null ?
                attributes.getRequest().getParameterMap().entrySet().stream()
                        .collect(Collectors.toMap(Map.Entry::getKey, e -> StringUtils.join(e.getValue(), ",")))
                : null;
        // The alarm receives the HTTP method, the exception, the request URI and the joined
        // parameters.
        alarmService.ifPresent(alarm -> alarm.warning(attributes.getRequest().getMethod(), ex, url, params));
        // Unlike the other handlers, this appends the exception message to the generic text.
        return CommonResponse.failed("系统异常,请联系管理员!" + ex.getMessage());
    }

    public ExceptionAdvice(Optional<AlarmService> alarmService) {
        this.alarmService = alarmService;
    }
}
