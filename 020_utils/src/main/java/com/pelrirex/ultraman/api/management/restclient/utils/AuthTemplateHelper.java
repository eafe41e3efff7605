/*
 * Turns auth template definitions, parsed from YAML into nested maps and lists, into
 * AuthTemplateVo objects and finds one by its template code, optionally cut down to a single
 * environment. Both getAuthTplInfo overloads go through getAuthTpl, which calls getAuthTemplates
 * on every lookup. When auth-tpl.yaml is on the classpath it is parsed again on each call;
 * otherwise the built-in default list, parsed once during class initialization, is used. filterEnv
 * is public and can be used on its own, and the two-argument lookup applies it to a copy of the
 * matched object. The only shared state is the Yaml parser, the logger and the default list.
 */
package com.pelrirex.ultraman.api.management.restclient.utils;

import com.google.common.collect.Lists;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplate;
import com.pelrirex.ultraman.api.management.pojo.auth.ApisAuthTemplateEnv;
import com.pelrirex.ultraman.api.management.pojo.auth.AuthTemplateVo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.Yaml;

/**
 * Has only static members, so callers use it without creating an instance.
 */
public class AuthTemplateHelper {

    private static final Logger log = LoggerFactory.getLogger(AuthTemplateHelper.class);
    private static final Yaml yaml = new Yaml();

    /**
     * Maps one parsed YAML entry to an AuthTemplateVo, and a null map gives null. A missing
     * "template" or "envs" key leaves that part of the result null rather than empty, and a
     * missing inner key leaves the matching field unset. Values are cast, not converted, so a
     * value the parser typed differently fails with ClassCastException, for example
     * authTemplateType written as the quoted string "4".
     */
    public static AuthTemplateVo convertTo(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        AuthTemplateVo authTemplateVo = new AuthTemplateVo();

        // The template value must be a Map, and each field is copied only when its key is present
        // with a non-null value.
        Optional.ofNullable(map.get("template"))
                .ifPresent(x -> {
                    ApisAuthTemplate template = new ApisAuthTemplate();
                    Optional.ofNullable(((Map) x).get("authTemplateCode"))
                            .ifPresent(authTemplateCode -> template.setAuthTemplateCode((String) authTemplateCode));
                    // SnakeYAML reads an unquoted number such as 4 as an Integer, which is the
                    // type this cast needs.
                    Optional.ofNullable(((Map) x).get("authTemplateType"))
                            .ifPresent(authTemplateType -> template.setAuthTemplateType((Integer) authTemplateType));
                    Optional.ofNullable(((Map) x).get("authTemplateContent"))
                            .ifPresent(authTemplateContent -> template.setAuthTemplateContent((String) authTemplateContent));
                    authTemplateVo.setTemplate(template);
                });

        // Each element of envs is cast to Map, so a null entry would throw NullPointerException at
        // get. The order of the YAML list is kept.
        Optional.ofNullable(map.get("envs"))
                .ifPresent(envs -> {
                    List<ApisAuthTemplateEnv> list = ((List<Object>) envs).stream()
                            .map(x -> {
                                ApisAuthTemplateEnv env = new ApisAuthTemplateEnv();
                                Optional.ofNullable(((Map) x).get("envCode"))
                                        .ifPresent(envCode -> env.setEnvCode((String) envCode));
                                Optional.ofNullable(((Map) x).get("envVariable"))
                                        .ifPresent(envVariable -> env.setEnvVariable((String) envVariable));
                                return env;
                            })
                            .collect(Collectors.toList());
                    authTemplateVo.setEnvs(list);
                });

        return authTemplateVo;
    }

    /**
     * Applies the same per-entry mapping as the single-map overload, written out inline, and keeps
     * the input order and size. A null list gives null, and a null element would fail at map.get.
     */
    public static List<AuthTemplateVo> convertTo(List<Map<String, Object>> maps) {
        if (maps == null) {
            return null;
        }
        return maps.stream()
                .map(map -> {
                    AuthTemplateVo authTemplateVo = new AuthTemplateVo();
                    Optional.ofNullable(map.get("template"))
                            .ifPresent(x -> {
                                ApisAuthTemplate template = new ApisAuthTemplate();
                                Optional.ofNullable(((Map) x).get("authTemplateCode"))
                                        .ifPresent(authTemplateCode -> template.setAuthTemplateCode((String) authTemplateCode));
                                Optional.ofNullable(((Map) x).get("authTemplateType"))
                                        .ifPresent(authTemplateType -> template.setAuthTemplateType((Integer) authTemplateType));
                                Optional.ofNullable(((Map) x).get("authTemplateContent"))
                                        .ifPresent(authTemplateContent -> template.setAuthTemplateContent((String) authTemplateContent));
                                authTemplateVo.setTemplate(template);
                            });

                    Optional.ofNullable(map.get("envs"))
                            .ifPresent(envs -> {
                                List<ApisAuthTemplateEnv> list = ((List<Object>) envs).stream()
                                        .map(x -> {
                                            ApisAuthTemplateEnv env = new ApisAuthTemplateEnv();
                                            Optional.ofNullable(((Map) x).get("envCode"))
                                                    .ifPresent(envCode -> env.setEnvCode((String) envCode));
                                            Optional.ofNullable(((Map) x).get("envVariable"))
                                                    .ifPresent(envVariable -> env.setEnvVariable((String) envVariable));
                                            return env;
                                        })
                                        .collect(Collectors.toList());
                                authTemplateVo.setEnvs(list);
                            });

                    return authTemplateVo;
                })
                .collect(Collectors.toList());
    }

    /**
     * Gives empty for a null or empty code or when no template has that code. Otherwise it wraps
     * the matched object itself, so when the defaults are in use the caller gets the instance held
     * in the static list.
     */
    public static Optional<AuthTemplateVo> getAuthTplInfo(String templateCode) {
        return Optional.ofNullable(getAuthTpl(templateCode));
    }

    /**
     * Copies the match into a fresh AuthTemplateVo before filtering, because filterEnv replaces
     * the envs list through setEnvs. Without the copy, filtering would overwrite the envs of a
     * default template in the static list, and later lookups would see the narrowed list. The copy
     * still shares the same ApisAuthTemplate and env objects. Example: ("bocp", "fat") returns
     * bocp with the single env fat.
     */
    public static Optional<AuthTemplateVo> getAuthTplInfo(String templateCode, String env) {
        AuthTemplateVo found = getAuthTpl(templateCode);
        AuthTemplateVo authTemplateVo = null;
        if (found != null) {
            authTemplateVo = new AuthTemplateVo();
            authTemplateVo.setTemplate(found.getTemplate());
            authTemplateVo.setEnvs(found.getEnvs());
        }
        // When no template matched, authTemplateVo is still null here, which filterEnv ignores, so
        // the result is Optional.empty.
        filterEnv(authTemplateVo, env);
        return Optional.ofNullable(authTemplateVo);
    }

    /**
     * StringUtils.isEmpty treats null and "" alike, so neither reaches the template list. Matching
     * is exact and case-sensitive on authTemplateCode, and entries without a template part are
     * skipped. If several templates share a code, findAny does not promise which one is returned.
     */
    private static AuthTemplateVo getAuthTpl(String templateCode) {
        if (StringUtils.isEmpty(templateCode)) {
            return null;
        }

        List<AuthTemplateVo> tpls = getAuthTemplates();

        return tpls.stream()
                .filter(tpl -> tpl.getTemplate() != null && templateCode.equals(tpl.getTemplate().getAuthTemplateCode()))
                .findAny()
                .orElse(null);
    }

    /**
     * Changes the given object in place, and a null object is ignored. Null envs become an empty
     * list, so callers can iterate without a null check. A null or empty env leaves the list as it
     * is. Otherwise the list is replaced by a new list holding only the envs whose envCode equals
     * env exactly. Example: usercenter filtered with "prod" keeps one of its three envs, and with
     * "uat" it keeps none.
     */
    public static void filterEnv(AuthTemplateVo authTemplateVo, String env) {
        if (authTemplateVo != null) {
            if (authTemplateVo.getEnvs() == null) {
                authTemplateVo.setEnvs(Lists.newArrayList());
            } else {
                if (!StringUtils.isEmpty(env)) {
                    authTemplateVo.setEnvs(authTemplateVo.getEnvs().stream()
                            .filter(envSet -> env.equals(envSet.getEnvCode()))
                            .collect(Collectors.toList()));
                }
            }
        }
    }

    // Templates come from auth-tpl.yaml on the classpath; the built-in defaults are used when it is absent
    private static List<AuthTemplateVo> getAuthTemplates() {
        // The class loader resolves the name from the classpath root, and the resource is opened
        // again on every call.
        InputStream inputStream = AuthTemplateHelper.class.getClassLoader().getResourceAsStream("auth-tpl.yaml");
        if (null == inputStream) {
            log.debug("auth-tpl.yaml not found, default auth templates load");
            // The same list instance is returned on every call, so a caller that changes its
            // elements changes the defaults for later lookups.
            return defaultAuthTemplates;
        }

        // The file must hold a YAML sequence of template entries shaped like the inline defaults.
        // A parse error reaches the caller after the finally block has closed the stream.
        try {
            return convertTo((List<Map<String, Object>>) yaml.load(inputStream));
        } finally {
            // A failure to close is only logged, so an already-parsed result is still returned.
            try {
                inputStream.close();
            } catch (IOException e) {
                log.warn("failed to close auth-tpl.yaml", e);
            }
        }
    }

    /**
     * Built during class initialization from inline YAML, so it relies on yaml being
     * declared above it. Moving yaml below this field would leave it null here and fail class
     * loading. It holds two templates: usercenter with envs fat, sit and prod, and bocp with envs
     * local, fat and prod. For example, filterEnv with "sit" on bocp leaves an empty envs list.
     */
    private static final List<AuthTemplateVo> defaultAuthTemplates = convertTo(
                    (List<Map<String, Object>>) yaml.load(new StringReader("- template:\n" +
                    "    authTemplateCode: usercenter\n" +
                    "    authTemplateType: 4\n" +
                    "    authTemplateContent: >\n" +
                    "      {\n" +
                    "        'authUrl': '${authUrl}',\n" +
                    "        'client': '${client}',\n" +
                    "        'secret': '${secret}',\n" +
                    "        'apiHost': '${apiHost}',\n" +
                    "        'headers': [\n" +
                    "          { 'key': 'x-app-token', 'value': '${token}', 'type': 'NORMAL' }\n" +
                    "        ],\n" +
                    "        'params': []\n" +
                    "      }\n" +
                    "  envs:\n" +
                    "    - envCode: fat\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas-test.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'TEST_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://paas-test.example/api' }\n" +
                    "        ]\n" +
                    "    - envCode: sit\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas-staging.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'STAGING_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://paas-staging.example/api' }\n" +
                    "        ]\n" +
                    "    - envCode: prod\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'PROD_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://paas.example/api' }\n" +
                    "        ] \n" +
                    "\n" +
                    "- template:\n" +
                    "    authTemplateCode: bocp\n" +
                    "    authTemplateType: 4\n" +
                    "    authTemplateContent: >\n" +
                    "      {\n" +
                    "        'authUrl': '${authUrl}',\n" +
                    "        'client': '${client}',\n" +
                    "        'secret': '${secret}',\n" +
                    "        'apiHost': '${apiHost}',\n" +
                    "        'headers': [\n" +
                    "          { 'key': 'x-app-token', 'value': '${token}', 'type': 'NORMAL' }\n" +
                    "        ],\n" +
                    "        'params': []\n" +
                    "      }\n" +
                    "  envs:\n" +
                    "    - envCode: local\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas-test.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'TEST_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'http://localhost:8080' }\n" +
                    "        ]\n" +
                    "    - envCode: fat\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas-test.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'TEST_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://gateway-test.example/api/global/bocp' }\n" +
                    "        ]\n" +
                    "    - envCode: prod\n" +
                    "      envVariable: >\n" +
                    "        [\n" +
                    "         { 'variableKey': '${authUrl}', 'variableValue': 'https://paas.example/api/client/login' },\n" +
                    "         { 'variableKey': '${client}', 'variableValue': 'CLIENT_ID_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${secret}', 'variableValue': 'PROD_SECRET_PLACEHOLDER' },\n" +
                    "         { 'variableKey': '${apiHost}', 'variableValue': 'https://gateway.example/api/global/bocp' }\n" +
                    "        ]"))
                    );
}
