package com.calnelor.billing.data.sender;

import com.calnelor.billing.data.api.event.DataEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the billing data library's sender: no billing service runs here, so each event is
 * only logged (nothing is charged or marked paid).
 */
public class BillingSender {

    private static final Logger log = LoggerFactory.getLogger(BillingSender.class);

    public void addEvent(DataEvent event) {
        log.info("billing event {} not sent (no billing service): {}", event.getType(), event.getData());
    }
}
