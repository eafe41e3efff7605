/*
 * Receives invoice-pool records from the old system and checks the source code in the headers and
 * then the body. It then hands the parsed invoice to the receive service inside a Redis lock keyed
 * by purchaser group, invoice code and invoice number. Missing or unknown source codes and blank
 * bodies return true, and only a body that parses to null returns false.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.oldpim;

import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.ReceiveInvoiceService;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 处理票池清单
 */
@SQSListener(queueName = "phoenix-pim-invoice-send-queue", attributeAll = true)
@Slf4j
@AllArgsConstructor
public class ReceiveInvoiceServiceListener extends BaseSQSListener {

    private final ReceiveInvoiceService receiveInvoiceService;
    private final RedisService redisService;

    @Override
    public boolean onMessage(final String messageId, final Map headers, final String messageBody) {
        log.info("接收老发票池数据,messageId:{},headers:{},messageBody:{}", messageId, headers, messageBody);
        Integer currentInvoiceOrig = MapUtils.getInteger(headers, "currentInvoiceOrig");
        if (null == currentInvoiceOrig) {
            log.warn("当前来源为空");
            return true;
        }

        // The integer header is mapped through fromOldCode, and a null result means no event
        // matches that source code.
        ReceiveEventEnum receiveEventEnum = ReceiveEventEnum.fromOldCode(currentInvoiceOrig);
        if (null == receiveEventEnum) {
            log.warn("当前来源不合法,currentInvoiceOrig:{}", currentInvoiceOrig);
            return true;
        }

        if (StringUtils.isBlank(messageBody)) {
            log.warn("消息体为空");
            return true;
        }

        // 解析数据
        ReceiveInvoiceDto receiveInvoiceDto = JsonUtil.parseObject(messageBody, ReceiveInvoiceDto.class);
        if (null == receiveInvoiceDto) {
            log.error("解析数据失败");
            return false;
        }

        // 加锁处理数据
        String lockKey = String.format("receivePimInvoice:%s:%s:%s",
                receiveInvoiceDto.getPurchaserGroupId(),
                receiveInvoiceDto.getInvoiceCode(),
                receiveInvoiceDto.getInvoiceNo());

        // The AtomicReference lets the lambda store the handler's result; it starts as (true, 0).
        AtomicReference<Tuple2<Boolean, Long>> tuple2 = new AtomicReference<>(Tuple.of(true, 0L));

        redisService.lock(lockKey, () -> tuple2.set(receiveInvoiceService.handleReceiveData(receiveEventEnum, receiveInvoiceDto)));

        // Only the first element of the handler's result is logged, and the method returns true
        // whatever that element is.
        log.info("接收老发票池数据处理完成,messageId:{},{}", messageId, tuple2.get()._1());
        return true;
    }



}
