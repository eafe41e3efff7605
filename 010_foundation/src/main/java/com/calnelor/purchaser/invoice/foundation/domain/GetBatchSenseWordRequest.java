/*
 * Carries a batch sensitive-word lookup for one tenant, a set of organizations and several
 * keywords, built through Lombok builders.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class GetBatchSenseWordRequest {
    private long tenantId;
    private List<Long> sysOrgIds;
    /** 关键词信息 */
    private List<KeywordsBean> keywords;
    /**
     * Builders leave regex as the text "true" unless it is set.
     */
    @Builder.Default
    private String regex = "true";

    @Data
    @Builder
    public static class KeywordsBean {

        private Long id;
        private String keyword;
        private int sensitiveType;

    }
}
