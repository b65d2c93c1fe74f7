/*
 * Declares lookup of online users filtered by id and name, and forcing given user sessions out.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface UserOnlineService {
	
	 List<UserOnlineBo>  getOnlineUserInfo(String userId,String userName);
	 
	 ReturnDto kickUsersOutSystem(String userId,String useSessionId);

}
