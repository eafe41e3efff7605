package com.calnelor.apollo.janus.standalone.sdk;

import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalEventListener;
import com.calnelor.apollo.janus.standalone.sdk.annotation.GlobalMessageEventListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AbsGlobalMessageEventWithResultListener;
import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;
import com.calnelor.general.executor.thread.factory.ThreadPoolFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Stand-in for the Janus message platform, inside this process: an event published by event type
 * (or a message put on a queue) is handed to the listener bean annotated
 * {@link GlobalEventListener} with that event type (or {@link GlobalMessageEventListener} with
 * that queue), and the listener's acknowledgement is returned. A message the listener refuses (ack
 * false or an exception) is delivered again, with the same message id, up to {@value #MAX_ATTEMPTS}
 * times, one second apart, on a worker thread. A message nobody here listens to is logged and
 * null is returned.
 */
public class JanusMessageBus implements SmartInitializingSingleton, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(JanusMessageBus.class);
    static final int MAX_ATTEMPTS = 3;

    private final Map<String, AbsGlobalMessageEventWithResultListener> eventListeners = new ConcurrentHashMap<>();
    private final Map<String, AbsGlobalMessageEventWithResultListener> queueListeners = new ConcurrentHashMap<>();
    private final ScheduledExecutorService redelivery =
            (ScheduledExecutorService) ThreadPoolFactory.createScheduledThreadPoolExecutor("janus-stand-in").concreteExecutor();

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    public void afterSingletonsInstantiated() {
        applicationContext.getBeansOfType(AbsGlobalMessageEventWithResultListener.class).values().forEach(bean -> {
            Class<?> type = AopUtils.getTargetClass(bean);
            GlobalEventListener event = AnnotationUtils.findAnnotation(type, GlobalEventListener.class);
            if (event != null) {
                eventListeners.put(event.eventType(), bean);
                log.info("Janus event {} -> {}", event.eventType(), type.getName());
            }
            GlobalMessageEventListener queue = AnnotationUtils.findAnnotation(type, GlobalMessageEventListener.class);
            if (queue != null) {
                queueListeners.put(queue.queueName(), bean);
                log.info("Janus queue {} -> {}", queue.queueName(), type.getName());
            }
        });
    }

    public AckTuple<Boolean, String> publishEvent(String eventType, Map<String, String> headers, String body, String source) {
        return deliver("event:" + eventType, eventListeners.get(eventType), headers, body, source);
    }

    public AckTuple<Boolean, String> sendToQueue(String queueName, Map<String, String> headers, String body, String source) {
        return deliver("queue:" + queueName, queueListeners.get(queueName), headers, body, source);
    }

    private AckTuple<Boolean, String> deliver(String destination, AbsGlobalMessageEventWithResultListener listener,
                                              Map<String, String> headers, String body, String source) {
        if (listener == null) {
            log.info("Janus {} has no listener here: {}", destination, body);
            return null;
        }
        return attempt(destination, listener, UUID.randomUUID().toString(), headers, body, source, 1);
    }

    private AckTuple<Boolean, String> attempt(String destination, AbsGlobalMessageEventWithResultListener listener, String messageId,
                                              Map<String, String> headers, String body, String source, int attempt) {
        AckTuple<Boolean, String> ack;
        try {
            ack = listener.onMessageWithResult(messageId, headers == null ? new HashMap<>() : new HashMap<>(headers), body, source);
        } catch (RuntimeException e) {
            log.error("Janus {} message {} failed (attempt {})", destination, messageId, attempt, e);
            ack = new AckTuple<>(false, String.valueOf(e));
        }
        log.info("Janus {} message {} ack {}", destination, messageId, ack);
        if (ack == null || !Boolean.TRUE.equals(ack.getFirst())) {
            if (attempt < MAX_ATTEMPTS) {
                redelivery.schedule(() -> attempt(destination, listener, messageId, headers, body, source, attempt + 1), 1, TimeUnit.SECONDS);
            } else {
                log.error("Janus {} message {} given up after {} attempts: {}", destination, messageId, attempt, body);
            }
        }
        return ack;
    }

    @Override
    public void destroy() {
        redelivery.shutdownNow();
    }
}
