/*
 * Wraps a tax authentication client for one tenant per call: it fetches tax periods and device
 * online status as maps keyed by tax number, and submits or polls invoice check, Ncp handling-type
 * and jjkc tasks. Before each submit, the request gets a debug value from configuration. That
 * value passes through getRealTaxwareDebug, so tenants listed in the real-tenant setting send an
 * empty debug value. Submit and poll methods catch any exception and return a response with code
 * "0" and a message instead of throwing. getTaxNoPeriodMap does not catch, so client exceptions
 * reach its caller.
 */
package com.calnelor.purchaser.invoice.foundation.infrastructure.adapter;

import com.calnelor.purchaser.invoice.foundation.client.TaxAuthClient;
import com.calnelor.purchaser.invoice.foundation.config.TaxWareConfiguration;
import com.calnelor.purchaser.invoice.foundation.domain.auth.AuthResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.DeviceOnlineRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.DeviceOnlineResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.InvoiceCheckTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeRequestResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeResponseResult;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceHandleTypeTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxRequest;
import com.calnelor.purchaser.invoice.foundation.domain.auth.NcpInvoiceJjkcTaxResponse;
import com.calnelor.purchaser.invoice.foundation.domain.auth.TaxPeriodResponse;
import com.calnelor.purchaser.invoice.foundation.enums.TaxWareDebugEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: tax-auth税件认证服务
 **/
@Service
public class TaxWareAuthService {

    private static final Logger log = LoggerFactory.getLogger(TaxWareAuthService.class);

    /**
     * Remote client that every network call in this class goes through; each call passes the
     * tenant id converted to a string.
     */
    final TaxAuthClient taxAuthClient;

    /**
     * Source of the global debug value, the comma-separated real-tenant id list and the debug
     * online tax-number list; the getters are called again on every request.
     */
    final TaxWareConfiguration taxWareConfiguration;

    /**
     * 获取税期
     */
    public Map<String, String> getTaxNoPeriodMap(Long tenantId, List<String> purchaserTaxNos) {

        log.info("getTaxNoPeriodMap请求入参tenantId:{},purchaserTaxNos:{}",tenantId,purchaserTaxNos);

        long beginTmp = System.currentTimeMillis();

        Map<String,String> resultMap = new HashMap<>();

        // Unlike the other calls, the period lookup resolves debug through getTaxPeriodDebug,
        // which turns DEBUG_2 into DEBUG_1. There is no try/catch here, so a client exception
        // propagates instead of producing an empty map.
        List<TaxPeriodResponse> resultList = taxAuthClient.getTaxPeriodList(String.valueOf(tenantId),
                getTaxPeriodDebug(tenantId),purchaserTaxNos);


        log.info("getTaxNoPeriodMap请求结果tenantId:{},purchaserTaxNos:{},response:{}",tenantId,purchaserTaxNos,resultList);

        // A null or empty list returns the empty map early, so the closing cost log below is not
        // written in that case.
        if(CollectionUtils.isEmpty(resultList)){
            return resultMap;
        }

        // Entries that are not successful are dropped, so a requested tax number with no
        // successful entry is simply absent from the map. If two successful entries share a
        // company tax number, the later one overwrites the earlier.
        resultList.stream().filter(TaxPeriodResponse::isSuccess).forEach(r->{
            resultMap.put(r.getResult().getCompanyTaxNo(),r.getResult().getTaxPeriod());
        });

        log.info("getTaxNoPeriodMap请求结束tenantId:{},purchaserTaxNos:{},cost={}ms",tenantId,purchaserTaxNos,System.currentTimeMillis() - beginTmp);

        return resultMap;
    }


    /**
     * 获取税盘在线状态
     */
    public Map<String, Boolean> getDeviceOnlineMap(Long tenantId, List<String> purchaserTaxNos) {

        long beginTmp = System.currentTimeMillis();

        Map<String,Boolean> resultMap = new HashMap<>();

        // Any exception, including a null purchaserTaxNos list or a failed remote call, is logged.
        // The map built so far is still returned, so callers may receive a partial or empty map
        // rather than an error.
        try {

            List<String> realTaxNos = new ArrayList<>();

            // A tax number is pre-marked true when the resolved debug is DEBUG_1 or DEBUG_2 and
            // the number is in the debug online list; each number is also appended to realTaxNos.
            purchaserTaxNos.stream().forEach(taxNo -> {
                if(this.debugOnlineTaxNos(taxNo, tenantId)){
                    resultMap.put(taxNo,true);
                }
                realTaxNos.add(taxNo);
            });

            // If the input list is empty, no remote call is made and the empty map is returned.
            if(CollectionUtils.isEmpty(realTaxNos)){
                return resultMap;
            }

            DeviceOnlineRequest deviceOnlineRequest = new DeviceOnlineRequest();
            deviceOnlineRequest.setAccounts(purchaserTaxNos);

            log.info("getDeviceOnlineMap请求入参tenantId:{},purchaserTaxNos:{}",tenantId,realTaxNos);

            DeviceOnlineResponse response = taxAuthClient.getDeviceOnlineResult(String.valueOf(tenantId),deviceOnlineRequest);

            log.info("getDeviceOnlineMap请求结果tenantId:{},purchaserTaxNos:{},response:{}",tenantId,realTaxNos,response);


            // The remote map is merged last, so a remote entry for a tax number overrides the
            // debug true set above; when the response is not successful, only the debug entries
            // remain. A null response throws NullPointerException, which the catch logs.
            if(response.isSuccess()){
                resultMap.putAll(response.getResult().toMap());
            }

        }catch (Exception ex){
            log.error("getDeviceOnlineMap获取税盘在线请求失败:{}",ex.getMessage(),ex);
        }

        log.info("getDeviceOnlineMap请求结束tenantId:{},purchaserTaxNos:{},cost={}ms",tenantId,purchaserTaxNos,System.currentTimeMillis() - beginTmp);

        return resultMap;
    }

    /**
     * 发送发票勾选请求
     */
    public AuthResponse<InvoiceCheckRequestResult> sendInvoiceCheckRequest(Long tenantId, InvoiceCheckTaxRequest request) {

        log.info("sendInvoiceCheckRequest请求入参tenantId:{},request:{}",tenantId,request);

        AuthResponse<InvoiceCheckRequestResult> authResponse = new AuthResponse<>();

        try {

            long beginTmp = System.currentTimeMillis();

            // The resolved debug value is written onto the caller's request object, so that object
            // still carries it after this method returns.
            request.setDebug(getRealTaxwareDebug(tenantId, taxWareConfiguration.getTaxwareDebug()));

            authResponse = taxAuthClient.sendInvoiceCheckRequest(String.valueOf(tenantId),request);


            log.info("sendInvoiceCheckRequest请求结果tenantId:{},invoiceNo:{},response:{},cost={}ms",tenantId,request.getInvoiceNo(),authResponse,System.currentTimeMillis()-beginTmp);


        } catch (Exception e) {
            log.error("sendInvoiceCheckRequest请求失败tenantId:{},invoiceNo:{},error:{}",tenantId,request.getInvoiceNo(),e.getMessage(),e);

            // authResponse is still the fresh empty object unless the client returned and the log
            // step then threw. In that case, the client's response object itself gets code "0" and
            // this message.
            authResponse.setCode("0");
            authResponse.setMessage("发送勾选请求失败:"+e.getMessage());
        }

        return authResponse;
    }

    /**
     * 获取发票勾选结果
     */
    public AuthResponse<InvoiceCheckResponseResult> getInvoiceCheckResult(Long tenantId, String taskId) {

        log.info("getInvoiceCheckResult请求入参tenantId:{},taskId:{}",tenantId,taskId);

        AuthResponse<InvoiceCheckResponseResult> authResponse = new AuthResponse<>();

        try {
            long beginTmp = System.currentTimeMillis();

            // Polling sends only the tenant id and taskId; no debug value is resolved here.
            authResponse = taxAuthClient.getInvoiceCheckResult(String.valueOf(tenantId),taskId);

            log.info("getInvoiceCheckResult请求结果tenantId:{},taskId:{},response:{},cost={}ms",tenantId,taskId,authResponse,System.currentTimeMillis()-beginTmp);


        } catch (Exception e) {
            log.error("getInvoiceCheckResult请求失败tenantId:{},taskId:{},error:{}",tenantId,taskId,e.getMessage(),e);
            authResponse.setCode("0");
            authResponse.setMessage("获取勾选结果失败:"+e.getMessage());
        }
        return authResponse;
    }


    /**
     * 发送农产品发票处理类型请求
     */
    public AuthResponse<NcpInvoiceHandleTypeRequestResult> sendNcpHandleTypeRequest(Long tenantId, NcpInvoiceHandleTypeTaxRequest request) {

        log.info("sendNcpHandleTypeRequest请求入参tenantId:{},request:{}",tenantId,request);

        AuthResponse<NcpInvoiceHandleTypeRequestResult> authResponse = new AuthResponse<>();

        try {

            long beginTmp = System.currentTimeMillis();

            // Same debug resolution as sendInvoiceCheckRequest, written onto the caller's request
            // before sending.
            request.setDebug(getRealTaxwareDebug(tenantId, taxWareConfiguration.getTaxwareDebug()));

            authResponse = taxAuthClient.sendNcpHandleTypeRequest(String.valueOf(tenantId),request);


            log.info("sendNcpHandleTypeRequest请求结果tenantId:{},invoiceNo:{},response:{},cost={}ms",tenantId,request.getInvoiceNo(),authResponse,System.currentTimeMillis()-beginTmp);


        } catch (Exception e) {
            log.error("sendNcpHandleTypeRequest请求失败tenantId:{},invoiceNo:{},error:{}",tenantId,request.getInvoiceNo(),e.getMessage(),e);

            authResponse.setCode("0");
            authResponse.setMessage("发送请求失败:"+e.getMessage());
        }

        return authResponse;
    }

    /**
     * 获取农产品发票处理类型结果
     */
    public AuthResponse<NcpInvoiceHandleTypeResponseResult> getNcpHandleTypeResult(Long tenantId, String taskId) {

        log.info("getNcpHandleTypeResult请求入参tenantId:{},taskId:{}",tenantId,taskId);

        AuthResponse<NcpInvoiceHandleTypeResponseResult> authResponse = new AuthResponse<>();

        try {
            long beginTmp = System.currentTimeMillis();

            authResponse = taxAuthClient.getNcpHandleTypeResult(String.valueOf(tenantId),taskId);

            log.info("getNcpHandleTypeResult请求结果tenantId:{},taskId:{},response:{},cost={}ms",tenantId,taskId,authResponse,System.currentTimeMillis()-beginTmp);


        } catch (Exception e) {
            log.error("getNcpHandleTypeResult请求失败tenantId:{},taskId:{},error:{}",tenantId,taskId,e.getMessage(),e);
            authResponse.setCode("0");
            authResponse.setMessage("获取勾选结果失败:"+e.getMessage());
        }
        return authResponse;
    }

    /**
     * Exposes the resolved debug value so callers apply the same real-tenant override as this
     * class does for its own submits.
     */
    public String getTaxwareDebug(Long tenantId){
        return getRealTaxwareDebug(tenantId, taxWareConfiguration.getTaxwareDebug());
    }


    /**
     * Period lookups never send DEBUG_2: it is swapped for DEBUG_1 first, and then the real-tenant
     * override may still blank it. Blank or other values pass through unchanged.
     */
    private String getTaxPeriodDebug(Long tenantId){
        String debug = taxWareConfiguration.getTaxwareDebug();
        if(StringUtils.isNotBlank(debug) && TaxWareDebugEnum.DEBUG_2.getValue().equals(debug)){
            debug = TaxWareDebugEnum.DEBUG_1.getValue();
        }

        return getRealTaxwareDebug(tenantId, debug);
    }

    /**
     * A tax number counts as forced online only when three things hold: the resolved debug is
     * non-blank, it equals DEBUG_1 or DEBUG_2, and the non-blank online list contains that exact
     * number.
     */
    private boolean debugOnlineTaxNos(String taxNo,Long tenantId){
        String debug = getRealTaxwareDebug(tenantId, taxWareConfiguration.getTaxwareDebug());
        if(StringUtils.isBlank(debug)){
            return false;
        }

        if(!Arrays.asList(TaxWareDebugEnum.DEBUG_1.getValue(),TaxWareDebugEnum.DEBUG_2.getValue()).contains(debug)){
            return false;
        }

        String onlineTaxNos = taxWareConfiguration.getDebugOnlineTaxNos();
        if(StringUtils.isBlank(onlineTaxNos)){
            return false;
        }

        log.info("taxware.debug.onlineTaxNo:{}, taxNo:{}" ,onlineTaxNos,taxNo);

        // Entries are compared exactly after splitting on commas, so surrounding spaces prevent a
        // match. For example, "A, B" splits into "A" and " B", matching taxNo "A" but not "B".
        return Arrays.asList(onlineTaxNos.split(",")).contains(taxNo);
    }

    /**
     * Returns "" instead of the given debug value when the tenant appears in the real-tenant
     * setting. Otherwise it returns the given value, as it also does when the setting is blank.
     * With setting "12,34", tenant 34 gets "" and tenant 56 keeps the debug value.
     */
    private String getRealTaxwareDebug(Long tenantId,String debug){
        String realTenantIds = taxWareConfiguration.getRealTenantIds();
        if(StringUtils.isBlank(realTenantIds)){
            return debug;
        }

        log.info("配置了taxware.real.tenantIds:{}--currentTenantId:{}",realTenantIds,tenantId);


        // Each entry is parsed with Long.valueOf, so a non-numeric or space-padded entry throws
        // NumberFormatException, and a null tenantId throws NullPointerException. Inside the send
        // methods these become code "0" responses; through getTaxwareDebug or getTaxPeriodDebug
        // they reach the caller.
        long debugTenantCount = Arrays.asList(realTenantIds.split(",")).stream().filter(r-> tenantId.equals(Long.valueOf(r))).count();
        if(debugTenantCount > 0){
            return "";
        }
        return debug;
    }

    /**
     * 发送农产品加计扣除请求
     * @param tenantId 租户ID
     * @param request 请求参数
     * @return 认证响应
     */
    public AuthResponse<NcpInvoiceHandleTypeRequestResult> sendNcpInvoiceJjkcRequest(Long tenantId, NcpInvoiceJjkcTaxRequest request) {

        log.info("sendNcpInvoiceJjkcRequest请求入参tenantId:{},request:{}",tenantId,request);

        AuthResponse<NcpInvoiceHandleTypeRequestResult> authResponse = new AuthResponse<>();

        try {
            long beginTmp = System.currentTimeMillis();

            // Same debug resolution as the other submits; the result type is shared with
            // sendNcpHandleTypeRequest.
            request.setDebug(getRealTaxwareDebug(tenantId, taxWareConfiguration.getTaxwareDebug()));

            authResponse = taxAuthClient.sendNcpInvoiceJjkcRequest(String.valueOf(tenantId), request);

            log.info("sendNcpInvoiceJjkcRequest请求结果tenantId:{},invoiceNo:{},response:{},cost={}ms",tenantId,request.getInvoiceNo(),authResponse,System.currentTimeMillis()-beginTmp);

        } catch (Exception e) {
            log.error("sendNcpInvoiceJjkcRequest请求失败tenantId:{},invoiceNo:{},error:{}",tenantId,request.getInvoiceNo(),e.getMessage(),e);

            authResponse.setCode("0");
            authResponse.setMessage("发送农产品加计扣除请求失败:"+e.getMessage());
        }

        return authResponse;
    }

    /**
     * 获取农产品加计扣除结果
     * @param tenantId 租户ID
     * @param taskId 任务ID
     * @return 加计扣除响应结果
     */
    public AuthResponse<NcpInvoiceJjkcTaxResponse> getNcpInvoiceJjkcResult(Long tenantId, String taskId) {

        log.info("getNcpInvoiceJjkcResult请求入参tenantId:{},taskId:{}",tenantId,taskId);

        AuthResponse<NcpInvoiceJjkcTaxResponse> authResponse = new AuthResponse<>();

        try {
            long beginTmp = System.currentTimeMillis();

            authResponse = taxAuthClient.getNcpInvoiceJjkcResult(String.valueOf(tenantId), taskId);

            log.info("getNcpInvoiceJjkcResult请求结果tenantId:{},taskId:{},response:{},cost={}ms",tenantId,taskId,authResponse,System.currentTimeMillis()-beginTmp);

        } catch (Exception e) {
            log.error("getNcpInvoiceJjkcResult请求失败tenantId:{},taskId:{},error:{}",tenantId,taskId,e.getMessage(),e);
            authResponse.setCode("0");
            authResponse.setMessage("获取农产品加计扣除勾选结果失败:"+e.getMessage());
        }

        return authResponse;
    }


    /**
     * Spring injects both dependencies through this constructor; the fields are final and never
     * replaced afterwards.
     */
    public TaxWareAuthService(final TaxAuthClient taxAuthClient, final TaxWareConfiguration taxWareConfiguration) {
        this.taxAuthClient = taxAuthClient;
        this.taxWareConfiguration = taxWareConfiguration;
    }
}
