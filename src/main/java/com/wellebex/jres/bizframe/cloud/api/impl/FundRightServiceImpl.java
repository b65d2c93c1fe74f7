/*
 * Exposes maintenance of product and fund permissions as a cloud component. Insert and update pass
 * the entity through to TSysFundRightService. Delete first splits three comma-separated code
 * strings into arrays. Paged listing defaults to page 1 of 10 and copies the rows and total into a
 * DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysFundRightBean;
import com.wellebex.jres.bizframe.cloud.api.IFundRightService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysFundRight;
import com.wellebex.jres.bizframe.service.TSysFundRightService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 产品，基金权限服务类
 */
@CloudComponent
public class FundRightServiceImpl implements IFundRightService {

	@Autowired
	private TSysFundRightService tSysFundRightService;

	@Override
	public ReturnDto insertFundRight(TSysFundRight tsysFundRight) {
		// The entity goes to the service without any check or defaulting here.
		return tSysFundRightService.insertFundRight(tsysFundRight);
	}

	@Override
	public ReturnDto deleteFundRight(TSysFundRightBean tSysFundRightBean) {
		// A null bean or a missing code list returns -1 with message "30084" rather than throwing.
		if (tSysFundRightBean == null || tSysFundRightBean.getKindCodes() == null
				|| tSysFundRightBean.getFundCodes() == null || tSysFundRightBean.getRightCodes() == null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", ""));
			return rs;
		}
		// Kind, fund and right codes are comma-separated lists. For example "A,B" gives {"A","B"}.
		// Each list was checked for null above.
		String kindCodes = tSysFundRightBean.getKindCodes();
		String fundCodes = tSysFundRightBean.getFundCodes();
		String rightCodes = tSysFundRightBean.getRightCodes();
		// Split drops trailing empty entries but keeps inner ones. "A,B," gives {"A","B"} and
		// "A,,B" gives {"A","","B"}. An empty, non-null string passes the null check and yields
		// {""}. The operator code is passed along even if null.
		return tSysFundRightService.deleteFundRight(kindCodes.split(","), fundCodes.split(","), rightCodes.split(","),
				tSysFundRightBean.getOperatorCode());
	}

	@Override
	public ReturnDto updateFundRight(TSysFundRight tsysFundRight) {
		// The entity goes to the service without any check here.
		return tSysFundRightService.updateFundRight(tsysFundRight);
	}

	@Override
	public DataSet<TSysFundRightBean> getFundRightListByPage(TSysFundRightBean t) {
		// A null request becomes an empty bean, so the query runs unfiltered at page 1 of 10.
		if (t == null)
			t = new TSysFundRightBean();
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
		// The bean is passed as the domain filter. The service returns its rows typed as beans.
		TSysFundRight tSysFundRight = t;
		PageInfo<TSysFundRightBean> pageInfo = tSysFundRightService.getFundRightListByPage(pageNo, pageSize,
				tSysFundRight);

		DataSet<TSysFundRightBean> dataSet = new DataSet<TSysFundRightBean>();
		// A null page result leaves the DataSet empty rather than null.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

}
