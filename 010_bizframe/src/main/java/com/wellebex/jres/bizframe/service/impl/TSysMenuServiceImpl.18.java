package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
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

/**
 * Service implementation for menus, including the paged lookup of users who
 * can reach given menus and the helper that copies user fields into the
 * query bean.
 */
@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	@Autowired
	private TSysUserMapper userMapper;
	
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	
	public PageInfo<TSysUser> getUsersByMenuNewTcmpByPage(Integer currentNum, Integer pageSize, TSysUser tSysUser,String currUserId,CommonBean commonBean){
		String kindCode = tSysUser.getSystemNo();
		
		String tenantId = tSysUser.getTenantId();
		String operatorCode = tSysUser.getOperatorCode();
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Any return code other than "0" from the tenant check gives an empty page without
		// querying.
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return new PageInfo<TSysUser>(new ArrayList<TSysUser>());
		}
		
		// A null bean is handled as one with no menu codes, kind codes or right flag, so the
		// method then reaches the blank check and returns without querying.
		commonBean=commonBean==null?new CommonBean():commonBean;
		
		String menuCodes = commonBean.getMenuCodes();
		String kindCodes = commonBean.getKindCodes();
		String rightFlag = commonBean.getRightFlag();
		// Menu codes are only split when kind codes are also present; if either is null, no menu
		// is looked up.
		String[] menu_codes=(menuCodes==null || kindCodes==null)?new String[0]:menuCodes.split(",");
		String[] kind_codes=kindCodes==null?new String[0]:kindCodes.split(",");
		
		/***************根据菜单编码获取菜单节点树路径****************/
		StringBuffer menuPaths = new StringBuffer();
		
		for(int i=0;i<menu_codes.length;i++){
			String menuCode=menu_codes[i];
			// Kind codes pair with menu codes by position, so the kind code list needs at least as
			// many entries as the menu code list.
			TSysMenu menu=bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
			
			if(null!=menu){
				String menuPath = menu.getTreeIdx();
				if(StringUtils.isNotBlank(menuPath)){
					menuPaths.append(menuPath);
				}
			}
		}
		/***************根据菜单编码获取菜单节点树路径****************/
		List<TSysUser> list =null;
		// If any of these four values is blank, no query runs and the page wraps a null list.
		if(StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)){
			TSysUserBean userBean=new TSysUserBean();
			setUserBean(tSysUser, menuCodes, kindCodes, rightFlag, userBean);
			boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
			// With isOpenNormalData on and no status given, only users with status "0" are
			// queried.
			if(isOpenNormalData && StringUtils.isBlank(tSysUser.getUserStatus())){
				userBean.setUserStatus("0");
			}
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			TSysUser tuser = new TSysUser();
			CovertUtils.setCommonObj(isOpenTenant, tSysUser.getOperatorCode(), tSysUser.getTenantId(), tSysUser.getSystemNo(), tSysUser.getTenantCode(), tuser);
			// Tenant id and kind code come from the object filled by setCommonObj, so they replace
			// the values setUserBean copied from the input.
			userBean.setTenantId(tuser.getTenantId());
			userBean.setKindCode(tuser.getKindCode());
			userBean.setOperatorCode(tSysUser.getOperatorCode());
			//判读用户是否启用数据授权  true启用  false 不启用
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
			if(isOpenTenant){
				userBean.setIsOpenTenant("true");
			}
			
			//过滤用户信息
			String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
			// Entries of userFilterData are comma-separated and passed to the query as they are,
			// without trimming.
			if(StringUtils.isNotBlank(userFilterData)){
				List<String> userFilters = Arrays.asList(userFilterData.split(","));
				if(userFilters!=null && userFilters.size()>0){
					String[] filters = new String[userFilters.size()];
					for(int i=0;i<userFilters.size();i++){
						filters[i] = userFilters.get(i);
					}
					userBean.setUserFilters(filters);
				}
			}
			if(StringUtils.isBlank(tSysUser.getAuthType())){
				tSysUser.setAuthType("1"); //默认赋予许权
			}
			// The org-scoped query runs only when data access is on and tenant mode is off.
			if(isDataAccess && !isOpenTenant){ //判读是否启用数据授权
				List<TSysOrganization> orgUserList = new ArrayList<TSysOrganization>();
				TSysOrgUser tSysOrgUser = new TSysOrgUser();
				tSysOrgUser.setUserId(tSysUser.getOperatorCode());
				orgUserList =tSysOrgUserMapper.getOrgUserListByUserId(tSysOrgUser);//获取用户拥有的机构  并且返回机构路径
				Set<String> allSetPath = new HashSet<String>();
				if(null!=orgUserList && orgUserList.size()>0){
					for(TSysOrganization o:orgUserList){
						allSetPath.add(o.getOrgPath());
					}
				}
				
				// When the operator has no org paths, none are set on the bean.
				if(allSetPath.size()>0){
					//机构用户授权范围筛选   非空则表示有控制需求-增加查询的机构路径
					String[] group = allSetPath.toArray(new String[allSetPath.size()]);
					userBean.setOrgPaths(group);
				}
				userBean.setCurrUserId(tSysUser.getOperatorCode());
				// PageHelper applies only to the next query run on this thread, so startPage must
				// come directly before the mapper call, and nothing may query in between.
				PageHelper.startPage(currentNum, pageSize);
				list = userMapper.getUserListWithRightNewTcmpByPage(userBean);
			}else{
				PageHelper.startPage(currentNum, pageSize);
				list = userMapper.getUserListNewTcmpByPage(userBean);
			}
			List<TSysDictItem> dictList =  bizDictItemCacheService.getSysDictItemList("BIZ_AUTH_TYPE", "BIZ");
			Map<String, String> maps = new HashMap<>();
			for(TSysDictItem item : dictList){
				// For a duplicate item code, the first dictionary entry keeps its name.
				if(!maps.containsKey(item.getDictItemCode())){
					maps.put(item.getDictItemCode(), item.getDictItemName());
				}
			}
			// Every row gets the auth type of the query user, which defaults to "1" above, not a
			// value read from the row itself.
			for(TSysUser user : list){
				String type = tSysUser.getAuthType();
				//获取授权的类型名称
				String authTypeName = maps.get(type);
				// Type "1" shows in green and any other type in red; the name comes from the
				// BIZ_AUTH_TYPE dictionary.
				String color = StringUtils.equals("1", type)?"green":"red";
				user.setAuthName("<font color="+color+">"+authTypeName+"</font>");
				user.setAuthType(type);
				
				/***************根据用户类别获取用户类别名称*****************/
				user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
			}
		}
		return new PageInfo<TSysUser>(list);
	}
	
	/**
	 * Copies the user's filter fields into the query bean; the kind code set here may be replaced
	 * by the caller.
	 */
	private void setUserBean(TSysUser tSysUser, String menuCodes, String kindCodes, String rightFlag, TSysUserBean userBean) {
		userBean.setUserId(tSysUser.getUserId());
		userBean.setUserName(tSysUser.getUserName());
		userBean.setOrgId(tSysUser.getOrgId());
		userBean.setUserStatus(tSysUser.getUserStatus());
		userBean.setUserType(tSysUser.getUserType());
		userBean.setAuthType(tSysUser.getAuthType());
		userBean.setKindCode(kindCodes);
		userBean.setMenuCodes(menuCodes);
		userBean.setRightFlag(rightFlag);
	}
}
