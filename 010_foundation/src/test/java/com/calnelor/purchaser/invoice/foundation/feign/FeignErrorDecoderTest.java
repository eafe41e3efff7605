package com.calnelor.purchaser.invoice.foundation.feign;

import static org.assertj.core.api.Assertions.assertThat;

import com.calnelor.purchaser.invoice.foundation.exception.MyFeignException;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * An error reply of a remote service reaches the adapters as a MyFeignException with the code,
 * message and result of its body; a body that is no JSON keeps the HTTP status as code.
 */
class FeignErrorDecoderTest {

    private static Response reply(int status, String body) {
        Request request = Request.create(Request.HttpMethod.POST, "http://localhost/tasks", Collections.emptyMap(),
                null, StandardCharsets.UTF_8, null);
        return Response.builder().status(status).reason("Bad").request(request).headers(Collections.emptyMap())
                .body(body, StandardCharsets.UTF_8).build();
    }

    @Test
    void jsonBodyGivesCodeMessageAndResult() {
        MyFeignException e = (MyFeignException) new FeignErrorDecoder().decode("Client#call()",
                reply(400, "{\"code\":\"TXWRVC0002\",\"message\":\"bad invoice\",\"result\":\"task-1\"}"));
        assertThat(e.getCode()).isEqualTo("TXWRVC0002");
        assertThat(e.getMessage()).isEqualTo("bad invoice");
        assertThat(e.getResult()).isEqualTo("task-1");
    }

    @Test
    void otherBodiesKeepTheStatus() {
        MyFeignException e = (MyFeignException) new FeignErrorDecoder().decode("Client#call()", reply(502, "gateway down"));
        assertThat(e.getCode()).isEqualTo("502");
        assertThat(e.getMessage()).isEqualTo("gateway down");
        assertThat(e.getResult()).isNull();

        MyFeignException empty = (MyFeignException) new FeignErrorDecoder().decode("Client#call()", reply(500, ""));
        assertThat(empty.getMessage()).isEqualTo("Bad");
    }
}
