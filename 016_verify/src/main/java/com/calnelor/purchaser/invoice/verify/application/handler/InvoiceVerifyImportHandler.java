/*
 * Handles the Excel import flow for invoice verification tasks. One handler builds a downloadable
 * template for the entity. The other parses an uploaded sheet, sends each row to verification
 * concurrently, then exports the rows that failed. Both handlers resolve the entity class from the
 * command's boId under the current profile and return a left message when it cannot be loaded. The
 * upload is buffered in memory once so it can be read twice: first for parsing, then for writing
 * the failure file beside the original content.
 */
package com.calnelor.purchaser.invoice.verify.application.handler;

import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.purchaser.invoice.foundation.service.CustomExcelImportService;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.verify.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;
import com.calnelor.purchaser.invoice.verify.application.service.InvoiceVerifyService;
import com.calnelor.tech.base.core.dispatcher.anno.QueryHandler;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.sdk.command.GetImportTemplateCmd;
import com.calnelor.ultraman.oqsengine.sdk.command.ImportCmd;
import com.calnelor.ultraman.oqsengine.sdk.facade.EntityFacade;
import com.calnelor.ultraman.oqsengine.sdk.facade.ProfileFetcher;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceVerifyImportHandler {

    private final CustomExcelImportService excelImportService;
    private final EntityFacade entityFacade;
    private final ProfileFetcher fetcher;
    private final InvoiceVerifyConvertor invoiceVerifyConvertor;
    private final InvoiceVerifyService invoiceVerifyService;

    /**
     * Upper bound on rows per upload, 1000 unless configured; with the default, a sheet that
     * parses to 1001 rows is rejected before any verification is sent.
     */
    @Value("${verify.import.maxNum:1000}")
    private Integer importMaxNum;

    /**
     * 导入模板下载定制
     */
    @QueryHandler(condition = "msg.getMetaData().get('code').equals('invoiceVerifyTask')")
    public CompletableFuture<Either<String, String>> importTemplateCustom(final GetImportTemplateCmd cmd) {
        String boId = cmd.getBoId();
        String profile = fetcher.getProfile(Collections.emptyMap());
        Optional<IEntityClass> entityClassOptional = entityFacade.load(boId, profile);

        if (entityClassOptional.isPresent()) {
            IEntityClass entityClass = entityClassOptional.get();
            List<NameMapping> mappingList = cmd.getMappingList();
            // The template is built from the loaded entity class and the column mappings supplied
            // in the command; the returned id goes back as the right value.
            String uuid = excelImportService.getCustomTemplate(entityClass
                    , mappingList
                    , "文件导入查验模板"
                    , "查验主信息");
            return CompletableFuture.completedFuture(Either.right(uuid));
        } else {
            return CompletableFuture.completedFuture(Either.left("查询对象不存在"));
        }
    }

    /**
     * 文件导入查验定制
     */
    @QueryHandler(condition = "msg.getMetaData().get('code').equals('invoiceVerifyTask')")
    public Either<String, String> batchImport(final ImportCmd cmd) throws IOException {
        // The user is captured once on the calling thread and passed into every async task, so the
        // tasks never read the holder themselves.
        final IAuthorizedUser authorizedUser = UserInfoHolder.get();

        String boId = cmd.getBoId();
        String profile = fetcher.getProfile(Collections.emptyMap());
        Optional<IEntityClass> entityClassOptional = entityFacade.load(boId, profile);

        if (!entityClassOptional.isPresent()) {
            return Either.left("查询对象不存在");
        }
        // The stream is copied to a byte buffer because it is consumed twice, by parsing and later
        // by the failure export; each read opens a fresh ByteArrayInputStream over the same bytes.
        final ByteArrayOutputStream bos = excelImportService.cloneInputStream(cmd.getInputStream());
        List<CompletableFuture<Boolean>> futures = new ArrayList<>();
        // filled concurrently by the async verify tasks
        List<Map<String, Object>> failed = Collections.synchronizedList(new ArrayList<>());
        List<Map<String, Object>> dataList = new ArrayList<>();
        try {
            dataList = excelImportService.consume(entityClassOptional.get()
                    , new ByteArrayInputStream(bos.toByteArray()));

            // A null or empty parse result stops here with a left message and nothing is sent.
            if (CollectionUtils.isEmpty(dataList)) {
                return Either.left("尚未解析到验真数据");
            }
            if (dataList.size() > importMaxNum) {
                return Either.left(String.format("最多支持 【%s】 条数据批量查验", importMaxNum));
            }

            // One async task per row, run on the default async pool because no executor is passed;
            // each task writes only to its own row map, and the shared failed list is
            // synchronized.
            dataList.forEach(map -> {
                CompletableFuture<Boolean> future = CompletableFuture.supplyAsync(() -> {

                    InvoiceVerifyDTO invoiceVerifyDTO = buildInvoiceVerifyDTO(map, authorizedUser);
                    invoiceVerifyDTO.setVerifyWay(VerifyWay._5.code());
                    // Only the flag and message of the result are used: a false flag stores the
                    // message under "remark" on the row and adds the row to the failed list.
                    Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = invoiceVerifyService.sendVerify(invoiceVerifyDTO);
                    if (!tuple3._1) {
                        map.put("remark", tuple3._2);
                        failed.add(map);
                    }

                    // The future's value is always true; failures travel through the failed list,
                    // not through the future.
                    return true;
                });
                futures.add(future);
            });

            // Blocks until every row has been processed, so the failed list is complete before
            // export; an exception inside a task surfaces here as a CompletionException, which
            // neither catch clause matches, so it propagates to the caller.
            CompletableFuture.allOf(futures.toArray(new CompletableFuture[futures.size()])).join();
        } catch (IOException e) {
            log.error("文件导入查验异常", e);
            return Either.left("文件导入查验异常");
        } catch (BusinessException e) {
            // The BusinessException is rethrown as a new one carrying only its message.
            throw new BusinessException(e.getMessage());

        }

        //最后将上传文件以及查验失败数据导出
        String fileName = "查验导入失败信息_" + DateUtil.getLocalDateTime("yyyy年MM月dd日HH时mm分ss秒") + ".xlsx";
        // The export runs even when no row failed, and the method returns right however many rows
        // failed verification.
        excelImportService.markFailed(authorizedUser, new ByteArrayInputStream(bos.toByteArray()), failed, fileName, "查验导入失败信息");

        return Either.right("导入成功");
    }

    /**
     * Maps one parsed row to a verification request keyed by the entity field codes;
     * MapUtils.getString yields null for a missing key, and the tenant and user fields come from
     * the captured user.
     */
    private InvoiceVerifyDTO buildInvoiceVerifyDTO(Map<String, Object> entityMap, IAuthorizedUser user) {
        return InvoiceVerifyDTO.builder()
                .invoiceNo(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.INVOICE_NO.code()))
                .invoiceCode(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.INVOICE_CODE.code()))
                .paperDrewDate(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.PAPER_DREW_DATE.code()))
                .checkCode(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.CHECK_CODE.code()))
                .amountWithoutTax(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.AMOUNT_WITHOUT_TAX.code()))
                .amountWithTax(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.AMOUNT_WITH_TAX.code()))
                .sellerTaxNo(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.SELLER_TAX_NO.code()))
                .verifyProperty(MapUtils.getString(entityMap, EntityMeta.InvoiceVerifyTask.VERIFY_PROPERTY.code()))
                .verifyWay(VerifyWay._5.code())
                .tenantId(user.getTenantId())
                .tenantCode(user.getTenantCode())
                .tenantName(user.getTenantName())
                .userId(user.getId())
                .userName(user.getUsername())
                .build();
    }
}
