/*
 * Stores, updates, deletes and pages through process-approval records, and checks whether a user
 * has no open work before an action on that user. Each write method runs one mapper call inside
 * try/catch and turns any exception into a ReturnDto message for the current user. The two paging
 * queries start PageHelper and run the mapper query. They then rewrite each row: the attachment is
 * blanked, a status label is set, and dataJson is replaced by a display map that the translator
 * for the row's process type builds. checkUsers and checkUsers1 run a fixed series of lookups and
 * return false at the first hit.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleAddBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalBean;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.ProcessApprovalEnum;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service for TSysProcessApproval; inherited base-class operations reach the table through
 * getMapper, which hands back tSysProcessApprovalMapper.
 */
@Service
public class TSysProcessApprovalServiceImpl extends BaseServiceImpl<TSysProcessApproval> implements TSysProcessApprovalService {
	
	/**
	 * Mapper behind the lookup, save, update, delete and both paging queries.
	 */
	@Autowired
	private TSysProcessApprovalMapper tSysProcessApprovalMapper;
	
	/**
	 * Queried by checkUsers and checkUsers1 for replace jobs in status 1, 2 or 5 that involve the
	 * user.
	 */
	@Autowired
	private TSysReplaceJobMapper replaceJobMapper;
	
	/**
	 * Supplies the underway grant lists that make checkUsers and checkUsers1 return false.
	 */
	@Autowired
	private TSysGrantMapper grantMapper;
	
	/**
	 * Loads the user row for the rightStatus check and turns stored user ids into user names in
	 * translateDataJson9 and translateDataJson10.
	 */
	@Autowired
	private TSysUserMapper userMapper; 
	
	/**
	 * Same mapper type as tSysProcessApprovalMapper; only checkUsers and checkUsers1 read through
	 * this field.
	 */
	@Autowired
	private TSysProcessApprovalMapper processApprovalMapper; 
	
	/**
	 * Asked in both check methods whether the user has approval data of the USER kind for code
	 * "14"; a true answer blocks the user.
	 */
	@Autowired
	private TSysApprovalService approvalService;
	/**
	 * Turns an orgId into an organization name in translateDataJson9 when the stored JSON has no
	 * orgName.
	 */
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	/**
	 * Decides in getProcessApprovalNewListByPage whether the operator has the bizSetProcessQuery
	 * menu; an operator without it is limited to their own org.
	 */
	@Autowired
	private TSysRoleService roleService;
	/**
	 * Loads the operator in getProcessApprovalNewListByPage to read the org id used as a filter.
	 */
	@Autowired
	private TSysUserService userService;
	
	/**
	 * Plain primary-key lookup; unlike the write methods it has no try/catch, so a mapper
	 * exception reaches the caller.
	 */
	public TSysProcessApproval getProcessApprovalByProcessId(String processId) {
		return tSysProcessApprovalMapper.selectByPrimaryKey(processId);
	}

	/**
	 * Inserts the record exactly as given; on success the fresh ReturnDto goes back without
	 * passing through MessageUtil.
	 */
	@Override
	public ReturnDto save(TSysProcessApproval t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		try {
			// On insert failure the caller gets message 1000. Only the log records the exception.
			tSysProcessApprovalMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "保存流程失败"+e);
			return MessageUtil.getMessage(rs, "1000",currUserId);
		}
		return rs;
	}

	/**
	 * Writes through the custom updateProcessApproval statement instead of an inherited generic
	 * update; a failure is logged and reported as message 1000.
	 */
	@Override
	public ReturnDto update(TSysProcessApproval t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		try {
			tSysProcessApprovalMapper.updateProcessApproval(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "更新失败"+e);
			return MessageUtil.getMessage(rs, "1000",currUserId);
		}
		return rs;
	}

	/**
	 * A null or empty id array returns message 30083 before any database call, so the batch delete
	 * never gets an empty array; a database failure gives message 1000.
	 */
	public ReturnDto deleteBatchByIds(String[] ids, String currUserId) {
		ReturnDto rs = new ReturnDto();
		if (null == ids || ids.length < 1) {
			return MessageUtil.getMessage(rs, "30083",currUserId);
		}
		try {
			tSysProcessApprovalMapper.deleteBatchByIds(ids);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			return MessageUtil.getMessage(rs, "1000",currUserId);
		}
		return rs;
		
	}

	/**
	 * Gives the base class the same mapper the methods here use, so inherited operations hit the
	 * same table.
	 */
	@Override
	protected Mapper<TSysProcessApproval> getMapper() {
		return this.tSysProcessApprovalMapper;
	}

	/**
	 * Changes one process's status by id; a failure gives message 51008 instead of the 1000 used
	 * by the other writes.
	 */
	public ReturnDto updateProcessApprovalByStatus(String processId,
			String status, String currUserId) {
		ReturnDto rs = new ReturnDto();
		try {
			tSysProcessApprovalMapper.updateProcessApprovalByStatus(processId, status);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "状态更新失败"+e);
			return MessageUtil.getMessage(rs, "51008",currUserId);
		}
		return rs;
	}

	/**
	 * Returns the mapper's matches for the example record; on any exception it logs and returns
	 * the empty list made here, so a failed query looks the same as no matches.
	 */
	public List<TSysProcessApproval> getProcessApprovalList(
			TSysProcessApproval t) {
		List<TSysProcessApproval> list = new ArrayList<TSysProcessApproval>();
		try {
			list = tSysProcessApprovalMapper.getProcessApprovalList(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return list;
	}

	/**
	 * Pages the operator's approval records and rewrites each one for display. It returns null for
	 * a null bean, for a blank operatorCode, or for any exception during the query or translation.
	 * Otherwise it returns a PageInfo over the changed rows. A processType of "0" is cleared on
	 * the caller's own bean.
	 */
	public PageInfo<TSysProcessApproval> getProcessApprovalListByPage(ProcessApprovalBean bean) {
		List<TSysProcessApproval> list = new ArrayList<TSysProcessApproval>();
		if (bean == null) {
			return null;
		}
		if (StringUtils.isBlank(bean.getOperatorCode())) {
			return null;
		}
		try {
			// The defaults are page 1 and 10 rows; values that are set are used unchecked.
			// Example: pageNo null and pageSize 25 give startPage(1, 25).
			int currentNum = bean.getPageNo() == null ? 1:bean.getPageNo();
			int pageSize = bean.getPageSize() == null ? 10:bean.getPageSize();
			// A processType of "0" becomes null on the caller's bean before the query, so the
			// query gets no type value.
			if (StringUtils.equals("0", bean.getProcessType())) {
				bean.setProcessType(null);
			}
			// PageHelper pages only the next query run on this thread, so no other query may run
			// between this call and the mapper call below.
			PageHelper.startPage(currentNum, pageSize);
			// The loop changes rows in place inside the list PageHelper returned. The same list
			// then goes to new PageInfo(list), so the page totals PageHelper attached to it are
			// kept.
			list = tSysProcessApprovalMapper.getProcessApprovalListByPage(bean);
			if (list != null && list.size() > 0) {
				for (TSysProcessApproval t : list) {
					// The attachment is blanked on every returned row, so paged results never
					// carry its content.
					t.setAttachment("");
					
					// Status codes 1, 2, 9, 0, 99 and 8 get a display name; any other code leaves
					// statusName as loaded. A null status makes the string switch throw
					// NullPointerException, and the catch below turns that into a null result for
					// the whole page.
					switch (t.getStatus()) {
					case "1":
						t.setStatusName("待发起");
						break;
					case "2":
						t.setStatusName("处理中");
						break;
					case "9":
						t.setStatusName("审批未通过");
						break;
					case "0":
						t.setStatusName("审批通过");
						break;
					case "99":
						t.setStatusName("废弃");
						break;
					case "8":
						t.setStatusName("提前终止");
						break;
					}
					//转译数据字段内容
					if (StringUtils.isNotBlank(t.getDataJson())) {
						
						
						// The translator is chosen by process type. Types 2 and 11 share one
						// translator, as do 5, 6, 12 and 13, then 7 and 14, then 8 and 15. A type
						// that matches no branch keeps its stored JSON. A translator that returns
						// null sets dataJson to null.
						if (ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(t.getProcessType())) {
							//岗位维护
							t.setDataJson(this.translateDataJson1(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_11.getCode().equals(t.getProcessType())) {
							// Types 2 and 11 share one layout: position fields plus changed,
							// existing and new role lists.
							t.setDataJson(this.translateDataJson2(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(t.getProcessType())) {
							//角色新增
							t.setDataJson(this.translateDataJson3(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(t.getProcessType())) {
							//授权关系调整
							t.setDataJson(this.translateDataJson4(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_12.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_13.getCode().equals(t.getProcessType())) {
							//用户停用
							t.setDataJson(this.translateDataJson5(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(t.getProcessType())||ProcessApprovalEnum.PROCESS_APPROVAL_14.getCode().equals(t.getProcessType())) {
							//顶岗维护
							t.setDataJson(this.translateDataJson6(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(t.getProcessType())||ProcessApprovalEnum.PROCESS_APPROVAL_15.getCode().equals(t.getProcessType())) {
							//兼岗维护
							t.setDataJson(this.translateDataJson7(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(t.getProcessType())) {
							//用户修改
							t.setDataJson(this.translateDataJson8(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_10.getCode().equals(t.getProcessType())) {
							//岗位关联角色申请
							t.setDataJson(this.translateDataJson9(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_16.getCode().equals(t.getProcessType())) {
							//客户禁用列表变更
							t.setDataJson(this.translateDataJson10(t.getDataJson()));
						}
					}
				}
			} 
		} catch (Exception e) {
			// Malformed dataJson makes fastjson throw inside a translator, so one bad row turns
			// the whole page into null, not only that row.
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return null;
		}
		return new PageInfo<TSysProcessApproval>(list);
	}

	/**
	 * Returns true only if every check passes, in this order. There must be no process approvals
	 * of types 7, 8, 5 or 6 for the user, no replace job in status 1, 2 or 5, and no underway
	 * grant. There must be no pending USER approval for code "14", the user row must exist, and
	 * rightStatus must be blank or "0". The first failing check returns false, and the later
	 * queries are skipped.
	 */
	@Override
	public boolean checkUsers(String userId) {
		
		// Any returned type-7 approval for this user is enough to return false.
		List<TSysProcessApproval> replaceJobProcessApprovalList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode(),userId);
		
		if (replaceJobProcessApprovalList != null && replaceJobProcessApprovalList.size() > 0) {
			return false;
		}
		List<TSysProcessApproval> grantProcessApprovalList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode(),userId);
		
		if (grantProcessApprovalList != null && grantProcessApprovalList.size() > 0) {
			return false;
		}
		
		// Both stop-type lists are loaded before either is tested, so both queries run once this
		// point is reached.
		List<TSysProcessApproval> userStopList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode(),userId);
		List<TSysProcessApproval> otherUserStopList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode(),userId);
		
		if ((userStopList != null && userStopList.size() > 0)
				||otherUserStopList != null && otherUserStopList.size() > 0) {
			return false;
		}
		
		// Only replace jobs in status 1, 2 or 5 count for this check.
		List<String> replaceJobStatusList = new ArrayList<String>();
		replaceJobStatusList.add("1");
		replaceJobStatusList.add("2");
		replaceJobStatusList.add("5");
		
		//查询代岗数据
		TSysReplaceJob replaceJob = new TSysReplaceJob();
		replaceJob.setStatuses(replaceJobStatusList);
		// The same id fills both the userId and replaceUserId criteria of the replace-job query.
		replaceJob.setUserId(userId);
		replaceJob.setReplaceUserId(userId);
		List<TSysReplaceJob> replaceJobs = replaceJobMapper.getUnderwayReplaceJobList(replaceJob);
		if (replaceJobs != null && replaceJobs.size() > 0) {
			return false;
		}
		//查询在办兼岗数据
		TsysGrant grant = new TsysGrant();
		// Today's date, formatted by DateUtil.getYearMonthDay, is the endDate criterion, and this
		// user is set as both grantUserId and userId.
		Date begin = new Date();
		grant.setEndDate(DateUtil.getYearMonthDay(begin));
		grant.setGrantUserId(userId);
		grant.setUserId(userId);
		List<TsysGrant> grantList = grantMapper.getUnderwayGrantList(grant);
		if (grantList != null && grantList.size() > 0) {
			return false;
		}
		//审批状态
		if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId,"14")) {
			return false;
		}
		//用户状态
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		// A missing user row fails the check, so an unknown id never gives true.
		if (user == null) {
			return false;
		}
		// A blank rightStatus passes, and any non-blank value other than "0" fails. Example: "1"
		// returns false, while null or "" falls through to true.
		if (StringUtils.isNotBlank(user.getRightStatus()) && !StringUtils.equals(user.getRightStatus(), "0")) {
			return false;
		}
		return true;
	}
	
	/**
	 * Runs the same ordered checks as checkUsers with two differences. The type-8 approval lookup
	 * goes through getProcessApprovalListByProcessTypeForProposer. The grant lookup below uses
	 * getUnderwayNewGrantList with only userId set.
	 */
	@Override
	public boolean checkUsers1(String userId) {
		
		List<TSysProcessApproval> replaceJobProcessApprovalList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode(),userId);
		
		if (replaceJobProcessApprovalList != null && replaceJobProcessApprovalList.size() > 0) {
			return false;
		}
		//兼岗
		List<TSysProcessApproval> grantProcessApprovalList = processApprovalMapper.getProcessApprovalListByProcessTypeForProposer(ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode(),userId);
		
		if (grantProcessApprovalList != null && grantProcessApprovalList.size() > 0) {
			return false;
		}
		
		List<TSysProcessApproval> userStopList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode(),userId);
		List<TSysProcessApproval> otherUserStopList = processApprovalMapper.getProcessApprovalListByProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode(),userId);
		
		if ((userStopList != null && userStopList.size() > 0)
				||otherUserStopList != null && otherUserStopList.size() > 0) {
			return false;
		}
		
		List<String> replaceJobStatusList = new ArrayList<String>();
		replaceJobStatusList.add("1");
		replaceJobStatusList.add("2");
		replaceJobStatusList.add("5");
		
		//查询代岗数据
		TSysReplaceJob replaceJob = new TSysReplaceJob();
		replaceJob.setStatuses(replaceJobStatusList);
		replaceJob.setUserId(userId);
		replaceJob.setReplaceUserId(userId);
		List<TSysReplaceJob> replaceJobs = replaceJobMapper.getUnderwayReplaceJobList(replaceJob);
		if (replaceJobs != null && replaceJobs.size() > 0) {
			return false;
		}
		//查询在办兼岗数据
		TsysGrant grant = new TsysGrant();
		Date begin = new Date();
		grant.setEndDate(DateUtil.getYearMonthDay(begin));
		grant.setUserId(userId);
		// Only userId is set on the grant here, unlike checkUsers, which also sets grantUserId.
		List<TsysGrant> grantList = grantMapper.getUnderwayNewGrantList(grant);
		if (grantList != null && grantList.size() > 0) {
			return false;
		}
		//审批状态
		if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId,"14")) {
			return false;
		}
		//用户状态
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if (user == null) {
			return false;
		}
		if (StringUtils.isNotBlank(user.getRightStatus()) && !StringUtils.equals(user.getRightStatus(), "0")) {
			return false;
		}
		return true;
	}


	/**
	 * Flattens an ApplyPosBean parsed from the stored JSON into six display labels. Fields absent
	 * from the bean become null map values, which fastjson leaves out of the output by default.
	 */
	private String translateDataJson1(String dataJson) {
		ApplyPosBean pos = JSON.parseObject(dataJson,ApplyPosBean.class);
		if (null == pos) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("属性变更类型名称", pos.getChangeTypeName());
		map.put("岗位名称", pos.getPositionName());
		map.put("岗位类别名称", pos.getPositionTypeName());
		map.put("新的岗位类别名称", pos.getNewPositionTypeName());
		map.put("管理组织名称", pos.getManageOrgName());
		map.put("岗位可用墙", pos.getPosCateName());
		return JSON.toJSONString(map);
	}

	/**
	 * Copies the position name, managing org and position type, then turns the changeRoleList,
	 * roleList and newRoleList arrays into lists of label maps. A missing or empty array adds no
	 * key, so each list key is optional in the output. Only changed roles carry a move type: "0"
	 * is labelled as an add, "1" as a removal, and any other value adds no entry.
	 */
	private String translateDataJson2(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("岗位名称", dataInfo.getString("positionName"));
		map.put("管理组织名称", dataInfo.getString("manageOrgName"));
		map.put("岗位类别名称", dataInfo.getString("positionTypeName"));
		// tempMap is only a reused reference; a new HashMap is made for each element, so list
		// entries never share a map.
		Map<String,Object> tempMap = null;
		//变更的角色列表
		List<Map<String,Object>> changeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("changeRoleList") != null) {
			// The JSON array is written back to text and parsed again to get typed
			// ApplyPosRoleBean objects.
			List<ApplyPosRoleBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(),ApplyPosRoleBean.class);
			if (changeRoleList != null && changeRoleList.size()>0) {
				for (ApplyPosRoleBean a:changeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("0", a.getMoveType())) {
						tempMap.put("移动类型名称","添加");
					} else if (StringUtils.equals("1", a.getMoveType())) {
						tempMap.put("移动类型名称","移除");
					}
					changeListMap.add(tempMap);
				}
				map.put("变更的角色列表", changeListMap);
			}
		}
		//已有角色列表
		List<Map<String,Object>> roleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("roleList") != null) {
			List<ApplyPosRoleBean> roleList = JSON.parseArray(dataInfo.getJSONArray("roleList").toString(),ApplyPosRoleBean.class);
			if (roleList != null && roleList.size()>0) {
				for (ApplyPosRoleBean a:roleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					roleListMap.add(tempMap);
				}
				map.put("已有角色列表", roleListMap);
			}
		}
		//变更后的角色(所需字段和已有的角色列表相同)
		List<Map<String,Object>> newRoleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("newRoleList") != null) {
			List<ApplyPosRoleBean> newRoleList = JSON.parseArray(dataInfo.getJSONArray("newRoleList").toString(),ApplyPosRoleBean.class);
			if (newRoleList != null && newRoleList.size()>0) {
				for (ApplyPosRoleBean a:newRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					newRoleListMap.add(tempMap);
				}
				map.put("变更后的角色列表", newRoleListMap);
			}
		}
		return JSON.toJSONString(map);
	}

	/**
	 * Flattens an ApplyRoleAddBean into six labels; the incompatible-role value is whatever
	 * getLimitRoleNameList returns, serialized as is.
	 */
	private String translateDataJson3(String dataJson) {
		ApplyRoleAddBean role = JSON.parseObject(dataJson,ApplyRoleAddBean.class);
		if (null == role) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("角色名称", role.getRoleName());
		map.put("角色类别名称", role.getRoleFlagName());
		map.put("组织机构", role.getRoleOrgName());
		map.put("使用范围名称", role.getUseScopeName());
		map.put("角色可用墙", role.getRoleCateName());
		map.put("不相容角色", role.getLimitRoleNameList());
		return JSON.toJSONString(map);
	}

	/**
	 * Copies the role name, role type and use scope, then builds lists from rightBeanList,
	 * beforeChangeRights and afterChangeRights. Each right becomes resource code, right code,
	 * right name and menu org name. A rightFlag of "1" or "2" gets one of two labels and any other
	 * value gets none. Only rightBeanList entries also carry the change type name.
	 */
	private String translateDataJson4(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		Map<String,Object> tempMap = null;
		map.put("角色名称", dataInfo.getString("roleName"));
		map.put("角色类别名称", dataInfo.getString("roleFlagName"));
		map.put("使用范围名称", dataInfo.getString("useScopeName"));
		//变动的权限信息
		List<Map<String,Object>> changeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("rightBeanList") != null) {
			List<ApplyRoleRightBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("rightBeanList").toString(),ApplyRoleRightBean.class);
			if (changeRoleList != null && changeRoleList.size()>0) {
				for (ApplyRoleRightBean a:changeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("资源编号", a.getTransCode());
					tempMap.put("权限编号", a.getSubTransCode());
					tempMap.put("权限名称", a.getSubTransName());
					tempMap.put("菜单组织名称", a.getMenuOrgName());
					tempMap.put("移动类型名称", a.getChangeTypeName());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					changeListMap.add(tempMap);
				}
				map.put("变动的权限信息", changeListMap);
			}
		}
		
		//修改之前的权限信息
		List<Map<String,Object>> beforeChangeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("beforeChangeRights") != null) {
			List<ApplyRoleRightBean> beforeChangeRoleList = JSON.parseArray(dataInfo.getJSONArray("beforeChangeRights").toString(),ApplyRoleRightBean.class);
			if (beforeChangeRoleList != null && beforeChangeRoleList.size()>0) {
				for (ApplyRoleRightBean a:beforeChangeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("资源编号", a.getTransCode());
					tempMap.put("权限编号", a.getSubTransCode());
					tempMap.put("权限名称", a.getSubTransName());
					tempMap.put("菜单组织名称", a.getMenuOrgName());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					beforeChangeListMap.add(tempMap);
				}
				map.put("修改之前的权限信息", beforeChangeListMap);
			}
		}
		//修改之后的权限信息
		List<Map<String,Object>> afterChangeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("afterChangeRights") != null) {
			List<ApplyRoleRightBean> afterChangeRoleList = JSON.parseArray(dataInfo.getJSONArray("afterChangeRights").toString(),ApplyRoleRightBean.class);
			if (afterChangeRoleList != null && afterChangeRoleList.size()>0) {
				for (ApplyRoleRightBean a:afterChangeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("资源编号", a.getTransCode());
					tempMap.put("权限编号", a.getSubTransCode());
					tempMap.put("权限名称", a.getSubTransName());
					tempMap.put("菜单组织名称", a.getMenuOrgName());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					afterChangeListMap.add(tempMap);
				}
				map.put("修改之后的权限信息", afterChangeListMap);
			}
		}
		return JSON.toJSONString(map);
	}

	/**
	 * Shared by four process types: it keeps the org and user names and turns roleList into role
	 * label maps under one key, which is left out when the array is missing or empty.
	 */
	private String translateDataJson5(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("组织名称", dataInfo.getString("orgName"));
		map.put("用户名称", dataInfo.getString("userName"));
		Map<String,Object> tempMap = null;
		//被停用角色列表
		List<Map<String,Object>> roleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("roleList") != null) {
			List<ApplyRoleBean> roleList = JSON.parseArray(dataInfo.getJSONArray("roleList").toString(),ApplyRoleBean.class);
			if (roleList != null && roleList.size()>0) {
				for (ApplyRoleBean a:roleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					roleListMap.add(tempMap);
				}
				map.put("用户对应被停用角色列表", roleListMap);
			}
		}
		return JSON.toJSONString(map);
	}

	/**
	 * Names both users, then converts changeRoleList, oldUserRoleList and oldReplaceUserRoleList.
	 * All three lists label rightFlag "1" and "2"; only the changed list also labels moveType "0"
	 * and "1".
	 */
	private String translateDataJson6(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("顶岗用户", dataInfo.getString("userName"));
		map.put("被顶岗用户", dataInfo.getString("replaceUserName"));
		Map<String,Object> tempMap = null;
		//变更的角色
		List<Map<String,Object>> changeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("changeRoleList") != null) {
			List<ApplyReplaceJobBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(),ApplyReplaceJobBean.class);
			if (changeRoleList != null && changeRoleList.size()>0) {
				for (ApplyReplaceJobBean a:changeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					if (StringUtils.equals("0", a.getMoveType())) {
						tempMap.put("移动类型名称", "添加");
					} else if (StringUtils.equals("1", a.getMoveType())) {
						tempMap.put("移动类型名称", "移除");
					}
					changeListMap.add(tempMap);
				}
				map.put("变动的角色集合", changeListMap);
			}
		}
		
		//顶岗人原角色
		List<Map<String,Object>> oldListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("oldUserRoleList") != null) {
			List<ApplyReplaceJobBean> oldList = JSON.parseArray(dataInfo.getJSONArray("oldUserRoleList").toString(),ApplyReplaceJobBean.class);
			if (oldList != null && oldList.size()>0) {
				for (ApplyReplaceJobBean a:oldList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					oldListMap.add(tempMap);
				}
				map.put("顶岗人原角色集合", oldListMap);
			}
		}
		//被顶岗人原角色集合
		List<Map<String,Object>> oldReplaceListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("oldReplaceUserRoleList") != null) {
			List<ApplyReplaceJobBean> oldReplaceList = JSON.parseArray(dataInfo.getJSONArray("oldReplaceUserRoleList").toString(),ApplyReplaceJobBean.class);
			if (oldReplaceList != null && oldReplaceList.size()>0) {
				for (ApplyReplaceJobBean a:oldReplaceList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					oldReplaceListMap.add(tempMap);
				}
				map.put("被顶岗人原角色集合", oldReplaceListMap);
			}
		}
		return JSON.toJSONString(map);
	}
	
	/**
	 * Keeps the two user names and the org name and converts compareRoleList, roleList and
	 * grantRoleList into role label lists, each key present only when its array is non-empty.
	 */
	private String translateDataJson7(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("被兼岗人", dataInfo.getString("userName"));
		map.put("兼岗人", dataInfo.getString("grantUserName"));
		map.put("组织名称", dataInfo.getString("orgName"));
		Map<String,Object> tempMap = null;
		
		//变更的角色集合
		List<Map<String,Object>> changeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("compareRoleList") != null) {
			List<ApplyRoleBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("compareRoleList").toString(),ApplyRoleBean.class);
			if (changeRoleList != null && changeRoleList.size()>0) {
				for (ApplyRoleBean a:changeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					changeListMap.add(tempMap);
				}
				map.put("变动的角色集合", changeListMap);
			}
		}
		
		//被兼岗人角色列表
		List<Map<String,Object>> roleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("roleList") != null) {
			List<ApplyRoleBean> roleList = JSON.parseArray(dataInfo.getJSONArray("roleList").toString(),ApplyRoleBean.class);
			if (roleList != null && roleList.size()>0) {
				for (ApplyRoleBean a:roleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					roleListMap.add(tempMap);
				}
				map.put("被兼岗人角色列表", roleListMap);
			}
		}
		//兼岗人角色集合
		List<Map<String,Object>> grantListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("grantRoleList") != null) {
			List<ApplyRoleBean> grantRoleList = JSON.parseArray(dataInfo.getJSONArray("grantRoleList").toString(),ApplyRoleBean.class);
			if (grantRoleList != null && grantRoleList.size()>0) {
				for (ApplyRoleBean a:grantRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					grantListMap.add(tempMap);
				}
				map.put("兼岗人角色列表", grantListMap);
			}
		}
		return JSON.toJSONString(map);
	}
	
	/**
	 * Has no header fields; the result holds only the changed, old and new role lists, so a record
	 * with none of these arrays becomes the empty JSON object "{}".
	 */
	private String translateDataJson8(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		Map<String,Object> tempMap = null;
		//变更的角色集合
		List<Map<String,Object>> changeListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("changeRoleList") != null) {
			List<ApplyPosRoleBean> changeRoleList = JSON.parseArray(dataInfo.getJSONArray("changeRoleList").toString(),ApplyPosRoleBean.class);
			if (changeRoleList != null && changeRoleList.size()>0) {
				for (ApplyPosRoleBean a:changeRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("0", a.getMoveType())) {
						tempMap.put("移动类型名称", "添加");
					} else if (StringUtils.equals("1", a.getMoveType())) {
						tempMap.put("移动类型名称", "移除");
					}
					changeListMap.add(tempMap);
				}
				map.put("变更的角色集合", changeListMap);
			}
		}
		//用户变更前角色集合
		List<Map<String,Object>> roleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("oldRoleList") != null) {
			List<ApplyPosRoleBean> roleList = JSON.parseArray(dataInfo.getJSONArray("oldRoleList").toString(),ApplyPosRoleBean.class);
			if (roleList != null && roleList.size()>0) {
				for (ApplyPosRoleBean a:roleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					roleListMap.add(tempMap);
				}
				map.put("用户原角色集合", roleListMap);
			}
		}
		//用户变更后角色集合
		List<Map<String,Object>> newRoleListMap = new ArrayList<Map<String,Object>>();
		if (dataInfo.getJSONArray("newRoleList") != null) {
			List<ApplyPosRoleBean> newRoleList = JSON.parseArray(dataInfo.getJSONArray("newRoleList").toString(),ApplyPosRoleBean.class);
			if (newRoleList != null && newRoleList.size()>0) {
				for (ApplyPosRoleBean a:newRoleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					newRoleListMap.add(tempMap);
				}
				map.put("变更后的用户角色集合", newRoleListMap);
			}
		}
		return JSON.toJSONString(map);
	}
	
	/**
	 * Besides copying position fields, this translator queries other data: it turns userId into a
	 * user name and, when needed, orgId into an org name, falling back to the raw id when a lookup
	 * finds nothing.
	 */
	private String translateDataJson9(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("岗位名称", dataInfo.getString("positionName"));
		map.put("岗位组织名称", dataInfo.getString("posOrgName"));
		map.put("岗位种类", dataInfo.getString("positionKindName"));
		map.put("岗位类别", dataInfo.getString("positionTypeName"));
		// A blank userId adds no user-name key, and a lookup miss stores the raw id. Example:
		// userId "u1" with no matching user row stores "u1" as the name.
		if (StringUtils.isNotBlank(dataInfo.getString("userId"))) {
			TSysUser user = userMapper.selectByPrimaryKey(dataInfo.getString("userId"));
			if (null != user) {
				map.put("用户名称", user.getUserName());
			} else {
				map.put("用户名称", dataInfo.getString("userId"));
			}
		}
		// A stored orgName wins. The org cache is asked only when orgName is blank and orgId is
		// not. When both are blank, orgName's own blank or null value is stored.
		if (StringUtils.isBlank(dataInfo.getString("orgName")) && StringUtils.isNotBlank(dataInfo.getString("orgId"))) {
			TSysOrganization org = bizOrgCacheService.getOrgById(dataInfo.getString("orgId"));
			if (null != org) {
				map.put("用户组织名称", org.getOrgName());
			} else {
				map.put("用户组织名称", dataInfo.getString("orgId"));
			}
		} else {
			map.put("用户组织名称", dataInfo.getString("orgName"));
		}
		
		Map<String,Object> tempMap = null;
		//岗位关联的角色集合
		List<Map<String,Object>> roleListMap = new ArrayList<Map<String,Object>>();
		// Elements parse as TSysPositionOrgRole domain objects, and each keeps its position name
		// next to the role fields and the rightFlag label.
		if (dataInfo.getJSONArray("positionOrgRoleList") != null) {
			List<TSysPositionOrgRole> roleList = JSON.parseArray(dataInfo.getJSONArray("positionOrgRoleList").toString(),TSysPositionOrgRole.class);
			if (roleList != null && roleList.size()>0) {
				for (TSysPositionOrgRole a:roleList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("岗位名称", a.getPositionName());
					tempMap.put("角色名称", a.getRoleName());
					tempMap.put("组织机构", a.getOrgName());
					tempMap.put("角色类别名称", a.getRoleFlagName());
					tempMap.put("使用范围名称", a.getUseScopeTxt());
					if (StringUtils.equals("1", a.getRightFlag())) {
						tempMap.put("授权标志", "操作权限");
					} else if (StringUtils.equals("2", a.getRightFlag())) {
						tempMap.put("授权标志", "授权权限");
					}
					roleListMap.add(tempMap);
				}
				map.put("岗位关联的角色集合", roleListMap);
			}
		}
		return JSON.toJSONString(map);
	}
	
	/**
	 * Turns userId into a user name the same way translateDataJson9 does, copies ssoOrgCode and
	 * converts changeUserBanList. An isForbid of "0" or "1" gets a move-type label; other values
	 * get none.
	 */
	private String translateDataJson10(String dataJson) {
		JSONObject dataInfo = JSON.parseObject(dataJson);
		if (null == dataInfo) {
			return null;
		}
		
		Map<String,Object> map = new HashMap<String, Object>();
		
		if (StringUtils.isNotBlank(dataInfo.getString("userId"))) {
			TSysUser user = userMapper.selectByPrimaryKey(dataInfo.getString("userId"));
			if (null != user) {
				map.put("用户名称", user.getUserName());
			} else {
				map.put("用户名称", dataInfo.getString("userId"));
			}
		}
		
		map.put("柜台编码", dataInfo.getString("ssoOrgCode"));
		
		Map<String,Object> tempMap = null;
		
		List<Map<String,Object>> userListMap = new ArrayList<Map<String,Object>>();
		// Entries parse as ApplyUserBanBean; a missing or empty array adds no list key.
		if (dataInfo.getJSONArray("changeUserBanList") != null) {
			List<ApplyUserBanBean> changeUserBanList = JSON.parseArray(dataInfo.getJSONArray("changeUserBanList").toString(),ApplyUserBanBean.class);
			if (changeUserBanList != null && changeUserBanList.size()>0) {
				for (ApplyUserBanBean a:changeUserBanList) {
					tempMap = new HashMap<String,Object>();
					tempMap.put("字典类别", a.getCode());
					tempMap.put("字典项名称", a.getCode());
					if (StringUtils.equals("0", a.getIsForbid())) {
						tempMap.put("移动类型", "添加");
					} else if (StringUtils.equals("1", a.getIsForbid())){
						tempMap.put("移动类型", "移除");
					}
					userListMap.add(tempMap);
				}
				map.put("变更的客户禁用列表", userListMap);
				
			}
		}
		return JSON.toJSONString(map);
	}

	/**
	 * Same paging and translation as getProcessApprovalListByPage, with two changes. An operator
	 * whose menu check does not return "true" is limited to their own org. A failure inside the
	 * try returns an empty PageInfo instead of null. A null bean or blank operatorCode still
	 * returns null.
	 */
	public PageInfo<TSysProcessApproval> getProcessApprovalNewListByPage(ProcessApprovalBean bean) {
		List<TSysProcessApproval> list = new ArrayList<TSysProcessApproval>();
		if (bean == null) {
			return null;
		}
		if (StringUtils.isBlank(bean.getOperatorCode())) {
			return null;
		}
		try {
			int currentNum = bean.getPageNo() == null ? 1:bean.getPageNo();
			int pageSize = bean.getPageSize() == null ? 10:bean.getPageSize();
			if (StringUtils.equals("0", bean.getProcessType())) {
				bean.setProcessType(null);
			}

			// The menu check and user lookup run before PageHelper.startPage, so their queries are
			// not paged.
			TSysMenu menu = new TSysMenu();
			menu.setUserId(bean.getOperatorCode());
			menu.setMenuCode("bizSetProcessQuery");
			// Only the exact string "true" counts as permission. Null or any other value sets
			// orgId on the caller's bean from the operator's user row. If that row is missing,
			// reading its orgId throws NullPointerException, and the catch returns an empty page.
			if (!StringUtils.equals("true", roleService.getUserRoleListByUserIdForUF3(menu))) {
				TSysUser user = userService.getById(bean.getOperatorCode());
				bean.setOrgId(user.getOrgId());
			}
			
			// Must stay directly before the mapper call so the page limit lands on the approval
			// query.
			PageHelper.startPage(currentNum, pageSize);
			list = tSysProcessApprovalMapper.getProcessApprovalNewListByPage(bean);
			if (list != null && list.size() > 0) {
				for (TSysProcessApproval t : list) {
					t.setAttachment("");
					
					switch (t.getStatus()) {
					case "1":
						t.setStatusName("待发起");
						break;
					case "2":
						t.setStatusName("处理中");
						break;
					case "9":
						t.setStatusName("审批未通过");
						break;
					case "0":
						t.setStatusName("审批通过");
						break;
					case "99":
						t.setStatusName("废弃");
						break;
					case "8":
						t.setStatusName("提前终止");
						break;
					}
					//转译数据字段内容
					if (StringUtils.isNotBlank(t.getDataJson())) {
						// Same type-to-translator branches as the other paging method; type 16
						// rows match no branch here and keep their stored JSON.
						if (ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(t.getProcessType())) {
							//岗位维护
							t.setDataJson(this.translateDataJson1(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_11.getCode().equals(t.getProcessType())) {
							t.setDataJson(this.translateDataJson2(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(t.getProcessType())) {
							//角色新增
							t.setDataJson(this.translateDataJson3(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(t.getProcessType())) {
							//授权关系调整
							t.setDataJson(this.translateDataJson4(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_12.getCode().equals(t.getProcessType())
								||ProcessApprovalEnum.PROCESS_APPROVAL_13.getCode().equals(t.getProcessType())) {
							//用户停用
							t.setDataJson(this.translateDataJson5(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(t.getProcessType())||ProcessApprovalEnum.PROCESS_APPROVAL_14.getCode().equals(t.getProcessType())) {
							//顶岗维护
							t.setDataJson(this.translateDataJson6(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(t.getProcessType())||ProcessApprovalEnum.PROCESS_APPROVAL_15.getCode().equals(t.getProcessType())) {
							//兼岗维护
							t.setDataJson(this.translateDataJson7(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(t.getProcessType())) {
							//用户修改
							t.setDataJson(this.translateDataJson8(t.getDataJson()));
						} else if (ProcessApprovalEnum.PROCESS_APPROVAL_10.getCode().equals(t.getProcessType())) {
							//岗位关联角色申请
							t.setDataJson(this.translateDataJson9(t.getDataJson()));
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, including a malformed dataJson or a null status, gives an empty
			// PageInfo rather than null, so callers see zero rows.
			LoggerUtils.info(this.getClass(), "查询失败"+e);
			return new PageInfo<TSysProcessApproval>();
		}
		return new PageInfo<TSysProcessApproval>(list);
	}
	
}
