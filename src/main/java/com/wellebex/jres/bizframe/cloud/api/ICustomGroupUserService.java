/*
 * Declares custom group membership operations as a cloud service interface. Add, paged list and
 * delete all take a TSysCustomGroupUserBean, while update by id takes a separate request bean.
 * Function ids run from 111611 to 111614 in declaration order, each apiUrl matching its method
 * name.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserRequestBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface ICustomGroupUserService {

    /**
     * 添加自定义用户组
     * 
     * @param tSysCustomGroupUserBean
     * @return
     */
    @CloudFunction(functionId = "111611", apiUrl = "saveCustomGroupUser")
    ReturnDto saveCustomGroupUser(TSysCustomGroupUserBean tSysCustomGroupUserBean);

    /**
     * 分页获取自定义用户组
     * 
     * @param tSysCustomGroupUserBean
     * @return
     */
    @CloudFunction(functionId = "111612", apiUrl = "getCustomGroupUserListByPage")
    DataSet<TSysCustomGroupUser> getCustomGroupUserListByPage(TSysCustomGroupUserBean tSysCustomGroupUserBean);

    /**
     * 删除自定义用户组
     * 
     * @param tSysCustomGroupUserBean
     * @return
     */
    @CloudFunction(functionId = "111613", apiUrl = "deleteCustomGroupUserByUserIds")
    ReturnDto deleteCustomGroupUserByUserIds(TSysCustomGroupUserBean tSysCustomGroupUserBean);

    /**
     * The only method whose argument is a TSysCustomGroupUserRequestBean rather than the
     * TSysCustomGroupUserBean used by the other three.
     */
    @CloudFunction(functionId = "111614", apiUrl = "updateCustomGroupUserById")
    ReturnDto updateCustomGroupUserById(TSysCustomGroupUserRequestBean customGroupUser);

}
