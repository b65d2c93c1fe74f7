/*
 * Serves the same workflow lookups through plain String, List and Integer arguments, not request
 * beans. Most methods reject blank ids by returning null and otherwise forward the arguments to
 * the injected WorkflowApiService. The root lookups, the child lookups by parent id, the
 * group-type listing and the lookup by several ids forward their input without checks. The paged
 * user query fills in a default page number and size, and a null user filter becomes an empty
 * TSysUserBean. The only state is the injected service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosByIdsBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupByUserIdBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowBean;
import com.wellebex.jres.bizframe.cloud.api.IWorkflowService;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.service.WorkflowApiService;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class WorkflowServiceImpl implements IWorkflowService {

	/**
	 * The only field: every method delegates to this service, and the class holds no other state.
	 */
	@Autowired
	private WorkflowApiService workflowApiService;
	/**
	 * A null, empty or whitespace-only userId returns null without calling the service.
	 */
	@Override
	public GetUserByIdForWorkflowBean getUserByIdForWorkflow(String userId) {
		if(StringUtils.isBlank(userId)) {
			return null ;
		}
		return workflowApiService.getUserByIdForWorkflow(userId) ;
	}

	@Override
	public List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(String userId) {
		if(StringUtils.isBlank(userId)) {
			return null ;
		}
		return workflowApiService.getGroupListByUserIdForWorkflow(userId) ;
	}

	/**
	 * Both arguments are required; for example ("G1", "") returns null.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(String groupId, String groupType) {
		if(StringUtils.isBlank(groupId) ) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getUserListByGroupIdForWorkflow(groupId, groupType) ;
	}

	@Override
	public TSysOrganization getOrgRootForWorkflow() {
		return workflowApiService.getOrgRootForWorkflow();
	}

	@Override
	public TSysPosition getPosRootForWorkFlow() {
		return workflowApiService.getPosRootForWorkFlow();
	}

	/**
	 * The parent id is not checked here, so null or blank values reach the service.
	 */
	@Override
	public List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflow(String parentId) {
		return workflowApiService.getDirectOrgChildsByParentIdForWorkflow(parentId);
	}

	@Override
	public List<TSysPosition> getDirectPosChildsByParentIdForWorkflow(String parentId) {
		return workflowApiService.getDirectPosChildsByParentIdForWorkflow(parentId);
	}

	/**
	 * groupType is forwarded unchecked, including null.
	 */
	@Override
	public List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(String groupType) {
		return workflowApiService.getAllDiffGroupListForWorkflow(groupType) ;
	}

	@Override
	public GetGroupByUserIdBean getDirectParentOrgOrPosByIdForWorkflow(String groupId, String groupType) {
		if(StringUtils.isBlank(groupId)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getDirectParentOrgOrPosById(groupId, groupType);
	}

	@Override
	public List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(String groupName, String langGroupName,
			String groupType) {
		// Null is returned only when both names are blank, so one name is enough.
		if(StringUtils.isBlank(groupName) && StringUtils.isBlank(langGroupName)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getDiffGroupListByNameForWorkflow(groupName, langGroupName, groupType);
	}

	@Override
	public List<TreeNode> getAllParentListForWorkflow(String groupId, String groupType) {
		if(StringUtils.isBlank(groupId)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getAllParentListForWorkflow(groupId, groupType);
	}

	@Override
	public List<TreeNode> getAllChildListForWorkflow(String groupId, String groupType) {
		if(StringUtils.isBlank(groupId)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getAllChildListForWorkflow(groupId, groupType);
	}

	@Override
	public List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(List<String> userIds) {
		// An empty list is not rejected and still reaches the service.
		if(userIds==null) {
			return null ;
		}
		return workflowApiService.getUserByUserIdsForWorkflow(userIds) ;
	}

	@Override
	public DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(String groupId, String groupType,
			Integer pageNo, Integer pageSize) {
		if(StringUtils.isBlank(groupId)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		// Defaults apply only to null values: ("G1", "ORG", null, null) is forwarded as page 1
		// with size 10, while values such as 0 or -5 pass through unchanged.
		pageNo = pageNo == null ? 1 : pageNo;
		pageSize = pageSize == null ? 10 : pageSize;
		return workflowApiService.getUserListByPageForWorkflow(groupId, groupType, pageNo, pageSize) ;
	}

	@Override
	public List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean userBean) {
		// A null filter becomes an empty bean, so the service always receives a non-null argument.
		if(userBean == null){
			//如果为空,那么查询所有
			userBean = new TSysUserBean();
		}
		return workflowApiService.getUserListGroupForWorkflow(userBean);
	}

	/**
	 * Both the id and the type are required; either one blank gives null.
	 */
	@Override
	public GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(String groupId, String groupType) {
		if(StringUtils.isBlank(groupId)) {
			return null ;
		}
		if(StringUtils.isBlank(groupType)) {
			return null ;
		}
		return workflowApiService.getDiffRoleOrOrgOrPosById(groupId, groupType);
	}

	@Override
	public List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean) {

		// Forwarded without validation, so a null bean reaches the service unchanged.
		return workflowApiService.getDiffRoleOrOrgOrPosByIds(getDiffRoleOrOrgOrPosByIdsBean);
	}

	/**
	 * The incoming user bean is also the request; only its userId is checked before it is passed
	 * on whole.
	 */
	@Override
	public GetUserByIdForWorkflowBean getSuperiorUserByIdForWorkflow(GetUserByIdForWorkflowBean param) {
		if(param==null) {
			return null ;
		}
		if(StringUtils.isBlank(param.getUserId())) {
			return null ;
		}
		return workflowApiService.getSuperiorUserByIdForWorkflow(param);
	}

}
