/*
 * Fetches, for one tenant and a list of purchaser tax numbers, a tax period map and a device
 * online map from TaxWareAuthService, running both lookups concurrently. Each lookup returns a
 * ValueTransfer whose copyValueTo writes its map into one shared TaxNoQueriedDTO, and the caller
 * blocks until both have finished before the result is returned.
 */
package com.calnelor.purchaser.invoice.auth.application.service;

import com.calnelor.purchaser.invoice.auth.application.model.TaxNoQueriedDTO;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.TaxWareAuthService;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 查询入口结果数据封装.
 */
@Service
public class TaxNoInfoQueryService {

    private static final Logger log = LoggerFactory.getLogger(TaxNoInfoQueryService.class);
    private final TaxWareAuthService taxWareAuthService;


    /**
     * 同一租户下，查询各个税号期间及设备在线情况.
     *
     * @param tenantId        租户ID
     * @param purchaserTaxNos 公司税号列表
     * @return 各个税号期间及设备在线情况
     */
    public TaxNoQueriedDTO getTaxNoQueriedInfo(Long tenantId, List<String> purchaserTaxNos) {
        long start = System.currentTimeMillis();
        log.info("getTaxNoQueriedInfo,tenantId={},purchaserTaxNos={}", tenantId, purchaserTaxNos);
        TaxNoQueriedDTO result = new TaxNoQueriedDTO();
        // Both tasks run on the ForkJoinPool common pool because supplyAsync gets no executor.
        // join() waits for both, and if either lookup throws it rethrows the failure wrapped in a
        // CompletionException, so no partly filled result is returned.
        final CompletableFuture<Void> voidCompletableFuture = CompletableFuture.allOf(
                supplyAsync(result, () -> buildTaxPeriodMap(tenantId, purchaserTaxNos)),
                supplyAsync(result, () -> buildDeviceOnlineMap(tenantId, purchaserTaxNos)));
        voidCompletableFuture.join();
        log.info("getTaxNoQueriedInfo,tenantId={},purchaserTaxNos={},cost={}ms", tenantId,
                purchaserTaxNos, (System.currentTimeMillis() - start));
        return result;
    }


    /**
     * Runs the supplier off the calling thread, then applies its copyValueTo to result as the
     * completion stage, so the write happens only after that lookup has succeeded.
     */
    private <V> CompletableFuture<Void> supplyAsync(TaxNoQueriedDTO result,
            Supplier<TaxNoQueriedDTO.ValueTransfer<V>> supplier) {
        return CompletableFuture.supplyAsync(supplier)
                .thenAccept(summary -> summary.copyValueTo(result));
    }


    private TaxNoQueriedDTO.ValueTransfer<String> buildTaxPeriodMap(Long tenantId, List<String> purchaserTaxNos) {
        return new TaxNoQueriedDTO.TaxPeriodMapSetter(
                taxWareAuthService.getTaxNoPeriodMap(tenantId, purchaserTaxNos));
    }

    private TaxNoQueriedDTO.ValueTransfer<Boolean> buildDeviceOnlineMap(Long tenantId, List<String> purchaserTaxNos) {
        return new TaxNoQueriedDTO.DeviceOnlineMapSetter(
                taxWareAuthService.getDeviceOnlineMap(tenantId, purchaserTaxNos));
    }


    public TaxNoInfoQueryService(final TaxWareAuthService taxWareAuthService) {
        this.taxWareAuthService = taxWareAuthService;
    }
}
