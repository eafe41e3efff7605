/*
 * Logistics trace reply in which result lists the track nodes, each a time and a description, both
 * kept as text.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import java.util.List;

import lombok.Data;

/**
 * 物流轨迹
 */
@Data
public class LogisticsTrackResponse {
    private String code;
    private String message;
    private List<TraceBean> result;

    /**
     * 轨迹节点
     */
    @Data
    public static class TraceBean {
        /**
         * 时间
         */
        private String time;
        /**
         * 轨迹描述
         */
        private String context;
    }
}
