package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApprovalBean;
import com.wellebex.jres.bizframe.bean.CustomGroupApprovalBean;
import com.wellebex.jres.bizframe.bean.GetMyApprovalStartBean;
import com.wellebex.jres.bizframe.bean.GrantApprovalBean;
import com.wellebex.jres.bizframe.bean.HandoverApprovalBean;
import com.wellebex.jres.bizframe.bean.OrgApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleApprovalBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UserApprovalBean;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Approval records by business type. Each getXxxApprovalList maps the same TSysApproval filter
 * onto a bean of its own type.
 */
public interface TSysApprovalService extends BaseService<TSysApproval> {

    /**
     * 获取用户审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<UserApprovalBean> getUserApprovalList(TSysApproval approval);

    /**
     * 获取角色审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<RoleApprovalBean> getRoleApprovalList(TSysApproval approval);

    /**
     * 获取机构审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<OrgApprovalBean> getOrgApprovalList(TSysApproval approval);

    /**
     * 获取岗位审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<PosApprovalBean> getPosApprovalList(TSysApproval approval);

    /**
     * 获取交接审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<HandoverApprovalBean> getHandoverApprovalList(TSysApproval approval);

    /**
     * 获取移交审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<GrantApprovalBean> getGrantApprovalList(TSysApproval approval);

    /**
     * 获取自定义用户组审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<CustomGroupApprovalBean> getCustomGroupApprovalList(TSysApproval approval);

    /**
     * 获取代岗审批信息列表
     *
     * @param approval param
     * @return List
     */
    List<ReplaceJobApprovalBean> getReplaceJobApprovalList(TSysApproval approval);

    /**
     * insert
     *
     * @param approval param
     * @return ReturnDto
     */
    ReturnDto insertApproval(TSysApproval approval);

    /**
     * 更新审批表approvalId字段
     *
     * @param approval  param
     * @param returnDto param
     */
    void updateApprovalId(TSysApproval approval, ReturnDto returnDto);

    /**
     * 判断审批是否已存在
     *
     * @param approvalId    param
     * @param approvalType  param
     * @param approvalModel param
     * @return boolean
     */
    boolean checkApprovalData(String approvalId, String approvalType, String approvalModel);

    /**
     * 分页查询，含查询条件
     *
     * @param pageNum  页数
     * @param pageSize 每页条数
     * @param approval param
     * @return PageInfo
     */
    PageInfo<TSysApproval> getApprovalListByPage(int pageNum, int pageSize, TSysApproval approval);


    /**
     * 审批中心-我的审批分页查询
     *
     * @param pageNum  参数
     * @param pageSize 参数
     * @param bean     param
     * @return PageInfo
     */
    PageInfo<TSysApproval> getMyApprovalStart(int pageNum, int pageSize, GetMyApprovalStartBean bean);

    /**
     * 审批中心-我的办理/我的经办-审批动作
     *
     * @param bean param
     * @return ReturnDto
     */
    ReturnDto updateApprovalStatus(UpdateApprovalStatusBean bean);

    /**
     * 更新审批信息
     *
     * @param entity param
     * @return ReturnDto
     */
    ReturnDto updateApprovalInfo(TSysApproval entity);

    /**
     * 查询审批信息列表
     *
     * @return List
     */
    List<TSysApproval> getApprovalInfo(TSysApproval entity);

    /**
     * 更新审核报批信息
     *
     * @param approval param
     * @return ReturnDto
     */
    ReturnDto abandonApprovalInfoByProcessId(TSysApproval approval);

    /**
     * 查询审批中心审批历史
     *
     * @param bean param
     * @return list
     */
    List<TSysApprovalDetail> getApprovalDetailList(ApprovalBean bean);

}
