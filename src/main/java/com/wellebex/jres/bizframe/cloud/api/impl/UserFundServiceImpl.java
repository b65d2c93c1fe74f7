/*
 * Maintains users' fund rights. Insert and delete take five comma-separated strings, read position
 * by position, turn each position into one TSysUserFund record, and pass the batch with the
 * operator code to the fund service. Any blank input gives return code "-1" without touching the
 * service. Paged queries default to page 1 with 10 rows and wrap the PageInfo as a DataSet. The
 * allot query picks owned or not-owned funds by authType, and the current-user query always reads
 * owned funds for the given id.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserFundBean;
import com.wellebex.jres.bizframe.bean.TSysUserFundObj;
import com.wellebex.jres.bizframe.cloud.api.IUserFundService;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysUserFund;
import com.wellebex.jres.bizframe.service.TSysUserFundService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户基金维护
 * @类名称：@see UserFundServiceImpl.java
 * @内容摘要：用户基金维护
 */
@CloudComponent
public class UserFundServiceImpl implements IUserFundService{
	
	@Autowired
	private TSysUserFundService tSysUserFundService;
	/**
	 * A null param makes every field null, so the blank check returns "-1". Example: userIds
	 * "u1,u2", fundCodes "f1,f2", kindCodes "k1,k2", rightCodes "r1,r2" and rightTypes "t1,t2"
	 * give two records, (u1,f1,k1,r1,t1) and (u2,f2,k2,r2,t2). Each record gets the same begin and
	 * end date from param.
	 */
	@Override
	public ReturnDto insertUserFund(TSysUserFundBean param) {
		String userIds = param == null ? null : param.getUserIds();
		String fundCodes = param == null ? null : param.getFundCodes();
		String kindCodes = param == null ? null : param.getKindCodes();
		String rightTypes = param == null ? null : param.getRightTypes();
		String rightCodes = param == null ? null : param.getRightCodes();
		ReturnDto rsDto = new ReturnDto();
		//非空判断
		if(StringUtil.isBlank(userIds) || StringUtil.isBlank(fundCodes) 
				|| StringUtil.isBlank(rightCodes) || StringUtil.isBlank(kindCodes) 
				|| StringUtil.isBlank(rightTypes)){
			rsDto.setReturn_code("-1");
			return rsDto;
		}
		
		List<TSysUserFund> list = new ArrayList<TSysUserFund>();
		String[] userList = userIds.split(",");
		String[] fundList = fundCodes.split(",");
		String[] rightList = rightCodes.split(",");
		String[] kindList = kindCodes.split(",");
		String[] typeList = rightTypes.split(",");
		
		// The count of right codes sets the number of records, so each other list needs at least
		// that many entries. Values are not trimmed, so "a, b" yields " b".
		for(int i = 0;i < rightList.length ;i++){
			TSysUserFund tSysUserFund = new TSysUserFund();
			tSysUserFund.setUserId(userList[i]);
			tSysUserFund.setFundCode(fundList[i]);			
			tSysUserFund.setKindCode(kindList[i]);
			tSysUserFund.setRightCode(rightList[i]);
			tSysUserFund.setRightType(typeList[i]);
			tSysUserFund.setBeginDate(param.getBeginDate());
			tSysUserFund.setEndDate(param.getEndDate());
			list.add(tSysUserFund);
		}
		return tSysUserFundService.insertUserFund(list,param.getOperatorCode());
	}


	/**
	 * Parses and pairs the inputs just as insertUserFund does, but sets no dates. The records only
	 * identify which user-fund rights the service should remove.
	 */
	public ReturnDto deleteUserFund(TSysUserFundBean param) {
		String userIds = param == null ? null : param.getUserIds();
		String fundCodes = param == null ? null : param.getFundCodes();
		String kindCodes = param == null ? null : param.getKindCodes();
		String rightTypes = param == null ? null : param.getRightTypes();
		String rightCodes = param == null ? null : param.getRightCodes();
		ReturnDto rsDto = new ReturnDto();
		//非空判断
		if(StringUtil.isBlank(userIds) || StringUtil.isBlank(fundCodes) 
				|| StringUtil.isBlank(rightCodes) || StringUtil.isBlank(kindCodes) 
				|| StringUtil.isBlank(rightTypes)){
			rsDto.setReturn_code("-1");
			return rsDto;
		}
		
		List<TSysUserFund> list = new ArrayList<TSysUserFund>();
		String[] userList = userIds.split(",");
		String[] fundList = fundCodes.split(",");
		String[] rightList = rightCodes.split(",");
		String[] kindList = kindCodes.split(",");
		String[] typeList = rightTypes.split(",");
		
		for(int i = 0;i < rightList.length ;i++){
			TSysUserFund tSysUserFund = new TSysUserFund();
			tSysUserFund.setUserId(userList[i]);
			tSysUserFund.setFundCode(fundList[i]);			
			tSysUserFund.setKindCode(kindList[i]);
			tSysUserFund.setRightCode(rightList[i]);
			tSysUserFund.setRightType(typeList[i]);
			list.add(tSysUserFund);
		}
		
		return tSysUserFundService.deleteUserFund(list,param.getOperatorCode());
	}

	/**
	 * The object is passed to the service unchanged, with no validation here.
	 */
	@Override
	public ReturnDto updateUserFund(TSysUserFund tSysUserFund) {	
		return tSysUserFundService.updateUserFund(tSysUserFund);
	}

	@Override
	public DataSet<TSysUserFundObj> getTsysUserFundByPage(TSysUserFundBean t) {
		if(t == null){
			t = new TSysUserFundBean();
		}
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		// The assignment compiles because TSysUserFundBean is a subtype of TSysUserFund, so the
		// same object, with its paging fields, goes on as the filter.
		TSysUserFund tSysUserFund = t;
		PageInfo<TSysUserFundObj> pageInfo = tSysUserFundService.getTsysUserFundByPage(pageNo, pageSize, tSysUserFund);
		DataSet<TSysUserFundObj> dataSet = new DataSet<TSysUserFundObj>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * authType "1" selects funds the user owns; any other value, null included, selects funds not
	 * owned. Either branch replaces the empty PageInfo created first.
	 */
	@Override
	public DataSet<TSysUserFundBean> getAllotFundByPage(TSysUserFundBean t) {
		if(t == null){
			t = new TSysUserFundBean();
		}
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		PageInfo<TSysUserFundBean> pageInfo = new PageInfo<TSysUserFundBean>();
		if("1".equals(t.getAuthType())){
			pageInfo = tSysUserFundService.getOwnedUserFundByPage(pageNo, pageSize, t);
		}else{
			pageInfo = tSysUserFundService.getNotOwnedUserFundByPage(pageNo, pageSize, t);
		}
		DataSet<TSysUserFundBean> dataSet = new DataSet<TSysUserFundBean>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}

	/**
	 * Only the userId of param is used, and a null param sends a null id to the service.
	 */
	@Override
	public List<TSysUserFundBean> getUserFundInfo(TSysUserFundBean param) {
		String userId = (param == null) ? null : param.getUserId();
		return tSysUserFundService.getUserFundInfo(userId);
	}

	/**
	 * A blank currentId returns null rather than an empty DataSet. Otherwise currentId overwrites
	 * any userId in t, so the query always covers that user's owned funds, whatever authType says.
	 */
	@Override
	public DataSet<TSysUserFundBean> getUserFundInfoByPage(TSysUserFundBean t,String currentId) {
		if(t == null){
			t = new TSysUserFundBean();
		}
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		PageInfo<TSysUserFundBean> pageInfo = new PageInfo<TSysUserFundBean>();

		if(StringUtil.isBlank(currentId)){
			return null;
		}
		t.setUserId(currentId);
		pageInfo = tSysUserFundService.getOwnedUserFundByPage(pageNo, pageSize, t);

		DataSet<TSysUserFundBean> dataSet = new DataSet<TSysUserFundBean>();
		if(pageInfo != null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		
		return dataSet;
	}
}
