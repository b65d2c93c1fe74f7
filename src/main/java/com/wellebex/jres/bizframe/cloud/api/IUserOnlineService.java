package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * 在线人员监控
 */
@CloudService()
public interface IUserOnlineService {

    /**
     * 获取在线人员信息
     * @param userId
     * @param userName
     */
    @CloudFunction(functionId = "115201", apiUrl = "getOnlineUserInfo")
    DataSet<UserOnlineBo> getOnlineUserInfo(@CloudFunctionParam(value = "user_id") String userId, @CloudFunctionParam(value = "user_name") String userName);

    /**
     * 踢出在线用户
     * @param session_id
     * @param user_id
     */
    @CloudFunction(functionId = "115202", apiUrl = "kickUsersOutSystem")
    ReturnDto kickUsersOutSystem(@CloudFunctionParam(value = "session_id") String session_id, @CloudFunctionParam(value = "user_id")String user_id);
}
