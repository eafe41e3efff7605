package com.calnelor.xplat.aws.spring.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * Stand-in for the AWS client library's switch: every {@link SQSListener} class under
 * {@code packages} becomes a bean and is bound to its queue in {@code SqsService}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(AwsClientRegistrar.class)
public @interface EnableAwsClient {

    String[] packages() default {};
}
