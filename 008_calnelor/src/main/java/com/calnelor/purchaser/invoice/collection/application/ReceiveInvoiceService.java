/*
 * Stores one received invoice across several entity tables through ReceiveInvoiceRepository, using
 * ReceiveInvoiceConvertor to turn the DTO into field maps. handleReceiveData first upserts the
 * main invoice record by tenant, invoice code and number, then a related business record.
 * Depending on the source flag, it then writes verify or auth records, recognition image rows and
 * business-order match rows, each linked to the main record by its id. Every step looks up rows
 * related to that id, inserts when none exist, updates otherwise, and sometimes deletes rows no
 * longer supplied. The main id must exist before any related write, so the step order matters.
 */
package com.calnelor.purchaser.invoice.collection.application;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.ReceiveInvoiceConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.repository.ReceiveInvoiceRepository;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.util.FileUtil;
import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtil;
import com.calnelor.purchaserinvoicesaas.dict.RecogSheet;
import com.calnelor.purchaserinvoicesaas.entity.InvoiceMain;
import com.calnelor.purchaserinvoicesaas.entity.InvoiceMatch;
import com.calnelor.purchaserinvoicesaas.entity.InvoiceRecog;
import com.calnelor.purchaserinvoicesaas.metadata.EntityMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReceiveInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(ReceiveInvoiceService.class);

    /**
     * Performs every lookup, insert, update and delete, addressing entities by their code string
     * and field maps.
     */
    private final ReceiveInvoiceRepository receiveInvoiceRepository;


    private final ReceiveInvoiceConvertor receiveInvoiceConvertor;


    /**
     * 处理接收发票池的数据
     *  @param currentInvoiceOrig 老发票池标识
     * @param receiveInvoiceDto 参数
     */
    public void handleReceiveData(Integer currentInvoiceOrig, ReceiveInvoiceDto receiveInvoiceDto) {
        //1 先查接收数据，存在则主单数据更新，不存在则插入新记录.获取InvoiceMainId
        final Long tenantId = receiveInvoiceDto.getPurchaserGroupId();
        // A null id stops all further writes. That happens when the repository returns no id for
        // the inserted or found main record.
        Long invoiceMainId = saveInvoiceMain(tenantId, receiveInvoiceDto);
        if (null == invoiceMainId) {
           return;
        }
        //2 保存接收到的业务属性信息表
        final Map<String, Object> updateMap = receiveInvoiceConvertor.mapBussiness(receiveInvoiceDto).toOQSMap();
        // The relation key names the field in the related entity that holds the main id.
        // saveBusiness uses it both to find the existing row and to set the link on insert. The
        // business, verify and auth records all use the InvoiceAuth entity code and differ only by
        // this key.
        saveBusiness(tenantId, invoiceMainId, EntityMeta.InvoiceAuth.code(), "businessAndInvoiceMainRelation.id", updateMap);
        //3 处理各来源数据
        handleSourcesData(invoiceMainId, currentInvoiceOrig, receiveInvoiceDto);
    }

    /**
     * 保存发票主数据
     *
     * @param tenantId 租户Id
     * @param receiveInvoiceDto 参数
     * @return 发票主单Id
     */
    protected Long saveInvoiceMain(Long tenantId, ReceiveInvoiceDto receiveInvoiceDto) {
        final InvoiceMainDto mainDto = receiveInvoiceConvertor.mapMain(receiveInvoiceDto);
        final Map<String, Object> map = mainDto.toOQSMap();
        // The lookup is by tenant, invoice code and invoice number. A match is updated in place
        // with the same map and its id is reused, so a repeated message does not create a second
        // main record.
        final InvoiceMain invoiceMain = receiveInvoiceRepository.getInvoiceMainByCodeAnNo(tenantId, receiveInvoiceDto.getInvoiceCode(), receiveInvoiceDto.getInvoiceNo());
        if (null == invoiceMain) {
           return receiveInvoiceRepository.saveData(EntityMeta.InvoiceMain.code(), map);
        }
        receiveInvoiceRepository.updateData(EntityMeta.InvoiceMain.code(), invoiceMain.getId(), map);
        return invoiceMain.getId();
    }


    /**
     * 保存接收的数据属性信息
     *
     * @param tenantId 租户id
     * @param invoiceMainId 关联的发票主单Id
     * @param entityCode 实体标识
     * @param relationKey 关联键
     * @param updateMap 参数
     */
    protected void saveBusiness(Long tenantId,
                                Long invoiceMainId,
                                String entityCode,
                                String relationKey,
                                Map<String, Object> updateMap) {
        // Only the first related row is updated. Its id is read from the row map under the
        // InvoiceMain ID field code.
        final List<Map<String, Object>> businessList =
                receiveInvoiceRepository.listReleationByInvoiceMainId(tenantId, entityCode, relationKey, invoiceMainId);
        if (ValidatorUtil.isEmpty(businessList)) {
            // This changes the caller's map in place, adding the link to the main record before
            // the insert.
            updateMap.put(relationKey, invoiceMainId);
            receiveInvoiceRepository.saveData(entityCode, updateMap);
            return;
        }
        final Long id = Long.valueOf(businessList.get(0).get(EntityMeta.InvoiceMain.ID.code()).toString());
        receiveInvoiceRepository.updateData(entityCode, id, updateMap);
    }


    /**
     * 处理各来源数据
     *
     * @param invoiceMainId 发票主单Id
     * @param currentInvoiceOrig 老发票池来源标识
     * @param receiveInvoiceDto 来源数据
     */
    protected void handleSourcesData(Long invoiceMainId, Integer currentInvoiceOrig, ReceiveInvoiceDto receiveInvoiceDto) {
        final Long tenantId = receiveInvoiceDto.getPurchaserGroupId();
        // A missing source skips all per-source work; the main and business records have already
        // been saved by this point.
        if (ValidatorUtil.isEmpty(currentInvoiceOrig)) {
            log.debug("接收发票数据当前来源为空，不处理数据");
            return;
        }
        // Old codes that map to no enum value also stop here.
        final ReceiveEventEnum receiveEventEnum = ReceiveEventEnum.fromOldCode(currentInvoiceOrig);
        if (null == receiveEventEnum) {
            log.debug("接收发票数据当前来源为空，不处理数据");
            return;
        }
        Map<String, Object> updateMap = null;
        // VERIFY writes a verify record and then the match rows. The three seller sources write
        // only match rows. RECOGNIZE writes image rows and then match rows. Any other value writes
        // nothing.
        switch (receiveEventEnum) {
            case VERIFY:
                updateMap = receiveInvoiceConvertor.mapVerify(receiveInvoiceDto).toOQSMap();
                saveBusiness(tenantId, invoiceMainId, EntityMeta.InvoiceAuth.code(), "verifyAndInvoiceMainRelation.id", updateMap);
                saveInvoiceMatch(tenantId, invoiceMainId, receiveInvoiceDto);
                break;
            case AUTH:
                updateMap = receiveInvoiceConvertor.mapAuth(receiveInvoiceDto).toOQSMap();
                saveBusiness(tenantId, invoiceMainId, EntityMeta.InvoiceAuth.code(), "authAndInvoiceMainRelation.id", updateMap);
                break;
            case SELLER_DIRECT:
            case SELLER_EXTRACT:
            case SELLER_MANUAL:
                saveInvoiceMatch(tenantId, invoiceMainId, receiveInvoiceDto);
                break;
            case RECOGNIZE:
                handleInvoiceRecog(tenantId, invoiceMainId, receiveInvoiceDto);
                saveInvoiceMatch(tenantId, invoiceMainId, receiveInvoiceDto);
                break;
            default:
                break;
        }
    }

    /**
     * 处理发票识别
     *
     * @param tenantId 租户id
     * @param invoiceMainId 发票主单Id
     * @param receiveInvoiceDto 来源数据
     */
    protected void handleInvoiceRecog(Long tenantId, Long invoiceMainId, ReceiveInvoiceDto receiveInvoiceDto) {
        final Map<String, Object> updateMap = receiveInvoiceConvertor.mapRecog(receiveInvoiceDto).toOQSMap();
        final List<InvoiceRecog> recogList =
                receiveInvoiceRepository.listReleationByInvoiceMainId(tenantId, EntityMeta.InvoiceRecog.code(),
                        "recogAndInvoiceRelation", invoiceMainId)
                        .stream()
                        .map(item -> InvoiceRecog.fromOQSMap(item))
                        .collect(Collectors.toList());
        // With no existing recognition rows, each of the three sheets is inserted only when its
        // image URL is non-empty, because saveInvoiceRecogSheet does nothing for an empty URL and
        // a null id.
        if (ValidatorUtil.isEmpty(recogList)) {
            saveInvoiceRecogSheet(invoiceMainId, RecogSheet._1.getCode(), receiveInvoiceDto.getRecogDeductionImageUrl(), updateMap, null);
            saveInvoiceRecogSheet(invoiceMainId, RecogSheet._2.getCode(), receiveInvoiceDto.getRecogInvoiceImageUrl(), updateMap, null);
            saveInvoiceRecogSheet(invoiceMainId, RecogSheet._3.getCode(), receiveInvoiceDto.getRecogChargeImageUrl(), updateMap, null);
            return;
        }
        // Maps each sheet code to its existing row id. Two rows with the same sheet make toMap
        // throw IllegalStateException. A sheet absent from the map yields null, which leads to an
        // insert for that sheet.
        final Map<String, Long> oldRecogSheetMap = recogList.stream()
                .collect(Collectors.toMap(InvoiceRecog::getRecogSheet, InvoiceRecog::getId));
        saveInvoiceRecogSheet(invoiceMainId, RecogSheet._1.getCode(), receiveInvoiceDto.getRecogDeductionImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._1.getCode()));
        saveInvoiceRecogSheet(invoiceMainId, RecogSheet._2.getCode(), receiveInvoiceDto.getRecogInvoiceImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._2.getCode()));
        saveInvoiceRecogSheet(invoiceMainId, RecogSheet._3.getCode(), receiveInvoiceDto.getRecogChargeImageUrl(), updateMap, oldRecogSheetMap.get(RecogSheet._3.getCode()));
    }

    /**
     * 保存发票的识别表
     *
     * @param invoiceMainId 关联的发票主单Id
     * @param recogSheet 识别联次
     * @param recogUrl 识别图片地址
     * @param updateMap 参数
     * @param recogId 已有识别记录Id
     */
    protected void saveInvoiceRecogSheet(Long invoiceMainId, String recogSheet, String recogUrl, Map<String, Object> updateMap, Long recogId) {
        // A non-empty URL fills the map with URL, sheet and file suffix, then inserts when recogId
        // is null or updates otherwise. An empty URL with an existing id deletes that row, so a
        // sheet the sender no longer supplies is removed.
        if (ValidatorUtil.isNotEmpty(recogUrl)) {
            // updateMap is the same object across all three sheet calls, so keys put here,
            // including the relation id added on insert, remain in it for the next sheet.
            updateMap.put(EntityMeta.InvoiceRecog.RECOG_URL.code(), recogUrl);
            updateMap.put(EntityMeta.InvoiceRecog.RECOG_SHEET.code(), recogSheet);
            updateMap.put(EntityMeta.InvoiceRecog.FILE_SUFFIX.code(), FileUtil.getFileSuffix(recogUrl));
            if (null == recogId) {
                updateMap.put("recogAndInvoiceRelation.id", invoiceMainId);
                receiveInvoiceRepository.saveData(EntityMeta.InvoiceRecog.code(), updateMap);
                return;
            }
            receiveInvoiceRepository.updateData(EntityMeta.InvoiceRecog.code(), recogId, updateMap);
            return;
        }
        if (null != recogId) {
            receiveInvoiceRepository.deleteData(EntityMeta.InvoiceRecog.code(), recogId);
        }
    }

    /**
     * 转化并保存发票匹配表
     *
     * @param tenantId 租户id
     * @param invoiceMainId 发票主单Id
     * @param receiveInvoiceDto 来源数据
     */
    protected void saveInvoiceMatch(Long tenantId, Long invoiceMainId, ReceiveInvoiceDto receiveInvoiceDto) {

        final String businessNo = receiveInvoiceDto.getBussinessNo();
        // No business number means the invoice has no matches, so every existing match row linked
        // to the main id is deleted.
        if (ValidatorUtil.isEmpty(businessNo)) {
            final List<Map<String, Object>> matchList =
                    receiveInvoiceRepository.listReleationByInvoiceMainId(tenantId, EntityMeta.InvoiceMatch.code(),
                            "matchAndInvoiceRelation.id", invoiceMainId);
            if (ValidatorUtil.isNotEmpty(matchList)) {
                matchList.forEach(item -> receiveInvoiceRepository.deleteData(EntityMeta.InvoiceMatch.code(), Long.valueOf(item.get(EntityMeta.InvoiceMatch.ID.code()).toString())));
                return;
            }
            return;
        }
        // The string is split on commas without trimming: "A,B" gives A and B, while "A, B" gives
        // A and " B".
        final List<String> businessNos = Arrays.stream(businessNo.split(",")).collect(Collectors.toList());
        final Map<String, Object> updateMap = receiveInvoiceConvertor.mapMatch(receiveInvoiceDto).toOQSMap();
        // Existing matches are found by tenant and business number, not by main id.
        final List<InvoiceMatch> matchList = receiveInvoiceRepository.listInvoiceMatchByBusinessNo(tenantId, businessNos);
        if (ValidatorUtil.isEmpty(matchList)) {
            // One map serves every insert; the order number is overwritten before each save.
            businessNos.forEach(item -> {
                updateMap.put("matchAndInvoiceRelation.id", invoiceMainId);
                updateMap.put(EntityMeta.InvoiceMatch.BUSINESS_ORDER_NO.code(), item);
                receiveInvoiceRepository.saveData(EntityMeta.InvoiceMatch.code(), updateMap);
            });
            return;
        }
        final List<String> oldBusinessNos = new ArrayList<>();
        // Reconciles existing rows against the incoming numbers: rows still listed are updated and
        // the others deleted. Example: existing A and C with incoming "A,B" updates A and deletes
        // C. removeAll then leaves only B, which is inserted below.
        matchList.forEach(item -> {
            oldBusinessNos.add(item.getBusinessOrderNo());
            if (businessNos.contains(item.getBusinessOrderNo())) {
                receiveInvoiceRepository.updateData(EntityMeta.InvoiceMatch.code(), item.getId(), updateMap);
                return;
            }
            receiveInvoiceRepository.deleteData(EntityMeta.InvoiceMatch.code(), item.getId());
        });
        businessNos.removeAll(oldBusinessNos);
        businessNos.forEach(item -> {
            updateMap.put("matchAndInvoiceRelation.id", invoiceMainId);
            updateMap.put(EntityMeta.InvoiceMatch.BUSINESS_ORDER_NO.code(), item);
            receiveInvoiceRepository.saveData(EntityMeta.InvoiceMatch.code(), updateMap);
        });
    }

    public ReceiveInvoiceService(final ReceiveInvoiceRepository receiveInvoiceRepository, final ReceiveInvoiceConvertor receiveInvoiceConvertor) {
        this.receiveInvoiceRepository = receiveInvoiceRepository;
        this.receiveInvoiceConvertor = receiveInvoiceConvertor;
    }
}
