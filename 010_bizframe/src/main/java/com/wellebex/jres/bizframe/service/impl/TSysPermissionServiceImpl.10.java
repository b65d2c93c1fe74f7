package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserDisabledOrgMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightExcludeMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
    private TSysRoleUserMapper roleUserMapper;

    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysUserDisabledOrgMapper tSysUserDisabledOrgMapper;

    @Autowired
    private TSysUserRightExcludeMapper tSysUserRightExcludeMapper;

    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    public ReturnDto coverUserRoles(String toCopyUserCode, String copyUserCodes, String deleteType, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", "")); 
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

        // UF1 UF2 分支
        // 数据来源： 角色用户表
        if (!isUF3) {
            try {
                // 1.获取复制用户的角色
                List<TSysRoleUser> userRoleList = roleUserMapper.getRoleUserListByUserIds(copyUserCodes.split(","));

                if (userRoleList.size() > 0) {
                    // 因为程序是把该用户下的所有信息拷给另一个用户的。所以可以全部复用。
                    for (TSysRoleUser r : userRoleList) {
                        r.setUserCode(toCopyUserCode);
                    }

                    List<TSysRoleUser> listTemp = new ArrayList<>();
                    for (int i = 0; i < userRoleList.size(); i++) {
                        if (!listTemp.contains(userRoleList.get(i))) {
                            listTemp.add(userRoleList.get(i));
                        }
                    }
                    // The old roles are deleted only after the copies are built, so the target
                    // user is never left without roles while the source list is read. Because
                    // exceptions are caught below and not rethrown, the delete and insert roll
                    // back together only if a surrounding transaction already exists.
                    roleUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                    roleUserMapper.insertRoleUser(listTemp);
                } else {
                    // With no source roles, deleteType "1" means clear the target's roles. Any
                    // other value returns error -2 and leaves the roles unchanged.
                    if (!"1".equals(deleteType)) {
                        rs.setError_no("-2");
                        rs.setError_info(ExceptionPropertiesUtil.getMessage("16043", currUserId));
                        return rs;
                    }
                    roleUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16038", currUserId);
            }
        }

        // UF3分支
        // 数据来源： 组织角色用户表、用户交易授权表
        else {
            try {
                List<TSysRoleOrgUser> uf3CopyUserRoleList = new ArrayList<>();
                if (isCms) {
                    // In CMS mode, checkUserOrg must pass before anything is read or changed;
                    // otherwise return code -1 is returned with no writes.
                    boolean flag = checkUserOrg(toCopyUserCode, copyUserCodes);
                    if (!flag) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16049", currUserId));
                        return rs;
                    }
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIdsCms(copyUserCodes.split(","));
                } else {
                    // 1.获取复制用户的组织角色
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(copyUserCodes.split(","));
                }
                // 查询用户被禁用的角色组织
                TSysUserDisabledOrg o = new TSysUserDisabledOrg();
                o.setUserId(toCopyUserCode);
                o.setOrgId(null);
                List<TSysUserDisabledOrg> disabledList = tSysUserDisabledOrgMapper.getUserDisabledOrgByCondition(o);

                if (uf3CopyUserRoleList.size() > 0) {
                    // 因为程序是把该用户下的所有信息拷给另一个用户的。所以可以全部复用。
                    for (TSysRoleOrgUser u : uf3CopyUserRoleList) {
                        TSysUserDisabledOrg ou = new TSysUserDisabledOrg();
                        ou.setUserId(toCopyUserCode);
                        ou.setOrgId(u.getOrgId());
                        // Under UF3 a cover stops at the first role whose org the target user has
                        // disabled. It returns before any delete, so the target keeps its current
                        // roles.
                        if (disabledList.size() > 0 && disabledList.contains(ou)) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info("组织为:" + u.getOrgId() + "被用户" + toCopyUserCode + "所禁用，用户为" + u.getUserCode() + "的组织角色无法赋给" + toCopyUserCode);
                            return rs;
                        }

                        // The copied rows are reused with only the user code changed. Rows taken
                        // from different source users can therefore become equal, and the loop
                        // below drops those duplicates by equals before insert.
                        u.setUserCode(toCopyUserCode);
                    }

                    List<TSysRoleOrgUser> listTemp = new ArrayList<>();
                    for (int i = 0; i < uf3CopyUserRoleList.size(); i++) {
                        if (!listTemp.contains(uf3CopyUserRoleList.get(i))) {
                            listTemp.add(uf3CopyUserRoleList.get(i));
                        }
                    }

                    // 3.1保存权限
                    tSysRoleOrgUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                    tSysRoleOrgUserMapper.insertRoleOrgUser(listTemp);
                } else {
                    if (!"1".equals(deleteType)) {
                        rs.setError_no("-2");
                        rs.setError_info(ExceptionPropertiesUtil.getMessage("16043", currUserId));
                        return rs;
                    }
                    tSysRoleOrgUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                }
                if (isCms) {
                    // 1.2先删除用户的交易授权
                    tsysUserAuthMapper.deleteByUserIds(new String[]{toCopyUserCode});

                    List<TSysUserOrgRight> copyUserOrgRightList = getUserOrgRightByUserId(copyUserCodes.split(","));
                    List<TSysUserOrgRight> userOrgRightListTemp = new ArrayList<>();
                    if (null != copyUserOrgRightList && copyUserOrgRightList.size() > 0) {
                        for (int i = 0; i < copyUserOrgRightList.size(); i++) {
                            TSysUserOrgRight userOrgRight = copyUserOrgRightList.get(i);
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(userOrgRight.getOrgId());
                            // This check compares a TSysUserOrgRight against a list of
                            // TSysUserDisabledOrg, unlike appendUserRoles, which compares a built
                            // TSysUserDisabledOrg.
                            if (!disabledList.contains(userOrgRight)) {
                                // 去掉重复的交易授权记录
                                if (!userOrgRightListTemp.contains(userOrgRight)) {
                                    userOrgRight.setUserId(toCopyUserCode);
                                    userOrgRightListTemp.add(userOrgRight);
                                }
                            }
                        }

                        if (null != userOrgRightListTemp && userOrgRightListTemp.size() > 0) {
                            tsysUserAuthMapper.batchInsertUserOrgRight(userOrgRightListTemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16038", currUserId);
            }
        }

        // 5.写入缓存更新标志
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // This flag is written on every non-error path, including when the target's roles were
        // only cleared.
        hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + toCopyUserCode, "true");
        // 5.2处理用户角色Map
        // 角色更新，全量更新角色用户、组织、角色等信息,从库里提取信息到缓存中
        bizRoleUserCacheService.refresh();
        // 角色修改
        if (null != toCopyUserCode) {
            // toCopyUserCode is split on commas here and in the deletes, so a comma-separated
            // value affects every listed user.
            List<TSysRole> roleUser = roleUserMapper.getRoleUserByUserIds(toCopyUserCode.split(","), null);
            if (roleUser != null && roleUser.size() > 0) {
                // 只刷存在角色的用户
                bizRoleUserCacheService.refreshRoleUser(toCopyUserCode.split(","));
            }
        }

        return rs;
    }

    public ReturnDto appendUserRoles(String toCopyUserCode, String copyUserCodes, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

        // UF3分支
        // 数据来源： 组织角色用户表、用户交易授权表
        if (isUF3) {
            try {
                List<TSysRoleOrgUser> uf3CopyUserRoleList = new ArrayList<>();
                if (isCms) {
                    boolean flag = checkUserOrg(toCopyUserCode, copyUserCodes);
                    if (!flag) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16049", currUserId));
                        return rs;
                    }
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIdsCms(copyUserCodes.split(","));
                } else {
                    // 1.获取复制用户的组织角色
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(copyUserCodes.split(","));
                }
                // 查询用户被禁用的角色组织
                TSysUserDisabledOrg ou = new TSysUserDisabledOrg();
                ou.setUserId(toCopyUserCode);
                ou.setOrgId(null);
                List<TSysUserDisabledOrg> disabledList = tSysUserDisabledOrgMapper.getUserDisabledOrgByCondition(ou);

                List<TSysRoleOrgUser> uf3NeedCopyUserRoleList = new ArrayList<>();
                if (uf3CopyUserRoleList.size() > 0) {
                    for (TSysRoleOrgUser u : uf3CopyUserRoleList) {
                        TSysRoleOrgUser param = new TSysRoleOrgUser();
                        param.setUserCode(toCopyUserCode);
                        param.setRoleCode(u.getRoleCode());
                        param.setRightFlag(u.getRightFlag());
                        param.setOrgId(u.getOrgId());
                        // 查询是否已经存在了
                        TSysRoleOrgUser o = tSysRoleOrgUserMapper.selectOne(param);
                        if (o == null) {
                            // 说明不存在
                            // 需要判断这个角色组织是不是被禁用了
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(u.getOrgId());
                            // A disabled org is checked only for new rows. Returning here skips
                            // the insert of every row collected so far.
                            if (disabledList.size() > 0 && disabledList.contains(uo)) {
                                rs.setReturn_code("-1");
                                rs.setReturn_info("组织为:" + u.getOrgId() + "被用户" + toCopyUserCode + "所禁用，用户为" + u.getUserCode() + "的组织角色无法赋给" + toCopyUserCode);
                                return rs;
                            }
                            uf3NeedCopyUserRoleList.add(param);
                        }
                    }
                    if (uf3NeedCopyUserRoleList.size() > 0) {
                        // 3.1保存权限
                        tSysRoleOrgUserMapper.insertRoleOrgUser(uf3NeedCopyUserRoleList);
                    }
                }
                if (isCms) {
                    List<TSysUserOrgRight> copyUserOrgRightList = getUserOrgRightByUserId(copyUserCodes.split(","));

                    List<TSysUserOrgRight> userOrgRightListTemp = new ArrayList<>();
                    if (null != copyUserOrgRightList && copyUserOrgRightList.size() > 0) {
                        for (TSysUserOrgRight uor : copyUserOrgRightList) {
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(uor.getOrgId());
                            if (!disabledList.contains(uo)) {
                                TSysUserOrgRight param = new TSysUserOrgRight();
                                param.setUserId(toCopyUserCode);
                                param.setTransCode(uor.getTransCode());
                                param.setSubTransCode(uor.getSubTransCode());
                                param.setRightFlag(uor.getRightFlag());
                                param.setOrgId(uor.getOrgId());
                                // A transaction right the target already has for the same org and
                                // flag is skipped. Rights for orgs the target disabled are left
                                // out without any error.
                                List<TSysUserOrgRight> list = tsysUserAuthMapper.getUserOrgRightByParam(param);
                                if (null != list && list.size() != 0) {
                                    continue;
                                }

                                uor.setUserId(toCopyUserCode);
                                userOrgRightListTemp.add(uor);
                            }
                        }

                        if (null != userOrgRightListTemp && userOrgRightListTemp.size() > 0) {
                            tsysUserAuthMapper.batchInsertUserOrgRight(userOrgRightListTemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16039", currUserId);
            }
        } else {
            try {
                // 1.获取复制用户的角色
                List<TSysRoleUser> userRoleList = roleUserMapper.getRoleUserListByUserIds(copyUserCodes.split(","));

                List<TSysRoleUser> needCopyUserRoletList = new ArrayList<>();

                if (userRoleList.size() > 0) {
                    for (TSysRoleUser u : userRoleList) {
                        TSysRoleUser param = new TSysRoleUser();
                        param.setUserCode(toCopyUserCode);
                        param.setRoleCode(u.getRoleCode());
                        param.setRightFlag(u.getRightFlag());

                        // 查询是否已经存在了
                        TSysRoleUser uu = roleUserMapper.selectOne(param);
                        if (uu == null) {
                            // 说明不存在
                            needCopyUserRoletList.add(param);
                        }
                    }
                    if (needCopyUserRoletList.size() > 0) {
                        roleUserMapper.insertRoleUser(needCopyUserRoletList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16039", currUserId);
            }
        }

        // 5.写入缓存更新标志
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // Unlike cover, append does not refresh the per-user role cache. Only the update flag and
        // the full refresh are applied.
        hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + toCopyUserCode, "true");
        // 5.2处理用户角色Map
        // 角色更新，全量更新角色用户、组织、角色等信息,从库里提取信息到缓存中
        bizRoleUserCacheService.refresh();

        return rs;
    }

    /**
     * 交易号和子交易号都不为空时，按“交易号$子交易号~开始日期:结束日期”加入集合
     */
    public void addTransCodeAndSubTransCode(String transCode, String subTransCode, String beginDate, String endDate, Set<String> transCodeAndSubTransCode) {
        // Both codes must be non-blank. For "1234", "1", "20240101", "20241231" this adds
        // "1234$1~20240101:20241231".
        if (StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
            transCodeAndSubTransCode.add(transCode + "$" + subTransCode + "~" + beginDate + ":" + endDate);
        }
    }

    /**
     *	保存用户的特殊授权记录
     */
    @Override
    public ReturnDto saveUserRightExclude(TSysUserRightExclude t) {
        // 定义业务返回
        ReturnDto rs = new ReturnDto();
        String rights = t.getRights();
        Long beginDate = t.getBeginDate();
        Long endDate = t.getEndDate();
        // Text values "null" and "undefined" coming from the front end are turned into a real
        // null, so they are never stored or matched as literal tenant or kind values.
        if ("null".equals(t.getTargetUserKindCode()) || "undefined".equals(t.getTargetUserKindCode())) {
            t.setTargetUserKindCode(null);
        }
        if ("null".equals(t.getTargetUserTenantId()) || "undefined".equals(t.getTargetUserTenantId())) {
            t.setTargetUserTenantId(null);
        }
        try {
            // 先删除原有的特殊授权记录
            TSysUserRightExclude del = new TSysUserRightExclude();
            del.setUserId(t.getUserId());
            del.setGrantUserId(t.getGrantUserId());
            del.setBeginDate(beginDate);
            del.setEndDate(endDate);
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                del.setIsOpenTenant("true");
                del.setTenantId(t.getTargetUserTenantId());
                del.setKindCode(t.getTargetUserKindCode());
            }
            if (null != del) {
                tSysUserRightExcludeMapper.deleteUserRightExclude(del);
            }
            // 说明需要保存；权限信息为： 1234$1$2,
            List<TSysUserRightExclude> addList = new ArrayList<>();
            if (null != rights && !"".equals(rights)) {
                String[] tmpRights = rights.split(",");
                Set<String> tmpRightSet = new HashSet<>();
                for (String right : tmpRights) {
                    TSysUserRightExclude ure = new TSysUserRightExclude();
                    // Each right is expected as "transCode$subTransCode$rightFlag", for example
                    // "1234$1$2". An entry with fewer than three '$' parts throws
                    // ArrayIndexOutOfBoundsException, which rolls back the whole save.
                    String[] rightTemps = right.split("\\$");
                    String transCode = rightTemps[0];
                    String rightFlag = rightTemps[2];

                    String subTransCode = "";
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    // uf3不进行去重
                    if(isUF3){
                        subTransCode = rightTemps[1];
                    }else{
                        // uf1、uf2去掉子交易号中的@OMC@前缀并去重
                        String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
                        if(subTransCodeTemp.length == 1){
                            subTransCode = subTransCodeTemp[0];
                        }else{
                            subTransCode = subTransCodeTemp[1];
                        }

                        // The dedup key is built from the stripped sub-code, so two raw entries
                        // that differ only by the prefix produce one row.
                        String authCode = transCode + "$" + subTransCode + "$" + rightFlag;
                        if(tmpRightSet.contains(authCode)){
                            continue;
                        }else{
                            tmpRightSet.add(authCode);
                        }
                    }

                    ure.setTransCode(transCode);
                    ure.setSubTransCode(subTransCode);
                    ure.setRightFlag(rightFlag);
                    ure.setBeginDate(beginDate);
                    ure.setEndDate(endDate);
                    ure.setUserId(t.getUserId());
                    ure.setGrantUserId(t.getGrantUserId());
                    ure.setCreateBy(t.getOperatorCode());
                    // 默认到天即可
                    String createDateStr = "0";
                    try {
                        createDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Long createDate = Long.parseLong(createDateStr);
                    ure.setCreateDate(createDate);
                    if (isOpenTenant) {
                        // When tenants are enabled, each row needs a tenant uuid. A blank uuid
                        // ends the save with error 1059, and rows already built in this call are
                        // not inserted.
                        String uuid = CovertObjUtils.buildUUidByObject(ure, t.getTargetUserKindCode(), t.getTargetUserTenantId());
                        if (StringUtils.isBlank(uuid)) {
                            return MessageUtil.getMessage(rs, "1059", t.getOperatorCode());
                        }
                        ure.setTenantUuid(uuid);
                        ure.setTenantId(t.getTargetUserTenantId());
                        ure.setKindCode(t.getTargetUserKindCode());
                    }
                    addList.add(ure);
                }
                if (addList != null && addList.size() > 0) {
                    tSysUserRightExcludeMapper.insertUserRightExclude(addList);
                }
            }
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + t.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + t.getUserId(), "true");
            // Three per-user flags are set in the cache: right, operation right and auth right.
            // Any reader of these keys sees a change only if the matching flag is written here.
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + t.getUserId(), "true");

            // The log is written only while the return code is still "0". This depends on
            // ReturnDto starting with "0", because nothing in this method sets it.
            if (StringUtils.equals("0", rs.getReturn_code())) {
                String contentNew = "";

                if (addList != null && addList.size() > 0) {

                    contentNew = "临时替岗特殊授权成功，" + contentNew + t.getGrantId() + "新增特殊授权：" + addList.toString() + ";";
                }
                if(StringUtils.isNotBlank(contentNew)) {
                    LogExtBean extInfo = new LogExtBean();
                    extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
                    extInfo.setComputerName(t.getComputerName());
                    extInfo.setCpu(t.getCpu());
                    extInfo.setCurrMac(t.getCurrMac());
                    tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EXCLUDE.getCode(), contentNew, null, extInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Marking the transaction rollback-only undoes the earlier delete of the old
            // exclusions, so a failure never leaves the user with no exclusions. This requires the
            // method to run inside a Spring transaction, otherwise currentTransactionStatus
            // throws.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", t.getOperatorCode());
        }
        return rs;
    }

}
