package com.calnelor.purchaser.bizratelimiter.config;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the biz-rate-limiter library's application settings: its name and the limits of
 * each channel.
 */
@Data
public class ApplicationConfig {

    private String name;

    private List<ChannelConfig> channels;
}
