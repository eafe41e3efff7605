/*
 * Decides, after an invoice is synced, whether to ask for automatic verification, and if so
 * publishes a request to RabbitMQ. The tenant's function configuration holds a JSON list of
 * trigger rules, and the first rule whose invoice type equals the invoice's type is checked. The
 * invoice must pass that rule's issue-date range, purchaser tax number and verify-status filters.
 * The tax number and verify status come from the stored invoice view, and the type and issue date
 * come from the incoming sync DTO.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.verify.InvoiceVerifySyncConvertor;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.service.BusinessHandleInterface;
import com.calnelor.purchaser.invoice.foundation.domain.AuthTriggerVerifyConfigDTO;
import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import io.vavr.Tuple2;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthBusinessHandleService implements BusinessHandleInterface {

    private static final Logger log = LoggerFactory.getLogger(AuthBusinessHandleService.class);

    @Autowired
    InvoiceCommonRepository invoiceCommonRepository;

    @Autowired
    RabbitTemplate rabbitTemplate;

    @Autowired
    InvoiceVerifySyncConvertor invoiceVerifySyncConvertor;

    /**
     * Each early return means no verification is triggered, and most of them log why. Any
     * exception is logged and swallowed, so the caller never sees a failure from this step.
     */
    @Override
    public void execute(InvoiceSyncHandleDTO invoiceSyncHandleDTO) {

        try {
            Long invoiceMainId = invoiceSyncHandleDTO.getInvoiceMainId();
            //获取租户配置
            Tuple2<Boolean, String> tuple2 = invoiceCommonRepository.getTenantFunctionConfig(
                    invoiceSyncHandleDTO.getTenantId().toString(), FunctionCodeEnum._2.getCode());
            // Only the second tuple element, the rule JSON, is read. A blank value means the
            // tenant has no rule configured.
            String options = tuple2._2;

            log.info("AuthBusinessHandleService,invoiceMainId:{},规则:{}", invoiceMainId, options);

            if(StringUtils.isBlank(options)){
                return;
            }

            // The rules are deserialized as a list; an empty list ends processing just like a
            // missing configuration.
            List<AuthTriggerVerifyConfigDTO> verifyConfigDTOs = JsonUtils.writeJsonToListObject(options, AuthTriggerVerifyConfigDTO.class);
            log.info("AuthBusinessHandleService,invoiceMainId:{},verifyConfigDTOs:{}", invoiceMainId, verifyConfigDTOs);
            if(CollectionUtils.isEmpty(verifyConfigDTOs)){
                return;
            }


            String invoiceType = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceType();

            // The issue date is formatted as yyyyMMdd so it can be compared as a number. For
            // example, an invoice issued on the 5th day of the 3rd month of 2023 becomes
            // "20230305" and then 20230305.
            String paperDrewDate = DateUtil.getDateStrByFormat(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getPaperDrewDate(), "yyyyMMdd");

            Integer paperDrewDateInt = GeneralUtil.toIntValue(paperDrewDate, 0);

            //匹配发票类型
            AuthTriggerVerifyConfigDTO authTriggerVerifyConfigDTO = verifyConfigDTOs.stream()
                    .filter(x -> x.getInvoiceType().equals(invoiceType))
                    .findFirst().orElse(null);

            // The rule was picked by exact string equality on invoice type, and only the first
            // matching rule counts, so a later rule for the same type is ignored.
            if (Objects.isNull(authTriggerVerifyConfigDTO)) {
                return;
            }


            // Verify status and purchaser tax number are read from the persisted view for this
            // tenant and main id, not from the incoming DTO.
            InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(invoiceSyncHandleDTO.getTenantCode(), invoiceMainId);

            String verifyStatus = invoiceView.getVerifyStatus();
            String purchaserTaxNo = invoiceView.getPurchaserTaxNo();
            List<Integer> paperDrewDates = authTriggerVerifyConfigDTO.getPaperDrewDate();
            List<String> purchaserTaxNos = authTriggerVerifyConfigDTO.getPurchaserTaxNo();
            List<String> verifyStatusList = authTriggerVerifyConfigDTO.getVerifyStatus();

            // The date filter applies only when exactly two bounds are configured, and both bounds
            // are inclusive. With [20230101, 20231231], 20230305 passes, while 20221231 is below
            // the lower bound and stops here.
            if (CollectionUtils.isNotEmpty(paperDrewDates) && paperDrewDates.size() == 2
                    && (paperDrewDateInt.compareTo(paperDrewDates.get(0)) < 0
                    || paperDrewDateInt.compareTo(paperDrewDates.get(1)) > 0)) {
                log.info("AuthBusinessHandleService,invoiceMainId:{},check开票日期:{}", invoiceMainId, paperDrewDateInt);
                return;
            }

            // An empty or missing tax-number list means any purchaser qualifies; otherwise the
            // stored tax number must be in the list.
            if (CollectionUtils.isNotEmpty(purchaserTaxNos) && !purchaserTaxNos.contains(purchaserTaxNo)) {
                log.info("AuthBusinessHandleService,invoiceMainId:{},check公司税号:{}", invoiceMainId, purchaserTaxNo);
                return;
            }

            // Same rule as above for verify status: an empty list accepts every status.
            if (CollectionUtils.isNotEmpty(verifyStatusList) && !verifyStatusList.contains(verifyStatus)) {
                log.info("AuthBusinessHandleService,invoiceMainId:{},check验真状态:{}", invoiceMainId, verifyStatus);
                return;
            }

            // Only the tenant id and tenant code are filled in; the user info carries no other
            // identity.
            UserInfo userInfo = new UserInfo();
            userInfo.setTenantId(invoiceSyncHandleDTO.getTenantId());
            userInfo.setTenantCode(invoiceSyncHandleDTO.getTenantCode());

            AutoVerifyRequestDTO autoVerifyRequestDTO = invoiceVerifySyncConvertor.toAutoVerifyRequestDTO(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto());
            // The verify way is fixed to the code that marks this automatic, rule-triggered path,
            // overriding whatever the convertor set.
            autoVerifyRequestDTO.setVerifyWay(VerifyWay._7.code());
            autoVerifyRequestDTO.setUserInfo(userInfo);

            // The request is serialized to a JSON string and sent to "topicExchange" with this
            // routing key, so its consumer has to bind the queue under that key.
            rabbitTemplate.convertAndSend("topicExchange", "purchaser.inter.invoice.touch.verify.queue", JSONUtil.toJsonStr(autoVerifyRequestDTO));

        } catch (Exception e) {
            log.error("AuthBusinessHandleService.execute", e);
        }

    }
}
