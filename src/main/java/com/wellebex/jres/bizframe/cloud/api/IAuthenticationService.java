/*
 * Exposes a single cloud function, id 110168, that takes an AuthParam and reports the outcome in a
 * ReturnDto.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.cloud.bean.AuthParam;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * 认证相关服务
 *
 */
@CloudService
public interface IAuthenticationService {

    @CloudFunction(functionId = "110168", apiUrl = "authenticate")
    ReturnDto authenticate(AuthParam param);
}
