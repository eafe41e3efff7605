/*
 * Takes one synced purchaser invoice message and stores it. acceptInvoice resolves the tenant from
 * the headers, parses the JSON body, and either hands it to a partial category/auth update or
 * converts it into main, verify, business and auth DTOs plus file and item lists.
 * invoiceSyncHandle then saves everything under a Redis lock keyed by invoice number and code. The
 * main record is saved first; its id links the business, auth and verify saves, their ids go into
 * the view, and the (main id, view id) pair feeds the recognition and item saves. A mutable
 * customMap of tenant, org and origin values is shared across all these save calls.
 */
package com.calnelor.purchaser.invoice.collection.application.service.tower;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.calnelor.general.cache.RedisService;
import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceAuthConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceBusinessConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceItemConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceMainConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceRecogConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.tower.TowerInvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.collection.adapter.pl.tower.TowerInvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncHandleDTO;
import com.calnelor.purchaser.invoice.collection.application.domain.InvoiceSyncSaveDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceAuthDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceBusinessDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceItemDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceMainDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceVerifyDto;
import com.calnelor.purchaser.invoice.collection.application.service.InvoiceItemSaveService;
import com.calnelor.purchaser.invoice.collection.application.service.recog.InvoiceRecogSaveService;
import com.calnelor.purchaser.invoice.foundation.domain.CompanyInfoDTO;
import com.calnelor.purchaser.invoice.foundation.domain.UserTenantDTO;
import com.calnelor.purchaser.invoice.foundation.enums.InvoiceDataOriginEnum;
import com.calnelor.purchaser.invoice.foundation.enums.tower.SellerOriginEnum;
import com.calnelor.purchaser.invoice.foundation.infrastructure.adapter.UserCenterService;
import com.calnelor.purchaser.invoice.foundation.infrastructure.port.TenantService;
import com.calnelor.purchaser.invoice.foundation.log.LogUtil;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogSheet;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/*
 * 接收认证中台同步的发票池数据处理
 *
 */
@Slf4j
@Service
@AllArgsConstructor
public class TowerInvoiceSyncService {
	
	/**
	 * Queried twice per full sync: once in acceptInvoice to validate the tenant, and again in
	 * buildCustoms for tenant code and name.
	 */
	private final TenantService tenantService;
	
	private final TowerInvoiceMainConvertor towerInvoiceMainConvertor;
	
	private final TowerInvoiceAuthConvertor towerInvoiceAuthConvertor;
	
	private final TowerInvoiceBusinessConvertor towerInvoiceBusinessConvertor;
	
	private final TowerInvoiceVerifyConvertor towerInvoiceVerifyConvertor;
	
	private final TowerInvoiceRecogConvertor towerInvoiceRecogConvertor;
	
	private final TowerInvoiceItemConvertor towerInvoiceItemConvertor;
	
	private final RedisService redisService;
	
	private final TowerInvoiceSaveService towerInvoiceSaveService;
	
	private final InvoiceRecogSaveService invoiceRecogSaveService;
	
	private final InvoiceItemSaveService invoiceItemSaveService;
	
	private final UserCenterService userCenterService;
	
	/**
	 * Returns false only when the tenant from the headers cannot be found. An unparseable body and
	 * an unknown functionType both return true, as does a normal full sync; the partial-update
	 * paths return whatever the save service returns.
	 */
	public boolean acceptInvoice(final String messageId, final Map headers, final String messageBody){
		
		log.info("接收认证中台同步的中台发票池数据处理开始,messageId:{}", messageId);
		long start = System.currentTimeMillis();
		
		// Tenant resolution comes before body parsing, so a message for an unknown tenant fails
		// even if its body is valid.
		Long tenantId = MapUtils.getLong(headers, "tenantId");
		Optional<UserTenantDTO> tenantDto = tenantService.getTenantByTenantId(tenantId);
		if(!tenantDto.isPresent()){
			LogUtil.attachTenantNotFound(tenantId);
			return false;
		}
		else{
			LogUtil.attachTenantInfo(tenantId.toString(), tenantDto.get().getTenantCode());
		}
		
		
		// A body that parses to null returns true, the same value as a successful save, so the
		// caller cannot tell the two apart by the result.
		TowerInvoiceMainDto towerInvoiceMainDto = JsonUtil.parseObject(messageBody, TowerInvoiceMainDto.class);
		if(null == towerInvoiceMainDto){
			log.error("转换中台发票池数据失败");
			return true;
		}
		
		// A non-blank functionType header switches to a partial update and skips the full
		// conversion below; only a blank or absent header reaches the full sync.
		String functionType = MapUtils.getString(headers, "functionType");
		if(StringUtils.isNotBlank(functionType)){
			if("invoiceCategory".equals(functionType)){
				return towerInvoiceSaveService.updateInvoiceCategory(tenantId, tenantDto.get().getTenantCode(), towerInvoiceMainDto);
			}
			else if("invoiceAuth".equals(functionType)){
				return towerInvoiceSaveService.updateInvoiceAuth(tenantId, tenantDto.get().getTenantCode(), towerInvoiceMainDto);
			}
			else{
				log.info("无匹配事件类型不处理");
				return true;
			}
		}
		
		// All four converters read the same parsed message, so each DTO is an independent
		// projection of one source object.
		InvoiceMainDto invoiceMainDto = towerInvoiceMainConvertor.mapMain(towerInvoiceMainDto);
		InvoiceVerifyDto invoiceVerifyDto = towerInvoiceVerifyConvertor.mapVerify(towerInvoiceMainDto);
		InvoiceBusinessDto invoiceBusinessDto = towerInvoiceBusinessConvertor.mapBusiness(towerInvoiceMainDto);
		InvoiceAuthDto invoiceAuthDto = towerInvoiceAuthConvertor.mapAuth(towerInvoiceMainDto);
		
		List<InvoiceRecogDto> invoiceRecogDtos = buildInvoiceUrl(towerInvoiceMainDto);
		List<InvoiceItemDto> invoiceItemDtos = buildInvoiceItem(towerInvoiceMainDto);
		
		// The company is looked up by the purchaser tax number. Its org code replaces the
		// converter's value only when it is non-blank; otherwise the business DTO keeps whatever
		// mapBusiness set.
		CompanyInfoDTO companyInfoDTO = userCenterService.getOrgByTaxNum(invoiceMainDto.getPurchaserTaxNo(), tenantId);
		if(null != companyInfoDTO && StringUtils.isNotBlank(companyInfoDTO.getOrgCode())){
			invoiceBusinessDto.setOrgCode(companyInfoDTO.getOrgCode());
		}
		
		InvoiceSyncSaveDTO invoiceSyncSaveDTO = InvoiceSyncSaveDTO.builder()
										.invoiceMainDto(invoiceMainDto)
										.invoiceBusinessDto(invoiceBusinessDto)
										.invoiceVerifyDto(invoiceVerifyDto)
										.invoiceAuthDto(invoiceAuthDto)
										.invoiceRecogDtos(invoiceRecogDtos)
										.invoiceItemDtos(invoiceItemDtos)
										.build();
		
		InvoiceSyncHandleDTO invoiceSyncHandleDTO = InvoiceSyncHandleDTO.builder()
											.invoiceSyncSaveDTO(invoiceSyncSaveDTO)
											.tenantId(tenantId)
											.tenantCode(tenantDto.get().getTenantCode())
											.build();
		
		// Built after the company lookup so that the company id can override the message's
		// purchaser org id.
		Map<String, Object> customMap = buildCustoms(tenantId, towerInvoiceMainDto, companyInfoDTO);
		
		boolean syncHandleFlag = invoiceSyncHandle(invoiceSyncHandleDTO, customMap);
		
		log.info("接收认证中台同步的中台发票池数据处理结束,messageId:{},flag:{},耗时:{}ms", messageId, syncHandleFlag, (System.currentTimeMillis() - start));
		
		return syncHandleFlag;
	}
	
	/*
	 * 接收发票处理
	 * 
	 */
	public boolean invoiceSyncHandle(final InvoiceSyncHandleDTO invoiceSyncHandleDTO, final Map<String, Object> customMap){
		
		// A 20-character invoice number marks a fully electronic invoice. Its code is replaced
		// with the literal "全电发票" and the number is copied into allElectricInvoiceNo. Any other
		// length keeps the converter's invoice code.
		String invoiceNo = invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceNo();
		String invoiceCode = (invoiceNo.length() == 20 ? "全电发票" : invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().getInvoiceCode());
		invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().setInvoiceCode(invoiceCode);
		if("全电发票".equals(invoiceCode)){
			invoiceSyncHandleDTO.getInvoiceSyncSaveDTO().getInvoiceMainDto().setAllElectricInvoiceNo(invoiceNo);
		}
		
		// Example: number "12345678" with code "044031900111" gives key "12345678_044031900111". A
		// 20-character number gives "<number>_全电发票", so concurrent syncs of the same invoice take
		// the same lock.
		String lockKey = Joiner.on("_").join(invoiceNo, invoiceCode);
		// Only the first element is returned, and both the initial and the final value set it to
		// true. If the lock body does not run, the initial (true, 0L) is what is read.
		AtomicReference<Tuple2<Boolean, Long>> result = new AtomicReference<>(Tuple.of(true, 0L));
		redisService.lock(lockKey, () -> {
			// The main record is saved first because its id is the parent key passed to every
			// later save in this block.
			Long invoiceMainId = towerInvoiceSaveService.saveInvoiceMain(invoiceSyncHandleDTO, customMap);
			// Tenant name is read and then removed from customMap before the business, auth,
			// verify and view saves, so those receive the map without it. It reaches the view only
			// through updateViewMap.
			String tenantName = MapUtils.getString(customMap, EntityMeta.InvoiceMain.TENANT_NAME.code());
			customMap.remove(EntityMeta.InvoiceMain.TENANT_NAME.code());
			
			Tuple3<String, Boolean, Long> businessTuple = towerInvoiceSaveService.saveBusinessInvoice(invoiceSyncHandleDTO, customMap, invoiceMainId);
			Tuple3<String, Boolean, Long> authTuple = towerInvoiceSaveService.saveAuthInvoice(invoiceSyncHandleDTO, customMap, invoiceMainId);
			Tuple3<String, Boolean, Long> verifyTuple = towerInvoiceSaveService.saveVerifyInvoice(invoiceSyncHandleDTO, customMap, invoiceMainId);
			
			// Collects the view's relation fields. The third element of each save tuple is the
			// saved record's id.
			Map<String, Object> updateViewMap = new HashMap<>();
			updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_MAIN_RELATION_ID.code(), invoiceMainId);
			updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_BUSINESS_RELATION_ID.code(), businessTuple._3);
			updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_AUTH_RELATION_ID.code(), authTuple._3);
			updateViewMap.put(EntityMeta.InvoiceView.INVOICE_VIEW_AND_INVOICE_VERIFY_RELATION_ID.code(), verifyTuple._3);
			updateViewMap.put(EntityMeta.InvoiceView.TENANT_NAME.code(), tenantName);
			
			Long viewId = towerInvoiceSaveService.saveInvoiceView(invoiceSyncHandleDTO.getTenantCode(), invoiceMainId, customMap, updateViewMap);
			
			Tuple2<Long, Long> tuple2 = Tuple.of(invoiceMainId, viewId);
			// The origin is set on the shared DTO here, after the view save and before the
			// recognition and item saves, so only those two calls see it.
			invoiceSyncHandleDTO.setDataOriginEnum(InvoiceDataOriginEnum.RECOGNIZE_ORIGIN);
			invoiceRecogSaveService.saveRecogInvoice(invoiceSyncHandleDTO, customMap, tuple2);
			invoiceItemSaveService.handleInvoiceItem(invoiceSyncHandleDTO, customMap, tuple2);
			
			result.set(Tuple.of(true, viewId));
		});
		
		return result.get()._1;
	}
	
	/*
	 * 构建文件信息
	 * 
	 */
	private List<InvoiceRecogDto> buildInvoiceUrl(final TowerInvoiceMainDto towerInvoiceMainDto){
		// Builds up to four file records from the "phoenixPurchaser" entry of businessExtend:
		// invoice image (sheet _1), deduction image (_2), charge image (_4) and PDF (_0), in that
		// order. Each is added only when its URL is non-blank. If businessExtend or that entry is
		// missing, the null-safe MapUtils lookups give blank URLs and the list comes back empty.
		List<InvoiceRecogDto> invoiceRecogDtos = Lists.newArrayList();
		
		LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
		Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");
		String invoiceUrl = MapUtils.getString(phoenixPurchaserMap, "recog_invoice_image_url", "");
		if(StringUtils.isNotBlank(invoiceUrl)){
			InvoiceRecogDto invoiceRecogDto = towerInvoiceRecogConvertor.mapRecog(towerInvoiceMainDto, invoiceUrl, RecogSheet._1.code());
			invoiceRecogDtos.add(invoiceRecogDto);
		}
		
		String deductionUrl = MapUtils.getString(phoenixPurchaserMap, "recog_deduction_image_url", "");
		if(StringUtils.isNotBlank(deductionUrl)){
			InvoiceRecogDto invoiceRecogDto = towerInvoiceRecogConvertor.mapRecog(towerInvoiceMainDto, deductionUrl, RecogSheet._2.code());
			invoiceRecogDtos.add(invoiceRecogDto);
		}
		
		String chargeUrl = MapUtils.getString(phoenixPurchaserMap, "recog_charge_image_url", "");
		if(StringUtils.isNotBlank(chargeUrl)){
			InvoiceRecogDto invoiceRecogDto = towerInvoiceRecogConvertor.mapRecog(towerInvoiceMainDto, chargeUrl, RecogSheet._4.code());
			invoiceRecogDtos.add(invoiceRecogDto);
		}
		
		String pdfUrl = MapUtils.getString(phoenixPurchaserMap, "pdf_url", "");
		if(StringUtils.isNotBlank(pdfUrl)){
			InvoiceRecogDto invoiceRecogDto = towerInvoiceRecogConvertor.mapRecog(towerInvoiceMainDto, pdfUrl, RecogSheet._0.code());
			
			// origin_file "1" marks the file as PDF and "2" as OFD. Any other value keeps the file
			// type the converter produced.
			String originFile = MapUtils.getString(phoenixPurchaserMap, "origin_file", "");
			if("1".equals(originFile)){
				invoiceRecogDto.setFileType(FileType.PDF.code());
			}
			else if("2".equals(originFile)){
				invoiceRecogDto.setFileType(FileType.OFD.code());
			}
			
			invoiceRecogDtos.add(invoiceRecogDto);
		}
		
		return invoiceRecogDtos;
	}
	
	/*
	 * 构建商品行信息
	 * 
	 */
	private List<InvoiceItemDto> buildInvoiceItem(final TowerInvoiceMainDto towerInvoiceMainDto){
		// A null or empty item list yields an empty list rather than null, so later item handling
		// always gets a list.
		List<InvoiceItemDto> invoiceItemDtos = Lists.newArrayList();
		
		if(CollectionUtils.isEmpty(towerInvoiceMainDto.getPurchaserInvoiceItemVOList())){
			return invoiceItemDtos;
		}
		
		// Items are converted one by one, in the source order.
		towerInvoiceMainDto.getPurchaserInvoiceItemVOList().forEach(item -> {
			InvoiceItemDto invoiceItemDto = towerInvoiceItemConvertor.mapItem(item);
			invoiceItemDtos.add(invoiceItemDto);
		});
		
		return invoiceItemDtos;
	}
	
	/*
	 * 其他信息
	 * 
	 */
	private Map<String, Object> buildCustoms(final Long tenantId, final TowerInvoiceMainDto towerInvoiceMainDto, final CompanyInfoDTO companyInfoDTO){
		// Collects values for the save services: tenant id always; tenant code and name when the
		// tenant is found; org id and invoice origin when available.
		Map<String, Object> entityMap = new HashMap<>();
		entityMap.put(EntityMeta.InvoiceMain.TENANT_ID.code(), tenantId);
		
		Optional<UserTenantDTO> tenantDto = tenantService.getTenantByTenantId(tenantId);
		if(tenantDto.isPresent()){
			entityMap.put(EntityMeta.InvoiceMain.TENANT_CODE.code(), tenantDto.get().getTenantCode());
			// The tenant name stored here is taken out again in invoiceSyncHandle right after the
			// main save.
			entityMap.put(EntityMeta.InvoiceMain.TENANT_NAME.code(), tenantDto.get().getTenantName());
		}
		
		// The message's purchaser org id is set first and then overwritten by a non-blank company
		// id. Example: purchaserOrgId "A" and company id "B" leave ORG_ID as "B"; with no company
		// found it stays "A".
		if(StringUtils.isNotBlank(towerInvoiceMainDto.getPurchaserOrgId())){
			entityMap.put(EntityMeta.InvoiceMain.ORG_ID.code(), towerInvoiceMainDto.getPurchaserOrgId());
		}
		
		if(null != companyInfoDTO && StringUtils.isNotBlank(companyInfoDTO.getId())){
			entityMap.put(EntityMeta.InvoiceMain.ORG_ID.code(), companyInfoDTO.getId());
		}
		
		LinkedHashMap<String, Map<String, Object>> businessExtendMap = towerInvoiceMainDto.getBusinessExtend();
		Map<String, Object> phoenixPurchaserMap = MapUtils.getMap(businessExtendMap, "phoenixPurchaser");
		// seller_origin is translated through SellerOriginEnum.fromPhoenixCode. When that returns
		// null, INVOICE_ORIG is left unset rather than stored as null.
		String sellerOrigin = MapUtils.getString(phoenixPurchaserMap, "seller_origin", "");
		if(StringUtils.isNotBlank(sellerOrigin)){
			SellerOriginEnum sellerOriginEnum = SellerOriginEnum.fromPhoenixCode(sellerOrigin);
			Optional.ofNullable(sellerOriginEnum).ifPresent(r -> entityMap.put(EntityMeta.InvoiceMain.INVOICE_ORIG.code(), r.getCode()));
		}
		
		return entityMap;
	}

}
