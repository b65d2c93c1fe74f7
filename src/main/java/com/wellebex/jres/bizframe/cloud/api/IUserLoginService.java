package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.VeriyCodeResultDto;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * 用户登录相关服务
 */
@CloudService
public interface IUserLoginService {

    /**
     * 登录
     */
    LoginDto login(LoginBean loginBean);

    /**
     * 注销
     */
    ReturnDto logout(LoginBean loginBean);

    /**
     * 获取验证码
     */
    VeriyCodeResultDto getVerifyCode();

    /**
     * 免密登录：以已登录的用户令牌（user_token）重新登录，返回新的登录信息
     */
    LoginDto freePasswordLogin(LoginBean loginBean);
}
