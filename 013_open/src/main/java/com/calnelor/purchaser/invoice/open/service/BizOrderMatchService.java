/*
 * Cancels or creates match relations between business orders and invoices through
 * MatchClientService, returning an Either whose left side is an error code. Cancellation passes
 * one identifier and an empty string in the other slot. Creation first checks the request size and
 * each item's match type and status. It then looks up invoice ids through InvoiceService and sends
 * one CreateMatchRequest carrying the items and the user's tenant, id and name.
 */
package com.calnelor.purchaser.invoice.open.service;

import com.calnelor.general.utils.json.JsonUtil;
import com.calnelor.purchaser.invoice.open.adapter.client.MatchClientService;
import com.calnelor.purchaser.invoice.open.adapter.mapping.BaseMapper;
import com.calnelor.purchaser.invoice.open.adapter.mapping.InvoiceMatchMapper;
import com.calnelor.purchaser.invoice.open.adapter.pl.CreateMatchRequest;
import com.calnelor.purchaser.invoice.open.domain.ErrorCode;
import com.calnelor.purchaser.invoice.open.domain.IErrorCode;
import com.calnelor.purchaser.invoice.open.domain.InvoiceMainDTO;
import com.calnelor.purchaser.invoice.open.domain.MatchCreateRequest;
import com.calnelor.purchaser.invoice.open.domain.MsInvoiceDetail;
import com.calnelor.purchaser.invoice.open.domain.UserInfo;
import com.calnelor.purchaser.invoice.open.enums.MatchStatusEnum;
import com.calnelor.purchaser.invoice.open.enums.MatchTypeEnum;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 单据与发票关系匹配接口 service
 */
@Service
public class BizOrderMatchService {

  private static final Logger log = LoggerFactory.getLogger(BizOrderMatchService.class);

  private final MatchClientService matchClientService;

  private final InvoiceService invoiceService;

  private final InvoiceMatchMapper invoiceMatchMapper;

  private final BaseMapper baseMapper;

  /**
   * Upper bound on items per createMatch call, 100 unless configured.
   */
  @Value("${openapi.createMatch.maxSize:100}")
  private Integer createMatchMaxSize;

  /**
   * 通过batchNo取消匹配关系
   *
   * @param batchNo 批次号
   * @return object
   */
  public Either<IErrorCode, Object> cancelMatchByBatchNo(final String batchNo) {
    // Only the batch number is passed; the business order number slot gets an empty string.
    return matchClientService.cancelMatchOpenapi(batchNo, StringUtils.EMPTY);
  }

  /**
   * 通过bizOrderNo取消匹配关系
   *
   * @param bizOrderNo 业务单号
   * @return object
   */
  public Either<IErrorCode, Object> cancelMatchByBizOrderNo(final String bizOrderNo) {
    return matchClientService.cancelMatchOpenapi(StringUtils.EMPTY, bizOrderNo);
  }

  /**
   * 创建匹配关系
   * @param request 请求入参
   * @param authorizedUser 用户信息
   * @return object
   */
  public Either<IErrorCode, Object> createMatch(final MatchCreateRequest request, final IAuthorizedUser authorizedUser) {
    // Oversized lists are rejected before any lookup. With the default 100, a list of 101 items
    // fails with MATCH_CREATE_OUT_LIMIT_SIZE, and the message names the limit.
    if (CollectionUtils.isNotEmpty(request.getBizOrderNoInvoiceList()) && request.getBizOrderNoInvoiceList().size() > createMatchMaxSize) {
      return Either.left(ErrorCode.customErrorMessage(ErrorCode.MATCH_CREATE_OUT_LIMIT_SIZE,
              String.format("业务单与发票匹配关系超出最大限制%s条", createMatchMaxSize)));
    }
    log.info("createMatchOpenapi,请求入参request:{},user:{}", request, JsonUtil.toJsonString(authorizedUser));
    // Shared across the mapping lambda below. Each invalid item appends one message and is dropped
    // from the list, so all failures are reported together.
    StringBuffer buffer = new StringBuffer();
    List<MatchCreateRequest.MatchBizOrderNoInvoice> matchBizOrderNoInvoiceList = request.getBizOrderNoInvoiceList().stream().map(obj -> {
      // A 20-character invoice number without an invoice code gets the fixed code "全电发票". This
      // changes the request item itself, so the key built for that item further down uses the same
      // code.
      if (StringUtils.isNotBlank(obj.getInvoiceNo()) && obj.getInvoiceNo().length() == 20 && StringUtils.isBlank(obj.getInvoiceCode())) {
        obj.setInvoiceCode("全电发票");
      }
      MatchTypeEnum matchTypeEnum = MatchTypeEnum.fromCode(obj.getMatchType());
      if (null == matchTypeEnum) {
        buffer.append("请求参数校验失败:【matchType】字段的值不在枚举范围内:0-自动匹配,1-手工匹配,2-强制匹配");
        return null;
      }
      MatchStatusEnum matchStatusEnum = MatchStatusEnum.fromCode(obj.getMatchStatus());
      if (null == matchStatusEnum) {
        buffer.append("请求参数校验失败:【matchStatus】字段的值不在枚举范围内:1-匹配中,2-已匹配");
        return null;
      }
      return obj;
    }).filter(Objects::nonNull).collect(Collectors.toList());
    // Any invalid item fails the whole call with every collected message concatenated, and nothing
    // is sent to the match client.
    if (StringUtils.isNotBlank(buffer.toString())) {
      return Either.left(ErrorCode.customErrorMessage(ErrorCode.MATCH_CREATE_NOT_ENMUS,
        buffer.toString()));
    }
    List<InvoiceMainDTO> invoiceMainDTOList = invoiceMatchMapper.toInvoiceDTOs(matchBizOrderNoInvoiceList);
    UserInfo userInfo = baseMapper.toUserInfo(authorizedUser);
    List<MsInvoiceDetail.InvoiceView> invoiceViewList = invoiceService.getInvoiceByInvoiceNos(invoiceMainDTOList, userInfo);
    // The call fails only when no invoice is found at all; a partial result goes on.
    if (CollectionUtils.isEmpty(invoiceViewList)) {
      return Either.left(ErrorCode.MATCH_NOT_FOUND_INVOICE_DATA);
    }
    // Invoices are grouped under the key invoiceNo_invoiceCode, so number 123 with code ABC gives
    // "123_ABC". The same key is rebuilt for each request item below.
    Map<String, List<MsInvoiceDetail.InvoiceView>> invoiceViewMap = invoiceViewList.stream().collect(Collectors.groupingBy(r -> r.getInvoiceNo() + "_" + r.getInvoiceCode()));
    List<CreateMatchRequest.MatchInvoiceBase> invoiceBaseList = request.getBizOrderNoInvoiceList().stream()
      .map(item -> {
        // An item whose key has no invoice is still sent, with a null invoice id. Where several
        // invoices share a key, the first one's id is used.
        List<MsInvoiceDetail.InvoiceView> itemList = (List<MsInvoiceDetail.InvoiceView>) MapUtils.getObject(invoiceViewMap, item.getInvoiceNo() + "_" + item.getInvoiceCode());
        CreateMatchRequest.MatchInvoiceBase matchInvoiceBase = invoiceMatchMapper.toMatchInvoice(item,
            CollectionUtils.isNotEmpty(itemList) ? itemList.get(0).getId() : null);
        return matchInvoiceBase;
      }).collect(Collectors.toList());
    // The match request is stamped with the caller's tenant id, user id and user name, taken from
    // the authorized user rather than from the request body.
    CreateMatchRequest matchRequest = new CreateMatchRequest();
    matchRequest.setSysOrgId(authorizedUser.getTenantId());
    matchRequest.setSysUserId(authorizedUser.getId());
    matchRequest.setSysUserName(authorizedUser.getUserName());
    matchRequest.setInvoiceList(invoiceBaseList);
    return matchClientService.createMatchOpenapi(matchRequest);
  }

  public BizOrderMatchService(final MatchClientService matchClientService,
                              final InvoiceService invoiceService,
                              final InvoiceMatchMapper invoiceMatchMapper,
                              final BaseMapper baseMapper) {
    this.matchClientService = matchClientService;
    this.invoiceService = invoiceService;
    this.invoiceMatchMapper = invoiceMatchMapper;
    this.baseMapper = baseMapper;
  }
}
