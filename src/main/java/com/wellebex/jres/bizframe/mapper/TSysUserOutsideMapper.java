/*
 * Adds save, update, lookup and batch-delete statements to the generic CRUD that tk.mybatis Mapper
 * provides for TSysUserOutside.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdResBean;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserOutsideMapper extends Mapper<TSysUserOutside> {


	void saveUserOutsid(TSysUserOutside userOutside);

	void updateUserOutsid(TSysUserOutside userOutside);

	List<TSysUserOutside> getUserOutsidByOutUser(TSysUserOutside tSysUserOutside);

	/**
	 * Takes whole entities, bound as list, rather than an id array, so the statement reaches each
	 * element and its properties through that name.
	 */
	void deleteBatchOutUsersByIds(@Param("list")List<TSysUserOutside> list);
	
	void deleteBatchOutUsersByUserId(TSysUserOutside tSysUserOutside);
	
	List<UserOutsideListByUserIdResBean> getUserOutsidByUserId(UserOutsideListByUserIdRequestBean bean);
}
