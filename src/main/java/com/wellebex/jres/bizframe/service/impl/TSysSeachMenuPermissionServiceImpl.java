/*
 * Answers which roles and users hold a menu: paged lookups of the roles or users tied to one menu,
 * and Excel exports that list, per menu and sub-function, the roles or users holding it. The paged
 * searches resolve the menu code through the menu cache to its tree index and pass the bean to the
 * permission mapper under PageHelper paging. The exports build the operator's visible menu tree
 * (getMenuTreeList) and flatten it with a dash-joined path name per node (getMenuListByTree,
 * findChildNode). They then query rights in batches of 900 menu codes, group rows by menu and
 * sub-function, sort them by path name and hand them to ExportExcel. Each export reports its
 * outcome in the returned map under "exportResult".
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysSeachMenuPermissionMapper;
import com.wellebex.jres.bizframe.service.TSysSeachMenuPermissionService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysSeachMenuPermissionServiceImpl implements TSysSeachMenuPermissionService {

    @Autowired
    private BizMenuCacheService bizMenuCacheService;
    /**
     * Mapper behind both paged searches and both exports; the exports pass it plain lists of menu
     * codes.
     */
    @Autowired
    private TSysSeachMenuPermissionMapper tSysSeachMenuPermissionMapper;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private BizPosUserCacheService bizPosUserCacheService;
    @Autowired
    private TSysMenuMapper menuMapper;

    /**
     * 按照菜单查询对应角色（分页）
     */
    @SuppressWarnings("unchecked")
    public PageInfo<TSysRole> searchRoleListByMenuCode(SeachMenuPermissionBean bean, Integer pageNo, Integer pageSize) {
        // A blank menu code returns an empty page without touching the cache or the database.
        if (StringUtils.isBlank(bean.getMenuCode())) {
            return new PageInfo();
        }
        List<TSysRole> list = new ArrayList<TSysRole>();
        // Exceptions are logged at info level and swallowed, so a failure yields a page built from
        // whatever list was assigned, the empty ArrayList if the mapper never returned.
        try {
            TSysMenu menu = bizMenuCacheService.getMenuByMenuCode(bean.getMenuCode());
            if (null == menu) {
                return new PageInfo();
            }
            // The mapper is given the menu's tree index and the code is cleared, so the filter
            // works on the path, not the code; the caller's bean is changed in place and keeps
            // menuPath set and menuCode null afterwards.
            bean.setMenuPath(menu.getTreeIdx());
            bean.setMenuCode(null);
            // PageHelper pages the next query run on this thread, so startPage must stay directly
            // before the mapper call; the cache lookup above runs before it and is not paged.
            PageHelper.startPage(pageNo, pageSize);
            list = tSysSeachMenuPermissionMapper.searchRoleListByMenuCode(bean);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        // When the mapper call succeeded, PageInfo takes the total and page numbers from the paged
        // list PageHelper returned.
        return new PageInfo(list);
    }

    /**
     * 按照菜单查询对应用户（分页）
     */
    @SuppressWarnings("unchecked")
    public PageInfo<TSysUser> searchUserListByMenuCode(SeachMenuPermissionBean bean, Integer pageNo, Integer pageSize) {
        if (StringUtils.isBlank(bean.getMenuCode())) {
            return new PageInfo();
        }
        List<TSysUser> list = new ArrayList<TSysUser>();
        try {
            TSysMenu menu = bizMenuCacheService.getMenuByMenuCode(bean.getMenuCode());
            if (null == menu) {
                return new PageInfo();
            }
            bean.setMenuPath(menu.getTreeIdx());
            bean.setMenuCode(null);
            PageHelper.startPage(pageNo, pageSize);
            list = tSysSeachMenuPermissionMapper.searchUserListByMenuCode(bean);
            // Enrichment runs after the paged query, so the page contents are already fixed; each
            // user gets an org name from the org cache and position data from the position cache.
            if(null!=list && list.size()>0) {
                for(TSysUser u:list) {
                    TSysOrganization org = bizOrgCacheService.getOrgById(u.getOrgId());
                    if(org != null){
                        u.setOrgName(org.getOrgName());
                    }
                    List<TSysPosition> posUserList = bizPosUserCacheService.getPosUserListByUserId(u.getUserId());
                    if(null!=posUserList && posUserList.size()>0) {
                        // Only the first cached position is used: a user with positions A and B
                        // gets A's code and name only.
                        u.setPosCodes(posUserList.get(0).getPositionCode());
                        u.setPosNames(posUserList.get(0).getPositionName());
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return new PageInfo(list);
    }

    /**
     * 导出菜单查询对应角色
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> exportRoleWithMenu(SeachMenuPermissionBean bean) {
        Map<String, Object> result = new HashMap<String, Object>();
        // A null bean or blank operator code returns an empty map with no "exportResult" key at
        // all.
        if (null == bean || StringUtils.isBlank(bean.getOperatorCode())) {
            return result;
        }
        try {
            List<TreeNode> treeList = getMenuTreeList(bean);
            if (null == treeList || treeList.size() == 0) {
                // Message code 16237 is used for every stage that ends with nothing to export; the
                // operator code is passed to the message lookup.
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            List<TreeNode> menuList = getMenuListByTree(treeList);
            if (null == menuList || menuList.size() == 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            Map<String, String> menuNamesMap = new HashMap<String, String>();
            List<String> ids = new ArrayList<String>();
            for (TreeNode node : menuList) {
                // The map goes from menu code to the dash-joined path name that findChildNode
                // stored in the node's url field.
                menuNamesMap.put(node.getId(), node.getUrl());
                ids.add(node.getId());
            }
            //分成900个一组
            List<SeachMenuPermissionBean> allRightList = new ArrayList<SeachMenuPermissionBean>();
            // Every mapper call receives at most 900 codes; with 2000 codes, times = ceil(2000 /
            // 900.0) = 3, giving the sublists 0–900, 900–1800 and 1800–2000.
            if (ids.size() <= 900) {
                allRightList = tSysSeachMenuPermissionMapper.searchRoleAndRight(ids);
            } else {
                int times = (int) Math.ceil(ids.size() / 900.0);
                for (int i = 0; i < times; i++) {
                    List<SeachMenuPermissionBean> tmpList = tSysSeachMenuPermissionMapper.searchRoleAndRight(ids.subList(i * 900, Math.min((i + 1) * 900, ids.size())));
                    if (null != tmpList && tmpList.size() > 0) {
                        allRightList.addAll(tmpList);
                    }
                }
            }
            if (null == allRightList || allRightList.size() == 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            //合并同一菜单和功能，对应的角色名称
            Map<String, Set<String>> roleRight = new HashMap<String, Set<String>>();
            for (SeachMenuPermissionBean right : allRightList) {
                // Rows are grouped by menu code, sub-function code and sub-function name joined
                // with "$"; the key is split again below, so all three parts have to survive the
                // split.
                String key = right.getMenuCode() + "$" + right.getSubTransCode() + "$" + right.getSubTransName();
                if (roleRight.containsKey(key)) {
                    // The set merges duplicate "code-name" strings, so a role reached through
                    // several rows for the same key appears once.
                    roleRight.get(key).add(right.getRoleCode() + "-" + right.getRoleName());
                } else {
                    Set<String> roleSet = new HashSet<String>();
                    roleSet.add(right.getRoleCode() + "-" + right.getRoleName());
                    roleRight.put(key, roleSet);
                }
            }
            List<SeachMenuPermissionBean> resultList = new ArrayList<SeachMenuPermissionBean>();
            for (Map.Entry<String, Set<String>> entry : roleRight.entrySet()) {
                SeachMenuPermissionBean obj = new SeachMenuPermissionBean();
                String[] keys = entry.getKey().split("\\$");
                // Only keys that split into exactly three parts become export rows; the others are
                // dropped silently.
                if (keys.length == 3) {
                    if (menuNamesMap.containsKey(keys[0])) {
                        obj.setMenuName(menuNamesMap.get(keys[0]));
                    } else {
                        // Menus missing from the path map get a single space as their name, so the
                        // comparator below never sees null for them.
                        obj.setMenuName(" ");
                    }
                    // A sub-function code equal to the menu code marks a right on the menu itself,
                    // so the sub-function name is left unset for that row.
                    if (!StringUtils.equals(keys[0], keys[1])) {
                        obj.setSubTransName(keys[2]);
                    }
                    // Set.toString renders the roles as a bracketed, comma-separated list such as
                    // "[R1-Admin, R2-Ops]"; HashSet order is unspecified.
                    obj.setRoleName(entry.getValue().toString());
                    resultList.add(obj);
                }
            }
            // The rows are ordered by path name; since the names start at the root, menus under
            // the same parent end up next to each other.
            Collections.sort(resultList, new Comparator<SeachMenuPermissionBean>() {
                public int compare(SeachMenuPermissionBean arg0, SeachMenuPermissionBean arg1) {
                    return arg0.getMenuName().compareTo(arg1.getMenuName());
                }
            });
            if (null == resultList || resultList.size() <= 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            // Above 30000 rows the paged builder is used, otherwise the single-sheet builder; both
            // get the same column definitions and titles.
            if (resultList.size() > 30000) {
                result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_RIGHT_ROLE, ExportExcelUtil.EXPORT_RIGHT_ROLE_KEY,
                        "权限对应角色信息", "权限对应角色信息", resultList);
            } else {
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_RIGHT_ROLE, ExportExcelUtil.EXPORT_RIGHT_ROLE_KEY,
                        "权限对应角色信息", "权限对应角色信息", resultList);
            }
            // The builder's map replaces result, so "exportResult" is added afterwards on that new
            // map.
            result.put("exportResult", "success");
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Any exception during the export is logged and reported with message code 1071
            // instead of being thrown.
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("1071", bean.getOperatorCode()));
            return result;
        }
    }

    /**
     * 导出菜单查询对应用户
     */
    public Map<String, Object> exportUserWithMenu(SeachMenuPermissionBean bean) {
        Map<String, Object> result = new HashMap<String, Object>();
        if (null == bean || StringUtils.isBlank(bean.getOperatorCode())) {
            return result;
        }
        try {
            List<TreeNode> treeList = getMenuTreeList(bean);
            if (null == treeList || treeList.size() == 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            List<TreeNode> menuList = getMenuListByTree(treeList);
            if (null == menuList || menuList.size() == 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            Map<String, String> menuNamesMap = new HashMap<String, String>();
            List<String> ids = new ArrayList<String>();
            for (TreeNode node : menuList) {
                menuNamesMap.put(node.getId(), node.getUrl());
                ids.add(node.getId());
            }
            //分成900个一组
            List<SeachMenuPermissionBean> allRightList = new ArrayList<SeachMenuPermissionBean>();
            if (ids.size() <= 900) {
                allRightList = tSysSeachMenuPermissionMapper.searchUserAndRight(ids);
            } else {
                int times = (int) Math.ceil(ids.size() / 900.0);
                for (int i = 0; i < times; i++) {
                    List<SeachMenuPermissionBean> tmpList = tSysSeachMenuPermissionMapper.searchUserAndRight(ids.subList(i * 900, Math.min((i + 1) * 900, ids.size())));
                    if (null != tmpList && tmpList.size() > 0) {
                        allRightList.addAll(tmpList);
                    }
                }
            }
            if (null == allRightList || allRightList.size() == 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            //合并同一菜单和功能，对应的用户名称
            Map<String, Set<String>> userRight = new HashMap<String, Set<String>>();
            for (SeachMenuPermissionBean right : allRightList) {
                String key = right.getMenuCode() + "$" + right.getSubTransCode() + "$" + right.getSubTransName();
                String value = null;
                // A blank position gives "u1-Alice-HQ", otherwise "u1-Alice-HQ-Clerk"; one user
                // holding a right through two positions therefore yields two entries.
                if (StringUtils.isBlank(right.getPositionName())) {
                    value = right.getUserId() + "-" + right.getUserName() + "-" + right.getOrgName();
                } else {
                    value = right.getUserId() + "-" + right.getUserName() + "-" + right.getOrgName() + "-" + right.getPositionName();
                }
                if (userRight.containsKey(key)) {
                    userRight.get(key).add(value);
                } else {
                    Set<String> userSet = new HashSet<String>();
                    userSet.add(value);
                    userRight.put(key, userSet);
                }
            }
            List<SeachMenuPermissionBean> resultList = new ArrayList<SeachMenuPermissionBean>();
            for (Map.Entry<String, Set<String>> entry : userRight.entrySet()) {
                SeachMenuPermissionBean obj = new SeachMenuPermissionBean();
                String[] keys = entry.getKey().split("\\$");
                if (keys.length == 3) {
                    if (menuNamesMap.containsKey(keys[0])) {
                        obj.setMenuName(menuNamesMap.get(keys[0]));
                    } else {
                        obj.setMenuName(" ");
                    }
                    if (!StringUtils.equals(keys[0], keys[1])) {
                        obj.setSubTransName(keys[2]);
                    }
                    // The grouped users go into the userName column in Set.toString form, like the
                    // roles in the role export.
                    obj.setUserName(entry.getValue().toString());
                    resultList.add(obj);
                }
            }
            Collections.sort(resultList, new Comparator<SeachMenuPermissionBean>() {
                public int compare(SeachMenuPermissionBean arg0, SeachMenuPermissionBean arg1) {
                    return arg0.getMenuName().compareTo(arg1.getMenuName());
                }
            });
            if (null == resultList || resultList.size() <= 0) {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", bean.getOperatorCode()));
                return result;
            }
            if (resultList.size() > 30000) {
                result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_RIGHT_USER, ExportExcelUtil.EXPORT_RIGHT_USER_KEY,
                        "权限对应用户信息", "权限对应用户信息", resultList);
            } else {
                result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_RIGHT_USER, ExportExcelUtil.EXPORT_RIGHT_USER_KEY,
                        "权限对应用户信息", "权限对应用户信息", resultList);
            }
            result.put("exportResult", "success");
            return result;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("1071", bean.getOperatorCode()));
            return result;
        }
    }


    /**
     * 获取菜单树
     */
    private List<TreeNode> getMenuTreeList(SeachMenuPermissionBean bean) {
        List<TreeNode> treeList = new ArrayList<TreeNode>();
        TSysMenuBean menu = new TSysMenuBean();
        // Both system parameters default to false, and tenant filtering is set on the query bean
        // only when isOpenTenant is true.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
        if (isOpenTenant) {
            menu.setIsOpenTenant("true");
            menu.setKindCode(bean.getSystemNo());
            menu.setTenantId(bean.getTenantId());
            // With queryByTenantOnly on, the system number is cleared so that the menus are
            // selected by tenant alone.
            if (queryByTenantOnly) {
                menu.setKindCode(null);
                menu.setQueryByTenantOnly("true");
            } else {
                menu.setQueryByTenantOnly("false");
            }
        }
        menu.setUserId(bean.getOperatorCode());
        // With a menu code, the query is restricted to that menu's tree index when the cache knows
        // one, and falls back to filtering by the code otherwise.
        if(StringUtils.isNotBlank(bean.getMenuCode())){
            TSysMenu obj = bizMenuCacheService.getMenuByMenuCode(bean.getMenuCode());
            if(null!=obj && StringUtils.isNotBlank(obj.getTreeIdx())){
                menu.setSearchTreeIds(new String[]{obj.getTreeIdx()});
            }else{
                menu.setMenuCode(bean.getMenuCode());
            }
        }
        List<TSysMenu> menuList = new ArrayList<TSysMenu>();
        //如果是管理员取所有菜单
        if (StringUtils.equals("admin", bean.getOperatorCode())) {
            menuList = menuMapper.getMenuListByPage(menu);
        } else {
            menuList = menuMapper.getMenuListWithRightByPage(menu);
        }
        //处理父节点
        if(StringUtils.isNotBlank(bean.getMenuCode())){
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            List<TSysMenu> menuParents = bizMenuCacheService.getAllParentsMenuFromList(bean.getMenuCode(), allMenus);
            if(null!=menuList && menuList.size()>0){
                menuList.addAll(menuParents);
            }
        }
        if (null != menuList && menuList.size() > 0) {
            List<TreeNode> treeNode = new ArrayList<TreeNode>();
            for (TSysMenu m : menuList) {
                TreeNode node = new TreeNode();
                node.setId(m.getMenuCode());
                node.setTitle(m.getMenuName());
                node.setParent_id(m.getParentCode());
                node.setKind_code(m.getKindCode());
                node.setOrder_no(m.getOrderNo());
                // The leaf flag is set before TreeBuilder links children; findChildNode descends
                // only into nodes whose leaf flag is false.
                if (node.getChildren() == null || node.getChildren().size() == 0) {
                    node.setLeaf(true);
                }
                treeNode.add(node);
            }
            // The returned list is what getMenuListByTree treats as top-level nodes, walking each
            // one through getChildren.
            treeList = TreeBuilder.buildByRecursive(treeNode);
        }
        return treeList;
    }

    /**
     * 展开菜单树，获取所有节点并记录其菜单路径
     */
    private List<TreeNode> getMenuListByTree(List<TreeNode> menuList) {
        List<TreeNode> menuLeafNodeList = new ArrayList<TreeNode>();
        for (TreeNode child : menuList) {
            List<String> menuPath = new ArrayList<String>();
            findChildNode(child, menuLeafNodeList, menuPath);
        }
        return menuLeafNodeList;
    }

    /**
     * Walks the tree depth-first, adding every visited node, branches as well as leaves, and
     * recording its path, for example "Sys" then "Sys-User".
     */
    private void findChildNode(TreeNode menuTreeNode, List<TreeNode> menuLeafNodeList, List<String> menuPath) {
        menuPath.add(menuTreeNode.getTitle());
        // The url field is reused to hold the path name, which the exports read back as the menu
        // name.
        menuTreeNode.setUrl(StringUtils.join(menuPath.toArray(), "-"));
        menuLeafNodeList.add(menuTreeNode);
        if (!menuTreeNode.getLeaf() && null != menuTreeNode.getChildren() && menuTreeNode.getChildren().size() > 0) {
            for (TreeNode child : menuTreeNode.getChildren()) {
                // Each child gets its own copy of the path; with one shared list, a second child
                // "Role" under "Sys" would become "Sys-User-Role" instead of "Sys-Role".
                List<String> newMenuPath = new ArrayList<String>();
                newMenuPath.addAll(menuPath);
                findChildNode(child, menuLeafNodeList, newMenuPath);
            }
        }

    }

}
