/*
 * Sends exception alarms through XplatExceptionAlarmService when that bean is present, and does
 * nothing otherwise. Each notice is tagged with the request trace id and the xlog trace id, joined
 * as "<traceId> -xlog:<xlogTraceId>", along with the method name and extra message arguments.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.general.starter.logger.TraceContext;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.AlarmService;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatalarm.service.XplatExceptionAlarmService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmServiceImpl implements AlarmService {

    private static final Logger log = LoggerFactory.getLogger(AlarmServiceImpl.class);

    /**
     * Wrapped in Optional so warning can skip alarms when no alarm bean is available.
     */
    @Autowired(required = false)
    private Optional<XplatExceptionAlarmService> alarmService;

    @Override
    public void warning(final String methodName, final Exception e, final Object... message) {
        // The varargs are copied into a new Object array before being handed to createNotice.
        alarmService.ifPresent(xplatExceptionAlarmService ->
                xplatExceptionAlarmService.createNotice(TraceContext.getTraceId() + " -xlog:" + LogContext.getTraceId(), e, methodName, new ArrayList<>(Arrays.asList(message)).toArray()));
    }

}
