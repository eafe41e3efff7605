package com.pelrirex.ultraman.api.management.pojo.auth;

import lombok.Data;

/**
 * Stand-in for the API-management client's auth template variables of one environment.
 */
@Data
public class ApisAuthTemplateEnv {

    private String envCode;

    private String envVariable;
}
