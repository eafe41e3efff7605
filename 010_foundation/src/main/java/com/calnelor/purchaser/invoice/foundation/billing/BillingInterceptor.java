/*
 * Supplies an after-mapping step for the verify billing mapper that replaces the DTO's company
 * name and tax number with those of the verifying user's first company.
 */
package com.calnelor.purchaser.invoice.foundation.billing;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.UserOrg;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;

import java.util.Optional;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;
import org.mapstruct.Named;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper
public class BillingInterceptor {

    /**
     * Field injection works because the Spring bean is the BillingInterceptorImpl subclass.
     */
    @Autowired
    private UserCenterService userCenterService;

    @AfterMapping
    @Named("updateCompany")
    public void updateCompany(@MappingTarget final VerifyDto verifyDto, final ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        final Optional<UserOrg.OrgBean> company = userCenterService.getUserFirstCompany(receiveInvoiceCompletedEvent.getInvoiceVerifyTask().getVerifyUserId());
        // If the user has no company, the purchaser name and tax number mapped from the event stay
        // unchanged.
        company.ifPresent(c -> {
            verifyDto.setCompanyName(c.getCompanyName());
            verifyDto.setTaxNum(c.getTaxNum());
        });
    }
}
