/*
 * Wraps every method annotated with @Alarm, times it, and turns failures into alarms. An Exception
 * thrown by the method is sent to AlarmService as a warning and rethrown wrapped in
 * UltramanException. When the annotation's log flag is set, each call is logged afterwards,
 * whether or not it failed. The log line carries tenant and user details from ContextService, the
 * entity code of the advised object, the elapsed time, and the arguments and result as JSON.
 * Logging expects the advised object to offer a no-argument entityClass method, as
 * AbsDataStorageFacade does.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import cn.hutool.core.util.ReflectUtil;

import com.google.common.base.Stopwatch;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.annotation.Alarm;
import com.calnelor.purchaser.invoice.foundation.exception.UltramanException;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.AlarmService;
import com.calnelor.tech.base.core.context.ContextKeys;
import com.calnelor.tech.base.core.context.ContextService;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.lang.reflect.Method;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description DataStorageFacade 接口方法框架处理
 */
@Slf4j
@Aspect
@Component
@AllArgsConstructor(onConstructor_ = @Autowired)
public class DataStorageAlarm {

    private final AlarmService alarmService;
    private final ContextService contextService;


    @Pointcut(value = "@annotation(com.calnelor.purchaser.invoice.foundation.annotation.Alarm)")
    public void alarmCut() {
    }

    @Around("alarmCut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        Signature signature = joinPoint.getSignature();
        MethodSignature methodSignature = (MethodSignature) signature;
        // The annotation is read from the public method found on the target's runtime class by
        // name and parameter types, so a public method inherited from a superclass is found there
        // too.
        Method method = joinPoint.getTarget().getClass().getMethod(methodSignature.getName(), methodSignature.getParameterTypes());
        String methodName = method.getName();
        Object[] params = joinPoint.getArgs();
        Alarm alarm = method.getAnnotation(Alarm.class);
        Object result = null;
        Stopwatch stopwatch = Stopwatch.createStarted();
        try {
            result = joinPoint.proceed();
            return result;
        } catch (Exception e) {
            alarmService.warning(methodName, e);
            throw new UltramanException(methodName + "异常", e);
        } finally {
            // Runs after both success and failure; on failure result is still null, so the log
            // shows a null result.
            if (alarm.log()) {
                recordLog(joinPoint.getThis(), method, params, stopwatch.toString(), result);
            }
        }
    }

    private void recordLog(Object facade, Method method, Object[] params, String cost, final Object result) {

        final String tenantId = (String) contextService.get(ContextKeys.StringKeys.TENANTID_KEY);
        final String tenantCode = (String) contextService.get(ContextKeys.StringKeys.TENANTCODE_KEY);
        final Long userId = (Long) contextService.get(ContextKeys.LongKeys.ID);
        final String userName = (String) contextService.get(ContextKeys.StringKeys.USER_DISPLAYNAME);
        // Called reflectively on the advised object, which loads the entity class once more just
        // for the log line.
        final IEntityClass entityClass = (IEntityClass) ReflectUtil.invoke(facade, "entityClass");
        log.info("method:{},entity:{},userName:{},userId:{},tenantId:{},tenantCode:{},duration:{},params:【{}】,result:【{}】", method.getName(), entityClass.code(), userName,
                userId, tenantId, tenantCode, cost, JsonUtil.toJsonString(params), JsonUtil.toJsonString(result));
    }
}
