/*
 * Publishes a business order with the issue action, but only after every invoice in the request is
 * found among the invoices already linked to that order. Each invoice is matched on a key built
 * from its numbers. When all keys match, the order is forwarded through
 * BizOrderAndInvoicePublishService without a reload.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import com.calnelor.purchaser.invoice.foundation.enums.BizOrderDeliveryAction;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderIssueDeliveryDTO;
import com.calnelor.xlog.core.model.LogContext;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class BizOrderIssueDeliveryService {

    private static final Logger log = LoggerFactory.getLogger(BizOrderIssueDeliveryService.class);

    private final InvoiceCommonRepository invoiceCommonRepository;

    private final BizOrderAndInvoicePublishService bizOrderAndInvoicePublishService;

    /**
     * Missing input records a log point and returns true, as nothing needs doing. An unlinked
     * invoice returns false. The order id must parse as a long, or NumberFormatException is
     * thrown.
     */
    public boolean bizOrderIssueDelivery(BizOrderIssueDeliveryDTO issueDeliveryDTO, String tenantCode) {
        if(Objects.isNull(issueDeliveryDTO) || Objects.isNull(issueDeliveryDTO.getBizOrderDTO()) || CollectionUtils.isEmpty(issueDeliveryDTO.getInvoiceList())) {
            LogContext.setLogPoint("bizOrderIssueDelivery.paramNotEnough", true);
            return true;
        }
        BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrderDTO = issueDeliveryDTO.getBizOrderDTO();
        // When the all-electric number is blank, the key is (invoiceNo, invoiceCode, null);
        // otherwise it is (null, null, allElectricNo). For example, a relation with no
        // all-electric number, number "A1" and code "C1" keys as (A1, C1, null). Duplicate keys
        // keep the first row instead of throwing.
        Map<Tuple3<String, String, String>, Object> relationMap =
                invoiceCommonRepository.queryRelationsByBizOrderId(tenantCode, Long.parseLong(bizOrderDTO.getId()))
                        .stream().collect(Collectors.toMap(r ->
                                        StringUtils.isBlank(r.getAllElectricInvoiceNo()) ?
                                                Tuple.of(r.getInvoiceNo(), r.getInvoiceCode(), null) : Tuple.of(null, null, r.getAllElectricInvoiceNo()),
                                r -> r,
                                (a, b) -> a));
        // The same key rule is applied to each requested invoice, and a single unmatched one fails
        // the whole request.
        boolean invoiceAllExist = issueDeliveryDTO.getInvoiceList().stream().allMatch(r -> {
            Tuple3<String, String, String> key = StringUtils.isBlank(r.getAllElectricInvoiceNo()) ?
                    Tuple.of(r.getInvoiceNo(), r.getInvoiceCode(), null) : Tuple.of(null, null, r.getAllElectricInvoiceNo());
            return relationMap.containsKey(key);
        });
        if(!invoiceAllExist) {
            LogContext.setLogPoint("bizOrderIssueDelivery.invoiceNotExist", true);
            return false;
        }
        // Fixed success code and message. Because ISSUE is a pass-through action and false is
        // passed, the caller's order is published as given.
        BizOrderAndInvoicePublishActionDTO actionDTO = new BizOrderAndInvoicePublishActionDTO();
        actionDTO.setCode("1");
        actionDTO.setMessage("成功");
        actionDTO.setAction(BizOrderDeliveryAction.ISSUE.getCode());
        actionDTO.setBizOrderDTO(issueDeliveryDTO.getBizOrderDTO());
        return bizOrderAndInvoicePublishService.bizOrderAndInvoicePublishJanus(actionDTO, false);
    }
}
