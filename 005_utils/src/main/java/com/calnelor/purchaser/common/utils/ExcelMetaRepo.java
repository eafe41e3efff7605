/*
 * Holds one registry of Excel import templates, each stored under a case-sensitive template name
 * and mapping a bean property name to the column header text for that template. The static block
 * fills the registry once, when the class is first loaded, by calling each public add method.
 * getMetaMap then hands out the stored map itself. Calling an add method directly returns a
 * separate new map that is not the registered one.
 */
package com.calnelor.purchaser.common.utils;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * excel名称-属性映射类
 */
public class ExcelMetaRepo {

    /**
     * Filled only in the static block, and nothing else in this class writes to it; the inner maps
     * are the same instances that getMetaMap returns.
     */
    private static Map<String, Map<String, String>> repo = Maps.newHashMap();

    static {
        // Lookup keys do not share one casing style: "verifyImportTemplate" starts lowercase while
        // "CasMainModel" starts uppercase, so a caller must pass the exact spelling.
        repo.put("verifyImportTemplate", addVerifyImportTemplate());
        repo.put("CasMainModel", addCasMainModel());
        repo.put("CasInvoiceModel", addCasInvoiceModel());
        repo.put("IdentifyNoModel", addIdentifyNoModel());
        repo.put("invoiceAuthImport", addInvoiceAuthImport());
        repo.put("filterInvoiceImport", addFilterInvoiceImport());
        repo.put("blackListImport", addBlackListImport());
        repo.put("LogisticsSendImport", addLogisticsSendImport());
    }

    /**
     * Returns the stored map without copying it, so a caller that adds or removes entries changes
     * the template for every later caller; a name that was never registered returns null.
     */
    public static Map<String, String> getMetaMap(String name) {
        return repo.get(name);
    }

    /**
     * Each add method builds a fresh HashMap per call, so iterating it does not follow the order
     * of these put calls and cannot give the column order.
     */
    public static Map<String, String> addBlackListImport() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("signerCompanyName", "标记方公司名称");
        metaMap.put("signerCompanyTaxNo", "标记方公司税号");
        metaMap.put("blackCompanyName", "失信方公司名称");
        metaMap.put("blackCompanyTaxNo", "失信方公司税号");
        metaMap.put("blackRemark", "原因");
        return metaMap;
    }

    /**
     * VerifyImportTemplateModel excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addVerifyImportTemplate() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("invoiceNo", "发票号码");
        metaMap.put("invoiceCode", "发票代码");
        metaMap.put("paperDrewDate", "开票日期");
        metaMap.put("amountWithoutTax", "开票金额（不含税）");
        metaMap.put("checkCode", "校验码（后六位）");
        return metaMap;
    }

    /**
     * CasMainModel excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addCasMainModel() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("casType", "客商类型");
        // "taxNo" maps to the same header here, in CasInvoiceModel and in IdentifyNoModel, so code
        // that reuses one name across these templates reads the same column.
        metaMap.put("taxNo", "企业税号");
        metaMap.put("enterpriseName", "企业名称");
        metaMap.put("remark", "备注");
        metaMap.put("invoiceType", "发票类型");
        // The plural "identifierNos" and IdentifyNoModel's "identifierNo" carry the same header,
        // so which property that column fills depends on the template name used.
        metaMap.put("identifierNos", "编号");
        metaMap.put("casLabel", "标签");
        metaMap.put("email", "邮箱");
        return metaMap;
    }

    /**
     * CasInvoiceModel excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addCasInvoiceModel() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("taxNo", "企业税号");
        metaMap.put("bankName", "开户银行");
        metaMap.put("bankAccount", "银行账号");
        metaMap.put("tel", "电话");
        metaMap.put("address", "地址");
        metaMap.put("defaultFlag", "是否默认");
        return metaMap;
    }

    /**
     * IdentifyNoModel excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addIdentifyNoModel() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("taxNo", "企业税号");
        metaMap.put("identifierNo", "编号");
        metaMap.put("bankName", "开户银行");
        metaMap.put("bankAccount", "银行账号");
        metaMap.put("tel", "电话");
        metaMap.put("address", "地址");
        return metaMap;
    }

    /**
     * InvoiceAuthImport excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addInvoiceAuthImport() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("invoiceCode", "发票代码");
        metaMap.put("invoiceNo", "发票号码");
        metaMap.put("authTime", "认证时间");
        metaMap.put("taxPeriod", "所属期");
        metaMap.put("authMethod", "认证方式");
        metaMap.put("authResult", "认证结果");
        return metaMap;
    }

    /**
     * FilterInvoiceImport excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addFilterInvoiceImport() {
        // Holds only the two invoice identity columns, which invoiceAuthImport and
        // LogisticsSendImport also map with the same header text.
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("invoiceCode", "发票代码");
        metaMap.put("invoiceNo", "发票号码");
        return metaMap;
    }

    /**
     * LogisticsSendImport excel模板映射
     *
     * @return java.util.Map<java.lang.String   ,   java.lang.String>
     */
    public static Map<String, String> addLogisticsSendImport() {
        Map<String, String> metaMap = Maps.newHashMap();
        metaMap.put("invoiceNo", "发票号码");
        metaMap.put("invoiceCode", "发票代码");
        metaMap.put("expressName", "物流公司");
        metaMap.put("waybillNo", "物流单号");
        return metaMap;
    }

}
