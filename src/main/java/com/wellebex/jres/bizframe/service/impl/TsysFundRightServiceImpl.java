/*
 * Spring service for fund-right records that adds, deletes, updates and lists them a page at a
 * time. Each operation first calls checkTenantRight with the operator, tenant and system number,
 * and passes back any result whose return code is not "0" without touching the mappers. Exceptions
 * from the mapper calls are caught and turned into return code "-1", with a message from
 * ExceptionPropertiesUtil keyed by operation and operator. Deleting a right also deletes the
 * user-fund links for the same fund and kind.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysFundRightBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysFundRight;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.mapper.TSysFundRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserFundMapper;
import com.wellebex.jres.bizframe.service.TSysFundRightService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * @description 资金权限相关Service实现
 * 
 */
@Service
public class TsysFundRightServiceImpl extends BaseServiceImpl<TSysFundRight> implements TSysFundRightService {

	/**
	 * Handles every fund-right query and write here, and getMapper also hands it to the base
	 * class.
	 */
	@Autowired
	TSysFundRightMapper tsysFundRightMapper;
	@Autowired
	private TSysUserFundMapper tSysUserFundMapper;

	/**
	 * 新增资金权限
	 */
	@Override
	public ReturnDto insertFundRight(TSysFundRight tsysFundRight) {
		String tenantId = tsysFundRight.getTenantId();
		// The system number is the kind code for the permission check.
		String kindCode = tsysFundRight.getSystemNo();
		String currUserId = tsysFundRight.getOperatorCode();
		// 判断系统权限
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rsDto = new ReturnDto();
		try {
			// 权限类型 1 和 2 各新增一条记录
			tsysFundRight.setRightType("1");
			tsysFundRightMapper.insert(tsysFundRight);
			tsysFundRight.setRightType("2");
			tsysFundRightMapper.insert(tsysFundRight);
		} catch (Exception e) {
			rsDto.setReturn_code("-1");
			rsDto.setReturn_info(ExceptionPropertiesUtil.getMessage("20017", tsysFundRight.getOperatorCode()));
		}
		return rsDto;
	}

	/**
	 * 删除资金权限
	 */
	@Override
	public ReturnDto deleteFundRight(String[] kindCodes, String[] fundCodes, String[] rightCodes,
									 String operatorCode) {
		// 判断系统权限
		for (String kindCode : kindCodes) {
			// Every kind code is checked, with no tenant, before any row is deleted, so one denied
			// code stops the whole batch.
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, null, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return checkTenantRight;
			}
		}
		ReturnDto rsDto = new ReturnDto();
		// One criteria object is reused, and its three fields are overwritten on each pass.
		TSysFundRight tSysFundRight = new TSysFundRight();
		try {
			// The three arrays are read in step by index and bounded by fundCodes, e.g. fund
			// {"F1","F2"} with kind {"K1","K2"} deletes (F1,K1,rightCodes[0]) then
			// (F2,K2,rightCodes[1]).
			for (int i = 0; i < fundCodes.length; i++) {
				tSysFundRight.setFundCode(fundCodes[i]);
				tSysFundRight.setKindCode(kindCodes[i]);
				tSysFundRight.setRightCode(rightCodes[i]);
				tsysFundRightMapper.delete(tSysFundRight);
				// User-fund rows are matched on fund and kind only, so every user's link to that
				// fund in that kind is removed.
				TSysUserFund tSysUserFund = new TSysUserFund();
				tSysUserFund.setFundCode(fundCodes[i]);
				tSysUserFund.setKindCode(kindCodes[i]);
				tSysUserFundMapper.delete(tSysUserFund);
			}
		} catch (Exception e) {
			rsDto.setReturn_code("-1");
			rsDto.setReturn_info(ExceptionPropertiesUtil.getMessage("20018", operatorCode));
		}
		return rsDto;
	}

	/**
	 * 更新资金权限
	 */
	@Override
	public ReturnDto updateFundRight(TSysFundRight tsysFundRight) {
		String tenantId = tsysFundRight.getTenantId();
		String kindCode = tsysFundRight.getSystemNo();
		String currUserId = tsysFundRight.getOperatorCode();
		// 判断系统权限
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rsDto = new ReturnDto();
		try {
			tsysFundRightMapper.updateFundRight(tsysFundRight);
		} catch (Exception e) {
			rsDto.setReturn_code("-1");
			rsDto.setReturn_info(ExceptionPropertiesUtil.getMessage("20019", tsysFundRight.getOperatorCode()));
		}
		return rsDto;
	}

	/**
	 * 查询资金权限列表
	 */
	@Override
	public PageInfo<TSysFundRightBean> getFundRightListByPage(int currentNum, int pageSize,
															  TSysFundRight tSysFundRight) {
		String tenantId = tSysFundRight.getTenantId();
		String operatorCode = tSysFundRight.getOperatorCode();
		String kindCode = tSysFundRight.getSystemNo();
		// 判断系统权限
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			// A denied check yields an empty page rather than an error code.
			return new PageInfo<>();
		}

		// 判断是否开启租户功能
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// 开启租户功能
		if (isOpenTenant) {
			// With tenancy on, only the operator "admin" is left unfiltered by kind. Anyone else
			// is limited to their own system number.
			if (!StringUtils.equals("admin", operatorCode)) {
				tSysFundRight.setKindCode(tSysFundRight.getSystemNo());
			}
			tSysFundRight.setIsOpenTenant("true");
		}

		// PageHelper pages the next query run on this thread, so nothing may run between this line
		// and the mapper call.
		PageHelper.startPage(currentNum, pageSize);
		return new PageInfo<>(tsysFundRightMapper.getFundRightListByPage(tSysFundRight));
	}

	@Override
	protected Mapper<TSysFundRight> getMapper() {
		return (Mapper) tsysFundRightMapper;
	}

}
