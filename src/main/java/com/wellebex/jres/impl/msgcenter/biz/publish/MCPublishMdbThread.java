/*
 * Drains a blocking queue of events on its own thread and applies each one to a local SQLite
 * table. The topic in attribute "88" is mapped to a table through MCServers.topicTblMap, and the
 * first dataset's mdb_operate_type selects delete ("3"), insert-with-replace ("1") or
 * update-or-insert ("2"). Table and key definitions come from InnerDatabaseManager. Existence
 * checks build literal WHERE clauses on the primary keys, while inserts and updates use prepared
 * statements with parallel type and value lists. Any failure, including a zero result, surfaces as
 * an exception that run logs before moving on to the next event.
 */
package com.wellebex.jres.impl.msgcenter.biz.publish;

import com.wellebex.jres.impl.msgcenter.biz.MCServers;
import com.wellebex.jres.impl.msgcenter.biz.util.MCBlockingQueue;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.event.IEvent;
import com.wellebex.jresplus.exception.BaseException;
import com.wellebex.jresplus.mcsync.minitable.client.InnerDatabaseManager;
import com.wellebex.jresplus.mcsync.minitable.client.InnerTableDef;
import com.wellebex.jresplus.mcsync.sqlite.DBServer;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MCPublishMdbThread extends Thread
{
	private static final Logger logger = LoggerFactory.getLogger(MCPublishMdbThread.class);
	private MCBlockingQueue<IEvent> mdb_publishQueue = null;
	/**
	 * Checked by run between timed polls; stopthread clears it, so the loop ends once the current
	 * poll returns.
	 */
	public boolean m_runflag = true;
	
	public MCPublishMdbThread(MCBlockingQueue<IEvent> argPublishThread)
	{
		mdb_publishQueue = argPublishThread;
	}
	
	@Override
	public void run()
	{
		while (m_runflag) 
		{
			IEvent event = null;
			try 
			{
				// The timed poll lets the loop recheck m_runflag even when no events arrive. An
				// interrupt is swallowed and the loop simply polls again.
				event = mdb_publishQueue.poll(100);
			} catch (InterruptedException e) {
			}
			if (event != null)
			{
				try
				{
					DealEvent(event);
				}
				catch(Exception e)
				{
					logger.warn("m_publishQueue DealEvent:",e);
				}
			}
		}
	}
	
	private void DealEvent(IEvent event) {
		// Events with no data or no first dataset are dropped silently.
		if(event.getEventDatas()==null || event.getEventDatas().getDataset(0)==null){
			return;
		}
		//获取mdb自定义队列接收数据，分队列代码执行sqlite语句
		String topic = event.getStringAttributeValue("88");
		String table = MCServers.topicTblMap.get(topic);
		IDataset idataset = event.getEventDatas().getDataset(0);
		String operType = (String) idataset.getValue("mdb_operate_type");
		// A result of 0 turns into a BaseException that run logs. It comes from a missing table
		// definition, an unknown operation type or no affected rows.
		boolean rs = excutueSql(table, operType, idataset)>0;
		if(!rs){
			throw new BaseException("excutueSql error");
		}
	}
	
	public void stopthread()
	{
		m_runflag = false;
	}

	/**
	 * 从对象库获取表定义,拼接where条件,查询sqlite，是否存在
	 * @param table
	 * @param request
	 * @return
	 */
	@SuppressWarnings("unused")
	private boolean isExist(String table, IDataset request){
		InnerTableDef tblDef = InnerDatabaseManager.getInstance().getTableDef(table);
		//拼接where条件
		StringBuffer whereSb = getWhere(request, tblDef);
		String querySql = "select 1 from " + table + whereSb;
		return DBServer.getInstance().isExistDataSet(querySql);
	}
	
	/**
	 * 
	 * @param table 表名
	 * @param operType	操作类型,1插入，2更新，3删除
	 * @param request   数据集
	 * @return
	 */
	private int excutueSql(String table, String operType, IDataset request) {
		//从对象库获取表定义，表字段信息
		InnerTableDef tblDef = InnerDatabaseManager.getInstance().getTableDef(table);

		// Without a table definition nothing is executed and 0 is returned.
		if(tblDef != null){
			StringBuffer whereSb = null;
			//如果是删除操作，先查询是否存在，存在就删除
			if("3".equals(operType)){
				whereSb = getWhere(request, tblDef);
				String querySql = "select * from " + table + whereSb;
				IDataset ds = DBServer.getInstance().query(querySql);
				// Deleting a row that does not exist counts as success (1), so DealEvent does not
				// throw; otherwise the delete's row count is returned.
				int rs = 1;
				if(null != ds && ds.getRowCount()>0){
					String sql = "delete from " + table + whereSb;
					logger.info("接收到消息中心推送的内容Sql:"+sql);
					rs = DBServer.getInstance().executeUpdate(sql);
				}
				return rs;
			}
			ArrayList<Character> typeList = new ArrayList<Character>();
			ArrayList<Object> valueList = new ArrayList<Object>();
			//拼接where条件
			whereSb = getWhere(request, tblDef);
			String querySql = "select * from " + table + whereSb;
			IDataset ds = DBServer.getInstance().query(querySql);
			//如果是插入，先查询是否存在，存在就先删除再插入
			if("1".equals(operType)){
				if(null != ds && ds.getRowCount()>0){
					String sql = "delete from " + table + whereSb;
					logger.info("接收到消息中心推送的内容Sql:"+sql);
					// An insert replaces any existing row: a row with the same keys is deleted
					// first and that delete's result is ignored, so only the insert's count is
					// returned.
					DBServer.getInstance().executeUpdate(sql);
					return insert(table, request, tblDef, typeList, valueList);
				}else{
					return insert(table, request, tblDef, typeList, valueList);
				}
			//如果是更新，查询是否存在，不存在做插入，存在做更新
			}else if("2".equals(operType)){
				// An update falls back to an insert when no row with these keys exists, so type
				// "2" acts as an upsert.
				if(null != ds && ds.getRowCount()>0){
					return update(table, request, tblDef, typeList, valueList);
				}else{
					return insert(table, request, tblDef, typeList, valueList);
				}
			}
		}
		return 0;
	}

	private StringBuffer getWhere(IDataset request, InnerTableDef tblDef){
		// " where " is 7 characters long, so a length above 8 means a condition is already present
		// and " and " is needed. Keys id and code give " where id=5 and code='a' ".
		StringBuffer whereSb = new StringBuffer(" where ");
		// A table with no primary key names throws BaseException instead of producing an empty
		// condition.
		if(tblDef.getPrimaryKeyName().isEmpty()){
			throw new BaseException("-1", new Object[]{"the PrimaryKey is Empty, tableName:"+tblDef.getTableName()});
		}
		for(String pk : tblDef.getPrimaryKeyName())
		{
			if(whereSb.length()>8)
			{
				whereSb.append(" and ");
			}
			// Keys of type 'S' are quoted with any embedded single quotes doubled; all other types
			// go through toNumericLiteral.
			if( tblDef.getFieldDef(pk).getType() == 'S'){
				//字符串值中的单引号需转义
				whereSb.append(pk + "=" + "'"+StringUtils.replace(request.getString(pk), "'", "''") + "' ");
			}else {
				whereSb.append(pk + "=" + toNumericLiteral(request.getString(pk)) + "");
			}
		}
		return whereSb;
	}

	private static String toNumericLiteral(String value){
		// Null becomes the SQL literal null. A parsable value is normalised, so " 1e3" becomes
		// 1000, and anything else is quoted as a string with its single quotes doubled.
		if(value == null){
			return "null";
		}
		try{
			return new BigDecimal(value.trim()).toPlainString();
		}catch(NumberFormatException e){
			return "'" + StringUtils.replace(value, "'", "''") + "'";
		}
	}
	
	/**
	 * 用prepareStatement，sql和参数分开拼装
	 * 传入的字段不属于该表时会被忽略
	 * @param table
	 * @param request
	 * @param tblDef
	 * @param typeList 描述参数类型
	 * @param valueList 值
	 * @return
	 */
	private int insert(String table, IDataset request, InnerTableDef tblDef, ArrayList<Character> typeList, ArrayList<Object> valueList){
		StringBuffer sb = new StringBuffer("insert into " + table + " (");
		// Dataset columns are 1-based. Columns not defined in the table are skipped in both
		// passes, so the column names and the placeholders stay aligned.
		for(int i=1; i<=request.getColumnCount(); i++)
		{
			if(tblDef.isField(request.getColumnName(i))){
				sb.append(request.getColumnName(i) + ",");
			}
		}
		// Removes the comma left after the last column name.
		sb.deleteCharAt(sb.length()-1);
		sb.append(") values (");
		
		for(int i=1; i<=request.getColumnCount(); i++)
		{
			if(tblDef.isField(request.getColumnName(i))){
				sb.append("?,");
				// typeList and valueList grow in placeholder order and are handed together to
				// executePreparedUpdate.
				typeList.add(request.getColumnType(i));
				if(request.getColumnType(i) == 'D'){
					valueList.add(request.getDouble(i));
				}else if(request.getColumnType(i) == 'L'){
					valueList.add(request.getLong(i));
				}else if(request.getColumnType(i) == 'I'){
					valueList.add(request.getInt(i));
				}else{
					// Empty or null string values are bound as SQL null.
					if(StringUtils.isEmpty(request.getString(i))){
						valueList.add(null);
					}else{
						valueList.add(request.getString(i));
					}
				}
			}
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		logger.info("接收到消息中心推送的内容Sql:"+sb.toString()+" parameters:"+valueList);
		return DBServer.getInstance().executePreparedUpdate(sb.toString(), typeList, valueList);
	}
	
	private int update(String table, IDataset request, InnerTableDef tblDef, ArrayList<Character> typeList, ArrayList<Object> valueList){
		StringBuffer sb = new StringBuffer("update " + table + " set ");
		StringBuffer whereSb = new StringBuffer(" where ");
		// SET placeholders are filled from the non-key table columns first and WHERE placeholders
		// from the key columns after, which matches the order in which values are added to the
		// lists.
		for(int i=1; i<=request.getColumnCount(); i++)
		{
			if(tblDef.isField(request.getColumnName(i)) && !tblDef.isPrimaryKey(request.getColumnName(i)) ){
				sb.append(request.getColumnName(i) + " = ?,");
				typeList.add(request.getColumnType(i));
				if(request.getColumnType(i) == 'D'){
					valueList.add(request.getDouble(i));
				}else if(request.getColumnType(i) == 'L'){
					valueList.add(request.getLong(i));
				}else if(request.getColumnType(i) == 'I'){
					valueList.add(request.getInt(i));
				}else{
					if(StringUtils.isEmpty(request.getString(i))){
						valueList.add(null);
					}else{
						valueList.add(request.getString(i));
					}
				}
			}
		}
		for(int i=1; i<=request.getColumnCount(); i++)
		{
			if(tblDef.isPrimaryKey(request.getColumnName(i))){
				if(whereSb.length()>8)
				{
					whereSb.append(" and ");
				}
				whereSb.append(request.getColumnName(i) + "= ? ");
				typeList.add(request.getColumnType(i));
				if(request.getColumnType(i) == 'D'){
					valueList.add(request.getDouble(i));
				}else if(request.getColumnType(i) == 'L'){
					valueList.add(request.getLong(i));
				}else if(request.getColumnType(i) == 'I'){
					valueList.add(request.getInt(i));
				}else{
					// Key strings are bound exactly as given, without the empty-to-null mapping
					// used for SET values.
					valueList.add(request.getString(i));
				}
			}
		}
		// Removes the comma after the last SET placeholder before the WHERE clause is appended.
		sb.deleteCharAt(sb.length()-1);
		sb.append(whereSb);
		logger.info("接收到消息中心推送的内容Sql:"+sb.toString()+" parameters:"+valueList);
		return DBServer.getInstance().executePreparedUpdate(sb.toString(), typeList, valueList);
	}
}
