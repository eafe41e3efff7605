package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 黑名单查询结果: result lists the black-list entries the keywords hit (empty when none).
 */
@Data
public class BlackListResponse {
    private String code;
    private String message;
    private List<Object> result;
}
