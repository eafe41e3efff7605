/*
 * Holds one message request (title, content, sender, recipient IDs, tags, extra string
 * parameters), built through Lombok's builder, since no public no-argument constructor exists.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * @description 消息中台请求实体
 **/

@Data
@Builder
public class MessageMiddleRequest {

    private String content;

    private List<Integer> receiverAppIds;

    private List<Long> receiverIds;

    private String scope;

    private Long senderId;

    private List<String> tags;

    private String title;

    private Integer type;

    private Map<String, String> extendParam;
}
