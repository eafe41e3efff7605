package com.calnelor.apollo.janus.standalone.sdk.message;

import java.util.Map;

/**
 * Stand-in for the Janus SDK's base of listeners that answer each message with an
 * {@link AckTuple}; beans annotated {@code @GlobalEventListener} or
 * {@code @GlobalMessageEventListener} get their messages from {@code JanusMessageBus}.
 */
public abstract class AbsGlobalMessageEventWithResultListener {

    public abstract AckTuple<Boolean, String> onMessageWithResult(String messageId, Map headers, String messageBody, String source);
}
