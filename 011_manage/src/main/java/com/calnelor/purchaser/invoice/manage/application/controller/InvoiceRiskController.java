/*
 * Serves the risk-control endpoints of InvoiceRiskApi. Each method first converts the request's
 * user from UserInfoHolder into a UserInfo through UserMapper. It then hands that user, or its
 * tenant id and code, to InvoiceRiskService together with the request or invoice view id. Most
 * service calls return a Tuple3, whose Boolean selects CommonResponse.ok or fail while the message
 * and payload pass through. transferException instead receives a Tuple2 holding an integer code
 * and a message, and builds its response with CommonResponse.from. Both collaborators are set by
 * the constructor and shared across all calls.
 */
package com.calnelor.purchaser.invoice.manage.application.controller;

import com.calnelor.purchaser.invoice.foundation.annotation.PurchaserInvoiceApiV1;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateRequestBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOperateResultBase;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceRiskDetailResult;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.translator.UserMapper;
import com.calnelor.purchaser.invoice.manage.api.InvoiceRiskApi;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskAddRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskChangeDetailVo;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceRiskFollowUpRequest;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceTransferRiskRequest;
import com.calnelor.purchaser.invoice.manage.application.service.InvoiceRiskService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;

import io.swagger.annotations.Api;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Api(tags = "风控发票操作")
@PurchaserInvoiceApiV1
public class InvoiceRiskController implements InvoiceRiskApi {

    private final static Logger log = LoggerFactory.getLogger(InvoiceRiskController.class);

    /**
     * 用户信息转换
     */
    @Autowired
    UserMapper userMapper;

    @Autowired
    InvoiceRiskService invoiceRiskService;

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRiskFollowUp(final InvoiceRiskFollowUpRequest request) {

        // The operator is captured from the security context here and then passed explicitly to
        // the service together with the request.
        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());

        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceRiskService.invoiceRiskFollowUp(request, userInfo);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRiskAdd(final InvoiceRiskAddRequest request) {

        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());

        // This follows the same pattern as the follow-up endpoint: the add request and the mapped
        // operator go to the service together.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceRiskService.invoiceRiskAdd(request, userInfo);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    /**
     * 风控移除管控标记
     */
    @Override
    public CommonResponse<InvoiceOperateResultBase<Long, Long>> invoiceRemoveControl(final InvoiceOperateRequestBase request) {

        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());

        // This endpoint accepts the generic InvoiceOperateRequestBase, so unlike the follow-up and
        // add endpoints it takes no risk-specific request type.
        Tuple3<Boolean, String, InvoiceOperateResultBase<Long, Long>> tuple3 = invoiceRiskService.invoiceRemoveControl(request, userInfo);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    /**
     * 风控详情
     */
    @Override
    public CommonResponse<List<InvoiceRiskDetailResult>> invoiceRiskDetail(final Long invoiceViewId){

        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());

        // Only the tenant id and tenant code are taken from the mapped user. The view id selects
        // the invoice, and the service returns a list of detail entries.
        Tuple3<Boolean, String, List<InvoiceRiskDetailResult>> tuple3 = invoiceRiskService.invoiceRiskDetail(userInfo.getTenantId(), userInfo.getTenantCode(), invoiceViewId);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    /**
     * 风控结果变动详情
     */
    @Override
    public CommonResponse<InvoiceRiskChangeDetailVo> invoiceRiskChangeDetail(final Long invoiceViewId) {

        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());

        // It passes the same tenant id and code pair as invoiceRiskDetail, but gets back a single
        // change-detail object rather than a list.
        Tuple3<Boolean, String, InvoiceRiskChangeDetailVo> tuple3 = invoiceRiskService.invoiceRiskChangeDetail(userInfo.getTenantId(), userInfo.getTenantCode(), invoiceViewId);

        return tuple3._1 ?
                CommonResponse.ok(tuple3._2, tuple3._3)
                : CommonResponse.fail(tuple3._2, tuple3._3);
    }

    @Override
    public CommonResponse transferException(final InvoiceTransferRiskRequest request) {

        UserInfo userInfo = userMapper.toUserInfo(UserInfoHolder.get());
        // Unlike the other endpoints, the service reports an integer status code instead of a
        // Boolean, and returns no payload.
        Tuple2<Integer, String> tuple2 = invoiceRiskService.transferException(request, userInfo);
        // CommonResponse.from receives the code and message as given with a null payload, so the
        // response carries only the status and message.
        return CommonResponse.from(tuple2._1, tuple2._2, null);
    }

    public InvoiceRiskController(final UserMapper userMapper, final InvoiceRiskService invoiceRiskService) {
        this.userMapper = userMapper;
        this.invoiceRiskService = invoiceRiskService;
    }
}
