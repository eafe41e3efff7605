/*
 * Enumerates sixteen numbered feature switches, each with a string code and a Chinese description;
 * the code is the decimal number in the constant name, so _12 has code "12".
 */
package com.calnelor.purchaser.invoice.foundation.enums;

public enum FunctionCodeEnum {

    /**
     * 1、一税号多租户组织
     */
    _1("1", "一税号多租户组织"),
    /**
     * 2、底账同步自动触发验真
     */
    _2("2", "底账同步自动触发验真"),
    /**
     * 3、验真失败补偿
     */
    _3("3", "验真失败补偿"),
    /**
     * 4、备注解析单号
     */
    _4("4", "备注解析单号"),
    /**
     * 5、下发字段映射
     */
    _5("5", "下发字段映射"),
    /**
     * 6、电子影像租户定制字段
     */
    _6("6", "电子影像租户定制字段"),
    /**
     * 7、发票源文件推送电子影像
     */
    _7("7", "发票源文件推送电子影像"),
    /**
     * 8、底账同步自动触发取消配单
     */
    _8("8", "底账同步自动触发取消配单"),
    /**
     * 9、发票不合规校验
     */
    _9("9", "发票不合规校验"),
    /**
     * 10、接收发票数据字段转换
     */
    _10("10", "接收发票数据字段转换"),
    /**
     * 11、协同开票数据过滤配置
     */
    _11("11", "协同开票数据过滤配置"),
    /**
     * 12、迁移4.0数据字段映射
     */
    _12("12", "迁移4.0数据字段映射"),
    /**
     * 13、openapi发票查询接口支持查询参数配置
     */
    _13("13", "openapi发票查询接口支持查询参数配置"),
    /**
     * 14、税件归集来源数据验真状态配置
     */
    _14("14", "税件归集来源数据验真状态配置"),
    /**
     * 15、openapi业务单更新接口支持参数配置
     */
    _15("15", "openapi业务单更新接口支持参数配置"),
    /**
     * 16、openapi业务单更新参数是否继承到发票
     */
    _16("16", "openapi业务单更新参数是否继承到发票");

    /**
     * Compared as a string, so "1" and "01" differ. No lookup method is provided, so finding a
     * constant from a stored code means scanning values() and comparing getCode().
     */
    private final String code;
    private final String desc;

    FunctionCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
