/*
 * Serves role management through the cloud RPC layer: role maintenance, assigning operation and
 * authorization users to roles, removing role rights, paged role queries and right exports. Write
 * operations first ask ApprovalUtil whether the operator's change needs approval. If it does, they
 * store a TSysApproval row holding the request as fastjson text and publish through RoleMsgMQ with
 * the approval flag set. Otherwise they call TSysRoleService and publish only when its return code
 * is "0", logging failures through TSysLogService with the client machine details in a LogExtBean.
 * updateRoleApprovalStatus later turns the service's returned JSON into the matching messages once
 * a decision is recorded.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DeleteRoleRightByRoleCodeRequestBean;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleTenantByRoleCodeBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.GetUnAllotUserListByRoleCodeByPageBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleTreeResultBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cloud.api.IRoleService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.server.RoleMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stateless facade: every field is an injected collaborator and no request data is kept between
 * calls, so each method works only on its argument and on what the services and mappers return.
 */
@CloudComponent
public class RoleServiceImpl implements IRoleService {

    /**
     * Publishes role change messages. The boolean argument on each send marks whether the change
     * is still waiting for approval, and several methods return the send result instead of the
     * service result.
     */
    @Autowired
    private RoleMsgMQ roleMsgMQ;

    /**
     * Does the actual persistence, validation and paged querying; this class mostly adds the
     * approval, message and log steps around its calls.
     */
    @Autowired
    private TSysRoleService tSysRoleService;

    /**
     * Used directly for marking a role's approval status, primary key reads in batch delete and
     * the role-to-tenant lookup in getRoleById.
     */
    @Autowired
    private TSysRoleMapper roleMapper;

    /**
     * Read only by checkRoleRight, which builds the list of role codes that may not be combined
     * with the role being assigned.
     */
    @Autowired
    private TSysLimitRoleMapper limitRoleMapper;

    /**
     * Read only by checkRoleRight, which loads the roles a user already holds for a given right
     * flag.
     */
    @Autowired
    private TSysRoleOrgUserMapper roleOrgUserMapper;

    /**
     * checkApprovalData tells whether a pending approval of the given operate type already exists
     * for a role code; insertApproval stores the new request.
     */
    @Autowired
    private TSysApprovalService approvalService;

    /**
     * Supplies a user's current roles for the one-role-per-user rule in setRoleUser and a user's
     * tenant rows for setRoleUserCheck.
     */
    @Autowired
    private TSysUserService sysUserService;

    /**
     * Failure and success audit log writer; saveLogNew takes operator, IP, menu code,
     * sub-transaction code, message text and the machine details.
     */
    @Autowired
    private TSysLogService tSysLogService;

    /**
     * Used only by updateRoleApprovalStatus in UF3 mode, where an approved user assignment is sent
     * as one permission change message per distinct user.
     */
    @Autowired
    private UserMsgMQ userMsgMQ;

    /**
     * 新增角色信息，需要审批时登记审批记录并推送消息.
     *
     * @param role
     * @return
     */
    @Override
    public ReturnDto saveRole(TSysRoleBean role) {
        // Placeholder only; the service result assigned next replaces it on every path.
        ReturnDto rs = new ReturnDto();
        // 判断是否要审批
        if (ApprovalUtil.isApproval(role.getOperatorCode(), ApprovalEnum.ROLE.getCode(), "1")) {

            // The later branch that writes the approval record tests this same field, so a bean
            // that already arrives with approval status "1" also takes the approval route even
            // when ApprovalUtil returned false.
            role.setApprovalStatus("1");
        }
        rs = tSysRoleService.save(role, role.getOperatorCode());
        // Return code "0" from the service means the role row was written; only then is an
        // approval record or message produced.
        if (rs.getReturn_code().equals("0")) {
            if ((null != role.getApprovalStatus()) && role.getApprovalStatus().equals("1")) {
                // Approval request for operate type "1", the add case that
                // updateRoleApprovalStatus handles first. The whole bean, including attachment,
                // reason and attachment name, is stored as JSON under the role code.
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.ROLE.getCode());
                approval.setPrimaryValue(role.getRoleCode());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(role));
                approval.setAttachment(role.getAttachment());
                approval.setReason(role.getReason());
                approval.setAttachmentName(role.getAttachmentName());
                approval.setCreateUserId(role.getOperatorCode());
                // If date formatting throws, today stays "0" and the approval gets create time 0
                // rather than failing. A yyyyMMdd string has eight digits, so it always fits in an
                // int.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                    // no code
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // 新增角色消息推送 需要审批
                rs = roleMsgMQ.saveSysRoleSendMsg(role, "2001", true);
            } else {
                // 新增角色消息推送 不要审批
                roleMsgMQ.saveSysRoleSendMsg(role, "2001", false);
            }
        } else {

            // Save failed: the machine details from the request and the service's error_info go
            // into the audit log, and the failed save result is returned unchanged.
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(role.getCurrVolserialNo());
            extInfo.setComputerName(role.getComputerName());
            extInfo.setCpu(role.getCpu());
            extInfo.setCurrMac(role.getCurrMac());
            String roleCode = role == null ? "" : role.getRoleCode();
            // 记录新增角色失败日志
            tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ADD.getCode(),
                    "角色编号:" + roleCode + "新增失败，失败原因:" + rs.getError_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * Edits a role. A null argument becomes an empty bean so the getters below work. The edit runs
     * only when isUpdateRole is blank or "1"; for any other value the fresh ReturnDto is returned
     * with no lookup result used, no write, no log and no message.
     */
    @Override
    public ReturnDto updateRole(TSysRoleBean role) {
        if (role == null) {
            role = new TSysRoleBean();
        }
        // The stored role is read before any branch because it is needed both to reject unknown
        // codes (message 5003) and as the previous state sent with the update message.
        TSysRole oldRole = this.tSysRoleService.getRoleByPrimararyKey(role.getRoleCode());
        ReturnDto rs = new ReturnDto();
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(role.getCurrVolserialNo());
        extInfo.setComputerName(role.getComputerName());
        extInfo.setCpu(role.getCpu());
        extInfo.setCurrMac(role.getCurrMac());
        // Both failure logs and the direct update use the same extInfo, built once above from the
        // request's machine fields.
        if (StringUtils.isBlank(role.getIsUpdateRole()) || "1".equals(role.getIsUpdateRole())) {
            if (oldRole == null) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5003", role.getOperatorCode()));
                this.tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_EDIT.getCode(),
                        "角色编号:" + role.getRoleCode() + "修改失败，失败原因:" + rs.getReturn_info(), "", extInfo);
                return rs;
            }
            if (ApprovalUtil.isApproval(role.getOperatorCode(), ApprovalEnum.ROLE.getCode(), "2")) {
                // A pending edit approval for this role code blocks a second one: the call returns
                // -1 with message 18001 and writes a failure log instead of queueing another
                // request.
                if (approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), role.getRoleCode(), "2")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", role.getOperatorCode()));
                    this.tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(),
                            BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_EDIT.getCode(),
                            "角色编号:" + role.getRoleCode() + "修改失败，失败原因:" + rs.getReturn_info(), "", extInfo);
                } else {
                    // The role row is set to approval status 9 before the approval request is
                    // stored, and the requested changes are kept only in the approval JSON, not
                    // written to the role.
                    this.roleMapper.updateApprovalStatus("9", role.getRoleCode());
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.ROLE.getCode());
                    approval.setPrimaryValue(role.getRoleCode());
                    approval.setOperateType("2");
                    approval.setDataJson(JSON.toJSONString(role));
                    approval.setCreateUserId(role.getOperatorCode());
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                        // no code
                    }
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);
                    // 编辑角色消息推送 需要审批
                    rs = roleMsgMQ
                            .updateSysRoleSendMsg(role, oldRole, "2003",
                                    true);
                }
            } else {
                // No approval needed: the service applies the edit, the update message is sent
                // only on "0", and a failure is logged with the service's return_info.
                rs = tSysRoleService.update(role, role.getOperatorCode());
                if (rs.getReturn_code().equals("0")) {
                    // 编辑角色消息推送 不需要审批
                    roleMsgMQ.updateSysRoleSendMsg(role, oldRole, "2003",
                            false);
                } else {
                    // 记录修改角色失败日志
                    tSysLogService.saveLogNew(role.getOperatorCode(), role.getIp(),
                            BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_EDIT.getCode(),
                            "角色编号:" + role.getRoleCode() + "修改失败，失败原因:" + rs.getReturn_info(), "", extInfo);
                }
            }
        }
        return rs;
    }

    /**
     * Deletes a single role with no approval check, unlike deleteRoleBatchByIds. A null argument
     * sends all-null values to the service, whose result decides whether the 2002 message goes
     * out.
     */
    @Override
    public ReturnDto deleteRoleById(TSysRoleBean param) {
        String tenantId = (param == null) ? null : param.getTenantId();
        String roleId = (param == null) ? null : param.getRoleCode();
        String loginName = (param == null) ? null : param.getOperatorCode();
        String kindCode = (param == null) ? null : param.getSystemNo();
        ReturnDto rs = tSysRoleService.deleteRoleById(roleId, loginName, tenantId, kindCode);
        // 删除角色消息推送 不需要审批
        if (rs.getReturn_code().equals("0")) {
            roleMsgMQ.delRoleSendMsg(roleId, "2002", loginName, false);
        }
        return rs;
    }

    /**
     * Loads a role by the id field. When tenants are enabled and a role may belong to several
     * tenants, the same id is used as the role code for the tenant lookup, and tenantId is
     * replaced by the joined list.
     */
    @Override
    public TSysRole getRoleById(TSysRoleBean param) {

        String id = (param == null) ? null : param.getId();
        TSysRole role = tSysRoleService.getById(id);
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);

        if (isOpenTenant && isRoleToManyTenant) {
            // 根据角色编号信息到与之相应的租户ID返回list集合

            StringBuilder tenantIds = new StringBuilder();

            // Example: tenants T1 and T2 build "T1,T2,", and the substring drops the trailing
            // comma to give "T1,T2". With no tenant rows the builder stays blank and the stored
            // tenantId is kept.
            List<TSysRoleTenant> roleTenantList = roleMapper.getRoleToManyTenantByRoleCode(id);
            if (null != roleTenantList && roleTenantList.size() > 0) {
                for (TSysRoleTenant t : roleTenantList) {
                    tenantIds.append(t.getTenantId()).append(",");
                }
            }
            if (StringUtils.isNotBlank(tenantIds)) {

                role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
            }
        }

        return role;
    }

    /**
     * Paged role list for the current operator. Missing page number and size default to 1 and 10,
     * and the operator code is copied into userId before the service query. A null PageInfo yields
     * an empty DataSet.
     */
    @Override
    public DataSet<TSysRole> getRoleListByPage(TSysRoleBean tSysRole) {
        tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
        int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
        tSysRole.setUserId(tSysRole.getOperatorCode());
        PageInfo<TSysRole> pageInfo = tSysRoleService.getRoleListByPage(pageNo, pageSize, tSysRole,
                tSysRole.getOperatorCode());
        DataSet<TSysRole> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * Batch delete of comma-separated role codes: validate, ask the service whether every code may
     * be deleted, then either queue one approval per role or delete them all at once.
     */
    @Override
    public ReturnDto deleteRoleBatchByIds(TSysRoleBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = (param == null) ? null : param.getRoleCodes();
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        // Blank codes fail with message 5001 and a log entry before any service call.
        if (StringUtils.isBlank(ids)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                    "删除角色失败，失败原因是：" + rs.getReturn_info(), null, extInfo);
            return rs;
        }
        String loginName = param.getOperatorCode();
        // String.split drops trailing empty parts, so "R1,R2," gives two codes, but a leading
        // comma such as ",R1" gives an empty first code that is still passed on.
        String[] roleIds = ids.split(",");
        // 判断角色是否允许删除
        rs = tSysRoleService.canDeleteBatchByIds(roleIds, loginName, param.getTenantId(), param.getSystemNo());
        if (rs.getReturn_code().equals("-1")) {
            // 记录删除失败日志
            this.tSysLogService.saveLogNew(loginName, param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                    "删除角色失败，删除的角色编号是：" + StringUtils.join(roleIds, ",") + "，失败原因是：" + rs.getReturn_info(), null,
                    extInfo);
            return rs;
        }
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ROLE.getCode(), "3")
                && (null != roleIds && roleIds.length > 0)) {
            // First pass: if any listed role already has a pending delete approval, the method
            // returns -1 with that role's name plus message 18002 before any approval row is
            // written. Codes without a role row are skipped here and in the second pass.
            for (int i = 0; i < roleIds.length; i++) {
                TSysRole role = this.roleMapper.selectByPrimaryKey(roleIds[i]);
                if ((null != role)
                        && approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), role.getRoleCode(), "3")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(
                            role.getRoleName() + ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));

                    // 记录删除失败的日志
                    this.tSysLogService.saveLogNew(loginName, param.getIp(),
                            BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                            "删除角色失败，删除的角色编号是：" + StringUtils.join(roleIds, ",") + "，失败原因是：" + rs.getReturn_info(),
                            null, extInfo);
                    return rs;
                }
            }
            // 角色批量删除发送消息推送 需要审批
            for (int i = 0; i < roleIds.length; i++) {
                // Second pass: one approval row per existing role, each with operate type "3" and
                // the role set to approval status 9.
                TSysRole role = this.roleMapper.selectByPrimaryKey(roleIds[i]);
                if (null != role) {
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.ROLE.getCode());
                    approval.setPrimaryValue(roleIds[i]);
                    approval.setOperateType("3");
                    // The stored data is only the role code serialized as a JSON string, so it
                    // keeps the quotes around the code.
                    approval.setDataJson(JSON.toJSONString(roleIds[i]));
                    approval.setCreateUserId(loginName);
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                        // no code
                    }
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);
                    this.roleMapper.updateApprovalStatus("9", roleIds[i]);
                    // This overload takes rs and gets it back, so the result is passed through
                    // each send and the final return value is what the last send produced.
                    rs = roleMsgMQ.delRoleSendMsg(roleIds[i], "2002", loginName,
                            true, rs);
                }
            }
        } else {
            // Direct deletion also gets the client IP and machine details, so the service has what
            // it needs for its own logging.
            rs = tSysRoleService.deleteBatchByIds(roleIds, loginName, param.getTenantId(), param.getSystemNo(),
                    param.getIp(), extInfo);
            if (rs.getReturn_code().equals("0")) {
                // 角色批量删除发送消息推送 不需要审批
                roleMsgMQ.delRoleSendMsg(roleIds, "2002", loginName, false);
            } else {
                this.tSysLogService.saveLogNew(loginName, param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                        "删除角色失败，删除的角色编号是：" + StringUtils.join(roleIds, ",") + "，失败原因是：" + rs.getError_info(), null,
                        extInfo);
            }
        }
        return rs;
    }

    /**
     * Plain delegation; the service alone decides the result, with no approval, message or log
     * step here.
     */
    @Override
    public ReturnDto deleteRoleUser(TSysRoleUser roleUser) {
        return tSysRoleService.deleteRoleUser(roleUser);
    }

    /**
     * Plain delegation to the service for removing one role right row, with no message sent from
     * this layer.
     */
    @Override
    public ReturnDto deleteRoleRight(TSysRoleRight roleRight) {
        return tSysRoleService.deleteRoleRight(roleRight);
    }

    /**
     * Paged users of a role. Null paging defaults to page 1 with 10 rows. The role code, operator,
     * right flag, tenant and system number all come from the same user bean.
     */
    @Override
    public DataSet<TSysUser> getRoleUserListByPage(TSysUserBean user) {
        DataSet<TSysUser> dataSet = new DataSet<>();
        user = user != null ? user : new TSysUserBean();
        int pageNo = user.getPageNo() == null ? 1 : user.getPageNo();
        int pageSize = user.getPageSize() == null ? 10 : user.getPageSize();
        PageInfo<TSysUser> pageInfo = tSysRoleService.getRoleUserListByPage(pageNo, pageSize, user, user.getRoleCode(),
                user.getOperatorCode(), user.getRightFlag(), user.getTenantId(), user.getSystemNo());
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * A null argument is replaced by an empty bean so the service always receives an object.
     */
    @Override
    public List<TSysUser> getRoleUserListByUser(TSysUserBean user) {
        if (user == null) {
            user = new TSysUserBean();
        }
        return tSysRoleService.getRoleUserListByUser(user);
    }

    /**
     * Assigns users to a role under one right flag. It validates input, checks role compatibility
     * and organization pairing in UF3 mode, then queues an approval or assigns directly. Each path
     * ends with a message whose result is returned.
     */
    @Override
    public ReturnDto insertRoleUser(TSysRoleBean param) {
        ReturnDto rs = new ReturnDto();
        String roleCode = (param == null) ? null : param.getRoleCode();
        // Blank role code fails with 5001, blank right flag with 11013 and blank user list with
        // 16002, each returning before any lookup.
        if (StringUtils.isBlank(roleCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            return rs;
        }
        String rightFlag = param.getRightFlag();
        String userIds = param.getUserIds();
        String orgId = param.getOrgId();
        String tenantId = param.getTenantId();
        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(rightFlag)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(userIds)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            return rs;
        }
        String[] ids = userIds.split(",");

        // UF3 mode is chosen only when the systemName property is exactly "UF3"; it adds the
        // compatibility check and requires organization ids.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        // orgflag true means one organization string applies to every user. False means
        // organization ids pair with users by position: "O1" with "u1,u2" gives both users O1,
        // while "O1,O2" with "u1,u2" pairs u1-O1 and u2-O2. "O1,O2" with three users fails with
        // 16235.
        boolean orgflag = true;

        String[] orgArrays = null;
        if (isUF3) {
            // 判断角色条目相容性
            rs = checkRoleRight(roleCode, rs, ids, rightFlag);
            if (!"0".equals(rs.getReturn_code())) {
                return rs;
            }
            // In UF3 mode an organization id is required (message 7005) before the split below.
            if (StringUtils.isBlank(orgId)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005", param.getOperatorCode()));
                return rs;
            }
            // 参数为空判断机构号为空
            orgArrays = orgId.split(",");
            if (orgArrays.length > 1) {
                // 如果大于1 判断条数是否 等于用户号
                if (orgArrays.length != ids.length) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16235", param.getOperatorCode()));
                    return rs;
                }
                orgflag = false;
            }

        }

        // 判断是否要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ROLE.getCode(), "5")) {
            // 判断是否之前有提交过审批 之前在审批中
            if (approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), roleCode, "5")) {
                // A pending type "5" approval for this role blocks another one with message 18002.
                // Type "5" is shared by insertRoleUser, delRoleUser and setRoleUser, so any of
                // them can block the others.
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                return rs;
            }
            // The role is set to approval status 9 before the request is stored, the same step as
            // the other approval paths.
            this.roleMapper.updateApprovalStatus("9", roleCode);
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.ROLE.getCode());
            approval.setPrimaryValue(roleCode);
            approval.setOperateType("5");
            // The approval JSON holds one entry per user with opt type "1". Right flag "1" lists
            // them as operation users; any other right flag stores them as authorization users
            // with right flag "2".
            List<RoleUserMqBean> list = new ArrayList<>();
            // 审批相关的用户联合主键直接拼接到一起
            if ("1".equals(rightFlag)) {
                // 操作用户
                if (orgflag) {
                    // The String overload gives every entry the same raw orgId string, while the
                    // array overload below pairs each user with its organization by index.
                    list = setRoleUserMQModel("1", roleCode, userIds, null, orgId);
                } else {
                    list = setRoleUserMQModel("1", roleCode, ids, null, orgArrays);
                }
            } else {
                // 授权用户
                if (orgflag) {
                    list = setRoleUserMQModel("1", roleCode, null, userIds, orgId);
                } else {
                    list = setRoleUserMQModel("1", roleCode, null, ids, orgArrays);
                }
            }

            // The stored list is what updateRoleApprovalStatus later parses back into
            // RoleUserMqBean entries for type "5".
            approval.setDataJson(JSON.toJSONString(list));
            approval.setCreateUserId(loginName);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
                // no code
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            // 角色分配授权用户 需要审批
            if (isUF3) {
                // Both senders get the raw orgId string, the split user ids and code 2004 with the
                // approval flag true, and the send result becomes the return value.
                rs = roleMsgMQ.roleAllotUserSendMsgUF3(orgId, roleCode, rightFlag, ids,
                        "2004", loginName, true);
            } else {
                rs = roleMsgMQ.roleAllotUserSendMsg(orgId, roleCode, rightFlag, ids,
                        "2004", loginName, true);
            }
        } else {
            // Direct assignment: the service receives the raw orgId, a null IP and the machine
            // details.
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
            rs = tSysRoleService.insertRoleUser(orgId, tenantId, roleCode, rightFlag, ids, loginName,
                    param.getSystemNo(), null, extInfo);

            if (rs.getReturn_code().equals("0")) {

                // 动态判断是否需要记录用户角色条目日志
                boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
                if (detailedLog) {
                    if (isUF3) {
                        tSysLogService.saveUserOrgRolesOptLog(roleCode, orgId, userIds, rightFlag, "0", loginName,
                                param.getIp());
                    } else {
                        tSysLogService.saveUserOrgRolesOptLog(roleCode, null, userIds, rightFlag, "0", loginName,
                                param.getIp());
                    }
                }

                // 角色分配授权用户 不需要审批
                if (isUF3) {
                    // On success the message result replaces the service result, so the caller
                    // sees the send outcome.
                    rs = roleMsgMQ.roleAllotUserSendMsgUF3(orgId, roleCode, rightFlag, ids,
                            "2004", loginName, false);
                } else {
                    rs = roleMsgMQ.roleAllotUserSendMsg(orgId, roleCode, rightFlag, ids,
                            "2004", loginName, false);
                }

            }

        }

        return rs;

    }

    /**
     * Removes users from a role, following the same steps as insertRoleUser with these
     * differences: no compatibility check, opt type "0", message code 2005, the service's delete
     * call and detailed-log operation "1".
     */
    @Override
    public ReturnDto delRoleUser(TSysRoleBean param) {
        ReturnDto rs = new ReturnDto();
        String roleCode = (param == null) ? null : param.getRoleCode();
        if (StringUtils.isBlank(roleCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            return rs;
        }
        String rightFlag = param.getRightFlag();
        String userIds = param.getUserIds();

        String orgId = param.getOrgId();
        String tenantId = param.getTenantId();
        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(rightFlag)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(userIds)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            return rs;
        }
        // The same comma split as insertRoleUser, so organization pairing below uses the same
        // positions.
        String[] ids = userIds.split(",");

        // 如果是UF3部署模式判断传入的orgId参数是否存在

        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean orgflag = true;

        String[] orgArrays = null;
        if (isUF3) {
            // 参数为空判断机构号为空
            if (StringUtils.isBlank(orgId)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005", param.getOperatorCode()));
                return rs;
            }

            // Pairing works as in insertRoleUser: one organization id is shared by all users, and
            // several ids must match the user count or the call fails with 16235.
            orgArrays = orgId.split(",");
            if (orgArrays.length > 1) {
                if (orgArrays.length != ids.length) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16235", param.getOperatorCode()));
                    return rs;
                }
                orgflag = false;
            }

        }

        // 判断是否要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ROLE.getCode(), "5")) {
            // 判断是否之前有提交过审批 之前在审批中
            if (approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), roleCode, "5")) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                return rs;
            }
            // Approval status 9 is set before the removal request is stored, matching the other
            // approval paths.
            this.roleMapper.updateApprovalStatus("9", roleCode);
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.ROLE.getCode());
            approval.setPrimaryValue(roleCode);
            approval.setOperateType("5");

            List<RoleUserMqBean> list = new ArrayList<>();

            // 审批相关的用户联合主键直接拼接到一起
            if ("1".equals(rightFlag)) {
                // 操作用户
                if (orgflag) {
                    // Opt type "0" marks these entries as removals, which updateRoleApprovalStatus
                    // turns into 2005 messages outside UF3 mode.
                    list = setRoleUserMQModel("0", roleCode, userIds, null, orgId);
                } else {
                    list = setRoleUserMQModel("0", roleCode, ids, null, orgArrays);
                }
            } else {
                // 授权用户
                if (orgflag) {
                    list = setRoleUserMQModel("0", roleCode, null, userIds, orgId);
                } else {
                    list = setRoleUserMQModel("0", roleCode, null, ids, orgArrays);
                }

            }
            // The removal list is stored as JSON on the approval row and is the only copy of which
            // users were requested.
            approval.setDataJson(JSON.toJSONString(list));
            approval.setCreateUserId(loginName);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
                // no code
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            // 角色取消分配用户 需要审批

            if (isUF3) {
                // Code 2005 with the approval flag true. The send result is returned, just as the
                // add case returns its 2004 send.
                rs = roleMsgMQ.roleAllotUserSendMsgUF3(orgId, roleCode, rightFlag, ids,
                        "2005", loginName, true);
            } else {
                rs = roleMsgMQ.roleAllotUserSendMsg(orgId, roleCode, rightFlag, ids,
                        "2005", loginName, true);
            }
        } else {
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());

            // Direct removal through the service, again with a null IP and the request's machine
            // details.
            rs = tSysRoleService.deleteRoleUser(orgId, tenantId, roleCode, rightFlag, ids, loginName,
                    param.getSystemNo(), null, extInfo);

            if (rs.getReturn_code().equals("0")) {
                // 动态判断是否需要记录用户角色条目日志
                boolean detailedLog = SysParameterUtil.getBoolProperty("detailedLog", false);
                // With detailedLog on, each removal is written with operation "1"; outside UF3
                // mode no organization ids are passed.
                if (detailedLog) {
                    if (isUF3) {
                        tSysLogService.saveUserOrgRolesOptLog(roleCode, orgId, userIds, rightFlag, "1", loginName,
                                param.getIp());
                    } else {
                        tSysLogService.saveUserOrgRolesOptLog(roleCode, null, userIds, rightFlag, "1", loginName,
                                param.getIp());
                    }
                }
                // 角色取消分配用户 不需要审批

                if (isUF3) {
                    // On success the removal message result replaces the service result as the
                    // return value.
                    rs = roleMsgMQ.roleAllotUserSendMsgUF3(orgId, roleCode, rightFlag, ids,
                            "2005", loginName, false);
                } else {
                    rs = roleMsgMQ.roleAllotUserSendMsg(orgId, roleCode, rightFlag, ids,
                            "2005", loginName, false);
                }

            }

        }
        return rs;
    }

    /**
     * Passed straight through, including a null bean, so null handling is left to the service.
     */
    @Override
    public List<TSysRole> getRoleList(TSysRoleBean tSysRole) {
        return tSysRoleService.getRoleList(tSysRole);
    }

    /**
     * Lists the roles of the user named in the bean; the whole bean is also passed for extra
     * filters.
     */
    @Override
    public List<TSysRole> getRoleUserListByUserId(TSysRoleBean param) {
        String userId = (param == null) ? null : param.getUserId();
        return tSysRoleService.getRoleUserListByUserId(userId, param);
    }

    /**
     * Same service call as getRoleUserListByUserId, but the operator code is used as the user id,
     * so it lists the caller's own roles.
     */
    @Override
    public List<TSysRole> getCurrUserRoleList(TSysRoleBean param) {
        String userId = (param == null) ? null : param.getOperatorCode();
        return tSysRoleService.getRoleUserListByUserId(userId, param);
    }

    /**
     * The bean is read without a null check, so callers must pass one; the role code, operator,
     * right flag and tenant are taken from it.
     */
    @Override
    public List<TSysUser> getRoleUserList(TSysUserBean user) {
        return tSysRoleService.getRoleUserList(user, user.getRoleCode(), user.getOperatorCode(), user.getRightFlag(),
                user.getTenantId());
    }

    /**
     * A null bean gives a null role code to the service.
     */
    @Override
    public List<RightBean> getRoleRightByRoleCode(TSysRoleBean param) {
        String roleCode = (param == null) ? null : param.getRoleCode();
        return tSysRoleService.getRoleRightByRoleCode(roleCode);
    }

    /**
     * Records an approval decision through the service. When the service returns "0" with
     * non-blank return_info, that text is parsed as JSON according to the operate type and sent as
     * the messages the original request held back.
     */
    @Override
    public ReturnDto updateRoleApprovalStatus(TSysRoleBean param) {
        String tenantId = (param == null) ? null : param.getTenantId();
        String kindCode = (param == null) ? null : param.getKindCode();
        String roleCode = (param == null) ? null : param.getRoleCode();
        String operateType = (param == null) ? null : param.getOperateType();
        String status = (param == null) ? null : param.getStatus();
        String processId = (param == null) ? null : param.getProcessId();
        String loginName = (param == null) ? null : param.getOperatorCode();
        ReturnDto rs;
        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }

        // The service receives the tenant, role code, operate type, status, process id and
        // operator, plus the machine details when a bean was given.
        rs = tSysRoleService.updateApprovalStatus(tenantId, roleCode, operateType, status, processId, loginName,
                kindCode, param.getIp(), extInfo);
        // A "0" result with blank return_info sends no message, whatever the operate type.
        if (rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info())) {
            if ("1".equals(operateType)) {
                // 是新增审批是通过的话就发送消息
                TSysRole role = JSONObject.parseObject(rs.getReturn_info(), TSysRole.class);
                // Type "1": return_info holds one role; the operator is set on it so the add
                // message carries who acted.
                role.setOperatorCode(loginName);
                roleMsgMQ.saveSysRoleSendMsg(role, "2001", false);
            } else if ("2".equals(operateType)) {
                // 是编辑角色是通过的话就发送消息

                List<TSysRole> roles = JSONObject.parseArray(rs.getReturn_info(), TSysRole.class);
                // Type "2": return_info is an array whose first element is sent as the new role
                // and second as the previous one, the same order updateRole uses. At least two
                // elements are expected.
                roles.get(0).setOperatorCode(loginName);
                roleMsgMQ.updateSysRoleSendMsg(roles.get(0), roles.get(1),
                        "2003", false);
            } else if ("3".equals(operateType)) {
                // 是批量删除审批是通过的话就发送消息
                roleMsgMQ.delRoleSendMsg(roleCode, "2002", loginName, false);
            } else if ("4".equals(operateType)) {
                // 分配角色权限审批通过的话就发送消息
                List<TSysRoleRight> roleRightList = JSONArray.parseArray(rs.getReturn_info(), TSysRoleRight.class);
                // Type "4": return_info is a list of role rights, sent with code 2006 in the same
                // form deleteBatchRoleRightListByList uses.
                roleMsgMQ.assignRoleRight(roleCode, roleRightList, "2006",
                        loginName, false);
            } else if ("5".equals(operateType)) {
                // 角色分配用户或授权用户 审批通过

                List<RoleUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), RoleUserMqBean.class);
                // 判断当前部署模式是否为UF3
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

                // UF3 mode collects distinct user ids, so a user listed both as operation and
                // authorization user gets one permission change message. It uses fixed codes
                // "9999" and "2004" whatever the entries' opt types.
                if (isUF3) {
                    Set<String> userIdsSet = new HashSet<>();
                    for (RoleUserMqBean r : list) {
                        userIdsSet.add(r.getUser_id());
                    }
                    if (null != userIdsSet && userIdsSet.size() > 0) {
                        userMsgMQ.permissionChangeSendMsg(new ArrayList<>(userIdsSet), "9999", loginName, "2004");
                    }

                } else {
                    // Outside UF3 one message is sent per entry with no organization: opt type "1"
                    // sends 2004 and "0" sends 2005. setRoleUser stores its allotFlag as opt type,
                    // so its entries map the same way, and other opt types are skipped.
                    for (RoleUserMqBean r : list) {
                        if ("1".equals(r.getOpt_type())) {

                            roleMsgMQ.roleAllotUserSendMsg(null, roleCode, r.getRight_flag(), new String[] { r.getUser_id() },
                                    "2004", loginName, false);
                        }
                        if ("0".equals(r.getOpt_type())) {

                            roleMsgMQ.roleAllotUserSendMsg(null, roleCode, r.getRight_flag(), new String[] { r.getUser_id() },
                                    "2005", loginName, false);
                        }
                    }
                }
            }
        }

        // When isT3 is on, any result other than "0" is thrown as BaseBizException built from
        // error_no and return_info instead of being returned. On "0" the result is returned either
        // way.
        boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
        String returnCode = rs.getReturn_code();
        if (isT3 && !StringUtils.equals("0", returnCode)) {
            BaseBizException bizErr = new BaseBizException(rs.getError_no(), new String[] { rs.getReturn_info() });
            throw bizErr;
        }
        return rs;
    }

    /**
     * Rejects an assignment when a user already holds a role that conflicts with roleCode. It
     * fills and returns the given rs with -1 and a message naming the user and conflicting role on
     * the first match, or returns rs untouched.
     */
    private ReturnDto checkRoleRight(String roleCode, ReturnDto rs, String[] userIds, String rightFlag) {

        // 判断要分配的角色条目限制
        List<String> limitList = new ArrayList<>();
        // Example: for target R1, a limit row with role R1 and limit codes "R2,R3" adds R2 and R3,
        // and a row with role R4 and limit code "R1" adds R4. The target itself is never added,
        // and duplicates are harmless.
        List<TSysLimitRole> limitRoleList = limitRoleMapper.getLimitRoleList(roleCode);
        for (TSysLimitRole limit : limitRoleList) {
            if (!roleCode.equals(limit.getRoleCode())) {
                limitList.add(limit.getRoleCode());
            }
            String[] limitArr = limit.getLimitRoleCode().split(",");
            if (limitArr.length > 0) {
                for (int a = 0; a < limitArr.length; a++) {
                    if (!roleCode.equals(limitArr[a])) {
                        limitList.add(limitArr[a]);
                    }
                }
            }
        }
        // 判断分配的角色条目限制
        if (userIds.length > 0) {
            for (int i = 0; i < userIds.length; i++) {
                String userId = userIds[i];
                TSysRoleOrgUser r = new TSysRoleOrgUser();
                r.setUserCode(userId);
                r.setRightFlag(rightFlag);
                // 根据用户和类型获取旧的角色列表
                List<TSysRoleOrgUser> oldList = roleOrgUserMapper.getRoleOrgUserByConditions(r);
                // 新的和旧的角色 如果旧的里面带有受限制的角色 则提示用户角色分配失败 返回提示
                if (limitList.size() > 0) {
                    // A user who already holds R3 for the same right flag fails immediately, and
                    // users after that one are not checked.
                    for (int l = 0; l < limitList.size(); l++) {
                        for (TSysRoleOrgUser o : oldList) {
                            if (o.getRoleCode().equals(limitList.get(l))) {
                                rs.setReturn_code("-1");
                                rs.setReturn_info("用户编号" + userId + "中存在与当前选中的角色条目不相容的角色编号" + o.getRoleCode());
                                return rs;
                            }
                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Enables or disables the comma-separated roles through the service. Status "1" is treated as
     * enable (message 2007); any other value is treated as disable (2008), in both the success and
     * failure logs.
     */
    @Override
    public ReturnDto updateRoleStatus(TSysRoleBean param) {
        String roleCodes = (param == null) ? null : param.getRoleCodes();
        String status = (param == null) ? null : param.getStatus();// 0停用1启用
        String loginName = (param == null) ? null : param.getOperatorCode();
        String tenantId = (param == null) ? null : param.getTenantId();
        String kindCode = (param == null) ? null : param.getSystemNo();
        ReturnDto rs = tSysRoleService.updateRoleStatus(roleCodes, status, loginName, tenantId, kindCode);
        // The machine details are only needed for the logs, so they are gathered after the service
        // call.
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        if (rs.getReturn_code().equals("0")) {
            if (status.equals("1")) {
                roleMsgMQ.updateRoleStatusSendMsg(param, "2007", false);
                // 记录启动角色成功日志
                tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_STAEND.getCode(),
                        "启用角色成功，启用的角色编号是：" + roleCodes, null, extInfo);
            } else {
                roleMsgMQ.updateRoleStatusSendMsg(param, "2008", false);
                // 记录停用角色成功日志
                tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_STAEND.getCode(),
                        "停用角色成功，停用的角色编号是：" + roleCodes, null, extInfo);
            }
        } else if (status.equals("1")) {
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_STAEND.getCode(),
                    "启用角色失败，角色编号是：" + roleCodes + ",失败原因是：" + rs.getReturn_info(), null, extInfo);
        } else {
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_STAEND.getCode(),
                    "停用角色失败，角色编号是：" + roleCodes + "，失败原因是：" + rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * Batch insert is delegated whole; no approval, message or log is added here.
     */
    @Override
    public ResultDto insertRoleBatch(List<TSysRole> roleList, String loginName, String tenantId, String kindCode) {
        return tSysRoleService.insertRoleBatch(roleList, loginName, tenantId, kindCode);
    }

    /**
     * Adds (allotFlag "1") or removes (allotFlag "0") operation users in userIds (right flag "1")
     * and authorization users in allotUserIds (right flag "2"). It goes either through one
     * approval request or directly, operation users first, then authorization users only if that
     * step returned "0".
     */
    @Override
    public ReturnDto setRoleUser(TSysRoleBean param) {
        ReturnDto rs = new ReturnDto();
        String roleCode = (param == null) ? null : param.getRoleCode();
        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }
        // A blank role code fails with 5001, a blank allotFlag with 11014, and two blank user
        // lists with 16002.
        if (StringUtils.isBlank(roleCode)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            return rs;
        }
        String allotFlag = param.getAllotFlag();
        String userIds = param.getUserIds();
        String allotUserIds = param.getAllotUserIds();
        String tenantId = param.getTenantId();
        String loginName = param.getOperatorCode();
        if (StringUtils.isBlank(allotFlag)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11014", param.getOperatorCode()));
            return rs;
        }
        if (StringUtils.isBlank(userIds) && StringUtils.isBlank(allotUserIds)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            return rs;
        }
        // 判断是否要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ROLE.getCode(), "5")) {
            // 判断是否之前有提交过审批 之前在审批中
            if (approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), roleCode, "5")) {
                // A pending type "5" approval blocks the request with 18002, and roleSaveLog
                // writes one failure entry per non-blank list.
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
                roleSaveLog(param, rs, extInfo);
                return rs;
            }
            this.roleMapper.updateApprovalStatus("9", roleCode);
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.ROLE.getCode());
            approval.setPrimaryValue(roleCode);
            approval.setOperateType("5");

            // Both lists go into one approval with an empty organization, using allotFlag as opt
            // type, so updateRoleApprovalStatus later reads "1" as add and "0" as remove.
            List<RoleUserMqBean> list = setRoleUserMQModel(allotFlag, roleCode, userIds, allotUserIds, "");

            approval.setDataJson(JSON.toJSONString(list));
            approval.setCreateUserId(loginName);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
                // no code
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            // 角色分配授权用户 需要审批

            if ("0".equals(allotFlag)) {

                // With any allotFlag other than "0" or "1" no message is sent, and the initial
                // ReturnDto is returned after the approval row is written.
                rs = roleMsgMQ.roleAllotUserApprovalSendMsg(roleCode, list,
                        "2005", loginName);
            } else if ("1".equals(allotFlag)) {

                rs = roleMsgMQ.roleAllotUserApprovalSendMsg(roleCode, list,
                        "2004", loginName);
            }
            return rs;
        }
        String[] ids = null;
        if (StringUtils.isNotBlank(userIds)) {
            // Tenant compatibility is checked on the operation users first; on failure the
            // operation-user log is written and the check result is returned.
            rs = setRoleUserCheck(param);
            if (!"0".equals(rs.getReturn_code())) {
                bizSetRoleORight(param, rs, extInfo);
                return rs;
            }
            ids = userIds.split(",");
            if (allotFlag.equals("0")) {
                // Removal of operation users passes right flag "1" and no organization.
                rs = tSysRoleService.deleteRoleUser(null, tenantId, roleCode, "1", ids, loginName,
                        param.getSystemNo(), param.getIp(), extInfo);
            }
            if (allotFlag.equals("1")) {
                // With isSupportUserByRoleToOne on, a user who holds any role other than roleCode
                // blocks the whole add before anything is written. The role-user bean is reused,
                // with only its user id changed for each user.
                boolean isSupportUserByRoleToOne = SysParameterUtil.getBoolProperty("isSupportUserByRoleToOne", false);
                if (isSupportUserByRoleToOne) {
                    TSysRoleUser roleUser = new TSysRoleUser();
                    String userIdsNotAdd = "";
                    String userIdsAdd = "";
                    for (int i = 0; i < ids.length; i++) {
                        roleUser.setUserId(ids[i]);
                        List<TSysRoleUser> roleByUserUserId = sysUserService.getUserRoleByUserUserId(roleUser);
                        if (roleByUserUserId.size() > 0) {
                            for (TSysRoleUser ru : roleByUserUserId) {
                                if (!ru.getRoleCode().equals(roleCode)) {
                                    userIdsNotAdd = userIdsNotAdd + roleUser.getUserId() + ",";
                                }
                            }
                        }
                        // Once one user is found, every later user in the loop is also added to
                        // the reported list, because the test is on the accumulated string.
                        // Example: u1 holds R2, u2 holds nothing, and the reply is
                        // "u1,u2,该用户已分配角色".
                        if (userIdsNotAdd != "") {
                            userIdsAdd = userIdsAdd + roleUser.getUserId() + ",";
                        }
                    }
                    if (userIdsNotAdd != "") {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(userIdsAdd + "该用户已分配角色");
                        tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                                BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                                "给角色编号为：" + param.getRoleCode() + "分配操作用户失败，分配操作用户的编号是："
                                        + StringUtils.join(new String[] { param.getUserIds(), "," }) + "失败原因是："
                                        + rs.getReturn_info(),
                                null, extInfo);
                        return rs;
                    }

                }
                rs = tSysRoleService.insertRoleUser(null, tenantId, roleCode, "1", ids, loginName, param.getSystemNo(),
                        param.getIp(), extInfo);
            }
        }
        String[] allotIds = null;
        if (rs.getReturn_code().equals("0")) {

            if (StringUtils.isNotBlank(allotUserIds)) {
                // setRoleUserCheck reads userIds before allotUserIds, so userIds is cleared for
                // the call to make it check the authorization users, then restored.
                boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
                if (isOpenTenant) {
                    String optUserIds = param.getUserIds();
                    param.setUserIds(null);
                    rs = setRoleUserCheck(param);
                    param.setUserIds(optUserIds);
                    if (!"0".equals(rs.getReturn_code())) {
                        bizSetRoleARight(param, rs, extInfo);
                        return rs;
                    }
                }
                allotIds = allotUserIds.split(",");
                if (allotFlag.equals("0")) {
                    // Authorization users use right flag "2" for both removal and insertion.
                    rs = tSysRoleService.deleteRoleUser(null, tenantId, roleCode, "2", allotIds, loginName,
                            param.getSystemNo(), param.getIp(), extInfo);
                }
                if (allotFlag.equals("1")) {
                    boolean isSupportUserByRoleToOne = SysParameterUtil.getBoolProperty("isSupportUserByRoleToOne",
                            false);
                    // Same one-role-per-user rule as for operation users, applied to the
                    // authorization list and logged under the authorization-user sub-transaction.
                    if (isSupportUserByRoleToOne) {
                        TSysRoleUser roleUser = new TSysRoleUser();
                        String userIdsNotAddtwo = "";
                        String userIdsNottwo = "";
                        for (int i = 0; i < allotIds.length; i++) {
                            roleUser.setUserId(allotIds[i]);
                            List<TSysRoleUser> roleByUserUserId = sysUserService.getUserRoleByUserUserId(roleUser);
                            if (roleByUserUserId.size() > 0) {
                                for (TSysRoleUser ru : roleByUserUserId) {
                                    if (!ru.getRoleCode().equals(roleCode)) {
                                        userIdsNotAddtwo = userIdsNotAddtwo + roleUser.getUserId() + ",";
                                    }
                                }
                            }
                            if (userIdsNotAddtwo != "") {
                                userIdsNottwo = userIdsNottwo + roleUser.getUserId() + ",";
                            }
                        }
                        if (userIdsNotAddtwo != "") {
                            rs.setReturn_code("-1");
                            rs.setReturn_info(userIdsNottwo + "该用户已分配角色");
                            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                                    "给角色编号为：" + param.getRoleCode() + "分配授权用户失败，分配授权用户的编号是："
                                            + StringUtils.join(new String[] { param.getAllotUserIds(), "," }) + "失败原因是："
                                            + rs.getReturn_info(),
                                    null, extInfo);
                            return rs;
                        }

                    }
                    rs = tSysRoleService.insertRoleUser(null, tenantId, roleCode, "2", allotIds, loginName,
                            param.getSystemNo(), param.getIp(), extInfo);
                }
                // An authorization-user failure after operation users succeeded is logged here.
                // The operation-user change already made is not undone in this method.
                if (!StringUtils.equals(rs.getReturn_code(), "0")) {
                    // 給授權用戶設置失敗
                    bizSetRoleARight(param, rs, extInfo);
                }
            }
        } else {
            // 給操作用戶設置失敗
            bizSetRoleORight(param, rs, extInfo);

        }
        // Messages go out only when the final result is "0", one call per non-empty list, with
        // right flag "1" or "2", code 2005 for removal and 2004 for addition, and no organization.
        if (rs.getReturn_code().equals("0")) {
            if ((null != ids) && ids.length >= 1) {
                if (allotFlag.equals("0")) {
                    roleMsgMQ.roleAllotUserSendMsg(null, roleCode, "1", ids,
                            "2005", loginName, false);
                }
                if (allotFlag.equals("1")) {
                    roleMsgMQ.roleAllotUserSendMsg(null, roleCode, "1", ids,
                            "2004", loginName, false);
                }
            }
            if ((null != allotIds) && allotIds.length >= 1) {
                if (allotFlag.equals("0")) {
                    roleMsgMQ.roleAllotUserSendMsg(null, roleCode, "2", allotIds,
                            "2005", loginName, false);
                }
                if (allotFlag.equals("1")) {
                    roleMsgMQ.roleAllotUserSendMsg(null, roleCode, "2", allotIds,
                            "2004", loginName, false);
                }
            }

        }
        return rs;
    }

    /**
     * Logs a failed setRoleUser approval submission: one entry for each non-blank list, under the
     * operation-user or authorization-user sub-transaction and worded by allotFlag. Other
     * allotFlag values write nothing.
     */
    public void roleSaveLog(TSysRoleBean param, ReturnDto rs, LogExtBean extInfo) {
        if (param.getAllotFlag().equals("0")) {
            if (StringUtils.isNotBlank(param.getUserIds())) {
                this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                        "给角色编号为：" + param.getRoleCode() + "取消分配操作用户失败，取消分配操作用户的编号是："
                                + StringUtils.join(new String[] { param.getUserIds(), "," }) + "失败原因是："
                                + rs.getReturn_info(),
                        null, extInfo);
            }
            if (StringUtils.isNotBlank(param.getAllotUserIds())) {
                this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                        "给角色编号为：" + param.getRoleCode() + "取消分配授权用户失败，取消分配授权用户的编号是："
                                + StringUtils.join(new String[] { param.getAllotUserIds(), "," }) + "失败原因是："
                                + rs.getReturn_info(),
                        null, extInfo);
            }
        }
        if (param.getAllotFlag().equals("1")) {
            if (StringUtils.isNotBlank(param.getUserIds())) {
                this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                        "给角色编号为：" + param.getRoleCode() + "分配操作用户失败，分配操作用户的编号是："
                                + StringUtils.join(new String[] { param.getUserIds(), "," }) + "失败原因是："
                                + rs.getReturn_info(),
                        null, extInfo);
            }
            if (StringUtils.isNotBlank(param.getAllotUserIds())) {
                this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                        BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                        "给角色编号为：" + param.getRoleCode() + "分配授权用户失败，分配授权用户的编号是："
                                + StringUtils.join(new String[] { param.getAllotUserIds(), "," }) + "失败原因是："
                                + rs.getReturn_info(),
                        null, extInfo);
            }
        }
    }

    /**
     * Logs an operation-user failure in setRoleUser whether or not userIds is blank; the wording
     * depends on allotFlag being "0" (removal) or "1" (addition).
     */
    public void bizSetRoleORight(TSysRoleBean param, ReturnDto rs, LogExtBean extInfo) {
        if (param.getAllotFlag().equals("0")) {
            // 记录取消分配操作用户失败日志
            this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                    "给角色编号为：" + param.getRoleCode() + "取消分配操作用户失败，取消分配操作用户的编号是："
                            + StringUtils.join(new String[] { param.getUserIds(), "," }) + "失败原因是："
                            + rs.getReturn_info(),
                    null, extInfo);

        }
        if (param.getAllotFlag().equals("1")) {
            // 记录分配操作用户失败日志
            this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ORIGHT.getCode(),
                    "给角色编号为：" + param.getRoleCode() + "分配操作用户失败，分配操作用户的编号是："
                            + StringUtils.join(new String[] { param.getUserIds(), "," }) + "失败原因是："
                            + rs.getReturn_info(),
                    null, extInfo);
        }
    }

    /**
     * Counterpart of bizSetRoleORight for the authorization-user list, logged under the
     * authorization-user sub-transaction with allotUserIds in the message.
     */
    public void bizSetRoleARight(TSysRoleBean param, ReturnDto rs, LogExtBean extInfo) {
        if (param.getAllotFlag().equals("0")) {
            // 记录取消分配授权用户失败日志
            this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                    "给角色编号为：" + param.getRoleCode() + "取消分配授权用户失败，取消分配授权用户的编号是："
                            + StringUtils.join(new String[] { param.getAllotUserIds(), "," }) + "失败原因是："
                            + rs.getReturn_info(),
                    null, extInfo);
        }
        if (param.getAllotFlag().equals("1")) {
            // 记录分配授权用户失败日志
            this.tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_ARIGHT.getCode(),
                    "给角色编号为：" + param.getRoleCode() + "分配授权用户失败，分配授权用户的编号是："
                            + StringUtils.join(new String[] { param.getAllotUserIds(), "," }) + "失败原因是："
                            + rs.getReturn_info(),
                    null, extInfo);
        }
    }

    // 导出角色/资源（授权树），isO45 开启时走 O45 导出
    @Override
    public Map<String, Object> exportRoleRights(TSysRoleBean param) {

        // Both export variants receive the comma-separated role codes and the operator code
        // unchanged; a null bean passes nulls.
        String roleIds = (param == null) ? null : param.getRoleCodes();
        String currUserId = (param == null) ? null : param.getOperatorCode();
        // The boxed Boolean is unboxed in the test below; the fallback false is used when the
        // property is unset.
        Boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
        if (isO45) {
            return tSysRoleService.exportRoleRightsForO45(roleIds, currUserId);
        }
        return tSysRoleService.exportRoleRights(roleIds, currUserId);
    }

    /**
     * Passed straight through to the service with the filter bean as given.
     */
    @Override
    public List<TSysRoleRight> getRoleRightLists(TSysRoleRight bean) {
        return tSysRoleService.getRoleRightLists(bean);
    }

    /**
     * 批量删除角色权限
     */
    @Override
    public ResultDto deleteBatchRoleRightListByList(String currUserId, String roleCode, List<TSysRoleRight> roleRights) {
        // Reports through ResultDto error_no rather than ReturnDto. It starts as "0", so a list
        // whose entries are all filtered out returns "0" without calling the service.
        ResultDto rs = new ResultDto();
        rs.setError_no("0");
        // A blank operator fails with 1670 and an empty list with 16236.
        if (StringUtils.isBlank(currUserId)) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
            return rs;
        }
        String isDelete = "1";
        if (roleRights == null || roleRights.size() == 0) {
            rs.setError_no("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("16236", currUserId));
            return rs;
        }
        List<TSysRoleRight> newRoleList = new ArrayList<>();
        for (TSysRoleRight r : roleRights) {
            // Entries are changed in place: missing begin and end dates become 0, the role code
            // may be overwritten and isDelete is set to "1".
            if (r.getBeginDate() == null) {
                r.setBeginDate((long) 0);
            }
            if (r.getEndDate() == null) {
                r.setEndDate((long) 0);
            }

            // 交易码、子交易码、权限标志不全的跳过
            if (StringUtils.isBlank(r.getTransCode()) || StringUtils.isBlank(r.getSubTransCode())
                    || StringUtils.isBlank(r.getRightFlag())) {
                continue;
            }

            // A non-blank roleCode argument overrides every entry's own code. Otherwise only
            // entries that carry a role code are kept; for example, with a blank argument, an
            // entry without a role code is dropped.
            if (StringUtils.isBlank(roleCode)) {
                if (StringUtils.isBlank(r.getRoleCode())) {
                    continue;
                }
            } else {
                r.setRoleCode(roleCode);
            }
            r.setIsDelete(isDelete);
            newRoleList.add(r);
        }
        if (newRoleList.size() > 0) {
            ReturnDto rd = tSysRoleService.deleteBatchRoleRightListByList(newRoleList);
            rs.setError_no(rd.getReturn_code());
            rs.setError_info(rd.getReturn_info());
            if ("0".equals(rd.getReturn_code())) {
                // The 2006 message gets the roleCode argument, which is blank when the entries
                // supplied their own codes.
                roleMsgMQ.assignRoleRight(roleCode, newRoleList, "2006",
                        currUserId, false);
            }
        }
        return rs;
    }

    /**
     * Passed straight through to the service.
     */
    @Override
    public List<TSysRoleTenant> getRoleTenantByRoleCode(GetRoleTenantByRoleCodeBean getRoleTenantByRoleCodeBean) {
        return tSysRoleService.getRoleTenantByRoleCode(getRoleTenantByRoleCodeBean);
    }

    /**
     * Checks that the users being assigned match the target role's kind code and tenant when
     * tenant management is on. It returns a fresh ReturnDto when nothing fails, or -1 with message
     * 1056, 1057 or 1058 for the first failing user.
     */
    private ReturnDto setRoleUserCheck(TSysRoleBean param) {
        ReturnDto rs = new ReturnDto();
        // 前端传入的 "null"/"undefined" 字符串按空值处理
        if ("null".equals(param.getTargetRoleKindCode()) || "undefined".equals(param.getTargetRoleKindCode())) {
            param.setTargetRoleKindCode(null);
        }
        if ("null".equals(param.getTargetRoleTenantId()) || "undefined".equals(param.getTargetRoleTenantId())) {
            param.setTargetRoleTenantId(null);
        }
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        // 租户管理是否打开
        if (isOpenTenant) {
            // The "admin" role code and roles with role class "1" skip the check. The role is read
            // before that test, so it must exist.
            TSysRole role = tSysRoleService.getRoleByPrimararyKey(param.getRoleCode());
            // 如果当前拿的角色是系统管理员角色就取消校验
            if (!"admin".equals(param.getRoleCode()) && !"1".equals(role.getRoleClass())) {
                // Only one list is checked per call: userIds when present, otherwise allotUserIds;
                // setRoleUser clears userIds to check the second list.
                String userIds = "";
                if (StringUtils.isNotBlank(param.getUserIds())) {
                    userIds = param.getUserIds();
                } else {
                    userIds = param.getAllotUserIds();
                }
                String[] userIdsTemp = userIds.split(",");
                for (int i = 0; i < userIdsTemp.length; i++) {

                    // A user with no tenant rows passes. For each row of a user other than
                    // "admin", a blank kind code fails with 1056 and a kind code different from
                    // the target fails with 1057.
                    List<TSysUserTenant> userTenantList = sysUserService.getUserTenantInfo(userIdsTemp[i]);
                    boolean flag = false;
                    if (null != userTenantList && userTenantList.size() > 0) {

                        for (TSysUserTenant u : userTenantList) {
                            // 如果用户编号是admin就不处理
                            if (!"admin".equals(u.getUserId())) {
                                if (StringUtils.isBlank(u.getKindCode())) {

                                    rs.setReturn_code("-1");
                                    rs.setReturn_info(
                                            ExceptionPropertiesUtil.getMessage("1056", param.getOperatorCode()));
                                    return rs;

                                }

                                if (!u.getKindCode().equals(param.getTargetRoleKindCode())) {

                                    rs.setReturn_code("-1");
                                    rs.setReturn_info(
                                            ExceptionPropertiesUtil.getMessage("1057", param.getOperatorCode()));
                                    return rs;

                                }

                                // The tenant test passes once any row matches the target tenant,
                                // or at once when no target tenant is given. Example: target T2
                                // with rows T1 and T2 passes, while only T1 fails with 1058.
                                if (StringUtils.isNotBlank(param.getTargetRoleTenantId())) {
                                    if (param.getTargetRoleTenantId().equals(u.getTenantId())) {
                                        flag = true;
                                    }
                                } else {
                                    // 未指定目标租户时不校验租户
                                    flag = true;
                                }
                            } else {
                                flag = true;
                            }
                        }

                        if (!flag) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1058", param.getOperatorCode()));
                            return rs;

                        }
                    }
                }
            }
        }
        return rs;
    }

    /**
     * Builds approval entries from comma-separated strings: operation users first with right flag
     * "1", then authorization users with "2". Every entry shares one opt type, role code and org
     * id; "u1,u2" plus "u3" gives three entries.
     */
    private List<RoleUserMqBean> setRoleUserMQModel(String optType, String roleCode, String optUsers, String authUsers,
            String orgId) {
        List<RoleUserMqBean> resultList = new ArrayList<>();
        // 转换操作用户列表
        if (StringUtils.isNoneBlank(optUsers)) {
            String[] s1 = optUsers.split(",");
            for (int i = 0; i < s1.length; i++) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag("1");
                obj.setRole_code(roleCode);
                obj.setUser_id(s1[i]);
                obj.setOpt_type(optType);
                obj.setOrg_id(orgId);
                resultList.add(obj);
            }
        }
        // 转换授权用户列表
        if (StringUtils.isNoneBlank(authUsers)) {
            String[] s1 = authUsers.split(",");
            for (int i = 0; i < s1.length; i++) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag("2");
                obj.setRole_code(roleCode);
                obj.setUser_id(s1[i]);
                obj.setOpt_type(optType);
                obj.setOrg_id(orgId);
                resultList.add(obj);
            }
        }

        return resultList;
    }

    /**
     * Index-paired variant: user i gets org id i. A list is used only when it is non-empty and the
     * org array has the same length; otherwise that list adds no entries.
     */
    private List<RoleUserMqBean> setRoleUserMQModel(String optType, String roleCode, String[] optUsers,
            String[] authUsers, String[] orgId) {
        List<RoleUserMqBean> resultList = new ArrayList<>();
        if ((null != optUsers) && optUsers.length > 0 && (null != orgId) && optUsers.length == orgId.length) {
            for (int i = 0; i < optUsers.length; i++) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag("1");
                obj.setRole_code(roleCode);
                obj.setUser_id(optUsers[i]);
                obj.setOpt_type(optType);
                obj.setOrg_id(orgId[i]);
                resultList.add(obj);
            }
        }
        if ((null != authUsers) && authUsers.length > 0 && (null != orgId) && authUsers.length == orgId.length) {
            for (int i = 0; i < authUsers.length; i++) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag("2");
                obj.setRole_code(roleCode);
                obj.setUser_id(authUsers[i]);
                obj.setOpt_type(optType);
                obj.setOrg_id(orgId[i]);
                resultList.add(obj);
            }
        }
        return resultList;
    }

    // 导出选中角色/资源（授权树）
    @Override
    public Map<String, Object> exportAllRoleRights(TSysRoleBean param) {
        // The export always receives the string "false" as its last argument, along with the whole
        // bean, the operator and the role codes.
        String currUserId = (param == null) ? null : param.getOperatorCode();
        String roleCodes = (param == null) ? null : param.getRoleCodes();
        return tSysRoleService.exportAllRoleRights(param, currUserId, roleCodes, "false");
    }

    /**
     * Same defaults and service query as getRoleListByPage, including the operator code copied
     * into userId.
     */
    @Override
    public DataSet<TSysRole> getRoleListForUserSetByPage(TSysRoleBean tSysRole) {
        tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
        int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
        tSysRole.setUserId(tSysRole.getOperatorCode());
        PageInfo<TSysRole> pageInfo = tSysRoleService.getRoleListByPage(pageNo, pageSize, tSysRole,
                tSysRole.getOperatorCode());
        DataSet<TSysRole> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * Again the same query as getRoleListByPage with the same defaults.
     */
    @Override
    public DataSet<TSysRole> getRoleListForFundRightSetByPage(TSysRoleBean tSysRole) {
        tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
        int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
        tSysRole.setUserId(tSysRole.getOperatorCode());
        PageInfo<TSysRole> pageInfo = tSysRoleService.getRoleListByPage(pageNo, pageSize, tSysRole,
                tSysRole.getOperatorCode());
        DataSet<TSysRole> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 分页查询角色信息
     * @return
     */
	@Override
	public DataSet<TSysRole> getRoleListwithOrgIdByPage(TSysRoleBean tSysRole) {
		tSysRole = null == tSysRole ? new TSysRoleBean() : tSysRole;
		// Missing paging values default to page 1 with 10 rows, like the other paged queries in
		// this class.
		int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
		int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
		// The operator code is passed as the current user for the organization-aware paged query.
		String crrentUseId = tSysRole.getOperatorCode();
		//分页查询 角色信息
		PageInfo<TSysRole> pageInfo = tSysRoleService.getRoleListwithOrgIdByPage(pageNo, pageSize, tSysRole, crrentUseId);
        // The PageInfo is used directly here, unlike the other paged methods, which return an
        // empty DataSet when it is null.
        DataSet<TSysRole> dataSet = new DataSet<>();
        dataSet.setRows(pageInfo.getList());
        dataSet.setTotal(pageInfo.getTotal());
		return dataSet;
	}

    /**
     * The bean goes to the service as given, with no null default. A null PageInfo still yields an
     * empty DataSet.
     */
    @Override
    public DataSet<ApplyRoleBean> getRoleListByUserId(TSysRoleBean tSysRole) {
        DataSet<ApplyRoleBean> result = new DataSet<ApplyRoleBean>();
        PageInfo<ApplyRoleBean> pageInfo = tSysRoleService.getRoleListByUserId(tSysRole);
        if (pageInfo != null) {
            result.setRows(pageInfo.getList());
            result.setTotal(pageInfo.getTotal());
        }

        return result;
    }

    /**
     * The grant bean is passed unchanged, and the returned PageInfo is wrapped into rows and
     * total.
     */
    @Override
    public DataSet<ApplyRoleBean> getCompareGrantAuthRoleList(TsysGrant tsysGrant) {
        DataSet<ApplyRoleBean> roleDataSet = new DataSet<ApplyRoleBean>();
        PageInfo<ApplyRoleBean> roleInfo = tSysRoleService.getCompareGrantAuthRoleList(tsysGrant);
        roleDataSet.setRows(roleInfo.getList());
        roleDataSet.setTotal(roleInfo.getTotal());

        return roleDataSet;
    }

    /**
     * A null menu becomes an empty TSysMenu so the service always receives an object.
     */
    @Override
    public List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu) {
        menu = (menu == null) ? new TSysMenu() : menu;
        List<TSysRole> list = tSysRoleService.getRoleListByMenuCodeAndUserId(menu);

        return list;
    }

    /**
     * A null bean becomes an empty one before the getRoleListByUserIdExcludeDisForUF3 query.
     */
    @Override
    public List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean role) {
        role = (role == null) ? new GetRoleListByUserIdForUF3Bean() : role;
        List<TSysRole> list = tSysRoleService.getRoleListByUserIdExcludeDisForUF3(role);
        return list;
    }

    /**
     * Same query as getRoleListByUserIdForUF3, without the null default on the argument. A null
     * list becomes empty rows with total 0, and the total is the list size, not a database count.
     */
    @Override
    public DataSet<TSysRole> getRoleDataSetByUserIdForUF3(GetRoleListByUserIdForUF3Bean role) {
        List<TSysRole> roleList = tSysRoleService.getRoleListByUserIdExcludeDisForUF3(role);
        DataSet<TSysRole> dataSet = new DataSet<>();
        dataSet.setRows(roleList == null ? new ArrayList<TSysRole>() : roleList);
        dataSet.setTotal(roleList == null ? 0 : roleList.size());
        return dataSet;
    }

    /**
     * Returns the service's role string unchanged.
     */
    @Override
    public String getUserRoleListByUserIdForUF3(TSysMenu menu) {
        String userRoleStr = tSysRoleService.getUserRoleListByUserIdForUF3(menu);
        return userRoleStr;
    }

    /**
     * Calls the same service method as getUserRoleListByUserIdForUF3, so both return the same
     * string for the same menu bean.
     */
    @Override
    public String getUserRoleListByUserIdAndMenuCodeForUF3(TSysMenu menu) {
        String userRoleStr = tSysRoleService.getUserRoleListByUserIdForUF3(menu);
        return userRoleStr;
    }

    /**
     * A null PageInfo leaves the DataSet empty, and a null list inside it is replaced by an empty
     * list.
     */
    @Override
    public DataSet<RoleTreeResultBean> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean userBean) {
        DataSet<RoleTreeResultBean> resultDataSet = new DataSet<RoleTreeResultBean>();
        PageInfo<RoleTreeResultBean> rolePageInfo = tSysRoleService.getAllotUF3RoleListByPage(userBean);
        if (rolePageInfo != null) {
            resultDataSet.setRows(rolePageInfo.getList() != null ? rolePageInfo.getList() : new ArrayList<RoleTreeResultBean>());
            resultDataSet.setTotal(rolePageInfo.getTotal());
        }
        return resultDataSet;
    }

    /**
     * Null bean and paging default to an empty bean, page 1 and 10 rows before the query for users
     * not yet assigned to the role.
     */
    @Override
	public DataSet<GetUnAllotUserListByRoleCodeByPageBean> getUnAllotUserByRoleCodeByPage(
			GetUnAllotUserByRoleCodeByPageBean bean) {
        bean = bean != null ? bean : new GetUnAllotUserByRoleCodeByPageBean();
        int pageNo = bean.getPageNo() == null ? 1 : bean.getPageNo();
        int pageSize = bean.getPageSize() == null ? 10 : bean.getPageSize();
		PageInfo<GetUnAllotUserListByRoleCodeByPageBean> pageInfo = tSysRoleService.getUnAllotUserByRoleCodeByPage(pageNo, pageSize, bean);
        DataSet<GetUnAllotUserListByRoleCodeByPageBean> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
	}

	/**
	 * Same defaults and userId copy as getRoleListByPage, but it calls the service's
	 * getAllRoleListByPage query.
	 */
	@Override
	public DataSet<TSysRole> getAllRoleListByPage(TSysRoleBean tSysRole) {

		tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
        int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
        tSysRole.setUserId(tSysRole.getOperatorCode());
        PageInfo<TSysRole> pageInfo = tSysRoleService.getAllRoleListByPage(pageNo, pageSize, tSysRole,
                tSysRole.getOperatorCode());
        DataSet<TSysRole> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
	}

	/**
	 * Same as getRoleListByPage except that authFlag "2" is set on the bean before the query.
	 */
	@Override
	public DataSet<TSysRole> getAuthRoleListByPage(TSysRoleBean tSysRole) {
		tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        int pageNo = tSysRole.getPageNo() != null ? tSysRole.getPageNo().intValue() : 1;
        int pageSize = tSysRole.getPageSize() != null ? tSysRole.getPageSize().intValue() : 10;
        tSysRole.setUserId(tSysRole.getOperatorCode());
        tSysRole.setAuthFlag("2");
        PageInfo<TSysRole> pageInfo = tSysRoleService.getRoleListByPage(pageNo, pageSize,
                tSysRole, tSysRole.getOperatorCode());
        DataSet<TSysRole> dataSet = new DataSet<>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
	}

	/**
	 * Passed straight through; no message is sent from this layer after the rights are removed.
	 */
	@Override
	public ReturnDto deleteRoleRightByRoleCode(DeleteRoleRightByRoleCodeRequestBean param) {
		return tSysRoleService.deleteRoleRightByRoleCode(param);
	}
}
