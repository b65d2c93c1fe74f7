package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupBean;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
* @ClassName: IMyCustomGroupService 
* @Description: TODO(个人分组接口，包含个人分组的增删改查操作以及分页接口) 
*
*/
public interface IMyCustomGroupService {
	
	/**
	* @param tSysMyCustomGroup
	* @return
	* @Title: saveMyCustomGroup 
	* @Description: TODO(保存个人自定义分组配置信息) 
	*/
	public ReturnDto saveMyCustomGroup(TSysMyCustomGroup tSysMyCustomGroup);
	
	/**
	* @param tSysMyCustomGroup
	* @return
	* @Title: updateMyCustomGroup 
	* @Description: TODO(更新个人自定义分组配置信息) 
	*/
	public ReturnDto updateMyCustomGroup(TSysMyCustomGroup tSysMyCustomGroup);
	
	/**
	* @param parameters
	* @return
	* @Title: getMyCustomGroupListByPage 
	* @Description: TODO(分页获取个人自定义分组配置信息) 
	*/
	public DataSet<TSysMyCustomGroup> getMyCustomGroupListByPage(TSysMyCustomGroupBean parameters);
	
	/**
	* @param id
	* @param userId
	* @return
	* @Title: deleteMyCustomGroupBatchByIds 
	* @Description: TODO(批量删除个人自定义分组配置信息) 
	*/
	public ReturnDto deleteMyCustomGroupBatchByIds(String id,String userId);
}
