package com.calnelor.purchaser.invoice.foundation.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.foundation.enums.FileHeadTypeEnum;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File type from the file's first bytes, and the image zip of the download job.
 */
class FileUtilTest {

    @TempDir
    Path folder;

    private String file(String name, String content) throws Exception {
        Path path = folder.resolve(name);
        Files.write(path, content.getBytes(StandardCharsets.ISO_8859_1));
        return path.toUri().toString();
    }

    @Test
    void typeComesFromTheHeaderNotTheName() throws Exception {
        assertThat(FileUtil.getFileSuffix(file("a.jpg", "%PDF-1.7 body"))).isEqualTo(FileHeadTypeEnum.PDF);
        assertThat(FileUtil.getFileSuffix(file("b", "\u0089PNG\r\n"))).isEqualTo(FileHeadTypeEnum.PNG);
        assertThat(FileUtil.getFileSuffix(file("c.pdf", "plain text"))).isNull();
        assertThat(FileUtil.getFileSuffix(folder.resolve("missing.pdf").toUri().toString())).isNull();
        assertThat(FileUtil.getFileSuffix("")).isNull();
    }

    @Test
    void zipHoldsEveryFileAndKeepsRepeatedNamesApart() throws Exception {
        List<FileUtil.InvoiceUrlFileDTO> files = Arrays.asList(
                FileUtil.InvoiceUrlFileDTO.builder().fileName("1_2_a.pdf").fileUrl(file("x", "one")).build(),
                FileUtil.InvoiceUrlFileDTO.builder().fileName("1_2_a.pdf").fileUrl(file("y", "two")).build());

        List<String> entries = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        try (InputStream zip = FileUtil.invoiceUrlToZip(FileUtil.InvoiceUrlZipDTO.builder().invoiceUrlFileDTOS(files).build());
             ZipInputStream in = new ZipInputStream(zip)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName());
                contents.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertThat(entries).containsExactly("1_2_a.pdf", "1_2_a(1).pdf");
        assertThat(contents).containsExactly("one", "two");
    }
}
