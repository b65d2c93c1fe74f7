/*
 * Exposes tenant operations by forwarding to TSysTenantService and publishing through TenantMsgMQ
 * after a successful save, update or delete, where success means return code "0". Update uses the
 * same sender as save and differs only in the code it passes. Lock and unlock split a
 * comma-separated id string and call one batch service method, passing 1 or 2 to select the
 * operation. Paged queries convert the service's PageInfo into a DataSet of rows and total.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AllotTenantUserReq;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTenantByTenantIdBean;
import com.wellebex.jres.bizframe.bean.GetTenantIdTreeBean;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassReq;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassRes;
import com.wellebex.jres.bizframe.cloud.api.ITenantService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.server.TenantMsgMQ;
import com.wellebex.jres.bizframe.service.TSysTenantService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysTenantTreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class TenantServiceImpl implements ITenantService {
	
	@Autowired
	private TenantMsgMQ tenantMsgMQ;
	@Autowired
	private TSysTenantService tenantService;

	/**
	 * Publishes a message only when the save returns "0".
	 */
	@Override
	public ReturnDto saveTenant(TSysTenant t) {
		ReturnDto rs = tenantService.saveTenant(t);
		if (rs.getReturn_code().equals("0")){
			tenantMsgMQ.saveTenantSendMsg(t, "1901");
		}
		return rs;
	}

	/**
	 * Reuses the save sender for its message, passing a different code.
	 */
	@Override
	public ReturnDto updateTenant(TSysTenant t) {
		ReturnDto rs = tenantService.updateTenant(t);
		if (rs.getReturn_code().equals("0")){
			tenantMsgMQ.saveTenantSendMsg(t, "1902");
		}
		return rs;
	}

	/**
	 * The delete message carries the raw ids string, not the split ids or the deleted records.
	 */
	@Override
	public ReturnDto deleteTenantIds(TSysTenant t) {
		String ids = (t==null)?null:t.getIds();
		String operatorCode = (t==null)?null:t.getOperatorCode();
		ReturnDto rs = tenantService.deleteTenantIds(ids, operatorCode);
		if (rs.getReturn_code().equals("0")){
			tenantMsgMQ.deleteTenantSendMsg(ids, "1903", t.getOperatorCode());
		}
		return rs;
	}

	/**
	 * A null filter is replaced by an empty tenant, so the service gets a non-null object with no
	 * criteria set. Page values are not defaulted here.
	 */
	@Override
	public DataSet<TSysTenant> getTenantListByPage(TSysTenant t) {
		if (null == t) {
			t = new TSysTenant();
		}
		PageInfo<TSysTenant> pageInfo = tenantService.getTenantListByPage(t);
		DataSet<TSysTenant> dataSet = new DataSet<TSysTenant>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}

	@Override
	public List<TSysTenant> getTenantList(TSysTenant t) {
		return tenantService.getTenantList(t);
	}


	@Override
	public TSysTenant getTenantByTenantId(GetTenantByTenantIdBean bean) {
		return tenantService.getTenantByTenantId(bean);
	}

	/**
	 * Rejects a blank id list before any service call, then passes the split ids with operation 1.
	 */
	@Override
	public ReturnDto batchLockTenantByIds(TSysTenant param) {
		ReturnDto rs = new ReturnDto();
		String ids = (param==null)?null:param.getIds();
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("20000", param.getOperatorCode()));
			return rs;
		}
		
		// For example, "t1,t2" becomes two ids that are handled in a single service call.
		String[] tmpIds = ids.split(",");
		return tenantService.saveBatchOptByIds(tmpIds, 1, param.getOperatorCode());
	}

	/**
	 * Same flow as the lock method above, but passes operation 2 to the same service call.
	 */
	@Override
	public ReturnDto batchUnlockTenantByIds(TSysTenant param) {
		String ids = (param==null)?null:param.getIds();
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("20000", param.getOperatorCode()));
			return rs;
		}
		String[] tmpIds = ids.split(",");
		return tenantService.saveBatchOptByIds(tmpIds, 2, param.getOperatorCode());
	}

	@Override
	public List<TSysTenant> getTenantListByParentId(TSysTenant tenant) {
		return tenantService.getTenantListByParentId(tenant);
	}

	@Override
	public ReturnDto deleteTenantLogo(TSysTenant t) {
		return tenantService.deleteTenantLogo(t);
	}

	@Override
	public List<TSysTenant> getParentTenantListByChildId(TSysTenant tenant) {
		return tenantService.getParentTenantListByChildId(tenant);
	}

	@Override
	public TSysTenant getTenantByChangeId(TSysTenant t) {
		return tenantService.getTenantByChangeId(t);
	}

	@Override
	public DataSet<TSysTenantTreeNode> getTenantTree(GetTenantIdTreeBean t) {
		return tenantService.getTenantTree(t);
	}
    
    @Override
	public DataSet<TSysTenantTreeNode> tenantTree(GetTenantIdTreeBean t) {
		return tenantService.tenantTree(t);
	}

	/**
	 * Missing paging values default to page 1 and size 10.
	 */
	@Override
	public DataSet<GetUserByRoleClassRes> getUserByRoleClass(GetUserByRoleClassReq t) {
		DataSet<GetUserByRoleClassRes> dataSet = new DataSet<GetUserByRoleClassRes>();
		t = (t!=null)?t:new GetUserByRoleClassReq();
		int pageNo = (t.getPageNo()==null)?1:t.getPageNo();
		int pageSize = (t.getPageSize()==null)?10:t.getPageSize();

		// A blank tenantCode returns an empty DataSet without querying, so the paging defaults go
		// unused.
		if (StringUtils.isBlank(t.getTenantCode())) {
			return dataSet;
		}
		PageInfo<GetUserByRoleClassRes> pageInfo = tenantService.getUserByRoleClass(pageNo, pageSize, t);
		if (pageInfo != null) {
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	/**
	 * Checks run in order: null request, then blank tenantCode, then blank userIds. Each failure
	 * returns "-1" with its own message key.
	 */
	@Override
	public ReturnDto allotTenantUser(AllotTenantUserReq param) {
		ReturnDto returnDto = new ReturnDto();
		if (param == null) {
			returnDto.setReturn_code("-1");
			// A null request has no operator to read, so "admin" is passed to the message lookup
			// instead.
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return returnDto;
		} else {
			String tenantId = param.getTenantCode();
			String userIds = param.getUserIds();
			if (StringUtils.isBlank(tenantId)) {
				returnDto.setReturn_code("-1");
				returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("42002", param.getOperatorCode()));
				return returnDto;
			} else if (StringUtils.isBlank(userIds)) {
				returnDto.setReturn_code("-1");
				returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30085", param.getOperatorCode()));
				return returnDto;
			}
		}

		// Reached only when both tenantCode and userIds are non-blank.
		ReturnDto result = tenantService.insertTenantUser(param);
		return result;
	}

}
