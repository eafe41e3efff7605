/*
 * Resolves the environment name from system property spring.profiles.active, else env, else "dev",
 * lower-cased, treating blank values as absent.
 */
package com.calnelor.purchaser.bizratelimiter.springboot.util;

import org.apache.commons.lang3.StringUtils;

public class ApplicationUtil {
  private ApplicationUtil(){
    throw new IllegalStateException("Utility class");
  }

  public static String getEnv() {
    return StringUtils.defaultIfBlank(System.getProperty("spring.profiles.active"),
        StringUtils.defaultIfBlank(System.getProperty("env"), "dev")).toLowerCase();
  }
}
