/*
 * Decides, asynchronously, whether to push an InvoiceOriginFilePushEvent's message to the
 * electronic-image service through JanusGateWayService. Events without a non-zero tenant id or a
 * non-blank message are dropped. The tenant's function configuration for FunctionCodeEnum._7 is
 * then read from InvoiceCommonRepository. If the switch is off, nothing happens; if the options
 * are blank, the message is pushed unconditionally. Otherwise the options are evaluated as a SpEL
 * boolean expression against the parsed JSON message, and only a true result triggers the push.
 */
package com.calnelor.purchaser.invoice.collection.application.subscriber;

import cn.hutool.json.JSONUtil;

import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.event.InvoiceOriginFilePushEvent;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.JanusGateWayService;

import io.vavr.Tuple2;

import lombok.AllArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.context.expression.MapAccessor;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.DataBindingPropertyAccessor;
import org.springframework.expression.spel.support.SimpleEvaluationContext;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class InvoiceOriginFilePushListener {
    private static final Logger log = LoggerFactory.getLogger(InvoiceOriginFilePushListener.class);

    final InvoiceCommonRepository invoiceCommonRepository;
    final JanusGateWayService janusGateWayService;

    @EventListener
    @Async
    public void invoiceOriginFilePushListener(InvoiceOriginFilePushEvent event) {
        Long tenantId = event.getTenantId();
        String message = event.getMessage();
        // The string form of the id is what the repository lookup takes. It is built before the
        // null check, falling back to an empty string.
        String tenantIds = GeneralUtil.toStringValue(tenantId,"");
        // Both null and 0 count as having no tenant.
        if (null == tenantId || tenantId == 0) {
            return;
        }
        if (StringUtils.isBlank(message)) {
            return;
        }
        // 校验是否开启开关
        Tuple2<Boolean, String> functionConfig = invoiceCommonRepository.getTenantFunctionConfig(tenantIds, FunctionCodeEnum._7.getCode());
        // _1 is the on/off switch and _2 holds the optional condition expression.
        if (!functionConfig._1) {
            return;
        }
        String options = functionConfig._2;
        if (StringUtils.isBlank(options)) {
            // 配置项为空，默认通过验证
            janusGateWayService.sendElectronicImage(message, event.getInvoiceNo());
            return;
        }
        try {
            ExpressionParser parser = new SpelExpressionParser();
            // The context allows only read-only property access, including map keys via
            // MapAccessor, plus instance methods. For example, with message {"amount":200}, the
            // option "#obj.amount > 100" evaluates to true.
            EvaluationContext context = SimpleEvaluationContext
                    .forPropertyAccessors(new MapAccessor(), DataBindingPropertyAccessor.forReadOnlyAccess())
                    .withInstanceMethods()
                    .build();
            // obj表示从message中取值的对象，根据spel表达式规则从obj中取value数值
            context.setVariable("obj", JSONUtil.parseObj(message));
            // A null result fails on unboxing, and the catch below logs it like a bad expression.
            boolean success = parser.parseExpression(options).getValue(context, Boolean.class);
            if (success) {
                // 参数验证通过，执行推送业务
                janusGateWayService.sendElectronicImage(message, event.getInvoiceNo());
            } else {
                log.info("invoiceOriginFilePushListener发票源文件推送电子影像不满足配置条件,租户:{},发票号码:{},条件:{}", tenantId, event.getInvoiceNo(), options);
            }
        } catch (Exception e) {
            //异常需要记录详细日志
            String errInfo = String.format("invoiceOriginFilePushListener发票源文件推送电子影像配置条件转换表达式异常.functionCode:%s，expression:%s", FunctionCodeEnum._7.getCode(), options);
            // Expression errors, JSON parse errors and failures in sendElectronicImage are all
            // logged here and swallowed, without any retry.
            log.error(errInfo, e);
        }
    }
}
