/*
 * Applies field changes made on a business order to every invoice linked to that order. The SQS
 * listener reads the tenant and order identifiers from the message headers, attaches them to the
 * log context and passes the body to the update step. That step parses the JSON, takes its
 * modifyData object and marks blank values as empties. It then finds the order's invoice
 * relations, loads the matching invoice views and asks the DAO to update each one. Only a body
 * that parses to null is reported as false; every other early exit reports true.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

@SQSListener(queueName = "purchaser-order-modify-invoice-sync-queue",
        namespace = "purchaser-order-modify-invoice-sync-queue",attributeAll = true)
public class BizOrderUpdateSyncListener extends ObservableSqsListener {

    private static final Logger log = LoggerFactory.getLogger(BizOrderUpdateSyncListener.class);

    private final InvoiceCommonRepository invoiceCommonRepository;

    private final InvoiceBusinessDao invoiceBusinessDao;

    /**
     * With the property missing or empty the list is null; otherwise it is the comma split, e.g.
     * "a,b" gives ["a","b"]. It is passed unchanged to every DAO update.
     */
    @Value("#{'${invoiceBusiness.ignoreFields:}'.empty ? null : '${invoiceBusiness.ignoreFields:}'.split(',')}")
    private List<String> ignoreFields;

    @Override
    public boolean onMessage(String messageId, Map headers, String messageBody) {
        if (StringUtils.isBlank(messageBody)) {
            log.warn("message body is blank");
            return Boolean.TRUE;
        }
        // Missing tenantId and bizOrderId headers default to 0, and missing string headers default
        // to "".
        Long tenantId = MapUtils.getLong(headers, "tenantId", 0L);
        String tenantCode = MapUtils.getString(headers, "tenantCode", "");
        LogUtil.attachTenantInfo(tenantId, tenantCode);
        Long bizOrderId = MapUtils.getLong(headers, "bizOrderId", 0L);
        String bizOrderNo = MapUtils.getString(headers, "bizOrderNo", "");
        // Only the order number is required; a missing bizOrderId still goes on as 0 into the
        // relation lookup.
        if (StringUtils.isBlank(bizOrderNo)) {
            LogUtil.attachError("接收业务单号为空不处理");
            return Boolean.TRUE;
        }
        LogContext.setLogPoint("bizOrderId", bizOrderId);
        LogContext.setLogPoint("bizOrderNo", bizOrderNo);
        return excuateUpdate(tenantId, tenantCode, bizOrderId, messageBody);
    }

    /**
     * Relations are found by tenantCode and bizOrderId, while invoice views are fetched with both
     * tenantCode and tenantId.
     */
    private Boolean excuateUpdate(Long tenantId,String tenantCode,Long bizOrderId,String messageBody){
       JSONObject jsonObject =  JSON.parseObject(messageBody);
        if(null == jsonObject){
            LogUtil.attachError("解析数据失败");
            return Boolean.FALSE;
        }
        JSONObject modifyData  = jsonObject.getJSONObject("modifyData");
        if(null == modifyData){
            LogUtil.attachError("接收发票更新字段为空不处理");
            return Boolean.TRUE;
        }
        // Example: {"remark":" ","amount":5} becomes remark=EmptyValue.emptyValue and amount=5. A
        // null value is put back as null, so it is not marked empty. Only existing keys are
        // rewritten, so no new keys are added.
        modifyData.entrySet().forEach(field ->{
            //有值的空值会被当做删除
            if(Objects.nonNull(field.getValue()) && StringUtils.isBlank(field.getValue().toString())){
              modifyData.put(field.getKey(), EmptyValue.emptyValue);
            }else{
                modifyData.put(field.getKey(), field.getValue());
            }
        });
        List<BizOrderInvoiceRelation> relationList = invoiceCommonRepository.queryRelationsByBizOrderId(tenantCode, bizOrderId);
        // No linked relations or no invoice views both end the message with true and a logged
        // error.
        if(CollectionUtils.isEmpty(relationList)){
            LogUtil.attachError("根据业务单Id未找到业务与发票关系");
            return Boolean.TRUE;
        }
        List<Long> invoiceIds = relationList.stream().map(BizOrderInvoiceRelation::getInvoiceId).collect(Collectors.toList());
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByIds(tenantCode, tenantId, invoiceIds);
        if(CollectionUtils.isEmpty(invoiceViewList)){
            LogUtil.attachError("根据业务单关联的发票Id集合未找到发票数据");
            return Boolean.TRUE;
        }
        // Each view is updated through its own view-to-business relation id, and its current OQS
        // map is passed along with the shared modifyData and ignoreFields.
        invoiceViewList.forEach(item -> invoiceBusinessDao.updateByIdIfChange(tenantCode, modifyData, item.getInvoiceViewAndInvoiceBusinessRelationId(), ignoreFields, item.toOQSMap()));
        return Boolean.TRUE;
    }

    public BizOrderUpdateSyncListener(InvoiceCommonRepository invoiceCommonRepository, InvoiceBusinessDao invoiceBusinessDao) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceBusinessDao = invoiceBusinessDao;
    }
}
