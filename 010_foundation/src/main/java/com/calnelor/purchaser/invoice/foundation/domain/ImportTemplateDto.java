/*
 * A serializable field description (code, comments and data format), created through Lombok's
 * builder.
 */
package com.calnelor.purchaser.invoice.foundation.domain;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class ImportTemplateDto implements Serializable {

    private String fieldCode;

    private String comments;

    private String dataFormat;

}
