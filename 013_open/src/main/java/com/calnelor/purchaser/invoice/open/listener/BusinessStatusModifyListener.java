/*
 * Consumes business-status change messages from an SQS queue, parses each body into a
 * status-change DTO and hands it to BusinessStatusService according to its business type. The
 * boolean from onMessage is the handling result returned to the listener base class. Blank bodies
 * and unmatched business types return true after a warning and never reach the service.
 */
package com.calnelor.purchaser.invoice.open.listener;

import com.alibaba.fastjson.JSON;
import com.calnelor.general.sqs.ObservableSqsListener;
import com.calnelor.purchaser.invoice.open.domain.ModifyBusinessStatusDTO;
import com.calnelor.purchaser.invoice.open.enums.BusinessTypeEnum;
import com.calnelor.purchaser.invoice.open.service.BusinessStatusService;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description 业务USerStatus修改监听
 */
@SQSListener(queueName = "purchaser-openapi-business-status-modify-queue",
             namespace = "purchaser-openapi-business-status-modify-queue",
             attributeAll = true)
public class BusinessStatusModifyListener extends ObservableSqsListener {

  private final static Logger log = LoggerFactory.getLogger(BusinessStatusModifyListener.class);

  final BusinessStatusService businessStatusService;

  @Override
  public boolean onMessage(final String messageId, final Map headers, final String messageBody) {
    log.info("通用状态异步修改的消息. messageId:[{}],headers:[{}]", messageId, headers);

    // A blank body cannot be parsed into a request, so it is logged and reported as handled.
    if (StringUtils.isBlank(messageBody)) {
      log.warn("message body is blank");
      return Boolean.TRUE;
    }

    ModifyBusinessStatusDTO modifyBusinessStatusDTO = JSON.parseObject(messageBody, ModifyBusinessStatusDTO.class);
    Integer businessType = modifyBusinessStatusDTO.getModifyBusinessStatusRequest().getBusinessType();
    // The business type code is resolved through fromCode for each comparison. Charge and payment
    // types each go to their own service method, whose boolean becomes the result.
    if (BusinessTypeEnum.CHARGEBYNO == BusinessTypeEnum.fromCode(modifyBusinessStatusDTO.getModifyBusinessStatusRequest().getBusinessType())) {
      return businessStatusService.modifyChargeByNo(modifyBusinessStatusDTO);
    } else if (BusinessTypeEnum.PAYMENTBYNO == BusinessTypeEnum.fromCode(modifyBusinessStatusDTO.getModifyBusinessStatusRequest().getBusinessType())) {
      return businessStatusService.modifyPaymentByNo(modifyBusinessStatusDTO);
    } else {
      // Any other type is logged with the tenant id from the message's user info and reported as
      // handled.
      log.warn("没有匹配到业务类型：{},租户ID：{}", businessType, modifyBusinessStatusDTO.getUserInfo().getTenantId());
      return Boolean.TRUE;
    }
  }

  public BusinessStatusModifyListener(final BusinessStatusService businessStatusService) {
    this.businessStatusService = businessStatusService;
  }
}
