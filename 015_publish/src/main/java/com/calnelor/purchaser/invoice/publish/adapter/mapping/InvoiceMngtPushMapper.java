/*
 * Declares MapStruct mappings that turn an InvoiceView into the beans pushed out for invoice
 * management and for auth results, plus attachment, line-item and compliance beans. Spring gets a
 * generated implementation. In that implementation, unlisted targets are copied by matching
 * property name, and the listed @Mapping entries rename fields or format dates through DateUtil.
 * After the generated code fills a result bean, an @AfterMapping hook rewrites fields that need
 * logic. These include the blanked invoice code, the auth request time fallback, and, for the
 * management bean, origin, seller sync, auth sync and red status. Small named default methods
 * translate internal codes into the receiver's codes through lookup maps with fallbacks.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeAuthResult;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeDetailBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimDistributeResultNew;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceAttachImagesBean;
import com.calnelor.purchaser.invoice.publish.application.model.phoenix.PimInvoiceComplianceBean;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceOrig;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.InvoiceStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoComplianceType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * The imports list lets the expression strings below refer to DateUtil, LocalDateTime and MapUtils
 * without package names.
 */
@Mapper(
        componentModel = "spring",
        imports = {DateUtil.class, LocalDateTime.class, MapUtils.class}
)
public interface InvoiceMngtPushMapper {

    // 发票管理推送字段转换
    @Mappings({
            // Several targets share one source. veriRequestTime and veriResponseTime both come
            // from verifyTime, and authResponseTime and checkTime both come from checkTime.
            // Likewise, chargeUpPeriod, paymentDate and signForPeriod are day strings whose
            // matching *Time targets are full timestamps of the same source value.
            @Mapping(target = "status", source = "invoiceStatus"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "purchaserGroupId", source = "tenantId"),
            @Mapping(target = "groupFlag", source = "tenantCode"),
            @Mapping(target = "remark", source = "invoiceRemark"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getUpdateTime()))"),
            @Mapping(target = "bussinessNo", source = "bizOrderNo"),
            @Mapping(target = "purchaserOrgId", source = "orgId"),
            @Mapping(target = "recogResponseTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getRecogTime()))"),
            @Mapping(target = "authSyncTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getElTime()))"),
            @Mapping(target = "veriInvoiceId", source = "verifyUserId"),
            @Mapping(target = "veriStatus", source = "verifyStatus", qualifiedByName = "mapVerifyStatus"),
            @Mapping(target = "veriRequestTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getVerifyTime()))"),
            @Mapping(target = "veriResponseTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getVerifyTime()))"),
            @Mapping(target = "veriUserName", source = "verifyUserName"),
            @Mapping(target = "veriRemark", source = "verifyRemark"),
            @Mapping(target = "validate", source = "verifySignStatus"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthBussiDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            // 抵扣申请时间在后置映射中设置
            @Mapping(target = "authRequestTime", ignore = true),
            @Mapping(target = "authResponseTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getCheckTime()))"),
            @Mapping(target = "authRequestUserName", source = "checkUserName"),
            @Mapping(target = "matchTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getMatchTime()))"),
            @Mapping(target = "chargeUpPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getChargeUpPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "chargeUpTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getChargeUpPeriod()))"),
            @Mapping(target = "paymentDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaymentDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "paymentTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getPaymentDate()))"),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getCheckTime()))"),
            @Mapping(target = "turnOutPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getTurnOutPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "signForPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getSignForTime(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "signForTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getSignForTime()))"),
            @Mapping(target = "auditTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getAuditTime()))"),
            @Mapping(target = "flushTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getUpdateTime()))"),
            @Mapping(target = "saleConfirmPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getSaleConfirmPeriod(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "redTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getRedTime()))"),
            // invoice_orig 值不一致 在后置映射中转换
            @Mapping(target = "invoiceOrig", ignore = true)
    })
    PimDistributeResultNew toInvoiceMngt(InvoiceView invoiceView);

    // 转换验真状态
    @Named("mapVerifyStatus")
    default Integer mapVerifyStatus(String verifyStatus) {
        // The map is rebuilt on every call. The lookup sends "0" to 1, "1" to 4, "2" to 2 and "3"
        // to 3. Any other value, including null (HashMap accepts a null key), falls back to 0.
        Map<String, Integer> mapStatus = Maps.newHashMapWithExpectedSize(4);
        mapStatus.put("0", 1);
        mapStatus.put("1", 4);
        mapStatus.put("2", 2);
        mapStatus.put("3", 3);
        return mapStatus.getOrDefault(verifyStatus, 0);
    }

    // Runs after the generated toInvoiceMngt has filled the bean, so anything set here overwrites
    // what name-based copying produced.
    @AfterMapping
    default void updateInvoiceMngt(@NonNull InvoiceView invoiceView,
                                   @MappingTarget PimDistributeResultNew invoiceMngtGroup) {
        // 转换字段
        if (StringUtils.isNotBlank(invoiceView.getInvoiceNo())
                && invoiceView.getInvoiceNo().length() == 20) { // 20位发票号码 发票代码置空
            // A 20-character invoice number clears the invoice code to an empty string. An
            // 8-character number, for example, keeps whatever code was copied.
            invoiceMngtGroup.setInvoiceCode(StringUtils.EMPTY);
        }
        // The 0 set here is the default. It stays 0 when the origin is blank or its list holds
        // none of the _3, _4 or _5 origin codes.
        invoiceMngtGroup.setSellerSyncStatus(0);
        if (StringUtils.isNotBlank(invoiceView.getInvoiceOrig())) {
            // 来源含3/4/5时 sellerSyncStatus 为3; invoiceOrig 取最后一位
            List<String> invoiceOriginList = Arrays.stream(invoiceView.getInvoiceOrig()
                    .split(",")).collect(Collectors.toList());
            if (invoiceOriginList.contains(InvoiceOrig._3.code())
                    || invoiceOriginList.contains(InvoiceOrig._4.code())
                    || invoiceOriginList.contains(InvoiceOrig._5.code())) {
                invoiceMngtGroup.setSellerSyncStatus(3);
            }
            // String.split drops trailing empty strings, so "x,y," still ends in "y". A
            // non-numeric last element, such as one with a space after the comma, makes
            // Integer.valueOf throw NumberFormatException.
            Integer invoiceOrig = Integer.valueOf(invoiceOriginList.get(invoiceOriginList.size() - 1));
            ReceiveEventEnum eventEnum = ReceiveEventEnum.fromCode(invoiceOrig);
            // When ReceiveEventEnum knows the code, the event's old code is sent. Otherwise the
            // parsed number goes out unchanged.
            invoiceMngtGroup.setInvoiceOrig(null != eventEnum ? eventEnum.getOldCode() : invoiceOrig);
        }
        // authSyncStatus is 5 for auth status _1, 2 for _4, 3 for _6 and 4 for _8. For _2, _3 or
        // _5 it is 0 when elSyncFlag equals the _0 flag code and 1 otherwise. Any other status,
        // including null, makes this method leave the field as it was.
        if (AuthStatus._1.code().equals(invoiceView.getAuthStatus())) {
            invoiceMngtGroup.setAuthSyncStatus(5);
        } else if (Arrays.asList(AuthStatus._2.code(),
                AuthStatus._3.code(),
                AuthStatus._5.code()).contains(invoiceView.getAuthStatus())) {
            invoiceMngtGroup.setAuthSyncStatus(ElSyncFlag._0.getCode()
                    .equals(invoiceView.getElSyncFlag()) ? 0 : 1);
        } else if (AuthStatus._4.code().equals(invoiceView.getAuthStatus())) {
            invoiceMngtGroup.setAuthSyncStatus(2);
        } else if (AuthStatus._6.code().equals(invoiceView.getAuthStatus())) {
            invoiceMngtGroup.setAuthSyncStatus(3);
        } else if (AuthStatus._8.code().equals(invoiceView.getAuthStatus())) {
            invoiceMngtGroup.setAuthSyncStatus(4);
        }
        // 红字状态 0非红冲单 3:部分红冲 4:完全红冲
        invoiceMngtGroup.setRedStatus(0);
        // Statuses _3 and _5 give red status 3 and _4 gives 4. Everything else keeps the 0 set
        // just above.
        if (Arrays.asList(InvoiceStatus._3.code(), InvoiceStatus._5.code())
                .contains(invoiceView.getInvoiceStatus())) {
            invoiceMngtGroup.setRedStatus(3);
        } else if (InvoiceStatus._4.code().equals(invoiceView.getInvoiceStatus())) {
            invoiceMngtGroup.setRedStatus(4);
        }
        // authRequestTime is ignored in the mapping, so it is set only here. The real request time
        // wins, and the check time fills in when it is missing.
        if (null != invoiceView.getAuthRequestTime()) {
            invoiceMngtGroup.setAuthRequestTime(DateUtil.getStringTimestamp(invoiceView.getAuthRequestTime()));
        } else {
            // 无申请时间时 取checkTime
            invoiceMngtGroup.setAuthRequestTime(DateUtil.getStringTimestamp(invoiceView.getCheckTime()));
        }
    }

    // The list is mapped element by element into detail beans, with no renames declared.
    List<PimDistributeDetailBean> toInvoiceMngtDetail(List<InvoiceItemPublishDTO> invoiceItems);

    // 转换文件类型
    @Named("mapFileType")
    default String mapFileType(@NonNull String fileType) {
        // JPG and JPEG both map to "0". A file type not in the map gets FileType._0's code instead
        // of null.
        Map<String, String> mapStatus = Maps.newHashMapWithExpectedSize(4);
        mapStatus.put(FileType.JPG.code(), "0");
        mapStatus.put(FileType.PNG.code(), "4");
        mapStatus.put(FileType.PDF.code(), "1");
        mapStatus.put(FileType.OFD.code(), "2");
        mapStatus.put(FileType.XML.code(), "3");
        mapStatus.put(FileType.JPEG.code(), "0");
        return mapStatus.getOrDefault(fileType, FileType._0.code());
    }

    @Mappings({
            // The invoice id comes from the separate parameter, while the other fields are read
            // from the recognition DTO through its prefix. imageStatus is always the constant "1".
            @Mapping(target = "invoiceId", source = "invoiceId"),
            @Mapping(target = "imageId", source = "invoiceRecogPublishDTO.recogId"),
            @Mapping(target = "imageFrom", source = "invoiceRecogPublishDTO.fileOrigin"),
            @Mapping(target = "imageUrl", source = "invoiceRecogPublishDTO.recogUrl"),
            @Mapping(target = "fileType", source = "invoiceRecogPublishDTO.fileType", qualifiedByName = "mapFileType"),
            @Mapping(target = "imageStatus", constant = "1")
    })
    PimInvoiceAttachImagesBean toAttachImages(InvoiceRecogPublishDTO invoiceRecogPublishDTO, Long invoiceId);

    // The auth-result bean gets the same renames and date formats as the management bean for the
    // fields they share. It has no verify, match, payment or red-status handling.
    @Mappings({
            @Mapping(target = "status", source = "invoiceStatus"),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "purchaserGroupId", source = "tenantId"),
            @Mapping(target = "groupFlag", source = "tenantCode"),
            @Mapping(target = "remark", source = "invoiceRemark"),
            @Mapping(target = "updateTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getUpdateTime()))"),
            @Mapping(target = "authBussiDate", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthBussiDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getDateStrByFormat(invoiceView.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))"),
            // 抵扣申请时间在后置映射中设置
            @Mapping(target = "authRequestTime", ignore = true),
            @Mapping(target = "authResponseTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getCheckTime()))"),
            @Mapping(target = "authRequestUserName", source = "checkUserName"),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getStringTimestamp(invoiceView.getCheckTime()))")
    })
    PimDistributeAuthResult toCheckResult(InvoiceView invoiceView);

    // Repeats the invoice-code and request-time steps of updateInvoiceMngt for the auth-result
    // bean. A change to either rule must be made in both hooks to keep the two pushes consistent.
    @AfterMapping
    default void updateInvoiceAuthResult(@NonNull InvoiceView invoiceView,
                                         @MappingTarget PimDistributeAuthResult pimDistributeAuthResult) {
        // 20位发票号码 发票代码置空
        if (StringUtils.isNotBlank(invoiceView.getInvoiceNo())
                && invoiceView.getInvoiceNo().length() == 20) {
            pimDistributeAuthResult.setInvoiceCode(StringUtils.EMPTY);
        }
        if (null != invoiceView.getAuthRequestTime()) {
            pimDistributeAuthResult.setAuthRequestTime(DateUtil.getStringTimestamp(invoiceView.getAuthRequestTime()));
        } else {
            // 无申请时间时 取checkTime
            pimDistributeAuthResult.setAuthRequestTime(DateUtil.getStringTimestamp(invoiceView.getCheckTime()));
        }
    }

    // 合规性校验推送字段转换
    List<PimInvoiceComplianceBean> toPimInvoiceComplianceBeans(
            List<InvoiceNoCompliancePublishDTO> noCompliancePublishDTOS);

    @Mappings({
            // content and exceptionType come from the compliance DTO's own fields, and
            // exceptionType is translated by mapExceptionType.
            @Mapping(target = "content", source = "noCompliancePublishDTO.noComplianceContent"),
            @Mapping(target = "exceptionType", source = "noCompliancePublishDTO.noComplianceType", qualifiedByName = "mapExceptionType")
    })
    PimInvoiceComplianceBean toPimInvoiceComplianceBean(InvoiceNoCompliancePublishDTO noCompliancePublishDTO,
                                                        Integer type);

    // 转换异常类型
    @Named("mapExceptionType")
    default Integer mapExceptionType(@NonNull String noComplianceType) {
        // Compliance types _1, _2, _3 and _7 all map to 3, _4 to 1, _5 to 2 and _6 to 4. Any
        // unlisted type falls back to 7.
        Map<String, Integer> mapStatus = Maps.newHashMapWithExpectedSize(7);
        mapStatus.put(NoComplianceType._1.code(), 3);
        mapStatus.put(NoComplianceType._2.code(), 3);
        mapStatus.put(NoComplianceType._3.code(), 3);
        mapStatus.put(NoComplianceType._4.code(), 1);
        mapStatus.put(NoComplianceType._5.code(), 2);
        mapStatus.put(NoComplianceType._6.code(), 4);
        mapStatus.put(NoComplianceType._7.code(), 3);
        // 异常类型:0无异常-1金额类异常-2税额类异常-3单据类异常-4税码类异常-7其他异常
        return mapStatus.getOrDefault(noComplianceType, 7);
    }
}
