package com.calnelor.ultraman.oqsengine.sdk.command;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's "import template download" command: bo id, wanted columns and
 * the command's metadata (its "code" names the entity).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetImportTemplateCmd {

    private String boId;

    private List<NameMapping> mappingList;

    private Map<String, Object> metaData;
}
