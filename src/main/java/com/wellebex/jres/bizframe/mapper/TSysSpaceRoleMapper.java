package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysSpaceRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 应用环境角色管理
 */
public interface TSysSpaceRoleMapper extends Mapper<TSysSpaceRole> {


    /**
     * 批量删除空间角色对应关系
     *
     * @param ids
     */
    void deleteSpaceRoleByIds(@Param("ids") String[] ids);

    /**
     * @Description 根据应用环境编号获取角色列表
     * @Param [spaceId]
     * @Return java.util.List<java.lang.String>
     **/
    List<String> getRoleListByEnvId(@Param("envId") String spaceId);

    /**
     * 根据角色ids删除环境角色中间表
     *
     * @param ids
     */
    void deleteSpaceRoleByRoleIds(@Param("ids") String[] ids);

    /**
     * @Description 更新环境角色对应关系中的roleName
     * @Param [roleCode, roleName]
     * @Return void
     **/
    void updateRoleName(@Param("roleCode") String roleCode, @Param("roleName") String roleName);

}
