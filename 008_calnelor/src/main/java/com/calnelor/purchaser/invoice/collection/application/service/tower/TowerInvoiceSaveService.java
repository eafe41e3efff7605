/*
 * Persists an invoice synchronised from the tower source across several sharded entities and later
 * applies follow-up category and authentication updates to them. The usual write path starts with
 * saveInvoiceMain, whose returned id is passed to saveBusinessInvoice, saveAuthInvoice,
 * saveVerifyInvoice and saveInvoiceView as the relation key. Each of these looks up an existing
 * active row and inserts or updates it, so repeating a sync updates rows instead of duplicating
 * them. The two update methods locate the invoice through its view row and write to the business,
 * auth and main rows that the view links to. Every DAO call is routed by a ShardingInfo built from
 * the tenant code.
 */
package com.calnelor.purchaser.invoice.collection.application.service.tower;

import com.google.common.collect.Sets;
import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceAuthDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceBusinessDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceMainDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceViewDao;
import com.calnelor.purchaser.invoice.foundation.enums.tower.AuthSyncStatusEnum;
import com.calnelor.purchaser.invoice.foundation.enums.tower.CheckStatusEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStyle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoAuthReason;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceAuth;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerify;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;

import io.vavr.Tuple;
import io.vavr.Tuple3;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from the injected repository and DAOs, so one Spring singleton can serve
 * concurrent sync calls.
 */
@Service
public class TowerInvoiceSaveService {

    /**
     * Used only by the two update methods, to record that no view row matched the given invoice
     * code and number.
     */
    private static final Logger log = LoggerFactory.getLogger(TowerInvoiceSaveService.class);

    /**
     * Supplies the lookups by tenant plus invoice code and number, and by main id, that decide
     * whether a row is inserted or updated.
     */
    private final InvoiceCommonRepository invoiceCommonRepository;

    private final InvoiceMainDao invoiceMainDao;

    private final InvoiceViewDao invoiceViewDao;

    private final InvoiceBusinessDao invoiceBusinessDao;

    private final InvoiceAuthDao invoiceAuthDao;

    private final InvoiceVerifyDao invoiceVerifyDao;

    /**
     * Upserts the main invoice row, identified by tenant, tenant code, invoice code and invoice
     * number, and returns its id for the dependent saves. The DTO's map is built first and
     * entityMap is merged over it, so on a key clash the entityMap value wins. The tax rate is
     * computed before toOQSMap is called so that the derived rate lands in the map. On the update
     * path every key in the map overwrites the stored value.
     */
    public Long saveInvoiceMain(final InvoiceSyncHandleDTO invoiceSyncHandleDTO,
                                final Map<String, Object> entityMap) {
        InvoiceMainDto invoiceMainDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto();
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        InvoiceMain sourceInvoiceMain = invoiceCommonRepository.getInvoiceMainByCodeAnNo(tenantId, invoiceSyncHandleDTO.getTenantCode(), invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo());
        // Must run before toOQSMap, because the rate is read from the DTO when the map is built.
        String taxRate = dealInvoiceTaxRate(invoiceMainDto, invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceItemDtos());
        invoiceMainDto.setTaxRate(taxRate);
        Map<String, Object> updateMap = invoiceMainDto.toOQSMap();
        updateMap.putAll(entityMap);
        // The existing origin comes from entityMap, not from the stored row, so a caller that
        // leaves it out starts from only the flags that buildInvoiceOrig detects.
        String invoiceOrig = buildInvoiceOrig(invoiceSyncHandleDTO, MapUtils.getString(entityMap, EntityMeta.InvoiceMain.INVOICE_ORIG.code()));
        // When no origin can be derived, InvoiceOrig._9 is stored so the column is never left
        // blank. For example, a null entityMap origin with none of the three checks passing joins
        // to an empty string, and the fallback is used.
        updateMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(),  StringUtils.isNotBlank(invoiceOrig) ? invoiceOrig : InvoiceOrig._9.code());
        Long invoiceMainId;
        // No row with this code and number exists for the tenant, so insert and take the id the
        // DAO returns.
        if (null == sourceInvoiceMain) {
            invoiceMainId = invoiceMainDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
        } else {
            invoiceMainId = sourceInvoiceMain.getId();
            invoiceMainDao.updateById(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap, invoiceMainId);
        }
        return invoiceMainId;
    }


    /**
     * Builds a comma-joined origin list that starts with the given origin and appends one code for
     * each check that passed: verification status _3 adds InvoiceOrig._1, ElSyncFlag._1 adds
     * InvoiceOrig._2, and recognition status _1 adds InvoiceOrig._6. Null entries, including a
     * null starting origin, are removed before joining, so with a null start and only recognition
     * passing the result is just the _6 code. Appended codes are not checked against codes already
     * in the starting value. The verify, auth and business DTOs are all dereferenced, so each must
     * be present.
     */
    private String buildInvoiceOrig(final InvoiceSyncHandleDTO invoiceSyncHandleDTO,
                                    final String invoiceOrig) {
        List<String> list = Lists.list(invoiceOrig);
        //是否验真
        if (VerifyStatus._3.getCode().equals(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyDto().getVerifyStatus())) {
            list.add(InvoiceOrig._1.code());
        }
        //是否验证电子税局
        if (ElSyncFlag._1.getCode().equals(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthDto().getElSyncFlag())) {
            list.add(InvoiceOrig._2.code());
        }
        //是否验证识别结果
        if (RecogStatus._1.code().equals(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto().getRecogStatus())) {
            list.add(InvoiceOrig._6.code());
        }
        return list.stream().filter(Objects::nonNull).collect(Collectors.joining(","));
    }

    /**
     * Upserts the single active business row linked to the main invoice and returns a triple of a
     * fixed label, TRUE if a row was inserted or FALSE if one was updated, and the row id. Only
     * rows with DATA_STATUS _1 are matched, so rows in any other state are ignored and a new
     * active row is inserted beside them.
     */
    public Tuple3<String, Boolean, Long> saveBusinessInvoice(final InvoiceSyncHandleDTO invoiceSyncHandleDTO
            , final Map<String, Object> entityMap, final Long invoiceMainId) {
        InvoiceBusinessDto invoiceBusinessDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto();
        Map<String, Object> updateMap = invoiceBusinessDto.toOQSMap();
        updateMap.putAll(entityMap);
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        ConditionQueryRequest queryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceBusiness.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceBusiness> businessList = invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), queryRequest);
        if (CollectionUtils.isEmpty(businessList)) {
            // The link to the main invoice is set only on insert. On update the map carries no
            // relation id, so the existing link stays as it is.
            updateMap.put(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            Long invoiceBusinessId = invoiceBusinessDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            return Tuple.of("entityMetaBusiness", Boolean.TRUE, invoiceBusinessId);
        } else {
            // If more than one active row matches, only the first returned is updated.
            Long invoiceBusinessId = businessList.get(0).getId();
            invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap, invoiceBusinessId);
            return Tuple.of("entityMetaBusiness", Boolean.FALSE, invoiceBusinessId);
        }
    }

    /**
     * Same insert-or-update pattern as the business save, applied to the active auth row for this
     * main invoice. The returned flag tells the caller whether a new row was created.
     */
    public Tuple3<String, Boolean, Long> saveAuthInvoice(final InvoiceSyncHandleDTO invoiceSyncHandleDTO
            , final Map<String, Object> entityMap, final Long invoiceMainId) {
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        InvoiceAuthDto invoiceAuthDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthDto();
        Map<String, Object> updateMap = invoiceAuthDto.toOQSMap();
        updateMap.putAll(entityMap);
        ConditionQueryRequest queryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceAuth.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceAuth.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceAuth> authList = invoiceAuthDao.findByCondition(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), queryRequest);
        Long authId = null;
        if (CollectionUtils.isEmpty(authList)) {
            // The relation key is written only for new rows, because existing matches already
            // carry it.
            updateMap.put(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            authId = invoiceAuthDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            return Tuple.of("entityMetaAuth", Boolean.TRUE, authId);
        } else {
            authId = authList.get(0).getId();
            invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap, authId);
            return Tuple.of("entityMetaAuth", Boolean.FALSE, authId);
        }

    }

    /**
     * Same pattern again for the verification row. Here the DTO map is built inline, and the
     * triple's label identifies the verify entity.
     */
    public Tuple3<String, Boolean, Long> saveVerifyInvoice(final InvoiceSyncHandleDTO invoiceSyncHandleDTO
            , final Map<String, Object> entityMap, final Long invoiceMainId) {
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        Map<String, Object> updateMap = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyDto().toOQSMap();
        updateMap.putAll(entityMap);
        ConditionQueryRequest queryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceVerify.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceVerify.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceVerify> verifyList = invoiceVerifyDao.findByCondition(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), queryRequest);
        Long verifyId = null;
        if (CollectionUtils.isEmpty(verifyList)) {
            // As in the other saves, the main-invoice link is added only when inserting.
            updateMap.put(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            verifyId = invoiceVerifyDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            return Tuple.of("entityMetaVerify", Boolean.TRUE, verifyId);
        } else {
            verifyId = verifyList.get(0).getId();
            invoiceVerifyDao.updateById(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap, verifyId);
            return Tuple.of("entityMetaVerify", Boolean.FALSE, verifyId);
        }
    }

    /**
     * Inserts a view row only when none exists for the main id. An existing view is returned
     * unchanged, and updateViewMap is not written to it. The tenant fields are merged into the
     * caller's map itself, so the caller sees the change.
     */
    public Long saveInvoiceView(final String tenantCode, final Long invoiceMainId, final Map<String, Object> tenantMap, final Map<String, Object> updateViewMap) {
        updateViewMap.putAll(tenantMap);
        InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(tenantCode, invoiceMainId);
        if (invoiceView == null) {
            return invoiceViewDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateViewMap);
        }
        return invoiceView.getId();
    }

    /**
     * Copies the invoice category and the recognition batch number from the purchaserAuth section
     * of businessExtend onto the business row linked to the first matching view. Missing keys
     * default to empty strings, so an absent value clears the stored field rather than leaving it
     * alone.
     */
    public boolean updateInvoiceCategory(final Long tenantId, final String tenantCode,
                                         final TowerInvoiceMainDto towerInvoiceMainDto) {
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId, tenantCode,
                towerInvoiceMainDto.getInvoiceCode(), towerInvoiceMainDto.getInvoiceNo());

        // An unknown invoice is logged and reported as success, so callers cannot tell it apart
        // from a real update.
        if (CollectionUtils.isEmpty(invoiceViewList)) {
            log.info("未找到发票");
            return Boolean.TRUE;
        }
        InvoiceView invoiceView = invoiceViewList.get(0);

        Map<String, Object> updateMap = new HashMap<>();

        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "purchaserAuth");
        /*
            发票类别
            识别批次号
         */
        final String invoiceCategory = MapUtils.getString(phoenixPurchaserMap, "invoiceCategory", "");
        // The batch number is read from the paymentNo key but stored in the RECOG_BATCH_NO field.
        final String recogBatchNo = MapUtils.getString(phoenixPurchaserMap, "paymentNo", "");
        updateMap.put(EntityMeta.InvoiceBusiness.INVOICE_CATEGORY.code(), invoiceCategory);
        updateMap.put(EntityMeta.InvoiceBusiness.RECOG_BATCH_NO.code(), recogBatchNo);

        invoiceBusinessDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap,
                invoiceView.getInvoiceViewAndInvoiceBusinessRelationId());
        return true;
    }

    /**
     * Maps tower authentication data onto the auth row linked to the first matching view. Status,
     * reason, ledger and period fields are recomputed only when the view's current auth status is
     * _2 or _5; for other statuses only the check user and auth style are written. The method
     * always returns true, including when no view is found.
     */
    public boolean updateInvoiceAuth(final Long tenantId, final String tenantCode,
                                     final TowerInvoiceMainDto towerInvoiceMainDto) {
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId, tenantCode,
                towerInvoiceMainDto.getInvoiceCode(), towerInvoiceMainDto.getInvoiceNo());

        if (CollectionUtils.isEmpty(invoiceViewList)) {
            log.info("未找到发票");
            return Boolean.TRUE;
        }
        InvoiceView invoiceView = invoiceViewList.get(0);

        Map<String, Object> updateMap = new HashMap<>();

        LinkedHashMap<String, Object> invoiceExtendMap = towerInvoiceMainDto.getInvoiceExtend();

        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> purchaserAuthMap = MapUtils.getMap(businessExtendMap, "purchaserAuth");
        Map<String, Object> ledgerPurchaserMap = MapUtils.getMap(businessExtendMap, "ledgerPurchaser");
        // Read outside the status block because only the CHECKED_SIGN branch uses it, as the auth
        // business date.
        String elEnsureTime = MapUtils.getString(ledgerPurchaserMap, "elEnsureTime", "");
        String checkStatus = MapUtils.getString(purchaserAuthMap, "checkStatus", "");
        String authRemark = MapUtils.getString(purchaserAuthMap, "checkFailureMessage", "");

        // Rows already in any other auth status keep their status and ledger fields, so a later
        // sync cannot roll them back.
        if (Arrays.asList(AuthStatus._2.code(), AuthStatus._5.code()).contains(invoiceView.getAuthStatus())) {
            //不认证原因 不可抵扣原因
            final String bdkReason = MapUtils.getString(invoiceExtendMap, "bdkReason", NoAuthReason._0.code());
            updateMap.put(EntityMeta.InvoiceAuth.NO_AUTH_REASON.code(), bdkReason);

            //是否验证电子税局
            final String elSyncFlag = MapUtils.getString(invoiceExtendMap, "ledgerIdentifier", ElSyncFlag._0.code());
            // A present but blank ledgerIdentifier is stored as ElSyncFlag._0 as well, not only a
            // missing key.
            updateMap.put(EntityMeta.InvoiceAuth.EL_SYNC_FLAG.code(), StringUtils.isNotBlank(elSyncFlag) ? elSyncFlag : ElSyncFlag._0.code());

            //电子台账更新时间
            final String elTime = MapUtils.getString(ledgerPurchaserMap, "elTime", "");
            updateMap.put(EntityMeta.InvoiceAuth.EL_TIME.code(), DateUtil.getLocalDateTime(elTime, "yyyyMMddHHmmssSSS"));

            //有效税额
            updateMap.put(EntityMeta.InvoiceAuth.EFFECTIVE_TAX_AMOUNT.code(), towerInvoiceMainDto.getEffectiveTaxAmount());

            // Clears any earlier remark by default. Only the unchecked branch with a blank or
            // default check status and a non-empty failure message writes a remark back.
            updateMap.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), "");

            //认证状态
            if (AuthSyncStatusEnum.UN_CHECK.getCode().equals(towerInvoiceMainDto.getAuthSyncStatus())) {
                if (StringUtils.isBlank(checkStatus) ||
                        String.valueOf(CheckStatusEnum.DEFAULT.getCode()).equals(checkStatus)) {
                    //使用认证备注
                    if (StringUtils.isNotBlank(authRemark)) {
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._5.code());
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_REMARK.code(), authRemark);
                    } else {
                        updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._2.code());
                    }

                } else if (Arrays.asList(String.valueOf(CheckStatusEnum.CHECKING.getCode()),
                                String.valueOf(CheckStatusEnum.UNCHECKING.getCode()))
                        .contains(checkStatus)) {
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._3.code());
                } else if (String.valueOf(CheckStatusEnum.CHECK_FAILURE.getCode()).equals(checkStatus)) {
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._5.code());
                }
            } else if (Arrays.asList(AuthSyncStatusEnum.CHECKED.getCode(),
                    AuthSyncStatusEnum.CHECKED_SIGN.getCode()).contains(towerInvoiceMainDto.getAuthSyncStatus())) {
                //认证结果

                //认证时间
                updateMap.put(EntityMeta.InvoiceAuth.CHECK_TIME.code(), DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getCheckTime(), "yyyy-MM-dd HH:mm:ss"));

                //认证用途
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_USE.code(), towerInvoiceMainDto.getAuthUse());

                //认证所属期
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_TAX_PERIOD.code(), DateUtil.getLocalDateTime(towerInvoiceMainDto.getAuthTaxPeriod(), "yyyyMM"));

                // Plain CHECKED maps to _4. CHECKED_SIGN maps to _8 and also stores the ledger
                // confirmation date, parsed as yyyyMMdd.
                if (AuthSyncStatusEnum.CHECKED.getCode().equals(towerInvoiceMainDto.getAuthSyncStatus())) {
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._4.code());
                } else if (AuthSyncStatusEnum.CHECKED_SIGN.getCode().equals(towerInvoiceMainDto.getAuthSyncStatus())) {
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._8.code());
                    updateMap.put(EntityMeta.InvoiceAuth.AUTH_BUSSI_DATE.code(), DateUtil.getLocalDateTime(elEnsureTime, "yyyyMMdd"));
                }
            } else if (AuthSyncStatusEnum.UNABLE_CHECK.getCode().equals(towerInvoiceMainDto.getAuthSyncStatus())) {
                // Any authSyncStatus that matches none of these branches sets no AUTH_STATUS at
                // all.
                updateMap.put(EntityMeta.InvoiceAuth.AUTH_STATUS.code(), AuthStatus._1.code());
            }

            // 校验发票来源（原发票来源没有电子验证时，才更新发票来源）
            if (ElSyncFlag._1.getCode().equals(elSyncFlag) &&
                    !invoiceView.getInvoiceOrig().contains(InvoiceOrig._2.code())) {
                Map<String, Object> updateMain = new HashMap<>();
                // Splits the existing origin on commas, adds InvoiceOrig._2 and collects the codes
                // into a set, which drops duplicates. Because the set is a HashSet, the joined
                // order can differ from the stored order.
                Set<String> invoiceOrigs = Arrays.asList(invoiceView.getInvoiceOrig(), InvoiceOrig._2.code())
                        .stream()
                        .filter(StringUtils::isNotBlank)
                        .map(invoiceOrig -> Sets.newHashSet(invoiceOrig.split(",")))
                        .flatMap(Collection::stream)
                        .collect(Collectors.toSet());
                // The set always holds at least the _2 code, so in practice the main row is
                // updated whenever this block is reached.
                if (!invoiceOrigs.isEmpty()) {
                    updateMain.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), StringUtils.join(invoiceOrigs, ","));
                    invoiceMainDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMain,
                            invoiceView.getInvoiceViewAndInvoiceMainRelationId());
                }
            }
        }

        // Written on every call whatever the view's auth status, and an empty string when the key
        // is missing.
        String checkOperateUser = MapUtils.getString(purchaserAuthMap, "checkOperateUser", "");
        updateMap.put(EntityMeta.InvoiceAuth.CHECK_USER_NAME.code(), checkOperateUser);

        // Only checkWay "1" sets the auth style: _13 when the operator is "系统", otherwise _10. Any
        // other value leaves the style unchanged.
        final String checkWay = MapUtils.getString(invoiceExtendMap, "checkWay", NoAuthReason._0.code());
        if ("1".equals(checkWay)) {
            updateMap.put(EntityMeta.InvoiceAuth.AUTH_STYLE.code(), !"系统".equals(checkOperateUser) ?
                    AuthStyle._10.code() : AuthStyle._13.code());
        }

        // A single write applies every collected field to the auth row that the view points to.
        invoiceAuthDao.updateById(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap,
                invoiceView.getInvoiceViewAndInvoiceAuthRelationId());

        return true;
    }

    /**
     * With no line items, the rate is derived from the main tax amount and the amount without tax.
     * Otherwise each item's rate is formatted together with its rate type, blanks are dropped, and
     * duplicates are removed while keeping first-seen order. For example, items that format to A,
     * A and B produce "A,B".
     */
    private String dealInvoiceTaxRate(final InvoiceMainDto invoiceMainDto, final List<InvoiceItemDto> invoiceItemDtos) {
        if (CollectionUtils.isEmpty(invoiceItemDtos)) {
            return TaxRateUtil.getTaxRate(invoiceMainDto.getTaxAmount(), invoiceMainDto.getAmountWithoutTax());
        }
        return invoiceItemDtos.stream().map(item -> TaxRateUtil.prettyForView(TaxRateUtil.formatDivide(item.getTaxRate()), item.getTaxRateType())).filter(StringUtils::isNotBlank).distinct().collect(Collectors.joining(","));
    }

    /**
     * Single constructor, so Spring injects all six collaborators. None of them is checked for
     * null here.
     */
    public TowerInvoiceSaveService(final InvoiceCommonRepository invoiceCommonRepository,
                                   final InvoiceMainDao invoiceMainDao, final InvoiceViewDao invoiceViewDao,
                                   final InvoiceBusinessDao invoiceBusinessDao, final InvoiceAuthDao invoiceAuthDao,
                                   final InvoiceVerifyDao invoiceVerifyDao) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceMainDao = invoiceMainDao;
        this.invoiceViewDao = invoiceViewDao;
        this.invoiceBusinessDao = invoiceBusinessDao;
        this.invoiceAuthDao = invoiceAuthDao;
        this.invoiceVerifyDao = invoiceVerifyDao;
    }
}
