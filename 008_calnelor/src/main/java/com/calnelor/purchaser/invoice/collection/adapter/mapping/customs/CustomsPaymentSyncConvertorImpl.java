/*
 * Implements CustomsPaymentSyncConvertor with explicit setter calls. The list method loops over
 * the input and hands each element to toCustomsPaymentDto. That method copies fields, runs isCheck
 * through mapAuthStatus, converts amounts via the injected BaseMapper and parses dates with
 * DateUtil. recogToCustomsPaymentDto stands apart from the other two and only copies or renames
 * fields, plus one timestamp conversion. The only field is the injected mapper, so calls share no
 * state.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.customs;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.adapter.pl.customs.CustomsPaymentSyncDTO;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.CustomsPaymentRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.CustomsPaymentDto;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomsPaymentSyncConvertorImpl implements CustomsPaymentSyncConvertor {

    /**
     * Injected through the constructor and used only for mapDecimal on the two tax amounts.
     */
    private final BaseMapper baseMapper;

    @Autowired
    public CustomsPaymentSyncConvertorImpl(BaseMapper baseMapper) {
        this.baseMapper = baseMapper;
    }

    @Override
    public List<CustomsPaymentDto> toCustomsPaymentDtos(List<CustomsPaymentSyncDTO> paymentSyncDTOS) {
        // A null list gives null, while an empty list gives a new empty list.
        if ( paymentSyncDTOS == null ) {
            return  null;
        }

        // Presized to the input size. A null element yields a null entry, because
        // toCustomsPaymentDto returns null for it, so the output keeps the input's length and
        // order.
        List<CustomsPaymentDto> list = new ArrayList<>(paymentSyncDTOS.size() );
        for ( CustomsPaymentSyncDTO customsPaymentSyncDTO : paymentSyncDTOS ) {
            list.add( toCustomsPaymentDto( customsPaymentSyncDTO ) );
        }

        return list;
    }

    @Override
    public CustomsPaymentDto toCustomsPaymentDto(CustomsPaymentSyncDTO paymentSyncDTO) {
        if ( paymentSyncDTO == null ) {
            return null;
        }

        CustomsPaymentDto customsPaymentDto = new CustomsPaymentDto();

        // Example: isCheck "1" sets authStatus "4", "" sets "1" and null sets "2".
        customsPaymentDto.setAuthStatus(mapAuthStatus(paymentSyncDTO.getIsCheck()));
        customsPaymentDto.setClientNo(paymentSyncDTO.getUserName());
        // Fields with matching names are copied unchanged; the amounts go through mapDecimal.
        customsPaymentDto.setCustomsPaymentNo( paymentSyncDTO.getCustomsPaymentNo() );
        customsPaymentDto.setTaxAmount( baseMapper.mapDecimal(paymentSyncDTO.getTaxAmount()) );
        customsPaymentDto.setEffectiveTaxAmount( baseMapper.mapDecimal(paymentSyncDTO.getEffectiveTaxAmount()) );
        customsPaymentDto.setAuthUse( paymentSyncDTO.getAuthUse() );
        customsPaymentDto.setManageStatus( paymentSyncDTO.getManageStatus() );
        // Every converted sync record gets the constant "1", whatever the source holds.
        customsPaymentDto.setElSyncFlag("1");
        // ensureTime and paperDrewDate use the day pattern, taxPeriod the year-month pattern and
        // checkTime its own pattern, so each source string must match its own format.
        customsPaymentDto.setAuthBussiDate(DateUtil.getLocalDateTime(paymentSyncDTO.getEnsureTime(), DateUtil.DATE_FORMAT_YYYYMMDD));
        customsPaymentDto.setAuthTaxPeriod(DateUtil.getLocalDateTime(paymentSyncDTO.getTaxPeriod(), DateUtil.DATE_FORMAT_YYYYMM));
        customsPaymentDto.setIssuingDate(DateUtil.getLocalDateTime(paymentSyncDTO.getPaperDrewDate(), DateUtil.DATE_FORMAT_YYYYMMDD));
        customsPaymentDto.setCheckTime(DateUtil.getLocalDateTime(paymentSyncDTO.getCheckTime(), DateUtil.DATEMSEL14_PATTERN));

        return customsPaymentDto;
    }

    @Override
    public CustomsPaymentDto recogToCustomsPaymentDto(CustomsPaymentRecogSyncDTO.RecogCustomsPaymentMain recogCustomsPaymentMain) {
        // A null main record returns null.
        if ( recogCustomsPaymentMain == null ) {
            return null;
        }
        CustomsPaymentDto customsPaymentDto = new CustomsPaymentDto();

        // The renamed fields follow the interface's mapping rules; the later ones share their
        // names with the target.
        customsPaymentDto.setCustomsPaymentNo( recogCustomsPaymentMain.getInvoiceNo() );
        customsPaymentDto.setPortName( recogCustomsPaymentMain.getCustomName() );
        customsPaymentDto.setReceiptOffice( recogCustomsPaymentMain.getPayeeAuthority() );
        customsPaymentDto.setReceiptSubject( recogCustomsPaymentMain.getPayeeSubject() );
        customsPaymentDto.setReceiptBudgetLevel( recogCustomsPaymentMain.getPayeeBudgetLevel() );
        customsPaymentDto.setReceiptTreasury( recogCustomsPaymentMain.getPayeeTreasury() );
        customsPaymentDto.setPayName(recogCustomsPaymentMain.getPurchaserName());
        customsPaymentDto.setCompanyTaxNo(recogCustomsPaymentMain.getPurchaserTaxNo());
        customsPaymentDto.setPayAccount(recogCustomsPaymentMain.getPayerAccount());
        customsPaymentDto.setPayBank(recogCustomsPaymentMain.getPayerBank());
        customsPaymentDto.setDeclareUnitNo(recogCustomsPaymentMain.getApplicationCode());
        customsPaymentDto.setPickLoadNo(recogCustomsPaymentMain.getPickLoadCode());
        customsPaymentDto.setRecogUserName(recogCustomsPaymentMain.getScanUserName());
        customsPaymentDto.setIncomeSystem(recogCustomsPaymentMain.getIncomeSystem());
        customsPaymentDto.setAmountCapital(recogCustomsPaymentMain.getAmountCapital());
        customsPaymentDto.setDeclarationFormNo(recogCustomsPaymentMain.getDeclarationFormNo());
        customsPaymentDto.setContractNo(recogCustomsPaymentMain.getContractNo());
        customsPaymentDto.setTransportNo(recogCustomsPaymentMain.getTransportNo());
        customsPaymentDto.setRemark(recogCustomsPaymentMain.getRemark());
        // invoiceDate is converted from a timestamp rather than parsed from text.
        customsPaymentDto.setIssuingDate(DateUtil.getLocalDateTimeByTimestamp(recogCustomsPaymentMain.getInvoiceDate()));

        // authStatus, elSyncFlag, clientNo and the amounts are not set on this path, so they keep
        // the values of a new CustomsPaymentDto.
        return customsPaymentDto;
    }
}
