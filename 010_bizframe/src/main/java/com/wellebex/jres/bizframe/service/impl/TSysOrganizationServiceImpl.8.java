package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@SuppressWarnings({ "unchecked" })
@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization>
		implements TSysOrganizationService {
	/** 组织机构容器 */
	@Autowired
	private TSysOrganizationMapper organizationMapper;// 机构
	/**UF3 中的用户组织关系表*/
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
	//用户信息缓存
	@Autowired
	private BizUserCacheService bizUserCacheService;
	/** 用户机构关联表 */
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	//租户服务
	@Autowired
	private TSysTenantMapper tSysTenantMapper;


	@Override
	public DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean tSysOrganization, String operatorCode,
			String tenantId, String kindCode) {
		DataSet<TSysOrgTreeNode> dataSet = new DataSet<TSysOrgTreeNode>();

		List<TSysOrganization> userOrgList = new ArrayList<TSysOrganization>();
		boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		// 是否启用租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// 租户下数据是否支持上级租户查询
		boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
		// 是否隐藏KindCode
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		// With kind codes hidden the caller's kindCode is dropped before CovertUtils.setCommonObj
		// fills the tenant and kind on orgParam.
		if(isHideKindCode)
		{
			kindCode=null;
		}
		String systemName = SysParameterUtil.getProperty("systemName", "");
		TSysOrgBean param = new TSysOrgBean();
		param.setUserId(operatorCode);
		param.setOperatorCode(operatorCode);
		param.setDimension("0");
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();

		TSysOrganization orgParam = new TSysOrganization();

		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, orgParam);

		param.setTenantId(orgParam.getTenantId());
		param.setKindCode(orgParam.getKindCode());
		param.setSystemNo(orgParam.getKindCode());
		//是否显示子租户数据
		boolean isShowChildTenantData =SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
		if (isOpenTenant) {
			param.setIsOpenTenant("true");
			//非管理员时带上子租户
			if(isShowChildTenantData&&!StringUtils.equals("admin", operatorCode)){
				param.setIsShowChildTenantData("true");
				//获取当前租户的子租户
				String [] childTenantIds = getChildTenantIdsByTenantId(param.getTenantId(),true);
				param.setChildTenantIds(childTenantIds);
			}
			
		}

		Set<String> allSetPath = new HashSet<String>();
		Set<String> userHasOrgs = new HashSet<String>();
		boolean flag = false;
		boolean isTreeNode = false;
		// 若为业务中心节点
		boolean bizrootFlag = false;
		// User-linked orgs are only gathered when data access is on, the operator is not "admin"
		// and tenants are off. With tenants on, allSetPath and userHasOrgs stay empty and scoping
		// is left to the tenant fields set on param.
		if (isDataAccess && !StringUtils.equals("admin", operatorCode) && !isOpenTenant) {
			List<TSysOrganization> orgUserLists = new ArrayList<TSysOrganization>();
			if ("UF3".equals(systemName)) {
				orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
			} else {
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}

			if (null != orgUserLists && orgUserLists.size() > 0) {
				for (TSysOrganization o : orgUserLists) {
					// Being linked to "0_000000" sets bizrootFlag, which later skips the trimming
					// of unlinked nodes from the returned tree.
					if ("0_000000".equals(o.getOrgId())) {
						bizrootFlag = true;
					}
					// orgPath is split on '#' and element 0 is skipped, so only the levels after
					// the first position count as orgs the user holds. A path with no '#' adds
					// nothing here but is still kept whole in allSetPath.
					String[] orgs = o.getOrgPath().split("\\#");
					if (orgs != null && orgs.length > 1) {
						for (int i = 1; i < orgs.length; i++) {
							userHasOrgs.add(orgs[i]);
						}
					}
					allSetPath.add(o.getOrgPath());
				}
			}
		}
		// 参数不为空
		if (tSysOrganization != null && null == tSysOrganization.getUserId()) {
			if (isOpenNormalData) {
				if (null == tSysOrganization.getStatus()) {
					param.setStatus(0);
				}
			}
			// A non-blank treeNode means lazy loading of one parent's children. Otherwise this is
			// a filtered search and flag switches on paging.
			if (StringUtils.isNotBlank(tSysOrganization.getTreeNode())) {
				isTreeNode = true;
				param.setParentId(tSysOrganization.getTreeNode());
			} else {
				flag = true;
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
				if (StringUtils.isNotBlank(tSysOrganization.getSsoOrgCode())) {
					param.setSsoOrgCode(tSysOrganization.getSsoOrgCode());
				}
			}

			// Path limits are skipped when the requested parent is one of the two roots "bizroot"
			// or "posroot".
			if (!"bizroot".equals(param.getParentId()) && !"posroot".equals(param.getParentId())) {
				if (allSetPath.size() > 0) {
					String[] group = (String[]) allSetPath.toArray(new String[allSetPath.size()]);
					param.setOrgPaths(group);
				}
			}

			try {
				if (flag) {
					// Defaults apply only when the caller leaves a field null: no page number
					// means page 1, no page size means 30 rows.
					int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
					int pageSize = tSysOrganization.getPageSize() == null ? 30 : tSysOrganization.getPageSize();
					// PageHelper pages only the next query run on this thread, so no other mapper
					// call may come between this line and getOrgListByParam.
					PageHelper.startPage(pageNo, pageSize);
					param.setIsSearch("true");
					// 处理机构查询逻辑
					if(isOpenTenant&&!isOpenCurrTenantSearch){
						param.setIsOpenCurrTenantSearch("false");
					}
					list = getOrgListByParam(param,isDataAccess);
				} else {
					if (!userHasOrgs.isEmpty()) {
						String[] group = (String[]) userHasOrgs.toArray(new String[userHasOrgs.size()]);
						param.setParentOrgs(group);
					}
					list = getAllOrgListByParam(param,isDataAccess);
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "查询失败" + e);
			}

			// PageInfo reads the total from the list PageHelper returned. On the non-search branch
			// no page was started, so the total is just the list size; if the query threw, list is
			// still the empty list and the total is 0.
			PageInfo<TSysOrganization> page = new PageInfo<TSysOrganization>(list);
			List<TSysOrgTreeNode> orgTrees = new ArrayList<TSysOrgTreeNode>();
			TSysOrgTreeNode treeNode = new TSysOrgTreeNode();
			if (list != null && list.size() > 0) {
				for (TSysOrganization o : list) {
					Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(o, false);
					treeNode = CovertObjUtils.mapperObj(map, TSysOrgTreeNode.class);
					treeNode.setKind_code(o.getKindCode());

					TSysOrganization parentParam = new TSysOrganization();
					parentParam.setParentId(treeNode.getOrg_id());
					parentParam.setOrgOrder(null);

					// Search results are always marked as leaves. Only lazy tree loads ask the
					// mapper whether the node really has children.
					if (!isTreeNode) {
						treeNode.setLeaf(true);
					} else {
						List<TSysOrganization> childs = (List<TSysOrganization>) organizationMapper
								.select(parentParam);
						if (childs == null || childs.size() == 0) {
							treeNode.setLeaf(true);
						}
					}
					// getIsGetAllot() is unboxed here, so a bean whose flag is null throws
					// NullPointerException. On this branch userOrgList is never filled, so
					// checkUserOrg always gets an empty list.
					if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
						o = checkUserOrg(userOrgList, o);
						treeNode.setAuth_type_name(o.getAuthTypeName());
					}
					if (isOpenTenant&&StringUtils.isNotBlank(treeNode.getTenant_id())) {
						TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(treeNode.getTenant_id());
						if (null != tenantBean) {
							treeNode.setTenant_name(tenantBean.getTenantName());
						}
					}

					orgTrees.add(treeNode);
				}
			}
			dataSet.setRows(orgTrees);
			dataSet.setTotal(page.getTotal());
			return dataSet;
		} else {
			flag = true;
			// 非管理员且启用数据权限时，按用户所属机构加载
			if (!StringUtils.equals("admin", operatorCode) && isDataAccess) {
				if (!isOpenTenant) {
					Map<String, List<TSysDictItem>> orgItemListMap = getOrgItemListMap();
					List<TSysOrganization> tempList = new ArrayList<TSysOrganization>();
					List<TSysOrganization> orgUserLists = new ArrayList<TSysOrganization>();
					if ("UF3".equals(systemName)) {
						orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
					} else {
						TSysOrgUser orgUser = new TSysOrgUser();
						orgUser.setUserId(operatorCode);
						orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
					}

					if (null != orgUserLists && orgUserLists.size() > 0) {
						TSysOrganization orgObj = new TSysOrganization();
						for (TSysOrganization o : orgUserLists) {
							orgObj = new TSysOrganization();
							orgObj.setOrgId(o.getOrgId());
							orgObj.setOrgOrder(null);
							TSysOrganization currUserOrg = organizationMapper.selectOne(orgObj);
							if (currUserOrg != null) {
								setAllOrgObj(currUserOrg, orgItemListMap);
								tempList.add(currUserOrg);
							}

						}
					}

					// Keeps only the top-most of the user's orgs: an org is dropped when another
					// org's path is a prefix of its own. For example "#A#B" is dropped when "#A"
					// is present. Orgs with the same path are both kept, and orgs with a blank
					// path are left out.
					for (TSysOrganization item : tempList) {
						if (StringUtils.isNotBlank(item.getOrgPath())) {
							boolean pathFlag = true;
							for (TSysOrganization p : tempList) {
								if (!StringUtils.equals(item.getOrgPath(), p.getOrgPath())) {
									if (StringUtils.indexOf(item.getOrgPath(), p.getOrgPath()) == 0) {
										pathFlag = false;
										break;
									}
								}
							}
							if (pathFlag) {
								list.add(item);
							}
						}
					}
				}else{
					try {
						list = getOrgListByParam(param,isDataAccess);
					} catch (Exception e) {
						LoggerUtils.info(getClass(), "查询失败" + e);
					}
				}

			} else {
				// Admins, and setups without data access, start from the children of "bizroot".
				param.setParentId("bizroot");
				try {
					list = getOrgListByParam(param,isDataAccess);
				} catch (Exception e) {
					LoggerUtils.info(getClass(), "查询失败" + e);
				}
			}

			List<TSysOrgTreeNode> orgTrees = new ArrayList<TSysOrgTreeNode>();
			Map<String, List<TSysDictItem>> orgItemListMap = getOrgItemListMap();
			Map<String, String> parentMap = new HashMap<String, String>();
			TSysOrgTreeNode treeNode = new TSysOrgTreeNode();
			if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
				TSysOrgUser user = new TSysOrgUser();
				user.setUserId(tSysOrganization.getUserId());
				userOrgList = tSysOrgUserMapper.getOrgUserListByUserId(user);
			}
			if (list != null && list.size() > 0) {
				for (TSysOrganization org : list) {
					if(StringUtils.isNotBlank(org.getHeads())){
						TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(org.getHeads());
						if(null!=headsUser){
							org.setHeadsName(headsUser.getUserName());
						}
					}
					if(StringUtils.isNotBlank(org.getLeader())){
						TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(org.getLeader());
						if(null!=leaderUser){
							org.setLeaderName(leaderUser.getUserName());
						}
					}
					Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(org, false);
					treeNode = CovertObjUtils.mapperObj(map, TSysOrgTreeNode.class);
					if (StringUtils.isNotBlank(org.getOrgPath())) {
						// Nodes whose path splits into at most 3 parts start expanded, for example
						// "#A#B".
						if (org.getOrgPath().split("\\#").length <= 3) {
							treeNode.setExpand(true);
						}
					}

					// param is reused for each org, so the parent id and the filters set below
					// carry over from one loop pass to the next.
					param.setParentId(org.getOrgId());
					if (!allSetPath.isEmpty()) {
						String[] group = (String[]) allSetPath.toArray(new String[allSetPath.size()]);
						param.setOrgPaths(group);
					}
					if (!userHasOrgs.isEmpty()) {
						String[] group = (String[]) userHasOrgs.toArray(new String[userHasOrgs.size()]);
						param.setParentOrgs(group);
					}
					if (isOpenNormalData) {
						param.setStatus(0);
					}
					if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
						org = checkUserOrg(userOrgList, org);
						treeNode.setAuth_type_name(org.getAuthTypeName());
					}
					List<TSysOrganization> childs = getAllOrgListByParam(param,isDataAccess);
					// Grandchildren are built in place only for nodes sitting directly under
					// "bizroot" or "posroot". Deeper nodes get only their leaf flag from childs.
					if (flag && StringUtils.isNotBlank(org.getParentId())) {
						if ("bizroot".equals(org.getParentId()) || "posroot".equals(org.getParentId())) {
							if (childs != null && childs.size() > 0) {
								List<TSysOrgTreeNode> childNodes = new ArrayList<TSysOrgTreeNode>();
								for (TSysOrganization o : childs) {
									setOrgObj(o, orgItemListMap);
									if(StringUtils.isNotBlank(o.getHeads())){
										TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(o.getHeads());
										if(null!=headsUser){
											o.setHeadsName(headsUser.getUserName());
										}
									}
									if(StringUtils.isNotBlank(o.getLeader())){
										TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(o.getLeader());
										if(null!=leaderUser){
											o.setLeaderName(leaderUser.getUserName());
										}
									}
									if (isOpenTenant&&StringUtils.isNotBlank(o.getTenantId())) {
										TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(o.getTenantId());
										if (null != tenantBean) {
											o.setTenantName(tenantBean.getTenantName());
										}
									}
									Map<String, Object> onemap = CovertObjUtils.pojo2MapByCamel(o, false);
									TSysOrgTreeNode childNode = CovertObjUtils.mapperObj(onemap,
											TSysOrgTreeNode.class);
									if (StringUtils.isNotBlank(o.getOrgPath())) {
										if (o.getOrgPath().split("\\#").length <= 3) {
											childNode.setExpand(true);
										}
									}
									childNode.setKind_code(o.getKindCode());
									TSysOrganization parentParam = new TSysOrganization();
									parentParam.setParentId(o.getOrgId());
									parentParam.setOrgOrder(null);
									List<TSysOrganization> childList = (List<TSysOrganization>) organizationMapper
											.select(parentParam);
									if (childList == null || childList.size() == 0) {
										childNode.setLeaf(true);
									}
									if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
										o = checkUserOrg(userOrgList, o);
										childNode.setAuth_type_name(o.getAuthTypeName());
									}
									childNodes.add(childNode);
								}

								treeNode.setChildren(childNodes);
							}
						}
					}
					if (childs == null || childs.size() == 0) {
						treeNode.setLeaf(true);
					}
					orgTrees.add(treeNode);
				}
			}

			List<TSysOrgTreeNode> nodeList = TreeBuilder.builOrgTree(orgTrees);
			// For scoped non-admin users without the business root, TreeBuilder's roots are
			// trimmed. A root whose parent is itself a root that has children is dropped. Any
			// other root is kept, and its children are cleared whenever that list is non-null.
			if ((isOpenTenant || isDataAccess) && !StringUtils.equals("admin", operatorCode)
					&& !bizrootFlag) {
				List<TSysOrgTreeNode> rsList = new ArrayList<TSysOrgTreeNode>();
				if (nodeList != null && nodeList.size() > 0) {
					for (TSysOrgTreeNode item : nodeList) {
						if (item.getChildren() != null && item.getChildren().size() > 0) {
							parentMap.put(item.getOrg_id(), item.getOrg_id());
						}
					}

					for (TSysOrgTreeNode item : nodeList) {
						if (parentMap.get(item.getParent_id()) == null) {
							if (item.getChildren() != null && parentMap.get(item.getParent_id()) == null) {
								item.setChildren(new ArrayList<TSysOrgTreeNode>());
							}
							rsList.add(item);
						}
					}
				}
				dataSet.setRows(rsList);
			} else {
				dataSet.setRows(nodeList);
			}
			return dataSet;
		}

	}

}
