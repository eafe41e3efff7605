/*
 * Creates or updates the invoice's authorisation ("勾选") record during invoice sync and chooses the
 * log remark the caller later reads from the DTO. The write map is built in layers: first the
 * incoming auth DTO, then the extra auth fields, then the main-table entity fields, and on the
 * same key the later layer wins. The method looks up active auth records linked to the main
 * invoice. If none exists it inserts one; otherwise it applies origin-specific state transitions
 * to the first record found. Updates then go through a change-detecting DAO call that receives the
 * stored record's values and the configured ignore list.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStyle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.IsTaxCancelAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpHandleType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NcpJjkcSubmitStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.EmptyValue;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InvoiceAuthSaveService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceAuthSaveService.class);

    private final InvoiceAuthDao invoiceAuthDao;

    /**
     * The SpEL turns a comma-separated property into a list and yields null when the property is
     * absent or empty. For example, "a,b" gives ["a","b"], while an unset property gives null.
     */
    @Value("#{'${invoiceAuth.ignoreFields:}'.empty ? null : '${invoiceAuth.ignoreFields:}'.split(',')}")
    private List<String> ignoreFields;


    /**
     * 保存发票勾选数据
     *
     * @param invoiceSyncHandleDTO
     * @param entityMap
     * @param invoiceMainId
     * @return 元组3  参数1：entityMeta参数2：是否是新增3：勾选表id
     */
    public Tuple3<String, Boolean, Long> saveAuthInvoice(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> entityMap, Long invoiceMainId) {
        // The returned tuple always carries the literal "entityMetaAuth". Its flag is TRUE only on
        // insert, and its id is the new or existing auth record's id.
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        InvoiceAuthDto invoiceAuthDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthDto();
        //勾选回写map
        Map<String, Object> updateMap = invoiceAuthDto.toOQSMap();

        //附加勾选字段map
        if (MapUtils.isNotEmpty(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthMap())) {
            // The extra auth fields are added after the DTO fields, so they override any DTO field
            // with the same key.
            updateMap.putAll(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthMap());
        }
        //主表字段map
        updateMap.putAll(entityMap);

        // Only records with data status _1 for this tenant and main invoice id count as existing.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceAuth.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
                .field(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, new Object[]{invoiceMainId})
                .field(EntityMeta.InvoiceAuth.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                .build();
        List<InvoiceAuth> authList = invoiceAuthDao.findByCondition(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), conditionQueryRequest);
        // The remark stays empty unless a branch below sets it, and it is written to the DTO on
        // both the insert and update paths.
        Long authId = null;
        String logRemark = "";
        // The check time is used when present, otherwise the current time. Either way it is
        // formatted as "yyyy-MM-dd HH:mm:ss" and appears only in remarks.
        String authTime = DateUtil.getDateStrByFormat(Optional.ofNullable(invoiceAuthDto.getCheckTime()).orElse(LocalDateTime.now()), "yyyy-MM-dd HH:mm:ss");

        if (CollectionUtils.isEmpty(authList)) {
            // A new record has to carry the main invoice id as its relation key, or the lookup
            // above would not find it on the next sync.
            updateMap.put(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            // A record created directly in status _4 or _8 is marked with auth style _12, and the
            // remark records the tax-side time.
            if (AuthStatus._4.code().equals(invoiceAuthDto.getAuthStatus())
                    || AuthStatus._8.code().equals(invoiceAuthDto.getAuthStatus())) {
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), AuthStyle._12.code());
                if(AuthStatus._4.code().equals(invoiceAuthDto.getAuthStatus())){
                    logRemark = String.format("国税底账同步更新：国税已认证，已勾选时间：%s", authTime);
                }else{
                    logRemark = String.format("国税底账同步更新：国税已认证，已确认抵扣时间：%s", authTime);
                }
            }
            authId = invoiceAuthDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            invoiceSyncHandleDTO.setAuthLogRemark(logRemark);
            return Tuple.of("entityMetaAuth", Boolean.TRUE, authId);
        }

        // If several active records match, only the first one returned is updated, and the later
        // comparisons all use its stored state.
        authId = authList.get(0).getId();

        // Tax-ledger sync applies status transitions by comparing the incoming status with the
        // stored one.
        if (InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode().equals(invoiceSyncHandleDTO.getDataOriginEnum().getCode())) {
            // 勾选状态变更，已认证
            if ((AuthStatus._4.code().equals(invoiceAuthDto.getAuthStatus())
                    || AuthStatus._8.code().equals(invoiceAuthDto.getAuthStatus()))
                    && AuthStatus._2.code().equals(authList.get(0).getAuthStatus())) {
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), AuthStyle._12.code());
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_CANCEL_TIME.code(), EmptyValue.emptyValue);
                if(AuthStatus._4.code().equals(invoiceAuthDto.getAuthStatus())){
                    logRemark = String.format("国税底账同步更新：国税已认证，已勾选时间：%s", authTime);
                }else{
                    logRemark = String.format("国税底账同步更新：国税已认证，已确认抵扣时间：%s", authTime);
                }
            }
            // 勾选状态变更，未认证
            if (AuthStatus._2.code().equals(invoiceAuthDto.getAuthStatus())) {
                // When the stored status is _5, the incoming _2 is overwritten back to _5, so that
                // state survives; only the auth tax period is cleared.
                if (AuthStatus._5.code().equals(authList.get(0).getAuthStatus())) {
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._5.code());
                    // 清空勾选期
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), EmptyValue.emptyValue);
                } else {
                        // For any other stored status, falling back to _2 resets the style to _0
                        // and clears the period, remark, check time, request time and cancel time.
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), AuthStyle._0.code());
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), EmptyValue.emptyValue);
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), EmptyValue.emptyValue);
                        updateMap.put(EntityMeta.InvoiceAuth.CHECK_TIME.code(), EmptyValue.emptyValue);
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_REQUEST_TIME.code(), EmptyValue.emptyValue);
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_CANCEL_TIME.code(), EmptyValue.emptyValue);
                }

                // 发票勾选认证状态变更，发票被动取消勾选
                if (Arrays.asList(AuthStatus._4.code(), AuthStatus._8.code(), AuthStatus._6.code()).contains(authList.get(0).getAuthStatus())) {
                    // A single timestamp is taken so the cancel time and the tax-cancel time are
                    // identical.
                    LocalDateTime currentTime = LocalDateTime.now();
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), AuthStyle._22.code());
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_CANCEL_TIME.code(), currentTime);
                    updateMap.put(EntityMeta.InvoiceAuth.IS_TAX_CANCEL_AUTH.code(), IsTaxCancelAuth._1.code());
                    updateMap.put(EntityMeta.InvoiceAuth.TAX_CANCEL_AUTH_TIME.code(), currentTime);
                    logRemark = "国税底账同步更新：发票勾选认证状态更新，发票被动取消勾选";
                }
            }
            // 已取消或勾选，清空业务日期
            if (AuthStatus._2.code().equals(invoiceAuthDto.getAuthStatus())
                    || AuthStatus._4.code().equals(invoiceAuthDto.getAuthStatus())) {
                // Incoming _2 or _4 empties the business date; _8 keeps it.
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_BUSSI_DATE.code(), EmptyValue.emptyValue);
            }

            // The stored record's map is passed so the DAO can compare values, along with the
            // configured ignore list.
            invoiceAuthDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(), updateMap, authId,ignoreFields,authList.get(0).toOQSMap());
        }

        // These origin checks are separate ifs, so a data origin that matches none of them writes
        // nothing, yet the method still returns the existing id with FALSE.
        if (InvoiceDataOriginEnum.NCP_SYNC.getCode().equals(invoiceSyncHandleDTO.getDataOriginEnum().getCode())) {
            if (NcpHandleStatus._0.code().equals(invoiceAuthDto.getNcpHandleStatus())){
                // When NCP handling status is _0, the handle type falls back to _0 if it is blank,
                // and the part amount, time, remark and user name are reset.
                updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TYPE.code(), StringUtils.isNotBlank(invoiceAuthDto.getNcpHandleType())?invoiceAuthDto.getNcpHandleType(): NcpHandleType._0.code());
                updateMap.put(EntityMeta.InvoiceAuth.NCP_PART_AMOUNT.code(), EmptyValue.emptyValue);
                updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_TIME.code(), EmptyValue.emptyValue);
                updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_REMARK.code(), "");
                updateMap.put(EntityMeta.InvoiceAuth.NCP_HANDLE_USER_NAME.code(), "");
            }
            invoiceAuthDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(), updateMap, authId,ignoreFields,authList.get(0).toOQSMap());
        }
        if (InvoiceDataOriginEnum.NCP_JJKC_SYNC.getCode().equals(invoiceSyncHandleDTO.getDataOriginEnum().getCode())) {
            // When the JJKC status is _0, the submit state is reset to _0, the remark and time are
            // cleared, and the accumulated tax amount is set to zero.
            if (NcpJjkcStatus._0.code().equals(invoiceAuthDto.getNcpJjkcStatus())){
                updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_STATUS.code(), NcpJjkcSubmitStatus._0.getCode());
                updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_REMARK.code(), "");
                updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_SUBMIT_TIME.code(), EmptyValue.emptyValue);
                updateMap.put(EntityMeta.InvoiceAuth.NCP_JJKC_ACCUM_TAX_AMOUNT.code(), BigDecimal.ZERO);
            }
            invoiceAuthDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(), updateMap, authId,ignoreFields,authList.get(0).toOQSMap());
        }

        // The remark set in the tax-ledger branch, or an empty string, reaches the caller only
        // through this DTO field.
        invoiceSyncHandleDTO.setAuthLogRemark(logRemark);
        return Tuple.of("entityMetaAuth", Boolean.FALSE, authId);
    }

    public InvoiceAuthSaveService(InvoiceAuthDao invoiceAuthDao) {
        this.invoiceAuthDao = invoiceAuthDao;
    }
}
