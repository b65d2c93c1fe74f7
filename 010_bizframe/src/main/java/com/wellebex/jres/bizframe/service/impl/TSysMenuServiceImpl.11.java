package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TSysMenuTreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private TSysSubTransMapper subTransMapper;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private TSysUserRightMapper tSysUserRightMapper;
	@Autowired
	private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;
	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;


	@Override
	public List<MenuTreeNode> getMenuByUserIdAndMenuName(String operatorCode, String menuName, String tenantId, String systemNo){
		if (StringUtils.isBlank(operatorCode)) {
			return new ArrayList<>();
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
		boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);

		UserMenuRightParam param = new UserMenuRightParam();
		param.setUserId(operatorCode);
		param.setMenuName(menuName);
		List<MenuTreeNode> menuTree = new ArrayList<MenuTreeNode>();
		List<MenuTreeNode> tmpMenuTree = new ArrayList<MenuTreeNode>();
		//判断租户权限
		String tempTenantId = tenantId;
		String tempKindCode = systemNo;
		param.setKindCode(tempKindCode);
		param.setTenantId(tempTenantId);
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tempTenantId, tempKindCode);
		// Only return code "0" counts as having tenant rights; any other code yields an empty menu
		// list instead of an error.
		if(!StringUtils.equals("0",checkTenantRight.getReturn_code())){
			return new ArrayList<>();
		}

		if(isOpenTenant){
			param.setIsOpenTenant("true");
		}

		String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
		param.setIsHuaXiaBankDb(isHuaXiaBankDb);
		try {
			// 获取用户权限黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());
			// The tenant-specific menu query is used only when tenancy and menu templates are both
			// on, the operator is not "admin" and a tenant id is given; every other case falls
			// back to the plain user-right query.
			if(isOpenTenant && isUseMenuTemplate && !StringUtils.equals("admin", operatorCode) && StringUtils.isNotBlank(tenantId)){
				if(isMenuTemplateToManyTenant){
					param.setIsMenuTemplateToManyTenant("true");
				}
				tmpMenuTree = userRightMapper.getUserRightMenuListForTenant(param);
			}else{
				tmpMenuTree = userRightMapper.getUserRightMenuList(param);
			}
			if(tmpMenuTree != null && tmpMenuTree.size() > 0){
				for(MenuTreeNode item : tmpMenuTree){
					// A blacklist key is transCode + "$" + subTransCode; any non-null value hides
					// that menu entry, whatever the value holds.
					if(userRightBlack.get(item.getTransCode() + "$" + item.getSubTransCode()) != null){
						continue;
					}else{
						menuTree.add(item);
					}
				}
			}
			return menuTree;
		}catch (Exception e){
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	@Override
	public List<TSysMenu> getMenuByMenuTypeTabWithCurrUser(TSysMenu tSysMenu) {
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0",checkTenantRight.getReturn_code())){
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(queryByTenantOnly){
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}

		List<TSysMenu> list = new ArrayList<>();
		try {
			// Query errors are logged and an empty list is returned, so callers cannot tell a
			// failure from no matching menus.
			list = this.menuMapper.getMenuListWithRightByPage(tSysMenu);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}


	@Override
	public List<TSysMenu> getAllChildMenuByMenuTypeTab(TSysMenu tSysMenu) {
		List<TSysMenu> childs = new ArrayList<TSysMenu>();
		try {
			List<TSysMenu> menuList = this.menuMapper.getMenuByPrimaryKey(tSysMenu.getParentCode(), tSysMenu.getKindCode());
			// Exactly one parent menu must match; zero or several give an empty child list.
			if(menuList==null||menuList.size()!=1){
				return childs;
			}
			String treeIndx = menuList.get(0).getTreeIdx();
			// Children are found by the parent's treeIdx, so a parent without one yields no
			// children.
			if(!(StringUtils.isNotBlank(treeIndx))){
				return childs;
			}
			tSysMenu.setTreeIdx(treeIndx);
			childs = this.menuMapper.getAllChildMenuByMenuType(tSysMenu);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return childs;
	}

	@Override
	public ReturnDto insertSubTransForMenus(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		if (subTransMenuBean == null) {
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		// This list is shared by every menu in the input and is never cleared, so each outer
		// iteration deletes and reinserts the rights gathered for all earlier menus as well.
		List<TSysRoleRight> roleRightList = new ArrayList<>();

		try {
			for (TSysSubTransMenuBean temp : subTransMenuBean) {
				List<TSysSubTrans> list = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				if(StringUtils.isBlank(menuCode) || null == list || list.size() < 1){
					continue;
				}
				for (TSysSubTrans tempSubTrans : list) {
					// Every sub-transaction is rebound to its menu code before its rights and rows
					// are built, so incoming trans codes are overwritten.
					tempSubTrans.setTransCode(menuCode);
					// A blank or "1" control flag makes the sub-transaction rights-controlled, so
					// "admin" gets two rows for it, one with right flag "1" and one with "2";
					// other flags get no role rights.
					if (StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setTransCode(tempSubTrans.getTransCode());
						roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight.setRoleCode("admin");
						roleRight.setRightFlag("1");
						roleRightList.add(roleRight);
						TSysRoleRight roleRight1 = new TSysRoleRight();
						roleRight1.setTransCode(tempSubTrans.getTransCode());
						roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight1.setRoleCode("admin");
						roleRight1.setRightFlag("2");
						roleRightList.add(roleRight1);
					}
				}
				if (list != null && list.size() > 0) {
					//大数据处理
                    if(list.size()<200){
                        // Rows are deleted before being inserted so that repeated calls replace
                        // existing sub-transactions rather than duplicating them.
                        this.subTransMapper.deleteBatchByIds(list);
                        this.subTransMapper.insertBatchListByList(list);
                    }else{
                        // For example, 450 entries give ceil(450/200.0) = 3 chunks: 0-199, 200-399
                        // and 400-449; Math.min keeps the last subList end within the list size.
                        int times = (int)Math.ceil(list.size()/200.0);
                        long start = new Date().getTime();
                        for (int i = 0;i<times ; i++){
                            this.subTransMapper.deleteBatchByIds(list.subList(i*200, Math.min((i+1)*200, list.size())));
                            this.subTransMapper.insertBatchListByList(list.subList(i*200, Math.min((i+1)*200, list.size())));
                        }
                        long end = new Date().getTime();
                        long total = end - start;
                        LoggerUtils.info(this.getClass(), "新增删除subTransMapper消耗时间为：" + total);
                    }
				}
				if(roleRightList != null && roleRightList.size() > 0){
					//大数据处理
					if(roleRightList.size() < 200){
						this.roleRightMapper.deleteBatchByIds(roleRightList, null);
						this.roleRightMapper.insertRoleRight(roleRightList);
					}else{
						long start = new Date().getTime();
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							this.roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())), null);
							this.roleRightMapper.insertRoleRight(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())));
						}
						long end = new Date().getTime();
						long total = end - start;
						LoggerUtils.info(this.getClass(), "新增删除roleRightMapper消耗时间为：" + total);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}

		// assignedToUser is a comma-separated list of role codes that receive a copy of the admin
		// rights built above; codes with no matching role are skipped.
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser","");
		if(StringUtils.isNotBlank(assignedToUser)){
			String[] roles = assignedToUser.split(",");
			long start = new Date().getTime();
			for(String role : roles){
				//角色复制权限
				TSysRole obj=this.roleMapper.selectByPrimaryKey(role);
				if(obj != null && roleRightList != null && roleRightList.size() > 0){
					for(TSysRoleRight item : roleRightList){
						// The shared rights list is relabelled in place, so after this loop its
						// role codes hold the last matched role, not "admin".
						item.setRoleCode(obj.getRoleCode());
					}
					this.roleRightMapper.deleteBatchByIds(roleRightList, null);
					if(roleRightList.size() < 200){
						this.roleRightMapper.deleteBatchByIds(roleRightList, null);
						this.roleRightMapper.insertRoleRight(roleRightList);
					}else{
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							this.roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())), null);
							this.roleRightMapper.insertRoleRight(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())));
						}
					}
				}
			}
			long end = new Date().getTime();
			long total = end - start;
			LoggerUtils.info(this.getClass(), "把admin角色复制给" +assignedToUser + "消耗时间为：" + total);
		}
		// The cache refresh runs only on success; the early error returns skip it.
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}

	@Override
	public ResultDto updateMenuTreeIndex(String kindCode, String operatorCode) {
		ResultDto rs = new ResultDto();
		StringBuilder result = new StringBuilder();
		try {
			List<String> kindCodes = null;
			if(StringUtils.isNotBlank(kindCode)){
				// A blank kind code leaves kindCodes null, which is passed straight to the mapper.
				kindCodes = Arrays.asList(kindCode.split(","));
			}
			List<TSysMenu> menuList = this.menuMapper.getAllMenuByKindCode(kindCodes);
			if(menuList != null && menuList.size() > 0){
				// menuMaps starts with the stored treeIdx of every menu; updateTreeIndexByTrees
				// overwrites entries as it recomputes them, so children read their parent's new
				// value.
				Map<String,String> menuMaps = new HashMap<>();
				List<TSysMenuTreeNode> treeNodes = new ArrayList<TSysMenuTreeNode>();
				//menuCode为key，treeIdx为value构建Map
				for(TSysMenu menu : menuList){
					TSysMenuTreeNode node = new TSysMenuTreeNode();
					node.setMenu_code(menu.getMenuCode());
					node.setMenu_name(menu.getMenuName());
					node.setParent_code(menu.getParentCode());
					node.setKind_code(menu.getKindCode());
					node.setTree_idx(menu.getTreeIdx());
					menuMaps.put(menu.getMenuCode(), menu.getTreeIdx());
					treeNodes.add(node);
				}
				List<TSysMenuTreeNode> trees = TSysMenuTreeBuilder.buildMenuTreeRoot(treeNodes);
				result = updateTreeIndexByTrees(trees,menuMaps);
				asyncCommonRefreshCacheTask.refreshMenu();
			}
		}catch (Exception e){
			LoggerUtils.info(this.getClass(), "修改菜单treeIdx失败" + e);
			result.append("修改菜单treeIdx失败");
		}
		// Any non-empty message, from either this method or the recursive update, marks the result
		// with error number -1.
		if(result != null && result.length() > 0){
			rs.setError_no("-1");
			rs.setError_info(result.toString());
		}
		return rs;
	}

	/***
	 * @description 递归构建树对应的treeidx并更新SYS_MENU，拼接的规则：父菜单treeIdx加菜单编码#，无父菜单时以#bizroot#开头
	 * @Param trees
	 * @Param menuMaps
	 * @return 失败信息，成功时为空
	 **/
	private StringBuilder updateTreeIndexByTrees(List<TSysMenuTreeNode> trees, Map<String,String> menuMaps) {
		StringBuilder result = new StringBuilder();
		if(trees != null && trees.size() > 0){
			StringBuilder sb = new StringBuilder();
			try {
				// Parents are handled before their children, which the recursion relies on: a
				// child's treeIdx is built from the parent value already placed in menuMaps.
				for(TSysMenuTreeNode node : trees){
					sb.setLength(0);
					String parentTreeIdx = menuMaps.get(node.getParent_code());
					if(StringUtils.isNotBlank(parentTreeIdx)){
						// For example, a parent treeIdx "#bizroot#A#" and menu code "B" give
						// "#bizroot#A#B#".
						sb.append(parentTreeIdx).append(node.getMenu_code()).append("#");
					}else{
						sb.append("#bizroot#").append(node.getMenu_code()).append("#");
					}
					// Only changed indexes are written to the database and to the map; unchanged
					// ones are already in menuMaps from the initial load.
					if(!sb.toString().equals(node.getTree_idx())){
						menuMaps.put(node.getMenu_code(), sb.toString());
						this.menuMapper.updateTreeIndxByMenuCode(node.getMenu_code(),node.getKind_code(), sb.toString());
					}
					if(node.getChildren() != null && node.getChildren().size() > 0){
						updateTreeIndexByTrees(node.getChildren(),menuMaps);
					}
				}
			}catch (Exception e){
				LoggerUtils.info(this.getClass(), "修改菜单treeIdx失败" + e);
				// Marks the surrounding transaction for rollback so a partial tree update is not
				// committed; this requires an active transaction, otherwise the call throws.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				result.append("修改菜单treeIdx失败");
			}
		}
		return result;
	}

	@Override
	public List<TSysMenuSubTransBean> getMenuSubTransUnionUser(TSysMenuSubTransBean menuSubTransBean) {
		// A null bean is treated as empty, which then returns null below because it has no menu
		// codes.
		menuSubTransBean = menuSubTransBean == null ? new TSysMenuSubTransBean() : menuSubTransBean;
		List<TSysMenuSubTransBean> list = new ArrayList<TSysMenuSubTransBean>();
		// Returns null, not an empty list, when no menu codes are given or, in user mode, when the
		// user id is blank.
		if(StringUtils.isBlank(menuSubTransBean.getMenuCodes())) {
			return null;
		}
		String[] menuCodeList = menuSubTransBean.getMenuCodes().split(",");
	    try {
	    	// isUnionUser "1" filters each menu's sub-transactions by the user's rights and right
	    	// flag; any other value returns every sub-transaction of the menu.
	    	if(StringUtils.equals("1", menuSubTransBean.getIsUnionUser())) {
	    		if(StringUtils.isBlank(menuSubTransBean.getUserId())) {
	    			return null;
	    		}
	    		for(int i = 0; i < menuCodeList.length; i++) {
	    			TSysUserRight userRight = new TSysUserRight();
	    			userRight.setTransCode(menuCodeList[i]);
	    			userRight.setUserId(menuSubTransBean.getUserId());
		    		userRight.setRightFlag(menuSubTransBean.getRightFlag());
		    		List<TSysSubTrans> subTransList = this.tSysUserRightMapper.getPermissionsOfSubTrans(userRight);
		    		TSysMenuSubTransBean subTransBean = new TSysMenuSubTransBean();
		    		subTransBean.setSubTransList(subTransList);
		    		subTransBean.setMenuCode(menuCodeList[i]);
		    		list.add(subTransBean);
	    		}
	    	}else {
	    		for(int i = 0; i < menuCodeList.length; i++) {
	    			TSysSubTrans tempSubTrans = new TSysSubTrans();
	    			tempSubTrans.setTransCode(menuCodeList[i]);
	    			List<TSysSubTrans> subTransList = this.subTransMapper.select(tempSubTrans);
		    		TSysMenuSubTransBean subTransBean = new TSysMenuSubTransBean();
		    		subTransBean.setSubTransList(subTransList);
		    		subTransBean.setMenuCode(menuCodeList[i]);
		    		list.add(subTransBean);
	    		}
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
		return list;
	}

}
