/*
 * Carries the compliance check setup: the trigger codes that start checks automatically, and the
 * list of check items, each with its own switches. Lombok generates getters, setters, toString,
 * and field-by-field equals and hashCode, which also compare the nested items in each list.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 合规校验配置dto
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ComplianceConfigDTO {

    /**
     * 合规校验自动触发时机：1 发票验真后自动触发 2 确认购买方后自动触发 3 发票退票申请后自动触发 4开下卡发票时
     */
    private List<Integer> triggerCodes;

    /**
     * 合规校验项
     */
    private List<CheckItem> checkItems;

    /**
     * One configurable check item. Its flags are Boolean wrappers, so each can be null when unset.
     * Its own triggerCodes list sits beside the top-level one and uses the same code meanings.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class CheckItem {
        //校验项编码
        private String checkItemCode;

        //合规检验项描述
        private String checkItemDesc;

        //是否启用
        private Boolean isOpen;

        /**
         * 0 必填 相当于：isOpen为true时的选项操作，isOpen为false时这个属性无效，存vue在vuex中
         * 1 非必填 相当于：isOpen为true时的选项操作，isOpen为false时这个属性无效，存vue在vuex中
         * 2 隐藏 相当于：isOpen为false,存vue在vuex中
         */
        private String options;

        /**
         * 是否可以发起退票申请
         */
        private Boolean isNeedRetreat;

        /**
         * 是否可以进行发票打标
         */
        private Boolean isNeedMarkBill;

        /**
         * 合规校验合规类型状态
         */
        private List<String> checkAuthStatus;

        /**
         * 合规校验自动触发时机：1 发票验真后自动触发 2 确认购买方后自动触发 3 发票退票申请后自动触发 4开下卡发票时
         */
        private List<Integer> triggerCodes;

    }


}
