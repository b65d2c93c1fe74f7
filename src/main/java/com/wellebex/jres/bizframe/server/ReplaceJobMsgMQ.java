/*
 * Publishes replace-job (顶岗) records to the message queue, optionally as approval requests, and
 * only when isSendMsg is true. The three send methods share one path. Each builds a snake_case
 * data map from the TSysReplaceJob and a map of display labels for its keys. The inherited
 * builders wrap both into a push map, in approval or plain form. The code then picks routing key
 * replaceJobInfoApproval or replaceJobInfo, lets handleIfApprovalCreateId work on pushMap and rs
 * for approvals, stores the TSysSendMsg row as unhandled and calls send. The first two methods
 * also add the job's attached document paths; the ForProcess variant carries only the two user
 * ids.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysDocumentsMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ReplaceJobMsgMQ extends BizframeMQ{

	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;

	@Autowired
	private BizUserCacheService bizUserCacheService;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private TSysDocumentsMapper documentsMapper;


	/**
	 * When isSendMsg is false nothing is built or sent, and an empty rs is returned. approvalFlag
	 * is unboxed, so it must not be null. rs is changed only through handleIfApprovalCreateId on
	 * the approval path.
	 */
	public ReturnDto replaceJobSendMsg(TSysReplaceJob tSysReplaceJob,String bizType,Boolean approvalFlag) {
		ReturnDto rs=new ReturnDto();
		boolean flag= SysParameterUtil.getBoolProperty("isSendMsg", false);
		//如果开启了站内信config配置，那么就走发送流程
		if(flag){
			TSysSendMsg msg=new TSysSendMsg();
			//组织通道需要发送的数据
			Map<String, Object> dataMap=setDataMap(tSysReplaceJob);
			Map<String, Object> pushMap =null;


			TSysDocuments documents=new TSysDocuments();
			// Documents are matched by replace id with type "2". dataMap.get returns an Object, so
			// a null replace id becomes the string "null" here.
			documents.setId(String.valueOf(dataMap.get("replace_id")));
			//2-顶岗任务
			documents.setType("2");
			List<TSysDocuments> documentsList=documentsMapper.select(documents);
			String filePaths="";
			if (documentsList != null && documentsList.size()>0){
				for (TSysDocuments item:documentsList){
					// Example: documents with paths a.pdf and b.pdf give "a.pdf,b.pdf," with a
					// trailing comma. No documents gives an empty string.
					filePaths+=item.getFilePath()+",";
				}
			}
			dataMap.put("file_paths",filePaths);

			// The label map is built after file_paths is added, so that key gets a label too.
			Map<String,Object> fieldsMap =getFiledMap(dataMap);

			//是需要审批，附表数据为空
			if(approvalFlag){
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> resultList =new ArrayList<>();
				resultList.add(dataMap);
				List<Map<String,Object>> translateResultList =new ArrayList<>();
				// 需要转换对应key
				if (isTranslationApprovalData){
					// When the parameter is off, the translated list stays empty but is still
					// passed to the builder.
					translateResultList.addAll(this.replaceJobTranslateFields(dataMap));
				}
				pushMap = setApprovalPushMap(resultList, bizType, tSysReplaceJob.getOperatorCode(),fieldsMap,translateResultList);
			}else {
				pushMap = setPushMap(dataMap, bizType, tSysReplaceJob.getOperatorCode());
			}
			if(approvalFlag ==true){
				msg.setRoutingKey("replaceJobInfoApproval");
				//远程申请单号生成
				this.handleIfApprovalCreateId(pushMap,rs, tSysReplaceJob.getOperatorCode());
			}else {
				msg.setRoutingKey("replaceJobInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			//格式调整
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			//mq发送
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			this.send(msg,pushMap);
		}
		return rs;
	}

	/**
	 * Follows replaceJobSendMsg step for step. The only difference is that the approval push map
	 * comes from setApprovalPushNewMap, which also gets attachment, attachmentName and reason. The
	 * non-approval path does not use these three.
	 */
	public ReturnDto replaceJobSendNewMsg(TSysReplaceJob tSysReplaceJob,String bizType,Boolean approvalFlag, String attachment, String attachmentName, String reason) {
		ReturnDto rs=new ReturnDto();
		boolean flag= SysParameterUtil.getBoolProperty("isSendMsg", false);
		//如果开启了站内信config配置，那么就走发送流程
		if(flag){
			TSysSendMsg msg=new TSysSendMsg();
			//组织通道需要发送的数据
			Map<String, Object> dataMap=setDataMap(tSysReplaceJob);
			Map<String, Object> pushMap =null;


			TSysDocuments documents=new TSysDocuments();
			documents.setId(String.valueOf(dataMap.get("replace_id")));
			//2-顶岗任务
			documents.setType("2");
			List<TSysDocuments> documentsList=documentsMapper.select(documents);
			String filePaths="";
			if (documentsList != null && documentsList.size()>0){
				for (TSysDocuments item:documentsList){
					filePaths+=item.getFilePath()+",";
				}
			}
			dataMap.put("file_paths",filePaths);

			Map<String,Object> fieldsMap =getFiledMap(dataMap);

			//是需要审批，附表数据为空
			if(approvalFlag){
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> resultList =new ArrayList<>();
				resultList.add(dataMap);
				List<Map<String,Object>> translateResultList =new ArrayList<>();
				// 需要转换对应key
				if (isTranslationApprovalData){
					translateResultList.addAll(this.replaceJobTranslateFields(dataMap));
				}
				// Only here do the extra attachment and reason arguments reach the push data.
				pushMap = this.setApprovalPushNewMap(resultList, bizType, tSysReplaceJob.getOperatorCode(),fieldsMap,translateResultList, attachment, attachmentName, reason);
			}else {
				pushMap = setPushMap(dataMap, bizType, tSysReplaceJob.getOperatorCode());
			}
			if(approvalFlag ==true){
				msg.setRoutingKey("replaceJobInfoApproval");
				//远程申请单号生成
				this.handleIfApprovalCreateId(pushMap,rs, tSysReplaceJob.getOperatorCode());
			}else {
				msg.setRoutingKey("replaceJobInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			//格式调整
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			//mq发送
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			this.send(msg,pushMap);
		}
		return rs;
	}

	/**
	 * 需要发送的
	 * @param tSysReplaceJob
	 * @return
	 */
	public Map<String, Object> setDataMap(TSysReplaceJob tSysReplaceJob) {
		// user_id and replace_user_id are always put, even when null. Name and org keys are added
		// only when the user cache returns a user, so an unknown user leaves those keys absent
		// rather than null.
		Map<String, Object> dataMap=new HashMap<>();
		dataMap.put("replace_id", tSysReplaceJob.getReplaceId());
		//用户
		dataMap.put("user_id", tSysReplaceJob.getUserId());
		TSysUser user=bizUserCacheService.getUserInfoByUserId(tSysReplaceJob.getUserId());
		if (null!=user){
			dataMap.put("user_name", user.getUserName());
			dataMap.put("user_org_id",user.getOrgId());
			dataMap.put("user_sso_org_code",user.getSsoOrgCode());
			dataMap.put("user_org_name",user.getOrgName());
		}
		//顶岗同事
		dataMap.put("replace_user_id",tSysReplaceJob.getReplaceUserId());
		TSysUser replaceUser= bizUserCacheService.getUserInfoByUserId(tSysReplaceJob.getReplaceUserId());
		if (null!=replaceUser){
			dataMap.put("replace_user_name",replaceUser.getUserName());
			dataMap.put("replace_user_org_id",replaceUser.getOrgId());
			dataMap.put("replace_user_sso_org_code",replaceUser.getSsoOrgCode());
			dataMap.put("replace_user_org_name",replaceUser.getOrgName());
		}
		//起始时间	终止时间
		dataMap.put("begin_date",tSysReplaceJob.getBeginDate());
		dataMap.put("end_date",tSysReplaceJob.getEndDate());
		dataMap.put("remark",tSysReplaceJob.getRemark());

		return dataMap;
	}


	/**
	 * Labels each key of the map with its Chinese name from CovertUtils.columnSwitchZh. Values are
	 * ignored, so the result has exactly the input's keys.
	 */
	private Map<String, Object> getFiledMap(Map<String, Object> map){
		Map<String, Object> resultMap=new HashMap<>();
		for (Map.Entry<String, Object> entry:map.entrySet()) {
			String column=entry.getKey();
			//英文转换成中文
			resultMap.put(column,CovertUtils.columnSwitchZh(column));
			// These overrides must come after the generic put, which they replace. They give the
			// user fields replace-job-specific labels.
			if(StringUtils.equals(column,"user_id")) {
				resultMap.put(column,"顶岗用户编号");
			}
			if(StringUtils.equals(column,"user_name")) {
				resultMap.put(column,"顶岗用户名称");
			}
		}
		return resultMap;
	}

	/**
	 * Returns a one-element list holding a copy of the map with the same keys and values.
	 */
	private List<Map<String,Object>> replaceJobTranslateFields(Map<String,Object> replaceJobMap){
		HashMap<String, Object> hashMap =new HashMap<>();
		// Copying means later puts or removes on the returned map do not change dataMap. The
		// values themselves are shared, not copied.
		hashMap.putAll(replaceJobMap);
		List<Map<String,Object>> mapList =new ArrayList<>();
		for (String s : hashMap.keySet()) {}
		mapList.add(hashMap);
		return mapList ;
	}

	/**
	 * 需要发送的
	 * @param tSysReplaceJob
	 * @return
	 */
	public Map<String, Object> setDataMapForProcess(TSysReplaceJob tSysReplaceJob) {
		// Only the two ids are sent, with no cache lookups, so no name or org fields appear.
		Map<String, Object> dataMap=new HashMap<>();
		//用户
		dataMap.put("user_id", tSysReplaceJob.getUserId());
		//顶岗同事
		dataMap.put("replace_user_id",tSysReplaceJob.getReplaceUserId());
		return dataMap;
	}

	/**
	 * Same flow as replaceJobSendMsg, except there is no document lookup and no user enrichment.
	 * The push data and the label map hold only user_id and replace_user_id.
	 */
	public ReturnDto replaceJobSendMsgForProcess(TSysReplaceJob tSysReplaceJob,String bizType,Boolean approvalFlag) {
		ReturnDto rs=new ReturnDto();
		boolean flag= SysParameterUtil.getBoolProperty("isSendMsg", false);
		//如果开启了站内信config配置，那么就走发送流程
		if(flag){
			TSysSendMsg msg=new TSysSendMsg();
			//组织通道需要发送的数据
			Map<String, Object> dataMap=setDataMapForProcess(tSysReplaceJob);
			Map<String, Object> pushMap =null;
			Map<String,Object> fieldsMap =getFiledMap(dataMap);

			//是需要审批，附表数据为空
			if(approvalFlag){
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> resultList =new ArrayList<>();
				resultList.add(dataMap);
				List<Map<String,Object>> translateResultList =new ArrayList<>();
				// 需要转换对应key
				if (isTranslationApprovalData){
					translateResultList.addAll(this.replaceJobTranslateFields(dataMap));
				}
				pushMap = setApprovalPushMap(resultList, bizType, tSysReplaceJob.getOperatorCode(),fieldsMap,translateResultList);
			}else {
				pushMap = setPushMap(dataMap, bizType, tSysReplaceJob.getOperatorCode());
			}
			// The approval branch also sends to replaceJobInfoApproval and creates the remote id
			// before serialization, as in the other two methods.
			if(approvalFlag ==true){
				msg.setRoutingKey("replaceJobInfoApproval");
				//远程申请单号生成
				this.handleIfApprovalCreateId(pushMap,rs, tSysReplaceJob.getOperatorCode());
			}else {
				msg.setRoutingKey("replaceJobInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			//格式调整
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			//mq发送
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			this.send(msg,pushMap);
		}
		return rs;
	}

}
