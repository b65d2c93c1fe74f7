/*
 * Runs the approval workflow for suspending an employee. processStart fills in defaults and the
 * creator and applicant details on a process approval record, then checks the required fields.
 * handleUserStop parses the request JSON, fills in the target user's name and organisation,
 * attaches the applicant's roles with dictionary-translated labels, and writes the enriched JSON
 * back onto the record. updateStopUser sets the applicant's right status to "1" and, when the end
 * date is 0, deletes their grants, roles, positions and rights; updateBackStopUser sets the status
 * back to "0". Both then publish messages and set per-user flags in a cache handle shared through
 * LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyUserStopBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.IUserStopProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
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

/** 
 * @ClassName: UserStopProcessApprovelServiceImlp 
 * @Description: 员工停用流程实现 
 */
@Component
public class UserStopProcessApprovelServiceImlp extends BaseProcessApprovelService implements IUserStopProcessApprovelService{
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private TSysProcessApprovalService tSysProcessApprovalService;
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	@Autowired
	private TSysUserMapper tSysUserMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysPosUserMapper tSysPosUserMapper;
	@Autowired
	private TSysUserAuthMapper tSysUserAuthMapper;
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;
	@Autowired
	private TSysUserRightMapper tSysUserRightMapper;


	// 缓存管理对象
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;
	@Autowired
	private BizPosUserCacheService bizPosUserCacheService;
	@Autowired
	private UserMsgMQ userMsgMQ;
	/**
	 * 
	* @Title: processStart 
	* @Description: 流程发起
	 */
	@Override
	public ReturnDto processStart(TSysProcessApproval bean){
		// The success path returns this object as built, and callers read errors from the message
		// code that MessageUtil sets on it.
		ReturnDto rs= new ReturnDto();
		// A missing end date becomes 0, which counts as open-ended: the range check below skips
		// it, and updateStopUser deletes the user's grants only when it is 0.
		if(bean.getEndDate()==null){
			bean.setEndDate(0);
		}
		// Only execution way "2" with a real end date is range-checked, and the start must be
		// strictly earlier, so equal start and end values are also rejected with 51010.
		if(StringUtil.equals("2", bean.getExecutionWay())&&bean.getEndDate()!=0) {
			if(bean.getStartDate()>=bean.getEndDate()) {
				rs.setReturn_code("-1");
 				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010",bean.getOperatorCode()));
 				return rs;
			}
		}
		// Status "2" and business status "0" are always set on start, whatever the caller passed.
		bean.setCreateTime(new Date());
		bean.setStatus("2");
		bean.setBizStatus("0");
		try {
			// Execution way "1" replaces the start date with today as an int in yyyyMMdd form;
			// this happens after the range check, which applies only to way "2".
			if(StringUtil.equals("1", bean.getExecutionWay())) {
				String today = DateUtil.getCurrentDateString("yyyyMMdd");
				bean.setStartDate(Integer.parseInt(today));
			}
			// Name, organisation and mobile come from the creator's user record, so the
			// organisation stored on the record is the creator's; if the user is not found, the
			// caller's values stay and the checks below catch any blanks.
			if(StringUtil.isNotBlank(bean.getCreateUserId())) {
				TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
				if(user!=null) {
					bean.setCreateUserName(user.getUserName());
					bean.setOrgId(user.getOrgId());
					TSysOrganization org = this.bizOrgCacheService.getOrgById(user.getOrgId());
					if(org!=null) {
						bean.setOrgName(org.getOrgName());
					}
					bean.setIphone(user.getMobile());
				}
			}
			if(StringUtil.isNotBlank(bean.getProposerUserId())) {
				TSysUser proposerUser = tSysUserService.getUserByUserId(bean.getProposerUserId());
				if(proposerUser!=null) {
					bean.setProposerUserName(proposerUser.getUserName());
				}
			}	
		}catch (Exception e) {
			// Any failure during these lookups returns code 1000 before the field checks run.
			LoggerUtils.info(getClass(), "流程发起失败"+e);
			return MessageUtil.getMessage(rs, "1000",bean.getOperatorCode());
		}
		// 信息验证
		if(StringUtil.isBlank(bean.getCreateUserId())){
			return MessageUtil.getMessage(rs, "51002",bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getCreateUserName())){
			return MessageUtil.getMessage(rs, "51003",bean.getOperatorCode());
		}

		if(StringUtil.isBlank(bean.getProposerUserId())){
			return MessageUtil.getMessage(rs, "51004",bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getProposerUserName())){
			return MessageUtil.getMessage(rs, "51005",bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getOrgId())){
			return MessageUtil.getMessage(rs, "7005",bean.getOperatorCode());
		}
		if(StringUtil.isBlank(bean.getOrgName())){
			return MessageUtil.getMessage(rs, "7006",bean.getOperatorCode());
		}
		return rs;
	}
	
	/**
	 * 
	* @Title: processStatusExecute 
	* @Description: 流程状态执行
	 */
	@Override
	public ReturnDto processStatusExecute(String processId) {
		return null;
	}

	/**
	 * 
	* @Title: handleUserStop 
	* @Description: 流程发送处理
	 */
	public ReturnDto handleUserStop(TSysProcessApproval bean) {
		// Results are written back into bean's dataJson, so the caller reads the enriched request
		// from bean rather than from rs.
		ReturnDto rs=new ReturnDto();
		if(StringUtil.isBlank(bean.getDataJson())) {
			return MessageUtil.getMessage(rs, "51011",bean.getOperatorCode());
		}
		try {
			ApplyUserStopBean userStopBean = JSON.parseObject(bean.getDataJson(), ApplyUserStopBean.class);
			// A null parse result is reported with the same code, 51011, as blank JSON.
			if(userStopBean==null) {
				return MessageUtil.getMessage(rs, "51011",bean.getOperatorCode());
			}
			if(!this.tSysProcessApprovalService.checkUsers(bean.getProposerUserId())) {
				return MessageUtil.getMessage(rs, "51013",bean.getOperatorCode());
			}
			// When creators apply for themselves, the name and organisation already filled in by
			// processStart are reused; otherwise the user id carried inside the JSON is looked up,
			// and the fields stay unchanged if no such user exists.
			if(StringUtils.equals(bean.getCreateUserId(), bean.getProposerUserId())) {
				userStopBean.setUserName(bean.getProposerUserName());
				userStopBean.setOrgId(bean.getOrgId());
				userStopBean.setOrgName(bean.getOrgName());
			}else {
				TSysUser user = tSysUserService.getUserByUserId(userStopBean.getUserId());
				if(user!=null) {
					userStopBean.setUserName(user.getUserName());
					userStopBean.setOrgId(user.getOrgId());
					TSysOrganization org = this.bizOrgCacheService.getOrgById(user.getOrgId());
					if(org!=null) {
						userStopBean.setOrgName(org.getOrgName());
					}
				}
			}
			
			// Roles are fetched for the record's applicant id, not the user id inside the JSON.
			TSysRoleBean tSysRole = new TSysRoleBean();
			tSysRole.setUserId(bean.getProposerUserId());
			List<ApplyRoleBean> roleList = tSysRoleMapper.getRoleListByUF3UserId(tSysRole);
			if(roleList!=null&&roleList.size()>0) {
				// The use-scope dictionary is loaded once and reused for every code of every role,
				// rather than being looked up once per code.
				List<TSysDictItem> useScopeDictList = this.bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE", "BIZ");
				for(ApplyRoleBean role:roleList) {
					role.setRoleFlagName(this.bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag(), "BIZ"));
					String useScope = role.getUseScope();
					if(!StringUtils.isBlank(useScope)) {
						// Codes without a prompt are dropped: for useScope "A,B" where only A has
						// a prompt, useScopeTxt becomes just A's prompt.
						String[] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>(); 
						for (String useScopeStr : useScopeArr) {
							String prompt = this.bizDictItemCacheService.getPromptFromList(useScopeStr,"BIZ",useScopeDictList);
							if(StringUtil.isNotBlank(prompt)) {
								useScopeList.add(prompt);
							}
						}
						role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
					
				}
				
			}
			// A null or empty role list is stored as is.
			userStopBean.setRoleList(roleList);
			bean.setDataJson(JSON.toJSONString(userStopBean));
			return rs;
		} catch (Exception e) {
			// Parse, lookup or serialisation failures all map to code 1000, and dataJson is left
			// unchanged.
			LoggerUtils.info(getClass(), "流程发起失败"+e);
			return MessageUtil.getMessage(rs, "1000",bean.getOperatorCode());
		}
		
		
	}

	/**
	 * 流程成功更新员工状态
	 */
	@Override
	public ReturnDto updateStopUser(TSysProcessApproval bean) {
		ReturnDto rs= new ReturnDto();
		// The status is read before the update so the message can carry both the old and new
		// values.
		String currRightStatus = null;
		try {
			TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
			if(user!=null) {
				currRightStatus = user.getRightStatus();
			}
			// The update runs even when the user lookup found nothing, in which case the old
			// status is sent as null.
			this.tSysUserMapper.updateRightStatus("1", bean.getProposerUserId());
			// A null end date would throw here and come back as 1000; 0 means an open-ended stop,
			// so every grant is removed instead of only being suspended.
			if(bean.getEndDate().intValue()==0) {
				//清除员工授权及角色信息
				String[] userId = new String[1];
				userId[0] = bean.getProposerUserId();
				//清除员工授权
				this.tSysUserAuthMapper.deleteByUserIds(userId);
				//清除员工ORG角色
				this.tSysRoleOrgUserMapper.deleteByUserCodes(userId);
				//清除员工岗位
				this.tSysPosUserMapper.deleteByUserIds(userId);
				//清除员工权限
				this.tSysUserRightMapper.deleteByUserIds(userId);
				//清除员工角色
				this.tSysRoleUserMapper.deleteByUserCodes(userId);
			}
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "用户停用失败");
			LoggerUtils.info(getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "1000",bean.getOperatorCode());
		}
		// Nothing in the try sets rs, so this block runs only when a freshly built ReturnDto
		// already carries return code "0".
		if (StringUtils.equals("0", rs.getReturn_code())) {
			// The operator code falls back to the creator id so that the messages below always
			// name someone.
			if(StringUtils.isBlank(bean.getOperatorCode())) {
				bean.setOperatorCode(bean.getCreateUserId());
			}
			this.userMsgMQ.userRightStatusSendMsg(bean.getProposerUserId(), "1", currRightStatus, "1022", bean.getOperatorCode(), false);
			// The permission-change message is sent only when the systemName property is exactly
			// "UF3".
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3) {
				List<String> userIds = new ArrayList<String>();
				userIds.add(bean.getProposerUserId());
				this.userMsgMQ.permissionChangeSendMsg(userIds, "9999", bean.getOperatorCode(), "1022");
			}
			// The cache handle is fetched from cacheManager once and then kept in
			// LocalCacheManager for later calls.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// Each flag key is a constant prefix plus the applicant id, so only this user's cached
			// login and rights data are marked for refresh.
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+bean.getProposerUserId(), "true");
			this.bizUserCacheService.refreshUserLoginInfo(bean.getProposerUserId(), null);
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+bean.getProposerUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+bean.getProposerUserId(), "true");
	        hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+bean.getProposerUserId(), "true");
	        // Role and position caches are refreshed only in the open-ended case, matching the
	        // deletions above.
	        if(bean.getEndDate().intValue()==0) {
	        	this.bizRoleUserCacheService.refreshRoleUser(new String[] {bean.getProposerUserId()});
	        	this.bizPosUserCacheService.refreshPosUser(bean.getProposerUserId());
	        }
		}
		return rs;
	}

	/**
	 * 用户停用状态恢复
	 */
	@Override
	public ReturnDto updateBackStopUser(TSysProcessApproval bean) {
		ReturnDto rs= new ReturnDto();
		String currRightStatus = null;
		try {
			TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
			if(user!=null) {
				currRightStatus = user.getRightStatus();
			}
			// Only the status returns to "0"; grants, roles and positions deleted by an open-ended
			// stop are not restored here.
			this.tSysUserMapper.updateRightStatus("0", bean.getProposerUserId());
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "回收用户停用状态失败");
			LoggerUtils.info(getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "1000",bean.getOperatorCode());
		}
		if (StringUtils.equals("0", rs.getReturn_code())) {
			// Unlike updateStopUser, this always uses the creator id as the operator and ignores
			// operatorCode.
			this.userMsgMQ.userRightStatusSendMsg(bean.getProposerUserId(), "0", currRightStatus, "1022", bean.getCreateUserId(), false);
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3) {
				List<String> userIds = new ArrayList<String>();
				userIds.add(bean.getProposerUserId());
				this.userMsgMQ.permissionChangeSendMsg(userIds, "9999", bean.getCreateUserId(), "1022");
			}
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The same four user flags are set as when stopping, but role and position caches are
			// not refreshed, since nothing was deleted.
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+bean.getProposerUserId(), "true");
			this.bizUserCacheService.refreshUserLoginInfo(bean.getProposerUserId(), null);
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+bean.getProposerUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+bean.getProposerUserId(), "true");
	        hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+bean.getProposerUserId(), "true");
		}
		return rs;
	}
	

}
