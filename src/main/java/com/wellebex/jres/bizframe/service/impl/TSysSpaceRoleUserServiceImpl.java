/*
 * Manages rows that link spaces, roles and users through TSysSpaceRoleUserMapper, and formats the
 * linked users for paged display. The save and delete methods follow one pattern: check four
 * comma-separated inputs, expand them into one record per link, then hand the whole list to the
 * mapper in batch calls. When either fails, it marks the surrounding Spring transaction
 * rollback-only and returns a message-coded ReturnDto rather than throwing. The paged query adds
 * display labels from BizDictItemCacheService, and the id lookup returns the links of the first
 * listed space that has any.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.service.TSysSpaceRoleUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysSpaceRoleUserServiceImpl extends BaseServiceImpl<TSysSpaceRoleUser> implements TSysSpaceRoleUserService {

	@Autowired
	private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Override
	protected Mapper<TSysSpaceRoleUser> getMapper() {
		return null;
	}

	/**
	 * @category 保存空间关联角色和用户信息
	 * @param t 表间关联关系表结果集
	 */
	public ReturnDto saveSpaceRoleUser(TSysSpaceRoleUser t) {
		// rs is returned as built when every step passes; only the error paths fill it, through
		// MessageUtil with a code and the operator.
		ReturnDto rs = new ReturnDto();
		// A null argument becomes an empty object, so the blank checks report the first missing
		// field (spaces) instead of throwing.
		t = null == t ? new TSysSpaceRoleUser() : t;
		if (StringUtils.isBlank(t.getSpaceIds())) {
			return MessageUtil.getMessage(rs, "2301", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getUserIds())) {
			return MessageUtil.getMessage(rs, "16002", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getRoleCodes())) {
			return MessageUtil.getMessage(rs, "1626", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getRightFlag())) {
			return MessageUtil.getMessage(rs, "16291", t.getOperatorCode());
		}
		// 拆分多个信息
		String[] spaceIds = t.getSpaceIds().split(",", -1);
		// A limit of -1 keeps trailing empty entries, so "u1,u2," gives three elements and the
		// counts stay positional for the length checks below.
		String[] userIds = t.getUserIds().split(",", -1);
		String[] roleCodes = t.getRoleCodes().split(",", -1);
		// 定义list，存放insert参数信息
		List<TSysSpaceRoleUser> list = new ArrayList<TSysSpaceRoleUser>();
		try {
			// 多空间多用户多角色数量相等，插入关联关系
			if (spaceIds.length == userIds.length && userIds.length == roleCodes.length) {
				// Equal counts pair entries by index: spaces a,b with users u1,u2 and roles r1,r2
				// give the links (a,u1,r1) and (b,u2,r2).
				for (int i = 0; i < roleCodes.length; i++) {
					TSysSpaceRoleUser spaceRoleUser = new TSysSpaceRoleUser();
					spaceRoleUser.setSpaceId(spaceIds[i]);
					spaceRoleUser.setRoleCode(roleCodes[i]);
					spaceRoleUser.setUserId(userIds[i]);
					spaceRoleUser.setRightFlag(t.getRightFlag());
					spaceRoleUser.setLastModifiedBy(t.getOperatorCode());
					spaceRoleUser.setLastModified(DateUtil.getCurrentDateTime());
					list.add(spaceRoleUser);
				}
			} else if (spaceIds.length == 1 && roleCodes.length == 1 && userIds.length > 1) {
				// One space and one role fan out to every user: space a, role r and users u1,u2,u3
				// give three links. Any other shape, such as two spaces with three users, leaves
				// the list empty.
				for (int i = 0; i < userIds.length; i++) {
					TSysSpaceRoleUser spaceRoleUser = new TSysSpaceRoleUser();
					spaceRoleUser.setSpaceId(spaceIds[0]);
					spaceRoleUser.setRoleCode(roleCodes[0]);
					spaceRoleUser.setUserId(userIds[i]);
					spaceRoleUser.setRightFlag(t.getRightFlag());
					spaceRoleUser.setLastModifiedBy(t.getOperatorCode());
					spaceRoleUser.setLastModified(DateUtil.getCurrentDateTime());
					list.add(spaceRoleUser);
				}
			}
			// The same list goes first to the delete call, then to the insert call. When neither
			// count shape matched, the list is empty, no mapper call runs and rs is returned as
			// built.
			if (list.size() > 0) {
				tSysSpaceRoleUserMapper.deleteSpaceUserRoleByLists(list);
				tSysSpaceRoleUserMapper.insertSpaceUserRoleByLists(list);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "插入关系失败" + e);
			// currentTransactionStatus needs an active Spring transaction around this call.
			// Marking it rollback-only undoes an already-run delete when the insert fails, while
			// the caller gets code 2315 instead of an exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2315", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * @category 删除空间关联角色和用户信息
	 * @param t 表间关联关系表结果集
	 */
	public ReturnDto deleteSpaceRoleUser(TSysSpaceRoleUser t) {
		ReturnDto rs = new ReturnDto();
		// Same null handling and field checks as save, so both methods reject the same inputs with
		// the same codes.
		t = null == t ? new TSysSpaceRoleUser() : t;
		if (StringUtils.isBlank(t.getSpaceIds())) {
			return MessageUtil.getMessage(rs, "2301", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getUserIds())) {
			return MessageUtil.getMessage(rs, "16002", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getRoleCodes())) {
			return MessageUtil.getMessage(rs, "1626", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getRightFlag())) {
			return MessageUtil.getMessage(rs, "16291", t.getOperatorCode());
		}
		// 拆分多个信息
		String[] spaceIds = t.getSpaceIds().split(",", -1);
		String[] userIds = t.getUserIds().split(",", -1);
		String[] roleCodes = t.getRoleCodes().split(",", -1);
		// Unlike save, these records carry no modifier or timestamp, only the four key fields
		// given to the delete.
		List<TSysSpaceRoleUser> list = new ArrayList<TSysSpaceRoleUser>();
		try {
			if (spaceIds.length == userIds.length && userIds.length == roleCodes.length) {
				// 多空间多用户多角色数量相等
				for (int i = 0; i < roleCodes.length; i++) {
					TSysSpaceRoleUser spaceRoleUser = new TSysSpaceRoleUser();
					spaceRoleUser.setSpaceId(spaceIds[i]);
					spaceRoleUser.setRoleCode(roleCodes[i]);
					spaceRoleUser.setUserId(userIds[i]);
					spaceRoleUser.setRightFlag(t.getRightFlag());
					list.add(spaceRoleUser);
				}
			} else if (spaceIds.length == 1 && roleCodes.length == 1 && userIds.length > 1) {
				// 一个空间，一个角色，多个用户
				for (int i = 0; i < userIds.length; i++) {
					TSysSpaceRoleUser spaceRoleUser = new TSysSpaceRoleUser();
					spaceRoleUser.setSpaceId(spaceIds[0]);
					spaceRoleUser.setRoleCode(roleCodes[0]);
					spaceRoleUser.setUserId(userIds[i]);
					spaceRoleUser.setRightFlag(t.getRightFlag());
					list.add(spaceRoleUser);
				}
			}
			if (list.size() > 0) {
				tSysSpaceRoleUserMapper.deleteSpaceUserRoleByLists(list);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "删除关系失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "2316", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * @category //查询已开通的用户信息，分页
	 * @param t 表间关联关系表结果集
	 */
	public PageInfo<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser t) {
		// Unlike the batch methods, t must not be null. A blank spaceId, roleCode or rightFlag
		// yields an empty page rather than an error.
		if (StringUtils.isBlank(t.getSpaceId())) {
			return new PageInfo<>();
		}
		if (StringUtils.isBlank(t.getRoleCode())) {
			return new PageInfo<>();
		}
		if (StringUtils.isBlank(t.getRightFlag())) {
			return new PageInfo<>();
		}
		try {
			// Missing paging values default to page 1 with 10 rows.
			if (null == t.getPageNo()) {
				t.setPageNo(1);
			}

			if (null == t.getPageSize()) {
				t.setPageSize(10);
			}
			// PageHelper applies these limits to the next mapper query on this thread, so no other
			// query may run before getSpaceRoleUserListByPage.
			PageHelper.startPage(t.getPageNo(), t.getPageSize());
			//将当前系统是否开通多租户最终结果赋值给参数，供查询语句中判断
			Boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			// The flag reaches the query as the string "true" or "false", not as a Boolean.
			t.setIsOpenTenant(isOpenTenant ? "true" : "false");
			//授权的是空间
			t.setKindCode(t.getSystemNo());
			// A status string such as "0,1" becomes a two-element list. A blank one becomes null.
			t.setUserStatusList(StringUtils.isNotBlank(t.getUserStatus()) ? t.getUserStatus().split(",") : null);
			List<TSysUser> list = tSysSpaceRoleUserMapper.getSpaceRoleUserListByPage(t);
			for (int i = 0; null != list && i < list.size(); i++) {
				// A user with a non-blank rightFlag gets the green label of dictionary item 1 and
				// authType 0. A blank one gets the red label of item 0 and authType 1.
				if (StringUtils.isNotBlank(list.get(i).getRightFlag())) {
					String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
					list.get(i).setAuthName("<font color=green>" + authName + "</font>");
					list.get(i).setAuthType("0");
				} else {
					String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
					list.get(i).setAuthName("<font color=red>" + authName + "</font>");
					list.get(i).setAuthType("1");
				}
				// Status 0 shows green and any other non-blank status shows red, both labelled
				// from BIZ_USER_STATUS. A blank status leaves userStatusName unset.
				if (StringUtils.isNotBlank(list.get(i).getUserStatus()) && StringUtils.equals("0", list.get(i).getUserStatus())) {
					String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", list.get(i).getUserStatus(), "BIZ");
					list.get(i).setUserStatusName("<font color=green>" + userStatusName + "</font>");
				} else if (StringUtils.isNotBlank(list.get(i).getUserStatus())) {
					String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", list.get(i).getUserStatus(), "BIZ");
					list.get(i).setUserStatusName("<font color=red>" + userStatusName + "</font>");
				}

			}

			// PageInfo reads the total row count from the page-limited list that PageHelper
			// returned.
			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			// Any failure is only logged, and the caller receives null rather than an empty page.
			return null;
		}
	}

	/**
	 * Splits spaceId on commas and queries each space in order, returning the first non-empty
	 * result. For example, "s1,s2" with no links for s1 returns only the links of s2. A null
	 * param, no matches, or any exception, including one from a null spaceId, gives an empty list.
	 */
	public List<TSysSpaceRoleUserBean> getSpaceRoleUserByIds(TSysSpaceRoleUser param) {
		List<TSysSpaceRoleUserBean> spaceRoleUserByIdsNull = new ArrayList<TSysSpaceRoleUserBean>();
		try {
			if (param != null) {
				String str = param.getSpaceId();
				// Without a limit, split drops trailing empty entries, so "s1," queries only s1.
				String[] split = str.split(",");
				for (int i = 0; i < split.length; i++) {
					List<TSysSpaceRoleUserBean> spaceRoleUserByIds = tSysSpaceRoleUserMapper.getSpaceRoleUserByIds(split[i]);
					if (spaceRoleUserByIds != null && spaceRoleUserByIds.size() > 0) {
						return spaceRoleUserByIds;
					}
				}
				return spaceRoleUserByIdsNull;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return spaceRoleUserByIdsNull;
	}

}
