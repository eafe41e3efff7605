package com.calnelor.general.core.util;

import com.calnelor.general.common.ApplicationContextHolder;

/**
 * Stand-in for the general library's Spring context helper: hands out beans by type from the
 * running context that the library's {@link ApplicationContextHolder} holds.
 */
public class SpringCtxUtil extends ApplicationContextHolder {
}
