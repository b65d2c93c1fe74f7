package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosByIdsBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupByUserIdBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 泛微流程对应的接口</br>
 */
@CloudService
public interface IWorkflowService {

	/**
	 * 根据用户ID获取人员信息
	 * @param user_id		用户ID
	 * @return			人员信息
	 */
	@CloudFunction(functionId = "112901", apiUrl = "getUserByIdForWorkflow")
	public GetUserByIdForWorkflowBean getUserByIdForWorkflow(@CloudFunctionParam("user_id") String user_id);
	/**
	 * 根据用户ID获取用户所具有的指定类型的角色|组织|职位列表
	 * @param user_id		用户Id
	 * @return			角色列表
	 */
	@CloudFunction(functionId = "112902", apiUrl = "getGroupListByUserIdForWorkflow")
	public List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(@CloudFunctionParam("user_id") String user_id);
	/**
	 * 根据角色或者工作组ID获取所有该角色下或者该工作组下的所有用户
	 * @param group_id 		角色或者工作组的ID
	 * @param group_type	角色或者工作组的类型
	 * @return				用户列表
	 */
	@CloudFunction(functionId = "112903", apiUrl = "getUserListByGroupIdForWorkflow")
	public List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(@CloudFunctionParam("group_id") String group_id, @CloudFunctionParam("group_type") String group_type);
	/**
	 * 获取组织的根数据
	 * @return				组织
	 */
	@CloudFunction(functionId = "112904", apiUrl = "getOrgRootForWorkflow")
	public TSysOrganization getOrgRootForWorkflow();

	/**
	 * 获取职位的根数据
	 * @return				职位
	 */
	@CloudFunction(functionId = "112905", apiUrl = "getPosRootForWorkFlow")
	public TSysPosition getPosRootForWorkFlow();


	/**
	 * 获取指定父ID下的子组织列表
	 * @param parentId 		父组织ID
	 * @return				组织列表
	 */
	@CloudFunction(functionId = "112906", apiUrl = "getDirectOrgChildsByParentIdForWorkflow")
	public List<TSysOrganization>	getDirectOrgChildsByParentIdForWorkflow(@CloudFunctionParam("parent_id")  String parentId);

	/**
	 * 获取指定父ID下的子职位列表
	 * @param parentId 		父职位ID
	 * @return				职位列表
	 */
	@CloudFunction(functionId = "112907", apiUrl = "getDirectPosChildsByParentIdForWorkflow")
	public List<TSysPosition>	getDirectPosChildsByParentIdForWorkflow(@CloudFunctionParam("parent_id")  String parentId);

	/**
	 * 获取所有异构的角色和组织/职位
	 * @param group_type	组类型
	 * @return	异构的角色和组织/职位
	 */
	@CloudFunction(functionId = "112908", apiUrl = "getAllDiffGroupListForWorkflow")
	public List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(@CloudFunctionParam("group_type") String group_type);


	/**
	 * 获取指定ID机构或职位的上级指定项目的结构
	 * @param orgId      	待查询对象的id
	 * @param group_type    要获取的数据类型(2:组织机构,8:职位,17:第三方部门,18:第三方岗位)
	 * @return                结果
	 */
	@CloudFunction(functionId = "112909", apiUrl = "getDirectParentOrgOrPosByIdForWorkflow")
	public GetGroupByUserIdBean getDirectParentOrgOrPosByIdForWorkflow(@CloudFunctionParam("group_id") String orgId, @CloudFunctionParam("group_type") String group_type);
	/**
	 * 根据角色或者工作组名称获取角色或者工作组列表
	 * @param group_name	角色或者工作组名称
	 * @param lang_group_name	角色或者工作组名称(多语言)
	 * @param group_type	角色或者工作组的类型
	 * @return				角色或者工作组的列表
	 */
	@CloudFunction(functionId = "112910", apiUrl = "getDiffGroupListByNameForWorkflow")
	public List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(@CloudFunctionParam("group_name") String group_name, @CloudFunctionParam("lang_group_name") String lang_group_name, @CloudFunctionParam("group_type") String group_type);

	/**
	 * 获取指定对象的所有上级机构
	 * @param id    		待查询对象的id
	 * @param group_type    要获取的数据类型(2:组织机构,8:职位,17:第三方部门,18:第三方岗位)
	 * @return			组织ID列表（需要多语言）
	 */
	@CloudFunction(functionId = "112911", apiUrl = "getAllParentListForWorkflow")
	public List<TreeNode> getAllParentListForWorkflow(@CloudFunctionParam("group_id") String id, @CloudFunctionParam("group_type") String group_type);

	/**
	 * 获取指定对象的所有下级机构（包含自己）
	 * @param id    		待查询对象的id
	 * @param group_type    要获取的数据类型(2:组织机构,8:职位,17:第三方部门,18:第三方岗位)
	 * @return			组织ID列表（需要多语言）
	 */
	@CloudFunction(functionId = "112912", apiUrl = "getAllChildListForWorkflow")
	public List<TreeNode> getAllChildListForWorkflow(@CloudFunctionParam("group_id") String id, @CloudFunctionParam("group_type") String group_type);


	/**
	 * 根据用户ID列表查询用户列表
	 * @param user_ids 用户ID列表
	 * @return          用户列表
	 * */
	@CloudFunction(functionId = "112913", apiUrl = "getUserByUserIdsForWorkflow")
	public List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(@CloudFunctionParam("user_ids")List<String> user_ids);

	/**
	 * 根据角色或者工作组类型和ID查询成员列表（分页返回）
	 * @param parentId		父角色或者父机构的ID
	 * @param parentType		父角色或者父机构的类型
	 * @param pageNo		页码
	 * @param pageSize		每页条数
	 * @return				用户列表
	 */
	@CloudFunction(functionId = "112914", apiUrl = "getUserListByPageForWorkflow")
	public DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(@CloudFunctionParam("group_id") String parentId, @CloudFunctionParam("group_type") String parentType, @CloudFunctionParam("page_no") Integer pageNo, @CloudFunctionParam("page_size") Integer pageSize);
	/**
	 * 获取人员的所有机构部门岗位
	 * @param user 用户信息
	 * @return			用户列表
	 */
	@CloudFunction(functionId = "112915", apiUrl = "getUserListGroupForWorkflow")
	public List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean user);

	/**
	 * 根据 id 查询当前项是角色、机构、部门、岗位的哪一种，并返回数据
	 * @param id	具体某一项的id
	 * @param group_type 页面组件传过来的组类型id, 需要的组类型, 一般都是谁调的,
	 *               就写多少	"org_pos_group" 组织机构 因为第三方部门也算组织机构
	 *              "role_org_pos_group" 角色 机构 岗位
	 *              "thir_depart" 第三方部门
	 * 				"thir_pos" 第三方岗位
	 * @return 不同类型的组数据
	 */
	@CloudFunction(functionId = "112916", apiUrl = "getDiffRoleOrOrgOrPosById")
	public GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(@CloudFunctionParam("group_id") String id, @CloudFunctionParam("group_type") String group_type);

	/** 根据 id 查询当前项是角色、机构、部门、岗位的哪一种，并返回数据
	 * @param bean	查询条件, 包含各项的id和组类型
	 *               组类型:	"org_pos_group" 组织机构 因为第三方部门也算组织机构
	 *              "role_org_pos_group" 角色 机构 岗位
	 *              "thir_depart" 第三方部门
	 * @return 不同类型的组数据
	 */
	@CloudFunction(functionId = "112917", apiUrl = "getDiffRoleOrOrgOrPosByIds")
	List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean bean);


	/**
	 * 根据用户ID,获取所有上级领导
	 * @param getUserByIdForWorkflowBean		用户ID
	 * @return			上级领导
	 */
	@CloudFunction(functionId = "112918", apiUrl = "getSuperiorUserByIdForWorkflow")
	GetUserByIdForWorkflowBean getSuperiorUserByIdForWorkflow(GetUserByIdForWorkflowBean getUserByIdForWorkflowBean);


}
