/*
 * Saves one synced purchase invoice across several related records, then publishes it for later
 * processing. invoiceSyncHandle normalises the invoice code and runs executeInvoiceSyncHandle
 * inside a RedisService lock keyed by that invoice. executeInvoiceSyncHandle builds the shared
 * tenant, org and audit fields with buildEntityMap, saves the main and business records and the
 * origin-specific auth and verify records, then upserts the view row from their ids. Recognition
 * data and line items are saved against the (main id, view id) pair, and the DTO is sent to
 * RabbitMQ unless the tenant's skip config lists its data origin. buildEntityMap must run first,
 * because it can rewrite the DTO's tenant id and code that later steps read.
 */
package com.calnelor.purchaser.invoice.collection.application.service;

import cn.hutool.json.JSONUtil;

import com.google.common.base.Joiner;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Maps;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.GeneralUtil;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.service.auth.InvoiceAuthSaveService;
import com.calnelor.purchaser.invoice.collection.application.service.recog.InvoiceRecogSaveService;
import com.calnelor.purchaser.invoice.collection.application.service.verify.InvoiceVerifySaveService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.OrgInfo;
import com.calnelor.purchaser.invoice.foundation.enums.FunctionCodeEnum;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import io.vavr.Function3;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PostConstruct;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class InvoiceSyncHandleService {

	private static final Logger log = LoggerFactory.getLogger(InvoiceSyncHandleService.class);
	
	private final RedisService redisService;
	
	private final InvoiceMainSaveService invoiceMainSaveService;
	
	private final InvoiceBusinessSaveService invoiceBusinessSaveService;
	
	private final InvoiceAuthSaveService invoiceAuthSaveService;
	
	private final InvoiceVerifySaveService invoiceVerifySaveService;
	
	private final InvoiceRecogSaveService invoiceRecogSaveService;
	
	private final InvoiceItemSaveService invoiceItemSaveService;

	private final RabbitTemplate rabbitTemplate;
	
	private final InvoiceCommonRepository invoiceCommonRepository;
	
	private final InvoiceViewSaveService invoiceViewSaveService;
	
	/**
	 * Maps a data-origin code to the save functions run for it. ArrayListMultimap keeps insertion
	 * order within a key, so TAX_EL_ORIGIN and TAX_COLLECTION_ORIGIN run auth before verify, while
	 * the other registered origins run verify first. Each function takes the DTO, the shared
	 * entity map and the main id, and returns (result key, flag, id).
	 */
	private final ArrayListMultimap<Integer, Function3<InvoiceSyncHandleDTO, Map<String, Object>,Long, Tuple3<String, Boolean, Long>>>  multimap = ArrayListMultimap.create();
	
	/**
	 * Runs after constructor injection, so the bound method references point at the injected
	 * services. An origin with no entries here gets no auth or verify save.
	 */
	@PostConstruct
	public void init() {
		multimap.put(InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		multimap.put(InvoiceDataOriginEnum.TAX_EL_ORIGIN.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		
		multimap.put(InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		multimap.put(InvoiceDataOriginEnum.TAX_COLLECTION_ORIGIN.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		
		multimap.put(InvoiceDataOriginEnum.VERIFY_ORIGIN.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.VERIFY_ORIGIN.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.SELLER_DIRECT.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.SELLER_DIRECT.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		multimap.put(InvoiceDataOriginEnum.SELLER_EXTRACT.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.SELLER_EXTRACT.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		multimap.put(InvoiceDataOriginEnum.SELLER_MANUAL.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.SELLER_MANUAL.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.RECOGNIZE_ORIGIN.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.NCP_SYNC.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.NCP_SYNC.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.NCP_JJKC_SYNC.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.NCP_JJKC_SYNC.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.OUTER_INTERFACE.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.OUTER_INTERFACE.getCode(), invoiceAuthSaveService::saveAuthInvoice);
		
		multimap.put(InvoiceDataOriginEnum.FILE_IMPORT.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.FILE_IMPORT.getCode(), invoiceAuthSaveService::saveAuthInvoice);

		multimap.put(InvoiceDataOriginEnum.VANKE.getCode(), invoiceVerifySaveService::saveVerifyInvoice);
		multimap.put(InvoiceDataOriginEnum.VANKE.getCode(), invoiceAuthSaveService::saveAuthInvoice);
	}
	
	public InvoiceSyncHandleService(RedisService redisService,
									InvoiceMainSaveService invoiceMainSaveService,
									InvoiceBusinessSaveService invoiceBusinessSaveService,
									InvoiceAuthSaveService invoiceAuthSaveService,
									InvoiceVerifySaveService invoiceVerifySaveService,
									InvoiceRecogSaveService invoiceRecogSaveService,
									InvoiceItemSaveService invoiceItemSaveService,
									RabbitTemplate rabbitTemplate,
									InvoiceCommonRepository invoiceCommonRepository,
									InvoiceViewSaveService invoiceViewSaveService) {
		this.redisService = redisService;
		this.invoiceMainSaveService = invoiceMainSaveService;
		this.invoiceBusinessSaveService = invoiceBusinessSaveService;
		this.invoiceAuthSaveService = invoiceAuthSaveService;
		this.invoiceVerifySaveService = invoiceVerifySaveService;
		this.invoiceRecogSaveService = invoiceRecogSaveService;
		this.invoiceItemSaveService = invoiceItemSaveService;
		this.rabbitTemplate = rabbitTemplate;
		this.invoiceCommonRepository = invoiceCommonRepository;
		this.invoiceViewSaveService = invoiceViewSaveService;
		
	}


	/**
	 * Returns the (true, view id) pair produced by the locked run. The result leaves the lambda
	 * through an AtomicReference; if the lock call never runs the body, the caller receives the
	 * initial (true, 0L).
	 */
	public Tuple2<Boolean, Long> invoiceSyncHandle(InvoiceSyncHandleDTO invoiceSyncHandleDTO) {
		
		String invoiceNo = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceNo();
		// A 20-character invoice number marks a fully electronic invoice. Its code is replaced by
		// the fixed label, and the number is also copied to allElectricInvoiceNo. Numbers of any
		// other length keep their own code.
		String invoiceCode = invoiceNo.length() == 20 ? "全电发票" : invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceCode();
		invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().setInvoiceCode(invoiceCode);
		
		if ("全电发票".equals(invoiceCode)) {
			invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().setAllElectricInvoiceNo(invoiceNo);
		}
		
		// The number and code are joined with an underscore, so number 12345678 and code 044001
		// give 12345678_044001. Syncs of the same invoice therefore share one lock key.
		var lockKey = Joiner.on("_").join(invoiceNo, invoiceCode);
		AtomicReference<Tuple2<Boolean, Long>> tuple2 = new AtomicReference<>(Tuple.of(true, 0L));
		
		redisService.lock(lockKey, () -> tuple2.set(executeInvoiceSyncHandle(invoiceSyncHandleDTO)));
		
		return tuple2.get();
	}
	
	/**
	 * Runs the saves in a fixed order because each step needs ids from earlier ones: the main id
	 * feeds the business, auth/verify and view saves, and the main and view ids feed recognition
	 * and items. It returns true with the view id on every completed path, including when
	 * publishing is skipped. Calling it directly bypasses the lock taken in invoiceSyncHandle.
	 */
	public Tuple2<Boolean, Long> executeInvoiceSyncHandle(InvoiceSyncHandleDTO invoiceSyncHandleDTO) {
		InvoiceDataOriginEnum dataOriginEnum = invoiceSyncHandleDTO.getDataOriginEnum();
		
		Map<String, Object> entityMap = buildEntityMap(invoiceSyncHandleDTO);
		
		Tuple3<String, Boolean, Long> mainTuple = invoiceMainSaveService.saveInvoiceMain(invoiceSyncHandleDTO, entityMap);
		
		Long invoiceMainId = mainTuple._3();
		
		Tuple3<String, Boolean, Long> businessTuple = invoiceBusinessSaveService.saveBusinessInvoice(invoiceSyncHandleDTO, entityMap, invoiceMainId);
		
		// Collects results keyed by each tuple's first element. saveInvoiceView turns these keys
		// into view columns, and a later result with the same key replaces an earlier one.
		HashMap<String, Tuple3<String, Boolean, Long>> map = Maps.newHashMap();
		map.put(mainTuple._1, mainTuple);
		map.put(businessTuple._1, businessTuple);
		
		// Visits every multimap entry but applies only those registered under this invoice's
		// origin code, in registration order for that key.
		multimap.forEach((x,function3)->{
			if (dataOriginEnum.getCode().equals(x)) {
				Tuple3<String, Boolean, Long> apply = function3.apply(invoiceSyncHandleDTO, entityMap, invoiceMainId);
				map.put(apply._1, apply);
			}
		});
		
		// The view is sharded by the DTO's tenant code, which buildEntityMap may have replaced
		// with the configured one.
		Long invoiceViewId = invoiceViewSaveService.saveInvoiceView(invoiceSyncHandleDTO.getTenantCode(), invoiceMainId, map, entityMap);
		
		var tuple2 = Tuple.of(invoiceMainId, invoiceViewId);
		invoiceRecogSaveService.saveRecogInvoice(invoiceSyncHandleDTO, entityMap, tuple2);
		
		invoiceItemSaveService.handleInvoiceItem(invoiceSyncHandleDTO, entityMap, tuple2);

		//判断租户某个数据来源是否需要下发集成
		Map<String,Object> tenantDataOrigNotSendMap = JsonUtil.toMap(tenantDataOrigNotSendEnums);
		// Reads the skip list from the property: a JSON object mapping a tenant code to
		// comma-separated origin codes. For example, {"T1":"3,7"} with tenant T1 and origin code 7
		// returns here after all saves, without setting ids on the DTO or publishing. Codes must
		// be written without spaces, because the split parts are compared as-is.
		if (MapUtils.isNotEmpty(tenantDataOrigNotSendMap) && tenantDataOrigNotSendMap.get(invoiceSyncHandleDTO.getTenantCode()) != null){
			List<String> tempList =Optional.ofNullable( MapUtils.getString(tenantDataOrigNotSendMap, invoiceSyncHandleDTO.getTenantCode()))
					.map(r->Arrays.asList(r.split(",")))
					.orElse(Collections.emptyList());
			if (tempList.contains(String.valueOf(dataOriginEnum.getCode()))){
				return Tuple.of(true, invoiceViewId);
			}
		}

		// The ids are set on the DTO only here, so the published JSON carries both. The message
		// goes to topicExchange with the queue name as routing key.
		invoiceSyncHandleDTO.setInvoiceMainId(invoiceMainId);
        invoiceSyncHandleDTO.setInvoiceViewId(invoiceViewId);
        log.info("执行公共逻辑并且下发集成:{}",JSONUtil.toJsonStr(invoiceSyncHandleDTO));
        rabbitTemplate.convertAndSend("topicExchange","purchaser.inter.invoice.auto.business.handle.queue",JSONUtil.toJsonStr(invoiceSyncHandleDTO));
		
		return Tuple.of(true, invoiceViewId);
	}

	/**
	 * Builds the common fields that are copied into every saved record. It starts from the company
	 * info and the invoice values, then lets the tenant's function config override them for the
	 * invoice's purchaser tax number.
	 */
	private Map<String,Object> buildEntityMap(InvoiceSyncHandleDTO invoiceSyncHandleDTO) {
		InvoiceMainDto invoiceMainDto = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto();
		String purchaserTaxNo = invoiceMainDto.getPurchaserTaxNo();
		CompanyInfoDTO companyInfoDTO = invoiceSyncHandleDTO.getCompanyInfoDTO();
		var tenantId = GeneralUtil.toLongValue(companyInfoDTO.getTenantId(), invoiceMainDto.getTenantId());
		var tenantCode = GeneralUtil.toStringValue(companyInfoDTO.getTenantCode(), invoiceMainDto.getTenantCode());
		var orgId = GeneralUtil.toLongValue(companyInfoDTO.getId(), invoiceMainDto.getOrgId());
		// The options are a JSON object keyed by purchaser tax number, whose values deserialize to
		// OrgInfo. When the buyer's tax number is a key, that entry's tenant code, tenant id and
		// org id replace the defaults, and the DTO's tenant code is overwritten. Blank options
		// leave the defaults in place.
		Tuple2<Boolean, String> tuple2 = invoiceCommonRepository.getTenantFunctionConfig(tenantId.toString(), FunctionCodeEnum._1.getCode());
		String options = tuple2._2;
		if (StringUtils.isNotBlank(options)) {
			if (JSONUtil.parseObj(options).containsKey(purchaserTaxNo)) {
				OrgInfo orgInfo =  (OrgInfo)JSONUtil.parseObj(options).get(purchaserTaxNo, OrgInfo.class);
				tenantCode = orgInfo.getTenantCode();
				tenantId = orgInfo.getTenantId();
				orgId = orgInfo.getOrgId();
				invoiceSyncHandleDTO.setTenantCode(tenantCode);
			}
		}
		// The tenant id goes back onto the DTO; the tenant code used for sharding is read from the
		// DTO, which holds the remapped code when the config replaced it.
		invoiceSyncHandleDTO.setTenantId(tenantId);
		Map<String, Object> entityMap = new HashMap<>();
		entityMap.put(EntityMeta.InvoiceMain.TENANT_ID.code(), tenantId);
		entityMap.put(EntityMeta.InvoiceMain.TENANT_CODE.code(), tenantCode);
		entityMap.put(EntityMeta.InvoiceMain.ORG_ID.code(), orgId);
		// The creator and updater are always recorded as user id 0 with the fixed system name.
		entityMap.put(EntityMeta.InvoiceMain.CREATE_USER_ID.code(), 0L);
		entityMap.put(EntityMeta.InvoiceMain.CREATE_USER_NAME.code(), "系统");
		entityMap.put(EntityMeta.InvoiceMain.UPDATE_USER_ID.code(), 0L);
		entityMap.put(EntityMeta.InvoiceMain.UPDATE_USER_NAME.code(), "系统");

		log.info("公共属性:{},invoiceNo:{},invoiceCode:{}", JSONUtil.toJsonStr(entityMap), invoiceMainDto.getInvoiceNo(), invoiceMainDto.getInvoiceCode());
		return entityMap;
	}
	
	/**
	 * Tenant skip configuration in the JSON format described in executeInvoiceSyncHandle. It is
	 * parsed again on every call there.
	 */
	@Value("${invoice.commonEvent.notPubilsh.tenantEnum:}")
	private String tenantDataOrigNotSendEnums;
}
