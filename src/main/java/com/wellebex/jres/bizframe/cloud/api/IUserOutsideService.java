/*
 * Declares seven calls for outside users linked to a local user. They save or update a
 * TSysUserOutside, list a user's linked outside users as a DataSet, remove several links at once,
 * and resolve a link to its TSysUser. Two further calls return a list of
 * UserOutsideListByUserIdResBean for a request bean, and look up a user from a TSysUser argument.
 * Save, update, batch removal and that last lookup return a ReturnDto; the other reads return
 * their objects or lists directly.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserOutsideBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdResBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Each method's annotation pairs a function id from 113201 to 113207, in declaration order, with
 * an apiUrl equal to the method name, so renaming a method leaves its apiUrl unchanged.
 */
@CloudService()
public interface IUserOutsideService {

	/**
	 * 保存外部人员
	 *
	 * @param tSysUser
	 */
	@CloudFunction(functionId = "113201", apiUrl = "saveUserOutside")
	ReturnDto saveUserOutside(TSysUserOutside tSysUser);

	/**
	 * 修改外部人员
	 *
	 * @param updateUser
	 */
	@CloudFunction(functionId = "113202", apiUrl = "updateUserOutside")
	ReturnDto updateUserOutside(TSysUserOutside updateUser);

	/**
	 * 查询用户下已经引入外部人员列表
	 *
	 * @param tSysUserOutsideBean
	 */
	@CloudFunction(functionId = "113203", apiUrl = "getUserOutsideByUserId")
	DataSet<TSysUserOutside> getUserOutsideByUserId(TSysUserOutsideBean tSysUserOutsideBean);

	/**
	 * 批量移除外部用户
	 *
	 * @param tSysUserOutsideBean
	 */
	@CloudFunction(functionId = "113204", apiUrl = "deleteOutUserBatchByIds")
	ReturnDto deleteOutUserBatchByIds(TSysUserOutsideBean tSysUserOutsideBean);

	/**
	 * 根据外部用户关联ID查询外部用户
	 *
	 * @param tSysUserOutside
	 */
	@CloudFunction(functionId = "113205", apiUrl = "getUserOutsideByUserOutsideId")
	TSysUser getUserOutsideByUserOutsideId(TSysUserOutside tSysUserOutside);

	/**
	 * 外部用户增量获取
	 *
	 * @param userOutsideListByUserIdRequestBean
	 */
	@CloudFunction(functionId = "113206", apiUrl = "getUserOutsideListByUserId")
	public List<UserOutsideListByUserIdResBean> getUserOutsideListByUserId(UserOutsideListByUserIdRequestBean userOutsideListByUserIdRequestBean);

	/**
	 * 根据外部人员ID查询用户
	 *
	 * @param outsideUser
	 */
	@CloudFunction(functionId = "113207", apiUrl = "getUserByOutUserId")
	ReturnDto getUserByOutUserId(TSysUser outsideUser);
}
