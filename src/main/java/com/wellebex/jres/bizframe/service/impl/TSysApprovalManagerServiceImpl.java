/*
 * Stores approval configuration switches keyed by module and button, and carries out review
 * decisions on pending approval records. The paging query and the enable/disable update go
 * straight to the manager mapper, and the three UF3 methods read single switches through
 * getApprovalManagerByModelAndBtn. handleApproval validates the request and loads the matching
 * approval rows. It runs handleApprovalCheck, then either records a rejection or passes the
 * decision to the domain service for the module type. After that it writes history rows, with ids
 * from CreateAppId, and one detail row. CreateAppId uses a shared cache key to tell concurrent
 * callers that an id is being generated.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.PositionOrgRoleBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UpdateCustomGroupApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UpdateGrantApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UpdateHandoverApprovalStatusBean;
import com.wellebex.jres.bizframe.cloud.api.ICustomGroupConfigService;
import com.wellebex.jres.bizframe.cloud.api.IGrantService;
import com.wellebex.jres.bizframe.cloud.api.IHandoverService;
import com.wellebex.jres.bizframe.cloud.api.IOrganizationService;
import com.wellebex.jres.bizframe.cloud.api.IPositionOrgRoleService;
import com.wellebex.jres.bizframe.cloud.api.IReplaceJobService;
import com.wellebex.jres.bizframe.cloud.api.IRoleService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;
import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.mapper.TSysApprovalHistoryMapper;
import com.wellebex.jres.bizframe.mapper.TSysApprovalManagerMapper;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalManagerService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.common.util.SpringUtils;
import com.wellebex.jrescloud.common.util.UUID;
import com.wellebex.jrescloud.rpc.annotation.CloudReference;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 审批管理接口实现类
 */
@Service
public class TSysApprovalManagerServiceImpl extends BaseServiceImpl<TSysApprovalManager> implements TSysApprovalManagerService {

	/**
	 * Holds the module/button approval switches; the list, enable/disable and lookup methods all
	 * query it.
	 */
	@Autowired
	private TSysApprovalManagerMapper tSysApprovalManagerMapper;
	
	@CloudReference
	private IPositionOrgRoleService positionOrgRoleService;
	
	/**
	 * This field and tSysApprovalMapper have the same type: this one only runs getApprovalInfo,
	 * the other writes status changes and detail rows.
	 */
	@Autowired
	private TSysApprovalMapper approvalMapper;
	
	@Autowired
	private TSysApprovalHistoryMapper tSysApprovalHistoryMapper;
	
	/**
	 * Supplies the cache whose BizConstants.APPROVAL_HISTORY_KEY entry CreateAppId uses as an
	 * in-progress marker.
	 */
	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysApprovalMapper tSysApprovalMapper;

	/**
	 * 查询审批列表
	 */
	public PageInfo<TSysApprovalManager> getApprovalManagerListByPage(int currentNum, int pageSize,TSysApprovalManagerBean tSysApprovalManagerBean) {
		try {
			// PageHelper applies the page only to the next query on this thread, so nothing may
			// run between this call and the mapper call.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysApprovalManager> list = tSysApprovalManagerMapper.getApprovalManagerListByPage(tSysApprovalManagerBean);

			return new PageInfo<TSysApprovalManager>(list);
		} catch (Exception e) {
			// Any query failure is logged at info level and turns into a null result, so callers
			// must handle null rather than an empty page.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	/**
	 * 启用和停用
	 */
	public ReturnDto activeOrdisabledApprovalManager(String id, String isEnable,String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// Both arguments are checked before the database is touched, and a blank id is reported
		// ahead of a blank isEnable.
		if (StringUtils.isBlank(id)) {
			return MessageUtil.getMessage(rs, "18004",operatorCode);
		}
		if (StringUtils.isBlank(isEnable)) {
			return MessageUtil.getMessage(rs, "30087",operatorCode);
		}
		try {
			tSysApprovalManagerMapper.updateApprovalManager(id, isEnable);
		} catch (Exception e) {

			LoggerUtils.info(this.getClass(), "启用失败" + e);
			return MessageUtil.getMessage(rs, "18005",operatorCode);

		}
		// On success the freshly built ReturnDto is returned without any fields set here.
		return rs;
	}

	@Override
	protected Mapper<TSysApprovalManager> getMapper() {
		return null;
	}

	public TSysApprovalManager getApprovalManagerByModelAndBtn(String modelCode, String buttonCode) {
		return tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn(modelCode, buttonCode);
	}
	
	public Map<String,String> getUserAssignRightsForUF3(){
		Map<String,String> rights = new HashMap<String,String>();
		// A key is added only when the config row exists and isEnable is exactly "1", and each key
		// is stored as its own value. Example: user/4 enabled, user/5 disabled and replacejob/1
		// missing gives {"4":"4"}.
		TSysApprovalManager orgRoles = tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn("user", "4");
		if(orgRoles != null && "1".equals(orgRoles.getIsEnable())) {
			rights.put("4", "4");
		}
		TSysApprovalManager userRights = tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn("user", "5");
		if(userRights != null && "1".equals(userRights.getIsEnable())) {
			rights.put("5", "5");
		}
		TSysApprovalManager t = tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn("replacejob", "1");
		if(t != null && "1".equals(t.getIsEnable())) {
			rights.put("1", "1");
		}
		return rights;
	}
	
	public String getApplyReplaceJobRightForUF3(){
		// Returns "1" only for an existing, enabled replacejob/1 switch; a missing row counts as
		// "0".
		TSysApprovalManager t = tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn("replacejob", "1");
		if(t != null && "1".equals(t.getIsEnable())) {
			return "1";
		}
		return "0";
	}
	
	public String getRoleOrgUserForUF3(){
		// Reads the same user/4 switch that fills key "4" in getUserAssignRightsForUF3.
		TSysApprovalManager t = tSysApprovalManagerMapper.getApprovalManagerByModelAndBtn("user", "4");
		if(t != null && "1".equals(t.getIsEnable())) {
			return "1";
		}
		return "0";
	}

	/**
	 * 复核通过 或者复核不通过处理方法
	 * 
	 * @param tSysApprovalHistory
	 * @return
	 */
	@Override
	public ReturnDto handleApproval(TSysApprovalHistory tSysApprovalHistory) {
		ReturnDto returnDto = new ReturnDto();
		// A null argument becomes an empty history object, so the getters below do not throw and
		// the blank-operator check rejects it.
		tSysApprovalHistory = tSysApprovalHistory == null ? new TSysApprovalHistory() : tSysApprovalHistory;
		String modelType = tSysApprovalHistory.getModelType();//模块类型 
		String primaryValue = tSysApprovalHistory.getPrimaryValue();//主键值 
		String operateType = tSysApprovalHistory.getOperateType();//操作类型 
		String approvalResult = tSysApprovalHistory.getApprovalResult();//审批结果 0:通过 1:不通过 3:驳回 4:废弃
		String operatorCode=tSysApprovalHistory.getOperatorCode();
  		String ip=tSysApprovalHistory.getIp();
		// The checks run in a fixed order (operator, module, primary value, operate type, result),
		// and only the first blank field is reported.
		if (StringUtils.isBlank(operatorCode)) {
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",operatorCode));
			return returnDto;
		}
		if( StringUtils.isBlank(modelType) ){
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18013",operatorCode));
			return returnDto;
		}
		if( StringUtils.isBlank(primaryValue) ){
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18014",operatorCode));
			return returnDto;
		}
		if( StringUtils.isBlank(operateType) ){
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18015",operatorCode));
			return returnDto;
		}
		if( StringUtils.isBlank(approvalResult) ){
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18016",operatorCode));
			return returnDto;
		}
		TSysApproval approval = new TSysApproval();
		approval.setModelType( modelType );
		approval.setPrimaryValue( primaryValue );
		approval.setOperateType( operateType );
		//操作类型为3时不按操作类型过滤，查出该主键下的全部审批记录
		if( ("0".equals(approvalResult) && ("3".equals(operateType) || "3".equals(operateType) || "3".equals(operateType) || "3".equals(operateType) || "3".equals(operateType))) || ("3".equals(operateType)) ) {
			approval.setOperateType(null);
		}
		// Only the first returned row drives the self-review check, the status test and the
		// approvalId of the detail row, but every row gets a history entry later.
		List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
		if( null != appList && appList.size() > 0 ){
			// The check result replaces returnDto, and processing continues only when its code
			// equals "0".
			returnDto = handleApprovalCheck( appList.get(0) , operatorCode , approvalResult );
			if( !StringUtils.equals("0", returnDto.getReturn_code() ) ){
				return returnDto;
			}
			// Pass ("0") and fail ("1") require the first row's approvalStatus to be "1". For
			// example, result "0" against status "0" stops with message 18019. Results "3" and "4"
			// skip this status test.
			if( ( StringUtils.equals("1", approvalResult) || StringUtils.equals("0", approvalResult) ) && !StringUtils.equals("1", appList.get(0).getApprovalStatus())){
				returnDto.setReturn_code( "-1" );
				returnDto.setReturn_info( ExceptionPropertiesUtil.getMessage("18019",operatorCode) );
				return returnDto;
			}else{
				// A rejection resets the approval's status to "0" and logs a "驳回" detail row. It
				// then returns at once, with no domain-service call and no history rows.
				if( StringUtils.equals("3", approvalResult) ){
					UpdateApprovalStatusBean bean = new UpdateApprovalStatusBean();
					bean.setApprovalId(appList.get(0).getApprovalId());
					bean.setApprovalStatus("0");
					bean.setOperatorCode(tSysApprovalHistory.getOperatorCode());
					tSysApprovalMapper.updateApprovalStatus(bean);
					TSysApprovalDetail detail = new TSysApprovalDetail();
					detail.setId(UUID.randomUUID().toString());
					detail.setOperatorTime(new Date());
					detail.setOperatorAction("驳回");
					detail.setApprovalId(appList.get(0).getApprovalId());
					detail.setOperatorUserId(operatorCode);
					detail.setRemark(tSysApprovalHistory.getApprovalRemark());
					tSysApprovalMapper.insertApprovalDetail(detail);
					return returnDto;
				}
			}
			// The module type selects which service applies the decision, and each service is
			// fetched from SpringUtils on every call. If no branch matches, returnDto keeps the
			// check result, so history and detail rows are still written.
			if( ApprovalEnum.USER.getCode().equals(modelType) ){
				TSysUserBean param = new TSysUserBean();
				param.setUserId(primaryValue);
				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IUserService userService = SpringUtils.getBean(IUserService.class);
 				returnDto = userService.updateUserApprovalStatus(param);
 			}else if( ApprovalEnum.ORG.getCode().equals(modelType) ){
				TSysOrgBean param = new TSysOrgBean();
				param.setOrgId(primaryValue);
				param.setOperateType(operateType);
				// The organisation bean takes an integer status, so a non-numeric result here
				// throws NumberFormatException; this statement is outside the try block below.
				param.setStatus(Integer.parseInt(approvalResult));
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IOrganizationService organizationService = SpringUtils.getBean(IOrganizationService.class);
 				returnDto = organizationService.updateOrgApprovalStatus(param);
 			}else if( ApprovalEnum.ROLE.getCode().equals(modelType) ){
				TSysRoleBean param = new TSysRoleBean();
				param.setRoleCode(primaryValue);
				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IRoleService roleService = SpringUtils.getBean(IRoleService.class);
 				returnDto = roleService.updateRoleApprovalStatus(param);
 			}else if( ApprovalEnum.POS.getCode().equals(modelType) ){
				PositionOrgRoleBean param = new PositionOrgRoleBean();
				param.setPositionCode(primaryValue);
				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IPositionOrgRoleService positionOrgRoleService = SpringUtils.getBean(IPositionOrgRoleService.class);
 				returnDto = positionOrgRoleService.updatePosApprovalStatus(param);
 			}else if( ApprovalEnum.GRANT.getCode().equals(modelType) ){
				UpdateGrantApprovalStatusBean param = new UpdateGrantApprovalStatusBean();
				param.setGrantId(primaryValue);
				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IGrantService grantService = SpringUtils.getBean(IGrantService.class);
 				returnDto = grantService.updateGrantApprovalStatus(param);
 			}else if( ApprovalEnum.HANDOVER.getCode().equals(modelType) ){
				UpdateHandoverApprovalStatusBean param = new UpdateHandoverApprovalStatusBean();
				param.setHandoverId(primaryValue);
				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
 				param.setIp(ip);
 				IHandoverService handoverService = SpringUtils.getBean(IHandoverService.class);
 				returnDto = handoverService.updateHandoverApprovalStatus(param);
 			}else if (ApprovalEnum.REPLACEJOB.getCode().equals(modelType)) {
 				// Unlike the earlier branches, the replace-job and custom-group beans are not
 				// given the caller's IP.
 				ReplaceJobApprovalBean param = new ReplaceJobApprovalBean();
 				param.setReplaceId(primaryValue);
 				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
				IReplaceJobService replaceJobService=SpringUtils.getBean(IReplaceJobService.class);
				returnDto = replaceJobService.updateReplaceJobApprovalStatus(param);
			}else if (ApprovalEnum.CUSTOMGROUP.getCode().equals(modelType)) {
 				UpdateCustomGroupApprovalStatusBean param = new UpdateCustomGroupApprovalStatusBean();
 				param.setGroupId(primaryValue);
 				param.setOperateType(operateType);
				param.setStatus(approvalResult);
				param.setOperatorCode(operatorCode);
				ICustomGroupConfigService customGroupConfigService=SpringUtils.getBean(ICustomGroupConfigService.class);
				returnDto=customGroupConfigService.updateCustomGroupApprovalStatus(param);
			}
			try {
				// History rows are written only when the domain service reports "0". A failure
				// anywhere in the loop is logged and swallowed, and the detail row below is still
				// inserted.
				if("0".equals(returnDto.getReturn_code())){
					//添加审核历史表	
					for (TSysApproval app : appList) {
						TSysApprovalHistory t = new TSysApprovalHistory();
						convertObj(t,app);
						// Rows with the same operate type as the request record the submitted
						// result. Rows of other operate types, which are only loaded when
						// operateType is "3", record "2" instead.
						if(StringUtils.equals(operateType,t.getOperateType())) {
							t.setApprovalResult(approvalResult);
						}else{
							t.setApprovalResult( "2" );
						}
						t.setApprovalUserId(operatorCode);
						t.setAppId(CreateAppId());
						tSysApprovalHistoryMapper.insert(t);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoggerUtils.error(this.getClass(), "复核历史表新增失败!" + e);
			}
			// This detail row is written whatever the domain service returned. Results other than
			// "0", "1" and "4" leave operatorAction unset.
			TSysApprovalDetail detail = new TSysApprovalDetail();
			detail.setId(UUID.randomUUID().toString());
			detail.setOperatorTime(new Date());
			if(StringUtils.equals("1", approvalResult)){
				detail.setOperatorAction("不通过");
			}else if(StringUtils.equals("0", approvalResult)){
				detail.setOperatorAction("通过");
			}else if(StringUtils.equals("4", approvalResult)){
				detail.setOperatorAction("废弃");
			}
			detail.setApprovalId(appList.get(0).getApprovalId());
			detail.setOperatorUserId(operatorCode);
			detail.setRemark(tSysApprovalHistory.getApprovalRemark());
			tSysApprovalMapper.insertApprovalDetail(detail);
		}else{
			// If no approval row matches module, primary value and the operate-type filter,
			// nothing is written and message 18011 is returned.
			returnDto.setReturn_code( "-1" );
			returnDto.setReturn_info( ExceptionPropertiesUtil.getMessage("18011",operatorCode) );
			return returnDto;
		}
		
		return returnDto;
	}
	 
	private void convertObj(TSysApprovalHistory t, TSysApproval app) {
		try { 
			// The values of fields declared on the approval's runtime class, excluding
			// serialVersionUID, are collected by name into a map. Inherited fields are not seen by
			// getDeclaredFields.
			Field[] appFields = app.getClass().getDeclaredFields();
			Map<String,Object> appFieldsMap = new HashMap<>();
            for(Field field : appFields){ 
            	field.setAccessible(true);
            	String fieldName = field.getName();
            	if(!StringUtils.equals("serialVersionUID", fieldName)){
            		Object obj = field.get(app);
            		appFieldsMap.put(fieldName, obj);
            	}
            	field.setAccessible(false);
            }
			// Every history field with the same name is given the collected value. A type mismatch
			// makes field.set throw; the exception is caught and logged, and the remaining fields
			// are left unset.
			Field[] fields = t.getClass().getDeclaredFields();   
            for(Field field : fields){ 
    			field.setAccessible(true);
            	String fieldName = field.getName();
            	if(!StringUtils.equals("serialVersionUID", fieldName) && appFieldsMap.containsKey(fieldName)){
					field.set(t, appFieldsMap.get(fieldName));
            	}
    			field.setAccessible(false);
            }
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.error(this.getClass(), "对象字段转换失败" + e);
		}		 
	}

	/**
	 * 生成主键id
	 * 
	 * @return
	 */
	private String CreateAppId() {
		// 获得三位随机数
		int randomNum = (int) (Math.random() * 900) + 100;
		// The random part is (int)(Math.random()*900)+100, so it lies between 100 and 999 and
		// always has three digits.
		String appId = randomNum + "";

		HSCache hsCache = cacheManager.getCache();
		int MAX_RETRY_TIMES = 5;// 重试次数
		try {
			// If the marker key exists, the loop sleeps 100 ms and tries again, on the first four
			// passes only. On the fifth pass (i == 4) it goes ahead regardless and logs an error.
			for (int i = 0; i < MAX_RETRY_TIMES; i++) {
				// 防止并发生成主键
				if (hsCache.exists(BizConstants.APPROVAL_HISTORY_KEY) && i < MAX_RETRY_TIMES - 1) {
					LoggerUtils.info(this.getClass(), "当前其他服务正在生成id，线程暂停100毫秒后再试!");
					Thread.sleep(100);
				} else {
					// The marker is set before the id is built so that other callers seeing the
					// key will wait.
					hsCache.put(BizConstants.APPROVAL_HISTORY_KEY, "ApprovalIdCreating", 1L);
					String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
					String currTimeStr = "";
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmssSSS");
					// The id is the 8-digit date, then the 9-digit HHmmssSSS time, then the
					// 3-digit random part: 20 characters in all.
					currTimeStr = StringUtils.substring(simpleDateFormat.format(Calendar.getInstance().getTime()), 0,
							9);
					appId = currDateStr + currTimeStr + appId;
					if (i == MAX_RETRY_TIMES - 1) {
						// 重试多次后强制生成，同时记录日志
						LoggerUtils.error(this.getClass(), "重试多次失败后，强制生成流程号：" + appId);
					}
					// The loop ends after the first pass that builds an id, so the date and time
					// prefix is added only once.
					break;
				}
			}

		} catch (ParseException e) {
			// If an exception occurs before the prefix is added, the method returns only the
			// three-digit random string.
			LoggerUtils.info(this.getClass(), "生成流程号异常!" + e);
		} catch (InterruptedException e) {
			LoggerUtils.info(this.getClass(), "暂停线程异常!" + e);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "未知异常!" + e);
		} finally {
			// The finally block removes the marker key whenever it is present, whichever caller
			// set it, so later callers do not keep waiting.
			if (hsCache.exists(BizConstants.APPROVAL_HISTORY_KEY)) {
				hsCache.evict(BizConstants.APPROVAL_HISTORY_KEY);
			}
		}
		return appId;
	}

	/**
	 * 复核检查 不能是自己复核
	 * 
	 * @param operatorCode
	 * @return
	 */
	public ReturnDto handleApprovalCheck( TSysApproval app ,String operatorCode,String approvalResult) {
		// A discard result ("4") skips the self-review rule. For other results, isApproveYourself
		// defaults to true, so self-review is blocked only when that parameter is set to false and
		// the operator equals the first row's creator.
		ReturnDto rs = new ReturnDto();
		//废弃时不做自审检查
		if(!StringUtils.equals("4", approvalResult)){
			boolean isApproveYourself = SysParameterUtil.getBoolProperty("isApproveYourself", true);
			if ( !isApproveYourself && StringUtils.equals(operatorCode, app.getCreateUserId()) ) {
				rs.setReturn_code( "-1" );
				rs.setReturn_info( ExceptionPropertiesUtil.getMessage("18020",operatorCode) );
				return rs;
			}
		}
		return rs;
	}
}
