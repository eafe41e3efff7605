/*
 * Imports invoices from an uploaded Excel sheet. batchImport checks the target entity class,
 * buffers the upload and opens its sheet, then hands row processing to a background task and
 * answers at once. parseFileImportData treats the first row as headers, turns each later row into
 * a key/value map, and passes it to handleData, which validates the row and queues valid ones for
 * sync through SQS. Rows that fail validation or throw are collected with a remark and written to
 * a failure workbook built from the original upload bytes.
 */
package com.calnelor.purchaser.invoice.manage.handler;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOutsideSyncDTO;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.service.CustomExcelImportService;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.tech.base.core.dispatcher.anno.QueryHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.command.ImportCmd;
import com.calnelor.ultraman.oqsengine.sdk.facade.EntityFacade;
import com.calnelor.ultraman.oqsengine.sdk.facade.ProfileFetcher;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.springframework.stereotype.Service;

/**
 * 发票批量导入
 */
@Slf4j
@Service
@AllArgsConstructor
public class InvoiceViewImportHandler {

    private final CustomExcelImportService excelImportService;
    private final EntityFacade entityFacade;
    private final ProfileFetcher fetcher;
    private final InvoiceCommonService invoiceCommonService;
    /**
     * Publishes each validated invoice to the outside-sync queue.
     */
    private final SqsService sqsService;


    /**
     * The dispatcher picks this only for import commands whose metadata code is 'invoiceView'. A
     * Right result means the file was accepted, not that any row was imported.
     */
    @QueryHandler(condition = "msg.getMetaData().get('code').equals('invoiceView')")
    public Either<String, String> batchImport(ImportCmd cmd) throws IOException {
        // Captured on the request thread and handed to the background task, which uses it for the
        // tenant id and the failure report.
        IAuthorizedUser authorizedUser = UserInfoHolder.get();
        String boId = cmd.getBoId();
        String profile = fetcher.getProfile(Collections.emptyMap());
        Optional<IEntityClass> entityClassOptional = entityFacade.load(boId, profile);
        // Without the entity class the header-to-field mapping cannot run, so the import stops
        // here.
        if (!entityClassOptional.isPresent()) {
            return Either.left("查询对象不存在");
        }
        // 克隆流
        ByteArrayOutputStream bos = excelImportService.cloneInputStream(cmd.getInputStream());
        try {
            XSSFSheet xssfSheet = excelImportService.getXSSFSheet(new ByteArrayInputStream(bos.toByteArray()));
            if (null == xssfSheet) {
                return Either.left("发票导入失败，请检查文件sheet页数据");
            }
            // Runs on CompletableFuture's default executor; exceptions inside it are logged by
            // parseFileImportData and never reach the caller.
            CompletableFuture.runAsync(() -> parseFileImportData(authorizedUser, xssfSheet, entityClassOptional.get(), bos));
            return Either.right("导入成功");
        } catch (IOException e) {
            log.error("批量导入发票异常:{}", e.getMessage(), e);
            return Either.left("导入发票异常：" + e.getMessage());
        }
    }

    private void parseFileImportData(final IAuthorizedUser authorizedUser, final XSSFSheet xssfSheet, final IEntityClass iEntityClass, final ByteArrayOutputStream bos) {
        List<Map<String, Object>> failed = new ArrayList<>();
        // A one-element array, so handleData can increment the counter in place.
        final Integer[] success = {0};
        try {
            Row headerRow = null;
            boolean isFirstRow = true;
            short size = 0;
            Iterator<Row> rowIterator = xssfSheet.rowIterator();
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                //跳过标题行
                if (isFirstRow) {
                    headerRow = row;
                    isFirstRow = false;
                    // getLastCellNum is one past the last header cell index, so a header in
                    // columns A to E gives 5, and each data row is then read over cells 0 to 4.
                    size = row.getLastCellNum();
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                // rowNum is POI's zero-based row index, so the first data row is 1; it stays in
                // the map and therefore also reaches handleData.
                map.put("rowNum", row.getRowNum());
                try {
                    for (int i = 0; i < size; i++) {
                        Cell cell = row.getCell(i);
                        // The header text selects the field; a missing header cell within this
                        // range throws and fails the whole row rather than skipping the column.
                        Tuple2<String, Object> tuple2 = excelImportService.getKeyValueFromHeader(iEntityClass, cell, headerRow.getCell(i).getStringCellValue());
                        map.put(tuple2._1, tuple2._2);
                    }
                    // 发票校验
                    handleData(authorizedUser.getTenantId(), map, success, failed);
                } catch (Exception e) {
                    // An exception fails only this row; the partial map, with its remark, is kept
                    // for the failure report and the loop continues.
                    log.error("导入行失败，行号：{}，{}", row.getRowNum(), e.getMessage(), e);
                    map.put("remark", "导入失败：" + e.getMessage());
                    failed.add(map);
                }
            }
            //2.上传、封装导入结果
            String fileName = "批量导入发票失败信息_" + DateUtil.getLocalDateTime("yyyy年MM月dd日HH时mm分ss秒") + ".xlsx";
            // Called even when no row failed; the report is built from a fresh stream over the
            // saved bytes.
            excelImportService.markFailed(authorizedUser, new ByteArrayInputStream(bos.toByteArray()), failed, fileName, "批量导入发票失败信息");
        } catch (Exception e) {
            log.error("导入失败：{}", e.getMessage(), e);
        }
    }

    /**
     * On validation failure this adds a remark to map and appends it to failedList; on a queued
     * send it increments success.
     */
    private void handleData(Long tenantId, Map<String, Object> map, final Integer[] success, final List<Map<String, Object>> failedList) {
        InvoiceOutsideSyncDTO syncDTO = new InvoiceOutsideSyncDTO();
        Map<String, String> invoiceData = new HashMap<>();
        // Null cell values are dropped, keys pass through InvoiceUtil.lowerCamel, and values
        // become strings, so numbers and dates reach validation as text.
        map.entrySet().stream().filter(r -> null != r.getValue()).forEach(r -> invoiceData.put(InvoiceUtil.lowerCamel(r.getKey()), String.valueOf(r.getValue())));
        syncDTO.setInvoiceMain(invoiceData);
        Tuple3<Boolean, String, String> validateResult = invoiceCommonService.validateOutsideInvoice(tenantId, syncDTO);
        // The first tuple element is the pass flag and the third is the message used as the row's
        // remark.
        if (!validateResult._1) {
            map.put("remark", validateResult._3);
            failedList.add(map);
            return;
        }
        Map<String, String> properties = new HashMap<>();
        properties.put("tenantId", String.valueOf(tenantId));
        properties.put("invoiceDataOrigin", InvoiceDataOriginEnum.FILE_IMPORT.getCode().toString());
        // Message attributes carry the tenant and mark the data origin as file import; the count
        // is raised only after the send call returns.
        sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-monitor-outside-sync-queue"), JsonUtil.toJsonString(syncDTO), properties);
        success[0] = success[0] + 1;
    }

}
