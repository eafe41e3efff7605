/*
 * Takes an invoice record from the old invoice pool (a JSON message plus headers) and writes it
 * into this system's invoice entities. acceptInvoice parses the body, converts the main record
 * into main, business, auth, verify, recognition and item DTOs, and resolves the tenant through
 * the user center by purchaser tax number. It also adds custom business fields from the tenant's
 * function configuration. invoiceSyncHandle then saves every entity under a Redis lock keyed by
 * invoice number and code. When the headers carry flag "1" and the business match status is
 * MatchStatus._2, the view id is sent to the match queue.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim;

import cn.hutool.json.JSONUtil;

import com.google.common.base.Joiner;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.oldpim.OldInvoiceDataConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.MatchSyncInvoiceDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceDataSyncDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.OldInvoiceMainDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.OldInvoiceItemSaveService;
import com.calnelor.purchaser.invoice.collection.application.service.recog.InvoiceRecogSaveService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.MatchStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @description 老发票池数据同步
 */
@Service
@Slf4j
@AllArgsConstructor
public class OldInvoiceDataSyncService {
    private final OldInvoiceDataConvertor oldInvoiceDataConvertor;
    private final UserCenterService userCenterService;
    private final RedisService redisService;
    private final OldInvoiceDataSaveService oldInvoiceDataSaveService;
    private final OldInvoiceItemSaveService oldInvoiceItemSaveService;
    private final InvoiceRecogSaveService invoiceRecogSaveService;
    private final SqsService sqsService;
    private final InvoiceCommonRepository invoiceCommonRepository;

    /**
     * Returns true when the message is handled, including when it is malformed. The return value
     * is whatever invoiceSyncHandle reports. Headers may lack "flag", in which case it defaults to
     * "0" and no match push can happen.
     */
    public boolean acceptInvoice(String messageId, Map headers, String messageBody) {

        OldInvoiceDataSyncDTO oldInvoiceDataSyncDTO = JSONUtil.toBean(messageBody, OldInvoiceDataSyncDTO.class);
        log.info("监听老发票池发票数据,消息转对象:{}", oldInvoiceDataSyncDTO);
        // A body that cannot be parsed, or one without invoiceMain, returns true. That is the same
        // value a successful sync returns, so the caller cannot tell a malformed message from a
        // handled one.
        if (Objects.isNull(oldInvoiceDataSyncDTO)) {
            log.error("监听老发票池发票数据,解析失败,messageId:{}", messageId);
            return Boolean.TRUE;
        }

        OldInvoiceMainDTO invoiceMain = oldInvoiceDataSyncDTO.getInvoiceMain();
        if (Objects.isNull(invoiceMain)) {
            log.error("监听老发票池发票数据,invoiceMain为空,messageId:{}", messageId);
            return Boolean.TRUE;
        }

        String flag = MapUtils.getString(headers, "flag", "0");
        InvoiceMainDto invoiceMainDto = oldInvoiceDataConvertor.toInvoiceMain(invoiceMain);
        InvoiceBusinessDto invoiceBusinessDto = oldInvoiceDataConvertor.toInvoiceBusiness(invoiceMain);
        InvoiceAuthDto invoiceAuthDto = oldInvoiceDataConvertor.toInvoiceAuth(invoiceMain);
        InvoiceVerifyDto invoiceVerifyDto = oldInvoiceDataConvertor.toInvoiceVerify(invoiceMain);
        List<InvoiceRecogDto> invoiceRecogDtos = buildInvoiceUrl(invoiceMain);
        List<InvoiceItemDto> invoiceItemDtos = oldInvoiceDataConvertor.toInvoiceItems(oldInvoiceDataSyncDTO.getInvoiceItems());

        // The purchaser group id from the message is only the starting tenant. The user center
        // lookup below can replace it.
        Long tenantId = invoiceMain.getPurchaserGroupId();

        CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(invoiceMain.getPurchaserTaxNo(), tenantId);
        // A null lookup result becomes an empty CompanyInfoDTO, so the getters used later in
        // buildTenantInfo and the builders do not hit a null object.
        companyInfoDTO = Optional.ofNullable(companyInfoDTO).orElse(new CompanyInfoDTO());
        // If the user center knows the tax number, its tenant id wins; for example "42" becomes
        // tenantId 42L. Otherwise the message's group id is written back into the company info,
        // with "0" as the fallback, so both places carry the same tenant.
        if (StringUtils.isNotBlank(companyInfoDTO.getTenantId())) {
            tenantId = Long.valueOf(companyInfoDTO.getTenantId());
        } else {
            companyInfoDTO.setTenantId(GeneralUtil.toStringValue(tenantId,"0"));
        }

        Map<String, Object> invoiceBusinessMap = new HashMap<>();
        // The raw body is parsed again as a map, so the tenant's custom mapping reads invoiceMain
        // exactly as sent, not through the converted DTO.
        Map<String, Object> invoiceMap = JsonUtil.toMap(messageBody);
        Map<String, Object> invoiceMainMap = (Map<String, Object>) MapUtils.getMap(invoiceMap, "invoiceMain", new HashMap<>());
        // This runs after the tenant is resolved, so function code _12 is read for the final
        // tenant. Only the options string (_2) is used; the boolean is ignored.
        Tuple2<Boolean, String> configTuple2 = invoiceCommonRepository.getTenantFunctionConfig(String.valueOf(tenantId),
                FunctionCodeEnum._12.getCode());
        String options = configTuple2._2;
        if (StringUtils.isNotBlank(options)) {
            Optional.ofNullable(InvoiceUtil.getCustomJson(options, JSONUtil.parseObj(invoiceMainMap))).ifPresent(invoiceBusinessMap::putAll);
        }

        InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceVerifyDto(invoiceVerifyDto)
                .invoiceAuthDto(invoiceAuthDto)
                .invoiceRecogDtos(invoiceRecogDtos)
                .invoiceItemDtos(invoiceItemDtos)
                .invoiceBusinessMap(invoiceBusinessMap)
                .build();
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
                .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                .tenantId(tenantId)
                .tenantCode(companyInfoDTO.getTenantCode())
                .companyInfoDTO(companyInfoDTO)
                .build();

        // The tenant map is built from the resolved tenant and company info. It is passed to every
        // save step in invoiceSyncHandle.
        Map<String, Object> tenantMap = buildTenantInfo(tenantId, invoiceMain, companyInfoDTO);

        Tuple2<Boolean, Long> tuple2 = invoiceSyncHandle(invoiceSyncHandleDTO, tenantMap, flag);
        log.info("监听老发票池发票数据处理结束,messageId:{},处理状态:{},flag:{}", messageId, tuple2._1, flag);

        // 仅flag为1且匹配状态为MatchStatus._2时推送配单
        if (tuple2._1 && "1".equals(flag) && MatchStatus._2.code().equals(invoiceBusinessDto.getMatchStatus())) {
            log.info("监听老发票池发票数据处理结束推送配单,messageId:{}", messageId);
            // The invoice id sent to matching is the view id returned by invoiceSyncHandle, not
            // the main-entity id. Send failures are swallowed inside pushInvoiceToMatch, so they
            // never change the returned status.
            pushInvoiceToMatch(MatchSyncInvoiceDTO.builder()
                    .invoiceNo(invoiceMainDto.getInvoiceNo())
                    .invoiceCode(invoiceMainDto.getInvoiceCode())
                    .invoiceId(tuple2._2)
                    .tenantId(tenantId).build());
        }

        return tuple2._1;
    }

    /**
     * Builds the tenant and organisation fields that are stamped on each saved entity. The tenant
     * code falls back to the message's group flag when the user center gave none. An org id of 0
     * in the message counts as absent and is replaced by the company id. For example,
     * purchaserOrgId 0 with company id 7 gives 7, while purchaserOrgId 15 stays 15.
     * getPurchaserOrgId must be non-null, because it is unboxed with longValue.
     */
    public Map<String, Object> buildTenantInfo(Long tenantId, OldInvoiceMainDTO invoiceMain, CompanyInfoDTO companyInfoDTO) {
        Map<String, Object> entityMap = new HashMap();
        entityMap.put(EntityMeta.InvoiceMain.TENANT_ID.code(), tenantId);
        entityMap.put(EntityMeta.InvoiceMain.TENANT_CODE.code(), StringUtils.isBlank(companyInfoDTO.getTenantCode()) ? invoiceMain.getGroupFlag() : companyInfoDTO.getTenantCode());
        entityMap.put(EntityMeta.InvoiceMain.ORG_ID.code(), invoiceMain.getPurchaserOrgId().longValue() == 0 ? companyInfoDTO.getId() : invoiceMain.getPurchaserOrgId());
        entityMap.put(EntityMeta.InvoiceMain.TENANT_NAME.code(), companyInfoDTO.getTenantName());
        entityMap.put(EntityMeta.InvoiceBusiness.ORG_CODE.code(), companyInfoDTO.getOrgCode());
        entityMap.put(EntityMeta.InvoiceBusiness.ORG_NAME.code(), companyInfoDTO.getOrgName());

        return entityMap;
    }

    /**
     * Saves all entities of one invoice in a fixed order and returns (true, viewId). The order
     * matters: the main id is needed by the business, auth and verify saves. Their ids are linked
     * by the view, and both the main and view ids feed the recognition and item saves.
     */
    public Tuple2<Boolean, Long> invoiceSyncHandle(InvoiceSyncHandleDTO invoiceSyncHandleDTO, Map<String, Object> tenantMap, String flag) {

        String invoiceNo = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceNo();
        String invoiceCode = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceCode();

        // Guava's Joiner throws on a null part, so both invoice number and code must be non-null.
        // For example, number "123" and code "456" give the key "123_456".
        String lockKey = Joiner.on("_").join(invoiceNo, invoiceCode);
        //为了防止并发，加锁
        AtomicReference<Tuple2<Boolean, Long>> result = new AtomicReference<>(Tuple.of(true, 0L));
        redisService.lock(lockKey, () -> {
            //1、保存发票主数据
            Long invoiceMainId = oldInvoiceDataSaveService.saveInvoiceMain(invoiceSyncHandleDTO, tenantMap);
            //2、保存发票业务数据
            Tuple3<String, Boolean, Long> businessTuple = oldInvoiceDataSaveService.saveBusinessInvoice(invoiceSyncHandleDTO, tenantMap, invoiceMainId);
            //3、保存发票勾选认证数据
            Tuple3<String, Boolean, Long> authTuple = oldInvoiceDataSaveService.saveAuthInvoice(invoiceSyncHandleDTO, tenantMap, invoiceMainId);
            //4、保存发票核验数据
            Tuple3<String, Boolean, Long> verifyTuple = oldInvoiceDataSaveService.saveVerifyInvoice(invoiceSyncHandleDTO, tenantMap, invoiceMainId);
            //5、保存发票view数据,关联4个数据实体
            Map<String, Object> updateViewMap = new HashMap<>();
            // The view row is linked to the four entity ids. The business, auth and verify ids
            // come from the third element of each save result.
            updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
            updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(), businessTuple._3);
            updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID.code(), authTuple._3);
            updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID.code(), verifyTuple._3);

            Long viewId = oldInvoiceDataSaveService.saveInvoiceView(invoiceSyncHandleDTO.getTenantCode(), invoiceMainId, tenantMap, updateViewMap);
            Tuple2<Long, Long> tuple2 = Tuple.of(invoiceMainId, viewId);

            //6、保存发票识别主数据
            invoiceSyncHandleDTO.setDataOriginEnum(InvoiceDataOriginEnum.RECOGNIZE_ORIGIN);
            // The data origin is set on the shared handle DTO just before this call. From here on,
            // the recognition and item saves see RECOGNIZE_ORIGIN.
            invoiceRecogSaveService.saveRecogInvoice(invoiceSyncHandleDTO, tenantMap, tuple2);
            // 新增明细数据
            oldInvoiceItemSaveService.handleInvoiceItem(invoiceSyncHandleDTO, tenantMap, tuple2);
            result.set(Tuple.of(true, viewId));
        });

        return result.get();
    }

    /**
     * Builds one recognition DTO per non-blank file URL. There are up to three JPG sheets (invoice
     * image, deduction, charge) and one PDF or OFD copy. Blank URLs are dropped, so an invoice
     * with no files gives an empty list.
     */
    public List<InvoiceRecogDto> buildInvoiceUrl(OldInvoiceMainDTO invoiceMain) {
        //发票识别图片地址
        String recogInvoiceImageUrl = invoiceMain.getRecogInvoiceImageUrl();
        //抵扣解析
        String recogDeductionImageUrl = invoiceMain.getRecogDeductionImageUrl();
        //费用明细
        String recogChargeImageUrl = invoiceMain.getRecogChargeImageUrl();

        String pdfUrl = "";
        String ofdUrl = "";
        // originFile is unboxed, so it must be non-null. With 1 the stored URL is treated as a PDF
        // and with 2 as an OFD. For any other value, for example 0, both stay empty and no
        // original-file DTO is made.
        Integer originFile = invoiceMain.getOriginFile();
        if (originFile == 1) {
            pdfUrl = invoiceMain.getPdfUrl();
        } else if (originFile == 2) {
            ofdUrl = invoiceMain.getPdfUrl();
        }

        //目前子表直接取主表地址
        ArrayListMultimap<String, Tuple2<String, String>> urlMap = ArrayListMultimap.create();
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._1.getCode(), GeneralUtil.toStringValue(recogInvoiceImageUrl, "")));
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._2.getCode(), GeneralUtil.toStringValue(recogDeductionImageUrl, "")));
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._4.getCode(), GeneralUtil.toStringValue(recogChargeImageUrl, "")));
        urlMap.put(FileType.PDF.code(), Tuple.of(RecogSheet._0.getCode(), pdfUrl));
        urlMap.put(FileType.OFD.code(), Tuple.of(RecogSheet._0.getCode(), ofdUrl));

        List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();
        urlMap.forEach((key, value) -> {
            if (StringUtils.isBlank(value._2)) {
                return;
            }

            // Each DTO starts from a fresh conversion of the main record, then gets its own URL,
            // file type and sheet. That way the entries do not share one mutable object.
            InvoiceRecogDto invoiceRecogDto = oldInvoiceDataConvertor.toInvoiceRecog(invoiceMain);
            invoiceRecogDto.setRecogUrl(value._2);
            invoiceRecogDto.setFileType(key);
            invoiceRecogDto.setRecogSheet(value._1);

            invoiceRecogDtos.add(invoiceRecogDto);
        });

        return invoiceRecogDtos;
    }

    /**
     * Sends the match payload as JSON to the queue named through AwsHelper. Any exception is
     * logged and not rethrown, so a failed push does not fail the sync.
     */
    public void pushInvoiceToMatch(MatchSyncInvoiceDTO matchSyncInvoiceDTO) {
        try {
            sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-match-monitor-invoice-sync"),
                    JsonUtil.toJsonString(matchSyncInvoiceDTO), Maps.newHashMap());
        } catch (Exception e) {
            log.error("pushInvoiceToMatch,异常:", e);
        }
    }

}
