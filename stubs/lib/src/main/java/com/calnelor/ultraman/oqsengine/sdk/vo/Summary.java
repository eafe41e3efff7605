package com.calnelor.ultraman.oqsengine.sdk.vo;

import lombok.Data;

/**
 * Stand-in for the entity SDK's page summary: the number of all matches.
 */
@Data
public class Summary {

    private long total;
}
