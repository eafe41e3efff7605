/*
 * Submits a tax invoice entry for one invoice business record and keeps a per-attempt entry log in
 * step with it. The method first inserts the log row, then marks the business record as in entry,
 * then calls the tax authority port. Last, it writes the outcome back to the business row (only on
 * failure) and to the log row. Each database call is scoped to the tenant through a ShardingInfo
 * built from the tenant code, and the caller gets a triple of success flag, error messages and the
 * in-memory log entity.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import com.google.api.client.util.Lists;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceEntryLogDao;
import com.calnelor.purchaser.invoice.foundation.domain.CommonResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxInvoiceEntryResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.enums.OriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TaxAuthService;
import com.calnelor.purchaser.invoice.foundation.translator.DataTranslator;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.EntryTabStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceEntryLog;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 入账发送
 */
@Service
@RequiredArgsConstructor
@Slf4j
public class EntrySendService {

    /**
     * Tenant-scoped access to the business rows whose entry status is updated before and after the
     * tax call.
     */
    private final InvoiceBusinessDao invoiceBusinessDao;
    private final TaxAuthService taxAuthService;
    private final InvoiceEntryLogDao invoiceEntryLogDao;
    private final DataTranslator dataTranslator;

    /**
     * Returns (success, errors, entryLog). A failed log insert or business update stops early with
     * false and that exception's message. A non-OK tax response gives false with the response
     * message. Exceptions thrown by taxInvoiceEntry itself are not caught and reach the caller.
     */
    public Tuple3<Boolean, List<String>, InvoiceEntryLog> sendEntryWithLog(
            String tenantCode,
            TaxInvoiceEntryRequest request,
            InvoiceBusiness business,
            OriginEnum originEnum, final UserInfo userInfo) {
        List<String> errors = Lists.newArrayList();
        //插入推送记录
        InvoiceEntryLog entryLog = dataTranslator.convert(request);
        entryLog.setOrigin(originEnum.getValue());
        entryLog.setBusinessId(business.getId());
        entryLog.setEntryUserId(userInfo.getId());
        entryLog.setEntryUserName(userInfo.getUserName());
        // Carries only the id and the fields to change, so the later updateById names just those
        // columns, while entryLog keeps the full record for the caller.
        InvoiceEntryLog updateEntryLog = new InvoiceEntryLog();

        try{
            // The generated id is needed for the closing update; if the insert throws, nothing
            // else is written and the business status is left as it was.
            long logId = invoiceEntryLogDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(),entryLog);
            log.info("InvoiceEntry Submit insertEntryLog[{}] LogId[{}]", request.getInvoiceNo(), logId);
            updateEntryLog.setId(logId);

        }catch (Exception e){
            log.info("InvoiceEntry Submit insertEntryLog Error[{}]", request.getInvoiceNo(),e);
            errors.add(e.getMessage());
            return Tuple.of(false,errors,entryLog);
        }

        //将发票业务表设置为入账中
        InvoiceBusiness updateBusiness = new InvoiceBusiness();
        // updateBusiness is reused in the failure branch, so the id and user name set here go into
        // the second write as well.
        updateBusiness.setId(business.getId());
        updateBusiness.setEntryTabStatus(EntryTabStatus._1.getCode());
        updateBusiness.setEntryUserName(userInfo.getUserName());
        try{
            invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateBusiness);
        }catch (Exception e){
            log.info("InvoiceEntry Submit[{}] updateBusiness first error",request.getInvoiceNo(),e);
            errors.add(e.getMessage());
            return Tuple.of(false,errors,entryLog);
        }

        //调用入账接口
        TaxInvoiceEntryResponse response = taxAuthService.taxInvoiceEntry(userInfo.getTenantId(),request);
        // Success is an exact string match of the response code against CommonResponse.OK; any
        // other code, including null, counts as failure.
        boolean success = CommonResponse.OK.toString().equals(response.getCode());
        // Messages are cut to at most 50 characters; StringUtils.substring returns null for a null
        // message instead of throwing.
        entryLog.setTaxApiMsg(StringUtils.substring(response.getMessage(),0,50));
        entryLog.setTaxApiCode(response.getCode());
        updateEntryLog.setTaxApiCode(response.getCode());
        // The task id is copied only when the response has a result, so a failed call may leave it
        // unset on both log objects.
        Optional.ofNullable(response.getResult()).ifPresent(ret->{
            entryLog.setTaxTaskId(ret.getTaskId());
            updateEntryLog.setTaxTaskId(ret.getTaskId());
        });

        //如果失败,则更新推送记录的信息
        if (!success){
            updateEntryLog.setTaxApiMsg(StringUtils.substring(response.getMessage(),0,50));
            updateBusiness.setEntryRemark(StringUtils.substring(response.getMessage(),0,50));
        //若不成功,则将业务表登记为推送失败
            updateBusiness.setEntryTabStatus(EntryTabStatus._3.getCode());
            // If this second business write throws, the method returns before the log row is
            // updated, so that row keeps its insert-time values.
            try{
                invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(),updateBusiness);
            }catch (Exception e){
                log.info("InvoiceEntry Submit[{}] updateBusiness second error",request.getInvoiceNo(),e);
                errors.add(e.getMessage());
                return Tuple.of(false,errors,entryLog);
            }
            // The tax message is added only after the business row is stored, so on a plain tax
            // failure errors holds exactly this one message.
            errors.add(response.getMessage());
        }
        // On success the log row gets only the code and task id here, while the message is set on
        // the returned entryLog alone.
        if (null!=updateEntryLog.getId()){
            try{
                // Failures of this update are only logged and do not change the returned success
                // flag or errors.
                int rows = invoiceEntryLogDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(),updateEntryLog);
                log.info("InvoiceEntry Submit update[{}] LogId[{}] rows[{}]",
                        request.getInvoiceNo(),updateEntryLog.getId(),rows);
            }catch (Exception e){
                log.info("InvoiceEntry Submit update Error[{}]", request.getInvoiceNo(),e);

            }
        }

        return Tuple.of(success, errors ,entryLog);
    }

}
