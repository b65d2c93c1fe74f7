package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @Description TSysSeachMenuPermissionMapper
 */
public interface TSysSeachMenuPermissionMapper {

    /**
     * @param seachMenuPermissionBean 查询条件
     * @return 查询权限树数据
     * @Description 按角色查询菜单树
     */
    List<TSysRole> searchRoleListByMenuCode(SeachMenuPermissionBean seachMenuPermissionBean);

    /**
     * @param seachMenuPermissionBean 查询条件
     * @return 查询权限树数据
     * @Description 按用户查询权限树
     */
    List<TSysUser> searchUserListByMenuCode(SeachMenuPermissionBean seachMenuPermissionBean);

    /**
     * @Description 根据角色ID集合查询菜单和权限
     * @Param [roleIds]
     * @Return java.util.List<com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean>
     **/
    List<SeachMenuPermissionBean> searchRoleAndRight(@Param("ids") List<String> roleIds);

    /**
     * @Description 根据用户ID集合查询菜单和权限
     * @Param [userIds]
     * @Return java.util.List<com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean>
     **/
    List<SeachMenuPermissionBean> searchUserAndRight(@Param("ids") List<String> userIds);

}
