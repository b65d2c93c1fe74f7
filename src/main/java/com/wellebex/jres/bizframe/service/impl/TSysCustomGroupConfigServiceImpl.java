/*
 * Manages custom group configuration records: validated create and update, tenant-checked paged
 * search, cascading batch delete, a plain list query, and the follow-up work once an approval
 * decision on a group arrives. Results travel in ReturnDto, where return_code "0" means success,
 * as the tenant checks and approval flow test. Validation failures return a MessageUtil message
 * without touching the database, and caught exceptions are logged and reported as message "1000".
 * save, update and batch delete end by calling bizCustomGroupService.refresh() after their writes.
 * updateApprovalStatus reuses update and the batch delete, then approvalCompleteExecute clears
 * approval rows and resets the group's approval status.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupUserMapper;
import com.wellebex.jres.bizframe.service.TSysCustomGroupConfigService;
import com.wellebex.jres.bizframe.service.TSysCustomGroupUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysCustomGroupConfigServiceImpl extends BaseServiceImpl<TSysCustomGroupConfig> implements TSysCustomGroupConfigService {

    @Autowired
    private TSysCustomGroupConfigMapper tSysCustomGroupConfigMapper;
    
    @Autowired
    private TSysCustomGroupUserMapper tSysCustomGroupUserMapper;
    
    @Autowired
    private TSysCustomGroupKindMapper tSysCustomGroupKindMapper;
    
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    
    @Autowired
    private BizCustomGroupService bizCustomGroupService;
    
    @Autowired
    private TSysCustomGroupUserService tSysCustomGroupUserService;
    
    @Autowired
    private TSysApprovalMapper approvalMapper;
    
    @Override
    protected Mapper<TSysCustomGroupConfig> getMapper() {
    	// Hands the config mapper to BaseServiceImpl for its generic operations, such as the
    	// deleteById call used when a new group is rejected.
    	return tSysCustomGroupConfigMapper;
    }
    
	public ReturnDto save(TSysCustomGroupConfig t) {
		// On success the fresh, unfilled ReturnDto is returned as is.
		ReturnDto rs = new ReturnDto();
		//对入参进行校验
		if (null == t) {
			return MessageUtil.getMessage(rs, "2120", null);
		} else if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs, "2101", null);
		} else if (StringUtils.isBlank(t.getGroupName())) {
			return MessageUtil.getMessage(rs, "2104", null);
		} else if (StringUtils.isBlank(t.getOperType())) {
			return MessageUtil.getMessage(rs, "2108", null);
		} else if (StringUtils.isBlank(t.getGroupType())) {
			return MessageUtil.getMessage(rs, "2109", null);
		} else if (StringUtils.isBlank(t.getCreator())) {
			return MessageUtil.getMessage(rs, "2110", null);
		}
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		// The tenant check runs only after validation, so it never sees a null record; any code
		// other than "0" is passed back unchanged.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		TSysCustomGroupConfig param = new TSysCustomGroupConfig();
		param.setGroupId(t.getGroupId());
		//执行插入操作
		try {
			// The probe carries only groupId, so any existing row with that id blocks the insert.
			TSysCustomGroupConfig tSysCustomGroupConfig = tSysCustomGroupConfigMapper.selectOne(param);
			if (null != tSysCustomGroupConfig) {
				return MessageUtil.getMessage(rs,"2102", t.getOperatorCode());
			}
			// Both dates come from the same DateUtil format parsed as an int; a non-numeric string
			// throws NumberFormatException, which the catch turns into "1000".
			t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			tSysCustomGroupConfigMapper.insert(t);
			this.bizCustomGroupService.refresh();
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "保存群组失败" + e);
			return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}
		return rs;
	}

	public ReturnDto update(TSysCustomGroupConfig t) {
		ReturnDto rs = new ReturnDto();
		//对入参进行校验
		if (null == t) {
			return MessageUtil.getMessage(rs, "2120", null);
		} else if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs, "2101", null);
		}else if (StringUtils.isBlank(t.getLastModifier())) {
			// Only groupId and lastModifier are required here, unlike save.
			return MessageUtil.getMessage(rs, "2111", null);
		}
		
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		String kindCode = t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		try {
			t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			// updateByPrimaryKey writes every column, so fields left null on t are stored as null;
			// callers should send the full record.
			tSysCustomGroupConfigMapper.updateByPrimaryKey(t);
			this.bizCustomGroupService.refresh();
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "修改群组失败" + e);
			return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}
		return rs;
	}
	/**
	 * 分页查询群组
	 */
	public PageInfo<TSysCustomGroupConfig> getCustomGroupConfigListByPage(int currentNum,int pageSize,
			TSysCustomGroupConfig tSysCustomGroupConfig) {
		// The query object must not be null, since its tenant fields are read before any check.
		String tenantId = tSysCustomGroupConfig.getTenantId();
		String operatorCode = tSysCustomGroupConfig.getOperatorCode();
		String kindCode = tSysCustomGroupConfig.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			// A failed tenant check yields an empty page, not an error.
			return new PageInfo<>(new ArrayList<>());
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant,tSysCustomGroupConfig.getOperatorCode(),
				tSysCustomGroupConfig.getTenantId(),tSysCustomGroupConfig.getSystemNo(),tSysCustomGroupConfig.getTenantCode(),tSysCustomGroupConfig);
		// The string flag is set on the query object, which is then passed to the mapper query.
		if(isOpenTenant) {
			tSysCustomGroupConfig.setIsOpenTenant("true");
		}
		try {
			// PageHelper pages only the next query run on this thread, so nothing may run between
			// this call and the mapper call; PageInfo then reads the total from the returned list.
			PageHelper.startPage(currentNum,pageSize);
			//通过查询List获得个数
			List<TSysCustomGroupConfig> list = tSysCustomGroupConfigMapper.getCustomGroupConfigListByPage(tSysCustomGroupConfig);
			// Each row gets display names from dictionary cache lookups on its oper type and group
			// type.
			for (TSysCustomGroupConfig t : list) {
				String operTypeName = 
						bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER", t.getOperType(), "BIZ");
				String groupTypeName = 
						bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE", t.getGroupType(), "BIZ");
				t.setOperTypeName(operTypeName);
				t.setGroupTypeName(groupTypeName);
			}
			return new PageInfo<>(list);
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "查询群组失败" + e);
		}
		// After an exception this returns null, unlike the empty page on a tenant failure, so
		// callers must handle both.
		return null;
	}

	/**
	 * 批量删除群组
	 */
	public ReturnDto deleteCustomGroupConfigByIds(String[] idsStr,String operatorCode,String tenantId) {
		ReturnDto rs = new ReturnDto();
		if (idsStr == null) {
			return MessageUtil.getMessage(rs, "2103", operatorCode);
		}
		try {
			// Group rows go in one call, then member and kind rows are removed one group id at a
			// time; any exception stops the loop and is reported as "1000".
			tSysCustomGroupConfigMapper.deleteCustomGroupConfigByIds(idsStr);
			//级联删除群组成员表的关联信息
			for(String groupId : idsStr){
				tSysCustomGroupUserMapper.deleteCustomGroupUserByGroupId(groupId);
				//级联删除群组产品表的关联信息
				tSysCustomGroupKindMapper.deleteCustomGroupKindByGroupId(groupId);
			}
			this.bizCustomGroupService.refresh();
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "批量删除群组失败" + e);
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
		return rs;
	}
	
	/**
	 * 查询群组
	 */
	public List<TSysCustomGroupConfig> getCustomGroupConfigList(
			TSysCustomGroupConfig customGroupConfig) {
		try {
			// No tenant check is made here; on an exception the error is logged and null is
			// returned.
			List<TSysCustomGroupConfig> list = tSysCustomGroupConfigMapper.getCustomGroupConfigList(customGroupConfig);
			return list;
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "查询群组失败" + e);
		}
		return null;
	}
	
	public ReturnDto updateApprovalStatus(String groupId,String operateType,String status,String processId,String operatorCode,
			String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		TSysCustomGroupConfig group;
		List<TSysCustomGroupConfig> groups = new ArrayList<>();
		try{
			// Inputs are checked in order groupId, status, operateType, operatorCode.
			if(StringUtils.isBlank(groupId)) {
				return MessageUtil.getMessage(rs, "2101", operatorCode);
			}
			if(StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033", operatorCode);
			}
			if(StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034", operatorCode);
			}
			if(StringUtils.isBlank(operatorCode)) {
				return MessageUtil.getMessage(rs, "1670", operatorCode);
			}
			//查询待处理的审批数据
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.CUSTOMGROUP.getCode());
			approval.setPrimaryValue(groupId);
			approval.setOperateType(operateType);
			// A pending approval must exist for this group and operate type, or nothing is
			// changed.
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
			if(null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011", operatorCode);
			}
			//获取群组当前记录的情况
			group = tSysCustomGroupConfigMapper.selectByPrimaryKey(groupId);
			if(null == group) {
				// A group that no longer exists is reported with code "-1" and message "2101".
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2101", operatorCode));
				return rs;
			}
			//根据审批操作类型进行后续操作
			//operateType= 1：增加,2：修改,3：删除,4:群组用户移入移除
			//status=0审批通过
			if("1".equals(operateType)){
				//新增群组
				if("0".equals(status)){
					//审核通过，返回群组完整信息
					rs.setReturn_info(JSON.toJSONString(group));
				}else{//审核驳回，则删除记录
					deleteById(groupId, operatorCode);
				}
				
			}else if("2".equals(operateType)){
				//修改群组
				if("0".equals(status) && null != appList && appList.size() > 0){
					TSysCustomGroupConfig newGroup = JSON.parseObject(appList.get(0).getDataJson(), TSysCustomGroupConfig.class);
					//审核通过，更新群组
					rs = update(newGroup);
					if(!"0".equals(rs.getReturn_code())){
						return rs;
					}
					groups.add(newGroup);
					groups.add(group);
					rs.setReturn_info(JSON.toJSONString(groups));
				}
				
			}else if("3".equals(operateType)){
				//删除群组
				if("0".equals(status)){
					// Approved deletion reuses the batch delete with a one-element array, so
					// member and kind rows go too; return_info carries the group id.
					rs = deleteCustomGroupConfigByIds(new String[]{groupId}, operatorCode, null);
					if(!"0".equals(rs.getReturn_code())){
						return rs;
					}
					rs.setReturn_info(groupId);
				}
			}else if("4".equals(operateType)){
				//群组用户移入移除
				if("0".equals(status)){
					// dataJson is read as a list of member moves: opt_type "1" adds the user with
					// its begin and end dates through the user service, and any other value
					// removes that user from the group.
					List<GroupUserMqBean> list = JSONArray.parseArray(appList.get(0).getDataJson(),GroupUserMqBean.class);
					String[] userIds = new String[list.size()];
					if(null != list && list.size() > 0){
						for(int i = 0; i < list.size(); i++){
							userIds[i] = list.get(i).getUser_id();
							//移入群组用户
							if(StringUtils.equals("1", list.get(i).getOpt_type())){
								TSysCustomGroupUser groupUser = new TSysCustomGroupUser();
								groupUser.setGroupId(groupId);
								groupUser.setUserId(list.get(i).getUser_id());
								groupUser.setBeginDate(list.get(i).getBegin_date());
								groupUser.setEndDate(list.get(i).getEnd_date());
								tSysCustomGroupUserService.save(groupUser);
							}else{
								tSysCustomGroupUserMapper.deleteCustomGroupUserByUserIds(groupId, new String[]{userIds[i]});
							}
						}
					}
					rs.setReturn_info(appList.get(0).getDataJson());
					this.bizCustomGroupService.refresh();
				}
			}
			//更改群组审批状态
			approvalCompleteExecute(approval.getModelType(),approval.getPrimaryValue(),approval.getOperateType(),status);
		}catch(Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			// Marks the surrounding Spring transaction rollback-only so earlier writes in this
			// call are undone; currentTransactionStatus needs an active transaction, and throws
			// NoTransactionException if there is none.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000", operatorCode);
		}
		return rs;
	}
	
	/**
	 * 审批完成后清理审批表并更新群组审批状态
	 * @param modelType
	 * @param primaryValue
	 * @param operateType
	 * @param status
	 */
	private void approvalCompleteExecute(String modelType,String primaryValue,String operateType,String status) {
		// If any key is blank, no approval row or status is changed.
		if(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType)) {
			//删除审批数据
			approvalMapper.deleteApproval(modelType,primaryValue,operateType);
			//无剩余待审批数据时恢复群组审批状态
			TSysApproval app = new TSysApproval();
			app.setModelType(modelType);
			app.setPrimaryValue(primaryValue);
			// The follow-up query drops operateType, so it sees pending approvals of every type
			// for the group; for example, with "2" and "4" pending, finishing "2" leaves "4", and
			// the status stays unchanged until "4" completes.
			List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
			if(null == list || list.size() <= 0) {
				tSysCustomGroupConfigMapper.updateApprovalStatus("0", primaryValue);
			}
			//如果为群组的删除操作且审批通过则删除全部审批数据
			if("3".equals(operateType) && "0".equals(status)) {
				approvalMapper.deleteAllApproval(modelType,primaryValue);
			}
		}
	}
}
