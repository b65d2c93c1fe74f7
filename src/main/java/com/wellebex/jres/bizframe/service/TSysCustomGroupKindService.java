package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Manages the products in a custom user group: listing those in and not in a group, removing them
 * by group or by kind codes.
 */
public interface TSysCustomGroupKindService extends BaseService<TSysCustomGroupKind> {
    /**
     * save
     *
     * @param tSysCustomGroupKind param
     * @return dto
     */
    ReturnDto save(TSysCustomGroupKind tSysCustomGroupKind);

    /**
     * 查询用户组内的产品
     *
     * @param tSysCustomGroupKind param
     * @return list
     */
    List<TSysCustomGroupKind> getCustomGroupKindInGroup(TSysCustomGroupKind tSysCustomGroupKind);

    /**
     * 查询不在用户组内的产品
     *
     * @param tSysCustomGroupKind param
     * @return list
     */
    List<TSysCustomGroupKind> getCustomGroupKindNotInGroup(TSysCustomGroupKind tSysCustomGroupKind);

    /**
     * deleteKindByGroupId
     *
     * @param userGroupId param
     * @param userId      param
     * @param tenantId    param
     * @return dto
     */
    ReturnDto deleteCustomGroupKindByGroupId(String userGroupId, String userId, String tenantId);

    /**
     * 除移用户组产品
     *
     * @param userGroupId   param
     * @param kindCodeArray param
     * @param userId        param
     * @param tenantId      param
     * @return dto
     */
    ReturnDto deleteCustomGroupKindByKindCodes(String userGroupId, String[] kindCodeArray, String userId, String tenantId);

}
