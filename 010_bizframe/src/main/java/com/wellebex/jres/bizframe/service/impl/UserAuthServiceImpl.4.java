package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.UserAuthService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserAuthServiceImpl implements UserAuthService {

	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	@Autowired
	private TSysSubTransMapper tSysSubTransMapper;
	
	@Autowired
	private TSysMenuMapper tSysMenuMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	@Autowired
	private TSysTransMapper tSysTransMapper;
	
	@Override
	public AuthsObj getRightTreeByParentId(String currentUserId, String userCode, String orgId, String parentTreeNode, Integer menuOrderNo) {
		try {
			AuthsObj authsObj = new AuthsObj();
			// A blank parent means the first load: start at the root and reset the depth counter.
			if (StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
				menuOrderNo = 0;
			}
			if(menuOrderNo == null) {
				menuOrderNo = 0;
			}
			// The order number is one past the parent's, so each level of the lazily loaded tree
			// is numbered from 1 at the root's children.
			menuOrderNo++;
			
			List<TSysMenu> menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, null);
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			} else {
				menuCodes.add(parentTreeNode);
			}
			List<RightBean> list = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, menuCodes, null);
			String  hasAuthTransStr="";
			List<String> hasAuthTransList=new ArrayList<String>();
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// Right flag "1" is an operating right; every other value is counted as an
					// authorising right. A pair can appear in both sets.
					if (StringUtils.equals("1", right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					} else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
				}
			}
			
			boolean isHiddenSameSubtrans  = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			List<RightBean> userRightlist = new ArrayList<RightBean>();
			if(StringUtils.equals("admin", currentUserId)){
				userRightlist = tsysUserAuthMapper.getUserMenuRightsForAdmin(menuCodes, "1");
			} else{
				userRightlist = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, menuCodes, "2");
			}
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			Set<String> hashUserTransSet = new HashSet<String>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					if(isHiddenSameSubtrans){
						// Only sub-transactions that differ from their transaction mark the
						// transaction as having real children; the self-named entry alone does
						// not.
						if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
							hashUserTransSet.add(right.getTransCode());
						}
					}
				}
			}
			
			// Only the root request returns the full comma-joined list of sub-transactions the
			// current user may grant, so the client gets it once.
			if ("bizroot".equals(parentTreeNode)) {
				List<RightBean> authLists = new ArrayList<RightBean>();
				if(StringUtils.equals("admin", currentUserId)){
					authLists = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
				} else{
					authLists = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, "2");
				} 
				if (authLists != null && authLists.size() > 0) {
					for (RightBean right : authLists) {
						hasAuthTransList.add(right.getSubTransCode());
					}
				}
				
				if (hasAuthTransList != null && hasAuthTransList.size() > 0) {
					hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
				}
				
				authsObj.setHasAuthTransStr(hasAuthTransStr);
			}
			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
			//获取完整树,判断是否有选中节点
			
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if (menuList != null && menuList.size() > 0) {
				List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, null, null);
				List<RightBean> currUserList = new ArrayList<RightBean>();
				if(StringUtils.equals("admin", currentUserId)){
					currUserList = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
				} else{
					currUserList = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, "2");
				}
				
				for (TSysMenu menu : menuList) {
					// Menus failing the permit check are left out before any right lookup.
					boolean falg = isCehckPermit(menu.getMenuCode());
					if(!falg){
						continue;
					}
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					// Menus without a transaction binding are keyed by their own code, e.g. menu
					// "M1" becomes "M1$M1", matching the self-named right rows.
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					// Non-admins see only menus they hold a right on themselves; admin sees every
					// menu.
					if(hashUserRightMap.get(authCode) == null){
						if(!StringUtils.equals("admin", currentUserId)){
							continue;
						} 
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrgId(orgId);
					node.setOrgTransId(orgId+"_"+menu.getMenuCode());
					node.setTransCode(menu.getTransCode());
					node.setSubTransCode(menu.getSubTransCode());
					node.setChildren(new ArrayList<MenuTreeNode>());
					// When same-named sub-transactions are hidden, a menu with no other
					// sub-transactions and no child menus has nothing left to expand and is shown
					// as a leaf.
					if(isHiddenSameSubtrans){
						if(!hashUserTransSet.contains(menu.getMenuCode())){
							List<TSysMenu> childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), null);
							if(childMenuList == null || childMenuList.size() == 0){
								node.setChildren(null);
								node.setLeaf(true);
							}
						}
					}
					if(StringUtils.isBlank(menu.getTransCode())){
						node.setTransCode(menu.getMenuCode());
					}
					if(StringUtils.isBlank(menu.getSubTransCode())){
						node.setSubTransCode(menu.getMenuCode());
					}
					
			    	RightBean right = hashRightMap.get(authCode);
			    	if(right != null){
			    		node.setBegin_date(right.getBeginDate());
			        	node.setEnd_date(right.getEndDate());
			    	}
					// "true" means the target user holds the menu's right; it drops to
					// "indeterminate" when not every granted right under the menu is held. If both
					// rights are held, auth_type ends as "2" because that check runs last.
					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						node.setAuth_type("1");
						boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "1", allSubTrans, userAllList, currUserList);
						if(!flag){
							node.setAllchecked_opt_right("indeterminate");
						}
					}
					if (tmpAuthRight.contains(authCode)) {
						node.setAllchecked_auth_right("true");
						node.setAuth_type("2");
						boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "2", allSubTrans, userAllList, currUserList);
						if(!flag){
							node.setAllchecked_auth_right("indeterminate");
						}
					}
					node.setOrderNo(menuOrderNo);
					treeNode.add(node);
				}
			} else {
				TSysSubTrans param = new TSysSubTrans();
				param.setTransCode(parentTreeNode);
				List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						// Sub-transactions with control flag "0" are not subject to rights and are
						// never listed.
						if(StringUtils.equals("0", sub.getCtrlFlag())){
							continue;
						}
						if(isHiddenSameSubtrans){
							if(StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
								continue;
							}
						}
						String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						// As for menus: non-admins see only sub-transactions they hold themselves.
						if(hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currentUserId)){
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						subMenu.setId(sub.getSubTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						subMenu.setOrgId(orgId);
						subMenu.setOrgTransId(orgId+"_"+sub.getTransCode()+"_"+sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setSubTransCode(sub.getSubTransCode());
						
						RightBean right = hashRightMap.get(authCode);
				    	if(right != null){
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
						subMenu.setOrderNo(menuOrderNo);
						treeNode.add(subMenu);
					}
				}
			}
			authsObj.setMenuList(treeNode);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}	
	
	
	@Override
    public List<TSysUserOrgRight> getUserOrgRightByAsnycParent(List<UserRightTreeNode> userRightTreeNodes, String orgId, String currUserId) {
        List<TSysUserOrgRight> userRightAllList = new ArrayList<TSysUserOrgRight>();
        // The flat node list is rebuilt into a tree before its children are walked.
        List<UserRightTreeNode> userRightTree = TreeBuilder.buildUserRightTree(userRightTreeNodes);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        // Admin skips the right lookup and may hand out everything; others are limited to
        // transactions in userHasMap.
        if(!"admin".equals(currUserId)){
            isAdmin = false;
            List<RightBean> rights = tsysUserAuthMapper.getUserMenuRights(currUserId, orgId, null, null);
            if(rights != null && rights.size() > 0){
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        if (userRightTree != null && userRightTree.size() > 0) {
            findUserRightChildren(userRightTree, userRightAllList, allSubtransList, userHasMap, isAdmin);
        }
        return userRightAllList;
    }

	@Override
	public List<TSysUserOrgRight> getUserOrgRightDatesByAsnycParent(List<TSysUserOrgRight> tSysUserOrgRights, String orgId, String currentUserId) {
		List<TSysUserOrgRight> userRightAllList = new ArrayList<TSysUserOrgRight>();
		List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
		boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        if(!"admin".equals(currentUserId)){
            isAdmin = false;
            List<RightBean> rights = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, null);
            if(rights != null && rights.size() > 0){
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
		if( tSysUserOrgRights != null && tSysUserOrgRights.size() > 0 ) {
			// Shared by every node in this call so the same trans$sub pair is emitted at most once
			// across leaves and expanded branches.
			Map<String,String> deduplicationMap = new HashMap<>();
			for (TSysUserOrgRight node : tSysUserOrgRights) {
				// Leaves are taken as given; anything else is expanded into its sub-transactions.
				if("1".equals(node.getIsLeaf())) {
					String authCode = node.getTransCode() + "$" + node.getSubTransCode();
					if (!deduplicationMap.containsKey(authCode)) {
						deduplicationMap.put(authCode,"");
						userRightAllList.add(node);
					}
				}  else {
					findUserRightDatesChildren(node, userRightAllList, allSubtransList, userHasMap, isAdmin, deduplicationMap);
				}
			}
		}
		return userRightAllList;
	}

	private void findUserRightDatesChildren(TSysUserOrgRight node, List<TSysUserOrgRight> userRightAllList, List<TSysSubTrans> allSubtransList,
			Map<String, String> userHasMap, boolean isAdmin, Map<String,String> deduplicationMap) {
		String menuStr = "";
		// A "common" node covers every transaction that has no menu entry, and the node itself is
		// kept as a row.
		if ("common".equals(node.getSubTransCode())) {
			List<String> transList = tSysTransMapper.getNotMenuTransList();
			if (transList != null && transList.size() > 0) {
				for (int i = 0; i < transList.size(); i++) {
					if (i == 0) {
						menuStr += transList.get(i);
					} else {
						menuStr += "," + transList.get(i);
					}
				}
			}

			String authCode = node.getTransCode() + "$" + node.getSubTransCode();
			if (!deduplicationMap.containsKey(authCode)) {
				deduplicationMap.put(authCode, "");
				userRightAllList.add(node);
			}

		} else {
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(node.getSubTransCode());
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = tSysMenuMapper.selectOne(param);
			// Menus with a tree index expand to every menu under that index within the same kind;
			// otherwise the code is tried as a non-menu transaction tree, and failing that it
			// stands alone.
			if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = tSysMenuMapper.getAllChildMenuList(param);
				if (menuList != null && menuList.size() > 0) {
					for (int i = 0; i < menuList.size(); i++) {
						String menuCode = menuList.get(i).getMenuCode();

						if (i == 0) {
							menuStr += menuCode;
						} else {
							menuStr += "," + menuCode;
						}
					}
				}
			} else {
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
				if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
					if (transList != null && transList.size() > 0) {
						for (int i = 0; i < transList.size(); i++) {
							String menuCode = transList.get(i).getTransCode();
							if (i == 0) {
								menuStr += menuCode;
							} else {
								menuStr += "," + menuCode;
							}
						}
					}
				} else {
					menuStr = node.getSubTransCode();
				}

			}
		}

		// menuStr is the comma-joined list of ids collected above, e.g. "A,B,C"; the lookup is
		// done against the cached sub-transaction list passed in, not the database.
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
		Map<String, String> hasMenuRight = new HashMap<String, String>();
		if (subTransList != null && subTransList.size() > 0) {
			for (TSysSubTrans subTrans : subTransList) {
				if("0".equals(subTrans.getCtrlFlag())){
					continue;
				}
				if (!isAdmin) {
					// Non-admins keep only sub-transactions of transactions they hold at least one
					// right on; userHasMap is keyed by transaction code, not by trans$sub.
					if (userHasMap.containsKey(subTrans.getTransCode())) {
						// A sub-transaction whose code equals its transaction code stands for the
						// menu itself; recording it here stops the loop below from adding a second
						// self-row for that id.
						if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
							hasMenuRight.put(subTrans.getTransCode(), "1");
						}
						putNodeByCondition(subTrans.getTransCode(), subTrans.getSubTransCode(), deduplicationMap, node, userRightAllList);
					}
				} else {
					if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
						hasMenuRight.put(subTrans.getTransCode(), "1");
					}
					putNodeByCondition(subTrans.getTransCode(), subTrans.getSubTransCode(), deduplicationMap, node, userRightAllList);
				}
			}
		}

		// The ids come from one comma-joined list, so an id with no sub-transaction of its own
		// (checked via hasMenuRight) still gets a row with itself as both trans and sub-trans
		// code. An empty menuStr splits into one empty entry, which is then looked up like any
		// other id.
		String[] hasList = menuStr.split(",");
		for (int i = 0; i < hasList.length; i++) {
			if (!isAdmin) {
				if (!hasMenuRight.containsKey(hasList[i])) {
					if (userHasMap.containsKey(hasList[i])) {
						putNodeByCondition(hasList[i], hasList[i], deduplicationMap, node, userRightAllList);
					}
				}
			} else {
				if (!hasMenuRight.containsKey(hasList[i])) {
					putNodeByCondition(hasList[i], hasList[i], deduplicationMap, node, userRightAllList);
				}
			}
		}
	}

	/**
	 * Adds a copy of node with its trans and sub-trans codes replaced, once per trans$sub key; the
	 * shared deduplicationMap carries across all nodes of one request, so a key reached from two
	 * parents yields one row. Copy failures are printed and the row is still added with the
	 * remaining fields unset.
	 */
	public void putNodeByCondition(String transCode, String subTransCode, Map<String, String> deduplicationMap, TSysUserOrgRight node, List<TSysUserOrgRight> userRightAllList) {
		String authCode = transCode + "$" + subTransCode;
		if (!deduplicationMap.containsKey(authCode)) {
			deduplicationMap.put(authCode, "");
			TSysUserOrgRight userRight = new TSysUserOrgRight();
			try {
				BeanUtils.copyProperties(userRight, node);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			userRight.setTransCode(transCode);
			userRight.setSubTransCode(subTransCode);
			userRightAllList.add(userRight);
		}
	}


	/**
	 * Copies only the trans and sub-trans codes, flag, delete mark, dates and org; other fields
	 * stay unset. A null node gives null.
	 */
	private TSysUserOrgRight convertTagretToSource(UserRightTreeNode node){
		if(node == null){
			return null;
		}
		TSysUserOrgRight userRight = new TSysUserOrgRight();
		userRight.setTransCode(node.getTransCode());
		userRight.setSubTransCode(node.getSubTransCode());
		userRight.setRightFlag(node.getRightFlag());
		userRight.setIsDelete(node.getIsDelete());
		userRight.setBeginDate(node.getBeginDate());
		userRight.setEndDate(node.getEndDate());
		userRight.setOrgId(node.getOrgId());
		return userRight;
	}

}
