/*
 * Reads one named sheet of an Excel file into a list of row objects by reflection. importExcel
 * opens the workbook, handleHeader matches the sheet's first row against the model's ExcelHeader
 * fields to build a column-to-field map, and readExcelData then builds one object per later row,
 * converting each mapped cell according to the field's type. Rows whose own fields all stay null
 * or empty are dropped, and more data rows than the given maximum abort the import. When a
 * RepeatSetFunction is given, it sets a key on each kept row, row numbers are grouped by that key
 * in instance state, and rows that share a key receive the whole group. Failures surface as
 * ExcelException carrying a code from ExcelExceptionEnum.
 */
package com.calnelor.purchaser.common.utils.excel.read;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.purchaser.common.utils.CommonUtils;
import com.calnelor.purchaser.common.utils.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.util.StringUtils;

@Slf4j
public class ExcelReadTools<T extends ExcelRowModel> {

    /**
     * Maps a column index (0-based) to a model field name. handleHeader fills it, and
     * readExcelData reads it for every data row.
     */
    private Map<Integer, String> indexRefFieldMaps = Maps.newHashMap();

    /**
     * Maps header text taken from an ExcelHeader annotation to the name of the annotated field.
     */
    private Map<String, String> headerRefFieldMaps = Maps.newHashMap();

    /**
     * Callback that assigns each row's repeat key; when it is null, no duplicate grouping is done.
     */
    private RepeatSetFunction<T> repeatSetFunction;

    /**
     * Maps a repeat key to the row numbers that carry it. setRepeatKey appends to it in reading
     * order, and statisRepeats reads it back.
     */
    private Map<String, List<Integer>> repeatRowNumMap = new HashMap<>();

    /**
     * Only way to get an instance, since the constructor is private; the return type is raw, so
     * the caller's variable type fixes T.
     */
    public static <T> ExcelReadTools newInstance() {
        return new ExcelReadTools();
    }

    private ExcelReadTools() {
    }

    /**
     *
     * @param file Excel 文件
     * @param sheetName sheet 页名称
     * @param clazz 生成对象类型
     * @param maxNum 最大数量
     * @return List<T> 生成的对象列表
     */
    public List<T> importExcel(File file, String sheetName, Class<T> clazz, Long maxNum) {
        // Same import without a repeat callback, so no repeat keys are set and no duplicate row
        // lists are filled.
        return importExcel(file,sheetName,clazz,maxNum,null);
    }

    /**
     * @param file           Excel 文件
     * @param sheetName      sheet 页名称
     * @param clazz          生成对象类型
     * @param maxNum         最大数量
     * @param repeatFunction 重复数据设置
     * @return List<T> 生成的对象列表
     */
    public List<T> importExcel(File file, String sheetName, Class<T> clazz,
                               Long maxNum, RepeatSetFunction repeatFunction) {
        // Stored first because setRepeatKey and statisRepeats check it for every row. The header
        // step must come before the data step, since readExcelData only fills the columns that
        // handleHeader put into indexRefFieldMaps.
        repeatSetFunction = repeatFunction;
        Sheet sheet = getSheet(file, sheetName);
        handleHeader(sheet, clazz);
        return readExcelData(sheet, clazz, maxNum);
    }

    /**
     * 根据Excel文件 获取指定的sheet页
     *
     * @param file      Excel文件
     * @param sheetName sheet页名
     * @return Sheet
     */
    private Sheet getSheet(File file, String sheetName) {
        Workbook wb = null;
        InputStream inputStream = null;
        // Each failure is mapped to a code: a missing file to 1002, a bad format to 1001, and
        // anything else to 1000. The finally block closes the stream whether creation succeeded or
        // failed.
        try {
            inputStream = new FileInputStream(file);
            wb = WorkbookFactory.create(inputStream);
        } catch (FileNotFoundException e) {
            throw new ExcelException(ExcelExceptionEnum.EXCEL_NOT_FOUND_ERROR);
        } catch (InvalidFormatException e) {
            throw new ExcelException(ExcelExceptionEnum.FILE_TYPE_ERROR);
        } catch (Exception e) {
            throw new ExcelException(ExcelExceptionEnum.UNKNOWN_ERROR);
        } finally {
            // 文件流关闭
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                log.error("##### File closing exception：{}", e);
            }
        }
        // wb is set here, because every failed creation path above has already thrown.
        Sheet sheet = wb.getSheet(sheetName);
        // 获取指定的sheet页 不存在则抛出异常
        if (sheet == null) {
            throw new ExcelException(ExcelExceptionEnum.SHEET_NOT_FOUND_ERROR);
        }
        return sheet;
    }

    /**
     * 获取Excel 表头，与模型属性对应
     */
    private void handleHeader(Sheet sheet, Class clazz) {
        // Maps header text to its column index. When two columns carry the same text, the later
        // one wins because put overwrites.
        Map<String, Integer> readHeaderMaps = Maps.newHashMap();
        // 获取首行表头
        Row firstRow = sheet.getRow(0);
        // 循环缓存Excel 表头
        for (Cell cell : firstRow) {
            // Header cells go through getCellValue, so numeric or date headers are compared in
            // their formatted text form, and blank cells give null and are skipped.
            String cellValue = getCellValue(cell);
            if (StringUtils.isEmpty(cellValue)) {
                continue;
            }
            readHeaderMaps.put(cellValue, cell.getColumnIndex());
        }
        log.info("##### 读取Excel 表头列表：{}", readHeaderMaps);
        // 获取模型类所有属性字段
        Field[] fields = clazz.getDeclaredFields();
        // Only fields declared by the model class itself are scanned, so annotations on superclass
        // fields have no effect.
        for (Field field : fields) {
            // 通过注解获取Excel 映射表头
            ExcelHeader annotation = field.getAnnotation(ExcelHeader.class);
            if (null != annotation) {
                // 属性值存入缓存
                headerRefFieldMaps.put(annotation.value(), field.getName());
            }
        }
        log.info("##### 读取{} 配置列头信息列表：{}", clazz, headerRefFieldMaps);
        // 遍历模型属性表头 查看是否缺少列头
        for (String key : headerRefFieldMaps.keySet()) {
            // Every annotated header must be present in the sheet, or the whole import fails with
            // 1004; sheet columns without a matching annotation are ignored. Example: 发票号码 in
            // column 0 and 付款状态 in column 3 give {0→invoiceNo, 3→paymentStatus}.
            Integer columnIndex = readHeaderMaps.get(key);
            // 获得的表头对象与自定义表头对象，缺少
            if (null == columnIndex) {
                throw new ExcelException(ExcelExceptionEnum.COLUMN_HEADER_ERROR);
            }
            // 列头所在位置(0开始) -> 属性字段
            indexRefFieldMaps.put(columnIndex, headerRefFieldMaps.get(key));
        }
        log.info("##### 表头检查 & 赋值关系配置列表：{}", headerRefFieldMaps);
    }

    private List<T> readExcelData(Sheet sheet, Class<T> clazz, Long maxNum) {
        List<T> result = Lists.newArrayList();
        // rowNum counts only rows that have cells, starting at 1 for the header. It is the number
        // stored on each object, so it can differ from the sheet's own row index when rows without
        // cells are present.
        int rowNum = 1;
        for (Row row : sheet) {
            // Rows with no cells are skipped without advancing rowNum.
            if (row.getLastCellNum() <= 0) {
                continue;
            }
            // 过滤首行表头
            if (rowNum == 1) {
                rowNum++;
                continue;
            }
            // 从第2行开始读取，1行是表头
            if (rowNum > maxNum + 1) {
                log.debug("##### excel 文件行数超过最大数量,当前加表头行数:{}", rowNum);
                throw new ExcelException(ExcelExceptionEnum.LINE_NUM_ERROR);
            }
            try {
                // A fresh instance is made for each row through the no-argument constructor. An
                // exception while filling it, such as a text cell read into a Double field, only
                // prints the trace and drops this row, and rowNum still advances.
                T obj = clazz.newInstance();
                for (Integer key : indexRefFieldMaps.keySet()) {
                    Cell cell = row.getCell(key);
                    // A missing cell leaves the field unset, so the row is still kept if other
                    // fields hold values.
                    if (null == cell) {
                        log.debug("#### 表头有数据，数据列表未找到cell：{}：{}", key, indexRefFieldMaps.get(key));
                        continue;
                    }
                    Field field = clazz.getDeclaredField(indexRefFieldMaps.get(key));
                    // 关闭访问检查，以便写入私有属性
                    field.setAccessible(true);
                    field.set(obj, getFieldValue(field, cell));
                }
                // Rows whose own declared fields are all null or empty count as blank: they are
                // neither keyed nor returned, though their rowNum is still used up.
                if (isNotEmpty(obj)) {
                    // setRepeatKey runs before setRowNum, so the callback sees a row number that
                    // has not been assigned yet.
                    setRepeatKey(obj, rowNum);
                    obj.setRowNum(rowNum);
                    result.add(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rowNum++;
        }

        // Grouping happens only after every row is read, because a row's duplicates may appear
        // later in the sheet.
        statisRepeats(result);

        return result;
    }

    /**
     * 统计重复项
     */
    private void statisRepeats(List<T> datas) {
        // Example: key A at rows 2 and 5 and key B at row 3 give {A:[2,5], B:[3]}. Both A rows get
        // [2,5], and the B row gets nothing, since a single entry is not a repeat.
        if (null != repeatSetFunction) {
            for (T data : datas) {
                List<Integer> rowNums = repeatRowNumMap.get(data.getRepeatKey());
                if (null == rowNums || rowNums.size() <= 1) {
                    continue;
                }
                data.setRepeatRowNums(rowNums);
            }
        }
    }

    /**
     * 执行外部repeat方法获得 主键 并判断是否重复
     */
    private void setRepeatKey(T obj, int rowNum) {
        // The key that the callback stores on obj is read back at once to pick this row's list. If
        // the key is null, those rows form one group, because HashMap accepts null as a key.
        if (null != repeatSetFunction) {
            repeatSetFunction.repeat(obj);
            List<Integer> rows = repeatRowNumMap.get(obj.getRepeatKey());
            if (null == rows) {
                rows = new ArrayList<>();
                repeatRowNumMap.put(obj.getRepeatKey(), rows);
            }
            rows.add(rowNum);
        }
    }

    /**
     * Converts a cell to text. It returns null for a null cell, a blank cell, an unsupported type
     * or a whitespace-only string. Any exception while reading becomes 1006.
     */
    private String getCellValue(Cell cell) {
        String ret = null;
        try {
            if (cell != null) {
                switch (cell.getCellType()) {
                    case Cell.CELL_TYPE_NUMERIC:
                        // Numbers in a date format become yyyy-MM-dd text.
                        if (DateUtil.isCellDateFormatted(cell)) {
                            double d = cell.getNumericCellValue();
                            Date date = DateUtil.getJavaDate(d);
                            ret = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        } else {
                            // Whole numbers lose the decimal part: 12.0 rounds to 12, and "12.0"
                            // parsed back equals the value, giving "12". 12.5 rounds to 13, which
                            // differs, so the value goes through CommonUtils.getPlainString
                            // instead.
                            Long temp = Math.round(cell.getNumericCellValue());
                            if (Double.parseDouble(temp + ".0") == cell.getNumericCellValue()) {
                                ret = temp + "";
                            } else {
                                ret = CommonUtils.getPlainString(String.valueOf(cell.getNumericCellValue()));
                            }
                        }
                        break;
                    case Cell.CELL_TYPE_STRING:
                        ret = cell.getStringCellValue().trim();
                        if (StringUtils.isEmpty(ret)) {
                            ret = null;
                        }
                        break;
                    case Cell.CELL_TYPE_FORMULA:
                        try {
                            ret = parseFormula(cell);
                        } catch (Exception e) {
                            // If the formula cannot be evaluated, its stored text form is used.
                            ret = String.valueOf(cell.getRichStringCellValue());
                        }
                        break;
                    case Cell.CELL_TYPE_BOOLEAN:
                        ret = String.valueOf(cell.getBooleanCellValue());
                        break;
                    case Cell.CELL_TYPE_BLANK:
                        //ignore
                        break;
                    default:
                        break;
                }
            }
            return ret;
        }catch (Exception e){
            throw new ExcelException(ExcelExceptionEnum.CELL_FORMAT_ERROR);
        }

    }


    /**
     * 处理excel公式字段
     */
    private String parseFormula(Cell cell) {
        // Builds a new evaluator for each formula cell. Unlike getCellValue, a blank result gives
        // an empty string, and a string result is trimmed but never turned into null.
        FormulaEvaluator evaluator = cell.getSheet().getWorkbook().getCreationHelper().createFormulaEvaluator();
        CellValue cellValue = evaluator.evaluate(cell);
        String ret = "";
        switch (cellValue.getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                // The date check looks at the formula cell's own format, while the number comes
                // from the evaluated result.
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
            case Cell.CELL_TYPE_BOOLEAN:
                ret = String.valueOf(cellValue.getBooleanValue());
                break;
            case Cell.CELL_TYPE_BLANK:
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * The conversion depends on the field's declared type. Any type not listed, including String,
     * gets getCellValue's text.
     */
    private Object getFieldValue(Field field, Cell cell) {
        if (BigDecimal.class.isAssignableFrom(field.getType())) {
            // Cell type 1 is Cell.CELL_TYPE_STRING, so text such as "12.50" is parsed as a double
            // and then made into a BigDecimal. Numeric cells use their double directly.
            if(cell.getCellType() == 1) {
                return BigDecimal.valueOf(Double.parseDouble(cell.getStringCellValue()));
            }
            return BigDecimal.valueOf(cell.getNumericCellValue());
        } else if (Boolean.class.isAssignableFrom(field.getType())) {
            return cell.getBooleanCellValue();
        } else if (Integer.class.isAssignableFrom(field.getType())) {
            // Rounds half up and then narrows to int: 2.5 becomes 3.
            Long temp = Math.round(cell.getNumericCellValue());
            return temp.intValue();
        } else if (Double.class.isAssignableFrom(field.getType())) {
            return cell.getNumericCellValue();
        }
        return getCellValue(cell);
    }

    /**
     * 检查对象是否是无效对象
     */
    private boolean isNotEmpty(Object obj) {
        // Checks only fields declared by the object's own class, not those inherited from
        // ExcelRowModel. StringUtils.isEmpty treats only null and "" as empty, so a Boolean false
        // or a zero counts as content. A reflection failure is logged, and the result reached so
        // far is returned.
        boolean result = false;
        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object value = field.get(obj);
                if (!StringUtils.isEmpty(value)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            log.error("#### 判断对象属性值是否null或者是空 发送异常：{}", e);
        }
        return result;
    }

    /**
     * Manual run against a fixed local path with a 50,000-row limit. It keys duplicates on invoice
     * number plus invoice code and prints the elapsed milliseconds and each row as JSON.
     */
    public static void main(String[] args) {
        ExcelReadTools<ImportModifyPaymentStatusBean> tools = ExcelReadTools.newInstance();
        long l = System.currentTimeMillis();
        List<ImportModifyPaymentStatusBean> importList = tools.importExcel(new File("d:/abc.xlsx"), "付款状态修改列表", ImportModifyPaymentStatusBean.class, 50000l,
                new RepeatSetFunction<ImportModifyPaymentStatusBean>() {
                    @Override
                    public void repeat(ImportModifyPaymentStatusBean info) {
                        // String concatenation turns a null part into "null", so two rows missing
                        // the same part can still share a key.
                        info.setRepeatKey(info.getInvoiceNo() + info.getInvoiceCode());
                    }
                });
        System.out.println("消耗时间：" + (System.currentTimeMillis() - l));

        for (ImportModifyPaymentStatusBean bean : importList) {
            System.out.println(JsonUtils.writeObjectToJson(bean));
        }
    }
}
