/*
 * Writes a receive-log row for each incoming invoice and, when a per-tenant switch is on, looks
 * for duplicate active invoices and raises an alarm. saveInvoiceReceiveLog is marked @Async, so
 * under Spring async support it runs apart from the caller. It inserts the log row first and then
 * runs checkRepeatInvoice, logging any failure instead of rethrowing it. The check queries by code
 * plus number, and only if that raised no alarm, by all-electric number.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceReceiveLogDao;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.AlarmService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ReceiveStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceReceiveLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.xlog.core.model.LogContext;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class InvoiceReceiveLogService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceReceiveLogService.class);

    final InvoiceReceiveLogDao invoiceReceiveLogDao;

    final InvoiceMainDao invoiceMainDao;

    final AlarmService alarmService;

    final SwitchService switchService;

    /**
     * Switch key checked per tenant by switchService before any duplicate query runs.
     */
    public static final String CHECK_REPEAT_INVOICE = "check-repeat-invoice";


    /**
     * 接收日志记录
     */
    @Async
    public void saveInvoiceReceiveLog(Boolean syncHandleFlag, InvoiceMainDto invoiceMainDto,
                                      String message, Long tenantId, String tenantCode, InvoiceDataOriginEnum dataOriginEnum) {
        InvoiceReceiveLog invoiceReceiveLog = new InvoiceReceiveLog();
        invoiceReceiveLog.setInvoiceNo(invoiceMainDto.getInvoiceNo());
        invoiceReceiveLog.setInvoiceCode(invoiceMainDto.getInvoiceCode());
        // 0L is the fallback passed for the tenant ID.
        invoiceReceiveLog.setTenantId(GeneralUtil.toLongValue(tenantId, 0L));
        invoiceReceiveLog.setTenantCode(tenantCode);
        invoiceReceiveLog.setInvoiceOrig(dataOriginEnum.getCode().toString());
        // true maps to ReceiveStatus._1 and false to _2. A null flag throws on unboxing before the
        // row is inserted.
        invoiceReceiveLog.setReceiveStatus(syncHandleFlag.booleanValue() ? ReceiveStatus._1.code() : ReceiveStatus._2.code());
        invoiceReceiveLogDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), invoiceReceiveLog);

        // Runs after the insert, so a failing check still leaves the log row written.
        try {
            checkRepeatInvoice(tenantId, tenantCode, invoiceMainDto);
        } catch (Exception e) {
            LogContext.setLogPoint("checkRepeatInvoice", "查询发票失败");
            log.error("checkRepeatInvoice,查询发票失败", e);
        }
    }


    /**
     * 检测是否存在重复发票，存在则告警
     */
    public void checkRepeatInvoice(Long tenantId, String tenantCode, InvoiceMainDto invoiceMainDto) {
        if (!switchService.open(CHECK_REPEAT_INVOICE, tenantId)) {
            return;
        }
        // Both number and code must be present. Otherwise the code-plus-number check is skipped
        // and only the all-electric check can run.
        if (StringUtils.isNotBlank(invoiceMainDto.getInvoiceNo()) && StringUtils.isNotBlank(invoiceMainDto.getInvoiceCode())) {
            // Only rows for this tenant with DATA_STATUS _1 are counted.
            List<InvoiceMain> invoiceMains = this.invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                    new RequestBuilder()
                        .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
                        .field(EntityMeta.InvoiceMain.INVOICE_CODE.code(), ConditionOp.eq, new Object[]{invoiceMainDto.getInvoiceCode()})
                        .field(EntityMeta.InvoiceMain.INVOICE_NO.code(), ConditionOp.eq, new Object[]{invoiceMainDto.getInvoiceNo()})
                        .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                        .build());
            // A single match is not reported. Two or more trigger the warning.
            if (CollectionUtils.isNotEmpty(invoiceMains) && invoiceMains.size() > 1) {
                String message = String.format("租户【%s】存在重复发票,发票号码【%s】,发票代码【%s】", invoiceMainDto.getTenantCode(), invoiceMainDto.getInvoiceNo(),
                        invoiceMainDto.getInvoiceCode());

                alarmService.warning("checkRepeatInvoice", new BusinessException(message), new Object[0]);
                LogContext.setLogPoint("checkRepeatInvoice", message);

                // Returning here skips the all-electric check, so one call raises at most one
                // alarm.
                return;
            }
        }

        // Invoices without an all-electric number end the check here.
        if (StringUtils.isBlank(invoiceMainDto.getAllElectricInvoiceNo())) {
            return;
        }

        // This query is sharded by the tenantCode argument and filtered by the tenantId argument.
        List<InvoiceMain> invoiceMains = this.invoiceMainDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),
                new RequestBuilder()
                    .field(EntityMeta.InvoiceMain.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
                    .field(EntityMeta.InvoiceMain.ALL_ELECTRIC_INVOICE_NO.code(), ConditionOp.eq, new Object[]{invoiceMainDto.getAllElectricInvoiceNo()})
                    .field(EntityMeta.InvoiceMain.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                    .build());
        // Same rule as above: two or more active rows with this all-electric number raise the
        // alarm.
        if (CollectionUtils.isNotEmpty(invoiceMains) && invoiceMains.size() > 1) {
            String message = String.format("租户【%s】存在重复发票,全电发票号码【%s】", invoiceMainDto.getTenantCode(), invoiceMainDto.getAllElectricInvoiceNo());
            alarmService.warning("checkRepeatInvoice", new BusinessException(message), new Object[0]);
            LogContext.setLogPoint("checkRepeatInvoice", message);
        }

    }

    /**
     * All four collaborators are required through constructor injection.
     */
    public InvoiceReceiveLogService(InvoiceReceiveLogDao invoiceReceiveLogDao,
                                    InvoiceMainDao invoiceMainDao,
                                    AlarmService alarmService,
                                    SwitchService switchService) {
        this.invoiceReceiveLogDao = invoiceReceiveLogDao;
        this.invoiceMainDao = invoiceMainDao;
        this.alarmService = alarmService;
        this.switchService = switchService;
    }
}
