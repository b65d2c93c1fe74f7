/*
 * Runs user administration as a cloud component: it creates, edits, deletes and changes the status
 * of users, assigns them roles, orgs, positions and rights, and serves many read queries. Most
 * work is delegated to TSysUserService and a few mappers. Each write follows the same path:
 * validate the request bean, check dual review through ApprovalUtil and approvalService, then
 * either store a TSysApproval row and mark the user pending or apply the change directly. After
 * success it publishes a UserMsgMQ notification with a numeric message code; on failure it writes
 * an audit entry through tSysLogService with a LogExtBean of client machine details. Local cache
 * entries for user info are invalidated through flags kept in the shared HSCache, and
 * SysParameterUtil switches decide which tenant, data-access and single-position checks apply on
 * each call.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSpaceService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.UserReturnDto;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import java.util.ArrayList;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.RoleResult;
import com.wellebex.jres.bizframe.bean.UIExtendBean;
import com.wellebex.jres.bizframe.bean.UIExtendObj;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.EncryptUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.UIExtendPropertiesUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jresplus.security.gm.GMCryptoUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ConnectGroupBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.vo.FieldKindDto;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.common.exception.BaseBizException;
import java.util.HashMap;
import java.util.Map;
import com.wellebex.jres.bizframe.bean.UserAuthBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysUserTenantBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.bean.GetTwoUserTenantInfo;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.UpdateOperatorNoBean;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.cloud.bean.GetUserInfoBean;
import com.wellebex.jres.bizframe.vo.AuthOrgAndDisabledOrgDto;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.UserPropel;
import com.wellebex.jres.bizframe.bean.UserSimpleInfo;
import com.wellebex.jres.bizframe.bean.UserSync;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesParamBean;
import com.wellebex.jres.bizframe.cloud.bean.GetUserListBySubtransCodesResultBean;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.bean.GetAllTreeNodeByParentBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleByConditionBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetUserAssociateOrgUF3Bean;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.GetUserListResponseBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.ReturnOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleCodesBean;
import com.wellebex.jres.bizframe.bean.TSysUserForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserListForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserPassword;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

/**
 * User service implementation: saving, updating, deleting and querying users,
 * with approval handling and logging.
 *
 * User service implementation. User authorization applies role, organization,
 * position and right changes from a request, records failures in the log,
 * and sends the resulting notifications once approval checks pass.
 *
 * 用户管理发布服务层
 *
 * 用户管理
 *
 * @title：用户管理
 */
@CloudComponent
public class UserServiceImpl implements IUserService {
    /**
     * Used only by authUser to record the exception that aborts an authorization batch; the other
     * methods write their diagnostics through LoggerUtils.
     */
    private static Logger log = LoggerFactory.getLogger(UserServiceImpl.class);
    
    //用户消息处理
    @Autowired
    private UserMsgMQ userMsgMQ;

    /**
     * Used directly only for primary-key lookups in batchResetPwdByIds and updatePwd and for the
     * id-list query in sendUserMsgByIds; the other reads go through tSysUserService.
     */
    @Autowired
    private TSysUserMapper userMapper;
    
    /**
     * Only bindRoleUserCheck uses this, to read every tenant row tied to a role when a role may
     * span several tenants.
     */
    @Autowired
    private TSysRoleMapper roleMapper;
    

    // 审批服务类
    @Autowired
    private TSysApprovalService approvalService;
 
    /**
     * Main delegate for this class. Besides the CRUD calls, it owns updateApprovalStatus, which
     * each review path calls with 9 before or after inserting its approval row.
     */
    @Autowired
    private TSysUserService tSysUserService;

    /**
     * Turns stored codes into display text (identity type, business line, user category, allot
     * type, right status) through getPrompt lookups against the BIZ dictionary group.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    
    /**
     * Source of the shared HSCache. Methods look it up under the LocalCacheManager key
     * redis-cache-key first and only ask the manager when that entry is empty, storing the result
     * back for later calls.
     */
    @Autowired
    private HSCacheManager cacheManager;
    
    /**
     * Position-user links: deleted after a user delete, and queried by example in bindPosUser and
     * authUser to count the positions a user already holds.
     */
    @Autowired
    private TSysPosUserMapper tSysPosUserMapper;
    
    /**
     * Supplies the environment name that getCurrUser copies onto the user when an envId is given.
     */
    @Autowired
    private BizSpaceService bizSpaceService;

    /**
     * Expands asynchronous tree selections into concrete rights and computes the right2 allotment
     * list in authUser.
     */
    @Autowired
    private TSysPermissionService tSysPermissionService;
    
    /**
     * Used by bindRoleUserCheck to load a single role when each role belongs to one tenant.
     */
    @Autowired
    private TSysRoleService tSysRoleService;
    
    /**
     * Primary-key org lookups in bindOrgOrPosUserCheck, to compare an org's kind and tenant with
     * the target user's.
     */
    @Autowired
    private TSysOrganizationMapper tSysOrganizationMapper;
    
    /**
     * Primary-key position lookups in bindOrgOrPosUserCheck, for the same kind and tenant
     * comparison as orgs.
     */
    @Autowired
    private TSysPositionMapper tSyspositionMapper;
    
    /**
     * Audit trail. Failure paths and some successes call saveLogNew with operator, IP, menu code,
     * sub-transaction code, a text and the LogExtBean of client details.
     */
    @Autowired
    private TSysLogService tSysLogService;
    
    /**
     * Cached org lookups used for the company-code walk in getUserInfo, SSO org codes, org names
     * and the relational org in the off-site query.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    
    /**
     * A second reference of the same type as tSysRoleService; getUserAssociateOrgUF3 is the only
     * method that reads through this one.
     */
    @Autowired
    private TSysRoleService roleService;

  
    /**
     * Supplies the operator record in getUserListByPageForOffSiteAuth.
     */
    @Autowired
    private BizUserCacheService bizUserCacheService;

    

  

    /**
     * Runs the allocated-user paging by org in getUserListByPageForOffSiteAuth.
     */
    @Autowired
    private TSysOrganizationService tSysOrganizationService;

    /**
     * Looks up the broker-authorization menu and all its ancestors in
     * getUserListByPageForBrokerAdminAuth.
     */
    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    /**
     * Checks one user-org-right combination per query in getUserListByPageForBrokerAdminAuth.
     */
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    
    /**
     * Supplies sub-transaction records whose ctrlFlag decides whether a right must be checked in
     * the broker authorization listing.
     */
    @Autowired
    private BizTransCacheService bizTransCacheService;


	/**
	 * Lists child tenants of a tenant so updateUser can tell which of the edited user's tenants
	 * lie outside the operator's view.
	 */
	@Autowired
    private BizTenantCacheService tenantCacheService;
    /**
     * Gives the kind code and tenant ids that getUserInfo copies onto the user when tenant mode is
     * on.
     */
    @Autowired
    private UserTenantCacheService userTenantCacheService;
    
    /**
     * Replaces the autowired dictionary cache service; the field is otherwise filled by Spring
     * injection.
     */
    public void setBizDictItemCacheService(BizDictItemCacheService bizDictItemCacheService) {
        this.bizDictItemCacheService = bizDictItemCacheService;
    }
    
    /**
     * Replaces the autowired TSysUserService, which nearly every method here calls.
     */
    public void settSysUserService(TSysUserService tSysUserService) {
        this.tSysUserService = tSysUserService;
    }

    /**
     * Creates a user, deciding the approval flag before saving so the stored record already
     * carries approvalStatus 1 when review for operate type 1 is on. On return code 0 the
     * service-assigned system number and tenant are copied into the bean, then either an approval
     * row is stored and the MQ result replaces the save result, or the notification is sent and
     * its result discarded so the save result is returned.
     */
    @Override
    public ReturnDto saveUser(TSysUserBean userBean) {
        ReturnDto rs=new ReturnDto();

        // Operate type 1 is the create action; the same code is written into the approval row
        // below.
        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
    	    //设置新增用户审批状态标识
        	userBean.setApprovalStatus("1");                  
        }

        //保存用户
        rs = tSysUserService.saveUser(userBean,userBean.getOperatorCode());

        if (rs.getReturn_code().equals("0")) {
    	    // Copied from the save result so the JSON snapshot and the notification carry the
    	    // values the service assigned, not only what the caller sent.
    	    userBean.setKindCode(rs.getSystem_no());
    	    userBean.setTenantIds(rs.getTenant_id());;
            if (null!=userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                //保存审批信息
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                // The whole bean, including the copied kind code and tenant ids, becomes the
                // approval payload.
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setCreateUserId(userBean.getOperatorCode());
                // If formatting the date throws, today stays "0" and the approval is stored with
                // createTime 0 instead of failing the save; otherwise it is the eight-digit
                // yyyyMMdd number.
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                
                //新增用户发送MQ消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
            }else {
            	//新增用户发送MQ消息
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
           
        }

        return rs;
    }
    
    /**
     * Variant of saveUser that returns a UserReturnDto echoing user id, org id and name. It also
     * maps user status 4 to 0 before saving, records the operator on the approval row, and writes
     * an audit entry when the save fails.
     */
    public UserReturnDto saveUserNew(TSysUserBean userBean) {
        UserReturnDto userRs = new UserReturnDto();
        ReturnDto rs;

        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
    	    //设置新增用户审批状态标识
        	userBean.setApprovalStatus("1");                  
        }
        
        // Status 4 is stored as 0 on this path; saveUser and saveUserOrPwd keep the value as sent.
        if(StringUtils.equals("4",  userBean.getUserStatus())) {
        	userBean.setUserStatus("0");
        }

        //保存用户
        rs = tSysUserService.saveUser(userBean,userBean.getOperatorCode());
        
        // Fields are copied right after the save, so return_code reflects the save; on the review
        // path only return_info is later replaced by the MQ result.
        userRs.setReturn_code(rs.getReturn_code());
        userRs.setReturn_info(rs.getReturn_info());
        userRs.setError_no(rs.getError_no());
        userRs.setError_info(rs.getError_info());
        userRs.setUser_id(userBean.getUserId());
        userRs.setOrg_id(userBean.getOrgId());
        userRs.setUser_name(userBean.getUserName());
        
        if (rs.getReturn_code().equals("0")) {
        	userBean.setKindCode(rs.getSystem_no());
        	userBean.setTenantIds(rs.getTenant_id());
            if (null != userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                //保存审批信息
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setOperatorCode(userBean.getOperatorCode());
                approval.setCreateUserId(userBean.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                
                //新增用户发送MQ消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
                userRs.setReturn_info(rs.getReturn_info());
                
            }else {
            	//新增用户发送MQ消息
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
           
        }else {
        	// The failure reason comes from userRs, which already holds the save's return_info.
        	String contentNew = "新增用户：" + userBean.getUserId() + "失败"+"，失败原因："+userRs.getReturn_info();
			// Client machine details (volume serial, computer name, CPU, MAC) travel with each
			// audit entry in a LogExtBean built from the request bean.
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(userBean.getCurrVolserialNo());
			extInfo.setComputerName(userBean.getComputerName());
			extInfo.setCpu(userBean.getCpu());
			extInfo.setCurrMac(userBean.getCurrMac());
			tSysLogService.saveLogNew(
					userBean.getOperatorCode(), userBean.getIp(),
					BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ADD.getCode(),
					contentNew, "", extInfo);
        }

        return userRs;
    }

    /**
     * Edits a user after three guards: the data-access rule on the operator's creator, existence
     * of the target user, and, for a non-admin operator with both tenant-visibility switches on,
     * widening tenantIds with tenants outside the operator's view. The edit runs only when
     * isUpdateUser is blank or 1. With review for operate type 2 the change is queued and the user
     * marked 9 instead of being applied.
     */
    @Override
    public ReturnDto updateUser(TSysUserBean t) {
        ReturnDto rs = new ReturnDto();
        // A null bean is replaced so the getters below do not throw; the lookups concatenate with
        // "", so a null id is looked up as the text null.
        if(t==null) t= new TSysUserBean();
      	//操作员
        TSysUser user = tSysUserService.getById(t.getOperatorCode()+"");
        // The current record is kept as the old state for the update notification.
        TSysUser oldUser = tSysUserService.getById(t.getUserId() + "");
        LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
		extInfo.setComputerName(t.getComputerName());
		extInfo.setCpu(t.getCpu());
		extInfo.setCurrMac(t.getCurrMac());
        String userCode = t==null?"":t.getUserId();
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        // With dataAccessFlag on, an operator may not edit the user recorded as the operator's
        // creator; the message ends with that creator id after message 16026.
        if(user!=null && StringUtils.equals(t.getUserId(), user.getCreator()) && isDataAccess){
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",t.getOperatorCode())+ ":"+user.getCreator());
        	tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        	return rs;
        }	
      //被编辑的用户不存在
        if(oldUser==null) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601",t.getOperatorCode()));
        	tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        	return rs;
        }
        //是否是非admin用户，并且只能看到自己和下级租户的数据配置
        boolean isShowSelfTenantData = SysParameterUtil.getBoolProperty("isShowSelfTenantData",false);
        //是否只能看到下级租户的数据配置
        boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData",false);
        // Example: request tenant T1 with child T2, edited user in T1, T3 and T4. currTenants is
        // {T1,T2}, exceptTenants {T3,T4}, and tenantIds "T5" becomes "T3,T4,T5" (the joined part
        // follows HashSet order), so the update receives those tenants alongside the caller's
        // list.
        if(isShowChildTenantData && isShowSelfTenantData && !StringUtils.equals("admin", t.getOperatorCode())){
        	Set<String> currTenants = new HashSet<> ();
        	//当前修改用户的租户集合
        	currTenants.add(t.getTenantId());
        	//操作用户租户下级
        	List<TSysTenant> childResultList = tenantCacheService.getTenantInfoByParentId(t.getTenantId());
        	if(null!=childResultList && childResultList.size()>0){
        		for(TSysTenant item:childResultList){
        			currTenants.add(item.getTenantId());
        		}
        	}
        	//修改用户与操作用户租户不属于同一租户的集合 
        	Set<String> exceptTenants = new HashSet<> ();
        	List<TSysUserTenant> userTenantList = tSysUserService.getUserTenantInfo(t.getUserId());
        	if(null != userTenantList && userTenantList.size()>0){
        		for(TSysUserTenant item: userTenantList){
        			if(!currTenants.contains(item.getTenantId())){
        				exceptTenants.add(item.getTenantId());
        			}
        		}
        	}
        	//存在修改用户与操作用户租户不属于同一租户 ,添加到t.tenantIds
        	if(exceptTenants.size()>0){
        		// A blank tenantIds is replaced by the outside tenants alone, so no leading comma
        		// appears.
        		if(StringUtils.isBlank(t.getTenantIds())){
        			t.setTenantIds(StringUtils.join(exceptTenants, ","));
        		}else{
        			t.setTenantIds(StringUtils.join(exceptTenants, ",")+","+t.getTenantIds());
        		}
        	}
        }
        // Any other isUpdateUser value skips both review and update and returns the freshly built
        // rs unchanged.
        if(StringUtils.isBlank(t.getIsUpdateUser())||"1".equals(t.getIsUpdateUser())){
        	// Operate type 2 is the edit action; with review on, the update is never applied here.
        	if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.USER.getCode(), "2")) {
        		// A pending type-2 approval for the same user blocks a second request with message
        		// 18001; only the failure is logged and rs is returned after the block.
        		if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), t.getUserId(), "2") == true) {
        			rs.setReturn_code("-1");
        			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",t.getOperatorCode()));
        			tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UPDATE.getCode(), "用户编号:"+userCode+"修改用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        		} else {

        			//更新待审批的状态
        			tSysUserService.updateApprovalStatus("9", t.getUserId());

        			//将审批信息存入数据库
        			TSysApproval approval = new TSysApproval();
        			approval.setModelType(ApprovalEnum.USER.getCode());
        			approval.setPrimaryValue(t.getUserId());
        			approval.setOperateType("2");
        			// The serialized bean includes the widened tenantIds, so the stored payload
        			// already holds the outside tenants.
        			approval.setDataJson(JSON.toJSONString(t));
        			approval.setCreateUserId(t.getOperatorCode());
        			String today = "0";
        			try {
        				today = DateUtil.getCurrentDateString("yyyyMMdd");
        			} catch (ParseException e) {
        			}
        			approval.setCreateTime(Integer.parseInt(today));
        			approvalService.insertApproval(approval);

        			//修改用户发送MQ消息
        			rs = userMsgMQ.updateSysUserSendMsg(t,oldUser, "1002", true);
        		}

        		return rs;
        	} else {
        		// Same 4-to-0 status mapping as saveUserNew, applied only on the direct path; the
        		// review payload keeps the status as sent.
        		if(StringUtils.equals("4",  t.getUserStatus())) {
        			t.setUserStatus("0");
        		}

        		// The operator code is passed separately because the service records who made the
        		// change.
        		rs = tSysUserService.update(t,t.getOperatorCode());

        		// The notification gets both the edited bean and the record read before the
        		// update, new first and old second.
        		if (rs.getReturn_code().equals("0")) {
        			//修改用户发送MQ消息
        			userMsgMQ.updateSysUserSendMsg(t,oldUser, "1002", false);
        		}
        	}
        }
        return rs;
    }


    /**
     * Deletes one user by id and then removes its position links. A thrown exception marks the
     * surrounding Spring transaction rollback-only and becomes return code -1 with message 1005;
     * TransactionAspectSupport.currentTransactionStatus requires an active transaction around the
     * call and throws otherwise.
     */
    @Override
    public ReturnDto deleteUserById(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();

        String id = param==null? null:param.getId();
        try {

                rs = tSysUserService.deleteById(id,param.getOperatorCode());
                if ("0".equals(rs.getReturn_code())) {
                    // Position links are removed only after the service reports 0, so a failed
                    // delete leaves them in place.
                    tSysPosUserMapper.deletePosUserByUserId(id); //删除相关岗位用户信息
                }

        }catch (Exception e){
            LoggerUtils.info(this.getClass(), "删除用户失败"+e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1005",param.getOperatorCode()));
            rs.setError_no("-1");
			rs.setError_info(ExceptionPropertiesUtil.getMessage("1005",param.getOperatorCode()));
        }

        return rs;
    }

    /**
     * Splits comma-separated ids and passes them with operator, tenant and system number to the
     * service. Only a null id string is rejected with 16002; an empty string becomes a single
     * empty id.
     */
    @Override
    public ReturnDto deleteUserBatchByIds(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = param==null? null:param.getIds();
        if(ids==null){
            rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
            return rs;
        }
        rs = tSysUserService.deleteUserBatchByIds(ids.split(","),param.getOperatorCode(),param.getTenantId(),param.getSystemNo());
        return rs;
    }

    /**
     * Returns an empty TSysUser rather than null for a blank id. isSearchPwd 1 switches from
     * getById to getUserByUserId.
     */
    @Override
    public TSysUser getUserById(TSysUserBean param) {

        String id = param==null? null:param.getId();
        if(StringUtils.isBlank(id)){
            return new TSysUser();
        }
        if (param != null && "1".equals(param.getIsSearchPwd())) {
        	TSysUser user = tSysUserService.getUserByUserId(id);
            return user;
        } else {
        	return tSysUserService.getById(id);
		}
    }

    /**
     * 根据条件分页查询用户
     */
    @Override
    public DataSet<TSysUser> getUserListByPage(TSysUserBean userBean) {

        // Paging defaults come from getUsersByPage: page 1 and size 10 when the bean leaves them
        // null.
        DataSet<TSysUser> dataSet =  getUsersByPage(userBean);
        return dataSet;
    }

    /**
     * Paging values are left to the service; a null PageInfo gives an empty DataSet with no total
     * or rows set.
     */
    @Override
    public DataSet<TSysUser> getAllUserListByPage(TSysUserBean userBean) {

        DataSet<TSysUser> dataSet = new DataSet();
        PageInfo<TSysUser> pageInfo =  tSysUserService.getAllUserListByPage(userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }

        return dataSet;

    }

    /**
     * Page number and size go to the service exactly as the bean holds them, without the 1 and 10
     * defaults getUsersByPage applies.
     */
    @Override
    public DataSet<TSysUser> getUserListWithRightByPage(TSysUserBean userBean) {

        DataSet<TSysUser> dataSet = new DataSet();
        PageInfo<TSysUser> pageInfo =  tSysUserService.getListByPage(userBean.getPageNo(),userBean.getPageSize(),userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }

        return dataSet;
    }
    
	@Override
    public List<TSysUser> getAllUserList(TSysUserBean userBean) {
		return tSysUserService.getAllUserList(userBean);
	}

    /**
     * 批量注销用户
     */
    @Override
    public ReturnDto batchRemoveUserByIds(TSysUserBean param) {
        // Deactivates comma-separated users. For each id the operator record is read again; if it
        // is missing every id lands in failedIds and the batch fails with 16025. An id equal to
        // the operator's creator blocks the batch under dataAccessFlag. With review for type 7
        // each existing target gets its own approval row and pending status, and the loop returns
        // at the first user that already has one pending, leaving rows inserted for earlier users
        // in place.
        ReturnDto rs = new ReturnDto();
        String ids=param == null ? null : param.getUserIds();
        LogExtBean extInfo=new LogExtBean();
        if(param!=null) {
        	extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        	extInfo.setComputerName(param.getComputerName());
        	extInfo.setCpu(param.getCpu());
        	extInfo.setCurrMac(param.getCurrMac());
        }
        // A blank id list fails with 16002 and an audit entry; param must be non-null here because
        // its getters are called.
        if (StringUtils.isBlank(ids)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败，用户编号为空"
        			,""
        			,extInfo);
        	return rs;
        }
        String loginName = param==null ? "admin" : param.getOperatorCode();
        Integer flag = param.getFlag();
        StringBuffer failedIds = new StringBuffer();
        String creatorName = null;
        // Example: "u1,u2" gives two ids; if the operator record is missing, failedIds becomes
        // "u1,u2," and is put in front of message 16025.
        String[] tmpIds = ids.split(",");
        //验证权限
        List<TSysUser> userList = new ArrayList<TSysUser>();
        if(tmpIds != null && tmpIds.length > 0){
        	for (String id : tmpIds) {
        		TSysUser user = tSysUserService.getById(loginName +"");
        		TSysUser targetUser = tSysUserService.getById(id +"");
        		if (user == null) {
        			failedIds.append(id).append(",");
        		}else{
            		if (StringUtils.equals(id ,user.getCreator())) {
            			creatorName = user.getCreator();
            		}
        		}
        		// Ids without a record stay out of userList, so the review path skips them, while
        		// the direct path still passes every id in tmpIds to the service.
        		if(null != targetUser){
        			userList.add(targetUser);
        		}
        	}
        }
        if (failedIds != null && failedIds.length() > 0) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(failedIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        			+ rs.getReturn_info()
        			,""
        			,extInfo);
        	return rs;
        }
        //数据权限
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        // The data-access check runs only after every id is scanned, so creatorName holds the
        // creator found on any pass.
        if (creatorName != null && isDataAccess) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + creatorName);
        	tSysLogService.saveLogNew(param.getOperatorCode()
        			,param.getIp()
        			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
        			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        			+ rs.getReturn_info()
        			,""
        			,extInfo);
        	return rs;
        }
        //修改用户状态
        Integer tmpFlag = flag!=null && flag==9 ? 9 : 1;
        if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"7")){
        	for (TSysUser u : userList) {
        		if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),u.getUserId(),"7")){
                	rs.setReturn_code("-1");
                	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
                	tSysLogService.saveLogNew(param.getOperatorCode()
                			,param.getIp()
                			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
                			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
                			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
                			+ rs.getReturn_info()
                			,""
                			,extInfo);
                	return rs;
        		}
        		TSysApproval approval = new TSysApproval();
            	approval.setModelType(ApprovalEnum.USER.getCode());
            	approval.setPrimaryValue(u.getUserId());
            	approval.setOperateType("7");
            	// The payload is only the target status serialized as JSON, not the user record.
            	approval.setDataJson(JSON.toJSONString(tmpFlag));
            	approval.setCreateUserId(param.getOperatorCode());
            	String today = "0";
        		try {
        			today = DateUtil.getCurrentDateString("yyyyMMdd");
        		} catch (ParseException e) {
        			//ignore
        		}
        		approval.setCreateTime(Integer.parseInt(today));
        		approvalService.insertApproval(approval);
                //更新用户审批状态
                tSysUserService.updateApprovalStatus("9",u.getUserId());
        		
        		//发送消息数据
        		rs = userMsgMQ.userStatusSendMsg(new String[] {u.getId()},tmpFlag, "1003",loginName,true);
        	}
	        // rs holds the MQ result for the last user processed; an empty userList returns the
	        // fresh ReturnDto without any approval.
	        return rs;
        }
        else{

            // tmpFlag serves as the operation code here; the sibling methods pass 2 for
            // activation, 3 for locking and 4 for unlocking.
            rs=tSysUserService.saveBatchOptByIds(tmpIds,tmpFlag,loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
            if(rs.getReturn_code().equals("0")){
            	// The notified status equals tmpFlag, so callers can tell 9 from 1 in the message.
            	rs = userMsgMQ.userStatusSendMsg(tmpIds,tmpFlag, "1003",loginName,false);
            }else{
            	tSysLogService.saveLogNew(param.getOperatorCode()
            			,param.getIp()
            			,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
            			,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_REMOVE.getCode()
            			,"用户注销失败,注销的用户编号为：" + StringUtils.join(tmpIds, ",") + "失败原因为："
            			+ rs.getReturn_info()
            			,""
            			,extInfo);
            }
            return rs;
        }
    }

    /**
     * 批量激活用户
     */
    @Override
    public ReturnDto batchActiveUserByIds(TSysUserBean param) {
        // Reactivates users with the same checks as batchRemoveUserByIds, using approval operate
        // type 6, service operation 2 and notified status 0. loginName has no admin default here,
        // and target lookups use the raw id without concatenation.
        ReturnDto rs = new ReturnDto();
        String ids=param == null ? null : param.getUserIds();
        LogExtBean extInfo=new LogExtBean();
        if(param!=null) {
        	extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        	extInfo.setComputerName(param.getComputerName());
        	extInfo.setCpu(param.getCpu());
        	extInfo.setCurrMac(param.getCurrMac());
        }
        if (StringUtils.isBlank(ids)) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败，用户编号为空"
					,""
					,extInfo);

        	return rs;
        }
        String loginName = param==null ? null : param.getOperatorCode();
        StringBuffer failedIds = new StringBuffer();
        String creatorName = null;
        String[] tmpIds = ids.split(",");
        //验证权限
        List<TSysUser> userList = new ArrayList<TSysUser>();
        if(tmpIds != null && tmpIds.length > 0){
        	for (String id : tmpIds) {

        		// The operator record is fetched on every pass and only drives the
        		// missing-operator and creator checks; targets are collected separately.
        		TSysUser user = tSysUserService.getById(loginName +"");
        		TSysUser targetUser = tSysUserService.getById(id);
        		if (user == null) {
        			failedIds.append(id).append(",");
        		}else{
            		if (StringUtils.equals(id,user.getCreator())) {
            			creatorName = user.getCreator();
            		}
        		}
        		if(null != targetUser){
        			userList.add(targetUser);
        		}
        	}
        }
        if (failedIds != null && failedIds.length() > 0) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(failedIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
        	return rs;
        }
        //数据权限
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
        // Under dataAccessFlag an id matching the operator's creator stops the whole batch with
        // 16026 and that creator id.
        if (creatorName != null && isDataAccess) {
        	rs.setReturn_code("-1");
        	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + creatorName);
        	tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
        	return rs;
        }
        //修改用户状态
        if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"6")){
        	for(TSysUser u : userList){
        		if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),u.getUserId(),"6")){
                	rs.setReturn_code("-1");
                	rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));

                	tSysLogService.saveLogNew(param.getOperatorCode()
        					,param.getIp()
        					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
        					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
        					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
        					+ rs.getReturn_info()
        					,""
        					,extInfo);
                	return rs;
        		}
        		TSysApproval approval = new TSysApproval();
    	    	approval.setModelType(ApprovalEnum.USER.getCode());
    	    	approval.setPrimaryValue(u.getUserId());
    	    	approval.setOperateType("6");
    	    	// The stored payload is the JSON string "0", quotes included, matching the status
    	    	// the notification sends.
    	    	approval.setDataJson(JSON.toJSONString("0"));
    	    	approval.setCreateUserId(param.getOperatorCode());
        		String today = "0";
        		try {
        			today = DateUtil.getCurrentDateString("yyyyMMdd");
        		} catch (ParseException e) {
        			//ignore
        		}
        		approval.setCreateTime(Integer.parseInt(today));
        		//创建审批流程
        		approvalService.insertApproval(approval);
                //更新用户审批状态
                tSysUserService.updateApprovalStatus("9",u.getUserId());

                // The review path sends the business userId, while the matching step in
                // batchRemoveUserByIds passes the record id from getId.
                rs = userMsgMQ.userStatusSendMsg(new String[] {u.getUserId()},0, "1003",loginName,true);
        	}
	        // Returns the MQ result of the last queued user, or the fresh ReturnDto if no target
	        // record was found.
	        return rs;
        }
       else {

           // Operation 2 is the activation code that saveBatchOptByIds receives from this method.
           rs=tSysUserService.saveBatchOptByIds(tmpIds,2,loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
           if(rs.getReturn_code().equals("0")){
               rs = userMsgMQ.userStatusSendMsg(tmpIds,0, "1003",loginName,false);

	    	}
           else{

        	   tSysLogService.saveLogNew(param.getOperatorCode()
					,param.getIp()
					,BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode()
					,BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_ACTIVATE.getCode()
					,"用户激活失败,激活的用户编号为：" + StringUtils.join(tmpIds, ",") + "，失败原因为："
					+ rs.getReturn_info()
					,""
					,extInfo);
           }
            return rs;
       }
    }

	/**
	 * Freezes users with the same validation chain as the other batch status methods: approval
	 * operate type 8 with payload "2", service operation 3, and notified status 2 on both the
	 * review and the direct path.
	 */
	public ReturnDto batchLockUserByIds(TSysUserBean param) {
		// 响应信息
		ReturnDto rs = new ReturnDto();
		// 获取用户编号
		String ids = param==null?null:param.getUserIds();
		LogExtBean extInfo = new LogExtBean();
		if(param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}

		//如果用户编号为空
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败，用户编号为空",
					"",extInfo);
			return rs;
		}

		//获取登录名 锁定单据 由登录人发起
		String loginName = param==null?"admin":param.getOperatorCode();

		//数据权限分配
		//用户编号不能包含创建人编号 loginName
		StringBuffer missingIds = new StringBuffer();
		String creator = null;
		String[] tmpIds = ids.split(",");
		List<TSysUser> userList = new ArrayList<TSysUser>();
		if(tmpIds!=null && tmpIds.length>0){
			for (String id : tmpIds) {
				// Looked up once per id; the result is the same on each pass and only its presence
				// and creator field matter.
				TSysUser user = tSysUserService.getById(loginName + "");
				TSysUser targetUser = tSysUserService.getById(id + "");
				// A missing operator record puts the current id into missingIds; the else branch
				// records the creator only when the operator exists.
				if(user==null){
					missingIds.append(id).append(",");
				}else if(StringUtils.equals(id,user.getCreator())){
					creator = user.getCreator();
				}
				if(null != targetUser){
					userList.add(targetUser);
				}
			}
		}
		if(missingIds!=null && missingIds.length()>0){
			rs.setReturn_code("-1");
			rs.setReturn_info(missingIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

		//配置数据权限为false 时 不校验创建人，直接走正常逻辑
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		if(creator!=null && isDataAccess){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+":"+creator);

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

        // 判断是否需要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "8")) {
            for (TSysUser u : userList) {
                // 检查审核数据表中是否存在未审核过该审批事件
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), u.getUserId(), "8")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
							"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
									+rs.getReturn_info(),
							"",extInfo);
                    return rs;
                }
                // 增加审核数据
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(u.getUserId());
                approval.setOperateType("8");
                approval.setDataJson(JSON.toJSONString("2"));
                approval.setCreateUserId(param.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                    // 日期解析失败时保留默认值
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // 修改用户的审核状态为待审核
                tSysUserService.updateApprovalStatus("9", u.getUserId());
                // 消息通知审核状态
                rs = userMsgMQ.userStatusSendMsg(new String[]{u.getUserId()}, 2, "1003", loginName, true);
            }
            return rs;
        }

		//保存冻结操作
		rs = tSysUserService.saveBatchOptByIds(tmpIds, 3, loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);

		if(rs.getReturn_code().equals("0"))
		{
			//发送用户状态变更消息
			rs=userMsgMQ.userStatusSendMsg(tmpIds, 2, "1003",loginName,false);
		}
		else{

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_LOCK.getCode(),
					"用户冻结失败,冻结的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
		}

		return rs;
	}

	/**
	 * Unfreezes users with approval operate type 9 and service operation 4. The review path stores
	 * payload "4" and notifies status 4, while the direct path notifies status 0, the same status
	 * updateUserApprovalStatus sends when a type-9 request is approved.
	 */
	public ReturnDto batchUnlockUserByIds(TSysUserBean param) {
		// 获取用户编号
		String ids = param==null?null:param.getUserIds();
		// 响应信息
		ReturnDto rs = new ReturnDto();
		// 获取日志相关信息
		LogExtBean extInfo = new LogExtBean();
		if(param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}

		// 如果用户编号为空
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败，用户编号为空",
					"",extInfo);
			return rs;
		}
		// 获取登录名 锁定单据 由登录人发起
		String loginName = param==null?"admin":param.getOperatorCode();

		//数据权限分配
		//用户编号不能包含创建人编号 loginName
		StringBuffer missingIds = new StringBuffer();
		String creator = null;
		String[] tmpIds = ids.split(",");
		List<TSysUser> userList = new ArrayList<TSysUser>();
		if(tmpIds!=null && tmpIds.length>0){
			for (String id : tmpIds) {
				TSysUser user = tSysUserService.getById(loginName + "");
				// The target is looked up by the raw id, as in batchActiveUserByIds.
				TSysUser targetUser = tSysUserService.getById(id);
				if(user==null){
					missingIds.append(id).append(",");
				}else if(StringUtils.equals(id,user.getCreator())){
					creator = user.getCreator();
				}
				if(null != targetUser){
					userList.add(targetUser);
				}
			}
		}
		if(missingIds!=null && missingIds.length()>0){
			rs.setReturn_code("-1");
			rs.setReturn_info(missingIds + ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}
		//配置数据权限为false 时 不校验创建人，直接走正常逻辑
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		// Creator check under dataAccessFlag, the same rule as the other batch status methods.
		if(creator!=null && isDataAccess){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+":"+creator);

			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
			return rs;
		}

        // 判断是否需要审批
        if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "9")) {
            for (TSysUser u : userList) {
                // 检查审核数据表中是否存在未审核过该审批事件
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), u.getUserId(), "9")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18002",param.getOperatorCode()));
					tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
							"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
									+rs.getReturn_info(),
							"",extInfo);
                    return rs;
                }
                // 增加审核数据
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(u.getUserId());
                approval.setOperateType("9");
                approval.setDataJson(JSON.toJSONString("4"));
                approval.setCreateUserId(param.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                    // 日期解析失败时保留默认值
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // 修改用户的审核状态为待审核
                tSysUserService.updateApprovalStatus("9", u.getUserId());
                // 消息通知审核状态
                rs = userMsgMQ.userStatusSendMsg(new String[]{u.getUserId()}, 4, "1003", loginName, true);
            }
            return rs;
        }

		// 保存解冻操作
		rs = tSysUserService.saveBatchOptByIds(tmpIds, 4, loginName,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);

		if(rs.getReturn_code().equals("0"))
		{
			//发送用户状态变更消息
			rs=userMsgMQ.userStatusSendMsg(tmpIds,0, "1003",loginName,false);
		}
		else{
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_UNLOCK.getCode(),
					"用户解冻失败,解冻的用户编号为："+StringUtils.join(tmpIds, ",")+"，失败原因为："
							+rs.getReturn_info(),
					"",extInfo);
		}
		return rs;
	}

	/**
	 * Pages orgs associated with the operator; a null bean becomes an empty one, and nulls default
	 * to page 1 of 10. systemName UF3 routes to a separate service query; both receive the
	 * operator code, not a target user.
	 */
	@Override
	public DataSet<TSysOrganization> getUserAssociateOrg(
			TSysOrgBean org) {
		org = org==null?new TSysOrgBean():org;
		int pageNo = org.getPageNo()==null?1:org.getPageNo();
		int pageSize = org.getPageSize()==null?10:org.getPageSize();
		DataSet<TSysOrganization> dataSet = new DataSet<TSysOrganization>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		PageInfo<TSysOrganization> pageInfo =  new PageInfo<TSysOrganization>();
		if(isUF3)
			pageInfo = tSysUserService.getUserAssociateOrgByPageForUF3(pageNo, pageSize, org, org.getOperatorCode());
		else
			pageInfo =	tSysUserService.getUserAssociateOrgByPage(pageNo, pageSize, org, org.getOperatorCode());
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	/**
	 * 获取用户关联机构树，参数为空时使用空的机构条件。
	 */
	public DataSet<TSysOrgTreeNode> getUserAssociateOrgTree(
			TSysOrganization tSysOrganization) {

		// A null filter is replaced by an empty organization so the service always gets a non-null
		// condition.
		if(null == tSysOrganization){
			tSysOrganization = new TSysOrganization();
		}

		return tSysUserService.getUserAssociateOrgTree(tSysOrganization);

	}

	/**
	 * Requires a non-null roleUser; user, operator, tenant and system number are read from it and
	 * passed next to the bean itself.
	 */
	public List<TSysRoleUser> getUserAssociateRole(
			TSysRoleUserBean roleUser) {
		return tSysUserService.getUserAssociateRole(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
	}

	/**
	 * Same argument layout as getUserAssociateRole, for roles the user does not hold.
	 */
	public List<TSysRoleUser> getUserNotAssociateRole(
			TSysRoleUserBean roleUser) {
		return tSysUserService.getUserNotAssociateRole(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
	}

	public DataSet<TSysRoleUser> getUserAssociateRoleByPage(
			TSysRoleUserBean roleUser) {
		DataSet<TSysRoleUser> dataSet = new DataSet<TSysRoleUser>();
		// Assigned and unassigned panes use separate paging fields (allotPageNo and
		// unallotPageNo), each defaulting to page 1 of 50, so one bean can drive both panes of
		// getAllotRoleByPage.
		int pageNo = roleUser.getAllotPageNo()==null?1:roleUser.getAllotPageNo();
		int pageSize = roleUser.getAllotPageSize()==null?50:roleUser.getAllotPageSize();
		PageInfo<TSysRoleUser> pageInfo = tSysUserService.getUserAssociateRoleByPage(roleUser, roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo(), pageNo, pageSize);
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	public DataSet<TSysRoleUser> getUserNotAssociateRoleByPage(
			TSysRoleUserBean roleUser) {
		DataSet<TSysRoleUser> dataSet = new DataSet<TSysRoleUser>();
		// The unassigned pane returns an empty set for a blank user, whereas the assigned pane
		// queries regardless.
		if(StringUtils.isBlank(roleUser.getUserId()))
			return dataSet;
		int pageNo = roleUser.getUnallotPageNo()==null?1:roleUser.getUnallotPageNo();
		int pageSize = roleUser.getUnallotPageSize()==null?50:roleUser.getUnallotPageSize();
		PageInfo<TSysRoleUser> pageInfo = tSysUserService.getUserNotAssociateRoleByPage(roleUser,roleUser.getUserId(), roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo(), pageNo, pageSize);
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	@Override
	public DataSet<TSysPosition> getUserAssociatePos(PosBean pos) {
		DataSet<TSysPosition> dataSet = new DataSet<TSysPosition>();
		pos = pos==null?new PosBean():pos;
		int pageNo = pos.getPageNo()==null?1:pos.getPageNo();
		int pageSize = pos.getPageSize()==null?10:pos.getPageSize();
		// Page defaults are computed first; a blank userId then returns an empty set without a
		// query.
		if(StringUtils.isBlank(pos.getUserId())) 
			return dataSet;
		
		PageInfo<TSysPosition> pageInfo =tSysUserService.getUserAssociatePosByPage(pageNo, pageSize, pos, pos.getUserId());
		if(pageInfo!=null)
		{
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	@Override
	public ReturnDto deleteUserRight(TSysUserRight tSysUserRight) {
		// Passed straight to the service, which decides what happens when the right does not
		// exist.
		ReturnDto reuturnDto = tSysUserService.deleteUserRight(tSysUserRight);
		return reuturnDto;
	}

	/**
	 * Links a user to comma-separated orgs; both ids and userId must be non-blank (messages 7005
	 * and 16002). With review for type 11 one pending request per user is allowed; otherwise the
	 * user is marked 9, the links go into an approval as OrgUserMqBean rows with flag 1, and the
	 * result carries message 18003 without setting a code. Audit entries here use
	 * LOG_POS_INFO_MENU_CODE, unlike the role and position methods.
	 */
	@Override
	public ReturnDto bindOrgUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String ids=param==null?null:param.getOrgIds();
		LogExtBean extInfo = new LogExtBean();
		// param must be non-null: its getters run before the ids check.
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		// Example: "O1,O2" for user U gives two rows, (O1,U) and (O2,U); repeated ids are kept as
		// separate rows.
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<TSysOrgUser>();
		for(String id:tmpIds){
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		//判断是否配置了双人复核参数
		if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"11")){
			//双人复核待处理业务是否存在
			if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",loginName));
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info() , null, extInfo);
				return rs;
			}else{//否则，向双人复核表中记录当前待处理信息
				//更新待业务信息
				tSysUserService.updateApprovalStatus("9",userId);
				String today="0";
				TSysApproval approval=new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userId);
				approval.setOperateType("11");
				// A null unbind list means every row carries flag 1; updateUserApprovalStatus
				// later splits rows by flag into codes 1006 and 1007.
				List<OrgUserMqBean> reulstList = setUserOrgModel(list,null);
				approval.setDataJson(JSON.toJSONString(reulstList));
				approval.setCreateUserId(loginName);
				try{
					today=DateUtil.getCurrentDateString("yyyyMMdd");
				}catch(ParseException paexc){
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				
				// Announced with the pending flag true; the MQ result is not used.
				userMsgMQ.userResourceSendMsg(reulstList,"1006",loginName,true);
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",loginName));
				return rs;
			}
		}else{
			// Direct path: the service stores the links and the plain TSysOrgUser list is
			// announced with 1006.
			rs = tSysUserService.bindOrgUser(list,loginName,param.getTenantId(),param.getSystemNo());
			if(rs.getReturn_code().equals("0")){
				//发送MQ消息
				userMsgMQ.userResourceSendMsg(list,"1006",loginName,false);
			}else{
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			}
			return rs;
		}
	}

	/**
	 * Mirror of bindOrgUser with the same checks and review type 11. The review payload holds
	 * flag-0 rows and is announced with 1006, the same code as binding, so the flag is what tells
	 * removal apart; the direct path announces 1007. Failure texts reuse the bind wording.
	 */
	@Override
	public ReturnDto unBindOrgUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String ids=param==null?null:param.getOrgIds();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(ids)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7005",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
					"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<TSysOrgUser>();
		for(String id:tmpIds){
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		//判断是否配置了双人复核参数
		if(ApprovalUtil.isApproval(loginName,ApprovalEnum.USER.getCode(),"11")){
			//双人复核待处理业务是否存在
			if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001",loginName));
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info() , null, extInfo);
				return rs;
			}else{//否则，向双人复核表中记录当前待处理信息
				//更新待业务信息
				tSysUserService.updateApprovalStatus("9",userId);
				String today="0";
				TSysApproval approval=new TSysApproval();
				approval.setModelType(ApprovalEnum.USER.getCode());
				approval.setPrimaryValue(userId);
				approval.setOperateType("11");
				// A null bind list means every row carries flag 0.
				List<OrgUserMqBean> reulstList = setUserOrgModel(null,list);
				approval.setDataJson(JSON.toJSONString(reulstList));
				approval.setCreateUserId(loginName);
				try{
					today=DateUtil.getCurrentDateString("yyyyMMdd");
				}catch(ParseException paexc){
				}
				approval.setCreateTime(Integer.parseInt(today));
				approvalService.insertApproval(approval);
				
				userMsgMQ.userResourceSendMsg(reulstList,"1006",loginName,true);
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",loginName));
				return rs;
			}
		}else{
			// The service removes the links; on success the plain list is announced with 1007.
			rs = tSysUserService.unBindOrgUser(list,loginName,param.getTenantId(),param.getSystemNo());
			if(rs.getReturn_code().equals("0")){
				//发送MQ消息
				userMsgMQ.userResourceSendMsg(list,"1007",loginName,false);
			}else{
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(),
						"用户编号:"+userCode+"用户分配组织失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			}
			return rs;
		}
	}
	
	/**
	  * 用户给用户分配角色
	 * @returnType ReturnDto
	 */
	@Override
	public ReturnDto bindRoleUser(TSysUserBean param) {
		ReturnDto rs=new ReturnDto();
		String roleCodes=param==null?null:param.getRoleCodes();
		LogExtBean extInfo = new LogExtBean();
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userCode = param == null ? null : param.getUserId();
		if(StringUtils.isBlank(roleCodes)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String userId=param.getUserId();
		String rightFlags=param.getRightFlags();
		String loginName=(param==null)?"admin":param.getOperatorCode();
		if(StringUtils.isBlank(userId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		if(StringUtils.isBlank(rightFlags)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}

		// Tenant and kind rules run before the list is built; bindRoleUserCheck explains when
		// multi-tenant mode rejects a role.
		rs = bindRoleUserCheck(roleCodes,userId,param.getTargetUserTenantId(),param.getTargetUserKindCode(),param.getOperatorCode());
		if( !"0".equals(rs.getReturn_code())){
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
			return rs;
		}
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
		for(int i=0;i<ids.length;i++){
			TSysRoleUser item = new TSysRoleUser();
			String id = ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setRightFlag(rightFlag);
			// Flag 1 marks an assignment; unBindRoleUser builds the same items with flag 0.
			item.setFlag("1");
			//判断用户此前是不是已经有该角色
			boolean bool=tSysUserService.findRoleUserInfo(userId, id ,rightFlag);
			if(!bool){
				list.add(item);
			}
		}
		if(null==list || list.size()==0){
			return rs;
		}
		// The target user's tenant and kind code go to the service, with the menu code and client
		// details for its own log entries.
		rs = tSysUserService.bindRoleUser(list,loginName,param.getTargetUserTenantId(),
				param.getTargetUserKindCode(),param.getIp(),BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),extInfo);
		if(rs.getReturn_code().equals("0")){
			//发送MQ消息  
			userMsgMQ.userResourceSendMsg(list,"1004",loginName,false);
		}else{
			tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
					"用户编号:"+userCode+"用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
		}
		return rs;
	}

    /**
     * Removes roles using the same parallel roleCodes and rightFlags lists, but runs no tenant
     * check and no held-role filter: every pair is sent with flag 0 and code 1005 follows success.
     * Failure texts reuse the assignment wording.
     */
    @Override
    public ReturnDto unBindRoleUser(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String roleCodes = param == null ? null : param.getRoleCodes();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        //日志内容
        String userCode = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(roleCodes)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String userId = param.getUserId();
            String rightFlags = param.getRightFlags();
            // param was already dereferenced above, so loginName is the operator code in practice.
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(userId)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            if (StringUtils.isBlank(rightFlags)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] ids = roleCodes.split(",");
            String[] tmpRightFlags = rightFlags.split(",");
            List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
            for (int i = 0; i < ids.length; i++) {
                TSysRoleUser item = new TSysRoleUser();
                String id = ids[i];
                String rightFlag = tmpRightFlags[i];
                item.setUserCode(userId);
                item.setRoleCode(id);
                item.setRightFlag(rightFlag);
                item.setFlag("0");
                list.add(item);
            }

            //调用接口服务
            rs = tSysUserService.unBindRoleUser(list, loginName, param.getTargetUserTenantId(), param.getTargetUserKindCode(), param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), extInfo);
            if (rs.getReturn_code().equals("0")) {
                userMsgMQ.userResourceSendMsg(list, "1005", loginName, false);
            } else {
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userCode + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            }
        }
        return rs;

    }

    /**
     * Assigns positions. With singlePosition on, the request may name one position only and the
     * user must hold none yet (messages 2008 and 2009). Review for type 12 is skipped when
     * isUserPosApproval is the string "false". The direct path also logs a success entry and,
     * under systemName UF3, publishes a permission change with code 9999.
     */
    @Override
    public ReturnDto bindPosUser(TSysUserBean param) {
        ReturnDto rs = new ReturnDto();
        String userId = param == null ? null : param.getUserId();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        //日志内容
        String userCode = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String ids = param.getPosIds();
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(ids)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("8005", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] posIds = ids.split(",");

            //判断是否是单岗位管理
            boolean singlePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
            if (singlePosition) {
                //岗位数大于等于二不让绑定
                if (posIds.length >= 2) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2008", param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }
                //查询用户已有岗位
                TSysPositionUser positionUser = new TSysPositionUser();
                positionUser.setUserId(userId);
                // Queries the links matching the userId set on the probe object.
                List<TSysPositionUser> currUserPositions = tSysPosUserMapper.select(positionUser);
                //用户已有岗位则不让再绑定
                if (null != currUserPositions && currUserPositions.size() >= 1) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2009", param.getOperatorCode()));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }

            }
            List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
            for (String id : posIds) {
                TSysPositionUser pos = new TSysPositionUser();
                pos.setPositionCode(id);
                pos.setUserId(userId);
                posUsers.add(pos);
            }
            //isUserPosApproval为false时不启动审批流程
            if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "12") && !"false".equals(param.getIsUserPosApproval())) {
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "12")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", loginName));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userCode + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }
                // 将用户审批状态更新为9
                tSysUserService.updateApprovalStatus("9", userId);

                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userId);
                approval.setOperateType("12");
                // Flag 1 on every row; updateUserApprovalStatus later turns these into 1008
                // notifications.
                List<PosUserMqBean> rusultList = setUserPosModel(posUsers, null);
                approval.setDataJson(JSON.toJSONString(rusultList));
                approval.setCreateUserId(loginName);
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                // On the review path the MQ result is returned as the method's result.
                rs = userMsgMQ.userResourceSendMsg(rusultList, "1008", loginName, true);
                return rs;
            } else {

                //调用接口服务
                rs = tSysUserService.bindPosUser(posUsers, loginName, param.getTenantId(), param.getSystemNo());
                if (rs.getReturn_code().equals("0")) {
                    // The success entry lists the comma string of position ids exactly as
                    // received.
                    String contentNew = "分配岗位成功，给用户" + userId + "分配岗位：" + ids;
                    tSysLogService.saveLogNew(loginName,param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), contentNew, "",extInfo);
                    userMsgMQ.userResourceSendMsg(posUsers, "1008", loginName, false);

                    //UF3系统下推送权限变更消息
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    if (isUF3) {
                        List<String> userIds = new ArrayList<String>();
                        userIds.add(userId);
                        userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1008");
                    }

                }

            }
        }
        return rs;
    }

    /**
     * Removes positions with the same type-12 review as bindPosUser, but without the
     * single-position checks or the isUserPosApproval bypass. On direct success return_info is
     * cleared so the caller receives an empty message.
     */
    @Override
    public ReturnDto unBindPosUser(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        //MAC地址、主板序列号、CPU等信息,入参是非必须的
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
            return rs;
        } else {
            String ids = param.getPosIds();
            String loginName = param == null ? "admin" : param.getOperatorCode();
            if (StringUtils.isBlank(ids)) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("8005", param.getOperatorCode()));
                tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                return rs;
            }
            String[] posIds = ids.split(",");
            List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
            for (String id : posIds) {
                TSysPositionUser pos = new TSysPositionUser();
                pos.setPositionCode(id);
                pos.setUserId(userId);
                posUsers.add(pos);
            }

            if (ApprovalUtil.isApproval(loginName, ApprovalEnum.USER.getCode(), "12")) {
                // 检查是否已有审批数据
                if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "12")) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", loginName));
                    tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户分配岗位失败，失败原因:" + rs.getReturn_info(), null,extInfo);
                    return rs;
                }

                // 将用户审批状态更新为9
                tSysUserService.updateApprovalStatus("9", userId);

                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userId);
                approval.setOperateType("12");
                // A null bind list means every row carries flag 0, which updateUserApprovalStatus
                // maps to 1009.
                List<PosUserMqBean> rusultList = setUserPosModel(null, posUsers);
                approval.setDataJson(JSON.toJSONString(rusultList));
                approval.setCreateUserId(loginName);
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                rs = userMsgMQ.userResourceSendMsg(rusultList, "1009", loginName, true);
                return rs;
            } else {
                rs = tSysUserService.unBindPosUser(posUsers, loginName, param.getTenantId(), param.getSystemNo());
                if (rs.getReturn_code().equals("0")) {
                    String contentNew = "取消分配岗位成功，给用户" + userId + "取消分配岗位：" + ids;
                    tSysLogService.saveLogNew(loginName,param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), contentNew, "",extInfo);
                    userMsgMQ.userResourceSendMsg(posUsers, "1009", loginName, false);

                    //UF3系统下推送权限变更消息
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    if (isUF3) {
                        List<String> userIds = new ArrayList<String>();
                        userIds.add(userId);
                        // The permission change is tagged with 1009 here, whereas
                        // updateUserApprovalStatus tags every approved position change with 1008.
                        userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1009");
                    }

                    // Cleared after the success log, so the service's message does not reach the
                    // caller.
                    rs.setReturn_info("");
                }
            }
        }
        return rs;
    }

	/**
	 * Resets passwords for comma-separated ids to defaultUserPwd. Unless isResetAllUserPwd is on,
	 * each id is checked: missing records fail the batch with 16025, records with userResource 99
	 * fail it with 16650 (reported first), and an id equal to the operator's creator blocks it
	 * with 16026 under dataAccessFlag. With isResetAllUserPwd on none of these checks run.
	 */
	@Override
	public ReturnDto batchResetPwdByIds(TSysUserBean param) {
		String ids = param == null ? null : param.getUserIds();
		String loginName =param == null ? null : param.getOperatorCode();
		String defaultUserPwd = param == null ? null : param.getDefaultUserPwd();
		ReturnDto rs = new ReturnDto();
		LogExtBean extInfo=new LogExtBean();
		if (param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为空", "",extInfo);
            return rs;
		}
		StringBuffer str = new StringBuffer();
		String str2 = null;
		StringBuffer tpids=new StringBuffer();//第三方人员关联用户和角色，不可以操作
		String[] tmpIds = ids.split(",");
		//是否重置所有用户密码，默认为false
		boolean isResetAllUserPwd = SysParameterUtil.getBoolProperty("isResetAllUserPwd", false);
		// The per-id checks run only when resetting all users is off; otherwise the id list goes
		// to the service unchecked.
		if(!isResetAllUserPwd && tmpIds != null && tmpIds.length > 0){
			for (String id : tmpIds) {
				TSysUser user = userMapper.selectByPrimaryKey(id);
				if(user == null){
					str.append(id).append("，");
				}else {
					// userResource 99 is the same value that makes updatePwd refuse a password
					// change.
					if (user.getUserResource() != null && user.getUserResource().equals("99")) {
						tpids.append(id).append("，");
					}
					// Only existing targets reach the creator comparison; the operator record is
					// fetched on each such pass.
					TSysUser creator = tSysUserService.getById(loginName);
					if (StringUtils.equals(id, creator.getCreator())) {
						str2 = creator.getCreator();
					}
				}
			}
		}
		// Checked before missing ids, so a batch with both problems reports only the 16650 case.
		if (tpids!= null && tpids.length() > 0) {
			rs.setReturn_code("-1");
			rs.setReturn_info(tpids +  ExceptionPropertiesUtil.getMessage("16650",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
			return rs;
		}
		if (str != null && str.length() > 0) {
			rs.setReturn_code("-1");
			rs.setReturn_info(str +  ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
            return rs;
		}
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		if (str2!=null&&isDataAccess) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + str2);
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
            return rs;
		}
		rs = tSysUserService.saveBatchResetPwdByIds(tmpIds, loginName, defaultUserPwd,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
		if (rs.getReturn_code().equals("0")) {

			// 发送重置密码消息
			userMsgMQ.resetPwdSendMsg(tmpIds, defaultUserPwd, loginName, "1012");

		}else {
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
		}
		return rs;
	}

	/**
	 * Changes the operator's own password: the user id is taken from operatorCode, not userId. A
	 * missing user gives 1601 and userResource 99 gives 16652, both also setting error_no and
	 * error_info. On success code 1012 is published with the old and new values.
	 */
	@Override
	public ReturnDto updatePwd(TSysUserBean param) {
		ReturnDto rs = new ReturnDto();
		String userId = param == null ? null : param.getOperatorCode();
		String oldPassword = param == null ? null : param.getOldPassword();
		String newPassword = param == null ? null : param.getNewPassword();
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if(user == null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", userId));
			rs.setError_no("1601");
			rs.setError_info(ExceptionPropertiesUtil.getMessage("1601", userId));
			return rs;
		}else {
			//安全平台第三方人员 不允许修改密码
			if (user.getUserResource() != null && user.getUserResource().equals("99")) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16652", userId));
				rs.setError_no("16652");
				rs.setError_info(ExceptionPropertiesUtil.getMessage("16652", userId));
				return rs;
			}
			rs = tSysUserService.updatePwd(userId, oldPassword, newPassword, param.getOperatorCode());
			if (rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1012"); // 发送修改密码消息
			}
		}
		return rs;
	}

	/**
	 * Changes a password for userId, falling back to operatorCode when it is blank. Notification
	 * depends on two switches: with neither isCms nor UF3 it publishes 1012, under UF3 (with or
	 * without isCms) 1028, and with isCms alone nothing.
	 */
	@Override
	public ReturnDto updatePwdForExternal(TSysUserBean param) {
		ReturnDto rs = new ReturnDto();
		String userId = param == null ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			userId = param.getOperatorCode();
		}
		String oldPassword = param == null ? null : param.getOldPassword();
		String newPassword = param == null ? null : param.getNewPassword();
		rs = tSysUserService.updatePwdForExternal(userId, oldPassword, newPassword, param.getOperatorCode());
		boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if (!isCms && !isUF3) {
			if (rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1012"); // 发送修改密码消息
			}
		} else {
			if (isUF3 && rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1028"); // 发送修改密码消息
			}
		}

		return rs;
	}

	/**
	 * Reports whether the operator still uses the default password, returning false whenever the
	 * check cannot apply: isCheckMeetPwdStrength off, a blank operator, a non-admin user with
	 * loginType 2, or loginModel other than 1. Otherwise the stored password is compared with the
	 * default encrypted the configured way.
	 */
	@Override
	public boolean checkDefaultPwd(TSysUserBean param) {
		boolean isCheckMeetPwdStrength = SysParameterUtil.getBoolProperty("isCheckMeetPwdStrength", true);
		if (!isCheckMeetPwdStrength) {
			return false;
		}
		String loginName =param == null ? null : param.getOperatorCode();
		if(StringUtils.isBlank(loginName)){
			return false;
		}
		TSysUser user = tSysUserService.getUserByUserId(loginName);
		//只有admin 自己登录的才会被检查；客户账号登录是不理睬的
		if(user != null && StringUtils.equals("2", user.getLoginType())  && !StringUtils.equals("admin", loginName)){
			return false;
		}
		String loginModel = SysParameterUtil.getProperty("loginModel", "1");
		if (StringUtils.equals("1", loginModel)) {
			String algorithm = SysParameterUtil.getProperty("userPwdEncryptModel", "MD5");
			// The default password comes from defaultUserPassword, with the literal shown as
			// fallback.
			String defPwd = SysParameterUtil.getProperty("defaultUserPassword", "111111");
			String encryptpwd = "";
			// userPwd利用encryptString方法进行加密
			if (!"SM2".equals(algorithm)) {
				// The hash input is the login name followed by the default, so two users with the
				// same default still get different stored values.
				encryptpwd = EncryptUtils.encryptString(algorithm, loginName + defPwd);
				String encryptField = SysParameterUtil.getProperty("encryptField", "");
				if (StringUtils.isNotBlank(encryptField)) {
					// When encryptField is configured the expected value is rebuilt from the user
					// record instead of from the login name.
					encryptpwd = EncryptUtils.getEncryptpwd(user, algorithm, defPwd, encryptField);
				}
			}
			boolean pwdFlag = false;
			String tempPwdSM2 = "";
			if("SM2".equals(algorithm)) {
				if (user != null) {
					// Under SM2 the stored value is decrypted with GMCryptoUtil using GBK and
					// compared with the default in plain form, since no expected hash is built for
					// that algorithm.
					tempPwdSM2 = GMCryptoUtil.SM2Decrypt("SM2_PRIVATE_KEY_PLACEHOLDER", user.getUserPwd(), "gbk");
					if (StringUtils.equals(defPwd, tempPwdSM2)) {
						pwdFlag = true;
					}
				}
			}else {
				// A missing user record never matches, so the result stays false.
				if (user != null && StringUtils.equals(user.getUserPwd(), encryptpwd)) {
					pwdFlag = true;
				}
			}

			return pwdFlag;
		}
		return false;
	}

	/**
	 * Returns both assigned and unassigned roles unpaged, calling the two list methods with the
	 * same bean.
	 */
	@Override
	public RoleResult getAllotRole(TSysRoleUserBean role) {
		RoleResult rs = new RoleResult();
		List<TSysRoleUser> allotRoles = getUserAssociateRole(role);
		List<TSysRoleUser> unallotRoles = getUserNotAssociateRole(role);
		rs.setAllotRoles(allotRoles);
		rs.setUnallotRoles(unallotRoles);
		return rs;
	}

	/**
	 * 前台角色分配的分页方式：此处接口同上
	 */
	@Override
	public RoleResult getAllotRoleByPage(TSysRoleUserBean role) {
		// The assigned query gets the original bean and the unassigned query a clone, so neither
		// sees changes the other makes to its argument.
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean) role.clone();
		RoleResult rs = new RoleResult();
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role); // 已分配的角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean); // 未分配的角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		// Totals come from each pane's own DataSet, so they can differ from the row counts of the
		// current page.
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}

	@Override
	public UIExtendObj getUIExtList() {
		// The item map receives one empty value per extension field name; duplicate names collapse
		// into one entry.
		UIExtendObj obj = new UIExtendObj();
		List<UIExtendBean> list = UIExtendPropertiesUtil.getUIExtends();
		obj.setList(list);
		for (UIExtendBean item : list) {
			obj.getItem().put(item.getFieldName(), "");
		}
		return obj;
	}

	/**
	 * Builds the login-context UserInfoBean for userId with a local cache in front of
	 * tSysUserService.getUserInfo. A given targetUserTenantId replaces tenantId for the whole
	 * call, so the cache key, the query and the tenant set on the user all use it.
	 */
	@Override
	public UserInfoBean getUserInfo(TSysUserBean param) {
		String userId = param == null ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			return new UserInfoBean();
		}
		// 目标登录租户（查询当前租户信息时，传入空串或不传即取默认租户）
		if (StringUtils.isNotBlank(param.getTargetUserTenantId())) {
			param.setTenantId(param.getTargetUserTenantId());
		}
		UserInfoBean userInfo = null;
		// The shared HSCache is kept in LocalCacheManager under redis-cache-key; getCurrUserInfo,
		// updateUserInfo and authUser reuse the same entry.
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key",hsCache);
		}

		// 用于标识userInfo数据是否在在所有节点中被更新
		String userInfoUpdateFlag = BizConstants.USER_INFO_UPDATE_FLAG + userId;
		// Example: user u1 in tenant T1 with rightFlag 2 uses LOCALCACHE_USER_INFO + "u1T1" + "2";
		// without a rightFlag the key ends at "u1T1". A null tenant adds the text null.
		String key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId();
		if (StringUtils.isNotBlank(param.getRightFlag())) {
			key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId() + param.getRightFlag();
		}
		userInfo = LocalCacheManager.get(key) == null ? null : (UserInfoBean) LocalCacheManager.get(key);
		String isUserInfoUpdate = "true";
		// is_change_space_key holding "true" makes every call bypass the local cache.
		String isChangeSpace= (hsCache.get("is_change_space_key") != null && hsCache.get("is_change_space_key").get() != null) ? hsCache.get("is_change_space_key").get().toString() : null;
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		try {
			// If the shared cache throws, isUserInfoUpdate keeps "true" and the data is reloaded
			// from the database.
			isUserInfoUpdate = (hsCache.get(userInfoUpdateFlag) != null && hsCache.get(userInfoUpdateFlag).get() != null) ? hsCache.get(userInfoUpdateFlag).get().toString() : null;
		}catch (Exception e){
			LoggerUtils.info(this.getClass(),"redis连接失败，请检查！");
		}

		// With tenant mode or a space switch, the database is queried on every call and neither
		// the local cache nor the flag is touched.
		if(isOpenTenant || StringUtils.equals("true",isChangeSpace)){
			userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(),param.getRightFlag()); // 去库查询
		}
		else{
			// Reloads when nothing is cached locally or when the shared flag is anything but
			// "false".
			if(userInfo==null || !"false".equals(isUserInfoUpdate)) {
				// Entries live for localCacheExpiryTime, 180000 unless configured.
				int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
				userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(),param.getRightFlag()); // 去库查询
				LocalCacheManager.set(key, userInfo, localCacheExpiryTime);
				try{
					// Marks the data as fresh; a failure is only logged, so the next call reloads
					// again.
					hsCache.put(userInfoUpdateFlag, "false"); // 用户数据在本地被更新到redis
				}catch (Exception e){
					LoggerUtils.info(this.getClass(),"redis连接失败，请检查！");
				}
			}
		}
		// Even a cached bean is decorated again below, so the user part always comes from a fresh
		// getById read.
		if (userInfo != null) {
			// 上下文用户信息里面只有用户ID，用户姓名等信息
			TSysUser user = tSysUserService.getById(userId);
			if (user != null) {
				// 根据证件类型字典编号查询字典内容并给证件类型名称赋值
				if (StringUtils.isNotBlank(user.getcIdentitytype())) {
					String typeName = bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", user.getcIdentitytype(), "BIZ");
					user.setcIdentitytypeName(typeName);
				}
				String enBusiLine = user.getEnBusiLine();
				if (!StringUtils.isBlank(enBusiLine)) {
					String[] enBusiLineArr = enBusiLine.split(",");
					List<String> enBusiLineList = new ArrayList<String>();
					for (String busiLineStr : enBusiLineArr) {
						// Codes with no dictionary prompt are left out of the joined text.
						if (bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ") != null) {
							enBusiLineList.add(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ"));
						}
					}
					user.setEnBusiLineTxt(StringUtils.join(enBusiLineList, ","));
				}
				// The password is blanked on this copy before it is placed in the bean.
				user.setUserPwd(""); // 密码只允许内部访问，前端看不到
				user.setTenantId(param.getTenantId());
				// 开启租户功能时补充用户的系统编号和租户信息
				if(isOpenTenant){
					// Under tenant mode the kind code and tenant ids from the user-tenant cache
					// overwrite what the record holds.
					BaseBean bean = userTenantCacheService.getKindTenantInfoByUser(user.getUserId());
					if(bean != null){
						user.setKindCode(bean.getSystemNo());
						user.setTenantIds(bean.getTenantId());
					}
				}
				userInfo.setUserInfo(user);
			}
			String orgId = user == null ? null : user.getOrgId();
			// Walks parentId links upward until an org with level 0 and category 0 is found and
			// takes it as companyCode. Example: B3 with parent B1 with parent H at level 0,
			// category 0 gives H; a missing org or a blank parentId ends the walk.
			while (StringUtil.isNotBlank(orgId)) {
				TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
				if (org == null) {
					break;
				}
				// 如果上级ID不是空 且是级别0 类别是公司 则认为找到了总公司ID
				if (StringUtil.equals(org.getOrgLevel(), "0") && StringUtil.equals(org.getOrgCate(), "0")) {
					user.setCompanyCode(org.getOrgId());
					break;
				}
				orgId = org.getParentId();
			}
			// 未找到总公司时使用默认机构代码
			if (user != null && StringUtil.isBlank(user.getCompanyCode())) {
				user.setCompanyCode("0_000000");
			}
		}
		return userInfo;
	}

    /**
     * 用户已分配角色数据信息
     *
     * @param role 角色用户查询条件
     * @return
     */
    @Override
    public List<TSysRoleUser> getUserAllotRole(TSysRoleUserBean role) {
        // Merges assigned and unassigned roles into one list of right-flag-1 roles, each with an
        // HTML-coloured label from BIZ_ALLOT_TYPE; roles with other flags are left out. Assigned
        // entries go first, so a code in both lists keeps its assigned label. Example: assigned
        // R1, unassigned R1 and R2 gives R1 green and R2 red.
        List<TSysRoleUser> list = new ArrayList<>();
        // 已授权
        List<TSysRoleUser> allotRoles = getUserAssociateRole(role);
        // 未授权
        List<TSysRoleUser> unallotRoles = getUserNotAssociateRole(role);
        List<String> roleCodes = new ArrayList<String>();

        // 判断"已分配"角色是否已分配,若已分配，"未分配"角色,则去掉
        if (allotRoles != null && allotRoles.size() > 0) {
            for (TSysRoleUser item : allotRoles) {
                if (StringUtils.equals(item.getRightFlag(), "1")) {
                    if (!roleCodes.contains(item.getRoleCode())) {
                        item.setAuthType("1");
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
                        item.setAuthTypeName("<font color=green>" + authName + "</font>");
                        roleCodes.add(item.getRoleCode());
                        list.add(item);
                    }
                }
            }
        }

        if (unallotRoles != null && unallotRoles.size() > 0) {
            for (TSysRoleUser item : unallotRoles) {
                if (StringUtils.equals(item.getRightFlag(), "1")) {
                    if (!roleCodes.contains(item.getRoleCode())) {
                        item.setAuthType("0");
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
                        item.setAuthTypeName("<font color=red>" + authName + "</font>");
                        roleCodes.add(item.getRoleCode());
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取全部用户信息
     *
     * @param userBean
     * @return
     */
    @Override
    public List<TSysUser> getUserList(TSysUserBean userBean) {
        return tSysUserService.getUserList(userBean);
    }

    @Override
    public List<TSysUserCache> getUserListByCache() {
        return tSysUserService.getUserListByCache();
    }

    /**
     * @description :获取当前用户信息
     */
    @Override
    public UserInfoBean getCurrUserInfo(LoginBean param) {
        // Resolves the current user from the token through a local cache entry "operatorCodeKey:"
        // plus the token, then through the service, then from operatorCode. The user-info cache
        // works as in getUserInfo but without the tenant switch or rightFlag, so a call here and a
        // getUserInfo call without rightFlag share the same entry.
        if (param == null) return null;

        int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);

        String userId = "";
        String operatorCodeKey = "";

        //查询userId
        if (StringUtil.isNotBlank(param.getUserToken())) {
            operatorCodeKey = "operatorCodeKey:" + param.getUserToken();
            //从本地缓存中获取userId
            userId = LocalCacheManager.get(operatorCodeKey) != null ?
                    (String) LocalCacheManager.get(operatorCodeKey) : null;

            if (StringUtils.isBlank(userId)) {
                userId = tSysUserService.getCurrUserIdByToekn(param.getUserToken());
                //将userId放入本地缓存中
                if (StringUtils.isNotBlank(userId)) {
                    // Only non-blank ids are cached, so an unknown token is looked up again on
                    // every call.
                    LocalCacheManager.set(operatorCodeKey, userId, localCacheExpiryTime);
                }
            }
        }
        if (StringUtils.isBlank(userId)) {
            userId = param.getOperatorCode();
        }

        //以下逻辑是修改用户权限时使得本地缓存失效，重新获取用户权限
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        String userInfoUpdateFlag = BizConstants.USER_INFO_UPDATE_FLAG + userId;
        // Same key layout as getUserInfo without rightFlag; param's own tenant is used.
        String key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId();

        //从本地缓存中获取用户信息
        UserInfoBean userInfo = LocalCacheManager.get(key) != null ?
                (UserInfoBean) LocalCacheManager.get(key) : null;
        String isUserInfoUpdate = "true";
        try {
            isUserInfoUpdate = hsCache.get(userInfoUpdateFlag) != null && hsCache.get(userInfoUpdateFlag).get() != null ?
                    hsCache.get(userInfoUpdateFlag).get().toString() : null;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
        }
        // Reloads under the same rule as getUserInfo, then marks the shared flag "false".
        if (userInfo == null || !"false".equals(isUserInfoUpdate)) {
            userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(), null);
            //将userInfo放入本地缓存中
            LocalCacheManager.set(key, userInfo, localCacheExpiryTime);
            try {
                hsCache.put(userInfoUpdateFlag, "false");
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "redis连接失败，请检查！");
            }
        }
        // userId is null only when the token lookup failed and operatorCode is null; the loaded
        // bean is then dropped.
        return userId != null ? userInfo : null;
    }

    /**
     * @description :根据userId获取User信息
     */
    @Override
    public TSysUser getCurrUser(LoginBean param) {
        // Requires a non-null param. Overlays tenant, system number and environment from the login
        // bean onto the fetched user, each only when non-blank.
        String userId = param.getOperatorCode();
        if (StringUtils.isNotBlank(userId)) {
            TSysUser u = tSysUserService.getById(userId + "");
            if (u != null && StringUtils.isNotBlank(param.getTenantId())) {
                u.setTenantId(param.getTenantId());
            }
            if (u != null && StringUtils.isNotBlank(param.getSystemNo())) {
                u.setKindCode(param.getSystemNo());
            }
            if (u != null && StringUtil.isNotBlank(param.getEnvId())) {
                u.setEnvId(param.getEnvId());
                String envName = bizSpaceService.getSpaceNameByCode(param.getEnvId());
                u.setEnvName(envName);

            }
            if (u != null && StringUtil.isNotBlank(u.getOrgId())) {
                TSysOrganization org = bizOrgCacheService.getOrgById(u.getOrgId());
                if (null != org) {
                    // ssoOrgCode is -1 when isBranch is set to something other than 1; a blank
                    // isBranch or 1 copies the org's own SSO code.
                    if (StringUtil.isNotBlank(org.getIsBranch()) && !"1".equals(org.getIsBranch())) {
                        u.setSsoOrgCode("-1");
                    } else {
                        u.setSsoOrgCode(org.getSsoOrgCode());
                    }
                }

            }
            return u;
        }
        // A blank operator gets an empty user rather than null.
        return new TSysUser();
    }

    @Override
    public List<FieldKindDto> getFieldKindList(FieldKindDto param) {
        return tSysUserService.getFieldKindList(param);
    }

    @Override
    public List<TSysUser> getUserListByTenantId(TSysUserBean param) {
        return tSysUserService.getUserListByTenantId(param.getTenantId());
    }

    /**
     * @Description : 获取系统内用户Excel导入模板
     */
    @Override
    public Map<String, Object> downloadUserExcelTemplate() {
        return tSysUserService.downloadUserExcelTemplate();
    }

    /**
     * @Description : 用户批量导入
     */
    @Override
    public ReturnDto batchSaveUser(TSysUserBean params) {
        // Imports users from a JSON array string held in param. params must be non-null, since its
        // getters are called for the save.
        String param = params == null ? null : params.getParam();
        String operatorCode = params == null ? null : params.getOperatorCode();

        LogExtBean extInfo = new LogExtBean();
        if (params != null) {
            extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
            extInfo.setComputerName(params.getComputerName());
            extInfo.setCpu(params.getCpu());
            extInfo.setCurrMac(params.getCurrMac());
        }

        ReturnDto rs = new ReturnDto();
        rs = tSysUserService.saveBatchSaveUser(param, operatorCode, params.getTenantId(),
                params.getSystemNo(), params);
        if (rs.getReturn_code().equals("0")) {
            // The same string is parsed again after saving and each user is read back by userId,
            // so notifications carry stored values and ids with no stored record are skipped.
            List<TSysUser> paramList = JSON.parseArray(param, TSysUser.class);
            if (null != paramList && paramList.size() > 0) {
                for (TSysUser u : paramList) {
                    TSysUser user = tSysUserService.getUserByUserId(u.getUserId());
                    if (user != null) {
                        userMsgMQ.saveSysUserSendMsg(user, "1001", false);
                    }
                }
            }

        }
        // A non-empty error_info is logged even when the return code is 0.
        if (StringUtils.isNotEmpty(rs.getError_info()) || !(rs.getReturn_code().equals("0"))) {
            String contentNew = "批量导入用户失败，失败原因为：" + rs.getError_info();
            tSysLogService.saveLogNew(operatorCode, params.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BATCHSAVE.getCode(), contentNew, "", extInfo);
        }
        return rs;
    }

    /**
     * @Description : 修改用户信息
     */
    @Override
    public ReturnDto updateUserInfo(TSysUser user) {

        // The old record is read from the bean's original userId, before any token-based override
        // below.
        TSysUser oldUser = tSysUserService.getById(user.getUserId() + "");

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // The collection cache gives per-entry map access; without it the whole online-user map is
        // fetched.
        HSCollectionCache collectionCache = hsCache.getCollectionCache();

        String userId = null;
        String token = user.getUserToken();
        if (StringUtils.isNotBlank(token)) {
            boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);

            UserOnlineBo userOnline = null;

            try {
                // Looks up the token in the SESSION_USER_ONLINE map. Any failure is swallowed and
                // leaves userId null, so the bean's own userId is used.
                if (collectionCache != null && isNeedLocalCache) {
                    userOnline = collectionCache.mapGet(BizConstants.SESSION_USER_ONLINE, user.getUserToken(), UserOnlineBo.class);
                } else {
                    Map<String, UserOnlineBo> userInfoMap = hsCache.get(BizConstants.SESSION_USER_ONLINE, HashMap.class);
                    userOnline = userInfoMap.get(user.getUserToken());
                }
            } catch (Exception e) {
            }

            userId = userOnline != null ? userOnline.getUserId() : null;
        }

        if (StringUtils.isNotBlank(userId)) {
            // A resolved session user replaces the bean's userId, so the update applies to whoever
            // owns the token.
            user.setUserId(userId);
        }

        ReturnDto rs = tSysUserService.updateUserInfo(user, user.getTenantId(), user.getSystemNo());
        if (StringUtils.equals("0", rs.getReturn_code())) {
            // Only a 0 return code sends the 1002 notification, with the new bean first and the
            // record read earlier as the old one.
            userMsgMQ.updateSysUserSendMsg(user, oldUser, "1002", false);
        }
        return rs;
    }

    /**
     * @Description : 根据系统编号查询下面的用户信息
     */
    @Override
    public Map<String, Object> getUserInfoByKindCode(TSysUserBean param) {
        String kindCode = param == null ? null : param.getKindCode();
        // A null bean queries with a null kind code.
        return tSysUserService.getUserListByKindCode(kindCode);
    }

    /**
     * Applies a review decision through the service, then, when it returns 0 with a non-blank
     * return_info, sends the notification the original operation would have sent. return_info
     * carries the stored payload for the operate type: a user bean for 1, an array of new and old
     * users for 2, role, org or position rows for 10 to 12, and so on.
     */
    @Override
    public ReturnDto updateUserApprovalStatus(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        String operateType = param == null ? null : param.getOperateType();
        String status = param == null ? null : param.getStatus();
        String processId = param == null ? null : param.getProcessId();
        String loginName = param == null ? null : param.getOperatorCode();
        String ip = param == null ? null : param.getIp();

        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());

        }

        ReturnDto rs = tSysUserService.updateApprovalStatus(userId, operateType, status, processId, loginName, ip, extInfo);

        if (rs.getReturn_code().equals("0") && StringUtils.isNotBlank(rs.getReturn_info())) {
            //是否UF3系统
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            //是否cms导航
            boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

            if ("1".equals(operateType)) {
                // The stored create payload is read back as a bean and the approver becomes its
                // operator before the 1001 notification.
                TSysUserBean user = JSONObject.parseObject(rs.getReturn_info(), TSysUserBean.class);
                user.setOperatorCode(loginName);
                userMsgMQ.saveSysUserSendMsg(user, "1001", false);
            } else if ("2".equals(operateType)) {
                // Index 0 is taken as the new record and index 1 as the old one, the order
                // updateSysUserSendMsg receives in updateUser.
                List<TSysUser> users = JSONObject.parseArray(rs.getReturn_info(), TSysUser.class);
                users.get(0).setOperatorCode(loginName);
                userMsgMQ.updateSysUserSendMsg(users.get(0), users.get(1), "1002", false);
            } else if ("4".equals(operateType)) {

                //非cms导航且是UF3系统时调用UF3方法
                if (!isCms && isUF3) {
                    List<UserRoleBean> userRoleList = JSONObject.parseArray(rs.getReturn_info(), UserRoleBean.class);
                    userMsgMQ.assignUserOrgRole(userId, userRoleList, "1010", loginName, false);
                }

                //cms导航时按新方式分配角色
                if (isCms) {
                    List<ManualDistributionRole> userRoleList = JSONObject.parseArray(rs.getReturn_info(), ManualDistributionRole.class);
                    userMsgMQ.assignUserOrgRoleNew(userId, userRoleList, "1010", loginName, false, null, null, null);
                }

                //调uf3方法
                if (isUF3) {
                    List<String> userIds = new ArrayList<String>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1010");
                }

            } else if ("5".equals(operateType)) {
                List<TSysUserOrgRight> userRightList = JSONObject.parseArray(rs.getReturn_info(), TSysUserOrgRight.class);
                userMsgMQ.assignUserSpecialRight(userId, userRightList, "1011", loginName, false, null, null, null);
            } else if ("6".equals(operateType)) {
                // Types 6 to 9 send the statuses the batch methods use: 6 activation 0, 7 removal
                // 1, 8 locking 2, 9 unlocking 0. Type 7 always sends 1 here even if
                // batchRemoveUserByIds queued status 9.
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 0, "1003", loginName, false);
            } else if ("7".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 1, "1003", loginName, false);
            } else if ("8".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 2, "1003", loginName, false);
            } else if ("9".equals(operateType)) {
                userMsgMQ.userStatusSendMsg(new String[]{userId}, 0, "1003", loginName, false);
            } else if ("10".equals(operateType)) {
                // Each row is sent on its own: opt_type 1 as an assignment (1004), 0 as a removal
                // (1005), the codes bindRoleUser and unBindRoleUser use.
                List<RoleUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), RoleUserMqBean.class);
                if (null != list && list.size() > 0) {
                    for (RoleUserMqBean user : list) {
                        List<RoleUserMqBean> listMq = new ArrayList<RoleUserMqBean>();
                        listMq.add(user);
                        if ("1".equals(user.getOpt_type())) {
                            userMsgMQ.userResourceSendMsg(listMq, "1004", loginName, false);
                        }
                        if ("0".equals(user.getOpt_type())) {
                            userMsgMQ.userResourceSendMsg(listMq, "1005", loginName, false);
                        }

                    }
                }
            } else if ("11".equals(operateType)) {
                // Org rows split by flag into 1006 for binds and 1007 for unbinds, one message per
                // row.
                List<OrgUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), OrgUserMqBean.class);
                for (OrgUserMqBean user : list) {
                    List<OrgUserMqBean> listMq = new ArrayList<OrgUserMqBean>();
                    listMq.add(user);
                    if ("1".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1006", loginName, false);
                    }
                    if ("0".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1007", loginName, false);
                    }
                }
            } else if ("12".equals(operateType)) {
                // Position rows split by flag into 1008 and 1009, one message per row.
                List<PosUserMqBean> list = JSONArray.parseArray(rs.getReturn_info(), PosUserMqBean.class);
                for (PosUserMqBean user : list) {
                    List<PosUserMqBean> listMq = new ArrayList<PosUserMqBean>();
                    listMq.add(user);
                    if ("1".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1008", loginName, false);
                    }
                    if ("0".equals(user.getFlag())) {
                        userMsgMQ.userResourceSendMsg(listMq, "1009", loginName, false);
                    }
                }

                // The permission change uses source code 1008 for every approved position change,
                // removals included.
                if (isUF3) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1008");
                }
            } else if ("13".equals(operateType)) {
                List<TSysUserRight> list = JSONArray.parseArray(rs.getReturn_info(), TSysUserRight.class);
                // The approved right list goes out with code 1013, as bindUserRightSendMsg sends
                // it while pending.
                userMsgMQ.assignUserRight(userId, list, "1013", loginName, false);
            } else if ("14".equals(operateType)) {
                UserRightStatusApprovalBean ur = JSON.parseObject(rs.getReturn_info(), UserRightStatusApprovalBean.class);
                // The stored UserRightStatusApprovalBean is replayed as 1022 with no attachment or
                // reason.
                userMsgMQ.userRightStatusSendMsgNew(ur, "1022", loginName, false, null, null, null);
                if (isUF3) {
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userId);
                    userMsgMQ.permissionChangeSendMsg(userIds, "9999", loginName, "1022");
                }
            }
        }
        // T3平台下，接口调用失败时抛出异常
        boolean isT3 = SysParameterUtil.getBoolProperty("isT3", false);
        String returnCode = rs.getReturn_code();
        if (isT3 && !StringUtils.equals("0", returnCode)) {
            BaseBizException bizErr = new BaseBizException(rs.getError_no(),
                    new String[]{rs.getReturn_info()});
            throw bizErr;
        }
        return rs;
    }


    /**
     * @Description :根据userId获取所属组织及部门简要信息
     */
    public List<ConnectGroupBean> getGroupBeanListByUserId(TSysUserBean param) {
        String userId = param == null ? null : param.getUserId();
        // A null bean asks the service with a null user id.
        return tSysUserService.getGroupBeanListByUserId(userId);
    }

    /**
     * @Description : 用户批量新增
     */
    @Override
    public ResultDto insertUserBatch(List<TSysUser> tSysUser, String operatorCode, String tenantId, String systemNo) {
        // Forwards the batch insert unchanged; no notification or log is produced here.
        return tSysUserService.insertUserBatch(tSysUser, operatorCode, tenantId, systemNo);
    }
	
	/**
	 * Applies authorization changes described by a JSON array of UserAuthBean items, each typed
	 * role, org, pos, right or right2. Items are gathered into one UserAuthListBean; a later item
	 * of the same type overwrites lists set by an earlier one, and userId ends as the last item's
	 * user. After the loop, single-position checks run, each enabled review type diverts its lists
	 * into a pending approval, and what remains is saved by saveAuthUser and announced per list.
	 */
	@Override
	public ReturnDto authUser(TSysUserBean param) {
		
		ReturnDto rs = new ReturnDto();
		UserAuthListBean ualist = new UserAuthListBean();
		
		String userId="";
		String type = "";
		String authListJson = param == null ? null :  param.getAuthList();
		
		// 添加本次操作的mac地址等信息
		LogExtBean extInfo =new LogExtBean();
		// param must be non-null; its getters run before the authList check.
		extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
		extInfo.setComputerName(param.getComputerName());
		extInfo.setCpu(param.getCpu());
		extInfo.setCurrMac(param.getCurrMac());
		String userIdLog = param == null ? "" : param.getUserId();
				
		// A null or literal "[]" authList returns the fresh ReturnDto at once, without logging.
		if(null != authListJson && !"[]".equals(authListJson)){
			int positionsNum = 0;
			boolean boolSinglePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
			
			String currUserId = param.getOperatorCode();
			String sessionId = param.getUserToken();
			List<UserAuthBean> list = new ArrayList<UserAuthBean>();
			
			try {
			    // A malformed JSON array fails with message 1000 and an audit entry.
			    list = JSON.parseArray(authListJson, UserAuthBean.class);
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "转换list失败"+e);
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",param.getOperatorCode()));
				//设置管理员审计日志
				tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
						BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
						"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
				return rs;
			}
			
			try {
				
				for (UserAuthBean item : list) {
					
					type = item.getType();
					
					// An item without a user fails the whole request with 16002.
					if(StringUtils.isBlank(item.getUserId())){
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						return rs;
					}
					userId = item.getUserId();
					//区分 用户分配角色、组织、岗位、业务权限
					
					if(type.equals("role")){
						
						// Role items turn bindId with rightFlag, and unbindId with unRightFlag,
						// into parallel-list TSysRoleUser rows; each side needs its flag list or
						// fails with 11013.
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配角色					
							if(StringUtils.isBlank(item.getRightFlag())){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), 
										"用户编号:"+userIdLog+"用户分配角色失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}						
							List<TSysRoleUser> bindRoleList = bindRoleUserToAllot(item.getBindId(), item.getUserId(),item.getRightFlag(),
									item.getTenantId(),item.getUserId());
							ualist.setBindRoleList(bindRoleList);
						}
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除角色
							if(StringUtils.isBlank(item.getUnRightFlag())){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("11013",param.getOperatorCode()));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), 
										"用户编号:"+userIdLog+"用户分配角色失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysRoleUser> unbindRoleList = unBindRoleUserToAllot(item.getUnbindId(), item.getUserId(),item.getUnRightFlag(),
									item.getUnTenantId(),item.getUserId());
							ualist.setUnbindRoleList(unbindRoleList);
						}
						//有角色变更
						if((null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0) || 
								(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0)){
							//启用角色授权审批
							if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "10")){
								//提交审批则调用绑定和解绑操作
								if("0".equals(item.getIsSubmit())){
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //分配角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										// A failure from these calls leaves rs at -1, which the
										// check after the branches turns into an audit entry and a
										// break.
										rs = bindRoleUser(obj);
										
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //删除角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
										
									}
									//清空角色列表
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}else{//不提交审批
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //撤销分配的角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
										
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //恢复删除的角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = bindRoleUser(obj);
									}
								}
							//未启用审批
							}else{
								//提交则清空角色列表
								if("1".equals(item.getIsSubmit())){
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}else{//不提交直接保存数据
									if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){ //分配角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getBindId());
										obj.setRightFlags(item.getRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = bindRoleUser(obj);
									}
									if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){ //删除角色
										TSysUserBean obj = new TSysUserBean();					
										obj.setUserId(userId);
										obj.setRoleCodes(item.getUnbindId());
										obj.setRightFlags(item.getUnRightFlag());
										obj.setOperatorCode(param.getOperatorCode());
										obj.setTargetUserTenantId(param.getTargetUserTenantId());
										obj.setTargetUserKindCode(param.getTargetUserKindCode());
										obj.setIp(param.getIp());
										rs = unBindRoleUser(obj);
									}
									ualist.setBindRoleList(null);
									ualist.setUnbindRoleList(null);
								}
							}
						}
						
						
					}else if(type.equals("org")){
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配组织
							// Checks each org against the target's kind and tenant before the rows
							// are built; a failure is logged and returned.
							rs = bindOrgOrPosUserCheck(item.getBindId(), type,item.getUserId(),
									param.getTargetUserTenantId(),param.getTargetUserKindCode(),currUserId);
							//分配组织或岗位失败，返回错误结果
							if(!"0".equals(rs.getReturn_code())){
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
										"用户编号:"+item.getUserId()+"用户分配组织失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysOrgUser> bindOrgList =  bindOrgUserToAllot(item.getBindId(), item.getUserId(),currUserId);
							ualist.setBindOrgList(bindOrgList);
						}
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除组织
							// Refuses to remove the user's own primary org, with message 16041 and
							// no audit entry.
							rs = unBindOrgUserCheck(item.getUnbindId(), item.getUserId());
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
							List<TSysOrgUser>  unBindOrgList = unBindOrgUserToAllot(item.getUnbindId(), item.getUserId(),currUserId);
							ualist.setUnBindOrgList(unBindOrgList);
						}
					}else if(type.equals("pos")){
						if(null != item.getBindId() && !"".equals(item.getBindId())){ //分配岗位
							// Positions get the same kind and tenant check as orgs, with their own
							// message codes.
							rs = bindOrgOrPosUserCheck(item.getBindId(), type,item.getUserId(),
									param.getTargetUserTenantId(),param.getTargetUserKindCode(),currUserId);
							//分配组织或岗位失败，返回错误结果
							if(!"0".equals(rs.getReturn_code())){
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), 
										"用户编号:"+item.getUserId()+"用户分配岗位失败，失败原因:"+rs.getReturn_info(), null,extInfo);
								return rs;
							}
							List<TSysPositionUser> bindPosList = bindPosUserToAllot(item.getBindId(), item.getUserId(),currUserId);
							ualist.setBindPosList(bindPosList);
						}
						
						if(null != item.getUnbindId() && !"".equals(item.getUnbindId())){ //删除岗位
							// Position removals are built without any check.
							List<TSysPositionUser> unBindPosList =  unBindPosUserToAllot(item.getUnbindId(), item.getUserId(),currUserId);
							ualist.setUnBindPosList(unBindPosList);
						}
					}else if(type.equals("right")){
						// Right items need an operator id, since rights are computed relative to
						// what the operator may grant.
						if(StringUtils.isBlank(currUserId)){
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
							tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
									BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), 
									"用户编号:"+userIdLog+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							return rs;
						}

						List<TSysUserRight> userRightList=new ArrayList<TSysUserRight>();
						String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
						// isAnsycSearch "true" expands tree selections through
						// processUserRightToAsnycAll; otherwise each entry is parsed directly.
						if ("true".equals(isAnsycSearch)) {
							userRightList = processUserRightToAsnycAll(currUserId, item.getUserId(),item.getRights(),sessionId,param.getTenantId(),param.getSystemNo());
						} else {
							userRightList = processUserRightToAllot(currUserId, item.getUserId(),item.getRights(),sessionId);
						}
						
						// The service adds its own extra rows to the parsed list before it is
						// stored.
						userRightList=tSysUserService.addFa6UserRightList(userRightList);
						ualist.setUserRightList(userRightList);
					}else if(type.equals("right2")){
						if(StringUtils.isBlank(currUserId)){
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",param.getOperatorCode()));
							tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
									BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), 
									"用户编号:"+userIdLog+"用户分配权限失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							return rs;
						}
						List<TSysUserRight> newUserRightList=processUserRightToAllot(currUserId, item.getUserId(),item.getRights(),sessionId);
						newUserRightList=tSysUserService.addFa6UserRightList(newUserRightList);
						String targetUserTenantId=param.getTargetUserTenantId();
						String targetUserKindCode=param.getTargetUserKindCode();
						// The strings "null" and "undefined" from the client count as absent, so
						// the operator's own tenant and system number are used instead.
						if("null".equals(targetUserKindCode)||"undefined".equals(targetUserKindCode)){
							targetUserKindCode=null;
						}
						if("null".equals(targetUserTenantId)||"undefined".equals(targetUserTenantId)){
							targetUserTenantId=null;
						}
						List<TSysUserRight> userRightList=tSysPermissionService.getAllotUserRightList(currUserId,
								item.getUserId(),newUserRightList,param.getRightFlag(),
								StringUtils.isBlank(targetUserTenantId)?param.getTenantId():targetUserTenantId,
								StringUtils.isBlank(targetUserKindCode)?param.getSystemNo():targetUserKindCode
								,param.getTenantId(),param.getSystemNo());
						
						ualist.setUserRightList(userRightList);
					}
					
					//有一个失败就记录日志并跳出
					if("-1".equals(rs.getError_info()) || "-1".equals(rs.getReturn_code())){
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						break;
					}
				}
				if(!"-1".equals(rs.getError_info()) && !"-1".equals(rs.getReturn_code())){
					/**
					 * 添加验证，判断是否开启单岗位授权，开启不允许多岗位授权
					 */
					//查询用户已有的岗位
					TSysPositionUser positionUser = new TSysPositionUser();
				 	// Existing positions are counted for userId, the last item's user.
				 	positionUser.setUserId(userId);
				 	List<TSysPositionUser> positionUsers = tSysPosUserMapper.select(positionUser);
				 	if(positionUsers != null && positionUsers.size() > 0){
				 		positionsNum = positionUsers.size();
				 	}
				 	/**
					 * 当点击保存岗位授权按钮时，首先判断当前用户是否有一个岗位
					 * 如果有，则提示，单岗位模式下不允许给已拥有岗位的用户授权
					 */
				 	if((positionsNum >= 1 && boolSinglePosition) && (ualist.getBindPosList() != null && ualist.getBindPosList().size() > 0)){
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2009",currUserId));
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
					}
				 	/**
					 * 单岗位模式下判断已有岗位加上本次选中的岗位是否超过一个
					 */
					if(!StringUtils.equals("-1", rs.getReturn_code())){
						//判断当前选中的岗位数量
						if(ualist.getBindPosList() != null && ualist.getBindPosList().size() > 0){
							// Example with singlePosition on and no current position: binding
							// P1,P2 gives 2 and fails with 2008, while binding P1,P2 and removing
							// P3 gives 1 and passes.
							positionsNum = positionsNum + ualist.getBindPosList().size();
							if(ualist.getUnBindPosList() != null && ualist.getUnBindPosList().size() > 0){
								positionsNum = positionsNum - ualist.getUnBindPosList().size();
							}
							if(positionsNum > 1 && boolSinglePosition){
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("2008",currUserId));
								tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
										BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
										"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
							}
						}
					}
				}
				if(!"-1".equals(rs.getError_info()) && !"-1".equals(rs.getReturn_code())){
					//发送消息更新最终执行保存
					ualist.setIp(param.getIp());
					// 记录操作记录的ip，mac地址，cpu等信息
					ualist.setCurrVolserialNo(param.getCurrVolserialNo());
					ualist.setComputerName(param.getComputerName());
					ualist.setCpu(param.getCpu());
					ualist.setCurrMac(param.getCurrMac());
					
					//判断是否审批动作
					//启用角色授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "10")){
						if((null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0) || 
								(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0)){
							rs = bindUserRoleSendMsg(ualist.getBindRoleList(), ualist.getUnbindRoleList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindRoleList(null);
						ualist.setUnbindRoleList(null);
					}
					//启用组织授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "11")){
						if((null != ualist.getBindOrgList() && ualist.getBindOrgList().size() > 0) || 
								(null != ualist.getUnBindOrgList() && ualist.getUnBindOrgList().size() > 0)){
							rs = bindUserOrgSendMsg(ualist.getBindOrgList(), ualist.getUnBindOrgList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindOrgList(null);
						ualist.setUnBindOrgList(null);
					}
					//启用岗位授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "12")){
						if((null != ualist.getBindPosList() && ualist.getBindPosList().size() > 0) || 
								(null != ualist.getUnBindPosList() && ualist.getUnBindPosList().size() > 0)){
							rs = bindUserPosSendMsg(ualist.getBindPosList(), ualist.getUnBindPosList(), userId, param.getOperatorCode(),sessionId,param.getIp(),extInfo);
						}
						ualist.setBindPosList(null);
						ualist.setUnBindPosList(null);
					}
					//启用用户权限授权审批
					if(ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(), "13")){
						if(null != ualist.getUserRightList() && ualist.getUserRightList().size() > 0){
							rs = bindUserRightSendMsg(userId, ualist.getUserRightList(), param.getOperatorCode(),sessionId,param.getTargetUserTenantId(),param.getTargetUserKindCode(),param.getIp(),extInfo);
						}
						ualist.setUserRightList(null);
					}
					// A -2 from any helper returns before saving, so lists of other types from
					// this request are not stored either.
					if(!"0".equals(rs.getReturn_code())){
						return rs;
					}
					// The message from the last step (18003 when something was queued) is put back
					// on the save result so the caller sees it.
					String msg = rs.getReturn_info();
					//合并所有信息后，执行保存
					rs = tSysUserService.saveAuthUser(null,ualist,currUserId,userId,sessionId,param.getTenantId(),param.getSystemNo()
							,param.getTargetUserTenantId(),param.getTargetUserKindCode());
					if(!"0".equals(rs.getReturn_code())){
						//设置管理员审计日志
						tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(), 
								BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), 
								"用户编号:"+userIdLog+"用户授权失败，失败原因:"+rs.getReturn_info(), null,extInfo);
						return rs;
					}
					rs.setReturn_info(msg);
				}				
			} catch (Exception e) {
				rs.setReturn_code("-1");
				rs.setReturn_info(e.getMessage());
				log.error("authUser失败:", e);
			}
			//成功，返回，发送消息到每个分配或解绑对应的消息
			if("0".equals(rs.getReturn_code())){
				
				// Only lists still non-null after the review diversion are announced, each with
				// its own code.
				if(null != ualist.getBindRoleList() && ualist.getBindRoleList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindRoleList(),"1004",currUserId,false);
				}
				if(null != ualist.getUnbindRoleList() && ualist.getUnbindRoleList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnbindRoleList(),"1005",currUserId,false);
				}
				//发送组织变更消息
				if(null != ualist.getBindOrgList() && ualist.getBindOrgList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindOrgList(),"1006",currUserId,false);
				}
				if(null != ualist.getUnBindOrgList() && ualist.getUnBindOrgList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnBindOrgList(),"1007",currUserId,false);
				}
				if(null != ualist.getBindPosList() && ualist.getBindPosList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getBindPosList(),"1008",currUserId,false);
				}
				if(null != ualist.getUnBindPosList() && ualist.getUnBindPosList().size() > 0){
					userMsgMQ.userResourceSendMsg(ualist.getUnBindPosList(),"1009",currUserId,false);
				}
				if(null != ualist.getUserRightList() && ualist.getUserRightList().size() > 0){
					userMsgMQ.assignUserRight(userId,ualist.getUserRightList(),"1013",currUserId,false);
				}
				//设置Redis缓存更新标志
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
				}
				String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
				// Sets the shared WORKFLOW_CACHE_UPDATE_FLAG to "true" after a successful save.
				hsCache.put(userCacheUpdateFlag, "true");
			}
			return rs;
			
		}else {	
			return rs;
		}	
	}
	/**
	 * Pairs role codes with right flags by index, as bindRoleUser does, and sets both userCode and
	 * userId on each row.
	 */
	private List<TSysRoleUser> bindRoleUserToAllot(String roleCodes,
			String userId, String rightFlags,String tenantIds,String loginName){
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<>();
		for(int i=0;i<ids.length;i++) {
			TSysRoleUser item = new TSysRoleUser();
			String id =ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setUserId(userId);
			item.setRightFlag(rightFlag);
			list.add(item);
		}
		return list;
	}

	/**
	 * Same pairing as bindRoleUserToAllot; removals are told apart only by which list they end up
	 * in.
	 */
	private List<TSysRoleUser> unBindRoleUserToAllot(String roleCodes,
			String userId, String rightFlags,String tenantIds,String loginName) {
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<>();
		for(int i=0;i<ids.length;i++) {
			TSysRoleUser item = new TSysRoleUser();
			String id =ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setUserId(userId);
			item.setRightFlag(rightFlag);
			list.add(item);
		}
		return list;
	}
	/**
	 * One TSysOrgUser per comma-separated org id, all for the same user.
	 */
	private List<TSysOrgUser> bindOrgUserToAllot(String ids,String userId,String loginName){
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<>();
		for(String id :tmpIds) {
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		return list;
	}
   
	/**
	 * Same construction as bindOrgUserToAllot; the row carries no flag, so the list it lands in
	 * decides bind or unbind.
	 */
	private List<TSysOrgUser> unBindOrgUserToAllot(String ids, String userId, String loginName) {
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<>();
		for(String id :tmpIds) {
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		} 
		return list;
	}

	/**
	 * One TSysPositionUser per comma-separated position code.
	 */
	private List<TSysPositionUser> bindPosUserToAllot(String ids,String userId,String loginName){
		String[] posIds = ids.split(",");
		List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
		for (String id : posIds) {
			TSysPositionUser pos = new TSysPositionUser();
			pos.setPositionCode(id);
			pos.setUserId(userId);
			posUsers.add(pos);
		}
		return posUsers;
	}

	/**
	 * Same construction as bindPosUserToAllot, for removals.
	 */
	private List<TSysPositionUser> unBindPosUserToAllot(String ids, String userId, String loginName) {
		String[] posIds = ids.split(",");
		List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
		for (String id : posIds) {
			TSysPositionUser pos = new TSysPositionUser();
			pos.setPositionCode(id);
			pos.setUserId(userId);
			posUsers.add(pos);
		}
		return posUsers;
	}
	/**
	 * 描述：字符串转换，取出权限信息
	 * @param currUserId
	 * @param userId
	 * @param rights
	 * @param sessionId
	 * @return
	 */
	private List<TSysUserRight> processUserRightToAllot(String currUserId, String userId, String rights, String sessionId){

		// A blank rights string returns null rather than an empty list, and authUser passes that
		// null on.
		if(StringUtils.isBlank(rights)){
			return null;
		}
		// 格式：transCode$subTransCode$rightFlag$isDelete$beginDate$endDate[$flag]，多条以逗号分隔
	    String[] tmpRights = rights.split(",");
	    List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
	    for(String right:tmpRights){
	      TSysUserRight userRight = new TSysUserRight();
	      String[] rightTemps = right.split("\\$");
	      String transCode = rightTemps[0];
	      String subTransCode = "";
	      String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
	      if(subTransCodeTemp.length == 1){
	    	  subTransCode = subTransCodeTemp[0];
	      }else{
	    	  subTransCode = subTransCodeTemp[1];
	    	  if(StringUtils.equals(subTransCode, transCode)){
	    		  continue;
	    	  }
	      }
	      String rightFlag = rightTemps[2];
	      String isDelete = rightTemps[3];
	      Long beginDate = Long.parseLong(rightTemps[4]);
	      Long endDate = Long.parseLong(rightTemps[5]);
		  // A seventh field of "1" drops the entry after it has been parsed.
		  if(rightTemps.length==7 && StringUtils.equals("1",rightTemps[6])) // 第7段标记为1的权限不加入列表
	      {
	    	  continue;
		  }
	      userRight.setTransCode(transCode);
	      userRight.setSubTransCode(subTransCode);
	      userRight.setRightFlag(rightFlag);
	      userRight.setIsDelete(isDelete);
	      userRight.setBeginDate(beginDate);
	      userRight.setEndDate(endDate);
	      userRight.setUserId(userId);
	      userRightList.add(userRight);	
	      // The sub code fa6FunctionCode also grants a second right with trans and sub code fa6
	      // and the same flags and dates.
	      if("fa6FunctionCode".equals(subTransCode))
		  {
	    	  //同时分配fa6节点权限
	    	  userRight = new TSysUserRight();
	    	  userRight.setTransCode("fa6");
		      userRight.setSubTransCode("fa6");
		      userRight.setRightFlag(rightFlag);
		      userRight.setIsDelete(isDelete);
		      userRight.setBeginDate(beginDate);
		      userRight.setEndDate(endDate);
		      userRight.setUserId(userId);
		      userRightList.add(userRight);
		  }
	    }

	    
	    return userRightList;
	  }
  /**
	 * 描述：针对异步加载模式下接口二次加工
	 * @param currUserId
	 * @param userId
	 * @param rights
	 * @param sessionId
	 * @param tenantId
	 * @param kindCode
	 * @return
	 */
	private List<TSysUserRight> processUserRightToAsnycAll(String currUserId, String userId, String rights, String sessionId,String tenantId,String kindCode){

		// A blank rights string gives null, matching processUserRightToAllot.
		if(StringUtils.isBlank(rights)){
			return null;
		}
		// 格式：transCode$subTransCode$rightFlag$isDelete$beginDate$endDate[$parentCode$leaf]，多条以逗号分隔
	    String[] tmpRights = rights.split(",");
	    List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
	    List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
	    for(String right:tmpRights){
	      String[] rightTemps = right.split("\\$");
	      String transCode = rightTemps[0];
	      String subTransCode = "";
	      String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
	      if(subTransCodeTemp.length == 1){
	    	  subTransCode = subTransCodeTemp[0];
	      }else{
	    	  subTransCode = subTransCodeTemp[1];
	      }
	      String rightFlag = rightTemps[2];
	      String isDelete = rightTemps[3];
	      Long beginDate = Long.parseLong(rightTemps[4]);
	      Long endDate = Long.parseLong(rightTemps[5]);
		  // Only entries with exactly eight fields and a non-blank seventh field (the parent code)
		  // become tree nodes; others are ignored. Unlike processUserRightToAllot, pairs whose sub
		  // code equals the trans code are kept.
		  if(rightTemps.length==8 && !StringUtils.isBlank(rightTemps[6])) //带父节点的选中节点
	      {
	    	  //构造树节点
		      UserRightTreeNode userRight = new UserRightTreeNode();
		      userRight.setTransCode(transCode);
		      userRight.setSubTransCode(subTransCode);
		      userRight.setRightFlag(rightFlag);
		      userRight.setIsDelete(isDelete);
		      userRight.setBeginDate(beginDate);
		      userRight.setEndDate(endDate);
		      userRight.setParentCode(rightTemps[6]);
		      // An eighth field of "1" marks a leaf; any other value marks an inner node.
		      if("1".equals(rightTemps[7])){
		    	  userRight.setLeaf(true);
		      }else{
		    	  userRight.setLeaf(false); //非叶子节点
		      }
		      userRightTreeNodes.add(userRight);
	      }
	    }
	    
	    // The nodes are expanded into concrete rights by the permission service; with no
	    // qualifying nodes the empty list is returned.
	    if(userRightTreeNodes.size()>0){
	    	//根据树节点查询对应的用户权限
	    	userRightList = tSysPermissionService.getUserRightByAsnycParent(userRightTreeNodes,currUserId,tenantId,kindCode);
	    }
	    
	    return userRightList;
	  }
	
	public List<DictObj> getDirectSupervisorList(TSysUserBean param) {
		// A null bean asks for dictionary entries with no operator, tenant or system.
		String currUserId = param==null?null:param.getOperatorCode();
		String tenantId = param==null?null:param.getTenantId();
		String systemNo = param==null?null:param.getSystemNo();
		return tSysUserService.getAllUserDicts(currUserId, tenantId, systemNo);
	}

	/**
	 * 
	 * 描述：导出用户权限
	 * @param param
	 * @return
	 */
	public Map<String, Object> exportUserRight(TSysUserBean param) {
		// userIds is passed as the raw comma string; splitting happens in the service.
		String userIds = param==null?null:param.getUserIds();//用户code,逗号分割
		String currUserId = param==null?null:param.getOperatorCode();
		return tSysUserService.exportUserRight(userIds, currUserId);
	}
	/**
	 * 描述：查询当前用户的所在租户信息
	 *
	 * @param param
	 * @return
	 */
	public List<TSysUserTenant> getUserTenantInfo(TSysUserTenantBean param) {
		// Falls back to the operator when no user id is given.
		String userId = param==null?null:param.getUserId();
		if(StringUtils.isBlank(userId) && param != null) {
			userId = param.getOperatorCode();
		}
		return tSysUserService.getUserTenantInfo(userId);
	}


	/**
	 * 描述：根据登陆用户查询出当前用户能看到的最大租户列表
	 *
	 * @param params
	 * @return
	 */
	@Override
	public List<TSysTenant> getMaxTenantsByUserId(GetChildTenantsByUserIdBean params) {
		// A null bean becomes an empty one so the service always gets a bean.
		if(null==params) {
			params=new GetChildTenantsByUserIdBean();
		}
		return tSysUserService.getMaxTenantsByUserId(params);
	}

	@Override
	public List<TSysTenant> getTargetUserOrOperatorUserPublicTenant(GetChildTenantsByUserIdBean params) {
		// Same null replacement as getMaxTenantsByUserId.
		if(null==params) {
			params=new GetChildTenantsByUserIdBean();
		}
		return tSysUserService.getTargetUserOrOperatorUserPublicTenant(params);
	}
	/**
	 * 根据用户ID字符串集合,返回TSysUser集合
	 * @param t
	 * @return
	 */
	public List<TSysUser> getUserListByIds(TSysUserBean t) {
		// Keeps positions aligned with the input: an id without a record yields an empty TSysUser
		// in its slot, so result index i matches the i-th id.
		List<TSysUser> userList=new ArrayList<>();
		String ids = t==null?null:t.getUserIds();
		if(StringUtils.isBlank(ids)) {
			return userList;
		}
		String[] userIds = ids.split(",");
		for(String userId:userIds) {
			TSysUser user=tSysUserService.getById(userId);
			if(null!=user) {
				userList.add(user);
			}else {
				userList.add(new TSysUser());
			}
		}

		return userList;
	}

    @Override
    public Map<String, Object> exportUserExcel(TSysUserBean t) {
        return tSysUserService.exportUserExcel(t);
    }

	@Override
	public List<TSysUserRight> getUserRightLists(TSysUserRight bean) {
		return tSysUserService.getUserRightLists(bean);
	}

    @Override
    public String getCacheUserNameById(TSysUserBean t) {
		// A blank id returns null without asking the service.
		String id = t==null?null:t.getId();
		if(StringUtils.isBlank(id)){
			return null;
		}
		return tSysUserService.getCacheUserNameById(id);
    }

    @Override
    public ReturnDto resetPwdByIdAndPwd(TSysUserBean t) {
		// A null bean becomes an empty one before the service call.
		if(t ==null){
			t = new TSysUserBean();
		}
        return tSysUserService.resetPwdByIdAndPwd(t);
    }

	@Override
	public List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean t) {
		return tSysUserService.getSubordinateUsers(t);
	}

	@Override
	public ReturnDto deleteUserRightByList(List<TSysUserRight> userRightList, String loginName, String tenantId, String systemNo) {
		return tSysUserService.deleteUserRightByList(userRightList, loginName, tenantId, systemNo);
	}

	@Override
	public ReturnDto saveFictitiousUser(TSysFictitiousUser t) {
		return tSysUserService.saveFictitiousUser(t);
	}

	@Override
	public ReturnDto updateFictitiousUser(TSysFictitiousUser t) {
		return tSysUserService.updateFictitiousUser(t);
	}

	@Override
	public DataSet<TSysUser> getFictitiousUserListByPage(TSysUserBean userBean) {

		// A null bean becomes an empty one; paging values are left to the service.
		DataSet<TSysUser> dataSet = new DataSet<>();
		userBean = userBean!=null?userBean:new TSysUserBean();
		PageInfo<TSysUser> pageInfo = tSysUserService.getFictitiousUserListByPage(userBean);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	/**
	 * Validates that every role may be given to the target user when tenant mode is on; with
	 * tenants off or admin as target it passes at once. The role admin is always allowed. Only
	 * roles with roleClass 0 are checked: they need a kindCode (1050) equal to the target's kind
	 * (1051) and must belong to the target tenant (1052).
	 */
	private ReturnDto bindRoleUserCheck(String roleCodes, String userId, String targetUserTenantId, String targetUserKindCode,String operatorCode){
		ReturnDto rs = new ReturnDto();
		// The client may send "null" or "undefined" as text; both count as absent.
		if("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)){
			targetUserKindCode = null;
		}
		if("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)){
			targetUserTenantId = null;
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);//是否多租户
		if(isOpenTenant && !"admin".equals(userId)){
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant",false);//是否角色对应多租户
			String[] roleCodeTemp = roleCodes.split(",");
			for(int i=0;i<roleCodeTemp.length;i++){
				if(!"admin".equals(roleCodeTemp[i])){
					// Each tenant row of the role is checked; a row with a matching tenant or with
					// roleCode admin sets roleManyFlag, and a row with a missing or mismatched
					// kind fails at once. Rows of another roleClass neither fail nor set the flag.
					// Example: rows (K1,T1) and (K1,T2) pass target K1/T2; target K2 fails with
					// 1051. A role with no rows passes.
					if(isRoleToManyTenant){//角色对应多租户，检查参数目标用户所在租户是否存在于角色对应的租户中
						List<TSysRoleTenant> roleList =  roleMapper.getRoleToManyTenantByRoleCode(roleCodeTemp[i]);
						boolean roleManyFlag = false;//角色与租户关联情况
						if(null!= roleList && roleList.size()>0){
							for(TSysRoleTenant r:roleList){
								if(!"admin".equals(r.getRoleCode())){
									if("0".equals(r.getRoleClass())){
										if(StringUtils.isBlank(r.getKindCode())){//条件不满足进入异常
											rs.setReturn_code("-1");
											rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1050",operatorCode));
											return rs;
										}else{
											if(!r.getKindCode().equals(targetUserKindCode)){//条件不满足进入异常
												rs.setReturn_code("-1");
												rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1051",operatorCode));
												return rs;
											}
											if(StringUtils.isNotBlank(targetUserTenantId) && StringUtils.isNotBlank(r.getTenantId()) && r.getTenantId().equals(targetUserTenantId)){
												roleManyFlag = true;
											}
										}
									}
								}else{
									roleManyFlag = true;
								}
							}
							if(!roleManyFlag){//角色与租户关联情况条件不满足进入异常
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
								return rs;
							}
						}
					}else{//默认单租户
						// With one tenant per role, an unknown role code passes; a blank target
						// tenant skips the tenant comparison, but a given target tenant requires
						// the role to have the same non-blank tenant.
						TSysRole role = tSysRoleService.getRoleByPrimararyKey(roleCodeTemp[i]);
						if(null != role && !"admin".equals(role.getRoleCode())){
							if("0".equals(role.getRoleClass())){
								if(StringUtils.isBlank(role.getKindCode())){//条件不满足进入异常
									rs.setReturn_code("-1");
									rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1050",operatorCode));
									return rs;
								}else{
									if(!role.getKindCode().equals(targetUserKindCode)){//条件不满足进入异常
										rs.setReturn_code("-1");
										rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1051",operatorCode));
										return rs;
									}
									if(StringUtils.isNotBlank(targetUserTenantId)){
										if(StringUtils.isNotBlank(role.getTenantId())){
											if(!role.getTenantId().equals(targetUserTenantId)){//条件不满足进入异常
												rs.setReturn_code("-1");
												rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
												return rs;
											}
										}else{
											rs.setReturn_code("-1");
											rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
											return rs;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return rs;
	}
	/**
	 * 解除用户与机构/部门绑定关系检查
	 * @param unBindId 机构/部门Id
	 * @param userId 用户Id
	 * @return
	 */
	public ReturnDto unBindOrgUserCheck(String unBindId,String userId){
		ReturnDto rs = new ReturnDto();
		TSysUser user = tSysUserService.getUserByUserId(userId);
		if(null != user && user.getOrgId().equals(unBindId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16041",null));
			return rs;
		}
		return rs;
	}

	/**
	 * With tenant mode on and a target other than admin, every existing org or position id must
	 * carry the target's kind and, when a target tenant is given, the same tenant. Messages come
	 * in org/position pairs: 1060/1061 missing kind, 1062/1063 kind mismatch, 1064/1065 tenant
	 * mismatch. Unknown ids and the fixed ids listed below are skipped.
	 */
	private ReturnDto bindOrgOrPosUserCheck(String bindId, String type, String userId, String targetUserTenantId, String targetUserKindCode,String operatorCode){
		ReturnDto rs = new ReturnDto();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);//是否多租户
		if(isOpenTenant){
			if("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)){
				targetUserKindCode = null;
			}
			if("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)){
				targetUserTenantId = null;
			}
			if(!"admin".equals(userId)){
				String[] ids = bindId.split(",");
				for(String id :ids){
					String kindCode = null;
					String tenantId = null;
					if(StringUtil.equals(type,"org")){
						// These fixed org ids are skipped without a lookup.
						if(StringUtil.equals(id,"0_000000") || StringUtil.equals(id,"1_000000_pos")){
							continue;
						}
						TSysOrganization org = tSysOrganizationMapper.selectByPrimaryKey(id);
						if(org == null){
							continue;
						}
						kindCode = org.getKindCode();
						tenantId = org.getTenantId();
					}
					if(StringUtil.equals(type,"pos")){
						if(StringUtil.equals(id,"0_000000common") || StringUtil.equals(id,"0_000000head")
								|| StringUtil.equals(id,"1_000000_poscommon") || StringUtil.equals(id,"1_000000_poshead")){
							continue;
						}
						TSysPosition pos =tSyspositionMapper.selectByPrimaryKey(id);
						if(pos == null){
							continue;
						}
						kindCode = pos.getKindCode();
						tenantId = pos.getTenantId();
					}
					if(StringUtil.isBlank(kindCode)){//条件不满足进入异常
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1060":"1061",operatorCode));
						return rs;
					}else{
						if(!StringUtil.equals(kindCode,targetUserKindCode)){//条件不满足进入异常
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1062":"1063",operatorCode));
							return rs;
						}
						// Passes when no target tenant is given or the tenants match; the empty
						// branch is the accept case.
						if(StringUtils.isBlank(targetUserTenantId) || StringUtil.equals(targetUserTenantId,tenantId)){
						}else{
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1064":"1065",operatorCode));
							return rs;
						}
					}
				}
			}
		}
		return rs;
	}
    /**
     * 获取用户租户信息
     */
    public List<UserTenant> getTwoUserTenantInfo(GetTwoUserTenantInfo getTwoUserTenantInfo) {
        // Forwards the bean unchanged to the service.
        return tSysUserService.getTwoUserTenantInfo(getTwoUserTenantInfo);
    }


    @Override
    public UserReturnDto saveUserOrPwd(TSysUserBean userBean) {
        // Same flow as saveUserNew without the status 4 mapping, the operator on the approval row
        // and the failure audit entry.
        UserReturnDto userRs = new UserReturnDto();
        if (ApprovalUtil.isApproval(userBean.getOperatorCode(), ApprovalEnum.USER.getCode(), "1")) {
            userBean.setApprovalStatus("1");//需要审批
        }
        ReturnDto rs = tSysUserService.saveUser(userBean,userBean.getOperatorCode());
        userRs.setReturn_code(rs.getReturn_code());
        userRs.setReturn_info(rs.getReturn_info());
        userRs.setError_no(rs.getError_no());
        userRs.setError_info(rs.getError_info());
        userRs.setUser_id(userBean.getUserId());
        userRs.setOrg_id(userBean.getOrgId());
        userRs.setUser_name(userBean.getUserName());
        if (rs.getReturn_code().equals("0")) {
            userBean.setKindCode(rs.getSystem_no());
            userBean.setTenantIds(rs.getTenant_id());
            //判断是否有审批状态
            if (null != userBean.getApprovalStatus() && userBean.getApprovalStatus().equals("1")) {
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("1");
                approval.setDataJson(JSON.toJSONString(userBean));
                approval.setCreateUserId(userBean.getOperatorCode());
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));
                approvalService.insertApproval(approval);
                //发送mq消息
                rs = userMsgMQ.saveSysUserSendMsg(userBean, "1001", true);
                // Only return_info is taken from the MQ result, so return_code still reflects the
                // save.
                userRs.setReturn_info(rs.getReturn_info());
            } else {
                userMsgMQ.saveSysUserSendMsg(userBean, "1001", false);
            }
        }
        return userRs;
    }

    @Override
    public ReturnDto updateOperatorNo(UpdateOperatorNoBean updateOperatorNoBean) {
        return tSysUserService.updateOperatorNo(updateOperatorNoBean);
    }

    @Override
    public ReturnDto updateUserSelective(TSysUser user) {
        return tSysUserService.updateUserSelective(user);
    }

    /**
     * Republishes user records as code 1015 for the comma-separated ids held in userId; a null
     * bean gives 1601, a blank list 15102.
     */
    @Override
    public ReturnDto sendUserMsgByIds(UpdateOperatorNoBean updateOperatorNoBean) {
        ReturnDto rs =new ReturnDto();
        if (updateOperatorNoBean == null){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", null));
            return rs;
        }
        String userId=updateOperatorNoBean.getUserId();
        if (StringUtils.isBlank(userId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("15102", updateOperatorNoBean.getOperatorCode()));
            return rs;
        }
        List<TSysUser> list = userMapper.getUserListByIds(userId.split(","));
        return userMsgMQ.sendUserListsSendMsg(list, "1015",updateOperatorNoBean.getOperatorCode());
    }

    @Override
    public AuthOrgAndDisabledOrgDto getUserAuthOrgAndDisabledOrg(TSysOrgBean org) {
        return tSysUserService.getUserAuthOrgAndDisabledOrg(org);
    }

    public String getUserPwdInfo(String userId){
        return tSysUserService.getUserPwdInfo(userId);
    }

    /**
     * Queues role changes for type-10 review: returns -2 with 18001 when one is pending, otherwise
     * marks the user 9, stores the rows (flag 1 binds, 0 unbinds) with the session token in
     * extInfo, notifies 1004 as pending and returns 18003. With review off it does nothing and
     * returns the fresh ReturnDto.
     */
    private ReturnDto bindUserRoleSendMsg(List<TSysRoleUser> bindList, List<TSysRoleUser> unBindList, String userId,String operatorCode,String userToken,String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode, ApprovalEnum.USER.getCode(), "10")) {
            // 需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userId, "10")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), "用户编号:" + userId + "用户分配角色失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            // 设置用户审批状态
            tSysUserService.updateApprovalStatus("9", userId);

            // 保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("10");
            // 关联用户角色
            List<RoleUserMqBean> resultList = this.setUserRoleModel(bindList, unBindList, userId);
            approval.setDataJson(JSON.toJSONString(resultList));
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送mqMsg
            userMsgMQ.userResourceSendMsg(resultList,"1004",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        return rs;
    }

    /**
     * Queues org changes for type-11 review, with the same pending check, status change, token in
     * extInfo and 18003 result as bindUserRoleSendMsg, and a 1006 notification.
     */
    private ReturnDto bindUserOrgSendMsg(List<TSysOrgUser> bindList, List<TSysOrgUser> unBindList, String userId,String operatorCode,String userToken,String ip, LogExtBean extInfo) {
        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"11")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"11")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_AUTH.getCode(), "用户编号:" + userId + "用户授权失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("11");
            List<OrgUserMqBean> resultList= setUserOrgModel(bindList, unBindList);
            approval.setDataJson(JSON.toJSONString(resultList));
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送mq消息
            userMsgMQ.userResourceSendMsg(resultList,"1006",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }


    /**
     * Queues position changes for type-12 review the same way, with a 1008 notification.
     */
    private ReturnDto bindUserPosSendMsg(List<TSysPositionUser> bindList, List<TSysPositionUser> unBindList, String userId, String operatorCode, String userToken, String ip, LogExtBean extInfo) {

        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"12")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"12")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BINDPOS.getCode(), "用户编号:" + userId + "用户关联岗位失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("12");
            List<PosUserMqBean> resultList= setUserPosModel(bindList, unBindList);
            approval.setDataJson(JSON.toJSONString(resultList));
            approval.setExtInfo(userToken);
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送消息
            userMsgMQ.userResourceSendMsg(resultList,"1008",operatorCode,true);//需要审批
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }

    /**
     * Queues right changes for type-13 review. The payload is the right list as given, and the
     * 1013 notification is marked pending.
     */
    private ReturnDto bindUserRightSendMsg(String userId, List<TSysUserRight> list, String operatorCode,String userToken,String targetUserTenantId,String targetUserKindCode, String ip, LogExtBean extInfo) {

        ReturnDto rs =new ReturnDto();
        if (ApprovalUtil.isApproval(operatorCode,ApprovalEnum.USER.getCode(),"13")) {
            //需要审批
            if(approvalService.checkApprovalData(ApprovalEnum.USER.getCode(),userId,"13")) {
                //验证不通过，存在未审批数据
                rs.setReturn_code("-2");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", operatorCode));
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:" + userId + "用户分配权限失败，失败原因:" + rs.getReturn_info(), null, extInfo);
                return rs;
            }
            //设置用户审批状态
            tSysUserService.updateApprovalStatus("9",userId);
            //保存待审批数据
            TSysApproval approval = new TSysApproval();
            approval.setModelType(ApprovalEnum.USER.getCode());
            approval.setPrimaryValue(userId);
            approval.setOperateType("13");
            approval.setDataJson(JSON.toJSONString(list));
            //extInfo信息按照,拼接，userToken，kindCode，tenantId
            StringBuffer temp =new StringBuffer();
            boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant",false);
            if (isOpenTenant){
                // Example: with tenant mode on, extInfo becomes "token,kind,tenant", such as
                // "abc,K1,T1", and a null value is written as the text null; without tenant mode
                // it is the token alone.
                temp.append(userToken).append(",").append(targetUserKindCode).append(",").append(targetUserTenantId);
            }else{
                temp.append(userToken);
            }
            approval.setExtInfo(temp.toString());
            approval.setCreateUserId(operatorCode);
            String today = "0";
            try {
                today = DateUtil.getCurrentDateString("yyyyMMdd");
            } catch (ParseException e) {
            }
            approval.setCreateTime(Integer.parseInt(today));
            approvalService.insertApproval(approval);
            //发送消息
            userMsgMQ.assignUserRight(userId,list, "1013", operatorCode,true);
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }

    /**
     * Rows get opt_type 1 for binds, then 0 for unbinds, all under the given userId rather than
     * each row's own; updateUserApprovalStatus splits them back by opt_type.
     */
    private List<RoleUserMqBean> setUserRoleModel(List<TSysRoleUser> bindList, List<TSysRoleUser> unBindList, String userId) {
        //用户关联角色
        List<RoleUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysRoleUser user : bindList) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag(user.getRightFlag());
                obj.setOpt_type("1");
                obj.setRole_code(user.getRoleCode());
                obj.setUser_id(userId);
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysRoleUser user : unBindList) {
                RoleUserMqBean obj = new RoleUserMqBean();
                obj.setRight_flag(user.getRightFlag());
                obj.setOpt_type("0");
                obj.setRole_code(user.getRoleCode());
                obj.setUser_id(userId);
                resultList.add(obj);
            }
        }
        return resultList;
    }

    /**
     * Rows get flag 1 for binds and 0 for unbinds and keep each row's own user id.
     */
    private List<OrgUserMqBean> setUserOrgModel(List<TSysOrgUser> bindList, List<TSysOrgUser> unBindList) {
        //用户机构关系
        List<OrgUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysOrgUser user : bindList) {
                OrgUserMqBean obj = new OrgUserMqBean();
                obj.setOrg_id(user.getOrgId());
                obj.setUser_id(user.getUserId());
                obj.setFlag("1");
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysOrgUser user : unBindList) {
                OrgUserMqBean obj = new OrgUserMqBean();
                obj.setOrg_id(user.getOrgId());
                obj.setUser_id(user.getUserId());
                obj.setFlag("0");
                resultList.add(obj);
            }
        }
        return resultList;
    }

    /**
     * Same as setUserOrgModel for positions: flag 1 binds, 0 unbinds.
     */
    private List<PosUserMqBean> setUserPosModel(List<TSysPositionUser> bindList,List<TSysPositionUser> unBindList){
        //用户岗位关系
        List<PosUserMqBean> resultList=new ArrayList<>();
        if (null != bindList && bindList.size() > 0) {
            for (TSysPositionUser user : bindList) {
                PosUserMqBean obj = new PosUserMqBean();
                obj.setPosition_code(user.getPositionCode());
                obj.setUser_id(user.getUserId());
                obj.setFlag("1");
                resultList.add(obj);
            }
        }
        if (null != unBindList && unBindList.size() > 0) {
            for (TSysPositionUser user : unBindList) {
                PosUserMqBean obj = new PosUserMqBean();
                obj.setPosition_code(user.getPositionCode());
                obj.setUser_id(user.getUserId());
                obj.setFlag("0");
                resultList.add(obj);
            }
        }
        return resultList;

    }




    @Override
    public DataSet<TSysOrganization> getUserOrgListByPage(GetUserInfoBean param) {
        // Returns an empty set for a blank user or an empty page; page number and size go to the
        // service as given, without defaults.
        DataSet<TSysOrganization> data = new DataSet<TSysOrganization>();
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)){//验证前端过来的关键值
            return data;
        }
        TSysOrgUser bean=new TSysOrgUser();
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysOrganization> page = tSysUserService.getUserOrgListByPage(param.getPageNo(),param.getPageSize(),bean);
        if (page != null && page.getList().size() != 0){

            data.setRows(page.getList());
            data.setTotal(page.getTotal());
            return data;
        }else{
            return data;
        }

    }

    @Override
    public DataSet<TSysRoleUser> getUserRoleListByPage(GetUserInfoBean param) {
        // Converts each role row into a TSysRoleUser for the given user.
        DataSet<TSysRoleUser> data = new DataSet<TSysRoleUser>();
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)){//验证前端过来的关键值
            return data;
        }
        List<TSysRoleUser> userRoles = new ArrayList<TSysRoleUser>();
        TSysRoleBean bean=new TSysRoleBean();
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysRole> page = tSysUserService.getUserRoleListByPage(param.getPageNo(),param.getPageSize(),bean);
        if (page != null && page.getList().size() != 0){
            for (TSysRole rr : page.getList()) {
                TSysRoleUser r = new TSysRoleUser();
                r.setUserCode(userId);
                r.setRoleCode(rr.getRoleCode());
                r.setRoleName(rr.getRoleName());
                r.setRightFlag(rr.getRightFlag());
                // Right flags 1 and 2 get fixed Chinese labels; any other flag leaves the label
                // unset.
                if (r.getRightFlag().equals("1")) {
                    r.setRightFlagName("操作权限");
                } else if (r.getRightFlag().equals("2")) {
                    r.setRightFlagName("授权权限");
                }
                r.setOrgId(rr.getOrgId());
                r.setOrgName(rr.getOrgName());
                r.setKindCode(rr.getKindCode());
                r.setKindName(rr.getKindName());
                userRoles.add(r);
            }
            data.setRows(userRoles);
            data.setTotal(page.getTotal());
            return data;
        }else{
            return data;
        }
    }

    /**
     * 分页获取用户对应的岗位信息数据
     */
    public DataSet<TSysPosition> getUserPosListByPage(GetUserInfoBean param) {
        // Returns an empty set for a blank user or when the page holds no rows.
        DataSet<TSysPosition> data = new DataSet<TSysPosition>();
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            return data;
        }
        TSysPositionUser bean = new TSysPositionUser();
        bean.setUserId(param.getUserId());
        bean.setSystemNo(param.getSystemNo());
        bean.setTenantId(param.getTenantId());
        PageInfo<TSysPosition> page = tSysUserService.getUserPosListByPage(param.getPageNo(),
                param.getPageSize(), bean);
        if (page == null || page.getList().size() == 0) {
            return data;
        }
        data.setRows(page.getList());
        data.setTotal(page.getTotal());
        return data;
    }

    /**
     * Returns null for a blank id; otherwise decorates the user with dictionary names for identity
     * type, business lines and user categories, blanks the password and defaults companyCode.
     */
    public TSysUser getUserDetailByUserId(GetUserInfoBean param) {
        String userId = param == null ? null : param.getUserId();
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        TSysUser user = tSysUserService.getById(userId);
        if (user != null && StringUtils.isNotBlank(user.getcIdentitytype())) {
            String typeName = bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", user.getcIdentitytype(), "BIZ");
            user.setcIdentitytypeName(typeName);
        }
        if(user != null){
            String enBusiLine = user.getEnBusiLine();// 如000002,000003
            // Example: "000002,000003" becomes both prompts joined by a comma; a code with a null
            // prompt is left out.
            if(!StringUtils.isBlank(enBusiLine)){
                String [] enBusiLineArr = enBusiLine.split(",");
                List enBusiLineList = new ArrayList<String>();
                for (String busiLineStr : enBusiLineArr) {
                    if(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ")!=null){
                    	enBusiLineList.add(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ"));
                    }
                }  
                // 取出EN_BUSI_LINE_TXT
                user.setEnBusiLineTxt(StringUtils.join(enBusiLineList, ","));
            }
			//外部系统调用，返回给客户端对象，不返回密码
			user.setUserPwd("");	
			// 如果公司代码为空，则默认设置多租户是0公司是默认的公司代码
			if(StringUtil.isBlank(user.getCompanyCode())){
				user.setCompanyCode("0_000000");
			}
			// 用户群组
		    String userCate = user.getUserCate();
			if(!StringUtils.isBlank(userCate)){
                String [] userCateArr = userCate.split(",");
                List<String> userCateList = new ArrayList<String>();
                String str;
                for (String s : userCateArr) {
                	// User categories are named from BIZ_ORG_CATE, and blank prompts are dropped
                	// as well as null ones.
                	str = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", s, "BIZ");
                	if(StringUtil.isNotBlank(str)){
                		userCateList.add(str);
                	}
                }  
                user.setUserCateText(StringUtils.join(userCateList, ","));
            }
        }
        return user;
    }

    /**
     * Sends a sync request with code 1016 and the caller's send type, and logs success or the
     * error_info in the audit trail; the MQ result is returned.
     */
    public ReturnDto userSync(UserSync userSync) {
        // 创建对象
        if (null == userSync) {
            userSync = new UserSync();
        }
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(userSync.getCurrVolserialNo());
        extInfo.setComputerName(userSync.getComputerName());
        extInfo.setCpu(userSync.getCpu());
        extInfo.setCurrMac(userSync.getCurrMac());

        ReturnDto rs = userMsgMQ.userSyncSendMsg("1016", userSync.getOperatorCode(), userSync.getMqSendType());
        String contentNew;
        if (StringUtils.equals("0", rs.getReturn_code())){
            contentNew = "用户同步";
            tSysLogService.saveLogNew(userSync.getOperatorCode(), userSync.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SYNC.getCode(),contentNew, "",extInfo);
        }else {
            contentNew = "用户同步失败，失败原因：" + rs.getError_info();
            tSysLogService.saveLogNew(userSync.getOperatorCode(), userSync.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SYNC.getCode(),contentNew, "",extInfo);
        }
        return rs;
    }

    /**
     * A null bean becomes an empty one; the user ids and send type go out with code 1018.
     */
    public ReturnDto userPropel(UserPropel userPropel) {
        if (null == userPropel) {
            userPropel = new UserPropel();
        }
        return userMsgMQ.userPropelSendMsg("1018", userPropel.getOperatorCode(), userPropel.getUserIds(),
                userPropel.getMqSendType());
    }

    @Override
    public List<GetUserListBySubtransCodesResultBean> getUserListBySubtransCodes(
            GetUserListBySubtransCodesParamBean param) {
        // Returns null for blank input but an empty list when nothing matches.
        String subTransCodes = param == null ? null : param.getSubTransCodes();
        if (StringUtils.isBlank(subTransCodes)) {
            return null;
        }
        List<TSysUser> list = tSysUserService.getUserListBySubtransCodes(subTransCodes.split(","));
        List<GetUserListBySubtransCodesResultBean> rsList = new ArrayList<GetUserListBySubtransCodesResultBean>();
        if (list != null && list.size() > 0) {
            for (TSysUser item : list) {
                GetUserListBySubtransCodesResultBean bean = new GetUserListBySubtransCodesResultBean();
                // Records without a userId are skipped; transName is exposed as subTransName.
                if (item == null || StringUtils.isBlank(item.getUserId())) {
                    continue;
                }
                bean.setCreateDate(item.getCreateDate());
                bean.setCreateTime(item.getCreateTime());
                bean.setCreator(item.getCreator());
                bean.setEditor(item.getEditor());
                bean.setEmail(item.getEmail());
                bean.setFax(item.getFax());
                bean.setMobile(item.getMobile());
                bean.setModifyDate(item.getModifyDate());
                bean.setModifyTime(item.getModifyTime());
                bean.setOrgId(item.getOrgId());
                bean.setPassModifyDate(item.getPassModifyDate());
                bean.setPhone(item.getPhone());
                bean.setRemark(item.getRemark());
                bean.setUserId(item.getUserId());
                bean.setUserName(item.getUserName());
                bean.setUserOrder(item.getUserOrder());
                bean.setUserStatus(item.getUserStatus());
                bean.setUserType(item.getUserType());
                bean.setWorkStatus(item.getWorkStatus());
                bean.setKindCode(item.getKindCode());
                bean.setSubTransName(item.getTransName());
                rsList.add(bean);
            }
        }
        return rsList;
    }

    /**
     * Forwards to the service, which saves the user and binds roles in one call.
     */
    public ReturnDto saveUserAndBindRoles(TSysUserBean userBean) {
        return tSysUserService.saveUserAndBindRoles(userBean);
    }

    /**
     * Under isCms the target org from targetUserOrgId becomes the org filter and the plain page is
     * returned; otherwise password and identity number are blanked on each row.
     */
    public DataSet<TSysUser> getUserListByPageForCopyUserRole(TSysUserBean userBean) {
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
        if(isCms){
            userBean.setOrgId(userBean.getTargetUserOrgId());
            return getUserListByPage(userBean);
        }else{
            DataSet<TSysUser> dataUser = getUsersByPage(userBean);
            if(null != dataUser && dataUser.getRows().size() > 0){
                for(TSysUser u : dataUser.getRows()){
                    u.setUserPwd("");
                    u.setcIdentityno("");
                }
            }
            return dataUser;
        }
    }

    public DataSet<TSysUser> getUserListByPageForUserSiteInfo(TSysUserBean userBean) {
        // 用户基本信息
        DataSet<TSysUser> dataSet = getUsersByPage(userBean);
        return dataSet;

    }

    /**
     * Under UF3, users come from the relational org of the operator's org: the operator and that
     * org must exist and relationalOrgId must be set, or an empty set is returned. The query fixes
     * userType b and filters by the caller's userId, userName and orgId; other systems use the
     * plain user page.
     */
    public DataSet<TSysUser> getUserListByPageForOffSiteAuth(TSysUserBean userBean) {
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        // UF3系统：离场审批指定审批人
        String systemName = SysParameterUtil.getProperty("systemName","");
        if("UF3".equals(systemName)){
            // 根据当前登录者所属机构的关联机构查询已分配的用户
            TSysUser user = bizUserCacheService.getUserInfoByUserId(userBean.getOperatorCode());
            if (user != null && StringUtil.isNotBlank(user.getOrgId())) {
                TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                if (org != null && StringUtil.isNotBlank(org.getRelationalOrgId())) {
                    int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
                    int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
                    TSysOrgSearchBean bean = new TSysOrgSearchBean();
                    bean.setOrgId(org.getRelationalOrgId());
                    bean.setUserId(userBean.getUserId());
                    bean.setUserName(userBean.getUserName());
                    bean.setUserType("b");
                    bean.setUserOrgId(userBean.getOrgId());
                    PageInfo<TSysUser> pageInfo = tSysOrganizationService.getAllocatedUserByOrgIdsByPage(pageNo, pageSize,bean);
                    if (pageInfo != null) {
                        dataSet.setTotal(pageInfo.getTotal());
                        dataSet.setRows(pageInfo.getList());
                    }
                }
            }
        }else{
            dataSet = getUsersByPage(userBean);
        }

        return dataSet;

    }

    // 根据查询条件分页查询用户
    private DataSet<TSysUser> getUsersByPage(TSysUserBean userBean) {
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        userBean = userBean != null ? userBean : new TSysUserBean();
        int pageNo = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
        int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
        PageInfo<TSysUser> pageInfo = tSysUserService.getListByPage(pageNo, pageSize, userBean);
        if (pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }
        return dataSet;
    }
    /**
     * A null bean gives null without a service call.
     */
    public String isBranchForCurrUser(BaseBean baseBean) {
        if (baseBean != null) {
            return tSysUserService.isBranchForCurrUser(baseBean.getOperatorCode());
        }
        return null;
    }

    public List<UserSimpleInfo> getUserListByUserIds(TSysUserBean userBean) {
        return tSysUserService.getUserListByUserIds(userBean);
    }

    public List<TSysUser> getUserListByRoleCode(TSysUserBean userBean) {
        return tSysUserService.getUserListByRoleCode(userBean);
    }

    public DataSet<TSysUser> getUserListByApplyOrg(TSysUserBean userBean) {
        // Paging values are left to the service; a null result gives an empty DataSet.
        PageInfo<TSysUser> userpPageInfo = tSysUserService.getUserListByApplyOrg(userBean);
        DataSet<TSysUser> resultDataSet = new DataSet<TSysUser>();
        if (userpPageInfo != null) {
            resultDataSet.setRows(userpPageInfo.getList());
            resultDataSet.setTotal(userpPageInfo.getTotal());
        }
        return resultDataSet;
    }

    /**
     * Changes a user's right status. Operator, userId and the new status must be present; the
     * target must exist, have a current status that is blank, 0 or 1, and a userStatus other than
     * 1.
     */
    public ReturnDto updateRightStatus(TSysUserBean userBean) {
        ReturnDto rs=new ReturnDto();
        String currUserId = userBean == null ? null : userBean.getOperatorCode();
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", currUserId));
            return rs;
        }
        if (StringUtils.isBlank(userBean.getUserId())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("16002", currUserId));
            return rs;
        }
        if (StringUtils.isBlank(userBean.getRightStatus())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(
                    ExceptionPropertiesUtil.getMessage("16046", currUserId));
            return rs;
        }
        TSysUser user = tSysUserService.getUserByUserId(userBean.getUserId());
        if (user != null) {
            if(StringUtils.isNotBlank(user.getRightStatus()) && !StringUtils.equals("0",user.getRightStatus()) && !StringUtils.equals("1",user.getRightStatus())){
                rs.setReturn_code("-1");
                rs.setReturn_info(
                        ExceptionPropertiesUtil.getMessage("16047", currUserId));
                return rs;
            }
            if(StringUtils.equals("1",user.getUserStatus())){
                rs.setReturn_code("-1");
                rs.setReturn_info(
                        ExceptionPropertiesUtil.getMessage("16048", currUserId));
                return rs;
            }
        }else {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16025", currUserId));
            return rs;
        }

        //存储审批数据
        UserRightStatusApprovalBean ur = new UserRightStatusApprovalBean();
        ur.setUserId(userBean.getUserId());
        ur.setRightStatus(userBean.getRightStatus());
        ur.setUserName(user.getUserName());
        ur.setOrgId(user.getOrgId());

        // 获取修改前权限状态
        ur.setCurrRightStatus(StringUtils.isBlank(user.getRightStatus())?"0":user.getRightStatus());
        TSysOrganization org1 = bizOrgCacheService.getOrgById(user.getOrgId());
        if(org1!=null){
            ur.setOrgName(org1.getOrgName());
        }
        // Dictionary names for old and new status are stored so the approval can be shown without
        // further lookups.
        ur.setRightStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", ur.getRightStatus(), "BIZ"));// 修改后权限状态名
        ur.setCurrRightStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", ur.getCurrRightStatus(), "BIZ"));// 修改前权限状态名

        // 如果开启审批流程，将操作存入审批表，等待审批
        if (ApprovalUtil.isApproval(currUserId, ApprovalEnum.USER.getCode(),
                "14")) {
            // A pending type-14 request yields 18001; otherwise the payload with attachment and
            // reason is stored and the MQ result returned.
            if (approvalService.checkApprovalData(ApprovalEnum.USER.getCode(), userBean.getUserId(),
                    "14")) {
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", currUserId));
            } else {
                // 将用户状态先置为“等待审核”
                tSysUserService.updateApprovalStatus("9", userBean.getUserId());
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userBean.getUserId());
                approval.setOperateType("14");
                approval.setDataJson(JSON.toJSONString(ur));
                approval.setAttachment(userBean.getAttachment());
                approval.setAttachmentName(userBean.getAttachmentName());
                approval.setReason(userBean.getReason());
                approval.setCreateUserId(currUserId);
                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                }
                approval.setCreateTime(Integer.parseInt(today));//当前日期
                approvalService.insertApproval(approval);
                // 发送权限状态变更消息
                rs = userMsgMQ.userRightStatusSendMsgNew(ur,"1022",currUserId,true,userBean.getAttachment(),userBean.getAttachmentName(),userBean.getReason());
            }
            return rs;
        } else {
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(userBean.getCurrVolserialNo());
            extInfo.setComputerName(userBean.getComputerName());
            extInfo.setCpu(userBean.getCpu());
            extInfo.setCurrMac(userBean.getCurrMac());
            // Direct path: the service applies the status; only on success is 1022 sent, plus a
            // 9999 permission change under UF3.
            rs = tSysUserService.updateRightStatus(userBean.getRightStatus(), userBean.getUserId(), currUserId,
                    userBean.getIp(), extInfo);
            if ("0".equals(rs.getReturn_code())) {
                // 发送权限状态变更消息
                rs = userMsgMQ.userRightStatusSendMsgNew(ur,"1022",currUserId,false,userBean.getAttachment(),userBean.getAttachmentName(),userBean.getReason());
                // UF3系统需额外推送权限变更消息
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if(isUF3){
                    List<String> userIds = new ArrayList<>();
                    userIds.add(userBean.getUserId());
                    userMsgMQ.permissionChangeSendMsg(userIds,"9999",currUserId,"1022");
                }
            }
            return rs;
        }
    }

    public List<String> getUserCateByUserId(GetUserCateByUserId bean) {
        // Forwards the bean unchanged.
        return tSysUserService.getUserCateByUserId(bean);
    }
	
	/**
	 * UF3：查询用户所拥有角色相关的机构列表 （不递归下级机构）。
	 *
	 * @param bean 参数
	 * @return 该用户所拥有角色相关的机构列表
	 */
	@Override
	public List<ReturnOrgListByUserIdForUF3Bean> getUserAssociateOrgUF3(GetUserAssociateOrgUF3Bean bean) {
		// Empty list for a null bean, and also when systemName is not UF3.
		if (null == bean) return new ArrayList<ReturnOrgListByUserIdForUF3Bean>();
		List<ReturnOrgListByUserIdForUF3Bean> resultList = new ArrayList<ReturnOrgListByUserIdForUF3Bean>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3){
			List<TSysRole> listRoles = roleService.getUserAssociateOrgUF3(bean.getUserId());
			// The map only tracks org ids already seen, so each org is reported once, in role
			// order.
			Map<String, String> map = new HashMap<String, String>();
			for(int i=0; i<listRoles.size(); i++){
				TSysRole r = listRoles.get(i);
				if(!map.containsKey(r.getOrgId())){
					map.put(r.getOrgId(), r.getOrgId());
					TSysOrganization orgObj = bizOrgCacheService.getOrgById(r.getOrgId());
					/*
					 * 机构不存在则不返回（机构 -1 除外）
					 */
					if(null !=orgObj || StringUtils.equals(r.getOrgId(), "-1")){
						ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
						if(StringUtils.equals(r.getOrgId(), "-1")){
							b.setOrgId("-1");
							b.setSsoOrgCode("-1");
						}else{
							//将参数数据拷贝给返回的实体
							b.setOrgId(orgObj.getOrgId());
							b.setSsoOrgCode(orgObj.getSsoOrgCode());
						}
						resultList.add(b);
					}
				}
			}
		}
		return resultList;
	}
	
	@Override
	public List<GetAllotRoleListBean> getAllotRoleByCondition(List<GetAllotRoleByConditionBean> userList, String rightFlag){
		// Forwards the list and right flag unchanged.
		List<GetAllotRoleListBean> list = tSysUserService.getAllotRoleByCondition(userList,rightFlag);
		return list;
	}
	
	@Override
	public List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean bean) {
		return tSysUserService.getUserListByBusiLine(bean);
	}
	
	/**
	 * Pages branch users (isBranch and isHideBroker set to 1) and labels each with coloured HTML
	 * showing whether it holds every required right. The required set is the
	 * bizOffSiteAuthorization menu, its sub function 113702, and each ancestor menu.
	 */
	@Override
	public DataSet<TSysUser> getUserListByPageForBrokerAdminAuth(TSysUserBean userBean) {
		String menuCode = "bizOffSiteAuthorization";
		userBean = userBean != null ? userBean : new TSysUserBean();
		userBean.setIsBranch("1");
		userBean.setIsHideBroker("1");
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		int pageNo   = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
		int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
		PageInfo<TSysUser> pageInfo = tSysUserService.getListByPage(pageNo, pageSize, userBean);//获取用户分页列表
		if(pageInfo != null){
			if(pageInfo.getList() != null && pageInfo.getList().size() > 0){
				List<TSysUserOrgRight> rightList = new ArrayList<TSysUserOrgRight>();//拼接需要校验的按钮列表

				
				TSysUserOrgRight obj = new TSysUserOrgRight();
				obj.setTransCode(menuCode);                 //父菜单
				obj.setSubTransCode(menuCode);			    //子菜单（功能点）
				obj.setRightFlag("1");                      //1-操作权限
				obj.setRightEnable("1");                    //权限控制码控制
				TSysSubTrans subtrans=bizTransCacheService.getSysSubTrans(obj.getTransCode(), obj.getSubTransCode());
				// The two fixed entries are required only when their sub-transaction exists and
				// its ctrlFlag is not 0.
				if(null != subtrans && !"0".equals(subtrans.getCtrlFlag()))
					rightList.add(obj);
				
				
				
				TSysUserOrgRight obj1 = new TSysUserOrgRight();
				obj1.setTransCode(menuCode);                 //父菜单
				obj1.setSubTransCode("113702");			    //子菜单（功能点）
				obj1.setRightFlag("1");                      //1-操作权限
				obj1.setRightEnable("1");                    //权限控制码控制
				TSysSubTrans subtrans1=bizTransCacheService.getSysSubTrans(obj1.getTransCode(), obj1.getSubTransCode());
				if(null != subtrans1 && !"0".equals(subtrans1.getCtrlFlag()))
					rightList.add(obj1);
				
				
				
				TSysMenu menuObj = bizMenuCacheService.getMenuByMenuCode(menuCode);//查询菜单
				
				List<TSysMenu> parentMenu=new ArrayList<>();
				if(null != menuObj){
					parentMenu = bizMenuCacheService.getAllParentsMenu(menuObj.getKindCode(),menuCode);//查询菜单所有的父级
				}
				
				//将菜单的所有父菜单按钮添加到list中
				if (parentMenu != null && parentMenu.size() > 0){
					for(TSysMenu menu : parentMenu){
						TSysSubTrans sub=bizTransCacheService.getSysSubTrans(menu.getTransCode(),menu.getSubTransCode());
						// Ancestors are skipped only when a record exists with ctrlFlag 0, so an
						// ancestor without any record is still required.
						if(null != sub && "0".equals(sub.getCtrlFlag())){
							continue;
						}
						TSysUserOrgRight obj2 = new TSysUserOrgRight();
						obj2.setTransCode(menu.getMenuCode());       //父菜单(菜单code)
						obj2.setSubTransCode(menu.getMenuCode());	 //子菜单（功能点）(菜单code)
						obj2.setRightFlag("1");                      //1-操作权限
						obj2.setRightEnable("1");                    //权限控制码控制
						rightList.add(obj2);
					}
				}
				
				
				//校验用户及授权关系对象，判断用户是否已授权
				List<TSysUser> userList = pageInfo.getList();
				// The same right objects are reused for every user by overwriting userId and orgId
				// before each query. A user passes only if every query returns a row, so an empty
				// right list labels everyone authorized.
				for(TSysUser u : userList){
					boolean hasAuth = true;
					for(TSysUserOrgRight right : rightList){
						right.setUserId(u.getUserId());//设置用户ID
						right.setOrgId(u.getOrgId());//设置该用户的机构ID
						List<TSysUserOrgRight> result = tsysUserAuthMapper.getUserOrgRightById(right);
						if(null == result || result.size() == 0){
							hasAuth = false;
							break;
						}
					}
					String authTypeName = "未授权";
					String color ="red";
					if(hasAuth){
						authTypeName = "已授权";
						color ="green";
					}
					u.setIsBrokerAdminAuth("<font color="+color+">"+authTypeName+"</font>");
				}
			}
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		
		
		
		
		return dataSet;
	}
	
	
	@Override
	public DataSet<TSysRoleUser> getUserRoleUF3ListByPage(GetUserInfoBean param) {
		// Same conversion as getUserRoleListByPage, using the service's UF3 role query.
		DataSet<TSysRoleUser> data = new DataSet<TSysRoleUser>();
		String userId = (param == null) ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			return data;
		}
		List<TSysRoleUser> userRoles = new ArrayList<TSysRoleUser>();
		TSysRoleBean bean = new TSysRoleBean();
		bean.setUserId(param.getUserId());
		bean.setSystemNo(param.getSystemNo());
		bean.setTenantId(param.getTenantId());
		PageInfo<TSysRole> page = tSysUserService.getUserRoleUF3ListByPage(param.getPageNo(), param.getPageSize(), bean);
		if (page == null || page.getList().size() == 0) {
			return data;
		}
		for (TSysRole rr : page.getList()) {
			TSysRoleUser r = new TSysRoleUser();
			r.setUserCode(userId);
			r.setRoleCode(rr.getRoleCode());
			r.setRoleName(rr.getRoleName());
			r.setRightFlag(rr.getRightFlag());
			if (r.getRightFlag().equals("1")) {//操作权限
				r.setRightFlagName("操作权限");
			} else if (r.getRightFlag().equals("2")) {//授权权限
				r.setRightFlagName("授权权限");
			}
			r.setOrgId(rr.getOrgId());
			r.setOrgName(rr.getOrgName());
			r.setKindCode(rr.getKindCode());
			r.setKindName(rr.getKindName());
			userRoles.add(r);
		}
		data.setRows(userRoles);
		data.setTotal(page.getTotal());
		return data;
	}
	
	@Override
	public DataSet<TSysUser> getAllotUserListByPage(TSysUserBean userBean) {
		// Plain paging through getUsersByPage.
		DataSet<TSysUser> dataSet = getUsersByPage(userBean);
		return dataSet;
	}
	
	@Override
	public String downloadUserSignature(TSysUser user) {
		// Forwards the user unchanged.
		return tSysUserService.downloadUserSignature(user);
	}
	
	@Override
	public GetAllTreeNodeByParentBean getAllTreeNodeByParent(UserAuthBean param) {
		// Expands tree selections into concrete rights and turns each distinct right into
		// MenuTreeNode rows. Errors, including a null param, are only logged, and an empty bean is
		// returned.
		GetAllTreeNodeByParentBean bean = new GetAllTreeNodeByParentBean();
		try {
			List<TSysUserRight> userRightList = this.processUserRightToAsnycAll(param.getOperatorCode(), param.getUserId(), param.getRights(), param.getUserToken(), param.getTenantId(), param.getSystemNo());
			if(null != userRightList && userRightList.size() > 0){
				List<MenuTreeNode> rightList = new ArrayList<MenuTreeNode>();
				List<String> list = new ArrayList<String>();
				for(TSysUserRight t : userRightList){
					// Example: right M1/S1 with flag 1 and isDelete 0 becomes node "M1@OMC@S1"
					// under parent M1 with has_opt_right true; equal trans and sub codes add a
					// second node with the plain code.
					String s = t.getTransCode()+"$"+t.getSubTransCode()+"$"+t.getRightFlag()+"$"+t.getIsDelete()+"$"+t.getBeginDate()+"$"+t.getEndDate();
					if(!list.contains(s)){
						list.add(s);
						MenuTreeNode m = new MenuTreeNode();
						m.setParent_id(t.getTransCode());
						m.setId(t.getTransCode() + "@OMC@" + t.getSubTransCode());
						m.setBegin_date(t.getBeginDate());
						m.setEnd_date(t.getEndDate());
						m.setOpt_type("");
						if(StringUtils.equals("1", t.getRightFlag())){
							if(StringUtils.equals("0", t.getIsDelete())){
								m.setHas_opt_right(true);
							}
							m.setOpt_type("1");
						}else if(StringUtils.equals("2", t.getRightFlag())){
							if(StringUtils.equals("0", t.getIsDelete())){
								m.setHas_auth_right(true);
							}
							m.setOpt_type("2");
						}
						rightList.add(m);
						if(StringUtils.equals(t.getTransCode(), t.getSubTransCode())){
							MenuTreeNode m1 = new MenuTreeNode();
							m1.setParent_id(t.getTransCode());
							m1.setId(t.getSubTransCode());
							m1.setBegin_date(t.getBeginDate());
							m1.setEnd_date(t.getEndDate());
							m1.setOpt_type("");
							if(StringUtils.equals("1", t.getRightFlag())){
								if(StringUtils.equals("0", t.getIsDelete())){
									m1.setHas_opt_right(true);
								}
								m1.setOpt_type("1");
							}else if(StringUtils.equals("2", t.getRightFlag())){
								if(StringUtils.equals("0", t.getIsDelete())){
									m1.setHas_auth_right(true);
								}
								m1.setOpt_type("2");
							}
							rightList.add(m1);
						}
					}
				}
				bean.setRightList(rightList);
				// The distinct rights are also returned joined with commas, each in the six-field
				// $ format.
				bean.setRight(StringUtils.join(list, ","));
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return bean;
	}

	/**
	 * 查询用户列表数据，根据角色分组返回.
	 *
	 * @return 角色对应的用户分业列表数据
	 */
	@Override
	public List<TSysUserByRoleBean> getUserByRoleList() {
		// Forwards to the service, which groups users by role.
		return tSysUserService.getUserListByRole();
	}

	/**
	 * 查询用户列表数据，根据角色Code查询相关用户
	 * @param param 满足需求的查询实体bean
	 * @return 角色对应的用户分业列表数据
	 */
	@Override
	public List<TSysUserByRoleCodesBean> getUserListByRoleCodes(TSysUserByRoleCodesBean param) {
		// A null bean gives null, and blank roleCodes an empty list. There is one result per code
		// in input order, duplicates included, each filled by a separate query.
		if (param == null) return null;
		List<TSysUserByRoleCodesBean> list = new ArrayList<TSysUserByRoleCodesBean>();
		String[] roleCodeStr = null;
		String roleCodes = param.getRoleCodes();
		if (StringUtil.isNotBlank(roleCodes)) {
			roleCodeStr = roleCodes.split(",");
		}
		if (null != roleCodeStr && roleCodeStr.length > 0) {
			for (int i = 0; i < roleCodeStr.length; i++) {
				TSysUserByRoleCodesBean user = new TSysUserByRoleCodesBean();
				List<TSysUser> userList = tSysUserService.getUserListByRoleCodes(roleCodeStr[i]);
				user.setRoleCodes(roleCodeStr[i]);
				user.setUserLists(userList);
				list.add(user);
			}
		}
		return list;
	}

	@Override
	public ReturnDto saveUserForTaiPing(TSysUserListForTaiPingBean user) {
		ReturnDto rs = new ReturnDto();
		// Returns null, not an error DTO, for a missing or empty user list.
		if (user == null || null == user.getUserList() || user.getUserList().size() == 0) return null;
		rs = tSysUserService.saveUserForTaiPing(user);
		if (rs.getReturn_code().equals("0")) {
			// On success each submitted user is announced with 1001 as sent, not as read back.
			for (TSysUser u : user.getUserList()) {
				userMsgMQ.saveSysUserSendMsg(u, "1001", false);
			}
		}
		return rs;
	}
	
	@Override
	public ReturnDto updateUserPwdForTaiPing(TSysUserForTaiPingBean user) {		
		// A null bean gives null; blank user id and blank password fail with 16002 and 17013.
		if (user == null) return null;
		ReturnDto rs = new ReturnDto();
		if (StringUtils.isBlank(user.getUserId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", user.getUserId()));
			return rs;
		}
		
		if (StringUtils.isBlank(user.getUserPwd())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("17013", user.getUserId()));
			return rs;
		}
		
		return tSysUserService.updateUserPwdForTaiPing(user);
	}
	
	@Override
	public Map<String, Object> exportUserRightAll() {
		// Passes the fixed argument "false" to the service export.
		return tSysUserService.exportUserRightAll("false");
	}
	
	@Override
	public RoleResult getAllotOptRoleByPage(TSysRoleUserBean role) {
		// The assigned pane lists roles held with right flag 1. The unassigned pane queries a
		// clone with right flag 2 and isOptRoleUser "true"; the clone is taken after flag 1 is
		// set, so it starts from the same filters.
		RoleResult rs = new RoleResult();
		if (role == null) return rs;
		role.setRightFlag("1");
		
		//--------------------------复制一份RoleUser
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean)role.clone();
		
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role);//已拥有角色
		
		newRoleUserBean.setRightFlag("2");
		newRoleUserBean.setIsOptRoleUser("true");//标识可分配的操作权限角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean);//可分配的操作角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}
	
	@Override
	public RoleResult getAllotAuthRoleByPage(TSysRoleUserBean role) {
		// Both panes use right flag 2; the clone again keeps the two queries apart.
		RoleResult rs = new RoleResult();
		if (role == null) return rs;
		role.setRightFlag("2");
		
		//--------------------------复制一份RoleUser
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean)role.clone();
		
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role);//已拥有角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean);//可分配角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}
	/**
	 * 授权用户
	 * @param param 参数bean
	 * @return ReturnDto
	 */
	@Override
	public ReturnDto authUserForAuth(TSysUserBean param) {
		// Same processing as authUser, with no extra checks.
		return authUser(param);
	}
	
	@Override
	public List<TSysUser> getUserInfoByAccount(UserInfoByAccount userBean){
		// A null bean or blank account returns null.
		if(null ==  userBean){
			return null;
		}
		if(StringUtils.isBlank(userBean.getAccount())){
			return null;
		}
		return tSysUserService.getUserInfoByAccount(userBean);
	}
	
	@Override
	public ReturnDto cryptionDeEnPassword(TSysUserPassword lb){
		// Forwards the bean unchanged.
		return tSysUserService.cryptionDeEnPassword(lb);
	}
	
	/**
	 * 同步LDAP后返回的用户列表信息
	 * @param lb 条件
	 * @return DataSet<TSysLdapUser> 返回用户列表信息
	 */
	@Override
	public DataSet<TSysLdapUser> getLdapUsersListByPage(TSysLdapUserBean lb){

		// A null filter becomes empty and page values default to 1 and 10.
		DataSet<TSysLdapUser> dataSet = new DataSet<TSysLdapUser>();
		lb = lb != null ? lb : new TSysLdapUserBean();
		int pageNo   = lb.getPageNo() == null ? 1 : lb.getPageNo();
		int pageSize = lb.getPageSize() == null ? 10 : lb.getPageSize();
		PageInfo<TSysLdapUser> pageInfo = tSysUserService.getLdapUsersListByPage(pageNo, pageSize, lb);//获取同步LDAP后返回的用户列表信息
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	@Override
	public List<GetUserListResponseBean> getUserListNew(TSysUserBean userBean) {
		// Reduces each user to id and name; a null or empty service result gives an empty list.
		List<GetUserListResponseBean> resultList = new ArrayList<GetUserListResponseBean>();
		List<TSysUser> userList = tSysUserService.getUserList(userBean);
		if(null != userList && userList.size() > 0){
			for(TSysUser u : userList){
				GetUserListResponseBean obj = new GetUserListResponseBean();
				//将参数数据拷贝给返回的实体
				obj.setUserId(u.getUserId());
				obj.setUserName(u.getUserName());
				resultList.add(obj);
			}
		}
		return resultList;
	}
}
