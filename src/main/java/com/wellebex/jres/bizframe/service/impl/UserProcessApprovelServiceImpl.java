/*
 * Prepares and checks approval-process requests for user role changes and user ban-group changes,
 * and sends approved ban changes out over a message queue. processStart fills dates, names and
 * organisation data into the approval bean from user and organisation lookups, then checks the
 * required fields. handleUserRole and handleUserBan each parse the bean's dataJson, work out
 * derived lists and write a larger JSON payload back into that same bean, so callers must read
 * dataJson from the bean after the call. updateUserBan reads a payload of the shape handleUserBan
 * writes and sends its new ban list. Each public method reports failure through a ReturnDto, and
 * parse or lookup exceptions are logged and turned into message code 1000.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.IUserProcessApprovelService;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose collaborators are all field-injected; the class keeps no per-request
 * state in fields, so every value travels through method parameters and the returned ReturnDto.
 */
@Component
public class UserProcessApprovelServiceImpl extends BaseProcessApprovelService implements IUserProcessApprovelService {

	@Autowired
	private TSysUserService	tSysUserService;
	@Autowired
	private BizOrgCacheService	bizOrgCacheService;
	@Autowired
	private UserAuthService	userAuthService;
	@Autowired
	private TSysProcessApprovalMapper tSysProcessApprovalMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private TSysProcessApprovalService tSysProcessApprovalService;
	@Autowired
	private TSysLimitRoleService limitRoleService;
	@Autowired
	private UserMsgMQ userMsgMQ;
	
	
	/**
	 * Changes the bean in place and returns on the first failed check. On success it returns the
	 * ReturnDto unchanged, so the filled-in bean carries the result.
	 */
	@Override
	public ReturnDto processStart(TSysProcessApproval bean) {
		ReturnDto rs = new ReturnDto();
		
		// Replacing a null end date with 0 lets the int comparisons below unbox safely, and 0 then
		// means no end date, which turns off the range check.
		if (bean.getEndDate()==null) {
			bean.setEndDate(0);
		}
		
		// The range check applies only to execution way "2" with a set end date. Because the test
		// is >=, a start date equal to the end date is rejected as well as a later one.
		if (StringUtil.equals("2", bean.getExecutionWay())  && bean.getEndDate()!= 0 && bean.getStartDate() >= bean.getEndDate()) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51010", bean.getOperatorCode()));
			return rs;
		}
		
		// These values are written before the lookups and checks, so the bean keeps them even when
		// the method then returns an error code.
		bean.setCreateTime(new Date());
		bean.setStatus("2");
		bean.setBizStatus("0");
		try {
			
			// For execution way "1" any supplied start date is replaced by today, parsed from an
			// eight-digit yyyyMMdd string into an int in the same form as the stored dates.
			if (StringUtil.equals("1", bean.getExecutionWay())) {
				String today = DateUtil.getCurrentDateString("yyyyMMdd");
				bean.setStartDate(Integer.parseInt(today));	
			}
			
			// If the creator id is blank or matches no user, the name and organisation fields keep
			// whatever the caller sent, and the blank checks below then decide whether the request
			// is rejected.
			if(StringUtil.isNotBlank(bean.getCreateUserId())){
				TSysUser user = tSysUserService.getUserByUserId(bean.getCreateUserId());
				if(user != null) {
					bean.setCreateUserName(user.getUserName());
					bean.setOrgId(user.getOrgId());//组织工号
					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if(org != null){
						bean.setOrgName(org.getOrgName());//组织名称
					}
					bean.setIphone(user.getMobile());//手机号
				}
			}
			if(StringUtil.isNotBlank(bean.getProposerUserId())){
				TSysUser user = tSysUserService.getUserByUserId(bean.getProposerUserId());
				if(user != null) {
					bean.setProposerUserName(user.getUserName());
				}
			}
		} catch (Exception e) {
			// Any lookup failure is logged at info level with the exception text, and the caller
			// gets code 1000 rather than the exception.
			LoggerUtils.info(getClass(),"流程发起失败"+e);
			
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}

		// The checks run in a fixed order and only the first failure is reported, so a request
		// missing both creator id and proposer id gets only 51002.
		if (StringUtil.isBlank(bean.getCreateUserId())) {
			return MessageUtil.getMessage(rs, "51002", bean.getOperatorCode());

		}
		if (StringUtil.isBlank(bean.getCreateUserName())) {
			return MessageUtil.getMessage(rs, "51003", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getProposerUserId())) {
			return MessageUtil.getMessage(rs, "51004", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getProposerUserName())) {
			return MessageUtil.getMessage(rs, "51005", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getOrgId())) {
			return MessageUtil.getMessage(rs, "7005", bean.getOperatorCode());
		}
		if (StringUtil.isBlank(bean.getOrgName())) {
			return MessageUtil.getMessage(rs, "7006", bean.getOperatorCode());
		}
		// Runs last because it needs a non-blank creator id; a false result rejects the request
		// with 51032.
		if (!tSysProcessApprovalService.checkUsers1(bean.getCreateUserId())){
			return MessageUtil.getMessage(rs, "51032", bean.getOperatorCode());
		}
		return rs;
	}
	@Override
	public ReturnDto processStatusExecute(String processId) {
		return null;
	}

	/**
	 * Builds a role-change approval payload for the proposer in several steps: refuse roles
	 * already pending, work out the final role list, turn each change into per-organisation right
	 * rows, refuse incompatible role sets, then replace dataJson. For example, old roles A and B
	 * with a request to add C and remove B give a final list of C followed by A.
	 */
	public ReturnDto handleUserRole(TSysProcessApproval bean){
		ReturnDto rs = new ReturnDto();
		if(StringUtil.isBlank(bean.getDataJson())) {
			return MessageUtil.getMessage(rs,"51011", bean.getOperatorCode());
		}
		try{
			// Text that is not JSON makes fastjson throw, which the catch below turns into code
			// 1000.
			JSONObject dataInfo = JSON.parseObject(bean.getDataJson());
			if(dataInfo==null){
				return MessageUtil.getMessage(rs,"51011", bean.getOperatorCode());
			}
			String userId = bean.getProposerUserId();//被申请人
            Set<String> approvalSet = new HashSet<String>();	//存放被申请人已提交流程的角色集合
			// Earlier approvals of the same process type for this proposer are read back, and each
			// stored dataJson must hold a changeRoleList array, the key this method writes into
			// the payload it builds.
			List<TSysProcessApproval> approvalList = tSysProcessApprovalMapper.getProcessApprovalListByProcessType(bean.getProcessType(), userId);
			if(approvalList != null && approvalList.size() > 0){
				for (TSysProcessApproval obj: approvalList){
					String approvalDataJson = obj.getDataJson();
					JSONObject jsonAuth = JSON.parseObject(approvalDataJson);
					List<ApplyPosRoleBean> approvalRolesList = JSONObject.parseArray(jsonAuth.getJSONArray("changeRoleList").toString(), ApplyPosRoleBean.class);
					if(approvalRolesList != null && approvalRolesList.size() > 0){
						for (ApplyPosRoleBean approvalRole: approvalRolesList){
							// Only moveType "0" entries (add or move-in) count as pending; pending
							// removals do not block a new request.
							if(StringUtil.equals("0", approvalRole.getMoveType())){
								approvalSet.add(approvalRole.getRoleCode());
							}
						}
					}
				}
			}
			
			// The incoming request keeps its changes under "role"; if that key is missing,
			// toString throws and the request ends with code 1000.
			List<ApplyPosRoleBean> changeRoleList = JSONObject.parseArray(dataInfo.get("role").toString(), ApplyPosRoleBean.class);
			if(approvalSet.size()>0 && changeRoleList != null && changeRoleList.size() > 0){
				 for(ApplyPosRoleBean addRole : changeRoleList){
					 // The first added role whose code is already pending stops the whole request
					 // with -1 and a message naming the proposer and role code.
					 if(StringUtil.equals("0", addRole.getMoveType()) && approvalSet.contains(addRole.getRoleCode())){
						 rs.setReturn_code("-1");
						 rs.setReturn_info("申请人为【"+bean.getProposerUserId()+"】,角色编码为【"+addRole.getRoleCode()+"】的角色已提交流程，无需再次申请");
						 return rs;
					}
				 }
			}
			ApplyUserRoleBean t = new ApplyUserRoleBean();
			t.setUserCode(userId);
			
			List<ApplyPosRoleBean> oldRoleList =  userAuthService.getApplyAuthRoleList(t);//被申请人原有角色集合
			List<ApplyPosRoleBean> newRoleList = new ArrayList<ApplyPosRoleBean>();//存放最终角色集合
			Set<String> deleteSet = new HashSet<String>();	//存放移除角色集合
			if(changeRoleList != null && changeRoleList.size() > 0){
				for(ApplyPosRoleBean c:changeRoleList){
					// Added roles are copied into new beans, and roleFlag is turned into a string
					// by concatenating it with an empty string.
					if(StringUtil.equals("0", c.getMoveType())){	//新增或移入
						ApplyPosRoleBean rbean = new ApplyPosRoleBean();
						rbean.setRoleCode(c.getRoleCode());
						rbean.setRoleName(c.getRoleName());
						rbean.setRoleFlag(c.getRoleFlag()+"");
						rbean.setRoleFlagName(c.getRoleFlagName());
						rbean.setOrgId(c.getOrgId());
						rbean.setOrgName(c.getOrgName());
						rbean.setUseScope(c.getUseScope());
						rbean.setUseScopeTxt(c.getUseScopeTxt());
						newRoleList.add(rbean);
					}else if(StringUtil.equals("1", c.getMoveType())){
						deleteSet.add(c.getRoleCode());
					}
				}
			}
			// Kept old roles go after the additions, so the final list puts requested roles first
			// and then the surviving existing roles in their original order.
			if(oldRoleList != null && oldRoleList.size()>0){
				for(ApplyPosRoleBean r:oldRoleList){	//原有角色集合
					if(!deleteSet.contains(r.getRoleCode())){//未被移除的原有角色保留
						newRoleList.add(r);
					}
				}
			}
			
			
			// Each row pairs user, role and organisation with right flag and move type; moveType
			// "0" adds the right and "1" removes it.
			List<ApplyRoleOrgUserBean> changeRoleOrgList = new ArrayList<ApplyRoleOrgUserBean>();
			
			if(null != changeRoleList && changeRoleList.size()>0){
				for(ApplyPosRoleBean role:changeRoleList){
					
					//如果为新增或移入状态
					if("0".equals(role.getMoveType())){
						//如果为分支机构负责人
						String isBranch = tSysUserService.isBranchForCurrUser(userId);
						// The branch flag is looked up again for each added role. "1" takes the
						// org-path rule, "0" the category rule, and any other value adds no rows
						// for that role.
						if(StringUtils.equals("1", isBranch)){
							//机构负责人数据范围规则
							TSysUser user = bizUserCacheService.getUserInfoByUserId(userId+"");
							String orgPath = null;
							if(null!=user && StringUtils.isNotBlank(user.getOrgId()))
							{
								TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
								if(null != org){
									orgPath = org.getOrgPath();									
								}
							}
							// With no org path the role gets no organisation rows at all, though
							// it stays in the final role list.
							if(StringUtils.isBlank(orgPath))
								continue;
							
							TSysOrganization param = new TSysOrganization ();
							// The query takes the user's org path as the only filter, and every
							// organisation it returns gets one add row for this role.
							param.setOrgPathArray(new String[]{orgPath});
							List<TSysOrganization> orgList = organizationMapper.getOrgList(param);
							if(null !=orgList && orgList.size()>0){
								for(TSysOrganization o:orgList){
									ApplyRoleOrgUserBean bus = new ApplyRoleOrgUserBean();
									bus.setUserCode(userId);
									bus.setRoleCode(role.getRoleCode());
									bus.setOrgId(o.getOrgId());
									bus.setRightFlag("1");
									bus.setMoveType("0");
									changeRoleOrgList.add(bus);
								}
							}
						}else if(StringUtils.equals("0", isBranch)){//如果不为分支机构负责人
							//机构人员数据范围规则---只能查看本机构但添加本机构权限也要添加
							TSysUser user = bizUserCacheService.getUserInfoByUserId(userId+"");
							String orgCate = null;
							if(null!=user && StringUtils.isNotBlank(user.getOrgId()))
							{
								TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
								if(null != org){
									orgCate = org.getOrgCate();									
								}
							}
							if(StringUtils.isBlank(orgCate))
								continue;
							// For an organisation category listed in the dictionary under
							// BIZ_ORG_ESPECIAL_CATE, exactly two rows are added: the user's own
							// organisation and org id "-1". The continue then skips the
							// branch-list rows.
							if(bizDictItemCacheService.isExist("BIZ_ORG_ESPECIAL_CATE", orgCate, "BIZ")){
								ApplyRoleOrgUserBean bus = new ApplyRoleOrgUserBean();
								bus.setUserCode(userId);
								bus.setRoleCode(role.getRoleCode());
								bus.setOrgId(user.getOrgId());
								bus.setRightFlag("1");
								bus.setMoveType("0");
								changeRoleOrgList.add(bus);
								
								ApplyRoleOrgUserBean bus1 = new ApplyRoleOrgUserBean();
								bus1.setUserCode(userId);
								bus1.setRoleCode(role.getRoleCode());
								bus1.setOrgId("-1");
								bus1.setRightFlag("1");
								bus1.setMoveType("0");
								changeRoleOrgList.add(bus1);
								
								continue;
							}
							
							// Otherwise a row is added for each organisation returned for branch
							// flag "1" and the user's category.
							List<TSysOrganization> orgList = organizationMapper.getOrgListByIsBranch("1", orgCate);
							if(null != orgList && orgList.size()>0){
								for(TSysOrganization o:orgList){
									ApplyRoleOrgUserBean bus = new ApplyRoleOrgUserBean();
									bus.setUserCode(userId);
									bus.setRoleCode(role.getRoleCode());
									bus.setOrgId(o.getOrgId());
									bus.setRightFlag("1");
									bus.setMoveType("0");
									changeRoleOrgList.add(bus);
								}
							}
							
							ApplyRoleOrgUserBean bus = new ApplyRoleOrgUserBean();
							bus.setUserCode(userId);
							bus.setRoleCode(role.getRoleCode());
							// user is not null here, because a non-blank orgCate can only come
							// from a found user with an organisation.
							bus.setOrgId(user.getOrgId());
							bus.setRightFlag("1");
							bus.setMoveType("0");
							changeRoleOrgList.add(bus);
						}
					}else if(StringUtil.equals("1", role.getMoveType())){ //移出
						// A removal turns every stored organisation right of this user and role
						// with right flag "1" into a moveType "1" row, copying the stored right
						// flag.
						ApplyUserRoleBean oldRoleOrg = new ApplyUserRoleBean();
						oldRoleOrg.setUserCode(userId);	//被申请人工号
						oldRoleOrg.setRoleCode(role.getRoleCode());	//要移除的角色编码
						oldRoleOrg.setRightFlag("1");
						
						List<ApplyUserRoleBean> oldRoleOrgs = userAuthService.getOrgListByRoleCodeUserCode(oldRoleOrg);
						
						if(null!=oldRoleOrgs && oldRoleOrgs.size()>0){
							for(ApplyUserRoleBean changOrg:oldRoleOrgs){
								ApplyRoleOrgUserBean arou = new ApplyRoleOrgUserBean();
								arou.setUserCode(changOrg.getUserCode());
								arou.setRoleCode(changOrg.getRoleCode());
								arou.setOrgId(changOrg.getOrgId());
								arou.setRightFlag(changOrg.getRightFlag());
								arou.setMoveType("1");
								changeRoleOrgList.add(arou);
							}
						}	
					}
				}
			}
			
			// The role lists are set at once, but changeRoleOrgList is attached only after the
			// compatibility check passes.
			ApplyUserRoleBean info = new ApplyUserRoleBean();
			info.setChangeRoleList(changeRoleList);
			info.setOldRoleList(oldRoleList);
			info.setNewRoleList(newRoleList);
			
		
			//判断能否同时拥有这些角色	
			List<TSysRole> roleList = new ArrayList<TSysRole>();	
			// Only role codes are needed for the compatibility check, so each TSysRole carries
			// just its code.
			for (int i=0 ; i < newRoleList.size() ; i++){
				TSysRole role = new TSysRole();
				role.setRoleCode(newRoleList.get(i).getRoleCode());
				roleList.add(role);
			}	
			String errorInfo = limitRoleService.isHaveLimitRole(roleList);
			// A result of exactly two comma-separated codes, such as "R1,R2", rejects the request
			// with both codes in the message; a blank result or any other shape lets it go on.
			if(StringUtils.isNotBlank(errorInfo) && errorInfo.split(",").length == 2){
				rs.setReturn_code("-1");
				String[] roleCodeArr = errorInfo.split(",");
				if(roleCodeArr != null && roleCodeArr.length == 2){
					rs.setReturn_info("分配组织角色时,至少存在"+roleCodeArr[0]+"角色和"+roleCodeArr[1]+"角色不相容");
					return rs;
				}
			}
			info.setChangeRoleOrgList(changeRoleOrgList);
			// The caller's request JSON is overwritten by the derived payload, which no longer has
			// a "role" key, so running this method twice on the same bean ends with code 1000.
			bean.setDataJson(JSONObject.toJSON(info).toString());	
		}catch(Exception e) {
			LoggerUtils.info(getClass(),"流程发起失败"+e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}
		return rs;
	}
	/**
	 * Builds the ban-group change list. For example, new entries G1 with isForbid 0 and G2 with
	 * isForbid 1, and old entries G2 and G3, give the change list G1, G3.
	 */
	public ReturnDto handleUserBan(TSysProcessApproval bean) {
		ReturnDto rs = new ReturnDto();
		if(StringUtil.isBlank(bean.getDataJson())) {
			return MessageUtil.getMessage(rs,"51011", bean.getOperatorCode());
		}
		try{
			JSONObject dataInfo = JSON.parseObject(bean.getDataJson());
			if(dataInfo==null){
				return MessageUtil.getMessage(rs,"51011", bean.getOperatorCode());
			}
			String ssoOrgCode = dataInfo.getString("ssoOrgCode");
			String orgName = dataInfo.getString("orgName");
			// The organisation code is required, but orgName may be missing and is stored as null.
			if(StringUtil.isBlank(ssoOrgCode)) {
				return MessageUtil.getMessage(rs,"51033", bean.getOperatorCode());
			}
			// Both arrays must be present in the request; a missing one makes toString throw and
			// the request ends with code 1000.
			List<ApplyUserBanBean> newUserBanList = JSON.parseArray(dataInfo.getJSONArray("newUserBanList").toString(), ApplyUserBanBean.class);
			List<ApplyUserBanBean> oldUserBanList = JSON.parseArray(dataInfo.getJSONArray("oldUserBanList").toString(), ApplyUserBanBean.class);

			//根据客户禁用分组变更列表 构建成 一个待提交流程的列表
            /* 取合集
             * 1.newUserBanList 分组 isForbid=0 加入变更列表
             * 2.newUserBanList 分组 isForbid=1 不加 变更列表
             * 3.oldUserBanList 分组 不在第二步中的加入 变更列表
             */
			List<ApplyUserBanBean> changeUserBanList = new ArrayList<ApplyUserBanBean>();
			Set<String> newSet = new HashSet<String>();
			if(null != newUserBanList && newUserBanList.size()>0){
				for(ApplyUserBanBean n:newUserBanList){
					// New entries whose isForbid is neither "0" nor "1" neither join the change
					// list nor hide an old entry with the same code.
					if(StringUtil.equals("0", n.getIsForbid())){
						changeUserBanList.add(n);
					}else if(StringUtil.equals("1", n.getIsForbid())){
						newSet.add(n.getCode());
					}
				}
			}
			if(null != oldUserBanList && oldUserBanList.size()>0){
				for(ApplyUserBanBean o:oldUserBanList){
					if(!newSet.contains(o.getCode())){
						changeUserBanList.add(o);
					}
				}
			}
			
			ApplyUserBanInfo info = new ApplyUserBanInfo();
			// The payload's userId is the creator id, and it is the value updateUserBan later
			// reads back under the same key.
			info.setUserId(bean.getCreateUserId());
			info.setSsoOrgCode(ssoOrgCode);
			info.setOrgName(orgName);
			info.setNewUserBanList(newUserBanList);
			info.setOldUserBanList(oldUserBanList);
			info.setChangeUserBanList(changeUserBanList);
			bean.setDataJson(JSONObject.toJSON(info).toString());	
		}catch(Exception e) {
			LoggerUtils.info(getClass(),"流程发起失败"+e);
			return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
		}

		return rs;
	}
	/**
	 * Reads a payload of the shape handleUserBan writes and sends its newUserBanList, not the
	 * change list, through the message queue.
	 */
	@Override
	public ReturnDto updateUserBan(String dataJson,String currUserId) {
		ReturnDto rs = new ReturnDto();
		if(StringUtil.isBlank(dataJson)) {
			return MessageUtil.getMessage(rs,"51011", currUserId);
		}
		try{
			JSONObject dataInfo = JSON.parseObject(dataJson);
			if(dataInfo==null){
				return MessageUtil.getMessage(rs,"51011", currUserId);
			}
			String userId = dataInfo.getString("userId");
			String ssoOrgCode = dataInfo.getString("ssoOrgCode");
			List<ApplyUserBanBean> newUserBanList = JSON.parseArray(dataInfo.getJSONArray("newUserBanList").toString(), ApplyUserBanBean.class);
			//触发通讯，客户禁用数据同步
			if(StringUtils.equals("0", rs.getReturn_code()) && StringUtil.isNotBlank(userId) && StringUtil.isNotBlank(ssoOrgCode)){
				userMsgMQ.userBanSendMsg(userId, ssoOrgCode, newUserBanList, "1024", currUserId);	//客户禁用数据同步
			}
		}catch(Exception e) {
			LoggerUtils.info(getClass(),"客户禁用分组失败"+e);
			return MessageUtil.getMessage(rs, "1000", currUserId);
		}
		return rs;
	}

}
