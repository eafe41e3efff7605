/*
 * Handles global events of type taxwareInvoiceDeElementPush that carry customs payment certificate
 * details, and stores them against a company. The service type, company tax number and tenant id
 * come from the headers. Messages that are blank, lack a type or tax number, or are not type AP7
 * are answered with a success tuple and a reason, so only AP7 messages reach the company lookup,
 * the JSON conversion and the save. Any exception in those steps turns the answer into a failure
 * tuple carrying the stack message.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.customs;

import cn.hutool.core.util.NumberUtil;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.customs.CustomsPaymentSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.customs.CustomsPaymentSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.CustomsPaymentDto;
import com.calnelor.purchaser.invoice.collection.application.service.customs.CustomsPaymentSyncSaveService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 海关完税证明详细信息接收
 */
@Slf4j
@Component
@GlobalEventListener(eventType = "taxwareInvoiceDeElementPush")
@AllArgsConstructor
public class JanusCustomsPaymentSyncListener extends AbsGlobalMessageEventWithResultListener {

    private static final String SERVICE_TYPE_AP7 = "AP7";
    private final UserCenterService userCenterService;
    private final CustomsPaymentSyncSaveService customsPaymentSyncSaveService;
    private final CustomsPaymentSyncConvertor customsPaymentSyncConvertor;

    @Override
    public AckTuple<Boolean, String> onMessageWithResult(String messageId, Map headers, String messageBody, String source) {
        // This default answer is returned when the save completes without an exception.
        AckTuple<Boolean, String> ackTuple = new AckTuple(true, "处理成功");
        try {
            log.info("JanusCustomsPaymentSyncListener,messageId :{}, headers:{} ,messageBody: {},source:{} ",messageId, headers, messageBody,source);
            if (StringUtils.isBlank(messageBody)) {
                return new AckTuple(true, "消息体为空");
            }
            String serviceType = MapUtils.getString(headers, "serviceType", "");
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            // The tenant id defaults to "0" when absent. A non-numeric value such as "abc" is also
            // reset to "0" so that the value later given to Long.valueOf is numeric.
            String tenantId = MapUtils.getString(headers, "tenantId", "0");
            boolean aLong = NumberUtil.isLong(tenantId);
            if(!aLong){
                tenantId="0";
            }
            // The checks run in order: blank type, then blank tax number, then a type other than
            // AP7. Each returns success with its own message, so the message is not treated as
            // failed.
            if (StringUtils.isBlank(serviceType)) {
                return new AckTuple(true, "serviceType为空");
            }else if(StringUtils.isBlank(companyTaxNo)){
                return new AckTuple(true, "公司税号为空");
            }else if(!SERVICE_TYPE_AP7.equals(serviceType)){
                return new AckTuple(true, "serviceType应该为AP7");
            }

            //查询公司信息
            CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(companyTaxNo, Long.valueOf(tenantId));
            // When the lookup finds no company, or finds one without a tenant id, the header
            // tenant id and tax number are written into the DTO. This way the save still receives
            // the owner of the data.
            companyInfoDTO = Optional.ofNullable(companyInfoDTO).orElse(new CompanyInfoDTO());
            if(StringUtils.isBlank(companyInfoDTO.getTenantId())){
                companyInfoDTO.setTenantId(tenantId);
                companyInfoDTO.setTaxNum(companyTaxNo);
            }

            //消息解析
            List<CustomsPaymentSyncDTO> customsPaymentFormList = JsonUtils.writeJsonToListObject(messageBody, CustomsPaymentSyncDTO.class);
            List<CustomsPaymentDto> customsPaymentDtos = customsPaymentSyncConvertor.toCustomsPaymentDtos(customsPaymentFormList);

            if(CollectionUtils.isEmpty(customsPaymentDtos)){
                return new AckTuple(true, "消息体解析失败");
            }

            //保存数据
            customsPaymentSyncSaveService.saveCustomsPayment(companyInfoDTO,customsPaymentDtos);
        } catch (Exception e) {
            // The exception's stack message becomes the failure reason returned to the event
            // framework.
            ackTuple = new AckTuple(false, ErrorUtil.getStackMsg(e));
            log.error("JanusCustomsPaymentSyncListener,messageId :{},接收异常:{}",messageId,e);
        }
        return ackTuple;
    }

}
