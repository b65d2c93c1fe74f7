/*
 * Serves time-control data for menus. It builds menu trees for a user or a role where each leaf
 * carries time-control strings, builds a flat list of a user's effective times per menu, and saves
 * user or role time changes sent as comma-separated entries. Each read method loads the subject's
 * rights (and, for users, a blacklist) and groups stored time rows by menu code into kept and
 * removed sets. It then filters the cached menu list by right, builds a tree with TreeBuilder and
 * walks it recursively so that only leaf nodes get time values. The save methods split entries
 * into delete and add lists and send them to a mapper in chunks of 500, deletions first; on
 * failure they mark the current transaction rollback-only and return message 30118.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TimeAuthObj;
import com.wellebex.jres.bizframe.bean.TimeMenuBean;
import com.wellebex.jres.bizframe.bean.TimeMenuResult;
import com.wellebex.jres.bizframe.bean.TimeMenuTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysTimeRoleMenu;
import com.wellebex.jres.bizframe.domain.TSysTimeUserMenu;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysTimeRoleMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysTimeUserMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysTimeRightMenuService;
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
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysTimeRightMenuServiceImpl implements TSysTimeRightMenuService {
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;
	@Autowired
	private TSysTimeUserMenuMapper tSysTimeUserMenuMapper;
	@Autowired
	private TSysTimeRoleMenuMapper tSysTimeRoleMenuMapper;
	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	/**
	 * Builds the user's menu tree: each leaf gets timeControl from the user's own kept time rows
	 * and disableTimeControl from role-derived times minus those. Any exception is only logged, so
	 * the caller then gets a TimeAuthObj whose menu list was never set.
	 */
	@Override
	public TimeAuthObj getTimeUserMenuTree(TimeMenuBean bean) {
		TimeAuthObj authsObj=new TimeAuthObj();
		String userId = bean.getUserId();
		try {
			// Blacklist map keyed by the same "trans$sub" authCode built for each menu below; a
			// non-null value hides that menu from a non-admin user.
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId);
			List<RightBean> userRightlist = userRightMapper.getUserRights(userId, null, "1", null, null, null);
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			// Only rights whose transCode equals subTransCode are indexed, under "T$T". A menu
			// whose two codes differ builds a key that can never be found here, so only "admin"
			// can see it.
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					if (StringUtils.equals(right.getTransCode(), right.getSubTransCode())) {
						hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
					}
				}
			}
			// Only the user's rows with isDelete "0" are loaded. They are grouped by menu code,
			// e.g. rows (M1,T1) and (M1,T2) give M1 -> {T1,T2}.
			TSysTimeUserMenu param = new TSysTimeUserMenu();
			param.setUserId(userId);
			param.setIsDelete("0");
			List<TSysTimeUserMenu> list = tSysTimeUserMenuMapper.getTimeUserMenuList(param);
			Map<String,Set<String>> rightTimeSet=new HashMap<String,Set<String>>();
			if(list != null && list.size()>0){
				for(TSysTimeUserMenu right :  list){
					if(rightTimeSet.containsKey(right.getMenuCode())){
						rightTimeSet.get(right.getMenuCode()).add(right.getTimeControl());
					}else{
						Set<String> value = new HashSet<String>();
						value.add(right.getTimeControl());
						rightTimeSet.put(right.getMenuCode(), value);
					}
				}
			}
			// Union of the time controls of the user's roles. Each returned string is comma-split
			// and blank strings are skipped, e.g. ["A,B", "B,C"] gives {A,B,C}.
			Set<String> defaultTimeRoleSet = new HashSet<String>();
			List<String> tmpTimeRoleList = tSysRoleMapper.getTimeControlList(userId);
			if(tmpTimeRoleList != null && tmpTimeRoleList.size()>0){
				for(String timeCtrl : tmpTimeRoleList){
					if (StringUtils.isNotBlank(timeCtrl)) {
						String[] timeCtrlArr = timeCtrl.split(",");
						if (timeCtrlArr != null && timeCtrlArr.length > 0) {
							for (int i = 0; i < timeCtrlArr.length; i++) {
								defaultTimeRoleSet.add(timeCtrlArr[i]);
							}
						}
					}
				}
			}
			// Role time rows reachable from this user, split by isDelete: "0" rows add a time to a
			// menu, "1" rows remove one, and any other value is ignored.
			Map<String,Set<String>> timeRoleSet=new HashMap<String,Set<String>>();
			Map<String,Set<String>> delTimeRoleSet=new HashMap<String,Set<String>>();
			List<TSysTimeRoleMenu> timeRoleList = tSysTimeRoleMenuMapper.getTimeRoleMenuListByUserId(userId);
			if(timeRoleList != null && timeRoleList.size()>0){
				for(TSysTimeRoleMenu role :  timeRoleList){
					if(StringUtils.equals("0", role.getIsDelete())){
						if(timeRoleSet.containsKey(role.getMenuCode())){
							timeRoleSet.get(role.getMenuCode()).add(role.getTimeControl());
						}else{
							Set<String> value = new HashSet<String>();
							value.add(role.getTimeControl());
							timeRoleSet.put(role.getMenuCode(), value);
						}
					}else if(StringUtils.equals("1", role.getIsDelete())){
						if(delTimeRoleSet.containsKey(role.getMenuCode())){
							delTimeRoleSet.get(role.getMenuCode()).add(role.getTimeControl());
						}else{
							Set<String> value = new HashSet<String>();
							value.add(role.getTimeControl());
							delTimeRoleSet.put(role.getMenuCode(), value);
						}
					}
				}
			}
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<TimeMenuTreeNode> treeNode = new ArrayList<TimeMenuTreeNode>();
			if (menuList != null && menuList.size() > 0) {
				// Menus whose kind code equals the fa_kind_code parameter (default "fa6") are
				// never put in the tree; the other two read methods apply the same exclusion.
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					// 部分菜单不需显示到菜单树中
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}
					// The right key falls back to "menuCode$menuCode" when either code is blank,
					// e.g. menu M9 with no sub code is checked as "M9$M9".
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// 1)判断用户是否有该交易+子交易权限 2)判断用户权限黑名单中是否存在该交易+子交易权限
					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", userId))
							|| (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", userId))) {
						continue;
					}
					// Reached only when userId is "admin" or the authCode is both granted and
					// absent from the blacklist; the node carries just id, title and parent code
					// for TreeBuilder.
					TimeMenuTreeNode node = new TimeMenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					treeNode.add(node);
				}
			}
			// Only the returned roots are walked here. A node whose children is null counts as a
			// leaf and gets time fields; any other node is recursed into, so a node with a
			// non-null empty children list gets none.
			List<TimeMenuTreeNode> treeList = TreeBuilder.buildTimeMenuTree(treeNode);
			if (treeList != null) {
				for (TimeMenuTreeNode child : treeList) {
					// Children不为空,说明不是末级菜单
					if (null != child.getChildren()) {
						findUserChildren(child,rightTimeSet,defaultTimeRoleSet,timeRoleSet,delTimeRoleSet);
					} else {
						// Leaf rule, repeated in findUserChildren: disable = (role defaults + role
						// menu adds - role menu removals) - user times. E.g. user {T1}, defaults
						// {A,T1}, adds {B}, removals {A} gives timeControl "T1" and
						// disableTimeControl "B".
						Set<String> userTimeSet = new HashSet<String>();
						if (rightTimeSet.containsKey(child.getId())){
							userTimeSet.addAll(rightTimeSet.get(child.getId()));
						}
						// An empty set joins to "", so leaves with no user rows still get an empty
						// string, not null. The join order follows HashSet iteration and is not
						// fixed.
						child.setTimeControl(StringUtils.join(userTimeSet,","));
						Set<String> roleTimeSet = new HashSet<String>();
						if (defaultTimeRoleSet != null && defaultTimeRoleSet.size()>0){
							roleTimeSet.addAll(defaultTimeRoleSet);
						}
						if (timeRoleSet.containsKey(child.getId())){
							roleTimeSet.addAll(timeRoleSet.get(child.getId()));
						}
						Set<String> delRight = delTimeRoleSet.get(child.getId());
						if (delRight != null && delRight.size()>0){
							roleTimeSet.removeAll(delRight);
						}
						roleTimeSet.removeAll(userTimeSet);
						child.setDisableTimeControl(StringUtils.join(roleTimeSet,","));
					}
				}
			}
			authsObj.setMenuList(treeList);
		} catch (Exception e) {
			// The exception is swallowed, so authsObj is returned without setMenuList having run.
			LoggerUtils.info(this.getClass(), "查询失败" +e);
		}
		return authsObj;
	}
	
	/**
	 * Walks the subtree depth-first and annotates each leaf in place, using the same timeControl
	 * and disableTimeControl rule as the root loop in getTimeUserMenuTree. The four shared maps
	 * and sets are only read.
	 */
	private void findUserChildren(TimeMenuTreeNode node,Map<String,Set<String>> rightTimeSet,Set<String> defaultTimeRoleSet,
			Map<String,Set<String>> timeRoleSet,Map<String,Set<String>> delTimeRoleSet){
		for(TimeMenuTreeNode child : node.getChildren()){
			if (null != child.getChildren()) {
				findUserChildren(child,rightTimeSet,defaultTimeRoleSet,timeRoleSet,delTimeRoleSet);
			} else {
				Set<String> userTimeSet = new HashSet<String>();
				if (rightTimeSet.containsKey(child.getId())){
					userTimeSet.addAll(rightTimeSet.get(child.getId()));
				}
				child.setTimeControl(StringUtils.join(userTimeSet,","));
				Set<String> roleTimeSet = new HashSet<String>();
				if (defaultTimeRoleSet != null && defaultTimeRoleSet.size()>0){
					roleTimeSet.addAll(defaultTimeRoleSet);
				}
				if (timeRoleSet.containsKey(child.getId())){
					roleTimeSet.addAll(timeRoleSet.get(child.getId()));
				}
				Set<String> delRight = delTimeRoleSet.get(child.getId());
				if (delRight != null && delRight.size()>0){
					roleTimeSet.removeAll(delRight);
				}
				roleTimeSet.removeAll(userTimeSet);
				child.setDisableTimeControl(StringUtils.join(roleTimeSet,","));
			}
		}
	}

	/**
	 * Builds the role's menu tree. Unlike the user tree there is no "admin" bypass and no
	 * blacklist: a menu is kept only if the role holds its authCode. Leaves get defaultTimeControl
	 * (role defaults minus that menu's removals) and timeControl (that menu's added times).
	 */
	@Override
	public TimeAuthObj getTimeRoleMenuTree(TimeMenuBean bean) {
		TimeAuthObj authsObj=new TimeAuthObj();
		String roleCode = bean.getRoleCode();
		try {
			List<RightBean> roleRightList = roleRightMapper.getRoleRights(roleCode, null, "1", null, null, null);
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (roleRightList != null && roleRightList.size() > 0) {
				for (RightBean right : roleRightList) {
					if (StringUtils.equals(right.getTransCode(), right.getSubTransCode())) {
						hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
					}
				}
			}
			// Defaults come from the role's own comma-separated timeControl, split without
			// trimming, e.g. "A,B" gives {A,B}. A missing role or blank value leaves the set
			// empty, and then no leaf gets defaultTimeControl.
			TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
			Set<String> defaultTimeSet = new HashSet<String>();
			if (role != null && StringUtils.isNotBlank(role.getTimeControl())) {
				defaultTimeSet = new HashSet<String>(Arrays.asList(role.getTimeControl().split(",")));
			}
			// Only roleCode is set on the query object, and the loop below sorts rows by isDelete:
			// "0" into rightTimeSet and "1" into delRightTimeSet.
			TSysTimeRoleMenu param = new TSysTimeRoleMenu();
			param.setRoleCode(roleCode);
			List<TSysTimeRoleMenu> list = tSysTimeRoleMenuMapper.getTimeRoleMenuList(param);
			Map<String,Set<String>> rightTimeSet=new HashMap<String,Set<String>>();
			Map<String,Set<String>> delRightTimeSet=new HashMap<String,Set<String>>();
			if(list != null && list.size()>0){
				for(TSysTimeRoleMenu right :  list){
					if (StringUtils.equals("0", right.getIsDelete())) {
						if (rightTimeSet.containsKey(right.getMenuCode())) {
							rightTimeSet.get(right.getMenuCode()).add(right.getTimeControl());
						} else {
							Set<String> value = new HashSet<String>();
							value.add(right.getTimeControl());
							rightTimeSet.put(right.getMenuCode(), value);
						}
					} else if (StringUtils.equals("1", right.getIsDelete())) {
						if (delRightTimeSet.containsKey(right.getMenuCode())) {
							delRightTimeSet.get(right.getMenuCode()).add(right.getTimeControl());
						} else {
							Set<String> value = new HashSet<String>();
							value.add(right.getTimeControl());
							delRightTimeSet.put(right.getMenuCode(), value);
						}
					}
				}
			}
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<TimeMenuTreeNode> treeNode = new ArrayList<TimeMenuTreeNode>();
			if (menuList != null && menuList.size() > 0) {
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					// 部分菜单不需显示到菜单树中
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// 1)判断角色是否有该交易+子交易权限
					if ((hashRightMap.get(authCode) ==null)) {
						continue;
					}
					// Reached only when the role's right map contains the authCode; the same
					// transCode-equals-subTransCode indexing as the user tree applies.
					TimeMenuTreeNode node = new TimeMenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					treeNode.add(node);
				}
			}
			List<TimeMenuTreeNode> treeList = TreeBuilder.buildTimeMenuTree(treeNode);
			if (treeList != null) {
				for (TimeMenuTreeNode child : treeList) {
					// Children不为空,说明不是末级菜单
					if (null != child.getChildren()) {
						findRoleChildren(child,defaultTimeSet,rightTimeSet,delRightTimeSet);
					} else {
						// E.g. defaults {A,B} with removals {B} for this menu give
						// defaultTimeControl "A". timeControl is set only when the menu has at
						// least one kept row, otherwise it is left untouched.
						if (defaultTimeSet != null && defaultTimeSet.size()>0){
							Set<String> tmpTimeSet = new HashSet<String>(defaultTimeSet);
							Set<String> delRight = delRightTimeSet.get(child.getId());
							if (delRight != null && delRight.size()>0){
								tmpTimeSet.removeAll(delRight);
							}
							child.setDefaultTimeControl(StringUtils.join(tmpTimeSet,","));
						}
						if (rightTimeSet.containsKey(child.getId())){
							child.setTimeControl(StringUtils.join(rightTimeSet.get(child.getId()),","));
						}
					}
				}
			}
			authsObj.setMenuList(treeList);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" +e);
		}
		return authsObj;
	}
	
	/**
	 * Recursive counterpart of the root loop in getTimeRoleMenuTree: leaves get defaultTimeControl
	 * and timeControl by the same rule, and inner nodes are descended into.
	 */
	private void findRoleChildren(TimeMenuTreeNode node,Set<String> defaultTimeSet,Map<String,Set<String>> rightTimeSet,
			Map<String,Set<String>> delRightTimeSet){
		for(TimeMenuTreeNode child : node.getChildren()){
			if (null != child.getChildren()) {
				findRoleChildren(child,defaultTimeSet,rightTimeSet,delRightTimeSet);
			} else {
				if (defaultTimeSet != null && defaultTimeSet.size()>0){
					Set<String> tmpTimeSet = new HashSet<String>(defaultTimeSet);
					Set<String> delRight = delRightTimeSet.get(child.getId());
					if (delRight != null && delRight.size()>0){
						tmpTimeSet.removeAll(delRight);
					}
					child.setDefaultTimeControl(StringUtils.join(tmpTimeSet,","));
				}
				if (rightTimeSet.containsKey(child.getId())){
					child.setTimeControl(StringUtils.join(rightTimeSet.get(child.getId()),","));
				}
			}
		}
	}

	/**
	 * Saves a user's time changes from entries "menuCode$time$flag", where flag "0" adds and "1"
	 * deletes. A blank right string returns the fresh ReturnDto unchanged, with no database call.
	 */
	@Override
	public ReturnDto processTimeUserMenu(TimeMenuBean param) {
		ReturnDto rs =new ReturnDto();
		String currUserId = param == null ? null : param.getOperatorCode();

		// 判断当前用户是否存在
		if (StringUtils.isBlank(currUserId)) {
			// A missing bean or blank operator code gives message 1670; a blank userId gives
			// 16002.
			return MessageUtil.getMessage(rs, "1670", currUserId);
		}
		String userId = param.getUserId();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "16002", currUserId);
		}
		String rights = param.getTimeRights();
		if (StringUtils.isBlank(rights)) {
			return rs;
		}
		try {
			List<TSysTimeUserMenu> addList = new ArrayList<TSysTimeUserMenu>();
			List<TSysTimeUserMenu> delList = new ArrayList<TSysTimeUserMenu>();
			Set<String> dupAddSet = new HashSet<String>();
			// Entries are comma-separated. StringUtils.split treats both backslash and dollar as
			// separators and drops empty tokens, so "M1$T1$0" and "M1$$T1$0" both give [M1,T1,0],
			// while "M1$T1" is ignored for having two tokens.
			String[] tmpRights = rights.split(",");
			for (String right : tmpRights) {
				String[] rightTemps = StringUtils.split(right, "\\$");
				// Duplicates are dropped by trimmed entry, so the first of " M1$T1$0" and
				// "M1$T1$0" wins.
				if (rightTemps != null && rightTemps.length == 3 && !dupAddSet.contains(StringUtils.trim(right))) {
					dupAddSet.add(StringUtils.trim(right));
					TSysTimeUserMenu userTime = new TSysTimeUserMenu();
					userTime.setUserId(userId);
					userTime.setMenuCode(rightTemps[0]);
					userTime.setTimeControl(StringUtils.trim(rightTemps[1]));
					// The flag must be exactly "0" or "1"; an entry with any other token built
					// from it is dropped silently. Only the time token is trimmed, the menu code
					// is kept as sent.
					if (StringUtils.equals("0", rightTemps[2])) {
						userTime.setIsDelete("0");
						addList.add(userTime);
					} else if (StringUtils.equals("1", rightTemps[2])) {
						delList.add(userTime);
					}
				}
			}
			// 先删除要修改的数据
			if (null != delList && delList.size() > 0) {
				// Lists over 500 go in chunks: times = ceil(n / 500.0), so 1201 entries give 3
				// calls covering [0,500), [500,1000) and [1000,1201), with Math.min capping the
				// last bound.
				if (delList.size() <= 500) {
					tSysTimeUserMenuMapper.deleteBatchByList(delList);
				} else {
					int times = (int) Math.ceil(delList.size() / 500.0);
					for (int i = 0; i < times; i++) {
						tSysTimeUserMenuMapper.deleteBatchByList(delList.subList(i * 500,
								Math.min((i + 1) * 500, delList.size())));
					}
				}
			}
			if (null != addList && addList.size() > 0) {	// 批量添加
				if (addList.size() <= 500) {
					// Each add batch goes through deleteBatchByList before insertBatchByList, so
					// rows that mapper matches for those entries are cleared before the new ones
					// are written.
					tSysTimeUserMenuMapper.deleteBatchByList(addList);
					tSysTimeUserMenuMapper.insertBatchByList(addList);
				} else {
					int times = (int) Math.ceil(addList.size() / 500.0);
					for (int i = 0; i < times; i++) {
						tSysTimeUserMenuMapper.deleteBatchByList(addList.subList(i * 500,
								Math.min((i + 1) * 500, addList.size())));
						tSysTimeUserMenuMapper.insertBatchByList(addList.subList(i * 500,
								Math.min((i + 1) * 500, addList.size())));
						
					}
				}
			}
		} catch (Exception e) {
			// setRollbackOnly needs a transaction bound to the current thread; Spring's
			// currentTransactionStatus throws NoTransactionException when there is none. Batches
			// already run are rolled back with the rest.
			e.printStackTrace();
			// 手动事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入用户菜单时间失败" + e);
			return MessageUtil.getMessage(rs, "30118", currUserId);
		}
		return rs;
	}

	/**
	 * Saves a role's time changes from "menuCode$time$flag" entries. Flag "0" adds a time, "1"
	 * deletes stored rows, and "2" stores a removal row (isDelete "1") that getTimeRoleMenuTree
	 * subtracts from the role defaults.
	 */
	@Override
	public ReturnDto processTimeRoleMenu(TimeMenuBean param) {
		ReturnDto rs =new ReturnDto();
		String currUserId = param == null ? null : param.getOperatorCode();

		// 判断当前用户是否存在
		if (StringUtils.isBlank(currUserId)) {
			return MessageUtil.getMessage(rs, "1670", currUserId);
		}
		String roleCode = param.getRoleCode();
		if (StringUtils.isBlank(roleCode)) {
			// A blank role code gives message 5001 before any lookup.
			return MessageUtil.getMessage(rs, "5001", currUserId);
		}
		String rights = param.getTimeRights();
		if (StringUtils.isBlank(rights)) {
			return rs;
		}
		try {
			// Role defaults are loaded first because a flag-"0" time already among them is deleted
			// instead of inserted.
			TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
			Set<String> defaultTimeSet = new HashSet<String>();
			if (role != null && StringUtils.isNotBlank(role.getTimeControl())) {
				defaultTimeSet = new HashSet<String>(Arrays.asList(role.getTimeControl().split(",")));
			}
			String[] tmpRights = rights.split(",");
			// Holds the raw untrimmed entries, so the pair lookup below matches only exact text.
			Set<String> tmpRightsSet = new HashSet<String>(Arrays.asList(tmpRights));
			Set<String> delDefaultTimeSet = new HashSet<String>();
			// First pass: for each flag-"2" entry, the last character is replaced with "0". If
			// that flag-"0" twin is also in the request, "menu$time" is recorded, e.g. "M1$T1$2"
			// plus "M1$T1$0" records "M1$T1".
			for (String right : tmpRights) {
				String[] rightTemps = StringUtils.split(right, "\\$");
				if (rightTemps != null && rightTemps.length == 3 && StringUtils.equals("2", rightTemps[2])) {
					String tmpRight = StringUtils.substring(right, 0, right.length()-1)+"0";
					if (tmpRightsSet != null && tmpRightsSet.contains(tmpRight)){
						delDefaultTimeSet.add(rightTemps[0]+"$"+rightTemps[1]);
					}
				}
			}
			List<TSysTimeRoleMenu> addList = new ArrayList<TSysTimeRoleMenu>();
			List<TSysTimeRoleMenu> delList = new ArrayList<TSysTimeRoleMenu>();
			Set<String> dupAddSet = new HashSet<String>();
			for (String right : tmpRights) {
				String[] rightTemps = StringUtils.split(right, "\\$");
				if (rightTemps != null && rightTemps.length == 3 && !dupAddSet.contains(StringUtils.trim(right))) {
					dupAddSet.add(StringUtils.trim(right));
					TSysTimeRoleMenu roleTime = new TSysTimeRoleMenu();
					roleTime.setRoleCode(roleCode);
					roleTime.setMenuCode(rightTemps[0]);
					roleTime.setTimeControl(StringUtils.trim(rightTemps[1]));
					// A flag-"0" time present in the role defaults goes to delList, so any stored
					// row for it is removed and no add row is written; other flag-"0" times are
					// inserted with isDelete "0".
					if (StringUtils.equals("0", rightTemps[2])) {
						if (defaultTimeSet.contains(roleTime.getTimeControl())){
							delList.add(roleTime);
						}else{
							roleTime.setIsDelete("0");
							addList.add(roleTime);
						}
					} else if (StringUtils.equals("1", rightTemps[2])) {
						delList.add(roleTime);
					} else if (StringUtils.equals("2", rightTemps[2])) {
						if (!delDefaultTimeSet.contains(rightTemps[0]+"$"+roleTime.getTimeControl())){
							roleTime.setIsDelete("1");
							addList.add(roleTime);
						}
					}
				}
			}
			// 先删除要修改的数据
			if (null != delList && delList.size() > 0) {
				if (delList.size() <= 500) {
					tSysTimeRoleMenuMapper.deleteBatchByList(delList);
				} else {
					int times = (int) Math.ceil(delList.size() / 500.0);
					for (int i = 0; i < times; i++) {
						tSysTimeRoleMenuMapper.deleteBatchByList(delList.subList(i * 500,
								Math.min((i + 1) * 500, delList.size())));
					}
				}
			}
			if (null != addList && addList.size() > 0) {	// 批量添加
				if (addList.size() <= 500) {
					tSysTimeRoleMenuMapper.deleteBatchByList(addList);
					tSysTimeRoleMenuMapper.insertBatchByList(addList);
				} else {
					int times = (int) Math.ceil(addList.size() / 500.0);
					for (int i = 0; i < times; i++) {
						tSysTimeRoleMenuMapper.deleteBatchByList(addList.subList(i * 500,
								Math.min((i + 1) * 500, addList.size())));
						tSysTimeRoleMenuMapper.insertBatchByList(addList.subList(i * 500,
								Math.min((i + 1) * 500, addList.size())));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 手动事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入角色菜单时间失败" + e);
			return MessageUtil.getMessage(rs, "30118", currUserId);
		}
		return rs;
	}

	/**
	 * Returns one TimeMenuResult per visible leaf menu with a non-empty effective time set. Leaves
	 * are added in tree walk order, and any exception is logged, leaving the list as filled up to
	 * that point.
	 */
	@Override
	public List<TimeMenuResult> getTimeMenuListByUserId(TimeMenuBean bean) {
		List<TimeMenuResult> list = new ArrayList<>();
		try{
			String userId = bean.getUserId();
			// The defaults are the union of the user's role time controls, split on commas exactly
			// as in getTimeUserMenuTree.
			Set<String> defaultTimeRoleSet = new HashSet<>();
			List<String> defaultTimeRoleList = tSysRoleMapper.getTimeControlList(userId);
			if(defaultTimeRoleList != null && defaultTimeRoleList.size()>0){
				for(String timeCtrl : defaultTimeRoleList){
					if (StringUtils.isNotBlank(timeCtrl)) {
						String[] timeCtrlArr = timeCtrl.split(",");
						if (timeCtrlArr != null && timeCtrlArr.length > 0) {
							for (int i = 0; i < timeCtrlArr.length; i++) {
								defaultTimeRoleSet.add(timeCtrlArr[i]);
							}
						}
					}
				}
			}
			// The user's time rows are read here with both isDelete values: "0" rows add times to
			// a menu and "1" rows remove default times from it.
			List<TSysTimeUserMenu> timeMenuList = tSysTimeUserMenuMapper.getTimeMenuListByUserId(userId);
			Map<String,Set<String>> rightTimeSet = new HashMap<>();
			Map<String,Set<String>> delRightTimeSet = new HashMap<>();
			if(timeMenuList != null && timeMenuList.size()>0){
				for(TSysTimeUserMenu right :  timeMenuList){
					if (StringUtils.equals("0", right.getIsDelete())) {
						if (rightTimeSet.containsKey(right.getMenuCode())) {
							rightTimeSet.get(right.getMenuCode()).add(right.getTimeControl());
						} else {
							Set<String> value = new HashSet<>();
							value.add(right.getTimeControl());
							rightTimeSet.put(right.getMenuCode(), value);
						}
					} else if (StringUtils.equals("1", right.getIsDelete())) {
						if (delRightTimeSet.containsKey(right.getMenuCode())) {
							delRightTimeSet.get(right.getMenuCode()).add(right.getTimeControl());
						} else {
							Set<String> value = new HashSet<>();
							value.add(right.getTimeControl());
							delRightTimeSet.put(right.getMenuCode(), value);
						}
					}
				}
			}
			// Rights, blacklist, kind-code exclusion and "admin" bypass match getTimeUserMenuTree,
			// so both user methods see the same set of menus.
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId);
			List<RightBean> userRightlist = userRightMapper.getUserRights(userId, null, "1", null, null, null);
			Map<String, RightBean> hashUserRightMap = new HashMap<>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					if (StringUtils.equals(right.getTransCode(), right.getSubTransCode())) {
						hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
					}
				}
			}
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<TimeMenuTreeNode> treeNode = new ArrayList<>();
			if (menuList != null && menuList.size() > 0) {
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					// 部分菜单不需显示到菜单树中
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// 1)判断用户是否有该交易+子交易权限 2)判断用户权限黑名单中是否存在该交易+子交易权限
					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", userId))
							|| (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", userId))) {
						continue;
					}
					TimeMenuTreeNode node = new TimeMenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					treeNode.add(node);
				}
			}
			List<TimeMenuTreeNode> treeList = TreeBuilder.buildTimeMenuTree(treeNode);
			if (treeList != null) {
				for (TimeMenuTreeNode child : treeList) {
					// Children不为空,说明不是末级菜单
					if (null != child.getChildren()) {
						findUserChildren(child,rightTimeSet,defaultTimeRoleSet,delRightTimeSet,list);
					} else {
						TimeMenuResult obj = new TimeMenuResult();
						obj.setMenuCode(child.getId());
						// Removals are applied before additions, so a time both removed and added
						// is kept. E.g. defaults {A,B}, removals {B}, adds {B,C} give {A,B,C}.
						Set<String> roleTimeSet = new HashSet<>();
						if (defaultTimeRoleSet.size()>0){
							roleTimeSet.addAll(defaultTimeRoleSet);
						}
						Set<String> delRight = delRightTimeSet.get(child.getId());
						if (delRight != null && delRight.size()>0){
							roleTimeSet.removeAll(delRight);
						}
						Set<String> value = rightTimeSet.get(child.getId());
						if (value != null && value.size()>0){
							roleTimeSet.addAll(value);
						}
						if (roleTimeSet.size()>0){
							// Colons are removed from the joined text, e.g. "x:y" becomes "xy".
							// Leaves whose set is empty are not added to the list.
							obj.setTimeControl(StringUtils.replace(StringUtils.join(roleTimeSet,","),":",""));
							list.add(obj);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" +e);
		}
		return list;
	}

	/**
	 * Overload of findUserChildren for getTimeMenuListByUserId. It walks the subtree depth-first
	 * and appends a TimeMenuResult for each leaf with a non-empty set, in visit order; the shared
	 * list is the only thing it mutates.
	 */
	private void findUserChildren(TimeMenuTreeNode node,Map<String,Set<String>> rightTimeSet,Set<String> defaultTimeRoleSet,
								  Map<String,Set<String>> delRightTimeSet,List<TimeMenuResult> list){
		for(TimeMenuTreeNode child : node.getChildren()){
			if (null != child.getChildren()) {
				findUserChildren(child,rightTimeSet,defaultTimeRoleSet,delRightTimeSet,list);
			} else {
				TimeMenuResult obj = new TimeMenuResult();
				obj.setMenuCode(child.getId());
				Set<String> roleTimeSet = new HashSet<>();
				if (defaultTimeRoleSet.size()>0){
					roleTimeSet.addAll(defaultTimeRoleSet);
				}
				Set<String> delRight = delRightTimeSet.get(child.getId());
				if (delRight != null && delRight.size()>0){
					roleTimeSet.removeAll(delRight);
				}
				Set<String> value = rightTimeSet.get(child.getId());
				if (value != null && value.size()>0){
					roleTimeSet.addAll(value);
				}
				if (roleTimeSet.size()>0){
					obj.setTimeControl(StringUtils.replace(StringUtils.join(roleTimeSet,","),":",""));
					list.add(obj);
				}
			}
		}
	}

}
