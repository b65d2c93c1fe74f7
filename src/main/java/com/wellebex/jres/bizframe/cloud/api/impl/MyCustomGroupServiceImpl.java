/*
 * Exposes custom group operations over RPC on top of TSysMyCustomGroupService. Save and update
 * forward the entity untouched. Paging defaults to page 1 with 10 rows and uses the query bean
 * itself as the filter entity. Batch delete requires a non-blank code list, splits it on commas
 * and forwards the pieces with the operator code.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupBean;
import com.wellebex.jres.bizframe.cloud.api.IMyCustomGroupService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;
import com.wellebex.jres.bizframe.service.TSysMyCustomGroupService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * <p>
 * 我的分组 服务实现类
 * </p>
 *
 */
@CloudComponent
public class MyCustomGroupServiceImpl implements IMyCustomGroupService {

	@Autowired
	private TSysMyCustomGroupService tSysMyCustomGroupService;

	@Override
	public ReturnDto saveMyCustomGroup(TSysMyCustomGroup t) {
        return tSysMyCustomGroupService.save(t);
	}

	@Override
	public ReturnDto updateMyCustomGroup(TSysMyCustomGroup t) {
		return tSysMyCustomGroupService.update(t);
	}

	@Override
	public DataSet<TSysMyCustomGroup> getMyCustomGroupListByPage(TSysMyCustomGroupBean t) {
		if(t == null){
			t = new TSysMyCustomGroupBean();
		}
		
		// Default paging is page 1 with 10 rows; supplied values are passed on as they are.
		int pageNo = t.getPageNo() == null? 1: t.getPageNo();
		int pageSize = t.getPageSize() == null?10 : t.getPageSize();
		
		// The assignment compiles only because the bean is a subtype of TSysMyCustomGroup, so the
		// same object, paging fields included, serves as the filter.
		TSysMyCustomGroup customGroupConfig = t;
		PageInfo<TSysMyCustomGroup> pageInfo = tSysMyCustomGroupService.getMyCustomGroupListByPage(pageNo,pageSize,customGroupConfig);
		DataSet<TSysMyCustomGroup> dataSet = new DataSet<TSysMyCustomGroup>();
		
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}

	@Override
	public ReturnDto deleteMyCustomGroupBatchByIds(TSysMyCustomGroupBean param) {
		String ids = (param == null) ? null :param.getCodes();
		// A blank code list is rejected with code "-1" and message key 2116 before the service is
		// called.
		if (StringUtils.isBlank(ids)) {//分组唯一标识为空
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2116", param.getOperatorCode()));
			return rs;
		}
		// Splitting on commas turns "a,b" into ["a","b"]. Empty middle pieces stay: "a,,b" gives
		// ["a","","b"]. Trailing empty pieces are dropped by String.split.
		return tSysMyCustomGroupService.deleteMyCustomGroupByIds(ids.split(","),param.getOperatorCode());
	}
}
