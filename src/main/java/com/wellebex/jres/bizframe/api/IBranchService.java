package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysBranchBean;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
* @ClassName: IBranchService 
* @Description: TODO(机构接口，包含机构增删改查、分页信息) 
 *
 */
public interface IBranchService {
	/**
	* @param tSysBranch
	* @return
	* @Title: saveBranch 
	* @Description: TODO(保存机构信息) 
	*/
	public ReturnDto saveBranch(TSysBranch tSysBranch);
	/**
	* @param tSysBranch
	* @return
	* @Title: updateBranch 
	* @Description: TODO(更新机构信息) 
	*/
	public ReturnDto updateBranch(TSysBranch tSysBranch);
	/**
	* @param tSysBranchBean
	* @return
	* @Title: getBranchListByPage 
	* @Description: TODO(获取机构分页信息) 
	*/
	public DataSet<TSysBranch> getBranchListByPage(TSysBranchBean tSysBranchBean);
	/**
	* @param userId
	* @param ids
	* @return
	* @Title: deleteBranchByIds 
	* @Description: TODO(批量删除机构信息) 
	*/
	public ReturnDto deleteBranchByIds(String ids, String userId, String systemId,String tenantid);
	
}
