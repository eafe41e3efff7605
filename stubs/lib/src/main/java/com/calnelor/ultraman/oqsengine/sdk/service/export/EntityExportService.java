package com.calnelor.ultraman.oqsengine.sdk.service.export;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the entity SDK's export service of one file type: writes the queries' records to
 * a file and completes with its download URL (Right) or a message (Left).
 */
public interface EntityExportService {

    boolean isAccept(String exportFileType);

    CompletableFuture<Either<String, String>> export(List<ExportQuery> queries, String fileName, String displayName,
                                                     String exportType, boolean skipTransformer,
                                                     Map<String, Object> context, Map<String, Object> notifyContext);
}
