package com.calnelor.ultraman.oqsengine.sdk.store;

import com.calnelor.general.ultraman.store.UltramanDataStoreFacadeWrapper;
import com.calnelor.general.ultraman.util.MultiOQSUtil;
import com.calnelor.ultraman.oqsengine.sdk.business.meta.service.BusinessFacade;
import com.calnelor.ultraman.oqsengine.sdk.facade.EntityFacade;
import com.calnelor.ultraman.oqsengine.sdk.facade.ProfileFetcher;
import com.calnelor.ultraman.oqsengine.sdk.service.DictService;
import com.calnelor.ultraman.oqsengine.sdk.service.PlainEntityService;
import com.calnelor.ultraman.oqsengine.sdk.service.export.EntityExportService;
import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportSink;

import akka.actor.ActorSystem;
import akka.stream.ActorMaterializer;

import java.nio.file.Paths;
import java.util.Collections;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;

/**
 * Stand-in for the entity SDK's and multi-store library's Spring starters: registers the
 * in-memory entity store and the SDK services over it, the actor system and materializer the
 * export streams run on, and the export sink writing to a local folder
 * ({@code ultraman.export.folder}, default {@code <tmp>/ultraman-export}; URLs start with
 * {@code ultraman.export.base-url}, default the folder's file: URL).
 */
@AutoConfiguration
public class UltramanStoreAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public MemoryEntityStore memoryEntityStore() {
        return new MemoryEntityStore();
    }

    @Bean
    @ConditionalOnMissingBean
    public BusinessFacade businessFacade(MemoryEntityStore store) {
        return new MemoryBusinessFacade(store);
    }

    /**
     * Named so that injection points called plainEntityService get this one and not a wrapper
     * of the program's that also implements PlainEntityService.
     */
    @Bean("plainEntityService")
    public PlainEntityService plainEntityService(MemoryEntityStore store) {
        return new MemoryPlainEntityService(store);
    }

    @Bean
    @ConditionalOnMissingBean
    public EntityFacade entityFacade(MemoryEntityStore store) {
        return new MemoryEntityFacade(store);
    }

    /**
     * The store keeps a single metadata version: the profile is the one the context names, if any.
     */
    @Bean
    @ConditionalOnMissingBean
    public ProfileFetcher profileFetcher() {
        return context -> context == null || context.get("profile") == null ? "" : String.valueOf(context.get("profile"));
    }

    /**
     * The store's fields carry no dictionaries, so no dictionary has items.
     */
    @Bean
    @ConditionalOnMissingBean
    public DictService dictService() {
        return (dictId, code) -> Collections.emptyList();
    }

    @Bean
    @ConditionalOnMissingBean
    public UltramanDataStoreFacadeWrapper ultramanDataStoreFacadeWrapper(MemoryEntityStore store) {
        return new UltramanDataStoreFacadeWrapper(store);
    }

    @Bean
    @ConditionalOnMissingBean
    public MultiOQSUtil multiOQSUtil(MemoryEntityStore store) {
        return new MultiOQSUtil(store);
    }

    @Bean(destroyMethod = "terminate")
    @ConditionalOnMissingBean
    public ActorSystem ultramanActorSystem() {
        return ActorSystem.create("ultraman");
    }

    @Bean
    @ConditionalOnMissingBean
    @SuppressWarnings("deprecation")
    public ActorMaterializer ultramanMaterializer(ActorSystem actorSystem) {
        return ActorMaterializer.create(actorSystem);
    }

    @Bean
    @ConditionalOnMissingBean
    public ExportSink exportSink(@Value("${ultraman.export.folder:${java.io.tmpdir}/ultraman-export}") String folder,
                                 @Value("${ultraman.export.base-url:}") String baseUrl) {
        return new LocalFileExportSink(Paths.get(folder), baseUrl);
    }

    @Bean
    @ConditionalOnMissingBean
    public EntityImportController entityImportController(com.calnelor.tech.base.core.dispatcher.QueryDispatcher dispatcher,
                                                         MemoryEntityStore store) {
        return new EntityImportController(dispatcher, store);
    }

    @Bean
    @ConditionalOnMissingBean
    @org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication
    public EntityRecordController entityRecordController(MemoryEntityStore store) {
        return new EntityRecordController(store);
    }

    @Bean
    public EntityExportService xlsxEntityExportService(MemoryEntityStore store, ExportSink sink, ActorMaterializer materializer) {
        return new XlsxEntityExportService(store, sink, materializer);
    }
}
