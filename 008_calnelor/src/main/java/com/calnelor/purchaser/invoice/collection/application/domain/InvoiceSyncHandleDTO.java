/*
 * Carries the context for work done after an invoice is stored: the tenant, the company, where the
 * data came from, the saved sync payload, custom fields and the stored main and view ids. Lombok
 * generates the accessors, equals and hashCode, and a builder.
 */
package com.calnelor.purchaser.invoice.collection.application.domain;

import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.enums.ActionEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 发票入库后续处理相关信息
 */
@Data
@Builder
public class InvoiceSyncHandleDTO implements Serializable {

  private Long tenantId;

  private String tenantCode;

  /**
   * 公司信息
   */
  private CompanyInfoDTO companyInfoDTO;

  /**
   * 来源
   */
  private InvoiceDataOriginEnum dataOriginEnum;

  /**
   * 保存同步发票信息
   */
  private InvoiceSyncSaveDTO invoiceSyncSaveDTO;

  /**
   * 扩展字段map
   */
  private Map<String, String> customMap;

  /**
   * 发票主表id
   */
  private Long invoiceMainId;

  /**
   * 发票主视图id
   */
  private Long invoiceViewId;

  private ActionEnum actionEnum;

  /**
   * Values are typed as Object, so code reading this map must cast each entry itself.
   */
  private Map<String, Object> businessAutoHandleMap;

  private String authLogRemark;

  private String outsideInvoiceId;
}
