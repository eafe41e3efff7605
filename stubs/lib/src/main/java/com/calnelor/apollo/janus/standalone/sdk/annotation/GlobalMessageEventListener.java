package com.calnelor.apollo.janus.standalone.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Janus SDK's queue-listener marker: the annotated listener bean receives the
 * messages of queue {@code queueName} (see {@code JanusMessageBus}).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GlobalMessageEventListener {

    String queueName();
}
