/*
 * Carries user and group identity as JSON; @JsonProperty pins each field to its key, and Lombok
 * supplies accessors, equality and both constructors.
 */
package com.calnelor.purchaser.invoice.open.domain.phoenix;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PhoenixUserInfo {
    /**
     * Primitive, so an absent accountId reads as 0, unlike the boxed ids below, which stay null.
     */
    @JsonProperty("accountId")
    private long accountId;

    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("email")
    private String email;

    @JsonProperty("groupId")
    private Long groupId;

    @JsonProperty("groupName")
    private String groupName;

    @JsonProperty("groupCode")
    private String groupCode;

    @JsonProperty("sysOrgId")
    private Long sysOrgId;

    @JsonProperty("sysUserId")
    private Long sysUserId;

    @JsonProperty("sysUserName")
    private String sysUserName;

    /**
     * Starts empty so that a no-arg instance without orgIds gives an empty list, not null.
     */
    @JsonProperty("orgIds")
    private List<Long> orgIds=new ArrayList<>();

    @JsonProperty("isAdmin")
    private boolean isAdmin;
}
