package com.wellebex.jres.bizframe.service.impl;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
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
    private TSysRoleRightMapper rolerRightMapper;
    @Autowired
    private TSysRoleUserMapper roleUserMapper;
    @Autowired
    private TSysRoleMapper roleMapper;
    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizSubTransCacheService bizSubTransCacheService;
    @Autowired
    private TSysLogService tSysLogService;

    /**
     * 新增用户操作权限
     * @param insertSubTrans
     * @param userId
     * @param currUserId
     * @param rightEnable
     * @throws Exception
     */
    private void insertUserAuthRight(List<TSysUserOrgRight> insertSubTrans, String userId, String currUserId,
            String rightEnable) throws Exception {
        //1.入库
        try {
            if (insertSubTrans != null && insertSubTrans.size() > 0) {
                if (insertSubTrans.size() <= 500) {
                    //1.2 批量入库 ,先删除后插入
                    tsysUserAuthMapper.deleteUserRight(insertSubTrans);
                    tsysUserAuthMapper.addUserRight(insertSubTrans);
                } else {
                    // Lists over 500 rows are split into chunks of at most 500, each deleted then
                    // inserted; for example 1203 rows give ceil(1203/500.0) = 3 chunks of 500, 500
                    // and 203.
                    int times = (int) Math.ceil(insertSubTrans.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        tsysUserAuthMapper.deleteUserRight(insertSubTrans
                                .subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                        tsysUserAuthMapper.addUserRight(
                                insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                    }

                }

                //2.变更更新标识
                HSCache hsCache = LocalCacheManager.get("redis-cache-key");
                // The remote cache handle is looked up once and kept under "redis-cache-key" in
                // the local cache, so later calls skip the cache manager.
                if (hsCache == null) {
                    hsCache = cacheManager.getCache();
                    LocalCacheManager.set("redis-cache-key", hsCache);
                }
                // These flags are only set when at least one row was written; they mark the user's
                // rights as stale so the next permission read reloads them.
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

            }
        } catch (Exception e) {
            // Failures are printed and logged but not rethrown, so the caller gets no sign that
            // the insert or the flag update failed.
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
        }
    }

    /**
     * 复制角色权限
     */
    public ReturnDto copyRoleRight(String toCopyRoleId, String copyRoleId, String creator, String type, String currUserId,
            String targetRoleKindCode, String targetRoleTenantId, String ip, LogExtBean extInfo) {

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(toCopyRoleId)) {
            return MessageUtil.getMessage(rs, "16289", currUserId);
        }
        if (StringUtils.isBlank(copyRoleId)) {
            return MessageUtil.getMessage(rs, "16290", currUserId);
        }
        if (StringUtils.isBlank(type)) {
            return MessageUtil.getMessage(rs, "16291", currUserId);
        }
        // The literal strings "null" and "undefined" are treated as absent values.
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
            targetRoleKindCode = null;
        }
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
            targetRoleTenantId = null;
        }

        List<TSysRoleRight> subtransList = new ArrayList<TSysRoleRight>();
        //1.清除角色所对应用户缓存
        this.cleanRoleUserInfoCache(toCopyRoleId);

        //2.1 覆盖
        if ("1".equals(type)) {
            // When the copy fails, coverRoleRight returns null and the size check below throws a
            // NullPointerException.
            subtransList = this.coverRoleRight(toCopyRoleId, copyRoleId, creator);
        } else {
            //2.2  追加
            subtransList = this.appendRoleRightList(toCopyRoleId, copyRoleId, creator, currUserId);
        }

        //3.批量insert
        if (subtransList.size() > 0) {
            try {
                rs = this.insertRoleRight(subtransList, toCopyRoleId, currUserId, targetRoleKindCode, targetRoleTenantId);
                //只有成功了之后再记录日志

                if (StringUtils.equals("0", rs.getReturn_code())) {
                    String contentNew = "";
                    // Only types "1" and "2" produce log text, so any other type skips the log
                    // even though the append path ran.
                    if (type.equals("1")) {
                        contentNew = "权限复制成功," + contentNew + "将角色编号为：" + copyRoleId + " 的权限覆盖给角色编号为：" + toCopyRoleId;
                    } else if (type.equals("2")) {
                        contentNew = "权限复制成功," + contentNew + "将角色编号为：" + copyRoleId + " 的权限追加给角色编号为：" + toCopyRoleId;
                    }

                    if (StringUtils.isNotBlank(contentNew)) {
                        tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_COPY.getCode(), contentNew, null, extInfo);

                    }
                }

            } catch (Exception e) {
                // The rights were already deleted or computed before this point, so an exception
                // here can leave the target role partly changed.
                return MessageUtil.getMessage(rs, "1000", currUserId);
            }

        }

        return rs;
    }

    /**
     * 批量插入
     * @param insertSubTrans
     * @param roleCode
     * @param currUserId
     * @param targetRoleKindCode
     * @param targetRoleTenantId
     */
    private ReturnDto insertRoleRight(List<TSysRoleRight> insertSubTrans, String roleCode, String currUserId,
            String targetRoleKindCode, String targetRoleTenantId) {
        ReturnDto rs = new ReturnDto();
        List<TSysRoleRight> list = new ArrayList<TSysRoleRight>();
        // 角色的起止日期
        TSysRole role = roleMapper.selectByPrimaryKey(roleCode);
        // A role that is not found gives begin and end dates of 0.
        Long beginDate = 0L;
        Long endDate = 0L;
        if (role != null) {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        String createDateStr = "0";
        try {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        } catch (ParseException e) {
        }
        // If the date cannot be formatted, the fallback "0" gives a creation date of 0.
        Long createDate = Long.parseLong(createDateStr);
        for (TSysRoleRight item : insertSubTrans) {

            // Each item is changed in place, so the caller's list also carries the new role code,
            // dates and tenant fields.
            item.setRoleCode(roleCode);
            item.setCreateBy(currUserId);
            item.setBeginDate(beginDate);
            item.setCreateDate(createDate);
            item.setEndDate(endDate);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                item.setKindCode(targetRoleKindCode);
                item.setTenantId(targetRoleTenantId);
                String uuid = CovertObjUtils.buildUUidByObject(item, item.getKindCode(), item.getTenantId());// 维度计算
                // A blank dimension UUID stops the whole batch before any row is inserted.
                if (StringUtils.isBlank(uuid)) {
                    return MessageUtil.getMessage(rs, "1059", currUserId);
                }
                item.setTenantUuid(uuid);
            }
            list.add(item);
        }

        if (list != null && list.size() > 0) {
            //1.1 入库
            try {
                rolerRightMapper.insertRoleRight(list);

            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "1000", currUserId);
            }
        }

        return rs;

    }

    //清除角色对应人缓存
    private void cleanRoleUserInfoCache(String roleCode) {
        try {

            TSysRoleUser tempParams = new TSysRoleUser();
            tempParams.setRoleCode(roleCode);
            List<TSysRoleUser> list = roleUserMapper.select(tempParams);

            for (TSysRoleUser roleUser : list) {
                String userId = roleUser.getUserCode();
                cleanUserInfoCache(userId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据用户ID删除缓存
     * @param userId
     */
    private void cleanUserInfoCache(String userId) {
        HSCache cache = cacheManager.getCache();

        //删除用户信息
        cache.evict(userId);
    }

    //覆盖
    private List<TSysRoleRight> coverRoleRight(String toCopyRoleId, String copyRoleId, String creator) {

        TSysRoleRight _params = new TSysRoleRight();
        _params.setRoleCode(toCopyRoleId);
        // Null fields are left out of the match, so the delete and select match on role code
        // alone.
        _params.setBeginDate(null);
        _params.setEndDate(null);
        _params.setCreateDate(null);
        _params.setTenantUuid(null);//不按多维度控制

        List<TSysRoleRight> list = new ArrayList<TSysRoleRight>();
        try {
            //1.删除角色全部权限
            rolerRightMapper.delete(_params);
            //2.查询模版权限所有
            _params.setRoleCode(copyRoleId);
            list = rolerRightMapper.select(_params);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }
        return null;
    }

    // 追加 筛选出  toCopyRoleId 中不存在的  子功能数据返回
    private List<TSysRoleRight> appendRoleRightList(String toCopyRoleId, String copyRoleId, String creator,
            String currUserId) {
        List<TSysRoleRight> rightList = new ArrayList<TSysRoleRight>();
        List<TSysRoleRight> roleRightList = null;
        // For "admin", only template rights whose right flag is "2" are considered.
        if (toCopyRoleId.equals("admin")) {
            TSysRoleRight roleright = new TSysRoleRight();
            roleright.setRightFlag("2");
            roleright.setRoleCode(copyRoleId);
            roleright.setTenantUuid(null);//不按多维度控制
            roleRightList = rolerRightMapper.select(roleright);
            //筛出rightlist
            getNeedCopyList(toCopyRoleId, rightList, roleRightList);
        } else {

            TSysRoleUser roleUser = new TSysRoleUser();
            roleUser.setRoleCode(copyRoleId);
            roleUser.setUserId(currUserId);
            List<TSysRoleUser> roleUserList = roleUserMapper.select(roleUser);
            // The current user's right flag on the template role is used only when exactly one
            // matching role-user row exists; otherwise every template right is considered.
            if (roleUserList != null && roleUserList.size() == 1) {
                TSysRoleUser ds = roleUserList.get(0);
                String rightFlag = ds.getRightFlag();
                TSysRoleRight roleright = new TSysRoleRight();
                roleright.setRightFlag(rightFlag);
                roleright.setRoleCode(copyRoleId);
                roleright.setTenantUuid(null);//不按多维度控制
                roleRightList = rolerRightMapper.select(roleright);
                //筛出rightlist
                getNeedCopyList(toCopyRoleId, rightList, roleRightList);
            } else {
                TSysRoleRight roleright = new TSysRoleRight();
                roleright.setRoleCode(copyRoleId);
                roleright.setBeginDate(null);
                roleright.setCreateDate(null);
                roleright.setEndDate(null);
                roleright.setTenantUuid(null);//不按多维度控制
                roleRightList = rolerRightMapper.select(roleright);
                //筛出rightlist
                getNeedCopyList(toCopyRoleId, rightList, roleRightList);
            }
        }
        return rightList;
    }

    //筛出rightlist toCopyRoleId 没有的
    private void getNeedCopyList(String toCopyRoleId, List<TSysRoleRight> rightList,
            List<TSysRoleRight> roleRightList) {
        // A template right is added only when no row with the same trans code, sub trans code and
        // right flag already exists on the target role, using one query per item.
        for (TSysRoleRight item : roleRightList) {
            TSysRoleRight params = new TSysRoleRight();
            String trans_code = item.getTransCode();
            String sub_trans_code = item.getSubTransCode();
            String right_flag = item.getRightFlag();
            params.setRoleCode(toCopyRoleId);
            params.setTransCode(trans_code);
            params.setSubTransCode(sub_trans_code);
            params.setRightFlag(right_flag);
            params.setBeginDate(null);
            params.setCreateDate(null);
            params.setEndDate(null);
            params.setTenantUuid(null);//不按多维度控制
            List<TSysRoleRight> list = rolerRightMapper.select(params);
            if (list == null || list.size() == 0) {
                //不存在则加入
                rightList.add(item);
            }
        }

    }

    @Override
    public Set<String> getUserPermissions(String loginName, String sessionId) {
        //如果输入用户或者sessionId错误 直接返回空
        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(sessionId)) {
            // Blank login name or session ID yields an empty, modifiable set instead of null.
            return new HashSet<String>();
        }
        UserInfo user = null;
        //获取用户功能权限
        try {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false); // 是否开启多维度控制
            String key = BizConstants.SESSION_USER + loginName + "_" + sessionId;
            String optRightKey = BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + loginName;
            String rightUpdateFlag = BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + loginName;
            String isChangeSpace = hsCache.get("is_change_space_key") != null
                    && hsCache.get("is_change_space_key").get() != null
                            ? hsCache.get("is_change_space_key").get().toString() : null;
            String value = hsCache.get(rightUpdateFlag) != null && hsCache.get(rightUpdateFlag).get() != null
                    ? hsCache.get(rightUpdateFlag).get().toString() : null;
            // The local entry is keyed by login name only, not by session, so it is used only when
            // multi-dimension control is off and no space switch is flagged.
            if (!isOpenTenant && !"true".equals(isChangeSpace)) {//未开启多维度且未切换空间时使用本地缓存
                user = LocalCacheManager.get(optRightKey) != null ? LocalCacheManager.get(optRightKey) : null;
            }
            // The remote copy is reloaded when no local entry exists or when the update flag is
            // anything other than the literal "false", including when it is absent.
            if (user == null || !"false".equals(value)) {
                //按登录ID和sessionId从远端缓存获取用户信息
                String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null
                        ? hsCache.get(key).get().toString() : null;
                if (StringUtils.isBlank(userInfoStr)) {
                    // 加载用户缓存数据
                    user = bizSubTransCacheService.refresh(loginName, "", sessionId);
                } else {
                    user = JSONObject.parseObject(userInfoStr, UserInfo.class);
                }
                if (!isOpenTenant && !"true".equals(isChangeSpace)) {//未开启多维度且未切换空间时使用本地缓存
                    int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
                    LocalCacheManager.set(optRightKey, user, localCacheExpiryTime);
                    // Setting the flag to "false" marks the local entry as current; a later write
                    // of "true" for this user forces the next call to reload.
                    hsCache.put(rightUpdateFlag, "false");
                }
            }
        } catch (Exception e) {
        }

        if (SysParameterUtil.getBoolProperty("permit_canter_accredit", false)) {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
            String permitMenuKey = BizConstants.PERMIT_MENU;
            Map<String, String> hashMap = LocalCacheManager.get(permitMenuKey);
            if (hashMap == null) {
                hashMap = hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
                LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
            }

            //通过缓存拿到菜单的集合
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();

            //再将allMenus变换拿到map
            Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
            // A null map from both caches becomes an empty map, so every entry falls under the
            // licence-type rule.
            hashMap = hashMap == null ? new HashMap<String, String>() : hashMap;
            //按菜单许可过滤权限
            Set<String> transCodeAndSubTransCodeSet = new HashSet<>();
            if (null != user && null != user.getTransCodeAndSubTransCode()
                    && user.getTransCodeAndSubTransCode().size() > 0) {
                for (String s : user.getTransCodeAndSubTransCode()) {
                    // Entries are split on '#' first and on '$' second, and the part before the
                    // separator is taken as the menu code; an entry with neither separator maps to
                    // the empty menu code.
                    String[] tmp1 = s.split("\\#");
                    String menuCodeTmp = "";
                    if (null != tmp1 && tmp1.length > 1) {
                        menuCodeTmp = tmp1[0];
                    } else {
                        String[] tmp2 = s.split("\\$");
                        if (null != tmp2 && tmp2.length > 1) {
                            menuCodeTmp = tmp2[0];
                        }
                    }

                    // 找不到菜单时取空菜单
                    TSysMenu tSysMenu = menuMap.get(menuCodeTmp);
                    tSysMenu = tSysMenu == null ? new TSysMenu() : tSysMenu;
                    String licenceType = tSysMenu.getLicenceType();
                    String nodeName = hashMap.get(menuCodeTmp);
                    // nodeName为空时，只保留许可类型为空或为0的菜单
                    if (!StringUtils.isNotBlank(nodeName)) {
                        if (StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
                            transCodeAndSubTransCodeSet.add(s);
                        }
                    } else {
                        transCodeAndSubTransCodeSet.add(s);
                    }
                }
            }
            return transCodeAndSubTransCodeSet;

        } else {
            // Without menu licence filtering the user's own set is returned as is, not a copy.
            return user != null ? user.getTransCodeAndSubTransCode() : new HashSet<String>();
        }
    }

    /**
     * 新增或删除角色权限
     * @param currUserId 当前登录用户ID
     * @param roleId 授权角色ID
     * @param roleRightList 角色权限列表
     * @param sessionId 会话ID
     */
    public ReturnDto insertRoleRight(String currUserId, String roleId, List<TSysRoleRight> roleRightList,
            String sessionId) {
        ReturnDto rs = new ReturnDto();
        //1.判断输入是否合法
        if (StringUtils.isBlank(roleId)) {
            return MessageUtil.getMessage(rs, "5001", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            // This check comes after the role check, so a call with both values blank reports only
            // the role error.
            rs.setReturn_code("-1");
            rs.setError_info("currUserId is not null");
            rs.setError_no("1009");
            return rs;
        }

        //2.根据标识符删除数据库中的数据
        try {
            TSysRoleRight params = new TSysRoleRight();
            params.setRoleCode(roleId);
            params.setBeginDate(null);
            params.setCreateDate(null);
            params.setEndDate(null);

            // Both branches clear every right of the role first; an empty or null list leaves the
            // role with no rights.
            if (roleRightList == null || roleRightList.size() == 0) {
                rolerRightMapper.delete(params);
            } else {
                //2.1 全部删除
                rolerRightMapper.delete(params);
                //3.插入数据库
                rolerRightMapper.insertRoleRight(roleRightList);
            }

            //4.变更更新标识
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            Map<String, String> filterUser = new HashMap<String, String>();
            // Stale flags are raised only for user IDs carried on the new rows; users who lost all
            // their rights through an empty list are not flagged.
            if (roleRightList != null && roleRightList.size() > 0) {
                for (TSysRoleRight roleRight : roleRightList) {
                    if (!filterUser.containsKey(roleRight.getUserId())) {
                        filterUser.put(roleRight.getUserId(), roleRight.getUserId());
                    }
                }
            }
            if (filterUser != null && filterUser.size() > 0) {
                for (String key : filterUser.keySet()) {
                    String userId = (String) filterUser.get(key);
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
                }
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增或去除角色权限失败" + e);
            //5.出现错误回滚数据
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }

        return rs;

    }

}
