package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 应用环境操作
 */
public interface TSysSpaceMapper extends Mapper<TSysSpace> {

    /**
     * 获取应用环境分页列表
     *
     * @param sysSpace
     * @return
     */
    List<TSysSpace> getSpaceListByPage(TSysSpace sysSpace);

    /**
     * 根据ids批量删除应用环境
     *
     * @param ids
     */
    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * 根据用户id获取应用环境
     */
    List<TSysSpace> getSpaceListByUserId(@Param("userId") String userId);

    /**
     * 获取没有分配给租户的应用环境
     */
    List<TSysSpace> getSpaceListByTenantId(@Param("tenantId") String tenantId);

    /**
     * 应用环境拥有的角色信息
     *
     * @param sysSpaceBean
     * @return
     */
    List<TSysRole> getSpaceRoleListByPage(TSysSpaceBean sysSpaceBean);

    /**
     * 应用环境拥有的所有角色
     *
     * @param sysSpaceBean
     * @return
     */
    List<TSysRole> getSpaceAllRoleByPage(TSysSpaceBean sysSpaceBean);

    /**
     * @Description 获取应用环境分页数据，并把该环境授权人员信息带过来
     * @Param [record]
     * @Return java.util.List<com.wellebex.jres.bizframe.domain.TSysRole>
     **/
    List<TSysRole> getSpaceRoleListWidthRightByPage(TSysSpaceBean record);

}
