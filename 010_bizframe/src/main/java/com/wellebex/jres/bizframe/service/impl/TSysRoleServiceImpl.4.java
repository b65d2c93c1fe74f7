package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements
        TSysRoleService {

    @Autowired
    private TSysRoleMapper tSysRoleMapper;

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
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(roleCode)) {
			return MessageUtil.getMessage(rs, "5001", operatorCode);// 角色标号不能为空！
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "16231", operatorCode);// 角色分配操作类型不能为空！
		}
		// An empty array passes this check. It writes no flags, deletes nothing, and still logs
		// and refreshes with an empty user list.
		if (userIds == null) {
			return MessageUtil.getMessage(rs, "1601", operatorCode);// 角色分配操作用户不能为空！
		}
		//校验是否有租户权限
 		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
 		if(!StringUtils.equals("0", checkTenantRight.getReturn_code()))
 		{
 			return checkTenantRight;
 		}
		// The shared cache handle is looked up once, then kept in LocalCacheManager under
		// "redis-cache-key" so later calls reuse it.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
		Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
		List<TSysRoleUser> authRoleUser = new ArrayList<TSysRoleUser>();
		// Refresh flags are written for every user before any delete runs. They are not undone
		// when the delete fails and the transaction is rolled back, so users may refresh rights
		// that did not change.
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
				boolean orgflag = true;
				String[] orgArrays = orgId.split(",");
				// With a single org id, every user is matched to that org. With several ids, the
				// orgs pair with userIds by position, so "A,B" with users [u1,u2] deletes (A,u1)
				// and (B,u2); a count mismatch is rejected.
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
					if(isO45 && isHideAuthRight && StringUtils.equals(roleUser.getRightFlag(),"1"))
					{
						// Cloned before the flag changes, so the copy keeps right flag "1" while
						// the original entry is switched to "2". When both isO45 and
						// isHideAuthRight are on, removing operate rights also removes the
						// matching authorize rights.
						TSysRoleUser tempRoleUser = (TSysRoleUser) roleUser.clone();
						roleUser.setRightFlag("2");
						authRoleUser.add(tempRoleUser);
					}
				}
				if (list.size() > 0) {
					// 调用删除角色关联用户信息的方法(批量删除)
					if(isO45 && isHideAuthRight && 	authRoleUser != null && authRoleUser.size() > 0)
					{
						// The copies with flag "1" are deleted first, then the list whose entries
						// now carry flag "2". The guard is true only when isO45 and
						// isHideAuthRight are set and at least one entry had flag "1".
						tSysRoleUserMapper.deleteBatchByIds(authRoleUser);
					}
					tSysRoleUserMapper.deleteBatchByIds(list);
				}
			}
			
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"删除角色关联用户处理失败"+e);// 记录错误日志
			// This marks the surrounding transaction rollback-only. It needs an active Spring
			// transaction, because currentTransactionStatus throws when there is none.
			TransactionAspectSupport.currentTransactionStatus()
					.setRollbackOnly();// 回滚事务
			return MessageUtil.getMessage(rs, "16232", operatorCode);// 角色用户关联删除操作处理失败
		}
		    
        	// Only right flags "1" and "2" produce an audit log entry. Any other non-blank flag
        	// still deletes rows but logs nothing. Calling equals on rightFlag is safe here
        	// because blank values were rejected earlier.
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

		try {
			
			if(tSysRole != null)
			{
				boolean isHideKindCode =  SysParameterUtil.getBoolProperty("isHideKindCode", false);
				  if(isHideKindCode)
					{ 
						// This repeats the outer null check. When isHideKindCode is on, the system
						// number and kind code are cleared before the tenant check, so that check
						// receives a null system number.
						if(tSysRole != null)
						{
							tSysRole.setSystemNo(null);
							tSysRole.setKindCode(null);
						}
					}
				  // The query filters are filled in only when a criteria object is given. A null
				  // tSysRole goes straight to the paged mapper query, skipping the tenant check.
				  ReturnDto checkTenantRight = this.checkTenantRight(tSysRole.getOperatorCode(), tSysRole.getTenantId(), tSysRole.getSystemNo());
				if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
					return new ArrayList<TSysRole>();
				}
				//配置角色白名单，只有属于该白名单的角色才让查看
				String roleFilterData=	SysParameterUtil.getProperty("roleFilterData", "");
				if(StringUtils.isNotBlank(roleFilterData))
				{
					// The whitelist is a comma-separated list, so "R1,R2" gives filters
					// {"R1","R2"}. The array copy matches the setter's String[] type.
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
				// The mapper receives these switches as the strings "true" or "false" rather than
				// as booleans.
				tSysRole.setIsOpenCurrTenantSearch((isOpenCurrTenantSearch == true) ? "true":"false");
				
				boolean isOpenTenant =SysParameterUtil.getBoolProperty("isOpenTenant", false);
				tSysRole.setIsOpenTenant((isOpenTenant == true) ? "true":"false");
				
				boolean isRoleToManyTenant =SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
				tSysRole.setIsRoleToManyTenant((isRoleToManyTenant == true) ? "true":"false");
				
			}
			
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
					// Each tenant id is followed by a comma. The trailing comma is cut off, so
					// tenants T1 and T2 give "T1,T2". Roles with no tenant rows keep their current
					// tenantId.
					if(StringUtils.isNotBlank(tenantIds))
					{
						role.setTenantId(tenantIds.substring(0, tenantIds.length()-1));
					}
				}
			} 
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
			// On any failure this returns null rather than an empty list, so callers must check
			// for null.
			return null;
		}

	}

	

	/**
	 * Three sources are possible: the org-user table when systemName is "UF3", a tenant-aware
	 * mapper query when tenants are enabled, and otherwise the role-user cache.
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
						String isOpenCurrTenantSearch =SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
						// This is always true inside the isOpenTenant branch.
						// isOpenCurrTenantSearch is passed through as the raw property string and
						// defaults to "".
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

	public List<TSysUser> getRoleUserList(TSysUser user, String roleCode, String currUserId, String rightFlag,String tenantId) {

		
		try {			
			List<TSysUser> list =null;
			// When roleCode or currUserId is blank, no query runs and null is returned.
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
					// With data access control on, the query is narrowed by the current user's org
					// path. That path is set only when both the user and the org are found.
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
						// The password is blanked on every returned user so it never reaches the
						// caller.
						item.setUserPwd("");  //清空用户密码
						String userId = item.getUserId();  //定义字符型userId等于查询结果item的userid属性值
						TSysRoleUser roleUser = new TSysRoleUser();  //实例化角色用户关联实体对象roleUser
						roleUser.setUserCode(userId);  
						roleUser.setRoleCode(roleCode);
						roleUser.setRightFlag(rightFlag);
						// The assignment type is "0" for unassigned and "1" when a role-user row
						// exists for this user, role and right flag. One select runs per listed
						// user.
						String type = "0";  //默认未分配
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
						// The label is returned as HTML markup, green for assigned and red for
						// unassigned.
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
			// roleCode is deleted as a single value here, but it is split on commas for the
			// space-role-user delete.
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
			TSysRoleUser param = new TSysRoleUser();
			param.setRoleCode(roleCode);
			// Users are collected before the cache flags are set. Duplicates are merged through
			// the map, so each user is flagged once, and the role-user rows themselves are not
			// deleted here.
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
			// Unlike deleteRoleUser, no USER_INFO_UPDATE_FLAG is set here.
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

		try {

			// Every filter except roleCode is passed as null. On error this returns null.
			return tSysRoleRightMapper.getRoleRights(roleCode, null, null, null, null, null);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);// 记录错误日志
		}
		return null;
	}
 

	
}
