package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tenant service: tenants, and each tenant's companies, organisations, users and
 * roles, answered from the {@link Directory}. Replies use the service's envelope: code "1" with
 * the result, or code "0" with a message when nothing matches. Pages are asked for counted from 1.
 */
@RestController
public class TenantServiceController {

    private final Directory directory;

    public TenantServiceController(Directory directory) {
        this.directory = directory;
    }

    @GetMapping("/api/global/tenants")
    public Map<String, Object> tenants(@RequestParam(required = false) Long tenantId,
                                       @RequestParam(required = false) String tenantCode,
                                       @RequestParam(defaultValue = "1") int page,
                                       @RequestParam(defaultValue = "20") int size) {
        List<Map<String, Object>> found = directory.tenants().stream()
                .filter(t -> tenantId == null || tenantId == t.id)
                .filter(t -> tenantCode == null || tenantCode.equals(t.code))
                .map(t -> map("tenantId", t.id, "tenantCode", t.code, "tenantName", t.name, "status", 1,
                        "companyCount", directory.companies().stream().filter(c -> c.hostTenantId == t.id).count()))
                .collect(Collectors.toList());
        return ok(map("content", FieldConditions.page(found, page, size), "number", Math.max(page - 1, 0), "size", size,
                "totalElements", found.size()));
    }

    @GetMapping("/api/{tenantId}/companies/{companyId}")
    public Map<String, Object> company(@PathVariable long tenantId, @PathVariable long companyId) {
        return one(directory.company(companyId).filter(c -> c.hostTenantId == tenantId)
                .map(c -> map("companyId", c.id, "tenantId", c.hostTenantId, "companyName", c.name, "taxNum", c.taxNum)),
                "company", companyId, tenantId);
    }

    @GetMapping("/api/{tenantId}/orgs/{orgId}")
    public Map<String, Object> org(@PathVariable long tenantId, @PathVariable long orgId) {
        return one(directory.org(orgId).filter(o -> o.tenantId == tenantId).map(o -> org(o, true)), "org", orgId, tenantId);
    }

    @GetMapping("/api/{tenantId}/roles/{roleId}")
    public Map<String, Object> role(@PathVariable long tenantId, @PathVariable long roleId) {
        return one(directory.roles(List.of(roleId)).stream().filter(r -> r.tenantId == tenantId).findFirst().map(this::role),
                "role", roleId, tenantId);
    }

    @GetMapping("/api/{tenantId}/users/{userId}")
    public Map<String, Object> user(@PathVariable long tenantId, @PathVariable long userId) {
        return one(directory.user(userId).filter(u -> u.tenantId == tenantId)
                .map(u -> map("id", u.id, "tenantId", u.tenantId, "userCode", u.code, "userName", u.name,
                        "orgs", u.orgIds.stream().map(directory::org).flatMap(Optional::stream).map(o -> org(o, false))
                                .collect(Collectors.toList()),
                        "roles", directory.roles(u.roleIds).stream().map(this::role).collect(Collectors.toList()),
                        "account", map("accountId", u.id, "username", u.account))),
                "user", userId, tenantId);
    }

    /** The organisation, with the tree below it when asked. */
    private Map<String, Object> org(Directory.Org org, boolean withChildren) {
        Map<String, Object> found = map("orgId", org.id, "tenantId", org.tenantId, "parentId", org.parentId,
                "companyId", org.companyId, "orgCode", org.code, "orgName", org.name);
        if (withChildren) {
            found.put("children", directory.children(org.id).stream().map(o -> org(o, true)).collect(Collectors.toList()));
        }
        return found;
    }

    private Map<String, Object> role(Directory.Role role) {
        return map("id", role.id, "tenantId", role.tenantId, "code", role.code, "name", role.name);
    }

    private static Map<String, Object> one(Optional<Map<String, Object>> found, String what, long id, long tenantId) {
        return found.map(TenantServiceController::ok)
                .orElseGet(() -> reply("0", what + " " + id + " not found in tenant " + tenantId, null));
    }

    private static Map<String, Object> ok(Object result) {
        return reply("1", "成功", result);
    }
}
