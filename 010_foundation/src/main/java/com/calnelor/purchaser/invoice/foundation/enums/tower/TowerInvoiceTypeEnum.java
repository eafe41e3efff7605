/*
 * Maps each invoice type between a dash-separated tower code, a short lowercase code, the code
 * string of a SpecialInvoiceFlag constant and a Chinese description. Both static lookups scan the
 * constants in declaration order and return the first match or null, so declaration order decides
 * which constant a shared short code resolves to.
 */
package com.calnelor.purchaser.invoice.foundation.enums.tower;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SpecialInvoiceFlag;

import java.util.stream.Stream;

public enum TowerInvoiceTypeEnum {
    S("01-10-01", "s", SpecialInvoiceFlag._0.code(), "增值税专用发票"),
    SE("01-10-06", "se", SpecialInvoiceFlag._0.code(), "增值税专用发票（电子）"),
    C("02-10-01", "c", SpecialInvoiceFlag._0.code(), "增值税普通发票"),
    CE("02-10-06", "ce", SpecialInvoiceFlag._0.code(), "增值税普通发票（电子）"),
    CB("02-10-07", "cb", SpecialInvoiceFlag._3.code(), "增值税普通发票（区块链）"),
    JU("02-10-02", "ju", SpecialInvoiceFlag._0.code(), "增值税普通发票（卷票）"),
    V("02-60-01", "v", SpecialInvoiceFlag._0.code(), "机动车统一销售发票"),
    VS("02-61-01", "vs", SpecialInvoiceFlag._0.code(), "二手车统一销售发票"),
    CT("02-20-06", "ct", SpecialInvoiceFlag._1.code(), "通行费增值税发票（电子）"),

    /**
     * The oil constants reuse the short codes of S, SE, C, JU and CE. Since they are declared
     * later, fromCode never returns them. fromTowerCode still can, because every tower code in
     * this enum is distinct.
     */
    S_OIL("01-30-01", "s", SpecialInvoiceFlag._2.code(), "成品油专票"),
    SE_OIL("01-30-06", "se", SpecialInvoiceFlag._2.code(), "成品油专票（电子）"),
    C_OIL("02-30-01", "c", SpecialInvoiceFlag._2.code(), "成品油普票"),
    JU_OIL("02-30-02", "ju", SpecialInvoiceFlag._2.code(), "成品油卷票"),
    CE_OIL("02-30-06", "ce", SpecialInvoiceFlag._2.code(), "成品油电票"),

    QC("02-10-08", "qc", SpecialInvoiceFlag._0.code(), "电子发票（普通发票）"),
    QS("01-10-08", "qs", SpecialInvoiceFlag._0.code(), "电子发票（增值税专用发票）"),

    CZ("02-10-09", "cz", SpecialInvoiceFlag._0.code(), "纸质发票（普通发票）"),
    SZ("01-10-09", "sz", SpecialInvoiceFlag._0.code(), "纸质发票（增值税专用发票）")

    ;


    private final String towerCode;
    private final String code;
    /**
     * Holds SpecialInvoiceFlag's code string rather than the constant itself.
     */
    private final String specialInvoiceFlag;
    private final String desc;

    TowerInvoiceTypeEnum(String towerCode, String code, String specialInvoiceFlag, String desc) {
        this.towerCode = towerCode;
        this.code = code;
        this.specialInvoiceFlag = specialInvoiceFlag;
        this.desc = desc;
    }

    /**
     * A linear scan over all constants. A null or unknown tower code matches nothing, because
     * equals(null) is false, and the method returns null instead of throwing.
     */
    public static TowerInvoiceTypeEnum fromTowerCode(String towerCode) {
        return Stream.of(TowerInvoiceTypeEnum.values())
                .filter(t -> t.towerCode.equals(towerCode))
                .findFirst()
                .orElse(null);
    }

    /**
     * For example, fromCode("se") reaches SE before SE_OIL and returns SE, so callers that need an
     * oil variant must look it up by tower code.
     */
    public static TowerInvoiceTypeEnum fromCode(String code) {
        return Stream.of(TowerInvoiceTypeEnum.values())
                .filter(t -> t.code.equals(code))
                .findFirst()
                .orElse(null);
    }

    public String getTowerCode() {
        return towerCode;
    }

    public String getCode() {
        return code;
    }

    public String getSpecialInvoiceFlag() {
        return specialInvoiceFlag;
    }

    public String getDesc() {
        return desc;
    }
}
