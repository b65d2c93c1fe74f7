package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleRightsBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.UserRightsBean;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMenuFavoriteMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Builds user and role menu trees and batch-replaces user and role rights. A user right is keyed
 * as transCode + "$" + subTransCode, and the same key is looked up in the per-user black map to
 * drop entries.
 */
@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {
	/**
	 * 获取用户菜单列表（预处理），检查是否授权并返回相关信息
	 */
	@Override
	public List<MenuTreeNode> getMenuByUserId(GetMenuByUserIdBean menuByUserIdBean) {
		
		// A null bean or userId returns null, not an empty list.
		if(null == menuByUserIdBean || null == menuByUserIdBean.getUserId()) {
			return null;
		}

		List<MenuTreeNode> menuTree =  new ArrayList<MenuTreeNode>();
		// UF3 systems read menus from tsysUserAuthMapper. Other systems use userRightMapper and
		// filter out blacklisted rights.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		UserMenuRightParam param = new UserMenuRightParam();
		param.setUserId(menuByUserIdBean.getUserId());
		// envId is always cleared here, whatever the caller passed.
		param.setEnvId(null);               //不管有没有都设置为null
		param.setMenuCode(menuByUserIdBean.getMenuCode());
		String isHuaXiaBankDb=SysParameterUtil.getProperty("isHuaXiaBankDb","false");
		param.setIsHuaXiaBankDb(isHuaXiaBankDb);
		// Both branches set tenantId. Only a blank tenant also adds kindCode (the system number)
		// as a filter.
		if (StringUtils.isNotBlank(menuByUserIdBean.getTenantId())) {
			param.setTenantId(menuByUserIdBean.getTenantId());
		}else {
			param.setTenantId(menuByUserIdBean.getTenantId());
			param.setKindCode(menuByUserIdBean.getSystemNo());
		}

		if(isUF3) {
			boolean isDataApproval=SysParameterUtil.getBoolProperty("isDataApproval", false);
			boolean isUseApplyRight=SysParameterUtil.getBoolProperty("isUseApplyRight", false);
			// Data approval takes effect only when isUseApplyRight is also on.
			if (!isUseApplyRight){
				isDataApproval = false;
			}
			param.setOpenDataApproval(isDataApproval);
			if (StringUtils.equals("admin", menuByUserIdBean.getUserId())) {
				//admin菜单树
				menuTree = tsysUserAuthMapper.getAdminRightMenuList(param);
			}else {
				boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
				if (isCms){
					param.setIsCms("true");
				}
				//普通用户菜单树
				menuTree = tsysUserAuthMapper.getUserRightMenuList(param);
			}
		}else {
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isAntFinancial = SysParameterUtil.getBoolProperty("isAntFinancial", false);
			//开启租户管理及租户使用菜单模板
			boolean isUseMenuTemplate=SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			// 开启替换已存在租户菜单
			boolean isMenuTemplateToManyTenant=SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			// Blacklist keys have the form code + "$" + subTransCode. A non-null value means the
			// entry is hidden.
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());

			// The tenant template path applies only when tenancy and menu templates are both
			// enabled, the user is not "admin", and a tenant id is given.
			if (isOpenTenant&&isUseMenuTemplate&&!StringUtils.equals("admin", menuByUserIdBean.getUserId()) && StringUtils.isNotBlank(menuByUserIdBean.getTenantId())) {
				// 创建租户用户且使用模板菜单
				if (isMenuTemplateToManyTenant){
					param.setIsMenuTemplateToManyTenant("true");
				}
				List<MenuTreeNode> tmpMenuTree = userRightMapper.getUserRightMenuListForTenant(param);
				if (tmpMenuTree!=null&&tmpMenuTree.size()>0){
					for(MenuTreeNode item:tmpMenuTree){
						// In the tenant template tree the node id takes the place of transCode in
						// the blacklist key.
						if (userRightBlack.get(item.getId()+"$"+item.getSubTransCode())!=null){
							continue;
						}
						menuTree.add(item);
					}
				}
			} else if (isAntFinancial) {
				// This branch returns the mapper result without blacklist filtering.
				menuTree = userRightMapper.getTcmpUserRightMenuList(param);
			} else {
				List<MenuTreeNode> tmpMenuTree = userRightMapper.getUserRightMenuList(param);
				if (tmpMenuTree!=null&&tmpMenuTree.size()>0){
					for(MenuTreeNode item:tmpMenuTree){
						if (userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
							continue;
						}
						menuTree.add(item);
					}
				}
			}
		}
		
		//标记用户收藏的菜单及收藏顺序
		if(menuTree != null && menuTree.size()>0) {
			List<TSysUserMenuFavorite> userMenuFavoriteList=tSysUserMenuFavoriteMapper.getUserMenuCodesByUserId(menuByUserIdBean.getUserId());
			if(userMenuFavoriteList!=null&&userMenuFavoriteList.size()>0) {
				for (MenuTreeNode item:menuTree) 
				{
					for (TSysUserMenuFavorite tmf:userMenuFavoriteList) 
					{
						// Favorites are matched by menu code. The match is nested, so the cost is
						// menus × favorites, with one extra query per match for the order number.
						if(tmf.getMenuCode().equals(item.getId()))
						{
							// secondMenuStatus "0" leaves the node unmarked. "1" marks it
							// has_collect "2", and any other value marks it "1".
							if ("0".equals(tmf.getSecondMenuStatus())) {
								continue;
							}else if("1".equals(tmf.getSecondMenuStatus())) {
								item.setHas_collect("2");
							}else {
								item.setHas_collect("1");
							}
							Integer collectOrderNo=tSysUserMenuFavoriteMapper.getOrderNoByCondition(menuByUserIdBean.getUserId(), item.getId());
							if (null!=collectOrderNo) {
								item.setCollect_order_no(collectOrderNo.toString());
							}else {
								// A missing order number is shown as "0".
								item.setCollect_order_no("0");
							}
						}

					}
				}
			}
		}
		
		return menuTree;
	}
	
	/**
	 * 获取用户拥有的权限
	 */
	@Override
	public List<SubTransObj> getSubTransByUserId(GetSubTransByUserIdBean param) {
		
		if(null == param || null == param.getUserId()) {
			return null;
		}
		
		try {
			List<SubTransObj> list1 = new ArrayList<SubTransObj>();
			List<SubTransObj> list2 = new ArrayList<SubTransObj>();
			TSysUserRight userRight = new TSysUserRight();
			userRight.setUserId(param.getUserId());
			String isHuaXiaBankDb=SysParameterUtil.getProperty("isHuaXiaBankDb","false");
			userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
			List<TSysUserRight> tmplist = userRightMapper.getPermissionsOfUser(userRight);
			List<TSysUserRight> list = new ArrayList<>();
			if (tmplist!=null&&tmplist.size()>0){
				Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());
				for(TSysUserRight item:tmplist){
					if (userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
						continue;
					}
					list.add(item);
				}
			}
			if(null != list) {
				String rightFlag;
				String transCode;
				String subTransCode;
				SubTransObj subObj;
				
				for(TSysUserRight item : list) {
					rightFlag = item.getRightFlag();
					transCode = item.getTransCode();
					subTransCode = item.getSubTransCode();
					
					TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
					if(null != subTrans) {
						subObj = new SubTransObj();
						subObj.setSubTransCode(subTransCode);
						subObj.setTransCode(transCode);
						subObj.setSubTransName(subTrans.getSubTransName());
						subObj.setCtrlFlag(subTrans.getCtrlFlag());
						subObj.setRelServ(subTrans.getRelServ());
						subObj.setRelUrl(subTrans.getRelUrl());
						subObj.setRemark(subTrans.getRemark());
						
						// A right flag of "1" goes to list1. Every other value, including null, is
						// normalised to "2".
						if("1".equals(rightFlag)) {
							subObj.setRightFlag("1");
							list1.add(subObj);
						} else {
							subObj.setRightFlag("2");
							list2.add(subObj);
						}
					}
				}
			}
			
			// Only a request flag of "1" returns list1. Anything else, including blank, returns
			// list2.
			if(StringUtils.isNotBlank(param.getRightFlag()) && "1".equals(param.getRightFlag())) {
				return list1;
			} else {
				return list2;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	@Autowired
	private TSysRoleRightMapper rolerRightMapper;
	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private TSysUserMenuFavoriteMapper tSysUserMenuFavoriteMapper;
	@Autowired
	private TSysTransMapper tSysTransMapper;
	@Autowired
	private TSysFuncSetMapper tSysFuncSetMapper;
	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	public UserRightsBean batchInsertUserRights(String currUserId, String userId, List<TSysUserRight> userRights, String sessionId) {
		TSysUserRight param = new TSysUserRight();
		UserRightsBean bean=new UserRightsBean();
		bean.setUserId(userId);
		param.setUserId(userId);
		// The dates are set to 0 rather than left null, so they count as match conditions in the
		// select unless the mapper ignores them.
		param.setCreateDate(0L);
		param.setBeginDate(0L);
		param.setEndDate(0L);
		param.setTenantUuid(null);
		try {
			List<TSysUserRight> userRightList=userRightMapper.select(param);
			if (userRightList!=null&&userRightList.size()>0) 
			{
				for (TSysUserRight u:userRightList) {
					u.setIsDelete("1");
				}
				bean.setDeleteOrAddUserRights(userRightList);
			}
			// userId is split on commas, so "u1,u2" deletes the rights of both users. The select
			// above, the inserts and the cache flags all use the whole string, though.
			userRightMapper.deleteByUserIds(userId.split(","));
			List<TSysUserRight> rights=bean.getDeleteOrAddUserRights()==null?new ArrayList<TSysUserRight>():bean.getDeleteOrAddUserRights();
			if (null!=userRights&&userRights.size()>0) {
				for (TSysUserRight u:userRights) 
				{
					u.setIsDelete("0");
					u.setUserId(userId);
					u.setCreateBy(currUserId);
					// Missing dates default to 0 so that the insert never receives a null date.
					if (null==u.getBeginDate()) {
						u.setBeginDate(0L);
					}
					if (null==u.getEndDate()) {
						u.setEndDate(0L);
					}
					if (null==u.getCreateDate()) {
						u.setCreateDate(0L);
					}
					rights.add(u);
				}
				userRightMapper.insertUserRight(userRights);
			}
			bean.setDeleteOrAddUserRights(rights);
			// The cache handle is looked up once and stored in LocalCacheManager under
			// "redis-cache-key", so later calls reuse it.
			HSCache hsCache=(HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache=cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// These three flags are set only after the delete and insert succeed. They mark the
			// user's rights as changed so that cached copies are refreshed.
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, "true");
		} catch (Exception e) {
			bean.setReturnCode("-1");
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入用户权限失败"+e);
		}
		return bean;
	}
	
	@Transactional
	public RoleRightsBean batchInsertRoleRights(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
		TSysRoleRight params=new TSysRoleRight();
		RoleRightsBean bean=new RoleRightsBean();
		bean.setRoleCode(roleCode);
		params.setRoleCode(roleCode);
		params.setBeginDate(null);
		params.setEndDate(null);
		params.setCreateDate(null);
		try {
			// The cache is fetched before the delete so that affected users can be flagged while
			// the old rows are still known.
			HSCache hsCache=(HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache= cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			List<TSysRoleRight> delRoleRights= rolerRightMapper.select(params);
			if (delRoleRights!=null&&delRoleRights.size()>0) 
			{
				for (TSysRoleRight r:delRoleRights) 
				{
					hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + r.getUserId(), "true");
					hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+r.getUserId(), "true");
					hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+r.getUserId(), "true");
					r.setIsDelete("1");
				}
				bean.setDeleteOrAddRoleRights(delRoleRights);
			}
			// Like the user version, roleCode is split on commas, so several role codes can be
			// deleted in one call.
			rolerRightMapper.deleteByRoleIds(roleCode.split(","),null);
			List<TSysRoleRight> rights=bean.getDeleteOrAddRoleRights()==null?new ArrayList<TSysRoleRight>():bean.getDeleteOrAddRoleRights();
			for (TSysRoleRight r:roleRights) 
			{
				r.setRoleCode(roleCode);
				r.setIsDelete("0");
				r.setCreateBy(currUserId);
				rights.add(r);
				hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + r.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+r.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+r.getUserId(), "true");
			}
			// This is called even when roleRights is empty. How an empty list behaves depends on
			// the mapper.
			rolerRightMapper.insertRoleRight(roleRights);
			bean.setDeleteOrAddRoleRights(rights);
		} catch (Exception e) {
			bean.setReturnCode("-1");
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入角色权限失败"+e);
		}
		return bean;
	}

	/**
	 * Role version of the menu lookup. The UF3 branch only sets the approval flag and issues no
	 * query, so it returns an empty list.
	 */
	public List<MenuTreeNode> getMenuByRoleCode(PermissionBean param) {

		if(null == param || null == param.getRoleCode()) {
			return null;
		}

		List<MenuTreeNode> menuTree =  new ArrayList<MenuTreeNode>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		UserMenuRightParam roleParam = new UserMenuRightParam();
		roleParam.setRoleCode(param.getRoleCode());
		roleParam.setEnvId(null);               //不管有没有都设置为null
		if (StringUtils.isNotBlank(param.getTenantId())) {
			roleParam.setTenantId(param.getTenantId());
		}else {
			roleParam.setTenantId(param.getTenantId());
			roleParam.setKindCode(param.getSystemNo());
		}

		if(isUF3) {
			boolean isDataApproval=SysParameterUtil.getBoolProperty("isDataApproval", false);
			boolean isUseApplyRight=SysParameterUtil.getBoolProperty("isUseApplyRight", false);
			if (!isUseApplyRight){
				isDataApproval = false;
			}
			roleParam.setOpenDataApproval(isDataApproval);
		}else {
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			//开启租户管理及租户使用菜单模板
			boolean isUseMenuTemplate=SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			// 开启替换已存在租户菜单
			boolean isMenuTemplateToManyTenant=SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);

			// Here the "admin" check is made against the role code, not a user id.
			if (isOpenTenant&&isUseMenuTemplate&&!StringUtils.equals("admin", param.getRoleCode()) && StringUtils.isNotBlank(param.getTenantId())) {
				// 创建租户用户且使用模板菜单
				if (isMenuTemplateToManyTenant){
					roleParam.setIsMenuTemplateToManyTenant("true");
				}
				menuTree = rolerRightMapper.getRoleRightMenuListForTenant(roleParam);
			} else {
				menuTree = rolerRightMapper.getRoleRightMenuList(roleParam);
			}
		}
		return menuTree;
	}

	/**
	 * 用户权限列表与功能编码列表的对比
	 */
	@SuppressWarnings("unused")
	private boolean isAllCheckedUserRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
			List<RightBean> userAllList, List<RightBean> currAllList) {
		//获取所选记录的所有下属菜单和功能编码
		List<String> menuCodes = null;

		// "fa6FunctionCode" and "common" are pseudo-parents. Their children come from the
		// function-set table and from non-menu transactions, and the code itself is added as well.
		if("fa6FunctionCode".equals(parentMenuCode)) {
			menuCodes = tSysFuncSetMapper.getFuncCodeByParentCode(parentMenuCode);
			if(menuCodes == null) {
				menuCodes = new ArrayList<String>();
			}
			menuCodes.add(parentMenuCode);

		} else if("common".equals(parentMenuCode)) {
			//非菜单的交易
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if(menuCodes == null) {
				menuCodes = new ArrayList<String>();
			}
			menuCodes.add(parentMenuCode);

		} else {
			menuCodes = new ArrayList<String>();
			
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = menuMapper.selectOne(param);
			
			//获取所有分支
			if(null != menu && StringUtils.isNotBlank(menu.getTreeIdx())) {
				// The menu is reused as a query by its tree index and kind, to fetch all
				// descendant menus.
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);

				//遍历菜单列表
				if(null != menuList && menuList.size() > 0) {

					for(int i = 0; i < menuList.size(); i++) {
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}

			} else {
				//非菜单的交易树
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
				if(null != trans && StringUtils.isNotBlank(trans.getTreeIdx())) {
					// The parent code is cleared so that the tree query matches on the tree index.
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);

					if(null != transList && transList.size() > 0) {

						for(int i = 0; i < transList.size(); i++) {
							menuCodes.add(transList.get(i).getTransCode());
						}
					}

				} else {
					//功能编码
					menuCodes.add(parentMenuCode);
				}
			}
		}

		//获取用户在所选记录下的权限
		Map<String, String> hasmap = new HashMap<String, String>();
		if(userAllList != null && userAllList.size() > 0) {

			for(RightBean bean : userAllList) {
				//勾选的授权标志
				if(rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {
					hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
				}
			}
		}

		//获取与所选记录相关的交易
		Map<String, String> map = new HashMap<String, String>();
		if(currAllList != null && currAllList.size() > 0) {

			for(RightBean right : currAllList) {

				if(menuCodes.contains(right.getTransCode())) {
					map.put(right.getTransCode(), "1");
				}
			}
		}

		//拼接相关交易编码
		StringBuffer transStr = new StringBuffer();
		if(map != null && map.size() > 0) {

			for(String key : map.keySet()) {
				// Builds a comma-separated list with a trailing comma, for example "T1,T2,". Order
				// follows HashMap iteration.
				transStr.append(key + ",");
			}
		}

		//获取相关交易的子交易
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(transStr.toString(), subList);

		//判断需要控制权限的子交易是否都已授权
		if(subTransList != null && subTransList.size() > 0) {
			String authCode;

			for(TSysSubTrans sub : subTransList) {
				//不需要控制权限的不用处理
				if("0".equals(sub.getCtrlFlag())) continue;
				
				//获取授权码
				authCode = sub.getTransCode() + "$" + sub.getSubTransCode();

				if(!hasmap.containsKey(authCode)) return false;
			}
		}

		return true;
	}

}
