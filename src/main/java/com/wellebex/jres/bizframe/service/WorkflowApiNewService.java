/*
 * Declares the organisation, position, group and user lookups used for workflow, each method
 * taking a single request bean. Most names and return types match WorkflowApiService in this
 * package, where the same lookups take loose arguments. For example, the name, flag, page number
 * and page size of the paged user search travel inside one GetUserListByPageForWorkflowRequestBean
 * here. Results come back as domain entities, workflow beans, TreeNode lists, or a DataSet for the
 * paged search rather than a PageInfo.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.workflow.GetAllChildListForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetAllDiffGroupListForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetAllParentListForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffGroupListByNameForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosByIdsBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDirectOrgChildsByParentIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDirectParentOrgOrPosByIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDirectPosChildsByParentIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupByUserIdBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupListByUserIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetHeadsAndLeadersListByOrgIdRequest;
import com.wellebex.jres.bizframe.bean.workflow.GetPositionByParamsRequest;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByHandoverIdForWorkflowBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByHandoverIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByUserIdsForWorkflowRequestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserListByGroupIdForWorkflowReuestBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserListByPageForWorkflowRequestBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

/**
 * Compared with WorkflowApiService, this interface has no superior-user lookup and adds lookups by
 * handover id, by position parameters and for an organisation's heads and leaders. The two root
 * lookups take no arguments in both interfaces. getUserListGroupForWorkflow and
 * getDiffRoleOrOrgOrPosByIds take the same bean types in both, so a change to those beans affects
 * both.
 */
public interface WorkflowApiNewService {
    /**
     * 根据userId获取UserByIdForWorkflowBean
     * */
    GetUserByIdForWorkflowBean getUserByIdForWorkflow(GetUserByIdForWorkflowRequestBean getUserByIdForWorkflowRequestBean);

    /**
     * 根据userId获取GroupList
     * */
    List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(GetGroupListByUserIdForWorkflowRequestBean getGroupListByUserIdForWorkflowRequestBean);

    /**
     * 根据groupId获取UserList
     * */
    List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(GetUserListByGroupIdForWorkflowReuestBean getUserListByGroupIdForWorkflowReuestBean);

    /**
     * 获取组织根节点
     * */
    TSysOrganization getOrgRootForWorkflow();

    /**
     * 获取岗位根节点
     * */
    TSysPosition getPosRootForWorkFlow();

    /**
     * 根据组织Id查询直属子节点
     * */
    List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflow(GetDirectOrgChildsByParentIdForWorkflowRequestBean getDirectOrgChildsByParentIdForWorkflowRequestBean);

    /**
     * 根据岗位Id查询直属子节点
     * */
    List<TSysPosition> getDirectPosChildsByParentIdForWorkflow(GetDirectPosChildsByParentIdForWorkflowRequestBean getDirectPosChildsByParentIdForWorkflowRequestBean);

    /**
     * 查询用户所在组织及岗位和笼统角色
     * */
    List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(GetAllDiffGroupListForWorkflowRequestBean getAllDiffGroupListForWorkflowRequestBean);

    /**
     * 根据id查询父组织和父岗位
     * */
    GetGroupByUserIdBean getDirectParentOrgOrPosById(GetDirectParentOrgOrPosByIdForWorkflowRequestBean getDirectParentOrgOrPosByIdForWorkflowRequestBean);

    /**
     * 根据组织名称查询所有组织
     * */
    List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(GetDiffGroupListByNameForWorkflowRequestBean getDiffGroupListByNameForWorkflowRequestBean);

    /**
     * 根据组织ID获取父级所有数据
     * */
    List<TreeNode> getAllParentListForWorkflow(GetAllParentListForWorkflowRequestBean getAllParentListForWorkflowRequestBean);

    /**
     * 根据组织ID获取子级所有数据
     * */
    List<TreeNode> getAllChildListForWorkflow(GetAllChildListForWorkflowRequestBean getAllChildListForWorkflowRequestBean);

    /**
     * 根据userIds获取用户信息
     * */
    List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(GetUserByUserIdsForWorkflowRequestBean getUserByUserIdsForWorkflowRequestBean);

    /**
     * 根据user name获取用户集合
     * */
    DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(GetUserListByPageForWorkflowRequestBean getUserListByPageForWorkflowRequestBean);

    /**
     * 根据user name获取用户集合
     * */
    List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean tSysUserBean);

    /**
     * 根据组织Id、岗位Id、组织名称(笼统名称)获取详细id和name，住这个用于回显笼统信息名称
     * */
    GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(GetDiffRoleOrOrgOrPosRequestBean getDiffRoleOrOrgOrPosRequestBean);

    /**
     * 根据组织Ids、岗位Ids或者笼统角色(json串：{"drawRole":"10000","org":"4","pos":"[\"mhlbb\",\"mhlbc\"]","role":"[\"ABCD\",\"ZQGY\"]"})获取详细id和name，住这个用于回显笼统信息名称
     * */
    List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean);

    /**
     * 根据交接管理中的收受机构代码查询用户信息
     * */
    GetUserByHandoverIdForWorkflowBean getUserByHandoverIdForWorkflow(GetUserByHandoverIdForWorkflowRequestBean getUserByHandoverIdForWorkflowRequestBean);

    /**
     * 根据参数查询岗位
     * */
    List<TSysPosition> getPositionByParams(GetPositionByParamsRequest getPositionByParamsRequest);

    /**
     * 根据组织机构id查询所有的部门 负责人、主管领导 用于前端树的动态实现
     * */
    List<GetUserByIdForWorkflowBean> getHeadsAndLeadersListByOrgId(GetHeadsAndLeadersListByOrgIdRequest tSysUserBean);
}
