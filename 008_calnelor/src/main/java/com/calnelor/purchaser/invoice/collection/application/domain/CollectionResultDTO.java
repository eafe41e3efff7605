package com.calnelor.purchaser.invoice.collection.application.domain;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 同步进项发票上传结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class CollectionResultDTO<T, R> implements Serializable {

    /**
     * 同步处理成功数据
     */
    private List<T> successResult;

    /**
     * 处理失败数据
     */
    private List<R> failResult;

}
