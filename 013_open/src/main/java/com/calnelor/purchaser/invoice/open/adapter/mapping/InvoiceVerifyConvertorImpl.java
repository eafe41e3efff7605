/*
 * Translates invoice verification data between the open API's domain types, the outbound interface
 * requests and the Phoenix request and response types. The two toVerifyRequest overloads turn an
 * open request into the matching interface request: one carries paper invoice fields, the other an
 * OFD encoding. map and mapQueryVerify turn Phoenix upload and query requests into open-side
 * requests, and map's result is exactly the type the first toVerifyRequest accepts. mapMain and
 * mapDetail work the other way, filling Phoenix response objects the caller supplies, in place,
 * from an invoice view or item. The bean holds no fields, so calls share no state and can come in
 * any order.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.open.adapter.pl.InvoiceVerifyOpenQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOfdOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.InvoiceVerifyOpenRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixInvoiceVerifyQueryRequest;
import com.calnelor.purchaser.invoice.open.domain.phoenix.PhoenixVerifyUploadRequest;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component. Every method either returns a new object or writes into a
 * target it is given, and a null source always short-circuits before any work is done.
 */
@Component
public class InvoiceVerifyConvertorImpl implements InvoiceVerifyConvertor {

    /**
     * Copies the eleven paper-invoice fields one-to-one by name into a fresh builder, with no
     * conversion or validation. A null request yields null rather than an empty interface request.
     */
    @Override
    public InvoiceVerifyInterfaceRequest toVerifyRequest(InvoiceVerifyOpenRequest invoiceVerifyOpenRequest) {
        if ( invoiceVerifyOpenRequest == null ) {
            return null;
        }

        InvoiceVerifyInterfaceRequest.InvoiceVerifyInterfaceRequestBuilder invoiceVerifyInterfaceRequest = InvoiceVerifyInterfaceRequest.builder();

        invoiceVerifyInterfaceRequest.invoiceNo( invoiceVerifyOpenRequest.getInvoiceNo() );
        invoiceVerifyInterfaceRequest.invoiceCode( invoiceVerifyOpenRequest.getInvoiceCode() );
        invoiceVerifyInterfaceRequest.paperDrewDate( invoiceVerifyOpenRequest.getPaperDrewDate() );
        invoiceVerifyInterfaceRequest.checkCode( invoiceVerifyOpenRequest.getCheckCode() );
        invoiceVerifyInterfaceRequest.amountWithoutTax( invoiceVerifyOpenRequest.getAmountWithoutTax() );
        invoiceVerifyInterfaceRequest.amountWithTax( invoiceVerifyOpenRequest.getAmountWithTax() );
        invoiceVerifyInterfaceRequest.sellerTaxNo( invoiceVerifyOpenRequest.getSellerTaxNo() );
        invoiceVerifyInterfaceRequest.verifyProperty( invoiceVerifyOpenRequest.getVerifyProperty() );
        invoiceVerifyInterfaceRequest.customerNo( invoiceVerifyOpenRequest.getCustomerNo() );
        invoiceVerifyInterfaceRequest.veriUserName( invoiceVerifyOpenRequest.getVeriUserName() );
        invoiceVerifyInterfaceRequest.fileEncode( invoiceVerifyOpenRequest.getFileEncode() );
        // Nothing from the open request is read for verifyWay, so every interface request built
        // here carries "2" whatever the caller sent.
        invoiceVerifyInterfaceRequest.verifyWay("2");//调用外部接口时手动传入桩2

        return invoiceVerifyInterfaceRequest.build();
    }

    /**
     * The overload is chosen by the argument's static type, so a bare null literal would not
     * compile without a cast. For an OFD request only the encoded file and verifyProperty are
     * copied, and verifyWay is not set here, unlike the paper-field overload.
     */
    @Override
    public InvoiceVerifyOfdInterfaceRequest toVerifyRequest(InvoiceVerifyOfdOpenRequest invoiceVerifyOfdOpenRequest) {
        if ( invoiceVerifyOfdOpenRequest == null ) {
            return null;
        }

        InvoiceVerifyOfdInterfaceRequest.InvoiceVerifyOfdInterfaceRequestBuilder invoiceVerifyOfdInterfaceRequest = InvoiceVerifyOfdInterfaceRequest.builder();

        invoiceVerifyOfdInterfaceRequest.ofdEncode( invoiceVerifyOfdOpenRequest.getOfdEncode() );
        invoiceVerifyOfdInterfaceRequest.verifyProperty( invoiceVerifyOfdOpenRequest.getVerifyProperty() );

        return invoiceVerifyOfdInterfaceRequest.build();
    }


    /**
     * Copies the Phoenix upload fields into an open request. The two amounts are the only fields
     * converted: each is written as its toString text, and a null amount is skipped, leaving that
     * builder field unset.
     */
    @Override
    public InvoiceVerifyOpenRequest map(PhoenixVerifyUploadRequest request) {
        if ( request == null ) {
            return null;
        }

        InvoiceVerifyOpenRequest.InvoiceVerifyOpenRequestBuilder invoiceVerifyOpenRequest = InvoiceVerifyOpenRequest.builder();

        invoiceVerifyOpenRequest.invoiceNo( request.getInvoiceNo() );
        invoiceVerifyOpenRequest.invoiceCode( request.getInvoiceCode() );
        invoiceVerifyOpenRequest.paperDrewDate( request.getPaperDrewDate() );
        invoiceVerifyOpenRequest.checkCode( request.getCheckCode() );
        // Calling toString on a missing amount would throw NullPointerException, hence the guard
        // on each amount.
        if ( request.getAmountWithoutTax() != null ) {
            invoiceVerifyOpenRequest.amountWithoutTax( request.getAmountWithoutTax().toString() );
        }
        if ( request.getAmountWithTax() != null ) {
            invoiceVerifyOpenRequest.amountWithTax( request.getAmountWithTax().toString() );
        }
        invoiceVerifyOpenRequest.sellerTaxNo( request.getSellerTaxNo() );
        invoiceVerifyOpenRequest.verifyProperty( request.getVerifyProperty() );
        invoiceVerifyOpenRequest.customerNo( request.getCustomerNo() );
        invoiceVerifyOpenRequest.veriUserName( request.getVeriUserName() );
        invoiceVerifyOpenRequest.fileEncode( request.getFileEncode() );

        return invoiceVerifyOpenRequest.build();
    }

    /**
     * Builds the query request with a no-arg constructor and setters rather than a builder. Only
     * verifyTaskId and taskId are carried over, both as they are.
     */
    @Override
    public InvoiceVerifyOpenQueryRequest mapQueryVerify(PhoenixInvoiceVerifyQueryRequest phoenixInvoiceVerifyQueryRequest) {
        if ( phoenixInvoiceVerifyQueryRequest == null ) {
            return null;
        }

        InvoiceVerifyOpenQueryRequest invoiceVerifyOpenQueryRequest = new InvoiceVerifyOpenQueryRequest();

        invoiceVerifyOpenQueryRequest.setVerifyTaskId( phoenixInvoiceVerifyQueryRequest.getVerifyTaskId() );
        invoiceVerifyOpenQueryRequest.setTaskId( phoenixInvoiceVerifyQueryRequest.getTaskId() );

        return invoiceVerifyOpenQueryRequest;
    }

    /**
     * Fills the supplied VerifyInvoiceMain in place from the invoice view. A null view returns at
     * once and leaves the target untouched; otherwise the target must be non-null. Every field
     * written here ends up non-null: missing strings become "" and missing integers become 0.
     * Fields are written in sequence, so an exception part-way, for example from Integer.parseInt,
     * leaves the earlier fields already overwritten.
     */
    @Override
    public void mapMain(MsInvoiceDetail.InvoiceView phoenixInvoiceVerifyDetailResponse, PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceMain verifyInvoiceMain) {

        if ( phoenixInvoiceVerifyDetailResponse == null ) {
            return ;
        }

        // Check time, sale-list flag and verify status are produced by mapVerifyTime,
        // mapSaleListFlag and mapVerifyStatus. Because of these guards, those helpers only ever
        // receive non-null values.
        if ( phoenixInvoiceVerifyDetailResponse.getVerifyTime() != null ) {
            verifyInvoiceMain.setCheckTime( mapVerifyTime( phoenixInvoiceVerifyDetailResponse.getVerifyTime() ));
        }else {
            verifyInvoiceMain.setCheckTime("");
        } // 校验日期
        // The verify count and both company ids are rendered with String.valueOf. Null is handled
        // first, so the text "null" that String.valueOf gives for a null object can never reach
        // the target.
        if ( phoenixInvoiceVerifyDetailResponse.getVerifyNumber() != null ) {
            verifyInvoiceMain.setCheckNumber( String.valueOf( phoenixInvoiceVerifyDetailResponse.getVerifyNumber() ) );
        }else {
            verifyInvoiceMain.setCheckNumber("");
        }//校验次数
        if ( phoenixInvoiceVerifyDetailResponse.getSellerCompanyId() != null ) {
            verifyInvoiceMain.setSellerId( String.valueOf( phoenixInvoiceVerifyDetailResponse.getSellerCompanyId() ) );
        }else {
            verifyInvoiceMain.setSellerId("");
        }//销售方企业id
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserCompanyId() != null ) {
            verifyInvoiceMain.setPurchaserId( String.valueOf( phoenixInvoiceVerifyDetailResponse.getPurchaserCompanyId() ) );
        }else {
            verifyInvoiceMain.setPurchaserId("");
        } //购买方企业id
        if ( phoenixInvoiceVerifyDetailResponse.getSaleListFlag() != null ) {
            verifyInvoiceMain.setSaleListFlag( mapSaleListFlag( phoenixInvoiceVerifyDetailResponse.getSaleListFlag() ));
        }else {
            verifyInvoiceMain.setSaleListFlag("");
        } //全电表头标识（销方清单标识）
        // The drew date goes through the static InvoiceVerifyConvertor.mapPaperDrewDate, called on
        // the interface type rather than on this instance, and only with a non-null date.
        if ( phoenixInvoiceVerifyDetailResponse.getPaperDrewDate() != null ) {
            verifyInvoiceMain.setPaperDrewDate( InvoiceVerifyConvertor.mapPaperDrewDate( phoenixInvoiceVerifyDetailResponse.getPaperDrewDate() ));
        }else {
            verifyInvoiceMain.setPaperDrewDate("");
        }//开票日期
        if ( phoenixInvoiceVerifyDetailResponse.getAreaName() != null ) {
            verifyInvoiceMain.setProvinceName( phoenixInvoiceVerifyDetailResponse.getAreaName());
        }else {
            verifyInvoiceMain.setProvinceName("");
        }//省份名称
        // The area code is parsed with Integer.parseInt: "310000" becomes 310000, while a blank or
        // non-numeric code such as "" throws NumberFormatException out of mapMain. Null is the
        // only case mapped to the default, so 0 also stands for a missing code.
        if ( phoenixInvoiceVerifyDetailResponse.getAreaCode() != null ) {
            verifyInvoiceMain.setProvinceCode( Integer.parseInt( phoenixInvoiceVerifyDetailResponse.getAreaCode() ));
        }else {
            verifyInvoiceMain.setProvinceCode( 0 );
        }//省份代码
        // Invoice status follows the same parse rule. A null status and a status of "0" both end
        // up as 0 and cannot be told apart in the target.
        if ( phoenixInvoiceVerifyDetailResponse.getInvoiceStatus() != null ) {
            verifyInvoiceMain.setStatus( Integer.parseInt( phoenixInvoiceVerifyDetailResponse.getInvoiceStatus() ));
        }else {
            verifyInvoiceMain.setStatus( 0 );
        } //当前状态
        if ( phoenixInvoiceVerifyDetailResponse.getInvoiceRemark() != null ) {
            verifyInvoiceMain.setRemark( phoenixInvoiceVerifyDetailResponse.getInvoiceRemark() );
        }else {
            verifyInvoiceMain.setRemark("");
        }//备注
        // Verify status is an integer on the target. Its conversion from the view's value is left
        // to mapVerifyStatus, and a missing status defaults to 0 instead.
        if ( phoenixInvoiceVerifyDetailResponse.getVerifyStatus() != null ) {
            verifyInvoiceMain.setVerifyStatus( mapVerifyStatus(phoenixInvoiceVerifyDetailResponse.getVerifyStatus()) );
        }else {
            verifyInvoiceMain.setVerifyStatus( 0 );
        }//校验状态
        if ( phoenixInvoiceVerifyDetailResponse.getInvoiceCode() != null ) {
            verifyInvoiceMain.setInvoiceCode( phoenixInvoiceVerifyDetailResponse.getInvoiceCode() );
        }else {
            verifyInvoiceMain.setInvoiceCode("");
        }//发票代码
        if ( phoenixInvoiceVerifyDetailResponse.getInvoiceNo() != null ) {
            verifyInvoiceMain.setInvoiceNo( phoenixInvoiceVerifyDetailResponse.getInvoiceNo() );
        }else {
            verifyInvoiceMain.setInvoiceNo("");
        }//发票号码
        if ( phoenixInvoiceVerifyDetailResponse.getCheckCode() != null ) {
            verifyInvoiceMain.setCheckCode( phoenixInvoiceVerifyDetailResponse.getCheckCode() );
        }else {
            verifyInvoiceMain.setCheckCode("");
        }//校验码
        // Monetary values (here the amount without tax, later the tax amount and the amount with
        // tax) are written as their toString text, so their formatting is whatever that type's
        // toString gives. Missing amounts become "".
        if ( phoenixInvoiceVerifyDetailResponse.getAmountWithoutTax() != null ) {
            verifyInvoiceMain.setAmountWithoutTax( phoenixInvoiceVerifyDetailResponse.getAmountWithoutTax().toString() );

        }else {
            verifyInvoiceMain.setAmountWithoutTax("");
        }// 金额（不含税）

        // From here the seller and purchaser tax number, name, address, phone and bank fields are
        // plain string copies with "" for null. The split address, phone, bank and account fields
        // and their combined forms are each copied independently, so none is derived from another.
        if ( phoenixInvoiceVerifyDetailResponse.getSellerTaxNo() != null ) {
            verifyInvoiceMain.setSellerTaxNo( phoenixInvoiceVerifyDetailResponse.getSellerTaxNo() );
        }else {
            verifyInvoiceMain.setSellerTaxNo("");
        }//销方税号
        if ( phoenixInvoiceVerifyDetailResponse.getSellerName() != null ) {
            verifyInvoiceMain.setSellerName( phoenixInvoiceVerifyDetailResponse.getSellerName() );
        }else {
            verifyInvoiceMain.setSellerName("");
        } //销方名称
        if ( phoenixInvoiceVerifyDetailResponse.getSellerAddress() != null ) {
            verifyInvoiceMain.setSellerAddress( phoenixInvoiceVerifyDetailResponse.getSellerAddress() );
        }else {
            verifyInvoiceMain.setSellerAddress("");
        } //全电销方地址
        if ( phoenixInvoiceVerifyDetailResponse.getSellerTel() != null ) {
            verifyInvoiceMain.setSellerTel( phoenixInvoiceVerifyDetailResponse.getSellerTel() );
        }else {
            verifyInvoiceMain.setSellerTel("");
        }//全电销方电话
        if ( phoenixInvoiceVerifyDetailResponse.getSellerAddrTel() != null ) {
            verifyInvoiceMain.setSellerAddrTel( phoenixInvoiceVerifyDetailResponse.getSellerAddrTel() );
        }else {
            verifyInvoiceMain.setSellerAddrTel("");
        } //销方地址电话
        if ( phoenixInvoiceVerifyDetailResponse.getSellerBankName() != null ) {
            verifyInvoiceMain.setSellerBankName( phoenixInvoiceVerifyDetailResponse.getSellerBankName() );
        }else {
            verifyInvoiceMain.setSellerBankName("");
        } //全电销方银行名称
        if ( phoenixInvoiceVerifyDetailResponse.getSellerBankAccount() != null ) {
            verifyInvoiceMain.setSellerBankAccount( phoenixInvoiceVerifyDetailResponse.getSellerBankAccount() );
        }else {
            verifyInvoiceMain.setSellerBankAccount("");
        } // 销方银行账号
        if ( phoenixInvoiceVerifyDetailResponse.getSellerBankNameAccount() != null ) {
            verifyInvoiceMain.setSellerBankNameAccount( phoenixInvoiceVerifyDetailResponse.getSellerBankNameAccount() );
        }else {
            verifyInvoiceMain.setSellerBankNameAccount("");
        } //销方银行账户
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserTaxNo() != null ) {
            verifyInvoiceMain.setPurchaserTaxNo( phoenixInvoiceVerifyDetailResponse.getPurchaserTaxNo() );
        }else {
            verifyInvoiceMain.setPurchaserTaxNo("");
        } //购方税号
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserName() != null ) {
            verifyInvoiceMain.setPurchaserName( phoenixInvoiceVerifyDetailResponse.getPurchaserName() );
        }else {
            verifyInvoiceMain.setPurchaserName("");
        } //购方名称
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserAddress() != null ) {
            verifyInvoiceMain.setPurchaserAddress( phoenixInvoiceVerifyDetailResponse.getPurchaserAddress() );
        }else {
            verifyInvoiceMain.setPurchaserAddress("");
        } //全电购方地址
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserTel() != null ) {
            verifyInvoiceMain.setPurchaserTel( phoenixInvoiceVerifyDetailResponse.getPurchaserTel() );
        }else {
            verifyInvoiceMain.setPurchaserTel("");
        } //全电购方电话
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserAddrTel() != null ) {
            verifyInvoiceMain.setPurchaserAddrTel( phoenixInvoiceVerifyDetailResponse.getPurchaserAddrTel() );
        }else {
            verifyInvoiceMain.setPurchaserAddrTel("");
        } //购方地址电话
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserBankName() != null ) {
            verifyInvoiceMain.setPurchaserBankName( phoenixInvoiceVerifyDetailResponse.getPurchaserBankName() );
        }else {
            verifyInvoiceMain.setPurchaserBankName("");
        } //全电购方银行名称
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserBankAccount() != null ) {
            verifyInvoiceMain.setPurchaserBankAccount( phoenixInvoiceVerifyDetailResponse.getPurchaserBankAccount() );
        }else {
            verifyInvoiceMain.setPurchaserBankAccount("");
        } //购方银行账号
        if ( phoenixInvoiceVerifyDetailResponse.getPurchaserBankNameAccount() != null ) {
            verifyInvoiceMain.setPurchaserBankNameAccount( phoenixInvoiceVerifyDetailResponse.getPurchaserBankNameAccount() );
        }else {
            verifyInvoiceMain.setPurchaserBankNameAccount("");
        } //购方银行账户

        // The main record's tax rate is copied unchanged from the view. In mapDetail, by contrast,
        // each item's rate goes through mapTaxRate.
        if ( phoenixInvoiceVerifyDetailResponse.getTaxRate() != null ) {
            verifyInvoiceMain.setTaxRate( phoenixInvoiceVerifyDetailResponse.getTaxRate() );
        }else {
            verifyInvoiceMain.setTaxRate("");
        } //税率
        if ( phoenixInvoiceVerifyDetailResponse.getTaxAmount() != null ) {
            verifyInvoiceMain.setTaxAmount( phoenixInvoiceVerifyDetailResponse.getTaxAmount().toString() );
        } else {
            verifyInvoiceMain.setTaxAmount("");
        }//税额

        if ( phoenixInvoiceVerifyDetailResponse.getAmountWithTax() != null ) {
            verifyInvoiceMain.setAmountWithTax( phoenixInvoiceVerifyDetailResponse.getAmountWithTax().toString() );
        }else {
            verifyInvoiceMain.setAmountWithTax("");
        }//含税金额
        if ( phoenixInvoiceVerifyDetailResponse.getMachineCode() != null ) {
            verifyInvoiceMain.setMachineCode( phoenixInvoiceVerifyDetailResponse.getMachineCode() );
        }else {
            verifyInvoiceMain.setMachineCode("");
        } //机器号
        if ( phoenixInvoiceVerifyDetailResponse.getCipherText() != null ) {
            verifyInvoiceMain.setCipherText( phoenixInvoiceVerifyDetailResponse.getCipherText() );
        }else {
            verifyInvoiceMain.setCipherText("");
        } //密文
        if ( phoenixInvoiceVerifyDetailResponse.getInvoiceType() != null ) {
            verifyInvoiceMain.setInvoiceType( phoenixInvoiceVerifyDetailResponse.getInvoiceType() );
        }else {
            verifyInvoiceMain.setInvoiceType("");
        }  //发票类型
        if ( phoenixInvoiceVerifyDetailResponse.getVerifyRemark() != null ) {
            verifyInvoiceMain.setVerifyRemark( phoenixInvoiceVerifyDetailResponse.getVerifyRemark() );
        }else {
            verifyInvoiceMain.setVerifyRemark("");
        } // 校验备注
        // The special invoice flag is parsed like the area code: "1" becomes 1 and null becomes 0.
        // Any non-numeric text throws NumberFormatException after all the earlier fields have been
        // written.
        if ( phoenixInvoiceVerifyDetailResponse.getSpecialInvoiceFlag() != null ) {
            verifyInvoiceMain.setSpecialInvoiceFlag( Integer.parseInt( phoenixInvoiceVerifyDetailResponse.getSpecialInvoiceFlag() ));
        }else {
            verifyInvoiceMain.setSpecialInvoiceFlag( 0 );
        } //专票中的差额征税标志
        if ( phoenixInvoiceVerifyDetailResponse.getCashierName() != null ) {
            verifyInvoiceMain.setCashierName( phoenixInvoiceVerifyDetailResponse.getCashierName() );
        }else {
            verifyInvoiceMain.setCashierName("");
        } //收款人
        if ( phoenixInvoiceVerifyDetailResponse.getCheckerName() !=null) {
            verifyInvoiceMain.setCheckerName(phoenixInvoiceVerifyDetailResponse.getCheckerName());
        }else {
            verifyInvoiceMain.setCheckerName("");
        } //复核人
        // The invoicer name is the last field written. The method returns nothing, so callers read
        // the result from the VerifyInvoiceMain they passed in.
        if ( phoenixInvoiceVerifyDetailResponse.getInvoicerName() != null ) {
            verifyInvoiceMain.setInvoicerName( phoenixInvoiceVerifyDetailResponse.getInvoicerName() );
        }else {
            verifyInvoiceMain.setInvoicerName("");
        } //开票人

    }

    /**
     * Fills one VerifyInvoiceDetail in place from one invoice item, using the same conventions as
     * mapMain. A null item returns without touching the target, strings and amounts fall back to
     * "", and the single integer field falls back to 0. It handles one item per call and walks no
     * list.
     */
    @Override
    public void mapDetail(MsInvoiceDetail.InvoiceItem invoiceItems,PhoenixInvoiceVerifyDetailResponse.VerifyInvoiceDetail verifyInvoiceDetail) {
        if ( invoiceItems == null ) {
            return ;
        }


        // The item's tax rate is converted by mapTaxRate, which is called only when a rate is
        // present.
        if ( invoiceItems.getTaxRate() != null ) {
            verifyInvoiceDetail.setTaxRate( mapTaxRate( invoiceItems.getTaxRate()));
        }else {
            verifyInvoiceDetail.setTaxRate("");
        } // 项目税率比例
        if (invoiceItems.getCargoCode() != null) {
            verifyInvoiceDetail.setCargoCode( invoiceItems.getCargoCode() );
        }else {
            verifyInvoiceDetail.setCargoCode("");
        }// 商品代码
        if ( invoiceItems.getCargoName() != null ) {
            verifyInvoiceDetail.setCargoName( invoiceItems.getCargoName() );
        }else {
            verifyInvoiceDetail.setCargoName("");
        } //商品名称
        if (invoiceItems.getItemSpec() != null ) {
            verifyInvoiceDetail.setItemSpec( invoiceItems.getItemSpec() );
        }else {
            verifyInvoiceDetail.setItemSpec("");
        } //规格型号
        if (invoiceItems.getQuantityUnit() != null ) {
            verifyInvoiceDetail.setQuantityUnit(invoiceItems.getQuantityUnit());
        }else {
            verifyInvoiceDetail.setQuantityUnit("");
        } // 数量单位
        // Quantity, unit price and the amounts are turned into text with toString. The null checks
        // keep toString from being called on a missing value.
        if (invoiceItems.getQuantity() != null) {
            verifyInvoiceDetail.setQuantity( invoiceItems.getQuantity().toString());
        }else {
            verifyInvoiceDetail.setQuantity("");
        } // 数量
        if ( invoiceItems.getUnitPrice() != null ) {
            verifyInvoiceDetail.setUnitPrice( invoiceItems.getUnitPrice().toString() );
        }else {
            verifyInvoiceDetail.setUnitPrice("");
        }// 单价(不含税)
        if ( invoiceItems.getAmountWithoutTax() != null ) {
            verifyInvoiceDetail.setAmountWithoutTax( invoiceItems.getAmountWithoutTax().toString());
        }else {
            verifyInvoiceDetail.setAmountWithoutTax("");
        }  // 不含税金额
        // The tax rate type is parsed with Integer.parseInt, so "1" gives 1 and null gives 0.
        // Non-numeric text throws NumberFormatException, with the earlier detail fields already
        // set.
        if ( invoiceItems.getTaxRateType() != null ) {
            verifyInvoiceDetail.setTaxRateType( Integer.parseInt( invoiceItems.getTaxRateType()));
        }else {
            verifyInvoiceDetail.setTaxRateType( 0 );
        }   // 税率类型
        if (invoiceItems.getTaxAmount() != null ) {
            verifyInvoiceDetail.setTaxAmount( invoiceItems.getTaxAmount().toString());
        }else {
            verifyInvoiceDetail.setTaxAmount("");
        } //税额金额
        if ( invoiceItems.getAmountWithTax() != null ) {
            verifyInvoiceDetail.setAmountWithTax( invoiceItems.getAmountWithTax().toString() );
        }else {
            verifyInvoiceDetail.setAmountWithTax("");
        } // 含税金额
        // The plate number, vehicle type and toll start and end dates are copied as plain strings
        // with no parsing, so the dates keep whatever text format the item holds.
        if (invoiceItems.getPlateNumber() != null ) {
            verifyInvoiceDetail.setPlateNumber( invoiceItems.getPlateNumber());
        }else {
            verifyInvoiceDetail.setPlateNumber("");
        }  //明细中提取的车牌号
        if (invoiceItems.getVehicleType() != null ) {
            verifyInvoiceDetail.setVehicleType( invoiceItems.getVehicleType() );
        }else {
            verifyInvoiceDetail.setVehicleType("");
        } //明细中提取的车辆类型
        if (invoiceItems.getTollStartDate() != null ) {
            verifyInvoiceDetail.setTollStartDate( invoiceItems.getTollStartDate() );
        }else {
            verifyInvoiceDetail.setTollStartDate("");
        } // 明细中提取的通行起日期
        if (invoiceItems.getTollEndDate() != null ) {
            verifyInvoiceDetail.setTollEndDate( invoiceItems.getTollEndDate());
        }else {
            verifyInvoiceDetail.setTollEndDate("");
        } //明细中提取的通行止日期

        // The goods code version and goods tax item are the last two fields. As with the rest,
        // null becomes "", so none of the string fields set here is left null.
        if (invoiceItems.getGoodsNoVer() != null ) {
            verifyInvoiceDetail.setGoodsNoVer( invoiceItems.getGoodsNoVer());
        }else {
            verifyInvoiceDetail.setGoodsNoVer("");
        } //商品编码版本号
        if (invoiceItems.getGoodsTaxNo() != null ) {
            verifyInvoiceDetail.setGoodsTaxNo( invoiceItems.getGoodsTaxNo());
        }else {
            verifyInvoiceDetail.setGoodsTaxNo("");
        } // 商品税目

    }


}
