/*
 * Queues live only in this process: afterSingletonsInstantiated binds each SQSListener bean to its
 * queue and hands over the messages kept so far, sendStrMsg passes a message to a worker thread
 * when the queue has a listener and keeps it in memory otherwise, and deliver makes up to three
 * attempts, one second apart, before it drops the message with an error log, unlike Amazon SQS,
 * where a message that is not deleted becomes visible again once its visibility timeout ends.
 */
package com.calnelor.xplat.aws.sqs;

import com.calnelor.general.executor.thread.factory.ThreadPoolFactory;
import com.calnelor.xplat.aws.spring.annotation.SQSListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.wicp.tams.common.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * Stand-in for the AWS client library's SQS service: queues inside this process. A message sent
 * to a queue is handed, on a worker thread, to the bean annotated {@link SQSListener} for that
 * queue; a message the listener does not accept (false or an exception) is tried again, up to
 * {@value #MAX_ATTEMPTS} times, one second apart. Messages of a queue nobody here listens to are
 * kept and can be read with {@link #keptMessages}.
 */
public class SqsService implements SmartInitializingSingleton, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(SqsService.class);
    static final int MAX_ATTEMPTS = 3;

    private final Map<String, Binding> listeners = new ConcurrentHashMap<>();
    private final Map<String, Queue<Message>> kept = new ConcurrentHashMap<>();
    private final ScheduledExecutorService workers =
            (ScheduledExecutorService) ThreadPoolFactory.createScheduledThreadPoolExecutor("sqs-stand-in").concreteExecutor();

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * Binds every {@link SQSListener} bean to its queue, then hands over what was sent before.
     */
    @Override
    public void afterSingletonsInstantiated() {
        applicationContext.getBeansOfType(SQSMessageListener.class).values().forEach(bean -> {
            SQSListener annotation = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), SQSListener.class);
            if (annotation != null) {
                Binding old = listeners.put(annotation.queueName(), new Binding(bean, annotation.attributeAll()));
                if (old != null) {
                    log.warn("SQS queue {} had listener {}, replaced", annotation.queueName(), AopUtils.getTargetClass(old.listener).getName());
                }
                log.info("SQS queue {} -> {}", annotation.queueName(), AopUtils.getTargetClass(bean).getName());
            }
        });
        listeners.keySet().forEach(queueName -> {
            Queue<Message> waiting = kept.remove(queueName);
            if (waiting != null) {
                waiting.forEach(message -> deliver(queueName, message, 1));
            }
        });
    }

    public Result sendStrMsg(String queueName, String msg, Map<String, String> properties) {
        if (queueName == null || queueName.isEmpty()) {
            return Result.getError("no queue name given");
        }
        Message message = new Message(UUID.randomUUID().toString(), msg,
                properties == null ? Collections.emptyMap() : new HashMap<>(properties));
        if (listeners.containsKey(queueName)) {
            workers.execute(() -> deliver(queueName, message, 1));
        } else {
            kept.computeIfAbsent(queueName, k -> new ConcurrentLinkedQueue<>()).add(message);
            log.info("SQS queue {} has no listener here, message {} kept", queueName, message.id);
        }
        return Result.getSuc(message.id);
    }

    /**
     * The messages kept for a queue nobody here listens to, oldest first.
     */
    public List<Message> keptMessages(String queueName) {
        return new ArrayList<>(kept.getOrDefault(queueName, new ConcurrentLinkedQueue<>()));
    }

    private void deliver(String queueName, Message message, int attempt) {
        Binding binding = listeners.get(queueName);
        boolean done;
        try {
            done = binding.listener.onMessage(message.id, binding.attributeAll ? new HashMap<>(message.headers) : new HashMap<>(), message.body);
        } catch (Exception e) {
            log.error("SQS queue {} message {} failed (attempt {})", queueName, message.id, attempt, e);
            done = false;
        }
        if (!done) {
            if (attempt < MAX_ATTEMPTS) {
                workers.schedule(() -> deliver(queueName, message, attempt + 1), 1, TimeUnit.SECONDS);
            } else {
                log.error("SQS queue {} message {} given up after {} attempts: {}", queueName, message.id, attempt, message.body);
            }
        }
    }

    @Override
    public void destroy() {
        // shutdownNow drops the deliveries and retries still waiting, and kept messages live only
        // in memory, so nothing sent here survives a restart, unlike messages on an Amazon SQS
        // queue.
        workers.shutdownNow();
    }

    private static final class Binding {
        private final SQSMessageListener listener;
        private final boolean attributeAll;

        private Binding(SQSMessageListener listener, boolean attributeAll) {
            this.listener = listener;
            this.attributeAll = attributeAll;
        }
    }

    /**
     * One message: its id, attributes and body.
     */
    public static final class Message {
        private final String id;
        private final String body;
        private final Map<String, String> headers;

        private Message(String id, String body, Map<String, String> headers) {
            this.id = id;
            this.body = body;
            this.headers = headers;
        }

        public String getBody() {
            return body;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
