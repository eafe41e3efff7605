/*
 * Handles red-letter confirmation work for a purchaser: querying a confirmation form, claiming it
 * or cancelling a claim, applying for one from a pre-application number, and voiding a
 * pre-application. Each method first checks the UserInfo and its required fields locally. When a
 * check fails it returns false with a message and a null payload, without any remote call.
 * Otherwise it builds an Ms* request, attaches the user, and calls PurchaserOrderClient with the
 * user's tenant code as the first argument. A call counts as successful when the response code
 * equals ErrorCode.SUCCESS's code. Every outcome is a Tuple3 of flag, message and payload.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserOrderClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BizOrderMapper;
import com.calnelor.purchaser.invoice.open.domain.ApplyRedLetterRequest;
import com.calnelor.purchaser.invoice.open.domain.ClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.MsApplyRedLetterRequest;
import com.calnelor.purchaser.invoice.open.domain.MsCancelClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsClaimRequest;
import com.calnelor.purchaser.invoice.open.domain.MsRedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.MsVoidPreApplyRedRequest;
import com.calnelor.purchaser.invoice.open.domain.RedLetterDTO;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.domain.VoidPreApplyRedRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RedLetterService {

    private static final Logger log = LoggerFactory.getLogger(RedLetterService.class);

    private final PurchaserOrderClient orderClient;

    private final BizOrderMapper bizOrderMapper;

    /**
     * 查询红字确认单信息
     */
    public Tuple3<Boolean, String, RedLetterDTO> queryRedLetter(UserInfo user, String redLetterNumber) {
        // Only the user is validated here; redLetterNumber goes to the client as given, even when
        // blank.
        if (user == null) {
            return Tuple.of(false, "用户信息为null", null);
        }

        final Response<MsRedLetterDTO> response = orderClient.queryRedLetter(user.getTenantCode(), redLetterNumber);
        // On success the MsRedLetterDTO is mapped to the open-API RedLetterDTO; on failure the
        // payload is null rather than the response result, unlike the other methods of this class.
        if (ErrorCode.SUCCESS.getCode().equals(response.getCode())){
            final MsRedLetterDTO result = response.getResult();
            final RedLetterDTO redLetterDTO = bizOrderMapper.toRedLetterDTO(result);
            return Tuple.of(true, response.getMessage(), redLetterDTO);
        }
        return Tuple.of(false, response.getMessage(), null);
    }

    /**
     * claim认领
     * cancelClaim取消认领
     */
    public Tuple3<Boolean, String, String> claim(UserInfo user, ClaimRequest request) {

        // Checks run in a fixed order and the first failure decides the message: user, operation
        // type, red-letter number, then group and email for claim only. isBlank treats null, empty
        // and whitespace-only strings alike.
        if (user == null) {
            return Tuple.of(false, "用户信息为null", null);
        }

        if (StringUtils.isBlank(request.getOperateType())) {
            return Tuple.of(false, "操作类型不能为空", null);
        }
        if (StringUtils.isBlank(request.getRedLetterNumber())) {
            return Tuple.of(false, "红字确认单编号不能为空", null);
        }
        // The operation type is matched exactly and case-sensitively, so for example "Claim"
        // passes the blank check but matches neither branch and ends at the final error.
        if ("claim".equals(request.getOperateType())) {
            if (StringUtils.isBlank(request.getGroup())) {
                return Tuple.of(false, "组别不能为空", null);
            }
            if (StringUtils.isBlank(request.getEmail())) {
                return Tuple.of(false, "邮箱不能为空", null);
            }
            // The claim request is produced by the mapper from the whole ClaimRequest; only the
            // user is set on it afterwards.
            final MsClaimRequest msClaimRequest = bizOrderMapper.toMsClaimRequest(request);
            msClaimRequest.setUserInfo(user);
            final Response<String> response = orderClient.claim(user.getTenantCode(), msClaimRequest);
            if (ErrorCode.SUCCESS.getCode().equals(response.getCode())){
                return Tuple.of(true, response.getMessage(), response.getResult());
            }
            return Tuple.of(false, response.getMessage(), response.getResult());
        } else if ("cancelClaim".equals(request.getOperateType())) {
            // Cancelling needs only the red-letter number, so the request is built by hand from it
            // and the user, and group and email are not required.
            final MsCancelClaimRequest msClaimRequest = new MsCancelClaimRequest();
            msClaimRequest.setUserInfo(user);
            msClaimRequest.setRedLetterNumber(request.getRedLetterNumber());
            final Response<String> response = orderClient.cancelClaim(user.getTenantCode(), msClaimRequest);
            if (ErrorCode.SUCCESS.getCode().equals(response.getCode())){
                return Tuple.of(true, response.getMessage(), response.getResult());
            }
            return Tuple.of(false, response.getMessage(), response.getResult());
        }
        // Reached when the operation type is non-blank but is neither of the two accepted values.
        return Tuple.of(false, "操作类型只能为claim或cancelClaim", null);
    }

    /**
     * 根据预申请单编号申请红字确认单
     */
    public Tuple3<Boolean, String, String> applyRedLetter(UserInfo userInfo, ApplyRedLetterRequest request) {

        if (userInfo == null) {
            return Tuple.of(false, "用户信息为null", null);
        }
        // The pre-application number is the only field read from the request; it and the user are
        // copied into a fresh MsApplyRedLetterRequest.
        if (StringUtils.isBlank(request.getPreApplyRedNo())) {
            return Tuple.of(false, "预申请单编号不能为空", null);
        }

        final MsApplyRedLetterRequest msApplyRedLetterRequest = new MsApplyRedLetterRequest();
        msApplyRedLetterRequest.setPreApplyRedNo(request.getPreApplyRedNo());
        msApplyRedLetterRequest.setUserInfo(userInfo);
        final Response<String> response = orderClient.applyRedLetter(userInfo.getTenantCode(), msApplyRedLetterRequest);
        if (ErrorCode.SUCCESS.getCode().equals(response.getCode())){
            return Tuple.of(true, response.getMessage(), response.getResult());
        }
        return Tuple.of(false, response.getMessage(), response.getResult());
    }

    /**
     * 作废预申请单
     */
    public Tuple3<Boolean, String, String> voidPreApplyRed(UserInfo userInfo, VoidPreApplyRedRequest request) {
        // Same validation and request shape as applyRedLetter but sent to the void endpoint;
        // Objects.isNull behaves like the == null checks elsewhere.
        if (Objects.isNull(userInfo)) {
            return Tuple.of(false, "用户信息为null", null);
        }

        if (StringUtils.isBlank(request.getPreApplyRedNo())) {
            return Tuple.of(false, "预申请单编号不能为空", null);
        }

        final MsVoidPreApplyRedRequest msVoidPreApplyRedRequest = new MsVoidPreApplyRedRequest();
        msVoidPreApplyRedRequest.setPreApplyRedNo(request.getPreApplyRedNo());
        msVoidPreApplyRedRequest.setUserInfo(userInfo);
        final Response<String> response = orderClient.voidPreApplyRed(userInfo.getTenantCode(), msVoidPreApplyRedRequest);
        if (ErrorCode.SUCCESS.getCode().equals(response.getCode())) {
            return Tuple.of(true, response.getMessage(), response.getResult());
        }
        return Tuple.of(false, response.getMessage(), response.getResult());
    }

    /**
     * Constructor injection of the order client and mapper by Spring.
     */
    public RedLetterService(PurchaserOrderClient orderClient, BizOrderMapper bizOrderMapper) {
        this.orderClient = orderClient;
        this.bizOrderMapper = bizOrderMapper;
    }
}
