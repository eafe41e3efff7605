/*
 * Builds header maps and message bodies for invoice pushes from an InvoiceView; nothing here sends
 * them. buildProperties translates the send-source code through ReceiveEventEnum and copies
 * invoice status fields into headers. bulidInvoiceData maps the view to PimDistributeResultNew,
 * then merges business numbers and fills line items, attachment URLs and compliance data from the
 * InvoicePublishJanusDTO. bulidInvoiceCheckResultData maps the view to an auth result and wraps it
 * in a check-result body.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.InvoiceMngtPushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeAuthResult;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeDetailBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeResultNew;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceAttachImagesBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceComplianceBean;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class InvoiceMngtPublishService {

    private final InvoiceMngtPushMapper invoiceMngtPushMapper;
    private final InvoiceCommonRepository invoiceCommonRepository;

    /**
     * 构建请求header参数
     */
    public Map<String, String> buildProperties(final InvoiceView invoiceView, final String sendDataSource, final PushEventTypeEnum pushEventTypeEnum) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric sendDataSource.
        // When fromCode yields null, the raw string is used as currentInvoiceOrig; otherwise the
        // enum's old code is used.
        ReceiveEventEnum eventEnum = ReceiveEventEnum.fromCode(Integer.valueOf(sendDataSource));
        String currentInvoiceOrig = Optional.ofNullable(eventEnum).map(r -> String.valueOf(r.getOldCode())).orElse(sendDataSource);
        Map<String, String> propertiesMap = Maps.newHashMap();
        propertiesMap.put("originatorNo", "");
        // Fixed values: originatorNo and customerNo are empty, platformNo is "4", and
        // sellerGroupId and reportStatus are "0".
        propertiesMap.put("platformNo", "4");
        //业务单号
        propertiesMap.put("businessNo", invoiceView.getInvoiceNo());
        //集团code
        propertiesMap.put("purchaserGroupId", String.valueOf(invoiceView.getTenantId()));
        //销方ID 设置为0
        propertiesMap.put("sellerGroupId", "0");
        //购方税号
        propertiesMap.put("purchaserTaxNo", invoiceView.getPurchaserTaxNo());
        //销方税号
        propertiesMap.put("sellerTaxNo", invoiceView.getSellerTaxNo());
        //租户CODE
        propertiesMap.put("groupFlag", invoiceView.getTenantCode());
        //发票申报状态
        propertiesMap.put("reportStatus", "0");
        //发票的勾选状态
        propertiesMap.put("matchStatus", invoiceView.getMatchStatus());
        //发票的退回状态
        propertiesMap.put("retreatStatus", invoiceView.getRetreatStatus());
        //发票验证状态
        propertiesMap.put("verifyStatus", invoiceView.getVerifyStatus());
        //eventType
        propertiesMap.put("eventType", pushEventTypeEnum.getCode());
        propertiesMap.put("customerNo", "");
        propertiesMap.put("currentInvoiceOrig", currentInvoiceOrig);
        // Epoch milliseconds at build time; env is null if the system property is unset.
        propertiesMap.put("currentTime", String.valueOf(System.currentTimeMillis()));
        propertiesMap.put("env", System.getProperty("env"));
        return propertiesMap;
    }


    /**
     * 构建发票推送数据
     */
    public PimDistributeResultNew bulidInvoiceData(final InvoiceView invoiceView, final InvoicePublishJanusDTO invoicePublishJanusDTO, final String sendDataSource) {
        //构建报文内容
        PimDistributeResultNew distributeResultNew = invoiceMngtPushMapper.toInvoiceMngt(invoiceView);
        // Merges the comma lists from the recognition order number and the mapped business number
        // into one set. For example, "A,B" and "B,C" give A, B and C once each, joined with
        // commas, in HashSet order. Parts are not trimmed, so "A, B" yields " B" as a separate
        // entry from "B".
        if (StringUtils.isNotBlank(invoiceView.getRecogOrderNo())) {
            Set<String> businessNos = Arrays.asList(invoiceView.getRecogOrderNo(), distributeResultNew.getBussinessNo())
                    .stream()
                    .filter(StringUtils::isNotBlank)
                    .map(businessOrderNo -> Sets.newHashSet(businessOrderNo.split(",")))
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
            distributeResultNew.setBussinessNo(StringUtils.join(businessNos, ","));
        }

        //明细
        if (CollectionUtils.isNotEmpty(invoicePublishJanusDTO.getInvoiceItems())) {
            List<PimDistributeDetailBean> detailBeans = invoiceMngtPushMapper.toInvoiceMngtDetail(invoicePublishJanusDTO.getInvoiceItems());
            detailBeans.forEach(r -> {
                r.setInvoiceNo(invoiceView.getInvoiceNo());
                // A 20-character invoice number gets an empty invoice code; any other number
                // copies the view's invoice code. Every detail also gets the view's invoice
                // number.
                if (StringUtils.isNotBlank(invoiceView.getInvoiceNo()) && invoiceView.getInvoiceNo().length() == 20) {
                    r.setInvoiceCode("");
                } else {
                    r.setInvoiceCode(invoiceView.getInvoiceCode());
                }
            });
            distributeResultNew.setDetails(detailBeans);
        }

        //必填字段规则处理
        distributeResultNew.setOriginFile(0);
        List<InvoiceRecogPublishDTO> invoiceRecogs = invoicePublishJanusDTO.getInvoiceRecogs();
        if (CollectionUtils.isNotEmpty(invoiceRecogs)) {
            List<PimInvoiceAttachImagesBean> attachImagesBeanList = new ArrayList<>();
            // Only items whose fileOrigin equals the FileOrigin._1 code are used, and each of them
            // is added to the attachments. Later items overwrite earlier ones, so with both a PDF
            // and an OFD the last in list order sets pdfUrl and originFile.
            invoiceRecogs.stream().filter(r -> FileOrigin._1.getCode().equals(r.getFileOrigin())).forEach(item -> {
                PimInvoiceAttachImagesBean attachImagesBean = invoiceMngtPushMapper.toAttachImages(item, invoiceView.getId());
                attachImagesBeanList.add(attachImagesBean);
                if (FileType.PDF.code().equals(item.getFileType())) {
                    distributeResultNew.setPdfUrl(item.getRecogUrl());
                    distributeResultNew.setOriginFile(1);
                } else if (FileType.OFD.code().equals(item.getFileType())) {
                    distributeResultNew.setPdfUrl(item.getRecogUrl());
                    distributeResultNew.setOriginFile(2);
                } else if (Arrays.asList(FileType.JPG.code(), FileType.PNG.code(), FileType.JPEG.code()).contains(item.getFileType())) {
                    // Image files go to one of three URL fields by recogSheet (_1, _2, _4); an
                    // image with any other sheet appears only in attachImages.
                    if (RecogSheet._1.getCode().equals(item.getRecogSheet())) {
                        distributeResultNew.setRecogInvoiceImageUrl(item.getRecogUrl());
                    } else if (RecogSheet._2.getCode().equals(item.getRecogSheet())) {
                        distributeResultNew.setRecogDeductionImageUrl(item.getRecogUrl());
                    } else if (RecogSheet._4.getCode().equals(item.getRecogSheet())) {
                        distributeResultNew.setRecogChargeImageUrl(item.getRecogUrl());
                    }
                }
            });
            // Set whenever recognitions exist, even if the filter matched none, in which case the
            // list is empty.
            distributeResultNew.setAttachImages(attachImagesBeanList);
        }

        //发票合规性校验信息
        distributeResultNew.setComplianceContent("");
        List<InvoiceNoCompliancePublishDTO> invoiceNoCompliances = invoicePublishJanusDTO.getInvoiceNoCompliances();
        if (CollectionUtils.isNotEmpty(invoiceNoCompliances)) {
            // The sequential stream hands the mapper indexes 0, 1, 2 … in list order.
            AtomicInteger index = new AtomicInteger();
            List<PimInvoiceComplianceBean> complianceBeans = invoiceNoCompliances.stream().map(item -> invoiceMngtPushMapper.toPimInvoiceComplianceBean(item, index.getAndIncrement())).collect(Collectors.toList());
            distributeResultNew.setCompliances(complianceBeans);
            // Joins only non-null exception types: types 2, null and 5 give "2,5".
            distributeResultNew.setComplianceContent(complianceBeans.stream()
                    .filter(r -> null != r.getExceptionType())
                    .map(r -> String.valueOf(r.getExceptionType()))
                    .collect(Collectors.joining(",")));
        }

        return distributeResultNew;
    }


    /**
     * 构建勾选结果体
     */
    public PimInvoiceCheckResultDTO bulidInvoiceCheckResultData(final InvoiceView invoicePimView, final String authTaskId) {

        //设置请求header 参数
        Map<String, String> propertiesMap = buildProperties(invoicePimView, ReceiveEventEnum.AUTH.getOldCode().toString(), PushEventTypeEnum.AUTHRESULTBACK);
        propertiesMap.put("taskId", authTaskId);
        //构建消息体
        PimInvoiceCheckResultDTO.PimInvoiceCheckResultDTOBuilder checkResultBuilder = PimInvoiceCheckResultDTO.builder()
                .code("1")
                .message("成功");
        PimDistributeAuthResult authResult = invoiceMngtPushMapper.toCheckResult(invoicePimView);
        authResult.setTaskId(authTaskId);
        // Same override as the customs path: the AuthStatus._5 code switches the code to
        // "PURCCM9999" and the message to the view's auth remark.
        if (AuthStatus._5.code().equals(invoicePimView.getAuthStatus())) {
            checkResultBuilder.code("PURCCM9999")
                    .message(invoicePimView.getAuthRemark())
                    .result(authResult);
        }
        // The result is set on every path, and the auth result always carries the given task id.
        checkResultBuilder.result(authResult);
        return checkResultBuilder.build();
    }

    public InvoiceMngtPublishService(final InvoiceMngtPushMapper invoiceMngtPushMapper,
                                     final InvoiceCommonRepository invoiceCommonRepository) {
        this.invoiceMngtPushMapper = invoiceMngtPushMapper;
        this.invoiceCommonRepository = invoiceCommonRepository;
    }
}
