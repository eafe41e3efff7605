/*
 * Runs an asynchronous export for a condition-export command. conditionExport turns each entry of
 * the command's export map into an ExportQuery through toExportQueryList. It then picks an
 * EntityExportService that accepts the command's file type and hands it the queries, a timestamped
 * file name, the current context values and a notify context carrying an app id. Problems found
 * before the export starts come back as an already completed future holding Either.left with a
 * message, not as exceptions.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import com.calnelor.general.utils.DateUtil;
import com.calnelor.tech.base.core.context.ContextService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.impl.EntityClass;
import com.calnelor.ultraman.oqsengine.sdk.command.ConditionExportCmd;
import com.calnelor.ultraman.oqsengine.sdk.facade.EntityFacade;
import com.calnelor.ultraman.oqsengine.sdk.facade.ProfileFetcher;
import com.calnelor.ultraman.oqsengine.sdk.query.export.ExportCmdQuery;
import com.calnelor.ultraman.oqsengine.sdk.service.export.EntityExportService;
import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportQuery;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import io.vavr.control.Either;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 导出相关操作
 */
@Service
public class ExportBulkService {
    private static final Logger log = LoggerFactory.getLogger(ExportBulkService.class);

    private final EntityFacade entityFacade;
    /**
     * All EntityExportService beans; conditionExport uses one that accepts the requested file
     * type.
     */
    private final List<EntityExportService> exportServices;
    private final ContextService contextService;
    private final ProfileFetcher fetcher;
    /**
     * Fallback app id for the notify context when the command carries none; empty when the
     * property is absent.
     */
    @Value("${xforce.tenant.gateway.appId:}")
    private String appId;

    /**
     * The current time is appended to the file name after a hyphen, and the same string is passed
     * as both name arguments of export. The empty-query check runs before the service lookup, so a
     * command whose entities all fail to load reports the missing-object message whatever its file
     * type. If several services accept the type, findAny does not fix which one is used.
     */
    public CompletableFuture<Either<String, String>> conditionExport(ConditionExportCmd cmd, String fileName) {
        String refileName = String.format("%s-%s", fileName, DateUtil.getTimeNormalChinaStr(new Date()));
        String exportFileType = cmd.getExportFileType();
        List<ExportQuery> exportQueries = toExportQueryList(cmd.getExports());
        if (exportQueries.isEmpty()) {
            return CompletableFuture.completedFuture(Either.left("查询对象不存在"));
        }
        Optional<EntityExportService> exportServiceOp = exportServices.stream().filter(x -> x.isAccept(exportFileType)).findAny();
        if (exportServiceOp.isPresent()) {
            EntityExportService entityExportService = exportServiceOp.get();
            Map<String, Object> notifyContext = new HashMap<>();
            notifyContext.put("appId", Optional.ofNullable(cmd.getAppId()).orElse(appId));
            return entityExportService.export(exportQueries
                    , refileName
                    , refileName
                    , cmd.getExportType()
                    , cmd.isSkipTransformer()
                    , (Map) Optional.ofNullable(contextService).map(x -> x.getAll()).orElseGet(Collections::emptyMap)
                    , notifyContext);
        }
        return CompletableFuture.completedFuture(Either.left("No suitable ExportService for " + exportFileType));
    }

    /**
     * Each map key is an entity id, loaded with a profile fetched from an empty map; keys whose
     * entity cannot be loaded become null and are filtered out. The name mapping puts the main
     * fields under the loaded entity's code, then adds the sub mappings, with a null sub mapping
     * counting as empty. A sub entry with the same code replaces the main one.
     */
    private List<ExportQuery> toExportQueryList(Map<String, ExportCmdQuery> exports) {
        return exports.entrySet().stream().map(entry -> {
            String boId = entry.getKey();
            String profile = this.fetcher.getProfile(Collections.emptyMap());
            Optional<IEntityClass> iEntityClassOp = this.entityFacade.load(boId, profile);
            if (iEntityClassOp.isPresent()) {
                ExportQuery exportQuery = new ExportQuery();
                Map<String, List<NameMapping>> map = new HashMap<>();
                ExportCmdQuery cmdQuery = entry.getValue();
                map.put(iEntityClassOp.get().code(), cmdQuery.getMainMapping());
                map.putAll(MapUtils.emptyIfNull(cmdQuery.getSubMapping()));
                EntityClass entityClass = (EntityClass) iEntityClassOp.get();
                // The invoice view entity is renamed on the loaded EntityClass before it is
                // attached to the query.
                if (EntityMeta.InvoiceView.code().equals(entityClass.code())) {
                    entityClass.setName("发票主信息");
                }
                exportQuery.setEntityClass(entityClass);
                exportQuery.setNameMapping(map);
                exportQuery.setMainQuery(cmdQuery.getMainQuery());
                exportQuery.setSubQuery(cmdQuery.getSubQuery());
                return exportQuery;
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    public ExportBulkService(final EntityFacade entityFacade, final List<EntityExportService> exportServices,
            final ContextService contextService, final ProfileFetcher fetcher) {
        this.entityFacade = entityFacade;
        this.exportServices = exportServices;
        this.contextService = contextService;
        this.fetcher = fetcher;
    }
}
