/*
 * Requests under the manage prefix are re-sent to the configured main-service base URL with that
 * prefix swapped for the main one. Trailing slashes on the base URL are dropped before joining,
 * and the query string is appended unchanged. Response headers beginning with ":" are skipped, as
 * are the listed headers. The connection allows 10 seconds to connect and 120 seconds for the
 * whole request. Only a ConnectException is turned into the 502 JSON reply; any other IOException
 * or an interruption propagates out of the handler.
 */
package com.calnelor.stubs.server;

import java.io.IOException;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the gateway's route to the main service, serving the open service's calls through
 * {@code openapi.setting.middleUrl} (012/014's clients of the manage API): a request to
 * {@code /api/purchaser-invoice-manage-saas/v1/**} is forwarded with its method, query, headers
 * and body to {@code <stub.main-service-url>/api/purchaser-invoice-saas/v1/**}, and the main
 * service's status, headers and body are handed back (502 when it cannot be reached).
 */
@RestController
public class GatewayProxyController {

    private static final String FROM = "/api/purchaser-invoice-manage-saas/v1";
    private static final String TO = "/api/purchaser-invoice-saas/v1";
    /** Hop-by-hop headers and those the HTTP client sets itself. */
    private static final Set<String> NOT_FORWARDED = Set.of("host", "connection", "content-length", "expect",
            "upgrade", "transfer-encoding", "keep-alive", "te", "trailer", "proxy-connection", "http2-settings");

    private final HttpClient client = HttpClient.newBuilder()
            .version(HttpClient.Version.HTTP_1_1)
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    @Value("${stub.main-service-url:http://localhost:8080}")
    private String mainServiceUrl;

    @RequestMapping(FROM + "/**")
    public ResponseEntity<byte[]> forward(HttpServletRequest request) throws IOException, InterruptedException {
        String path = request.getRequestURI().substring(request.getContextPath().length() + FROM.length());
        String query = request.getQueryString();
        URI target = URI.create(mainServiceUrl.replaceAll("/+$", "") + TO + path + (query == null ? "" : "?" + query));
        byte[] body = request.getInputStream().readAllBytes();
        HttpRequest.Builder forward = HttpRequest.newBuilder(target)
                .timeout(Duration.ofSeconds(120))
                .method(request.getMethod(), body.length == 0
                        ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        for (String name : Collections.list(request.getHeaderNames())) {
            if (!NOT_FORWARDED.contains(name.toLowerCase(Locale.ROOT))) {
                for (String value : Collections.list(request.getHeaders(name))) {
                    forward.header(name, value);
                }
            }
        }
        HttpResponse<byte[]> response;
        try {
            response = client.send(forward.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (ConnectException e) {
            return ResponseEntity.status(502).contentType(MediaType.APPLICATION_JSON).body(
                    ("{\"code\":\"0\",\"message\":\"main service unreachable: " + target.getHost() + ":" + target.getPort()
                            + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        HttpHeaders headers = new HttpHeaders();
        response.headers().map().forEach((name, values) -> {
            if (!name.startsWith(":") && !NOT_FORWARDED.contains(name.toLowerCase(Locale.ROOT))) {
                headers.addAll(name, values);
            }
        });
        return ResponseEntity.status(response.statusCode()).headers(headers).body(response.body());
    }
}
