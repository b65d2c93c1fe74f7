package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysTimeRoleMenu;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * <p>module:临时角色附加菜单信息</p>
 */
public interface TSysTimeRoleMenuMapper extends Mapper<TSysTimeRoleMenu> {

    /**
     * 根据参数获取对应的临时授予的菜单信息
     * @param timeRoleMenu
     * @return
     */
	List<TSysTimeRoleMenu> getTimeRoleMenuList(TSysTimeRoleMenu timeRoleMenu);

    /**
     * 根据传递的列表信息，批量删除对应的临时角色菜单信息
     * @param list
     */
	void deleteBatchByList(@Param("list") List<TSysTimeRoleMenu> list);
    
    /**
     * 批量插入临时角色所需菜单
     * @param list
     */
	void insertBatchByList(@Param("list") List<TSysTimeRoleMenu> list);
	
	/**
     * 根据用户编号获取对应的临时授予的菜单信息
     * @param userId
     * @return
     */
	List<TSysTimeRoleMenu> getTimeRoleMenuListByUserId(@Param("userId") String userId);

}
