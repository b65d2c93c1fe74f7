package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysTimeUserMenu;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * <p>module:临时用户权限菜单信息</p>
 */
public interface TSysTimeUserMenuMapper extends Mapper<TSysTimeUserMenu> {

	/**
	 * 根据参数获取对应的临时授予的菜单信息
	 * @param timeUserMenu
	 * @return
	 */
	List<TSysTimeUserMenu> getTimeUserMenuList(TSysTimeUserMenu timeUserMenu);

	/**
	 * 根据传递的列表信息，批量删除对应的临时用户菜单信息。
	 * @param list
	 */
	void deleteBatchByList(@Param("list") List<TSysTimeUserMenu> list);

	/**
	 * 批量插入临时权限人员、授权人、临时权限、临时权限生效时间、临时权限失效时间
	 * @param list
	 */
	void insertBatchByList(@Param("list") List<TSysTimeUserMenu> list);


	/**
	 * 根据参数获取对应的临时授予的菜单信息
	 * @param userId
	 * @return
	 */
	List<TSysTimeUserMenu> getTimeMenuListByUserId(@Param("userId") String userId);
}
