package com.pelrirex.ultraman.api.management.pojo.auth;

import java.util.List;

import lombok.Data;

/**
 * Stand-in for the API-management client's auth template with its per-environment variables.
 */
@Data
public class AuthTemplateVo {

    private ApisAuthTemplate template;

    private List<ApisAuthTemplateEnv> envs;
}
