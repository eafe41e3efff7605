package com.calnelor.domain.account;

import lombok.Data;

/**
 * Stand-in for the tenant service's sign-in account of a user.
 */
@Data
public class AccountDto {

    private Long accountId;
    private String username;
}
