/*
 * Manages custom group membership rows. Beside the inherited CRUD it offers filtered member lists
 * and deletes either by group id or by an array of user ids within one group. It also has a lookup
 * that returns full TSysUser records for a group id.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysCustomGroupUserMapper extends Mapper<TSysCustomGroupUser> {

    /**
     * 条件分页查询客户分组成员列表
     * @param tSysCustomGroupUser
     * @return
     */
    List<TSysCustomGroupUser> getCustomGroupUserListByPage(TSysCustomGroupUser tSysCustomGroupUser);

    /**
     * 根据客户分组id批量删除树节点
     * @param groupId
     */
    void deleteCustomGroupUserByGroupId(@Param("groupId") String groupId);

    void deleteCustomGroupUserByUserIds(@Param("groupId") String groupId, @Param("userIds") String[] userIds);

    /**
     * Returns TSysUser rather than the membership type, so the result carries user records for the
     * given group id.
     */
    List<TSysUser> getUserListByGroupId(@Param("groupId") String groupId);

    /**
     * Returns the affected row count MyBatis reports, so a caller can tell whether any row
     * matched.
     */
    int updateBeanById(TSysCustomGroupUser tSysCustomGroupUser);

    List<TSysCustomGroupUser> getCustomGroupUserListApproval(TSysCustomGroupUser tSysCustomGroupUser);

    /**
     * Takes one membership entity, whose group id or user id fields serve as the filter.
     */
    List<TSysCustomGroupUser> getCustomGroupUserByGroupIdOrUserId(TSysCustomGroupUser tSysCustomGroupUser);

}
