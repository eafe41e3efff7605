package com.calnelor.ultraman.oqsengine.sdk.service.export;

import akka.stream.IOResult;
import akka.stream.javadsl.Sink;
import akka.util.ByteString;

import io.vavr.Tuple2;

import java.util.concurrent.CompletionStage;

/**
 * Stand-in for the entity SDK's export file sink: a stream sink that stores a file and completes
 * with the stored file's location, which getDownloadUrl turns into a URL.
 */
public interface ExportSink {

    Sink<ByteString, CompletionStage<Tuple2<IOResult, String[]>>> getSink(String fileType, String token, String fileName);

    String getDownloadUrl(String fileType, String[] location);
}
