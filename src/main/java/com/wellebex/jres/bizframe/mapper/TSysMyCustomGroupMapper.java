/*
 * Declares the MyBatis mapper for TSysMyCustomGroup records, adding a list query taking the entity
 * and a delete by an ids array to the inherited CRUD methods.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysMyCustomGroupMapper extends Mapper<TSysMyCustomGroup>{

	public List<TSysMyCustomGroup> getMyCustomGroupListByPage(TSysMyCustomGroup tSysMyCustomGroup);

	public void deleteMyCustomGroupByIds(@Param("ids")String[] ids);
	
}
