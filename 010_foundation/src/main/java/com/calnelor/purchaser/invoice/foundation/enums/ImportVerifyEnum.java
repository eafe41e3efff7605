/*
 * Describes the fields accepted when importing verification tasks: each constant pairs a
 * verify-task field code with hint text and an optional date format. getImportTemplateList turns
 * all constants into ImportTemplateDto objects, and ImportDict stores that list under the
 * verify-task entity code; fromValue finds a constant by field code.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.calnelor.purchaser.invoice.foundation.domain.ImportTemplateDto;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 导入核验任务列表字典
 *
 */
public enum ImportVerifyEnum {

    /**
     * 发票号码
     */
    INVOICE_NO(EntityMeta.InvoiceVerifyTask.INVOICE_NO.code(), "必填项", ""),
    /**
     * 发票代码
     */
    INVOICE_CODE(EntityMeta.InvoiceVerifyTask.INVOICE_CODE.code(), "必填项: 全电发票非必填", ""),
    /**
     * 开票日期
     */
    PAPER_DREW_DATE(EntityMeta.InvoiceVerifyTask.PAPER_DREW_DATE.code(), "必填项，填写示例：20180910",
            "yyyyMMdd"),
    /**
     * 金额
     */
    AMOUNT_WITHOUT_TAX(EntityMeta.InvoiceVerifyTask.AMOUNT_WITHOUT_TAX.code(), "备注：专票必填，普票，全电发票非必填\n填写示例：45.00", ""),
    /**
     * 校验码
     */
    CHECK_CODE(EntityMeta.InvoiceVerifyTask.CHECK_CODE.code(), "普票必填", ""),
    /**
     * 发票总金额
     */
    AMOUNT_WITH_TAX(EntityMeta.InvoiceVerifyTask.AMOUNT_WITH_TAX.code(), "浙江通用电子发票必填\n全电发票必填", ""),
    /**
     * 销方税号
     */
    SELLER_TAX_NO(EntityMeta.InvoiceVerifyTask.SELLER_TAX_NO.code(), "浙江通用电子发票必填", "");

    private final String fieldCode;
    /**
     * Free-form hint text that can contain line breaks, as in AMOUNT_WITHOUT_TAX.
     */
    private final String comments;
    /**
     * Date pattern: PAPER_DREW_DATE uses "yyyyMMdd", so 20180910 reads as year 2018, month 09, day
     * 10; fields with no format hold an empty string.
     */
    private final String dataFormat;

    ImportVerifyEnum(String fieldCode, String comments, String dataFormat) {
        this.fieldCode = fieldCode;
        this.comments = comments;
        this.dataFormat = dataFormat;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public String getComments() {
        return comments;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    /**
     * Returns the constant with the given field code, or null when none matches or the argument is
     * null.
     */
    public static ImportVerifyEnum fromValue(String fieldCode) {
        return Stream.of(values())
                .filter(item -> item.fieldCode.equals(fieldCode))
                .findFirst()
                .orElse(null);
    }

    /**
     * 获取模板列表
     *
     * @return list
     */
    public static List<ImportTemplateDto> getImportTemplateList() {
        // Builds a new list on each call, with one DTO per constant (seven in all) in declaration
        // order; reordering the constants reorders the list.
        return Arrays.stream(values()).map(item ->
                ImportTemplateDto.builder()
                        .fieldCode(item.fieldCode)
                        .comments(item.comments)
                        .dataFormat(item.dataFormat)
                        .build()
        ).collect(Collectors.toList());
    }

}
