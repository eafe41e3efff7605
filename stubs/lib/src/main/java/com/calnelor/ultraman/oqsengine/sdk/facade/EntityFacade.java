package com.calnelor.ultraman.oqsengine.sdk.facade;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.util.Optional;

/**
 * Stand-in for the entity SDK's facade that resolves a bo id (or entity code) to its metadata.
 */
public interface EntityFacade {

    Optional<IEntityClass> load(String boId, String profile);
}
