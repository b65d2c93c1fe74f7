package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupUserBean;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
* @ClassName: IMyCustomGroupUserService 
* @Description: TODO(个人分组用户关系接口) 
 *
 */
public interface IMyCustomGroupUserService {

	/**
	* @param myCustomGroupId
	* @param userIds
	* @param currentUserId
	* @return 
	* @Title: saveMyCustomGroupUser 
	* @Description: TODO(保存自定义分组与用户间的关系) 
	*/
	ReturnDto saveMyCustomGroupUser(String myCustomGroupId, String userIds, String currentUserId);
	
	/**
	* @param tSysMyCustomGroupUserBean
	* @return
	* @Title: getMyCustomGroupUserListByPage 
	* @Description: TODO(获取私有分组用户关系详情) 
	*/
	public DataSet<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(TSysMyCustomGroupUserBean tSysMyCustomGroupUserBean);
	
	/**
	* @param myCustomGroupId
	* @param userIds
	* @param currentUserId
	* @return 
	* @Title: deleteMyCustomGroupUserByUserIds 
	* @Description: TODO(删除被授权用户) 
	*/
	public ReturnDto deleteMyCustomGroupUserByUserIds(String myCustomGroupId, String userIds, String currentUserId);
}
