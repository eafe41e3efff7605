/*
 * Registers, per importable entity code, the field templates used for import.
 */
package com.calnelor.purchaser.invoice.foundation.enums;

import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.foundation.domain.ImportTemplateDto;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import java.util.List;
import java.util.Map;

/**
 * 所有可导入列表
 *
 */
public class ImportDict {

    /**
     * Public mutable map filled once in the static initializer; only the verify-task entity is
     * registered, so a lookup for any other entity code returns null.
     */
    public static final Map<String, List<ImportTemplateDto>> importFunctions = Maps.newHashMap();

    static {
        importFunctions.put(EntityMeta.InvoiceVerifyTask.code(), ImportVerifyEnum.getImportTemplateList());
    }

}
