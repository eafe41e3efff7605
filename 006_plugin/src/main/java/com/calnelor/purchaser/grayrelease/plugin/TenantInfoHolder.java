/*
 * Keeps the current tenant's code and id in a TransmittableThreadLocal, so tasks submitted through
 * TTL-wrapped executors see the submitting thread's values. The put methods go through
 * getTenantInfo, which creates an empty entry on first use, so they never meet null. clearContext
 * drops the entry; without it a pooled thread keeps the previous tenant's values.
 */
package com.calnelor.purchaser.grayrelease.plugin;

import com.alibaba.ttl.TransmittableThreadLocal;

import lombok.Data;

public class TenantInfoHolder {

    private static TransmittableThreadLocal<TenantInfo> contextThreadLocal = new TransmittableThreadLocal<>();

    /**
     * Becomes true after any put or any getTenantInfo call, because reading creates the entry.
     */
    public static boolean available(){
        return contextThreadLocal.get() != null;
    }

    public static void putTenantId(Long tenantId){
        final TenantInfo tenantInfo = getTenantInfo();
        tenantInfo.setTenantId(tenantId);
    }

    public static void putTenantCode(String tenantCode){
        final TenantInfo tenantInfo = getTenantInfo();
        tenantInfo.setTenantCode(tenantCode);
    }

    public static TenantInfo getTenantInfo(){
        TenantInfo tenantInfo = contextThreadLocal.get();
        if (tenantInfo == null) {
            contextThreadLocal.set(new TenantInfo());
            return contextThreadLocal.get();
        }
        return tenantInfo;
    }

    public static void clearContext(){
        contextThreadLocal.remove();
    }

    @Data
    public static class TenantInfo {
        String tenantCode;
        Long tenantId;
    }
}
