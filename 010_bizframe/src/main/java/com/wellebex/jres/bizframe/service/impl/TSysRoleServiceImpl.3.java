package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {

    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private TSysRoleMapper tSysRoleMapper;
    @Autowired
    private TSysRoleUserMapper tSysRoleUserMapper;
    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
    @Autowired
    private TSysLogService tSysLogService;
    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;


    /**
     * Removes the role-right rows that match the filled fields of roleRight, after the tenant
     * check passes. Returns the empty ReturnDto on success or message "1000" on failure.
     */
    public ReturnDto deleteRoleRight(TSysRoleRight roleRight) {
        ReturnDto rs = new ReturnDto();
        //校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(roleRight.getOperatorCode(), roleRight.getTenantId(), roleRight.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        try {

            // The date and tenant-uuid fields are cleared because delete(roleRight) matches on
            // every non-null field; leaving them set would narrow the match and could delete
            // nothing.
            roleRight.setTenantUuid(null);
            roleRight.setBeginDate(null);
            roleRight.setCreateDate(null);
            roleRight.setEndDate(null);
            //判断应用类型是否为空
            if (StringUtils.isBlank(roleRight.getKindCode())) {
                roleRight.setKindCode(null);
            }
            if (StringUtils.isBlank(roleRight.getTenantId())) {
                roleRight.setTenantId(null);
            }

            tSysRoleRightMapper.delete(roleRight);
            // The cache handle is fetched once and kept in LocalCacheManager under
            // "redis-cache-key"; later calls reuse it instead of asking the cache manager again.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null) {
                hsCache  = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // The flags are keyed by the user id on the deleted right so that this user's cached
            // rights are rebuilt on next access. They are written only after the delete succeeds,
            // and inside the try, so a cache failure also rolls the delete back.
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + roleRight.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + roleRight.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + roleRight.getUserId(), "true");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除角色权限处理失败"+e);
            // Marking the transaction rollback-only undoes the delete while still returning an
            // error code instead of rethrowing. This needs an active transaction around the call,
            // otherwise currentTransactionStatus() throws.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", roleRight.getOperatorCode());
        }
        return rs;
    }





    @Override
    protected Mapper<TSysRole> getMapper() {
        return (Mapper) tSysRoleMapper;
    }


    public PageInfo<TSysUser> getRoleUserListByPage(int currentNum, int pageSize, TSysUser user, String roleCode, String currUserId, String rightFlag, String tenantId, String kindCode) {

        try {

            user.setCurrUserId(currUserId);


            List<TSysUser> list = new ArrayList<>();

            //代开层次结构后，不再使用用户授权数据权限
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // The "search all users" switch is forced to false when the caller left it unset, or
            // whenever isOpenNormalData is on, regardless of the caller's value.
            if(null == user.getIsSearchAllUser() || isOpenNormalData){
                user.setIsSearchAllUser(false);
            }

            //判断是否隐藏应用类型
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
                // This null check comes too late to protect anything, since user was already
                // dereferenced at the start of the method; a null user ends up in the catch and
                // returns null.
                if (user != null) {
                    user.setSystemNo(null);
                    user.setKindCode(null);
                }
            }

            //校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                // A failed tenant check returns an empty page instead of the error, so callers
                // cannot tell "not allowed" apart from "no rows".
                return new PageInfo();
            }

            //判断是否开启租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                user.setIsOpenTenant("true");
                CovertUtils.setCommonObj(isOpenTenant, currUserId, tenantId, kindCode, user);

                user.setTenantIdArr(StringUtil.isNotBlank(user.getTenantIds()) ? user.getTenantIds().split(",") : null);


                //判断是否查询子租户数据
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                if (isShowChildTenantData && !StringUtils.equals("admin", currUserId)) {
                    user.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tenantId, true);
                    user.setChildTenantIds(childTenantIds);
                }
            }

            //判断数据权限外的工号是否需要过滤
            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
            // The org-path filter applies only when tenants are off and the caller is not "admin",
            // matching the choice of getRoleUserRightListByPage below.
            if (isDataAccess && !isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                //根据用户获取所有权限组织机构路径（含下级组织）
                user.setOrgUserPaths(tSysUserService.getUserAuthOrgPaths(currUserId));

            }

            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0) {
                    String[] filters = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++) {
                        filters[i] = userFilters.get(i);
                    }
                    user.setUserFilters(filters);

                }
            }
            //查询结果
            if (StringUtils.isNotBlank(roleCode) && StringUtils.isNotBlank(currUserId)) {
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if (isUF3) {
                    user.setIsUf3("1");
                } else {
                    user.setIsUf3("0");
                }
                // startPage affects only the next mapper query on this thread, so it must stay
                // immediately before the list query and not before any other mapper call.
                PageHelper.startPage(currentNum, pageSize);
                if (isDataAccess && !isOpenTenant) {
                    list = tSysRoleMapper.getRoleUserRightListByPage(user);
                } else {
                    list = tSysRoleMapper.getRoleUserListByPage(user);
                }


                if (isUF3) {
                    List<TSysRoleOrgUser> authUsers = new ArrayList<TSysRoleOrgUser>();

                    TSysRoleOrgUser orgUser = new TSysRoleOrgUser();
                    orgUser.setRoleCode(roleCode);
                    orgUser.setRightFlag(rightFlag);
                    authUsers = tsysRoleOrgUserMapper.getRoleOrgUserByConditions(orgUser);

                    for (TSysUser item : list) {

                        // The password is blanked on each returned user before the page leaves
                        // this method.
                        item.setUserPwd("");
                        String type = "0";
                        boolean typeFlag = false;
                        // An explicit authType of "1" or "0" from the caller overrides the lookup;
                        // only when it is empty is a user marked assigned through an org-user row,
                        // and if an org code filter is given that row's org must match it.
                        if (StringUtils.isNotEmpty(user.getAuthType()) && user.getAuthType().equals("1")) {
                            type = "1";
                            typeFlag = true;

                        } else if (StringUtils.isNotEmpty(user.getAuthType()) && user.getAuthType().equals("0")) {
                            type = "0";
                        } else {
                            for (TSysRoleOrgUser authUser : authUsers) {
                                if (authUser.getUserCode().equals(item.getUserId())) {
                                    if (StringUtil.isBlank(user.getOrgCode()) || (authUser.getOrgId().equals(user.getOrgCode()))) {
                                        type = "1";
                                        typeFlag = true;

                                    }
                                }
                            }
                        }






                        // All org ids and org names for the user are joined with commas in the
                        // same order, so position k in orgListStr corresponds to position k in
                        // tenantRoles.
                        if (typeFlag && authUsers.size() > 0) {
                            int i = 0;
                            String orgIds = "";
                            String orgNames = "";
                            for (TSysRoleOrgUser ru : authUsers) {
                                if (ru.getUserCode().equals(item.getUserId())) {
                                    if (i == 0) {
                                        orgIds += ru.getOrgId();
                                        orgNames += ru.getOrgName();
                                    } else {
                                        orgIds += "," + ru.getOrgId();
                                        orgNames += "," + ru.getOrgName();
                                    }
                                    i++;
                                }
                            }
                            item.setOrgListStr(orgIds);
                            item.setTenantRoles(orgNames);
                        }


                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
                        String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ");
                        String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ");
                        item.setAuthType(type);
                        String color = StringUtils.equals("1", type) ? "green" : "red";
                        item.setAuthName("<font color=" + color + ">" + authName + "</font>");
                        item.setUserTypeName(userTypeName);
                        item.setUserStatusName(userStatusName);
                    }
                } else {
                    for (TSysUser item : list) {
                        item.setUserPwd("");
                        String userId = item.getUserId();

                        TSysRoleUser roleUser = new TSysRoleUser();
                        roleUser.setUserCode(userId);
                        roleUser.setRoleCode(roleCode);
                        roleUser.setRightFlag(rightFlag);
                        String type = "0";
                        // This is one query per listed user, so the cost grows with the page size.
                        List<TSysRoleUser> obj = tSysRoleUserMapper.getRoleUserByConditions(roleUser);
                        if (obj != null && obj.size() > 0) {
                            type = "1";
                        }
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
                        String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ");
                        String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ");
                        item.setAuthType(type);
                        String color = StringUtils.equals("1", type) ? "green" : "red";
                        item.setAuthName("<font color=" + color + ">" + authName + "</font>");
                        item.setUserTypeName(userTypeName);
                        item.setUserStatusName(userStatusName);
                    }
                }
            }
            return new PageInfo<TSysUser>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败"+e);
            // Any failure returns null rather than an empty page, so callers must check for null.
            return null;
        }
    }

    public List<TSysUser> getRoleUserListByUser(TSysUserBean user) {
        // An empty list is returned when the operator or the role code is blank, without querying.
        if (StringUtils.isBlank(user.getOperatorCode())) {
            return new ArrayList<>();
        }
        if (StringUtils.isBlank(user.getRoleCode())) {
            return new ArrayList<>();
        }
        // A missing right flag or auth type defaults to "1".
        if (StringUtils.isBlank(user.getRightFlag())) {
            user.setRightFlag("1");
        }
        if (StringUtils.isBlank(user.getAuthType())) {
            user.setAuthType("1");
        }

        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isUF3) {
            user.setIsUf3("1");
        } else {
            user.setIsUf3("0");
        }
        String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
        if (StringUtils.isNotBlank(userFilterData)) {
            List<String> userFilters = Arrays.asList(userFilterData.split(","));
            if (userFilters != null && userFilters.size() > 0) {
                String[] filters = new String[userFilters.size()];
                for (int i = 0; i < userFilters.size(); i++) {
                    filters[i] = userFilters.get(i);
                }
                user.setUserFilters(filters);
            }
        }
        try {
            List<TSysUser> list = tSysRoleMapper.getRoleUserListByUser(user);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败"+e);
            return null;
        }
    }

    public ReturnDto insertRoleUser(String orgId, String tenantId, String roleCode, String rightFlag, String[] userIds, String operatorCode, String kindCode, String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(roleCode)) {
            return MessageUtil.getMessage(rs, "5001", operatorCode);
        }
        if (StringUtils.isBlank(rightFlag)) {
            return MessageUtil.getMessage(rs, "16231", operatorCode);
        }
        // An empty array passes this check; it writes no rows but still logs the action and
        // refreshes the cache.
        if (userIds == null) {
            return MessageUtil.getMessage(rs, "1601", operatorCode);
        }


        
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache == null) {
            hsCache  = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        //校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
        Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight",false);
        List<TSysRoleUser> authRoleUser = new ArrayList<TSysRoleUser>();
        // The update flags are written before the insert is attempted and are not cleared when it
        // fails. Setting them only marks the cached rights and user info for reload, so an extra
        // reload after a failure is harmless.
        for (int i = 0; i < userIds.length; i++) {
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userIds[i], "true");
            //更新用户信息更新标志位，来控制缓存失效
            hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userIds[i], "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userIds[i], "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userIds[i], "true");
        }
        try {
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                // UF3 requires an org id; the second blank check below can never be reached.
                if (StringUtils.isBlank(orgId)) {
                    return MessageUtil.getMessage(rs, "7005", operatorCode);
                }
                List<TSysRoleOrgUser> list = new ArrayList<>();
                if (StringUtils.isBlank(orgId)) {
                    return MessageUtil.getMessage(rs, "7005", operatorCode);
                } else {
                    boolean orgflag = true;
                    String[] orgArrays = orgId.split(",");
                    if (orgArrays.length > 1) {
                        if (orgArrays.length == userIds.length) {
                            orgflag = false;
                        } else {
                            return MessageUtil.getMessage(rs, "16235", operatorCode);
                        }
                    }
                    for (int j = 0; j < userIds.length ; j++) {
                        TSysRoleOrgUser orgUser = new TSysRoleOrgUser();
                        if (orgflag) {
                            orgUser.setOrgId(orgId);
                        } else {
                            // With several comma-separated org ids, the j-th org is paired with
                            // the j-th user id, so the counts must match (checked just above); a
                            // single org id, even one containing no comma, is applied unchanged to
                            // every user. Example: orgId "A,B" with users u1,u2 gives
                            // (A,u1),(B,u2), while orgId "A" with u1,u2 gives (A,u1),(A,u2).
                            orgUser.setOrgId(orgArrays[j]);
                        }
                        orgUser.setUserCode(userIds[j]);
                        orgUser.setRoleCode(roleCode);
                        orgUser.setRightFlag(rightFlag);
                        list.add(orgUser);
                    }
                    if (list.size() > 0) {
                        tsysRoleOrgUserMapper.insertRoleOrgUser(list);
                    }                    
                }
            } else {
                List<TSysRoleUser> list = new ArrayList<>();
                for (String id : userIds) {
                    TSysRoleUser roleUser = new TSysRoleUser();
                    roleUser.setRightFlag(rightFlag);
                    roleUser.setRoleCode(roleCode);
                    roleUser.setUserCode(id);
                    list.add(roleUser);

                    // When both O45 switches are on, each operating grant (right flag "1") is
                    // split: the clone keeps flag "1" and goes to authRoleUser, while the original
                    // row is changed to flag "2" and stays in list, so one user id yields one row
                    // of each flag.
                    if(isO45 && isHideAuthRight && StringUtils.equals(roleUser.getRightFlag(), "1")){
                        TSysRoleUser tempRoleUser = (TSysRoleUser) roleUser.clone();
                        roleUser.setRightFlag("2");
                        authRoleUser.add(tempRoleUser);
                    }
                }
                if (list.size() > 0) {
                    // The flag "1" rows are deleted by their ids before being inserted again, so a
                    // user who already holds the operating right does not get a duplicate row; the
                    // flag "2" rows in list are inserted afterwards without such a delete.
                    if(isO45 && isHideAuthRight && authRoleUser !=null && authRoleUser.size()>0){
                        tSysRoleUserMapper.deleteBatchByIds(authRoleUser);
                        tSysRoleUserMapper.insertRoleUser(authRoleUser);

                    }
                    tSysRoleUserMapper.insertRoleUser(list);

                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败"+e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "8020", operatorCode);
        }
        // Only flags "1" and "2" are logged; any other flag is saved without a log entry.
        if (rightFlag.equals("1")) {
            tSysLogService.saveLogNew(operatorCode, ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                    "分配用户成功，给角色编号为："
                            + roleCode
                            + " 分配操作用户的编号是："
                            + StringUtils.join(userIds, ","),
                    null, extInfo);
        } else if (rightFlag.equals("2")) {
            tSysLogService.saveLogNew(operatorCode, ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                    "分配用户成功，给角色编号为："
                            + roleCode
                            + " 分配授权用户的编号是："
                            + StringUtils.join(userIds, ","),
                    null, extInfo);
        }

        // The role-user cache is refreshed only after a successful insert, because every failure
        // returns earlier.
        bizRoleUserCacheService.refreshRoleUser(userIds);
        return rs;
    }

}
