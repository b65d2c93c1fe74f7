/*
 * Builds the review views and handles resubmission for pending approval records. Each record is
 * keyed by a model type (user, role, org, position, handover, grant, replace job or custom group),
 * a primary value and an operate-type code, and holds the requested change as a JSON string. The
 * get*ApprovalList methods read these records through the approval mapper, parse the JSON into
 * view beans and fill in display names from the role, org, position, transaction and user caches.
 * insertApproval and updateApprovalInfo write the approval row and then an audit detail row;
 * updateApprovalStatus withdraws a record, and abandonApprovalInfoByProcessId hands it to the
 * approval manager with result code 4. On resubmission, batch assignments are reduced to the
 * entries that differ between the stored and new lists, and the private process* helpers expand
 * comma-separated right strings into concrete user or role rights through the permission service.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApprovalBean;
import com.wellebex.jres.bizframe.bean.CustomGroupApprovalBean;
import com.wellebex.jres.bizframe.bean.GetMyApprovalStartBean;
import com.wellebex.jres.bizframe.bean.GrantApprovalBean;
import com.wellebex.jres.bizframe.bean.HandoverApprovalBean;
import com.wellebex.jres.bizframe.bean.OrgApprovalBean;
import com.wellebex.jres.bizframe.bean.OrgInfoApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalSearchBean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.RightApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleInfoApprovalBean;
import com.wellebex.jres.bizframe.bean.RoleUserApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.bean.UserApprovalBean;
import com.wellebex.jres.bizframe.bean.UserInfoApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;
import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalManagerService;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysCustomGroupConfigService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TsysGrantService;
import com.wellebex.jres.bizframe.service.TsysHandoverService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service whose collaborators are all field-injected; functionSetMap is the only field that
 * any method here assigns.
 */
@Service
public class TSysApprovalServiceImpl extends BaseServiceImpl<TSysApproval> implements TSysApprovalService {
	/**
	 * Handles every approval-row read and write below, including the paged queries and the audit
	 * detail inserts.
	 */
	@Autowired
	private TSysApprovalMapper tSysApprovalMapper;
	/**
	 * Resolves user IDs to cached display names throughout, applies resubmitted add-user payloads
	 * and looks up a user's current org for the unbind check.
	 */
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private TSysRoleService tSysRoleService;
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	@Autowired
	private TSysPositionService tSysPositionService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizRoleCacheService bizRoleCacheService;
	@Autowired
	private BizTransCacheService transCacheService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	/**
	 * Read directly only by the custom-group review for types 3 and 4, to fetch the group name.
	 */
	@Autowired
	private TSysCustomGroupConfigMapper customGroupConfigMapper;
	/**
	 * Receives the history record built when an approval is abandoned; its result is not passed
	 * back to the caller.
	 */
	@Autowired
	private TSysApprovalManagerService approvalManagerService;
	@Autowired
	private TsysGrantService tsysGrantService;
	@Autowired
	private TsysHandoverService tsysHandoverService;
	@Autowired
	private TSysReplaceJobService tSysReplaceJobService;
	@Autowired
	private TSysCustomGroupConfigService tSysCustomGroupConfigService;
	/**
	 * Turns right tree nodes into concrete user or role rights for the two process* helpers.
	 */
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private BizFuncSetCacheService bizFuncSetCacheService;
	/**
	 * Supplies the shared cache that holds the function-set-to-module map when isFa6 is on; it is
	 * consulted only when LocalCacheManager holds no cache handle yet.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	/**
	 * Maps a function set's sub-transaction code to a menu module code. It is replaced from the
	 * cache on each isFa6 role-right expansion when the cache key exists, and otherwise keeps the
	 * map from an earlier call. Because the service is a singleton, every caller shares it.
	 */
	private Map<String, String> functionSetMap = new HashMap<>();

	@Override
	protected Mapper<TSysApproval> getMapper() {
		return null;
	}

	/**
	 * Returns pending user approvals as view beans. The operate type picks which payload shape is
	 * parsed; a blank type returns every user approval for the primary value, each parsed
	 * according to its own type. Returns null for a null argument, for an operate type not listed
	 * here, when a typed query gives null, or when any step throws, because the exception is only
	 * logged.
	 */
	public List<UserApprovalBean> getUserApprovalList(TSysApproval tSysApproval) {
		if (tSysApproval == null) {
			return null;
		}
		try {
			if (StringUtil.equals("1", tSysApproval.getOperateType()) || StringUtil
					.equals("2", tSysApproval.getOperateType())) {
				/** 添加、修改用户审核 */
				TSysApproval t = new TSysApproval();
				// The query template combines model type user with the caller's primary value and
				// operate type, so only rows of this one kind of change are read.
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						// The display name comes from the user cache by ID, not from the payload,
						// so it reflects the current name and not the requested one.
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						// The same JSON is parsed twice: once into the flat approval view and once
						// into a full user object that convertUserObj enriches and that is kept as
						// userInfoNew.
						obj.setUserInfo(JSON.parseObject(li.getDataJson(), UserInfoApprovalBean.class));
						TSysUser user = JSON.parseObject(li.getDataJson(), TSysUser.class);
						// A null parse result is replaced with an empty user, so convertUserObj
						// always receives an object.
						if (user == null) {
							user = new TSysUser();
						}
						tSysUserService.convertUserObj(user);
						obj.setUserInfoNew(user);
						result.add(obj);
					}
					;
					return result;
				}
				;
			} else if (StringUtil.equals("7", tSysApproval.getOperateType()) //启用禁用锁定解锁
							|| StringUtil.equals("6", tSysApproval.getOperateType())
							|| StringUtil.equals("8", tSysApproval.getOperateType())
							|| StringUtil.equals("9", tSysApproval.getOperateType())) {
				/** 启用禁用锁定解锁 审核*/
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						// For status changes the data JSON text is not parsed; it is copied as-is
						// into userStatus of an otherwise empty info bean.
						UserInfoApprovalBean u = new UserInfoApprovalBean();
						u.setUserStatus(li.getDataJson());
						obj.setUserInfo(u);
						result.add(obj);
					}
					return result;
				}
			} else if (StringUtil.equals("4", tSysApproval.getOperateType()) //角色审核、批量角色设置
						|| StringUtil.equals("10", tSysApproval.getOperateType())) {
				/** 角色审核、批量角色设置审核 */
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						// Role payloads are a JSON array; convertRoleUserList fills in each
						// entry's role name from the role cache in place.
						List<RoleUserApprovalBean> roleUserList = JSON.parseArray(li.getDataJson(), RoleUserApprovalBean.class);
						convertRoleUserList(roleUserList);
						obj.setRoleUserList(roleUserList);
						result.add(obj);
					}
					;
					return result;
				}
			} else if (StringUtil.equals("5", tSysApproval.getOperateType()) //权限分配
							|| StringUtil.equals("13", tSysApproval.getOperateType())) {
				/** 权限分配、批量权限分配审核 */
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						// Right payloads are a JSON array; convertRightList fills in each entry's
						// trans and sub-trans names in place.
						List<RightApprovalBean> rightList = JSON.parseArray(li.getDataJson(), RightApprovalBean.class);
						convertRightList(rightList);
						obj.setUserRightList(rightList);
						result.add(obj);
					}
					;
					return result;
				}
			} else if (StringUtil.equals("11", tSysApproval.getOperateType())) {
				/** 绑定机构审核 */
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						List<OrgUserMqBean> orgUserList = JSON.parseArray(li.getDataJson(), OrgUserMqBean.class);
						// orgFlag is true here: in the user view the user is fixed and the orgs
						// vary, so org names are resolved instead of user names.
						convertOrgUserList(orgUserList, true);
						obj.setOrgUserList(orgUserList);
						result.add(obj);
					}
					;
					return result;
				}
			} else if (StringUtil.equals("12", tSysApproval.getOperateType())) {
				/** 绑定岗位审核 */
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						List<PosUserMqBean> posUserList = JSON.parseArray(li.getDataJson(), PosUserMqBean.class);
						// posFlag is true for the same reason: the user is fixed, so each bound
						// position's name is filled from the position cache.
						convertPosUserList(posUserList, true);
						obj.setPosUserList(posUserList);
						result.add(obj);
					}
					;
					return result;
				}
			} else if (StringUtil.equals("14", tSysApproval.getOperateType())) {
				/** 用户权限状态审核 */
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
						// Only userId, userName, orgId and rightStatus are copied from the
						// right-status payload into a new info bean.
						UserRightStatusApprovalBean ur = JSON
								.parseObject(li.getDataJson(), UserRightStatusApprovalBean.class);
						UserInfoApprovalBean info = new UserInfoApprovalBean();
						info.setUserId(ur.getUserId());
						info.setUserName(ur.getUserName());
						info.setOrgId(ur.getOrgId());
						info.setRightStatus(ur.getRightStatus());
						obj.setUserInfo(info);
						result.add(obj);
					}
					return result;
				}
			} else if (StringUtil.isBlank(tSysApproval.getOperateType())) {
				/** 未指定操作类型时，按用户查询所有待审核数据 */
				List<UserApprovalBean> result = new ArrayList<UserApprovalBean>();
				// Without an operate type the query omits that filter, so one query returns all of
				// this user's pending rows. Rows whose type matches none of the branches below are
				// skipped, and the result is an empty list, not null, when nothing matches.
				TSysApproval t = new TSysApproval();
				t.setModelType("user");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					for (TSysApproval li : list) {
						UserApprovalBean obj = new UserApprovalBean();
						obj.setUserId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						if (StringUtil.equals("1", li.getOperateType()) //添加、修改用户
									|| StringUtil.equals("2", li.getOperateType())) {
							obj.setUserInfo(JSON.parseObject(li.getDataJson(), UserInfoApprovalBean.class));
							TSysUser user = JSON.parseObject(li.getDataJson(), TSysUser.class);
							if (user == null) {
								user = new TSysUser();
							}
							tSysUserService.convertUserObj(user);
							obj.setUserInfoNew(user);
							result.add(obj);
						} else if (StringUtil.equals("7", li.getOperateType()) //修改用户状态 
									|| StringUtil.equals("6", li.getOperateType())
									|| StringUtil.equals("8", li.getOperateType())
									|| StringUtil.equals("9", li.getOperateType())) {									
							UserInfoApprovalBean u = new UserInfoApprovalBean();
							u.setUserStatus(li.getDataJson());
							obj.setUserInfo(u);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						} else if (StringUtil.equals("4", li.getOperateType()) //批量设置用户角色 
									|| StringUtil.equals("10", li.getOperateType())) {		
							List<RoleUserApprovalBean> roleUserList = JSON.parseArray(li.getDataJson(), RoleUserApprovalBean.class);
							convertRoleUserList(roleUserList);
							obj.setRoleUserList(roleUserList);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						} else if (StringUtil.equals("5", li.getOperateType()) //批量设置用户权限
									|| StringUtil.equals("13", li.getOperateType())) {		
							List<RightApprovalBean> rightList = JSON.parseArray(li.getDataJson(), RightApprovalBean.class);
							convertRightList(rightList);
							obj.setUserRightList(rightList);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						} else if (StringUtil.equals("11", li.getOperateType())) {		
							List<OrgUserMqBean> orgUserList = JSON.parseArray(li.getDataJson(), OrgUserMqBean.class);
							convertOrgUserList(orgUserList, true);
							obj.setOrgUserList(orgUserList);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						} else if (StringUtil.equals("12", li.getOperateType())) {		
							List<PosUserMqBean> posUserList = JSON.parseArray(li.getDataJson(), PosUserMqBean.class);
							convertPosUserList(posUserList, true);
							obj.setPosUserList(posUserList);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						} else if (StringUtil.equals("14", li.getOperateType())) {		
							UserRightStatusApprovalBean ur = JSON.parseObject(li.getDataJson(), UserRightStatusApprovalBean.class);
							UserInfoApprovalBean info = new UserInfoApprovalBean();
							info.setUserId(ur.getUserId());
							info.setUserName(ur.getUserName());
							info.setOrgId(ur.getOrgId());
							info.setRightStatus(ur.getRightStatus());
							obj.setUserInfo(info);
							obj.setUserName(tSysUserService.getCacheUserNameById(obj.getUserId()));
							result.add(obj);
						}
					}
				}
				return result;
			}
		} catch (Exception e) {
			// The failure is logged at info level and control reaches the null return below.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	/**
	 * Role counterpart of getUserApprovalList, with types 1 to 5. For add and modify the role name
	 * comes from the payload; for the other types it comes from the role cache, and a role missing
	 * from the cache leaves the name unset. Null input, an unlisted type, a null query result or
	 * an exception give null.
	 */
	public List<RoleApprovalBean> getRoleApprovalList(TSysApproval tSysApproval) {
		if (tSysApproval == null) {
			return null;
		}
		try {
			if (StringUtil.equals("1", tSysApproval.getOperateType()) || StringUtil
					.equals("2", tSysApproval.getOperateType())) {
				/** 添加、修改角色 */
				TSysApproval t = new TSysApproval();
				t.setModelType("role");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<RoleApprovalBean> result = new ArrayList<RoleApprovalBean>();
					for (TSysApproval li : list) {
						RoleApprovalBean obj = new RoleApprovalBean();
						obj.setRoleCode(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setRoleInfo(JSON.parseObject(li.getDataJson(), RoleInfoApprovalBean.class));
						TSysRole role = JSON.parseObject(li.getDataJson(), TSysRole.class);
						if (role == null) {
							role = new TSysRole();
						}
						// Here the name is read before convertRoleObj runs, while the blank-type
						// branch reads it afterwards; both take it from the payload object.
						obj.setRoleName(role.getRoleName());
						tSysRoleService.convertRoleObj(role);
						obj.setRoleInfoNew(role);
						result.add(obj);
					}
					;
					return result;
				}
				;
			} else if (StringUtil.equals("3", tSysApproval.getOperateType())) {
				/** 启用、禁用角色 */
				TSysApproval t = new TSysApproval();
				t.setModelType("role");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<RoleApprovalBean> result = new ArrayList<RoleApprovalBean>();
					for (TSysApproval li : list) {
						RoleApprovalBean obj = new RoleApprovalBean();
						obj.setRoleCode(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						// Enable and disable rows carry no parsed data; only the role name is
						// resolved from the cache.
						TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
						if (role != null) {
							obj.setRoleName(role.getRoleName());
						}
						result.add(obj);
					}
					return result;
				}
			} else if (StringUtil.equals("4", tSysApproval.getOperateType())) {
				/** 批量设置角色权限 */
				TSysApproval t = new TSysApproval();
				t.setModelType("role");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<RoleApprovalBean> result = new ArrayList<RoleApprovalBean>();
					for (TSysApproval li : list) {
						RoleApprovalBean obj = new RoleApprovalBean();
						obj.setRoleCode(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						List<RightApprovalBean> rightList = JSON
								.parseArray(li.getDataJson(), RightApprovalBean.class);
						convertRightList(rightList);
						obj.setRoleRightList(rightList);
						TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
						if (role != null) {
							obj.setRoleName(role.getRoleName());
						}
						result.add(obj);
					}
					;
					return result;
				}
			} else if (StringUtil.equals("5", tSysApproval.getOperateType())) {
				/** 批量设置角色用户 */
				TSysApproval t = new TSysApproval();
				t.setModelType("role");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<RoleApprovalBean> result = new ArrayList<RoleApprovalBean>();
					for (TSysApproval li : list) {
						RoleApprovalBean obj = new RoleApprovalBean();
						obj.setRoleCode(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						List<RoleUserMqBean> roleUserList = JSON
								.parseArray(li.getDataJson(), RoleUserMqBean.class);
						// Role-user entries get their user names from the user cache through
						// convertRoleUserMqList.
						convertRoleUserMqList(roleUserList);
						obj.setRoleUserList(roleUserList);
						TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
						if (role != null) {
							obj.setRoleName(role.getRoleName());
						}
						result.add(obj);
					}
					return result;
				}
			} else if (StringUtil.isBlank(tSysApproval.getOperateType())) {
				// Blank type: all pending role rows for the primary value, each shaped by its own
				// operate type. Unknown types are skipped, and an empty result is returned as an
				// empty list.
				List<RoleApprovalBean> result = new ArrayList<RoleApprovalBean>();
				TSysApproval t = new TSysApproval();
				t.setModelType("role");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());				
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					for (TSysApproval li : list) {
						RoleApprovalBean obj = new RoleApprovalBean();
						obj.setRoleCode(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						if (StringUtil.equals("1", li.getOperateType()) //添加角色
									|| StringUtil.equals("2", li.getOperateType())) { //修改角色											
							obj.setRoleInfo(JSON.parseObject(li.getDataJson(), RoleInfoApprovalBean.class));
							TSysRole role = JSON.parseObject(li.getDataJson(), TSysRole.class);
							if (role == null) {
								role = new TSysRole();
							}
							tSysRoleService.convertRoleObj(role);
							obj.setRoleInfoNew(role);
							// The name is read after convertRoleObj has run on the parsed role.
							obj.setRoleName(role.getRoleName());
							result.add(obj);
						} else if (StringUtil.equals("3", li.getOperateType())) { //启用禁用角色										
							TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
							if (role != null) {
								obj.setRoleName(role.getRoleName());
							}
							result.add(obj);
						} else if (StringUtil.equals("4", li.getOperateType())) { //批量设置角色权限									
							List<RightApprovalBean> rightList = JSON.parseArray(li.getDataJson(), RightApprovalBean.class);
							convertRightList(rightList);
							obj.setRoleRightList(rightList);
							TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
							if (role != null) {
								obj.setRoleName(role.getRoleName());
							}
							result.add(obj);
						} else if (StringUtil.equals("5", li.getOperateType())) { //批量设置角色人员										
							List<RoleUserMqBean> roleUserList = JSON.parseArray(li.getDataJson(), RoleUserMqBean.class);
							convertRoleUserMqList(roleUserList);
							obj.setRoleUserList(roleUserList);
							TSysRole role = bizRoleCacheService.getRoleByRoleCode(obj.getRoleCode());
							if (role != null) {
								obj.setRoleName(role.getRoleName());
							}
							result.add(obj);
						}
					}
				}
				return result;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	/**
	 * Org counterpart, with types 1 to 6. Add and modify parse the payload into both the flat org
	 * view and a converted organization. Types 3 to 5 only resolve the org name from the org
	 * cache, and type 6 carries the list of bound users.
	 */
	public List<OrgApprovalBean> getOrgApprovalList(TSysApproval tSysApproval) {
		if (tSysApproval == null) {
			return null;
		}
		try {
			if (StringUtil.equals("1", tSysApproval.getOperateType()) //添加机构
						|| StringUtil.equals("2", tSysApproval.getOperateType())) { //修改机构
				TSysApproval t = new TSysApproval();
				t.setModelType("org");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<OrgApprovalBean> result = new ArrayList<OrgApprovalBean>();
					for (TSysApproval li : list) {
						OrgApprovalBean obj = new OrgApprovalBean();
						obj.setOrgId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						obj.setOrgInfo(JSON.parseObject(li.getDataJson(), OrgInfoApprovalBean.class));
						// A null parse is replaced with an empty organization before
						// convertOrgObj, as in the user and role lists.
						TSysOrganization org = JSON.parseObject(li.getDataJson(), TSysOrganization.class);
						if (org == null) {
							org = new TSysOrganization();
						}
						tSysOrganizationService.convertOrgObj(org);
						obj.setOrgInfoNew(org);
						result.add(obj);
					}
					;
					return result;
				}
				;
			} else if (StringUtil.equals("3", tSysApproval.getOperateType()) 
						|| StringUtil.equals("4", tSysApproval.getOperateType()) 
						|| StringUtil.equals("5", tSysApproval.getOperateType())) {
				TSysApproval t = new TSysApproval();
				t.setModelType("org");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<OrgApprovalBean> result = new ArrayList<OrgApprovalBean>();
					for (TSysApproval li : list) {
						OrgApprovalBean obj = new OrgApprovalBean();
						obj.setOrgId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						// The org name comes from the org cache; an org missing from the cache
						// leaves the name null, but the row is still listed.
						TSysOrganization org = bizOrgCacheService.getOrgById(obj.getOrgId());
						if (null != org) {
							obj.setOrgName(org.getOrgName());
						}
						result.add(obj);
					}
					
					return result;
				}
			} else if (StringUtil.equals("6", tSysApproval.getOperateType())) {
				TSysApproval t = new TSysApproval();
				t.setModelType("org");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					List<OrgApprovalBean> result = new ArrayList<OrgApprovalBean>();
					for (TSysApproval li : list) {
						OrgApprovalBean obj = new OrgApprovalBean();
						obj.setOrgId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						List<OrgUserMqBean> orgUserList = JSON.parseArray(li.getDataJson(),
								OrgUserMqBean.class);
						// orgFlag is false here: the org is fixed, so each bound user's name is
						// resolved instead of the org name.
						convertOrgUserList(orgUserList, false);
						obj.setOrgUserList(orgUserList);
						TSysOrganization org = bizOrgCacheService.getOrgById(obj.getOrgId());
						if (null != org) {
							obj.setOrgName(org.getOrgName());
						}
						result.add(obj);
					}
					
					return result;
				}
			} else if (StringUtil.isBlank(tSysApproval.getOperateType())) {
				// Blank type: every pending org row for the primary value, shaped by its own type.
				// Rows of other types are skipped.
				List<OrgApprovalBean> result = new ArrayList<OrgApprovalBean>();
				TSysApproval t = new TSysApproval();
				t.setModelType("org");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null) {
					for (TSysApproval li : list) {
						OrgApprovalBean obj = new OrgApprovalBean();
						obj.setOrgId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						if (StringUtil.equals("1", li.getOperateType()) //添加机构
									|| StringUtil.equals("2", li.getOperateType())) { //修改机构
							obj.setOrgInfo(JSON.parseObject(li.getDataJson(), OrgInfoApprovalBean.class));
							TSysOrganization org = JSON.parseObject(li.getDataJson(), TSysOrganization.class);
							if (org == null) {
								org = new TSysOrganization();
							}
							tSysOrganizationService.convertOrgObj(org);
							obj.setOrgInfoNew(org);
							result.add(obj);
						} else if (StringUtil.equals("3", li.getOperateType()) 
									|| StringUtil.equals("4", li.getOperateType()) 
									|| StringUtil.equals("5", li.getOperateType())) {
							TSysOrganization org = bizOrgCacheService.getOrgById(obj.getOrgId());
							if (null != org) {
								obj.setOrgName(org.getOrgName());
							}
							result.add(obj);
						} else if (StringUtil.equals("6", li.getOperateType())) {
							List<OrgUserMqBean> orgUserList = JSON.parseArray(li.getDataJson(),
									OrgUserMqBean.class);
							convertOrgUserList(orgUserList, false);
							obj.setOrgUserList(orgUserList);
							TSysOrganization org = bizOrgCacheService.getOrgById(obj.getOrgId());
							if (null != org) {
								obj.setOrgName(org.getOrgName());
							}
							result.add(obj);
						}
					}
				}
				return result;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	/**
	 * Unlike the user, role and org lists, a null argument is treated as an empty filter. A blank
	 * operate type runs all seven blocks below in order 1 to 7, each with its own query, and
	 * concatenates their results in that order. Rows are read with the generic mapper select. Any
	 * exception prints a stack trace and returns null, which discards results already gathered.
	 */
	@SuppressWarnings("deprecation")
	public List<PosApprovalBean> getPosApprovalList(TSysApproval tSysApproval) {
		tSysApproval = tSysApproval == null ? new TSysApproval() : tSysApproval;
		List<PosApprovalBean> resultPosApprovalBeanList = new ArrayList<PosApprovalBean>();
		// A blank primary value becomes null; the tk.mybatis select filters only on non-null
		// fields, so a blank value means all positions.
		TSysApproval selectApproval = new TSysApproval();
		selectApproval.setPrimaryValue(
				StringUtil.isBlank(tSysApproval.getPrimaryValue()) ? null : tSysApproval.getPrimaryValue());
		selectApproval.setModelType(ApprovalEnum.POS.getCode());
		try {
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("1", tSysApproval.getOperateType())) { //新增岗位审核
				// Every block reuses this template and overwrites only the operate type before its
				// query.
				selectApproval.setOperateType("1");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						TSysPosition pos = JSON.parseObject(item.getDataJson(), TSysPosition.class);
						// posToPosApprovalBean copies the fields from the raw payload first.
						// convertPosObj then changes the same position object, which becomes
						// posInfo, so the flat fields keep the values as they were before
						// conversion.
						PosApprovalBean  tempPosApprovalBean  = posToPosApprovalBean(pos);		
						tSysPositionService.convertPosObj(pos);
						tempPosApprovalBean.setPosInfo(pos);
						tempPosApprovalBean.setOperateType("1");
						resultPosApprovalBeanList.add(tempPosApprovalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("2", tSysApproval.getOperateType())) { //修改岗位审核
				selectApproval.setOperateType("2");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						TSysPosition pos = JSON.parseObject(item.getDataJson(), TSysPosition.class);
						PosApprovalBean  tempPosApprovalBean  = posToPosApprovalBean(pos);
						tSysPositionService.convertPosObj(pos);
						tempPosApprovalBean.setPosInfo(pos);
						tempPosApprovalBean.setOperateType("2");
						resultPosApprovalBeanList.add(tempPosApprovalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("3", tSysApproval.getOperateType())) { //删除岗位审核
				selectApproval.setOperateType("3");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				// Delete rows are not parsed. Their primary values are collected as position
				// codes, and one getPosApprovalInfo query with all of them returns the current
				// position rows.
				List<String> positionCodeList  = new ArrayList<String>();
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						String positionCode = item.getPrimaryValue();
						positionCodeList.add(positionCode);
					}
					PosApprovalSearchBean posApprovalSearchBean = new PosApprovalSearchBean();
					String[] tempPositionCodeList = new String[positionCodeList.size()];
					positionCodeList.toArray(tempPositionCodeList);
					posApprovalSearchBean.setIds(tempPositionCodeList);
					List<PosApprovalBean> deleteApprovalBeans = tSysApprovalMapper.getPosApprovalInfo(posApprovalSearchBean);
					// Each returned row is tagged with type 3, so the merged list shows which
					// block produced it.
					for (int i = 0; i < deleteApprovalBeans.size(); i++) {
						deleteApprovalBeans.get(i).setOperateType("3");
					}
					resultPosApprovalBeanList.addAll(deleteApprovalBeans);
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("4", tSysApproval.getOperateType())) { //绑定角色审核
				selectApproval.setOperateType("4");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				List<TSysPositionOrgRole> tempPosOrgRoleBeans = null;
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						// For each role-binding approval the full role list is read from the cache
						// again and turned into a code-to-name map; a role code absent from the
						// cache leaves roleName null.
						tempPosOrgRoleBeans = JSON.parseArray(item.getDataJson(),TSysPositionOrgRole.class);
						if (tempPosOrgRoleBeans != null && tempPosOrgRoleBeans.size() > 0) {
							List<TSysRole> list = bizRoleCacheService.getAllRoleList();
							Map<String, String> roleMap = new HashMap<>();
							if (list != null && list.size() > 0) {
								for (TSysRole role : list) {
									roleMap.put(role.getRoleCode(), role.getRoleName());
								}
							}
							if (roleMap != null && roleMap.size() > 0) {
								for (TSysPositionOrgRole pos : tempPosOrgRoleBeans) {
									pos.setRoleName(roleMap.get(pos.getRoleCode()));
								}
							}		
							// Position details come from one getPosApprovalInfo lookup by code.
							// Only the first row is used, and an approval whose position is not
							// found is left out of the result.
							PosApprovalSearchBean position = new PosApprovalSearchBean();
							position.setPositionCode(item.getPrimaryValue());
							List<PosApprovalBean> posApprovalBean = tSysApprovalMapper.getPosApprovalInfo(position);
							if (posApprovalBean.size() > 0) {
								posApprovalBean.get(0).setPosOrgRoleApprovalBeans(tempPosOrgRoleBeans);
								posApprovalBean.get(0).setOperateType("4");
								resultPosApprovalBeanList.add(posApprovalBean.get(0));
							}
						}
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("5", tSysApproval.getOperateType())) { //批量设置岗位绑定用户审核
				selectApproval.setOperateType("5");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						List<PosUserMqBean> tempPosUserMqBeans = JSON.parseArray(item.getDataJson(), PosUserMqBean.class);
						if (tempPosUserMqBeans != null && tempPosUserMqBeans.size() > 0) {
							// posFlag is false: the position is fixed, so user names are resolved
							// for each bound user.
							convertPosUserList(tempPosUserMqBeans,false);
							PosApprovalSearchBean position = new PosApprovalSearchBean();
							position.setPositionCode(item.getPrimaryValue());
							List<PosApprovalBean> posApprovalBean = tSysApprovalMapper.getPosApprovalInfo(position);
							if (posApprovalBean.size() > 0) {
								posApprovalBean.get(0).setPosUserApprovalBeans(tempPosUserMqBeans);
								posApprovalBean.get(0).setOperateType("5");
								resultPosApprovalBeanList.add(posApprovalBean.get(0));
							}
						}
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("6", tSysApproval.getOperateType())) { //绑定基础角色审核
				selectApproval.setOperateType("6");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						List<PosRoleMqBean> tempPosRoleMqBeans = JSON.parseArray(item.getDataJson(), PosRoleMqBean.class);
						if (tempPosRoleMqBeans != null && tempPosRoleMqBeans.size() > 0) {
							List<TSysRole> list = bizRoleCacheService.getAllRoleList();
							Map<String, String> roleMap = new HashMap<>();
							if (list != null && list.size() > 0) {
								for (TSysRole role : list) {
									roleMap.put(role.getRoleCode(), role.getRoleName());
								}
							}
							if (roleMap != null && roleMap.size() > 0) {
								for(PosRoleMqBean pos : tempPosRoleMqBeans){
									// PosRoleMqBean uses underscore accessors; names come from the
									// same per-item role map as the binding block above.
									pos.setRole_name(roleMap.get(pos.getRole_code()));
								}
							}
							PosApprovalSearchBean position = new PosApprovalSearchBean();
							position.setPositionCode(item.getPrimaryValue());
							List<PosApprovalBean> posApprovalBean = tSysApprovalMapper.getPosApprovalInfo(position);
							if (posApprovalBean.size() > 0) {
								posApprovalBean.get(0).setPosRoleApprovalBeans(tempPosRoleMqBeans);
								posApprovalBean.get(0).setOperateType("6");
								resultPosApprovalBeanList.add(posApprovalBean.get(0));
							}
						}
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("7", tSysApproval.getOperateType())) { //变更岗位审核
				selectApproval.setOperateType("7");
				List<TSysApproval> approvalList = tSysApprovalMapper.select(selectApproval);
				if (null != approvalList && approvalList.size() > 0) {
					for (TSysApproval item : approvalList) {
						// Position-change rows show the payload's new position type and its name,
						// so the view shows the requested type rather than the current one.
						ApplyPosBean pos = JSON.parseObject(item.getDataJson(), ApplyPosBean.class);
						PosApprovalBean  tempPosApprovalBean  = new PosApprovalBean();
						tempPosApprovalBean.setPositionCode(pos.getPositionCode());
						tempPosApprovalBean.setPositionName(pos.getPositionName());
						tempPosApprovalBean.setPositionType(pos.getNewPositionType());
						tempPosApprovalBean.setPositionTypeName(pos.getNewPositionTypeName());
						tempPosApprovalBean.setOperateType("7");
						resultPosApprovalBeanList.add(tempPosApprovalBean);
					}
				}
			}
			return resultPosApprovalBeanList;
		} catch (Exception e) {
			// Errors are only printed; the method then returns null and drops any results already
			// collected.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same pattern for handovers, with four types. Types 1 and 2 map the payload through
	 * handoverToHandoverApprovalBean; types 3 and 4 look up the current handover rows by ID. Null
	 * input means no filter. Any exception, including a primary value that is not an integer, ends
	 * in null.
	 */
	@SuppressWarnings("deprecation")
	public List<HandoverApprovalBean> getHandoverApprovalList(TSysApproval tSysApproval) {
		tSysApproval = tSysApproval == null ? new TSysApproval() : tSysApproval;
		List<HandoverApprovalBean> resultApprovalBeanList = new ArrayList<HandoverApprovalBean>();
		TSysApproval selectApproval = new TSysApproval();
		selectApproval.setPrimaryValue(
				StringUtil.isBlank(tSysApproval.getPrimaryValue()) ? null : tSysApproval.getPrimaryValue());
		selectApproval.setModelType(ApprovalEnum.HANDOVER.getCode());
		try {
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("1", tSysApproval.getOperateType())) {
				selectApproval.setOperateType("1");
				List<TSysApproval> handoverApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (handoverApprovalBeanList != null && handoverApprovalBeanList.size() > 0) {
					for (TSysApproval item : handoverApprovalBeanList) {
						TsysHandover handover = JSON.parseObject(item.getDataJson(), TsysHandover.class);
						HandoverApprovalBean approvalBean = handoverToHandoverApprovalBean(handover);
						approvalBean.setOperateType("1");
						resultApprovalBeanList.add(approvalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("2", tSysApproval.getOperateType())) {
				selectApproval.setOperateType("2");
				List<TSysApproval> handoverApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (handoverApprovalBeanList != null && handoverApprovalBeanList.size() > 0) {
					for (TSysApproval item : handoverApprovalBeanList) {
						TsysHandover handover = JSON.parseObject(item.getDataJson(), TsysHandover.class);
						HandoverApprovalBean approvalBean = handoverToHandoverApprovalBean(handover);
						approvalBean.setOperateType("2");
						resultApprovalBeanList.add(approvalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("3", tSysApproval.getOperateType())) {
				selectApproval.setOperateType("3");
				// The primary values of these rows must parse as integer handover IDs.
				// Integer.valueOf throws otherwise, and the outer catch then returns null for the
				// whole call.
				List<Integer> handvoerIds = new ArrayList<Integer>();
				List<TSysApproval> handoverApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (handoverApprovalBeanList != null && handoverApprovalBeanList.size() > 0) {
					for (TSysApproval item : handoverApprovalBeanList) {
						String handoverId = item.getPrimaryValue(); 
						handvoerIds.add(Integer.valueOf(handoverId));
					}
					HandoverApprovalBean tempHandoverApprovalBean = new HandoverApprovalBean();
					Integer[] tempHandvoerIds = new Integer[handvoerIds.size()];
					handvoerIds.toArray(tempHandvoerIds);
					tempHandoverApprovalBean.setIds(tempHandvoerIds);
					// One query fetches all the listed handovers. The names of the handing and
					// receiving users are then filled in from the user cache.
					List<HandoverApprovalBean> tempHandoverApprovalBeans =  tSysApprovalMapper.getHandoverApprovalInfo(tempHandoverApprovalBean);
					if (tempHandoverApprovalBeans != null && tempHandoverApprovalBeans.size() > 0) {
						for (int i=0; i < tempHandoverApprovalBeans.size(); i++) {
							tempHandoverApprovalBeans.get(i).setOperateType("3");
							tempHandoverApprovalBeans.get(i).setUserName(tSysUserService.getCacheUserNameById(tempHandoverApprovalBeans.get(i).getUserId()));
							tempHandoverApprovalBeans.get(i).setHandoverUserName(tSysUserService.getCacheUserNameById(tempHandoverApprovalBeans.get(i).getHandoverUserId()));
						}
						resultApprovalBeanList.addAll(tempHandoverApprovalBeans);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("4", tSysApproval.getOperateType())) {
				selectApproval.setOperateType("4");
				List<Integer> handvoerIds = new ArrayList<Integer>();
				List<TSysApproval> handoverApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (handoverApprovalBeanList != null && handoverApprovalBeanList.size() > 0) {
					for (TSysApproval item : handoverApprovalBeanList) {
						String handoverId = item.getPrimaryValue(); 
						handvoerIds.add(Integer.valueOf(handoverId));
					}
					HandoverApprovalBean tempHandoverApprovalBean = new HandoverApprovalBean();
					Integer[] tempHandvoerIds = new Integer[handvoerIds.size()];
					handvoerIds.toArray(tempHandvoerIds);
					tempHandoverApprovalBean.setIds(tempHandvoerIds);
					List<HandoverApprovalBean> tempHandoverApprovalBeans =  tSysApprovalMapper.getHandoverApprovalInfo(tempHandoverApprovalBean);
					if (tempHandoverApprovalBeans != null && tempHandoverApprovalBeans.size() > 0) {
						for (int j=0; j < tempHandoverApprovalBeans.size(); j++) {
							tempHandoverApprovalBeans.get(j).setOperateType("4");
							tempHandoverApprovalBeans.get(j).setUserName(tSysUserService.getCacheUserNameById(tempHandoverApprovalBeans.get(j).getUserId()));
							tempHandoverApprovalBeans.get(j).setHandoverUserName(tSysUserService.getCacheUserNameById(tempHandoverApprovalBeans.get(j).getHandoverUserId()));
						}
						resultApprovalBeanList.addAll(tempHandoverApprovalBeans);
					}
				}
			}
			return resultApprovalBeanList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Grant approvals, with four types. Types 1 and 2 map payloads through
	 * grantToGrantApprovalBean. Type 3 looks up current grants by integer ID and fills four user
	 * names. Type 4 shows a grant together with the right exclusions its approval would set.
	 */
	@SuppressWarnings("deprecation")
	public List<GrantApprovalBean> getGrantApprovalList(TSysApproval tSysApproval) {
		tSysApproval = tSysApproval == null ? new TSysApproval() : tSysApproval;
		List<GrantApprovalBean> resultApprovalBeanList = new ArrayList<GrantApprovalBean>();
		TSysApproval selectApproval = new TSysApproval();
		selectApproval.setPrimaryValue(
				StringUtil.isBlank(tSysApproval.getPrimaryValue()) ? null : tSysApproval.getPrimaryValue());
		selectApproval.setModelType(ApprovalEnum.GRANT.getCode());
		try {
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("1", tSysApproval.getOperateType())) { //新增授权审核
				selectApproval.setOperateType("1");
				List<TSysApproval> grantApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (grantApprovalBeanList != null && grantApprovalBeanList.size() > 0) {
					for (TSysApproval item : grantApprovalBeanList) {
						TsysGrant grant = JSON.parseObject(item.getDataJson(), TsysGrant.class);
						GrantApprovalBean approvalBean = grantToGrantApprovalBean(grant);
						approvalBean.setOperateType("1");
						resultApprovalBeanList.add(approvalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("2", tSysApproval.getOperateType())) { //编辑授权审核
				selectApproval.setOperateType("2");
				List<TSysApproval> grantApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (grantApprovalBeanList != null && grantApprovalBeanList.size() > 0) {
					for (TSysApproval item : grantApprovalBeanList) {
						TsysGrant grant = JSON.parseObject(item.getDataJson(), TsysGrant.class);
						GrantApprovalBean approvalBean = grantToGrantApprovalBean(grant);
						approvalBean.setOperateType("2");
						resultApprovalBeanList.add(approvalBean);
					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("3", tSysApproval.getOperateType())) { //删除授权审核
				selectApproval.setOperateType("3");
				List<TSysApproval> grantApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				// Primary values of delete rows are integer grant IDs, all passed in one
				// getGrantApprovalInfo query.
				List<Integer> selectGrantIds = new ArrayList<Integer>();
				if (grantApprovalBeanList != null && grantApprovalBeanList.size() > 0) {
					for (TSysApproval item : grantApprovalBeanList) {
						Integer tempInteger = Integer.valueOf(item.getPrimaryValue());
						selectGrantIds.add(tempInteger);
					}
					GrantApprovalBean grantApprovalBean = new GrantApprovalBean();
					Integer[] tempGrantIds = new Integer[selectGrantIds.size()];
					selectGrantIds.toArray(tempGrantIds);
					grantApprovalBean.setIds(tempGrantIds);
					List<GrantApprovalBean> deleteGrantApprovalBeans = tSysApprovalMapper.getGrantApprovalInfo(grantApprovalBean);
					if (deleteGrantApprovalBeans != null && deleteGrantApprovalBeans.size() > 0) {
						for (int i = 0; i < deleteGrantApprovalBeans.size(); i++) {
							deleteGrantApprovalBeans.get(i).setOperateType("3");
							deleteGrantApprovalBeans.get(i).setUserName(tSysUserService.getCacheUserNameById(deleteGrantApprovalBeans.get(i).getUserId()));
							deleteGrantApprovalBeans.get(i).setGrantUserName(tSysUserService.getCacheUserNameById(deleteGrantApprovalBeans.get(i).getGrantUserId()));
							deleteGrantApprovalBeans.get(i).setUserOperateName(tSysUserService.getCacheUserNameById(deleteGrantApprovalBeans.get(i).getUserOperate()));
							deleteGrantApprovalBeans.get(i).setUserVerifyName(tSysUserService.getCacheUserNameById(deleteGrantApprovalBeans.get(i).getUserVerify()));
						}
						resultApprovalBeanList.addAll(deleteGrantApprovalBeans);

					}
				}
			}
			if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("4", tSysApproval.getOperateType())) { //编辑授权-权限审核
				selectApproval.setOperateType("4");
				List<TSysApproval> grantApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (grantApprovalBeanList != null && grantApprovalBeanList.size() > 0) {
					for (TSysApproval item : grantApprovalBeanList) {
						// For type 4 the primary value is the grant ID and the payload is a JSON
						// array of exclusions. The grant itself comes from the mapper, and only
						// its first row is used.
						List<TSysUserRightExclude> userRightExcludes = JSON.parseArray(item.getDataJson(), TSysUserRightExclude.class);
						GrantApprovalBean grantApprovalBean = new GrantApprovalBean();
						grantApprovalBean.setGrantId(Integer.valueOf(item.getPrimaryValue()));
						List<GrantApprovalBean> grantApprovalBeans = tSysApprovalMapper.getGrantApprovalInfo(grantApprovalBean);
						if (grantApprovalBeans != null && grantApprovalBeans.size() > 0) {
							// The trans and sub-trans name maps are built only when there are
							// exclusions. Sub-trans keys join the codes with "#": trans A with
							// sub-trans B is looked up as A#B.
							if(userRightExcludes != null && userRightExcludes.size() > 0){
								List<TSysTrans> allTrans = transCacheService.getAllTransList();
								List<TSysSubTrans> allSubTrans = transCacheService.getAllSubTransList();
								Map<String, String> transMap = new HashMap<String, String>();
								Map<String, String> subTransMap = new HashMap<String, String>();
								if (allTrans != null && allTrans.size() > 0) {
									for (TSysTrans trans : allTrans) {
										transMap.put(trans.getTransCode(), trans.getTransName());
									}
								}
								if (allSubTrans != null && allSubTrans.size() > 0) {
									for (TSysSubTrans subtrans : allSubTrans) {
										subTransMap.put((subtrans.getTransCode()+ "#" +subtrans.getSubTransCode()), subtrans.getSubTransName());
									}
								}
								// The user and grant-user names are resolved once per grant and
								// written onto every exclusion.
								String userName = tSysUserService.getCacheUserNameById(grantApprovalBeans.get(0).getUserId());
								String grantUserName = tSysUserService.getCacheUserNameById(grantApprovalBeans.get(0).getGrantUserId());
								for(TSysUserRightExclude right : userRightExcludes){
									right.setTransName(transMap.get(right.getTransCode()));
									right.setSubTransName(subTransMap.get(right.getTransCode()+ "#" +right.getSubTransCode()));
									right.setUserName(userName);
									right.setGrantUserName(grantUserName);
								}
							}
							// The grant is listed even when the payload has no exclusions; its
							// exclusion list is then empty or null.
							grantApprovalBeans.get(0).setUserRightExcludes(userRightExcludes);
							grantApprovalBeans.get(0).setOperateType("4");
							resultApprovalBeanList.add(grantApprovalBeans.get(0));
						}
					}
				}
			}
			return resultApprovalBeanList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Replace-job approvals, types 1 and 2. Each payload is parsed straight into the view bean and
	 * given its status label and both user names. Unlike the other list methods there is no try
	 * block, so exceptions reach the caller; otherwise the list is returned, possibly empty.
	 */
	@SuppressWarnings("deprecation")
	public List<ReplaceJobApprovalBean> getReplaceJobApprovalList(TSysApproval tSysApproval) {
		List<ReplaceJobApprovalBean> replaceJobApprovalBeans = new ArrayList<ReplaceJobApprovalBean>();
		tSysApproval = tSysApproval == null ? new TSysApproval() : tSysApproval;
		TSysApproval selectApproval = new TSysApproval();
		selectApproval.setPrimaryValue(
				StringUtil.isBlank(tSysApproval.getPrimaryValue()) ? null : tSysApproval.getPrimaryValue());
		selectApproval.setModelType(ApprovalEnum.REPLACEJOB.getCode());
		if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("1", tSysApproval.getOperateType())) {
			selectApproval.setOperateType("1");
			List<TSysApproval> replaceJobApprovalBeanList = tSysApprovalMapper.select(selectApproval);
			if (replaceJobApprovalBeanList != null && replaceJobApprovalBeanList.size() > 0) {
				for (TSysApproval item : replaceJobApprovalBeanList) {
					ReplaceJobApprovalBean replaceJobBean = JSON.parseObject(item.getDataJson(),
							ReplaceJobApprovalBean.class);
					replaceJobBean.setOperateType("1");
					// The status label comes from the dictionary cache, keyed by the payload's
					// status, under REPLACE_JOB_STATUS and the BIZ kind.
					replaceJobBean.setStatusName(bizDictItemCacheService.getPrompt("REPLACE_JOB_STATUS",
							replaceJobBean.getStatus(), "BIZ"));
	
					replaceJobBean.setUserName(tSysUserService.getCacheUserNameById(replaceJobBean.getUserId()));
					replaceJobBean.setReplaceUserName(tSysUserService.getCacheUserNameById(replaceJobBean.getReplaceUserId()));
					
					replaceJobApprovalBeans.add(replaceJobBean);
				}
			}
		}
		if (StringUtil.isBlank(tSysApproval.getOperateType()) || StringUtil.equals("2", tSysApproval.getOperateType())) {
				selectApproval.setOperateType("2");
				List<TSysApproval> replaceJobApprovalBeanList = tSysApprovalMapper.select(selectApproval);
				if (replaceJobApprovalBeanList != null && replaceJobApprovalBeanList.size() > 0) {
					for (TSysApproval item : replaceJobApprovalBeanList) {
						ReplaceJobApprovalBean replaceJobBean = JSON.parseObject(item.getDataJson(),
								ReplaceJobApprovalBean.class);
						replaceJobBean.setOperateType("2");
						replaceJobBean.setStatusName(bizDictItemCacheService.getPrompt("REPLACE_JOB_STATUS",
								replaceJobBean.getStatus(), "BIZ"));

						replaceJobBean.setUserName(tSysUserService.getCacheUserNameById(replaceJobBean.getUserId()));
						replaceJobBean.setReplaceUserName(tSysUserService.getCacheUserNameById(replaceJobBean.getReplaceUserId()));
						
						replaceJobApprovalBeans.add(replaceJobBean);
					}
				}
			}
			return replaceJobApprovalBeans;
	}

	/**
	 * Custom-group approvals. Types 1 and 2 return the parsed payloads unchanged, type 3 shows
	 * only the group ID and name from the config table, and type 4 adds the member list from the
	 * payload. Null input, an unknown type, no matching rows or an exception all return null.
	 */
	@SuppressWarnings("unchecked")
	public List<CustomGroupApprovalBean> getCustomGroupApprovalList(TSysApproval tSysApproval) {
		if (tSysApproval == null) {
			return null;
		}
		List<CustomGroupApprovalBean> resultList = new ArrayList<CustomGroupApprovalBean>();
		try {
			if (StringUtil.equals("1", tSysApproval.getOperateType())
					|| StringUtil.equals("2", tSysApproval.getOperateType())) { //新增自定义群组审核、修改自定义群组审核
				TSysApproval t = new TSysApproval();
				t.setModelType("group");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				// Types 1 and 2 read through the generic select; types 3 and 4 use
				// getApprovalInfoList.
				List<TSysApproval> customGroupApprovalBeanList = tSysApprovalMapper.select(t);
				if (customGroupApprovalBeanList != null && customGroupApprovalBeanList.size() > 0) {
					for (TSysApproval item : customGroupApprovalBeanList) {
						CustomGroupApprovalBean customGroupBean = JSON.parseObject(item.getDataJson(),
								CustomGroupApprovalBean.class);
						resultList.add(customGroupBean);
					}
					return resultList;
				} 
			} else if (StringUtil.equals("3", tSysApproval.getOperateType())) {
				TSysApproval t = new TSysApproval();
				t.setModelType("group");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null && list.size() > 0) {
					for (TSysApproval li : list) {
						CustomGroupApprovalBean obj = new CustomGroupApprovalBean();
						obj.setApprovalStatus(li.getOperateType());
						TSysCustomGroupConfig searchBean = new TSysCustomGroupConfig();
						searchBean.setGroupId(li.getPrimaryValue());
						// The group ID and name come from the first config row with this group ID.
						// If none matches, the bean carries only the approval status.
						List<TSysCustomGroupConfig> customGroupList = customGroupConfigMapper.select(searchBean);
						if (null != customGroupList && customGroupList.size() > 0) {
							obj.setGroupId(customGroupList.get(0).getGroupId());
							obj.setGroupName(customGroupList.get(0).getGroupName());
						}
						resultList.add(obj);
					}
					return resultList;
				} 
			} else if (StringUtil.equals("4", tSysApproval.getOperateType())) {
				TSysApproval t = new TSysApproval();
				t.setModelType("group");
				t.setPrimaryValue(tSysApproval.getPrimaryValue());
				t.setOperateType(tSysApproval.getOperateType());
				List<TSysApproval> list = tSysApprovalMapper.getApprovalInfoList(t);
				if (list != null && list.size() > 0) {
					for (TSysApproval li : list) {
						CustomGroupApprovalBean obj = new CustomGroupApprovalBean();
						obj.setGroupId(li.getPrimaryValue());
						obj.setApprovalStatus(li.getOperateType());
						// The config row is looked up by primary key, using the bean that now
						// holds the group ID.
						TSysCustomGroupConfig tSysCustomGroupConfig = customGroupConfigMapper.selectByPrimaryKey(obj);
						obj.setGroupName(tSysCustomGroupConfig.getGroupName());
						List<GroupUserMqBean> groupUserList = JSON.parseArray(li.getDataJson(),
								GroupUserMqBean.class);
						obj.setGroupUserList(groupUserList);
						resultList.add(obj);
					}
					return resultList;
				}
			} else{
					return null;
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}
	/**
	 * Tells whether a new request would collide with a pending approval. For any operate type
	 * other than 1, it returns true when the same model and primary value already have a pending
	 * add (type 1) or a pending request of the same type; for type 1 it always returns false.
	 * Example: a modify (2) on role R while an add for R is pending returns true from the first
	 * query, before the second query runs.
	 */
	@Override
	public boolean checkApprovalData(String modelType, String primaryValue, String operateType) {
		if (!"1".equals(operateType)) {
			TSysApproval app = new TSysApproval();
			app.setModelType(modelType);
			app.setPrimaryValue(primaryValue);
			app.setOperateType("1");
			List<TSysApproval> list = tSysApprovalMapper.getApprovalInfo(app);
			if (null != list && list.size() > 0) {
				return true;
			}
			app.setOperateType(operateType);
			List<TSysApproval> list2 = tSysApprovalMapper.getApprovalInfo(app);
			if (null != list2 && list2.size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Copies the position's identifying and approval fields into a new bean; a null position
	 * yields a bean whose fields are all null. The caller sets the operate type and posInfo.
	 */
	private PosApprovalBean posToPosApprovalBean (TSysPosition pos){
		pos = pos == null ? new TSysPosition() : pos;
		PosApprovalBean posApprovalBean = new PosApprovalBean();
		posApprovalBean.setPositionCode(pos.getPositionCode());
		posApprovalBean.setPositionName(pos.getPositionName());
		posApprovalBean.setLangPositionName(pos.getLangPositionName());
		posApprovalBean.setParentCode(pos.getParentCode());
		posApprovalBean.setOrgId(pos.getOrgId());
		posApprovalBean.setRoleCode(pos.getRoleCode());
		posApprovalBean.setPositionPath(pos.getPositionPath());
		posApprovalBean.setRemark(pos.getRemark());
		posApprovalBean.setApprovalStatus(pos.getApprovalStatus());
		return posApprovalBean;
	}
	/**
	 * Copies the handover fields and resolves the handing and receiving user names from the user
	 * cache. A null handover gives null fields, with the names looked up for null IDs.
	 */
	private HandoverApprovalBean handoverToHandoverApprovalBean (TsysHandover handover){
		handover = handover == null ? new TsysHandover() : handover;
		HandoverApprovalBean handoverApprovalBean = new HandoverApprovalBean();
		handoverApprovalBean.setHandoverId(handover.getHandoverId());
		handoverApprovalBean.setOrgId(handover.getOrgId());
		handoverApprovalBean.setUserId(handover.getUserId());
		handoverApprovalBean.setHandoverUserId(handover.getHandoverUserId());
		handoverApprovalBean.setBeginDate(handover.getBeginDate());
		handoverApprovalBean.setConfirmDate(handover.getConfirmDate());
		handoverApprovalBean.setEndDate(handover.getEndDate());
		handoverApprovalBean.setHandoverState(handover.getHandoverState());
		handoverApprovalBean.setUserOperate(handover.getUserOperate());
		handoverApprovalBean.setDtimeOperate(handover.getDtimeOperate());
		handoverApprovalBean.setUserVerify(handover.getUserVerify());
		handoverApprovalBean.setDtimeVerify(handover.getDtimeVerify());
		handoverApprovalBean.setFaHandoverId(handover.getFaHandoverId());
		handoverApprovalBean.setApprovalStatus(handover.getApprovalStatus());
		handoverApprovalBean.setUserName(tSysUserService.getCacheUserNameById(handover.getUserId()));
		handoverApprovalBean.setHandoverUserName(tSysUserService.getCacheUserNameById(handover.getHandoverUserId()));
		return handoverApprovalBean;
	}
	
	/**
	 * Copies the grant fields, resolves four user names and labels the process status.
	 */
	private GrantApprovalBean grantToGrantApprovalBean (TsysGrant grant){
		grant = grant == null ? new TsysGrant() : grant;
		GrantApprovalBean grantApprovalBean = new GrantApprovalBean();
		grantApprovalBean.setGrantId(grant.getGrantId());
		grantApprovalBean.setOrgId(grant.getOrgId());
		grantApprovalBean.setUserId(grant.getUserId());
		grantApprovalBean.setGrantUserId(grant.getGrantUserId());
		grantApprovalBean.setBeginDate(grant.getBeginDate());
		grantApprovalBean.setEndDate(grant.getEndDate());
		grantApprovalBean.setUserOperate(grant.getUserOperate());
		grantApprovalBean.setDtimeOperate(grant.getDtimeOperate());
		grantApprovalBean.setUserVerify(grant.getUserVerify());
		grantApprovalBean.setDtimeVerify(grant.getDtimeVerify());
		grantApprovalBean.setFaGrantId(grant.getFaGrantId());
		grantApprovalBean.setApprovalStatus(grant.getApprovalStatus());
		grantApprovalBean.setUserName(tSysUserService.getCacheUserNameById(grant.getUserId()));
		grantApprovalBean.setGrantUserName(tSysUserService.getCacheUserNameById(grant.getGrantUserId()));
		grantApprovalBean.setUserOperateName(tSysUserService.getCacheUserNameById(grant.getUserOperate()));
		grantApprovalBean.setUserVerifyName(tSysUserService.getCacheUserNameById(grant.getUserVerify()));
		grantApprovalBean.setProcessStatus(grant.getProcessStatus());
		// Only process statuses 1 and 6 get a label; any other status leaves processStatusName
		// null.
		if(StringUtils.equals(grant.getProcessStatus(), "1")){
			grantApprovalBean.setProcessStatusName("来自申请");
		}
		if(StringUtils.equals(grant.getProcessStatus(), "6")){
			grantApprovalBean.setProcessStatusName("来自申请-强行终止");
		}
		return grantApprovalBean;
	}

	/**
	 * Assigns a new approval ID, inserts the approval row and then a creation detail row stamped
	 * with the creator and the current time. The returned DTO carries only message 18003 in the
	 * operator's language; mapper failures propagate to the caller.
	 */
	public ReturnDto insertApproval(final TSysApproval tSysApproval) {
		ReturnDto rs = new ReturnDto();
		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", tSysApproval.getOperatorCode()));
		/** 审批流程中新增审批Id **/
		try {
			// The ID is the yyyyMMdd date, then the fixed 1000, then nine digits of HHmmssSSS
			// time, then a random 100 to 999: 24 characters in all. Math.random()*900 lies in [0,
			// 900); the cast gives 0 to 899, and adding 100 gives 100 to 999. For a time of
			// 14:30:05.123 and a random 457, the ID ends in 1000143005123457.
			int i=(int)(Math.random()*900)+100;
			String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
			String bizframeStr = "1000";
			// The substring 0 to 9 keeps the whole nine-character HHmmssSSS string.
			String currTimeStr = StringUtils.substring(new SimpleDateFormat("HHmmssSSS").format(Calendar.getInstance().getTime()),0,9);
			String idStr = currDateStr + bizframeStr +currTimeStr +i;
			tSysApproval.setApprovalId(idStr);
		} catch (Exception e) {
			// If building the ID throws, whatever approval ID the caller set is kept and the
			// insert still runs.
			e.printStackTrace();
		}
		// The detail row below reads the approval ID from the same object, so it must be set
		// before this insert.
		tSysApprovalMapper.insertApproval(tSysApproval);
		TSysApprovalDetail detail = new TSysApprovalDetail();
		detail.setId(com.wellebex.jrescloud.common.util.UUID.randomUUID().toString());
		detail.setApprovalId(tSysApproval.getApprovalId());
		detail.setOperatorTime(new Date());
		detail.setOperatorAction("创建");
		detail.setOperatorUserId(tSysApproval.getCreateUserId());
		tSysApprovalMapper.insertApprovalDetail(detail);
		return rs;
	}
	
	/**
	 * Runs only when systemName is UF3 and isApprovalCreateId is true. It then replaces the
	 * approval ID with the text of the first p element in the DTO's return info, parsed as HTML
	 * with Jsoup, and writes the new ID back to the row.
	 */
	public void updateApprovalId(final TSysApproval tSysApproval,ReturnDto rs) {
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		boolean isApprovalCreateId = SysParameterUtil.getBoolProperty("isApprovalCreateId", false);
		if(isApprovalCreateId && isUF3){
			if(StringUtils.isNotBlank(rs.getReturn_info())){
				// get(0) requires the return info to contain at least one p element.
				Document doc = Jsoup.parse(rs.getReturn_info());
				Element element = doc.getElementsByTag("p").get(0);
				String approvalId = element.text();
				tSysApproval.setApprovalId(approvalId);
				tSysApprovalMapper.updateApprovalId(tSysApproval);
			}
		}
	}
	
	/**
	 * Paged list of approvals matching the given filter. On failure the exception is logged and an
	 * empty page is returned.
	 */
	public PageInfo<TSysApproval> getApprovalListByPage(int currentNum, int pageSize, TSysApproval tSysApproval) {
		List<TSysApproval> list = new ArrayList<TSysApproval>();
		try {
			// PageHelper.startPage applies to the next query on the current thread, so it must
			// stay directly before getApprovalList.
			PageHelper.startPage(currentNum, pageSize);
			list = tSysApprovalMapper.getApprovalList(tSysApproval);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return new PageInfo<TSysApproval>(list);
	}
	
	/**
	 * Fills in role names in place from one code-to-name map built from the role cache. Nothing
	 * changes when the list or the cache is empty, and codes absent from the cache get a null
	 * name.
	 */
	private void convertRoleUserList(List<RoleUserApprovalBean> roleUserList) {
		if (roleUserList == null || roleUserList.size() == 0) {
			return;
		}
		List<TSysRole> list = bizRoleCacheService.getAllRoleList();
		if (list == null || list.size() == 0) {
			return;
		}
		Map<String, String> roleMap = new HashMap<String, String>();
		for (TSysRole role : list) {
			roleMap.put(role.getRoleCode(), role.getRoleName());
		}
		for (RoleUserApprovalBean ru : roleUserList) {
			ru.setRoleName(roleMap.get(ru.getRoleCode()));
		}
	}

	/**
	 * Fills in trans and sub-trans names in place from two maps built from the trans cache. Codes
	 * not in the cache leave their name null.
	 */
	private void convertRightList(List<RightApprovalBean> rightList) {
		if (rightList == null || rightList.size() == 0) {
			return;
		}
		
		List<TSysTrans> allTrans = transCacheService.getAllTransList();
		List<TSysSubTrans> allSubTrans = transCacheService.getAllSubTransList();
		Map<String, String> transMap = new HashMap<String, String>();
		Map<String, String> subTransMap = new HashMap<String, String>();
		if (allTrans != null && allTrans.size() > 0) {
			for (TSysTrans trans : allTrans) {
				transMap.put(trans.getTransCode(), trans.getTransName());
			}
		}
		if (allSubTrans != null && allSubTrans.size() > 0) {
			for (TSysSubTrans subtrans : allSubTrans) {
				// Keyed by trans code, "#", then sub-trans code, so the same sub code under two
				// transactions maps to two separate names.
				subTransMap.put((subtrans.getTransCode()+ "#" +subtrans.getSubTransCode()), subtrans.getSubTransName());
			}
		}
		
		for (RightApprovalBean right : rightList) {
			right.setTransName(transMap.get(right.getTransCode()));
			right.setSubTransName(subTransMap.get(right.getTransCode()+ "#" +right.getSubTransCode()));
		}
	}
	
	/**
	 * orgFlag chooses which side to name: true fills org names from the cached ID-to-name map,
	 * false fills user names from the user cache. When true and the map is empty, nothing is
	 * changed.
	 */
	private void convertOrgUserList(List<OrgUserMqBean> orgUserList, boolean orgFlag) {
		if (orgUserList == null || orgUserList.size() == 0) {
			return;
		}		
		if (orgFlag) {
			Map<String, String> maps = bizOrgCacheService.getAllOrgIdNameMaps();
			if (maps == null || maps.size() == 0) {
				return;
			}
			for (OrgUserMqBean ou : orgUserList) {
				String id = maps.get(ou.getOrg_id());
				// The part before the first @OMC@ becomes the org name; a value without the
				// separator is used whole, and an unknown org ID leaves the name unset.
				String[] orgNames = (id == null ? null : id.split("@OMC@"));
				if(null != orgNames && orgNames.length > 0){
					ou.setOrg_name(orgNames[0]);
				}
			}
		} else {
			for (OrgUserMqBean ou : orgUserList) {
				ou.setUser_name(tSysUserService.getCacheUserNameById(ou.getUser_id()));
			}
		}		
	}
	
	/**
	 * posFlag chooses the side to name: true fills position names from a code-to-name map built
	 * from the position cache, false fills user names. An empty position cache leaves the list
	 * unchanged.
	 */
	private void convertPosUserList(List<PosUserMqBean> posUserList, boolean posFlag) {
		if (posUserList == null || posUserList.size() == 0) {
			return;
		}		
		if (posFlag) {
			List<TSysPosition> posList = bizPositionCacheService.getAllPositionList();
			if (posList == null || posList.size() == 0) {
				return;
			}
			Map<String, String> posMap = new HashMap<String, String>();
			for (TSysPosition p : posList) {
				posMap.put(p.getPositionCode(), p.getPositionName());
			}
			for (PosUserMqBean pu : posUserList) {
				pu.setPosition_name(posMap.get(pu.getPosition_code()));
			}
		} else {
			for (PosUserMqBean pu : posUserList) {
				pu.setUser_name(tSysUserService.getCacheUserNameById(pu.getUser_id()));
			}
		}		
	}
	
	/**
	 * Fills in each role-user entry's user name from the user cache by user ID; null or empty
	 * lists are left alone.
	 */
	private void convertRoleUserMqList(List<RoleUserMqBean> roleUserList) {
		if (roleUserList == null || roleUserList.size() == 0) {
			return;
		}
		for (RoleUserMqBean ru : roleUserList) {
			ru.setUser_name(tSysUserService.getCacheUserNameById(ru.getUser_id()));
		}
	}
	/**
	 * Paged list of the approvals selected by the bean, paged the same way as
	 * getApprovalListByPage: startPage directly before the query, and an empty page on failure.
	 */
	public PageInfo<TSysApproval> getMyApprovalStart(int currentNum, int pageSize, GetMyApprovalStartBean bean) {
		List<TSysApproval> list = new ArrayList<TSysApproval>();
		try {
			PageHelper.startPage(currentNum, pageSize);
			list = tSysApprovalMapper.getMyApprovalStart(bean);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return new PageInfo<TSysApproval>(list);
	}

	/**
	 * Withdraws an approval: forces status 0 on the bean before the update and records a withdraw
	 * detail row for the operator. The returned DTO is a fresh one that nothing here changes.
	 */
	public ReturnDto updateApprovalStatus(final UpdateApprovalStatusBean bean) {
		ReturnDto rs = new ReturnDto();
		// The caller's bean is changed: any status it carried is overwritten with 0.
		bean.setApprovalStatus("0");
		tSysApprovalMapper.updateApprovalStatus(bean);
		TSysApprovalDetail detail = new TSysApprovalDetail();
		detail.setId(com.wellebex.jrescloud.common.util.UUID.randomUUID().toString());
		detail.setOperatorTime(new Date());
		detail.setApprovalId(bean.getApprovalId());
		detail.setOperatorAction("撤回");
		detail.setOperatorUserId(bean.getOperatorCode());
		tSysApprovalMapper.insertApprovalDetail(detail);
		return rs;
	}

	/**
	 * Resubmits an edited approval. Depending on model and operate type, it first applies add-type
	 * payloads to the pending entity or reduces batch payloads to their changes. It then sets
	 * status 1, updates the row and logs a resubmit detail. Batch types whose reduced list is
	 * empty, and unbinds of a user's current org, return early with code -1, before the approval
	 * row is updated.
	 */
	@SuppressWarnings("unchecked")
	public ReturnDto updateApprovalInfo(TSysApproval tSysApproval) {
		ReturnDto rs = new ReturnDto();
		if (ApprovalEnum.USER.getCode().equals(tSysApproval.getModelType())) {
			// Status types 6 to 9 and any user type not listed here change no data at this point
			// and go straight to the common update at the end.
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 添加用户
				TSysUserBean userBean = JSON.parseObject(tSysApproval.getDataJson(), TSysUserBean.class);
				// Status 1 is set on the payload before the user service applies it to the stored
				// user.
				userBean.setApprovalStatus("1");
				rs = tSysUserService.update(userBean, tSysApproval.getOperatorCode());
			} else if (StringUtils.equals("6", tSysApproval.getOperateType()) //启用
					|| StringUtils.equals("7", tSysApproval.getOperateType()) //禁用
					|| StringUtils.equals("8", tSysApproval.getOperateType()) //锁定
					|| StringUtils.equals("9", tSysApproval.getOperateType())) { //解锁
			} else if (StringUtils.equals("10", tSysApproval.getOperateType())) { //批量设置用户角色
				// The stored approval row supplies the old list; the new list comes from the
				// incoming data JSON, and a blank new payload leaves it empty.
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<RoleUserMqBean> oldList = new ArrayList<RoleUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), RoleUserMqBean.class);
				}
				
				List<RoleUserMqBean> newList = new ArrayList<RoleUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), RoleUserMqBean.class);
				}
				
				// Entries present in both lists cancel out in pairs using the beans' equals, so
				// only the symmetric difference is kept: old [A, B] and new [B, C] leave [A, C].
				// Because of the break, each old entry cancels at most one new entry, and remove
				// drops the first equal element.
				List<RoleUserMqBean> oldListTemp = new ArrayList<RoleUserMqBean>();
				oldListTemp.addAll(oldList);
				List<RoleUserMqBean> newListTemp = new ArrayList<RoleUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (RoleUserMqBean oldObj : oldList) {						
						for (RoleUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<RoleUserMqBean> resultList = new ArrayList<RoleUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				
				// The reduced list replaces the incoming data JSON, so the stored approval holds
				// only the set of changes.
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				// No difference remains: return -1 with message 18018 and leave the stored
				// approval as it was.
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
				
			} else if (StringUtils.equals("11", tSysApproval.getOperateType())) { //绑定机构
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<OrgUserMqBean> oldList = new ArrayList<OrgUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), OrgUserMqBean.class);
				}
				
				List<OrgUserMqBean> newList = new ArrayList<OrgUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), OrgUserMqBean.class);
					
					// Entries flagged 0 are unbinds. Each one is checked before any reduction, and
					// the first that targets the user's current org returns that failure
					// unchanged.
					for (OrgUserMqBean o : newList) {
						if (StringUtils.equals("0", o.getFlag())) {
							rs = unBindOrgUserCheck(o.getOrg_id(), o.getUser_id());
							if(!StringUtils.equals("0",rs.getReturn_code())){
								return rs;
							}
						}
					}
				}
				
				List<OrgUserMqBean> oldListTemp = new ArrayList<OrgUserMqBean>();
				oldListTemp.addAll(oldList);
				List<OrgUserMqBean> newListTemp = new ArrayList<OrgUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (OrgUserMqBean oldObj : oldList) {						
						for (OrgUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);												
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<OrgUserMqBean> resultList = new ArrayList<OrgUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
				
			}  else if (StringUtils.equals("12", tSysApproval.getOperateType())) { //绑定岗位
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<PosUserMqBean> oldList = new ArrayList<PosUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), PosUserMqBean.class);
				}
				
				List<PosUserMqBean> newList = new ArrayList<PosUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), PosUserMqBean.class);
				}
				
				List<PosUserMqBean> oldListTemp = new ArrayList<PosUserMqBean>();
				oldListTemp.addAll(oldList);
				List<PosUserMqBean> newListTemp = new ArrayList<PosUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (PosUserMqBean oldObj : oldList) {						
						for (PosUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<PosUserMqBean> resultList = new ArrayList<PosUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
				
			}  else if (StringUtils.equals("13", tSysApproval.getOperateType())) { //批量设置用户权限
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<TSysUserRight> oldList = new ArrayList<TSysUserRight>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					// Old user rights are given the approval's primary value as user ID;
					// processUserRightToAsnycAll sets the same ID on the new rights.
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), TSysUserRight.class);
					if (null != oldList && oldList.size() > 0) {
						for (TSysUserRight u : oldList) {
							u.setUserId(dataApprovalList.get(0).getPrimaryValue());
						}
					}
				}
				
				List<TSysUserRight> newList = new ArrayList<TSysUserRight>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					// New rights are expanded from the comma-separated right string by the
					// permission service. This reads the stored row's primary value as the user
					// ID, so that row must exist whenever the new payload is not blank.
					newList = processUserRightToAsnycAll(tSysApproval.getOperatorCode(), dataApprovalList.get(0).getPrimaryValue(),
							tSysApproval.getDataJson(), null, null, null);
				}
				
				List<TSysUserRight> oldListTemp = new ArrayList<TSysUserRight>();
				oldListTemp.addAll(oldList);
				List<TSysUserRight> newListTemp = new ArrayList<TSysUserRight>();
				newListTemp.addAll(newList);
				// Unlike the membership lists, an old and a new right cancel only when they are
				// equal and their isDelete flags differ; equal rights with the same flag both stay
				// in the result.
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (TSysUserRight oldObj : oldList) {						
						for (TSysUserRight newObj : newList) {
							if (oldObj.equals(newObj)) {
								if (!StringUtils.equals(newObj.getIsDelete(), oldObj.getIsDelete())) {
									oldListTemp.remove(oldObj);
									newListTemp.remove(newObj);
									break;
								}								
							}
						}
					}
				}
				
				List<TSysUserRight> resultList = new ArrayList<TSysUserRight>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				// extInfo is copied from the stored approval before the row is updated.
				tSysApproval.setExtInfo(dataApprovalList.get(0).getExtInfo());
				tSysApproval.setDataJson(JSON.toJSONString(resultList));

				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
				
			}
		} else if (ApprovalEnum.ROLE.getCode().equals(tSysApproval.getModelType())) {
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 添加角色
				TSysRoleBean t = JSON.parseObject(tSysApproval.getDataJson(), TSysRoleBean.class);
				// As with users, the edited role payload is marked status 1 and applied through
				// the role service; that service's result is not kept.
				t.setApprovalStatus("1");
				tSysRoleService.update(t, tSysApproval.getOperatorCode());
			} else if (StringUtils.equals("5", tSysApproval.getOperateType())) { //批量设置角色用户
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<RoleUserMqBean> oldList = new ArrayList<RoleUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), RoleUserMqBean.class);
				}
				
				List<RoleUserMqBean> newList = new ArrayList<RoleUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), RoleUserMqBean.class);
				}
				
				List<RoleUserMqBean> oldListTemp = new ArrayList<RoleUserMqBean>();
				oldListTemp.addAll(oldList);
				List<RoleUserMqBean> newListTemp = new ArrayList<RoleUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (RoleUserMqBean oldObj : oldList) {						
						for (RoleUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<RoleUserMqBean> resultList = new ArrayList<RoleUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			} else if (StringUtils.equals("4", tSysApproval.getOperateType())) { //批量设置角色权限
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<TSysRoleRight> oldList = new ArrayList<TSysRoleRight>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					// Old role rights are given the role code from the stored row, matching the
					// role code that processRoleRightToAsnycAll sets on the new ones.
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), TSysRoleRight.class);
					if (null != oldList && oldList.size() > 0) {
						for (TSysRoleRight u : oldList) {
							u.setRoleCode(dataApprovalList.get(0).getPrimaryValue());
						}
					}					
				}
				
				List<TSysRoleRight> newList = new ArrayList<TSysRoleRight>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					// The "true" argument selects tree mode, so the entries are expanded by the
					// permission service and, when isFa6 is on, by function set.
					newList = processRoleRightToAsnycAll(dataApprovalList.get(0).getPrimaryValue(), tSysApproval.getOperatorCode(),
							"true", tSysApproval.getDataJson(), null, null, null);
				}
				
				List<TSysRoleRight> oldListTemp = new ArrayList<TSysRoleRight>();
				oldListTemp.addAll(oldList);
				List<TSysRoleRight> newListTemp = new ArrayList<TSysRoleRight>();
				newListTemp.addAll(newList);
				// The same cancel rule as for user rights: equal and with differing isDelete.
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (TSysRoleRight oldObj : oldList) {						
						for (TSysRoleRight newObj : newList) {
							if (oldObj.equals(newObj)) {
								if (!StringUtils.equals(newObj.getIsDelete(), oldObj.getIsDelete())) {
									oldListTemp.remove(oldObj);
									newListTemp.remove(newObj);
									break;
								}								
							}
						}
					}
				}
				
				List<TSysRoleRight> resultList = new ArrayList<TSysRoleRight>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			
			}
		} else if (ApprovalEnum.ORG.getCode().equals(tSysApproval.getModelType())) {
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 添加机构
				TSysOrgBean t = JSON.parseObject(tSysApproval.getDataJson(), TSysOrgBean.class);
				// The pending org is re-created: the org with this ID is deleted and then added
				// again from the edited payload, both under the operator's code.
				tSysOrganizationService.deleteBatchByIds(new String[] { t.getOrgId() }, tSysApproval.getOperatorCode(),
						tSysApproval.getOperatorCode(), null, null, null, null);
				tSysOrganizationService.addOrg(t, tSysApproval.getOperatorCode());
			} else if (StringUtils.equals("6", tSysApproval.getOperateType())) {
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<OrgUserMqBean> oldList = new ArrayList<OrgUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), OrgUserMqBean.class);
				}
				
				List<OrgUserMqBean> newList = new ArrayList<OrgUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), OrgUserMqBean.class);
					
					// Same unbind guard as user type 11: an entry flagged 0 for the user's current
					// org stops the resubmission.
					for (OrgUserMqBean o : newList) {
						if (StringUtils.equals("0", o.getFlag())) {
							rs = unBindOrgUserCheck(o.getOrg_id(), o.getUser_id());
							if(!StringUtils.equals("0",rs.getReturn_code())){
								return rs;
							}
						}
					}
				}
				
				List<OrgUserMqBean> oldListTemp = new ArrayList<OrgUserMqBean>();
				oldListTemp.addAll(oldList);
				List<OrgUserMqBean> newListTemp = new ArrayList<OrgUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (OrgUserMqBean oldObj : oldList) {						
						for (OrgUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);												
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<OrgUserMqBean> resultList = new ArrayList<OrgUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			}
		} else if (ApprovalEnum.POS.getCode().equals(tSysApproval.getModelType())) {
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 新增岗位
				TSysPosition t = JSON.parseObject(tSysApproval.getDataJson(), TSysPosition.class);
				// The edited position is marked status 1 and written through the position service,
				// whose DTO becomes the return value.
				t.setApprovalStatus("1");
				rs = tSysPositionService.update(t, tSysApproval.getOperatorCode());
			} else if (StringUtils.equals("5", tSysApproval.getOperateType())) { //批量设置岗位用户
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<PosUserMqBean> oldList = new ArrayList<PosUserMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), PosUserMqBean.class);
				}
				
				List<PosUserMqBean> newList = new ArrayList<PosUserMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), PosUserMqBean.class);
				}
				
				List<PosUserMqBean> oldListTemp = new ArrayList<PosUserMqBean>();
				oldListTemp.addAll(oldList);
				List<PosUserMqBean> newListTemp = new ArrayList<PosUserMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (PosUserMqBean oldObj : oldList) {						
						for (PosUserMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<PosUserMqBean> resultList = new ArrayList<PosUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			} else if (StringUtils.equals("6", tSysApproval.getOperateType())) { //批量分配岗位角色
				// Position-role lists reduce to their symmetric difference in the same way as the
				// other membership lists.
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<PosRoleMqBean> oldList = new ArrayList<PosRoleMqBean>();
				if (null != dataApprovalList && dataApprovalList.size() > 0) {
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), PosRoleMqBean.class);
				}
				
				List<PosRoleMqBean> newList = new ArrayList<PosRoleMqBean>();
				if (StringUtils.isNotBlank(tSysApproval.getDataJson())) {
					newList = JSON.parseArray(tSysApproval.getDataJson(), PosRoleMqBean.class);
				}
				
				List<PosRoleMqBean> oldListTemp = new ArrayList<PosRoleMqBean>();
				oldListTemp.addAll(oldList);
				List<PosRoleMqBean> newListTemp = new ArrayList<PosRoleMqBean>();
				newListTemp.addAll(newList);
				if (null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0) {
					for (PosRoleMqBean oldObj : oldList) {						
						for (PosRoleMqBean newObj : newList) {
							if (oldObj.equals(newObj)) {
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<PosRoleMqBean> resultList = new ArrayList<PosRoleMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if (null == resultList || resultList.size() == 0) {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			}
		} else if (ApprovalEnum.GRANT.getCode().equals(tSysApproval.getModelType())) { //授权
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 新增授权
				TsysGrant t = JSON.parseObject(tSysApproval.getDataJson(), TsysGrant.class);
				// The edited grant is marked status 1 and written through the grant service.
				t.setApprovalStatus("1");
				rs = tsysGrantService.update(t);		
			} else if (StringUtils.equals("4", tSysApproval.getOperateType())) { //编辑授权-权限审核
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				// The raw right string is saved before the data JSON is overwritten with the built
				// exclusion list. The stored row's primary value is the grant ID, so that row must
				// exist.
				String tempDataJson = tSysApproval.getDataJson();
				List<TSysUserRightExclude> resultList = handUserRightExclude(dataApprovalList.get(0).getPrimaryValue(), tSysApproval.getDataJson());
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				// The raw right string is written into the rights field of the stored extInfo,
				// which is then serialized back onto the row.
				TSysUserRightExclude extInfo = JSON.parseObject(dataApprovalList.get(0).getExtInfo(), TSysUserRightExclude.class);
				extInfo.setRights(tempDataJson);
				tSysApproval.setExtInfo(JSON.toJSONString(extInfo));
			}
			
		} else if (ApprovalEnum.HANDOVER.getCode().equals(tSysApproval.getModelType())) { //交接
			if (StringUtils.equals("1", tSysApproval.getOperateType())) {
				// Handover and replace-job edits are applied through their services without
				// changing the approval status on the payload.
				TsysHandover t = JSON.parseObject(tSysApproval.getDataJson(), TsysHandover.class);
				rs = tsysHandoverService.update(t, tSysApproval.getOperatorCode());		
			}
		} else if (ApprovalEnum.REPLACEJOB.getCode().equals(tSysApproval.getModelType())){ //接替代班
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 添加代办
				TSysReplaceJob t = JSON.parseObject(tSysApproval.getDataJson(), TSysReplaceJob.class);
				rs = tSysReplaceJobService.update(t, tSysApproval.getOperatorCode());
			}
		}  else if (ApprovalEnum.CUSTOMGROUP.getCode().equals(tSysApproval.getModelType())) {
			if (StringUtils.equals("1", tSysApproval.getOperateType())) { // 新增自定义群组
				TSysCustomGroupConfig t = JSON.parseObject(tSysApproval.getDataJson(), TSysCustomGroupConfig.class);
				t.setApprovalStatus("1");
				rs = tSysCustomGroupConfigService.update(t, tSysApproval.getOperatorCode());
			} else if(StringUtils.equals("4", tSysApproval.getOperateType())) { //分配自定义群组成员
				// Group-member lists reduce to their symmetric difference like the other
				// membership lists; an empty result stops with code -1.
				List<TSysApproval> dataApprovalList = getApprovalInfo(tSysApproval);
				List<GroupUserMqBean> oldList = new ArrayList<GroupUserMqBean>();
				if(null != dataApprovalList && dataApprovalList.size() > 0){
					oldList = JSON.parseArray(dataApprovalList.get(0).getDataJson(), GroupUserMqBean.class);
				}
				
				List<GroupUserMqBean> newList = new ArrayList<GroupUserMqBean>();
				if(StringUtils.isNotBlank(tSysApproval.getDataJson())){
					newList = JSON.parseArray(tSysApproval.getDataJson(), GroupUserMqBean.class);
				}
				
				List<GroupUserMqBean> oldListTemp = new ArrayList<GroupUserMqBean>();
				oldListTemp.addAll(oldList);
				List<GroupUserMqBean> newListTemp = new ArrayList<GroupUserMqBean>();
				newListTemp.addAll(newList);
				if(null != oldList && oldList.size() > 0 && null != newList && newList.size() > 0){
					for(GroupUserMqBean oldObj : oldList){						
						for(GroupUserMqBean newObj : newList){
							if(oldObj.equals(newObj)){
								oldListTemp.remove(oldObj);
								newListTemp.remove(newObj);
								break;
							}
						}
					}
				}
				
				List<GroupUserMqBean> resultList = new ArrayList<GroupUserMqBean>();
				resultList.addAll(oldListTemp);
				resultList.addAll(newListTemp);
				tSysApproval.setDataJson(JSON.toJSONString(resultList));
				
				if(null == resultList || resultList.size() == 0){
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18018",tSysApproval.getOperatorCode()));
					return rs;
				}
			}
		}
		// Common tail: status 1 marks the row as pending again, and the mapper update stores the
		// possibly reduced data JSON.
		tSysApproval.setApprovalStatus("1");
		tSysApprovalMapper.updateApprovalInfo(tSysApproval);
		TSysApprovalDetail detail = new TSysApprovalDetail();
		detail.setId(com.wellebex.jrescloud.common.util.UUID.randomUUID().toString());
		detail.setOperatorTime(new Date());
		// The detail row records a resubmit by the operator, with an empty remark.
		detail.setOperatorAction("再次提交");
		detail.setOperatorUserId(tSysApproval.getOperatorCode());
		detail.setApprovalId(tSysApproval.getApprovalId());
		detail.setRemark("");
		tSysApprovalMapper.insertApprovalDetail(detail);
		// The message is replaced with 18003, while any return code set by a service update above
		// is kept.
		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",tSysApproval.getOperatorCode()));
		return rs;
	}

	/**
	 * Pass-through; updateApprovalInfo uses it to read the stored approval matching the incoming
	 * row.
	 */
	@Override
	public List<TSysApproval> getApprovalInfo(TSysApproval tSysApproval) {
		return tSysApprovalMapper.getApprovalInfo(tSysApproval);
	}
	/**
	 * Abandons an approval by ID. The first matching row is copied into a history record with
	 * result 4 and handed to handleApproval. A missing ID or missing row only sets message 18009
	 * or 18011 as the return info.
	 */
	public ReturnDto abandonApprovalInfoByProcessId(TSysApproval tSysApproval) {
		ReturnDto rs = new ReturnDto();
		if (null != tSysApproval && StringUtils.isNotBlank(tSysApproval.getApprovalId())) {
			List<TSysApproval> list = tSysApprovalMapper.getApprovalInfo(tSysApproval);
			if (null != list && list.size() != 0) {
				TSysApprovalHistory approvalHistory = new TSysApprovalHistory();
				approvalHistory.setOperatorCode(tSysApproval.getOperatorCode());
				approvalHistory.setApprovalId(list.get(0).getApprovalId());
				approvalHistory.setModelType(list.get(0).getModelType());
				approvalHistory.setPrimaryValue(list.get(0).getPrimaryValue());
				approvalHistory.setDataJson(list.get(0).getDataJson());
				approvalHistory.setOperateType(list.get(0).getOperateType());
				approvalHistory.setCreateUserId(list.get(0).getCreateUserId());
				approvalHistory.setCreateTime(list.get(0).getCreateTime());
				// Result code 4 is what marks this history as an abandonment; every other field
				// comes from the stored row, not from the caller.
				approvalHistory.setApprovalResult("4");
				approvalManagerService.handleApproval(approvalHistory);
			} else {
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18011",tSysApproval.getOperatorCode()));
			}
		} else {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18009",
					tSysApproval == null ? null : tSysApproval.getOperatorCode()));
		}
		return rs;
	}
	
	/**
	 * 异步 (权限分配、批量权限分配)
	 * 
	 * @param userId
	 * @param rights
	 * @param sessionId
	 * @param tenantId
	 * @param kindCode
	 * @return
	 */
	private List<TSysUserRight> processUserRightToAsnycAll(String currUserId, String userId, String rights, String sessionId,
			String tenantId, String kindCode) {
		// Blank input returns null; updateApprovalInfo calls this only when the data is not blank.
		if (StringUtils.isBlank(rights)) {
			return null;
		}
		// Each comma-separated entry has $-separated fields: trans code, sub-trans code
		// (optionally prefixed by a source and @OMC@), right flag, isDelete, begin and end dates
		// as longs, then parent code and leaf flag. Example: T$src@OMC@S$1$0$0$0$P$1 gives sub
		// code S, parent P and a leaf node.
		String[] tmpRights = rights.split(",");
		List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
		List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
		for (String right : tmpRights) {
			String[] rightTemps = right.split("\\$");
			String transCode = rightTemps[0];
			String subTransCode = "";
			// With a source prefix, the part after the first @OMC@ is the sub code; without one,
			// the whole field is used.
			String[] subTransCodeTemp = rightTemps[1].split("@OMC@");//权限来源
			if(subTransCodeTemp.length == 1){
				subTransCode = subTransCodeTemp[0];
			}else{
				subTransCode = subTransCodeTemp[1];
			}
			String rightFlag = rightTemps[2];
			String isDelete = rightTemps[3];
			Long beginDate = Long.parseLong(rightTemps[4]);
			Long endDate = Long.parseLong(rightTemps[5]);
			// Only eight-field entries with a parent code become tree nodes. Shorter entries are
			// parsed and then dropped, and entries with fewer than six fields throw.
			if (rightTemps.length == 8 && !StringUtils.isBlank(rightTemps[6])) {
				UserRightTreeNode userRight = new UserRightTreeNode();
				userRight.setTransCode(transCode);
				userRight.setSubTransCode(subTransCode);
				userRight.setRightFlag(rightFlag);
				userRight.setIsDelete(isDelete);
				userRight.setBeginDate(beginDate);
				userRight.setEndDate(endDate);
				userRight.setParentCode(rightTemps[6]);
				if ("1".equals(rightTemps[7])) {
					userRight.setLeaf(true);
				} else {
					userRight.setLeaf(false);
				}
				userRightTreeNodes.add(userRight);
			}
		}

		if (userRightTreeNodes.size() > 0) {
			// The permission service turns the nodes into concrete user rights for the current
			// user. With no nodes the result stays an empty list.
			userRightList = tSysPermissionService.getUserRightByAsnycParent(userRightTreeNodes, currUserId, tenantId, kindCode);
		}
		if(null != userRightList && userRightList.size() > 0){
			for(TSysUserRight ur : userRightList){
				// Every returned right is given the target user's ID.
				ur.setUserId(userId);
			}
		}
		return userRightList;
	}

	/**
	 * 异步孩子权限(设置角色权限)
	 * 
	 * @param rights
	 * @param sessionId
	 * @param tenantId
	 * @param kindCode
	 * @return
	 */
	private List<TSysRoleRight> processRoleRightToAsnycAll(String roleCode, String currUserId, String isAnsycSearch, String rights, String sessionId, 
			String tenantId, String kindCode) {
		// Blank rights give null. Otherwise this builds role rights either directly (flat mode) or
		// through the permission service (tree mode), then adds function-set, menu and action
		// rights when isFa6 is on.
		if (StringUtils.isBlank(rights)) {
			return null;
		}
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		List<UserRightTreeNode> roleRightsTree = new ArrayList<UserRightTreeNode>();
		Set<String> parentMenus = new HashSet<String>();
		// With isFa6 on, functionSetMap is refreshed from the shared cache when the
		// fa6-funset-module key exists.
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6",false);
		Map<String,String> moduleTypeMap = new HashMap<String,String>();
		if(isFa6){
			// The cache handle is kept in LocalCacheManager under redis-cache-key, so later calls
			// skip cacheManager.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			HSCollectionCache collectionCache = hsCache.getCollectionCache();
			if(collectionCache != null) {
				if(hsCache.exists("fa6-funset-module")) {
					functionSetMap = collectionCache.mapGet("fa6-funset-module", String.class, String.class);
				}
			}
		}
		boolean isAnsycFlag = false;
		// Only the exact string true selects tree mode; updateApprovalInfo passes true.
		if ("true".equals(isAnsycSearch)) {
			isAnsycFlag = true;
		}
		String[] tmpRights = rights.split(",");
		for (String right : tmpRights) {
			TSysRoleRight roleRight = new TSysRoleRight();
			String[] rightTemps = right.split("\\$");
			String transCode = rightTemps[0];
			String subTransCode = "";
			String[] subTransCodeTemps = rightTemps[1].split("@OMC@");//权限来源
			if(subTransCodeTemps.length == 1){
				subTransCode = subTransCodeTemps[0];
			}else{
				subTransCode = subTransCodeTemps[1];
				// In flat mode, an entry with a source prefix whose sub code equals its trans code
				// is skipped.
				if (StringUtils.equals(subTransCode, transCode) && !isAnsycFlag) {
					continue;
				}
			}
			String rightFlag = rightTemps[2];
			String isDelete = rightTemps[3];
			Long beginDate = Long.parseLong(rightTemps[4]);
			Long endDate = Long.parseLong(rightTemps[5]);
			// Tree mode keeps only eight-field entries with a parent, as in the user version. Flat
			// mode turns every remaining entry directly into a role right.
			if (isAnsycFlag) {
				if (rightTemps.length == 8 && !StringUtils.isBlank(rightTemps[6])) {
					UserRightTreeNode userRightTreeNode = new UserRightTreeNode();
					userRightTreeNode.setTransCode(transCode);
					userRightTreeNode.setSubTransCode(subTransCode);
					userRightTreeNode.setRightFlag(rightFlag);
					userRightTreeNode.setIsDelete(isDelete);
					userRightTreeNode.setBeginDate(beginDate);
					userRightTreeNode.setEndDate(endDate);
					userRightTreeNode.setParentCode(rightTemps[6]);
					if ("1".equals(rightTemps[7])) {
						userRightTreeNode.setLeaf(true);
					} else {
						userRightTreeNode.setLeaf(false);
					}
					roleRightsTree.add(userRightTreeNode);
				}
			} else {
				roleRight.setTransCode(transCode);
				roleRight.setSubTransCode(subTransCode);
				roleRight.setRightFlag(rightFlag);
				roleRight.setIsDelete(isDelete);
				roleRight.setBeginDate(beginDate);
				roleRight.setEndDate(endDate);
				roleRightList.add(roleRight);
			}
		}
		// When there are tree nodes, the permission service's expansion replaces the flat list.
		if (roleRightsTree.size() > 0) {
			roleRightList = tSysPermissionService.getRoleRightByAsnycParent(roleRightsTree, currUserId, tenantId,
					kindCode);
		}
		List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
		if(null != roleRightList && roleRightList.size() > 0){
			roleRightAllList.addAll(roleRightList);
		}
		// Function-set expansion runs over roleRightList, not over the growing roleRightAllList,
		// so rights added here are not expanded again.
		if(isFa6){
			List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus();
			for(TSysRoleRight rr : roleRightList){
				// A right whose sub code is fa6FunctionCode also yields a fa6/fa6 right with the
				// same flag, delete flag and dates.
				if(StringUtils.equals("fa6FunctionCode", rr.getSubTransCode())){
					TSysRoleRight fa6Right = new TSysRoleRight();
					fa6Right.setTransCode("fa6");
					fa6Right.setSubTransCode("fa6");
					fa6Right.setRightFlag(rr.getRightFlag());
					fa6Right.setIsDelete(rr.getIsDelete());
					fa6Right.setBeginDate(rr.getBeginDate());
					fa6Right.setEndDate(rr.getEndDate());
					roleRightAllList.add(fa6Right);
				}
				// The menu kind code comes from fa_kind_code and defaults to fa6; it is read again
				// for each right.
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				// A sub code containing # carries the function set code after it; for example
				// X#FS1 looks up FS1. A sub code without # adds nothing further.
				String[] tmpSubTransCode = rr.getSubTransCode().split("#");
				if(tmpSubTransCode.length > 1){
					String funSetCode = tmpSubTransCode[1];
					TSysFuncSet funcSet = bizFuncSetCacheService.getFuncSet(funSetCode);
					if(funcSet != null){
						// Module, action and module-type codes are $-separated lists in the
						// function set; a blank field gives a null list.
						List<String> moduleList = StringUtils.isNotBlank(funcSet.getModuleCode()) ? Arrays.asList(funcSet.getModuleCode().split("\\$")) : null;
						List<String> actionList = StringUtils.isNotBlank(funcSet.getActionCode()) ? Arrays.asList(funcSet.getActionCode().split("\\$")) : null;
						List<String> moduleTyeList = StringUtils.isNotBlank(funcSet.getModuleType()) ? Arrays.asList(funcSet.getModuleType().split("\\$")) : null;
						// 功能集映射到的菜单及其全部上级菜单一并授权
						String moduleCode = functionSetMap.get(funcSet.getSubTransCode());
						// Only grants (isDelete 0) with a mapped module add that menu and its
						// parents, each with the function set's whole module-type string; a menu
						// missing from the cache adds nothing.
						if(StringUtils.equals("0", rr.getIsDelete()) && StringUtils.isNotBlank(moduleCode)) {
							List<TSysMenu> allMenu = new ArrayList<>();
							TSysMenu menu = bizMenuCacheService.getSysMenu(faKindCode, moduleCode);
							if(menu!=null) {
								allMenu.add(menu);
								List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenu(faKindCode, moduleCode, allMenuList);
								if(parentMenu!=null && parentMenu.size()>0) {
									allMenu.addAll(parentMenu);
								}
								for(TSysMenu tsysMenu:allMenu) {
									TSysRoleRight roleRight = new TSysRoleRight();
									roleRight.setTransCode(tsysMenu.getTransCode());
									roleRight.setSubTransCode(tsysMenu.getSubTransCode());
									roleRight.setRightFlag(rr.getRightFlag());
									roleRight.setIsDelete(rr.getIsDelete());
									roleRight.setBeginDate(rr.getBeginDate());
									roleRight.setEndDate(rr.getEndDate());
									roleRight.setModuleType(funcSet.getModuleType());
									roleRightAllList.add(roleRight);
								}
							}
						}
						// Each module becomes a right on itself, with the module type at the same
						// position in the type list. For example, modules M1$M2 with types A$B
						// give M1 type A and M2 type B.
						if(moduleList!=null && moduleList.size()>0){
							int i=0;
							for(String module:moduleList){
								TSysRoleRight roleRight = new TSysRoleRight();
								roleRight.setTransCode(module);
								roleRight.setSubTransCode(module);
								roleRight.setRightFlag(rr.getRightFlag());
								roleRight.setIsDelete(rr.getIsDelete());
								roleRight.setBeginDate(rr.getBeginDate());
								roleRight.setEndDate(rr.getEndDate());
								// When the type list is shorter than the module list, get(i)
								// throws. The whole type string is then used, and the module is
								// not recorded in moduleTypeMap.
								try {
									if (moduleTyeList != null && moduleTyeList.size()>0) {
										roleRight.setModuleType(moduleTyeList.get(i));
									} else {
										roleRight.setModuleType(funcSet.getModuleType());
									}
									moduleTypeMap.put(module,roleRight.getModuleType());
								}catch (Exception e){
									roleRight.setModuleType(funcSet.getModuleType());
								}
								roleRightAllList.add(roleRight);
								// For grants, each parent menu of the module is added once per
								// trans#sub#flag key across the whole call, so modules sharing a
								// parent produce one parent right per flag.
								if(StringUtils.equals("0", rr.getIsDelete())){
									List<TSysMenu> allParents = bizMenuCacheService.getAllParentsMenu(faKindCode, module, allMenuList);
									if(allParents != null && allParents.size() > 0){
										for(TSysMenu menu : allParents){
											String code = menu.getTransCode() + "#" + menu.getSubTransCode() + "#" + rr.getRightFlag();
											if(!parentMenus.contains(code)){
												roleRight = new TSysRoleRight();
												roleRight.setTransCode(menu.getTransCode());
												roleRight.setSubTransCode(menu.getSubTransCode());
												roleRight.setRightFlag(rr.getRightFlag());
												roleRight.setIsDelete(rr.getIsDelete());
												roleRight.setBeginDate(rr.getBeginDate());
												roleRight.setEndDate(rr.getEndDate());
												// Parent menus take the module's indexed type when
												// it exists; otherwise they take the whole type
												// string.
												roleRight.setModuleType(moduleTyeList != null && i < moduleTyeList.size()
														? moduleTyeList.get(i) : funcSet.getModuleType());
												roleRightAllList.add(roleRight);
												parentMenus.add(code);
											}
										}
									}
								}
								i++;
							}
						}
						// Each action code has the form module#action. The module part becomes the
						// trans code and the whole code the sub code. Its type comes from
						// moduleTypeMap, so it depends on that module having been recorded earlier
						// in this call: with the example above, M1#add gets type A.
						if(actionList != null && actionList.size() > 0){
							for(String action : actionList){
								TSysRoleRight roleRight = new TSysRoleRight();
								String[] moduleAndActionCode = action.split("\\#");
								if(moduleAndActionCode != null && moduleAndActionCode.length > 0){
									roleRight.setTransCode(moduleAndActionCode[0]);
									roleRight.setSubTransCode(action);
									roleRight.setRightFlag(rr.getRightFlag());
									roleRight.setIsDelete(rr.getIsDelete());
									roleRight.setBeginDate(rr.getBeginDate());
									roleRight.setEndDate(rr.getEndDate());
									roleRight.setActionType("true");
									roleRight.setModuleType(moduleTypeMap.get(moduleAndActionCode[0]));
									roleRightAllList.add(roleRight);
								}
							}
						}
					}
				}
			}
		}
		if(null != roleRightAllList && roleRightAllList.size() > 0){
			for(TSysRoleRight ur : roleRightAllList){
				// Every right, including those added by expansion, is given the role code.
				ur.setRoleCode(roleCode);
			}
		}
		return roleRightAllList;
	}
	/**
	 * 解绑机构校验：不允许解绑用户当前所属机构
	 * @param unBindId
	 * @param userId
	 * @return
	 */
	private ReturnDto unBindOrgUserCheck(String unBindId, String userId) {
		// Fails with -1 and message 16041 when the user's current org equals the org being
		// unbound. Otherwise it returns a new DTO, whose default return code callers compare
		// against "0". An unknown user passes the check.
		ReturnDto rs = new ReturnDto();
		TSysUser user = tSysUserService.getUserByUserId(userId);
		if (null != user && user.getOrgId().equals(unBindId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16041", null));
			return rs;
		}
		return rs;
	}

	/**
	 * Pass-through to the detail-row query; the create, withdraw and resubmit methods here write
	 * rows of that kind.
	 */
	public List<TSysApprovalDetail> getApprovalDetailList(ApprovalBean bean) {
		return tSysApprovalMapper.getApprovalDetailList(bean);
	}

	/**
	 * 授权编辑处理权限的排除授权
	 * @param grantId
	 * @param rights
	 * @return
	 */
	public List<TSysUserRightExclude> handUserRightExclude(String grantId, String rights) {
		// The grant supplies the dates, users and creator copied onto every exclusion, so grantId
		// must name an existing grant whenever the rights string is not empty.
		TsysGrant grant = tsysGrantService.getById(grantId);
		List<TSysUserRightExclude> addList = new ArrayList<TSysUserRightExclude>();
		if (null != rights && !"".equals(rights)) {
			String[] tmpRights = rights.split(",");
			Set<String> tmpRightSet = new HashSet<String>();
			for (String right : tmpRights) {
				TSysUserRightExclude ure = new TSysUserRightExclude();
				String[] rightTemps = right.split("\\$");
				String transCode = rightTemps[0];
				String rightFlag = rightTemps[2];
				String subTransCode = "";
				// On UF3 the sub code is used as given, with no duplicate check. Elsewhere the
				// source prefix is dropped and repeats of trans$sub$flag are skipped: T$a@OMC@S$1
				// and T$S$1 both give T$S$1, so only the first is kept. systemName is read again
				// for each entry.
				boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
				if (isUF3) {
					subTransCode = rightTemps[1];
				} else {
					String[] subTransCodeTemp = rightTemps[1].split("@OMC@"); //权限来源
					if (subTransCodeTemp.length == 1) {
						subTransCode = subTransCodeTemp[0];
					} else {
						subTransCode = subTransCodeTemp[1];
					}
					String authCode = transCode + "$" + subTransCode + "$" + rightFlag;
					if (tmpRightSet.contains(authCode)) {
						continue;
					} else {
						tmpRightSet.add(authCode);
					}
				}
				
				ure.setTransCode(transCode);
				ure.setSubTransCode(subTransCode);
				ure.setRightFlag(rightFlag);
				// The exclusion dates come from the grant, not from the right string, whose date
				// fields are ignored here.
				ure.setBeginDate(grant.getBeginDate().longValue());
				ure.setEndDate(grant.getEndDate().longValue());
				ure.setUserId(grant.getUserId());
				ure.setGrantUserId(grant.getGrantUserId());
				ure.setCreateBy(grant.getUserOperate());
				// The create date is today as a yyyyMMdd number; if formatting throws, it stays 0.
				String createDateStr = "0";
				try {
					createDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Long createDate = Long.parseLong(createDateStr);
				ure.setCreateDate(createDate);
				ure.setGrantId(grantId);
				addList.add(ure);
			}
		}
		return addList;
	}
}
