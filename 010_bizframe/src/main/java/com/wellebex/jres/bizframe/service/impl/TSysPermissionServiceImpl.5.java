package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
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
    private TSysUserAuthMapper tsysUserAuthMapper;
    @Autowired
    private TSysMenuMapper menuMapper;
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizTransCacheService bizTransCacheService;
    @Autowired
    private TSysTransMapper tSysTransMapper;

    /**
     * @param node 权限树节点
     * @description 对权限节点进行转换成对应的实体数据
     */
    private void findUserRightChildren(UserRightTreeNode node, List<TSysUserRight> userRightList, List<TSysRoleRight> roleRightList, List<TSysSubTrans> allSubtransList, Map<String, String> userHasMap, boolean isAdmin, Map<String, String> currUserRightMap) {
        //判断是否是角色
        boolean flag = true;
        // A non-null roleRightList switches the walk to role mode. userRightList is then never
        // touched and may be null.
        if (roleRightList != null) {
            flag = false;
        }
        try {
            // A node with children is saved itself, and then each child is handled in one of three
            // ways: recurse, save as a leaf, or expand its code into function rows.
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                if (flag) {
                    TSysUserRight userRight = this.convertTagretToSource(node);
                    //调用转换方法
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }
                for (UserRightTreeNode child : node.getChildren()) {
                    if (child.getChildren() != null && child.getChildren().size() > 0){
                        if (flag) {
                            // The same userHasMap, currUserRightMap and allSubtransList are passed
                            // down, so one permission context applies to every level of the tree.
                            findUserRightChildren(child, userRightList, null, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                        } else {
                            findUserRightChildren(child, null, roleRightList, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                        }
                    } else if (child.getLeaf()) {
                        if (flag) {
                            TSysUserRight userRight = this.convertTagretToSource(child);
                            //调用转换方法
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                            roleRightList.add(roleRight);
                        }
                    } else {
                        //判断是菜单code还是功能code 查询菜单表，存在即菜单code
                        StringBuffer menuStr = new StringBuffer();
                        // "common" stands for the transactions that hang under no menu. The node
                        // itself is saved as one row, and those transaction codes are then
                        // expanded like a menu's children.
                        if ("common".equals(child.getSubTransCode())) {
                            List<String> transList = tSysTransMapper.getNotMenuTransList();
                            if(transList != null && transList.size() > 0){
                                for (int i = 0; i < transList.size(); i++) {
                                    if (i == 0) {
                                        menuStr.append(transList.get(i));
                                    } else {
                                        menuStr.append("," + transList.get(i));
                                    }
                                }
                            }
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(child);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                roleRightList.add(roleRight);
                            }
                        } else {
                            // Only the menu code is set, and the other fields are cleared, so
                            // selectOne matches on the code alone.
                            TSysMenu param = new TSysMenu();
                            param.setOrderNo(null);
                            param.setMenuCode(child.getSubTransCode());
                            param.setIsHidden(null);
                            param.setIsKeepAlivea(null);
                            TSysMenu menu = menuMapper.selectOne(param);
                            // A menu with a tree index is treated as a menu. All menus under the
                            // same tree index and kind code are collected into a comma-joined
                            // list, for example "m1,m2,m3".
                            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                                // 说明是菜单
                                param.setMenuCode(null);
                                param.setTreeIdx(menu.getTreeIdx());
                                param.setKindCode(menu.getKindCode());
                                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                                if(menuList != null && menuList.size() > 0){
                                    for (int i = 0; i < menuList.size(); i++) {
                                        String menuCode = menuList.get(i).getMenuCode();
                                        if (i == 0) {
                                            menuStr.append(menuCode);
                                        } else {
                                            menuStr.append("," + menuCode);
                                        }
                                    }
                                }
                            } else {
                                //判断能否找到参数TransCode对应的Trans Trans的实体
                                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(child.getSubTransCode());
                                // A transaction with a tree index expands to its non-menu
                                // transaction subtree. The parent code is cleared first so it does
                                // not narrow that query.
                                if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                                    trans.setParentCode(null);
                                    List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                    if(transList != null && transList.size()>0){
                                        for (int i = 0; i < transList.size(); i++) {
                                            String menuCode = transList.get(i).getTransCode();
                                            if(i == 0){
                                                menuStr.append(menuCode);
                                            }else{
                                                menuStr.append("," + menuCode);
                                            }
                                        }
                                    }
                                } else {
                                    //说明是功能节点 只保存单条
                                    menuStr.append(child.getSubTransCode());
                                }
                            }
                        }

                        //查找功能节点
                        Map<String, String> hasMenuRight = new HashMap<>();
                        // Resolves the comma-joined codes to sub-transaction rows, taken from the
                        // preloaded allSubtransList.
                        List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                        if (subTransList != null && subTransList.size() > 0) {
                            for (TSysSubTrans subTrans : subTransList) {
                                //功能需要做控制,不是控制功能的noNeedControl不做处理  "0"==subTrans.getCtrlFlag()
                                if("0".equals(subTrans.getCtrlFlag())){
                                    continue;
                                }
                                //非管理员判断用户是否有权限
                                if (!isAdmin) {
                                    // For a non-admin, a row counts only if its transaction is in
                                    // userHasMap. A row whose subTransCode equals its transCode
                                    // marks that transaction as covered in hasMenuRight. This mark
                                    // is set before the finer-grained check below, so a covered
                                    // transaction is not added again later even when that row
                                    // itself is skipped.
                                    if (userHasMap.containsKey(subTrans.getTransCode())) {
                                        if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                            hasMenuRight.put(subTrans.getTransCode(), "1");
                                        }
                                        // When currUserRightMap is given, a row is also skipped
                                        // unless the key "transCode$subTransCode" is present, for
                                        // example "T01$T01_add". A null currUserRightMap turns
                                        // this check off.
                                        if(currUserRightMap != null && currUserRightMap.get(subTrans.getTransCode() + "$" + subTrans.getSubTransCode()) == null ){
                                            //去除细粒度不一样的情况
                                            continue;
                                        }
                                    }else{
                                        continue;
                                    }
                                }else{
                                    if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                }
                                //是否是角色
                                if (flag) {
                                    TSysUserRight userRight = this.convertTagretToSource(child);
                                    userRight.setTransCode(subTrans.getTransCode());
                                    userRight.setSubTransCode(subTrans.getSubTransCode());
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                    roleRight.setTransCode(subTrans.getTransCode());
                                    roleRight.setSubTransCode(subTrans.getSubTransCode());
                                    roleRightList.add(roleRight);
                                }

                            }
                        }
                        // Every expanded code that no sub-transaction row marked as covered gets a
                        // transaction-level row, with transCode and subTransCode both set to that
                        // code. For a non-admin this also requires the code to be in userHasMap.
                        String [] hasList = menuStr.toString().split(",");
                        for (int i = 0; i < hasList.length; i++) {
                            if (!isAdmin) {
                                if (!hasMenuRight.containsKey(hasList[i]) && userHasMap.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            } else {
                                if (!hasMenuRight.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (node.getLeaf()) {
                //无叶子节点 走此逻辑
                if (flag) {
                    TSysUserRight userRight = this.convertTagretToSource(node);
                    //调用转换方法
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }
            } else {
                //判断是菜单code还是功能code 查询菜单表，存在即菜单code
                StringBuffer menuStr = new StringBuffer();
                if ("common".equals(node.getSubTransCode())) {
                    //公共模块：取不在菜单下的功能
                    List<String> transList = tSysTransMapper.getNotMenuTransList();
                    if(transList != null && transList.size() > 0){
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i));
                            } else {
                                menuStr.append("," + transList.get(i));
                            }
                        }
                    }
                    if (flag) {
                        TSysUserRight userRight = this.convertTagretToSource(node);
                        userRightList.add(userRight);
                    } else {
                        TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                        roleRightList.add(roleRight);
                    }
                } else {
                    TSysMenu param = new TSysMenu();
                    param.setOrderNo(null);
                    param.setMenuCode(node.getSubTransCode());
                    param.setIsHidden(null);
                    param.setIsKeepAlivea(null);
                    TSysMenu menu = menuMapper.selectOne(param);
                    if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                        // 说明是菜单
                        param.setMenuCode(null);
                        param.setTreeIdx(menu.getTreeIdx());
                        param.setKindCode(menu.getKindCode());
                        List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                        if(menuList != null && menuList.size() > 0){
                            for (int i = 0; i < menuList.size(); i++) {
                                String menuCode = menuList.get(i).getMenuCode();
                                if (i == 0) {
                                    menuStr.append(menuCode);
                                } else {
                                    menuStr.append("," + menuCode);
                                }
                            }
                        }
                    } else {
                        //判断能否找到参数TransCode对应的Trans Trans的实体
                        TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
                        if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                            trans.setParentCode(null);
                            List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                            if(transList != null && transList.size()>0){
                                for (int i = 0; i < transList.size(); i++) {
                                    String menuCode = transList.get(i).getTransCode();
                                    if(i == 0){
                                        menuStr.append(menuCode);
                                    }else{
                                        menuStr.append("," + menuCode);
                                    }
                                }
                            }
                        } else {
                            //说明是功能节点 只保存单条
                            menuStr.append(node.getSubTransCode());
                        }
                    }
                }

                //查找功能节点
                Map<String, String> hasMenuRight = new HashMap<>();
                List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                if (subTransList != null && subTransList.size() > 0) {
                    for (TSysSubTrans subTrans : subTransList) {
                        //功能需要做控制,不是控制功能的noNeedControl不做处理  "0"==subTrans.getCtrlFlag()
                        if("0".equals(subTrans.getCtrlFlag())){
                            continue;
                        }
                        //非管理员判断用户是否有权限
                        if (!isAdmin) {
                            if (userHasMap.containsKey(subTrans.getTransCode())) {
                                if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                if(currUserRightMap != null && currUserRightMap.get(subTrans.getTransCode() + "$" + subTrans.getSubTransCode()) == null ){
                                    //去除细粒度不一样的情况
                                    continue;
                                }
                            }else{
                                continue;
                            }
                        }else{
                            if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                hasMenuRight.put(subTrans.getTransCode(), "1");
                            }
                        }
                        //是否是角色
                        if (flag) {
                            TSysUserRight userRight = this.convertTagretToSource(node);
                            userRight.setTransCode(subTrans.getTransCode());
                            userRight.setSubTransCode(subTrans.getSubTransCode());
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                            roleRight.setTransCode(subTrans.getTransCode());
                            roleRight.setSubTransCode(subTrans.getSubTransCode());
                            roleRightList.add(roleRight);
                        }

                    }
                }
                // This is the same fallback as for children: codes not covered by a
                // sub-transaction row are saved as transaction-level rows.
                String [] hasList = menuStr.toString().split(",");
                for (int i = 0; i < hasList.length; i++) {
                    if (!isAdmin) {
                        if (!hasMenuRight.containsKey(hasList[i]) && userHasMap.containsKey(hasList[i])) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(hasList[i]);
                                userRight.setSubTransCode(hasList[i]);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(hasList[i]);
                                roleRight.setSubTransCode(hasList[i]);
                                roleRightList.add(roleRight);
                            }
                        }
                    } else {
                        if (!hasMenuRight.containsKey(hasList[i])) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(hasList[i]);
                                userRight.setSubTransCode(hasList[i]);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(hasList[i]);
                                roleRight.setSubTransCode(hasList[i]);
                                roleRightList.add(roleRight);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
    }

    /**
     * Deletes the given user-right rows and then marks the user's cached rights as changed. An
     * empty or null list does nothing and sets no flags.
     */
    private void deleteUserRight(List<TSysUserRight> list, String userId, String currUserId, String isOpenTenant) throws Exception {
        if (list != null && list.size() > 0) {
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
            // When both isO45 and isHideAuthRight are on, each rightFlag "1" row also removes its
            // rightFlag "2" twin. The clones are appended to the caller's list, so that list
            // grows.
            if (isO45 && isHideAuthRight) {
                List<TSysUserRight> deleteContraryTSysUserRight = new ArrayList<>();
                for (TSysUserRight item : list) {
                    // rightFlag 为 1 的记录同时删除对应的 rightFlag 为 2 的记录
                    if (StringUtils.equals(item.getRightFlag(), "1")) {
                        TSysUserRight userRight = (TSysUserRight) item.clone();
                        userRight.setRightFlag("2");
                        deleteContraryTSysUserRight.add(userRight);
                    }
                }
                if (deleteContraryTSysUserRight != null && deleteContraryTSysUserRight.size() > 0) {
                    list.addAll(deleteContraryTSysUserRight);
                }
            }
            // 每批最多 500 条
            if (list.size() <= 500) {
                userRightMapper.deleteBatchByIds(list, isOpenTenant);
            } else{
                // Deletes are sent in batches of at most 500. For example, 1201 rows give
                // ceil(2.402) = 3 batches: 0-500, 500-1000 and 1000-1201.
                int times = (int)Math.ceil(list.size() / 500.0);
                for (int i = 0; i < times; i++) {
                    userRightMapper.deleteBatchByIds(list.subList(i * 500, Math.min((i + 1) * 500, list.size())), isOpenTenant);
                }
            }

            // The cache handle is looked up once and then reused from LocalCacheManager under the
            // same key that the other write methods use.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 标记该用户权限已更新
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

        }
    }

    /**
     * Deletes user authorization rows in batches of at most 500. The batching and cache flags are
     * the same as in deleteUserRight, but there is no rightFlag mirroring.
     */
    private void deleteUserAuthRight(List<TSysUserOrgRight> list, String userId, String currUserId) throws Exception {
        if (list != null && list.size() > 0) {
            // 每批最多 500 条
            if (list.size() <= 500) {
                tsysUserAuthMapper.deleteUserRight(list);
            } else{
                int times = (int)Math.ceil(list.size() / 500.0);
                for (int i = 0; i < times; i++) {
                    tsysUserAuthMapper.deleteUserRight(list.subList(i * 500, Math.min((i + 1) * 500, list.size())));
                }
            }

            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 标记该用户权限已更新
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        }
    }

    /**
     * Replaces the given user-right rows by deleting matching rows and then inserting them. This
     * lets rows that already exist be written again without duplicates.
     */
    private void insertUserRight(List<TSysUserRight> insertSubTrans, String userId, String currUserId, String rightEnable, String isOpenTenant) throws Exception {
        try {
            List<TSysUserRight> insertContrarySubTrans = new ArrayList<>();
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
            if (insertSubTrans != null && insertSubTrans.size() > 0) {
                // In the same isO45 plus isHideAuthRight mode, each rightFlag "1" row gets a
                // rightFlag "2" copy. The copy is appended to the caller's list, so both rows are
                // deleted and inserted together.
                if (isO45 && isHideAuthRight) {
                    for (TSysUserRight item : insertSubTrans) {
                        // rightFlag 为 1 的记录同时补一条 rightFlag 为 2 的记录
                        if (StringUtils.equals(item.getRightFlag(), "1")) {
                            TSysUserRight temRight = new TSysUserRight();
                            temRight = (TSysUserRight) item.clone();
                            temRight.setRightFlag("2");
                            insertContrarySubTrans.add(temRight);
                        }
                    }
                    if (insertContrarySubTrans != null && insertContrarySubTrans.size() > 0) {
                        insertSubTrans.addAll(insertContrarySubTrans);
                    }
                }
                // 先删后插，每批最多 500 条
                if (insertSubTrans.size() <= 500) {
                    // The delete runs before the insert within each batch, so a row in this batch
                    // is never both kept and re-added.
                    userRightMapper.deleteBatchByIds(insertSubTrans, isOpenTenant);
                    userRightMapper.insertUserRight(insertSubTrans);
                } else{
                    int times = (int)Math.ceil(insertSubTrans.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        // Each batch of at most 500 rows is deleted and then inserted before the
                        // next batch starts. If one batch fails, the earlier batches stay applied.
                        userRightMapper.deleteBatchByIds(insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())), isOpenTenant);
                        userRightMapper.insertUserRight(insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                    }
                }

                // These cache flags are reached only if every batch succeeded. After a failure the
                // user is not marked as updated.
                HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
                if(hsCache == null){
                    hsCache = cacheManager.getCache();
                    LocalCacheManager.set("redis-cache-key", hsCache);
                }

                // 标记该用户权限已更新
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

            }
        } catch (Exception e) {
            // The failure is printed and logged, then swallowed. The caller gets no exception when
            // the insert fails.
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
        }
    }

}
