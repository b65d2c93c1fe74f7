package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UserAuthBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * User service implementation. User authorization applies role, organization,
 * position and right changes from a request, records failures in the log,
 * and sends the resulting notifications once approval checks pass.
 */
@CloudComponent
public class UserServiceImpl implements IUserService {

	private static Logger log = LoggerFactory.getLogger(UserServiceImpl.class);

	@Autowired
	private UserMsgMQ userMsgMQ;

	@Autowired
	private TSysUserService tSysUserService;

	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysPosUserMapper tSysPosUserMapper;
	
	@Autowired
	private TSysPermissionService tSysPermissionService;
	
	@Autowired
	private TSysLogService tSysLogService;
	
	@Override
	public ReturnDto authUser(TSysUserBean param) {
		
		ReturnDto rs = new ReturnDto();
		UserAuthListBean ualist = new UserAuthListBean();
		
		String userId="";
		String type = "";
		String authListJson = param == null ? null :  param.getAuthList();
		
		// 添加本次操作的mac地址等信息
		LogExtBean extInfo =new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userIdLog = param == null ? "" : param.getUserId();
				
		if(null != authListJson && !"[]".equals(authListJson)){
			int positionsNum = 0;
			boolean boolSinglePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
			
			String currUserId = param.getOperatorCode();
			String sessionId = param.getUserToken();
			List<UserAuthBean> list = new ArrayList<UserAuthBean>();
			
			try {
			    list = JSON.parseArray(authListJson, UserAuthBean.class);
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "转换list失败"+e);
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
				//设置管理员审计日志
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
						BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
						"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
				return rs;
			}
			
			try {
				
				for (UserAuthBean item : list) {
					
					type = item.getType();
					
					if(StringUtils.isBlank(item.getUserId())){
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						return rs;
					}
					userId = item.getUserId();
					//区分 用户分配角色、组织、岗位、业务权限
					
					if(type.equals("role")){
						
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配角色					
							if(StringUtils.isBlank(item.getRightFlag())){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), 
										"用户编号:"+userIdLog+"用户分配角色失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}						
							List<TSysRoleUser> bindRoleList = bindRoleUserToAllot(item.getBindId(), item.getUserId(),item.getRightFlag(),
									item.getTenantId(),item.getUserId());
							ualist.setBindRoleList(bindRoleList);
						}
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除角色
							if(StringUtils.isBlank(item.getUnRightFlag())){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), 
										"用户编号:"+userIdLog+"用户分配角色失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysRoleUser> unbindRoleList = unBindRoleUserToAllot(item.getUnbindId(), item.getUserId(),item.getUnRightFlag(),
									item.getUnTenantId(),item.getUserId());
							ualist.setUnbindRoleList(unbindRoleList);
						}
						//有角色变更
						if((null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0) || 
								(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0)){
							//启用角色授权审批
							if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "10")){
								//提交审批则调用绑定和解绑操作
								if("0".equals(item.getIsSubmit())){
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //分配角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = bindRoleUser(obj);
										
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //删除角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
										
									}
									//清空角色列表
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}else{//不提交审批
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //撤销分配的角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
										
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //恢复删除的角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = bindRoleUser(obj);
									}
								}
							//未启用审批
							}else{
								//提交则清空角色列表
								if("1".equals(item.getIsSubmit())){
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}else{//不提交直接保存数据
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //分配角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = bindRoleUser(obj);
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //删除角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
									}
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}
							}
						}
						
						
					}else if(type.equals("org")){
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配组织
							rs = bindOrgOrPosUserCheck(item.getBindId(), type,item.getUserId(),
									param.getTargetUserTenantId(),param.getTargetUserKindCode(),currUserId);
							//分配组织或岗位失败，返回错误结果
							if(rs.getReturn_code()!="0"){
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
										"用户编号:"+item.getUserId()+"用户分配组织失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysOrgUser> bindOrgList =  bindOrgUserToAllot(item.getBindId(), item.getUserId(),currUserId);
							ualist.setBindOrgList(bindOrgList);
						}
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除组织
							rs = unBindOrgUserCheck(item.getUnbindId(), item.getUserId());
							if(rs.getReturn_code()!="0"){
								return rs;
							}
							List<TSysOrgUser>  unBindOrgList = unBindOrgUserToAllot(item.getUnbindId(), item.getUserId(),currUserId);
							ualist.setUnBindOrgList(unBindOrgList);
						}
					}else if(type.equals("pos")){
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配岗位
							rs = bindOrgOrPosUserCheck(item.getBindId(), type,item.getUserId(),
									param.getTargetUserTenantId(),param.getTargetUserKindCode(),currUserId);
							//分配组织或岗位失败，返回错误结果
							if(rs.getReturn_code()!="0"){
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), 
										"用户编号:"+item.getUserId()+"用户分配岗位失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysPositionUser> bindPosList = bindPosUserToAllot(item.getBindId(), item.getUserId(),currUserId);
							ualist.setBindPosList(bindPosList);
						}
						
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除岗位
							List<TSysPositionUser> unBindPosList =  unBindPosUserToAllot(item.getUnbindId(), item.getUserId(),currUserId);
							ualist.setUnBindPosList(unBindPosList);
						}
					}else if(type.equals("right")){
						if(StringUtils.isBlank(currUserId)){
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
							tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
									BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), 
									"用户编号:"+userIdLog+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							return rs;
						}

						List<TSysUserRight> userRightList=new ArrayList<TSysUserRight>();
						String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
						if ("true".equals(isAnsycSearch)) {
							userRightList = processUserRightToAsnycAll(currUserId, item.getUserId(),item.getRights(),sessionId,param.getTenantId(),param.getSystemNo());
						} else {
							userRightList = processUserRightToAllot(currUserId, item.getUserId(),item.getRights(),sessionId);
						}
						
						userRightList=tSysUserService.addFa6UserRightList(userRightList);
						ualist.setUserRightList(userRightList);
					}else if(type.equals("right2")){
						if(StringUtils.isBlank(currUserId)){
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
							tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
									BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), 
									"用户编号:"+userIdLog+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							return rs;
						}
						List<TSysUserRight> newUserRightList=processUserRightToAllot(currUserId, item.getUserId(),item.getRights(),sessionId);
						newUserRightList=tSysUserService.addFa6UserRightList(newUserRightList);
						String targetUserTenantId=param.getTargetUserTenantId();
						String targetUserKindCode=param.getTargetUserKindCode();
						if("null".equals(targetUserKindCode)||"undefined".equals(targetUserKindCode)){
							targetUserKindCode=null;
						}
						if("null".equals(targetUserTenantId)||"undefined".equals(targetUserTenantId)){
							targetUserTenantId=null;
						}
						List<TSysUserRight> userRightList=tSysPermissionService.getAllotUserRightList(currUserId,
								item.getUserId(),newUserRightList,param.getRightFlag(),
								StringUtils.isBlank(targetUserTenantId)?param.getTenantId():targetUserTenantId,
								StringUtils.isBlank(targetUserKindCode)?param.getSystemNo():targetUserKindCode
								,param.getTenantId(),param.getSystemNo());
						
						ualist.setUserRightList(userRightList);
					}
					
					//有一个失败就记录日志并跳出
					if("-1".equals(rs.getError_info()) || "-1".equals(rs.getReturn_code())){
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						break;
					}
				}
				if(!"-1".equals(rs.getError_info()) && !"-1".equals(rs.getReturn_code())){
					/**
					 * 添加验证，判断是否开启单岗位授权，开启不允许多岗位授权
					 */
					//查询用户已有的岗位
					TSysPositionUser positionUser = new TSysPositionUser();
				 	positionUser.setUserId(userId);
				 	List<TSysPositionUser> positionUsers = tSysPosUserMapper.select(positionUser);
				 	if(positionUsers != null && positionUsers.size() > 0){
				 		positionsNum = positionUsers.size();
				 	}
				 	/**
					 * 当点击保存岗位授权按钮时，首先判断当前用户是否有一个岗位
					 * 如果有，则提示，单岗位模式下不允许给已拥有岗位的用户授权
					 */
				 	if((positionsNum >= 1 && boolSinglePosition) && (ualist.getBindPosList() != null && ualist.getBindPosList().size() > 0)){
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2009",currUserId));
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
					}
				 	/**
					 * 单岗位模式下判断已有岗位加上本次选中的岗位是否超过一个
					 */
					if(!StringUtils.equals("-1", rs.getReturn_code())){
						//判断当前选中的岗位数量
						if(ualist.getBindPosList() != null && ualist.getBindPosList().size() > 0){
							positionsNum = positionsNum + ualist.getBindPosList().size();
							if(ualist.getUnBindPosList() != null && ualist.getUnBindPosList().size() > 0){
								positionsNum = positionsNum - ualist.getUnBindPosList().size();
							}
							if(positionsNum > 1 && boolSinglePosition){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2008",currUserId));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
										"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							}
						}
					}
				}
				if(!"-1".equals(rs.getError_info()) && !"-1".equals(rs.getReturn_code())){
					//发送消息更新最终执行保存
					ualist.setIp(param.getIp());
					// 记录操作记录的ip，mac地址，cpu等信息
					ualist.setCurrVolserialNo(param.getCurrVolserialNo());
					ualist.setComputerName(param.getComputerName());
					ualist.setCpu(param.getCpu());
					ualist.setCurrMac(param.getCurrMac());
					
					//判断是否审批动作
					//启用角色授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "10")){
						if((null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0) || 
								(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0)){
							rs = bindUserRoleSendMsg(ualist.getBindRoleList(), ualist.getUnbindRoleList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindRoleList(null);
						ualist.setUnbindRoleList(null);
					}
					//启用组织授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "11")){
						if((null != ualist.getBindOrgList() && ualist.getBindOrgList().size() > 0) || 
								(null != ualist.getUnBindOrgList() && ualist.getUnBindOrgList().size() > 0)){
							rs = bindUserOrgSendMsg(ualist.getBindOrgList(), ualist.getUnBindOrgList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindOrgList(null);
						ualist.setUnBindOrgList(null);
					}
					//启用岗位授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "12")){
						if((null != ualist.getBindPosList() && ualist.getBindPosList().size() > 0) || 
								(null != ualist.getUnBindPosList() && ualist.getUnBindPosList().size() > 0)){
							rs = bindUserPosSendMsg(ualist.getBindPosList(), ualist.getUnBindPosList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindPosList(null);
						ualist.setUnBindPosList(null);
					}
					//启用用户权限授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "13")){
						if(null != ualist.getUserRightList() && ualist.getUserRightList().size() > 0){
							rs = bindUserRightSendMsg(userId, ualist.getUserRightList(), param.getOperatorCode(),sessionId,param.getTargetUserTenantId(),param.getTargetUserKindCode(),param.getIp(),extInfo);
						}
						ualist.setUserRightList(null);
					}
					if(!"0".equals(rs.getReturn_code())){
						return rs;
					}
					String msg = rs.getReturn_info();
					//合并所有信息后，执行保存
					rs = tSysUserService.saveAuthUser(null,ualist,currUserId,userId,sessionId,param.getTenantId(),param.getSystemNo()
							,param.getTargetUserTenantId(),param.getTargetUserKindCode());
					if(!"0".equals(rs.getReturn_code())){
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						return rs;
					}
					rs.setReturn_info(msg);
				}				
			} catch (Exception e) {
				rs.setReturn_code("-1");
				rs.setReturn_info(e.getMessage());
				log.error("authUser失败:", e);
			}
			//成功，返回，发送消息到每个分配或解绑对应的消息
			if("0".equals(rs.getReturn_code())){
				
				if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindRoleList(),"1004",currUserId,false);
				}
				if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnbindRoleList(),"1005",currUserId,false);
				}
				//发送组织变更消息
				if(null != ualist.getBindOrgList() && ualist.getBindOrgList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindOrgList(),"1006",currUserId,false);
				}
				if(null != ualist.getUnBindOrgList() && ualist.getUnBindOrgList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnBindOrgList(),"1007",currUserId,false);
				}
				if(null != ualist.getBindPosList() && ualist.getBindPosList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindPosList(),"1008",currUserId,false);
				}
				if(null != ualist.getUnBindPosList() && ualist.getUnBindPosList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnBindPosList(),"1009",currUserId,false);
				}
				if(null != ualist.getUserRightList() && ualist.getUserRightList().size() > 0){
					userMsgMQ.assignUserRight(userId,ualist.getUserRightList(),"1013",currUserId,false);
				}
				//设置Redis缓存更新标志
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
				hsCache.put(userCacheUpdateFlag, "true");
			}
			return rs;
			
		}else {	
			return rs;
		}	
	}

}
