package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdRespBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * @Description: 岗位服务
 */
public interface TSysPositionService extends BaseService<TSysPosition> {
    /**
     * @description 获取岗位列表分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @return
     */
    PageInfo<TSysPosition> getPositionListByPage(int page, int pageRows, TSysPosition queryParam);

    /**
     * @description 批量删除岗位
     * @param ids 岗位ID
     * @param user 用户
     * @param oldDataStr 旧数据
     * @param newDataStr 新数据
     * @return
     */
    ReturnDto deleteBatchByIds(final String[] ids,final String user,final String oldDataStr,final String newDataStr);
    /**
     * @description 批量删除岗位用户关联关系
     * @param tsysPositionUsers 岗位人员
     * @param userId 操作人
     * @param oldStr 旧数据
     * @param newStr 新数据
     * @param logicalDelete 是否逻辑删除
     * @return
     */
    ReturnDto deletePosUser(final List<TSysPositionUser> tsysPositionUsers,final String userId,final String oldStr,final String newStr,final String logicalDelete, LogExtBean logExtBean);

    /**
     * @description 新增岗位用户关联关系
     * @param tsysPositionUsers 待新增用户岗位关系
     * @param userId 维护用户
     * @param oldStr oldStr
     * @param newStr newStr
     * @param operType operType
     * @param logExtBean logExtBean
     * @return
     */
    ReturnDto addPosUser(final List<TSysPositionUser> tsysPositionUsers,final String userId,final String oldStr,final String newStr,final String operType,LogExtBean logExtBean);

    /**
     * @description 获取待分配用户列表分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @param queryOnline
     * @param getCitic
     * @return
     */
    PageInfo<TSysUser> getAllotByPage(int page, int pageRows, TSysUserBean queryParam, final String queryOnline, final String getCitic);

    /**
     * @description 获取待分配用户列表
     * @param queryParam
     * @param queryOnline
     * @param getCitic
     * @return
     */
    List<TSysUser> getAllotIUserList(TSysUserBean queryParam, final String queryOnline, final String getCitic);

    /**
     * @description 根据用户ID获取岗位列表
     * @param userId
     * @param regSortField
     * @param matchName
     * @return
     */
    List<TSysPosition> getPositionListByUserId(final String userId, final String regSortField, final String hasAuthCode, final String matchName);

    /**
     * @description 查询已分配到岗位上的用户列表
     * @param positionCode
     * @param regUserName
     * @param userTag
     * @return
     */
    List<TSysUserBean> getAllUserListByPositionCode(final String positionCode, final String regUserName,final String userTag,final String uf3Flag);

    /**
     * @description 查询岗位列表
     * @param queryParam
     * @return
     */
    List<TSysPosition> getPosList(TSysPosition queryParam);

    /**
     * @description 批量保存岗位
     * @param positionBean
     * @return
     */
     ReturnDto saveBatchSavePosition(PosBean positionBean);

    /**
     * @description 导出岗位列表Excel
     * @param queryParam
     * @return
     */
     Map<String, Object> exportPositionExcel(final PosBean queryParam);
    /**
     * @description 获取批量导入岗位模板
     * @return
     */
     Map<String, Object> downloadPositionExcelTemplate();

    /**
     * 查询岗位列表, 根据岗位名称
     * @param tSysPosition
     * @return
     */
     List<TSysPosition> getPositionByPositionName(TSysPosition tSysPosition);
     /**
      * Updates the position type and status of the position with the given id; user_info and
      * operType identify the operator and the kind of operation. The outcome is returned in the
      * ReturnDto rather than thrown.
      */
     ReturnDto updatePosTypeById(final String posType,final String status,final String id,final String user_info,final String operType);

    /**
     * 获取用户岗位列表
     * @param posReq
     * @return
     */
     List<PositionByUserIdRespBean> getPositionByUserIds(final PositionByUserIdReqBean posReq);
    /**
     * Fills in the display fields of the given position in place, so callers keep using the same
     * object afterwards.
     */
    void convertPosObj(TSysPosition pos);

    /**
     * 归口角色待审批列表
     */
    PageInfo<TSysRole> getPositionRoleListApproval(TSysPositionRoleBean tSysPositionRoleBean);
}
