package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.RoleMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuKindBean;
import com.wellebex.jres.bizframe.bean.RoleMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.SearchUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuKindBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserRightSubTransNameBean;
import com.wellebex.jres.bizframe.bean.UserRoleNameBean;
import com.wellebex.jres.bizframe.bean.UserTransNameBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService{
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysRoleRightMapper rolerRightMapper;
	@Autowired
	private TSysUserMapper tSysUserMapper;

	/**
	 * 导出角色用户信息excel
	 * @param tSysUserRoleOrgBean
	 * @return
	 */
	@Override
	public Map<String, Object> exportUserRoleOrgRights(TSysUserRoleOrgBean tSysUserRoleOrgBean) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			List<TSysUserRoleOrgBean> list = new ArrayList<TSysUserRoleOrgBean>();
			String excelName = "";
			String firstRowTitle = "";
			String[] cellTitle = null;
			String[] cellKey = null;
			// A download type of exactly "1" exports role–user rows. Any other value, including
			// null, falls through to the organisation–user export.
			if("1".equals(tSysUserRoleOrgBean.getDownloadType())) {//导出角色用户信息
				list = tSysUserMapper.getUserRoleOrgList(tSysUserRoleOrgBean);
				excelName = "角色-用户信息";
				firstRowTitle = "角色-用户信息";
				cellTitle = ExportExcelUtil.EXPORT_USER_ROLE;
				cellKey = ExportExcelUtil.EXPORT_USER_ROLE_KEY;
			}else {//导出组织机构用户信息
				list = tSysUserMapper.getUserOrgList(tSysUserRoleOrgBean);
				excelName = "组织-用户信息";
				firstRowTitle = "组织-用户信息";
				cellTitle = ExportExcelUtil.EXPORT_USER_ORG;
				cellKey = ExportExcelUtil.EXPORT_USER_ORG_KEY;
			}
			// A null or empty query result builds no workbook. The result map then holds only an
			// "exportResult" message looked up by code "16237" for the operator.
			if(list != null && list.size() > 0) {
				// Above 30000 rows the paged builder is used. At 30000 or fewer, the whole list
				// goes into a single sheet.
				if(list.size() > 30000) {
					result = ExportExcel.buildXSLExcelByPage(cellTitle, cellKey, excelName, firstRowTitle, list);
				}else {
					result = ExportExcel.buildXSLExcel(cellTitle, cellKey, excelName, firstRowTitle, list);
				}
				// Both builders return the map that is sent back. The status key is added after
				// the build, so it is present only when building did not throw.
				result.put("exportResult", "success");
			}else {
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",
						 tSysUserRoleOrgBean.getOperatorCode()));
			}
		}catch (Exception e) {
			e.printStackTrace();
			result.put("exportResult",ExceptionPropertiesUtil.getMessage("16642",
		                 tSysUserRoleOrgBean.getOperatorCode()));
		}
		return result;
	}

	/**
	 * 获取全部用户菜单权限信息
	 * @param pageNo
	 * @param pageSize
	 * @param ummp
	 * @return
	 */
	@Override
	public PageInfo<UserMenuByMenuPermissionBean> getUserMenuPermissionByBean(int pageNo, int pageSize,UserMenuPermissionBean ummp) {
		List<UserMenuByMenuPermissionBean> resultList = new ArrayList<UserMenuByMenuPermissionBean>();
		PageInfo<UserMenuByMenuPermissionBean>  pageInfo = null;
		long total=0L;
		try {
			String[] userIds = null;
			List<String> userTempList = new ArrayList<String>();
			// With no filter bean, every user id is collected. Paging is never started on this
			// path, so the permission query below returns all rows.
			if(null==ummp){
				SearchUserBean b=new SearchUserBean();
				List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
				if(null!=userList && userList.size()>0){
					for(int j=0;j<userList.size();j++) {
						TSysUser user = userList.get(j);
						userTempList.add(user.getUserId());
					}
				}
			}else if(null!=ummp){
				// When role, user list and status are all blank, the filter is the same as for a
				// null bean: all users.
				if(StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorStatus())) {
					SearchUserBean b=new SearchUserBean();
					List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
					if(null!=userList && userList.size()>0){
						for(int j=0;j<userList.size();j++) {
							TSysUser user = userList.get(j);
							userTempList.add(user.getUserId());
						}
					}
				}
				if(null!=ummp && StringUtils.isNotBlank(ummp.getOperatorCodeList())) {
					// Only here are the comma-split codes stored straight into userIds without a
					// user lookup. That also skips the empty-result check at the userIds null test
					// below.
					if(null!=ummp && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//只有用户列表不为空
						String[] userCodes = ummp.getOperatorCodeList().split(",");
						if(null!=userCodes && userCodes.length>0) {
							ummp.setUserIds(userCodes);
						}
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//角色列表 用户列表  用户状态列表都不为空
						// Role, user and status lists are each split on commas. For example,
						// "r1,r2" gives two role ids. Each array is passed to the mapper through
						// the bean.
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorCodes && operatorCodes.length>0) {
							ummp.setUserIdsTemp(operatorCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							ummp.setStatusIds(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//角色列表 用户列表   都不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorCodes && operatorCodes.length>0) {
							ummp.setUserIdsTemp(operatorCodes);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//用户列表 用户状态列表 都不为空
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						// With no roles, users and statuses are filtered through the plain user
						// search rather than the role join.
						SearchUserBean b=new SearchUserBean();
						if(null!=operatorCodes && operatorCodes.length>0) {
							b.setUserIds(operatorCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							b.setStatus(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
						if(null!=userList && userList.size()>0){
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						}
					}
				}else if(null!=ummp && StringUtils.isBlank(ummp.getOperatorCodeList())) {
					if(null!=ummp && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//角色列表 用户状态列表都不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							ummp.setStatusIds(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//只有角色列表不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//只有用户状态列表不为空
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						SearchUserBean b=new SearchUserBean();
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							b.setStatus(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
						if(null!=userList && userList.size()>0){
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						}
					}
				}
				// userIds may already have been set from the bean or by the user-list-only branch.
				// Only when it is still null are the looked-up ids used. If the lookup found none,
				// an empty page is returned without querying permissions.
				if(ummp.getUserIds()==null){
					if(null != userTempList && userTempList.size()>0) {
						userIds = new String[userTempList.size()];
						for(int i=0;i<userTempList.size();i++) {
							userIds[i]=userTempList.get(i);
						}
						ummp.setUserIds(userIds);
					}
					if(null== userIds || userIds.length<=0){
						return new PageInfo<UserMenuByMenuPermissionBean>(resultList);
					}
				}
				// PageHelper pages only the next mapper query on this thread. It is started here,
				// after all user lookups, so that only the permission list query is paged.
				PageHelper.startPage(pageNo, pageSize);
			}
			List<UserMenuKindBean> userRighList = userRightMapper.getUserMenuPermissionByBeanList(ummp);
			// The total must be read from the paged mapper result before the loop, because the
			// rebuilt resultList carries no count.
			total=new PageInfo<UserMenuKindBean>(userRighList).getTotal();
			// Each row costs several extra queries for names, sub-transactions and roles, so the
			// cost grows with page size.
			for(UserMenuKindBean menu:userRighList){
				// The kind name is cleared for every row before it is derived from the tree index.
				menu.setKindName("");
				List<UserRightSubTransNameBean> subTransNameList = userRightMapper.getUserRightSubList(menu.getMenuCode(), menu.getUserId());
				if(null!=subTransNameList && subTransNameList.size()>0){
					if(StringUtils.isNotBlank(menu.getTreeIdx())){
						// The tree index is '#'-separated, and index 3 gives the menu name. With 5
						// segments the last one gives the kind. With more than 5, the
						// second-to-last gives the kind and the last gives the tab. For example,
						// "a#b#c#d#e" gives menu from "d" and kind from "e".
						String[] treeIdxs= menu.getTreeIdx().split("#");
						// A row with fewer than 4 segments is skipped entirely and never added to
						// the result. The page can then hold fewer rows than the total suggests.
						if(treeIdxs.length<4){
							continue;
						}
						if(treeIdxs.length==4){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
						}
						if(treeIdxs.length==5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName3!=null){
								menu.setKindName(transName3.getTransName());
							}
						}
						if(treeIdxs.length>5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName2=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-2]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName2!=null){
								menu.setKindName(transName2.getTransName());
							}
							if(transName3!=null){
								menu.setTabName(transName3.getTransName());
							}
						}
					}
					String subTranNames = "";
					for(UserRightSubTransNameBean umk:subTransNameList){
						// The sub-transaction matching the menu's own code is left out of the
						// additional-rights list.
						if(!menu.getMenuCode().equals(umk.getSubTransCode())){
							subTranNames +=umk.getSubTransName()+",";
						}
					}
					if(StringUtils.isNotBlank(subTranNames)){
						// The trailing comma is removed. For example, "x,y," becomes "x,y".
						subTranNames = subTranNames.substring(0, subTranNames.length()-1);
						menu.setSubTransNames(subTranNames);
					}
				}
				List<UserRoleNameBean> roleNameList = userRightMapper.getRoleNameByUserId(menu.getUserId());
				if(null!=roleNameList && roleNameList.size()>0){
					String roleNames = "";
					for(UserRoleNameBean umk:roleNameList){
						roleNames +=umk.getRoleName()+",";
					}
					// Role names are joined with commas in mapper order, and the final comma is
					// dropped.
					if(StringUtils.isNotBlank(roleNames)){
						roleNames = roleNames.substring(0, roleNames.length()-1);
						menu.setRoleNames(roleNames);
					}
				}
				// Flattens the enriched row into the output bean. The menu name becomes the
				// transaction name, and the kind name becomes the sub-item name.
				UserMenuByMenuPermissionBean result = new UserMenuByMenuPermissionBean();
				result.setOperatorCode(menu.getUserId());
				result.setOperatorName(menu.getUserName());
				result.setTransName(menu.getMenuName());
				result.setSubsName(menu.getKindName());
				result.setTabName(menu.getTabName());
				result.setAdditionaRight(menu.getSubTransNames());
				result.setRoleList(menu.getRoleNames());
				resultList.add(result);
			}
			pageInfo = new PageInfo<UserMenuByMenuPermissionBean>(resultList);
			pageInfo.setTotal(total);
			// The page count is the total divided by the page size, rounded up. For example, a
			// total of 120 with page size 50 gives 3 pages.
			pageInfo.setPages((int) Math.ceil((double) total / pageSize));
		} catch (Exception e) {
			// Errors are logged at info level, and an empty page is returned holding whatever rows
			// were built so far.
			LoggerUtils.info(this.getClass(), "获取全部用户菜单权限信息失败"+e);
			return new PageInfo<UserMenuByMenuPermissionBean>(resultList);
		}
		return pageInfo;
	}

	/**
	 * 获取角色菜单权限信息
	 * @param pageNo
	 * @param pageSize
	 * @param rmmp
	 * @return
	 */
	@Override
	public PageInfo<RoleMenuByMenuPermissionBean> getRoleMenuPermissionByBean(int pageNo,
			int pageSize,RoleMenuPermissionBean rmmp) {
		List<RoleMenuByMenuPermissionBean> resultList = new ArrayList<RoleMenuByMenuPermissionBean>();
		PageInfo<RoleMenuByMenuPermissionBean>  pageInfo = null;
		long total=0L;
		try {
			String[] roleIds = null;
			// A role code that is blank or is literally two double-quote characters means no role
			// filter, so roleIds stays null.
			if(null!=rmmp && StringUtils.isNotBlank(rmmp.getRoleCode()) && !rmmp.getRoleCode().equals("\"\"")){
				roleIds = rmmp.getRoleCode().split(",");
			}else{
				roleIds = null;
			}
			// The page number and size in the bean default to 1 and 50 when unset.
			if(null != rmmp && rmmp.getPageNo() == null){
				rmmp.setPageNo(1);
			}
			if (null != rmmp && rmmp.getPageSize() == null) {
				rmmp.setPageSize(50);
			}
			if (null != rmmp) {
				PageHelper.startPage(rmmp.getPageNo(), rmmp.getPageSize());
			}
			// This second startPage replaces the paging from the bean set just above. The method's
			// own pageNo and pageSize are what page the role query.
			PageHelper.startPage(pageNo, pageSize);
			List<RoleMenuKindBean> roleRighList = rolerRightMapper.getRoleMenuPermissionByBeanList(roleIds);
			total=new PageInfo<RoleMenuKindBean>(roleRighList).getTotal();
			for(RoleMenuKindBean menu:roleRighList){
				List<UserRightSubTransNameBean> subTransNameList = rolerRightMapper.getRoleRightSubList(menu.getMenuCode(), menu.getRoleCode());
				if(null!=subTransNameList && subTransNameList.size()>0){
					// Unlike the user variant, the kind name is cleared only when sub-transactions
					// exist. Without them, the menu and kind names come straight from the mapper
					// row.
					menu.setKindName("");
					if(StringUtils.isNotBlank(menu.getTreeIdx())){
						String[] treeIdxs= menu.getTreeIdx().split("#");
						// As in the user query, a row with fewer than 4 tree segments is skipped
						// and not output.
						if(treeIdxs.length<4){
							continue;
						}
						if(treeIdxs.length==4){
							// Transaction names for role rows are looked up through the user-right
							// mapper.
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
						}
						if(treeIdxs.length==5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName3!=null){
								menu.setKindName(transName3.getTransName());
							}
						}
						if(treeIdxs.length>5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName2=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-2]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName2!=null){
								menu.setKindName(transName2.getTransName());
							}
							if(transName3!=null){
								menu.setTabName(transName3.getTransName());
							}
						}
					}
					String subTranNames = "";
					for(UserRightSubTransNameBean umk:subTransNameList){
						if(!menu.getMenuCode().equals(umk.getSubTransCode())){
							subTranNames +=umk.getSubTransName()+",";
						}
					}
					if(StringUtils.isNotBlank(subTranNames)){
						subTranNames = subTranNames.substring(0, subTranNames.length()-1);
						menu.setSubTransNames(subTranNames);
					}
				}
				RoleMenuByMenuPermissionBean result = new RoleMenuByMenuPermissionBean();
				result.setRoleCode(menu.getRoleCode());
				result.setRoleName(menu.getRoleName());
				result.setTransName(menu.getMenuName());
				result.setSubsName(menu.getKindName());
				result.setTabName(menu.getTabName());
				result.setAdditionaRight(menu.getSubTransNames());
				resultList.add(result);
			}
			pageInfo = new PageInfo<RoleMenuByMenuPermissionBean>(resultList);
			pageInfo.setTotal(total);
			// The page count uses the method's pageSize parameter, which is the same size used for
			// the paged query.
			pageInfo.setPages((int) Math.ceil((double) total / pageSize));
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取全部角色菜单权限信息失败"+e);
			return new PageInfo<RoleMenuByMenuPermissionBean>(resultList);
		}
		return pageInfo;
	}

}
