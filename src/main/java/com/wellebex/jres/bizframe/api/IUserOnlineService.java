/*
 * Declares reading online user information as a DataSet and forcing users out, both scoped by
 * tenant.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IUserOnlineService {
    DataSet<UserOnlineBo> getOnlineUserInfo(String tenantId,String userId);
    ReturnDto kickUsersOutSystem(String userIds,String tenantId);
}
