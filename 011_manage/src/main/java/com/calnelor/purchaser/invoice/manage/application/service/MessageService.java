/*
 * Sends in-app notices to a user through the message center, optionally first building a file from
 * the bean's data list and attaching its download URL. sendMessage runs asynchronously and
 * dispatches on the bean's message type to a plain notice, an Excel notice or a zip notice. The
 * two file variants build and upload their file through FileService, store the resulting URL (or
 * an empty string) on the bean, then fall through to baseMessageNotice. Failures are logged rather
 * than thrown, so callers get no signal of success.
 */
package com.calnelor.purchaser.invoice.manage.application.service;

import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.calnelor.general.file.FileService;
import com.calnelor.purchaser.invoice.foundation.client.MiddleMessageClient;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.domain.MessageBean;
import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleRequest;
import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleResponse;
import com.calnelor.purchaser.invoice.foundation.enums.MessageTypeEnum;
import com.calnelor.purchaser.invoice.foundation.function.IfFunction;
import com.calnelor.purchaser.invoice.foundation.util.FileUtil;
import com.calnelor.purchaser.invoice.manage.adapter.mapper.InvoiceOperateMapper;
import com.calnelor.purchaser.invoice.manage.application.model.InvoiceFile;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class MessageService {

    private static final Logger log = LoggerFactory.getLogger(MessageService.class);

    /**
     * Stores generated files and resolves their download URLs, scoped by tenant id and user id.
     */
    @Autowired
    FileService fileService;

    /**
     * Maps InvoiceFile records to the URL/file DTOs that the zip builder consumes.
     */
    @Autowired
    InvoiceOperateMapper invoiceOperateMapper;

    /**
     * Message center client that baseMessageNotice posts to.
     */
    @Autowired
    private MiddleMessageClient middleMessageClient;

    @Async
    public <T> void sendMessage(MessageBean<T> messageBean, Class<T> clazz) {
        // 根据类型发送消息
        sendMessageByType(messageBean, clazz);
    }

    private <T> void sendMessageByType(MessageBean<T> messageBean, Class<T> clazz) {
        // Builds a lookup from message type code to action; the plain notice is registered for
        // SIMPLE_MESSAGE_NOTICE and is also passed as the default for codes with no registered
        // action.
        IfFunction<String> ifFunction = new IfFunction<>(ArrayListMultimap.create());
        ifFunction.add(MessageTypeEnum.SIMPLE_MESSAGE_NOTICE.getCode(), () -> baseMessageNotice(messageBean))
                .add(MessageTypeEnum.MESSAGE_EXCEL_NOTICE.getCode(), () -> messageExcelNotice(messageBean, clazz))
                .add(MessageTypeEnum.MESSAGE_ZIP_NOTICE.getCode(), () -> messageZipNotice(messageBean));
        // The bean's message type enum must be non-null, since getCode is called on it directly.
        ifFunction.doIfWithDefault(messageBean.getMessageTypeEnum().getCode(), () -> baseMessageNotice(messageBean));
    }

    /**
     * zip 消息通知
     *
     * @param messageBean
     * @param <T>
     */
    private <T> void messageZipNotice(MessageBean<T> messageBean) {
        // Stays empty when the data list is empty or a step before the URL lookup fails, so the
        // notice still goes out, just without a link.
        String fileUrl = "";
        if (CollectionUtils.isNotEmpty(messageBean.getDataList())) {
            try {
                IAuthorizedUser userInfo = messageBean.getUserInfo();
                // Unchecked cast: for the zip type the data list must hold InvoiceFile items,
                // otherwise the mapping below throws and is handled by the catch.
                List<InvoiceFile> dataList = (List<InvoiceFile>) messageBean.getDataList();
                List<FileUtil.InvoiceUrlFileDTO> invoiceUrlFileDTOs = invoiceOperateMapper.toInvoiceUrlFileDTO(dataList);
                FileUtil.InvoiceUrlZipDTO build = FileUtil.InvoiceUrlZipDTO.builder().invoiceUrlFileDTOS(invoiceUrlFileDTOs)
                        .zipNamePrefix(messageBean.getFileNamePrefix())
                        .build();
                // The zip is named from the prefix alone, while the uploaded name below adds the
                // suffix; for example, prefix "invoices" and suffix ".zip" give "invoices.zip".
                InputStream inputStream = FileUtil.invoiceUrlToZip(build);
                try {
                    String fileName = messageBean.getFileNamePrefix() + messageBean.getFileNameSuffix();
                    Long fileId = fileService.uploadFile(userInfo.getTenantId(), userInfo.getId(), inputStream, fileName);
                    fileUrl = fileService.getFileUrl(messageBean.getUserInfo().getTenantId(), messageBean.getUserInfo().getId(), fileId);
                } finally {
                    // Closes the zip stream whether or not the upload succeeds; an exception from
                    // closing is also caught below.
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } catch (Exception e) {
                //  消息上传异常
                log.error("messageZipNotice,error", e);
                // Replaces the notice text with an error message while fileUrl stays empty, so the
                // user is told that generation failed instead of getting a broken link.
                messageBean.setMessageContent("压缩包生成异常,请联系管理员");
            }
        }
        messageBean.setFileUrl(fileUrl);
        baseMessageNotice(messageBean);
    }

    /**
     * 上传excel文档 消息通知
     *
     * @param messageBean
     * @param <T>
     */
    private <T> void messageExcelNotice(MessageBean<T> messageBean, Class<T> clazz) {
        String fileUrl = "";
        if (CollectionUtils.isNotEmpty(messageBean.getDataList())) {
            try {
                // The same string serves as the local path EasyExcel writes to (relative to the
                // working directory) and as the name given to the upload.
                String fileName = messageBean.getFileNamePrefix() + messageBean.getFileNameSuffix();
                // 写excel
                EasyExcel.write(fileName, clazz).sheet(messageBean.getSheetName())
                        .doWrite(messageBean.getDataList());
                // 读取到流
                File file = new File(fileName);
                // The nested finally blocks close the stream before the file is deleted, and they
                // delete it even when the upload fails, so no local workbook is left behind.
                try {
                    InputStream inputStream = new FileInputStream(file);
                    try {
                        Long fileId = fileService.uploadFile(messageBean.getUserInfo().getTenantId(), messageBean.getUserInfo().getId(), inputStream, fileName);
                        fileUrl = fileService.getFileUrl(messageBean.getUserInfo().getTenantId(), messageBean.getUserInfo().getId(), fileId);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } finally {
                    if (file != null) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                //  消息上传异常
                log.error("messageExcelNotice,error", e);
                // On any failure the notice carries this error text and an empty URL.
                messageBean.setMessageContent("Excel生成异常,请联系管理员");
            }
        }
        messageBean.setFileUrl(fileUrl);
        baseMessageNotice(messageBean);
    }

    /**
     * 站内信消息
     *
     * @param messageBean
     */
    private <T> void baseMessageNotice(MessageBean<T> messageBean) {
        // 推送消息到新消息中心
        try {
            // The file URL must be non-null here, because Guava's ImmutableMap.of rejects null
            // values and would throw into the catch, skipping the send; the zip and Excel paths
            // always set at least an empty string.
            MessageMiddleRequest build = MessageMiddleRequest.builder()
                    .title(messageBean.getTitleName())
                    .content(messageBean.getMessageContent())
                    .receiverIds(Lists.list(messageBean.getUserInfo().getId()))
                    .extendParam(ImmutableMap.of("url", messageBean.getFileUrl()))
                    .build();
            log.info("推送消息到新消息中心入参:{}", JSONUtil.toJsonStr(build));
            // Sent under the user's tenant with the fixed application id. The response is only
            // logged, and any exception, including one raised while building the request, is
            // swallowed below.
            MessageMiddleResponse reponse = middleMessageClient.sendMessages(messageBean.getUserInfo().getTenantId(), CommonConstant.APPID, build);
            log.info("推送消息到新消息中心反馈:{}", JSONUtil.toJsonStr(reponse));
        } catch (Exception e) {
            log.error("推送消息到新消息中心异常", e);
        }
    }
}
