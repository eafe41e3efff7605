/*
 * Carries one bill upload message made of a main bill record, its detail lines and any related
 * invoices, serialized by Jackson with null fields left out. Equality and hash code both compare
 * the same three fields in the same order, treating two nulls as equal, and toString prints them
 * in that order.
 */
package com.calnelor.purchaser.invoice.open.domain;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.collect.Lists;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ApiModel(description = "接口调用的单据消息体")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsUploadBillDTO implements Serializable {
	/**
	 * Starts as null, so under the NON_NULL rule the main record is left out of JSON until it is
	 * set.
	 */
	private MsUploadBillMainDTO salesBillMain = null;
	/**
	 * Both lists start empty rather than null, so they serialize as empty arrays; passing null to
	 * a setter drops that field from the JSON instead.
	 */
	private List<MsUploadBillItemDTO> salesBillDetails = new ArrayList<>();
	private List<MsRelatedInvoiceDTO> relatedInvoices = Lists.newArrayList();

	public MsUploadBillMainDTO getSalesBillMain() {
		return salesBillMain;
	}

	public List<MsUploadBillItemDTO> getSalesBillDetails() {
		return salesBillDetails;
	}

	public List<MsRelatedInvoiceDTO> getRelatedInvoices() {
		return relatedInvoices;
	}

	public void setSalesBillMain(final MsUploadBillMainDTO salesBillMain) {
		this.salesBillMain = salesBillMain;
	}

	public void setSalesBillDetails(final List<MsUploadBillItemDTO> salesBillDetails) {
		this.salesBillDetails = salesBillDetails;
	}

	public void setRelatedInvoices(final List<MsRelatedInvoiceDTO> relatedInvoices) {
		this.relatedInvoices = relatedInvoices;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof MsUploadBillDTO)) {
			return false;
		}
		final MsUploadBillDTO other = (MsUploadBillDTO) o;
		// Asking the other object lets a subclass that overrides canEqual refuse equality with a
		// base instance, which keeps equals symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		final Object this$salesBillMain = this.getSalesBillMain();
		final Object other$salesBillMain = other.getSalesBillMain();
		// Each labeled block breaks out when both values are null or are equal; falling through to
		// the return means the field differs.
		Label_0065:
		{
			if (this$salesBillMain == null) {
				if (other$salesBillMain == null) {
					break Label_0065;
				}
			} else if (this$salesBillMain.equals(other$salesBillMain)) {
				break Label_0065;
			}
			return false;
		}
		final Object this$salesBillDetails = this.getSalesBillDetails();
		final Object other$salesBillDetails = other.getSalesBillDetails();
		Label_0102:
		{
			if (this$salesBillDetails == null) {
				if (other$salesBillDetails == null) {
					break Label_0102;
				}
			} else if (this$salesBillDetails.equals(other$salesBillDetails)) {
				break Label_0102;
			}
			return false;
		}
		final Object this$relatedInvoices = this.getRelatedInvoices();
		final Object other$relatedInvoices = other.getRelatedInvoices();
		// The last field decides the result directly, since every earlier field has already
		// matched.
		if (this$relatedInvoices == null) {
			if (other$relatedInvoices == null) {
				return true;
			}
		} else if (this$relatedInvoices.equals(other$relatedInvoices)) {
			return true;
		}
		return false;
	}

	protected boolean canEqual(final Object other) {
		return other instanceof MsUploadBillDTO;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $salesBillMain = this.getSalesBillMain();
		// A null field adds 43. If all three fields are null, the result is
		// ((1*59+43)*59+43)*59+43 = 357642.
		result = result * 59 + (($salesBillMain == null) ? 43 : $salesBillMain.hashCode());
		final Object $salesBillDetails = this.getSalesBillDetails();
		result = result * 59 + (($salesBillDetails == null) ? 43 : $salesBillDetails.hashCode());
		final Object $relatedInvoices = this.getRelatedInvoices();
		result = result * 59 + (($relatedInvoices == null) ? 43 : $relatedInvoices.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "MsUploadBillDTO(salesBillMain=" + this.getSalesBillMain() + ", salesBillDetails=" + this.getSalesBillDetails() + ", relatedInvoices=" + this.getRelatedInvoices() + ")";
	}
}
