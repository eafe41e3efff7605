package com.calnelor.tech.base.core.dispatcher;

import com.calnelor.tech.base.core.dispatcher.anno.QueryHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.util.ReflectionUtils;

/**
 * Stand-in for the base library's command dispatcher: collects the beans' {@link QueryHandler}
 * methods and hands a command to the first whose parameter type accepts it and whose condition
 * holds.
 */
public class QueryDispatcher implements BeanPostProcessor {

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final SpelExpressionParser parser = new SpelExpressionParser();

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) {
        ReflectionUtils.doWithMethods(AopUtils.getTargetClass(bean), method -> {
            QueryHandler annotation = AnnotatedElementUtils.findMergedAnnotation(method, QueryHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                Expression condition = annotation.condition().isEmpty() ? null : parser.parseExpression(annotation.condition());
                handlers.add(new Handler(bean, method, condition));
            }
        });
        return bean;
    }

    /**
     * Runs the matching handler and returns its result; empty when no handler takes the command.
     */
    public Optional<Object> dispatch(Object msg) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(msg)
                    && (handler.condition == null || Boolean.TRUE.equals(handler.condition.getValue(new Root(msg), Boolean.class)))) {
                try {
                    return Optional.ofNullable(handler.method.invoke(handler.bean, msg));
                } catch (InvocationTargetException e) {
                    ReflectionUtils.rethrowRuntimeException(e.getTargetException());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return Optional.empty();
    }

    private static final class Handler {
        private final Object bean;
        private final Method method;
        private final Expression condition;

        private Handler(Object bean, Method method, Expression condition) {
            this.bean = bean;
            Method onBean = ReflectionUtils.findMethod(bean.getClass(), method.getName(), method.getParameterTypes());
            this.method = onBean != null ? onBean : method;
            this.condition = condition;
        }
    }

    /**
     * The root the conditions are evaluated on, so that {@code msg} names the command.
     */
    public static final class Root {
        private final Object msg;

        public Root(Object msg) {
            this.msg = msg;
        }

        public Object getMsg() {
            return msg;
        }
    }
}
