package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 登陆控制管理Mapper
 *
 */
public interface TSysUserLoginControlMapper extends Mapper<TSysUserLoginControl> {

	/**
	 * 根据用户id查询登陆控制
	 * @param userId
	 * @return
	 */
	List<TSysUserLoginControl> getListByUserId(@Param("userId") String userId);

	/**
	 * 查询登陆控制管理信息
	 * @param id
	 * @return
	 */
	TSysUserLoginControl getListById(@Param("id") String id);

	/**
	 * 修改登陆控制管理信息
	 * @param tSysUserLoginControl
	 */
	void updateUserLoginControl(TSysUserLoginControl tSysUserLoginControl);

	/**
	 * 新增登陆控制管理信息
	 * @param tSysUserLoginControl
	 */
	void insertUserLoginControl(TSysUserLoginControl tSysUserLoginControl);

	/**
	 * 批量删除登陆控制管理信息
	 * @param ids
	 */
	void deleteBatchByIds(@Param("ids") String[] ids);

	/**
	 * 根据ID查询登陆控制信息
	 * @param ids
	 * @return
	 */
	List<TSysUserLoginControl> selectUserLoginControlByIds(@Param("ids") String[] ids);
}
