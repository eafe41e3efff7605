/*
 * Carries one recognition sync result as a serializable value object: a header record with the
 * invoice's fields plus a list of line items. The item list starts as an empty mutable list, so a
 * payload without details yields an empty list rather than null unless a setter replaces it.
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for the outer and both
 * nested classes. Nothing here validates or converts values.
 */
package com.calnelor.purchaser.invoice.collection.adapter.pl.recog;

import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * description:识别服务同步DTO
 */
@Data
public class InvoiceRecogSyncDTO implements Serializable {
	/**
	 * 识别主要信息
	 */
	private RecogInvoiceMain invoiceMain;

	/**
	 * 识别明细信息
	 */
	private List<RecogInvoiceItem> invoiceDetails = Lists.newArrayList();

	/**
	 * Header record of the invoice. Every field is a String, so amounts such as taxAmount and
	 * dates such as paperDrewDate stay unparsed text, and any numeric or date checking is left to
	 * code that reads them. Equality compares all these fields.
	 */
	@Data
	public static class RecogInvoiceMain implements Serializable {
		private String  invoiceNo;
		private String  invoiceCode;
		private String  allElectricInvoiceNo;
		private String  paperDrewDate;
		private String  checkCode;
		private String  machineCode;
		private String  cipherText;
		private String  taxAmount;
		private String  amountWithTax;
		private String  amountWithoutTax;
		private String  cashierName;
		private String  checkerName;
		private String  invoicerName;
		private String  remark;
		private String  invoiceType;
		private String  originInvoiceNo;
		private String  originInvoiceCode;
		private String  invoiceStatus;
		private String  purchaserName;
		private String  purchaserTaxNo;
		private String  purchaserAddrTel;
		private String  purchaserBankInfo;
		private String  sellerName;
		private String  sellerTaxNo;
		private String  sellerAddrTel;
		private String  sellerBankInfo;
		private String  dqCode;
		private String  dqName;
		private String  tenantId;
		private String  tenantCode;
		private String  orgId;
		private String  orgCode;
		private String  orgName;
		private String  functionGroup;
		private String  isReplace;
		private String  isCollection;
		private String  billCode;
		private String  ticketCode;
		private String  checkStatus;
		private String checkRemark;
		private String checkRequestTime;
		private String checkSignRemark;
		private String checkSignStatus;
		private String specialInvoiceFlag;
		private String chargeUpNo;
		private String chargeUpAmount;
		private String chargeUpPeriod;
		private String chargeUpStatus;
		private String imageId;
		private String scanTime;
		private String scanUserId;
		private String scanUserName;

		private String invoiceSheet;
		private String imageUrl;
		private String sourceImageUrl;
		private String ofdUrl;
		private String pdfUrl;
		private String xmlUrl;
		private String ticketStatus;
		private String backType;
		private String isSalesList;
		private String invoiceCategory;
		private String areaType;
		private String recogBatchNo;
		private String invoiceBusinessType;
		private String purchaserExternalCode;
		private String sellerExternalCode;
		private String systemSource;
	}

	/**
	 * One line of invoiceDetails. Like the header, it holds quantity, unit price, rate and amounts
	 * as text, so no rounding or format rule is applied at this level.
	 */
	@Data
	public static class RecogInvoiceItem implements Serializable {
		private String cargoName;
		private String itemSpec;
		private String quantityUnit;
		private String quantity;
		private String taxRate;
		private String unitPrice;
		private String amountWithoutTax;
		private String taxAmount;
		private String amountWithTax;
		private String currentDateStart;
		private String currentDateEnd;
		private String licensePlateNum;
		private String zeroTax;
		/**
		 * rowNum is plain text, and nothing in this class ties it to the item's index in
		 * invoiceDetails.
		 */
		private String rowNum;
	}
}
