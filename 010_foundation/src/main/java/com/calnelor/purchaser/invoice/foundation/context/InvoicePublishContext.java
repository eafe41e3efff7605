/*
 * Keeps a per-thread stack of variable maps in a TransmittableThreadLocal, which can carry it into
 * wrapped pool tasks. createVariableStack pushes a frame, putVariable writes to the top frame, and
 * getVariables pops and returns it, so nested frames unwind in reverse order.
 */
package com.calnelor.purchaser.invoice.foundation.context;

import com.alibaba.ttl.TransmittableThreadLocal;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvoicePublishContext {

    private static final Logger log = LoggerFactory.getLogger(InvoicePublishContext.class);

    private static final ThreadLocal<Stack<Map<String, Object>>> VARIABLE_MAP = new TransmittableThreadLocal<>();

    public static void createVariableStack() {
        Stack<Map<String, Object>> stack = VARIABLE_MAP.get();

        if (null == stack || stack.isEmpty()) {
            stack = new Stack<>();
            VARIABLE_MAP.set(stack);
        }
        stack.add(new HashMap<>());
    }

    public static Map<String, Object> getVariables() {
        if (null == VARIABLE_MAP.get() || VARIABLE_MAP.get().isEmpty()) {
            log.warn("invoicePublishContext is null");
            return new HashMap<>();
        }
        // Popping removes the frame, so a second call returns the outer frame or, once none is
        // left, a new empty map.
        return VARIABLE_MAP.get().pop();
    }


    public static void putVariable(String key, Object value) {
        Stack<Map<String, Object>> stack = VARIABLE_MAP.get();
        // With no open frame the value is dropped after the warning, not stored.
        if (null == stack || stack.isEmpty()) {
            log.warn("stack {} is null", key);
            return;
        }
        stack.peek().put(key, value);
    }

}
