/*
 * Declares the MyBatis mapper for TSysLog records. Besides the inherited tk.mybatis CRUD methods,
 * it adds statements that take a single entity, a list bound as list, or no argument at all.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysLogMapper extends Mapper<TSysLog>{

	public void insertLog(TSysLog log);

	public List<TSysLog> getLogListByPage(TSysLog log);

	public List<TSysSubTrans> getLogSubStransByPage(TSysSubTrans subTrans);

	public void startLog(@Param("list")List<TSysSubTrans> list);

	public void stopLog(@Param("list")List<TSysSubTrans> list);

	public void archive();

	public void truncate();

	public void insertLogBatch(@Param("list")List<TSysLog> list);

}
