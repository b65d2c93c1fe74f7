/*
 * Manages the members of the user's custom groups. save refuses blank ids and entries that already
 * exist, then inserts. The paged listing adds a user filter read from a system parameter, marks
 * each returned user as in or out of the requested group, and fills in type and status labels from
 * the dictionary cache. The two deletes remove members by group, or by group and user ids.
 * Failures are logged and returned as code "1000", or as null for the listing.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;
import com.wellebex.jres.bizframe.mapper.TSysMyCustomGroupUserMapper;
import com.wellebex.jres.bizframe.service.TSysMyCustomGroupUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 我的常用组员
 */
@Service
public class TSysMyCustomGroupUserServiceImpl extends BaseServiceImpl<TSysMyCustomGroupUser> implements TSysMyCustomGroupUserService {

	@Autowired
	private TSysMyCustomGroupUserMapper tSysMyCustomGroupUserMapper;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Override
	protected Mapper<TSysMyCustomGroupUser> getMapper() {
		// Overrides the base class hook so that it gets the member mapper.
		return tSysMyCustomGroupUserMapper;
	}

	/**
	 * 保存
	 */
	public ReturnDto save(TSysMyCustomGroupUser t) {
		ReturnDto rs = new ReturnDto();
		// Checks run in order: null object, blank groupId, blank userId.
		if(null == t) {
			return MessageUtil.getMessage(rs, "2121", null);
		}
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs,"2112", null);
		}
		if (StringUtils.isBlank(t.getUserId())) {
			return MessageUtil.getMessage(rs,"2105", null);
		}
		// 查询是否存在该我的常用组员
		TSysMyCustomGroupUser tSysCustomGroupUser = tSysMyCustomGroupUserMapper.selectOneEntry(t);
		if (null != tSysCustomGroupUser) {
			return MessageUtil.getMessage(rs,"2114", t.getOperatorCode());
		}
		try {
			tSysMyCustomGroupUserMapper.insertEntry(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "我的常用组批量分配用户失败"+e);
			return MessageUtil.getMessage(rs,"1000", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 查看用户所属的我的常用分组信息
	 */
	public PageInfo<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(int currentNum, int pageSize,
			TSysMyCustomGroupUser tSysCustomGroupUser) {
		try {
			// PageHelper pages only the first query that follows on this thread.
			PageHelper.startPage(currentNum, pageSize);
			// userFilterData is a comma-separated list, and the empty default skips filtering; for
			// example, "a,b" becomes the filters ["a","b"].
			String userFilterData = SysParameterUtil.getProperty("userFilterData","");
			if(StringUtils.isNotBlank(userFilterData)){
				List<String> userFilters = Arrays.asList(userFilterData.split(","));
				// The size check matters because "," is not blank but split returns an empty array
				// for it, so no filters are set.
				if(userFilters != null && userFilters.size() > 0){
					String[] filters = new String[userFilters.size()];
					for (int i = 0; i < userFilters.size(); i++) {
						filters[i] = userFilters.get(i);
					}
					tSysCustomGroupUser.setUserFilters(filters);
				}
			}
			List<TSysMyCustomGroupUser> list = tSysMyCustomGroupUserMapper.getMyCustomGroupUserListByPage(tSysCustomGroupUser);
			for (TSysMyCustomGroupUser item : list) {
				// 根据groupId判断相应用户是否属于该常用组
				if (null != item.getGroupId() && item.getGroupId().equalsIgnoreCase(tSysCustomGroupUser.getGroupId())) {
					item.setGroupStatus("1");//是否是我的常用
					// ifInGroup holds HTML font markup for display, so its text goes straight into
					// the page.
					item.setIfInGroup("<font color=green>是</font>");
				} else {
					item.setGroupStatus("0");
					item.setIfInGroup("<font color=red>否</font>");
				}
				// Turns the stored type and status codes into display prompts from the BIZ
				// dictionaries BIZ_USER_CATE and BIZ_USER_STATUS.
				String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ");
				String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ");
				item.setUserTypeName(userTypeName);
				item.setUserStatusName(userStatusName);
			}
			return new PageInfo<TSysMyCustomGroupUser>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		// Any exception, including one from the label lookups, ends here and returns null.
		return null;
	}

	/**
	 * 根据我的常用组ID删除我的常用组员
	 */
	@Override
	public ReturnDto deleteMyCustomGroupUserByGroupId(String groupId, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// Only null is rejected here, so a blank groupId, which save would refuse, still reaches
		// the mapper.
		if (groupId == null) {
			return MessageUtil.getMessage(rs,"2112", operatorCode);
		}
		try {
			tSysMyCustomGroupUserMapper.deleteMyCustomGroupUserByGroupId(groupId);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据我的常用组ID删除全部用户失败"+e);
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
		return rs;
	}

	/**
	 * 根据我的常用组ID和用户编号批量取消分配用户
	 */
	@Override
	public ReturnDto deleteMyCustomGroupUserByUserIds(String groupId, String[] userIds, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		if (groupId == null) {
			return MessageUtil.getMessage(rs,"2112", operatorCode);
		}
		// Both arguments are required, but an empty userIds array still passes.
		if (userIds == null) {
			return MessageUtil.getMessage(rs,"2107", operatorCode);
		}
		try {
			tSysMyCustomGroupUserMapper.deleteMyCustomGroupUserByUserIds(groupId, userIds);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据我的常用组ID和用户编号批量取消分配用户失败"+e);
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
		return rs;
	}
}
