/*
 * Keeps the organizations a user is barred from, stored as user-to-organization records.
 * saveUserDisabledOrg and deletUserDisabledOrg check their input, call the mapper and then write
 * an audit entry through TSysLogService. Input or mapper failures return early with a message code
 * and write no entry. The query methods read the "isCms" system parameter: when it is false, only
 * the user's own records count; when it is true, the user's categories from TSysUserService also
 * decide which organizations apply, and category "Z" or "z" narrows or overrides the filter. The
 * query methods set extra filter fields on the object passed in, so each call changes that object.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.mapper.TSysUserDisabledOrgMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserDisabledOrgService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户禁用组织关系
 */
@Service
public class TSysUserDisabledOrgServiceImpl implements TSysUserDisabledOrgService {

	@Autowired
	private TSysUserDisabledOrgMapper tSysUserDisabledOrgMapper;

	@Autowired
	private TSysUserService userService;

	@Autowired
	private TSysLogService tSysLogService;

	@Override
	public ReturnDto saveUserDisabledOrg(TSysUserDisabledOrg u) {
		ReturnDto rs = new ReturnDto();
		if (u == null) {
			return MessageUtil.getMessage(rs, "15101", null);
		}
		if (StringUtils.isBlank(u.getUserId())) {
			return MessageUtil.getMessage(rs, "15102", u.getOperatorCode());
		}
		if (StringUtils.isBlank(u.getOrgId())) {
			return MessageUtil.getMessage(rs, "15103", u.getOperatorCode());
		}
		// selectByPrimaryKey finds the record by the key fields set on u; an existing record is
		// reported as a duplicate and nothing is inserted.
		TSysUserDisabledOrg item = tSysUserDisabledOrgMapper.selectByPrimaryKey(u);
		if (item != null) {
			return MessageUtil.getMessage(rs, "15104", u.getOperatorCode());
		}
		try {
			// insertSelective writes only the non-null fields of u.
			tSysUserDisabledOrgMapper.insertSelective(u);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "15105", u.getOperatorCode());
		}

		//审计日志数据入库
		LogExtBean extInfo = new LogExtBean();
		// The client details carried on u (volume serial, computer name, CPU, MAC) are attached to
		// the audit entry.
		extInfo.setCurrVolserialNo(u.getCurrVolserialNo());
		extInfo.setComputerName(u.getComputerName());
		extInfo.setCpu(u.getCpu());
		extInfo.setCurrMac(u.getCurrMac());
		// Every failure path above has already returned, so rs is still the fresh ReturnDto here.
		// Which entry gets written depends on its initial return code compared with "0".
		if (StringUtils.equals("0", rs.getReturn_code())) {
			String contentNew = "新增禁用组织成功，用户：" + u.getUserId() + "新增禁用组织：" + u.getOrgId();
			tSysLogService.saveLogNew(u.getOperatorCode(), u.getIp(),
					BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG.getCode(), contentNew, "", extInfo);
		} else {
			tSysLogService.saveLogNew(u.getOperatorCode(), u.getIp(),
					BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG.getCode(), "新增禁用组织失败：失败原因: 用户编号:" + u.getUserId()
							+ rs.getReturn_info(), null, extInfo);
		}

		return rs;
	}

	@Override
	public ReturnDto deletUserDisabledOrg(String userId, String orgIds, String operatorCode, String ip, LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(userId)) {
			return MessageUtil.getMessage(rs, "15102", operatorCode);
		}
		if (StringUtils.isBlank(orgIds)) {
			return MessageUtil.getMessage(rs, "15103", operatorCode);
		}
		// String.split drops trailing empty pieces but keeps inner ones: "O1,,O2," becomes ["O1",
		// "", "O2"].
		String[] orgId = orgIds.split(",");
		try {
			tSysUserDisabledOrgMapper.deleteUserOrgBatchIds(userId,orgId);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "15106", operatorCode);
		}
		// As in saveUserDisabledOrg, only the untouched rs reaches this check, because a mapper
		// failure returns before any logging.
		if (StringUtils.equals("0", rs.getReturn_code())) {
			String contentNew = "删除禁用组织成功，用户：" + userId + "删除禁用组织：" + orgIds;
			tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG.getCode(), contentNew, "", extInfo);
		} else {
			tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG.getCode(), "删除禁用组织失败：失败原因: 用户编号:" + userId
							+ rs.getReturn_info(), null, extInfo);
		}
		return rs;

	}

	@Override
	public PageInfo<TSysUserDisabledOrg> getUserDisabledOrgListByPage(TSysUserDisabledOrg u) {
		try {
			// Page number and size come from u itself; a null u throws inside the try, so the
			// method returns null.
			PageHelper.startPage(u.getPageNo(), u.getPageSize());
			List<TSysUserDisabledOrg> list = tSysUserDisabledOrgMapper.getUserDisabledOrgList(u);
			return new PageInfo<TSysUserDisabledOrg>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	@Override
	public List<TSysUserDisabledOrg> getUserDisabledOrgByUserId(TSysUserDisabledOrg u) {
		try {
			// Example: orgId "O1,O2" sets orgArrays to ["O1", "O2"]. This runs before the userId
			// check, so u is changed even when an empty list is returned.
			if (StringUtils.isNotBlank(u.getOrgId())) {
				u.setOrgArrays(u.getOrgId().split(","));
			}
			if (StringUtils.isBlank(u.getUserId())) {
				//userId为空时返回空列表
				return new ArrayList<>();
			}

			//判断是否CMS系统
			boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
			if (!isCms) {
				//非CMS系统，只查询用户的禁用组织
				return tSysUserDisabledOrgMapper.getUserDisabledOrgByCondition(u);
			}
			else {
				GetUserCateByUserId userCateBean = new GetUserCateByUserId();
				userCateBean.setUserId(u.getUserId());
				// In CMS mode the user's categories drive the lookup, and a user with no
				// categories gets an empty list.
				List<String> userCates = userService.getUserCateByUserId(userCateBean);
				if (userCates == null || userCates.size() <= 0) {
					return new ArrayList<>();
				}
				String[] userCateArr = new String[userCates.size()];
				userCates.toArray(userCateArr);

				// The categories are set on u before the first query, so both mapper calls below
				// see them.
				u.setOrgCateArr(userCateArr);
				//先查询用户的禁用组织
				List<TSysUserDisabledOrg> userDisabledOrgs = tSysUserDisabledOrgMapper
						.getUserDisabledOrgByCondition(u);

				//判断是否有总行机构类别，有则返回
				for (int i = 0; i < userCateArr.length; i++) {
					// A "Z" category in either case returns only the user's directly assigned
					// records. It skips both the category-based lookup and the isBranch handling.
					if (StringUtils.equals("Z", userCateArr[i]) || StringUtils.equals("z", userCateArr[i])) {
						return userDisabledOrgs;
					}
				}
				// isBranch is normalized only here, after the first query already ran with the
				// value as passed in. A blank value becomes "1", "2" becomes null so the category
				// query does not filter on it, and any other value is kept.
				if (StringUtils.isBlank(u.getIsBranch())) {
					//未传值时默认为1
					u.setIsBranch("1");
				}
				else if (StringUtils.equals("2", u.getIsBranch())) {
					//清空处理，不筛选此值
					u.setIsBranch(null);
				}

				List<TSysUserDisabledOrg> resultDisabledOrgs = new ArrayList<>();
				//获取按照机构类别查询的禁用组织
				List<TSysUserDisabledOrg> userDisabledOrgsCate = tSysUserDisabledOrgMapper
						.getUserDisabledOrgByOrgCate(u);
				if (userDisabledOrgs != null && userDisabledOrgs.size() > 0) {
					resultDisabledOrgs.addAll(userDisabledOrgs);
				}
				if (userDisabledOrgsCate != null && userDisabledOrgsCate.size() > 0) {
					for (TSysUserDisabledOrg userDisabledOrg : userDisabledOrgsCate) {
						// Rows from the category query get the requested userId so they match the
						// direct records. The two lists are then joined without removing
						// duplicates.
						userDisabledOrg.setUserId(u.getUserId());
					}
					resultDisabledOrgs.addAll(userDisabledOrgsCate);
				}
				return resultDisabledOrgs;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			// Unlike the paged queries, a failure here yields an empty list rather than null.
			return new ArrayList<>();
		}
	}

	@Override
	public PageInfo<TSysUserDisabledOrg> getAllUserDisabledOrgListByPage(TSysUserDisabledOrg u) {
		try {
			if (StringUtils.isNotBlank(u.getOrgId())) {
				u.setOrgArrays(u.getOrgId().split(","));
			}

			boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
			if (isCms) {
				// The flag is reduced to "1", "2" or "3": any other non-blank value becomes "3",
				// for example "5" becomes "3", and the next line turns a blank flag into "3" as
				// well.
				if (StringUtils.isNotBlank(u.getDisabledFlag())) {
					//非法取值时默认3
					if (!StringUtils.equals("1", u.getDisabledFlag()) && !StringUtils.equals("2", u.getDisabledFlag()) && !StringUtils.equals("3", u.getDisabledFlag())) {
						u.setDisabledFlag("3");
					}
				}
				u.setDisabledFlag(StringUtils.isBlank(u.getDisabledFlag()) ? "3" : u.getDisabledFlag());

				GetUserCateByUserId userCateBean = new GetUserCateByUserId();
				userCateBean.setUserId(u.getUserId());
				List<String> userCates = userService.getUserCateByUserId(userCateBean);
				if (userCates == null || userCates.size() <= 0) {
					// A user with no categories gets null, not an empty page.
					return null;
				}
				String[] userCateArr = new String[userCates.size()];
				userCates.toArray(userCateArr);
				//保存到查询禁用组织的对象里面
				u.setOrgCateArr(userCateArr);

				// Any "Z" or "z" category forces the flag to "1", overriding the value set above.
				// For example, flag "2" with categories ["B", "Z"] ends as "1".
				for (int i = 0; i < userCateArr.length; i++) {
					if (StringUtils.equals("z", userCateArr[i]) || StringUtils.equals("Z", userCateArr[i])) {
						//有总行类型时禁用标志置为1
						u.setDisabledFlag("1");
					}
				}
				if (StringUtils.isBlank(u.getIsBranch())) {
					//未传值时默认为1
					u.setIsBranch("1");
				}
				else if (StringUtils.equals("2", u.getIsBranch())) {
					//清空处理，不筛选此值
					u.setIsBranch(null);
				}
			}
			else {
				//非CMS系统，禁用标志置为1
				u.setDisabledFlag("1");
			}

			List<TSysUserDisabledOrg> list = new ArrayList<TSysUserDisabledOrg>();
			// startPage comes only after the category lookup, so paging applies to
			// getAllUserDisabledOrgList and not to the earlier userService call.
			PageHelper.startPage(u.getPageNo(), u.getPageSize());

			list = tSysUserDisabledOrgMapper.getAllUserDisabledOrgList(u);

			if (null != list && list.size() > 0) {
				//补充用户编号和用户名称
				TSysUser user = userService.getById(u.getUserId());
				if (null != user) {
					for (TSysUserDisabledOrg userDisabledOrg : list) {
						userDisabledOrg.setUserId(user.getUserId());
						userDisabledOrg.setUserName(user.getUserName());
					}
				}
			}

			return new PageInfo<TSysUserDisabledOrg>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	@Override
	public List<TSysUserDisabledOrg> getAllUserDisabledOrgList(TSysUserDisabledOrg u) {
		try {
			if (StringUtils.isNotBlank(u.getOrgId())) {
				u.setOrgArrays(u.getOrgId().split(","));
			}

			// Uses the same parameter rules as getAllUserDisabledOrgListByPage, but the query
			// below runs without paging and rows do not get the user's name.
			boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
			if (isCms) {
				if (StringUtils.isNotBlank(u.getDisabledFlag())) {
					//非法取值时默认3
					if (!StringUtils.equals("1", u.getDisabledFlag()) && !StringUtils.equals("2", u.getDisabledFlag()) && !StringUtils.equals("3", u.getDisabledFlag())) {
						u.setDisabledFlag("3");
					}
				}
				u.setDisabledFlag(StringUtils.isBlank(u.getDisabledFlag()) ? "3" : u.getDisabledFlag());

				GetUserCateByUserId userCateBean = new GetUserCateByUserId();
				userCateBean.setUserId(u.getUserId());
				List<String> userCates = userService.getUserCateByUserId(userCateBean);
				if (userCates == null || userCates.size() <= 0) {
					// Returns null when the user has no categories.
					return null;
				}
				String[] userCateArr = new String[userCates.size()];
				userCates.toArray(userCateArr);
				u.setOrgCateArr(userCateArr);

				for (int i = 0; i < userCateArr.length; i++) {
					if (StringUtils.equals("z", userCateArr[i]) || StringUtils.equals("Z", userCateArr[i])) {
						//有总行类型时禁用标志置为1
						u.setDisabledFlag("1");
					}
				}
				if (StringUtils.isBlank(u.getIsBranch())) {
					//未传值时默认为1
					u.setIsBranch("1");
				}
				else if (StringUtils.equals("2", u.getIsBranch())) {
					//清空处理，不筛选此值
					u.setIsBranch(null);
				}
			}
			else {
				//非CMS系统，禁用标志置为1
				u.setDisabledFlag("1");
			}

			List<TSysUserDisabledOrg> list = tSysUserDisabledOrgMapper.getAllUserDisabledOrgList(u);

			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

}
