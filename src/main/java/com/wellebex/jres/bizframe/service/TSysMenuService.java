/*
 * Declares the menu resource service over TSysMenu. It covers creating and editing menus from
 * TSysMenuBean, paged and tree listings, and granting and revoking menu rights for users and
 * roles. It also handles import and export through files and Excel maps, sub-transaction
 * maintenance tied to menus, and several cross-system right checks. Most writes report through
 * ReturnDto, while the list-based batch inserts and the tree index update return ResultDto.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeRequestBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeResponseBean;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMenuPathByMenuNameBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface TSysMenuService extends BaseService<TSysMenu>{

    ReturnDto addMenu(TSysMenuBean tSysMenuBean);

    ReturnDto editMenu(TSysMenuBean tSysMenuBean);

    PageInfo<TSysMenu> getMenuListByPage(int pageNum, int pageSize, TSysMenu tSysMenu);

    /**
     * Takes its filters as four separate strings rather than an example record, and returns a
     * plain list with no paging.
     */
    List<TSysMenu>  getAllMenu(String menuCode,String menuName,String operatorId,String kindId);

    /**
     * Deletion is keyed by kind id and menu id, scoped by tenant and type, and also takes the
     * acting userId.
     */
    ReturnDto deleteMenuIdAndKindId(String kindId,String id,String tanantId,String type,String userId);

    /**
     * These four queries split roles and users into those holding and those lacking rights on one
     * menu, each narrowed by a keyword string.
     */
    List<TSysRole> getRoleHasRightsByMenu(String menuId,String kindId,String tenantId,String type,String keyword);

    List<TSysRole> getRoleNoRightsByMenu(String menuId,String kindId,String tenantId,String type,String keyword);

    List<TSysUser> getUserHasRightsByMenu(String menuId,String kindId,String tenantId,String type,String keyword);

    List<TSysUser> getUserNoRightsByMenu(String menuId,String kindId,String tenantId,String type,String keyword);

    /**
     * Each paged user or role lookup has a list counterpart that takes the same filters, minus the
     * page number and size.
     */
    PageInfo<TSysUser> getUsersByMenuByPage(int pageNum, int pageSize, TSysUser tSysUser, String menuId, CommonBean commonBean);

    List<TSysUser> getUsersByMenuList(TSysUser tSysUser, String menuId, CommonBean commonBean);

    PageInfo<TSysRole> getRolesByMenuByPage(int pageNum, int pageSize, TSysRole tSysRole,String menuId,CommonBean commonBean);

    List<TSysRole> getRolesByMenuList(TSysRole tSysRole,String menuId,CommonBean commonBean);

    /**
     * Grant and revoke calls for users and roles share one shape: a menuIds array, a subject id
     * array and a rightCode array, followed by tenant, type, fund and operator strings.
     */
    ReturnDto insertUserMenuRights(String[] menuIds,String[] userId,String[] rightCode,String tenantId,String type,String fundId,String operatorId);

    ReturnDto insertRoleMenuRights(String[] menuIds, String[] roleIds, String[] rightCode, String tenantId, String type,String fundId,String operatorId);

    ReturnDto deleteUserMenuRights(String[] menuIds, String[] userIds, String[] rightCode,String tenantId,String type,String fundId,String operatorId);
    /**
     * Revocation mirrors the grant signature, so a grant can be undone by passing the same
     * arguments.
     */
    ReturnDto deleteRoleMenuRights(String[] menuIds, String[] roleIds, String[] rightCode, String tenantId,String type,String fundId,String operatorId);

    TSysMenu getMenuByMenuIdAndKindCode(String menuId,String tenantId);

    TSysMenu getMenuByMenuCode(String menuCode);

    ResultDto insertMenuBatch(List<TSysMenu> menuList, String userId, String fileName, String tenantId);

    /**
     * The upload variant of batch insert also takes a subsystem id, the operator IP, a fund id and
     * an item string.
     */
    ResultDto insertMenuBatchForUpload(List<TSysMenu> menuList, String subSystemId, String fileName, String userId,String operateIp,String fundId,String item);

    /**
     * Takes a java.io.File together with a separate fileName, because the file handle alone need
     * not carry the uploaded name.
     */
    ReturnDto importMenu(File file, String userId, String fileName, String kindId, String tenantId);

    /**
     * Template download and export both return a Map<String, Object> rather than a stream; the
     * implementation defines its keys.
     */
    Map<String, Object> downloadMenuExcelTemplate();

    Map<String, Object> exportMenuExcel(TSysMenu tSysMenu);

    List<TSysMenu> getAllMenuList(TSysMenu tSysMenu);

    List<TSysMenu> getSelfMenuList(TSysMenu tSysMenu);

    /**
     * Saves a whole list of MenuRightBean entries in one call, scoped by kind and tenant.
     */
    ReturnDto saveMenuRights(List<MenuRightBean> menuRights,String userId,String kindId,String tenantId);

    /**
     * Takes the moved menuId, the target tMenuId and a position string, plus status, acting user
     * and a LogExtBean.
     */
    ReturnDto saveDragAndDropMenu(String menuId,String tMenuId,String position,String aditionalInfo,String type,String tenantId,String status,String userId,String userName,LogExtBean logExtBean);

    List<TSysMenu> getDirectChildrenMenuByParentId(TSysMenu tSysMenu);

    ResultDto insertBatchRoleRightByMenuList(String roleIds, List<TSysMenu> menuList, String operatorId, String kindId, String tenantId);

    /**
     * Returns a DataSet of TSysMenuTreeNode built from a search bean, a different tree type from
     * the TreeNode list that getAuthMenuTreeListForAsyn returns.
     */
    DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean tSysMenuSearchBean);

    List<TSysMenu> getAllChildMenu(String type,String menuIdNew);

    /**
     * Returns string pairs in a map rather than a file, selected by the same search bean as the
     * menu tree.
     */
    Map<String,String> exportMenuTableSql(TSysMenuSearchBean tSysMenuSearchBean);

    /**
     * Applies five lists in one call: sub-transactions to add, remove and update, and role rights
     * to add and remove, all under one userId.
     */
    ReturnDto insertBatchSubTransAndRoleRightBySubtransList(List<TSysSubTrans> addSubTransList,
                                                            List<TSysRoleRight> addRoleList,
                                                            List<TSysSubTrans> removeSubTransList,
                                                            List<TSysSubTrans> updateSubTransList,
                                                            List<TSysRoleRight> removeRoleList,
                                                            String userId);

    /**
     * Takes bindFund as a String alongside name, tenant and type, and returns MenuTreeNode values.
     */
    List<MenuTreeNode>getMenuByUserIdAndMenuName(String name,String tenantId,String type,String bindFund);

    List<TSysMenu> getMenuByMenuTypeTabWithCurrUser(TSysMenu tSysMenu);

    List<TSysMenu> getAllChildMenuByMenuTypeTab(TSysMenu tSysMenu);


    ReturnDto insertSubTransForMenus(List<TSysSubTransMenuBean> subTransMenuBeanList, String userId);

    ResultDto updateMenuTreeIndex(String type, String tenantId);

    List<TSysMenuSubTransBean> getMenuSubTransUnionUser(TSysMenuSubTransBean tSysMenuSubTransBean);


    ReturnDto insertSubTransAndApi(List<TSysSubTrans> subTransList);

    List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean getUserRightByUserIdOrOrgIdBean);

    ResultDto insertMenuForBatch(List<TSysMenu> menuList, String tenantId, String kindCode);

    ReturnDto deleteAllDataByMenuCodeAndKindCode(TSysMenuBean tSysMenuBean);

    PageInfo<GetMenuPathByMenuNameBean> getMenuPathByMenuName(GetMenuPathByMenuNameBean getMenuPathByMenuNameBean);

    ResultDto insertMenuForBatchForNew(List<TSysMenu> menuList, String userId, String fileName, String tenantId);

    List<TreeNode> getAuthMenuTreeListForAsyn(TSysMenuBean tSysMenuBean);

    /**
     * Takes the same request bean and returns the same result bean list as
     * getUserRightByUserIdOrOrgId.
     */
    List<GetUserRightByUserIdOrOrgIdResultBean> getMenuPathById(GetUserRightByUserIdOrOrgIdBean getUserRightByUserIdOrOrgIdBean);

    /**
     * Takes a list of requests and returns a list of responses, so several menu codes can be
     * checked in one call.
     */
    List<CheckUserRightByMenuCodeResponseBean> checkUserRightByMenuCode(List<CheckUserRightByMenuCodeRequestBean> checkUserRightByMenuCodeRequestBean);

    ReturnDto insertRoleSubTransForMenus(TSysRoleSubTransMenuBean tSysRoleSubTransMenuBean, String userId, String tenantId);

    /**
     * This variant and the plain and O45 variants share the same List<TSysSubTransMenuBean> and
     * userId inputs and differ only in name.
     */
    ReturnDto insertSubTransForMenusByMdb(List<TSysSubTransMenuBean> subTransMenuBeanList, String userId);

    ReturnDto insertSubTransForMenusForO45(List<TSysSubTransMenuBean> subTransMenuBeanList, String userId);

    List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(GetUserInfoBySubSystemNoBean getUserInfoBySubSystemNoBean);

    /**
     * Sets menu rights from a list of request beans and reports the outcome through ReturnDto.
     */
    ReturnDto setMenuRightByMenuCodeForO45(List<SetMenuRightByMenuCodeForO45Bean> setMenuRightByMenuCodeForO45Bean);

    /**
     * Unlike the older paged lookups, these take boxed Integer page arguments, so null can reach
     * the implementation.
     */
    PageInfo<TSysRole> getRolesByMenuNewTcmpByPage(Integer pageNum, Integer pageSize, TSysRole tSysRole, String menuId, CommonBean commonBean);
    PageInfo<TSysUser> getUsersByMenuNewTcmpByPage(Integer pageNum, Integer pageSize, TSysUser tSysUser, String menuId, CommonBean commonBean);
}
