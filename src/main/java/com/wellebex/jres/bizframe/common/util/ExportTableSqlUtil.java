/*
 * Turns a JPA entity into the text of one INSERT statement, in a MySQL flavour and an Oracle
 * flavour that differ only in how quotes are escaped. Each method reads the @Table name and walks
 * the fields declared on the entity's own class by reflection. It skips @Transient fields,
 * serialVersionUID and null values, maps Boolean values to '1' or '0', gets column names from
 * CovertObjUtils and quotes every value as a string literal.
 */
package com.wellebex.jres.bizframe.common.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Table;
import javax.persistence.Transient;

public class ExportTableSqlUtil {
	
	public static String objectToStringMySQL(final Object obj) {
		String str = "";
		final Map<String, Object> map = new HashMap<String, Object>();
		final Class<?> clazz = obj.getClass();
		//表名
		final Table table = clazz.getAnnotation(Table.class);
		if (table != null) {
			str = "insert into " + table.name();
			// TODO 兼容菜单表的sql导出
			boolean flag = false;
			// Only the tsys_menu table uses the NoNum field-name conversion; every other table
			// uses fieldName2ColumnName.
			if("tsys_menu".equals(table.name())) {
				flag = true;
			}
			try {
				for (final Field field : clazz.getDeclaredFields()) {
					field.setAccessible(true);
					final String fieldName = field.getName();
					final Transient column = field.getAnnotation(Transient.class);
					// 非@Transient和非serialVersionUID字段
					if (column == null && !"serialVersionUID".equals(fieldName)) {
						Object value = null;
						value = field.get(obj);
						if (null != value) {
							//特殊处理
							if(field.getType() == java.lang.Boolean.class) {
								if("true".equals(value)||value.equals(true)) {
									value = "1";
								} else {
									value = "0";
								}
							}
							String columnName = "";
							if(flag) {
								columnName = CovertObjUtils.fieldName2ColumnNameNoNum(fieldName);
							} else {
								columnName = CovertObjUtils.fieldName2ColumnName(fieldName);
							}
							
							// Backslashes are doubled first so that the backslash placed in front
							// of each quote is not doubled as well: it's becomes it\'s.
							if(value != null) {
								//转义\和'
								value = value.toString().replace("\\", "\\\\").replace("'", "\\'");
							}
							map.put(columnName, value);
						}
					}
				}
			} catch (IllegalAccessException e) {
				// An access failure is only logged; the columns gathered before it are still
				// written out.
				LoggerUtils.info(com.wellebex.jres.bizframe.common.util.ExportExcelUtil.class, "生成insert的sql语句失败"+e);
			}
			
			//组装成insert信息
			if(map.size()>0) {
				int i = 0;
				String front = "";
				String after = "";
				// The column list and the value list are built in the same pass over the HashMap,
				// so they stay aligned even though the column order need not match the field
				// order.
				for(String key : map.keySet()) {
					if(i==0) {
						front = front + "("+key;
						after = after + "values('"+map.get(key)+"'";
					} else {
						front = front + ","+key;
						after = after+","+"'"+map.get(key)+"'";
					}
					i++;
				}
				str = str+front+") "+ after +");";
			} 
		}
		return str;
	}
	
	
	public static String objectToStringOracle(final Object obj) {
		String str = "";
		final Map<String, Object> map = new HashMap<String, Object>();
		final Class<?> clazz = obj.getClass();
		//表名
		final Table table = clazz.getAnnotation(Table.class);
		if (table != null) {
			str = "insert into " + table.name();
			// TODO 兼容菜单表的sql导出
			boolean flag = false;
			if("tsys_menu".equals(table.name())) {
				flag = true;
			}
			try {
				for (final Field field : clazz.getDeclaredFields()) {
					field.setAccessible(true);
					final String fieldName = field.getName();
					final Transient column = field.getAnnotation(Transient.class);
					// 非@Transient和非serialVersionUID字段
					if (column == null && !"serialVersionUID".equals(fieldName)) {
						Object value = null;
						value = field.get(obj);
						if (null != value) {
							//特殊处理
							if(field.getType() == java.lang.Boolean.class) {
								if("true".equals(value)||value.equals(true)) {
									value = "1";
								} else {
									value = "0";
								}
							}
							String columnName = "";
							if(flag) {
								columnName = CovertObjUtils.fieldName2ColumnNameNoNum(fieldName);
							} else {
								columnName = CovertObjUtils.fieldName2ColumnName(fieldName);
							}
							
							// Worked example: it's becomes 'it'''||'s' once wrapped in quotes,
							// which Oracle reads as 'it''' || 's', giving it's.
							if(value != null) {
								//转义'：结束当前字符串后用||拼接
								value = value.toString().replace("'", "'''||'");
							}
							map.put(columnName, value);
						}
					}
				}
			} catch (IllegalAccessException e) {
				LoggerUtils.info(com.wellebex.jres.bizframe.common.util.ExportExcelUtil.class, "生成insert的sql语句失败"+e);
			}
			
			//组装成insert信息
			if(map.size()>0) {
				int i = 0;
				String front = "";
				String after = "";
				for(String key : map.keySet()) {
					if(i==0) {
						front = front + "("+key;
						after = after + "values('"+map.get(key)+"'";
					} else {
						front = front + ","+key;
						after = after+","+"'"+map.get(key)+"'";
					}
					i++;
				}
				str = str+front+") "+ after +");";
			} 
		}
		return str;
	}
}
