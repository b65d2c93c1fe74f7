/*
 * Checks the upload and download services and the Excel exports and imports. A file uploaded as
 * multipart is stored as a document row with a path under BASE and read back by its uuid, and an
 * extension not allowed is refused with no row written. A notice file is uploaded, linked by
 * saveNotice, downloaded and removed with its notice. Avatar and tenant logo uploads are stored as
 * base64. Exports are decoded from base64 and read with POI, and a resource export is edited and
 * imported back. The shipped templates are checked, and filled menu workbooks are imported.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The httpCloud upload and download services: a file sent as multipart is stored under the file server path and
 * read back by its uuid; a notice file is kept, downloaded and deleted with its notice; Excel exports hand out a workbook,
 * and the shipped import templates a workbook whose first row names the columns the import reads.
 */
class UploadDownloadTest extends FileJobsBase {

    @Test
    void uploadedFileIsStoredAndDownloadedByItsUuid() throws Exception {
        byte[] content = unique("content ").getBytes(StandardCharsets.UTF_8);
        // return_info holds the new document's uuid, used below for both the row lookup and the
        // download.
        JSONObject up = JSON.parseObject(upload("omcUploadFile", "note.txt", content, "operator_code", user));
        assertEquals("0", up.getString("return_code"), up.toJSONString());
        String uuid = up.getString("return_info");

        // The document row keeps the uploaded name, type "99" and a file_path relative to BASE.
        Map<String, Object> row = jdbc.queryForMap("select file_name, file_path, type from tsys_documents where uuid = ?", uuid);
        assertEquals("note.txt", row.get("file_name"));
        assertEquals("99", row.get("type"));
        assertTrue(Files.exists(Paths.get(BASE, (String) row.get("file_path"))));

        JSONObject down = JSON.parseObject(post("downLoadFileForHttp", DictEntryTest.map("uuid", uuid)));
        assertEquals("success", down.getString("downLoadResult"));
        // The download answers the content base64-encoded; decoding must give back the uploaded
        // bytes.
        assertEquals(new String(content, StandardCharsets.UTF_8), new String(Base64.getDecoder().decode(down.getString("base64")), StandardCharsets.UTF_8));
    }

    @Test
    void fileOfAnExtensionNotAllowedIsRefusedAndNothingIsStored() {
        // Counting every document before and after shows the refused .sh upload adds no row.
        int before = jdbc.queryForObject("select count(*) from tsys_documents", Integer.class);
        JSONObject up = JSON.parseObject(upload("omcUploadFile", "run.sh", "echo".getBytes(), "operator_code", user));
        assertEquals("-1", up.getString("return_code"));
        assertEquals(before, jdbc.queryForObject("select count(*) from tsys_documents", Integer.class));
    }

    @Test
    void noticeFileIsKeptDownloadedAndDeletedWithItsNotice() {
        String name = unique("report") + ".txt";
        byte[] content = unique("notice ").getBytes(StandardCharsets.UTF_8);
        // uploadNoticeFile answers a bare JSON string, the stored path, which is parsed straight
        // to a String.
        String path = JSON.parseObject(upload("uploadNoticeFile", name, content, "operator_code", user), String.class);
        assertTrue(path.endsWith(".txt"), path);
        // the page saves the notice with the answered path as uuid and the file's own name
        String id = unique("n");
        assertEquals("0", JSON.parseObject(post("saveNotice", DictEntryTest.map("noticeId", id, "title", "With a file", "content", "body",
                "isEnabled", "1", "beginDate", 20260101, "endDate", 20991231, "operatorCode", user, "uuid", path, "fileName", name)))
                .getString("return_code"));
        // The saved notice's uuid is the upload's path, which finds the document row and its file
        // under BASE.
        Path file = Paths.get(BASE, jdbc.queryForObject("select file_path from tsys_documents where uuid = ?", String.class, path));
        assertTrue(Files.exists(file), file.toString());

        JSONObject down = JSON.parseObject(post("downLoadNoticeFileForHttp", DictEntryTest.map("uuid", path)));
        assertEquals("success", down.getString("downLoadResult"), down.toJSONString());
        assertEquals(new String(content, StandardCharsets.UTF_8), new String(Base64.getDecoder().decode(down.getString("base64")), StandardCharsets.UTF_8));

        // Deleting the notice must also remove the file from disk, and no document row may be left
        // with the notice's id.
        assertEquals("0", JSON.parseObject(post("deleteNoticeByIds", DictEntryTest.map("codes", id, "operatorCode", user))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_documents where id = ?", Integer.class, id));
        assertFalse(Files.exists(file));
    }

    /** A PNG of noise, which does not compress: 160 x 160 pixels make about 77 KB. */
    private static byte[] png(int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with side gives the same image on every run; random 24-bit colours keep PNG from
        // compressing it, so its size grows with the square of side.
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    void avatarAndTenantLogoOfARealImageAreStored() throws Exception {
        byte[] image = png(160);
        // Guards the helper's output: more than 64 KB but under 512 KB.
        assertTrue(image.length > 64 * 1024 && image.length < 512 * 1024, String.valueOf(image.length));
        JSONObject avatar = JSON.parseObject(upload("uploadUserAvatar", "me.png", image, "user_token", token));
        assertEquals("0", avatar.getString("return_code"), avatar.toJSONString());
        // endsWith allows a prefix before the base64 image in the avatar column, while the tenant
        // logo must equal the base64 exactly.
        assertTrue(jdbc.queryForObject("select user_avatar from tsys_user_avatar where user_id = ?", String.class, user)
                .endsWith(Base64.getEncoder().encodeToString(image)));

        String tenant = unique("tl");
        assertEquals("0", JSON.parseObject(post("saveTenant", DictEntryTest.map("tenantCode", tenant, "tenantName", "Logo " + tenant,
                "kindCode", "BIZ"))).getString("return_code"));
        JSONObject logo = JSON.parseObject(upload("uploadTenantLogo", "logo.png", image, "operator_code", user, "tenant_code", tenant));
        assertEquals("0", logo.getString("return_code"), logo.toJSONString());
        assertEquals(Base64.getEncoder().encodeToString(image),
                jdbc.queryForObject("select logo from tsys_tenant where tenant_id = ?", String.class, tenant));
    }

    @Test
    void organisationExportHandsOutAWorkbookWithTheOrganisation() throws Exception {
        String orgId = unique("o");
        String name = "export " + orgId;
        insertOrg(orgId, name, "#bizroot#" + orgId + "#");
        Map<String, Object> q = new HashMap<>();
        q.put("operatorCode", OPERATOR);
        // Only operatorCode is sent, no filter, and the new organisation's name is looked for in
        // every cell of the first sheet.
        JSONObject answer = JSON.parseObject(post("exportOrgExcelForHttp", q));
        assertEquals("success", answer.getString("exportResult"));
        assertTrue(answer.getString("fileName").endsWith(".xls"));
        boolean found = false;
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(answer.getString("base64"))))) {
            for (Row r : book.getSheetAt(0)) {
                for (Cell c : r) {
                    // |= keeps found true once any cell matches.
                    found |= name.equals(c.toString());
                }
            }
        }
        assertTrue(found);
    }

    @Test
    void exportedResourcesImportBackWithTheNamesChangedInTheFile() throws Exception {
        String code = unique("RT");
        String kind = unique("K");
        // A kind, a resource under it and one function are created through the services so the
        // export has one resource with one function.
        assertEquals("0", JSON.parseObject(post("saveKind", DictEntryTest.map("kindCode", kind, "kindName", "Kind " + kind, "parentCode", "BIZ",
                "kindType", "1"))).getString("return_code"));
        assertEquals("0", JSON.parseObject(post("saveTrans", DictEntryTest.map("transCode", code, "transName", "before", "kindCode", kind,
                "operatorCode", OPERATOR))).getString("return_code"));
        assertEquals("0", JSON.parseObject(post("saveSubTrans", DictEntryTest.map("transCode", code, "subTransCode", code + "_Q",
                "subTransName", "query", "ctrlFlag", "0", "operatorCode", OPERATOR))).getString("return_code"));
        // ids names only this resource.
        JSONObject export = JSON.parseObject(post("exportTransExcelForHttp", DictEntryTest.map("downloadType", "2", "ids", code, "operatorCode", OPERATOR)));
        ByteArrayOutputStream changed = new ByteArrayOutputStream();
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(export.getString("base64"))))) {
            // one column a field, in the order of the headers: code and name of the resource, its kind's code and name, then of each of its functions
            Row trans = book.getSheetAt(0).getRow(2);
            assertEquals(code, trans.getCell(0).getStringCellValue());
            assertEquals("before", trans.getCell(1).getStringCellValue());
            assertEquals("Kind " + kind, trans.getCell(3).getStringCellValue());
            // The resource name is changed in cell 1 of its row, and the function name in cell 2
            // of the second-sheet row whose cell 1 holds the function code.
            trans.getCell(1).setCellValue("after");
            for (Row r : book.getSheetAt(1)) {
                // String.valueOf of a missing cell gives "null", so rows without cell 1 never
                // match.
                if ((code + "_Q").equals(String.valueOf(r.getCell(1)))) {
                    assertEquals("query", r.getCell(2).getStringCellValue());
                    r.getCell(2).setCellValue("search");
                }
            }
            book.write(changed);
        }
        // The edited workbook goes back under the export's own file name, and the import must
        // overwrite both names.
        JSONObject imported = JSON.parseObject(upload("uploadSubTransFile", export.getString("fileName"), changed.toByteArray(), "operator_code", OPERATOR));
        assertEquals("0", imported.getString("return_code"), imported.toJSONString());
        assertEquals("after", jdbc.queryForObject("select trans_name from tsys_trans where trans_code = ?", String.class, code));
        assertEquals("search", jdbc.queryForObject("select sub_trans_name from tsys_subtrans where trans_code = ? and sub_trans_code = ?",
                String.class, code, code + "_Q"));
    }

    @Test
    void shippedTemplatesAreHandedOutAndAFilledMenuTemplateImports() throws Exception {
        // Each of these templates is read as xlsx and must have at least two header cells in its
        // first row.
        for (String download : new String[] {"downloadUserExcelTemplate", "downloadOrgExcelTemplate", "downloadPositionExcelTemplate",
                "downloadSubTransExcelTemplate"}) {
            JSONObject answer = JSON.parseObject(post(download, DictEntryTest.map("operatorCode", OPERATOR)));
            try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(answer.getString("base64"))))) {
                assertTrue(book.getSheetAt(0).getRow(0).getLastCellNum() > 1, download);
            }
        }
        JSONObject template = JSON.parseObject(post("downloadMenuExcelTemplate", DictEntryTest.map("operatorCode", OPERATOR)));
        String top = unique("TM");
        String child = unique("TC");
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(template.getString("base64"))))) {
            assertEquals("菜单编码", book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
            // every column the import reads is text, so a number typed into it is stored as text
            for (int c = 0; c < 12; c++) {
                assertEquals("@", book.getSheetAt(0).getColumnStyle(c).getDataFormatString(), "column " + c);
            }
            // code, level 1 to 4 names, level 5 code, system, menu type, argument, icon, url, remark
            XSSFRow first = book.getSheetAt(0).createRow(1);
            first.createCell(0).setCellValue(top);
            first.createCell(1).setCellValue("menu " + top);
            first.createCell(6).setCellValue("BIZFRAME");
            first.createCell(7).setCellValue("1");
            // The child row names itself at level 2 and adds a url; the import makes the level-1
            // row above it its parent.
            XSSFRow second = book.getSheetAt(0).createRow(2);
            second.createCell(0).setCellValue(child);
            second.createCell(2).setCellValue("menu " + child);
            second.createCell(6).setCellValue("BIZFRAME");
            second.createCell(7).setCellValue("1");
            second.createCell(10).setCellValue("/" + child);
            book.write(filled);
        }
        // system_menu_code_root names the root the level-1 menu is placed under, checked below as
        // its parent_code; this import reports success in error_no.
        JSONObject imported = JSON.parseObject(upload("importMenu", template.getString("fileName"), filled.toByteArray(),
                "operator_code", OPERATOR, "system_menu_code_root", "bizroot"));
        assertEquals("0", imported.getString("error_no"), imported.toJSONString());
        assertEquals("bizroot", jdbc.queryForObject("select parent_code from tsys_menu where menu_code = ?", String.class, top));
        assertEquals(top, jdbc.queryForObject("select parent_code from tsys_menu where menu_code = ?", String.class, child));
    }

    @Test
    void aMenuFileWithANumberAsCodeAndAnEmptyRowImports() throws Exception {
        // A nine-digit code between 700000000 and 799999998, written below as a numeric cell.
        long top = 700000000L + new Random().nextInt(99999999);
        String child = unique("TN");
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            // Only the header cell is written in row 0; row 2 stays empty between the two menus.
            book.createSheet().createRow(0).createCell(0).setCellValue("菜单编码");
            XSSFRow first = book.getSheetAt(0).createRow(1);
            first.createCell(0).setCellValue(top);
            first.createCell(1).setCellValue("menu " + top);
            first.createCell(6).setCellValue("BIZFRAME");
            first.createCell(7).setCellValue("1");
            XSSFRow third = book.getSheetAt(0).createRow(3);
            third.createCell(0).setCellValue(child);
            third.createCell(2).setCellValue("menu " + child);
            third.createCell(6).setCellValue("BIZFRAME");
            third.createCell(7).setCellValue("1");
            book.write(filled);
        }
        JSONObject imported = JSON.parseObject(upload("importMenu", "menu.xlsx", filled.toByteArray(),
                "operator_code", OPERATOR, "system_menu_code_root", "bizroot"));
        assertEquals("0", imported.getString("error_no"), imported.toJSONString());
        // The child's parent code must be the plain digits of the number, as String.valueOf gives
        // them for a long.
        assertEquals(String.valueOf(top), jdbc.queryForObject("select parent_code from tsys_menu where menu_code = ?", String.class, child));
    }
}
