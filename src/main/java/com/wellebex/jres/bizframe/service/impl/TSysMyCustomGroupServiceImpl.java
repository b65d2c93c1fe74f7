/*
 * Manages the current user's custom groups. save and update check the input, then write through
 * tSysMyCustomGroupMapper. The paged query wraps its mapper call in PageHelper. The batch delete
 * removes the groups first and then each group's members through the member mapper. Every write
 * catches its own exception, logs it and returns code "1000" in the ReturnDto instead of throwing.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;
import com.wellebex.jres.bizframe.mapper.TSysMyCustomGroupMapper;
import com.wellebex.jres.bizframe.mapper.TSysMyCustomGroupUserMapper;
import com.wellebex.jres.bizframe.service.TSysMyCustomGroupService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysMyCustomGroupServiceImpl extends BaseServiceImpl<TSysMyCustomGroup> implements TSysMyCustomGroupService {

	@Autowired
	private TSysMyCustomGroupMapper tSysMyCustomGroupMapper;

	@Autowired
	private TSysMyCustomGroupUserMapper tSysMyCustomGroupUserMapper;

	@Override
	protected Mapper<TSysMyCustomGroup> getMapper() {
		// Overrides the base class hook so that it gets the group mapper.
		return tSysMyCustomGroupMapper;
	}

	/**
	 * 保存我的常用分组
	 */
	public ReturnDto save(TSysMyCustomGroup t) {
		ReturnDto rs = new ReturnDto();
		// The checks run in a fixed order (null object, blank groupId, blank groupName), and the
		// first one that fails picks the code.
		if(null == t) {
			return MessageUtil.getMessage(rs, "2121", null);
		}
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs,"2112", null);
		}
		if (StringUtils.isBlank(t.getGroupName())) {
			return MessageUtil.getMessage(rs,"2115", null);
		}

		// 查看新增的我的常用分组是否存在
		TSysMyCustomGroup param = new TSysMyCustomGroup();
		// The probe sets only groupId, so tk.mybatis selectOne matches on that column alone, and
		// any existing id is refused whatever its name.
		param.setGroupId(t.getGroupId());
		TSysMyCustomGroup tSysMyCustomGroup = tSysMyCustomGroupMapper.selectOne(param);
		if (null != tSysMyCustomGroup) {
			return MessageUtil.getMessage(rs,"2113", t.getOperatorCode());
		}
		try {
			// 新增我的常用分组
			tSysMyCustomGroupMapper.insert(t);
		} catch (Exception e) {
			// The error is logged at info level and swallowed; the caller sees only code "1000".
			LoggerUtils.info(this.getClass(), "保存我的常用组失败"+e);
			return MessageUtil.getMessage(rs,"1000", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 修改我的常用分组
	 */
	public ReturnDto update(TSysMyCustomGroup t) {
		ReturnDto rs = new ReturnDto();
		if (null == t) {
			return MessageUtil.getMessage(rs,"2121", null);
		}
		// update requires only a non-blank groupId and, unlike save, does not check groupName;
		// updateByPrimaryKey writes every column, including null ones.
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs,"2112", null);
		}
		try {
			// 修改我的常用分组
			tSysMyCustomGroupMapper.updateByPrimaryKey(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "修改我的常用组失败"+e);
			return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * 分页查询我的常用分组
	 */
	public PageInfo<TSysMyCustomGroup> getMyCustomGroupListByPage(int currentNum, int pageSize, TSysMyCustomGroup tSysMyCustomGroup) {
		try {
			// PageHelper pages only the next query on this thread, so this call must come right
			// before the mapper call; for example, currentNum 2 and pageSize 10 return rows 11 to
			// 20.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysMyCustomGroup> list = tSysMyCustomGroupMapper.getMyCustomGroupListByPage(tSysMyCustomGroup);
			return new PageInfo<TSysMyCustomGroup>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		// Reached only when the query throws, so callers get null instead of a PageInfo.
		return null;
	}

	/**
	 * 批量删除我的常用组及其组员
	 */
	public ReturnDto deleteMyCustomGroupByIds(String[] idsStr, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// Only a null array is rejected; an empty array passes through to the mapper.
		if (idsStr == null) {
			return MessageUtil.getMessage(rs, "2116", operatorCode);
		}
		try {
			// 批量删除我的常用组
			tSysMyCustomGroupMapper.deleteMyCustomGroupByIds(idsStr);
			// The member delete runs once per id after the bulk group delete, so 3 ids make four
			// mapper calls in all.
			for (String groupId : idsStr) {
				// 删除该组下的组员
				tSysMyCustomGroupUserMapper.deleteMyCustomGroupUserByGroupId(groupId);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "删除我的常用组失败"+e);
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
		return rs;
	}
}
