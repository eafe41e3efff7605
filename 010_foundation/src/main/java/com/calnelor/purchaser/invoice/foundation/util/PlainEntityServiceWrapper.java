/*
 * A Spring component that implements PlainEntityService by forwarding calls to another injected
 * PlainEntityService bean. Most methods pass their arguments and results through unchanged.
 * transactionalExecute rethrows any failure as an unchecked exception. count overwrites the
 * caller's paging before delegating. No state is kept between calls besides the injected beans.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.reader.record.Record;
import com.calnelor.ultraman.oqsengine.sdk.service.PlainEntityService;
import com.calnelor.ultraman.oqsengine.sdk.vo.DataCollection;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionQueryRequest;
import com.calnelor.xplat.galaxy.framework.context.ContextService;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PlainEntityServiceWrapper implements PlainEntityService {

    private static final Logger log = LoggerFactory.getLogger(PlainEntityServiceWrapper.class);

    /**
     * count writes these two values into every request it receives, so the delegate is always
     * asked for the first page with a page size of one.
     */
    private static final Integer PAGE_NO_ONE = 1;
    private static final Integer PAGE_SIZE_ONE = 1;
    private static final Integer PAGE_SIZE_ALL = 1000;

    /**
     * The delegate that the forwarding methods call; its behaviour determines every result
     * returned here.
     */
    @Autowired
    private PlainEntityService plainEntityService;

    @Autowired
    private ContextService contextService;

    /**
     * The boId and boCode loads, with or without a version, go straight to the delegate; the
     * version overloads pass the version along unchanged.
     */
    @Override
    public IEntityClass load(String boId) {
        return plainEntityService.load(boId);
    }


    @Override
    public IEntityClass load(String boId, String version) {
        return plainEntityService.load(boId, version);
    }


    @Override
    public IEntityClass loadByCode(String boCode) {
        return plainEntityService.loadByCode(boCode);
    }


    @Override
    public IEntityClass loadByCode(String boCode, String version) {
        return plainEntityService.loadByCode(boCode, version);
    }


    /**
     * On success, returns whatever the delegate returns. Any Exception from the delegate, checked
     * or not, reaches the caller as a RuntimeException with a fixed message and the original as
     * its cause, so callers must unwrap getCause() to see the real failure.
     */
    @Override
    public <T> T transactionalExecute(Callable<T> callable) {
        T result = null;
        try {
            result = plainEntityService.transactionalExecute(callable);
        } catch (Exception e) {
            throw new RuntimeException("transactionalExecute异常", e);

        } finally {

        }

        return result;
    }


    @Override
    public Map<String, Object> findOne(IEntityClass entityClass, long id) {
        return plainEntityService.findOne(entityClass, id);
    }



    /**
     * The name and supplier are passed on unchanged, so retry counts and the handling of Either
     * left values are whatever the delegate does.
     */
    @Override
    public <T> T retryExecute(String name, Supplier<Either<String, T>> supplier) {
        return plainEntityService.retryExecute(name, supplier);
    }


    public Integer deleteOne(IEntityClass entityClass, Long id) {
        return 0;
    }


    public Integer updateById(IEntityClass entityClass, Long id, Map<String, Object> entity) {
        return 0;
    }


    @Override
    public Integer updateByCondition(IEntityClass iEntityClass, ConditionQueryRequest conditionQueryRequest, Map<String,Object> map) {
        return plainEntityService.updateByCondition(iEntityClass, conditionQueryRequest, map);
    }

    @Override
    public Integer replaceById(IEntityClass entityClass, Long id, Map<String, Object> entity) {
        return plainEntityService.replaceById(entityClass, id, entity);
    }



    /**
     * Unlike count, this keeps the caller's own page number and page size.
     */
    @Override
    public DataCollection<Map<String, Object>> findByCondition(IEntityClass entityClass, ConditionQueryRequest queryRequest) {

        DataCollection<Map<String, Object>> byCondition = plainEntityService.findByCondition(entityClass, queryRequest);

        return byCondition;
    }

    /**
     * The ids list is handed to the delegate together with the condition and is not checked or
     * filtered here.
     */
    @Override
    public DataCollection<Record> findRecordsByCondition(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest queryRequest) {
        DataCollection<Record> recordsByCondition = plainEntityService.findRecordsByCondition(entityClass, ids, queryRequest);
        return recordsByCondition;
    }


    @Override
    public DataCollection<Map<String, Object> > findByConditionWithIds(IEntityClass entityClass, List<Long> ids, ConditionQueryRequest queryRequest) {

        DataCollection<Map<String, Object> > byConditionWithIds = plainEntityService.findByConditionWithIds(entityClass, ids, queryRequest);

        return byConditionWithIds;
    }


    /**
     * Returns the delegate's Long result for the new entity unchanged.
     */
    @Override
    public Long create(IEntityClass entityClass, Map<String, Object> entity) {
        Long result = plainEntityService.create(entityClass, entity);
        return result;
    }


    /**
     * This mutates the caller's request. For example, a request sent with pageNo 3 and pageSize 50
     * comes back with pageNo 1 and pageSize 1. Reusing it afterwards for findByCondition would
     * fetch at most a single row.
     */
    @Override
    public Integer count(IEntityClass entityClass, ConditionQueryRequest queryRequest) {
        queryRequest.setPageNo(PAGE_NO_ONE);
        queryRequest.setPageSize(PAGE_SIZE_ONE);
        return plainEntityService.count(entityClass, queryRequest);
    }


    /**
     * The child-class lookup is scoped by tenantId, and the overload below also passes a version;
     * both forward unchanged.
     */
    @Override
    public List<IEntityClass> loadSonByCode(String boCode,String tenantId){
    	return plainEntityService.loadSonByCode(boCode, tenantId);
		
	}


    @Override
    public List<IEntityClass> loadSonByCode(String boCode, String tenantId,String version){
    	return plainEntityService.loadSonByCode(boCode, tenantId, version);
		
	}
    
    
    
    @Override
    public List<IEntityClass> getEntityClasss() {
    	return plainEntityService.getEntityClasss();
    }



}
