/*
 * Re-pushes business orders by wrapping each given id in an action DTO that carries the tenant
 * code and action. Each DTO is handed to BizOrderAndInvoicePublishService.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceMaintenanceService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceMaintenanceService.class);

    private final BizOrderAndInvoicePublishService bizOrderAndInvoicePublishService;

    public InvoiceMaintenanceService(BizOrderAndInvoicePublishService bizOrderAndInvoicePublishService){
        this.bizOrderAndInvoicePublishService = bizOrderAndInvoicePublishService;
    }

    /**
     * 推送业务订单及订单下发票信息
     */
    public Tuple3<Boolean, String, Object> pushBizOrderWithInvoice(String tenantCode, String action, List<String> bizOrderIdList) {
        // 验证参数
        if (CollectionUtils.isEmpty(bizOrderIdList)) return Tuple.of(false, "业务单id集合为空", null);
        // A null or empty list has already returned false. Each id gets its own DTO with code "1".
        // Ids are not deduplicated, so a repeated id is pushed twice.
        bizOrderIdList.forEach(id -> {
            BizOrderAndInvoicePublishActionDTO actionDTO = new BizOrderAndInvoicePublishActionDTO();
            actionDTO.setCode("1");
            actionDTO.setMessage("成功");
            actionDTO.setAction(action);
            BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrderDTO = new BizOrderAndInvoicePublishActionDTO.BizOrderDTO();
            bizOrderDTO.setId(id);
            bizOrderDTO.setTenantCode(tenantCode);
            actionDTO.setBizOrderDTO(bizOrderDTO);
            // The second argument is passed as true on every call here.
            bizOrderAndInvoicePublishService.bizOrderAndInvoicePublishJanus(actionDTO,true);
        });
        // Any non-empty list returns true; the outcome of each individual push is not checked.
        return Tuple.of(true, "重推成功", null);
    }


}
