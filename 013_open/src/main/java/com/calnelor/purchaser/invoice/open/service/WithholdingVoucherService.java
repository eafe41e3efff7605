/*
 * Runs a batch query for withholding vouchers on behalf of a user. It checks the user, caps the
 * page size and leaves the remaining parameter checks to ConditionUtil. It then maps the
 * BatchQueryDTO to MsBatchQueryDTO and calls PurchaserWithholdingVoucherClient. Results come back
 * as a Tuple3 of success flag, message and a voucher page, with a null page on any failure.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.purchaser.invoice.open.adapter.client.PurchaserWithholdingVoucherClient;
import com.calnelor.purchaser.invoice.open.adapter.mapping.WithholdingVoucherMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.PlatformResponse;
import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.MsDataListWithholdingVoucher;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.util.ConditionUtil;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WithholdingVoucherService {

    private static final Logger log = LoggerFactory.getLogger(WithholdingVoucherService.class);

    /**
     * Inclusive upper bound on the requested page size: 1000 is accepted, 1001 is rejected.
     */
    private static final Integer MAX_PAGE_SIZE = 1000;

    private final PurchaserWithholdingVoucherClient purchaserWithholdingVoucherClient;

    private final WithholdingVoucherMapper withholdingVoucherMapper;

    private final ConditionUtil conditionUtil;

    /**
     * 根据条件组合批量查询
     */
    public Tuple3<Boolean, String, MsDataListWithholdingVoucher> queryWithholdingVouchers(BatchQueryDTO request, UserInfo userInfo) {

        if (Objects.isNull(userInfo)) {
            return Tuple.of(false, "用户信息为null", null);
        }

        //分页限制
        if (MAX_PAGE_SIZE < request.getPage().getPageSize()) {
            // The message is formatted with the cap, so a request for 1500 rows is told the limit
            // is 1000.
            return Tuple.of(false, String.format("分页大小不能超过%s", MAX_PAGE_SIZE), null);
        }

        //参数校验
        final String message = conditionUtil.validateWithholdingVoucherBatchQueryParams(request);
        // ConditionUtil signals a valid request by returning a blank or null message; any other
        // text is passed back as the failure message.
        if (StringUtils.isNotBlank(message)) {
            return Tuple.of(false, message, null);
        }

        final MsBatchQueryDTO msBatchQueryDTO = withholdingVoucherMapper.toMsBatchQueryDTO(request);
        msBatchQueryDTO.setUserInfo(userInfo);
        final PlatformResponse<MsDataListWithholdingVoucher> response = purchaserWithholdingVoucherClient.queryWithholdingVouchers(msBatchQueryDTO);
        // On success a new page object is built that copies only the data list, total, page number
        // and page size from the response result.
        if (PlatformResponse.OK.equals(response.getCode())) {
            final MsDataListWithholdingVoucher dataList = response.getResult();

            final List<MsDataListWithholdingVoucher.WithholdingVoucher> data = dataList.getData();
            final MsDataListWithholdingVoucher result = MsDataListWithholdingVoucher.builder()
                    .data(data)
                    .total(dataList.getTotal())
                    .pageNo(dataList.getPageNo())
                    .pageSize(dataList.getPageSize())
                    .build();

            return Tuple.of(true, response.getMessage(), result);
        }

        // A failed call keeps the platform message but drops the result.
        return Tuple.of(false, response.getMessage(), null);
    }

    public WithholdingVoucherService(PurchaserWithholdingVoucherClient purchaserWithholdingVoucherClient, WithholdingVoucherMapper withholdingVoucherMapper, ConditionUtil conditionUtil) {
        this.purchaserWithholdingVoucherClient = purchaserWithholdingVoucherClient;
        this.withholdingVoucherMapper = withholdingVoucherMapper;
        this.conditionUtil = conditionUtil;
    }
}
