/*
 * Manages which roles a position holds in which organisations, and exposes this as a cloud
 * service. It assigns or removes those roles, builds the role tree shown for one organisation,
 * runs the follow-up after an approval status change, and serves paged role queries. Writes go
 * through TSysPositionOrgRoleService. When approval is required for operate type "4", no role rows
 * are written; the change is stored as JSON in an approval record and the position gets approval
 * status "9". Direct changes push messages through PosMsgMQ and UserMsgMQ. When the systemName
 * property is "UF3", the users attached to the position also get per-user role or
 * permission-change messages.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleSearchBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PositionOrgRoleBean;
import com.wellebex.jres.bizframe.bean.TSysPositionOrgRoleLogBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cloud.api.IPositionOrgRoleService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPositionOrgRoleService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state besides the injected collaborators; each public method builds its own ReturnDto
 * or result object, where return code "0" means success and "-1" a rejected request.
 */
@CloudComponent
public class PositionOrgRoleServiceImpl implements IPositionOrgRoleService{

	
	/**
	 * Reads, saves and deletes position-org-role rows, and runs the paged role queries this class
	 * passes through.
	 */
	@Autowired
	private TSysPositionOrgRoleService tSysPositionOrgRoleService;
	
	/**
	 * Used only by the tree builder, to load the roles the operator holds in one organisation.
	 */
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private TSysRoleService tsysRoleService;
	
	/**
	 * Resolves the display titles of role-flag nodes from the BIZ_ROLEFLAG dictionary.
	 */
	@Autowired 
	private BizDictItemCacheService bizDictItemCacheService;
	
	/**
	 * Lists the users attached to a position, for the per-user messages sent under UF3.
	 */
	@Autowired
	private TSysPosUserMapper posUserMapper;
	
	@Autowired
	private TSysPositionService tSysPositionService;

	/**
	 * Supplies the mutual-exclusion rules read by checkRoleRight and the conflict check used by
	 * allotPosOrgRole.
	 */
	@Autowired
	private TSysLimitRoleService limitRoleService;
	
	@Autowired
	private PosMsgMQ posMsgMQ;
	
	@Autowired
	private UserMsgMQ userMsgMQ;
	
	/**
	 * Refreshed after an approval succeeds, before any follow-up message is sent.
	 */
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	
	@Autowired
	private TSysApprovalService approvalService;
	
	
	/**
	 * Sets the approval status column of a position; "9" is written when a change is queued for
	 * approval.
	 */
	@Autowired
	private TSysPositionMapper tSysPositionMapper;
	
	@Autowired 
	private TSysLogService tSysLogService;
	
	/**
	 * Applies a JSON list of position-org-role changes: entries with checkedStr "1" are saved and
	 * all others are deleted. Each change can also be fanned out to the position's users under
	 * UF3. It either queues the whole list for approval or writes it directly, then logs the
	 * outcome.
	 */
	@Override
	@Transactional
	public ReturnDto setPositionOrgRole(PositionOrgRoleBean params) {
		// checkRoleRight returns this object untouched when it finds no conflict, and the flow
		// goes on only if its code is then "0", so a fresh ReturnDto must report "0".
		ReturnDto rs = new ReturnDto();
		String positionCode = params==null? null:params.getPositionCode();
		// Client machine details copied from the request are attached to every log entry this
		// method writes.
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
		extInfo.setComputerName(params.getComputerName());
		extInfo.setCpu(params.getCpu());
		extInfo.setCurrMac(params.getCurrMac());
		// A blank position code fails with message 2003 and is logged before any JSON is parsed.
		if(StringUtils.isBlank(positionCode)){
			rs.setReturn_code("-1");
	    	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2003", params.getOperatorCode()));
			tSysLogService.saveLogNew(params.getOperatorCode(), params.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE.getCode()
					,"岗位分配组织角色失败，失败原因: 岗位编号:" + positionCode + rs.getReturn_info() , null ,extInfo);
			return rs;
		}
		String positionOrgRoleJson = params.getPositionOrgRoleJson();
		String currUserId = params.getOperatorCode();
		
		// A missing position does not stop the write loop below; it only sends the run into the
		// failure-log branch at the end.
		TSysPosition pos = tSysPositionService.getById(positionCode);
		List<TSysPositionOrgRole> positionOrgRoles = new ArrayList<TSysPositionOrgRole>();
		try {
			// fastjson returns null for a null or empty JSON string, which becomes an empty list.
			// The list is passed on without an emptiness check, unlike in allotPosOrgRole.
			positionOrgRoles = JSON.parseArray(positionOrgRoleJson,TSysPositionOrgRole.class);
			if (positionOrgRoles == null) {
				positionOrgRoles = new ArrayList<TSysPositionOrgRole>();
			}
		} catch (Exception e) {
			// A parse failure returns message 1000 and writes no log entry.
			LoggerUtils.info(getClass(), "转换list失败"+e);
			rs.setReturn_code("-1");
	    	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000", params.getOperatorCode()));
			return rs;
		}
		//检查是否有冲突的角色
		rs = checkRoleRight(positionOrgRoles, rs ,positionCode);
		if (!"0".equals(rs.getReturn_code())) {
			return rs;
		}
		//是否需复核
		if (ApprovalUtil.isApproval(currUserId, ApprovalEnum.POS.getCode(), "4")) {
			//判断是否存在待复核的数据
			if(approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "4")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", params.getOperatorCode()));
				tSysLogService.saveLogNew(currUserId, params.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE.getCode()
						,"岗位编号:" + positionCode +"岗位分配组织角色失败，失败原因:"+ rs.getReturn_info() , null ,extInfo);
			}else{
				//将岗位状态更新为待复核
				tSysPositionMapper.updateApprovalStatus("9", positionCode);
				//插入复核表
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.POS.getCode());
				approval.setPrimaryValue(positionCode);
				approval.setOperateType("4");
				// The stored JSON keeps every entry with its checkedStr, so the queued change
				// carries both additions and removals.
				approval.setDataJson(JSON.toJSONString(positionOrgRoles));
				approval.setCreateUserId(currUserId);
				// If formatting the date throws ParseException, today stays "0" and createTime
				// becomes 0 instead of failing the request; otherwise the yyyyMMdd pattern gives
				// an eight-digit number.
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				// rs is replaced by the send result; this message goes out with flag true, while
				// the direct path below sends flag false.
				rs=posMsgMQ.posAllotRoleSendMsg(currUserId, "5006", positionOrgRoles, true);
			}
			return rs;
		}
		
		// These lists keep only the four key fields of each change, for the audit text written
		// after the loop.
		List<TSysPositionOrgRoleLogBean> addList=new ArrayList<TSysPositionOrgRoleLogBean>();
		List<TSysPositionOrgRoleLogBean> delectList=new ArrayList<TSysPositionOrgRoleLogBean>();
		for(TSysPositionOrgRole positionOrgRole : positionOrgRoles){
			// Only "1" means assign; "0", null or any other value takes the removal branch.
			if("1".equals(positionOrgRole.getCheckedStr())) {
				positionOrgRole.setCreator(currUserId);
				// createDate is stored as an int, so the string DateUtil gives for format 21 must
				// be all digits; otherwise NumberFormatException ends the transaction with a
				// rollback.
				positionOrgRole.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
				tSysPositionOrgRoleService.savePositionOrgRole(positionOrgRole);

				//保存日志内容
				TSysPositionOrgRoleLogBean addBean=new TSysPositionOrgRoleLogBean();
				addBean.setPositionCode(positionOrgRole.getPositionCode());
				addBean.setOrgId(positionOrgRole.getOrgId());
				addBean.setRoleCode(positionOrgRole.getRoleCode());
				addBean.setRightFlag(positionOrgRole.getRightFlag());
				addList.add(addBean);
				
				boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
				if(isUF3){
					// Each user of the position gets one message per assigned entry, so three
					// users and two assigned entries give six messages.
					List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionOrgRole.getPositionCode());
					if(null != userList && userList.size()>0){
						for(TSysPositionUser positionUser :userList){
							TSysPositionOrgRole newPositionOrgRole = new TSysPositionOrgRole();
							newPositionOrgRole.setRoleCode(positionOrgRole.getRoleCode());
							newPositionOrgRole.setRightFlag(positionOrgRole.getRightFlag());
							// The placeholder org "byAllottedUserOrg" resolves to each user's own
							// org; for example, role R with users in orgs A and B yields
							// assignments (A,R) and (B,R).
							if (positionOrgRole.getOrgId().equals("byAllottedUserOrg")) {
								newPositionOrgRole
										.setOrgId(positionUser.getOrgId());
							} else {
								newPositionOrgRole
										.setOrgId(positionOrgRole.getOrgId());
							}
							List<UserRoleBean> list = new ArrayList<UserRoleBean>();
							UserRoleBean userOrgRole = new UserRoleBean();
							userOrgRole.setUserCode(positionUser.getUserId());
							userOrgRole.setOrgId(newPositionOrgRole.getOrgId());
							userOrgRole.setRoleCode(newPositionOrgRole
									.getRoleCode());
							userOrgRole.setRightFlag(newPositionOrgRole
									.getRightFlag());
							// checkedStr "1" in the per-user entry tells the receiver this is an
							// assignment.
							userOrgRole.setCheckedStr("1");
							list.add(userOrgRole);
							//数据组装完毕
				
							userMsgMQ.assignUserOrgRole(positionUser.getUserId(), list, "1010", currUserId, false);
						}
					}
				}
				
			}else {
				// Deletes using the full entry as sent, whereas allotPosOrgRole deletes by
				// position, role and right flag only.
				tSysPositionOrgRoleService.deletePositionOrgRole(positionOrgRole);
				//保存日志内容
				TSysPositionOrgRoleLogBean delectBean=new TSysPositionOrgRoleLogBean();
				delectBean.setPositionCode(positionOrgRole.getPositionCode());
				delectBean.setOrgId(positionOrgRole.getOrgId());
				delectBean.setRoleCode(positionOrgRole.getRoleCode());
				delectBean.setRightFlag(positionOrgRole.getRightFlag());
				delectList.add(delectBean);
				
				boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
				if(isUF3){
						List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionOrgRole.getPositionCode());
						List<UserRoleBean> userOrgRoleList = new ArrayList<UserRoleBean>();
						for(TSysPositionUser positionUser :userList){	
							List<UserRoleBean> list = new ArrayList<UserRoleBean>();
							UserRoleBean userOrgRole = new UserRoleBean();
							userOrgRole.setUserCode(positionUser.getUserId());
							// The same placeholder rule as in the add branch picks the org whose
							// user assignment is withdrawn.
							if (positionOrgRole.getOrgId().equals("byAllottedUserOrg")) {
								userOrgRole.setOrgId(positionUser.getOrgId());
							} else {
								userOrgRole.setOrgId(positionOrgRole.getOrgId());
							}
							userOrgRole.setRoleCode(positionOrgRole.getRoleCode());
							userOrgRole.setRightFlag(positionOrgRole.getRightFlag());
							// checkedStr "0" tells the receiver this is a removal.
							userOrgRole.setCheckedStr("0");
							list.add(userOrgRole);
							userOrgRoleList.add(userOrgRole);
				
							userMsgMQ.assignUserOrgRole(positionUser.getUserId(), list, "1010", currUserId, false);
						}
				}
			}
		}
		// Success logging needs code "0", an existing position and a non-empty list. An empty JSON
		// array passes checkRoleRight with "0" and writes nothing, then lands in the failure
		// branch.
		if (rs.getReturn_code().equals("0") && pos!=null && !positionOrgRoles.isEmpty()) {
			//3.推送岗位分配组织角色消息
			rs=posMsgMQ.posAllotRoleSendMsg(currUserId, "5006", positionOrgRoles, false);
		
			StringBuffer conten =  new StringBuffer();
			if(addList!=null && addList.size() > 0){
				conten.append("岗位分配组织角色成功，岗位分配组织角色时，positionCode(岗位编号)分配的orgId(组织编号)、roleCode(角色编号)及rightFlag(权限类型)为："+JSON.toJSONString(addList)+";");
			}
			if(delectList!=null && delectList.size() > 0){
				conten.append("岗位分配组织角色成功，岗位分配组织角色时，positionCode(岗位编号)取消分配的orgId(组织编号)、roleCode(角色编号)及rightFlag(权限类型)为："+JSON.toJSONString(delectList)+";");
			}
			// A log entry is written only if something changed; when there are both additions and
			// removals, both texts go into one entry.
			if (addList.size()>0||delectList.size()>0) {
				tSysLogService.saveLogNew(currUserId, params.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE.getCode()
						, conten.toString() , null ,extInfo);
			}
		}else {
			tSysLogService.saveLogNew(currUserId, params.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_POS_ROLE.getCode()
					,"岗位编号:" + positionCode +"岗位分配组织角色失败，失败原因:"+ rs.getReturn_info() , null ,extInfo);
		}
		
		return rs;
	}

	/**
	 * Builds a three-level tree for one organisation: a root with id "-1", one node per distinct
	 * role flag, and one leaf per role under its flag. Each leaf is marked with the rights this
	 * position holds for that role. Any exception is logged and the AuthsObj is returned as far as
	 * it was filled, possibly empty.
	 */
	@Override
	public AuthsObj getPositionOrgRoleTree(PositionOrgRoleBean param) {
		AuthsObj authsObj = new AuthsObj();
		String orgId = param==null? null:param.getOrgId();
		String positionCode = param==null? null:param.getPositionCode();
		String currUserId = param==null? null:param.getOperatorCode();
		try {
			List<TSysPositionOrgRole> positionRoleList = new ArrayList<TSysPositionOrgRole>();
			List<UserRoleBean> currUserRoleList = new ArrayList<UserRoleBean>();
			List<String> hasAuthRoleList = new ArrayList<String>();
			List<TSysRole> roleList = new ArrayList<TSysRole>();
			Set<Integer> roleFlagSet = new HashSet<Integer>();
			List<MenuTreeNode> treeNodeList = new ArrayList<MenuTreeNode>();
			List<MenuTreeNode> menuTreeNodeList = new ArrayList<MenuTreeNode>();
			List<String> orgIdList = new ArrayList<String>();
			MenuTreeNode rootNode = new MenuTreeNode();
			//1.岗位查询组织角色
			String parentOrgRoleId = orgId+"_"+"-1";
			orgIdList.add(orgId);
			positionRoleList = tSysPositionOrgRoleService.getPositionOrgRole(positionCode, orgId);
			//2.查询当前操作用户所在组织下的角色
			currUserRoleList = tsysUserAuthMapper.getRolebyUserOrg(currUserId, orgIdList);
			roleList = tsysRoleService.getRoleList(null);
			
			rootNode.setId("-1");
			rootNode.setOrgRoleId(parentOrgRoleId);
			rootNode.setTitle("角色");
			rootNode.setOrgId(orgId);
			//权限赋值 start
			if(currUserRoleList!=null){
				for(UserRoleBean currUserRole : currUserRoleList){
					// Only entries with rightFlag "2" are collected; they are joined into one
					// comma-separated string that is put on every leaf and on the result.
					if (currUserRole.getRightFlag().equals("2")) {
						hasAuthRoleList.add(currUserRole.getRoleCode());
					}
				}
			}
			
			//3.封装一级子节点
			for(TSysRole tsysRole : roleList){
				// The HashSet removes duplicate flags, but its iteration order is not defined, so
				// the order of the flag nodes is not guaranteed.
				if(tsysRole.getRoleFlag()!=null){
					roleFlagSet.add(tsysRole.getRoleFlag());
				}
				
			}
			for (Integer roleType : roleFlagSet) {
				//封装
				MenuTreeNode treeNode = new MenuTreeNode();
				treeNode.setParent_id("-1");
				treeNode.setId(String.valueOf(roleType));
				treeNode.setOrgRoleId(orgId+"_"+roleType+"*");
				// The node title is the BIZ_ROLEFLAG dictionary prompt for the flag value.
				treeNode.setTitle(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
				treeNode.setOrgId(orgId);
				//加入列表
				treeNodeList.add(treeNode);
			}
			rootNode.setChildren(treeNodeList);
			
			//4.封装二级子节点
			for(MenuTreeNode childNode : rootNode.getChildren()){
				List<MenuTreeNode> childNodeList = new ArrayList<MenuTreeNode>();
				for(TSysRole tsysRole : roleList){
					// String.valueOf on a null flag gives "null", which matches no flag node id,
					// so roles without a flag are left out of the tree.
					String childRoleFlag = String.valueOf(tsysRole.getRoleFlag());
					if(childRoleFlag!=null && childRoleFlag.equals(childNode.getId()) ){
						MenuTreeNode childTreeNode = new MenuTreeNode();
						childTreeNode.setParent_id(childRoleFlag);
						childTreeNode.setId(tsysRole.getRoleCode());
						childTreeNode.setOrgRoleId(orgId+"_"+tsysRole.getRoleCode());
						childTreeNode.setTitle(tsysRole.getRoleName());
						childTreeNode.setOrgId(orgId);
						if(hasAuthRoleList!=null) {
							childTreeNode.setHasAuthRoleStr(StringUtils.join(hasAuthRoleList, ","));
						}
						
						childTreeNode.setLeaf(true);
						// A stored rightFlag "1" sets has_opt_right and "2" sets has_auth_right; a
						// role stored with both flags gets both marks.
						for(TSysPositionOrgRole positionOrgRole : positionRoleList){
							if(tsysRole.getRoleCode()!=null && tsysRole.getRoleCode().equals(positionOrgRole.getRoleCode())){
								String authType = positionOrgRole.getRightFlag();
								if(authType!=null && authType.equals("1")){
									childTreeNode.setHas_opt_right(true);
								}else if(authType!=null &&authType.equals("2")){
									childTreeNode.setHas_auth_right(true);
								}
							}
						}
						childNodeList.add(childTreeNode);
					}
				}
				childNode.setChildren(childNodeList);
			}
			menuTreeNodeList.add(rootNode);
			authsObj.setMenuList(menuTreeNodeList);
			if(hasAuthRoleList!=null) {
				authsObj.setHasAuthRoleStr(StringUtils.join(hasAuthRoleList, ","));
			}
			
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return authsObj;
	}



	/**
	 * Hands the status change to the service. When the service reports "0" with a non-blank
	 * return_info, it refreshes the position cache and sends the follow-up messages for the
	 * operate type. return_info is parsed as that type's payload. With the isT3 property set, any
	 * non-"0" result is thrown as a BaseBizException instead of being returned.
	 */
	@Override
	public ReturnDto updatePosApprovalStatus(PositionOrgRoleBean param) {
		String positionCode = param==null? null:param.getPositionCode();
		String operateType = param==null? null:param.getOperateType();
		String status = param==null? null:param.getStatus();
		String processId = param==null? null:param.getProcessId();
		String operatorCode = param==null? null:param.getOperatorCode();
		String ip = param==null? null:param.getIp();
		
		LogExtBean extInfo = new LogExtBean();
		if(param != null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		ReturnDto rs = tSysPositionOrgRoleService.updatePosApprovalStatus(positionCode, operateType, status, processId, operatorCode,ip,extInfo);
		// A "0" code with blank return_info skips the cache refresh and all messages.
		if (rs.getReturn_code().equals("0")&&StringUtils.isNotBlank(rs.getReturn_info())) {//复核通过
			//更新缓存
			bizPositionCacheService.refresh();
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(operateType.equals("1")){//岗位新建
				//推送消息
				TSysPosition position = JSONObject.parseObject(rs.getReturn_info(),TSysPosition.class);
				position.setOperatorCode(operatorCode);
				posMsgMQ.savePosSendMsg(position, "5001", false);
			}else if(operateType.equals("2")){//岗位更新
				//推送消息
				List<TSysPosition> positions = JSONObject.parseArray(rs.getReturn_info(), TSysPosition.class);
				positions.get(0).setOperatorCode(operatorCode);
				posMsgMQ.updatePosSendMsg(positions.get(0),positions.get(1),"5002",false);
			}else if(operateType.equals("3")){//岗位删除
				//推送消息
				posMsgMQ.delPositionSendMsg(positionCode, "5003", operatorCode, false, null);
			}else if(operateType.equals("4")&&isUF3){// 岗位分配组织角色
				List<TSysPositionOrgRole> posOrgRoleList = new ArrayList<TSysPositionOrgRole>();
				if (StringUtils.isNotBlank(rs.getReturn_info())) {
					posOrgRoleList = JSONArray.parseArray(rs.getReturn_info(),TSysPositionOrgRole.class);    
					if(isUF3){
						List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionCode);
						if(null != userList && userList.size()>0){
							List<String> userIds = new ArrayList<String>();
							for(TSysPositionUser positionUser :userList){
								userIds.add(positionUser.getUserId());
							}
							userMsgMQ.permissionChangeSendMsg(userIds, "9999", operatorCode,"5006");
						}
					}
				}
			}else if(operateType.equals("5")){// 岗位分配用户
				// Type "5": flag "1" sends 5004 and "0" sends 5005. Any other flag sends nothing,
				// but its user is still added to the permission-change list.
				List<PosUserMqBean> list  = JSONArray.parseArray(rs.getReturn_info(),PosUserMqBean.class);
				List<String> userIds = new ArrayList<String>();
				for(PosUserMqBean posUser : list){
					if("1".equals(posUser.getFlag()))
						posMsgMQ.posAllotUserSendMsg(positionCode, new String[]{posUser.getUser_id()}, "5004", operatorCode, false);
					if("0".equals(posUser.getFlag()))
						posMsgMQ.posAllotUserSendMsg(positionCode, new String[]{posUser.getUser_id()}, "5005", operatorCode, false);
					userIds.add(posUser.getUser_id());
				}
				if(isUF3){
					userMsgMQ.permissionChangeSendMsg(userIds, "9999", operatorCode,"5004");
				}
			}else if(operateType.equals("6")){// 岗位分配角色
				// Type "6": flag "1" sends 5007 and "0" sends 5008; the role code fills both
				// roleCode and roleCodes.
				List<PosRoleMqBean> prlist  = JSONArray.parseArray(rs.getReturn_info(),PosRoleMqBean.class);
				for(PosRoleMqBean r : prlist){
					TSysPositionRoleBean bean = new TSysPositionRoleBean();
					bean.setPositionCode(r.getPosition_code());
					bean.setRoleCode(r.getRole_code());
					bean.setRoleCodes(r.getRole_code());
					bean.setRightFlag(r.getRight_flag());
					bean.setIsAllotType(r.getFlag());
					if("1".equals(r.getFlag()))
						posMsgMQ.posRoleSendMsg(param.getOperatorCode(), "5007", bean, false);
					if("0".equals(r.getFlag()))
						posMsgMQ.posRoleSendMsg(param.getOperatorCode(), "5008", bean, false);
				}
			}else if(operateType.equals("7")){// 岗位分类变更应用
				// Type "7" always sends 5011; the permission change follows only under UF3 when
				// the new position type is "2".
				ApplyPosBean  position = JSONObject.parseObject(rs.getReturn_info(),ApplyPosBean.class);
				posMsgMQ.posTypeSendMsgNew(position, "5011", operatorCode,false, null, null,null);
				if(isUF3 && StringUtil.equals("2", position.getNewPositionType())){
					List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionCode);
					if(null != userList && userList.size()>0){
						List<String> userIds = new ArrayList<String>();
						for(TSysPositionUser positionUser :userList){
							userIds.add(positionUser.getUserId());
						}
						userMsgMQ.permissionChangeSendMsg(userIds, "9999", operatorCode,"5011");
					}
				}
			}
		}
		// The T3 check covers every non-"0" result, including one returned before any message was
		// sent.
		boolean isT3=SysParameterUtil.getBoolProperty("isT3", false);
		String returnCode=rs.getReturn_code();
		if(isT3&&!StringUtils.equals("0", returnCode)){
			BaseBizException bizErr = new BaseBizException(rs.getError_no(), new String[]{rs.getReturn_info()});
			throw bizErr;
		}
		return rs;
	}
	
	/**
	 * Builds the role set the position would hold: the stored rows, minus the requested removals,
	 * plus the requested additions. It then checks every mutual-exclusion rule against that set.
	 * It writes the error into the passed rs and returns it, or returns rs unchanged when no
	 * conflict exists.
	 */
	private ReturnDto checkRoleRight(List<TSysPositionOrgRole> newList,ReturnDto rs,String positionCode){
		//查询所有互斥角色
		List<TSysLimitRole> limitRoleList = limitRoleService.getList();

		//从DB拿
		List<TSysPositionOrgRole> oldList = tSysPositionOrgRoleService.getPositionOrgRole(positionCode,null);
		
		//方法：1，newRole是取消分配，从old中移除。2，newRole是分配，old权限加上
		for (TSysPositionOrgRole newBean : newList) {
			// A removal matches on org, position, right flag and role; only the first match is
			// removed. The break is also required, because removing from the list being iterated
			// and going on would throw ConcurrentModificationException.
			if (newBean.getCheckedStr()!=null&&newBean.getCheckedStr().equals("0")) {
				for (TSysPositionOrgRole o : oldList) {
					if (o.getOrgId().equals(newBean.getOrgId())&&o.getPositionCode().equals(newBean.getPositionCode())&&o.getRightFlag().equals(newBean.getRightFlag())&&o.getRoleCode().equals(newBean.getRoleCode())) {
						oldList.remove(o);
						break;
					}
				}
				//删除，不用检测
			} else if (newBean.getCheckedStr()!=null&&newBean.getCheckedStr().equals("1")) {
				//添加，检测
				TSysPositionOrgRole positionOrgRole = new TSysPositionOrgRole();
				positionOrgRole.setOrgId(newBean.getOrgId());
				positionOrgRole.setPositionCode(newBean.getPositionCode());
				positionOrgRole.setRightFlag(newBean.getRightFlag());
				positionOrgRole.setRoleCode(newBean.getRoleCode());
				// Additions are appended without a duplicate check; entries whose checkedStr is
				// neither "0" nor "1" are ignored.
				oldList.add(positionOrgRole);
			}
		}
		//冲突检测
		for (TSysLimitRole limit : limitRoleList) {
			for (TSysPositionOrgRole t : oldList) {
				//如果存在相同角色，则判断互斥
				if (limit.getRoleCode().equals(t.getRoleCode())) {
					String rightFlag = t.getRightFlag();
					String limitRoleCodes = limit.getLimitRoleCode();
					List<String> limitRoleCodeList = Arrays.asList(limitRoleCodes.split(","));
					for (TSysPositionOrgRole t2 : oldList) {
						if (limitRoleCodeList.contains(t2.getRoleCode())) {
							if (rightFlag.equals(t2.getRightFlag())) {
								rs.setReturn_code("-1");
								rs.setReturn_info(limit.getRoleCode()+"角色编号不相容"+t2.getRoleCode());
								return rs;
							}
						}
					}
				}
			}
		}
		return rs;
	}
		
	/**
	 * A null search bean is replaced by an empty one, and page defaults are 1 and 10; a null
	 * PageInfo leaves the DataSet empty.
	 */
	@Override
	public DataSet<ApplyPosRoleBean> getAuthPosRoleListByPage(ApplyPosRoleSearchBean t) {
		DataSet<ApplyPosRoleBean> dataSet = new DataSet<ApplyPosRoleBean>();
		t = t!=null?t:new ApplyPosRoleSearchBean();
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
		
		PageInfo<ApplyPosRoleBean> pageInfo = tSysPositionOrgRoleService.getAuthPosRoleListByPage(pageNo, pageSize, t);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		
		return dataSet;
		
	}
	
	/**
	 * Same defaults and null handling as the authorised-role query.
	 */
	@Override
	public DataSet<ApplyPosRoleBean> getNotAuthPosRoleListByPage(ApplyPosRoleSearchBean t) {
		DataSet<ApplyPosRoleBean> dataSet = new DataSet<ApplyPosRoleBean>();
		t = t!=null?t:new ApplyPosRoleSearchBean();
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
		
		PageInfo<ApplyPosRoleBean> pageInfo = tSysPositionOrgRoleService.getNotAuthPosRoleListByPage(pageNo, pageSize, t);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	@Override
	public List<TSysPositionOrgRole> getPositionOrgRoleByPosCode(TSysPositionOrgRole t) {
		
		return tSysPositionOrgRoleService.getPositionOrgRoleByPosCode(t);
	}

	/**
	 * Same defaults as the other paged queries, returning raw position-org-role rows.
	 */
	@Override
	public DataSet<TSysPositionOrgRole> getAllPosRoleListByPage(ApplyPosRoleSearchBean t) {
		DataSet<TSysPositionOrgRole> dataSet = new DataSet<TSysPositionOrgRole>();
		t = t!=null?t:new ApplyPosRoleSearchBean();
		int pageNo = t.getPageNo() == null ? 1 : t.getPageNo();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize();
		
		PageInfo<TSysPositionOrgRole> pageInfo = tSysPositionOrgRoleService.getAllPosRoleListByPage(pageNo, pageSize, t);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	/**
	 * Stricter assign path than setPositionOrgRole: it needs an operator code, a position code, an
	 * existing position of type "1" and a non-empty list. Conflicts are checked by role code
	 * alone. Approval requests also keep the attachment and reason. Afterwards, under UF3, every
	 * user of the position gets one permission-change message.
	 */
	@Override
	@Transactional
	public ReturnDto allotPosOrgRole(PositionOrgRoleBean params) {
		ReturnDto rs = new ReturnDto();
		String currUserId = params==null?null:params.getOperatorCode();
		// A blank operator code fails with message 1601, before the position is looked up.
		if(StringUtils.isBlank(currUserId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", currUserId));
			return rs;
		}
		String positionCode = params.getPositionCode();
		if(StringUtils.isBlank(positionCode)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2003", currUserId));
			return rs;
		}
		TSysPosition pos = tSysPositionService.getById(positionCode);
		if(null == pos){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1640", currUserId));
			return rs;
		}
		// Only positions whose positionType is "1" may be assigned here; others fail with 2014.
		if(!StringUtils.equals("1", pos.getPositionType())){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2014", currUserId));
			return rs;
		}
		
		String positionOrgRoleJson = params.getPositionOrgRoleJson();
		List<TSysPositionOrgRole> positionOrgRoles = new ArrayList<TSysPositionOrgRole>();
		try{
			positionOrgRoles = JSON.parseArray(positionOrgRoleJson,TSysPositionOrgRole.class);
		}catch(Exception e){
			LoggerUtils.info(getClass(), "转换list失败"+e);
			rs.setReturn_code("-1");
	    	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000", currUserId));
			return rs;
		}
		
		// A null or empty parsed list fails with 2010, unlike setPositionOrgRole, which goes on
		// with an empty list.
		if(null == positionOrgRoles || positionOrgRoles.size() == 0){
			rs.setReturn_code("-1");
	    	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2010", currUserId));
			return rs;
		}
		//校验角色互斥
		List<TSysRole> limitRoleList = new ArrayList<TSysRole>();
		// Removals are keyed by role code only. Removing a role for one org therefore drops every
		// stored row of that role from the conflict check, whatever its org or right flag.
		Set<String> deleteSet = new HashSet<String>();
		for (TSysPositionOrgRole positionOrgRole: positionOrgRoles) {
			if("1".equals(positionOrgRole.getCheckedStr())) {
				TSysRole role = new TSysRole();
				role.setRoleCode(positionOrgRole.getRoleCode());
				limitRoleList.add(role);
			}else {
				deleteSet.add(positionOrgRole.getRoleCode());
			}
		}
		//查出当前的岗位拥有角色（查询组织表中有效数据)
		ApplyPosRoleSearchBean a = new ApplyPosRoleSearchBean();
		a.setPositionCode(positionCode);
		a.setOperatorCode(currUserId);
		//查询已分配的角色
		List<ApplyPosRoleBean> oldRoleList = tSysPositionOrgRoleService.getAllAuthPosRoleList(a);
		if (null != oldRoleList && oldRoleList.size() > 0) {
			for(ApplyPosRoleBean item : oldRoleList){
				//剔除当前取消分配的数据（oldRole表中应该存在未保存的旧数据，要剔除)
				if(!deleteSet.contains(item.getRoleCode())){
					TSysRole role = new TSysRole();
					role.setRoleCode(item.getRoleCode());
					limitRoleList.add(role);
				}
			}
		}		
	
			
		// A non-blank result names the conflicting roles and is embedded in the error text.
		String errorInfo = limitRoleService.isHaveLimitRole(limitRoleList);
		if(StringUtils.isNotBlank(errorInfo)){
			rs.setReturn_code("-1");
			rs.setReturn_info("岗位【"+positionCode+"】分配组织角色时,"+errorInfo+"角色不相容");
			return rs;
		}
		//是否需复核
		if (ApprovalUtil.isApproval(currUserId, ApprovalEnum.POS.getCode(), "4")) {
			//判断是否存在待复核的数据
			if(approvalService.checkApprovalData(ApprovalEnum.POS.getCode(), positionCode, "4")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", currUserId));
			}else{
				//将岗位状态更新为待复核
				tSysPositionMapper.updateApprovalStatus("9", positionCode);
				//插入复核表
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.POS.getCode());
				approval.setPrimaryValue(positionCode);
				approval.setOperateType("4");
				approval.setDataJson(JSON.toJSONString(positionOrgRoles));
				approval.setAttachment(params.getAttachment());
				approval.setAttachmentName(params.getAttachmentName());
				approval.setReason(params.getReason());
				approval.setCreateUserId(currUserId);
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				// The approval message carries the attachment, its name and the reason, along with
				// the change list.
				rs=posMsgMQ.posAllotRoleSendMsgNew(currUserId, "5006", 
						positionOrgRoles, true, params.getAttachment(),params.getAttachmentName(),params.getReason());
			}
			return rs;
		}
		for(TSysPositionOrgRole positionOrgRole : positionOrgRoles){
			if("1".equals(positionOrgRole.getCheckedStr())) {
				positionOrgRole.setCreator(currUserId);
				positionOrgRole.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
				tSysPositionOrgRoleService.savePositionOrgRole(positionOrgRole);
			}else {
				// The delete key holds position, role and right flag only; orgId is not copied
				// from the entry.
				TSysPositionOrgRole t = new TSysPositionOrgRole();
				t.setPositionCode(positionOrgRole.getPositionCode());
				t.setRoleCode(positionOrgRole.getRoleCode());
				t.setRightFlag(positionOrgRole.getRightFlag());
				tSysPositionOrgRoleService.deleteByPositionAndRole(t);
			}
		}
		
		// rs is still the fresh object here, so this is its default code. It is replaced only when
		// the position has users, so with no users the default result is returned.
		if (rs.getReturn_code().equals("0")) {
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3){
				List<TSysPositionUser> userList = posUserMapper.getUserByPositionCode(positionCode);
				if(null != userList && userList.size()>0){
					List<String> userIds = new ArrayList<String>();
					for(TSysPositionUser positionUser :userList){
						userIds.add(positionUser.getUserId());
					}
					rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", currUserId,"5006");
				}
			}
		}
		return rs;
	}
}
