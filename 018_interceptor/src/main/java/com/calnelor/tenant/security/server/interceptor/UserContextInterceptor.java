/*
 * Spring MVC interceptor that sets per-request user or client context before a controller method
 * runs, and clears it once the request completes. preHandle lets resource handlers, handlers that
 * are not HandlerMethods, and static pages through without setting any context. Otherwise it reads
 * user info from a decoded JWT when token decoding is enabled, or from a request header when it is
 * not. If that is empty, it falls back to a configured default JSON. It then decompresses the
 * value and passes both the compressed and plain forms to UserInfoHolderUtils.setUserInfoHolder,
 * whose result decides whether the request proceeds. afterCompletion clears both the user and
 * client holders.
 */
package com.calnelor.tenant.security.server.interceptor;

import com.calnelor.tenant.security.core.context.ClientInfoHolder;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.jwt.JwtUtils;
import com.calnelor.tenant.security.core.utils.CompressionUtils;
import com.calnelor.tenant.security.core.utils.RequestUtils;
import com.calnelor.tenant.security.server.adapter.RequestTokenUtils;
import com.calnelor.tenant.security.starter.core.UserInfoHolderUtils;
import com.calnelor.tenant.security.token.decoder.JwtDecoder;
import com.calnelor.tenant.security.token.domain.UserType;

import io.tordenor.web.utils.WebRequestUtils;

import java.util.Enumeration;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.val;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.CollectionUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.resource.ResourceHttpRequestHandler;

/**
 * <p>
 * 设置用户上下文的URI访问权限校验的拦截器.
 * web请求拦截本微服务过滤授权
 *
 */
public class UserContextInterceptor implements HandlerInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(UserContextInterceptor.class);

    private final ApplicationContext applicationContext;
    private final boolean tokenDecode;
    private final String secret;

    private final String defaultUserInfoJson;

    public UserContextInterceptor(ApplicationContext applicationContext) {
        logger.info("tenant-security.UserContextInterceptor initializing...");
        this.applicationContext = applicationContext;

        // Defaults to false, so unless this property is set, user info is read from the header
        // instead of from a token.
        this.tokenDecode = applicationContext.getEnvironment().getProperty("xforce.tenant.security.starter.token.decode.enable", Boolean.class, false);
        logger.info("tokenDecode: {}", tokenDecode);
        // The secret is only used by JwtDecoder on the token path, and is never logged in plain
        // form.
        this.secret = applicationContext.getEnvironment().getProperty("xforce.tenant.security.jwt.secret", "<jwt-secret-placeholder>");

        if (this.tokenDecode) {
            logger.info("secret: [PROTECTED]");
        }

        // May be null. A null or empty value means requests that carry no user info pass through
        // with no context set.
        this.defaultUserInfoJson = applicationContext.getEnvironment().getProperty("xforce.tenant.security.starter.interceptors.default_user_info");
        logger.info("defaultUserInfoJson: {}", this.defaultUserInfoJson);

        logger.info("tenant-security.UserContextInterceptor initialized");
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        if (handler instanceof ResourceHttpRequestHandler) {
            logger.debug("handler instanceof ResourceHttpRequestHandler");
            return true;
        }
        if (!(handler instanceof HandlerMethod)) {
            logger.debug("handler not instanceof HandlerMethod");
            return true;
        }

        boolean isStaticPage = RequestUtils.isStaticPage(request.getRequestURI());
        if (isStaticPage) {
            logger.debug("isStaticPage: true, return");
            return true;
        }

        // Debug-only dump of every value of the user info header, since the header can appear more
        // than once.
        if (logger.isDebugEnabled()) {
            String[] headerNames = {UserType.USER.userinfoKey()};
            val allHeaders = WebRequestUtils.getHeaders(request, headerNames);
            Enumeration<String> allUserinfoHeader = allHeaders.get(UserType.USER.userinfoKey());
            while (allUserinfoHeader.hasMoreElements()) {
                logger.debug("all header.userinfos: {}", allUserinfoHeader.nextElement());
            }
        }
        String userinfo;

        if (this.tokenDecode) {
            val token = RequestTokenUtils.getToken(request);
            // A blank token only logs a warning and still lets the request through, with no
            // context set.
            if (StringUtils.isBlank(token)) {
                String message = "访问失败，无效令牌";
                logger.warn("token isBlank, {}, return", message);
                return true;
            }
            Map<String, String> claims = JwtUtils.decodeToken(token);
            final String userId = "userid";

            // This branch needs non-empty claims, a type equal to the APPID value, and a userid
            // claim. For example, claims with that type and userid "42" store "42" in
            // ClientInfoHolder and skip user info parsing entirely.
            if (!CollectionUtils.isEmpty(claims) && Objects.equals(Objects.requireNonNull(claims).get("type"), UserType.APPID.value())
                && claims.containsKey(userId)) {
                // application的情况
                ClientInfoHolder.put(claims.get(userId));
                return true;
            }

            // 从jwt令牌解析用户信息
            userinfo = JwtDecoder.parseUserInfoFromToken(token, this.secret);
            logger.debug("userinfo from token: {}", userinfo);
        } else {
            // Header path: the header value is expected in the same compressed form that
            // CompressionUtils.decode reads below.
            userinfo = request.getHeader(UserType.USER.userinfoKey());
            logger.debug("userinfo from header: {}", userinfo);
        }

        HandlerMethod method = (HandlerMethod) handler;

        String deCompressedUserInfo;

        // When no user info arrives, the default JSON serves as the decompressed form. It is also
        // re-encoded, so setUserInfoHolder receives a matching pair as if it had come from a
        // request.
        if (StringUtils.isEmpty(userinfo)) {
            if (StringUtils.isEmpty(defaultUserInfoJson)) {
                // 如果没配置default_user_info，又没用户信息，直接通过
                logger.debug("this.defaultUserInfoJson is empty, return");
                return true;
            } else {
                deCompressedUserInfo = defaultUserInfoJson;
                userinfo = CompressionUtils.encode(defaultUserInfoJson);
            }
        } else {
            try {
                // A value that fails to decompress rejects the request (false) rather than passing
                // it through without context.
                deCompressedUserInfo = CompressionUtils.decode(userinfo);
            } catch (Exception e) {
                logger.warn("发生异常:{}, return", e.getMessage());
                return false;
            }
        }

        logger.debug("deCompressedUserInfo: {}", deCompressedUserInfo);

        try {
            // An empty result after decompression lets the request through without setting any
            // context.
            if(StringUtils.isNotEmpty(deCompressedUserInfo)) {
                // The boolean returned here becomes preHandle's result, so setUserInfoHolder can
                // itself block the request. Any exception it throws is caught below and turned
                // into a rejection.
                return UserInfoHolderUtils.setUserInfoHolder(applicationContext, userinfo, deCompressedUserInfo, method);
            } else {
                logger.debug("deCompressedUserInfo == null, return");
                return true;
            }
        } catch (Exception e) {
            logger.error("解析用户上下文发生异常:{}, return", e.getMessage());

            return false;
        }

    }

    @Override
    public void afterCompletion(HttpServletRequest request,
        HttpServletResponse response,
        Object handler, Exception ex) {
        // Clears both holders, including the client id set on the APPID path, so context from this
        // request is not left behind for later requests.
        UserInfoHolder.clearContext();
        ClientInfoHolder.clear();

        logger.info("tenant-security.UserInfoHolder.clear...");
    }

}
