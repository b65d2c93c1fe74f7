package com.wellebex.jresplus.mcsync.minitable.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 表结构
 *
 */
public class InnerTableDef {
	/**
	 * Holds a table's name, fields keyed by name, primary key names and index names.
	 */
	private String tableName;
	private HashSet<String> pkSet = new HashSet<String>(1); //主键
	private HashSet<String> indexs = new HashSet<String>(1);
	private Map<String, InnerFieldDef> fieldMap = new HashMap<String, InnerFieldDef>(5);

	public InnerTableDef(String tableName){
		this.tableName = tableName;
	}
	
	/**
	 * A field with an existing name replaces the earlier definition.
	 */
	public void addField(InnerFieldDef fieldDef){
		fieldMap.put(fieldDef.getName(), fieldDef);
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public InnerFieldDef getFieldDef(String fieldName){
		return fieldMap.get(fieldName);
	}
	
	/**
	 * The returned sets are the live internal sets, so changes made through them change this
	 * definition.
	 */
	public Set<String> getAllFieldName(){
		return fieldMap.keySet();
	}
	
	public boolean isField(String fieldName){
		return fieldMap.containsKey(fieldName);
	}
	
	public boolean isPrimaryKey(String fieldName){
		return pkSet.contains(fieldName);
	}
	
	/**
	 * Marks a name as a key without checking that it is a field.
	 */
	public void addPrimaryKey(String fieldName){
		pkSet.add(fieldName);
	}
	
	public Set<String> getPrimaryKeyName(){
		return pkSet;
	}

	public HashSet<String> getIndexs() {
		return indexs;
	}

	/**
	 * Replaces the index set object itself instead of copying into it.
	 */
	public void setIndexs(HashSet<String> indexs) {
		this.indexs = indexs;
	}
}
