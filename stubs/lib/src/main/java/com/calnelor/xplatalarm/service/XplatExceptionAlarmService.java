package com.calnelor.xplatalarm.service;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the alarm library's exception alarm service: no alarm channel runs here, so each
 * notice is logged as an error.
 */
public class XplatExceptionAlarmService {

    private static final Logger log = LoggerFactory.getLogger(XplatExceptionAlarmService.class);

    public void createNotice(String title, Exception e, String methodName, Object[] args) {
        log.error("alarm [{}] method:{} args:{}", title, methodName, Arrays.toString(args), e);
    }
}
