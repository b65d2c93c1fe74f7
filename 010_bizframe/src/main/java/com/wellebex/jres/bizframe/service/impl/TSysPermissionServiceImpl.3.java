package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysRoleRightMapper rolerRightMapper;

    @Autowired
    private TSysRoleUserMapper roleUserMapper;

    @Autowired
    private TSysRoleMapper roleMapper;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

    @Override
    public ReturnDto processRoleRight(String currUserId, String roleId, List<TSysRoleRight> rights, String sessionId,
                                      String targetRoleTenantId, String targetRoleKindCode, String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(roleId)) {
            return MessageUtil.getMessage(rs, "5001", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }

        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }

        // The caller may send the literal strings "null" or "undefined" for an absent value. They
        // are mapped to a real null so the tenant filters and the tenant UUID see no value rather
        // than those words.
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
            targetRoleKindCode = null;
        }
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
            targetRoleTenantId = null;
        }
        TSysRole role = roleMapper.selectByPrimaryKey(roleId);

        // When the role row is missing, every saved right gets beginDate and endDate of 0. When it
        // exists, the rights inherit the role's validity window.
        Long beginDate = 0L, endDate = 0L;
        if (role != null) {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        // If the date cannot be formatted, createDateStr stays "0", so createDate becomes 0 and
        // parseLong cannot fail. Otherwise it is a 14-digit number such as 20240131235959.
        String createDateStr = "0";
        try {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        } catch (ParseException e) {
        }
        Long createDate = Long.parseLong(createDateStr);

        List<TSysRoleRight> addList = new ArrayList();
        List<TSysRoleRight> delList = new ArrayList();

        Map<String, String> roleRightMap = new HashMap<String, String>();

        try {

            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);

            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight",
                    false);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            // Existing role rights are loaded once into a set of keys. Each incoming right is then
            // classified in memory rather than queried per item.
            List<RightBean> roleRights = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            //过滤数据，并封装成功map
            for (RightBean item : roleRights) {
                String trans_code = item.getTransCode();
                String sub_trans_code = item.getSubTransCode();
                String right_flag = item.getRightFlag();
                // The identity of a right is transCode$subTransCode$rightFlag, for example
                // "T1$S1$1". The same format must be used for incoming rights, or nothing will
                // match.
                String key = trans_code + "$"
                        + sub_trans_code + "$"
                        + right_flag;
                roleRightMap.put(key, " ");
            }

            Map<String, String> unRecoverMap = new HashMap<String, String>();
            for (TSysRoleRight right : rights) {
                // 设置权限相关信息
                right.setRoleCode(roleId);
                right.setCreateBy(currUserId);
                right.setCreateDate(createDate);
                right.setEndDate(endDate);
                right.setBeginDate(beginDate);

                String isDelete = right.getIsDelete();

                // 判断增加还是删除
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                // If the same key appears twice in the request, only the first entry counts. A
                // later entry with the opposite isDelete is ignored.
                if (unRecoverMap.containsKey(key)) {
                    continue;
                }
                unRecoverMap.put(key, " ");

                // With tenants on, every right needs a tenant UUID. A blank one aborts the whole
                // call with 1059 before any insert or delete runs. Rights already visited in this
                // loop have still had their fields set.
                if (isOpenTenant) {
                    String uuid = CovertObjUtils.buildUUidByObject(right, targetRoleKindCode, targetRoleTenantId);
                    if (StringUtils.isBlank(uuid)) {
                        return MessageUtil.getMessage(rs, "1059", currUserId);
                    }
                    right.setTenantUuid(uuid);
                    right.setKindCode(targetRoleKindCode);
                    right.setTenantId(targetRoleTenantId);
                }
                // A delete is only queued when the key already exists. An add is only queued when
                // the key is absent. Any isDelete other than "1" or "0" is ignored, and so is a
                // blank transCode.
                if ("1".equals(isDelete)) {
                    if (roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                        delList.add(right);
                        //当为O45且隐藏授权权限时，同时删除权限标志为2的记录
                        if (isO45 && isHideAuthRight) {
                            // When O45 is on and auth rights are hidden, a right with flag 2 is
                            // kept in step with each other flag. If the incoming flag is already
                            // 2, key equals key2 and no second copy is made.
                            String key2 = right.getTransCode() + "$" + right.getSubTransCode() + "$2";
                            if (!key.equals(key2) && roleRightMap.containsKey(key2)) {
                                // The companion record is a clone, so changing its flag to 2
                                // leaves the original right, which is already in the list,
                                // unchanged.
                                TSysRoleRight roleRight = (TSysRoleRight) right.clone();
                                roleRight.setRightFlag("2");
                                delList.add(roleRight);
                            }
                        }
                    }
                } else if ("0".equals(isDelete)) {
                    if (!roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                        addList.add(right);
                        //当为O45且隐藏授权权限时，同时新增权限标志为2的记录
                        if (isO45 && isHideAuthRight) {
                            String key2 = right.getTransCode() + "$" + right.getSubTransCode() + "$2";
                            if (!key.equals(key2) && !roleRightMap.containsKey(key2)) {
                                TSysRoleRight roleRight = (TSysRoleRight) right.clone();
                                roleRight.setRightFlag("2");
                                addList.add(roleRight);
                            }
                        }
                    }
                }
            }

            // 处理增加 只增加原来没有的数据
            if (addList != null && addList.size() > 0) {
                // Writes go in chunks of at most 500 rows. For example, 1201 rows gives
                // ceil(2.402) = 3 batches: [0,500), [500,1000) and [1000,1201).
                if (addList.size() <= 500) {
                    rolerRightMapper.insertRoleRight(addList);
                } else {
                    int times = (int) Math.ceil(addList.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.insertRoleRight(addList.subList(i * 500, Math.min((i + 1) * 500, addList.size())));
                    }
                }
            }


            if (delList != null && delList.size() > 0) {
                if (delList.size() <= 500) {
                    rolerRightMapper.deleteBatchByIds(delList, ifOpenTenant);
                } else {
                    // The same 500-row chunking applies to deletes, and ifOpenTenant is passed to
                    // every chunk.
                    int times = (int) Math.ceil(delList.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.deleteBatchByIds(delList.subList(i * 500, Math.min((i + 1) * 500, delList.size())), ifOpenTenant);
                    }
                }
            }

            // The cache handle is kept in LocalCacheManager under "redis-cache-key", so it is
            // fetched from the cache manager only the first time.
            HSCache hsCache = (HSCache) LocalCacheManager
                    .get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 查询角色对应的用户
            TSysRoleUser param = new TSysRoleUser();
            param.setRoleCode(roleId);
            // Every user who holds this role must re-read rights. The user codes are collected
            // into a map so that each user is flagged once, even if there are duplicate role-user
            // rows.
            List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
            // 对用户去重
            String userId = null;
            Map<String, String> filterUserMap = new HashMap();
            if (roleUserList != null && roleUserList.size() > 0) {
                for (TSysRoleUser roleUser : roleUserList) {
                    if (!filterUserMap.containsKey(roleUser.getUserCode())) {
                        filterUserMap.put(roleUser.getUserCode(), roleUser.getUserCode());
                    }
                }
            }
            if (filterUserMap != null && filterUserMap.size() > 0) {
                for (String key : filterUserMap.keySet()) {
                    userId = filterUserMap.get(key);
                    // Three "true" flags per user signal that the rights, the operation rights and
                    // the auth rights have all changed.
                    hsCache.put(
                            BizConstants.RIGHT_UPDATE_FLAG + userId,
                            "true");
                    hsCache.put(
                            BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                            "true");
                    hsCache.put(
                            BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                            "true");
                }
            }

            //日志处理
            if (StringUtils.equals("0", rs.getReturn_code())) {
                String contentNew = "";
                if (addList != null && addList.size() > 0) {
                    contentNew += "新增角色权限成功：" + roleId + "新增了角色权限：" + addList.toString() + ";";
                }
                if (delList != null && delList.size() > 0) {
                    contentNew += "新增角色权限成功：" + roleId + "删除了角色权限：" + delList.toString() + ";";
                }
                if (StringUtils.isNotBlank(contentNew)) {
                    tSysLogService.saveLogNew(currUserId, ip,
                            BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_SET.getCode(),
                            contentNew, "", extInfo);
                }
            }
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(this.getClass(),
                    "处理失败" + e);
            // This marks the surrounding transaction for rollback, so the batch inserts and
            // deletes are undone. It needs an active transaction around the call. The error is
            // returned as 1026 instead of being thrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
    }

    @Override
    public ReturnDto processUserRight(String currUserId, String userId,
                                       List<TSysUserRight> rights, String sessionId,
                                       String targetUserTenantId, String targetUserKindCode, String ip,
                                       String logTransCode, String logSubTransCode, LogExtBean extInfo) {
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

        if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
            targetUserKindCode = null;
        }
        if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
            targetUserTenantId = null;
        }

        // The tenant switch decides whether the lookup is narrowed by kind code and tenant id, and
        // whether each right gets a tenant UUID.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        String ifOpenTenant = "false";
        if (isOpenTenant) {
            ifOpenTenant = "true";
        }
        Map<String, String> userRightMap = new HashMap<String, String>();
        TSysUserRight param = new TSysUserRight();
        param.setUserId(userId);
        if (isOpenTenant) {
            param.setIsOpenTenant("true");
            param.setKindCode(targetUserKindCode);
            param.setTenantId(targetUserTenantId);
        }
        List<TSysUserRight> userRightList = userRightMapper.getAllUserRightsList(param);
        if (userRightList != null && userRightList.size() > 0) {
            String trans_code;
            String sub_trans_code;
            String right_flag;
            for (TSysUserRight bean : userRightList) {
                trans_code = bean.getTransCode();
                sub_trans_code = bean.getSubTransCode();
                right_flag = bean.getRightFlag();
                String key = trans_code + "$"
                        + sub_trans_code + "$"
                        + right_flag;

                // Here the map value is the existing rightEnable, not a placeholder. This lets a
                // delete tell enabled rows apart from disabled ones.
                userRightMap.put(key, bean.getRightEnable());
            }
        }

        // 需要插入的功能权限
        List<TSysUserRight> insertSubTransList = new ArrayList();
        // 需要删除的功能权限
        List<TSysUserRight> deleteSubTransList = new ArrayList();
        // 需要禁用的功能权限
        List<TSysUserRight> unAbleSubTransList = new ArrayList();

        Map<String, String> unRecoverMap = new HashMap<String, String>();
        for (TSysUserRight right : rights) {
            String isDelete = right.getIsDelete();
            // Duplicate keys in the request are dropped before any field is set, so the first
            // entry wins.
            String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
            if (unRecoverMap.containsKey(key)) {
                continue;
            }
            unRecoverMap.put(key, " ");

            right.setUserId(userId);
            // User rights are stamped with createDate 0 rather than the current time.
            right.setCreateDate(0L);
            right.setCreateBy(currUserId);
            if (isOpenTenant) {
                String uuid = CovertObjUtils.buildUUidByObject(right, targetUserKindCode, targetUserTenantId);
                // A blank tenant UUID returns 1059. This happens before the try block, so no write
                // has run yet.
                if (StringUtils.isBlank(uuid)) {
                    return MessageUtil.getMessage(rs, "1059", currUserId);
                }
                right.setTenantUuid(uuid);
                right.setKindCode(targetUserKindCode);
                right.setTenantId(targetUserTenantId);
            }
            if ("1".equals(isDelete)) {
                // 删除权限
                if (userRightMap.containsKey(key) && !"0".equals(userRightMap.get(key))) {
                    deleteSubTransList.add(right);
                }
            } else if ("0".equals(isDelete)) {
                // 新增权限
                insertSubTransList.add(right);
            }
        }

        try {
            // 新增权限列表
            insertUserRight(insertSubTransList, userId, currUserId, "1", ifOpenTenant);

            // 删除权限列表
            deleteUserRight(deleteSubTransList, userId, currUserId, ifOpenTenant);

            // 禁用权限列表
            insertUserRight(unAbleSubTransList, userId, currUserId, "0", ifOpenTenant);
            // 对修改权限标记进行处理
            HSCache hsCache = (HSCache) LocalCacheManager
                    .get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId,
                    "true");
            hsCache.put(
                    BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                    "true");
            hsCache.put(
                    BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                    "true");

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure rolls back the whole transaction and returns 1026. The log is then
            // skipped because the method returns early.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
        HSCache hsCache = (HSCache) LocalCacheManager
                .get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId,
                "true");
        hsCache.put(
                BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                "true");
        hsCache.put(
                BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                "true");

        //日志处理
        if (StringUtils.equals("0", rs.getReturn_code())) {
            String contentNew = "";
            if (insertSubTransList != null && insertSubTransList.size() > 0) {
                contentNew += userId + "新增了用户权限：" + insertSubTransList.toString() + ";";
            }
            if (deleteSubTransList != null && deleteSubTransList.size() > 0) {
                contentNew += userId + "删除了用户权限：" + deleteSubTransList.toString() + ";";
            }
            // The user log is written only when the caller supplies both log codes and something
            // was added or deleted.
            if (StringUtils.isNotBlank(contentNew)
                    && StringUtils.isNotBlank(logTransCode)
                    && StringUtils.isNotBlank(logSubTransCode)) {
                tSysLogService.saveLogNew(currUserId, ip,
                        logTransCode,
                        logSubTransCode,
                        contentNew, "", extInfo);
            }
        }
        return rs;
    }


    /**
     * This copies only the code, flag, delete marker and date fields. All other fields are left
     * unset, and a null node gives null.
     */
    private TSysUserRight convertTagretToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysUserRight userRight = new TSysUserRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * 将权限树节点转换为角色权限
     */
    private TSysRoleRight convertRoleRightToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysRoleRight userRight = new TSysRoleRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * This builds the right tree from a flat node list, then walks it, limiting the result to what
     * currUserId may grant. For "admin" the walk is not limited.
     */
    @Override
    public List<TSysUserRight> getUserRightByAsnycParent(
            List<UserRightTreeNode> userRightList, String currUserId, String tenantId, String systemNo) {
        List<TSysUserRight> userRightAllList = new ArrayList<TSysUserRight>();
        List<UserRightTreeNode> userRightTree = TreeBuilder
                .buildUserRightTree(userRightList);

        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        //查询出用户的权限
        Map<String, String> currUserRightMap = new HashMap();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap();
        // For a user other than admin, rights on the blacklist are skipped. The blacklist is keyed
        // transCode$subTransCode, without a flag. userHasMap records the trans codes held, and
        // currUserRightMap records the trans and sub-trans pairs held.
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false) ? "true" : "false";
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    if (userRightBlack.get(bean.getTransCode() + "$" + bean.getSubTransCode()) != null) {
                        continue;
                    }
                    userHasMap.put(bean.getTransCode(), "1");
                    currUserRightMap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }
        // When fa6 is on, all fa6 function data is loaded once. Root nodes with transCode
        // "fa6FunctionCode" are then walked against that data instead of the user's sub-trans
        // rights.
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // get fa6所有权限数据
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                // 判断 fa6 数据
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    // 程序对应权限编码树
                    findUserRightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, currUserRightMap);
                }
            }
        }

        return userRightAllList;
    }

    /**
     * This is the same walk as getUserRightByAsnycParent, but the blacklist is not applied. No
     * per-sub-trans map is built either, so findUserRightChildren receives null for it.
     */
    public List<TSysUserRight> getUserRightBlackByAsnycParent(
            List<UserRightTreeNode> userRightList, String currUserId, String tenantId, String systemNo) {
        List<TSysUserRight> userRightAllList = new ArrayList<TSysUserRight>();
        List<UserRightTreeNode> userRightTree = TreeBuilder
                .buildUserRightTree(userRightList);

        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();

        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap();
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false) ? "true" : "false";
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    // Only trans codes are recorded here, so holding any sub-trans of a trans
                    // marks the whole trans as held.
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // get fa6所有权限数据
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                // 判断 fa6 数据
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    // 程序对应权限编码树
                    findUserRightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, null);
                }
            }
        }

        return userRightAllList;
    }

}
