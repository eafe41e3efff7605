/*
 * Spring bean implementing the mapper interface; it adds no conversions.
 */
package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import org.springframework.stereotype.Component;

@Component
public class InvoiceOpenMapperImpl implements InvoiceOpenMapper {
}
