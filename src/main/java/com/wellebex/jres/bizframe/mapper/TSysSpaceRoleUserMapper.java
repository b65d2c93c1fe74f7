package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 应用环境授权控制
 */
public interface TSysSpaceRoleUserMapper extends Mapper<TSysSpaceRoleUser> {

    /**
     * 应用环境角色的用户列表
     * @param sysSpaceRoleUser
     * @return
     */
    List<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser sysSpaceRoleUser);

    /**
     * 根据应用环境编号删除应用环境角色用户授权
     * @param ids
     */
    void deleteSpaceRoleUserBySpaceIds(@Param("ids")String[] ids);

    /**
     * 根据角色id删除应用环境角色用户授权
     * @param ids
     */
    void deleteSpaceRoleUserByRoleIds(@Param("ids")String[] ids);

    /**
     * 根据用户id删除应用环境角色用户授权
     * @param ids
     */
    void deleteSpaceRoleUserByUserIds(@Param("ids")String[] ids);

    /**
     * 批量删除对应的用户授权信息
     *
     * @param list
     */
    void deleteSpaceUserRoleByLists(@Param("lists") List<TSysSpaceRoleUser> list);


    /**
     * 环境角色信息批量添加信息
     *
     * @param list
     */
    void insertSpaceUserRoleByLists(@Param("lists") List<TSysSpaceRoleUser> list);

    /**
     * 根据环境角色中间表id获取对应的授权人员信息
     *
     * @Param [id]
     * @Return java.util.List<com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean>
     **/
    List<TSysSpaceRoleUserBean> getSpaceRoleUserByIds(String id);
}
