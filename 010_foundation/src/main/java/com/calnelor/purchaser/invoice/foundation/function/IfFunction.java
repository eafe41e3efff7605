/*
 * Stands in for an if/else chain with a key-to-action lookup. Actions are stored per key in the
 * given Multimap, and every action under a matched key runs in the multimap's iteration order.
 */
package com.calnelor.purchaser.invoice.foundation.function;

import com.google.common.collect.Multimap;

/**
 * 方法模拟if
 *
 * @param <K> 判断key
 */
public class IfFunction<K> {
    private Multimap<K, Function> map;

    public IfFunction(Multimap<K,Function> map) {
        this.map = map;
    }

    /**
     * A key can hold several actions; adding one does not replace the others.
     */
    public IfFunction<K> add(K key, Function tfunction) {
        map.put(key, tfunction);
        return this;
    }

    /**
     * 如果包含key对应方法，则执行；
     * 如果不包含，不执行任何操作
     */
    public void doIf(K key) {
        if (map.containsKey(key)) {
            map.get(key).forEach(Function::invoke);
        }
    }

    /**
     * 如果包含key对应方法，则执行；
     * 如果不包含，执行默认方法defaultFunction
     */
    public void doIfWithDefault(K key, Function defaultFunction) {
        if (map.containsKey(key)) {
            map.get(key).forEach(Function::invoke);
        } else {
            // Runs only when the key has no registered action.
            defaultFunction.invoke();
        }
    }
}
