package com.calnelor.purchaser.invoice.foundation.util;

import com.calnelor.purchaser.invoice.foundation.enums.FileHeadTypeEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;

/**
 * 文件工具: file type detection from a URL and packing invoice images into a zip.
 */
@Slf4j
public class FileUtil {

    /**
     * Suffixes recognised directly in a file URL, tried in this order.
     */
    public static final List<String> commonSuffix = Arrays.asList(".pdf", ".ofd", ".xml", ".jpeg", ".jpg", ".png", ".zip");

    private static final int HEADER_BYTES = 8;

    private static final int TIMEOUT_MS = 10_000;

    private FileUtil() {
    }

    /**
     * Reads the first bytes of the file behind url and tells its type from them. A file that can
     * not be read, or whose header is of no known type, gives null.
     */
    public static FileHeadTypeEnum getFileSuffix(String url) {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        try (InputStream in = open(url)) {
            byte[] head = new byte[HEADER_BYTES];
            int read = 0;
            while (read < head.length) {
                int n = in.read(head, read, head.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < read; i++) {
                hex.append(String.format("%02X", head[i]));
            }
            return FileHeadTypeEnum.checkFileSuffix(hex.toString());
        } catch (IOException | RuntimeException e) {
            log.warn("getFileSuffix,读取文件头失败,url:{}", url, e);
            return null;
        }
    }

    /**
     * Downloads every file of the request into one zip, each under its file name (a repeated name
     * gets "(n)" before its suffix), and returns the zip's content.
     */
    public static InputStream invoiceUrlToZip(InvoiceUrlZipDTO request) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Set<String> names = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (request.getInvoiceUrlFileDTOS() != null) {
                for (InvoiceUrlFileDTO file : request.getInvoiceUrlFileDTOS()) {
                    String name = uniqueName(names, file.getFileName());
                    try (InputStream in = open(file.getFileUrl())) {
                        zip.putNextEntry(new ZipEntry(name));
                        in.transferTo(zip);
                        zip.closeEntry();
                    }
                }
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static String uniqueName(Set<String> names, String fileName) {
        String name = fileName;
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String suffix = dot > 0 ? fileName.substring(dot) : "";
        for (int i = 1; !names.add(name); i++) {
            name = base + "(" + i + ")" + suffix;
        }
        return name;
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection.getInputStream();
    }

    /**
     * 待打包的单个文件
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class InvoiceUrlFileDTO {
        /**
         * 压缩包内的文件名
         */
        private String fileName;
        /**
         * 文件地址
         */
        private String fileUrl;
    }

    /**
     * 打包请求
     */
    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class InvoiceUrlZipDTO {
        private List<InvoiceUrlFileDTO> invoiceUrlFileDTOS;
        /**
         * 压缩包名前缀
         */
        private String zipNamePrefix;
    }
}
