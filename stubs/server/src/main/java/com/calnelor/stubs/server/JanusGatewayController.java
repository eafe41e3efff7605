package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.now;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the integration (Janus) gateway's HTTP entry, serving foundation's
 * {@code service.JanusGateWayService} (RestTemplate posts to {@code xforce.janus.janusGateWayUrl}:
 * image call-back and electronic-image push). The {@code action} header names the target
 * interface and {@code serialNo} the business key; a call without authentication, action or body
 * is refused with code "0" (MSResponse.Fail), otherwise it is handed on (logged) and answered with
 * code "1" (MSResponse.OK) naming the action and serial number.
 */
@RestController
public class JanusGatewayController {

    private static final Logger log = LoggerFactory.getLogger(JanusGatewayController.class);

    @PostMapping("/janus/gateway")
    public Map<String, Object> gateway(@RequestHeader(value = "authentication", required = false) String authentication,
                                       @RequestHeader(value = "action", required = false) String action,
                                       @RequestHeader(value = "serialNo", required = false) String serialNo,
                                       @RequestHeader(value = "rpcType", required = false) String rpcType,
                                       @RequestBody(required = false) String body) {
        if (blank(authentication)) {
            return reply("0", "缺少authentication", null);
        }
        if (blank(action)) {
            return reply("0", "缺少action", null);
        }
        if (blank(body)) {
            return reply("0", "请求体为空", null);
        }
        log.info("janus gateway action:{} serialNo:{} rpcType:{} body:{}", action, serialNo, rpcType, body);
        return reply("1", "成功", map("action", action, "serialNo", serialNo, "receivedTime", now()));
    }
}
