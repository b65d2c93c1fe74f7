/*
 * Manages role-fund permission rows. A paged query labels each row as granting operation rights or
 * authorization rights, and batch insert and delete build rows from parallel comma-separated
 * strings. Insert and delete run in a Spring transaction and mark it rollback-only when an
 * exception is caught, then return code "-1" with a message.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysRoleFundBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysRoleFund;
import com.wellebex.jres.bizframe.mapper.TSysRoleFundMapper;
import com.wellebex.jres.bizframe.service.TSysRoleFundService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * XX管理平台 - 服务层实现
 */
@Service
public class TSysRoleFundServiceImpl extends BaseServiceImpl<TSysRoleFund> implements TSysRoleFundService {

	@Autowired
	private TSysRoleFundMapper tSysRoleFundMapper;

	@SuppressWarnings("unchecked")
	public PageInfo<TSysRoleFundBean> getRoleFundByPage(int pageNo, int pageSize, TSysRoleFundBean t) {
		// startPage must come right before the mapper call so that exactly that query is paged.
		PageHelper.startPage(pageNo,pageSize);
		List<TSysRoleFundBean> list = tSysRoleFundMapper.getRoleFundByPage(t);
		for (int i = 0; i < list.size(); i++) {
			if ("1".equals(list.get(i).getRightType())) {
				list.get(i).setHaveOptString("<font color=\"green\">是</font>");
				list.get(i).setHaveOpt("true");
			} else if ("2".equals(list.get(i).getRightType())) {
				list.get(i).setHaveAuthString("<font color=\"green\">是</font>");
				list.get(i).setHaveAuth("true");
			} else {
				if ("1".equals(t.getRightType())) {
					list.get(i).setHaveOptString("<font color=\"#FF0000\">否</font>");
					list.get(i).setHaveOpt("false");
				}
				if ("2".equals(t.getRightType())) {
					list.get(i).setHaveAuthString("<font color=\"#FF0000\">否</font>");
					list.get(i).setHaveAuth("false");
				}
			}
		}
		return new PageInfo<TSysRoleFundBean>(list);
	}

	@Transactional
	public ReturnDto insertRoleFund(TSysRoleFundBean t){
		ReturnDto rs = new ReturnDto();
		try {
			TSysRoleFund tSysRoleFund = new TSysRoleFund();
			String[] roleCodes = t.getIds().split(",");
			String[] fundCodes = t.getFundCodes().split(",");
			String[] rightCodes = t.getRightCodes().split(",");
			String[] kindCodes = t.getKindCodes().split(",");
			String[] rightTypes = t.getRightTypes().split(",");
			for (int i = 0; i < roleCodes.length; i++) {
				tSysRoleFund.setFundCode(fundCodes[i]);
				tSysRoleFund.setKindCode(kindCodes[i]);
				tSysRoleFund.setRightCode(rightCodes[i]);
				tSysRoleFund.setRightType(rightTypes[i]);
				tSysRoleFund.setRoleCode(roleCodes[i]);
				tSysRoleFundMapper.insert(tSysRoleFund);
			}
		} catch (Exception e) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30040", t.getOperatorCode()));
			// The exception is caught here, so @Transactional would commit normally. Marking
			// rollback-only undoes the rows already inserted in this call.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		return rs;
	}

	@Transactional
	public ReturnDto deleteRoleFund(TSysRoleFundBean t){
		ReturnDto rs = new ReturnDto();
		try {
			TSysRoleFund tSysRoleFund = new TSysRoleFund();
			String[] roleCodes = t.getIds().split(",");
			String[] fundCodes = t.getFundCodes().split(",");
			String[] rightCodes = t.getRightCodes().split(",");
			String[] kindCodes = t.getKindCodes().split(",");
			String[] rightTypes = t.getRightTypes().split(",");
			for (int i = 0; i < roleCodes.length; i++) {
				tSysRoleFund.setFundCode(fundCodes[i]);
				tSysRoleFund.setKindCode(kindCodes[i]);
				tSysRoleFund.setRightCode(rightCodes[i]);
				tSysRoleFund.setRightType(rightTypes[i]);
				tSysRoleFund.setRoleCode(roleCodes[i]);
				tSysRoleFundMapper.delete(tSysRoleFund);
			}
		} catch (Exception e) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30042", t.getOperatorCode()));
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		return rs;
	}

	@Override
	protected Mapper<TSysRoleFund> getMapper() {
		return null;
	}

}
