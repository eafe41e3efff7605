package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import lombok.Data;

/**
 * Stand-in for the entity SDK's dictionary item: display text and stored value.
 */
@Data
public class DictItem {

    private String text;

    private String value;
}
