/*
 * Holds the input of an invoice verification call as plain string fields, filled through the
 * Lombok builder and read through getters. Only invoiceNo and paperDrewDate carry @NotEmpty, so
 * Bean Validation, when it is applied, rejects a request missing either of them. The
 * per-invoice-type requirements for checkCode, the two amounts and sellerTaxNo appear only in
 * schema descriptions and are not enforced here. Amounts stay strings and are not parsed.
 */
package com.calnelor.purchaser.invoice.open.domain;

import io.swagger.v3.oas.annotations.media.Schema;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import javax.validation.constraints.NotEmpty;

/**
 * 发票验真接口请求对象
 */
@Builder
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Schema(description = "验真请求对象")
public class InvoiceVerifyOpenRequest {

    /**
     * 发票号码
     */
    @Schema(description = "发票号码", required = true)
    @NotEmpty(message = "发票号码为必填项并且不可为空")
    private String invoiceNo;

    /**
     * 发票代码
     */
    @Schema(description = "发票代码,必填（全电发票可为空）")
    private String invoiceCode;

    /**
     * 开票日期
     */
    @Schema(description = "开票日期:格式20220706", required = true)
    @NotEmpty(message = "开票日期不能为空")
    private String paperDrewDate;

    /**
     * 校验码
     */
    @Schema(description = "校验码,必填" + "票种："
            + "增值税普通发票、增值税电子普通发票、增值税普通发票（卷式）、增值税电子普通发票（通行费）、"
            + "增值税电子普通发票、深圳及北京区块链电子普通发票、云南省通用电子发票")
    private String checkCode;

    /**
     * 不含税金额
     */
    @Schema(description = "不含税金额,必填" + "票种："
            + "增值税专用发票、机动车销售统一发票、二手车销售统一发票、增值税电子专用发票、深圳区块链电子普通发票")
    private String amountWithoutTax;

    /**
     * 含税金额
     */
    @Schema(description = "含税金额,必填" + "票种："
            + "浙江通用（电子）发票、广东通用机打发票（电子）、全电发票")
    private String amountWithTax;

    /**
     * 销方税号
     */
    @Schema(description = "销方税号,必填" + "票种："
            + "浙江通用（电子）发票、云南省通用电子发票、广东通用机打发票（电子）")
    private String sellerTaxNo;

    /**
     * 验真扩展属性
     */
    @Schema(description = "验真扩展属性")
    private String verifyProperty;

    /**
     * These three fields have no schema entry and no constraint, so they may still be null after
     * validation.
     */
    private String customerNo;

    private String veriUserName;
    private String fileEncode;

    /**
     * Lombok's generated build() calls this constructor positionally, in field declaration order,
     * so the parameter order must match the field order or values land in the wrong fields.
     */
    InvoiceVerifyOpenRequest(String invoiceNo, String invoiceCode, String paperDrewDate,
                                    String checkCode, String amountWithoutTax, String amountWithTax, String sellerTaxNo,
                                    String verifyProperty, String customerNo, String veriUserName, String fileEncode) {
        this.invoiceNo = invoiceNo;
        this.invoiceCode = invoiceCode;
        this.paperDrewDate = paperDrewDate;
        this.checkCode = checkCode;
        this.amountWithoutTax = amountWithoutTax;
        this.amountWithTax = amountWithTax;
        this.sellerTaxNo = sellerTaxNo;
        this.verifyProperty = verifyProperty;
        this.customerNo = customerNo;
        this.veriUserName = veriUserName;
        this.fileEncode = fileEncode;
    }

    /**
     * Declaring builder() here stops Lombok from generating its own. Each call returns a fresh
     * builder whose fields stay null until set.
     */
    public static InvoiceVerifyOpenRequestBuilder builder() {
        return new InvoiceVerifyOpenRequestBuilder();
    }
}
