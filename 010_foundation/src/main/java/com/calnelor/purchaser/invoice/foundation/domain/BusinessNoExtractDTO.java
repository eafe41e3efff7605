/*
 * Settings for extracting a number from one named field, using candidate prefix and suffix lists.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Data;

import java.util.List;

@Data
public class BusinessNoExtractDTO {
    /**
     * 被抽号的字段
     */
    private String queryField;
    /**
     * 前缀
     */
    private List<String> prefixes;
    /**
     * 后缀
     */
    private List<String> suffixes;
}
