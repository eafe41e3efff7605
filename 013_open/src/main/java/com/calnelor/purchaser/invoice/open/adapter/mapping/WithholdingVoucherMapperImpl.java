/*
 * Implements WithholdingVoucherMapper with direct field copies. toMsBatchQueryDTO walks the
 * condition and sort lists, passing each element to toFieldCondition or toFieldSort, and copies
 * the page and the ignore-org flag. Null inputs at every level produce null outputs rather than
 * empty objects.
 */
package com.calnelor.purchaser.invoice.open.adapter.mapping;

import com.calnelor.purchaser.invoice.open.domain.BatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.FieldCondition;
import com.calnelor.purchaser.invoice.open.domain.MsBatchQueryDTO;
import com.calnelor.purchaser.invoice.open.domain.WhereCondition;
import com.calnelor.purchaser.invoice.open.util.WithholdingVoucherUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WithholdingVoucherMapperImpl implements WithholdingVoucherMapper {

    @Override
    public MsBatchQueryDTO toMsBatchQueryDTO(BatchQueryDTO batchQueryDTO) {
        if ( batchQueryDTO == null ) {
            return null;
        }

        MsBatchQueryDTO.MsBatchQueryDTOBuilder msBatchQueryDTO = MsBatchQueryDTO.builder();

        // Conditions, page and sorts each go through a helper that returns null for a null source,
        // so an absent section stays absent in the result instead of becoming empty.
        msBatchQueryDTO.conditions( whereConditionListToFieldConditionList( batchQueryDTO.getConditions() ) );
        msBatchQueryDTO.page( pageToPage( batchQueryDTO.getPage() ) );
        msBatchQueryDTO.sorts( sortListToFieldSortList( batchQueryDTO.getSorts() ) );
        msBatchQueryDTO.isIgnoreOrgId( batchQueryDTO.getIsIgnoreOrgId() );

        return msBatchQueryDTO.build();
    }

    @Override
    public FieldCondition toFieldCondition(WhereCondition whereCondition) {
        if ( whereCondition == null ) {
            return null;
        }

        FieldCondition fieldCondition = new FieldCondition();

        // The values list is copied into a new ArrayList, so later changes to either list do not
        // affect the other. A null list leaves value unset.
        List<String> list = whereCondition.getValues();
        if ( list != null ) {
            fieldCondition.setValue( new ArrayList<String>( list ) );
        }
        fieldCondition.setOperation( whereCondition.getConditionOP() );

        fieldCondition.setCode( WithholdingVoucherUtils.lowerUnderscore(whereCondition.field) );

        // This call must stay last. The hook may overwrite value with the single value, and
        // running it earlier would let the values copy win instead.
        updateFieldCondition( whereCondition, fieldCondition );

        return fieldCondition;
    }

    @Override
    public MsBatchQueryDTO.FieldSort toFieldSort(BatchQueryDTO.Sort sort) {
        if ( sort == null ) {
            return null;
        }

        MsBatchQueryDTO.FieldSort fieldSort = new MsBatchQueryDTO.FieldSort();

        fieldSort.setOrder( sort.getValue() );
        fieldSort.setField( WithholdingVoucherUtils.lowerUnderscore(sort.field) );

        return fieldSort;
    }

    protected List<FieldCondition> whereConditionListToFieldConditionList(List<WhereCondition> list) {
        if ( list == null ) {
            return null;
        }

        // Element order and count are kept, and null elements map to null entries: [c1, null]
        // becomes [fc1, null]. An empty list yields an empty list.
        List<FieldCondition> list1 = new ArrayList<FieldCondition>( list.size() );
        for ( WhereCondition whereCondition : list ) {
            list1.add( toFieldCondition( whereCondition ) );
        }

        return list1;
    }

    protected MsBatchQueryDTO.Page pageToPage(BatchQueryDTO.Page page) {
        if ( page == null ) {
            return null;
        }

        MsBatchQueryDTO.Page page1 = new MsBatchQueryDTO.Page();

        page1.setPageNo( page.getPageNo() );
        page1.setPageSize( page.getPageSize() );

        return page1;
    }

    protected List<MsBatchQueryDTO.FieldSort> sortListToFieldSortList(List<BatchQueryDTO.Sort> list) {
        if ( list == null ) {
            return null;
        }

        // Sorts follow the same rule: order is kept, an empty list yields an empty list, and each
        // element passes through toFieldSort.
        List<MsBatchQueryDTO.FieldSort> list1 = new ArrayList<MsBatchQueryDTO.FieldSort>( list.size() );
        for ( BatchQueryDTO.Sort sort : list ) {
            list1.add( toFieldSort( sort ) );
        }

        return list1;
    }
}
