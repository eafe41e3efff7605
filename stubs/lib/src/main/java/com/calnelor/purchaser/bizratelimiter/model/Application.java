package com.calnelor.purchaser.bizratelimiter.model;

import com.calnelor.purchaser.bizratelimiter.config.ChannelConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the biz-rate-limiter library's application: the permits per second of each of its
 * channels in the running environment.
 */
public class Application {

    private final String name;
    private final String env;
    private volatile Map<String, Integer> channelPermits = Collections.emptyMap();

    public Application(String name, String env, List<ChannelConfig> channels) {
        this.name = name;
        this.env = env;
        reloadChannelConfig(channels);
    }

    public String getName() {
        return name;
    }

    public Map<String, Integer> getChannelPermits() {
        return channelPermits;
    }

    /**
     * Replaces every channel's limit; a channel's limit for the running environment wins over its
     * default.
     */
    public void reloadChannelConfig(List<ChannelConfig> channels) {
        Map<String, Integer> permits = new LinkedHashMap<>();
        if (channels != null) {
            for (ChannelConfig channel : channels) {
                Integer envPermits = channel.getEnvPermitsPerSecond() == null ? null : channel.getEnvPermitsPerSecond().get(env);
                permits.put(channel.getName(), envPermits != null ? envPermits : channel.getPermitsPerSecond());
            }
        }
        channelPermits = Collections.unmodifiableMap(permits);
    }
}
