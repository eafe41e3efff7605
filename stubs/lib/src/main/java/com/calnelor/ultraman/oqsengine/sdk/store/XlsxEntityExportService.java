package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldType;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpQuery;
import com.calnelor.ultraman.oqsengine.sdk.query.dsl.ExpRel;
import com.calnelor.ultraman.oqsengine.sdk.service.export.EntityExportService;
import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportQuery;
import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportSink;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import akka.stream.Materializer;
import akka.stream.javadsl.Source;
import akka.util.ByteString;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the entity SDK's spreadsheet export: reads every record matching each export
 * query from the in-memory store, writes one sheet per entity (columns and titles from the name
 * mapping, all fields when there is none) to an .xlsx file through the ExportSink and completes
 * with the file's download URL. A related-entity query gives a further sheet holding the related
 * records that match it and point at one of the exported records (record ids are unique over all
 * entities, so a field holding such an id is a reference to it).
 */
public class XlsxEntityExportService implements EntityExportService {

    private static final Logger log = LoggerFactory.getLogger(XlsxEntityExportService.class);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String FILE_TYPE = "xlsx";

    private final MemoryEntityStore store;
    private final ExportSink sink;
    private final Materializer materializer;

    public XlsxEntityExportService(MemoryEntityStore store, ExportSink sink, Materializer materializer) {
        this.store = store;
        this.sink = sink;
        this.materializer = materializer;
    }

    @Override
    public boolean isAccept(String exportFileType) {
        return "xls".equalsIgnoreCase(exportFileType) || FILE_TYPE.equalsIgnoreCase(exportFileType);
    }

    @Override
    public CompletableFuture<Either<String, String>> export(List<ExportQuery> queries, String fileName, String displayName,
                                                            String exportType, boolean skipTransformer,
                                                            Map<String, Object> context, Map<String, Object> notifyContext) {
        return CompletableFuture.supplyAsync(() -> {
            try (XSSFWorkbook workbook = new XSSFWorkbook()) {
                for (ExportQuery query : queries) {
                    writeQuery(workbook, query);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                workbook.write(bytes);
                Tuple2<?, String[]> stored = Source.single(ByteString.fromArray(bytes.toByteArray()))
                        .runWith(sink.getSink(FILE_TYPE, UUID.randomUUID().toString(), fileName), materializer)
                        .toCompletableFuture().join();
                String url = sink.getDownloadUrl(FILE_TYPE, stored._2);
                log.info("export {} ({}) written: {}", displayName, exportType, url);
                return Either.<String, String>right(url);
            } catch (IOException | RuntimeException e) {
                log.error("export {} failed", displayName, e);
                return Either.<String, String>left("导出失败:" + e.getMessage());
            }
        });
    }

    private void writeQuery(XSSFWorkbook workbook, ExportQuery query) {
        IEntityClass entityClass = query.getEntityClass();
        Map<String, List<NameMapping>> mappings = query.getNameMapping() == null ? Map.of() : query.getNameMapping();
        List<Map<String, Object>> rows = store.query(null, entityClass, query.getMainQuery(), false).getRows();
        writeSheet(workbook, entityClass, entityClass.name(), columns(entityClass, mappings.get(entityClass.code()), null), rows);

        if (query.getSubQuery() == null) {
            return;
        }
        Set<Long> mainIds = rows.stream().map(r -> OqsModels.asLong(r.get(MemoryEntityStore.ID))).filter(Objects::nonNull)
                .collect(Collectors.toCollection(HashSet::new));
        for (Map.Entry<String, ExpRel> sub : query.getSubQuery().entrySet()) {
            IEntityClass subClass = store.find(sub.getKey()).orElse(null);
            if (subClass == null || !(sub.getValue() instanceof ExpQuery)) {
                log.warn("export: related entity {} is not known to the store, skipped", sub.getKey());
                continue;
            }
            List<Map<String, Object>> subRows = store.query(null, subClass, (ExpQuery) sub.getValue(), false).getRows().stream()
                    .filter(r -> r.entrySet().stream().anyMatch(e -> !MemoryEntityStore.ID.equals(e.getKey())
                            && !(e.getValue() instanceof String) && mainIds.contains(OqsModels.asLong(e.getValue()))))
                    .collect(Collectors.toList());
            List<NameMapping> subMapping = mappings.get(sub.getKey());
            String title = subMapping == null ? sub.getKey() : subMapping.stream().filter(m -> sub.getKey().equals(m.getCode()))
                    .map(NameMapping::getText).findFirst().orElse(sub.getKey());
            writeSheet(workbook, subClass, title, columns(subClass, subMapping, sub.getKey()), subRows);
        }
    }

    /**
     * (field code, title) pairs: the mapping's, without the entry naming the relation itself; all
     * fields without a mapping.
     */
    private static List<NameMapping> columns(IEntityClass entityClass, List<NameMapping> mapping, String relationCode) {
        if (mapping != null && !mapping.isEmpty()) {
            return mapping.stream().filter(m -> relationCode == null || !relationCode.equals(m.getCode())).collect(Collectors.toList());
        }
        List<NameMapping> columns = new ArrayList<>();
        for (IEntityField field : entityClass.fields()) {
            NameMapping column = new NameMapping();
            column.setCode(field.name());
            column.setText(field.cnName());
            columns.add(column);
        }
        return columns;
    }

    private static void writeSheet(XSSFWorkbook workbook, IEntityClass entityClass, String title, List<NameMapping> columns, List<Map<String, Object>> rows) {
        String name = WorkbookUtil.createSafeSheetName(title == null ? "sheet" : title);
        for (int i = 1; workbook.getSheet(name) != null; i++) {
            name = WorkbookUtil.createSafeSheetName(title + i);
        }
        XSSFSheet sheet = workbook.createSheet(name);
        XSSFRow header = sheet.createRow(0);
        for (int c = 0; c < columns.size(); c++) {
            NameMapping column = columns.get(c);
            header.createCell(c).setCellValue(column.getText() == null ? column.getCode() : column.getText());
        }
        Set<String> dateTimes = entityClass.fields().stream().filter(f -> f.type() == FieldType.DATETIME).map(IEntityField::name)
                .collect(Collectors.toSet());
        for (int r = 0; r < rows.size(); r++) {
            XSSFRow row = sheet.createRow(r + 1);
            for (int c = 0; c < columns.size(); c++) {
                String code = columns.get(c).getCode();
                row.createCell(c).setCellValue(text(rows.get(r).get(code), dateTimes.contains(code)));
            }
        }
    }

    /**
     * Date-times read as text; stored epoch milliseconds of a date-time field as UTC+8 time.
     */
    private static String text(Object value, boolean dateTime) {
        if (value == null) {
            return "";
        }
        if (dateTime && value instanceof Number) {
            return Instant.ofEpochMilli(((Number) value).longValue()).atOffset(StoreValues.ZONE).format(DATE_TIME);
        }
        if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value).format(DATE_TIME);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return String.valueOf(value);
    }
}
