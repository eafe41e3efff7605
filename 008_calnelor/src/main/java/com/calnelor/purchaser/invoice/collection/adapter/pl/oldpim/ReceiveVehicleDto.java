package com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim;

import java.io.Serializable;
import lombok.Data;

/**
 * 接收发票的机动车信息
 */
@Data
public class ReceiveVehicleDto implements Serializable {

    /** 组织机构代码 */
    private String organizationCode;

    /** 车辆类型 */
    private String vehicleType;

    /** 厂牌型号 */
    private String vehicleBrand;

    /** 产地 */
    private String productionArea;

    /** 合格证号 */
    private String certNo;

    /** 商检单号 */
    private String inspectionNo;

    /** 发动机号码 */
    private String engineNo;

    /** 吨位 */
    private String tonnage;

    /** 限乘人数 */
    private String maxCapacity;

    /** 进口证明书号 */
    private String importCertNo;

    /** 主管税务机关名称 */
    private String taxAuthName;

    /** 主管税务机关代码 */
    private String taxAuthCode;

    /** 完税凭证号码 */
    private String taxPaidProof;
}
