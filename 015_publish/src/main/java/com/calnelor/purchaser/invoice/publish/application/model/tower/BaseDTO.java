/*
 * Shared base for what is pushed to tower: keys, invoice code and number, channel codes, audit
 * users with their times as text, and two extension maps.
 */
package com.calnelor.purchaser.invoice.publish.application.model.tower;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 推送给tower的发票主信息与明细共有的字段
 */
@Data
public class BaseDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized data readable after fields are added or removed,
     * because the id is not recomputed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private Long id;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 渠道来源
     */
    private Integer channelSource;

    /**
     * 生成渠道
     */
    private Integer generateChannel;

    private String createTime;

    private Long createUserId;

    private String createUserName;

    private String updateTime;

    private Long updateUserId;

    private String updateUserName;

    /**
     * 发票扩展属性
     */
    private Map<String, Object> invoiceExtend;

    /**
     * 业务扩展属性（按业务分组）
     */
    private Map<String, Map<String, String>> businessExtend;
}
