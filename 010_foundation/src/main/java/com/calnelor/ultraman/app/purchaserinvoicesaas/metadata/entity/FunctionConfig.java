package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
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
        return EntityValues.toMap(this, FunctionConfig.class);
    }

    public static FunctionConfig fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, FunctionConfig::new);
    }
}
