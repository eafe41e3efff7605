/*
 * Builds the payload and the message properties for pushing a purchaser invoice in the tower
 * format. buildInvoiceData maps the invoice view into a PurchaserInvoiceDTO and sets a channel
 * source derived from the data source. It also attaches line items and, when recognition records
 * exist, fills invoice extension fields and three business extension groups. buildProperties reads
 * that DTO's channel source and statuses, together with view fields, to produce string-valued
 * properties, so buildInvoiceData should run first on the same DTO.
 */
package com.calnelor.purchaser.invoice.publish.application.service;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateTime;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.enums.PushEventTypeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.enums.tower.PurchaserInvoiceExtend;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.util.DateUtil;
import com.calnelor.purchaser.invoice.publish.adapter.mapping.InvoiceTowerPushMapper;
import com.calnelor.purchaser.invoice.publish.application.model.InvoicePublishJanusDTO;
import com.calnelor.purchaser.invoice.publish.application.model.InvoiceRecogPublishDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.InvoicePurchaserItemDTO;
import com.calnelor.purchaser.invoice.publish.application.model.tower.PurchaserInvoiceDTO;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 塔身份采销推送发票service，构建属性参数
 */
@Service
public class InvoiceTowerPublishService {

  private final InvoiceTowerPushMapper invoiceTowerPushMapper;

  private final InvoiceCommonRepository invoiceCommonRepository;

  /**
   * 推送拆分接口，构建属性参数
   */
  public Map<String,String> buildProperties(final InvoiceView invoiceView, final String sendDataSource, final PushEventTypeEnum pushEventTypeEnum, PurchaserInvoiceDTO purchaserInvoiceDTO){
    // Parses sendDataSource as an Integer before the ReceiveEventEnum lookup, so a non-numeric
    // value throws NumberFormatException before any property is built.
    ReceiveEventEnum.fromCode(Integer.valueOf(sendDataSource));
    Map<String,String> propertiesMap = Maps.newHashMap();
    // Both channelSource and generateChannel come from the DTO's channel source, which
    // buildInvoiceData sets. String.valueOf turns a null into the text "null", and the same holds
    // for every status value below.
    propertiesMap.put("channelSource", String.valueOf(purchaserInvoiceDTO.getChannelSource()));
    propertiesMap.put("generateChannel", String.valueOf(purchaserInvoiceDTO.getChannelSource()));
    // Seller identifiers and invoiceSheet are always sent as empty strings.
    propertiesMap.put("sellerTenantId", "");
    propertiesMap.put("sellerCompanyId", "");
    propertiesMap.put("sellerOrgId", "");
    propertiesMap.put("invoiceSheet", "");
    propertiesMap.put("purchaserTenantCode", invoiceView.getTenantCode());
    propertiesMap.put("purchaserTenantId", String.valueOf(invoiceView.getTenantId()));
    // Wraps the tenant id in hashes, e.g. tenant id 42 gives "#42#".
    propertiesMap.put("purchaserTenantIds", String.format("#%s#", String.valueOf(invoiceView.getTenantId())));
    propertiesMap.put("purchaserCompanyId", String.valueOf(invoiceView.getPurchaserCompanyId()));
    propertiesMap.put("purchaserOrgId", String.valueOf(invoiceView.getOrgId()));
    propertiesMap.put("businessNo", invoiceView.getInvoiceNo());
    propertiesMap.put("status", String.valueOf(purchaserInvoiceDTO.getStatus()));
    propertiesMap.put("redFlag", String.valueOf(purchaserInvoiceDTO.getRedFlag()));
    propertiesMap.put("veriStatus", String.valueOf(purchaserInvoiceDTO.getVeriStatus()));
    propertiesMap.put("authStatus", String.valueOf(purchaserInvoiceDTO.getAuthStatus()));
    propertiesMap.put("turnOutStatus", String.valueOf(purchaserInvoiceDTO.getTurnOutStatus()));
    propertiesMap.put("authSyncStatus", String.valueOf(purchaserInvoiceDTO.getAuthSyncStatus()));
    propertiesMap.put("accountingStatus", invoiceView.getChargeUpStatus());
    propertiesMap.put("purchaserTaxNo", invoiceView.getPurchaserTaxNo());
    propertiesMap.put("sellerTaxNo", invoiceView.getSellerTaxNo());
    propertiesMap.put("invoiceNo", invoiceView.getInvoiceNo());
    propertiesMap.put("invoiceCode", invoiceView.getInvoiceCode());

    // These five flags are the constant "true" on every call.
    propertiesMap.put("accountingStatusFlag", "true");
    propertiesMap.put("invoiceSheetFlag", "true");
    propertiesMap.put("commonFieldFlag", "true");
    propertiesMap.put("invoiceExtendFieldFlag", "true");
    propertiesMap.put("businessExtendFieldFlag", "true");

    propertiesMap.put("eventType", pushEventTypeEnum.getCode());

    // Uses hutool's normal date-time pattern with milliseconds, yyyy-MM-dd HH:mm:ss.SSS.
    propertiesMap.put("timestamp", DatePattern.NORM_DATETIME_MS_FORMAT.format(new DateTime()));
    // Read from a JVM system property, so it is null when the property is not set.
    propertiesMap.put("env", System.getProperty("env"));
    return propertiesMap;
  }

  /**
   * 构建推送发票数据
   */
  public PurchaserInvoiceDTO buildInvoiceData(final InvoiceView invoiceView, final InvoicePublishJanusDTO invoicePublishJanusDTO, final String sendDataSource) {
    // The mapper produces the base DTO, including the invoiceExtend map that the steps below read
    // and add to.
    PurchaserInvoiceDTO purchaserInvoiceDTO = invoiceTowerPushMapper.toInvoiceTower(invoiceView);
    // The translated channel source is reused for every line item, so the header and its items
    // carry the same value.
    Integer channelSource = invoiceTowerPushMapper.mapChannelSource(sendDataSource);
    purchaserInvoiceDTO.setChannelSource(channelSource);


    // Line items are built only when the publish DTO has some. Each mapped item gets the invoice
    // number, code, main-record relation id and channel source copied from the header.
    if (CollectionUtils.isNotEmpty(invoicePublishJanusDTO.getInvoiceItems())) {
      List<InvoicePurchaserItemDTO> details = invoiceTowerPushMapper.toInvoiceDetails(invoicePublishJanusDTO.getInvoiceItems());
      details.forEach(r -> {
        r.setInvoiceNo(invoiceView.getInvoiceNo());
        r.setInvoiceCode(invoiceView.getInvoiceCode());
        r.setInvoiceMainId(invoiceView.getInvoiceViewAndInvoiceMainRelationId());
        r.setChannelSource(channelSource);
        r.setGenerateChannel(purchaserInvoiceDTO.getChannelSource());
      });
      purchaserInvoiceDTO.setPurchaserInvoiceItemVOList(details);
    }

    Map<String, Object> invoiceExtend = purchaserInvoiceDTO.getInvoiceExtend();
    Map<String, Map<String, String>> businessExtend = new HashMap<>();
    Map<String, String> phoenixPurchaser = new HashMap<>();
    List<InvoiceRecogPublishDTO> invoiceRecogs = invoicePublishJanusDTO.getInvoiceRecogs();
    // The holder lets the lambda below record a value. It ends with the recognition time of the
    // last image item processed, or "" when there is none or its time is null.
    AtomicReference<String> scanTime = new AtomicReference<>("");
    if (CollectionUtils.isNotEmpty(invoiceRecogs)) {
      StringBuffer imageUrls = new StringBuffer();
      StringBuffer invoiceSheets = new StringBuffer();
      // Only recognition records whose file origin equals FileOrigin._1 are considered; others
      // contribute nothing.
      invoiceRecogs.stream()
        .filter(r -> FileOrigin._1.getCode().equals(r.getFileOrigin()))
        .forEach(item -> {
          // PDF and OFD files only set PDF_PATH to their URL and add nothing to imageUrls,
          // invoiceSheets, the scan date or scanTime.
          if (FileType.PDF.code().equals(item.getFileType()) || FileType.OFD.code().equals(item.getFileType())) {
            invoiceExtend.put(PurchaserInvoiceExtend.PDF_PATH.getCode(), item.getRecogUrl());
          } else if (Arrays.asList(FileType.JPG.code(), FileType.PNG.code(), FileType.JPEG.code()).contains(item.getFileType())) {
            // An image's recognition sheet picks a URL key and a sheet code: _1 gives "2", _2
            // gives "1", _3 gives "6" and _4 gives "3". _2 and _3 share the deduction URL key, so
            // the later one wins. An image with any other sheet adds only the separator.
            if (RecogSheet._1.getCode().equals(item.getRecogSheet())) {
              phoenixPurchaser.put("recog_invoice_image_url", item.getRecogUrl());
              invoiceExtend.put(PurchaserInvoiceExtend.INVOICE_SHEET.getCode(), "2");
              invoiceSheets.append("2");
            } else if (RecogSheet._2.getCode().equals(item.getRecogSheet())) {
              phoenixPurchaser.put("recog_dedution_image_url", item.getRecogUrl());
              invoiceSheets.append("1");
            } else if (RecogSheet._3.getCode().equals(item.getRecogSheet())) {
              phoenixPurchaser.put("recog_dedution_image_url", item.getRecogUrl());
              invoiceSheets.append("6");
            } else if (RecogSheet._4.getCode().equals(item.getRecogSheet())) {
              phoenixPurchaser.put("recog_charge_image_url", item.getRecogUrl());
              invoiceSheets.append("3");
            }
            // Each image appends "-" after its code and its URL plus ",". For example, sheets _1
            // then _2 with URLs a and b build "2-1-" and "a,b,".
            invoiceSheets.append("-");
            imageUrls.append(item.getRecogUrl());
            imageUrls.append(",");
            // SCAN_DATE is reset for each image, so the last image's recognition time is what
            // remains.
            invoiceExtend.put(PurchaserInvoiceExtend.SCAN_DATE.getCode(), DateUtil.getDateStrByFormat(DateUtil.getLocalDateTime(item.getRecogTime()), "yyyy-MM-dd HH:mm:ss"));
            scanTime.set(Objects.isNull(item.getRecogTime()) ? "" : item.getRecogTime().toString());
          }
        });
      // Drops the trailing separator only when the buffer holds at least two characters. "a,b,"
      // becomes "a,b", while a one-character buffer such as a lone "-" is left unchanged.
      imageUrls.delete(imageUrls.length() - 1 > 0 ? imageUrls.length() - 1 : imageUrls.length(), imageUrls.length());
      invoiceSheets.delete(invoiceSheets.length() - 1 > 0 ? invoiceSheets.length() - 1 : invoiceSheets.length(), invoiceSheets.length());
      // Replaces PDF_PATH, including any value set above for a PDF or OFD file, with the joined
      // image URLs, so with no image items it becomes "". INVOICE_SHEET likewise takes the joined
      // sheet codes.
      invoiceExtend.put(PurchaserInvoiceExtend.PDF_PATH.getCode(), imageUrls.toString());
      invoiceExtend.put(PurchaserInvoiceExtend.INVOICE_SHEET.getCode(), invoiceSheets.toString());
      // The image flag is "1" when at least one image URL was collected, otherwise "0", and the
      // groups below read it back.
      invoiceExtend.put(PurchaserInvoiceExtend.IMAGE_FLAG.getCode(), imageUrls.length() > 0 ? "1" : "0");
      businessExtend.put("phoenix_purchaser", phoenixPurchaser);

      Map<String, String> purchaserAuth = new HashMap<>();
      purchaserAuth.put("approveBusinessId", invoiceView.getExt26());
      purchaserAuth.put("approveProcessId", invoiceView.getExt27());
      purchaserAuth.put("approveApplyReason", invoiceView.getExt28());
      purchaserAuth.put("approveRequestTime", invoiceView.getExt29());
      purchaserAuth.put("approveSystemOrig", invoiceView.getExt30());
      purchaserAuth.put("taxCode", invoiceView.getExt31());
      purchaserAuth.put("taxCodeDesc", invoiceView.getExt32());
      purchaserAuth.put("preAccountingDate", invoiceView.getExt33());

      purchaserAuth.put("approveStatus", invoiceView.getAuditStatus());
      purchaserAuth.put("approveProcessRemark", invoiceView.getAuditRemark());
      purchaserAuth.put("approveProcessTime", DateUtil.getDateStrByFormat(invoiceView.getAuditTime(), "yyyy-MM-dd HH:mm:ss"));
      // lockStatus repeats the audit status value.
      purchaserAuth.put("lockStatus", invoiceView.getAuditStatus());
      purchaserAuth.put("checkingTime", DateUtil.getDateStrByFormat(invoiceView.getCheckTime(), "yyyy-MM-dd HH:mm:ss"));
      purchaserAuth.put("checkOperateUser", invoiceView.getCheckUserName());
      purchaserAuth.put("checkFailureMessage", invoiceView.getAuthRemark());
      businessExtend.put("purchaser_auth", purchaserAuth);

      Map<String, String> yiHaiKerryPurchaser = new HashMap<>();
      yiHaiKerryPurchaser.put("earlyWarning", invoiceView.getExt34());
      yiHaiKerryPurchaser.put("identifyFlag", invoiceView.getExt35());
      yiHaiKerryPurchaser.put("invoiceAllocationStatusDesc", invoiceView.getExt36());
      yiHaiKerryPurchaser.put("_sync_timestamp", invoiceView.getExt37());
      yiHaiKerryPurchaser.put("sellerNo", invoiceView.getSellerExternalCode());
      yiHaiKerryPurchaser.put("billCode", invoiceView.getRecogOrderNo());
      // The same check time feeds checkingTime with seconds and postingDate as yyyyMMdd.
      yiHaiKerryPurchaser.put("postingDate", DateUtil.getDateStrByFormat(invoiceView.getCheckTime(), "yyyyMMdd"));
      // imageToExist and dtIspaper both carry the image flag set above, so each is "1" or "0".
      yiHaiKerryPurchaser.put("imageToExist", invoiceExtend.get(PurchaserInvoiceExtend.IMAGE_FLAG.getCode()).toString());
      yiHaiKerryPurchaser.put("dtIspaper", invoiceExtend.get(PurchaserInvoiceExtend.IMAGE_FLAG.getCode()).toString());
      yiHaiKerryPurchaser.put("purchaserNo", invoiceView.getPurchaserNo());
      yiHaiKerryPurchaser.put("salesbillNo", invoiceView.getBizOrderNo());
      yiHaiKerryPurchaser.put("scanTime", scanTime.get());
      yiHaiKerryPurchaser.put("businessType", invoiceView.getInvoiceBusinessType());
      // Expects the mapper to have put an accounting period into invoiceExtend; if that entry is
      // missing, toString throws NullPointerException.
      yiHaiKerryPurchaser.put("accountingPeriod", invoiceExtend.get(PurchaserInvoiceExtend.ACCOUNTING_PERIOD.getCode()).toString());
      yiHaiKerryPurchaser.put("invoiceAllocationStatus", invoiceView.getMatchStatus());
      yiHaiKerryPurchaser.put("invoiceCategory", invoiceView.getInvoiceCategory());
      yiHaiKerryPurchaser.put("invoiceStatusType", invoiceView.getRetreatStatus());
      yiHaiKerryPurchaser.put("bookkeepingStatus", invoiceView.getChargeUpStatus());
      businessExtend.put("yi_hai_kerry_purchaser", yiHaiKerryPurchaser);
      // businessExtend is set only inside this branch, so an invoice without recognition records
      // is returned with none of the extension fields built here.
      purchaserInvoiceDTO.setBusinessExtend(businessExtend);
    }
    return purchaserInvoiceDTO;
  }

  public InvoiceTowerPublishService(final InvoiceTowerPushMapper invoiceTowerPushMapper, final InvoiceCommonRepository invoiceCommonRepository) {
    this.invoiceTowerPushMapper = invoiceTowerPushMapper;
    this.invoiceCommonRepository = invoiceCommonRepository;
  }
}
