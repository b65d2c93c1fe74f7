package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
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

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

	@Autowired
	private TSysUserRightMapper userRightMapper;

	@Autowired
	private TSysRoleRightMapper rolerRightMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private TSysMenuMapper menuMapper;

	@Autowired
	private BizTransCacheService bizTransCacheService;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	@Autowired
	private TSysApprovalService  approvalService;


	/**
	 * Builds one level of the permission tree under parentTreeNode for roleId, as seen by
	 * currUserId. Every failure is caught below and only logged, so callers receive a partly
	 * filled or empty AuthsObj rather than an exception.
	 */
	public AuthsObj getRoleRightsByParentId(String search,String roleId, String currUserId, String sessoinId, String tenantId, String systemNo, String parentTreeNode,
											String targetRoleTenantId,String targetRoleKindCode, String approvalId) {
		AuthsObj authsObj = new AuthsObj();
		try{
			if(StringUtils.isBlank(parentTreeNode)){
				parentTreeNode="bizroot";
			}
			// Clients can send the literal strings "null" or "undefined"; these are turned into
			// real nulls so the mapper treats them as absent filters.
			if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
				targetRoleKindCode = null;
			}
			if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
				targetRoleTenantId = null;
			}

			List<TSysMenu> menuList = null;
			List<TSysMenu> searchMenuList = new ArrayList<>();// 查询条件下的树节点
			List<TSysSubTrans> searchSubTrans = new ArrayList<>();// 查询条件下的叶子节点

			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();  //取缓存菜单
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);// 判断是否开启多租户
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);// 多租户的系统中自定义模板菜单
			boolean isMenuTemplateToManyTenant =  SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);//不同租户的菜单权限都是一致的
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			//非集中不开启  或者是管理员 直接使用缓存（多租户和非多租屏蔽超级管理员特殊处理）
			if (isUF3 || !isOpenTenant || StringUtils.equals("admin",currUserId)) {
				menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);
				if (isUF3 && StringUtils.isNotBlank(search)){
					searchMenuList = bizMenuCacheService.getDirectChildrenMenusForSearch(parentTreeNode, allMenus, search);//查询条件下的树节点
				}
			} else {
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				userMenuRightParam.setParentCode(parentTreeNode);

				// In the per-tenant branch a blank systemNo ends the call early with an empty
				// AuthsObj, since no menu list can be queried without a kind code.
				if (StringUtil.isBlank(systemNo)){
					return authsObj;
				}

				userMenuRightParam.setTenantId(tenantId);
				userMenuRightParam.setKindCode(systemNo);
				userMenuRightParam.setIsHideKindCode(isHideKindCode + "");
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant){
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}

					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				} else {
					userMenuRightParam.setKindCode(systemNo);
					userMenuRightParam.setTenantId(null);
					menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);

					//加入交易的子节点
					boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView",false);
					if (!isNotMenuRightView){
						//非菜单功能集
						List<TSysMenu> transMenulist = this.menuMapper.getTransMenuList();
						if (transMenulist != null && transMenulist.size() > 0) {
							//非菜单功能集合item节点
							if(StringUtils.equals(parentTreeNode,"bizroot")){
								String rootId  = SysParameterUtil.getProperty("root_id", "bizroot");
								TSysMenu commonMenu = new TSysMenu();
								commonMenu.setMenuCode("common");
								commonMenu.setMenuName("非菜单功能集");
								commonMenu.setParentCode(rootId);//根节点
								commonMenu.setKindCode("BIZFRAME");
								commonMenu.setTransCode("common");
								commonMenu.setSubTransCode("common");
								// This appends to the mapper's result list, so that list must be
								// mutable.
								menuList.add(commonMenu);
							}
							//列出所有下级交易
							if(StringUtils.equals(parentTreeNode,"common")){
								menuList.addAll(transMenulist);
							}
						}
					}
				}
			}
			// When the node has no child menus, its own code is queried instead; the empty-list
			// case then falls through to the leaf branch below, which lists sub-transactions.
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			} else {
				menuCodes.add(parentTreeNode);
			}
			// 根据当前菜单加载角色权限
			String ifOpenTenant="false";
			if(isOpenTenant){
				ifOpenTenant="true";
			}
			//查询直属下级节点是否有权限
			List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);

			//查询审批流，若存在相关审批数据，则在返回数据上返回审批结果
			if(StringUtils.isNotBlank(approvalId)){
				TSysApproval tSysApproval = new TSysApproval();
				tSysApproval.setApprovalId(approvalId);
				List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
				if (null != approvalList && approvalList.size() > 0) {
					List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(), RightBean.class);
					if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
						for (RightBean r : userRightApprovalList) {
							//插入审批中新增的权限
							if (StringUtils.equals("0",r.getIsDelete())) {
								// Adding to list assumes the mapper returned a mutable, non-null
								// list.
								list.add(r);
							} else if (StringUtils.equals("1",r.getIsDelete())) {
								//移除原角色信息
								Iterator<RightBean> iter = list.iterator();
								while(iter.hasNext()) {
									RightBean rb = iter.next();
									if (StringUtils.equals(rb.getTransCode(),r.getTransCode()) &&
											StringUtils.equals(rb.getSubTransCode(),r.getSubTransCode()) &&
											StringUtils.equals(rb.getRightFlag(),r.getRightFlag())) {
										iter.remove();
									}
								}
							}
						}
					}
				}
			}
			//操作权限列表
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					if (StringUtils.equals("1", right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					} else {
						tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					}
				}
			}
			//直属子节点hash
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// If a code holds both an operation and an authorization right, the later
					// entry wins, and only its dates are shown on the node.
					hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}
			//如果是用户权限设置，需要将当前登录用户的权限剪掉
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			Set<String> hashUserTransSet = new HashSet<>();//查询当前权限交易的集合

			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();//缓存的所有叶子节点

			// Outside UF3, the current user's own rights limit what can be shown or granted. A
			// code also counts as hidden from the user when it appears in the black list.
			if (!isUF3) {
				List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes, null, tenantId, systemNo, ifOpenTenant);
				if (userRightlist != null && userRightlist.size() > 0) {
					for (RightBean right : userRightlist) {
						hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
						// With isHiddenSameSubtrans on, a trans is recorded as having real
						// sub-transactions only if at least one non-blacklisted sub-trans code
						// differs from its trans code.
						if (isHiddenSameSubtrans && userRightBlack.get(right.getTransCode() + "$" + right.getSubTransCode()) == null) {
							if (!StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
								hashUserTransSet.add(right.getTransCode());
							}
						}
					}
				}
			}

			if (isUF3 && isHiddenSameSubtrans){
				List<TSysSubTrans> tmpSubList = bizTransCacheService.getSysSubTransListFromList(StringUtils.join(menuCodes,","),allSubTrans);
				if (tmpSubList != null && tmpSubList.size() > 0) {
					for (TSysSubTrans right : tmpSubList) {
						if (!StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
							hashUserTransSet.add(right.getTransCode());
						}
					}
				}
			}


			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();



			if (menuList != null && menuList.size() > 0) {
				// The full role and user right lists are loaded here only to decide whether a
				// menu's subtree is fully checked or "indeterminate".
				List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
				List<RightBean> allCurrUserList = userRightMapper.getUserRights(currUserId,null,null, tenantId, systemNo, ifOpenTenant);

				//查询审批流，若存在相关审批数据，则在返回数据上返回审批结果
				if(StringUtils.isNotBlank(approvalId)) {
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(approvalId);
					List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
					if (null != approvalList && approvalList.size() > 0) {
						List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(), RightBean.class);
						if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
							for (RightBean r : userRightApprovalList) {
								if (StringUtils.equals("0",r.getIsDelete())) {
									allRoleList.add(r);
								} else if (StringUtils.equals("1",r.getIsDelete())) {
									//移除原角色信息
									Iterator<RightBean> iter = allRoleList.iterator();
									while(iter.hasNext()) {
										RightBean rb = iter.next();
										if (StringUtils.equals(rb.getTransCode(),r.getTransCode()) &&
												StringUtils.equals(rb.getSubTransCode(),r.getSubTransCode()) &&
												StringUtils.equals(rb.getRightFlag(),r.getRightFlag())) {
											iter.remove();
										}
									}
								}
							}
						}
					}
				}

				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");

				for (TSysMenu menu : menuList) {
					boolean falg = this.isCehckPermit(menu.getMenuCode());
					// Menus failing isCehckPermit, and menus whose kind code equals fa_kind_code
					// (default "fa6"), are never shown.
					if (!falg || StringUtils.equals(faKindCode, menu.getKindCode())) continue;
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					// A menu without trans or sub-trans codes is matched on menuCode$menuCode,
					// e.g. "M01$M01".
					if ( StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// Outside UF3, a non-admin user sees only codes that they hold themselves and
					// that are not on their black list.
					if ((!isUF3 && hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin",currUserId)) || (!isUF3 && userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId))) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setTransCode(menu.getTransCode());
					node.setChildren(new ArrayList<MenuTreeNode>());
					node.setOrderNo(menu.getOrderNo());
					// A menu with no real sub-transactions is shown as a leaf when it also has no
					// child menus. This costs one extra cache lookup or query per such menu.
					if (isHiddenSameSubtrans && !hashUserTransSet.contains(menu.getMenuCode())) {
						List<TSysMenu> childMenuList = null;
						if (isUF3 || !isOpenTenant || StringUtils.equals("admin",currUserId)) {
							childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
						} else {
							UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
							userMenuRightParam.setUserId(currUserId);
							userMenuRightParam.setParentCode(menu.getMenuCode());
							userMenuRightParam.setTenantId(tenantId);
							userMenuRightParam.setKindCode(systemNo);
							userMenuRightParam.setIsHideKindCode(isHideKindCode + "");
							if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
								if (isMenuTemplateToManyTenant){
									userMenuRightParam.setIsMenuTemplateToManyTenant("true");
								}
								childMenuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
							} else {
								userMenuRightParam.setKindCode(systemNo);
								userMenuRightParam.setTenantId(null);
								childMenuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
							}
						}
						if (childMenuList == null || childMenuList.size() == 0){
							node.setChildren(null);
							node.setLeaf(true);
						}
					}

					RightBean right = hashRightMap.get(authCode);
					if (right != null) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}


					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						node.setAuth_type("1");
						// The checkbox shows "true" only when every right under the menu is
						// granted; otherwise it is set to "indeterminate".
						boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
						if(!flag){
							node.setAllchecked_opt_right("indeterminate");
						}
					}
					if (tmpAuthRight.contains(authCode)) {
						node.setAllchecked_auth_right("true");
						node.setAuth_type("2");
						boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
						if(!flag){
							node.setAllchecked_auth_right("indeterminate");
						}
					}
					treeNode.add(node);
				}
			} else {
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode,allSubTrans);
				if (isUF3 && StringUtils.isNotBlank(search)){
					searchSubTrans = bizTransCacheService.getSysSubTransListFromListForSearch(search,parentTreeNode,allSubTrans);//查询条件下的叶子节点
				}
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						//为0的不展示
						if (StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						// When hiding is on, a sub-transaction whose code equals its trans code is
						// skipped, since it duplicates the trans itself.
						if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
							continue;
						}

						String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
						// Operator precedence groups this as (A && B) && C || (D). It matches the
						// menu-branch check above, because && binds tighter than ||.
						if ((!isUF3 && hashUserRightMap.get(authCode) == null) && !StringUtils.equals("admin",currUserId) || (!isUF3 && userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId))) {
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						// Leaf ids use "@OMC@" between the trans and sub-trans codes, e.g.
						// "T1@OMC@S1", so they stay distinct from menu codes.
						subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						RightBean right = hashRightMap.get(authCode);
						if (right != null) {
							subMenu.setBegin_date(right.getBeginDate());
							subMenu.setEnd_date(right.getEndDate());
						}

						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setAuth_type("1");
						}
						if (tmpAuthRight.contains(authCode)) {
							subMenu.setAllchecked_auth_right("true");
							subMenu.setAuth_type("2");
						}

						treeNode.add(subMenu);
					}
				}
			}
			/**
			 * 获取当前搜索条件下的关联权限
			 */
			if (isUF3 && StringUtils.isNotBlank(search)){
				StringBuilder searchStr = new StringBuilder();
				if (null != searchMenuList && searchMenuList.size() > 0){
					String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
					for (TSysMenu searchMenu : searchMenuList) {
						if (StringUtils.equals(faKindCode, searchMenu.getKindCode())) continue;
						String authCode = searchMenu.getTransCode() + "$" + searchMenu.getSubTransCode();
						if (StringUtils.isBlank(searchMenu.getTransCode()) || StringUtils.isBlank(searchMenu.getSubTransCode())) {
							authCode = searchMenu.getMenuCode() + "$" + searchMenu.getMenuCode();
						}
						// This check never filters anything, because isUF3 is always true inside
						// this block.
						if ((!isUF3 && hashUserRightMap.get(authCode) == null) && !StringUtils.equals("admin",currUserId)) {
							continue;
						}
						searchStr.append(searchMenu.getMenuCode()).append(",");
					}
				}
				if (null != searchSubTrans && searchSubTrans.size() > 0) {
					for (TSysSubTrans sub : searchSubTrans) {
						if (StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						String subMenId = sub.getTransCode() + "@OMC@" + sub.getSubTransCode();
						searchStr.append(subMenId).append(",");
					}
				}
				if (StringUtils.isNotBlank(searchStr)){
					authsObj.setSearchStr(searchStr.substring(0,searchStr.length()-1));
				}else {
					authsObj.setSearchStr(null);
				}

			}
			authsObj.setMenuList(treeNode);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return authsObj;
	}

}
