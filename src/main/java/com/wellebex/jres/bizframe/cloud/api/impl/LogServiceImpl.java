/*
 * Exposes log records and log sub-transaction settings as a cloud service by forwarding each call
 * to the injected TSysLogService. Inputs are checked first: a null or blank required value yields
 * a ReturnDto with return_code "-1" and a message looked up by code and the caller's operator
 * code, and the service is not called. Paged queries fall back to page 1 and size 10. They copy
 * the rows and total from PageHelper's PageInfo into a DataSet, which stays empty when PageInfo is
 * null. The two enum-driven queries catch exceptions, log them and return whatever DataSet they
 * had built.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.cloud.api.ILogService;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.GetLogTransEnumUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class LogServiceImpl implements ILogService {

	/**
	 * Injected by Spring; the setter below lets the same reference be replaced by hand. Every
	 * method reads it without a null check.
	 */
	@Autowired
	private TSysLogService tSysLogService;
	
	public void settSysLogService(TSysLogService tSysLogService) {
		this.tSysLogService = tSysLogService;
	}

	@Override
	public ReturnDto saveLog(TSysLog t) {
		return tSysLogService.insertLog(t);
	}

	@Override
	public ReturnDto updateLog(TSysLog t) {
		// Passes null as the second argument to update, while the delete and start/stop paths pass
		// the operator code.
		return tSysLogService.update(t,null);
	}

	@Override
	public ReturnDto deleteLogById(TSysLogBean param) {
		// A null bean returns -1 with a fixed message. A non-null bean with a null id is still
		// passed on to deleteById.
		if(param==null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info("id is not null");
			return rs;
		}
		String id = param.getId();
		return tSysLogService.deleteById(id,param.getOperatorCode());
	}

	@Override
	public TSysLog getLogById(TSysLogBean param) {
		// Returns null without querying when no bean is given.
		if(param==null) {
			return null;
		}
		String id = param.getId();
		return tSysLogService.getById(id);
	}

	@Override
	public DataSet<TSysLog> getLogListByPage(TSysLogBean tSysLog) {
		// A null request becomes a new bean, so the service always receives a non-null filter. For
		// example, pageNo null and pageSize 20 gives page 1 with 20 rows.
		tSysLog = (tSysLog != null ? tSysLog : new TSysLogBean());
		int pageNo = tSysLog.getPageNo() != null ? tSysLog.getPageNo() : 1;
		int pageSize = tSysLog.getPageSize() != null ? tSysLog.getPageSize() : 10;
		PageInfo<TSysLog> pageInfo = tSysLogService.getLogListByPage(pageNo, pageSize, tSysLog);
		DataSet<TSysLog> dataSet = new DataSet<TSysLog>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteLogBatchByIds(TSysLogBean param) {
		ReturnDto result = new ReturnDto();
		// Ids arrive as one comma-separated string. "a,b," splits to [a, b] because String.split
		// drops trailing empty strings, but spaces are kept, so "a, b" yields "a" and " b".
		String ids = param == null ? null : param.getIds();
		if (StringUtils.isBlank(ids)) {
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("30083",param == null ? null : param.getOperatorCode()));
			return result;
		}
		return this.tSysLogService.deleteBatchByIds(ids.split(","));
	}

	@Override
	public ReturnDto startLogBatchByIds(TSysLogBean param) {
		ReturnDto result = new ReturnDto();
		String transCodes = (param == null ? null : param.getTransCodes());
		String subTransCodes = (param == null ? null : param.getSubTransCodes());
		// The transCodes check runs first, and passing it proves param is non-null. That is why
		// the next message reads param.getOperatorCode() without a guard.
		if (StringUtils.isBlank(transCodes)) {
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("13200",param == null ? null : param.getOperatorCode()));
			return result;
		}
		if (StringUtils.isBlank(subTransCodes)) {
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("13201",param.getOperatorCode()));
			return result;
		}
		// Both strings are split on commas and passed as separate arrays. Their lengths are not
		// compared here, so pairing them is left to updateByStartLog.
		return this.tSysLogService.updateByStartLog(transCodes.split(","), subTransCodes.split(","),param.getOperatorCode());
	}

	@Override
	public ReturnDto stopLogBatchByIds(TSysLogBean param) {
		ReturnDto result = new ReturnDto();
		String transCodes = (param == null ? null : param.getTransCodes());
		String subTransCodes = (param == null ? null : param.getSubTransCodes());
		// Same checks, in the same order and with the same message codes, as the start path; only
		// the service call differs.
		if (StringUtils.isBlank(transCodes)) {
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("13200",param == null ? null : param.getOperatorCode()));
			return result;
		}
		if (StringUtils.isBlank(subTransCodes)) {
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("13201",param.getOperatorCode()));
			return result;
		}
		return this.tSysLogService.updateByStopLog(transCodes.split(","), subTransCodes.split(","),param.getOperatorCode());
	}

	@Override
	public DataSet<TSysSubTrans> getLogSubStrans(TSysSubTransBean tSysSubTrans) {
		tSysSubTrans = (tSysSubTrans != null ? tSysSubTrans : new TSysSubTransBean());
		// Same paging defaults as the log list: a null page number is 1 and a null page size is
		// 10.
		int pageNo = tSysSubTrans.getPageNo() == null ? 1 : tSysSubTrans.getPageNo();
		int pageSize = tSysSubTrans.getPageSize() == null ? 10 : tSysSubTrans.getPageSize();
		PageInfo<TSysSubTrans> pageInfo = tSysLogService.getLogSubStransByPage(pageNo, pageSize, tSysSubTrans);
		DataSet<TSysSubTrans> dataSet = new DataSet<TSysSubTrans>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public Map<String, Object> exportLogExcel(TSysLogBean tSysLog) {
		return this.tSysLogService.exportLogExcel(tSysLog);
	}

	@Override
	public ReturnDto batchInsertLogs(List<TSysLog> logList, String loginName) {
		return this.tSysLogService.insertLogBatch(logList, loginName);
	}

	@Override
	public DataSet<TSysSubTrans> getLogSubStransNew(TSysSubTransBean tSysSubTrans) {
		DataSet<TSysSubTrans> dataSet = new DataSet<TSysSubTrans>();
		tSysSubTrans = (tSysSubTrans != null ? tSysSubTrans : new TSysSubTransBean());
		int pageNo = tSysSubTrans.getPageNo() == null ? 1 : tSysSubTrans.getPageNo();
		int pageSize = tSysSubTrans.getPageSize() == null ? 10 : tSysSubTrans.getPageSize();
		try {
            // The keys of the map built from BizframeLogTransEnum become both the trans-code and
            // the sub-trans-code filters, overwriting any codes the caller set on the bean.
            Map<String, String> ObjectMap = GetLogTransEnumUtils.EnumUtil(BizframeLogTransEnum.class);
			Set<String> mapKeySet = ObjectMap.keySet();
			tSysSubTrans.setTransCodes(mapKeySet.toArray(new String[mapKeySet.size()]));
			tSysSubTrans.setSubTransCodes(mapKeySet.toArray(new String[mapKeySet.size()]));
			PageInfo<TSysSubTrans> pageInfo = tSysLogService.getLogSubStransByPage(pageNo, pageSize, tSysSubTrans);
			if (pageInfo != null) {
				dataSet.setRows(pageInfo.getList());
				dataSet.setTotal(pageInfo.getTotal());
			}
		} catch (Exception e) {
			// Any failure, including one from the service, is only logged at info level. The
			// caller gets a DataSet with no rows or total rather than an error.
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysSubTrans> getOptTypeListByEnumCode(TSysSubTransBean tSysSubTrans) {
		DataSet<TSysSubTrans> dataSet = new DataSet<TSysSubTrans>();
		try {

			// Unlike getLogSubStransNew, this ignores the caller's bean: a fresh TSysSubTrans
			// carries only the enum keys, and the result is unpaged with no total set.
			Map<String, String> ObjectMap = GetLogTransEnumUtils.EnumUtil(BizframeLogTransEnum.class);
			Set<String> mapKeySet = ObjectMap.keySet();

			TSysSubTrans log = new TSysSubTrans();

			log.setTransCodes(mapKeySet.toArray(new String[mapKeySet.size()]));
			log.setSubTransCodes(mapKeySet.toArray(new String[mapKeySet.size()]));

			List<TSysSubTrans> logSubStransByEnum = tSysLogService.getLogSubStransByEnum(log);
			dataSet.setRows(logSubStransByEnum);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return dataSet;
	}

	
}
