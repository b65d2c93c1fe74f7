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
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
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
public class TSysPermissionServiceImpl implements TSysPermissionService{


    @Autowired
    private  TSysUserRightMapper userRightMapper;
    @Autowired
    private BizMenuCacheService bizMenuCacheService;
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

    @Override
    public AuthsObj getUserRightsExcludeTempRole(String userId, String currUserId, String sessionId, String tenantId, String kindCode,String targetUserTenantId,String targetUserKindCode) {
        try {
            // The client may send the literal text "null" or "undefined". These are turned into a
            // real null so the blank checks below fall back to the caller's values.
            if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
                targetUserKindCode = null;
            }
            if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
                targetUserTenantId = null;
            }
            AuthsObj authsObj = new AuthsObj();
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            //隐藏项目编码
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            // When kind codes are hidden, both the caller and the target are forced to the
            // configured default kind code. This keeps all rights lookups within a single kind.
            if (isHideKindCode) {
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetUserKindCode = defaultKindCode;
            }
            // 查询被配置权限人员的权限
            List<RightBean> list = userRightMapper.getUserRightsExcludeTempRole(StringUtils.isBlank(userId) ? currUserId : userId, null, null, (StringUtils.isBlank(targetUserTenantId) ? tenantId : targetUserTenantId),(StringUtils.isBlank(targetUserKindCode) ? kindCode : targetUserKindCode),ifOpenTenant);
            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Right flag "1" marks an operation right and anything else an authorisation
                    // right. Both sets use the key transCode$subTransCode, for example "T1$T1S".
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // A later row with the same key replaces the earlier one. Only the last row's
                    // begin and end dates reach the node.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            // This second lookup is the logged-in account's own rights. It is used only to filter
            // which menus are shown, while the list above decides what is ticked.
            List<RightBean> userRightlist = userRightMapper.getUserRightsExcludeTempRole(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            // Only a non-admin caller in tenant mode gets a per-user menu list. Admin, or tenant
            // mode switched off, loads every cached menu.
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                // With tenant mode on and no kind code, an empty result is returned at once and no
                // menus are built.
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if(!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                //使用模板，且不是查询平台账号权限
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    // With hidden kind codes, the tenant filter is cleared, so the tenant menu
                    // query is narrowed by kind code only.
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            //查询权限黑名单
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);

            List<MenuTreeNode> treeNode = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code","fa6");
                for (TSysMenu menu : menuList) {
                    // Menus of the configured fa kind code are generated and never appear in the
                    // permission tree.
                    if(StringUtils.equals(faKindCode,menu.getKindCode())){
                        continue;//生成的faKindCode的菜单直接跳过
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
                        // Menus with a blank trans or sub-trans code fall back to the menu code on
                        // both sides. For example, menu "M01" becomes "M01$M01", so the key still
                        // has the same shape as the right keys.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    // A menu is skipped only for non-admin callers, when the caller holds no right
                    // for its key or the key is on the caller's blacklist. For admin, every menu
                    // is kept so the full tree can be viewed.
                    if (hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId) || (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {// 过滤掉没有权限的菜单或黑名单菜单（admin查询权限明细不过滤）
                        continue;
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setSubTransCode(menu.getSubTransCode());
                    node.setTransCode(menu.getTransCode());
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null) {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    // The menu flag is set only when at least one code is present. The node is a
                    // menu when its trans and sub-trans codes are equal, and a transaction
                    // otherwise.
                    if (StringUtils.isNotBlank(node.getTransCode()) || StringUtils.isNotBlank(node.getSubTransCode())) {
                        if(StringUtils.equals(node.getTransCode(),node.getSubTransCode())){
                            node.setIsMenu(true);
                        }else{
                            node.setIsMenu(false);
                        }
                    }
                    // When a key is in both sets, auth_type ends as "2", because the authorisation
                    // branch runs second.
                    if (tmpOptRight.contains(authCode)) {
                        node.setHas_opt_right(true);
                        node.setAllchecked_opt_right("true");
                        node.setDisabled_opt_right(false);
                        node.setAuth_type("1");
                    }
                    if (tmpAuthRight.contains(authCode)) {
                        node.setHas_auth_right(true);
                        node.setAllchecked_auth_right("true");
                        node.setDisabled_auth_right(false);
                        node.setAuth_type("2");
                    }
                    treeNode.add(node);
                }
            }
            // Checked states are set on flat nodes before the tree is built. The partial states
            // below need the built children, so they are computed after this call.
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            List<RightBean> userAllList;
            List<RightBean> currAllList;
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // Unlike the first lookup, there is no fallback here: the raw target values are
            // passed, and they may be null.
            userAllList = userRightMapper.getUserRightsExcludeTempRole(userId, null, null, targetUserTenantId,targetUserKindCode, ifOpenTenant);
            currAllList = userRightMapper.getUserRightsExcludeTempRole(currUserId, null, null, tenantId, kindCode, ifOpenTenant);

            List<TSysSubTrans> allSubTrans =  bizTransCacheService.getAllSubTransList();

            for (MenuTreeNode node : treeList) {
                boolean flag = isAllCheckedRoleRights(node.getId(), "1", allSubTrans, isUF3, userAllList, currAllList);
                // A node the user holds is downgraded to "indeterminate" when not all rights under
                // it are held.
                if (!flag && node.getHas_opt_right()) {
                    node.setAllchecked_opt_right("indeterminate");
                }
                if (StringUtils.isNotBlank(node.getTransCode()) || StringUtils.isNotBlank(node.getSubTransCode())) {
                    if(StringUtils.equals(node.getTransCode(),node.getSubTransCode())){
                        node.setIsMenu(true);
                    }else{
                        node.setIsMenu(false);
                    }
                }

                flag = isAllCheckedRoleRights(node.getId(), "2", allSubTrans, isUF3, userAllList, currAllList);
                if (!flag && node.getHas_auth_right()) {
                    node.setAllchecked_auth_right("indeterminate");
                }

                // Nodes that already have child menus are handled recursively. Leaf menus get
                // their controllable transactions attached as children.
                if (node.getChildren() != null) {
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, userAllList, currAllList,null,null,null,true,null,null,currUserId);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<>();
                    // 查询交易
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Transactions with ctrl flag "0" are not permission-controlled and
                            // are never listed.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
                                continue;
                            }
                            MenuTreeNode subMenu = new MenuTreeNode();
                            // The child id joins the codes with "@OMC@", for example "T1@OMC@T1S".
                            // This keeps it apart from menu codes and from the "$" right keys.
                            subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                            subMenu.setTitle(sub.getSubTransName());
                            subMenu.setSubTransCode(sub.getSubTransCode());
                            subMenu.setTransCode(sub.getTransCode());
                            subMenu.setParent_id(node.getId());
                            subMenu.setChildren(null);
                            subMenu.setLeaf(true);
                            if (StringUtils.isNotBlank(sub.getTransCode()) || StringUtils.isNotBlank(sub.getSubTransCode())) {
                                if(StringUtils.equals(sub.getTransCode(),sub.getSubTransCode())){
                                    subMenu.setIsMenu(true);
                                }else{
                                    subMenu.setIsMenu(false);
                                }
                            }

                            String authCode = sub.getTransCode() + "$" + sub.getTransCode();
                            if(userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId)){//交易黑名单,admin权限默认查询全部(管理员)
                                continue;
                            }
                            RightBean right = hashRightMap.get(authCode);
                            if (right != null) {
                                subMenu.setBegin_date(right.getBeginDate());
                                subMenu.setEnd_date(right.getEndDate());
                            }

                            if (tmpOptRight.contains(authCode)) {
                                subMenu.setHas_opt_right(true);
                                // Holding any child transaction marks the parent fully checked.
                                node.setAllchecked_opt_right("true");
                                subMenu.setDisabled_opt_right(false);
                                subMenu.setAuth_type("1");
                            }

                            if (tmpAuthRight.contains(authCode)) {
                                subMenu.setHas_auth_right(true);
                                node.setAllchecked_auth_right("true");
                                subMenu.setDisabled_auth_right(false);
                                subMenu.setAuth_type("2");
                            }

                            childList.add(subMenu);
                        }
                    }
                    node.setChildren(childList);
                }
            }

            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        return null;
    }

    @Override
    public AuthsObj getUserRightBlack(String userId,String currUserId,String sessoinId,String tenantId,String kindCode, String targetUserTenantId,String targetUserKindCode){
        try {
            if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
                targetUserKindCode = null;
            }
            if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
                targetUserTenantId = null;
            }
            AuthsObj authsObj = new AuthsObj();

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            //隐藏项目编码
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetUserKindCode = defaultKindCode;
            }
            //查询权限黑名单(当前)
            Map<String, String> userRightBlack =  asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            //查询权限黑名单(查询账号)
            List<TSysUserRightBlack> userRightBlackList = asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId);

            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
                for (TSysUserRightBlack right : userRightBlackList) {
                    RightBean rightBean = new RightBean();
                    rightBean.setTransCode(right.getTransCode());
                    rightBean.setSubTransCode(right.getSubTransCode());
                    // Each blacklist entry becomes an operation right with flag "1" in both sets.
                    // The tree therefore shows blacklisted items as checked.
                    rightBean.setRightFlag("1");
                    tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), rightBean);
                }
            }
            List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if(!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                //使用模板，且不是查询平台账号权限
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            // This list is built from the same blacklist and is passed to the half-check and child
            // checks as the queried account's rights.
            List<RightBean> userAllList = new ArrayList<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
                for (TSysUserRightBlack black : userRightBlackList) {
                    RightBean rightBean = new RightBean();
                    rightBean.setTransCode(black.getTransCode());
                    rightBean.setSubTransCode(black.getSubTransCode());
                    rightBean.setRightFlag("1");
                    userAllList.add(rightBean);
                }
            }

            List<RightBean> currAllList = userRightMapper.getUserRights(currUserId, null, null, tenantId,kindCode,ifOpenTenant);
            Map<String, String> currUserRightMap = new HashMap<>();
            if (currAllList != null && currAllList.size() > 0) {
                for (RightBean item : currAllList) {
                    // The key includes the right flag, for example "T1$T1S$1", so operation and
                    // authorisation rights of the logged-in account stay separate.
                    String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
                    currUserRightMap.put(tmpKey, tmpKey);
                }
            }
            List<TSysSubTrans> allSubTrans =  bizTransCacheService.getAllSubTransList();

            List<MenuTreeNode> treeNode = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code","fa6");
                for (TSysMenu menu : menuList) {
                    // The menu permit check runs before the kind code and right filters, so menus
                    // it rejects are never keyed.
                    boolean falg = isCehckPermit(menu.getMenuCode());
                    if (!falg) {// 过滤掉没有权限的菜单
                        continue;
                    }
                    if(StringUtils.equals(faKindCode,menu.getKindCode())){
                        continue;//生成的faKindCode的菜单直接跳过
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
                        // This is the same fallback as in the rights query. A menu with no trans
                        // codes is keyed as menuCode$menuCode, so it can match a right stored that
                        // way.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    //过滤当前登录账号与查询账号交集
                    if (hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId) || (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {
                        continue;
                    }

                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setOrderNo(menu.getOrderNo());
                        if (tmpOptRight.contains(authCode)) {
                            node.setAllchecked_opt_right("true");
                            node.setDisabled_opt_right(false);
                            node.setAuth_type("1");
                            node.setHas_opt_right(true);
                        } else {
                            // A menu that is not blacklisted itself can still show as half checked
                            // when some rights beneath it are blacklisted.
                            boolean isCheckedAll = isHalfCheckedUserRights(menu.getMenuCode(), "1", allSubTrans, userAllList, currAllList);
                            if (isCheckedAll) {
                                node.setHalf_checked_right("indeterminate");
                            }
                    }
                    treeNode.add(node);
                }
            }
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            //隐藏同名交易
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);

            for (MenuTreeNode node : treeList) {
                if (node.getChildren() != null) {
                    findChildrenForBlack(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, userAllList, currAllList, currUserRightMap, currUserId, userRightBlack);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<>();
                    // 查询交易
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // A transaction is dropped when it is not controlled, when a non-admin
                            // caller lacks the right or has it blacklisted, or when it is a
                            // same-named transaction and hiding is on.
                            if(  StringUtils.equals("0", sub.getCtrlFlag()) //非管控交易过滤
                                    || (hashUserRightMap.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null && !StringUtils.equals("admin",currUserId))// 过滤掉没有权限的交易(不过滤admin)
                                    || (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) != null && !StringUtils.equals("admin",currUserId))
                                    || (isHiddenSameSubtrans  && StringUtil.equals(sub.getTransCode(),sub.getSubTransCode())) ) {//隐藏同名交易
                                continue;
                            }
                            MenuTreeNode subMenu = new MenuTreeNode();
                            subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                            subMenu.setTitle(sub.getSubTransName());
                            subMenu.setParent_id(node.getId());
                            subMenu.setChildren(null);
                            subMenu.setLeaf(true);
                            if (tmpOptRight.contains(sub.getTransCode() + "$" + sub.getSubTransCode())) {
                                subMenu.setHas_opt_right(true);
                                subMenu.setAllchecked_opt_right("true");
                                subMenu.setDisabled_opt_right(false);
                                subMenu.setAuth_type("1");
                            }
                            childList.add(subMenu);
                        }
                    }
                    node.setChildren(childList);
                    // A leaf menu with no remaining transactions is flagged as a leaf so the tree
                    // shows no expander.
                    if(childList == null || childList.size() == 0){
                        node.setLeaf(true);
                    }
                }
            }
            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        return null;
    }


}
