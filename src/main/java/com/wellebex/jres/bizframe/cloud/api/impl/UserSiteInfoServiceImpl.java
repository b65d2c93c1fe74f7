/*
 * Passes user-to-site bindings between remote callers and the user-site persistence service for
 * save, update, batch delete, enable, disable, copy, batch insert and paged queries. Each write
 * operation except copy and batch insert checks the ReturnDto it gets back. Only when that return
 * code is "-1" does it write a failure entry through the log service, under the user-site menu
 * code and a sub-transaction code for that operation. Every ReturnDto goes back to the caller
 * unchanged, whether it succeeded or failed. The two paged queries turn PageHelper's PageInfo into
 * a DataSet of rows and total.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BatchInsertUserSiteInfoBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cloud.api.IUserSiteInfoService;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserSiteInfoService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Registered through CloudComponent as the implementation of IUserSiteInfoService. Its only state
 * is the two injected services.
 */
@CloudComponent
public class UserSiteInfoServiceImpl implements IUserSiteInfoService{
	
	/**
	 * Does the persistence work; every public method here calls it first.
	 */
	@Autowired
	private TSysUserSiteInfoService tSysUserSiteInfoService;
	/**
	 * Receives the failure audit entries, and only after the persistence call has answered with
	 * "-1".
	 */
	@Autowired
	private TSysLogService tSysLogService;
	
	/**
	 * Saves one binding. On failure it logs the site id, user id and the service's error_info,
	 * along with the client details (volume serial, computer name, CPU, MAC, IP) taken from the
	 * same bean.
	 */
	@Override
	public ReturnDto saveUserSiteInfo(TSysUserSiteInfo t) {
		ReturnDto rs = tSysUserSiteInfoService.save(t);
		// StringUtils.equals is null-safe, so a null return code counts as success and writes no
		// log entry. Any code other than "-1" also skips logging.
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "新增失败，新增站点编码(siteId)："+t.getSiteId()+",用户编码(userId): "+t.getUserId()+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			// The operator code and IP come from the input bean, so a caller that leaves them
			// unset produces a log entry without them.
			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ADD.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}

	/**
	 * Same flow as the save path, but the message names only the site id and the sub-transaction
	 * code is the update one.
	 */
	@Override
	public ReturnDto updateUserSiteInfo(TSysUserSiteInfo t) {
		ReturnDto rs = tSysUserSiteInfoService.update(t);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "修改失败，修改站点编码(siteId)："+t.getSiteId()+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_UPDATE.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}


	/**
	 * Passes the caller's bean to the service as given, with no paging defaults applied here,
	 * unlike getUserSiteByBatchUserIdByPage.
	 */
	@Override
	public DataSet<TSysUserSiteInfo> getUserSiteInfoListByPage(
			TSysUserSiteInfo userSiteInfo) {
		
		PageInfo<TSysUserSiteInfo> pageInfo = tSysUserSiteInfoService.getUserSiteInfoListByPage(userSiteInfo);
		DataSet<TSysUserSiteInfo> data = new DataSet<TSysUserSiteInfo>();
		// A null PageInfo yields an empty DataSet, with rows and total left at DataSet's defaults,
		// rather than an error.
		if (pageInfo != null) {
			data.setRows(pageInfo.getList());
			data.setTotal(pageInfo.getTotal());
		}
		return data;
	}


	/**
	 * Builds a request bean from the three strings. The site id and user id strings are handed on
	 * as they are, without splitting here.
	 */
	@Override
	public ReturnDto batchDeleteUserSiteInfo(String site_ids, String userIds,String operatorCode) {
		TSysUserSiteInfo userSiteInfo =  new TSysUserSiteInfo();
		userSiteInfo.setSiteIds(site_ids);
		userSiteInfo.setSiteUserIds(userIds);
		userSiteInfo.setOperatorCode(operatorCode);
		ReturnDto rs =  tSysUserSiteInfoService.batchDeleteUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			// The failure message names the site ids but not the user ids.
			String contentNew = "删除失败，删除站点编码(siteId)："+site_ids+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			// The client details read here come from the bean built just above. Only site ids,
			// user ids and operator code were set on it, so the log gets whatever that bean holds
			// by default for the rest.
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(operatorCode, userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DELETE.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}
	
	/**
	 * Variant that takes a full bean from the caller, so the client details and IP the caller
	 * filled in reach the log entry. Otherwise it matches the string-argument delete.
	 */
	@Override
	public ReturnDto batchDeleteUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteInfo) {
		ReturnDto rs =  tSysUserSiteInfoService.batchDeleteUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "删除失败，删除站点编码(siteId)："+userSiteInfo.getSiteIds()+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(userSiteInfo.getOperatorCode(), userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DELETE.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}
	
	/**
	 * Enables one user's binding to one site. Like the string-argument delete, it builds its own
	 * bean, so only site id, user id and operator code are set before the call.
	 */
	@Override
	public ReturnDto activeUserSiteInfo(String user_id, String site_id,String operatorCode) {
		
		TSysUserSiteInfo userSiteInfo =  new TSysUserSiteInfo();
		userSiteInfo.setSiteId(site_id);
		userSiteInfo.setUserId(user_id);
		userSiteInfo.setOperatorCode(operatorCode);
		
		ReturnDto rs =  tSysUserSiteInfoService.activeUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "启用失败，启用站点的编码(siteId)："+site_id+",用户编码(userId)："+user_id+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(operatorCode, userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ACTIVE.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}
	
	
	/**
	 * Bean-taking variant of enable; the log message and client details are read from the caller's
	 * bean.
	 */
	@Override
	public ReturnDto activeUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteInfo) {
		ReturnDto rs =  tSysUserSiteInfoService.activeUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "启用失败，启用站点的编码(siteId)："+userSiteInfo.getSiteId()+",用户编码(userId)："+userSiteInfo.getUserId()+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(userSiteInfo.getOperatorCode(), userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_ACTIVE.getCode(), 
					contentNew, "", extInfo);
		}
		return rs;
	}

	/**
	 * Disables one binding. It mirrors enable and differs only in the service call, the message
	 * text and the disabled sub-transaction code.
	 */
	@Override
	public ReturnDto disabledUserSiteInfo(String user_id, String site_id,String operatorCode) {
		
		TSysUserSiteInfo userSiteInfo =  new TSysUserSiteInfo();
		userSiteInfo.setSiteId(site_id);
		userSiteInfo.setUserId(user_id);
		userSiteInfo.setOperatorCode(operatorCode);
		ReturnDto rs =  tSysUserSiteInfoService.disabledUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "禁用失败，禁用站点的编码(siteId)："+site_id+",用户编码(userId)："+user_id+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(operatorCode, userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DISABLED.getCode(), 
					contentNew, "", extInfo);
			
		}
		return rs;
	}
	/**
	 * Bean-taking variant of disable, logging with the caller's operator code, IP and client
	 * details.
	 */
	@Override
	public ReturnDto disabledUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteInfo) {
		ReturnDto rs =  tSysUserSiteInfoService.disabledUserSiteInfo(userSiteInfo);
		if(StringUtils.equals("-1", rs.getReturn_code())){
			String contentNew = "禁用失败，禁用站点的编码(siteId)："+userSiteInfo.getSiteId()+",用户编码(userId)："+userSiteInfo.getUserId()+",原因是："+rs.getError_info();
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userSiteInfo.getCurrVolserialNo());
			extInfo.setComputerName(userSiteInfo.getComputerName());
			extInfo.setCpu(userSiteInfo.getCpu());
			extInfo.setCurrMac(userSiteInfo.getCurrMac());
			tSysLogService.saveLogNew(userSiteInfo.getOperatorCode(), userSiteInfo.getIp(), BizframeLogTransEnum.LOG_USER_SITE_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_USER_SITE_DISABLED.getCode(), 
					contentNew, "", extInfo);
			
		}
		return rs;
	}


	/**
	 * Copies one user's site bindings to the target users. The result passes straight through, and
	 * no failure log is written here.
	 */
	@Override
	public ReturnDto userSiteCopy(String userId, String targetUserIds, String operatorCode) {
		return tSysUserSiteInfoService.userSiteCopy(userId, targetUserIds,operatorCode);
	}

	@Override
	public DataSet<TSysUserSiteInfo> getUserSiteByBatchUserIdByPage(TSysUserSiteInfo userSiteInfo) {
		
		// Missing paging values default to page 1 with 10 rows. For example, pageNo null and
		// pageSize 20 gives page 1 of 20 rows.
		int pageNo = userSiteInfo.getPageNo() == null ? 1 : userSiteInfo.getPageNo();
		int pageSize = userSiteInfo.getPageSize() == null ? 10 : userSiteInfo.getPageSize();
		// Writes the resolved values back onto the caller's bean, so the service sees them and the
		// caller's object is changed too.
		userSiteInfo.setPageNo(pageNo);
		userSiteInfo.setPageSize(pageSize);
		
		PageInfo<TSysUserSiteInfo> pageInfo = tSysUserSiteInfoService.getUserSiteByBatchUserIdByPage(userSiteInfo);
		DataSet<TSysUserSiteInfo> data = new DataSet<TSysUserSiteInfo>();
		// As in the other paged query, a null PageInfo leaves the DataSet empty.
		if (pageInfo != null) {
			data.setRows(pageInfo.getList());
			data.setTotal(pageInfo.getTotal());
		}
		return data;
	}
	
	/**
	 * Inserts the whole list in one service call with one operator code. Failures are not logged
	 * here, only returned.
	 */
	@Override
	public ReturnDto batchInsertUserSiteInfo(List<BatchInsertUserSiteInfoBean> list,String operatorCode) {
		return tSysUserSiteInfoService.insertUserSiteInfo(list,operatorCode);
	}

}
