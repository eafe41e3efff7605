/*
 * Holds an encoded OFD document with user, customer and property fields, created through the
 * Lombok builder.
 */
package com.calnelor.purchaser.invoice.open.adapter.pl;

import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class InvoiceVerifyOfdInterfaceRequest {
    private String ofdEncode;
    private UserInfo userInfo;
    private String verifyProperty;
    private String customerNo;
}
