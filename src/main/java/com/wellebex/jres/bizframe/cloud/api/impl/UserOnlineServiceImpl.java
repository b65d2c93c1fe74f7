/*
 * Exposes online-user lookup and forced logout as cloud components, both delegated to the
 * cache-layer UserOnlineService. The lookup wraps the returned list in a DataSet with rows and
 * total. The forced logout returns the service's ReturnDto untouched.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.cache.service.UserOnlineService;
import com.wellebex.jres.bizframe.cloud.api.IUserOnlineService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserOnlineServiceImpl implements IUserOnlineService {
    @Autowired
    private UserOnlineService userOnlineService;

    /**
     * Lets the delegate be set directly, in addition to field injection.
     */
    public void setUserOnlineService(UserOnlineService userOnlineService) {
        this.userOnlineService = userOnlineService;
    }

    @Override
    public DataSet<UserOnlineBo> getOnlineUserInfo(String userId, String userName) {
        DataSet<UserOnlineBo> dataSet=new DataSet<>();
        List<UserOnlineBo> onLineList = userOnlineService.getOnlineUserInfo(userId, userName);
        // When the service returns null, an empty DataSet comes back with rows and total left at
        // their defaults.
        if(onLineList!=null) {
            dataSet.setRows(onLineList);
            dataSet.setTotal(onLineList.size());
        }
        return dataSet;
    }

    @Override
    public ReturnDto kickUsersOutSystem(String sessionId, String userId) {
        ReturnDto rs = userOnlineService.kickUsersOutSystem(sessionId, userId);
        return rs;
    }

}
