/*
 * Converts invoice entities into the flat DTOs the publish layer sends out, and turns push-log
 * DTOs into push-log entities. Every public method returns null for a null source, creates a new
 * target and copies fields by name. Only a few fields change form: DateUtil turns date values into
 * long or string timestamps or into fixed-pattern date strings, status strings become Integers,
 * and amounts become strings. Each list method hands every element to its single-object method, so
 * a null element becomes a null entry. The methods share no fields and need no call order.
 */
package com.calnelor.purchaser.invoice.publish.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceCheckResultDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceItemPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceMainPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceNoCompliancePublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePushLogDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceVerifyPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.OldInvoiceCooperateDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.SendType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceNoCompliance;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoicePushLog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so callers can inject it through the InvoicePushMapper interface.
 */
@Component
public class InvoicePushMapperImpl implements InvoicePushMapper {

    /**
     * A null list gives null, not an empty list. An empty list gives an empty list. Output order
     * follows input order, and a null element maps to a null entry through toInvoicePushLog.
     */
    @Override
    public List<InvoicePushLog> toInvoicePushLogs(List<InvoicePushLogDTO> invoicePushLogDTOS) {
        if ( invoicePushLogDTOS == null ) {
            return null;
        }

        // Sized to the input up front because exactly one entry is added per source element.
        List<InvoicePushLog> list = new ArrayList<InvoicePushLog>( invoicePushLogDTOS.size() );
        for ( InvoicePushLogDTO invoicePushLogDTO : invoicePushLogDTOS ) {
            list.add( toInvoicePushLog( invoicePushLogDTO ) );
        }

        return list;
    }

    /**
     * Copies the DTO's fields, except for two. The send type enum is stored as its code string
     * through the helper below. The send time is not read from the DTO at all.
     */
    @Override
    public InvoicePushLog toInvoicePushLog(InvoicePushLogDTO invoicePushLogDTO) {
        if ( invoicePushLogDTO == null ) {
            return null;
        }

        InvoicePushLog invoicePushLog = new InvoicePushLog();

        // A null send type, or a type with a null code, leaves the entity's sendType null instead
        // of failing.
        invoicePushLog.setSendType( invoicePushLogDTOSendTypeCode( invoicePushLogDTO ) );
        invoicePushLog.setInvoiceNo( invoicePushLogDTO.getInvoiceNo() );
        invoicePushLog.setInvoiceCode( invoicePushLogDTO.getInvoiceCode() );
        invoicePushLog.setTenantId( invoicePushLogDTO.getTenantId() );
        invoicePushLog.setTenantCode( invoicePushLogDTO.getTenantCode() );
        invoicePushLog.setSendStatus( invoicePushLogDTO.getSendStatus() );
        invoicePushLog.setFileUrl( invoicePushLogDTO.getFileUrl() );
        invoicePushLog.setRemark( invoicePushLogDTO.getRemark() );
        invoicePushLog.setSendEventType( invoicePushLogDTO.getSendEventType() );
        invoicePushLog.setSendDataSource( invoicePushLogDTO.getSendDataSource() );
        // Stamped with LocalDateTime.now() in the JVM's default zone at mapping time. Mapping the
        // same DTO twice therefore gives two different send times.
        invoicePushLog.setSendTime( LocalDateTime.now() );

        return invoicePushLog;
    }

    /**
     * Builds the main publish record from a verify task by copying identity, amount, tenant, org
     * and verification fields unchanged. The date fields are the only ones converted.
     */
    @Override
    public InvoiceMainPublishDTO toInvoiceMainPublishDTO( InvoiceVerifyTask invoiceVerifyTask ) {
        if ( invoiceVerifyTask == null ) {
            return null;
        }

        InvoiceMainPublishDTO invoiceMainPublishDTO = new InvoiceMainPublishDTO();

        invoiceMainPublishDTO.setId( invoiceVerifyTask.getId() );
        invoiceMainPublishDTO.setInvoiceNo( invoiceVerifyTask.getInvoiceNo() );
        invoiceMainPublishDTO.setInvoiceCode( invoiceVerifyTask.getInvoiceCode() );
        invoiceMainPublishDTO.setInvoiceType( invoiceVerifyTask.getInvoiceType() );
        invoiceMainPublishDTO.setAmountWithoutTax( invoiceVerifyTask.getAmountWithoutTax() );
        invoiceMainPublishDTO.setTaxAmount( invoiceVerifyTask.getTaxAmount() );
        invoiceMainPublishDTO.setAmountWithTax( invoiceVerifyTask.getAmountWithTax() );
        invoiceMainPublishDTO.setSellerTaxNo( invoiceVerifyTask.getSellerTaxNo() );
        invoiceMainPublishDTO.setCheckCode( invoiceVerifyTask.getCheckCode() );
        invoiceMainPublishDTO.setInvoiceStatus( invoiceVerifyTask.getInvoiceStatus() );
        invoiceMainPublishDTO.setTenantId( invoiceVerifyTask.getTenantId() );
        invoiceMainPublishDTO.setTenantCode( invoiceVerifyTask.getTenantCode() );
        invoiceMainPublishDTO.setOrgId( invoiceVerifyTask.getOrgId() );
        invoiceMainPublishDTO.setVerifyUserName( invoiceVerifyTask.getVerifyUserName() );
        invoiceMainPublishDTO.setVerifyUserId( invoiceVerifyTask.getVerifyUserId() );
        invoiceMainPublishDTO.setVerifyNumber( invoiceVerifyTask.getVerifyNumber() );
        invoiceMainPublishDTO.setVerifyRemark( invoiceVerifyTask.getVerifyRemark() );
        invoiceMainPublishDTO.setVerifyStatus( invoiceVerifyTask.getVerifyStatus() );
        invoiceMainPublishDTO.setVerifySignStatus( invoiceVerifyTask.getVerifySignStatus() );
        invoiceMainPublishDTO.setTaxTaskId( invoiceVerifyTask.getTaxTaskId() );

        // Create and update times go out as long timestamps, and the paper drew date as an
        // eight-digit year-month-day string. The target's dataStatus is left unset here, unlike in
        // toInvoiceVerifyPublishDTO.
        invoiceMainPublishDTO.setCreateTime( DateUtil.getLongTimestamp( invoiceVerifyTask.getCreateTime() ) );
        invoiceMainPublishDTO.setUpdateTime( DateUtil.getLongTimestamp( invoiceVerifyTask.getUpdateTime() ) );
        invoiceMainPublishDTO.setPaperDrewDate( DateUtil.getDateStrByFormat( invoiceVerifyTask.getPaperDrewDate(), "yyyyMMdd" ) );

        return invoiceMainPublishDTO;
    }

    /**
     * Produces only the verification slice of a task: user, number, remark, the two statuses,
     * dataStatus and the tax task id. No ids, amounts or dates are carried over.
     */
    @Override
    public InvoiceVerifyPublishDTO toInvoiceVerifyPublishDTO( InvoiceVerifyTask invoiceVerifyTask ) {
        if ( invoiceVerifyTask == null ) {
            return null;
        }

        InvoiceVerifyPublishDTO invoiceVerifyPublishDTO = new InvoiceVerifyPublishDTO();

        invoiceVerifyPublishDTO.setVerifyUserName( invoiceVerifyTask.getVerifyUserName() );
        invoiceVerifyPublishDTO.setVerifyUserId( invoiceVerifyTask.getVerifyUserId() );
        invoiceVerifyPublishDTO.setVerifyNumber( invoiceVerifyTask.getVerifyNumber() );
        invoiceVerifyPublishDTO.setVerifyRemark( invoiceVerifyTask.getVerifyRemark() );
        invoiceVerifyPublishDTO.setVerifyStatus( invoiceVerifyTask.getVerifyStatus() );
        invoiceVerifyPublishDTO.setVerifySignStatus( invoiceVerifyTask.getVerifySignStatus() );
        invoiceVerifyPublishDTO.setDataStatus( invoiceVerifyTask.getDataStatus() );
        invoiceVerifyPublishDTO.setTaxTaskId( invoiceVerifyTask.getTaxTaskId() );

        return invoiceVerifyPublishDTO;
    }

    /**
     * Same contract as the other list methods: null in gives null out, and entries map one-to-one
     * in order.
     */
    @Override
    public List<InvoiceItemPublishDTO> toInvoiceItemPublishDTOs(List<InvoiceItem> invoiceItems) {
        if ( invoiceItems == null ) {
            return null;
        }

        List<InvoiceItemPublishDTO> list = new ArrayList<InvoiceItemPublishDTO>( invoiceItems.size() );
        for ( InvoiceItem invoiceItem : invoiceItems ) {
            list.add( toInvoiceItemPublishDTO( invoiceItem ) );
        }

        return list;
    }

    /**
     * Copies every line-item field as is, including quantities, prices, rates and discounts in
     * their source types. Only the two toll dates are converted.
     */
    @Override
    public InvoiceItemPublishDTO toInvoiceItemPublishDTO(InvoiceItem invoiceItem) {
        if ( invoiceItem == null ) {
            return null;
        }

        InvoiceItemPublishDTO invoiceItemPublishDTO = new InvoiceItemPublishDTO();

        invoiceItemPublishDTO.setId( invoiceItem.getId() );
        invoiceItemPublishDTO.setCargoCode( invoiceItem.getCargoCode() );
        invoiceItemPublishDTO.setCargoName( invoiceItem.getCargoName() );
        invoiceItemPublishDTO.setItemSpec( invoiceItem.getItemSpec() );
        invoiceItemPublishDTO.setQuantityUnit( invoiceItem.getQuantityUnit() );
        invoiceItemPublishDTO.setQuantity( invoiceItem.getQuantity() );
        invoiceItemPublishDTO.setTaxRate( invoiceItem.getTaxRate() );
        invoiceItemPublishDTO.setUnitPrice( invoiceItem.getUnitPrice() );
        invoiceItemPublishDTO.setTaxAmount( invoiceItem.getTaxAmount() );
        invoiceItemPublishDTO.setAmountWithoutTax( invoiceItem.getAmountWithoutTax() );
        invoiceItemPublishDTO.setAmountWithTax( invoiceItem.getAmountWithTax() );
        invoiceItemPublishDTO.setTaxRateType( invoiceItem.getTaxRateType() );
        invoiceItemPublishDTO.setPlateNumber( invoiceItem.getPlateNumber() );
        invoiceItemPublishDTO.setVehicleType( invoiceItem.getVehicleType() );
        invoiceItemPublishDTO.setDiscountWithoutTax( invoiceItem.getDiscountWithoutTax() );
        invoiceItemPublishDTO.setDiscountTax( invoiceItem.getDiscountTax() );
        invoiceItemPublishDTO.setDiscountWithTax( invoiceItem.getDiscountWithTax() );
        invoiceItemPublishDTO.setDiscountRate( invoiceItem.getDiscountRate() );
        invoiceItemPublishDTO.setTaxItem( invoiceItem.getTaxItem() );
        invoiceItemPublishDTO.setGoodsNoVer( invoiceItem.getGoodsNoVer() );
        invoiceItemPublishDTO.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        invoiceItemPublishDTO.setGoodsErpNo( invoiceItem.getGoodsErpNo() );
        invoiceItemPublishDTO.setTaxPreFlag( invoiceItem.getTaxPreFlag() );
        invoiceItemPublishDTO.setTaxPreContent( invoiceItem.getTaxPreContent() );
        invoiceItemPublishDTO.setTaxDedunction( invoiceItem.getTaxDedunction() );
        invoiceItemPublishDTO.setDiscountFlag( invoiceItem.getDiscountFlag() );
        invoiceItemPublishDTO.setPriceMethod( invoiceItem.getPriceMethod() );
        // Both toll dates go through getLongTimestamp, so receivers get numeric timestamps here
        // rather than formatted date strings.
        invoiceItemPublishDTO.setTollStartDate( DateUtil.getLongTimestamp( invoiceItem.getTollStartDate() ) );
        invoiceItemPublishDTO.setTollEndDate( DateUtil.getLongTimestamp( invoiceItem.getTollEndDate() ) );

        return invoiceItemPublishDTO;
    }

    /**
     * Null list gives null. Otherwise each recognition record is mapped in order through
     * toInvoiceRecogPublishDTO.
     */
    @Override
    public List<InvoiceRecogPublishDTO> toInvoiceRecogPublishDTOs(List<InvoiceRecog> invoiceRecogs) {
        if ( invoiceRecogs == null ) {
            return null;
        }

        List<InvoiceRecogPublishDTO> list = new ArrayList<InvoiceRecogPublishDTO>( invoiceRecogs.size() );
        for ( InvoiceRecog invoiceRecog : invoiceRecogs ) {
            list.add( toInvoiceRecogPublishDTO( invoiceRecog ) );
        }

        return list;
    }

    /**
     * Copies the recognition fields unchanged. The recognition, create and update times are
     * converted to long timestamps.
     */
    @Override
    public InvoiceRecogPublishDTO toInvoiceRecogPublishDTO(InvoiceRecog invoiceRecog) {
        if ( invoiceRecog == null ) {
            return null;
        }

        InvoiceRecogPublishDTO invoiceRecogPublishDTO = new InvoiceRecogPublishDTO();

        invoiceRecogPublishDTO.setRecogId( invoiceRecog.getRecogId() );
        invoiceRecogPublishDTO.setRecogStatus( invoiceRecog.getRecogStatus() );
        invoiceRecogPublishDTO.setRecogUserName( invoiceRecog.getRecogUserName() );
        invoiceRecogPublishDTO.setRecogUserId( invoiceRecog.getRecogUserId() );
        invoiceRecogPublishDTO.setRecogUrl( invoiceRecog.getRecogUrl() );
        invoiceRecogPublishDTO.setRecogSheet( invoiceRecog.getRecogSheet() );
        invoiceRecogPublishDTO.setFileType( invoiceRecog.getFileType() );
        invoiceRecogPublishDTO.setDataStatus( invoiceRecog.getDataStatus() );
        invoiceRecogPublishDTO.setId( invoiceRecog.getId() );
        invoiceRecogPublishDTO.setFileOrigin( invoiceRecog.getFileOrigin() );
        invoiceRecogPublishDTO.setCreateUserId( invoiceRecog.getCreateUserId() );
        invoiceRecogPublishDTO.setUpdateUserId( invoiceRecog.getUpdateUserId() );

        // The three times are converted the same way so receivers can compare them directly.
        invoiceRecogPublishDTO.setRecogTime( DateUtil.getLongTimestamp( invoiceRecog.getRecogTime() ) );
        invoiceRecogPublishDTO.setCreateTime( DateUtil.getLongTimestamp( invoiceRecog.getCreateTime() ) );
        invoiceRecogPublishDTO.setUpdateTime( DateUtil.getLongTimestamp( invoiceRecog.getUpdateTime() ) );

        return invoiceRecogPublishDTO;
    }

    /**
     * The view keeps most statuses as strings, but this DTO wants Integers. Each status is parsed
     * only when present, so a null status leaves the target field unset. A present value must be a
     * plain decimal integer: "1" becomes 1, while "" or "A" makes Integer.parseInt throw
     * NumberFormatException and abandons the whole mapping.
     */
    @Override
    public OldInvoiceCooperateDTO toOldInvoiceCooperateDTO(InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        OldInvoiceCooperateDTO oldInvoiceCooperateDTO = new OldInvoiceCooperateDTO();

        // Same pattern for every status below: check for null, then Integer.parseInt. Any status
        // that fails to parse stops the method before later fields are set.
        if ( invoiceView.getInvoiceStatus() != null ) {
            oldInvoiceCooperateDTO.setStatus( Integer.parseInt( invoiceView.getInvoiceStatus() ) );
        }
        oldInvoiceCooperateDTO.setInvoiceCode( invoiceView.getInvoiceCode() );
        oldInvoiceCooperateDTO.setInvoiceNo( invoiceView.getInvoiceNo() );
        oldInvoiceCooperateDTO.setPurchaserTaxNo( invoiceView.getPurchaserTaxNo() );
        oldInvoiceCooperateDTO.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        oldInvoiceCooperateDTO.setAllElectricInvoiceNo( invoiceView.getAllElectricInvoiceNo() );
        oldInvoiceCooperateDTO.setInvoiceType( invoiceView.getInvoiceType() );
        if ( invoiceView.getAuthStatus() != null ) {
            oldInvoiceCooperateDTO.setAuthStatus( Integer.parseInt( invoiceView.getAuthStatus() ) );
        }
        if ( invoiceView.getRecogStatus() != null ) {
            oldInvoiceCooperateDTO.setRecogStatus( Integer.parseInt( invoiceView.getRecogStatus() ) );
        }
        if ( invoiceView.getPaymentStatus() != null ) {
            oldInvoiceCooperateDTO.setPaymentStatus( Integer.parseInt( invoiceView.getPaymentStatus() ) );
        }
        oldInvoiceCooperateDTO.setPaymentNo( invoiceView.getPaymentNo() );
        if ( invoiceView.getChargeUpStatus() != null ) {
            oldInvoiceCooperateDTO.setChargeUpStatus( Integer.parseInt( invoiceView.getChargeUpStatus() ) );
        }
        if ( invoiceView.getChargeUpPeriod() != null ) {
            // This is the only date here formatted in ISO local date-time form, with date and time
            // joined by 'T'. The other dates are compressed to digit strings. The null check is
            // needed because DateTimeFormatter.format rejects a null temporal.
            oldInvoiceCooperateDTO.setChargeUpPeriod( DateTimeFormatter.ISO_LOCAL_DATE_TIME.format( invoiceView.getChargeUpPeriod() ) );
        }
        oldInvoiceCooperateDTO.setChargeUpNo( invoiceView.getChargeUpNo() );
        if ( invoiceView.getRetreatStatus() != null ) {
            oldInvoiceCooperateDTO.setRetreatStatus( Integer.parseInt( invoiceView.getRetreatStatus() ) );
        }
        if ( invoiceView.getBlackStatus() != null ) {
            oldInvoiceCooperateDTO.setBlackStatus( Integer.parseInt( invoiceView.getBlackStatus() ) );
        }
        if ( invoiceView.getMatchStatus() != null ) {
            oldInvoiceCooperateDTO.setMatchStatus( Integer.parseInt( invoiceView.getMatchStatus() ) );
        }
        if ( invoiceView.getAuditStatus() != null ) {
            oldInvoiceCooperateDTO.setAuditStatus( Integer.parseInt( invoiceView.getAuditStatus() ) );
        }
        if ( invoiceView.getSignForStatus() != null ) {
            oldInvoiceCooperateDTO.setSignForStatus( Integer.parseInt( invoiceView.getSignForStatus() ) );
        }
        // Tax period uses month precision (six digits, yyyyMM). Business and payment dates keep
        // day precision (eight digits, yyyyMMdd).
        oldInvoiceCooperateDTO.setAuthBussiDate( DateUtil.getDateStrByFormat( invoiceView.getAuthBussiDate(), "yyyyMMdd" ) );
        oldInvoiceCooperateDTO.setAuthTaxPeriod( DateUtil.getDateStrByFormat( invoiceView.getAuthTaxPeriod(), "yyyyMM" ) );
        oldInvoiceCooperateDTO.setPaymentDate( DateUtil.getDateStrByFormat( invoiceView.getPaymentDate(), "yyyyMMdd" ) );

        // The scan time is taken from the view's recogTime. The target name differs from the
        // source.
        oldInvoiceCooperateDTO.setScanTime( DateUtil.getLongTimestamp( invoiceView.getRecogTime() ) );
        oldInvoiceCooperateDTO.setMatchTime( DateUtil.getLongTimestamp( invoiceView.getMatchTime() ) );
        oldInvoiceCooperateDTO.setAuditTime( DateUtil.getLongTimestamp( invoiceView.getAuditTime() ) );
        oldInvoiceCooperateDTO.setSignForTime( DateUtil.getLongTimestamp( invoiceView.getSignForTime() ) );

        return oldInvoiceCooperateDTO;
    }

    /**
     * Builds one check result entry from the view. Numbers are turned into strings and times into
     * string timestamps. updateCheckResult then runs last on the same pair, so any field it writes
     * overrides the copies made here.
     */
    @Override
    public InvoiceCheckResultDTO.InvoiceCheckResult toCheckResult(InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        InvoiceCheckResultDTO.InvoiceCheckResult invoiceCheckResult = new InvoiceCheckResultDTO.InvoiceCheckResult();

        // The check purpose comes from the view's authUse field.
        invoiceCheckResult.setCheckPurpose( invoiceView.getAuthUse() );
        invoiceCheckResult.setInvoiceCode( invoiceView.getInvoiceCode() );
        invoiceCheckResult.setInvoiceNo( invoiceView.getInvoiceNo() );
        // Each amount is turned to text with toString only when present, so an absent amount stays
        // null rather than causing a NullPointerException.
        if ( invoiceView.getAmountWithTax() != null ) {
            invoiceCheckResult.setAmountWithTax( invoiceView.getAmountWithTax().toString() );
        }
        if ( invoiceView.getAmountWithoutTax() != null ) {
            invoiceCheckResult.setAmountWithoutTax( invoiceView.getAmountWithoutTax().toString() );
        }
        if ( invoiceView.getTaxAmount() != null ) {
            invoiceCheckResult.setTaxAmount( invoiceView.getTaxAmount().toString() );
        }
        if ( invoiceView.getEffectiveTaxAmount() != null ) {
            invoiceCheckResult.setEffectiveTaxAmount( invoiceView.getEffectiveTaxAmount().toString() );
        }
        invoiceCheckResult.setAuthStatus( invoiceView.getAuthStatus() );
        invoiceCheckResult.setAuthRemark( invoiceView.getAuthRemark() );
        invoiceCheckResult.setAuthStyle( invoiceView.getAuthStyle() );
        // The null check keeps a missing user id as null. Without it, String.valueOf on a null
        // object reference would produce the literal text "null".
        if ( invoiceView.getCheckUserId() != null ) {
            invoiceCheckResult.setCheckUserId( String.valueOf( invoiceView.getCheckUserId() ) );
        }
        invoiceCheckResult.setCheckUserName( invoiceView.getCheckUserName() );
        invoiceCheckResult.setNoAuthReason( invoiceView.getNoAuthReason() );
        // Same six-digit month format as authTaxPeriod in toOldInvoiceCooperateDTO.
        invoiceCheckResult.setAuthTaxPeriod( DateUtil.getDateStrByFormat( invoiceView.getAuthTaxPeriod(), "yyyyMM" ) );

        // Unlike the other methods, which use long timestamps, this result carries string
        // timestamps from getStringTimestamp.
        invoiceCheckResult.setCheckTime( DateUtil.getStringTimestamp( invoiceView.getCheckTime() ) );
        invoiceCheckResult.setAuthRequestTime( DateUtil.getStringTimestamp( invoiceView.getAuthRequestTime() ) );

        // Called only after every direct copy above, so its changes take precedence over them.
        updateCheckResult( invoiceView, invoiceCheckResult );

        return invoiceCheckResult;
    }

    /**
     * Null list gives null. Otherwise each compliance record is mapped in order, and null elements
     * stay null.
     */
    @Override
    public List<InvoiceNoCompliancePublishDTO> toInvoiceNoCompliancePublishDTOs(List<InvoiceNoCompliance> invoiceNoCompliances) {
        if ( invoiceNoCompliances == null ) {
            return null;
        }

        List<InvoiceNoCompliancePublishDTO> list = new ArrayList<InvoiceNoCompliancePublishDTO>( invoiceNoCompliances.size() );
        for ( InvoiceNoCompliance invoiceNoCompliance : invoiceNoCompliances ) {
            list.add( toInvoiceNoCompliancePublishDTO( invoiceNoCompliance ) );
        }

        return list;
    }

    /**
     * Carries over the compliance id, type, content, flag and level. The create and update times
     * become long timestamps.
     */
    @Override
    public InvoiceNoCompliancePublishDTO toInvoiceNoCompliancePublishDTO(InvoiceNoCompliance invoiceNoCompliance) {
        if ( invoiceNoCompliance == null ) {
            return null;
        }

        InvoiceNoCompliancePublishDTO invoiceNoCompliancePublishDTO = new InvoiceNoCompliancePublishDTO();

        // The outgoing invoiceId is filled from the relation id that links the compliance record
        // to its invoice view, not from a field named invoiceId.
        invoiceNoCompliancePublishDTO.setInvoiceId( invoiceNoCompliance.getInvoiceNoComplianceAndInvoiceViewRelationId() );
        invoiceNoCompliancePublishDTO.setId( invoiceNoCompliance.getId() );
        invoiceNoCompliancePublishDTO.setNoComplianceType( invoiceNoCompliance.getNoComplianceType() );
        invoiceNoCompliancePublishDTO.setNoComplianceContent( invoiceNoCompliance.getNoComplianceContent() );
        invoiceNoCompliancePublishDTO.setNoComplianceFlag( invoiceNoCompliance.getNoComplianceFlag() );
        invoiceNoCompliancePublishDTO.setNoComplianceLevel( invoiceNoCompliance.getNoComplianceLevel() );

        invoiceNoCompliancePublishDTO.setCreateTime( DateUtil.getLongTimestamp( invoiceNoCompliance.getCreateTime() ) );
        invoiceNoCompliancePublishDTO.setUpdateTime( DateUtil.getLongTimestamp( invoiceNoCompliance.getUpdateTime() ) );

        return invoiceNoCompliancePublishDTO;
    }

    /**
     * Walks the path DTO, then send type, then code, returning null at the first null step. The
     * caller therefore gets either the enum's code string or null, and never a
     * NullPointerException.
     */
    private String invoicePushLogDTOSendTypeCode(InvoicePushLogDTO invoicePushLogDTO) {
        if ( invoicePushLogDTO == null ) {
            return null;
        }

        SendType sendType = invoicePushLogDTO.getSendType();
        if ( sendType == null ) {
            return null;
        }

        String code = sendType.getCode();
        if ( code == null ) {
            return null;
        }

        return code;
    }

}
