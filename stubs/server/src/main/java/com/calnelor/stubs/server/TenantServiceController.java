package com.calnelor.stubs.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the tenant service: tenants, and each tenant's companies, organisations, users and
 * roles, kept in small tables. Replies use the service's envelope: code "1" with the result, or
 * code "0" with a message when nothing matches. Pages are asked for counted from 1.
 */
@RestController
public class TenantServiceController {

    private final List<Map<String, Object>> tenants = List.of(
            row("tenantId", 1001L, "tenantCode", "T1001", "tenantName", "示例租户一", "status", 1, "companyCount", 2,
                    "tenantManager", row("tenantId", 1001L, "userId", 1L, "name", "张三", "account", "zhangsan")),
            row("tenantId", 1002L, "tenantCode", "T1002", "tenantName", "示例租户二", "status", 1, "companyCount", 1,
                    "extensions", List.of(row("tenantId", 1002L, "extensionKey", "gray", "extensionValue", "1", "status", 1))));

    private final List<Map<String, Object>> companies = List.of(
            row("companyId", 11L, "tenantId", 1001L, "companyName", "示例一号公司", "taxNum", "91310000000000011A"),
            row("companyId", 12L, "tenantId", 1001L, "companyName", "示例二号公司", "taxNum", "91310000000000012B"),
            row("companyId", 21L, "tenantId", 1002L, "companyName", "示例三号公司", "taxNum", "91310000000000021C"));

    private final List<Map<String, Object>> orgs = List.of(
            row("orgId", 100L, "tenantId", 1001L, "parentId", 0L, "orgCode", "ROOT", "orgName", "总部"),
            row("orgId", 101L, "tenantId", 1001L, "parentId", 100L, "companyId", 11L, "orgCode", "C11", "orgName", "一号公司"),
            row("orgId", 102L, "tenantId", 1001L, "parentId", 100L, "companyId", 12L, "orgCode", "C12", "orgName", "二号公司"),
            row("orgId", 200L, "tenantId", 1002L, "parentId", 0L, "companyId", 21L, "orgCode", "ROOT", "orgName", "三号公司"));

    private final List<Map<String, Object>> roles = List.of(
            row("id", 1L, "tenantId", 1001L, "code", "admin", "name", "管理员"),
            row("id", 2L, "tenantId", 1001L, "code", "clerk", "name", "财务"),
            row("id", 3L, "tenantId", 1002L, "code", "admin", "name", "管理员"));

    /** userId, tenantId, userCode, userName, username, org ids, role ids. */
    private final List<Map<String, Object>> users = List.of(
            row("id", 1L, "tenantId", 1001L, "userCode", "U1", "userName", "张三", "username", "zhangsan",
                    "orgIds", List.of(101L), "roleIds", List.of(1L, 2L)),
            row("id", 2L, "tenantId", 1002L, "userCode", "U2", "userName", "李四", "username", "lisi",
                    "orgIds", List.of(200L), "roleIds", List.of(3L)));

    @GetMapping("/api/global/tenants")
    public Map<String, Object> tenants(@RequestParam(required = false) Long tenantId,
                                       @RequestParam(required = false) String tenantCode,
                                       @RequestParam(defaultValue = "1") int page,
                                       @RequestParam(defaultValue = "20") int size) {
        List<Map<String, Object>> found = tenants.stream()
                .filter(t -> tenantId == null || tenantId.equals(t.get("tenantId")))
                .filter(t -> tenantCode == null || tenantCode.equals(t.get("tenantCode")))
                .collect(Collectors.toList());
        int first = Math.max(page - 1, 0) * size;
        Map<String, Object> result = row("content", found.stream().skip(first).limit(size).collect(Collectors.toList()),
                "number", Math.max(page - 1, 0), "size", size, "totalElements", found.size());
        return ok(result);
    }

    @GetMapping("/api/{tenantId}/companies/{companyId}")
    public Map<String, Object> company(@PathVariable long tenantId, @PathVariable long companyId) {
        return one(companies, tenantId, "companyId", companyId, "company");
    }

    @GetMapping("/api/{tenantId}/orgs/{orgId}")
    public Map<String, Object> org(@PathVariable long tenantId, @PathVariable long orgId) {
        Map<String, Object> reply = one(orgs, tenantId, "orgId", orgId, "org");
        if (reply.get("result") != null) {
            reply.put("result", withChildren(orgId));
        }
        return reply;
    }

    @GetMapping("/api/{tenantId}/roles/{roleId}")
    public Map<String, Object> role(@PathVariable long tenantId, @PathVariable long roleId) {
        return one(roles, tenantId, "id", roleId, "role");
    }

    @GetMapping("/api/{tenantId}/users/{userId}")
    public Map<String, Object> user(@PathVariable long tenantId, @PathVariable long userId) {
        Map<String, Object> reply = one(users, tenantId, "id", userId, "user");
        Object user = reply.get("result");
        if (user != null) {
            Map<String, Object> stored = (Map<String, Object>) user;
            Map<String, Object> result = row("id", userId, "tenantId", tenantId, "userCode", stored.get("userCode"),
                    "userName", stored.get("userName"),
                    "orgs", pick(orgs, "orgId", (List<?>) stored.get("orgIds")),
                    "roles", pick(roles, "id", (List<?>) stored.get("roleIds")),
                    "account", row("accountId", userId, "username", stored.get("username")));
            reply.put("result", result);
        }
        return reply;
    }

    private Map<String, Object> withChildren(long orgId) {
        Map<String, Object> org = new LinkedHashMap<>(find(orgs, o -> Long.valueOf(orgId).equals(o.get("orgId"))).get(0));
        org.put("children", find(orgs, o -> Long.valueOf(orgId).equals(o.get("parentId"))).stream()
                .map(child -> withChildren((Long) child.get("orgId"))).collect(Collectors.toList()));
        return org;
    }

    private Map<String, Object> one(List<Map<String, Object>> table, long tenantId, String idKey, long id, String what) {
        List<Map<String, Object>> found = find(table,
                r -> Long.valueOf(tenantId).equals(r.get("tenantId")) && Long.valueOf(id).equals(r.get(idKey)));
        return found.isEmpty()
                ? row("code", "0", "message", what + " " + id + " not found in tenant " + tenantId, "result", null)
                : ok(new LinkedHashMap<>(found.get(0)));
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> table, String idKey, List<?> ids) {
        return find(table, r -> ids.contains(r.get(idKey)));
    }

    private static List<Map<String, Object>> find(List<Map<String, Object>> table, Predicate<Map<String, Object>> test) {
        return table.stream().filter(test).collect(Collectors.toList());
    }

    private static Map<String, Object> ok(Object result) {
        return row("code", "1", "message", "成功", "result", result);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
