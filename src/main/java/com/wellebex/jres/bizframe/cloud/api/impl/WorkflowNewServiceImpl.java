/*
 * Serves workflow lookups of users, groups, organizations and positions through request beans.
 * Most methods first check the bean and its required fields, returning null early when the bean is
 * null or a field is blank. Otherwise they pass the same bean, unchanged, to the injected
 * WorkflowApiNewService and return its result as is. The root lookups, the lookup by several ids
 * and the position lookup by parameters forward their input without checks. Two methods replace a
 * null bean with a new empty one instead of rejecting it. The only state is the injected service,
 * and the methods need no particular call order.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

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
import com.wellebex.jres.bizframe.cloud.api.IWorkflowNewService;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.service.WorkflowApiNewService;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class WorkflowNewServiceImpl implements IWorkflowNewService {

	/**
	 * The only state in the class: every method delegates to this service, and no method changes
	 * the field.
	 */
	@Autowired
	private WorkflowApiNewService workflowApiService;
	/**
	 * StringUtils.isBlank treats null, "" and whitespace such as "  " as blank, so any of these
	 * user ids returns null without calling the service; callers must therefore handle null.
	 */
	@Override
	public GetUserByIdForWorkflowBean getUserByIdForWorkflowNew(GetUserByIdForWorkflowRequestBean getUserByIdForWorkflowRequestBean) {
		if(null == getUserByIdForWorkflowRequestBean) {
			return null ;
		}
		if(StringUtils.isBlank(getUserByIdForWorkflowRequestBean.getUserId())) {
			return null ;
		}
		return workflowApiService.getUserByIdForWorkflow(getUserByIdForWorkflowRequestBean) ;
	}

	/**
	 * Same guard as the user lookup: a null bean or a blank userId gives null instead of a list.
	 */
	@Override
	public List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflowNew(GetGroupListByUserIdForWorkflowRequestBean bean) {
		if(null == bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getUserId())) {
			return null ;
		}
		return workflowApiService.getGroupListByUserIdForWorkflow(bean) ;
	}

	/**
	 * Both groupId and groupType are required; for example groupId "G1" with groupType " " returns
	 * null before the service is called.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflowNew(GetUserListByGroupIdForWorkflowReuestBean bean) {
		if(null == bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupId()) ) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getUserListByGroupIdForWorkflow(bean);
	}

	/**
	 * Takes no input, so there is nothing to check and the call is forwarded directly.
	 */
	@Override
	public TSysOrganization getOrgRootForWorkflowNew() {
		return workflowApiService.getOrgRootForWorkflow();
	}

	@Override
	public TSysPosition getPosRootForWorkFlowNew() {
		return workflowApiService.getPosRootForWorkFlow();
	}

	/**
	 * Only parentId is required; other fields of the bean are passed to the service untouched.
	 */
	@Override
	public List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflowNew(GetDirectOrgChildsByParentIdForWorkflowRequestBean bean) {
		if(null==bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getParentId())) {
			return null ;
		}
		return workflowApiService.getDirectOrgChildsByParentIdForWorkflow(bean);
	}

	/**
	 * Same rule as the organization children lookup, applied to the position tree.
	 */
	@Override
	public List<TSysPosition> getDirectPosChildsByParentIdForWorkflowNew(GetDirectPosChildsByParentIdForWorkflowRequestBean bean) {
		if(null == bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getParentId())) {
			return null;
		}
		return	workflowApiService.getDirectPosChildsByParentIdForWorkflow(bean);
	}

	/**
	 * Only groupType is required here, because this lookup lists groups of a type rather than one
	 * group.
	 */
	@Override
	public List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflowNew(GetAllDiffGroupListForWorkflowRequestBean bean) {
		if(null == bean) {
			return null;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getAllDiffGroupListForWorkflow(bean) ;
	}

	/**
	 * A parent lookup needs both the group id and its type; either one blank returns null.
	 */
	@Override
	public GetGroupByUserIdBean getDirectParentOrgOrPosByIdForWorkflowNew(GetDirectParentOrgOrPosByIdForWorkflowRequestBean bean) {
		if(null  == bean  ) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupId())) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getDirectParentOrgOrPosById(bean);
	}

	@Override
	public List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflowNew(GetDiffGroupListByNameForWorkflowRequestBean bean) {
		if(null == bean) {
			return null ;
		}
		/**
		 * 部门/岗位名称，返回所有跟其名称匹配的部门/岗位列表。
		 */
		if(StringUtils.isBlank(bean.getGroupName()) && StringUtils.isBlank(bean.getLangGroupName())) {
			// Reached only when both name fields are blank; one non-blank name is enough, so
			// groupName null with langGroupName "X" passes on to the groupType check.
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getDiffGroupListByNameForWorkflow(bean);
	}

	/**
	 * groupId and groupType must both be non-blank before the ancestor nodes are requested.
	 */
	@Override
	public List<TreeNode> getAllParentListForWorkflowNew(GetAllParentListForWorkflowRequestBean bean) {
		if(null == bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupId())) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getAllParentListForWorkflow(bean);
	}

	/**
	 * Same guard as the ancestor lookup, used for the descendant tree nodes.
	 */
	@Override
	public List<TreeNode> getAllChildListForWorkflowNew(GetAllChildListForWorkflowRequestBean bean) {
		if(null == bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupId())) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getAllChildListForWorkflow(bean);
	}

	@Override
	public List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflowNew(GetUserByUserIdsForWorkflowRequestBean bean) {
		// Only a null userIds list is rejected; an empty list still reaches the service.
		if(bean==null || bean.getUserIds()==null) {
			return null ;
		}
		return workflowApiService.getUserByUserIdsForWorkflow(bean) ;
	}

	/**
	 * Page values in the bean are forwarded as given, null included; no defaults are filled in
	 * here.
	 */
	@Override
	public DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflowNew(GetUserListByPageForWorkflowRequestBean bean) {
		if(bean==null) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupId())) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getUserListByPageForWorkflow(bean) ;
	}

	@Override
	public List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflowNew(TSysUserBean userBean) {
		// A null bean is replaced so the service always receives a non-null TSysUserBean.
		if(userBean == null){
			//如果为空,那么查询所有
			userBean = new TSysUserBean();
		}
		return workflowApiService.getUserListGroupForWorkflow(userBean);
	}

	@Override
	public GetGroupByUserIdBean getDiffRoleOrOrgOrPosByIdNew(GetDiffRoleOrOrgOrPosRequestBean bean) {
		// Substituting a new bean instead of returning null means the blank checks below decide
		// the result without dereferencing null.
		if(bean==null){
			bean = new GetDiffRoleOrOrgOrPosRequestBean();
		}
		if(StringUtils.isBlank(bean.getGroupId())) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getGroupType())) {
			return null ;
		}
		return workflowApiService.getDiffRoleOrOrgOrPosById(bean);
	}

	@Override
	public List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIdsNew(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean) {

		// No validation: a null bean or empty id list is forwarded to the service as is.
		return workflowApiService.getDiffRoleOrOrgOrPosByIds(getDiffRoleOrOrgOrPosByIdsBean);
	}
	/**
	 * 根据代替人员的ID获取对应的原审批人信息
	 * @param bean
	 */
	@Override
	public GetUserByHandoverIdForWorkflowBean getUserByHandoverIdForWorkflowNew(GetUserByHandoverIdForWorkflowRequestBean bean) {
		// userId is required; a null bean or a blank id returns null.
		if(null==bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getUserId())) {
			return null ;
		}
		return workflowApiService.getUserByHandoverIdForWorkflow(bean) ;
	}

	@Override
	public List<TSysPosition> getPositionByParams(GetPositionByParamsRequest bean) {
		// Forwarded without checks, so a null bean reaches the service unchanged.
		return workflowApiService.getPositionByParams(bean);
	}

	/**
	 * orgId is the only required field; a blank value returns null.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getHeadsAndLeadersListByOrgId(GetHeadsAndLeadersListByOrgIdRequest bean) {
		if(null==bean) {
			return null ;
		}
		if(StringUtils.isBlank(bean.getOrgId())) {
			return null ;
		}
		return workflowApiService.getHeadsAndLeadersListByOrgId(bean);
	}
}
