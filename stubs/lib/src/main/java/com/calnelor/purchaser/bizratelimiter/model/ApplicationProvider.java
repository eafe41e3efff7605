package com.calnelor.purchaser.bizratelimiter.model;

import com.calnelor.purchaser.bizratelimiter.config.ApplicationConfig;
import com.calnelor.purchaser.bizratelimiter.config.BizRateLimiterConfig;

/**
 * Stand-in for the biz-rate-limiter library's application loader: builds the Application of a
 * configuration for one environment.
 */
public final class ApplicationProvider {

    private final BizRateLimiterConfig config;
    private final String env;

    private ApplicationProvider(BizRateLimiterConfig config, String env) {
        this.config = config;
        this.env = env;
    }

    public static ApplicationProvider getInstance(BizRateLimiterConfig config, String env) {
        return new ApplicationProvider(config, env);
    }

    /**
     * Throws when the configuration names no application.
     */
    public Application loadApplication() {
        ApplicationConfig application = config == null ? null : config.getApplication();
        if (application == null) {
            throw new IllegalStateException("biz-rate-limiter: no application configured");
        }
        return new Application(application.getName(), env, application.getChannels());
    }
}
