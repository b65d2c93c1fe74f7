/*
 * Declares workflow lookups over users, groups, organisations and positions using plain arguments:
 * ids and names as Strings, a list of user ids, and boxed Integer page number and size for the
 * paged user search, which returns a DataSet. Several lookups pair an id with an orgId, tenantId
 * or roleId, and getDiffRoleOrOrgOrPosById selects the kind of record through a type string.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosByIdsBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupByUserIdBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

/**
 * Implementations supply the organisation root and the position root without any argument. The
 * boxed Integer page arguments admit null. getSuperiorUserByIdForWorkflow takes a whole
 * GetUserByIdForWorkflowBean rather than a userId, so every input it uses comes from that bean.
 */
public interface WorkflowApiService {
    /**
     * 根据userId获取UserByIdForWorkflowBean
     * */
    GetUserByIdForWorkflowBean getUserByIdForWorkflow(String userId);

    /**
     * 根据userId获取GroupList
     * */
    List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(String userId);

    /**
     * 根据groupId获取UserList
     * */
    List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(String groupId,String orgId);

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
    List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflow(String id);

    /**
     * 根据岗位Id查询直属子节点
     * */
    List<TSysPosition> getDirectPosChildsByParentIdForWorkflow(String id);

    /**
     * 查询用户所在组织及岗位和笼统角色
     * */
    List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(String userId);

    /**
     * 根据id查询父组织和父岗位
     * */
    GetGroupByUserIdBean getDirectParentOrgOrPosById(String id,String orgId);

    /**
     * 根据组织名称查询所有组织
     * */
    List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(String name,String orgId,String tenantId);

    /**
     * 根据组织ID获取父级所有数据
     * */
    List<TreeNode> getAllParentListForWorkflow(String id,String roleId);

    /**
     * 根据组织ID获取子级所有数据
     * */
    List<TreeNode> getAllChildListForWorkflow(String id,String roleId);

    /**
     * 根据userIds获取用户信息
     * */
    List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(List<String> userIds);

    /**
     * 根据user name获取用户集合
     * */
    DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(String name,String flag,Integer pageNum, Integer pageSize);

    /**
     * 根据user name获取用户集合
     * */
    List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean tSysUserBean);

    /**
     * 根据组织Id、岗位Id、组织名称获取详细id和name，住这个用于回显笼统信息名称
     * */
    GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(String id,String type);

    /**
     * 根据组织Ids、岗位Ids或者笼统角色(json串：{"drawRole":"10000","org":"4","pos":"[\"mhlbb\",\"mhlbc\"]","role":"[\"ABCD\",\"ZQGY\"]"})获取详细id和name，住这个用于回显笼统信息名称
     * */
    List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean);

    /**
     * 根据上级userId获取上级的上级信息
     * */
    GetUserByIdForWorkflowBean getSuperiorUserByIdForWorkflow(GetUserByIdForWorkflowBean userByIdForWorkflowBean);
}
