/*
 * Adds login lookups and updates to the generic CRUD that tk.mybatis Mapper provides for
 * TSysUserLogin.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetUserLoginByUserBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserLoginMapper extends Mapper<TSysUserLogin> {

	/**
	 * Maps at most one row: MyBatis returns null when none is found and rejects more than one row
	 * with an exception.
	 */
	public UserLoginBean getUserLoginInfo(String userId);

	void updateUserLoginInfo(TSysUserLogin tSysUserLogin);

	void updateCurrLanguage(@Param("currLanguage") String currLanguage);

	public List<TSysUserLogin> getUserLoginByUserBean(GetUserLoginByUserBean bean);

	public List<UserLoginBean> getUserLoginInfoList(String userId);

}
