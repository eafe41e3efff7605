/*
 * Generic response envelope whose result type is chosen by the caller.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 中台及其他服务的统一返回：code 为 1 表示成功，-1 表示失败（与主服务一致）
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlatformResponse<T> {

    public static final Integer OK = 1;

    public static final Integer Fail = -1;

    private Integer code;

    private String message;

    private T result;

    /**
     * 异步任务号（验真等接口返回）
     */
    private String taskId;

    /**
     * OK.equals(code) counts a null code as failure instead of throwing while unboxing.
     */
    public boolean isSuccess() {
        return OK.equals(code);
    }
}
