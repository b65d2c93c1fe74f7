/*
 * Declares the MyBatis statements for TSysPosition records on top of the generic insert, select,
 * update and delete methods that tk.mybatis Mapper supplies. It adds filtered and paged reads,
 * batch insert and delete, position-user link handling, tree lookups returning TreeNode, and
 * targeted updates. Each method runs the mapped statement of the same name. Parameters marked
 * @Param are referred to by those names in the SQL. An unannotated object parameter exposes its
 * properties directly.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.PositionBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysPositionMapper extends Mapper<TSysPosition> {
    List<TSysPosition> getPositionListByPage( TSysPosition position);
    /**
     * The array is bound under ids. The method is void, so callers get no count of deleted rows.
     */
    void deleteBatchByIds(@Param("ids") String[] ids);
    void deletePosUser(TSysPositionUser positionUser);
    List<TSysUser> getAllotByPage(TSysUserBean userBean);
    List<String> getPositionByOrgId(@Param("orgId") String[] orgId);
    List<TSysPosition> getPositionListByUserId(TSysPositionUser positionUser);
    List<TSysUserBean> getAllUserListByPositionCode(@Param("positionCodes") String[] positionCodes, @Param("userId") String userId, @Param("orgPath") String orgPath, @Param("posPath") String posPath);

    int insertBatch(List<TSysPosition> roles);
    @MapKey("positionCode")
    Map<String,TSysPosition> getAllPosMap();
    List<TSysPosition> getPositionListByName(@Param("positionName") String positionName,@Param("langPositionName") String langPositionName,@Param("tenantId") String tenantId);
    List<TreeNode> getAllPosChilds(@Param("posPath") String posPath);
    /**
     * posIds is an array bound by name, so one call resolves the parents of several positions at
     * once.
     */
    List<TreeNode> getAllPosParents(@Param("posIds")String[] posIds);
    List<String> getPosCodeByTenant(@Param("userId") String userId, @Param("kindCode") String kindCode, @Param("tenantId") String tenantId);
    void updateApprovalStatus(@Param("status") String status,@Param("positionCode") String positionCode);
    /**
     * Four values are bound separately by name, so all four must be supplied in one call for the
     * statement to see them.
     */
    void updatePositionType(@Param("positionType")String positionType,@Param("manageId")String manageId,@Param("posCate")String posCate, @Param("positionCode")String positionCode);
    List<TSysPosition> getPositionByPositionName(@Param("positionName") String positionName);
    void updateBankPosByOrgId(@Param("targetOrgId")String targetOrgId,@Param("orgId")String orgId);

    List<PositionBean> getPositionByUserId(@Param("userId") String userId);
    //根据岗位id获取父节点岗位信息
    TSysPosition getTpParentId(String positionCode);
}
