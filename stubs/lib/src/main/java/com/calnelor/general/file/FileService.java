package com.calnelor.general.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

/**
 * Stand-in for the general library's file service: files are stored under a local folder
 * ({@code general.file.folder}) as {@code <tenantId>/<fileId>_<fileName>}, and their URL is
 * {@code general.file.base-url} followed by that path (the folder's file: URL when no base URL is
 * set).
 */
public class FileService {

    private final Path folder;
    private final String baseUrl;
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    public FileService(String folder, String baseUrl) {
        this.folder = Paths.get(folder).toAbsolutePath();
        String base = baseUrl == null || baseUrl.isEmpty() ? this.folder.toUri().toString() : baseUrl;
        this.baseUrl = base.endsWith("/") ? base : base + "/";
    }

    /**
     * Stores the stream's bytes and returns the new file's id.
     */
    public Long uploadFile(Long tenantId, Long userId, InputStream inputStream, String fileName) {
        long fileId = ids.incrementAndGet();
        try {
            Path dir = Files.createDirectories(folder.resolve(String.valueOf(tenantId)));
            Files.copy(inputStream, dir.resolve(fileId + "_" + fileName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("upload of " + fileName + " failed", e);
        }
        return fileId;
    }

    /**
     * The URL of a stored file, or null when the tenant holds no file of that id.
     */
    public String getFileUrl(Long tenantId, Long userId, Long fileId) {
        Path dir = folder.resolve(String.valueOf(tenantId));
        if (fileId == null || !Files.isDirectory(dir)) {
            return null;
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(p -> p.getFileName().toString())
                    .filter(name -> name.startsWith(fileId + "_"))
                    .findFirst()
                    .map(name -> baseUrl + tenantId + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"))
                    .orElse(null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
