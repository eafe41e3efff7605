package com.calnelor.ultraman.oqsengine.sdk.command;

import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's condition-export command: the queries to export keyed by bo id,
 * the export mode ("sync"/"async") and file type.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ConditionExportCmd {

    private String boId;

    private String version;

    private String exportType;

    private String exportFileType;

    private String appId;

    private Map<String, ExportCmdQuery> exports;

    private Map<String, Object> metaData;

    private String profile;

    private boolean skipTransformer;
}
