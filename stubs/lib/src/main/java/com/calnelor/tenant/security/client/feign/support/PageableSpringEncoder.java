package com.calnelor.tenant.security.client.feign.support;

import feign.RequestTemplate;
import feign.codec.EncodeException;
import feign.codec.Encoder;

import java.lang.reflect.Type;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the tenant-security client's encoder: a Pageable argument becomes page, size and
 * sort query parameters (Spring Cloud OpenFeign's encoder), counted from 1 when oneIndexed is set;
 * anything else is encoded by the delegate.
 */
public class PageableSpringEncoder extends org.springframework.cloud.openfeign.support.PageableSpringEncoder {

    private final boolean oneIndexed;

    public PageableSpringEncoder(Encoder delegate, boolean oneIndexed) {
        super(delegate);
        this.oneIndexed = oneIndexed;
    }

    @Override
    public void encode(Object object, Type bodyType, RequestTemplate template) throws EncodeException {
        if (oneIndexed && object instanceof Pageable && ((Pageable) object).isPaged()) {
            Pageable pageable = (Pageable) object;
            object = PageRequest.of(pageable.getPageNumber() + 1, pageable.getPageSize(), pageable.getSort());
        }
        super.encode(object, bodyType, template);
    }
}
