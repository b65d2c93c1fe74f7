package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.bean.TokenObj;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * 系统操作员用户配置缓存服务
 * 
 */
public interface BizUserCacheService extends BaseCacheService<TSysUser> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#init()
	 */
	@Override
	public void init();

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellebex.jres.bizframe.cache.service.BaseCacheService#refresh()
	 */
	@Override
	public void refresh();

	/**
	 * 根据userId获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public TSysUser getUserInfoByUserId(final String userId);

	/**
	 * 获取系统全部用户信息
	 */
	public List<TSysUserCache> getAllCacheUser();

	/**
	 * 根据userId获取用户登录信息
	 * 
	 * @param userId
	 * @return
	 */
	public UserLoginBean getUserLoginInfoByUserId(final String userId);

	/**
	 * 根据userId刷新用户登录信息
	 * 
	 * @param userId
	 * @param userLoginBean
	 */
	public void refreshUserLoginInfo(final String userId, final UserLoginBean userLoginBean);

	/**
	 * 根据user_id缓存用户信息
	 * @param userId
	 * @param user
	 */
	public void refreshUserInfo(final String userId, final TSysUser user);

	/**
	 * 刷新外部用户的用户缓存
	 */
	public void refreshUserOutsideInfo();

	/**
	 * 根据 userId获取 UserOutside信息缓存
	 * 
	 * @param userId
	 * @return
	 */
	public List<TSysUserOutside> getUserOutsideListByUserId(final String userId);

	/**
	 * 插入外部用户（异步）
	 * 
	 * @param user_login
	 * @param token
	 * @return
	 */
	public ReturnDto asyncSave(TSysUserLogin user_login, String token);

	/**
	 * 更新外部用户（异步）
	 * 
	 * @param user_login
	 * @param token
	 * @return
	 */
	public ReturnDto asyncUpdate(TSysUserLogin user_login, String token);

    /**
     * 设置路由列表
     * @param loginDto
     * @param tokenObj
     * @param urlMap
     */
    public void setUrls(LoginDto loginDto, TokenObj tokenObj, Map<String, Map> urlMap);

	/**
	 * 设置权限列表和功能ID列表
	 * @param tokenObj
	 * @param authMap
	 * @param funcIdMap
	 * @param userInfo
	 */
	public void setAuthsAndFuncids(TokenObj tokenObj, Map<String, String> authMap, Map<String, String> funcIdMap, UserInfo userInfo);
}
