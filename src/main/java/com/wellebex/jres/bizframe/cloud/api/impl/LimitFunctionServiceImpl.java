/*
 * Exposes permission-function maintenance to cloud callers by forwarding to the limit-function
 * service. Save and update pass a null operator code. Paged listing defaults to page 1 of 10 and
 * wraps PageInfo in a DataSet. Id and transaction-code arguments arrive as comma-separated
 * strings, which are split before the service call or rejected when blank. The transaction-code
 * lookup is also registered under function number 111906.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysLimitFunctionBean;
import com.wellebex.jres.bizframe.cloud.api.ILimitFunctionService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.TSysLimitFunctionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/** 
* @ClassName: LimitFunctionServiceImpl
* @Description: 权限功能点接口
 */
@CloudComponent  
public class LimitFunctionServiceImpl implements ILimitFunctionService {

	/**权限功能点service**/
	@Autowired
	private TSysLimitFunctionService tSysLimitFunctionService;

	@Override
	public ReturnDto saveLimitFunction(TSysLimitFunction t) {
		// Both save and update give the service a null operator code, whatever the entity carries.
		return tSysLimitFunctionService.save(t, null);
	}

	@Override
	public ReturnDto updateLimitFunction(TSysLimitFunction t) {
		return tSysLimitFunctionService.update(t, null);
	}

	@Override
	public DataSet<TSysLimitFunction> getLimitFunctionListByPage(TSysLimitFunctionBean TSysLimitFunction) {
		if(TSysLimitFunction == null){
			TSysLimitFunction = new TSysLimitFunctionBean();
		}
		// Missing paging values default to page 1 and 10 rows. For example, both null queries the
		// first 10 functions.
		int pageNo = TSysLimitFunction.getPageNo()==null?1:TSysLimitFunction.getPageNo();
		int pageSize = TSysLimitFunction.getPageSize()==null?10:TSysLimitFunction.getPageSize();
		PageInfo<TSysLimitFunction> pageInfo = tSysLimitFunctionService.getLimitFunctionListByPage(pageNo, pageSize, TSysLimitFunction);
		
		DataSet<TSysLimitFunction> dataSet = new DataSet<TSysLimitFunction>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteLimitFunctionBatchByIds(TSysLimitFunctionBean param) {
		//id以逗号分隔
        ReturnDto rs = new ReturnDto();
        // A null request or blank ids returns -1 with message 1101, resolved with the operator
        // code when a request exists.
        String ids = param==null ? null:param.getIds();
        if(StringUtils.isBlank(ids) ){
        	rs.setReturn_code("-1");
        	String maseage = ExceptionPropertiesUtil.getMessage("1101",param==null ? null:param.getOperatorCode());
        	rs.setReturn_info(maseage);
        	return rs;
        }
        // param is non-null here, because a null param gives null ids and returns above.
        return tSysLimitFunctionService.deleteBatchByIds(ids.split(","), param.getOperatorCode());
	}

	@Override
	public List<TSysSubTrans> getTransNameList(TSysLimitFunctionBean param) {
		String subTranCodes = param == null ? null : param.getSubTranCodes();
       
        // Blank or missing codes give null, not an empty list, and skip the service. Otherwise
        // "T1,T2" becomes two codes.
        if(StringUtils.isBlank(subTranCodes)){
        	return null;
        }
        
        return tSysLimitFunctionService.getTransNameList(subTranCodes.split(","));
	}
	
	/**
	 * Registered as cloud function 111906 besides serving as the interface method.
	 */
	@CloudFunction("111906")  
	@Override
	public List<TSysLimitFunction> getLimitSubTransCode(TSysLimitFunctionBean param)  {
		//交易码以逗号分隔
        String subTranCodes = null;
        // Unlike getTransNameList, the codes are neither checked nor split here. The raw
        // comma-separated string, possibly null, goes to the service.
        if(param != null){
        	 subTranCodes = param.getSubTranCodes();
        }
       
        return tSysLimitFunctionService.getLimitSubTransCode(subTranCodes);
	}

}
