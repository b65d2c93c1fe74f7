package com.wellebex.jres.bizframe.service.impl;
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
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

    /**
     * Walks the menu tree depth first and, under each node without children, attaches its
     * controlled sub-transactions as leaf nodes marked with the role's option ("1") and auth ("2")
     * rights. Any exception ends the walk silently after a log line, leaving the tree partly
     * filled.
     */
    private void findChildren(MenuTreeNode node, Map<String, RightBean> hashRightMap, Set<String> tmpOptRight, Set<String> tmpAuthRight, List<TSysSubTrans> allSubTrans, Boolean isUF3, List<RightBean> allRoleList, List<RightBean> allCurrUserList, Map<String, String> currUserRightMap, Map<String, String> userRoleRightMap, Map<String, String> userRightMap, boolean isSetDisabledRight, Map<String, String> userRightBlack, Map<String, RightBean> hashUserRightMap, String currUserId) {
        try {
            for (MenuTreeNode child : node.getChildren()) {
                // A node with a non-null child list is treated as a branch even if the list is
                // empty; only a null list marks a menu leaf that gets sub-transactions.
                if (child.getChildren() != null) {
                    // The partial-check marking runs only when the caller supplied the grading
                    // data.
                    if (isUF3 != null && allRoleList != null && allCurrUserList != null) {
                        boolean flag = isAllCheckedRoleRights(child.getId(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
                        // "indeterminate" replaces "true" only on a node the role already holds,
                        // so the tree shows a partly granted branch.
                        if (!flag && child.getHas_opt_right()) {
                            child.setAllchecked_opt_right("indeterminate");
                        }
                        flag = isAllCheckedRoleRights(child.getId(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
                        if (!flag && child.getHas_auth_right()) {
                            child.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    /**
                     * 判断菜单的功能代码是不是菜单
                     */
                    if (StringUtils.isNotBlank(child.getTransCode()) || StringUtils.isNotBlank(child.getSubTransCode())) {
                        // A menu entry whose trans and sub-trans codes are equal is the menu
                        // itself, not a sub-function.
                        if (StringUtils.equals(child.getTransCode(), child.getSubTransCode())) {
                            child.setIsMenu(true);
                        } else {
                            child.setIsMenu(false);
                        }
                    }
                    findChildren(child, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, currUserRightMap, userRoleRightMap, userRightMap, isSetDisabledRight, userRightBlack, hashUserRightMap, currUserId);
                } else {
                    // These parameters are reread for each leaf menu.
                    boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
                    boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
                    boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(child.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Ctrl flag "0" marks a sub-transaction that is not under right
                            // control, so it never appears in the tree.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
                                continue;
                            }
                            String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                            // A sub-transaction is shown only if the operator holds it (or there
                            // is no operator map), it is not blacklisted for the operator, and,
                            // when isHiddenSameSubtrans is on, its trans and sub-trans codes
                            // differ. The user "admin" bypasses both the holding and the blacklist
                            // checks.
                            if ((hashUserRightMap == null || hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) && (userRightBlack == null || userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                MenuTreeNode subMenu = new MenuTreeNode();
                                // "@OMC@" joins the codes into a node id distinct from menu codes,
                                // e.g. "T1@OMC@S1".
                                subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                                subMenu.setTransCode(sub.getTransCode());
                                subMenu.setSubTransCode(sub.getSubTransCode());
                                subMenu.setTitle(sub.getSubTransName());
                                subMenu.setParent_id(child.getId());
                                subMenu.setChildren(null);
                                subMenu.setLeaf(true);
                                /**
                                 * 判断子节点是不是菜单
                                 */
                                RightBean right = hashRightMap.get(authCode);
                                if (StringUtils.isNotBlank(sub.getTransCode()) || StringUtils.isNotBlank(sub.getSubTransCode())) {
                                    if (StringUtils.equals(sub.getTransCode(), sub.getSubTransCode())) {
                                        subMenu.setIsMenu(true);
                                    } else {
                                        subMenu.setIsMenu(false);
                                    }
                                }
                                if (right != null) {
                                    subMenu.setBegin_date(right.getBeginDate());
                                    subMenu.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    subMenu.setAllchecked_opt_right("true");
                                    subMenu.setHas_opt_right(true);
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setAuth_type("1");
                                }
                                if (tmpAuthRight.contains(authCode)) {
                                    subMenu.setAllchecked_auth_right("true");
                                    subMenu.setHas_auth_right(true);
                                    subMenu.setDisabled_auth_right(false);
                                    subMenu.setAuth_type("2");
                                }
                                // The three maps are passed together or not at all; the caller
                                // here passes null, so no disabling happens for role assignment.
                                if (userRoleRightMap != null && userRightMap != null && currUserRightMap != null) {
                                    // Option right is disabled when the target user gets it only
                                    // through a role and not directly, so it cannot be unticked
                                    // here; for code "T1$S1" the keys checked are "T1$S1$1" and
                                    // "T1$S1$2".
                                    if (userRoleRightMap.get(authCode + "$1") != null && userRightMap.get(authCode + "$1") == null) {
                                        subMenu.setDisabled_opt_right(true);
                                    }
                                    // With isO45 and isHideAuthRight both on, the operator may
                                    // grant the option right if they hold either the option or the
                                    // auth right, because the auth column is hidden.
                                    if (isO45 && isHideAuthRight) {
                                        if (currUserRightMap.get(authCode + "$1") == null && currUserRightMap.get(authCode + "$2") == null) {
                                            subMenu.setDisabled_opt_right(true);
                                        }
                                    } else {
                                        if (currUserRightMap.get(authCode + "$1") == null) {
                                            subMenu.setDisabled_opt_right(true);
                                        }
                                    }
                                    // Auth right is disabled when it comes only from a role, or
                                    // when the operator does not hold it.
                                    if ((userRoleRightMap.get(authCode + "$2") != null && userRightMap.get(authCode + "$2") == null) || currUserRightMap.get(authCode + "$2") == null) {
                                        subMenu.setDisabled_auth_right(true);
                                    }
                                }
                                // This runs last so that, when disabling is off, it overrides
                                // every disabled flag set above.
                                if (!isSetDisabledRight) {
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setDisabled_auth_right(false);
                                }
                                childList.add(subMenu);
                            }
                        }
                    }
                    // The leaf gets an empty list rather than null, so a later walk treats it as a
                    // branch and does not add sub-transactions twice.
                    child.setChildren(childList);
                    if (childList == null || childList.size() == 0) {
                        child.setLeaf(true);
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
    }

    /**
     * Variant of findChildren that filters only by the blacklist and marks only option rights;
     * userRightBlack must not be null here.
     */
    private void findChildrenForBlack(MenuTreeNode node, Map<String, RightBean> hashRightMap, Set<String> tmpOptRight, Set<String> tmpAuthRight, List<TSysSubTrans> allSubTrans, Boolean isUF3, List<RightBean> allRoleList, List<RightBean> allCurrUserList, Map<String, String> currUserRightMap, String currUserId, Map<String, String> userRightBlack) {
        try {
            for (MenuTreeNode child : node.getChildren()) {
                if (child.getChildren() != null) {
                    findChildrenForBlack(child, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, currUserRightMap, currUserId, userRightBlack);
                } else {
                    boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(child.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Same filter as findChildren without the operator-holds check.
                            if (!StringUtils.equals("0", sub.getCtrlFlag()) && (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                MenuTreeNode subMenu = new MenuTreeNode();
                                subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                                subMenu.setTransCode(sub.getTransCode());
                                subMenu.setTitle(sub.getSubTransName());
                                subMenu.setParent_id(child.getId());
                                subMenu.setChildren(null);
                                subMenu.setLeaf(true);
                                String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                                RightBean right = hashRightMap.get(authCode);
                                if (right != null) {
                                    subMenu.setBegin_date(right.getBeginDate());
                                    subMenu.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    subMenu.setAllchecked_opt_right("true");
                                    subMenu.setHas_opt_right(true);
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setAuth_type("1");
                                }
                                childList.add(subMenu);
                            }
                        }
                    }
                    child.setChildren(childList);
                    if (childList == null || childList.size() == 0) {
                        child.setLeaf(true);
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
    }

    /**
     * Builds the menu tree shown when granting rights to a role: only menus and sub-functions the
     * operator holds appear, each marked with what the role already has. Returns an empty object
     * when tenants are on and the kind code is blank, and null on any exception.
     */
    public AuthsObj getRoleRights(String roleId, String currUserId, String sessoinId, String tenantId, String kindCode, String targetRoleTenantId,
                                  String targetRoleKindCode) {
        try {
            // The page may send the literal strings "null" or "undefined", which mean no value.
            if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
                targetRoleKindCode = null;
            }
            if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
                targetRoleTenantId = null;
            }
            AuthsObj authsObj = new AuthsObj();
            /**
             * 1.定义变量，获取系统参数
             */
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            /**
             * 判断是否有隐藏账套信息的控制
             */
            if (isHideKindCode) {
                /**
                 * 账套号从配置上获取
                 */
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetRoleKindCode = defaultKindCode;
            }
            /**
             * 获取当前角色所有权限(包括功能权限和数据权限)
             */
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Right flag "1" is an option right; every other flag counts as an auth right.
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }

            /**
             * hashRightMap用户存放角色的功能和数据权限
             */
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Keyed by "transCode$subTransCode"; if a code has both right flags the later
                    // row wins, so begin and end dates come from that row.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            /**
             * 获取当前操作员的所有权限(功能和数据权限也会有)
             */
            List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);

            /**
             * 用户放当前用户的所有权限
             */
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            /**
             * 获取菜单列表
             */
            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            // Under tenants a non-admin operator sees only the menus of their tenant or template;
            // admin and the no-tenant case use the full cached menu list.
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                /**
                 * 校验账套
                 */
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if (!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    /**
                     * 判断是否给多个租户制作菜单
                     */
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    // With kind codes hidden, the tenant filter is dropped and the configured
                    // default kind code is used.
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
                /**
                 * 追加非菜单功能集及其功能菜单
                 */
                boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false);
                // Adds a synthetic "common" group under the root so transactions with no menu can
                // still be granted. It assumes the mapper returned a list, not null.
                if (!isNotMenuRightView) {
                    List<TSysMenu> transMenulist = menuMapper.getTransMenuList();
                    if (transMenulist != null && transMenulist.size() > 0) {
                        String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
                        TSysMenu commonMenu = new TSysMenu();
                        commonMenu.setMenuCode("common");
                        commonMenu.setMenuName("非菜单功能集");
                        commonMenu.setParentCode(rootId);
                        commonMenu.setKindCode("BIZFRAME");
                        commonMenu.setTransCode("common");
                        commonMenu.setSubTransCode("common");
                        menuList.add(commonMenu);
                        menuList.addAll(transMenulist);
                    }
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            /**
             * 被禁用的页面功能列表
             */
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                /**
                 * 1.判断是否有菜单控制权限
                 */
                for (TSysMenu menu : menuList) {
                    boolean falg = isCehckPermit(menu.getMenuCode());
                    /**
                     * 如果是 这个账套下面的菜单则不加入
                     */
                    if (falg && !StringUtils.equals(faKindCode, menu.getKindCode())) {
                        String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                        /**
                         * 功能代码为空时以菜单代码作为权限码
                         */
                        if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                            authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                        }
                        // A menu is listed only if the operator holds its right and it is not
                        // blacklisted for them; admin skips both checks. userRightBlack is assumed
                        // non-null.
                        if ((hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId))) {
                            if (userRightBlack.get(authCode) == null || StringUtils.equals("admin", currUserId)) {
                                MenuTreeNode node = new MenuTreeNode();
                                node.setId(menu.getMenuCode());
                                node.setTitle(menu.getMenuName());
                                node.setParent_id(menu.getParentCode());
                                node.setOrderNo(menu.getOrderNo());
                                /**
                                 * 判断节点是否拥有权限
                                 */
                                RightBean right = hashRightMap.get(authCode);
                                if (right != null) {
                                    node.setBegin_date(right.getBeginDate());
                                    node.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    node.setAllchecked_opt_right("true");
                                    node.setHas_opt_right(true);
                                    node.setAuth_type("1");
                                }
                                if (tmpAuthRight.contains(authCode)) {
                                    node.setAllchecked_auth_right("true");
                                    node.setHas_auth_right(true);
                                    node.setAuth_type("2");
                                }
                                treeNode.add(node);
                            }
                        }
                    }
                }
            }
            // The tree is built only from menus that passed the filter above, so a menu whose
            // parent was filtered out cannot hang under that parent.
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            // 分级授权判断
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // Fetched again for the grading check, with the same arguments as the first role
            // query.
            List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            List<RightBean> allCurrUserList = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            /**
             * 节点树是否有功能权限
             */
            String faFunctionCode = SysParameterUtil.getProperty("fa_function_code", "fa6FunctionCode");
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
            for (MenuTreeNode node : treeList) {
                /**
                 * 机构树是否有功能权限
                 */
                if (StringUtils.equals(faFunctionCode, node.getId())) {
                    String tmpSubTransCode = faFunctionCode + "$" + faFunctionCode;
                    if (tmpOptRight.contains(tmpSubTransCode)) {
                        node.setHas_opt_right(true);
                        node.setAllchecked_opt_right("true");
                    }
                    if (tmpAuthRight.contains(tmpSubTransCode)) {
                        node.setHas_auth_right(true);
                        node.setAllchecked_auth_right("true");
                    }
                }
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    boolean flag = isAllCheckedRoleRights(node.getId(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
                    if (!flag && node.getHas_opt_right()) {
                        node.setAllchecked_opt_right("indeterminate");
                    }
                    flag = isAllCheckedRoleRights(node.getId(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
                    if (!flag && node.getHas_auth_right()) {
                        node.setAllchecked_auth_right("indeterminate");
                    }
                    // Operator right maps are passed as null, so no right is disabled in the role
                    // view; the blacklist and operator rights still filter what is shown.
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, null, null, null, true, userRightBlack, hashUserRightMap, currUserId);
                } else {
                    // A top-level node without children gets its sub-transactions directly here,
                    // since findChildren only walks nodes that already have children.
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            if (!StringUtils.equals("0", sub.getCtrlFlag())) {
                                String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                                if (hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) {
                                    if ((userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                        MenuTreeNode subMenu = new MenuTreeNode();
                                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                                        subMenu.setTitle(sub.getSubTransName());
                                        subMenu.setParent_id(node.getId());
                                        subMenu.setChildren(null);
                                        subMenu.setLeaf(true);
                                        RightBean right = hashRightMap.get(authCode);
                                        if (right != null) {
                                            subMenu.setBegin_date(right.getBeginDate());
                                            subMenu.setEnd_date(right.getEndDate());
                                        }
                                        if (tmpOptRight.contains(authCode)) {
                                            // A held sub-right marks the parent node as fully
                                            // checked, not the sub node itself.
                                            node.setAllchecked_opt_right("true");
                                            subMenu.setHas_opt_right(true);
                                            subMenu.setAuth_type("1");
                                        }
                                        if (tmpAuthRight.contains(authCode)) {
                                            node.setAllchecked_auth_right("true");
                                            subMenu.setHas_auth_right(true);
                                            subMenu.setAuth_type("2");
                                        }
                                        childList.add(subMenu);
                                    }
                                }
                            }
                        }
                    }
                    node.setChildren(childList);
                    if (childList == null || childList.size() == 0) {
                        node.setLeaf(true);
                    }
                }
            }
            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }
}
