/*
 * Declares remote operations on position-org-role records. It covers setting one record or
 * allotting several, reading them as an AuthsObj tree or a list, and searching authorised,
 * unauthorised and all application rows. setPositionOrgRole, updatePosApprovalStatus and
 * allotPosOrgRole take a PositionOrgRoleBean and answer with a ReturnDto. The three *ByPage
 * searches share an ApplyPosRoleSearchBean. getPositionOrgRoleByPosCode filters with a
 * TSysPositionOrgRole entity. No state is held here.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.PositionOrgRoleBean;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Function ids are 111024 to 111029, then 111038 and 111039, each apiUrl equal to its method name.
 * getAuthPosRoleListByPage and getNotAuthPosRoleListByPage have identical signatures returning
 * DataSet<ApplyPosRoleBean>. getAllPosRoleListByPage takes the same search bean but returns
 * DataSet<TSysPositionOrgRole>, so its rows are a different type from the other two.
 */
@CloudService
public interface IPositionOrgRoleService {

    /**
     * 设置岗位角色中间表(单条)
     *
     * @param positionOrgRoleBean
     * @return
     */
    @CloudFunction(functionId = "111024", apiUrl = "setPositionOrgRole")
    ReturnDto setPositionOrgRole(PositionOrgRoleBean positionOrgRoleBean);

    /**
     * 获取岗位角色树
     *
     * @param positionOrgRoleBean 岗位角色中间表
     * @return
     */
    @CloudFunction(functionId = "111025", apiUrl = "getPositionOrgRoleTree")
    AuthsObj getPositionOrgRoleTree(PositionOrgRoleBean positionOrgRoleBean);

    /**
     * 更新岗位审批状态
     * @return
     */
    @CloudFunction(functionId = "111026", apiUrl = "updatePosApprovalStatus")
    ReturnDto updatePosApprovalStatus(PositionOrgRoleBean positionOrgRoleBean);

    /**
     * 获取已授权岗位角色列表
     * @return
     */
    @CloudFunction(functionId = "111027",apiUrl = "getAuthPosRoleListByPage")
    DataSet<ApplyPosRoleBean> getAuthPosRoleListByPage(ApplyPosRoleSearchBean searchBean);

    /**
     * 获取未授权岗位角色列表
     * @return
     */
    @CloudFunction(functionId = "111028",apiUrl = "getNotAuthPosRoleListByPage")
    DataSet<ApplyPosRoleBean> getNotAuthPosRoleListByPage(ApplyPosRoleSearchBean searchBean);

    /**
     * 获取岗位机构权限列表
     * @return
     */
    @CloudFunction(functionId = "111029",apiUrl = "getPositionOrgRoleByPosCode")
    List<TSysPositionOrgRole> getPositionOrgRoleByPosCode(TSysPositionOrgRole positionOrgRoleRead);

    /**
     * 获取所有申请岗位角色列表
     * @return
     */
    @CloudFunction(functionId = "111038",apiUrl = "getAllPosRoleListByPage")
    DataSet<TSysPositionOrgRole> getAllPosRoleListByPage(ApplyPosRoleSearchBean searchBean);

    /**
     * 根据positionId,orgId批量分配岗位角色
     * @return
     */
    @CloudFunction(functionId = "111039",apiUrl = "allotPosOrgRole")
    ReturnDto allotPosOrgRole(PositionOrgRoleBean positionOrgRoleBean);
}
