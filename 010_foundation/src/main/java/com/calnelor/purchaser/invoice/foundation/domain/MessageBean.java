/*
 * Carries one notification: a title and body, the user it concerns, a file's name prefix, suffix
 * and access path, a message type, and a typed row list with a sheet name for Excel output.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import com.calnelor.purchaser.invoice.foundation.enums.MessageTypeEnum;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * Lombok makes accessors, a builder, and no-arg and all-args constructors. The all-args parameters
 * follow field declaration order. toString covers every field, including userInfo and the whole
 * dataList.
 */
@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MessageBean <T>{

    /**
    * 消息标题
    */
    private String titleName;

    /**
     * 消息内容
     */
    private String messageContent;

    /**
     * 用户信息
     */
    private IAuthorizedUser userInfo;

    /**
     * 文件名前缀 如：认证结果导出
     */
    private String fileNamePrefix;

    /**
     * 文件名后缀 如：发票勾选单
     */
    private String fileNameSuffix;

    /**
     * 文件访问路径
     */
    private String fileUrl;

    /**
     * 消息类型
     */
    private MessageTypeEnum messageTypeEnum;

    /**
     * excel数据列表
     */
    private List<T> dataList;

    /**
     * excel sheet名称
     */
    private String sheetName;

}
