package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.GetPermissionsByMenuCodeForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRepalceJobOrGrantUserListBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.IsHasAuthForUf3Bean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.schedule.ReplaceJobScheduleJob;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * User authorisation service: querying compared and paged authority
 * roles, saving role assignments, reading permissions, and checking whether a
 * user holds authority for a menu.
 */
@Service
public class UserAuthServiceImpl implements UserAuthService {

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    @Autowired
    private TSysRoleService tsysRoleService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private TSysOrganizationMapper organizationMapper;
    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;
    @Autowired
    private BizUserCacheService bizUserCacheService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
    @Autowired
    private TSysLogService tSysLogService;
    @Autowired
    private TSysUserService userService;
    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;
    @Autowired
    private TSysGrantMapper grantMapper;
    @Autowired
    private TSysReplaceJobService replaceJobService;

    private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);


    /**
     * 查询移交角色和当前角色的差集</br>
     *
     * @param t
     * @return
     */
    @Override
    public List<ApplyReplaceJobBean> getCompareAuthRoleList(ApplyReplaceJobBean t) {
        try {
            List<ApplyReplaceJobBean> changeRoleList = new ArrayList<ApplyReplaceJobBean>();
            String currentUserId = StringUtils.isBlank(t.getUserId()) ? t
                    .getOperatorCode() : t.getUserId();
            if (StringUtils.isBlank(currentUserId)) {
                return new ArrayList<ApplyReplaceJobBean>();
            }
            boolean isHideAuthRight = "true".equals(SysParameterUtil
                    .getProperty("isHideAuthRight", "false"));
            if (isHideAuthRight) {
                t.setRightFlag("1");
            }
            List<ApplyReplaceJobBean> userList = tsysUserAuthMapper
                    .getReplaceJobApplyAuthRoleList(t);

            if (StringUtils.isBlank(t.getReplaceUserId())) {
                return new ArrayList<ApplyReplaceJobBean>();
            }
            ApplyReplaceJobBean replaceUser = new ApplyReplaceJobBean();

            replaceUser.setRightFlag(t.getRightFlag());
            replaceUser.setUserId(t.getReplaceUserId());
            replaceUser.setRoleName(t.getRoleName());
            List<ApplyReplaceJobBean> replaceUserList = tsysUserAuthMapper
                    .getReplaceJobApplyAuthRoleList(replaceUser);

            if (userList == null || userList.size() <= 0) {
                if (replaceUserList != null && replaceUserList.size() > 0) {
                    for (ApplyReplaceJobBean bean : replaceUserList) {
                        bean.setMoveType("0");
                        changeRoleList.add(bean);
                    }
                }
                return changeRoleList;
            }

            //处理 只需要获取与移交人不同的角色
            for (ApplyReplaceJobBean r : userList) {
                r.setRoleFlagName(bizDictItemCacheService.getPrompt(
                        "BIZ_ROLEFLAG", r.getRoleFlag() + "", "BIZ"));

                String useScope = r.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE",
                                useScopeStr, "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt(
                                    "BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }

                if (replaceUserList != null && replaceUserList.size() > 0) {
                    int b = 0;
                    for (b = 0; b < replaceUserList.size(); b++) {
                        ApplyReplaceJobBean replace = replaceUserList.get(b);
                        if (r.getRoleCode().equals(replace.getRoleCode())) {
                            break;
                        }
                    }
                    if (b == replaceUserList.size()) {
                        r.setMoveType("1");
                        changeRoleList.add(r);
                    }
                } else {
                    r.setMoveType("1");
                    changeRoleList.add(r);
                }
            }
            //处理 只需要获取与当前角色不同的角色
            if (replaceUserList != null && replaceUserList.size() > 0) {
                for (ApplyReplaceJobBean rr : replaceUserList) {
                    if (userList != null && userList.size() > 0) {
                        int i = 0;
                        for (i = 0; i < userList.size(); i++) {
                            ApplyReplaceJobBean u = userList.get(i);
                            if (rr.getRoleCode().equals(u.getRoleCode())) {
                                break;
                            }
                        }
                        if (i == userList.size()) {
                            rr.setRoleFlagName(bizDictItemCacheService
                                    .getPrompt("BIZ_ROLEFLAG",
                                            rr.getRoleFlag() + "", "BIZ"));

                            String useScope = rr.getUseScope();
                            if (!StringUtils.isBlank(useScope)) {
                                String[] useScopeArr = useScope.split(",");
                                List<String> useScopeList = new ArrayList<String>();
                                for (String useScopeStr : useScopeArr) {
                                    if (bizDictItemCacheService.getPrompt(
                                            "BIZ_USE_SCOPE", useScopeStr,
                                            "BIZ") != null) {
                                        useScopeList
                                                .add(bizDictItemCacheService
                                                        .getPrompt(
                                                                "BIZ_USE_SCOPE",
                                                                useScopeStr,
                                                                "BIZ"));
                                    }
                                }
                                rr.setUseScopeTxt(StringUtils.join(
                                        useScopeList, ","));
                            }

                            rr.setMoveType("0");
                            changeRoleList.add(rr);
                        }
                    }

                }
            }
            return changeRoleList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * 允许选择的所有角色（分页）
     *
     * @param pageNum               pageSize
     * @param t
     * @return
     */
    @Override
    public PageInfo<ManualDistributionRole> getAllAuthRoleListByPage(int pageNum, int pageSize,
                                                                     ManualDistributionRole t) {
        try {
            String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t
                    .getOperatorCode() : t.getUserCode();
            if (StringUtils.isBlank(currentUserId)) {
                return new PageInfo<ManualDistributionRole>(
                        new ArrayList<ManualDistributionRole>());
            }
            boolean isHideAuthRight = "true".equals(SysParameterUtil
                    .getProperty("isHideAuthRight", "false"));
            if (isHideAuthRight) {
                t.setRightFlag("1");
            }

            TSysUser user = userService.getById(t.getUserCode());
            if (user == null) {
                return new PageInfo<ManualDistributionRole>();
            }
            String orgId = user.getOrgId();
            GetUserCateByUserId userCateBean = new GetUserCateByUserId();
            userCateBean.setUserId(user.getUserId());
            String isBranch = userService.isBranchForCurrUser(t.getUserCode());// 判断是否为支行， 0：非支行，1：支行
            List<String> userCates = userService.getUserCateByUserId(userCateBean);

            //处理查询角色的跨分行分配和支行的跨机构分配筛选
            if (StringUtils.equals("1", isBranch)) {
                if (userCates != null && userCates.size() > 0) {
                    String[] userCate = new String[userCates.size()];
                    userCates.toArray(userCate);
                    t.setOrgCateArray(userCate);
                    t.setUseScope("3");
                }
            } else {
                t.setOrgId(orgId);
                t.setUseScope("1");
            }

            //分页查询
            PageHelper.startPage(pageNum, pageSize);

            List<ManualDistributionRole> list = tsysUserAuthMapper.getAllAuthRoleListByPage(t);
            if (list != null && list.size() > 0) {
                for (ManualDistributionRole r : list) {
                    TSysRoleOrgUser roleOrgUser = new TSysRoleOrgUser();
                    roleOrgUser.setRoleCode(r.getRoleCode());
                    roleOrgUser.setUserCode(t.getUserCode());
                    List<TSysRoleOrgUser> roleOrgUserList = tSysRoleOrgUserMapper.select(roleOrgUser);

                    r.setUserCode(t.getUserCode());
                    String useScope = r.getUseScope();
                    r.setIsTranscontinental("false");
                    if (StringUtils.equals(isBranch, "1")) {
                        r.setIsTranscontinental(useScope != null && useScope.contains("4") ? "true" : "false");//跨分行角色
                    } else {
                        r.setIsTranscontinental(StringUtils.equals("4", useScope) ? "true" : "false");
                    }
                    if (roleOrgUserList != null && roleOrgUserList.size() > 0) {
                        for (TSysRoleOrgUser roleOrgUser2 : roleOrgUserList) {
                            if (StringUtils.equals("1", roleOrgUser2.getRightFlag())) {
                                r.setOptStatus("true");
                            }
                            if (StringUtils.equals("2", roleOrgUser2.getRightFlag())) {
                                r.setAuthStatus("true");
                            }
                        }
                    }
                    r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag() + "", "BIZ"));
                    // 设置所属机构名称
                    if (StringUtils.isNotBlank(r.getOrgId())) {
                        TSysOrganization org1 = this.bizOrgCacheService.getOrgById(r.getOrgId());
                        if (null != org1) {
                            r.setOrgName(org1.getOrgName());
                        }
                    }

                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }
            PageInfo<ManualDistributionRole> pageResult = new PageInfo<ManualDistributionRole>(list);
            return pageResult;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    /**
     * 角色组织用户分配 保存数据
     */
    @Override
    public ReturnDto insertRoleOrgUserOfNew(RoleOrgListInfoBean param, List<ManualDistributionRole> rolesList) {

        ReturnDto rs = new ReturnDto();
        Set<String> userIdSet = new HashSet<String>();
        if (StringUtils.isBlank(param.getUserId())) {
            return MessageUtil.getMessage(rs, "13302", param.getUserId());
        }
        List<TSysRoleOrgUser> addList = new ArrayList<TSysRoleOrgUser>();
        List<TSysRoleOrgUser> delList = new ArrayList<TSysRoleOrgUser>();

        try {
            String dataJson = param.getDataJson();
            if (StringUtils.isNotBlank(dataJson)) {
                if (null != rolesList && rolesList.size() > 0) {
                    for (ManualDistributionRole role : rolesList) {
                        userIdSet.add(role.getUserCode());
                        if ("false".equals(role.getMoveType())) { // 新增角色组织用户
                            TSysRoleOrgUser bus = new TSysRoleOrgUser();
                            bus.setUserCode(role.getUserCode());
                            bus.setRoleCode(role.getRoleCode());
                            bus.setOrgId(role.getOrgId());
                            bus.setRightFlag(role.getRightFlag());
                            addList.add(bus);
                        } else { // 删除角色组织用户
                            TSysRoleOrgUser bus = new TSysRoleOrgUser();
                            bus.setUserCode(role.getUserCode());
                            bus.setRoleCode(role.getRoleCode());
                            bus.setOrgId(role.getOrgId());
                            bus.setRightFlag(role.getRightFlag());
                            delList.add(bus);
                        }
                    }

                    if (null != addList && addList.size() > 0) {
                        tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
                    }
                    if (null != delList && delList.size() > 0) {
                        tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
                    }
                }
            }
        } catch (Exception e) {
            log.error(param.getUserId() + "查询用户权限失败" + e);
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus()
                    .setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", param.getUserId());
        }

        if (!userIdSet.isEmpty()) {
            bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
        }
        // 更新日志信息
        String contentNew = "";
        if (addList != null && addList.size() > 0) {
            contentNew += "分配组织角色：" + addList.toString() + ";";
        }
        if (delList != null && delList.size() > 0) {
            contentNew += "取消分配组织角色：" + delList.toString() + ";";
        }
        if (StringUtils.isNotBlank(contentNew)) {
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public List<TSysUserOrgRight> getPermissionsByMenuCodeForUF3(GetPermissionsByMenuCodeForUF3Bean bean) {
        List<TSysUserOrgRight> list = new ArrayList<TSysUserOrgRight>();
        if (StringUtils.isBlank(bean.getMenuCode()) || StringUtils.isBlank(bean.getUserToken())
                || StringUtils.isBlank(bean.getOperatorCode())) {
            return list;
        }
        TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
        String userId = StringUtils.isBlank(bean.getUserId()) ? bean.getOperatorCode() : bean.getUserId();
        userOrgRight.setUserId(userId);// 设置用户id
        userOrgRight.setTransCode(bean.getMenuCode()); // 设置菜单功能代码
        userOrgRight.setRightFlag("1"); // 查询操作权限
        String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
        userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb); // 设置表结构标志
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
        if (isCms) {
            userOrgRight.setIsCms("true");
        }
        list = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
        return list;
    }

    /**
     * 通过代理角色或移交角色判断需要代理或移交角色的人员清单
     *
     * @param bean
     * @return
     */
    @Override
    public List<GetRepalceJobOrGrantUserListBean> getReplaceOrGrantUserList(GetRepalceJobOrGrantUserListBean bean) {
        return tsysUserAuthMapper.getReplaceOrGrantUserList(bean);
    }

    @Override
    public String isHasAuthForUf3(IsHasAuthForUf3Bean bean) {
        try {
            TSysOrganization param = new TSysOrganization();
            param.setSsoOrgCode((bean.getSsoOrgCode()));
            List<TSysOrganization> orgList = organizationMapper.getAllOrgList(param);
            String orgId = null;
            if (null != orgList && orgList.size() > 0) {
                orgId = orgList.get(0).getOrgId();
            }
            if (StringUtils.isBlank(orgId)) {
                return "0";
            }
            String userId = bean.getUserId();
            GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
            obj.setUserId(userId);
            List<TSysRole> list = tsysRoleService.getRoleListByUserIdForUF3(obj);
            Set<String> roleSet = new HashSet<String>();
            if (null != list && list.size() > 0) {
                for (TSysRole li : list) {
                    if (StringUtils.equals(orgId, li.getOrgId())) {
                        roleSet.add(li.getRoleCode());
                    }
                }
            }
            if (roleSet.size() > 0) {
                //根据菜单代码和角色代码查询角色编码菜单代码，判断是否有该权限
                List<TSysRoleRight> roleRightList = tSysRoleRightMapper.selectRoleRightForRoleList(bean.getMenuCode(), bean.getSubTransCode(),"1", roleSet);
                if (null != roleRightList && roleRightList.size() > 0) {
                    return "1";
                }
            }
            TsysGrant grant = new TsysGrant();
            boolean grantFlag = false;
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper
                        .getGrantListByDateAndUserId(grant);
                if (grants != null && grants.size() > 0) {
                    grantFlag = true;
                }
            }
            //判断该用户是否存在已移交或已代理状态
            TSysUser currUser = bizUserCacheService.getUserInfoByUserId(userId);
            if (currUser == null || StringUtils.equals("1", currUser.getRightStatus()) || StringUtils.equals("2", currUser.getRightStatus()) || grantFlag) {
                return "0";
            }
            userId = replaceJobService.getReplaceJobUser(userId);
            TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
            userOrgRight.setUserId(userId);
            userOrgRight.setOrgId(orgId);
            userOrgRight.setTransCode(bean.getMenuCode()); // 设置菜单功能代码
            userOrgRight.setSubTransCode(bean.getSubTransCode());
            userOrgRight.setRightEnable("1");
            List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserOrgRightForUf3(userOrgRight);

            if (null == userRightList || userRightList.size() <= 0) {
                return "0";
            }
            return "1";

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return "0";
        }
    }

}
