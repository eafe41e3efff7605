package com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import java.io.Serializable;
import java.util.Map;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 发票匹配信息
 * <p>The store keeps each field under its field code ({@link EntityMeta.InvoiceMatch}); date-times are kept
 * as epoch milliseconds (UTC+8). {@code toOQSMap} leaves out null fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceMatch implements Serializable {

    private Long id;
    private String businessOrderNo;

    public Map<String, Object> toOQSMap() {
        return EntityValues.toMap(this, InvoiceMatch.class);
    }

    public static InvoiceMatch fromOQSMap(Map<String, Object> map) {
        return EntityValues.fromMap(map, InvoiceMatch::new);
    }
}
