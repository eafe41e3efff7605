package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 自定义预警规则组: the group matches when all its rules hold.
 */
@Data
public class CustomWarningDTO {

    /**
     * 命中时的风险说明
     */
    private String riskRemark;

    private List<Rule> rules;

    @Data
    public static class Rule {
        /**
         * 校验字段
         */
        private String fieldName;
        /**
         * 比较方式(RiskOperateType)
         */
        private String operationType;
        /**
         * 比较值
         */
        private String value;
    }
}
