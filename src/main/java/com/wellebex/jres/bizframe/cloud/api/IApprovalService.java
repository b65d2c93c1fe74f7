/*
 * Declares approval query and update operations as a cloud service interface. The per-kind list
 * methods each take a TSysApproval and return approval beans for one subject kind: users, roles,
 * organisations, positions, handovers, grants, replacement jobs or custom groups. Paged queries
 * return a DataSet, and status and info updates return a ReturnDto. A second group of ...Approval
 * lookups takes org, position, role-user, user, position-role and grant-right filter beans and
 * returns matching domain rows. Every method has a unique function id from 112520 to 112542 in
 * declaration order, with an apiUrl equal to its method name.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.ApprovalBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.CustomGroupApprovalBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMyApprovalStartBean;
import com.wellebex.jres.bizframe.bean.GrantApprovalBean;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.HandoverApprovalBean;
import com.wellebex.jres.bizframe.bean.OrgApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UserApprovalBean;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * The function ids here run without gaps, so the next free one after the last method is 112543.
 */
@CloudService
public interface IApprovalService {

    /**
     * 用户新增修改删除审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112520", apiUrl = "getUserApprovalList")
    List<UserApprovalBean> getUserApprovalList(TSysApproval tSysApproval);

    /**
     * 角色分配权限审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112521", apiUrl = "getRoleApprovalList")
    List<RoleApprovalBean> getRoleApprovalList(TSysApproval tSysApproval);

    /**
     * 组织机构分配权限审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112522", apiUrl = "getOrgApprovalList")
    List<OrgApprovalBean> getOrgApprovalList(TSysApproval tSysApproval);

    /**
     * 岗位分配权限审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112523", apiUrl = "getPosApprovalList")
    List<PosApprovalBean> getPosApprovalList(TSysApproval tSysApproval);

    /**
     * 用户交接审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112524", apiUrl = "getHandoverApprovalList")
    List<HandoverApprovalBean> getHandoverApprovalList(TSysApproval tSysApproval);

    /**
     * 角色授权审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112525", apiUrl = "getGrantApprovalList")
    List<GrantApprovalBean> getGrantApprovalList(TSysApproval tSysApproval);

    /**
     * 替岗审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112526", apiUrl = "getReplaceJobApprovalList")
    List<ReplaceJobApprovalBean> getReplaceJobApprovalList(TSysApproval tSysApproval);

    /**
     * 分页获取审批列表
     * 
     * @param tSysApprovalBean
     */
    @CloudFunction(functionId = "112527", apiUrl = "getApprovalListByPage")
    DataSet<TSysApproval> getApprovalListByPage(TSysApprovalBean tSysApprovalBean);

    /**
     * 自定义分组审批
     * 
     * @param tSysApproval
     */
    @CloudFunction(functionId = "112528", apiUrl = "getCustomGroupApprovalList")
    List<CustomGroupApprovalBean> getCustomGroupApprovalList(TSysApproval tSysApproval);

    /**
     * 获取我发起的审批
     * 
     * @param getMyApprovalStartBean
     */
    @CloudFunction(functionId = "112529", apiUrl = "getMyApprovalStart")
    DataSet<TSysApproval> getMyApprovalStart(GetMyApprovalStartBean getMyApprovalStartBean);

    /**
     * 更新审批状态
     * 
     * @param updateApprovalStatusBean
     */
    @CloudFunction(functionId = "112530", apiUrl = "updateApprovalStatus")
    ReturnDto updateApprovalStatus(UpdateApprovalStatusBean updateApprovalStatusBean);

    /**
     * Takes the whole TSysApproval domain object, whereas updateApprovalStatus above takes a
     * dedicated UpdateApprovalStatusBean.
     */
    @CloudFunction(functionId = "112531", apiUrl = "updateApprovalInfo")
    ReturnDto updateApprovalInfo(TSysApproval tSysApproval);

    /**
     * Shares the TSysApproval argument type with updateApprovalInfo; only the function id and
     * apiUrl tell the two calls apart.
     */
    @CloudFunction(functionId = "112532", apiUrl = "abandonApprovalInfoByProcessId")
    ReturnDto abandonApprovalInfoByProcessId(TSysApproval tSysApproval);

    /**
     * Filters with a TSysOrgBean and returns a paged DataSet of TSysOrganization rows.
     */
    @CloudFunction(functionId = "112533", apiUrl = "getUserAssociateOrgApproval")
    DataSet<TSysOrganization> getUserAssociateOrgApproval(TSysOrgBean orgBean);

    /**
     * Same pattern for positions: a PosBean in, a DataSet of TSysPosition out.
     */
    @CloudFunction(functionId = "112534", apiUrl = "getUserAssociatePosApproval")
    DataSet<TSysPosition> getUserAssociatePosApproval(PosBean posBean);

    /**
     * Returns role-user link rows (TSysRoleUser), not TSysRole, filtered by a RoleUserBean.
     */
    @CloudFunction(functionId = "112535", apiUrl = "getUserAssociateRoleApproval")
    DataSet<TSysRoleUser> getUserAssociateRoleApproval(RoleUserBean roleUserBean);

    /**
     * This and getPosUserListApproval below both take a TSysUserBean and return a DataSet of
     * TSysUser, so choosing the role or position view depends only on which method is called.
     */
    @CloudFunction(functionId = "112536", apiUrl = "getRoleUserListApproval")
    DataSet<TSysUser> getRoleUserListApproval(TSysUserBean sysUserBean);

    @CloudFunction(functionId = "112537", apiUrl = "getPosUserListApproval")
    DataSet<TSysUser> getPosUserListApproval(TSysUserBean sysUserBean);

    /**
     * Returns TSysRole rows, filtered through a TSysPositionRoleBean.
     */
    @CloudFunction(functionId = "112538", apiUrl = "getPositionRoleListApproval")
    DataSet<TSysRole> getPositionRoleListApproval(TSysPositionRoleBean positionRoleBean);

    /**
     * The only method in this interface that returns an AuthsObj instead of a list, DataSet or
     * ReturnDto.
     */
    @CloudFunction(functionId = "112539", apiUrl = "getUserRightsGrantApproval")
    AuthsObj getUserRightsGrantApproval(GrantRightBean grantRightBean);

    /**
     * Third TSysUserBean-to-DataSet of TSysUser call, after the role and position user lookups
     * above.
     */
    @CloudFunction(functionId = "112540", apiUrl = "getOrgAllotUserListApproval")
    DataSet<TSysUser> getOrgAllotUserListApproval(TSysUserBean tSysUserBean);

    /**
     * 自定义分组用户审批
     * 
     * @param customGroupUserBean
     */
    @CloudFunction(functionId = "112541", apiUrl = "getCustomGroupUserListApproval")
    DataSet<TSysCustomGroupUser> getCustomGroupUserListApproval(TSysCustomGroupUserBean customGroupUserBean);

    /**
     * 获取审批详情
     * @param approvalBean
     */
    @CloudFunction(functionId = "112542", apiUrl = "getApprovalDetailList")
    List<TSysApprovalDetail> getApprovalDetailList(ApprovalBean approvalBean);
}
