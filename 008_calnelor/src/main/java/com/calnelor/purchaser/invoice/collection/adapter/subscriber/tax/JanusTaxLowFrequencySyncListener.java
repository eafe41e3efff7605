/*
 * Receives global events of type taxwareInvoiceElementPush through the Janus listener base class
 * and answers each with an AckTuple holding a success flag and a text message. The handler logs
 * the message, then checks the body, the serviceType header and the companyTaxNo header in turn. A
 * blank value for any of these ends the call with a true ack and a reason. A message that passes
 * every check is also acknowledged true, as not supported. Only an exception thrown inside the
 * handler yields a false ack.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.tax;

import cn.hutool.core.util.NumberUtil;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.apollo.utils.ErrorUtil;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Slf4j
@GlobalEventListener(eventType = "taxwareInvoiceElementPush")
@Component
@AllArgsConstructor
public class JanusTaxLowFrequencySyncListener extends AbsGlobalMessageEventWithResultListener {

    private final UserCenterService userCenterService;

    @Override
    public AckTuple<Boolean, String> onMessageWithResult(final String messageId, final Map headers, final String messageBody, final String  source) {
        AckTuple<Boolean, String> ackTuple = new AckTuple<>(true, "处理成功");
        try {
            log.info("JanusTaxLowFrequencySyncListener,messageId :{}, headers:{} ,messageBody: {},source:{} ", messageId, headers, messageBody, source);
            if (StringUtils.isBlank(messageBody)) {
                return new AckTuple<>(true, "消息体为空");
            }
            // MapUtils.getString returns the given default when the header is absent, so a missing
            // serviceType or companyTaxNo becomes an empty string and is then caught by the blank
            // checks below.
            String serviceType = MapUtils.getString(headers, "serviceType", "");
            String companyTaxNo = MapUtils.getString(headers, "companyTaxNo", "");
            String tenantId = MapUtils.getString(headers, "tenantId", "0");
            // A tenantId header that does not parse as a long, such as abc, is replaced by 0, the
            // same value used when the header is missing.
            boolean isTenantIdLong = NumberUtil.isLong(tenantId);
            if (!isTenantIdLong) {
                tenantId = "0";
            }
            if (StringUtils.isBlank(serviceType)) {
                return new AckTuple<>(true, "serviceType为空");
            }
            if (StringUtils.isBlank(companyTaxNo)) {
                return new AckTuple<>(true, "公司税号为空");
            }

            // 目前不处理任何业务类型，统一确认为不支持
            return new AckTuple<>(true, "暂不支持");
        } catch (final Exception e) {
            // The false flag, carrying the stack trace text from ErrorUtil, is the only failure
            // result this handler returns.
            ackTuple = new AckTuple<>(false, ErrorUtil.getStackMsg(e));

            log.error("JanusTaxLowFrequencySyncListener,messageId :{},接收异常", messageId, e);
        }

        return ackTuple;
    }

}
