/*
 * Declares remote functions 115331 to 115333, directly below the 115334–115337 space-role-user
 * functions, for assigning users to a space. Save and delete return ReturnDto, and the listing
 * returns a DataSet of TSysSpaceUser rows.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceUserBean;
import com.wellebex.jres.bizframe.domain.TSysSpaceUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * All three methods take the same TSysSpaceUserBean, so one bean type carries the data for saving,
 * listing and deleting.
 */
@CloudService
public interface ISpaceUserService {
	
	/**
	 * 保存分配用户
	 * 功能号：115331 
	 * @param spaceUser
	 * @return
	 */
	@CloudFunction(functionId="115331",apiUrl="saveSpaceUser")
	public ReturnDto saveSpaceUser(TSysSpaceUserBean spaceUser);
	
	/**
	 * 获取现有空间用户列表
	 * 功能号：115332 
	 * @param spaceUser
	 * @return
	 */
	@CloudFunction(functionId="115332",apiUrl="getSpaceUserByPage")
	public DataSet<TSysSpaceUser> getSpaceUserByPage(TSysSpaceUserBean spaceUser);
	
	/**
	 * 删除空间用户列表
	 * 功能号：115333 
	 * @param spaceUser
	 * @return
	 */
	@CloudFunction(functionId="115333",apiUrl="deleteSpaceUserByUserIds")
	public ReturnDto deleteSpaceUserByUserIds(TSysSpaceUserBean spaceUser);
	
	
}
