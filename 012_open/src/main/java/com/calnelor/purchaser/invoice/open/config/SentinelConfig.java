/*
 * Wires Sentinel into the service. It exposes the aspect that enforces @SentinelResource
 * annotations. At startup it binds the flow-rule manager to an Apollo source that reads a JSON
 * list under the flowRules key of the application namespace and parses it into FlowRule objects.
 * Until that key is set, the default is an empty list, so no flow rule applies.
 */
package com.calnelor.purchaser.invoice.open.config;

import com.alibaba.csp.sentinel.annotation.aspectj.SentinelResourceAspect;
import com.alibaba.csp.sentinel.datasource.ReadableDataSource;
import com.alibaba.csp.sentinel.datasource.apollo.ApolloDataSource;
import com.alibaba.csp.sentinel.slots.block.flow.FlowRule;
import com.alibaba.csp.sentinel.slots.block.flow.FlowRuleManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * SentinelConfig 流量组件-熔断限流
 */
@Configuration
public class SentinelConfig {


    //注入切面
    @Bean
    public SentinelResourceAspect sentinelResourceAspect() {
        return new SentinelResourceAspect();
    }

    //Apollo限流规则配置
    @PostConstruct
    public void initFlowRules() {
        String namespaceName = "application";
        String flowRuleKey = "flowRules";
        List<FlowRule> defaultFlowRules = ImmutableList.of();
        ReadableDataSource<String, List<FlowRule>> flowRuleDataSource = new ApolloDataSource<>(namespaceName, flowRuleKey,
                JSONObject.toJSONString(defaultFlowRules),
                source -> JSON.parseObject(source, new TypeReference<List<FlowRule>>() {
                }));
        // Registering the property lets later changes to the Apollo key replace the active flow
        // rules without a restart.
        FlowRuleManager.register2Property(flowRuleDataSource.getProperty());
    }

}
