/*
 * Holds the reply to a batch sensitive-word lookup: a return code plus matched entries grouped in
 * a map keyed by a Long, with Lombok generating accessors, equals and hashCode.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class GetBatchSenseWordResponse {

    /**
     * 返回码
     */
    private int code;

    /**
     * Groups result entries by a Long key, so several matches under one key share a single list.
     */
    private Map<Long, List<ResultBean>> result;

    /**
     * Only this nested entry class implements Serializable; the outer response class does not.
     */
    @Data
    public static class ResultBean implements Serializable {

        private long id;
        /**
         * 申请机构名称
         */
        private String signerCompanyName;
        /**
         * 申请机构税号
         */
        private String signerCompanyTaxNo;
        /**
         * 敏感词
         */
        private String sensitiveWordsContent;
        /**
         * 敏感词状态
         */
        private int sensitiveStatus;
        /**
         * 创建时间
         */
        private String createTime;
        /**
         * 创建用户
         */
        private String createUserName;
        /**
         * 修改时间
         */

        private String updateTime;
        /**
         * 修改人
         */
        private long updateUserId;
        private String updateUserName;
        /**
         * 备注
         */
        private String remark;
        /**
         * 采集点
         */
        private long collectId;
        /**
         * 匹配等级
         */
        private int level;
        /**
         * 创建用户id
         */
        private long createUserId;
        /**
         * 敏感词类型
         */
        private int sensitiveType;
        private List<String> regexInfo;
    }
}
