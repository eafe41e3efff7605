/*
 * Reimbursement states with integer codes 0 to 3. code() and value() give the same number, msg()
 * gives the description, and fromValue reverses the mapping.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 报销状态
 */
public enum ReimbursementStatus {
    NOT_REIMBURSEMENT(0,"未报销"),
    IN_REIMBURSEMENT(1,"报销中"),
    ED_REIMBURSEMENT(2,"已报销"),
    FAIL_REIMBURSEMENT(3,"报销失败");

    private final Integer code;
    private final String msg;

    private ReimbursementStatus(final Integer code, final String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer code() {
        return this.code;
    }

    public String msg(){
        return this.msg;
    }

    public Integer value() {
        return this.code;
    }

    /**
     * Compares by Integer.equals, so 3 maps to FAIL_REIMBURSEMENT, while null or 4 returns null.
     */
    public static ReimbursementStatus fromValue(final Integer code){
         return  Stream.of(ReimbursementStatus.values())
                 .filter(t -> t.value().equals(code))
                 .findFirst()
                 .orElse(null);
    }

}
