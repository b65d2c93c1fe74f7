/*
 * Saves a batch of roles through TSysRoleMapper, updating those that exist and inserting the rest.
 * Each role is looked up with getRoleListByPage using the incoming role as the filter; the first
 * match is updated, otherwise the role is inserted. All rows in one call share one timestamp, and
 * the first failure stops the loop and marks the transaction for rollback.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.service.TSysDataSyncService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysDataSyncServiceImpl implements TSysDataSyncService {

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	/**
	 * 批量保存角色信息
	 */
	@Override
	public ReturnDto saveRoleList(List<TSysRole> list,String operatorCode,String tenantId) {
		ReturnDto rs=new ReturnDto();
		Date currDate = new Date();
		// A null or empty list does nothing and returns an empty ReturnDto.
		if (list != null && list.size() > 0) {
			for (TSysRole r : list) {
				try {
					List<TSysRole> result = tSysRoleMapper.getRoleListByPage(r);
					if (result.size() > 0) {
						TSysRole item = result.get(0);
						item.setRoleName(r.getRoleName());
						item.setRemark(r.getRemark());
						item.setRoleType(r.getRoleType());
						item.setBeginDate(r.getBeginDate());
						item.setEndDate(r.getEndDate());
						// A role type of null or 0 sets both dates to 0, overriding the values
						// just copied.
						if(item.getRoleType()==null||item.getRoleType()==0){
							item.setBeginDate(0L);
							item.setEndDate(0L);
						}
						item.setModifyDate(DateUtil.getYearMonthDay(currDate));
						item.setModifyTime(DateUtil.getHourMinuteSecond(currDate));

						item.setKindCode(r.getKindCode());
						
						tSysRoleMapper.updateRole(item);
						
					} else {
						// New roles without a creator are recorded as created by "admin".
						if (StringUtils.isBlank(r.getCreator())) {
							r.setCreator("admin");
						}
						r.setCreateDate(DateUtil.getYearMonthDay(currDate));
						r.setCreateTime(DateUtil.getHourMinuteSecond(currDate));
						tSysRoleMapper.insertSelective(r);
					}
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(),"新增角色处理失败"+e);
					// Marking the transaction rollback-only undoes the roles already saved in this
					// call when the surrounding transaction ends; with no active transaction, this
					// call itself throws.
					TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
					return MessageUtil.getMessage(rs, "1000", operatorCode);
				}
			}
		}
		return rs;

	}
}
