/*
 * Looks up a tenant's function setting through the invoice repository and turns the repository's
 * (flag, value) pair into (flag, message, value). The message is the success text when the flag is
 * true and the failure text otherwise.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class FunctionConfigService {

    private static final Logger log = LoggerFactory.getLogger(FunctionConfigService.class);

    final InvoiceCommonRepository invoiceCommonRepository;


    /**
     * The tenant id is converted with String.valueOf, so a null id reaches the repository as the
     * string "null".
     */
    public Tuple3<Boolean, String, String> getFunctionConfig(final Long tenantId, final String functionCode) {
        Tuple2<Boolean, String> result = invoiceCommonRepository.getTenantFunctionConfigOrDefault(String.valueOf(tenantId), functionCode);
        return Tuple.of(result._1, result._1 ? "成功" : "失败", result._2);
    }

    public FunctionConfigService(final InvoiceCommonRepository invoiceCommonRepository) {
        this.invoiceCommonRepository = invoiceCommonRepository;
    }
}
