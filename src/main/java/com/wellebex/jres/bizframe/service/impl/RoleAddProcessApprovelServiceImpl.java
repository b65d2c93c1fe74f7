/*
 * Validates and enriches role-creation approval requests and, once approved, creates the role.
 * processStart fills creator and proposer names, organisation and phone from user and organisation
 * lookups, then rejects the request with a coded message if any of those stays blank or
 * checkUsers1 refuses the creator. handleRoleType parses the role payload from dataJson and
 * rejects duplicates against existing roles and against open approvals of the same process type.
 * It then adds display names from dictionary caches and writes the payload back. completeRoleAdd
 * turns a payload into a role row plus limit-role rows and publishes a role message; each method
 * returns its untouched ReturnDto when every step passes.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyRoleAddBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.server.RoleMsgMQ;
import com.wellebex.jres.bizframe.service.IRoleAddProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * @Description: 角色增加 对应实现类的操作方法
 *
 */
@Component
public class RoleAddProcessApprovelServiceImpl extends BaseProcessApprovelService implements IRoleAddProcessApprovelService {

    /**
     * Looks up the creator and proposer users by id in processStart.
     */
    @Autowired
    private TSysUserService tSysUserService;

    /**
     * Resolves the creator's organisation name in processStart.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    /**
     * Supplies display names for the role flag, use scope and role category codes.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * Used for the duplicate name and code checks, the limit-role name lookup and the final role
     * insert.
     */
    @Autowired
    private TSysRoleMapper roleMapper;

    /**
     * Reads earlier approvals of the same process type to find open duplicate requests.
     */
    @Autowired
    private TSysProcessApprovalMapper processApprovalMapper;
    /**
     * Publishes the created role with message type 2001.
     */
    @Autowired
    private RoleMsgMQ roleMsgMQ;

    @Autowired
    private TSysProcessApprovalService tSysProcessApprovalService;

    /**
     * Stores one row per limit role of the new role.
     */
    @Autowired
    private TSysLimitRoleMapper limitRoleMapper;

    /**
     * The bean is mutated in place even when validation fails; the first failing check decides the
     * returned message code.
     */
    @Override
    public ReturnDto processStart(TSysProcessApproval bean) {
        ReturnDto rs = new ReturnDto();

        // A missing end date becomes 0, which the check below treats as no end date, so the
        // comparison never unboxes null.
        if (bean.getEndDate() == null) {  //设置endDate 初始值
            bean.setEndDate(0);
        }

        // For execution way "2" with an end date, the start must be strictly earlier, so equal
        // values are rejected with 51010. This runs before way "1" overwrites startDate, so
        // immediate requests never reach it.
        if (StringUtil.equals("2", bean.getExecutionWay()) && bean.getEndDate() != 0 && bean.getStartDate() >= bean.getEndDate() ) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010", bean.getOperatorCode()));
            return rs;
        }

        // handleRoleType counts approvals whose status is "0" or "2" when checking duplicates, so
        // a request started here blocks later requests for the same role.
        bean.setCreateTime(new Date());
        bean.setStatus("2");
        bean.setBizStatus("0");
        try {

            if (StringUtil.equals("1", bean.getExecutionWay())) {
                //立即执行
                String today = DateUtil.getCurrentDateString("yyyyMMdd");
                // Immediate execution starts today: the yyyyMMdd string parses to an eight-digit
                // integer.
                bean.setStartDate(Integer.parseInt(today));
            }

            // Names, organisation and phone are copied from the creator's user record; an unknown
            // user leaves them blank, and the first check below that sees the blank reports it.
            if (StringUtil.isNotBlank(bean.getCreateUserId())) {
                TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
                if (user != null) {
                    bean.setCreateUserName(user.getUserName());
                    bean.setOrgId(user.getOrgId());
                    TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                    if (org != null) {
                        bean.setOrgName(org.getOrgName());
                    }
                    bean.setIphone(user.getMobile());
                }
            }

            if (StringUtil.isNotBlank(bean.getProposerUserId())  ) {
                TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
                if (user != null) {
                    bean.setProposerUserName(user.getUserName());
                }
            }

        } catch (Exception e) {
            // Any lookup failure aborts with generic code 1000 before the field checks run.
            LoggerUtils.info(this.getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }

        // The checks run in a fixed order and return on the first failure, so a request missing
        // several fields reports only the earliest code.
        if (StringUtil.isBlank(bean.getCreateUserId())) {
            return MessageUtil.getMessage(rs,"51002" ,bean.getOperatorCode() );
        }

        if (StringUtil.isBlank(bean.getCreateUserName())) {
            return MessageUtil.getMessage(rs,"51003" ,bean.getOperatorCode() );
        }

        //校验操作人和用户信息
        if (StringUtil.isBlank(bean.getProposerUserId()) ) {
            return MessageUtil.getMessage(rs,"51004" ,bean.getOperatorCode() );
        }

        if (StringUtil.isBlank(bean.getProposerUserName())) {
            return MessageUtil.getMessage(rs,"51005" ,bean.getOperatorCode() );
        }

        if (StringUtil.isBlank(bean.getOrgId())) {
            return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
        }

        if (StringUtil.isBlank(bean.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
        }


        //判断发起人 是否有审批权力
        if(!tSysProcessApprovalService.checkUsers1(bean.getCreateUserId())){
            return MessageUtil.getMessage(rs,"51032" ,bean.getOperatorCode() );
        }

        // Reached only when every field is present and checkUsers1 accepts the creator.
        return rs;
    }

    @Override
    public ReturnDto processStatusExecute(String processId) {
        return null;
    }

    /**
     * 新增角色的数据处理
     *
     * @param bean
     * @return
     */
    public ReturnDto handleRoleType(TSysProcessApproval bean) {
        // On success bean's dataJson is replaced by the enriched payload; every rejection leaves
        // dataJson unchanged.
        ReturnDto rs = new ReturnDto();
        try {
            // A null or malformed dataJson either makes p null or throws; both end in the catch
            // with code 1000.
            ApplyRoleAddBean p = JSON.parseObject(bean.getDataJson(), ApplyRoleAddBean.class);

            if (StringUtils.isBlank(p.getRoleName())) {
                return MessageUtil.getMessage(rs,"51016" ,bean.getOperatorCode() );
            }
            if (StringUtils.isBlank(p.getRoleFlag())) {
                return MessageUtil.getMessage(rs,"51017" ,bean.getOperatorCode() );
            }
            if (StringUtils.isBlank(p.getUseScope())) {
                return MessageUtil.getMessage(rs,"51018" ,bean.getOperatorCode() );
            }

            //校验名称是否重复
            TSysProcessApproval processApproval = new TSysProcessApproval();
            processApproval.setProcessType(bean.getProcessType());
            // Every approval of the same process type is loaded and scanned below for open
            // requests naming the same role.
            List<TSysProcessApproval> processApprovalList = processApprovalMapper.select(processApproval);

            TSysRole role = new TSysRole();
            role.setRoleName(p.getRoleName());
            role.setOrgId(p.getRoleOrgId());
            // Role names must be unique within the target organisation; the same name under
            // another organisation passes this check.
            List<TSysRole> roleList = roleMapper.select(role);
            if (roleList != null && roleList.size() > 0) {
                return MessageUtil.getMessage(rs,"51015" ,bean.getOperatorCode() );
            }

            String roleCode = p.getRoleCode();
            // The probe object is reused, so name and organisation are cleared to make the second
            // select match on role code alone, across all organisations.
            role.setRoleName(null);
            role.setOrgId(null);
            role.setRoleCode(roleCode);
            roleList = roleMapper.select(role);
            if (roleList != null && roleList.size() > 0) {
                return MessageUtil.getMessage(rs,"51015" ,bean.getOperatorCode() );
            }
            p.setRoleCode(roleCode);
            for (TSysProcessApproval item : processApprovalList) {
                if (StringUtils.equals("0", item.getStatus()) || StringUtils.equals("2", item.getStatus())) {
                    ApplyRoleAddBean temp = JSON.parseObject(item.getDataJson(), ApplyRoleAddBean.class);
                    // && binds tighter than ||, so an open request conflicts when it has the same
                    // organisation and name, or the same code in any organisation; a same-named
                    // request in another organisation with a different code passes.
                    if (StringUtils.equals(temp.getRoleOrgId(), p.getRoleOrgId()) && StringUtils.equals(temp.getRoleName(), p.getRoleName())
                            || StringUtils.equals(temp.getRoleCode(), p.getRoleCode())) {
                        return MessageUtil.getMessage(rs,"51014" ,bean.getOperatorCode() );
                    }
                }
            }
            p.setRoleCode(roleCode);

            //仅登录机构角色为空
            if (StringUtils.equals(p.getUseScope(),"1")) {
                p.setRoleCate("");

            }

            //更新限制角色名称
            String limitRoleName = "";
            // Limit role codes are comma separated; each code found by primary key adds its role
            // name to a comma-joined list, and codes with no role add no name.
            if (StringUtils.isNotBlank(p.getLimitRoleCodeList())) {
                String[] limitRoleCodeArr = p.getLimitRoleCodeList().split(",");
                for (int i = 0; i < limitRoleCodeArr.length; i++) {
                    TSysRole role2 = roleMapper.selectByPrimaryKey(limitRoleCodeArr[i]);
                    if (role2 != null) {
                        limitRoleName = limitRoleName + role2.getRoleName();
                        if (i < limitRoleCodeArr.length - 1) {
                            limitRoleName = limitRoleName + ",";
                        }
                    }
                }
                p.setLimitRoleNameList(limitRoleName);
            }

            // Creator falls back to the operator code when no create user id is set.
            p.setCreator(StringUtils.isBlank(bean.getCreateUserId()) ? bean.getOperatorCode() : bean.getCreateUserId());

            //角色分类
            String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",p.getRoleFlag() + "", "BIZ" );
            p.setRoleFlagName(roleFlagName);

            //使用范围
            String[] useScopes = p.getUseScope().split(",");
            String useScopeNames = "";
            for (int i = 0; i < useScopes.length; i++) {
                useScopeNames = useScopeNames + bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE",useScopes[i] + "","BIZ");
                if (i < useScopes.length - 1) {
                    useScopeNames = useScopeNames + ",";
                }
            }
            //登录机构分类
            String roleCateName = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE",p.getRoleCate() + "", "BIZ");
            p.setRoleCateName(roleCateName);
            p.setUseScopeName(useScopeNames);
            // Only this line changes the stored payload, so the enriched JSON reaches the caller
            // through bean.
            bean.setDataJson(JSON.toJSONString(p));
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "流程发起失败" + e);
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        return rs;
    }


    /**
     * Returns the error message 51011 for blank input and null when the JSON parses to null.
     * Otherwise it returns the ReturnDto, on which MessageUtil.getMessage is called with code 1000
     * after any failure.
     */
    public ReturnDto completeRoleAdd(String dataJson, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (StringUtil.isBlank(dataJson)) {
            return MessageUtil.getMessage(rs,"51011" ,currUserId );
        }
        try {
            ApplyRoleAddBean  applyRoleAddBean = JSON.parseObject(dataJson, ApplyRoleAddBean.class);

            if (applyRoleAddBean == null) {
                return null;
            }

            Date currDate = new Date();
            TSysRole role = new TSysRole();
            role.setRoleCode(applyRoleAddBean.getRoleCode());
            role.setRoleName(applyRoleAddBean.getRoleName());
            role.setOrgId(applyRoleAddBean.getRoleOrgId());
            // roleFlag must be a numeric string; anything else throws and takes the rollback path.
            role.setRoleFlag(Integer.valueOf(applyRoleAddBean.getRoleFlag()));
            // New roles get fixed order 999, status "1" and kind "BIZFRAME"; creation date and
            // time come from one Date, so they agree.
            role.setRoleOrder(999);
            role.setCreator(applyRoleAddBean.getCreator());
            role.setCreateDate(DateUtil.getYearMonthDay(currDate));
            role.setCreateTime(DateUtil.getHourMinuteSecond(currDate));

            role.setUseScope(applyRoleAddBean.getUseScope());
            role.setRoleStatus("1");
            role.setKindCode("BIZFRAME");
            role.setRoleCate(applyRoleAddBean.getRoleCate());

            if (StringUtils.isNotBlank(applyRoleAddBean.getLimitRoleCodeList())) {
                String[] roleCodes = applyRoleAddBean.getLimitRoleCodeList().split(",");
                for (int i = 0; i < roleCodes.length; i++) {
                    if (!StringUtils.isBlank(roleCodes[i])) {
                        TSysLimitRole limitRole = new TSysLimitRole();
                        // Each non-blank code becomes one limit row with the same code in both
                        // limitRoleCode and limitNewRoleCode; empty entries such as the middle of
                        // "A,,B" are skipped.
                        limitRole.setRoleCode(applyRoleAddBean.getRoleCode());
                        limitRole.setLimitNewRoleCode(roleCodes[i]);
                        limitRole.setLimitRoleCode(roleCodes[i]);
                        // "apply_" plus a 36-character UUID is 42 characters, 38 once the four
                        // hyphens go; cutting to 28 keeps "apply_" and the first 22 hex digits.
                        String uuid = UUID.randomUUID().toString();
                        String limitRoleId = "apply_" + uuid;
                        limitRoleId = limitRoleId.replace("-", "");
                        limitRoleId = limitRoleId.substring(0, 28);
                        limitRole.setLimitRoleId(limitRoleId);
                        limitRoleMapper.insert(limitRole);
                    }
                }
            }

            roleMapper.insertSelective(role);

            // The message carries the approving user as operator, not the creator, and is sent
            // only after both inserts succeed.
            role.setOperatorCode(currUserId);
            roleMsgMQ.saveSysRoleSendMsg(role, "2001",false);

        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marking rollback-only undoes the inserts while the method still returns normally;
            // this needs an active Spring transaction, since currentTransactionStatus throws
            // without one.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;
    }
}
