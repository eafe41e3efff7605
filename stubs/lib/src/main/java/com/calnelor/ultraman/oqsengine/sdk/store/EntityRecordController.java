package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;

import java.util.Map;
import java.util.Optional;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the entity platform's data console, where records the program only reads (such as
 * a tenant's function switches, {@code tenantFunctionConfig} in shard {@code oqs_master}) are
 * kept: {@code POST /stub-transports/entities/<boId>/records?shard=<tenant code>} stores the body
 * (field code to value) as a new record and answers its id, and {@code GET} on the same path lists
 * the shard's records of the entity (e.g. the program's own {@code invoiceRecogDelete} records).
 * The bo id is the entity's code; an unknown entity (or one the program has not used yet) gives 404.
 */
@RestController
@RequestMapping("/stub-transports/entities/{boId}/records")
public class EntityRecordController {

    private final MemoryEntityStore store;

    public EntityRecordController(MemoryEntityStore store) {
        this.store = store;
    }

    @PostMapping
    public ResponseEntity<Map<String, Object>> create(@PathVariable String boId, @RequestParam(defaultValue = "") String shard,
                                                      @RequestBody Map<String, Object> values) {
        Optional<IEntityClass> entity = store.find(boId);
        if (!entity.isPresent()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("message", "未知实体" + boId));
        }
        return ResponseEntity.ok(Map.of("id", store.create(shard, entity.get(), values)));
    }

    @GetMapping
    public ResponseEntity<Object> list(@PathVariable String boId, @RequestParam(defaultValue = "") String shard) {
        Optional<IEntityClass> entity = store.find(boId);
        if (!entity.isPresent()) {
            return ResponseEntity.status(HttpStatus.NOT_FOUND).body(Map.of("message", "未知实体" + boId));
        }
        return ResponseEntity.ok(store.query(shard, entity.get(), null, false).getRows());
    }
}
