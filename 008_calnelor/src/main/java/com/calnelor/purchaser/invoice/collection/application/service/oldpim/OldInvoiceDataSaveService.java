/*
 * Persists one synchronised invoice across several related entities (the main record, view,
 * business, auth and verify rows) as separate upserts tied to the main invoice id. saveInvoiceMain
 * has to run first, because it returns the id that every other save method takes as invoiceMainId.
 * Each save merges the caller's tenantMap into its field map before writing. Updates go through
 * updateByIdIfChange, which receives the stored row's map and a configurable ignore list, while
 * the view save only inserts and never updates an existing row. The business, auth and verify
 * saves return a tuple holding a label, whether a new row was inserted, and the row id.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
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
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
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

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class OldInvoiceDataSaveService {
    private static final Logger log = LoggerFactory.getLogger(OldInvoiceDataSaveService.class);

    private final InvoiceCommonRepository invoiceCommonRepository;

    private final InvoiceMainDao invoiceMainDao;

    private final InvoiceViewDao invoiceViewDao;

    private final InvoiceBusinessDao invoiceBusinessDao;

    private final InvoiceAuthDao invoiceAuthDao;

    private final InvoiceVerifyDao invoiceVerifyDao;

    /**
     * Each ignore list is read from a comma-separated property, so "a,b" becomes [a, b]. When the
     * property is missing or empty, the expression yields null rather than a list, and that null
     * is passed as is to updateByIdIfChange.
     */
    @Value("#{'${invoiceMain.ignoreFields:}'.empty ? null : '${invoiceMain.ignoreFields:}'.split(',')}")
    private List<String> invoiceMainIgnoreFields;

    @Value("#{'${invoiceBusiness.ignoreFields:}'.empty ? null : '${invoiceBusiness.ignoreFields:}'.split(',')}")
    private List<String> invoiceBusinessIgnoreFields;

    @Value("#{'${invoiceAuth.ignoreFields:}'.empty ? null : '${invoiceAuth.ignoreFields:}'.split(',')}")
    private List<String> invoiceAuthIgnoreFields;

    @Value("#{'${invoiceVerify.ignoreFields:}'.empty ? null : '${invoiceVerify.ignoreFields:}'.split(',')}")
    private List<String> invoiceVerifyIgnoreFields;

    /**
     * 保存主表
     */
    public Long saveInvoiceMain(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> tenantMap){
        InvoiceMainDto invoiceMainDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto();

        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        String tenantCode = invoiceSyncHandleDTO.getTenantCode();
        Long invoiceMainId;
        // The main row is matched by tenant id, tenant code, invoice code and invoice number, not
        // by any id carried in the DTO. A null result means no such row exists yet.
        InvoiceMain sourceInvoiceMain = invoiceCommonRepository.getInvoiceMainByCodeAnNo(tenantId, tenantCode, invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo());

        // The DTO's tax rate is replaced before toOQSMap is called. As a result, the derived value
        // is what gets written on insert or compared on update.
        String taxRate = dealInvoiceTaxRate(invoiceMainDto, invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceItemDtos());
        invoiceMainDto.setTaxRate(taxRate);

        Map<String, Object> updateMap = invoiceMainDto.toOQSMap();
        // tenantMap is applied last, so its keys overwrite any same-named fields coming from the
        // DTO.
        updateMap.putAll(tenantMap);

        if (Objects.isNull(sourceInvoiceMain)) {
            invoiceMainId = invoiceMainDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap);
        } else {
            invoiceMainId = sourceInvoiceMain.getId();
            // The stored row's map and invoiceMainIgnoreFields are handed over for the change
            // comparison. The existing id is returned whether or not anything was written.
            invoiceMainDao.updateByIdIfChange(tenantCode, updateMap, invoiceMainId, invoiceMainIgnoreFields, sourceInvoiceMain.toOQSMap());
        }
        return invoiceMainId;

    }

    /**
     * 保存视图
     */
    public Long saveInvoiceView(String tenantCode, Long invoiceMainId, Map<String, Object> tenantMap, Map<String, Object> updateViewMap) {
        Long invoiceViewId;
        // This mutates the caller's updateViewMap, even when no insert follows.
        updateViewMap.putAll(tenantMap);
        InvoiceView invoiceView = invoiceCommonRepository.getInvoiceViewByMainId(tenantCode, invoiceMainId);
        // An existing view for this main id is returned untouched. updateViewMap is only used to
        // create a view that is missing.
        if (invoiceView == null) {
            invoiceViewId = invoiceViewDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateViewMap);
        } else {
            invoiceViewId = invoiceView.getId();
        }
        return invoiceViewId;
    }

    /**
     * 保存业务信息
     */
    public Tuple3<String, Boolean, Long> saveBusinessInvoice(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> tenantMap,  Long invoiceMainId) {
        Long invoiceBusinessId;
        InvoiceBusinessDto invoiceBusinessDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessDto();
        Map<String, Object> updateMap = invoiceBusinessDto.toOQSMap();
        updateMap.putAll(tenantMap);
        // The sync DTO's business map is applied after tenantMap when it is non-empty, so its
        // entries override both DTO fields and tenant fields.
        if(MapUtils.isNotEmpty(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessMap())){
            updateMap.putAll(invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceBusinessMap());
        }

        Long tenantId = invoiceSyncHandleDTO.getTenantId();

        // Only rows whose DATA_STATUS equals DataStatus._1 count as existing. A linked row in any
        // other status therefore leads to a fresh insert under the same main id.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceBusiness.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceBusiness.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        String tenantCode = invoiceSyncHandleDTO.getTenantCode();
        List<InvoiceBusiness> businessList = invoiceBusinessDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
        if(CollectionUtils.isEmpty(businessList)) {
            // On insert, the link to the main invoice is added explicitly. On the update path, the
            // matched row already carries that link, because the lookup filtered on it.
            updateMap.put(EntityMeta.InvoiceBusiness.BUSINESS_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            invoiceBusinessId = invoiceBusinessDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap);
            // TRUE marks a newly inserted row. The update branch below returns FALSE with the
            // first matched row's id, and any further matches are left untouched.
            return Tuple.of("entityMetaBusiness", Boolean.TRUE, invoiceBusinessId);
        } else {
            invoiceBusinessId = businessList.get(0).getId();
            invoiceBusinessDao.updateByIdIfChange(tenantCode, updateMap, invoiceBusinessId, invoiceBusinessIgnoreFields, businessList.get(0).toOQSMap());
        }
        return Tuple.of("entityMetaBusiness", Boolean.FALSE, invoiceBusinessId);
    }

    /**
     * 保存认证信息
     */
    public Tuple3<String, Boolean, Long> saveAuthInvoice(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> tenantMap, Long invoiceMainId) {
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        String tenantCode = invoiceSyncHandleDTO.getTenantCode();
        InvoiceAuthDto invoiceAuthDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceAuthDto();
        Map<String, Object> updateMap = invoiceAuthDto.toOQSMap();
        updateMap.putAll(tenantMap);

        // Follows the business save step for step, using its own relation field and ignore list.
        // It has no extra map merge before the lookup.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceAuth.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceAuth.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceAuth> authList = invoiceAuthDao.findByCondition(ShardingInfo.builder().tenantCode(tenantCode).build(), conditionQueryRequest);
        Long authId = null;
        if(CollectionUtils.isEmpty(authList)) {
            updateMap.put(EntityMeta.InvoiceAuth.AUTH_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            authId = invoiceAuthDao.insert(ShardingInfo.builder().tenantCode(tenantCode).build(), updateMap);
            // The label entityMetaAuth identifies which entity the tuple describes. The boolean
            // tells the caller whether the auth row was created (TRUE) or matched and possibly
            // updated (FALSE).
            return Tuple.of("entityMetaAuth", Boolean.TRUE, authId);
        } else {
            authId = authList.get(0).getId();
            invoiceAuthDao.updateByIdIfChange(tenantCode, updateMap, authId, invoiceAuthIgnoreFields, authList.get(0).toOQSMap());
        }
        return Tuple.of("entityMetaAuth", Boolean.FALSE, authId);
    }

    /**
     * 保存查验信息
     */
    public Tuple3<String, Boolean, Long> saveVerifyInvoice(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> tenantMap, Long invoiceMainId) {
        Long tenantId = invoiceSyncHandleDTO.getTenantId();
        Map<String, Object> updateMap = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceVerifyDto().toOQSMap();
        updateMap.putAll(tenantMap);

        // Same lookup pattern as the auth save: one active row linked to invoiceMainId. A miss
        // inserts the row with that link set, and a hit runs a change-checked update of the first
        // match.
        ConditionQueryRequest conditionQueryRequest = new RequestBuilder()
                .field(EntityMeta.InvoiceVerify.TENANT_ID.code(), ConditionOp.eq, tenantId)
                .field(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), ConditionOp.eq, invoiceMainId)
                .field(EntityMeta.InvoiceVerify.DATA_STATUS.code(), ConditionOp.eq, DataStatus._1.getCode())
                .build();
        List<InvoiceVerify> verifyList = invoiceVerifyDao.findByCondition(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), conditionQueryRequest);
        Long verifyId = null;
        if (CollectionUtils.isEmpty(verifyList)) {
            updateMap.put(EntityMeta.InvoiceVerify.VERIFY_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            verifyId = invoiceVerifyDao.insert(ShardingInfo.builder().tenantCode(invoiceSyncHandleDTO.getTenantCode()).build(), updateMap);
            return Tuple.of("entityMetaVerify", Boolean.TRUE, verifyId);
        } else {
            verifyId = verifyList.get(0).getId();
            invoiceVerifyDao.updateByIdIfChange(invoiceSyncHandleDTO.getTenantCode(), updateMap, verifyId, invoiceVerifyIgnoreFields, verifyList.get(0).toOQSMap());
        }
        return Tuple.of("entityMetaVerify", Boolean.FALSE, verifyId);
    }



    /**
     * Without line items, a single rate is derived from the main record's tax amount and amount
     * without tax. Otherwise, each item's rate is formatted together with its rate type, blanks
     * are dropped, and duplicates are removed in first-seen order before joining with commas. For
     * example, items that format to A, A and B give "A,B", while items that all format blank give
     * an empty string.
     */
    private String dealInvoiceTaxRate(InvoiceMainDto invoiceMainDto, List<InvoiceItemDto> invoiceItemDtos) {
        if (CollectionUtils.isEmpty(invoiceItemDtos)) {
            return TaxRateUtil.getTaxRate(invoiceMainDto.getTaxAmount(), invoiceMainDto.getAmountWithoutTax());
        }
        return invoiceItemDtos.stream()
                              .map(item -> TaxRateUtil.prettyForView(TaxRateUtil.formatDivide(item.getTaxRate()), item.getTaxRateType()))
                              .filter(StringUtils::isNotBlank)
                              .distinct()
                              .collect(Collectors.joining(","));
    }

    public OldInvoiceDataSaveService(InvoiceCommonRepository invoiceCommonRepository, InvoiceMainDao invoiceMainDao,
            InvoiceViewDao invoiceViewDao, InvoiceBusinessDao invoiceBusinessDao, InvoiceAuthDao invoiceAuthDao,
            InvoiceVerifyDao invoiceVerifyDao) {
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.invoiceMainDao = invoiceMainDao;
        this.invoiceViewDao = invoiceViewDao;
        this.invoiceBusinessDao = invoiceBusinessDao;
        this.invoiceAuthDao = invoiceAuthDao;
        this.invoiceVerifyDao = invoiceVerifyDao;
    }

}
