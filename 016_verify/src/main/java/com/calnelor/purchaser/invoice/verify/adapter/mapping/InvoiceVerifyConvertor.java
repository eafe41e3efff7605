/*
 * Declares the mappings that carry invoice verification data between the user identity, the page
 * and interface request models, the shared verification DTO, the stored task entity and the
 * outgoing tax verify request. The DTO sits in the middle: requests plus a user become a DTO, the
 * DTO becomes a task entity or a tax verify request, and a task can be turned back into a DTO.
 * Dates go through DateUtil with one format constant in both directions, and amounts into the
 * entity go through MappingUtils.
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

import org.apache.commons.collections4.MapUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * The Spring component model makes the implementation an injectable bean; the imports let
 * expression strings name DateUtil, LocalDateTime and MapUtils without qualification, and uses
 * brings in the mapAmount method that qualifiedByName refers to.
 */
@Mapper(componentModel = "spring",
    imports = {DateUtil.class, LocalDateTime.class, MapUtils.class}, uses = MappingUtils.class)
public interface InvoiceVerifyConvertor {

    UserInfo toUserInfo(IAuthorizedUser user);

    // The paper date string is parsed with DATE_FORMAT_YYYYMMDD, both amounts pass through
    // mapAmount, and the request time is stamped at conversion time rather than taken from the
    // DTO.
    @Mappings({
        // The id is left for persistence to assign, and the one userId and userName fill the
        // verify, create and update user columns alike.
        @Mapping(target = "id", ignore = true),
        @Mapping(target = "verifyUserId", source = "userId"),
        @Mapping(target = "createUserId", source = "userId"),
        @Mapping(target = "updateUserId", source = "userId"),
        @Mapping(target = "verifyUserName", source = "userName"),
        @Mapping(target = "createUserName", source = "userName"),
        @Mapping(target = "updateUserName", source = "userName"),
        @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getLocalDateTime(invoiceVerifyDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD))"),
        @Mapping(target = "amountWithoutTax", qualifiedByName = "mapAmount"),
        @Mapping(target = "amountWithTax", qualifiedByName = "mapAmount"),
        @Mapping(target = "verifyRequestTime", expression = "java(LocalDateTime.now())")
    })
    InvoiceVerifyTask toInvoiceVerifyTask(InvoiceVerifyDTO invoiceVerifyDTO);

    // Builds a task that carries only the user and tenant identity plus a request time; the id is
    // again ignored, and the user's id fills all three user id columns.
    @Mappings({
        @Mapping(target = "id", ignore = true),
        @Mapping(target = "verifyUserId", source = "id"),
        @Mapping(target = "createUserId", source = "id"),
        @Mapping(target = "updateUserId", source = "id"),
        @Mapping(target = "verifyUserName", source = "userName"),
        @Mapping(target = "createUserName", source = "userName"),
        @Mapping(target = "updateUserName", source = "userName"),
        @Mapping(target = "verifyRequestTime", expression = "java(LocalDateTime.now())")
    })
    InvoiceVerifyTask toInvoiceVerifyTask(UserInfo userInfo);

    // The tax request's single amount is the tax-exclusive amount; customerNo comes in as a
    // separate argument rather than from the DTO.
    @Mapping(target = "amount", source = "request.amountWithoutTax")
    TaxVerifyRequest toTaxVerifyRequest(InvoiceVerifyDTO request, String customerNo);

    // The user's id is renamed to userId, and verifyWay names the request as its source
    // explicitly.
    @Mappings({
        @Mapping(target = "userId", source = "user.id"),
        @Mapping(target = "verifyWay", source = "request.verifyWay")
    })
    InvoiceVerifyDTO toInvoiceVerifyDTO(InvoiceVerifyPageRequest request, IAuthorizedUser user);

    // Formats the entity's date back to a string with the same format constant used when building
    // the task.
    @Mapping(target = "paperDrewDate", expression = "java(DateUtil.getDateStrByFormat(invoiceVerifyTask.getPaperDrewDate(),DateUtil.DATE_FORMAT_YYYYMMDD))")
    InvoiceVerifyDTO toInvoiceVerifyDTO(InvoiceVerifyTask invoiceVerifyTask);

    // The counterpart of the page request mapping for interface callers, taking the user from a
    // UserInfo instead of an authorized user.
    @Mappings({
        @Mapping(target = "userId", source = "userInfo.id"),
        @Mapping(target = "verifyWay", source = "request.verifyWay")
    })
    InvoiceVerifyDTO interFacetoInvoiceVerifyDTO(InvoiceVerifyInterfaceRequest request, UserInfo userInfo);

    // Turns an automatic verify request into the interface request shape that
    // interFacetoInvoiceVerifyDTO accepts.
    InvoiceVerifyInterfaceRequest toVerifyInterface(AutoVerifyRequestDTO autoVerifyRequestDTO);

}
