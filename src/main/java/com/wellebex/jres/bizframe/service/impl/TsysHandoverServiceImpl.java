/*
 * Keeps records of one user handing duties to another user over a date range, and carries out the
 * approval outcomes for those records. On confirm, it moves the giving user's roles, rights and
 * positions to the receiver. save fills in defaults, takes the next id from the current maximum,
 * checks through handoverCheck that both users share a tenant, inserts the row and logs it. update
 * copies four fields onto the stored row and logs the field differences. updateApprovalStatus runs
 * update, saveBatchOptByIds or the six transfer and cleanup methods in a fixed order, then clears
 * the approval row. Behaviour branches on the system parameters systemName "UF3", isOpenTenant,
 * isTcmp, isRoleToManyTenant and dataAccessFlag. Several error paths call
 * TransactionAspectSupport.currentTransactionStatus(), which throws when no Spring transaction is
 * active around the call.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysHandoverBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysHandoverMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysHandoverService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.entity.Example;

@Service
public class TsysHandoverServiceImpl extends BaseServiceImpl<TsysHandover> implements TsysHandoverService {
	
	private static Logger log = LoggerFactory.getLogger(TsysHandoverServiceImpl.class);
  
    /**
     * getMapper hands this same mapper to BaseServiceImpl, so inherited operations such as
     * deleteById act on the handover table too.
     */
    @Autowired
    private TSysHandoverMapper tSysHandoverMapper;
    
    @Autowired
    private TSysUserMapper userMapper;
    
    @Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
    
    /**
     * Supplies the tenant bindings used by handoverCheck and by the confirm approval path.
     */
    @Autowired
    private TSysUserService sysUserService ;
    
    @Autowired
    private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;
    
    @Autowired 
    private TSysRoleMapper tSysRoleMapper;
    
    @Autowired
    private TSysPositionMapper tSysPositionMapper;
    
	@Autowired
	private TSysLogService tSysLogService;
	
	/**
	 * Pending approval rows, looked up by model type, primary value (the handover id as a string)
	 * and operate type.
	 */
	@Autowired
	private TSysApprovalMapper approvalMapper;
    
	/**
	 * Validates the request, fills in defaults on t itself, inserts it and logs the add unless
	 * approvalStatus is "1". On success it returns the ReturnDto produced by handoverCheck, whose
	 * code is "0".
	 */
	@Override
	public ReturnDto save(TsysHandover t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		try {
			// A null record is refused with message 13109 before any field is read.
			if(t==null){
				return MessageUtil.getMessage(rs,"13109",currUserId);
			}
			//校验传入业务规则
			if(StringUtils.isBlank(t.getUserId())){
				return MessageUtil.getMessage(rs,"13101",currUserId);
			}
			if(StringUtils.isBlank(t.getHandoverUserId())){
				return MessageUtil.getMessage(rs,"13107",currUserId);
			}
			// Integer dates take priority; only when beginDate is null is beginDateTime parsed as
			// yyyy-MM-dd, with today used if it is blank. A malformed string throws
			// ParseException, which the catch below turns into 13104 with rollback.
			if(t.getBeginDate()==null){
				Date begin = null;
				if(StringUtils.isBlank(t.getBeginDateTime())){
					begin = new Date();
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					begin = sdf.parse(t.getBeginDateTime());
				}
				t.setBeginDate(DateUtil.getYearMonthDay(begin));
			}
			
			// Same rule as the begin date: endDateTime is used only when endDate is null, and a
			// blank string means today.
			if(t.getEndDate()==null){
				Date end = null;
				if(StringUtils.isBlank(t.getEndDateTime())){
					end = new Date();
				}else{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					end = sdf.parse(t.getEndDateTime());
				}
				t.setEndDate(DateUtil.getYearMonthDay(end));
			}
			
			// A blank org id is replaced with the literal "0_000000" before the row is stored.
			t.setOrgId(StringUtils.isBlank(t.getOrgId()) ? "0_000000" : t.getOrgId());
			
			TSysOrganization params = new TSysOrganization();
			params.setOrgId(t.getOrgId());
			
			// Every new record starts with confirmDate 0 and handoverState 0. The listing shows a
			// confirmDate of 0 as "-", and the isTcmp check counts any row whose state is not -1.
			t.setConfirmDate(0);//交接后的确认状态
			t.setHandoverState(0);//交接后的状态
			
			//处理人与复核人
			if(StringUtils.isBlank(t.getUserOperate())){
				// The operator and the verifier each default to the current user, or to "admin"
				// when currUserId is blank; values already set are kept.
				t.setUserOperate(StringUtils.isBlank(currUserId) ? "admin" : currUserId);
			}
			if(StringUtils.isBlank(t.getUserVerify())){
				t.setUserVerify(StringUtils.isBlank(currUserId) ? "admin" : currUserId);
			}
			// The yyyyMMddHHmmss pattern yields a 14-digit number, which is beyond the int range,
			// so Long.parseLong is needed for the operate and verify timestamps.
			String currDateTime= DateUtil.getCurrentDateString("yyyyMMddHHmmss");
			if (t.getDtimeOperate() == null){
				t.setDtimeOperate(Long.parseLong(currDateTime));
			}
			if (t.getDtimeVerify() == null){
				t.setDtimeVerify(Long.parseLong(currDateTime));
			}
			//获取最大的交接ID
			Integer maxHandoverId = getMaxHandoverId();
			t.setHandoverId(maxHandoverId);
			
			//TCMP交接时判断该用户是否已存在未撤销的岗位交接
			if(SysParameterUtil.getBoolProperty("isTcmp", false)){
				Example example = new Example(TsysHandover.class);			
				example.createCriteria().andEqualTo("userId", t.getUserId()).andNotEqualTo("handoverState", -1);
				List<TsysHandover> tsysHandovers = tSysHandoverMapper.selectByExample(example);
				if(tsysHandovers != null && tsysHandovers.size()!=0){
					return MessageUtil.getMessage(rs,"13112",currUserId);
				}
			}
			
			//1、判断接收人和被交接人所绑定的租户是否相同
			rs = handoverCheck(t.getUserId(), t.getHandoverUserId(), t.getOperatorCode());
			if(!"0".equals(rs.getReturn_code())){
				return rs;
			}
			
			tSysHandoverMapper.insert(t);
			
			// When approvalStatus is "1" the add is not logged here; updateApprovalStatus writes
			// the DUTY_ADD log when operateType "1" is approved.
			if(!StringUtils.equals("1", t.getApprovalStatus())){
				
				// Carries the client machine details taken from the request record into the log
				// entry.
				LogExtBean extInfo = new LogExtBean();
				
				//存放当前的卷序列号、计算机名、CPU序列号、MAC地址信息
				extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
				extInfo.setComputerName(t.getComputerName());
				extInfo.setCpu(t.getCpu());
				extInfo.setCurrMac(t.getCurrMac());
				
				tSysLogService.saveLogNew(currUserId, t.getIp(), BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ADD.getCode(),"新增的岗位交接编号是："+t.getHandoverId(),null,extInfo); 
			}
		} catch (Exception e) {
			// Any failure, including a failed insert or a date parse error, marks the surrounding
			// transaction rollback-only, so a row already inserted is undone along with it; the
			// caller gets 13104.
			log.error("处理失败:"+e);
			//回滚 
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly(); 
			return MessageUtil.getMessage(rs,"13104",currUserId);
		}
		return rs;
		
	}

	/**
	 * Updates a stored handover in place. Unlike save, this method requires the id, both user ids
	 * and both integer dates to be present and does no string date parsing. Only handoverUserId,
	 * userId, beginDate and endDate are copied; every other column keeps its stored value because
	 * the whole loaded row is written back. updateApprovalStatus calls this with a record rebuilt
	 * from approval JSON.
	 */
	@Override
	public ReturnDto update(TsysHandover t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		
		if(t==null){
			return MessageUtil.getMessage(rs,"13109",currUserId);
		}
		//校验传入业务规则
		if(t.getHandoverId()==null){
			return MessageUtil.getMessage(rs,"13111",currUserId);
		}
		//校验传入业务规则
		if(StringUtils.isBlank(t.getUserId())){
			return MessageUtil.getMessage(rs,"13101",currUserId);
		}
		//校验传入业务规则
		if(StringUtils.isBlank(t.getHandoverUserId())){
			return MessageUtil.getMessage(rs,"13107",currUserId);
		}
		//校验传入业务规则
		if(t.getBeginDate()==null){
			return MessageUtil.getMessage(rs,"13102",currUserId);
		}
		//校验传入业务规则
		if(t.getEndDate()==null){
			return MessageUtil.getMessage(rs,"13103",currUserId);
		}

		// A missing row gives 13108 and nothing is written.
		TsysHandover handover = tSysHandoverMapper.selectByPrimaryKey(t.getHandoverId());
		if(handover==null){
			return MessageUtil.getMessage(rs,"13108",currUserId);
		}
		
		// The snapshot is taken before the setters run, so compareObj can report which of the four
		// fields actually changed.
		TsysHandover oldHandover = (TsysHandover)handover.clone();
		
		handover.setHandoverUserId(t.getHandoverUserId());
		handover.setUserId(t.getUserId());
		handover.setBeginDate(t.getBeginDate());
		handover.setEndDate(t.getEndDate());
		
		// A failed update returns 13105 without marking the transaction rollback-only, and no log
		// is written.
		try {
			tSysHandoverMapper.updateByPrimaryKey(handover);
		} catch (Exception e) {
			log.error("处理失败:"+e);
			return MessageUtil.getMessage(rs,"13105",currUserId);
		}
		
		Map<String,String> newMap = new HashMap<String,String>();
		Map<String,String> oldMap = new HashMap<String,String>();
		
		//当前请求是否是TsysHandoverBean对象请求
		if(t instanceof TSysHandoverBean){
			tSysLogService.compareObj(handover, oldHandover, newMap, oldMap, true,true);
		}else{
			tSysLogService.compareObj(handover, oldHandover, newMap, oldMap, false,true);
		}
		// Nothing is logged when compareObj found no differences, for example when an edit
		// resubmits identical values.
		if(newMap!=null&&newMap.size()>0&&oldMap!=null&&oldMap.size()>0){
			
			// compareObj keys look like "field(label)". The end-date entry is re-keyed under the
			// label 计划完成日期 in both maps, but only when the old value is non-empty; the new value
			// is moved across even if it is null.
			String oldEndDate = oldMap.get("endDate(结束日期)");
			String newEndDate = newMap.get("endDate(结束日期)");
			if (StringUtils.isNotEmpty(oldEndDate)) {
				oldMap.put("endDate(计划完成日期)", oldEndDate);
				newMap.put("endDate(计划完成日期)", newEndDate);
				oldMap.remove("endDate(结束日期)");
				newMap.remove("endDate(结束日期)");
			}
			
			String contentNew="修改岗位交接编号："+t.getHandoverId()+"，修改前："+oldMap.toString()+"修改后："+newMap.toString();
			
			LogExtBean extInfo = new LogExtBean();
			//存放当前的卷序列号、计算机名、CPU序列号、MAC地址信息
			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
			extInfo.setComputerName(t.getComputerName());
			extInfo.setCpu(t.getCpu());
			extInfo.setCurrMac(t.getCurrMac());
			
			tSysLogService.saveLogNew(currUserId, t.getIp(), 
					BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(), 
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_EDIT.getCode(), contentNew, "",extInfo);
		}
		return rs;
	}

	/**
	 * Applies one action to many handover ids. A flag of -1 revokes them through deleteBatchByIds,
	 * and a flag of 1 confirms them through activeOrUnlockBatchByIds with today's integer date.
	 * Each action writes its own log listing the ids joined by commas. Any other flag does nothing
	 * and returns success. A null array gives 30085. Exceptions mark the current transaction
	 * rollback-only, and the caller gets code 1000.
	 */
	public ReturnDto saveBatchOptByIds(String[] idsStr, int flag, String operatorCode,
			String tenantId, String kindCode, String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		if (null == idsStr) {
			return MessageUtil.getMessage(rs, "30085",operatorCode);
		}
		try {
			Date currDate = new Date();
			//撤销
			if(flag == -1){
				tSysHandoverMapper.deleteBatchByIds(idsStr);
				tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ANNUL.getCode(),"撤销的岗位交接编号是："+StringUtils.join(idsStr, ","),null,extInfo);
			}
			//确认完成
			if(flag == 1){
				int date = DateUtil.getYearMonthDay(currDate);
				tSysHandoverMapper.activeOrUnlockBatchByIds(idsStr, date);
				tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_AFFIRM.getCode(),"确认完成的岗位交接编号是："+StringUtils.join(idsStr, ","),null,extInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			//回滚 
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly(); 
			LoggerUtils.fmtError(getClass(), e, "批量操作员岗位交接失败", new Object[0]);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
		return rs;
	}

    
	/**
	 * Returns one page of handovers with user names and display dates filled in, or null if
	 * anything throws.
	 */
	public PageInfo<TsysHandover> getHandoverListByPage(int currentNum, int pageSize, TsysHandover tSysHandover) {
		
		try {
			
			// A confirm date typed as yyyy-MM-dd is turned into the integer filter by stripping
			// the dashes, and this happens only when confirmDate itself is null.
			if(tSysHandover.getConfirmDate()==null && StringUtils.isNotBlank(tSysHandover.getConfirmDateFmt())){
				String confirmDateFmt = tSysHandover.getConfirmDateFmt().replaceAll("-", "");
				if(StringUtils.isNotBlank(confirmDateFmt)){
					tSysHandover.setConfirmDate(Integer.parseInt(confirmDateFmt));
				}
			}
			
			// PageHelper pages only the next query run on this thread, so this call must stay
			// directly before getHandoverListByPage; placing selectAll between them would page the
			// user list instead.
			PageHelper.startPage(currentNum, pageSize);
			List<TsysHandover> list = tSysHandoverMapper.getHandoverListByPage(tSysHandover);
			
			// All users are loaded once into an id-to-name map rather than queried per row; an id
			// with no matching user gets a null name.
			List<TSysUser> userList = userMapper.selectAll(); 
			Map<String,String> userNames = new HashMap<String,String>();
			if(userList!=null&&userList.size()>0){
				for (TSysUser user : userList) {
					userNames.put(user.getUserId(), user.getUserName());
				}
			}
			
			if(list!=null&&list.size()>0){
				for (TsysHandover handover : list) { 
					// The integer dates are turned into strings for dateTimeStr, and a confirmDate
					// of 0 becomes "-".
					String endDateStr = handover.getEndDate()+"";
					String beginDateStr = handover.getBeginDate()+"";
					String confirmDateStr = handover.getConfirmDate()+"";
					handover.setBeginDateFmt(dateTimeStr(beginDateStr));
					handover.setEndDateFmt(dateTimeStr(endDateStr));
					handover.setConfirmDateFmt(dateTimeStr(confirmDateStr));
					handover.setUserName(userNames.get(handover.getUserId()));
					handover.setHandoverUserName(userNames.get(handover.getHandoverUserId()));
				}
			}
			// The list returned under startPage carries the total count, and PageInfo reads it
			// from there.
			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	/**
	 * Treats "0" as no date and returns "-". Otherwise it parses the first eight characters as an
	 * int and formats that with DateUtil.dateStr, so the input needs at least eight characters.
	 */
	private String dateTimeStr(String dateStr){
		if(!StringUtils.equals(dateStr, "0")){
			int date = Integer.parseInt(dateStr.substring(0,8));
			String dataTime = DateUtil.dateStr(date); 
			return dataTime;
		}
		return "-";
	}

	/**
	 * The id is read through its string form, so both Integer and numeric String ids work. A null
	 * id returns null. A non-numeric id throws NumberFormatException, which is logged, and null is
	 * returned.
	 */
	@Override
	public TsysHandover getById(Serializable id) {
		try{
			TsysHandover handover = null;
			if(id!=null){
				int idx = Integer.parseInt(id+"");
				handover = tSysHandoverMapper.selectByPrimaryKey(idx);
			}
			return handover;
		}catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	/**
	 * Despite the parameter name, each entry is used as a userId. The tk.mybatis delete uses the
	 * record's set properties as equality conditions, so every handover of that user is removed. A
	 * null array fails inside the try and gives 1005. No rollback-only is set, so deletions made
	 * before a failure stay in the current transaction.
	 */
	public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode,
			String tenantId, String kindCode) {
		ReturnDto rs = new ReturnDto();
		try {
			for(int i=0;i<idsStr.length;i++){
				String userId = idsStr[i];
				TsysHandover tSysHandover = new TsysHandover();
				tSysHandover.setUserId(userId);
				tSysHandoverMapper.delete(tSysHandover);
			}
			return rs;
		} catch (Exception e) {
			log.error("处理失败:"+e);
			return MessageUtil.getMessage(rs, "1005",operatorCode);
		}
	}
	
	/**
	 * 获取最大的岗位交接ID
	 * @return
	 */
	private Integer getMaxHandoverId(){
		try {
			Integer maxhandoverId = tSysHandoverMapper.getMaxhandoverId();
			// A null maximum means the table is empty, so numbering starts at 1. On a query
			// failure the method logs it and returns null instead.
			return maxhandoverId != null ? maxhandoverId+1 : 1;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Ties BaseServiceImpl's generic operations to the handover mapper.
	 */
	@Override
	protected Mapper<TsysHandover> getMapper() {
		return tSysHandoverMapper;
	}

	/**
	 * Moves userId's role assignments toward handoverUserId. Under UF3, a single mapper call with
	 * both users does all of it. Otherwise the role codes held by userId are collected, per tenant
	 * binding in list and then once with no tenant, and only those codes are passed to the mapper.
	 * A null isOpenTenant fails on unboxing and is returned as 1000.
	 */
	public ReturnDto updateRoleUser(String userId, String handoverUserId, String operatorCode, String tenantId,
			String kindCode, List<UserTenant> list, Boolean isOpenTenant) {
		ReturnDto rs = new ReturnDto();
		try {
			boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
			if(isUF3){
				tSysHandoverMapper.updateRoleOrgUser(userId, handoverUserId);
			}else{ 
				List<String> roleList = new ArrayList<String>();
				if(list!=null&&list.size()>0){
					
					// The mapper takes the isRoleToManyTenant setting as the string "true" or
					// "false", not as a boolean.
					String flag = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false) ? "true" : "false";
					
					roleList = new ArrayList<String>();
					for (UserTenant ut : list) {
						List<String> roles = tSysRoleMapper.getRoleCodeByTenantId(userId, ut.getKindCode(), ut.getTenantId(),flag);
						if(roles!=null && roles.size()>0){
							roleList.addAll(roles);
						}
					}
				}
				// These codes are appended to the per-tenant ones, so roleList can hold the same
				// code more than once.
				List<String> roleStrs = tSysRoleMapper.getRoleCodeByTenantId(userId, null, null, null);
				if(roleStrs!=null && roleStrs.size()>0){
					roleList.addAll(roleStrs);
				}
				// This reduces to: update unless tenants are on and no role codes were found. With
				// isOpenTenant true and an empty list, nothing is changed.
				if(!isOpenTenant||(isOpenTenant&&roleList.size()>0)){
					tSysHandoverMapper.updateRoleUser(userId, handoverUserId,roleList);
				}
			}
			return rs;
		} catch (Exception e) {
			log.error("处理失败:"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * Removes the role rows still held by the giving user, using the UF3 or the standard mapper
	 * statement. It then removes that user's space roles. The space-role step splits userCode on
	 * commas, so "u1,u2" clears space roles for both ids, while the first step receives the whole
	 * string. A blank code gives 16002.
	 */
	public ReturnDto deleteRoleUserByUserCode(String userCode, String operatorCode, String tenantId, String kindCode) {
		
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(userCode)){
			return MessageUtil.getMessage(rs, "16002",operatorCode);
		}
		try {
			boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
			if(isUF3){
				tSysHandoverMapper.deleteRoleOrgUserByUserCode(userCode);
			}else{ 
				tSysHandoverMapper.deleteRoleUserByUserCode(userCode);
			}
			//删除用户所有空间角色
			tSysSpaceRoleUserMapper.deleteSpaceRoleUserByUserIds(userCode.split(","));
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "根据userID删除岗位交接剩余角色失败"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * Moves userId's rights toward handoverUserId. Under UF3, a single call does it. Otherwise
	 * there is one call per tenant binding whose kindCode is non-blank, and bindings with a blank
	 * kindCode are skipped. A null or empty list makes a single call with null kind and tenant.
	 * Unlike the role and position methods, this one has no isOpenTenant guard.
	 */
	public ReturnDto updateUserRight(String userId, String handoverUserId, String operatorCode, String tenantId,
			String kindCode, List<UserTenant> list) {
		ReturnDto rs = new ReturnDto();
		try {
			boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
			if(isUF3){
			 
				tSysHandoverMapper.updateUserOrgRight(userId, handoverUserId);
				
			}else{ 
				
				if(list!=null&&list.size()>0){
					for (UserTenant ut : list) {
						if(StringUtils.isNotBlank(ut.getKindCode())){
							tSysHandoverMapper.updateUserRight(userId, handoverUserId,ut.getKindCode(),ut.getTenantId());
						}
					}
				}else{
					tSysHandoverMapper.updateUserRight(userId, handoverUserId,null, null);
				} 
			}
			return rs;
		} catch (Exception e) {
			log.error("处理失败:"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * Clears the remaining rights of userId through the UF3 or the standard statement; a blank id
	 * gives 16002.
	 */
	public ReturnDto deleteUserRightByUserId(String userId, String operatorCode, String tenantId, String kindCode) {
		
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(userId)){
			return MessageUtil.getMessage(rs, "16002",operatorCode);
		}
		try {
			
			boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
			if(isUF3){
				tSysHandoverMapper.deleteUserOrgRightByUserId(userId);
			}else{ 
				tSysHandoverMapper.deleteUserRightByUserId(userId);
			}
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "根据userID删除岗位交接剩余权限失败"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * Lists the users offered as handover candidates, keeping only their id and name. If
	 * checkTenantRight returns a non-"0" code, the result is an empty page rather than an error.
	 */
	public PageInfo<SimpleUserBean> getUserHandoverListByPage(SimpleUserBean tSysUser) {
		
		//数据权限控制开关
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		
		//所属租户
		String tenantId = tSysUser.getTenantId();
		//当前用户ID
		String operatorCode = tSysUser.getOperatorCode();
		//当前来源 
		String kindCode = tSysUser.getSystemNo();
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return new PageInfo<SimpleUserBean>(new ArrayList<SimpleUserBean>());
		}
		
		List<TSysUser> list = null;
		TSysUserBean user = new TSysUserBean();
		user.setOperatorCode(tSysUser.getOperatorCode());
		 
		user.setOrgCode(tSysUser.getOrgCode()); 
		
    	// userFilterData is a comma-separated parameter; for example "a,b" becomes the filter
    	// array {"a","b"}.
    	String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
    	if(StringUtils.isNotBlank(userFilterData)){
	    	List<String> userFilters = Arrays.asList(userFilterData.split(","));
	    	if(userFilters!=null && userFilters.size()>0){
	    		
	    		String[] filters = new String[userFilters.size()];
	    		for(int i=0;i<userFilters.size();i++){
	    			filters[i] = userFilters.get(i);
	    		}
	    		
	    		user.setUserFilters(filters);
	    	}
    	}
    	
    	//多租户
    	boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
    	// Tenant filtering applies only when isOpenTenant is on; otherwise kindCode and tenantId
    	// are left unset on the query bean.
    	if(isOpenTenant){
    		user.setIsOpenTenant("true");
    		user.setKindCode(kindCode);
    		user.setTenantId(tenantId);
    	}
    	 
		//判断系统
		boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
		// UF3组织树结构转为用户列表，不把下级所有用户展示出来 
		if(isUF3){
			user.setIsUnionSubOrg("false");
			user.setOrgId(tSysUser.getOrgId());
		} 
		//数据权限
		if(isDataAccess && !isOpenTenant ){
			TSysOrgUser tSysOrgUser = new TSysOrgUser();
			tSysOrgUser.setUserId(tSysUser.getOperatorCode());
			List<TSysOrganization> orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(tSysOrgUser);
			Set<String> allSetPath = new HashSet<String>();
			if(null != orgUserList && orgUserList.size() > 0 ){
				for(TSysOrganization o : orgUserList){
					allSetPath.add(o.getOrgPath());
				}
			}
			if(allSetPath.size() > 0 ){
				String[] group = allSetPath.toArray(new String[allSetPath.size()]);
				user.setOrgPaths(group);
			}
			user.setCurrUserId(tSysUser.getOperatorCode());
			// As in the handover listing, startPage must be the last call before the mapper query
			// it pages.
			PageHelper.startPage(tSysUser.getPageNo(), tSysUser.getPageSize());
			list = userMapper.getUserListWithRightByPage(user);
		}else{
			PageHelper.startPage(tSysUser.getPageNo(), tSysUser.getPageSize());
			list = userMapper.getUserListByPage(user);
		}
		PageInfo<TSysUser> userPage = new PageInfo<>(list);
		// The total is read from the paged result, because the copied ArrayList is not a Page;
		// without setTotal, the returned PageInfo would report only the current page's size.
		long total 	= userPage.getTotal();
		List<SimpleUserBean> userList = new ArrayList<SimpleUserBean>();
		if(list!=null&&list.size()>0){
			for (TSysUser u : list) {
				SimpleUserBean s = new SimpleUserBean();
				s.setUserId(u.getUserId());
				s.setUserName(u.getUserName());
				userList.add(s);
			}
		}
		PageInfo<SimpleUserBean> simpleUserPage = new PageInfo<SimpleUserBean>(userList);
		simpleUserPage.setTotal(total);
		return simpleUserPage;
	}

	/**
	 * Moves userId's positions toward handoverUserId. Under UF3, the mapper gets a null code list.
	 * Otherwise the position codes come only from tenant bindings with a non-blank kindCode, and
	 * there is no untenanted lookup as there is for roles. With a null or empty list, posList
	 * stays empty: the update then runs with an empty list when tenants are off, and is skipped
	 * when they are on.
	 */
	public ReturnDto updatePosUser(String userId, String handoverUserId, String operatorCode, String tenantId,
			String systemNo, List<UserTenant> list, Boolean isOpenTenant) {
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(userId)){
			return MessageUtil.getMessage(rs, "16002",operatorCode);
		}
		try {
			boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
			if(isUF3){ 
				tSysHandoverMapper.updatePosUser(userId, handoverUserId,null);
			}else{
				List<String> posList = new ArrayList<String>();
				if(list!=null&&list.size()>0){
					for (UserTenant ut : list) {
						if(StringUtils.isNotBlank(ut.getKindCode())){
							List<String> poss = tSysPositionMapper.getPosCodeByTenant(userId, ut.getKindCode(), ut.getTenantId());
							if(poss!=null && poss.size()>0){
								posList.addAll(poss);
							}
						}
					}
				}
				
				if(!isOpenTenant||(isOpenTenant&&posList.size()>0)){
					tSysHandoverMapper.updatePosUser(userId, handoverUserId,posList);
				}
			}  
			return rs;
		} catch (Exception e) {
			log.error("处理失败:"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * Removes the remaining positions of userId with the same statement whether or not the system
	 * is UF3; a blank id gives 16002.
	 */
	public ReturnDto deletePosUserByUserCode(String userId, String operatorCode, String tenantId, String systemNo) {
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(userId)){
			return MessageUtil.getMessage(rs, "16002",operatorCode);
		}
		try {
			tSysHandoverMapper.deletePosUserByUserId(userId);
			
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "根据userID删除岗位交接剩余岗位失败"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}
	
	/**
	 * 功能描述: 判断两个用户所属租户是否相同
	 * @param userId
	 * @param handoverUserId
	 * @param operatorCode
	 * @return
	 */
	private ReturnDto handoverCheck(String userId,String handoverUserId,String operatorCode){
		ReturnDto rs = new ReturnDto();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
		  List<TSysUserTenant> userTenantList = sysUserService.getUserTenantInfo(userId);
		  List<TSysUserTenant> handoverUserTenantList = sysUserService.getUserTenantInfo(handoverUserId);
		  
		  boolean flag = false;
		  if(null != userTenantList && null != handoverUserTenantList){
			  for(TSysUserTenant userTenant : userTenantList){
					for(TSysUserTenant handoverUserTenant : handoverUserTenantList){
						if(!userTenant.getKindCode().equals(handoverUserTenant.getKindCode())){
							//与其他来源的租户绑定进行比较
							continue;
						}else{
							// 被交接人和接收人都没有选择租户时，判断系统来源是否相同
							
							//示例：UF 被交接人（A S H P）   接收人（S）  
							//示例二：UF 被交接人（P）   接收人（A S H P）  
							// 示例三：UF 被交接人（P）   接收人（P）		
							if((null == handoverUserTenant.getTenantId() || StringUtils.equals(handoverUserTenant.getTenantId(), "")) 
									&& (null == userTenant.getTenantId() || StringUtils.equals(userTenant.getTenantId(), ""))){
								//示例：UF 被交接人（A S H P）   接收人（S），则返回TRUE
								flag = true;
								break;
							}else{
								//被交接人和接收量都选择了租户时，才判断tenantId是否一致
								if(null == handoverUserTenant.getTenantId() || StringUtils.equals(handoverUserTenant.getTenantId(), "") 
										|| null == userTenant.getTenantId() || StringUtils.equals(userTenant.getTenantId(), "")){
									continue;
								}else if(userTenant.getTenantId().equals(handoverUserTenant.getTenantId())){
									flag = true;
									break;
								}else{
									flag = false;
								}
							}
						}
					}
					// Stops the outer loop once a matching pair was found in the inner loop.
					if(flag){
						break;
					}
				}		 
		  } 
			// Failure is built directly with code "-1" and message 13110 rather than through
			// MessageUtil.
			if(!flag){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13110", operatorCode));
				return rs;
			}
		} 
	    return rs;
	}

	/**
	 * operateType selects the flow: 1 add, 2 edit, 3 revoke, 4 confirm. status "0" means approved.
	 * A rejected add deletes the row. Other rejections leave the data unchanged and only set the
	 * log text. Exceptions are logged, roll the transaction back and are returned as error 1000.
	 */
	public ReturnDto updateApprovalStatus(String handoverId, String status, String operateType, String processId,
			String operatorCode, String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		try{
			if(StringUtils.isBlank(handoverId)){
				return  MessageUtil.getMessage(rs, "13111",operatorCode);//岗位交接Id不能为空
			}
			if(StringUtils.isBlank(status)){
				return MessageUtil.getMessage(rs, "7033",operatorCode);//复核状态不能为空
			}
			if(StringUtils.isBlank(operateType)){
				return MessageUtil.getMessage(rs, "7034",operatorCode);//操作类型不能为空
			}
			if(StringUtils.isBlank(operatorCode)){
				return  MessageUtil.getMessage(rs, "1670",operatorCode);//处理人不能为空
			}
			TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.HANDOVER.getCode());
			approval.setPrimaryValue(handoverId);
			approval.setOperateType(operateType);
			// Only a still-pending approval for this id and operate type is acted on, so repeating
			// the call after approvalCompleteExecute removed the row returns 18011.
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
			if(null == appList || appList.size()<=0){
				return MessageUtil.getMessage(rs, "18011",operatorCode);//对应的审核信息已不存在，无需再审核
			}
			
			TsysHandover handoverTemp = new TsysHandover();
			// A non-numeric handoverId throws here and ends in the catch below: rollback-only and
			// code 1000.
			handoverTemp.setHandoverId(Integer.parseInt(handoverId));
			TsysHandover hand = tSysHandoverMapper.selectOne(handoverTemp);
			// A missing handover returns "-1" with message 13011, and the approval row is left in
			// place.
			if(null == hand){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13011", operatorCode));
				return rs;
			}
			if("1".equals(operateType)){
				if("0".equals(status)){
					String contentNew="新增岗位交接："+handoverId;
					tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_DUTY_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_DUTY_ADD.getCode(), contentNew, "", extInfo);
					// On an approved add, return_info carries the stored handover as JSON.
					rs.setReturn_info(JSON.toJSONString(hand));
				}else{
					this.deleteById(handoverId, operatorCode);
					tSysLog.setOperContents("新增岗位交接"+handoverId+"复核未通过，流程号："+processId);
				}
			}else if("2".equals(operateType)){
				if("0".equals(status)){
					// The pending approval's dataJson is turned into a TsysHandover and run
					// through update, so the same validation applies; a non-"0" result returns
					// early and the approval row remains. On success, return_info is a JSON array
					// holding the new record and then the old one.
					if(null != appList && appList.size() > 0 ){
						JSONObject json = JSONObject.fromObject(appList.get(0).getDataJson());
						TsysHandover newHandover = (TsysHandover)JSONObject.toBean(json, TsysHandover.class);
						rs = this.update(newHandover, operatorCode);
						if(!"0".equals(rs.getReturn_code())){
							return rs;
						}
						tSysLog.setOperContents("修改岗位交接"+handoverId+"复核通过，流程号："+processId+"，交接信息变更为:"+appList.get(0).getDataJson());
						List<TsysHandover> hands = new ArrayList<TsysHandover>();
						hands.add(newHandover);
						hands.add(hand);
						rs.setReturn_info(JSON.toJSONString(hands));
					}
				}else{
					tSysLog.setOperContents("修改岗位交接"+handoverId+"复核未通过，流程号："+processId+"，交接信息数据不变更。");
				}
			}else if("3".equals(operateType)){
				if("0".equals(status)){
					String[] handoverIds = new String[1];
					handoverIds[0] = handoverId;
					// An approved revoke reuses the batch path with flag -1 for this single id.
					this.saveBatchOptByIds(handoverIds, -1, operatorCode, null, null, ip,extInfo);
					tSysLog.setOperContents("撤销岗位交接"+handoverId+"复核通过，流程号："+processId);
					rs.setReturn_info(JSON.toJSONString(hand));
				}else{
					tSysLog.setOperContents("撤销岗位交接"+handoverId+"复核未通过，流程号："+processId);
				}
			}else if("4".equals(operateType)){
				if("0".equals(status)){
					// The roles, rights and positions move only once the confirm is approved, in the
					// same steps as a confirm without approval.
					boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
					List<UserTenant> list = null;
					// With tenants on, the pair of users must share tenant info. An empty result
					// returns 13110 before any transfer, without rollback-only, and with the
					// approval still pending.
					if (isOpenTenant) {
						GetTwoUserTenantInfo bean = new GetTwoUserTenantInfo();
						bean.setUserId1(hand.getUserId());
						bean.setUserId2(hand.getHandoverUserId());
						list = sysUserService.getTwoUserTenantInfo(bean);
						if (list == null || list.size() == 0) {
							return MessageUtil.getMessage(rs, "13110", operatorCode);
						}
					}
					// Each step runs only if the previous one returned "0", in this order: roles
					// moved, then leftover roles and space roles cleared, then rights, then
					// positions. The first failure marks the transaction rollback-only, so the
					// earlier steps are undone, and its code is returned.
					rs = this.updateRoleUser(hand.getUserId(), hand.getHandoverUserId(), operatorCode, null, null, list, isOpenTenant);
					if ("0".equals(rs.getReturn_code())) {
						rs = this.deleteRoleUserByUserCode(hand.getUserId(), operatorCode, null, null);
					}
					if ("0".equals(rs.getReturn_code())) {
						rs = this.updateUserRight(hand.getUserId(), hand.getHandoverUserId(), operatorCode, null, null, list);
					}
					if ("0".equals(rs.getReturn_code())) {
						rs = this.deleteUserRightByUserId(hand.getUserId(), operatorCode, null, null);
					}
					if ("0".equals(rs.getReturn_code())) {
						rs = this.updatePosUser(hand.getUserId(), hand.getHandoverUserId(), operatorCode, null, null, list, isOpenTenant);
					}
					if ("0".equals(rs.getReturn_code())) {
						rs = this.deletePosUserByUserCode(hand.getUserId(), operatorCode, null, null);
					}
					if (!"0".equals(rs.getReturn_code())) {
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						return rs;
					}
					String[] handoverIds = new String[1];
					handoverIds[0] = handoverId;
					// Only after every transfer succeeded is the handover marked confirmed with
					// today's date.
					this.saveBatchOptByIds(handoverIds, 1, operatorCode, null, null, ip,extInfo);
					tSysLog.setOperContents("确认完成岗位交接"+handoverId+"复核通过，流程号："+processId);
					rs.setReturn_info(JSON.toJSONString(hand));
				}else{
					tSysLog.setOperContents("确认完成岗位交接"+handoverId+"复核未通过，流程号："+processId);
				}
			}
			// This is reached for every operateType, including rejections and values outside 1 to
			// 4, and removes the approval row that was just handled.
			approvalCompleteExecute(approval.getModelType(),approval.getPrimaryValue(),approval.getOperateType());
		}catch (Exception e) {
			log.error("处理失败:"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
		return rs;
	}

	/**
	 * 功能描述:删除对应的审核信息，若该交接已不存在其他审核信息，则将审核状态置为0
     * @param modelType
	 * @param primaryValue
	 * @param operateType
	 */
	private void approvalCompleteExecute(String modelType, String primaryValue, String operateType) {
        // Nothing happens if any argument is blank. The second lookup omits operateType, so the
        // status is reset only when no approval of any type remains. For example, with pending
        // edit and revoke rows for id 7, completing the edit leaves the status as it was.
        if(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType)){
        	approvalMapper.deleteApproval(modelType, primaryValue, operateType);
        	// 如果删除该数据后，不存在其他相关数据，将审核状态置为0
        	TSysApproval app =new TSysApproval();
        	app.setModelType(modelType);
        	app.setPrimaryValue(primaryValue);
        	List<TSysApproval> list  = approvalMapper.getApprovalInfo(app);
        	if(null == list || list.size() <=0){
	            tSysHandoverMapper.updateApprovalStatus("0", primaryValue);
	    	}
        }
	}
}
