package com.calnelor.general.core.switchs;

import java.util.Arrays;

import org.springframework.core.env.Environment;

/**
 * Stand-in for the general library's per-tenant feature switches, read from the settings: the
 * switch {@code name} is open for a tenant when {@code general.switchs.<name>} lists its id
 * (comma-separated) or is "all". A switch that is not set is closed.
 */
public class SwitchService {

    private final Environment environment;

    public SwitchService(Environment environment) {
        this.environment = environment;
    }

    public boolean open(SwitchTypeEnum switchType, Long tenantId) {
        return open(switchType.getCode(), tenantId);
    }

    public boolean open(String name, Long tenantId) {
        String value = environment.getProperty("general.switchs." + name, "");
        return Arrays.stream(value.split(",")).map(String::trim)
                .anyMatch(v -> "all".equalsIgnoreCase(v) || v.equals(String.valueOf(tenantId)));
    }
}
