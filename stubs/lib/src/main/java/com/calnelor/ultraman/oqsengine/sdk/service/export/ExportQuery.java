package com.calnelor.ultraman.oqsengine.sdk.service.export;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the entity SDK's export job of one entity: the entity, columns per entity/relation
 * code, the main query and related-entity queries.
 */
@Data
public class ExportQuery {

    private IEntityClass entityClass;

    private Map<String, List<NameMapping>> nameMapping;

    private ExpQuery mainQuery;

    private Map<String, ExpRel> subQuery;
}
