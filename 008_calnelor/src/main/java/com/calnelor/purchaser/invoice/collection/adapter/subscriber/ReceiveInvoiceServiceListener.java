/*
 * Consumes messages from an SQS queue and parses each JSON body into a ReceiveInvoiceDto. It then
 * passes the DTO to ReceiveInvoiceService.handleReceiveData, together with an optional integer
 * source flag read from the currentInvoiceOrig message attribute. The boolean result tells the
 * BaseSQSListener framework whether handling succeeded. A blank body or one that parses to null
 * counts as success, while any exception, including a non-numeric header, yields false.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber;

import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Stopwatch;
import com.calnelor.phoenix.sqs.BaseSQSListener;
import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.ReceiveInvoiceService;
import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtil;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Des:老发票池数据处理SQS的监听器
 */
@SQSListener(queueName = "phoenix-pim-invoice-send-queue", attributeAll = true)
public class ReceiveInvoiceServiceListener extends BaseSQSListener {

    private static final Logger log = LoggerFactory.getLogger(ReceiveInvoiceServiceListener.class);
    @Autowired
    private ReceiveInvoiceService receiveInvoiceService;

    @Override
    public boolean onMessage(final String messageId, final Map headers, final String messageBody) {
        log.debug("ReceiveInvoiceServiceListener接收到老发票池数据SQS消息Id:{},消息头:{},消息体:{}", messageId, headers, messageBody);
        // Started before parsing so that the closing debug log can report the whole handling time;
        // the error path does not log it.
        Stopwatch stopwatch = Stopwatch.createStarted();
        try {
            // A blank body has nothing to parse, so it returns true like a success rather than
            // being reported as a failure.
            if (StringUtils.isBlank(messageBody)) {
                return true;
            }
            final ReceiveInvoiceDto receiveInvoiceDto = JSONObject.parseObject(messageBody, ReceiveInvoiceDto.class);
            if (null == receiveInvoiceDto) {
                return true;
            }
            // A missing or empty attribute gives null, which makes the service skip all per-source
            // processing. A non-numeric value makes parseInt throw, which lands in the catch below
            // and returns false.
            final Integer currentInvoiceOrig = ValidatorUtil.isNotEmpty(headers.get("currentInvoiceOrig"))
                    ? Integer.parseInt(headers.get("currentInvoiceOrig").toString())
                    : null;
            receiveInvoiceService.handleReceiveData(currentInvoiceOrig, receiveInvoiceDto);
        } catch (Exception e) {
            log.error("ReceiveInvoiceServiceListener接收到老发票池数据SQS消息,处理出现异常.消息id:{},异常:{}", messageId, e);
            return false;
        }
        log.debug("ReceiveInvoiceServiceListener接收到老发票池数据SQS消息,处理结束.消息id:{},耗时:{}", messageId, stopwatch);
        // True is returned on every path except after a logged exception, which returns false.
        return true;
    }
}
