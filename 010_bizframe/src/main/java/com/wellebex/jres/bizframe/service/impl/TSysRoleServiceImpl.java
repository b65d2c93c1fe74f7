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

/**
 * Role service implementation.
 */
@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {
	@Autowired
	private TSysUserService tSysUserService;

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	@Autowired
	private TSysPermissionService tSysPermissionService;

	@Autowired
	private TSysApprovalMapper approvalMapper;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;

	@Autowired
	private TSysRoleRightMapper tSysRoleRightMapper;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	@Autowired
	private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

	@Autowired
	private BizKindCacheService bizKindCacheService;

	@Autowired
	private TSysUserMapper userMapper;

	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	@Autowired
	private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;

	@Autowired
	private TSysLogService tSysLogService;
	
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;
	
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	
	@Autowired
	private TSysRoleTenantMapper tSysRoleTenantMapper;
	
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private TSysGrantMapper grantMapper;
	
	@Autowired
	private  TSysReplaceJobService replaceJobService;
	
	@Autowired
	private  TSysUserService userService;
	
	@Autowired
	private TSysOrganizationService organizationService;
	
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	@Autowired
	private TSysLimitRoleMapper limitRoleMapper;
	
	@Autowired
	private TSysMenuMapper menuMapper;
	
	@Autowired
	private BizRoleRightCacheService bizRoleRightCacheService;
	
	@Autowired 
	private TSysUserDisabledOrgService tSysUserDisabledOrgService;
	
	@Autowired
	private TSysPositionRoleMapper tSysPositionRoleMapper;
	
	public void setBizKindCacheService(BizKindCacheService bizKindCacheService) {
		this.bizKindCacheService = bizKindCacheService;
	}
	
	public void setRedisManager(HSCacheManager redisManager) {
		this.cacheManager = redisManager;
	}
	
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
			// A duplicate role code is rejected before any side tables are written.
			if (tSysRoleMapper.selectByPrimaryKey(roleCode) != null) {
				return MessageUtil.getMessage(rs, "1627", currUserId);
			}
			// 租户开启和kindCode隐藏，如果是租户角色租户Id为空，则不能添加
			if(isOpenTenant && isHideKindCode && StringUtils.equals("0", role.getRoleClass()) && StringUtils.isBlank(role.getTenantCode())) {
				return MessageUtil.getMessage(rs, "20000",currUserId);
			}
			// The next role number is max+1 and is read without a lock, so two concurrent saves
			// can get the same number; with no roles yet, numbering starts at 1.
			Long maxRoleNo = tSysRoleMapper.getMaxRoleNo();
			if (null == maxRoleNo) {
				maxRoleNo = 0L;
			}
			role.setRoleNo(maxRoleNo + 1);
			// 增加权限检查 -----begin
			String tenantId = StringUtils.isNotBlank(role.getTenantCode()) ? role.getTenantCode() : role.getTenantId();
			String kindCode = role.getSystemNo();
			ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
			// Any return code other than "0" from the tenant check is passed back to the caller
			// unchanged.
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
				role.setKindCode(defaultKindCode);
			}
			Date currDate = new Date();
			// UF3系统下处理角色的机构权限和kindCode
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if (isUF3) {
				if(StringUtils.isBlank(role.getApprovalStatus())) {
					boolean isHideAuthRight = "true".equals(
							SysParameterUtil.getProperty("isHideAuthRight", "false"));
					// Org rights for the new role are copied from both "admin" and the current
					// user; the set avoids inserting twice when the current user is admin.
					if (!isHideAuthRight) {// 不隐藏授权按钮
						Set<String> userSet = new HashSet<String>();
						userSet.add("admin");// 系统管理员
						userSet.add(currUserId); // 当前登录用户需要赋予该角色所有的操作机构权限
						for (String user : userSet) {
							// 查询用户的机构权限
							List<String> userOrgList = tsysRoleOrgUserMapper.getRightOrgList(user);
							List<TSysRoleOrgUser> userRoleUserList = new ArrayList<TSysRoleOrgUser>();
							// A user with no org rights gets no rows, so the batch insert is never
							// called with an empty list.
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

			if (StringUtils.isNotBlank(role.getCreator())) {
				role.setCreator(role.getCreator());
			} else {
				role.setCreator(currUserId);
			}
			role.setCreateDate(DateUtil.getYearMonthDay(currDate));
			role.setCreateTime(DateUtil.getHourMinuteSecond(currDate));

			// 设定角色是否归属租户
			if("1".equals(role.getRoleClass()) && isOpenTenant) {
				role.setTenantId(null);
				role.setKindCode(null);
			}else {
				//如果一个角色可以选多个租户
				boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
				if(isOpenTenant && isRoleToManyTenant) {
					if(StringUtils.isNotBlank(role.getTenantId())) {
						// With many tenants per role, the comma-separated tenant ids go to the
						// role-tenant table, and the role's own tenantId column is cleared after
						// that.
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
				String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
				for (int i = 0; i < limitRoleCodeArr.length; i++) {
					if(StringUtils.isBlank(limitRoleCodeArr[i])){
						continue;
					}
					TSysLimitRole limitRole = new TSysLimitRole();
					limitRole.setRoleCode(role.getRoleCode());
					limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
					limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
					
					String uuid = UUID.randomUUID().toString();
					String limitRoleId = "apply_"+uuid;
					limitRoleId = limitRoleId.replace("-", "");
					// "apply_" is 6 characters and the UUID with dashes removed is 32, so 38
					// characters are cut to 28: the prefix plus the first 22 hex digits.
					limitRoleId = limitRoleId.substring(0, 28);
					limitRole.setLimitRoleId(limitRoleId);
					limitRoleMapper.insert(limitRole);
				}
			}
			// The role row is inserted after its related rows; the cache refresh follows so
			// readers see the new role.
			tSysRoleMapper.insertSelective(role);
			bizRoleCacheService.refresh();
		
			// 封装储存ext表信息的对象
			LogExtBean extInfo=new LogExtBean();
			extInfo.setCurrVolserialNo(role.getCurrVolserialNo());
			extInfo.setComputerName(role.getComputerName());
			extInfo.setCpu(role.getCpu());
			extInfo.setCurrMac(role.getCurrMac());
			
			tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(), BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ADD.getCode(), "角色新增成功，新增的角色编号是："+role.getRoleCode(), null,extInfo);

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "新增角色处理失败" + e);
			// Failures are caught here rather than rethrown, so the surrounding transaction is
			// marked rollback-only; otherwise the limit-role, tenant and org-right rows inserted
			// earlier would commit without the role.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1003", currUserId);
		}
		return rs;
	}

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
			if(isRoleToManyTenant&&isOpenTenant) {
				String tenantIdString="";
				TSysRoleTenant roleTenant = new TSysRoleTenant();
				roleTenant.setRoleCode(roleCode);
				List<TSysRoleTenant> roleTenants=tSysRoleTenantMapper.select(roleTenant);
				if(roleTenants!=null){
					for(TSysRoleTenant temp:roleTenants){
						// Tenant ids are joined with no separator, so the old value in the log is
						// a plain run of ids and cannot be split again.
						tenantIdString = tenantIdString + temp.getTenantId() ;
					}
				}
				oldRole.setTenantId(tenantIdString);
			}
			//增加权限检查         -----begin
			String tenantId = StringUtils.isNotBlank(role.getTenantCode()) ? role.getTenantCode() : role.getTenantId();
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
			// For class "0" roles a blank kindCode falls back to systemNo; for other classes the
			// value given is used as is, even if blank.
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
			roleInfo.setRoleClass(role.getRoleClass());
			// Roles with a null or 0 type get begin and end dates of 0, whatever dates were sent.
			if(roleInfo.getRoleType() == null || roleInfo.getRoleType() == 0){
				roleInfo.setBeginDate(0L);
				roleInfo.setEndDate(0L);
			}
			roleInfo.setModifyDate(DateUtil.getYearMonthDay(currDate));
			roleInfo.setModifyTime(DateUtil.getHourMinuteSecond(currDate));
			if(isOpenTenant&&isRoleToManyTenant) {
				// Tenant links are replaced wholesale: all old rows are deleted first, then the
				// current list is inserted, and class "1" roles end up with none.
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
				// After the tenant links are written, the tenant id is cleared from the role row,
				// as in save.
				roleInfo.setTenantId(null);
			}
			roleInfo.setOrgId(role.getOrgId());
			roleInfo.setUseScope(role.getUseScope());
			roleInfo.setRoleFlag(role.getRoleFlag());
			// 使用范围为空间时，分类为空
			if(StringUtils.equals(roleInfo.getUseScope(), "1")) {
				roleInfo.setRoleCate("");
			}
			//删除并新增角色和限定角色的对应维护关系
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if (isUF3) {
				// In UF3 both directions of limit-role links are deleted, rows where this role is
				// the owner and rows where it is the target, before the new list is inserted.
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
						
						String uuid = UUID.randomUUID().toString();
						String limitRoleId = "apply_"+uuid;
						limitRoleId = limitRoleId.replace("-", "");
						// The id is cut to 28 characters, as in save: "apply_" plus 22 hex digits
						// of a dash-free UUID.
						limitRoleId = limitRoleId.substring(0, 28);
						limitRole.setLimitRoleId(limitRoleId);
						limitRoleMapper.insert(limitRole);
					}
				}		
			}

			tSysRoleMapper.updateRole(roleInfo);

			Map<String, String> newMap = new HashMap<>();
			Map<String, String> oldMap = new HashMap<>();
			// For TSysRoleBean instances the comparison is called with both flags true; other
			// instances use false.
			if(roleInfo instanceof TSysRoleBean) {
				tSysLogService.compareObj(roleInfo, oldRole, newMap, oldMap, true, true);
			}else {
				tSysLogService.compareObj(roleInfo, oldRole, newMap, oldMap, false, false);
			}
			// An edit log is written only when the comparison found changed fields, so an update
			// that changes nothing leaves no log entry.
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
			// The cache handle is looked up once and stored locally under a fixed key, so later
			// calls reuse it.
			HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			List<TSysRoleUser> roleUserList = tSysRoleUserMapper.getAllRoleListByPrimaryKey(roleCode);
			if(roleUserList!=null&&roleUserList.size()>0) {
				for(TSysRoleUser user:roleUserList){
					// Every user holding this role gets an update flag, so their cached user info
					// is marked as needing a reload after the role changes.
					hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+user.getUserCode(), "true");
				}
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "更新角色处理失败"+e);
			// The same rule applies on update: deletes and re-inserts of limit-role and tenant
			// rows must roll back together with the role update when any later step throws.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1004", currUserId);
		}
		// This refresh runs only on success; every early return and the catch block skip it.
		bizRoleUserCacheService.refresh();

		return rs;
	}

}
