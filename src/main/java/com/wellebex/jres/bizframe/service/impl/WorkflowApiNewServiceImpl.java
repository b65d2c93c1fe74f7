/*
 * Answers workflow queries about users and the groups they belong to (organisations, positions,
 * roles and custom groups). It reads mappers and the biz cache services and turns the rows into
 * workflow beans. When the isOpenTenant parameter is on and a request carries a tenant id, most
 * methods keep only that tenant's records; a few fixed ids and role class "1" are exempt. Several
 * lookups keep results in the process-local LocalCacheManager, under keys built from the method
 * name, group id, group type and tenant. A "true" flag in the shared HSCache marks these entries
 * stale, and the first cached method that reads it resets it and calls its siblings with
 * WORKFLOW_CACHE_UPDATE_FLAG so they drop their entries.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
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
import com.wellebex.jres.bizframe.bean.workflow.GroupInfoBean;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.WorkflowEnum;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysHandoverMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserTenantMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.WorkflowApiNewService;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose fields are all injected collaborators. The mutable state it works with
 * therefore lives in LocalCacheManager and the shared HSCache, not in the instance.
 */
@Service
public class WorkflowApiNewServiceImpl implements WorkflowApiNewService {

	/**
	 * 工作流：清除缓存标志
	 */
	private static final String WORKFLOW_CACHE_UPDATE_FLAG = "workflowCacheUpdateFlag";

	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;
	@Autowired
	private BizPosUserCacheService bizPosUserCacheService;
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	@Autowired
	private TSysUserMapper tSysUserMapper;
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;
	@Autowired
	private TSysOrganizationMapper tSysOrganizationMapper;
	@Autowired
	private TSysPositionMapper tSysPositionMapper;
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	@Autowired
	private BizCustomGroupService bizCustomGroupService;
	@Autowired
	private TSysCustomGroupUserMapper tSysCustomGroupUserMapper;
	@Autowired
	private TSysCustomGroupConfigMapper tSysCustomGroupConfigMapper;
	@Autowired
	private BizTenantCacheService tenantCacheService;
	@Autowired
	private TSysUserTenantMapper userTenantMapper;
	/**
	 * Has the same mapper type as tSysRoleUserMapper; only getUserByIdForWorkflow uses this field,
	 * for its role-link fallback lookup.
	 */
	@Autowired
	private TSysRoleUserMapper roleUserMapper;
	@Autowired
	private TSysHandoverMapper tSysHandoverMapper;
	/**
	 * Supplies the shared HSCache that holds the cross-instance "update" flag the cached methods
	 * check.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	/**
	 * Resolves one user by id and copies the contact, status, type and org fields into a workflow
	 * bean. When nothing matches, it returns an empty bean rather than null, so callers must test
	 * getUserId() to tell a miss.
	 */
	@Override
	public GetUserByIdForWorkflowBean getUserByIdForWorkflow(GetUserByIdForWorkflowRequestBean getUserByIdForWorkflowRequestBean) {

		GetUserByIdForWorkflowBean userInfo = new GetUserByIdForWorkflowBean();
		long start = new Date().getTime();

		List<TSysUser> userList = new ArrayList<TSysUser>();

		// Tenant scoping applies only when the isOpenTenant switch is on, a tenant id is given and
		// the user id is not "admin". In every other case the plain by-id lookup runs.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String tenantId = getUserByIdForWorkflowRequestBean.getTenantId();
		// The mapper takes an array of tenants, so the single request tenant is wrapped in a
		// one-element array.
		if (isOpenTenant && StringUtils.isNotBlank(tenantId) && !StringUtils.equals("admin", getUserByIdForWorkflowRequestBean.getUserId())) {
			String[] tenantIds = new String[1];
			tenantIds[0] = tenantId;
			userList = tSysUserMapper.getUserByUserIdOrTenantId(getUserByIdForWorkflowRequestBean.getUserId(), tenantIds);
		}
		else {
			TSysUser user = tSysUserMapper.getUserByUserId(getUserByIdForWorkflowRequestBean.getUserId());
			if(null != user){
				userList.add(user);
			}
		}

		// 计算查询数据库所花费时间
		long end = new Date().getTime();
		long total = end - start;
		LoggerUtils.info(this.getClass(), "getUserByUserId查询数据库用户信息花费时间为：" + total);

		// The first row wins if the tenant query returns several; only the time of the primary
		// lookup above is logged.
		if (userList != null && userList.size() > 0) {
			TSysUser user = userList.get(0);
			userInfo.setUserId(user.getUserId());
			userInfo.setUserName(user.getUserName());
			userInfo.setLangUserName(user.getLangUserName());
			userInfo.setMobile(user.getMobile());
			userInfo.setEmail(user.getEmail());
			userInfo.setUserStatus(user.getUserStatus());
			userInfo.setLockStatus(user.getLockStatus());
			userInfo.setUserType(user.getUserType());
			userInfo.setOrgId(user.getOrgId());
			return userInfo;
		}

		// Fallback when the tenant-scoped lookup found nothing: if the user has any role-user
		// link, it is loaded again by id with no tenant restriction. Without this fallback, a user
		// outside the tenant would come back empty.
		List<TSysRoleUser> list = roleUserMapper.getUserByRoleClassOrUserId(new String[] { getUserByIdForWorkflowRequestBean.getUserId() });
		if(null != list && list.size() > 0){
			TSysUser roleUser = tSysUserMapper.getUserByUserId(getUserByIdForWorkflowRequestBean.getUserId());
			if (null != roleUser) {
				userList.add(roleUser);
			}
			if (userList != null && userList.size() > 0) {
				TSysUser user = userList.get(0);
				userInfo.setUserId(user.getUserId());
				userInfo.setUserName(user.getUserName());
				userInfo.setLangUserName(user.getLangUserName());
				userInfo.setMobile(user.getMobile());
				userInfo.setEmail(user.getEmail());
				userInfo.setUserStatus(user.getUserStatus());
				userInfo.setLockStatus(user.getLockStatus());
				userInfo.setUserType(user.getUserType());
				userInfo.setOrgId(user.getOrgId());
				return userInfo;
			}
		}

		// Reached when neither lookup produced a user; the bean has no fields set.
		return userInfo;
	}

	/**
	 * Builds one flat list of every group the user belongs to: home org first, then other orgs,
	 * positions, roles, and custom groups that are active today. A separate map per kind drops
	 * repeated ids. Tenant filtering uses the same switch and "admin" exemption as
	 * getUserByIdForWorkflow.
	 */
	@Override
	public List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(GetGroupListByUserIdForWorkflowRequestBean requestBean) {

		String userId = requestBean.getUserId();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		List<GetGroupByUserIdBean> list = new ArrayList<GetGroupByUserIdBean>();

		// Home-org handling happens only when the org-user cache returns at least one org for the
		// user. A user with an orgId but no org-user rows gets no org entries at all.
		List<TSysOrganization> orgList = bizOrgUserCacheService.getOrgUserListByUserId(userId);
		if (orgList != null && orgList.size() > 0) {
			Map<String, String> orgMap = new HashMap<String, String>();
			GetGroupByUserIdBean tolBean = new GetGroupByUserIdBean();
			// The user's own orgId is added first and seeded into orgMap, so the loop below skips
			// it. The home org is never tenant-filtered.
			TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
			if(user!=null) {
				if(StringUtils.isNotBlank(user.getOrgId())) {
					TSysOrganization orgUser = tSysOrganizationMapper.selectByPrimaryKey(user.getOrgId());
					if(orgUser!=null) {
						orgMap.put(orgUser.getOrgId(), "");
						tolBean.setGroupType(WorkflowEnum.ORG.getCode());
						tolBean.setUserId(userId);
						tolBean.setId(orgUser.getOrgId());
						tolBean.setTitle(orgUser.getOrgName());
						tolBean.setLangTitle(orgUser.getLangOrgName());
						// Paths look like #R#A#B#; split("#") yields "", R, A, B, so index 1 is
						// the first path segment. A parent equal to that segment is reported as
						// null, which makes orgs directly under it appear parentless.
						String[] strings = orgUser.getOrgPath().split("#");
						if(orgUser.getParentId()==null||orgUser.getParentId().equals(strings[1])) {
							orgUser.setParentId(null);
						}
						tolBean.setParentId(orgUser.getParentId());
						list.add(tolBean);
					}
				}
			}

			// The loop reuses orgMap so the home org and any repeated org ids from the cache
			// appear once.
			for (TSysOrganization o : orgList) {
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				if (orgMap.containsKey(o.getOrgId())) {
					continue;
				}
				orgMap.put(o.getOrgId(), "");

				bean.setGroupType(WorkflowEnum.ORG.getCode());
				bean.setUserId(userId);
				bean.setId(o.getOrgId());
				bean.setTitle(o.getOrgName());
				bean.setLangTitle(o.getLangOrgName());
				bean.setTenantId(o.getTenantId());
				// The parent comes from a fresh mapper lookup per org rather than from the cached
				// org, then gets the same first-segment-to-null rule. With no row found the parent
				// is null.
				TSysOrganization ozgetParentId = tSysOrganizationMapper.getOzGetParentId(o.getOrgId());
				if(ozgetParentId!=null) {
					String[] strings = o.getOrgPath().split("#");
					if(ozgetParentId.getParentId().equals(strings[1])) {
						ozgetParentId.setParentId(null);
					}
					bean.setParentId(ozgetParentId.getParentId());
				}else {
					bean.setParentId(null);
				}

				// In tenant mode an org is kept if its tenant matches or its id is "0_000000";
				// otherwise every org is kept.
				if (isOpenTenant && StringUtils.isNotBlank(tenantId) && !StringUtils.equals("admin", userId)) {
					if (tenantId.equals(o.getTenantId()) || o.getOrgId().equals("0_000000")) {
						list.add(bean);
					}
				}
				else {
					list.add(bean);
				}
			}
		}

		// Positions are keyed and deduplicated by position code. Their parent comes from
		// getTpParentId and is cleared the same way when it equals the first segment of the
		// position path.
		List<TSysPosition> posList = bizPosUserCacheService.getPosUserListByUserId(userId);
		if (posList != null && posList.size() > 0) {
			Map<String, String> posMap = new HashMap<String, String>();
			for (TSysPosition p : posList) {
				String posCode = p.getPositionCode();
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				if (posMap.containsKey(posCode)) {
					continue;
				}
				posMap.put(posCode, "");

				bean.setGroupType(WorkflowEnum.POS.getCode());
				bean.setUserId(userId);
				bean.setId(posCode);
				bean.setTitle(p.getPositionName());
				bean.setLangTitle(p.getLangPositionName());
				bean.setTenantId(p.getTenantId());
				// One mapper query per distinct position, so the cost grows with the number of
				// positions the user holds.
				TSysPosition tpParentId = tSysPositionMapper.getTpParentId(posCode);
				if(tpParentId!=null) {
					String[] strings = p.getPositionPath().split("#");
					if(tpParentId.getParentCode().equals(strings[1])) {
						tpParentId.setParentCode(null);
					}
					bean.setParentId(tpParentId.getParentCode());
				}else {
					bean.setParentId(null);
				}
				if (isOpenTenant && StringUtils.isNotBlank(tenantId) && !StringUtils.equals("admin", userId)) {
					if (tenantId.equals(p.getTenantId())) {
						list.add(bean);
					}
				} else {
					list.add(bean);
				}
			}
		}

		// Roles carry rightFlag and orgId in addition to the common fields; duplicates by role
		// code are skipped.
		List<TSysRole> roleList = bizRoleUserCacheService.getRoleUserListByUserId(userId);
		if (roleList != null && roleList.size() > 0) {
			Map<String, String> roleMap = new HashMap<String, String>();
			for (TSysRole r : roleList) {
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				if (roleMap.containsKey(r.getRoleCode())) {
					continue;
				}
				roleMap.put(r.getRoleCode(), "");

				bean.setGroupType(WorkflowEnum.ROLE.getCode());
				bean.setUserId(userId);
				bean.setId(r.getRoleCode());
				bean.setTitle(r.getRoleName());
				bean.setLangTitle(r.getLangRoleName());
				bean.setRightFlag(r.getRightFlag());
				bean.setOrgId(r.getOrgId());
				bean.setTenantId(r.getTenantId());
				// In tenant mode a role is kept if its class is "1", its code is "admin", or its
				// tenant matches.
				if (isOpenTenant && StringUtils.isNotBlank(tenantId) && !StringUtils.equals("admin", userId)) {
					if (r.getRoleClass().equals("1") || (r.getRoleCode()).equals("admin") || tenantId.equals(r.getTenantId())) {
						list.add(bean);
					}
				} else {
					list.add(bean);
				}

			}
		}
		
		// 处理自定义群组
		List<TSysCustomGroupConfig> customGroupList = bizCustomGroupService.getCustomGroupByUserId(userId);
        // First pass keeps only custom groups whose membership row for this user is in force
        // today; the second pass turns them into beans.
        List<TSysCustomGroupConfig> customGroupListNew = new ArrayList<TSysCustomGroupConfig>();
        if (customGroupList != null && customGroupList.size() > 0) {
          for (TSysCustomGroupConfig customGroupConfig : customGroupList) {

            TSysCustomGroupUser bean = new TSysCustomGroupUser();
            bean.setUserId(userId);
            bean.setGroupId(customGroupConfig.getGroupId());
            TSysCustomGroupUser tSysCustomGroupUser = tSysCustomGroupUserMapper.selectOne(bean);
            if (tSysCustomGroupUser == null)
                continue;

            Integer beginDate = tSysCustomGroupUser.getBeginDate();
            Integer endDate = tSysCustomGroupUser.getEndDate();

            // Both bounds must be present for the date check. Today's value from
            // DateUtil.getYearMonthDay is compared inclusively as integers, and a missing bound
            // means no time limit.
            if (beginDate != null && endDate != null) {
              Date begin = new Date();
              int currentDate = DateUtil.getYearMonthDay(begin);
              int beginInt = beginDate.intValue();
              int endInt = endDate.intValue();

              if (beginInt <= currentDate && currentDate <= endInt) {
                customGroupListNew.add(customGroupConfig);
              }
            } else {
              customGroupListNew.add(customGroupConfig);
            }
          }
        }
        
        // Custom groups are not tenant-filtered and carry no parent or tenant id.
        if (customGroupListNew != null && customGroupListNew.size() > 0) {
          Map<String, String> customGroupMap = new HashMap<String, String>();
          for (TSysCustomGroupConfig t : customGroupListNew) {
            GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
            String groupId = t.getGroupId();
            if (customGroupMap.containsKey(groupId)) {
              continue;
            }
            customGroupMap.put(groupId, "");

            bean.setGroupType(WorkflowEnum.CUSTOMGROUP.getCode());
            bean.setUserId(userId);
            bean.setId(groupId);
            bean.setTitle(t.getGroupName());
            bean.setLangTitle(t.getLangGroupName());
            list.add(bean);
          }
        }
        

		return list;
	}

	/**
	 * Returns the users of one group, cached per group id, type and tenant. A request whose group
	 * type equals WORKFLOW_CACHE_UPDATE_FLAG only evicts its entry and returns null. Org,
	 * position, role and custom-group members are read from different sources, then deduplicated
	 * and tenant-filtered.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(GetUserListByGroupIdForWorkflowReuestBean requestBean) {

		String groupId = requestBean.getGroupId();
		String groupType = requestBean.getGroupType();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

		// Parts are joined without a separator; for example group D01, type code X and tenant t1
		// give getUserListByGroupId:D01Xt1. The tenant is appended only in tenant mode.
		String key = "getUserListByGroupId:" + groupId + groupType;
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			key = "getUserListByGroupId:" + groupId + groupType + tenantId;
		}

		// Eviction-only mode, used by the sibling methods' flush. It returns before any lookup or
		// flag check, so it cannot recurse back into them.
		if (StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, groupType)) {
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
			}
			return null;
		}

		// 定义清除缓存标志
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		// The HSCache handle is fetched from cacheManager once and then reused from the local
		// cache under this key.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// A missing flag reads as "", which counts as not stale.
		String updateFlag = (hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "");
		// The flag is set back to "false" before the sibling calls. Any sibling that reaches its
		// own flag check then sees "false" and does not start another round of flushing.
		if (StringUtils.equals("true", updateFlag)) {
			hsCache.put(userCacheUpdateFlag, "false");
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
			}

			// flush 其他缓存
			GetAllDiffGroupListForWorkflowRequestBean param = new GetAllDiffGroupListForWorkflowRequestBean();
			// Each sibling is called with the flag as its group type so that it takes its eviction
			// branch. getDiffRoleOrOrgOrPosByIds has no group type, so its request carries the
			// flag in tenantId.
			param.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getAllDiffGroupListForWorkflow(param);

			GetDiffRoleOrOrgOrPosRequestBean param2 = new GetDiffRoleOrOrgOrPosRequestBean();
			param2.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosById(param2);

			GetDirectParentOrgOrPosByIdForWorkflowRequestBean param3 = new GetDirectParentOrgOrPosByIdForWorkflowRequestBean();
			param3.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDirectParentOrgOrPosById(param3);
			
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosByIds(param4);
		}

		// The tenant's user ids are loaded before the cache check, so they are fetched on every
		// call in tenant mode, even on a cache hit.
		List<String> userIdList = null;
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			userIdList = userTenantMapper.getUserTenantListByTenantId(tenantId);
		}

		List<TSysUser> list = null;
		List<TSysUser> pubRoleUserList = null;
		List<TSysUserBean> list2 = null;
		// An empty cached list counts as a miss, so groups with no users are queried again on
		// every call.
		List<GetUserByIdForWorkflowBean> result = (LocalCacheManager.get(key) != null ? (List<GetUserByIdForWorkflowBean>) LocalCacheManager.get(key) : null);

		// Cached list is returned as the same object; callers that modify it change the cached
		// entry.
		if (result != null && result.size() > 0) {
			return result;
		}

		result = new ArrayList<GetUserByIdForWorkflowBean>();

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			List<String> ids = new ArrayList<String>();
			ids.add(groupId);
			list = tSysUserMapper.getUserInfoByOrgId(ids);
		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			list2 = bizPosUserCacheService.getUserPosListByPosId(groupId);
		}
		else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {

			// When the systemName parameter is "UF3", role members come from the role-org-user
			// mapper with no tenant argument.
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

			if (isUF3) {
				list = tSysRoleOrgUserMapper.getUserListByRoleCode(groupId, "1", null);
			}
			else {
				// 判断该角色在哪个租户下
				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					boolean flag = false;
					// Only the first tenant row of the role is checked. Role class "1" loads
					// members with no tenant condition into pubRoleUserList; any other class
					// queries by tenant.
					List<TSysRoleTenant> roleList = tSysRoleMapper.getRoleTenantByRoleCode(groupId);
					if (null != roleList && roleList.size() > 0 && "1".equals(roleList.get(0).getRoleClass())) {
						flag = true;
					}

					if (flag) {
						pubRoleUserList = tSysRoleUserMapper.getRoleUserByRoleCode(groupId, "1");
					}
					else {
						list = tSysRoleUserMapper.getUserListByRoleCode(groupId, "1", tenantId);
					}
				}
				else {
					list = tSysRoleUserMapper.getUserListByRoleCode(groupId, "1", null);
				}

			}
		}
		else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
		    list = tSysCustomGroupUserMapper.getUserListByGroupId(groupId);
		}

		// Members of a class-"1" role skip the userIdList tenant filter applied to the other lists
		// below.
		if (null != pubRoleUserList && pubRoleUserList.size() > 0) {
			Map<String, String> userMap = new HashMap<String, String>();
			for (TSysUser u : pubRoleUserList) {
				String id = u.getUserId();
				if (userMap.containsKey(id)) {
					continue;
				}
				userMap.put(id, "");

				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(id);
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}
		}

		// list and list2 hold the same user fields in different types, so they are converted by
		// two parallel loops. Each loop has its own dedup map.
		if (list != null && list.size() > 0) {
			Map<String, String> userMap = new HashMap<String, String>();
			for (TSysUser u : list) {
				String id = u.getUserId();
				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					// In tenant mode a user is kept only if the tenant's user-id list contains it.
					if (userIdList.contains(id)) {
						if (userMap.containsKey(id)) {
							continue;
						}
						userMap.put(id, "");

						GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
						bean.setUserId(id);
						bean.setUserName(u.getUserName());
						bean.setLangUserName(u.getLangUserName());
						bean.setMobile(u.getMobile());
						bean.setEmail(u.getEmail());
						bean.setUserStatus(u.getUserStatus());
						bean.setUserType(u.getUserType());
						result.add(bean);
					}
				}
				else {
					if (userMap.containsKey(id)) {
						continue;
					}
					userMap.put(id, "");

					GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
					bean.setUserId(id);
					bean.setUserName(u.getUserName());
					bean.setLangUserName(u.getLangUserName());
					bean.setMobile(u.getMobile());
					bean.setEmail(u.getEmail());
					bean.setUserStatus(u.getUserStatus());
					bean.setUserType(u.getUserType());
					result.add(bean);
				}
			}
		}

		if (list2 != null && list2.size() > 0) {
			Map<String, String> userMap = new HashMap<String, String>();
			for (TSysUserBean u : list2) {
				String id = u.getUserId();
				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					if (userIdList.contains(id)) {
						if (userMap.containsKey(id)) {
							continue;
						}
						userMap.put(id, "");

						GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
						bean.setUserId(id);
						bean.setUserName(u.getUserName());
						bean.setLangUserName(u.getLangUserName());
						bean.setMobile(u.getMobile());
						bean.setEmail(u.getEmail());
						bean.setUserStatus(u.getUserStatus());
						bean.setUserType(u.getUserType());
						result.add(bean);
					}
				}
				else {
					if (userMap.containsKey(id)) {
						continue;
					}
					userMap.put(id, "");

					GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
					bean.setUserId(id);
					bean.setUserName(u.getUserName());
					bean.setLangUserName(u.getLangUserName());
					bean.setMobile(u.getMobile());
					bean.setEmail(u.getEmail());
					bean.setUserStatus(u.getUserStatus());
					bean.setUserType(u.getUserType());
					result.add(bean);
				}
			}
		}

		// The result is cached even when empty, with the localCacheExpiryTime parameter (180000
		// when unset) as its expiry.
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		LocalCacheManager.set(key, result, localCacheExpiryTime);

		return result;
	}

	/**
	 * Returns the org tree root from the org cache, keeping it in the local cache under a fixed
	 * key.
	 */
	@Override
	public TSysOrganization getOrgRootForWorkflow() {

		String key = "getOrgRootForWorkflow";
		// A cached root is returned directly; on a miss the cache service is read, stored, and
		// queried again for the return value.
		TSysOrganization root = LocalCacheManager.get(key) != null ? (TSysOrganization) LocalCacheManager.get(key) : null;
		if (root != null) {
			return root;
		}

		root = bizOrgCacheService.getRoot();
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		LocalCacheManager.set(key, root, localCacheExpiryTime);

		return bizOrgCacheService.getRoot();
	}

	/**
	 * Builds a fixed, in-memory position root with code bizroot and path #bizroot#, the same code
	 * and path the tree methods below treat as the top of the position hierarchy. Nothing is read
	 * from storage.
	 */
	@Override
	public TSysPosition getPosRootForWorkFlow() {

		TSysPosition p = new TSysPosition();
		p.setPositionCode("bizroot");
		p.setPositionName("岗位根");
		p.setLangParentName("Position Root");
		p.setPositionPath("#bizroot#");
		return p;
	}

	/**
	 * Returns the direct child orgs of a parent from the org cache, narrowed to the request tenant
	 * in tenant mode.
	 */
	@Override
	public List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflow(GetDirectOrgChildsByParentIdForWorkflowRequestBean bean) {

		List<TSysOrganization> orgList = bizOrgCacheService.getDirectChildsByParentId(bean.getParentId());
		List<TSysOrganization> orgListNew = new ArrayList<TSysOrganization>();
		List<TSysOrganization> orgTempList = new ArrayList<TSysOrganization>();
		String tenantId = bean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// In tenant mode the result is never null: a filtered list, or an empty list when the
		// cache gave nothing. Outside tenant mode the cache result is returned as is, possibly
		// null.
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			if (null != orgList && orgList.size() > 0) {
				for (TSysOrganization o : orgList) {
					if (tenantId.equals(o.getTenantId())) {
						orgListNew.add(o);
					}
				}
				return orgListNew;
			}
			else {
				return orgTempList;
			}
		}
		else {
			return orgList;
		}
	}

	/**
	 * Same as the org version, but over the position cache; outside tenant mode its result may
	 * likewise be null.
	 */
	@Override
	public List<TSysPosition> getDirectPosChildsByParentIdForWorkflow(GetDirectPosChildsByParentIdForWorkflowRequestBean bean) {

		List<TSysPosition> posList = bizPositionCacheService.getDirectChildsByParentId(bean.getParentId());
		List<TSysPosition> posListNew = new ArrayList<TSysPosition>();
		List<TSysPosition> orgTempList = new ArrayList<TSysPosition>();
		String tenantId = bean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			if (null != posList && posList.size() > 0) {
				for (TSysPosition o : posList) {
					if (tenantId.equals(o.getTenantId())) {
						posListNew.add(o);
					}
				}
				return posListNew;
			}
			else {
				return orgTempList;
			}
		}
		else {
			return posList;
		}
	}

	/**
	 * Lists every group of one type (role, org, position or custom group) as workflow beans,
	 * cached per type and tenant. It uses the same stale-flag and eviction protocol as
	 * getUserListByGroupIdForWorkflow.
	 */
	@Override
	public List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(GetAllDiffGroupListForWorkflowRequestBean requestBean) {
		// Null request or blank type yields null before any cache or flag work.
		if (null == requestBean)
			return null;
		if (StringUtils.isBlank(requestBean.getGroupType()))
			return null;

		String groupType = requestBean.getGroupType();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// For example, a type code X in tenant t1 gives the key
		// getAllDiffGroupListForWorkflow:Xt1.
		String cachekey = "getAllDiffGroupListForWorkflow:" + groupType;
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			cachekey = "getAllDiffGroupListForWorkflow:" + groupType + tenantId;
		}

		// Eviction-only request from a sibling's flush; returns null without rebuilding.
		if (StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, groupType)) {
			if (LocalCacheManager.get(cachekey) != null) {
				LocalCacheManager.remove(cachekey);
			}
			return null;
		}

		// 定义清除缓存标志
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = (hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "");
		if (StringUtils.equals("true", updateFlag)) {
			hsCache.put(userCacheUpdateFlag, "false");
			// 清除缓存
			if (LocalCacheManager.get(cachekey) != null) {
				LocalCacheManager.remove(cachekey);
			}

			// flush 其他缓存
			GetUserListByGroupIdForWorkflowReuestBean param = new GetUserListByGroupIdForWorkflowReuestBean();
			param.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getUserListByGroupIdForWorkflow(param);

			GetDiffRoleOrOrgOrPosRequestBean param2 = new GetDiffRoleOrOrgOrPosRequestBean();
			param2.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosById(param2);

			GetDirectParentOrgOrPosByIdForWorkflowRequestBean param3 = new GetDirectParentOrgOrPosByIdForWorkflowRequestBean();
			param3.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDirectParentOrgOrPosById(param3);
			
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosByIds(param4);
		}

		List<GetGroupByUserIdBean> result = (LocalCacheManager.get(cachekey) != null ? (List<GetGroupByUserIdBean>) LocalCacheManager.get(cachekey) : null);

		if (result != null && result.size() > 0) {
			return result;
		}
		result = new ArrayList<GetGroupByUserIdBean>();

		// Roles are narrowed in tenant mode to those with a matching tenant or role class "1".
		// roleType is turned into a string with +"" so that its "1" check works whatever its type.
		if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			List<TSysRole> list = bizRoleCacheService.getAllRoleList();
			if (list != null && list.size() > 0) {
				for (TSysRole r : list) {

					// 过滤系统角色
					if (StringUtils.equals("1", r.getRoleType() + "")) {
						continue;
					}

					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(r.getRoleCode());
					bean.setTitle(r.getRoleName());
					bean.setLangTitle(r.getLangRoleName());
					bean.setGroupType(groupType);

					// 判断如果有启用租户且有传租户id
					if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
						if (tenantId.equals(r.getTenantId()) || r.getRoleClass().equals("1")) {
							result.add(bean);
						}
					}
					else {
						result.add(bean);
					}
				}
			}
		}
		else if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			// Orgs come from an id-to-name map whose values pack name, language name and tenant id
			// with the separator @OMC@.
			Map<String, String> maps = bizOrgCacheService.getAllOrgIdNameMaps();
			if (maps != null && maps.size() > 0) {
				for (String key : maps.keySet()) {
					String orgTenantId = "";
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(key);
					if (StringUtils.isNotBlank(maps.get(key))) {
						// For example "Sales@OMC@Ventes@OMC@t1" gives title Sales, language title
						// Ventes and tenant t1. A value with one or two parts leaves the tenant
						// "", and a value with more than three parts sets no title.
						String[] orgNames = maps.get(key).split("@OMC@");
						if (null != orgNames && orgNames.length == 1) {
							bean.setTitle(orgNames[0]);
						}
						if (null != orgNames && orgNames.length == 2) {
							bean.setTitle(orgNames[0]);
							bean.setLangTitle(orgNames[1]);
						}
						if (null != orgNames && orgNames.length == 3) {
							bean.setTitle(orgNames[0]);
							bean.setLangTitle(orgNames[1]);
							orgTenantId = orgNames[2];
						}
					}
					bean.setGroupType(groupType);

					// 判断如果有启用租户且有传租户id
					if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {

						// An org with no tenant part never matches a non-blank request tenant, so
						// tenant mode drops it.
						if (tenantId.equals(orgTenantId)) {
							result.add(bean);
						}
					}
					else {
						result.add(bean);
					}
				}
			}
		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			List<TSysPosition> positionList = bizPositionCacheService.getAllPositionList();
			if (positionList != null && positionList.size() > 0) {
				for (TSysPosition p : positionList) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(p.getPositionCode());
					bean.setTitle(p.getPositionName());
					bean.setLangTitle(p.getLangPositionName());
					bean.setGroupType(groupType);

					// 判断如果有启用租户且有传租户id
					if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
						if (tenantId.equals(p.getTenantId())) {
							result.add(bean);
						}
					}
					else {
						result.add(bean);
					}
				}
			}
		}
		else if(WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)){
		    // Custom groups are listed without any tenant filter.
		    List<TSysCustomGroupConfig> customList = bizCustomGroupService.getAllCustomGroup();
		    if(customList != null && customList.size() > 0){
		        for (TSysCustomGroupConfig tc : customList)
                  {
                    GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
                    bean.setId(tc.getGroupId());
                    bean.setTitle(tc.getGroupName());
                    bean.setLangTitle((tc.getLangGroupName()));
                    bean.setGroupType(groupType);
                    
                    result.add(bean);
                  }
		    }
		}

		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		LocalCacheManager.set(cachekey, result, localCacheExpiryTime);

		return result;
	}

	/**
	 * Returns the direct parent of an org or position as a bean, cached per group id, type and
	 * tenant. Tenant mismatches return null without caching. When no parent exists, an empty bean
	 * is cached and returned.
	 */
	@Override
	public GetGroupByUserIdBean getDirectParentOrgOrPosById(GetDirectParentOrgOrPosByIdForWorkflowRequestBean requestBean) {

		String groupId = requestBean.getGroupId();
		String groupType = requestBean.getGroupType();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String key = "getDirectParentOrgOrPosById:" + groupId + groupType;
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			key = "getDirectParentOrgOrPosById:" + groupId + groupType + tenantId;
		}

		// With the flag as group type, this returns null only when an entry was removed. With no
		// entry it goes on through the flag check and lookup using the flag as its type.
		if (StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, groupType)) {
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
				return null;
			}
		}

		// 定义清除缓存标志
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = (hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "");
		// Same reset-then-flush sequence as the other cached methods. Here
		// getDiffRoleOrOrgOrPosById is asked twice and getAllDiffGroupListForWorkflow is not
		// asked.
		if (StringUtils.equals("true", updateFlag)) {
			hsCache.put(userCacheUpdateFlag, "false");
			
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
			}

			// flush 其他缓存
			GetUserListByGroupIdForWorkflowReuestBean param = new GetUserListByGroupIdForWorkflowReuestBean();
			param.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getUserListByGroupIdForWorkflow(param);

			GetDiffRoleOrOrgOrPosRequestBean param2 = new GetDiffRoleOrOrgOrPosRequestBean();
			param2.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosById(param2);

			GetDiffRoleOrOrgOrPosRequestBean param3 = new GetDiffRoleOrOrgOrPosRequestBean();
			param3.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosById(param3);
			
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosByIds(param4);
		}

		// Unlike the list methods, any cached bean counts as a hit, including an empty one.
		GetGroupByUserIdBean bean = (LocalCacheManager.get(key) != null ? (GetGroupByUserIdBean) LocalCacheManager.get(key) : null);

		if (bean != null) {
			return bean;
		}

		bean = new GetGroupByUserIdBean();

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization org1 = bizOrgCacheService.getDirectParentOrgByOrgId(groupId);
			if (org1 != null) {

				// In tenant mode a parent from another tenant yields null, except the org with id
				// "0_000000".
				if (isOpenTenant && StringUtils.isNotBlank(tenantId) && (!tenantId.equals(org1.getTenantId())) && !org1.getOrgId().equals("0_000000")) {
					return null;
				}

				bean.setGroupType(groupType);
				bean.setId(org1.getOrgId());
				bean.setTitle(org1.getOrgName());
				bean.setLangTitle(org1.getLangOrgName());
			}
		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			TSysPosition pos = bizPositionCacheService.getDirectParentPosByPosId(groupId);
			if (pos != null) {

				// For positions the exempt parent is bizroot, the root code used by
				// getPosRootForWorkFlow.
				if (isOpenTenant && StringUtils.isNotBlank(tenantId) && (!tenantId.equals(pos.getTenantId())) && !pos.getPositionCode().equals("bizroot")) {
					return null;
				}

				bean.setGroupType(groupType);
				bean.setId(pos.getPositionCode());
				bean.setTitle(pos.getPositionName());
				bean.setLangTitle(pos.getLangPositionName());
			}
		}

		// The bean is cached whether filled or empty, so a group with no parent is not looked up
		// again until expiry.
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		LocalCacheManager.set(key, bean, localCacheExpiryTime);

		return bean;
	}

	/**
	 * Finds groups of one type by name and language name through mapper queries, with no local
	 * caching. It returns null, not an empty list, when the type is unknown or nothing matches.
	 */
	@Override
	public List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(GetDiffGroupListByNameForWorkflowRequestBean requestBean) {

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		List<GetGroupByUserIdBean> result = null;
		// tenantId stays "" unless tenant mode is on and the request has one. The position and
		// role queries receive this value either way.
		String tenantId = "";
		if (isOpenTenant && StringUtils.isNotBlank(requestBean.getTenantId())) {
			tenantId = requestBean.getTenantId();
		}

		if (WorkflowEnum.ORG.getCode().equals(requestBean.getGroupType())) {

			TSysOrganization org1 = new TSysOrganization();
			org1.setOrgName(requestBean.getGroupName());
			org1.setLangOrgName(requestBean.getLangGroupName());

			List<TSysOrganization> list = null;
			// Orgs use a tenant-aware query in tenant mode and the plain getOrgList query
			// otherwise.
			if (isOpenTenant && StringUtils.isNotBlank(requestBean.getTenantId())) {
				org1.setTenantId(tenantId);
				list = tSysOrganizationMapper.getOrgListByOrgName(org1);
			}
			else {
				list = tSysOrganizationMapper.getOrgList(org1);
			}

			if (list != null && list.size() > 0) {
				result = new ArrayList<GetGroupByUserIdBean>();
				for (TSysOrganization o : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.ORG.getCode());
					bean.setId(o.getOrgId());
					bean.setTitle(o.getOrgName());
					bean.setLangTitle(o.getLangOrgName());
					result.add(bean);
				}
			}
		}
		else if (WorkflowEnum.POS.getCode().equals(requestBean.getGroupType())) {
			// Positions pass name, language name and the possibly empty tenant straight to the
			// mapper.
			List<TSysPosition> list = tSysPositionMapper.getPositionListByName(requestBean.getGroupName(), requestBean.getLangGroupName(), tenantId);
			if (list != null && list.size() > 0) {
				result = new ArrayList<GetGroupByUserIdBean>();
				for (TSysPosition p : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.POS.getCode());
					bean.setId(p.getPositionCode());
					bean.setTitle(p.getPositionName());
					bean.setLangTitle(p.getLangPositionName());
					result.add(bean);
				}
			}
		}
		else if (WorkflowEnum.ROLE.getCode().equals(requestBean.getGroupType())) {
			TSysRole role = new TSysRole();
			role.setRoleName(requestBean.getGroupName());
			role.setLangRoleName(requestBean.getLangGroupName());
			role.setTenantId(tenantId);
			List<TSysRole> list = tSysRoleMapper.getRoleListByRoleName(role);
			if (list != null && list.size() > 0) {
				result = new ArrayList<GetGroupByUserIdBean>();
				for (TSysRole r : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.ROLE.getCode());
					bean.setId(r.getRoleCode());
					bean.setTitle(r.getRoleName());
					bean.setLangTitle(r.getLangRoleName());
					result.add(bean);
				}
			}
		}
		else if(WorkflowEnum.CUSTOMGROUP.getCode().equals(requestBean.getGroupType())){
		    // Custom groups are matched by name only; the tenant plays no part.
		    TSysCustomGroupConfig tc = new TSysCustomGroupConfig();
		    tc.setGroupName(requestBean.getGroupName());
		    tc.setLangGroupName(requestBean.getLangGroupName());
		    List<TSysCustomGroupConfig> list = tSysCustomGroupConfigMapper.getCustomGroupListByName(tc);
		    if(list != null && list.size() > 0){
		        result = new ArrayList<GetGroupByUserIdBean>();
                for (TSysCustomGroupConfig customGroup : list)
                  {
                    GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
                    bean.setGroupType(WorkflowEnum.CUSTOMGROUP.getCode());
                    bean.setId(customGroup.getGroupId());
                    bean.setTitle(customGroup.getGroupName());
                    bean.setLangTitle(customGroup.getLangGroupName());
                    result.add(bean);
                  }
		    }
		}

		// Null when nothing matched, so callers must handle null as well as non-empty lists.
		return result;
	}

	/**
	 * Returns the ancestors of an org or position as tree nodes, taken from the ids in its path
	 * and fetched in one query. Each node's parent_id is replaced by its relParentCode. Returns
	 * null when the group is unknown, has no ancestors, or the type is neither org nor position.
	 */
	@Override
	public List<TreeNode> getAllParentListForWorkflow(GetAllParentListForWorkflowRequestBean requestBean) {

		String groupId = requestBean.getGroupId();
		String groupType = requestBean.getGroupType();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization orgInfo = bizOrgCacheService.getOrgById(groupId);
			if (orgInfo == null)
				return null;
			String orgPath = orgInfo.getOrgPath();
			// For group B with path #bizroot#A#B#, splitting and dropping blanks, bizroot and B
			// itself leaves just A.
			String[] tmpOrgIds = StringUtils.isNotBlank(orgPath) ? orgPath.split("#") : null;
			List<String> filterOrgIds = new ArrayList<String>();
			if (null != tmpOrgIds && tmpOrgIds.length > 0) {
				for (String item : tmpOrgIds) {
					if (StringUtils.isNotBlank(item) && !StringUtils.equals("bizroot", item) && !StringUtils.equals(groupId, item)) {
						filterOrgIds.add(item);
					}
				}
			}

			// A top-level group (path holding only bizroot and itself) has no ancestors, so this
			// returns null.
			if (filterOrgIds.size() == 0)
				return null;

			String[] orgIds = new String[filterOrgIds.size()];
			for (int i = 0; i < filterOrgIds.size(); i++) {
				String orgId = filterOrgIds.get(i);
				orgIds[i] = orgId;
			}

			List<TreeNode> treeList = null;
			List<TreeNode> treeListTenant = null;
			// The filtered ids are copied into an array because the service takes String[].
			treeList = tSysOrganizationService.getAllParantsByOrgIds(orgIds);
			if (treeList != null & treeList.size() > 0) {

				// In tenant mode only nodes of the tenant, plus node "0_000000", are kept. The
				// list may come back empty but not null.
				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					treeListTenant = new ArrayList<TreeNode>();
					for (TreeNode t : treeList) {
						if (tenantId.equals(t.getTenantId()) || t.getId().equals("0_000000")) {
							// 以实际父部门编码作为父节点
							t.setParent_id(t.getRelParentCode());

							treeListTenant.add(t);
						}
					}
					return treeListTenant;
				}

				// 以实际父部门编码作为父节点
				for(TreeNode t : treeList) {
					t.setParent_id(t.getRelParentCode());
				}
				return treeList;
			}

		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			// The position branch mirrors the org branch, but its tenant filter has no exempt id.
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos == null)
				return null;
			String posPath = pos.getPositionPath();
			String[] tmpPosIds = StringUtils.isNotBlank(posPath) ? posPath.split("#") : null;
			List<String> filterPosIds = new ArrayList<String>();
			if (null != tmpPosIds && tmpPosIds.length > 0) {
				for (String item : tmpPosIds) {
					if (StringUtils.isNotBlank(item) && !StringUtils.equals("bizroot", item) && !StringUtils.equals(groupId, item)) {
						filterPosIds.add(item);
					}
				}
			}

			if (filterPosIds.size() == 0)
				return null;

			String[] posIds = new String[filterPosIds.size()];
			for (int i = 0; i < filterPosIds.size(); i++) {
				String posId = filterPosIds.get(i);
				posIds[i] = posId;
			}

			List<TreeNode> treeNodes = tSysPositionMapper.getAllPosParents(posIds);
			List<TreeNode> treeNodesTenant = null;
			if (treeNodes != null & treeNodes.size() > 0) {

				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					treeNodesTenant = new ArrayList<TreeNode>();
					for (TreeNode t : treeNodes) {
						if (tenantId.equals(t.getTenantId())) {
							// 以实际父岗位编码作为父节点
							t.setParent_id(t.getRelParentCode());
							treeNodesTenant.add(t);
						}
					}
					return treeNodesTenant;
				}
				// 以实际父岗位编码作为父节点
				for(TreeNode t : treeNodes) {
					t.setParent_id(t.getRelParentCode());
				}
				return treeNodes;
			}
		}

		return null;
	}

	/**
	 * Returns every descendant of an org or position as tree nodes, looked up by the group's path,
	 * with the group itself removed and parent_id set from relParentCode. "bizroot" is accepted as
	 * a group id even though no record exists for it.
	 */
	@Override
	public List<TreeNode> getAllChildListForWorkflow(GetAllChildListForWorkflowRequestBean requestBean) {

		String groupId = requestBean.getGroupId();
		String groupType = requestBean.getGroupType();
		String tenantId = requestBean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization orgInfo = bizOrgCacheService.getOrgById(groupId);
			// For an unknown id, null is returned unless the id is bizroot, which then uses the
			// synthetic root path #bizroot#.
			if (orgInfo == null && !"bizroot".equals(groupId))
				return null;
			String orgPath = "";
			if ("bizroot".equals(groupId)) {
				orgPath = "#bizroot#";
			}
			else {
				orgPath = orgInfo.getOrgPath();
			}
			// The service matches by path, so the node for the group itself comes back and is
			// skipped below.
			List<TreeNode> treeList = tSysOrganizationService.getAllChildsByOrgPath(orgPath);
			if (treeList != null & treeList.size() > 0) {

				List<TreeNode> newTreeList = new ArrayList<TreeNode>();
				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					for (TreeNode t : treeList) {
						if (tenantId.equals(t.getTenantId()) || t.getId().equals("0_000000")) {
							// 以实际父部门编码作为父节点
							t.setParent_id(t.getRelParentCode());

							// parent_id is already set before this skip, so the group's own node
							// is also modified even though it is left out.
							if (groupId.equals(t.getId()))
								continue;
							newTreeList.add(t);
						}
					}
					return newTreeList;
				}

				for(TreeNode t : treeList) {
					// 以实际父部门编码作为父节点
					t.setParent_id(t.getRelParentCode());

					if (groupId.equals(t.getId()))
						continue;
					newTreeList.add(t);
				}
				return newTreeList;
			}

		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos == null && !"bizroot".equals(groupId))
				return null;
			String posPath = "";
			if ("bizroot".equals(groupId)) {
				posPath = "#bizroot#";
			}
			else {
				posPath = pos.getPositionPath();
			}
			// Positions follow the same steps through the position mapper; in tenant mode nodes
			// are kept only when their tenant matches.
			List<TreeNode> treeList = tSysPositionMapper.getAllPosChilds(posPath);
			if (treeList != null && treeList.size() > 0) {

				List<TreeNode> newTreeList = new ArrayList<TreeNode>();

				if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
					for (TreeNode t : treeList) {
						if (tenantId.equals(t.getTenantId())) {
							// 以实际父岗位编码作为父节点
							t.setParent_id(t.getRelParentCode());
							if (groupId.equals(t.getId()))
								continue;
							newTreeList.add(t);
						}
					}
					return newTreeList;
				}

				for (TreeNode t : treeList) {
					// 以实际父岗位编码作为父节点
					t.setParent_id(t.getRelParentCode());
					if (groupId.equals(t.getId()))
						continue;
					newTreeList.add(t);
				}
				return newTreeList;
			}
		}

		return null;
	}

	/**
	 * Loads several users by id and maps them to workflow beans that include org name and tenant.
	 * It returns null for an empty id list or when no user matches, never an empty list.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(GetUserByUserIdsForWorkflowRequestBean param) {

		List<GetUserByIdForWorkflowBean> result = null;

		List<String> userIds = param.getUserIds();
		// The id list must be non-null; only an empty one is guarded.
		if (userIds.size() > 0) {

			List<TSysUser> list = new ArrayList<TSysUser>();
			String[] groups = userIds.toArray(new String[userIds.size()]);
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			String tenantId = param.getTenantId();
			// In tenant mode the mapper receives the tenant to narrow the id query.
			if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
				list = tSysUserMapper.getUserListByIdsOrTenantId(groups, tenantId);
			}
			else {
				list = tSysUserMapper.getUserListByIds(groups);
			}

			if (list != null && list.size() > 0) {
				result = new ArrayList<GetUserByIdForWorkflowBean>();
				for (TSysUser user : list) {
					GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
					bean.setUserId(user.getUserId());
					bean.setUserName(user.getUserName());
					bean.setLangUserName(user.getLangUserName());
					bean.setMobile(user.getMobile());
					bean.setEmail(user.getEmail());
					bean.setUserStatus(user.getUserStatus());
					bean.setLockStatus(user.getLockStatus());
					bean.setUserType(user.getUserType());
					bean.setOrgId(user.getOrgId());
					bean.setOrgName(user.getOrgName());
					bean.setLangOrgName(user.getLangOrgName());
					bean.setTenantId(user.getTenantId());
					result.add(bean);
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns one page of a group's members together with the total count. The caller gets an
	 * empty DataSet when the group type is unknown or the page has no rows.
	 */
	@Override
	public DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(GetUserListByPageForWorkflowRequestBean param) {

		List<TSysUser> list = null;
		DataSet<GetUserByIdForWorkflowBean> dataSet = new DataSet<GetUserByIdForWorkflowBean>();
		List<GetUserByIdForWorkflowBean> result = null;

		String groupId = param.getGroupId();
		String groupType = param.getGroupType();
		// Missing page number and size default to page 1 of 10 rows.
		int pageNo = (param.getPageNo() == null ? 1 : param.getPageNo());
		int pageSize = (param.getPageSize() == null ? 10 : param.getPageSize());
		String tenantId = param.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			List<String> ids = new ArrayList<String>();
			ids.add(groupId);
			// PageHelper.startPage applies to the next query run on this thread, so it must sit
			// immediately before the mapper call it pages.
			PageHelper.startPage(pageNo, pageSize);
			if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
				list = tSysUserMapper.getUserInfoByOrgIdAndTenantId(ids, tenantId);
			}
			else {
				list = tSysUserMapper.getUserInfoByOrgId(ids);
			}
		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			PageHelper.startPage(pageNo, pageSize);
			TSysUserBean user = new TSysUserBean();
			user.setAuthType("1");
			user.setPositionCode(groupId);
			if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
				user.setIsOpenTenant("true");
				user.setTenantId(tenantId);
			}
			list = tSysPositionMapper.getAllotByPage(user);
		}
		else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			// 判断该角色在哪个租户下
			boolean flag = false;
			// The role's tenant rows are read before startPage, so that lookup is not paged.
			// Tenancy off, or role class "1", sets flag so the member query runs without a tenant.
			if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
				List<TSysRoleTenant> roleList = tSysRoleMapper.getRoleTenantByRoleCode(groupId);
				if (null != roleList && roleList.size() > 0 && "1".equals(roleList.get(0).getRoleClass())) {
					flag = true;
				}
			}
			else {
				flag = true;
			}

			// A null tenant tells the role member query not to restrict by tenant.
			if (flag)
				tenantId = null;

			// startPage placed after the role-tenant lookup so the page applies to the member
			// query below.
			PageHelper.startPage(pageNo, pageSize);
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

			if (isUF3) {
				list = tSysRoleOrgUserMapper.getUserListByRoleCode(groupId, "1", tenantId);
			}
			else {
				list = tSysRoleUserMapper.getUserListByRoleCode(groupId, "1", tenantId);
			}
		}
		else if(WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)){
		    PageHelper.startPage(pageNo, pageSize);
		    list = tSysCustomGroupUserMapper.getUserListByGroupId(groupId);
		}

		if (list != null && list.size() > 0) {
			// The PageInfo over the mapper's list reads the total row count collected by
			// PageHelper. The second PageInfo only wraps the converted beans to expose them as
			// rows.
			PageInfo<TSysUser> pageInfo = new PageInfo<TSysUser>(list);

			result = new ArrayList<GetUserByIdForWorkflowBean>();
			for (TSysUser u : list) {
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(u.getUserId());
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}

			// Only the mapper-result PageInfo supplies the total; the bean list carries no count
			// of its own.
			PageInfo<GetUserByIdForWorkflowBean> pageUserInfo = new PageInfo<GetUserByIdForWorkflowBean>(result);

			if (pageInfo != null) {
				dataSet.setTotal(pageInfo.getTotal());
				dataSet.setRows(pageUserInfo.getList());
			}
		}

		return dataSet;
	}

	/**
	 * Searches users with the caller's TSysUserBean as query criteria, choosing one of four mapper
	 * queries by tenant mode and the isUnionRole flag. The bean passed in is changed: isUf3,
	 * tenantId, isOpenTenant and tenantIdArr may be rewritten. Returns null when nothing matches.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean userBean) {

		List<TSysUser> list = null;
		List<GetUserByIdForWorkflowBean> result = null;
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if (isUF3) {
			userBean.setIsUf3("1");
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String tenantId = userBean.getTenantId();
		// The single tenantId is cleared and, in tenant mode, moved into tenantIdArr as a
		// one-element array. An "admin" user id never uses the tenant queries.
		userBean.setTenantId(null);
		if (isOpenTenant && StringUtils.isNotBlank(tenantId) && !StringUtils.equals("admin", userBean.getUserId())) {
			userBean.setIsOpenTenant("true");
			String[] tenantIds = { tenantId };
			userBean.setTenantIdArr(tenantIds);
			// isUnionRole "true" picks the variant whose name says it unions role users into the
			// result.
			if (StringUtils.equals("true", userBean.getIsUnionRole())) {
				list = tSysUserMapper.getUserListUnionRoleUserByPageWithTenantIdForWF(userBean);
			}
			else {
				list = tSysUserMapper.getUserListByPageWithTenantIdForWF(userBean);
			}

		}
		else {
			if (StringUtils.equals("true", userBean.getIsUnionRole())) {
				list = tSysUserMapper.getUserListUnionRoleUserByPage(userBean);
			}
			else {
				list = tSysUserMapper.getUserListByPage(userBean);
			}

		}

		if (list != null && list.size() > 0) {
			result = new ArrayList<GetUserByIdForWorkflowBean>();
			for (TSysUser u : list) {
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(u.getUserId());
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setLockStatus(u.getLockStatus());
				bean.setUserType(u.getUserType());
				bean.setTenantId(u.getTenantId());
				result.add(bean);
			}
		}

		return result;
	}

	/**
	 * Returns one group of any type by id, cached per id, type and tenant, with the same
	 * stale-flag and eviction protocol as the other cached methods. A group that fails the tenant
	 * check still yields, and caches, an empty bean.
	 */
	@Override
	public GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(GetDiffRoleOrOrgOrPosRequestBean param) {

		String groupId = param.getGroupId();
		String groupType = param.getGroupType();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String tenantId = param.getTenantId();
		// isOpenTenant is narrowed here to mean tenancy is on and a tenant was given, so later
		// checks need only this one flag.
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			isOpenTenant = true;
		}
		else {
			isOpenTenant = false;
		}
		// The key has no colon after the method name, for example getDiffRoleOrOrgOrPosByIdD01X
		// for group D01 and type code X. getDiffRoleOrOrgOrPosByIds builds the same format, so the
		// two methods share entries.
		String key = "getDiffRoleOrOrgOrPosById" + groupId + groupType;
		if (isOpenTenant) {
			key = "getDiffRoleOrOrgOrPosById" + groupId + groupType + tenantId;
		}

		if (StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, groupType)) {
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
			}
			return null;
		}

		// 定义清除缓存标志
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = (hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "");
		if (StringUtils.equals("true", updateFlag)) {
			hsCache.put(userCacheUpdateFlag, "false");
			if (LocalCacheManager.get(key) != null) {
				LocalCacheManager.remove(key);
			}

			// flush 其他缓存
			GetUserListByGroupIdForWorkflowReuestBean param1 = new GetUserListByGroupIdForWorkflowReuestBean();
			param1.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getUserListByGroupIdForWorkflow(param1);

			GetDirectParentOrgOrPosByIdForWorkflowRequestBean param2 = new GetDirectParentOrgOrPosByIdForWorkflowRequestBean();
			param2.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDirectParentOrgOrPosById(param2);

			GetAllDiffGroupListForWorkflowRequestBean param3 = new GetAllDiffGroupListForWorkflowRequestBean();
			param3.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getAllDiffGroupListForWorkflow(param3);
			
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			this.getDiffRoleOrOrgOrPosByIds(param4);
		}

		// A cached empty bean counts as a hit, so mismatches are not re-queried until expiry.
		GetGroupByUserIdBean bean = (LocalCacheManager.get(key) != null ? (GetGroupByUserIdBean) LocalCacheManager.get(key) : null);

		if (bean != null) {
			return bean;
		}

		bean = new GetGroupByUserIdBean();

		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization org1 = bizOrgCacheService.getOrgById(groupId);
			if (org1 != null && (!isOpenTenant || StringUtils.equals(org1.getTenantId(), tenantId))) {
				bean.setGroupType(groupType);
				bean.setId(org1.getOrgId());
				bean.setTitle(org1.getOrgName());
				bean.setLangTitle(org1.getLangOrgName());
				bean.setParentId(org1.getParentId());
				bean.setTenantId(org1.getTenantId());
			}
		}
		else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos != null && (!isOpenTenant || StringUtils.equals(pos.getTenantId(), tenantId))) {
				bean.setGroupType(groupType);
				bean.setId(pos.getPositionCode());
				bean.setTitle(pos.getPositionName());
				bean.setLangTitle(pos.getLangPositionName());
				bean.setParentId(pos.getParentCode());
				bean.setTenantId(pos.getTenantId());
			}
		}
		else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			TSysRole role = bizRoleCacheService.getRoleByRoleCode(groupId);
			// Roles pass the tenant check when tenancy is off, their class is "1", or their tenant
			// matches; orgs and positions need a tenant match.
			if (role != null && (!isOpenTenant || StringUtils.equals("1", role.getRoleClass()) || StringUtils.equals(role.getTenantId(), tenantId))) {
				bean.setGroupType(groupType);
				bean.setId(role.getRoleCode());
				bean.setTitle(role.getRoleName());
				bean.setLangTitle(role.getLangRoleName());
				bean.setParentId(role.getParentId());
				bean.setTenantId(role.getTenantId());
			}
		}
		else if(WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)){
		    TSysCustomGroupConfig tc = bizCustomGroupService.getCustomGroupByGroupId(groupId);
		    if(tc != null){
		        bean.setGroupType(groupType);
		        bean.setId(tc.getGroupId());
		        bean.setTitle(tc.getGroupName());
		        bean.setLangTitle(tc.getLangGroupName());
		    }
		}

		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		// Expiry comes from localCacheExpiryTime, 180000 when unset, as in the other cached
		// methods.
		LocalCacheManager.set(key, bean, localCacheExpiryTime);

		return bean;
	}

	/**
	 * Batch form of getDiffRoleOrOrgOrPosById for orgs, positions and roles, reading and writing
	 * the same cache keys item by item. Items that are invalid, unknown, of another tenant or
	 * custom groups are left out of the result and not cached. Returns null for a null request or
	 * an empty group list.
	 */
	@Override
	public List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean) {

		if (getDiffRoleOrOrgOrPosByIdsBean == null) {
			return null;
		}

		// A request with no group list does nothing and returns null, which is the path taken by
		// the siblings' flush call that carries the flag in tenantId.
		if (null != getDiffRoleOrOrgOrPosByIdsBean.getGroupList() && getDiffRoleOrOrgOrPosByIdsBean.getGroupList().size() > 0) {

			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			// Same narrowing of isOpenTenant as in the single-id method.
			String tenantId = getDiffRoleOrOrgOrPosByIdsBean.getTenantId();
			if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
				isOpenTenant = true;
			}
			else {
				isOpenTenant = false;
			}

			// 定义清除缓存标志
			String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The flag is read once before the loop and reset only after it, so every item's entry
			// is evicted during a stale pass.
			String updateFlag = (hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "");
			
			List<GetGroupByUserIdBean> list = new ArrayList<GetGroupByUserIdBean>();
			for (GroupInfoBean groupInfo : getDiffRoleOrOrgOrPosByIdsBean.getGroupList()) {
				if (null != groupInfo && StringUtils.isNotBlank(groupInfo.getGroupId()) && StringUtils.isNotBlank(groupInfo.getGroupType())) {
					// Item entries use exactly the single-id method's key format, so beans cached
					// by either method are found by the other.
					String key = "getDiffRoleOrOrgOrPosById" + groupInfo.getGroupId() + groupInfo.getGroupType();
					if (isOpenTenant) {
						key = "getDiffRoleOrOrgOrPosById" + groupInfo.getGroupId() + groupInfo.getGroupType() + tenantId;
					}

					// Each item's entry is dropped when the request carries the flag in tenantId
					// or the shared flag is "true", forcing a fresh lookup.
					if (StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, getDiffRoleOrOrgOrPosByIdsBean.getTenantId()) || StringUtils.equals("true", updateFlag)) {
						if(LocalCacheManager.get(key)!=null) {
							LocalCacheManager.remove(key);
						}
					}

					// Any cached bean is reused, including an empty one that the single-id method
					// stored after a tenant mismatch.
					GetGroupByUserIdBean bean = (LocalCacheManager.get(key) != null ? (GetGroupByUserIdBean) LocalCacheManager.get(key) : null);
					if (bean != null) {
						list.add(bean);
						continue;
					}

					if (WorkflowEnum.ORG.getCode().equals(groupInfo.getGroupType())) {
						TSysOrganization org1 = bizOrgCacheService.getOrgById(groupInfo.getGroupId());
						if (org1 != null && (!isOpenTenant || StringUtils.equals(org1.getTenantId(), tenantId))) {
							bean = new GetGroupByUserIdBean();
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(org1.getOrgId());
							bean.setTitle(org1.getOrgName());
							bean.setLangTitle(org1.getLangOrgName());
							bean.setParentId(org1.getParentId());
							bean.setTenantId(org1.getTenantId());
						}
					}
					else if (WorkflowEnum.POS.getCode().equals(groupInfo.getGroupType())) {
						TSysPosition pos = bizPositionCacheService.getPosition(groupInfo.getGroupId());
						if (pos != null && (!isOpenTenant || StringUtils.equals(pos.getTenantId(), tenantId))) {
							bean = new GetGroupByUserIdBean();
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(pos.getPositionCode());
							bean.setTitle(pos.getPositionName());
							bean.setLangTitle(pos.getLangPositionName());
							bean.setParentId(pos.getParentCode());
							bean.setTenantId(pos.getTenantId());
						}
					}
					else if (WorkflowEnum.ROLE.getCode().equals(groupInfo.getGroupType())) {
						TSysRole role = bizRoleCacheService.getRoleByRoleCode(groupInfo.getGroupId());
						if (role != null && (!isOpenTenant || StringUtils.equals("1", role.getRoleClass()) || StringUtils.equals(role.getTenantId(), tenantId))) {
							bean = new GetGroupByUserIdBean();
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(role.getRoleCode());
							bean.setTitle(role.getRoleName());
							bean.setLangTitle(role.getLangRoleName());
							bean.setParentId(role.getParentId());
							bean.setTenantId(role.getTenantId());
						}
					}

					// Only beans built in this pass are cached, so misses are looked up again next
					// time.
					if (bean != null) {
						LocalCacheManager.set(key, bean, localCacheExpiryTime);
						list.add(bean);
					}
				}
			}
			
			// Reset and sibling flush run after the loop; the siblings then see the flag as
			// "false" and do not flush again.
			if (StringUtils.equals("true", updateFlag)) {
				hsCache.put(userCacheUpdateFlag, "false");

				// flush 其他缓存
				GetAllDiffGroupListForWorkflowRequestBean param = new GetAllDiffGroupListForWorkflowRequestBean();
				param.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
				this.getAllDiffGroupListForWorkflow(param);

				GetDiffRoleOrOrgOrPosRequestBean param2 = new GetDiffRoleOrOrgOrPosRequestBean();
				param2.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
				this.getDiffRoleOrOrgOrPosById(param2);

				GetDirectParentOrgOrPosByIdForWorkflowRequestBean param3 = new GetDirectParentOrgOrPosByIdForWorkflowRequestBean();
				param3.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
				this.getDirectParentOrgOrPosById(param3);
				
				GetUserListByGroupIdForWorkflowReuestBean param4 = new GetUserListByGroupIdForWorkflowReuestBean();
				param4.setGroupType(WORKFLOW_CACHE_UPDATE_FLAG);
				this.getUserListByGroupIdForWorkflow(param4);
			}

			return list;
		}

		return null;
	}

	/**
	 * Returns the handover target of a user: the first handover row with state 1, kept in the
	 * local cache per user id. The bean's id is null when no such row exists.
	 */
	@Override
	public GetUserByHandoverIdForWorkflowBean getUserByHandoverIdForWorkflow(GetUserByHandoverIdForWorkflowRequestBean getUserByHandoverIdForWorkflowRequestBean) {

		String userId = getUserByHandoverIdForWorkflowRequestBean.getUserId();
		String key = "getUserByHandoverIdForWorkflow" + userId;
		// Only a non-null cached id counts as a hit, so users with no handover are looked up again
		// on every call.
		String handoverUserId = LocalCacheManager.get(key) != null ? (String) LocalCacheManager.get(key) : null;

		if (handoverUserId != null) {
			return new GetUserByHandoverIdForWorkflowBean(handoverUserId);
		}

		TsysHandover tsysHandover = new TsysHandover();
		tsysHandover.setUserId(getUserByHandoverIdForWorkflowRequestBean.getUserId());
		tsysHandover.setHandoverState(1);
		List<TsysHandover> select = tSysHandoverMapper.select(tsysHandover);

		// If several rows have state 1, the first one the mapper returns is used.
		String handoverId = (select == null || select.size() == 0) ? null : select.get(0).getHandoverUserId();

		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		// A null id is stored as well, but it reads back as a miss.
		LocalCacheManager.set(key, handoverId, localCacheExpiryTime);

		return new GetUserByHandoverIdForWorkflowBean(handoverId);
	}

	/**
	 * Lists the child tenant ids of a tenant, optionally with the tenant itself appended last. For
	 * example, children c1 and c2 with include set give [c1, c2, t]. With no children it gives
	 * [t], or null when include is false or the tenant is null.
	 */
	public String[] getChildTenantIdsByTenantId(String tenantId, boolean isIncludeCurrentTenantId) {

		List<TSysTenant> childTenants = tenantCacheService.getTenantInfoByParentId(tenantId);

		String[] tenantIds = null;
		if (null != childTenants && childTenants.size() > 0) {
			if (isIncludeCurrentTenantId) {
				tenantIds = new String[childTenants.size() + 1];
			}
			else {
				tenantIds = new String[childTenants.size()];
			}
			for (int i = 0; i < childTenants.size(); i++) {
				tenantIds[i] = childTenants.get(i).getTenantId();
			}
			// The extra slot reserved above is filled last, so the current tenant always follows
			// its children.
			if (isIncludeCurrentTenantId) {
				tenantIds[childTenants.size()] = tenantId;
			}
		}
		else {
			if (isIncludeCurrentTenantId && tenantId != null) {
				tenantIds = new String[1];
				tenantIds[0] = tenantId;
			}
		}
		return tenantIds;
	}

	/**
	 * Returns positions for a workflow picker. The allowed set is every position under bizroot
	 * visible to the tenant. With a code, name or tenant filter it returns the matching allowed
	 * positions plus their ancestors; without one it returns every allowed position.
	 */
	@Override
	public List<TSysPosition> getPositionByParams(GetPositionByParamsRequest bean) {

		GetDirectPosChildsByParentIdForWorkflowRequestBean qbean = new GetDirectPosChildsByParentIdForWorkflowRequestBean();
		qbean.setParentId("bizroot");
		qbean.setTenantId(bean.getTenantId());
		// This descendant list acts as the allow-list that checkPositionWF tests each candidate
		// against.
		List<TSysPosition> posList = this.getAllPosChildsByParentIdForWorkflow(qbean);

		List<TSysPosition> resultList = new ArrayList<TSysPosition>();
		// Any one of code, name or tenant enables the filtered path. Tenant scoping of the query
		// itself applies only when isOpenTenant is on.
		if (null != bean && (!StringUtils.isBlank(bean.getPosCode()) || !StringUtils.isBlank(bean.getPosName()) || !StringUtils.isBlank(bean.getTenantId()))) {
			TSysPosition tSysPosition = new TSysPosition();
			tSysPosition.setPositionCode(bean.getPosCode());
			tSysPosition.setPositionName(bean.getPosName());
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			if (isOpenTenant) {
				tSysPosition.setTenantId(bean.getTenantId());
				tSysPosition.setIsOpenTenant("true");
			}
			List<TSysPosition> list = tSysPositionMapper.getPositionListByPage(tSysPosition);
			if (null != list && list.size() > 0) {
				for (TSysPosition pos : list) {
					// Positions outside the allow-list are dropped before dedup and before their
					// ancestors are walked.
					if (!this.checkPositionWF(posList, pos.getPositionCode()))
						continue;

					if (this.checkPosition(resultList, pos.getPositionCode())) {
						resultList.add(pos);
					}
					// Ancestors are added after the match so the picker can show the path to it;
					// checkPosition keeps each code once in resultList.
					if (StringUtils.isNotBlank(pos.getParentCode()) && !StringUtils.equals(pos.getPositionCode(), "bizroot")) {
						// 递归父岗位
						this.getParentPos(resultList, pos.getParentCode(), bean.getTenantId());
					}
				}
			}
			return resultList;
		}

		// Unfiltered path: every cached position in the allow-list, in cache order, with no
		// ancestor walk.
		List<TSysPosition> posListAll = bizPositionCacheService.getAllPositionList();
		if (null != posListAll && posListAll.size() > 0) {
			for (TSysPosition pos : posListAll) {
				if (!this.checkPositionWF(posList, pos.getPositionCode()))
					continue;
				resultList.add(pos);
			}
		}

		return resultList;
	}

	/**
	 * Walks up the position hierarchy from posCode by recursive single-row lookups, adding each
	 * position not yet in resultList. It stops at a position whose parent is bizroot, adding it,
	 * or when a code has no row.
	 */
	private void getParentPos(List<TSysPosition> resultList, String posCode, String tenantId) {

		TSysPosition p = new TSysPosition();
		p.setPositionCode(posCode);
		TSysPosition pos = tSysPositionMapper.selectOne(p);
		if (null != pos) {
			// Example: for chain C under B under A under bizroot, starting at B adds B, then A.
			// A's parent is bizroot, so A is added and recursion ends.
			if (StringUtils.isNotBlank(pos.getPositionCode()) && !StringUtils.equals(pos.getParentCode(), "bizroot")) {
				if (this.checkPosition(resultList, pos.getPositionCode())) {
					resultList.add(pos);
				}
				this.getParentPos(resultList, pos.getParentCode(), pos.getTenantId());
			}
			else {
				if (this.checkPosition(resultList, pos.getPositionCode())) {
					resultList.add(pos);
				}
				return;
			}
		}
	}

	/**
	 * Returns true when posCode is absent from resultList, meaning it may be added; a linear scan,
	 * so repeated calls are quadratic in list size.
	 */
	private boolean checkPosition(List<TSysPosition> resultList, String posCode) {

		if (null != resultList && resultList.size() > 0) {
			for (TSysPosition pos : resultList) {
				if (pos.getPositionCode().equals(posCode)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true when posCode is in postList. A null or empty list makes every position fail the
	 * allow-list test.
	 */
	private boolean checkPositionWF(List<TSysPosition> postList, String posCode) {

		if (null != postList && postList.size() > 0) {
			for (TSysPosition pos : postList) {
				if (pos.getPositionCode().equals(posCode))
					return true;
			}
		}

		return false;
	}

	/**
	 * Returns all descendants of a parent position from the position cache, narrowed to the
	 * request tenant in tenant mode.
	 */
	public List<TSysPosition> getAllPosChildsByParentIdForWorkflow(GetDirectPosChildsByParentIdForWorkflowRequestBean bean) {

		List<TSysPosition> posList = bizPositionCacheService.getAllChildsByParentId(bean.getParentId());

		List<TSysPosition> posListNew = new ArrayList<TSysPosition>();
		String tenantId = bean.getTenantId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// Unlike the direct-child version, an empty or null cache result is returned unchanged
		// here, so the result may be null even in tenant mode.
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			if (null != posList && posList.size() > 0) {
				for (TSysPosition o : posList) {
					if (tenantId.equals(o.getTenantId())) {
						posListNew.add(o);
					}
				}
				return posListNew;
			}
			else {
				return posList;
			}
		}
		else {
			return posList;
		}
	}

	/**
	 * Returns the head and the leader of one org as workflow beans, in that order, with only id,
	 * name, mobile and email set. The org must pass the tenant check, otherwise the list is empty.
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getHeadsAndLeadersListByOrgId(GetHeadsAndLeadersListByOrgIdRequest bean) {

		List<GetUserByIdForWorkflowBean> list = new ArrayList<GetUserByIdForWorkflowBean>();

		String orgId = bean.getOrgId();

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String tenantId = bean.getTenantId();
		if (isOpenTenant && StringUtils.isNotBlank(tenantId)) {
			isOpenTenant = true;
		}
		else {
			isOpenTenant = false;
		}

		TSysOrganization org1 = bizOrgCacheService.getOrgById(orgId);
		// isOpenTenant was narrowed above, so the tenant comparison happens only when tenancy is
		// on and a tenant was given.
		if (org1 != null && (!isOpenTenant || StringUtils.equals(org1.getTenantId(), tenantId))) {

			// heads
			if (StringUtils.isNotBlank(org1.getHeads())) {
				// heads is used as a single user id; if it names an unknown user, nothing is
				// added.
				TSysUser user = tSysUserMapper.getUserByUserId(org1.getHeads());
				if (user != null) {
					GetUserByIdForWorkflowBean obj = new GetUserByIdForWorkflowBean();
					obj.setUserId(user.getUserId());
					obj.setUserName(user.getUserName());
					obj.setMobile(user.getMobile());
					obj.setEmail(user.getEmail());
					list.add(obj);
				}
			}
			// leaders
			if (StringUtils.isNotBlank(org1.getLeader())) {
				TSysUser user = tSysUserMapper.getUserByUserId(org1.getLeader());
				if (user != null) {
					GetUserByIdForWorkflowBean obj = new GetUserByIdForWorkflowBean();
					obj.setUserId(user.getUserId());
					obj.setUserName(user.getUserName());
					obj.setMobile(user.getMobile());
					obj.setEmail(user.getEmail());
					list.add(obj);
				}
			}
		}

		// Never null. The same user appears twice when heads and leader name the same id.
		return list;
	}

}
