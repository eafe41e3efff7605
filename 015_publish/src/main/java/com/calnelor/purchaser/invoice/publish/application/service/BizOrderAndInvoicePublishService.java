/*
 * Builds one message describing a business order, its linked invoices and each invoice's
 * recognition records, and hands it to InvoicePublishService for the queue named in
 * JanusProperties. The main method either keeps the incoming order or reloads it by id through
 * PurchaseBizOrderClient. It then reads the non-deleted relation rows, the invoices and the
 * recognitions for the same tenant code. The mapper turns these into the outgoing DTO, which is
 * wrapped in a code/message Response and serialised to JSON. The message properties come from the
 * final order object, so a reloaded order supplies them.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.client.PurchaseBizOrderClient;
import com.calnelor.purchaser.invoice.foundation.config.JanusProperties;
import com.calnelor.purchaser.invoice.foundation.dao.BizOrderInvoiceRelationDao;
import com.calnelor.purchaser.invoice.foundation.domain.BizOrderQueryDTO;
import com.calnelor.purchaser.invoice.foundation.domain.DataListV2;
import com.calnelor.purchaser.invoice.foundation.domain.QueryBizOrderDTO;
import com.calnelor.purchaser.invoice.foundation.domain.StringCodeResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.BizOrderDeliveryAction;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.BizOrderAndInvoicePublishMapper;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishActionDTO;
import com.calnelor.purchaser.invoice.publish.application.model.BizOrderAndInvoicePublishJanusDTO;
import com.calnelor.ultraman.action.annotation.Action;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.BizOrderInvoiceRelation;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldCondition;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.Response;
import com.calnelor.xplatframework.enums.DeleteFlagEnum;

import java.util.List;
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
public class BizOrderAndInvoicePublishService {

    private static final Logger log = LoggerFactory.getLogger(BizOrderAndInvoicePublishService.class);
    /**
     * Sent as the eventType property with every message this class publishes.
     */
    private static final String EVENT_TYPE = "purchase-bizorder-sync-message";

    private final BizOrderInvoiceRelationDao bizOrderInvoiceRelationDao;

    private final InvoiceCommonRepository invoiceCommonRepository;

    private final BizOrderAndInvoicePublishMapper bizOrderAndInvoicePublishMapper;

    private final InvoicePublishService invoicePublishService;

    private final JanusProperties janusProperties;

    private final PurchaseBizOrderClient purchaseBizOrderClient;

    /**
     * Registered action entry point; it passes false, so upload, invalid and issue actions keep
     * the caller's order data, and the boolean publish result is dropped.
     */
    @Action(
            code= "bizOrderAndInvoicePublishJanus",
            name= "业务单整单下发集成平台"
    )
    public void bizOrderAndInvoicePublishJanusAction(BizOrderAndInvoicePublishActionDTO actionDTO) {
        bizOrderAndInvoicePublishJanus(actionDTO, false);
    }

    /**
     * Returns true without publishing when the DTO or its order is null, otherwise the result of
     * the publish call. Passing queryBizOrder as true forces a reload of the order even for
     * upload, invalid and issue actions. A failed reload throws a RuntimeException.
     */
    public boolean bizOrderAndInvoicePublishJanus(BizOrderAndInvoicePublishActionDTO actionDTO, boolean queryBizOrder) {
        if(actionDTO == null || actionDTO.getBizOrderDTO() == null) {
            return true;
        }

        // A blank code defaults to "1". A blank message is then derived from the code: no code
        // gives "1" and "成功", while code "0" with no message gives "失败".
        String code = StringUtils.isBlank(actionDTO.getCode()) ? "1" : actionDTO.getCode();
        String message = StringUtils.isBlank(actionDTO.getMessage()) ? ("1".equals(code) ? "成功" : "失败") : actionDTO.getMessage();

        // 业务单
        BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrder = actionDTO.getBizOrderDTO();
        // This tenant code scopes every later query, and it is written back onto a reloaded order
        // at the mapping step.
        final String tenantCode = bizOrder.getTenantCode();


        final String action = actionDTO.getAction();

        // 上传、作废、开具动作直接使用传入的业务单，其余情况重新查询业务单
        if(!queryBizOrder && StringUtils.equalsAny(action,
                BizOrderDeliveryAction.UPLOAD.getCode(),
                BizOrderDeliveryAction.INVALID.getCode(),
                BizOrderDeliveryAction.ISSUE.getCode())) {

        } else {
            // The lookup filters on this single id with an in condition and page arguments (1, 1).
            // Only the first returned row is used.
            final UserInfo userInfo = new UserInfo();
            userInfo.setTenantCode(tenantCode);
            final QueryBizOrderDTO queryRequest = QueryBizOrderDTO.builder()
                    .conditions(Lists.newArrayList(new FieldCondition("id", ConditionOp.in,
                            Lists.newArrayList(String.valueOf(bizOrder.getId())))))
                    .page(new QueryBizOrderDTO.Page(1, 1))
                    .userInfo(userInfo)
                    .build();
            StringCodeResponse<DataListV2<BizOrderQueryDTO>> queryInvoiceResponse =
                    purchaseBizOrderClient.queryByCondition(tenantCode, queryRequest, false, false);
            // The order counts as found only when the code is "1", the result is non-null and the
            // data list is non-empty. Any other reply, including an empty list, throws with the
            // remote message and nothing is published.
            if("1".equals(queryInvoiceResponse.getCode()) &&
                    Objects.nonNull(queryInvoiceResponse.getResult()) &&
                    !CollectionUtils.isEmpty(queryInvoiceResponse.getResult().getData())) {
                BizOrderQueryDTO resultData = queryInvoiceResponse.getResult().getData().get(0);
                bizOrder = bizOrderAndInvoicePublishMapper.toBizOrderDTO(resultData);
                // Restored so that the buyerTenantCode property built later still carries the
                // caller's tenant.
                bizOrder.setTenantCode(tenantCode);
            } else {
                throw new RuntimeException("查询业务单失败:" + queryInvoiceResponse.getMessage());
            }
        }

        // Relation rows are matched on the order id and on the delete flag equal to the code of
        // DeleteFlagEnum.NO, within the tenant's sharding.
        List<BizOrderInvoiceRelation> bizOrderInvoiceRelations = bizOrderInvoiceRelationDao.findByCondition(
                ShardingInfo.builder().tenantCode(tenantCode).build(), new RequestBuilder()
                        .field(EntityMeta.BizOrderInvoiceRelation.BIZ_ORDER_ID.code(), ConditionOp.eq, bizOrder.getId())
                        .field(EntityMeta.BizOrderInvoiceRelation.DELETE_FLAG.code(), ConditionOp.eq, DeleteFlagEnum.NO.getCode().toString())
                        .build());
        // 关联发票
        List<InvoiceView> invoiceList = Lists.newArrayList();
        // Both collections stay empty when the order has no relations, so the order is then
        // published with an empty related-invoice list.
        Map<Long, List<InvoiceRecog>> invoiceRecogMap = Maps.newHashMap();
        if(CollectionUtils.isNotEmpty(bizOrderInvoiceRelations)) {
            // Several relation rows can point at one invoice, so ids are de-duplicated before they
            // feed both the invoice query and the recognition query.
            final List<Long> invoiceIdList =
                    bizOrderInvoiceRelations.stream().map(BizOrderInvoiceRelation::getInvoiceId).distinct().collect(Collectors.toList());
            // 查发票
            final List<InvoiceView> tempInvoiceList =
                    invoiceCommonRepository.findInvoiceViewsByCondition(tenantCode, new RequestBuilder()
                            .field(EntityMeta.InvoiceView.ID.code(), ConditionOp.in, invoiceIdList)
                            .build());
            invoiceList.addAll(tempInvoiceList);

            // 发票识别信息
            final Map<Long, List<InvoiceRecog>> tempRecogMap = invoiceCommonRepository.getRecogsByInvoiceViewIdList(tenantCode,
                            invoiceIdList).stream()
                    .collect(Collectors.groupingBy(InvoiceRecog::getRecogAndInvoiceViewRelationId));
            invoiceRecogMap.putAll(tempRecogMap);
        }

        // 转业务单VO
        final BizOrderAndInvoicePublishJanusDTO bizOrderDTO = bizOrderAndInvoicePublishMapper.convertBizOrder(bizOrder);

        // 转发票VO
        List<BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO> sendToJanusRelatedInvoiceDTOS =
                invoiceList.stream().map(invoice -> {
                    final BizOrderAndInvoicePublishJanusDTO.RelatedInvoicePublishJanusDTO invoiceDTO = bizOrderAndInvoicePublishMapper.convertInvoice(invoice);
                    // Recognitions are grouped by their recog-and-invoice-view relation id and
                    // looked up here by invoice id. An invoice without an entry gets an empty
                    // recognition list rather than null.
                    final List<InvoiceRecog> recogList = invoiceRecogMap.getOrDefault(invoice.getId(), Lists.newArrayList());
                    invoiceDTO.setRecognitions(bizOrderAndInvoicePublishMapper.toRelatedInvoiceRecognitionList(recogList));
                    return invoiceDTO;
                }).collect(Collectors.toList());
        bizOrderDTO.setRelatedInvoices(sendToJanusRelatedInvoiceDTOS);

        // The envelope carries the code and message resolved at the top of the method, with the
        // order DTO as its result.
        Response<BizOrderAndInvoicePublishJanusDTO> janusDTO = new Response<>();
        janusDTO.setCode(code);
        janusDTO.setMessage(message);
        janusDTO.setResult(bizOrderDTO);

        // Built from the possibly reloaded order, so seller, buyer and tax numbers reflect the
        // queried data when a reload happened.
        Map<String, String> properties = buildProperties(bizOrder, actionDTO.getAction());

        // The envelope is sent as a JSON string together with the string properties, and the
        // service's boolean becomes this method's result.
        return invoicePublishService.execute(janusProperties.getQueueName(), JSONUtil.toJsonStr(janusDTO), properties);
    }

    /**
     * sellerTenantCode is always an empty string and accountType is always "AP". The ids go
     * through String.valueOf, so a null id becomes the text "null".
     */
    private Map<String, String> buildProperties(BizOrderAndInvoicePublishActionDTO.BizOrderDTO bizOrder, String action) {
        Map<String, String> properties = Maps.newHashMap();
        properties.put("eventType", EVENT_TYPE);
        properties.put("businessNo", bizOrder.getBizOrderNo());

        properties.put("sellerTenantId", String.valueOf(bizOrder.getSellerTenantId()));
        properties.put("sellerTenantCode", "");
        properties.put("sellerTaxNo", bizOrder.getSellerTaxNo());

        properties.put("buyerTenantId", String.valueOf(bizOrder.getTenantId()));
        properties.put("buyerTenantCode", bizOrder.getTenantCode());
        properties.put("buyerTaxNo", bizOrder.getPurchaserTaxNo());
        properties.put("accountType", "AP");
        properties.put("action", action);
        return properties;
    }
}
