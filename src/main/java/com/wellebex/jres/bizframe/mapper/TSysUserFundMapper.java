/*
 * Adds three list queries to tk.mybatis generic CRUD for TSysUserFund. The first filters by the
 * entity and maps rows to TSysUserFundObj, and the other two take and return TSysUserFundBean.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysUserFundBean;
import com.wellebex.jres.bizframe.bean.TSysUserFundObj;
import com.wellebex.jres.bizframe.domain.TSysUserFund;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserFundMapper extends Mapper<TSysUserFund> {

	List<TSysUserFundObj> getTsysUserFundByPage(TSysUserFund bean);

	List<TSysUserFundBean> getOwnedUserFundByPage(TSysUserFundBean bean);

	List<TSysUserFundBean> getNotOwnedUserFundByPage(TSysUserFundBean bean);

}
