package com.calnelor.billing.data.api.event;

import com.calnelor.billing.data.api.dto.VerifyDto;

import lombok.Getter;

/**
 * Stand-in for the billing data library's billing event: a kind and its data.
 */
@Getter
public final class DataEvent {

    private final String type;
    private final Object data;

    private DataEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public static DataEvent verify(VerifyDto verifyDto) {
        return new DataEvent("verify", verifyDto);
    }
}
