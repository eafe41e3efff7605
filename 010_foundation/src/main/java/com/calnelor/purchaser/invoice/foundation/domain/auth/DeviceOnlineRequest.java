package com.calnelor.purchaser.invoice.foundation.domain.auth;

import java.util.List;

import lombok.Data;

/**
 * 税盘在线状态查询请求
 */
@Data
public class DeviceOnlineRequest {
    /**
     * 税号列表
     */
    private List<String> accounts;
}
