/*
 * Identifies a file type from the leading bytes of its content, given as a hex string, and
 * supplies the matching file suffix.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public enum FileHeadTypeEnum {

    /**JPEG*/
    JPEG("FFD8FF",".jpeg"),
    /**PNG*/
    PNG("89504E47",".png"),
    /**HTML*/
    HTML("68746D6C3E",".html"),
    /**PDF*/
    PDF("255044462D312E",".pdf"),
    /**OFD*/
    OFD("504B030414000000",".ofd"),
    /**Zip*/
    ZIP("504B030414000008",".zip"),
    /**RAR*/
    RAR("52617221",".rar");

    private String fileHeader;

    private String fileSuffix;

    public String getFileHeader() { return fileHeader; }

    public String getFileSuffix() { return fileSuffix; }

    FileHeadTypeEnum(String fileHeader, String fileSuffix){
        this.fileHeader = fileHeader;
        this.fileSuffix = fileSuffix;
    }



    /**
     * Returns null for a null, empty or blank input; otherwise returns the first constant, in
     * declaration order, whose header is a prefix of the input, or null if none is. The test is
     * case-sensitive, so lower-case hex matches nothing.
     */
    public static FileHeadTypeEnum checkFileSuffix(String fileHeaderStr){
        if (StringUtils.isBlank(fileHeaderStr)){
            return null;
        }
        return Stream.of(values())
                .filter(emun-> fileHeaderStr.startsWith(emun.fileHeader))
                .findFirst()
                .orElse(null);
    }
}
