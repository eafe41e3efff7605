/*
 * Converts a tower invoice record into an InvoiceAuthDto in two passes. First, mapAuth copies the
 * flat fields, rounds the effective tax amount through mapAmount and parses the check time and tax
 * period with DateUtil. Then updateAuth runs on the same target and fills the fields taken from
 * the nested businessExtend and invoiceExtend maps. It overwrites authStyle whenever checkWay is 1
 * or 2. A missing map or key falls back to a default code instead of failing.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.tower;

import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.foundation.enums.tower.AuthSyncStatusEnum;
import com.calnelor.purchaser.invoice.foundation.enums.tower.CheckStatusEnum;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.AuthStyle;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ElSyncFlag;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.NoAuthReason;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring",imports = DateUtil.class)
public interface TowerInvoiceAuthConvertor {

    @Mappings({
            // The flat copy does not set authStatus or authBussiDate; updateAuth sets them. id and
            // the two timestamps are never taken from the source.
            @Mapping(target = "id",ignore = true),
            @Mapping(target = "createTime",ignore = true),
            @Mapping(target = "updateTime",ignore = true),
            @Mapping(target = "authStatus",ignore = true),
            @Mapping(target = "authBussiDate",ignore = true),
            @Mapping(target = "checkTime", expression = "java(DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getCheckTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "authRequestTime", expression = "java(DateUtil.getLocalDateTimeFilter1970(towerInvoiceMainDto.getCheckTime(), DateUtil.DATEMSEL19_PATTERN))"),
            @Mapping(target = "effectiveTaxAmount", source = "effectiveTaxAmount",qualifiedByName="mapAmount"),
            @Mapping(target = "authTaxPeriod", expression = "java(DateUtil.getLocalDateTime(towerInvoiceMainDto.getAuthTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM))")
    })
    InvoiceAuthDto mapAuth(TowerInvoiceMainDto towerInvoiceMainDto);

    /**
     * Rounds to two decimals, half up. For example, "12.345" becomes "12.35" and "7" becomes
     * "7.00". Null or blank input gives "0", and a non-numeric string throws
     * NumberFormatException.
     */
    @Named("mapAmount")
    default String mapAmount(String amount) {
        if (StringUtils.isNotBlank(amount)) {
            return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toString();
        }
        return BigDecimal.ZERO.toString();
    }

    /**
     * Runs on the target after the flat copy. Any nested map may be absent, because MapUtils
     * returns null for a missing map and the given default for a missing key or a null map.
     */
    @AfterMapping
    default void updateAuth(@NonNull TowerInvoiceMainDto towerInvoiceMainDto, @MappingTarget InvoiceAuthDto invoiceAuthDto) {
        LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();

        Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");

        // 默认1，状态为9时取2
        invoiceAuthDto.setDataStatus(DataStatus._1.getCode());
        String phoenixStatus = MapUtils.getString(phoenixPurchaserMap, "status", DataStatus._1.getCode());

        // Any other status keeps the default, including when the phoenixPurchaser section is
        // missing.
        if (StringUtils.isNotBlank(phoenixStatus) && "9".equals(phoenixStatus)) {
            invoiceAuthDto.setDataStatus(DataStatus._2.getCode());
        }
        //不抵扣原因
        LinkedHashMap<String, Object> invoiceExtendMap = towerInvoiceMainDto.getInvoiceExtend();
        String bdkReason = MapUtils.getString(invoiceExtendMap, "bdkReason", NoAuthReason._0.code());
        // The getString default only covers a missing key, so a present but blank value is
        // replaced here too.
        invoiceAuthDto.setNoAuthReason(StringUtils.isNotBlank(bdkReason) ? bdkReason : NoAuthReason._0.code());
        //台账标识
        String elSyncFlag = MapUtils.getString(invoiceExtendMap, "ledgerIdentifier", ElSyncFlag._0.code());
        invoiceAuthDto.setElSyncFlag(StringUtils.isNotBlank(elSyncFlag) ? elSyncFlag : ElSyncFlag._0.code());
        //验真结果信息 （认证失败原因）
        Map<String, Object> purchaserAuthMap = MapUtils.getMap(businessExtendMap, "purchaserAuth");
        invoiceAuthDto.setAuthRemark(MapUtils.getString(purchaserAuthMap, "checkFailureMessage", ""));
        // 验真人员
        invoiceAuthDto.setCheckUserName(MapUtils.getString(purchaserAuthMap, "checkOperateUser", ""));
        //认证方式
        String checkWay = MapUtils.getString(invoiceExtendMap, "checkWay", NoAuthReason._0.code());
        // This reads checkUserName, which is set just above, so that step must come first. A
        // checkWay other than 1 or 2 leaves authStyle as the flat copy set it.
        if ("1".equals(checkWay)) {
            invoiceAuthDto.setAuthStyle(!"系统".equals(invoiceAuthDto.getCheckUserName()) ? AuthStyle._10.code() : AuthStyle._13.code());
        } else if ("2".equals(checkWay)) {
            invoiceAuthDto.setAuthStyle(AuthStyle._12.code());
        }
        //认证状态
        String checkStatus = MapUtils.getString(purchaserAuthMap, "checkStatus", "");

        // Only UN_CHECK looks at checkStatus. A blank or DEFAULT value gives _5 if a failure
        // message exists and _2 otherwise; CHECKING or UNCHECKING gives _3; CHECK_FAILURE gives
        // _5. Any other checkStatus, or a sync status matching none of the four branches, leaves
        // authStatus unset.
        if (Objects.equals(AuthSyncStatusEnum.UN_CHECK.getCode(), towerInvoiceMainDto.getAuthSyncStatus())) {
            if (StringUtils.isBlank(checkStatus) || Objects.equals(String.valueOf(CheckStatusEnum.DEFAULT.getCode()), checkStatus)) {
                if (StringUtils.isNotBlank(invoiceAuthDto.getAuthRemark())) {
                    invoiceAuthDto.setAuthStatus(AuthStatus._5.code());
                } else {
                    invoiceAuthDto.setAuthStatus(AuthStatus._2.code());
                }
            } else if (Arrays.asList(String.valueOf(CheckStatusEnum.CHECKING.getCode()),String.valueOf(CheckStatusEnum.UNCHECKING.getCode())).contains(checkStatus)) {
                invoiceAuthDto.setAuthStatus(AuthStatus._3.code());
            } else if (Objects.equals(String.valueOf(CheckStatusEnum.CHECK_FAILURE.getCode()), checkStatus)) {
                invoiceAuthDto.setAuthStatus(AuthStatus._5.code());
            }
        } else if (Objects.equals(AuthSyncStatusEnum.CHECKED.getCode(), towerInvoiceMainDto.getAuthSyncStatus())) {
            invoiceAuthDto.setAuthStatus(AuthStatus._4.code());
        }else if (Objects.equals(AuthSyncStatusEnum.CHECKED_SIGN.getCode(), towerInvoiceMainDto.getAuthSyncStatus())) {
            invoiceAuthDto.setAuthStatus(AuthStatus._8.code());
        }else if (Objects.equals(AuthSyncStatusEnum.UNABLE_CHECK.getCode(), towerInvoiceMainDto.getAuthSyncStatus())) {
            invoiceAuthDto.setAuthStatus(AuthStatus._1.code());
        }
        // 企业台账
        Map<String, Object> ledgerPurchaserMap = MapUtils.getMap(businessExtendMap, "ledgerPurchaser");
        // A missing ledgerPurchaser section or key passes an empty string to DateUtil.
        // elEnsureTime is read as a day, while elTime is read down to milliseconds.
        String elEnsureTime = MapUtils.getString(ledgerPurchaserMap, "elEnsureTime", "");
        invoiceAuthDto.setAuthBussiDate(DateUtil.getLocalDateTime(elEnsureTime, "yyyyMMdd"));
        String elTime = MapUtils.getString(ledgerPurchaserMap, "elTime", "");
        invoiceAuthDto.setElTime(DateUtil.getLocalDateTime(elTime, "yyyyMMddHHmmssSSS"));
    }
}
