/*
 * Builds Excel workbooks with Apache POI from lists of entities, or from maps of lists, and either
 * returns them as Base64 text or writes them to a file on disk. Each public method names the file
 * with buildFileName (.xls) or buildFileNameNew (.xlsx), fills one or more sheets through a
 * matching sheet builder, and returns a map holding fileName and base64, or exportResult and
 * filePath for the disk writers. Legacy .xls output uses HSSFWorkbook, while .xlsx output uses the
 * streaming SXSSFWorkbook. Most sheets share one layout: a merged title row, a heading row, then
 * one row per entity, with blank or literal "null" values written as empty cells. The menu-tree,
 * role-right and org-tree builders then read back the rows they have just written and merge runs
 * of equal or empty cells in their leading columns.
 */
package com.wellebex.jres.bizframe.ui.exportExcel;

import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.bouncycastle.util.Arrays;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能说明：excel导出
 */
public class ExportExcel {

    /**
     * 单个sheet页最大数据行数
     */
    public static final Integer excelMaxRow = 30000;

    /**
     * Used only by the disk-writing export methods to record write and close failures; the Base64
     * paths print stack traces instead.
     */
    private static Logger log = LoggerFactory.getLogger(ExportExcel.class);


    /**
     * 功能说明：分页生成excel，每个sheet页最多excelMaxRow行数据
     *
     * @param cellTitle  中文标题
     * @param cellKey    英文标题
     * @param entityList 数据
     * @return Map
     */
    public static Map<String, Object> buildXSLExcelByPage(String[] cellTitle, String[] cellKey,
                                                               String excelName, String firstRowTitle, List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        // entityList must not be null, because size() is read before any check; fileName is
        // already in the result even if no sheet ends up being built.
        int listCount = entityList.size();
        HSSFWorkbook workBook = null;
        workBook = new HSSFWorkbook();
        // Ceiling division. For 65000 rows, 65000 % 30000 = 5000 > 0, so there are 65000 / 30000 +
        // 1 = 3 pages, while exactly 60000 rows give 2 pages. An empty list gives 0 pages, so the
        // loop never runs and the result holds fileName but no base64 key.
        int pages = ((listCount % excelMaxRow) > 0 ? (listCount / excelMaxRow) + 1 : (listCount / excelMaxRow));// 计算页数
        // Pages are counted from 1, so the sheets are named sheet1, sheet2 and so on, and each
        // carries its own title and heading rows.
        for (int i = 1; i < pages + 1; i++) {
            // startRow is inclusive and endRow exclusive, as subList expects, and the last page is
            // clipped to listCount: page 3 of 65000 rows covers indices 60000 to 64999.
            int startRow = (i - 1) * excelMaxRow;
            int pageSize = i * excelMaxRow;
            int endRow = pageSize < listCount ? pageSize : listCount;
            //sheet名称
            ExportExcel.buildExcel("sheet" + i, workBook, firstRowTitle, cellTitle, cellKey,
                    entityList.subList(startRow, endRow));
            // The whole workbook is re-encoded after every page and the base64 entry is
            // overwritten each time, so the value left after the loop is the encoding that
            // contains every page.
            String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
            result.put("base64", base64);
        }
        return result;
    }

    /**
     * 功能说明：按照map 生成 excel结构
     * 与 上面的方法区别： 不分页导出
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildXSLExcel(String[] cellTitle, String[] cellKey,
                                                         String excelName, String firstRowTitle, List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        HSSFWorkbook workBook = null;
        workBook = new HSSFWorkbook();
        //sheet名称
        ExportExcel.buildExcel("sheet", workBook, firstRowTitle, cellTitle, cellKey, entityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：按照list<Map> 生成 excel结构 与上面方法一样，只是导出 2007以上的excel
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildXLSXExcel(String[] cellTitle, String[] cellKey,
                                                          String excelName, String firstRowTitle, List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        result.put("fileName", exportFileName);
        SXSSFWorkbook workBook = null;
        // The no-argument SXSSFWorkbook keeps a window of 100 rows in memory and flushes older
        // rows to a temporary file; the name from buildFileNameNew ends in .xlsx to match this
        // format.
        workBook = new SXSSFWorkbook();
        //sheet名称
        ExportExcel.buildExcel("sheet", workBook, firstRowTitle, cellTitle, cellKey, entityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：导出权限树方法
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildMenuTreeXSLExcel(String excelName, String firstRowTitle,
                                                                 List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        HSSFWorkbook workBook = null;
        workBook = new HSSFWorkbook();
        // buildMenuTreeExcel derives its column headings from the data itself, so no title or key
        // arrays are passed here.
        ExportExcel.buildMenuTreeExcel("sheet", workBook, firstRowTitle, entityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：按照list 生成 两个sheet页excel结构
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildTwoXSLExcel(String[] cellTitle, String firstRowTitle,
                                                            List<? extends Object> entityList, String[] seCellTitle, String seFirstRowTitle,
                                                            List<? extends Object> seEntityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        // The file is named after the first sheet's title text, because this method takes no
        // separate excel name.
        String exportFileName = ExportExcel.buildFileName(firstRowTitle);
        result.put("fileName", exportFileName);
        String sheetName1 = "sheet1";
        String sheetName2 = "sheet2";
        HSSFWorkbook workBook = new HSSFWorkbook();
        // cellKey is null for both sheets, so each entity's toString is split on the @_AQSQL_@
        // delimiter to fill that row's cells.
        ExportExcel.buildExcel(sheetName1, workBook, firstRowTitle, cellTitle, null, entityList);
        ExportExcel.buildExcel(sheetName2, workBook, seFirstRowTitle, seCellTitle, null, seEntityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：按照list 生成 三个sheet页excel结构
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildThreeXSLExcel(String[] cellTitle,
                                                              String firstRowTitle, List<? extends Object> entityList, String[] seCellTitle,
                                                              String seFirstRowTitle, List<? extends Object> seEntityList,
                                                              String[] thCellTitle, String thFirstRowTitle,
                                                              List<? extends Object> thEntityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(firstRowTitle);
        result.put("fileName", exportFileName);
        String sheetName1 = "sheet1";
        String sheetName2 = "sheet2";
        String sheetName3 = "sheet3";

        HSSFWorkbook workBook = new HSSFWorkbook();
        // Works like buildTwoXSLExcel with a third sheet; the sheet order in the workbook follows
        // the order of these calls.
        ExportExcel.buildExcel(sheetName1, workBook, firstRowTitle, cellTitle, null, entityList);
        ExportExcel.buildExcel(sheetName2, workBook, seFirstRowTitle, seCellTitle, null, seEntityList);
        ExportExcel.buildExcel(sheetName3, workBook, thFirstRowTitle, thCellTitle, null, thEntityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：按照map<String,List> 生成 两个sheet页excel结构（角色权限导出）
     *
     * @param optRightMap
     * @param authRightMap
     * @return
     */
    public static Map<String, Object> buildTwoRoleRightTreeXSLExcel(String excelName, String[] cellTitle,
                                                                         String[] cellKey, String firstRowTitle, Map<String, ? extends Object> optRightMap,
                                                                         String seFirstRowTitle, Map<String, ? extends Object> authRightMap) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        HSSFWorkbook workBook = new HSSFWorkbook();
        // Both sheets share cellTitle and cellKey. Each map key becomes a role heading block, and
        // each value must be a List, because buildRoleRightExcel casts it to one.
        ExportExcel.buildRoleRightExcel("sheet1", workBook, firstRowTitle, cellTitle, cellKey, optRightMap);
        ExportExcel.buildRoleRightExcel("sheet2", workBook, seFirstRowTitle, cellTitle, cellKey,
                authRightMap);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：导出组织树方法（list数据结构）
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildOrgTreeXSLExcel(String excelName, String firstRowTitle,
                                                                int level, List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        HSSFWorkbook workBook = null;
        workBook = new HSSFWorkbook();
        // level fixes how many depth columns the sheet gets; an entity whose url path is deeper
        // than level pushes its fixed fields to the right, as traced in buildOrgTreeExcel.
        ExportExcel.buildOrgTreeExcel("sheet", workBook, firstRowTitle, level, entityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：生成 角色权限 excel结构 (用于导出所有角色权限)
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> buildAllRoleRightsXSLExcel(String excelName,
                                                                      String[] roleCodes, String[] roleNames, List<? extends Object> entityList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        result.put("fileName", exportFileName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        // roleCodes fill the data cells and roleNames fill the headings of the same columns index
        // by index, so both arrays need the same order and length.
        ExportExcel.buildAllRoleRightsExcel("sheet", workBook, roleCodes, roleNames, entityList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：生成 所有角色权限 excel并写入文件
     *
     * @param entityList
     * @return
     */
    public static Map<String, Object> DownLoadAllRoleRightsXSLExcel(String filePath,
                                                                         String excelName, String[] roleCodes, String[] roleNames,
                                                                         List<? extends Object> entityList, String currUserId) {
        Map<String, Object> result = new HashMap<String, Object>();
        // Unlike the Base64 builders, this result never gets a fileName entry; callers read the
        // location actually written from filePath.
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        ExportExcel.buildAllRoleRightsExcel("sheet", workBook, roleCodes, roleNames, entityList);

        // Declared outside the try so that the finally block can flush and close whichever stream
        // was opened, including the fallback one.
        FileOutputStream fos = null;
        try {
            // Adds a trailing separator when one is missing, so "exports" and "exports/" both lead
            // to "exports/" plus the file name. A null or empty filePath throws here and is
            // reported through the catch below as a failed export.
            if (!filePath.substring(filePath.length() - 1).equals(File.separator)) {
                filePath = filePath + File.separator;
            }
            String fullFilePath = filePath + exportFileName;
            // The boolean returned by mkdirs is not checked, so a directory that cannot be created
            // shows up only as the FileNotFoundException handled next.
            File dirs = new File(filePath);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            try {
                fos = new FileOutputStream(fullFilePath);
            } catch (FileNotFoundException fileNotFoundException) {
                //指定路径不可用时写入工作目录下的downloadExcel
                String classPath = System.getProperty("user.dir") + File.separator + "downloadExcel";
                // If opening the stream in this fallback folder also fails, that
                // FileNotFoundException is not caught here and falls through to the outer catch as
                // a failed export.
                File dirs1 = new File(classPath);
                if (!dirs1.exists()) {
                    dirs1.mkdirs();
                }
                fullFilePath = classPath + File.separator + exportFileName;
                fos = new FileOutputStream(fullFilePath);
            }
            // The result reports success only after the whole workbook has been written, and
            // filePath records whichever of the two locations was used.
            workBook.write(fos);
            result.put("exportResult", "success");
            result.put("filePath", fullFilePath);
        } catch (Exception e) {
            // Any failure, from path handling through writing, is logged and replaced by a message
            // fetched through ExceptionPropertiesUtil with code 16238 for currUserId; filePath is
            // left unset in that case.
            log.error("导出失败", e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("16238", currUserId));
        } finally {
            // Flushing and closing are best effort: an error here is logged but does not change
            // exportResult, which may already read success.
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                log.error("关闭流失败", e);
            }
        }
        return result;
    }

    /**
     * 功能说明：拼接文件名
     *
     * @param sheetName
     * @return
     */
    public static String buildFileName(String sheetName) {
        // A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
        // The hh field is the 12-hour clock, so the name is sheetName followed by 14 digits (year,
        // month, day, 12-hour hour, minute, second) and .xls.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String now = format.format(new Date());
        String exportFileName = sheetName + now + ".xls";
        return exportFileName;
    }

    /**
     * 功能说明：拼接文件名 面向2007以上版本
     *
     * @param sheetName
     * @return
     */
    public static String buildFileNameNew(String sheetName) {
        // Uses the same timestamp pattern as buildFileName; only the .xlsx extension differs,
        // matching the SXSSFWorkbook output it is paired with.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        String now = format.format(new Date());
        String exportFileName = sheetName + now + ".xlsx";
        return exportFileName;
    }

    /**
     * 功能说明：按照map 生成 excel结构
     *
     * @param entityList
     */
    public static void buildExcel(String sheetName, HSSFWorkbook workBook, String firstRowTitle,
                                  String[] cellTitle, String[] cellKey, List<? extends Object> entityList) {
        HSSFSheet sheet = workBook.createSheet(sheetName);
        // The column count comes from cellTitle alone. When cellKey is given, it needs at least
        // this many entries, because it is indexed up to cellTitle.length - 1.
        int lengths = cellTitle.length;
        // Widths are in units of 1/256 of a character: up to three columns get 15360, about 60
        // characters each, and wider tables get 7680, about 30 characters.
        if (lengths <= 3) {
            for (int i = 0; i < lengths; i++) {
                sheet.setColumnWidth(i, 15360);
            }
        } else {
            for (int i = 0; i < lengths; i++) {
                sheet.setColumnWidth(i, 7680);
            }
        }

        HSSFCellStyle cellStyle = workBook.createCellStyle();
        HSSFFont font = workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", "#000000", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);
        HSSFRow firstRow = sheet.createRow(0);
        // Row heights are in twips (1/20 point): 12 * 40 = 480 makes the title row 24 points, and
        // the 10 * 40 rows below are 20 points.
        firstRow.setHeight((short) (12 * 40));

        HSSFCell onecell = firstRow.createCell(0);
        onecell.setCellValue(firstRowTitle);
        ExcelCellStyle.getStringVal(onecell);
        onecell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        // Merges row 0 across every heading column so the title spans the table; with five
        // headings the range is columns 0 to 4.
        sheet.addMergedRegion(cellRange);

        // 生成标题
        HSSFRow titleRow = sheet.createRow(1);
        titleRow.setHeight((short) (10 * 40));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "gray", false, true);

        // Row 1 holds the headings, so data starts at row 2, which is why rows are created at i +
        // 2 below.
        for (int i = 0; i < lengths; i++) {
            HSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "#FFFFFF", false, true);
        // A null or empty list leaves a sheet with only the title row and the heading row.
        if (entityList != null && !entityList.isEmpty()) {
            int size = entityList.size();
            // Colour styles are cached by colour string for this sheet only, so rows that share a
            // colour share one style object. The .xls format caps how many cell styles a workbook
            // can hold, and this cache keeps the style count at one per distinct colour.
            Map<String, HSSFCellStyle> colourStyles = new HashMap<String, HSSFCellStyle>();
            for (int i = 0; i < size; i++) {
                HSSFRow row = sheet.createRow(i + 2);
                row.setHeight((short) (10 * 40));
                HSSFCellStyle neweCellStyle = null;
                Object entity = entityList.get(i);
                String[] entityArray = new String[cellTitle.length];
                // With keys, each value is looked up by name in the map that
                // ExportExcelUtil.objectToMap builds from the entity, in cellTitle order; a key
                // missing from the map gives null, which is later written as an empty cell.
                if (null != cellKey && cellKey.length != 0) {
                    Map<String, String> map = ExportExcelUtil.objectToMap(entity);
                    for (int x = 0; x < entityArray.length; x++) {
                        entityArray[x] = map.get(cellKey[x]);
                    }
                    //处理传来的colour控制单元格颜色
                    if (map.containsKey("colour") && StringUtils.isNotBlank(map.get("colour"))) {

                        // Only the key path can pick up a colour. A non-blank colour value in the
                        // row's map selects a style whose fifth argument is that colour instead of
                        // #000000, and every cell of that row uses it.
                        neweCellStyle = colourStyles.get(map.get("colour"));
                        if (neweCellStyle == null) {
                            neweCellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体",
                                    map.get("colour"), "#FFFFFF", false, true);
                            colourStyles.put(map.get("colour"), neweCellStyle);
                        }
                    }
                } else {
                    // Without keys, the entity's toString is split on the literal @_AQSQL_@. With
                    // three headings, "a@_AQSQL_@b" yields two pieces, and the third cell becomes
                    // empty through the bounds check below; split also drops trailing empty
                    // pieces, which that check covers as well.
                    entityArray = entity.toString().split("@_AQSQL_@");
                }

                int length = cellTitle.length;
                for (int j = 0; j < length; j++) {
                    HSSFCell cell = row.createCell(j);
                    // Missing pieces become empty cells, and any pieces past the last heading are
                    // never read.
                    if (j > entityArray.length - 1) {
                        cell.setCellValue("");
                    } else {
                        // Blank values and the literal text null both become empty cells, so a
                        // value rendered from a null field does not appear as null.
                        if (StringUtils.isNotBlank(entityArray[j])
                                && !"null".equals(entityArray[j])) {
                            cell.setCellValue(entityArray[j]);// 单元格填入数据
                        } else {
                            cell.setCellValue("");
                        }
                    }
                    ExcelCellStyle.getStringVal(cell);
                    // The colour style, when one was chosen, replaces the shared body style for
                    // that row only, because neweCellStyle is reset to null at the start of each
                    // row.
                    if (null != neweCellStyle) {
                        cell.setCellStyle(neweCellStyle);// 单元格格式
                    } else {
                        cell.setCellStyle(cellStyle);// 单元格格式
                    }
                }
            }
        }

    }

    /**
     * 功能说明：按照map 生成 excel结构（面向2007以上版本）
     *
     * @param entityList
     */
    public static void buildExcel(String sheetName, SXSSFWorkbook workBook, String firstRowTitle,
                                  String[] cellTitle, String[] cellKey, List<? extends Object> entityList) {
        SXSSFSheet sheet = workBook.createSheet(sheetName);
        int lengths = cellTitle.length;
        if (lengths <= 3) {
            for (int i = 0; i < lengths; i++) {
                sheet.setColumnWidth(i, 15360);
            }
        } else {
            for (int i = 0; i < lengths; i++) {
                sheet.setColumnWidth(i, 7680);
            }
        }
        // Mirrors the HSSF overload step by step; the title font comes from the SetCellFont
        // overload that takes no colour argument.
        XSSFCellStyle cellStyle = (XSSFCellStyle) workBook.createCellStyle();
        XSSFFont font = (XSSFFont) workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);
        SXSSFRow firstRow = sheet.createRow(0);
        firstRow.setHeight((short) (12 * 40));

        SXSSFCell onecell = firstRow.createCell(0);
        onecell.setCellValue(firstRowTitle);
        ExcelCellStyle.getStringVal(onecell);
        onecell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        sheet.addMergedRegion(cellRange);

        // 生成标题
        SXSSFRow titleRow = sheet.createRow(1);
        titleRow.setHeight((short) (10 * 40));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "gray", false, true);

        for (int i = 0; i < lengths; i++) {
            SXSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "#FFFFFF", false, true);
        // Rows are created in ascending order, which SXSSF requires, because rows already flushed
        // out of its window can no longer be created or changed.
        if (entityList != null && !entityList.isEmpty()) {
            int size = entityList.size();
            for (int i = 0; i < size; i++) {
                SXSSFRow row = sheet.createRow(i + 2);
                row.setHeight((short) (10 * 40));
                XSSFCellStyle neweCellStyle = null;
                Object entity = entityList.get(i);
                String[] entityArray = new String[cellTitle.length];
                if (null != cellKey && cellKey.length != 0) {
                    Map<String, String> map = ExportExcelUtil.objectToMap(entity);
                    for (int x = 0; x < entityArray.length; x++) {
                        entityArray[x] = map.get(cellKey[x]);
                    }
                    //处理传来的colour控制单元格颜色
                    if (map.containsKey("colour") && StringUtils.isNotBlank(map.get("colour"))) {

                        // There is no cache here, unlike the HSSF overload, so each row that
                        // carries a colour gets a style of its own.
                        neweCellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体",
                                map.get("colour"), "#FFFFFF", false, true);
                    }
                } else {
                    entityArray = entity.toString().split("@_AQSQL_@");
                }

                int length = cellTitle.length;
                for (int j = 0; j < length; j++) {
                    SXSSFCell cell = row.createCell(j);
                    if (j > entityArray.length - 1) {
                        cell.setCellValue("");
                    } else {
                        if (StringUtils.isNotBlank(entityArray[j])
                                && !"null".equals(entityArray[j])) {
                            cell.setCellValue(entityArray[j]);// 单元格填入数据
                        } else {
                            cell.setCellValue("");
                        }
                    }
                    ExcelCellStyle.getStringVal(cell);
                    if (null != neweCellStyle) {
                        cell.setCellStyle(neweCellStyle);// 单元格格式
                    } else {
                        cell.setCellStyle(cellStyle);// 单元格格式
                    }
                }
            }
        }

    }

    /**
     * 功能说明：按照list<Map> 生成 excel结构(用于导出权限树方法)
     *
     * @param entityList
     */
    public static void buildMenuTreeExcel(String sheetName, HSSFWorkbook workBook,
                                          String firstRowTitle, List<? extends Object> entityList) {
        //excel标题
        String[] cellTitle = null;
        // First pass: the widest comma-separated url decides how many menu-level columns the sheet
        // has, and rows with a blank url are skipped. For urls A,B and A,C,D, maxLength ends at 3.
        int maxLength = 0;
        for (int i = 0; i < entityList.size(); i++) {
            Map<String, String> tmpMap = ExportExcelUtil
                    .objectToMap(entityList.get(i));
            String url = tmpMap.get("url");
            if (StringUtils.isBlank(url))
                continue;
            int tmpLength = url.split(",").length;
            if (tmpLength > maxLength) {
                maxLength = tmpLength;
            }
        }
        // Headings become 1级菜单 up to N级菜单 for N = maxLength, followed by three fixed headings.
        // Arrays.append returns a new array one element longer, so the example above ends with six
        // headings.
        cellTitle = new String[maxLength];
        for (int i = 0; i < cellTitle.length; i++) {
            cellTitle[i] = (i + 1) + "级菜单";
        }
        cellTitle = Arrays.append(cellTitle, "权限");
        cellTitle = Arrays.append(cellTitle, "操作");
        cellTitle = Arrays.append(cellTitle, "授权");

        HSSFSheet sheet = workBook.createSheet(sheetName);
        int lengths = cellTitle.length;
        for (int i = 0; i < lengths; i++) {
            sheet.setColumnWidth(i, 7680);
        }

        HSSFCellStyle cellStyle = workBook.createCellStyle();
        HSSFFont font = workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", "#000000", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);
        HSSFRow firstRow = sheet.createRow(0);
        firstRow.setHeight((short) (12 * 40));

        HSSFCell oneCell = firstRow.createCell(0);
        oneCell.setCellValue(firstRowTitle);
        ExcelCellStyle.getStringVal(oneCell);
        oneCell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        sheet.addMergedRegion(cellRange);

        // 生成标题
        HSSFRow titleRow = sheet.createRow(1);
        titleRow.setHeight((short) (10 * 40));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "gray", false, true);

        for (int i = 0; i < lengths; i++) {
            HSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "#FFFFFF", false, true);
        if (entityList != null && !entityList.isEmpty()) {
            int size = entityList.size();
            for (int i = 0; i < size; i++) {
                // The short cast applies to i alone, and the sum is an int; data rows start at 2,
                // below the title and heading rows.
                HSSFRow row = sheet.createRow((short) i + 2);
                row.setHeight((short) (10 * 40));
                Object entity = entityList.get(i);
                Map<String, String> map = ExportExcelUtil.objectToMap(entity);
                // Unlike the first pass, this pass does not skip blank urls: url, has_opt_right
                // and has_auth_right must be non-null for every entity, or this row throws.
                String[] entityArray = map.get("url").split(",");
                // Pads the path out to the N level columns so that title always lands at index N.
                // For A,B with N = 3, the array becomes A, B, empty, followed by title and the two
                // marks.
                for (int j = entityArray.length; j < cellTitle.length - 3; j++) {
                    entityArray = Arrays.append(entityArray, "");
                }
                entityArray = Arrays.append(entityArray, map.get("title"));
                // has_opt_right and has_auth_right are compared with the exact text true; anything
                // else, including TRUE, shows as ×.
                if (map.get("has_opt_right").equals("true")) {
                    entityArray = Arrays.append(entityArray, "√");
                } else {
                    entityArray = Arrays.append(entityArray, "×");
                }
                if (map.get("has_auth_right").equals("true")) {
                    entityArray = Arrays.append(entityArray, "√");
                } else {
                    entityArray = Arrays.append(entityArray, "×");
                }
                int length = cellTitle.length;
                for (int j = 0; j < length; j++) {
                    HSSFCell cell = row.createCell(j);
                    if (j > entityArray.length - 1) {
                        cell.setCellValue("");
                    } else {
                        if (StringUtils.isNotBlank(entityArray[j])
                                && !"null".equals(entityArray[j])) {
                            cell.setCellValue(entityArray[j]);// 单元格填入数据
                        } else {
                            cell.setCellValue("");
                        }
                    }
                    ExcelCellStyle.getStringVal(cell);
                    // Every body cell here shares one style, because this builder has no colour
                    // handling.
                    cell.setCellStyle(cellStyle);// 单元格格式
                }
            }
        }

        //合并相同的单元格
        for (int i = 0; i < cellTitle.length - 3; i++) {
            // Only the level columns are merged, never the three fixed ones. For each column,
            // tmpPosition marks the first row of the current run of equal text and tmpName holds
            // that text. Cells are read back as strings, which works because every cell above was
            // set from a String.
            int tmpPosition = 2;
            Boolean continueFlag = false;
            String tmpName = "";
            // Trace for column values A, A, B in rows 2 to 4. Row 2 differs from the initial empty
            // name and starts a run. Row 3 matches and sets continueFlag. Row 4 differs, so rows 2
            // to 3 are merged and a new run starts at row 4.
            for (int j = 2; j < entityList.size() + 2; j++) {
                String cellName = sheet.getRow(j).getCell(i).getStringCellValue();
                if (tmpName.equals(cellName)) {
                    // On the last data row, a matching cell closes the run through j itself,
                    // because no later differing row will come to trigger the merge; A, A, A
                    // merges rows 2 to 4.
                    if (j == entityList.size() + 1) {
                        CellRangeAddress mergeRange = new CellRangeAddress(tmpPosition, j, i, i);
                        sheet.addMergedRegion(mergeRange);
                        continueFlag = false;
                    }
                    if (!continueFlag) {
                        continueFlag = true;
                        tmpName = cellName;
                    }
                } else {
                    // tmpPosition < j - 1 requires the run to span at least two rows, so a run of
                    // a single row is left unmerged.
                    if (continueFlag && tmpPosition < j - 1) {
                        CellRangeAddress mergeRange = new CellRangeAddress(tmpPosition, j - 1, i, i);
                        sheet.addMergedRegion(mergeRange);
                    }
                    //位置信息后移动
                    tmpPosition = j;
                    continueFlag = false;
                    tmpName = cellName;
                }
            }
        }
    }

    /**
     * 功能说明：按照map<String,List> 生成 excel结构 (用于角色权限导出)
     *
     * @param rightMap
     */
    public static void buildRoleRightExcel(String sheetName, HSSFWorkbook workBook,
                                           String firstRowTitle, String[] cellTitle, String[] cellKey,
                                           Map<String, ? extends Object> rightMap) {
        // Each map entry becomes a block below the merged title row: a merged role row, a heading
        // row, then that entry's data rows, with the blocks stacked down the sheet.
        HSSFSheet sheet = workBook.createSheet(sheetName);
        int lengths = cellTitle.length;
        for (int i = 0; i < lengths; i++) {
            sheet.setColumnWidth(i, 7680);
        }

        HSSFCellStyle cellStyle = workBook.createCellStyle();
        HSSFFont font = workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", "#000000", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);
        HSSFRow firstRow = sheet.createRow(0);
        firstRow.setHeight((short) (12 * 40));

        HSSFCell onecell = firstRow.createCell(0);
        onecell.setCellValue(firstRowTitle);
        ExcelCellStyle.getStringVal(onecell);
        onecell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        sheet.addMergedRegion(cellRange);

        // Blocks appear in the map's iteration order, so the row order follows the ordering of the
        // Map implementation passed in.
        for (Map.Entry<String, ? extends Object> entry : rightMap.entrySet()) {
            // getLastRowNum is the last row written so far, so each block starts right after the
            // previous one. The first block starts at row 1; a block at row 1 with three data rows
            // ends at row 5, so the next role row is 6.
            int currRowNum = sheet.getLastRowNum() + 1;
            String roleInfo = entry.getKey();
            // 角色信息一行
            HSSFRow roleRow = sheet.createRow((short) currRowNum);
            roleRow.setHeight((short) (10 * 40));
            // A new body style object is created for each role row, and again for each heading and
            // data section in every block.
            cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                    "#FFFFFF", false, true);
            HSSFCell rolecell = roleRow.createCell(0);
            rolecell.setCellValue(roleInfo);
            ExcelCellStyle.getStringVal(rolecell);
            rolecell.setCellStyle(cellStyle);
            // 角色行合并
            CellRangeAddress range = new CellRangeAddress(currRowNum, currRowNum, 0, cellTitle.length - 1);
            sheet.addMergedRegion(range);

            // 生成标题
            HSSFRow titleRow = sheet.createRow((short) currRowNum + 1);
            titleRow.setHeight((short) (10 * 40));
            // 创建单元格格式对象
            cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                    "gray", false, true);

            for (int i = 0; i < lengths; i++) {
                HSSFCell cell = titleRow.createCell(i);
                cell.setCellValue(cellTitle[i]);// 单元格填入数据
                ExcelCellStyle.getStringVal(cell);
                cell.setCellStyle(cellStyle);
            }

            // 创建内容单元格对象
            cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                    "#FFFFFF", false, true);
            // Unchecked cast: each map value must be a List, or this line throws
            // ClassCastException. A null or empty list leaves just the role row and the heading
            // row.
            List<Object> li = (List<Object>) entry.getValue();
            if (li != null && !li.isEmpty()) {
                for (int i = 0; i < li.size(); i++) {
                    HSSFRow row = sheet.createRow((short) currRowNum + 2 + i);
                    row.setHeight((short) (10 * 40));
                    Object entity = li.get(i);
                    String[] entityArray = new String[cellTitle.length];
                    if (null != cellKey && cellKey.length != 0) {
                        Map<String, String> map = ExportExcelUtil.objectToMap(entity);
                        for (int x = 0; x < entityArray.length; x++) {
                            entityArray[x] = map.get(cellKey[x]);
                        }
                    } else {
                        entityArray = entity.toString().split("@_AQSQL_@");
                    }

                    int length = cellTitle.length;
                    for (int j = 0; j < length; j++) {
                        HSSFCell cell = row.createCell(j);
                        if (j > entityArray.length - 1) {
                            cell.setCellValue("");
                        } else {
                            if (StringUtils.isNotBlank(entityArray[j])
                                    && !"null".equals(entityArray[j])) {
                                cell.setCellValue(entityArray[j]);// 单元格填入数据
                            } else {
                                cell.setCellValue("");
                            }
                        }
                        ExcelCellStyle.getStringVal(cell);
                        cell.setCellStyle(cellStyle);
                    }
                }
                //合并相同的单元格
                int index = currRowNum + 2;
                // Merge pass for this block only: runs of equal text in column 0 are merged in
                // both column 0 and column 1, so column 1 is grouped by the values in column 0,
                // not by its own.
                String name = "";
                Boolean continueFlag = false;
                for (int i = currRowNum + 2; i < currRowNum + 2 + li.size(); i++) {
                    String cellName = sheet.getRow(i).getCell(0).getStringCellValue();
                    if (StringUtils.equals(name, cellName)) {
                        // li.size() + currRowNum + 1 is the block's last data row, and a run still
                        // open there is merged through it. With currRowNum 1 and values X, X, Y in
                        // rows 3 to 5, row 5 differs, so rows 3 to 4 merge and Y stands alone.
                        if (i == li.size() + currRowNum + 1) {
                            CellRangeAddress mergeRange1 = new CellRangeAddress(index, i, 0, 0);
                            sheet.addMergedRegion(mergeRange1);
                            CellRangeAddress mergeRange2 = new CellRangeAddress(index, i, 1, 1);
                            sheet.addMergedRegion(mergeRange2);
                            continueFlag = false;
                        }
                        if (!continueFlag) {
                            continueFlag = true;
                        }
                    } else {
                        // continueFlag is only set after a second equal cell, so a run of a single
                        // row is never merged.
                        if (continueFlag) {
                            CellRangeAddress mergeRange1 = new CellRangeAddress(index, i - 1, 0, 0);
                            sheet.addMergedRegion(mergeRange1);
                            CellRangeAddress mergeRange2 = new CellRangeAddress(index, i - 1, 1, 1);
                            sheet.addMergedRegion(mergeRange2);
                        }
                        index = i;
                        name = cellName;
                        continueFlag = false;
                    }
                }

            }

        }

    }

    /**
     * 功能说明：按照list<Map> 生成 excel结构(用于导出组织树方法)
     *
     * @param entityList
     */
    public static void buildOrgTreeExcel(String sheetName, HSSFWorkbook workBook,
                                         String firstRowTitle, int level, List<? extends Object> entityList) {
        //excel标题
        String[] cellTitle = new String[level];
        // Headings run from 1级组织 to the last depth column, followed by seven fixed headings, so
        // level 3 gives ten columns.
        for (int i = 0; i < cellTitle.length; i++) {
            cellTitle[i] = (i + 1) + "级组织";
        }
        cellTitle = Arrays.append(cellTitle, "组织分类");
        cellTitle = Arrays.append(cellTitle, "组织类型");
        cellTitle = Arrays.append(cellTitle, "组织级别");
        cellTitle = Arrays.append(cellTitle, "排序");
        cellTitle = Arrays.append(cellTitle, "外部组织");
        cellTitle = Arrays.append(cellTitle, "外部上级");
        cellTitle = Arrays.append(cellTitle, "联系地址");

        HSSFSheet sheet = workBook.createSheet(sheetName);
        int lengths = cellTitle.length;
        for (int i = 0; i < lengths; i++) {
            sheet.setColumnWidth(i, 7680);
        }

        HSSFCellStyle cellStyle = workBook.createCellStyle();
        HSSFFont font = workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", "#000000", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);
        HSSFRow firstRow = sheet.createRow(0);
        firstRow.setHeight((short) (12 * 40));

        HSSFCell oneCell = firstRow.createCell(0);
        oneCell.setCellValue(firstRowTitle);
        ExcelCellStyle.getStringVal(oneCell);
        oneCell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        sheet.addMergedRegion(cellRange);

        // 生成标题
        HSSFRow titleRow = sheet.createRow(1);
        titleRow.setHeight((short) (10 * 40));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "gray", false, true);

        for (int i = 0; i < lengths; i++) {
            HSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 12, "宋体", "#000000",
                "#FFFFFF", false, true);
        if (entityList != null && !entityList.isEmpty()) {
            for (int i = 0; i < entityList.size(); i++) {
                // As in the menu builder, the short cast binds to i only, and data rows start at
                // 2.
                HSSFRow row = sheet.createRow((short) i + 2);
                row.setHeight((short) (10 * 40));
                Object entity = entityList.get(i);
                Map<String, String> map = ExportExcelUtil.objectToMap(entity);
                // url is the comma-separated path. Every piece but the last is blanked, so each
                // row shows only its own name, in the column for its depth: HQ,Branch,Team with
                // level 4 becomes empty, empty, Team, empty.
                String[] entityArray = map.get("url").split(",");
                if (entityArray.length > 1) {
                    for (int j = 0; j < entityArray.length - 1; j++) {
                        entityArray[j] = "";
                    }
                }
                // If the path has more pieces than level, no padding happens and the seven fixed
                // values shift right; values that fall past the last heading are not written,
                // because the cell loop stops at cellTitle.length.
                for (int j = entityArray.length; j < level; j++) {
                    entityArray = Arrays.append(entityArray, "");
                }
                // Missing map keys give null, which the cell loop writes as an empty cell.
                entityArray = Arrays.append(entityArray, map.get("orgCateName"));
                entityArray = Arrays.append(entityArray, map.get("orgTypeName"));
                entityArray = Arrays.append(entityArray, map.get("orgLevelName"));
                entityArray = Arrays.append(entityArray, map.get("order_no"));
                entityArray = Arrays.append(entityArray, map.get("ssoOrgCode"));
                entityArray = Arrays.append(entityArray, map.get("ssoParentCode"));
                entityArray = Arrays.append(entityArray, map.get("address"));
                for (int j = 0; j < cellTitle.length; j++) {
                    HSSFCell cell = row.createCell(j);
                    if (j > entityArray.length - 1) {
                        cell.setCellValue("");
                    } else {
                        if (StringUtils.isNotBlank(entityArray[j])
                                && !"null".equals(entityArray[j])) {
                            cell.setCellValue(entityArray[j]);// 单元格填入数据
                        } else {
                            cell.setCellValue("");
                        }
                    }
                    ExcelCellStyle.getStringVal(cell);
                    cell.setCellStyle(cellStyle);// 单元格格式
                }
            }

            //合并连续的空单元格
            for (int i = 0; i < level; i++) {
                // Merges vertical runs of empty cells in each depth column. tmpPosition records
                // the first empty row of the current run, and the checks against j and j - 1 skip
                // runs that are only one row long.
                int tmpPosition = 2;
                Boolean continueFlag = false;
                for (int j = 2; j < entityList.size() + 2; j++) {
                    String cellName = sheet.getRow(j).getCell(i).getStringCellValue();
                    if ("".equals(cellName)) {
                        if (!continueFlag) {
                            continueFlag = true;
                            tmpPosition = j;
                        }
                        // On the last data row, an open run that started earlier is closed through
                        // j. For column values X, empty, empty in rows 2 to 4, the run starts at
                        // row 3, and row 4 is the last row, so rows 3 to 4 merge.
                        if (j == entityList.size() + 1 && tmpPosition != j) {
                            CellRangeAddress mergeRange = new CellRangeAddress(tmpPosition, j, i, i);
                            sheet.addMergedRegion(mergeRange);
                            continueFlag = false;
                        }
                    } else {
                        // A non-empty cell ends the run, which is merged up to the row above it;
                        // the next empty cell then starts a fresh run.
                        if (continueFlag && tmpPosition != j - 1) {
                            CellRangeAddress mergeRange = new CellRangeAddress(tmpPosition, j - 1, i, i);
                            sheet.addMergedRegion(mergeRange);
                        }
                        continueFlag = false;
                    }
                }
            }

        }
    }

    /**
     * 功能说明：按照list 生成excel结构(用于所有角色权限导出)
     *
     * @param entityList
     */
    public static void buildAllRoleRightsExcel(String sheetName, SXSSFWorkbook workBook,
                                               String[] roleCodes, String[] roleNames, List<? extends Object> entityList) {
        // This sheet has no title row: row 0 holds the headings, and data starts at row 1.
        SXSSFSheet sheet = workBook.createSheet(sheetName);
        // 中文标题
        String[] cellTitle = new String[]{"菜单编码", "菜单名称", "资源编码", "资源名称", "操作功能编码",
                "操作功能名称", "归属部门", "类别"};
        // 英文标题
        String[] cellKey = new String[]{"menuCode", "menuName", "transCode", "transName",
                "subTransCode", "subTransName", "orgName", "menuClass"};
        // Eight fixed columns are 4096 wide (16 characters), followed by one 1536-wide column (6
        // characters) per role starting at index 8, which equals cellTitle.length.
        for (int i = 0; i < cellTitle.length; i++) {
            sheet.setColumnWidth(i, 4096);
        }
        for (int i = 0; i < roleNames.length; i++) {
            sheet.setColumnWidth(i + 8, 1536);
        }
        XSSFCellStyle cellStyle = (XSSFCellStyle) workBook.createCellStyle();
        XSSFFont font = (XSSFFont) workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);

        // 冻结窗格
        sheet.createFreezePane(cellTitle.length, 0, cellTitle.length, 0);
        // 生成标题
        SXSSFRow titleRow = sheet.createRow(0);
        // 10 * 120 = 1200 twips makes the heading row 60 points, three times the 20-point data
        // rows.
        titleRow.setHeight((short) (10 * 120));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", true, true);

        for (int i = 0; i < cellTitle.length; i++) {
            SXSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        //角色名称
        for (int i = 0; i < roleNames.length; i++) {
            // Role names continue the heading row after the eight fixed columns and use the same
            // heading style.
            SXSSFCell cell = titleRow.createCell(i + 8);
            cell.setCellValue(roleNames[i]);
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }
        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", false, true);
        if (entityList != null && !entityList.isEmpty()) {
            for (int i = 0; i < entityList.size(); i++) {
                SXSSFRow row = sheet.createRow(i + 1);
                row.setHeight((short) (10 * 40));
                // objectToMapForMap returns Object values. Each fixed field is cast to String, so
                // a non-String value there throws ClassCastException, and roleRightMap must be a
                // Map of String to String, or null.
                Map<String, Object> map = ExportExcelUtil.objectToMapForMap(entityList.get(i));
                String[] entityArray = new String[cellKey.length];

                for (int x = 0; x < entityArray.length; x++) {
                    entityArray[x] = (String) map.get(cellKey[x]);
                }

                // All eight slots of entityArray are filled from cellKey, so no bounds check is
                // needed here.
                for (int j = 0; j < cellTitle.length; j++) {
                    SXSSFCell cell = row.createCell(j);
                    if (StringUtils.isNotBlank(entityArray[j]) && !"null".equals(entityArray[j])) {
                        cell.setCellValue(entityArray[j]);// 单元格填入数据
                    } else {
                        cell.setCellValue("");
                    }
                    ExcelCellStyle.getStringVal(cell);
                    cell.setCellStyle(cellStyle);// 单元格格式
                }

                Map<String, String> roleRightMap = (Map<String, String>) map.get("roleRightMap");
                for (int j = 0; j < roleCodes.length; j++) {
                    SXSSFCell cell = row.createCell(j + cellTitle.length);
                    // A role column shows √ only when roleRightMap maps that role code to the text
                    // 1; a missing map, a missing code or any other value leaves the cell empty.
                    // Column j + 8 lines up with the heading written for roleNames[j].
                    if (roleRightMap != null && "1".equals(roleRightMap.get(roleCodes[j]))) {
                        cell.setCellValue("√");// 单元格填入数据
                    } else {
                        cell.setCellValue("");
                    }
                    ExcelCellStyle.getStringVal(cell);
                    cell.setCellStyle(cellStyle);// 单元格格式
                }

            }
        }

    }

    /**
     * Serialises the whole workbook into memory and returns its Base64 text. Any failure is
     * printed and yields an empty string, so callers still store a base64 entry, only an empty
     * one.
     */
    static String buildExcelToWeb(String exportFileName, HSSFWorkbook workBook) {
        String base64 = "";
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            workBook.write(os);
            byte[] buffer = os.toByteArray();
            os.close();
            // Base64 output is pure ASCII, so reading its bytes as UTF-8 gives the same text.
            base64 = new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return base64;
    }

    /**
     * Same flow as the HSSF version; writing an SXSSFWorkbook also reads back the rows it had
     * flushed to its temporary file, so the byte array holds the complete workbook.
     */
    static String buildExcelToWeb(String exportFileName, SXSSFWorkbook workBook) {
        String base64 = "";
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            workBook.write(os);
            byte[] buffer = os.toByteArray();
            os.close();
            base64 = new String(Base64.encodeBase64(buffer), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return base64;
    }

    /**
     * 功能说明：按照list 生成 两个sheet页excel结构（角色权限导出），空列表不生成对应sheet页
     *
     * @param optRightList
     * @param authRightList
     * @return
     */
    public static Map<String, Object> buildTwoRoleRightTreeXSLExcelForO45(String excelName,
                                                                               String[] cellTitle, String[] cellKey, String firstRowTitle,
                                                                               List<? extends Object> optRightList, String seFirstRowTitle,
                                                                               List<? extends Object> authRightList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileName(excelName);
        result.put("fileName", exportFileName);
        HSSFWorkbook workBook = new HSSFWorkbook();
        // Each sheet is built only when its list has rows, and the sheet names stay sheet1 and
        // sheet2 either way. If both lists are empty, the workbook has no sheets at all.
        if (null != optRightList && optRightList.size() > 0) {
            ExportExcel.buildExcel("sheet1", workBook, firstRowTitle, cellTitle, cellKey,
                    optRightList);
        }
        if (null != authRightList && authRightList.size() > 0) {
            ExportExcel.buildExcel("sheet2", workBook, seFirstRowTitle, cellTitle, cellKey,
                    authRightList);
        }
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：导出全部资源信息excel并写入文件
     *
     * @param excelName
     * @return
     */
    public static Map<String, Object> ExportAllUserXSLExcel(String filePath, String excelName,
                                                                 List<? extends Object> userList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        // Follows the same path, directory and fallback steps as DownLoadAllRoleRightsXSLExcel,
        // but a failure yields fixed text rather than a looked-up message.
        ExportExcel.buildAllMenuExcel("sheet", workBook, userList);
        FileOutputStream fos = null;
        try {
            if (!filePath.substring(filePath.length() - 1).equals(File.separator)) {
                filePath = filePath + File.separator;
            }
            String fullFilePath = filePath + exportFileName;
            File dirs = new File(filePath);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            try {
                fos = new FileOutputStream(fullFilePath);
            } catch (FileNotFoundException fileNotFoundException) {
                //指定路径不可用时写入工作目录下的downloadExcel
                String classPath = System.getProperty("user.dir") + File.separator + "downloadExcel";
                File dirs1 = new File(classPath);
                if (!dirs1.exists()) {
                    dirs1.mkdirs();
                }
                fullFilePath = classPath + File.separator + exportFileName;
                fos = new FileOutputStream(fullFilePath);
            }
            workBook.write(fos);
            result.put("exportResult", "success");
            result.put("filePath", fullFilePath);
        } catch (Exception e) {
            log.error("导出失败", e);
            result.put("exportResult", "导出资源信息失败");
        } finally {
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
                // Here the workbook is also closed, after the stream, inside the same best-effort
                // block, so an error from either close is only logged.
                if (workBook != null) {
                    workBook.close();
                }
            } catch (Exception e) {
                log.error("关闭流失败", e);
            }
        }
        return result;
    }

    /**
     * 功能说明：生成资源信息excel文件（base64）
     *
     * @param excelName
     * @return
     */
    public static Map<String, Object> buildAllUserXSLExcel(String excelName,
                                                                List<? extends Object> userList) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        result.put("fileName", exportFileName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        ExportExcel.buildAllMenuExcel("sheet", workBook, userList);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * Builds a fixed four-column sheet with headings in row 0 and data from row 1. Values pass
     * through toString, so non-String fields are accepted, and a null value becomes an empty cell.
     */
    private static void buildAllMenuExcel(String sheetName, SXSSFWorkbook workBook,
                                          List<? extends Object> userList) {
        SXSSFSheet sheet = workBook.createSheet(sheetName);
        //中文标题
        String[] cellTitle = new String[]{"所属系统", "菜单名称", "用户代码", "用户名称"};
        //英文标题
        String[] cellKey = new String[]{"kindName", "subTransName", "userId", "userName"};
        for (int i = 0; i < cellTitle.length; i++) {
            sheet.setColumnWidth(i, 4096);
        }
        XSSFCellStyle cellStyle = (XSSFCellStyle) workBook.createCellStyle();
        XSSFFont font = (XSSFFont) workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);

        // 生成标题
        SXSSFRow titleRow = sheet.createRow(0);
        titleRow.setHeight((short) (10 * 120));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", true, true);

        for (int i = 0; i < cellTitle.length; i++) {
            SXSSFCell cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", false, true);

        if (userList != null && !userList.isEmpty()) {
            for (int i = 0; i < userList.size(); i++) {
                // Rows are created in ascending order, as SXSSF requires, starting directly under
                // the single heading row.
                SXSSFRow row = sheet.createRow(i + 1);
                row.setHeight((short) (10 * 40));
                Map<String, Object> map = ExportExcelUtil.objectToMapForMap(userList.get(i));
                String[] entityArray = new String[cellKey.length];

                for (int x = 0; x < entityArray.length; x++) {
                    entityArray[x] = map.get(cellKey[x]) == null ? "" : map.get(cellKey[x]).toString();
                }
                //注意cellTitle和cellKey长度相等
                for (int j = 0; j < cellTitle.length; j++) {
                    SXSSFCell cell = row.createCell(j);
                    if (StringUtils.isNotBlank(entityArray[j]) && !"null".equals(entityArray[j])) {
                        cell.setCellValue(entityArray[j]);// 单元格填入数据
                    } else {
                        cell.setCellValue("");
                    }
                    ExcelCellStyle.getStringVal(cell);
                    cell.setCellStyle(cellStyle);// 单元格格式
                }
            }
        }
    }

    /**
     * 功能说明：导出用户权限信息excel并写入文件
     *
     * @param excelName
     * @return
     */
    public static Map<String, Object> ExportUserRightAllExcel(String filePath, String excelName,
                                                                   List<? extends Object> rightLists) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        // Follows the same disk flow and fixed failure text as ExportAllUserXSLExcel, with a
        // different sheet builder.
        ExportExcel.buildUserRightAllExcel("sheet", workBook, rightLists);
        FileOutputStream fos = null;
        try {
            if (!filePath.substring(filePath.length() - 1).equals(File.separator)) {
                filePath = filePath + File.separator;
            }
            String fullFilePath = filePath + exportFileName;
            File dirs = new File(filePath);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            try {
                fos = new FileOutputStream(fullFilePath);
            } catch (FileNotFoundException fileNotFoundException) {
                //指定路径不可用时写入工作目录下的downloadExcel
                String classPath = System.getProperty("user.dir") + File.separator + "downloadExcel";
                File dirs1 = new File(classPath);
                if (!dirs1.exists()) {
                    dirs1.mkdirs();
                }
                fullFilePath = classPath + File.separator + exportFileName;
                fos = new FileOutputStream(fullFilePath);
            }
            workBook.write(fos);
            result.put("exportResult", "success");
            result.put("filePath", fullFilePath);
        } catch (Exception e) {
            log.error("导出失败", e);
            result.put("exportResult", "导出资源信息失败");
        } finally {
            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                log.error("关闭流失败", e);
            }
        }
        return result;
    }

    /**
     * 功能说明：生成用户权限信息excel文件（base64）
     *
     * @param excelName
     * @return
     */
    public static Map<String, Object> ExportUserRightAllExcel(String excelName,
                                                                   List<? extends Object> rightLists) {
        Map<String, Object> result = new HashMap<String, Object>();
        String exportFileName = ExportExcel.buildFileNameNew(excelName);
        result.put("fileName", exportFileName);
        SXSSFWorkbook workBook = null;
        workBook = new SXSSFWorkbook();
        // The overload without a path builds the same sheet but returns it as Base64 along with
        // fileName, instead of writing it to disk.
        ExportExcel.buildUserRightAllExcel("sheet", workBook, rightLists);
        String base64 = ExportExcel.buildExcelToWeb(exportFileName, workBook);
        result.put("base64", base64);
        return result;
    }

    /**
     * 功能说明：生成用户权限信息excel结构
     *
     * @param workBook
     * @param rightLists 用户权限信息列表
     */
    private static void buildUserRightAllExcel(String sheetName, SXSSFWorkbook workBook,
                                               List<? extends Object> rightLists) {
        // The title text is fixed here rather than passed in. The title merge, widths and cell
        // loops all follow cellTitle.length, so cellKey must be at least that long, and data
        // begins at row 2.
        SXSSFSheet sheet = workBook.createSheet(sheetName);
        //中文标题
        String[] cellTitle = ExportExcelUtil.EXPORT_USER_RIGHT;
        //英文标题
        String[] cellKey = ExportExcelUtil.EXPORT_USER_RIGHT_KEY;
        for (int i = 0; i < cellTitle.length; i++) {
            sheet.setColumnWidth(i, 4096);
        }
        XSSFCellStyle cellStyle = (XSSFCellStyle) workBook.createCellStyle();
        XSSFFont font = (XSSFFont) workBook.createFont();
        // 设置字体格式
        font = ExcelCellStyle.SetCellFont(workBook, 16, "宋体", true);
        cellStyle.setFont(font);
        ExcelCellStyle.SetCellAlighment(cellStyle, "center", true);

        SXSSFRow firstRow = sheet.createRow(0);
        firstRow.setHeight((short) (12 * 40));

        SXSSFCell onecell = firstRow.createCell(0);
        onecell.setCellValue("用户权限信息列表");
        ExcelCellStyle.getStringVal(onecell);
        onecell.setCellStyle(cellStyle);
        // 主标题合并行
        CellRangeAddress cellRange = new CellRangeAddress(0, 0, 0, cellTitle.length - 1);
        sheet.addMergedRegion(cellRange);

        // 生成标题
        SXSSFRow titleRow = sheet.createRow(1);
        titleRow.setHeight((short) (10 * 120));
        // 创建单元格格式对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", true, true);
        // cell, row, map and entityArray are declared once and reassigned on each use; every data
        // row still gets a new entityArray.
        SXSSFCell cell = null;
        for (int i = 0; i < cellTitle.length; i++) {
            cell = titleRow.createCell(i);
            cell.setCellValue(cellTitle[i]);// 单元格填入数据
            ExcelCellStyle.getStringVal(cell);
            cell.setCellStyle(cellStyle);
        }

        // 创建内容单元格对象
        cellStyle = ExcelCellStyle.CreateCellStyle(workBook, "1,1,1,1", "center", 10, "宋体", "#000000",
                "#FFFFFF", false, true);

        // A null or empty list leaves only the title row and the heading row.
        if (rightLists != null && !rightLists.isEmpty()) {
            SXSSFRow row = null;
            Map<String, Object> map = null;
            String[] entityArray = null;
            for (int i = 0; i < rightLists.size(); i++) {
                row = sheet.createRow(i + 2);
                row.setHeight((short) (10 * 40));
                map = ExportExcelUtil.objectToMapForMap(rightLists.get(i));
                entityArray = new String[cellKey.length];

                for (int x = 0; x < entityArray.length; x++) {
                    entityArray[x] = map.get(cellKey[x]) == null ? "" : map.get(cellKey[x]).toString();
                }
                //注意cellTitle和cellKey长度相等
                for (int j = 0; j < cellTitle.length; j++) {
                    cell = row.createCell(j);
                    if (StringUtils.isNotBlank(entityArray[j]) && !"null".equals(entityArray[j])) {
                        cell.setCellValue(entityArray[j]);// 单元格填入数据
                    } else {
                        cell.setCellValue("");
                    }
                    ExcelCellStyle.getStringVal(cell);
                    cell.setCellStyle(cellStyle);// 单元格格式
                }
            }
        }
    }

}
