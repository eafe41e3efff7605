package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.texts;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tax device (terminal) service, serving the device-status call of foundation's
 * {@code client.TaxAuthClient} (used by {@code infrastructure.adapter.TaxWareAuthService.getDeviceOnlineMap}).
 * A tax number is online when it belongs to a company registered in the {@link Directory}, offline
 * otherwise; code "1".
 */
@RestController
public class TaxDeviceController {

    private final Directory directory;

    public TaxDeviceController(Directory directory) {
        this.directory = directory;
    }

    @PostMapping("/api/device/{tenantId}/taxware/v1/terminals/device-status")
    public Map<String, Object> deviceStatus(@PathVariable String tenantId, @RequestBody Map<String, Object> request) {
        List<Map<String, Object>> devices = texts(request.get("accounts")).stream()
                .map(account -> map("account", account, "online", directory.companyByTaxNum(account).isPresent()))
                .collect(Collectors.toList());
        return reply("1", "成功", map("devices", devices));
    }
}
