/*
 * Ticket kinds named in the recognition message header, where each code equals its constant's
 * name; they cover invoice, motor vehicle invoice and customs payment form.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

/**
 * 识别票据类型(识别消息头 ticketCode)
 */
public enum TicketCodeEnum {
    ticketInvoice("ticketInvoice", "发票"),
    ticketVehicle("ticketVehicle", "机动车发票"),
    ticketCustomsPayment("ticketCustomsPayment", "海关缴款书");

    private final String code;
    private final String desc;

    TicketCodeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
