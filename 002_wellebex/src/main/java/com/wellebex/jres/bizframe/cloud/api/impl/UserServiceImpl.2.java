package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysUser;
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
	private UserMsgMQ userMsgMQ;

	@Autowired
	private TSysApprovalService approvalService;

	@Autowired
	private TSysUserService tSysUserService;

	@Autowired
	private TSysLogService tSysLogService;

    /**
     * 批量注销用户
     */
    @Override
    public ReturnDto batchRemoveUserByIds(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String ids=param == null ? null : param.getUserIds();
        LogExtBean extInfo=new LogExtBean();
        if(param!=null) {
        	extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        	extInfo.setComputerName(param.getComputerName());
        	extInfo.setCpu(param.getCpu());
        	extInfo.setCurrMac(param.getCurrMac());
        }
        if (StringUtils.isBlank(ids)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败，用户编号为空"
        			,""
        			,extInfo);
        	return rs;
        }
        String loginName = param==null ? "admin" : param.getOperatorCode();
        Integer flag = param.getFlag();
        StringBuffer failedIds = new StringBuffer();
        String creatorName = null;
        String[] tmpIds = ids.split(",");
        //验证权限
        List<TSysUser> userList = new ArrayList<TSysUser>();
        if(tmpIds != null && tmpIds.length > 0){
        	for (String id : tmpIds) {
        		TSysUser user = tSysUserService.getById(loginName +"");
        		TSysUser targetUser = tSysUserService.getById(id +"");
        		if (user == null) {
        			failedIds.append(id).append(",");
        		}else{
            		if (StringUtils.equals(id ,user.getCreator())) {
            			creatorName = user.getCreator();
            		}
        		}
        		if(null != targetUser){
        			userList.add(targetUser);
        		}
        	}
        }
        if (failedIds != null && failedIds.length() > 0) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(failedIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        			+ rs.getReturn_info()
        			,""
        			,extInfo);
        	return rs;
        }
        //数据权限
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        if (creatorName != null && isDataAccess) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + creatorName);
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        			+ rs.getReturn_info()
        			,""
        			,extInfo);
        	return rs;
        }
        //修改用户状态
        Integer tmpFlag = flag!=null && flag==9 ? 9 : 1;
        if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"7")){
        	for (TSysUser u : userList) {
        		if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),u.getUserId(),"7")){
                	rs.setReturn_code("-1");
                	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
                	tSysLogService.saveLogNew(param.getOperatorCode()
                			,param.getIp()
                			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
                			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
                			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
                			+ rs.getReturn_info()
                			,""
                			,extInfo);
                	return rs;
        		}
        		TSysApproval approval = new TSysApproval();
            	approval.setModelType(ApprovalEnum.USER.getCode());
            	approval.setPrimaryValue(u.getUserId());
            	approval.setOperateType("7");
            	approval.setDataJson(JSON.toJSONString(tmpFlag));
            	approval.setCreateUserId(param.getOperatorCode());
            	String today = "0";
        		try {
        			today = DateUtil.getCurrentDateString("yyyyMMdd");
        		} catch (ParseException e) {
        			//ignore
        		}
        		approval.setCreateTime(Integer.parseInt(today));
        		approvalService.insertApproval(approval);
                //更新用户审批状态
                tSysUserService.updateApprovalStatus("9",u.getUserId());
        		
        		//发送消息数据
        		rs = userMsgMQ.userStatusSendMsg(new String[] {u.getId()},tmpFlag, "1003",loginName,true);
        	}
	        return rs;
        }
        else{

            rs=tSysUserService.saveBatchOptByIds(tmpIds,tmpFlag,loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
            if(rs.getReturn_code().equals("0")){
            	rs = userMsgMQ.userStatusSendMsg(tmpIds,tmpFlag, "1003",loginName,false);
            }else{
            	tSysLogService.saveLogNew(param.getOperatorCode()
            			,param.getIp()
            			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
            			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
            			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "失败原因为："
            			+ rs.getReturn_info()
            			,""
            			,extInfo);
            }
            return rs;
        }
    }

    /**
     * 批量激活用户
     */
    @Override
    public ReturnDto batchActiveUserByIds(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String ids=param == null ? null : param.getUserIds();
        LogExtBean extInfo=new LogExtBean();
        if(param!=null) {
        	extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        	extInfo.setComputerName(param.getComputerName());
        	extInfo.setCpu(param.getCpu());
        	extInfo.setCurrMac(param.getCurrMac());
        }
        if (StringUtils.isBlank(ids)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败，用户编号为空"
					,""
					,extInfo);

        	return rs;
        }
        String loginName = param==null ? null : param.getOperatorCode();
        StringBuffer failedIds = new StringBuffer();
        String creatorName = null;
        String[] tmpIds = ids.split(",");
        //验证权限
        List<TSysUser> userList = new ArrayList<TSysUser>();
        if(tmpIds != null && tmpIds.length > 0){
        	for (String id : tmpIds) {

        		TSysUser user = tSysUserService.getById(loginName +"");
        		TSysUser targetUser = tSysUserService.getById(id);
        		if (user == null) {
        			failedIds.append(id).append(",");
        		}else{
            		if (StringUtils.equals(id,user.getCreator())) {
            			creatorName = user.getCreator();
            		}
        		}
        		if(null != targetUser){
        			userList.add(targetUser);
        		}
        	}
        }
        if (failedIds != null && failedIds.length() > 0) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(failedIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
        	return rs;
        }
        //数据权限
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        if (creatorName != null && isDataAccess) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + creatorName);
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
        	return rs;
        }
        //修改用户状态
        if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"6")){
        	for(TSysUser u : userList){
        		if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),u.getUserId(),"6")){
                	rs.setReturn_code("-1");
                	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));

                	tSysLogService.saveLogNew(param.getOperatorCode()
        					,param.getIp()
        					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
        					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        					+ rs.getReturn_info()
        					,""
        					,extInfo);
                	return rs;
        		}
        		TSysApproval approval = new TSysApproval();
    	    	approval.setModelType(ApprovalEnum.USER.getCode());
    	    	approval.setPrimaryValue(u.getUserId());
    	    	approval.setOperateType("6");
    	    	approval.setDataJson(JSON.toJSONString("0"));
    	    	approval.setCreateUserId(param.getOperatorCode());
        		String today = "0";
        		try {
        			today = DateUtil.getCurrentDateString("yyyyMMdd");
        		} catch (ParseException e) {
        			//ignore
        		}
        		approval.setCreateTime(Integer.parseInt(today));
        		//创建审批流程
        		approvalService.insertApproval(approval);
                //更新用户审批状态
                tSysUserService.updateApprovalStatus("9",u.getUserId());

                rs = userMsgMQ.userStatusSendMsg(new String[] {u.getUserId()},0, "1003",loginName,true);
        	}
	        return rs;
        }
       else {

           rs=tSysUserService.saveBatchOptByIds(tmpIds,2,loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
           if(rs.getReturn_code().equals("0")){
               rs = userMsgMQ.userStatusSendMsg(tmpIds,0, "1003",loginName,false);

	    	}
           else{

        	   tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
           }
            return rs;
       }
    }


	
	
}
