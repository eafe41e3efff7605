/*
 * Mutable bean describing one spreadsheet row: its row number, a key string, and a list of further
 * row numbers. Value equality, hashing and toString all cover these three fields.
 */
package com.calnelor.purchaser.common.utils.excel.read;

import java.util.List;

/**
 * excel行模型
 */
public class ExcelRowModel {

    private String repeatKey;

    private Integer rowNum;

    private List<Integer> repeatRowNums;

    public String getRepeatKey() {
        return this.repeatKey;
    }

    public Integer getRowNum() {
        return this.rowNum;
    }

    public List<Integer> getRepeatRowNums() {
        return this.repeatRowNums;
    }

    public void setRepeatKey(String repeatKey) {
        this.repeatKey = repeatKey;
    }

    public void setRowNum(Integer rowNum) {
        this.rowNum = rowNum;
    }

    public void setRepeatRowNums(List<Integer> repeatRowNums) {
        this.repeatRowNums = repeatRowNums;
    }

    /**
     * Fields are compared in the order rowNum, repeatKey, repeatRowNums, and two nulls count as
     * equal. The canEqual check lets a subclass that overrides it refuse equality with plain
     * instances, so equality stays symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ExcelRowModel)) {
            return false;
        }
        ExcelRowModel other = (ExcelRowModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisRowNum = getRowNum();
        Object otherRowNum = other.getRowNum();
        if (thisRowNum == null ? otherRowNum != null : !thisRowNum.equals(otherRowNum)) {
            return false;
        }
        Object thisRepeatKey = getRepeatKey();
        Object otherRepeatKey = other.getRepeatKey();
        if (thisRepeatKey == null ? otherRepeatKey != null : !thisRepeatKey.equals(otherRepeatKey)) {
            return false;
        }
        Object thisRepeatRowNums = getRepeatRowNums();
        Object otherRepeatRowNums = other.getRepeatRowNums();
        if (thisRepeatRowNums == null ? otherRepeatRowNums != null : !thisRepeatRowNums.equals(otherRepeatRowNums)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExcelRowModel;
    }

    /**
     * All fields null gives ((1*59+43)*59+43)*59+43 = 357642, with 43 standing in for each null
     * field.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object rowNumValue = getRowNum();
        // The hash depends on fields that setters can change. An instance whose setters run after
        // it is stored in a HashSet, or used as a HashMap key, can no longer be found there.
        result = result * 59 + (rowNumValue == null ? 43 : rowNumValue.hashCode());
        Object repeatKeyValue = getRepeatKey();
        result = result * 59 + (repeatKeyValue == null ? 43 : repeatKeyValue.hashCode());
        Object repeatRowNumsValue = getRepeatRowNums();
        result = result * 59 + (repeatRowNumsValue == null ? 43 : repeatRowNumsValue.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so every stored row number appears in the
        // output.
        return "ExcelRowModel(repeatKey=" + getRepeatKey() + ", rowNum=" + getRowNum() + ", repeatRowNums=" + getRepeatRowNums() + ")";
    }
}
