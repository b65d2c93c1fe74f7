/*
 * Manages user accounts over MyBatis mappers: it creates users with defaults, an operator number,
 * a hashed password and org and tenant links; it changes and resets passwords; it applies batch
 * status changes and logical deletion; it binds and unbinds users to orgs, roles and positions; it
 * applies approved pending operations; and it answers the lookups and exports built on these. Most
 * write methods run their mapper calls inside a try block. A failure there is logged, the current
 * transaction is marked rollback-only through rollback(), and a ReturnDto carrying a message code
 * is returned instead of throwing. User cache entries are refreshed only after the try block
 * succeeds. Each paged query calls PageHelper.startPage directly before its mapper call, because
 * PageHelper pages only the next query on the thread.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ConnectGroupBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.GetAllotRoleByConditionBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleObjBean;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdReq;
import com.wellebex.jres.bizframe.bean.GetOperatorByLdapIdRes;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.bean.RoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserListForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserPassword;
import com.wellebex.jres.bizframe.bean.UpdateOperatorNoBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.EncryptUtils;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.WorkflowEnum;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserAvatar;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysLdapUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAvaTarMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserDisabledOrgMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserTenantMapper;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.AuthOrgAndDisabledOrgDto;
import com.wellebex.jres.bizframe.vo.FieldKindDto;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 用户服务实现：用户的增删改查、密码、用户与机构/角色/岗位/租户的关联
 */
@Service
public class TSysUserServiceImpl extends BaseServiceImpl<TSysUser> implements TSysUserService {

	/**
	 * Main user mapper. getMapper hands it to the base class, so inherited CRUD methods run
	 * against the same table.
	 */
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysOrgUserMapper orgUserMapper;
	@Autowired
	private TSysRoleUserMapper roleUserMapper;
	@Autowired
	private TSysPosUserMapper posUserMapper;
	@Autowired
	private TSysUserTenantMapper userTenantMapper;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
	private TSysTenantMapper tenantMapper;
	@Autowired
	private TSysLdapUserMapper ldapUserMapper;
	@Autowired
	private TSysUserAvaTarMapper userAvatarMapper;
	@Autowired
	private TSysUserDisabledOrgMapper userDisabledOrgMapper;
	@Autowired
	private TSysApprovalMapper approvalMapper;
	@Autowired
	private UserAuthService userAuthService;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;
	@Autowired
	private BizPosUserCacheService bizPosUserCacheService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	/**
	 * Read only by getCache, and only when LocalCacheManager does not yet hold an HSCache.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	/**
	 * The raw cast adapts TSysUserMapper to the generic Mapper<TSysUser> that BaseServiceImpl
	 * expects; the suppressed warnings come from that cast.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Mapper<TSysUser> getMapper() {
		return (Mapper) userMapper;
	}

	/** 用户状态：0正常 1注销 2冻结 3锁定 */
	private static final String STATUS_NORMAL = "0";
	/**
	 * A user whose status is "1" is treated as cancelled: saveUser gives a different
	 * duplicate-user message for such a user, and batch cancellation writes this value.
	 */
	private static final String STATUS_CANCEL = "1";
	/**
	 * The frozen status. saveBatchOptByIds writes it for operation 3, which would otherwise map to
	 * the string "3".
	 */
	private static final String STATUS_STOP = "2";

	/**
	 * Formats the current date with DateUtil pattern code 21 and parses it as an int, which
	 * becomes the stored create, modify, cancel and password-change dates. The pattern must
	 * produce only digits, or parseInt throws NumberFormatException and the calling write fails.
	 */
	private static int today() {
		return Integer.parseInt(DateUtil.dateString(new Date(), 21));
	}

	/**
	 * Splits a comma list into trimmed, non-blank parts. Example: " a, ,b " splits into " a", " "
	 * and "b "; the blank middle part is dropped, and the result is ["a", "b"]. A null or blank
	 * input returns an empty array, so callers can loop without a null check.
	 */
	private static String[] split(String s) {
		if (StringUtils.isBlank(s)) {
			return new String[0];
		}
		List<String> list = new ArrayList<String>();
		for (String v : s.split(",")) {
			if (StringUtils.isNotBlank(v)) {
				list.add(v.trim());
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Hashes a password the way stored passwords are hashed. The algorithm comes from
	 * userPwdEncryptModel (default MD5). If encryptField is configured, EncryptUtils.getEncryptpwd
	 * builds the value from the user record. Otherwise the digest input is userId followed by the
	 * password, so two users with the same password get different hashes. Both parameters are read
	 * on every call, so changing either one makes existing stored hashes stop matching in
	 * changePwd.
	 */
	private String encryptPwd(TSysUser user, String pwd) {
		String algorithm = SysParameterUtil.getProperty("userPwdEncryptModel", "MD5");
		String encryptField = SysParameterUtil.getProperty("encryptField", "");
		if (StringUtils.isNotBlank(encryptField)) {
			return EncryptUtils.getEncryptpwd(user, algorithm, pwd, encryptField);
		}
		return EncryptUtils.encryptString(algorithm, user.getUserId() + pwd);
	}

	/**
	 * Marks the active Spring transaction rollback-only so the caller can still return an error
	 * DTO. With no transaction active, currentTransactionStatus throws NoTransactionException;
	 * that exception is swallowed, and writes already made stay in place.
	 */
	private void rollback() {
		try {
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		} catch (Exception e) {
			// 不在事务中
		}
	}

	/**
	 * Reloads both the user-info and the login-info cache entries. Failures are only logged, so a
	 * cache problem after a committed database write never turns a success response into an error.
	 */
	private void refreshUser(String userId) {
		try {
			bizUserCacheService.refreshUserInfo(userId, null);
			bizUserCacheService.refreshUserLoginInfo(userId, null);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "刷新用户缓存失败" + e);
		}
	}

	/**
	 * Memoizes the HSCache in LocalCacheManager under a fixed key. The first call fetches it from
	 * cacheManager, and later calls reuse the stored instance.
	 */
	private HSCache getCache() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		return hsCache;
	}

	@Override
	public void updateOperatorNo() {
		// 为没有操作员编号的用户依次分配最大编号之后的编号
		List<TSysUser> users = userMapper.getListForOperatorNoIsNull();
		// With no users to number, the method returns before reading the current maximum.
		if (users == null || users.isEmpty()) {
			return;
		}
		Integer max = userMapper.getMaxoperatorNo();
		// Numbers continue from the highest existing one. Example: a maximum of 7 and three users
		// without a number gives 8, 9 and 10 in list order. If no number exists yet (null),
		// numbering starts at 1.
		int next = max != null ? max + 1 : 1;
		for (TSysUser user : users) {
			user.setOperatorNo(next++);
			userMapper.updateOperatorNo(user);
		}
	}

	@Override
	public ReturnDto updateOperatorNo(UpdateOperatorNoBean risk) {
		ReturnDto rs = new ReturnDto();
		try {
			// Any exception from the bulk renumbering becomes an error DTO rather than
			// propagating. No rollback is requested here.
			updateOperatorNo();
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "重置操作员编号失败", e);
			return MessageUtil.getMessage(rs, "1004", null);
		}
		return rs;
	}

	@Override
	public PageInfo<TSysUser> getListByPage(int pageIndex, int pageSize, TSysUserBean bean) {
		// Must come immediately before the mapper call; any query run in between would take the
		// paging instead.
		PageHelper.startPage(pageIndex, pageSize);
		// The string "true" in isUnionRole selects the query variant that also goes through
		// role-user links. Any other value, including null, uses the plain user list.
		List<TSysUser> list = "true".equals(bean.getIsUnionRole()) ? userMapper.getUserListUnionRoleUserByPage(bean)
				: userMapper.getUserListByPage(bean);
		PageInfo<TSysUser> page = new PageInfo<TSysUser>(list);
		// Each row of the page gets its org name filled in and its password hash cleared before it
		// is returned.
		for (TSysUser user : page.getList()) {
			convertUserObj(user);
		}
		return page;
	}

	@Override
	public PageInfo<TSysUser> getAllUserListByPage(TSysUserBean bean) {
		// A missing page number or page size falls back to page 1 with 10 rows.
		PageHelper.startPage(bean.getPageNo() != null ? bean.getPageNo() : 1, bean.getPageSize() != null ? bean.getPageSize() : 10);
		return new PageInfo<TSysUser>(userMapper.getAllUserList(bean));
	}

	@Override
	public List<TSysUser> getList(TSysUserBean bean) {
		// Same query as the paged list, but without startPage, so every matching row is returned.
		return userMapper.getUserListByPage(bean);
	}

	@Override
	public List<TSysUser> getAllUserList(TSysUserBean bean) {
		return userMapper.getAllUserList(bean);
	}

	@Override
	public ReturnDto saveUser(TSysUser user, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// 调用方第二个参数传入操作员，作为未给出创建人时的创建人
		if (user != null && StringUtils.isBlank(user.getCreator())) {
			user.setCreator(operatorCode);
		}
		// Message context for every error below. It is the creator on the user, or the operator
		// argument when the user itself is null.
		String currUserId = user != null ? user.getCreator() : operatorCode;
		if (user == null) {
			return MessageUtil.getMessage(rs, "1021", currUserId);
		} else if (StringUtils.isBlank(user.getUserId())) {
			return MessageUtil.getMessage(rs, "16002", currUserId);
		} else if (StringUtils.isBlank(user.getUserName())) {
			return MessageUtil.getMessage(rs, "16027", currUserId);
		} else if (StringUtils.isBlank(user.getOrgId())) {
			return MessageUtil.getMessage(rs, "1806", currUserId);
		}
		try {
			TSysUser existing = userMapper.selectByPrimaryKey(user.getUserId());
			// An existing row with the same userId blocks the insert. If that user is cancelled
			// (status "1"), a different message code is returned so callers can tell the two cases
			// apart.
			if (existing != null && StringUtils.isNotBlank(existing.getUserId())) {
				return MessageUtil.getMessage(rs, STATUS_CANCEL.equals(existing.getUserStatus()) ? "1693" : "1686", currUserId);
			}
			TSysOrganization org = organizationMapper.selectByPrimaryKey(user.getOrgId());
			// The home org must exist; otherwise nothing is inserted.
			if (org == null || StringUtils.isBlank(org.getOrgId())) {
				return MessageUtil.getMessage(rs, "7019", currUserId);
			}
			// Status fields get defaults only when blank, so callers may create users that are
			// already frozen or have other types.
			if (StringUtils.isBlank(user.getUserStatus())) {
				user.setUserStatus(STATUS_NORMAL);
			}
			if (StringUtils.isBlank(user.getLockStatus())) {
				user.setLockStatus("0");
			}
			if (StringUtils.isBlank(user.getWorkStatus())) {
				user.setWorkStatus("1");
			}
			if (StringUtils.isBlank(user.getUserType())) {
				user.setUserType("0");
			}
			// The create date and the password-change date are both set to today.
			user.setCreateDate(today());
			user.setCreateUserTime(DateUtil.getHourMinuteSecond(new Date()) + "");
			user.setPassModifyDate(today());
			// The operator number is the current maximum plus one. Example: a maximum of 41 gives
			// 42; an empty table gives 1.
			Integer max = userMapper.getMaxoperatorNo();
			user.setOperatorNo(max != null ? max + 1 : 1);
			// An explicit password is used as given; otherwise the configured defaultUserPassword
			// is used.
			String pwd = StringUtils.isNotBlank(user.getUserPwd()) ? user.getUserPwd()
					: SysParameterUtil.getProperty("defaultUserPassword", "111111");
			// Hashing must run after userId is known, because the userId is part of the digest
			// input.
			user.setUserPwd(encryptPwd(user, pwd));
			userMapper.insertSelective(user);
			// 归属机构同时作为关联机构
			TSysOrgUser orgUser = new TSysOrgUser();
			orgUser.setUserId(user.getUserId());
			orgUser.setOrgId(user.getOrgId());
			// The home org is also recorded as a linked org. The count check keeps a second
			// identical link from being inserted.
			if (orgUserMapper.selectCount(orgUser) == 0) {
				orgUserMapper.insertSelective(orgUser);
			}
			// A tenant link is written only when the user carries a tenant id, again after a count
			// check to avoid a duplicate.
			if (StringUtils.isNotBlank(user.getTenantId())) {
				TSysUserTenant ut = new TSysUserTenant();
				ut.setUserId(user.getUserId());
				ut.setTenantId(user.getTenantId());
				if (userTenantMapper.selectCount(ut) == 0) {
					userTenantMapper.insertSelective(ut);
				}
			}
			rs.setUserId(user.getUserId());
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "新增用户失败", e);
			// Marks the transaction for rollback, so the user row and any links inserted before
			// the failure are undone together.
			rollback();
			return MessageUtil.getMessage(rs, "1003", currUserId);
		}
		// Cache refresh happens only on success, because the catch block returns first.
		refreshUser(user.getUserId());
		bizOrgUserCacheService.refreshOrgUser(user.getUserId());
		return rs;
	}

	/** 调用方依次传入 用户编号、旧密码、新密码、操作员 */
	@Override
	public ReturnDto updatePwd(String userId, String olduserPwd, String newuserPwd, String operatorCode) {
		// Runs the same checks and update as changePwd.
		return changePwd(userId, olduserPwd, newuserPwd);
	}

	@Override
	public ReturnDto updatePwd(String olduserPwd, String newuserPwd, String language) {
		// 无令牌时旧密码参数为 用户id,旧密码
		String[] parts = olduserPwd != null ? olduserPwd.split(",", 2) : new String[0];
		// Input without a comma, or a null argument, is rejected before any database access.
		if (parts.length < 2) {
			return MessageUtil.getMessage(new ReturnDto(), "16002", null);
		}
		return changePwd(parts[0], parts[1], newuserPwd);
	}

	/**
	 * The steps are: the user must exist, the new password must not be blank, and the old password
	 * hashed with the current settings must equal the stored hash. Only then is a partial record
	 * with the new hash and today's date written, followed by a cache refresh.
	 */
	private ReturnDto changePwd(String userId, String oldPwd, String newPwd) {
		ReturnDto rs = new ReturnDto();
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			return MessageUtil.getMessage(rs, "1601", userId);
		}
		if (StringUtils.isBlank(newPwd)) {
			return MessageUtil.getMessage(rs, "17013", userId);
		}
		// The comparison is made on hashes, so the plain old password is never compared or stored.
		if (!StringUtils.equals(encryptPwd(user, oldPwd), user.getUserPwd())) {
			return MessageUtil.getMessage(rs, "1605", userId);
		}
		// A fresh object holding only the id, the hash and the date keeps updatePwd from touching
		// other columns.
		TSysUser upd = new TSysUser();
		upd.setUserId(userId);
		upd.setUserPwd(encryptPwd(user, newPwd));
		upd.setPassModifyDate(today());
		userMapper.updatePwd(upd);
		refreshUser(userId);
		return rs;
	}

	@Override
	public ReturnDto updatePwdForExternal(String userId, String olduserPwd, String newuserPwd, String operatorCode) {
		// Same path as the four-argument updatePwd.
		return updatePwd(userId, olduserPwd, newuserPwd, operatorCode);
	}

	@Override
	public TSysUser getUserByUserId(String userId) {
		return userMapper.getUserByUserId(userId);
	}

	/** 调用方依次传入 用户编号、操作类型、操作员、租户、系统编号、IP */
	@Override
	public ReturnDto saveBatchOptByIds(String[] Ids, int status, String operatorCode, String tenantId, String systemNo, String ip, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		if (Ids == null || Ids.length == 0) {
			return MessageUtil.getMessage(rs, "16002", operatorCode);
		}
		try {
			// status 1:注销（9 同注销入口，原值写入） 2:激活 3:冻结 4:解冻；用户状态 0正常 1注销 2冻结
			switch (status) {
			case 2:
			case 4:
				userMapper.activeOrUnlockBatchByIds(Ids);
				break;
			case 1:
			case 3:
			case 9:
				for (String id : Ids) {
					TSysUser u = new TSysUser();
					u.setUserId(id);
					// Operation 3 writes the frozen status "2". Operations 1 and 9 write their own
					// number as the status, so 1 becomes "1".
					u.setUserStatus(status == 3 ? STATUS_STOP : String.valueOf(status));
					// 注销时同 deleteUserBatchByIds 记下注销日期
					if (status != 3) {
						u.setCancelDate(Long.valueOf(today()));
					}
					userMapper.updateByPrimaryKeySelective(u);
				}
				break;
			default:
				// Reached before any write, so nothing needs to be rolled back.
				return MessageUtil.getMessage(rs, "16022", operatorCode);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "批量操作用户失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1004", operatorCode);
		}
		// Caches are refreshed per id only after every update succeeded.
		for (String id : Ids) {
			refreshUser(id);
		}
		return rs;
	}

	/** 调用方依次传入 用户编号、操作员、选定的密码（3DES 密文，空时用默认密码）、租户、系统编号、IP */
	@Override
	public ReturnDto saveBatchResetPwdByIds(String[] ids, String userId, String userPwd, String tenantId, String systemNo, String ip, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		if (ids == null || ids.length == 0) {
			return MessageUtil.getMessage(rs, "16002", userId);
		}
		try {
			// A non-blank password is decrypted with the three fixed BizSecurity keys before
			// hashing. Otherwise the configured defaultUserPassword is used.
			String pwd = StringUtils.isNotBlank(userPwd) ? BizSecurity.desDecrypt(userPwd, BizSecurity.key1, BizSecurity.key2, BizSecurity.key3)
					: SysParameterUtil.getProperty("defaultUserPassword", "111111");
			for (String id : ids) {
				// Unknown ids are skipped silently rather than failing the batch.
				TSysUser user = userMapper.selectByPrimaryKey(id);
				if (user == null) {
					continue;
				}
				TSysUser upd = new TSysUser();
				upd.setUserId(id);
				// Each user is hashed separately, because the digest input includes that user's id
				// or record.
				upd.setUserPwd(encryptPwd(user, pwd));
				// The password-change date is set to 0 here, where changePwd records today.
				upd.setPassModifyDate(0);
				userMapper.updatePwd(upd);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "批量重置密码失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1004", userId);
		}
		for (String id : ids) {
			refreshUser(id);
		}
		return rs;
	}

	@Override
	public PageInfo<TSysOrganization> getUserAssociateOrgByPage(int pageIndex, int pageSize, TSysOrganization yorg, String userId) {
		// 未指定被查询用户时查询当前操作用户的关联机构
		if (StringUtils.isBlank(yorg.getUserId())) {
			// Note that the caller's yorg object is changed.
			yorg.setUserId(userId);
		}
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysOrganization>(userMapper.getUserAssociateOrg(yorg));
	}

	@Override
	public PageInfo<TSysOrganization> getUserAssociateOrgByPageForUF3(int pageIndex, int pageSize, TSysOrganization yorg, String userId) {
		// The probe holds the operator id and an optional org id. A null yorg leaves the org id
		// null.
		TSysOrgUser orgUser = new TSysOrgUser();
		orgUser.setUserId(userId);
		orgUser.setOrgId(yorg != null ? yorg.getOrgId() : null);
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysOrganization>(orgUserMapper.getOrgUserListByUserIdWithOutAuth(orgUser));
	}

	@Override
	public DataSet<TSysOrgTreeNode> getUserAssociateOrgTree(TSysOrganization org) {
		List<TSysOrganization> orgs = userMapper.getUserAssociateOrg(org);
		List<TSysOrgTreeNode> nodes = new ArrayList<TSysOrgTreeNode>();
		for (TSysOrganization o : orgs) {
			TSysOrgTreeNode node = new TSysOrgTreeNode();
			node.setOrg_id(o.getOrgId());
			node.setOrg_name(o.getOrgName());
			node.setParent_id(o.getParentId());
			nodes.add(node);
		}
		DataSet<TSysOrgTreeNode> ds = new DataSet<TSysOrgTreeNode>();
		ds.setRows(nodes);
		ds.setTotal(nodes.size());
		return ds;
	}

	/**
	 * Reuses the caller's object when one is given, so it is mutated. userId is always
	 * overwritten. Tenant and system are set only when non-blank, so blank arguments leave any
	 * values already on the object.
	 */
	private TSysRoleUser roleQuery(TSysRoleUser role, String userId, String tenantId, String systemCode) {
		TSysRoleUser q = role != null ? role : new TSysRoleUser();
		q.setUserId(userId);
		if (StringUtils.isNotBlank(tenantId)) {
			q.setTenantId(tenantId);
		}
		if (StringUtils.isNotBlank(systemCode)) {
			q.setSystemNo(systemCode);
		}
		return q;
	}

	@Override
	public List<TSysRoleUser> getUserAssociateRole(TSysRoleUser role, String userId, String operatorCode, String tenantId, String systemCode) {
		// Roles already linked to the user, filtered by the query built in roleQuery.
		return userMapper.getUserAssociateRole(roleQuery(role, userId, tenantId, systemCode));
	}

	@Override
	public List<TSysRoleUser> getUserNotAssociateRole(TSysRoleUser role, String userId, String operatorCode, String tenantId, String systemCode) {
		// The complement of getUserAssociateRole for the same filters.
		return userMapper.getUserNotAssociateRoleByOptUser(roleQuery(role, userId, tenantId, systemCode));
	}

	@Override
	public PageInfo<TSysRoleUser> getUserAssociateRoleByPage(TSysRoleUser role, String userId, String operatorCode, String tenantId, String systemCode, int pageIndex, int pageSize) {
		TSysRoleUser q = roleQuery(role, userId, tenantId, systemCode);
		// startPage is placed after roleQuery so that the paging applies to the role query.
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysRoleUser>(userMapper.getUserAssociateRoleByPage(q));
	}

	@Override
	public PageInfo<TSysRoleUser> getUserNotAssociateRoleByPage(TSysRoleUser role, String userId, String operatorCode, String tenantId, String systemCode, int pageIndex, int pageSize) {
		TSysRoleUser q = roleQuery(role, userId, tenantId, systemCode);
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysRoleUser>(userMapper.getUserNotAssociateRoleByOptUser(q));
	}

	@Override
	public PageInfo<TSysPosition> getUserAssociatePosByPage(int pageIndex, int pageSize, PosBean pos, String userId) {
		// Mutates the caller's pos object before paging.
		pos.setUserId(userId);
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysPosition>(userMapper.getUserAssociatePos(pos));
	}

	@Override
	public ReturnDto deleteUserRight(TSysUserRight userRight) {
		ReturnDto rs = new ReturnDto();
		try {
			// No rollback is requested on failure here. A null userRight gives a null message
			// context.
			userMapper.deleteUserRight(userRight);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "删除用户权限失败", e);
			return MessageUtil.getMessage(rs, "1002", userRight != null ? userRight.getUserId() : null);
		}
		return rs;
	}

	@Override
	public ReturnDto bindOrgUser(List<TSysOrgUser> orgUsers, String userId, String tenantId, String operatorId) {
		ReturnDto rs = new ReturnDto();
		try {
			// Only links not already present (same user and org) are collected, then all of them
			// are inserted in one batch call. An empty result skips the insert.
			List<TSysOrgUser> add = new ArrayList<TSysOrgUser>();
			for (TSysOrgUser ou : orgUsers) {
				TSysOrgUser q = new TSysOrgUser();
				q.setUserId(ou.getUserId());
				q.setOrgId(ou.getOrgId());
				if (orgUserMapper.selectCount(q) == 0) {
					add.add(ou);
				}
			}
			if (!add.isEmpty()) {
				orgUserMapper.insertOrgUser(add);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "用户关联机构失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1003", operatorId);
		}
		// The org-user cache is refreshed for every input user, including those whose link already
		// existed.
		for (TSysOrgUser ou : orgUsers) {
			bizOrgUserCacheService.refreshOrgUser(ou.getUserId());
		}
		return rs;
	}

	@Override
	public ReturnDto unBindOrgUser(List<TSysOrgUser> orgUsers, String userId, String tenantId, String operatorId) {
		ReturnDto rs = new ReturnDto();
		try {
			for (TSysOrgUser ou : orgUsers) {
				// Deletion matches on user and org only; other fields on the input objects are
				// ignored.
				TSysOrgUser q = new TSysOrgUser();
				q.setUserId(ou.getUserId());
				q.setOrgId(ou.getOrgId());
				orgUserMapper.delete(q);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "取消用户关联机构失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1002", operatorId);
		}
		for (TSysOrgUser ou : orgUsers) {
			bizOrgUserCacheService.refreshOrgUser(ou.getUserId());
		}
		return rs;
	}

	@Override
	public ReturnDto bindRoleUser(List<TSysRoleUser> roleUsers, String userId, String tenantId, String operatorId, String channel, String language, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		try {
			List<TSysRoleUser> add = new ArrayList<TSysRoleUser>();
			for (TSysRoleUser ru : roleUsers) {
				// A blank right flag defaults to "1" on the caller's object. The default is
				// applied before the duplicate check, so the check and the insert use the same
				// flag.
				if (StringUtils.isBlank(ru.getRightFlag())) {
					ru.setRightFlag("1");
				}
				// An existing link with the same user code, role code and right flag is skipped.
				if (roleUserMapper.findRoleUserInfo(ru.getUserCode(), ru.getRoleCode(), ru.getRightFlag()).isEmpty()) {
					add.add(ru);
				}
			}
			if (!add.isEmpty()) {
				roleUserMapper.insertRoleUser(add);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "用户关联角色失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1003", operatorId);
		}
		return rs;
	}

	@Override
	public ReturnDto unBindRoleUser(List<TSysRoleUser> roleUsers, String userId, String tenantId, String operatorId, String channel, String language, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		try {
			// An empty list skips the mapper call. No cache refresh follows role changes in this
			// method.
			if (!roleUsers.isEmpty()) {
				roleUserMapper.deleteBatchByIds(roleUsers);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "取消用户关联角色失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1002", operatorId);
		}
		return rs;
	}

	@Override
	public ReturnDto bindPosUser(List<TSysPositionUser> posUsers, String userId, String tenantId, String operatorId) {
		ReturnDto rs = new ReturnDto();
		try {
			List<TSysPositionUser> add = new ArrayList<TSysPositionUser>();
			// Duplicate check on user and position code, then one batch insert of the new links.
			for (TSysPositionUser pu : posUsers) {
				TSysPositionUser q = new TSysPositionUser();
				q.setUserId(pu.getUserId());
				q.setPositionCode(pu.getPositionCode());
				if (posUserMapper.selectCount(q) == 0) {
					add.add(pu);
				}
			}
			if (!add.isEmpty()) {
				posUserMapper.insertPosUser(add);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "用户关联岗位失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1003", operatorId);
		}
		// The whole position-user cache is refreshed, not single users.
		bizPosUserCacheService.refresh();
		return rs;
	}

	@Override
	public ReturnDto unBindPosUser(List<TSysPositionUser> posUsers, String userId, String tenantId, String operatorId) {
		ReturnDto rs = new ReturnDto();
		try {
			// An empty list skips the batch delete.
			if (!posUsers.isEmpty()) {
				posUserMapper.deleteBatchByIds(posUsers);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "取消用户关联岗位失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1002", operatorId);
		}
		bizPosUserCacheService.refresh();
		return rs;
	}

	/** 调用方依次传入 用户编号、租户、权限标志（给出时只取该权限标志的角色）；用户不存在时为 null */
	@Override
	public UserInfoBean getUserInfo(String id, String tenantId, String rightFlag) {
		// A blank id returns null without a query.
		TSysUser user = StringUtils.isNotBlank(id) ? userRightMapper.getUserInfo(id) : null;
		if (user == null) {
			return null;
		}
		UserInfoBean info = new UserInfoBean();
		// The role filter always carries the user id; tenant and right flag are added only when
		// given.
		TSysRoleUser roleQuery = new TSysRoleUser();
		roleQuery.setUserId(id);
		if (StringUtils.isNotBlank(tenantId)) {
			roleQuery.setTenantId(tenantId);
		}
		if (StringUtils.isNotBlank(rightFlag)) {
			roleQuery.setRightFlag(rightFlag);
		}
		info.setUserInfo(user);
		// Orgs, roles and positions are loaded in three separate queries and attached to one
		// result.
		info.setUserOrgList(userRightMapper.getUserOrgList(id));
		info.setUserRoleList(userMapper.getUserAssociateRole(roleQuery));
		info.setUserPosList(userRightMapper.getUserPosList(id));
		return info;
	}

	@Override
	public List<TSysUser> getUserList(TSysUserBean bean) {
		return userMapper.getUserListByPage(bean);
	}

	@Override
	public List<TSysUserCache> getUserListByCache() {
		// Served from the user cache, not the database.
		return bizUserCacheService.getAllCacheUser();
	}

	@Override
	public List<String> getRightOrgbyUser(String userId) {
		return userMapper.getRightOrgbyUser(userId);
	}

	@Override
	public List<FieldKindDto> getFieldKindList(FieldKindDto tfieldKind) {
		return userMapper.getFieldKindList(tfieldKind);
	}

	@Override
	public List<TSysUser> getUserListByTenantId(String tenantId) {
		List<String> userIds = userTenantMapper.getUserTenantListByTenantId(tenantId);
		// With no tenant members, an empty list is returned so the id query never receives an
		// empty array.
		if (userIds == null || userIds.isEmpty()) {
			return new ArrayList<TSysUser>();
		}
		return userMapper.getUserListByIds(userIds.toArray(new String[userIds.size()]));
	}

	@Override
	public Map<String, Object> downloadUserExcelTemplate() {
		Map<String, Object> result = new HashMap<String, Object>(16);
		result.put("fileName", "用户导入模板.xlsx");
		// Reads a template bundled on the classpath and returns it Base64-encoded. If reading
		// fails, the map still returns with fileName but no base64 entry.
		org.springframework.core.io.ClassPathResource resource = new org.springframework.core.io.ClassPathResource("exceltemplate/userTemplate.xlsx");
		try (java.io.InputStream in = resource.getInputStream()) {
			result.put("base64", java.util.Base64.getEncoder().encodeToString(org.apache.commons.io.IOUtils.toByteArray(in)));
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "处理失败" + e);
		}
		return result;
	}

	@Override
	public ReturnDto saveBatchSaveUser(String param, String operatorCode, String tenantId, String systemNo, TSysUserBean tUserBean) {
		// 调用方依次传入 用户列表（JSON 数组）、操作员、租户、系统编号、请求；全部保存成功才提交
		ReturnDto rs = new ReturnDto();
		// A blank or empty JSON array is rejected before any insert.
		List<TSysUser> users = StringUtils.isNotBlank(param) ? JSONObject.parseArray(param, TSysUser.class) : null;
		if (users == null || users.isEmpty()) {
			return MessageUtil.getMessage(rs, "1021", operatorCode);
		}
		for (TSysUser user : users) {
			// Users without their own tenant inherit the request tenant.
			if (StringUtils.isBlank(user.getTenantId())) {
				user.setTenantId(tenantId);
			}
			rs = saveUser(user, operatorCode);
			// Stops at the first failed user and marks the transaction rollback-only, so users
			// saved earlier in the same transaction are undone too. Their cache refreshes have
			// already run.
			if (!"0".equals(rs.getReturn_code())) {
				rollback();
				return rs;
			}
		}
		return rs;
	}

	@Override
	public ResultDto insertUserBatch(List<TSysUser> userList, String operatorCode, String tenantId, String systemNo) {
		// 调用方依次传入 用户列表、操作员、租户、系统编号
		ResultDto rs = new ResultDto();
		List<String> failed = new ArrayList<String>();
		// Unlike saveBatchSaveUser, the loop keeps going after a failure and collects each failure
		// as "userId:error_info".
		for (TSysUser user : userList) {
			if (StringUtils.isBlank(user.getTenantId())) {
				user.setTenantId(tenantId);
			}
			// The creator is always replaced by the operator. saveUser gets a null operator, so
			// messages use that creator.
			user.setCreator(operatorCode);
			ReturnDto r = saveUser(user, null);
			if (!"0".equals(r.getReturn_code())) {
				failed.add(user.getUserId() + ":" + r.getError_info());
			}
		}
		// Example: users u1 and u2 where only u2 fails gives error_no "-1" and error_info "u2:"
		// followed by its message. When all succeed, error_no is "0" and error_info is empty.
		rs.setError_no(failed.isEmpty() ? "0" : "-1");
		rs.setError_info(StringUtils.join(failed, ";"));
		return rs;
	}

	@Override
	public ReturnDto updateUserInfo(TSysUser user, String token, String language) {
		ReturnDto rs = new ReturnDto();
		if (user == null || StringUtils.isBlank(user.getUserId())) {
			return MessageUtil.getMessage(rs, "16002", null);
		}
		// The user must exist before the update is attempted.
		TSysUser existing = userMapper.selectByPrimaryKey(user.getUserId());
		if (existing == null) {
			return MessageUtil.getMessage(rs, "1601", user.getUserId());
		}
		try {
			// The password is cleared on the caller's own object before the update. Modify date
			// and time are set to now.
			user.setUserPwd(null);
			user.setModifyDate(today());
			user.setModifyTime(Integer.valueOf(DateUtil.getHourMinuteSecond(new Date()) + ""));
			userMapper.updateUserInfo(user);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "修改用户失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1004", user.getUserId());
		}
		refreshUser(user.getUserId());
		return rs;
	}

	/** 按主键修改用户资料（不改密码） */
	@Override
	public ReturnDto update(TSysUser user, String currUserId) {
		return updateUserInfo(user, null, currUserId);
	}

	@Override
	public Map<String, Object> getUserListByKindCode(String kindCode) {
		TSysUserBean bean = new TSysUserBean();
		bean.setKindCode(kindCode);
		Map<String, Object> result = new HashMap<String, Object>();
		List<TSysUser> list = userMapper.getUserListByPage(bean);
		result.put("rows", list);
		result.put("total", list.size());
		return result;
	}

	/** 调用方依次传入 用户编号、操作员、租户、系统编号 */
	@Override
	public ReturnDto deleteUserBatchByIds(String[] ids, String operatorCode, String tenantId, String systemNo) {
		ReturnDto rs = new ReturnDto();
		if (ids == null || ids.length == 0) {
			return MessageUtil.getMessage(rs, "16002", operatorCode);
		}
		try {
			// 逻辑删除，并清除用户的关联关系
			userMapper.deleteBatchByIds(ids, Long.valueOf(today()));
			orgUserMapper.deleteByUserIds(ids);
			posUserMapper.deleteByUserIds(ids);
			roleUserMapper.deleteByUserCodes(ids);
			userTenantMapper.deleteByUserIds(ids);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "删除用户失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1002", operatorCode);
		}
		// Each deleted user's cache entry is refreshed after success.
		for (String id : ids) {
			refreshUser(id);
		}
		return rs;
	}

	/**
	 * 调用方依次传入 用户编号、操作类型（1新增 2修改 4授权角色 5授权权限 6激活 7注销 8冻结 9解冻 10分配角色 11分配组织 12分配岗位
	 * 13分配权限 14修改权限状态）、审批结果（0通过，其他不通过）、流程号、操作员、IP。
	 * 通过时执行待审批的操作，return_info 为调用方发送消息所用的数据；之后删除该操作的审批记录，无其他待审批时用户审批状态复原为 0
	 */
	@Override
	public ReturnDto updateApprovalStatus(String userId, String operateType, String status, String processId, String operatorCode, String ip, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "16002", operatorCode);
		} else if (StringUtils.isBlank(status)) {
			return MessageUtil.getMessage(rs, "7033", operatorCode);
		} else if (!Arrays.asList("1", "2", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14").contains(operateType)) {
			return MessageUtil.getMessage(rs, "16022", operatorCode);
		}
		// Looks up the pending approvals recorded for this user and operation type.
		TSysApproval approval = new TSysApproval();
		approval.setModelType(ApprovalEnum.USER.getCode());
		approval.setPrimaryValue(userId);
		approval.setOperateType(operateType);
		List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		// No pending record, or an unknown user, ends the call before any change.
		if (appList == null || appList.isEmpty() || user == null) {
			return MessageUtil.getMessage(rs, "18011", operatorCode);
		}
		// 返回的用户数据不带密码
		user.setUserPwd(null);
		// Only the status "0" counts as approval; any other value is a rejection.
		boolean passed = STATUS_NORMAL.equals(status);
		try {
			// Rejected operations other than a new user make no changes in this chain; they fall
			// through to deleting the approval record below.
			if ("1".equals(operateType) && passed) {
				// 新增：通过则启用
				TSysUser u = new TSysUser();
				u.setUserId(userId);
				u.setUserStatus(STATUS_NORMAL);
				userMapper.updateByPrimaryKeySelective(u);
				user.setUserStatus(STATUS_NORMAL);
				rs.setReturn_info(JSON.toJSONString(user));
			} else if ("1".equals(operateType)) {
				// 新增：不通过则删除
				String[] ids = new String[] { userId };
				// A rejected new user is removed along with its org, position, role and tenant
				// links. This uses deleteUserBatchByIds, not the dated deleteBatchByIds that the
				// public delete method uses.
				userMapper.deleteUserBatchByIds(ids);
				orgUserMapper.deleteByUserIds(ids);
				posUserMapper.deleteByUserIds(ids);
				roleUserMapper.deleteByUserCodes(ids);
				userTenantMapper.deleteByUserIds(ids);
			} else if ("2".equals(operateType) && passed) {
				// 修改：待审批数据为修改后的用户，返回修改后及修改前的用户
				TSysUser newUser = JSON.parseObject(appList.get(0).getDataJson(), TSysUser.class);
				rs = update(newUser, operatorCode);
				if (!"0".equals(rs.getReturn_code())) {
					return rs;
				}
				// return_info holds a JSON array of the user after the change followed by the user
				// before it.
				rs.setReturn_info(JSON.toJSONString(Arrays.asList(newUser, user)));
			} else if (passed && Arrays.asList("4", "5", "10", "11", "12", "13", "14").contains(operateType)) {
				// 授权、分配：按发起时无需审批所调用的服务执行待审批数据，return_info 为待审批数据
				rs = applyAssignment(userId, operateType, appList.get(0).getDataJson(), operatorCode, ip, logBean);
				if (!"0".equals(rs.getReturn_code())) {
					return rs;
				}
			} else if (passed) {
				// 激活、注销（待审批数据为注销标识）、冻结、解冻，同 saveBatchOptByIds 的操作类型
				int opt = "6".equals(operateType) ? 2 : "8".equals(operateType) ? 3 : "9".equals(operateType) ? 4
						: JSON.parseObject(appList.get(0).getDataJson(), Integer.class);
				rs = saveBatchOptByIds(new String[] { userId }, opt, operatorCode, null, null, ip, logBean);
				if (!"0".equals(rs.getReturn_code())) {
					return rs;
				}
				rs.setReturn_info(userId);
			}
			// The handled approval is deleted. Clearing the operation type then widens the query
			// to every pending approval of this user, and only when none remain is the user's
			// approval status reset to "0".
			approvalMapper.deleteApproval(approval.getModelType(), userId, operateType);
			approval.setOperateType(null);
			List<TSysApproval> rest = approvalMapper.getApprovalInfo(approval);
			if (rest == null || rest.isEmpty()) {
				userMapper.updateApprovalStatus(STATUS_NORMAL, userId);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "审批用户失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1004", operatorCode);
		}
		// The cache is refreshed once, after the whole approval succeeds.
		refreshUser(userId);
		return rs;
	}

	/** 执行通过的授权、分配：待审批数据即发起方无需审批时交给同一服务的数据 */
	private ReturnDto applyAssignment(String userId, String operateType, String dataJson, String operatorCode, String ip, LogExtBean logBean) {
		ReturnDto rs = new ReturnDto();
		// Unless a branch changes it, the raw pending data is returned as return_info on success.
		String returnInfo = dataJson;
		UserAuthListBean auth = new UserAuthListBean();
		// Only data containing a "moveType" key goes to the newer role-org assignment. Other type
		// 4 data is parsed as UserRoleBean entries.
		if ("4".equals(operateType) && dataJson.contains("\"moveType\"")) {
			// 按新方式分配的组织角色（insertRoleOrgUserOfNew 存的数据带 moveType）
			RoleOrgListInfoBean param = new RoleOrgListInfoBean();
			param.setUserId(userId);
			param.setDataJson(dataJson);
			param.setOperatorCode(operatorCode);
			param.setIp(ip);
			rs = userAuthService.insertRoleOrgUserOfNew(param, JSON.parseArray(dataJson, ManualDistributionRole.class));
		} else if ("4".equals(operateType)) {
			rs = userAuthService.processUserRole(JSON.parseArray(dataJson, UserRoleBean.class), operatorCode, ip, logBean);
		} else if ("5".equals(operateType)) {
			// 权限列表后可有“||”及起止日期列表
			String[] parts = dataJson.split("\\|\\|");
			returnInfo = parts[0];
			rs = userAuthService.processUserRight(operatorCode, userId, JSON.parseArray(parts[0], TSysUserOrgRight.class),
					parts.length > 1 ? JSON.parseArray(parts[1], TSysUserOrgRight.class) : new ArrayList<TSysUserOrgRight>(), ip,
					BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), logBean);
		} else if ("10".equals(operateType)) {
			// opt_type 1 分配，0 取消
			List<TSysRoleUser> bind = new ArrayList<TSysRoleUser>();
			List<TSysRoleUser> unBind = new ArrayList<TSysRoleUser>();
			for (RoleUserMqBean b : JSON.parseArray(dataJson, RoleUserMqBean.class)) {
				TSysRoleUser ru = new TSysRoleUser();
				ru.setUserCode(b.getUser_id());
				ru.setRoleCode(b.getRole_code());
				ru.setRightFlag(b.getRight_flag());
				ru.setFlag(b.getOpt_type());
				("1".equals(b.getOpt_type()) ? bind : unBind).add(ru);
			}
			// Binding runs first. Unbinding runs only when binding succeeded or was skipped, which
			// depends on a new ReturnDto reporting return code "0".
			if (!bind.isEmpty()) {
				rs = bindRoleUser(bind, operatorCode, null, null, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), logBean);
			}
			if ("0".equals(rs.getReturn_code()) && !unBind.isEmpty()) {
				rs = unBindRoleUser(unBind, operatorCode, null, null, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), logBean);
			}
		} else if ("11".equals(operateType)) {
			// flag 1 分配，0 取消
			auth.setBindOrgList(new ArrayList<TSysOrgUser>());
			auth.setUnBindOrgList(new ArrayList<TSysOrgUser>());
			for (OrgUserMqBean b : JSON.parseArray(dataJson, OrgUserMqBean.class)) {
				TSysOrgUser ou = new TSysOrgUser();
				ou.setOrgId(b.getOrg_id());
				ou.setUserId(b.getUser_id());
				("1".equals(b.getFlag()) ? auth.getBindOrgList() : auth.getUnBindOrgList()).add(ou);
			}
			rs = saveAuthUser(null, auth, operatorCode, userId, null, null, null, null, null);
		} else if ("12".equals(operateType)) {
			// Same split as orgs, using positions, and applied through saveAuthUser.
			auth.setBindPosList(new ArrayList<TSysPositionUser>());
			auth.setUnBindPosList(new ArrayList<TSysPositionUser>());
			for (PosUserMqBean b : JSON.parseArray(dataJson, PosUserMqBean.class)) {
				TSysPositionUser pu = new TSysPositionUser();
				pu.setPositionCode(b.getPosition_code());
				pu.setUserId(b.getUser_id());
				("1".equals(b.getFlag()) ? auth.getBindPosList() : auth.getUnBindPosList()).add(pu);
			}
			rs = saveAuthUser(null, auth, operatorCode, userId, null, null, null, null, null);
		} else if ("13".equals(operateType)) {
			// Rights are inserted by saveAuthUser only where no matching row exists yet.
			auth.setUserRightList(JSON.parseArray(dataJson, TSysUserRight.class));
			rs = saveAuthUser(null, auth, operatorCode, userId, null, null, null, null, null);
		} else if ("14".equals(operateType)) {
			UserRightStatusApprovalBean ur = JSON.parseObject(dataJson, UserRightStatusApprovalBean.class);
			rs = updateRightStatus(ur.getRightStatus(), userId, operatorCode, ip, logBean);
		}
		// On failure the callee's message is kept, and return_info is not overwritten.
		if ("0".equals(rs.getReturn_code())) {
			rs.setReturn_info(returnInfo);
		}
		return rs;
	}

	/** 调用方依次传入 审批状态（9 待审批）、用户编号 */
	@Override
	public void updateApprovalStatus(String status, String userId) {
		// The cache is refreshed so readers see the new approval status.
		userMapper.updateApprovalStatus(status, userId);
		refreshUser(userId);
	}

	@Override
	public List<ConnectGroupBean> getGroupBeanListByUserId(String id) {
		// 用户所属组织：归属机构在前，其后是机构用户关系中的机构，每个机构只出现一次
		List<ConnectGroupBean> list = new ArrayList<ConnectGroupBean>();
		if (StringUtils.isBlank(id)) {
			return list;
		}
		// Insertion order keeps the home org first. The key check skips orgs that appear again in
		// the linked list.
		Map<String, TSysOrganization> orgMap = new LinkedHashMap<String, TSysOrganization>();
		TSysUser user = userMapper.selectByPrimaryKey(id);
		if (user != null && StringUtils.isNotBlank(user.getOrgId())) {
			TSysOrganization org = organizationMapper.selectByPrimaryKey(user.getOrgId());
			if (org != null) {
				orgMap.put(org.getOrgId(), org);
			}
		}
		// Linked orgs come from the org-user cache, not directly from the database.
		List<TSysOrganization> orgList = bizOrgUserCacheService.getOrgUserListByUserId(id);
		if (orgList != null) {
			for (TSysOrganization org : orgList) {
				if (org != null && StringUtils.isNotBlank(org.getOrgId()) && !orgMap.containsKey(org.getOrgId())) {
					orgMap.put(org.getOrgId(), org);
				}
			}
		}
		for (TSysOrganization org : orgMap.values()) {
			ConnectGroupBean bean = new ConnectGroupBean();
			bean.setGroupId(org.getOrgId());
			bean.setGroupName(org.getOrgName());
			bean.setGroupType(WorkflowEnum.ORG.getCode());
			list.add(bean);
		}
		return list;
	}

	/**
	 * 调用方依次传入 权限列表（不用）、授权内容、操作员、被授权用户、会话、租户、系统编号、目标租户、目标系统：
	 * 授权内容中的组织、岗位按解除、分配保存，用户权限没有时新增
	 */
	@Override
	public ReturnDto saveAuthUser(List<Object> rightList, UserAuthListBean bean, String operatorCode, String userId, String sessionId, String tenantId, String systemNo, String targetTenantId, String targetKindCode) {
		ReturnDto rs = new ReturnDto();
		// Order: unbind orgs, bind orgs, unbind positions, bind positions. Each step runs only if
		// everything before it returned "0", and any failure marks rollback and returns before the
		// rights are saved.
		if (bean.getUnBindOrgList() != null && !bean.getUnBindOrgList().isEmpty()) {
			rs = unBindOrgUser(bean.getUnBindOrgList(), userId, tenantId, operatorCode);
		}
		if ("0".equals(rs.getReturn_code()) && bean.getBindOrgList() != null && !bean.getBindOrgList().isEmpty()) {
			rs = bindOrgUser(bean.getBindOrgList(), userId, tenantId, operatorCode);
		}
		if ("0".equals(rs.getReturn_code()) && bean.getUnBindPosList() != null && !bean.getUnBindPosList().isEmpty()) {
			rs = unBindPosUser(bean.getUnBindPosList(), userId, tenantId, operatorCode);
		}
		if ("0".equals(rs.getReturn_code()) && bean.getBindPosList() != null && !bean.getBindPosList().isEmpty()) {
			rs = bindPosUser(bean.getBindPosList(), userId, tenantId, operatorCode);
		}
		if (!"0".equals(rs.getReturn_code())) {
			rollback();
			return rs;
		}
		try {
			if (bean.getUserRightList() != null) {
				for (TSysUserRight right : bean.getUserRightList()) {
					// Null entries and rights without a userId are skipped.
					if (right == null || StringUtils.isBlank(right.getUserId())) {
						continue;
					}
					// The whole right object serves as the count probe, so a row counts as
					// existing only when every non-null field matches.
					if (userRightMapper.selectCount(right) == 0) {
						userRightMapper.insertSelective(right);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "保存用户权限失败", e);
			rollback();
			return MessageUtil.getMessage(rs, "1003", operatorCode);
		}
		return rs;
	}

	@Override
	public Map<String, Object> exportUserRight(String userIds, String currUserId) {
		// 调用方传入逗号分隔的用户编号与操作员
		List<TSysUserRight> list = new ArrayList<TSysUserRight>();
		// One rights query per id; the results are concatenated in the order the ids were given.
		for (String userId : split(userIds)) {
			TSysUserRight q = new TSysUserRight();
			q.setUserId(userId);
			list.addAll(userRightMapper.getAllUserRightsList(q));
		}
		return exportRights(list);
	}

	private Map<String, Object> exportRights(List<TSysUserRight> list) {
		// A null list is replaced by an empty one before it is passed to the Excel builder.
		return ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_USER_RIGHT, ExportExcelUtil.EXPORT_USER_RIGHT_KEY, "用户权限信息", "用户权限信息",
				list != null ? list : new ArrayList<TSysUserRight>());
	}

	@Override
	public List<DictObj> getAllUserDicts(String dictSource, String systemCode, String tenantId) {
		List<DictObj> list = new ArrayList<DictObj>();
		// Runs the unpaged list query with a fresh, empty bean and maps each user to code=userId
		// and text=userName.
		for (TSysUser f : userMapper.getAllUserList(new TSysUserBean())) {
			DictObj d = new DictObj();
			d.setCode(f.getUserId());
			d.setText(f.getUserName());
			list.add(d);
		}
		return list;
	}

	@Override
	public List<TSysUserTenant> getUserTenantInfo(String userId) {
		return userTenantMapper.getUserTenantInfo(userId);
	}

	private List<TSysTenant> tenantsOfUser(String userId) {
		List<TSysTenant> list = new ArrayList<TSysTenant>();
		// A blank id returns an empty list. Tenants that cannot be found by id are skipped.
		if (StringUtils.isBlank(userId)) {
			return list;
		}
		for (TSysUserTenant ut : userTenantMapper.getUserTenantInfo(userId)) {
			TSysTenant t = tenantMapper.getTenantByTenantId(ut.getTenantId());
			if (t != null) {
				list.add(t);
			}
		}
		return list;
	}

	@Override
	public List<TSysTenant> getMaxTenantsByUserId(GetChildTenantsByUserIdBean bean) {
		// The tenants linked to the given user.
		return tenantsOfUser(bean.getUserId());
	}

	@Override
	public List<TSysTenant> getTargetUserOrOperatorUserPublicTenant(GetChildTenantsByUserIdBean bean) {
		List<TSysTenant> mine = tenantsOfUser(bean.getUserId());
		List<TSysTenant> other = tenantsOfUser(bean.getOperatorCode());
		// Keeps the user's tenants that the operator also has, in the user's order. Example: user
		// in T1, T2, T3 and operator in T2, T3, T4 gives [T2, T3].
		Set<String> ids = new HashSet<String>();
		for (TSysTenant t : other) {
			ids.add(t.getTenantId());
		}
		List<TSysTenant> result = new ArrayList<TSysTenant>();
		for (TSysTenant t : mine) {
			if (ids.contains(t.getTenantId())) {
				result.add(t);
			}
		}
		return result;
	}

	@Override
	public Map<String, Object> exportUserExcel(TSysUserBean bean) {
		List<TSysUser> list = userMapper.getUserListByPage(bean);
		// Each row gets its org name filled in and its password cleared, then dictionary labels
		// for status, type, work status and identity type from the BIZ dictionaries.
		for (TSysUser u : list) {
			convertUserObj(u);
			// 状态、类别、工作状态、证件类型按字典显示
			u.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", u.getUserStatus(), "BIZ"));
			u.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", u.getUserType(), "BIZ"));
			u.setWorkStatusName(bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", u.getWorkStatus(), "BIZ"));
			u.setcIdentitytypeName(bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", u.getcIdentitytype(), "BIZ"));
		}
		return ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_USER, ExportExcelUtil.EXPORT_USER_KEY, "用户列表信息", "用户列表信息", list);
	}

	@Override
	public String getCurrUserIdByToekn(String token) {
		if (StringUtils.isBlank(token)) {
			return null;
		}
		// The key is the tokenPrefix parameter (default "gw"), a colon, then the token.
		String tokenKey = SysParameterUtil.getProperty("tokenPrefix", "gw") + ":" + token;
		HSCache hsCache = getCache();
		// The lookup needs the key to exist, the cache entry to be non-null and its value to be
		// non-null; if any check fails, null is returned.
		if (!hsCache.exists(tokenKey) || hsCache.get(tokenKey) == null || hsCache.get(tokenKey).get() == null) {
			return null;
		}
		// The cached value is read as JSON, and its operator_code field is the user id.
		JSONObject json = JSONObject.parseObject(hsCache.get(tokenKey).get().toString());
		return json != null ? json.getString("operator_code") : null;
	}

	@Override
	public List<TSysUserRight> getUserRightLists(TSysUserRight userRight) {
		return userRightMapper.getAllUserRightsList(userRight);
	}

	@Override
	public String getCacheUserNameById(String userId) {
		TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
		return user != null ? user.getUserName() : null;
	}

	@Override
	public ReturnDto resetPwdByIdAndPwd(TSysUserBean bean) {
		// userIds is preferred over userId; either is split as a comma list. newPassword takes the
		// encrypted-password slot, so it is decrypted before hashing. A blank value means the
		// default password.
		return saveBatchResetPwdByIds(split(bean.getUserIds() != null ? bean.getUserIds() : bean.getUserId()), bean.getOperatorCode(),
				bean.getNewPassword(), bean.getTenantId(), bean.getSystemNo(), bean.getIp(), null);
	}

	@Override
	public List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean bean) {
		return userMapper.getSubordinateUsers(bean);
	}

	@Override
	public ReturnDto deleteUserRightByList(List<TSysUserRight> userRightList, String token, String language, String auth_code) {
		ReturnDto rs = new ReturnDto();
		try {
			// Each right is deleted one at a time. Any exception rolls back the whole list.
			for (TSysUserRight r : userRightList) {
				userMapper.deleteUserRight(r);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "删除用户权限失败", e);
			rollback();
			// The token is resolved to an operator only to fill in the error message.
			return MessageUtil.getMessage(rs, "1002", getCurrUserIdByToekn(token));
		}
		return rs;
	}

	@Override
	public ReturnDto saveFictitiousUser(TSysFictitiousUser user) {
		TSysUser u = new TSysUser();
		// Properties are copied by matching names. The access password becomes the plain password
		// that saveUser hashes, and the user type is forced to "2".
		org.springframework.beans.BeanUtils.copyProperties(user, u);
		u.setUserPwd(user.getAccessPassword());
		u.setUserType("2");
		return saveUser(u, user.getOperatorCode());
	}

	@Override
	public ReturnDto updateFictitiousUser(TSysFictitiousUser user) {
		TSysUser u = new TSysUser();
		org.springframework.beans.BeanUtils.copyProperties(user, u);
		// Goes through updateUserSelective, so only copied non-null properties are written.
		return updateUserSelective(u);
	}

	@Override
	public PageInfo<TSysUser> getFictitiousUserListByPage(TSysUserBean tSysUserBean) {
		PageHelper.startPage(tSysUserBean.getPageNo() != null ? tSysUserBean.getPageNo() : 1, tSysUserBean.getPageSize() != null ? tSysUserBean.getPageSize() : 10);
		return new PageInfo<TSysUser>(userMapper.getFictitiousUserListByPage(tSysUserBean));
	}

	@Override
	public List<UserTenant> getTwoUserTenantInfo(GetTwoUserTenantInfo bean) {
		List<UserTenant> list = new ArrayList<UserTenant>();
		// Tenants of the second user are collected first.
		Set<String> ids = new HashSet<String>();
		for (TSysUserTenant ut : userTenantMapper.getUserTenantInfo(bean.getUserId2())) {
			ids.add(ut.getTenantId());
		}
		// 两用户共同所在的租户，各一次
		for (TSysUserTenant ut : userTenantMapper.getUserTenantInfo(bean.getUserId1())) {
			// remove returns false both for tenants the second user lacks and for ones already
			// emitted, so each common tenant appears once. Example: [T1, T2, T2] against {T2}
			// gives [T2].
			if (!ids.remove(ut.getTenantId())) {
				continue;
			}
			UserTenant t = new UserTenant();
			t.setTenantId(ut.getTenantId());
			TSysTenant tenant = tenantMapper.getTenantByTenantId(ut.getTenantId());
			t.setKindCode(tenant != null ? tenant.getKindCode() : null);
			list.add(t);
		}
		return list;
	}

	@Override
	public String[] getUserAuthOrgPaths(String userId) {
		// A LinkedHashSet removes duplicate paths while keeping the order of the org ids.
		Set<String> paths = new LinkedHashSet<String>();
		for (String orgId : getUserAuthOrgIds(userId)) {
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			if (org != null && StringUtils.isNotBlank(org.getOrgPath())) {
				paths.add(org.getOrgPath());
			}
		}
		return paths.toArray(new String[paths.size()]);
	}

	@Override
	public Set<String> getUserAuthOrgIds(String userId) {
		// 归属机构 + 授权机构
		Set<String> ids = new LinkedHashSet<String>();
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			return ids;
		}
		if (StringUtils.isNotBlank(user.getOrgId())) {
			ids.add(user.getOrgId());
		}
		for (TSysOrgUser ou : orgUserMapper.getOrgUserListById(userId)) {
			ids.add(ou.getOrgId());
		}
		List<String> right = userMapper.getRightOrgbyUser(userId);
		if (right != null) {
			ids.addAll(right);
		}
		return ids;
	}

	@Override
	public ReturnDto updateUserSelective(TSysUser user) {
		ReturnDto rs = new ReturnDto();
		if (user == null || StringUtils.isBlank(user.getUserId())) {
			return MessageUtil.getMessage(rs, "16002", null);
		}
		try {
			// The tk.mybatis selective update writes only the non-null fields of the given user.
			// On failure no rollback is requested.
			userMapper.updateByPrimaryKeySelective(user);
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "修改用户失败", e);
			return MessageUtil.getMessage(rs, "1004", user.getUserId());
		}
		refreshUser(user.getUserId());
		return rs;
	}

	@Override
	public AuthOrgAndDisabledOrgDto getUserAuthOrgAndDisabledOrg(TSysOrgBean tSysOrgBean) {
		AuthOrgAndDisabledOrgDto dto = new AuthOrgAndDisabledOrgDto();
		List<TSysOrganization> authOrg = new ArrayList<TSysOrganization>();
		List<TSysOrganization> disabledOrg = new ArrayList<TSysOrganization>();
		dto.setAuthOrg(authOrg);
		dto.setDisabledOrg(disabledOrg);
		// A null bean or blank user id returns the DTO with both lists empty.
		String userId = tSysOrgBean == null ? null : tSysOrgBean.getUserId();
		if (StringUtils.isBlank(userId)) {
			return dto;
		}
		// 用户被禁用的机构
		TSysUserDisabledOrg query = new TSysUserDisabledOrg();
		query.setUserId(userId);
		// Disabled org ids are deduplicated and kept in order before they are resolved to org
		// records.
		Set<String> disabledIds = new LinkedHashSet<String>();
		List<TSysUserDisabledOrg> disabledList = userDisabledOrgMapper.getUserDisabledOrgByCondition(query);
		if (disabledList != null) {
			for (TSysUserDisabledOrg d : disabledList) {
				if (d != null && StringUtils.isNotBlank(d.getOrgId())) {
					disabledIds.add(d.getOrgId());
				}
			}
		}
		for (String orgId : disabledIds) {
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			if (org != null) {
				disabledOrg.add(org);
			}
		}
		// 可用机构：归属及授权机构中去掉禁用的机构
		for (String orgId : getUserAuthOrgIds(userId)) {
			// The disabled set is checked first, so an org that is both authorized and disabled
			// appears only in disabledOrg.
			if (disabledIds.contains(orgId)) {
				continue;
			}
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			if (org != null) {
				authOrg.add(org);
			}
		}
		return dto;
	}

	@Override
	public String getUserPwdInfo(String userId) {
		return userMapper.getUserPwdInfo(userId);
	}

	@Override
	public PageInfo<TSysOrganization> getUserOrgListByPage(int pageIndex, int pageSize, TSysOrgUser orgUser) {
		PageHelper.startPage(pageIndex, pageSize);
		// Page over the org links of the user given in the probe.
		return new PageInfo<TSysOrganization>(orgUserMapper.getOrgUserListByUserId(orgUser));
	}

	@Override
	public PageInfo<TSysRole> getUserRoleListByPage(int pageIndex, int pageSize, TSysRoleBean _role) {
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysRole>(roleUserMapper.getRoleUserList(_role));
	}

	@Override
	public PageInfo<TSysPosition> getUserPosListByPage(int pageIndex, int pageSize, TSysPositionUser posUser) {
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysPosition>(posUserMapper.getUserPosListByPage(posUser));
	}

	@Override
	public boolean findRoleUserInfo(String userId, String roleCode, String rightFlag) {
		List<TSysRoleUser> list = roleUserMapper.findRoleUserInfo(userId, roleCode, rightFlag);
		return list != null && !list.isEmpty();
	}

	@Override
	public List<TSysUser> getUserListBySubtransCodes(String[] subTransCodes) {
		return userMapper.getUserListBySubtransCodes(subTransCodes);
	}

	@Override
	public List<TSysUser> getUserListByMenuCodes() {
		return userMapper.getUserListByMenuCodes();
	}

	@Override
	public ReturnDto saveUserAndBindRoles(TSysUserBean userBean) {
		TSysUser user = new TSysUser();
		// Fields are copied by name, and the operator becomes the creator.
		org.springframework.beans.BeanUtils.copyProperties(userBean, user);
		user.setCreator(userBean.getOperatorCode());
		ReturnDto rs = saveUser(user, null);
		// If the user cannot be saved, no roles are bound.
		if (!"0".equals(rs.getReturn_code())) {
			return rs;
		}
		List<TSysRoleUser> roleUsers = new ArrayList<TSysRoleUser>();
		// Roles come from a comma list and are all bound with right flag "1".
		for (String roleCode : split(userBean.getRoleCodes())) {
			TSysRoleUser ru = new TSysRoleUser();
			ru.setUserCode(user.getUserId());
			ru.setRoleCode(roleCode);
			ru.setRightFlag("1");
			roleUsers.add(ru);
		}
		if (!roleUsers.isEmpty()) {
			// A binding failure returns that message and marks rollback, which also undoes the
			// user insert in a shared transaction.
			return bindRoleUser(roleUsers, userBean.getOperatorCode(), user.getTenantId(), null, null, null, null);
		}
		return rs;
	}

	@Override
	public String isBranchForCurrUser(String userId) {
		// 用户归属机构为支行（is_branch 为 1）时返回 1，否则返回 0
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null || StringUtils.isBlank(user.getOrgId())) {
			return "0";
		}
		TSysOrganization org = organizationMapper.selectByPrimaryKey(user.getOrgId());
		return org != null && "1".equals(org.getIsBranch()) ? "1" : "0";
	}

	@Override
	public List<UserSimpleInfo> getUserListByUserIds(TSysUserBean condition) {
		// The comma list of ids is split and trimmed before the query.
		return userMapper.getUserListByUserIds(split(condition.getUserIds()));
	}

	@Override
	public List<TSysUser> getUserListByRoleCode(TSysUserBean request) {
		return userMapper.getUserListByRoleCode(request.getRoleCode());
	}

	@Override
	public PageInfo<TSysUser> getUserListByApplyOrg(TSysUserBean tSysUserBean) {
		// The list is limited to orgs the operator owns or is authorized for, as computed by
		// getUserAuthOrgIds.
		tSysUserBean.setOrgList(getUserAuthOrgIds(tSysUserBean.getOperatorCode()).toArray(new String[0]));
		PageHelper.startPage(tSysUserBean.getPageNo() != null ? tSysUserBean.getPageNo() : 1, tSysUserBean.getPageSize() != null ? tSysUserBean.getPageSize() : 10);
		return new PageInfo<TSysUser>(userMapper.getUserListByPage(tSysUserBean));
	}

	@Override
	public ReturnDto updateRightStatus(String rightStatus, String ids, String operatorCode, String ip, LogExtBean logBean) {
		// 调用方依次传入 权限状态、用户编号、操作员、IP
		ReturnDto rs = new ReturnDto();
		try {
			// Each id is updated separately. A blank id list updates nothing and reports success.
			for (String id : split(ids)) {
				userMapper.updateRightStatus(rightStatus, id);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(), "修改权限状态失败", e);
			return MessageUtil.getMessage(rs, "1004", operatorCode);
		}
		return rs;
	}

	@Override
	public List<String> getUserCateByUserId(GetUserCateByUserId getUserCateByUserId) {
		// 用户类别以逗号分隔存放
		List<String> cates = new ArrayList<String>();
		// Example: rows "A,B" and "C" give [A, B, C]. Duplicates across rows are kept.
		for (String cate : userMapper.getUserCateByUserId(getUserCateByUserId)) {
			cates.addAll(Arrays.asList(split(cate)));
		}
		return cates;
	}

	@Override
	public List<GetAllotRoleListBean> getAllotRoleByCondition(List<GetAllotRoleByConditionBean> paramList, String rightFlag) {
		// An empty or null condition list returns an empty list without a query.
		if (paramList == null || paramList.isEmpty()) {
			return new ArrayList<GetAllotRoleListBean>();
		}
		GetAllotRoleObjBean param = new GetAllotRoleObjBean();
		param.setParamList(paramList);
		param.setRightFlag(rightFlag);
		return userMapper.getAllotRoleByCondition(param);
	}

	@Override
	public String getUserAvatar(String userId) {
		TSysUserAvatar q = new TSysUserAvatar();
		q.setUserId(userId);
		// The avatar is looked up by user id; no row gives null.
		TSysUserAvatar a = userAvatarMapper.selectOne(q);
		return a != null ? a.getUserAvatar() : null;
	}

	@Override
	public List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean getUserListByBusiLineBean) {
		return userMapper.getUserListByBusiLine(getUserListByBusiLineBean);
	}

	@Override
	public PageInfo<TSysRole> getUserRoleUF3ListByPage(int pageIndex, int pageSize, TSysRoleBean request) {
		// Same query as getUserRoleListByPage.
		return getUserRoleListByPage(pageIndex, pageSize, request);
	}

	@Override
	public String downloadUserSignature(TSysUser param) {
		// Returns the stored image path of the user, or null if the user is not found.
		TSysUser user = userMapper.getUserResourceById(param.getUserId());
		return user != null ? user.getUserImgPath() : null;
	}

	@Override
	public List<TSysUserByRoleBean> getUserListByRole() {
		return userMapper.getUserListByRole(new TSysUser());
	}

	@Override
	public List<TSysUser> getUserListByRoleCodes(String roleCodes) {
		return userMapper.getUserListByRoleCodes(roleCodes);
	}

	@Override
	public ReturnDto saveUserForTaiPing(TSysUserListForTaiPingBean tSysUserListForTaiPing) {
		ReturnDto rs = new ReturnDto();
		// Users are processed in order, and processing stops at the first failure.
		for (TSysUser user : tSysUserListForTaiPing.getUserList()) {
			TSysUser existing = userMapper.selectByPrimaryKey(user.getUserId());
			// For an existing user, a supplied password is hashed with the stored record before
			// the selective update. New users go through saveUser, which hashes on its own.
			if (existing != null && user.getUserPwd() != null) {
				user.setUserPwd(encryptPwd(existing, user.getUserPwd()));
			}
			rs = existing == null ? saveUser(user, null) : updateUserSelective(user);
			if (!"0".equals(rs.getReturn_code())) {
				return rs;
			}
		}
		return rs;
	}

	@Override
	public ReturnDto updateUserPwdForTaiPing(TSysUserForTaiPingBean tSysUserForTaiPing) {
		ReturnDto rs = new ReturnDto();
		// The user must exist. The new hash uses the stored record, and today becomes the
		// password-change date.
		TSysUser user = userMapper.selectByPrimaryKey(tSysUserForTaiPing.getUserId());
		if (user == null) {
			return MessageUtil.getMessage(rs, "1601", tSysUserForTaiPing.getUserId());
		}
		TSysUser upd = new TSysUser();
		upd.setUserId(user.getUserId());
		upd.setUserPwd(encryptPwd(user, tSysUserForTaiPing.getUserPwd()));
		upd.setPassModifyDate(today());
		userMapper.updatePwd(upd);
		refreshUser(user.getUserId());
		return rs;
	}

	@Override
	public Map<String, Object> exportUserRightAll(String system) {
		// An empty probe selects every user right for the export.
		return exportRights(userRightMapper.getAllUserRightsList(new TSysUserRight()));
	}

	@Override
	public List<TSysUser> getUserInfoByAccount(UserInfoByAccount userInfoByAccount) {
		return userMapper.getUserInfoByAccount(userInfoByAccount);
	}

	@Override
	public ReturnDto cryptionDeEnPassword(TSysUserPassword passwordInfo) {
		// 按用户密码的存储方式（userPwdEncryptModel、encryptField）加密给定密码，密文放在 userPwd 中返回
		ReturnDto rs = new ReturnDto();
		String userId = passwordInfo == null ? null : passwordInfo.getUserId();
		String operatorCode = passwordInfo == null ? null : passwordInfo.getOperatorCode();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "1601", operatorCode);
		}
		// The password is checked only after the user id. The userId is known to be non-blank at
		// this point, so passwordInfo is not null.
		if (StringUtils.isBlank(passwordInfo.getPassword())) {
			return MessageUtil.getMessage(rs, "-1", "密码不能为空", operatorCode);
		}
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			return MessageUtil.getMessage(rs, "1601", operatorCode);
		}
		rs.setUserId(userId);
		// The hash is returned, not stored, so callers can compare against it.
		rs.setUserPwd(encryptPwd(user, passwordInfo.getPassword()));
		return rs;
	}

	@Override
	public List<TSysRoleUser> getUserRoleByUserUserId(TSysRoleUser param) {
		return userMapper.getUserAssociateRole(param);
	}

	@Override
	public List<TSysUserRight> addFa6UserRightList(List<TSysUserRight> tSysUserRightList) {
		// 结果即要分配的权限，fa6 节点权限已由调用方随 fa6FunctionCode 加入
		return tSysUserRightList;
	}

	@Override
	public void convertUserObj(TSysUser tSysUser) {
		// Null input is ignored.
		if (tSysUser == null) {
			return;
		}
		// The org is looked up only when the name is missing and an org id exists.
		if (StringUtils.isBlank(tSysUser.getOrgName()) && StringUtils.isNotBlank(tSysUser.getOrgId())) {
			TSysOrganization org = organizationMapper.selectByPrimaryKey(tSysUser.getOrgId());
			if (org != null) {
				tSysUser.setOrgName(org.getOrgName());
			}
		}
		// The password hash is always cleared, so it never leaves the service through this path.
		tSysUser.setUserPwd(null);
	}

	@Override
	public PageInfo<TSysLdapUser> getLdapUsersListByPage(int pageIndex, int pageSize, TSysLdapUserBean bean) {
		PageHelper.startPage(pageIndex, pageSize);
		return new PageInfo<TSysLdapUser>(ldapUserMapper.getLdapUsersListByPage(bean));
	}

	@Override
	public GetOperatorByLdapIdRes getOperatorByLdapId(GetOperatorByLdapIdReq ldapIdParam) {
		GetOperatorByLdapIdRes res = new GetOperatorByLdapIdRes();
		List<TSysUser> users = userMapper.getUserByLdapId(ldapIdParam.getLdapUserId());
		// If several users share the LDAP id, the first one wins. No match leaves the operator
		// code unset.
		if (users != null && !users.isEmpty()) {
			res.setOperatorCode(users.get(0).getUserId());
		}
		return res;
	}

	@Override
	public GetOperatorByLdapIdRes getOperatorByLdapIdNew(GetOperatorByLdapIdReq ldapIdParam) {
		return getOperatorByLdapId(ldapIdParam);
	}

	@Override
	public PageInfo<TSysRoleUser> getUserAssociateRoleApproval(RoleUserBean request) {
		// A missing page number or page size falls back to page 1 with 10 rows.
		PageHelper.startPage(request.getPageNo() != null ? request.getPageNo() : 1, request.getPageSize() != null ? request.getPageSize() : 10);
		return new PageInfo<TSysRoleUser>(userMapper.getUserAssociateRoleApproval(request));
	}
}
