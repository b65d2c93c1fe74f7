/*
 * Exposes transaction operations by forwarding to TSysTransService, passing along the operator
 * code, and publishing through ResourceMsgMQ after a successful save, update, single delete or
 * batch delete (return code "0"). Update checks its required fields and reads the stored record
 * before writing, so the message can carry the old state. Batch delete reads each record before
 * the delete for the same reason. The delete-all path publishes nothing, and paging defaults to
 * page 1 of size 10.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysTransBean;
import com.wellebex.jres.bizframe.cloud.api.ITransService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.server.ResourceMsgMQ;
import com.wellebex.jres.bizframe.service.TSysTransService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class TransServiceImpl implements ITransService {
	
	@Autowired
	private TSysTransService tSysTransService;
	@Autowired
	private ResourceMsgMQ resourceMsgMQ;

	/**
	 * Passes the bean's operator code to the save, and publishes only on success.
	 */
	@Override
	public ReturnDto saveTrans(TSysTransBean t) {
		ReturnDto rs = tSysTransService.save(t, t.getOperatorCode());
		if ("0".equals(rs.getReturn_code())){
			resourceMsgMQ.saveTransSendMsg(t, "1101");
		}
		return rs;
	}
	/**
	 * Both transCode and transName must be non-blank, and transCode is checked first. Each has its
	 * own message key.
	 */
	@Override
	public ReturnDto updateTrans(TSysTransBean t) {
		if(StringUtils.isBlank(t.getTransCode())){
			ReturnDto returnDto = new ReturnDto();
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("13200",t.getOperatorCode()));
			return returnDto;
		}
		if(StringUtils.isBlank(t.getTransName())){
			ReturnDto returnDto = new ReturnDto();
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("13210",t.getOperatorCode()));
			return returnDto;
		}
		// Reads the stored record before the update runs, so the message gets both the pre-update
		// record and the new values.
		TSysTrans trans = tSysTransService.getById(t.getTransCode());
		ReturnDto rs = tSysTransService.update(t, t.getOperatorCode());
		if ("0".equals(rs.getReturn_code())){
			resourceMsgMQ.updateTransSendMsg(t, trans, "1102");
		}
		return rs;
	}	
	/**
	 * The delete message carries the raw id together with the operator.
	 */
	@Override
	public ReturnDto deleteTransById(TSysTransBean param) {
		String id = (param==null)?null:param.getId();
		String loginName = (param==null)?null:param.getOperatorCode();
		ReturnDto rs = tSysTransService.deleteById(id, param.getOperatorCode());
		if ("0".equals(rs.getReturn_code())){
			resourceMsgMQ.delTransSendMsg(id, "1103", loginName);
		}
		return rs;
	}

	@Override
	public TSysTrans getTransById(TSysTransBean param) {
		String id = (param==null)?null:param.getId();
		return tSysTransService.getById(id);
	}
	
	/**
	 * A null bean becomes an empty one. Missing paging values become page 1 and size 10, and the
	 * whole bean is passed on as the filter.
	 */
	@Override
	public DataSet<TSysTrans> getTransListByPage(TSysTransBean tSysTrans) {
		DataSet<TSysTrans> dataSet = new DataSet<TSysTrans>();
		tSysTrans = (tSysTrans != null) ? tSysTrans : new TSysTransBean();
		int pageNo = (tSysTrans.getPageNo() == null) ? 1 : tSysTrans.getPageNo();
		int pageSize = (tSysTrans.getPageSize() == null) ? 10 : tSysTrans.getPageSize();
		PageInfo<TSysTrans> pageInfo = tSysTransService.getTransListByPage(pageNo, pageSize, tSysTrans);
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * Splits the comma-separated transCodes, loads each record, deletes them in one call, then
	 * publishes a single message that carries the loaded records.
	 */
	@Override
	public ReturnDto deleteTransBatchByIds(TSysTransBean param) {
        String ids = (param==null)?null:param.getTransCodes();
        String loginName = (param==null)?null:param.getOperatorCode();
        if (StringUtils.isBlank(ids)) {
        	ReturnDto rs = new ReturnDto();
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30083", param.getOperatorCode()));
        	return rs;
        }
        String[] tmpIds = ids.split(",");
		List<TSysTrans> delList = new ArrayList<>();
        // Lookups run before the delete, so each record is read while it still exists. For
        // example, "T1,T2" makes two getById calls and then one delete.
        for(int i=0;i<tmpIds.length;i++){
			TSysTrans trans = tSysTransService.getById(tmpIds[i]);
			delList.add(trans);
		}
		// Forwards the operator, tenantId and systemNo along with the split ids.
		ReturnDto rs = tSysTransService.deleteBatchByIds(tmpIds,param.getOperatorCode(),param.getTenantId(),param.getSystemNo());
		if ("0".equals(rs.getReturn_code())){
			resourceMsgMQ.delTransSendMsg(delList, "1103", loginName);
		}
		return rs;
	}

	@Override
	public Map<String, Object> exportTransExcel(TSysTrans trans) {
		return tSysTransService.exportTransExcel(trans);
	}

	@Override
	public List<TreeNode> getNonMenuTransTree() {
		return tSysTransService.getNonMenuTransTree();
	}

	/**
	 * Uses the same split-and-delegate flow as the batch delete, but does no record lookups and
	 * publishes no message. Its blank-ids check reuses the message key of updateTrans's blank-code
	 * check.
	 */
	@Override
	public ReturnDto deleteAllTransBatchByIds(TSysTransBean t) {
		String ids = (t==null)?null:t.getTransCodes();
		String operatorCode = (t==null)?null:t.getOperatorCode();
		if (StringUtils.isBlank(ids)) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13200", operatorCode));
			return rs;
		}
		return tSysTransService.deleteAllTransBatchByIds(ids.split(","),operatorCode, t.getTenantId(), t.getSystemNo());
    }
}
