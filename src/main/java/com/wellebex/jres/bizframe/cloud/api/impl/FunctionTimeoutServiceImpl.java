/*
 * Exposes function timeout reminder settings as a cloud component. It covers save, update, delete
 * by sub-transaction code, full and paged listing, and a paged lookup of sub-transactions. Each
 * method either replaces a null argument with an empty object or rejects it, then delegates to
 * TSysFunctionTimeoutService. Paged queries default to page 1 of 10 and copy the page's rows and
 * total into a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFunctionTimeoutBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.cloud.api.IFunctionTimeoutService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysFunctionTimeout;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.TSysFunctionTimeoutService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 功能超时提醒查询
 *
 */
@CloudComponent
public class FunctionTimeoutServiceImpl implements IFunctionTimeoutService {

	@Autowired
	private TSysFunctionTimeoutService tSysFunctionTimeoutService;

	/**
	 * 保存信息
	 */
	@Override
	public ReturnDto saveTimeout(TSysFunctionTimeoutBean tSysFunctionTimeout) {
		if (tSysFunctionTimeout == null)
			tSysFunctionTimeout = new TSysFunctionTimeoutBean();
		// The operator code comes from the bean itself, so a replaced null bean passes a null
		// operator.
		return tSysFunctionTimeoutService.save(tSysFunctionTimeout,tSysFunctionTimeout.getOperatorCode());
	}

	/**
	 * 修改信息
	 */
	@Override
	public ReturnDto updateTimeout(TSysFunctionTimeout t) {
		if (t == null)
			t = new TSysFunctionTimeout();
		return tSysFunctionTimeoutService.updateTimeout(t);
	}

	/**
	 * 删除信息
	 */
	@Override
	public ReturnDto deleteTimeoutByCode(TSysFunctionTimeout param) {

		// Starts as null so that a null request and a request without a code are rejected by the
		// same check.
		String subTransCode = null;
		if (param != null)
			subTransCode = param.getSubTransCode();// 获取需要删除的功能编号
		// isBlank also rejects empty and whitespace-only codes. All of these return "-1" with
		// message "6005" without calling the service.
		if (StringUtils.isBlank(subTransCode)) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6005", null));
			return rs;
		} else {
			return tSysFunctionTimeoutService.deleteTimeoutByCode(subTransCode);
		}
	}

	/**
	 * 分页查询列表
	 */
	@Override
	public DataSet<TSysFunctionTimeout> getTimeoutListByPage(TSysFunctionTimeoutBean t) {
		if (t == null)
			t = new TSysFunctionTimeoutBean();
		// For example, pageNo 3 with pageSize null queries page 3 with 10 rows.
		int pageNo = t.getPageNo() != null ? t.getPageNo() : 1;
		int pageSize = t.getPageSize() != null ? t.getPageSize() : 10;
		// The bean extends the domain type, so it serves as the filter, paging fields included.
		TSysFunctionTimeout tSysFunctionTimeout = t;
		PageInfo<TSysFunctionTimeout> pageInfo = tSysFunctionTimeoutService.getTimeoutListByPage(pageNo, pageSize,
				tSysFunctionTimeout);

		DataSet<TSysFunctionTimeout> dataSet = new DataSet<TSysFunctionTimeout>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 查询整个列表
	 */
	@Override
	public List<TSysFunctionTimeout> getTimeoutList(TSysFunctionTimeout t) {
		if (t == null)
			t = new TSysFunctionTimeout();
		List<TSysFunctionTimeout> list = tSysFunctionTimeoutService.getTimeoutList(t);
		return list;
	}

	/**
	 * 分页查询功能列表
	 */
	@Override
	public DataSet<TSysSubTrans> getSubTransListByPageForTimeout(TSysSubTransBean tSysSubTrans) {
		DataSet<TSysSubTrans> dataSet = new DataSet<TSysSubTrans>();
		// A null request gets an empty bean, so paging falls back to page 1 of 10.
		tSysSubTrans = tSysSubTrans != null ? tSysSubTrans : new TSysSubTransBean();
		int pageNo = tSysSubTrans.getPageNo() == null ? 1 : tSysSubTrans.getPageNo();
		int pageSize = tSysSubTrans.getPageSize() == null ? 10 : tSysSubTrans.getPageSize();
		// Only trans code, sub-trans code and sub-trans name are copied into a fresh filter. No
		// other field on the request reaches the query.
		TSysSubTrans subTrans = new TSysSubTrans();
		subTrans.setTransCode(tSysSubTrans.getTransCode());
		subTrans.setSubTransCode(tSysSubTrans.getSubTransCode());
		subTrans.setSubTransName(tSysSubTrans.getSubTransName());
		PageInfo<TSysSubTrans> pageInfo = tSysFunctionTimeoutService.getSubTransListByPageForTimeout(pageNo, pageSize,
				subTrans);

		// A null page result leaves the DataSet empty rather than null.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}

		return dataSet;
	}

}
