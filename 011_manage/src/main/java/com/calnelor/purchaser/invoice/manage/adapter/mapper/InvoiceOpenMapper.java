package com.calnelor.purchaser.invoice.manage.adapter.mapper;

import org.mapstruct.Mapper;

/**
 * 发票汇总增量Mapper
 */
@Mapper(componentModel = "spring")
public interface InvoiceOpenMapper {

}
