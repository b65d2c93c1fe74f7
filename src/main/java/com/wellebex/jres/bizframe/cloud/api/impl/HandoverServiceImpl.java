/*
 * Runs the handover (岗位交接) operations of a cloud service: create, update, delete, paged and full
 * queries, revoke, confirm, a user picker, and the callback that applies an approval result. Each
 * write first asks ApprovalUtil.isApproval with an operate type from "1" to "4"; when approval
 * applies, it writes a TSysApproval record, marks the handover status, and sends a pending message
 * through HandoverMsgMQ instead of changing the handover. Otherwise it calls TsysHandoverService
 * directly and sends a notice message on success. Failures go to TSysLogService.saveLogNew with a
 * LogExtBean built from the caller's client fields. updateHandoverApprovalStatus later sends the
 * same notices the direct path would.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysHandoverBean;
import com.wellebex.jres.bizframe.bean.UpdateHandoverApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.cloud.api.IHandoverService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.mapper.TSysHandoverMapper;
import com.wellebex.jres.bizframe.server.HandoverMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysHandoverService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 *
 * 岗位交接业务对象的API实现，提供对岗位交接的业务访问的服务实现      <br>
 * 模块名: bizframe <br>
 *
 */
@CloudComponent
public class HandoverServiceImpl implements IHandoverService {

	/**
	 * Does persistence, listing and, on confirm, the role, right and post transfers between the
	 * two users; settSysKindService can replace it.
	 */
	@Autowired
	private TsysHandoverService tSysHandoverService;
	@Autowired
	private TSysUserService tSysUserService;
	
	/**
	 * Used only to write approval status "9" straight onto a handover row when a change is sent
	 * for approval.
	 */
	@Autowired
	private TSysHandoverMapper handoverMapper;
	
	/**
	 * In the approval branches its return value replaces rs, so the caller gets the messaging
	 * result. In the direct branches it runs after a successful save or update.
	 */
	@Autowired
	private HandoverMsgMQ handoverMsgMQ;
	
	/**
	 * checkApprovalData reports an existing pending approval for a model, id and operate type,
	 * which blocks a second one. insertApproval stores the queued change.
	 */
	@Autowired
    private TSysApprovalService approvalService;
	
    /**
     * Receives every failure log, always under the duty menu code with a sub-transaction per
     * operation.
     */
    @Autowired
	private  TSysLogService tSysLogService;
    /**
     * 设置岗位交接管理服务组件
     *
     * @param tSysHandoverService
     *            岗位交接管理服务组件
     */
    public void settSysKindService(TsysHandoverService tSysHandoverService) {
        // Replaces the injected handover service; every method then uses whichever instance was
        // set last.
        this.tSysHandoverService = tSysHandoverService;
    }


    /**
     * 新增交接
     *
     * @param t
     *            实体对象
     * @return ReturnDto
     */
    
    public ReturnDto saveHandover(TsysHandover t) {
        // This empty result is always replaced by the save result two lines below.
        ReturnDto rs = new ReturnDto();
        // Operate type "1" is creation. The status is set before saving so the stored row carries
        // it, and the check after the save takes the approval branch.
        if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.HANDOVER.getCode(),"1")){
            t.setApprovalStatus("1");//审批中
        }
        // Nothing about approval is written unless this save returns "0". The approval primary
        // value is read from t after the save.
        rs = tSysHandoverService.save(t,t.getOperatorCode());
        if(rs.getReturn_code().equals("0")) {
            if(null!=t.getApprovalStatus()&&t.getApprovalStatus().equals("1")){
                //需要审批，保存审批信息
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.HANDOVER.getCode());
                approval.setPrimaryValue(t.getHandoverId()+"");
                approval.setOperateType("1");//新增待审核
                approval.setDataJson(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());
                // Starts at "0" so that a ParseException from DateUtil leaves createTime at 0
                // instead of failing the request. A yyyyMMdd string has eight digits and fits in
                // an int.
                String today ="0";
                try {
                    today  = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);

                //发送消息给待办
                rs = handoverMsgMQ.saveHandoverSendMsg(t, "1601",true);
            }else{
              //发送消息
            	handoverMsgMQ.saveHandoverSendMsg(t, "1601",false);
            }
        } else {
        	//保存exInfo参数
			LogExtBean extInfo = new LogExtBean();
			// Copies the caller's volume serial, computer name, CPU and MAC into the log
			// extension. The same four fields are copied the same way in every method that logs.
			if(t != null) {
				extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
				extInfo.setComputerName(t.getComputerName());
				extInfo.setCpu(t.getCpu());
				extInfo.setCurrMac(t.getCurrMac());
			}
			//保存日志修改为新的日志记录方式
			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ADD.getCode(), "新增岗位交接失败，交接人编号："+t.getUserId()+"，接收人编号："+t.getHandoverUserId()+"，失败原因为："+rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * 更新交接
     *
     * @param t
     *            实体对象
     * @return ReturnDto
     */
    
    public ReturnDto updateHandover(TsysHandover t) {
        ReturnDto rs = new ReturnDto();
        // A null entity or missing id is rejected before any lookup, log or approval check, with
        // messages 13109 and 13111.
        if (t == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13109", null));
            return rs;
        }

        if (t.getHandoverId() == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13111", null));
            return rs;
        }
        //保存exInfo参数
        LogExtBean extInfo = new LogExtBean();
        if(null!=t) {
            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());
        }
        // Read before any change so that the update messages can carry both the old and the new
        // state.
        TsysHandover oldHandover = this.tSysHandoverService.getById(t.getHandoverId());
        // Operate type "2" is update. If an update approval is already pending for this id, the
        // call fails with 18001, is logged, and writes nothing.
        if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.HANDOVER.getCode(),"2")) {
            //修改中
            if (approvalService.checkApprovalData(ApprovalEnum.HANDOVER.getCode(),t.getHandoverId()+ "","2")){
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",t.getOperatorCode()));
                tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_EDIT.getCode(), "修改岗位交接"+t.getHandoverId()+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
                return rs;
            } else {
                //更新状态为审批中
                handoverMapper.updateApprovalStatus("9", t.getHandoverId()+"");
                // The stored row only gets status "9". The edited fields live only in the
                // approval's JSON snapshot until the approval callback applies them.
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.HANDOVER.getCode());
                approval.setPrimaryValue(t.getHandoverId() + "");
                approval.setOperateType("2");//修改待审核
                // Brings the string date fields into line with the numeric ones before the
                // snapshot. If beginDate is set and its text differs from beginDateTime,
                // beginDateTime is overwritten with it; the same holds for the end date.
                if(null!=t.getBeginDate() && !(t.getBeginDate()+"").equals(t.getBeginDateTime())) {
                    t.setBeginDateTime(t.getBeginDate()+"");
                }
                if(null!=t.getEndDate() && !(t.getEndDate()+"").equals(t.getEndDateTime())) {
                    t.setEndDateTime(t.getEndDate()+"");
                }
                // Set on t only so that the serialized snapshot shows the pending status.
                t.setApprovalStatus("9");//审批中
                approval.setDataJson(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                //发送待办消息
                rs = handoverMsgMQ.updateHandoverSendMsg(t, oldHandover,"1602",true);
                return rs;
            }
        }
        // Direct path when no approval applies. A failed update is logged and no message is sent.
        rs = tSysHandoverService.update(t,t.getOperatorCode());
        if (rs.getReturn_code().equals("0")) {
            //修改成功，发送消息
            handoverMsgMQ.updateHandoverSendMsg(t, oldHandover,"1602",false);
        } else {
            tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_EDIT.getCode(), "修改岗位交接"+t.getHandoverId()+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * 根据ID删除交接
     *
     * @param param
     *            含交接ID的参数
     * @return ReturnDto
     */
    public ReturnDto deleteHandoverById(TSysHandoverBean param) {
    	// A null parameter returns -1 with message 18004. Otherwise the service result is returned
    	// as is, with no message or log here.
    	if(param == null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18004",""));
			return rs;
		}
        return tSysHandoverService.deleteById(param.getId(),param.getOperatorCode());
    }

    /**
     * 通过id取得交接
     *
     * @param param
     *            param
     * @return TsysHandover 交接信息
     */
    
    public TsysHandover getHandoverById(TSysHandoverBean param) {
    	// A null parameter yields null rather than an error result.
    	if (param == null) {
			return null;
		}
        return tSysHandoverService.getById(param.getId());
    }

    /**
     * 查询岗位交接列表，返回带分页
     *
     * @param tSysHandover
     *            查询条件
     * @return DataSet 数据集对象
     */
    
    public DataSet<TsysHandover> getHandoverListByPage(TSysHandoverBean tSysHandover) {
        // A null bean is treated as empty criteria, and missing paging defaults to page 1 with 10
        // rows.
        if( tSysHandover == null )
        	tSysHandover = new TSysHandoverBean();
        int pageNo = tSysHandover.getPageNo()==null?1:tSysHandover.getPageNo();
        int pageSize = tSysHandover.getPageSize()==null?10:tSysHandover.getPageSize();
        TSysHandoverBean handoverBean = tSysHandover;
        PageInfo<TsysHandover> pageInfo = tSysHandoverService.getHandoverListByPage(pageNo, pageSize, handoverBean);
        DataSet<TsysHandover> dataSet = new DataSet<TsysHandover>();
        // If the service returns no PageInfo, the DataSet is returned with rows and total left
        // unset.
        if( pageInfo != null ){
            dataSet.setRows( pageInfo.getList() );
            dataSet.setTotal( pageInfo.getTotal() );
        }
        return dataSet;
    }



    /**
     * 查询交接列表，条件同 getHandoverListByPage，不分页
     */
    
    public List<TsysHandover> getHandoverList(TsysHandover tSysHandover) {
        // Integer.MAX_VALUE as the page size puts every matching row on page 1, so this is the
        // unpaged list. It returns null when the service gives no PageInfo.
        PageInfo<TsysHandover> pageInfo = tSysHandoverService.getHandoverListByPage(1, Integer.MAX_VALUE, tSysHandover);
        return pageInfo == null ? null : pageInfo.getList();
    }

    /**
     * 批量删除交接，userIds 为逗号分隔的交接人编号，删除这些人的交接
     */
    
    public ReturnDto deleteHandoverBatchByIds(TSysHandoverBean param) {
        // A null parameter or blank userIds returns -1 with 16002, and the operator code is read
        // only when param exists.
        String ids = param==null?null:param.getUserIds();
        if(StringUtils.isBlank(ids)){
            ReturnDto rs = new ReturnDto();
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param==null?null:param.getOperatorCode()));
            return rs;
        }
        // The ids are split on commas without trimming, so "a, b" passes "a" and " b".
        return tSysHandoverService.deleteBatchByIds(ids.split(","),param.getOperatorCode(),param.getTenantId(),param.getSystemNo());
    }

    
    /**
     * Revokes (撤销) the handovers whose ids are listed comma-separated in userIds. Either it queues
     * an operate-type "3" approval per handover or it applies the batch directly with target value
     * -1. Any unknown id fails the whole batch before anything changes.
     */
    public ReturnDto batchRemoveHandoverByIds(TSysHandoverBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = param==null?null:param.getUserIds();
        if(StringUtils.isBlank(ids)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param==null?null:param.getOperatorCode()));
            return rs;
        }
        StringBuffer str = new StringBuffer();
        String[] tmpIds = ids.split(",");
        if(null==tmpIds){
            rs.setReturn_code("-1");
            rs.setReturn_info(str+ExceptionPropertiesUtil.getMessage("30085",param.getOperatorCode()));
            return rs;
        }
        //当前线程调用接口的参数
        LogExtBean extInfo = new LogExtBean();
        if(null!=param){
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }
        // First pass: every id with no handover is collected. For ids "5,7" where only 7 is
        // missing, str becomes "7,", and message 16025 is appended to it in the result.
        if (tmpIds != null && tmpIds.length > 0) {
            for (String id : tmpIds) {
                TsysHandover handover = this.tSysHandoverService.getById(id + "");
                if (handover == null) {
                    str.append(id).append(",");
                }
            }
        }
        if (str != null && str.length() > 0) {
            rs.setReturn_code("-1");
            rs.setReturn_info(str+ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ANNUL.getCode(), "撤销岗位交接"+StringUtils.join(tmpIds, ",")+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
            return rs;
        }

        // Operate type "3" is revoke. All ids are checked for a pending revoke approval before any
        // record is written, so one conflict stops the batch with 18002 and no approval is
        // written.
        if(ApprovalUtil.isApproval(param.getOperatorCode(),ApprovalEnum.HANDOVER.getCode(),"3")&& null!=tmpIds && tmpIds.length > 0){
            //撤销 退回
            for(int i=0;i<tmpIds.length;i++){
                TsysHandover handover = this.tSysHandoverService.getById(tmpIds[i]);
                if(null!=handover&&approvalService.checkApprovalData(ApprovalEnum.HANDOVER.getCode(),handover.getHandoverId()+ "","3")){
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ANNUL.getCode(), "撤销岗位交接"+tmpIds[i]+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
                    return rs;
                }
            }

            for(int i=0;i<tmpIds.length;i++){
                TsysHandover handover = this.tSysHandoverService.getById(tmpIds[i]);
                if(null!=handover){
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.HANDOVER.getCode());
                    approval.setPrimaryValue(handover.getHandoverId()+ "");
                    approval.setOperateType("3");//撤销待审核
                    // The queued data is the JSON string of "-1", the same target the direct path
                    // passes to saveBatchOptByIds. Confirm uses "1" and 1.
                    approval.setDataJson(JSON.toJSONString("-1"));
                    approval.setCreateUserId(param.getOperatorCode());
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                    }
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);
                    //更新状态为审批中
                    handoverMapper.updateApprovalStatus("9", handover.getHandoverId()+"");
                    // rs is passed in and replaced on each pass, so the result returned is the one
                    // from the last handover.
                    rs = handoverMsgMQ.statusHandoverSendMsg("-1",handover.getHandoverId()+"", "1603",param.getOperatorCode(),true,rs);
                }
            }
            return rs;
        }
        // Direct path: one batch call applies -1 to all ids. On success the array overload of
        // statusHandoverSendMsg sends the notices; on failure the whole id list is logged.
        rs = tSysHandoverService.saveBatchOptByIds(tmpIds, -1,param.getOperatorCode(),param.getTenantId(),
				param.getSystemNo(), param.getIp(), extInfo);
        if (rs.getReturn_code().equals("0")) {
            //发送消息
            rs = handoverMsgMQ.statusHandoverSendMsg(tmpIds, -1,"1603",param.getOperatorCode(),false);
        } else {
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ANNUL.getCode(), "撤销岗位交接"+StringUtils.join(tmpIds, ",")+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
        }

        return rs;
    }

    /**
     * 岗位交接确认完成
     * @param param
     * @return
     */
    
    public ReturnDto batchActiveHandoverByIds(TSysHandoverBean param) {
        // Confirms (确认完成) handovers. When no approval applies, it moves each handing user's roles,
        // rights and posts to the receiving user, then marks the batch with value 1.
        ReturnDto rs = new ReturnDto();
        String ids = param==null?null:param.getUserIds();
        if(StringUtils.isBlank(ids)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param==null?null:param.getOperatorCode()));
            return rs;
        }
		// With tenancy on, each handover pair must return tenant info from getTwoUserTenantInfo.
		// Otherwise the pair is reported with 13110 and skipped.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        StringBuffer str = new StringBuffer();
        String[] tmpIds = ids.split(",");
        if(null==tmpIds){
            rs.setReturn_code("-1");
            rs.setReturn_info(str+ExceptionPropertiesUtil.getMessage("30085",param.getOperatorCode()));
            return rs;
        }
        // The "4" argument selects the confirm operation; when approval applies, the ids are only
        // checked below and nothing moves until the approval passes.
        boolean isApproval = ApprovalUtil.isApproval(param.getOperatorCode(),ApprovalEnum.HANDOVER.getCode(),"4");
        // Failures are collected in str across all ids instead of stopping. Transfers already done
        // for earlier ids stay in place even if a later id fails and the batch returns -1.
        if (tmpIds != null && tmpIds.length > 0) {
            for (String id : tmpIds) {
                TsysHandover handover = this.tSysHandoverService.getById(id + "");
                if (handover == null) {
                    str.append(id).append(",").append(ExceptionPropertiesUtil
                            .getMessage("16025",param.getOperatorCode()));
                }

                if (handover != null) {
                    String userId = handover.getUserId();
                    String handoverUserId = handover.getHandoverUserId();
					// Stays null when tenancy is off and is passed to the transfer calls in that
					// state.
					List<UserTenant> list = null;
					if (isOpenTenant) {
						GetTwoUserTenantInfo bean = new GetTwoUserTenantInfo();
						bean.setUserId1(userId);
						bean.setUserId2(handoverUserId);
						list = this.tSysUserService.getTwoUserTenantInfo(bean);
						if (list == null || list.size() == 0) {
							str.append(handoverUserId + "-" + userId + ":"
									+ ExceptionPropertiesUtil.getMessage("13110", param.getOperatorCode()));
							continue;
						}
					}
					if (isApproval) {
						continue;
					}

                    // Six steps run in this order: copy roles, then remove them from the handing
                    // user; copy rights, then remove them; copy posts, then remove them. Each step
                    // runs only if the previous one returned "0", so a removal never runs after
                    // its copy failed.
                    rs = tSysHandoverService.updateRoleUser(userId, handoverUserId,param.getOperatorCode(),param.getTenantId(),
							param.getSystemNo(),list,isOpenTenant);
                    if ("0".equals(rs.getReturn_code())) {
                        rs = tSysHandoverService.deleteRoleUserByUserCode(userId,param.getOperatorCode(),param.getTenantId(),
								param.getSystemNo());
                    }
                    if ("0".equals(rs.getReturn_code())) {
                        rs = tSysHandoverService.updateUserRight(userId, handoverUserId,param.getOperatorCode(),param.getTenantId(),
								param.getSystemNo(),list);
                    }
                    if ("0".equals(rs.getReturn_code())) {
                        rs = tSysHandoverService.deleteUserRightByUserId(userId,param.getOperatorCode(),param.getTenantId(),
								param.getSystemNo());
                    }

					if ("0".equals(rs.getReturn_code())) {
						rs = tSysHandoverService.updatePosUser(userId, handoverUserId,param.getOperatorCode(),param.getTenantId(),
								param.getSystemNo(),list,isOpenTenant);
					}
                    if ("0".equals(rs.getReturn_code())) {
						rs = tSysHandoverService.deletePosUserByUserCode(userId,param.getOperatorCode(),param.getTenantId(),
								param.getSystemNo());
					}
                    // The first failing step's info is recorded as "receiver-handing user:info".
                    if (!"0".equals(rs.getReturn_code())) {
                        str.append(handoverUserId + "-" + userId + ":" + rs.getReturn_info());
                    }
                }
            }
        }
        //当前线程调用接口的参数
        LogExtBean extInfo = new LogExtBean();
        if(null!=param){
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }
        // Any collected failure turns the result into -1 and appends str to rs's existing info. It
        // is logged and returned before the batch status update or any approval record.
        if (str != null && str.length() > 0) {
            rs.setReturn_code("-1");
            rs.setReturn_info(rs.getReturn_info()+str.toString());
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_AFFIRM.getCode(), "确认完成岗位交接"+StringUtils.join(tmpIds, ",")+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
            return rs;
        }

        // When approval applies, the confirm is queued and the transfers run when it passes.
        if(isApproval&& null!=tmpIds && tmpIds.length > 0){
            //确认完成 生效
            for(int i=0;i<tmpIds.length;i++){
                // As in revoke, a pending confirm approval on any id stops the batch with 18002
                // before any approval is written.
                TsysHandover handover = this.tSysHandoverService.getById( tmpIds[i]);
                if(null!=handover&&approvalService.checkApprovalData(ApprovalEnum.HANDOVER.getCode(),handover.getHandoverId()+ "","4")){
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_AFFIRM.getCode(), "确认完成岗位交接"+tmpIds[i]+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
                    return rs;
                }
            }

            // Each existing handover gets its own operate-type "4" approval and status "9". Only
            // the last message result is returned.
            for(int i=0;i<tmpIds.length;i++){
                TsysHandover handover = this.tSysHandoverService.getById(tmpIds[i]);
                if(null!=handover){
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.HANDOVER.getCode());
                    approval.setPrimaryValue(handover.getHandoverId()+ "");
                    approval.setOperateType("4");//确认审批
                    approval.setDataJson(JSON.toJSONString("1"));
                    approval.setCreateUserId(param.getOperatorCode());
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                    }
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);
                    //更新状态为审批中
                    handoverMapper.updateApprovalStatus("9", handover.getHandoverId()+"");
                    rs = handoverMsgMQ.statusHandoverSendMsg("1",handover.getHandoverId()+"", "1603",param.getOperatorCode(),true,rs);
                }
            }
            return rs;
        }
        // Direct path: after all transfers succeeded, one batch call applies value 1, then the
        // notices are sent.
        rs = tSysHandoverService.saveBatchOptByIds(tmpIds, 1,param.getOperatorCode(),param.getTenantId(),
				param.getSystemNo(),param.getIp(),extInfo);
        if (rs.getReturn_code().equals("0")) {
            //发送消息
            rs = handoverMsgMQ.statusHandoverSendMsg(tmpIds, 1,"1603",param.getOperatorCode(),false);
        } else {
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_AFFIRM.getCode(), "确认完成岗位交接"+StringUtils.join(tmpIds, ",")+"失败，失败原因为："+rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * 岗位交接弹出的人员列表查询
     * @return
     */
    
    public DataSet<SimpleUserBean> getUserHandoverListByPage(SimpleUserBean userBean) {
        // Returns the users offered in the handover picker. A null bean is treated as empty
        // criteria.
        DataSet<SimpleUserBean> dataSet = new DataSet<>();
        userBean = userBean != null ? userBean : new SimpleUserBean();
		// With dataAccessFlag on and a known operator, the search is restricted to the operator's
		// org, overwriting any org code the caller supplied. The operator lookup runs even when
		// the flag is off.
		boolean  isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		TSysUser user = tSysUserService.getById(userBean.getOperatorCode());
		if(isDataAccess && user != null) {
			userBean.setOrgCode(user.getOrgId());
		}
        PageInfo<SimpleUserBean> pageInfo = tSysHandoverService.getUserHandoverListByPage(userBean);
        if( pageInfo != null ){
            dataSet.setTotal( pageInfo.getTotal() );
            dataSet.setRows( pageInfo.getList() );
        }
        return dataSet;
    }

	/**
	 * Applies an approval result through tSysHandoverService.updateApprovalStatus. It then sends
	 * the notice the direct path would have sent, chosen by operateType "1" to "4".
	 */
	@Override
	public ReturnDto updateHandoverApprovalStatus(UpdateHandoverApprovalStatusBean param) {
		// A null parameter returns -1 with 30084, passing "admin" as the operator argument.
		if(param == null) {
			ReturnDto rsdto = new ReturnDto();
			rsdto.setReturn_code("-1");
			rsdto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return rsdto;
		}
		String handoverId = param.getHandoverId();
		// Concatenation turns a null status into the text "null" rather than failing here.
		String status = param.getStatus() + "";
		String operateType = param.getOperateType();
		String processId = param.getProcessId();
		String loginName = param.getOperatorCode();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		ReturnDto rs = tSysHandoverService.updateApprovalStatus(handoverId, status, operateType, processId, loginName,
				param.getIp(), extInfo);
		// Notices go out only when the service returned "0" with non-blank info, and that info is
		// parsed as JSON. Types 1, 3 and 4 expect one handover object. Type 2 expects an array
		// with the new state at index 0 and the old at index 1, the same order updateHandover
		// passes them.
		if (rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info())) {
			if ("1".equals(operateType)) {
				// 新增
				TsysHandover hand = JSONObject.parseObject(rs.getReturn_info(), TsysHandover.class);
				// The operator of this call is set on the parsed object, so the notice carries it
				// rather than whatever the stored JSON held.
				hand.setOperatorCode(loginName);
				handoverMsgMQ.saveHandoverSendMsg(hand, "1601", false);
			} else if ("2".equals(operateType)) {
				// 更新
				List<TsysHandover> hands = JSONObject.parseArray(rs.getReturn_info(), TsysHandover.class);
				hands.get(0).setOperatorCode(loginName);
				handoverMsgMQ.updateHandoverSendMsg(hands.get(0), hands.get(1),"1602", false);
			} else if ("3".equals(operateType)) {
				// 撤销
				TsysHandover hand = JSONObject.parseObject(rs.getReturn_info(), TsysHandover.class);
				// Revoke and confirm notices use the five-argument overload, which takes no
				// running result.
				handoverMsgMQ.statusHandoverSendMsg("-1",hand.getHandoverId()+"", "1603",loginName,false);
			} else if ("4".equals(operateType)) {
				// 生效
				TsysHandover hand = JSONObject.parseObject(rs.getReturn_info(), TsysHandover.class);
				handoverMsgMQ.statusHandoverSendMsg("1",hand.getHandoverId()+"", "1603",loginName,false);
			}

		}
		// With isT3 on, any non-"0" result is thrown as a BaseBizException carrying error_no and
		// the info. Since notices need "0", a throw never follows a sent notice.
		boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
		String returnCode = rs.getReturn_code();
		if (isT3 && !StringUtils.equals("0", returnCode)) {
			BaseBizException bizErr = new BaseBizException(rs.getError_no(),new String[]{rs.getReturn_info()});
			throw bizErr;
		}
		return rs;
	}
}
