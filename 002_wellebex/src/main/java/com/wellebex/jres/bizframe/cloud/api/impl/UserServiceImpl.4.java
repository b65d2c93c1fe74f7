package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserServiceImpl implements IUserService {
    @Autowired
    private TSysUserService tSysUserService;
	
	@Autowired
	private TSysApprovalService approvalService;
	
	@Autowired
	private TSysLogService tSysLogService;
	
	@Autowired
	private UserMsgMQ userMsgMQ;
	
	@Override
	public ReturnDto deleteUserRight(TSysUserRight tSysUserRight) {
		ReturnDto reuturnDto = tSysUserService.deleteUserRight(tSysUserRight);
		return reuturnDto;
	}

	@Override
	public ReturnDto bindOrgUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String ids=param==null?null:param.getOrgIds();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<TSysOrgUser>();
		for(String id:tmpIds){
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		//判断是否配置了双人复核参数
		if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"11")){
			//双人复核待处理业务是否存在
			if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",loginName));
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info() , null, extInfo);
				return rs;
			}else{//否则，向双人复核表中记录当前待处理信息
				//更新待业务信息
				tSysUserService.updateApprovalStatus("9",userId);
				String today="0";
				TSysApproval approval=new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userId);
				approval.setOperateType("11");
				List<OrgUserMqBean> reulstList = setUserOrgModel(list,null);
				approval.setDataJson(JSON.toJSONString(reulstList));
				approval.setCreateUserId(loginName);
				try{
					today=DateUtil.getCurrentDateString("yyyyMMdd");
				}catch(ParseException paexc){
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				
				userMsgMQ.userResourceSendMsg(reulstList,"1006",loginName,true);
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",loginName));
				return rs;
			}
		}else{
			rs = tSysUserService.bindOrgUser(list,loginName,param.getTenantId(),param.getSystemNo());
			if(rs.getReturn_code().equals("0")){
				//发送MQ消息
				userMsgMQ.userResourceSendMsg(list,"1006",loginName,false);
			}else{
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			}
			return rs;
		}
	}

	@Override
	public ReturnDto unBindOrgUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String ids=param==null?null:param.getOrgIds();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<TSysOrgUser>();
		for(String id:tmpIds){
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		//判断是否配置了双人复核参数
		if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"11")){
			//双人复核待处理业务是否存在
			if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",loginName));
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info() , null, extInfo);
				return rs;
			}else{//否则，向双人复核表中记录当前待处理信息
				//更新待业务信息
				tSysUserService.updateApprovalStatus("9",userId);
				String today="0";
				TSysApproval approval=new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userId);
				approval.setOperateType("11");
				List<OrgUserMqBean> reulstList = setUserOrgModel(null,list);
				approval.setDataJson(JSON.toJSONString(reulstList));
				approval.setCreateUserId(loginName);
				try{
					today=DateUtil.getCurrentDateString("yyyyMMdd");
				}catch(ParseException paexc){
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				
				userMsgMQ.userResourceSendMsg(reulstList,"1006",loginName,true);
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",loginName));
				return rs;
			}
		}else{
			rs = tSysUserService.unBindOrgUser(list,loginName,param.getTenantId(),param.getSystemNo());
			if(rs.getReturn_code().equals("0")){
				//发送MQ消息
				userMsgMQ.userResourceSendMsg(list,"1007",loginName,false);
			}else{
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			}
			return rs;
		}
	}
	
	/**
	  * 用户给用户分配角色
	 * @returnType ReturnDto
	 */
	@Override
	public ReturnDto bindRoleUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String roleCodes=param==null?null:param.getRoleCodes();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(roleCodes)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String rightFlags=param.getRightFlags();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		if(StringUtils.isBlank(rightFlags)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}

		rs = bindRoleUserCheck(roleCodes,userId,param.getTargetUserTenantId(),param.getTargetUserKindCode(),param.getOperatorCode());
		if( rs.getReturn_code() !=  "0"){
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
		for(int i=0;i<ids.length;i++){
			TSysRoleUser item = new TSysRoleUser();
			String id = ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setRightFlag(rightFlag);
			item.setFlag("1");
			//判断用户此前是不是已经有该角色
			boolean bool=tSysUserService.findRoleUserInfo(userId, id ,rightFlag);
			if(!bool){
				list.add(item);
			}
		}
		if(null==list || list.size()==0){
			return rs;
		}
		rs = tSysUserService.bindRoleUser(list,loginName,param.getTargetUserTenantId(),
				param.getTargetUserKindCode(),param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),extInfo);
		if(rs.getReturn_code().equals("0")){
			//发送MQ消息  
			userMsgMQ.userResourceSendMsg(list,"1004",loginName,false);
		}else{
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}
}
