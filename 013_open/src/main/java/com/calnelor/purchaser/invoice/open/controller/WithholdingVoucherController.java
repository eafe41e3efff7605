/*
 * Answers a batch query for withholding tax payment vouchers. The current UserInfoHolder user is
 * mapped to UserInfo by BaseMapper, and WithholdingVoucherService runs the BatchQueryDTO query.
 * The (Boolean, message, list) tuple it returns becomes a Response.
 */
package com.calnelor.purchaser.invoice.open.controller;

import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.annotation.PurchaserInvoiceOpenApi;
import com.calnelor.purchaser.invoice.open.api.WithholdingVoucherOpenApi;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsDataListWithholdingVoucher;
import com.calnelor.purchaser.invoice.open.domain.Response;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.service.WithholdingVoucherService;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.swagger.annotations.Api;
import io.vavr.Tuple3;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;

@Slf4j
@Api(tags = "代扣代缴完税凭证OpenApi")
@PurchaserInvoiceOpenApi
@AllArgsConstructor
public class WithholdingVoucherController implements WithholdingVoucherOpenApi {

    @Autowired
    private WithholdingVoucherService withholdingVoucherService;

    @Autowired
    private BaseMapper baseMapper;

    @Override
    public Response<MsDataListWithholdingVoucher> queryWithholdingVouchers(String tenantCode,
                                                                           @RequestBody BatchQueryDTO request) {

        IAuthorizedUser user = UserInfoHolder.get();

        // The service takes the mapped UserInfo rather than the raw authorized user.
        UserInfo userInfo = baseMapper.toUserInfo(user);

        Tuple3<Boolean, String, MsDataListWithholdingVoucher> result = withholdingVoucherService.queryWithholdingVouchers(request, userInfo);

        // _1 chooses ok or failed, and the message and the voucher list in _3 are passed on both
        // branches.
        return result._1 ? Response.ok(result._2, result._3) : Response.failed(result._2, result._3);
    }

}
