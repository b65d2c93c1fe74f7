package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/** 
* @ClassName: IApprovalManagerService 
* @Description: TODO(代办通知管理接口) 
 *
*/
public interface IApprovalManagerService {
	
	/** 
	* @param parameters
	* @return
	* @Title: getApprovalManagerListByPage 
	* @Description: TODO(根据接口名称分页获取接口信息) 
	*/
	DataSet<TSysApprovalManager> getApprovalManagerListByPage(TSysApprovalManagerBean parameters);
	
	/** 
	* @param id
	* @param status  true表示启用 false表示禁用
	* @return
	* @Title: activeOrdisabledApprovalManager 
	* @Description: TODO(启用或禁用接口) 
	*/
	ReturnDto activeOrdisabledApprovalManager(String id,String status,String opertor);
}
