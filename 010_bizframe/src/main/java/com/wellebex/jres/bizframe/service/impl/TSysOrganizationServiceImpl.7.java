package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

	@Autowired
	private TSysOrganizationMapper organizationMapper;

	@Autowired
	private TSysApprovalMapper approvalMapper;

	@Autowired
	private TSysLogService tSysLogService;

	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public ReturnDto updateApprovalStatus(String orgId, String status, String operateType,
										  String processId, String currUserId, String ip, LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		try {
			if (StringUtils.isBlank(orgId)) {
				return MessageUtil.getMessage(rs, "7005",
						currUserId);
			}
			if (StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033",
						currUserId);
			}
			if (StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034",
						currUserId);
			}
			if (StringUtils.isBlank(currUserId)) {
				return MessageUtil.getMessage(rs, "1670",
						currUserId);
			}
			TSysLog tSysLog = tSysLogService.getLogModel(currUserId);
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ORG.getCode());
			approval.setPrimaryValue(orgId);
			approval.setOperateType(operateType);
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
			if (null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011",
						currUserId);
			}
			// A missing approval record returns before the organization lookup, so an orphaned
			// approval with no organization gets code 7019 only after 18011 has been ruled out.
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			if (null == org) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
				return rs;
			}
			// 常规新增操作
			if ("1".equals(operateType)) {

				if ("0".equals(status)) {
					String contentNew = "组织新增成功，新增组织：" + orgId;
					tSysLogService.saveLogNew(currUserId, ip,
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ADD.getCode(), contentNew, "", extInfo);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					//审核不通过，删除该组织机构
					deleteById(orgId, currUserId);
					// This text goes only onto the log model; no save of tSysLog follows in this
					// method.
					tSysLog.setOperContents("新增组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("2".equals(operateType)) {
				// 修改操作
				if ("0".equals(status)) {
					// 审核通过，按审批数据更新组织
					if (null != appList && appList.size() > 0) {
						// Only the first approval record's data JSON is applied; the organization
						// is rebuilt from that snapshot, not from the current row.
						TSysOrganization newOrg = JSONObject.parseObject(appList.get(0).getDataJson(), TSysOrganization.class);
						rs = updateOrg(newOrg, currUserId);
						if (rs.getReturn_code().equals("0")) {
							List<TSysOrganization> orgs = new ArrayList<TSysOrganization>();
							orgs.add(newOrg);
							orgs.add(org);
							// On success the result lists the new state first and the pre-update
							// organization second, so consumers can diff them by position.
							rs.setReturn_info(JSON.toJSONString(orgs));
						}
					}
				} else {//审核不通过
					tSysLog.setOperContents("修改组织机构" + orgId + "复核未通过，流程号：" + processId + "，组织机构数据不变更");
				}

			} else if ("3".equals(operateType)) {
				if ("0".equals(status)) {//删除审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;

					// The current user is passed both as the operator and as the second user
					// argument of the batch delete.
					rs = deleteBatchByIds(orgIds, currUserId, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("删除组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("删除组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("4".equals(operateType)) {
				if ("0".equals(status)) {//注销审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					// Mode 1 cancels the organization here, while the activation branch below
					// passes 2.
					rs = cancelOrActiveOrg(orgIds, 1, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("注销组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("注销组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("5".equals(operateType)) {
				if ("0".equals(status)) {//激活审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					rs = cancelOrActiveOrg(orgIds, 2, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("激活组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("激活组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("6".equals(operateType)) {
				if ("0".equals(status)) {//分配用户审核通过
					List<OrgUserMqBean> list = JSONArray.parseArray(appList.get(0).getDataJson(), OrgUserMqBean.class);
					if (null != list && list.size() > 0) {
						for (OrgUserMqBean orgUser : list) {
							// Flag "1" assigns the user and flag "0" removes them; any other flag
							// value is ignored.
							if ("1".equals(orgUser.getFlag())) {
								//查询该用户是否已分配到该组织
								TSysOrgUser tSysOrgUser = new TSysOrgUser();
								tSysOrgUser.setOrgId(orgUser.getOrg_id());
								tSysOrgUser.setUserId(orgUser.getUser_id());
								// An assignment that already exists aborts the whole batch with
								// 2212, but users earlier in the list have already been inserted
								// or removed, so the batch can be half applied.
								List<TSysOrgUser> orgUserList = tSysOrgUserMapper.select(tSysOrgUser);
								if (null != orgUserList && orgUserList.size() > 0) {
									return MessageUtil.getMessage(rs, "2212",
											currUserId);
								}
								insertOrDelOrgUser(new String[]{orgUser.getUser_id()}, 1, orgId, currUserId, null, null, ip, extInfo);
							}
							if ("0".equals(orgUser.getFlag())) {
								insertOrDelOrgUser(new String[]{orgUser.getUser_id()}, 2, orgId, currUserId, null, null, ip, extInfo);
							}
						}
					}
					tSysLog.setOperContents("组织" + orgId + "分配用户复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(list));
				} else {
					tSysLog.setOperContents("组织" + orgId + "分配用户复核未通过，流程号：" + processId);
				}
			}
			//处理成功后执行审批完成逻辑
			if ("0".equals(rs.getReturn_code())) {
				approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(), status);
			}
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "操作失败" + e);
			return rs;
		}
	}


	/*
	功能：批量导入组织文件，并返回错误信息
	*/
	@Override
	public ResultDto insertOrgListForBatch(List<TSysOrganization> orgList, String operatorCode, String tenantId, String kindCode) {

		// The tenant check runs before the empty-list check, so an unauthorized caller gets the
		// tenant error even for an empty list.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			ResultDto rs = new ResultDto();
			rs.setError_info(checkTenantRight.getError_info());
			rs.setError_no(checkTenantRight.getError_no());
			return rs;
		}

		ResultDto rs = new ResultDto();
		if (orgList == null || orgList.size() == 0) {
			rs.setError_no("-1");
			rs.setError_info("组织集合为空");
			return rs;
		}
		//数据处理方式：忽略错误的组织文件，继续录入正确的组织文件，并返回录入成功及错误组织ID
		StringBuffer errInfo = new StringBuffer();
		String orgIds = "";
		// Each organization is handled on its own and failures do not stop the loop, so valid rows
		// are kept while bad ones are collected.
		for (TSysOrganization o : orgList) {
			if (StringUtils.isNotBlank(o.getOrgId())) {
				TSysOrganization item = organizationMapper.selectByPrimaryKey(o.getOrgId());
				//判断该组织是否已存在，若存在，更新，若不存在，添加
				if (item == null || StringUtils.isBlank(item.getOrgId())) {
					ReturnDto r = addOrg(o, operatorCode);
					if (!StringUtils.equals("0", r.getReturn_code())) {
						errInfo.append(r.getReturn_info() + ",组织编号为：" + o.getOrgId()).append(",");
						orgIds = orgIds + o.getOrgId() + ",";
					}
				} else {
					ReturnDto r = updateOrg(o, operatorCode);
					if (!StringUtils.equals("0", r.getReturn_code())) {
						errInfo.append(r.getReturn_info() + ",组织编号为：" + o.getOrgId()).append(",");
						orgIds = orgIds + o.getOrgId() + ",";
					}
				}
			} else {
				// Rows with a blank id add this message but no id to orgIds, so the error id list
				// can be shorter than the error count. For example, two blank ids plus one failed
				// "A01" give orgIds "A01,".
				errInfo.append("组织编号为空，");
			}
		}
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("组织导入成功");
		} else {
			// "-2" marks a partial import and differs from "-1", which means the list was empty.
			rs.setError_no("-2");
			rs.setError_info("有部分组织未导入成功,错误信息如下:" + errInfo + ";错误组织id如下：" + orgIds);
		}
		return rs;
	}
}
