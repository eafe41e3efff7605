package com.calnelor.ultraman.oqsengine.sdk.service;

import com.calnelor.ultraman.oqsengine.sdk.vo.dto.DictItem;

import java.util.List;

/**
 * Stand-in for the entity SDK's dictionary service.
 */
public interface DictService {

    List<DictItem> findDictItems(String dictId, String code);
}
