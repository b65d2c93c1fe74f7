/*
 * Records handovers of one user's links to another user. Update methods pair a userId with a
 * handoverUserId for role, role-org, user right, user org right and position links. Delete methods
 * remove those links for one user code or user id. It also lists handovers, reads the highest
 * handover id, deletes or activates handovers in batch by ids, and sets approval status per
 * handover id.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TsysHandover;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysHandoverMapper extends Mapper<TsysHandover> {
    List<TsysHandover> getHandoverListByPage(TsysHandover handover);

    /**
     * Boxed Integer, so a null result arrives as null and not zero.
     */
    Integer getMaxhandoverId();

    void deleteBatchByIds(@Param("ids") String[] ids);

    /**
     * The date is passed as an int, not a date type, and is bound as date beside the ids array.
     */
    void activeOrUnlockBatchByIds(@Param("ids") String[] ids, @Param("date") int date);

    /**
     * The role list is bound by name as roleList; updatePosUser takes its positions the same way
     * as posList.
     */
    void updateRoleUser(@Param("userId") String userId,@Param("handoverUserId") String handoverUserId, @Param("roleList")List<String> roleList);

    void updateRoleOrgUser(@Param("userId") String userId,@Param("handoverUserId") String handoverUserId);

    void deleteRoleUserByUserCode(@Param("userCode") String userCode);

    void deleteRoleOrgUserByUserCode(@Param("userCode") String userCode);

    /**
     * Unlike the other update methods, it also takes a kind code and a tenant id along with the
     * two user ids.
     */
    void updateUserRight(@Param("userId") String userId, @Param("handoverUserId") String handoverUserId, @Param("kindCode") String kindCode, @Param("tenantId") String tenantId);

    void updateUserOrgRight(@Param("userId") String userId, @Param("handoverUserId") String handoverUserId);

    void deleteUserRightByUserId(@Param("userId") String userId);

    void deleteUserOrgRightByUserId(@Param("userId") String userId);

    void updatePosUser(@Param("userId") String userId, @Param("handoverUserId") String handoverUserId, @Param("posList") List<String> posList);

    void deletePosUserByUserId(@Param("userId") String userId);

    void updateApprovalStatus(@Param("status") String status, @Param("handoverId") String handoverId);
}
