/*
 * Exposes fund maintenance as a cloud component: paged and full listing, save, update, batch
 * delete and a fund-kind tree, all delegated to TSysFundService. Paged listing defaults to page 1
 * with 20 rows. Batch delete checks fund codes first, then kind codes, and splits each
 * comma-separated string into an array before the service call. Listing results are copied from
 * PageInfo into a DataSet, which stays empty when no page is returned.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFundBean;
import com.wellebex.jres.bizframe.cloud.api.IFundService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysFund;
import com.wellebex.jres.bizframe.service.TSysFundService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Application:基金管理
 * @description:基金管理(增删改查)
 */
@CloudComponent
public class FundServiceImpl implements IFundService {

	@Autowired
	private TSysFundService tSysFundService;

	@Override
	public DataSet<TSysFund> getFundListByPage(TSysFundBean tSysFundBean) {
		if (tSysFundBean == null)
			tSysFundBean = new TSysFundBean();
		int pageNo = tSysFundBean.getPageNo() == null ? 1 : tSysFundBean.getPageNo();
		// For example, pageNo 2 with no size requests page 2 of 20 rows.
		int pageSize = tSysFundBean.getPageSize() == null ? 20 : tSysFundBean.getPageSize();

		PageInfo<TSysFund> pageInfo = tSysFundService.getFundListByPage(pageNo, pageSize, tSysFundBean);

		DataSet<TSysFund> dataSet = new DataSet<TSysFund>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto saveFund(TSysFund tSysFund) {
		if (tSysFund == null)
			tSysFund = new TSysFund();
		// The operator code is read from the entity, so a replaced null entity passes a null
		// operator.
		return tSysFundService.save(tSysFund, tSysFund.getOperatorCode());
	}

	@Override
	public ReturnDto updateFund(TSysFund tSysFund) {
		if (tSysFund == null)
			tSysFund = new TSysFund();
		// Same handling as save: a null entity is replaced and its own operator code is used.
		return tSysFundService.update(tSysFund, tSysFund.getOperatorCode());
	}

	@Override
	public ReturnDto batchDeleteFund(TSysFundBean param) {
		// A null request leaves both values null, which the blank check below turns into an error
		// instead of throwing.
		String fundCodes = param == null ? null : param.getFundCodes();
		String operatorCode = param == null ? null : param.getOperatorCode();
		// Fund codes are checked first, so a request missing both code lists reports only "20012".
		// The operator code is passed to the message lookup.
		if (StringUtils.isBlank(fundCodes)) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("20012", operatorCode));
			return rs;
		}

		String kindCodes = param == null ? null : param.getKindCodes();
		// Missing or whitespace-only kind codes return "-1" with message "1312".
		if (StringUtils.isBlank(kindCodes)) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1312", operatorCode));
			return rs;
		}

		// For example, "F1,F2" gives {"F1","F2"}. Kind codes are split independently, so the two
		// arrays may differ in length.
		String[] tmpFundCodes = fundCodes.split(",");
		String[] tmpKindCodes = kindCodes.split(",");

		return tSysFundService.batchDeleteFund(tmpFundCodes, tmpKindCodes, operatorCode);
	}

	@Override
	public DataSet<TSysFund> getFundList(TSysFundBean tSysFundBean) {
		if (tSysFundBean == null)
			tSysFundBean = new TSysFundBean();
		// No page number or size is passed here, yet the rows and total are copied from the
		// returned PageInfo in the same way.
		PageInfo<TSysFund> pageInfo = tSysFundService.getFundList(tSysFundBean);
		DataSet<TSysFund> dataSet = new DataSet<TSysFund>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public List<TreeNode> getFundKindTree(BaseBean param) {
		// The argument goes to the service unchanged, null included.
		return tSysFundService.getFundKindTree(param);
	}
}
