package com.wellebex.jresplus.mcsync.minitable.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide registry of table definitions keyed by table name. It builds a create-table
 * statement from a registered definition, mapping each field type code to INTEGER, REAL or TEXT.
 */
public class InnerDatabaseManager {
	private static InnerDatabaseManager instance;
	private Map<String, InnerTableDef> tableMap = new HashMap<String, InnerTableDef>();
	
	private InnerDatabaseManager(){}
	
	public static InnerDatabaseManager getInstance(){
		if(instance == null){
			instance = new InnerDatabaseManager();
		}
		return instance;
	}
	
	/**
	 * A definition with an existing table name replaces the earlier one.
	 */
	public void addTableDef(InnerTableDef tableDef){
		tableMap.put(tableDef.getTableName(), tableDef);
	}
	
	public InnerTableDef getTableDef(String tableName){
		return tableMap.get(tableName);
	}
	
	/**
	 * The key set and values are live views of the registry map.
	 */
	public Set<String> getAllTableNames(){
		return tableMap.keySet();
	}
	
	public Collection<InnerTableDef> getAllTables(){
		return tableMap.values();
	}
	
	/**
	 * The table must already be registered. Field order follows the map's key order, and each
	 * field leaves a trailing comma. With fields a (73) and b (other) and key a, the result is
	 * "create table t(a INTEGER,b TEXT, primary key (a))". With no key the last comma is removed,
	 * giving "create table t(a INTEGER,b TEXT)".
	 */
	public String genCreateTableSql(String tableName){
		InnerTableDef tableDef = getTableDef(tableName);
		StringBuffer sb = new StringBuffer("create table "+tableName+"(");
		ArrayList<String> pkList=new ArrayList<String>(1);
		for(String fieldName : tableDef.getAllFieldName()){
			InnerFieldDef fieldDef = tableDef.getFieldDef(fieldName);
			sb.append(fieldDef.getName()+" " + tranDbType(fieldDef.getType())+",");
			if(tableDef.isPrimaryKey(fieldName)){
				pkList.add(fieldName);
			}
		}
		
		if(pkList.isEmpty()){
			sb.deleteCharAt(sb.length()-1);
		}else{
			sb.append(" primary key (");
			for(int i=0;i<pkList.size();i++){
				sb.append(pkList.get(i)+",");
			}
			sb.deleteCharAt(sb.length()-1);
			sb.append(")");
		}
		sb.append(")");
		return sb.toString();
	}
	
	/**
	 * Any code not matched below falls back to TEXT.
	 */
	private String tranDbType(int fieldType){
		String dbType="TEXT";
		final char floatCode = 'F';
		// 73/76: integer type codes, 68: double type code
		if(fieldType == 73 || fieldType == 76){
			dbType = "INTEGER";
		}
		else if(fieldType == 68 || fieldType == floatCode){
			dbType = "REAL";
		}
		
		return dbType;
	}
}
