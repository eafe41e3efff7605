/*
 * Refreshes the status and extension fields of an invoice's business record from the business
 * order linked to that invoice. The public method resolves the invoice view, the business record
 * tied to its main invoice and the invoice's order relations. It then takes one of three paths: no
 * relation resets the fields, more than one leaves the record alone, and exactly one fetches that
 * order remotely and copies its values. Both private helpers build a map of field codes to values
 * and pass it, with the record's current values from toOQSMap, to updateByIdIfChange.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.client.PurchaseBizOrderClient;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.domain.BizOrderQueryDTO;
import com.calnelor.purchaser.invoice.foundation.domain.DataListV2;
import com.calnelor.purchaser.invoice.foundation.domain.QueryBizOrderDTO;
import com.calnelor.purchaser.invoice.foundation.domain.StringCodeResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.BizOrderStatusConvertUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuditStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsNeedAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SignForStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@RequiredArgsConstructor
public class InvoiceBusinessUpdateService {

    /**
     * Reads invoice views, business records and order-invoice relations, each call scoped by
     * tenant code.
     */
    private final InvoiceCommonRepository invoiceCommonRepository;

    private final InvoiceBusinessDao invoiceBusinessDao;

    /**
     * Remote business-order client; a response code of "1" is the only one treated as success
     * below.
     */
    private final PurchaseBizOrderClient purchaseBizOrderClient;
    /*
     * @Description 更新发票同业务表内容
     * @Param [tenantCode, invoiceId]
     * @return void
     **/
    public void invoiceBusinessAndExtSet(String tenantCode, Long invoiceId) {
        // Returns without writing when the view or business record is missing, so callers may pass
        // invoices that have no business row.
        Optional<InvoiceView> invoiceViewOptional = invoiceCommonRepository.getInvoiceViewByViewId(tenantCode, invoiceId);
        if (!invoiceViewOptional.isPresent()) {
            return;
        }
        InvoiceView invoiceView = invoiceViewOptional.get();
        // The business record is found through the view's link to the main invoice, not by
        // invoiceId directly.
        InvoiceBusiness invoiceBusiness = invoiceCommonRepository.getBusinessByInvoiceMainId(tenantCode, invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        if (Objects.isNull(invoiceBusiness)) {
            return;
        }

        List<BizOrderInvoiceRelation> relationList = invoiceCommonRepository.queryRelationsByInvoiceId(tenantCode, invoiceId);

        // Example: 0 relations clears the record; 2 or more return with no write; exactly 1
        // continues to the order lookup.
        if (CollectionUtils.isEmpty(relationList)) {
            clearBusinessStatusAndExt(invoiceBusiness);
            return;
        }
        if (relationList.size() > 1) {
            return;
        }
        BizOrderInvoiceRelation relation = relationList.get(0);

        // 调用业务单接口，获取业务单信息
        UserInfo userInfo = new UserInfo();
        // Only the tenant code is set on the UserInfo sent with the order query.
        userInfo.setTenantCode(tenantCode);
        // Filters by id in [bizOrderId] with page 1 of size 1, so at most one order comes back and
        // the first is used.
        QueryBizOrderDTO queryRequest = QueryBizOrderDTO.builder()
                .conditions(Lists.newArrayList(new FieldCondition("id", ConditionOp.in, Lists.newArrayList(String.valueOf(relation.getBizOrderId())))))
                .page(new QueryBizOrderDTO.Page(1, 1))
                .userInfo(userInfo)
                .build();
        StringCodeResponse<DataListV2<BizOrderQueryDTO>> queryBizOrderResponse = purchaseBizOrderClient.queryByCondition(tenantCode, queryRequest, false, false);
        // Any code other than "1", a null result or an empty data list throws a RuntimeException
        // carrying the client message, leaving the business record unchanged.
        if (!"1".equals(queryBizOrderResponse.getCode()) || Objects.isNull(queryBizOrderResponse.getResult()) || CollectionUtils.isEmpty(queryBizOrderResponse.getResult().getData())) {
            throw new RuntimeException("\u67e5\u8be2\u4e1a\u52a1\u5355\u5931\u8d25:" + queryBizOrderResponse.getMessage());
        }
        BizOrderQueryDTO bizOrder = queryBizOrderResponse.getResult().getData().get(0);

        // 更新发票与业务表相关信息
        updateBusinessStatusAndExt(invoiceBusiness, bizOrder, relation.getCooperateFlag());
    }

    /**
     * Resets the audit, need-auth and sign-for statuses to their _0 codes and every one of the 25
     * extension fields to an empty string.
     */
    private void clearBusinessStatusAndExt(InvoiceBusiness invoiceBusiness) {
        Map<String, Object> updateMap = Maps.newHashMap();
        updateMap.put(EntityMeta.InvoiceBusiness.AUDIT_STATUS.code(), AuditStatus._0.getCode());
        updateMap.put(EntityMeta.InvoiceBusiness.IS_NEED_AUTH.code(), IsNeedAuth._0.getCode());
        updateMap.put(EntityMeta.InvoiceBusiness.SIGN_FOR_STATUS.code(), SignForStatus._0.getCode());
        updateMap.put(EntityMeta.InvoiceBusiness.EXT1.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT2.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT3.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT4.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT5.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT6.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT7.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT8.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT9.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT10.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT11.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT12.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT13.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT14.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT15.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT16.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT17.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT18.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT19.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT20.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT21.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT22.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT23.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT24.code(), "");
        updateMap.put(EntityMeta.InvoiceBusiness.EXT25.code(), "");

        // The row is identified by the entity's own tenant code and id; the empty list and the
        // current OQS map go along with the new values.
        invoiceBusinessDao.updateByIdIfChange(
                invoiceBusiness.getTenantCode(),
                updateMap,
                invoiceBusiness.getId(),
                Lists.newArrayList(),
                invoiceBusiness.toOQSMap()
        );
    }


    /**
     * Each of the three statuses enters the map only when the order's businessAttrs value is
     * non-blank and the converter returns non-null; otherwise that key is absent from the update
     * map.
     */
    private void updateBusinessStatusAndExt(InvoiceBusiness invoiceBusiness, BizOrderQueryDTO bizOrder, String relationCooperateFlag) {
        Map<String, Object> updateMap = Maps.newHashMap();

        Map<String, String> businessAttrs = bizOrder.getBusinessAttrs();

        if (StringUtils.isNotBlank(businessAttrs.get("auditStatus"))) {
            Optional.ofNullable(BizOrderStatusConvertUtil.toAuditStatus(businessAttrs.get("auditStatus"))).ifPresent(r -> updateMap.put(EntityMeta.InvoiceBusiness.AUDIT_STATUS.code(), r.getCode()));
        }
        if (StringUtils.isNotBlank(businessAttrs.get("isNeedAuth"))) {
            Optional.ofNullable(BizOrderStatusConvertUtil.toIsNeedAuth(businessAttrs.get("isNeedAuth"))).ifPresent(r -> updateMap.put(EntityMeta.InvoiceBusiness.IS_NEED_AUTH.code(), r.getCode()));
        }
        if (StringUtils.isNotBlank(businessAttrs.get("signForStatus"))) {
            Optional.ofNullable(BizOrderStatusConvertUtil.toSignForStatus(businessAttrs.get("signForStatus"))).ifPresent(r -> updateMap.put(EntityMeta.InvoiceBusiness.SIGN_FOR_STATUS.code(), r.getCode()));
        }
        // Extended attributes are copied unless the relation's cooperate flag equals the code of
        // CooperateFlag._1; a null flag also copies them. putAll runs after the status entries, so
        // an extended key equal to a status field code replaces that status value.
        if (!CooperateFlag._1.getCode().equals(relationCooperateFlag)) {
            Map<String, String> extendedAttrs = bizOrder.getExtendedAttrs();
            updateMap.putAll(extendedAttrs);
        }

        // Same call shape as the clear path, but the map may hold only some status fields or none,
        // depending on the checks above.
        invoiceBusinessDao.updateByIdIfChange(
                invoiceBusiness.getTenantCode(),
                updateMap,
                invoiceBusiness.getId(),
                Lists.newArrayList(),
                invoiceBusiness.toOQSMap()
        );
    }
}
