/*
 * Converts invoice verification results into the application's invoice DTOs, and an invoice header
 * back into an automatic verification request. toInvoiceMain, toInvoiceItems and toInvoiceItem
 * build header and line DTOs from a TaxVerifyResultDTO. toInvoiceVerify copies a stored
 * InvoiceVerifyTask into an InvoiceVerifyDto, and toInvoiceVerifyTask writes a result back onto an
 * existing task. toAutoVerifyRequestDTO builds the outgoing request. Money amounts pass through
 * the injected BaseMapper and dates through DateUtil using the pattern yyyyMMdd in both
 * directions; the bean keeps no other state between calls.
 */
package com.calnelor.purchaser.invoice.collection.adapter.mapping.verify;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.foundation.domain.AutoVerifyRequestDTO;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResultDTO;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvoiceVerifySyncConvertorImpl implements InvoiceVerifySyncConvertor {

  /**
   * Shared by every conversion that carries a money amount; it is final, set once by constructor
   * injection, and holds no per-call state.
   */
  private final BaseMapper baseMapper;

  @Autowired
  public InvoiceVerifySyncConvertorImpl(BaseMapper baseMapper) {
    this.baseMapper = baseMapper;
  }

  @Override
  public InvoiceMainDto toInvoiceMain(TaxVerifyResultDTO.InvoiceMain invoiceMain) {
    // Null in gives null out, as in every converter here that returns a value.
    if (invoiceMain == null) {
      return null;
    }

    InvoiceMainDto invoiceMainDto = new InvoiceMainDto();

    // The invoice type is translated by mapInvoiceType rather than copied. The other fields are
    // copied directly, some under new names: remark becomes invoiceRemark, the Dq code and name
    // become the area fields, the bank info fields become the bank name and account fields, and
    // the goods list flag becomes saleListFlag.
    invoiceMainDto.setInvoiceType(mapInvoiceType(invoiceMain.getInvoiceType()));
    invoiceMainDto.setInvoiceRemark(invoiceMain.getRemark());
    invoiceMainDto.setAreaCode(invoiceMain.getDqCode());
    invoiceMainDto.setAreaName(invoiceMain.getDqName());
    invoiceMainDto.setPurchaserBankNameAccount(invoiceMain.getPurchaserBankInfo());
    invoiceMainDto.setSellerBankNameAccount(invoiceMain.getSellerBankInfo());
    invoiceMainDto.setSaleListFlag(invoiceMain.getGoodsListFlag());
    invoiceMainDto.setInvoiceNo(invoiceMain.getInvoiceNo());
    invoiceMainDto.setInvoiceCode(invoiceMain.getInvoiceCode());
    // All three header amounts go through baseMapper.mapDecimal, so they share one conversion
    // rule.
    invoiceMainDto.setAmountWithoutTax(baseMapper.mapDecimal(invoiceMain.getAmountWithoutTax()));
    invoiceMainDto.setTaxAmount(baseMapper.mapDecimal(invoiceMain.getTaxAmount()));
    invoiceMainDto.setAmountWithTax(baseMapper.mapDecimal(invoiceMain.getAmountWithTax()));
    invoiceMainDto.setPurchaserName(invoiceMain.getPurchaserName());
    invoiceMainDto.setPurchaserTaxNo(invoiceMain.getPurchaserTaxNo());
    invoiceMainDto.setSellerName(invoiceMain.getSellerName());
    invoiceMainDto.setSellerTaxNo(invoiceMain.getSellerTaxNo());
    invoiceMainDto.setMachineCode(invoiceMain.getMachineCode());
    invoiceMainDto.setCheckCode(invoiceMain.getCheckCode());
    invoiceMainDto.setPurchaserAddrTel(invoiceMain.getPurchaserAddrTel());
    invoiceMainDto.setSellerAddrTel(invoiceMain.getSellerAddrTel());
    // Parses the result's date string with the pattern yyyyMMdd; toAutoVerifyRequestDTO formats it
    // back with the same pattern.
    invoiceMainDto.setPaperDrewDate(DateUtil.getLocalDateTime(invoiceMain.getPaperDrewDate(), "yyyyMMdd"));

    // Runs after all direct copies, so any field it sets replaces the value written above.
    updateMain(invoiceMain, invoiceMainDto);

    return invoiceMainDto;
  }

  @Override
  public InvoiceBusinessDto toInvoiceBusiness(TaxVerifyResultDTO.InvoiceMain invoiceMain) {

    if (invoiceMain == null) {
      return null;
    }

    InvoiceBusinessDto invoiceBusinessDto = new InvoiceBusinessDto();

    return invoiceBusinessDto;
  }

  @Override
  public InvoiceVerifyDto toInvoiceVerify(InvoiceVerifyTask invoiceVerifyTask) {

    if (invoiceVerifyTask == null) {
      return null;
    }

    InvoiceVerifyDto invoiceVerifyDto = new InvoiceVerifyDto();

    // The task's request time becomes the verify time; the remaining fields are copied under the
    // same names.
    invoiceVerifyDto.setVerifyTime(invoiceVerifyTask.getVerifyRequestTime());
    invoiceVerifyDto.setVerifyUserName(invoiceVerifyTask.getVerifyUserName());
    invoiceVerifyDto.setVerifyUserId(invoiceVerifyTask.getVerifyUserId());
    invoiceVerifyDto.setVerifyNumber(invoiceVerifyTask.getVerifyNumber());
    invoiceVerifyDto.setVerifyRemark(invoiceVerifyTask.getVerifyRemark());
    invoiceVerifyDto.setVerifyStatus(invoiceVerifyTask.getVerifyStatus());
    invoiceVerifyDto.setVerifySignStatus(invoiceVerifyTask.getVerifySignStatus());
    invoiceVerifyDto.setDataStatus(invoiceVerifyTask.getDataStatus());
    invoiceVerifyDto.setTaxTaskId(invoiceVerifyTask.getTaxTaskId());
    invoiceVerifyDto.setTenantId(invoiceVerifyTask.getTenantId());
    invoiceVerifyDto.setTenantCode(invoiceVerifyTask.getTenantCode());
    invoiceVerifyDto.setCreateTime(invoiceVerifyTask.getCreateTime());
    invoiceVerifyDto.setUpdateTime(invoiceVerifyTask.getUpdateTime());
    invoiceVerifyDto.setCreateUserId(invoiceVerifyTask.getCreateUserId());
    invoiceVerifyDto.setUpdateUserId(invoiceVerifyTask.getUpdateUserId());
    invoiceVerifyDto.setCreateUserName(invoiceVerifyTask.getCreateUserName());

    invoiceVerifyDto.setUpdateUserName(invoiceVerifyTask.getUpdateUserName());
    invoiceVerifyDto.setDeleteFlag(invoiceVerifyTask.getDeleteFlag());
    invoiceVerifyDto.setOrgId(invoiceVerifyTask.getOrgId());

    return invoiceVerifyDto;
  }

  @Override
  public void toInvoiceVerifyTask(InvoiceVerifyTask invoiceVerifyTask, TaxVerifyResultDTO.TaxVerifyResult taxVerifyResult) {

    // A null result leaves the task untouched. Otherwise the task is modified in place and must be
    // non-null, because the next statement dereferences it.
    if (taxVerifyResult == null) {
      return;
    }

    invoiceVerifyTask.setInvoiceType(taxVerifyResult.getInvoiceType());

    // The rest of the result is copied by toInvoiceVerifyTaskU, which takes the result first and
    // the task second, the reverse of this method's parameter order.
    toInvoiceVerifyTaskU(taxVerifyResult, invoiceVerifyTask);
  }

  @Override
  public List<InvoiceItemDto> toInvoiceItems(List<TaxVerifyResultDTO.InvoiceItem> invoiceDetails) {
    if (invoiceDetails == null) {
      return null;
    }

    // Sized to the input. The output keeps the input's order and size: a null element becomes a
    // null entry, because toInvoiceItem returns null for it, and an empty list gives an empty
    // list.
    List<InvoiceItemDto> list = new ArrayList<InvoiceItemDto>(invoiceDetails.size());
    for (TaxVerifyResultDTO.InvoiceItem invoiceItem : invoiceDetails) {
      list.add(toInvoiceItem(invoiceItem));
    }

    return list;
  }

  @Override
  public InvoiceItemDto toInvoiceItem(TaxVerifyResultDTO.InvoiceItem invoiceDetail) {

    if (invoiceDetail == null) {
      return null;
    }

    InvoiceItemDto invoiceItemDto = new InvoiceItemDto();

    // The rate type is derived from the zero-tax marker by mapTaxRateType, while the tax rate
    // itself is copied unchanged below.
    invoiceItemDto.setTaxRateType(mapTaxRateType(invoiceDetail.getZeroTax()));
    invoiceItemDto.setCargoName(invoiceDetail.getCargoName());
    invoiceItemDto.setItemSpec(invoiceDetail.getItemSpec());
    invoiceItemDto.setQuantityUnit(invoiceDetail.getQuantityUnit());
    invoiceItemDto.setTaxRate(invoiceDetail.getTaxRate());
    invoiceItemDto.setTaxAmount(baseMapper.mapDecimal(invoiceDetail.getTaxAmount()));
    invoiceItemDto.setAmountWithoutTax(baseMapper.mapDecimal(invoiceDetail.getAmountWithoutTax()));
    invoiceItemDto.setAmountWithTax(baseMapper.mapDecimal(invoiceDetail.getAmountWithTax()));
    invoiceItemDto.setGoodsTaxNo(invoiceDetail.getGoodsTaxNo());
    invoiceItemDto.setRowNum(invoiceDetail.getRowNum());
    // Runs last, so any field it sets overrides the direct copies above.
    updateInvoiceItem(invoiceDetail, invoiceItemDto);

    return invoiceItemDto;
  }

  @Override
  public AutoVerifyRequestDTO toAutoVerifyRequestDTO(InvoiceMainDto invoiceMainDto) {
    if (invoiceMainDto == null) {
      return null;
    }

    AutoVerifyRequestDTO autoVerifyRequestDTO = new AutoVerifyRequestDTO();

    // The request carries only invoice number, code, check code, the two amounts, seller tax
    // number and drawn date.
    autoVerifyRequestDTO.setInvoiceNo(invoiceMainDto.getInvoiceNo());
    autoVerifyRequestDTO.setInvoiceCode(invoiceMainDto.getInvoiceCode());
    autoVerifyRequestDTO.setCheckCode(invoiceMainDto.getCheckCode());
    // A null amount leaves the request field unset rather than writing a text value; a non-null
    // one is sent as its toString form.
    if (invoiceMainDto.getAmountWithoutTax() != null) {
      autoVerifyRequestDTO.setAmountWithoutTax(invoiceMainDto.getAmountWithoutTax().toString());
    }
    if (invoiceMainDto.getAmountWithTax() != null) {
      autoVerifyRequestDTO.setAmountWithTax(invoiceMainDto.getAmountWithTax().toString());
    }
    autoVerifyRequestDTO.setSellerTaxNo(invoiceMainDto.getSellerTaxNo());
    // Uses the same yyyyMMdd pattern that toInvoiceMain parses with.
    autoVerifyRequestDTO.setPaperDrewDate(DateUtil.getDateStrByFormat(invoiceMainDto.getPaperDrewDate(), "yyyyMMdd"));

    return autoVerifyRequestDTO;
  }
}
