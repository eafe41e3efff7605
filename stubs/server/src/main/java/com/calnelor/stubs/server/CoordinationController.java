package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the coordination centre (seller / purchaser coordination relations and their
 * rules), serving foundation's {@code client.CoordinationClient} (used by
 * {@code service.CooperateService} and {@code service.InvoiceCommonService}). No seller here has
 * set up a coordination relation with a purchaser (nothing in the programs sets one up), so none
 * matches the request: code "1" with an empty list.
 */
@RestController
public class CoordinationController {

    @PostMapping("/api/ant-coop-center/ms/api/v1/coop-center/bsCoordination/getCoordinationAndRuleList")
    public Map<String, Object> coordinations(@RequestBody Map<String, Object> request) {
        return reply("1", "成功", List.of());
    }
}
