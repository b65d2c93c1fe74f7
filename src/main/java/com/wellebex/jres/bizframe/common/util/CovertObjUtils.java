/*
 * Converts entity objects to maps keyed by database column names, and converts between column
 * names and field names. The list and single-object entry points pass each object to
 * pojo2MapByCamel, which reads the class's own fields, or to pojo2MapByAllCamel, which also reads
 * inherited fields. Both name each key with fieldName2ColumnName and skip fields that filterField
 * rejects through the shared static filterMap. mapperObj goes the other way, and buildUUidByObject
 * derives an md5 key from three right entities.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CovertObjUtils {

	 private static Logger log = LoggerFactory.getLogger(CovertObjUtils.class);
	
	/**
	 * Field names present as keys here are left out of every bean-to-map conversion; mapperObj's
	 * local set of the same name is a separate object.
	 */
	private static Map<String, String> filterMap = new HashMap<String, String>();

	/**
	 * 对象List转数据库Map
	 * @param dataSet
	 * @param clazz
	 * @param <E>
	 */
	public static <E> List<Map<String, Object>> dataSet2ListByCamel(Collection<?> dataSet, Class<E> clazz) {
		// A null collection yields an empty list; a null element becomes an empty map, since
		// pojo2MapByCamel catches its own failures.
		if(null == dataSet){
			return new ArrayList<Map<String, Object>>();
		}
		List<Map<String, Object>> mutiRows = new ArrayList<Map<String, Object>>();
		try {
			for (Object o : dataSet) {
				Map<String, Object> map = pojo2MapByCamel(o,true);
				mutiRows.add(map);
			}
			return mutiRows;
		} catch (Exception ex) {
			return new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * 根据字段值、类别、租户，为实体构建主键
	 * @param o
	 * @param kindCode
	 * @param tenantId
	 */
	public static String buildUUidByObject(Object o,String kindCode,String tenantId){
		// Values are joined with "$" and null parts print as "null"; the result is the md5 (32
		// lower-case hex digits) of that text, the key the start pretreatment gives a role right
		// with no null part. An object of any other type hashes "" whatever kindCode and tenantId are.
		try {
			String result = "";
			if(o instanceof TSysUserRight){
				TSysUserRight u = (TSysUserRight)o;
				result += u.getTransCode()+"$"+u.getSubTransCode()+"$"+u.getUserId()
						+"$"+u.getBeginDate()+"$"+u.getEndDate()+"$"+u.getRightFlag();
			}else if(o instanceof  TSysRoleRight){
				TSysRoleRight r = (TSysRoleRight)o;
				result += r.getTransCode()+"$"+r.getSubTransCode()+"$"+r.getRoleCode()
						+"$"+r.getBeginDate()+"$"+r.getEndDate()+"$"+r.getRightFlag();
			}else if(o instanceof TSysUserRightExclude){
				TSysUserRightExclude ur = (TSysUserRightExclude)o;
				result += ur.getTransCode()+"$"+ur.getSubTransCode()+"$"+ur.getUserId()
						+"$"+ur.getGrantUserId()+"$"+ur.getBeginDate()+"$"+ur.getEndDate()
						+"$"+ur.getRightFlag();
			}
			// The kind code goes before the tenant id, and neither is appended to the empty text
			// of an unknown type; e.g. kindCode "K" with a blank tenantId adds only "$K".
			if(StringUtils.isNotBlank(result)&&StringUtils.isNotBlank(kindCode)){
				result += "$"+kindCode;
			}
			if(StringUtils.isNotBlank(result)&&StringUtils.isNotBlank(tenantId)){
				result += "$"+tenantId;
			}
			return DigestUtils.md5Hex(result);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 对象转数据库Map
	 * @param clazz
	 * @param <E>
	 */
	public static <E> Map<String, Object> dataSet2ObjectByCamel(Object o, Class<E> clazz) {
		// Null gives an empty map; otherwise the object goes through the same mapping as each
		// element of dataSet2ListByCamel.
		if(null == o){
			return new HashMap<String, Object>();
		}
		try {

			Map<String, Object> map = pojo2MapByCamel(o,true);
			return map;

		} catch (Exception ex) {
			return new HashMap<String, Object>();
		}
	}

	/**
	 * Lower-cases the whole name, drops each underscore and upper-cases the character after it:
	 * "USER_ID" gives "userId", "a__b" gives "aB", and a trailing underscore vanishes. A null
	 * argument throws NullPointerException.
	 */
	public static String columnName2FieldName(String s){
		String result = s.toLowerCase();
		boolean upcaseFlag = false;
		char[] charArr = result.toCharArray();
		result = "";
		for(char ch : charArr ){
			if( ch == '_'){
				upcaseFlag = true;
			}else if(upcaseFlag){
				result += (""+ch).toUpperCase();
				upcaseFlag = false;
			}else{
				result += ch;
				upcaseFlag = false;
			}
		}
		return result;
	}

	/**
	 * 属性名字段对应到数据库表字段
	 * @param str 属性名
	 * @return
	 */
	public static String fieldName2ColumnName(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return str;
		}
		// Each upper-case letter becomes "_" plus its lower case, and each digit gets its own
		// leading "_": "userId" gives "user_id", "ab12" gives "ab_1_2" and "Name" gives "_name".
		StringBuffer buffer = new StringBuffer(strLen);
		char ch = 0;
		for (int i = 0; i < strLen; i++) {
			ch = str.charAt(i);
			if (Character.isUpperCase(ch)) {
				ch = Character.toLowerCase(ch);
				buffer.append("_");
			}
			if (Character.isDigit(ch)) {
				buffer.append("_");
			}
			if(i + 1 < strLen){
				//如果字段里小写+数字部分， 则不添加_
				if(Character.isDigit(str.charAt(i+1)) && ch == '_'){
					continue;
				} else {
					buffer.append(ch);
				}
			} else {
				buffer.append(ch);
			}

		}
		return buffer.toString();
	}

	/**
	 * 属性名字段对应到数据库表字段方法(数字不加_)
	 * @param str 属性名
	 * @return
	 */
	public static String fieldName2ColumnNameNoNum(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return str;
		}
		// Only upper-case letters gain a "_", so "userId1" gives "user_id1".
		StringBuffer buffer = new StringBuffer(strLen);
		char ch = 0;
		for (int i = 0; i < strLen; i++) {
			ch = str.charAt(i);
			if (Character.isUpperCase(ch)) {
				ch = Character.toLowerCase(ch);
				buffer.append("_");
			}
			buffer.append(ch);

		}
		return buffer.toString();
	}


	/**
	 * Bean转Map
	 * @param bean
	 * @param isPutNull
	 * @return
	 */
	public static Map<String, Object> pojo2MapByCamel(Object bean,boolean isPutNull) {

		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			// getDeclaredFields covers the runtime class's own fields, static ones included, but
			// not inherited ones.
			Field[] fields = bean.getClass().getDeclaredFields();
			for (Field field : fields) {
				// 抑制Java对修饰符的检查
				field.setAccessible(true);
				if (filterField(field))
					continue;
				String fieldName = field.getName();
				String columnName = fieldName2ColumnName(fieldName);
				Object value = field.get(bean);
				if(null != value && !"".equals(value.toString().trim())  || !isPutNull){
					resultMap.put(columnName,value);
				}else{
					resultMap.put(columnName,value);
				}
				field.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a failure, such as a null bean, the columns gathered before it are returned.
		return resultMap;
	}



	/**
	 * 对象List转数据库Map
	 * @param dataSet
	 * @param clazz
	 * @param <E>
	 */
	public static <E> List<Map<String, Object>> dataSet2ListByAllCamel(Collection<?> dataSet, Class<E> clazz) {
		if(null == dataSet){
			return new ArrayList<Map<String, Object>>();
		}
		List<Map<String, Object>> mutiRows = new ArrayList<Map<String, Object>>();
		try {
			for (Object o : dataSet) {
				Map<String, Object> map = pojo2MapByAllCamel(o,true);
				mutiRows.add(map);
			}
			return mutiRows;
		} catch (Exception ex) {
			return new ArrayList<Map<String, Object>>();
		}
	}

	/**
	 * Bean转Map 支持父类
	 * @param bean
	 * @param isPutNull
	 * @return
	 */
	public static Map<String, Object> pojo2MapByAllCamel(Object bean,boolean isPutNull) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		try {
			List<Field> fieldList = new ArrayList<Field>();
			Class<?> tempClass = bean.getClass();
			// Subclass fields come first, then each superclass up to Object; a name shared by a
			// class and its superclass maps to one key, and the superclass value, put later, wins.
			while (tempClass != null) {
				fieldList.addAll(Arrays.asList(tempClass.getDeclaredFields()));
				tempClass = tempClass.getSuperclass();
			}
			for (Field field : fieldList) {
				// 抑制Java对修饰符的检查
				field.setAccessible(true);
				if (filterField(field))
					continue;
				String fieldName = field.getName();
				String columnName = fieldName2ColumnName(fieldName);
				Object value = field.get(bean);
				if(null != value && !"".equals(value.toString().trim())  || !isPutNull){
					resultMap.put(columnName,value);
				}else{
					resultMap.put(columnName,value);
				}
				field.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultMap;
	}

	/**
	 * A null field is always filtered out; otherwise only names present as keys of filterMap are.
	 */
	public static boolean filterField(Field field) {
		if (null == field)
			return true;
		String fieldName = field.getName();
		return filterMap.containsKey(fieldName);
	}


	public static <T>  T mapperObj (Map map,Class<T> t){

		try {
			// A null or empty map gives a fresh instance; t needs an accessible no-argument
			// constructor, or the error is logged and null returned.
			if(map == null || map.size() == 0){
				return t.newInstance();
			}
			Set<String> filterMap = new HashSet<String>();
			Field[] fields = t.getDeclaredFields();
			for(Field item:fields){
				filterMap.add(item.getName());
			}
			Object tobj = t.newInstance();
			for(Object key : map.keySet()){
				if(filterMap.contains(key+"")){
					// Only fields declared on t itself match. A non-String key whose text matches
					// fails the cast, and a wrongly typed value (or null for a primitive) makes
					// set throw; either way null is returned.
					Field field = t.getDeclaredField((String) key);
					field.setAccessible(true);
					field.set(tobj,map.get(key));
				}
			}
			return (T) tobj;
		} catch (Exception e) {
			log.error("mapperObj失败:",e);
		}
		return null;
	}
}
