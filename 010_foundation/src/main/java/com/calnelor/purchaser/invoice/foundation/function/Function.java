/*
 * Action that takes no arguments and returns no result; IfFunction runs it when its key matches.
 */
package com.calnelor.purchaser.invoice.foundation.function;

/**
 * 可执行操作接口
 *
 */
public interface Function {
    void invoke();
}
