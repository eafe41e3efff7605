/*
 * Spring component implementing InvoiceOperateMapper with plain field copies. Each public method
 * returns null for a null argument and builds its target by setters or builders. Where the
 * interface defines an @AfterMapping hook, the method calls it last on the finished target, so the
 * hook's edits are what the caller receives. Protected helpers convert single list elements.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.PushLogisticsRequest;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.foundation.util.FileUtil;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.purchaser.invoice.manage.application.model.MatchUpdateRequest;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceBusiness;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class InvoiceOperateMapperImpl implements InvoiceOperateMapper {
    @Override
    public List<InvoiceFile.InvoiceUrl> toInvoiceUrl(List<InvoiceRecog> recogs) {
        // Null in gives null out, and an empty list gives an empty list.
        if ( recogs == null ) {
            return null;
        }

        // Presized to the input and filled in input order; a null element becomes a null entry.
        List<InvoiceFile.InvoiceUrl> list = new ArrayList<InvoiceFile.InvoiceUrl>( recogs.size() );
        for ( InvoiceRecog invoiceRecog : recogs ) {
            list.add( invoiceRecogToInvoiceUrl( invoiceRecog ) );
        }

        return list;
    }

    @Override
    public PushLogisticsRequest entityToLogistics(InvoiceView source) {
        if ( source == null ) {
            return null;
        }

        PushLogisticsRequest pushLogisticsRequest = new PushLogisticsRequest();

        // The roles swap here: seller data goes to the receiver fields and purchaser data to the
        // sender fields.
        pushLogisticsRequest.setReceiverCompanyName( source.getSellerName() );
        pushLogisticsRequest.setReceiverTaxNo( source.getSellerTaxNo() );
        pushLogisticsRequest.setSenderCompanyId( source.getPurchaserCompanyId() );
        pushLogisticsRequest.setSenderCompanyName( source.getPurchaserName() );
        pushLogisticsRequest.setSenderGroupId( source.getTenantId() );
        pushLogisticsRequest.setSenderOrgId( source.getOrgId() );
        pushLogisticsRequest.setSenderTaxNo( source.getPurchaserTaxNo() );
        pushLogisticsRequest.setAmountWithTax( source.getAmountWithTax() );
        pushLogisticsRequest.setAmountWithoutTax( source.getAmountWithoutTax() );
        pushLogisticsRequest.setTaxAmount( source.getTaxAmount() );
        pushLogisticsRequest.setInvoiceCode( source.getInvoiceCode() );
        pushLogisticsRequest.setInvoiceNo( source.getInvoiceNo() );
        pushLogisticsRequest.setInvoiceType( source.getInvoiceType() );
        // Only a non-null date is formatted, using ISO_LOCAL_DATE_TIME, so the text has the
        // yyyy-MM-ddTHH:mm:ss shape with both date and time parts.
        if ( source.getPaperDrewDate() != null ) {
            pushLogisticsRequest.setPaperDrewDate( DateTimeFormatter.ISO_LOCAL_DATE_TIME.format( source.getPaperDrewDate() ) );
        }
        pushLogisticsRequest.setPurchaserAddress( source.getPurchaserAddress() );
        pushLogisticsRequest.setPurchaserName( source.getPurchaserName() );
        pushLogisticsRequest.setPurchaserNo( source.getPurchaserNo() );
        pushLogisticsRequest.setPurchaserTaxNo( source.getPurchaserTaxNo() );
        pushLogisticsRequest.setPurchaserTel( source.getPurchaserTel() );
        pushLogisticsRequest.setSellerAddress( source.getSellerAddress() );
        pushLogisticsRequest.setSellerName( source.getSellerName() );
        pushLogisticsRequest.setSellerTaxNo( source.getSellerTaxNo() );
        pushLogisticsRequest.setSellerTel( source.getSellerTel() );
        // Fixed constants taken from the interface annotations, set whatever the source holds.
        pushLogisticsRequest.setGoodsOrig( 3 );
        pushLogisticsRequest.setGoodsType( 2 );
        pushLogisticsRequest.setSenderRole( 2 );

        return pushLogisticsRequest;
    }

    @Override
    public List<FileUtil.InvoiceUrlFileDTO> toInvoiceUrlFileDTO(List<InvoiceFile> invoiceFile) {
        if ( invoiceFile == null ) {
            return null;
        }

        // At this point every element becomes an empty DTO.
        List<FileUtil.InvoiceUrlFileDTO> list = new ArrayList<FileUtil.InvoiceUrlFileDTO>( invoiceFile.size() );
        for ( InvoiceFile invoiceFile1 : invoiceFile ) {
            list.add( invoiceFileToInvoiceUrlFileDTO( invoiceFile1 ) );
        }
        // The hook must run after the loop, because it clears the list filled above and refills it
        // with one named entry per URL.
        update( invoiceFile, list );

        return list;
    }

    @Override
    public InvoiceBusiness toMatchBusiness(MatchUpdateRequest.InvoiceMatchVo matchVo, Long id) {
        // Null is returned only when both arguments are null, and an entity is built if either one
        // is present.
        if ( matchVo == null && id == null ) {
            return null;
        }

        InvoiceBusiness invoiceBusiness = new InvoiceBusiness();

        if ( matchVo != null ) {
            invoiceBusiness.setMatchStatus( matchVo.getMatchStatus() );
            // The amount parsed here is unscaled and is overwritten by updateMatchBusiness below
            // whenever it is not blank.
            if ( matchVo.getMatchAmount() != null && !matchVo.getMatchAmount().trim().isEmpty() ) {
                invoiceBusiness.setMatchAmount( new BigDecimal( matchVo.getMatchAmount() ) );
            }
        }
        // The id is set even when it is null.
        invoiceBusiness.setId( id );

        // The hook runs last so that its rescaled amount replaces the raw one.
        updateMatchBusiness( matchVo, invoiceBusiness );

        return invoiceBusiness;
    }

    @Override
    public AutoVerifyRequestDTO toAutoVerifyRequestDTO(InvoiceView invoiceView) {
        if ( invoiceView == null ) {
            return null;
        }

        AutoVerifyRequestDTO autoVerifyRequestDTO = new AutoVerifyRequestDTO();

        autoVerifyRequestDTO.setInvoiceNo( invoiceView.getInvoiceNo() );
        autoVerifyRequestDTO.setInvoiceCode( invoiceView.getInvoiceCode() );
        autoVerifyRequestDTO.setCheckCode( invoiceView.getCheckCode() );
        // Each amount is converted to text only when present and stays null otherwise.
        if ( invoiceView.getAmountWithoutTax() != null ) {
            autoVerifyRequestDTO.setAmountWithoutTax( invoiceView.getAmountWithoutTax().toString() );
        }
        if ( invoiceView.getAmountWithTax() != null ) {
            autoVerifyRequestDTO.setAmountWithTax( invoiceView.getAmountWithTax().toString() );
        }
        autoVerifyRequestDTO.setSellerTaxNo( invoiceView.getSellerTaxNo() );
        // Unlike the amounts, the date is passed without a null check, so DateUtil alone decides
        // what a null date yields.
        autoVerifyRequestDTO.setPaperDrewDate( DateUtil.getDateStrByFormat( invoiceView.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD ) );

        return autoVerifyRequestDTO;
    }

    /**
     * Copies the sheet, URL, file type and origin that the file-name builder in
     * InvoiceOperateMapper reads later.
     */
    protected InvoiceFile.InvoiceUrl invoiceRecogToInvoiceUrl(InvoiceRecog invoiceRecog) {
        if ( invoiceRecog == null ) {
            return null;
        }

        InvoiceFile.InvoiceUrl.InvoiceUrlBuilder invoiceUrl = InvoiceFile.InvoiceUrl.builder();

        invoiceUrl.recogSheet( invoiceRecog.getRecogSheet() );
        invoiceUrl.recogUrl( invoiceRecog.getRecogUrl() );
        invoiceUrl.fileType( invoiceRecog.getFileType() );
        invoiceUrl.fileOrigin( invoiceRecog.getFileOrigin() );

        return invoiceUrl.build();
    }

    protected FileUtil.InvoiceUrlFileDTO invoiceFileToInvoiceUrlFileDTO(InvoiceFile invoiceFile) {
        if ( invoiceFile == null ) {
            return null;
        }

        // Returns a DTO with no fields set; name and URL are filled only by the update hook.
        FileUtil.InvoiceUrlFileDTO.InvoiceUrlFileDTOBuilder invoiceUrlFileDTO = FileUtil.InvoiceUrlFileDTO.builder();

        return invoiceUrlFileDTO.build();
    }
}
