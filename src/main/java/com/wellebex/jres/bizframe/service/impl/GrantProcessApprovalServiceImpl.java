/*
 * Runs the approval flow for a grant that links an applying user (userId) to a grant user
 * (grantUserId). handleGrant and processStart check a TSysProcessApproval before it is submitted,
 * and handleGrant rewrites the ApplyGrantBean JSON in its dataJson with names and role lists.
 * processStartApplyGrant or updateGrant then insert a TsysGrant row, set both users' right status
 * and send message type 1505. processEndApplyGrant and processActiveEndApplyGrant reset those
 * statuses, flag both users for a refresh in the shared cache and send 1506. dataJson is the state
 * passed between these steps, and each write path marks the surrounding Spring transaction for
 * rollback when it fails.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyGrantBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.GrantMsgMQ;
import com.wellebex.jres.bizframe.service.IGrantProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * The grant methods return a ReturnDto that stays empty on success and gets a code and message
 * through MessageUtil or direct setters on failure.
 */
@Component
public class GrantProcessApprovalServiceImpl extends BaseProcessApprovelService implements IGrantProcessApprovalService {

	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysProcessApprovalService tSysProcessApprovalService;
	@Autowired
	private TSysGrantMapper grantMapper;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private GrantMsgMQ grantMsgMQ;
	@Autowired
	private TSysProcessApprovalMapper tSysProcessApprovalMapper;
	/**
	 * Supplies the shared HSCache, which is fetched once and then kept in LocalCacheManager under
	 * redis-cache-key so later calls reuse the same object.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private TSysRoleService roleService;
	@Autowired
	private TSysLimitRoleService limitRoleService;

	/**
	 * Validates a grant request before submission and enriches its dataJson in place; an empty
	 * ReturnDto means the request may proceed.
	 */
	public ReturnDto handleGrant(TSysProcessApproval bean) {
		ReturnDto rs=new ReturnDto();
		ApplyGrantBean grantBean;
		// A blank dataJson is rejected with 51011 before any parsing is tried.
		if (StringUtil.isBlank(bean.getDataJson())) {
			return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
		}
		// Any runtime failure below, for example a null user from getUserByUserId, ends in the
		// catch and returns code 1000.
		try {
			grantBean = JSON.parseObject(bean.getDataJson(), ApplyGrantBean.class);
			if (grantBean == null) {
				return MessageUtil.getMessage(rs, "51011", bean.getOperatorCode());
			}
			if (StringUtils.isBlank(grantBean.getUserId())) {
				return MessageUtil.getMessage(rs, "13004", bean.getOperatorCode());
			}
			if (StringUtils.isBlank(grantBean.getGrantUserId())) {
				return MessageUtil.getMessage(rs, "13005", bean.getOperatorCode());
			}
			String userId=grantBean.getUserId();
			// The applying user becomes the proposer; this is set again after enrichment so the
			// value written to the bean is the same.
			bean.setProposerUserId(userId);
			//发起的时候设置,开始时间即当天
			if(StringUtil.equals("1", bean.getExecutionWay())){
				String today=DateUtil.getCurrentDateString("yyyyMMdd");
				bean.setStartDate(Integer.parseInt(today));
			}
			//设置数据
			TSysUser user=tSysUserService.getUserByUserId(bean.getProposerUserId());
			grantBean.setUserName(user.getUserName());
			grantBean.setOrgId(user.getOrgId());
			// The org name comes from the approval bean, while the org id comes from the applying
			// user's record.
			grantBean.setOrgName(bean.getOrgName());
			
			// The grant user's name is read from the creating user, not from grantUserId.
			TSysUser grantUser=tSysUserService.getUserByUserId(bean.getCreateUserId());
			grantBean.setGrantUserName(grantUser.getUserName());
			
			// 获取当前用户的角色列表
			GetRoleListByUserIdForUF3Bean userRoleBean = new GetRoleListByUserIdForUF3Bean();
			//被兼职人角色
			userRoleBean.setUserId(userId);
			List<TSysRole> roleList = roleService.getAllRoleListByUserIdForUF3(userRoleBean);
			//兼职人角色
			userRoleBean.setUserId(grantBean.getGrantUserId());
			List<TSysRole> grantRoleList = roleService.getAllRoleListByUserIdForUF3(userRoleBean);
			// 分配的角色与源用户角色互斥性校验
			String errorInfo = limitRoleService.isHaveLimitRole(grantRoleList, roleList, "");
			if (StringUtils.isNotBlank(errorInfo)) {
				String[] roleCodeInfo = errorInfo.split(",");
				rs.setReturn_info("兼岗失败，" + roleCodeInfo[0] + "角色与" + roleCodeInfo[1] + "角色不相容");
				rs.setReturn_code("-1");
				return rs;
			}
			
			// The applying user is checked first; the failing user id is prefixed to message
			// 51022.
			if(!tSysProcessApprovalService.checkUsers(grantBean.getUserId())){
				rs.setReturn_info(grantBean.getUserId()+ExceptionPropertiesUtil.getMessage("51022", bean.getOperatorCode()));
				rs.setReturn_code("-1");
				return rs;
			}
			if(!tSysProcessApprovalService.checkUsers(grantBean.getGrantUserId())){
				rs.setReturn_info(grantBean.getGrantUserId()+ExceptionPropertiesUtil.getMessage("51022", bean.getOperatorCode()));
				rs.setReturn_code("-1");
				return rs;
			}
			// Role lists with dictionary text are stored in the bean and serialized back into
			// dataJson, replacing what the caller sent.
			List<ApplyRoleBean> roleBean = getUserRoleList(grantBean.getUserId());
			List<ApplyRoleBean> grantRoleBean = getUserRoleList(grantBean.getGrantUserId());
			grantBean.setRoleList(roleBean);
			grantBean.setGrantRoleList(grantRoleBean);
			bean.setDataJson(JSON.toJSONString(grantBean));
			bean.setProposerUserId(userId);
			// The proposer name is taken from the creating user looked up above, not from the
			// applying user.
			bean.setProposerUserName(grantUser.getUserName());
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "流程发起失败" + e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}
	}

	@Override
	public ReturnDto processStart(TSysProcessApproval bean) {
		/* 兼职流程开始 处理相关信息，状态改成审核中，以及设置业务状态 */
		ReturnDto rs=new ReturnDto();
		// A missing end date becomes 0, which the check below treats as no end date and skips.
		if (bean.getEndDate()==null) {
			bean.setEndDate(0);
		}
		// Only executionWay "2" is checked; start must be strictly before end as yyyyMMdd ints, so
		// equal dates are rejected with 51010.
		if (StringUtil.equals("2", bean.getExecutionWay()) && bean.getEndDate()!=0 && bean.getStartDate() >= bean.getEndDate()) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010", bean.getOperatorCode()));
			return rs;
		}
		// Status and timestamps are set before validation, so the bean is changed even when a
		// later check fails.
		bean.setCreateTime(new Date());
		//状态更新为 审核中。
		bean.setStatus("2");
		bean.setBizStatus("0");
		try {
			// Lookups fill names, org and phone; a user or org that is not found leaves fields
			// blank, and the checks below report which one.
			if(StringUtil.isNotBlank(bean.getCreateUserId())){
				TSysUser user=tSysUserService.getUserByUserId(bean.getCreateUserId());
				if(user!=null){
					bean.setCreateUserName(user.getUserName());
					bean.setOrgId(user.getOrgId());
					TSysOrganization org=bizOrgCacheService.getOrgById(user.getOrgId());
					if(org!=null){
						bean.setOrgName(org.getOrgName());
					}
					bean.setIphone(user.getMobile());
				}
			}
			if(StringUtil.isNotBlank(bean.getProposerUserId())){
				TSysUser user=tSysUserService.getUserByUserId(bean.getProposerUserId());
				if(user!=null){
					bean.setProposerUserName(user.getUserName());
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "流程发起失败" + e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}
		
		// Required fields are checked in a fixed order and the first blank one decides the
		// returned code.
		if(StringUtil.isBlank(bean.getCreateUserId())){
			return MessageUtil.getMessage(rs, "51002", bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getCreateUserName())){
			return MessageUtil.getMessage(rs, "51003", bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getProposerUserId())){
			return MessageUtil.getMessage(rs, "51004", bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getProposerUserName())){
			return MessageUtil.getMessage(rs, "51005", bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getOrgId())){
			return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getOrgName())){
			return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
		}
		
		return rs;
	}

	@Override
	public ReturnDto processStatusExecute(String processId) {
		return null;
	}
	
	/**
	 * 查询用户的角色列表，并补充角色标志和适用范围的字典文本
	 */
	private List<ApplyRoleBean> getUserRoleList(String userId){
		// A blank id returns an empty mutable list without querying.
		if(StringUtils.isBlank(userId)){
			return new ArrayList<>();
		}
		TSysRoleBean tSysRole=new TSysRoleBean();
		tSysRole.setUserId(userId);
		// Roles are enriched in place and the mapper's own list is returned.
		List<ApplyRoleBean> roleList=tSysRoleMapper.getRoleListByUF3UserId(tSysRole);
		if(roleList!=null && roleList.size()>=1){
			for (ApplyRoleBean role : roleList) {
				if(role.getRoleFlag()!=null){
					// The numeric role flag is turned into a string to use as the BIZ_ROLEFLAG
					// dictionary key.
					String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", "" + role.getRoleFlag() , "BIZ");
					role.setRoleFlagName(roleFlagName);
				}
				//获取适用范围，需要处理成中文后返回
				String useScope = role.getUseScope();
				// Each comma-separated scope code is translated through BIZ_USE_SCOPE and codes
				// without a prompt are dropped, so "a,b,c" with no entry for b becomes the texts
				// of a and c joined by a comma.
				if( ! StringUtils.isBlank(useScope)) {
					String[] useScopeArr = useScope.split(",");
					List<String> useScopeList = new ArrayList<String>();
					for (String useScopeStr : useScopeArr) {
						if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") !=null ) {
							useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
					}
					role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
				}
			}
			return roleList;
		}
		// A null or empty query result is returned as a new empty list.
		return  new ArrayList<>();
	}
	
	/**
	 * Records a started grant: sets right statuses, inserts the TsysGrant row, refreshes login
	 * info and sends message 1505. Failures are only logged and roll back; the caller gets no
	 * result.
	 */
	@Override
	public void processStartApplyGrant(TSysProcessApproval bean) {
		TsysGrant grant=new TsysGrant();
		ApplyGrantBean grantBean;
		// A blank or null-parsing dataJson returns without writing; a parse exception here is
		// outside the try and reaches the caller.
		if(StringUtils.isBlank(bean.getDataJson())){
			return ;
		}
		grantBean=JSON.parseObject(bean.getDataJson(),ApplyGrantBean.class);
		if(grantBean==null){
			return ;
		}
		try {
			// The creator gets right status "3" and the proposer "2", the same values updateGrant
			// writes.
			userMapper.updateRightStatus("3",bean.getCreateUserId());
			userMapper.updateRightStatus("2",bean.getProposerUserId());
			// The new grant id is the current maximum plus one, as computed by getMaxOperatorNo.
			Integer maxoperatorNo=getMaxOperatorNo();
	    	grant.setGrantId(maxoperatorNo);
	    	grant.setUserId(grantBean.getUserId());
	    	grant.setGrantUserId(grantBean.getGrantUserId());
	    	grant.setOrgId(grantBean.getOrgId());
	    	// Dates come from the approval, so an end date left empty at processStart is stored as
	    	// 0.
	    	grant.setBeginDate(bean.getStartDate());
	    	grant.setEndDate(bean.getEndDate());
	    	grant.setUserOperate(bean.getCreateUserId());
	    	// One yyyyMMddHHmmss value, parsed as a long, is used for both the operate and verify
	    	// times.
	    	String currDateTime=DateUtil.getCurrentDateString("yyyyMMddHHmmss");
	    	grant.setDtimeOperate(Long.parseLong(currDateTime));
	    	grant.setUserVerify(bean.getCreateUserId());
	    	grant.setDtimeVerify(Long.parseLong(currDateTime));
	    	grant.setProcessStatus("1");
	    	grantMapper.insert(grant);
	    	
    		// Login info is refreshed after the insert so it is rebuilt from the new right
    		// statuses.
    		bizUserCacheService.refreshUserLoginInfo(bean.getProposerUserId(), null);
    		bizUserCacheService.refreshUserLoginInfo( bean.getCreateUserId(), null);
	    	if(StringUtils.isBlank(grant.getOperatorCode())){
	    		grant.setOperatorCode(bean.getCreateUserId());
	    	}
	    	// The creator is used as operator code before the message is sent when the grant has
	    	// none.
	    	grantMsgMQ.grantSendMsgForProcess(grant,"1505",false);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "更新兼岗属性失败");
    		e.printStackTrace();
    		// currentTransactionStatus needs an active Spring-managed transaction; without one it
    		// throws instead of marking rollback.
    		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		
	}

	/**
	 * Ends a grant after approval: resets both users' right statuses, flags them in the cache,
	 * refreshes login info, saves the approval and sends message 1506.
	 */
	@Override
	public void processEndApplyGrant(TSysProcessApproval bean) {
    	try {
    		// A null bean is replaced by an empty one, so the blank dataJson check below returns
    		// quietly.
    		bean=bean==null?new TSysProcessApproval():bean;
    		ApplyGrantBean grantBean;
    		if(StringUtils.isBlank(bean.getDataJson())){
    			return ;
    		}
    		grantBean=JSON.parseObject(bean.getDataJson(),ApplyGrantBean.class);
    		String userId=grantBean.getUserId();
    		if(StringUtil.isBlank(userId)){
    			return ;
    		}
    		String grantUserId=grantBean.getGrantUserId();
    		if(StringUtil.isBlank(grantUserId)){
    			return ;
    		}
    		// The grant user's right status is cleared to an empty string and the applying user's
    		// is set to "0".
    		userMapper.updateRightStatus("",grantUserId);
    		userMapper.updateRightStatus("0",userId);
    		// The cache object is taken from LocalCacheManager or fetched once and stored there
    		// for later calls.
    		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
    		// Both users get an update flag set to "true" before their login info is refreshed.
    		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userId, "true");
    		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+grantUserId, "true");
    		bizUserCacheService.refreshUserLoginInfo( userId, null);
    		bizUserCacheService.refreshUserLoginInfo( grantUserId, null);
			// The message grant carries the creator as grant user, not grantBean's grantUserId,
			// and has no grant id.
			TsysGrant tsysGrant=new TsysGrant();
			tsysGrant.setUserId(userId);
			tsysGrant.setGrantUserId(bean.getCreateUserId());
			tsysGrant.setBeginDate(bean.getStartDate());
			tsysGrant.setEndDate(bean.getEndDate());
			tSysProcessApprovalMapper.updateProcessApproval(bean);
			if(StringUtils.isBlank(tsysGrant.getOperatorCode())){
				tsysGrant.setOperatorCode(bean.getCreateUserId());	//终止流程按照创建人取
	    	}
			grantMsgMQ.grantSendMsgForProcess(tsysGrant,"1506",false);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		} 
		
	}
	
	/**
	 * Derives the next grant id from the table maximum: 41 gives 42, an empty table gives 1, and a
	 * failed query gives null, which callers pass on as the grant id.
	 */
	private  Integer getMaxOperatorNo() {
		try {
			Integer maxoperatorNo=grantMapper.getMaxoperatorNo();
			if(maxoperatorNo!=null){
				return maxoperatorNo+1;
			}else{
				return 1;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
    }

	/**
	 * Works like processStartApplyGrant but starts the grant today, also sets the cache update
	 * flags, and reports the outcome in a ReturnDto.
	 */
	public ReturnDto updateGrant(TSysProcessApproval bean) {
		ReturnDto rsDto=new ReturnDto();
		TsysGrant grant=new TsysGrant();
		ApplyGrantBean grantBean;
		// Here the proposer id, not the operator code, is passed to MessageUtil for 51011.
		if(StringUtils.isBlank(bean.getDataJson())){
			return MessageUtil.getMessage(rsDto, "51011", bean.getProposerUserId());
		}
		grantBean=JSON.parseObject(bean.getDataJson(),ApplyGrantBean.class);
		// dataJson that parses to null returns an empty, success-looking result without writing
		// anything.
		if(grantBean==null){
			return rsDto ;
		}
		try {
			userMapper.updateRightStatus("2",bean.getProposerUserId());
			userMapper.updateRightStatus("3",bean.getCreateUserId());
			Integer maxoperatorNo=getMaxOperatorNo();
	    	grant.setGrantId(maxoperatorNo);
	    	grant.setUserId(grantBean.getUserId());
	    	grant.setGrantUserId(grantBean.getGrantUserId());
	    	grant.setOrgId(grantBean.getOrgId());
	    	String currDate=DateUtil.getCurrentDateString("yyyyMMdd");
	    	// The begin date is today rather than the approval's start date.
	    	grant.setBeginDate(Integer.valueOf(currDate));
	    	grant.setEndDate(bean.getEndDate());
	    	grant.setUserOperate(bean.getCreateUserId());
	    	String currDateTime=DateUtil.getCurrentDateString("yyyyMMddHHmmss");
	    	grant.setDtimeOperate(Long.parseLong(currDateTime));
	    	grant.setUserVerify(bean.getCreateUserId());
	    	grant.setDtimeVerify(Long.parseLong(currDateTime));
	    	grant.setProcessStatus("1");
	    	grantMapper.insert(grant);
	    	HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
    		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+bean.getProposerUserId(), "true");
    		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+bean.getCreateUserId(), "true");
    		bizUserCacheService.refreshUserLoginInfo(bean.getProposerUserId(), null);
    		bizUserCacheService.refreshUserLoginInfo( bean.getCreateUserId(), null);
	    	if(StringUtils.isBlank(grant.getOperatorCode())){
	    		grant.setOperatorCode(bean.getCreateUserId());
	    	}
	    	grantMsgMQ.grantSendMsgForProcess(grant,"1505",false);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "更新兼岗属性失败");
    		e.printStackTrace();
    		TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
    		// After marking rollback the caller gets code 1000 with the creator id.
    		return MessageUtil.getMessage(rsDto, "1000", bean.getCreateUserId());
		}
		return rsDto;
	}

	/**
	 * Ends a grant on demand: validates both user ids, resets right statuses, updates every stored
	 * grant row for the pair, flags and refreshes both users, saves the approval and sends message
	 * 1506.
	 */
	public ReturnDto processActiveEndApplyGrant(TSysProcessApproval bean) {
		ReturnDto rsDto = new ReturnDto();
		try {
			// A null bean becomes an empty one, which returns an empty result from the blank
			// dataJson check.
			bean = bean == null ? new TSysProcessApproval() : bean;
			ApplyGrantBean grantBean;
			if (StringUtils.isBlank(bean.getDataJson())) {
				return rsDto;
			}
			// A dataJson that is not blank but parses to null throws here and is caught below, so
			// the caller gets code 1000 while the transaction is marked for
			// rollback.
			grantBean = JSON.parseObject(bean.getDataJson(), ApplyGrantBean.class);
			String userId = grantBean.getUserId();
			if (StringUtil.isBlank(userId)) {
				return MessageUtil.getMessage(rsDto, "13004", bean.getOperatorCode());
			}
			String grantUserId = grantBean.getGrantUserId();
			if (StringUtil.isBlank(grantUserId)) {
				return MessageUtil.getMessage(rsDto, "13005", bean.getOperatorCode());
			}
			
			userMapper.updateRightStatus("",grantUserId);
    			userMapper.updateRightStatus("0",userId);
			TsysGrant grant = new TsysGrant();
			grant.setUserId(userId);
			grant.setGrantUserId(grantUserId);
			// Every grant row selected by this user and grant user pair is updated, not just the
			// latest one.
			List<TsysGrant> grantList = grantMapper.select(grant);
			if (grantList != null && grantList.size() > 0) {
				for (TsysGrant tempGrant : grantList) {
					// Rows get status "6" when the approval names a related process and "2"
					// otherwise.
					if (StringUtils.isNotBlank(bean.getRelatedProcessId())) {
						tempGrant.setProcessStatus("6");
					} else {
						tempGrant.setProcessStatus("2");
					}
					grantMapper.updateByPrimaryKey(tempGrant);
				}
			}
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userId, "true");
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + grantUserId, "true");
			bizUserCacheService.refreshUserLoginInfo(userId, null);
			bizUserCacheService.refreshUserLoginInfo(grantUserId, null);
			TsysGrant tsysGrant = new TsysGrant();
			tsysGrant.setUserId(userId);
			// As in processEndApplyGrant, the message names the creator as grant user.
			tsysGrant.setGrantUserId(bean.getCreateUserId());
			tsysGrant.setBeginDate(bean.getStartDate());
			tsysGrant.setEndDate(bean.getEndDate());
			tSysProcessApprovalMapper.updateProcessApproval(bean);
			if (StringUtils.isBlank(tsysGrant.getOperatorCode())) {
				tsysGrant.setOperatorCode(bean.getCreateUserId()); // 终止流程按照创建人取
			}
			grantMsgMQ.grantSendMsgForProcess(tsysGrant, "1506", false);
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			// bean is never null here because it was replaced at the top of the try.
			return MessageUtil.getMessage(rsDto, "1000", bean.getOperatorCode());
		}
		return rsDto;
	}

}
