/*
 * Manages grant records that let grantUserId take over userId's rights, exposed as a cloud
 * component for create, update, batch delete, paged queries, approval callbacks and export. Each
 * write first asks ApprovalUtil whether the operator's action needs approval. If it does, the data
 * is stored as JSON in a TSysApproval row, the grant is marked pending, and a message is sent with
 * its flag set to true. If not, the write goes straight to TsysGrantService and the message is
 * sent with the flag false. updateGrantApprovalStatus finishes the approval path by reading the
 * JSON the service returns and sending the same messages. Failures are logged through
 * TSysLogService together with the client's machine details.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysGrantBean;
import com.wellebex.jres.bizframe.bean.UpdateGrantApprovalStatusBean;
import com.wellebex.jres.bizframe.cloud.api.IGrantService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.GrantMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysGrantService;
import com.wellebex.jres.bizframe.service.TsysHandoverService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class GrantServiceImpl implements IGrantService{

	@Autowired
	private TsysGrantService tSysGrantService;
	
	@Autowired
	private TSysUserService tSysUserService;

	@Autowired
	private TsysHandoverService tsysHandoverService;
	
	@Autowired
	private TSysGrantMapper grantMapper;
	
	@Autowired
	private GrantMsgMQ grantMsgMQ;
	
	@Autowired
	private TSysApprovalService approvalService;

	@Autowired
	private UserMsgMQ userMsgMQ;
	
	@Autowired
	private TSysUserMapper userMapper;
	
	@Autowired
	private TSysLogService tSysLogService;
	
	/**
	 * Of all the injected dependencies, only the grant service has a setter, so it alone can be
	 * replaced after injection.
	 */
	public void settSysGrantService(TsysGrantService tSysGrantService) {
		this.tSysGrantService = tSysGrantService;
	}
	
	@Override
	public ReturnDto saveGrant(TsysGrant t) {
		ReturnDto rs = new ReturnDto();
		// Operate type "1" is the add action. The status is set before the save so that the stored
		// row is already marked "1" when approval is required.
		if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.GRANT.getCode(), "1")){
			t.setApprovalStatus("1");
		}
		rs= tSysGrantService.save(t);
		// A return code of "0" means the save succeeded. The code is compared by calling equals on
		// it, so a null code would throw here.
		if(rs.getReturn_code().equals("0")) {
			/************流程对接  增加消息推送 S*****************/
			if(null != t.getApprovalStatus() && t.getApprovalStatus().equals("1")) {
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.GRANT.getCode());
				approval.setPrimaryValue(t.getGrantId()+"");
				approval.setOperateType("1");
				approval.setDataJson(JSON.toJSONString(t));
				approval.setCreateUserId(t.getOperatorCode());
				// If formatting the date fails, today stays "0" and the approval's create time is
				// stored as 0.
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);	
				rs= grantMsgMQ.saveGrantSendMsg(t,"1501",true);  //新增
				return rs;
			}
			/************流程对接  增加消息推送 E*****************/
			grantMsgMQ.saveGrantSendMsg(t,"1501",false);  //新增
		}else {
			/****************操作日志 S**************/
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			String content = "";
			// The systemName parameter only chooses the wording of the log text. The ids that are
			// logged are the same in both branches.
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3){
				content = "新增临时替岗失败，被兼岗人编号："+ t.getUserId()
				+ "，兼岗人编号："+ t.getGrantUserId() + "，失败原因为："+rs.getReturn_info();
			}else{
				content = "新增临时替岗失败，离岗人编号："+ t.getUserId()
				+ "，替岗人编号："+ t.getGrantUserId() + "，失败原因为："+rs.getReturn_info();
			}
			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_ADD.getCode(),content,null, extInfo);
		/****************操作日志 E**************/
		}
		//新增立刻生效，需要及时修改用户权限状态S1
		int today = DateUtil.getYearMonthDay(new Date());
   		// This runs for both the success and the failure path. The status change only happens when
   		// the save returned "0" and the begin date (yyyyMMdd as an int, e.g. 20240105) is today or
   		// earlier. After a successful save, a null begin date throws here.
   		if(StringUtils.equals("0", rs.getReturn_code()) && today >= t.getBeginDate().intValue()){
   			// userId gets right status "2" and grantUserId gets "3", and then message code "1505"
   			// is sent. This is the same pair of steps that updateGrant and the approval callback
   			// perform.
   			userMapper.updateRightStatus("2", t.getUserId());
   			userMapper.updateRightStatus("3", t.getGrantUserId());

			grantMsgMQ.grantSendMsgForProcess(t, "1505", false);
   		}
		//新增立刻生效，需要及时修改用户权限状态E1
		return rs;
	}

	@Override
	public ReturnDto updateGrant(TsysGrant t) {
		ReturnDto rs = new ReturnDto();
		// A null grant is rejected with message 13007, and a missing grantId with message 13001,
		// before anything is read or written.
		if(t == null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13007", null));
			return rs;
		}
		if(t.getGrantId() == null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13001", null));
			return rs;
		}
		/****************操作日志 S**************/
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
		extInfo.setComputerName(t.getComputerName());
		extInfo.setCpu(t.getCpu());
		extInfo.setCurrMac(t.getCurrMac());
		/****************操作日志 E**************/
		
		TsysGrant oldGrant = tSysGrantService.getById(t.getGrantId());//修改之前数据
		// The stored grant is loaded before any change, so the messages can carry both the old and
		// the new version. Operate type "2" is the modify action.
		if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.GRANT.getCode(), "2")){
			//已有待审批的修改流程时不允许再次修改
			if(approvalService.checkApprovalData(ApprovalEnum.GRANT.getCode(),t.getGrantId()+"", "2")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",t.getOperatorCode()));
				/*************操作日志 S******************/
				tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EDIT.getCode(), "修改临时替岗"+t.getGrantId()+"失败,失败原因为："+rs.getReturn_info(), null, extInfo);
				/*************操作日志 E******************/
			}else{
				// Only the grant's approval status changes to "9" in the grant table. The new
				// values wait in the approval JSON until updateGrantApprovalStatus applies them.
				grantMapper.updateApprovalStatus("9", t.getGrantId()+"");
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.GRANT.getCode());
				approval.setPrimaryValue(t.getGrantId()+"");
				approval.setOperateType("2");
				
				
				// This keeps the string copies of the dates in line with the numeric ones inside
				// the JSON. For example, a beginDate of 20240105 with a beginDateTime of null
				// makes beginDateTime "20240105".
				if(null!= t.getBeginDate() && !(t.getBeginDate()+"").equals(t.getBeginDateTime())){
					t.setBeginDateTime(t.getBeginDate()+"");
				}
				if(null!=t.getEndDate() && !(t.getEndDate()+"").equals(t.getEndDateTime())){
					t.setEndDateTime(t.getEndDate()+"");
				}
				t.setApprovalStatus("9");
				approval.setDataJson(JSON.toJSONString(t));
				approval.setCreateUserId(t.getOperatorCode());
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);

				rs= grantMsgMQ.updateGrantSendMsg(t,oldGrant,"1502",true); //修改
			}
			// Both approval branches return here, so the immediate-effect block below runs only
			// for a direct update.
			return rs;
		}else{
			// On a direct update, a success sends the old and new grant as message code "1502",
			// and a failure is logged.
			rs = tSysGrantService.update(t);
			if(rs.getReturn_code().equals("0")) {
				grantMsgMQ.updateGrantSendMsg(t,oldGrant,"1502",false);//修改
			}else {
				/*************操作日志 S******************/
				tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EDIT.getCode(), "修改临时替岗"+t.getGrantId()+"失败,失败原因为："+rs.getReturn_info(), null, extInfo);
				/*************操作日志 E******************/
			}
		}

		//修改立刻生效，需要及时修改用户权限状态S1
		int today = DateUtil.getYearMonthDay(new Date());
   		// This is reached only in the non-approval path. The same rule as in saveGrant applies:
   		// the update must succeed and the begin date must have arrived. After a successful update,
   		// a null begin date throws.
   		if(StringUtils.equals("0", rs.getReturn_code()) && today >= t.getBeginDate().intValue()){
   			userMapper.updateRightStatus("2", t.getUserId());
   			userMapper.updateRightStatus("3", t.getGrantUserId());
			grantMsgMQ.grantSendMsgForProcess(t, "1505", false);
   		}
		//修改立刻生效，需要及时修改用户权限状态E1
		
		return rs;
	}

	@Override
	public DataSet<TsysGrant> getGrantListByPage(TSysGrantBean tSysGrant) {
		// A null query bean becomes an empty one. Missing paging values default to page 1 with 10
		// rows.
		if(null == tSysGrant) {
			tSysGrant = new TSysGrantBean();
		}
		int pageNo = tSysGrant.getPageNo() == null ? 1 : tSysGrant.getPageNo();
		int pageSize = tSysGrant.getPageSize() == null ? 10 : tSysGrant.getPageSize();
		TSysGrantBean grantBean = tSysGrant;
		PageInfo<TsysGrant> pageInfo = tSysGrantService.getGrantListByPage(pageNo,pageSize,grantBean);
		DataSet<TsysGrant> dataSet = new DataSet<TsysGrant>();
		// If the service returns null, an empty DataSet is returned with no rows or total set.
		if(null!=pageInfo) {
   			dataSet.setRows(pageInfo.getList());
   			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto deleteGrantBatchByIds(SimpleUserBean param) {
		ReturnDto rs = new ReturnDto();
		String ids = param == null ? null : param.getIds()  ;
		// A blank id list is rejected with message 1101, using the operator code when param
		// exists.
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101",param == null ? null : param.getOperatorCode()));
			return rs;
		}
		LogExtBean extInfo = new LogExtBean();
		if(param != null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		param = param==null?new SimpleUserBean():param;
		// The ids are comma separated and each one is parsed with Integer.parseInt. For example,
		// "3,7" gives grants 3 and 7, but "3, 7" throws because of the space.
		String[] grantIds = ids.split(",");
		if(ApprovalUtil.isApproval(param.getOperatorCode(),ApprovalEnum.GRANT.getCode(), "3")
				&& null != grantIds  && grantIds.length > 0){
			// The first pass checks every id before anything is written. If any grant already has
			// a pending delete approval (operate type "3"), the whole batch is rejected with
			// message 18002 and the failure is logged. Ids with no grant are skipped.
			for (int i = 0; i < grantIds.length; i++) {
				TsysGrant grant = grantMapper.selectByPrimaryKey(Integer.parseInt(grantIds[i]));
				if(null!= grant && approvalService.checkApprovalData(ApprovalEnum.GRANT.getCode(),grant.getGrantId()+"", "3")){
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
					/*************操作日志 S******************/
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_DELETE.getCode(), "删除临时替岗"+grant.getGrantId()+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
					/*************操作日志 E******************/
					return rs;
				}
			}
			// The second pass adds one approval per existing grant, storing only its id as JSON,
			// marks the grant "9", and chains rs through each send. If none of the ids exist, rs
			// stays the empty ReturnDto.
			for (int i = 0; i < grantIds.length; i++) {
				TsysGrant grant = grantMapper.selectByPrimaryKey(Integer.parseInt(grantIds[i]));
				if(null !=grant){
					TSysApproval approval = new TSysApproval();
					approval.setModelType(ApprovalEnum.GRANT.getCode());
					approval.setPrimaryValue(grant.getGrantId()+"");
					approval.setOperateType("3");
					approval.setDataJson(JSON.toJSONString(grant.getGrantId()));
					approval.setCreateUserId(param.getOperatorCode());
					String today = "0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					
					grantMapper.updateApprovalStatus("9",grant.getGrantId()+"");
					rs= grantMsgMQ.deleteGrantSendMsg(grant.getGrantId()+"","1503",param.getOperatorCode(),true,rs);  //删除
				}
			}
			return rs;
		}
		
		// The direct path deletes the whole array in one call. On success, the result of sending
		// the message replaces the delete result.
		rs = tSysGrantService.deleteBatchByIds(grantIds, param.getOperatorCode(), param.getTenantId(), param.getSystemNo(), param.getIp(), extInfo);
		if(rs.getReturn_code().equals("0")) {
			rs = grantMsgMQ.deleteGrantSendMsg(grantIds,"1503",param.getOperatorCode(),false);  //删除
		}else {
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_DELETE.getCode(), "删除临时替岗"+StringUtils.join(grantIds,",")+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

	@Override
	public DataSet<SimpleUserBean> getUserGrantListByPage(SimpleUserBean userBean) {
		DataSet<SimpleUserBean> dataSet = new DataSet<SimpleUserBean>();
		userBean = userBean==null?new SimpleUserBean():userBean;

		// When dataAccessFlag is on and the operator is found, results are limited by setting
		// orgCode to the operator's org.
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		TSysUser user = tSysUserService.getById(userBean.getOperatorCode());
		if(isDataAccess && user!=null){
			userBean.setOrgCode(user.getOrgId());
		}

		//部门权限。根据被交岗人判断
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		// For UF3, the department filter (orgId, a separate field from orgCode) comes from the
		// user given as userId. It is "" if that user is not found.
		if(isUF3 && StringUtils.isNotBlank(userBean.getUserId())){
			TSysUser userInfo = tSysUserService.getById(userBean.getUserId());
			userBean.setOrgId(userInfo!=null?userInfo.getOrgId():"");
		}

		// The list is read through the handover service rather than the grant service.
		PageInfo<SimpleUserBean> pageInfo = tsysHandoverService.getUserHandoverListByPage(userBean);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	@Override
	public AuthsObj getUserRightsGrant(GrantRightBean grantRightBean) {
		return tSysGrantService.getUserRightsGrant(grantRightBean);
	}


	@Override
	public ReturnDto updateGrantApprovalStatus(UpdateGrantApprovalStatusBean param) {
		// If param is null, every value is null. If param exists but its grantId is null, the
		// concatenation produces the string "null" instead.
		String grantId = param == null ? null : param.getGrantId() + "";
		String operateType = param == null ? null :param.getOperateType() ;
		String status =  param == null ? null : param.getStatus() ;
		String processId = param == null ? null : param.getProcessId() ;
		String loginName =  param == null ? null : param.getOperatorCode() ;
		/*************操作日志 S******************/
		LogExtBean extInfo = new LogExtBean();
		if(param != null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		/*************操作日志 E******************/
		ReturnDto rs  = tSysGrantService.updateApprovalStatus( grantId, operateType, status, processId, loginName, param == null ? null : param.getIp(), extInfo);
		if(rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info() )) {
			if("1".equals(operateType)) {
				// Operate type "1": return_info holds the single added grant. The operator code is
				// set from the caller before the message is sent.
				TsysGrant grant = JSONObject.parseObject(rs.getReturn_info(), TsysGrant.class);
				grant.setOperatorCode(loginName);
				grantMsgMQ.saveGrantSendMsg(grant, "1501", false);
				//新增立刻生效，需要及时修改用户权限状态S1
				TsysGrant resultGrant = grantMapper.selectByPrimaryKey(grantId);

				int today = DateUtil.getYearMonthDay(new Date());
		   		// The begin date is read from the stored row, not from the JSON. Both users are
		   		// told through a permission-change message "9999" before their right statuses are
		   		// set to "2" and "3".
		   		if(resultGrant!= null && today >= resultGrant.getBeginDate().intValue()){
		   			List<String> userIds = new ArrayList<String>();
		   			userIds.add(resultGrant.getUserId());
		   			userIds.add(resultGrant.getGrantUserId());
		   			userMsgMQ.permissionChangeSendMsg(userIds, "9999", param.getOperatorCode(), "1501");
		   			userMapper.updateRightStatus("2", resultGrant.getUserId());
		   			userMapper.updateRightStatus("3", resultGrant.getGrantUserId());
		   		}
				//新增立刻生效，需要及时修改用户权限状态E1
			}else if("2".equals(operateType)) {
				// Operate type "2": return_info is an array whose element 0 is the new grant and
				// element 1 the old one, matching the order updateGrantSendMsg takes in
				// updateGrant.
				List<TsysGrant> grants = JSONObject.parseArray(rs.getReturn_info(), TsysGrant.class);
				grants.get(0).setOperatorCode(loginName);
				grantMsgMQ.updateGrantSendMsg(grants.get(0), grants.get(1), "1502", false);
				//修改立刻生效，需要及时修改用户权限状态S2
				TsysGrant resultGrant = grantMapper.selectByPrimaryKey(grantId);
				int today = DateUtil.getYearMonthDay(new Date());
		   		if(resultGrant!= null && today >= resultGrant.getBeginDate().intValue()){
		   			List<String> userIds = new ArrayList<String>();
		   			userIds.add(resultGrant.getUserId());
		   			userIds.add(resultGrant.getGrantUserId());
		   			userMsgMQ.permissionChangeSendMsg(userIds, "9999", param.getOperatorCode(), "1502");
		   			userMapper.updateRightStatus("2", resultGrant.getUserId());
		   			userMapper.updateRightStatus("3", resultGrant.getGrantUserId());
		   		}
				
				//修改立刻生效，需要及时修改用户权限状态E2
			}else if("3".equals(operateType)) {
				// Operate type "3" only sends the delete message for the single grant id and
				// passes rs on to it.
				grantMsgMQ.deleteGrantSendMsg(grantId, "1503", loginName, false, rs);
			}else if("4".equals(operateType) ) {
				//排除权限发送
				List<TSysUserRightExclude> excludeRightList = JSONArray.parseArray(rs.getReturn_info(), TSysUserRightExclude.class);
				grantMsgMQ.assignGrantRight(grantId, excludeRightList, "1504", loginName, false);
			}
		}

		// When isT3 is on, a failure is thrown as a BaseBizException carrying error_no and
		// return_info, instead of being returned.
		boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
		String returnCode = rs.getReturn_code();
		if(isT3 && !StringUtils.equals("0", returnCode)){
			BaseBizException bizErr = new BaseBizException(rs.getError_no(),  new String[]{rs.getReturn_info()});
			throw bizErr;
		}
		return rs;
	}

	@Override
	public Map<String, Object> exportUserRightsGrant(GrantRightBean grantRightBean) {
		// A null bean passes null for both the user and the current operator.
		String userId = grantRightBean ==null ? null : grantRightBean.getUserId();
		String currUserId = grantRightBean ==null ? null : grantRightBean.getOperatorCode();
		return tSysGrantService.exportUserRightsGrant(userId, currUserId);
	}

}
