/*
 * Declares the remote contract for user login control entries. Its three methods each take a
 * UserLoginControlBean and are bound by @CloudFunction to ids 113001, 113005 and 113006, with
 * apiUrls equal to their names.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.UserLoginControlBean;
import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IUserLoginControlService {

    @CloudFunction(functionId = "113001", apiUrl = "saveUserLoginControl")
    public ReturnDto saveUserLoginControl(UserLoginControlBean loginControlBean);

    /**
     * This method returns TSysUserLoginControl records, while its argument stays the
     * UserLoginControlBean used by the other two methods.
     */
    @CloudFunction(functionId = "113005", apiUrl = "getListByUserId")
    public List<TSysUserLoginControl> getListByUserId(UserLoginControlBean loginControlBean);

    @CloudFunction(functionId = "113006", apiUrl = "deleteUserLoginControlBatchByIds")
    public ReturnDto deleteUserLoginControlBatchByIds(UserLoginControlBean loginControlBean);


}
