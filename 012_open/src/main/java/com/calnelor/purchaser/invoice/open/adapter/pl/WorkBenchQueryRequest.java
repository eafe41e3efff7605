/*
 * Carries the filter values for a workbench invoice query: tenant, status codes, invoice type and
 * status lists, a drawn-date range kept as strings, shard numbers and purchaser tax number.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
@Schema(description = "工作台查询结构")
public class WorkBenchQueryRequest {
    //租户号
    private String tenantCode;
    //签收状态
    private String signForStatus;
    //认证状态
    private String recogStatus;
    //是否有风险
    private List<String> noComplianceType;
    //发票类型
    private List<String> invoiceTypeList;
    //发票状态
    private List<String> invoiceStatusList;
    //协同标识
    private String  cooperateFlag;
    //退回状态
    private String  retreatStatus;
    //影像标识
    private String ext19;
    //开票开始时间
    private String startPaperDrewDate;
    //开票结束时间
    private String endPaperDrewDate;
    //数据库集合
    private List<Integer> dataShardingList;
    //采购方税号
    private String purchaserTaxNo;


}
