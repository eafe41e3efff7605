package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.map;
import static com.calnelor.stubs.server.Replies.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the user centre (users, organisations and companies), serving foundation's
 * {@code client.UserCenterClient} (used through {@code infrastructure.adapter.UserCenterService}).
 * Answers from the {@link Directory}; replies use the user centre's envelope, code "1" with the
 * result, or code "0" with a message when the user or company is unknown.
 */
@RestController
public class UserCenterController {

    private final Directory directory;

    public UserCenterController(Directory directory) {
        this.directory = directory;
    }

    /** A user's organisations (with those below them) and the companies they stand for. */
    @GetMapping("/api/global/v2/users/{userId}")
    public Map<String, Object> user(@PathVariable long userId,
                                    @RequestParam(required = false) String loginId) {
        return directory.user(userId).map(user -> {
            List<Map<String, Object>> allOrgs = directory.orgsWithChildren(user.orgIds).stream()
                    .map(this::orgBean).collect(Collectors.toList());
            List<Map<String, Object>> companies = allOrgs.stream()
                    .filter(o -> o.get("companyId") != null).collect(Collectors.toList());
            return reply("1", "成功", map("userId", user.id, "userName", user.name, "tenantId", user.tenantId,
                    "loginId", loginId, "allOrgs", allOrgs, "companies", companies));
        }).orElseGet(() -> reply("0", "用户不存在:" + userId, null));
    }

    /**
     * The organisations bound to the company with this tax number, within the tenant when given;
     * tenant 0 is no tenant (callers look up a seller, whose tenant they do not know, with 0).
     */
    @GetMapping("/api/global/v2/orgs/by-taxnum")
    public Map<String, Object> orgsByTaxNum(@RequestParam String taxNum,
                                            @RequestParam(required = false) Long tenantId) {
        List<Map<String, Object>> found = new ArrayList<>();
        Long tenant = tenantId == null || tenantId == 0 ? null : tenantId;
        directory.companyByTaxNum(taxNum).ifPresent(company ->
                directory.orgsOfCompany(company.id, tenant).forEach(org -> found.add(companyInfo(company, org))));
        return reply("1", "成功", found);
    }

    /** The company with this tax number, its host tenant and the tenants related to it. */
    @GetMapping("/api/global/v2/companies/{taxNum}")
    public Map<String, Object> companyByTaxNum(@PathVariable String taxNum) {
        return directory.companyByTaxNum(taxNum).map(company -> {
            Directory.Tenant host = directory.tenant(company.hostTenantId).orElse(null);
            List<Map<String, Object>> related = directory.relatedTenants(company).stream()
                    .map(t -> map("tenantId", String.valueOf(t.id), "tenantName", t.name, "tenantCode", t.code))
                    .collect(Collectors.toList());
            return reply("1", "成功", map("companyId", String.valueOf(company.id), "companyCode", company.code,
                    "companyName", company.name, "locationAddr", company.address, "companyPhone", company.tel,
                    "bankName", company.bankName, "bankNo", company.bankAccount, "taxNum", company.taxNum,
                    "hostTenantId", String.valueOf(company.hostTenantId),
                    "hostTenantName", host == null ? null : host.name,
                    "hostTenantCode", host == null ? null : host.code,
                    "relatedTenants", related));
        }).orElseGet(() -> reply("0", "未找到税号对应的公司:" + taxNum, null));
    }

    /** A page (counted from 1) of a tenant's companies whose name matches the one asked for (see {@link #like}). */
    @GetMapping("/api/global/v2/companies")
    public Map<String, Object> companies(@RequestParam(defaultValue = "1") int page,
                                         @RequestParam(defaultValue = "20") int row,
                                         @RequestParam(required = false) Long tenantId,
                                         @RequestParam(required = false) String companyName) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Directory.Company company : directory.companies()) {
            if (!blank(companyName) && !like(company.name, companyName.trim())) {
                continue;
            }
            directory.orgsOfCompany(company.id, tenantId).stream().findFirst()
                    .ifPresent(org -> found.add(companyInfo(company, org)));
        }
        int first = Math.max(page - 1, 0) * row;
        List<Map<String, Object>> content = found.stream().skip(first).limit(row).collect(Collectors.toList());
        return reply("1", "成功", map("content", content, "last", first + row >= found.size()));
    }

    /** A name match as the user centre's LIKE: "%" stands for any text, else the name contains it. */
    private static boolean like(String name, String pattern) {
        if (!pattern.contains("%")) {
            return name.contains(pattern);
        }
        return name.matches(java.util.Arrays.stream(pattern.split("%", -1))
                .map(java.util.regex.Pattern::quote).collect(Collectors.joining(".*")));
    }

    private Map<String, Object> orgBean(Directory.Org org) {
        Directory.Company company = org.companyId == null ? null : directory.company(org.companyId).orElse(null);
        return map("orgId", org.id, "orgName", org.name,
                "companyId", company == null ? null : company.id,
                "companyName", company == null ? null : company.name,
                "taxNum", company == null ? null : company.taxNum);
    }

    private Map<String, Object> companyInfo(Directory.Company company, Directory.Org org) {
        Directory.Tenant tenant = directory.tenant(org.tenantId).orElse(null);
        return map("id", String.valueOf(company.id), "orgId", String.valueOf(org.id), "orgCode", org.code,
                "orgName", org.name, "companyId", String.valueOf(company.id), "companyName", company.name,
                "companyNos", List.of(company.code), "taxNum", company.taxNum,
                "tenantId", String.valueOf(org.tenantId),
                "tenantCode", tenant == null ? null : tenant.code,
                "tenantName", tenant == null ? null : tenant.name,
                "thisIsHost", String.valueOf(Objects.equals(company.hostTenantId, org.tenantId)));
    }
}
