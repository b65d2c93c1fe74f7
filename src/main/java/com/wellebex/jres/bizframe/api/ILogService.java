package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.Map;

/**
* @ClassName: ILogService 
* @Description: TODO(系统日志接口，包括系统日志的增删改，分页信息操作) 
 *
 */
public interface ILogService {
	/**
	* @param tSysLog
	* @return
	* @Title: save 
	* @Description: TODO(保存系统日志信息) 
	*/
	public ReturnDto save(TSysLog tSysLog, String systemName);

	/**
	* @param tSysLog
	* @return
	* @Title: update 
	* @Description: TODO(更新系统日志信息) 
	*/
	public ReturnDto update(TSysLog tSysLog, String systemName);
	
	/**
	* @param id
	* @return
	* @Title: deleteById 
	* @Description: TODO(删除系统日志信息) 
	*/
	public ReturnDto deleteById(Serializable id, String systemName);
	
	/**
	* @param id
	* @return
	* @Title: getById 
	* @Description: TODO(根据id查询系统信息) 
	*/
	public TSysLog getById(Serializable id);
	
	/**
	* @param page
	* @param pageSize
	* @param tSysLog
	* @return
	* @Title: getLogListByPage 
	* @Description: TODO(分页获取日志信息) 
	*/
	public DataSet<TSysLog> getLogListByPage(int page, int pageSize, TSysLog tSysLog);

	/**
	* @param ids
	* @return
	* @Title: deleteBatchByIds 
	* @Description: TODO(根据id批量删除系统日志信息) 
	*/
	public ReturnDto deleteBatchByIds(String[] ids);
	/**
	* @param id
	* @param systemName
	* @return 
	* @Title: startLogBatchByIds 
	* @Description: TODO(批量开启id对应日志的日志拦截) 
	*/
	public ReturnDto startLogBatchByIds(String[] id, String[] ids, String systemName);
	/**
	* @param id
	* @param systemName
	* @return 
	* @Title: stopLogBatchByIds 
	* @Description: TODO(批量关闭id对应日志的日志拦截) 
	*/
	public ReturnDto stopLogBatchByIds(String[] id, String[] ids, String systemName);
	
	/**
	* @param page
	* @param pageSize
	* @param tSysSubTrans
	* @return
	* @Title: getLogSubStrans 
	* @Description: TODO(获取所有日志拦截样式信息) 
	*/
	public DataSet<TSysSubTrans> getLogSubStrans(int page, int pageSize, TSysSubTrans tSysSubTrans);
	
	/**
	 * The export filter is TSysLogBean, not the TSysLog that getLogListByPage uses. The result is
	 * a map, not a file.
	 */
	Map<String, Object> exportLogExcel(TSysLogBean tSysLogBean);
	
}
