package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupConfigBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
* @ClassName: ICustomGroupConfigService 
* @Description: TODO(分组配置接口，包含分组配置的增删改查以及分页接口) 
 *
 */
public interface ICustomGroupConfigService {
	/**
	* @param tSysCustomGroupConfig
	* @return
	* @Title: saveCustomGroupConfig 
	* @Description: TODO(保存分组配置信息) 
	*/
	public ReturnDto saveCustomGroupConfig(TSysCustomGroupConfig tSysCustomGroupConfig);
	/**
	* @param tSysCustomGroupConfig
	* @return
	* @Title: updateCustomGroupConfig 
	* @Description: TODO(更新分组配置信息) 
	*/
	public ReturnDto updateCustomGroupConfig(TSysCustomGroupConfig tSysCustomGroupConfig);
	/**
	* @param parameters
	* @return
	* @Title: getCustomGroupConfigListByPage 
	* @Description: TODO(分页获取分组配置信息) 
	*/
	public DataSet<TSysCustomGroupConfig> getCustomGroupConfigListByPage(TSysCustomGroupConfigBean parameters);
	/**
	* @param id
	* @param userId
	* @return
	* @Title: deleteCustomGroupConfigBatchByIds 
	* @Description: TODO(批量删除分组配置信息) 
	*/
	public ReturnDto deleteCustomGroupConfigBatchByIds(String id,String userId);
}
