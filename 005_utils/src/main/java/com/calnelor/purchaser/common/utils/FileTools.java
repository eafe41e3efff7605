/*
 * Converts between Excel sheets and Java objects or maps, with a few file and URL helpers
 * alongside. On import, getSheet loads a workbook from a file. readExcelData then matches the
 * header row against labels from ExcelMetaRepo and turns each data row into a map or a bean,
 * reading cells through getCellValue, parseFormula and getFieldValue. On export, createWorkbook
 * and createSheet write beans through their getters, while createWorkbookMap and createSheetMap
 * write maps, and putFile saves the HSSF workbook to a local path. The only shared state is the
 * static logger, since every call builds its own workbook, styles and evaluator.
 */
package com.calnelor.purchaser.common.utils;

import com.google.common.base.CaseFormat;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFComment;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Registered as a Spring component, but it holds no fields besides the logger, so the instance
 * methods behave the same on the injected bean or on a fresh instance; the three URL and extension
 * helpers are static and need no instance.
 */
@Component
public class FileTools {

    private static final Logger logger = LoggerFactory.getLogger(FileTools.class);

    /**
     * Copies the resource at fileUrl to localPath and reports success as a boolean instead of
     * throwing. A malformed URL, an unreachable host or an unwritable path all end as false, with
     * the stack trace printed.
     */
    public static boolean downloadFile(String fileUrl, String localPath) {
        boolean retval = false;
        int bytesum = 0;
        int byteread = 0;
        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            // Both streams are declared in the try-with-resources header, so they are closed when
            // the copy ends or fails, with the output file closed before retval is set.
            try (InputStream inStream = conn.getInputStream();
                 FileOutputStream fs = new FileOutputStream(localPath)) {

                // The copy moves at most buffer.length bytes per read, writing only the byteread
                // bytes actually filled, so a short final read does not write stale buffer
                // contents.
                byte[] buffer = new byte[1204];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
            }
            // Reached only when both streams opened and the loop hit end of stream, so true means
            // the whole body was written.
            retval = true;
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first; both
            // branches leave retval false, and a partly written file may remain at localPath.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Opens an HTTP GET and hands back the live response stream; the caller owns it and must close
     * it. Declared exceptions propagate, so a non-2xx status surfaces as the IOException thrown by
     * getInputStream.
     */
    public static InputStream getInputStreamByUrl(String downloadUrl) throws FileNotFoundException, IOException {
        URL reqUrl = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) reqUrl.openConnection();
        conn.setRequestMethod("GET");
        // Only the connect timeout is set (60 × 1000 ms = one minute); no read timeout is set
        // here.
        conn.setConnectTimeout(60 * 1000);
        return conn.getInputStream();
    }

    /**
     * Returns the text after the last dot, prefixed with a dot. For example, "report.final.xlsx"
     * splits into three parts and yields ".xlsx", and ".bashrc" splits into "" and "bashrc",
     * giving ".bashrc". "README" and "a." both split into a single part, because String.split
     * drops trailing empty strings, so the result is just ".". A null fileName throws
     * NullPointerException.
     */
    public static String getExtension(String fileName) {
        String[] fileArray = fileName.split("\\.");
        String extension = ".";
        if (fileArray.length > 1) {
            extension += fileArray[fileArray.length - 1];
        }
        return extension;
    }

    /**
     * Loads the workbook from file and returns the named sheet, translating every failure into a
     * RuntimeException whose message is meant for the user. The stream is closed in finally, after
     * WorkbookFactory has built the workbook from it, so the returned sheet is read later without
     * the stream.
     */
    public Sheet getSheet(File file, String sheetName) {

        Workbook wb = null;
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            // WorkbookFactory detects the format from the stream content, so both .xls and .xlsx
            // files are accepted here; any content it cannot parse lands in the
            // InvalidFormatException or generic branches below.
            wb = WorkbookFactory.create(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("提示：未获得传入的文件,请刷新页面,重新选择文件上传.");
        } catch (InvalidFormatException e) {
            e.printStackTrace();
            throw new RuntimeException("提示：不是有效的Excel文件,请刷新页面,重新选择文件上传.");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("提示：未知错误，请查阅报错日志.");
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // wb is non-null here because every failure path above throws. A missing sheet is reported
        // with its name rather than returned as null, so callers never see a null sheet.
        Sheet sheet = wb.getSheet(sheetName);
        if (sheet == null) {
            throw new RuntimeException("提示:处理失败,文件中未找到[" + sheetName + "]sheet页.");
        } else {
            return sheet;
        }
    }

    /**
     * Renders any cell as a String. A null cell, a blank cell or an error cell yields "". Any
     * exception while reading is replaced by one generic RuntimeException, so callers such as
     * readExcelData receive that message rather than the POI error.
     */
    public String getCellValue(Cell cell) {
        String ret = "";
        try {
            if (cell != null) {
                switch (cell.getCellType()) {
                    case Cell.CELL_TYPE_NUMERIC:
                        if (DateUtil.isCellDateFormatted(cell)) {
                            double d = cell.getNumericCellValue();
                            Date date = DateUtil.getJavaDate(d);
                            // Date-formatted numbers are printed as yyyy-MM-dd, so any time-of-day
                            // part of the cell is dropped.
                            ret = new SimpleDateFormat("yyyy-MM-dd").format(date);

                        } else {
                            // Whole numbers are printed without a fraction or exponent. For 12.0,
                            // Math.round gives 12, "12.0" parses back to 12.0, and the result is
                            // "12". For 1.0E10 the result is "10000000000". For 12.5, Math.round
                            // gives 13, 13.0 differs from 12.5, and the raw double text goes
                            // through CommonUtils.getPlainString.
                            Long temp = Math.round(cell.getNumericCellValue());
                            if (Double.parseDouble(temp + ".0") == cell.getNumericCellValue()) {
                                ret = temp + "";
                            } else {
                                ret = CommonUtils.getPlainString(String.valueOf(cell.getNumericCellValue()));
                            }
                        }
                        break;
                    case Cell.CELL_TYPE_STRING:
                        // String cells are trimmed, so header matching in readExcelData ignores
                        // leading and trailing spaces typed into the sheet.
                        ret = cell.getStringCellValue().trim();
                        break;
                    case Cell.CELL_TYPE_BLANK:
                        break;
                    case Cell.CELL_TYPE_FORMULA:
                        try {
                            ret = parseFormula(cell);
                        } catch (Exception e) {
                            // The rich-string value is used only when formula evaluation
                            // throws. If that read throws too, the outer catch turns it
                            // into the generic message below.
                            ret = String.valueOf(cell.getRichStringCellValue());
                        }
                        break;
                    case Cell.CELL_TYPE_BOOLEAN:
                        ret = String.valueOf(cell.getBooleanCellValue());
                        break;
                    case Cell.CELL_TYPE_ERROR:
                        break;
                    default:
                }
            }
        } catch (Exception e) {
            // Catches exceptions from every branch above, including the rich-string fallback for
            // formulas, and wraps them in one message about invalid cell formats or broken formula
            // references.
            throw new RuntimeException("文件中存在单元格格式不正确等问题,数据有误,请检查文件中公式等是否存在引用失效等问题");
        }
        return ret;
    }

    /**
     * A new evaluator is built on every call. The branch and the value both follow the evaluated
     * result.
     */
    public String parseFormula(Cell cell) {
        // The evaluator is obtained from the cell's own workbook, so references to other sheets in
        // that workbook resolve. The evaluate call computes the result for this cell without
        // writing it back into the cell.
        FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
        CellValue cellValue = evaluator.evaluate(cell);
        String ret = "";
        switch (cellValue.getCellType()) {

            case Cell.CELL_TYPE_NUMERIC:
                // The date test looks at the cell's own number format, while the number comes from
                // the evaluated value, so a formula cell formatted as a date prints as yyyy-MM-dd.
                if (DateUtil.isCellDateFormatted(cell)) {
                    double d = cellValue.getNumberValue();
                    Date date = DateUtil.getJavaDate(d);
                    ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
                } else {
                    Long temp = Math.round(cellValue.getNumberValue());
                    if (Double.parseDouble(temp + ".0") == cellValue.getNumberValue()) {
                        ret = temp + "";
                    } else {
                        ret = CommonUtils.getPlainString(String.valueOf(cellValue.getNumberValue()));
                    }
                }
                break;
            case Cell.CELL_TYPE_STRING:
                ret = cellValue.getStringValue().trim();
                break;
            case Cell.CELL_TYPE_BLANK:
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                ret = String.valueOf(cellValue.getBooleanValue());
                break;
            case Cell.CELL_TYPE_ERROR:
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Chooses a typed value for the bean field being filled by readExcelData. BigDecimal, Boolean,
     * Integer and Double fields are read directly from the cell, and every other type receives the
     * String from getCellValue. The checks test the wrapper classes, so a field declared as
     * primitive int or double takes the final branch. A cell whose type does not suit the getter
     * throws, and readExcelData reports that with the row and column.
     */
    public Object getFieldValue(Field field, Cell cell) {
        if (BigDecimal.class.isAssignableFrom(field.getType())) {
            if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
                // Text in a BigDecimal column goes through a double first. "12.30" becomes 12.3,
                // and BigDecimal.valueOf gives 12.3 with scale 1. Text that is not a number throws
                // NumberFormatException.
                return BigDecimal.valueOf(Double.parseDouble(cell.getStringCellValue()));
            } else {
                return BigDecimal.valueOf(cell.getNumericCellValue());
            }
        } else if (Boolean.class.isAssignableFrom(field.getType())) {
            return cell.getBooleanCellValue();
        } else if (Integer.class.isAssignableFrom(field.getType())) {
            // Integer fields are rounded rather than truncated: 2.5 becomes 3 and 2.4 becomes 2.
            Long temp = Math.round(cell.getNumericCellValue());
            return temp.intValue();
        } else if (Double.class.isAssignableFrom(field.getType())) {
            return cell.getNumericCellValue();
        } else {
            // The String fallback means a date cell reaches a String field already formatted as
            // yyyy-MM-dd.
            return getCellValue(cell);
        }
    }

    /**
     * Creates one empty file, creating missing parent directories, and reports failure as false
     * with a console message instead of throwing. It refuses an existing path or a name ending in
     * the platform separator.
     */
    public boolean createFile(String destFileName) {
        File file = new File(destFileName);
        if (file.exists()) {
            System.out.println("创建单个文件" + destFileName + "失败，目标文件已存在！");
            return false;
        }
        // A name ending in the platform separator names a directory. The name is rejected before
        // any directory is created.
        if (destFileName.endsWith(File.separator)) {
            System.out.println("创建单个文件" + destFileName + "失败，目标文件不能为目录！");
            return false;
        }
        //判断目标文件所在的目录是否存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            //如果目标文件所在的目录不存在，则创建父目录
            System.out.println("目标文件所在目录不存在，准备创建它！");
            // mkdirs creates every missing ancestor. It returns false if any of them cannot be
            // created, and then no file is attempted.
            if (!file.getParentFile().mkdirs()) {
                System.out.println("创建目标文件所在目录失败！");
                return false;
            }
        }
        //创建目标文件
        try {
            // createNewFile returns false when the path appeared between the exists check and this
            // call, so that case is also reported as a failure.
            if (file.createNewFile()) {
                System.out.println("创建单个文件" + destFileName + "成功！");
                return true;
            } else {
                System.out.println("创建单个文件" + destFileName + "失败！");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("创建单个文件" + destFileName + "失败！" + e.getMessage());
            return false;
        }
    }

    /**
     * Runs getSheet and then readExcelData. All validation messages come from those two methods as
     * RuntimeExceptions.
     */
    public <T> List<T> importExcel(File file, String sheetName, String metaName, Class<T> clazz, Integer limitNums) {
        Sheet sheet = getSheet(file, sheetName);
        List<T> result = readExcelData(sheet, metaName, clazz, limitNums);
        return result;
    }

    //读取Excel文件数据
    public <T> List<T> readExcelData(Sheet sheet, String metaName, Class<T> clazz, Integer limitNums) {

        //Excel列和数据库列的元数据
        Map<String, String> metaMap = ExcelMetaRepo.getMetaMap(metaName);
        // metaMap maps each key (a bean field name, or a snake_case name for map output) to the
        // header text that must appear in the first row. The result list keeps sheet row order.
        List<T> result = Lists.newArrayList();

        //第一行为列名
        Row firstRow = sheet.getRow(0);
        List<String> sheetColumnNameList = Lists.newArrayList();

        //获取Excel中第一行的数据
        for (Cell cell : firstRow) {
            // Pads the list so its positions equal column indexes. If the header row has cells
            // only in columns 0 and 3, the list becomes [h0, "", "", h3].
            while (sheetColumnNameList.size() < cell.getColumnIndex()) {
                sheetColumnNameList.add("");
            }
            sheetColumnNameList.add(getCellValue(cell));
        }

        //将Excel中第一行数据单元从一般格式转成数据库里新型字段信息
        //转换后的列信息
        String[] sortedTableColumnNameList = new String[sheetColumnNameList.size()];
        // count is the position in sheetColumnNameList, which after padding equals the Excel
        // column index.
        int count = 0;
        for (String sheetColumnName : sheetColumnNameList) {
            for (String key : metaMap.keySet()) {
                //检验Excel文件第一行数据信息文字是否和数据库meta元数据中的信息一致
                if (sheetColumnName.equals(metaMap.get(key))) {
                    // The array index here is the header's column index, since missing header
                    // cells are padded with "" above, and reads below index it by
                    // cell.getColumnIndex() as well. A header
                    // matching no meta value leaves its slot null, and that column is skipped. If
                    // several meta keys carry the same label, the last key the map yields wins.
                    sortedTableColumnNameList[count] = key;
                }
            }
            count++;
        }

        // rowNo counts rows in the order the sheet iterator returns them, starting at 1 for the
        // header, so in messages it matches the Excel row number as long as no rows are missing.
        // colNo only feeds error messages.
        int rowNo = 1;
        int colNo = 1;

        for (Row row : sheet) {
            // The header row was read separately above, so the first row the iterator yields is
            // skipped.
            if (rowNo == 1) {
                rowNo++;
                continue;
            }

            //检验第一和第二列信息是否为空
            if (CommonUtils.isEmpty(getCellValue(row.getCell(0))) && CommonUtils.isEmpty(getCellValue(row.getCell(1)))) {
                // Reading stops at the first row whose first two cells are both empty or absent,
                // since getCellValue returns "" for a null cell. Later rows are ignored even if
                // they hold data.
                break;
            }

            //通过数据库字段名将数据插入到对象中
            if (Map.class.isAssignableFrom(clazz)) {
                // When clazz is a Map type, each row becomes a HashMap of String values, and
                // fields are not type-converted.
                logger.info("--------------Excel解析生成Map对象-------------");
                Map map = Maps.newHashMap();
                for (Cell cell : row) {
                    // Cells to the right of the last header column have no slot in
                    // sortedTableColumnNameList and are skipped instead of causing an index error.
                    if (sortedTableColumnNameList.length - 1 < cell.getColumnIndex()) {
                        continue;
                    }
                    String cellValue = getCellValue(cell);
                    String cellName = sortedTableColumnNameList[cell.getColumnIndex()];
                    if (!org.springframework.util.StringUtils.isEmpty(cellName)) {
                        // Meta keys are converted from lower_underscore to lowerCamel for map
                        // output, so "tax_amount" is stored under "taxAmount". Columns whose slot
                        // is null or empty are left out.
                        map.put(CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.LOWER_CAMEL, cellName), cellValue);
                    }
                }
                result.add((T) map);
            } else {

                //创建对象，将读取的数据插入到对象中
                try {

                    // newInstance needs an accessible no-argument constructor. Failures go to the
                    // InstantiationException or IllegalAccessException handlers below.
                    T obj = clazz.newInstance();
                    for (Cell cell : row) {
                        // colNo is one-based for messages: the cell in column index 2 is reported
                        // as column 3.
                        colNo = cell.getColumnIndex() + 1;
                        if (sortedTableColumnNameList.length - 1 < cell.getColumnIndex()) {
                            continue;
                        }
                        String cellName = sortedTableColumnNameList[cell.getColumnIndex()];
                        if (!org.springframework.util.StringUtils.isEmpty(cellName)) {
                            Field field;
                            try {
                                // Unlike the map branch, the meta key is used as the field name
                                // as-is, with no case conversion, and getDeclaredField finds only
                                // fields declared on clazz itself, not inherited ones.
                                field = clazz.getDeclaredField(cellName);
                                field.setAccessible(true);
                                field.set(obj, getFieldValue(field, cell));
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                                // This RuntimeException is itself caught by the generic Exception
                                // handler below, so the user sees it wrapped as "row N column M,
                                // parse failed" with this text in brackets.
                                throw new RuntimeException("提示：对象类型不存在该字段" + cellName);
                            } catch (IllegalAccessException e) {
                                throw new RuntimeException("提示：获取传入对象类型的属性失败.");
                            }
                        }
                        // colNo is set from each cell's column index at the top of this loop, so
                        // the messages below name the column of the failing cell.
                        colNo++;
                    }
                    result.add(obj);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    throw new RuntimeException("提示：传入的对象类型实例化失败.[" + e.getMessage() + "]");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    throw new RuntimeException("第" + rowNo + "行第" + colNo + "列,获取传入对象类型的属性失败.[" + e.getMessage() + "]");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every other failure while filling the bean, such as a numeric getter on a
                    // text cell inside getFieldValue, is reported with the row and column where it
                    // happened.
                    throw new RuntimeException("第" + rowNo + "行第" + colNo + "列,解析数据失败.[" + e.getMessage() + "]");
                }
            }
            rowNo++;
            // rowNo is 2 before the first data row, so after k data rows it equals k + 2, and the
            // check fails once k + 2 ≥ limitNums + 3, that is when k exceeds limitNums. With
            // limitNums = 2, the third data row is parsed and then the import fails. A null
            // limitNums means no limit.
            if (null != limitNums && rowNo >= limitNums + 3) {
                throw new RuntimeException("导入失败,单次上传上限为" + limitNums + "条,您已超限");
            }
        }
        return result;
    }

    /**
     * 导出Excel，返回文件路径
     */
    public <T> String exportExcelToOSS(String title, String[] headers, Collection<T> dataset, String pattern, String filename, String keyStr) {
        // Builds the workbook and writes it through putFile, returning the local path, or "" if
        // writing hit an IOException. A non-empty pattern replaces the whole output path inside
        // putFile.
        Workbook workbook = createWorkbook(title, headers, dataset, pattern);
        String urlUtl = putFile(workbook, pattern, filename, keyStr);
        return urlUtl;
    }

    /**
     * 创建Excel
     */
    public <T> Workbook createWorkbook(String title, String[] headers, Collection<T> dataset, String pattern) {
        // HSSFWorkbook writes the binary .xls format; putFile names the file keyStr + filename +
        // ".xls" unless pattern gives the whole path.
        HSSFWorkbook workbook = new HSSFWorkbook();
        // 生成Sheet表，写入第一行的列头
        createSheet(workbook, title, headers, dataset, pattern);
        return workbook;
    }

    /**
     * 创建sheet
     */
    public <T> void createSheet(HSSFWorkbook workbook, String title, String[] headers, Collection<T> dataset, String pattern) {

        // Writes headers into row 0 and one row per bean below it. Column s of a data row holds
        // the value of the bean's s-th declared field, read through its getter, so column meaning
        // depends on field declaration order rather than on the header text.
        HSSFSheet sheet = workbook.createSheet(title);

        // 定义默认列宽
        sheet.setDefaultColumnWidth((short) 15);

        // Asks the spreadsheet application to recalculate formulas when the file is opened.
        sheet.setForceFormulaRecalculation(true);
        // 生成一个样式
        HSSFCellStyle styleHeader = workbook.createCellStyle();

        // 设置这些样式
        styleHeader.setFillForegroundColor((short) 40);
        // All styles and fonts are created once per call and shared by every cell. The number of
        // styles added to the workbook therefore stays fixed however many rows are written.
        styleHeader.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleHeader.setBorderBottom((short) 1);
        styleHeader.setBorderLeft((short) 1);
        styleHeader.setBorderRight((short) 1);
        styleHeader.setBorderTop((short) 1);
        styleHeader.setAlignment(CellStyle.ALIGN_CENTER);
        // 生成一个字体
        HSSFFont fontHeader = workbook.createFont();
        fontHeader.setColor(HSSFColor.VIOLET.index);
        fontHeader.setFontHeightInPoints((short) 12);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
        // 把字体应用到当前的样式
        styleHeader.setFont(fontHeader);

        //灰色列名单元格
        HSSFCellStyle styleHeaderGrey = workbook.createCellStyle();

        // 设置这些样式
        styleHeaderGrey.setFillForegroundColor((short) 22);
        styleHeaderGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleHeaderGrey.setBorderBottom((short) 1);
        styleHeaderGrey.setBorderLeft((short) 1);
        styleHeaderGrey.setBorderRight((short) 1);
        styleHeaderGrey.setBorderTop((short) 1);
        styleHeaderGrey.setAlignment(CellStyle.ALIGN_CENTER);

        // 把字体应用到当前的样式
        styleHeaderGrey.setFont(fontHeader);

        //单元格内容样式
        HSSFCellStyle styleContent = workbook.createCellStyle();
        // 设置这些样式
        styleContent.setFillForegroundColor((short) 43);
        styleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleContent.setBorderBottom((short) 1);
        styleContent.setBorderLeft((short) 1);
        styleContent.setBorderRight((short) 1);
        styleContent.setBorderTop((short) 1);
        styleContent.setAlignment(CellStyle.ALIGN_CENTER);
        styleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        // 生成另一个字体
        HSSFFont fontContent = workbook.createFont();
        fontContent.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        styleContent.setFont(fontContent);

        //金额样式
        HSSFCellStyle amountStyleContent = workbook.createCellStyle();
        // 设置这些样式
        amountStyleContent.setFillForegroundColor((short) 43);
        amountStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        amountStyleContent.setBorderBottom((short) 1);
        amountStyleContent.setBorderLeft((short) 1);
        amountStyleContent.setBorderRight((short) 1);
        amountStyleContent.setBorderTop((short) 1);
        amountStyleContent.setAlignment(CellStyle.ALIGN_RIGHT);
        amountStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        amountStyleContent.setFont(fontContent);

        DataFormat format = workbook.createDataFormat();
        // The 0.00 format from createDataFormat gives amount and rate cells two decimals without
        // thousands separators, unlike style3 below.
        amountStyleContent.setDataFormat(format.getFormat("0.00"));

        //税率
        HSSFCellStyle rateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        rateStyleContent.setFillForegroundColor((short) 43);
        rateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        rateStyleContent.setBorderBottom((short) 1);
        rateStyleContent.setBorderLeft((short) 1);
        rateStyleContent.setBorderRight((short) 1);
        rateStyleContent.setBorderTop((short) 1);
        rateStyleContent.setAlignment(CellStyle.ALIGN_RIGHT);
        rateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        rateStyleContent.setFont(fontContent);
        rateStyleContent.setDataFormat(format.getFormat("0.00"));

        //日期
        HSSFCellStyle dateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        dateStyleContent.setFillForegroundColor((short) 43);
        dateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        dateStyleContent.setBorderBottom((short) 1);
        dateStyleContent.setBorderLeft((short) 1);
        dateStyleContent.setBorderRight((short) 1);
        dateStyleContent.setBorderTop((short) 1);
        dateStyleContent.setAlignment(CellStyle.ALIGN_CENTER);
        dateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        dateStyleContent.setFont(fontContent);
        dateStyleContent.setDataFormat(format.getFormat("yyyy-MM-dd"));

        //长日期
        HSSFCellStyle longDateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        longDateStyleContent.setFillForegroundColor((short) 43);
        longDateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        longDateStyleContent.setBorderBottom((short) 1);
        longDateStyleContent.setBorderLeft((short) 1);
        longDateStyleContent.setBorderRight((short) 1);
        longDateStyleContent.setBorderTop((short) 1);
        longDateStyleContent.setAlignment(CellStyle.ALIGN_CENTER);
        longDateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        longDateStyleContent.setFont(fontContent);
        longDateStyleContent.setDataFormat(format.getFormat("yyyy-MM-dd HH:mm:ss"));

        // 生成并设置另一个字体
        HSSFFont font2 = workbook.createFont();
        font2.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        //金额加千分位逗号
        HSSFCellStyle style3 = workbook.createCellStyle();
        style3.setFillForegroundColor((short) 43);
        style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style3.setBorderBottom((short) 1);
        style3.setBorderLeft((short) 1);
        style3.setBorderRight((short) 1);
        style3.setBorderTop((short) 1);
        style3.setAlignment(CellStyle.ALIGN_RIGHT);
        style3.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        // style3 uses the built-in format #,##0.00, so 1234.5 displays as 1,234.50. It is applied
        // to decimal values in the data rows.
        style3.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));

        HSSFCellStyle style2 = workbook.createCellStyle();
        style2.setFillForegroundColor((short) 43);
        style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style2.setBorderBottom((short) 1);
        style2.setBorderLeft((short) 1);
        style2.setBorderRight((short) 1);
        style2.setBorderTop((short) 1);
        style2.setAlignment(CellStyle.ALIGN_CENTER);
        style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        style2.setFont(font2);
        style3.setFont(font2);

        // 产生表格标题行
        HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
        HSSFRow row = sheet.createRow(0);
        for (short i = 0; i < headers.length; i++) {
            HSSFCell cell = row.createCell(i);
            cell.setCellStyle(styleHeader);
            String header = headers[i];

            //添加单元格注释
            if (header.equals("付款单号") || header.equals("备注") || header.equals("付款人姓名") || header.equals("付款时间") || header.equals("付款金额") || header.equals("付款方式")) {
                // The six listed headers get the grey header style in place of the default header
                // style.
                cell.setCellStyle(styleHeaderGrey);

                if (header.equals("付款时间")) {
                    HSSFComment comment =
                            patriarch.createComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 2, (short) 6, 5));
                    comment.setString(new HSSFRichTextString("时间格式：yyyy-MM-dd。示例：2015-01-01。"));
                    cell.setCellComment(comment);
                }

                if (header.equals("付款方式")) {
                    HSSFComment comment =
                            patriarch.createComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 2, (short) 6, 5));
                    comment.setString(new HSSFRichTextString("说明：1-现金；2-转账；"));
                    cell.setCellComment(comment);
                }

            }

            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            cell.setCellValue(text);

            // Width is in 1/256 of a character. Each UTF-8 byte of the header counts as two
            // characters, so "付款时间" (4 characters × 3 bytes = 12 bytes) gets 12 × 2 × 256 = 6144.
            // An unsupported encoding leaves the default width of 15.
            try {
                //自动计算列宽
                sheet.setColumnWidth(i, ((header.getBytes("utf-8")).length) * 2 * 256);
            } catch (UnsupportedEncodingException e) {
            }

            //根据表头设置每列宽度（便于文件内刷新公式）
            if (header.equals("税额")) {
                // The 税额 column gets a fixed width of 5000 units, about 19.5 characters,
                // overriding the computed width.
                sheet.setColumnWidth(i, (short) (50 * 100));
            }

        }

        // 生成一个字体
        HSSFFont font3 = workbook.createFont();
        font3.setColor(HSSFColor.BLUE.index);

        // 遍历集合数据，产生数据行
        Iterator<T> it = dataset.iterator();
        // index is incremented before createRow, so the first bean goes into row 1, under the
        // header.
        int index = 0;
        while (it.hasNext()) {
            logger.info("createSheet row :" + index);
            index++;
            row = sheet.createRow(index);
            T t = (T) it.next();

            // 利用反射，根据javabean属性的先后顺序，动态调用getXxx()方法得到属性值
            Field[] fields = t.getClass().getDeclaredFields();
            // Fields past the number of headers are skipped, so surplus fields never produce
            // unlabelled columns.
            for (short s = 0; s < fields.length; s++) {
                if (s < headers.length) {
                    HSSFCell cell = row.createCell(s);
                    cell.setCellStyle(style2);
                    Field field = fields[s];
                    String fieldName = field.getName();
                    // The getter name is built as "get" + capitalised field name, so field
                    // "payTime" calls getPayTime(). A field with no public getter by that name
                    // throws NoSuchMethodException, which leaves the cell empty.
                    String getMethodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                    try {
                        Class tCls = t.getClass();
                        Method getMethod = tCls.getMethod(getMethodName);
                        Object value = getMethod.invoke(t);

                        //如果value为NULL，则给予默认值
                        if (value == null || CommonUtils.isEmpty(value.toString())) {
                            // Null values and values whose text is empty become the dash "—", so
                            // no cell is left blank.
                            value = "—";
                        }

                        //如果value为0，则给予默认值
                        String values = value.toString();
                        if (values.equals("0")) {
                            // A bare "0" becomes "0.00", which then has a dot and is written as a
                            // number with style3.
                            values = "0.00";
                        }

                        String textValue = null;
                        textValue = values;

                        // 判断值的类型后进行强制类型转换
                        // 如果不是0~9乱字符就算了。取出.的位置。然后判断。
                        if (isNum(values)) {
                            // Only numeric text with a dot after the first character becomes a
                            // numeric cell. "3.5" and "0.00" become numbers, while "42" and ".5"
                            // (dot at index 0) stay text, and so does anything isNum rejects.
                            int dotIndex = values.indexOf(".");
                            if (dotIndex > 0) {
                                cell.setCellStyle(style3);
                                cell.setCellValue(pasdouble(textValue));
                            } else {
                                HSSFRichTextString richString = new HSSFRichTextString(textValue);
                                cell.setCellValue(richString);
                            }
                        }
                        else {
                            HSSFRichTextString richString = new HSSFRichTextString(textValue);
                            cell.setCellValue(richString);
                        }
                        // Text cells take the plain content style, while numeric cells keep
                        // style3 unless one of the field-name checks below applies.
                        if (cell.getCellType() != Cell.CELL_TYPE_NUMERIC) {
                            cell.setCellStyle(styleContent);
                        }

                        //日期
                        if (fieldName.equals("payTime")) {
                            // The field-name checks run after the type-based styling and override
                            // it for those fields, whether the cell holds a number or text. The
                            // last matching check wins.
                            cell.setCellStyle(dateStyleContent);
                        }

                        //金额
                        if (fieldName.equals("amountWithoutTax") || fieldName.equals("taxAmount") || fieldName.equals("amountWithTax") || fieldName.equals("totalPayAmount")) {
                            cell.setCellStyle(amountStyleContent);
                        }

                        //税率
                        if (fieldName.equals("taxRate")) {
                            cell.setCellStyle(rateStyleContent);
                        }

                        sheet.setForceFormulaRecalculation(true);


                    } catch (SecurityException e) {
                        // Reflection failures are printed and the loop moves on, so a bad field
                        // leaves only its own cell empty with style2, and later columns are still
                        // written.
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        logger.info("文件生成成功");
    }

    /**
     * 将Excel写入本地文件，返回文件路径
     */
    public String putFile(Workbook workbook, String pattern, String filename, String keyStr) {
        // The workbook is written to filePath, which is keyStr + filename + ".xls" or the whole
        // pattern, and the same path is returned.
        String filePath = keyStr + filename + ".xls";

        OutputStream out = null;
        File file = null;
        // A non-empty pattern replaces the whole path, so filename and keyStr are ignored then.
        // With keyStr "tmp/" and filename "orders" the default is "tmp/orders.xls".
        if (!CommonUtils.isEmpty(pattern)) {
            filePath = pattern;
        }

        try {
            file = new File(filePath);
            if (file.getParentFile() != null) {
                // Parent directories are created first because FileOutputStream does not create
                // them. The return values of mkdirs and createNewFile are not checked here; the
                // stream opening below fails if the path is still unusable.
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new FileOutputStream(file);
            // write serialises the whole workbook to the stream. The stream is closed in finally;
            // the workbook itself is not closed here.
            workbook.write(out);

        } catch (FileNotFoundException e1) {
            // FileNotFoundException, for example when the path names a directory, surfaces as a
            // RuntimeException, whereas other I/O errors only make the method return "".
            throw new RuntimeException("找不到文件");
        } catch (IOException e) {
            // Callers must check for "" to tell a failed write from a written path.
            filePath = "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return filePath;
    }

    /**
     * 将Excel写入本地文件，返回文件路径
     */
    public String putFile01(Workbook workbook, String pattern, String filename) {
        // The default path uses DateUtils.getDay() as a directory name. As in putFile, the bytes
        // go to filePath, and the same path is returned.
        String filePath = "tmp/" + DateUtils.getDay() + "/export_files/" + filename + ".xls";

        OutputStream out = null;
        File file = null;
        // The default path is relative to the working directory, for example
        // "tmp/<day>/export_files/orders.xls" for filename "orders". A non-empty pattern replaces
        // it entirely.
        if (!CommonUtils.isEmpty(pattern)) {
            filePath = pattern;
        }

        try {
            file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            out = new FileOutputStream(file);
            workbook.write(out);

        } catch (FileNotFoundException e1) {
            // The empty path assigned here is never returned, because the throw follows; only the
            // other IOException branch returns "".
            filePath = "";
            throw new RuntimeException("找不到文件");
        } catch (IOException e) {
            filePath = "";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return filePath;
    }

    /**
     * 删除路径下的文件
     *
     * @param filePath 文件路径
     */
    public void deleteFile(String filePath) {
        // Deletes a single file or an empty directory if present. The result of delete is
        // discarded, so a failed delete goes unreported, and a missing path is a no-op.
        File file = new File(filePath);

        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 判断是不是数字
     */
    public boolean isNum(String str) {
        //正数，负数，包含小数点也可以只有小数点前面。
        boolean flag = str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
        // flag is true for an optional sign followed by digits with an optional fraction, or by a
        // fraction alone: "12", "-3.5" and "+.5" match, while "1e3", "1,000" and " 12" do not.
        // Because the second alternative is optional, "" and a lone "-" or "+" also match.
        return flag;

    }

    /**
     * 把字符的形式的数字转为double类型的数字
     */
    public double pasdouble(String text) {
        // Parses through BigDecimal, so only plain decimal text is accepted; callers reach this
        // only with strings that passed isNum and contain a dot, such as "3.14" → 3.14.
        BigDecimal bigDecimal = new BigDecimal(text);
        double result = bigDecimal.doubleValue();
        return result;
    }

    /**
     * Same flow as exportExcelToOSS but for map rows. Note the parameter order here is filename
     * before pattern, the reverse of exportExcelToOSS.
     */
    public String exportExcelMapToOSS(String title, String[] headers, List<Map> dataset, String filename, String pattern, String keyStr) {
        Workbook workbook = createWorkbookMap(title, headers, dataset);
        String urlUtl = putFile(workbook, pattern, filename, keyStr);
        return urlUtl;
    }

    public Workbook createWorkbookMap(String title, String[] headers, List<Map> dataset) {
        // Builds a one-sheet HSSF workbook through createSheetMap, which uses fixed wide columns
        // and no header comments.
        HSSFWorkbook workbook = new HSSFWorkbook();
        // 生成Sheet表，写入第一行的列头
        createSheetMap(workbook, title, headers, dataset);
        return workbook;
    }

    public void createSheetMap01(HSSFWorkbook workbook, String title, String[] headers, List<Map> dataset, String pattern) {

        // Map-row counterpart of createSheet. Cells are placed in the order each map yields its
        // keys, not in header order, so the order matches the headers only when the maps iterate
        // keys in that order, as a LinkedHashMap filled in header order does. Map keys stand in
        // for the bean field names in the styling checks.
        HSSFSheet sheet = workbook.createSheet(title);

        // 定义默认列宽
        sheet.setDefaultColumnWidth((short) 15);

        sheet.setForceFormulaRecalculation(true);
        // 生成一个样式
        HSSFCellStyle styleHeader = workbook.createCellStyle();
        // 设置这些样式
        styleHeader.setFillForegroundColor((short) 40);
        styleHeader.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleHeader.setBorderBottom((short) 1);
        styleHeader.setBorderLeft((short) 1);
        styleHeader.setBorderRight((short) 1);
        styleHeader.setBorderTop((short) 1);
        styleHeader.setAlignment(CellStyle.ALIGN_CENTER);
        // 生成一个字体
        HSSFFont fontHeader = workbook.createFont();
        fontHeader.setColor(HSSFColor.VIOLET.index);
        fontHeader.setFontHeightInPoints((short) 12);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
        // 把字体应用到当前的样式
        styleHeader.setFont(fontHeader);

        //灰色列名单元格
        HSSFCellStyle styleHeaderGrey = workbook.createCellStyle();

        // 设置这些样式
        styleHeaderGrey.setFillForegroundColor((short) 22);
        styleHeaderGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleHeaderGrey.setBorderBottom((short) 1);
        styleHeaderGrey.setBorderLeft((short) 1);
        styleHeaderGrey.setBorderRight((short) 1);
        styleHeaderGrey.setBorderTop((short) 1);
        styleHeaderGrey.setAlignment(CellStyle.ALIGN_CENTER);

        // 把字体应用到当前的样式
        styleHeaderGrey.setFont(fontHeader);

        //单元格内容样式
        HSSFCellStyle styleContent = workbook.createCellStyle();
        // 设置这些样式
        styleContent.setFillForegroundColor((short) 43);
        styleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleContent.setBorderBottom((short) 1);
        styleContent.setBorderLeft((short) 1);
        styleContent.setBorderRight((short) 1);
        styleContent.setBorderTop((short) 1);
        styleContent.setAlignment(CellStyle.ALIGN_CENTER);
        styleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        // 生成另一个字体
        HSSFFont fontContent = workbook.createFont();
        fontContent.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        styleContent.setFont(fontContent);

        //金额样式
        HSSFCellStyle amountStyleContent = workbook.createCellStyle();
        // 设置这些样式
        amountStyleContent.setFillForegroundColor((short) 43);
        amountStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        amountStyleContent.setBorderBottom((short) 1);
        amountStyleContent.setBorderLeft((short) 1);
        amountStyleContent.setBorderRight((short) 1);
        amountStyleContent.setBorderTop((short) 1);
        amountStyleContent.setAlignment(CellStyle.ALIGN_RIGHT);
        amountStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        amountStyleContent.setFont(fontContent);

        DataFormat format = workbook.createDataFormat();
        amountStyleContent.setDataFormat(format.getFormat("0.00"));

        //税率
        HSSFCellStyle rateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        rateStyleContent.setFillForegroundColor((short) 43);
        rateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        rateStyleContent.setBorderBottom((short) 1);
        rateStyleContent.setBorderLeft((short) 1);
        rateStyleContent.setBorderRight((short) 1);
        rateStyleContent.setBorderTop((short) 1);
        rateStyleContent.setAlignment(CellStyle.ALIGN_RIGHT);
        rateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        rateStyleContent.setFont(fontContent);
        rateStyleContent.setDataFormat(format.getFormat("0.00"));

        //日期
        HSSFCellStyle dateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        dateStyleContent.setFillForegroundColor((short) 43);
        dateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        dateStyleContent.setBorderBottom((short) 1);
        dateStyleContent.setBorderLeft((short) 1);
        dateStyleContent.setBorderRight((short) 1);
        dateStyleContent.setBorderTop((short) 1);
        dateStyleContent.setAlignment(CellStyle.ALIGN_CENTER);
        dateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        dateStyleContent.setFont(fontContent);
        dateStyleContent.setDataFormat(format.getFormat("yyyy-MM-dd"));

        //长日期
        HSSFCellStyle longDateStyleContent = workbook.createCellStyle();
        // 设置这些样式
        longDateStyleContent.setFillForegroundColor((short) 43);
        longDateStyleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        longDateStyleContent.setBorderBottom((short) 1);
        longDateStyleContent.setBorderLeft((short) 1);
        longDateStyleContent.setBorderRight((short) 1);
        longDateStyleContent.setBorderTop((short) 1);
        longDateStyleContent.setAlignment(CellStyle.ALIGN_CENTER);
        longDateStyleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        longDateStyleContent.setFont(fontContent);
        longDateStyleContent.setDataFormat(format.getFormat("yyyy-MM-dd HH:mm:ss"));

        // 生成并设置另一个字体
        HSSFFont font2 = workbook.createFont();
        font2.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        //金额加千分位逗号
        HSSFCellStyle style3 = workbook.createCellStyle();
        style3.setFillForegroundColor((short) 43);
        style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style3.setBorderBottom((short) 1);
        style3.setBorderLeft((short) 1);
        style3.setBorderRight((short) 1);
        style3.setBorderTop((short) 1);
        style3.setAlignment(CellStyle.ALIGN_RIGHT);
        style3.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style3.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));

        HSSFCellStyle style2 = workbook.createCellStyle();
        style2.setFillForegroundColor((short) 43);
        style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style2.setBorderBottom((short) 1);
        style2.setBorderLeft((short) 1);
        style2.setBorderRight((short) 1);
        style2.setBorderTop((short) 1);
        style2.setAlignment(CellStyle.ALIGN_CENTER);
        style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        style2.setFont(font2);
        style3.setFont(font2);

        // 产生表格标题行
        HSSFPatriarch patriarch = sheet.createDrawingPatriarch();
        HSSFRow row = sheet.createRow(0);
        for (short i = 0; i < headers.length; i++) {
            HSSFCell cell = row.createCell(i);
            cell.setCellStyle(styleHeader);
            String header = headers[i];

            //添加单元格注释
            if (header.equals("付款单号") || header.equals("备注") || header.equals("付款人姓名") || header.equals("付款时间") || header.equals("付款金额") || header.equals("付款方式")) {
                cell.setCellStyle(styleHeaderGrey);

                if (header.equals("付款时间")) {
                    HSSFComment comment =
                            patriarch.createComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 2, (short) 6, 5));
                    comment.setString(new HSSFRichTextString("时间格式：yyyy-MM-dd。示例：2015-01-01。"));
                    cell.setCellComment(comment);
                }

                if (header.equals("付款方式")) {
                    HSSFComment comment =
                            patriarch.createComment(new HSSFClientAnchor(0, 0, 0, 0, (short) 4, 2, (short) 6, 5));
                    comment.setString(new HSSFRichTextString("说明：1-现金；2-转账；"));
                    cell.setCellComment(comment);
                }

            }

            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            cell.setCellValue(text);

            try {
                //自动计算列宽
                sheet.setColumnWidth(i, ((header.getBytes("utf-8")).length) * 2 * 256);
            } catch (UnsupportedEncodingException e) {
            }

            //根据表头设置每列宽度（便于文件内刷新公式）
            if (header.equals("税额")) {
                sheet.setColumnWidth(i, (short) (50 * 100));
            }

        }

        // 生成一个字体
        HSSFFont font3 = workbook.createFont();
        font3.setColor(HSSFColor.BLUE.index);

        // 遍历集合数据，产生数据行
        Iterator<Map> it = dataset.iterator();
        int index = 0;
        while (it.hasNext()) {
            logger.info("createSheet row :" + index);
            index++;
            row = sheet.createRow(index);
            Map t = (Map) it.next();

            int count = 0;
            // count restarts at 0 for each map, so a map with more keys than there are headers
            // writes cells beyond the last header.
            for (Object key : t.keySet()) {
                HSSFCell cell = row.createCell(count);
                cell.setCellStyle(style2);

                try {
                    Object fieldName = key;
                    Object value = t.get(key);

                    //如果value为NULL，则给予默认值
                    if (value == null || CommonUtils.isEmpty(value.toString())) {
                        // Same value rules as the bean export: null or empty becomes "—", "0"
                        // becomes "0.00", and only numeric text with a dot becomes a number.
                        value = "—";
                    }

                    //如果value为0，则给予默认值
                    String values = value.toString();
                    if (values.equals("0")) {
                        values = "0.00";
                    }

                    String textValue = null;
                    textValue = values;

                    // 判断值的类型后进行强制类型转换
                    // 如果不是0~9乱字符就算了。取出.的位置。然后判断。
                    if (isNum(values)) {
                        int dotIndex = values.indexOf(".");
                        if (dotIndex > 0) {
                            cell.setCellStyle(style3);
                            cell.setCellValue(pasdouble(textValue));
                        } else {
                            HSSFRichTextString richString = new HSSFRichTextString(textValue);
                            cell.setCellValue(richString);
                        }
                    }
                    else {
                        HSSFRichTextString richString = new HSSFRichTextString(textValue);
                        cell.setCellValue(richString);
                    }
                    if (cell.getCellType() != Cell.CELL_TYPE_NUMERIC) {
                        cell.setCellStyle(styleContent);
                    }

                    //日期
                    if (fieldName.equals("payTime")) {
                        // The styling checks compare the map key, so a key must equal "payTime",
                        // "taxRate" or one of the amount names to get those styles.
                        cell.setCellStyle(dateStyleContent);
                    }

                    //金额
                    if (fieldName.equals("amountWithoutTax") || fieldName.equals("taxAmount") || fieldName.equals("amountWithTax") || fieldName.equals("totalPayAmount")) {
                        cell.setCellStyle(amountStyleContent);
                    }

                    //税率
                    if (fieldName.equals("taxRate")) {
                        cell.setCellStyle(rateStyleContent);
                    }

                    sheet.setForceFormulaRecalculation(true);


                } catch (SecurityException e) {
                    // Only SecurityException is caught here, so any other exception from a value's
                    // toString or from styling propagates out of the method and stops the export.
                    e.printStackTrace();
                }

                count++;
            }
        }

        logger.info("文件生成成功");
    }

    public void createSheetMap(HSSFWorkbook workbook, String title, String[] headers, List<Map> dataset) {
        // Map-row export used by createWorkbookMap. It applies the same value rules as
        // createSheetMap01 but sets fixed column widths and adds no grey headers, comments or
        // field-name styles.
        HSSFSheet sheet = workbook.createSheet(title);
        //首列宽度为200个字符
        sheet.setColumnWidth(0, 200 * 256);
        // Column 0 gets 200 × 256 units here, but if there is at least one header the loop below
        // sets it to 120 × 256, so the 200-character width holds only for a header-less sheet.
        sheet.setForceFormulaRecalculation(true); //可能有公式样式
        // 生成一个样式
        HSSFCellStyle styleHeader = workbook.createCellStyle();
        // 设置这些样式
        styleHeader.setFillForegroundColor((short) 40);
        styleHeader.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleHeader.setBorderBottom((short) 1);
        styleHeader.setBorderLeft((short) 1);
        styleHeader.setBorderRight((short) 1);
        styleHeader.setBorderTop((short) 1);
        styleHeader.setAlignment(CellStyle.ALIGN_CENTER);
        // 生成一个字体
        HSSFFont fontHeader = workbook.createFont();
        fontHeader.setColor(HSSFColor.VIOLET.index);
        fontHeader.setFontHeightInPoints((short) 12);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
        // 把字体应用到当前的样式
        styleHeader.setFont(fontHeader);

        //单元格内容样式
        HSSFCellStyle styleContent = workbook.createCellStyle();
        // 设置这些样式
        styleContent.setFillForegroundColor((short) 43);
        styleContent.setFillPattern(CellStyle.SOLID_FOREGROUND);
        styleContent.setBorderBottom((short) 1);
        styleContent.setBorderLeft((short) 1);
        styleContent.setBorderRight((short) 1);
        styleContent.setBorderTop((short) 1);
        styleContent.setAlignment(CellStyle.ALIGN_CENTER);
        styleContent.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        // 生成另一个字体
        HSSFFont fontContent = workbook.createFont();
        fontContent.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        styleContent.setFont(fontContent);

        // 生成并设置另一个字体
        HSSFFont font2 = workbook.createFont();
        font2.setBoldweight(Font.BOLDWEIGHT_NORMAL);
        //金额加千分位逗号
        HSSFCellStyle style3 = workbook.createCellStyle();
        style3.setFillForegroundColor((short) 43);
        style3.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style3.setBorderBottom((short) 1);
        style3.setBorderLeft((short) 1);
        style3.setBorderRight((short) 1);
        style3.setBorderTop((short) 1);
        style3.setAlignment(CellStyle.ALIGN_RIGHT);
        style3.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
        style3.setDataFormat(HSSFDataFormat.getBuiltinFormat("#,##0.00"));

        HSSFCellStyle style2 = workbook.createCellStyle();
        style2.setFillForegroundColor((short) 43);
        style2.setFillPattern(CellStyle.SOLID_FOREGROUND);
        style2.setBorderBottom((short) 1);
        style2.setBorderLeft((short) 1);
        style2.setBorderRight((short) 1);
        style2.setBorderTop((short) 1);
        style2.setAlignment(CellStyle.ALIGN_CENTER);
        style2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        style2.setFont(font2);
        style3.setFont(font2);

        // 产生表格标题行
        sheet.createDrawingPatriarch();
        // Each header column gets a fixed width of 120 × 256 units whatever the header's length,
        // and the header text is written as rich text with the bold header style.
        HSSFRow row = sheet.createRow(0);
        for (short i = 0; i < headers.length; i++) {
            HSSFCell cell = row.createCell(i);
            cell.setCellStyle(styleHeader);
            String header = headers[i];

            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            cell.setCellValue(text);
            //列宽为120个字符
            sheet.setColumnWidth(i, 120 * 256);

        }

        // 生成一个字体
        HSSFFont font3 = workbook.createFont();
        font3.setColor(HSSFColor.BLUE.index);

        // 遍历集合数据，产生数据行
        Iterator<Map> it = dataset.iterator();
        int index = 0;
        while (it.hasNext()) {
            logger.info("createSheet row :" + index);
            index++;
            row = sheet.createRow(index);
            Map t = (Map) it.next();

            int count = 0;
            // Cells follow the map's key iteration order and start at column 0 for every row; the
            // headers array is not consulted when writing values.
            for (Object key : t.keySet()) {
                HSSFCell cell = row.createCell(count);
                cell.setCellStyle(style2);

                try {
                    Object fieldName = key;
                    Object value = t.get(key);

                    //如果value为NULL，则给予默认值
                    if (value == null || CommonUtils.isEmpty(value.toString())) {
                        value = "—";
                    }

                    //如果value为0，则给予默认值
                    String values = value.toString();
                    if (values.equals("0")) {
                        values = "0.00";
                    }

                    String textValue = null;
                    textValue = values;

                    // 判断值的类型后进行强制类型转换
                    // 如果不是0~9乱字符就算了。取出.的位置。然后判断。
                    if (isNum(values)) {
                        int dotIndex = values.indexOf(".");
                        if (dotIndex > 0) {
                            cell.setCellStyle(style3);
                            // Decimal values such as "1234.5" become numeric cells shown as
                            // 1,234.50; whole numbers like "42" stay text and are centred.
                            cell.setCellValue(pasdouble(textValue));
                        } else {
                            HSSFRichTextString richString = new HSSFRichTextString(textValue);
                            cell.setCellValue(richString);
                        }
                    } else {
                        HSSFRichTextString richString = new HSSFRichTextString(textValue);
                        cell.setCellValue(richString);
                    }
                    // Text cells take the plain content style, while numeric cells keep style3.
                    if (cell.getCellType() != Cell.CELL_TYPE_NUMERIC) {
                        cell.setCellStyle(styleContent);
                    }
                    sheet.setForceFormulaRecalculation(true);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // count advances even when a value's cell ends up with only its initial style2, so
                // column positions stay aligned with the key order.
                count++;
            }
        }
        logger.info("文件生成成功");
    }
}
