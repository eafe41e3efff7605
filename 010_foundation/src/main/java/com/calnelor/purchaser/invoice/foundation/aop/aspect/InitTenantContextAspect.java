/*
 * Wraps each method annotated with InitTenantContext: it serializes the call's arguments to JSON,
 * reads a tenant code with the annotation's JSON path, and puts it in the shared context only if
 * no tenant is already there. The target method then runs. The context is cleared afterwards only
 * when this aspect was the one that set it, so outer callers who had already established a tenant
 * keep theirs. Lookup failures never block the call; they are logged and leave the tenant code
 * empty.
 */
package com.calnelor.purchaser.invoice.foundation.aop.aspect;

import cn.hutool.json.JSON;
import cn.hutool.json.JSONUtil;

import com.alibaba.fastjson2.JSONPath;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext;
import com.calnelor.tech.base.core.context.ContextKeys;
import com.calnelor.tech.base.core.context.impl.DefaultContextServiceImpl;

import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 初始化上下文 租户code对应的上下文信息
 * 租户code字段按jsonpath从入参中解析
 */
@Aspect
@Component
public class InitTenantContextAspect {

    private static final Logger log = LoggerFactory.getLogger(InitTenantContextAspect.class);

    private final DefaultContextServiceImpl defaultContextService;

    public InitTenantContextAspect(DefaultContextServiceImpl defaultContextService) {
        this.defaultContextService = defaultContextService;
    }

    @Pointcut("@annotation(com.calnelor.purchaser.invoice.foundation.aop.annotation.InitTenantContext)")
    public void initTenantContextCut() {
    }

    public void doBefore(JoinPoint joinPoint) throws Throwable {
    }

    @Around("initTenantContextCut()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        // Reads the method from the target's runtime class, so the annotation is looked up on the
        // implementation's public method.
        Method method = joinPoint.getTarget().getClass().getMethod(methodSignature.getName(), methodSignature.getParameterTypes());
        String methodName = method.getName();
        Object[] params = joinPoint.getArgs();
        String tenantCode = "";
        try {

            // Any exception in parsing or path evaluation is caught below, leaving tenantCode
            // empty and the call going ahead without a tenant being set.
            JSON parse = JSONUtil.parse(params);
            InitTenantContext initTenantContext = method.getAnnotation(InitTenantContext.class);
            String tenantCodeField = initTenantContext.tenantCodeField();
            tenantCode = GeneralUtil.toStringValue(JSONPath.eval(parse, tenantCodeField),"");
        } catch (Exception e) {
            log.error("初始化租户上下文methodName:{},tenantCode:{},json异常", methodName, tenantCode, e);
        }

        boolean clean = false;
        try {
            String oldTenantCode = defaultContextService.get(ContextKeys.StringKeys.TENANTCODE_KEY);
            // Only fills an empty slot: an existing tenant is never overwritten, and a blank
            // parsed code sets nothing.
            if (StringUtils.isBlank(oldTenantCode) && StringUtils.isNotBlank(tenantCode)) {
                log.info("初始化租户上下文methodName:{},tenantCode:{}", methodName, tenantCode);
                defaultContextService.set(ContextKeys.StringKeys.TENANTCODE_KEY, tenantCode);
                // Records ownership so the finally block clears only a context this call created.
                clean = true;
            }
            Object result = joinPoint.proceed();
            return result;
        } catch (Exception e) {
            log.error("初始化租户上下文methodName:{},tenantCode:{},异常", methodName, tenantCode, e);
            throw e;
        } finally {
            if (clean) {
                defaultContextService.clear();
                log.info("初始化租户上下文methodName:{},tenantCode:{}清除成功", methodName, tenantCode);
            }
        }
    }

}
