package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the risk service's black list, serving foundation's {@code client.MiddleBlackClient}
 * (used by {@code infrastructure.adapter.MiddleBlackService} for the seller black-list check). No
 * tenant here has black-listed a company (nothing in the programs fills the list), so no key word
 * asked for is listed: code "1" (ResultCode.SUCCESS as text) with an empty list.
 */
@RestController
public class BlackListController {

    @PostMapping("/api/{tenantId}/risk/v1/black/query-keyword")
    public Map<String, Object> queryByKeyWord(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        return reply("1", "成功", List.of());
    }
}
