/*
 * Models the reply of a tax invoice collection call: a status code, a message and one Result that
 * describes a single invoice. The Result holds identifiers, seller and buyer details, tax-check
 * status, amounts, document links, line items and optional remark blocks for special business
 * types. Every class uses Lombok @Data, which generates getters, setters, equals, hashCode and
 * toString over all fields. Every class also uses @Accessors(chain = true), so each setter returns
 * the same object and one instance can be filled in a single chained expression. The classes hold
 * no logic, and any field left unset stays null.
 */
package com.calnelor.purchaser.invoice.foundation.domain.taxsync;

import lombok.Data;
import lombok.experimental.Accessors;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Because equals and hashCode cover every field, including the nested result, two responses are
 * equal only when their whole content matches.
 */
@Data
@Accessors(chain = true)
public class TaxInvoiceCollectionResponse {

    /**
     * Holds the string "1", against which the code field can be compared; both are Strings, so
     * compare with equals rather than ==. The field is static but not final, so one value is
     * shared by every use and can be reassigned.
     */
    public static String TAX_INVOICE_COLLECTION_SUCCESS = "1";

    /**
     * Kept as a String, so a numeric reply such as 1 only matches the constant once it has been
     * turned into the text "1".
     */
    private String code;

    private String message;

    /**
     * Stays null until it is set, so callers read the code before they touch the invoice details.
     */
    private Result result;


    /**
     * Carries one invoice's data. Scalar fields are plain Strings except the three monetary
     * totals, so dates, flags and statuses arrive unparsed.
     */
    @Data
    @Accessors(chain = true)
    public static class Result{
        private String checkerName;

        private String redLetterNumber;

        private String machineCode;

        private String checkCode;

        private String originalInvoiceCode;

        private String cashierName;

        private String isSaleList;

        private String specialType;

        private String invoiceCode;
        //  全电发票号码
        private String allElectricInvoiceNo;

        /**
         * Paired with allElectricInvoiceNo above, just as originalInvoiceNo pairs with invoiceNo
         * and originalInvoiceCode pairs with invoiceCode.
         */
        private String originalAllElectricInvoiceNo;

        private String invoiceType;

        private String vehicleType;

        private String vehicleBrand;

        private String productionArea;

        private String certificationNo;

        private String importCertificateNo;

        private String commodityInspectionNo;

        private String engineNo;

        private String vehicleNo;

        private String chargeTaxAuthorityCode;

        private String chargeTaxAuthorityName;

        private String taxPaidProof;

        private String tonnage;

        private String maxCapacity;

        private String invoiceNo;

        private String invoiceStyleType;

        /**
         * Kept as a String with no format applied here; any date handling has to parse it.
         */
        private String dateIssued;

        private String sellerTaxNo;

        private String sellerName;

        private String sellerAddress;

        private String sellerTel;

        private String sellerBankName;

        private String sellerBankAccount;

        private String buyerTaxNo;

        private String buyerName;

        private String buyerAddress;

        private String buyerTel;

        private String buyerBankName;

        private String buyerBankAccount;

        /**
         * The entry, risk and check-period fields are kept as the raw strings received, with no
         * checks applied in this class.
         */
        private String entryStatus;

        private String entryTime;

        private String riskStatus;

        private String vatCheckPeriod;

        private String vatUsageLabel;

        private String consumptionTaxCheckPeriod;

        private String consumptionTaxCheckLabel;

        private String status;

        /**
         * Uses BigDecimal, so compare with compareTo: equals also weighs scale, which makes 10.0
         * and 10.00 unequal.
         */
        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private BigDecimal amountWithTax;

        private String originalInvoiceNo;

        private String drawerName;

        private String synTime;

        private String ofdUrl;

        private String pdfUrl;

        private String xmlUrl;

        private String remark;

        /**
         * Holds no initial list, so it is null rather than empty when no items were set; check it
         * before iterating.
         */
        private List<Item> items;

        /**
         * Each entry is a free-form string map with no fixed keys in this class, so readers must
         * know which keys to look up.
         */
        private List<Map<String,String>> reverseList;

        /**
         * The transport fields are lists, one entry per trip or shipment, while the building,
         * real-estate, vehicle-tax and medical remarks are single objects; the tractor remark is
         * also a list.
         */
        private List<GoodsTransport> transportServices;

        private List<PassengerTransportation> passengerTransportations;

        private BuildingServiceRemark buildingServiceRemark;

        private List<TractorsAndCombinesRemark> tractorsAndCombinesRemark;

        private RealEstateSalesRemark realEstateSalesRemark;

        private RealEstateLeaseRemark realEstateLeaseRemark;

        private VehicleAndVesselTaxRemark vehicleAndVesselTaxRemark;

        private MedicalServiceRemark medicalServiceRemark;



    }

    /**
     * 医疗服务备注栏
     */
    @Data
    @Accessors(chain = true)
    public static class MedicalServiceRemark{
        /**
         * 医保范围内费用
         */
        private String ybfwnfy;

        /**
         * 个人自付金额
         */
        private String grzfje;

        /**
         * 公务员补助基金支出
         */
        private String gwybzjjzc;

        /**
         * 企业补充医疗基金支出
         */
        private String qybcyljjzc;

        /**
         * 基金统筹支付费金额
         */
        private String jbyltczfje;

        /**
         * 现金支付费金额
         */
        private String xjzfje;

        /**
         * 伤残人员医疗保障基金支出
         */
        private String ylrybzjjzc;

        /**
         * 其他保障基金支出
         */
        private String qtbzjjzc;

        /**
         * 大病医疗统筹支付费金额
         */
        private String dbyltczfje;

        /**
         * 医保个人账户支付费金额
         */
        private String ybgrzhzf;

        /**
         * 退伍个人军队意外伤残补助基金支出
         */
        private String tgbzjjzc;

        /**
         * 民政救助基金支出
         */
        private String mzjzje;

        /**
         * 医保卡号
         */
        private String ybkh;

        /**
         * 医保账户余额
         */
        private String ybzhye;

        /**
         * 特项保障基金支出
         */
        private String txbzjjzc;

        /**
         * 民政救助捐助金额
         */
        private String mzjjje;


    }

    /**
     * 车船税
     */
    @Data
    @Accessors(chain = true)
    public static class VehicleAndVesselTaxRemark{
        /**
         * 保单号码
         */
        private String policyNo;

        /**
         * 车牌号码
         */
        private String carNumber;

        /**
         * 纳税期限
         */
        private String taxPeriod;

        /**
         * 车架号
         */
        private String frameNo;

        /**
         * 纳车船税
         */
        private String vehicleAndVesselTax;

        /**
         * 滞纳金
         */
        private String lateFee;

        /**
         * 合计
         */
        private String totalAmount;


    }

    /**
     * 不动产销售
     */
    @Data
    @Accessors(chain = true)
    public static class RealEstateSalesRemark{
        /**
         * 不动产证号
         */
        private String realEstateCode;

        /**
         * 不动产坐落地地址
         */
        private String realEstateAddress;

        /**
         * 土地增值税项目编号
         */
        private String landVatItemNo;

        /**
         * 评估价格
         */
        private String taxablePrice;

        /**
         * 交易成交价格
         */
        private String transactionPrice;

        /**
         * 是否跨市（Y= 是；N=否）
         */
        private String crossCitySign;


    }



    /**
     * 不动产租赁
     */
    @Data
    @Accessors(chain = true)
    public static class RealEstateLeaseRemark{
        /**
         * 不动产坐落地地址
         */
        private String realEstateAddress;

        /**
         * 租赁期起止日期
         */
        private String leaseTerm;

        /**
         * 是否跨市（Y= 是；N=否）
         */
        private String crossCitySign;


    }


    /**
     * 拖拉机和联合收割机
     */
    @Data
    @Accessors(chain = true)
    public static class TractorsAndCombinesRemark{
        /**
         * 发动机号码
         */
        private String engineNumber;

        /**
         * 底盘号
         */
        private String chassisNo;
    }

    /**
     * 建筑服务
     */
    @Data
    @Accessors(chain = true)
    public static class BuildingServiceRemark{
        /**
         * 土地增值税项目编号
         */
        private String landVatItemNo;

        /**
         * 是否跨市（Y= 是；N=否）
         */
        private String crossCitySign;


    }

    /**
     * 旅客运输
     */
    @Data
    @Accessors(chain = true)
    public static class PassengerTransportation{
        /**
         * 旅客，多个用逗号分开
         */
        private String travelers;

        /**
         * 证件号码
         * 格式：证件类型1：号码1,证件类型2：号码2
         * 证件类型：
         * 1 身份证
         * 2 护照
         * 3 港澳居民来往内地通行证
         * 4 港澳居民来往内地通行证
         * 5 台湾居民来往大陆通行证
         * 6 其他，可填入

         * 1 身份证
         * 2 护照
         * 3 港澳居民来往内地通行证
         * 4 港澳居民来往内地通行证
         * 5 台湾居民来往大陆通行证
         * 7 外国人永久居留身份证
         */
        private String validIdNo;

        /**
         * 旅行日期，只支持以下格式：
         * 1、09.22
         * 2、09-22/管内发；09-22/管内退
         */
        private String travelDate;

        /**
         * 出发地
         */
        private String placeOfDeparture;

        /**
         * 目的地
         */
        private String destination;

        /**
         * 等级
         */
        private String grade;

        /**
         * 交通工具类型
         */
        private String typeOfVehicle;
    }


    /**
     * Describes one goods-transport entry in the remark area. All five fields are free text.
     */
    @Data
    @Accessors(chain = true)
    public static class GoodsTransport {
        /**
         * 车种车号
         */
        private String toolType;

        /**
         * 车船号
         */
        private String toolBrand;

        /**
         * 起运地
         */
        private String placeOfShipment;

        /**
         * 到达地
         */
        private String destination;

        /**
         * 货物名称
         */
        private String nameOfGoods;
    }




    /**
     * Describes one invoice line. Identifying and descriptive fields are Strings, and only the
     * three amounts are BigDecimal.
     */
    @Data
    @Accessors(chain = true)
    public static class Item{
        /**
         * Boxed Integer, so an unset row number is null and unboxing it into an int throws
         * NullPointerException.
         */
        private Integer rowNum;

        private String goodsTaxNo;

        private String itemName;

        private String expenseName;

        private String placeOfOccurrence;

        private String entryName;

        private String realEstateNo;

        private String areaUnit;

        private String specifications;

        private String unit;

        /**
         * Quantity and unit price are Strings, so arithmetic needs parsing first, for example new
         * BigDecimal(quantity), and a blank or non-numeric value then throws
         * NumberFormatException.
         */
        private String quantity;

        private String unitPrice;

        private String taxIncentivesType;

        /**
         * Kept as text exactly as received. Whether it reads as a fraction or a percentage is not
         * fixed here, so check before multiplying it by an amount.
         */
        private String taxRate;

        /**
         * Unlike quantity and unit price, the line amounts are already numeric. Nothing here
         * checks that amountWithoutTax plus taxAmount equals amountWithTax, or that the lines add
         * up to the Result totals.
         */
        private BigDecimal amountWithoutTax;

        private BigDecimal taxAmount;

        private BigDecimal amountWithTax;
    }
}
