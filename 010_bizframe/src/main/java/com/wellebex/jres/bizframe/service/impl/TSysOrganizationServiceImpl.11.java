package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysTenantService;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

	@Autowired
	private TSysOrganizationMapper organizationMapper;

	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	@Autowired
	private TSysUserLoginMapper userLoginMapper;

	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;

	@Autowired
	private TSysTenantService tSysTenantService;

	/**
	 * Returns the template file name and its Base64 content. When reading fails, the error is only
	 * logged and the map holds no "base64" key.
	 */
	public Map<String, Object> downloadOrgExcelTemplate() {
		Map<String, Object> result = new HashMap<String, Object>(16);
		String fileName = "组织设置模板.xlsx";
		result.put("fileName", fileName);
		ClassPathResource classPathResource = new ClassPathResource("exceltemplate/orgFuncTemplate.xlsx");
		try {
			InputStream in = classPathResource.getInputStream();
			String base64 = FileUtil.encodeBase64String(in);
			result.put("base64", base64);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return result;
	}

	//统一查询机构树
	private List<TreeNode> getAllOrgTreeToExcel(TSysOrgSearchBean tSysOrganization, String operatorCode, String tenantId, String kindCode) {
		boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
	    String systemName = SysParameterUtil.getProperty("systemName", "");
		TSysOrgBean param = new TSysOrgBean();
		param.setUserId(operatorCode);
		param.setOperatorCode(operatorCode);
		param.setDimension("0");
		TSysOrganization orgParam=new TSysOrganization();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// Tenant id and kind code are resolved into orgParam, which can differ from the raw
		// arguments, and are then copied into the query bean.
		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, orgParam);
		param.setTenantId(orgParam.getTenantId());
		param.setKindCode(orgParam.getKindCode());
		param.setSystemNo(orgParam.getKindCode());
		if (isOpenTenant) {//启用多租户
			param.setIsOpenTenant("true");
		}
		//数据权限
		Set<String> allSetPath = new HashSet<String>();
		Set<String> userHasOrgs = new HashSet<String>();
		// Data permission limits rows only for users other than "admin". The org list comes from
		// the role-org mapper under UF3 and from the org-user mapper otherwise.
		if (isDataAccess && !StringUtils.equals("admin", operatorCode)) {  //启用数据权限
			List<TSysOrganization> orgUserLists=new ArrayList<TSysOrganization>();
			if ("UF3".equals(systemName)) {
				orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
			}else {
				TSysOrgUser orgUser=new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}
			if(null != orgUserLists && orgUserLists.size() > 0) {
				for(TSysOrganization o : orgUserLists) {
					// The split drops element 0, so for a path "#a#b" only a and b are added; a
					// path with no '#' adds no ancestors. A null orgPath would throw here.
					String[] orgs=o.getOrgPath().split("\\#");
					if (orgs != null && orgs.length > 1){
						for (int i = 1; i < orgs.length; i++){
							userHasOrgs.add(orgs[i]);
						}
					}
					allSetPath.add(o.getOrgPath());
				}
			}
		}
		if (null == tSysOrganization) {
			tSysOrganization = new TSysOrgSearchBean();
		}
		// With valid-data mode on and no status filter, only status 0 is loaded. An explicit
		// status from the search bean is applied further down, but only when no treeNode is given.
		if (isOpenNormalData && null == tSysOrganization.getStatus()) {//如果启用有效标志
			param.setStatus(0);
		}
		// A treeNode means child nodes are being expanded, so only parentId is set and the other
		// search fields are ignored.
		if (StringUtils.isNotBlank(tSysOrganization.getTreeNode())) {
			param.setParentId(tSysOrganization.getTreeNode());
		} else {
			if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())) {
				param.setOrgCode(tSysOrganization.getOrgCode());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgName())) {
				param.setOrgName(tSysOrganization.getOrgName());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgType())) {
				param.setOrgType(tSysOrganization.getOrgType());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgCate())) {
				param.setOrgCate(tSysOrganization.getOrgCate());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())) {
				param.setOrgLevel(tSysOrganization.getOrgLevel());
			}
			if (tSysOrganization.getStatus() != null) {
				param.setStatus(tSysOrganization.getStatus());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getTenantId())) {
				param.setTenantId(tSysOrganization.getTenantId());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getSystemNo())) {
				param.setKindCode(tSysOrganization.getSystemNo());
				param.setSystemNo(tSysOrganization.getSystemNo());
			}
		}
		if(!allSetPath.isEmpty()&&allSetPath.size()>0) {
			String [] group=allSetPath.toArray(new String[allSetPath.size()]);
			param.setOrgPaths(group);
		}
		if (!userHasOrgs.isEmpty() && userHasOrgs.size() > 0) {
			String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
			param.setParentOrgs(group);
		}
		List<TreeNode> orgTrees = new ArrayList<TreeNode>();
		// Any failure from the tenant lookup or the org query is only logged, and whatever nodes
		// were already built are returned, possibly none.
		try {
			//是否加载子租户数据
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			//加载租户及当前租户的子租户id列表
			if (isShowChildTenantData && isOpenTenant && StringUtil.isNotBlank(tenantId)) {
				param.setIsShowChildTenantData("true");
				TSysTenant tSysTenant = new TSysTenant();
				tSysTenant.setTenantId(tenantId);
				List<TSysTenant> tenantList = tSysTenantService.getTenantListByParentId(tSysTenant);
				// The current tenant is always first in this comma list, followed by its child
				// tenants. A tenant id containing a comma would be split in two.
				String arraytenant = tenantId;
				if (tenantList.size() > 0) {
					for (TSysTenant ttenant : tenantList) {
						arraytenant += "," + ttenant.getTenantId();
					}
				}
				if (StringUtil.isNotBlank(arraytenant)) {
					param.setChildTenantIds(arraytenant.split(","));
				}
			}
			//组织列表字段是否展示
            param.setIsSearch("true");
			List<TSysOrganization> list = new ArrayList<TSysOrganization>();
 	       list = getAllOrgListByParam(param, isDataAccess);
			if(list!=null && list.size()>0) {
				for(TSysOrganization org: list) {
					TreeNode treeNode=new TreeNode();
					treeNode.setId(org.getOrgId());
					treeNode.setTitle(org.getOrgName());
					treeNode.setParent_id(org.getParentId());
					treeNode.setOrgCateName(org.getOrgCateName());
					treeNode.setOrgTypeName(org.getOrgTypeName());
					treeNode.setOrgLevelName(org.getOrgLevelName());
					treeNode.setOrder_no(org.getOrgOrder());
					treeNode.setSsoOrgCode(org.getSsoOrgCode());
					treeNode.setSsoParentCode(org.getSsoParentCode());
					treeNode.setAddress(org.getAddress());
					TSysOrganization parentParam=new TSysOrganization();
					parentParam.setParentId(org.getOrgId());
					parentParam.setOrgOrder(null);
					// This runs one query per org only to set the leaf flag. A node that has
					// children gets an empty list to be filled when expanded.
					List<TSysOrganization> childs=organizationMapper.select(parentParam);
					if(childs==null || childs.size()==0) {
						treeNode.setLeaf(true);
					}else {
						treeNode.setChildren(new ArrayList<TreeNode>());
					}
					orgTrees.add(treeNode);
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		List<TreeNode> trees = null;
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
		// The flat list is built into a tree only when no single org was asked for, or the orgId
		// is "undefined" or the configured root id. rootId is compared to a lowercased orgId, so a
		// root_id containing upper case never matches.
		if (StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId().toLowerCase())
				|| StringUtils.equals(rootId, tSysOrganization.getOrgId().toLowerCase())) {
			trees = TreeBuilder.buildByRecursive(orgTrees);
		}
		// When building gives nothing, the flat node list is returned instead, so callers may get
		// either shape.
		if (trees != null && trees.size() > 0) {
			return trees;
		}
		return orgTrees;
	}


	@Override
	public List<TreeNode> getAllChildsByOrgPath(String orgPath) {
		return organizationMapper.getAllChilds(orgPath);
	}

	@Override
	public List<TreeNode> getAllParantsByOrgIds(String[] orgIds) {
		return organizationMapper.getAllparents(orgIds);
	}

	
	public PageInfo<TSysUser> getAllocatedUserByOrgIdsByPage(int currentNum, int pageSize, TSysOrgSearchBean tSysOrganization) {
		String tenantId = tSysOrganization.getTenantId();
		String operatorCode = tSysOrganization.getOperatorCode();
		String kindCode = tSysOrganization.getSystemNo();
		// Any return code other than "0" yields an empty page instead of an error.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo<TSysUser>();
		}
		List<TSysUser> userList = new ArrayList<TSysUser>();
		TSysOrganization o = new TSysOrganization();
		// orgId holds comma-separated ids and must not be null. Users are matched by the org paths
		// of these orgs, not by the ids.
		o.setOrgIds(tSysOrganization.getOrgId().split(","));
		List<TSysOrganization> orgList = organizationMapper.getOrgDetailList(o);
		Set<String> allSetPath = new HashSet<String>();
		if (orgList.size() > 0) {
			for (TSysOrganization org : orgList) {
				allSetPath.add(org.getOrgPath());
			}
			String[] group = allSetPath.toArray(new String[allSetPath.size()]);
			// startPage has to come right before the mapper call, because PageHelper pages only
			// the next query. The systemName lookup in between runs no query.
			PageHelper.startPage(currentNum, pageSize);
			String systemName = SysParameterUtil.getProperty("systemName", "");
			if ("UF3".equals(systemName)) {
				userList = organizationMapper.getAllocatedUserByOrgPathsForUF3(group, tSysOrganization.getUserId(), tSysOrganization.getUserName(), tSysOrganization.getUserType(), tSysOrganization.getUserOrgId());
			}else {
				userList = organizationMapper.getAllocatedUserByOrgPaths(group, tSysOrganization.getUserId(), tSysOrganization.getUserName());
			}
			if (userList != null && userList.size() > 0) {
				for (TSysUser user : userList) {
					// The password is cleared before the user list leaves the service.
					user.setUserPwd(null);
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(), "BIZ"));
					if (StringUtils.isNotBlank(user.getWorkStatus())) {
						user.setWorkStatusName(bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", user.getWorkStatus(), "BIZ"));
					}
					if (StringUtils.isNotBlank(user.getIsLeader())) {
						user.setIsLeaderName(bizDictItemCacheService.getPrompt("NOTICE_NEW", user.getIsLeader(), "BIZ"));
					}
					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if (org != null) {
						user.setOrgName(org.getOrgName());
						user.setOrgCode(org.getOrgCode());
						user.setSsoOrgCode(org.getSsoOrgCode());
					}
					// The date and time are joined with a space, and the date helpers get whatever
					// the user record holds, including unset values.
					user.setCreateDateTime(DateUtil.dateStr(user.getCreateDate()) + " " + DateUtil.timeStr(user.getCreateTime()));
					user.setModiyDateTime(DateUtil.dateStr(user.getModifyDate()) + " " + DateUtil.timeStr(user.getModifyTime()));
					
					UserLoginBean bean = userLoginMapper.getUserLoginInfo(user.getUserId());
					// A last login date of 0 is read as never logged in, so the field stays unset.
					if(bean != null && bean.getLastLoginDate() > 0) {
						user.setLastLoginTime(DateUtil.dateStr(bean.getLastLoginDate()) + " " + DateUtil.timeStr(bean.getLastLoginTime()));
					}
				}
			}
		}
		return new PageInfo(userList);
	}

	/**
	 * Flattens root nodes depth-first into one list, parents before children. Each node's url is
	 * set to its ancestor titles joined by commas, and level receives one depth per node in the
	 * same order, so index i of level matches index i of the result. Every entry of orgList is
	 * walked as a start, so a list holding both parents and their children adds those children
	 * again.
	 */
	private List<TreeNode> getOrgListByTree(List<TreeNode> orgList, List<Integer> level) {
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		for (TreeNode node : orgList) {
			List<String> orgPath = new ArrayList<String>();
			findChildNode(orgList, node, nodeList, orgPath, level);
		}
		return nodeList;

	}

	/**
	 * Each child gets its own copy of orgPath, so siblings never see each other's titles. A root
	 * "A" with child "B" gives urls "A" and "A,B" and levels 1 and 2. The recursion has no depth
	 * limit and does not stop on a cycle in children.
	 */
	private void findChildNode(List<TreeNode> orgList, TreeNode node, List<TreeNode> nodeList, List<String> orgPath,
			List<Integer> level) {
		orgPath.add(node.getTitle());
		level.add(orgPath.size());
		node.setUrl(StringUtils.join(orgPath.toArray(), ","));
		nodeList.add(node);
		if (null != node.getChildren() && node.getChildren().size() > 0) {
			for (TreeNode child : node.getChildren()) {
				List<String> newOrgPath = new ArrayList<String>();
				newOrgPath.addAll(orgPath);
				findChildNode(orgList, child, nodeList, newOrgPath, level);
			}
		}

	}

}
