package com.calnelor.stubs.server;

import static com.calnelor.stubs.server.Replies.blank;
import static com.calnelor.stubs.server.Replies.reply;
import static com.calnelor.stubs.server.Replies.texts;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the message centre's tenant inbox, serving foundation's
 * {@code client.MiddleMessageClient} (used by {@code service.CustomExcelImportService} and 011's
 * {@code MessageService}). A message with a title or content and at least one receiver is
 * delivered (logged) and answered with code "1"; anything else is refused with code "0".
 */
@RestController
public class MessageController {

    private static final Logger log = LoggerFactory.getLogger(MessageController.class);

    @PostMapping("/api/{tenantId}/message/v1/mkm/inbox")
    public Map<String, Object> inbox(@PathVariable String tenantId, @RequestParam(required = false) String appId,
                                     @RequestBody Map<String, Object> request) {
        if (blank(request.get("title")) && blank(request.get("content"))) {
            return reply("0", "消息标题和内容不能都为空", null);
        }
        if (texts(request.get("receiverIds")).isEmpty()) {
            return reply("0", "接收人不能为空", null);
        }
        log.info("站内信 tenant:{} to:{} title:{} content:{}", tenantId, request.get("receiverIds"),
                request.get("title"), request.get("content"));
        return reply("1", "成功", null);
    }
}
