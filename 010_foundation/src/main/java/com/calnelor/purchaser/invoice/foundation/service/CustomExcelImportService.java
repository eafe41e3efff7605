/*
 * Builds and reads xlsx import files for an entity class described by its fields.
 * getCustomTemplate writes a header row of field display names with dictionary or template hints
 * as cell comments, streams the workbook through the export sink and returns a download URL.
 * consume and getKeyValueFromHeader turn uploaded rows back into values keyed by field name by
 * matching header text against each field's cnName, and consume records each row's sheet index.
 * markFailed reopens the uploaded file, writes a remark on the failed rows using those indexes,
 * uploads it and sends its URL to the user through the message center. Both consume and markFailed
 * close the stream they are given, so reading the same upload twice needs two streams over the
 * same bytes, for example from cloneInputStream's buffer.
 */
package com.calnelor.purchaser.invoice.foundation.service;

import akka.stream.ActorMaterializer;
import akka.stream.IOResult;
import akka.stream.javadsl.Source;
import akka.stream.javadsl.StreamConverters;
import akka.util.ByteString;

import cn.hutool.json.JSONUtil;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.calnelor.general.file.FileService;
import com.calnelor.general.utils.exception.BusinessException;
import com.calnelor.purchaser.invoice.foundation.client.MiddleMessageClient;
import com.calnelor.purchaser.invoice.foundation.constant.CommonConstant;
import com.calnelor.purchaser.invoice.foundation.domain.ImportTemplateDto;
import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleRequest;
import com.calnelor.purchaser.invoice.foundation.domain.MessageMiddleResponse;
import com.calnelor.purchaser.invoice.foundation.enums.ImportDict;
import com.calnelor.tenant.security.core.domain.IAuthorizedUser;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.FieldType;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityClass;
import com.calnelor.ultraman.oqsengine.pojo.dto.entity.IEntityField;
import com.calnelor.ultraman.oqsengine.sdk.service.DictService;
import com.calnelor.ultraman.oqsengine.sdk.service.export.ExportSink;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.DictItem;
import com.calnelor.ultraman.oqsengine.sdk.vo.dto.NameMapping;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 自定义导入模版
 **/
@Slf4j
@Service
@RequiredArgsConstructor(onConstructor = @__(@Autowired))
public class CustomExcelImportService {

  private final FileService fileService;
  /**
   * mat runs the Akka stream into this sink in getCustomTemplate, and the sink's result identifies
   * the stored file for getDownloadUrl.
   */
  private final ExportSink sink;
  private final ActorMaterializer mat;
  /**
   * Supplies the dictionary items listed in template comments and used to turn enum text back into
   * values on import.
   */
  private final DictService dictService;
  private final MiddleMessageClient middleMessageClient;

  /**
   * @param entityClass:   实体
   * @param mappingList:   导入字段
   * @param fileName:      文件名
   * @param sheetName:     新模版名称
   * @description: 生成文件
   * @return: java.lang.String
   */
  public String getCustomTemplate(IEntityClass entityClass, List<NameMapping> mappingList, String fileName,String sheetName) {
    XSSFWorkbook workbook = new XSSFWorkbook();
    XSSFSheet mainSheet = workbook.createSheet(sheetName);
    XSSFRow headerRow = mainSheet.createRow(0);

    // Gives each header cell its column, so columns follow fieldList order starting at 0.
    AtomicInteger index = new AtomicInteger(0);
    CellStyle hcsCenter = workbook.createCellStyle();
    hcsCenter.setAlignment(HorizontalAlignment.CENTER);
    hcsCenter.setVerticalAlignment(VerticalAlignment.CENTER);
    hcsCenter.setWrapText(false);

    // 时间格式
    CellStyle dateStyle = workbook.createCellStyle();
    dateStyle.setAlignment(HorizontalAlignment.CENTER);
    dateStyle.setVerticalAlignment(VerticalAlignment.CENTER);
    dateStyle.setWrapText(false);
    // Per-entity template overrides keyed by field code; a null list gives an empty map, and two
    // entries with the same field code make toMap throw IllegalStateException.
    List<ImportTemplateDto> templateDtoList = ImportDict.importFunctions.get(entityClass.code());
    Map<String, ImportTemplateDto> templateDtoMap = ListUtils.emptyIfNull(templateDtoList).stream().collect(Collectors.toMap(ImportTemplateDto::getFieldCode, v -> v));

    List<IEntityField> fieldList = entityClass.fields();
    // With a non-empty mappingList the columns are limited to, and ordered by, the mapping codes
    // that match a field name, and unknown codes are dropped; otherwise every field of the entity
    // is used.
    if (CollectionUtils.isNotEmpty(mappingList)) {
      Map<String, IEntityField> entityFieldMap = fieldList.stream().collect(Collectors.toMap(IEntityField::name, v -> v));
      fieldList = mappingList.stream().filter(r -> entityFieldMap.containsKey(r.getCode()))
          .map(r -> entityFieldMap.get(r.getCode())).collect(Collectors.toList());
    }

    // 当前列头下一行创建备注时，防止超出边界;如果需要增加备注，默认在添加行数为5
    int rowAddLen;

    for (IEntityField field : fieldList) {
      // Reset for each field: 5 rows by default plus one per dictionary item, so the comment box
      // grows with the list; e.g. 3 items give 8, and the box spans rows 1 to 8.
      rowAddLen = 5;
      int i = index.getAndIncrement();
      XSSFCell cell = headerRow.createCell(i);
      cell.setCellValue(field.cnName());
      // Width is in 1/256 of a character: a name of 4 Chinese characters is 12 UTF-8 bytes, so 12
      // * 2 * 256 = 6144, about 24 characters wide.
      mainSheet.setColumnWidth(i, field.cnName().getBytes(StandardCharsets.UTF_8).length * 2 * 256);
      String comment = "";
      // Only ENUM and STRINGS fields with a dictionary id get a generated hint listing each item's
      // text on its own line; STRINGS allows several comma-separated choices, ENUM one.
      if (StringUtils.isNotEmpty(field.dictId()) && (field.type() == FieldType.ENUM || field.type() == FieldType.STRINGS)) {
        // 获取字典项
        String dictId = field.dictId();
        List<DictItem> dictItemsByCode = dictService.findDictItems(dictId, "");
        String values = dictItemsByCode.stream().map(DictItem::getText).collect(Collectors.joining("\n"));
        if (field.type() == FieldType.STRINGS) {
          comment = String.format("请选择一项或者多项, 以,号隔开:\n\n%s\n\n 存在多个, 请以,号隔开", values);
        } else {
          comment = String.format("请选择一项:\n\n%s\n\n", values);
        }
        rowAddLen += dictItemsByCode.size();
      }
      ImportTemplateDto templateDto = MapUtils.getObject(templateDtoMap, field.name(), null);
      // A template entry's non-null comments replace the generated hint; with no entry, or null
      // comments, the dictionary hint or the empty string is used.
      String tempComment = Optional.ofNullable(templateDto).map(ImportTemplateDto::getComments).orElse(comment);
      addComment(workbook, mainSheet, cell, tempComment, rowAddLen);
      if (field.type() == FieldType.DATETIME) {
        // The template entry's format is used when it is not blank, otherwise yyyy-MM-dd HH:mm:ss.
        String deteFormat = Optional.ofNullable(templateDto).map(r -> StringUtils.defaultIfBlank(templateDto.getDataFormat(), "yyyy-MM-dd HH:mm:ss")).orElse("yyyy-MM-dd HH:mm:ss");
        short dataFormatIndex = workbook.createDataFormat().getFormat(deteFormat);
        // A new style per date column, so one column's format does not overwrite another's.
        CellStyle cellDateStyle = workbook.createCellStyle();
        cellDateStyle.cloneStyleFrom(dateStyle);
        cellDateStyle.setDataFormat(dataFormatIndex);
        cell.setCellStyle(cellDateStyle);
      } else {
        cell.setCellStyle(hcsCenter);
      }
    }

    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    String uuid = UUID.randomUUID().toString();
    // If writing fails the error is logged and the method goes on with whatever bytes were
    // written.
    try {
      workbook.write(byteArrayOutputStream);
    } catch (IOException e) {
      log.error("写入文件失败", e);
    }

    // Each time the source runs, the supplier creates a new ByteArrayInputStream over a copy of
    // the workbook bytes.
    Source<ByteString, CompletionStage<IOResult>> source = StreamConverters.fromInputStream(() -> new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
    // join blocks until the sink has stored the file; a random UUID and the file name go to the
    // sink, and the second tuple element is what getDownloadUrl turns into the returned URL.
    Tuple2<IOResult, String[]> xlsx = source.runWith(sink.getSink("xlsx", uuid, fileName), mat).toCompletableFuture().join();

    return sink.getDownloadUrl("xlsx", xlsx._2);
  }

  /**
   * @param wb:          excel workbook
   * @param sheet:       sheet
   * @param cell:        cell
   * @param commentText: 备注内容
   * @param rowAddLen:   添加长度
   * @description: 添加备注
   */
  private void addComment(Workbook wb, Sheet sheet, Cell cell, String commentText, int rowAddLen) {
    // Empty or null text adds no comment.
    if (StringUtils.isEmpty(commentText)) {
      return;
    }
    CreationHelper factory = wb.getCreationHelper();
    ClientAnchor anchor = factory.createClientAnchor();
    // The box starts one column right of the cell and one row below it and ends rowAddLen rows
    // down; e.g. a header in column 2 with the default 5 spans columns 3 to 4 and rows 1 to 5.
    anchor.setCol1(cell.getColumnIndex() + 1);
    anchor.setCol2(cell.getColumnIndex() + 2);
    anchor.setRow1(cell.getRowIndex() + 1);
    anchor.setRow2(cell.getRowIndex() + rowAddLen);
    // 创建 Drawing 对象
    Drawing drawing = sheet.createDrawingPatriarch();
    // 创建 Comment 对象
    Comment comment = drawing.createCellComment(anchor);
    // 设置文本
    comment.setString(factory.createRichTextString(commentText));
    cell.setCellComment(comment);
  }

  /**
   * @description: 获取导入文件
   * @param input: 文件流
   * @return: java.io.ByteArrayOutputStream
   */
  public ByteArrayOutputStream cloneInputStream(InputStream input) {
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len;
      // read returns -1 at end of stream, ending the loop; the whole content is held in memory and
      // the input is not closed here.
      while ((len = input.read(buffer)) > -1) {
        baos.write(buffer, 0, len);
      }
      baos.flush();
      return baos;
    } catch (IOException e) {
      log.error("获取导入文件liu异常", e);
      // IO failures become a BusinessException carrying the original message.
      throw new BusinessException("获取导入文件异常:" + e.getMessage());
    }
  }

  /**
   * @param entityClass: 对应entityClass
   * @param inputStream: 对应excel输入流
   * @return: java.util.List
   * @description: 导入excel, 映射为列表
   */
  public List<Map<String, Object>> consume(IEntityClass entityClass, InputStream inputStream) throws IOException {
    List<Map<String, Object>> result = Lists.newArrayList();
    try (final XSSFWorkbook xssfwb = new XSSFWorkbook(inputStream)) {
      XSSFSheet sheetAt = xssfwb.getSheetAt(0);
      Optional.ofNullable(sheetAt).ifPresent(sheet -> {
        short size = 0;
        boolean isFirstRow = true;
        Row headerRow = null;
        Iterator<Row> rowIterator = sheetAt.rowIterator();
        while (rowIterator.hasNext()) {
          Row row = rowIterator.next();
          // The first row the iterator returns is taken as the header, and its getLastCellNum
          // fixes how many cells each data row reads; e.g. headers in A to D give 4, so cells 0 to
          // 3 are read.
          if (isFirstRow) {
            headerRow = row;
            isFirstRow = false;
            size = headerRow.getLastCellNum();
            continue;
          }
          Map<String, Object> map = new HashMap<>();
          // 行数, 默认从0开始计算
          map.put("rowNum", row.getRowNum());
          for (int i = 0; i < size; i++) {
            Cell cell = row.getCell(i);
            // Header cells are read as strings; missing data cells become null values, so each row
            // map has one key per distinct header plus rowNum.
            String key = this.getKeyFromHeader(entityClass, headerRow.getCell(i).getStringCellValue());
            Object value = getRawValue(cell);
            map.put(key, value);
          }
          result.add(map);
        }
      });
    } catch (Exception e) {
      log.error("导入解析excel文件失败", e);
      return result;
    } finally {
      if (null != inputStream) {
        // The caller's stream is closed here whether parsing succeeded or not.
        inputStream.close();
      }
    }
    return result;
  }

  /**
   * @param cell: 对应单个excel 单元格, 并获取对应值
   * @description: 获取Cell的值
   * @return: java.lang.Object
   */
  private Object getRawValue(Cell cell) {
    Object rawValue = null;
    if (cell == null) {
      return null;
    }
    // Formula cells use their cached result without re-evaluating; error or blank results give
    // null.
    if (cell.getCellType() == CellType.FORMULA) {
      switch (cell.getCachedFormulaResultType()) {
        case BOOLEAN:
          rawValue = cell.getBooleanCellValue();
          break;
        case NUMERIC:
          // Numbers become plain strings without trailing zeros: 12.50 gives "12.5" and 1000.0
          // gives "1000" rather than "1E+3"; date cells, being numeric, come back as their day
          // serial number.
          rawValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
          break;
        case STRING:
          rawValue = cell.getStringCellValue();
          break;
        default:
          break;
      }
    } else {
      // Blank and error cells match no branch and give null.
      if (cell.getCellType() == CellType.BOOLEAN) {
        rawValue = cell.getBooleanCellValue();
      } else if (cell.getCellType() == CellType.NUMERIC) {
        rawValue = BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
      } else if (cell.getCellType() == CellType.STRING) {
        rawValue = cell.getStringCellValue();
      }
    }
    return rawValue;
  }

  /**
   * @description: 根据对应表头提取关键字
   * @param headerPart: 表头内容(中文)
   * @return: java.lang.String
   */
  private String getKeyFromHeader(IEntityClass entityClass, String headerPart) {
    // The first field whose cnName equals the header wins; a header matching no field is used as
    // the key unchanged.
    Optional<String> headerOp = entityClass.fields().stream().filter(r -> r.cnName().equals(headerPart)).findFirst().map(IEntityField::name);
    return headerOp.orElse(headerPart);
  }

  /**
   * @description: 上传文件, 发送消息中心
   * @param authorizedUser:  sso授权用户
   * @param inputStream:     输入流
   * @param rows:            输入列表
   * @param fileName:        文件名称
   * @param title:           标题
   * @return: void
   */
  public void markFailed(IAuthorizedUser authorizedUser, InputStream inputStream, List<Map<String, Object>> rows, String fileName, String title) throws IOException {
    // A null or empty list returns before the workbook is opened, and the stream is not closed on
    // this path.
    if (CollectionUtils.isEmpty(rows)) {
      log.info("无失败数据处理");
      return;
    }
    try (final XSSFWorkbook xssfwb = new XSSFWorkbook(inputStream)) {
      XSSFSheet sheet = xssfwb.getSheetAt(0);
      // The remark column goes right after the first row's last cell; e.g. headers in A to D give
      // 4, so remarks land in column E.
      short size = sheet.getRow(sheet.getFirstRowNum()).getLastCellNum();
      Row firstRow = sheet.getRow(sheet.getFirstRowNum());
      firstRow.createCell(size).setCellValue("备注");
      for (Map<String, Object> map : rows) {
        // Each map needs the rowNum set by consume and a remark text; the header row itself is
        // labelled in the new column above.
        Row row = sheet.getRow(MapUtils.getInteger(map, "rowNum"));
        row.createCell(size).setCellValue(MapUtils.getString(map, "remark"));
      }
      // 将excel放入文件服务
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      xssfwb.write(bos);
      // The marked workbook is uploaded under the user's tenant and id, and its URL is then
      // fetched for the message.
      Long fileId = fileService.uploadFile(authorizedUser.getTenantId(), authorizedUser.getId(), new ByteArrayInputStream(bos.toByteArray()), fileName);
      String fileUrl = fileService.getFileUrl(authorizedUser.getTenantId(), authorizedUser.getId(), fileId);
      // 发送消息中心
      MessageMiddleRequest build = MessageMiddleRequest.builder()
          .title(title)
          .content(fileName)
          .receiverIds(Collections.singletonList(authorizedUser.getId()))
          .extendParam(ImmutableMap.of("url", fileUrl))
          .build();
      log.info("推送[{}]到新消息中心入参:{}", title, JSONUtil.toJsonStr(build));
      MessageMiddleResponse reponse = middleMessageClient.sendMessages(authorizedUser.getTenantId(), CommonConstant.APPID, build);
      log.info("推送[{}]到新消息中心反馈:{}", title, JSONUtil.toJsonStr(reponse));
    } catch (Exception e) {
      // Upload and messaging failures are only logged, so the caller sees no exception from them.
      log.error("推送[{}]到新消息中心异常", title, e);
    } finally {
      if (null != inputStream) {
        inputStream.close();
      }
    }
  }

  /**
   * @param inputStream:     输入流
   * @description: 导入解析excel文件, 获取第一个sheet
   * @return: org.apache.poi.xssf.usermodel.XSSFSheet
   */
  public XSSFSheet getXSSFSheet(InputStream inputStream) throws IOException {
    // Returns the first sheet; the workbook stays reachable through the sheet, and neither it nor
    // the stream is closed here.
    XSSFWorkbook xssfwb = new XSSFWorkbook(inputStream);
    XSSFSheet sheetAt = xssfwb.getSheetAt(0);
    return sheetAt;
  }

  /**
   * @description: 获取(字段-值)
   * @param cell:        单元格
   * @param headerName : 表头列
   * @return: io.vavr.Tuple2<java.lang.String, java.lang.Object>
   */
  public Tuple2<String, Object> getKeyValueFromHeader(IEntityClass entityClass, final Cell cell, final String headerName) {

    Object rawValue = getRawValue(cell);

    // Same cnName match as getKeyFromHeader, but the field itself is kept so its type and
    // dictionary can be checked.
    Optional<IEntityField> headerOp = entityClass.fields().stream().filter(r -> r.cnName().equals(headerName)).findFirst();
    if (headerOp.isPresent()) {
      IEntityField field = headerOp.get();
      // Only ENUM fields are converted, from displayed text to the item's value; STRINGS cells
      // keep their comma-separated text, and a null or unmatched value is returned as read.
      if (FieldType.ENUM == field.type()) {
        String dictId = field.dictId();
        List<DictItem> dictItemsByCode = dictService.findDictItems(dictId, "");
        Optional<DictItem> dictItem = dictItemsByCode.stream().filter(r -> null != rawValue && rawValue.equals(r.getText())).findFirst();
        return Tuple.of(field.name(), dictItem.isPresent() ? dictItem.get().getValue() : rawValue);
      }
      return Tuple.of(field.name(), rawValue);
    } else {
      // A header matching no field is returned as the key unchanged, with the raw cell value.
      return Tuple.of(headerName, rawValue);
    }
  }
}
