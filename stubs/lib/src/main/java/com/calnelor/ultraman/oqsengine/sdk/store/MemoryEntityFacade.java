package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.facade.EntityFacade;

import java.util.Optional;

/**
 * Stand-in for the entity SDK's entity facade: resolves a bo id (an entity's code) among the
 * entities the in-memory store has been handed. The store keeps one metadata
 * version, so the profile does not change the answer.
 */
public class MemoryEntityFacade implements EntityFacade {

    private final MemoryEntityStore store;

    public MemoryEntityFacade(MemoryEntityStore store) {
        this.store = store;
    }

    @Override
    public Optional<IEntityClass> load(String boId, String profile) {
        return store.find(boId);
    }
}
