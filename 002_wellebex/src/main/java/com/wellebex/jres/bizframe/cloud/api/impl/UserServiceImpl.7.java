package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ConnectGroupBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSpaceService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.FieldKindDto;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserServiceImpl implements IUserService {
    @Autowired
    private UserMsgMQ userMsgMQ;
    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizSpaceService bizSpaceService;
    @Autowired
    private TSysLogService tSysLogService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    /**
     * 用户已分配角色数据信息
     *
     * @param role 角色用户查询条件
     * @return
     */
    @Override
    public List<TSysRoleUser> getUserAllotRole(TSysRoleUserBean role) {
        List<TSysRoleUser> list = new ArrayList<>();
        // 已授权
        List<TSysRoleUser> allotRoles = getUserAssociateRole(role);
        // 未授权
        List<TSysRoleUser> unallotRoles = getUserNotAssociateRole(role);
        List<String> roleCodes = new ArrayList<String>();

        // 判断"已分配"角色是否已分配,若已分配，"未分配"角色,则去掉
        if (allotRoles != null && allotRoles.size() > 0) {
            for (TSysRoleUser item : allotRoles) {
                if (StringUtils.equals(item.getRightFlag(), "1")) {
                    if (!roleCodes.contains(item.getRoleCode())) {
                        item.setAuthType("1");
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
                        item.setAuthTypeName("<font color=green>" + authName + "</font>");
                        roleCodes.add(item.getRoleCode());
                        list.add(item);
                    }
                }
            }
        }

        if (unallotRoles != null && unallotRoles.size() > 0) {
            for (TSysRoleUser item : unallotRoles) {
                if (StringUtils.equals(item.getRightFlag(), "1")) {
                    if (!roleCodes.contains(item.getRoleCode())) {
                        item.setAuthType("0");
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
                        item.setAuthTypeName("<font color=red>" + authName + "</font>");
                        roleCodes.add(item.getRoleCode());
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取全部用户信息
     *
     * @param userBean
     * @return
     */
    @Override
    public List<TSysUser> getUserList(TSysUserBean userBean) {
        return tSysUserService.getUserList(userBean);
    }

    @Override
    public List<TSysUserCache> getUserListByCache() {
        return tSysUserService.getUserListByCache();
    }

    /**
     * @description :获取当前用户信息
     */
    @Override
    public UserInfoBean getCurrUserInfo(LoginBean param) {
        if (param == null) return null;

        int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);

        String userId = "";
        String operatorCodeKey = "";

        //查询userId
        if (StringUtil.isNotBlank(param.getUserToken())) {
            operatorCodeKey = "operatorCodeKey:" + param.getUserToken();
            //从本地缓存中获取userId
            userId = LocalCacheManager.get(operatorCodeKey) != null ?
                    (String) LocalCacheManager.get(operatorCodeKey) : null;

            if (StringUtils.isBlank(userId)) {
                userId = tSysUserService.getCurrUserIdByToekn(param.getUserToken());
                //将userId放入本地缓存中
                if (StringUtils.isNotBlank(userId)) {
                    LocalCacheManager.set(operatorCodeKey, userId, localCacheExpiryTime);
                }
            }
        }
        if (StringUtils.isBlank(userId)) {
            userId = param.getOperatorCode();
        }

        //以下逻辑是修改用户权限时使得本地缓存失效，重新获取用户权限
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        String userInfoUpdateFlag = BizConstants.USER_INFO_UPDATE_FLAG + userId;
        String key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId();

        //从本地缓存中获取用户信息
        UserInfoBean userInfo = LocalCacheManager.get(key) != null ?
                (UserInfoBean) LocalCacheManager.get(key) : null;
        String isUserInfoUpdate = "true";
        try {
            isUserInfoUpdate = hsCache.get(userInfoUpdateFlag) != null && hsCache.get(userInfoUpdateFlag).get() != null ?
                    hsCache.get(userInfoUpdateFlag).get().toString() : null;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
        }
        if (userInfo == null || !"false".equals(isUserInfoUpdate)) {
            userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(), null);
            //将userInfo放入本地缓存中
            LocalCacheManager.set(key, userInfo, localCacheExpiryTime);
            try {
                hsCache.put(userInfoUpdateFlag, "false");
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
            }
        }
        return userId != null ? userInfo : null;
    }

    /**
     * @description :根据userId获取User信息
     */
    @Override
    public TSysUser getCurrUser(LoginBean param) {
        String userId = param.getOperatorCode();
        if (StringUtils.isNotBlank(userId)) {
            TSysUser u = tSysUserService.getById(userId + "");
            if (u != null && StringUtils.isNotBlank(param.getTenantId())) {
                u.setTenantId(param.getTenantId());
            }
            if (u != null && StringUtils.isNotBlank(param.getSystemNo())) {
                u.setKindCode(param.getSystemNo());
            }
            if (u != null && StringUtil.isNotBlank(param.getEnvId())) {
                u.setEnvId(param.getEnvId());
                String envName = bizSpaceService.getSpaceNameByCode(param.getEnvId());
                u.setEnvName(envName);

            }
            if (u != null && StringUtil.isNotBlank(u.getOrgId())) {
                TSysOrganization org = bizOrgCacheService.getOrgById(u.getOrgId());
                if (null != org) {
                    if (StringUtil.isNotBlank(org.getIsBranch()) && !"1".equals(org.getIsBranch())) {
                        u.setSsoOrgCode("-1");
                    } else {
                        u.setSsoOrgCode(org.getSsoOrgCode());
                    }
                }

            }
            return u;
        }
        return new TSysUser();
    }

    @Override
    public List<FieldKindDto> getFieldKindList(FieldKindDto param) {
        return tSysUserService.getFieldKindList(param);
    }

    @Override
    public List<TSysUser> getUserListByTenantId(TSysUserBean param) {
        return tSysUserService.getUserListByTenantId(param.getTenantId());
    }

    /**
     * @Description : 获取系统内用户Excel导入模板
     */
    @Override
    public Map<String, Object> downloadUserExcelTemplate() {
        return tSysUserService.downloadUserExcelTemplate();
    }

    /**
     * @Description : 用户批量导入
     */
    @Override
    public ReturnDto batchSaveUser(TSysUserBean params) {
        String param = params == null ? null : params.getParam();
        String operatorCode = params == null ? null : params.getOperatorCode();

        LogExtBean extInfo = new LogExtBean();
        if (params != null) {
            extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
            extInfo.setComputerName(params.getComputerName());
            extInfo.setCpu(params.getCpu());
            extInfo.setCurrMac(params.getCurrMac());
        }

        ReturnDto rs = new ReturnDto();
        rs = tSysUserService.saveBatchSaveUser(param, operatorCode, params.getTenantId(),
                params.getSystemNo(), params);
        if (rs.getReturn_code().equals("0")) {
            List<TSysUser> paramList = JSON.parseArray(param, TSysUser.class);
            if (null != paramList && paramList.size() > 0) {
                for (TSysUser u : paramList) {
                    TSysUser user = tSysUserService.getUserByUserId(u.getUserId());
                    if (user != null) {
                        userMsgMQ.saveSysUserSendMsg(user, "1001", false);
                    }
                }
            }

        }
        if (StringUtils.isNotEmpty(rs.getError_info()) || !(rs.getReturn_code().equals("0"))) {
            String contentNew = "批量导入用户失败，失败原因为：" + rs.getError_info();
            tSysLogService.saveLogNew(operatorCode, params.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BATCHSAVE.getCode(), contentNew, "", extInfo);
        }
        return rs;
    }

    /**
     * @Description : 修改用户信息
     */
    @Override
    public ReturnDto updateUserInfo(TSysUser user) {

        TSysUser oldUser = tSysUserService.getById(user.getUserId() + "");

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache collectionCache = hsCache.getCollectionCache();

        String userId = null;
        String token = user.getUserToken();
        if (StringUtils.isNotBlank(token)) {
            boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);

            UserOnlineBo userOnline = null;

            try {
                if (collectionCache != null && isNeedLocalCache) {
                    userOnline = collectionCache.mapGet(BizConstants.SESSION_USER_ONLINE, user.getUserToken(), UserOnlineBo.class);
                } else {
                    Map<String, UserOnlineBo> userInfoMap = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
                    userOnline = userInfoMap.get(user.getUserToken());
                }
            } catch (Exception e) {
            }

            userId = userOnline != null ? userOnline.getUserId() : null;
        }

        if (StringUtils.isNotBlank(userId)) {
            user.setUserId(userId);
        }

        ReturnDto rs = tSysUserService.updateUserInfo(user, user.getTenantId(), user.getSystemNo());
        if (StringUtils.equals("0", rs.getReturn_code())) {
            userMsgMQ.updateSysUserSendMsg(user, oldUser, "1002", false);
        }
        return rs;
    }

    /**
     * @Description : 根据系统编号查询下面的用户信息
     */
    @Override
    public Map<String, Object> getUserInfoByKindCode(TSysUserBean param) {
        String kindCode = param == null ? null : param.getKindCode();
        return tSysUserService.getUserListByKindCode(kindCode);
    }

    @Override
    public ReturnDto updateUserApprovalStatus(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        String operateType = param == null ? null : param.getOperateType();
        String status = param == null ? null : param.getStatus();
        String processId = param == null ? null : param.getProcessId();
        String loginName = param == null ? null : param.getOperatorCode();
        String ip = param == null ? null : param.getIp();

        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());

        }

        ReturnDto rs = tSysUserService.updateApprovalStatus(userId, operateType, status, processId, loginName, ip, extInfo);

        if (rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info())) {
            //是否UF3系统
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            //是否cms导航
            boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

            if ("1".equals(operateType)) {
                TSysUserBean user = JSONObject.parseObject(rs.getReturn_info(), TSysUserBean.class);
                user.setOperatorCode(loginName);
                userMsgMQ.saveSysUserSendMsg(user, "1001", false);
            } else if ("2".equals(operateType)) {
                List<TSysUser> users = JSONObject.parseArray(rs.getReturn_info(), TSysUser.class);
                users.get(0).setOperatorCode(loginName);
                userMsgMQ.updateSysUserSendMsg(users.get(0), users.get(1), "1002", false);
            } else if ("4".equals(operateType)) {

                //非cms导航且是UF3系统时调用UF3方法
                if (!isCms && isUF3) {
                    List<UserRoleBean> userRoleList = JSONObject.parseArray(rs.getReturn_info(), UserRoleBean.class);
                    userMsgMQ.assignUserOrgRole(userId, userRoleList, "1010", loginName, false);
                }

                //cms导航时按新方式分配角色
                if (isCms) {
                    List<ManualDistributionRole> userRoleList = JSONObject.parseArray(rs.getReturn_info(), ManualDistributionRole.class);
                    userMsgMQ.assignUserOrgRoleNew(userId, userRoleList, "1010", loginName, false, null, null, null);
                }

                //调uf3方法
                if (isUF3) {
                    List<String> userIds = new ArrayList<String>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1010");
                }

            } else if ("5".equals(operateType)) {
                List<TSysUserOrgRight> userRightList = JSONObject.parseArray(rs.getReturn_info(), TSysUserOrgRight.class);
                userMsgMQ.assignUserSpecialRight(userId, userRightList, "1011", loginName, false, null, null, null);
            } else if ("6".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 0, "1003", loginName, false);
            } else if ("7".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 1, "1003", loginName, false);
            } else if ("8".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 2, "1003", loginName, false);
            } else if ("9".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 0, "1003", loginName, false);
            } else if ("10".equals(operateType)) {
                List<RoleUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), RoleUserMqBean.class);
                if (null != list && list.size() > 0) {
                    for (RoleUserMqBean user : list) {
                        List<RoleUserMqBean> listMq = new ArrayList<RoleUserMqBean>();
                        listMq.add(user);
                        if ("1".equals(user.getOpt_type())) {
                            userMsgMQ.userResourceSendMsg(listMq, "1004", loginName, false);
                        }
                        if ("0".equals(user.getOpt_type())) {
                            userMsgMQ.userResourceSendMsg(listMq, "1005", loginName, false);
                        }

                    }
                }
            } else if ("11".equals(operateType)) {
                List<OrgUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), OrgUserMqBean.class);
                for (OrgUserMqBean user : list) {
                    List<OrgUserMqBean> listMq = new ArrayList<OrgUserMqBean>();
                    listMq.add(user);
                    if ("1".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1006", loginName, false);
                    }
                    if ("0".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1007", loginName, false);
                    }
                }
            } else if ("12".equals(operateType)) {
                List<PosUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), PosUserMqBean.class);
                for (PosUserMqBean user : list) {
                    List<PosUserMqBean> listMq = new ArrayList<PosUserMqBean>();
                    listMq.add(user);
                    if ("1".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1008", loginName, false);
                    }
                    if ("0".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1009", loginName, false);
                    }
                }

                if (isUF3) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1008");
                }
            } else if ("13".equals(operateType)) {
                List<TSysUserRight> list = JSONArray.parseArray(rs.getReturn_info(), TSysUserRight.class);
                userMsgMQ.assignUserRight(userId, list, "1013", loginName, false);
            } else if ("14".equals(operateType)) {
                UserRightStatusApprovalBean ur = JSON.parseObject(rs.getReturn_info(), UserRightStatusApprovalBean.class);
                userMsgMQ.userRightStatusSendMsgNew(ur, "1022", loginName, false, null, null, null);
                if (isUF3) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1022");
                }
            }
        }
        // T3平台下，接口调用失败时抛出异常
        boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
        String returnCode = rs.getReturn_code();
        if (isT3 && !StringUtils.equals("0", returnCode)) {
            BaseBizException bizErr = new BaseBizException(rs.getError_no(),
                    new String[]{rs.getReturn_info()});
            throw bizErr;
        }
        return rs;
    }


    /**
     * @Description :根据userId获取所属组织及部门简要信息
     */
    public List<ConnectGroupBean> getGroupBeanListByUserId(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        return tSysUserService.getGroupBeanListByUserId(userId);
    }

    /**
     * @Description : 用户批量新增
     */
    @Override
    public ResultDto insertUserBatch(List<TSysUser> tSysUser, String operatorCode, String tenantId, String systemNo) {
        return tSysUserService.insertUserBatch(tSysUser, operatorCode, tenantId, systemNo);
    }
}
