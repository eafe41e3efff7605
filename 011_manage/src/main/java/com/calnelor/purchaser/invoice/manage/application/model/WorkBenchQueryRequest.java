/*
 * Carries the filter values for a workbench query: a tenant code, sign-for and recognition
 * statuses, and a list of non-compliance type codes.
 */
package com.calnelor.purchaser.invoice.manage.application.model;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
@Schema(description = "工作台查询结构")
public class WorkBenchQueryRequest {

    private String tenantCode;

    private String signForStatus;

    private String recogStatus;

    private List<String> noComplianceType;

}
