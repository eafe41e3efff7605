package com.calnelor.general.ultraman.store;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.store.MemoryEntityStore;
import com.calnelor.ultraman.oqsengine.sdk.store.OqsModels;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the multi-store library's facade wrapper: entity metadata by code and an insert
 * that logs only the given name/value pairs instead of the whole record. Works on the in-memory
 * {@link MemoryEntityStore}.
 */
public class UltramanDataStoreFacadeWrapper {

    private static final Logger log = LoggerFactory.getLogger(UltramanDataStoreFacadeWrapper.class);

    private final MemoryEntityStore store;

    public UltramanDataStoreFacadeWrapper(MemoryEntityStore store) {
        this.store = store;
    }

    public IEntityClass load(String entityCode) {
        return store.entity(entityCode);
    }

    /**
     * Stores the model (a map or a model with toOQSMap()) in the shard and returns the new id.
     */
    public Long insertOnlyLog(IEntityClass entityClass, ShardingInfo shardingInfo, Object model, Object... logNameValues) {
        Long id = store.create(shardingInfo == null ? null : shardingInfo.getTenantCode(), entityClass, OqsModels.toMap(model));
        Map<String, Object> logged = new LinkedHashMap<>();
        for (int i = 0; logNameValues != null && i + 1 < logNameValues.length; i += 2) {
            logged.put(String.valueOf(logNameValues[i]), logNameValues[i + 1]);
        }
        log.info("insert {} id:{} {}", entityClass.code(), id, logged);
        return id;
    }
}
