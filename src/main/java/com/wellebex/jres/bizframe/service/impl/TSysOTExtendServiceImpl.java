/*
 * Manages one user's roles and tenant memberships through the role, role-user and outer-user
 * mappers, while the base class gets the user mapper for generic TSysUser operations. It reads a
 * user's role-user rows, lists a tenant's roles of class "1", sets one status on role-user and
 * outer-user rows, and grants roles parsed from a "tenant,role$tenant,role" string. The two write
 * methods check their inputs before touching the database and return early with a MessageUtil
 * error code. On a mapper exception they log it, mark the current Spring transaction rollback-only
 * and return an error code, so they need an active transaction.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysOuterUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOuterUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOTExtendService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysOTExtendServiceImpl extends BaseServiceImpl<TSysUser> implements TSysOTExtendService {
    @Autowired
    private TSysUserMapper userMapper;
    @Autowired
    private TSysRoleUserMapper tsysRoleUserMapper;
    @Autowired
    private TSysOuterUserMapper tsysOuterUserMapper;
    @Autowired
    private TSysRoleMapper tsysRoleMapper;

    @Override
    protected Mapper<TSysUser> getMapper() {
        // Hands the base class the user mapper, so its inherited generic operations act on
        // TSysUser rows.
        return userMapper;
    }

    @Override
    public List<TSysRoleUser> getSysRoleAndSystemRoleList(String userId) {
        try {
            // The user's role rows, as insertDistributionSystemRole writes them (one per role and right flag).
            TSysRoleUser r = new TSysRoleUser();
            r.setUserCode(userId);
            // The mapper result is copied into a fresh ArrayList, so callers get a list they can
            // change freely.
            List<TSysRoleUser> newList = new ArrayList<TSysRoleUser>();//最终返回的是个新list
            newList.addAll(tsysRoleUserMapper.getRoleUserByConditions(r));
            return newList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            // Any exception yields null rather than an empty list, so callers must check for null.
            return null;
        }
    }

    @Override
    public List<TSysRole> getTSysRoleSystemList(String tenantId) {
        // System-administrator roles of the tenant are those of role class "1".
        TSysRole role = new TSysRole();
        role.setTenantId(tenantId);
        role.setRoleClass("1");
        // The tk.mybatis select matches on the non-null properties, here tenantId and roleClass
        // together.
        return tsysRoleMapper.select(role);
    }

    @Override
    public ReturnDto updateUserSystemStatus(String status, String userId, String tenantIds, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        // The checks run in order: status, then userId, then tenantIds. The first blank one
        // decides the error code, and nothing is written.
        if (StringUtils.isBlank(status)) {
            return MessageUtil.getMessage(rs, "13301", operatorCode);
        }
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "13302", operatorCode);
        }
        if (StringUtils.isBlank(tenantIds)) {
            return MessageUtil.getMessage(rs, "13303", operatorCode);
        }
        try {
            // The role-user update gets only status and userId. The outer-user update is limited
            // to the tenant ids split on commas, so "T1,T2" becomes ["T1","T2"].
            tsysRoleUserMapper.updateOuterTenantStatus(status, userId);
            tsysOuterUserMapper.updateUserStatus(status, userId, tenantIds.split(","));
            // On success the ReturnDto goes back as created, with no message code set.
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改用户角色状态失败" + e);
            // Rollback-only undoes the first update if the second throws, while the caller still
            // gets a normal response instead of an exception.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "13304", operatorCode);
        }
    }

    @Override
    public ReturnDto insertDistributionSystemRole(String userId, String tenantRoles, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "13302", operatorCode);
        }
        if (StringUtils.isBlank(tenantRoles)) {
            return MessageUtil.getMessage(rs, "13305", operatorCode);
        }
        // The dollar sign is escaped because String.split takes a regular expression, where "$" is
        // an anchor. For example, "T1,R1$T2,R2" splits into ["T1,R1","T2,R2"].
        String[] userSystemRole = tenantRoles.split("\\$");//租户编号和系统角色编号
        List<TSysRoleUser> systemRoleList = new ArrayList<TSysRoleUser>();
        List<String> tenantList = new ArrayList<String>();
        List<TSysOuterUser> outerList = new ArrayList<TSysOuterUser>();
        TSysRoleUser ts;
        if (userSystemRole != null && userSystemRole.length > 0) {
            for (int i = 0; i < userSystemRole.length; i++) {
                String[] systemRole = userSystemRole[i].split(",");
                // Entries that do not have exactly two comma parts, such as "T1" or "T1,R1,X", are
                // skipped without any error.
                if (systemRole != null && systemRole.length == 2) {
                    //先查询原有状态
                    String status = "0";
                    TSysRoleUser r = new TSysRoleUser();
                    r.setUserCode(userId);
                    // This looks up all role rows of the user, not just this tenant's. It reruns
                    // on every pair and takes the status of the first row returned. A user with no
                    // rows keeps the default "0".
                    List<TSysRoleUser> roleUserList = tsysRoleUserMapper.getRoleUserByConditions(r);
                    //只取原有状态，未做清理
                    if (roleUserList.size() > 0) {
                        status = roleUserList.get(0).getStatus();
                    }
                    // Tenants are deduplicated, so "T1,R1$T1,R2" produces only one outer-user
                    // candidate, for T1.
                    if (!tenantList.contains(systemRole[0])) {
                        tenantList.add(systemRole[0]);
                    }

                    // Each valid pair gives two rows for the same role and status, one with right
                    // flag "1" and one with "2". So "T1,R1$T2,R2" builds four rows.
                    ts = new TSysRoleUser();
                    ts.setRoleCode(systemRole[1]);
                    ts.setUserCode(userId);
                    ts.setRightFlag("1");//授权
                    ts.setStatus(status);
                    systemRoleList.add(ts);

                    //发放一条非授权权限
                    ts = new TSysRoleUser();
                    ts.setRoleCode(systemRole[1]);
                    ts.setUserCode(userId);
                    ts.setRightFlag("2");//非授权
                    ts.setStatus(status);
                    systemRoleList.add(ts);

                }
            }
            if (tenantList.size() > 0) {
                for (String str : tenantList) {
                    // The outer-user row uses the user id as both userId and outerUserId and
                    // starts with status "0".
                    TSysOuterUser o = new TSysOuterUser();
                    o.setUserId(userId);
                    o.setTenantId(str);
                    o.setOuterUserId(userId);
                    o.setUserStatus("0"); //正常
                    //查询是否存在
                    TSysOuterUser ou = new TSysOuterUser();
                    ou.setUserId(userId);
                    ou.setTenantId(str);
                    // The lookup is by user and tenant only, so any existing membership blocks the
                    // insert, whatever its status.
                    List<TSysOuterUser> outertUserList = tsysOuterUserMapper.getOuterUserList(ou);
                    if (outertUserList.size() == 0) { //存在记录就不再插入
                        outerList.add(o);
                    }
                }
            }
            try {
                // Role rows and outer-user rows are written in one try block, so a failure in
                // either marks both for rollback.
                tsysRoleUserMapper.insertRoleUser(systemRoleList);
                if (outerList.size() > 0) {
                    tsysOuterUserMapper.insertOuterUser(outerList);
                }
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "用户分配系统角色失败" + e);
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return MessageUtil.getMessage(rs, "13306", operatorCode);
            }
        }
        // Also reached when no pair was valid; the untouched ReturnDto is returned then as well.
        return rs;
    }

}
