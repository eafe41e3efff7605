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
 * 功能配置
 * <p>The store keeps each field under its field code ({@link EntityMeta.FunctionConfig}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FunctionConfig implements Serializable {

    private Long id;
    private String functionCode;
    private String isOpen;
    private String options;

    public Map<String, Object> toOQSMap() {
        Map<String, Object> map = new HashMap<>();
        if (id != null) {
            map.put(EntityMeta.FunctionConfig.ID.code(), id);
        }
        if (functionCode != null) {
            map.put(EntityMeta.FunctionConfig.FUNCTION_CODE.code(), functionCode);
        }
        if (isOpen != null) {
            map.put(EntityMeta.FunctionConfig.IS_OPEN.code(), isOpen);
        }
        if (options != null) {
            map.put(EntityMeta.FunctionConfig.OPTIONS.code(), options);
        }
        return map;
    }

    public static FunctionConfig fromOQSMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        FunctionConfig entity = new FunctionConfig();
        entity.id = EntityValues.toLong(map.get(EntityMeta.FunctionConfig.ID.code()));
        entity.functionCode = EntityValues.toStr(map.get(EntityMeta.FunctionConfig.FUNCTION_CODE.code()));
        entity.isOpen = EntityValues.toStr(map.get(EntityMeta.FunctionConfig.IS_OPEN.code()));
        entity.options = EntityValues.toStr(map.get(EntityMeta.FunctionConfig.OPTIONS.code()));
        return entity;
    }
}
