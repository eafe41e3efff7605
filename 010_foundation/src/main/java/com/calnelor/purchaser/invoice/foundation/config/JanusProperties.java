/*
 * Binds the xforce.janus properties onto this bean; the three gateway settings keep these defaults
 * when they are not configured.
 */
package com.calnelor.purchaser.invoice.foundation.config;

import java.util.Map;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "xforce.janus")
@Data
public class JanusProperties {

    private String janusGateWayUrl = "https://gateway.example";
    private String janusGateWayAuthentication = "YOUR_GATEWAY_AUTHENTICATION";
    private String janusGateWayRpcType = "http";
    private Map<String, String> targetInterfaceAction;
    private String customerNo;
    private String host;
    private int port;
    //是否启用该模块
    private boolean enable;
    //高优队列名称
    private String queueName;
    //低优队列名称
    private String lowQueueName;

}
