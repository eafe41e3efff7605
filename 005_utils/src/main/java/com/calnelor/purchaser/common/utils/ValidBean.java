/*
 * Collects field validators and runs them in insertion order, returning "OK" when all pass or the
 * list is empty, and otherwise the first result other than "OK".
 */
package com.calnelor.purchaser.common.utils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.CollectionUtils;

public class ValidBean {

    private List<ValidField> validFieldList = new ArrayList<>();

    /**
     * Returns this so calls can be chained, e.g. new ValidBean().addField(a).addField(b).
     */
    public ValidBean addField(ValidField validField) {
        validFieldList.add(validField);
        return this;
    }

    public List<ValidField> getValidFieldList() {
        return validFieldList;
    }

    public void setValidFieldList(List<ValidField> validFieldList) {
        this.validFieldList = validFieldList;
    }

    /**
     * 全部通过返回"OK"，否则返回第一个未通过的校验结果
     */
    public String valid() {
        if (CollectionUtils.isEmpty(validFieldList)) {
            return "OK";
        }
        String validResult = null;
        for (ValidField validField : validFieldList) {
            validResult = validField.isValidOK();
            // Any result other than exactly "OK", including null, stops the loop and is returned.
            if ("OK".equals(validResult)) {
                continue;
            }
            return validResult;
        }
        return "OK";
    }
}
