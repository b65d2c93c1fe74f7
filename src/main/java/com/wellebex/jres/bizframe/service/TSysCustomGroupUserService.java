package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserRequestBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Manages the users in a custom user group: saving, paged lists including the approval view,
 * removal by group or by user ids, and updates.
 */
public interface TSysCustomGroupUserService extends BaseService<TSysCustomGroupUser> {

    /**
     * save
     *
     * @param tSysCustomGroupUser param
     * @return dto
     */
    ReturnDto save(TSysCustomGroupUser tSysCustomGroupUser);

    /**
     * 分页查询
     *
     * @param pageNum             页数
     * @param pageSize            每页条数
     * @param tSysCustomGroupUser param
     * @return list
     */
    PageInfo<TSysCustomGroupUser> getCustomGroupUserListByPage(int pageNum, int pageSize, TSysCustomGroupUser tSysCustomGroupUser);


    /**
     * deleteUserByGroupId
     *
     * @param userGroupId param
     * @param userId      param
     * @return dto
     */
    ReturnDto deleteCustomGroupUserByGroupId(String tenantId, String userGroupId, String userId);


    /**
     * 删除自定义用户组用户
     *
     * @param userIds  userIds
     * @param userId   userId
     * @param tenantId tenantId
     * @return dto
     */
    ReturnDto deleteCustomGroupUserByUserIds(String userGroupId, String[] userIds, String userId, String tenantId);

    /**
     * 更新自定义用户组用户
     *
     * @param tSysCustomGroupUserRequestBean request param
     * @return ReturnDto
     */
    ReturnDto updateCustomGroupUserById(TSysCustomGroupUserRequestBean tSysCustomGroupUserRequestBean);

    /**
     * 自定义用户组审批列表
     *
     * @param pageNum             param
     * @param pageSize            param
     * @param tSysCustomGroupUser param
     * @return PageInfo
     */
    PageInfo<TSysCustomGroupUser> getCustomGroupUserListApproval(int pageNum, int pageSize, TSysCustomGroupUser tSysCustomGroupUser);

}
