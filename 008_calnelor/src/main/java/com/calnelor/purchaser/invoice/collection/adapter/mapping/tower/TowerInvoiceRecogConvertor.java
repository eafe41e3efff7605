/*
 * Declares the MapStruct mapping that builds an InvoiceRecogDto from a tower invoice header, its
 * file URL and a recog sheet. mapRecog copies the URL and sheet and fixes recogStatus and
 * fileOrigin at "1". updateRecog then runs on the same target and takes data status, recog user
 * name and recog time from the phoenixPurchaser entry of the business extension map. It derives
 * the file type from the URL already set.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.InvoiceUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;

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

@Mapper(componentModel = "spring", imports = DateUtil.class)
public interface TowerInvoiceRecogConvertor {

    /**
     * The invoiceUrl parameter feeds recogUrl, which updateRecog later reads to pick the file
     * type.
     */
    @Mappings({
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "recogUrl", source = "invoiceUrl"),
            @Mapping(target = "recogSheet", source = "recogSheet"),
            @Mapping(target = "recogStatus", constant = "1"),
            @Mapping(target = "fileOrigin", constant = "1")
    })
    InvoiceRecogDto mapRecog(final TowerInvoiceMainDto towerInvoiceMainDto, final String invoiceUrl, final String recogSheet);

    @AfterMapping
    default void updateRecog(@NonNull final TowerInvoiceMainDto towerInvoiceMainDto,
                             @MappingTarget final InvoiceRecogDto invoiceRecogDto) {
        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");
        invoiceRecogDto.setDataStatus(DataStatus._1.getCode());
        // A missing map or key defaults to data status _1, and only "9" changes it to _2.
        String phoenixStatus = MapUtils.getString(phoenixPurchaserMap, "status", DataStatus._1.getCode());
        if (StringUtils.isNotBlank(phoenixStatus) && "9".equals(phoenixStatus)) {
            invoiceRecogDto.setDataStatus(DataStatus._2.getCode());
        }

        invoiceRecogDto.setRecogUserName(MapUtils.getString(phoenixPurchaserMap, "recog_user_name", ""));
        String recogTime = MapUtils.getString(phoenixPurchaserMap, "recog_response_time", "");
        // Reads recog_response_time as a dashed date, a space and a colon-separated time. An
        // absent key passes an empty string to DateUtil.
        invoiceRecogDto.setRecogTime(DateUtil.getLocalDateTimeFilter1970(recogTime, "yyyy-MM-dd HH:mm:ss"));
        // Depends on recogUrl having been set by the copy before this method runs.
        invoiceRecogDto.setFileType(InvoiceUtil.getFileType(invoiceRecogDto.getRecogUrl()).code());
    }

}
