/*
 * Tallies total, success and failure counts, each starting at zero; add sums its three arguments
 * into them, and a null argument throws NullPointerException.
 */
package com.calnelor.purchaser.invoice.auth.application.model;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ResultNumber {
    private Integer totalNum = 0;
    private Integer successNum = 0;
    private Integer failureNum = 0;

    public void add(Integer totalNum,Integer successNum,Integer failureNum){
        this.totalNum += totalNum;
        this.successNum += successNum;
        this.failureNum += failureNum;
    }
}
