/*
 * Spring service that plugs into BusinessHandleInterface as the handler for recognition data
 * during invoice sync.
 */
package com.calnelor.purchaser.invoice.collection.application.service.recog;

import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.service.BusinessHandleInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 处理识别数据
 */
@Service
public class RecogBusinessService implements BusinessHandleInterface {

    private static final Logger log = LoggerFactory.getLogger(RecogBusinessService.class);

    /**
     * Receives the sync DTO and returns at once, without reading or changing it.
     */
    @Override
    public void execute(InvoiceSyncHandleDTO invoiceSyncHandleDTO) {

    }
}
