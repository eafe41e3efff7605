package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 租户功能配置
 * <p>The store keeps each field under its field code ({@link EntityMeta.TenantFunctionConfig}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TenantFunctionConfig implements Serializable {

    private Long id;
    private String functionCode;
    private String isOpen;
    private String options;
    private Long tenant;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.TenantFunctionConfig.ID.code(), id);
        }
        if (functionCode != null) {
            map.put(EntityMeta.TenantFunctionConfig.FUNCTION_CODE.code(), functionCode);
        }
        if (isOpen != null) {
            map.put(EntityMeta.TenantFunctionConfig.IS_OPEN.code(), isOpen);
        }
        if (options != null) {
            map.put(EntityMeta.TenantFunctionConfig.OPTIONS.code(), options);
        }
        if (tenant != null) {
            map.put(EntityMeta.TenantFunctionConfig.TENANT.code(), tenant);
        }
        return map;
    }

    public static TenantFunctionConfig fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        TenantFunctionConfig entity = new TenantFunctionConfig();
        entity.id = EntityValues.toLong(map.get(EntityMeta.TenantFunctionConfig.ID.code()));
        entity.functionCode = EntityValues.toStr(map.get(EntityMeta.TenantFunctionConfig.FUNCTION_CODE.code()));
        entity.isOpen = EntityValues.toStr(map.get(EntityMeta.TenantFunctionConfig.IS_OPEN.code()));
        entity.options = EntityValues.toStr(map.get(EntityMeta.TenantFunctionConfig.OPTIONS.code()));
        entity.tenant = EntityValues.toLong(map.get(EntityMeta.TenantFunctionConfig.TENANT.code()));
        return entity;
    }
}
