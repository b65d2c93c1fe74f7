package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BranchCtrlstrBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllParentOrChildListBean;
import com.wellebex.jres.bizframe.bean.GetOrgByBranchTypeAndKindForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdResBean;
import com.wellebex.jres.bizframe.bean.GetOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgListForUF3RequestBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgListForUF3RetrunBean;
import com.wellebex.jres.bizframe.bean.GetSsoOrgCodeByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.OrgPropel;
import com.wellebex.jres.bizframe.bean.OrgSync;
import com.wellebex.jres.bizframe.bean.ReturnOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.ReturnSsoOrgCodeByUserIdForUF3;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cloud.api.IOrganizationService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserTenantMapper;
import com.wellebex.jres.bizframe.server.OrgMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserDisabledOrgService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 组织服务impl
 */
@CloudComponent
public class OrganizationServiceImpl implements IOrganizationService {
	/**
	 * Sends the org messages that follow write operations; the boolean argument passed from this
	 * class is true when the change is only queued for approval and false when it has been
	 * applied.
	 */
	@Autowired
	private OrgMsgMQ orgMsgMQ;
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	/**
	 * Does the actual persistence and most queries; this class mostly maps bean fields onto its
	 * parameters. It can also be replaced through the setter below.
	 */
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	/**
	 * Cached org lookup by id; callers here treat a null result as an unknown or invalid org, and
	 * the approval-queued delete path refreshes it.
	 */
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	/**
	 * Dictionary item cache used by orgTree to turn dimension, category, type, level and status
	 * codes into display names.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private TSysUserMapper tSysUserMapper;
	@Autowired
	private TSysUserTenantMapper tSysUserTenantMapper;
	@Autowired
	private TSysApprovalService approvalService;
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
	@Autowired
	private TSysRoleService tSysRoleService;
	@Autowired
	private TSysUserDisabledOrgService tSysUserDisabledOrgService;
	/**
	 * Operation log; most write methods here log only failures, while addOrg also logs a success
	 * without pending approval and orgSync logs both outcomes.
	 */
	@Autowired
	private TSysLogService tSysLogService;

	/**
	 * Lets the organization service dependency be replaced after construction instead of through
	 * field injection.
	 */
	public void settSysOrganizationService(TSysOrganizationService tSysOrganizationService) {
		this.tSysOrganizationService = tSysOrganizationService;
	}

	/**
	 * Returns null for a null bean; with a blank tenant id the lookup uses the id alone, otherwise
	 * both the tenant id and the id must match.
	 */
	public TSysOrganization getOrgById(TSysOrgBean param) {

		if (param == null) {
			return null;
		}
		String tenantId = param.getTenantId();
		String id = param.getId();
		if (StringUtils.isBlank(tenantId)) {
			return tSysOrganizationService.getById(id);
		}
		return tSysOrganizationService.getByIdAndTenantId(tenantId, id);
	}

	public ReturnDto deleteOrgById(TSysOrgBean param) {
		// A null bean is rejected with code -1 before any lookup.
		if (param == null) {
			ReturnDto rs = new ReturnDto();
			rs.setReturn_code("-1");
			rs.setReturn_info("id is not null");
			return rs;
		}

		String id = param.getId();
		// The org is read before the delete so the delete message can carry its data, and the
		// message is sent only when the service reports code 0; the service result is returned
		// either way.
		TSysOrganization org = tSysOrganizationService.getById(id);
		ReturnDto rs = tSysOrganizationService.deleteById(id, param.getOperatorCode());

		if (rs.getReturn_code().equals("0")) {
			// 发送删除组织mq
			orgMsgMQ.delOrgSendMsg(org, "4003", param.getOperatorCode(), false);
		}
		return rs;
	}

	/**
	 * 分页获取组织列表
	 */
	public DataSet<TSysOrganization> getOrgListByPage(TSysOrgBean tSysOrganization) {
		if (tSysOrganization == null) {
			tSysOrganization = new TSysOrgBean();
		}
		// With data access control on, the operator code is copied into userId so the query is
		// limited to that operator, replacing any userId the caller supplied.
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);

		if (isDataAccess) {
			tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
		}
		// Missing paging values default to page 1 with 10 rows; for example pageNo null and
		// pageSize 20 gives page 1 of 20 rows.
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		PageInfo<TSysOrganization> pageInfo = tSysOrganizationService.getListByPage(pageNo, pageSize,
				tSysOrganization);
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();

		// A null PageInfo produces an empty DataSet rather than null, so the caller still gets an
		// object.
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 分页获取组织列表
	 */
	public DataSet<TSysOrganization> getOrgListByPageForZhaoShang(TSysOrgBean tSysOrganization) {
		if (tSysOrganization == null) {
			tSysOrganization = new TSysOrgBean();
		}
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		// 指定了组织id时按组织id查询
		if (StringUtils.isNotBlank(tSysOrganization.getOrganizationIds())) {
			PageInfo<TSysOrganization> pageInfo = tSysOrganizationService.getOrgListByPageForZhaoShang(pageNo,
					pageSize, tSysOrganization);
			DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();

			if (pageInfo != null) {
				dataSet.setRows(pageInfo.getList());
				dataSet.setTotal(pageInfo.getTotal());
			}
			return dataSet;
		} else {
			// Without ids this delegates entirely, so the dataAccessFlag narrowing of
			// getOrgListByPage applies only on this branch.
			return getOrgListByPage(tSysOrganization);
		}
	}

	/**
	 * 分页获取组织可分配用户列表
	 */
	public DataSet<TSysUser> getOrgAllotUserList(TSysUserBean tSysUser) {
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		if (tSysUser == null) {
			tSysUser = new TSysUserBean();
		}
		int pageNo = tSysUser.getPageNo() == null ? 1 : tSysUser.getPageNo();
		int pageSize = tSysUser.getPageSize() == null ? 10 : tSysUser.getPageSize();
		// The operator code and the target org id from authOrgId are passed next to the bean;
		// paging defaults match the other list methods (page 1, size 10).
		PageInfo<TSysUser> pageInfo = tSysOrganizationService.getOrgAllotUserListByPage(pageNo, pageSize, tSysUser,
				tSysUser.getOperatorCode(), tSysUser.getAuthOrgId());
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	public ReturnDto addOrg(TSysOrgBean tSysOrganization) {
		ReturnDto result = new ReturnDto();
		// 判断新增组织是否审核
		if (ApprovalUtil.isApproval(tSysOrganization.getOperatorCode(), ApprovalEnum.ORG.getCode(), "1")) {
			// The pending status 1 is set on the bean before it is saved, so the bean handed to
			// the service and the JSON stored in the approval record both carry it.
			tSysOrganization.setApprovalStatus("1");
		}
		// 新增组织
		result = tSysOrganizationService.addOrg(tSysOrganization, tSysOrganization.getOperatorCode());
		LogExtBean extInfo = new LogExtBean();
		if (tSysOrganization != null) {
			extInfo.setCurrVolserialNo(tSysOrganization.getCurrVolserialNo());
			extInfo.setComputerName(tSysOrganization.getComputerName());
			extInfo.setCpu(tSysOrganization.getCpu());
			extInfo.setCurrMac(tSysOrganization.getCurrMac());
		}
		// On success the returned ReturnDto is replaced by the result of the message send, so the
		// caller sees the send outcome after the service has already reported success.
		if (result.getReturn_code().equals("0")) {
			// Only an approval status of exactly 1 counts as pending; the approval record stores
			// the whole request bean as JSON with operate type 1.
			if (null != tSysOrganization.getApprovalStatus() && tSysOrganization.getApprovalStatus().equals("1")) {
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.ORG.getCode());
				approval.setPrimaryValue(tSysOrganization.getOrgId());
				approval.setOperateType("1");
				approval.setDataJson(JSON.toJSONString(tSysOrganization));
				approval.setCreateUserId(tSysOrganization.getOperatorCode());
				// today starts as "0" so a ParseException from formatting leaves createTime at 0
				// instead of failing the request; normally it parses to an eight-digit yyyyMMdd
				// integer.
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				// mq发新增组织消息
				result = orgMsgMQ.saveOrgSendMsg(tSysOrganization, "4001", true);
			} else {
				// mq发新增组织消息
				result = orgMsgMQ.saveOrgSendMsg(tSysOrganization, "4001", false);
			}
			// The success log is keyed on the approval status, not on the send result, so a
			// pending add writes no success entry here.
			if (!StringUtils.equals("1", tSysOrganization.getApprovalStatus())) {
				String contentNew = "组织新增成功，新增组织：" + tSysOrganization.getOrgId();
				tSysLogService.saveLogNew(tSysOrganization.getOperatorCode(), tSysOrganization.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ADD.getCode(), contentNew, "", extInfo);
			}
		} else {
			// The failure log carries the service's return_info as the reason.
			String contentNew = "组织新增失败，新增组织：" + tSysOrganization.getOrgId() + "，失败原因："
					+ result.getReturn_info();
			tSysLogService.saveLogNew(tSysOrganization.getOperatorCode(), tSysOrganization.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ADD.getCode(), contentNew, "", extInfo);
		}
		// 返回操作结果
		return result;
	}

	public ReturnDto updateOrg(TSysOrgBean tSysOrganization) {
		ReturnDto rs = new ReturnDto();
		// The current row is loaded first: a missing org ends with message 7019, and the loaded
		// row is later passed with the new bean to the update message.
		TSysOrganization oldOrg = tSysOrganizationService.getById(tSysOrganization.getOrgId());
		if(null == oldOrg) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", tSysOrganization.getOperatorCode()));
			return rs;
		}
		// The parent is looked up by the requested parentId, so an update that moves the org takes
		// its new path from the new parent; a null parent leaves orgPath as sent.
		TSysOrganization parentOrg = tSysOrganizationService
				.getById(tSysOrganization.getParentId());
		// Client machine details are collected once and attached to every log entry this method
		// writes.
		LogExtBean extInfo = new LogExtBean();
		if (tSysOrganization != null) {
			extInfo.setCurrVolserialNo(tSysOrganization.getCurrVolserialNo());
			extInfo.setComputerName(tSysOrganization.getComputerName());
			extInfo.setCpu(tSysOrganization.getCpu());
			extInfo.setCurrMac(tSysOrganization.getCurrMac());
		}
		// 判断修改是否需要审核
		if (ApprovalUtil.isApproval(tSysOrganization.getOperatorCode(), ApprovalEnum.ORG.getCode(), "2")) {
			// 判断上次是否审核完成
			if (approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(), tSysOrganization.getOrgId(), "2")) {
				// checkApprovalData returning true means an update approval for this org is still
				// open, so a second one is refused with 18001 and logged.
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", tSysOrganization.getOperatorCode()));
				tSysLogService.saveLogNew(tSysOrganization.getOperatorCode(), tSysOrganization.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_EDIT.getCode(),
						"组织修改失败，修改组织：" + tSysOrganization.getOrgId() + "，失败原因：" + rs.getReturn_info(), "", extInfo);
			} else {
				// 待审核状态
				organizationMapper.updateApprovalStatus("9", tSysOrganization.getOrgId());
				// 新增待审核信息
				TSysApproval approval = new TSysApproval();
				// In approval mode the organization row itself is not updated here; only its
				// approval status becomes 9 and the full request bean is stored as JSON with
				// operate type 2.
				approval.setModelType(ApprovalEnum.ORG.getCode());
				approval.setPrimaryValue(tSysOrganization.getOrgId());
				approval.setOperateType("2");
				approval.setDataJson(JSON.toJSONString(tSysOrganization));
				approval.setCreateUserId(tSysOrganization.getOperatorCode());
				// Same fallback as in addOrg: a formatting failure stores createTime 0.
				String today = "0";
				try {
					today = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				// 发送mq
				if (null != parentOrg) {
					// orgPath is the parent's path, "#", then this org's id; for example parent
					// path bizroot#A and org B give bizroot#A#B. Only the bean sent in the message
					// is changed.
					String orgPath = parentOrg.getOrgPath() + "#" + tSysOrganization.getOrgId();
					tSysOrganization.setOrgPath(orgPath);
				}
				// The pending branch returns the message send result as the method result.
				rs = orgMsgMQ.updateOrgSendMsg(tSysOrganization, oldOrg, "4002", true);
			}
			// Returns whether the update was refused or queued, so the direct update below runs
			// only when approval is not required.
			return rs;
		}
		// 修改组织
		rs = tSysOrganizationService.updateOrg(tSysOrganization, tSysOrganization.getOperatorCode());

		// Path rebuilding mirrors the approval branch, but here the send result is discarded and
		// the service result is returned.
		if (rs.getReturn_code().equals("0")) {
			// 发送mq
			if (null != parentOrg) {
				String orgPath = parentOrg.getOrgPath() + "#" + tSysOrganization.getOrgId();
				tSysOrganization.setOrgPath(orgPath);
			}
			orgMsgMQ.updateOrgSendMsg(tSysOrganization, oldOrg, "4002", false);
		} else {
			// Only a failed direct update is logged in this method.
			tSysLogService.saveLogNew(tSysOrganization.getOperatorCode(), tSysOrganization.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_EDIT.getCode(),
					"组织修改失败，修改组织：" + tSysOrganization.getOrgId() + "，失败原因：" + rs.getReturn_info(), "", extInfo);
		}
		return rs;
	}

	public ReturnDto deleteOrgBatchByIds(TSysOrgBean param) {
		ReturnDto rs = new ReturnDto();
		if (param == null) {
			rs.setReturn_code("-1");
			// A null bean is rejected with message 30084 looked up without an operator.
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", null));
			return rs;
		}
		String userId = param.getOperatorCode();
		String ids = param.getIds();
		LogExtBean extInfo = new LogExtBean();
		if (param != null) {
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		// 删除前控制参数是否成功
		boolean isDeleteOrg = SysParameterUtil.getBoolProperty("isDeleteOrg", false);
		// Everything below depends on isDeleteOrg; with it off no check or delete is attempted and
		// the else branch at the end answers.
		if (isDeleteOrg) {
			// checkOrgDelete vets all ids at once; ids is split here before any blank test, so it
			// must be non-null on this path.
			rs = tSysOrganizationService.checkOrgDelete(ids.split(","), userId, param.getOperatorCode());
			// Only a passing check reaches the approval or delete steps; a failing check falls
			// through to the failure log further down.
			if ("0".equals(rs.getReturn_code())) {
				// 判断操作是否审核
				if (ApprovalUtil.isApproval(userId, ApprovalEnum.ORG.getCode(), "3")) {
					// 判断操作是否审核完成
					String[] orgIds = ids.split(",");
					// Two passes: the first refuses the whole batch if any existing org already
					// has an open delete approval, so no approval rows are written for a partly
					// blocked batch; the second writes one approval per org.
					if (null != orgIds && orgIds.length > 0) {
						for (int i = 0; i < orgIds.length; i++) {
							// Ids that match no org are skipped in both passes.
							TSysOrganization org = tSysOrganizationService.getById(orgIds[i]);
							if (null != org && approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(),
									org.getOrgId(), "3")) {
								rs.setReturn_code("-1");
								rs.setReturn_info(org.getOrgName()
										+ ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
								String contentNew = "组织删除失败，删除组织：" + StringUtils.join(new String[] { ids, "," })
										+ "失败原因：" + rs.getReturn_info();
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
										BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
										BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_DEL.getCode(), contentNew, "",
										extInfo);
								return rs;
							}
						}
						for (int i = 0; i < orgIds.length; i++) {
							TSysOrganization org = tSysOrganizationService.getById(orgIds[i]);
							if (null != org) {
								TSysApproval approval = new TSysApproval();
								approval.setModelType(ApprovalEnum.ORG.getCode());
								approval.setPrimaryValue(org.getOrgId());
								approval.setOperateType("3");
								// The stored data for a delete is only the org id serialized as
								// JSON.
								approval.setDataJson(JSON.toJSONString(org.getOrgId()));
								approval.setCreateUserId(param.getOperatorCode());
								String today = "0";
								try {
									today = DateUtil.getCurrentDateString("yyyyMMdd");
								} catch (ParseException e) {
								}
								approval.setCreateTime(Integer.parseInt(today));
								// In the second pass, delOrgSendMsg receives the running rs and
								// its result replaces it, so after the loop rs holds the outcome
								// for the last org processed.
								approvalService.insertApproval(approval);
								// 待审核状态
								organizationMapper.updateApprovalStatus("9", org.getOrgId());
								// mq发删除组织消息
								rs = orgMsgMQ.delOrgSendMsg(org, "4003", userId, true, rs);
							}
						}
						// 清除组织缓存
						bizOrgCacheService.refresh();
						// Returns without deleting anything; the orgs stay in place with approval
						// status 9.
						return rs;
					}
				}
				// Past the approval branch a blank ids string gives a null array, which is passed
				// on to the service as is.
				String[] orgIds = StringUtils.isNotBlank(ids) ? ids.split(",") : null;
				List<TSysOrganization> delList = new ArrayList<TSysOrganization>();
				// 发送远程通讯需要
				String systemName = SysParameterUtil.getProperty("systemName", "");
				// For UF3 the org rows are loaded before the delete runs and the UF3 message takes
				// these objects, while other systems' message takes only the id array; an unknown
				// id adds a null entry.
				if ("UF3".equals(systemName)) {
					for (int i = 0; i < orgIds.length; i++) {
						TSysOrganization org = tSysOrganizationService.getById(orgIds[i]);
						delList.add(org);
					}
				}
				String operatorCode = param.getOperatorCode();
				String kindCode = param.getSystemNo();
				String tenantId = param.getTenantId();

				// systemNo is passed as the kind code; on success return_info is cleared so the
				// caller sees an empty message.
				ReturnDto result = tSysOrganizationService.deleteBatchByIds(orgIds, userId, operatorCode, tenantId,
						kindCode, param.getIp(), extInfo);
				if (result.getReturn_code().equals("0")) {
					result.setReturn_info("");
					// 发送mq
					if ("UF3".equals(systemName)) {
						orgMsgMQ.delOrgSendMsgUf3(delList, "4003", userId, false);
					} else {
						orgMsgMQ.delOrgSendMsg(orgIds, "4003", userId, false);
					}

				} else {
					String contentNew = "组织删除失败，删除组织：" + StringUtils.join(new String[] { ids, "," }) + "失败原因："
							+ result.getReturn_info();
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_DEL.getCode(), contentNew, "", extInfo);
				}
				return result;
			}
			// Reached when checkOrgDelete returned a non-zero code; that result is logged and
			// returned unchanged.
			String contentNew = "组织删除失败，删除组织：" + StringUtils.join(new String[] { ids, "," }) + "失败原因："
					+ rs.getReturn_info();
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_DEL.getCode(), contentNew, "", extInfo);
			return rs;
		} else {
			// With deletion switched off the info holds the code 7037 itself rather than its
			// message text.
			rs.setReturn_code("-1");
			rs.setReturn_info("7037");
			return rs;
		}
	}

	public ReturnDto cancelOrg(TSysOrgBean param) {

		ReturnDto returnDto = new ReturnDto();

		if (param == null) {
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return returnDto;
		}
		String orgIds = param.getIds();
		String loginName = param.getOperatorCode();
		// A blank ids string gives null; the approval branch then is skipped and null goes
		// straight to cancelOrActiveOrg.
		String[] ids = StringUtils.isNotBlank(orgIds) ? orgIds.split(",") : null;

		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		// The approval path needs both approval on for type 4 and at least one id.
		if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ORG.getCode(), "4") && null != ids && ids.length > 0) {
			// 判断操作是否审核完成
			for (int i = 0; i < ids.length; i++) {
				// Ids that match no org are skipped in both passes below.
				TSysOrganization org = tSysOrganizationService.getById(ids[i]);
				if (null == org) {
					continue;
				}
				// 校验是否有该组织下有有效用户 有的话不允许注销组织
				TSysUserBean user = new TSysUserBean();
				// An org with any user in status 0 under it blocks the whole cancellation with
				// 7040, the org code and 30023; this user check is done only in the approval
				// branch.
				user.setOrgId(org.getOrgId());
				user.setUserStatus("0");
				List<TSysUser> list = tSysUserMapper.getUserListByPage(user);
				if (list.size() > 0) {
					String errorInfo = ExceptionPropertiesUtil.getMessage("7040", param.getOperatorCode());
					returnDto.setReturn_code("-1");
					returnDto.setReturn_info(errorInfo + org.getOrgCode() + ":"
							+ ExceptionPropertiesUtil.getMessage("30023", param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_CANCEL.getCode(),
							"组织注销失败，注销组织：" + StringUtils.join(new String[] { orgIds, "," }) + "失败原因："
									+ returnDto.getReturn_info(),
							"", extInfo);
					return returnDto;
				}
				// An open cancel approval on any org refuses the whole batch before any approval
				// row is written.
				if (approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(), org.getOrgId(), "4")) {
					returnDto.setReturn_code("-1");
					returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_CANCEL.getCode(),
							"组织注销失败，注销组织：" + StringUtils.join(new String[] { orgIds, "," }) + "失败原因："
									+ returnDto.getReturn_info(),
							"", extInfo);
					return returnDto;
				}
			}
			for (int i = 0; i < ids.length; i++) {
				TSysOrganization org = tSysOrganizationService.getById(ids[i]);
				if (null != org) {
					TSysApproval approval = new TSysApproval();
					approval.setModelType(ApprovalEnum.ORG.getCode());
					approval.setPrimaryValue(org.getOrgId());
					approval.setOperateType("4");
					// The stored data is the target status -1 as JSON; operate type 4 is what
					// updateOrgApprovalStatus uses to replay the cancel message.
					approval.setDataJson(JSON.toJSONString("-1"));
					approval.setCreateUserId(loginName);
					String today = "0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					// As in deleteOrgBatchByIds, returnDto is threaded through each send and ends
					// as the last send's result.
					approvalService.insertApproval(approval);
					// 待审核状态
					organizationMapper.updateApprovalStatus("9", org.getOrgId());
					// mq发组织注销消息
					returnDto = orgMsgMQ.statusOrgSendMsg("-1", org.getOrgId(), "4004", loginName, true, returnDto);

				}
			}
			return returnDto;
		}
		String operatorCode = param.getOperatorCode();
		String kindCode = param.getSystemNo();
		String tenantId = param.getTenantId();
		// Mode 1 selects cancellation in cancelOrActiveOrg; activeOrg passes 2 to the same call.
		ReturnDto rs = tSysOrganizationService.cancelOrActiveOrg(ids, 1, operatorCode, tenantId, kindCode, param.getIp(),
				extInfo);

		// On success one status message with -1 is sent for all ids; the send result is not
		// checked.
		if (rs.getReturn_code().equals("0")) {
			// 发送组织状态为失效状态
			orgMsgMQ.statusOrgSendMsg(ids, -1, "4004", loginName);
		} else {
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_CANCEL.getCode(),
					"组织注销失败，注销组织：" + StringUtils.join(new String[] { orgIds, "," }) + "失败原因：" + rs.getReturn_info(),
					"", extInfo);
		}
		return rs;
	}

	public ReturnDto activeOrg(TSysOrgBean param) {

		ReturnDto returnDto = new ReturnDto();
		if (param == null) {
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return returnDto;
		}
		String orgIds = param.getIds();
		String loginName = param.getOperatorCode();
		String[] ids = StringUtils.isNotBlank(orgIds) ? orgIds.split(",") : null;
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());

		// Same two-pass shape as cancelOrg with operate type 5, but without the check for active
		// users.
		if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ORG.getCode(), "5") && null != ids && ids.length > 0) {
			// 判断操作是否审核完成
			for (int i = 0; i < ids.length; i++) {
				TSysOrganization org = tSysOrganizationService.getById(ids[i]);
				if (null == org) {
					continue;
				}
				if (approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(), org.getOrgId(), "5")) {
					returnDto.setReturn_code("-1");
					returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ACTIVE.getCode(),
							"组织激活失败，激活组织：" + StringUtils.join(new String[] { orgIds, "," }) + "失败原因："
									+ returnDto.getReturn_info(),
							"", extInfo);
					return returnDto;
				}
			}
			for (int i = 0; i < ids.length; i++) {
				TSysOrganization org = tSysOrganizationService.getById(ids[i]);
				if (null != org) {
					TSysApproval approval = new TSysApproval();
					approval.setModelType(ApprovalEnum.ORG.getCode());
					approval.setPrimaryValue(org.getOrgId());
					approval.setOperateType("5");
					// The stored data is the target status 0 as JSON.
					approval.setDataJson(JSON.toJSONString("0"));
					approval.setCreateUserId(loginName);
					String today = "0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					// 待审核状态
					organizationMapper.updateApprovalStatus("9", org.getOrgId());
					// mq发组织激活消息
					returnDto = orgMsgMQ.statusOrgSendMsg("0", org.getOrgId(), "4004", loginName, true, returnDto);

				}
			}
			return returnDto;
		}
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getSystemNo();
		// Mode 2 selects activation in cancelOrActiveOrg.
		ReturnDto rs = tSysOrganizationService.cancelOrActiveOrg(ids, 2, operatorCode, tenantId, kindCode, param.getIp(),
				extInfo);

		// On success one status message with 0 is sent for all ids; failures are logged only here.
		if (rs.getReturn_code().equals("0")) {
			// 发送组织状态为有效状态
			orgMsgMQ.statusOrgSendMsg(ids, 0, "4004", loginName);
		} else {
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ACTIVE.getCode(),
					"组织激活失败，激活组织：" + StringUtils.join(new String[] { orgIds, "," }) + "失败原因：" + rs.getReturn_info(),
					"", extInfo);
		}
		return rs;
	}

	public ReturnDto allotOrgUser(TSysOrgBean param) {
		ReturnDto returnDto = new ReturnDto();
		if (param == null) {
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return returnDto;
		}
		// The target org comes from authOrgId, and userIds is a comma-separated list; a blank list
		// gives a null array.
		String orgId = param.getAuthOrgId();
		String userIds = param.getUserIds();
		String loginName = param.getOperatorCode();
		String[] ids = StringUtils.isNotBlank(userIds) ? userIds.split(",") : null;

		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getSystemNo();
		LogExtBean extInfo = new LogExtBean();

		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		// 分配条件校验
		returnDto = orgBindUserCheck(userIds, orgId, param.getTargetOrgTenantId(), param.getTargetOrgKindCode(),
				param.getOperatorCode());
		// orgBindUserCheck runs before the approval decision, so a tenant or kind mismatch is
		// refused even when approval is on.
		if (!"0".equals(returnDto.getReturn_code())) {
			tSysLogService.saveLogNew(operatorCode, param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(),
					"分配用户失败，给组织" + orgId + "分配用户：" + StringUtils.join(new String[] { userIds, "," }) + "失败原因："
							+ returnDto.getReturn_info(),
					"", extInfo);
			return returnDto;
		}
		if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ORG.getCode(), "6")) {
			// Allotting and removing users share operate type 6, so an open removal approval on
			// the org also blocks an allotment.
			if (approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(), orgId, "6")) {
				returnDto.setReturn_code("-1");
				returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
				tSysLogService.saveLogNew(operatorCode, param.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(),
						"分配用户失败，给组织" + orgId + "分配用户：" + StringUtils.join(new String[] { userIds, "," }) + "失败原因："
								+ returnDto.getReturn_info(),
						"", extInfo);
				return returnDto;
			}
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ORG.getCode());
			approval.setPrimaryValue(orgId);
			approval.setOperateType("6");
			// The stored data is one OrgUserMqBean per user with flag 1, the same shape
			// updateOrgApprovalStatus parses for type 6.
			approval.setDataJson(JSON.toJSONString(setOrgUserMQModel(orgId, ids, "1")));
			approval.setCreateUserId(loginName);
			String today = "0";
			try {
				today = DateUtil.getCurrentDateString("yyyyMMdd");
			} catch (ParseException e) {
			}
			approval.setCreateTime(Integer.parseInt(today));
			approvalService.insertApproval(approval);
			// 待审核状态
			organizationMapper.updateApprovalStatus("9", orgId);
			// mq发组织分配用户消息
			returnDto = orgMsgMQ.orgAllotUserSendMsg(orgId, ids, "4005", loginName, true);

			return returnDto;
		}
		// Mode 1 adds org-user links; cancelOrgUser passes 2.
		ReturnDto result = tSysOrganizationService.insertOrDelOrgUser(ids, 1, orgId, operatorCode, tenantId, kindCode,
				param.getIp(), extInfo);

		if (result.getReturn_code().equals("0")) {
			// On success the result becomes the send result, and the failure log below checks that
			// result, so a failed send is logged as a failed allotment.
			result = orgMsgMQ.orgAllotUserSendMsg(orgId, ids, "4005", loginName, false);
		}
		if (!result.getReturn_code().equals("0")) {
			tSysLogService.saveLogNew(operatorCode, param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(),
					"分配用户失败，给组织" + orgId + "分配用户：" + StringUtils.join(new String[] { userIds, "," }) + "失败原因："
							+ result.getReturn_info(),
					"", extInfo);
		}
		return result;
	}

	public ReturnDto cancelOrgUser(TSysOrgBean param) {
		ReturnDto returnDto = new ReturnDto();
		if (param == null) {
			returnDto.setReturn_code("-1");
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return returnDto;
		}
		String orgId = param.getAuthOrgId();
		String userIds = param.getUserIds();
		String loginName = param.getOperatorCode();
		String[] ids = StringUtils.isNotBlank(userIds) ? userIds.split(",") : null;

		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getSystemNo();
		LogExtBean extInfo = new LogExtBean();

		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		// Unlike allotOrgUser, no tenant or kind check precedes the removal.
		if (ApprovalUtil.isApproval(loginName, ApprovalEnum.ORG.getCode(), "6")) {
			if (approvalService.checkApprovalData(ApprovalEnum.ORG.getCode(), orgId, "6")) {
				returnDto.setReturn_code("-1");
				returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18002", param.getOperatorCode()));
				tSysLogService.saveLogNew(operatorCode, param.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(),
						"取消分配用户失败，给组织" + orgId + "取消分配用户：" + StringUtils.join(new String[] { userIds, "," }) + "失败原因："
								+ returnDto.getReturn_info(),
						"", extInfo);
				return returnDto;
			}
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ORG.getCode());
			approval.setPrimaryValue(orgId);
			approval.setOperateType("6");
			// The stored data uses flag 0, which updateOrgApprovalStatus replays as a removal
			// message.
			approval.setDataJson(JSON.toJSONString(setOrgUserMQModel(orgId, ids, "0")));
			approval.setCreateUserId(loginName);
			String today = "0";
			try {
				today = DateUtil.getCurrentDateString("yyyyMMdd");
			} catch (ParseException e) {
			}
			approval.setCreateTime(Integer.parseInt(today));
			approvalService.insertApproval(approval);
			// 待审核状态
			organizationMapper.updateApprovalStatus("9", orgId);
			// mq发组织取消分配用户消息
			returnDto = orgMsgMQ.orgAllotUserSendMsg(orgId, ids, "4006", loginName, true);
			return returnDto;
		}
		// Mode 2 removes the org-user links.
		ReturnDto result = tSysOrganizationService.insertOrDelOrgUser(ids, 2, orgId, operatorCode, tenantId, kindCode,
				param.getIp(), extInfo);
		// mq发组织取消分配用户消息
		if (result.getReturn_code().equals("0")) {
			// The send result is ignored here; the failure log reflects only the service result.
			orgMsgMQ.orgAllotUserSendMsg(orgId, ids, "4006", loginName, false);
		}
		if (!result.getReturn_code().equals("0")) {
			tSysLogService.saveLogNew(operatorCode, param.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(),
					"取消分配用户失败，给组织" + orgId + "取消分配用户：" + StringUtils.join(new String[] { userIds, "," }) + "失败原因："
							+ result.getReturn_info(),
					"", extInfo);
		}
		return result;
	}

	public List<TreeNode> orgTree(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		List<TreeNode> jsonList = new ArrayList<TreeNode>();
		// 根节点id
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
		String dimension = param.getDimension();
		String currUserId = param.getOperatorCode();
		String id = param.getId();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		String systemName = SysParameterUtil.getProperty("systemName", "");
		List<TSysOrganization> list = null;
		try {
			// 根据用户所关联组织查询权限范围内的组织树
			if (!isOpenTenant && !isShowChildTenantData
					&& isDataAccess && !StringUtils.equals("admin", currUserId)
					&& StringUtils.isBlank(id)) {
				// Restricted branch: tenant features off, data access on, a non-admin operator and
				// no starting id. The tree is built only from orgs linked to that user, so
				// unlinked ancestors are left out.
				TSysUser userParam = new TSysUser();
				userParam.setUserId(currUserId);
				// An unknown user leaves list null, which yields an empty tree.
				TSysUser user = tSysUserMapper.selectOne(userParam);
				if (user != null) {
					list = new ArrayList<TSysOrganization>();
					List<TSysOrganization> orgUserList = new ArrayList<TSysOrganization>();
					// UF3 takes the user's orgs from role assignments; other systems take them
					// from direct org-user links.
					if ("UF3".equals(systemName)) {
						orgUserList = tsysRoleOrgUserMapper.getOrgUserListByUserId(currUserId);
					} else {
						TSysOrgUser orgUser = new TSysOrgUser();
						orgUser.setUserId(currUserId);
						orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
					}

					TSysOrganization currUserOrg = null;
					if (orgUserList != null && orgUserList.size() > 0) {
						for (TSysOrganization item : orgUserList) {
							// Each linked org is re-read from the organization table; orgOrder is
							// cleared so the entity-based selectOne matches on orgId only, and ids
							// with no row are skipped.
							TSysOrganization orgParam = new TSysOrganization();
							orgParam.setOrgId(item.getOrgId());
							orgParam.setOrgOrder(null);
							currUserOrg = organizationMapper.selectOne(orgParam);
							if (currUserOrg != null) {
								list.add(currUserOrg);
							}
						}
					}
				}
			} else {
				// Otherwise all orgs come from getAllOrgList, starting at the requested id, with
				// systemNo used for both systemNo and kindCode.
				TSysOrgBean org = new TSysOrgBean();
				org.setDimension(dimension);
				org.setOperatorCode(currUserId);
				org.setOrgId(id);
				if (param.getStatus() != null) {
					Integer status = param.getStatus();
					org.setStatus(status);
				}
				org.setTenantId(param.getTenantId());
				org.setSystemNo(param.getSystemNo());
				org.setKindCode(param.getSystemNo());
				list = tSysOrganizationService.getAllOrgList(org);
			}

			TreeNode orgBean = null;
			// Dictionary lists are fetched once per call and reused for every node's display
			// names.
			List<TSysDictItem> orgDimenItemList = bizDictItemCacheService.getSysDictItemList("BIZ_ORG_DIMEN", "BIZ");
			List<TSysDictItem> orgCateitemList = bizDictItemCacheService.getSysDictItemList("BIZ_ORG_CATE", "BIZ");
			List<TSysDictItem> orgTypeItemList = bizDictItemCacheService.getSysDictItemList("BIZ_ORG_TYPE", "BIZ");
			List<TSysDictItem> orgLevelItemList = bizDictItemCacheService.getSysDictItemList("BIZ_ORG_LEVEL", "BIZ");
			List<TSysDictItem> orgStatusItemList = bizDictItemCacheService.getSysDictItemList("BIZ_ORG_STATUS", "BIZ");

			if (list != null && list.size() > 0) {
				for (TSysOrganization obj : list) {
					orgBean = new TreeNode();
					orgBean.setId(obj.getOrgId());
					orgBean.setTitle(obj.getOrgName());
					orgBean.setLangTitle(obj.getLangOrgName());
					orgBean.setParent_id(obj.getParentId());
					// 查询缓存上级组织信息
					TSysOrganization parentObj = bizOrgCacheService.getOrgById(obj.getParentId());
					if (null != parentObj) {
						orgBean.setParentOrgName(parentObj.getParentName());
					}
					orgBean.setTenantId(obj.getTenantId());
					orgBean.setDimension(obj.getDimension());
					orgBean.setDimensionName(bizDictItemCacheService.getPromptFromList(obj.getDimension(),
							isOpenTenant, "BIZ", orgDimenItemList));
					orgBean.setOrgCode(obj.getOrgCode());
					orgBean.setSsoOrgCode(obj.getSsoOrgCode());
					orgBean.setSsoParentCode(obj.getSsoParentCode());
					orgBean.setOrgCate(obj.getOrgCate());
					orgBean.setOrgCateName(bizDictItemCacheService.getPromptFromList(obj.getOrgCate(), isOpenTenant,
							"BIZ", orgCateitemList));
					orgBean.setOrgType(obj.getOrgType());
					orgBean.setOrgTypeName(bizDictItemCacheService.getPromptFromList(obj.getOrgType(), isOpenTenant,
							"BIZ", orgTypeItemList));
					orgBean.setOrgLevel(obj.getOrgLevel());
					orgBean.setOrgLevelName(bizDictItemCacheService.getPromptFromList(obj.getOrgLevel(), isOpenTenant,
							"BIZ", orgLevelItemList));
					orgBean.setStatus(obj.getStatus());
					// status is dereferenced here, so a row with a null status throws and ends
					// node building through the catch below.
					orgBean.setStatusName(bizDictItemCacheService.getPromptFromList(obj.getStatus().toString(),
							isOpenTenant, "BIZ", orgStatusItemList));
					// Leaf test: a node is a leaf when no child with status 0 exists; otherwise it
					// gets an empty children list, which the fallback below uses to mark it as a
					// parent. This costs one query per node.
					TSysOrganization parentParam = new TSysOrganization();
					parentParam.setParentId(obj.getOrgId());
					parentParam.setOrgOrder(null);
					parentParam.setStatus(0);
					List<TSysOrganization> childList = organizationMapper.select(parentParam);
					if (childList == null || childList.size() == 0) {
						orgBean.setLeaf(true);
					} else {
						orgBean.setChildren(new ArrayList<TreeNode>());
					}
					jsonList.add(orgBean);

					// When org 0_000000 is reached the result becomes that single node and the
					// loop stops, so nodes after it are never built.
					if ("0_000000".equals(obj.getOrgId())) {
						jsonList.clear();
						jsonList.add(orgBean);
						break;
					}
				}
			}

		} catch (Exception e) {

			// Any exception is only logged at info level, and the nodes built so far are still
			// returned.
			LoggerUtils.info(this.getClass(), "查询出错" + e);
		}
		// 如果指定组织ID 则直接返回组织列表
		if (StringUtils.isBlank(id) || StringUtils.equals("undefined", id.toLowerCase())
				|| StringUtils.equals(rootId, id.toLowerCase())) {
			// A blank, undefined or root id means a full tree is wanted; TreeBuilder nests nodes
			// by parent id, and the nested result is used whenever it is non-empty.
			List<TreeNode> buildJsonList = TreeBuilder.buildByRecursive(jsonList);
			if (buildJsonList != null && buildJsonList.size() > 0) {
				return buildJsonList;
			} else {
				// Fallback when nothing was nested: for a non-admin under tenant or data-access
				// mode, nodes whose parent has a children list are dropped. For example A (has
				// children, parent X), B (leaf, parent A) and C (leaf, parent Z) leave A and C.
				Map<String, String> parentMap = new HashMap<String, String>();
				// 构建组织上下级树结构
				if (isOpenTenant || isDataAccess) {
					if (!StringUtils.equals("admin", currUserId)) {
						List<TreeNode> rsList = new ArrayList<TreeNode>();
						for (TreeNode item : jsonList) {
							if (item.getChildren() != null) {
								parentMap.put(item.getId(), item.getId());
							}
						}
						for (TreeNode item : jsonList) {
							if ((item.getChildren() == null && parentMap.get(item.getParent_id()) != null)
									|| (item.getChildren() != null && parentMap.get(item.getParent_id()) != null)) {
								continue;
							}
							rsList.add(item);
						}
						return rsList;
					}
				}
				return jsonList;
			}
		}
		// A specific starting id returns the flat node list without nesting.
		return jsonList;
	}

	/**
	 * 获取组织树结构list
	 */
	public List<TreeNode> getOrgTreeList(TSysOrgBean tSysOrganization) {
		return tSysOrganizationService.getOrgTreeList(tSysOrganization);
	}

	public TSysOrganization getOrgRoot() {
		return bizOrgCacheService.getRoot();
	}

	public List<TSysOrganization> getOrgList(TSysOrgBean tSysOrganization) {
		return tSysOrganizationService.getOrgList(tSysOrganization);
	}

	public List<TSysOrganization> getOrgUserListByUserId(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String userId = param.getUserId();
		String operatorCode = param.getOperatorCode();
		// systemNo is passed as the kind code here, while the parent and child lookups below read
		// kindCode from the bean.
		String kindCode = param.getSystemNo();
		String tenantId = param.getTenantId();
		return tSysOrganizationService.getOrgUserListByUserId(userId, operatorCode, tenantId, kindCode);
	}

	public List<TSysOrganization> getAllParentsListByChildId(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String childId = param.getId();
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getKindCode();

		return tSysOrganizationService.getAllParentsListByChildId(childId, operatorCode, tenantId, kindCode);
	}

	public List<TSysOrganization> getAllChildsByParentId(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String parentId = param.getId();
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getKindCode();
		return tSysOrganizationService.getAllChildsByParentId(parentId, operatorCode, tenantId, kindCode);
	}

	public List<TreeNode> getAllParentsTreeByChildId(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String childId = param.getId();
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getKindCode();
		return tSysOrganizationService.getAllParentsTreeByChildId(childId, operatorCode, tenantId, kindCode);
	}

	public List<TreeNode> getAllChildsTreeByParentId(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		// Only the child tree lookup is restricted by dimension.
		String dimension = param.getDimension();
		String parentId = param.getId();
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getKindCode();
		return tSysOrganizationService.getAllChildsTreeByParentId(dimension, parentId, operatorCode, tenantId, kindCode);
	}

	public List<BranchCtrlstrBean> getBranchCtrlStr() {
		return tSysOrganizationService.getBranchCtrlstr();
	}

	public List<TSysOrganization> getAllOrg(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String operatorCode = param.getOperatorCode();
		String tenantId = param.getTenantId();
		String kindCode = param.getKindCode();
		return tSysOrganizationService.getAllOrg(operatorCode, tenantId, kindCode);
	}

	public List<TSysOrganization> getTSysOrgSystemList(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		String tenantId = param.getTenantId();
		String operatorCode = param.getOperatorCode();
		String kindCode = param.getKindCode();
		return tSysOrganizationService.getTSysOrgSystemList(tenantId, operatorCode, kindCode);
	}

	/**
	 * 修改组织异步接受审批后更新审批状态
	 */
	@Override
	public ReturnDto updateOrgApprovalStatus(TSysOrgBean param) {
		if (param == null) {
			ReturnDto rsdto = new ReturnDto();
			rsdto.setReturn_code("-1");
			rsdto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084", "admin"));
			return rsdto;
		}
		String orgId = param.getOrgId();
		// status is an Integer joined with an empty string, so a missing status reaches the
		// service as the text "null".
		String status = param.getStatus() + "";
		String operateType = param.getOperateType();
		String processId = param.getProcessId();
		String loginName = param.getOperatorCode();

		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());

		ReturnDto rs = tSysOrganizationService.updateApprovalStatus(orgId, status, operateType, processId, loginName,
				param.getIp(), extInfo);
		// Messages are replayed only when the service returned code 0 and a non-blank return_info,
		// which carries the JSON for the decided change.
		if (rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info())) {
			// 新增
			if ("1".equals(operateType)) {
				TSysOrganization org = JSONObject.parseObject(rs.getReturn_info(), TSysOrganization.class);
				org.setOperatorCode(loginName);
				orgMsgMQ.saveOrgSendMsg(org, "4001", false);
				// 修改
			} else if ("2".equals(operateType)) {
				// For an update, return_info is a JSON array whose first element is sent as the
				// new org and second as the old one, in the same order updateOrg passes them.
				List<TSysOrganization> orgs = JSONObject.parseArray(rs.getReturn_info(), TSysOrganization.class);
				orgs.get(0).setOperatorCode(loginName);
				orgMsgMQ.updateOrgSendMsg(orgs.get(0), orgs.get(1), "4002", false);
				// 删除
			} else if ("3".equals(operateType)) {
				TSysOrganization org = JSONObject.parseObject(rs.getReturn_info(), TSysOrganization.class);
				orgMsgMQ.delOrgSendMsg(org, "4003", loginName, false);
				// 组织注销消息
			} else if ("4".equals(operateType)) {
				TSysOrganization org = JSONObject.parseObject(rs.getReturn_info(), TSysOrganization.class);
				orgMsgMQ.statusOrgSendMsg("-1", org.getOrgId(), "4004", loginName, false);
				// 组织激活
			} else if ("5".equals(operateType)) {
				TSysOrganization org = JSONObject.parseObject(rs.getReturn_info(), TSysOrganization.class);
				orgMsgMQ.statusOrgSendMsg("0", org.getOrgId(), "4004", loginName, false);
				// 分配用户
			} else if ("6".equals(operateType)) {
				// Each user is replayed on its own: flag 1 sends the allot message, flag 0 the
				// removal message, and any other flag sends nothing.
				List<OrgUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), OrgUserMqBean.class);
				for (OrgUserMqBean r : list) {
					if ("1".equals(r.getFlag())) {
						orgMsgMQ.orgAllotUserSendMsg(orgId, new String[] { r.getUser_id() }, "4005", loginName, false);
					}
					if ("0".equals(r.getFlag())) {
						orgMsgMQ.orgAllotUserSendMsg(orgId, new String[] { r.getUser_id() }, "4006", loginName, false);
					}
				}
			}
		}

		return rs;
	}

	/**
	 * 批量导入组织信息
	 */
	public ResultDto insertOrgListForBatch(List<TSysOrganization> orgList, String loginName, String tenantId,
			String systemNo) {
		return tSysOrganizationService.insertOrgListForBatch(orgList, loginName, tenantId, systemNo);
	}

	/**
	 * 获取所有组织列表
	 */
	public List<TSysOrganization> getAllOrgList(TSysOrgBean tSysOrganization) {
		return tSysOrganizationService.getAllOrgList(tSysOrganization);
	}

	/**
	 * 获取组织权限树
	 */
	public DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean tSysOrganization) {
		TSysOrgSearchBean param = tSysOrganization;
		if (tSysOrganization != null) {
			// When no filter field is set the service receives a null filter; operator, tenant and
			// system are still read from the original bean, which therefore must not be null.
			if (StringUtil.isBlank(tSysOrganization.getOrgCode()) && StringUtil.isBlank(tSysOrganization.getOrgCode())
					&& StringUtil.isBlank(tSysOrganization.getOrgName())
					&& StringUtil.isBlank(tSysOrganization.getOrgCate())
					&& StringUtil.isBlank(tSysOrganization.getOrgType()) && tSysOrganization.getStatus() == null
					&& StringUtil.isBlank(tSysOrganization.getOrgLevel())
					&& StringUtil.isBlank(tSysOrganization.getTreeNode())
					&& StringUtil.isBlank(tSysOrganization.getSsoOrgCode())) {
				param = null;
			}
		}
		return tSysOrganizationService.getAllOrgTree(param, tSysOrganization.getOperatorCode(),
				tSysOrganization.getTenantId(), tSysOrganization.getSystemNo());
	}

	/**
	 * 根据用户id获取所拥有的组织权限树
	 */
	public List<TSysOrgTreeNode> getAllOrgRightTree(TSysOrganization tSysOrganization) {
		// A blank userId returns null without calling the service.
		if (StringUtil.isBlank(tSysOrganization.getUserId())) {
			return null;
		}
		return tSysOrganizationService.getAllOrgRightTree(tSysOrganization);
	}

	/**
	 * 获取组织所分配用户列表
	 */
	public List<TSysUser> getAllocatedUserByOrgIds(TSysOrgSearchBean tSysOrganization) {
		// A blank orgId returns null; the bean itself must not be null.
		if (StringUtils.isBlank(tSysOrganization.getOrgId())) {
			return null;
		}
		return tSysOrganizationService.getAllocatedUserByOrgIds(tSysOrganization);
	}

	public ReturnDto batchSaveOrg(TSysOrgBean params) {
		// A null bean returns this empty ReturnDto with nothing saved or logged.
		ReturnDto rs = new ReturnDto();
		if (null != params) {
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
			extInfo.setComputerName(params.getComputerName());
			extInfo.setCpu(params.getCpu());
			extInfo.setCurrMac(params.getCurrMac());

			rs = tSysOrganizationService.saveBatchSaveOrg(params);
			// Success here is judged by error_no not being -1, not by return_code; the ids string
			// then drives the org path refresh.
			if (!rs.getError_no().equals("-1")) {
				String ids = params.getIds();
				// 更新组织路径
				tSysOrganizationService.updateOrgPaths(ids);

				List<TSysOrganization> paramList = new ArrayList<TSysOrganization>();
				// getParam holds a JSON array of organizations; one add message is sent per
				// element, and rs ends as the result of the last send.
				paramList = JSON.parseArray(params.getParam(), TSysOrganization.class);

				if (null != paramList && paramList.size() > 0) {
					for (TSysOrganization org : paramList) {
						// mq发新增组织消息
						rs = orgMsgMQ.saveOrgSendMsg(org, "4001", false);
					}
				}
				// After the sends, a non-empty error_info on that last result is logged as an
				// import failure, even though the save itself succeeded.
				if (StringUtils.isNotEmpty(rs.getError_info())) {
					tSysLogService.saveLogNew(params.getOperatorCode(), params.getIp(),
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_BATCHSAVE.getCode(),
							"批量导入失败，失败原因：" + rs.getError_info(), "", extInfo);
				}
			} else {
				tSysLogService.saveLogNew(params.getOperatorCode(), params.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_BATCHSAVE.getCode(),
						"批量导入失败，失败原因：" + rs.getError_info(), "", extInfo);
			}
		}
		return rs;
	}

	public Map<String, Object> exportOrgExcel(TSysOrgSearchBean t) {
		return tSysOrganizationService.exportOrgExcel(t);

	}

	public Map<String, Object> downloadOrgExcelTemplate() {
		return tSysOrganizationService.downloadOrgExcelTemplate();
	}

	public List<TreeNode> getAllParentsListByOrgId(GetAllParentOrChildListBean param) {
		if (param == null || StringUtils.isBlank(param.getOrgId())) {
			return null;
		}
		// Only orgs present in the cache are resolved; an uncached id returns null.
		TSysOrganization orgInfo = bizOrgCacheService.getOrgById(param.getOrgId());
		if (orgInfo == null) {
			return null;
		}
		// orgPath holds ids joined by "#" and, as updateOrg builds it, ends with the org's own id;
		// for example bizroot#A#B yields A and B, so the org itself is included.
		String orgPath = orgInfo.getOrgPath();
		String[] tmpOrgIds = StringUtils.isNotBlank(orgPath) ? orgPath.split("#") : null;
		List<String> filterOrgIds = new ArrayList<String>();
		// 过滤根节点
		if (null != tmpOrgIds && tmpOrgIds.length > 0) {
			for (String item : tmpOrgIds) {
				if (StringUtils.isNotBlank(item) && !StringUtils.equals("bizroot", item)) {
					filterOrgIds.add(item);
				}
			}
		}
		// A path holding only the root or blanks returns null.
		if (filterOrgIds.size() == 0) {
			return null;
		}
		String[] orgIds = new String[filterOrgIds.size()];

		for (int i = 0; i < filterOrgIds.size(); i++) {
			orgIds[i] = filterOrgIds.get(i);
		}

		List<TreeNode> treeList = tSysOrganizationService.getAllParantsByOrgIds(orgIds);

		// The nested tree is returned when TreeBuilder produces one, otherwise the flat list.
		List<TreeNode> buildJsonList = TreeBuilder.buildByRecursive(treeList);
		if (buildJsonList != null && buildJsonList.size() > 0) {
			return buildJsonList;
		}
		return treeList;
	}

	public List<TreeNode> getAllChildListByOrgId(GetAllParentOrChildListBean param) {
		if (param == null || StringUtils.isBlank(param.getOrgId())) {
			return null;
		}
		TSysOrganization orgInfo = bizOrgCacheService.getOrgById(param.getOrgId());
		if (orgInfo == null) {
			return null;
		}
		// The child search is driven by the cached org's path rather than its id.
		List<TreeNode> treeList = tSysOrganizationService.getAllChildsByOrgPath(orgInfo.getOrgPath());

		// This uses TreeBuilder.bulid rather than buildByRecursive; the flat list is returned when
		// it builds nothing.
		List<TreeNode> buildJsonList = TreeBuilder.bulid(treeList);
		if (buildJsonList != null && buildJsonList.size() > 0) {
			return buildJsonList;
		}
		return treeList;
	}

	/**
	 * 获取组织所分配信息列表 分页
	 */
	public DataSet<TSysUser> getAllocatedUserByOrgIdsByPage(TSysOrgSearchBean tSysOrganization) {
		// A blank orgId returns null here, while the other paging methods return an empty DataSet;
		// the bean must not be null.
		if (StringUtils.isBlank(tSysOrganization.getOrgId())) {
			return null;
		}
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		PageInfo<TSysUser> pageInfo = tSysOrganizationService.getAllocatedUserByOrgIdsByPage(pageNo, pageSize,
				tSysOrganization);
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	public List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean param) {
		if (param == null) {
			return null;
		}
		// Copies the same fields as orgTree's general branch, including systemNo as both systemNo
		// and kindCode.
		TSysOrgBean org = new TSysOrgBean();
		org.setDimension(param.getDimension());
		org.setOperatorCode(param.getOperatorCode());
		org.setOrgId(param.getId());
		if (param.getStatus() != null) {
			Integer status = param.getStatus();
			org.setStatus(status);
		}
		org.setTenantId(param.getTenantId());
		org.setSystemNo(param.getSystemNo());
		org.setKindCode(param.getSystemNo());
		return tSysOrganizationService.getOrgTreeWithAssignedOrg(org);
	}

	/**
	 * 分配用户时，判断组织为机构时，用户的承载id必须一致
	 */
	private ReturnDto orgBindUserCheck(String userIds, String orgId, String targetOrgTenantId, String targetOrgKindCode,
			String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// The strings "null" and "undefined" are treated as absent values for both target fields.
		if ("null".equals(targetOrgKindCode) || "undefined".equals(targetOrgKindCode)) {
			targetOrgKindCode = null;
		}
		if ("null".equals(targetOrgTenantId) || "undefined".equals(targetOrgTenantId)) {
			targetOrgTenantId = null;
		}
		// 判断开启多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// The check applies only in multi-tenant mode; otherwise the untouched rs is returned.
		if (isOpenTenant) {
			// orgId must match an existing row, since its id is read without a null test.
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			// 判断组织是否为机构根节点 并且不包括基类
			if (!"0_000000".equals(org.getOrgId()) && !"1_000000_pos".equals(org.getOrgId())) {
				String[] userIdsTemp = userIds.split(",");
				for (int i = 0; i < userIdsTemp.length; i++) {
					// Each user is checked against all of its tenant rows; a user with no tenant
					// rows passes unchecked.
					List<TSysUserTenant> userTenantList = tSysUserTenantMapper.getUserTenantInfo(userIdsTemp[i]);
					boolean flag = false;
					if (null != userTenantList && userTenantList.size() > 0) {
						for (TSysUserTenant u : userTenantList) {
							// An admin row counts as a match and skips the kind and tenant tests
							// for that row.
							if ("admin".equals(u.getUserId())) {
								flag = true;
								continue;
							}
							// A non-admin row with a blank kind code fails the whole request with
							// 1056.
							if (StringUtils.isBlank(u.getKindCode())) {
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1056", operatorCode));
								return rs;
							}
							// Every non-admin row must carry the target org's kind code, else
							// 1069; for example target kind K with user rows K and M fails on M.
							if (!u.getKindCode().equals(targetOrgKindCode)) {
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1069", operatorCode));
								return rs;
							}
							// With a target tenant, at least one row must have that tenant id or
							// the check fails with 1070; without one, any row passes.
							if (StringUtils.isNotBlank(targetOrgTenantId)) {
								if (targetOrgTenantId.equals(u.getTenantId())) {
									flag = true;
								}
							} else {
								flag = true;
							}
						}
						if (!flag) {
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1070", operatorCode));
							return rs;
						}
					}
				}
			}
		}
		return rs;
	}

	/**
	 * 根据审批组装修改用户与组织信息
	 */
	private List<OrgUserMqBean> setOrgUserMQModel(String orgId, String[] userIds, String flag) {
		// Builds one bean per user id, all sharing orgId and flag; userIds must be non-null.
		List<OrgUserMqBean> resultList = new ArrayList<OrgUserMqBean>();
		for (String s : userIds) {
			OrgUserMqBean obj = new OrgUserMqBean();
			obj.setUser_id(s);
			obj.setOrg_id(orgId);
			obj.setFlag(flag);
			resultList.add(obj);
		}
		return resultList;
	}

	/**
	 * 组织信息同步接口
	 */
	public ReturnDto orgSync(OrgSync orgSync) {
		if(null == orgSync) {
			// A null request becomes an empty bean, so the operator and log fields are null.
			orgSync = new OrgSync();
		}
		// The sync message is sent unconditionally; both outcomes are logged, the failure with
		// error_info as the reason.
		ReturnDto rs =  orgMsgMQ.orgSyncSendMsg("4009", orgSync.getOperatorCode(), orgSync.getMqSendType());
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(orgSync.getCurrVolserialNo());
		extInfo.setComputerName(orgSync.getComputerName());
		extInfo.setCpu(orgSync.getCpu());
		extInfo.setCurrMac(orgSync.getCurrMac());
		
		if(StringUtils.equals("0", rs.getReturn_code())) {
			String contentNew = "组织同步";
			tSysLogService.saveLogNew(orgSync.getOperatorCode(), orgSync.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_SYNC.getCode(), contentNew, "", extInfo);
		} else {
			String contentNew = "组织同步失败，失败原因：" + rs.getError_info();
			tSysLogService.saveLogNew(orgSync.getOperatorCode(), orgSync.getIp(),
					BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_SYNC.getCode(), contentNew, "", extInfo);
		}
		return rs;
	}

	public ReturnDto orgPropel(OrgPropel orgPropel) {
		if(null == orgPropel) {
			orgPropel = new OrgPropel();
		}
		// A null request is replaced by an empty bean, so the message goes out with null operator
		// and org ids.
		return orgMsgMQ.orgPropelSendMsg("4010", orgPropel.getOperatorCode(),orgPropel.getOrg_ids(), orgPropel.getMqSendType());
	}

	public DataSet<TSysOrganization> getOrgListForChooseByPage(TSysOrgBean tSysOrganization) {
		if (tSysOrganization == null) {
			tSysOrganization = new TSysOrgBean();
		}
		// A blank userId defaults to the operator, unlike getOrgListByPage, which copies it only
		// under data access and overwrites any value.
		if (StringUtils.isBlank(tSysOrganization.getUserId())) {
			tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
		}
		
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		PageInfo<TSysOrganization> pageInfo = tSysOrganizationService.getOrgListForChooseByPage(pageNo, pageSize,
				tSysOrganization);
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();

		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	public DataSet<TSysOrganization> getOrgListBytMenuOrg(TSysOrgBean tSysOrganization) {
		if (tSysOrganization == null) {
			tSysOrganization = new TSysOrgBean();
		}
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		PageInfo<TSysOrganization> pageInfo = tSysOrganizationService.getOrgListBytMenuOrg(pageNo, pageSize,
				tSysOrganization);
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();

		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * UF3使用接口 根据用户id获取组织列表信息
	 * @param bean
	 * @return
	 */
	public List<ReturnOrgListByUserIdForUF3Bean> getOrgListByUserIdForUF3(GetOrgListByUserIdForUF3Bean bean) {
		// The HashSet drops duplicate result beans only as far as the bean class defines equals
		// and hashCode.
		Set<ReturnOrgListByUserIdForUF3Bean> setOrgSet = new HashSet<ReturnOrgListByUserIdForUF3Bean>();
		GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
		if (null != bean) {
			obj.setUserId(bean.getUserId());
		}
		// 使用服务接口
		List<TSysRole> list = tSysRoleService.getRoleListByUserIdForUF3(obj);
		// Orgs come from the user's roles; a role row is kept when its org is in the cache or its
		// orgId is -1.
		if (null != list && list.size() > 0) {
			for (TSysRole r : list) {
				TSysOrganization orgObj = bizOrgCacheService.getOrgById(r.getOrgId());
				// 判断组织有效性
				if (null != orgObj || StringUtils.equals(r.getOrgId(), "-1")) {
					// bean is read here without a null test, so a null bean works only when the
					// user has no roles.
					if (StringUtils.isNotBlank(bean.getSsoOrgCode())) {
						if (bean.getSsoOrgCode().equals(r.getSsoOrgCode())) {
							ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
							b.setOrgId(r.getOrgId());
							b.setSsoOrgCode(r.getSsoOrgCode());
							setOrgSet.add(b);
						}
					} else {
						ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
						b.setOrgId(r.getOrgId());
						if (StringUtils.isNotBlank(r.getSsoOrgCode())) {
							b.setSsoOrgCode(r.getSsoOrgCode());
						} else {
							// A blank sso code is returned as an empty string rather than null.
							b.setSsoOrgCode("");
						}
						setOrgSet.add(b);
					}
				}
			}
			return new ArrayList<ReturnOrgListByUserIdForUF3Bean>(setOrgSet);
		}
		// No roles returns null, whereas getOrgDataSetByUserIdForUF3 returns an empty DataSet.
		return null;
	}

	/**
	 * UF3使用接口 根据用户id获取组织列表信息
	 * @param bean
	 * @return
	 */
	public DataSet<ReturnOrgListByUserIdForUF3Bean> getOrgDataSetByUserIdForUF3(GetOrgListByUserIdForUF3Bean bean) {
		Set<ReturnOrgListByUserIdForUF3Bean> setOrgSet = new HashSet<ReturnOrgListByUserIdForUF3Bean>();
		GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
		if (null != bean) {
			obj.setUserId(bean.getUserId());
		}
		// 使用服务接口
		List<TSysRole> list = tSysRoleService.getRoleListByUserIdForUF3(obj);
		if (null != list && list.size() > 0) {
			for (TSysRole r : list) {
				TSysOrganization orgObj = bizOrgCacheService.getOrgById(r.getOrgId());
				// 判断组织有效性
				if (null != orgObj || StringUtils.equals(r.getOrgId(), "-1")) {
					if (StringUtils.isNotBlank(bean.getSsoOrgCode())) {
						if (bean.getSsoOrgCode().equals(r.getSsoOrgCode())) {
							ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
							b.setOrgId(r.getOrgId());
							b.setSsoOrgCode(r.getSsoOrgCode());
							setOrgSet.add(b);
						}
					} else {
						ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
						b.setOrgId(r.getOrgId());
						if (StringUtils.isNotBlank(r.getSsoOrgCode())) {
							b.setSsoOrgCode(r.getSsoOrgCode());
						} else {
							b.setSsoOrgCode("");
						}
						setOrgSet.add(b);
					}
				}
			}
		}
		// Same filtering as getOrgListByUserIdForUF3; total is simply the number of rows, with no
		// paging.
		DataSet<ReturnOrgListByUserIdForUF3Bean> reDataSet = new DataSet<ReturnOrgListByUserIdForUF3Bean>();
		List<ReturnOrgListByUserIdForUF3Bean> resultList = new ArrayList<ReturnOrgListByUserIdForUF3Bean>(setOrgSet);
		reDataSet.setRows(resultList);
		reDataSet.setTotal(resultList.size());
		return reDataSet;
	}

	/**
	 * UF3使用接口
	 * 根据用户id关联获取角色列表信息
	 * @param bean
	 * @return
	 */
	public List<GetRoleOrgListForUF3RetrunBean> getRoleOrgListForUF3(GetRoleOrgListForUF3RequestBean bean) {
		Set<GetRoleOrgListForUF3RetrunBean> setOrgSet = new HashSet<GetRoleOrgListForUF3RetrunBean>();
		GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
		if (null != bean) {
			obj.setUserId(bean.getUserId());
		}
		// 使用服务接口
		List<TSysRole> list = tSysRoleService.getRoleListByUserIdForUF3(obj);
		if (null != list && list.size() > 0) {
			for (TSysRole r : list) {
				TSysOrganization orgObj = bizOrgCacheService.getOrgById(r.getOrgId());
				// 判断组织有效性
				if (null != orgObj || StringUtils.equals(r.getOrgId(), "-1")) {
					// Here the optional filter is roleCode instead of ssoOrgCode, and each result
					// also carries the user and role.
					if (StringUtils.isNotBlank(bean.getRoleCode())) {
						if (bean.getRoleCode().equals(r.getRoleCode())) {
							GetRoleOrgListForUF3RetrunBean b = new GetRoleOrgListForUF3RetrunBean();
							b.setUserId(bean.getUserId());
							b.setRoleCode(r.getRoleCode());
							b.setOrgId(r.getOrgId());
							b.setSsoOrgCode(r.getSsoOrgCode());
							setOrgSet.add(b);
						}
					} else {
						GetRoleOrgListForUF3RetrunBean b = new GetRoleOrgListForUF3RetrunBean();
						b.setUserId(bean.getUserId());
						b.setRoleCode(r.getRoleCode());
						b.setOrgId(r.getOrgId());
						b.setSsoOrgCode(r.getSsoOrgCode());
						setOrgSet.add(b);
					}

				}
			}
			return new ArrayList<GetRoleOrgListForUF3RetrunBean>(setOrgSet);
		}
		return null;
	}

	public DataSet<TSysOrganization> getSsoOrgCodeByPage(TSysOrgBean tSysOrganization) {
		if (tSysOrganization == null) {
			tSysOrganization = new TSysOrgBean();
		}
		int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
		int pageSize = tSysOrganization.getPageSize() == null ? 10 : tSysOrganization.getPageSize();
		PageInfo<TSysOrganization> pageInfo = tSysOrganizationService.getSsoOrgCodeByPage(pageNo, pageSize,
				tSysOrganization);
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();

		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}
	
	/**
	 * 获取营业部类型
	 */
	public String getOrgCateByOrgId(TSysOrganization tSysOrganization) {
		// A null bean is replaced by an empty one before the service call.
		tSysOrganization = tSysOrganization != null ? tSysOrganization : new TSysOrganization();
		return tSysOrganizationService.getOrgCateByOrgId(tSysOrganization);
	}

	/**
	 * 根据营业性质和承载类型获取营业部名称及营业部ssocode信息 UF3
	 * @param bean
	 * @return
	 */
	public List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(GetOrgByBranchTypeAndKindForUF3Bean bean) {
		return tSysOrganizationService.getOrgByBranchTypeAndKindForUF3(bean);
	}

	/**
	 * 根据用户id获取组织信息列表UF3
	 * 不包含禁用组织数据
	 * @param bean
	 * @return
	 */
	public List<ReturnSsoOrgCodeByUserIdForUF3> getSsoOrgCodeByUserIdForUF3(GetSsoOrgCodeByUserIdForUF3Bean bean) {
		if (bean == null) {
			return null;
		}
		if (StringUtil.isBlank(bean.getUserId())) {
			return null;
		}
		Set<ReturnSsoOrgCodeByUserIdForUF3> orgIdEntrySet = new HashSet<ReturnSsoOrgCodeByUserIdForUF3>();
		Set<String> orgIdSet = new HashSet<String>();
		// admin gets every org returned by getSsoOrgCodeByIsBranch("1", null), with no
		// disabled-org filtering.
		if (bean.getUserId().equals("admin")) {
			// admin用户查询所有有效营业部信息
			List<TSysOrganization> ssoOrgCodeByIsBranch = organizationMapper.getSsoOrgCodeByIsBranch("1", null);
			for (TSysOrganization tSysOrganization : ssoOrgCodeByIsBranch) {
				ReturnSsoOrgCodeByUserIdForUF3 forUF3 = new ReturnSsoOrgCodeByUserIdForUF3();
				forUF3.setSsoOrgCode(tSysOrganization.getSsoOrgCode());
				orgIdEntrySet.add(forUF3);
			}
			return new ArrayList<ReturnSsoOrgCodeByUserIdForUF3>(orgIdEntrySet);
		}
		try {
			// 查询用户权限所属组织结构
			List<String> orgIdList = tSysOrganizationService.getSsoOrgCodeByUserIdForUF3(bean);
			if (null != orgIdList && orgIdList.size() > 0) {
				for (String orgId : orgIdList) {
					// Cached orgs contribute their sso code; the id -1 adds all codes from the
					// same query as the admin case.
					TSysOrganization orgObj = bizOrgCacheService.getOrgById(orgId);
					// 判断组织的有效性
					if (orgObj != null) {
						orgIdSet.add(orgObj.getSsoOrgCode());
					}
					// 判断是否为admin组织
					if (StringUtils.equals(orgId, "-1")) {
						// 查询所有有效营业部
						List<TSysOrganization> ssoOrgCodeByIsBranch = organizationMapper.getSsoOrgCodeByIsBranch("1",
								null);
						for (TSysOrganization tSysOrganization : ssoOrgCodeByIsBranch) {
							orgIdSet.add(tSysOrganization.getSsoOrgCode());
						}
					}
				}
				// 获取用户禁用的营业部信息 orgIdSet去除禁用集合信息
				TSysUserDisabledOrg tSysUserDisabledOrg = new TSysUserDisabledOrg();
				// This user's disabled sso codes are removed after collecting; for example
				// collected S1, S2, S3 minus disabled S2 leaves S1 and S3.
				tSysUserDisabledOrg.setUserId(bean.getUserId());
				List<TSysUserDisabledOrg> disabledOrgList = tSysUserDisabledOrgService
						.getAllUserDisabledOrgList(tSysUserDisabledOrg);
				Set<String> disabledOrgs = new HashSet<String>();
				if (null != disabledOrgList && disabledOrgList.size() > 0) {
					for (TSysUserDisabledOrg org : disabledOrgList) {
						disabledOrgs.add(org.getSsoOrgCode());
					}
				}
				orgIdSet.removeAll(disabledOrgs);
				for (String orgId : orgIdSet) {
					ReturnSsoOrgCodeByUserIdForUF3 forUF3 = new ReturnSsoOrgCodeByUserIdForUF3();
					forUF3.setSsoOrgCode(orgId);
					orgIdEntrySet.add(forUF3);
				}
			}
		} catch (Exception e) {
			// Result beans are created only in the final loop, so an exception before it returns
			// an empty list rather than a partial one.
			LoggerUtils.info(this.getClass(), "查询可操作营业部失败" + e);
		}
		return new ArrayList<ReturnSsoOrgCodeByUserIdForUF3>(orgIdEntrySet);
	}

	/**
	 * Org根据用户userId获取组织ssoOrgCode
	 * 用户所配置组织信息及其子组织信息
	 * 传入用户id
	 * 返回用户当前组织及子组织对应的ssoOrgCode
	 */
	public GetOrgCodeByUserIdResBean getOrgCodeByUserId(GetOrgCodeByUserIdReqBean bean) {
		if (bean == null) {
			return null;
		}
		if (StringUtil.isBlank(bean.getUserId())) {
			return null;
		}
		// Returns null for a missing bean or blank userId, otherwise the service result as is.
		GetOrgCodeByUserIdResBean resBean = tSysOrganizationService.getOrgCodeByUserId(bean);
		return resBean;
	}
	
	
	/**
	 * 根据用户id获取组织及下级组织信息
	 */
	public GetOrgCodeByUserIdResBean getChildOrgCodesByUserId(GetOrgCodeByUserIdReqBean bean) {
		// Same guards as getOrgCodeByUserId; the service decides which child orgs are included.
		if (bean == null || StringUtil.isBlank(bean.getUserId())) {
			return null;
		}
		return  tSysOrganizationService.getChildOrgCodesByUserId(bean);
	}



}
