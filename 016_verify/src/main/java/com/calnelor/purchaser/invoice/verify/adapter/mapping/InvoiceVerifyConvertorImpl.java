/*
 * Copies fields between the verification models by plain getter and setter calls or builders, with
 * no state of its own. Single-argument methods return null for a null input; two-argument methods
 * return null only when both arguments are null and otherwise fill in whichever side is present.
 * Amounts are strings on the DTO: they go into the entity through MappingUtils.mapAmount and come
 * back out through toString. Paper dates are parsed and formatted with DateUtil using one format
 * constant, and each new task gets the current time as its request time.
 */
package com.calnelor.purchaser.invoice.verify.adapter.mapping;

import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.MappingUtils;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyPageRequest;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so code that injects the convertor interface receives this
 * stateless instance.
 */
@Component
public class InvoiceVerifyConvertorImpl implements InvoiceVerifyConvertor {

    @Override
    public UserInfo toUserInfo(IAuthorizedUser user) {
        // A null user gives a null UserInfo, so callers must check before reading tenant or user
        // fields.
        if ( user == null ) {
            return null;
        }

        UserInfo userInfo = new UserInfo();

        // Tenant and identity fields are copied one for one, including loginId, which neither task
        // mapping later uses.
        userInfo.setTenantCode( user.getTenantCode() );
        userInfo.setTenantId( user.getTenantId() );
        userInfo.setTenantName( user.getTenantName() );
        userInfo.setId( user.getId() );
        userInfo.setUserName( user.getUserName() );
        userInfo.setLoginId( user.getLoginId() );

        return userInfo;
    }

    @Override
    public InvoiceVerifyTask toInvoiceVerifyTask(InvoiceVerifyDTO invoiceVerifyDTO) {
        // A null DTO gives a null task rather than an empty one.
        if ( invoiceVerifyDTO == null ) {
            return null;
        }

        // The id is never set here; the entity starts without an id.
        InvoiceVerifyTask invoiceVerifyTask = new InvoiceVerifyTask();

        // One user becomes verifier, creator and last updater, so all three id and name pairs
        // start out equal.
        invoiceVerifyTask.setVerifyUserId( invoiceVerifyDTO.getUserId() );
        invoiceVerifyTask.setCreateUserId( invoiceVerifyDTO.getUserId() );
        invoiceVerifyTask.setUpdateUserId( invoiceVerifyDTO.getUserId() );
        invoiceVerifyTask.setVerifyUserName( invoiceVerifyDTO.getUserName() );
        invoiceVerifyTask.setCreateUserName( invoiceVerifyDTO.getUserName() );
        invoiceVerifyTask.setUpdateUserName( invoiceVerifyDTO.getUserName() );
        // mapAmount converts each amount string into the entity's amount type; its handling of
        // null or malformed text is decided there.
        invoiceVerifyTask.setAmountWithoutTax( MappingUtils.mapAmount( invoiceVerifyDTO.getAmountWithoutTax() ) );
        invoiceVerifyTask.setAmountWithTax( MappingUtils.mapAmount( invoiceVerifyDTO.getAmountWithTax() ) );
        invoiceVerifyTask.setInvoiceNo( invoiceVerifyDTO.getInvoiceNo() );
        invoiceVerifyTask.setInvoiceCode( invoiceVerifyDTO.getInvoiceCode() );
        invoiceVerifyTask.setInvoiceType( invoiceVerifyDTO.getInvoiceType() );
        invoiceVerifyTask.setSellerTaxNo( invoiceVerifyDTO.getSellerTaxNo() );
        invoiceVerifyTask.setCheckCode( invoiceVerifyDTO.getCheckCode() );
        invoiceVerifyTask.setVerifyWay( invoiceVerifyDTO.getVerifyWay() );
        invoiceVerifyTask.setTenantId( invoiceVerifyDTO.getTenantId() );
        invoiceVerifyTask.setTenantCode( invoiceVerifyDTO.getTenantCode() );
        invoiceVerifyTask.setSerialNumber( invoiceVerifyDTO.getSerialNumber() );
        invoiceVerifyTask.setVerifyProperty( invoiceVerifyDTO.getVerifyProperty() );
        // The paper date string is parsed as a date time with DATE_FORMAT_YYYYMMDD; the outcome on
        // null or badly formatted input depends on DateUtil.
        invoiceVerifyTask.setPaperDrewDate( DateUtil.getLocalDateTime( invoiceVerifyDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );
        // The time is taken when the conversion runs, so converting the same DTO twice gives two
        // different request times.
        invoiceVerifyTask.setVerifyRequestTime( LocalDateTime.now() );

        return invoiceVerifyTask;
    }

    @Override
    public InvoiceVerifyTask toInvoiceVerifyTask(UserInfo userInfo) {
        // A null UserInfo gives a null task.
        if ( userInfo == null ) {
            return null;
        }

        InvoiceVerifyTask invoiceVerifyTask = new InvoiceVerifyTask();

        // Only identity, tenant and request time are set; the invoice fields, tenantName and
        // loginId stay empty on this task.
        invoiceVerifyTask.setVerifyUserId( userInfo.getId() );
        invoiceVerifyTask.setCreateUserId( userInfo.getId() );
        invoiceVerifyTask.setUpdateUserId( userInfo.getId() );
        invoiceVerifyTask.setVerifyUserName( userInfo.getUserName() );
        invoiceVerifyTask.setCreateUserName( userInfo.getUserName() );
        invoiceVerifyTask.setUpdateUserName( userInfo.getUserName() );
        invoiceVerifyTask.setTenantId( userInfo.getTenantId() );
        invoiceVerifyTask.setTenantCode( userInfo.getTenantCode() );
        invoiceVerifyTask.setVerifyRequestTime( LocalDateTime.now() );

        return invoiceVerifyTask;
    }

    @Override
    public TaxVerifyRequest toTaxVerifyRequest(InvoiceVerifyDTO request, String customerNo) {
        // Returns null only when both arguments are null; with a null request but a customerNo,
        // the result carries only customerNo.
        if ( request == null && customerNo == null ) {
            return null;
        }

        TaxVerifyRequest.TaxVerifyRequestBuilder taxVerifyRequest = TaxVerifyRequest.builder();

        if ( request != null ) {
            // The amount field takes the tax-exclusive value, while the tax-inclusive value is
            // sent separately as amountWithTax. The paper date stays the DTO's string with no
            // reformatting.
            taxVerifyRequest.amount( request.getAmountWithoutTax() );
            taxVerifyRequest.invoiceCode( request.getInvoiceCode() );
            taxVerifyRequest.invoiceNo( request.getInvoiceNo() );
            taxVerifyRequest.checkCode( request.getCheckCode() );
            taxVerifyRequest.paperDrewDate( request.getPaperDrewDate() );
            taxVerifyRequest.yzLevel( request.getYzLevel() );
            taxVerifyRequest.tenantCode( request.getTenantCode() );
            taxVerifyRequest.sellerTaxNo( request.getSellerTaxNo() );
            taxVerifyRequest.amountWithTax( request.getAmountWithTax() );
        }
        // Set outside the request check so customerNo reaches the result even when request is
        // null.
        taxVerifyRequest.customerNo( customerNo );

        return taxVerifyRequest.build();
    }

    @Override
    public InvoiceVerifyDTO toInvoiceVerifyDTO(InvoiceVerifyPageRequest request, IAuthorizedUser user) {
        // Null only when both sources are null; each side fills just its own fields.
        if ( request == null && user == null ) {
            return null;
        }

        InvoiceVerifyDTO.InvoiceVerifyDTOBuilder invoiceVerifyDTO = InvoiceVerifyDTO.builder();

        if ( request != null ) {
            // Invoice fields come from the page request; serialNumber, yzLevel and verifyProperty
            // are left unset on this path.
            invoiceVerifyDTO.verifyWay( request.getVerifyWay() );
            invoiceVerifyDTO.invoiceNo( request.getInvoiceNo() );
            invoiceVerifyDTO.invoiceCode( request.getInvoiceCode() );
            invoiceVerifyDTO.paperDrewDate( request.getPaperDrewDate() );
            invoiceVerifyDTO.checkCode( request.getCheckCode() );
            invoiceVerifyDTO.amountWithoutTax( request.getAmountWithoutTax() );
            invoiceVerifyDTO.amountWithTax( request.getAmountWithTax() );
            invoiceVerifyDTO.sellerTaxNo( request.getSellerTaxNo() );
        }
        if ( user != null ) {
            // The user's id becomes userId, and the user also supplies the tenant fields and name.
            invoiceVerifyDTO.userId( user.getId() );
            invoiceVerifyDTO.tenantCode( user.getTenantCode() );
            invoiceVerifyDTO.tenantId( user.getTenantId() );
            invoiceVerifyDTO.tenantName( user.getTenantName() );
            invoiceVerifyDTO.userName( user.getUserName() );
        }

        return invoiceVerifyDTO.build();
    }

    @Override
    public InvoiceVerifyDTO toInvoiceVerifyDTO(InvoiceVerifyTask invoiceVerifyTask) {
        // A null task gives a null DTO.
        if ( invoiceVerifyTask == null ) {
            return null;
        }

        InvoiceVerifyDTO.InvoiceVerifyDTOBuilder invoiceVerifyDTO = InvoiceVerifyDTO.builder();

        invoiceVerifyDTO.invoiceNo( invoiceVerifyTask.getInvoiceNo() );
        invoiceVerifyDTO.invoiceCode( invoiceVerifyTask.getInvoiceCode() );
        invoiceVerifyDTO.checkCode( invoiceVerifyTask.getCheckCode() );
        // The null check avoids calling toString on a missing amount; a null amount simply stays
        // unset on the builder.
        if ( invoiceVerifyTask.getAmountWithoutTax() != null ) {
            invoiceVerifyDTO.amountWithoutTax( invoiceVerifyTask.getAmountWithoutTax().toString() );
        }
        if ( invoiceVerifyTask.getAmountWithTax() != null ) {
            invoiceVerifyDTO.amountWithTax( invoiceVerifyTask.getAmountWithTax().toString() );
        }
        invoiceVerifyDTO.sellerTaxNo( invoiceVerifyTask.getSellerTaxNo() );
        invoiceVerifyDTO.invoiceType( invoiceVerifyTask.getInvoiceType() );
        invoiceVerifyDTO.verifyWay( invoiceVerifyTask.getVerifyWay() );
        invoiceVerifyDTO.serialNumber( invoiceVerifyTask.getSerialNumber() );
        invoiceVerifyDTO.tenantCode( invoiceVerifyTask.getTenantCode() );
        invoiceVerifyDTO.tenantId( invoiceVerifyTask.getTenantId() );
        // The task's user id and name fields are not copied back, so the resulting DTO has no
        // userId, userName or tenantName.
        invoiceVerifyDTO.verifyProperty( invoiceVerifyTask.getVerifyProperty() );
        // Reverses the date parsing done when building the task, using the same format constant so
        // the string keeps its shape.
        invoiceVerifyDTO.paperDrewDate( DateUtil.getDateStrByFormat( invoiceVerifyTask.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );

        return invoiceVerifyDTO.build();
    }

    @Override
    public InvoiceVerifyDTO interFacetoInvoiceVerifyDTO(InvoiceVerifyInterfaceRequest request, UserInfo userInfo) {
        // Null only when both are null, as with the page request mapping.
        if ( request == null && userInfo == null ) {
            return null;
        }

        InvoiceVerifyDTO.InvoiceVerifyDTOBuilder invoiceVerifyDTO = InvoiceVerifyDTO.builder();

        if ( request != null ) {
            invoiceVerifyDTO.verifyWay( request.getVerifyWay() );
            invoiceVerifyDTO.invoiceNo( request.getInvoiceNo() );
            invoiceVerifyDTO.invoiceCode( request.getInvoiceCode() );
            invoiceVerifyDTO.paperDrewDate( request.getPaperDrewDate() );
            invoiceVerifyDTO.checkCode( request.getCheckCode() );
            invoiceVerifyDTO.amountWithoutTax( request.getAmountWithoutTax() );
            invoiceVerifyDTO.amountWithTax( request.getAmountWithTax() );
            invoiceVerifyDTO.sellerTaxNo( request.getSellerTaxNo() );
            // Unlike the page request path, this one also carries serialNumber, yzLevel and
            // verifyProperty.
            invoiceVerifyDTO.serialNumber( request.getSerialNumber() );
            invoiceVerifyDTO.yzLevel( request.getYzLevel() );
            invoiceVerifyDTO.verifyProperty( request.getVerifyProperty() );
        }
        if ( userInfo != null ) {
            // The UserInfo supplies userId, tenant fields and name; a null UserInfo leaves them
            // all unset.
            invoiceVerifyDTO.userId( userInfo.getId() );
            invoiceVerifyDTO.tenantCode( userInfo.getTenantCode() );
            invoiceVerifyDTO.tenantId( userInfo.getTenantId() );
            invoiceVerifyDTO.tenantName( userInfo.getTenantName() );
            invoiceVerifyDTO.userName( userInfo.getUserName() );
        }

        return invoiceVerifyDTO.build();
    }

    @Override
    public InvoiceVerifyInterfaceRequest toVerifyInterface(AutoVerifyRequestDTO autoVerifyRequestDTO) {
        // A null automatic request gives a null interface request.
        if ( autoVerifyRequestDTO == null ) {
            return null;
        }

        InvoiceVerifyInterfaceRequest invoiceVerifyInterfaceRequest = new InvoiceVerifyInterfaceRequest();

        invoiceVerifyInterfaceRequest.setInvoiceNo( autoVerifyRequestDTO.getInvoiceNo() );
        invoiceVerifyInterfaceRequest.setInvoiceCode( autoVerifyRequestDTO.getInvoiceCode() );
        invoiceVerifyInterfaceRequest.setPaperDrewDate( autoVerifyRequestDTO.getPaperDrewDate() );
        invoiceVerifyInterfaceRequest.setCheckCode( autoVerifyRequestDTO.getCheckCode() );
        invoiceVerifyInterfaceRequest.setAmountWithoutTax( autoVerifyRequestDTO.getAmountWithoutTax() );
        invoiceVerifyInterfaceRequest.setAmountWithTax( autoVerifyRequestDTO.getAmountWithTax() );
        invoiceVerifyInterfaceRequest.setSellerTaxNo( autoVerifyRequestDTO.getSellerTaxNo() );
        invoiceVerifyInterfaceRequest.setVerifyWay( autoVerifyRequestDTO.getVerifyWay() );
        // The UserInfo is set as it comes, with no conversion; serialNumber, yzLevel and
        // verifyProperty on the interface request are not set by this method.
        invoiceVerifyInterfaceRequest.setUserInfo( autoVerifyRequestDTO.getUserInfo() );

        return invoiceVerifyInterfaceRequest;
    }
}
