package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
* @ClassName: ICustomGroupUserService 
* @Description: TODO(分组用户关系接口) 
 *
 */
public interface ICustomGroupUserService {

	/**
	* @param sysCustomGroupId
	* @param userId
	* @param userID
	* @return 
	* @Title: saveCustomGroupUser 
	* @Description: TODO(保存分组用户关系信息) 
	*/
	ReturnDto saveCustomGroupUser(String sysCustomGroupId, String userId, String userID);
	
	/**
	* @param parameters
	* @return
	* @Title: getCustomGroupUserListByPage 
	* @Description: TODO(获取分组用户关系详情) 
	*/
	public DataSet<TSysCustomGroupUser> getCustomGroupUserListByPage(TSysCustomGroupUserBean parameters);
	
	/**
	* @param sysCustomGroupId
	* @param userIds
	* @param operator
	* @return 
	* @Title: deleteCustomGroupUserByUserIds 
	* @Description: TODO(删除被授权用户) 
	*/
	public ReturnDto deleteCustomGroupUserByUserIds(String sysCustomGroupId, String userIds, String operator);
}
