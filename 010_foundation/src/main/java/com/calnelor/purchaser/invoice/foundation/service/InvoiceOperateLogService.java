/*
 * Writes and reads invoice operation log rows in a tenant-sharded store through
 * InvoiceOperateLogDao. saveInvoiceOperateLogBatch turns one save request into one log row per
 * invoice id, copies the acting user and the operation details into each row, and inserts all rows
 * in one batch call. getInvoiceOperateLogById fetches one tenant's rows for one invoice whose
 * operate type is OperateType._6, newest update first. Both calls pick the shard by tenant code.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceOperateLogDao;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateLogSaveDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.OperateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceOperateLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 操作日志
 **/
@Service
public class InvoiceOperateLogService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceOperateLogService.class);

    final InvoiceOperateLogDao invoiceOperateLogDao;

    /**
     * 发票操作日志批量保存
     *
     * @param invoiceOperateLogSaveDTO 发票操作日志dto
     */
    public void saveInvoiceOperateLogBatch(InvoiceOperateLogSaveDTO invoiceOperateLogSaveDTO) {
        List<Long> invoiceViewIds = invoiceOperateLogSaveDTO.getInvoiceViewIds();
        // A null or empty id list returns before any row is built, so the DAO is not called at
        // all.
        if (CollectionUtils.isEmpty(invoiceViewIds)) {
            return;
        }
        List<InvoiceOperateLog> invoiceOperateLogs = new ArrayList<>();
        invoiceViewIds.forEach(x -> {
            InvoiceOperateLog invoiceOperateLog = new InvoiceOperateLog();
            invoiceOperateLog.setInvoiceId(x);
            // The clock is read once per row, so rows of one batch can carry slightly different
            // operate times.
            invoiceOperateLog.setOperateTime(LocalDateTime.now());
            // getUser() must be non-null here; its name, id, tenant id and tenant code are copied
            // into every row.
            invoiceOperateLog.setOperateUserName(invoiceOperateLogSaveDTO.getUser().getUserName());
            invoiceOperateLog.setOperateUserId(invoiceOperateLogSaveDTO.getUser().getId());
            invoiceOperateLog.setTenantId(invoiceOperateLogSaveDTO.getUser().getTenantId());
            invoiceOperateLog.setTenantCode(invoiceOperateLogSaveDTO.getUser().getTenantCode());
            invoiceOperateLog.setOperateSummary(invoiceOperateLogSaveDTO.getOperateSummary());
            invoiceOperateLog.setOperateResult(invoiceOperateLogSaveDTO.getOperateResult());
            invoiceOperateLog.setOperateParam(invoiceOperateLogSaveDTO.getOperateParam());
            // getOperateType() must be set; the row stores the enum's code, not the enum itself.
            invoiceOperateLog.setOperateType(invoiceOperateLogSaveDTO.getOperateType().code());
            invoiceOperateLogs.add(invoiceOperateLog);
        });
        // The shard key is the request user's tenant code, the same code written into each row, so
        // the whole batch goes to one tenant's shard.
        invoiceOperateLogDao.insertBatch(
                ShardingInfo.builder().tenantCode(invoiceOperateLogSaveDTO.getUser().getTenantCode()).build(),
                invoiceOperateLogs);
    }

    /**
     * Returns a list that may hold several rows: every log of this invoice in this tenant with
     * operate type OperateType._6. tenantCode only selects the shard, while tenantId filters the
     * rows.
     */
    public List<InvoiceOperateLog> getInvoiceOperateLogById(final String tenantCode, Long tenantId, Long invoiceViewId){
        RequestBuilder builder = new RequestBuilder().field(EntityMeta.InvoiceOperateLog.TENANT_ID.code(), ConditionOp.eq, new Object[] {tenantId})
                .field(EntityMeta.InvoiceOperateLog.INVOICE_ID.code(), ConditionOp.eq, new Object[] {invoiceViewId})
                .field(EntityMeta.InvoiceOperateLog.OPERATE_TYPE.code(), ConditionOp.eq, new Object[]{OperateType._6.code()});
        // Sorted by update time descending, so index 0 is the latest matching log when the list is
        // not empty.
        builder.sort(EntityMeta.InvoiceOperateLog.UPDATE_TIME.code(), "desc");
        return invoiceOperateLogDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(),builder.build());
    }

    public InvoiceOperateLogService(final InvoiceOperateLogDao invoiceOperateLogDao) {
        this.invoiceOperateLogDao = invoiceOperateLogDao;
    }
}
