package com.calnelor.purchaser.bizratelimiter.config;

import lombok.Data;

/**
 * Stand-in for the biz-rate-limiter library's configuration, as read from its YAML namespace:
 * the application and its channels.
 */
@Data
public class BizRateLimiterConfig {

    private ApplicationConfig application;
}
