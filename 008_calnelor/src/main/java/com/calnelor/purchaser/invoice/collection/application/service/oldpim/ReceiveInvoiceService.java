/*
 * Saves one invoice received from the old platform across several stores, driven by the event that
 * delivered it. handleReceiveData first saves the main record, which yields a main id and a view
 * id. Only when the main id is present does it save the business record and run the handlers
 * registered for the event's code. It passes every labelled result to saveInvoiceView, then
 * replaces the detail lines and saves vehicle data. init fills the handler multimap after
 * construction, so handleReceiveData needs init to have run for any chain handler to be called.
 */
package com.calnelor.purchaser.invoice.collection.application.service.oldpim;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.invoice.collection.adapter.pl.oldpim.ReceiveInvoiceDto;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceAuthHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceBusinessHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceItemHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceMainHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceRecogHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceVehicleHandleService;
import com.calnelor.purchaser.invoice.collection.application.service.oldpim.handle.InvoiceVerifyHandleService;
import com.calnelor.purchaser.invoice.foundation.enums.ReceiveEventEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;

import io.vavr.Function4;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.HashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 接收发票主数据业务处理
 */
@Service
public class ReceiveInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(ReceiveInvoiceService.class);

    private final InvoiceMainHandleService invoiceMainHandleService;

    private final InvoiceBusinessHandleService invoiceBusinessHandleService;

    private final InvoiceAuthHandleService invoiceAuthHandleService;

    private final InvoiceVerifyHandleService invoiceVerifyHandleService;

    private final InvoiceRecogHandleService invoiceRecogHandleService;

    private final InvoiceItemHandleService invoiceItemHandleService;

    private final InvoiceVehicleHandleService invoiceVehicleHandleService;

    private final InvoiceCommonRepository invoiceCommonRepository;

    private final TenantService tenantService;

    /**
     * The handler chain is not built here; init fills it from these injected handlers after
     * construction.
     */
    public ReceiveInvoiceService(final InvoiceMainHandleService invoiceMainHandleService,
            final InvoiceBusinessHandleService invoiceBusinessHandleService,
            final InvoiceAuthHandleService invoiceAuthHandleService,
            final InvoiceVerifyHandleService invoiceVerifyHandleService,
            final InvoiceRecogHandleService invoiceRecogHandleService,
            final InvoiceItemHandleService invoiceItemHandleService,
            final InvoiceVehicleHandleService invoiceVehicleHandleService,
            final InvoiceCommonRepository invoiceCommonRepository,
            final TenantService tenantService) {
        this.invoiceMainHandleService = invoiceMainHandleService;
        this.invoiceBusinessHandleService = invoiceBusinessHandleService;
        this.invoiceAuthHandleService = invoiceAuthHandleService;
        this.invoiceVerifyHandleService = invoiceVerifyHandleService;
        this.invoiceRecogHandleService = invoiceRecogHandleService;
        this.invoiceItemHandleService = invoiceItemHandleService;
        this.invoiceVehicleHandleService = invoiceVehicleHandleService;
        this.invoiceCommonRepository = invoiceCommonRepository;
        this.tenantService = tenantService;
    }

    /**
     * 发票元数据处理链，按来源编码分组
     */
    private final ArrayListMultimap<Integer, Function4<Long, Tuple2<Long, Long>, ReceiveInvoiceDto, ReceiveEventEnum, Tuple3<String, Boolean, Long>>> oldPimMultimap = ArrayListMultimap.create();

    /**
     * 发票元数据处理链，初始化
     */
    @PostConstruct
    public void init() {

        // Each put appends to the list for that event code, and handleReceiveData calls them in
        // that list order: for a VERIFY event the verify handler runs before the auth handler.
        oldPimMultimap.put(ReceiveEventEnum.VERIFY.getCode(), invoiceVerifyHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.VERIFY.getCode(), invoiceAuthHandleService::saveInvoice);

        // AUTH reverses that order, so the auth handler runs first; the auth handler's update
        // branch applies only to this event code.
        oldPimMultimap.put(ReceiveEventEnum.AUTH.getCode(), invoiceAuthHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.AUTH.getCode(), invoiceVerifyHandleService::saveInvoice);

        // The three seller events register the same two handlers as VERIFY, in the same order.
        oldPimMultimap.put(ReceiveEventEnum.SELLER_DIRECT.getCode(), invoiceVerifyHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.SELLER_DIRECT.getCode(), invoiceAuthHandleService::saveInvoice);

        oldPimMultimap.put(ReceiveEventEnum.SELLER_EXTRACT.getCode(), invoiceVerifyHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.SELLER_EXTRACT.getCode(), invoiceAuthHandleService::saveInvoice);

        oldPimMultimap.put(ReceiveEventEnum.SELLER_MANUAL.getCode(), invoiceVerifyHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.SELLER_MANUAL.getCode(), invoiceAuthHandleService::saveInvoice);

        // RECOGNIZE is the only event with three handlers: recognition, then auth, then verify.
        oldPimMultimap.put(ReceiveEventEnum.RECOGNIZE.getCode(), invoiceRecogHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.RECOGNIZE.getCode(), invoiceAuthHandleService::saveInvoice);
        oldPimMultimap.put(ReceiveEventEnum.RECOGNIZE.getCode(), invoiceVerifyHandleService::saveInvoice);

    }


    /**
     * 收到老中台（验真平台/自销系统）的发票主数据保存
     *
     * @param receiveEventEnum    来源枚举
     * @param receiveInvoiceDto   发票元数据
     * @return Tuple2<Boolean, Long> Boolean->发票是否保存成功 Long->发票视图ID
     */
    public Tuple2<Boolean, Long> handleReceiveData(final ReceiveEventEnum receiveEventEnum, final ReceiveInvoiceDto receiveInvoiceDto) {

        // The purchaser group id is the tenant id for every handler query, while each handler
        // picks its shard from the dto's group flag.
        final Long tenantId = receiveInvoiceDto.getPurchaserGroupId();

        //发票主表数据逻辑处理
        final Tuple2<Long, Long> invoiceIdTuple2 = invoiceMainHandleService.saveInvoiceMain(tenantId, receiveInvoiceDto, receiveEventEnum);
        // A null tuple or a null main id means the main record was not saved; nothing else is
        // written and control falls through to the failure log.
        if (null != invoiceIdTuple2 && null != invoiceIdTuple2._1) {
            //发票业务表数据逻辑处理
            final Tuple3<String, Boolean, Long> businessTuple = invoiceBusinessHandleService.saveBusinessInvoice(tenantId, invoiceIdTuple2, receiveInvoiceDto);
            // Results are keyed by the label each handler puts first in its tuple, such as
            // entityMetaBusiness; a later result with the same label replaces an earlier one.
            final HashMap<String, Tuple3<String, Boolean, Long>> map = Maps.newHashMap();
            map.put(businessTuple._1, businessTuple);
            //执行当前来源对应的处理链，收集各处理结果用于保存视图
            oldPimMultimap.forEach((x, function4) -> {
                // Every multimap entry is visited, but only those whose key equals the event's
                // code are applied; an event code with no entries leaves the map holding just the
                // business result.
                if (receiveEventEnum.getCode().equals(x)) {
                    Tuple3<String, Boolean, Long> apply = function4.apply(tenantId, invoiceIdTuple2, receiveInvoiceDto, receiveEventEnum);
                    map.put(apply._1, apply);
                }
            });
            // The view is saved under the view id, the second element of the pair. This happens
            // before the detail and vehicle saves, so their outcome is not part of the map.
            invoiceCommonRepository.saveInvoiceView(receiveInvoiceDto.getGroupFlag(), invoiceIdTuple2._2, map);
            //发票详情表数据逻辑处理
            invoiceItemHandleService.saveInvoiceItem(tenantId, invoiceIdTuple2, receiveInvoiceDto, receiveEventEnum);
            //机动车发票详情表数据逻辑处理
            invoiceVehicleHandleService.saveInvoiceVehicle(tenantId, invoiceIdTuple2, receiveInvoiceDto, receiveEventEnum);
            // Success reports the view id, which the item handler also stores on each detail line.
            return Tuple.of(Boolean.TRUE, invoiceIdTuple2._2);
        }
        // Failure is only logged, with the event's old code and the invoice number and code; no
        // exception is thrown, and the returned id is null.
        log.info("保存发票票面信息失败,tenantId:{},currentInvoiceOrig:{},invoiceNo:{},invoiceCode:{}",
                tenantId, receiveEventEnum.getOldCode(), receiveInvoiceDto.getInvoiceNo(), receiveInvoiceDto.getInvoiceCode());
        return Tuple.of(Boolean.FALSE, null);
    }

}
