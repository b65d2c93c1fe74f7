/*
 * Spring service for roles: it creates, edits, deletes, starts and stops roles, links them to
 * users, organizations, tenants and limit roles, replays approved changes, lists roles with paging
 * and display text, and exports role rights to Excel. Many write methods first call
 * checkTenantRight and stop unless it returns code "0". They then write through mybatis mappers,
 * set per-user "true" flags in the shared HSCache kept in LocalCacheManager under
 * "redis-cache-key", refresh role caches and log through TSysLogService. On failure they mark the
 * current Spring transaction rollback-only, so they need an active one. System parameters read on
 * each call, mainly isOpenTenant, isRoleToManyTenant, isHideKindCode and systemName "UF3", choose
 * the tables and queries.
 */
package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserDisabledOrgService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import java.util.Arrays;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import tk.mybatis.mapper.common.Mapper;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.vo.ResultDto;
import net.sf.json.JSONObject;
import com.wellebex.jres.bizframe.bean.ExportRoleRightBean;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.RightBeanForO45;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.RoleTreeResultBean;
import com.wellebex.jres.bizframe.bean.DeleteRoleRightByRoleCodeRequestBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;

/**
 * Role service implementation.
 *
 * Role service implementation. Covers role lookups tied to users, menus and
 * grants, including paging, dictionary text resolution and de-duplication of
 * role and organization pairs.
 */
@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {
	/**
	 * Used by getRoleUserListByPage to fetch the organization paths the caller may see when
	 * dataAccessFlag is on, tenants are off and the caller is not admin.
	 */
	@Autowired
	private TSysUserService tSysUserService;

	/**
	 * 角色映射数据库实体处理类
	 */
	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	/**
	 * Used only when updateApprovalStatus replays an approved right assignment through
	 * processRoleRight.
	 */
	@Autowired
	private TSysPermissionService tSysPermissionService;

	/**
	 * 审批数据库实体处理类
	 */
	@Autowired
	private TSysApprovalMapper approvalMapper;

	/**
	 * 用户数据库实体处理类
	 */
	@Autowired
	private TSysUserMapper tSysUserMapper;

	/**
	 * 角色用户关系Mapper
	 */
	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;

	/**
	 * 角色权限Mapper
	 */
	@Autowired
	private TSysRoleRightMapper tSysRoleRightMapper;

	/**
	 * Turns stored codes into display text from the BIZ group, for example BIZ_ROLEFLAG for role
	 * flags, BIZ_USE_SCOPE for use scopes, BIZ_ORG_CATE for role categories and BIZ_ALLOT_TYPE,
	 * BIZ_USER_CATE and BIZ_USER_STATUS for user rows.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	/**
	 * Source of the shared HSCache. Callers first look for a handle under "redis-cache-key" in
	 * LocalCacheManager and call getCache() on this manager only when none is stored, then store
	 * the result there for later calls. setRedisManager can replace it.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	/**
	 * 组织机构角色用户数据查询关系
	 */
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	/**
	 * Used only in the UF3 branch of deleteBatchByIds, to drop position-org-role rows of the
	 * deleted roles.
	 */
	@Autowired
	private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

	/**
	 * Resolves a role's kindCode to a kind name in the paged role list and in convertRoleObj; a
	 * missing kind leaves kindName unset.
	 */
	@Autowired
	private BizKindCacheService bizKindCacheService;

	/**
	 * Same mapper type as tSysUserMapper; this field serves the caller lookup in getRoleUserList
	 * and the user existence and rightStatus checks of the UF3 role-list methods.
	 */
	@Autowired
	private TSysUserMapper userMapper;

	/**
	 * Organization cache used for orgName on role rows and, in getRoleUserList, for the caller's
	 * orgPath.
	 */
	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	/**
	 * Removes role-space-user links when roles are deleted, by an array of role codes.
	 */
	@Autowired
	private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;

	/**
	 * Writes audit entries, compares old and new role objects in update, and supplies the log
	 * model filled in by updateApprovalStatus.
	 */
	@Autowired
	private TSysLogService tSysLogService;
	
	/**
	 * Refreshed after update and for the affected users after insertRoleUser and deleteRoleUser;
	 * read by getRoleUserListByUserId when tenants are off.
	 */
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;
	
	/**
	 * Refreshed after each role insert, update, delete and approval of a new role, so that cached
	 * role lookups match the table.
	 */
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	
	/**
	 * Holds one row per role and tenant pair, used only when isOpenTenant and isRoleToManyTenant
	 * are both on; the role row then keeps tenantId null.
	 */
	@Autowired
	private TSysRoleTenantMapper tSysRoleTenantMapper;
	
	/**
	 * 查询用户的菜单权限
	 */
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	/**
	 * Grant rows queried by today's date and by grantor (userId) or grantee (grantUserId); they
	 * hide a grantor's roles and add the grantor's roles to the grantee in the UF3 role lists.
	 */
	@Autowired
	private TSysGrantMapper grantMapper;
	
	/**
	 * Maps a user id to the user whose roles should be read instead, before the direct role query
	 * in several UF3 role-list methods.
	 */
	@Autowired
	private  TSysReplaceJobService replaceJobService;
	
	/**
	 * Same service type as tSysUserService; getById here confirms a grantor exists and supplies
	 * the orgId used to expand position roles.
	 */
	@Autowired
	private  TSysUserService userService;
	
	/**
	 * getAllChildsByParentId returns the child organizations of a user's org; each position role
	 * is copied once per child.
	 */
	@Autowired
	private TSysOrganizationService organizationService;
	
	/**
	 * Reads a user's own organization for the extra role copy, and the branch organizations that
	 * replace orgId "-1".
	 */
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	/**
	 * Limit-role rows link a role (roleCode) to another role (limitNewRoleCode); they are written
	 * in save, update and approved changes and read in both directions in the paged list.
	 */
	@Autowired
	private TSysLimitRoleMapper limitRoleMapper;
	
	/**
	 * 菜单
	 */
	@Autowired
	private TSysMenuMapper menuMapper;
	
	/**
	 * Re-initialised after deleteRoleRightByRoleCode removes role rights.
	 */
	@Autowired
	private BizRoleRightCacheService bizRoleRightCacheService;
	
	/**
	 * Supplies the organizations disabled for a user, which getRoleListByUserIdExcludeDisForUF3
	 * strips from its result.
	 */
	@Autowired 
	private TSysUserDisabledOrgService tSysUserDisabledOrgService;
	
	/**
	 * Removes position-role links of deleted roles in deleteBatchByIds.
	 */
	@Autowired
	private TSysPositionRoleMapper tSysPositionRoleMapper;
	
	/**
	 * Replaces the injected kind cache used for kind names.
	 */
	public void setBizKindCacheService(BizKindCacheService bizKindCacheService) {
		this.bizKindCacheService = bizKindCacheService;
	}
	
	/**
	 * Replaces cacheManager, the manager each HSCache lookup falls back to when LocalCacheManager
	 * holds no handle.
	 */
	public void setRedisManager(HSCacheManager redisManager) {
		this.cacheManager = redisManager;
	}
	
	/**
	 * Creates a role. It rejects a null role, a blank code or name, an existing code, and, with
	 * tenants on and kind codes hidden, a roleClass "0" role without tenantCode. It then numbers
	 * the role, checks tenant rights, sets tenant and kind fields, writes UF3 org rights, tenant
	 * links and limit links, inserts the role, refreshes the role cache and logs. Any exception
	 * marks the transaction rollback-only and returns message 1003, which also undoes the link
	 * rows written before the role. insertRoleBatch calls this for codes not yet stored.
	 */
	@Override
	public ReturnDto save(TSysRole role, String currUserId) {
		ReturnDto rs = new ReturnDto();
		// 多租户和kindcode 是否隐藏
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		try {
			if (role == null) {
				return MessageUtil.getMessage(rs, "5003", currUserId);
			}
			String roleCode = role.getRoleCode();
			if (StringUtils.isBlank(roleCode)) {
				return MessageUtil.getMessage(rs, "1626", currUserId);
			}
			if(StringUtils.isBlank(role.getRoleName())){
				return MessageUtil.getMessage(rs, "5004", currUserId);
			}
			// The role code is the primary key, so a hit means the code is taken; this runs before
			// any write, so nothing needs undoing.
			if (tSysRoleMapper.selectByPrimaryKey(roleCode) != null) {
				return MessageUtil.getMessage(rs, "1627", currUserId);
			}
			// 租户开启和kindCode隐藏，如果是租户角色租户Id为空，则不能添加
			if(isOpenTenant && isHideKindCode && StringUtils.equals("0", role.getRoleClass()) && StringUtils.isBlank(role.getTenantCode())) {
				return MessageUtil.getMessage(rs, "20000",currUserId);
			}
			// roleNo is one more than the current maximum, read just before insert: a maximum of
			// 41 gives 42, and an empty table, where the query returns null, gives 1.
			Long maxRoleNo = tSysRoleMapper.getMaxRoleNo();
			if (null == maxRoleNo) {
				maxRoleNo = 0L;
			}
			role.setRoleNo(maxRoleNo + 1);
			// 增加权限检查 -----begin
			String tenantId = StringUtils.isNotBlank(role.getTenantCode()) ? role.getTenantCode() : role.getTenantId();
			String kindCode = role.getSystemNo();
			// The rights check uses tenantCode when set, else tenantId, and systemNo rather than
			// kindCode as the kind. A non-"0" result is returned as is, before any write.
			ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return checkTenantRight;
			}
			// 增加权限检查------end
			// 设置租户Id：tenantCode有值时覆盖tenantId
			if (StringUtils.isNotBlank(role.getTenantCode())) {
				role.setTenantId(role.getTenantCode());
			}
			// 租户开启时 kindCode 没有传值需要赋值
			if (isOpenTenant && StringUtils.isBlank(role.getKindCode())) {
				role.setKindCode(role.getSystemNo());
			}
			// 如果kindCode不显示且租户开启时角色类型是系统角色则默认设置如下
			if(isOpenTenant && isHideKindCode && StringUtils.equals("0", role.getRoleClass())) {	
				// 读取配置文件中的默认kindCode
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode","BIZFRAME");  
				// This runs after the systemNo default above, so for roleClass "0" with tenants on
				// and kind codes hidden the configured defaultKindCode, BIZFRAME when unset,
				// replaces it.
				role.setKindCode(defaultKindCode);
			}
			Date currDate = new Date();
			// UF3系统下处理角色的机构权限和kindCode
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			// Under UF3, when the role has no approval status, admin and the caller get an auth
			// row (right flag "2") for the new role on every organization they already hold rights
			// on. The Set means a caller who is "admin" is handled once, not twice.
			if (isUF3) {
				if(StringUtils.isBlank(role.getApprovalStatus())) {
					boolean isHideAuthRight = "true".equals(
							SysParameterUtil.getProperty("isHideAuthRight", "false"));
					if (!isHideAuthRight) {// 不隐藏授权按钮
						Set<String> userSet = new HashSet<String>();
						userSet.add("admin");// 系统管理员
						userSet.add(currUserId); // 当前登录用户需要赋予该角色所有的操作机构权限
						for (String user : userSet) {
							// 查询用户的机构权限
							List<String> userOrgList = tsysRoleOrgUserMapper.getRightOrgList(user);
							List<TSysRoleOrgUser> userRoleUserList = new ArrayList<TSysRoleOrgUser>();
							// getRightOrgList gives the organizations this user holds rights on;
							// when it is null or empty no rows are built and the batch insert is
							// skipped.
							if (userOrgList != null && userOrgList.size() > 0) {
								for (String org1 : userOrgList) {
									TSysRoleOrgUser userRoleUser = new TSysRoleOrgUser();
									userRoleUser.setUserCode(user);
									userRoleUser.setRoleCode(role.getRoleCode());
									userRoleUser.setRightFlag("2");
									userRoleUser.setOrgId(org1);
									userRoleUserList.add(userRoleUser);
								}
								tsysRoleOrgUserMapper.insertRoleOrgUser(userRoleUserList);
							}
						}
					}
				}
				// kindCode没有值的时候默认为BIZFRAME
				if(StringUtil.isBlank(role.getKindCode())) {
					role.setKindCode("BIZFRAME");
				}
			}

			// An explicit creator on the incoming role is kept; only a blank one becomes the
			// caller. Create date and time both come from the same Date, so they describe the same
			// moment.
			if (StringUtils.isNotBlank(role.getCreator())) {
				role.setCreator(role.getCreator());
			} else {
				role.setCreator(currUserId);
			}
			role.setCreateDate(DateUtil.getYearMonthDay(currDate));
			role.setCreateTime(DateUtil.getHourMinuteSecond(currDate));

			// 设定角色是否归属租户
			if("1".equals(role.getRoleClass()) && isOpenTenant) {
				// With tenants on, roleClass "1" is stored with no tenant and no kind, overriding
				// every value set above, and no role-tenant rows are written for it.
				role.setTenantId(null);
				role.setKindCode(null);
			}else {
				//如果一个角色可以选多个租户
				boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
				// In many-tenant mode the comma list in tenantId becomes one role-tenant row per
				// entry: "T1,T2" gives (code, T1) and (code, T2). The role row itself then keeps
				// tenantId null, and a blank tenantId writes no links.
				if(isOpenTenant && isRoleToManyTenant) {
					if(StringUtils.isNotBlank(role.getTenantId())) {
						String[] tenants = role.getTenantId().split(",");
						List<TSysRoleTenant> roleTenantList = new ArrayList<TSysRoleTenant>();
						if(null!=tenants&&tenants.length>0) {
							for(int i=0;i<tenants.length;i++) {
								TSysRoleTenant roleTenant = new TSysRoleTenant();
								roleTenant.setRoleCode(role.getRoleCode());
								roleTenant.setTenantId(tenants[i]);
								roleTenantList.add(roleTenant);
							}
						}
						tSysRoleTenantMapper.insertRoleTenantList(roleTenantList);
					}
					role.setTenantId(null);;
				}
			}
			// 使用范围为空间时，分类为空
			if(StringUtils.equals(role.getUseScope(), "1")) {
				role.setRoleCate("");
			}
			// 新增角色，分配限定角色信息
			if(StringUtils.isNotBlank(role.getLimitRoleCodes())){
				// Each non-blank code in limitRoleCodes becomes one limit row with the same value
				// in limitNewRoleCode and limitRoleCode; empty pieces from input such as "A,,B"
				// are skipped, so that input gives two rows.
				String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
				for (int i = 0; i < limitRoleCodeArr.length; i++) {
					if(StringUtils.isBlank(limitRoleCodeArr[i])){
						continue;
					}
					TSysLimitRole limitRole = new TSysLimitRole();
					limitRole.setRoleCode(role.getRoleCode());
					limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
					limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
					
					// The row id is "apply_" followed by the UUID with dashes removed, cut to 28
					// characters: 6 prefix characters plus 32 hex digits make 38, so the id keeps
					// the prefix and the first 22 hex digits.
					String uuid = UUID.randomUUID().toString();
					String limitRoleId = "apply_"+uuid;
					limitRoleId = limitRoleId.replace("-", "");
					limitRoleId = limitRoleId.substring(0, 28);
					limitRole.setLimitRoleId(limitRoleId);
					limitRoleMapper.insert(limitRole);
				}
			}
			// insertSelective writes only non-null properties, so the tenantId and kindCode
			// cleared above are left out of the insert. The cache refresh follows the insert so
			// cached lookups include the new role.
			tSysRoleMapper.insertSelective(role);
			bizRoleCacheService.refresh();
		
			// 封装储存ext表信息的对象
			LogExtBean extInfo=new LogExtBean();
			// Client machine details from the request go into the log's extension record.
			extInfo.setCurrVolserialNo(role.getCurrVolserialNo());
			extInfo.setComputerName(role.getComputerName());
			extInfo.setCpu(role.getCpu());
			extInfo.setCurrMac(role.getCurrMac());
			
			// The log write sits inside the try, so a logging failure also rolls back the role and
			// its links and returns 1003.
			tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(), BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ADD.getCode(), "角色新增成功，新增的角色编号是："+role.getRoleCode(), null,extInfo);

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "新增角色处理失败" + e);
			// currentTransactionStatus() needs an active Spring transaction; marking it
			// rollback-only discards the role, tenant, limit and org-right rows written above.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1003", currUserId);
		}
		return rs;
	}

	/**
	 * Edits a stored role by copying chosen fields from the argument onto the row read by code, so
	 * fields not copied keep their stored values. After validation and the tenant check it
	 * rebuilds tenant links and, under UF3, limit links, writes with updateRole, logs the field
	 * differences, refreshes the role cache and flags every linked user for a user-info reload.
	 * Exceptions mark rollback-only and return 1004. It is called directly, from insertRoleBatch
	 * for stored codes and from updateApprovalStatus with the approved data.
	 */
	@Override
	public ReturnDto update(TSysRole role, String currUserId) {
		ReturnDto rs = new ReturnDto();
		//多租户和kindcode 是否隐藏
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		try {
			if(role == null) {
				return MessageUtil.getMessage(rs, "5003",currUserId);
			}
			String roleCode = role.getRoleCode();
			if(StringUtils.isBlank(roleCode)){
				return MessageUtil.getMessage(rs, "5001",currUserId);
			}
			if(StringUtils.isBlank(role.getRoleName())){
				return MessageUtil.getMessage(rs, "5004",currUserId);
			}
			// The stored row is the base of the update; a missing row returns 5003, the same code
			// as a null argument.
			TSysRole roleInfo = tSysRoleMapper.selectByPrimaryKey(roleCode);
			if(roleInfo == null){
				return MessageUtil.getMessage(rs, "5003",currUserId);
			}
			// 租户开启和kindCode隐藏，如果是租户角色租户Id为空，则不能保存
			if(isOpenTenant && isHideKindCode && StringUtils.equals("0", role.getRoleClass()) && StringUtils.isBlank(role.getTenantCode())) {			
				return MessageUtil.getMessage(rs, "20000",currUserId);
			}
			// 记录修改之前的角色信息
			TSysRole oldRole = (TSysRole) roleInfo.clone();
			// 处理多租户角色信息
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			// In many-tenant mode the stored row has no tenantId, so the old snapshot used for the
			// change log gets the role's tenant ids from role-tenant rows, concatenated in query
			// order.
			if(isRoleToManyTenant&&isOpenTenant) {
				String tenantIdString="";
				TSysRoleTenant roleTenant = new TSysRoleTenant();
				roleTenant.setRoleCode(roleCode);
				List<TSysRoleTenant> roleTenants=tSysRoleTenantMapper.select(roleTenant);
				if(roleTenants!=null){
					for(TSysRoleTenant temp:roleTenants){
						tenantIdString = tenantIdString + temp.getTenantId() ;
					}
				}
				oldRole.setTenantId(tenantIdString);
			}
			//增加权限检查         -----begin
			String tenantId = StringUtils.isNotBlank(role.getTenantCode()) ? role.getTenantCode() : role.getTenantId();
			// Tenant rights are checked with tenantCode when set, else tenantId, and with systemNo
			// as the kind, the same inputs save uses; a failed check returns before any write.
			String kindCode = role.getSystemNo();
			ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return checkTenantRight;
			}
			//增加权限检查------end
			Date currDate = new Date();
			roleInfo.setRoleName(role.getRoleName());
			roleInfo.setLangRoleName(role.getLangRoleName());
			roleInfo.setRemark(role.getRemark());
			roleInfo.setRoleType(role.getRoleType());
			roleInfo.setBeginDate(role.getBeginDate());
			roleInfo.setEndDate(role.getEndDate());
			roleInfo.setRoleOrder(role.getRoleOrder());
			roleInfo.setRoleCate(role.getRoleCate());
			// For roleClass "0" a blank kindCode falls back to systemNo; other classes take
			// kindCode as sent, blank included. For example class "0", kindCode "" and systemNo
			// "S" stores "S", while class "1" with kindCode "" stores "".
			String tempKindCode = StringUtils.equals(role.getRoleClass(),"0")?
							(StringUtils.isBlank(role.getKindCode())?role.getSystemNo():role.getKindCode())
							:role.getKindCode();
			roleInfo.setKindCode(tempKindCode);
			// 如果kindCode不显示且租户开启时角色类型是系统角色则默认设置如下
			if(isOpenTenant && isHideKindCode && StringUtils.equals("0", role.getRoleClass())) {
				// 读取配置文件中的默认kindCode
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode","BIZFRAME");  
				roleInfo.setKindCode(defaultKindCode);
			}		
			//租户Id优先取tenantCode，否则取tenantId
			String tempTenantCode = StringUtils.isNotBlank(role.getTenantCode())?role.getTenantCode():role.getTenantId();
			//租户打开时进行判断  若角色类型为“1”时将kindCode tenantId字段清空
			if(isOpenTenant) {
				// Only with tenants on: roleClass "1" clears kind and tenant, any other class
				// takes tenantCode when set, else tenantId. With tenants off the stored tenantId
				// is kept whatever the argument says.
				if(StringUtil.equals("1" ,role.getRoleClass())){
					roleInfo.setKindCode(null);
				}
				// 若角色类型为“1”时将tenantId字段清空
				if(StringUtil.equals("1", role.getRoleClass())) {
					roleInfo.setTenantId(null);
				}else {
					roleInfo.setTenantId(tempTenantCode);
				}
			}
			// roleClass is copied after the tenant and kind decisions above, which read it from
			// the argument, not from the stored row.
			roleInfo.setRoleClass(role.getRoleClass());
			// A roleType of null or 0 sets both validity dates to 0, so dates sent along with such
			// a role are dropped; dateTimeStr later shows 0 as "-".
			if(roleInfo.getRoleType() == null || roleInfo.getRoleType() == 0){
				roleInfo.setBeginDate(0L);
				roleInfo.setEndDate(0L);
			}
			roleInfo.setModifyDate(DateUtil.getYearMonthDay(currDate));
			roleInfo.setModifyTime(DateUtil.getHourMinuteSecond(currDate));
			// Tenant links are deleted, then rebuilt from the comma list in tenantId except for
			// roleClass "1", and the row is saved with tenantId null, as save does. A blank list
			// leaves the role with no tenant links.
			if(isOpenTenant&&isRoleToManyTenant) {
				tSysRoleTenantMapper.deleteRoleTenantByRoleCode(roleInfo.getRoleCode());
				if(StringUtils.isNotBlank(roleInfo.getTenantId())&&!StringUtils.equals(role.getRoleClass(), "1")) {
					String[] tenants = roleInfo.getTenantId().split(",");
					List<TSysRoleTenant> roleTenantList = new ArrayList<TSysRoleTenant>();
					if(null!=tenants&&tenants.length>0) {
						for(int i=0;i<tenants.length;i++) {
							TSysRoleTenant roleTenant = new TSysRoleTenant();
							roleTenant.setRoleCode(role.getRoleCode());
							roleTenant.setTenantId(tenants[i]);
							roleTenantList.add(roleTenant);
						}
					}
					tSysRoleTenantMapper.insertRoleTenantList(roleTenantList);
				}
				roleInfo.setTenantId(null);
			}
			// orgId, useScope and roleFlag are copied even when null or blank, so sending them
			// empty clears them; a useScope of "1" then clears the category.
			roleInfo.setOrgId(role.getOrgId());
			roleInfo.setUseScope(role.getUseScope());
			roleInfo.setRoleFlag(role.getRoleFlag());
			// 使用范围为空间时，分类为空
			if(StringUtils.equals(roleInfo.getUseScope(), "1")) {
				roleInfo.setRoleCate("");
			}
			//删除并新增角色和限定角色的对应维护关系
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			// Under UF3, limit links are removed where this role is the owner (roleCode) and where
			// it is the target (limitNewRoleCode), then rebuilt from the argument; a blank
			// limitRoleCodes therefore leaves none in either direction.
			if (isUF3) {
				TSysLimitRole deleteLimitRole = new TSysLimitRole();
				deleteLimitRole.setRoleCode(roleCode);
				limitRoleMapper.delete(deleteLimitRole);
				
				TSysLimitRole deleteRole = new TSysLimitRole();
				deleteRole.setLimitNewRoleCode(roleCode);
				limitRoleMapper.delete(deleteRole);
				
				if(StringUtils.isNotBlank(role.getLimitRoleCodes())){
					String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
					for (int i = 0; i < limitRoleCodeArr.length; i++) {
						if(StringUtils.isBlank(limitRoleCodeArr[i])){
							continue;
						}

						TSysLimitRole limitRole = new TSysLimitRole();
						limitRole.setRoleCode(role.getRoleCode());
						limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
						limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
						
						// Same id scheme as in save: "apply_" plus the first 22 hex digits of a
						// dash-free UUID, 28 characters in all.
						String uuid = UUID.randomUUID().toString();
						String limitRoleId = "apply_"+uuid;
						limitRoleId = limitRoleId.replace("-", "");
						limitRoleId = limitRoleId.substring(0, 28);
						limitRole.setLimitRoleId(limitRoleId);
						limitRoleMapper.insert(limitRole);
					}
				}		
			}

			// The row is written before comparison; compareObj then gets the updated row and the
			// clone taken before any field was copied, and fills the two maps passed in.
			tSysRoleMapper.updateRole(roleInfo);

			Map<String, String> newMap = new HashMap<>();
			Map<String, String> oldMap = new HashMap<>();
			// The two boolean arguments to compareObj depend on whether the stored row is a
			// TSysRoleBean; their effect is inside compareObj.
			if(roleInfo instanceof TSysRoleBean) {
				tSysLogService.compareObj(roleInfo, oldRole, newMap, oldMap, true, true);
			}else {
				tSysLogService.compareObj(roleInfo, oldRole, newMap, oldMap, false, false);
			}
			// No log entry is written when either map comes back empty.
			if(newMap!=null&&newMap.size()>0&&oldMap!=null&&oldMap.size()>0) {
				// 封装储存ext表信息的对象
				LogExtBean extInfo = new LogExtBean();
				extInfo.setCurrVolserialNo(role.getCurrVolserialNo());
				extInfo.setComputerName(role.getComputerName());
				extInfo.setCpu(role.getCpu());
				extInfo.setCurrMac(role.getCurrMac());
				String contentNew = "角色修改成功，修改角色："+role.getRoleCode()+"，修改前："
						+oldMap.toString()+"修改后："+newMap.toString();
				tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(), BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_EDIT.getCode(), contentNew, "",extInfo);
			}
			bizRoleCacheService.refresh();
			// HSCache handle: taken from LocalCacheManager under "redis-cache-key", or fetched
			// from cacheManager on a miss and stored there for later calls.
			HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// Each user linked to the role gets USER_INFO_UPDATE_FLAG plus the user code set to
			// "true"; a role with no users sets nothing.
			List<TSysRoleUser> roleUserList = tSysRoleUserMapper.getAllRoleListByPrimaryKey(roleCode);
			if(roleUserList!=null&&roleUserList.size()>0) {
				for(TSysRoleUser user:roleUserList){
					hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+user.getUserCode(), "true");
				}
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "更新角色处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1004", currUserId);
		}
		// Runs only on success, since the catch returns. It sits outside the try, so a failure
		// here is not turned into message 1004 and does not mark rollback.
		bizRoleUserCacheService.refresh();

		return rs;
	}

    /**
     * Returns every role, or null rather than an empty list when the query throws.
     */
    @Override
    public List<TSysRole> getList() {
        try {
            return tSysRoleMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    /**
     * Returns null for any arguments; paged role lists come from getRoleListByPage or
     * getAllRoleListByPage.
     */
    @Override
    public PageInfo <TSysRole> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    public PageInfo <TSysRole> getRoleListByPage(int currentNum, int pageSize, TSysRole tSysRole, String currentUserId) {
        // With isFilterRoleType on, the filter is forced to roleType 0 before the shared query;
        // otherwise this gives the same result as getAllRoleListByPage.
        boolean isFilterRoleType = SysParameterUtil.getBoolProperty("isFilterRoleType", false);
        // 默认条件
        if (isFilterRoleType) {
            tSysRole.setRoleType(0);
        }
        return getAllRoleListByFunction(currentNum, pageSize, tSysRole, currentUserId);
    }

    /**
     * Shared paged role query. It fills the filter in place from system parameters, pages one of
     * three mapper queries and adds display text to each row: dates, type, flag, kind,
     * organization, scope, category and, when asked, limit roles, users and tenant lists. A failed
     * tenant check gives an empty page and any exception gives null.
     */
    private PageInfo <TSysRole> getAllRoleListByFunction(int currentNum, int pageSize, TSysRole tSysRole, String currentUserId) {
        try {

            // A blank caller is treated as "admin", which also selects the admin query below and
            // skips the child-tenant filter.
            if (null == currentUserId || "".equals(currentUserId.trim())) {
                currentUserId = "admin";
            }
            String creatorId = tSysRole.getCreator();
            if (null == creatorId || "".equals(creatorId.trim())) {
                tSysRole.setCreator(currentUserId);
            }
            List <TSysRole> list = null;
            // 判断系统参数系统名称为UF3增加限权角色和角色所需功能的判断
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // The mapper query receives the UF3 switch as "1" or "0" inside the filter.
            if (isUF3) {
                tSysRole.setIsUF3System("1");
            } else {
                tSysRole.setIsUF3System("0");
            }

            // 是否需要过滤租户ID
            String tenantId = tSysRole.getTenantId();
            // 系统编号查询
            String systemNo = tSysRole.getSystemNo();

            //开启隐藏业务范围时，不按系统编号查询
            boolean isHideKindCode= SysParameterUtil.getBoolProperty("isHideKindCode", false);
            // With kind codes hidden, systemNo is dropped from both the filter and the tenant
            // check, so roles of every kind are returned.
            if(isHideKindCode){
                systemNo=null;
                if(tSysRole!=null){
                    tSysRole.setSystemNo(null);
                }
            }

            // 增加子租户查询限制
            ReturnDto checkTenantRight = checkTenantRight(currentUserId, tenantId, systemNo);
            // A caller without rights on the tenant gets an empty page, not an error code.
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                // 无权限查询其他租户
                return new PageInfo(new ArrayList());
            }

            // 增加租户是否精准查询角色标志
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
            boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);

            // 增加租户 以及公共判断
            TSysRole trole = new TSysRole();
            // setCommonObj fills a scratch TSysRole from these inputs; only its tenantId and
            // kindCode are copied back into the filter.
            CovertUtils.setCommonObj(isOpenTenant, currentUserId, tenantId, systemNo, tSysRole.getTenantCode(), trole);
            tSysRole.setTenantId(trole.getTenantId());
            tSysRole.setKindCode(trole.getKindCode());

            // 增加标志 是否开启租户
            if (isOpenTenant) {
                if (isRoleToManyTenant) {
                    //开启角色一对多租户
                    tSysRole.setIsRoleToManyTenant("true");
                }
                tSysRole.setIsOpenTenant("true");
                // With tenants on, a role code or name in the filter sets isSearch "true" for the
                // mapper query.
                if(StringUtils.isNotBlank(tSysRole.getRoleCode()) || StringUtils.isNotBlank(tSysRole.getRoleName())){
                    tSysRole.setIsSearch("true");
                }
                //设置当前租户是否必须精准查询
                if (!isOpenCurrTenantSearch) {
                    tSysRole.setIsOpenCurrTenantSearch("false");
                }
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                // A non-admin caller with isShowChildTenantData on is limited to its tenant and
                // that tenant's children; admin skips this limit.
                if (isShowChildTenantData && !StringUtils.equals("admin", currentUserId)) {
                    //如果开启显示子租户并且当前用户的登录账号不为admin的话  则只能查询本级租户以及本级租户的子租户
                    tSysRole.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tSysRole.getTenantId(), true);
                    tSysRole.setChildTenantIds(childTenantIds);
                }
            }
            // 屏蔽指定角色
            String roleFilterData = SysParameterUtil.getProperty("roleFilterData", "");
            // roleFilterData is a comma list copied into an array for the query: "A,B" gives
            // ["A","B"].
            if (StringUtils.isNotBlank(roleFilterData)) {
                List <String> roleFilters = Arrays.asList(roleFilterData.split(","));
                if (roleFilters != null && roleFilters.size() > 0) {
                    String[] filters = new String[roleFilters.size()];
                    for (int i = 0; i < roleFilters.size(); i++) {
                        filters[i] = roleFilters.get(i);
                    }
                    tSysRole.setRoleFilters(filters);
                }
            }
            // 增加正常数据过滤
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // With isOpenNormalData on, a blank status becomes "1"; a status set by the caller is
            // kept.
            if (isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())) {
                tSysRole.setRoleStatus("1");
            }
            boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
            //不需要根据角色排序字段进行排序
            boolean isHideRoleSort = SysParameterUtil.getBoolProperty("isHideRoleSort", false);
            tSysRole.setIsHideRoleSort(isHideRoleSort);
            // PageHelper.startPage affects only the next mapper query on this thread, so it must
            // come right before the query; each branch below runs exactly one.
            PageHelper.startPage(currentNum, pageSize);
            // Query choice, in this order: isOpenAllRoles uses getAllRoleByPage; admin uses
            // getRoleListByPage; other callers use the rights-filtered query only when
            // dataAccessFlag is on and tenants are off, else getRoleListByPage.
            if (isOpenAllRoles) {
                //开放所有的角色
                list = tSysRoleMapper.getAllRoleByPage(tSysRole);
            } else if (currentUserId.equals("admin")) {
                //admin 用户特殊判断
                list = tSysRoleMapper.getRoleListByPage(tSysRole);
            } else {
                boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
                if (isDataAccess && !isOpenTenant) {
                    tSysRole.setUserId(currentUserId);
                    list = tSysRoleMapper.getRoleListWidthRightByPage(tSysRole);
                } else {
                    list = tSysRoleMapper.getRoleListByPage(tSysRole);
                }
            }
            //循环把有效期时间转化为格式化字符串
            for (TSysRole role : list) {
                //角色的互斥角色编号字符串，使用逗号分隔
                String limitRoleCodes = "";
                //角色的互斥角色名字字符串，使用逗号分隔
                String limitRoleNames = "";
                // Numeric dates are made into strings by concatenation; a null becomes "null",
                // which dateTimeStr turns into "-".
                String endDateStr = role.getEndDate() + "";
                String beginDateStr = role.getBeginDate() + "";
                role.setBeginDateFmt(dateTimeStr(beginDateStr));
                role.setEndDateFmt(dateTimeStr(endDateStr));
                role.setLastStartDtimeFmt(dateTimeStr(role.getLastStartDtime() + ""));
                role.setLastStopDtimeFmt(dateTimeStr(role.getLastStopDtime() + ""));
                // 如果是uf3功能并且原角色编号和互斥角色编号都不为空 则拼成字符串通过逗号分割
                if (isUF3) {
                    // Under UF3, limit rows are read both ways: those this role owns and those
                    // pointing at it. For owned rows the partner is limitNewRoleCode, for the rest
                    // it is roleCode. Owning R→A and having B→R gives limitRoleCodes "A,B".
                    TSysLimitRole limitRole = new TSysLimitRole();
                    limitRole.setRoleCode(role.getRoleCode());
                    List <TSysLimitRole> limitRoleList = limitRoleMapper.select(limitRole);
                    TSysLimitRole limitRole2 = new TSysLimitRole();
                    limitRole2.setLimitNewRoleCode(role.getRoleCode());
                    List <TSysLimitRole> limitRoleList2 = limitRoleMapper.select(limitRole2);
                    if (limitRoleList2 != null && limitRoleList2.size() > 0) {
                        limitRoleList.addAll(limitRoleList2);
                    }
                    if (limitRoleList != null && limitRoleList.size() > 0) {
                        for (int i = 0; i < limitRoleList.size(); i++) {
                            // 新旧角色反过来了，所以比较不一样
                            if (StringUtils.equals(role.getRoleCode(), limitRoleList.get(i).getRoleCode())) {
                                // Partner names come from selectByPrimaryKey on each partner code;
                                // a partner that no longer exists adds nothing to limitRoleNames.
                                limitRoleCodes = limitRoleCodes + limitRoleList.get(i).getLimitNewRoleCode();
                                if (StringUtils.isNotBlank(limitRoleList.get(i).getLimitNewRoleCode())) {
                                    TSysRole role2 = tSysRoleMapper.selectByPrimaryKey(limitRoleList.get(i).getLimitNewRoleCode());
                                    if (role2 != null) {
                                        limitRoleNames = limitRoleNames + role2.getRoleName();
                                    }
                                }
                            } else {
                                limitRoleCodes = limitRoleCodes + limitRoleList.get(i).getRoleCode();
                                if (StringUtils.isNotBlank(limitRoleList.get(i).getLimitNewRoleCode())) {
                                    TSysRole role2 = tSysRoleMapper.selectByPrimaryKey(limitRoleList.get(i).getRoleCode());
                                    if (role2 != null) {
                                        limitRoleNames = limitRoleNames + role2.getRoleName();
                                    }
                                }
                            }

                            // A comma is added between entries and never after the last.
                            if (i < limitRoleList.size() - 1) {
                                limitRoleCodes = limitRoleCodes + ",";
                                limitRoleNames = limitRoleNames + ",";
                            }
                        }
                    }
                    role.setLimitRoleCodes(limitRoleCodes);
                    role.setLimitRoleNames(limitRoleNames);
                }
                // roleType 1 gets the temporary label; any other value, null included, gets the
                // permanent label.
                if ((StringUtils.equals("1", role.getRoleType() + ""))) {
                    role.setRoleTypeName("临时");
                } else {
                    role.setRoleTypeName("永久");
                }

                //角色标识名称不为空的时候
                if (role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置业务范围名称
                String kindCode = role.getKindCode();
                TSysKind kind = bizKindCacheService.getKind(kindCode);
                if (kind != null) {
                    role.setKindName(kind.getKindName());
                }

                // 增加级联查询用户信息
                if (StringUtils.equals("true", tSysRole.getIsUnionUser())) {
                    // With isUnionUser "true", each role's users are listed; ids and names are
                    // built with a leading comma that substring(1) drops, so u1 and u2 give
                    // "u1,u2". A role with no users keeps userTotal, userIds and userNames unset.
                    List <TSysUser> userList = tSysUserMapper.getUserListByRoleId(role.getRoleCode());
                    StringBuffer userIds = new StringBuffer();
                    StringBuffer userNames = new StringBuffer();
                    if (userList != null && userList.size() > 0) {
                        role.setUserTotal(userList.size());
                        for (TSysUser user : userList) {
                            userIds.append(",").append(user.getUserId());
                            userNames.append(",").append(user.getUserName());
                        }
                        if (userIds.length() > 0) {
                            role.setUserIds(userIds.substring(1));
                        }
                        if (userNames.length() > 0) {
                            role.setUserNames(userNames.substring(1));
                        }
                    }
                }
                //增加机构名称
                if (StringUtils.isNotBlank(role.getOrgId())) {
                    TSysOrganization tempOrg = bizOrgCacheService.getOrgById(role.getOrgId());
                    if (tempOrg != null) {
                        role.setOrgName(tempOrg.getOrgName());
                    }
                }

                // 适用范围，参考机构适用范围代码
                String useScope = role.getUseScope();
                // Each use-scope code is looked up in BIZ_USE_SCOPE and codes with no entry are
                // skipped: "1,9" where 9 has no entry gives just the text for 1.
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List <String> useScopeList = new ArrayList <>();
                    for (String useScopeStr : useScopeArr) {
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }

                // 设置机构类别
                if (bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ") != null) {
                    // The role category text comes from the BIZ_ORG_CATE dictionary.
                    role.setRoleCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ"));
                }
            }

            //转化角色与租户的一对多关系
            if (isOpenTenant && isRoleToManyTenant && null != list && list.size() > 0) {
                // In many-tenant mode each role's tenantId is replaced by its role-tenant rows
                // joined with commas, the trailing comma cut: T1 and T2 give "T1,T2". Roles with
                // no rows keep the value the query returned.
                for (TSysRole role : list) {
                    StringBuilder tenantIds = new StringBuilder();
                    List<TSysRoleTenant> roleTenantList=tSysRoleMapper.getRoleToManyTenantByRoleCode(role.getRoleCode());
                    if(null != roleTenantList && roleTenantList.size() > 0) {
                        for (TSysRoleTenant t: roleTenantList) {
                            tenantIds.append(t.getTenantId()).append(",");
                        }
                    }
                    if (StringUtils.isNotBlank(tenantIds)) {
                        role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
                    }
                }
            }

            // PageInfo is built from the list the paged query returned, so its totals reflect the
            // whole match.
            return new PageInfo(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    // 前8位为日期，其余为时间；为"0"或无法解析时返回"-"
    private String dateTimeStr(String dateStr) {
        // The input is a long in string form; the first 8 characters and the rest are parsed as
        // separate ints. Shorter input such as "null" makes substring throw, and an input of
        // exactly 8 digits fails on parsing the empty rest; both give "-".
        if (!StringUtils.equals(dateStr, "0")) {
            try {
                int date = Integer.parseInt(dateStr.substring(0, 8));
                int time = Integer.parseInt(dateStr.substring(8));
                String dataTime = DateUtil.dateStr(date) + " " + DateUtil.timeStr(time);
                return dataTime;
            } catch (Exception e) {
                return "-";
            }

        } else {
            return "-";
        }
    }

    /**
     * Deletes roles and their links in one transaction: role rows, space-user links, role rights,
     * position roles, tenant links in many-tenant mode, and under UF3 limit, role-org-user and
     * position-org-role rows. Users linked to the roles get three right-update flags.
     * insertRoleBatch and updateApprovalStatus call it with null ip or extension data.
     */
    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        //校验
        ReturnDto rs = canDeleteBatchByIds(idsStr, operatorCode, tenantId, kindCode);
        // canDeleteBatchByIds returns "-1" when a role still has users or is "admin" or the
        // fa_role_id role; that result, with its message, is returned unchanged.
        if (rs.getReturn_code().equals("-1")) {
            return rs;
        }

        // 增加子租户查询限制
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // 无权限查询其他租户
            return checkTenantRight;
        }
        // 判断系统参数系统名称为UF3增加限权角色和角色所需功能的判断
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        // The info is cleared so text from the checks does not reach a successful result.
        rs.setReturn_info("");
        // Used as a set of user codes, so a user linked to several deleted roles is flagged once.
        Map <String, String> filterUser = new HashMap <String, String>();
        // The HSCache handle is resolved before the try, from LocalCacheManager or from
        // cacheManager on a miss.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // Deletes run role first, then link tables; a failure at any step rolls back every delete
        // in the transaction.
        try {
            //删除角色
            tSysRoleMapper.deleteBatchByIds(idsStr);
            //删除角色用户表对应用户空间表
            tSysSpaceRoleUserMapper.deleteSpaceRoleUserByRoleIds(idsStr);
            //删除角色所以对应的角色功能表
            tSysRoleRightMapper.deleteByRoleIds(idsStr, null);
            // 批量删除岗位对应的角色
            tSysPositionRoleMapper.batchDeletePositionRoleByRoleCodes(idsStr);
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
            //开启租户并且角色一对多租户的情况下，删除角色租户关联
            if (isOpenTenant && isRoleToManyTenant) {
                tSysRoleTenantMapper.deleteRoleTenantByRoleCodes(idsStr);
            }
            // Under UF3, users are read from role-org-user rows, and those rows are deleted only
            // after the users are collected, since the flags need them.
            if (isUF3) {
                //删除角色限权角色表
                if (idsStr != null && idsStr.length > 0) {
                    limitRoleMapper.deleteLimitRoleByCodes(idsStr);
                }
                for (String roleCode : idsStr) {
                    TSysRoleOrgUser param = new TSysRoleOrgUser();
                    param.setRoleCode(roleCode);
                    List <TSysRoleOrgUser> list = tsysRoleOrgUserMapper.select(param);
                    if (list != null && list.size() > 0) {
                        for (TSysRoleOrgUser item : list) {
                            if (!filterUser.containsKey(item.getUserCode())) {
                                filterUser.put(item.getUserCode(), item.getUserCode());
                            }
                        }
                    }
                }
                // 批量删除用户机构角色（先收集关联用户再删除）
                tsysRoleOrgUserMapper.deleteRoleOrgUserByRoleCode(idsStr);
                //批量删除岗位对应的角色
                tSysPositionOrgRoleMapper.deletePositionOrgRoleByRoleRoleCodes(idsStr);
            } else {
                //收集每个角色关联的用户
                for (String roleCode : idsStr) {
                    // Outside UF3, users are found through role-user rows of each role.
                    TSysRoleUser param = new TSysRoleUser();
                    param.setRoleCode(roleCode);
                    List <TSysRoleUser> list = tSysRoleUserMapper.select(param);
                    if (list != null && list.size() > 0) {
                        for (TSysRoleUser item : list) {
                            if (!filterUser.containsKey(item.getUserCode())) {
                                filterUser.put(item.getUserCode(), item.getUserCode());
                            }
                        }
                    }
                }
            }
            //设置需要清除的角色权限缓存标志
            if (filterUser != null && filterUser.size() > 0) {
                // Each collected user gets RIGHT_UPDATE_FLAG, USER_RIGHT_UPDATE_OPT_FLAG and
                // USER_RIGHT_UPDATE_AUTH_FLAG set to "true"; two roles sharing user u1 flag u1
                // once.
                for (String key : filterUser.keySet()) {
                    String userId = filterUser.get(key);
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                    //菜单项用到的标识
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                    //权限加载用到的标识
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
                }
            }
            //日志
            tSysLogService.saveLogNew(operatorCode,
                    ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                    "角色删除成功，删除的角色编号是：" + StringUtils.join(idsStr, ","),
                    null,
                    extInfo);
            // 刷新角色缓存
            bizRoleCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除角色处理失败" + e);
            //错误后回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // Any failure, including the log write or the cache refresh, returns 16233 with
            // rollback marked.
            return MessageUtil.getMessage(rs, "16233", operatorCode);
        }
        return rs;
    }

    /**
     * Removes the one role-user link described by roleUser after the tenant check, then flags that
     * user for right reloads and sets the global workflow flag. Failures mark rollback and return
     * 1000.
     */
    public ReturnDto deleteRoleUser(TSysRoleUser roleUser) {
        ReturnDto rs = new ReturnDto();
        // 增加子租户查询限制
        ReturnDto checkTenantRight = checkTenantRight(roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // 无权限查询其他租户
            return checkTenantRight;
        }

        try {
            //删除角色用户表
            tSysRoleUserMapper.deleteRoleUser(roleUser);
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            if (roleUser != null) {
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + roleUser.getUserCode(), "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + roleUser.getUserCode(), "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + roleUser.getUserCode(), "true");
                // Unlike the per-user flags above, WORKFLOW_CACHE_UPDATE_FLAG is a single key
                // shared by all users.
                String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
                hsCache.put(userCacheUpdateFlag, "true");
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除用户关联角色处理失败" + e);
            //错误后回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", roleUser.getOperatorCode());
        }
        return rs;
    }


    /**
     * Deletes the role-right rows matching the given row; tk.mybatis delete(record) matches on
     * every non-null property. Afterwards the user in roleRight.getUserId() gets the three right
     * flags. Failures mark rollback and return 1000.
     */
    public ReturnDto deleteRoleRight(TSysRoleRight roleRight) {
        ReturnDto rs = new ReturnDto();
        //校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(roleRight.getOperatorCode(), roleRight.getTenantId(), roleRight.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        try {

            // Tenant uuid and dates are nulled so they do not narrow the match; blank kind and
            // tenant become null for the same reason, since a kindCode of "" would otherwise
            // require an empty column.
            roleRight.setTenantUuid(null);
            roleRight.setBeginDate(null);
            roleRight.setCreateDate(null);
            roleRight.setEndDate(null);
            //判断应用类型是否为空
            if (StringUtils.isBlank(roleRight.getKindCode())) {
                roleRight.setKindCode(null);
            }
            if (StringUtils.isBlank(roleRight.getTenantId())) {
                roleRight.setTenantId(null);
            }

            tSysRoleRightMapper.delete(roleRight);
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null) {
                hsCache  = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // Flags are keyed by the userId carried on the request.
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + roleRight.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + roleRight.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + roleRight.getUserId(), "true");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除角色权限处理失败"+e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", roleRight.getOperatorCode());
        }
        return rs;
    }





    /**
     * Gives BaseServiceImpl the role mapper for its generic methods; the raw cast bridges the
     * mapper's declared type.
     */
    @Override
    protected Mapper<TSysRole> getMapper() {
        return (Mapper) tSysRoleMapper;
    }


    /**
     * Pages the users for a role and marks each as assigned or not under the given right flag,
     * with text for type and status and an assignment label wrapped in green or red font markup.
     * Tenant, child-tenant, data-access and userFilterData filters go into the user argument. With
     * blank roleCode or currUserId no query runs and an empty page is returned; a failed tenant
     * check returns an empty PageInfo and exceptions return null.
     */
    public PageInfo<TSysUser> getRoleUserListByPage(int currentNum, int pageSize, TSysUser user, String roleCode, String currUserId, String rightFlag, String tenantId, String kindCode) {

        try {

            user.setCurrUserId(currUserId);


            List<TSysUser> list = new ArrayList<>();

            //代开层次结构后，不再使用用户授权数据权限
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // isSearchAllUser becomes false when unset, and also whenever isOpenNormalData is on.
            if(null == user.getIsSearchAllUser() || isOpenNormalData){
                user.setIsSearchAllUser(false);
            }

            //判断是否隐藏应用类型
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
                if (user != null) {
                    user.setSystemNo(null);
                    user.setKindCode(null);
                }
            }

            //校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new PageInfo();
            }

            //判断是否开启租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                user.setIsOpenTenant("true");
                // setCommonObj fills tenant and kind on the user; the comma list in tenantIds then
                // becomes an array, or null when blank.
                CovertUtils.setCommonObj(isOpenTenant, currUserId, tenantId, kindCode, user);

                user.setTenantIdArr(StringUtil.isNotBlank(user.getTenantIds()) ? user.getTenantIds().split(",") : null);


                //判断是否查询子租户数据
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                if (isShowChildTenantData && !StringUtils.equals("admin", currUserId)) {
                    user.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tenantId, true);
                    user.setChildTenantIds(childTenantIds);
                }
            }

            //判断数据权限外的工号是否需要过滤
            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
            // Org-path filtering applies only to non-admin callers with dataAccessFlag on and
            // tenants off.
            if (isDataAccess && !isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                //根据用户获取所有权限组织机构路径（含下级组织）
                user.setOrgUserPaths(tSysUserService.getUserAuthOrgPaths(currUserId));

            }

            // userFilterData is a comma list of user ids copied into an array for the query: "a,b"
            // gives ["a","b"].
            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0) {
                    String[] filters = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++) {
                        filters[i] = userFilters.get(i);
                    }
                    user.setUserFilters(filters);

                }
            }
            //查询结果
            if (StringUtils.isNotBlank(roleCode) && StringUtils.isNotBlank(currUserId)) {
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if (isUF3) {
                    user.setIsUf3("1");
                } else {
                    user.setIsUf3("0");
                }
                // startPage goes right before the single query it paginates.
                PageHelper.startPage(currentNum, pageSize);
                if (isDataAccess && !isOpenTenant) {
                    list = tSysRoleMapper.getRoleUserRightListByPage(user);
                } else {
                    list = tSysRoleMapper.getRoleUserListByPage(user);
                }


                if (isUF3) {
                    // Under UF3 all role-org-user rows for the role and flag are read once, then
                    // matched to each listed user in memory.
                    List<TSysRoleOrgUser> authUsers = new ArrayList<TSysRoleOrgUser>();

                    TSysRoleOrgUser orgUser = new TSysRoleOrgUser();
                    orgUser.setRoleCode(roleCode);
                    orgUser.setRightFlag(rightFlag);
                    authUsers = tsysRoleOrgUserMapper.getRoleOrgUserByConditions(orgUser);

                    for (TSysUser item : list) {

                        item.setUserPwd("");
                        String type = "0";
                        boolean typeFlag = false;
                        // An authType of "1" or "0" in the filter sets every row's type; otherwise
                        // a row is "1" when the user has a rows for this role and, if the filter
                        // has an orgCode, that row is for that org.
                        if (StringUtils.isNotEmpty(user.getAuthType()) && user.getAuthType().equals("1")) {
                            type = "1";
                            typeFlag = true;

                        } else if (StringUtils.isNotEmpty(user.getAuthType()) && user.getAuthType().equals("0")) {
                            type = "0";
                        } else {
                            for (TSysRoleOrgUser authUser : authUsers) {
                                if (authUser.getUserCode().equals(item.getUserId())) {
                                    if (StringUtil.isBlank(user.getOrgCode()) || (authUser.getOrgId().equals(user.getOrgCode()))) {
                                        type = "1";
                                        typeFlag = true;

                                    }
                                }
                            }
                        }






                        // For assigned users the organizations are listed: ids into orgListStr and
                        // names into tenantRoles, comma joined, so rows O1 and O2 give "O1,O2".
                        if (typeFlag && authUsers.size() > 0) {
                            int i = 0;
                            String orgIds = "";
                            String orgNames = "";
                            for (TSysRoleOrgUser ru : authUsers) {
                                if (ru.getUserCode().equals(item.getUserId())) {
                                    if (i == 0) {
                                        orgIds += ru.getOrgId();
                                        orgNames += ru.getOrgName();
                                    } else {
                                        orgIds += "," + ru.getOrgId();
                                        orgNames += "," + ru.getOrgName();
                                    }
                                    i++;
                                }
                            }
                            item.setOrgListStr(orgIds);
                            item.setTenantRoles(orgNames);
                        }


                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
                        String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ");
                        String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ");
                        item.setAuthType(type);
                        // Type "1" is shown in green, any other type in red.
                        String color = StringUtils.equals("1", type) ? "green" : "red";
                        item.setAuthName("<font color=" + color + ">" + authName + "</font>");
                        item.setUserTypeName(userTypeName);
                        item.setUserStatusName(userStatusName);
                    }
                } else {
                    // Outside UF3, one getRoleUserByConditions query per row decides the type, so
                    // a page of 20 users runs 20 extra queries. Passwords are cleared on every row
                    // before returning.
                    for (TSysUser item : list) {
                        item.setUserPwd("");
                        String userId = item.getUserId();

                        TSysRoleUser roleUser = new TSysRoleUser();
                        roleUser.setUserCode(userId);
                        roleUser.setRoleCode(roleCode);
                        roleUser.setRightFlag(rightFlag);
                        String type = "0";
                        List<TSysRoleUser> obj = tSysRoleUserMapper.getRoleUserByConditions(roleUser);
                        if (obj != null && obj.size() > 0) {
                            type = "1";
                        }
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
                        String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ");
                        String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ");
                        item.setAuthType(type);
                        String color = StringUtils.equals("1", type) ? "green" : "red";
                        item.setAuthName("<font color=" + color + ">" + authName + "</font>");
                        item.setUserTypeName(userTypeName);
                        item.setUserStatusName(userStatusName);
                    }
                }
            }
            return new PageInfo<TSysUser>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败"+e);
            return null;
        }
    }

    /**
     * Lists users for a role without paging. A blank operatorCode or roleCode gives an empty list
     * with no query; blank rightFlag and authType default to "1". Exceptions return null.
     */
    public List<TSysUser> getRoleUserListByUser(TSysUserBean user) {
        if (StringUtils.isBlank(user.getOperatorCode())) {
            return new ArrayList<>();
        }
        if (StringUtils.isBlank(user.getRoleCode())) {
            return new ArrayList<>();
        }
        if (StringUtils.isBlank(user.getRightFlag())) {
            user.setRightFlag("1");
        }
        if (StringUtils.isBlank(user.getAuthType())) {
            user.setAuthType("1");
        }

        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isUF3) {
            user.setIsUf3("1");
        } else {
            user.setIsUf3("0");
        }
        String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
        if (StringUtils.isNotBlank(userFilterData)) {
            List<String> userFilters = Arrays.asList(userFilterData.split(","));
            if (userFilters != null && userFilters.size() > 0) {
                String[] filters = new String[userFilters.size()];
                for (int i = 0; i < userFilters.size(); i++) {
                    filters[i] = userFilters.get(i);
                }
                user.setUserFilters(filters);
            }
        }
        try {
            // The UF3 switch and userFilterData array travel in the user bean to the mapper query.
            List<TSysUser> list = tSysRoleMapper.getRoleUserListByUser(user);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败"+e);
            return null;
        }
    }

    /**
     * Assigns users to a role with a right flag of "1" (operation) or "2" (auth), judging by the
     * log branches below. Under UF3 it writes role-org-user rows, otherwise role-user rows. User
     * flags are set after the tenant check and before the insert, so they stay set when the insert
     * fails. Failures mark rollback and return 8020; updateApprovalStatus calls this for approved
     * additions.
     */
    public ReturnDto insertRoleUser(String orgId, String tenantId, String roleCode, String rightFlag, String[] userIds, String operatorCode, String kindCode, String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(roleCode)) {
            return MessageUtil.getMessage(rs, "5001", operatorCode);
        }
        if (StringUtils.isBlank(rightFlag)) {
            return MessageUtil.getMessage(rs, "16231", operatorCode);
        }
        // Only a null array is rejected; an empty array passes and, outside UF3, inserts nothing.
        if (userIds == null) {
            return MessageUtil.getMessage(rs, "1601", operatorCode);
        }


        
        // The HSCache handle is resolved once here and used for every user below.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache == null) {
            hsCache  = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        //校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        // Both switches default to false; together they make a flag "1" assignment also write a
        // flag "2" row outside UF3.
        Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
        Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight",false);
        List<TSysRoleUser> authRoleUser = new ArrayList<TSysRoleUser>();
        // Each user gets four "true" flags: right, user info, menu option and permission loading.
        for (int i = 0; i < userIds.length; i++) {
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userIds[i], "true");
            //更新用户信息更新标志位，来控制缓存失效
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userIds[i], "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userIds[i], "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userIds[i], "true");
        }
        try {
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                if (StringUtils.isBlank(orgId)) {
                    return MessageUtil.getMessage(rs, "7005", operatorCode);
                }
                List<TSysRoleOrgUser> list = new ArrayList<>();
                if (StringUtils.isBlank(orgId)) {
                    return MessageUtil.getMessage(rs, "7005", operatorCode);
                } else {
                    // orgId names one organization for all users or one per user: "A" gives every
                    // user A; "A,B" with users u1 and u2 gives u1→A and u2→B; "A,B" with three
                    // users returns 16235.
                    boolean orgflag = true;
                    String[] orgArrays = orgId.split(",");
                    if (orgArrays.length > 1) {
                        if (orgArrays.length == userIds.length) {
                            orgflag = false;
                        } else {
                            return MessageUtil.getMessage(rs, "16235", operatorCode);
                        }
                    }
                    for (int j = 0; j < userIds.length ; j++) {
                        TSysRoleOrgUser orgUser = new TSysRoleOrgUser();
                        if (orgflag) {
                            orgUser.setOrgId(orgId);
                        } else {
                            orgUser.setOrgId(orgArrays[j]);
                        }
                        orgUser.setUserCode(userIds[j]);
                        orgUser.setRoleCode(roleCode);
                        orgUser.setRightFlag(rightFlag);
                        list.add(orgUser);
                    }
                    if (list.size() > 0) {
                        tsysRoleOrgUserMapper.insertRoleOrgUser(list);
                    }                    
                }
            } else {
                List<TSysRoleUser> list = new ArrayList<>();
                for (String id : userIds) {
                    TSysRoleUser roleUser = new TSysRoleUser();
                    roleUser.setRightFlag(rightFlag);
                    roleUser.setRoleCode(roleCode);
                    roleUser.setUserCode(id);
                    list.add(roleUser);

                    // With isO45 and isHideAuthRight on and flag "1", the row is cloned before its
                    // flag changes, so the copy keeps "1" while the listed row becomes "2"; each
                    // user ends up with both rows.
                    if(isO45 && isHideAuthRight && StringUtils.equals(roleUser.getRightFlag(), "1")){
                        TSysRoleUser tempRoleUser = (TSysRoleUser) roleUser.clone();
                        roleUser.setRightFlag("2");
                        authRoleUser.add(tempRoleUser);
                    }
                }
                if (list.size() > 0) {
                    // The flag "1" copies are deleted first, then inserted, so a link that already
                    // exists is replaced instead of added twice; the flag "2" rows are inserted
                    // after.
                    if(isO45 && isHideAuthRight && authRoleUser !=null && authRoleUser.size()>0){
                        tSysRoleUserMapper.deleteBatchByIds(authRoleUser);
                        tSysRoleUserMapper.insertRoleUser(authRoleUser);

                    }
                    tSysRoleUserMapper.insertRoleUser(list);

                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败"+e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "8020", operatorCode);
        }
        // Only flags "1" and "2" are logged, under different sub-transaction codes; the log runs
        // outside the try, so its failure is not turned into 8020.
        if (rightFlag.equals("1")) {
            tSysLogService.saveLogNew(operatorCode, ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                    "分配用户成功，给角色编号为："
                            + roleCode
                            + " 分配操作用户的编号是："
                            + StringUtils.join(userIds, ","),
                    null, extInfo);
        } else if (rightFlag.equals("2")) {
            tSysLogService.saveLogNew(operatorCode, ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                    "分配用户成功，给角色编号为："
                            + roleCode
                            + " 分配授权用户的编号是："
                            + StringUtils.join(userIds, ","),
                    null, extInfo);
        }

        // Only the listed users are refreshed in the role-user cache.
        bizRoleUserCacheService.refreshRoleUser(userIds);
        return rs;
    }
 

 
	/**
	 * 删除角色关联用户
	 * 
	 * @param orgId
	 * @param roleCode
	 * @param rightFlag
	 * @param userIds
	 * @return
	 */
	public ReturnDto deleteRoleUser(String orgId, String tenantId, String roleCode, String rightFlag,
			String[] userIds, String operatorCode,String kindCode,
			String ip, LogExtBean extInfo) {
		// Removes users from a role; the validation, tenant check, cache flags, UF3 org pairing
		// and isO45 split match insertRoleUser, but rows are deleted. Failures mark rollback and
		// return 16232. updateApprovalStatus calls this for approved removals.
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(roleCode)) {
			return MessageUtil.getMessage(rs, "5001", operatorCode);// 角色标号不能为空！
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "16231", operatorCode);// 角色分配操作类型不能为空！
		}
		if (userIds == null) {
			return MessageUtil.getMessage(rs, "1601", operatorCode);// 角色分配操作用户不能为空！
		}
		//校验是否有租户权限
 		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
 		if(!StringUtils.equals("0", checkTenantRight.getReturn_code()))
 		{
 			return checkTenantRight;
 		}
		// Flags are set before the delete, so they stay set if the delete then fails.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
		Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
		List<TSysRoleUser> authRoleUser = new ArrayList<TSysRoleUser>();
		for (int i = 0; i < userIds.length; i++) {
			//记录用户鉴权信息更新标志（如果采用redis缓存则支持集群功能）
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userIds[i], "true");

			//记录用户信息刷新标志（如果采用redis缓存则支持集群功能）
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userIds[i], "true");

			// 增加用户权限刷新标记
		 	hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+ userIds[i], "true");
		 	hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+ userIds[i], "true");

		}
		try {
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if (isUF3) {
				if(StringUtils.isBlank(orgId))
				{
					return MessageUtil.getMessage(rs, "7005", operatorCode);// 机构id 不允许为null
				}
				// Same pairing as insertRoleUser: one org for every user, or one org per user when
				// the counts match, else 16235.
				boolean orgflag = true;
				String[] orgArrays = orgId.split(",");
				if(orgArrays.length>1)
				{
					if(orgArrays.length!=userIds.length)
					{
						return MessageUtil.getMessage(rs, "16235", operatorCode);// 机构数与用户数不一致
					}
					orgflag = false;
				}
				
				List<TSysRoleOrgUser> list = new ArrayList<TSysRoleOrgUser>();
				for (int i = 0; i < userIds.length; i++) {
					TSysRoleOrgUser orgUser = new TSysRoleOrgUser();
					if(orgflag)
					{
						orgUser.setOrgId(orgId);
					}else
					{
						orgUser.setOrgId(orgArrays[i]);
					}
					
					orgUser.setUserCode(userIds[i]);
					orgUser.setRoleCode(roleCode);
					orgUser.setRightFlag(rightFlag);
					list.add(orgUser);
				}
				if (list.size() > 0) {
					// 批量删除角色机构用户关联信息
					this.tsysRoleOrgUserMapper.deleteRoleOrgUser(list);
				}
			}else
			{
				List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
				for (String id : userIds) {
					TSysRoleUser roleUser = new TSysRoleUser();
					roleUser.setRightFlag(rightFlag);
					roleUser.setRoleCode(roleCode);
					roleUser.setUserCode(id);
					list.add(roleUser);
					// With isO45 and isHideAuthRight on and flag "1", a copy keeping "1" is
					// collected and the listed row becomes "2".
					if(isO45 && isHideAuthRight && StringUtils.equals(roleUser.getRightFlag(),"1"))
					{
						TSysRoleUser tempRoleUser = (TSysRoleUser) roleUser.clone();
						roleUser.setRightFlag("2");
						authRoleUser.add(tempRoleUser);
					}
				}
				if (list.size() > 0) {
					// 调用删除角色关联用户信息的方法(批量删除)
					if(isO45 && isHideAuthRight && 	authRoleUser != null && authRoleUser.size() > 0)
					{
						// The flag "1" copies are deleted first, then the flag "2" rows, so a
						// removal with flag "1" takes out both links of each user.
						tSysRoleUserMapper.deleteBatchByIds(authRoleUser);
					}
					tSysRoleUserMapper.deleteBatchByIds(list);
				}
			}
			
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"删除角色关联用户处理失败"+e);// 记录错误日志
			TransactionAspectSupport.currentTransactionStatus()
					.setRollbackOnly();// 回滚事务
			return MessageUtil.getMessage(rs, "16232", operatorCode);// 角色用户关联删除操作处理失败
		}
		    
        	// Logged only for flags "1" and "2", after the try, just as in insertRoleUser.
        	if(rightFlag.equals("1")){
                tSysLogService.saveLogNew(operatorCode, ip,
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT
                                .getCode(),
                        "取消分配用户成功，给角色编号为：" + roleCode + " 取消分配操作用户的编号是："
                                + StringUtils.join(userIds, ","), null,extInfo);
        	}else if(rightFlag.equals("2")){
                tSysLogService.saveLogNew(operatorCode, ip,
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT
                                .getCode(),
                        "取消分配用户成功，给角色编号为：" + roleCode + " 取消分配授权用户的编号是："
                                + StringUtils.join(userIds, ","), null,extInfo);  
        	}
        //刷新角色用户缓存
        bizRoleUserCacheService.refreshRoleUser(userIds);
		return rs;

	}

	/**
	 * 根据查询条件获取角色表
	 * 
	 * @param tSysRole
	 * @return List<TSysRole>
	 * 
	 */
	@Override
	public List<TSysRole> getRoleList(final TSysRole tSysRole) {

		// Role query without paging, using the same tenant and filter settings as the paged list
		// but with no data-access branch or display text beyond start and stop times. A failed
		// tenant check returns an empty list; exceptions return null. A null filter skips the
		// setup and goes to the mapper as is.
		try {
			
			if(tSysRole != null)
			{
				boolean isHideKindCode =  SysParameterUtil.getBoolProperty("isHideKindCode", false);
				  if(isHideKindCode)
					{ 
						if(tSysRole != null)
						{
							tSysRole.setSystemNo(null);
							tSysRole.setKindCode(null);
						}
					}
				  ReturnDto checkTenantRight = this.checkTenantRight(tSysRole.getOperatorCode(), tSysRole.getTenantId(), tSysRole.getSystemNo());
				if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
					return new ArrayList<TSysRole>();
				}
				//配置角色白名单，只有属于该白名单的角色才让查看
				String roleFilterData=	SysParameterUtil.getProperty("roleFilterData", "");
				if(StringUtils.isNotBlank(roleFilterData))
				{
					List<String> roleFilters = Arrays.asList(roleFilterData.split(",")) ;
					
					if(roleFilters != null && roleFilters.size()>0)
					{
						String[] filters = new String[roleFilters.size()];
						for(int i = 0; i< roleFilters.size(); i++)
						{
							filters[i] = roleFilters.get(i);
							
						}
						tSysRole.setRoleFilters(filters);
					}
				} 
				
				boolean isOpenCurrTenantSearch =SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
				// The flags reach the mapper as the strings "true" or "false".
				tSysRole.setIsOpenCurrTenantSearch((isOpenCurrTenantSearch == true) ? "true":"false");
				
				boolean isOpenTenant =SysParameterUtil.getBoolProperty("isOpenTenant", false);
				tSysRole.setIsOpenTenant((isOpenTenant == true) ? "true":"false");
				
				boolean isRoleToManyTenant =SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
				tSysRole.setIsRoleToManyTenant((isRoleToManyTenant == true) ? "true":"false");
				
			}
			
			// No startPage call comes before this query, so PageHelper does not paginate it and
			// every match is returned.
			List<TSysRole> list = tSysRoleMapper.getRoleListByPage(tSysRole);
			for (TSysRole role : list) {
				role.setLastStartDtimeFmt(dateTimeStr(role.getLastStartDtime()
						+ ""));
				role.setLastStopDtimeFmt(dateTimeStr(role.getLastStopDtime()
						+ ""));
			}
			//查询多租角色的对应租户编号
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			// In many-tenant mode tenantId becomes the comma list of role-tenant rows, trailing
			// comma cut, as in the paged list.
			if(isOpenTenant && isRoleToManyTenant  && null != list && list.size() > 0)
			{
				for (TSysRole role : list) {
					StringBuilder tenantIds = new StringBuilder();
					List<TSysRoleTenant> roleTenantList = tSysRoleMapper.getRoleToManyTenantByRoleCode(role.getRoleCode());
					if(null != roleTenantList && roleTenantList.size()>0)
					{
						for (TSysRoleTenant t : roleTenantList) {
							tenantIds.append(t.getTenantId()).append(",");
						}
					}
					if(StringUtils.isNotBlank(tenantIds))
					{
						role.setTenantId(tenantIds.substring(0, tenantIds.length()-1));
					}
				}
			} 
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
			return null;
		}

	}

	

	/**
	 * Roles held by userId from one of three sources: under UF3 the role-org-user rows for param's
	 * rightFlag; with tenants on a query scoped to param's tenant and systemNo; otherwise the
	 * role-user cache. Errors are logged and the list gathered so far, empty at first, is returned
	 * instead of null.
	 */
	public  List<TSysRole> getRoleUserListByUserId(String userId,TSysRoleBean param) {
	  List<TSysRole> roleList =new ArrayList<TSysRole>();
		try {
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if (isUF3) {
				roleList = this.tsysRoleOrgUserMapper
						.getRoleUserListByUserId(userId,param.getRightFlag());
				}else
				{
					boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
					if(isOpenTenant){
						TSysRoleBean roleBean = new TSysRoleBean();
						roleBean.setUserId(userId);
						roleBean.setTenantId(param.getTenantId());
						roleBean.setKindCode(param.getSystemNo());
						// isOpenCurrTenantSearch goes to the query as raw property text, blank
						// when unset.
						String isOpenCurrTenantSearch =SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
						if(isOpenTenant)
						{
							roleBean.setIsOpenTenant("true");
						}
						roleBean.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch);
						roleList = tSysRoleUserMapper.getRoleUserList(roleBean);
					}else{
						roleList = this.bizRoleUserCacheService.getRoleUserListByUserId(userId);
					}
				}
				//查询多租角色的对应租户编号
				boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
				boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
				// In many-tenant mode each role's tenantId is replaced by the comma list of its
				// tenant links.
				if(isOpenTenant && isRoleToManyTenant  && null != roleList && roleList.size() > 0)
				{
					for (TSysRole role : roleList) {
						StringBuilder tenantIds = new StringBuilder();
						List<TSysRoleTenant> roleTenantList = tSysRoleMapper.getRoleToManyTenantByRoleCode(role.getRoleCode());
						if(null != roleTenantList && roleTenantList.size()>0)
						{
							for (TSysRoleTenant t : roleTenantList) {
								tenantIds.append(t.getTenantId()).append(",");
							}
						}
						if(StringUtils.isNotBlank(tenantIds))
						{
							role.setTenantId(tenantIds.substring(0, tenantIds.length()-1));
						}
					}
				} 
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
		}
		return roleList;
	}

	/**
	 * Lists a role's users without paging and marks each as assigned for the flag, like the paged
	 * listing outside UF3. With blank roleCode or currUserId the list stays null and null is
	 * returned; a failed tenant check returns an empty list; exceptions return null.
	 */
	public List<TSysUser> getRoleUserList(TSysUser user, String roleCode, String currUserId, String rightFlag,String tenantId) {

		
		try {			
			List<TSysUser> list =null;
			if (StringUtils.isNotBlank(roleCode) && StringUtils.isNotBlank(currUserId)) {  //判断角色代码和用户id是否为空，若不为空单独执行本查询
				if(user != null)
				{
					boolean isHideKindCode =  SysParameterUtil.getBoolProperty("isHideKindCode", false);
					if(isHideKindCode)
					{ 
						if(user != null)
						{
							user.setSystemNo(null);
							user.setKindCode(null);
						}
					}
				}
				//检查租户权限
				ReturnDto checkTenantRight = this.checkTenantRight(currUserId, tenantId, user.getSystemNo());
				if(StringUtils.equals("0", checkTenantRight.getReturn_code()))
				{
					// With dataAccessFlag on, the caller's organization path from the org cache
					// goes into the filter and the rights-filtered query is used; this applies
					// whether or not tenants are on.
					boolean isDataAccess =SysParameterUtil.getBoolProperty("dataAccessFlag", false);
					if (isDataAccess) {					
						TSysUser userObj =  userMapper.selectByPrimaryKey(currUserId);
						if(userObj != null)					
						{
							TSysOrganization org = bizOrgCacheService
									.getOrgById(userObj.getOrgId());
							if(org != null)   //判断查询结果（org）不为空，若不为空，可获取org的orgPath
							{
								user.setOrgPath(org.getOrgPath());//查询结果org的路径值
							}
						}
						user.setCurrUserId(currUserId);//把输入值currUserId赋给user的CurrUserId属性值
						list = tSysRoleMapper
								.getRoleUserRightListByPage(user);
					} else {
						
						
						list = tSysRoleMapper.getRoleUserListByPage(user);
					}
					
					for (TSysUser item : list) {  
						item.setUserPwd("");  //清空用户密码
						String userId = item.getUserId();  //定义字符型userId等于查询结果item的userid属性值
						TSysRoleUser roleUser = new TSysRoleUser();  //实例化角色用户关联实体对象roleUser
						roleUser.setUserCode(userId);  
						roleUser.setRoleCode(roleCode);
						roleUser.setRightFlag(rightFlag);
						String type = "0";  //默认未分配
						// select matches every non-null field, so a row counts only for this user,
						// role and flag.
						List<TSysRoleUser> obj = tSysRoleUserMapper.select(roleUser);  //查询该用户与角色的关联记录
						if (obj != null && obj.size() > 0) {  //判断对象是否为空或对象长度是否大于0，则满足执行以下语句块
							type = "1";
						}
						String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE",
								type, "BIZ");	//对象authName等于函数getPrompt的值
						String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE",
								item.getUserType(), "BIZ");	//对象userTypeName等于函数getPrompt的值
						String userStatusName = bizDictItemCacheService.getPrompt(
								"BIZ_USER_STATUS", item.getUserStatus(), "BIZ");	//对象userStatusName等于函数getPrompt的值
						item.setAuthType(type);  //设置item的分配类型
						String color = StringUtils.equals("1", type) ? "green" :"red";
						item.setAuthName("<font color="+color+">"+authName+"</font>");
						item.setUserTypeName(userTypeName);
						item.setUserStatusName(userStatusName);
					}									
					
				} else {
					return new ArrayList<TSysUser>();
				}
			}
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
			return null;
		}

	}

	/**
	 * 根据角色编号删除角色信息
	 * 
	 * @param roleCode
	 * @return ReturnDto
	 * 
	 */
	public ReturnDto deleteRoleById(String roleCode,String operatorCode,String tenantId,String kindCode) {
		// Deletes one role with its space-user links and, in many-tenant mode, its tenant links,
		// then sets three right flags for each user with a role-user row. Unlike deleteBatchByIds
		// it runs no canDeleteBatchByIds check. Failures mark rollback and return 16233.
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(roleCode)) {
			return MessageUtil.getMessage(rs, "5001", operatorCode);
		}
		//校验是否有租户权限
 		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
 		if(!StringUtils.equals("0", checkTenantRight.getReturn_code()))
 		{
 			return checkTenantRight;
 		}
		Map<String, String> filterUser = new HashMap<String, String>();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		try {
			// roleCode.split(",") wraps the single code in the array the batch mapper takes.
			tSysRoleMapper.deleteRoleById(roleCode);
			  //删除角色空间关联用户
	          tSysSpaceRoleUserMapper.deleteSpaceRoleUserByRoleIds(roleCode.split(","));
	          //删除多租角色的对应租户编号
	  		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
	  		boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
	  		if(isOpenTenant && isRoleToManyTenant)
	  		{
	  			tSysRoleTenantMapper.deleteRoleTenantByRoleCode(roleCode);
	  		}
			// Users come from role-user rows read after the role row is deleted; a Map keeps each
			// user once.
			TSysRoleUser param = new TSysRoleUser();
			param.setRoleCode(roleCode);
			List<TSysRoleUser> list = tSysRoleUserMapper.select(param);
			if (list != null && list.size() > 0) {
				for (TSysRoleUser item : list) {
					// 校验是否包含
					if (!filterUser.containsKey(item
							.getUserCode())) {
						filterUser.put(item.getUserCode(),
								item.getUserCode());
					}
				}
			}
			if (filterUser != null && filterUser.size() > 0) {
				for (String key : filterUser.keySet()) {
					String userId = filterUser.get(key);

					// 记录用户鉴权信息更新标志（如果采用redis缓存则支持集群功能）
					hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");

					// 增加用户权限刷新标记
			 		hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+ userId, "true");
			 		hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+ userId, "true");

					
				}
			}
			//刷新角色缓存
			this.bizRoleCacheService.refresh();	
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"删除角色权限处理失败"+e);// 记录错误日志
			TransactionAspectSupport.currentTransactionStatus()
					.setRollbackOnly();// 回滚事务
			return MessageUtil.getMessage(rs, "16233", operatorCode);// 角色删除处理失败
		}
		return rs;

	}

	/**
	 * 根据角色编号查询角色权限
	 * 
	 * @param roleCode
	 * @return List<RightBean>
	 * 
	 */
	public List<RightBean> getRoleRightByRoleCode(String roleCode) {

		// Returns all rights of the role, every other filter passed as null; null when the query
		// throws.
		try {

			return tSysRoleRightMapper.getRoleRights(roleCode, null, null, null, null, null);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
		}
		return null;
	}

	/**
	 * 批量导入角色
	 */
	public ResultDto insertRoleBatch(List<TSysRole> roleList, String operatorCode, String tenantId, String kindCode) {
		// Imports roles one at a time: mdbOperateType "3" deletes, a stored code goes through
		// update and a new one through save. A failure appends its message with role and tenant
		// codes to errInfo and the loop goes on. Returns error_no "0" when every role succeeds,
		// "-2" with the text otherwise, and "-1" for a null list or failed tenant check.
		ResultDto rs = new ResultDto();
		if (roleList == null) {
			rs.setError_no("-1");
			rs.setError_info("角色信息列表为空");
			return rs;
		}
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			rs.setError_no("-1");
			rs.setError_info(checkTenantRight.getReturn_info());
			return rs;
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
		StringBuffer errInfo = new StringBuffer();
		for (TSysRole role : roleList) {
			Long maxRoleNo = tSysRoleMapper.getMaxRoleNo();
			if (null == maxRoleNo) {
				maxRoleNo = 0L;
			}
			role.setRoleNo(maxRoleNo + 1);
			// Deletion passes null operator, tenant, kind, ip and extension data, so
			// deleteBatchByIds runs its checks with those nulls; a role that still has users is
			// reported and skipped.
			if (StringUtils.isNotBlank(role.getMdbOperateType()) && role.getMdbOperateType().equals("3")) {
				ReturnDto dt = deleteBatchByIds(role.getRoleCode().split(","), null, null, null, null, null);
				if (!StringUtils.equals("0", dt.getReturn_code())) {
					errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
				}
			} else {
				TSysRole item = tSysRoleMapper.selectByPrimaryKey(role.getRoleCode());
				// Tenant links are rewritten here from the imported tenantId. For a new role
				// tenantId is then cleared so that save, which also builds links from tenantId,
				// does not add them a second time.
				if (isOpenTenant && isRoleToManyTenant) {
					// 角色对应多个租户时，租户关系单独保存，角色本身不记录租户
					String roleTenantIds = role.getTenantId();
					if (item == null) {
						role.setTenantId(null);
					}
					tSysRoleTenantMapper.deleteRoleTenantByRoleCode(role.getRoleCode());
					if (StringUtils.isNotBlank(roleTenantIds)) {
						String[] tenantIds = roleTenantIds.split(",");
						if (null != tenantIds && tenantIds.length > 0) {
							for (int i = 0; i < tenantIds.length; i++) {
								TSysRoleTenant roleTenant = new TSysRoleTenant();
								roleTenant.setTenantId(tenantIds[i]);
								roleTenant.setRoleCode(role.getRoleCode());
								tSysRoleTenantMapper.insert(roleTenant);
							}
						}
					}

				}

				// save and update do their own checks and return coded messages rather than
				// throwing, so one bad role is reported without stopping the loop.
				if (item == null) {
					ReturnDto dt = save(role, operatorCode);
					if (!StringUtils.equals("0", dt.getReturn_code())) {
						errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
					}
				} else {
					ReturnDto dt = update(role, operatorCode);
					if (!StringUtils.equals("0", dt.getReturn_code())) {
						errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
					}
				}
			}
		}
		// An empty errInfo means every role went through.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("角色导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分角色未导入成功,错误信息如下:" + errInfo);
		}
		return rs;
	}

	/**
	 * 审批状态通知修改
	 * 
	 * @param status
	 *            0-审批通过；其他-审批不通过
	 */
	public ReturnDto updateApprovalStatus(String tenantId, String roleCode, String operateType, String status, String processId, String operatorCode, String kindCode, String ip, LogExtBean extInfo) {
		// Applies the outcome of an approval on a role. operateType "1" to "5" is add, edit,
		// delete, assign rights and assign users, per the inline labels; status "0" approves. A
		// pending approval row for the role and operation must exist, else 18011. When the final
		// code is "0" the approval is closed by approvalCompleteExecute. Exceptions mark rollback
		// and return "-1".
		ReturnDto rs = new ReturnDto();
		try {
			if (StringUtils.isBlank(roleCode)) {
				return MessageUtil.getMessage(rs, "5001", operatorCode);
			}
			if (StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033", operatorCode);
			}
			if (StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034", operatorCode);
			}

			if (StringUtils.isBlank(operatorCode)) {
				return MessageUtil.getMessage(rs, "1670", operatorCode);
			}

			// The log model gets operation text in each branch below.
			TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ROLE.getCode());
			approval.setPrimaryValue(roleCode);
			approval.setOperateType(operateType);
			// The approval rows give both the existence check and the dataJson replayed for edits,
			// rights and users; only the first row is read.
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);

			if (null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011", operatorCode);
			}

			TSysRole r = new TSysRole();
			r.setRoleCode(roleCode);
			// selectOne matches on the non-null fields of r, here only the code; a missing role
			// returns "-1" with message 5003.
			TSysRole role = tSysRoleMapper.selectOne(r);
			if (null == role) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5003", operatorCode));
				return rs;
			}
			// An approved add under UF3 writes the stored role's limit links and gives admin and
			// the operator auth rows on their organizations, as save does for roles with no
			// approval status.
			if ("1".equals(operateType)) { // 新增
				if ("0".equals(status)) {
					// 设置管理用户管理新增角色权限
					boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
					if (isUF3) {
						if (StringUtils.isNotBlank(role.getLimitRoleCodes())) {
							String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
							for (int i = 0; i < limitRoleCodeArr.length; i++) {
								if (StringUtils.isBlank(limitRoleCodeArr[i])) {
									continue;
								}
								TSysLimitRole limitRole = new TSysLimitRole();
								limitRole.setRoleCode(role.getRoleCode());
								limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
								limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
								String uuid = UUID.randomUUID().toString();
								String limitRoleId = "apply_" + uuid;
								limitRoleId = limitRoleId.replace("-", "");
								limitRoleId = limitRoleId.substring(0, 28);
								limitRole.setLimitRoleId(limitRoleId);
								limitRoleMapper.insert(limitRole);
							}
						}

						// 是否隐藏授权权限
						boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
						// isHideAuthRight is read from the raw property text, so only the exact
						// value "true" skips the auth rows.
						if (!isHideAuthRight) {
							// 设置当前人和admin用户管理新增角色权限
							Set<String> userSet = new HashSet<String>();
							userSet.add("admin");
							userSet.add(operatorCode);
							for (String user : userSet) {
								List<String> userOrgList = tsysRoleOrgUserMapper.getRightOrgList(user);
								List<TSysRoleOrgUser> userRoleUserList = new ArrayList<TSysRoleOrgUser>();
								if (userOrgList != null && userOrgList.size() > 0) {
									for (String orgId : userOrgList) {
										TSysRoleOrgUser ur = new TSysRoleOrgUser();
										ur.setUserCode(user);
										ur.setRoleCode(role.getRoleCode());
										ur.setRightFlag("2");
										ur.setOrgId(orgId);
										userRoleUserList.add(ur);
									}
									tsysRoleOrgUserMapper.insertRoleOrgUser(userRoleUserList);
								}
							}
						}
					}
					tSysLog.setOperContents("新增角色" + roleCode + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(role));
				} else {
					// 删除角色
					String[] roleCodes = new String[1];
					// A rejected add deletes the stored role through deleteBatchByIds; that result
					// is not kept in rs.
					roleCodes[0] = roleCode;
					deleteBatchByIds(roleCodes, operatorCode, null, null, ip, extInfo);
					tSysLog.setOperContents("新增角色" + roleCode + "复核未通过，流程号：" + processId);
				}
			} else if ("2".equals(operateType)) { // 修改
				if ("0".equals(status)) {
					// 重建角色的限制角色关系
					boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
					// Limit links are rebuilt only when the stored role lists limit codes; with
					// none, the existing links stay.
					if (isUF3 && StringUtils.isNotBlank(role.getLimitRoleCodes())) {
						TSysLimitRole deleteLimitRole = new TSysLimitRole();
						deleteLimitRole.setRoleCode(roleCode);
						limitRoleMapper.delete(deleteLimitRole);
						TSysLimitRole deleteRole = new TSysLimitRole();
						deleteRole.setLimitNewRoleCode(roleCode);
						limitRoleMapper.delete(deleteRole);

						String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
						for (int i = 0; i < limitRoleCodeArr.length; i++) {
							if (StringUtils.isBlank(limitRoleCodeArr[i])) {
								continue;
							}
							TSysLimitRole limitRole = new TSysLimitRole();
							limitRole.setRoleCode(role.getRoleCode());
							limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
							limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
							String uuid = UUID.randomUUID().toString();
							String limitRoleId = "apply_" + uuid;
							limitRoleId = limitRoleId.replace("-", "");
							limitRoleId = limitRoleId.substring(0, 28);
							limitRole.setLimitRoleId(limitRoleId);
							limitRoleMapper.insert(limitRole);
						}
					}

					if (null != appList && appList.size() > 0) {
						// The proposed role is rebuilt from dataJson with net.sf.json and passed
						// to update; on success the return info holds the new and old role as a
						// JSON array, new first.
						JSONObject json = JSONObject.fromObject(appList.get(0).getDataJson());
						TSysRole newRole = (TSysRole) JSONObject.toBean(json, TSysRole.class);
						rs = update(newRole, operatorCode);
						if ("0".equals(rs.getReturn_code())) {
							tSysLog.setOperContents("修改角色" + roleCode + "复核通过，流程号：" + processId + "，角色变更为:" + appList.get(0).getDataJson());
							List<TSysRole> roles = new ArrayList<TSysRole>();
							roles.add(newRole);
							roles.add(role);
							rs.setReturn_info(JSON.toJSONString(roles));
						}
					}
				} else {
					tSysLog.setOperContents("修改角色" + roleCode + "复核未通过，流程号：" + processId + "，角色数据不变更。");
				}
			} else if ("3".equals(operateType)) { // 删除
				if ("0".equals(status)) {
					// 删除角色
					String[] roleCodes = new String[1];
					roleCodes[0] = roleCode;
					// An approved delete takes deleteBatchByIds' result as rs, so a role that
					// still has users comes back "-1" and its approval is not closed.
					rs = deleteBatchByIds(roleCodes, operatorCode, null, null, ip, extInfo);
					tSysLog.setOperContents("删除角色" + roleCode + "复核通过，流程号：" + processId);
					rs.setReturn_info(roleCode);
				} else {
					tSysLog.setOperContents("删除角色" + roleCode + "复核未通过，流程号：" + processId);
				}

			} else if ("4".equals(operateType)) { // 分配权限
				if ("0".equals(status)) {
					// 分配权限
					if (null != appList && appList.size() > 0) {
						// dataJson is parsed by fastjson as a TSysRoleRight array and handed to
						// processRoleRight with the operator as the current user.
						List<TSysRoleRight> roleRightList = JSONArray.parseArray(appList.get(0).getDataJson(), TSysRoleRight.class);
						rs = tSysPermissionService.processRoleRight(operatorCode, roleCode, roleRightList, operatorCode, null, null, ip, extInfo);
						if ("0".equals(rs.getReturn_code())) {
							rs.setReturn_info(appList.get(0).getDataJson());
						}
						tSysLog.setOperContents("角色" + roleCode + "分配权限复核通过，流程号：" + processId + "，分配权限为" + appList.get(0).getDataJson());
					}
				} else {
					tSysLog.setOperContents("角色" + roleCode + "分配权限复核未通过，流程号：" + processId + "，角色数据不变更。");
				}
			} else if ("5".equals(operateType)) { // 分配用户
				if ("0".equals(status)) {
					// 分配用户
					if (null != appList && appList.size() > 0) {
						List<RoleUserMqBean> list = JSONArray.parseArray(appList.get(0).getDataJson(), RoleUserMqBean.class);
						if (null != list && list.size() > 0) {
							for (RoleUserMqBean roleUser : list) {
								// Opt type "0" removes the user from the role and "1" adds it.
								// The loop stops at the first entry that fails, so that result
								// stays in rs and decides the outcome reported.
								if (roleUser.getOpt_type().equals("0")) {
									rs = deleteRoleUser(roleUser.getOrg_id(), tenantId, roleCode, roleUser.getRight_flag(), new String[] { roleUser.getUser_id() }, operatorCode, kindCode, ip, extInfo);
								}
								if (roleUser.getOpt_type().equals("1")) {
									rs = insertRoleUser(roleUser.getOrg_id(), tenantId, roleCode, roleUser.getRight_flag(), new String[] { roleUser.getUser_id() }, operatorCode, kindCode, ip, extInfo);
								}
								if (!"0".equals(rs.getReturn_code())) {
									break;
								}
							}

							if ("0".equals(rs.getReturn_code())) {
								rs.setReturn_info(appList.get(0).getDataJson());
							}

							tSysLog.setOperContents("角色" + roleCode + "分配用户通过，分配用户为" + appList.get(0).getDataJson());
						}
					}
				} else {
					tSysLog.setOperContents("角色" + roleCode + "分配用户复核未通过，角色数据不变更。");
				}
			}
			// Closing the approval runs only for a "0" result, so a failed replay leaves its
			// approval rows in place.
			if ("0".equals(rs.getReturn_code())) {
				approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(), status);
			}
			// The role cache is refreshed for every add outcome, approved or rejected.
			if ("1".equals(operateType)) {
				bizRoleCacheService.refresh();
			}
		} catch (Exception e) {
			// Exceptions are logged, the transaction is marked rollback-only and a failure is
			// returned.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			rs.setReturn_info("审批处理失败");
		}
		return rs;
	}

	/**
	 * 角色状态修改
	 */
	public ReturnDto updateRoleStatus(String roleCodes, String status, String loginName, String tenantId, String kindCode) {
		// Starts or stops the comma-listed roles: status "0" stops and is refused with 30063 when
		// any role has a user found by getUserListUnionRoleUserByPage with userStatus "0"; any
		// other status starts. A blank loginName becomes "admin". Failures return "-1" without
		// marking rollback.
		if (null == loginName || "".equals(loginName.trim())) {
			loginName = "admin";
		}
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(roleCodes)) {
			return MessageUtil.getMessage(rs, "1626", loginName);
		}
		if (StringUtils.isBlank(status)) {
			return MessageUtil.getMessage(rs, "16234", loginName);
		}
		ReturnDto checkTenantRight = checkTenantRight(loginName, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		// "R1,R2" becomes the list [R1, R2] used by both the check and the update.
		List<String> roleCodeList = new ArrayList<String>();
		roleCodeList = Arrays.asList(roleCodes.split(","));
		if (status.equals("0")) {
			for (int i = 0; i < roleCodeList.size(); i++) {
				TSysUserBean ub = new TSysUserBean();
				ub.setRoleCode(roleCodeList.get(i));
				ub.setUserStatus("0");
				if (tSysUserMapper.getUserListUnionRoleUserByPage(ub).size() > 0) {
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30063", loginName));
					rs.setReturn_code("-1");
					return rs;
				}
			}
		}
		try {
			// The timestamp is yyyyMMddHHmmss parsed as a long, the 14-digit form dateTimeStr
			// later splits into 8 date digits and 6 time digits for display.
			String currDateTime = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
			Long lastStartDtime = Long.parseLong(currDateTime);
			Long lastStopDtime = Long.parseLong(currDateTime);
			if (status.equals("0")) {
				tSysRoleMapper.updateRoleStatusWithStop(roleCodeList, status, loginName, lastStopDtime);
			} else {
				tSysRoleMapper.updateRoleStatusWithStart(roleCodeList, status, loginName, lastStartDtime);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "角色启停用失败" + e);
			rs.setReturn_code("-1");
			rs.setReturn_info("角色启停用失败");
		}
		return rs;
	}

	/**
	 * 单个修改-获取单个角色信息
	 */
	@Override
	public TSysRole getRoleByPrimararyKey(String roleCode) {
		// Reads one role by code; in many-tenant mode tenantId becomes the comma list of its
		// tenant links. Errors are logged and the role read so far, possibly null, is returned.
		TSysRole role = null;
		try {
			role = tSysRoleMapper.selectByPrimaryKey(roleCode);
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			if (isOpenTenant && isRoleToManyTenant) {
				StringBuilder tenantIds = new StringBuilder();
				List<TSysRoleTenant> roleTenantList = tSysRoleMapper.getRoleToManyTenantByRoleCode(roleCode);
				if (null != roleTenantList && roleTenantList.size() > 0) {
					for (TSysRoleTenant t : roleTenantList) {
						tenantIds.append(t.getTenantId()).append(",");
					}
				}
				if (StringUtils.isNotBlank(tenantIds)) {
					role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return role;
	}

	/**
	 * Right flag values: "2" selects auth rights and "1" operation rights in the right exports.
	 */
	private static final String AUTH_RIGHT_TYPE = "2";
	private static final String OPT_RIGHT_TYPE = "1";

	/**
	 * 查询角色是否能删除
	 */
	public ReturnDto canDeleteBatchByIds(String[] idsStr,String operatorCode,String tenantId,String kindCode) {
		// Checks, without deleting, whether the roles may go. A role is blocked when it still has
		// users, or when it is "admin" or the fa_role_id role (fa6role when unset). Either case
		// sets "-1"; when both apply, the user message replaces the protected-role one. The tenant
		// check runs first and its failure is returned as is.
		ReturnDto rs = new ReturnDto();
		//判断该角色是否绑定用户
		StringBuffer hasIds = new StringBuffer();
		String notOptIds = "";
		//判断是否是对应的租户下去删除该角色
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		String fa6RoleId = SysParameterUtil.getProperty("fa_role_id","fa6role");
		boolean isUF3 ="UF3".equals(SysParameterUtil.getProperty("systemName",""));
		// Under UF3 users are checked in role-org-user rows, with getDeleteOptRoles when
		// isHideAuthRight is "true" and getDeleteRoles otherwise; outside UF3 role-user rows
		// decide.
		if (isUF3) { // uf3环境
			List<TSysRoleOrgUser> roleOrgUser = null;
			for (int i = 0; i < idsStr.length; i++) {
				boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight","false"));// 判断是否只有操作权限
				if(isHideAuthRight) {// 判断是否有操作权限
					roleOrgUser = tsysRoleOrgUserMapper.getDeleteOptRoles(idsStr[i]);
					if(roleOrgUser != null && roleOrgUser.size() >0){
						hasIds.append(",").append(idsStr[i]);
					}
				}else {
					roleOrgUser = tsysRoleOrgUserMapper.getDeleteRoles(idsStr[i]);
					if(roleOrgUser != null && roleOrgUser.size() >0){
						hasIds.append(",").append(idsStr[i]);
					}
				}
				// 判断2个角色不能修改或者删除（admin fa6role）
				if(StringUtils.equals("admin", idsStr[i]) || StringUtils.equals(fa6RoleId, idsStr[i])) {
					notOptIds = notOptIds + idsStr[i] + ",";
				}
			}
		}else { // 非uf3环境
			List<TSysRoleUser> roleUser = null;
			for (int i = 0; i < idsStr.length ; i++) {
				roleUser = tSysRoleUserMapper.getAllRoleListByPrimaryKey(idsStr[i]);
				if(roleUser != null && roleUser.size() >0){
					hasIds.append(",").append(idsStr[i]);
				}
				// 判断2个角色不能修改或者删除（admin fa6role）
				if(StringUtils.equals("admin", idsStr[i]) || StringUtils.equals(fa6RoleId, idsStr[i])) {
					notOptIds = notOptIds + idsStr[i] + ",";
				}
			}
		}

		if(notOptIds != "") {
			rs.setReturn_code("-1");
			rs.setReturn_info(notOptIds+"不允许操作");
		}
		// Roles R1 and R3 with users build ",R1,R3", and substring(1) gives "R1,R3", shown in
		// quotes before message 5006.
		if(hasIds.length()>0) {
			String msg = ExceptionPropertiesUtil.getMessage("5006",operatorCode);//该角色下有用户，不能删除
			rs.setReturn_code("-1");
			rs.setReturn_info("“"+hasIds.substring(1)+"”"+msg);
		}
		return rs;
	}

	/**
	 * Builds a workbook with an operation-rights sheet and an auth-rights sheet for the
	 * comma-listed roles. exportResult holds "success" or a message: 16237 when no rights are
	 * found, 16238 on failure, 5001 for blank input. isNotMenuRightView is passed to the queries
	 * as the string "true" or "false".
	 */
	@Override
	public Map<String, Object> exportRoleRights(String roleCodes, String currUserId) {
		// 获取参数值，true时表示隐藏菜单权限
		String isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false)?"true":"false";
		Map<String, Object> result = new HashMap<String, Object>();
		TSysRole r;
		if(StringUtils.isNotBlank(roleCodes)){
			try{
				//map<角色编号，权限列表>
				Map<String, List<RightBean>> optRightMap = new HashMap<String, List<RightBean>>();
				Map<String, List<RightBean>> authRightMap = new HashMap<String, List<RightBean>>();
				String[] roles = roleCodes.split(",");
				List<RightBean> optRightList;
				List<RightBean> authRightList;
				for(int i = 0; i < roles.length; i++){
					try {
						r = new TSysRole();
						r.setRoleCode(roles[i]);
						//避免roleType数据进行转义
						r.setRoleType(null);
						//开始时间和结束时间都是日期类型，避免进行转义操作
						r.setBeginDate(null);
						r.setEndDate(null);
						// With roleType and the dates nulled, selectOne matches on the code alone;
						// a role not found, or whose queries throw, is logged and skipped.
						TSysRole role = tSysRoleMapper.selectOne(r);
						if(role!=null){
							String roleName = role.getRoleName();
							//查询当前选择的角色的操作权限
							optRightList =	tSysRoleRightMapper.getRoleRightsByRightFlag(roles[i],OPT_RIGHT_TYPE,isNotMenuRightView);
							//查询当前选择的角色的授权权限
							authRightList =	tSysRoleRightMapper.getRoleRightsByRightFlag(roles[i],AUTH_RIGHT_TYPE,isNotMenuRightView);
							if(null != optRightList && optRightList.size()>0){
								// Each map is keyed by a label of role code and name; a role with
								// no rights of a kind is left out of that sheet.
								optRightMap.put("角色编号："+roles[i]+"，角色名称："+roleName, optRightList);
							}
							if(null != authRightList && authRightList.size()>0){
								authRightMap.put("角色编号："+roles[i]+"，角色名称："+roleName, authRightList);
							}
						}
					} catch (Exception e) {
						LoggerUtils.info(getClass(), "查询失败" + e);
					}
				}
				// The workbook is built when either map has entries; the builder's result map
				// becomes the return value.
				if((null != optRightMap && optRightMap.size()>0) || (null != authRightMap && authRightMap.size()>0 )){
					result = ExportExcel.buildTwoRoleRightTreeXSLExcel("角色权限列表信息", ExportExcelUtil.EXPORT_ROLE_RIGHT,
							ExportExcelUtil.EXPORT_ROLE_RIGHT_KEY,"角色操作权限列表",optRightMap,"角色授权权限列表",authRightMap);
					result.put("exportResult", "success");
				}else {
					result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",currUserId));
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "处理失败" + e);
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16238",currUserId));
			}
		} else {
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("5001",currUserId));
		}
		return  result;
	}
	
	/**
	 * Builds the same two-sheet export in the O45 layout: all roles are queried in one call per
	 * right flag, and each right's parent menu name is looked up by parentCode. With
	 * isHideAuthRight on, only operation rights are read and the auth sheet stays empty.
	 */
	@Override
	public Map<String, Object> exportRoleRightsForO45(String roleCodes, String currUserId) {
		Map<String,Object> result = new HashMap<String, Object>();
		Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight",false);
		String isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView",false)?"true":"false";
		
		List<RightBeanForO45> optRightList = new ArrayList<RightBeanForO45>();
		List<RightBeanForO45> authRightList = new ArrayList<RightBeanForO45>();
		if(StringUtils.isNotBlank(roleCodes)){
			try{
				try{
					List<String> roleFilters = Arrays.asList(roleCodes.split(","));
					if (roleFilters != null && roleFilters.size() > 0) {
						String[] roles = new String[roleFilters.size()];
						for (int i = 0; i < roleFilters.size(); i++) {
							roles[i] = roleFilters.get(i);
						}
						if (isHideAuthRight) {//判断是否只有操作权限
							//查询当前选择的角色的操作权限
							optRightList = tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,OPT_RIGHT_TYPE,isNotMenuRightView);
						}else {
							//查询当前选择的角色的操作权限
							optRightList =	tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,OPT_RIGHT_TYPE,isNotMenuRightView);
							//查询当前选择的角色的授权权限
							authRightList =	tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,AUTH_RIGHT_TYPE,isNotMenuRightView);
						}
						
						// One menu lookup per right row; a parent with no menu leaves parentName
						// unset.
						if (null != optRightList && optRightList.size() > 0) {
							for (RightBeanForO45 bean : optRightList) {
								//获取上级菜单
								TSysMenu menu = menuMapper.selectByPrimaryKey(bean.getParentCode());
								if (null != menu) {
									bean.setParentName(menu.getMenuName());
								}
							}
						}
						if (null != authRightList && authRightList.size() > 0) {
							for (RightBeanForO45 bean : authRightList) {
								TSysMenu menu = menuMapper.selectByPrimaryKey(bean.getParentCode());
								if (null != menu) {
									bean.setParentName(menu.getMenuName());
								}
							}
						}
					}
				} catch (Exception e) {
					// A query failure is logged and the export continues with the lists filled so
					// far, which gives 16237 when both are empty.
					LoggerUtils.info(getClass(), "查询失败" + e);
				}
				if((null != optRightList && optRightList.size()>0) || (null != authRightList && authRightList.size()>0 )){
					result = ExportExcel.buildTwoRoleRightTreeXSLExcelForO45("角色权限列表信息", ExportExcelUtil.EXPORT_ROLE_RIGHT_O45,
							ExportExcelUtil.EXPORT_ROLE_RIGHT_KEY_O45,"角色操作权限列表",optRightList,"角色授权权限列表",authRightList);
					result.put("exportResult", "success");
				}else {
					result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",currUserId));
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "处理失败" + e);
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16238",currUserId));
			}
		} else {
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("5001",currUserId));
		}
		return  result;
	}
	
	@Override
	public List<TSysRoleRight> getRoleRightLists(TSysRoleRight bean) {
		// A null filter means all rows; tenantUuid is cleared so it never narrows the query.
		// Failures give an empty list.
		try {
			bean = (bean == null) ? new TSysRoleRight():bean;
			bean.setTenantUuid(null);
			// 查询所有的
			List<TSysRoleRight> list = tSysRoleRightMapper.selectRoleRight(bean);
			return list;
		}catch (Exception e) {
			LoggerUtils.info(getClass(), "查询角色权限失败" + e);
		}
		return new ArrayList<TSysRoleRight>();
	}
	
	@Override
	public ReturnDto deleteBatchRoleRightListByList(List<TSysRoleRight> roleRights) {
		// Deletes the listed role-right rows in one batch; failures return "-1" without marking
		// rollback or setting user flags.
		ReturnDto rs = new ReturnDto();
		try {
			tSysRoleRightMapper.deleteBatchByIds(roleRights, null);
		}catch (Exception e) {
			e.printStackTrace();
			rs.setReturn_code("-1");
			rs.setReturn_info("批量取消角色权限失败");
			LoggerUtils.info(getClass(), "批量取消角色权限失败" + e);
		}
		return rs;
	}
	
	@Override
	public List<TSysRoleTenant> getRoleTenantByRoleCode(GetRoleTenantByRoleCodeBean getRoleTenantByRoleCodeBean) {
		// Blank or missing role code gives an empty list; in many-tenant mode the tenant links are
		// read, otherwise the role's own tenant query.
		if ((null != getRoleTenantByRoleCodeBean)
				&& (
				!StringUtil.isBlank(getRoleTenantByRoleCodeBean.getRoleCode()))) {
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			if (isRoleToManyTenant) {
				return tSysRoleMapper.getRoleToManyTenantByRoleCode(getRoleTenantByRoleCodeBean.getRoleCode());
			}
			return tSysRoleMapper.getRoleTenantByRoleCode(getRoleTenantByRoleCodeBean.getRoleCode());
		}
		return new ArrayList<TSysRoleTenant>();
	}

	/**
	 * Closes an approval: deletes the rows for model, key and operation, resets the role's
	 * approval status to "0" once no rows remain for the key, and after an approved delete removes
	 * every approval row for the key. Does nothing when any argument is blank.
	 */
	private void approvalCompleteExecute(String modelType,String primaryValue,String operateType,String status){
		if(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType)){
			//删除审批表数据
			approvalMapper.deleteApproval(modelType,primaryValue,operateType);
			TSysApproval app = new TSysApproval();
			app.setModelType(modelType);
			app.setPrimaryValue(primaryValue);
			// The remaining rows are counted after the delete above, so a role with another
			// pending operation keeps its approval status.
			List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
			if(null == list || list.size()<=0){
				//对应的记录状态还原
				tSysRoleMapper.updateApprovalStatus("0",primaryValue);
			}
			if("3".equals(operateType) && "0".equals(status)){
				approvalMapper.deleteAllApproval(modelType,primaryValue);
			}
		}
	}
	
	/**
	 * Builds a grid of every right against chosen roles. roleIds picks roles by code; otherwise
	 * all roles are taken, filtered by roleFilterData and, with isOpenNormalData, status "1".
	 * isHttpFlag "true" returns the workbook in the result; any other value writes a file under
	 * noticeFilePath, or returns 16246 when that path is unset. A blank currUserId gives 1670.
	 */
	@Override
	public Map<String, Object> exportAllRoleRights(TSysRole tSysRole,String currUserId,String roleIds,String isHttpFlag) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			if(StringUtil.isBlank(currUserId)){
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("1670",currUserId));
				return result;
			}
			// 获取角色信息
			List<TSysRole> list = new ArrayList<TSysRole>();
			// With roleType and dates nulled, selectOne matches on the code; unknown codes are
			// skipped.
			if (StringUtil.isNotBlank(roleIds)) {
				String[] roles = roleIds.split(",");
				for (int i = 0; i < roles.length; i++) {
					TSysRole r = new TSysRole();
					r.setRoleCode(roles[i]);
					//避免roleType数据进行转义
					r.setRoleType(null);
					//开始时间和结束时间都是日期类型，避免进行转义操作
					r.setBeginDate(null);
					r.setEndDate(null);
					TSysRole role = tSysRoleMapper.selectOne(r);
					if (role != null) {
						list.add(role);
					}
				}
			} else {
				tSysRole = (tSysRole==null)?new TSysRole():tSysRole;
				String roleFilterData = SysParameterUtil.getProperty("roleFilterData","");
				if(StringUtils.isNotBlank(roleFilterData)){
					List<String>  roleFilters=Arrays.asList(roleFilterData.split(","));
					if(roleFilters != null && roleFilters.size() > 0){
						String[] filters = new String[roleFilters.size()];
						for(int i=0;i<roleFilters.size();i++){
							filters[i] = roleFilters.get(i);
						}
						tSysRole.setRoleFilters(filters);
					}
				}
				// 如果开启的不是模拟数据，就将查询条件设置为正常
				boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
				if(isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())){
					tSysRole.setRoleStatus("1");
				}
				list = tSysRoleMapper.getAllRoleByPage(tSysRole);
			}
			// 获取用户的所有权限
			List<ExportRoleRightBean> rightList = tsysUserAuthMapper.getAllRightsByCurrUser(null);
			// getAllRightsByCurrUser(null) supplies the right rows; BIZ_MENU_CLASS is loaded once
			// so each row's menu class is resolved from that list.
			List<TSysDictItem> dictItemList = bizDictItemCacheService.getSysDictItemList("BIZ_MENU_CLASS","BIZ");
			// No rights or no roles gives 16237 and nothing is built.
			if(rightList == null || rightList.size() <= 0 || list == null || list.size() <= 0){
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",currUserId));
				return result;
			}

			// Parallel arrays: index i holds the code and name of the same role, giving the column
			// order of the grid.
			String[] roleCodes = new String[list.size()];
			String[] roleNames = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				roleCodes[i] = list.get(i).getRoleCode();
				roleNames[i] = list.get(i).getRoleName();

			}
			// 获取所有的角色权限有哪些
			Map<String, Set<String>> roleRight = new HashMap<String, Set<String>>();
			// Index from "transCode$subTransCode" to the roles holding that right: rows (T1,S1,R1)
			// and (T1,S1,R2) give "T1$S1" → {R1, R2}.
			List<TSysRoleRight> allRightList = tSysRoleRightMapper.selectAll();
			if (allRightList != null && allRightList.size() > 0) {
				for (TSysRoleRight right : allRightList) {
					String key = right.getTransCode() + "$" + right.getSubTransCode();
					if (roleRight.containsKey(key)) {
						roleRight.get(key).add(right.getRoleCode());
						continue;
					}
					Set<String> roleSet = new HashSet<String> ();
					roleSet.add(right.getRoleCode());
					roleRight.put(key, roleSet);
				}
			}
			for (ExportRoleRightBean r : rightList) {
				r.setMenuClass(bizDictItemCacheService.getPromptFromList(r.getMenuClass(),false, "BIZ",dictItemList));
				Map<String, String> map = new HashMap<String, String>();
				Set<String> roleCodesSet = roleRight.get(r.getTransCode() + "$" + r.getSubTransCode());
				if (roleCodesSet != null && roleCodesSet.size() > 0) {
					// Only exported roles are marked, with "1"; a role without the right has no
					// key rather than a "0".
					for (int j = 0; j < roleCodes.length ; j++) {
						if (roleCodesSet.contains(roleCodes[j])) {
							map.put(roleCodes[j], "1");
						}
					}
				}
				r.setRoleRightMap(map);
			}
			
			if (StringUtils.equals("true", isHttpFlag)) {
				String excelName = currUserId+"用户对应的所有角色权限信息";
				result = ExportExcel.buildAllRoleRightsXSLExcel(excelName,roleCodes,roleNames,rightList);
				result.put("exportResult", "success");
			} else {
				String excelName = currUserId+"'s all role rights information";
				// 获取参数中文件存放的路径
				String filePath = SysParameterUtil.getProperty("noticeFilePath","");
				if (!StringUtils.isBlank(filePath)) {
					result = ExportExcel.DownLoadAllRoleRightsXSLExcel(filePath,excelName,roleCodes,roleNames,rightList,currUserId);
				} else {
					result.put("exportResult", ExceptionPropertiesUtil.getMessage("16246", currUserId));
				}
			}
			return result;
		} catch (Exception e) {
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("16238", currUserId));
			LoggerUtils.info(getClass(), "查询失败" + e);
			return result;
		}
	}

	/**
	 * Pages roles of the caller's organization, read from the user row. An unknown user gives an
	 * empty page with no query, and startPage is called only when the query will run. Rows get
	 * flag and use-scope text.
	 */
	@Override
	public PageInfo<TSysRole> getRoleListwithOrgIdByPage(int currentNum, int pageSize, TSysRole tSysRole,
			String currentUserId) {
		TSysUser user  = tSysUserMapper.selectByPrimaryKey(currentUserId);
		List<TSysRole> list = new ArrayList<TSysRole>();
		if (user != null) {
			tSysRole = (tSysRole==null)?new TSysRole():tSysRole;
			tSysRole.setOrgId(user.getOrgId());
			PageHelper.startPage(currentNum, pageSize);
			list = tSysRoleMapper.getRoleListByOrgId(tSysRole);
		}
		for (TSysRole role : list) {
			if(role.getRoleFlag() != null) {
				String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "", "BIZ");
				role.setRoleFlagName(roleFlagName);
			}
			String useScope = role.getUseScope();
			if(!StringUtils.isBlank(useScope)) {
				String[] useScopeArr = useScope.split(",");
				List<String> useScopeList = new ArrayList<String>();
				for (String useScopeStr : useScopeArr) {
					if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
						useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
					}
				}
				role.setUseScopeTxt(StringUtils.join(useScopeList,","));
			}
		}
		return new PageInfo<>(list);
	}

    /**
     * Pages a user's roles with org data for the role request screens: rightFlag forced to "1",
     * page 1 and size 10 by default. A blank user or no rows gives an empty page; exceptions
     * return null.
     */
    public PageInfo<ApplyRoleBean> getRoleListByUserId(TSysRoleBean tSysRole) {
        tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        String userId = tSysRole.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new PageInfo<>();
        }
        int pageSize = tSysRole.getPageSize() == null? 10 : tSysRole.getPageSize();
        int pageNum = tSysRole.getPageNo() == null? 1 : tSysRole.getPageNo();
        tSysRole.setRightFlag("1"); // 只查询正常的角色
        try {
            // 查询前设置分页参数
            PageHelper.startPage(pageNum,pageSize);
            List<ApplyRoleBean> roleList = tSysRoleMapper.getRoleListByUF3UserId(tSysRole);
            if (roleList == null || roleList.size() < 1) {
                return new PageInfo<>();
            }

            // 用于存放角色作用域
            List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
            // Use-scope text comes from the BIZ_USE_SCOPE list loaded once above; unknown codes
            // are skipped.
            for (ApplyRoleBean role : roleList) {
                // 设置角色标志的名
                role.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag(), "BIZ"));
                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ", useScopeDictList);
                        if (StringUtil.isNotBlank(str)) {
                            useScopeList.add(str);
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
            }
            return new PageInfo<ApplyRoleBean>(roleList);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
            return null;
        }
    }

    /**
     * Lists roles userId holds that grantUserId does not, compared by role code and organization.
     * If userId holds R1@O1 and R1@O2 and grantUserId holds R1@O1, only R1@O2 is returned. No
     * paging is applied; the whole list is wrapped.
     */
    public PageInfo<ApplyRoleBean> getCompareGrantAuthRoleList(TsysGrant tsysGrant) {

        tsysGrant =  tsysGrant == null ? new TsysGrant() : tsysGrant;
        String userId = tsysGrant.getUserId();
        String grantUserId = tsysGrant.getGrantUserId();

        // 如果当前用户的ID为空则直接返回空结果
        if (StringUtils.isBlank(userId)) {
            return new PageInfo<>();
        }
        TSysRoleBean roleBean = new TSysRoleBean();
        roleBean.setUserId(userId);
        List<ApplyRoleBean> roleList = tSysRoleMapper.getRoleListByUF3UserId(roleBean);

        roleBean.setUserId(grantUserId);
        List<ApplyRoleBean> grantRoleList = tSysRoleMapper.getRoleListByUF3UserId(roleBean);
        List<ApplyRoleBean> resultList = new ArrayList<>();

        // Keys are "roleCode#orgId", so the same role on another organization counts as different.
        Map<String,String> map = new HashMap<>();

        if (grantRoleList != null) {
            for (ApplyRoleBean role : grantRoleList) {
                map.put(role.getRoleCode() + "#" + role.getOrgId(),role.getRoleCode());
            }
        }

        if (roleList != null) {
            for (ApplyRoleBean role : roleList) {
                // 如果容器不包含就序列当前对象
                if (!map.containsKey(role.getRoleCode() + "#" + role.getOrgId())) {
                    resultList.add(role);
                }
            }
        }

        for (ApplyRoleBean role : resultList) {
            // 设置角色标志的名
            if(role.getRoleFlag() != null) {
                String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                role.setRoleFlagName(roleFlagName);
            }

            // 设置角色标作用域的名
            String useScope = role.getUseScope();
            if (!StringUtils.isBlank(useScope)) {
                String[] useScopeArr = useScope.split(",");
                List<String> useScopeList = new ArrayList<>();
                for (String useScopeStr : useScopeArr) {

                    if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){

                        useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                    }
                }
                role.setUseScopeTxt(StringUtils.join(useScopeList,","));
            }
        }

        return new PageInfo<>(resultList);

    }

    /**
     * Returns roles of the user that reach the menu; a blank menu code or user id returns an empty
     * list without a query.
     */
    public List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu) {
        menu = menu == null ? new TSysMenu() : menu;
        // 如果菜单编码或者用户ID为空则直接返回空列表
        if (StringUtil.isBlank(menu.getMenuCode()) || StringUtil.isBlank(menu.getUserId())) {
            return new ArrayList<>();
        }
        // 角色列表
        List<TSysRole> roleList = tSysRoleMapper.getRoleListByMenuCodeAndUserId(menu);
        return roleList;
    }

    /**
     * Computes a user's roles with organizations. "admin" gets every role with orgId and
     * ssoOrgCode "-1". Others get an empty list when the user is missing, has rightStatus "1" or
     * "2", or is today's grantor in a grant. Otherwise the result joins the grantor's roles when
     * the user is a grantee, the roles of the replacement user, and with isCms position roles
     * copied per organization, then drops duplicate role and org pairs and adds display text.
     */
    @Override
    public List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        roleBean = roleBean == null? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();

        String resultUserIdString = roleBean.getUserId();

        // 如果当前用户的ID为空则直接返回空列表
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }

        if (userId.equals("admin")) {
            List<TSysRole> roleList = tSysRoleMapper.getRoleAllList();
            if(null != roleList && roleList.size() > 0) {
                for(TSysRole r : roleList) {
                    r.setOrgId("-1");
                    r.setSsoOrgCode("-1");
                }
            }
            return roleList;
        }

        Map<String,String> distinctMap = new HashMap<>();


        // A blank rightFlag defaults to "1" and is sent with the direct role query further down.
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());

        // 在用户信息表中判断用户是否暂停
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        // 判断被授权用户情况
        if ("1".equals(user.getRightStatus()) || "2".equals(user.getRightStatus())) {
            return new ArrayList<>();
        }

        boolean isCms = SysParameterUtil.getBoolProperty("isCms",false);
        /// 首先根据时间判断是否进行了授权
        try {
            // Today's date as a yyyyMMdd integer is set as both begin and end of the grant filter.
            // Exceptions in this block are swallowed, so a failed lookup does not block the user.
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if(StringUtils.isNotBlank(currDateStr)){
                TsysGrant grant = new TsysGrant();
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                if(grants != null && grants.size() > 0) { // 如果在授权日期内则该被授权用户不能登陆的业务系统
                    return new ArrayList<>();
                }
            }
        } catch(Exception e1) {

        }

        List<TSysRole> resultList = new ArrayList<>();

        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            TsysGrant grant = new TsysGrant();

            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
            grant.setGrantUserId(userId);
            List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
            // Only the first matching grant is used when several cover today.
            if(grants != null && grants.size() > 0) {
                // 授权人的角色
                GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                roleListByUserIdForUF3Bean.setRightFlag("1");
                // 判断授权人是否存在
                TSysUser grantUser = userService.getById(grants.get(0).getUserId());
                if (grantUser == null) {
                } else {
                    // The grantor's own direct roles are added under the grantee's result.
                    List<TSysRole> temList2 = tSysRoleMapper.getRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
                    if(temList2 != null && temList2.size() > 0) {
                        resultList.addAll(temList2);
                    }
                    // 增加岗位组织机构的处理
                    if(isCms){
                        GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                        selectRole.setUserId(grants.get(0).getUserId());
                        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(selectRole);

                        if(posTempList != null && posTempList.size() > 0){
                            for(TSysRole r :  posTempList) {
                                // Child organizations are read per position role; each role gets
                                // one copy per child plus one for the user's own organization, so
                                // an org with two children gives three copies.
                                List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(grantUser.getOrgId(),roleBean.getOperatorCode(), null, null); // 查询子节点


                                // 组织机构+子节点
                                for(TSysOrganization organization :  organizationList) {
                                    TSysRole role = new TSysRole();
                                    role.setRoleCode(r.getRoleCode());
                                    role.setRoleName(r.getRoleName());
                                    role.setRoleFlag(r.getRoleFlag());
                                    role.setUseScope(r.getUseScope());
                                    role.setOrgId(organization.getOrgId());
                                    role.setSsoOrgCode(organization.getSsoOrgCode());
                                    resultList.add(role);
                                }
                                // 组织自己本身
                                TSysOrganization organization = organizationMapper.selectByPrimaryKey(grantUser.getOrgId());
                                TSysRole role = new TSysRole();
                                role.setRoleCode(r.getRoleCode());
                                role.setRoleName(r.getRoleName());
                                role.setRoleFlag(r.getRoleFlag());
                                role.setUseScope(r.getUseScope());
                                role.setOrgId(organization.getOrgId());
                                role.setSsoOrgCode(organization.getSsoOrgCode());
                                resultList.add(role);
                            }

                        }
                    }
                }
            }
        } catch(Exception e2) {
        }

        // 查询是否存在替岗的情况
        userId = replaceJobService.getReplaceJobUser(userId);

        // From here userId is the replacement user; resultUserIdString keeps the requested id,
        // which every returned role is given below.
        roleBean.setUserId(userId);
        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
        if (tempList != null && tempList.size() >0) {
            resultList.addAll(tempList);
        }
        // 增加岗位组织机构的处理
        if(isCms){
            // Position roles here are expanded from the replacement user's organization.
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
            TSysUser userInfo =  userService.getById(userId);
            if(posTempList != null && posTempList.size() > 0){
                for(TSysRole r :  posTempList) {
                    List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(userInfo.getOrgId(),roleBean.getOperatorCode(), null, null); // 查询子节点

                    // 组织机构+子节点
                    for(TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    // 组织自己本身
                    TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }

            }
        }

        //检测角色是否重复
        for(int i = 0; i < resultList.size(); i++) {
            // Each role is stamped with the requested user id, including roles gathered from a
            // grantor.
            TSysRole role = resultList.get(i);

            // 设置视图包含的用户ID（授权用户则设置为授权用户ID）
            role.setUserId(resultUserIdString);
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            // Duplicate "roleCode#orgId" keys are removed and i is stepped back so the shifted
            // element is read next: [R1#O1, R2#O1, R1#O1] keeps the first two.
            if (distinctMap.containsKey(keyString)) {
                //移除重复的
                resultList.remove(i);
                i--;
            } else {
                // 设置角色标志的名
                distinctMap.put(keyString, keyString);
                if(role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
                // orgId "-1" also sets ssoOrgCode to "-1", matching the admin shortcut.
                if(StringUtil.equals("-1",role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }

        return resultList;
    }

    /**
     * Returns the user's direct roles with flag "1" and, with isCms on, position roles copied per
     * organization, then drops duplicate role and org pairs. Unlike getRoleListByUserIdForUF3
     * there is no admin shortcut, rightStatus, grant or replacement step; only an unknown user
     * gives an empty list.
     */
    public List<TSysRole> getUserAssociateOrgUF3(String userId) {
        boolean isCms = SysParameterUtil.getBoolProperty("isCms",false);
        // 如果当前用户的ID为空则直接返回空列表
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }

        Map<String,String> distinctMap = new HashMap<>();
        // 在用户信息表中判断用户是否存在
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }


        List<TSysRole> resultList = new ArrayList<>();
        GetRoleListByUserIdForUF3Bean queryBean = new GetRoleListByUserIdForUF3Bean();
        queryBean.setUserId(userId);
        queryBean.setOperatorCode(userId);
        queryBean.setRightFlag("1");
        String resultUserIdString = userId; // 返回的结果userid 字符串
        // The user is both subject and operator of the query, so child organizations are read as
        // that user.
        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(queryBean);
        if (tempList != null && tempList.size() >0) {
            resultList.addAll(tempList);
        }

        // 增加岗位组织机构的处理
        if(isCms){
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(queryBean);
            TSysUser userInfo =  userService.getById(userId);

            if(posTempList != null && posTempList.size() > 0) {
                for(TSysRole r : posTempList) {
                    List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(userInfo.getOrgId(),queryBean.getOperatorCode(), null, null); // 查询子节点

                    // 组织机构+子节点
                    for(TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    // 组织自己本身
                    TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }
            }
        }

        //检测角色是否重复
        for(int i = 0; i < resultList.size(); i++) {
            TSysRole role = resultList.get(i);

            // 设置视图包含的用户ID
            role.setUserId(resultUserIdString);
            // Same duplicate rule as the other UF3 lists: the first "roleCode#orgId" wins.
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            if (distinctMap.containsKey(keyString)) {
                //移除重复的
                resultList.remove(i);
                i--;
            } else {
                // 设置角色标志的名
                distinctMap.put(keyString, keyString);
                if(role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<>();
                    for (String useScopeStr : useScopeArr) {
                        if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
                if(StringUtil.equals("-1",role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }
        return resultList;
    }

    /**
     * Answers "true" or "false" as text: whether the user holds a role with the fixed role flag
     * "11" that reaches the menu. A blank userId falls back to operatorCode; a blank menu code or
     * user still gives "false".
     */
    @Override
    public String getUserRoleListByUserIdForUF3(TSysMenu menu) {
        menu = menu == null ? new TSysMenu() : menu;
        // 目标菜单的ID
        menu.setMenuCode(menu.getMenuCode());
        // 角色标志
        menu.setRoleFlag("11");

        menu.setUserId(StringUtil.isBlank(menu.getUserId()) ? menu.getOperatorCode() : menu.getUserId());
        if (StringUtil.isBlank(menu.getMenuCode()) || StringUtil.isBlank(menu.getUserId())) {
            return "false";
        }
        // 角色列表
        List<TSysRole> roleList = tSysRoleMapper.getRoleListByMenuCodeAndUserId(menu);
        if (roleList != null && roleList.size() >= 1) {
            return "true";
        } else {
           return "false";
        }
    }

    @Override
    public List<TSysRole> getAllRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        List<TSysRole> roleList = getRoleListByUserIdForUF3(roleBean);
        Map<String,String> roleCodeMap = new HashMap<String,String>();
        // Reduces the UF3 list to one entry per role code, keeping the first entry's organization:
        // R1@O1 and R1@O2 give R1@O1.
        for(int i=0;i<roleList.size();i++) {
            if(roleCodeMap.containsKey(roleList.get(i).getRoleCode())) {
                roleList.remove(i);
                i--;
            } else {
                roleCodeMap.put(roleList.get(i).getRoleCode(), roleList.get(i).getRoleCode());
            }
        }
        return roleList;
    }

    /**
     * Gathers roles like getRoleListByUserIdForUF3 but from role-org-user queries, with no admin
     * shortcut, and always adds position roles whatever isCms says. Missing users, rightStatus "1"
     * or "2" and today's grantors get empty lists.
     */
    @Override
    public List<TSysRole> getRoleOrgUserListForUf3(GetRoleListByUserIdForUF3Bean roleBean) {
        roleBean = (roleBean == null) ? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();
        String resultUserIdString = roleBean.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }
        Map<String, String> distinctMap = new HashMap<>();
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        if (StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
            return new ArrayList<TSysRole>();
        } else {
            try {
                String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                if (StringUtils.isNotBlank(currDateStr)) {
                    TsysGrant grant = new TsysGrant();
                    Integer currentDataInteger = Integer.parseInt(currDateStr);
                    grant.setBeginDate(currentDataInteger);
                    grant.setEndDate(currentDataInteger);
                    grant.setUserId(userId);
                    List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                    if (grants != null && grants.size() > 0) {
                        return new ArrayList<>();
                    }
                }
            } catch (Exception e) {
            } // 异常不处理

            List<TSysRole> resultList = new ArrayList<TSysRole>();
            try {
                // 首先判断 是否存在 当前人为被授权人授权给别人 如果存在 则查询该角色
                String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                TsysGrant grant = new TsysGrant();
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setGrantUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                // When the user is today's grantee, the first grantor's roles and position roles
                // are added; exceptions in this block are swallowed.
                if (grants != null && grants.size() > 0) {
                    // 不判断 -- 或者操作用户id为 授权用户id 之类的操作 这类 不做判断 直接放行 做到职权都授权
                    GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                    roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                    roleListByUserIdForUF3Bean.setRightFlag("1");

                    // 判断一下 授权的人员 和权限是否还存在
                    TSysUser grantUser = userService.getById(grants.get(0).getUserId());
                    if (grantUser != null) {

                        List<TSysRole> temList2 = tSysRoleMapper.getRoleOrgUserListForUF3(roleListByUserIdForUF3Bean);
                        if (temList2 != null && temList2.size() > 0) {
                            resultList.addAll(temList2);
                        }

                        // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
                        GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                        selectRole.setUserId(grants.get(0).getUserId());
                        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgUserRoleListForUF3(selectRole);

                        if (posTempList != null && posTempList.size() > 0) {
                            for (TSysRole r : posTempList) {
                                // 组织结构 也需要查询该岗位人员的组织 以及下级所有的组织结构
                                // 此处经办用户id 以及操作用户的 orgId
                                List<TSysOrganization> organizationList = organizationService
                                        .getAllChildsByParentId(grantUser.getOrgId(), roleBean.getOperatorCode(),
                                                null, null);
                                for (TSysOrganization organization : organizationList) {
                                    TSysRole role = new TSysRole();
                                    role.setRoleCode(r.getRoleCode());
                                    role.setRoleName(r.getRoleName());
                                    role.setRoleFlag(r.getRoleFlag());
                                    role.setUseScope(r.getUseScope());
                                    role.setOrgId(organization.getOrgId());
                                    role.setSsoOrgCode(organization.getSsoOrgCode());
                                    resultList.add(role);
                                }

                                TSysOrganization organization = organizationMapper
                                        .selectByPrimaryKey(grantUser.getOrgId());
                                TSysRole role = new TSysRole();
                                role.setRoleCode(r.getRoleCode());
                                role.setRoleName(r.getRoleName());
                                role.setRoleFlag(r.getRoleFlag());
                                role.setUseScope(r.getUseScope());
                                role.setOrgId(organization.getOrgId());
                                role.setSsoOrgCode(organization.getSsoOrgCode());
                                resultList.add(role);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } // 出现异常，不做操作

            // get replace user Id for use
            userId = replaceJobService.getReplaceJobUser(userId);
            roleBean.setUserId(userId);

            // Direct rows are read for the replacement user.
            List<TSysRole> tempList = tSysRoleMapper.getRoleOrgUserListForUF3(roleBean);
            if (tempList != null && tempList.size() > 0) {
                resultList.addAll(tempList);
            }

            // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgUserRoleListForUF3(roleBean);

            // Position roles are expanded from the replacement user's organization, like the
            // grantor block above.
            TSysUser userInfo = userService.getById(userId);

            if (posTempList != null && posTempList.size() > 0) {
                for (TSysRole r : posTempList) {
                    // 此处经办用户id 以及操作用户的 orgId
                    List<TSysOrganization> organizationList = organizationService
                            .getAllChildsByParentId(userInfo.getOrgId(), roleBean.getOperatorCode(), null, null);
                    for (TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }
            }

            for (int i = 0; i < resultList.size(); i++) {
                TSysRole role = resultList.get(i);
                role.setUserId(resultUserIdString);
                // Each row's userId is set to the requested user first, so this key leaves one
                // entry per role code, not one per role and org: R1@O1 and R1@O2 keep only R1@O1.
                String keyString = role.getRoleCode() + "#" + role.getUserId();
                if (distinctMap.containsKey(keyString)) {
                    resultList.remove(i);
                    i--;
                } else {
                    distinctMap.put(keyString, keyString);
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",
                                role.getRoleFlag() + "", "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                    "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    if (StringUtil.equals("-1", role.getOrgId())) {
                        role.setSsoOrgCode("-1");
                    }
                }
            }
            return resultList;
        }
    }

    /**
     * Gathers roles like getRoleListByUserIdForUF3 but with no admin shortcut, rightStatus or
     * grantor check and no replacement user, and always adds position roles. Only a blank or
     * unknown user gives an empty list.
     */
    @Override
    public List<TSysRole> getRoleListByUserIdAndGrantForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        roleBean = (roleBean == null) ? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();
        String resultUserIdString = roleBean.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }
        Map<String, String> distinctMap = new HashMap<>();
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        List<TSysRole> resultList = new ArrayList<TSysRole>();
        try {
            // 首先判断 是否存在 当前人为被授权人授权给别人 如果存在 则查询该角色
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            TsysGrant grant = new TsysGrant();
            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
            grant.setGrantUserId(userId);
            // When the user is today's grantee, the first grantor's direct and position roles are
            // added; exceptions in this block are swallowed.
            List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
            if (grants != null && grants.size() > 0) {
                // 不判断 -- 或者操作用户id为 授权用户id 之类的操作 这类 不做判断 直接放行 做到职权都授权
                GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                roleListByUserIdForUF3Bean.setRightFlag("1");

                // 判断一下 授权的人员 和权限是否还存在
                TSysUser grantUser = userService.getById(grants.get(0).getUserId());
                if (grantUser != null) {

                    List<TSysRole> temList2 = tSysRoleMapper.getRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
                    if (temList2 != null && temList2.size() > 0) {
                        resultList.addAll(temList2);
                    }

                    // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
                    GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                    selectRole.setUserId(grants.get(0).getUserId());
                    List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(selectRole);

                    if (posTempList != null && posTempList.size() > 0) {
                        for (TSysRole r : posTempList) {
                            // 组织结构 也需要查询该岗位人员的组织 以及下级所有的组织结构
                            // 此处经办用户id 以及操作用户的 orgId
                            List<TSysOrganization> organizationList = organizationService
                                    .getAllChildsByParentId(grantUser.getOrgId(), roleBean.getOperatorCode(),
                                            null, null);
                            for (TSysOrganization organization : organizationList) {
                                TSysRole role = new TSysRole();
                                role.setRoleCode(r.getRoleCode());
                                role.setRoleName(r.getRoleName());
                                role.setRoleFlag(r.getRoleFlag());
                                role.setUseScope(r.getUseScope());
                                role.setOrgId(organization.getOrgId());
                                role.setSsoOrgCode(organization.getSsoOrgCode());
                                resultList.add(role);
                            }

                            TSysOrganization organization = organizationMapper
                                    .selectByPrimaryKey(grantUser.getOrgId());
                            TSysRole role = new TSysRole();
                            role.setRoleCode(r.getRoleCode());
                            role.setRoleName(r.getRoleName());
                            role.setRoleFlag(r.getRoleFlag());
                            role.setUseScope(r.getUseScope());
                            role.setOrgId(organization.getOrgId());
                            role.setSsoOrgCode(organization.getSsoOrgCode());
                            resultList.add(role);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } // 异常不处理

        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
        if (tempList != null && tempList.size() > 0) {
            resultList.addAll(tempList);
        }

        // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);

        // Position roles are expanded from the requested user's own organization.
        TSysUser userInfo = userService.getById(userId);

        if (posTempList != null && posTempList.size() > 0) {
            for (TSysRole r : posTempList) {
                // 此处经办用户id 以及操作用户的 orgId
                List<TSysOrganization> organizationList = organizationService
                        .getAllChildsByParentId(userInfo.getOrgId(), roleBean.getOperatorCode(), null, null);
                for (TSysOrganization organization : organizationList) {
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }

                TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                TSysRole role = new TSysRole();
                role.setRoleCode(r.getRoleCode());
                role.setRoleName(r.getRoleName());
                role.setRoleFlag(r.getRoleFlag());
                role.setUseScope(r.getUseScope());
                role.setOrgId(organization.getOrgId());
                role.setSsoOrgCode(organization.getSsoOrgCode());
                resultList.add(role);
            }
        }

        for (int i = 0; i < resultList.size(); i++) {
            TSysRole role = resultList.get(i);
            role.setUserId(resultUserIdString);
            // Duplicate "roleCode#orgId" keys are dropped; the first occurrence keeps its display
            // text.
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            if (distinctMap.containsKey(keyString)) {
                resultList.remove(i);
                i--;
            } else {
                distinctMap.put(keyString, keyString);
                if (role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "",
                            "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                    "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }
                if (StringUtil.equals("-1", role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }
        return resultList;
    }

    /**
     * Lists a user's roles with assigned or unassigned marks, right flag fixed at "2". With no
     * roleCode, roleName or authType filter the result is a tree with one parent per role flag;
     * otherwise it is a flat list of leaf nodes. No PageHelper.startPage precedes the query. A
     * blank operator or user, or no rows, gives an empty page.
     */
    public PageInfo<RoleTreeResultBean> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean userBean) {
        userBean = (userBean == null) ? new GetAllotUF3RoleListByPageBean() : userBean;
        if (StringUtils.isBlank(userBean.getOperatorCode()) || StringUtils.isBlank(userBean.getUserId())) {
            return new PageInfo<>();
        }
        userBean.setRightFlag("2");// 目前业务接口 所有的都是查询已授权和未授权的角色

        // 判断是树状图 -- 还是 grid 查询展示
        boolean isTree = false;
        // Any of the three filters set switches to the flat list.
        if (StringUtils.isBlank(userBean.getRoleCode()) && StringUtils.isBlank(userBean.getRoleName())
                && StringUtils.isBlank(userBean.getAuthType())) {
            isTree = true;
        }
        List<RoleTreeResultBean> treeNodeList = new ArrayList<RoleTreeResultBean>();
        List<TSysRole> roleList = tSysRoleMapper.getAllotUF3RoleListByPage(userBean);
        if (roleList == null || roleList.size() < 1) {
            return new PageInfo<>();
        } else {
            if (!isTree) {
                for (int i = 0; i < roleList.size(); i++) {
                    TSysRole role = roleList.get(i);
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",
                                role.getRoleFlag() + "", "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    // A blank rightFlag on the row means unassigned: the unassigned label and "0";
                    // anything else gives the assigned label and "1".
                    role.setAuthTypeName((StringUtils.isBlank(role.getRightFlag())) ? "未分配" : "已分配");
                    role.setAuthType((StringUtils.isBlank(role.getRightFlag())) ? "0" : "1");

                    // 转成新增 bean 树状图 bean进行返回
                    RoleTreeResultBean tempResultBean = new RoleTreeResultBean();
                    tempResultBean.setRoleCode(role.getRoleCode());
                    tempResultBean.setRoleName(role.getRoleName());
                    tempResultBean.setRoleFlag(role.getRoleFlag());
                    tempResultBean.setRoleFlagName(role.getRoleFlagName());
                    tempResultBean.setOrgId(role.getOrgId());
                    tempResultBean.setOrgName(role.getOrgName());
                    tempResultBean.setIsRole("true");
                    tempResultBean.setAuthType(role.getAuthType());
                    tempResultBean.setAuthTypeName(role.getAuthTypeName());
                    tempResultBean.setLeaf(true);
                    treeNodeList.add(tempResultBean);
                }
                return new PageInfo<>(treeNodeList);
            } else {
                // Parents are built from the distinct flags: flags 1 and 3 give nodes "-1" and
                // "-3" titled from BIZ_ROLEFLAG. Their order follows HashSet iteration, and roles
                // with a null flag appear nowhere in the tree.
                Set<Integer> roleFlagSet = new HashSet<Integer>();
                for (TSysRole tsysRole : roleList) {
                    if (tsysRole.getRoleFlag() != null) {
                        roleFlagSet.add(tsysRole.getRoleFlag());
                    }
                }
                Map<Integer, RoleTreeResultBean> map = new HashMap<>();
                for (int roleType : roleFlagSet) {
                    RoleTreeResultBean treeNode = new RoleTreeResultBean();
                    // The minus sign keeps parent ids apart from role codes in the tree.
                    treeNode.setId("-" + String.valueOf(roleType));
                    treeNode.setTitle(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
                    treeNode.setRoleName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
                    treeNode.setIsRole("false");
                    map.put(roleType, treeNode);
                    treeNodeList.add(treeNode);
                }
                for (TSysRole role : roleList) {
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "",
                                "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    role.setAuthTypeName((StringUtils.isBlank(role.getRightFlag())) ? "未分配" : "已分配");
                    role.setAuthType((StringUtils.isBlank(role.getRightFlag())) ? "0" : "1");

                    // 转成新增 bean 树状图 bean进行返回
                    RoleTreeResultBean tempResultBean = new RoleTreeResultBean();
                    tempResultBean.setRoleCode(role.getRoleCode());
                    tempResultBean.setRoleName(role.getRoleName());
                    tempResultBean.setRoleFlag(role.getRoleFlag());
                    tempResultBean.setRoleFlagName(role.getRoleFlagName());
                    tempResultBean.setOrgId(role.getOrgId());
                    tempResultBean.setOrgName(role.getOrgName());
                    tempResultBean.setIsRole("true");
                    tempResultBean.setAuthType(role.getAuthType());
                    tempResultBean.setAuthTypeName(role.getAuthTypeName());
                    tempResultBean.setLeaf(true);

                    if (map.containsKey(role.getRoleFlag())) {
                        // The child list is created when a parent gets its first role.
                        if (map.get(role.getRoleFlag()).getChildren() == null) {
                            List<RoleTreeResultBean> childrenBeans = new ArrayList<>();
                            map.get(role.getRoleFlag()).setChildren(childrenBeans);
                            map.get(role.getRoleFlag()).getChildren().add(tempResultBean);
                        } else {
                            map.get(role.getRoleFlag()).getChildren().add(tempResultBean);
                        }
                    }
                }
                return new PageInfo<>(treeNodeList);
            }
        }
    }

	/**
	 * Pages users not assigned to the role. A blank or unknown code gives an empty page;
	 * exceptions give null.
	 */
	public PageInfo<GetUnAllotUserListByRoleCodeByPageBean> getUnAllotUserByRoleCodeByPage(
			int currentNum, int pageSize, GetUnAllotUserByRoleCodeByPageBean bean) {
		try {
			String roleCode = bean.getRoleCode();
			if (StringUtils.isBlank(roleCode)) {
				return  new PageInfo<>(new ArrayList<>());
			} else {
				TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
				if(role == null) {
					return  new PageInfo<>(new ArrayList<>());
				} else {
					// startPage goes right before the one query it paginates.
					PageHelper.startPage(currentNum,pageSize); 
					List<GetUnAllotUserListByRoleCodeByPageBean> list = tSysRoleMapper.getUnAllotUserByRoleCodeByPage(roleCode); 
					return  new PageInfo<>(list);
				}
			}
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
		
	}

	/**
	 * Gathers roles like getRoleListByUserIdForUF3, then replaces each orgId "-1" entry by one
	 * entry per branch organization, removes entries on organizations disabled for the requested
	 * user, and drops duplicate role and org pairs. "admin" still returns every role with orgId
	 * "-1", unexpanded.
	 */
	public List<TSysRole> getRoleListByUserIdExcludeDisForUF3(
			GetRoleListByUserIdForUF3Bean roleBean) {
		roleBean = roleBean == null ? new GetRoleListByUserIdForUF3Bean() : roleBean; 
		String userId =roleBean.getUserId();
		String resultUserIdString=roleBean.getUserId();
		// 先判断是否是系统超级管理员，若是，则直接返回所有的角色并附上所有的机构
		if(StringUtils.isBlank(userId)) {
			return new ArrayList<>();
		} else {
			if(userId.equals("admin")){
				List<TSysRole>  roleList =tSysRoleMapper.getRoleAllList();
				if(null!=roleList&&roleList.size()>0){
					for(TSysRole r:roleList){
						r.setOrgId("-1");
						r.setSsoOrgCode("-1");
				    }  
				} 
				return roleList;
			} 
			Map<String, String> distinctMap=new HashMap<>();
			roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1":roleBean.getRightFlag());
			
			// 先判断用户的账户状态是否异常，如果异常不能登录
			TSysUser user = userMapper.selectByPrimaryKey(userId);
			if(user == null) {
				return new ArrayList<>();
			} else if(StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
				// Missing users and users with rightStatus "1" or "2" get no roles.
				return new ArrayList<>();
			} else {
				// 先判断用户当天是否有权益
				// 用户权益存在时，当前用户不享有权益
				boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
				try {
					// A user who is today's grantor gets no roles; exceptions here are swallowed.
					String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
					if (StringUtils.isNotBlank(currDateStr)) {
						TsysGrant grant = new TsysGrant();
						Integer currentDataInteger = Integer.parseInt(currDateStr);
						grant.setBeginDate(currentDataInteger);	
						grant.setEndDate(currentDataInteger);
						grant.setUserId(userId);
						List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
						if (grants != null && grants.size() > 0) {
							return new ArrayList<>();
						}
					}
				} catch (Exception e) {
				}
				List<TSysRole> resultList = new ArrayList<>();
				try {
					// For a grantee, the first grantor's direct roles and, with isCms, position
					// roles are added.
					String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
					Integer currentDataInteger = Integer.parseInt(currDateStr);
					TsysGrant grant = new TsysGrant();
					grant.setBeginDate(currentDataInteger);	
					grant.setEndDate(currentDataInteger);
					// 当前用户为被授权用户时，查询授权关系表
					// 存在时，则显示改用户的权益,否则原样
					grant.setGrantUserId(userId);
					List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
					if (grants != null && grants.size() > 0) {
						GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
						roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());   
						roleListByUserIdForUF3Bean.setRightFlag("1");
						// 查询获取的用户是否存在，不存在，则原样显示
						// 存在时 则显示授权人的权益
						TSysUser grantUser = userService.getById(grants.get(0).getUserId());
						if (grantUser != null) {  
							
							List<TSysRole> temList2 = tSysRoleMapper.getRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
							if (temList2 != null && temList2.size() > 0) {
								resultList.addAll(temList2);
							}
							if(isCms) {
								// 获取岗位
								GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
								selectRole.setUserId(grants.get(0).getUserId());
								List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(selectRole);
								if(posTempList != null && posTempList.size() > 0) {
									for (TSysRole r : posTempList) {
										List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(grantUser.getOrgId(),roleBean.getOperatorCode(),null,null);
										for (TSysOrganization organization : organizationList) {
											TSysRole role = new TSysRole();
											role.setRoleCode(r.getRoleCode());
											role.setRoleName(r.getRoleName());
											role.setRoleFlag(r.getRoleFlag());
											role.setUseScope(r.getUseScope());
											role.setOrgId(organization.getOrgId());
											role.setSsoOrgCode(organization.getSsoOrgCode());
											resultList.add(role);
										}
										// 再加上用户自身所在的机构
										TSysOrganization organization = organizationMapper.selectByPrimaryKey(grantUser.getOrgId());
										TSysRole role = new TSysRole();
										role.setRoleCode(r.getRoleCode());
										role.setRoleName(r.getRoleName());
										role.setRoleFlag(r.getRoleFlag());
										role.setUseScope(r.getUseScope());
										role.setOrgId(organization.getOrgId());
										role.setSsoOrgCode(organization.getSsoOrgCode());
										resultList.add(role);
									}
								}
							}
						}
					}
				} catch (Exception e) {
				} 
				// 获取当前用户组织的替班角色
				userId = replaceJobService.getReplaceJobUser(userId);
				// Direct and position roles are read for the replacement user from here on.
				roleBean.setUserId(userId);
				List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
				if (tempList != null && tempList.size() > 0) {
					resultList.addAll(tempList);
				}
				// 自身岗位角色
				if(isCms) {
					List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
					TSysUser userInfo = userService.getById(userId);
					if(posTempList != null && posTempList.size() > 0) {
						for (TSysRole r : posTempList) {
							List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(userInfo.getOrgId(),roleBean.getOperatorCode(),null,null);
							for (TSysOrganization organization : organizationList) {
								TSysRole role = new TSysRole();
								role.setRoleCode(r.getRoleCode());
								role.setRoleName(r.getRoleName());
								role.setRoleFlag(r.getRoleFlag());
								role.setUseScope(r.getUseScope());
								role.setOrgId(organization.getOrgId());
								role.setSsoOrgCode(organization.getSsoOrgCode());
								resultList.add(role);
							}
							// 再加上用户自身所在的机构
							TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
							TSysRole role = new TSysRole();
							role.setRoleCode(r.getRoleCode());
							role.setRoleName(r.getRoleName());
							role.setRoleFlag(r.getRoleFlag());
							role.setUseScope(r.getUseScope());
							role.setOrgId(organization.getOrgId());
							role.setSsoOrgCode(organization.getSsoOrgCode());
							resultList.add(role);
						}
					}
				}
				// orgId "-1" entries are expanded: with branches B1 and B2, one "-1" role becomes
				// two roles on B1 and B2. When no branches come back the role is dropped.
				List<TSysRole> tSysRoleList = new ArrayList<>();
				for (TSysRole tSysRole : resultList) {
					if(StringUtils.equals(tSysRole.getOrgId(), "-1")) {
						// orgId为-1时，展开成全部分行机构
						List<TSysOrganization> ssoOrgCodeByIsBranch = organizationMapper.getSsoOrgCodeByIsBranch("1", null);
						if(ssoOrgCodeByIsBranch != null && ssoOrgCodeByIsBranch.size() > 0) {
							for (TSysOrganization tSysOrganization : ssoOrgCodeByIsBranch) {
								TSysRole role = new TSysRole();
								role.setRoleCode(tSysRole.getRoleCode());
								role.setRoleName(tSysRole.getRoleName());
								role.setRoleFlag(tSysRole.getRoleFlag());
								role.setUseScope(tSysRole.getUseScope());
								role.setOrgId(tSysOrganization.getOrgId());
								role.setSsoOrgCode(tSysOrganization.getSsoOrgCode());
								tSysRoleList.add(role);
							}
						}
					}else {
						tSysRoleList.add(tSysRole);
					}
					
				}
				// 过滤掉对应的机构权限
				TSysUserDisabledOrg tSysUserDisabledOrg = new TSysUserDisabledOrg();
				// Disabled organizations are read for the requested user, not the replacement.
				tSysUserDisabledOrg.setUserId(resultUserIdString);
				List<TSysUserDisabledOrg> list = tSysUserDisabledOrgService.getAllUserDisabledOrgList(tSysUserDisabledOrg);
				if (list != null && list.size() > 0) {
					// Each row is checked against every disabled org; on a match it is removed, i
					// steps back and the inner loop stops, so a row is never removed twice.
					for (int i = 0;i<tSysRoleList.size();i++) {
						TSysRole role = tSysRoleList.get(i);
						for (TSysUserDisabledOrg disabledOrg : list) {
							if(StringUtils.equals(role.getOrgId(), disabledOrg.getOrgId())) {
								tSysRoleList.remove(i);
								// 刷新一下index;
								i --;
								break;
							}
						}
						
					}
				}
				
				for(int i = 0;i<tSysRoleList.size();i++)
				{
					TSysRole role = tSysRoleList.get(i);
					role.setUserId(resultUserIdString);
					// After removing disabled orgs, duplicate "roleCode#orgId" keys are dropped
					// and the survivors get flag and use-scope text.
					String keyString=role.getRoleCode()+"#"+role.getOrgId();
					if(distinctMap.containsKey(keyString)){
						tSysRoleList.remove(i);
						i--;
					}else{
					distinctMap.put(keyString, keyString);
					// 转换 角色类型名称  角色属性名称 法人代码不需要转换
					if(role.getRoleFlag() != null) {
						String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag()+"", "BIZ");
						role.setRoleFlagName(roleFlagName);
					}
					String useScope = role.getUseScope();
					if (StringUtils.isBlank(useScope)) {
					} else {
						String[] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<>();
						for (String useScopeStr : useScopeArr) {
							if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
							}
						}
						role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
					if(StringUtil.equals("-1", role.getOrgId())) {
						role.setSsoOrgCode("-1");
					}}
				}
				return tSysRoleList;
			}
		}
	}

	/**
	 * 获取所有角色列表
	 * 
	 * @Title: getAllRoleListByPage
	 * @param currentNum
	 * @param pageSize
	 * @param tSysRole
	 * @param currentUserId
	 * @return PageInfo<TSysRole>
	 */
	public PageInfo<TSysRole> getAllRoleListByPage(int currentNum, int pageSize, TSysRole tSysRole, String currentUserId) {
		// Same paged query as getRoleListByPage but without forcing roleType 0.
		return this.getAllRoleListByFunction(currentNum, pageSize, tSysRole, currentUserId);
	}

	/**
	 * Adds display text to one role as the paged list does for each row: formatted dates, the
	 * temporary or permanent label, flag, kind, organization, use-scope and category text. Limit
	 * roles, users and tenant lists are not filled.
	 */
	@Override
	public void convertRoleObj(TSysRole role) {
		String endDateStr = role.getEndDate() + "";
		String beginDateStr = role.getBeginDate() + "";
		role.setBeginDateFmt(dateTimeStr(beginDateStr));
		role.setEndDateFmt(dateTimeStr(endDateStr));
		role.setLastStartDtimeFmt(dateTimeStr((role.getLastStartDtime()+"")));
		role.setLastStopDtimeFmt(dateTimeStr((role.getLastStopDtime()+"")));
		// 判断角色类型
		if(StringUtils.equals("1", role.getRoleType() +"")) {
			// roleType 1 gets the temporary label; any other value, null included, the permanent
			// one.
			role.setRoleTypeName("临时");
		}else {
			role.setRoleTypeName("永久");
		}
		// 转换 角色类型名称 法人代码不需要转换
		// 转换 角色属性名称 
		if(role.getRoleFlag() != null) {
			String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag()+"", "BIZ");
			role.setRoleFlagName(roleFlagName);
		}
		// 转换组织种类
		String kindCode = role.getKindCode();
		TSysKind kind = bizKindCacheService.getKind(kindCode);
		if(kind != null) {
			role.setKindName(kind.getKindName());
		}
		// 转换机构名称
		if(StringUtils.isNotBlank(role.getOrgId())) {
			TSysOrganization tempOrg = bizOrgCacheService.getOrgById(role.getOrgId());
			if(tempOrg != null) {
				role.setOrgName(tempOrg.getOrgName());
			}
		} 
		
		String useScope = role.getUseScope();
		if (StringUtils.isBlank(useScope)) {
		} else {
			String[] useScopeArr = useScope.split(",");
			List<String> useScopeList = new ArrayList<>();
			for (String useScopeStr : useScopeArr) {
				if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
					useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
				}
			}
			role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
		}
		
		// Category text comes from BIZ_ORG_CATE; a code with no entry leaves roleCateName unset.
		if(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ") != null) {
			role.setRoleCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ"));
		}
	}

	/**
	 * Deletes every right of the comma-listed roles, then re-initialises the role-right cache and
	 * refreshes the role cache. A null argument or blank codes return 5001. There is no tenant
	 * check, no user flag and no catch, so mapper exceptions reach the caller.
	 */
	public ReturnDto deleteRoleRightByRoleCode(DeleteRoleRightByRoleCodeRequestBean  param) {
		ReturnDto rs = new ReturnDto();
		if(param == null) {
			return MessageUtil.getMessage(rs, "5001", null);
		}
		String roleCodes = param.getRoleCodes();
		if(StringUtils.isBlank(roleCodes)) {
			return MessageUtil.getMessage(rs, "5001", null);
		}
		String[] roleIds = roleCodes.split(",");
		// deleteByRoleIds gets null as its second argument, as in deleteBatchByIds.
		tSysRoleRightMapper.deleteByRoleIds(roleIds, null);
		// 删除后更新缓存
		bizRoleRightCacheService.init();
		// 更新角色缓存
		bizRoleCacheService.refresh();
		
		return rs;
	}

}
