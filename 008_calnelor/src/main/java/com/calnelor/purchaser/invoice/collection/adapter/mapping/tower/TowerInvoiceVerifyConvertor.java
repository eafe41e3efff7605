/*
 * Turns a tower invoice main DTO into an InvoiceVerifyDto. The generated mapVerify copies matching
 * fields and leaves id, createTime and updateTime unset. updateVerify then runs after the copy, so
 * the verify fields it sets replace any copied values. It reads those fields from the
 * "phoenixPurchaser" entry of the business extend map and from the verify request time.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.enums.tower.VeriStatusEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifySignStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * VerifyConvertor
 *
 **/
@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface TowerInvoiceVerifyConvertor {

    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true)
    })
    InvoiceVerifyDto mapVerify(TowerInvoiceMainDto towerInvoiceMainDto);


    /**
     * MapUtils is null-safe. If businessExtend is null or has no "phoenixPurchaser" entry,
     * phoenixPurchaserMap is null and each getString below returns its default. Data status is
     * then DataStatus._1, the user name and remark are empty strings, and the status comes from
     * VeriStatusEnum.WAIT.
     */
    @AfterMapping
    default void updateVerify(@NonNull TowerInvoiceMainDto towerInvoiceMainDto, @MappingTarget InvoiceVerifyDto invoiceVerifyDto) {
        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");
        // Data status is first set to DataStatus._1 and changes to DataStatus._2 only when the
        // status value is exactly "9". Any other value, or a missing one, keeps _1.
        invoiceVerifyDto.setDataStatus(DataStatus._1.getCode());
        String phoenixStatus = MapUtils.getString(phoenixPurchaserMap, "status", DataStatus._1.getCode());
        if (StringUtils.isNotBlank(phoenixStatus) && "9".equals(phoenixStatus)) {
            invoiceVerifyDto.setDataStatus(DataStatus._2.getCode());
        }

        String veriUserName = MapUtils.getString(phoenixPurchaserMap, "veri_user_name", "");
        invoiceVerifyDto.setVerifyUserName(veriUserName);
        invoiceVerifyDto.setVerifyRemark(MapUtils.getString(phoenixPurchaserMap, "veri_remark", ""));

        // The raw status is converted through VeriStatusEnum.fromPhoenixCode, and its code is
        // stored. Any result other than VerifyStatus._0's code marks one verification attempt, so
        // verifyNumber becomes 1. Otherwise verifyNumber is left as the mapping produced it.
        String verifyStatus = MapUtils.getString(phoenixPurchaserMap, "veri_status", VeriStatusEnum.WAIT.getCode());
        VeriStatusEnum veriStatusEnum = VeriStatusEnum.fromPhoenixCode(verifyStatus);
        invoiceVerifyDto.setVerifyStatus(veriStatusEnum.getCode());
        if (!VerifyStatus._0.getCode().equals(invoiceVerifyDto.getVerifyStatus())) {
            invoiceVerifyDto.setVerifyNumber(1L);
        }
        invoiceVerifyDto.setVerifySignStatus(MapUtils.getString(phoenixPurchaserMap, "validate", VerifySignStatus._0.getCode()));
        // The request time string is parsed with the pattern "yyyy-MM-dd HH:mm:ss". If the helper
        // returns null, verifyTime keeps whatever it held before.
        LocalDateTime veriRequestTime = DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getVeriRequestTime(), "yyyy-MM-dd HH:mm:ss");
        if (null != veriRequestTime) {
            invoiceVerifyDto.setVerifyTime(veriRequestTime);
        }
    }
}
