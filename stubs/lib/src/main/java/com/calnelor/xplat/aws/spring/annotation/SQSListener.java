package com.calnelor.xplat.aws.spring.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the AWS client library's listener marker: the annotated class (an
 * {@code SQSMessageListener}) receives the messages of queue {@code queueName}. Classes under the
 * packages of {@link EnableAwsClient} are made beans; with {@code attributeAll} the message
 * attributes reach the listener as its headers. {@code namespace} names the listener's config
 * namespace and is not used here.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SQSListener {

    String queueName();

    String namespace() default "";

    boolean attributeAll() default false;
}
