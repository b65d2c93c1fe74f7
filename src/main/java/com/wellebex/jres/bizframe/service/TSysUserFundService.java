package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysUserFundBean;
import com.wellebex.jres.bizframe.bean.TSysUserFundObj;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * User fund allocation on top of BaseService<TSysUserFund>. Batch insert and delete take the whole
 * list plus a token. Owned and not-owned fund queries take explicit page index and size.
 */
public interface TSysUserFundService extends BaseService<TSysUserFund>{

	/**
	 * 批量新增用户资金分配
	 * @param tSysUserFundList
	 * @param token
	 * @return
	 */
	ReturnDto insertUserFund(List<TSysUserFund> tSysUserFundList, String token);

	/**
	 * 批量删除用户资金分配
	 * @param tSysUserFundList
	 * @param token
	 * @return
	 */
    ReturnDto deleteUserFund(List<TSysUserFund> tSysUserFundList, String token);

    /**
     * Updates a single allocation; unlike the batch insert and delete, it takes no token.
     */
    ReturnDto updateUserFund(TSysUserFund userFund);

	/**
	 * 依据用户id获取已分配资金
	 * @param pageIndex 当前页数
	 * @param pageSize 每页显示的条目数
	 * @param userFund TSysUserFund实体类
	 * @return PageInfo<TSysUserFundObj>
	 */
    PageInfo<TSysUserFundObj> getTsysUserFundByPage(int pageIndex, int pageSize, TSysUserFund userFund);

	/**
	 * 依据用户id获取未分配资金
	 * @param pageIndex  当前页数
	 * @param pageSize 每页显示的条目数
	 * @param userFundBean TSysUserFundBean实体类
	 * @return PageInfo<TSysUserFundBean>
	 */
	PageInfo<TSysUserFundBean> getNotOwnedUserFundByPage(int pageIndex, int pageSize, TSysUserFundBean userFundBean);
	
	/**
	 * 依据用户id获取已分配资金
	 * @param pageIndex 当前页数
	 * @param pageSize 每页显示的条目数
	 * @param userFundBean TSysUserFundBean实体类
	 * @return PageInfo<TSysUserFundBean>
	 */
    PageInfo<TSysUserFundBean> getOwnedUserFundByPage(int pageIndex, int pageSize, TSysUserFundBean userFundBean);

	/**
	 * 获取用户资金信息
	 * @param userId 用户id
	 * @return List<TSysUserFundBean>
	 */
    List<TSysUserFundBean> getUserFundInfo(String userId);
	
}
