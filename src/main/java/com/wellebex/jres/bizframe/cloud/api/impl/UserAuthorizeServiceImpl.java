/*
 * Exposes user authorization operations as a cloud component: querying authorized org, role and
 * right trees, assigning or revoking roles and special rights, paging role and right lists, and
 * applying department-change, leave and job-change requests. Most write paths share one shape:
 * parse the JSON payload, run a mutual-exclusion check (checkRigth, checkRoleRight or
 * limitRoleService), then either file a pending TSysApproval when ApprovalUtil says the change
 * needs approval, or apply it through UserAuthService. After a direct change succeeds, per-user
 * update flags go into an HSCache kept in LocalCacheManager under "redis-cache-key", and a
 * UserMsgMQ message is sent with its approval argument false; the approval path sends one with
 * true. Results travel in ReturnDto, where "0" means success and "-1" failure.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.ApplyUserPosBean;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.BrokerAdminAuthorizationBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DeleteRecoveryRightsForOABean;
import com.wellebex.jres.bizframe.bean.GetHasAuthOrgTreeBean;
import com.wellebex.jres.bizframe.bean.GetMenuSubTransForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetPermissionsByMenuCodeForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.IsHasAuthForUf3Bean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleAuthorizeBean;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.bean.RoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cloud.api.IRoleAuthorizeService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.ProcessApprovaFactory;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLimitFunctionService;
import com.wellebex.jres.bizframe.service.TSysLimitRoleService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPositionOrgRoleService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户授权接口服务
 * 
 */
@CloudComponent
public class UserAuthorizeServiceImpl implements IRoleAuthorizeService {

	/**
	 * Reads pending approval records and inserts new ones for the approval path of the role and
	 * right assignment methods.
	 */
	@Autowired
	private TSysApprovalService approvalService;
	
	@Autowired
	private UserAuthService userAuthService;
	
	/**
	 * Besides user lookups, marks a user's earlier approval records with status "9" before a new
	 * approval is filed. In the department-change and leave flows it also updates the user's org
	 * and status and cancels the user.
	 */
	@Autowired
	private TSysUserMapper tSysUserMapper;
	
	/**
	 * Sends role and right change messages. Its boolean argument is true when a change was only
	 * filed for approval and false after the change was applied.
	 */
	@Autowired
	private UserMsgMQ userMsgMQ;
	
	@Autowired
	private TSysLimitFunctionService limitFunctionService;
	
	/**
	 * Reads a user's stored rights for the exclusion check and the before-change snapshot, and
	 * deletes them by user id in the department-change, leave and job-change flow.
	 */
	@Autowired
	private TSysUserAuthMapper userAuthMapper;
	
	@Autowired
	private TSysLimitRoleService limitRoleService;
	
	/**
	 * Loads the user's current role-org rows for checkRoleRight; tSysRoleOrgUserMapper below has
	 * the same type and serves the department-change, leave and job-change flow.
	 */
	@Autowired
	private TSysRoleOrgUserMapper roleOrgUserMapper;
	
	/**
	 * Supplies the HSCache when LocalCacheManager holds none under "redis-cache-key";
	 * hsCacheManager plays the same role in deleteRecoveryRightsForOA.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	
	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;	
	
	@Autowired
	private BizOrgCacheService bizOrgCacheService;	
	
	@Autowired
	private TSysUserService userService;
	
	@Autowired
	private TSysPositionMapper tsysPositionMapper;
	
	@Autowired
	private TSysPositionService tSysPositionService;
	
	@Autowired
	private TSysPositionOrgRoleService tSysPositionOrgRoleService;
	
	/**
	 * Starts the approval process that basePositionToProcess builds.
	 */
	@Autowired
	private ProcessApprovaFactory processApprovaFactory;
	
	public static String CMS_POS_KIND_BRANCH;
	
	public static String CMS_POS_TYPE_BASE;
	
	@Autowired
	private HSCacheManager hsCacheManager;
	
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;	
	
	@Autowired
	private TSysPosUserMapper tSysPosUserMapper;	
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;	
	
	@Autowired
	private TSysProcessApprovalMapper processMapper;	
	
	@Autowired
	private TSysRoleService roleService;	
	
	@Autowired
	private TSysMenuService menuService;	
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;	
	
	@Autowired
	private TSysSubTransMapper tSysSubTransMapper;	
	
	@Autowired
	private BizTransCacheService bizTransCacheService;		
	
	@Autowired
	private TSysLogService tSysLogService;		//记录日志
	
	/**
	 * Makes the generic RPC call in getUserBanList, whose JSON result lists dictionary entries and
	 * forbidden codes.
	 */
	@Autowired
	private IRpcProxyFactory iRpcProxyFactory;
	
	
	@Override
	public List<TreeNode> getHasAuthOrgTree(
			RoleAuthorizeBean param) {
		// Each field is read only when param is non-null, so a null param reaches queryAuthOrgRole
		// as four nulls and the service builds the tree from those.
		String operatorCode = param == null ? null : param.getOperatorCode();
		String userId = param == null ? null : param.getUserId();
		String positionCode = param == null ? null : param.getPositionCode();
		String orgName =param == null ? null:param.getOrgName();
		List<TreeNode> treeNodeList = userAuthService.queryAuthOrgRole(operatorCode,userId,positionCode,orgName);
		return treeNodeList;
	}

	@Override
	public AuthsObj getRoleTree(
			RoleAuthorizeBean param) {
		// The operator code is passed as the current user, together with the target user code and
		// org id; a null param forwards three nulls to getUserRoleTree.
		String currentUserId = param == null ? null : param.getOperatorCode();
		String userCode = param == null ? null : param.getUserCode();
		String orgId = param == null ? null : param.getOrgId();
		AuthsObj authObj = userAuthService.getUserRoleTree(currentUserId,userCode,orgId);
		return authObj;
	}

	/** 
	 * 批量设置用户角色
	 * userRoleJson 为JSON数组，元素形如 {"rightFlag":"2","orgId":"111111","userCode":"1111","roleCode":"00","checkedStr":"1"}
	 */
	@Override
	public ReturnDto setUserRole(RoleAuthorizeBean param) {
		ReturnDto rs = new ReturnDto();
		String userRoleJson = param == null ? null : param.getUserRoleJson();
		String userCode = param == null ? null : param.getUserCode();
		String currentUserId = param == null ? null : param.getOperatorCode();
		List<UserRoleBean> userRoleList= new ArrayList<UserRoleBean>();
		try {
			// fastjson parses the whole array into UserRoleBean items. A malformed payload is
			// logged and returned as message 1000 before anything is changed.
			userRoleList = JSON.parseArray(userRoleJson,UserRoleBean.class); 
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "转换list失败"+e);
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
			return rs;
		}	
		
		// Role exclusion runs only when the systemName property is "UF3". checkRoleRight merges
		// the requested additions and removals into the user's current roles before testing them.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3) {//UF3中需要校验角色互斥
			rs = checkRoleRight(userRoleList, rs, userCode);
			if(!"0".equals(rs.getReturn_code())) {	
				return rs;
			}
		}
		// When ApprovalUtil says operate type "4" by this operator needs approval, the change is
		// filed instead of applied. An empty role list skips the block and falls through to return
		// the untouched ReturnDto.
		if(ApprovalUtil.isApproval(currentUserId,ApprovalEnum.USER.getCode(),"4")) {
			if(null!=userRoleList&&userRoleList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", userCode);
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				// Model type, primary value and operate type are the query keys used to find a
				// pending approval of the same kind for this user.
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userCode);
				approval.setOperateType("4");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",param.getOperatorCode()));				
				}else{
					approval.setDataJson(JSON.toJSONString(userRoleList));
					approval.setCreateUserId(currentUserId);
					// If the date call throws ParseException, today stays "0" and the record gets
					// create time 0; otherwise the create time is the current date as an
					// eight-digit yyyyMMdd integer.
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批
					rs = userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,true);
				}
				return rs;
			}
		}else{
			// Client volume serial, computer name, CPU and MAC are copied into LogExtBean so that
			// processUserRole can log where the change came from.
			LogExtBean extInfo = new LogExtBean();
			if(param != null) {
				extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
				extInfo.setComputerName(param.getComputerName());
				extInfo.setCpu(param.getCpu());
				extInfo.setCurrMac(param.getCurrMac());
			}
			// processUserRole applies the checked and unchecked entries. The cache flag and the
			// message below run only when it reports "0".
			rs = userAuthService.processUserRole(userRoleList, param.getOperatorCode(), param.getIp(),extInfo);
			if(rs.getReturn_code().equals("0")) {
				//放入缓存
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				// The HSCache is fetched from cacheManager once and then kept in LocalCacheManager
				// under "redis-cache-key", so later calls reuse it; the same lazy pattern recurs
				// in the other write methods.
				if(hsCache==null) {
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				// Setting USER_INFO_UPDATE_FLAG plus the user code to "true" marks that user's
				// cached info as stale.
				hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userCode,"true");
				//发送消息，修改缓存
				userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,false);
			}				
		}
		
		return rs;
	}

	@Override
	public String getHasAuthOrgStr(RoleAuthorizeBean param) {
		// Only the operator code is used; the service returns the authorized org ids as one
		// string.
		String userId = param == null ? null : param.getOperatorCode();
		String orgIdStr = userAuthService.getHasAuthOrgStr(userId);		
		return orgIdStr;
	}

	/**
	 * 获取用户权限树，isAnsycSearch为true时按父节点异步获取
	 */
	@Override
	public AuthsObj getRightTree(RoleAuthorizeBean param) {
		String currentUserId = param == null ? null : param.getOperatorCode();
		String userCode = param == null ? null : param.getUserCode();
		String orgId = param == null ? null : param.getOrgId();
		String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
		// With isAnsycSearch "true", only the children of parentTreeNode are loaded, and
		// menuOrderNo is passed through. Any other value, including null, builds the whole tree at
		// once.
		if("true".equals(isAnsycSearch)) {//异步获取
		    String parentTreeNode= param.getParentTreeNode();
		    Integer menuOrderNo = param.getMenuOrderNo();	
		    return  userAuthService.getRightTreeByParentId(currentUserId,userCode,orgId,parentTreeNode,menuOrderNo);
		}else {//同步返回全部
			return  userAuthService.getRightTree(currentUserId,userCode,orgId);
		}
	}

	/**
	 * 批量设置用户权限
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ReturnDto setUserRight(RoleAuthorizeBean param) {
		ReturnDto rs = new ReturnDto();	
		String currentUserId = param == null ? null : param.getOperatorCode();
		String ip = param == null ? null : param.getIp();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		// A blank operator code fails with message 1670 and is logged before any parsing. Every
		// failure path below writes the same kind of log entry, carrying the failure reason.
		if(StringUtils.isBlank(currentUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
			return rs;
		}
		String userRightJson = param.getUserRightJson();//单个json字符
		String userRightDatesJson = param.getUserRightDatesJson();//单个json字符
		String userId = param.getUserId();
		String orgIds = param.getOrgIds();
		// A blank rights payload is logged and returns the fresh ReturnDto without changing
		// anything.
		if(StringUtils.isBlank(userRightJson)) {	
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
			return rs;
		}
		List<TSysUserOrgRight>userRightList= new ArrayList<TSysUserOrgRight>();
		try {
			// A malformed rights array becomes message 1000 and is logged; nothing is saved.
			userRightList = JSON.parseArray(userRightJson,TSysUserOrgRight.class); 
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "转换list失败"+e);
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
			return rs;
		}	
		
		List<TSysUserOrgRight>userDatesRightList= new ArrayList<TSysUserOrgRight>();
		if(StringUtils.isNotBlank(userRightDatesJson)) {
			try {
				userDatesRightList = JSON.parseArray(userRightDatesJson,TSysUserOrgRight.class); 
				if(userDatesRightList!=null&&userDatesRightList.size()>0) {
					// Dated rights are sorted by orderNo in descending order: for orderNo values
					// 1, 3, 2, the comparator b - a yields 3, 2, 1.
					Collections.sort(userDatesRightList, new Comparator<TSysUserOrgRight>() {
						@Override
						public int compare(TSysUserOrgRight a, TSysUserOrgRight b) {
							return b.getOrderNo().intValue() - a.getOrderNo().intValue();
						}
					});					
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "转换list失败"+e);
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
				return rs;			
			}	
		}
		String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
		// In async mode the client sends only the nodes it has loaded, so the service expands each
		// org's nodes into the full set of rights before checking and saving.
		if("true".equals(isAnsycSearch)) {//异步获取
		    if(null!=userRightList&&userRightList.size()>0) {//分部门存储选中树
			    Map<String, List<UserRightTreeNode>> diffOrgRightTree = new HashMap<String, List<UserRightTreeNode>>();
			    for(TSysUserOrgRight bean:userRightList) {
			    	// Nodes with a blank parentCode are roots and are skipped. If every node is a
			    	// root, the map stays empty and userRightList is left as parsed.
			    	if(StringUtils.isBlank(bean.getParentCode())) {//说明是根节点
			    		continue;
			    	}
			    	UserRightTreeNode userRightTreeNode = new UserRightTreeNode();
			    	userRightTreeNode.setTransCode(bean.getTransCode());
			    	userRightTreeNode.setSubTransCode(bean.getSubTransCode());
			    	userRightTreeNode.setRightFlag(bean.getRightFlag());
			    	userRightTreeNode.setIsDelete(bean.getIsDelete());
			    	userRightTreeNode.setBeginDate(bean.getBeginDate());
			    	userRightTreeNode.setEndDate(bean.getEndDate());
			    	userRightTreeNode.setOrgId(bean.getOrgId());
			    	userRightTreeNode.setParentCode(bean.getParentCode());
			    	if("1".equals(bean.getIsLeaf())) {
			    		userRightTreeNode.setLeaf(true);
			    	}else{
			    		userRightTreeNode.setLeaf(false);
			    	}
			    	// Nodes are grouped by org id so that each org is expanded in one service
			    	// call; a node with isLeaf "1" is marked as a leaf, any other value as a
			    	// non-leaf.
			    	if(diffOrgRightTree.containsKey(bean.getOrgId())) {
			    		diffOrgRightTree.get(bean.getOrgId()).add(userRightTreeNode);
			    	}else {
			    		List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
			    		userRightTreeNodes.add(userRightTreeNode);
			    		diffOrgRightTree.put(bean.getOrgId(), userRightTreeNodes);
			    	}
			    }	
			    if(diffOrgRightTree.size() >0) {
			    	List<TSysUserOrgRight> userRightAllList = new ArrayList<TSysUserOrgRight>();
				    for(String key:diffOrgRightTree.keySet()) {//补全userRightList
				    	List<TSysUserOrgRight> oneList = userAuthService.getUserOrgRightByAsnycParent(diffOrgRightTree.get(key),key,currentUserId);
				    	if(oneList !=null && oneList.size()>0) {
				    		userRightAllList.addAll(oneList);
				    	}
				    }
				    // userRightAllList is never null here, so userRightList is replaced by the
				    // union of the expansions. That union is empty when every expansion returns
				    // nothing.
				    if(userRightAllList !=null) {
				    	userRightList = userRightAllList;
				    }
			    }
		    }
		    
		    // Dated rights are grouped by org in the same way, without skipping roots, and
		    // expanded by getUserOrgRightDatesByAsnycParent.
		    if(null!=userDatesRightList&&userDatesRightList.size()>0) {//分部门存储选中树
			    Map<String, List<TSysUserOrgRight>> diffOrgRightTree = new HashMap<String, List<TSysUserOrgRight>>();
			    for(TSysUserOrgRight bean:userDatesRightList) {
			    	if(diffOrgRightTree.containsKey(bean.getOrgId())) {
			    		diffOrgRightTree.get(bean.getOrgId()).add(bean);
			    	}else {
			    		List<TSysUserOrgRight> userRightTreeNodes = new ArrayList<TSysUserOrgRight>();
			    		userRightTreeNodes.add(bean);
			    		diffOrgRightTree.put(bean.getOrgId(), userRightTreeNodes);
			    	}
			    }	
			    if(diffOrgRightTree.size() >0) {
			    	List<TSysUserOrgRight> userRightDateAllList = new ArrayList<TSysUserOrgRight>();
				    for(String key:diffOrgRightTree.keySet()) {//补全userDatesRightList
				    	List<TSysUserOrgRight> oneList = userAuthService.getUserOrgRightDatesByAsnycParent(diffOrgRightTree.get(key),key,currentUserId);
				    	if(oneList !=null && oneList.size()>0) {
				    		userRightDateAllList.addAll(oneList);
				    	}
				    }
				    if(userRightDateAllList !=null) {
				    	userDatesRightList = userRightDateAllList;
				    }
			    }
		    }			
		}
		
		// Function exclusion runs only when systemName is "UF3". The check uses orgIds, which
		// checkRigth splits on commas.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3) {//UF3中需要校验功能互斥
			rs = checkRigth(userRightList, rs,userId,orgIds);
			if(!"0".equals(rs.getReturn_code())) {		
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
				return rs;
			}
		}		
		
		// Operate type "5" governs right changes. The approval path mirrors setUserRole but also
		// stores the attachment, its name and the reason.
		if(ApprovalUtil.isApproval(currentUserId,ApprovalEnum.USER.getCode(),"5")) {			
			if(null!=userRightList&&userRightList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", userId);
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userId);
				approval.setOperateType("5");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",param.getOperatorCode()));		
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
				}else{
					// The stored payload is the rights JSON, followed by "||" and the dated-rights
					// JSON only when dated rights exist.
					approval.setDataJson(JSON.toJSONString(userRightList));
					if(userDatesRightList.size()>0) {
						approval.setDataJson(approval.getDataJson() +"||"+ JSON.toJSONString(userDatesRightList));
					}					
					approval.setAttachment(param.getAttachment());
					approval.setAttachmentName(param.getAttachmentName());
					approval.setReason(param.getReason());
					approval.setCreateUserId(currentUserId);
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批
					Map<String,TSysUserOrgRight> userRightDatesMap = new HashMap<String,TSysUserOrgRight>();
					// Dated rights are indexed by transCode$subTransCode$orgId. A right keyed
					// T1$S1$O1 takes its begin and end dates from the dated entry with the same
					// key before the message is sent, and a later duplicate key overwrites an
					// earlier one.
					for(TSysUserOrgRight userOrgRight:userDatesRightList) {
						userRightDatesMap.put(userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode()+"$"+userOrgRight.getOrgId(), userOrgRight);
					}					
					// Each right is stamped with the target user id so that the message carries
					// it.
					for(TSysUserOrgRight tSysUserOrgRight:userRightList) {
						tSysUserOrgRight.setUserId(userId);
						TSysUserOrgRight userOrgRight = userRightDatesMap.get(tSysUserOrgRight.getTransCode()+"$"+tSysUserOrgRight.getSubTransCode()+"$"+tSysUserOrgRight.getOrgId());
						if(null != userOrgRight) {
							tSysUserOrgRight.setBeginDate(userOrgRight.getBeginDate());
							tSysUserOrgRight.setEndDate(userOrgRight.getEndDate());
						}						
					}				
					rs = userMsgMQ.assignUserSpecialRight(userId, userRightList,"1011",currentUserId,true,param.getAttachment(),param.getAttachmentName(),param.getReason());
				}
				return rs;
			}
		}else{
			// processUserRight receives both lists and the user-right log codes. On success, the
			// dates are merged into the rights the same way as on the approval path.
			rs = userAuthService.processUserRight(currentUserId, userId, userRightList, userDatesRightList, ip,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(),extInfo);
			if(rs.getReturn_code().equals("0")) {
				Map<String,TSysUserOrgRight> userRightDatesMap = new HashMap<String,TSysUserOrgRight>();
				for(TSysUserOrgRight userOrgRight:userDatesRightList) {
					userRightDatesMap.put(userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode()+"$"+userOrgRight.getOrgId(), userOrgRight);
				}
				// The cache message is sent only when the final rights list is non-empty.
				if(userRightList!=null&&userRightList.size()>0) {
					for(TSysUserOrgRight tSysUserOrgRight:userRightList) {
						tSysUserOrgRight.setUserId(userId);
						TSysUserOrgRight userOrgRight = userRightDatesMap.get(tSysUserOrgRight.getTransCode()+"$"+tSysUserOrgRight.getSubTransCode()+"$"+tSysUserOrgRight.getOrgId());
						if(null != userOrgRight) {
							tSysUserOrgRight.setBeginDate(userOrgRight.getBeginDate());
							tSysUserOrgRight.setEndDate(userOrgRight.getEndDate());
						}						
					}
					//发送消息，修改缓存
					userMsgMQ.assignUserSpecialRight(userId,userRightList,"1011",currentUserId,false,param.getAttachment(),param.getAttachmentName(),param.getReason());
				}					
			}else{
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + param.getUserId()+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
			}
		}
		return rs;
	}
	
	/**
	 * UF3为当前用户自身授权
	 */
	@Override
	public ReturnDto setCurrUserRightForUF3(RoleAuthorizeBean param) {
		ReturnDto rs = new ReturnDto();	
		String currentUserId = param == null ? null : param.getOperatorCode();
		String ip = param == null ? null : param.getIp();
		// The operator is also the target user throughout. Unlike setUserRight, this method runs
		// checkRigth whatever systemName is, does no async expansion and writes no failure log.
		if(StringUtils.isBlank(currentUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
			return rs;
		}	
		String userRightJson = param.getUserRightJson();//单个json字符
		String userRightDatesJson = param.getUserRightDatesJson();//单个json字符
		String orgIds = param.getOrgIds();
		// A blank payload returns the fresh ReturnDto with no change.
		if(StringUtils.isBlank(userRightJson)) {			
			return rs;
		}
		
		List<TSysUserOrgRight>userRightList= new ArrayList<TSysUserOrgRight>();
		try {
			userRightList = JSON.parseArray(userRightJson,TSysUserOrgRight.class); 
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "转换list失败"+e);
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
			return rs;
		}	
		
		List<TSysUserOrgRight>userDatesRightList= new ArrayList<TSysUserOrgRight>();
		if(StringUtils.isNotBlank(userRightDatesJson)) {
			try {
				userDatesRightList = JSON.parseArray(userRightDatesJson,TSysUserOrgRight.class); 
		
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "转换list失败"+e);
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
				return rs;			
			}	
		}

		// The exclusion check compares against the operator's own stored rights in each of the
		// comma-separated orgIds.
		rs = checkRigth(userRightList, rs,currentUserId,orgIds);
		if(!"0".equals(rs.getReturn_code())) {			
			return rs;
		}
		
		if(ApprovalUtil.isApproval(currentUserId,ApprovalEnum.USER.getCode(),"5")) {			
			if(null!=userRightList&&userRightList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", currentUserId);
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(currentUserId);
				approval.setOperateType("5");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",param.getOperatorCode()));				
				}else{
					approval.setDataJson(JSON.toJSONString(userRightList));
					if(userDatesRightList.size()>0) {
						approval.setDataJson(approval.getDataJson() +"||"+ JSON.toJSONString(userDatesRightList));
					}					
					approval.setCreateUserId(currentUserId);
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批	
					for(TSysUserOrgRight tSysUserOrgRight:userRightList) {
						tSysUserOrgRight.setUserId(currentUserId);
					}									
					rs = userMsgMQ.assignUserSpecialRight(currentUserId, userRightList,"1011",currentUserId,true,param.getAttachment(),param.getAttachmentName(),param.getReason());
				}
				return rs;
			}
		}else{
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
			// Both log-code arguments are null here, whereas setUserRight passes its user-right
			// transaction codes.
			rs = userAuthService.processUserRight(currentUserId, currentUserId, userRightList, userDatesRightList, ip,null,null,extInfo);
			if(rs.getReturn_code().equals("0")) {
				//发送消息，修改缓存
				userMsgMQ.assignUserSpecialRight(currentUserId,userRightList,"1011",currentUserId,false,param.getAttachment(),param.getAttachmentName(),param.getReason());
			}
		}
		return rs;
	}	
	

	/**
	 * userId或operatorCode、transCode、subTransCode、rightFlag必填
	 */
	@Override
	public Boolean isUserHasAuthBySubtransCode(TSysUserOrgRight userOrgRight) {
		// A null argument becomes an empty bean, which then fails the first check. Any missing
		// field answers false without querying the service.
		userOrgRight = userOrgRight == null ? new TSysUserOrgRight() : userOrgRight;
		//检查参数
		if(StringUtils.isBlank(userOrgRight.getUserId()) && StringUtils.isBlank(userOrgRight.getOperatorCode())) {
			return false;
		}	
		if(StringUtils.isBlank(userOrgRight.getTransCode())) {
			return false;
		}
		if(StringUtils.isBlank(userOrgRight.getSubTransCode())) {
			return false;
		}		
		if(StringUtils.isBlank(userOrgRight.getRightFlag())) {
			return false;
		}	
		return userAuthService.isUserHasAuthBySubtransCode(userOrgRight);
	}
	
	/*
	 * 检查功能互斥
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ReturnDto checkRigth(List<TSysUserOrgRight> userRightList,
			ReturnDto rs,String userId,String orgIds) {
		// Runs two passes for each org id in the comma-separated orgIds and returns at the first
		// conflict with code "-1" and a message naming both codes. With no conflict, rs comes back
		// as passed in, so callers proceed only if it already carries "0".
		List<TSysLimitFunction> limitFunctionList = limitFunctionService.getList();
		String[] orgIdList = orgIds.split(",");
		//要设置的权限互斥检查
		for(int i = 0;i<orgIdList.length;i++) {
			for(TSysLimitFunction fun:limitFunctionList) {
				for(TSysUserOrgRight right1 : userRightList) {
					if((fun.getTransCode().equals(right1.getSubTransCode())) && "1".equals(right1.getIsDelete()) && right1.getOrgId().equals(orgIdList[i])) {                    
						for(TSysUserOrgRight right2 : userRightList) {
							if(Arrays.asList(fun.getLimitTransCode().split(",")).contains(right2.getSubTransCode()) && "1".equals(right2.getIsDelete())) {                                                      
								rs.setReturn_code("-1");
								rs.setReturn_info(fun.getTransCode()+"功能号不相容" + right2.getSubTransCode());
								return rs;
							} 
						}
					}
				}
			}
			//原有权限互斥检查
			List<RightBean> oldRightList = userAuthMapper.getUserMenuRights(userId,orgIdList[i],null,null);
			for(RightBean oldRight:oldRightList) {
				if(null != limitFunctionList && limitFunctionList.size()>0) { 
					for(TSysLimitFunction fun:limitFunctionList) {
						if((fun.getTransCode().equals(oldRight.getSubTransCode()))) {        
							for(TSysUserOrgRight right1 : userRightList) {
								if(Arrays.asList(fun.getLimitTransCode().split(",")).contains(right1.getSubTransCode()) && "1".equals(right1.getIsDelete()) && right1.getOrgId().equals(orgIdList[i])) {       
									rs.setReturn_code("-1");
									rs.setReturn_info(fun.getTransCode()+"功能号不相容" + right1.getSubTransCode());
									return rs;
								} 
							}
						}
					}
				}
			}
		}
		return rs;
	}	
	
	
	/*
	 * 检查角色互斥
	 */
	private ReturnDto checkRoleRight(List<UserRoleBean> newList,
			ReturnDto rs,String userCode) {
		// Builds the role set the user would end up with and tests it against every limit-role
		// rule. When nothing conflicts, rs is returned unchanged.
		List<TSysLimitRole> limitRoleList = limitRoleService.getList();
		//原有角色
		TSysRoleOrgUser r = new TSysRoleOrgUser();
		r.setUserCode(userCode);
		List<TSysRoleOrgUser> oldList = roleOrgUserMapper.getRoleOrgUserByConditions(r);
		//即将更改的角色
		for(UserRoleBean newBean: newList) {
			//需要删除的角色
			if(newBean.getCheckedStr()!=null && (newBean.getCheckedStr()).equals("0")) {
				for(TSysRoleOrgUser o:oldList) {
					if(o.getOrgId().equals(newBean.getOrgId()) && o.getUserCode().equals(newBean.getUserCode())
						&& o.getRightFlag().equals(newBean.getRightFlag()) && o.getRoleCode().equals(newBean.getRoleCode())) {						
						oldList.remove(o);
						break;
					}
				}
			}else if(newBean.getCheckedStr()!=null && (newBean.getCheckedStr()).equals("1")){//需要新增的角色
				TSysRoleOrgUser roleOrgUser = new TSysRoleOrgUser();
				roleOrgUser.setOrgId(newBean.getOrgId());
				roleOrgUser.setUserCode(newBean.getUserCode());
				roleOrgUser.setRightFlag(newBean.getRightFlag());
				roleOrgUser.setRoleCode(newBean.getRoleCode());
				oldList.add(roleOrgUser);
			}
		}

		// A conflict needs both roles with the same right flag. For rule R1 limited by "R2,R3",
		// rows R1 and R2 both with flag "2" fail with R1角色编号不相容R2, while R2 with flag "1" passes.
		for(TSysLimitRole limit : limitRoleList) {
			for(TSysRoleOrgUser t: oldList) {
				if(limit.getRoleCode().equals(t.getRoleCode())) {
					String rightFlag = t.getRightFlag();
					String limitRoleCodes = limit.getLimitRoleCode();
					List <String> limitRoleCodeList = Arrays.asList(limitRoleCodes.split(","));  
					for(TSysRoleOrgUser t2: oldList) {
						if(limitRoleCodeList.contains(t2.getRoleCode())) {
							if(rightFlag.equals(t2.getRightFlag())) {
								rs.setReturn_code("-1");
								rs.setReturn_info(limit.getRoleCode() +"角色编号不相容" + t2.getRoleCode());
								return rs;
							}
						}
					}
				}
			}
		}
		return rs;
	}	
	
	@Override
	public DataSet<TSysUserOrgRightBean>getHaveTempRightsByPage(TSysUserOrgRightBean t){
		DataSet<TSysUserOrgRightBean>  dataSet = new DataSet<TSysUserOrgRightBean>();
		t = t!=null?t:new TSysUserOrgRightBean();
		// A missing page number defaults to 1 and a missing page size to 10. A null PageInfo
		// leaves the DataSet with no total and no rows.
		int pageNo = t.getPageNo() == null ? 1 :t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		PageInfo<TSysUserOrgRightBean>pageInfo = userAuthService.getHaveTempRightsByPage(pageNo,pageSize,t);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());		
		}		
		return dataSet;
	}

	@Override
	public ReturnDto deleteRecoveryUserRight(TSysUserOrgRightBean t) {
		ReturnDto rs = new ReturnDto();
		String recoveryRightsJson = t==null?null:t.getRecoveryRightsJson();
		// Recovery type "recovery" requires the rights JSON and otherwise fails with message
		// 30116; every other type goes straight to the service.
		if("recovery".equals(t.getRecoveryType()) && StringUtils.isBlank(recoveryRightsJson)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30116",t.getOperatorCode()));
			return rs;
		}			
		rs = userAuthService.deleteRecoveryUserRight(t);
		return rs;
	}
	
	/**
	 * 获取已有角色列表
	 */
	@Override
	public DataSet<ApplyUserRoleBean> getApplyAuthRoleListByPage(ApplyUserRoleBean t) {
		DataSet<ApplyUserRoleBean>  dataSet = new DataSet<ApplyUserRoleBean>();
		t = t!=null?t:new ApplyUserRoleBean();
		// Paging defaults match getHaveTempRightsByPage: page 1, size 10.
		int pageNo = t.getPageNo() == null ? 1 :t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		PageInfo<ApplyUserRoleBean>pageInfo = userAuthService.getApplyAuthRoleListByPage(pageNo,pageSize,t);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());		
		}		
		return dataSet;
	}
	
	/**
	 * 获取未分配角色列表
	 */
	@Override
	public DataSet<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(ApplyUserRoleBean t) {
		DataSet<ApplyUserRoleBean>  dataSet = new DataSet<ApplyUserRoleBean>();
		t = t!=null?t:new ApplyUserRoleBean();
		// Same paging defaults; the service returns the roles the user does not yet hold.
		int pageNo = t.getPageNo() == null ? 1 :t.getPageNo().intValue();
		int pageSize = t.getPageSize() == null ? 10 : t.getPageSize().intValue();
		PageInfo<ApplyUserRoleBean>pageInfo = userAuthService.getApplyNotAuthRoleListByPage(pageNo,pageSize,t);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());		
		}		
		return dataSet;
	}
	
	/**
	 * 获取组织信息
	 */
	@Override
	public TSysOrganization getOrgByIdProcessApproval(TSysOrgBean param) {
		// A null param answers null; otherwise the service's result for the org id is cast to
		// TSysOrganization.
		if(param==null) return null;
		Object bean = tSysOrganizationService.getById(param.getOrgId());
		return (TSysOrganization)bean;
	}
	
	@Override
	public List<ApplyReplaceJobBean> getCompareAuthRoleList(ApplyReplaceJobBean param) {
		// A null param is replaced by an empty bean before the service compares roles.
		param = param!=null?param:new ApplyReplaceJobBean();
		List<ApplyReplaceJobBean>  list = userAuthService.getCompareAuthRoleList(param);
		return list;
	}
	
	/**
	 * 分页查询全部角色权限
	 */
	@Override
	public DataSet<ManualDistributionRole> getAllAuthRoleListByPage(ManualDistributionRole param) {
		DataSet<ManualDistributionRole>  dataSet = new DataSet<ManualDistributionRole>();
		param = param!=null?param:new ManualDistributionRole();
		// Same paging defaults of 1 and 10 apply to the full role list.
		int pageNo = param.getPageNo() == null ? 1 :param.getPageNo().intValue();
		int pageSize = param.getPageSize() == null ? 10 :param.getPageSize().intValue();
		PageInfo<ManualDistributionRole>pageInfo = userAuthService.getAllAuthRoleListByPage(pageNo,pageSize,param);
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());		
		}		
		return dataSet;
	}

	/**
	 * 授权操作流 设置用户角色JSON数组 节点 {"rightFlag":"0|1|2","userCode":"用户编号","roleCode":"角色编号","orgId":"组织id","checkedStr":"1|0"}
	 */
	@Override
	public ReturnDto insertRoleOrgUserOfNew(RoleOrgListInfoBean param){	
		ReturnDto rs = new ReturnDto();	
		// dataJson lists ManualDistributionRole items. moveType "false" adds the role and any
		// other value removes it, and each item is expanded into per-org rows collected in
		// rolesSend.
		String dataJson = param.getDataJson();
		List<ManualDistributionRole> rolesList = JSONObject.parseArray(dataJson, ManualDistributionRole.class);  
		//查询用户已有角色
		GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
		roleListByUserIdForUF3Bean.setUserId(param.getUserId());
		// compareRoleList starts as all of the user's current roles and is kept in step with the
		// requested changes, so the exclusion check sees the resulting role set; compareRoleMap
		// stops the same role code from being appended twice.
		List<TSysRole> compareRoleList = roleService.getAllRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
		//增加的角色（主要用于互斥角色检查）
		List<TSysRole> addRoleList = new ArrayList<TSysRole>();
		//将已有角色分离为map	
		Map<String, String> compareRoleMap = new HashMap<String,String>();
		for(int i = 0;i<compareRoleList.size();i++) {
		 	String key = compareRoleList.get(i).getRoleCode();
			compareRoleMap.put(key , key);
		}		
		//设置新增角色或者删除角色
		List<ManualDistributionRole> rolesSend = new ArrayList<ManualDistributionRole>();
		for(ManualDistributionRole role :rolesList) {
			if("false".equals(role.getMoveType())) {
				//角色改变检查用来互斥检查
				TSysRole role2 = new TSysRole();
				role2.setRoleCode(role.getRoleCode());
				addRoleList.add(role2);
				//判断用户是否属于营业部
				String isBranch = userService.isBranchForCurrUser(param.getUserId());
				if(StringUtils.equals("1", isBranch)) {
					TSysUser user = bizUserCacheService.getUserInfoByUserId(param.getUserId()+"");
					String orgPath = null;
					if(null != user && StringUtils.isNotBlank(user.getOrgId())) {
						TSysOrganization org =  bizOrgCacheService.getOrgById(user.getOrgId());
						if(null != org) {
							orgPath = org.getOrgPath();
						}						
					}
					// Without a cached user, an org or an org path, the role is skipped.
					if(StringUtils.isBlank(orgPath)) continue;
					//获取用户所在机构路径下的机构信息
					TSysOrganization obj = new TSysOrganization();
					obj.setOrgPathArray(new String[]{orgPath});
				    List<TSysOrganization>orgList = organizationMapper.getOrgList(obj);
				    if(null != orgList && orgList.size()>0) {
				    	for(TSysOrganization o : orgList) {
				    		// Every row generated for an added role uses right flag "1" and
				    		// carries the item's moveType.
				    		ManualDistributionRole bus = new ManualDistributionRole();
							bus.setUserCode(param.getUserId());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(o.getOrgId());
							bus.setRightFlag("1");
							bus.setMoveType(role.getMoveType());
							rolesSend.add(bus);
							if(!compareRoleMap.containsKey(bus.getRoleCode())) {
								TSysRole tempRole = new TSysRole();
								tempRole.setRoleCode(bus.getRoleCode());
								compareRoleMap.put(bus.getRoleCode(), bus.getRoleCode());
								compareRoleList.add(tempRole);
							}
				    	}		    	
				    }					
					continue;
				}else if(StringUtils.equals("0", isBranch)){
					TSysUser user = bizUserCacheService.getUserInfoByUserId(param.getUserId()+"");
					String orgCate = null;
					if(null != user && StringUtils.isNotBlank(user.getOrgId())) {
						TSysOrganization org =  bizOrgCacheService.getOrgById(user.getOrgId());
						if(null != org) {
							orgCate = org.getOrgCate();
						}						
					}
					// Without an org category, the role is skipped.
					if(StringUtils.isBlank(orgCate)) continue;
					// If the category is listed in dictionary BIZ_ORG_ESPECIAL_CATE, the role gets
					// only two rows: the user's own org and org id "-1".
					if(bizDictItemCacheService.isExist("BIZ_ORG_ESPECIAL_CATE", orgCate,"BIZ")) {		
						ManualDistributionRole bus = new ManualDistributionRole();
						bus.setUserCode(param.getUserId());
						bus.setRoleCode(role.getRoleCode());
						bus.setOrgId(user.getOrgId());
						bus.setRightFlag("1");
						bus.setMoveType(role.getMoveType());
						rolesSend.add(bus);
						if(!compareRoleMap.containsKey(bus.getRoleCode())) {
							TSysRole tempRole = new TSysRole();
							tempRole.setRoleCode(bus.getRoleCode());
							compareRoleMap.put(bus.getRoleCode(), bus.getRoleCode());
							compareRoleList.add(tempRole);
						}
						ManualDistributionRole bus1 = new ManualDistributionRole();
						bus1.setUserCode(param.getUserId());
						bus1.setRoleCode(role.getRoleCode());
						bus1.setOrgId("-1");
						bus1.setRightFlag("1");
						bus1.setMoveType(role.getMoveType());
						rolesSend.add(bus1);	
						if(!compareRoleMap.containsKey(bus1.getRoleCode())) {
							TSysRole tempRole = new TSysRole();
							tempRole.setRoleCode(bus1.getRoleCode());
							compareRoleMap.put(bus1.getRoleCode(), bus1.getRoleCode());
							compareRoleList.add(tempRole);
						}
						continue;
					}					
					// Otherwise the role goes to every org returned for branch flag "1" and this
					// category, plus the user's own org.
					List<TSysOrganization> orgList = organizationMapper.getOrgListByIsBranch("1", orgCate);
					if(null != orgList && orgList.size()>0) {
				    	for(TSysOrganization o : orgList) {
				    		ManualDistributionRole bus = new ManualDistributionRole();
							bus.setUserCode(param.getUserId());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(o.getOrgId());
							bus.setRightFlag("1");
							bus.setMoveType(role.getMoveType());
							rolesSend.add(bus);
							if(!compareRoleMap.containsKey(bus.getRoleCode())) {
								TSysRole tempRole = new TSysRole();
								tempRole.setRoleCode(bus.getRoleCode());
								compareRoleMap.put(bus.getRoleCode(), bus.getRoleCode());
								compareRoleList.add(tempRole);
							}
				    	}
				    }
					ManualDistributionRole bus = new ManualDistributionRole();
					bus.setUserCode(param.getUserId());
					bus.setRoleCode(role.getRoleCode());
					bus.setOrgId(user.getOrgId());
					bus.setRightFlag("1");
					bus.setMoveType(role.getMoveType());
					rolesSend.add(bus);
					if(!compareRoleMap.containsKey(bus.getRoleCode())) {
						TSysRole tempRole = new TSysRole();
						tempRole.setRoleCode(bus.getRoleCode());
						compareRoleMap.put(bus.getRoleCode(), bus.getRoleCode());
						compareRoleList.add(tempRole);
					}									
				} 
			}else {
				//删除的角色设置对应组织
				ApplyUserRoleBean oldRoleOrg = new ApplyUserRoleBean();
				oldRoleOrg.setUserCode(param.getUserId());
				oldRoleOrg.setRoleCode(role.getRoleCode());
				oldRoleOrg.setRightFlag("1");
				// Only the first matching role is taken out of compareRoleList. Then one removal
				// row is emitted for each org where the user currently holds the role, keeping
				// that org's right flag.
				for(int i = 0;i<compareRoleList.size();i++) {
					if(StringUtils.equals(compareRoleList.get(i).getRoleCode(), role.getRoleCode())) {
						compareRoleList.remove(i);
						break;
					}
				}
				List<ApplyUserRoleBean> oldRoleOrgs = userAuthService.getOrgListByRoleCodeUserCode(oldRoleOrg);
				if(null != oldRoleOrgs && oldRoleOrgs.size()>0) {
					for(ApplyUserRoleBean changOrg : oldRoleOrgs) {
						ManualDistributionRole arou = new ManualDistributionRole();
						arou.setUserCode(changOrg.getUserCode());
						arou.setRoleCode(changOrg.getRoleCode());
						arou.setOrgId(changOrg.getOrgId());
						arou.setRightFlag(changOrg.getRightFlag());
						arou.setMoveType(role.getMoveType());
						rolesSend.add(arou);
					}
				}
				continue;			
			}
		}
		// isHaveLimitRole reports a conflict as two comma-separated role codes; only an answer
		// that splits into exactly two parts blocks the request.
		String errorInfo = limitRoleService.isHaveLimitRole(compareRoleList,addRoleList,"");
		if(StringUtils.isNotBlank(errorInfo) && errorInfo.split(",").length==2) {
			String[] limitRoleInfos = errorInfo.split(",");
			rs.setReturn_code("-1");
			rs.setReturn_info("用户【"+param.getUserId()+"】分配组织角色时,至少存在"+limitRoleInfos[0]+"角色和"+limitRoleInfos[1]+"角色不相容");
			return rs;
		}
		// The approval path for operate type "4" stores rolesSend with the attachment and reason.
		// Both of its outcomes return here, so the permission-change message further down is sent
		// only after a direct change.
		if(ApprovalUtil.isApproval(param.getOperatorCode(),ApprovalEnum.USER.getCode(),"4")) {
			if(null!=rolesList&&rolesList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", param.getUserId());
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(param.getUserId());
				approval.setOperateType("4");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",param.getOperatorCode()));				
				}else{
					approval.setAttachment(param.getAttachment());
					approval.setAttachmentName(param.getAttachmentName());
					approval.setDataJson(JSON.toJSONString(rolesSend));
					approval.setReason(param.getReason());
					approval.setCreateUserId(param.getOperatorCode());
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {
					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批
					rs = userMsgMQ.assignUserOrgRoleNew(param.getUserId(),rolesSend,"1010",param.getOperatorCode(),true,param.getAttachment(),param.getAttachmentName(),param.getReason());
				}
				return rs;
			}
			// Reached when approval applies but the input list is empty.
			return rs;
		}else {
			// Direct path: the service writes rolesSend, and the cache flag and message follow
			// only when it returns "0".
			rs = userAuthService.insertRoleOrgUserOfNew(param, rolesSend);	
			if(rs.getReturn_code().equals("0")) {
				//放入缓存
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null) {
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+param.getUserId(),"true");			
				//发送消息，修改缓存
				userMsgMQ.assignUserOrgRoleNew(param.getUserId(),rolesSend,"1010",param.getOperatorCode(),false,null,null,null);
			}
		}
		// The permission-change message goes out after the direct path whatever its result. Any
		// exception it throws is swallowed, so rs is still returned.
		try {
			List<String> userIds = new ArrayList<String>();
			userIds.add(param.getUserId());		
			userMsgMQ.permissionChangeSendMsg(userIds,"9999",param.getOperatorCode(),"1010");	
		} catch (Exception e) {
			
		}
		return rs;
	}
	
	/**
	 * 根据菜单号查询功能
	 */
	@Override
	public List<TSysUserOrgRight> getPermissionsByMenuCodeForUF3(GetPermissionsByMenuCodeForUF3Bean t) {
		// A null bean becomes an empty one before the menu lookup.
		t = t==null?new GetPermissionsByMenuCodeForUF3Bean():t;
		List<TSysUserOrgRight> list = userAuthService.getPermissionsByMenuCodeForUF3(t);
		return list;
	}
	
	/**
	 * 处理离职或者调岗的流程
	 */
	@Override
	public ReturnDto deleteRecoveryRightsForOA(DeleteRecoveryRightsForOABean bean) {
		ReturnDto rs = new ReturnDto();
		// A null bean fails with message 30084, looked up with "admin" as the operator argument
		// because no operator code is available.
		if(bean == null) {
			ReturnDto rsdto = new ReturnDto();
			rsdto.setReturn_code("-1");
			rsdto.setReturn_info(ExceptionPropertiesUtil.getMessage("30084","admin"));
			return rsdto;
		}
		if(StringUtils.isBlank(bean.getBizType())) {		
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51026",bean.getOperatorCode()));
			return rs;
		}
		if(StringUtils.isBlank(bean.getUserId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601",bean.getOperatorCode()));
			return rs;
		}
		// The user must exist in the user cache; its name and org feed the process record at the
		// end.
		TSysUser tempUser = bizUserCacheService.getUserInfoByUserId(bean.getUserId());
		if(null == tempUser){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031",bean.getOperatorCode()));
			return rs;
		}
		
		//记录变更前的组织角色关系、用户权限和岗位人员关系
		List<TSysRoleOrgUser> roleOrgUserList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(new String[]{bean.getUserId()}); //数据存储JSON
		// Role-org rows and rights are read before any deletion so that the process record can
		// hold the state as it was. posUserList is filled only by the leave and job-change
		// branches.
		TSysUserOrgRight replaceUserOrgRight = new TSysUserOrgRight();
		replaceUserOrgRight.setUserId(bean.getUserId());
		List<TSysUserOrgRight> userRightList = userAuthMapper.getUserOrgRightById(replaceUserOrgRight);//数据存储JSON
		List<TSysPositionUser> posUserList = new ArrayList<TSysPositionUser>();//数据存储JSON
		// Department change drops all of the user's rights and role-org rows, then moves the user
		// to the new org. A blank org id clears the org and leaves the status untouched.
		if("2".equals(bean.getBizType())) {//调部门	
			//删除组织角色关系
			userAuthMapper.deleteByUserIds(new String[]{bean.getUserId()});
			tSysRoleOrgUserMapper.deleteByUserCodes(new String[]{bean.getUserId()});	
			//修改用户部门
			if(StringUtils.isBlank(bean.getOrgId())) {
				tSysUserMapper.updateOrgIdAndUserCate("", bean.getUserId(), "", null, null);//不修改用户状态
			}else {
				String orgId = bean.getOrgId();
				// Org ids lacking "0_" get it prefixed, so "123" becomes "0_123" and "0_123" is
				// kept. Because contains is used, the prefix is also skipped when "0_" appears
				// anywhere in the id.
				if(!bean.getOrgId().contains("0_")) {
					orgId = "0_"+bean.getOrgId();
				}
				TSysOrganization o = organizationMapper.selectByPrimaryKey(orgId);
				String userStatus = null;
				String remark = null;
				// One specific org id, compared literally, also sets user status "1" and the
				// remark given here.
				if(StringUtils.equals("0_OR1000007513", orgId)) {
					userStatus = "1";
					remark = "内退人员";
				}
				// An org id with no matching organization is stored as blank, but the status and
				// remark still apply.
				if(null != o) {
					tSysUserMapper.updateOrgIdAndUserCate(orgId, bean.getUserId(), "", userStatus, remark);
				}else {
					tSysUserMapper.updateOrgIdAndUserCate("", bean.getUserId(), "", userStatus, remark);
				}					
			}
		}else if("3".equals(bean.getBizType())) {//离职		
            //删除组织角色关系
			userAuthMapper.deleteByUserIds(new String[]{bean.getUserId()});
            tSysRoleOrgUserMapper.deleteByUserCodes(new String[]{bean.getUserId()});
			//删除岗位人员关系
			posUserList = tSysPosUserMapper.getPosUserByUserId(bean.getUserId());
			// Position links are read before deletion and marked isDelete "1" in the snapshot,
			// recording that they were removed.
			if(null != posUserList && posUserList.size()>0) {
				for(TSysPositionUser posUser:posUserList) {
					posUser.setIsDelete("1");
				}
			}			
			tSysPosUserMapper.deletePosUserByUserId(bean.getUserId());
			//修改用户状态
			try {
				// The cancel date is the current time as a yyyyMMddHHmmss number. If formatting
				// throws, the stack trace is printed and the user is not cancelled, while the rest
				// of the flow continues.
				String currDateTime=DateUtil.getCurrentDateString("yyyyMMddHHmmss");
				Long cancelDate=Long.parseLong(currDateTime);
				tSysUserMapper.deleteBatchByIds(new String[]{bean.getUserId()},cancelDate);
			} catch (ParseException e) {			
				e.printStackTrace();
			}
		}else if("1".equals(bean.getBizType())) {//调岗
			//删除组织角色关系
			userAuthMapper.deleteByUserIds(new String[]{bean.getUserId()});
            tSysRoleOrgUserMapper.deleteByUserCodes(new String[]{bean.getUserId()}); 
			//删除岗位与人员关系 
			posUserList = tSysPosUserMapper.getPosUserByUserId(bean.getUserId());
			if(null != posUserList && posUserList.size()>0) {
				for(TSysPositionUser posUser:posUserList) {
					posUser.setIsDelete("1");
				}
			}
			tSysPosUserMapper.deletePosUserByUserId(bean.getUserId());
			
			//修改岗位名称 没有岗位就需要新增到目标部门
			String positionName = bean.getPosition();
			// Job change: when a position name is given, the first position with that name is
			// reused; otherwise a new one is created under the target org, with the job id as its
			// code.
			if(StringUtils.isNotBlank(positionName)) {
				List<TSysPosition> posList = tsysPositionMapper.getPositionByPositionName(positionName);
				TSysPosition position = null;
				if(null != posList && posList.size()>0) {
					position = posList.get(0);
				}
				TSysPosition newPosition = new TSysPosition();
				newPosition.setOperatorCode("admin");
				newPosition.setPositionName(positionName);
				String orgId = "";
				// The target org is the given org id after the "0_" prefix rule. Without one, it
				// is the user's cached org, or "0_000000" when the user is missing from the cache.
				if(StringUtils.isNotBlank(bean.getOrgId())) {
					orgId = bean.getOrgId();
					if(!bean.getOrgId().contains("0_")) {
						orgId = "0_"+bean.getOrgId();
					}				
				}else {
					TSysUser user = bizUserCacheService.getUserInfoByUserId(bean.getUserId()+"");
					orgId = (null != user)?user.getOrgId():"0_000000";
				}
				newPosition.setOrgId(orgId);			
				newPosition.setPositionType("2");
				newPosition.setRemark("对接OA系统调岗");
				if(null == position) {
					if(StringUtils.isBlank(bean.getPosition())) {
						System.out.println("岗位名称为空，新增岗位失败");
						rs.setReturn_info("权限删除成功，因岗位名称为空，新增岗位失败");
						return rs;
					}
					// A failed save is reported in return_info but does not stop the flow; the
					// rights deletion above has already been done.
					newPosition.setPositionCode(bean.getJobId());
					String operatorCode = (StringUtils.isNotBlank(bean.getOperatorCode()))?bean.getOperatorCode():bean.getUserId();
					rs = tSysPositionService.save(newPosition, operatorCode);
					if(!rs.getReturn_code().equals("0")) {
						System.out.println("新增岗位失败："+JSONObject.toJSONString(rs));
						rs.setReturn_info("权限删除成功，新增岗位失败："+JSONObject.toJSONString(rs));
					}else {
						System.out.println("新增岗位："+JSONObject.toJSONString(newPosition));
					}
				}else {
					String tempOrgId = bean.getOrgId();
					if(StringUtils.isNotBlank(tempOrgId) && !tempOrgId.contains("0_")) {
						tempOrgId = "0_"+bean.getOrgId();
					}
					newPosition.setPositionCode(position.getPositionCode());
					// An existing position is updated only when its name or its org differs from
					// the request.
					if((StringUtils.isNotBlank(bean.getPosition()) && !positionName.equals(position.getPositionName())) || 
						( StringUtils.isNotBlank(tempOrgId)  &&  !tempOrgId.equals(position.getOrgId())) ) {
						String operatorCode = (StringUtils.isNotBlank(bean.getOperatorCode()))?bean.getOperatorCode():bean.getUserId();
						rs = tSysPositionService.update(newPosition, operatorCode);
						System.out.println("修改岗位名称："+JSONObject.toJSONString(newPosition));
					}
				}
			}
						
			//重新建立岗位与人员关系
			TSysPosition pos = null;
			// The position is looked up again after any save or update, so a newly created one is
			// found.
			if(StringUtils.isNotBlank(positionName)){
				List<TSysPosition>posList = tsysPositionMapper.getPositionByPositionName(positionName);
				if(null != posList && posList.size()>0) {
					pos = posList.get(0);
				}
			}
			if(null != pos) {
				// A base position of kind "2" and type "1" with linked org roles starts an
				// approval process instead of linking the user directly. In every other case, the
				// user is linked at once and the link is added to the snapshot with isDelete "0".
				if("2".equals(pos.getPositionKind()) && "1".equals(pos.getPositionType())) {//营业部基础岗位添加角色
					System.out.println(pos.getPositionName()+"为营业部基础岗位");
					TSysPositionOrgRole pr = new TSysPositionOrgRole();
					pr.setPositionCode(pos.getPositionCode());
					List<TSysPositionOrgRole> porList = tSysPositionOrgRoleService.getPositionOrgRoleByPosCode(pr);
					if(null != porList && porList.size()>0) {
						System.out.println("营业部基础岗位关联了角色");
						//保存处理流
						rs = basePositionToProcess(bean.getUserId(),pos,porList);
					}else {
						System.out.println("营业部基础岗位未关联角色");
						List<TSysPositionUser> puList = new ArrayList<TSysPositionUser>();
					    TSysPositionUser pu = new TSysPositionUser();
					    pu.setUserId(bean.getUserId());
					    pu.setPositionCode(pos.getPositionCode());
					    puList.add(pu);
					    tSysPosUserMapper.insertPosUser(puList);
					    pu.setIsDelete("0");
					    posUserList.add(pu);
					}				
				}else {
				    List<TSysPositionUser> puList = new ArrayList<TSysPositionUser>();
				    TSysPositionUser pu = new TSysPositionUser();
				    pu.setUserId(bean.getUserId());
				    pu.setPositionCode(pos.getPositionCode());
				    puList.add(pu);
				    tSysPosUserMapper.insertPosUser(puList);
				    pu.setIsDelete("0");
				    posUserList.add(pu);
				}			
			}else {
				System.out.println("岗位名称："+positionName+"不存在");
			}

		}else {
			// Unknown bizType values fail with message 51028 before any cache or record work.
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51028",bean.getOperatorCode()));
			return rs;
		}

		// The following steps mark user info, rights, function rights and authorization as stale
		// for this user, then refresh the cached login info and role links. userId cannot be blank
		// here because of the earlier check, so the guard below always passes.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache==null) {
			hsCache = hsCacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//保存信息到缓存		
		if(StringUtils.isNotBlank(bean.getUserId())) {
			//修改平台用户缓存
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+bean.getUserId(),"true");  		
			bizUserCacheService.refreshUserLoginInfo(bean.getUserId(),null);
			//修改用户权限缓存
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+bean.getUserId(),"true");  
			//修改用户功能缓存
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+bean.getUserId(),"true");
			//修改用户授权缓存
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+bean.getUserId(),"true");
			//修改用户角色关系缓存  
			String[] tmp = new String[1];
			tmp[0]=bean.getUserId();
			bizRoleUserCacheService.refreshRoleUser(tmp);
		}		
		
		//保存处理流	
		TSysProcessApproval pa = new TSysProcessApproval();
		Date date = new Date();
		// The process id is formatted from the current time down to milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("YYYYMMddHHmmssSSS");
		pa.setProcessId(sdf.format(date));
		pa.setProcessName("OA推送的员工调岗/调整部门/离职");
		// Records from this flow carry "9999" as both process type and status.
		pa.setProcessType("9999");
		pa.setCreateUserId(bean.getUserId());
		pa.setCreateUserName(tempUser.getUserName());
		pa.setProposerUserId(bean.getUserId());
		pa.setProposerUserName(tempUser.getUserName());
		pa.setOrgId(tempUser.getOrgId());
		String orgName = tempUser.getOrgName();
		// When the cached org name is blank, the name is taken from the organization table.
		if(StringUtils.isBlank(orgName)) {
			TSysOrganization oo = organizationMapper.selectByPrimaryKey(tempUser.getOrgId());
			if(null != oo) {
				orgName = oo.getOrgName();
			}
		}

		pa.setOrgName(orgName);
		pa.setCreateTime(new Date());
		pa.setStatus("9999");
		String addJson = "用户"+bean.getUserId();
		String bizType = bean.getBizType();
		// The summary text depends on bizType. A department change re-checks the org, so a missing
		// org is noted instead of its id.
		if("1".equals(bizType)) {
			addJson+=(",调岗为"+bean.getJobId());
		}else if("2".equals(bizType)) {
			String orgId = bean.getOrgId();
			if(StringUtils.isBlank(orgId)) {
				addJson+=(",调整的部门不存在");
			}else {
				if(!bean.getOrgId().contains("0_")) {
					orgId = "0_"+bean.getOrgId();
				}
				TSysOrganization o = organizationMapper.selectByPrimaryKey(orgId);
				if(null != o) {
					addJson+=(",调整部门为"+bean.getOrgId());
				}else {
					addJson+=(",调整的部门不存在");
				}				
			}
		}else if("3".equals(bizType)) {
			addJson+=("，离职，用户状态变为注销");
		}
		// dataJson holds the summary and the three before-change lists under fixed keys,
		// serialized together by fastjson.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userMsg", addJson);
		map.put("roleOrgUserList", roleOrgUserList);
		map.put("userRightList", userRightList);
		map.put("posUserList", posUserList);		
		String changeJson = JSON.toJSONString(map);
		pa.setDataJson(changeJson);
		processMapper.insert(pa);		
  
		//发送MQ处理岗位缓存
		List<String> userIds = new ArrayList<String>();
		userIds.add(bean.getUserId());		
		// The permission-change message uses code "1025". rs is whatever the branch left, so a job
		// change can return the position service's or the process factory's result.
		userMsgMQ.permissionChangeSendMsg(userIds,"9999",bean.getOperatorCode(),"1025");		
		return rs;	
	}
	
	/**
	 * 处理营业部基础岗位添加角色流程流
	 */
	private ReturnDto basePositionToProcess(String userId, TSysPosition pos, List<TSysPositionOrgRole> porList) {
		// Builds a process of type "10" for the user, carrying the position and its org-role links
		// in an ApplyUserPosBean. It hands the process to processApprovaFactory.createStart, whose
		// ReturnDto is returned.
		ReturnDto rs = new ReturnDto();
		//保存处理流	
		TSysProcessApproval pa = new TSysProcessApproval();
		pa.setCreateUserId(userId);
		pa.setProposerUserId(userId);
		pa.setProcessType("10");
		ApplyUserPosBean upbean = new ApplyUserPosBean();
		TSysUser user= bizUserCacheService.getUserInfoByUserId(userId+"");
		// The applicant org is the user's cached org, or "0_000000" when the user is not cached;
		// the org name stays unset if that org is not found.
		String orgId = "";
		if(null != user) {
			orgId = user.getOrgId();
		}else {
			orgId = "0_000000";
		}
		pa.setOrgId(orgId);
		TSysOrganization tsysOrg = organizationMapper.selectByPrimaryKey(orgId);
		if(null != tsysOrg) {
			pa.setOrgName(tsysOrg.getOrgName());
		}	
		
		upbean.setUserId(userId);
		upbean.setPositionCode(pos.getPositionCode());
		upbean.setOrgId(orgId);
		upbean.setOrgName(pa.getOrgName());
		upbean.setPosOrgId(pos.getOrgId());
		upbean.setPosOrgName(pos.getOrgName());
		upbean.setPositionName(pos.getPositionName());
		upbean.setPositionKind(pos.getPositionKind());
		upbean.setPositionType(pos.getPositionType());
		upbean.setPositionKindName(pos.getPositionKindName());
		upbean.setPositionTypeName(pos.getPositionTypeName());
		upbean.setPositionOrgRoleList(porList);
		pa.setDataJson(JSON.toJSONString(upbean));
		System.out.println("发起基础岗位用户权限赋权申请");
		rs = processApprovaFactory.createStart(pa);
		return rs;
	}	
	
	/**
	 * UF3菜单权限判断
	 * @param bean
	 * @return
	 */
	public String isHasAuthForUf3(IsHasAuthForUf3Bean bean) {
		// A missing user id, SSO org code or menu code answers "0". A blank subTransCode is filled
		// with the menu code on the caller's bean before the service check.
		if(null== bean || StringUtils.isBlank(bean.getUserId()) || StringUtils.isBlank(bean.getSsoOrgCode()) || StringUtils.isBlank(bean.getMenuCode())) return "0";
		if(StringUtils.isBlank(bean.getSubTransCode())) {
			bean.setSubTransCode(bean.getMenuCode());
		}
		return userAuthService.isHasAuthForUf3(bean);
	}
	
	/**UF3离线禁止用户客户号查询
	 */
	@Override
	public List<ApplyUserBanBean> getUserBanList(ApplyUserBanInfo bean) {
		List<ApplyUserBanBean> list = new ArrayList<ApplyUserBanBean>();
		// A null bean or blank user id returns an empty list. The user id falls back to the
		// operator code, and the SSO org code must be numeric because it is sent as an Integer
		// branch number.
		if(null == bean) return list;
		if(StringUtils.isBlank(bean.getUserId())) bean.setUserId(bean.getOperatorCode());
		if(StringUtils.isBlank(bean.getUserId()) || StringUtils.isBlank(bean.getSsoOrgCode()) || !StringUtils.isNumeric(bean.getSsoOrgCode())) return list;
		try {
			//获取禁止用户信息
			Map<String,Object> param = new HashMap<String,Object>();
			param.put("op_station", bean.getIp());
			param.put("op_entrust_way", "4");
			param.put("user_id", bean.getUserId());
			param.put("branch_no",Integer.valueOf(bean.getSsoOrgCode()));
			String uf3_group = SysParameterUtil.getProperty("uf3_group", "g");
			String uf3_version = SysParameterUtil.getProperty("uf3_version", "v");
			// The group and version come from system properties, defaulting to "g" and "v". The
			// result is a JSON array, and only its first element is read.
			String result = iRpcProxyFactory.genericInvokeJresT3("com.wellebex.broker.pbs.pub.service.InnerPbsService", uf3_group, uf3_version, "pbs.getUserrightListInner", JSON.toJSONString(param));
			List<JSONObject> jsonObj = JSON.parseArray(result,JSONObject.class); 
			if(jsonObj==null || jsonObj.size()<=0) return list;
			String forbid_room_code = jsonObj.get(0).getString("forbid_room_code");
			String dict_entry_str = jsonObj.get(0).getString("dict_entry_str");
			String[] dictArr = null;
			if(StringUtils.isNotBlank(dict_entry_str)) dictArr = dict_entry_str.split(",");
			List<String> forbidList = new ArrayList<String>();
			if(StringUtils.isNotBlank(forbid_room_code)) forbidList = Arrays.asList(forbid_room_code.split(","));
			// dict_entry_str holds comma-separated code|text pairs, and each pair becomes a row
			// marked forbidden when its code is in forbid_room_code. With "A|x,B|y" and "B", the
			// rows are A with "0" and B with "1"; an entry that does not split into exactly two
			// parts is skipped.
			if(null != dictArr && dictArr.length >0) {
				for(int i=0;i<dictArr.length;i++) {
					String[] item = dictArr[i].split("\\|");
					if(null != item && item.length==2) {
						ApplyUserBanBean a = new ApplyUserBanBean();
						a.setCode(item[0]);
						a.setText(item[1]);
						if(forbidList.contains(item[0])){
							a.setIsForbid("1");
						}else {
							a.setIsForbid("0");
						}
						list.add(a);
					}					
				}
			}	
			return list;
		} catch (Exception e) {
			// Any exception, including a numeric org code too large for Integer, is logged, and
			// whatever rows were already built are returned.
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return list;
	}	
	
	/**
	 * 质控服务化，批量保存用户异地授权
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ReturnDto saveBrokerAdminAuthorization(BrokerAdminAuthorizationBean bean) {
		ReturnDto rs = new ReturnDto();
		String currentUserId = bean == null ? null : bean.getOperatorCode();
		// Both an operator and the comma-separated user ids are required; their absence yields
		// messages 1670 and 16002.
		if(StringUtils.isBlank(currentUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",currentUserId));
			return rs;
		}		
		String userIds = bean.getUserIds();
		if(StringUtils.isBlank(userIds)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",currentUserId));
			return rs;
		}
		String[] userIdArr = userIds.split(",");
		if(userIdArr != null && userIdArr.length>0) {
			// The rights to grant come from the fixed menu code bizOffSiteAuthorization; if that
			// menu is not cached, the call fails with 1633.
			String menuCode = "bizOffSiteAuthorization";
			TSysMenu obj = bizMenuCacheService.getMenuByMenuCode(menuCode);
			if(null == obj) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1633",currentUserId));
				return rs;
			}
			//获取多叉子菜单
			List<TSysMenu> menuList =  menuService.getAllChildMenu(menuCode,obj.getKindCode());
			//获取父级菜单
			List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenu(obj.getKindCode(),menuCode);
			//如果存在多叉树
			List<TSysSubTrans> subList = new ArrayList<TSysSubTrans>();//过滤ctrlFlag=0
			// Sub-transactions are collected for every child menu, then the parent menus'
			// sub-transactions are appended, so the whole path to the menu is granted.
			if(null != menuList && menuList.size()>0) {
				String[] ids = new String[menuList.size()];
				for(int i=0;i<menuList.size();i++) {
					ids[i] = menuList.get(i).getMenuCode();
				}
				subList = tSysSubTransMapper.getSubTransListByIds(ids);	
			}
			if(parentMenu != null && parentMenu.size()>0 && subList != null) {
				for(TSysMenu menu:parentMenu) {
					String transCode = menu.getTransCode();
					String subTransCode = menu.getSubTransCode();
					TSysSubTrans trans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
					subList.add(trans);
				}							
			}
			// Each user is processed independently; one user's failure does not stop the loop.
			for(int i = 0;i<userIdArr.length;i++) {
				List<TSysUserOrgRight> userRightList = new ArrayList<TSysUserOrgRight>();
				TSysUser user = bizUserCacheService.getUserInfoByUserId(userIdArr[i]);
				// A user missing from the cache gets an empty rights list and is still passed to
				// saveOffSiteAuthorization. Entries with ctrlFlag "0" are left out, and each right
				// uses right flag "1", the request's isDelete and the user's org.
				if(null != user && null != subList && subList.size()>0) {
					for(TSysSubTrans sub:subList) {
						if("0".equals(sub.getCtrlFlag())) continue;
						TSysUserOrgRight userRight = new TSysUserOrgRight();
				    	userRight.setTransCode(sub.getTransCode());
				    	userRight.setSubTransCode(sub.getSubTransCode());
				    	userRight.setRightFlag("1");					
				    	userRight.setIsDelete(bean.getIsDelete());
				    	userRight.setOrgId(user.getOrgId());
				    	userRightList.add(userRight);
					}			
				}
				List<TSysUserOrgRight> resultList = new ArrayList<TSysUserOrgRight>();
				// The service fills resultList with the rights it stored, and that list, not the
				// requested one, goes into the cache message.
				ReturnDto re = userAuthService.saveOffSiteAuthorization(currentUserId, userIdArr[i], userRightList, resultList);
				if(re.getReturn_code().equals("0")) {
					if(userRightList != null && userRightList.size()>0) {
						//发送消息，修改缓存
						userMsgMQ.assignUserSpecialRight(userIdArr[i],resultList,"1011",currentUserId,false,null,null,null);			
					}
				}else {
					// Failures accumulate into one message: after users u1 and u2 fail,
					// return_info reads 用户u1授权失败【…】；用户u2授权失败【…】； and the code is "-1".
					rs.setReturn_info(("-1".equals(rs.getReturn_code()) ? rs.getReturn_info() : "") + "用户"+userIdArr[i] + "授权失败【" + re.getReturn_info() +"】；");
					rs.setReturn_code("-1");
				}
			}
		}		
		return rs;
	}	

	/**
	 * 质控服务化，分页查询具有授权某个角色的用户列表
	 */
	@Override
	public DataSet<GetRoleOrgUserLitByPageBean> getRoleOrgUserListByPage(GetRoleOrgUserLitByPageBean bean) {
		// A null bean becomes an empty one; paging parameters are left to the service.
		bean = bean==null?new GetRoleOrgUserLitByPageBean():bean;
		DataSet<GetRoleOrgUserLitByPageBean> resultList = new DataSet<GetRoleOrgUserLitByPageBean>();
		PageInfo<GetRoleOrgUserLitByPageBean> pageInfo = userAuthService.getRoleOrgUserListByPage(bean);	
		resultList.setRows(pageInfo.getList());
		resultList.setTotal(pageInfo.getTotal());		
		return resultList;
	}	
	
	/**
	 * 质控服务化，分页查询全部角色
	 */
	@Override
	public DataSet<GetRoleListForUf3ByPageBean> getRoleListForUf3ByPage(GetRoleOrgUserLitByPageBean bean) {
		// A null bean becomes an empty one, and the service pages the full role list.
		bean = bean==null?new GetRoleOrgUserLitByPageBean():bean;
		DataSet<GetRoleListForUf3ByPageBean> resultList = new DataSet<GetRoleListForUf3ByPageBean>();
		PageInfo<GetRoleListForUf3ByPageBean> pageInfo = userAuthService.getRoleListForUf3ByPage(bean);	
		resultList.setRows(pageInfo.getList());
		resultList.setTotal(pageInfo.getTotal());		
		return resultList;
	}

	/**
	 * 质控服务化 批量给用户分配角色
	 */
	@Override
	public ReturnDto insertAuthRoleUser(RoleOrgUserBean bean) {
		ReturnDto rs = new ReturnDto();
		bean=bean==null?new RoleOrgUserBean():bean;
		String currentUserId = bean.getOperatorCode();
		String userId = bean.getUserCode();
		// Requires a user code (13302) and a role-code list (15007), and the user must exist
		// (51031).
		if(StringUtils.isBlank(bean.getUserCode())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13302",currentUserId));
			return rs;
		}	
		if(StringUtils.isBlank(bean.getRoleCodes()) || bean.getRoleCodes().split(",").length<1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("15007",currentUserId));
			return rs;
		}
		
		TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
		if(user==null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031",currentUserId));
			return rs;
		}
		String orgId = user.getOrgId();
		
		String userCode = bean.getUserCode();
		String[] roleCodeArr = bean.getRoleCodes().split(",");
		List<UserRoleBean> userRoleList = new ArrayList<UserRoleBean>();
		// Each role code becomes an addition with right flag "2", checkedStr "1" and the user's
		// own org, so "R1,R2" yields two entries.
		for(int i=0;i<roleCodeArr.length;i++) {			
			UserRoleBean roleBean = new UserRoleBean();
			roleBean.setRightFlag("2");			
			roleBean.setUserCode(bean.getUserCode());
			roleBean.setRoleCode(roleCodeArr[i]);
			roleBean.setOrgId(orgId);
			roleBean.setCheckedStr("1");
			userRoleList.add(roleBean);
		}	
		
		// This list is what gets stored for approval and sent in the message, while the direct
		// path passes the original bean to the service.
		if(ApprovalUtil.isApproval(currentUserId,ApprovalEnum.USER.getCode(),"4")) {
			if(null!=userRoleList&&userRoleList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", userCode);
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userCode);
				approval.setOperateType("4");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",bean.getOperatorCode()));				
				}else{
					approval.setDataJson(JSON.toJSONString(userRoleList));
					approval.setCreateUserId(currentUserId);
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {

					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批
					rs = userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,true);
				}
				return rs;
			}
		}else{
			rs = userAuthService.insertAuthRoleUser(bean);
			if(rs.getReturn_code().equals("0")) {
				//放入缓存
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null) {
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userCode,"true");
				//发送消息，修改缓存
				userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,false);
			}				
		}		
		return rs;
	}	
	
	/**
	 * 质控服务化 撤销用户角色
	 */
	@Override
	public ReturnDto deleteAuthRoleUser(RoleOrgUserBean bean) {
		ReturnDto rs = new ReturnDto();
		bean=bean==null?new RoleOrgUserBean():bean;
		String currentUserId = bean.getOperatorCode();
		if(StringUtils.isBlank(bean.getUserCode())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13302",currentUserId));
			return rs;
			
		}	
	
		if(StringUtils.isBlank(bean.getRoleCodes()) || bean.getRoleCodes().split(",").length<1) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("15007",currentUserId));
			return rs;
		}
		
		String userCode = bean.getUserCode();
		TSysUser user = tSysUserMapper.selectByPrimaryKey(bean.getUserCode());
		if(user==null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031",bean.getOperatorCode()));
			return rs;
		}
		String orgId = user.getOrgId();
		
		String[] roleCodeArr = bean.getRoleCodes().split(",");
		List<UserRoleBean> userRoleList = new ArrayList<UserRoleBean>();
		// Mirrors insertAuthRoleUser, but each role code becomes a removal with checkedStr "0" in
		// the user's org.
		for(int i=0;i<roleCodeArr.length;i++) {			
			UserRoleBean roleBean = new UserRoleBean();
			roleBean.setRightFlag("2");
			roleBean.setUserCode(bean.getUserCode());
			roleBean.setRoleCode(roleCodeArr[i]);
			roleBean.setOrgId(orgId);
			roleBean.setCheckedStr("0");
			userRoleList.add(roleBean);
		}			
		if(ApprovalUtil.isApproval(currentUserId,ApprovalEnum.USER.getCode(),"4")) {			
			if(null!=userRoleList&&userRoleList.size()>0) {
				//让之前得到审批信息失效
				tSysUserMapper.updateApprovalStatus("9", userCode);
				//新增审批信息
				TSysApproval approval = new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userCode);
				approval.setOperateType("4");
				
				List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
				if(appList!=null&&appList.size()>0) {//已存在待审批的数据时不允许再申请
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",bean.getOperatorCode()));				
				}else{
					approval.setDataJson(JSON.toJSONString(userRoleList));
					approval.setCreateUserId(currentUserId);
					String today ="0";
					try {
						today = DateUtil.getCurrentDateString("yyyyMMdd");
					} catch (ParseException e) {

					}
					approval.setCreateTime(Integer.parseInt(today));
					approvalService.insertApproval(approval);
					//需要发消息通知审批部门审批
					rs = userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,true);
				}
				return rs;
			}
		}else {			
			rs = userAuthService.deleteAuthRoleUser(bean);
			if(rs.getReturn_code().equals("0")) {
				//放入缓存
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null) {
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG+userCode,"true");
				//发送消息，修改缓存
				userMsgMQ.assignUserOrgRole(userCode,userRoleList,"1010",currentUserId,false);
			}					
		}		
		return rs;
	}
	
	/**
	 * 质控服务化，根据角色查询组织信息
	 */
	@Override
	public List<TreeNode> getHasAuthOrgTreeByRoleCode(GetHasAuthOrgTreeBean param) {
		// A null param sends three nulls to queryAuthRoleOrg.
		String operatorCode = param == null ? null : param.getOperatorCode();
		String userId = param == null ? null : param.getUserId();
		String roleCode = param == null ? null : param.getRoleCode();
		List<TreeNode> treeNodeList = userAuthService.queryAuthRoleOrg(operatorCode,userId,roleCode);
		return treeNodeList;
	}

	@Override
	public List<GetRoleListForUf3ByPageBean> getUserListByRoleForUf3(GetRoleOrgUserLitByPageBean bean) {
		// Delegates unchanged to the service, including a null bean.
		return userAuthService.getUserListByRoleForUf3(bean);
	}

    @Override
    public String isExistWhiteFunctionId(TSysWhiteFunctions bean) {
        return userAuthService.isExistWhiteFunctionId(bean);
    }
    
    @Override
    public List<RightBean> getMenuSubTransForUF3(GetMenuSubTransForUF3Bean bean) {
        return userAuthService.getMenuSubTransForUF3(bean);
    }
}
