package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysWhiteFunctionsBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshWhiteFunctionsTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysWhiteFunctionsMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

	@Autowired
	private TSysUserRightMapper userRightMapper;
	
	@Autowired
	private TSysRoleRightMapper rolerRightMapper;

	@Autowired
	private TSysRoleUserMapper roleUserMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysFuncSetMapper tSysFuncSetMapper;

	
	/**
	 * 获取刷新的个人权限
	 */
	public List<TSysUserRight> getAllotUserRightList(String currUserId, String userId,
			List<TSysUserRight> newUserRightList, String rightFlag, String targetUserTenantId,
			String targetUserKindCode, String tenantId, String kindCode) {
		//判断是否多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
		//当前分配权限人员的权限
		List<RightBean> currRightList = userRightMapper.getUserRights(currUserId,
				null, "2", tenantId, kindCode,isOpenTenant+"");
		//用户权限黑名单
		Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
		// 编辑权限
		if (newUserRightList != null && newUserRightList.size() > 0) {
			List<TSysUserRight> allParentMenu = new ArrayList<>();// 目录权限
			List<TSysMenu> parentMenu = null;// 父菜单目录
			Set<String> menuCodeSet = new HashSet<>();//已有的项目权限
			Set<String> transCodeSet = new HashSet<>();//当前项目权限
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			boolean isUseO45Tree = SysParameterUtil.getBoolProperty("isUseO45Tree", false);
			if(isUseO45Tree) {
				// The O45 tree switch always overrides the hide option, so transCodeSetNew is
				// filled only when the tree is off.
				isHiddenSameSubtrans = false;
			}
			Set<String> transCodeSetNew = new HashSet<>();
			Set<String> currTransCode = new HashSet<>();
			if(isHiddenSameSubtrans && currRightList != null && currRightList.size() > 0) {
				for(RightBean right : currRightList) {
					if(!StringUtils.equals(right.getTransCode(), right.getSubTransCode())) {
						// A right on the granting user's blacklist does not count as held, so it
						// cannot hide a sub item.
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currTransCode.add(right.getTransCode());
						}
					}
				}
			}
			
			//去掉重复项已有项目权限
			for (TSysUserRight userRight : newUserRightList) {
				// A row whose trans code equals its sub trans code is the directory row of that
				// item. The "@OMC@" key records that such a row is already present, so no
				// duplicate is generated below.
				if(StringUtils.equals(userRight.getTransCode(), userRight.getSubTransCode())){
					menuCodeSet.add(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode());
				}
				transCodeSet.add(userRight.getTransCode());
				if(isHiddenSameSubtrans){
					if(!StringUtils.equals(userRight.getTransCode(), userRight.getSubTransCode()) || !currTransCode.contains(userRight.getTransCode())) {
						transCodeSetNew.add(userRight.getTransCode());
					}
				}
			}
			TSysUserRight u = null;
			for (TSysUserRight userRight : newUserRightList) {
				// transCodeSet holds each trans code still to be handled. Removing the code on
				// first sight, and removing parent codes once their rows exist, means parents are
				// built once per code, not once per row.
				if(!transCodeSet.contains(userRight.getTransCode())) {
					continue;
				}
				transCodeSet.remove(userRight.getTransCode());
				u=new TSysUserRight();
				//判断编辑的叶子目录是否已存在
				if(!menuCodeSet.contains(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode())){
					u.setTransCode(userRight.getTransCode());
					u.setSubTransCode(userRight.getTransCode());
					u.setRightFlag(userRight.getRightFlag());// 是否授权
					u.setBeginDate(userRight.getBeginDate());// 生效日期
					u.setEndDate(userRight.getEndDate());// 失效日期
					u.setUserId(userRight.getUserId());//个人权限
					u.setIsDelete(userRight.getIsDelete());
					allParentMenu.add(u);
					menuCodeSet.add(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode());
				}
				// 生成父目录权限
				parentMenu = bizMenuCacheService.getAllParentsMenuFromList(userRight.getTransCode(), allMenus);
				for (TSysMenu p : parentMenu) {
					//判断编辑的父目录是否已存在
					if(!menuCodeSet.contains(p.getMenuCode() +"@OMC@"+ p.getMenuCode())){
						u=new TSysUserRight();
						u.setTransCode(p.getMenuCode());
						u.setSubTransCode(p.getMenuCode());
						u.setRightFlag(userRight.getRightFlag());// 是否授权
						u.setBeginDate(userRight.getBeginDate());// 生效日期
						u.setEndDate(userRight.getEndDate());// 失效日期
						u.setUserId(userRight.getUserId());//个人权限
						u.setIsDelete(userRight.getIsDelete());
						allParentMenu.add(u);
						menuCodeSet.add(p.getMenuCode() +"@OMC@"+ p.getMenuCode());
						transCodeSet.remove(p.getMenuCode());
					}
				}
			}
			// Changes the caller's list in place; the generated directory rows are appended after
			// the submitted rows.
			newUserRightList.addAll(allParentMenu);
		}
		//原授权权限
		List<RightBean> oldRightList = userRightMapper.getTargetUserRights(userId,
				null, rightFlag, targetUserTenantId, targetUserKindCode,isOpenTenant+"");
		List<TSysUserRight> oldUserRightList = new ArrayList<>();
		List<TSysUserRight> tmpOldUserRightList = new ArrayList<>();
		if(oldRightList != null && oldRightList.size() > 0){
			Set<String> currNoRights = new HashSet<>();//当前不允许分配的权限集合
			// The user id "admin" skips the filter, so currNoRights stays empty and every old
			// right is kept for merging.
			if(!StringUtils.equals("admin", currUserId)) {
				Set<String> currRights = new HashSet<>();
				if(currRightList != null && currRightList.size() > 0){
					for(RightBean right : currRightList){
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currRights.add(right.getTransCode()+"$"+right.getSubTransCode());//当前权限
						}
					}
				}
				Set<String> currNoTrans = new HashSet<>();//当前不允许分配的项目
				for(RightBean right : oldRightList){
					// A stored right of the target that the granting user does not hold (after the
					// blacklist) is left out of the merge, so an edit by a less privileged user
					// neither deletes nor rewrites it.
					if(!currRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//原权限不在当前权限中，即不允许分配
						currNoRights.add(right.getTransCode()+"$"+right.getSubTransCode());//放入当前不允许分配权限集合中
						currNoTrans.add(right.getTransCode());//放入当前不允许分配项目中
					}
				}
				if(currNoTrans.size() > 0){
					List<TSysMenu> parentMenu = null;
					List<String> currNoTransList = new ArrayList<>(currNoTrans);
					for(String trans : currNoTransList){
						// The item's own directory row and every ancestor directory row are also
						// excluded. For example, if item T has parents D1 and D2, then "T$T",
						// "D1$D1" and "D2$D2" are all held back.
						currNoRights.add(trans+"$"+trans);
						parentMenu = bizMenuCacheService.getAllParentsMenuFromList(trans, allMenus);//生成父目录权限
						for(TSysMenu p : parentMenu){
							currNoRights.add(p.getMenuCode()+"$"+p.getMenuCode());//项目的父级目录权限一并放入当前不允许分配权限集合中
						}
					}
				}
			}
			TSysUserRight t = null;
			for(RightBean right : oldRightList){
				if(!currNoRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//不包含当前不允许分配的权限集合，放入原权限最终集合
					t = new TSysUserRight();
					t.setTransCode(right.getTransCode());
					t.setSubTransCode(right.getSubTransCode());
					t.setRightFlag(right.getRightFlag());// 是否授权
					t.setBeginDate(right.getBeginDate());// 生效日期
					t.setEndDate(right.getEndDate());// 失效日期
					t.setUserId(right.getUserId());//个人权限
					t.setIsDelete("1");
					oldUserRightList.add(t);//放入原权限最终集合
					tmpOldUserRightList.add(t);
				}
			}
		}
		// With no stored rights, the new list is returned unchanged, and may be null.
		if(oldRightList == null || oldRightList.size() == 0){//原权限集合为空，直接返回新权限集合
			return newUserRightList;
		}else if(newUserRightList == null || newUserRightList.size() == 0){//新权限集合为空，直接返回原权限最终集合
			return oldUserRightList;
		}else{//合并
			// List.removeAll uses equals on TSysUserRight; if that class does not override equals,
			// nothing is removed here, because the new rows and the rebuilt old rows are always
			// distinct objects.
			oldUserRightList.removeAll(newUserRightList);//移除原权限最终集合中与新权限相同的项
			// Drops new entries equal to surviving old ones, so a right both kept and resubmitted
			// is not written twice; old ones appended below carry isDelete "1".
			newUserRightList.removeAll(tmpOldUserRightList);//移除新权限集合中与原权限最终集合中的项（还原用户原数据，把同名做假删除,true的）
			newUserRightList.addAll(oldUserRightList);//合并原权限最终集合与新权限集合（false的）
			return newUserRightList;
		}
	}
	

	public List<TSysRoleRight> getAllotRoleRightList(String currUserId, String roleCode,
			List<TSysRoleRight> newRoleRightList, String rightFlag, String targetRoleTenantId,
			String targetRoleKindCode, String tenantId, String kindCode) {
		//判断是否多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		//原授权权限
		List<RightBean> oldRightList = rolerRightMapper.getRoleRights(roleCode, null, rightFlag,
				targetRoleTenantId, targetRoleKindCode,isOpenTenant+"");
		List<TSysRoleRight> oldRoleRightList = new ArrayList<>();
		List<TSysRoleRight> tmpOldRoleRightList = new ArrayList<>();
		if(oldRightList != null && oldRightList.size() > 0){
			List<RightBean> currRightList = userRightMapper.getUserRights(currUserId,
					null, "2", tenantId, kindCode,isOpenTenant+"");
			//用户权限黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Set<String> currNoRights = new HashSet<>();//当前不允许分配的权限集合
			if(!StringUtils.equals("admin", currUserId)) {
				Set<String> currRights = new HashSet<>();
				if(currRightList != null && currRightList.size() > 0){
					for(RightBean right : currRightList){
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currRights.add(right.getTransCode()+"$"+right.getSubTransCode());//当前权限
						}
					}
				}
				Set<String> currNoTrans = new HashSet<>();//当前不允许分配的项目
				for(RightBean right : oldRightList){
					if(!currRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//原权限不在当前权限中，即不允许分配
						currNoRights.add(right.getTransCode()+"$"+right.getSubTransCode());//放入当前不允许分配权限集合中
						currNoTrans.add(right.getTransCode());//放入当前不允许分配项目中
					}
				}
				if(currNoTrans.size() > 0){
					List<TSysMenu> parentMenu = null;
					List<String> currNoTransList = new ArrayList<>(currNoTrans);
					for(String trans : currNoTransList){
						currNoRights.add(trans+"$"+trans);
						parentMenu = bizMenuCacheService.getAllParentsMenuFromList(trans, allMenus);//生成父目录权限
						for(TSysMenu p : parentMenu){
							currNoRights.add(p.getMenuCode()+"$"+p.getMenuCode());//项目的父级目录权限一并放入当前不允许分配权限集合中
						}
					}
				}
			}
			TSysRoleRight t = null;
			for(RightBean right : oldRightList){
				if(!currNoRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//不包含当前不允许分配的权限集合，放入原权限最终集合
					t = new TSysRoleRight();
					t.setTransCode(right.getTransCode());
					t.setSubTransCode(right.getSubTransCode());
					t.setRightFlag(right.getRightFlag());// 是否授权
					t.setBeginDate(right.getBeginDate());// 生效日期
					t.setEndDate(right.getEndDate());// 失效日期
					t.setRoleCode(right.getRoleCode());//角色权限
					t.setIsDelete("1");
					oldRoleRightList.add(t);//放入原权限最终集合
					tmpOldRoleRightList.add(t);
				}
			}
		}
		if(oldRightList == null || oldRightList.size() == 0){//原权限集合为空，直接返回新权限集合
			return newRoleRightList;
		}else if(newRoleRightList == null || newRoleRightList.size() == 0){//新权限集合为空，直接返回原权限最终集合
			return oldRoleRightList;
		}else{//合并
			// New rows are stamped with the target role before the equality-based removals, so
			// role code takes part in any comparison.
			for (TSysRoleRight t : newRoleRightList) {
				t.setRoleCode(roleCode);
			}
			oldRoleRightList.removeAll(newRoleRightList);//移除原权限最终集合中与新权限相同的项
			newRoleRightList.removeAll(tmpOldRoleRightList);//移除新权限集合中与原权限最终集合中的项（还原用户原数据，把同名做假删除,true的）
			newRoleRightList.addAll(oldRoleRightList);//合并原权限最终集合与新权限集合（false的）
			return newRoleRightList;
		}
	}

	@Autowired
	private TSysWhiteFunctionsMapper tSysWhiteFunctionsMapper;

	//新增白名单
	public ReturnDto batchInsertWhiteFunctions(TSysWhiteFunctionsBean param) {
		ReturnDto rs = new ReturnDto();
		String currUserId = param.getOperatorCode();
		List<String> list = param.getFunctionIdList();
		// An empty or null id list returns message 30084 with no database access.
		if(list == null || list.size() == 0){
			return MessageUtil.getMessage(rs, "30084", currUserId);
		}
		try {
			List<TSysWhiteFunctions> allList = tSysWhiteFunctionsMapper.selectAll();
			Map<String, String> functionMap = new HashMap<>();
			if (allList != null && allList.size() > 0) {
				for (TSysWhiteFunctions item : allList) {
					functionMap.put(item.getFunctionId(), item.getFunctionId());
				}
			}
			//更新步骤  1：去重  2：批量新增  3：刷新白名单key
			for (Iterator< String > iterator = list.iterator(); iterator.hasNext();) {
				String functionId = iterator.next();
				if(functionMap.containsKey(functionId)){
					iterator.remove();
				}
			}
			if (list != null && list.size() > 0) {
				tSysWhiteFunctionsMapper.insertWhiteFunctions(list);
				// The refresh runs only when something was inserted.
				asyncRefreshWhiteFunctionsTask.refresh();
			}
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增白名单失败" + e);
			return MessageUtil.getMessage(rs, "1003", currUserId);
		}
	}

	public List<TSysUserRight> getUserRightList(UserMenuRightParam param) {
		return userRightMapper.getUserRightList(param);
	}

	//批量更新角色授权
	@Transactional
	public ReturnDto batchInsertRoleRightsNew(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
		ReturnDto rs = new ReturnDto();
		try {
			// A null roleRights list throws here; the catch then marks the transaction
			// rollback-only and returns message 1026.
			for (TSysRoleRight r : roleRights) {
				r.setRoleCode(roleCode);
				r.setIsDelete("0");
				r.setCreateBy(currUserId);
			}
			// Rows are written in chunks of at most 500; each chunk deletes the matching rows with
			// "false" and then inserts. For example, 1201 rows give ceil(1201/500.00) = 3 passes
			// of 500, 500 and 201.
			if(roleRights.size() <= 500){
				rolerRightMapper.deleteBatchByIds(roleRights, "false");
				rolerRightMapper.insertRoleRight(roleRights);
			} else {
				int times = (int)Math.ceil(roleRights.size()/500.00);
				for (int i = 0; i < times; i++) {
					rolerRightMapper.deleteBatchByIds(roleRights.subList(i*500, Math.min((i+1)*500, roleRights.size())), "false");
					rolerRightMapper.insertRoleRight(roleRights.subList(i*500, Math.min((i+1)*500, roleRights.size())));
				}
			}
			//清除拥有该角色用户的缓存
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			TSysRoleUser param = new TSysRoleUser();
			param.setRoleCode(roleCode);
			List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
			Map<String, String> filterUserMap = new HashMap<>();
			if(roleUserList != null && roleUserList.size() > 0){
				for(TSysRoleUser roleUser : roleUserList){
					String userId = roleUser.getUserCode();
					// Each user of the role is flagged once even if the role has several links to
					// that user. The three flags mark that user's rights as changed in the shared
					// cache.
					if(!filterUserMap.containsKey(userId)){
						filterUserMap.put(userId,userId);
						hsCache.put(BizConstants.RIGHT_UPDATE_FLAG +userId, "true");
						hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, "true");
						hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, "true");
					}
				}
			}
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is caught, so Spring will not roll back by itself; the transaction has
			// to be marked rollback-only explicitly.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入角色权限失败" + e);
			return MessageUtil.getMessage(rs, "1026", currUserId);
		}
	}

	/**
	 * 所有菜单与功能集对应关系
	 */
	private Map<String, String> allFuncSetMap() {
		Map<String, String> resultMap = new HashMap<>();
		List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();
		if (allFuncSetList != null && allFuncSetList.size() > 0) {
			for (TSysFuncSet funcSet : allFuncSetList) {
				//去掉功能集中code为ALL001与系统维护中存在的垃圾数据
				if(StringUtils.isBlank(funcSet.getModuleCode())
						 || StringUtils.equals("ALL001", funcSet.getSubTransCode())
						 || StringUtils.equals("FS011", funcSet.getSubTransCode())
						 || StringUtils.equals("FUNDBUILD", funcSet.getSubTransCode())){
					continue;
				}
				// The module code is a "$"-separated list, and each part maps to the parent code.
				// When a module appears in several sets, the last one read wins. For example,
				// "A$B" with parent P gives A->P and B->P.
				String[] tmpModuleCode = funcSet.getModuleCode().split("\\$");
				if (tmpModuleCode != null && tmpModuleCode.length > 0) {
					for (String moduleCode : tmpModuleCode) {
						resultMap.put(moduleCode, funcSet.getParentCode());
					}
				}
			}
		}
		return resultMap;
	}

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	@Autowired
	private AsyncRefreshWhiteFunctionsTask asyncRefreshWhiteFunctionsTask;

	/**
	 * 授权中心：判断菜单是否可配置 true (可配置) false（不可配置）
	 * 规则：界面中有权限  或者  不在客户的生产环境用到，不存在这种情况则显示“无权限”
	 */
	private boolean isCehckPermit(String menuCode) {
		boolean flag = false;
		//授权中心开关，默认不开启
		if (SysParameterUtil.getBoolProperty("permit_canter_accredit",false)) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);

			//获得授权页面下方所有的菜单项
			String permitMenuKey = BizConstants.PERMIT_MENU;
			// The permit menu map is read from the local cache first, then from HSCache, and is
			// stored locally for localCacheExpiryTime ms (default 180000, which is 3 minutes). A
			// null result is stored too.
			Map<String, String> hashMap = (Map<String, String>) LocalCacheManager.get(permitMenuKey);
			if (hashMap == null) {
				hashMap = (Map<String, String>) hsCache.get(BizConstants.PERMIT_MENU,HashMap.class);
				LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
			}

			//所有的菜单
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);

			hashMap = hashMap == null ? new HashMap<>() : hashMap;
			TSysMenu tSysMenu = menuMap.get(menuCode);
			// An unknown menu code becomes an empty menu with a null licence type, so it counts as
			// configurable.
			tSysMenu = tSysMenu == null ? new TSysMenu() : tSysMenu;
			String licenceType = tSysMenu.getLicenceType();
			String nodeName = hashMap.get(menuCode);
			// A menu is configurable if it has a name in the permit map, or its licence type is
			// "0", null or empty.
			if (StringUtils.isNotBlank(nodeName) || StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
				flag = true;
			}
		} else {
			// With the switch off, every menu is configurable.
			flag = true;
		}
		return flag;
	}

}
