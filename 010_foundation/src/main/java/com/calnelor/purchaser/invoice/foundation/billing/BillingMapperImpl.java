/*
 * Spring bean that carries out the BillingMapper contract by setting each VerifyDto field from the
 * event and then calling the interceptor's company update. Nested verify task values go through
 * small null-safe readers, while the derived fields reuse the interface's default methods. Because
 * updateCompany is called after the purchaser fields are set, a company found for the verifying
 * user replaces them.
 */
package com.calnelor.purchaser.invoice.foundation.billing;

import com.calnelor.billing.data.api.dto.VerifyDto;
import com.calnelor.billing.data.api.enums.SourceCode;
import com.calnelor.purchaser.invoice.foundation.event.ReceiveInvoiceCompletedEvent;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BillingMapperImpl implements BillingMapper {

    /**
     * Source of the company override; BillingInterceptorImpl satisfies this type.
     */
    private final BillingInterceptor billingInterceptor;

    @Autowired
    public BillingMapperImpl(BillingInterceptor billingInterceptor) {
        this.billingInterceptor = billingInterceptor;
    }

    @Override
    public VerifyDto toVerifyDto(ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        // A null event maps to null, and the interceptor is not called.
        if ( receiveInvoiceCompletedEvent == null ) {
            return null;
        }

        VerifyDto verifyDto = new VerifyDto();

        verifyDto.setVerifiedTime( asDate( receiveInvoiceCompletedEventInvoiceVerifyTaskVerifyRequestTime( receiveInvoiceCompletedEvent ) ) );
        verifyDto.setVerifiedFinishTime( asDate( receiveInvoiceCompletedEventInvoiceVerifyTaskVerifyResultResponseTime( receiveInvoiceCompletedEvent ) ) );
        // Unlike the time and tax task id readers, the derived fields below read the verify task
        // without a null check, so a task is required.
        verifyDto.setInvoiceType( asInvoiceType( receiveInvoiceCompletedEvent ) );
        verifyDto.setTaxNum( receiveInvoiceCompletedEvent.getPurchaserTaxNo() );
        verifyDto.setCompanyName( receiveInvoiceCompletedEvent.getPurchaserName() );
        verifyDto.setBizSn( receiveInvoiceCompletedEventInvoiceVerifyTaskTaxTaskId( receiveInvoiceCompletedEvent ) );
        verifyDto.setVerifiedChannel( asVerifyChannel( receiveInvoiceCompletedEvent ) );
        verifyDto.setVerifiedResult( asVerifiedResult( receiveInvoiceCompletedEvent ) );
        // Tenant and invoice identity fields are copied by matching names, with no explicit
        // mapping in the interface.
        verifyDto.setTenantId( receiveInvoiceCompletedEvent.getTenantId() );
        verifyDto.setTenantName( receiveInvoiceCompletedEvent.getTenantName() );
        verifyDto.setTenantCode( receiveInvoiceCompletedEvent.getTenantCode() );
        verifyDto.setInvoiceCode( receiveInvoiceCompletedEvent.getInvoiceCode() );
        verifyDto.setInvoiceNo( receiveInvoiceCompletedEvent.getInvoiceNo() );

        // Comes from the interface's expression rather than from any event field, so every DTO
        // gets IMAGE.
        verifyDto.setSourceCode( SourceCode.IMAGE );

        // Runs after all setters, so when a company is found its taxNum and companyName replace
        // the purchaser values.
        this.billingInterceptor.updateCompany( verifyDto, receiveInvoiceCompletedEvent );

        return verifyDto;
    }

    /**
     * Returns null when the event, its verify task or the request time is null; otherwise returns
     * the task's value.
     */
    private LocalDateTime receiveInvoiceCompletedEventInvoiceVerifyTaskVerifyRequestTime(ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        if ( receiveInvoiceCompletedEvent == null ) {
            return null;
        }
        InvoiceVerifyTask invoiceVerifyTask = receiveInvoiceCompletedEvent.getInvoiceVerifyTask();
        if ( invoiceVerifyTask == null ) {
            return null;
        }
        LocalDateTime verifyRequestTime = invoiceVerifyTask.getVerifyRequestTime();
        if ( verifyRequestTime == null ) {
            return null;
        }
        return verifyRequestTime;
    }

    /**
     * Same null-safe walk as above, for the result response time.
     */
    private LocalDateTime receiveInvoiceCompletedEventInvoiceVerifyTaskVerifyResultResponseTime(ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        if ( receiveInvoiceCompletedEvent == null ) {
            return null;
        }
        InvoiceVerifyTask invoiceVerifyTask = receiveInvoiceCompletedEvent.getInvoiceVerifyTask();
        if ( invoiceVerifyTask == null ) {
            return null;
        }
        LocalDateTime verifyResultResponseTime = invoiceVerifyTask.getVerifyResultResponseTime();
        if ( verifyResultResponseTime == null ) {
            return null;
        }
        return verifyResultResponseTime;
    }

    /**
     * Same null-safe walk, for the tax task id, which becomes bizSn.
     */
    private String receiveInvoiceCompletedEventInvoiceVerifyTaskTaxTaskId(ReceiveInvoiceCompletedEvent receiveInvoiceCompletedEvent) {
        if ( receiveInvoiceCompletedEvent == null ) {
            return null;
        }
        InvoiceVerifyTask invoiceVerifyTask = receiveInvoiceCompletedEvent.getInvoiceVerifyTask();
        if ( invoiceVerifyTask == null ) {
            return null;
        }
        String taxTaskId = invoiceVerifyTask.getTaxTaskId();
        if ( taxTaskId == null ) {
            return null;
        }
        return taxTaskId;
    }
}
