package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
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
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private TSysUserRightMapper  userRightMapper;

	@Autowired
	private TSysRoleRightMapper roleRightMapper;

	@Autowired
	private TSysRoleMapper roleMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysRoleUserMapper roleUserMapper;

	/**
	 * Copies every user right held on menuCodeOld onto menuCodeNew and onto the new menu's
	 * ancestor menus, then marks each affected user's rights as changed in the shared cache. Rows
	 * already present are never inserted twice.
	 */
	private ReturnDto handleUserRight(SetMenuRightByMenuCodeForO45Bean vo){
		ReturnDto rs = new ReturnDto();
		Set<String> userSet=new HashSet<String>();
		// The old code is passed as both trans code and sub trans code, so rows matching the old
		// menu at either level are selected.
		List<TSysUserRight> userRightList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeOld(), vo.getMenuCodeOld());
		if(null!=userRightList && userRightList.size()>0){
			List<TSysUserRight> inserUserRightList=new ArrayList<TSysUserRight>();
			// Existing rows on the new menu are loaded once, before the loop, and used only to
			// skip duplicates.
			List<TSysUserRight> userRightNewList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), vo.getMenuCodeNew());
			for(TSysUserRight u:userRightList){
				// The loaded rows themselves are overwritten with the new code and re-inserted as
				// new records. Nothing in this method deletes or updates the old rows.
				u.setTransCode(vo.getMenuCodeNew());
				u.setSubTransCode(vo.getMenuCodeNew());
				userSet.add(u.getUserId());
				if(null!=userRightNewList && userRightNewList.size()>0){
					boolean flag=false;
					for(TSysUserRight ur:userRightNewList){
						// A row counts as a duplicate only when trans code, sub trans code, user
						// and right flag all match.
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserUserRightList.add(u);
					}
				}else{
					inserUserRightList.add(u);
				}
			}
			if(null!=inserUserRightList && inserUserRightList.size()>0){
				userRightMapper.insertUserRight(inserUserRightList);
			}
			TSysMenu tsysMenu = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
			if(null==tsysMenu || StringUtils.isBlank(tsysMenu.getTreeIdx())){
				LoggerUtils.info(this.getClass(), "入参menuCodeNew："+vo.getMenuCodeNew()+"未找到相应的菜单信息");
			}else{
				// Ancestors are read from the tree index: segments 0 and 1 and the last segment
				// are skipped. For example, "#a#b#c#d" splits to ["", "a", "b", "c", "d"], and the
				// loop keeps only "b" and "c".
				String[] parentMenus = tsysMenu.getTreeIdx().split("#");
				List<String> parentMenusList=new ArrayList<String>();
				// The loop stops at length-1, so a tree index with three or fewer segments yields
				// no ancestors.
				for(int i=0;i<parentMenus.length-1;i++){
					if(i>1 && i<parentMenus.length){
						parentMenusList.add(parentMenus[i]);
					}
				}
				if(null!=parentMenusList && parentMenusList.size()>0){
					List<TSysUserRight> inserUserRightParentMenuList=new ArrayList<TSysUserRight>();
					for(String parentMenuCode:parentMenusList){
						List<TSysUserRight> userRightParentMenuList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(parentMenuCode, parentMenuCode);
						// The same row objects from userRightList are re-pointed at each ancestor
						// code in turn before being queued for insert.
						for(TSysUserRight u:userRightList){
							u.setTransCode(parentMenuCode);
							u.setSubTransCode(parentMenuCode);
							if(null!=userRightParentMenuList && userRightParentMenuList.size()>0){
								boolean flag=false;
								for(TSysUserRight ur:userRightParentMenuList){
									if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
										flag=true;
										break;
									}
								}
								if(!flag){
									inserUserRightParentMenuList.add(u);
								}
							}else{
								inserUserRightParentMenuList.add(u);
							}
						}
					}
					if(null!=inserUserRightParentMenuList && inserUserRightParentMenuList.size()>0){
						userRightMapper.insertUserRight(inserUserRightParentMenuList);
					}
				}
			}
		}
		// This second pass runs even when the old menu had no direct rights. Each returned row is
		// re-pointed to the new trans code but keeps its own sub trans code.
		List<TSysUserRight> subTransCodeEqualList=userRightMapper.findSubTransSqualByMenuCode(vo.getMenuCodeOld(),vo.getMenuCodeNew());
		if(null!=subTransCodeEqualList && subTransCodeEqualList.size()>0){
			for(TSysUserRight ur:subTransCodeEqualList){
				ur.setTransCode(vo.getMenuCodeNew());
				List<TSysUserRight> inserUserRightList=new ArrayList<TSysUserRight>();
				// The duplicate check here is done per row, against rows on the new trans code
				// with that row's sub trans code, and each row is inserted on its own.
				List<TSysUserRight> subTransNewList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), ur.getSubTransCode());
				if(null!=subTransNewList && subTransNewList.size()>0){
					boolean flag=false;
					for(TSysUserRight u:subTransNewList){
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserUserRightList.add(ur);
					}
				}else{
					inserUserRightList.add(ur);
				}
				if(null!=inserUserRightList && inserUserRightList.size()>0){
					userRightMapper.insertUserRight(inserUserRightList);
				}
			}
		}
		// Only users found on the old menu in the first pass get their flags set. Rows picked up
		// in the second pass do not add users.
		if(null!=userSet && userSet.size()>0){
			for (String userId: userSet) {
				// The shared cache handle is kept in the local cache under "redis-cache-key", so
				// cacheManager is asked for it only once.
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
    			}
    			// All three update flags are set to the string "true" for each user.
    			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, Boolean.TRUE+"");
    			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, Boolean.TRUE+"");
    			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, Boolean.TRUE+"");
			}
		}
		return rs;
	}

	/**
	 * This is the role counterpart of handleUserRight and follows the same steps and duplicate
	 * rules. The duplicate key here uses the role code in place of the user id.
	 */
	private ReturnDto handleRoleRight(SetMenuRightByMenuCodeForO45Bean vo){
		Set<String> roleSet=new HashSet<String>();
		ReturnDto rs = new ReturnDto();
		List<TSysRoleRight> roleRightList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeOld(), vo.getMenuCodeOld());
		if(null!=roleRightList && roleRightList.size()>0){
			List<TSysRoleRight> inserRoleRightListTemp=new ArrayList<TSysRoleRight>();
			List<TSysRoleRight> roleRightNewList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), vo.getMenuCodeNew());
			for(TSysRoleRight rr:roleRightList){
				rr.setTransCode(vo.getMenuCodeNew());
				rr.setSubTransCode(vo.getMenuCodeNew());
				// The roles gathered here decide whose flags are refreshed at the end. The flags
				// are set on the users of these roles, not on the roles.
				roleSet.add(rr.getRoleCode());
				if(null!=roleRightNewList && roleRightNewList.size()>0){
					boolean flag=false;
					for(TSysRoleRight rrnew:roleRightNewList){
						if(StringUtils.equals(rr.getTransCode(), rrnew.getTransCode())&&StringUtils.equals(rr.getSubTransCode(), rrnew.getSubTransCode())
							&&StringUtils.equals(rr.getRoleCode(), rrnew.getRoleCode())&&StringUtils.equals(rr.getRightFlag(), rrnew.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserRoleRightListTemp.add(rr);
					}
				}else{
					inserRoleRightListTemp.add(rr);
				}
			}
			if(null!=inserRoleRightListTemp && inserRoleRightListTemp.size()>0){
				roleRightMapper.insertRoleRight(inserRoleRightListTemp);
			}
			TSysMenu tsysMenu = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
			if(null==tsysMenu || StringUtils.isBlank(tsysMenu.getTreeIdx())){
				LoggerUtils.info(this.getClass(), "入参menuCodeNew："+vo.getMenuCodeNew()+"未找到相应的菜单信息");
			}else{
				String[] parentMenus = tsysMenu.getTreeIdx().split("#");
				List<String> parentMenusList=new ArrayList<String>();
				for(int i=0;i<parentMenus.length-1;i++){
					if(i>1 && i<parentMenus.length){
						parentMenusList.add(parentMenus[i]);
					}
				}
				if(null!=parentMenusList && parentMenusList.size()>0){
					List<TSysRoleRight> inserRoleRightParentMenuListTemp=new ArrayList<TSysRoleRight>();
					for(String parentMenuCode:parentMenusList){
						List<TSysRoleRight> roleRightParentMenuList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(parentMenuCode, parentMenuCode);
						for(TSysRoleRight rr:roleRightList){
							rr.setTransCode(parentMenuCode);
							rr.setSubTransCode(parentMenuCode);
							if(null!=roleRightParentMenuList && roleRightParentMenuList.size()>0){
								boolean flag=false;
								for(TSysRoleRight rrnew:roleRightParentMenuList){
									if(StringUtils.equals(rr.getTransCode(), rrnew.getTransCode())&&StringUtils.equals(rr.getSubTransCode(), rrnew.getSubTransCode())
											&&StringUtils.equals(rr.getRoleCode(), rrnew.getRoleCode())&&StringUtils.equals(rr.getRightFlag(), rrnew.getRightFlag())){
										flag=true;
										break;
									}
								}
								if(!flag){
									inserRoleRightParentMenuListTemp.add(rr);
								}
							}else{
								inserRoleRightParentMenuListTemp.add(rr);
							}
						}
					}
					if(null!=inserRoleRightParentMenuListTemp && inserRoleRightParentMenuListTemp.size()>0){
						roleRightMapper.insertRoleRight(inserRoleRightParentMenuListTemp);
					}
				}
			}
		}
		List<TSysRoleRight> subTransCodeEqualList=roleRightMapper.findSubTransSqualByMenuCode(vo.getMenuCodeOld(),vo.getMenuCodeNew());
		if(null!=subTransCodeEqualList && subTransCodeEqualList.size()>0){
			for(TSysRoleRight ur:subTransCodeEqualList){
				ur.setTransCode(vo.getMenuCodeNew());
				List<TSysRoleRight> inserRoleRightList=new ArrayList<TSysRoleRight>();
				List<TSysRoleRight> subTransNewList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), ur.getSubTransCode());
				if(null!=subTransNewList && subTransNewList.size()>0){
					boolean flag=false;
					for(TSysRoleRight u:subTransNewList){
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())
								&&StringUtils.equals(ur.getRoleCode(), u.getRoleCode())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserRoleRightList.add(ur);
					}
				}else{
					inserRoleRightList.add(ur);
				}
				if(null!=inserRoleRightList && inserRoleRightList.size()>0){
					roleRightMapper.insertRoleRight(inserRoleRightList);
				}
			}
		}
		if(null!=roleSet && roleSet.size()>0){
			for (String r: roleSet) {
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
    			}
				// The users of each role are looked up in the role-user table. The map removes
				// duplicate user codes within a role, but a user who holds several roles gets the
				// flags set again for each role.
				TSysRoleUser param = new TSysRoleUser();
				param.setRoleCode(r);
				List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
				Map<String, String> filterUserMap = new HashMap<String,String>();
				if(roleUserList!=null && roleUserList.size()>0){
					for (TSysRoleUser roleUser : roleUserList) {
						if(!filterUserMap.containsKey(roleUser.getUserCode())) {
							filterUserMap.put(roleUser.getUserCode(), roleUser.getUserCode());
						}
					}
				}
				if(filterUserMap!=null&&filterUserMap.size()>0) {
					for (String key : filterUserMap.keySet()) {
						String userId = filterUserMap.get(key);
						hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, Boolean.TRUE+"");
	        			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, Boolean.TRUE+"");
	        			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, Boolean.TRUE+"");
					}
				}
			}
		}
		return rs;
	}

	/**
	 * Returns true when the permit check is switched off. When it is on, it returns true if the
	 * menu is listed in the permit map, or its licence type is "0" or empty.
	 */
	private boolean isCehckPermit(String menuCode) {
		boolean flag = false;
		boolean isOpenPermitCanter = SysParameterUtil.getBoolProperty("permit_canter_accredit", false);
		if(isOpenPermitCanter) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache==null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
    		}
			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
			String permitMenuKey = BizConstants.PERMIT_MENU;
			// The permit map is fetched from the shared cache only when the local copy is missing.
			// The local copy lasts localCacheExpiryTime, which defaults to 180000.
			Map<String, String> hashMap = (Map<String, String>) LocalCacheManager.get(permitMenuKey);
			if(hashMap==null) {
				hashMap = (Map<String, String>) hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
				LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
			}
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
			hashMap = (hashMap==null)?new HashMap():hashMap;
			TSysMenu tSysMenu = menuMap.get(menuCode);
			// A menu code that is not in the menu map is replaced by an empty menu. Its licence
			// type is then empty, so it is allowed.
			tSysMenu = (tSysMenu==null)?new TSysMenu():tSysMenu;
			String licenceType = tSysMenu.getLicenceType();
			String nodeName = hashMap.get(menuCode);
			if(StringUtils.isNotBlank(nodeName) || StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
				flag = true;
			}
		}else {
			flag = true;
		}
		return flag;
	}


	/**
	 * Returns one page of roles that can be granted rights on the given menus. An empty page is
	 * returned when the tenant check fails.
	 */
	public PageInfo<TSysRole> getRolesByMenuNewTcmpByPage(Integer currentNum, Integer pageSize, TSysRole tSysRole, String currUserId, CommonBean commonBean) {
		String kindCode = tSysRole.getSystemNo();
		String tenantId = tSysRole.getTenantId();
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		// Only a return code of "0" from checkTenantRight lets the query go ahead.
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo(new ArrayList());
		}
		commonBean = (commonBean == null)?new CommonBean():commonBean;
		String menuCodes = commonBean.getMenuCodes();
		String kindCodes = commonBean.getKindCodes();
		String rightFlag = commonBean.getRightFlag();
		String[] menu_codes = (menuCodes == null)?new String[0]:menuCodes.split(",");
		String[] kind_codes = (kindCodes == null)?new String[0]:kindCodes.split(",");
		StringBuffer menuPaths = new StringBuffer();
		// Menu codes and kind codes are paired by position. Extra entries in the longer list are
		// ignored.
		for (int i =0;i< menu_codes.length && i< kind_codes.length; i++) {
			String menuCode = menu_codes[i];
			TSysMenu menu = bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
			if(null!=menu) {
				String menuPath = menu.getTreeIdx();
         		menuPaths.append(menuPath);
			}
		}
		List<TSysRole> list = null;
		// The role query runs only when menuCodes, kindCodes, rightFlag and currUserId are all
		// non-blank. Otherwise list stays null.
		if(StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)) {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			TSysRole trole = new TSysRole();
			// Tenant and kind values are resolved into trole first and then copied back onto the
			// query object.
			CovertUtils.setCommonObj(isOpenTenant, currUserId, tenantId, kindCode, tSysRole.getTenantCode(), trole);
			tSysRole.setTenantId(trole.getTenantId());
			tSysRole.setKindCode(trole.getKindCode());
			if(isOpenTenant) {
				tSysRole.setIsOpenTenant("true");
    		}
			String roleFilterData = SysParameterUtil.getProperty("roleFilterData", "");
            if(StringUtils.isNotBlank(roleFilterData)){
            	 List<String> roleFilters = Arrays.asList(roleFilterData.split(","));
            	 if(roleFilters!=null && roleFilters.size()>0) {
            		 String[] filters = new String[roleFilters.size()];
            		 for(int i=0;i<roleFilters.size();i++) {
            			 filters[i] = roleFilters.get(i);
            		 }
            		 tSysRole.setRoleFilters(filters);
            	 }
            }
            //角色授权时如果不设角色类型，默认设为1
            if(StringUtils.isBlank(tSysRole.getAuthType())) {
            	tSysRole.setAuthType("1");
            }
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            if(isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())) {
            	tSysRole.setRoleStatus("1");
            }
            // PageHelper applies paging to the next mapper query on this thread. Only parameter
            // reads sit between this call and the role queries below, and any new query placed
            // here would take the paging instead.
            PageHelper.startPage(currentNum, pageSize);
            boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
            if(isOpenAllRoles) {
            	list = roleMapper.getAllRoleNewTcmpByPage(tSysRole);
            }else {
            	// The "admin" user id and callers without data-access filtering see the full role
            	// list. With the data-access flag on and tenants off, roles are filtered by
            	// currUserId.
            	if(StringUtils.equals("admin", currUserId)) {
                	//管理员用户角色信息都能获取得到
                	list = roleMapper.getRoleListNewTcmpByPage(tSysRole);
                }else {
                	boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
                	if(!isDataAccess || isOpenTenant){
                		list = roleMapper.getRoleListNewTcmpByPage(tSysRole);
                	}else {
                		tSysRole.setUserId(currUserId);
                		list = roleMapper.getRoleListWidthRightNewTcmpByPage(tSysRole);
                	}
                }
            }
            // Maps each dict item code to its name for BIZ_AUTH_TYPE. The first item wins when
            // codes repeat.
            List<TSysDictItem> dictList = bizDictItemCacheService.getSysDictItemList("BIZ_AUTH_TYPE", "BIZ");
            Map<String, String> maps = new HashMap<>();
            for (TSysDictItem item : dictList) {
				if (!maps.containsKey(item.getDictItemCode())) {
					maps.put(item.getDictItemCode(), item.getDictItemName());
				}
			}
            // Every returned role is labelled with the requested auth type, not its own. Type "1"
            // is shown in green and any other type in red, as an HTML font tag.
            for (TSysRole role : list) {
            	String type = tSysRole.getAuthType();
				String authTypeName = maps.get(type);
				String color = StringUtils.equals("1", type)?"green":"red";
            	role.setAuthTypeName("<font color=" + color +">"+authTypeName+"</font>");
            	role.setAuthType(type);
			}
		}
		return new PageInfo(list);
	}

}
