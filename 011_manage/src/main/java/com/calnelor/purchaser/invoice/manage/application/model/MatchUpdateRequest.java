/*
 * Carries a tenant's batch of invoice match updates, with Lombok generating accessors, equals,
 * hashCode and toString; Bean Validation rejects it when tenantId is null or updateList is null or
 * empty.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class MatchUpdateRequest implements Serializable {

    @NotNull(message = "租户ID不能为空")
    private Long tenantId;

    private String originMatchStatus;

    @NotEmpty(message = "更新发票字段不能为空")
    private List<InvoiceMatchVo> updateList;


    /**
     * Entry fields carry no constraints, so any of them may arrive null.
     */
    @Data
    public static class InvoiceMatchVo {

        private Long invoiceId;

        private String matchAmount;

        private String businessOrderNo;

        private String matchType;

        private String matchStatus;

    }

}
