package com.calnelor.ultraman.oqsengine.sdk.query.export;

import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the entity SDK's export query of one entity: the main query and its columns, and
 * related-entity queries and columns keyed by relation code.
 */
@Data
public class ExportCmdQuery {

    private ExpQuery mainQuery;

    private List<NameMapping> mainMapping;

    private Map<String, ExpRel> subQuery;

    private Map<String, List<NameMapping>> subMapping;
}
