/*
 * Holds string result codes grouped into nested classes, plus a default account type and a device
 * success code. A code string means different outcomes in different groups, so compare a value
 * only against the codes of its own group.
 */
package com.calnelor.purchaser.invoice.foundation.constant;

public final class TaxWareConstants {

    public static final String DEFAULT_ACCOUNT_TYPE = "el-x";

    public static final class TaxNoPeriod {

        public static final String SUCCESS = "TXWRAU0001";
        public static final String NOT_FOUND = "TXWRAU0002";
        public static final String FAILURE = "TXWRAU0003";
    }

    public static final class Statistics {

        public static final String SUCCESS = "TXWRAU0001";
        public static final String PENDING = "TXWRAU0002";
        public static final String FAILURE = "TXWRAU0003";
    }

    public static final class Check {

        public static final String SUCCESS = "TXWRAU0001";
        public static final String PENDING = "TXWRAU0002";
        /**
         * Here NOT_FOUND takes the code that is FAILURE in the other groups, and FAILURE has a
         * code of its own.
         */
        public static final String NOT_FOUND = "TXWRAU0003";
        public static final String FAILURE = "TXWRAU0009";
    }

    public static final class Device {

        public static final String DEVICE_SUCCESS_CODE = "TXWR000000";
    }

    public static final class Ncp {
        public static final String SUCCESS = "1";

    }
}
