/*
 * Turns uploaded Excel sheets into configuration beans: menus, transactions with sub-transactions
 * and related URLs, and dictionary entries with their items. importMenu reads an .xlsx file by
 * fixed column positions and links each menu to a parent through codes carried over from earlier
 * rows. The other three imports read .xls streams and start at the third row of each sheet. Every
 * cell is read as text through getStringVal, and order columns are parsed back to integers only
 * when they look like whole numbers. importMenuByFile names columns through
 * ExportExcelUtil.EXPORT_MENU_KEY and fills TSysMenu fields by reflection in populate.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.UploadDictInfo;
import com.wellebex.jres.bizframe.bean.UploadTransInfo;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods and shares no state between them apart from the logger.
 */
public class ExcelUitls {

	private static final Logger log = LoggerFactory.getLogger(ExcelUitls.class);
	
	/**
	 * 导入菜单
	 * @param file
	 * @param systemMenuCodeRoot
	 * @return
	 * @throws Exception
	 */
	public static List<TSysMenu> importMenu(File file,String systemMenuCodeRoot) throws Exception {
		List<TSysMenu> munuList = new ArrayList<TSysMenu>();
		try {
			FileInputStream ins = FileUtils.openInputStream(file);
			// XSSFWorkbook accepts only the .xlsx format, so an .xls file fails here; only the
			// first sheet is read below.
			XSSFWorkbook workBook = new XSSFWorkbook(ins);
			XSSFSheet sheet = workBook.getSheetAt(0);
			int firstNum = sheet.getFirstRowNum();
			int lastNum = sheet.getLastRowNum();
			// These four codes carry across rows: each holds the code of the latest row named at
			// that level, so a row's parent is the nearest earlier row one level up. For example,
			// row 1 with code A and column 1 filled gets the root as parent and sets menuCode1 to
			// A; row 2 with code B and column 2 filled then gets parent A.
			String menuCode1 = "";
			String menuCode2 = "";
			String menuCode3 = "";
			String menuCode4 = "";
			// Row 0 is the header. Rows are read in order, so a child row must come after its
			// parent row for the parent code to be set. A missing row, for which getRow returns
			// null, is skipped.
			for (int i = firstNum; i <= lastNum; i++) {
				if (i == 0)
					continue;
				XSSFRow row = sheet.getRow(i);
				if (row == null)
					continue;
				int firstCellNum = row.getFirstCellNum();
				int lastCellNum = row.getLastCellNum();
				TSysMenu menu = new TSysMenu();
				for (int j = firstCellNum; j <= lastCellNum; j++) {
					XSSFCell cell = row.getCell(j);
					if (null != cell) {
						// getStringVal reads text, numeric, boolean and formula cells as text.
						String tempVal = getStringVal(cell);
						// Columns are handled left to right, so the code from column 0 is already
						// set when columns 1 to 4 copy it into the level variables.
						switch (cell.getColumnIndex()) {
						case 0:
							if(StringUtils.isBlank(tempVal)){
								throw new Exception("菜单编码不能为空!");
							}
							menu.setMenuCode(tempVal);
							break;
						case 1:
							// Any cell present in column 1 must hold text, so rows for deeper
							// levels must have no cell there at all; an empty but formatted cell
							// reads as empty text and fails this check.
							if(StringUtils.isBlank(tempVal)){
								throw new Exception("一级菜单名称不能为空!");
							}
							menu.setMenuName(tempVal);
							menuCode1=menu.getMenuCode();
							menu.setParentCode(systemMenuCodeRoot);
							break;
						case 2:
							// When a row fills several name columns, each later case overwrites
							// the name and parent, so the rightmost filled column decides the
							// level.
							if(StringUtils.isNotBlank(tempVal)){
								menu.setMenuName(tempVal);
								menuCode2=menu.getMenuCode();
								menu.setParentCode(menuCode1);
							}
							break;
						case 3:
							if(StringUtils.isNotBlank(tempVal)){
								menu.setMenuName(tempVal);
								menuCode3=menu.getMenuCode();
								menu.setParentCode(menuCode2);
							}
							break;
						case 4:
							if(StringUtils.isNotBlank(tempVal)){
								menu.setMenuName(tempVal);
								menuCode4=menu.getMenuCode();
								menu.setParentCode(menuCode3);
							}
							break;
						case 5:
							// Column 5 sets no name: its value replaces the code read from column
							// 0 and makes the row a child of the latest level-4 menu, without
							// updating any level variable.
							if(StringUtils.isNotBlank(tempVal)){
								menu.setMenuCode(tempVal);
								menu.setParentCode(menuCode4);
							}
							break;
						case 6:
							if(StringUtils.isBlank(tempVal)){
								throw new Exception("系统编码不能为空!");
							}
							menu.setKindCode(tempVal);
							break;
						case 7:
							if(StringUtils.isBlank(tempVal)){
								throw new Exception("菜单类型不能为空!");
							}
							menu.setMenuType(tempVal);
							break;
						case 8:
							// Columns 8 to 11 are optional and copied as read, empty text
							// included.
							menu.setMenuArg(tempVal);
							break;
						case 9:
							menu.setMenuIcon(tempVal);
							break;
						case 10:
							menu.setMenuUrl(tempVal);
							break;
						case 11:
							menu.setRemark(tempVal);
							break;
						}
					}
				}
				// Every existing row after the header yields a menu, even one with no filled
				// cells.
				munuList.add(menu);
			}
			return munuList;
		} catch (Exception e) {
			// Every exception from the block, including the column checks above, is rethrown with
			// this single message and no cause.
			throw new Exception("解析EXCEL异常!");
		}
	}
	
	/**
	 * 导入交易、子交易及关联地址方法
	 * 
	 * @param ins
	 * @return
	 * @throws Exception
	 */
	public static UploadTransInfo importSubTrans(final InputStream ins) throws Exception {
		UploadTransInfo uploadTransInfo = new UploadTransInfo();
		List<TSysTrans> transList = new ArrayList<TSysTrans>();
		List<TSysSubTrans> subTransList = new ArrayList<TSysSubTrans>();
		try {
			// HSSFWorkbook reads only the .xls format.
			HSSFWorkbook workBook = new HSSFWorkbook(ins);
			// The first sheet holds transactions, the second sub-transactions, and an optional
			// third the related URLs; any other sheet count returns the info object with no lists
			// set.
			if (workBook.getNumberOfSheets() == 2 || workBook.getNumberOfSheets() == 3) {
				HSSFSheet onesheet = workBook.getSheetAt(0);
				HSSFSheet twosheet = workBook.getSheetAt(1);
				// 从第2行(从0开始计算)开始读取
				for (int rowNum = 2; rowNum <= onesheet.getLastRowNum(); rowNum++) {
					HSSFRow row = onesheet.getRow(rowNum);
					TSysTrans onetrans = new TSysTrans();
					if (row != null) {
						// A missing cell makes getStringVal return null, which isNotBlank rejects,
						// so gaps leave the field unset.
						for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
							Cell cell = row.getCell(colIx);
							String str = getStringVal(cell);
							if (StringUtils.isNotBlank(str)) {
								switch (colIx) {
								case 0:
									onetrans.setTransCode(str);
									break;
								case 1:
									onetrans.setTransName(str);
									break;
								case 2:
									onetrans.setKindCode(str);
									break;
								case 3:
									onetrans.setKindName(str);
									break;
								case 4:
									onetrans.setModelCode(str);
									break;
								case 5:
									onetrans.setModelName(str);
									break;
								case 6:
									onetrans.setParentCode(str);
									break;
								case 7:
									// The pattern accepts an optional sign followed by digits, so
									// 12 or -3 are parsed while 2.5 leaves the order unset; a
									// digit string beyond int range makes parseInt throw, which
									// ends the whole import.
									Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
									boolean flag = pattern.matcher(str).matches();
									if (flag) {
										onetrans.setTransOrder(Integer.parseInt(str));
									}
									break;					
								}
							}
						}
						// A transaction is added for every existing row, even when all its cells
						// are blank.
						transList.add(onetrans);
					}
				}
				uploadTransInfo.setTransList(transList);
				// 从第2行(从0开始计算)开始读取
				for (int rowNum = 2; rowNum <= twosheet.getLastRowNum(); rowNum++) {
					HSSFRow row = twosheet.getRow(rowNum);
					TSysSubTrans subTrans = new TSysSubTrans();
					if (row != null) {
						for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
							Cell cell = row.getCell(colIx);
							String str = getStringVal(cell);
							if (StringUtils.isNotBlank(str)) {
								switch (colIx) {
								case 0:
									subTrans.setTransCode(str);
									break;
								case 1:
									subTrans.setSubTransCode(str);
									break;
								case 2:
									subTrans.setSubTransName(str);
									break;
								case 3:
									// Only the exact text 否 gives control flag 0; any other
									// non-blank text gives 1, and the text itself is kept as the
									// flag name.
									if (str.equals("否")) {
										subTrans.setCtrlFlag("0");
									} else {
										subTrans.setCtrlFlag("1");
									}
									subTrans.setCtrlFlagName(str);
									break;
								case 4:
									subTrans.setRelUrl(str);
									break;
								case 5:
									Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
									boolean flag = pattern.matcher(str).matches();
									if (flag) {
										subTrans.setSubtransOrder(Integer.parseInt(str));
									}
									break;					
								}
							}
						}
						// Sub-transactions are added without any check on required fields, unlike
						// the URL rows below.
						subTransList.add(subTrans);
					}
				}
				uploadTransInfo.setSubTransList(subTransList);
				// 第三个sheet存在时，从第2行(从0开始计算)开始读取
				if (workBook.getNumberOfSheets() == 3) {
					List<TSysSubtransRelurl> apiList = new ArrayList<TSysSubtransRelurl>();
					HSSFSheet threesheet = workBook.getSheetAt(2);
					for (int rowNum = 2; rowNum <= threesheet.getLastRowNum(); rowNum++) {
						HSSFRow row = threesheet.getRow(rowNum);
						if (row != null) {
							TSysSubtransRelurl api = new TSysSubtransRelurl();
							for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
								Cell cell = row.getCell(colIx);
								String str = getStringVal(cell);
								if (StringUtils.isNotBlank(str)) {
									switch (colIx) {
									case 0:
										api.setUrl(str);
										break;
									case 1:
										api.setRemark(str);
										break;
									case 2:
										api.setTransCode(str);
										break;
									case 3:
										api.setSubTransCode(str);
										break;
									}
								}
							}
							// A URL row is kept only when it names a URL, a transaction code and a
							// sub-transaction code; other rows are dropped without notice.
							if(StringUtils.isNotBlank(api.getUrl()) 
									&& StringUtils.isNotBlank(api.getTransCode())
									&& StringUtils.isNotBlank(api.getSubTransCode())){
								apiList.add(api);
							}
						}
					}
					uploadTransInfo.setApiList(apiList);
				}
			}
			return uploadTransInfo;
		} catch (Exception e) {
			throw new Exception("解析EXCEL异常!");
		}
	}

	/**
	 * 导入数据字典方法 
	 * 
	 * @param ins
	 * @return
	 * @throws Exception
	 */
	public static UploadDictInfo importDict(final InputStream ins) throws Exception {
		UploadDictInfo uploadDictInfo = new UploadDictInfo();
		List<TSysDictEntry> dictEntryList = new ArrayList<TSysDictEntry>();
		List<TSysDictItem> dictItemList = new ArrayList<TSysDictItem>();
		try {
			HSSFWorkbook workBook = new HSSFWorkbook(ins);
			// Exactly two sheets are required, entries on the first and items on the second; with
			// any other count the result carries no lists.
			if (workBook.getNumberOfSheets() == 2) {
				HSSFSheet onesheet = workBook.getSheetAt(0);
				HSSFSheet twosheet = workBook.getSheetAt(1);
				// 从第2行(从0开始计算)开始读取
				for (int rowNum = 2; rowNum <= onesheet.getLastRowNum(); rowNum++) {
					HSSFRow row = onesheet.getRow(rowNum);
					TSysDictEntry dictEntry = new TSysDictEntry();
					if (row != null) {
						for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
							Cell cell = row.getCell(colIx);
							String str = getStringVal(cell);
							if (StringUtils.isNotBlank(str)) {
								switch (colIx) {
								case 0:
									dictEntry.setDictEntryCode(str);
									break;
								case 1:
									dictEntry.setDictEntryName(str);
									break;
								case 2:
									dictEntry.setKindCode(str);
									break;
								case 3:
									dictEntry.setKindName(str);
									break;
								case 4:
									// The four labels map to status codes 0 to 3; any other text
									// leaves the status unset but still stores the text as its
									// name.
									if (str.equals("可修改可删除")) {
										dictEntry.setOptStatus("0");
									} else if (str.equals("不可修改可删除")) {
										dictEntry.setOptStatus("1");
									} else if (str.equals("可修改不可删除")) {
										dictEntry.setOptStatus("2");
									} else if (str.equals("不可修改不可删除")) {
										dictEntry.setOptStatus("3");
									}
									dictEntry.setOptStatusName(str);
									break;				
								}
							}
						}
						dictEntryList.add(dictEntry);
					}
				}
				uploadDictInfo.setDictEntryList(dictEntryList);
				// 从第2行(从0开始计算)开始读取
				for (int rowNum = 2; rowNum <= twosheet.getLastRowNum(); rowNum++) {
					HSSFRow row = twosheet.getRow(rowNum);
					TSysDictItem dictItem = new TSysDictItem();
					if (row != null) {
						for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
							Cell cell = row.getCell(colIx);
							String str = getStringVal(cell);
							if (StringUtils.isNotBlank(str)) {
								switch (colIx) {
								case 0:
									dictItem.setDictEntryCode(str);
									break;
								case 1:
									dictItem.setDictItemCode(str);
									break;
								case 2:
									dictItem.setDictItemName(str);
									break;
								case 3:
									Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
									boolean flag = pattern.matcher(str).matches();
									if (flag) {
										dictItem.setDictItemOrder(Integer.parseInt(str));
									}
									break;
								case 4:
									// Only the exact text 禁用 marks the item disabled with 0; any
									// other non-blank text enables it with 1.
									if (str.equals("禁用")) {
										dictItem.setIsEnabled("0");
									} else {
										dictItem.setIsEnabled("1");
									}
									dictItem.setIsEnabledName(str);
									break;
								case 5:
									dictItem.setTenantId(str);
									break;
								case 6:
									dictItem.setLangDictItemName(str);
									break;
								case 7:
									dictItem.setHkDictItemName(str);
									break;
								case 8:
									// Same status mapping as for dictionary entries above.
									if (str.equals("可修改可删除")) {
										dictItem.setOptStatus("0");
									} else if (str.equals("不可修改可删除")) {
										dictItem.setOptStatus("1");
									} else if (str.equals("可修改不可删除")) {
										dictItem.setOptStatus("2");
									} else if (str.equals("不可修改不可删除")) {
										dictItem.setOptStatus("3");
									}
									dictItem.setOptStatusName(str);
									break;				
								}
							}
						}
						dictItemList.add(dictItem);
					}
				}
				uploadDictInfo.setDictItemList(dictItemList);
			}
			return uploadDictInfo;
		} catch (Exception e) {
			throw new Exception("解析EXCEL异常!");
		}
	}

	/**
	 * 导入菜单方法 
	 * 
	 * @param ins
	 * @return
	 * @throws Exception
	 */
	public static List<TSysMenu> importMenuByFile(final InputStream ins) throws Exception {
		List<TSysMenu> menuList = new ArrayList<TSysMenu>();
		try{
			HSSFWorkbook workBook = new HSSFWorkbook(ins);
			// Only a workbook with exactly one sheet is read; otherwise an empty list is returned.
			if (workBook.getNumberOfSheets() == 1) {
				HSSFSheet onesheet = workBook.getSheetAt(0);
				for (int rowNum = 2; rowNum <= onesheet.getLastRowNum(); rowNum++) {
					HSSFRow row = onesheet.getRow(rowNum);
					Map<String,String> map = new HashMap<String,String>();
					// Rows without cells are skipped, so no empty menu is added for them.
					if (row != null && row.getLastCellNum()> 0) {
						for (int colIx = 0; colIx < row.getLastCellNum(); colIx++) {
							Cell cell = row.getCell(colIx);
							String str = getStringVal(cell);
							if (StringUtils.isNotBlank(str)) {
								// The column index selects the TSysMenu field name, so the sheet's
								// column order must follow EXPORT_MENU_KEY; a row wider than that
								// array throws and ends the import.
								String key = ExportExcelUtil.EXPORT_MENU_KEY[colIx];
								map.put(key, str);	
							}
						}
						TSysMenu menu = new TSysMenu();
						populate(map,menu);
						menuList.add(menu);
					}
				}
			}
			return menuList;
		}catch (Exception e) {
			throw new Exception("解析EXCEL异常!");
		}
	}
	
	/**
	 * Walks the fields declared directly on the menu's class and sets each one whose name has a
	 * non-blank value in the map, converting by field type; fields without a value keep what they
	 * had.
	 */
	private static void populate(Map<String,String> map,TSysMenu menu) throws Exception{
		 Class<TSysMenu> clazz = (Class<TSysMenu>) menu.getClass();	
		 Field[] fields = clazz.getDeclaredFields();
		 for(int i=0 ;i < fields.length ; i++ ){
		   Field f =  fields[i];	   
		   String key = f.getName();
		   f.setAccessible(true);
		   if(StringUtils.isNotBlank(map.get(key))){
			   // Integer fields take the value only when it is a signed digit string, as in the
			   // order columns above.
			   if(f.getType() == Integer.class){
					Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
					boolean flag = pattern.matcher(map.get(key)).matches();
					if (flag) {
						f.set(menu, Integer.parseInt(map.get(key)));
					}
			   }else if(f.getType() == Boolean.class){
				   // Only the exact lowercase text true sets true; any other non-blank text sets
				   // false.
				   if("true".equals(map.get(key))){
					   f.set(menu, true);
				   }else{
					   f.set(menu, false);
				   }
			   }else{
				   // Every other field type receives the raw string, so such a field must accept a
				   // String or Field.set throws.
				   f.set(menu, map.get(key));
			   }
		   }
		 }
	}
	
	/**
	 * 获取cell值
	 * @param cell
	 * @return
	 */
	public static String getStringVal(Cell cell) {
		// A missing cell gives null, which the callers treat as blank.
		if(cell == null){
			return null;
		}
		switch (cell.getCellType()) {
		case BOOLEAN:
			return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
		case STRING:
			return cell.getStringCellValue();
		// Formula cells return the formula text, not its computed result.
		case FORMULA:
			return cell.getCellFormula();
		case NUMERIC:
			// Numbers are formatted as the cell displays them, so a whole number 5 in General
			// format becomes 5 rather than 5.0, and a date-formatted cell yields date text.
			HSSFDataFormatter dataFormatter = new HSSFDataFormatter();
			String cellFormatted = dataFormatter.formatCellValue(cell);
			return cellFormatted;
		}
		// Blank, error and any other cell types read as empty text.
		return "";
	}

}
