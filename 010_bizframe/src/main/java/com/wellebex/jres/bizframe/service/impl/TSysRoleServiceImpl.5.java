package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	@Autowired
	private TSysPermissionService tSysPermissionService;

	@Autowired
	private TSysApprovalMapper approvalMapper;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	@Autowired
	private TSysLogService tSysLogService;

	@Autowired
	private BizRoleCacheService bizRoleCacheService;

	@Autowired
	private TSysRoleTenantMapper tSysRoleTenantMapper;

	@Autowired
	private TSysLimitRoleMapper limitRoleMapper;

	/**
	 * 批量导入角色
	 */
	public ResultDto insertRoleBatch(List<TSysRole> roleList, String operatorCode, String tenantId, String kindCode) {
		ResultDto rs = new ResultDto();
		if (roleList == null) {
			rs.setError_no("-1");
			rs.setError_info("角色信息列表为空");
			return rs;
		}
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			rs.setError_no("-1");
			rs.setError_info(checkTenantRight.getReturn_info());
			return rs;
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
		StringBuffer errInfo = new StringBuffer();
		for (TSysRole role : roleList) {
			// The next role number is read again for every role in the list, so each role saved in
			// this loop gets the current maximum plus one. For example, with a stored maximum of
			// 41 the first new role gets 42, and the second gets 43 once the first has been saved.
			Long maxRoleNo = tSysRoleMapper.getMaxRoleNo();
			if (null == maxRoleNo) {
				maxRoleNo = 0L;
			}
			role.setRoleNo(maxRoleNo + 1);
			if (StringUtils.isNotBlank(role.getMdbOperateType()) && role.getMdbOperateType().equals("3")) {
				// An operate type of "3" deletes instead of importing. The role code may hold
				// several comma-separated codes, and all of them are deleted together.
				ReturnDto dt = deleteBatchByIds(role.getRoleCode().split(","), null, null, null, null, null);
				if (!StringUtils.equals("0", dt.getReturn_code())) {
					errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
				}
			} else {
				TSysRole item = tSysRoleMapper.selectByPrimaryKey(role.getRoleCode());
				if (isOpenTenant && isRoleToManyTenant) {
					// 角色对应多个租户时，租户关系单独保存，角色本身不记录租户
					String roleTenantIds = role.getTenantId();
					// The tenant list is moved into the role-tenant table, and existing links for
					// this role code are removed before re-inserting. An import therefore replaces
					// the role's tenant set, and a blank tenant value leaves the role with no
					// tenant links.
					role.setTenantId(null);
					tSysRoleTenantMapper.deleteRoleTenantByRoleCode(role.getRoleCode());
					if (StringUtils.isNotBlank(roleTenantIds)) {
						String[] tenantIds = roleTenantIds.split(",");
						if (null != tenantIds && tenantIds.length > 0) {
							for (int i = 0; i < tenantIds.length; i++) {
								TSysRoleTenant roleTenant = new TSysRoleTenant();
								roleTenant.setTenantId(tenantIds[i]);
								roleTenant.setRoleCode(role.getRoleCode());
								tSysRoleTenantMapper.insert(roleTenant);
							}
						}
					}

				}

				// The existence check was made before the tenant field was cleared. Whether the
				// role is saved or updated depends only on whether the role code already exists.
				if (item == null) {
					ReturnDto dt = save(role, operatorCode);
					if (!StringUtils.equals("0", dt.getReturn_code())) {
						errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
					}
				} else {
					ReturnDto dt = update(role, operatorCode);
					if (!StringUtils.equals("0", dt.getReturn_code())) {
						errInfo.append(dt.getReturn_info() + ",角色编号为：" + role.getRoleCode() + "、租户编号为：" + role.getTenantId()).append(",");
					}
				}
			}
		}
		// Per-role failures do not stop the loop. Each failure is appended with a trailing comma,
		// and any failure gives "-2" for a partial import.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("角色导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分角色未导入成功,错误信息如下:" + errInfo);
		}
		return rs;
	}

	/**
	 * 审批状态通知修改
	 * 
	 * @param status
	 *            0-审批通过；其他-审批不通过
	 */
	public ReturnDto updateApprovalStatus(String tenantId, String roleCode, String operateType, String status, String processId, String operatorCode, String kindCode, String ip, LogExtBean extInfo) {
		// rs starts with no return code. Branches that only set a log text leave it unchanged, so
		// the completion check further down compares "0" with that unset code.
		ReturnDto rs = new ReturnDto();
		try {
			if (StringUtils.isBlank(roleCode)) {
				return MessageUtil.getMessage(rs, "5001", operatorCode);
			}
			if (StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033", operatorCode);
			}
			if (StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034", operatorCode);
			}

			if (StringUtils.isBlank(operatorCode)) {
				return MessageUtil.getMessage(rs, "1670", operatorCode);
			}

			TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ROLE.getCode());
			approval.setPrimaryValue(roleCode);
			approval.setOperateType(operateType);
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);

			// An approval record for this role and operate type must exist before any branch runs;
			// otherwise the call returns message 18011.
			if (null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011", operatorCode);
			}

			TSysRole r = new TSysRole();
			r.setRoleCode(roleCode);
			TSysRole role = tSysRoleMapper.selectOne(r);
			if (null == role) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5003", operatorCode));
				return rs;
			}
			// Operate types: 1 add, 2 modify, 3 delete, 4 assign rights, 5 assign users. Status
			// "0" means approved.
			if ("1".equals(operateType)) { // 新增
				if ("0".equals(status)) {
					// 设置管理用户管理新增角色权限
					boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
					if (isUF3) {
						if (StringUtils.isNotBlank(role.getLimitRoleCodes())) {
							String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
							for (int i = 0; i < limitRoleCodeArr.length; i++) {
								if (StringUtils.isBlank(limitRoleCodeArr[i])) {
									continue;
								}
								TSysLimitRole limitRole = new TSysLimitRole();
								limitRole.setRoleCode(role.getRoleCode());
								limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
								limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
								String uuid = UUID.randomUUID().toString();
								String limitRoleId = "apply_" + uuid;
								limitRoleId = limitRoleId.replace("-", "");
								// "apply_" plus the 32 hex digits of a UUID with the dashes
								// removed makes 38 characters; the value keeps the first 28, which
								// is "apply_" and 22 hex digits.
								limitRoleId = limitRoleId.substring(0, 28);
								limitRole.setLimitRoleId(limitRoleId);
								limitRoleMapper.insert(limitRole);
							}
						}

						// 是否隐藏授权权限
						boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
						if (!isHideAuthRight) {
							// 设置当前人和admin用户管理新增角色权限
							Set<String> userSet = new HashSet<String>();
							// The set holds "admin" and the operator, so when the operator is
							// admin the grants are inserted only once.
							userSet.add("admin");
							userSet.add(operatorCode);
							for (String user : userSet) {
								List<String> userOrgList = tsysRoleOrgUserMapper.getRightOrgList(user);
								List<TSysRoleOrgUser> userRoleUserList = new ArrayList<TSysRoleOrgUser>();
								// A user with no right organisations gets no rows. The insert call
								// is skipped for that user so an empty batch is never sent.
								if (userOrgList != null && userOrgList.size() > 0) {
									for (String orgId : userOrgList) {
										TSysRoleOrgUser ur = new TSysRoleOrgUser();
										ur.setUserCode(user);
										ur.setRoleCode(role.getRoleCode());
										ur.setRightFlag("2");
										ur.setOrgId(orgId);
										userRoleUserList.add(ur);
									}
									tsysRoleOrgUserMapper.insertRoleOrgUser(userRoleUserList);
								}
							}
						}
					}
					tSysLog.setOperContents("新增角色" + roleCode + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(role));
				} else {
					// 删除角色
					String[] roleCodes = new String[1];
					roleCodes[0] = roleCode;
					// A rejected new role is removed. The result of that delete is not assigned to
					// rs.
					deleteBatchByIds(roleCodes, operatorCode, null, null, ip, extInfo);
					tSysLog.setOperContents("新增角色" + roleCode + "复核未通过，流程号：" + processId);
				}
			} else if ("2".equals(operateType)) { // 修改
				if ("0".equals(status)) {
					// 重建角色的限制角色关系
					boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
					// The old limit-role links are removed in both directions, as the role itself
					// and as the new limit role, before the current list is rebuilt. A blank list
					// leaves the existing links unchanged.
					if (isUF3 && StringUtils.isNotBlank(role.getLimitRoleCodes())) {
						TSysLimitRole deleteLimitRole = new TSysLimitRole();
						deleteLimitRole.setRoleCode(roleCode);
						limitRoleMapper.delete(deleteLimitRole);
						TSysLimitRole deleteRole = new TSysLimitRole();
						deleteRole.setLimitNewRoleCode(roleCode);
						limitRoleMapper.delete(deleteRole);

						String[] limitRoleCodeArr = role.getLimitRoleCodes().split(",");
						for (int i = 0; i < limitRoleCodeArr.length; i++) {
							if (StringUtils.isBlank(limitRoleCodeArr[i])) {
								continue;
							}
							TSysLimitRole limitRole = new TSysLimitRole();
							limitRole.setRoleCode(role.getRoleCode());
							limitRole.setLimitNewRoleCode(limitRoleCodeArr[i]);
							limitRole.setLimitRoleCode(limitRoleCodeArr[i]);
							String uuid = UUID.randomUUID().toString();
							String limitRoleId = "apply_" + uuid;
							limitRoleId = limitRoleId.replace("-", "");
							limitRoleId = limitRoleId.substring(0, 28);
							limitRole.setLimitRoleId(limitRoleId);
							limitRoleMapper.insert(limitRole);
						}
					}

					if (null != appList && appList.size() > 0) {
						// Only the first approval record is applied; its data JSON is turned back
						// into a TSysRole and replaces the stored role through update().
						JSONObject json = JSONObject.fromObject(appList.get(0).getDataJson());
						TSysRole newRole = (TSysRole) JSONObject.toBean(json, TSysRole.class);
						rs = update(newRole, operatorCode);
						if ("0".equals(rs.getReturn_code())) {
							tSysLog.setOperContents("修改角色" + roleCode + "复核通过，流程号：" + processId + "，角色变更为:" + appList.get(0).getDataJson());
							List<TSysRole> roles = new ArrayList<TSysRole>();
							roles.add(newRole);
							roles.add(role);
							rs.setReturn_info(JSON.toJSONString(roles));
						}
					}
				} else {
					tSysLog.setOperContents("修改角色" + roleCode + "复核未通过，流程号：" + processId + "，角色数据不变更。");
				}
			} else if ("3".equals(operateType)) { // 删除
				if ("0".equals(status)) {
					// 删除角色
					String[] roleCodes = new String[1];
					roleCodes[0] = roleCode;
					rs = deleteBatchByIds(roleCodes, operatorCode, null, null, ip, extInfo);
					tSysLog.setOperContents("删除角色" + roleCode + "复核通过，流程号：" + processId);
					rs.setReturn_info(roleCode);
				} else {
					tSysLog.setOperContents("删除角色" + roleCode + "复核未通过，流程号：" + processId);
				}

			} else if ("4".equals(operateType)) { // 分配权限
				if ("0".equals(status)) {
					// 分配权限
					if (null != appList && appList.size() > 0) {
						List<TSysRoleRight> roleRightList = JSONArray.parseArray(appList.get(0).getDataJson(), TSysRoleRight.class);
						rs = tSysPermissionService.processRoleRight(operatorCode, roleCode, roleRightList, operatorCode, null, null, ip, extInfo);
						if ("0".equals(rs.getReturn_code())) {
							rs.setReturn_info(appList.get(0).getDataJson());
						}
						tSysLog.setOperContents("角色" + roleCode + "分配权限复核通过，流程号：" + processId + "，分配权限为" + appList.get(0).getDataJson());
					}
				} else {
					tSysLog.setOperContents("角色" + roleCode + "分配权限复核未通过，流程号：" + processId + "，角色数据不变更。");
				}
			} else if ("5".equals(operateType)) { // 分配用户
				if ("0".equals(status)) {
					// 分配用户
					if (null != appList && appList.size() > 0) {
						List<RoleUserMqBean> list = JSONArray.parseArray(appList.get(0).getDataJson(), RoleUserMqBean.class);
						if (null != list && list.size() > 0) {
							for (RoleUserMqBean roleUser : list) {
								// Opt type "0" removes the user from the role and "1" adds it.
								// Only the result of the last entry stays in rs and decides the
								// outcome reported.
								if (roleUser.getOpt_type().equals("0")) {
									rs = deleteRoleUser(roleUser.getOrg_id(), tenantId, roleCode, roleUser.getRight_flag(), new String[] { roleUser.getUser_id() }, operatorCode, kindCode, ip, extInfo);
								}
								if (roleUser.getOpt_type().equals("1")) {
									rs = insertRoleUser(roleUser.getOrg_id(), tenantId, roleCode, roleUser.getRight_flag(), new String[] { roleUser.getUser_id() }, operatorCode, kindCode, ip, extInfo);
								}
							}

							if ("0".equals(rs.getReturn_code())) {
								rs.setReturn_info(appList.get(0).getDataJson());
							}

							tSysLog.setOperContents("角色" + roleCode + "分配用户通过，分配用户为" + appList.get(0).getDataJson());
						}
					}
				} else {
					tSysLog.setOperContents("角色" + roleCode + "分配用户复核未通过，角色数据不变更。");
				}
			}
			// The approval is marked complete only when the branch produced return code "0".
			if ("0".equals(rs.getReturn_code())) {
				approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(), status);
			}
			// The role cache is refreshed only for add approvals, whether they were approved or
			// rejected.
			if ("1".equals(operateType)) {
				bizRoleCacheService.refresh();
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed. The caller receives whatever rs held at that
			// point.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return rs;
	}

	/**
	 * 角色状态修改
	 */
	public ReturnDto updateRoleStatus(String roleCodes, String status, String loginName, String tenantId, String kindCode) {
		// A missing or blank login name falls back to "admin", both for message lookup and for the
		// operator written on the status change.
		if (null == loginName || "".equals(loginName.trim())) {
			loginName = "admin";
		}
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(roleCodes)) {
			return MessageUtil.getMessage(rs, "1626", loginName);
		}
		if (StringUtils.isBlank(status)) {
			return MessageUtil.getMessage(rs, "16234", loginName);
		}
		ReturnDto checkTenantRight = checkTenantRight(loginName, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		List<String> roleCodeList = new ArrayList<String>();
		roleCodeList = Arrays.asList(roleCodes.split(","));
		// Status "0" stops the roles. It is refused if any listed role still has users returned by
		// the user-role query with user status "0"; the check happens before any role is changed.
		if (status.equals("0")) {
			for (int i = 0; i < roleCodeList.size(); i++) {
				TSysUserBean ub = new TSysUserBean();
				ub.setRoleCode(roleCodeList.get(i));
				ub.setUserStatus("0");
				if (tSysUserMapper.getUserListUnionRoleUserByPage(ub).size() > 0) {
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30063", loginName));
					rs.setReturn_code("-1");
					return rs;
				}
			}
		}
		try {
			String currDateTime = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
			// The timestamp has the form yyyyMMddHHmmss, for example 20240102030405, and is stored
			// as a number. The same value is used for the start time and the stop time.
			Long lastStartDtime = Long.parseLong(currDateTime);
			Long lastStopDtime = Long.parseLong(currDateTime);
			if (status.equals("0")) {
				tSysRoleMapper.updateRoleStatusWithStop(roleCodeList, status, loginName, lastStopDtime);
			} else {
				tSysRoleMapper.updateRoleStatusWithStart(roleCodeList, status, loginName, lastStartDtime);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "角色启停用失败" + e);
		}
		return rs;
	}

	/**
	 * 单个修改-获取单个角色信息
	 */
	@Override
	public TSysRole getRoleByPrimararyKey(String roleCode) {
		TSysRole role = null;
		try {
			role = tSysRoleMapper.selectByPrimaryKey(roleCode);
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			if (isOpenTenant && isRoleToManyTenant) {
				StringBuilder tenantIds = new StringBuilder();
				List<TSysRoleTenant> roleTenantList = tSysRoleMapper.getRoleToManyTenantByRoleCode(roleCode);
				if (null != roleTenantList && roleTenantList.size() > 0) {
					for (TSysRoleTenant t : roleTenantList) {
						tenantIds.append(t.getTenantId()).append(",");
					}
				}
				// The tenant ids are joined into a comma list, and the trailing comma is cut off.
				// Tenant rows "T1" and "T2" become "T1,T2".
				if (StringUtils.isNotBlank(tenantIds)) {
					role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return role;
	}

}
