package com.calnelor.ultraman.oqsengine.sdk.command;

import java.io.InputStream;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the entity SDK's file-import command: bo id, the uploaded file and the command's
 * metadata (its "code" names the entity).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImportCmd {

    private String boId;

    private InputStream inputStream;

    private Map<String, Object> metaData;
}
