package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ExportRoleRightBean;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RightBeanForO45;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {

	/**
	 * These right-flag values are passed to the mapper: "1" for operation rights and "2" for
	 * authorization rights.
	 */
	private static final String AUTH_RIGHT_TYPE = "2";
	private static final String OPT_RIGHT_TYPE = "1";
	/**
	 * 角色映射数据库实体处理类
	 */
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	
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
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	/**
	 * 组织机构角色用户数据查询关系
	 */
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
	
	/**
	 * 查询用户的菜单权限
	 */
	@Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
	
	/**
	 * 菜单
	 */
	@Autowired
	private TSysMenuMapper menuMapper;

	/**
	 * 查询角色是否能删除
	 */
	public ReturnDto canDeleteBatchByIds(String[] idsStr,String operatorCode,String tenantId,String kindCode) {
		ReturnDto rs = new ReturnDto();
		//判断该角色是否绑定用户
		StringBuffer hasIds = new StringBuffer();
		String notOptIds = "";
		//判断是否是对应的租户下去删除该角色
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		// Any tenant-check result other than "0" is returned as is, so no role-user lookups run
		// for an operator outside the tenant.
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		// The protected role code comes from the fa_role_id parameter and defaults to "fa6role".
		// The literal "admin" is always protected as well.
		String fa6RoleId = SysParameterUtil.getProperty("fa_role_id","fa6role");
		// The UF3 system checks bindings through org-role-user links. Every other system checks
		// the direct role-user table.
		boolean isUF3 ="UF3".equals(SysParameterUtil.getProperty("systemName",""));
		if (isUF3) { // uf3环境
			List<TSysRoleOrgUser> roleOrgUser = null;
			for (int i = 0; i < idsStr.length; i++) {
				// The parameter is read again for every role. When it is "true", only
				// operation-right bindings block deletion; otherwise getDeleteRoles decides.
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

		// notOptIds collects protected codes as "admin,fa6role," with a trailing comma, and the
		// message is appended directly after it.
		if(notOptIds != "") {
			rs.setReturn_code("-1");
			rs.setReturn_info(notOptIds+"不允许操作");
		}
		// This check runs after the protected-role check and overwrites its message, so when both
		// apply only the bound-user message is returned. Both cases set return_code "-1".
		if(hasIds.length()>0) {
			String msg = ExceptionPropertiesUtil.getMessage("5006",operatorCode);//该角色下有用户，不能删除
			rs.setReturn_code("-1");
			rs.setReturn_info("“"+hasIds.substring(1)+"”"+msg);
		}
		return rs;
	}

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
						TSysRole role = tSysRoleMapper.selectOne(r);
						if(role!=null){
							String roleName = role.getRoleName();
							//查询当前选择的角色的操作权限
							optRightList =	tSysRoleRightMapper.getRoleRightsByRightFlag(roles[i],OPT_RIGHT_TYPE,isNotMenuRightView);
							//查询当前选择的角色的授权权限
							authRightList =	tSysRoleRightMapper.getRoleRightsByRightFlag(roles[i],AUTH_RIGHT_TYPE,isNotMenuRightView);
							if(null != optRightList && optRightList.size()>0){
								// The key shows the role code and name as the sheet group label. A
								// role code repeated in the input replaces its earlier entry.
								optRightMap.put("角色编号："+roles[i]+"，角色名称："+roleName, optRightList);
							}
							if(null != authRightList && authRightList.size()>0){
								authRightMap.put("角色编号："+roles[i]+"，角色名称："+roleName, authRightList);
							}
						}
					} catch (Exception e) {
						// A failure for one role is logged and skipped, and the remaining roles
						// are still exported.
						LoggerUtils.info(getClass(), "查询失败" + e);
					}
				}
				// An export file is built only when at least one role has operation or
				// authorization rights. Otherwise message 16237 is returned.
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
						// When authorization rights are hidden, authRightList stays empty and only
						// the operation sheet has rows.
						if (isHideAuthRight) {//判断是否只有操作权限
							//查询当前选择的角色的操作权限
							optRightList = tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,OPT_RIGHT_TYPE,isNotMenuRightView);
						}else {
							//查询当前选择的角色的操作权限
							optRightList =	tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,OPT_RIGHT_TYPE,isNotMenuRightView);
							//查询当前选择的角色的授权权限
							authRightList =	tSysRoleRightMapper.getRoleRightsByRightFlagForO45(roles,AUTH_RIGHT_TYPE,isNotMenuRightView);
						}
						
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
					// A query failure is only logged, and the code below still runs with whatever
					// the lists hold at that point.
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
		try {
			// A null bean is replaced with an empty one. The tenant is cleared so no tenant
			// condition is passed to the query.
			bean = (bean == null) ? new TSysRoleRight():bean;
			bean.setTenantUuid(null);
			// 查询所有的
			List<TSysRoleRight> list = tSysRoleRightMapper.selectRoleRight(bean);
			return list;
		}catch (Exception e) {
			LoggerUtils.info(getClass(), "查询角色权限失败" + e);
		}
		// Any failure is logged and an empty list is returned, so callers cannot tell an error
		// from no rows.
		return new ArrayList<TSysRoleRight>();
	}
	
	@Override
	public ReturnDto deleteBatchRoleRightListByList(List<TSysRoleRight> roleRights) {
		ReturnDto rs = new ReturnDto();
		try {
			// The whole list is deleted in one call, and a failure returns "-1" instead of
			// throwing.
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
		// A null bean or blank role code returns an empty list without a query.
		if ((null != getRoleTenantByRoleCodeBean)
				&& (
				!StringUtil.isBlank(getRoleTenantByRoleCodeBean.getRoleCode()))) {
			// When isRoleToManyTenant is on, the tenants come from the many-tenant query.
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			if (isRoleToManyTenant) {
				return tSysRoleMapper.getRoleToManyTenantByRoleCode(getRoleTenantByRoleCodeBean.getRoleCode());
			}
			return tSysRoleMapper.getRoleTenantByRoleCode(getRoleTenantByRoleCodeBean.getRoleCode());
		}
		return new ArrayList<TSysRoleTenant>();
	}

	private void approvalCompleteExecute(String modelType,String primaryValue,String operateType,String status){
		if(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType)){
			//删除审批表数据
			approvalMapper.deleteApproval(modelType,primaryValue,operateType);
			TSysApproval app = new TSysApproval();
			app.setModelType(modelType);
			app.setPrimaryValue(primaryValue);
			List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
			// The role's approval status is reset to "0" only when no approval rows remain for it
			// after this delete.
			if(null == list || list.size()<=0){
				//对应的记录状态还原
				tSysRoleMapper.updateApprovalStatus("0",primaryValue);
			}
			// For operate type "3" with status "0", every approval row of the record is removed,
			// not just the rows of this operation type.
			if("3".equals(operateType) && "0".equals(status)){
				approvalMapper.deleteAllApproval(modelType,primaryValue);
			}
		}
	}
	
	@Override
	public Map<String, Object> exportAllRoleRights(TSysRole tSysRole,String currUserId,String roleIds,String isHttpFlag) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// A blank current user stops the export at once with message 1670.
			if(StringUtil.isBlank(currUserId)){
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("1670",currUserId));
				return result;
			}
			// 获取角色信息
			List<TSysRole> list = new ArrayList<TSysRole>();
			if (StringUtil.isNotBlank(roleIds)) {
				// Explicit role codes take precedence. Codes that match no role are skipped
				// without error.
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
				// roleFilterData, a comma-separated parameter, limits which roles the full export
				// may include.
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
				// The status filter "1" is applied only when the caller left the status blank.
				if(isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())){
					tSysRole.setRoleStatus("1");
				}
				list = tSysRoleMapper.getAllRoleByPage(tSysRole);
			}
			// 获取用户的所有权限
			List<ExportRoleRightBean> rightList = tsysUserAuthMapper.getAllRightsByCurrUser(null);
			List<TSysDictItem> dictItemList = bizDictItemCacheService.getSysDictItemList("BIZ_MENU_CLASS","BIZ");
			// An empty right list or role list ends the export with message 16237 before the
			// role-right map is built.
			if(rightList == null || rightList.size() <= 0 || list == null || list.size() <= 0){
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",currUserId));
				return result;
			}

			// These arrays keep the role order used for both the column headers and the map
			// lookups.
			String[] roleCodes = new String[list.size()];
			String[] roleNames = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				roleCodes[i] = list.get(i).getRoleCode();
				roleNames[i] = list.get(i).getRoleName();

			}
			// 获取所有的角色权限有哪些
			Map<String, Set<String>> roleRight = new HashMap<String, Set<String>>();
			List<TSysRoleRight> allRightList = tSysRoleRightMapper.selectAll();
			if (allRightList != null && allRightList.size() > 0) {
				for (TSysRoleRight right : allRightList) {
					// The key joins trans code and sub-trans code with "$". For example, rows
					// (T1,S1,admin) and (T1,S1,r2) become "T1$S1" -> {admin, r2}, so each export
					// row costs one map lookup instead of a query.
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
					for (int j = 0; j < roleCodes.length ; j++) {
						if (roleCodesSet.contains(roleCodes[j])) {
							// Only roles that hold the right get an entry, with the value "1". A
							// missing key means the role lacks that right.
							map.put(roleCodes[j], "1");
						}
					}
				}
				r.setRoleRightMap(map);
			}
			
			// Only the string "true" builds the file in the response. Any other value writes it
			// under noticeFilePath, and returns message 16246 when that path is blank.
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

	@Override
	public PageInfo<TSysRole> getRoleListwithOrgIdByPage(int currentNum, int pageSize, TSysRole tSysRole,
			String currentUserId) {
		TSysUser user  = tSysUserMapper.selectByPrimaryKey(currentUserId);
		List<TSysRole> list = new ArrayList<TSysRole>();
		// An unknown currentUserId yields an empty page instead of an unscoped query.
		if (user != null) {
			tSysRole = (tSysRole==null)?new TSysRole():tSysRole;
			tSysRole.setOrgId(user.getOrgId());
			// PageHelper paging applies only to the next query on this thread, so startPage must
			// stay directly before getRoleListByOrgId.
			PageHelper.startPage(currentNum, pageSize);
			list = tSysRoleMapper.getRoleListByOrgId(tSysRole);
		}
		for (TSysRole role : list) {
			if(role.getRoleFlag() != null) {
				// roleFlag is turned into a string to match the dictionary item key.
				String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "", "BIZ");
				role.setRoleFlagName(roleFlagName);
			}
			String useScope = role.getUseScope();
			if(!StringUtils.isBlank(useScope)) {
				String[] useScopeArr = useScope.split(",");
				List<String> useScopeList = new ArrayList<String>();
				for (String useScopeStr : useScopeArr) {
					// Scope codes with no dictionary prompt are dropped. For example, "1,9" where
					// only 1 has a prompt yields that single prompt with no trailing comma.
					if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
						useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
					}
				}
				role.setUseScopeTxt(StringUtils.join(useScopeList,","));
			}
		}
		return new PageInfo<>(list);
	}
}
