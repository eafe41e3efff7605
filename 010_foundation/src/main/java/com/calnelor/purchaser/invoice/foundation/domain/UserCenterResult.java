/*
 * One page from the user centre, where content holds the rows and last marks the final page.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 用户中心分页结果
 */
@Data
public class UserCenterResult<T> implements Serializable {

    private List<T> content;

    /**
     * 是否最后一页
     */
    private Boolean last;
}
