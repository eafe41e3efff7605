/*
 * Pairs each error constant with a code string and a message, and finds constants by module prefix
 * plus numeric suffix. findMatchingErrorCode adds the matching prefix and passes the lookup to
 * findErrorCode. That method scans every constant for an exact code match. If nothing matches, it
 * logs a warning and returns a substitute that reports the generic failure code with the caller's
 * message. customErrorMessage wraps any code, keeping its code and replacing its message only with
 * non-blank text.
 */
package com.calnelor.purchaser.invoice.open.domain;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ErrorCode implements IErrorCode {
    /**
     * SUCCESS
     */
    SUCCESS("1", "成功"),

    /**
     * 常用的
     */
    SYSTEM_COMMON_ERROR("PURCCM9999","失败"),

    /**
     * 变更匹配单错误代码
     */
    MATCH_NOT_FOUND_BATCH_NO("PURCMH1000","batchNo不存在"),
    MATCH_NOT_FOUND_INVOICE_DATA("PURCMH1001","未查询到发票数据"),
    MATCH_CREATE_OUT_LIMIT_SIZE("PURCMH1002","超出接口最大限制条数"),
    /**
     * Its code lacks the PURCMH prefix, so findMatchingErrorCode never returns this constant.
     */
    MATCH_CREATE_NOT_ENMUS("SYSTEM0006","不在枚举范围内"),

    SYSTEM0002("SYSTEM0002", "Token 错误或过期");

    private static final Logger log = LoggerFactory.getLogger(ErrorCode.class);

    private String code;
    private String message;

    ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Joined directly to an int. For example, 1002 becomes "PURCMH1002", which is
     * MATCH_CREATE_OUT_LIMIT_SIZE.
     */
    public static String MODULE_MATCHING="PURCMH";

    /**
     * Code 9999 gives "PURCMH9999", which matches nothing, so the fallback is returned.
     */
    public static IErrorCode findMatchingErrorCode(int code,String defaultMessage){
        return findErrorCode(MODULE_MATCHING,code,defaultMessage);
    }

    private static IErrorCode findErrorCode(String module,int code,String defaultMessage){
        // The codes shown are all distinct, so at most one constant can match.
        Optional<? extends IErrorCode> errorCode = Arrays.stream(ErrorCode.values()).filter(e -> e.getCode().equals(module + code)).findAny();
        if(errorCode.isPresent()){
            return errorCode.get();
        }
        log.warn("not found errorcode,module:{},code:{}",module, code);
        // A new anonymous object is built on each miss.
        return new IErrorCode() {
            @Override
            public String getCode() {
                return SYSTEM_COMMON_ERROR.getCode();
            }

            @Override
            public String getMessage() {
                return defaultMessage;
            }
        };
    }

    public static IErrorCode customErrorMessage(final IErrorCode iErrorCode, final String message){
        return new IErrorCode() {
            @Override
            public String getCode() {
                return iErrorCode.getCode();
            }

            @Override
            public String getMessage() {
                // A null, empty or whitespace-only message falls back to the wrapped code's
                // message.
                return StringUtils.isNotBlank(message) ? message : iErrorCode.getMessage();
            }
        };

    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
