package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetOrgByBranchTypeAndKindForUF3Bean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

	@Autowired
	private TSysOrganizationMapper organizationMapper;

	@Autowired
	private TSysApprovalMapper approvalMapper;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysRoleMapper tsysRoleMapper;

	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	@Autowired
	private TSysPositionMapper tSyspositionMapper;

	@Autowired
	private TSysUserService userService;

	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;

	/**
	 * <p>
	 * Description: 查询该用户拥有权限的机构树（包含赋权的机构）<br>
	 * </p>
	 * 
	 * @param tSysOrganization 查询条件
	 * @return List<TreeNode>
	 */
	@Override
	public List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean tSysOrganization) {
		try {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			String operatorCode = tSysOrganization.getOperatorCode();
			String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
			/**
			 * 指定了机构时加载该机构的下级机构；否则在未开启多租户且显示下级租户数据，
			 * 或者操作员为admin时，从根机构加载.
			 */
			if (!StringUtils.isBlank(tSysOrganization.getOrgId())
					&& !StringUtils.equals("undefined", tSysOrganization.getOrgId())) {
				tSysOrganization.setParentId(tSysOrganization.getOrgId());
			} else {
				if ((!isOpenTenant && isShowChildTenantData) || StringUtils.equals("admin", operatorCode)) {
					tSysOrganization.setParentId(rootId);
				}
			}

			tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");

			String tenantId = tSysOrganization.getTenantId();
			String kindCode = tSysOrganization.getKindCode();
			// 校验操作员对该租户的权限，校验不通过返回空列表
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			// Any return code other than "0" from the tenant check ends the call with an empty
			// list rather than null. Null is returned only when an exception is caught.
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<>();
			}

			TSysOrganization org = new TSysOrganization();
			// The tenant and kind codes that the queries use are taken from this helper's output,
			// not from the request. This step must run after the tenant check, which reads the
			// values from the request.
			CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
					tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
			tSysOrganization.setTenantId(org.getTenantId());
			tSysOrganization.setKindCode(org.getKindCode());

			if (isOpenTenant) {
				tSysOrganization.setIsOpenTenant("true");
			}
			List<TSysOrganization> list = null;
			// 开启多租户的非管理员，并且开启了显示下级租户的数据
			if (isOpenTenant && !StringUtils.equals("admin", tSysOrganization.getOperatorCode())) {
				// The admin test repeats the outer condition, so in practice this depends only on
				// isShowChildTenantData.
				if (isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
					tSysOrganization.setIsShowChildTenantData("true");
					String[] childTenantIds = getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
					tSysOrganization.setChildTenantIds(childTenantIds);
				}
			}
			list = organizationMapper.getOrgListByPage(tSysOrganization);

			List<TSysOrganization> orgUserList = new ArrayList<>();
			String systemName = SysParameterUtil.getProperty("systemName", "");
			// UF3 系统从角色机构用户关系中取用户所属机构
			if ("UF3".equals(systemName)) {
				orgUserList = tsysRoleOrgUserMapper.getOrgUserListByUserId(tSysOrganization.getOperatorCode());
			} else {
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(tSysOrganization.getOperatorCode());
				orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}
			Set<String> allSetPath = new HashSet<>();
			if (null != orgUserList && orgUserList.size() > 0) {
				for (TSysOrganization o : orgUserList) {
					allSetPath.add(o.getOrgPath());
				}
			}
			// 通过权限查询授权的机构
			tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
			// Org paths are set only when the operator has at least one org. Otherwise any
			// existing orgPaths value on the bean is left as it is.
			if (!allSetPath.isEmpty()) {
				String[] group = allSetPath.toArray(new String[allSetPath.size()]);
				tSysOrganization.setOrgPaths(group);
			}
			List<TSysOrganization> orgList = organizationMapper.getOrgRightListByPage(tSysOrganization);
			Set<String> orgSet = new HashSet<>();
			for (TSysOrganization o : orgList) {
				orgSet.add(o.getOrgId());
			}
			List<TreeNode> jsonList = new ArrayList<>();

			TreeNode orgBean = null;

			Map<String, String> parentMap = new HashMap<>();
			for (TSysOrganization obj : list) {
				orgBean = new TreeNode();
				orgBean.setId(obj.getOrgId());
				orgBean.setTitle(obj.getOrgName());
				orgBean.setParent_id(obj.getParentId());
				orgBean.setTenantId(obj.getTenantId());
				orgBean.setDimension(obj.getDimension());
				orgBean.setOrgCode(obj.getOrgCode());
				
				// 无权限的机构置为不可选
				if (!orgSet.contains(obj.getOrgId())) {
					orgBean.setDisabled(true);
				}
				TSysOrganization parentParam = new TSysOrganization();
				parentParam.setParentId(obj.getOrgId());
				// The order field is cleared so the child lookup matches on parent id alone.
				parentParam.setOrgOrder(null);
				// Runs one query per loaded org to decide leaf versus expandable, so the number of
				// queries grows with the size of the list.
				List<TSysOrganization> childList = organizationMapper.select(parentParam);
				if (childList == null || childList.size() == 0) {
					orgBean.setLeaf(true);
				} else {
					// Registers this org as a parent so that its own children in the same result
					// set are removed from the top level. The node gets an empty, non-null
					// children list so the tree shows it as expandable.
					parentMap.put(obj.getOrgId(), obj.getOrgId());
					orgBean.setChildren(new ArrayList<>());
				}
				jsonList.add(orgBean);
			}
			List<TreeNode> rsList = new ArrayList<>();

			// 只保留父机构不在结果中的节点
			for (TreeNode obj : jsonList) {
				// A node is dropped whenever its parent id is a key in parentMap, whether or not
				// it has children, so only nodes whose parent is not a loaded node with children
				// stay. For example, if A and its child B are both loaded and A has children, only
				// A is returned.
				if ((obj.getChildren() == null && (parentMap.get(obj.getParent_id()) != null))
						|| (obj.getChildren() != null && (parentMap.get(obj.getParent_id()) != null))) {
				} else {
					rsList.add(obj);
				}
			}

			return rsList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * <p>
	 * Description: 机构的审核后执行方法<br>
	 * </p>
	 * 
	 * @param modelType 模块类型
	 * @param primaryValue 主键值
	 * @param operateType 操作类型
	 * @param status 审核状态
	 */
	private void approvalCompleteExecute(String modelType, String primaryValue, String operateType, String status) {
		if (!(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType))) {
			return;
		}
		// 审核完成后，删除该操作类型的审核记录
		approvalMapper.deleteApproval(modelType, primaryValue, operateType);

		TSysApproval app = new TSysApproval();
		app.setModelType(modelType);
		app.setPrimaryValue(primaryValue);
		List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
		// The org's approval status is reset to "0" only after the last pending approval for it
		// has been deleted above. Because of this, the delete step must run first.
		if (null == list || list.size() <= 0) {
			// 无审核信息，就把机构的审核状态更新为"0"
			organizationMapper.updateApprovalStatus("0", primaryValue);
		}
		/*
		 * 操作类型为"3"且状态为"0"时，删除该机构的全部审核信息
		 */
		if ("3".equals(operateType) && "0".equals(status)) {
			approvalMapper.deleteAllApproval(modelType, primaryValue);
		}
		
		//刷新缓存
		bizOrgCacheService.refresh();
		bizOrgUserCacheService.refresh();
	}

	/**
	 * <p>
	 * Description: 校验是否可以删除组织机构<br>
	 * </p>
	 * 
	 * @param ids 待删除的机构编号
	 * @return ReturnDto
	 */
	@Override
	public ReturnDto checkOrgDelete(String[] ids, String userId, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		boolean flag = true;
		String errorNo = "";
		boolean isDeleteOrg = SysParameterUtil.getBoolProperty("isDeleteOrg", false);
		Set<String> orgs = new HashSet<>();
		String errorOrgCode = "";
		if (isDeleteOrg) {
			// The loop stops at the first org that fails a check. errorOrgCode then holds that
			// org's code. Org ids not found in the cache are skipped without any error.
			for (String orgId : ids) {
				TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
				if (null != org) {
					errorOrgCode = org.getOrgCode();
					// 判断该机构是否存在下属机构
					List<TSysOrganization> childs = bizOrgCacheService.getDirectChildsByParentId(orgId);
					if (null != childs && childs.size() > 0) {
						flag = false;
						errorNo = "7022";
						break;
					}
					// 判断该机构是否存在用户
					TSysOrgUser orgUser = new TSysOrgUser();
					TSysUser tempUser = new TSysUser();
					tempUser.setOrgId(orgId);
					orgUser.setOrgId(orgId);
					List<TSysOrgUser> orgUserlist = tSysOrgUserMapper.select(orgUser);
					List<TSysUser> users = tSysUserMapper.select(tempUser);
					// An org counts as in use if it appears in the org-user relation or as the org
					// of any user record.
					if ((orgUserlist != null && orgUserlist.size() > 0) || (users != null && users.size() > 0)) {
						flag = false;
						errorNo = "7027";
						break;
					}
					// 判断该机构是否存在岗位
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					List<String> posList = tSyspositionMapper.getPositionByOrgId(orgIds);
					if (posList != null && posList.size() > 0) {
						flag = false;
						errorNo = "7039";
						break;
					}
					// 判断该机构是否存在角色
					TSysRole tSysRole = new TSysRole();
					tSysRole.setOrgId(orgId);
					List<TSysRole> roleList = tsysRoleMapper.getRoleListByOrgId(tSysRole);
					if (roleList != null && roleList.size() > 0) {
						flag = false;
						errorNo = "7047";
						break;
					}
					// 校验用户是否可以删除机构
					boolean checkPermission = this.checkUserOrgPermission(userId, orgId, -1);
					if (!checkPermission) {
						flag = false;
						errorNo = "1666";
						break;
					}
					orgs.add(orgId);
				}
			}
		}
		if (!flag) {
			// The message is message "7040", then the org code, then ":", then the specific error
			// message, all looked up for the operator.
			String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
			rs.setReturn_code("-1");
			rs.setReturn_info(
					errorInfo + errorOrgCode + ":" + ExceptionPropertiesUtil.getMessage(errorNo, operatorCode));
		} else {
			// On success, return_info holds a JSON array of the org ids that passed. return_code
			// is not set here. If isDeleteOrg is false, the set stays empty.
			rs.setReturn_info(JSON.toJSONString(orgs));
		}
		return rs;
	}

	@Override
	public PageInfo<TSysOrganization> getOrgListForChooseByPage(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
		List<TSysOrganization> list = new ArrayList<>();
		// startPage must come directly before the mapper query so that the query is the one that
		// gets paged.
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = getOrgListByParam(tSysOrganization, false);

			return new PageInfo(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}
	
	/**
	 * 按菜单机构关系分页查询机构，并填充状态名称
	 */
	@Override
	public PageInfo<TSysOrganization> getOrgListBytMenuOrg(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
		List<TSysOrganization> list = new ArrayList<>();
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = organizationMapper.getOgetOrgListBytMenuOrg(tSysOrganization);
			for(TSysOrganization organization : list){
				// getStatus() must not be null here, or the exception handler returns null for the
				// whole page.
				organization.setStatusName(bizDictItemCacheService.getPrompt("BIZ_ORG_STATUS", organization.getStatus().toString(), "BIZ"));
			}

			return new PageInfo(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}


	@Override
	public PageInfo<TSysOrganization> getSsoOrgCodeByPage(int currentNum, int pageSize,
			TSysOrgBean tSysOrganization) {
		List<TSysOrganization> list = new ArrayList<>();
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = organizationMapper.getSsoOrgCodeByIsBranch("1",tSysOrganization.getSsoOrgCode());
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return new PageInfo(list);
	}

	@Override
	public String getOrgCateByOrgId(TSysOrganization bean) {
		// When no org id is given, the operator's own org is used. The method returns null if
		// neither an org nor a user is found.
		if (StringUtil.isBlank(bean.getOrgId())) {
			TSysUser user = userService.getUserByUserId(bean.getOperatorCode());
			if (null != user) {
				bean.setOrgId(user.getOrgId());
			}
		}
		if (StringUtil.isNotBlank(bean.getOrgId())) {
			TSysOrganization org = bizOrgCacheService.getOrgById(bean.getOrgId());
			if (null != org) {
				return org.getOrgCate();
			}
		}
		return null;
	}

	@Override
	public List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(GetOrgByBranchTypeAndKindForUF3Bean bean) {
		List<TSysOrganization> list = new ArrayList<>();
		try {
			String branchTypes = bean.getBranchTypes();
			String branchKinds = bean.getBranchKinds();
			// Each list is comma-split and passed as null when it is blank. The four branches
			// cover every combination of blank and non-blank. For example, types "1,2" with blank
			// kinds gives ["1","2"] and null.
			if (StringUtils.isBlank(branchTypes) && StringUtils.isBlank(branchKinds)) {
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(null, null);
			} else if (StringUtils.isNotBlank(branchTypes) && StringUtils.isNotBlank(branchKinds)) {
				String[] branchTypeArr = branchTypes.split(",");
				String[] branchKindArr = branchKinds.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(branchTypeArr, branchKindArr);
			} else if (StringUtils.isNotBlank(branchTypes) && StringUtils.isBlank(branchKinds)) {
				String[] branchTypeArr = branchTypes.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(branchTypeArr, null);
			} else if (StringUtils.isBlank(branchTypes) && StringUtils.isNotBlank(branchKinds)) {
				String[] branchKindArr = branchKinds.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(null, branchKindArr);
			}
		} catch (Exception e) {
			// Errors are logged, and whatever list was assigned so far (empty by default) is
			// returned.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}

}
