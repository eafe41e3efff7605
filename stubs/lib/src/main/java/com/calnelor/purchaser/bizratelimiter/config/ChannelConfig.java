package com.calnelor.purchaser.bizratelimiter.config;

import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the biz-rate-limiter library's channel: a named kind of call with the permits per
 * second it may use, by default and per environment.
 */
@Data
public class ChannelConfig {

    private String name;

    private Integer permitsPerSecond;

    private Map<String, Integer> envPermitsPerSecond;
}
