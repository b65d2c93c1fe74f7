package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.text.ParseException;
import java.util.ArrayList;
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
public class TSysPermissionServiceImpl implements TSysPermissionService {

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private TSysUserMapper tSysUserMapper;

    /**
     * Builds one level of the grant tree that the current user (currUserId) sees when editing the
     * rights of the target user (userId). Menu children of parentTreeNode become nodes. A node
     * with no child menus lists its sub-transactions as leaves instead. Any exception is logged
     * and the method returns null, never a partial tree.
     */
    @Override
    public AuthsObj getUserRightsForUF3ByParentId(String userId, String currUserId, String sessoinId, String tenantId,
                                                  String systemNo, String parentTreeNode, String targetUserTenantId, String targetUserKindCode) {
        // currDate stays 0 when the formatted date is blank or cannot be parsed, and that 0 is
        // still passed to every getUserSelfRight call below.
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }
        try {
            AuthsObj authsObj = new AuthsObj();
            if (StringUtils.isBlank(parentTreeNode)) {
                // A blank parent means the top of the tree, so "bizroot" is used as the root menu
                // code.
                parentTreeNode = "bizroot";
            }
            List<TSysMenu> menuList = null;
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);

            // 获取目标用户拥有的权限
            List<String> menuCodes = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            } else {
                // With no child menus, the parent code itself is the only code queried, so the
                // rights for its sub-transactions are looked up under it.
                menuCodes.add(parentTreeNode);
            }
            List<RightBean> list = tsysUserAuthMapper.getUserSelfRight(userId, menuCodes, "2", currDate);
            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        // Rights are keyed as "transCode$subTransCode", for example "T01$S01".
                        // Every lookup below must build keys the same way. A right flag of "1"
                        // counts as an operation right, and any other flag counts as an
                        // authorization right.
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // If the same trans/sub pair appears with both flags, the later row wins here.
                    // So begin and end dates come from whichever row is last.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            // 为true时隐藏交易码与子交易码相同的子交易
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);

            /* 获取当前操作用户拥有的权限 */

            List<RightBean> userRightlist = new ArrayList<RightBean>();
            // "admin" is matched by user id only. It gets every menu right with flag "1" instead
            // of its own grants.
            if (StringUtils.equals("admin", currUserId)) {
                userRightlist = tsysUserAuthMapper.getUserMenuRightsForAdmin(menuCodes, "1");
            } else {
                userRightlist = tsysUserAuthMapper.getUserSelfRight(currUserId, menuCodes, "2", currDate);
            }

            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            Set<String> hashUserTransSet = new HashSet<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                    // 记录拥有不同于自身交易码的子交易权限的交易
                    if (isHiddenSameSubtrans && !StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
                        // The trans code is recorded so that a menu with visible sub-transactions
                        // is not turned into a leaf further down.
                        hashUserTransSet.add(right.getTransCode());
                    }
                }
            }
            // These sets are never filled here, so the enable flags set to "0" below are never
            // applied by this method.
            Set<String> optBlackList = new HashSet<>();
            Set<String> authBlackList = new HashSet<>();

            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            // 获取全部子交易
            List<TSysSubTrans> allSubList = bizTransCacheService.getAllSubTransList();
            if (menuList != null && menuList.size() > 0) {
                // 基础权限的菜单类别
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                // 目标用户拥有的全部权限
                List<RightBean> userAllList = tsysUserAuthMapper.getUserSelfRight(userId, null, "2", currDate);
                boolean falg;
                List<RightBean> currAllList = new ArrayList<RightBean>();
                if (StringUtils.equals("admin", currUserId)) {
                    currAllList = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
                } else {
                    currAllList = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
                }

                for (TSysMenu menu : menuList) {
                    falg = isCehckPermit(menu.getMenuCode());
                    if (!falg) {
                        continue;
                    }
                    // 过滤基础权限菜单
                    if (StringUtils.equals(faKindCode, menu.getKindCode())) {
                        // Menus of the base-permission kind (parameter fa_kind_code, default
                        // "fa6") are never shown in this tree.
                        continue;
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                        // A menu without its own trans or sub code falls back to
                        // "menuCode$menuCode", which should match how such menu rights are stored.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }

                    // A node is shown only when the current user holds the same right, because a
                    // user cannot grant what they do not have. Admin sees all nodes.
                    if (hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) {
                        MenuTreeNode node = new MenuTreeNode();
                        node.setId(menu.getMenuCode());
                        node.setTitle(menu.getMenuName());
                        node.setParent_id(menu.getParentCode());

                        RightBean right = hashRightMap.get(authCode);
                        node.setChildren(new ArrayList<MenuTreeNode>());
                        if (isHiddenSameSubtrans) {
                            // 该菜单既无可显示的子交易也无子菜单时，作为叶子节点
                            if (!hashUserTransSet.contains(menu.getMenuCode())) {
                                List<TSysMenu> childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
                                if (childMenuList == null || childMenuList.size() == 0) {
                                    // Null children together with leaf=true stops the tree from
                                    // offering expansion. An empty list keeps the node expandable.
                                    node.setChildren(null);
                                    node.setLeaf(true);
                                }
                            }
                        }
                        if (right != null) {
                            node.setBegin_date(right.getBeginDate());
                            node.setEnd_date(right.getEndDate());
                        }

                        if (tmpOptRight.contains(authCode)) {
                            node.setAllchecked_opt_right("true");
                            node.setDisabled_opt_right(false);
                            // When both flags match, auth_type ends up as "2", because the
                            // authorization check runs second and overwrites it.
                            node.setAuth_type("1");
                            boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "1", allSubList, userAllList, currAllList);
                            if (!isCheckedAll) {
                                // The node is checked for the target user, but some sub-rights
                                // under it are not. It is shown as partially checked.
                                node.setAllchecked_opt_right("indeterminate");
                            }
                        }

                        if (tmpAuthRight.contains(authCode)) {
                            node.setAllchecked_auth_right("true");
                            node.setDisabled_auth_right(false);
                            node.setAuth_type("2");
                            boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "2", allSubList, userAllList, currAllList);
                            if (!isCheckedAll) {
                                node.setAllchecked_auth_right("indeterminate");
                            }
                        }
                        //设置选中权限是否在黑名单
                        if (optBlackList.contains(authCode)) {
                            node.setOpt_right_enable("0");
                        }
                        if (authBlackList.contains(authCode)) {
                            node.setAuth_right_enable("0");
                        }
                        treeNode.add(node);
                    }
                }
            } else {
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(parentTreeNode);
                if (subTrans != null && subTrans.size() > 0) {
                    MenuTreeNode subMenu;
                    for (TSysSubTrans sub : subTrans) {
                        // 控制标志为0的子交易不参与授权
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        subMenu = new MenuTreeNode();
                        // The "@OMC@" separator keeps sub-transaction ids apart from menu-code ids
                        // in the same tree.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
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
                            subMenu.setDisabled_opt_right(false);
                            subMenu.setAuth_type("1");
                        }
                        if (tmpAuthRight.contains(authCode)) {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setDisabled_auth_right(false);
                            subMenu.setAuth_type("2");
                        }
                        if (optBlackList.contains(authCode)) {
                            subMenu.setOpt_right_enable("0");
                        }
                        if (authBlackList.contains(authCode)) {
                            subMenu.setAuth_right_enable("0");
                        }
                        treeNode.add(subMenu);
                    }
                }
            }
            authsObj.setMenuList(treeNode);
            return authsObj;
        } catch (Exception e) {
            // The failure is only logged at info level, and the caller receives null.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }

        return null;
    }

    /**
     * Flattens the submitted tree into TSysUserRight rows. Non-admin operators can only pass on
     * trans codes they hold. userHasMap is keyed by trans code only, so sub codes are ignored in
     * that check. The base-permission node is expanded through a separate path when isFa6 is on.
     */
    @Override
    public List<TSysUserRight> getUserAuthRightByAsnycParent(List<UserRightTreeNode> userRightList, String currUserId,
                                                             String tenantId, String systemNo) {
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }
        List<TSysUserRight> userRightAllList = new ArrayList<>();
        List<UserRightTreeNode> userRightTree = TreeBuilder.buildUserRightTree(userRightList);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<>();
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            List<RightBean> rights = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        // 对基础权限的过滤
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        if (isFa6) {
            // This is built only when isFa6 is on. Otherwise null is passed along, which the
            // children finders must tolerate.
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {// 基础权限节点
                    findFa6RightChildren(node, userRightAllList, null, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    findUserRightChildren(node, userRightAllList, null, allSubtransList, userHasMap, isAdmin, null);
                }
            }
        }
        return userRightAllList;
    }

    /**
     * Applies grant and revoke requests from the current user to userId. isDelete "1" means grant
     * and "0" means revoke. Any other value is ignored. Grants need the same trans/sub/flag right
     * held by the operator, unless the operator is admin. Revokes are not checked against the
     * operator.
     */
    @Override
    public ReturnDto processUserAuthRight(String currUserId, String userId, List<TSysUserOrgRight> rights, String sessionId) {
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }
        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }
        TSysUser user = (TSysUser) tSysUserMapper.selectByPrimaryKey(userId);
        if (user == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031", currUserId));
            return rs;
        }
        List<RightBean> userRights = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
        Map<String, String> allRightMap = new HashMap<>();
        if (userRights != null && userRights.size() > 0) {
            for (RightBean roleRight : userRights) {
                String key = roleRight.getTransCode() + "$" + roleRight.getSubTransCode() + "$" + roleRight.getRightFlag();
                allRightMap.put(key, key);
            }
        }

        List<TSysUserOrgRight> insertSubTransList = new ArrayList<>();
        List<TSysUserOrgRight> deleteSubTransList = new ArrayList<>();
        Map<String, String> unRecoverMap = new HashMap<>();
        for (TSysUserOrgRight right : rights) {
            String isDelete = right.getIsDelete();
            String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
            // Only the first request for each trans$sub$flag key is processed, so a later
            // conflicting duplicate is dropped.
            if (unRecoverMap.containsKey(key)) {
                continue;
            } else {
                unRecoverMap.put(key, " ");
            }

            right.setUserId(userId);
            right.setCreateDate(0L);
            right.setCreateBy(currUserId);
            TSysUserOrgRight orgRight = new TSysUserOrgRight();
            orgRight.setTransCode(right.getTransCode());
            orgRight.setSubTransCode(right.getSubTransCode());
            // Stored rows always use right flag "2" and the target user's org, whatever flag was
            // requested. The requested flag only affects the permission check and de-duplication.
            orgRight.setRightFlag("2");
            orgRight.setOrgId(user.getOrgId());
            orgRight.setUserId(userId);
            orgRight.setCreateDate(0L);
            orgRight.setCreateBy(currUserId);
            if ("1".equals(isDelete)) {
                if (allRightMap.containsKey(key) || StringUtils.equals("admin", currUserId)) {

                    insertSubTransList.add(orgRight);
                }
            } else if ("0".equals(isDelete)) {
                deleteSubTransList.add(orgRight);
            }
        }
        try {
            // Inserts run before deletes. A pair sent both as grant and revoke under different
            // flags is therefore inserted and then removed.
            insertUserAuthRight(insertSubTransList, userId, currUserId, "1");
            deleteUserAuthRight(deleteSubTransList, userId, currUserId);
            // The cache handle is reused through LocalCacheManager, so it is fetched from
            // cacheManager only once.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // 授权更新标志
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            // 用户授权更新标志
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        } catch (Exception e) {
            e.printStackTrace();
            // Marking rollback needs an active Spring transaction around this call. Without one,
            // currentTransactionStatus throws.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
        // The update flags are written a second time on success. This is repeated and does no
        // harm, since the same keys get the same values.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // 授权更新标志
        hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
        // 用户授权更新标志
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        return rs;
    }

}
