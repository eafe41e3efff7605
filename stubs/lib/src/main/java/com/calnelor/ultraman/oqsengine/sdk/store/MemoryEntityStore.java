package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.EntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpCondition;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFactory;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpFuncs;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpNode;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRange;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.FieldSort;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Stand-in for the entity store (the engine behind the entity SDK): keeps records in memory.
 *
 * <ul>
 * <li>Entities are known by code (their bo id), with fields taken from their model class and from
 * the values saved.</li>
 * <li>A record is a map of field code to value, plus "id" (generated, unique over all entities).
 * Values are kept as written; null is not stored, {@link EmptyValue} removes a value. A new
 * record of an entity with a data_status field gets the metadata's default "1" when none is given,
 * one with a delete_flag field the framework's "0" (not deleted), one with a process_status field
 * (a task) the metadata's "0" (未处理).</li>
 * <li>Records live in partitions per shard (tenant code). A blank shard reads every partition
 * and writes to the shared one; changes by id find the record in any partition then.</li>
 * <li>Queries filter ({@link StoreValues}), sort, page (range index from 1; without a range the
 * first {@link ExpFactory#DEFAULT_PAGE_SIZE}), select fields and aggregate (COUNT / SUM
 * projections give one row keyed by alias).</li>
 * <li>A view entity (code ending in "View") joins other records: its fields
 * "&lt;view&gt;_and_&lt;other&gt;_relation_id" each name one record of another entity, and a view record is
 * read (and filtered, sorted) with the current values of those records for the fields the view
 * declares. A field only one related entity holds is always that record's value; a field several
 * of them hold (tenant, creator, times, data status) keeps the view's own value, else the first
 * related record's.</li>
 * </ul>
 */
public class MemoryEntityStore {

    public static final String ID = "id";

    private static final String SHARED = "";
    private static final String DATA_STATUS = "data_status";
    private static final String CREATE_TIME = "create_time";
    private static final String UPDATE_TIME = "update_time";

    private final AtomicLong recordIds = new AtomicLong(System.currentTimeMillis());
    private final Map<String, EntityClass> entities = new LinkedHashMap<>();
    /** partition (tenant code) to entity code to id to record */
    private Map<String, Map<String, LinkedHashMap<Long, Map<String, Object>>>> partitions = new LinkedHashMap<>();

    /**
     * The result of a query: the number of all matches and the requested rows.
     */
    public static final class Result {
        private final long total;
        private final List<Map<String, Object>> rows;

        Result(long total, List<Map<String, Object>> rows) {
            this.total = total;
            this.rows = rows;
        }

        public long getTotal() {
            return total;
        }

        public List<Map<String, Object>> getRows() {
            return rows;
        }
    }

    // ---------------------------------------------------------------- metadata

    /**
     * The entity of this code, created on first use.
     */
    public synchronized EntityClass entity(String code) {
        return entities.computeIfAbsent(code, EntityClass::new);
    }

    /**
     * The entity of this code, with the fields of the model class (field codes from the Java
     * field names) added.
     */
    public synchronized EntityClass register(String code, Class<?> modelClass) {
        EntityClass entityClass = entity(code);
        for (Class<?> type = modelClass; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    entityClass.addField(OqsModels.fieldCode(field.getName()), StoreValues.typeOf(field.getType()));
                }
            }
        }
        return entityClass;
    }

    /**
     * A known entity by code.
     */
    public synchronized Optional<IEntityClass> find(String code) {
        return Optional.<IEntityClass>ofNullable(code == null ? null : entities.get(code));
    }

    public synchronized List<IEntityClass> entities() {
        return new ArrayList<>(entities.values());
    }

    /**
     * The tenant codes that have a partition.
     */
    public synchronized List<String> shards() {
        return partitions.keySet().stream().filter(k -> !k.isEmpty()).sorted().collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- writes

    public synchronized Long create(String shard, IEntityClass entityClass, Map<String, Object> values) {
        Long id = recordIds.incrementAndGet();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put(ID, id);
        apply(entityClass, record, values);
        EntityClass known = entity(entityClass.code());
        // the app's metadata gives data_status the default "1" (正常); a view takes it from its records
        if (!entityClass.code().endsWith("View") && known.hasField(DATA_STATUS)) {
            record.putIfAbsent(DATA_STATUS, "1");
        }
        // the framework's delete flag of an entity that has one starts as "0" (not deleted)
        if (known.hasField("delete_flag")) {
            record.putIfAbsent("delete_flag", "0");
        }
        // a new task (process_status field) starts as the metadata's default "0" (未处理)
        if (known.hasField("process_status")) {
            record.putIfAbsent("process_status", "0");
        }
        table(isBlank(shard) ? SHARED : shard.trim(), entityClass.code()).put(id, record);
        return id;
    }

    /**
     * Changes the record's values (replace: the record keeps only the new values); 1 when the
     * record exists, else 0.
     */
    public synchronized int updateById(String shard, IEntityClass entityClass, Long id, Map<String, Object> values, boolean replace) {
        Map<String, Object> record = locate(shard, entityClass.code(), id);
        if (record == null) {
            return 0;
        }
        if (replace) {
            record.keySet().removeIf(k -> !ID.equals(k));
        }
        apply(entityClass, record, values);
        return 1;
    }

    public synchronized int deleteById(String shard, IEntityClass entityClass, Long id) {
        if (id == null) {
            return 0;
        }
        for (Map<Long, Map<String, Object>> table : tables(shard, entityClass.code())) {
            if (table.remove(id) != null) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Changes every match of the query (its range not applied); the number changed.
     */
    public synchronized int update(String shard, IEntityClass entityClass, ExpQuery query, Map<String, Object> values) {
        List<Map<String, Object>> matches = matches(shard, entityClass.code(), query, true);
        matches.forEach(record -> apply(entityClass, record, values));
        return matches.size();
    }

    /**
     * Deletes every match of the query (its range not applied); the number deleted.
     */
    public synchronized int delete(String shard, IEntityClass entityClass, ExpQuery query) {
        List<Map<String, Object>> matches = matches(shard, entityClass.code(), query, true);
        matches.forEach(record -> deleteById(shard, entityClass, (Long) record.get(ID)));
        return matches.size();
    }

    /**
     * Runs the work as one unit: if it throws, every partition is put back as it was before.
     */
    public synchronized <T> T transaction(Callable<T> work) throws Exception {
        Map<String, Map<String, LinkedHashMap<Long, Map<String, Object>>>> snapshot = copy(partitions);
        try {
            return work.call();
        } catch (Exception | Error e) {
            partitions = snapshot;
            throw e;
        }
    }

    // ---------------------------------------------------------------- reads

    public synchronized Optional<Map<String, Object>> findById(String shard, IEntityClass entityClass, Long id) {
        return Optional.ofNullable(locate(shard, entityClass.code(), id))
                .<Map<String, Object>>map(r -> new LinkedHashMap<>(reader(shard, entityClass.code()).apply(r)));
    }

    public synchronized long count(String shard, IEntityClass entityClass, ExpQuery query) {
        return matches(shard, entityClass.code(), query, true).size();
    }

    /**
     * The query's page: its range, else the first {@link ExpFactory#DEFAULT_PAGE_SIZE} records.
     */
    public static ExpRange page(ExpQuery query) {
        return query != null && query.getRange() != null ? query.getRange() : new ExpRange(1, ExpFactory.DEFAULT_PAGE_SIZE);
    }

    /**
     * Matches, sorted; one {@link #page} of them when paged is set; then selected or aggregated.
     */
    public synchronized Result query(String shard, IEntityClass entityClass, ExpQuery query, boolean paged) {
        List<Map<String, Object>> rows = matches(shard, entityClass.code(), query, false);
        if (query != null && query.getProjects() != null && !query.getProjects().isEmpty()) {
            return new Result(1, Collections.singletonList(aggregate(rows, query.getProjects())));
        }
        if (query != null && query.getSorts() != null && !query.getSorts().isEmpty()) {
            rows.sort(comparator(query.getSorts()));
        }
        long total = rows.size();
        if (paged) {
            ExpRange range = page(query);
            int size = range.getSize() == null ? rows.size() : Math.max(range.getSize(), 0);
            int index = range.getIndex() == null ? 1 : Math.max(range.getIndex(), 1);
            long from = Math.min((long) (index - 1) * size, rows.size());
            rows = rows.subList((int) from, (int) Math.min(from + size, rows.size()));
        }
        List<String> fields = query == null ? null : query.getFields();
        List<Map<String, Object>> result = rows.stream().map(r -> select(r, fields)).collect(Collectors.toList());
        return new Result(total, result);
    }

    // ---------------------------------------------------------------- internals

    private void apply(IEntityClass entityClass, Map<String, Object> record, Map<String, Object> values) {
        if (values == null) {
            return;
        }
        EntityClass known = entity(entityClass.code());
        values.forEach((code, value) -> {
            if (code == null || ID.equals(code) || value == null) {
                return;
            }
            if (value instanceof EmptyValue || EmptyValue.TEXT.equals(value)) {
                record.remove(code);
                return;
            }
            record.put(code, value);
            known.addField(code, StoreValues.typeOf(value.getClass()));
        });
        // the engine keeps the system times of an entity that declares them (epoch milliseconds)
        Long now = System.currentTimeMillis();
        if (!record.containsKey(CREATE_TIME) && known.hasField(CREATE_TIME)) {
            record.put(CREATE_TIME, now);
        }
        if (!values.containsKey(UPDATE_TIME) && known.hasField(UPDATE_TIME)) {
            record.put(UPDATE_TIME, now);
        }
    }

    private Map<Long, Map<String, Object>> table(String partition, String code) {
        return partitions.computeIfAbsent(partition, p -> new LinkedHashMap<>()).computeIfAbsent(code, c -> new LinkedHashMap<>());
    }

    /**
     * The tables a call on this shard sees: the shard's own, or every partition's for a blank shard.
     */
    private List<Map<Long, Map<String, Object>>> tables(String shard, String code) {
        if (isBlank(shard)) {
            return partitions.values().stream().map(p -> p.get(code)).filter(t -> t != null).collect(Collectors.toList());
        }
        Map<String, LinkedHashMap<Long, Map<String, Object>>> partition = partitions.get(shard.trim());
        LinkedHashMap<Long, Map<String, Object>> table = partition == null ? null : partition.get(code);
        return table == null ? Collections.emptyList() : Collections.singletonList(table);
    }

    private Map<String, Object> locate(String shard, String code, Long id) {
        if (id == null) {
            return null;
        }
        return tables(shard, code).stream().map(t -> t.get(id)).filter(r -> r != null).findFirst().orElse(null);
    }

    /**
     * The records matching the query's filter, in id (creation) order: live (to change them) or as
     * read (for a view, its records joined with their related records).
     */
    private List<Map<String, Object>> matches(String shard, String code, ExpQuery query, boolean live) {
        UnaryOperator<Map<String, Object>> reader = reader(shard, code);
        ExpCondition where = query == null ? null : query.getWhere();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<Long, Map<String, Object>> table : tables(shard, code)) {
            for (Map<String, Object> record : table.values()) {
                Map<String, Object> read = reader.apply(record);
                if (StoreValues.matches(where, read)) {
                    rows.add(live ? record : read);
                }
            }
        }
        if (isBlank(shard)) {
            rows.sort(Comparator.comparing(r -> (Long) r.get(ID)));
        }
        return rows;
    }

    /**
     * Reads records of this entity: a view record as a copy with its related records' values (see
     * the class comment), any other record as it is (the caller copies what it hands out).
     */
    private UnaryOperator<Map<String, Object>> reader(String shard, String code) {
        EntityClass view = entities.get(code);
        if (view == null || !code.endsWith("View")) {
            return UnaryOperator.identity();
        }
        String prefix = OqsModels.fieldCode(code) + "_and_";
        String suffix = "_relation_id";
        List<String> declared = view.fields().stream().map(IEntityField::name)
                .filter(f -> !ID.equals(f) && !(f.startsWith(prefix) && f.endsWith(suffix))).collect(Collectors.toList());
        // a relation names the other entity by its code in field form (the first such entity)
        Map<String, EntityClass> related = new HashMap<>();
        entities.values().forEach(e -> related.putIfAbsent(OqsModels.fieldCode(e.code()), e));
        return record -> {
            Map<String, Object> copy = new LinkedHashMap<>(record);
            List<Map<String, Object>> relatedRecords = new ArrayList<>();
            List<EntityClass> relatedClasses = new ArrayList<>();
            record.forEach((field, value) -> {
                if (!field.startsWith(prefix) || !field.endsWith(suffix) || field.length() <= prefix.length() + suffix.length()) {
                    return;
                }
                EntityClass otherClass = related.get(field.substring(prefix.length(), field.length() - suffix.length()));
                Map<String, Object> otherRecord = otherClass == null ? null : locate(shard, otherClass.code(), OqsModels.asLong(value));
                if (otherRecord != null) {
                    relatedRecords.add(otherRecord);
                    relatedClasses.add(otherClass);
                }
            });
            for (String field : declared) {
                List<Map<String, Object>> holders = new ArrayList<>();
                for (int i = 0; i < relatedRecords.size(); i++) {
                    if (relatedClasses.get(i).hasField(field)) {
                        holders.add(relatedRecords.get(i));
                    }
                }
                if (holders.size() == 1) {
                    Object value = holders.get(0).get(field);
                    if (value == null) {
                        copy.remove(field);
                    } else {
                        copy.put(field, value);
                    }
                } else if (holders.size() > 1 && copy.get(field) == null) {
                    holders.stream().map(h -> h.get(field)).filter(v -> v != null).findFirst().ifPresent(v -> copy.put(field, v));
                }
            }
            return copy;
        };
    }

    private static Comparator<Map<String, Object>> comparator(List<FieldSort> sorts) {
        Comparator<Map<String, Object>> result = (a, b) -> 0;
        for (FieldSort sort : sorts) {
            if (sort == null || sort.getField() == null) {
                continue;
            }
            boolean desc = "desc".equalsIgnoreCase(sort.getOrder());
            Comparator<Object> values = (a, b) -> a == null ? (b == null ? 0 : 1) : (b == null ? -1 : StoreValues.compare(a, b));
            Comparator<Map<String, Object>> byField = (a, b) -> values.compare(a.get(sort.getField()), b.get(sort.getField()));
            result = result.thenComparing(desc ? byField.reversed() : byField);
        }
        return result;
    }

    private static Map<String, Object> select(Map<String, Object> record, List<String> fields) {
        Map<String, Object> copy = new LinkedHashMap<>();
        record.forEach((k, v) -> {
            if (fields == null || fields.contains(k) || ID.equals(k)) {
                copy.put(k, v);
            }
        });
        return copy;
    }

    private static Map<String, Object> aggregate(List<Map<String, Object>> rows, List<ExpNode> projects) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (ExpNode node : projects) {
            String field = node.getField();
            if (node instanceof ExpFuncs.SUM) {
                BigDecimal sum = rows.stream().map(r -> StoreValues.number(r.get(field))).filter(v -> v != null)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
                row.put(node.key(), sum);
            } else if (node instanceof ExpFuncs.COUNT) {
                row.put(node.key(), rows.stream().filter(r -> r.get(field) != null).count());
            } else {
                row.put(node.key(), rows.isEmpty() ? null : rows.get(0).get(field));
            }
        }
        return row;
    }

    private static Map<String, Map<String, LinkedHashMap<Long, Map<String, Object>>>> copy(
            Map<String, Map<String, LinkedHashMap<Long, Map<String, Object>>>> source) {
        Map<String, Map<String, LinkedHashMap<Long, Map<String, Object>>>> copy = new LinkedHashMap<>();
        source.forEach((partition, tables) -> {
            Map<String, LinkedHashMap<Long, Map<String, Object>>> tablesCopy = new LinkedHashMap<>();
            tables.forEach((code, table) -> {
                LinkedHashMap<Long, Map<String, Object>> tableCopy = new LinkedHashMap<>();
                table.forEach((id, record) -> tableCopy.put(id, new LinkedHashMap<>(record)));
                tablesCopy.put(code, tableCopy);
            });
            copy.put(partition, tablesCopy);
        });
        return copy;
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
