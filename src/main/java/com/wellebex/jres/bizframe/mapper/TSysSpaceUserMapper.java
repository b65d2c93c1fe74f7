package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysSpaceUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 应用环境人员管理
 *
 */
public interface TSysSpaceUserMapper extends Mapper<TSysSpaceUser> {

    /**
     * 根据应用环境ids删除对应的环境人员数据
     * @param spaceIds
     */
    void deleteSpaceUserByIds(@Param("envId")String[] spaceIds);

    /**
     * 应用环境成员列表
     * @param sysSpaceUser
     * @return
     */
    List<TSysSpaceUser> getSpaceUserListByPage(TSysSpaceUser sysSpaceUser);

    /**
     * 根据应用环境编号和用户id删除应用环境用户信息
     * @param envId
     * @param userIds
     */
    void deleteSpaceUserByUserIds(@Param("envId")String envId, @Param("userIds")String[] userIds);
}
