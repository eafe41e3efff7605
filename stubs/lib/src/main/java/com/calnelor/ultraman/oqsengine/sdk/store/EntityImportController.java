package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.tech.base.core.dispatcher.QueryDispatcher;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.command.GetImportTemplateCmd;
import com.calnelor.ultraman.oqsengine.sdk.command.ImportCmd;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import io.vavr.control.Either;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionStage;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Stand-in for the entity SDK's import doors: an uploaded file ({@code POST
 * /stub-transports/entities/<boId>/import}, multipart part "file") becomes an {@link ImportCmd},
 * and a template request ({@code POST .../import-template}, optional body: the wanted columns)
 * a {@link GetImportTemplateCmd}; either is handed to the {@link QueryDispatcher}, whose
 * {@code @QueryHandler} for the entity (metadata "code") answers. The bo id is the entity's code.
 * The handler's answer comes back as {@code code} "1" with the right value as message
 * (a template's download URL), or "-1" with the left value; no entity or no handler gives 404.
 */
@RestController
@RequestMapping("/stub-transports/entities/{boId}")
public class EntityImportController {

    private final MemoryEntityStore store;
    private final QueryDispatcher dispatcher;

    public EntityImportController(QueryDispatcher dispatcher, MemoryEntityStore store) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    @PostMapping("/import")
    public ResponseEntity<Map<String, Object>> importFile(@PathVariable String boId, @RequestParam("file") MultipartFile file)
            throws IOException {
        Optional<IEntityClass> entity = store.find(boId);
        if (!entity.isPresent()) {
            return answer(null, boId);
        }
        return answer(dispatcher.dispatch(new ImportCmd(boId, file.getInputStream(), metaData(entity.get()))).orElse(null), boId);
    }

    @PostMapping("/import-template")
    public ResponseEntity<Map<String, Object>> template(@PathVariable String boId,
                                                        @RequestBody(required = false) List<NameMapping> columns) {
        Optional<IEntityClass> entity = store.find(boId);
        if (!entity.isPresent()) {
            return answer(null, boId);
        }
        return answer(dispatcher.dispatch(new GetImportTemplateCmd(boId, columns, metaData(entity.get()))).orElse(null), boId);
    }

    private static Map<String, Object> metaData(IEntityClass entity) {
        return Collections.singletonMap("code", entity.code());
    }

    private static ResponseEntity<Map<String, Object>> answer(Object handled, String boId) {
        Object result = handled instanceof CompletionStage ? ((CompletionStage<?>) handled).toCompletableFuture().join() : handled;
        if (!(result instanceof Either)) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("code", "-1", "message", "没有处理" + boId + "导入的处理器"));
        }
        Either<?, ?> either = (Either<?, ?>) result;
        return ResponseEntity.ok(Map.of("code", either.isRight() ? "1" : "-1",
                "message", String.valueOf(either.isRight() ? either.get() : either.getLeft())));
    }
}
