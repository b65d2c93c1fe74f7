package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DeleteRoleRightByRoleCodeRequestBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserDisabledOrgService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService{
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	
	@Autowired
	private TSysRoleRightMapper tSysRoleRightMapper;
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizKindCacheService bizKindCacheService;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	@Autowired
	private TSysGrantMapper grantMapper;
	@Autowired
	private TSysReplaceJobService replaceJobService;
	@Autowired
	private TSysUserService userService;
	@Autowired
	private TSysOrganizationService organizationService;
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
	private BizRoleRightCacheService bizRoleRightCacheService;
	@Autowired
	private TSysUserDisabledOrgService tSysUserDisabledOrgService;

	/**
	 * This returns an empty page when the role code is blank or unknown. On any exception it logs
	 * and returns null, so callers must handle null.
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
					// startPage must come immediately before the mapper query, because PageHelper
					// applies only to the next query run on this thread.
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
	 * This builds the role and org pairs for a user. The result includes roles from a grantor, the
	 * replace-job user's roles, and, when isCms is set, position roles expanded over orgs.
	 * Disabled orgs are removed and each role and org pair appears once. Blank or unknown users,
	 * or users with a blocked status, get an empty list.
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
			// Only the literal id "admin" takes this path. It returns every role with org "-1" and
			// skips the status, grant and disabled-org checks and the name conversion. Its org is
			// not expanded to branches.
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
			// An empty rightFlag defaults to "1" before the mapper call at the end.
			roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1":roleBean.getRightFlag());
			
			// 先判断用户的账户状态是否异常，如果异常不能登录
			TSysUser user = userMapper.selectByPrimaryKey(userId);
			if(user == null) {
				return new ArrayList<>();
			} else if(StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
				return new ArrayList<>();
			} else {
				// 先判断用户当天是否有权益
				// 用户权益存在时，当前用户不享有权益
				boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
				// A user whose own grant rows cover today gets no roles at all. Any exception in
				// this check, such as a failed date parse, is swallowed, and the method then
				// carries on as if no grant existed.
				try {
					String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
					if (StringUtils.isNotBlank(currDateStr)) {
						TsysGrant grant = new TsysGrant();
						// The date string has the form yyyyMMdd, so it becomes an int. For
						// example, "20240131" becomes 20240131, and both begin and end are set to
						// it to match grants that cover today.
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
				// When the user holds a grant for today, the roles of the first granting user are
				// added ahead of the user's own roles. Only grants.get(0) is used, and any failure
				// here is swallowed so the user's own roles are still returned.
				try {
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
										// Each position role is expanded to every child org of the
										// grantor's org, plus the grantor's own org below. The
										// child list is fetched again for each role.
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
				roleBean.setUserId(userId);
				List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
				if (tempList != null && tempList.size() > 0) {
					resultList.addAll(tempList);
				}
				// 自身岗位角色
				if(isCms) {
					List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
					// userInfo is loaded for the replace-job user. This block is outside any try,
					// so a null user or org makes the whole method throw.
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
				List<TSysRole> tSysRoleList = new ArrayList<>();
				// A role whose orgId is "-1" becomes one copy per branch org, so the disabled-org
				// filter and the de-duplication below work on real org ids. When no branch orgs
				// are returned, the "-1" role is dropped.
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
				// Disabled orgs are looked up by the user id as it was passed in, not the one
				// replaced by the replace-job lookup above.
				tSysUserDisabledOrg.setUserId(resultUserIdString);
				List<TSysUserDisabledOrg> list = tSysUserDisabledOrgService.getAllUserDisabledOrgList(tSysUserDisabledOrg);
				if (list != null && list.size() > 0) {
					// Removing the entry at i shifts the next entry down into slot i, so i is
					// stepped back to check that slot again instead of skipping it.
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
					// Every returned role carries the originally requested user id, even when the
					// rows came from a grantor or a replace-job user.
					role.setUserId(resultUserIdString);
					String keyString=role.getRoleCode()+"#"+role.getOrgId();
					// Each role appears at most once per role code and org pair; a later duplicate
					// is dropped and i steps back, so the first occurrence in resultList order is
					// kept. Grantor roles are added before the user's own roles, so they win on a
					// tie.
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
						// Each comma-separated scope code is mapped to its dictionary prompt.
						// Codes with no prompt are skipped, so "a,b" becomes only the text of the
						// codes that are known.
						String[] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<>();
						for (String useScopeStr : useScopeArr) {
							if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
							}
						}
						role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
					// At this point orgId can only be "-1" if a branch org row itself carries that
					// id.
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
		return this.getAllRoleListByFunction(currentNum, pageSize, tSysRole, currentUserId);
	}

	@Override
	public void convertRoleObj(TSysRole role) {
		// Concatenating with "" turns a null into the text "null" before formatting, so
		// dateTimeStr receives that text rather than null.
		String endDateStr = role.getEndDate() + "";
		String beginDateStr = role.getBeginDate() + "";
		role.setBeginDateFmt(dateTimeStr(beginDateStr));
		role.setEndDateFmt(dateTimeStr(endDateStr));
		role.setLastStartDtimeFmt(dateTimeStr((role.getLastStartDtime()+"")));
		role.setLastStopDtimeFmt(dateTimeStr((role.getLastStopDtime()+"")));
		// 判断角色类型
		if(StringUtils.equals("1", role.getRoleType() +"")) {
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
		
		// If a role has no roleCate entry in the dictionary, its roleCateName is left unchanged.
		if(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ") != null) {
			role.setRoleCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ"));
		}
	}

	public ReturnDto deleteRoleRightByRoleCode(DeleteRoleRightByRoleCodeRequestBean  param) {
		ReturnDto rs = new ReturnDto();
		if(param == null) {
			return MessageUtil.getMessage(rs, "5001", null);
		}
		String roleCodes = param.getRoleCodes();
		if(StringUtils.isBlank(roleCodes)) {
			return MessageUtil.getMessage(rs, "5001", null);
		}
		// Role codes are split on commas without trimming, so " a" and "a" are treated as
		// different codes.
		String[] roleIds = roleCodes.split(",");
		tSysRoleRightMapper.deleteByRoleIds(roleIds, null);
		// 删除后更新缓存
		bizRoleRightCacheService.init();
		// 更新角色缓存
		bizRoleCacheService.refresh();
		
		return rs;
	}
}
