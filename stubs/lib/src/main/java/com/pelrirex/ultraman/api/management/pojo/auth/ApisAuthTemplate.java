package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Data;

/**
 * Stand-in for the API-management client's auth template: how a caller signs in to an API host.
 */
@Data
public class ApisAuthTemplate {

    private String authTemplateCode;

    private Integer authTemplateType;

    private String authTemplateContent;
}
