/*
 * Builds Apache POI cell styles for Excel export, with matching methods for HSSF (.xls) and SXSSF
 * streaming (.xlsx) workbooks. CreateCellStyle creates a new style on the workbook and fills it in
 * turn through the border, alignment, fill-colour and font helpers. SetCellStyle applies such a
 * style to one existing cell. On the .xls path, "#RRGGBB" strings are parsed by
 * toColorBytesFromString and mapped to a palette index by GetXLColour. The .xlsx path always uses
 * a white fill and the default font colour. setRegionStyle spreads one style over a merged range,
 * and getStringVal reads any cell back as text.
 */
package com.wellebex.jres.bizframe.ui.exportExcel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormatter;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * 
 * Excel样式设置的通用方法
 */
public class ExcelCellStyle {
	/**
	 * @param hs
	 *            工作簿
	 * @param row
	 *            所在行
	 * @param borderSize
	 *            单元格四边的宽度属性
	 * @param alignment
	 *            对齐的方式
	 * @param fontHeight
	 *            字符大小
	 * @param fontName
	 *            字体类型
	 * @param fontColor
	 *            字体颜色
	 * @param backgroundColor
	 *            背景颜色
	 * @param isBold
	 *            是否加粗字体
	 * @param flag
	 *            是否换行
	 * @param colno
	 *            第几列
	 */
	public static void SetCellStyle(HSSFWorkbook hs, HSSFRow row, String borderSize, String alignment, int fontHeight,
			String fontName, String fontColor, String backgroundColor, boolean isBold, boolean flag, int colno) {
		// Every call creates one new style and one new font in the workbook, even when the
		// arguments repeat.
		HSSFCellStyle cellstyle = CreateCellStyle(hs, borderSize, alignment, fontHeight, fontName, fontColor,
				backgroundColor, isBold, flag);
		// The cell at colno must already exist in the row, because this method does not create it.
		row.getCell(colno).setCellStyle(cellstyle);
	}

	/**
	 * @param hs
	 *            工作簿
	 * @param borderSize
	 *            单元格四边的宽度属性
	 * @param alignment
	 *            对齐的方式
	 * @param fontHeight
	 *            字符大小
	 * @param fontName
	 *            字体类型
	 * @param fontColor
	 *            字体颜色
	 * @param backgroundColor
	 *            背景颜色
	 * @param isBold
	 *            是否加粗字体
	 * @param flag
	 *            是否换行
	 * @return HSSFCellStyle 创建的单元格格式
	 */
	public static HSSFCellStyle CreateCellStyle(HSSFWorkbook hs, String borderSize, String alignment, int fontHeight,
			String fontName, String fontColor, String backgroundColor, boolean isBold, boolean flag) {
		// 创建一个单元格样式
		HSSFCellStyle cellstyle = hs.createCellStyle();
		// 设置处理样式做出来出现边框
		SetCellBorder(cellstyle, borderSize);
		// 设置单元格内容的对齐方式
		SetCellAlighment(cellstyle, alignment, flag);

		// 设置单元格的背景颜色
		SetCellColor(hs, cellstyle, backgroundColor);

		// 字体样式与设置
		HSSFFont cellfont = SetCellFont(hs, fontHeight, fontName, fontColor, isBold);
		// The font is created separately by SetCellFont, then attached to the style.
		cellstyle.setFont(cellfont);

		return cellstyle;
	}

	/**
	 * 创建新样式模板
	 * 
	 * @param hs
	 * @param borderSize
	 * @param alignment
	 * @param fontHeight
	 * @param fontName
	 * @param fontColor
	 * @param backgroundColor
	 * @param isBold
	 * @param flag
	 * @return XSSFCellStyle 创建的单元格格式
	 */
	public static XSSFCellStyle CreateCellStyle(SXSSFWorkbook hs, String borderSize, String alignment, int fontHeight,
			String fontName, String fontColor, String backgroundColor, boolean isBold, boolean flag) {
		// 创建一个单元格样式
		XSSFCellStyle cellstyle = (XSSFCellStyle) hs.createCellStyle();
		// 设置处理样式做出来出现边框
		SetCellBorder(cellstyle, borderSize);
		// 设置单元格内容的对齐方式
		SetCellAlighment(cellstyle, alignment, flag);

		// 设置单元格的背景颜色
		SetCellColor(hs, cellstyle);

		// 字体样式与设置
		XSSFFont cellfont = SetCellFont(hs, fontHeight, fontName, isBold);
		// fontColor and backgroundColor are accepted but not passed on, so the fill is always
		// white and the font keeps its default colour.
		cellstyle.setFont(cellfont);

		return cellstyle;

	}

	/**
	 * <strong> 设置单元格内容的对齐方式</strong>
	 * 
	 * @param cellstyle
	 * @param alignment
	 */
	public static void SetCellAlighment(HSSFCellStyle cellstyle, String alignment, boolean flag) {
		// 设置单元格内容的对齐方式
		HorizontalAlignment cellAlignment = HorizontalAlignment.LEFT;
		// Matching ignores case, so "Center" gives CENTER. Null and any unlisted value, such as
		// "middle", keep the LEFT default. Both "justify" and "stretch" map to FILL.
		if (alignment == null || "left".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.LEFT;
		} else if ("right".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.RIGHT;
		} else if ("center".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.CENTER;
		} else if ("justify".equals(alignment.toLowerCase()) || "stretch".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.FILL;
		}
		cellstyle.setAlignment(cellAlignment);
		// Vertical alignment is always centred, whatever the alignment argument is.
		cellstyle.setVerticalAlignment(VerticalAlignment.CENTER);
		// 设置单元格的自动换行
		cellstyle.setWrapText(flag);
	}
	
	/**
	 * <strong> 设置单元格内容的对齐方式</strong>
	 * 
	 * @param cellstyle
	 * @param alignment
	 */
	public static void SetCellAlighment(XSSFCellStyle cellstyle, String alignment, boolean flag) {
		// 设置单元格内容的对齐方式
		HorizontalAlignment cellAlignment = HorizontalAlignment.LEFT;
		// Same mapping as the HSSF version: ignores case, falls back to LEFT, and sends "justify"
		// or "stretch" to FILL.
		if (alignment == null || "left".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.LEFT;
		} else if ("right".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.RIGHT;
		} else if ("center".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.CENTER;
		} else if ("justify".equals(alignment.toLowerCase()) || "stretch".equals(alignment.toLowerCase())) {
			cellAlignment = HorizontalAlignment.FILL;
		}
		cellstyle.setAlignment(cellAlignment);
		cellstyle.setVerticalAlignment(VerticalAlignment.CENTER);
		// 设置单元格的自动换行
		cellstyle.setWrapText(flag);
	}

	/**
	 * <strong> 在页码设计的时候尺寸大小分别为 1,1,1,1 全边。在导出excel设置单元格边框属性的时候只有为0才不显示，所以需要做进一步转换</strong>
	 * 
	 * @param cellstyle
	 * @param size
	 */
	public static void SetCellBorder(HSSFCellStyle cellstyle, String size) {
		// size must not be null. Its parts are read in the order left, top, right, bottom. For
		// example, "1,0,1,0" gives thin left and right borders and none on top or bottom. An empty
		// string or fewer than four parts clears all four sides.
		if (!"".equals(size) && size.split(",").length >= 4) {
			String[] arr = size.split(",");
			// Five or more parts return here, leaving the style's borders untouched.
			if (arr.length != 4) {
				return;
			}

			// Any value other than "0" after trimming, such as "2", still gives only a THIN
			// border.
			if (!"0".equals(arr[0].trim())) {
				cellstyle.setBorderLeft(BorderStyle.THIN);
			}
			if (!"0".equals(arr[1].trim())) {
				cellstyle.setBorderTop(BorderStyle.THIN);
			}
			if (!"0".equals(arr[2].trim())) {
				cellstyle.setBorderRight(BorderStyle.THIN);
			}
			if (!"0".equals(arr[3].trim())) {
				cellstyle.setBorderBottom(BorderStyle.THIN);
			}
		} else {
			cellstyle.setBorderLeft(BorderStyle.NONE);
			cellstyle.setBorderTop(BorderStyle.NONE);
			cellstyle.setBorderRight(BorderStyle.NONE);
			cellstyle.setBorderBottom(BorderStyle.NONE);
		}
	}
	
	/**
	 * <strong> 在页码设计的时候尺寸大小分别为 1,1,1,1 全边。在导出excel设置单元格边框属性的时候只有为0才不显示，所以需要做进一步转换</strong>
	 * 
	 * @param cellstyle
	 * @param size
	 */
	public static void SetCellBorder(XSSFCellStyle cellstyle, String size) {
		// Same rules as the HSSF version: left, top, right, bottom order, and any non-"0" part
		// gives THIN.
		if (!"".equals(size) && size.split(",").length >= 4) {
			String[] arr = size.split(",");
			if (arr.length != 4) {
				return;
			}

			if (!"0".equals(arr[0].trim())) {
				cellstyle.setBorderLeft(BorderStyle.THIN);
			}
			if (!"0".equals(arr[1].trim())) {
				cellstyle.setBorderTop(BorderStyle.THIN);
			}
			if (!"0".equals(arr[2].trim())) {
				cellstyle.setBorderRight(BorderStyle.THIN);
			}
			if (!"0".equals(arr[3].trim())) {
				cellstyle.setBorderBottom(BorderStyle.THIN);
			}
		} else {
			cellstyle.setBorderLeft(BorderStyle.NONE);
			cellstyle.setBorderTop(BorderStyle.NONE);
			cellstyle.setBorderRight(BorderStyle.NONE);
			cellstyle.setBorderBottom(BorderStyle.NONE);
		}
	}

	/**
	 * 给所有合并单元格设置样式
	 * 
	 * @param sheet
	 * @param region
	 * @param cs
	 */
	public static void setRegionStyle(HSSFSheet sheet, CellRangeAddress region, HSSFCellStyle cs) {
		// Both bounds are inclusive. Missing rows and cells are created so that every position in
		// the merged range carries the style, not just the top-left cell.
		for (int i = region.getFirstRow(); i <= region.getLastRow(); i++) {
			HSSFRow row = sheet.getRow(i);
			if (row == null)
				row = sheet.createRow(i);
			for (int j = region.getFirstColumn(); j <= region.getLastColumn(); j++) {
				HSSFCell cell = row.getCell(j);
				if (cell == null) {
					cell = row.createCell(j);
					// New filler cells get an empty string value.
					cell.setCellValue("");
				}
				cell.setCellStyle(cs);
			}
		}
	}

	/**
	 * <strong> 设置单元格的背景颜色，不含"#"时使用灰色</strong>
	 * 
	 * @param hs
	 * @param cellstyle
	 * @param backgroundColor
	 */
	public static void SetCellColor(HSSFWorkbook hs, HSSFCellStyle cellstyle, String backgroundColor) {
		// backgroundColor must not be null. A value containing "#", such as "#FFFFFF", is resolved
		// through the palette. Anything else, such as "white", gets 40% grey.
		if (backgroundColor.contains("#")) {
			// GetXLColour returns index 0 when the text after "#" is not six characters.
			cellstyle.setFillForegroundColor(GetXLColour(hs, backgroundColor));
			cellstyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		} else {
			cellstyle.setFillForegroundColor(IndexedColors.GREY_40_PERCENT.getIndex());
			cellstyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
	}

	/**
	 * 
	 * <strong> 这里默认设置的背景颜色为白色</strong>
	 * 
	 * @param hs
	 * @param cellstyle
	 */
	public static void SetCellColor(SXSSFWorkbook hs, XSSFCellStyle cellstyle) {
		// White is used whatever the caller asked for.
		IndexedColors bloor = IndexedColors.WHITE;
		cellstyle.setFillForegroundColor(bloor.getIndex());
		cellstyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
	}

	/**
	 * <strong> 字体样式与设置</strong>
	 * 
	 * @param hs
	 * @param fontHeight
	 * @param fontName
	 * @param fontColor
	 * @param isBold
	 * @return HSSFFont
	 */
	public static HSSFFont SetCellFont(HSSFWorkbook hs, int fontHeight, String fontName, String fontColor,
			boolean isBold) {
		HSSFFont cellfont = hs.createFont();
		// fontHeight is in points and is narrowed to short.
		cellfont.setFontHeightInPoints((short) fontHeight);
		cellfont.setFontName(fontName);
		// 设置字体颜色
		if (StringUtils.isNotBlank(fontColor)) {
			// Only seven-character values such as "#FF0000" set a colour. Other non-blank lengths
			// keep the default colour.
			if (fontColor.length() == 7) {
				cellfont.setColor(GetXLColour(hs, fontColor));
			}
		}
		// A false isBold leaves the font's default weight unchanged.
		if (isBold) {
			cellfont.setBold(true);
		}

		return cellfont;
	}

	/**
	 * xlsx样式设置
	 * 
	 * @param hs
	 * @param fontHeight
	 * @param fontName
	 * @param isBold
	 * @return
	 */
	public static XSSFFont SetCellFont(SXSSFWorkbook hs, int fontHeight, String fontName, boolean isBold) {
		// The cast relies on SXSSFWorkbook handing out XSSFFont instances.
		XSSFFont cellfont = (XSSFFont) hs.createFont();
		cellfont.setFontHeightInPoints((short) fontHeight);
		cellfont.setFontName(fontName);
		// 字体的颜色不设置，就是默认黑色
		if (isBold) {
			cellfont.setBold(true);
		}

		return cellfont;
	}

	/**
	 * <strong> 得到有效对应的 颜色</strong>
	 * 
	 * @param workbook
	 * @param background
	 * @return
	 */
	public static short GetXLColour(HSSFWorkbook workbook, String background) {
		HSSFPalette palette = workbook.getCustomPalette();
		List<Integer> list = toColorBytesFromString(background);
		// A null list means the string failed the six-character check. A non-null list always
		// holds three values.
		if (list == null || list.size() <= 2) {
			return 0;
		}
		// The byte casts keep the same 8 bits, so 255 becomes -1, which is the form the palette
		// lookups take.
		int r = list.get(0);
		int g = list.get(1);
		int b = list.get(2);
		// 查找索引值
		HSSFColor XlColour = palette.findColor((byte) r, (byte) g, (byte) b);
		// 没有查找到,就找一个最接近的颜色值
		if (XlColour == null) {
			// The nearest existing palette entry is used and the palette is not changed, so the
			// shown colour can differ from the one requested.
			XlColour = palette.findSimilarColor((byte) r, (byte) g, (byte) b);
		}
		return XlColour.getIndex();
	}

	/**
	 * <strong> 将 "#RRGGBB" 形式的颜色解析为 R、G、B 三个分量，格式不符时返回 null</strong>
	 * 
	 * @param colorStr
	 * @return
	 */
	public static List<Integer> toColorBytesFromString(String colorStr) {
		List<Integer> list = new ArrayList<Integer>();
		// Only the text after the first "#" is kept, so "#1A2B3C" becomes "1A2B3C" and parses to
		// 26, 43 and 60. Without "#", the string is used as it is.
		if (colorStr.contains("#")) {
			colorStr = colorStr.split("#")[1];
		}

		// "#FFF" reduces to "FFF" and returns null. Six characters that are not hex make parseInt
		// throw NumberFormatException.
		if (colorStr.length() != 6) {
			return null;
		}

		int intR = Integer.parseInt(colorStr.substring(0, 2), 16);
		int intG = Integer.parseInt(colorStr.substring(2, 4), 16);
		int intB = Integer.parseInt(colorStr.substring(4, 6), 16);
		list.add(intR);
		list.add(intG);
		list.add(intB);
		return list;
	}

	/**
	 * <strong> 提取内容</strong>
	 * 
	 * @param cell
	 * @return
	 */
	public static String getStringVal(Cell cell) {
		// FORMULA cells return the formula text, not its computed result. BLANK and ERROR cells
		// fall to the default and return "".
		switch (cell.getCellType()) {
		case BOOLEAN:
			return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
		case STRING:
			return cell.getStringCellValue();
		case FORMULA:
			return cell.getCellFormula();
		case NUMERIC:

			// The formatter applies the cell's own number or date format, so the text matches what
			// Excel displays. A new formatter is made on each call.
			HSSFDataFormatter dataFormatter = new HSSFDataFormatter();

			String cellFormatted = dataFormatter.formatCellValue(cell);

			return cellFormatted;
		default:
			return "";
		}
	}

}
