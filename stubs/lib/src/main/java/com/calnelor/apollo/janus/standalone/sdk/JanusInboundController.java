package com.calnelor.apollo.janus.standalone.sdk;

import com.calnelor.apollo.janus.standalone.sdk.message.AckTuple;

import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the Janus platform's outside door: {@code POST /stub-transports/janus/events/<type>}
 * publishes an event and {@code POST /stub-transports/janus/queues/<queue>} puts a message on a
 * queue (the body is the message, the query parameters its headers); the reply is the listener's
 * acknowledgement, empty when nobody here listens.
 */
@RestController
@RequestMapping("/stub-transports/janus")
public class JanusInboundController {

    private static final String SOURCE = "stand-in";

    private final JanusMessageBus bus;

    public JanusInboundController(JanusMessageBus bus) {
        this.bus = bus;
    }

    @PostMapping("/events/{eventType}")
    public AckTuple<Boolean, String> event(@PathVariable String eventType, @RequestParam Map<String, String> headers, @RequestBody String body) {
        return bus.publishEvent(eventType, headers, body, SOURCE);
    }

    @PostMapping("/queues/{queueName}")
    public AckTuple<Boolean, String> queue(@PathVariable String queueName, @RequestParam Map<String, String> headers, @RequestBody String body) {
        return bus.sendToQueue(queueName, headers, body, SOURCE);
    }
}
