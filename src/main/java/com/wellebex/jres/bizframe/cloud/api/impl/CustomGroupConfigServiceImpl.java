/*
 * Exposes customer-group configuration operations as a cloud component: save, update, paged and
 * plain queries, batch delete, and applying an approval result. Each write first asks ApprovalUtil
 * whether this operator's change needs approval. If it does, the method records a TSysApproval
 * entry and marks the group with an approval status. It then sends a message with the flag true.
 * Otherwise it writes through TSysCustomGroupConfigService and, only on return code "0", sends the
 * same message kind with flag false. updateCustomGroupApprovalStatus later decodes the service's
 * return_info by operate type ("1" save, "2" update, "3" delete, "4" user assignment) and sends
 * the matching message with flag false.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupConfigBean;
import com.wellebex.jres.bizframe.bean.UpdateCustomGroupApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cloud.api.ICustomGroupConfigService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.server.CustomGroupMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysCustomGroupConfigService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class CustomGroupConfigServiceImpl implements ICustomGroupConfigService {

	@Autowired
	private TSysCustomGroupConfigService tSysCustomGroupConfigService ;
	@Autowired
	private TSysCustomGroupConfigMapper groupMapper;
	/**
	 * Sends the 3101 (save), 3102 (update), 3103 (delete) and 3104 (assign) messages; the boolean
	 * argument is true on the approval path and false after a direct write.
	 */
	@Autowired
	private CustomGroupMsgMQ customGroupMsgMQ;
	@Autowired
    private TSysApprovalService approvalService;
	@Autowired
    private BizDictItemCacheService bizDictItemCacheService;
	/**
	 * 
	 * 保存一条客户分组信息
	 * 
	 * @param t
	 *        客户分组信息
	 * @return ReturnDto
	 *         非空
	 */
	public ReturnDto saveCustomGroupConfig(TSysCustomGroupConfig t) {
	    // Placeholder only; it is always replaced by the save result.
	    ReturnDto rs = new ReturnDto();
	    // When approval is needed for operation type "1", the group is saved with approval status
	    // "1". The later status check uses this to pick the approval branch, so a caller that
	    // already sets status "1" also takes that branch.
	    if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.CUSTOMGROUP.getCode(),"1")){
	        t.setApprovalStatus("1");
	    }
	    // 添加一条分组信息
        rs = tSysCustomGroupConfigService.save(t);
        //交易成功时，发送报盘消息
        if(rs.getReturn_code().equals("0")){
        	// The approval branch runs only after the save itself succeeded with code "0".
        	if(null != t.getApprovalStatus()&&t.getApprovalStatus().equals("1")){
        		 //保存需要审批表实体
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
                approval.setPrimaryValue(t.getGroupId()+"");
                approval.setOperateType("1");
                // Each prompt is looked up twice, and a name is overwritten only when a prompt
                // exists. This gives the JSON snapshot readable operation and group type names.
                if(null!=bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER", t.getOperType(), "BIZ")){
                	t.setOperTypeName(bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER", t.getOperType(), "BIZ"));
    			}
    			if(null!=bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE", t.getGroupType(), "BIZ")){
    				t.setGroupTypeName(bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE", t.getGroupType(), "BIZ"));
    			}
                // The full group, including the resolved names, is stored as the approval's data.
                approval.setDataJson(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());
                //保存时间
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                }
                catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
	            // On this path the message result replaces rs and is returned. On the direct path
	            // below, the message result is discarded and the save result is returned.
	            rs = customGroupMsgMQ.saveGroupSendMsg(t,"3101",true);
	            return rs;
        	}
        	customGroupMsgMQ.saveGroupSendMsg(t,"3101",false);
        }
        return rs;
	}

	/**
	 * 
	 * 更新一条客户分组信息
	 * 
	 * @param t
	 *        客户分组信息
	 * @return ReturnDto
	 *         非空
	 */
	public ReturnDto updateCustomGroupConfig(TSysCustomGroupConfig t) {
	    ReturnDto rs = new ReturnDto();
	    //修改需要保存原始数据才能产生对比的效果
        TSysCustomGroupConfig oldGroup = this.tSysCustomGroupConfigService.getById(t.getGroupId());

        if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.CUSTOMGROUP.getCode(),"2")){
            // A group that already has an update approval on record is refused with message 18001,
            // and nothing is written.
            if(approvalService.checkApprovalData(ApprovalEnum.CUSTOMGROUP.getCode(),t.getGroupId()+"","2")){
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",t.getOperatorCode()));
            }else{
            	//更新审批状态
            	groupMapper.updateApprovalStatus("9",t.getGroupId()+"");
            	 //保存需要审批表实体
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
                approval.setPrimaryValue(t.getGroupId()+"");
                approval.setOperateType("2");
                if(null!=bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER", t.getOperType(), "BIZ")){
                	t.setOperTypeName(bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER", t.getOperType(), "BIZ"));
    			}
    			if(null!=bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE", t.getGroupType(), "BIZ")){
    				t.setGroupTypeName(bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE", t.getGroupType(), "BIZ"));
    			}
    			// The snapshot carries status "9", matching the status just written to the group
    			// row.
    			t.setApprovalStatus("9");
                approval.setDataJson(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());
                //保存时间
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                }
                catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = customGroupMsgMQ.updateGroupSendMsg(t,oldGroup,"3102",true);
            }

            // Returns from both approval outcomes, so the direct update below never runs when
            // approval applies.
            return rs;
        }
        
	    // 更新一条分组信息
        rs = tSysCustomGroupConfigService.update(t);
        //交易成功时，发送报盘消息
        if(rs.getReturn_code().equals("0")){
	        // Only the update result is returned; the message result is ignored.
	        customGroupMsgMQ.updateGroupSendMsg(t,oldGroup,"3102",false);
        }
        return rs;
	}

	/**
	 *
	 * 根据参数和分页信息查询客户分组配置
	 *
	 * @param t
	 *        继承父类分页信息
	 * @return
	 *         非空
	 */
	public DataSet<TSysCustomGroupConfig> getCustomGroupConfigListByPage(TSysCustomGroupConfigBean t) {
		// A null bean is treated as an empty filter, and missing paging values default to page 1
		// with size 10.
		if(t == null){
			t = new TSysCustomGroupConfigBean();
		}
		int pageNo = (t.getPageNo() == null) ? 1 : t.getPageNo();
		int pageSize = (t.getPageSize() == null) ? 10 : t.getPageSize();
		// The bean extends the entity, so the same object serves as the query filter.
		TSysCustomGroupConfig customGroupConfig =  t;
		PageInfo<TSysCustomGroupConfig> pageInfo = tSysCustomGroupConfigService.getCustomGroupConfigListByPage(pageNo, pageSize, customGroupConfig);
		DataSet<TSysCustomGroupConfig> dataSet = new DataSet<TSysCustomGroupConfig>();
        // A null PageInfo yields an empty DataSet with no rows or total set.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
		return dataSet;
	}

	/**
	 * 
	 * 根据主键删除客户分组配置
	 * 
	 * @param t
	 *        codes中多个ID用逗号分割
	 * @return ReturnDto
	 *         非空
	 */
	public ReturnDto deleteCustomGroupConfigBatchByIds(TSysCustomGroupConfigBean t) {
	    ReturnDto rs = new ReturnDto();
		// Blank or missing codes fail early with message 2103, with no split and no approval
		// check.
		String ids = (t == null) ? null : t.getCodes();
		if(StringUtils.isBlank(ids)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2103",(t == null) ? null : t.getOperatorCode()));
            return rs;
        }
        // Codes such as "3,5" become ["3","5"]; no trimming is done, so "3, 5" gives " 5".
        String[] groupIds = ids.split(",");
		//判断是否已经审批，未审批进入审批流程
        if(ApprovalUtil.isApproval(t.getOperatorCode(),ApprovalEnum.CUSTOMGROUP.getCode(),"3") && null!=groupIds && groupIds.length>0){
        	// The first pass checks every existing group before anything is submitted. If any
        	// group already has a delete approval, the request fails with 18002 and no approvals
        	// are inserted. Ids with no stored row are skipped.
        	for(int i= 0;i<groupIds.length;i++){
        		//判断每个删除是否已经在审批中
         		TSysCustomGroupConfig group =groupMapper.selectByPrimaryKey(groupIds[i]);
         		if(null!=group){
         			if(approvalService.checkApprovalData(ApprovalEnum.CUSTOMGROUP.getCode(),groupIds[i],"3")){
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",t.getOperatorCode()));
                        return rs;
                    }
            	 }
        	}
        	// The second pass submits one approval per existing group, sets its status to "9" and
        	// sends a 3103 message. rs is threaded through deleteSendMsg, so the value from the
        	// last group is returned.
        	for(int i= 0;i<groupIds.length;i++){
        		 //逐条提交删除审批
         		TSysCustomGroupConfig group =groupMapper.selectByPrimaryKey(groupIds[i]);
         		if(null!=group){
         			 //保存需要审批表实体
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
                    approval.setPrimaryValue(group.getGroupId()+"");
                    approval.setOperateType("3");
                    // For deletes the approval data is only the serialized group id, not the whole
                    // row.
                    approval.setDataJson(JSON.toJSONString(group.getGroupId()));
                    approval.setCreateUserId(t.getOperatorCode());
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    }
                    catch (ParseException e) {
                    }
                    approval.setCreateTime(Integer.parseInt(today));
                    approvalService.insertApproval(approval);
                  //更新审批状态
                	groupMapper.updateApprovalStatus("9",group.getGroupId()+"");
                    rs = customGroupMsgMQ.deleteSendMsg(group.getGroupId()+"","3103",t.getOperatorCode(),true,rs);
         		}
        		
        	}
        	 return rs;
        }
        
		 // Direct delete of all listed ids in one service call; the message is sent only if the
		 // delete returns "0".
		 rs = tSysCustomGroupConfigService.deleteCustomGroupConfigByIds(ids.split(","), null, null);
		//交易成功时，发送报盘消息
		if(rs.getReturn_code().equals("0")){
			rs = customGroupMsgMQ.deleteSendMsg(ids.split(","),"3103",t.getOperatorCode(),false);
		}
		return rs;
	}

    /**
     *<p>根据入参查询客户分组</p>
     *
     * @param customGroupConfig  客户分组实体
     * @return 客户分组列表
     */
    public List<TSysCustomGroupConfig> getCustomGroupConfigList(TSysCustomGroupConfig customGroupConfig) {
        if(customGroupConfig == null){
            customGroupConfig = new TSysCustomGroupConfig();
        }
        // 如果没有传操作人信息，直接返回空
        if(StringUtils.isBlank(customGroupConfig.getOperatorCode())){
            // Returns null rather than an empty list when no operator code is given.
            return null;
        }
        return tSysCustomGroupConfigService.getCustomGroupConfigList(customGroupConfig);
    }

	@Override
	public ReturnDto updateCustomGroupApprovalStatus(UpdateCustomGroupApprovalStatusBean param) {
		// With a null param every value is null. A null group id from a non-null param becomes the
		// string "null" through concatenation.
		String groupId = (param == null) ? null : param.getGroupId()+"";
		String operateType = (param == null) ? null : param.getOperateType();
		String status = (param == null) ? null : param.getStatus();
		String processId = (param == null) ? null : param.getProcessId();
		String loginName = (param == null) ? null : param.getOperatorCode();
		String ip = (param == null) ? null : param.getIp();
		LogExtBean extInfo = new LogExtBean();
		if(param != null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		ReturnDto rs = tSysCustomGroupConfigService.updateApprovalStatus(groupId, operateType, status, processId, loginName, ip,extInfo);
		//交易成功时，发送报盘消息(根据传过来的审批状态，发送不同的报文)
		if(rs.getReturn_code().equals("0")&&StringUtils.isNotBlank(rs.getReturn_info())){
			if("1".equals(operateType)){
				// For a save, return_info holds one group as JSON. The approving operator is set
				// on it before sending.
				TSysCustomGroupConfig group = JSONObject.parseObject(rs.getReturn_info(), TSysCustomGroupConfig.class);
				group.setOperatorCode(loginName);
				customGroupMsgMQ.saveGroupSendMsg(group,"3101",false);
			}else if("2".equals(operateType)){
				// For an update, return_info is a JSON array whose first element is passed as the
				// new group and second as the old one, in the same order the update method uses.
				List<TSysCustomGroupConfig> groups = JSONObject.parseArray(rs.getReturn_info(),TSysCustomGroupConfig.class);
				groups.get(0).setOperatorCode(loginName);
				customGroupMsgMQ.updateGroupSendMsg(groups.get(0),groups.get(1),"3102",false);
			}else if("3".equals(operateType)){
				customGroupMsgMQ.deleteSendMsg(groupId,"3103",loginName,false,rs);
			}else if("4".equals(operateType)){
				// For an assignment, return_info is a JSON array of group-user message beans.
				List<GroupUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(),GroupUserMqBean.class);
				customGroupMsgMQ.assingUserSendMsg(list,"3104",loginName,false);
			}
			
		}
		 //根据系统参数isT3决定失败时是否抛出业务异常
        boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
        String returnCode = rs.getReturn_code();
        if(isT3 &&  !StringUtils.equals("0",returnCode)){
            
            // The exception carries the service's error number, with its return info as the
            // message argument.
            BaseBizException bizErr = new BaseBizException(rs.getError_no(), new String[]{rs.getReturn_info()});  
            throw bizErr;
        }
		return rs;
	}

}
