/*
 * Saves an invoice's verification record during sync: it merges the incoming verification fields
 * into one map, looks up the tenant's verification record linked to the given invoice main id,
 * then inserts a new record or updates the first one found, depending on data origin and status.
 * The result is a tuple of a fixed label, whether an insert happened, and the record id, which is
 * null when nothing was written.
 */
package com.calnelor.purchaser.invoice.collection.application.service.verify;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 更新认证信息
 */
@Service
public class InvoiceVerifySaveService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifySaveService.class);
    /**
     * 认证
     */
    private final InvoiceVerifyDao invoiceVerifyDao;

    /**
     * A blank or missing property yields null, otherwise the comma-split names; for example "a,b"
     * gives [a, b]. The list is handed to each updateByIdIfChange call.
     */
    @Value("#{'${invoiceVerify.ignoreFields:}'.empty ? null : '${invoiceVerify.ignoreFields:}'.split(',')}")
    private List<String> ignoreFields;

    public InvoiceVerifySaveService(final InvoiceVerifyDao invoiceVerifyDao) {
        this.invoiceVerifyDao = invoiceVerifyDao;
    }

    /**
     * 保存 认证发票数据
     *  1.不存在时新增认证数据
     *  2.采集同步,存在的情况下需要校验 是自动认证还是勾选认证的情况
     *  发票认证状态：0-未认证 1-自动认证 2-自动失败待人工认证 3-人工认证 4-勾选认证
     */
    public Tuple3<String,Boolean,Long> saveVerifyInvoice(final InvoiceSyncHandleDTO invoiceSyncHandleDTO,
                                                         final Map<String, Object> entityMap,
                                                         final Long invoiceMainId){

        Long tenantId = invoiceSyncHandleDTO.getTenantId();

        InvoiceVerifyDto invoiceVerifyDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyDto();

        // Later putAll calls overwrite earlier keys, so entityMap beats the sync verify map, which
        // beats the DTO values; a key present in both the DTO and entityMap ends up with the
        // entityMap value.
        Map<String, Object> updateMap = invoiceVerifyDto.toOQSMap();

        if(MapUtils.isNotEmpty(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyMap())){
            updateMap.putAll(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyMap());
        }

        updateMap.putAll(entityMap);

        // Matches on tenant, the link to the invoice main id and DataStatus._1, so records with
        // another data status are not found and cannot block an insert.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceVerify.TENANT_ID.code() , ConditionOp.eq,tenantId)
                .field(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(),ConditionOp.eq,invoiceMainId)
                .field(EntityMeta.InvoiceVerify.DATA_STATUS.code(),ConditionOp.eq, DataStatus._1.getCode())
                .build();

        List<InvoiceVerify> verifyList = invoiceVerifyDao.findByCondition(
                ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(),
                conditionQueryRequest);

        // Stays null when no branch below writes anything, and is returned that way.
        Long verifyId = null;
        if(CollectionUtils.isEmpty(verifyList)){
            // The link field is set only on insert, so the new record is tied to this invoice main
            // id.
            updateMap.put(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(),invoiceMainId);
            verifyId = invoiceVerifyDao.insert(
                    ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(),
                    updateMap);
            // TRUE marks the insert case; both update paths and the no-op path return FALSE.
            return Tuple.of("entityMetaVerify",Boolean.TRUE,verifyId);
        }
        // 数据来自于 认证
        else if (InvoiceDataOriginEnum.VERIFY_ORIGIN.getCode().equals(invoiceSyncHandleDTO.getDataOriginEnum().getCode())
                // 认证状态为人工认证，强制更新数据
                ||VerifyStatus._3.code().equals(invoiceVerifyDto.getVerifyStatus())) {
            // Only the first matching record is used; any further matches are left untouched.
            verifyId = verifyList.get(0).getId();
            // Receives the merged map, the id, the ignore list and the stored record's current
            // map.
            invoiceVerifyDao.updateByIdIfChange(
                    invoiceSyncHandleDTO.getTenantCode(),
                    updateMap,
                    verifyId,
                    ignoreFields,
                    verifyList.get(0).toOQSMap());
            return Tuple.of("entityMetaVerify",Boolean.FALSE,verifyId);
        }
        // 数据来源于 同步发票 且认证状态变更数据 由 未认证 => 勾选认证,更新数据
        else if (InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN.getCode().equals(invoiceSyncHandleDTO.getDataOriginEnum().getCode())
                // 采集数据中 认证状态为 勾选认证,数据库中为未认证
                && VerifyStatus._4.code().equals(invoiceVerifyDto.getVerifyStatus())
                && VerifyStatus._0.code().equals(verifyList.get(0).getVerifyStatus())) {
            verifyId = verifyList.get(0).getId();
            // Sets the status to 4 explicitly, so it wins over any other status that entityMap or
            // the sync map put into updateMap.
            updateMap.put(EntityMeta.InvoiceVerify.VERIFY_STATUS.code(),VerifyStatus._4.code());
            invoiceVerifyDao.updateByIdIfChange(
                    invoiceSyncHandleDTO.getTenantCode(),
                    updateMap,
                    verifyId,
                    ignoreFields,
                    verifyList.get(0).toOQSMap());
        }

        // Reached when the record exists and no rule applies, for example collection data with
        // status 4 while the stored status is already 3, or the 4-to-0 branch above, which falls
        // through here.
        return Tuple.of("entityMetaVerify",Boolean.FALSE,verifyId);
    }
}
