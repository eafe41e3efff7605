/*
 * Upserts customs payment records for one company and announces each saved record on a message
 * exchange. The public method copies tenant and company fields from the CompanyInfoDTO onto every
 * DTO, then hands each DTO to the private method. The private method looks for an existing row
 * with the same tenant id, company tax number and payment number, inserts or updates it, and
 * publishes a JSON event carrying the resulting id. DTOs are handled one at a time, so each gets
 * its own lookup, write and message.
 */
package com.calnelor.purchaser.invoice.collection.application.service.customs;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.application.pl.CustomsPaymentDto;
import com.calnelor.purchaser.invoice.foundation.dao.CustomsPaymentDao;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.CustomsPaymentPublishAspectDTO;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.CustomsPayment;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@AllArgsConstructor
public class CustomsPaymentSyncSaveService {

    private final CustomsPaymentDao customsPaymentDao;

    private final RabbitTemplate rabbitTemplate;

    /**
     * Changes every DTO in the list before saving it, and an empty list does nothing. The numeric
     * ids go through GeneralUtil.toLongValue with 0L passed as the fallback value.
     */
    public void saveCustomsPayment(CompanyInfoDTO companyInfoDTO, List<CustomsPaymentDto> customsPaymentDtos) {

        customsPaymentDtos.forEach(customsPaymentDto -> {
            customsPaymentDto.setTenantId(GeneralUtil.toLongValue(companyInfoDTO.getTenantId(), 0L));
            customsPaymentDto.setOrgId(GeneralUtil.toLongValue(companyInfoDTO.getId(), 0L));
            customsPaymentDto.setOrgCode(companyInfoDTO.getOrgCode());
            customsPaymentDto.setCompanyName(companyInfoDTO.getCompanyName());
            customsPaymentDto.setTenantCode(companyInfoDTO.getTenantCode());
            customsPaymentDto.setCompanyTaxNo(companyInfoDTO.getTaxNum());
            customsPaymentDto.setCompanyId(GeneralUtil.toLongValue(companyInfoDTO.getCompanyId(), 0L));
            this.saveCustomsPayment(customsPaymentDto);
        });
    }



    /**
     * Works as an upsert keyed on tenant id, company tax number and customs payment number. The
     * tenant code picks the shard for both the lookup and the write.
     */
    private void saveCustomsPayment(CustomsPaymentDto customsPaymentDto) {

        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.CustomsPayment.TENANT_ID.code(), ConditionOp.eq, customsPaymentDto.getTenantId())
                .field(EntityMeta.CustomsPayment.COMPANY_TAX_NO.code(), ConditionOp.eq, customsPaymentDto.getCompanyTaxNo())
                .field(EntityMeta.CustomsPayment.CUSTOMS_PAYMENT_NO.code(), ConditionOp.eq, customsPaymentDto.getCustomsPaymentNo())
                .build();

        List<CustomsPayment> customsPayments = customsPaymentDao.findByCondition(
                ShardingInfo.builder().tenantCode(customsPaymentDto.getTenantCode()).build(),
                conditionQueryRequest);

        Map<String, Object> updateMap = customsPaymentDto.toOQSMap();

        Long customsPaymentId = 0L;

        if (CollectionUtils.isEmpty(customsPayments)) {
            customsPaymentId = customsPaymentDao.insert(ShardingInfo.builder().tenantCode(customsPaymentDto.getTenantCode()).build(),
                    updateMap);
        } else {
            // When several rows match, only the first one is updated, and its id is the one
            // published.
            customsPaymentId = customsPayments.get(0).getId();
            customsPaymentDao.updateById(ShardingInfo.builder().tenantCode(customsPaymentDto.getTenantCode()).build(),
                    updateMap,
                    customsPaymentId);
        }

        // The event lists exactly one id, taken from either the insert or the matched row, so a
        // batch call emits one message per DTO.
        String sendMsg = JSONUtil.toJsonStr(CustomsPaymentPublishAspectDTO.builder().tenantCode(customsPaymentDto.getTenantCode())
                .pushEventTypeEnum(PushEventTypeEnum.PUR_CUSTOMS_PAYMENT_PUSH_EVENT)
                .customsPaymentIds(Lists.newArrayList(customsPaymentId)).build());
        log.info("海关缴款书保存完成并下发集成:{}", sendMsg);
        // Sent only after the write returns, using the topic exchange and the routing key shown.
        // The payload is the same JSON string that was just logged.
        rabbitTemplate.convertAndSend("topicExchange","purchaser.inter.customsPayment.publish.aspect.queue", sendMsg);

    }


}
