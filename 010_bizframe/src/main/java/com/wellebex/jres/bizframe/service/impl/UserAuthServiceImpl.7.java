package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.ApplyUserPosBean;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.schedule.ReplaceJobScheduleJob;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * User authorization service implementation: queries role and position grants
 * for users, and applies or finishes authorization approval processes together
 * with their message notifications.
 */
@Service
public class UserAuthServiceImpl implements UserAuthService{

	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private TSysProcessApprovalMapper tSysProcessApprovalMapper;
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
	@Autowired
	private TSysPosUserMapper tSysPosUserMapper;
	@Autowired
	private UserMsgMQ userMsgMQ;
	@Autowired
	private TSysUserService userService;
	@Autowired
	private PosMsgMQ posMsgMQ;
	
	/**
	 * Log output is recorded under the ReplaceJobScheduleJob category rather than this class.
	 */
	private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);


	/**
	 * Lists roles already granted to a user, one page at a time. Returns an empty page for a blank
	 * user, and null if anything throws.
	 */
	public PageInfo<ApplyUserRoleBean> getApplyAuthRoleListByPage(int currentNum, int pageSize, ApplyUserRoleBean t) {
		try {
			// The user code takes precedence, and the operator code is used only when the user
			// code is blank.
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new PageInfo<ApplyUserRoleBean>(new ArrayList<ApplyUserRoleBean>());
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			TSysUser user = bizUserCacheService.getUserInfoByUserId(currentUserId);
			if(user != null) {
				TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
				if(org != null) {
					t.setIsBranchUser(org.getIsBranch());
				}
			}
			// PageHelper applies only to the next mapper query, so nothing may run between this
			// line and the mapper call.
			PageHelper.startPage(currentNum, pageSize);
			List<ApplyUserRoleBean> list = tsysUserAuthMapper.getApplyAuthRoleListByPage(t);
			if(list != null && list.size() > 0){
				for (ApplyUserRoleBean r : list) {
					// 岗位带出的角色不可操作
					if("position".equals(r.getFlag())) {
						r.setDisabled(true);
					}
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					
					// 角色适用范围
					String useScope = r.getUseScope();
					if(!StringUtils.isBlank(useScope)){
						// The use scope is a comma list of dictionary codes; codes without a
						// dictionary prompt are dropped, so "1,9" with no entry for 9 becomes just
						// the text for 1.
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}
			PageInfo<ApplyUserRoleBean> result = new PageInfo<ApplyUserRoleBean>(list);
			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Lists roles the user could be granted. A user who does not exist gives an empty page, and a
	 * failure gives null.
	 */
	public PageInfo<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(int currentNum, int pageSize, ApplyUserRoleBean t) {
		try {
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new PageInfo<ApplyUserRoleBean>(new ArrayList<ApplyUserRoleBean>());
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			TSysUser user = userService.getById(currentUserId);
			if(user == null) {
				return new PageInfo<>();
			}
			String orgId = user.getOrgId();
			GetUserCateByUserId userCateBean = new GetUserCateByUserId();
			userCateBean.setUserId(user.getUserId());
			String isBranch = userService.isBranchForCurrUser(currentUserId);
			List<String> userCates = userService.getUserCateByUserId(userCateBean);
			// Branch users ("1") are matched by their org categories under scope "3", and only if
			// they have any categories; all other users are limited to their own org under scope
			// "1".
			if(StringUtils.equals("1", isBranch)) {
				if(userCates != null && userCates.size() > 0) {
					String [] userCate = new String[userCates.size()];
					userCates.toArray(userCate);
					t.setOrgCateArray(userCate);
					t.setUseScope("3");
				}
			}else {
				t.setOrgId(orgId);
				t.setUseScope("1");
			}
			
			PageHelper.startPage(currentNum, pageSize);
			List<ApplyUserRoleBean> list = tsysUserAuthMapper.getApplyNotRightRoleListByPage(t);
			if(list != null && list.size() > 0){
				for (ApplyUserRoleBean r : list) {
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					if (StringUtils.isNotBlank(r.getOrgId())){
						TSysOrganization org = bizOrgCacheService.getOrgById(r.getOrgId());
						if(null != org){
							r.setOrgName(org.getOrgName());
						}
					}
					
					// 角色适用范围
					String useScope = r.getUseScope();
					if(!StringUtils.isBlank(useScope)){
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}
			PageInfo<ApplyUserRoleBean> result = new PageInfo<ApplyUserRoleBean>(list);
			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	
	@Override
	public ReturnDto processStartApplyUserAuth(TSysProcessApproval tpa) {
		ReturnDto rs = new ReturnDto();
		try {
			String dataJson = tpa.getDataJson();
			List<ApplyPosRoleBean> listToMsg = new ArrayList<>();
			if(StringUtils.isNotBlank(dataJson)) {
				JSONObject backupAuth =JSON.parseObject(dataJson);
				// The data JSON must contain a "changeRoleOrgList" array; if it is absent,
				// getJSONArray yields null and the toString call throws, which rolls the whole
				// start back.
				List<ApplyRoleOrgUserBean> rolesList = JSONObject.parseArray(backupAuth.getJSONArray("changeRoleOrgList").toString(), ApplyRoleOrgUserBean.class);  
				if(null != rolesList && rolesList.size()>0) { 
					List<TSysRoleOrgUser> addList = new ArrayList<>();
					List<TSysRoleOrgUser> delList = new ArrayList<>();
					for (ApplyRoleOrgUserBean role : rolesList) {
						// Move type "0" means add; every other value, including null, is treated
						// as a delete.
						if("0".equals(role.getMoveType())) {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							addList.add(bus);
						}else {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							delList.add(bus);
						}
						ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
						tempBean.setUserCode(role.getUserCode());
						tempBean.setRoleCode(role.getRoleCode());
						tempBean.setOrgId(role.getOrgId());
						tempBean.setRightFlag(role.getRightFlag());
						tempBean.setMoveType(role.getMoveType());
						listToMsg.add(tempBean);
					}
					// Inserts run before deletes, so a pair that is both added and removed in one
					// request ends up removed.
					if(null != addList && addList.size()>0) {
						tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
					}
					if(null != delList && delList.size()>0) {
						tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
					}
				}
			}
			// A fresh ReturnDto is assumed to carry return code "0"; messages go out only while
			// that still holds, and the second send overwrites the result of the first.
			if(rs.getReturn_code().equals("0")) {
				if(StringUtils.isBlank(tpa.getOperatorCode())) {
					tpa.setOperatorCode(tpa.getCreateUserId());
				}
				rs = userMsgMQ.userSendMsgForProcess(tpa,"1019",false);
				//用于即时发送用户变更消息
				List<String> userIds = new ArrayList<>();
				userIds.add(tpa.getProposerUserId());
				rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getOperatorCode(), "1019");
				
			}
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"开始用户权限申请失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			// Any failure marks the surrounding transaction rollback-only, so the inserts and
			// deletes above are undone; this call needs an active Spring transaction and throws
			// outside one.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}
	
	@Override
	public ReturnDto processEndApplyUserAuth(TSysProcessApproval tpa) {
		ReturnDto rs = new ReturnDto();
		try {
			// If the stored process is still in business status "0", only the status is moved to
			// "2" and grants, approval record details and messages are left untouched.
			TSysProcessApproval t = tSysProcessApprovalMapper.selectByPrimaryKey(tpa.getProcessId());
			if("0".equals(t.getBizStatus())) {
				tpa.setBizStatus("2");
				tSysProcessApprovalMapper.updateProcessApproval(tpa);  
				return rs;
			}
			List<ApplyPosRoleBean> listToMsg = new ArrayList<>();
			String dataJson = t.getDataJson();
			if(StringUtils.isNotBlank(dataJson)) {
				JSONObject backupAuth =JSON.parseObject(dataJson);
				List<ApplyRoleOrgUserBean> rolesList = JSONObject.parseArray(backupAuth.getJSONArray("changeRoleOrgList").toString(), ApplyRoleOrgUserBean.class);  
				if(null != rolesList && rolesList.size()>0) { 
					List<TSysRoleOrgUser> addList = new ArrayList<>();
					List<TSysRoleOrgUser> delList = new ArrayList<>();
					// Ending a process reverses what the start applied: an add ("0") is taken away
					// and anything else is granted back, so the message move types are the
					// opposite of the request.
					for (ApplyRoleOrgUserBean role : rolesList) {
						if("0".equals(role.getMoveType())) {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							delList.add(bus);
							
							ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
							tempBean.setUserCode(role.getUserCode());
							tempBean.setRoleCode(role.getRoleCode());
							tempBean.setOrgId(role.getOrgId());
							tempBean.setRightFlag(role.getRightFlag());
							tempBean.setMoveType("1");
							listToMsg.add(tempBean);
						}else {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							// A row is re-inserted only when no identical user, role, org and
							// right-flag row exists, so running the end step twice does not
							// duplicate grants.
							List<TSysRoleOrgUser> roleOrgUsers = tSysRoleOrgUserMapper.select(bus);
							if(roleOrgUsers == null || roleOrgUsers.size()<1 ) {
								addList.add(bus);
							}
							ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
							tempBean.setUserCode(role.getUserCode());
							tempBean.setRoleCode(role.getRoleCode());
							tempBean.setOrgId(role.getOrgId());
							tempBean.setRightFlag(role.getRightFlag());
							tempBean.setMoveType("0");
							listToMsg.add(tempBean);
						}
					}
					if(null != addList && addList.size()>0) {
						tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
					}
					if(null != delList && delList.size()>0) {
						tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
					}
				}
			}

			tSysProcessApprovalMapper.updateProcessApproval(tpa);
			if(rs.getReturn_code().equals("0")) {
				if(StringUtils.isBlank(tpa.getOperatorCode())) {
					tpa.setOperatorCode(tpa.getCreateUserId());
				}
				userMsgMQ.userSendMsgForProcess(tpa,"1020",false);
				List<String> userIds = new ArrayList<>();
				userIds.add(tpa.getProposerUserId());
				rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getOperatorCode(), "1020");
			}
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"结束用户权限失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}
	
	//基础岗位用户赋权申请结束
	public ReturnDto processApplyUserPosAuth(TSysProcessApproval tpa) {
		ReturnDto rs = new ReturnDto();
		try {
			String dataJson = tpa.getDataJson();
    		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3 && StringUtils.isNotBlank(dataJson)) {
				ApplyUserPosBean userPos = JSON.parseObject(dataJson, ApplyUserPosBean.class);
				if(null != userPos) {
					TSysPositionUser positionUser = new TSysPositionUser();
					positionUser.setUserId(userPos.getUserId());
					// Current positions are read before the delete so that each one can be
					// announced as removed with "5005".
					List<TSysPositionUser> positionUsers = tSysPosUserMapper.select(positionUser);
					
					//更新岗位变化
					tSysPosUserMapper.deletePosUserByUserId(userPos.getUserId());
					TSysPositionUser t = new TSysPositionUser();
					t.setPositionCode(userPos.getPositionCode());
					t.setUserId(userPos.getUserId());
					
					String [] userIdAddArr = {userPos.getUserId()};
					posMsgMQ.posAllotUserSendMsg(userPos.getPositionCode(),userIdAddArr, "5004" , tpa.getCreateUserId(),false);
					if(positionUsers != null && positionUsers.size() > 0) {
						String [] userIdDeleteArr = {userPos.getUserId()};
						for (TSysPositionUser pu : positionUsers) {
							posMsgMQ.posAllotUserSendMsg(pu.getPositionCode(),userIdDeleteArr, "5005" , tpa.getCreateUserId(), false);
						}
					}
					
					// The insert comes last, after every message call, so a failure while sending
					// leaves nothing inserted and the rollback restores the deleted rows.
					tSysPosUserMapper.insert(t);
					
				}
			}
			//更新流程表的业务状态
			tpa.setBizStatus("2");
			tSysProcessApprovalMapper.updateProcessApproval(tpa);
			List<String> userIds = new ArrayList<>();
			userIds.add(tpa.getProposerUserId());
			userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getCreateUserId(), "5004");
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"基础岗位用户赋权申请失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}

	@Override
	public List<ApplyPosRoleBean> getApplyAuthRoleList(ApplyUserRoleBean t) {
		try {
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new ArrayList<ApplyPosRoleBean>();
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			TSysUser user = bizUserCacheService.getUserInfoByUserId(currentUserId);
			if(user != null) {
				TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
				if(null != org){
					t.setIsBranchUser(org.getIsBranch());
				}
			}
			List<ApplyPosRoleBean> list = tsysUserAuthMapper.getApplyAuthRoleList(t);
			if(list != null && list.size() > 0){
				for (ApplyPosRoleBean r : list) {
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					
					// 角色适用范围
					String useScope = r.getUseScope();
					if(!StringUtils.isBlank(useScope)){
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}

			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}
	
	@Override
	public List<ApplyUserRoleBean> getOrgListByRoleCodeUserCode(ApplyUserRoleBean t) {
		return this.tsysUserAuthMapper.getOrgListByRoleCodeUserCode(t);
	}
}
