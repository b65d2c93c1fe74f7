package com.wellebex.jres.bizframe.springcloud.api;

import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * @Description 登录service
 */
@CloudService
public interface ISpringCloudLoginService {

    /**
     * 登录提交
     */
    @CloudFunction(functionId = "110143", apiUrl = "submitLogin")
    public LoginDto submitLogin(final LoginBean loginBean);

}
