/*
 * Exposes login, logout, authentication and verification-code operations by passing each call
 * unchanged to one of two injected services and returning that service's result as is. Login,
 * logout and verification-code requests go to the user-login service, while authentication goes to
 * the authentication service. The class keeps no state beyond these two injected references and
 * imposes no order on calls.
 */
package com.wellebex.jres.bizframe.httpCloud.api.impl;

import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.cloud.api.IAuthenticationService;
import com.wellebex.jres.bizframe.cloud.api.IUserLoginService;
import com.wellebex.jres.bizframe.cloud.bean.AuthParam;
import com.wellebex.jres.bizframe.httpCloud.api.ISpringCloudService;
import com.wellebex.jres.bizframe.springcloud.api.ISpringCloudLoginService;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.VeriyCodeResultDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SpringCloudServiceImpl implements ISpringCloudService, ISpringCloudLoginService {

    /**
     * Used only by httpAuthenticate.
     */
    @Autowired
    private IAuthenticationService iAuthenticationService;
    /**
     * Serves submitLogin, httpLogout and httpGetVerifyCode.
     */
    @Autowired
    private IUserLoginService iUserLoginService;

    @Override
    public LoginDto submitLogin(LoginBean param) {
        return iUserLoginService.login(param);
    }

    @Override
    public ReturnDto httpLogout(LoginBean param) {
        return iUserLoginService.logout(param);
    }

    @Override
    public ReturnDto httpAuthenticate(AuthParam param) {
        return iAuthenticationService.authenticate(param);
    }


    @Override
    public VeriyCodeResultDto httpGetVerifyCode() {
        return iUserLoginService.getVerifyCode();
    }


}
