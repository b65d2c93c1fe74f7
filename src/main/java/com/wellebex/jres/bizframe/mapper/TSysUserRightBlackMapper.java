/*
 * Adds batch statements over entity lists bound as list, plus one insert driven by a single
 * string, to tk.mybatis generic CRUD for TSysUserRightBlack.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserRightBlackMapper extends Mapper<TSysUserRightBlack> {

	/**
	 * 批量删除人员菜单关系
	 * @param list
	 */
	void deleteBatchByIds(@Param("list") List<TSysUserRightBlack> list);
	/**
	 * 批量保存人员菜单黑名单
	 * @param list
	 */
	void insertUserRight(@Param("list") List<TSysUserRightBlack> list);


	/**
	 * parentIds is a single String rather than an array or list.
	 */
	void insertUserRightByParentId(@Param("parentIds") String parentIds);
}
