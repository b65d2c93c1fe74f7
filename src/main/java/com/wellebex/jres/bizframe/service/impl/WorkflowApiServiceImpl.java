/*
 * Answers a workflow engine's questions about users and the groups they belong to: departments
 * (ORG), positions (POS), roles (ROLE) and custom groups (CUSTOMGROUP). Rows come from mappers and
 * cache services and are copied into GetUserByIdForWorkflowBean or GetGroupByUserIdBean. Five of
 * the lookups memoize their results in LocalCacheManager with a configured expiry. Each of them
 * checks a "true"/"false" flag held in the shared HSCache. When the flag is "true", a method
 * resets it, drops its own entry and asks the others to drop theirs, by calling them with
 * WORKFLOW_CACHE_UPDATE_FLAG as the group type or tenant id.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.workflow.GetDiffRoleOrOrgOrPosByIdsBean;
import com.wellebex.jres.bizframe.bean.workflow.GetGroupByUserIdBean;
import com.wellebex.jres.bizframe.bean.workflow.GetUserByIdForWorkflowBean;
import com.wellebex.jres.bizframe.bean.workflow.GroupInfoBean;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.WorkflowEnum;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.WorkflowApiService;
import com.wellebex.jres.bizframe.vo.TreeNode;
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

/**
 * 工作流相关api接口实现类
 */
@Service
public class WorkflowApiServiceImpl implements WorkflowApiService {

	// 工作流数据缓存更新标识
	private static final String WORKFLOW_CACHE_UPDATE_FLAG = "workflowCacheUpdateFlag";

	/**
	 * The cache services injected here and the mappers below are the two data sources; each branch
	 * of each method is tied to one of them.
	 */
	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;

	@Autowired
	private BizPosUserCacheService bizPosUserCacheService;

	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;

	@Autowired
	private BizOrgCacheService bizOrgCacheService;

	@Autowired
	private BizPositionCacheService bizPositionCacheService;

	@Autowired
	private BizRoleCacheService bizRoleCacheService;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

	@Autowired
	private TSysRoleUserMapper tSysRoleUserMapper;

	@Autowired
	private TSysOrganizationMapper tSysOrganizationMapper;

	@Autowired
	private TSysPositionMapper tSysPositionMapper;

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	@Autowired
	private TSysOrganizationService tSysOrganizationService;

	@Autowired
	private BizCustomGroupService bizCustomGroupService;

	@Autowired
	private TSysCustomGroupUserMapper tSysCustomGroupUserMapper;

	@Autowired
	private TSysCustomGroupConfigMapper tSysCustomGroupConfigMapper;

	/**
	 * Supplies the shared HSCache whose entry under BizConstants.WORKFLOW_CACHE_UPDATE_FLAG marks
	 * the local memos as stale. The handle is fetched here once and then kept in LocalCacheManager
	 * under "redis-cache-key".
	 */
	@Autowired
	private HSCacheManager cacheManager;

	/**
	 * 查询用户基本信息
	 * @param userId 用户ID
	 * @return 返回用户信息
	 */
	@Override
	public GetUserByIdForWorkflowBean getUserByIdForWorkflow(String userId) {
		//返回用户信息
		GetUserByIdForWorkflowBean userInfo = null;
		// Elapsed wall-clock milliseconds are measured around the single user query only and
		// logged; copying into the bean is not timed.
		long start = new Date().getTime();
		//查询用户信息
		TSysUser user = tSysUserMapper.getUserByUserId(userId);
		long end = new Date().getTime();
		long total = end-start;
		LoggerUtils.info(this.getClass(), "getUserByUserId查询数据库用户信息花费时间为："+total);
		//返回用户信息到流程
		userInfo = new GetUserByIdForWorkflowBean();
		// The bean is created before this check, so an unknown userId yields an empty bean, never
		// null; getSuperiorUserByIdForWorkflow depends on that.
		if (user != null){
			userInfo.setUserId(user.getUserId());
			userInfo.setUserName(user.getUserName());
			userInfo.setLangUserName(user.getLangUserName());
			userInfo.setMobile(user.getMobile());
			userInfo.setEmail(user.getEmail());
			userInfo.setUserStatus(user.getUserStatus());
			userInfo.setLockStatus(user.getLockStatus());
			userInfo.setUserType(user.getUserType());
			userInfo.setOrgId(user.getOrgId());
			userInfo.setSuperiorUserId(user.getSuperiorUserId());
		}
		return userInfo;
	}

	/**
	 * 根据用户id获取群组列表
	 * @param userId 用户ID
	 * @return 返回群组列表
	 */
	@Override
	public List<GetGroupByUserIdBean> getGroupListByUserIdForWorkflow(String userId) {
		//返回
		List<GetGroupByUserIdBean> list = new ArrayList<GetGroupByUserIdBean>();

		//部门列表-当前用户
		List<TSysOrganization> orgList = bizOrgUserCacheService.getOrgUserListByUserId(userId);
		//构建部门列表
		if(orgList!= null && orgList.size()>0){
			//部门编码map集合
			Map<String, String> orgMap = new HashMap<String, String>();
			// The list is built in a fixed order: the user's home department from the user record,
			// then the other departments, then positions, roles and custom groups, each kind
			// de-duplicated by its own map. The home department is looked up only when the user
			// has at least one department membership. orgMap is seeded with it so the loop below
			// skips it.
			GetGroupByUserIdBean tolBean = new GetGroupByUserIdBean();
			TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
			if (user != null && StringUtils.isNotBlank(user.getOrgId())){
				TSysOrganization orgUser = tSysOrganizationMapper.selectByPrimaryKey(user.getOrgId());
				if (orgUser != null){
					orgMap.put(orgUser.getOrgId(), "");
					tolBean.setGroupType(WorkflowEnum.ORG.getCode());
					tolBean.setUserId(userId);
					tolBean.setId(orgUser.getOrgId());
					tolBean.setTitle(orgUser.getOrgName());
					tolBean.setLangTitle(orgUser.getLangOrgName());
					//parentId
					String[] strings = orgUser.getOrgPath().split("#");
					// The path is split on "#". For "#bizroot#A#B#" this gives "", "bizroot", "A",
					// "B", so strings[1] is the first named segment. A parent equal to it, or a
					// missing parent, is reported as null, so a top-level department has no
					// parentId. The path needs at least one named segment, since strings[1] is
					// read unchecked.
					if(orgUser.getParentId() == null || orgUser.getParentId().equals(strings[1])){
						orgUser.setParentId(null);
					}
					tolBean.setParentId(orgUser.getParentId());
					list.add(tolBean);
				}
			}
			// Every other department becomes an ORG entry; a repeated orgId, including the home
			// department's, is skipped.
			for (TSysOrganization o : orgList) {
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				if (orgMap.containsKey(o.getOrgId())){
					continue;
				}
				//放入到map集合中
				orgMap.put(o.getOrgId(), "");
				bean.setGroupType(WorkflowEnum.ORG.getCode());
				bean.setUserId(userId);
				bean.setId(o.getOrgId());
				bean.setTitle(o.getOrgName());
				bean.setLangTitle(o.getLangOrgName());
				//获取parentId
				TSysOrganization ozgetParentId = tSysOrganizationMapper.getOzGetParentId(o.getOrgId());
				// The parent comes from a separate mapper query per department, while the path
				// used for the top-level check comes from the listed entity o. A missing row
				// leaves parentId null.
				if(ozgetParentId != null){
					String[] strings = o.getOrgPath().split("#");
					if(ozgetParentId.getParentId() == null || ozgetParentId.getParentId().equals(strings[1])){
						ozgetParentId.setParentId(null);
					}
					bean.setParentId(ozgetParentId.getParentId());
				}else{
					bean.setParentId(null);
				}
				list.add(bean);
			}
		}
		// 查询所属岗位
		List<TSysPosition> posList = bizPosUserCacheService.getPosUserListByUserId(userId);
		// Positions are keyed by positionCode and the first occurrence wins. Parent codes follow
		// the same top-segment-to-null rule as departments, using positionPath.
		if (posList != null && posList.size() > 0) {
			Map<String, String> posMap = new HashMap<String, String>();
			for (TSysPosition p : posList) {
				String posCode = p.getPositionCode();
				// 如果已经有了，就不再添加
				if (posMap.containsKey(posCode)) {
					continue;
				}
				// 放入到map集合中
				posMap.put(posCode, "");
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				bean.setGroupType(WorkflowEnum.POS.getCode());
				bean.setUserId(userId);
				bean.setId(posCode);
				bean.setTitle(p.getPositionName());
				bean.setLangTitle(p.getLangPositionName());
				//获取parentId
				TSysPosition tpParentId = tSysPositionMapper.getTpParentId(posCode);
				if(tpParentId != null){
					String[] strings = p.getPositionPath().split("#");
					if(tpParentId.getParentCode() == null || tpParentId.getParentCode().equals(strings[1])){
						tpParentId.setParentCode(null);
					}
					bean.setParentId(tpParentId.getParentCode());
				}else{
					bean.setParentId(null);
				}
				list.add(bean);
			}
		}
		// 查询所属角色列表
		List<TSysRole> roleList = bizRoleUserCacheService.getRoleUserListByUserId(userId);
		// Roles carry rightFlag and orgId on top of the common fields, but no parentId; roleCode
		// is the de-duplication key.
		if (roleList != null && roleList.size() > 0) {

			Map<String, String> roleMap = new HashMap<String, String>();
			for (TSysRole r : roleList) {
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				// 如果已经有了，就不再添加
				if (roleMap.containsKey(r.getRoleCode())) {
					continue;
				}
				// 放入到map集合中
				roleMap.put(r.getRoleCode(), "");
				bean.setGroupType(WorkflowEnum.ROLE.getCode());
				bean.setUserId(userId);
				bean.setId(r.getRoleCode());
				bean.setTitle(r.getRoleName());
				bean.setLangTitle(r.getLangRoleName());
				bean.setRightFlag(r.getRightFlag());
				bean.setOrgId(r.getOrgId());
				list.add(bean);

			}
		}
		// 查询所属自定义群组列表
		// 全部有权限的群组列表
		List<TSysCustomGroupConfig> customGroupList = bizCustomGroupService.getCustomGroupByUserId(userId);
		//构建新的群组列表,因为要对比开始时间和结束时间
		List<TSysCustomGroupConfig> customGroupListNew = new ArrayList<>();
		// A custom group visible to the user is kept only if the user has a membership row for it.
		// When the row has both beginDate and endDate, today's value from DateUtil.getYearMonthDay
		// must lie within them inclusively. A window that starts or ends today therefore still
		// counts, and a null bound on either side means no time limit.
		if (customGroupList != null && customGroupList.size() > 0) {
			for (TSysCustomGroupConfig customGroupConfig : customGroupList) {
				//根据用户id和群组id查询从属人员表
				TSysCustomGroupUser bean = new TSysCustomGroupUser();
				bean.setUserId(userId);
				bean.setGroupId(customGroupConfig.getGroupId());
				TSysCustomGroupUser tSysCustomGroupUser = tSysCustomGroupUserMapper.selectOne(bean);
				// No membership row means the group is dropped even though the cache service
				// listed it.
				if (tSysCustomGroupUser == null){
					continue;
				}
				//获取生效开始和结束日期
				Integer beginDate = tSysCustomGroupUser.getBeginDate();
				Integer endDate = tSysCustomGroupUser.getEndDate();
				if(beginDate != null && endDate != null){
					//获取当前时间的年月日
					Date begin = new Date();
					int currentDate = DateUtil.getYearMonthDay(begin);
					int beginInt = beginDate.intValue();
					int endInt = endDate.intValue();
					if(beginInt <= currentDate && currentDate <= endInt){
						customGroupListNew.add(customGroupConfig);
					}
				}else{
					customGroupListNew.add(customGroupConfig);
				}
			}
		}
		// customGroupListNew is never null here, so the size check alone decides. Entries are
		// de-duplicated by groupId and get no parentId.
		if (customGroupListNew != null && customGroupListNew.size() > 0) {
			Map<String, String> customGroupMap = new HashMap<String, String>();
			for (TSysCustomGroupConfig t : customGroupListNew) {
				GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
				String groupId = t.getGroupId();
				// 如果已经有了，就不再添加
				if (customGroupMap.containsKey(groupId)) {
					continue;
				}
				// 放入到map集合中
				customGroupMap.put(groupId, "");
				bean.setGroupType(WorkflowEnum.CUSTOMGROUP.getCode());
				bean.setUserId(userId);
				bean.setId(groupId);
				bean.setTitle(t.getGroupName());
				bean.setLangTitle(t.getLangGroupName());
				list.add(bean);

			}
		}
		return list;
	}

	/**
	 * 根据角色ID或者部门ID获取用户列表，调用次接口时，角色ID或者部门ID不允许为空
	 * @param groupId 群组ID
	 * @return 返回用户列表
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListByGroupIdForWorkflow(String groupId, String groupType) {
		//缓存key
		String key = "getUserListByGroupId:" + groupId +groupType;

		// 如果收到清除缓存消息，则清除缓存并返回
		if(StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, groupType)) {
			// When groupType equals the update flag, this call is only a purge request. It drops
			// the entry under "getUserListByGroupId:" + groupId + groupType and returns null
			// without any query. The other memoized methods send this request while invalidating.
			if(LocalCacheManager.get(key) != null){
				LocalCacheManager.remove(key);
			}
			return null;
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		// The HSCache handle is memoized locally, so cacheManager.getCache() is called only when
		// the "redis-cache-key" entry is absent.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// A missing shared flag reads as an empty string and counts as not set; only the exact
		// text "true" starts invalidation.
		String updateFlag = hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "";
		// 判断缓存更新标识，进行更新流程组数据的缓存
		if(StringUtils.equals("true",updateFlag)){
			//缓存更新标识设为false
			hsCache.put(userCacheUpdateFlag, "false");
			//清除角色或组织或岗位用户对应缓存
			if(LocalCacheManager.get(key)!=null){
				LocalCacheManager.remove(key);
			}
			// 通知其他接口清除对应的本地缓存
			getAllDiffGroupListForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG, WORKFLOW_CACHE_UPDATE_FLAG);
			// 直接父部门或者岗位
			getDirectParentOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG, WORKFLOW_CACHE_UPDATE_FLAG);
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosByIds(param4);
		}

		//查询用户结果
		List<TSysUser> list = null;
		//岗位关联的用户
		List<TSysUserBean> list2 = null;
		//返回用户信息到流程
		List<GetUserByIdForWorkflowBean> result = LocalCacheManager.get(key) != null ? (List<GetUserByIdForWorkflowBean>) LocalCacheManager.get(key) : null;
		// A cached list is returned only when it is non-empty; an empty cached result counts as a
		// miss, so the query runs again.
		if(result != null && result.size() > 0){
			return result;
		}
		// 放入缓存
		result = new ArrayList<>();
		// groupType picks the source. ORG queries users by a one-element org id list, POS goes
		// through the position-user cache service, and ROLE and CUSTOMGROUP go to their mappers.
		// Any other type leaves both lists null, and an empty list is cached and returned.
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			// 根据部门查询
			List<String> ids = new ArrayList<>();
			ids.add(groupId);
			list = tSysUserMapper.getUserInfoByOrgId(ids);
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			// 根据岗位ID查询
			list2 = bizPosUserCacheService.getUserPosListByPosId(groupId);
		} else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			//判断是否为uf3
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			// A "systemName" parameter equal to "UF3" switches role membership to the
			// role-org-user mapper; otherwise the role-user mapper is used, with the same
			// arguments.
			if(isUF3){
				//查询自动分配对应的用户
				list = tSysRoleOrgUserMapper.getUserListByRoleCode(groupId, "1", null);
			}else{
				//查询自动分配对应的用户
				list = tSysRoleUserMapper.getUserListByRoleCode(groupId, "1", null);
			}
		} else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
			//查询自定义群组用户信息
			list = tSysCustomGroupUserMapper.getUserListByGroupId(groupId);
		}
		//封装用户返回结果
		if (list != null && list.size() > 0) {
			// Users are de-duplicated by userId, keeping the first row. Unlike
			// getUserByIdForWorkflow, this list form does not copy lockStatus, orgId or
			// superiorUserId.
			Map<String, String> userMap = new HashMap<String, String>();
			for (TSysUser u : list) {
				String id = u.getUserId();
				// 如果已经有了，就不再添加
				if (userMap.containsKey(id)) {
					continue;
				}
				// 放入到map集合中
				userMap.put(id, "");
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(id);
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}
		}
		//封装用户返回结果
		if (list2 != null && list2.size() > 0) {
			// Position users arrive as TSysUserBean rather than TSysUser, so the copy is repeated
			// for that type. The branches above are exclusive, so only one of list and list2 is
			// filled per call.
			Map<String, String> userMap = new HashMap<String, String>();
			for (TSysUserBean u : list2) {
				String id = u.getUserId();
				// 如果已经有了，就不再添加
				if (userMap.containsKey(id)) {
					continue;
				}
				// 放入到map集合中
				userMap.put(id, "");
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(id);
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}
		}
		// Expiry comes from the "localCacheExpiryTime" parameter, 180000 when unset, and is passed
		// to LocalCacheManager.set unchanged. Every memoized lookup in this class reads the same
		// setting.
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
		LocalCacheManager.set(key, result, localCacheExpiryTime);
		return result;
	}
	/**
	 * 查询组织树根结点
	 * @return 返回组织树根结点
	 */
	@Override
	public TSysOrganization getOrgRootForWorkflow() {
		//构建缓存
		String key ="getOrgRootForWorkflow";
		// The root department is memoized under the fixed key "getOrgRootForWorkflow". This method
		// does not check the shared update flag, and a null root is never a hit, so it is fetched
		// again on the next call.
		TSysOrganization root = LocalCacheManager.get(key) != null ? (TSysOrganization) LocalCacheManager.get(key) : null;
		if(root != null){
			return root;
		}
		//查询根节点
		root = bizOrgCacheService.getRoot();
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
		LocalCacheManager.set(key, root, localCacheExpiryTime);
		// 返回从缓存中获取的部门根数据
		return bizOrgCacheService.getRoot();
	}

	/**
	 * 查询岗位树根结点
	 * @return
	 */
	@Override
	public TSysPosition getPosRootForWorkFlow() {
		//tsysPosition 岗位表
		TSysPosition p = new TSysPosition();
		// Builds a fixed root position in memory instead of reading a row. Its code is "bizroot"
		// and its path "#bizroot#", the same path getAllChildListForWorkflow uses when asked for
		// the children of "bizroot".
		p.setPositionCode("bizroot");
		p.setPositionName("岗位根");
		p.setLangParentName("Position Root");
		p.setPositionPath("#bizroot#");
		return p;
	}

	/**
	 * 根据父节点ID查询直接孩子列表(部门)
	 * @param parentId 父节点ID
	 * @return 返回直接孩子列表
	 */
	@Override
	public List<TSysOrganization> getDirectOrgChildsByParentIdForWorkflow(String parentId) {
		// Plain delegation to the department cache service, with no local memo or flag check.
		return bizOrgCacheService.getDirectChildsByParentId(parentId);
	}

	/**
	 * 根据直接父岗位查询孩子岗位列表
	 * @param parentId 父节点ID
	 * @return
	 */
	@Override
	public List<TSysPosition> getDirectPosChildsByParentIdForWorkflow(String parentId) {
		// Plain delegation to the position cache service, with no local memo or flag check.
		return bizPositionCacheService.getDirectChildsByParentId(parentId);
	}

	/**
	 * 根据类型获取群组列表（组织、角色、岗位）全部群组
	 * @param groupType 群组类型
	 * @return 返回群组列表
	 */
	@Override
	public List<GetGroupByUserIdBean> getAllDiffGroupListForWorkflow(String groupType) {
		//校验groupType是否为空
		if(StringUtils.isBlank(groupType)) {
			// A blank type returns null before any cache is touched.
			return null;
		}
		String cachekey = "getAllDiffGroupListForWorkflow:" + groupType;

		// The update flag as groupType is a purge request: it removes the entry under the key
		// built from it and returns null without reading the shared flag.
		if(StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG,groupType)){
			if(LocalCacheManager.get(cachekey)!=null){
				LocalCacheManager.remove(cachekey);
			}
			return null;
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = hsCache.get(userCacheUpdateFlag)!=null ? hsCache.get(userCacheUpdateFlag).get().toString() : "";
		// 判断缓存更新标识，进行更新流程组数据的缓存
		if(StringUtils.equals("true",updateFlag)){
			//缓存更新标识设为false
			hsCache.put(userCacheUpdateFlag, "false");
			//清除角色、组织、岗位的全部信息缓存
			if(LocalCacheManager.get(cachekey)!=null){
				LocalCacheManager.remove(cachekey);
			}
			// 通知其他接口清除对应的本地缓存
			getUserListByGroupIdForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			// 直接父部门或者岗位
			getDirectParentOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosByIds(param4);
		}
		//全部角色对象集合
		List<TSysRole> list;
		//全部部门对象集合
		Map<String, String> maps;
		//全部岗位对象集合
		List<TSysPosition> positionList;
		//全部自定义群组列表
		List<TSysCustomGroupConfig> customList;
		//返回
		List<GetGroupByUserIdBean> result = LocalCacheManager.get(cachekey) != null ? (List<GetGroupByUserIdBean>)LocalCacheManager.get(cachekey)  : null;
		// As with the user list, an empty cached list is a miss and is rebuilt.
		if(result != null && result.size()>0){
			return result;
		}
		result = new ArrayList<>();

		if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			//根据类型获取全部的角色数据
			list = bizRoleCacheService.getAllRoleList();
			if(list != null && list.size() > 0){
				for(TSysRole r : list){
					// Roles whose type is "1" are left out. The +"" concatenation turns a null
					// type into "null", so roles without a type are kept.
					if (StringUtils.equals("1",r.getRoleType()+"")){
						continue;
					}
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(r.getRoleCode());
					bean.setTitle(r.getRoleName());
					bean.setLangTitle(r.getLangRoleName());
					bean.setGroupType(groupType);
					result.add(bean);
				}
			}
		}else if(WorkflowEnum.ORG.getCode().equals(groupType)){
			// Departments come as an id-to-name map whose value may join the name and the
			// multi-language name with "@OMC@". For "Sales@OMC@Ventes" the split gives two parts:
			// title "Sales" and langTitle "Ventes". A value without the separator gives one part
			// and a title only. Three or more parts set neither, and a blank value leaves only id
			// and type. Entries follow the map's key order.
			maps = bizOrgCacheService.getAllOrgIdNameMaps();
			if(maps != null && maps.size()> 0){
				for(String key : maps.keySet()){
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(groupType);
					bean.setId(key);
					if(StringUtils.isNotBlank(maps.get(key))){
						String[] orgNames = maps.get(key).split("@OMC@");
						if (null != orgNames && orgNames.length==1){
							bean.setTitle(orgNames[0]);
						}
						if(null != orgNames && orgNames.length==2){
							bean.setTitle(orgNames[0]);
							bean.setLangTitle(orgNames[1]);
						}
					}
					result.add(bean);
				}
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			//根据类型获取全部的岗位数据
			positionList = bizPositionCacheService.getAllPositionList();
			// Positions and custom groups are copied without filtering. None of the four branches
			// sets parentId or userId on the beans.
			if(positionList != null && positionList.size() > 0){
				for(TSysPosition p : positionList){
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(p.getPositionCode());
					bean.setTitle(p.getPositionName());
					bean.setLangTitle(p.getLangPositionName());
					bean.setGroupType(groupType);
					result.add(bean);
				}
			}
		}else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
			//根据类型获取全部的自定义群组数据
			customList = bizCustomGroupService.getAllCustomGroup();
			if(customList != null && customList.size() > 0){
				for(TSysCustomGroupConfig tc : customList){
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setId(tc.getGroupId());
					bean.setTitle(tc.getGroupName());
					bean.setLangTitle(tc.getLangGroupName());
					bean.setGroupType(groupType);
					result.add(bean);
				}
			}
		}

		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
		LocalCacheManager.set(cachekey, result, localCacheExpiryTime);
		return result;
	}

	/**
	 * 获取直接父岗位或者部门
	 * @param groupId 群组ID
	 * @param groupType 群组类型
	 * @return 返回直接群组
	 */
	@Override
	public GetGroupByUserIdBean getDirectParentOrgOrPosById(String groupId, String groupType) {
		//构建缓存key
		String key = "getDirectParentOrgOrPosById:" + groupId + groupType;
		// Unlike the other methods, this purge request returns early only when an entry for the
		// key exists; otherwise execution continues on the normal path with the flag as groupType.
		if(StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG,groupType)  && LocalCacheManager.get(key) != null){
			LocalCacheManager.remove(key);
			return null;
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "";
		// 判断缓存更新标识，进行更新流程组数据的缓存
		if(StringUtils.equals("true",updateFlag)){
			//缓存更新标识设为false
			hsCache.put(userCacheUpdateFlag, "false");
			//清除角色、组织、岗位的相关信息缓存
			if(LocalCacheManager.get(key)!=null){
				LocalCacheManager.remove(key);
			}
			// 通知其他接口清除对应的本地缓存
			getUserListByGroupIdForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosByIds(param4);
		}
		//直接父部门或者岗位
		TSysOrganization org1;
		TSysPosition pos;
		//返回直接父岗位或者部门
		GetGroupByUserIdBean bean = LocalCacheManager.get(key)!=null ? (GetGroupByUserIdBean)LocalCacheManager.get(key) : null;
		// Any cached bean is a hit, including an empty one stored for an id with no parent, so
		// such an id is not looked up again until the entry expires.
		if(bean != null){
			return bean;
		}
		//放入到缓存
		bean = new GetGroupByUserIdBean();
		// Only ORG and POS have parents here. For any other type, or when no parent is found, an
		// empty bean with all fields null is cached and returned, never null.
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			//根据直接组织ID获取详情
			org1 = bizOrgCacheService.getDirectParentOrgByOrgId(groupId);
			if(org1 != null){
				bean.setGroupType(groupType);
				bean.setId(org1.getOrgId());
				bean.setTitle(org1.getOrgName());
				bean.setLangTitle(org1.getLangOrgName());
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			//根据直接岗位ID获取详情
			pos = bizPositionCacheService.getDirectParentPosByPosId(groupId);
			if(pos != null){
				bean.setGroupType(groupType);
				bean.setId(pos.getPositionCode());
				bean.setTitle(pos.getPositionName());
				bean.setLangTitle(pos.getLangPositionName());
			}
		}
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
		LocalCacheManager.set(key, bean, localCacheExpiryTime);
		return bean;
	}

	/**
	 * 根据角色或者部门或者岗位名称和类型获取群组列表
	 * @param groupName 群组名称
	 * @param langGroupName 多语群组名称
	 * @param groupType 群组类型
	 * @return
	 */
	@Override
	public List<GetGroupByUserIdBean> getDiffGroupListByNameForWorkflow(String groupName, String langGroupName, String groupType) {
		//返回结果
		List<GetGroupByUserIdBean> result = null;
		// Name search goes straight to the mappers, with no local memo or flag check. result stays
		// null for an unknown type or when nothing matches, so callers get null rather than an
		// empty list. How the two names are matched is decided by each mapper query.
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization org = new TSysOrganization();
			org.setOrgName(groupName);
			org.setLangOrgName(langGroupName);
			List<TSysOrganization> list = tSysOrganizationMapper.getOrgList(org);
			if (list != null && list.size() > 0) {
				result = new ArrayList<>();
				for (TSysOrganization o : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.ORG.getCode());
					bean.setId(o.getOrgId());
					bean.setTitle(o.getOrgName());
					bean.setLangTitle(o.getLangOrgName());
					result.add(bean);
				}
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			List<TSysPosition> list = tSysPositionMapper.getPositionListByName(groupName, langGroupName, null);
			if (list != null && list.size() > 0) {
				result = new ArrayList<>();
				for (TSysPosition p : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.POS.getCode());
					bean.setId(p.getPositionCode());
					bean.setTitle(p.getPositionName());
					bean.setLangTitle(p.getLangPositionName());
					result.add(bean);
				}
			}
		} else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			//查询角色
			TSysRole role = new TSysRole();
			role.setRoleName(groupName);
			role.setLangRoleName(langGroupName);
			List<TSysRole> list = tSysRoleMapper.getRoleListByPage(role);
			if (list != null && list.size() > 0) {
				result = new ArrayList<>();
				for (TSysRole r : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.ROLE.getCode());
					bean.setId(r.getRoleCode());
					bean.setTitle(r.getRoleName());
					bean.setLangTitle(r.getLangRoleName());
					result.add(bean);
				}
			}
		} else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
			//查询自定义群组
			TSysCustomGroupConfig tc = new TSysCustomGroupConfig();
			tc.setGroupName(groupName);
			tc.setLangGroupName(langGroupName);
			List<TSysCustomGroupConfig> list = tSysCustomGroupConfigMapper.getCustomGroupListByName(tc);
			if (list != null && list.size() > 0) {
				result = new ArrayList<>();
				for (TSysCustomGroupConfig t : list) {
					GetGroupByUserIdBean bean = new GetGroupByUserIdBean();
					bean.setGroupType(WorkflowEnum.CUSTOMGROUP.getCode());
					bean.setId(t.getGroupId());
					bean.setTitle(t.getGroupName());
					bean.setLangTitle(t.getLangGroupName());
					result.add(bean);
				}
			}
		}
		return result;
	}

	/**
	 * 根据节点ID和类型获取所有父节点列表
	 * @param groupId 群组ID
	 * @param groupType 群组类型
	 * @return
	 */
	@Override
	public List<TreeNode> getAllParentListForWorkflow(String groupId, String groupType) {
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization orgInfo = bizOrgCacheService.getOrgById(groupId);
			if (orgInfo == null) {
				return null;
			}
			// Ancestors are read from the stored path, not by following parent links. For groupId
			// "B" with path "#bizroot#A#B#", the split gives "", "bizroot", "A", "B". Blanks,
			// "bizroot" and "B" itself are dropped, leaving "A". A department directly under the
			// root leaves nothing, and null is returned.
			String orgPath = orgInfo.getOrgPath();
			String[] tmpOrgIds = StringUtils.isNotBlank(orgPath) ? orgPath.split("#") : null;
			List<String> filterOrgIds = new ArrayList<>();
			if(null != tmpOrgIds  && tmpOrgIds.length > 0){
				for(String item : tmpOrgIds){
					if(StringUtils.isNotBlank(item) && !StringUtils.equals("bizroot", item) && !StringUtils.equals(groupId, item)){
						filterOrgIds.add(item);
					}
				}
			}
			if(filterOrgIds.size() == 0){
				return null;
			}
			// The remaining ids are copied in path order, root-most first, into the array the
			// service query takes.
			String[] orgIds = new String[filterOrgIds.size()];
			for(int i= 0 ; i < filterOrgIds.size(); i++){
				String orgId = filterOrgIds.get(i);
				orgIds[i] = orgId;
			}
			List<TreeNode> treeList = tSysOrganizationService.getAllParantsByOrgIds(orgIds);
			// Every returned node has parent_id overwritten with its relParentCode, so the two
			// fields agree in the result.
			if ((treeList != null) & (treeList.size() > 0)) {
				for (TreeNode t : treeList) {
					t.setParent_id(t.getRelParentCode());
				}
				return treeList;
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			// Positions use the same path rule with positionPath, and the ancestor query goes to
			// the mapper directly rather than through a service.
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos == null) {
				return null;
			}
			String posPath = pos.getPositionPath();
			String[] tmpPosIds = StringUtils.isNotBlank(posPath) ? posPath.split("#") : null;
			List<String> filterPosIds = new ArrayList<>();
			if(null != tmpPosIds  && tmpPosIds.length > 0){
				for(String item : tmpPosIds){
					if(StringUtils.isNotBlank(item) && !StringUtils.equals("bizroot", item) && !StringUtils.equals(groupId, item)){
						filterPosIds.add(item);
					}
				}
			}
			if(filterPosIds.size() == 0){
				return null;
			}
			String[] posIds = new String[filterPosIds.size()];
			for(int i= 0 ; i < filterPosIds.size(); i++){
				String posId = filterPosIds.get(i);
				posIds[i] = posId;
			}
			List<TreeNode> treeNodes = tSysPositionMapper.getAllPosParents(posIds);
			if ((treeNodes != null) & (treeNodes.size() > 0)) {
				for (TreeNode t : treeNodes) {
					t.setParent_id(t.getRelParentCode());
				}
				return treeNodes;
			}
		}
		// Reached for an unknown groupType or when the ancestor query returns no rows.
		return null;
	}

	/**
	 * 根据节点ID和类型获取所有子节点列表
	 * @param groupId 群组ID
	 * @param groupType 群组类型
	 * @return
	 */
	@Override
	public List<TreeNode> getAllChildListForWorkflow(String groupId, String groupType) {
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			TSysOrganization orgInfo = bizOrgCacheService.getOrgById(groupId);
			// The literal "bizroot" needs no stored row: its path is taken as "#bizroot#". Any
			// other id that has no row returns null.
			if (orgInfo == null && !"bizroot".equals(groupId)) {
				return null;
			}
			String orgPath = "";
			if("bizroot".equals(groupId)){
				orgPath = "#" + "bizroot"+ "#";
			}else{
				orgPath = orgInfo.getOrgPath();
			}
			// Descendants come from a query by path, and any returned node whose id equals groupId
			// is removed, so the starting node never appears in its own child list.
			List<TreeNode> treeList = tSysOrganizationService.getAllChildsByOrgPath(orgPath);
			if ((treeList != null) & (treeList.size() > 0)) {
				List<TreeNode> newTreeList = new ArrayList<>();
				for (TreeNode t : treeList) {
					t.setParent_id(t.getRelParentCode());
					//排除自身本省 作为子项目返回
					if(groupId.equals(t.getId())){
						continue;
					}
					newTreeList.add(t);
				}
				return newTreeList;
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos == null && !"bizroot".equals(groupId)) {
				return null;
			}
			String posPath = "";
			if("bizroot".equals(groupId)){
				posPath = "#" + "bizroot" + "#";
			}else{
				posPath = pos.getPositionPath();
			}
			// Positions follow the same rule with positionPath; "bizroot" again maps to
			// "#bizroot#" without a lookup.
			List<TreeNode> treeList = tSysPositionMapper.getAllPosChilds(posPath);
			if (treeList != null && treeList.size() > 0) {
				List<TreeNode> newTreeList = new ArrayList<>();
				for (TreeNode t : treeList) {
					t.setParent_id(t.getRelParentCode());
					//排除自身本省 作为子项目返回
					if(groupId.equals(t.getId())){
						continue;
					}
					newTreeList.add(t);
				}
				return newTreeList;
			}
		}
		return null;
	}

	/**
	 * 根据人员id列表查询用户详情列表
	 * @param userIds 用户ID集合
	 * @return
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserByUserIdsForWorkflow(List<String> userIds) {
		//返回的结果集合
		List<GetUserByIdForWorkflowBean> result = null;
		//判断是否为空
		if(userIds.size() > 0){
			// userIds must not be null. An empty list, or ids that match no user, returns null
			// rather than an empty list. This form also copies lockStatus, orgId and both org
			// names, and keeps the mapper's order and any repeated rows.
			String[] groups = userIds.toArray(new String[userIds.size()]);
			//获取查询结果
			List<TSysUser> list = tSysUserMapper.getUserListByIds(groups);
			//封装结果返回到流程中
			if(list != null && list.size() > 0){
				result = new ArrayList<>();
				for(TSysUser user : list){
					GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
					bean.setUserId(user.getUserId());
					bean.setUserName(user.getUserName());
					bean.setLangUserName(user.getLangUserName());
					bean.setMobile(user.getMobile());
					bean.setEmail(user.getEmail());
					bean.setUserStatus(user.getUserStatus());
					bean.setLockStatus(user.getLockStatus());
					bean.setUserType(user.getUserType());
					bean.setOrgId(user.getOrgId());
					bean.setOrgName(user.getOrgName());
					bean.setLangOrgName(user.getLangOrgName());
					//将结果放入到集合中
					result.add(bean);
				}
				return result;
			}
		}
		return null;
	}

	/**
	 * 根据节点ID和类型分页获取用户列表
	 * @param groupId   群组ID
	 * @param groupType 群组类型
	 * @param pageNo    当前页数
	 * @param pageSize  当前页面大小
	 * @return
	 */
	@Override
	public DataSet<GetUserByIdForWorkflowBean> getUserListByPageForWorkflow(String groupId, String groupType, Integer pageNo, Integer pageSize) {
		List<TSysUser> list = null;
		DataSet<GetUserByIdForWorkflowBean> dataSet = new DataSet<GetUserByIdForWorkflowBean>();
		//返回到流程中的用户信息
		List<GetUserByIdForWorkflowBean> result = null;
		// PageHelper.startPage applies to the next query run on the same thread, so each branch
		// calls it directly before its mapper query. An unknown groupType runs no query and starts
		// no paging, and returns an empty DataSet.
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			// 根据部门查询
			List<String> ids = new ArrayList<>();
			ids.add(groupId);
			//开启分页查询
			PageHelper.startPage(pageNo, pageSize);
			list = tSysUserMapper.getUserInfoByOrgId(ids);
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			//开启分页查询
			PageHelper.startPage(pageNo, pageSize);
			TSysUserBean user = new TSysUserBean();
			user.setAuthType("1");
			user.setPositionCode(groupId);
			//根据岗位ID查询，自动分配
			list = tSysPositionMapper.getAllotByPage(user);
		} else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			//开启分页查询
			PageHelper.startPage(pageNo, pageSize);
			//判断是否为uf3
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3){
				//查询自动分配对应的用户
				list = tSysRoleOrgUserMapper.getUserListByRoleCode(groupId, "1", null);
			}else{
				//查询自动分配对应的用户
				list = tSysRoleUserMapper.getUserListByRoleCode(groupId, "1", null);
			}
		} else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
			//开启分页查询
			PageHelper.startPage(pageNo, pageSize);
			//查询自定义群组用户信息
			list = tSysCustomGroupUserMapper.getUserListByGroupId(groupId);
		}
		//封装用户结果返回到流程中
		if(list != null && list.size() > 0){
			// PageInfo must wrap the list returned by the paged query, since that list carries the
			// total row count. The DataSet total counts matches across all pages, while rows hold
			// only this page. With pageSize 10 and 25 matching users, total is 25 and rows hold up
			// to 10.
			PageInfo<TSysUser> pageInfo = new PageInfo<TSysUser>(list);
			result = new ArrayList<>();
			for(TSysUser  u : list){
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(u.getUserId());
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}
			// This second PageInfo wraps a plain ArrayList and is used only for its list; the
			// total comes from pageInfo above.
			PageInfo<GetUserByIdForWorkflowBean> pageUserInfo = new PageInfo<GetUserByIdForWorkflowBean>(result);
			if(pageInfo != null){
				dataSet.setTotal(pageInfo.getTotal());
				dataSet.setRows(pageUserInfo.getList());
			}
		}
		// When nothing matched, total and rows are never set on the returned DataSet.
		return dataSet;
	}

	/**
	 * 分页查询人员列表openapi接口
	 * @param userBean 用户实体 所有查询条件包含在这个类中
	 * @return
	 */
	@Override
	public List<GetUserByIdForWorkflowBean> getUserListGroupForWorkflow(TSysUserBean userBean) {
		// 是否开启多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		//判断是否为uf3
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		// The caller's bean is changed in place. isUf3 becomes "1" when the system name is "UF3",
		// and isOpenTenant becomes "true" when multi-tenancy is on. Both are set before the query
		// so they travel with the bean into the mapper call.
		if(isUF3) {
			userBean.setIsUf3("1");
		}
		if (isOpenTenant) {
			userBean.setIsOpenTenant("true");
		}
		List<TSysUser> list = null;
		List<GetUserByIdForWorkflowBean> result = null;
		// Only the exact text "true" in isUnionRole selects the union-role query; null or any
		// other value uses the plain user query.
		if(StringUtils.equals("true",userBean.getIsUnionRole())){
			//查询关联角色的用户
			list = tSysUserMapper.getUserListUnionRoleUserByPage(userBean);
		}else{
			//查询普通包含用户
			list = tSysUserMapper.getUserListByPage(userBean);
		}
		// No PageHelper.startPage precedes these queries here, and null, not an empty list, is
		// returned when nothing matches.
		if(list != null && list.size() > 0) {
			result = new ArrayList<>();
			for (TSysUser u : list) {
				GetUserByIdForWorkflowBean bean = new GetUserByIdForWorkflowBean();
				bean.setUserId(u.getUserId());
				bean.setUserName(u.getUserName());
				bean.setLangUserName(u.getLangUserName());
				bean.setMobile(u.getMobile());
				bean.setEmail(u.getEmail());
				bean.setUserStatus(u.getUserStatus());
				bean.setUserType(u.getUserType());
				result.add(bean);
			}
		}
		return result;
	}

	/**
	 * 根据角色组或者部门ID或者岗位获取群组信息，传入的数据必须是属于角色、部门、岗位任意一种
	 * @param groupId 群组ID
	 * @param groupType 群组类型
	 * @return 群组信息
	 */
	@Override
	public GetGroupByUserIdBean getDiffRoleOrOrgOrPosById(String groupId, String groupType) {
		// 缓存key
		String key = "getDiffRoleOrOrgOrPosById" + groupId + groupType;

		// 如果收到清除缓存消息，则清除缓存并返回
		if(StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG,groupType)) {
			// A purge request removes the entry keyed "getDiffRoleOrOrgOrPosById" + groupId +
			// groupType and returns null without querying or reading the shared flag.
			if(LocalCacheManager.get(key) != null){
				LocalCacheManager.remove(key);
			}
			return null;
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String updateFlag = hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "";
		// 判断缓存更新标识，进行更新流程组数据的缓存
		if(StringUtils.equals("true",updateFlag)){
			//缓存更新标识设为false
			hsCache.put(userCacheUpdateFlag, "false");
			//清除角色或组织或岗位用户对应缓存
			if(LocalCacheManager.get(key)!=null){
				LocalCacheManager.remove(key);
			}
			// 通知其他接口清除对应的本地缓存
			getUserListByGroupIdForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			getDirectParentOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG,WORKFLOW_CACHE_UPDATE_FLAG);
			getAllDiffGroupListForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG);
			GetDiffRoleOrOrgOrPosByIdsBean param4 = new GetDiffRoleOrOrgOrPosByIdsBean();
			param4.setTenantId(WORKFLOW_CACHE_UPDATE_FLAG);
			getDiffRoleOrOrgOrPosByIds(param4);
		}
		//角色实体
		TSysRole role;
		//返回结果
		GetGroupByUserIdBean bean = LocalCacheManager.get(key) != null ? (GetGroupByUserIdBean)LocalCacheManager.get(key) : null;
		// Any cached bean counts as a hit, including the empty bean stored for an unknown id or
		// type.
		if(bean != null){
			return bean;
		}
		bean = new GetGroupByUserIdBean();
		if (WorkflowEnum.ORG.getCode().equals(groupType)) {
			//根据组织ID查询详情
			TSysOrganization org1 = bizOrgCacheService.getOrgById(groupId);
			if (org1 != null) {
				bean.setGroupType(groupType);
				bean.setId(org1.getOrgId());
				bean.setTitle(org1.getOrgName());
				bean.setLangTitle(org1.getLangOrgName());
				//parentId
				if(StringUtils.isNotBlank(org1.getOrgPath())){
					// The parent rule here also clears a blank parentId, and a blank path skips
					// the check entirely. For path "#bizroot#A#" and parentId "bizroot",
					// orgPath[1] is "bizroot", so parentId is cleared. The cleared value is
					// written onto the object the cache service returned.
					String[] orgPath = org1.getOrgPath().split("#");
					if(StringUtils.equals(org1.getParentId(),orgPath[1])||StringUtils.isBlank(org1.getParentId())){
						org1.setParentId(null);
					}
				}
				bean.setParentId(org1.getParentId());
			}
		} else if (WorkflowEnum.POS.getCode().equals(groupType)) {
			//根据岗位ID获取详情
			TSysPosition pos = bizPositionCacheService.getPosition(groupId);
			if (pos != null) {
				bean.setGroupType(groupType);
				bean.setId(pos.getPositionCode());
				bean.setTitle(pos.getPositionName());
				bean.setLangTitle(pos.getLangPositionName());
				//parentId
				if(StringUtils.isNotBlank(pos.getPositionPath())){
					String[] posPath = pos.getPositionPath().split("#");
					if(StringUtils.equals(pos.getParentCode(),posPath[1]) || StringUtils.isBlank(pos.getParentCode())){
						pos.setParentCode(null);
					}
				}
				bean.setParentId(pos.getParentCode());
			}
		} else if (WorkflowEnum.ROLE.getCode().equals(groupType)) {
			//根据角色Code获取详情 groupId为角色Code
			role = bizRoleCacheService.getRoleByRoleCode(groupId);
			if (role != null) {
				bean.setGroupType(groupType);
				bean.setId(role.getRoleCode());
				bean.setTitle(role.getRoleName());
				bean.setLangTitle(role.getLangRoleName());
			}
		}else if (WorkflowEnum.CUSTOMGROUP.getCode().equals(groupType)) {
			//根据自定义群组Code获取详情 groupId为自定群组Code
			TSysCustomGroupConfig tc = bizCustomGroupService.getCustomGroupByGroupId(groupId);
			if (tc != null) {
				bean.setGroupType(groupType);
				bean.setId(tc.getGroupId());
				bean.setTitle(tc.getGroupName());
				bean.setLangTitle(tc.getLangGroupName());
			}
		}
		// 放入缓存
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
		LocalCacheManager.set(key, bean, localCacheExpiryTime);
		//返回结果
		return bean;
	}

	/**
	 * 根据传入参数集合获取群组信息，参数必须是属于角色、部门、岗位任意一种的集合
	 * @param getDiffRoleOrOrgOrPosByIdsBean 群组列表
	 * @return 群组信息列表
	 */
	@Override
	public List<GetGroupByUserIdBean> getDiffRoleOrOrgOrPosByIds(GetDiffRoleOrOrgOrPosByIdsBean getDiffRoleOrOrgOrPosByIdsBean) {

		// A null request, or a null or empty group list, returns null before the shared cache is
		// touched.
		if(getDiffRoleOrOrgOrPosByIdsBean == null){
			return null;
		}
		//返回结果集合
		if(null != getDiffRoleOrOrgOrPosByIdsBean.getGroupList() && getDiffRoleOrOrgOrPosByIdsBean.getGroupList().size() > 0){
			// 判断缓存更新标识，进行更新流程组数据的缓存
			String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The shared flag is read once for the whole batch, so every entry sees the same
			// value; it is reset only after the loop.
			String updateFlag = hsCache.get(userCacheUpdateFlag) != null ? hsCache.get(userCacheUpdateFlag).get().toString() : "";
			//组织、岗位、角色实体
			TSysOrganization org1;
			TSysPosition pos;
			TSysRole role;
			List<GetGroupByUserIdBean> list = new ArrayList<>();
			for(GroupInfoBean groupInfo : getDiffRoleOrOrgOrPosByIdsBean.getGroupList()){
				// Entries with a blank id or type are skipped without a placeholder, so the result
				// can be shorter than the request and positions do not line up.
				if (null != groupInfo && StringUtils.isNotBlank(groupInfo.getGroupId()) && StringUtils.isNotBlank(groupInfo.getGroupType())){
					String key = "getDiffRoleOrOrgOrPosByIds" + groupInfo.getGroupId() + groupInfo.getGroupType();
					// Each entry has its own memo key. A tenantId equal to the update flag, or a
					// shared flag of "true", removes the entry first so it is rebuilt from the
					// cache services.
					if(StringUtils.equals(WORKFLOW_CACHE_UPDATE_FLAG, getDiffRoleOrOrgOrPosByIdsBean.getTenantId())
							|| StringUtils.equals("true",updateFlag)){
						if(LocalCacheManager.get(key) != null){
							LocalCacheManager.remove(key);
						}
					}
					GetGroupByUserIdBean bean = LocalCacheManager.get(key) != null ? (GetGroupByUserIdBean) LocalCacheManager.get(key) : null;
					if(bean != null){
						list.add(bean);
						continue;
					}
					bean = new GetGroupByUserIdBean();
					// Only ORG, POS and ROLE are resolved in this batch form. Any other type, or
					// an id that is not found, caches and adds an empty bean for that entry.
					if (WorkflowEnum.ORG.getCode().equals(groupInfo.getGroupType())) {
						//根据组织ID查询详情
						org1 = bizOrgCacheService.getOrgById(groupInfo.getGroupId());
						if (org1 != null) {
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(org1.getOrgId());
							bean.setTitle(org1.getOrgName());
							bean.setLangTitle(org1.getLangOrgName());
						}
					} else if (WorkflowEnum.POS.getCode().equals(groupInfo.getGroupType())) {
						//根据岗位ID获取详情
						pos = bizPositionCacheService.getPosition(groupInfo.getGroupId());
						if (pos != null) {
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(pos.getPositionCode());
							bean.setTitle(pos.getPositionName());
							bean.setLangTitle(pos.getLangPositionName());
						}
					} else if (WorkflowEnum.ROLE.getCode().equals(groupInfo.getGroupType())) {
						//根据角色Code获取详情 groupId为角色Code
						role = bizRoleCacheService.getRoleByRoleCode(groupInfo.getGroupId());
						if (role != null) {
							bean.setGroupType(groupInfo.getGroupType());
							bean.setId(role.getRoleCode());
							bean.setTitle(role.getRoleName());
							bean.setLangTitle(role.getLangRoleName());
						}
					}
					// 放入缓存
					int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",180000);
					LocalCacheManager.set(key, bean, localCacheExpiryTime);
					list.add(bean);
				}
			}
			// The reset and the purge calls run after every entry has been rebuilt. The reset
			// comes first so none of the called methods starts another round.
			if(StringUtils.equals("true",updateFlag)){
				//缓存更新标识设为false
				hsCache.put(userCacheUpdateFlag, "false");
				// 通知其他接口清除对应的本地缓存
				getAllDiffGroupListForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG);
				getDiffRoleOrOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG, WORKFLOW_CACHE_UPDATE_FLAG);
				getDirectParentOrgOrPosById(WORKFLOW_CACHE_UPDATE_FLAG, WORKFLOW_CACHE_UPDATE_FLAG);
				getUserListByGroupIdForWorkflow(WORKFLOW_CACHE_UPDATE_FLAG, WORKFLOW_CACHE_UPDATE_FLAG);
			}
			return list;
		}else{
			return null;
		}
	}

	/**
	 * 根据用户id获取直接上级信息
	 * @param param
	 * @return
	 */
	@Override
	public GetUserByIdForWorkflowBean getSuperiorUserByIdForWorkflow(GetUserByIdForWorkflowBean param) {
		// Relies on getUserByIdForWorkflow always returning a bean; for an unknown user the
		// superior id is null and is passed to the query as is. When the superior row exists, only
		// its name is added, and every other field still describes the user asked for.
		GetUserByIdForWorkflowBean userWork = getUserByIdForWorkflow(param.getUserId());
		TSysUser user = tSysUserMapper.getUserByUserId(userWork.getSuperiorUserId());
		if (user != null){
			userWork.setSuperiorUserName(user.getUserName());
		}
		return userWork;
	}
}
