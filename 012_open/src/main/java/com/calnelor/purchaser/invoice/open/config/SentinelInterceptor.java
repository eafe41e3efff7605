/*
 * Adds Sentinel's Spring MVC interceptor, which counts each request as a resource named by its URL
 * and checks it against the loaded flow rules. When a rule blocks a request, the handler built
 * here answers with status 429 and the plain text "flow limiting", then logs the blocked resource
 * name. This reply bypasses the Response JSON format used by the controller advice.
 */
package com.calnelor.purchaser.invoice.open.config;

import com.alibaba.csp.sentinel.adapter.spring.webmvc.SentinelWebInterceptor;
import com.alibaba.csp.sentinel.adapter.spring.webmvc.SentinelWebTotalInterceptor;
import com.alibaba.csp.sentinel.adapter.spring.webmvc.callback.BlockExceptionHandler;
import com.alibaba.csp.sentinel.adapter.spring.webmvc.config.SentinelWebMvcConfig;
import com.alibaba.csp.sentinel.adapter.spring.webmvc.config.SentinelWebMvcTotalConfig;

import java.io.PrintWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * 流量配置-Interceptor
 */
@Configuration
public class SentinelInterceptor implements WebMvcConfigurer {
    private static final Logger log = LoggerFactory.getLogger(SentinelInterceptor.class);

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // 添加sentinel原生mvc拦截器
        addSpringMvcInterceptor(registry);
    }

    private void addSpringMvcInterceptor(InterceptorRegistry registry) {
        //配置哪些接口需要进行流量控制
        SentinelWebMvcConfig config = new SentinelWebMvcConfig();
        //配置异常返回异常处理
        config.setBlockExceptionHandler(blockExceptionHandler());
        //资源名不区分HTTP方法
        config.setHttpMethodSpecify(false);
        //统一web上下文
        config.setWebContextUnify(true);
        // No path patterns are given, so the interceptor applies to every request path.
        registry.addInterceptor(new SentinelWebInterceptor(config));
    }


    //这是全局的流量配置 我们可以统一配置一部分接口 进行流量控制
    private void addSpringMvcTotalInterceptor(InterceptorRegistry registry) {
        SentinelWebMvcTotalConfig config = new SentinelWebMvcTotalConfig();
        //使用ServletRequest属性存放一些接口统一 相应的每个接口中的流量控制信息
        config.setRequestAttributeName("my_sentinel_spring_mvc_total_entity_container");
        //全局配置的总的配置统一名称
        config.setTotalResourceName("my-spring-mvc-total-url-request");
        registry.addInterceptor(new SentinelWebTotalInterceptor(config))
                .addPathPatterns("/**");
    }

    /**
     * 这个是限流异常时执行的操作
     * 自定义返回格式
     */
    public BlockExceptionHandler blockExceptionHandler() {
        return (request, response, e) -> {
            // 429 Too Many Requests lets clients tell throttling apart from server failures.
            response.setStatus(HttpStatus.TOO_MANY_REQUESTS.value());
            PrintWriter out = response.getWriter();
            out.print("flow limiting");
            out.flush();
            out.close();
            // The rule's resource name is the log message, so blocked URLs can be found in the
            // logs.
            log.warn(e.getRule().getResource(), e);
        };
    }


}
