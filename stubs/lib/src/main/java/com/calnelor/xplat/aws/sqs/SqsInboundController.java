package com.calnelor.xplat.aws.sqs;

import java.util.List;
import java.util.Map;

import net.wicp.tams.common.Result;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the SQS broker's outside door: other services would put messages on the queues;
 * here {@code POST /stub-transports/sqs/<queue>} does (the body is the message, the query
 * parameters its attributes), and {@code GET /stub-transports/sqs/<queue>} reads what a queue
 * nobody here listens to has kept, as the service consuming it would.
 */
@RestController
@RequestMapping("/stub-transports/sqs")
public class SqsInboundController {

    private final SqsService sqsService;

    public SqsInboundController(SqsService sqsService) {
        this.sqsService = sqsService;
    }

    @PostMapping("/{queueName}")
    public String send(@PathVariable String queueName, @RequestParam Map<String, String> attributes, @RequestBody String body) {
        Result result = sqsService.sendStrMsg(queueName, body, attributes);
        return result.getMessage();
    }

    @GetMapping("/{queueName}")
    public List<SqsService.Message> kept(@PathVariable String queueName) {
        return sqsService.keptMessages(queueName);
    }
}
