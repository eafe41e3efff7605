/*
 * Holds fixed sample data instead of a live directory: two tenants, three companies, four
 * organisations, three roles and two users, each list built with List.of and never changed, so
 * every answer comes from these records alone. Lookups scan the lists, and orgsWithChildren walks
 * the tree from the given ids breadth-first.
 */
package com.calnelor.stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's directory of tenants, their companies (tax payers), the
 * organisation tree, the roles and the users: the one table the tenant service
 * ({@link TenantServiceController}) and the user centre ({@link UserCenterController}) both answer
 * from. The tax stand-ins use it to know which tax payers are registered.
 */
@Component
public class Directory {

    public static final class Tenant {
        final long id;
        final String code;
        final String name;

        Tenant(long id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    public static final class Company {
        final long id;
        final long hostTenantId;
        final String code;
        final String name;
        final String taxNum;
        final String address;
        final String tel;
        final String bankName;
        final String bankAccount;

        Company(long id, long hostTenantId, String code, String name, String taxNum, String address, String tel,
                String bankName, String bankAccount) {
            this.id = id;
            this.hostTenantId = hostTenantId;
            this.code = code;
            this.name = name;
            this.taxNum = taxNum;
            this.address = address;
            this.tel = tel;
            this.bankName = bankName;
            this.bankAccount = bankAccount;
        }
    }

    public static final class Org {
        final long id;
        final long tenantId;
        final long parentId;
        final Long companyId;
        final String code;
        final String name;

        Org(long id, long tenantId, long parentId, Long companyId, String code, String name) {
            this.id = id;
            this.tenantId = tenantId;
            this.parentId = parentId;
            this.companyId = companyId;
            this.code = code;
            this.name = name;
        }
    }

    public static final class Role {
        final long id;
        final long tenantId;
        final String code;
        final String name;

        Role(long id, long tenantId, String code, String name) {
            this.id = id;
            this.tenantId = tenantId;
            this.code = code;
            this.name = name;
        }
    }

    public static final class User {
        final long id;
        final long tenantId;
        final String code;
        final String name;
        final String account;
        final List<Long> orgIds;
        final List<Long> roleIds;

        User(long id, long tenantId, String code, String name, String account, List<Long> orgIds, List<Long> roleIds) {
            this.id = id;
            this.tenantId = tenantId;
            this.code = code;
            this.name = name;
            this.account = account;
            this.orgIds = orgIds;
            this.roleIds = roleIds;
        }
    }

    private final List<Tenant> tenants = List.of(
            new Tenant(1001L, "T1001", "示例租户一"),
            new Tenant(1002L, "T1002", "示例租户二"));

    private final List<Company> companies = List.of(
            new Company(11L, 1001L, "C11", "示例一号公司", "91310000000000011A", "上海市浦东新区示例路1号",
                    "021-50000011", "示例银行上海分行", "6222000000000011"),
            new Company(12L, 1001L, "C12", "示例二号公司", "91310000000000012B", "上海市徐汇区示例路2号",
                    "021-50000012", "示例银行上海分行", "6222000000000012"),
            new Company(21L, 1002L, "C21", "示例三号公司", "91310000000000021C", "杭州市西湖区示例路3号",
                    "0571-50000021", "示例银行杭州分行", "6222000000000021"));

    private final List<Org> orgs = List.of(
            new Org(100L, 1001L, 0L, null, "ROOT", "总部"),
            new Org(101L, 1001L, 100L, 11L, "C11", "一号公司"),
            new Org(102L, 1001L, 100L, 12L, "C12", "二号公司"),
            new Org(200L, 1002L, 0L, 21L, "ROOT", "三号公司"));

    private final List<Role> roles = List.of(
            new Role(1L, 1001L, "admin", "管理员"),
            new Role(2L, 1001L, "clerk", "财务"),
            new Role(3L, 1002L, "admin", "管理员"));

    private final List<User> users = List.of(
            new User(1L, 1001L, "U1", "张三", "zhangsan", List.of(101L), List.of(1L, 2L)),
            new User(2L, 1002L, "U2", "李四", "lisi", List.of(200L), List.of(3L)));

    public List<Tenant> tenants() {
        return tenants;
    }

    public Optional<Tenant> tenant(Long id) {
        return tenants.stream().filter(t -> Objects.equals(t.id, id)).findFirst();
    }

    public Optional<Company> company(Long id) {
        return companies.stream().filter(c -> Objects.equals(c.id, id)).findFirst();
    }

    public Optional<Company> companyByTaxNum(String taxNum) {
        return companies.stream().filter(c -> c.taxNum.equals(taxNum)).findFirst();
    }

    public List<Company> companies() {
        return companies;
    }

    public Optional<User> user(Long id) {
        return users.stream().filter(u -> Objects.equals(u.id, id)).findFirst();
    }

    public Optional<Org> org(long id) {
        return orgs.stream().filter(o -> o.id == id).findFirst();
    }

    /** The organisations right below this one. */
    public List<Org> children(long orgId) {
        return orgs.stream().filter(o -> o.parentId == orgId).collect(Collectors.toList());
    }

    public List<Role> roles(List<Long> ids) {
        return roles.stream().filter(r -> ids.contains(r.id)).collect(Collectors.toList());
    }

    /** The organisations of a tenant bound to the company. */
    public List<Org> orgsOfCompany(long companyId, Long tenantId) {
        return orgs.stream()
                .filter(o -> Objects.equals(o.companyId, companyId))
                .filter(o -> tenantId == null || o.tenantId == tenantId)
                .collect(Collectors.toList());
    }

    /** The tenants (other than the host) that hold an organisation bound to the company. */
    public List<Tenant> relatedTenants(Company company) {
        // Each sample company is bound only to organisations of its host tenant (company 21 only
        // to org 200 of tenant 1002), so with this data the result is always empty.
        Set<Long> ids = orgs.stream().filter(o -> Objects.equals(o.companyId, company.id))
                .map(o -> o.tenantId).filter(id -> id != company.hostTenantId)
                .collect(Collectors.toCollection(LinkedHashSet::new));
        return tenants.stream().filter(t -> ids.contains(t.id)).collect(Collectors.toList());
    }

    /** The given organisations and every organisation below them. */
    public List<Org> orgsWithChildren(List<Long> orgIds) {
        // For [100] this finds 100, then its children 101 and 102, which have none below them.
        List<Org> found = new ArrayList<>();
        List<Long> next = new ArrayList<>(orgIds);
        while (!next.isEmpty()) {
            Long id = next.remove(0);
            org(id).filter(o -> !found.contains(o)).ifPresent(found::add);
            children(id).forEach(o -> next.add(o.id));
        }
        return found;
    }
}
