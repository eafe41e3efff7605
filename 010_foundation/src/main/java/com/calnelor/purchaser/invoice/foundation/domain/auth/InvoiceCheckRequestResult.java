/*
 * Holds two string identifiers, serialNo and customerNo, as one serializable value that is
 * compared, hashed and printed by both fields together.
 */
package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.io.Serializable;
import lombok.Data;

@Data
public class InvoiceCheckRequestResult implements Serializable {

    /**
     * 请求号
     */
    private String serialNo;
    /**
     * 批量号
     */
    private String customerNo;

    public String getSerialNo() {
        return serialNo;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    public void setCustomerNo(final String customerNo) {
        this.customerNo = customerNo;
    }

    /**
     * Equal only when both fields match, with null matching only null; calling canEqual on the
     * other object keeps the result symmetric if a subclass narrows canEqual.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof InvoiceCheckRequestResult)) {
            return false;
        } else {
            InvoiceCheckRequestResult other = (InvoiceCheckRequestResult)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // A break out of this labelled block means serialNo matched; falling through
                // reaches the return false.
                serialNoCheck: {
                    Object this$serialNo = this.getSerialNo();
                    Object other$serialNo = other.getSerialNo();
                    if (this$serialNo == null) {
                        if (other$serialNo == null) {
                            break serialNoCheck;
                        }
                    } else if (this$serialNo.equals(other$serialNo)) {
                        break serialNoCheck;
                    }

                    return false;
                }

                Object this$customerNo = this.getCustomerNo();
                Object other$customerNo = other.getCustomerNo();
                if (this$customerNo == null) {
                    if (other$customerNo != null) {
                        return false;
                    }
                } else if (!this$customerNo.equals(other$customerNo)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof InvoiceCheckRequestResult;
    }

    /**
     * Starts at 1, then for each field multiplies by 59 and adds its hash, or 43 for null; with
     * both fields null the result is (1*59+43)*59+43 = 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $serialNo = this.getSerialNo();
        result = result * 59 + ($serialNo == null ? 43 : $serialNo.hashCode());
        Object $customerNo = this.getCustomerNo();
        result = result * 59 + ($customerNo == null ? 43 : $customerNo.hashCode());
        return result;
    }

    public String toString() {
        return "InvoiceCheckRequestResult(serialNo=" + this.getSerialNo() + ", customerNo=" + this.getCustomerNo() + ")";
    }
}
