package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightExcludeMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysGrantService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * @description 临时替岗服务相关功能
 */
@Service
public class TsysGrantServiceImpl extends BaseServiceImpl<TsysGrant> implements TsysGrantService {
	
	@Autowired
	private TSysGrantMapper tSysGrantMapper;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private TSysUserService sysUserService;
	@Autowired
	private TSysLogService tSysLogService;
	@Autowired
	private TSysApprovalMapper approvalMapper;
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysRoleService roleService;
	@Autowired
	private TSysProcessApprovalService tSysProcessApprovalService;
	@Autowired
	private TSysLimitRoleService limitRoleService;
	/**
	 * Supplies the current user's business-right blacklist, keyed as transCode$subTransCode, which
	 * the export uses to drop rows.
	 */
	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;
	/**
	 * Exclusion rows are matched on user, grant user, begin date and end date, so callers must
	 * pass the date range the rows were created with.
	 */
	@Autowired
	private TSysUserRightExcludeMapper tSysUserRightExcludeMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	@Override
	public PageInfo<TsysGrant> getGrantListByPage(int currentNum, int pageSize, TsysGrant tSysGrant){
		// Any exception is logged and null is returned rather than an empty page, so callers must
		// handle null.
		try {
			// PageHelper pages only the next query run on this thread, so this call must stay
			// directly before getGrantListByPage; moving selectAll between them would page the
			// user list instead.
			PageHelper.startPage(currentNum, pageSize);
			List<TsysGrant> list = tSysGrantMapper.getGrantListByPage(tSysGrant);
			// Every user is loaded once into an id-to-name map so the four name lookups per row
			// are map reads; ids with no user give null names.
			List<TSysUser> userList = userMapper.selectAll();
			
			Map<String,String> userNames = new HashMap<String,String>();
			if(null != userList && userList.size() > 0){
				for(TSysUser user:userList){
					userNames.put(user.getUserId(), user.getUserName());
				}
			}
			
			if (null != list && list.size() > 0) {
				for (TsysGrant item : list) {
					// Appending "" gives the number's decimal text, which dateFormatStr slices by
					// position; a stored 0 becomes "0" and shows as "-".
					String endDateStr = item.getEndDate() + "";
					String beginDateStr = item.getBeginDate() + "";
					item.setBeginDateFmt(dateFormatStr(beginDateStr));
					item.setEndDateFmt(dateFormatStr(endDateStr));
					item.setUserName(userNames.get(item.getUserId()));
					item.setGrantUserName(userNames.get(item.getGrantUserId()));
					item.setUserOperateName(userNames.get(item.getUserOperate()));
					item.setUserVerifyName(userNames.get(item.getUserVerify()));
					String dtimeOperateStr = item.getDtimeOperate() +"";
					String dtimeVerifyStr  = item.getDtimeVerify()  +"";
					
					// Operate and verify times are 14-digit yyyyMMddHHmmss numbers and are only
					// formatted when present, so a null leaves the Fmt field unset.
					if(item.getDtimeOperate() != null){
						item.setDtimeOperateFmt(dateTimeStr(dtimeOperateStr));  
					}
					if(item.getDtimeVerify() != null){
						item.setDtimeVerifyFmt(dateTimeStr(dtimeVerifyStr)); 
					}
					
					// Only processStatus "1" and "6" get a display label here; any other status
					// keeps whatever name the row already carries.
					if (StringUtils.equals(item.getProcessStatus(),"1")) {
						item.setProcessStatusName("来自申请");
					}
					if (StringUtils.equals(item.getProcessStatus(),"6")) {
						item.setProcessStatusName("来自申请-强行终止");
					}
					
					//列表上是否允许修改判断，大于当前日期可以修改
					int today = DateUtil.getYearMonthDay(new Date());
					// Both sides come from DateUtil.getYearMonthDay, so integer order follows
					// calendar order; a grant starting today or earlier is locked for editing, and
					// only future grants stay editable.
					if(item.getBeginDate().intValue() <= today){
						item.setDisabledModify("true");
					}else{
						item.setDisabledModify("false");
					}
				}
			}
			
			return new PageInfo<>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取临时替岗信息失败" + e);
		}
		return null;
	}
	
	/**
	* @Description 新增
	*/
	@Override
	public ReturnDto save(TsysGrant t){
		// Checks run in this order: null bean, blank userId, blank grantUserId, the UF3-only role
		// checks, then grantCheck; each failure returns at once and nothing is written.
		ReturnDto rs = new ReturnDto();

        // Matches only the exact text "UF3"; the export method also accepts lowercase.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

        if (t == null) {
            return MessageUtil.getMessage(rs, "13007", null);
        }
        if (StringUtils.isBlank(t.getUserId())) {
            return MessageUtil.getMessage(rs, "13004", t.getOperatorCode());
        }
        if (StringUtils.isBlank(t.getGrantUserId())) {
            return MessageUtil.getMessage(rs, "13005", t.getOperatorCode());
        }

        if(isUF3){

            //检测兼岗人与被兼岗人的角色归属
            GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
            roleListByUserIdForUF3Bean.setUserId(t.getUserId());
            List<TSysRole> roles = roleService.getAllRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
            roleListByUserIdForUF3Bean.setUserId(t.getGrantUserId());
            List<TSysRole> grantRoles = roleService.getAllRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
            // Grant-user roles go first, so in a two-code result the first code is shown for the
            // covering user and the second for the covered user; any non-blank result that does
            // not split into exactly two codes lets the save continue.
            String errorRoleCodes = limitRoleService.isHaveLimitRole(grantRoles,roles,"");
            if (StringUtils.isNotBlank(errorRoleCodes)) {
                if(errorRoleCodes.split(",").length == 2) {
                    String[] roleCodeInfo = errorRoleCodes.split(",");
                    rs.setReturn_info("兼岗人："+roleCodeInfo[0]+"角色与被兼岗人："+roleCodeInfo[1]+"角色不相容");
                    rs.setReturn_code("-1");
                    return rs;
                }
            }

            //检查用户冲突角色
            if (!tSysProcessApprovalService.checkUsers(t.getUserId())){
                rs.setReturn_info(t.getUserId()+ ExceptionPropertiesUtil.getMessage("51022", t.getOperatorCode()));
                rs.setReturn_code("-1");
                return rs;
            }
            //检查用户冲突角色
            if (!tSysProcessApprovalService.checkUsers(t.getGrantUserId())){
                rs.setReturn_info(t.getGrantUserId()+ ExceptionPropertiesUtil.getMessage("51022", t.getOperatorCode()));
                rs.setReturn_code("-1");
                return rs;
            }
        }

        // A blank org defaults to "0_000000" before the insert.
        t.setOrgId(StringUtils.isBlank(t.getOrgId())?"0_000000":t.getOrgId());
        
        try {
            // The new key is the table's current maximum plus one; getMaxOperatorNo returns null
            // if its query fails, and that null is then set as the key.
            Integer maxoperatorNo = getMaxOperatorNo();
            t.setGrantId(maxoperatorNo);

            // Only a missing numeric date is derived: from the yyyy-MM-dd text, or today when the
            // text is blank, so a request with no dates at all runs from today to today; malformed
            // text throws ParseException and ends in the rollback branch.
            if (t.getBeginDate() == null) {
                Date begin;
                if (StringUtils.isBlank(t.getBeginDateTime())){
                    begin = new Date();
                }else {
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                	begin = sdf.parse(t.getBeginDateTime());
				}
                t.setBeginDate(DateUtil.getYearMonthDay(begin));
            }
            if (t.getEndDate() == null) {
                Date end;
                if (StringUtils.isBlank(t.getEndDateTime())){
                    end = new Date();
                }else {
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                	end = sdf.parse(t.getEndDateTime());
                }
                t.setEndDate(DateUtil.getYearMonthDay(end));
            }
            
            // One timestamp is taken for both defaults, so operate and verify times are identical;
            // the Fmt fields get the raw 14-digit number, not the display form the list builds.
            String  currDateTime = DateUtil.getCurrentDateString("yyyyMMddHHmmss") ;
            if(t.getDtimeOperate() == null){
                t.setDtimeOperate(Long.parseLong(currDateTime));
                t.setDtimeOperateFmt(t.getDtimeOperate()+"");
            }
            if(t.getDtimeVerify() == null){
                t.setDtimeVerify(Long.parseLong(currDateTime));
                t.setDtimeVerifyFmt(t.getDtimeVerify()+"");
            }
            
            // Operate and verify users fall back to the operator code, and to "admin" when that is
            // blank too.
            if (StringUtils.isBlank(t.getUserOperate())) {
                t.setUserOperate(StringUtils.isBlank(t.getOperatorCode())?"admin":t.getOperatorCode());
            }
            if (StringUtils.isBlank(t.getUserVerify())) {
                t.setUserVerify(StringUtils.isBlank(t.getOperatorCode())?"admin":t.getOperatorCode());
            }
            
            // rs is replaced by grantCheck's result, and a passing check returns an untouched
            // ReturnDto, so a fresh ReturnDto must read as code "0" for the insert to happen.
            rs = grantCheck(t.getUserId(), t.getGrantUserId(), t.getOperatorCode());
            if (!("0".equals(rs.getReturn_code()))) {
                return rs;
            }
            
            t.setProcessStatus("0"); // 正式
            tSysGrantMapper.insert(t);
                
            // Grants waiting for approval (approvalStatus "1") are not logged here;
            // updateApprovalStatus writes the same add entry once the add is approved.
            if(!"1".equals(t.getApprovalStatus())){
            	LogExtBean extInfo = new LogExtBean();
    			extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
    			extInfo.setComputerName(t.getComputerName());
    			extInfo.setCpu(t.getCpu());
    			extInfo.setCurrMac(t.getCurrMac());
                tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(), 
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_ADD.getCode(), "临时替岗新增成功，新增临时替岗：" + t.getGrantId(),
                        null,extInfo);
            }
            
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增临时替岗失败"+e);
            // Marks the surrounding Spring transaction rollback-only so the insert is undone while
            // a message is still returned instead of an exception; currentTransactionStatus needs
            // an active transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1003", t.getOperatorCode());
        }
        
        return rs;
    }
	
	/**
	 * @Description 修改
	 */
	@Override
    public ReturnDto update(TsysGrant t) {
        // Unlike save, update demands both numeric dates up front and returns 13002 or 13003 when
        // either is missing.
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "13007", null);
        }
        if (t.getGrantId() == null) {
            return MessageUtil.getMessage(rs, "13001", null);
        }
        
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (t.getBeginDate() == null) {
                return MessageUtil.getMessage(rs, "13002", t.getOperatorCode());
            }
            if (t.getEndDate() == null) {
                return MessageUtil.getMessage(rs, "13003", t.getOperatorCode());
            }

            if (StringUtils.isBlank(t.getUserId())) {
                return MessageUtil.getMessage(rs, "13004", t.getOperatorCode());
            }
            if (StringUtils.isBlank(t.getGrantUserId())) {
                return MessageUtil.getMessage(rs, "13005", t.getOperatorCode());
            }

            String operaterCode = t.getOperatorCode();
            if (StringUtils.isBlank(t.getUserOperate())) {
                t.setUserOperate(StringUtils.isBlank(operaterCode)?"admin":operaterCode);
            }
            if (StringUtils.isBlank(t.getUserVerify())) {
                t.setUserVerify(StringUtils.isBlank(operaterCode)?"admin":operaterCode);
            }
            if (StringUtils.isBlank(t.getOrgId())) {
                t.setOrgId(StringUtils.isBlank(t.getOrgId())?"0_000000":t.getOrgId());
            }
            
            // Timestamps are filled only when absent, so an update replayed from approval JSON
            // keeps the times it carries.
            String currDateTime = DateUtil.getCurrentDateString("yyyyMMddHHmmss") ;
            if(t.getDtimeOperate() == null){
                t.setDtimeOperate(Long.parseLong(currDateTime));
            }
            if(t.getDtimeVerify() == null){
                t.setDtimeVerify(Long.parseLong(currDateTime));
            }
            
            if(StringUtils.isNotBlank(t.getBeginDateTime()) && t.getBeginDate() == null){
            	Date begin = sdf.parse(t.getBeginDateTime()) ;
            	t.setBeginDate(DateUtil.getYearMonthDay(begin));
            }
            if(StringUtils.isNotBlank(t.getEndDateTime()) && t.getEndDate() == null){
            	Date end = sdf.parse(t.getEndDateTime()) ;
            	t.setEndDate(DateUtil.getYearMonthDay(end));
            }
            
            // Every successful update forces processStatus back to "0", whatever status the row
            // held.
            t.setProcessStatus("0"); // 更新临时替岗信息时，将现有替岗状态置为正式
            
            // If the date range changed, the exclusion rows filed under the old range for this
            // user pair are deleted so they don't outlive it; the pair comes from the request, the
            // dates from the stored row.
            TsysGrant oldGrant = this.getById(t.getGrantId());
            if(!Objects.equals(oldGrant.getBeginDate(), t.getBeginDate()) || !Objects.equals(oldGrant.getEndDate(), t.getEndDate())){
                // 开始结束日期发生变化，删除原用户替岗记录
                TSysUserRightExclude del = new TSysUserRightExclude();
                del.setUserId(t.getUserId());
                del.setGrantUserId(t.getGrantUserId());
                del.setBeginDate(oldGrant.getBeginDate().longValue());
                del.setEndDate(oldGrant.getEndDate().longValue());
                if(null != del){
                    tSysUserRightExcludeMapper.deleteUserRightExclude(del);
                }
            }
            
            // The stored row is read before the write so compareObj can diff old against new;
            // tk.mybatis updateByPrimaryKey writes every column, so fields left null in t become
            // null in the row.
            TsysGrant tsysGrant = tSysGrantMapper.selectByPrimaryKey(t.getGrantId());
            tSysGrantMapper.updateByPrimaryKey(t);

            // 记录日志
            Map<String, String> newMap = new HashMap<String, String>();
            Map<String, String> oldMap = new HashMap<String, String>();
            tSysLogService.compareObj(t, tsysGrant, newMap, oldMap, false, false);
            // A log is written only when the diff yields entries on both sides, so an update that
            // changes nothing leaves no log.
            if (null != newMap && newMap.size() > 0 && null != oldMap && oldMap.size() > 0) {
                String contentNew = "临时替岗修改成功，替岗ID：" + t.getGrantId() + "，修改前：" + oldMap.toString() + "修改后：" + newMap.toString();
                LogExtBean extInfo = new LogExtBean();
            	extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            	extInfo.setComputerName(t.getComputerName());
            	extInfo.setCpu(t.getCpu());
            	extInfo.setCurrMac(t.getCurrMac());
                tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EDIT.getCode(), contentNew, "",extInfo);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "修改临时替岗失败" + e);
            // The failure is marked for rollback so the exclusion-row delete and the update above
            // are undone together.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1004", t.getOperatorCode());
        }
        return rs;
    }
	
	/**
	 * @Description 获取当前DB中最大的主键ID加一
	 */
	private Integer getMaxOperatorNo() {
		try {
			// For example, a current maximum of 41 gives 42; an empty table gives a null maximum
			// and so the key 1.
			Integer maxoperatorNo = tSysGrantMapper.getMaxoperatorNo();
			return maxoperatorNo != null ? maxoperatorNo + 1 : 1;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * @Description 根据ids批量删除
	 */
	@Override
	public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		// A null or empty id array returns 13001 before any database access.
		if (idsStr == null || idsStr.length == 0) {
			return MessageUtil.getMessage(rs,"13001",operatorCode);
		}
		try {
            // Rows are fetched before the delete because their user pair and date range are needed
            // afterwards to delete exclusion rows; after the delete nothing would match.
            List<TsysGrant> list = tSysGrantMapper.getGrantListBatchByIds(idsStr);
            tSysGrantMapper.deleteBatchByIds(idsStr);
            if(null != list && list.size()>0){
                // 删除替岗记录
                for(TsysGrant g:list){
                    TSysUserRightExclude del = new TSysUserRightExclude();
                    del.setUserId(g.getUserId());
                    del.setGrantUserId(g.getGrantUserId());
                    del.setBeginDate(g.getBeginDate().longValue());
                    del.setEndDate(g.getEndDate().longValue());
                    tSysUserRightExcludeMapper.deleteUserRightExclude(del);
                }
                // The log is written only when at least one row was found, so ids that match
                // nothing produce no entry.
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_DELETE.getCode(), "临时替岗删除成功，删除临时替岗："
                        + StringUtils.join(idsStr, ","),null,extInfo);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败"+e);
            return MessageUtil.getMessage(rs, "13006", operatorCode);
        }

		return rs;
	}
	
	@Override
	protected Mapper<TsysGrant> getMapper() {
		// Hands BaseServiceImpl the grant mapper for its generic operations.
		return this.tSysGrantMapper;
	}
	
	
	/**
	 * @Description 删除单条记录
	 */
	public ReturnDto deleteById(Serializable id, String operatorCode) {
		// Removes only the grant row: exclusion rows are kept and no log is written, unlike
		// deleteBatchByIds; updateApprovalStatus uses it when a pending add is rejected.
		ReturnDto rs = new ReturnDto();
		try {
			tSysGrantMapper.deleteByPrimaryKey(id);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
		return rs;
	}
	
	//处理日期
	private String dateTimeStr(String dateStr){
		
		String dataTime;
		// Expects 14-digit yyyyMMddHHmmss text: the first eight digits form the date and the rest
		// the time, parsed as an int, so a time of 093000 reaches DateUtil.timeStr as 93000; "0"
		// shows as "-".
		if(!StringUtils.equals(dateStr, "0")){
			int date = Integer.parseInt(dateStr.substring(0, 8));
			int time = Integer.parseInt(dateStr.substring(8));

			dataTime = DateUtil.dateStr(date) + " " + DateUtil.timeStr(time);
			return dataTime;
		}else{
			return "-";
		}
		 
	}
	
	//处理日期
	private String dateFormatStr(String dateStr){
		
		String dataTime;
		// Only the first eight digits are used, so a yyyyMMdd value or a longer timestamp both
		// give just the date.
		if(!StringUtils.equals(dateStr, "0")){
			int date = Integer.parseInt(dateStr.substring(0, 8));
			dataTime = DateUtil.dateStr(date);
			return dataTime;
		}else{
			return "-";
		}
		 
	}
	
	@Override
	public AuthsObj getUserRightsGrant(GrantRightBean g) {
		AuthsObj authsObj = new AuthsObj();
		try {
			// On UF3, a blank operator or user returns an empty AuthsObj; other systems pass the
			// full tenant, system and approval context to getUserRights.
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3){
				if(StringUtils.isBlank(g.getOperatorCode()) || StringUtils.isBlank(g.getUserId())){
					return new AuthsObj();
				}
				authsObj = tSysPermissionService.searchUserHasRights(g.getOperatorCode(), g.getUserId(), true, false);
			}else{
				authsObj = tSysPermissionService.getUserRights(g.getUserId(), g.getOperatorCode(), g.getUserToken(), g.getTenantId(),
						g.getSystemNo(), g.getTargetUserTenantId(), g.getTargetUserKindCode(), false,g.getApprovalId());
			}
		} catch (Exception e) {
			// On failure the result is the empty AuthsObj made at the start, and the transaction
			// is marked rollback-only.
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		return authsObj;
	}
	
	private ReturnDto grantCheck(String userId, String grantUserId,String operatorCode){
		ReturnDto rs = new ReturnDto();
		
		//判断替岗人与被替岗人的租户与级别是否一致
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		
    	if (isOpenTenant) {
    		List<TSysUserTenant> userTenantList= sysUserService.getUserTenantInfo(userId);
    		List<TSysUserTenant> grantUserTenantList= sysUserService.getUserTenantInfo(grantUserId);
    		boolean flag = false;
    		// Passes when some pair of entries, one from each user, shares a kindCode and either
    		// both tenant ids are blank or both are the same non-blank id; one blank and one set
    		// never matches. Example: user (kind A, T1) against grant user (kind A, T2) and (kind
    		// A, T1) passes on the second pair. A null list on either side fails with 13008.
    		if(null != userTenantList && null != grantUserTenantList) {
    			for(TSysUserTenant userTenant:userTenantList) {
    				for(TSysUserTenant grantUserTenant:grantUserTenantList) {
    					if(userTenant.getKindCode().equals(grantUserTenant.getKindCode())) {
    						if( (null == grantUserTenant.getTenantId() || StringUtils.equals(grantUserTenant.getTenantId(),"")) && (null == userTenant.getTenantId() || StringUtils.equals(userTenant.getTenantId(),""))) {
    							flag =true;
    							break;
    						}
    						if(null != grantUserTenant.getTenantId() && !StringUtils.equals(grantUserTenant.getTenantId(),"") && null != userTenant.getTenantId() && !StringUtils.equals(userTenant.getTenantId(),"")) {
    							if(userTenant.getTenantId().equals(grantUserTenant.getTenantId())) {
        							flag = true;
    								break;
    							}else {
									flag = false;
								}
    						}
    					}
    				}
    				// The inner break only leaves the inner loop, so the flag is checked again
    				// here to stop the outer loop.
    				if(flag) {
    					break;
    				}
    			}
    		}
    		if(!flag) {
    			rs.setReturn_code("-1");
    			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13008", operatorCode));
    			return rs;
    		}
    	}
		
		return rs;
	}
	
	@Override
	public ReturnDto updateApprovalStatus(String grantId, String operateType,String status,String processId,String operatorCode,String ip,LogExtBean extInfo){
		ReturnDto rs = new ReturnDto();
		try {
			// Grant id, status, operation type and operator are each required, and each has its
			// own message code.
			if (StringUtils.isBlank(grantId)) {
				return MessageUtil.getMessage(rs, "13001",operatorCode);
			}
			if(StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033",operatorCode);
			}
			if(StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034",operatorCode);
			}
			
			if(StringUtils.isBlank(operatorCode)) {
				return MessageUtil.getMessage(rs, "1670",operatorCode);
			}
			// 获取审核日志
			TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
			// 判断该替岗信息是否存在待审核信息
			TSysApproval approval = new TSysApproval();
			// Looks up pending approvals for this grant and operation type; with none, 18011 is
			// returned and nothing changes.
			approval.setModelType(ApprovalEnum.GRANT.getCode());
			approval.setPrimaryValue(grantId);
			approval.setOperateType(operateType);
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
			if(null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011",operatorCode);
			}
			
			// grantId must parse as an int here; a non-numeric id throws, is caught below and
			// fails the call, so the approval row is neither consumed nor deleted.
			TsysGrant grant = tSysGrantMapper.selectByPrimaryKey(Integer.parseInt(grantId));
			if(null == grant) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13011", operatorCode));
				return rs;
			}
			
			// 新增操作
			if("1".equals(operateType)) {
				// 同意
				if("0".equals(status)) {
					// 记录日志
					tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_ADD.getCode(), "临时替岗新增成功，新增临时替岗：" + grantId,
							null,extInfo);
					// Approving an add writes the log that save skipped and returns the stored
					// grant as JSON.
					rs.setReturn_info(JSON.toJSONString(grant));
				}else {
					this.deleteById(grantId, operatorCode);
				}
			}else if("2".equals(operateType)) {
				// 修改操作
				if("0".equals(status)) {
					if (null != appList && appList.size() > 0) {
						// Only the first pending approval's dataJson is replayed through update,
						// which applies its full validation.
						TsysGrant newGrant = JSON.parseObject(appList.get(0).getDataJson(), TsysGrant.class);
						// 状态改为0
						rs = this.update(newGrant);
						// A failed replay returns before approvalCompleteExecute, so the approval
						// row stays pending and can be retried.
						if (!"0".equals(rs.getReturn_code())) {
							return rs;
						}else {
							// 执行完成返回 新增和原始数据
							List<TsysGrant> grants = new ArrayList<TsysGrant>();
							grants.add(newGrant);
							grants.add(grant);
							// On success the reply holds a JSON array of the new grant followed by
							// the old stored grant.
							rs.setReturn_info(JSON.toJSONString(grants));
						}
					}
				} 
			}else if("3".equals(operateType)) {
				// 删除操作
				if("0".equals(status)) {
					// The grant id replaces the reply info even when the delete failed; the return
					// code still carries the delete's result.
					rs = this.deleteBatchByIds(new String[] {grantId}, operatorCode, null, null, ip, extInfo);
					rs.setReturn_info(grantId);
				}
			}else if("4".equals(operateType)) {
				// 操作需要执行的步骤  此处为存储用户例外信息
				if("0".equals(status)) {
					if (null != appList && appList.size() > 0) {
						// 获取到审批的用户例外信息
						TSysUserRightExclude rightExcludeBean = JSONArray.parseObject(appList.get(0).getExtInfo(),
								TSysUserRightExclude.class);
						// 再次保存一次数据到例外表中
						rs = tSysPermissionService.saveUserRightExclude(rightExcludeBean);
						if("0".equals(rs.getReturn_code())) {
							// 执行的步骤完成、需要返回内容  暂时返回日志
							rs.setReturn_info(appList.get(0).getDataJson());
						}
					}
				} 
			}
			
			// Reached after approval and rejection alike and for any operation type, including
			// unknown ones.
			this.approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(),status);
			
			if(StringUtil.isNotBlank(tSysLog.getOperContents())) {
				tSysLogService.insertLog(tSysLog);
			}
			
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			rs.setReturn_code("-1");
			rs.setReturn_info("处理失败");
			return rs;
		}
		return rs;
	}
	
	// 审批完成之后，删除审批信息
	private void approvalCompleteExecute(String modelType, String primaryValue, String operateType, String status) {
		// Does nothing unless all three keys are non-blank.
		if (StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue)
				&& StringUtils.isNotBlank(operateType)) {
			approvalMapper.deleteApproval(modelType, primaryValue, operateType);
			
			TSysApproval app = new TSysApproval();
			app.setModelType(modelType);
			app.setPrimaryValue(primaryValue);
			
			// Only once no approval of any operation type remains for the grant is its approval
			// status reset to "0"; this check runs before an approved delete clears the rest, so
			// in that case the status stays unchanged.
			List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
			if (null == list || list.size() <= 0) {
				tSysGrantMapper.updateApprovalStatus("0", primaryValue);
			}
			
			// 删除替岗信息时，清除其余待审批的操作
			if("3".equals(operateType) && "0".equals(status)) {
				approvalMapper.deleteAllApproval(modelType, primaryValue);
			}
		}
	}
	

	/**
	 * @Description 导出用户特殊权限列表信息功能
	 */
	public Map<String, Object> exportUserRightsGrant(String userId,String currUserId) {
		Map<String, Object> result = new HashMap<String, Object>();		
		// A blank userId skips the query and returns message 13004 in exportResult.
		if(StringUtils.isNotBlank(userId)){
			try {
				List<RightBean>  rightLists = new ArrayList<RightBean>(); //导出列表
				boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
				// Here systemName "UF3" and "uf3" both select the UF3 rights query.
				boolean isUF3Lowercase = "uf3".equals(SysParameterUtil.getProperty("systemName", ""));
				if(isUF3 || isUF3Lowercase){
					List<RightBean> list = userRightMapper.getUf3UserRights(userId);
					rightLists.addAll(list);
				}else{
					 // The blacklist belongs to the exporting user, not the exported one;
					 // blacklisted rights are dropped unless currUserId is "admin".
					 Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
					List<RightBean> tmprightList = userRightMapper.getUserRightsToExport(userId,null,null,null,null,null);
					List<RightBean> rightList = new ArrayList<RightBean>();
		            if (tmprightList != null && tmprightList.size() > 0) {
		                for (RightBean item : tmprightList) {
		                    // 判断业务权限黑名单
		                    if (userRightBlack.get(item.getTransCode() + "$" + item.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) {
		                        // The exported user's cached name and org are copied onto each
		                        // kept row; the lookup is the same for every row.
		                        TSysUser user = bizUserCacheService.getUserInfoByUserId( userId + "");
		                        item.setUserName(user.getUserName()); 
		                        item.setOrgName(user.getOrgName());
		                        rightList.add(item);
		                    }
		                }
		            }
					rightLists.addAll(rightList);
				}
				if (null != rightLists && rightLists.size() > 0) {  

					// Above 30000 rows the paged workbook builder is used, at or below it the
					// single-sheet one.
					if(rightLists.size() > 30000){
						result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_USER_RIGHT, ExportExcelUtil.EXPORT_USER_RIGHT_KEY, "用户特殊权限列表信息", "用户特殊权限列表信息", rightLists);
					}else{
						result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_USER_RIGHT, ExportExcelUtil.EXPORT_USER_RIGHT_KEY, "用户特殊权限列表信息", "用户特殊权限列表信息", rightLists);
					}
					// exportResult is added to the map returned by the builder; an empty list
					// instead returns message 16237 and no workbook.
					result.put("exportResult", "success");	
	    		}else{
	    			result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", currUserId));
	    		}
	     	} catch (Exception e) {
	     		LoggerUtils.info(this.getClass(), "处理失败"+e);
	     		result.put("exportResult", ExceptionPropertiesUtil.getMessage("13012", currUserId));
	     	}
		}else{
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("13004", currUserId));
		}
		return result;
	}
}
