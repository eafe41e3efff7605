package com.calnelor.xplat.aws.spring.annotation;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * Stand-in for the AWS client library's registrar behind {@link EnableAwsClient}: registers the
 * {@link SQSListener} classes of the given packages as beans (constructor injection as usual).
 */
public class AwsClientRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        Object packages = metadata.getAnnotationAttributes(EnableAwsClient.class.getName()).get("packages");
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(registry, false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(SQSListener.class));
        scanner.scan((String[]) packages);
    }
}
