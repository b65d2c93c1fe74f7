package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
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
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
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
    // 审批服务类
    @Autowired
    private TSysApprovalService approvalService;
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private TSysLogService tSysLogService;

	public ReturnDto batchLockUserByIds(TSysUserBean param) {
		// 响应信息
		ReturnDto rs = new ReturnDto();
		// 获取用户编号
		String ids = param==null?null:param.getUserIds();
		LogExtBean extInfo = new LogExtBean();
		if(param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}

		//如果用户编号为空
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败，用户编号为空",
					"",extInfo);
			return rs;
		}

		//获取登录名 锁定单据 由登录人发起
		String loginName = param==null?"admin":param.getOperatorCode();

		//数据权限分配
		//用户编号不能包含创建人编号 loginName
		StringBuffer missingIds = new StringBuffer();
		String creator = null;
		String[] tmpIds = ids.split(",");
		List<TSysUser> userList = new ArrayList<TSysUser>();
		if(tmpIds!=null && tmpIds.length>0){
			for (String id : tmpIds) {
				TSysUser user = (TSysUser)tSysUserService.getById(loginName + "");
				TSysUser targetUser = (TSysUser)tSysUserService.getById(id + "");
				if(user==null){
					missingIds.append(id).append(",");
				}else if(StringUtils.equals(id,user.getCreator())){
					creator = user.getCreator();
				}
				if(null != targetUser){
					userList.add(targetUser);
				}
			}
		}
		if(missingIds!=null && missingIds.length()>0){
			rs.setReturn_code("-1");
			rs.setReturn_info(missingIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

		//配置数据权限为false 时 不校验创建人，直接走正常逻辑
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		if(creator!=null && isDataAccess){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+":"+creator);

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

        // 判断是否需要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "8")) {
            for (TSysUser u : userList) {
                // 检查审核数据表中是否存在未审核过该审批事件
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), u.getUserId(), "8")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
							"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
									+rs.getReturn_info(),
							"",extInfo);
                    return rs;
                }
                // 增加审核数据
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(u.getUserId());
                approval.setOperateType("8");
                approval.setDataJson(JSON.toJSONString("2"));
                approval.setCreateUserId(param.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                    // 日期解析失败时保留默认值
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // 修改用户的审核状态为待审核
                tSysUserService.updateApprovalStatus("9", u.getUserId());
                // 消息通知审核状态
                rs = userMsgMQ.userStatusSendMsg(new String[]{u.getUserId()}, 2, "1003", loginName, true);
            }
            return rs;
        }

		//保存冻结操作
		rs = tSysUserService.saveBatchOptByIds(tmpIds, 3, loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);

		if(rs.getReturn_code().equals("0"))
		{
			//发送用户状态变更消息
			rs=userMsgMQ.userStatusSendMsg(tmpIds, 2, "1003",loginName,false);
		}
		else{

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
		}

		return rs;
	}

	public ReturnDto batchUnlockUserByIds(TSysUserBean param) {
		// 获取用户编号
		String ids = param==null?null:param.getUserIds();
		// 响应信息
		ReturnDto rs = new ReturnDto();
		// 获取日志相关信息
		LogExtBean extInfo = new LogExtBean();
		if(param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}

		// 如果用户编号为空
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败，用户编号为空",
					"",extInfo);
			return rs;
		}
		// 获取登录名 锁定单据 由登录人发起
		String loginName = param==null?"admin":param.getOperatorCode();

		//数据权限分配
		//用户编号不能包含创建人编号 loginName
		StringBuffer missingIds = new StringBuffer();
		String creator = null;
		String[] tmpIds = ids.split(",");
		List<TSysUser> userList = new ArrayList<TSysUser>();
		if(tmpIds!=null && tmpIds.length>0){
			for (String id : tmpIds) {
				TSysUser user = (TSysUser)tSysUserService.getById(loginName + "");
				TSysUser targetUser = (TSysUser)tSysUserService.getById(id);
				if(user==null){
					missingIds.append(id).append(",");
				}else if(StringUtils.equals(id,user.getCreator())){
					creator = user.getCreator();
				}
				if(null != targetUser){
					userList.add(targetUser);
				}
			}
		}
		if(missingIds!=null && missingIds.length()>0){
			rs.setReturn_code("-1");
			rs.setReturn_info(missingIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}
		//配置数据权限为false 时 不校验创建人，直接走正常逻辑
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		if(creator!=null && isDataAccess){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+":"+creator);

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

        // 判断是否需要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "9")) {
            for (TSysUser u : userList) {
                // 检查审核数据表中是否存在未审核过该审批事件
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), u.getUserId(), "9")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
							"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
									+rs.getReturn_info(),
							"",extInfo);
                    return rs;
                }
                // 增加审核数据
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(u.getUserId());
                approval.setOperateType("9");
                approval.setDataJson(JSON.toJSONString("4"));
                approval.setCreateUserId(param.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                    // 日期解析失败时保留默认值
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // 修改用户的审核状态为待审核
                tSysUserService.updateApprovalStatus("9", u.getUserId());
                // 消息通知审核状态
                rs = userMsgMQ.userStatusSendMsg(new String[]{u.getUserId()}, 4, "1003", loginName, true);
            }
            return rs;
        }

		// 保存解冻操作
		rs = tSysUserService.saveBatchOptByIds(tmpIds, 4, loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);

		if(rs.getReturn_code().equals("0"))
		{
			//发送用户状态变更消息
			rs=userMsgMQ.userStatusSendMsg(tmpIds,0, "1003",loginName,false);
		}
		else{
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
		}
		return rs;
	}

	@Override
	public DataSet<TSysOrganization> getUserAssociateOrg(
			TSysOrgBean org) {
		org = org==null?new TSysOrgBean():org;
		int pageNo = org.getPageNo()==null?1:org.getPageNo();
		int pageSize = org.getPageSize()==null?10:org.getPageSize();
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		PageInfo<TSysOrganization> pageInfo =  new PageInfo<TSysOrganization>();
		if(isUF3)
			pageInfo = tSysUserService.getUserAssociateOrgByPageForUF3(pageNo, pageSize, org, org.getOperatorCode());
		else
			pageInfo =	tSysUserService.getUserAssociateOrgByPage(pageNo, pageSize, org, org.getOperatorCode());
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	/**
	 * 获取用户关联机构树，参数为空时使用空的机构条件。
	 */
	public DataSet<TSysOrgTreeNode> getUserAssociateOrgTree(
			TSysOrganization tSysOrganization) {

		if(null == tSysOrganization){
			tSysOrganization = new TSysOrganization();
		}

		return tSysUserService.getUserAssociateOrgTree(tSysOrganization);

	}

	public List<TSysRoleUser> getUserAssociateRole(
			TSysRoleUserBean roleUser) {
		return tSysUserService.getUserAssociateRole(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
	}

	public List<TSysRoleUser> getUserNotAssociateRole(
			TSysRoleUserBean roleUser) {
		return tSysUserService.getUserNotAssociateRole(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
	}

	public DataSet<TSysRoleUser> getUserAssociateRoleByPage(
			TSysRoleUserBean roleUser) {
		DataSet<TSysRoleUser> dataSet = new DataSet<TSysRoleUser>();
		int pageNo = roleUser.getAllotPageNo()==null?1:roleUser.getAllotPageNo();
		int pageSize = roleUser.getAllotPageSize()==null?50:roleUser.getAllotPageSize();
		PageInfo<TSysRoleUser> pageInfo = tSysUserService.getUserAssociateRoleByPage(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo(), pageNo, pageSize);
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	public DataSet<TSysRoleUser> getUserNotAssociateRoleByPage(
			TSysRoleUserBean roleUser) {
		DataSet<TSysRoleUser> dataSet = new DataSet<TSysRoleUser>();
		if(StringUtils.isBlank(roleUser.getUserId()))
			return dataSet;
		int pageNo = roleUser.getUnallotPageNo()==null?1:roleUser.getUnallotPageNo();
		int pageSize = roleUser.getUnallotPageSize()==null?50:roleUser.getUnallotPageSize();
		PageInfo<TSysRoleUser> pageInfo = tSysUserService.getUserNotAssociateRoleByPage(roleUser,roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo(), pageNo, pageSize);
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysPosition> getUserAssociatePos(PosBean pos) {
		DataSet<TSysPosition> dataSet = new DataSet<TSysPosition>();
		pos = pos==null?new PosBean():pos;
		int pageNo = pos.getPageNo()==null?1:pos.getPageNo();
		int pageSize = pos.getPageSize()==null?10:pos.getPageSize();
		if(StringUtils.isBlank(pos.getUserId())) 
			return dataSet;
		
		PageInfo<TSysPosition> pageInfo =tSysUserService.getUserAssociatePosByPage(pageNo, pageSize, pos, pos.getUserId());
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

}
