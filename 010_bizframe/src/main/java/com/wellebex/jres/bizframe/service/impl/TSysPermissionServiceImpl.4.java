package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysFuncSetMapper tSysFuncSetMapper;

    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

    /**
     * 递归获取功能
     */
    private void findFa6RightChildren(UserRightTreeNode node, List<TSysUserRight> userRightList,
                                      List<TSysRoleRight> roleRightList, List<TSysSubTrans> allSubtransList,
                                      Map<String, String> userHasMap, boolean isAdmin, Map<String, String> allFuncSetMap) {
        // The list passed as null picks the output type: a null roleRightList means user rights
        // are collected into userRightList, otherwise role rights into roleRightList; exactly one
        // of the two lists is expected to be non-null.
        boolean flag = true;
        if (roleRightList != null) {
            flag = false;
        }
        // Codes gathered by getMenuCodes are held here and appended to a child's sub-transaction
        // list; the list is shared by all children of this node, so entries added for one child
        // are still present for later children.
        List<TSysSubTrans> tmpSubTransList = new ArrayList<>();
        try {
            if ((node.getChildren() != null) && (node.getChildren().size() > 0)) {
                if (flag) {
                    // A node with children is itself recorded once, before its children are
                    // walked.
                    TSysUserRight userRight = convertTagretToSource(node);
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }

                // Children with their own children recurse; childless children are handled inline,
                // either as a leaf or by expanding their sub-transaction code into rights.
                for (UserRightTreeNode child : node.getChildren()) {
                    if ((child.getChildren() != null) && (child.getChildren().size() > 0)) {
                        if (flag) {
                            findFa6RightChildren(child, userRightList, null, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                        } else {
                            findFa6RightChildren(child, null, roleRightList, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                        }
                    } else {
                        if (child.getLeaf()) {
                            if (flag) {
                                TSysUserRight userRight = convertTagretToSource(child);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = convertRoleRightToSource(child);
                                roleRightList.add(roleRight);
                            }
                        } else {
                            String menuStr = child.getSubTransCode();
                            // Under the fa6FunctionCode parent, menuStr grows from a single code
                            // into a comma-separated list of the code plus the function-set codes
                            // of its child menus.
                            if ("fa6FunctionCode".equals(child.getParentCode())) {
                                /**
                                 * 根据子系统获取菜单
                                 */
                                TSysMenu param = new TSysMenu();
                                param.setParentCode(menuStr);
                                List<TSysMenu> menuList = menuMapper.select(param);
                                if (menuList != null && menuList.size() > 0) {
                                    menuStr = getMenuCodes(allFuncSetMap, tmpSubTransList, menuStr, menuList);
                                }
                            }
                            List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
                            boolean hasTransFlag = false;
                            if ((subTransList != null) && (subTransList.size() > 0)) {
                                // Extra codes from getMenuCodes are added only when the cache
                                // returned at least one sub-transaction; otherwise they are not
                                // turned into separate rights here.
                                if ((tmpSubTransList != null) && (tmpSubTransList.size() > 0)) {
                                    subTransList.addAll(tmpSubTransList);
                                }
                                for (TSysSubTrans subTrans : subTransList) {
                                    // A ctrlFlag of "0" excludes the sub-transaction from rights.
                                    if ("0".equals(subTrans.getCtrlFlag())) {
                                        continue;
                                    }
                                    // A row whose transaction code equals its sub-transaction code
                                    // stands for the transaction itself; once one is seen, the
                                    // fallback record below is skipped.
                                    if (subTrans.getTransCode().equals(subTrans.getSubTransCode())) {
                                        hasTransFlag = true;
                                    }
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(child);
                                        userRight.setTransCode(subTrans.getTransCode());
                                        userRight.setSubTransCode(subTrans.getSubTransCode());
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(child);
                                        roleRight.setTransCode(subTrans.getTransCode());
                                        roleRight.setSubTransCode(subTrans.getSubTransCode());
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                            // If no self-entry was found, the right is recorded with menuStr as
                            // both codes; when menuStr was extended this is the whole comma-joined
                            // string, e.g. "m1,f1,f2".
                            if (!hasTransFlag) {
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(child);
                                    userRight.setTransCode(menuStr);
                                    userRight.setSubTransCode(menuStr);
                                    userRightList.add(userRight);

                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(child);
                                    roleRight.setTransCode(menuStr);
                                    roleRight.setSubTransCode(menuStr);
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                }
            } else {
                if (node.getLeaf()) {
                    if (flag) {
                        TSysUserRight userRight = convertTagretToSource(node);
                        userRightList.add(userRight);
                    } else {
                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                        roleRightList.add(roleRight);
                    }
                } else {
                    String menuStr = node.getSubTransCode();
                    if ("fa6FunctionCode".equals(node.getParentCode())) {

                        /**
                         * 根据子系统获取菜单
                         */
                        TSysMenu param = new TSysMenu();
                        param.setParentCode(menuStr);
                        List<TSysMenu> menuList = menuMapper.select(param);
                        if (menuList != null && menuList.size() > 0) {
                            menuStr = getMenuCodes(allFuncSetMap, tmpSubTransList, menuStr, menuList);
                        }
                    } else if ("fa6FunctionCode".equals(node.getSubTransCode())) {
                        List<String> funcList = tSysFuncSetMapper.getFuncCodeByParentCode(node.getSubTransCode());
                        if ((funcList != null) && (funcList.size() > 0)) {
                            for (int i = 0; i < funcList.size(); i++) {
                                menuStr = menuStr + "," + funcList.get(i);
                            }
                        } else {
                            menuStr = node.getSubTransCode();
                        }

                        if (flag) {
                            TSysUserRight userRight = convertTagretToSource(node);
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = convertRoleRightToSource(node);
                            roleRightList.add(roleRight);
                        }

                        // With isDelete "1", all menus under the parent code "fa6" are appended to
                        // menuStr as well.
                        if (StringUtils.equals("1", node.getIsDelete())) {
                            TSysMenu param = new TSysMenu();
                            param.setParentCode("fa6");
                            List<TSysMenu> menuList = menuMapper.select(param);
                            if (menuList != null && menuList.size() > 0) {
                                for (TSysMenu menu : menuList) {
                                    menuStr = menuStr + "," + menu.getMenuCode();
                                }
                            }
                        }
                    } else {
                        menuStr = node.getSubTransCode();
                    }
                    // Tracks transaction codes already granted through a self-entry, so the split
                    // loop below does not add them a second time.
                    Map<String, String> hasMenuRight = new HashMap<String, String>();
                    List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
                    if ((subTransList != null) && (subTransList.size() > 0)) {
                        for (TSysSubTrans subTrans : subTransList) {
                            if ("0".equals(subTrans.getCtrlFlag())) {
                                continue;
                            }
                            // A non-admin only passes on rights whose transaction code is in the
                            // caller's own userHasMap, so a role cannot be given more than the
                            // current user holds.
                            if (!isAdmin) {
                                if (userHasMap.containsKey(subTrans.getTransCode())) {
                                    if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(node);
                                        userRight.setTransCode(subTrans.getTransCode());
                                        userRight.setSubTransCode(subTrans.getSubTransCode());
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                                        roleRight.setTransCode(subTrans.getTransCode());
                                        roleRight.setSubTransCode(subTrans.getSubTransCode());
                                        roleRightList.add(roleRight);
                                    }
                                }
                            } else {
                                if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(node);
                                    userRight.setTransCode(subTrans.getTransCode());
                                    userRight.setSubTransCode(subTrans.getSubTransCode());
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                                    roleRight.setTransCode(subTrans.getTransCode());
                                    roleRight.setSubTransCode(subTrans.getSubTransCode());
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                    // Each comma-separated code in menuStr not already granted through a
                    // sub-transaction is recorded as a right with the same code for transaction
                    // and sub-transaction; for non-admins it must also be in userHasMap.
                    String[] hasList = menuStr.split(",");
                    for (int i = 0; i < hasList.length; i++) {
                        if (!isAdmin) {
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                if (userHasMap.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(node);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                        } else {
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(node);
                                    userRight.setTransCode(hasList[i]);
                                    userRight.setSubTransCode(hasList[i]);
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                                    roleRight.setTransCode(hasList[i]);
                                    roleRight.setSubTransCode(hasList[i]);
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged at info level; the rights collected before the failure
            // stay in the output list and the caller gets no exception.
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
    }

    /**
     * Appends, for each menu, its function-set parent code from allFuncSetMap to menuStr and adds
     * a matching self-entry sub-transaction to tmpSubTransList. Menus with no mapping or a blank
     * mapping are skipped. The workbench menu under parent 1179 also adds every function-set
     * parent in module workbench. Duplicates are not removed.
     */
    private String getMenuCodes(Map<String, String> allFuncSetMap, List<TSysSubTrans> tmpSubTransList, String menuStr, List<TSysMenu> menuList) {
        for (TSysMenu menu : menuList) {
            if (StringUtils.equals("workbench", menu.getMenuCode()) && StringUtils.equals("1179", menu.getParentCode())) {
                /**
                 * 根据模块获取功能
                 */
                TSysFuncSet funcSetParam = new TSysFuncSet();
                funcSetParam.setModuleCode("workbench");
                List<TSysFuncSet> funcSetList = tSysFuncSetMapper.select(funcSetParam);
                if (funcSetList != null && funcSetList.size() > 0) {
                    for (TSysFuncSet func : funcSetList) {
                        String transCode = func.getParentCode();
                        menuStr = menuStr + "," + transCode;

                        TSysSubTrans funcSubtrans = new TSysSubTrans();
                        funcSubtrans.setTransCode(func.getParentCode());
                        funcSubtrans.setSubTransCode(func.getParentCode());
                        tmpSubTransList.add(funcSubtrans);
                    }
                }
            }
            // A null or empty allFuncSetMap, which is the case when isFa6 is off, adds nothing
            // beyond the workbench case.
            if (allFuncSetMap != null && allFuncSetMap.size() > 0) {
                String parentCode = allFuncSetMap.get(menu.getMenuCode());
                if (StringUtils.isBlank(parentCode)) {
                    continue;
                }
                menuStr = menuStr + "," + parentCode;

                TSysSubTrans funcSubtrans = new TSysSubTrans();
                funcSubtrans.setTransCode(parentCode);
                funcSubtrans.setSubTransCode(parentCode);
                tmpSubTransList.add(funcSubtrans);
            }
        }
        return menuStr;
    }

    /**
     * 递归获取角色功能
     */
    @Override
    public List<TSysRoleRight> getRoleRightByAsnycParent(List<UserRightTreeNode> roleRightList, String currUserId, String tenantId, String systemNo) {
        // Builds the role rights to save from a flat node list: the list is turned into a tree,
        // and each root is walked through the fa6 path or the normal path.
        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        List<UserRightTreeNode> roleRightTree = TreeBuilder.buildUserRightTree(roleRightList);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        Map<String, String> currUserRightMap = new HashMap<>();

        // In a UF3 system every user is treated as admin, so no per-user filtering takes place.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        // For other users, the current user's rights, minus those on the blacklist, form the upper
        // bound on what can be granted.
        if (!isUF3 && !"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = (SysParameterUtil.getBoolProperty("isOpenTenant", false)) ? "true" : "false";
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    // Blacklist keys have the form transCode$subTransCode, e.g. "T1$T1_01".
                    if (userRightBlack.get(bean.getTransCode() + "$" + bean.getSubTransCode()) != null) {
                        continue;
                    }
                    // userHasMap is keyed by transaction code only, so one allowed sub-transaction
                    // lets the whole transaction code pass the fa6 checks; currUserRightMap keeps
                    // the exact pair for the normal path.
                    userHasMap.put(bean.getTransCode(), "1");
                    currUserRightMap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }

        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // The function-set map is loaded only for fa6; otherwise null is passed on, and
        // getMenuCodes then adds no mapped codes.
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }
        if ((roleRightTree != null) && (roleRightTree.size() > 0)) {
            for (UserRightTreeNode node : roleRightTree) {
                // Only roots whose transaction code is fa6FunctionCode take the fa6 walk, and only
                // when isFa6 is enabled.
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, null, roleRightAllList, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    findUserRightChildren(node, null, roleRightAllList, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                }
            }
        }
        // Returns an empty list when the tree is empty; entries are not deduplicated.
        return roleRightAllList;
    }

}
