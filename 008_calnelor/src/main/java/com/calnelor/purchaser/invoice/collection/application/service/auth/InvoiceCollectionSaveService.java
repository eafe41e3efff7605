/*
 * Takes batches of invoice digests from a message bus and, for each digest, fetches full invoice
 * details from the tax service and stores them for the purchaser tenant. executeBatch reads
 * tenant, invoice type and service type from the message header, then re-publishes each digest as
 * its own queue message carrying that same header. execute handles one digest: it converts the
 * details into main, auth, business, item, file and verify DTOs, resolves the buyer and seller
 * companies, and hands the bundle to InvoiceSyncHandleService. It then writes a receive log and,
 * for supported special-industry invoices, finds the stored invoice and saves its special fields
 * through UltramanService.
 */
package com.calnelor.purchaser.invoice.collection.application.service.auth;

import cn.hutool.core.util.NumberUtil;

import com.alibaba.fastjson2.JSON;
import com.google.common.collect.Maps;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.auth.InvoiceCollectionSyncConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.tax.TaxInvoiceCollectionDigestDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceReceiveLogService;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceSyncHandleService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UltramanSpecialInvoiceResponse;
import com.calnelor.purchaser.invoice.foundation.domain.taxsync.TaxInvoiceCollectionResponse;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.UltramanSpecialType;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TaxAuthService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.UltramanService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.service.InvoiceCommonService;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.CooperateFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceMain;
import com.calnelor.xplat.aws.common.AwsHelper;
import com.calnelor.xplat.aws.sqs.SqsService;

import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StopWatch;

@Slf4j
@Service
@RequiredArgsConstructor
public class InvoiceCollectionSaveService {

    final TaxAuthService taxAuthService;

    final UltramanService ultramanService;

    final InvoiceCommonService invoiceCommonService;

    final InvoiceSyncHandleService invoiceSyncHandleService;

    final InvoiceReceiveLogService invoiceReceiveLogService;

    final InvoiceCollectionSyncConvertor invoiceCollectionSyncConvertor;

    final InvoiceCommonRepository invoiceCommonRepository;

    final SqsService sqsService;

    private final TenantService tenantService;

    /**
     * Header keys read by executeBatch; an absent key is read as an empty string so the blank
     * checks below treat it as missing.
     */
    public static String HEADER_TENANT_CODE = "tenantCode";
    public static String HEADER_INVOICE_TYPE = "invoiceType";
    public static String HEADER_SERVICE_TYPE = "serviceType";

    /**
     *
     * @param taxInvoiceCollDigestDTOs
     * @param header      消息头（租户码、发票类型、serviceType）
     * @param messageId     消息总线ID
     */
    public void executeBatch( final List<TaxInvoiceCollectionDigestDTO> taxInvoiceCollDigestDTOs
            , final Map header, final String messageId) {
        // The stopwatch times only the header checks and the enqueue loop, not any invoice
        // processing, and its total goes into the summary log.
        final StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        final String tenantCode = header.getOrDefault(HEADER_TENANT_CODE, "").toString();
        final String invoiceType = header.getOrDefault(HEADER_INVOICE_TYPE, "").toString();
        final String serviceType = header.getOrDefault(HEADER_SERVICE_TYPE, "").toString();
        // invoiceType is not checked here, so an empty type still goes through; a missing
        // serviceType or tenantCode drops the whole batch with nothing enqueued.
        if (StringUtils.isEmpty(serviceType) || StringUtils.isEmpty(tenantCode)){
            log.warn("serviceType或tenantCode为空，不处理，消息总线ID:[{}]", messageId);
            return;
        }
        // Each digest is serialised to JSON on its own and sent with the unchanged header, so
        // every message keeps the tenant, invoice type and service type. The queue name is
        // resolved through AwsHelper. An empty list sends nothing and logs a count of 0.
        for (final TaxInvoiceCollectionDigestDTO taxInvoiceCollDigestDTO :taxInvoiceCollDigestDTOs){
            sqsService.sendStrMsg(AwsHelper.buildQueueName("purchaser-invoice-tax-collection-queue"), JSON.toJSONString(taxInvoiceCollDigestDTO),header);
        }
        stopWatch.stop();
        log.info("[税件全电发票]消息总线ID:{},发票数量:[{}]消费花费[{}]ms"
                , messageId, taxInvoiceCollDigestDTOs.size(), stopWatch.getTotalTimeMillis());
    }

    /**
     * Returns false only when the details call fails, the synced invoice cannot be found, or the
     * special-field save is rejected. It
     * returns true when the invoice was saved, when it had no supported special data, and also
     * when the purchaser tenant was not found and nothing entered the pool.
     */
    public Boolean execute(final TaxInvoiceCollectionDigestDTO taxInvoiceCollectionDigestDTO, final String tenantCode, final String invoiceType) {

        // Invoice identifiers go into the log context before any remote call, so every later log
        // line for this digest carries them.
        LogUtil.attachInvoiceNo(taxInvoiceCollectionDigestDTO.getInvoiceNo());
        LogUtil.attachInvoiceCode(taxInvoiceCollectionDigestDTO.getInvoiceCode());
        LogUtil.attachAllElectricInvoiceNo(taxInvoiceCollectionDigestDTO.getAllElectricInvoiceNo());

        // Details are requested by tenant code, digest code, invoice type and the three invoice
        // numbers from the digest.
        TaxInvoiceCollectionResponse taxInvoiceCollectionRes = taxAuthService.getInvoiceCollectionDetails(tenantCode,taxInvoiceCollectionDigestDTO
                .getDigestCode(),invoiceType,taxInvoiceCollectionDigestDTO.getAllElectricInvoiceNo(),taxInvoiceCollectionDigestDTO.getInvoiceNo(),taxInvoiceCollectionDigestDTO.getInvoiceCode());

        // A null response or any code other than the success constant stops processing: nothing is
        // saved, no receive log is written, and false is returned.
        if (Objects.isNull(taxInvoiceCollectionRes) || ! TaxInvoiceCollectionResponse.TAX_INVOICE_COLLECTION_SUCCESS.equals(taxInvoiceCollectionRes.getCode())) {
            LogUtil.attachInvoiceNotFound(taxInvoiceCollectionDigestDTO.getInvoiceNo(), taxInvoiceCollectionDigestDTO.getInvoiceCode());
            return false;
        }
        TaxInvoiceCollectionResponse.Result invoiceMain = taxInvoiceCollectionRes.getResult();
        // 设置发票类型
        invoiceMain.setInvoiceType(invoiceType);
        InvoiceMainDto invoiceMainDto = invoiceCollectionSyncConvertor.toInvoiceMain(invoiceMain);
        InvoiceAuthDto invoiceAuthDto = invoiceCollectionSyncConvertor.toInvoiceAuth(invoiceMain);
        InvoiceBusinessDto invoiceBusinessDto = invoiceCollectionSyncConvertor.toInvoiceBusiness(invoiceMain);
        List<InvoiceItemDto> InvoiceItemDtos = invoiceCollectionSyncConvertor.toInvoiceItems(invoiceMain.getItems());
        // Turns the OFD, PDF and XML links in the result into file entries.
        List<InvoiceRecogDto> invoiceRecogDtos = getInvoiceRecogDtos(invoiceMain);
        // A numeric tenant code becomes the starting tenant id ("1024" gives 1024); any other code
        // gives 0. If the purchaser company is found, its tenant id replaces this value.
        long tenantId = NumberUtil.isLong(tenantCode) ? Long.valueOf(tenantCode) : 0L;
        //查询验真状态启用情况
        InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();
        // Function config 14 for the tenant gives an enabled flag (_1) and a status code (_2). An
        // enabled config with a code VerifyStatus recognises sets that status. A disabled config
        // or an unknown code falls back to VerifyStatus._4.
        final Tuple2<Boolean, String> tenantFunctionConfig = invoiceCommonRepository.getTenantFunctionConfig(String.valueOf(tenantId), FunctionCodeEnum._14.getCode());
        final VerifyStatus verifyStatus = VerifyStatus.fromCode(tenantFunctionConfig._2);
        if (tenantFunctionConfig._1 && ! Objects.isNull(verifyStatus)){
            invoiceVerifyDto.setVerifyStatus(verifyStatus.code());
        }else {
            //未启用配置或配置状态无效时使用默认状态
            invoiceVerifyDto.setVerifyStatus(VerifyStatus._4.code());
        }
        // The bundle is built before the tenant is resolved; the cooperate flag is set on
        // invoiceBusinessDto later, after this build.
        final InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO
                .builder()
                .invoiceMainDto(invoiceMainDto)
                .invoiceBusinessDto(invoiceBusinessDto)
                .invoiceAuthDto(invoiceAuthDto)
                .invoiceItemDtos(InvoiceItemDtos)
                .invoiceRecogDtos(invoiceRecogDtos)
                .invoiceVerifyDto(invoiceVerifyDto)
                .build();

        //查询采购方、销售方公司信息
        final Tuple2<CompanyInfoDTO, CompanyInfoDTO> companyInfoTuple = invoiceCommonService.getCompanyInfo(taxInvoiceCollectionDigestDTO.getBuyerTaxNo(), tenantId
                , taxInvoiceCollectionDigestDTO.getSellerTaxNo(), 0L, Boolean.TRUE);
        // The first element is the buyer company, looked up by buyer tax number and tenantId. The
        // second is the seller, looked up by seller tax number with tenant 0.
        final CompanyInfoDTO purchaserCompany = companyInfoTuple._1;
        final CompanyInfoDTO sellerCompany = companyInfoTuple._2;
        // A blank purchaser tenant id means the buyer tenant was not found, and control falls to
        // the tail that logs and skips pooling.
        if(StringUtils.isNotBlank(purchaserCompany.getTenantId())){
            //设置tenantCode tenantId到日志上下文中

            LogUtil.attachTenantInfo(purchaserCompany.getTenantId(), purchaserCompany.getTenantCode());
            // From here on the purchaser's own tenant id replaces the header-derived one for the
            // sync, the receive log and the special-field request.
            tenantId = Long.valueOf(purchaserCompany.getTenantId());

            //发票是否属于强协同的发票
            Boolean cooperationFlag = invoiceCommonService.getCooperateFlag(tenantId
                    , GeneralUtil.toLongValue(sellerCompany.getTenantId(), 0L)
                    , GeneralUtil.toLongValue(purchaserCompany.getCompanyId(), 0L)
                    , GeneralUtil.toLongValue(sellerCompany.getCompanyId(), 0L));
            // Missing seller tenant or company ids are passed to getCooperateFlag as 0. Only a
            // true result sets CooperateFlag._1; otherwise the value from the converter is kept.
            if (cooperationFlag){
                invoiceBusinessDto.setCooperateFlag(CooperateFlag._1.code());
            }

            // customMap passes the sync action code along with the handle request.
            final Map<String, String> customMap = Maps.newHashMap();
            customMap.put("action", ActionEnum.TAX_INVOICE_COLLECTION_SYNC.getCode());
            final InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO
                    .builder()
                    .invoiceSyncSaveDTO(invoiceSyncSaveDTO)
                    .dataOriginEnum(InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN)
                    .tenantId(tenantId)
                    .tenantCode(purchaserCompany.getTenantCode())
                    .companyInfoDTO(purchaserCompany)
                    .customMap(customMap)
                    .actionEnum(ActionEnum.TAX_INVOICE_COLLECTION_SYNC)
                    .build();

            // Only the first element of the returned tuple is used, as the success flag for the
            // receive log. It does not change what this method returns.
            final Boolean syncHandleFlag = invoiceSyncHandleService.invoiceSyncHandle(invoiceSyncHandleDTO)._1();

            // The receive log is written with an empty message whether the sync succeeded or not.
            invoiceReceiveLogService.saveInvoiceReceiveLog(syncHandleFlag,invoiceMainDto,"",tenantId,purchaserCompany.getTenantCode(),InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN);

            //处理特殊行业逻辑
            final UltramanSpecialInvoiceRequest ultramanSpecialInvoiceRequest = invoiceCollectionSyncConvertor.toSpecialInvoice(invoiceMain);
            // The special-industry request is built from the same result, and its flag is mapped
            // to a type; an unknown flag maps to null.
            final UltramanSpecialType ultramanSpecialType = UltramanSpecialType.fromUltramanCode(ultramanSpecialInvoiceRequest.getSpecialInvoiceFlag());

            // An unknown or unsupported type, or an empty addition-content list, ends processing
            // as a success with no special fields stored.
            if (Objects.isNull(ultramanSpecialType) || ! ultramanSpecialType.isSupport() || CollectionUtils.isEmpty(ultramanSpecialInvoiceRequest.getSpecialAdditionContent())){
                return true;
            }
            // This looks up the invoice stored by the sync above, in the tenant and shard it was
            // stored in, matched by code, number or all-electric number, so its id can link the
            // special fields.
            final InvoiceMain sourceInvoiceMain = invoiceCommonRepository.getInvoiceMainByNoOrAllElectricNo(invoiceSyncHandleDTO.getTenantId(),invoiceSyncHandleDTO.getTenantCode()
                    , invoiceMainDto.getInvoiceCode(), invoiceMainDto.getInvoiceNo(),  invoiceMainDto.getAllElectricInvoiceNo());
            // If no stored invoice matches, the special fields cannot be linked, so the method
            // returns false even though the receive log was already written.
            if (Objects.isNull(sourceInvoiceMain)){
                log.warn("发票未入池，跳过特殊行业字段存储：invoiceNo:{},invoiceCode:{}",invoiceMainDto.getInvoiceNo(),invoiceMainDto.getInvoiceCode());
                return false;
            }
            // The stored invoice id and the resolved purchaser tenant id are set just before
            // saving, so the special fields attach to that invoice and tenant.
            ultramanSpecialInvoiceRequest.setInvoiceId(String.valueOf(sourceInvoiceMain.getId()));
            ultramanSpecialInvoiceRequest.setPurchaserTenantId(String.valueOf(tenantId));
            //保存特殊行业字段
            final UltramanSpecialInvoiceResponse<Boolean> res =
                    ultramanService.saveSpecialInvoice(ultramanSpecialInvoiceRequest);
            // Only response code "1" counts as success; any other code is logged with the response
            // and returns false.
            if (! "1".equals(res.getCode())){
                log.warn("特殊行业字段存储失败：invoiceId:{},invoiceNo:{},invoiceCode{},res:{}",sourceInvoiceMain.getId(),invoiceMainDto.getInvoiceNo(),invoiceMainDto.getInvoiceCode(),res);
                return false;
            }
            return true;
        }

        // Tenant-not-found path. tenantId here is still the header-derived value, possibly 0. A
        // receive log with false and a reason is written, and true is returned, so the digest
        // counts as handled without entering the pool.
        LogUtil.attachTenantNotFound(tenantId);
        log.warn("发票归集:根据税号+tenantId用户中心未找到,不入发票池,发票号码：{},发票代码：{},tenantId:{}"
                , invoiceMainDto.getInvoiceNo(), invoiceMainDto.getInvoiceCode(), tenantCode);
        invoiceReceiveLogService.saveInvoiceReceiveLog(false,invoiceMainDto,"tenantId用户中心未找到,不入发票池",tenantId,purchaserCompany.getTenantCode(),InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN);
        return true;
    }

    /**
     * Builds at most three file entries, in the order OFD, PDF, XML, skipping any blank link and
     * marking each with FileOrigin._6. For example, a result with only PDF and XML links yields
     * two entries, PDF then XML; a result with no links yields an empty list.
     */
    private List<InvoiceRecogDto> getInvoiceRecogDtos(TaxInvoiceCollectionResponse.Result invoiceMain) {
        List<InvoiceRecogDto> invoiceRecogDtos = new ArrayList<>(3);
        if (StringUtils.isNotBlank(invoiceMain.getOfdUrl())){
            InvoiceRecogDto recog = new InvoiceRecogDto();
            recog.setRecogUrl(invoiceMain.getOfdUrl());
            recog.setFileType(FileType.OFD.code());
            recog.setFileOrigin(FileOrigin._6.code());
            invoiceRecogDtos.add(recog);
        }
        if (StringUtils.isNotBlank(invoiceMain.getPdfUrl())){
            InvoiceRecogDto recog = new InvoiceRecogDto();
            recog.setRecogUrl(invoiceMain.getPdfUrl());
            recog.setFileType(FileType.PDF.code());
            recog.setFileOrigin(FileOrigin._6.code());
            invoiceRecogDtos.add(recog);
        }
        if (StringUtils.isNotBlank(invoiceMain.getXmlUrl())){
            InvoiceRecogDto recog = new InvoiceRecogDto();
            recog.setRecogUrl(invoiceMain.getXmlUrl());
            recog.setFileType(FileType.XML.code());
            recog.setFileOrigin(FileOrigin._6.code());
            invoiceRecogDtos.add(recog);
        }
        return invoiceRecogDtos;
    }
}
