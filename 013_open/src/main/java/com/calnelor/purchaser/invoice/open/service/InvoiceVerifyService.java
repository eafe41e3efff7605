/*
 * Wraps PurchaserInvoiceClient for invoice verification. Each call converts an open-API request
 * with InvoiceVerifyConvertor, attaches the caller's UserInfo, sends it to the platform and
 * reports the outcome. The two task methods take an IAuthorizedUser, reject a null one before any
 * conversion, and turn it into UserInfo through BaseMapper; the other methods take a ready
 * UserInfo or request instead. Outcomes come back as a Tuple3 of success flag, message and
 * payload, where success means the response code equals PlatformResponse.OK.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.general.core.switchs.SwitchService;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserInvoiceClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOpenQueryRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOfdOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResult;
import com.calnelor.purchaser.invoice.open.domain.OfdVerifyQequestResultDTO;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InvoiceVerifyService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceVerifyService.class);

    final PurchaserInvoiceClient purchaserInvoiceClient;

    final InvoiceVerifyConvertor invoiceVerifyConvertor;

    final BaseMapper baseMapper;

    final SwitchService switchService;

    /**
     * 新票池验真
     */
    public Tuple3<Boolean, String, String> invoiceVerifyTask(InvoiceVerifyOpenRequest request, IAuthorizedUser user) {
        // A null user is rejected before BaseMapper sees it, with a fixed message and no task id.
        if (user == null) {
            return Tuple.of(false, "用户信息为null", null);
        }
        final UserInfo userInfo = baseMapper.toUserInfo(user);
        // retNumber is always false on this path; verifyAuto copies it into the interface request
        // unchanged.
        final PlatformResponse verifyAutoResponse = verifyAuto(request, userInfo, false);

        // The flag is true only when the response code equals PlatformResponse.OK; the message and
        // task id are taken from the response whatever the code is.
        return Tuple.of(PlatformResponse.OK.equals(verifyAutoResponse.getCode()), verifyAutoResponse.getMessage(), verifyAutoResponse.getTaskId());
    }

    /**
     * Builds the interface request, sets the user and the retNumber flag, logs it as JSON, calls
     * automatic verification and returns the raw response without checking its code, so success
     * handling is left to callers such as invoiceVerifyTask.
     */
    public PlatformResponse verifyAuto(InvoiceVerifyOpenRequest request, UserInfo userInfo, boolean retNumber) {
        final InvoiceVerifyInterfaceRequest verifyRequest = invoiceVerifyConvertor.toVerifyRequest(request);
        verifyRequest.setUserInfo(userInfo);
        verifyRequest.setRetNumber(retNumber);

        log.info("新票池验真跟踪 {}", JsonUtil.toJsonString(verifyRequest));
        final PlatformResponse<String> response = purchaserInvoiceClient.invoiceVerifyByAuto(verifyRequest);
        // The response log is keyed by invoice number so it can be matched with the request logged
        // just above.
        log.info("新票池验真跟踪 {} 返回 {}", verifyRequest.getInvoiceNo(), JsonUtil.toJsonString(response));

        return response;
    }

    /**
     * Hands the OFD request straight to the client with no user conversion, logging or code check;
     * whatever user info the request carries is sent as is.
     */
    public PlatformResponse<OfdVerifyQequestResult> ofdVerifyAuto(InvoiceVerifyOfdInterfaceRequest invoiceVerifyOfdInterfaceRequest){
        return purchaserInvoiceClient.invoiceVerifyOfd(invoiceVerifyOfdInterfaceRequest);
    }

    public Tuple3<Boolean, String, OfdVerifyQequestResultDTO> invoiceVerifyOfdTask(InvoiceVerifyOfdOpenRequest openRequest, IAuthorizedUser user){
        if (user == null) {
            return Tuple.of(false, "用户信息为null", null);
        }
        //用户转换
        final UserInfo userInfo = baseMapper.toUserInfo(user);

        //转换
        InvoiceVerifyOfdInterfaceRequest verifyOfdInterfaceRequest = invoiceVerifyConvertor.toVerifyRequest(openRequest);
        verifyOfdInterfaceRequest.setUserInfo(userInfo);

        //调用验真服务
        PlatformResponse<OfdVerifyQequestResult> response = purchaserInvoiceClient.invoiceVerifyOfd(verifyOfdInterfaceRequest);
        // Only the invoice number, invoice code and task id are copied into the DTO, and the same
        // DTO is returned on success and on failure.
        OfdVerifyQequestResult ofdVerifyQequestResult = response.getResult();
        OfdVerifyQequestResultDTO ofdVerifyQequestResultDTO = new OfdVerifyQequestResultDTO();
        ofdVerifyQequestResultDTO.setInvoiceNo(ofdVerifyQequestResult.getInvoiceNo());
        ofdVerifyQequestResultDTO.setInvoiceCode(ofdVerifyQequestResult.getInvoiceCode());
        ofdVerifyQequestResultDTO.setTaskId(ofdVerifyQequestResult.getTaskId());
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(true, response.getMessage(), ofdVerifyQequestResultDTO);
        }
        return Tuple.of(false, response.getMessage(), ofdVerifyQequestResultDTO);
    }

    /**
     * Maps the query, attaches the given UserInfo and returns the MsInvoiceDetail; unlike the task
     * methods it does no null check on the user and returns the response result on failure too.
     */
    public Tuple3<Boolean, String, MsInvoiceDetail> getInvoiceVerifyItems(PhoenixInvoiceVerifyQueryRequest request, UserInfo userInfo) {
        final InvoiceVerifyOpenQueryRequest verifyRequest = invoiceVerifyConvertor.mapQueryVerify(request);
        verifyRequest.setUserInfo(userInfo);
        final PlatformResponse<MsInvoiceDetail> response = purchaserInvoiceClient.getInvoiceVerifyItems(verifyRequest);
        if (PlatformResponse.OK.equals(response.getCode())) {
            return Tuple.of(true, response.getMessage(), response.getResult());
        }
        return Tuple.of(false, response.getMessage(), response.getResult());
    }

    public InvoiceVerifyService(PurchaserInvoiceClient purchaserInvoiceClient, InvoiceVerifyConvertor invoiceVerifyConvertor,
                                BaseMapper baseMapper, SwitchService switchService) {
        this.purchaserInvoiceClient = purchaserInvoiceClient;
        this.invoiceVerifyConvertor = invoiceVerifyConvertor;
        this.baseMapper = baseMapper;
        this.switchService = switchService;
    }
}
