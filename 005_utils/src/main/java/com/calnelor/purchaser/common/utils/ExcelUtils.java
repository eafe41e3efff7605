/*
 * Builds a single sheet in a streaming workbook from a title list and rows of strings, either
 * creating a new workbook or adding a sheet to one passed in. Row 0 holds the titles in a
 * bordered, filled, centered header style. Each content array becomes the next row, cell by cell
 * in title order, and column widths are sized from the title text. One overload picks a content
 * style per column from an alignment list; the other gives every content cell the same centered
 * style.
 */
package com.calnelor.purchaser.common.utils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.util.CollectionUtils;

public class ExcelUtils {

  /**
   * These are the alignment codes read from the alignList argument; only ALIGN_RIGHT changes the
   * result, and any other value centers the column.
   */
  public static final Integer ALIGN_CENTER = 1; // 居中
  public static final Integer ALIGN_RIGHT = 2;  // 右对齐

  /**
   * 创建Excel文件
   *
   * @param sheetName sheet的名字
   * @param titles    标题头
   * @param alignList 每列内容的对齐方式
   * @param contents  内容，每个数组代表一行，按标题头顺序排列
   * @param workbook  供添加的workbook,默认为null,生成新的workbook
   */
  public static SXSSFWorkbook createSXSSFWorkbook(String sheetName, List<String> titles, List<Integer> alignList,
      List<String[]> contents, SXSSFWorkbook workbook) {
    // A passed-in workbook gains another sheet; createSheet throws if that workbook already has a
    // sheet of the same name.
    workbook = workbook == null ? new SXSSFWorkbook() : workbook;

    Sheet sheet = workbook.createSheet(sheetName);

    PrintSetup printSetup = sheet.getPrintSetup();
    printSetup.setLandscape(false);

    // 创建字体1
    Font normalFont = workbook.createFont();
    normalFont.setFontName("Arial");
    normalFont.setFontHeightInPoints((short) 12);
    normalFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
    // 创建字体2
    Font boldFont = workbook.createFont();
    boldFont.setFontName("Arial");
    boldFont.setFontHeightInPoints((short) 10);
    boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
    boldFont.setColor((short) 20);

    // 创建表头居中的格式
    CellStyle hcs_center = workbook.createCellStyle();
    // Styles are created anew in the workbook on every call, so repeated calls on one workbook add
    // more style entries.
    hcs_center.setAlignment(CellStyle.ALIGN_CENTER);
    hcs_center.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    hcs_center.setWrapText(false);
    hcs_center.setFillForegroundColor((short) 40);
    hcs_center.setFillPattern(CellStyle.SOLID_FOREGROUND);
    hcs_center.setBorderBottom(CellStyle.BORDER_THIN);
    hcs_center.setBorderLeft(CellStyle.BORDER_THIN);
    hcs_center.setBorderRight(CellStyle.BORDER_THIN);
    hcs_center.setBorderTop(CellStyle.BORDER_THIN);

    // 创建内容居中格式
    CellStyle ctt_center = workbook.createCellStyle();
    ctt_center.setAlignment(CellStyle.ALIGN_CENTER);
    ctt_center.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    ctt_center.setWrapText(false);
    ctt_center.setFillForegroundColor((short) 43);
    ctt_center.setFillPattern(CellStyle.SOLID_FOREGROUND);
    ctt_center.setBorderBottom(CellStyle.BORDER_THIN);
    ctt_center.setBorderLeft(CellStyle.BORDER_THIN);
    ctt_center.setBorderRight(CellStyle.BORDER_THIN);
    ctt_center.setBorderTop(CellStyle.BORDER_THIN);

    // 创建内容右对齐格式
    CellStyle ctt_right = workbook.createCellStyle();
    ctt_right.setAlignment(CellStyle.ALIGN_RIGHT);
    ctt_right.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    ctt_right.setWrapText(false);
    ctt_right.setFillForegroundColor((short) 43);
    ctt_right.setFillPattern(CellStyle.SOLID_FOREGROUND);
    ctt_right.setBorderBottom(CellStyle.BORDER_THIN);
    ctt_right.setBorderLeft(CellStyle.BORDER_THIN);
    ctt_right.setBorderRight(CellStyle.BORDER_THIN);
    ctt_right.setBorderTop(CellStyle.BORDER_THIN);

    // The title row fixes the column count, so content cells are written only for the first
    // titles.size() columns.
    Row row = sheet.createRow(0);
    Cell cell = null;

    int titleLen = titles.size();

    // Maps each column index to the style its content cells will use, so the choice is made once
    // per column rather than per cell.
    Map<Integer, CellStyle> alignMap = new HashMap<>(titleLen);
    for (int i = 0; i < titleLen; i++) {
      cell = row.createCell(i);
      cell.setCellValue(titles.get(i));
      cell.setCellStyle(hcs_center);
      try {
        // Width is in 1/256 of a character, allowing two characters per UTF-8 byte. "Name" (4
        // bytes) gives 8 × 256 = 2048, and a two-character Chinese title (6 bytes) gives 3072. POI
        // rejects widths above 255 × 256, which titles of 128 bytes or more reach.
        sheet.setColumnWidth(i, titles.get(i).getBytes("utf-8").length * 2 * 256);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      // An empty or null alignList, or one shorter than the titles, leaves the remaining columns
      // centered.
      if (CollectionUtils.isEmpty(alignList) || alignList.size() <= i) {
        // 默认居中
        alignMap.put(i, ctt_center);
      } else {
        if (ALIGN_RIGHT == alignList.get(i)) {
          alignMap.put(i, ctt_right);
        } else {
          alignMap.put(i, ctt_center);
        }

      }

    }

    // 添加内容
    int contentLen = contents.size();
    // Content starts at row 1 because row 0 holds the titles.
    String[] rowContent = null;
    String content = "";
    for (int i = 0; i < contentLen; i++) {
      row = sheet.createRow(i + 1);
      rowContent = contents.get(i);
      for (int j = 0; j < titleLen; j++) {
        // Short rows are padded with empty cells and entries beyond the title count are ignored;
        // with titles [A, B, C] and a row [x], cells B and C are blank.
        if (j < rowContent.length) {
          content = rowContent[j];
        } else {
          content = "";
        }
        cell = row.createCell(j);
        cell.setCellStyle(alignMap.get(j));
        cell.setCellValue(content);
      }
    }

    // The same workbook is returned so callers can add further sheets and write or dispose of it
    // themselves.
    return workbook;
  }

  /**
   * 创建Excel文件
   *
   * @param sheetName sheet的名字
   * @param titles    标题头
   * @param contents  内容，每个数组代表一行，按标题头顺序排列
   * @param workbook  供添加的workbook,默认为null,生成新的workbook
   */
  public static SXSSFWorkbook createSXSSFWorkbook(String sheetName, List<String> titles, List<String[]> contents,
      SXSSFWorkbook workbook) {
    workbook = workbook == null ? new SXSSFWorkbook() : workbook;

    Sheet sheet = workbook.createSheet(sheetName);

    PrintSetup printSetup = sheet.getPrintSetup();
    printSetup.setLandscape(false);

    // 创建字体1
    Font normalFont = workbook.createFont();
    normalFont.setFontName("Arial");
    normalFont.setFontHeightInPoints((short) 12);
    normalFont.setBoldweight(Font.BOLDWEIGHT_NORMAL);
    // 创建字体2
    Font boldFont = workbook.createFont();
    boldFont.setFontName("Arial");
    boldFont.setFontHeightInPoints((short) 10);
    boldFont.setBoldweight(Font.BOLDWEIGHT_BOLD);
    boldFont.setColor((short) 20);

    // 创建表头居中的格式
    CellStyle hcs_center = workbook.createCellStyle();
    hcs_center.setAlignment(CellStyle.ALIGN_CENTER);
    hcs_center.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    hcs_center.setWrapText(false);
    hcs_center.setFillForegroundColor((short) 40);
    hcs_center.setFillPattern(CellStyle.SOLID_FOREGROUND);
    hcs_center.setBorderBottom(CellStyle.BORDER_THIN);
    hcs_center.setBorderLeft(CellStyle.BORDER_THIN);
    hcs_center.setBorderRight(CellStyle.BORDER_THIN);
    hcs_center.setBorderTop(CellStyle.BORDER_THIN);

    // 创建内容居中格式
    CellStyle hcs_left = workbook.createCellStyle();
    // hcs_left centers content horizontally and is shared by every content cell in this overload.
    hcs_left.setAlignment(CellStyle.ALIGN_CENTER);
    hcs_left.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
    hcs_left.setWrapText(false);
    hcs_left.setFillForegroundColor((short) 43);
    hcs_left.setFillPattern(CellStyle.SOLID_FOREGROUND);
    hcs_left.setBorderBottom(CellStyle.BORDER_THIN);
    hcs_left.setBorderLeft(CellStyle.BORDER_THIN);
    hcs_left.setBorderRight(CellStyle.BORDER_THIN);
    hcs_left.setBorderTop(CellStyle.BORDER_THIN);

    Row row = sheet.createRow(0);
    Cell cell = null;

    int titleLen = titles.size();
    for (int i = 0; i < titleLen; i++) {
      cell = row.createCell(i);
      cell.setCellValue(titles.get(i));
      cell.setCellStyle(hcs_center);
      try {
        sheet.setColumnWidth(i, titles.get(i).getBytes("utf-8").length * 2 * 256);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

    }

    // 添加内容
    int contentLen = contents.size();
    String[] rowContent = null;
    String content = "";
    // The row layout matches the other overload: titles in row 0 and data from row 1, padded or
    // cut to the title count.
    for (int i = 0; i < contentLen; i++) {
      row = sheet.createRow(i + 1);
      rowContent = contents.get(i);
      for (int j = 0; j < titleLen; j++) {
        if (j < rowContent.length) {
          content = rowContent[j];
        } else {
          content = "";
        }
        cell = row.createCell(j);
        cell.setCellStyle(hcs_left);
        cell.setCellValue(content);
      }
    }

    return workbook;
  }

}
