package com.wellebex.jres.bizframe.cloud.api;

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
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 一体化审批新接口
 *
 * */
@CloudService
public interface IWorkflowNewService {
    /**
     * 一体化根据用户ID获取人员信息
     *
     * @param bean 输入数据,包含用户ID
     * @return 人员信息
     */
    @CloudFunction(functionId = "116901", apiUrl = "getUserByIdForWorkflowNew")
    GetUserByIdForWorkflowBean getUserByIdForWorkflowNew(GetUserByIdForWorkflowRequestBean bean);

    /**
     * 一体化根据用户ID获取用户所具有的指定类型的角色|组织|职位列表
     *
     * @param bean 输入数据,包含用户Id 要获取的数据类型(0:用户 1:角色 2:组织机构 3:工作组)
     * @return 角色列表
     */
    @CloudFunction(functionId = "116902", apiUrl = "getGroupListByUserIdForWorkflowNew")
    List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflowNew(GetGroupListByUserIdForWorkflowRequestBean bean);

    /**
     * 一体化根据角色或者工作组ID获取所有该角色下或者该
     * 工作组下的所有用户
     *
     * @param bean 输入数据
     * @return 用户列表
     */
    @CloudFunction(functionId = "116903", apiUrl = "getUserListByGroupIdForWorkflowNew")
    List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflowNew(GetUserListByGroupIdForWorkflowReuestBean bean);

    /**
     * 一体化获取组织的根数据
     *
     * @return 组织
     */
    @CloudFunction(functionId = "116904", apiUrl = "getOrgRootForWorkflowNew")
    TSysOrganization getOrgRootForWorkflowNew();

    /**
     * 一体化获取职位的根数据
     *
     * @return 职位
     */
    @CloudFunction(functionId = "116905", apiUrl = "getPosRootForWorkFlowNew")
    TSysPosition getPosRootForWorkFlowNew();

    /**
     * 一体化获取指定父ID下的子组织列表(优先启用)
     *
     * @param bean 输入数据
     * @return 组织列表
     */
    @CloudFunction(functionId = "116906", apiUrl = "getDirectOrgChildsByParentIdForWorkflowNew")
    List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflowNew(GetDirectOrgChildsByParentIdForWorkflowRequestBean bean);

    /**
     * 一体化获取指定父ID下的子职位列表(优先启用)
     *
     * @param bean 输入数据
     * @return 职位列表
     */
    @CloudFunction(functionId = "116907", apiUrl = "getDirectPosChildsByParentIdForWorkflowNew")
    List<TSysPosition> getDirectPosChildsByParentIdForWorkflowNew(GetDirectPosChildsByParentIdForWorkflowRequestBean bean);

    /**
     * 一体化获取所有异构的角色和组织/职位
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "116908", apiUrl = "getAllDiffGroupListForWorkflowNew")
    List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflowNew(GetAllDiffGroupListForWorkflowRequestBean bean);

    /**
     * 一体化获取指定ID机构或职位的上级指定项目的结构
     *
     * @param requestBean 待查询对象
     * @return 结果
     */
    @CloudFunction(functionId = "116909", apiUrl = "getDirectParentOrgOrPosByIdForWorkflowNew")
    GetGroupByUserIdBean getDirectParentOrgOrPosByIdForWorkflowNew(GetDirectParentOrgOrPosByIdForWorkflowRequestBean requestBean);

    /**
     * 一体化根据姓名获取所有异构的角色和组织/职位
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "116910", apiUrl = "getDiffGroupListByNameForWorkflowNew")
    List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflowNew(GetDiffGroupListByNameForWorkflowRequestBean bean);

    /**
     * 一体化获取指定对象的所有上级机构
     *
     * @param bean 输入数据
     * @return 组织ID列表（需要多语言）
     */
    @CloudFunction(functionId = "116911", apiUrl = "getAllParentListForWorkflowNew")
    List<TreeNode> getAllParentListForWorkflowNew(GetAllParentListForWorkflowRequestBean bean);

    /**
     * 一体化获取指定对象的所有下级机构（包含自己）
     *
     * @param bean 输入数据
     * @return 组织ID列表（需要多语言）
     */
    @CloudFunction(functionId = "116912", apiUrl = "getAllChildListForWorkflowNew")
    List<TreeNode> getAllChildListForWorkflowNew(GetAllChildListForWorkflowRequestBean bean);

    /**
     * 一体化根据用户ID列表查询用户列表
     *
     * @param bean 输入数据, 用户编码列表
     * @return 用户列表
     */
    @CloudFunction(functionId = "116913", apiUrl = "getUserByUserIdsForWorkflowNew")
    List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflowNew(GetUserByUserIdsForWorkflowRequestBean bean);

    /**
     * 一体化根据类型id查询用户列表(带分页)
     * @param bean  输入参数，传递组织组类型、组id、分页相关参数
     * @return  用户列表信息
     */
    @CloudFunction(functionId = "116914", apiUrl = "getUserListByPageForWorkflowNew")
    DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflowNew(GetUserListByPageForWorkflowRequestBean bean);

    /**
     * 一体化获取人员的所有机构部门岗位
     *
     * @param user 输入数据, 用户信息
     * @return 用户列表
     */
    @CloudFunction(functionId = "116915", apiUrl = "getUserListGroupForWorkflowNew")
    List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflowNew(TSysUserBean user);

    /**
     * 一体化 根据 id 查询当前项是角色、机构、部门、岗位的哪一种，并返回数据
     *
     * @param requestBean groupId : 具体某一项的id, typeId:页面组件传过来的组类型id, 需要的组类型, 一般都是谁调的, 就写多少
     * @return 不同类型的组数据
     */
    @CloudFunction(functionId = "116916", apiUrl = "getDiffRoleOrOrgOrPosByIdNew")
    GetGroupByUserIdBean getDiffRoleOrOrgOrPosByIdNew(GetDiffRoleOrOrgOrPosRequestBean requestBean);

    /**
     * 一体化 根据 id 查询当前项 并且必定返回数据
     * "role_org_pos_group" 角色 机构 岗位
     * "thir_depart" 第三方部门
     * "thir_pos" 第三方岗位
     * @param requestBean requestBean
     * @return 不同类型的组数据
     */
    @CloudFunction(functionId = "116917", apiUrl = "getDiffRoleOrOrgOrPosByIdsNew")
    List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIdsNew(GetDiffRoleOrOrgOrPosByIdsBean requestBean);

    /**
     * 一体化根据委托主管ID获取用户
     *
     * @param bean 输入数据
     * @return 一体化目标用户
     */
    @CloudFunction(functionId = "116918", apiUrl = "getUserByHandoverIdForWorkflowNew")
    GetUserByHandoverIdForWorkflowBean getUserByHandoverIdForWorkflowNew(GetUserByHandoverIdForWorkflowRequestBean bean);

    /**
     * 一体化根据参数获取岗位(可能有多个符合条件的岗位)
     * @param bean
     * @return 岗位
     */
    @CloudFunction(functionId = "116919", apiUrl = "getPositionByParams")
    List<TSysPosition> getPositionByParams(GetPositionByParamsRequest bean);

    /**
     * 一体化根据直接上级岗位id获取所有部门下的分管领导和部门正职
     * @param bean 请求入参
     * @return 一体化用户信息
     */
    @CloudFunction(functionId = "116920", apiUrl = "getHeadsAndLeadersListByOrgId")
    List<GetUserByIdForWorkflowBean> getHeadsAndLeadersListByOrgId(GetHeadsAndLeadersListByOrgIdRequest bean);

}
