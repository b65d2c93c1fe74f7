/*
 * Tests the list export helpers by decoding the base64 file each one returns, reopening it with
 * POI as an .xls or .xlsx workbook and reading the cells back. Row 0 holds the merged title, row 1
 * the headers, and each bean fills one later row with its fields looked up by the keys. The paged
 * variant gets one bean more than excelMaxRow, and that bean has to spill onto a second sheet.
 */
package com.wellebex.jres.bizframe.ui.exportExcel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * The list exports (positions, behaviour records ...): title row, header row, one row per bean with the
 * columns read by key, handed to the page as base64; big lists split over sheets of excelMaxRow rows.
 */
class ExportExcelTest {

    /**
     * Bean whose private field names match KEYS; the cells the export produces show that it reads
     * the fields by those names.
     */
    static class Pos {
        private String positionCode;
        private String positionName;

        Pos(String code, String name) {
            this.positionCode = code;
            this.positionName = name;
        }
    }

    /**
     * TITLES and KEYS line up by index: header column i gets TITLES[i], and the cells below it get
     * the field named KEYS[i].
     */
    private static final String[] TITLES = {"岗位编号", "岗位名称"};
    private static final String[] KEYS = {"positionCode", "positionName"};

    /**
     * Turns the "base64" entry of an export result back into the workbook bytes that POI opens.
     */
    private static byte[] file(Map<String, Object> result) {
        return Base64.getDecoder().decode((String) result.get("base64"));
    }

    /**
     * The row and cell must exist, because getRow gives null for a missing row, so a missing cell
     * surfaces as a NullPointerException rather than as an assertion failure.
     */
    private static String text(Sheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    void xlsReadsBackWithRows() throws Exception {
        List<Pos> list = Arrays.asList(new Pos("P1", "柜员"), new Pos("P2", null));
        Map<String, Object> result = ExportExcel.buildXSLExcel(TITLES, KEYS, "岗位列表信息", "岗位列表", list);
        // The file name is the given name followed by 14 digits and the .xls extension.
        assertTrue(((String) result.get("fileName")).matches("岗位列表信息\\d{14}\\.xls"));
        try (Workbook wb = new HSSFWorkbook(new ByteArrayInputStream(file(result)))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("岗位列表", text(sheet, 0, 0));
            // The title is merged across every column, so with two titles the merged region ends
            // at column 1.
            assertEquals(1, sheet.getMergedRegion(0).getLastColumn());
            assertEquals("岗位名称", text(sheet, 1, 1));
            assertEquals("P1", text(sheet, 2, 0));
            assertEquals("柜员", text(sheet, 2, 1));
            assertEquals("P2", text(sheet, 3, 0));
            // The second bean's null name reads back as an empty string.
            assertEquals("", text(sheet, 3, 1));
            // getLastRowNum is zero-based, so 3 means the title, the header and two data rows.
            assertEquals(3, sheet.getLastRowNum());
        }
    }

    @Test
    void xlsxReadsBackWithRows() throws Exception {
        Map<String, Object> result = ExportExcel.buildXLSXExcel(TITLES, KEYS, "岗位", "岗位列表",
                Arrays.asList(new Pos("P9", "复核")));
        assertTrue(((String) result.get("fileName")).endsWith(".xlsx"));
        try (Workbook wb = new XSSFWorkbook(new ByteArrayInputStream(file(result)))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("岗位编号", text(sheet, 1, 0));
            assertEquals("P9", text(sheet, 2, 0));
            assertEquals("复核", text(sheet, 2, 1));
        }
    }

    @Test
    void bigListSplitsOverSheets() throws Exception {
        int max = ExportExcel.excelMaxRow;
        List<Pos> list = new ArrayList<Pos>();
        // Using <= adds max + 1 beans, P0 to Pmax, which is one more than a single sheet takes.
        for (int i = 0; i <= max; i++) {
            list.add(new Pos("P" + i, "N" + i));
        }
        Map<String, Object> result = ExportExcel.buildXSLExcelByPage(TITLES, KEYS, "岗位", "岗位列表", list);
        try (Workbook wb = new HSSFWorkbook(new ByteArrayInputStream(file(result)))) {
            assertEquals(2, wb.getNumberOfSheets());
            Sheet first = wb.getSheetAt(0);
            // Each sheet starts with its own title and header rows, so the first sheet holds max
            // data rows at indexes 2..max+1, and the last of them is P(max - 1).
            assertEquals(max + 1, first.getLastRowNum());
            assertEquals("P" + (max - 1), text(first, max + 1, 0));
            Sheet second = wb.getSheetAt(1);
            // The second sheet holds only the overflow bean Pmax, at row 2 after its own title and
            // header.
            assertEquals(2, second.getLastRowNum());
            assertEquals("P" + max, text(second, 2, 0));
        }
    }
}
