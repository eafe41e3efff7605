/*
 * Collects the code of each nested class of EntityMeta into ENTITY_META_CODES once, when this
 * class loads, and holds a shared empty map and a default batch size.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import cn.hutool.core.util.ReflectUtil;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntityMetaConfig {

    private static final Logger log = LoggerFactory.getLogger(EntityMetaConfig.class);
    public static final Set<String> ENTITY_META_CODES = Sets.newHashSet();

    public static final Map<String, Object> EMPTY_MAP = Maps.newHashMap();

    //  每批次处理数量
    public static final Integer DEFAULT_PAGE_SIZE = 1000;


    static {
        Class<?>[] declaredClasses = EntityMeta.class.getDeclaredClasses();

        for (Class<?> innerClass : declaredClasses) {
            String code = null;
            try {
                // Invoking with the class as receiver works for a static code(). A nested class
                // without one, or with only an instance method, throws here and is just logged and
                // skipped, so the set can miss codes. Equal codes collapse into one entry.
                code = (String) ReflectUtil.getMethod(innerClass, "code").invoke(innerClass);
                ENTITY_META_CODES.add(code);
            } catch (Exception e) {
                log.error("获取元数据对象代码失败", e);
            }
        }
        log.debug("EntityMetaCodes {}", ENTITY_META_CODES);
    }
}
