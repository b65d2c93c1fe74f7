/*
 * Manages replace-job records, in which a replacement user stands in for a user between a begin
 * date and an end date, together with their approvals, rights snapshots and notifications. A job
 * and its linked documents are saved first. updateApprovalStatus then reads the pending approval
 * and moves the job through the status codes used here: "1" approved but not started, "2" started,
 * "4" rejected and "6" ended. On a start or an end, processStartReplaceJob or processEndReplaceJob
 * changes both users' right status, sets per-user update flags in a shared cache, refreshes login
 * info and publishes a message. Parallel log rows hold JSON snapshots of each user's rights before
 * and after, which getReplaceJobLogRightListByPage pages through in memory.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobLogBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysDocumentsMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobLogMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.server.ReplaceJobMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysReplaceJobServiceImpl extends BaseServiceImpl<TSysReplaceJob> implements TSysReplaceJobService {

	@Autowired
	private TSysReplaceJobMapper tSysReplaceJobMapper;

	@Autowired
	private TSysUserMapper userMapper;

	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;

	@Autowired
	private TSysUserRightMapper userRightMapper;

	@Autowired
	private TSysUserAuthMapper tSysUserAuthMapper;

	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

	@Autowired
	private TSysApprovalMapper approvalMapper;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;

	@Autowired
	private TSysLogService tSysLogService;

	/**
	 * Reads and writes the log rows, which share a job's replaceId and hold the rights snapshots.
	 */
	@Autowired
	private TSysReplaceJobLogMapper tSysReplaceJobLogMapper;

	/**
	 * Supplies the sub-transaction rights used for the snapshots when the system is not UF3.
	 */
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private TSysDocumentsMapper documenetsMapper;

	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	/**
	 * Publishes the start message ("1704") and the end message ("1705").
	 */
	@Autowired
	private ReplaceJobMsgMQ replaceJobMsgMQ;

	/**
	 * Used only when LocalCacheManager has no cache handle stored under "redis-cache-key" yet.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	
	@Override
	protected Mapper<TSysReplaceJob> getMapper() {
		// Returns the job mapper as the Mapper that BaseServiceImpl works with.
		return tSysReplaceJobMapper;
	}


	/**
	 * 查询顶岗列表
	 *
	 * @param currentNum
	 * @param pageSize
	 * @return
	 */
	public PageInfo<TSysReplaceJob> getReplaceJobListByPage(int currentNum, int pageSize, TSysReplaceJob tSysReplaceJob) {
		try {
			// PageHelper.startPage applies to the next query run on this thread, so it must stay
			// directly before getReplaceJobList; the list that query returns carries the page
			// totals that PageInfo reads.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysReplaceJob> list = tSysReplaceJobMapper.getReplaceJobList(tSysReplaceJob);
			for (TSysReplaceJob t : list) {
				// Fills each row's status display name from the REPLACE_JOB_STATUS dictionary in
				// the BIZ category; the rows are changed in place, which keeps the PageHelper page
				// list intact.
				t.setStatusName(bizDictItemCacheService.getPrompt("REPLACE_JOB_STATUS", t.getStatus(), "BIZ"));
			}
			return new PageInfo<TSysReplaceJob>(list);
		} catch (Exception e) {
			// Any failure, including one in the dictionary lookup, is only logged and becomes a
			// null result, so callers must handle null rather than an exception.
			LoggerUtils.info(this.getClass(), "查询顶岗失败" + e);
			return null;
		}
	}


	public ReturnDto saveReplaceJob(TSysReplaceJob tSysReplaceJob) {
		ReturnDto rs = new ReturnDto();
		try {
			// uuid holds comma-separated document ids; for example "a,,b" splits into "a", "" and
			// "b", and the blank piece is skipped.
			if (StringUtils.isNotBlank(tSysReplaceJob.getUuid())) {
				String[] uuidList = tSysReplaceJob.getUuid().split(",");
				for (String uuid : uuidList) {
					if (StringUtils.isNotBlank(uuid)) {
						TSysDocuments selectTSysDocuments = new TSysDocuments();
						selectTSysDocuments.setUuid(uuid);
						List<TSysDocuments> doucDocumentList = documenetsMapper.select(selectTSysDocuments);
						// A document is relinked to this job (id set to replaceId, type set to
						// "2") only when its uuid matches exactly one row; zero or several matches
						// leave it unchanged without an error.
						if (doucDocumentList != null && doucDocumentList.size() == 1) {
							doucDocumentList.get(0).setId(tSysReplaceJob.getReplaceId());
							doucDocumentList.get(0).setType("2");
							documenetsMapper.updateByDocumentsByuuId(doucDocumentList.get(0));
						}
					}
				}
			}
			// The job row is inserted after the documents are relinked; any exception is
			// logged and reported through the returned ReturnDto with code "-1".
			tSysReplaceJobMapper.insert(tSysReplaceJob);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增顶岗失败" + e);
			rs.setReturn_code("-1");
			rs.setReturn_info("新增顶岗失败");
		}
		return rs;

	}

	/**
	 * 检查是否双向顶岗
	 *
	 * @param tSysReplaceJob
	 * @return
	 */
	public Boolean checkReplaceJob(TSysReplaceJob tSysReplaceJob) {
		// Builds a separate query filter for the user pair instead of passing the job itself, and
		// limits it to status "1", "2" and "5"; how checkUser and checkReplaceUser match rows is
		// decided by the mapper query.
		TSysReplaceJob param = new TSysReplaceJob();
		param.setCheckUser(tSysReplaceJob.getUserId());
		param.setCheckReplaceUser(tSysReplaceJob.getReplaceUserId());
		param.setStatusArray(new String[]{"1", "2", "5"});
		List<TSysReplaceJob> tSysReplaceJobs = tSysReplaceJobMapper.getReplaceJobList(param);
		// A null or empty result means no matching job, so the method returns false; one or more
		// rows give true.
		if (null == tSysReplaceJobs || tSysReplaceJobs.size() == 0) {
			return false;
		}
		return true;
	}

	public ReturnDto updateReplaceJob(TSysReplaceJob tSysReplaceJob) {
		ReturnDto rs = new ReturnDto();
		// Unlike saveReplaceJob, no exception is caught here, so a failed update propagates to the
		// caller, and the returned ReturnDto is never changed.
		tSysReplaceJobMapper.updateReplaceJob(tSysReplaceJob);
		return rs;
	}

	@Override
	public ReturnDto processStartReplaceJob(TSysReplaceJob tSysReplaceJob) {
		ReturnDto rs = new ReturnDto();
		// The log object is built from the incoming job before its status changes; it is then
		// given status "2" and updated, so the job and the log stay in step. Between these steps,
		// the original user's right status becomes "4" and the replacement user's becomes "2".
		TSysReplaceJobLog tSysReplaceJobLog = covertToReplaceJobLogBean(tSysReplaceJob);
		//更新原用户状态为4
		userMapper.updateRightStatus("4", tSysReplaceJob.getUserId());
		//修改顶岗用户的状态,
		userMapper.updateRightStatus("2", tSysReplaceJob.getReplaceUserId());
		tSysReplaceJob.setStatus("2");
		tSysReplaceJobMapper.updateReplaceJob(tSysReplaceJob);
		tSysReplaceJobLog.setStatus("2");
		tSysReplaceJobLogMapper.updateReplaceJobLog(tSysReplaceJobLog);
		// The cache handle is kept in LocalCacheManager under "redis-cache-key" and is fetched
		// from cacheManager only on first use; processEndReplaceJob does the same lookup, so both
		// methods share one handle.
		HSCache hsCache  = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//更新原用户状态标志
		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + tSysReplaceJob.getUserId() , "true");
		//更新顶岗用户状态标志
		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + tSysReplaceJob.getReplaceUserId() , "true");

		//	刷新LoginInfo
		bizUserCacheService.refreshUserLoginInfo(tSysReplaceJob.getUserId(), null);
		bizUserCacheService.refreshUserLoginInfo(tSysReplaceJob.getReplaceUserId(), null);

		// The message is sent only when the return code is "0"; nothing above sets the code, so it
		// keeps whatever value ReturnDto starts with. A blank operatorCode falls back to the
		// original user's id before "1704" is sent.
		if(rs.getReturn_code().equals("0")){
			if(StringUtils.isBlank(tSysReplaceJob.getOperatorCode())){
				tSysReplaceJob.setOperatorCode(tSysReplaceJob.getUserId());
			}
			replaceJobMsgMQ.replaceJobSendMsgForProcess(tSysReplaceJob, "1704", false);
		}
		return rs;
	}

	/**
	 * Copies the replacement user's roles and rights onto the original user and records snapshots
	 * along the way. All four lists are read before anything is deleted. The original user's roles
	 * and rights are stored as JSON {"role","right"} in userAuth of both the job and the log, so
	 * they can be restored; deleting first would lose them. The returned map holds the same two
	 * mutated objects under "tSysReplaceJob" and "tSysReplaceJobLog".
	 */
	private Map<String, Object> startReplaceJob(TSysReplaceJob tSysReplaceJob, TSysReplaceJobLog tSysReplaceJobLog) {
		Map<String, Object> map = new HashMap<>();
		//查询替换用户的角色
		TSysRoleBean replaceRoleBean = new TSysRoleBean();
		replaceRoleBean.setUserId(tSysReplaceJob.getReplaceUserId());
		List<TSysRole> replaceRoleUserList = tSysRoleUserMapper.getRoleUserList(replaceRoleBean);
		//查询替换用户的权力
		TSysUserRight replaceUserRight = new TSysUserRight();
		replaceUserRight.setUserId(tSysReplaceJob.getReplaceUserId());
		List<TSysUserRight> replaceUserRightList = userRightMapper.getAllUserRightsList(replaceUserRight);
		//查询自己的角色
		TSysRoleBean roleBean = new TSysRoleBean();
		roleBean.setUserId(tSysReplaceJob.getUserId());
		List<TSysRole> roleUserList = tSysRoleUserMapper.getRoleUserList(roleBean);
		//查询自己的权力
		TSysUserRight userRight = new TSysUserRight();
		userRight.setUserId(tSysReplaceJob.getUserId());
		List<TSysUserRight> userRightList = userRightMapper.getAllUserRightsList(userRight);
		//将自己的角色,权力 备份到数据库表
		JSONObject backupAuth = new JSONObject();
		backupAuth.put("role", roleUserList);
		backupAuth.put("right", userRightList);
		tSysReplaceJob.setUserAuth(backupAuth.toJSONString());
		tSysReplaceJobLog.setUserAuth(backupAuth.toJSONString());

		GetSubTransByUserIdBean param = new GetSubTransByUserIdBean();
		//子交易和子交易组 。 正常 （rightFlag 未设置）
		param.setUserId(tSysReplaceJob.getUserId());
		// The same param is used twice: the first call has no rightFlag, then rightFlag "1"
		// fetches the locked entries, and the two lists are joined under key "right" with the
		// normal entries first.
		List<SubTransObj> oldUserRightsList2 = tSysPermissionService.getSubTransByUserId(param);
		//子交易和子交易组 。 锁定 （rightFlag = 1）
		param.setRightFlag("1");
		List<SubTransObj> oldUserRightsList1 = tSysPermissionService.getSubTransByUserId(param);
		List<SubTransObj> oldUserRightsList = new ArrayList<>();
		oldUserRightsList.addAll(oldUserRightsList2);
		oldUserRightsList.addAll(oldUserRightsList1);
		JSONObject oldUserRightJson = new JSONObject();
		oldUserRightJson.put("right", oldUserRightsList);
		tSysReplaceJobLog.setOldUserRight(oldUserRightJson.toJSONString());

		//替换用户 ： 子交易和子交易组 。正常 （rightFlag 未设置）
		GetSubTransByUserIdBean param2 = new GetSubTransByUserIdBean();
		param2.setUserId(tSysReplaceJob.getReplaceUserId());
		List<SubTransObj> oldReplaceRightsList2 = tSysPermissionService.getSubTransByUserId(param2);
		//替换用户 ：子交易和子交易组 。 锁定 （rightFlag = 1）
		param2.setRightFlag("1");
		List<SubTransObj> oldReplaceRightsList1 = tSysPermissionService.getSubTransByUserId(param2);
		List<SubTransObj> oldReplaceRightsList = new ArrayList<>();
		oldReplaceRightsList.addAll(oldReplaceRightsList2);
		oldReplaceRightsList.addAll(oldReplaceRightsList1);
		JSONObject oldReplaceUserRightJson = new JSONObject();
		oldReplaceUserRightJson.put("right", oldReplaceRightsList);
		tSysReplaceJobLog.setOldReplaceUserRight(oldReplaceUserRightJson.toJSONString());

		TSysRoleUser roleUser = new TSysRoleUser();
		roleUser.setUserCode(tSysReplaceJob.getUserId());
		//同时将该用户现有的旧的角色，权力总体删除
		tSysRoleUserMapper.deleteRoleUser(roleUser);
		// Removes every role row and right row of the original user before the copies go in, so
		// afterwards the original user holds exactly the replacement user's set.
		userRightMapper.deleteByUserIds(new String[]{tSysReplaceJob.getUserId()});

		//导入顶岗用户的角色，权限
		if (null != replaceRoleUserList && replaceRoleUserList.size() > 0) {
			List<TSysRoleUser> roleUsers = new ArrayList<TSysRoleUser>();
			for (TSysRole tSysRole : replaceRoleUserList) {
				// Each role is copied with the original user's code and the same role code and
				// rightFlag; all rows go in through one insertRoleUser call, which is skipped when
				// the list is empty.
				TSysRoleUser tSysRoleUser = new TSysRoleUser();
				tSysRoleUser.setUserCode(tSysReplaceJob.getUserId());
				tSysRoleUser.setRoleCode(tSysRole.getRoleCode());
				tSysRoleUser.setRightFlag(tSysRole.getRightFlag());
				roleUsers.add(tSysRoleUser);
			}
			tSysRoleUserMapper.insertRoleUser(roleUsers);
		}
		if (null != replaceUserRightList && replaceUserRightList.size() > 0) {
			for (TSysUserRight tSysUserRight : replaceUserRightList) {
				// The right objects read for the replacement user are reassigned to the original
				// user in place and inserted as new rows; the replacement user's own rows are not
				// touched.
				tSysUserRight.setUserId(tSysReplaceJob.getUserId());
			}
			userRightMapper.insertUserRight(replaceUserRightList);
		}

		GetSubTransByUserIdBean param3 = new GetSubTransByUserIdBean();
		//子交易和子交易组 。 正常 （rightFlag 未设置）
		param3.setUserId(tSysReplaceJob.getUserId());
		// Taken after the inserts, so this snapshot shows the original user's rights while
		// standing in.
		List<SubTransObj> newUserRightsList2 = tSysPermissionService.getSubTransByUserId(param3);
		//子交易和子交易组 。 锁定 （rightFlag = 1）
		param.setRightFlag("1");
		List<SubTransObj> newUserRightsList1 = tSysPermissionService.getSubTransByUserId(param);
		List<SubTransObj> newUserRightsList = new ArrayList<>();
		newUserRightsList.addAll(newUserRightsList2);
		newUserRightsList.addAll(newUserRightsList1);
		JSONObject newUserRightJson = new JSONObject();
		newUserRightJson.put("right", newUserRightsList);
		tSysReplaceJobLog.setNewUserRight(newUserRightJson.toJSONString());
		// This method does not change the replacement user's rights, so the before snapshot is
		// stored again as the after snapshot.
		tSysReplaceJobLog.setNewReplaceUserRight(oldReplaceUserRightJson.toJSONString());

		map.put("tSysReplaceJob", tSysReplaceJob);
		map.put("tSysReplaceJobLog", tSysReplaceJobLog);
		return map;
	}


	/**
	 * 开始顶岗（UF3）
	 * 1.审批通过，开始顶岗。拥有顶岗信息表中的所有权限
	 * 2.获取双方用户的机构权力
	 * 3.备份当前登陆用户的机构权力
	 * 4.审批通过，角色权力复制到当前登录用户
	 * 5.顶岗用户的机构权力复制到当前登录用户
	 *
	 * @param tSysReplaceJob
	 * @param tSysReplaceJobLog
	 * @return
	 */
	private Map<String, Object> startReplaceJobForUF3(TSysReplaceJob tSysReplaceJob,
	                                                  TSysReplaceJobLog tSysReplaceJobLog) {
		// Follows the same order as startReplaceJob, but works on the org-level role and right
		// tables, and takes the before and after snapshots from getRoleAndUserRightsByUserId
		// instead of the sub-transaction lookups.
		Map<String, Object> map = new HashMap<String, Object>();
		//查询替换用户的角色
		List<TSysRoleOrgUser> replaceRoleOrgUserList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(new String[]{tSysReplaceJob.getReplaceUserId()});
		//查询替换用户的权力
		TSysUserOrgRight replaceUserOrgRight = new TSysUserOrgRight();
		replaceUserOrgRight.setUserId(tSysReplaceJob.getReplaceUserId());
		List<TSysUserOrgRight> replaceUserRightList = tSysUserAuthMapper.getUserOrgRightById(replaceUserOrgRight);
		//查询自己的角色
		List<TSysRoleOrgUser> roleOrgUserList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(new String[]{tSysReplaceJob.getUserId()});
		//查询自己的权力
		TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
		userOrgRight.setUserId(tSysReplaceJob.getUserId());
		List<TSysUserOrgRight> userRightList = tSysUserAuthMapper.getUserOrgRightById(userOrgRight);
		//将自己的角色,权力 备份到数据库表
		JSONObject backupAuth = new JSONObject();
		backupAuth.put("role", roleOrgUserList);
		backupAuth.put("right", userRightList);
		tSysReplaceJob.setUserAuth(backupAuth.toJSONString());
		tSysReplaceJobLog.setUserAuth(backupAuth.toJSONString());

		List<TSysUserOrgRight> oldUserRightsList = tSysReplaceJobLogMapper.getRoleAndUserRightsByUserId(tSysReplaceJob.getUserId());
		JSONObject oldUserRightJson = new JSONObject();
		oldUserRightJson.put("right", oldUserRightsList);
		tSysReplaceJobLog.setOldUserRight(oldUserRightJson.toJSONString());

		List<TSysUserOrgRight> oldReplaceRightsList = tSysReplaceJobLogMapper.getRoleAndUserRightsByUserId(tSysReplaceJob.getReplaceUserId());
		JSONObject oldReplaceUserRightJson = new JSONObject();
		oldReplaceUserRightJson.put("right", oldReplaceRightsList);
		tSysReplaceJobLog.setOldReplaceUserRight(oldReplaceUserRightJson.toJSONString());

		// The deletes run only after every read and snapshot above; the replacement user's lists
		// read earlier are then reassigned to the original user and inserted.
		tSysRoleOrgUserMapper.deleteByUserCodes(new String[]{tSysReplaceJob.getUserId()});
		tSysUserAuthMapper.deleteByUserIds(new String[]{tSysReplaceJob.getUserId()});
		//导入顶岗用户的角色，权限
		if (null != replaceRoleOrgUserList && !replaceRoleOrgUserList.isEmpty()) {
			for (TSysRoleOrgUser tSysRoleOrgUser : replaceRoleOrgUserList) {
				tSysRoleOrgUser.setUserCode(tSysReplaceJob.getUserId());
			}
			tSysRoleOrgUserMapper.insertRoleOrgUser(replaceRoleOrgUserList);
		}
		if (null != replaceUserRightList && !replaceUserRightList.isEmpty()) {
			for (TSysUserOrgRight tSysUserOrgRight : replaceUserRightList) {
				tSysUserOrgRight.setUserId(tSysReplaceJob.getUserId());
			}
			tSysUserAuthMapper.addUserRight(replaceUserRightList);
		}
		List<TSysUserOrgRight> newUserRightsList = tSysReplaceJobLogMapper.getRoleAndUserRightsByUserId(tSysReplaceJob.getUserId());
		JSONObject newUserRightJson = new JSONObject();
		newUserRightJson.put("right", newUserRightsList);
		tSysReplaceJobLog.setNewUserRight(newUserRightJson.toJSONString());
		// As in startReplaceJob, the replacement user's rows stay unchanged, so its before
		// snapshot also serves as its after snapshot.
		tSysReplaceJobLog.setNewReplaceUserRight(oldReplaceUserRightJson.toJSONString());

		map.put("tSysReplaceJob", tSysReplaceJob);
		map.put("tSysReplaceJobLog", tSysReplaceJobLog);
		return map;
	}


	@Override
	public ReturnDto processEndReplaceJob(TSysReplaceJob tSysReplaceJob) {
		ReturnDto rs = new ReturnDto();
		TSysReplaceJob replaceJob = tSysReplaceJobMapper.selectByPrimaryKey(tSysReplaceJob.getReplaceId());
		// The stored row decides the path. A job still in status "1" never had its users' status
		// changed, so it is only set to "6", with no cache update and no message. Otherwise, the
		// original user's right status is cleared to "" and the replacement user's is set to "0",
		// replacing the "4" and "2" written at start.
		if ("1".equals(replaceJob.getStatus())) {
			tSysReplaceJob.setStatus("6");
			tSysReplaceJobMapper.updateReplaceJob(tSysReplaceJob);
			return rs;
		}
		//更新原用户状态为‘空’
		userMapper.updateRightStatus("", tSysReplaceJob.getUserId());
		//修改顶岗用户的状态
		userMapper.updateRightStatus("0", tSysReplaceJob.getReplaceUserId());
		//修改顶岗信息
		tSysReplaceJobMapper.updateReplaceJob(tSysReplaceJob);

		HSCache hsCache  = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//更新原用户状态标志
		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + tSysReplaceJob.getUserId() , "true");
		//更新顶岗用户状态标志
		hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + tSysReplaceJob.getReplaceUserId() , "true");

		//	刷新LoginInfo
		bizUserCacheService.refreshUserLoginInfo(tSysReplaceJob.getUserId(), null);
		bizUserCacheService.refreshUserLoginInfo(tSysReplaceJob.getReplaceUserId(), null);

		// Follows the same send rule as processStartReplaceJob, with code "1705"; this method
		// writes the job row with the incoming object's own status and does not set one itself.
		if(rs.getReturn_code().equals("0")){
			if(StringUtils.isBlank(tSysReplaceJob.getOperatorCode())){
				tSysReplaceJob.setOperatorCode(tSysReplaceJob.getUserId());
			}
			replaceJobMsgMQ.replaceJobSendMsgForProcess(tSysReplaceJob, "1705", false);
		}
		return rs;
	}


	public ReturnDto updateApprovalStatus(ReplaceJobApprovalBean t) {
		ReturnDto rs = new ReturnDto();
		String operatorCode = t.getOperatorCode();
		String processId = t.getProcessId();
		String replaceId = t.getReplaceId();
		// The required inputs are checked in the order replaceId, status, operateType; the first
		// blank one returns its message code ("41005", "7033" or "7034") resolved for
		// operatorCode.
		if (StringUtils.isBlank(replaceId)) {
			return MessageUtil.getMessage(rs, "41005", operatorCode);
		}
		String status = t.getStatus();
		if (StringUtils.isBlank(status)) {
			return MessageUtil.getMessage(rs, "7033", operatorCode);
		}
		String operateType = t.getOperateType();
		if (StringUtils.isBlank(operateType)) {
			return MessageUtil.getMessage(rs, "7034", operatorCode);
		}
		TSysLog tSysLog = tSysLogService.getLogModel(operatorCode);
		TSysApproval approval = new TSysApproval();
		approval.setModelType(ApprovalEnum.REPLACEJOB.getCode());
		approval.setPrimaryValue(replaceId);
		approval.setOperateType(operateType);
		// Pending approvals are looked up by REPLACEJOB model type, replaceId and operateType;
		// when none exist, the method returns message "18011" and changes nothing.
		List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
		if (null != appList && appList.size() > 0) {
			TSysReplaceJob replaceJob = tSysReplaceJobMapper.selectByPrimaryKey(replaceId);
			if (null == replaceJob) {
				// A pending approval whose job row no longer exists yields code "-1" with message
				// "13011", and the approval is left in place.
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13011",
						operatorCode));
				return rs;
			}
			// The log row uses the job's replaceId as its key and may be missing, so every log
			// update below is guarded by a null check.
			TSysReplaceJobLog tlog = tSysReplaceJobLogMapper.selectByPrimaryKey(replaceId);
			//表示申请新增顶岗
			if ("1".equals(operateType)) {
				//复核通过
				if ("0".equals(status)) {
					//当前系统日期不早于顶岗的起始日期，则处理成立即开始顶岗
					int today = DateUtil.getYearMonthDay(new Date());
					// today is compared as an int with beginDate, which works only if both use the
					// same date encoding. Because the test is >=, a job whose begin date equals
					// today starts at once; a later begin date waits in status "1".
					if (today >= replaceJob.getBeginDate().intValue()) {
						replaceJob.setStatus("2");
						tSysReplaceJobMapper.updateReplaceJob(replaceJob);
						if(null != tlog){
							tlog.setStatus("2");
							tSysReplaceJobLogMapper.updateReplaceJobLog(tlog);
						}

						// The row is already written with status "2" before processStartReplaceJob
						// runs; that method sets "2" again and carries out the user status, cache
						// and message steps.
						processStartReplaceJob(replaceJob);
					} else {
						//表示审批通过但是未开始生效
						replaceJob.setStatus("1");
						tSysReplaceJobMapper.updateReplaceJob(replaceJob);
						if(null != tlog){
							tlog.setStatus("1");
							tSysReplaceJobLogMapper.updateReplaceJobLog(tlog);
						}
					}
					tSysLog.setOperContents("新增用户" + replaceJob.getUserId() + "顶岗用户" + replaceJob.getReplaceUserId() + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(replaceJob));
				} else {
					// Any status other than "0" counts as a rejection and sets both the job and
					// the log to "4".
					replaceJob.setStatus("4");
					tSysReplaceJobMapper.updateReplaceJob(replaceJob);
					if(null != tlog){
						tlog.setStatus("4");
						tSysReplaceJobLogMapper.updateReplaceJobLog(tlog);
					}
					tSysLog.setOperContents("新增用户" + replaceJob.getUserId() + "顶岗用户" + replaceJob.getReplaceUserId() + "复核未通过，流程号：" + processId);
				}
			} else if ("2".equals(operateType)) {
				TSysApproval tSysApproval = appList.get(0);
				// For a termination request, the job data stored in the approval as JSON is parsed
				// and written to the job table first, so processEndReplaceJob, which re-reads the
				// row by replaceId, sees those values.
				TSysReplaceJob tSysReplaceJob = JSONObject.parseObject(tSysApproval.getDataJson(), TSysReplaceJob.class);
				//更新下数据表，为了程序执行时有最新数据
				tSysReplaceJobMapper.updateReplaceJob(tSysReplaceJob);
				if ("0".equals(status)) {
					// Only a job whose approval data shows status "2" or "8" gets the user status
					// reset and the message; in every approved termination, the job and the log
					// end as "6".
					if(tSysReplaceJob.getStatus().equals("2") || tSysReplaceJob.getStatus().equals("8"))
						processEndReplaceJob(tSysReplaceJob);
					replaceJob.setStatus("6");
					tSysReplaceJobMapper.updateReplaceJob(replaceJob);
					if(null != tlog){
						tlog.setStatus("6");
						tSysReplaceJobLogMapper.updateReplaceJobLog(tlog);
					}
					tSysLog.setOperContents("终止用户" + replaceJob.getUserId() + "顶岗用户" + replaceJob.getReplaceUserId() + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(replaceJob));
				} else {
					tSysLog.setOperContents("终止用户" + replaceJob.getUserId() + "顶岗用户" + replaceJob.getReplaceUserId() + "复核未通过，流程号：" + processId);
				}
			}
			// Once processed, approved or not, the pending approval for this job and operate type
			// is deleted. An operation log is written only when its contents are non-blank, which
			// the branches above ensure for operate types "1" and "2".
			approvalMapper.deleteApproval(ApprovalEnum.REPLACEJOB.getCode(), replaceId, operateType);
			if (StringUtil.isNotBlank(tSysLog.getOperContents())) {
				tSysLogService.insertLog(tSysLog);
			}
		} else {
			return MessageUtil.getMessage(rs, "18011",
					operatorCode);
		}
		return rs;
	}


	/**
	 * 分页查询顶岗权限信息
	 *
	 * @param currentNum
	 * @param pageSize
	 * @return
	 */
	public Map<String, Object> getReplaceJobLogRightListByPage(int currentNum, int pageSize, TSysReplaceJobLogBean tSysReplaceJobLog) {
		try {
			Map<String, Object> map = new HashMap<>();
			String replaceId = tSysReplaceJobLog.getReplaceId();
			// All three selectors are required; a missing one gives an empty page with total 0
			// rather than null.
			if (StringUtils.isBlank(replaceId) || StringUtils.isBlank(tSysReplaceJobLog.getUserIdOrReplace())
					|| StringUtils.isBlank(tSysReplaceJobLog.getRightPeriod())) {
				map.put("total", 0);
				map.put("list", new ArrayList<TSysUserOrgRight>());
				return map;
			}
			TSysReplaceJobLog t = tSysReplaceJobLogMapper.selectByPrimaryKey(replaceId);
			JSONObject backupAuth = new JSONObject();
			if (null != t) {
				// userIdOrReplace "0" picks the original user's snapshots and "1" the replacement
				// user's, while rightPeriod "0" means before and "1" means after; any other value
				// leaves backupAuth as the empty object created above.
				if ("0".equals(tSysReplaceJobLog.getUserIdOrReplace())) {
					//【被顶岗用户】顶岗前权力
					if ("0".equals(tSysReplaceJobLog.getRightPeriod())) {
						backupAuth = JSON.parseObject(t.getOldUserRight());
					} else if ("1".equals(tSysReplaceJobLog.getRightPeriod())) {
						//【被顶岗用户】顶岗后权力
						backupAuth = JSON.parseObject(t.getNewUserRight());
					}
				} else if ("1".equals(tSysReplaceJobLog.getUserIdOrReplace())) {
					//【顶岗用户】顶岗前权力
					if ("0".equals(tSysReplaceJobLog.getRightPeriod())) {
						backupAuth = JSON.parseObject(t.getOldReplaceUserRight());
					} else if ("1".equals(tSysReplaceJobLog.getRightPeriod())) {
						//【顶岗用户】顶岗后权力
						backupAuth = JSON.parseObject(t.getNewReplaceUserRight());
					}
				}
				// fastjson parses a null snapshot column to null, and the method then returns
				// null; an empty backupAuth has no "right" entry, so toString throws and the catch
				// also returns null.
				if (null != backupAuth) {
					List<TSysUserOrgRight> list = JSONObject.parseArray(backupAuth.get("right").toString(), TSysUserOrgRight.class);
					if (null != list && list.size() > 0) {
						int total = list.size();
						// Pages are 1-based and cut in memory: currentNum 2 with pageSize 10 over
						// 15 rows gives begin 10 and end 15, which is five rows. A page that
						// starts past the end makes subList throw, and the catch returns null.
						int begin = (currentNum - 1) * pageSize;
						int end = begin + pageSize > total ? total : begin + pageSize;
						List<TSysUserOrgRight> subList = list.subList(begin, end);
						map.put("total", total);
						map.put("list", subList);
						return map;
					} else {
						map.put("total", 0);
						map.put("list", new ArrayList<TSysUserOrgRight>());
						return map;
					}
				} else {
					return null;
				}
			} else {
				map.put("total", 0);
				map.put("list", new ArrayList<TSysUserOrgRight>());
				return map;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询顶岗权限信息失败" + e);
			return null;
		}
	}


	public ReturnDto saveReplaceJobLog(TSysReplaceJobLog tSysReplaceJobLog) {
		ReturnDto rs = new ReturnDto();
		try {
			// Mirrors saveReplaceJob: an insert failure is logged and reported as code "-1" with
			// the same message text.
			tSysReplaceJobLogMapper.insert(tSysReplaceJobLog);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增顶岗失败" + e);
			rs.setReturn_code("-1");
			rs.setReturn_info("新增顶岗失败");
		}
		return rs;
	}

	private TSysReplaceJobLog covertToReplaceJobLogBean(TSysReplaceJob bean) {
		// Copies the nine fields that a job and its log share into a new log object; the four
		// right snapshot fields are not set here.
		TSysReplaceJobLog tlog = new TSysReplaceJobLog();
		tlog.setReplaceId(bean.getReplaceId());
		tlog.setUserId(bean.getUserId());
		tlog.setReplaceUserId(bean.getReplaceUserId());
		tlog.setBeginDate(bean.getBeginDate());
		tlog.setEndDate(bean.getEndDate());
		tlog.setCreator(bean.getCreator());
		tlog.setStatus(bean.getStatus());
		tlog.setUserAuth(bean.getUserAuth());
		tlog.setRemark(bean.getRemark());
		return tlog;
	}


	public TSysReplaceJobLog willDoReplaceJobLogAuth(TSysReplaceJobLog tSysReplaceJobLog) {
		// The systemName parameter, which defaults to "", chooses the snapshot source. "UF3" uses
		// the org-level getRoleAndUserRightsByUserId rows; any other value uses the
		// sub-transaction rights with rightFlag unset, followed by those with "1". In both cases,
		// the replacement user's current rights are stored as both its before and its after
		// snapshot, and the same log object is returned.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if (isUF3) {
			List<TSysUserOrgRight> oldReplaceRightsList = tSysReplaceJobLogMapper.getRoleAndUserRightsByUserId(tSysReplaceJobLog.getReplaceUserId());
			JSONObject oldReplaceUserRightJson = new JSONObject();
			oldReplaceUserRightJson.put("right", oldReplaceRightsList);
			tSysReplaceJobLog.setOldReplaceUserRight(oldReplaceUserRightJson.toJSONString());
			tSysReplaceJobLog.setNewReplaceUserRight(oldReplaceUserRightJson.toJSONString());
		} else {
			GetSubTransByUserIdBean param = new GetSubTransByUserIdBean();
			//子交易和子交易组 。 正常 （rightFlag 未设置）
			param.setUserId(tSysReplaceJobLog.getReplaceUserId());
			List<SubTransObj> oldReplaceRightsList2 = tSysPermissionService.getSubTransByUserId(param);
			//子交易和子交易组 。 锁定 （rightFlag = 1）
			param.setRightFlag("1");
			List<SubTransObj> oldReplaceRightsList1 = tSysPermissionService.getSubTransByUserId(param);
			List<SubTransObj> oldReplaceRightsList = new ArrayList<>();
			oldReplaceRightsList.addAll(oldReplaceRightsList2);
			oldReplaceRightsList.addAll(oldReplaceRightsList1);
			JSONObject oldReplaceUserRightJson = new JSONObject();
			oldReplaceUserRightJson.put("right", oldReplaceRightsList);
			tSysReplaceJobLog.setOldReplaceUserRight(oldReplaceUserRightJson.toJSONString());
			tSysReplaceJobLog.setNewReplaceUserRight(oldReplaceUserRightJson.toJSONString());
		}
		return tSysReplaceJobLog;
	}

	/**
	 * 根据用户id查询顶岗用户id
	 * @param userId
	 * @return
	 */
	@Override
	public String getReplaceJobUser(String userId) {
		// A blank userId returns "" without running a query.
		if (StringUtils.isBlank(userId)) {
			return "";
		}
		TSysReplaceJob replaceJob = new TSysReplaceJob();
		replaceJob.setUserId(userId);
		List<String> statuses = new ArrayList<String>();
		statuses.add("2");
		statuses.add("8");
		replaceJob.setStatuses(statuses);
		// Looks for this user's jobs in status "2" or "8"; the first row's replacement user is
		// returned, and when there is none the user's own id comes back.
		List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getHaveInHandGrant(replaceJob);

		if (replaceJobs != null && replaceJobs.size() > 0 ) {
			return replaceJobs.get(0).getReplaceUserId();
		} else {
			return userId;
		}
	}
	
}
