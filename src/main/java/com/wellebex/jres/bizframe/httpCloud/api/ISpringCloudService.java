/*
 * Declares login, logout, authentication and verify-code calls returning LoginDto, ReturnDto or
 * VeriyCodeResultDto; unlike the upload and download interfaces, it carries no @CloudService or
 * @CloudFunction annotations.
 */
package com.wellebex.jres.bizframe.httpCloud.api;

import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.cloud.bean.AuthParam;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.VeriyCodeResultDto;

public interface ISpringCloudService {

	/**
	 * 登录
	 * 
	 * @param loginBean
	 */
	public LoginDto submitLogin(LoginBean loginBean);

	/**
	 * Description 注销
	 */
	public ReturnDto httpLogout(LoginBean loginBean);

	/**
	 * Description 鉴权
	 */
	public ReturnDto httpAuthenticate(AuthParam param);

	/**
	 * Only method in this interface that takes no argument.
	 */
	public VeriyCodeResultDto httpGetVerifyCode();

}
