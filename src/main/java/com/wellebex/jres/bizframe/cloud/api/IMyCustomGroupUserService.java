package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupUserBean;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * 常用群组接口
 */
@CloudService
public interface IMyCustomGroupUserService {
    /**
     * @param tSysMyCustomGroupUserBean 保存常用群组人员
     */
    @CloudFunction(functionId = "111631", apiUrl = "saveMyCustomGroupUser")
    ReturnDto saveMyCustomGroupUser(TSysMyCustomGroupUserBean tSysMyCustomGroupUserBean);

    /**
     * @param tSysMyCustomGroupUserBean 查询常用群组
     */
    @CloudFunction(functionId = "111632", apiUrl = "getMyCustomGroupUserListByPage")
    DataSet<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(TSysMyCustomGroupUserBean tSysMyCustomGroupUserBean);

    /**
     * @param tSysMyCustomGroupUserBean 删除常用群组
     */
    @CloudFunction(functionId = "111633", apiUrl = "deleteMyCustomGroupUserByUserIds")
    ReturnDto deleteMyCustomGroupUserByUserIds(TSysMyCustomGroupUserBean tSysMyCustomGroupUserBean);
}
