/*
 * Turns an invoice message pushed from outside into the internal save structures and hands them to
 * the sync handler. acceptInvoice resolves the tenant and parses the JSON body. It validates the
 * body unless the origin is the special-cased one, then calls bulidInvoiceData. That method remaps
 * custom fields, derives the invoice code, resolves the companies and cooperation flag through
 * getCompanyInfo, converts the field map into the main, auth, business, verify and item DTOs, and
 * builds image records through buildInvoiceUrl and setInvoiceRecogDto. The parsed invoice field
 * map is mutated in place, so later steps see keys added by earlier ones; after handling, a
 * receive log is written and a completion event is published.
 */
package com.calnelor.purchaser.invoice.collection.application.service.outside;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.json.JSONObject;

import com.google.common.base.Stopwatch;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.outside.InvoiceOutsideSyncConvertor;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceCollectionEventPublishService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.InvoiceOutsideSyncDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.FileHeadTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.purchaser.invoice.foundation.util.FileUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.xlog.core.model.LogContext;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.stereotype.Service;

/**
 * 外部数据同步Service
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceOutsideSyncService {

    /**
     * All final fields are injected through the Lombok-generated constructor, so each one must be
     * available as a Spring bean.
     */
    final InvoiceSyncHandleService invoiceSyncHandleService;

    final InvoiceOutsideSyncConvertor invoiceOutsideSyncConvertor;

    final InvoiceReceiveLogService invoiceReceiveLogService;

    final InvoiceCommonService invoiceCommonService;

    final InvoiceCollectionEventPublishService invoiceCollectionEventPublishService;

    final RabbitTemplate rabbitTemplate;

    final InvoiceCommonRepository invoiceCommonRepository;

    final TenantService tenantService;

    /**
     * 外部同步数据进来
     */
    public Tuple2<Boolean, Long> acceptInvoice(final Long preTenantId, final String preTenantCode, final InvoiceDataOriginEnum dataOriginEnum, final String messageBody) {
        // Returns the handler's (success flag, id) pair; both early exits return (false, 0L) and
        // skip the receive log and the completion event. The stopwatch starts first, so the
        // reported elapsed time also covers tenant lookup, validation and building.
        Stopwatch stopwatch = Stopwatch.createStarted();
        // From here on the tenant id and code come from the looked-up tenant, not from the
        // preTenantId and preTenantCode arguments.
        Optional<UserTenantDTO> tenantDtoOptional = tenantService.queryTenant(preTenantId, preTenantCode);
        if (!tenantDtoOptional.isPresent()) {
            LogUtil.attachError(String.format("根据租户ID【%s】,租户code【%s】未找到", preTenantId, preTenantCode));
            return Tuple.of(Boolean.FALSE, 0L);
        }
        UserTenantDTO tenantDto = tenantDtoOptional.get();
        Long tenantId = tenantDto.getTenantId();
        LogUtil.attachTenantInfo(tenantId, tenantDto.getTenantCode());

        // Validation runs only for origins other than the special-cased one; that origin is
        // accepted as parsed. The third tuple element carries the failure message written to the
        // log.
        InvoiceOutsideSyncDTO invoiceOutsideSyncDTO = JsonUtil.parseObject(messageBody, InvoiceOutsideSyncDTO.class);
        if (!InvoiceDataOriginEnum.VANKE.equals(dataOriginEnum)) {
            Tuple3<Boolean, String, String> validateResult = invoiceCommonService.validateOutsideInvoice(tenantId, invoiceOutsideSyncDTO);
            if (!validateResult._1) {
                LogUtil.attachError(String.format("数据校验不正确：%s", validateResult._3));
                return Tuple.of(Boolean.FALSE, 0L);
            }
        }

        Tuple2<InvoiceSyncSaveDTO, CompanyInfoDTO> invoiceSyncTuple = this.bulidInvoiceData(tenantDto, invoiceOutsideSyncDTO, dataOriginEnum);
        InvoiceSyncSaveDTO invoiceSyncSaveDTO = invoiceSyncTuple._1;
        CompanyInfoDTO purchaserCompany = invoiceSyncTuple._2;

        // outsideInvoiceId stays empty except for the special-cased origin, which takes it from
        // the business DTO's ext26 field and also overwrites the action entry with the enum name.
        String outsideInvoiceId = "";
        Map<String, String> customMap = Maps.newHashMap();
        customMap.put("action", ActionEnum.OUTER_INTERFACE.getCode());
        if (InvoiceDataOriginEnum.VANKE.equals(dataOriginEnum)) {
            customMap.put("action", InvoiceDataOriginEnum.VANKE.name());
            outsideInvoiceId = invoiceSyncSaveDTO.getInvoiceBusinessDto().getExt26();
        }
        InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
                .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                .dataOriginEnum(dataOriginEnum)
                .outsideInvoiceId(outsideInvoiceId)
                .tenantId(tenantId)
                .tenantCode(tenantDto.getTenantCode())
                .companyInfoDTO(purchaserCompany)
                .customMap(customMap)
                .actionEnum(ActionEnum.OUTER_INTERFACE)
                .build();

        // The receive log records the handler's flag whether it is true or false. Its tenant code
        // comes from the purchaser company, which getCompanyInfo fills from the resolved tenant
        // when blank.
        Tuple2<Boolean, Long> syncHandleTuple = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO);
        invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleTuple._1, invoiceSyncSaveDTO.getInvoiceMainDto(), messageBody, tenantId, purchaserCompany.getTenantCode(), dataOriginEnum);

        // The completion event is published regardless of the handler's result.
        invoiceCollectionEventPublishService.receiveInvoiceCompletedEvent(invoiceSyncSaveDTO.getInvoiceMainDto(), purchaserCompany, dataOriginEnum, stopwatch.elapsed(TimeUnit.MILLISECONDS));

        return syncHandleTuple;
    }

    private Tuple2<InvoiceSyncSaveDTO, CompanyInfoDTO> bulidInvoiceData(final UserTenantDTO tenantDto, final InvoiceOutsideSyncDTO invoiceOutsideSyncDTO, final InvoiceDataOriginEnum dataOriginEnum) {
        Long tenantId = tenantDto.getTenantId();

        // This is the parsed DTO's own map, so every put below modifies it. The later invoiceCode
        // fallback read through getInvoiceMain() therefore already sees the custom-mapped values.
        Map<String, String> invoiceDataMap = invoiceOutsideSyncDTO.getInvoiceMain();
        /** 获取自定义上传字段，转为发票字段,非VANKE数据源发票 **/
        if (!InvoiceDataOriginEnum.VANKE.equals(dataOriginEnum)) {
            // The tenant's function config for code 10 supplies the custom-field options, and they
            // are applied only when non-blank. Entries with null values are skipped; the others
            // overwrite same-named keys as String.valueOf(value).
            Tuple2<Boolean, String> functionConfigTuple = invoiceCommonRepository.getTenantFunctionConfigOrDefault(String.valueOf(tenantId), FunctionCodeEnum._10.getCode());
            String options = functionConfigTuple._2;
            if (StringUtils.isNotBlank(options)) {
                JSONObject result = InvoiceUtil.getCustomJson(options, new JSONObject(invoiceDataMap));
                result.entrySet().stream().filter(r -> null != r.getValue()).forEach(r -> {
                    String s = invoiceDataMap.put(r.getKey(), String.valueOf(r.getValue()));
                });
            }
        }
        String invoiceNo = MapUtils.getString(invoiceDataMap, "invoiceNo");
        // Example: a 20-character invoiceNo sets invoiceCode to the fixed literal and also copies
        // the number into allElectricInvoiceNo. An 8-character number keeps the incoming
        // invoiceCode, or an empty string if that key is absent.
        String invoiceCode = invoiceNo.length() == 20 ? "全电发票" : MapUtils.getString(invoiceOutsideSyncDTO.getInvoiceMain(), "invoiceCode", "");
        /** invoiceNo长度为20时，发票代码 = 全电发票、全电发票号码 = invoiceNo **/
        invoiceDataMap.put("invoiceCode", invoiceCode);
        if ("全电发票".equals(invoiceCode)) {
            invoiceDataMap.put("allElectricInvoiceNo", invoiceNo);
        }

        // The Boolean is null for the special-cased origin, and in that case no cooperateFlag key
        // is written.
        Tuple2<CompanyInfoDTO, Boolean> companyTuple = this.getCompanyInfo(tenantDto, invoiceDataMap, dataOriginEnum);
        /** 判断合作关系 **/
        if (null != companyTuple._2) {
            // true maps to the CooperateFlag._1 code and false to the _0 code; the same value is
            // also attached to the log context.
            String cooperateFlag = companyTuple._2 ? CooperateFlag._1.code() : CooperateFlag._0.code();
            invoiceDataMap.put("cooperateFlag", cooperateFlag);
            LogContext.setLogPoint("cooperateFlag", cooperateFlag);
        }

        // All four converters read the same enriched map, while the items come from the separate
        // details list.
        InvoiceMainDto invoiceMainDto = invoiceOutsideSyncConvertor.toInvoiceMain(invoiceDataMap);
        InvoiceAuthDto invoiceAuthDto = invoiceOutsideSyncConvertor.toInvoiceAuth(invoiceDataMap);
        InvoiceBusinessDto invoiceBusinessDto = invoiceOutsideSyncConvertor.toInvoiceBusiness(invoiceDataMap);
        InvoiceVerifyDto invoiceVerifyDto = invoiceOutsideSyncConvertor.toInvoiceVerify(invoiceDataMap);
        List<InvoiceItemDto> invoiceItemDtos = invoiceOutsideSyncConvertor.toInvoiceItems(invoiceOutsideSyncDTO.getInvoiceDetails());
        // Recognition records copy their recognition fields from invoiceBusinessDto, so the
        // business DTO has to be converted before this call.
        List<InvoiceRecogDto> invoiceRecogDtos = this.buildInvoiceUrl(invoiceOutsideSyncDTO.getInvoiceImages(), invoiceDataMap, invoiceBusinessDto);

        InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceAuthDto(invoiceAuthDto)
                .invoiceVerifyDto(invoiceVerifyDto)
                .invoiceRecogDtos(invoiceRecogDtos)
                .invoiceItemDtos(invoiceItemDtos)
                .build();

        return Tuple.of(invoiceSyncSaveDTO, companyTuple._1);
    }

    private Tuple2<CompanyInfoDTO, Boolean> getCompanyInfo(final UserTenantDTO tenantDto, final Map<String, String> invoiceDataMap, final InvoiceDataOriginEnum dataOriginEnum) {
        Long tenantId = tenantDto.getTenantId();

        /** 获取公司信息 **/
        String purchaserTaxNo = MapUtils.getString(invoiceDataMap, "purchaserTaxNo");
        String sellerTaxNo = MapUtils.getString(invoiceDataMap, "sellerTaxNo");
        // Both companies are resolved in one call; the purchaser result is used directly and also
        // returned to the caller.
        Tuple2<CompanyInfoDTO, CompanyInfoDTO> companyTuple = invoiceCommonService.getCompanyInfo(purchaserTaxNo, tenantId, sellerTaxNo, 0L, Boolean.TRUE);
        CompanyInfoDTO purchaserCompany = companyTuple._1;
        CompanyInfoDTO sellerCompany = companyTuple._2;

        // Filling a blank tenant id with the resolved tenant ensures the caller's receive log and
        // handler input carry a tenant code.
        if (StringUtils.isBlank(purchaserCompany.getTenantId())) {
            purchaserCompany.setTenantId(String.valueOf(tenantId));
            purchaserCompany.setTenantCode(tenantDto.getTenantCode());
        }

        Boolean cooperateFlag = null;
        // Ids are converted with 0 as the default, so a blank tenant or company id is passed to
        // the cooperation check as 0.
        if (!InvoiceDataOriginEnum.VANKE.equals(dataOriginEnum)) {
            /** 判断合作关系 **/
            cooperateFlag = invoiceCommonService.getCooperateFlag(GeneralUtil.toLongValue(purchaserCompany.getTenantId(), 0L),
                    GeneralUtil.toLongValue(sellerCompany.getTenantId(), 0L),
                    GeneralUtil.toLongValue(purchaserCompany.getCompanyId(), 0L),
                    GeneralUtil.toLongValue(sellerCompany.getCompanyId(), 0L));
        }
        return Tuple.of(purchaserCompany, cooperateFlag);
    }

    private List<InvoiceRecogDto> buildInvoiceUrl(final List<InvoiceOutsideSyncDTO.OutsideInvoiceImage> outsideInvoiceImageList, final Map<String, String> invoiceDataMap, final InvoiceBusinessDto invoiceBusinessDto) {

        List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();

        /** 如果图片列表有值，从中获取地址，如果没值，从旧字段拿**/
        if (CollectionUtil.isNotEmpty(outsideInvoiceImageList)) {
            outsideInvoiceImageList.forEach(x -> {
                if (StringUtils.isBlank(x.getImageUrl())) {
                    return;
                }
                invoiceRecogDtos.add(this.setInvoiceRecogDto(invoiceBusinessDto, x.getImageUrl(), x.getImageId(), x.getImageSheet()));
            });
            return invoiceRecogDtos;
        }

        String invoiceUrl = MapUtils.getString(invoiceDataMap, "invoiceUrl", "");
        String deductionUrl = MapUtils.getString(invoiceDataMap, "deductionUrl", "");
        String imageUrl = MapUtils.getString(invoiceDataMap, "imageUrl", "");
        String pdfUrl = MapUtils.getString(invoiceDataMap, "pdfUrl", "");
        String ofdUrl = MapUtils.getString(invoiceDataMap, "ofdUrl", "");

        // The multimap keeps three JPG entries under one key, told apart by sheet: invoiceUrl uses
        // _1, deductionUrl uses _2 and imageUrl uses _0. The PDF and OFD URLs use sheet _0, and
        // blank URLs are skipped. For example, a map holding only pdfUrl produces one record.
        ArrayListMultimap<String, Tuple2<String, String>> urlMap = ArrayListMultimap.create();
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._1.getCode(), invoiceUrl));
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._2.getCode(), deductionUrl));
        urlMap.put(FileType.JPG.code(), Tuple.of(RecogSheet._0.getCode(), imageUrl));
        urlMap.put(FileType.PDF.code(), Tuple.of(RecogSheet._0.getCode(), pdfUrl));
        urlMap.put(FileType.OFD.code(), Tuple.of(RecogSheet._0.getCode(), ofdUrl));

        urlMap.forEach((key, value) -> {
            if (StringUtils.isBlank(value._2)) {
                return;
            }
            // Legacy URLs have no image id, so an empty id is passed, and setInvoiceRecogDto turns
            // it into recogId 0.
            invoiceRecogDtos.add(this.setInvoiceRecogDto(invoiceBusinessDto, value._2, "", value._1));
        });

        return invoiceRecogDtos;
    }

    private InvoiceRecogDto setInvoiceRecogDto(final InvoiceBusinessDto invoiceBusinessDto, final String imageUrl, final String imageId, final String imageSheet) {
        InvoiceRecogDto invoiceRecogDto = new InvoiceRecogDto();
        invoiceRecogDto.setRecogUserId(invoiceBusinessDto.getRecogUserId());
        invoiceRecogDto.setRecogStatus(invoiceBusinessDto.getRecogStatus());
        invoiceRecogDto.setRecogUserName(invoiceBusinessDto.getRecogUserName());
        invoiceRecogDto.setRecogTime(invoiceBusinessDto.getRecogTime());
        invoiceRecogDto.setRecogUrl(imageUrl);
        // A missing image id becomes 0, and a missing sheet falls back to the RecogSheet._0 code.
        invoiceRecogDto.setRecogId(GeneralUtil.toLongValue(imageId, 0L));
        invoiceRecogDto.setRecogSheet(GeneralUtil.toStringValue(imageSheet, RecogSheet._0.getCode()));
        invoiceRecogDto.setFileOrigin(FileOrigin._1.code());
        // The suffix is the first commonSuffix entry found anywhere in the URL. Failing that, it
        // is the type FileUtil detects from the URL, and otherwise "." followed by the FileType._0
        // code.
        String fileSuffix = FileUtil.commonSuffix.stream()
                .filter(r -> imageUrl.contains(r))
                .findFirst()
                .orElseGet(() -> {
                    FileHeadTypeEnum fileHeadTypeEnum = FileUtil.getFileSuffix(imageUrl);
                    if (null != fileHeadTypeEnum) {
                        return fileHeadTypeEnum.getFileSuffix();
                    }
                    return String.format(".%s", FileType._0.code());
                });
        // replaceFirst treats "." as a regex matching any one character, so it drops whatever
        // character comes first; for dot-prefixed suffixes, ".pdf" becomes "pdf".
        invoiceRecogDto.setFileType(fileSuffix.replaceFirst(".", ""));
        return invoiceRecogDto;
    }
}
