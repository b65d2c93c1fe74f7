package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OffSiteAuthorizationBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * <p>
 * 用户中心：权限业务逻辑接口实现
 * </p>
 */

@Service
public class UserAuthServiceImpl implements UserAuthService {
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private HSCacheManager hsCacheManager;

    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Override
    public List<MenuTreeNode> getOffSiteAuthorization(OffSiteAuthorizationBean t) {
        List<MenuTreeNode> authMenus = new ArrayList<MenuTreeNode>();
        if (null == t || StringUtils.isBlank(t.getOperatorCode()) || StringUtils.isBlank(t.getUserId())) {
            return authMenus;
        }


        String userId = t.getUserId();
        TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
        if (null == user) {
            return authMenus;
        }
        String orgId = user.getOrgId();
        // 获取目标机构用户权限信息
        List<RightBean> authList = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
        Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
        Set<String> tmpOptRight = new HashSet<String>();
        Set<String> tmpAuthRight = new HashSet<String>();
        if (authList != null && authList.size() > 0) {
            for (RightBean right : authList) {
                // A right flag of "1" means an operating right and any other value is treated as a
                // granting right, so a bean with a null flag counts as a granting right.
                if (StringUtils.equals("1", right.getRightFlag())) {
                    tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                } else {
                    tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            for (RightBean right : authList) {
                // When the same trans$subTrans pair appears under both flags, the later row in
                // authList replaces the earlier one in this map.
                hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
            }
        }

        // 获取所有菜单数据
        List<TSysMenu> menuList = bizMenuCacheService.getAllMenuByType(null, null, "1");
        List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
        if (menuList != null && menuList.size() > 0) {
            List<TSysMenu> menuTreeList = new ArrayList<TSysMenu>();
            menuTreeList.addAll(menuList);
            Set<String> menuSet = new HashSet<String>();
            for (TSysMenu menu : menuList) {
                menuSet.add(menu.getMenuCode());
            }
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            // Adds every missing ancestor of each menu so the tree has no orphan nodes; menuSet
            // keeps each ancestor from being added twice when several menus share it.
            for (TSysMenu menu : menuList) {
                // 获取当前菜单的父菜单，拼接到请求的菜单数据中
                List<TSysMenu> menuParents = bizMenuCacheService.getAllParentsMenuFromList(menu.getMenuCode(), allMenus);
                for (TSysMenu menuParent : menuParents) {
                    if (!menuSet.contains(menuParent.getMenuCode())) {
                        menuSet.add(menuParent.getMenuCode());
                        menuTreeList.add(menuParent);
                    }
                }
            }
            Map<String, List<TSysMenu>> pidMap = new HashMap<String, List<TSysMenu>>();
            for (TSysMenu tSysMenu : menuTreeList) {
                if (null == pidMap.get(tSysMenu.getParentCode())) {
                    pidMap.put(tSysMenu.getParentCode(), new ArrayList<TSysMenu>());
                }
                pidMap.get(tSysMenu.getParentCode()).add(tSysMenu);
            }
            List<RightBean> userRights = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
            // Reads the rights held under the fixed user id "admin" in the target user's
            // organization. This list is passed to isAllCheckedUserRightsForUF3 together with the
            // user's own list.
            List<RightBean> currUserList = tsysUserAuthMapper.getUserMenuRights("admin", orgId, null, null);
            Set<String> userRightSet = new HashSet<String>();
            for (RightBean userRight : userRights) {
                userRightSet.add(userRight.getTransCode() + "#" + userRight.getRightFlag());
            }
            for (TSysMenu menu : menuTreeList) {
                // Menus failing isCehckPermit are left out of the tree entirely, so their children
                // lose their parent node and end up as top-level nodes in TreeBuilder.
                boolean falg = isCehckPermit(menu.getMenuCode());
                if (!falg) {
                    continue;
                }
                String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                // Menus without a trans or sub-trans code are keyed as menuCode$menuCode, the same
                // shape the granted rights use for pure menu entries. For example, menu M01 gives
                // "M01$M01".
                if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                    authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                }
                MenuTreeNode node = new MenuTreeNode();
                node.setId(menu.getMenuCode());
                node.setTitle(menu.getMenuName());
                node.setParent_id(menu.getParentCode());
                node.setOrgId(orgId);
                node.setOrgTransId(orgId + "_" + menu.getMenuCode());
                node.setTransCode(menu.getTransCode());
                node.setSubTransCode(menu.getSubTransCode());
                if (StringUtils.isBlank(menu.getTransCode())) {
                    node.setTransCode(menu.getMenuCode());
                }
                if (StringUtils.isBlank(menu.getSubTransCode())) {
                    node.setSubTransCode(menu.getMenuCode());
                }
                if (tmpOptRight.contains(authCode)) {
                    node.setAllchecked_opt_right("true");
                    node.setAuth_type("1");//运营权限
                    //判断该菜单下的子菜单是否全部拥有权限
                    List<TSysMenu> childMenus = pidMap.get(node.getId());
                    if (null != childMenus) {
                        boolean notExist = false;
                        for (TSysMenu childMenu : childMenus) {
                            // The check builds a key from the child's menu code and the right
                            // flag, which only matches a right row whose trans code equals that
                            // menu code; it does not use the "$" authCode form built above.
                            if (!userRightSet.contains(childMenu.getMenuCode() + "#1")) {
                                notExist = true;
                            }
                        }
                        if (notExist) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    } else {
                        // This is a leaf menu, so the checked state depends on
                        // isAllCheckedUserRightsForUF3 comparing the sub-transactions under this
                        // menu code.
                        boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "1", allSubTrans, userAllList, currUserList);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                }
                if (tmpAuthRight.contains(authCode)) {
                    node.setAllchecked_auth_right("true");//授权权限
                    node.setAuth_type("2");

                    List<TSysMenu> childMenus = pidMap.get(node.getId());
                    if (null != childMenus) {
                        boolean notExist = false;
                        for (TSysMenu childMenu : childMenus) {
                            if (!userRightSet.contains(childMenu.getMenuCode() + "#2")) {
                                notExist = true;
                            }
                        }
                        if (notExist) {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    } else {
                        boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "2", allSubTrans, userAllList, currUserList);
                        if (!flag) {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }


                }
                treeNode.add(node);
            }
        }
        // When this flag is on, sub-transactions whose code equals their trans code are left out
        // of the leaf expansion below.
        boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty(
                "isHiddenSameSubtrans", false);
        //自底向上
        treeNode = checkChildNode(treeNode);
        authMenus = TreeBuilder.buildMenuTree(treeNode);

        // Only top-level nodes with no children are expanded into sub-transaction leaves here;
        // nodes that have children go through findChildrenChecked.
        for (MenuTreeNode node : authMenus) {
            if (node.getChildren() != null) {
                findChildrenChecked(node, hashRightMap, tmpOptRight, tmpAuthRight, orgId);
            } else {
                List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(node.getId());
                if (subTrans != null && subTrans.size() > 0) {
                    for (TSysSubTrans sub : subTrans) {
                        //服务功能不显示
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        //交易码和服务功能代码相同，不显示  isHiddenSameSubtrans默认false
                        if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
                            continue;
                        }
                        MenuTreeNode subMenu = new MenuTreeNode();
                        subMenu.setId(sub.getSubTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(node.getId());
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        subMenu.setOrgId(orgId);
                        subMenu.setOrgTransId(orgId + "_" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setSubTransCode(sub.getSubTransCode());
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");//运营权限
                        }
                        if (tmpAuthRight.contains(authCode)) {
                            subMenu.setAllchecked_auth_right("true");//授权权限
                            subMenu.setAuth_type("2");//授权权限
                        }
                        childList.add(subMenu);
                    }
                }
                node.setChildren(childList);
                // childList is never null at this point, so the node becomes a leaf only when it
                // has no visible sub-transactions.
                if (childList == null || childList.size() == 0) {
                    node.setLeaf(true);
                }
            }
        }

        return authMenus;
    }

    /**
     * 自底向上，检查子节点
     */
    private List<MenuTreeNode> checkChildNode(List<MenuTreeNode> treeNode) {
        //存放子节点
        Map<String, MenuTreeNode> nodeMap = new HashMap<String, MenuTreeNode>();
        for (MenuTreeNode node : treeNode) {
            nodeMap.put(node.getId(), node);
        }
        for (MenuTreeNode menuTreeNode : treeNode) {
            // This call dereferences the opt flag directly, so every node must carry a non-null
            // value here, while the auth check below is written null-tolerant; a node whose opt
            // flag was never set would throw a NullPointerException.
            if (menuTreeNode.getAllchecked_opt_right().equals("indeterminate")
                    && nodeMap.containsKey(menuTreeNode.getParent_id())) {
                nodeMap.get(menuTreeNode.getParent_id()).setAllchecked_opt_right("indeterminate");
                checkChildNodeRecursion(nodeMap.get(menuTreeNode.getParent_id()), nodeMap, "1");
            }
            if ("indeterminate".equals(menuTreeNode.getAllchecked_auth_right())
                    && nodeMap.containsKey(menuTreeNode.getParent_id())) {
                nodeMap.get(menuTreeNode.getParent_id()).setAllchecked_auth_right("indeterminate");
                checkChildNodeRecursion(nodeMap.get(menuTreeNode.getParent_id()), nodeMap, "2");
            }
        }
        // The result is rebuilt from the map, so nodes sharing a menu code collapse to the last
        // one and the original list order is not kept; TreeBuilder receives the nodes in hash
        // order.
        return new ArrayList<MenuTreeNode>(nodeMap.values());
    }


    /**
     * 自底向上递归调用
     */
    private void checkChildNodeRecursion(MenuTreeNode node, Map<String, MenuTreeNode> nodeMap, String flag) {

        // The recursion stops at the first parent id not present in the map, normally the root. A
        // cycle in parent codes would recurse until the stack overflows.
        if (nodeMap.containsKey(node.getParent_id())) {
            // flag is compared by reference, so only the "1" and "2" literals passed in by
            // checkChildNode match; an equal String built at runtime would match neither branch
            // and the walk would climb without marking anything.
            if (flag == "1") {
                nodeMap.get(node.getParent_id()).setAllchecked_opt_right("indeterminate");
            } else if (flag == "2") {
                nodeMap.get(node.getParent_id()).setAllchecked_auth_right("indeterminate");

            }
            checkChildNodeRecursion(nodeMap.get(node.getParent_id()), nodeMap, flag);
        }
    }

    @Override
    public ReturnDto saveOffSiteAuthorization(String currentUserId, String userId, List<TSysUserOrgRight> tSysUserRightList, List<TSysUserOrgRight> resultList) {
        ReturnDto returnDto = new ReturnDto();
        TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
        // The user is fetched before userId is checked for blank, so the cache lookup runs even
        // for a blank id.
        if (StringUtils.isBlank(userId) || null == user) {
            return MessageUtil.getMessage(returnDto, "1601", currentUserId);
        }

        if (tSysUserRightList == null || tSysUserRightList.size() == 0) {
            return MessageUtil.getMessage(returnDto, "16230", currentUserId);
        }

        try {
            List<TSysUserOrgRight> updateRightList = new ArrayList<TSysUserOrgRight>();
            List<TSysUserOrgRight> addRightList = new ArrayList<TSysUserOrgRight>();
            List<TSysUserOrgRight> deleteRightList = new ArrayList<TSysUserOrgRight>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // 获取要修改机构进行删选
            Map<String, String> userRightMap = new HashMap<String, String>();
            List<String> hasModifyOrgList = new ArrayList<String>();

            if (tSysUserRightList == null || tSysUserRightList.size() <= 0) {
                return returnDto;
            }
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                hasModifyOrgList.add(tSysUserOrgRight.getOrgId());
            }
            List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId, hasModifyOrgList);

            if (userRightList != null && userRightList.size() > 0) {
                for (TSysUserOrgRight item : userRightList) {
                    String trans_code = item.getTransCode();
                    String sub_trans_code = item.getSubTransCode();
                    String right_flag = item.getRightFlag();
                    String right_enable = item.getRightEnable();
                    String orgId = item.getOrgId();
                    // The key has the form trans$subTrans$flag$org, for example "T1$S1$1$O1". It
                    // must match the key built from the request rows below, or an existing row
                    // would be inserted again instead of updated.
                    String key = trans_code + "$" + sub_trans_code + "$" + right_flag + "$" + orgId;
                    userRightMap.put(key, right_enable);
                }
            }

            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            // 把被操作人的权限放入haveSet里面
            Set<String> haveSet = new HashSet<String>();
            List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRights(userId, user.getOrgId(), null, null);
            for (RightBean rightBean : userAllList) {
                // Only rights in the target user's own organization go into haveSet, so a cancel
                // request for any other organization never finds a remaining held child.
                haveSet.add(rightBean.getTransCode() + "$" + rightBean.getSubTransCode() + "$" + rightBean.getRightFlag() + "$" + user.getOrgId());
            }
            // 标记前台上传取消的菜单
            Set<String> cancelSet = new HashSet<String>();
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                // An isDelete value of "0" marks a cancel request and "1" marks a grant. A row
                // with any other value still goes to the cancel branch but is not in cancelSet.
                if ("0".equals(tSysUserOrgRight.getIsDelete())) {
                    cancelSet.add(tSysUserOrgRight.getTransCode() + "$" + tSysUserOrgRight.getSubTransCode() + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId());
                }
            }
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                String key = tSysUserOrgRight.getTransCode() + "$" + tSysUserOrgRight.getSubTransCode()
                        + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId();
                tSysUserOrgRight.setUserId(userId);
                tSysUserOrgRight.setCreateBy(currentUserId);
                // The creation date is stored as a long built from yyyyMMddHHmmss digits, for
                // example 20240102030405.
                tSysUserOrgRight.setCreateDate(Long.valueOf(dateFormat.format(new Date())));
                //和现有的权限对比，进行数据库操作
                if ("1".equals(tSysUserOrgRight.getIsDelete())) {
                    if (userRightMap.containsKey(key)) {
                        tSysUserOrgRight.setRightEnable("1");
                        updateRightList.add(tSysUserOrgRight);
                    } else {
                        tSysUserOrgRight.setRightEnable("1");
                        addRightList.add(tSysUserOrgRight);
                    }
                    resultList.add(tSysUserOrgRight);
                } else {

                    boolean cancelFlag = false;
                    List<TSysMenu> childrenMenus = bizMenuCacheService.getAllChildrenMenuFromList(null, tSysUserOrgRight.getTransCode(), allMenus);
                    for (TSysMenu childrenMenu : childrenMenus) {
                        // A cancelled parent is kept, and left out of the delete list, when some
                        // descendant menu is still held and is not itself being cancelled. The key
                        // is also removed from cancelSet so later checks treat the parent as kept.
                        if (checkCancelMenu(tSysUserOrgRight, childrenMenu, haveSet, cancelSet, allMenus)) {
                            cancelSet.remove(key);
                            cancelFlag = true;
                        }
                    }
                    if (!cancelFlag) {
                        deleteRightList.add(tSysUserOrgRight);
                        resultList.add(tSysUserOrgRight);
                    }
                }
            }


            /*****************************************************************
             * 数据库操作
             *****************************************************************/
            if (addRightList != null && addRightList.size() > 0) {
                tsysUserAuthMapper.addUserRight(addRightList);
            }
            if (updateRightList != null && updateRightList.size() > 0) {
                tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList);
            }
            if (deleteRightList != null && deleteRightList.size() > 0) {
                tsysUserAuthMapper.deleteUserRight(deleteRightList);
            }
            // 标记用户权限已更新
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(returnDto, "1026", currentUserId);
        }
        return returnDto;
    }

    /**
     * 判断菜单或其子菜单中是否仍有未取消的已有权限
     */
    private boolean checkCancelMenu(TSysUserOrgRight tSysUserOrgRight, TSysMenu menu, Set<String> haveSet, Set<String> cancelSet, List<TSysMenu> allMenus) {
        // Menus are looked up as menuCode$menuCode, so only rights stored in that form count as
        // held or cancelled.
        String key = menu.getMenuCode() + "$" + menu.getMenuCode() + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId();
        if (haveSet.contains(key) && !cancelSet.contains(key)) {
            return true;
        } else if (cancelSet.contains(key)) {
            List<TSysMenu> childrenMenus = bizMenuCacheService.getAllChildrenMenuFromList(null, menu.getMenuCode(), allMenus);
            for (TSysMenu childrenMenu : childrenMenus) {
                if (checkCancelMenu(tSysUserOrgRight, childrenMenu, haveSet, cancelSet, allMenus)) {
                    cancelSet.remove(key);
                    return true;
                }
            }
        }
        return false;
    }
}
