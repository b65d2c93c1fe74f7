package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private TSysUserMapper tSysUserMapper;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizOrgUserCacheService bizOrgUserCacheService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private HSCacheManager cacheManager;

    @Override
    protected Mapper<TSysOrganization> getMapper() {
        return organizationMapper;
    }

    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;

    private TSysOrganization getOrgInfo(TSysOrganization tSysOrganization) {
        try {
            // selectOne matches on every non-null field, so tenant and order are cleared to look
            // the organization up by its remaining fields only. More than one match throws, which
            // is caught below and returns null.
            tSysOrganization.setTenantId(null);
            tSysOrganization.setOrgOrder(null);
            TSysOrganization item = organizationMapper.selectOne(tSysOrganization);
            return item;
        } catch (Exception e) {
            // Any lookup failure is logged at info level and reported to the caller as null, the
            // same as "not found".
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Assigns (flag 1) or unassigns (any other flag) each user in userIds to orgId. The tenant
     * right check runs before the input checks, so a failed right check is reported even for blank
     * input.
     */
    @Override
    public ReturnDto insertOrDelOrgUser(String[] userIds, Integer flag, String orgId, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        // 1. 组织id不能为空
        if (StringUtils.isBlank(orgId)) {
            return MessageUtil.getMessage(rs, "7005", operatorCode);
        }
        // 2. 分配用户id不能为空
        if (null == userIds || userIds.length < 1) {
            return MessageUtil.getMessage(rs, "30085", operatorCode);
        }

        // -- 更新数据库内容
        try {
            // The cache handle is kept in LocalCacheManager under a fixed key, so only the first
            // call asks the manager for it.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            //按组织分配用户
            for (String userId : userIds) {
                TSysOrgUser orgUser = new TSysOrgUser();
                orgUser.setOrgId(orgId);
                orgUser.setUserId(userId);
                //分配
                if (flag == 1) {
                    tSysOrgUserMapper.insert(orgUser);
                } else {
                    //取消分配，用户的所属组织不能取消
                    TSysUser user = tSysUserMapper.getUserByUserId(userId);
                    // A user's home organization (user.orgId) cannot be unassigned. The method
                    // returns at the first such user, and users earlier in the array have already
                    // been processed by then.
                    if (null != user && orgId.equals(user.getOrgId())) {
                        return MessageUtil.getMessage(rs, "7035", operatorCode);
                    }
                    tSysOrgUserMapper.delete(orgUser);
                }
                //标记用户信息更新
                hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userId, "true");
            }

            //刷新缓存
            bizOrgUserCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }

        //日志新增
        String contentNew = "";
        if (flag == 1) {
            contentNew = "分配用户成功，给组织" + orgId + "分配用户：" + StringUtils.join(userIds, ",");
        } else {
            contentNew = "取消分配用户成功，给组织" + orgId + "取消分配用户：" + StringUtils.join(userIds, ",");
        }
        // The log is written only after the update and cache steps succeed. An early return above
        // skips it.
        tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(), contentNew, "", extInfo);
        return rs;
    }


    /**
     * 注销或激活组织
     *
     * @param orgIds
     * @return
     */
    @Override
    public ReturnDto cancelOrActiveOrg(String[] orgIds, int flag, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        if (null == orgIds || orgIds.length < 1) {
            return MessageUtil.getMessage(rs, "30083", operatorCode);
        }
        try {
            if (flag == 1) {
                //判断注销的组织下是否存在用户
                for (String orgId : orgIds) {
                    TSysOrganization param = new TSysOrganization();
                    param.setOrgId(orgId);
                    param.setOrgOrder(null);
                    param.setStatus(null);
                    param.setTenantId(null);
                    TSysOrganization org = organizationMapper.selectOne(param);
                    // To be cancelled, an organization must exist and have a non-blank orgPath,
                    // because the subtree is found by that path.
                    if (org == null || !StringUtil.isNotBlank(org.getOrgPath())) {
                        return MessageUtil.getMessage(rs, "7046", operatorCode);
                    }
                    // Every organization returned by the path lookup is checked for users. Only
                    // when the lookup returns nothing is the organization itself checked, in the
                    // else branch.
                    List<TSysOrganization> childs = organizationMapper.getAllChildByOrgPath(org.getOrgPath());
                    if (childs != null && childs.size() > 0) {
                        for (TSysOrganization o : childs) {
                            TSysUserBean user = new TSysUserBean();
                            user.setOrgId(o.getOrgId());
                            user.setUserStatus("0");
                            if (tSysUserMapper.getUserListByPage(user).size() > 0) {
                                String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
                                rs.setReturn_code("-1");
                                // The message joins the 7040 text, the blocking organization's
                                // code and the 30023 text, for example "<7040>ORG01:<30023>".
                                rs.setReturn_info(errorInfo + o.getOrgCode() + ":" + ExceptionPropertiesUtil.getMessage("30023", operatorCode));
                                return rs;
                            }
                        }
                    } else {
                        TSysUserBean user = new TSysUserBean();
                        user.setOrgId(orgId);
                        user.setUserStatus("0");
                        if (tSysUserMapper.getUserListByPage(user).size() > 0) {
                            String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
                            rs.setReturn_code("-1");
                            rs.setReturn_info(errorInfo + org.getOrgCode() + ":" + ExceptionPropertiesUtil.getMessage("30023", operatorCode));
                            return rs;
                        }
                    }
                }
                //批量注销组织
                organizationMapper.cancelBatchByIds(orgIds);
                //注销组织及下级组织
                rs = cancelOrg(orgIds, operatorCode);
            } else {
                //批量激活
                organizationMapper.activeBatchByIds(orgIds);
                rs = activeOrg(orgIds, operatorCode);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Unlike the assign path, this catch does not mark the transaction for rollback
            // itself.
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        String contentNew = "";
        String subTransCode = "";
        // A log entry is written only when the final return code is "0", so a failure from
        // cancelOrg or activeOrg goes unlogged.
        if ("0".equals(rs.getReturn_code())) {
            if (flag == 1) {
                contentNew = "组织注销成功，注销组织：" + StringUtils.join(orgIds, ",");
                subTransCode = BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_CANCEL.getCode();
            } else {
                contentNew = "组织激活成功，激活组织：" + StringUtils.join(orgIds, ",");
                subTransCode = BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ACTIVE.getCode();
            }
            tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                    subTransCode, contentNew, "", extInfo);
        }
        return rs;
    }

    /**
     * 组织注销
     *
     * @param orgIds
     * @return
     */
    private ReturnDto cancelOrg(String[] orgIds, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        try {
            for (String orgId : orgIds) {
                TSysOrganization param = new TSysOrganization();
                param.setOrgId(orgId);
                param.setOrgOrder(null);
                param.setStatus(null);
                param.setTenantId(null);
                TSysOrganization org = organizationMapper.selectOne(param);
                // An id that no longer exists ends the loop early and returns the plain result.
                // Ids after it are not processed.
                if (null == org) {
                    return rs;
                }
                // 注销子组织
                ReturnDto childRs = cancelOrActiveChildOrg(orgId, -1, operatorCode);
                if (!StringUtils.equals("0", childRs.getReturn_code())) {
                    return childRs;
                }
                // 注销父组织
                org.setStatus(-1);
                // updateByPrimaryKey writes every column of the loaded row, including nulls, not
                // just the status.
                organizationMapper.updateByPrimaryKey(org);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        bizOrgCacheService.refresh();
        return rs;
    }

    /**
     * 批量注销或激活子组织
     *
     * @param orgId
     * @param status
     * @return
     * @throws Exception
     */
    private ReturnDto cancelOrActiveChildOrg(String orgId, Integer status, String operatorCode) throws Exception {
        ReturnDto rs = new ReturnDto();
        try {
            TSysOrganization param = new TSysOrganization();
            param.setParentId(orgId);
            param.setStatus(null);
            param.setOrgOrder(null);
            List<TSysOrganization> childs = organizationMapper.select(param);
            if (null != childs && childs.size() > 0) {
                for (TSysOrganization item : childs) {
                    item.setStatus(status);
                    organizationMapper.updateByPrimaryKey(item);
                    // 递归下级机构
                    cancelOrActiveChildOrg(item.getOrgId(), status, operatorCode);
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        return rs;
    }

    /**
     * 组织激活
     *
     * @param orgIds
     * @return
     */
    private ReturnDto activeOrg(String[] orgIds, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        try {
            for (String orgId : orgIds) {
                TSysOrganization param = new TSysOrganization();
                param.setOrgId(orgId);
                param.setStatus(null);
                param.setOrgOrder(null);
                param.setTenantId(null);
                TSysOrganization org = organizationMapper.selectOne(param);
                if (null == org) {
                    return rs;
                }
                // 父组织是注销状态不能激活
                if (org != null && org.getStatus() == -1) {
                    return rs;
                }
                // 激活下级组织
                ReturnDto childRs = cancelOrActiveChildOrg(orgId, 0, operatorCode);
                if (!StringUtils.equals(childRs.getReturn_code(), "0")) {
                    return childRs;
                }
                // 激活父组织
                org.setStatus(0);
                organizationMapper.updateByPrimaryKey(org);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        //刷新缓存
        bizOrgCacheService.refresh();
        return rs;
    }

    @Override
    public PageInfo<TSysUser> getOrgAllotUserListByPage(int currentNum, int pageSize, TSysUser tSysUser, String currUserId, String authOrgId) {
        try {
            // 当前登录用户id为空，返回
            if (StringUtils.isBlank(currUserId)) {
                return new PageInfo<>(new ArrayList<>());
            }
            // 授权组织id为空，返回
            if (StringUtils.isBlank(authOrgId)) {
                return new PageInfo<>(new ArrayList<>());
            }
            tSysUser = tSysUser != null ? tSysUser : new TSysUser();
            tSysUser.setCurrUserId(currUserId);
            tSysUser.setAuthOrgId(authOrgId);
            String tenantId = tSysUser.getTenantId();
            String kindCode = tSysUser.getSystemNo();
            ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new PageInfo<>();
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            // 获取参数
            CovertUtils.setCommonObj(isOpenTenant, currUserId, tSysUser.getTenantId(), tSysUser.getSystemNo(), tSysUser.getTenantCode(), tSysUser);
            if (isOpenTenant) {
                tSysUser.setIsOpenTenant("true");
                // 1.1.是否开启跨租户查看用户
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                // admin跳过
                if (isShowChildTenantData && !StringUtils.equals("admin", currUserId)) {
                    tSysUser.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tSysUser.getTenantId(), true);
                    tSysUser.setChildTenantIds(childTenantIds);
                }
            }

            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
            List<TSysUser> list = new ArrayList<>();
            String authType = tSysUser != null ? tSysUser.getAuthType() : null;
            // 开启权限并且非多租户模式
            if (isDataAccess && !isOpenTenant) {
                TSysOrgUser orgUser = new TSysOrgUser();
                orgUser.setUserId(currUserId);
                List<TSysOrganization> orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
                Set<String> allSetPath = new HashSet<>();
                if (null != orgUserList && orgUserList.size() > 0) {
                    for (TSysOrganization o : orgUserList) {
                        allSetPath.add(o.getOrgPath());
                    }
                }
                if (allSetPath.size() > 0) {
                    String[] group = allSetPath.toArray(new String[allSetPath.size()]);
                    tSysUser.setOrgUserPaths(group);
                }
            }
            // 授权组织列表
            tSysUser.setOrgUserIds(authOrgId.split(","));
            // 分页开始
            PageHelper.startPage(currentNum, pageSize);

            // 开启参数状态正常
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // A status filter passed by the caller takes precedence. "0" is applied only when no
            // status is given.
            if (isOpenNormalData && StringUtils.isBlank(tSysUser.getUserStatus())) {
                tSysUser.setUserStatus("0");
            }

            //配置初始用户非展示（如 admin）
            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            // userFilterData is a comma-separated list of user ids to hide, for example
            // "admin,sys" yields two filters.
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0) {
                    String[] filters = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++) {
                        filters[i] = userFilters.get(i);
                    }
                    tSysUser.setUserFilters(filters);
                }
            }

            // With a blank authType, every candidate user is listed and marked "1" if already
            // assigned to any authorized organization, otherwise "0". The assigned-id query is
            // issued again for each user with the same arguments.
            if (StringUtils.isBlank(authType)) {
                list = organizationMapper.getOrgAllotUserList(tSysUser);
                for (TSysUser user : list) {
                    String type = "0";
                    List<String> userIds = organizationMapper.getAllocatedUserIdsByOrgIds(authOrgId.split(","));
                    if (userIds.contains(user.getUserId())) {
                        type = "1";
                    }
                    setUserObj(user, type);
                }
            } else {
                // authType "1" lists assigned users. Any other non-blank value lists unassigned
                // users.
                String type = StringUtils.equals(authType, "1") ? "1" : "0";
                if (StringUtils.equals(authType, "1")) {
                    list = organizationMapper.getOrgHasAllotUserList(tSysUser);
                } else {
                    list = organizationMapper.getOrgNotAllotUserList(tSysUser);
                }
                for (TSysUser user : list) {
                    setUserObj(user, type);
                }
            }
            if (list != null && list.size() > 0) {
                for (TSysUser user : list) {
                    // Passwords are cleared before the list leaves the service.
                    user.setUserPwd(null);
                }
            }
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Fills the display fields from dictionary and organization caches. An existing orgName is
     * kept when the cache returns a blank value.
     */
    private void setUserObj(TSysUser user, String type) {
        user.setAuthType(type);
        // 分配类型
        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
        user.setAuthName(authName);
        // 组织名称
        String orgName = bizOrgUserCacheService.getOrgNames(user.getUserId());
        if (StringUtils.isNotBlank(orgName)) {
            user.setOrgName(orgName);
        }
        // 用户类型
        user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
    }
}
