package com.calnelor.purchaser.invoice.open.exception;

import com.calnelor.purchaser.invoice.open.domain.Response;

import javax.validation.ValidationException;

import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@Slf4j
@RestControllerAdvice
@ResponseBody
public class GlobalExceptionHandler {

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Response handleMethodArgumentNotValidException(final MethodArgumentNotValidException e) {
        log.error("methodArgumentNotValidException:{},{}", e.getMessage(), e);
        // Only the first field error is used. If binding failed with object-level errors only,
        // the first of those is used.
        FieldError fieldError = e.getBindingResult().getFieldError();
        if (fieldError == null) {
            return Response.failed(e.getBindingResult().getAllErrors().get(0).getDefaultMessage());
        }
        return Response.failed(fieldError.getDefaultMessage());
    }

    @ExceptionHandler(ValidationException.class)
    public Response handleValidationException(final ValidationException e) {
        log.error("validationException:{},{}", e.getMessage(), e);
        // The reply text comes from the wrapped cause when there is one, otherwise from this
        // exception's own message.
        return Response.failed(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
    }
}
