/*
 * Exposes menu maintenance, menu-right assignment and menu-tree queries as a cloud component,
 * delegating most persistence and lookups to TSysMenuService. Write paths share a pattern:
 * validate the request bean, call the service, then on return code "0" publish a change message
 * through menuMsgMQ, or else write an operation log through tSysLogService with client machine
 * details. Bulk deletes and imports refresh the menu, trans, kind and sub-trans URL caches
 * afterwards, so later reads through bizMenuCacheService see the new tree. Read paths switch on
 * configuration flags from SysParameterUtil, such as multi-tenancy, right checking and whether a
 * caller comes from the console. One method keeps a per-operator right map in LocalCacheManager
 * and rebuilds it when a flag held in HSCache is not "false".
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeRequestBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeResponseBean;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.bean.ComparatorTreeNode;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMenuPathByMenuNameBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.ModifyMenuObj;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cloud.api.IMenuService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByMenuTypeTabBean;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByMenuTypeTabUserBean;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByUserIdAndMenuNameBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesResultBean;
import com.wellebex.jres.bizframe.cloud.bean.RoleSubTransForMenusRightFlagBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.server.MenuMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 菜单服务接口
 *
 */
@CloudComponent // 微服务组件：此标签中的类会被微服务化：因此其中所有方法都会作为对外提供的服务
public class MenuServiceImpl implements IMenuService {
	/**
	 * Main delegate for menu persistence, right assignment and most queries; almost every public
	 * method ends in a call to it.
	 */
	@Autowired
	private TSysMenuService tSysMenuService;
	@Autowired
	private TSysSubTransService tSysSubTransService;
	/**
	 * Cached menu tree: supplies all menus for getMenuTreeList, direct children for the recursive
	 * descendant walk in getAllChildMenus, and single menus by code in insertSubTransForBatch.
	 */
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	/**
	 * Writes operation logs, which this class issues mainly on failed writes; saveMenuRights and
	 * deleteMenuByMenuIdAndKindId also log successes.
	 */
	@Autowired
	private TSysLogService tSysLogService;
	/**
	 * Kind lookups here decide the default control flag of new sub-transactions and fill kind
	 * names in the full-user export; the cache is also refreshed after batch changes.
	 */
	@Autowired
	private BizKindCacheService bizKindCacheService;
	/**
	 * Used only by exportAllMenuExcel to fetch the user rows it exports.
	 */
	@Autowired
	private IUserService userService;
	/**
	 * Used only by getMenuByMenuTypeTabNew to load an operator's user rights when its local right
	 * map is rebuilt.
	 */
	@Autowired
	private TSysPermissionService tsysPermissionService;
	/**
	 * Source of the shared HSCache that getMenuByMenuTypeTabNew fetches once and then keeps in
	 * LocalCacheManager under "redis-cache-key".
	 */
	@Autowired
	private HSCacheManager cacheManager;
	/**
	 * Publishes menu change messages after successful writes; each call passes a code string
	 * ("9001" to "9004") as given.
	 */
	@Autowired
	private MenuMsgMQ menuMsgMQ;
	/**
	 * Refreshed together with the other caches after bulk deletes and batch menu imports.
	 */
	@Autowired
	private BizTransCacheService bizTransCacheService;
	/**
	 * Also refreshed after bulk deletes and batch menu imports, in the last position of the
	 * refresh sequence.
	 */
	@Autowired
	private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;

	/**
	 * Replaces the injected sub-trans service; only this, the menu service and the menu cache
	 * service have setters.
	 */
	public void settSysSubTransService(TSysSubTransService tSysSubTransService) {
		this.tSysSubTransService = tSysSubTransService;
	}

	public void settSysMenuService(TSysMenuService tSysMenuService) {
		this.tSysMenuService = tSysMenuService;
	}

	public void setBizMenuCacheService(BizMenuCacheService bizMenuCacheService) {
		this.bizMenuCacheService = bizMenuCacheService;
	}

	@Override
	public ReturnDto saveMenu(TSysMenuBean t) {
		// The second argument is the login name; single saves pass null, while insertMenuForBatch
		// passes the caller's login name.
		ReturnDto rs = tSysMenuService.save(t, null);
		if ("0".equals(rs.getReturn_code())) {
			// On success no log is written here; only the change message is sent.
			this.menuMsgMQ.saveMenuSendMsg(t, "9001");
		} else {
			// Client volume serial, computer name, CPU and MAC are copied from the request so the
			// failure log records where the call came from.
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			String menuCode = t == null ? "" : t.getMenuCode();
			// The log text carries the menu code and the service's return_info, so the failure
			// reason reaches the log unchanged.
			this.tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ADD.getCode(),
					"新增菜单失败，失败原因:菜单编号:" + menuCode + ',' + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

	@Override
	public ReturnDto updateMenu(TSysMenuBean t) {
		TSysMenu oldMenu = null;
		// 消息发送之前需要传菜单的旧信息，是否发送消息
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// The old menu must be read before update runs, otherwise the lookup would return the
			// already changed row instead of the previous values.
			oldMenu = tSysMenuService.getMenuByMenuIdAndKindCode(t.getMenuCode(), t.getKindCode());
		}
		ReturnDto rs = tSysMenuService.update(t, null);
		if ("0".equals(rs.getReturn_code())) {
			// Receives both the new bean and the pre-update snapshot so the message can carry old
			// and new values.
			menuMsgMQ.updateMenuSendMsg(t, oldMenu, "9002");
		} else {
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			String menuCode = t == null ? "" : t.getMenuCode();
			this.tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_EDIT.getCode(),
					"菜单编号:" + menuCode + "修改菜单失败，失败原因:" + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

	@Override
	public ReturnDto deleteMenuById(TSysMenuBean param) {
		// Delegates directly by id: unlike deleteMenuByMenuIdAndKindId, no descendants are
		// collected, no message is sent, no log is written and no cache is refreshed here.
		return tSysMenuService.deleteById(param.getId(), param.getOperatorCode());
	}

	@Override
	public ModifyMenuObj getMenuById(TSysMenuBean param) {
		if (param == null) {
			return null;
		}
		// Both codes may arrive comma-separated; only the first entry of each is used, e.g.
		// menuCode "M1,M2" with kindCode "K1,K2" looks up M1 under K1.
		String menuCode = param.getMenuCode();
		String kindCode = param.getKindCode();
		ModifyMenuObj modifyMenuObj = new ModifyMenuObj();
		if (StringUtil.isNotBlank(menuCode)) {
			menuCode = menuCode.split(",")[0];
		}
		if (StringUtil.isNotBlank(kindCode)) {
			kindCode = kindCode.split(",")[0];
		}
		// A TSysSubTrans with only transCode set serves as the filter, so the list holds the
		// sub-transactions belonging to this menu code.
		TSysSubTrans tSysSubTrans = new TSysSubTrans();
		tSysSubTrans.setTransCode(menuCode);
		List<TSysSubTrans> subTranList = tSysSubTransService.getSubTransList(tSysSubTrans);
		// The menu row is looked up by code and kind, while sub-transactions above are filtered by
		// code alone.
		TSysMenu menuInfo = tSysMenuService.getMenuByMenuIdAndKindCode(menuCode, kindCode);
		modifyMenuObj.setMenu_info(menuInfo);
		modifyMenuObj.setSub_tran_list(subTranList);
		return modifyMenuObj;
	}

	@Override
	public List<ModifyMenuObj> getMenuByIds(TSysMenuBean param) {
		if (param == null) {
			return null;
		}
		// A null bean returns null, but a blank menuCodes returns this empty list.
		List<ModifyMenuObj> list = new ArrayList<ModifyMenuObj>();
		String[] menuCodeStr = null;
		String menuCodes = param.getMenuCodes();
		if (StringUtil.isNotBlank(menuCodes)) {
			// Each code in the list yields one ModifyMenuObj in input order; duplicates are looked
			// up again and appear twice.
			menuCodeStr = menuCodes.split(",");
		}
		if (null != menuCodeStr && menuCodeStr.length > 0) {
			for (int i = 0; i < menuCodeStr.length; i++) {
				ModifyMenuObj modifyMenuObj = new ModifyMenuObj();
				TSysSubTrans tSysSubTrans = new TSysSubTrans();
				tSysSubTrans.setTransCode(menuCodeStr[i]);
				List<TSysSubTrans> subTranList = tSysSubTransService.getSubTransList(tSysSubTrans);
				// Looked up by getById with the code alone, not by code and kind as getMenuById
				// does.
				TSysMenu menuInfo = tSysMenuService.getById(menuCodeStr[i]);
				modifyMenuObj.setMenu_info(menuInfo);
				modifyMenuObj.setSub_tran_list(subTranList);
				list.add(modifyMenuObj);
			}
		}
		return list;
	}

	@Override
	public DataSet<TSysMenu> getMenuListByPage(TSysMenuBean tSysMenu) {
		if (tSysMenu == null) {
			tSysMenu = new TSysMenuBean();
		}
		// Missing paging values default to page 1 and size 10; a null bean is replaced so these
		// defaults also apply.
		int pageNo = tSysMenu.getPageNo() == null ? 1 : tSysMenu.getPageNo();
		int pageSize = tSysMenu.getPageSize() == null ? 10 : tSysMenu.getPageSize();
		PageInfo<TSysMenu> pageInfo = tSysMenuService.getMenuListByPage(pageNo, pageSize, tSysMenu);
		DataSet<TSysMenu> dataSet = new DataSet<TSysMenu>();
		// A null page result leaves the DataSet with nothing set rather than an empty row list.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteMenuByMenuIdAndKindId(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param == null ? null : param.getMenuCodes();
		String kindCodes = param == null ? null : param.getKindCodes();
		// 删除日志输出
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String menuCode = param == null ? "" : param.getMenuCode();
		// Validation runs in order: menu codes present, kind codes present, equal counts; each
		// failure returns "-1" with the message looked up for its key and writes a delete-failure
		// log.
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", param.getOperatorCode()));
			// 保存日志
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_DELETE.getCode(),
					"菜单编号:" + menuCode + "删除菜单失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", param.getOperatorCode()));
			// 保存日志
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_DELETE.getCode(),
					"菜单编号:" + menuCode + "删除菜单失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		// Codes pair by position, so counts must match, e.g. menuCodes "A,B" with kindCodes "K1"
		// gives 2 against 1 and is rejected; String.split drops trailing empty entries, so "A,B,"
		// still counts as 2.
		if (menuCodes.split(",").length != kindCodes.split(",").length) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6118", param.getOperatorCode()));
			// 保存日志
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_DELETE.getCode(),
					"菜单编号:" + menuCode + "删除菜单失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		// 结果集（删除哪些节点）
		String[] tmpMenuCodes = menuCodes.split(",");
		String[] tmpKindCodes = kindCodes.split(",");
		// Collects every code to report in the success log, including all descendants found in the
		// cache.
		Set<String> menuIdSet = new HashSet<String>();
		ReturnDto failRs = null;
		for (int i = 0; i < tmpMenuCodes.length; i++) {
			// Descendants are gathered from the cache before the delete call, and the cache is
			// refreshed only after the loop, so the walk still sees the tree as it was before this
			// request.
			menuIdSet.add(tmpMenuCodes[i]);
			// 获取所有子节点菜单（ 利用递归）
			getAllChildMenus(tmpMenuCodes[i], menuIdSet);
			String menuId = tmpMenuCodes[i];
			String kindCode = tmpKindCodes[i];
			// Each menu and kind pair is deleted by its own service call; rs is overwritten on
			// every pass and holds the last pair's result.
			rs = tSysMenuService.deleteMenuIdAndKindId(menuId, kindCode,null,null,null);
			// 删除操作成功，发送消息
			if ("0".equals(rs.getReturn_code())) {
				menuMsgMQ.delMenuSendMsg(menuId, "9003", param.getOperatorCode());
			} else {
				// Only the first failure is kept, and it is returned in place of the last result.
				if (failRs == null) {
					failRs = rs;
				}
				// A failure empties the set, so the success log lists only pairs handled after the
				// last failure, e.g. A succeeds, B fails, C succeeds leaves C and its descendants.
				menuIdSet.clear();
			}
		}
		// Codes are joined with a trailing comma, e.g. {A, A1} gives "A,A1," in HashSet order, and
		// nothing is logged when the set is empty.
		if (menuIdSet != null && menuIdSet.size() > 0) {
			String menuIds = "";
			for (String menuId : menuIdSet) {
				menuIds = menuIds + menuId + ",";
			}
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_DELETE.getCode(),
					"删除成功，删除的menuCode(菜单编号)是：" + menuIds, null, extInfo);
		}
		// 菜单缓存刷新
		this.bizMenuCacheService.refresh();
		// 事务刷新
		this.bizTransCacheService.refresh();
        // 事务分组刷新
        this.bizKindCacheService.refresh();
		// 菜单功能关联URL 刷新
		this.bizSubTransRelURlCacheService.refresh();
		// The four caches above are refreshed whatever the outcome, even when every pair failed;
		// the first failure, if any, takes precedence over the last result.
		return failRs != null ? failRs : rs;
	}

	/**
	 * 获取所有的子节点菜单
	 * 
	 * @param transCode
	 *            菜单编码
	 * @param menuIdSet
	 *            递归获取到子节点菜单结果集
	 */
	public void getAllChildMenus(String transCode, Set<String> menuIdSet) {
		// Depth-first walk over the cached tree: each direct child is added and then expanded,
		// e.g. A with child A1 and grandchild A11 adds A1 then A11; a null or empty child list
		// ends the branch.
		List<TSysMenu> childMenu = this.bizMenuCacheService.getDirectChildrenMenus(transCode, null);
		if (childMenu != null && childMenu.size() > 0) {
			for (TSysMenu child : childMenu) {
				menuIdSet.add(child.getMenuCode());
				// 递归获取子节点下面的子节点信息
				getAllChildMenus(child.getMenuCode(), menuIdSet);
			}
		}
	}

	@Override
	public List<TSysRole> getRoleHasRightsByMenu(TSysMenuBean menu) {
		// The four role and user lookups by menu pass the bean's menu code, kind code and right
		// flag and leave the last two service arguments null.
		return tSysMenuService.getRoleHasRightsByMenu(menu.getMenuCode(), menu.getKindCode(), menu.getRightFlag(),null,null);
	}

	@Override
	public List<TSysRole> getRoleNoRightsByMenu(TSysMenuBean menu) {
		return tSysMenuService.getRoleNoRightsByMenu(menu.getMenuCode(), menu.getKindCode(), menu.getRightFlag(),null,null);
	}

	@Override
	public List<TSysUser> getUserHasRightsByMenu(TSysMenuBean menu) {
		return tSysMenuService.getUserHasRightsByMenu(menu.getMenuCode(), menu.getKindCode(), menu.getRightFlag(),null,null);
	}

	@Override
	public List<TSysUser> getUserNoRightsByMenu(TSysMenuBean menu) {
		return tSysMenuService.getUserNoRightsByMenu(menu.getMenuCode(), menu.getKindCode(), menu.getRightFlag(),null,null);
	}

	@Override
	public DataSet<TSysUser> getUsersPageByMenu(TSysUserBean userBean) {
		if (userBean == null) {
			userBean = new TSysUserBean();
		}
		int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
		int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
		// The comma-separated menu codes, kind codes and right flag travel in a separate
		// CommonBean, while the user bean itself is passed as the filter.
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(userBean.getKindCodes());
		commonBean.setMenuCodes(userBean.getMenuCodes());
		commonBean.setRightFlag(userBean.getRightFlag());
		PageInfo<TSysUser> pageInfo = tSysMenuService.getUsersByMenuByPage(pageNo, pageSize, userBean,
				userBean.getOperatorCode(), commonBean);
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysRole> getRolesByMenu(TSysRoleBean roleBean) {
		if (roleBean == null) {
			roleBean = new TSysRoleBean();
		}
		int pageNo = roleBean.getPageNo() == null ? 1 : roleBean.getPageNo();
		int pageSize = roleBean.getPageSize() == null ? 10 : roleBean.getPageSize();
		// Same split as the user page query: menu selection in CommonBean, role filter in the role
		// bean.
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(roleBean.getKindCodes());
		commonBean.setMenuCodes(roleBean.getMenuCodes());
		commonBean.setRightFlag(roleBean.getRightFlag());
		PageInfo<TSysRole> pageInfo = tSysMenuService.getRolesByMenuByPage(pageNo, pageSize, roleBean,
				roleBean.getOperatorCode(), commonBean);
		DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto saveUserMenuRights(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param == null ? null : param.getMenuCodes();
		// 判断空
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", param.getOperatorCode()));
			return rs;
		}
		String kindCodes = param.getKindCodes();
		String userIds = param.getUserIds();
		String rightFlag = param.getRightFlag();
		String currUserId = param.getOperatorCode();
		// 判断空
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(userIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
			return rs;
		}
		// 判断参数数量是否正确
		if (menuCodes.split(",").length != kindCodes.split(",").length) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6118", param.getOperatorCode()));
			return rs;
		}
		// 判断用户
		if (userIds == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
			return rs;
		}
		// 判断权限标志
		if (StringUtils.isBlank(rightFlag)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
			return rs;
		}
		// 判断操作用户
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
			return rs;
		}
		// Menu and kind arrays are parallel by index; the user id array may have any length and is
		// paired with them by the service.
		return tSysMenuService.insertUserMenuRights(menuCodes.split(","), kindCodes.split(","), userIds.split(","),
				rightFlag, currUserId,null,null);
	}

	@Override
	public ReturnDto insertRoleMenuRights(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param == null ? null : param.getMenuCodes();
		// 判断空
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", param.getOperatorCode()));
			return rs;
		}
		String kindCodes = param.getKindCodes();
		String roleIds = param.getRoleIds();
		String rightFlag = param.getRightFlag();
		String currUserId = param.getOperatorCode();
		// 判断空
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", param.getOperatorCode()));
			return rs;
		}
		// 判断参数个数是否一致
		if (menuCodes.split(",").length != kindCodes.split(",").length) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6118", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(roleIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(rightFlag)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
			return rs;
		}
		// The role array may have any length; menu and kind arrays are already known to match in
		// count.
		return tSysMenuService.insertRoleMenuRights(menuCodes.split(","), kindCodes.split(","), roleIds.split(","),
				rightFlag, currUserId,null,null);
	}

	@Override
	public ReturnDto deleteUserMenuRights(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param == null ? null : param.getMenuCodes();
		// 判断空
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", param.getOperatorCode()));
			return rs;

		}
		String kindCodes = param.getKindCodes();
		String userIds = param.getUserIds();
		String rightFlag = param.getRightFlag();
		String currUserId = param.getOperatorCode();
		// 判断空
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", param.getOperatorCode()));
			return rs;
		}
		// 判断参数个数是否一致
		if (menuCodes.split(",").length != kindCodes.split(",").length) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6118", param.getOperatorCode()));
			return rs;
		}
		// 判断用户是否为空
		if (StringUtils.isBlank(userIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
			return rs;
		}
		// 判断权限标志是否为空
		if (StringUtils.isBlank(rightFlag)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
			return rs;
		}
		// 判断操作用户是否为空
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
			return rs;
		}
		// Passes parallel menu and kind arrays plus the user array for removal; the last two
		// service arguments stay null.
		return tSysMenuService.deleteUserMenuRights(menuCodes.split(","), kindCodes.split(","), userIds.split(","),
				rightFlag, currUserId,null,null);
	}

	@Override
	public ReturnDto deleteRoleMenuRights(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param == null ? null : param.getMenuCodes();
		// 判断空
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", param.getOperatorCode()));
			return rs;
		}
		String kindCodes = param.getKindCodes();
		String roleIds = param.getRoleIds();
		String rightFlag = param.getRightFlag();
		String currUserId = param.getOperatorCode();
		// 判断空
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", param.getOperatorCode()));
			return rs;
		}
		// 判断参数个数是否一致
		if (menuCodes.split(",").length != kindCodes.split(",").length) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6118", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(roleIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(rightFlag)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
			return rs;
		}
		// 判断空
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
			return rs;
		}
		return tSysMenuService.deleteRoleMenuRights(menuCodes.split(","), kindCodes.split(","), roleIds.split(","),
				rightFlag, currUserId,null,null);
	}

	@Override
	public List<TreeNode> getMenuTreeList(TSysMenuBean param) {
		if (param == null) {
			return null;
		}
		// A blank kind code falls back to the system number, which then scopes the
		// permission-filtered menu query.
		if (StringUtils.isBlank(param.getKindCode())) {
			param.setKindCode(param.getSystemNo());
		}
		// 返回的树形json
		List<TreeNode> jsonList = new ArrayList<TreeNode>();
		// 树
		List<TreeNode> treeList = new ArrayList<TreeNode>();
		// 所有菜单分级
		List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
		// 待展示的菜单
		List<TSysMenu> menuList = new ArrayList<TSysMenu>();

		// 取默认配置，是否鉴权
		boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// 取默认配置，是否按照租户过滤权限
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		// 获取配置，FA6适用系统
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
		// When FA6 mode, right checking, or tenant-only filtering with multi-tenancy is on, the
		// menus come from the per-user service query; otherwise every cached menu is shown.
		if (isFa6 || checkRight || (queryByTenantOnly && isOpenTenant)) {
			menuList = tSysMenuService.getAllMenu(param.getOperatorCode(), param.getUserToken(), param.getTenantId(),
					param.getKindCode());
		} else {
			menuList = allMenus;
		}
		for (TSysMenu menuItem : menuList) {
			// Leaf status is decided against the full cached list, not the filtered one, so a node
			// with children only outside the user's view is still not a leaf.
			List<TSysMenu> childList = bizMenuCacheService.getAllChildrenMenuFromList(null, menuItem.getMenuCode(),
					allMenus);
			TreeNode treeNode = new TreeNode();
			treeNode.setId(menuItem.getMenuCode());
			// 展示title
			treeNode.setTitle(menuItem.getMenuName());
			treeNode.setLabel(menuItem.getMenuName());
			// "en-US" shows the lang menu name and "zh-TW" the hk menu name; any other or blank
			// language keeps the default menu name.
			if (StringUtils.isNoneBlank(param.getLang()) && "en-US".equals(param.getLang())) {
				treeNode.setTitle(menuItem.getLangMenuName());
				treeNode.setLabel(menuItem.getLangMenuName());
			}
			if (StringUtils.isNoneBlank(param.getLang()) && "zh-TW".equals(param.getLang())) {
				treeNode.setTitle(menuItem.getHkMenuName());
				treeNode.setLabel(menuItem.getHkMenuName());
			}
			treeNode.setParent_id(menuItem.getParentCode());
			treeNode.setKind_code(menuItem.getKindCode());
			// 排序号
			treeNode.setOrder_no(menuItem.getOrderNo());
			// 没有子节点则为叶子节点
			if (childList == null || childList.size() == 0) {
				treeNode.setLeaf(true);
			}
			jsonList.add(treeNode);
		}
		// 树封装
		treeList = TreeBuilder.buildByRecursive(jsonList);
		// 单一根结点
		List<TreeNode> rootList = new ArrayList<TreeNode>();
		// The synthetic root has id "bizroot"; only "en-US" changes its label, so "zh-TW" keeps
		// the default text.
		TreeNode rootNode = new TreeNode();
		rootNode.setId("bizroot");
		rootNode.setTitle("根菜单");
		rootNode.setLabel("根菜单");
		if (StringUtils.isNoneBlank(param.getLang()) && "en-US".equals(param.getLang())) {
			rootNode.setTitle("root menu");
			rootNode.setLabel("root menu");
		}
		rootNode.setChildren(treeList);
		rootList.add(rootNode);
		// 排序
		ComparatorTreeNode comparatorTreeNode = new ComparatorTreeNode();
		Collections.sort(rootList, comparatorTreeNode);
		// 主菜单去掉common节点
		if (rootList != null && rootList.size() > 0 && rootList.get(0).getChildren() != null
				&& rootList.get(0).getChildren().size() > 0) {
			for (int i = 0; i < rootList.get(0).getChildren().size(); i++) {
				if (StringUtils.equals(rootList.get(0).getChildren().get(i).getId(), "common")) {
					rootList.get(0).getChildren().remove(i);
				}
			}
		}
		return rootList;
	}
	
	@Override
	public ResultDto insertMenuForBatch(List<TSysMenu> menuList, String loginName, String tenantId) {
		ResultDto rs = new ResultDto();
		// A null list is rejected, but an empty list passes through and reports success with code
		// "0".
		if (menuList == null) {
			rs.setError_no("-1");
			rs.setError_info("菜单信息列表为空");
			return rs;
		}
		StringBuffer errInfo = new StringBuffer();
		for (TSysMenu menu : menuList) {
			// The existing menu is looked up by code alone; it supplies a missing kind id and
			// decides insert or update when no operation type is given.
			TSysMenu info = tSysMenuService.getMenuByMenuCode(menu.getMenuCode());
			// 补齐kindId
			if (StringUtils.isBlank(menu.getKindId()) && null != info) {
				menu.setKindId(info.getKindCode());
			}

			// Operation type "1" saves, "2" updates and "3" deletes by menu code and kind code;
			// any other non-blank value does nothing for that menu.
			if (StringUtils.isNotBlank(menu.getMdbOperateType())) {
				if (StringUtils.equals("1", menu.getMdbOperateType())) {
					ReturnDto result = tSysMenuService.save(menu, loginName);
					String returnCode = result.getReturn_code();
					String returnInfo = result.getReturn_info();
					if (!StringUtils.equals("0", returnCode)) {
						// Each failure appends "return_info,菜单号为:code," so errors of several menus
						// accumulate in one string.
						errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
					}
				}
				if (StringUtils.equals("2", menu.getMdbOperateType())) {
					ReturnDto result = tSysMenuService.update(menu, loginName);
					String returnCode = result.getReturn_code();
					String returnInfo = result.getReturn_info();
					if (!StringUtils.equals("0", returnCode)) {
						errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
					}
				}
				if (StringUtils.equals("3", menu.getMdbOperateType())) {
					ReturnDto result = tSysMenuService.deleteMenuIdAndKindId(menu.getMenuCode(), menu.getKindCode(),null,null,null);
					String returnCode = result.getReturn_code();
					String returnInfo = result.getReturn_info();
					if (!StringUtils.equals("0", returnCode)) {
						errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
					}
				}
			} else {
				// Without an operation type, a menu not found by code is inserted and an existing
				// one is updated.
				if (info == null) {
					ReturnDto result = tSysMenuService.save(menu, loginName);
					String returnCode = result.getReturn_code();
					String returnInfo = result.getReturn_info();
					if (!StringUtils.equals("0", returnCode)) {
						errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
					}
				} else {
					ReturnDto result = tSysMenuService.update(menu, loginName);
					String returnCode = result.getReturn_code();
					String returnInfo = result.getReturn_info();
					if (!StringUtils.equals("0", returnCode)) {
						errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
					}
				}
			}
		}
		// Code "0" only when no menu failed; otherwise "-2" with the accumulated messages, and the
		// caches below are refreshed in both cases.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("菜单导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
		}
		//菜单缓存刷新
		this.bizMenuCacheService.refresh();
		//事务刷新
		this.bizTransCacheService.refresh();
        //事务分组刷新
        this.bizKindCacheService.refresh();
		//菜单功能关联URL 刷新
        this.bizSubTransRelURlCacheService.refresh();
		return rs;
	}

	@Override
	public ResultDto insertSubTransForBatch(List<TSysSubTrans> subTransList, String menuCode, String loginName,
			String tenantId) {
		ResultDto rs = new ResultDto();
		// Both null and empty lists are rejected with "-1" before any processing.
		if(subTransList == null || subTransList.size() == 0){
			rs.setError_no("-1");
			rs.setError_info("菜单功能权限信息列表为空");
			return rs;
		}
		
		List<TSysSubTrans> addSubTransList = new ArrayList<TSysSubTrans>();
		List<TSysSubTrans> editSubTransList = new ArrayList<TSysSubTrans>();
		List<TSysSubTrans> delSubTransList = new ArrayList<TSysSubTrans>();
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		List<TSysRoleRight> delRoleRightList = new ArrayList<TSysRoleRight>();
		for(TSysSubTrans subTrans : subTransList){
			// With no menu code, every entry must carry its own trans code; with one, it overrides
			// the trans code of every entry.
			if(StringUtils.isBlank(menuCode)){
				if(StringUtils.isBlank(subTrans.getTransCode())){
					rs.setError_no("-1");
					rs.setError_info("资源编号和菜单编号都为空");
					return rs;
				}
			}else{
				subTrans.setTransCode(menuCode);
				//设置控制类型
				TSysMenu menu = bizMenuCacheService.getMenuByMenuCode(menuCode);
				if(menu != null && StringUtils.isBlank(subTrans.getCtrlFlag())){
					if(StringUtils.isNotBlank(menu.getKindCode())){
						TSysKind kind = bizKindCacheService.getKind(menu.getKindCode());
						if(null != kind && "1".equals(kind.getIsAllAuth())){//所有权限
							subTrans.setCtrlFlag("0");
						}
					}
				}
			}
			// A missing sub-trans code aborts the whole batch; nothing has been persisted yet
			// because the lists are only sent after the loop.
			if(StringUtils.isBlank(subTrans.getSubTransCode())){
				rs.setError_no("-1");
				rs.setError_info(subTrans.getTransCode() +":功能编号为空");
				return rs;
			}
			
			// Type "3" queues a delete plus a role-right delete keyed by trans and sub-trans code,
			// type "2" queues an edit, and anything else, including blank, is an add.
			if(StringUtil.equals(subTrans.getMdbOperateType(), "3")){
				delSubTransList.add(subTrans);
				
				TSysRoleRight roleRight = new TSysRoleRight();
				roleRight.setTransCode(subTrans.getTransCode());
				roleRight.setSubTransCode(subTrans.getSubTransCode());
				delRoleRightList.add(roleRight);
			}else if(StringUtil.equals(subTrans.getMdbOperateType(), "2")){
				editSubTransList.add(subTrans);
			}else{
				addSubTransList.add(subTrans);
				// Adds with blank or "1" control flag get two admin role rights, e.g. sub-trans S1
				// under menu M gives (M, S1, admin, "1") and (M, S1, admin, "2"); flag "0" set
				// above gets none.
				if(StringUtils.isBlank(subTrans.getCtrlFlag()) || "1".equals(subTrans.getCtrlFlag())){
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(subTrans.getTransCode());
					roleRight.setSubTransCode(subTrans.getSubTransCode());
					roleRight.setRoleCode("admin");
					roleRight.setRightFlag("1");
					TSysRoleRight roleRight1 = new TSysRoleRight();
					roleRight1.setTransCode(subTrans.getTransCode());
					roleRight1.setSubTransCode(subTrans.getSubTransCode());
					roleRight1.setRoleCode("admin");
					roleRight1.setRightFlag("2");
					roleRightList.add(roleRight);
					roleRightList.add(roleRight1);
				}
			}
		}
		
		// All five lists go to one service call, so adds, edits, deletes and admin rights are
		// handled together.
		ReturnDto rd = tSysMenuService.insertBatchSubTransAndRoleRightBySubtransList(addSubTransList, roleRightList, editSubTransList, delSubTransList, delRoleRightList, loginName);
		rs.setError_no(rd.getReturn_code());
		// The result code comes from return_code but the text from error_info of the service
		// result.
		rs.setError_info(rd.getError_info());
		return rs;
	}

	@Override
	public ReturnDto importMenu(File file, String systemMenuCodeRoot, String loginName, String tenantId) {
		// The tenant id parameter is not forwarded; the service receives null for both trailing
		// arguments.
		return tSysMenuService.importMenu(file, systemMenuCodeRoot, loginName,null,null);
	}

	@Override
	public Map<String, Object> downloadMenuExcelTemplate() {
		return tSysMenuService.downloadMenuExcelTemplate();
	}

	@Override
	public Map<String, Object> exportMenuExcel(TSysMenu tSysMenu) {
		return tSysMenuService.exportMenuExcel(tSysMenu);
	}

	@Override
	public List<TSysMenu> getAllMenuList(TSysMenu tSysMenu) {
		return tSysMenuService.getAllMenuList(tSysMenu);
	}

	@Override
	public DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean tSysMenu) {
		return tSysMenuService.getAllMenuTree(tSysMenu);
	}

	@Override
	public ReturnDto saveMenuRights(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		// The rights arrive as one JSON array string, parsed with fastjson into MenuRightBean
		// objects.
		String menuRightList = param == null ? null : param.getMenuRightList();
		// 保存日志
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String menuCode = param == null ? "" : param.getMenuCode();
		// A blank list returns a fresh ReturnDto with no code set and writes no log.
		if (StringUtils.isBlank(menuRightList)) {
			return rs;
		}
		List<MenuRightBean> menuRightBeanList = new ArrayList<MenuRightBean>();
		try {
			// A parse failure is logged at info level and returned as "-1" with an allot-authority
			// failure log.
			menuRightBeanList = JSON.parseArray(menuRightList, MenuRightBean.class);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "转换list失败" + e);
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000", param.getOperatorCode()));
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(),
					"菜单编号:" + menuCode + "分配权限失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		// An empty parsed array skips saving, so rs stays the fresh result without a code and no
		// message is sent.
		if (null != menuRightBeanList && menuRightBeanList.size() > 0) {
			rs = this.tSysMenuService.saveMenuRights(menuRightBeanList, param.getOperatorCode(), param.getTenantId(), param.getSystemNo());
			// 保存日志
			if (!StringUtils.equals(rs.getReturn_code(), "-1")) {
				this.tSysLogService.saveMenuRightsLogInfoNew(menuRightBeanList, param.getOperatorCode(), param.getIp(),
						extInfo);
			} else {
				this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
						BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ALLOT_AUTH.getCode(),
						"菜单编号:" + menuCode + "分配权限失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			}
		}
		// Messages go out only for code "0"; other non-failure codes are logged as success yet
		// send nothing.
		if ("0".equals(rs.getReturn_code())) {
			this.menuMsgMQ.saveMenuRights(menuRightBeanList, "9004");
		}
		return rs;
	}

	@Override
	public List<TSysUser> getUsersByMenuList(TSysUserBean userBean) {
		if (userBean == null) {
			userBean = new TSysUserBean();
		}
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(userBean.getKindCodes());
		commonBean.setMenuCodes(userBean.getMenuCodes());
		commonBean.setRightFlag(userBean.getRightFlag());
		// Unpaged variant of getUsersPageByMenu with the same CommonBean split.
		return tSysMenuService.getUsersByMenuList(userBean, userBean.getOperatorCode(), commonBean);
	}

	@Override
	public List<TSysRole> getRolesByMenuList(TSysRoleBean roleBean) {
		if (roleBean == null) {
			roleBean = new TSysRoleBean();
		}
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(roleBean.getKindCodes());
		commonBean.setMenuCodes(roleBean.getMenuCodes());
		commonBean.setRightFlag(roleBean.getRightFlag());
		// Unpaged variant of getRolesByMenu with the same CommonBean split.
		List<TSysRole> list = tSysMenuService.getRolesByMenuList(roleBean, roleBean.getOperatorCode(), commonBean);
		return list;
	}

	@Override
	public ReturnDto addMenu(TSysMenuBean t) {
		// Same success and failure handling as saveMenu, but persisted through the service's
		// addMenu.
		ReturnDto rs = this.tSysMenuService.addMenu(t);
		if("0".equals(rs.getReturn_code())){
			this.menuMsgMQ.saveMenuSendMsg(t, "9001");
		} else {
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			String menuCode = t == null ? "" : t.getMenuCode();
			this.tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ADD.getCode(),
					"新增菜单失败，失败原因:菜单编号:" + menuCode + ',' + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

	@Override
	public ReturnDto editMenu(TSysMenuBean t) {
		// Unlike updateMenu, the old menu is always loaded here, before editMenu changes it,
		// whatever isSendMsg says.
		TSysMenu oldMenu = tSysMenuService.getMenuByMenuIdAndKindCode(t.getMenuCode(), t.getKindCode());
		ReturnDto rs = this.tSysMenuService.editMenu(t);
		if("0".equals(rs.getReturn_code())){
			menuMsgMQ.updateMenuSendMsg(t, oldMenu, "9002");
		} else {
			// 保存日志
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			String menuCode = t == null ? "" : t.getMenuCode();
			this.tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_EDIT.getCode(),
					"菜单编号:" + menuCode + "修改菜单失败，失败原因:" + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

	@Override
	public ResultDto batchInsertRoleRightByMenuList(String roleCode, List<TSysMenu> menuList, String operatorCode, String tenantId) {
		return tSysMenuService.insertBatchRoleRightByMenuList(roleCode, menuList, operatorCode,null,null);
	}

	@Override
	public ReturnDto dragAndDropMenu(TSysMenuBean param) {
		// 操作员编号
		String operatorCode = param == null ? null : param.getOperatorCode();
		// 保存日志
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		if (param == null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", operatorCode));
			String menuCode = param==null?"":param.getMenuCode();
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),
					"修改菜单排序失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		// The moved menu and the target menu are each identified by code and kind; action is
		// passed through to the service as given.
		String menuCode = param.getMenuCode();
		String kindCode = param.getKindCode();
		String placeMenuCode = param.getPlaceMenuCode();
		String placeKindCode = param.getPlaceKindCode();
		// 操作行为
		String action = param.getAction();
		// The service receives the IP and client details too, and this method adds a sort-failure
		// log only when the code is not "0".
		ReturnDto returnDto = this.tSysMenuService.saveDragAndDropMenu(menuCode, kindCode, placeMenuCode, placeKindCode, action, param.getOperatorCode(), param.getTenantId(), param.getSystemNo(), param.getIp(), extInfo);
		if (!returnDto.getReturn_code().equals("0")) {
			this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),
					"修改菜单排序失败，失败原因:" + returnDto.getReturn_info(), null, extInfo);
		}
		return returnDto;
	}

	@Override
	public List<TSysMenu> getAllMenuListWithRoot(TSysMenu tSysMenu) {
		List<TSysMenu> list = tSysMenuService.getAllMenuList(tSysMenu);
		// A pseudo menu with code "bizroot" and the root name is appended at the end of the
		// returned list; only code and name are set.
		TSysMenu menu = new TSysMenu();
		menu.setMenuCode("bizroot");
		menu.setMenuName("根菜单");
		list.add(menu);
		return list;
	}

	@Override
	public Map<String, String> exportMenuTableSql(TSysMenuSearchBean tSysMenu) {
		return tSysMenuService.exportMenuTableSql(tSysMenu);
	}

	@Override
	public List<TSysMenu> getMenuByMenuTypeTab(GetMenuByMenuTypeTabBean menuByMenuTypeTabBean) {
		// The filter selects menus of type "tab" under the given parent.
		TSysMenu tSysMenu = new TSysMenu();
		tSysMenu.setParentCode(menuByMenuTypeTabBean.getParentCode());
		tSysMenu.setMenuType("tab");
		tSysMenu.setOperatorCode(menuByMenuTypeTabBean.getOperatorCode());
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// Tenant and system number apply only with multi-tenancy on; otherwise both are cleared
		// explicitly.
		if(isOpenTenant){
			tSysMenu.setTenantId(menuByMenuTypeTabBean.getTenantId());
			tSysMenu.setSystemNo(menuByMenuTypeTabBean.getSystemNo());
		} else {
			tSysMenu.setTenantId(null);
			tSysMenu.setSystemNo(null);
		}

		// isUnionUser：0 不是控制台来源这里直接go到getAllMenuList返回所有，不判断权限
		// isUnionUser：1 是控制台来源
		// 用户不在这里把权限缓存
		if (StringUtil.equals("1", menuByMenuTypeTabBean.getIsUnionUser())) {
			// Console callers get a per-user query using their own operator code as user id and
			// the caller's right flag as given, which may be blank.
			tSysMenu.setUserId(menuByMenuTypeTabBean.getOperatorCode());
			// 查询当前用户拥有那些左菜单和左菜单下的功能权限权限
			tSysMenu.setRightFlag(menuByMenuTypeTabBean.getRightFlag());
			return this.tSysMenuService.getMenuByMenuTypeTabWithCurrUser(tSysMenu);
		} else {
			// Non-console callers get every matching tab menu without any right check.
			return this.tSysMenuService.getAllMenuList(tSysMenu);
		}
	}

	@Override
	public List<MenuTreeNode> getMenuByUserIdAndMenuName(
			GetMenuByUserIdAndMenuNameBean menuByUserIdAndMenuNameBean) {
		// A null bean is replaced with an empty one, so the service then receives nulls for
		// operator, name, tenant and system.
		menuByUserIdAndMenuNameBean = null != menuByUserIdAndMenuNameBean ? menuByUserIdAndMenuNameBean : new GetMenuByUserIdAndMenuNameBean();
		return this.tSysMenuService.getMenuByUserIdAndMenuName(menuByUserIdAndMenuNameBean.getOperatorCode(), menuByUserIdAndMenuNameBean.getMenuName(), menuByUserIdAndMenuNameBean.getTenantId(), menuByUserIdAndMenuNameBean.getSystemNo());
	}

	@Override
	public List<TSysMenu> getChildMenuByMenuTypeTab(GetMenuByMenuTypeTabBean menuByMenuTypeTabBean) {
		// Adds the kind code to the tab filter used by the parent query and always uses the child
		// query.
		TSysMenu tSysMenu = new TSysMenu();
		tSysMenu.setParentCode(menuByMenuTypeTabBean.getParentCode());
		tSysMenu.setKindCode(menuByMenuTypeTabBean.getKindCode());
		tSysMenu.setMenuType("tab");
		tSysMenu.setOperatorCode(menuByMenuTypeTabBean.getOperatorCode());
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
			tSysMenu.setTenantId(menuByMenuTypeTabBean.getTenantId());
			tSysMenu.setSystemNo(menuByMenuTypeTabBean.getSystemNo());
		} else {
			tSysMenu.setTenantId(null);
			tSysMenu.setSystemNo(null);
		}

		// isUnionUser：1 是控制台来源，按当前用户查询
		if (StringUtil.equals("1", menuByMenuTypeTabBean.getIsUnionUser())) {
			// User scoping applies only for console callers; others get unfiltered children.
			tSysMenu.setUserId(menuByMenuTypeTabBean.getOperatorCode());
		}
		return this.tSysMenuService.getAllChildMenuByMenuTypeTab(tSysMenu);
	}
	
	@Override
	public ReturnDto insertSubTransForMenus(List<TSysSubTransMenuBean> subTransMenuBeanList, String operatorCode) {
		return tSysMenuService.insertSubTransForMenus(subTransMenuBeanList, operatorCode);
	}

	@Override
	public ResultDto updateMenuTreeIndex(String kindCode, String operatorCode) {
		return tSysMenuService.updateMenuTreeIndex(kindCode, operatorCode);
	}

	@Override
	public List<TSysMenuSubTransBean> getMenuSubTransUnionUser(TSysMenuSubTransBean menuSubTransBean) {
		return tSysMenuService.getMenuSubTransUnionUser(menuSubTransBean);
	} 
	
	@Override
	public ReturnDto insertSubTransAndApi(List<TSysSubTrans> subTransList) {
		return tSysMenuService.insertSubTransAndApi(subTransList);
	}
	
	@Override
	public List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean getUserRightByUserIdOrOrgIdBean) {
		return tSysMenuService.getUserRightByUserIdOrOrgId(getUserRightByUserIdOrOrgIdBean);
	}
	
	@Override
	public ResultDto insertMenuForBatchNew(List<TSysMenu> menuList, String loginName, String tenantId) {
		// Delegates straight to the service batch import; no caches are refreshed here, unlike
		// insertMenuForBatch.
		return tSysMenuService.insertMenuForBatch(menuList, loginName, tenantId);
	}
	
	@Override
	public ReturnDto deleteAllDataByMenuCodeAndKindCode(TSysMenuBean param) {
		return tSysMenuService.deleteAllDataByMenuCodeAndKindCode(param);
	}
	
	@Override
	public DataSet<GetMenuPathByMenuNameBean> getMenuPathByMenuName(GetMenuPathByMenuNameBean param) {
		DataSet<GetMenuPathByMenuNameBean> dataSet = new DataSet<GetMenuPathByMenuNameBean>();
		// The service returns the page, and its rows and total are copied into the DataSet.
		PageInfo<GetMenuPathByMenuNameBean> menuPageInfo = tSysMenuService.getMenuPathByMenuName(param);
		dataSet.setRows(menuPageInfo.getList());
		dataSet.setTotal(menuPageInfo.getTotal());
		return dataSet;
	}

	@Override
	public ResultDto insertMenuForBatchForNew(List<TSysMenu> menuList, String loginName, String tenantId) {
		ResultDto rs = new ResultDto();
		// Unlike insertMenuForBatch, an empty list is rejected here too; the service gets "false"
		// as its fourth argument.
		if (menuList == null || menuList.size() == 0) {
			rs.setError_no("-1");
			rs.setError_info("菜单信息列表为空");
			return rs;
		}
		return tSysMenuService.insertMenuForBatchForNew(menuList, loginName, tenantId, "false");
	}
	
	@Override
	public List<TreeNode> getAuthMenuTreeListForAsyn(TSysMenuBean param) {
		if (param == null) {
			return null;
		}
		return tSysMenuService.getAuthMenuTreeListForAsyn(param);
	}
	
	@Override
	public List<GetUserRightByUserIdOrOrgIdResultBean> getMenuPathById(GetUserRightByUserIdOrOrgIdBean param) {
		// Both user id and org id are required; if either is blank an empty list is returned
		// without a query.
		if (StringUtils.isBlank(param.getUserId()) || StringUtils.isBlank(param.getOrgId())) {
			return new ArrayList<GetUserRightByUserIdOrOrgIdResultBean>();
		}
		return tSysMenuService.getMenuPathById(param);
	}

	@Override
	public List<CheckUserRightByMenuCodeResponseBean> checkUserRightByMenuCode(List<CheckUserRightByMenuCodeRequestBean> list) {
		return tSysMenuService.checkUserRightByMenuCode(list);
	}

	@Override
	public Map<String, Object> exportAllMenuExcel() {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// 导出资源信息
			GetUserListBySubtransCodesParamBean param = new GetUserListBySubtransCodesParamBean();
			List<GetUserListBySubtransCodesResultBean> userList = userService.getUserListBySubtransCodes(param);
			if (userList != null && userList.size() > 0) {
				for (GetUserListBySubtransCodesResultBean user : userList) {
					// Kind names are filled from the kind cache for each user row that has a kind
					// code.
					if (StringUtil.isNotBlank(user.getKindCode())) {
						TSysKind kind = bizKindCacheService.getKind(user.getKindCode());
						user.setKindName(kind.getKindName());
					}
				}
				String excelName = "Full menu users";
				// A blank noticeFilePath setting stops the export and returns the message looked
				// up for its key under "exportResult".
				String filePath = SysParameterUtil.getProperty("noticeFilePath", "");
				if (StringUtils.isBlank(filePath)) {
					result.put("exportResult", ExceptionPropertiesUtil.getMessage("16246", ""));
					return result;
				}
				// On success the map built by ExportExcel replaces the result map entirely.
				result = ExportExcel.ExportAllUserXSLExcel(filePath, excelName, userList);
			} else {
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", ""));
			}
		} catch (Exception e) {
			// Any exception in lookup or export yields a generic failure text under "exportResult"
			// and an info log.
			result.put("exportResult", "导出资源信息失败");
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return result;
	}
	
	@Override
	public ReturnDto insertRoleSubTransForMenus(List<TSysRoleSubTransMenuBean> roleSubTransMenuBeans, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		//判断操作员
		if (StringUtils.isBlank(operatorCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", operatorCode));
			return rs;
		}
		//判断数据是否为空
		if (roleSubTransMenuBeans == null || roleSubTransMenuBeans.size() < 1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1009", operatorCode));
			return rs;
		}
		for(TSysRoleSubTransMenuBean bean : roleSubTransMenuBeans){
			// One service call per bean with no right flag; beans handled before a failure are not
			// revisited here.
			rs = tSysMenuService.insertRoleSubTransForMenus(bean, operatorCode, null);
			// A failure is detected through either return_code or error_no being "-1", and the
			// loop stops at the first one.
			if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
				// The message combines the looked-up texts, the failing role code and the
				// service's own error_info; both fields receive the same text, since error_info is
				// read before being overwritten.
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("3002", operatorCode)+"。" + bean.getRoleCode() + ":" + rs.getError_info() + "," + ExceptionPropertiesUtil.getMessage("1073", operatorCode));
				rs.setError_info(ExceptionPropertiesUtil.getMessage("3002", operatorCode)+"。" + bean.getRoleCode() + ":" + rs.getError_info() + "," + ExceptionPropertiesUtil.getMessage("1073", operatorCode));
				break;
			}
		}
		return rs;
	}

	@Override
	public ReturnDto insertSubTransForMenusByMdb(List<TSysSubTransMenuBean> subTransMenuBeanList,String operatorCode) {
		return tSysMenuService.insertSubTransForMenusByMdb(subTransMenuBeanList, operatorCode);
	}

	@Override
	public List<TSysMenu> getMenuByMenuTypeTabByUserId(GetMenuByMenuTypeTabUserBean menuByMenuTypeTabUserBean) {
		TSysMenu tSysMenu = new TSysMenu();
		tSysMenu.setParentCode(menuByMenuTypeTabUserBean.getParentCode());
		tSysMenu.setMenuType("tab");
		tSysMenu.setOperatorCode(menuByMenuTypeTabUserBean.getOperatorCode());
		// 权限标志
		if (StringUtil.isNotBlank(menuByMenuTypeTabUserBean.getRightFlag())) {
			tSysMenu.setRightFlag(menuByMenuTypeTabUserBean.getRightFlag());
		} else {
			tSysMenu.setRightFlag("1");
		}
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// Tenant scoping follows the same multi-tenancy switch as the other tab queries.
		if(isOpenTenant){
			tSysMenu.setTenantId(menuByMenuTypeTabUserBean.getTenantId());
			tSysMenu.setSystemNo(menuByMenuTypeTabUserBean.getSystemNo());
		} else {
			tSysMenu.setTenantId(null);
			tSysMenu.setSystemNo(null);
		}
		
		// 未指定用户时按操作员查询
		if (StringUtil.isNotBlank(menuByMenuTypeTabUserBean.getUserId())) {
			tSysMenu.setUserId(menuByMenuTypeTabUserBean.getUserId());
		} else {
			tSysMenu.setUserId(menuByMenuTypeTabUserBean.getOperatorCode());
		}
		return this.tSysMenuService.getMenuByMenuTypeTabWithCurrUser(tSysMenu);
	}

	@Override
	public List<TSysMenu> getChildMenuByMenuTypeTabByUserId(GetMenuByMenuTypeTabUserBean menuByMenuTypeTabUserBean) {
		TSysMenu tSysMenu = new TSysMenu();
		tSysMenu.setParentCode(menuByMenuTypeTabUserBean.getParentCode());
		tSysMenu.setKindCode(menuByMenuTypeTabUserBean.getKindCode());
		tSysMenu.setMenuType("tab");
		tSysMenu.setOperatorCode(menuByMenuTypeTabUserBean.getOperatorCode());
		// 权限标志
		if (StringUtil.isNotBlank(menuByMenuTypeTabUserBean.getRightFlag())) {
			// Same right flag default of "1" as the parent query above.
			tSysMenu.setRightFlag(menuByMenuTypeTabUserBean.getRightFlag());
		} else {
			tSysMenu.setRightFlag("1");
		}
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
			tSysMenu.setTenantId(menuByMenuTypeTabUserBean.getTenantId());
			tSysMenu.setSystemNo(menuByMenuTypeTabUserBean.getSystemNo());
			// The multi-tenancy marker is set only when enabled; otherwise it is left unset rather
			// than "false".
			tSysMenu.setIsOpenTenant("true");
		} else {
			tSysMenu.setTenantId(null);
			tSysMenu.setSystemNo(null);
		}

		// 取默认配置，是否按租户过滤权限
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		// The tenant-only switch is always passed as the string "true" or "false".
		if (queryByTenantOnly) {
			tSysMenu.setQueryByTenantOnly("true");
		} else {
			tSysMenu.setQueryByTenantOnly("false");
		}

		// 未指定用户时按操作员查询
		if (StringUtil.isNotBlank(menuByMenuTypeTabUserBean.getUserId())) {
			// Falls back to the operator code when no user id is supplied.
			tSysMenu.setUserId(menuByMenuTypeTabUserBean.getUserId());
		} else {
			tSysMenu.setUserId(menuByMenuTypeTabUserBean.getOperatorCode());
		}
		return this.tSysMenuService.getAllChildMenuByMenuTypeTab(tSysMenu);
	}

	@Override
	public ReturnDto insertRoleSubTransForMenusRightFlag(RoleSubTransForMenusRightFlagBean rstfmrfb) {
		ReturnDto rs = new ReturnDto();
		//判断操作员
		if (StringUtils.isBlank(rstfmrfb.getOperatorCode())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", rstfmrfb.getOperatorCode()));
			return rs;
		}
		//判断数据是否为空
		if (rstfmrfb.getRoleSubTransMenuBeanList() == null || rstfmrfb.getRoleSubTransMenuBeanList().size() < 1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1009", rstfmrfb.getOperatorCode()));
			return rs;
		}
		//如果赋权类型不为空，且不是1或者2，则返回提示
		if (StringUtil.isNotBlank(rstfmrfb.getRightFlag()) && !rstfmrfb.getRightFlag().equals("1") && !rstfmrfb.getRightFlag().equals("2")) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16247", rstfmrfb.getOperatorCode()));
			return rs;
		}
		// Each bean is handled like insertRoleSubTransForMenus, but with the request's right flag
		// passed to the service.
		for(TSysRoleSubTransMenuBean bean : rstfmrfb.getRoleSubTransMenuBeanList()){
			rs = tSysMenuService.insertRoleSubTransForMenus(bean, rstfmrfb.getOperatorCode(), rstfmrfb.getRightFlag());
			// Stops at the first bean whose return_code or error_no is "-1" and rewrites both
			// messages with the role code.
			if("-1".equals(rs.getReturn_code()) || "-1".equals(rs.getError_no())){
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("3002", rstfmrfb.getOperatorCode())+"。" + bean.getRoleCode() + ":" + rs.getError_info() + "," + ExceptionPropertiesUtil.getMessage("1073", rstfmrfb.getOperatorCode()));
				rs.setError_info(ExceptionPropertiesUtil.getMessage("3002", rstfmrfb.getOperatorCode())+"。" + bean.getRoleCode() + ":" + rs.getError_info() + "," + ExceptionPropertiesUtil.getMessage("1073", rstfmrfb.getOperatorCode()));
				break;
			}
		}
		return rs;
	}

	@Override
	public List<TSysMenu> getMenuByMenuTypeTabNew(GetMenuByMenuTypeTabBean menuByMenuTypeTabBean) {
		// A null bean returns null, not an empty list.
		if (menuByMenuTypeTabBean == null) {
			return null;
		}
		TSysMenu tSysMenu = new TSysMenu();
		tSysMenu.setParentCode(menuByMenuTypeTabBean.getParentCode());
		tSysMenu.setMenuType("tab");
		tSysMenu.setOperatorCode(menuByMenuTypeTabBean.getOperatorCode());
		// 取默认配置，是否开户多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
			tSysMenu.setTenantId(menuByMenuTypeTabBean.getTenantId());
			tSysMenu.setSystemNo(menuByMenuTypeTabBean.getSystemNo());
		} else {
			tSysMenu.setTenantId(null);
			tSysMenu.setSystemNo(null);
		}

		// isUnionUser：0 不是控制台来源这里直接go到getAllMenuList返回所有，不判断权限
		// isUnionUser：1 是控制台来源
		if (StringUtil.equals("1", menuByMenuTypeTabBean.getIsUnionUser())) {
			// A console caller without an operator code gets null.
			if (StringUtils.isBlank(menuByMenuTypeTabBean.getOperatorCode())) {
				return null;
			}
			// The right map is kept per operator in the local cache under this key.
			String cacheKey = "getMenuByMenuTypeTabNew:" + menuByMenuTypeTabBean.getOperatorCode();
			// The shared HSCache is fetched once from cacheManager and then reused through
			// LocalCacheManager.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			String loginName = menuByMenuTypeTabBean.getOperatorCode();
			// The update flag lives in the shared cache under the right update prefix plus login
			// name.
			String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + loginName;
			// Starts as "true" so a failed cache read forces a rebuild; an absent key yields null,
			// which also forces one.
			String isRightUpdate	= "true";
            try {
            	isRightUpdate = (hsCache.get(rightUpdateFlag) != null && hsCache.get(rightUpdateFlag).get() != null) ? 
						hsCache.get(rightUpdateFlag).get().toString() : null;
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
            }
			Map<String, String> userRightMap = (LocalCacheManager.get(cacheKey) != null) ? (Map<String, String>)LocalCacheManager.get(cacheKey) : null;
			// The map is rebuilt when missing or empty, or when the flag is anything but "false";
			// an operator with no rights therefore rebuilds on every call.
			if (null == userRightMap || userRightMap.size() == 0 || !StringUtils.equals("false", isRightUpdate)) {
				userRightMap = new HashMap<String, String>();
				UserMenuRightParam param = new UserMenuRightParam();
				param.setUserId(menuByMenuTypeTabBean.getOperatorCode());
				List<TSysUserRight> userRightList = tsysPermissionService.getUserRightList(param);
				// Rights with flag "2" are skipped; others are stored under trans$subtrans plus
				// "1", e.g. trans M01 with sub-trans M01 gives key "M01$M011".
				for (TSysUserRight userRight : userRightList) {
					if (StringUtils.equals("2", userRight.getRightFlag())) {
						continue;
					}
					String tmpKey = userRight.getTransCode() + "$" + userRight.getSubTransCode() + "1";
					userRightMap.put(tmpKey, tmpKey);
				}
				// The expiry comes from localCacheExpiryTime with default 180000, passed as given.
				int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
				LocalCacheManager.set(cacheKey, userRightMap, localCacheExpiryTime);
				try {
	        		// Writing "false" lets later calls reuse the local map until something sets
	        		// the flag to another value; a failed write is only logged.
	        		hsCache.put(rightUpdateFlag, "false");
	            } catch (Exception e) {
	                LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
	            }
			}
			// The user needs a right whose trans and sub-trans code both equal the parent code,
			// e.g. parent "P" gives key "P$P1".
			String authKey = menuByMenuTypeTabBean.getParentCode() + "$" + menuByMenuTypeTabBean.getParentCode() + "1";
			String getAuth = (null != userRightMap && userRightMap.size() > 0) ? userRightMap.get(authKey) : null;
			// Only with that right is the per-user tab query run; otherwise null is returned.
			if (getAuth != null) {
				// 查询当前用户拥有哪些左菜单和左菜单下的功能权限权限
				tSysMenu.setUserId(menuByMenuTypeTabBean.getOperatorCode());
				// A blank right flag defaults to "1".
				if (StringUtil.isBlank(menuByMenuTypeTabBean.getRightFlag())) {
					tSysMenu.setRightFlag("1");
				} else {
					// 查询当前用户拥有那些左菜单和左菜单下的功能权限权限
					tSysMenu.setRightFlag(menuByMenuTypeTabBean.getRightFlag());
				}
				return this.tSysMenuService.getMenuByMenuTypeTabWithCurrUser(tSysMenu);
			} else {
				return null;
			}
			
		} else {
			// Non-console callers get all tab menus without any right check.
			return this.tSysMenuService.getAllMenuList(tSysMenu);
		}
	}

	@Override
	public List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(GetUserInfoBySubSystemNoBean bean) {
		// A null bean or blank sub-system numbers return an empty list without a query.
		if (null == bean) {
			return new ArrayList<GetUserInfoBySubSystemNoResult>();
		}
		if (StringUtils.isBlank(bean.getSubSystemNos())) {
			return new ArrayList<GetUserInfoBySubSystemNoResult>();
		}
		return tSysMenuService.getUserInfoBySubSystemNoForO45(bean);
	}

	@Override
	public ReturnDto setMenuRightByMenuCodeForO45(List<SetMenuRightByMenuCodeForO45Bean> list) {
		ReturnDto rs = new ReturnDto();
		// A null or empty list returns a fresh ReturnDto with no code set.
		if (null == list || list.size() == 0) {
			return rs;
		}
		return tSysMenuService.setMenuRightByMenuCodeForO45(list);
	}
	
	@Override
	public DataSet<TSysRole> getRolesByMenuNew(TSysRoleBean roleBean) {
		if (roleBean == null) {
			roleBean = new TSysRoleBean();
		}
		// Same paging defaults and CommonBean split as getRolesByMenu, but routed to the service's
		// NewTcmp paged query.
		int pageNo = roleBean.getPageNo() == null ? 1 : roleBean.getPageNo();
		int pageSize = roleBean.getPageSize() == null ? 10 : roleBean.getPageSize();
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(roleBean.getKindCodes());
		commonBean.setMenuCodes(roleBean.getMenuCodes());
		commonBean.setRightFlag(roleBean.getRightFlag());
		PageInfo<TSysRole> pageInfo = tSysMenuService.getRolesByMenuNewTcmpByPage(pageNo, pageSize, roleBean,
				roleBean.getOperatorCode(), commonBean);
		DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}
	
	@Override
	public DataSet<TSysUser> getUsersPageByMenuNew(TSysUserBean userBean) {
		if (userBean == null) {
			userBean = new TSysUserBean();
		}
		// Same paging defaults and CommonBean split as getUsersPageByMenu, but routed to the
		// service's NewTcmp paged query.
		int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
		int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
		CommonBean commonBean = new CommonBean();
		commonBean.setKindCodes(userBean.getKindCodes());
		commonBean.setMenuCodes(userBean.getMenuCodes());
		commonBean.setRightFlag(userBean.getRightFlag());
		PageInfo<TSysUser> pageInfo = tSysMenuService.getUsersByMenuNewTcmpByPage(pageNo, pageSize, userBean,
				userBean.getOperatorCode(), commonBean);
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}
}
