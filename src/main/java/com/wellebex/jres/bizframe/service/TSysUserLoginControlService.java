/*
 * Declares a contract for per-user login-control records: saving them from a bean, listing them by
 * user id, and deleting several in one call.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.UserLoginControlBean;
import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * @类描述： 用户登录控制接口类
 */
public interface TSysUserLoginControlService{
	
	/**
	 * Takes a UserLoginControlBean rather than the entity and reports the outcome as a ReturnDto.
	 */
	ReturnDto save(UserLoginControlBean bean);

	/**
	 * 根据用户ID 获取控制信息
	 * @param userId
	 * @return
	 */
	List<TSysUserLoginControl> getListByUserId(String userId);
	
	/**
	 * Deletes in one call using the bean's contents and reports the outcome as a ReturnDto.
	 */
	ReturnDto deleteBatchByIds(UserLoginControlBean bean);

}
