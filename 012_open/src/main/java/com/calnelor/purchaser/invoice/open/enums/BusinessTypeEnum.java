/*
 * Business operation types, each with an integer code, a message and a flag saying whether the
 * type may be handled by asynchronous callback. fromCode resolves an incoming integer back to its
 * type.
 */
package com.calnelor.purchaser.invoice.open.enums;

import java.util.stream.Stream;

/**
 * 业务类型枚举
 */
public enum BusinessTypeEnum
{
     /** 审核状态变更 */
     AUDIT(1, Boolean.FALSE, "审核状态变更"),
     /** 付款状态变更 */
     PAYMENT(2, Boolean.FALSE, "付款状态变更"),
     /** 核销状态变更 */
     SALECONFIRM(3, Boolean.FALSE, "核销状态变更"),
     /** 记账状态变更 */
     CHARGE(4, Boolean.FALSE, "记账状态变更"),
     /** 记账状态变更根据业务单号 */
     CHARGEBYNO(5, Boolean.TRUE, "记账状态变更根据业务单号"),
     /** 报账状态变更 */
     REPORT(6, Boolean.FALSE, "报账状态变更"),
     /** 单据付款状态变更 */
     PAYMENTBYNO(7, Boolean.TRUE, "单据付款状态变更"),
     /** 签收状态变更 */
     SIGNFOR(8, Boolean.FALSE, "签收状态变更"),
     /** 配单状态变更 */
     MATCH(9, Boolean.FALSE, "配单状态变更"),
     /** 退回操作 */
     RETREAT(10, Boolean.FALSE, "退回操作"),
     
     REIMBURSEMENT(11,Boolean.FALSE,"报销状态变更"),

     SEND_STATUS(12,Boolean.FALSE,"数据协同下发状态变更"),
     /**配单状态变更（拼接业务单号）*/
     MATCH_BILL_JOINT(13,Boolean.FALSE,"配单状态变更（拼接业务单号）"),

     FREEZE_STATUS(14,Boolean.FALSE,"冻结状态变更"),

     EXT(15, Boolean.FALSE, "扩展字段变更");

     /**
      * Returned by both code() and value(); the codes run from 1 to 15 with no gaps.
      */
     private final Integer code;

     private final String msg;
    /**
     * 标识业务类型是否支持异步回调
     */
    private final boolean enableAsync;

     /**
      * The Boolean constant arguments are unboxed into the primitive enableAsync, so only
      * CHARGEBYNO and PAYMENTBYNO report true.
      */
     BusinessTypeEnum(Integer code, boolean enableAsync, String msg)
     {
          this.code = code;
          this.msg = msg;
          this.enableAsync = enableAsync;
     }

     public Integer code() {
          return code;
     }

    /**
     * 该业务类型是否可以异步通知
     *
     * @return boolean
     */
    public boolean enableAsync() {
        return enableAsync;
    }

     public String msg(){
          return msg;
     }

     public Integer value() {
          return code;
     }

     /**
      * Compares with Integer.equals, so matching is by numeric value even for boxed codes outside
      * the small-integer cache. Null or an unknown code such as 16 returns null.
      */
     public static BusinessTypeEnum fromCode(Integer code){
          return  Stream.of(BusinessTypeEnum.values())
          .filter(t -> t.value().equals(code))
          .findFirst()
          .orElse(null);

      }

}
