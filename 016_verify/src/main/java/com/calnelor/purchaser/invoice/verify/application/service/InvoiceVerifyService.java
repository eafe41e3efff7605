/*
 * Submits invoice authenticity checks to a tax verification service and keeps a per-tenant task
 * record for each one. Manual, automatic and import checks become an InvoiceVerifyDTO and all go
 * through sendVerify. sendVerify runs preValidated, then saves or reuses a task through
 * saveInvoiceVerifyTask, sends the request, and records the returned tax task id and code with
 * updateVerifyStatus. OFD checks take a separate path that always inserts a new task before
 * sending the encoded file. Every read and write is routed by a ShardingInfo built from a tenant
 * code, and the detail queries combine the stored invoice view with its items and recognition
 * records.
 */
package com.calnelor.purchaser.invoice.verify.application.service;

import com.calnelor.general.ultraman.sharding.ShardingInfo;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceItemDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceRecogDao;
import com.calnelor.purchaser.invoice.foundation.dao.InvoiceVerifyTaskDao;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyOfdResponse;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyRequest;
import com.calnelor.purchaser.invoice.foundation.domain.TaxVerifyResponse;
import com.calnelor.purchaser.invoice.foundation.domain.UserInfo;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceCommonRepository;
import com.calnelor.purchaser.invoice.foundation.repository.InvoiceVerifyTaskRepository;
import com.calnelor.purchaser.invoice.foundation.util.TaxRateUtil;
import com.calnelor.purchaser.invoice.verify.adapter.mapping.InvoiceVerifyConvertor;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyBaseRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDTO;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyDetailResponse;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyItemsRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyOfdInterfaceRequest;
import com.calnelor.purchaser.invoice.verify.application.model.InvoiceVerifyPageRequest;
import com.calnelor.purchaser.invoice.verify.enums.InvoiceTypeEnum;
import com.calnelor.tenant.security.core.context.UserInfoHolder;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.DataStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.FileOrigin;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.ProcessStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.RecogStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TaxRateType;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyStatus;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.VerifyWay;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceItem;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceRecog;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceVerifyTask;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.entity.InvoiceView;
import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.meta.EntityMeta;
import com.calnelor.ultraman.oqsengine.sdk.util.RequestBuilder;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.ConditionOp;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose final fields are all filled through the Lombok-generated constructor, so
 * adding a final field adds a constructor parameter.
 */
@Service
@Slf4j
@AllArgsConstructor
public class InvoiceVerifyService {

    /**
     * Performs the outbound calls to the tax side for both the field-based check and the OFD file
     * check.
     */
    final TaxVerifyService				   taxVerifyService;

    final InvoiceVerifyTaskDao             invoiceVerifyTaskDao;

    /**
     * Used only for the first insert of a field-based task; updates and OFD inserts go through
     * invoiceVerifyTaskDao instead.
     */
    final private InvoiceVerifyTaskRepository invoiceVerifyTaskRepository;

    final InvoiceVerifyConvertor           invoiceVerifyConvertor;

    final InvoiceRecogDao                  invoiceRecogDao;

    final InvoiceItemDao                   invoiceItemDao;

    final InvoiceCommonRepository          invoiceCommonRepository;

    /**
     * 发票手工验真
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> invoiceVerifyByHand(InvoiceVerifyPageRequest request) {

        // The user comes from the current security context here, whereas the automatic paths take
        // it from the request body.
        InvoiceVerifyDTO invoiceVerifyDTO = invoiceVerifyConvertor.toInvoiceVerifyDTO(request, UserInfoHolder.get());

        return sendVerify(invoiceVerifyDTO);
    }


    /**
     * 自动验真
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, String> invoiceVerifyByAuto(InvoiceVerifyInterfaceRequest request) {
        // Same conversion path as the manual check, but with the caller-supplied user, so it can
        // run without a logged-in context.
        InvoiceVerifyDTO invoiceVerifyDTO = invoiceVerifyConvertor.interFacetoInvoiceVerifyDTO(request,request.getUserInfo());


        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = sendVerify(invoiceVerifyDTO);

        // Keeps only the tax task id from the (invoice number, tax task id) pair; when
        // pre-validation fails that pair is ("", ""), so an empty string comes back.
        return Tuple.of(tuple3._1,tuple3._2,tuple3._3._2);
    }

	/**
	 * 自动验真，同时返回验真任务ID
	 *
	 * @param request
	 * @return
	 */
	public Tuple4<Boolean, String, String, Long> invoiceVerifyByAutoGetTaskId(InvoiceVerifyInterfaceRequest request) {
		InvoiceVerifyDTO invoiceVerifyDTO = invoiceVerifyConvertor.interFacetoInvoiceVerifyDTO(request,request.getUserInfo());


		Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = sendVerify(invoiceVerifyDTO);

		// The verify task id is read after sendVerify, which stores the saved task's id on the DTO
		// only once pre-validation passes; on a validation failure this returns whatever the
		// convertor left in that field.
		return Tuple.of(tuple3._1,tuple3._2,tuple3._3._2,invoiceVerifyDTO.getVerifyTaskId());
	}

    /**
     * ofd发票验真
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, String> invoiceVerifyOfd(InvoiceVerifyOfdInterfaceRequest request) {

        return sendOfdVerify(request);
    }


    /**
     * 导入发票验真
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> invoiceVerifyImport(InvoiceVerifyBaseRequest request) {
        // One row of an imported file, verified for the current user as the import handler does.
        IAuthorizedUser user = UserInfoHolder.get();
        // Verify way is fixed to VerifyWay._5, so import tasks are deduplicated separately from
        // manual or automatic tasks for the same invoice.
        return sendVerify(InvoiceVerifyDTO.builder().invoiceNo(request.getInvoiceNo()).invoiceCode(request.getInvoiceCode())
                .paperDrewDate(request.getPaperDrewDate()).checkCode(request.getCheckCode())
                .amountWithoutTax(request.getAmountWithoutTax()).amountWithTax(request.getAmountWithTax())
                .sellerTaxNo(request.getSellerTaxNo()).verifyWay(VerifyWay._5.code()).tenantId(user.getTenantId())
                .tenantCode(user.getTenantCode()).tenantName(user.getTenantName()).userId(user.getId())
                .userName(user.getUserName()).build());
    }

    /**
     * 保存待验真任务 返回Tuple
     * @param invoiceVerifyDTO
     */
    public Tuple2<Boolean, Long> saveInvoiceVerifyTask(InvoiceVerifyDTO invoiceVerifyDTO) {

        // Looks for a live task (data status _1) of the same tenant, user, invoice number, invoice
        // code and verify way. sendVerify calls this after preValidated has rewritten the invoice
        // code, so a 20-character invoice number with no matching type is looked up under the code
        // 全电发票.
        List<InvoiceVerifyTask> invoiceVerify = invoiceVerifyTaskDao.findByCondition(ShardingInfo.builder()
                .tenantCode(invoiceVerifyDTO.getTenantCode()).build(), new RequestBuilder()
                .field(EntityMeta.InvoiceVerifyTask.TENANT_ID.code(), ConditionOp.eq, new Object[]{invoiceVerifyDTO.getTenantId()})
                .field(EntityMeta.InvoiceVerifyTask.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                .field(EntityMeta.InvoiceVerifyTask.VERIFY_USER_ID.code(), ConditionOp.eq, new Object[]{invoiceVerifyDTO.getUserId()})
                .field(EntityMeta.InvoiceVerifyTask.INVOICE_NO.code(), ConditionOp.eq, new Object[]{invoiceVerifyDTO.getInvoiceNo()})
                .field(EntityMeta.InvoiceVerifyTask.INVOICE_CODE.code(), ConditionOp.eq, new Object[]{invoiceVerifyDTO.getInvoiceCode()})
                .field(EntityMeta.InvoiceVerifyTask.VERIFY_WAY.code(), ConditionOp.eq, new Object[]{invoiceVerifyDTO.getVerifyWay()})
                .build());

        InvoiceVerifyTask invoiceVerifyTask = invoiceVerifyConvertor.toInvoiceVerifyTask(invoiceVerifyDTO);

        // Both a new and a reused task are reset to verify status _2, with that status's
        // description as the remark, and process status _0, so a repeated check restarts the
        // task's lifecycle.
        invoiceVerifyTask.setVerifyStatus(VerifyStatus._2.code());
        invoiceVerifyTask.setVerifyRemark(VerifyStatus._2.desc());
        invoiceVerifyTask.setProcessStatus(ProcessStatus._0.code());
        invoiceVerifyTask.setDataStatus(DataStatus._1.getCode());
        Long invoiceVerifyTaskId;

        //无待验真任务则新增
        if (CollectionUtils.isEmpty(invoiceVerify)) {
            // Insert returns the new id, which later becomes the customer id string in the tax
            // request.
            invoiceVerifyTaskId = invoiceVerifyTaskRepository.insert(invoiceVerifyTask);
        } else {
            //否则更新验真状态
            invoiceVerifyTaskId = invoiceVerify.get(0).getId();
            invoiceVerifyTask.setId(invoiceVerifyTaskId);
            // The whole converted task is written over the existing row's id, so its fields
            // replace those stored from the earlier check.
            invoiceVerifyTaskDao.updateById(ShardingInfo.builder()
                    .tenantCode(invoiceVerifyDTO.getTenantCode()).build(),invoiceVerifyTask);
        }
        // The flag is always TRUE; callers only use the id.
        return Tuple.of(Boolean.TRUE,invoiceVerifyTaskId);

    }

    /**
     * 更新验真状态
     *
     * @param tenantCode
     * @param id
     * @param taskId
     * @param verifyStatus
     * @param verifyRemark
     * @param taxApiCode
     */
    public void updateVerifyStatus(String tenantCode,Long id, String taskId,String verifyStatus,String verifyRemark,String taxApiCode){
        // A fresh entity carrying only the id and the five given values, so the update touches the
        // row by id without loading it first; tenantCode only selects the shard.
        InvoiceVerifyTask invoiceVerifyTask = new InvoiceVerifyTask();
        invoiceVerifyTask.setId(id);
        invoiceVerifyTask.setVerifyStatus(verifyStatus);
        invoiceVerifyTask.setVerifyRemark(verifyRemark);
        invoiceVerifyTask.setTaxTaskId(taskId);
        invoiceVerifyTask.setTaxApiCode(taxApiCode);
        invoiceVerifyTaskDao.updateById(ShardingInfo.builder()
                .tenantCode(tenantCode).build(),invoiceVerifyTask);
    }


    /**
     * 获取验真任务列表
     * @param verifyStatus
     */
    public List<InvoiceVerifyTask> getInvoiceVerifyTasks(String tenantCode, String verifyStatus, String processStatus, Long tenantId, List<String> taxApiCodes,String verifyWay) {

        // Data status _1 and the given verify status are always applied; the other filters are
        // added only when supplied.
        RequestBuilder requestBuilder = new RequestBuilder()
                .field(EntityMeta.InvoiceVerifyTask.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()})
                .field(EntityMeta.InvoiceVerifyTask.VERIFY_STATUS.code(), ConditionOp.eq, new Object[]{verifyStatus});
        if(StringUtils.isNotBlank(processStatus)){
            requestBuilder.field(EntityMeta.InvoiceVerifyTask.PROCESS_STATUS.code(), ConditionOp.eq, new Object[]{processStatus});
        }
        if (CollectionUtils.isNotEmpty(taxApiCodes)) {
            // The list itself is passed to the in condition, unlike the single-value arrays used
            // for eq.
            requestBuilder.field(EntityMeta.InvoiceVerifyTask.TAX_API_CODE.code(), ConditionOp.in, taxApiCodes);
        }

        if(StringUtils.isNotBlank(verifyWay)){
			requestBuilder.field(EntityMeta.InvoiceVerifyTask.VERIFY_WAY.code(), ConditionOp.eq, new Object[]{verifyWay});
		}

        // With a null tenantId no tenant filter is added, so tasks of every tenant in the
        // tenantCode's shard match.
        if(tenantId != null){
            requestBuilder.field(EntityMeta.InvoiceVerifyTask.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId});
        }

        return invoiceVerifyTaskDao.findByCondition(ShardingInfo.builder()
                .tenantCode(tenantCode).build(),requestBuilder.build());

    }


    /**
     * 根据条件验证前进行预校验
     *
     * @return 校验结果、提示信息及(发票类型, 发票代码)
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> preValidated(InvoiceVerifyDTO request) {
        String invoiceNo = request.getInvoiceNo();
        String invoiceCode = request.getInvoiceCode();
        // Stays empty on the fallback branch, so a passed 20-character invoice number reports an
        // empty invoice type.
        String invoiceType = "";

        // 校验发票号码是否为空
        if (StringUtils.isBlank(request.getInvoiceNo())) {
            return Tuple.of(Boolean.FALSE, "发票号码不能为空", Tuple.of("", ""));
        }
        // An invoice code matched by an InvoiceTypeEnum hands all further checks and the returned
        // (type, code) pair to that enum, whatever the number's length.
        InvoiceTypeEnum invoiceTypeEnum = InvoiceTypeEnum.fromMatchesInvoiceCode(request.getInvoiceCode());
        if (invoiceTypeEnum != null) {
            return invoiceTypeEnum.preCheck(request);
        } else if (request.getInvoiceNo().length() != 20) {
            // 通用规则校验
            return Tuple.of(Boolean.FALSE, "发票代码格式有误", Tuple.of("", ""));
        } else {
            // 校验通过
            // 统一数电发票规则，即二十位新数电发票
            if (invoiceNo.length() == 20) {
                // Inside this branch the number is always 20 characters, so the invoice code is
                // always replaced; e.g. number of 20 digits with a blank code returns (TRUE, 校验通过,
                // ("", 全电发票)).
                invoiceCode = "全电发票";
            }
            return Tuple.of(Boolean.TRUE, "校验通过", Tuple.of(invoiceType, invoiceCode));
        }
    }


    /**
     * 批量更新处理状态
     * @param tenantCode
     * @param invoiceVerifyTasks
     */
    public void updateProcessStatusBatch(String tenantCode, List<InvoiceVerifyTask> invoiceVerifyTasks){
        // Writes the given task entities as they are within the tenant's shard; callers set the
        // process status on each entity before calling.
        invoiceVerifyTaskDao.updateBatch(ShardingInfo.builder()
                .tenantCode(tenantCode).build(), invoiceVerifyTasks);
    }

    /**
     * 获取发票验真详情
     * @param invoiceCode
     * @param invoiceNo
     * @return
     */
    public Tuple3<Boolean, String, InvoiceVerifyDetailResponse> getInvoiceVerifyDetail(String invoiceCode, String invoiceNo) {
        // Both tenant values come from the current security context, so this overload needs a
        // logged-in user.
        Long   tenantId         = UserInfoHolder.get().getTenantId();
        String tenantCode       = UserInfoHolder.get().getTenantCode();
        return getInvoiceVerifyDetail(tenantId, tenantCode, invoiceCode, invoiceNo);
    }

    /**
     * 根据验真任务获取发票验真详情：任务ID优先，否则按税局任务编号
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, InvoiceVerifyDetailResponse> getInvoiceVerifyItems(InvoiceVerifyItemsRequest request) {
        UserInfo userInfo = request.getUserInfo();
        // Fails when the user is missing or when neither the internal task id nor the tax task id
        // is given.
        if (null == userInfo || (null == request.getVerifyTaskId() && StringUtils.isBlank(request.getTaskId()))) {
            return Tuple.of(Boolean.FALSE, "验真任务ID不能为空", null);
        }
        RequestBuilder requestBuilder = new RequestBuilder()
                .field(EntityMeta.InvoiceVerifyTask.TENANT_ID.code(), ConditionOp.eq, new Object[]{userInfo.getTenantId()})
                .field(EntityMeta.InvoiceVerifyTask.DATA_STATUS.code(), ConditionOp.eq, new Object[]{DataStatus._1.getCode()});
        // The internal verify task id wins; the tax task id is used only when it is absent.
        if (null != request.getVerifyTaskId()) {
            requestBuilder.field(EntityMeta.InvoiceVerifyTask.ID.code(), ConditionOp.eq, new Object[]{request.getVerifyTaskId()});
        } else {
            requestBuilder.field(EntityMeta.InvoiceVerifyTask.TAX_TASK_ID.code(), ConditionOp.eq, new Object[]{request.getTaskId()});
        }
        List<InvoiceVerifyTask> invoiceVerifyTasks = invoiceVerifyTaskDao.findByCondition(ShardingInfo.builder()
                .tenantCode(userInfo.getTenantCode()).build(), requestBuilder.build());
        if (CollectionUtils.isEmpty(invoiceVerifyTasks)) {
            return Tuple.of(Boolean.FALSE, "尚未查询到验真任务", null);
        }
        // Only the first matching task is considered.
        InvoiceVerifyTask invoiceVerifyTask = invoiceVerifyTasks.get(0);
        // A pending or failed task answers its remark, e.g. 验真中 or the tax bureau's reason.
        if (!VerifyStatus._3.code().equals(invoiceVerifyTask.getVerifyStatus())) {
            return Tuple.of(Boolean.FALSE, invoiceVerifyTask.getVerifyRemark(), null);
        }
        // The invoice is looked up by the code and number stored on the task, which for
        // field-based tasks are the values after preValidated's rewrite.
        return getInvoiceVerifyDetail(userInfo.getTenantId(), userInfo.getTenantCode(),
                invoiceVerifyTask.getInvoiceCode(), invoiceVerifyTask.getInvoiceNo());
    }

    private Tuple3<Boolean, String, InvoiceVerifyDetailResponse> getInvoiceVerifyDetail(Long tenantId, String tenantCode,
                                                                                      String invoiceCode, String invoiceNo) {
        // Several views may match the code and number; only the first is used for items and
        // recognition records.
        List<InvoiceView> invoiceViewList = invoiceCommonRepository.getInvoiceViewByInvoiceCodeNo(tenantId, tenantCode, invoiceCode, invoiceNo);
        if(CollectionUtils.isEmpty(invoiceViewList)){
            return Tuple.of(Boolean.FALSE, "尚未查询到数据",null);
        }
        InvoiceView invoiceView = invoiceViewList.get(0);
        // Items are linked to the view by its id and restricted to the tenant; no paging or
        // sorting is applied.
        List<InvoiceItem> invoiceItemList = invoiceItemDao.findAllWithoutPageAndSort(ShardingInfo.builder()
                .tenantCode(tenantCode).build(),
                new RequestBuilder().field(EntityMeta.InvoiceItem.TENANT_ID.code(), ConditionOp.eq, new Object[]{tenantId})
                        .field(EntityMeta.InvoiceItem.INVOICE_ITEM_AND_INVOICE_VIEW_RELATION_ID.code(), ConditionOp.eq, new Object[]{invoiceView.getId()})
                        .build());
        if(CollectionUtils.isNotEmpty(invoiceItemList)){
            invoiceItemList.forEach(x -> {
                // Items whose tax rate type is neither TaxRateType._2 nor _3 get their rate passed
                // through TaxRateUtil.formatMultiply with a percent sign appended. The change is
                // made on the loaded objects for the response only and is not saved here.
                if(!TaxRateType._2.code().equals(x.getTaxRateType()) && !TaxRateType._3.code().equals(x.getTaxRateType())){
                    x.setTaxRate(TaxRateUtil.formatMultiply(x.getTaxRate())+"%");
                }
            });

        }
        // Recognition records are found by the view's link to its invoice main record, restricted
        // to RecogStatus._0 and FileOrigin._2.
        List<InvoiceRecog> recogList = invoiceCommonRepository.getRecogsByInvoiceMainId(tenantCode, invoiceView.getInvoiceViewAndInvoiceMainRelationId(),RecogStatus._0,FileOrigin._2);

        InvoiceVerifyDetailResponse build = InvoiceVerifyDetailResponse.builder().invoiceView(invoiceView)
                .recogList(recogList)
                .invoiceItemList(invoiceItemList)
                .build();

        return Tuple.of(Boolean.TRUE, "查询成功",build);
    }

    /**
     * 手动/自动发票验真实现
     *
     * @param invoiceVerifyDTO
     * @return
     */
    public Tuple3<Boolean, String, Tuple2<String, String>> sendVerify(InvoiceVerifyDTO invoiceVerifyDTO) {

        Tuple3<Boolean, String, Tuple2<String, String>> tuple3 = preValidated(invoiceVerifyDTO);
        // A failed pre-check returns before any task is saved or request sent, so no task record
        // exists for it.
        if (!tuple3._1) {
            return tuple3;
        }
        // The DTO's type and code are overwritten with preValidated's pair, and the task lookup
        // and tax request use those rewritten values.
        invoiceVerifyDTO.setInvoiceType(tuple3._3._1);
        invoiceVerifyDTO.setInvoiceCode(tuple3._3._2);
        Tuple2<Boolean, Long> tuple2 = saveInvoiceVerifyTask(invoiceVerifyDTO);
        Long invoiceVerifyTaskId = tuple2._2;
        // Stored on the DTO so invoiceVerifyByAutoGetTaskId can return the task id after this
        // method.
        invoiceVerifyDTO.setVerifyTaskId(invoiceVerifyTaskId);

        TaxVerifyRequest taxVerifyRequest = invoiceVerifyConvertor.toTaxVerifyRequest(invoiceVerifyDTO,invoiceVerifyTaskId.toString());

        TaxVerifyResponse taxVerifyResponse =  taxVerifyService.sendVerify(invoiceVerifyDTO.getTenantId(),taxVerifyRequest);
        //发送请求结果返回状态
        String message = taxVerifyResponse.getMessage();
        String code = taxVerifyResponse.getCode();
        // Only this response code counts as a successful submission; any other code, including a
        // missing one, is treated as failure.
        boolean reqSuc = "TXWRVC0001".equals(code);
        //如果请求不成功，更新验真状态，注：提交成功之后等待返回再更新状态
        String verifyStatus = reqSuc ? null : VerifyStatus._1.code();
        String verifyRemark = reqSuc ? null : message;
        String taskId = taxVerifyResponse.getResult();
        // Runs on both outcomes, so the tax task id and response code are always recorded on the
        // task.
        updateVerifyStatus(invoiceVerifyDTO.getTenantCode(), tuple2._2, taskId, verifyStatus, verifyRemark,code);
        if(reqSuc){
            return Tuple.of(Boolean.TRUE, "验真请求发送成功",Tuple.of(invoiceVerifyDTO.getInvoiceNo(),taskId));
        }else{
            return Tuple.of(Boolean.FALSE, message, Tuple.of(invoiceVerifyDTO.getInvoiceNo(),taskId));

        }
    }


    /**
     * ofd验真
     *
     * @param request
     * @return
     */
    public Tuple3<Boolean, String, String> sendOfdVerify(InvoiceVerifyOfdInterfaceRequest request) {

        //请求响应带回的taskId
        String taskId;

        // A blank file content is rejected before any task is created.
        if (StringUtils.isBlank(request.getOfdEncode())) {
            return Tuple.of(Boolean.FALSE, "ofd验真请求发送失败文件base64不能为空", null);
        }

        //保存验真任务
        Long id = saveInvoiceOfdVerifyTask(request);

        // The customer number carries the internal task id as a string, matching how the
        // field-based path passes its task id.
        TaxVerifyOfdRequest ofdRequest = TaxVerifyOfdRequest.builder()
                .ofdEncode(request.getOfdEncode())
                .tenantCode(request.getUserInfo().getTenantCode())
                .type("2")
                .customerNo(id.toString()).build();

        TaxVerifyOfdResponse taxVerifyOfdResponse = taxVerifyService.sendOfdVerify(request.getUserInfo().getTenantId(), ofdRequest);

        //发送请求结果返回状态
        String message = taxVerifyOfdResponse.getMessage();
        String code = taxVerifyOfdResponse.getCode();
        // Uses the same success code and status handling as sendVerify.
        boolean reqSuc = "TXWRVC0001".equals(code);
        //如果请求不成功，更新验真状态，注：提交成功之后等待返回再更新状态
        String verifyStatus = reqSuc ? null : VerifyStatus._1.code();
        String verifyRemark = reqSuc ? null : message;
        // The tax task id is taken from the response result, when one is returned, whatever the response code is.
        taskId = taxVerifyOfdResponse.getResult() == null ? null : taxVerifyOfdResponse.getResult().getTaskId();
        updateVerifyStatus(request.getUserInfo().getTenantCode(), id, taskId, verifyStatus, verifyRemark,code);

        // The returned third value is the tax task id, which may be null when the response carries
        // no result.
        if (reqSuc) {
            return Tuple.of(Boolean.TRUE, "ofd验真请求发送成功", taskId);
        } else {
            return Tuple.of(Boolean.FALSE, message, taskId);

        }
    }

    /**
     * 保存待验真--OFD验真任务
     *
     * @param request
     */
    public Long saveInvoiceOfdVerifyTask(InvoiceVerifyOfdInterfaceRequest request) {


        // The task is built from the user info alone, since an OFD check has no invoice number or
        // code before the file is read.
        InvoiceVerifyTask invoiceVerifyTask = invoiceVerifyConvertor.toInvoiceVerifyTask(request.getUserInfo());
        invoiceVerifyTask.setVerifyStatus(VerifyStatus._2.code());
        invoiceVerifyTask.setVerifyRemark(VerifyStatus._2.desc());
        invoiceVerifyTask.setProcessStatus(ProcessStatus._0.code());
        invoiceVerifyTask.setDataStatus(DataStatus._1.getCode());
        invoiceVerifyTask.setVerifyProperty(request.getVerifyProperty());
        // Verify way is fixed to VerifyWay._2, which separates OFD tasks from the field-based ways
        // when getInvoiceVerifyTasks filters by way.
        invoiceVerifyTask.setVerifyWay(VerifyWay._2.code());
        // The shard comes from the tenant code the convertor copied onto the task, rather than
        // from the request directly.
        Long id = invoiceVerifyTaskDao.insert(ShardingInfo.builder().tenantCode(invoiceVerifyTask.getTenantCode()).build(),
                invoiceVerifyTask);

        return id;
    }

}
