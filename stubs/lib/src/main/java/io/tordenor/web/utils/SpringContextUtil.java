package io.tordenor.web.utils;

import com.calnelor.general.common.ApplicationContextHolder;

/**
 * Stand-in for the web framework's static access to the running application context: beans by
 * type from the context that the general library's {@link ApplicationContextHolder} holds.
 */
public class SpringContextUtil extends ApplicationContextHolder {
}
