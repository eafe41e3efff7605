package com.calnelor.ultraman.oqsengine.sdk.vo.dto;

import lombok.Data;

/**
 * Stand-in for the entity SDK's field-to-title mapping used by exports and import templates.
 */
@Data
public class NameMapping {

    private String code;

    private String text;
}
