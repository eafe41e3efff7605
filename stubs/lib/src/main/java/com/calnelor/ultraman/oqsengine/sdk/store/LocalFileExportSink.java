package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportSink;

import akka.stream.IOResult;
import akka.stream.javadsl.FileIO;
import akka.stream.javadsl.Sink;
import akka.util.ByteString;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletionStage;

/**
 * Stand-in for the entity SDK's export file sink: writes each file to
 * {@code <folder>/<token>/<fileName>.<fileType>} in a local folder; its download URL is the
 * configured base URL (by default the folder's file: URL) followed by that path.
 */
public class LocalFileExportSink implements ExportSink {

    private final Path folder;
    private final String baseUrl;

    public LocalFileExportSink(Path folder, String baseUrl) {
        this.folder = folder.toAbsolutePath();
        String base = baseUrl == null || baseUrl.trim().isEmpty() ? this.folder.toUri().toString() : baseUrl.trim();
        this.baseUrl = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    @Override
    public Sink<ByteString, CompletionStage<Tuple2<IOResult, String[]>>> getSink(String fileType, String token, String fileName) {
        Path target = folder.resolve(token).resolve(fileName + "." + fileType);
        try {
            Files.createDirectories(target.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String[] location = {token, fileName};
        return FileIO.toPath(target).mapMaterializedValue(done -> done.thenApply(result -> Tuple.of(result, location)));
    }

    @Override
    public String getDownloadUrl(String fileType, String[] location) {
        return baseUrl + "/" + encode(location[0]) + "/" + encode(location[1] + "." + fileType);
    }

    private static String encode(String part) {
        return URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
