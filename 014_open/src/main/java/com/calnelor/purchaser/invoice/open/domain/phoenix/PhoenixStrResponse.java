/*
 * Same reply wrapper as PhoenixResponse, but with a text code and no factories.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import lombok.Data;

/**
 * 旧发票池接口返回（字符串返回码）
 */
@Data
public class PhoenixStrResponse<T> {

    private String code;

    private String message;

    private T result;
}
