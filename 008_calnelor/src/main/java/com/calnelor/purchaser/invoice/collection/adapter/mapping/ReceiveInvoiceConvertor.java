/*
 * Splits one incoming ReceiveInvoiceDto into six DTOs, one each for main, recognition,
 * verification, authorization, match and business data, through a Spring-managed MapStruct
 * implementation. Each mapping method renames purchaserGroupId and purchaserOrgId to tenantId and
 * orgId, leaves id unset, and derives dataStatus through mapDataStatus. Properties that are not
 * listed and have matching names copy across by name. The named default methods turn the message's
 * integer codes into string codes, and updateMain patches the main DTO after it is built. The
 * methods keep no shared state, so callers can run them in any order on the same input.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.pl.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMatchDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.ValidatorUtil;
import com.calnelor.purchaserinvoicesaas.dict.DataStatus;
import com.calnelor.purchaserinvoicesaas.dict.InvoiceType;
import com.calnelor.purchaserinvoicesaas.dict.SpecialInvoiceFlag;

import java.util.Map;

import lombok.NonNull;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 外部发票消息转换
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class})
public interface ReceiveInvoiceConvertor {

    /**
     * 发票主信息
     * @param receiveInvoiceDto 入参
     * @return InvoiceMainDto
     */
    @Mappings({
            // Besides these renames, same-named properties copy directly. paperDrewDate is
            // reformatted through DateUtil, which the mapper's imports let the expression name
            // unqualified, and updateMain then runs on the result.
            @Mapping(source = "groupFlag", target = "tenantCode"),
            @Mapping(source = "purchaserGroupId", target = "tenantId"),
            @Mapping(source = "purchaserOrgId", target = "orgId"),
            @Mapping(source = "remark", target = "invoiceRemark"),
            @Mapping(source = "pdfUrl", target = "originFileUrl"),
            @Mapping(source = "originFile", target = "originFileType"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateYYYYMMDD(receiveInvoiceDto.getPaperDrewDate()))"),
            @Mapping(source= "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
    })
    InvoiceMainDto mapMain(ReceiveInvoiceDto receiveInvoiceDto);

    // Collapses the message status into two data-status codes: 9 becomes the DataStatus._2 code,
    // and every other value, for example 3, becomes the DataStatus._1 code.
    @Named("mapDataStatus")
    default String mapDataStatus(@NonNull Integer status) {
        if (ValidatorUtil.isNotEmpty(status) && status == 9) {
            return DataStatus._2.getCode();
        }
        return DataStatus._1.getCode();
    }

    /**
     * 特殊发票标识为3时设置发票类型
     */
    @AfterMapping
    default void updateMain(@NonNull ReceiveInvoiceDto receiveInvoiceDto,@MappingTarget InvoiceMainDto invoiceMainDto) {
        // Runs after mapMain has filled invoiceMainDto. When the flag's string form equals the _3
        // code, whatever invoiceType mapMain set is overwritten with the CB code; otherwise it
        // stays as mapped.
        if (SpecialInvoiceFlag._3.getCode().equals(receiveInvoiceDto.getSpecialInvoiceFlag().toString())) {
            invoiceMainDto.setInvoiceType(InvoiceType.CB.getCode());
        }
    }

    /**
     * 发票识别信息
     * @param receiveInvoiceDto
     * @return InvoiceRecogDto
     */
    @Mappings({
            // fileType and recogSheet are fixed constants whatever the input, while recogId and
            // recogTime come from the recognition fields.
            @Mapping(source = "purchaserGroupId", target = "tenantId"),
            @Mapping(source = "purchaserOrgId", target = "orgId"),
            @Mapping(source = "recogInvoiceId", target = "recogId"),
            @Mapping(source = "recogResponseTime", target = "recogTime"),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "fileType", constant = "1"),
            @Mapping(target = "recogSheet", constant = "0"),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
    })
    InvoiceRecogDto mapRecog(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * 发票验证信息
     * @param receiveInvoiceDto
     * @return InvoiceVerifyDto
     */
    @Mappings({
            // veriStatus goes through mapVerifyStatus rather than a plain copy, and the validate
            // flag becomes verifySignStatus.
            @Mapping(source = "purchaserGroupId", target = "tenantId"),
            @Mapping(source = "purchaserOrgId", target = "orgId"),
            @Mapping(source = "veriUserName", target = "verifyUserName"),
            @Mapping(source = "veriRequestTime", target = "verifyTime"),
            @Mapping(source = "veriStatus", target = "verifyStatus", qualifiedByName = "mapVerifyStatus"),
            @Mapping(source = "veriRemark", target = "verifyRemark"),
            @Mapping(source = "validate", target = "verifySignStatus"),
            @Mapping(target = "id", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
    })
    InvoiceVerifyDto mapVerify(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * 验证状态转换
     * @param status 入参
     * @return 验证状态编码
     */
    @Named("mapVerifyStatus")
    default String mapVerifyStatus(@NonNull Integer status) {
        // The lookup table is rebuilt on every call. Codes 0 and 1 both map to "0", 2 and 3 keep
        // their value, and 4 becomes "1".
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(5);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "2");
        map.put(3, "3");
        map.put(4, "1");
        // Any code not in the table falls back to "0", so for example 7 reads the same as 0.
        return map.getOrDefault(status, "0");
    }


    /**
     * 发票认证
     * @param receiveInvoiceDto
     * @return InvoiceAuthDto
     */
    @Mappings({
        // The authorization user and time become checkUserName and checkTime, and bdkReason fills
        // noAuthReason.
        @Mapping(source = "purchaserGroupId", target = "tenantId"),
        @Mapping(source = "purchaserOrgId", target = "orgId"),
        @Mapping(source = "authRequestUserName", target = "checkUserName"),
        @Mapping(source = "authRequestTime", target = "checkTime"),
        @Mapping(source = "bdkReason", target = "noAuthReason"),
        @Mapping(target = "id", ignore = true),
        @Mapping(source = "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
    })
    InvoiceAuthDto mapAuth(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * 发票匹配
     * @param receiveInvoiceDto
     * @return InvoiceMatchDto
     */
    @Mappings({
            // bussinessNo supplies businessOrderNo; apart from the shared renames, the match DTO
            // receives only same-named properties.
            @Mapping(source = "purchaserGroupId", target = "tenantId"),
            @Mapping(source = "purchaserOrgId", target = "orgId"),
            @Mapping(source = "bussinessNo", target = "businessOrderNo"),
            @Mapping(target = "id", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
    })
    InvoiceMatchDto mapMatch(ReceiveInvoiceDto receiveInvoiceDto);

    /**
     * 发票业务信息
     * @param receiveInvoiceDto 入参
     * @return InvoiceBusinessDto
     */
    @Mappings({
            // status feeds two targets: invoiceStatus copies the raw value, while dataStatus goes
            // through mapDataStatus. So status 9 gives invoiceStatus from 9 and dataStatus the
            // DataStatus._2 code.
            @Mapping(source = "purchaserGroupId", target = "tenantId"),
            @Mapping(source = "purchaserOrgId", target = "orgId"),
            @Mapping(source = "status", target = "invoiceStatus"),
            @Mapping(target = "id", ignore = true),
            @Mapping(source = "status", target = "dataStatus", qualifiedByName = "mapDataStatus"),
            @Mapping(source = "sellerSyncStatus", target = "cooperateFlag", qualifiedByName = "mapCooperateFlag"),
    })
    InvoiceBusinessDto mapBussiness(ReceiveInvoiceDto receiveInvoiceDto);


    /**
     * 销售四方反馈状态
     * @param sellerSyncStatus
     * @return 协同标识
     */
    @Named("mapCooperateFlag")
    default String mapCooperateFlag(@NonNull Integer sellerSyncStatus) {
        // sellerSyncStatus 0 and 1 become "0", and 2 and 3 become "1". The table is rebuilt on
        // every call.
        Map<Integer, String> map = Maps.newHashMapWithExpectedSize(4);
        map.put(0, "0");
        map.put(1, "0");
        map.put(2, "1");
        map.put(3, "1");
        // Any other value, such as 5 or a negative code, yields "0".
        return map.getOrDefault(sellerSyncStatus, "0");
    }
}
