/*
 * Carries an approval decision back to the business module that raised it. The two public decision
 * methods stamp a status on the request and hand it to executeApprovalById. That method loads the
 * stored outgoing message for the approval id, chooses a target service by the message's routing
 * key, and lets one private builder turn the message's JSON push data into that service's
 * parameter bean. The remaining methods pass paging, enable/disable, rights queries and history
 * handling to TSysApprovalManagerService. Two system parameters shape behaviour: isT3 makes errors
 * throw BaseBizException instead of returning a failure code, and isMsgCompare changes where
 * update messages keep the affected id.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.PositionOrgRoleBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalIdBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateCustomGroupApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UpdateGrantApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UpdateHandoverApprovalStatusBean;
import com.wellebex.jres.bizframe.cloud.api.IApprovalManagerService;
import com.wellebex.jres.bizframe.cloud.api.ICustomGroupConfigService;
import com.wellebex.jres.bizframe.cloud.api.IGrantService;
import com.wellebex.jres.bizframe.cloud.api.IHandoverService;
import com.wellebex.jres.bizframe.cloud.api.IOrganizationService;
import com.wellebex.jres.bizframe.cloud.api.IPositionOrgRoleService;
import com.wellebex.jres.bizframe.cloud.api.IReplaceJobService;
import com.wellebex.jres.bizframe.cloud.api.IRoleService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalManagerService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Holds no mutable state beyond its injected collaborators, and reads the isT3 and isMsgCompare
 * parameters again on every call, so a change to either takes effect on the next request.
 */
@CloudComponent
public class ApprovalManagerServiceImpl implements IApprovalManagerService {

	/**
	 * Each of the module services below receives exactly one kind of approval result from
	 * executeApprovalById, chosen by the message's routing key.
	 */
	@Autowired
	private IUserService userService;

	@Autowired
	private IOrganizationService organizationService;

	@Autowired
	private IRoleService roleService;

	@Autowired
	private IPositionOrgRoleService positionOrgRoleService;

	/**
	 * Owns the approval configuration data; the listing, enable/disable, rights-query and history
	 * methods all pass their work to it.
	 */
	@Autowired
	private TSysApprovalManagerService tSysApprovalManagerService;

	/**
	 * Looked up by approval id to recover the message that was sent when the approval was raised;
	 * its routing key and push data drive the dispatch.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	
	@Autowired
	private IGrantService grantService;
	
	@Autowired
	private IHandoverService handoverService;
	
	@Autowired
	private IReplaceJobService replaceJobService;

	@Autowired
	private ICustomGroupConfigService customGroupConfigService;
	
	@Override
	public DataSet<TSysApprovalManager> getApprovalManagerListByPage(
			TSysApprovalManagerBean tSysApprovalManagerBean) {
		// A null request is replaced by an empty bean, so callers without a filter still get the
		// first page with default size.
		if (tSysApprovalManagerBean == null) {
			tSysApprovalManagerBean = new TSysApprovalManagerBean();
		}
		// Missing paging values fall back to page 1 and 20 rows; for example pageNo null and
		// pageSize 50 asks for page 1 of 50 rows.
		int pageNo = (tSysApprovalManagerBean.getPageNo() == null) ? 1 : tSysApprovalManagerBean.getPageNo().intValue();
		int pageSize = (tSysApprovalManagerBean.getPageSize() == null) ? 20 : tSysApprovalManagerBean.getPageSize().intValue();
		PageInfo<TSysApprovalManager> pageInfo = tSysApprovalManagerService.getApprovalManagerListByPage(pageNo, pageSize, tSysApprovalManagerBean);
		DataSet<TSysApprovalManager> dataSet = new DataSet<TSysApprovalManager>();
		// When the service yields no PageInfo, the DataSet is returned with neither rows nor total
		// set.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	@Override
	public ReturnDto activeOrdisabledApprovalManager(
			TSysApprovalManagerBean tSysApprovalManagerBean) {
		// String concatenation converts the id for the service, so a request without an id reaches
		// it as the text "null".
		tSysApprovalManagerBean = (tSysApprovalManagerBean == null) ? new TSysApprovalManagerBean() : tSysApprovalManagerBean;
		return tSysApprovalManagerService.activeOrdisabledApprovalManager(tSysApprovalManagerBean.getId() + "", tSysApprovalManagerBean.getIsEnable(), tSysApprovalManagerBean.getOperatorCode());
	}

	@Override
	public Map<String, String> getUserAssignRightsForUF3() {
		return tSysApprovalManagerService.getUserAssignRightsForUF3();
	}

	/**
	 * Reads biz_type from the message to pick the user operate type and takes user_id from the
	 * first record of result; a biz_type not listed here leaves operate type and user id unset but
	 * still copies the status, process id and operator code.
	 */
	private TSysUserBean getUserParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		TSysUserBean param = new TSysUserBean();		
		// When true, update messages carry result as an object whose "new" array holds the changed
		// record, instead of a plain array; only the update branch looks at it.
		boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
		String bizType = msgInfo.getString("biz_type");
		if ("1001".equals(bizType)) {
			param.setOperateType("1");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1002".equals(bizType)) {
			param.setOperateType("2");
			String userId = "";
			if (!isMsgCompare) {
				userId = msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id");
			} else {
				// Compare-mode shape: result is {"new":[{"user_id":...}]}, so the id comes from
				// the first element of the "new" array.
				userId = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("user_id");
			}			
			param.setUserId(userId);
		} else if ("1010".equals(bizType)) {
			param.setOperateType("4");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1003".equals(bizType)) {
			// This biz_type reads user_status from the same record to choose the operate type: "0"
			// gives "6", "1" gives "7", "2" gives "8" and "4" gives "9"; any other status leaves
			// the operate type unset while the user id is still filled.
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
			String userStatus = msgInfo.getJSONArray("result").getJSONObject(0).getString("user_status");
			if (StringUtils.equals("1", userStatus)) {
				param.setOperateType("7");
			} else if (StringUtils.equals("2", userStatus)) {
				param.setOperateType("8");
			} else if (StringUtils.equals("0", userStatus)) {
				param.setOperateType("6");
			}else if (StringUtils.equals("4", userStatus)) {
				param.setOperateType("9");
			}
		} else if ("1004".equals(bizType) || "1005".equals(bizType)) {
			param.setOperateType("10");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1006".equals(bizType) || "1007".equals(bizType)) {
			param.setOperateType("11");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1008".equals(bizType) || "1009".equals(bizType)) {
			param.setOperateType("12");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1011".equals(bizType) || "1011".equals(bizType)) {
			param.setOperateType("5");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("1022".equals(bizType)) {
			param.setOperateType("14");
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		}
		// Common tail shared by every builder: the approval id becomes the process id, and status
		// is the "0" or "1" set by the public decision method.
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}

	/**
	 * Same pattern for organisation messages, keyed on org_id, with the update branch honouring
	 * isMsgCompare.
	 */
	private TSysOrgBean getOrgParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		TSysOrgBean param = new TSysOrgBean();
		String bizType = msgInfo.getString("biz_type");
		boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
		if ("4001".equals(bizType)) {
			param.setOperateType("1");
			param.setOrgId(msgInfo.getJSONArray("result").getJSONObject(0).getString("org_id"));
		} else if ("4002".equals(bizType)) {
			param.setOperateType("2");
			String orgId = "";
			if(isMsgCompare) {
				orgId = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("org_id");
			} else {
				orgId = msgInfo.getJSONArray("result").getJSONObject(0).getString("org_id");
			}
			param.setOrgId(orgId);
		} else if ("4003".equals(bizType)) {
			param.setOperateType("3");
			param.setOrgId(msgInfo.getJSONArray("result").getJSONObject(0).getString("org_id"));
		} else if ("4004".equals(bizType)) {
			// For this biz_type the record's status picks the operate type: "-1" gives "4" and "0"
			// gives "5"; any other value leaves it unset, though org_id is still read.
			if("-1".equals(msgInfo.getJSONArray("result").getJSONObject(0).getString("status"))) {
				param.setOperateType("4");
			} else if("0".equals(msgInfo.getJSONArray("result").getJSONObject(0).getString("status"))) {
				param.setOperateType("5");
			}
			param.setOrgId(msgInfo.getJSONArray("result").getJSONObject(0).getString("org_id"));
		}
		// The organisation bean takes status as an int; parsing succeeds because this builder is
		// reached only through executeApprovalById, whose callers always set status to "0" or "1"
		// first.
		param.setStatus(Integer.parseInt(tSysApprovalIdBean.getStatus()));
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}

	/**
	 * Role messages are matched as strings, not in numeric order: "2001" gives "1", "2003" gives
	 * "2", "2002" gives "3", "2006" gives "4", and "2004" or "2005" give "5".
	 */
	private TSysRoleBean getRoleParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		TSysRoleBean param = new TSysRoleBean();
		String bizType = msgInfo.getString("biz_type");
		if ("2001".equals(bizType)) {
			param.setOperateType("1");
			param.setRoleCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("role_code"));
		} else if ("2003".equals(bizType)) {
			param.setOperateType("2");
			// The compare flag is read only inside the update branch here, so other role messages
			// never look for a "new" array.
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			String roleCode = null;
			if(isMsgCompare){
			 roleCode = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("role_code");
			} else {
				 roleCode = msgInfo.getJSONArray("result").getJSONObject(0).getString("role_code");
			}
			param.setRoleCode(roleCode);
		} else if ("2002".equals(bizType)) {
			param.setOperateType("3");
			param.setRoleCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("role_code"));
		} else if ("2006".equals(bizType)) {
			param.setOperateType("4");
			param.setRoleCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("role_code"));
		} else if ("2004".equals(bizType) || "2005".equals(bizType)) {
			param.setOperateType("5");
			param.setRoleCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("role_code"));
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}

	/**
	 * Position messages keyed on position_code; unknown biz types fill only the common tail.
	 */
	private PositionOrgRoleBean getPosParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		PositionOrgRoleBean param = new PositionOrgRoleBean();
		String bizType = msgInfo.getString("biz_type");
		if ("5001".equals(bizType)) {
			param.setOperateType("1");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
		} else if ("5002".equals(bizType)) {
			param.setOperateType("2");
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			String positionCode = null;
			if(isMsgCompare){
				positionCode = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("position_code");
			} else {
				positionCode = msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code");
			}
			param.setPositionCode(positionCode);
		} else if ("5003".equals(bizType)) {
			param.setOperateType("3");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
		} else if ("5006".equals(bizType)) {
			param.setOperateType("4");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
		} else if ("5004".equals(bizType)) {
			param.setOperateType("5");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		} else if ("5005".equals(bizType)) {
			param.setOperateType("5");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
			param.setUserId(msgInfo.getJSONArray("result").getJSONObject(0).getString("user_id"));
		}  else if ("5007".equals(bizType)) {
			param.setOperateType("6");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
		}  else if ("5011".equals(bizType)) {
			param.setOperateType("7");
			param.setPositionCode(msgInfo.getJSONArray("result").getJSONObject(0).getString("position_code"));
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}

	
	/**
	 * Grant messages keyed on grant_id: "1501" to "1504" map to operate types "1" to "4" in order,
	 * and only "1502" honours the compare layout.
	 */
	private UpdateGrantApprovalStatusBean getUpdateGrantApprovalStatusBeanFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		UpdateGrantApprovalStatusBean param = new UpdateGrantApprovalStatusBean();
		String bizType = msgInfo.getString("biz_type");
		boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
		if ("1501".equals(bizType)) {
			param.setOperateType("1");
			param.setGrantId(msgInfo.getJSONArray("result").getJSONObject(0).getString("grant_id"));
		} else if ("1502".equals(bizType)) {
			param.setOperateType("2");
			String grantId = "";
			if (isMsgCompare) {
				grantId = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("grant_id");
			} else {
				grantId = msgInfo.getJSONArray("result").getJSONObject(0).getString("grant_id");
			}
			param.setGrantId(grantId);
		} else if ("1503".equals(bizType)) {
			param.setOperateType("3");
			param.setGrantId(msgInfo.getJSONArray("result").getJSONObject(0).getString("grant_id"));
		} else if ("1504".equals(bizType)) {
			param.setOperateType("4");
			param.setGrantId(msgInfo.getJSONArray("result").getJSONObject(0).getString("grant_id"));
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}
	
	/**
	 * Handover messages keyed on handover_id; "1602" honours the compare layout.
	 */
	private UpdateHandoverApprovalStatusBean getUpdateHandoverApprovalStatusBeanFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		UpdateHandoverApprovalStatusBean param = new UpdateHandoverApprovalStatusBean();
		String bizType = msgInfo.getString("biz_type");
		boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
		if ("1601".equals(bizType)) {
			param.setOperateType("1");
			param.setHandoverId(msgInfo.getJSONArray("result").getJSONObject(0).getString("handover_id"));
		} else if ("1602".equals(bizType)) {
			param.setOperateType("2");
			String handoverId = "";
			if (isMsgCompare) {
				handoverId = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("handover_id");
			} else {
				handoverId = msgInfo.getJSONArray("result").getJSONObject(0).getString("handover_id");
			}
			param.setHandoverId(handoverId);
		} else if ("1603".equals(bizType)) {
			// For "1603" the record's status decides: "-1" gives "3" and "1" gives "4"; other
			// values leave the operate type unset while handover_id is still read.
			if("-1".equals(msgInfo.getJSONArray("result").getJSONObject(0).getString("status"))) {
				param.setOperateType("3");
			} else if("1".equals(msgInfo.getJSONArray("result").getJSONObject(0).getString("status"))) {
				param.setOperateType("4");
			}
			param.setHandoverId(msgInfo.getJSONArray("result").getJSONObject(0).getString("handover_id"));
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}
	
	/**
	 * Replace-job messages never use the compare layout: result is always read as an array, with
	 * "1701" and "1703" giving operate type "1" and "1702" giving "2".
	 */
	private ReplaceJobApprovalBean getReplaceJobParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		ReplaceJobApprovalBean param = new ReplaceJobApprovalBean();
		String bizType = msgInfo.getString("biz_type");
		if ("1701".equals(bizType) || "1703".equals(bizType)) {
			param.setOperateType("1");
			param.setReplaceId(msgInfo.getJSONArray("result").getJSONObject(0).getString("replace_id"));
		} else if ("1702".equals(bizType)) {
			param.setOperateType("2");
			param.setReplaceId(msgInfo.getJSONArray("result").getJSONObject(0).getString("replace_id"));
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}
	
	/**
	 * 获取自定义分组信息
	 * @param msgInfo
	 * @param tSysApprovalIdBean
	 * @return
	 */
	private UpdateCustomGroupApprovalStatusBean getCustomGroupParamFromData(JSONObject msgInfo, TSysApprovalIdBean tSysApprovalIdBean) {
		// "3101" gives operate type "1", and "3102" gives "2" with its group_id taken from the
		// compare layout when isMsgCompare is on; other biz types fill only the common tail.
		UpdateCustomGroupApprovalStatusBean param = new UpdateCustomGroupApprovalStatusBean();
		String bizType = msgInfo.getString("biz_type");
		boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
		if("3101".equals(bizType)) {
			param.setOperateType("1");
			param.setGroupId(msgInfo.getJSONArray("result").getJSONObject(0).getString("group_id"));
		} else if("3102".equals(bizType)) {
			param.setOperateType("2");
			String groupId = "";
			if (isMsgCompare) {
				groupId = msgInfo.getJSONObject("result").getJSONArray("new").getJSONObject(0).getString("group_id");
			} else {
				groupId = msgInfo.getJSONArray("result").getJSONObject(0).getString("group_id");
			}
			param.setGroupId(groupId);
		}
		param.setStatus(tSysApprovalIdBean.getStatus());
		param.setProcessId(tSysApprovalIdBean.getApprovalId());
		param.setOperatorCode(tSysApprovalIdBean.getOperatorCode());
		return param;
	}
	
	/**
	 * Records a rejected decision by setting status "1" and running the shared dispatch.
	 */
	@Override
	public ReturnDto disableApprovalById(TSysApprovalIdBean tSysApprovalIdBean) {
		boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
		ReturnDto returnDto = new ReturnDto();
		// A missing request or blank approval id is refused with message 18009; in T3 mode this
		// becomes a thrown BaseBizException, otherwise a ReturnDto with code "-1".
		if (null == tSysApprovalIdBean || StringUtils.isBlank(tSysApprovalIdBean.getApprovalId())) {
			if(isT3){
				BaseBizException bizErr = new BaseBizException("-1", new String[]{ExceptionPropertiesUtil.getMessage("18009", "")});
				throw bizErr;
			}else{
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", ""));
			return returnDto;
			}
		}
		// Status is overwritten on the caller's bean, so any status the caller supplied is
		// ignored; it reaches the target service through the builders' common tail.
		tSysApprovalIdBean.setStatus("1");
		ReturnDto rs = executeApprovalById(tSysApprovalIdBean);
		return rs;
	}

	/**
	 * Mirror of disableApprovalById, differing only in the status "0" it stamps on the request.
	 */
	@Override
	public ReturnDto successApprovalById(TSysApprovalIdBean tSysApprovalIdBean) {
		boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
		ReturnDto returnDto = new ReturnDto();
		if (null == tSysApprovalIdBean || StringUtils.isBlank(tSysApprovalIdBean.getApprovalId())) {
			if(isT3){
				BaseBizException bizErr = new BaseBizException("-1", new String[]{ExceptionPropertiesUtil.getMessage("18009", "")});
				throw bizErr;
			}else{
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", ""));
			return returnDto;
			}
		}
		tSysApprovalIdBean.setStatus("0");
		ReturnDto rs = executeApprovalById(tSysApprovalIdBean);
		return rs;
	}

	/**
	 * Only called after the approval id has been validated and status set, so the builders can
	 * rely on both.
	 */
	private ReturnDto executeApprovalById(TSysApprovalIdBean tSysApprovalIdBean) {
		ReturnDto returnDto = new ReturnDto();
		boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
		String approvalId = tSysApprovalIdBean.getApprovalId();
		TSysSendMsg sendMsg = new TSysSendMsg();
		sendMsg.setApprovalId(approvalId);
		// Query by example with only the approval id filled; the record it returns supplies both
		// the routing key and the JSON payload.
		TSysSendMsg msg = tSysSendMsgMapper.selectOne(sendMsg);
		// No stored message for the id is refused with message 18010, thrown in T3 mode and
		// returned as code "-1" otherwise.
		if (null == msg) {
			if(isT3){
			BaseBizException bizErr = new BaseBizException("-1", new String[]{ExceptionPropertiesUtil.getMessage("18010", "")});
			throw bizErr;
			}else{
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18010", ""));
			return returnDto;
			}
		}
		String key = msg.getRoutingKey();
		// The builders expect the parsed payload to contain biz_type and a result holding at least
		// one record; they index element 0 without checking.
		JSONObject msgInfo = JSON.parseObject(msg.getPushData());
		// Routing key picks the module service; a key matching none of these leaves returnDto as
		// the fresh object created above, and no service is called.
		if ("userInfoApproval".equals(key)) {
			returnDto = userService.updateUserApprovalStatus(getUserParamFromData(msgInfo, tSysApprovalIdBean));
		} else if ("orgInfoApproval".equals(key)) {
			returnDto = organizationService.updateOrgApprovalStatus(getOrgParamFromData(msgInfo, tSysApprovalIdBean));
		} else if ("roleInfoApproval".equals(key)) {
			returnDto = roleService.updateRoleApprovalStatus(getRoleParamFromData(msgInfo, tSysApprovalIdBean));
		} else if ("posInfoApproval".equals(key)) {
			returnDto = positionOrgRoleService.updatePosApprovalStatus(getPosParamFromData(msgInfo, tSysApprovalIdBean));
		} else if ("grantInfoApproval".equals(key)) {
			returnDto = grantService.updateGrantApprovalStatus(getUpdateGrantApprovalStatusBeanFromData(msgInfo, tSysApprovalIdBean));
		} else if ("handoverInfoApproval".equals(key)) {
			returnDto = handoverService.updateHandoverApprovalStatus(getUpdateHandoverApprovalStatusBeanFromData(msgInfo, tSysApprovalIdBean));
		} else if ("replaceJobInfoApproval".equals(key)) {
			returnDto = replaceJobService.updateReplaceJobApprovalStatus(getReplaceJobParamFromData(msgInfo, tSysApprovalIdBean));
		} else if ("customGroupInfoApproval".equals(key)) {
			returnDto = customGroupConfigService.updateCustomGroupApprovalStatus(getCustomGroupParamFromData(msgInfo, tSysApprovalIdBean));
		}
		// In T3 mode any return code other than "0" is rethrown as BaseBizException carrying the
		// service's error_no and return_info; outside T3 the service's ReturnDto goes back
		// unchanged, success or not.
		String returnCode = returnDto.getReturn_code();
		if(isT3){
			if(!StringUtils.equals("0", returnCode)){
				BaseBizException bizErr = new BaseBizException(returnDto.getError_no(), new String[]{returnDto.getReturn_info()});
				throw bizErr;
			}
		}
		return returnDto;
	}

	@Override
	public String getApplyReplaceJobRightForUF3() {
		return tSysApprovalManagerService.getApplyReplaceJobRightForUF3();
	}

	@Override
	public String getRoleOrgUserForUF3() {
		return tSysApprovalManagerService.getRoleOrgUserForUF3();
	}

	/**
	 * Answers with the strings "1" or "0" rather than a boolean; a null request is treated as one
	 * with blank codes.
	 */
	@Override
	public String isOpenApprovalManager(TSysApprovalManagerBean t) {
		if (t == null) {
			t = new TSysApprovalManagerBean();
		}
		// Blank model or button codes answer "0" at once, without consulting ApprovalUtil.
		if (StringUtils.isBlank(t.getModelCode())) {
			return "0";
		}
		if (StringUtils.isBlank(t.getButtonCode())) {
			return "0";
		}
		// The operator code is passed on as given, even when blank; only the model and button
		// codes are checked first.
		if (ApprovalUtil.isApproval(t.getOperatorCode(), t.getModelCode(), t.getButtonCode())) {
			return "1";
		} 
		return "0";
	}

	@Override
	public ReturnDto handleApproval(TSysApprovalHistory tSysApprovalHistory) {
		// Recording of the approval history entry is left entirely to the manager service, whose
		// ReturnDto is returned unchanged.
		return tSysApprovalManagerService.handleApproval(tSysApprovalHistory);
	}
	
}
