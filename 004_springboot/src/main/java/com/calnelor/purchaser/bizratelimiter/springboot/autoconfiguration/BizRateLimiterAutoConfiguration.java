/*
 * Builds the rate-limiter Application bean from a YAML file fetched from Apollo, only when
 * biz-rate-limiter.enabled is "true" and a namespace property is set. The YAML is parsed into
 * BizRateLimiterConfig and handed, with the environment name from ApplicationUtil, to
 * ApplicationProvider, whose loaded Application is returned. A change listener on the same file
 * reparses new content and pushes only the channel settings into that same instance.
 */
package com.calnelor.purchaser.bizratelimiter.springboot.autoconfiguration;

import com.ctrip.framework.apollo.ConfigFile;
import com.ctrip.framework.apollo.ConfigService;
import com.ctrip.framework.apollo.core.enums.ConfigFileFormat;
import com.calnelor.purchaser.bizratelimiter.config.BizRateLimiterConfig;
import com.calnelor.purchaser.bizratelimiter.model.Application;
import com.calnelor.purchaser.bizratelimiter.model.ApplicationProvider;
import com.calnelor.purchaser.bizratelimiter.springboot.util.ApplicationUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.yaml.snakeyaml.Yaml;

@Configuration
@ConditionalOnProperty(prefix = "biz-rate-limiter", name = "enabled", havingValue = "true")
public class BizRateLimiterAutoConfiguration {

  private static final Logger log = LoggerFactory.getLogger(BizRateLimiterAutoConfiguration.class);

  @Autowired
  private Environment environment;

  @Bean
  @ConditionalOnProperty(prefix = "biz-rate-limiter", name = "namespace")
  public Application bizRateLimiterApplication() {
    // The namespace is read from the Spring environment that the bean condition checks.
    String namespace = environment.getProperty("biz-rate-limiter.namespace");
    ConfigFile config = ConfigService.getConfigFile(namespace, ConfigFileFormat.YML);
    BizRateLimiterConfig bizRateLimiterConfig = new Yaml()
        .loadAs(config.getContent(), BizRateLimiterConfig.class);
    ApplicationProvider provider = ApplicationProvider.getInstance(bizRateLimiterConfig,
        ApplicationUtil.getEnv());
    Application application = provider.loadApplication();
    // The listener captures the returned instance, so later edits change the live bean in place
    // and the provider is not consulted again.
    config.addChangeListener(changeEvent -> {
      log.info("biz-rate-limiter config will change");
      // Parse or reload failures are logged and swallowed, leaving the current channel config as
      // it was.
      try {
        BizRateLimiterConfig newConfig = new Yaml()
            .loadAs(changeEvent.getNewValue(), BizRateLimiterConfig.class);
        // New YAML lacking an application or channels section is ignored, keeping the previous
        // channels.
        if (newConfig.getApplication() != null &&
            newConfig.getApplication().getChannels() != null) {
          application.reloadChannelConfig(newConfig.getApplication().getChannels());
          log.info("biz-rate-limiter application config changed");
        }
      } catch (Exception ex) {
        log.error("biz-rate-limiter config changed error", ex);
      }
    });

    return application;
  }
}
