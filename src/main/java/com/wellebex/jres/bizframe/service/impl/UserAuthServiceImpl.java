/*
 * Implements the user authorization service: it answers queries about roles, organizations, menus
 * and transaction rights, and it applies changes to them. Read paths load rights rows through the
 * auth mapper and key them as transCode$subTransCode. Those rows are merged with cached menus,
 * sub-transactions, dictionary prompts and organizations to build nested trees, where right flag
 * "1" marks operation rights and "2" marks authorization rights. Write paths sort incoming rows
 * into add, update and delete lists and run batch mapper calls. On failure they mark the
 * transaction rollback-only instead of rethrowing; on success they refresh role-user caches, set
 * rights-updated flags in the shared cache and write an operation log. Approval-process methods
 * apply or reverse role and position assignments stored as JSON, then send messages through the
 * user and position message senders.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysWhiteFunctionsMapper;
import com.wellebex.jres.bizframe.schedule.ReplaceJobScheduleJob;
import com.wellebex.jres.bizframe.server.PosMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.vo.TreeNode;
import java.util.HashMap;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jrescloud.cache.api.HSCache;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import java.lang.reflect.InvocationTargetException;
import org.apache.commons.beanutils.BeanUtils;
import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysUserOrgRightBean;
import com.wellebex.jres.bizframe.bean.OffSiteAuthorizationBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyRoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.ApplyUserPosBean;
import com.wellebex.jres.bizframe.bean.ApplyUserRoleBean;
import com.wellebex.jres.bizframe.domain.GetUserCateByUserId;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.bean.ApplyReplaceJobBean;
import com.wellebex.jres.bizframe.bean.GetPermissionsByMenuCodeForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRepalceJobOrGrantUserListBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.IsHasAuthForUf3Bean;
import com.wellebex.jres.bizframe.bean.RoleOrgListInfoBean;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.GetMenuSubTransForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.RoleOrgUserBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;

/**
 * <p>
 * 用户中心：权限业务逻辑接口实现
 * </p>
 *
 * User authorization service implementation: queries role and position grants
 * for users, and applies or finishes authorization approval processes together
 * with their message notifications.
 *
 * User authorisation service: querying compared and paged authority
 * roles, saving role assignments, reading permissions, and checking whether a
 * user holds authority for a menu.
 */
@Service
public class UserAuthServiceImpl implements UserAuthService {

    /**
     * Main mapper for role-user rows, user rights, menu rights and the paged role lists; it is
     * used across both the read and write paths below.
     */
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    /**
     * Same service type as roleService further down; this reference is used only by
     * isHasAuthForUf3 to list a user's roles.
     */
    @Autowired
    private TSysRoleService tsysRoleService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private TSysSubTransMapper tSysSubTransMapper;

    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;

    /**
     * Source of the shared cache that holds session data and rights-updated flags. Once fetched,
     * the cache handle is kept in LocalCacheManager under "redis-cache-key" and reused from there.
     */
    @Autowired
    private HSCacheManager hsCacheManager;

    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;

    @Autowired
    private TSysMenuMapper tSysMenuMapper;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysTransMapper tSysTransMapper;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private TSysProcessApprovalMapper tSysProcessApprovalMapper;

    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

    @Autowired
    private TSysPosUserMapper tSysPosUserMapper;

    @Autowired
    private TSysLogService tSysLogService;

    /**
     * Sends approval-process messages and permission-change notices for the users concerned.
     */
    @Autowired
    private UserMsgMQ userMsgMQ;

    @Autowired
    private TSysUserService userService;

    /**
     * Sends position-user allotment messages; only processApplyUserPosAuth uses it.
     */
    @Autowired
    private PosMsgMQ posMsgMQ;

    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobService replaceJobService;


    /**
     * Second reference of the TSysRoleService type; the role-org-user list methods use it for the
     * operator's role check and the per-user role names.
     */
    @Autowired
    private TSysRoleService roleService;

    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    @Autowired
    private TSysUserMapper tSysUserMapper;


    @Autowired
    private TSysWhiteFunctionsMapper tSysWhiteFunctionsMapper;

    /**
     * Second injected cache manager; only isCehckPermit fetches a cache through it when
     * LocalCacheManager has none.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * The logger category is ReplaceJobScheduleJob, so the log.error lines written by this service
     * appear under that class name.
     */
    private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);

    /**
     * Builds a role tree for one org. It has a root "-1", one group per role flag, and under each
     * group the roles the operator may allot. Each leaf is marked with the target user's operation
     * (flag "1") and authorization (flag "2") holdings in that org, and carries the operator's own
     * flag-"2" role codes as a comma string. Any exception is logged and the partly filled
     * AuthsObj is returned instead of failing.
     */
    public AuthsObj getUserRoleTree(String currentUserId, String userCode, String orgId) {
        AuthsObj authsObj = new AuthsObj();
        try {
            List<UserRoleBean> userRoleList = null;
            List<UserRoleBean> currUserRoleList = null;
            List<String> hasAuthRoleList = new ArrayList<>();
            List<TSysRole> roleList = null;
            Set<Integer> roleFlagSet = new HashSet<Integer>();
            List<MenuTreeNode> treeNodeList = new ArrayList<MenuTreeNode>();
            List<MenuTreeNode> menuTreeNodeList = new ArrayList<MenuTreeNode>();
            List<String> orgIdList = new ArrayList<>();
            MenuTreeNode rootNode = new MenuTreeNode();
            // The root key is the org id plus "_-1", so org "100" gives "100_-1". Group nodes
            // append the flag and "*", for example "100_3*". Role nodes append the role code, for
            // example "100_R01".
            String parentOrgRoleId = orgId + "_-1";
            orgIdList.add(orgId);
            // Both role lookups are limited to the single org in orgIdList. The first gives the
            // target user's holdings, which mark the leaves; the second gives the operator's,
            // which feed hasAuthRoleStr.
            userRoleList = tsysUserAuthMapper.getRolebyUserOrg(userCode, orgIdList);
            currUserRoleList = tsysUserAuthMapper.getRolebyUserOrg(currentUserId, orgIdList);
            TSysRole r = new TSysRole();
            // 如果用户为该机构下用户 可获取已有角色 登录机构和用户归属机构不同所需查机构上百所属角色
            TSysUser selectUser = bizUserCacheService.getUserInfoByUserId(userCode);
            // When the requested org is the target user's home org, roles reached through the
            // user's position also count. Each of these gets the home org id stamped on it so it
            // is handled like the rows loaded above.
            if (selectUser != null && StringUtils.equals(orgId, selectUser.getOrgId())) {
                List<UserRoleBean> ownUserRoleList = tsysUserAuthMapper.getRolebyUserPosSameOrg(userCode);
                if (ownUserRoleList != null && ownUserRoleList.size() > 0) {
                    for (UserRoleBean userRoleBean : ownUserRoleList) {
                        userRoleBean.setOrgId(selectUser.getOrgId());
                    }
                    userRoleList.addAll(ownUserRoleList);
                }
            }
            TSysUser user = bizUserCacheService.getUserInfoByUserId(currentUserId);
            if (user != null) {
                TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                if (org != null) r.setIsBranchUser(org.getIsBranch());
            }
            // The candidate roles are those the operator may allot with flag "2". Only these
            // become leaves, so a role the target holds but the operator cannot allot does not
            // appear in the tree.
            GetAllotUF3RoleListByPageBean userBean = new GetAllotUF3RoleListByPageBean();
            userBean.setOperatorCode(currentUserId);
            userBean.setUserId(currentUserId);
            userBean.setRightFlag("2");
            roleList = tSysRoleMapper.getAllotUF3RoleListByPage(userBean);
            rootNode.setId("-1");
            rootNode.setOrgRoleId(parentOrgRoleId);
            rootNode.setTitle("角色"); // 角色根节点
            rootNode.setOrgId(orgId);
            // The operator's roles held with flag "2" become the comma-joined hasAuthRoleStr. For
            // example, roles R1 and R3 give "R1,R3", and that string is copied onto every leaf and
            // onto the result.
            if (currUserRoleList != null) {
                for (UserRoleBean currUserRole : currUserRoleList) {
                    if (currUserRole.getRightFlag().equals("2")) {
                        hasAuthRoleList.add(currUserRole.getRoleCode());
                    }
                }
            }
            for (TSysRole tsysRole : roleList) {
                if(tsysRole.getRoleFlag() != null){
                    roleFlagSet.add(tsysRole.getRoleFlag());
                }
            }
            // One group node is made per distinct non-null role flag among the candidates, titled
            // from the BIZ_ROLEFLAG dictionary. The HashSet iteration order decides the order of
            // the groups.
            for (Integer integer : roleFlagSet) {
                int roleType = integer;
                MenuTreeNode treeNode = new MenuTreeNode();
                treeNode.setParent_id("-1");
                treeNode.setId(String.valueOf(roleType));
                treeNode.setOrgRoleId(orgId + "_" + roleType + "*");
                treeNode.setTitle(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
                treeNode.setOrgId(orgId);
                treeNodeList.add(treeNode);
            }
            rootNode.setChildren(treeNodeList);
            for (MenuTreeNode childNode : rootNode.getChildren()) {
                List<MenuTreeNode> childNodeList = new ArrayList<MenuTreeNode>();
                for (TSysRole tsysRole : roleList) {
                    // String.valueOf on a null Integer yields the text "null", which matches no
                    // group id. Roles without a flag are therefore never placed under any group,
                    // which is consistent with the null check that built the groups.
                    String childRoleFlag = String.valueOf(tsysRole.getRoleFlag());
                    if (childRoleFlag != null && childRoleFlag.equals(childNode.getId())) {
                        MenuTreeNode childTreeNode = new MenuTreeNode();
                        childTreeNode.setParent_id(childRoleFlag);
                        childTreeNode.setId(tsysRole.getRoleCode());
                        childTreeNode.setOrgRoleId(orgId + "_" + tsysRole.getRoleCode());
                        childTreeNode.setTitle(tsysRole.getRoleName());
                        childTreeNode.setOrgId(orgId);
                        if (hasAuthRoleList != null) {
                            childTreeNode.setHasAuthRoleStr(StringUtils.join(hasAuthRoleList, ","));
                        }
                        childTreeNode.setLeaf(true);
                        // A role the target holds under both flags sets both booleans on the leaf.
                        // Flags other than "1" or "2" set neither.
                        for (UserRoleBean userRoleBean : userRoleList) {
                            if (tsysRole.getRoleCode() != null && tsysRole.getRoleCode().equals(userRoleBean.getRoleCode())) {
                                String authType = userRoleBean.getRightFlag();
                                if (authType != null && authType.equals("1")) {
                                    childTreeNode.setHas_opt_right(true);
                                } else if (authType != null && authType.equals("2")) {
                                    childTreeNode.setHas_auth_right(true);
                                }
                            }
                        }
                        childNodeList.add(childTreeNode);
                    }
                }
                childNode.setChildren(childNodeList);
            }
            // The single root is the only top-level entry, and its id "-1" is the parent_id of
            // every group node.
            menuTreeNodeList.add(rootNode);
            authsObj.setMenuList(menuTreeNodeList);
            if (hasAuthRoleList != null) {
                authsObj.setHasAuthRoleStr(StringUtils.join(hasAuthRoleList, ","));
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return authsObj;
    }

    /**
     * Applies checkbox changes to role-user links. Rows with checkedStr "1" are inserted in one
     * batch and rows with "0" are removed. Rows with any other value only contribute their user
     * code to the cache refresh. After the writes, each collected user's role cache is refreshed
     * and one log entry describes the added and removed rows.
     */
    @Override
    public ReturnDto processUserRole(List<UserRoleBean> userRoleList, String operatorCode, String ip, LogExtBean extInfo) {
        ReturnDto returnDto = new ReturnDto();
        List<UserRoleBean> delUserRoleList = new ArrayList<>();
        List<UserRoleBean> addUserRoleList = new ArrayList<>();
        Set<String> userIdSet=new HashSet<>();
        try {
            // Null or empty input returns the fresh ReturnDto untouched, with no writes, no cache
            // refresh and no log.
            if (userRoleList == null || userRoleList.size() <= 0) {
                return returnDto;
            }
            for (UserRoleBean userRoleBean : userRoleList) {
            	userIdSet.add(userRoleBean.getUserCode());
                if (userRoleBean.getCheckedStr() != null && userRoleBean.getCheckedStr().equals("0")) {
                    delUserRoleList.add(userRoleBean);
                } else if (userRoleBean.getCheckedStr() != null && userRoleBean.getCheckedStr().equals("1")) {
                    addUserRoleList.add(userRoleBean);
                }
            }

            // Each row lands in at most one list, decided by its checkedStr, and inserts are
            // issued before removals.
            if (addUserRoleList != null && !addUserRoleList.isEmpty()) {
                tsysUserAuthMapper.addRoleUser(addUserRoleList);
            }
            if (delUserRoleList != null && !delUserRoleList.isEmpty()) {
                // Each removal's own right flag picks the mode. Flag "2" removes rows without
                // matching the org id, while other flags match it.
                List<UserRoleBean> delAuthRoleList = new ArrayList<>();
                List<UserRoleBean> delOptRoleList = new ArrayList<>();
                for (UserRoleBean delBean : delUserRoleList) {
                    if (StringUtils.equals(delBean.getRightFlag(), "2")) {
                        delAuthRoleList.add(delBean);
                    } else {
                        delOptRoleList.add(delBean);
                    }
                }
                if(!delAuthRoleList.isEmpty()){
                    tsysUserAuthMapper.deleteRoleUserNoOrgId(delAuthRoleList);
                }
                if(!delOptRoleList.isEmpty()){
                    tsysUserAuthMapper.deleteRoleUser(delOptRoleList);
                }

            }
        } catch (Exception e) {
            // On failure the transaction is marked rollback-only and code 1000 is returned at
            // once. The cache refresh and the log below are therefore skipped for a failed call.
            LoggerUtils.info(this.getClass(), "设置用户角色失败" + e);
			//手动设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(returnDto, "1000", operatorCode);
        }

		// The refresh runs for every user code seen in the request, whether or not that user's
		// rows changed.
		if (!userIdSet.isEmpty()) {
			bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
		}
        // The log text is built from the toString of the added and removed beans. Nothing is
        // logged when both lists are empty.
        if (StringUtils.equals("0", returnDto.getReturn_code())) {
            String content_new = "";
            if (addUserRoleList != null && addUserRoleList.size() > 0) {
                content_new += "分配组织角色：" + addUserRoleList.toString() + ";";
            }
            if (delUserRoleList != null && delUserRoleList.size() > 0) {
                content_new += "取消分配组织角色：" + delUserRoleList.toString() + ";";
            }
            if (StringUtils.isNotBlank(content_new)) {
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), content_new, "", extInfo);
            }
        } else {
            String content_new = "";
            if (addUserRoleList != null && addUserRoleList.size() > 0) {
                content_new += "分配组织角色：" + addUserRoleList.toString() + ";";
            }
            if (delUserRoleList != null && delUserRoleList.size() > 0) {
                content_new += "取消分配组织角色：" + delUserRoleList.toString() + ";";
            }
            tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
                    content_new + "操作失败，失败原因:" + returnDto.getReturn_info(), null, extInfo);
        }
        return returnDto;
    }

    /**
     * Applies a manual role distribution. Rows with moveType "false" are inserted, but only when
     * no identical user, role, org and flag row exists yet. Any other moveType, including null,
     * deletes the row. The logging and the role cache refresh sit inside the try block, so an
     * exception from either of them also marks the transaction rollback-only.
     */
    @Override
    public ReturnDto processUserRoleNew(List<ManualDistributionRole> rolesList, String operatorCode, String ip, LogExtBean extInfo) {
    	Set<String> userIdSet=new HashSet<>();
        ReturnDto rs = new ReturnDto();
        try {
            List<TSysRoleOrgUser> addList = new ArrayList<>();
            List<TSysRoleOrgUser> delList = new ArrayList<>();
            if (null != rolesList && rolesList.size() > 0) {
                for (ManualDistributionRole role : rolesList) {
                	userIdSet.add(role.getUserCode());
                    if ("false".equals(role.getMoveType())) {
                        TSysRoleOrgUser bus = new TSysRoleOrgUser();
                        bus.setUserCode(role.getUserCode());
                        bus.setRoleCode(role.getRoleCode());
                        bus.setOrgId(role.getOrgId());
                        bus.setRightFlag(role.getRightFlag());
                        // Existence is checked one row at a time before a row is queued, so roles
                        // the user already holds with the same org and flag are not queued again.
                        List<TSysRoleOrgUser> roleOrgUsers = tSysRoleOrgUserMapper.select(bus);
                        if (roleOrgUsers == null || roleOrgUsers.size() < 1) {
                            addList.add(bus);
                        }
                    } else {
                        TSysRoleOrgUser bus = new TSysRoleOrgUser();
                        bus.setUserCode(role.getUserCode());
                        bus.setRoleCode(role.getRoleCode());
                        bus.setOrgId(role.getOrgId());
                        bus.setRightFlag(role.getRightFlag());
                        delList.add(bus);

                    }
                }

                // Inserts run before deletes, so a row that is both added and removed in the same
                // request ends up deleted.
                if (null != addList && addList.size() > 0) {
                    tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
                }
                if (null != delList && delList.size() > 0) {
                    tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
                }

            }
            String content_new = "";
            if (addList != null && addList.size() > 0) {
                content_new += "分配组织角色：" + addList.toString() + ";";
            }
            if (delList != null && delList.size() > 0) {
                content_new += "取消分配组织角色：" + delList.toString() + ";";
            }
            if (StringUtils.isNotBlank(content_new)) {
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(), content_new, "", extInfo);
            }
            // The refresh covers every user code in the request, including users whose rows were
            // skipped as already present.
            if (!userIdSet.isEmpty()) {
				bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
			}
        } catch (Exception e) {
            log.error(operatorCode + "查询用户权限失败" + e);
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
			//手动设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        return rs;
    }
	/**
	 * Builds the org tree from which roles are assigned, lighting (status 1) the orgs already
	 * chosen for the user or the position. With a userId, the chosen set comes from the user's
	 * role orgs; otherwise it comes from the position's org-role links. With orgName given, the
	 * flat matching list is returned. Otherwise missing ancestors are added as disabled nodes and
	 * the list is nested by TreeBuilder. Any exception yields null.
	 */
	@Override
	public List<TreeNode> queryAuthOrgRole(String operatorCode,String userId,String positionCode,String orgName) {
		
		List<TreeNode> treeNodeList = new ArrayList<TreeNode>();
		List<TreeNode> distinctNodeList = new ArrayList<TreeNode>();
		List<TreeNode> returnTreeNodeList = new ArrayList<TreeNode>();
		TSysOrgBean orgBean = new TSysOrgBean();
		try {
			//have chooised org
			Set<String> hasOrgIdList = new HashSet<String>();
			if(StringUtils.isNotBlank(userId)){
				// 用户已拥有角色的机构
				List<TSysOrganization> userOrgList = tsysUserAuthMapper.queryUserOrgRole(userId, null,false, false);
				for (TSysOrganization organization : userOrgList) {
					hasOrgIdList.add(organization.getOrgId());
				}
				// 用户有同岗位同机构角色时，其所属机构也视为已选
				List<UserRoleBean> userRoleBeans = tsysUserAuthMapper.getRolebyUserPosSameOrg(userId);
		        if(userRoleBeans!=null && userRoleBeans.size()>0){
		            TSysUser selectUser=  bizUserCacheService.getUserInfoByUserId(userId);
		            if(StringUtils.isNotBlank(selectUser.getOrgId())){
		                hasOrgIdList.add(selectUser.getOrgId());
		            }
		        }	
			}else{
				//通过岗位是否有权限选择机构
				if(StringUtils.isNotBlank(positionCode)){
					List<TSysPositionOrgRole> positionOrgRoles = tSysPositionOrgRoleMapper.getPositionOrgRole(positionCode, null);
					for (TSysPositionOrgRole positionOrgRole : positionOrgRoles) {
						hasOrgIdList.add(positionOrgRole.getOrgId());
					}
					// With isHideAuthRight on, a synthetic "byAllottedUserOrg" node is placed
					// first under "bizroot". getHasAuthOrgStr always includes that id, so the node
					// can show as selected.
					boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
					if(isHideAuthRight){
					    TreeNode byAllottedUserOrgNode = new TreeNode();
					    byAllottedUserOrgNode.setId("byAllottedUserOrg");
					    byAllottedUserOrgNode.setLabel("关联到被分配用户的组织");
					    byAllottedUserOrgNode.setTitle("关联到被分配用户的组织");
					    byAllottedUserOrgNode.setParent_id("bizroot");
					    treeNodeList.add(byAllottedUserOrgNode);
					}
				}
			}
			// The org query is filtered by the operator's org branch flag, by dimension "0", and
			// by the optional name.
			TSysUser user= bizUserCacheService.getUserInfoByUserId(operatorCode);
			if(user!=null){
			    TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
			    if(org!=null){
			        orgBean .setIsBranchOrg(org.getIsBranch());
			    }
			}
				orgBean.setDimension("0");
				if(StringUtils.isNotBlank(orgName)){
					orgBean.setOrgName(orgName);
				}
			//所有机构列表
			List<TSysOrganization> orgList = organizationMapper.getAllOrgRightsList(orgBean);
			if(orgList!=null && orgList.size()>0){
			    for(  TSysOrganization org : orgList){
	                TreeNode treeNode = new TreeNode();
	                treeNode.setLeaf(true);
	                treeNode.setId(org.getOrgId());
	                treeNode.setTitle(org.getOrgName());
	                treeNode.setParent_id(org.getParentId());
	                treeNode.setOrgPath(org.getOrgPath());
	                treeNodeList.add(treeNode);
	            }
			}
			Set<String> set = new HashSet<String>();
			Set<String> hasOrgs = new HashSet<String>();
			// set.add keeps the first node for each id; later duplicates from the query are
			// dropped before any status is assigned.
			for(TreeNode node :treeNodeList){
				if(node!=null&&set.add(node.getId())) {
					//拥有权限机构节点点亮
					if(hasOrgIdList.contains(node.getId())) {
						node.setStatus(1);
					}else {
						node.setStatus(0);
					}
					// orgPath is split on '#' and every segment after index 0 is collected as an
					// ancestor id. A node whose orgPath is null contributes no ancestors.
					String[] orgs = node.getOrgPath() != null ? node.getOrgPath().split("\\#") : null;
					// For a path such as "#1#10#101", the split gives "", "1", "10" and "101". Ids
					// 1, 10 and 101 are collected; 101 is the node itself and is skipped later
					// because set already holds it.
					if(orgs!=null&&orgs.length>1) {
						for(int i=1;i<orgs.length;i++) {
							hasOrgs.add(orgs[i]);
						}
					}
					distinctNodeList.add(node);
				}
			}
			// A name search returns the flat, deduplicated list: ancestors are not added and nodes
			// are not nested.
			if(StringUtils.isNotBlank(orgName)) {
				return distinctNodeList;
			}
			
			// Ancestors missing from the query result are fetched from the org cache and added as
			// disabled leaves, so TreeBuilder can attach their descendants. Blank ids and ids the
			// cache does not know are skipped.
			if(hasOrgs.size()>0) {
				for (String id : hasOrgs) {
					if(StringUtil.isNotBlank(id)) {
						if(!set.contains(id)) {
							TSysOrganization org =  bizOrgCacheService.getOrgById(id);
							if(org!=null) {
								TreeNode treeNode = new TreeNode();
								treeNode.setLeaf(true);
								treeNode.setId(id);
								treeNode.setTitle(org.getOrgName());
								treeNode.setParent_id(org.getParentId());
								treeNode.setDisabled(true);
								distinctNodeList.add(treeNode);
							}
						}
					}
				}
			}
			// Nesting happens only on the path without a name filter.
			returnTreeNodeList = TreeBuilder.buildByRecursive(distinctNodeList);
			return returnTreeNodeList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Returns the comma list of orgs where the user holds flag-"2" roles, always led by
	 * "byAllottedUserOrg". Orgs 100 and 200 give "byAllottedUserOrg,100,200"; with no orgs the
	 * result is just "byAllottedUserOrg". isHideAuthRight is passed on to the query. Null is
	 * returned only when an exception occurs.
	 */
	@Override
	public String getHasAuthOrgStr(String userId) {

		try {
			Boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
			List<TSysOrganization> hasAuthOrgList = tsysUserAuthMapper.queryUserOrgRole(userId, "2", isHideAuthRight, true);
			List<String> orgIdList = new ArrayList<String>();
			orgIdList.add("byAllottedUserOrg");
			String orgIdStr = "";
			if(hasAuthOrgList!=null && hasAuthOrgList.size()>0){
				for(TSysOrganization tsysOrg : hasAuthOrgList){
					orgIdList.add(tsysOrg.getOrgId());
				}
			}
			if(orgIdList!=null && orgIdList.size()>0){
				orgIdStr = StringUtils.join(orgIdList, ",");
			}
			return orgIdStr;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Builds the full menu-right tree for a target user in one org, limited to menus the operator
	 * holds; user "admin" sees every licensed menu. Each menu and sub-transaction node gets the
	 * target's begin and end dates and opt/auth marks, keyed by transCode$subTransCode.
	 * hasAuthTransStr lists the operator's flag-"2" sub-transaction codes. Exceptions return null.
	 */
	@Override
	public AuthsObj getRightTree(String currentUserId,String userCode, String orgId) {
		try {
			AuthsObj authsObj = new AuthsObj();
			// Passing null for both trailing filters loads the target's rights for every menu in
			// the org.
			List<RightBean> list = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, null, null);
			String hasAuthTransStr = "";
			List<String> hasAuthTransList = new ArrayList<String>();
			
			// The target's rights are split by flag: "1" goes into tmpOptRight and every other
			// flag value goes into tmpAuthRight.
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if(list!=null && list.size()>0){
				for(RightBean right : list){
					if(StringUtils.equals("1", right.getRightFlag())){
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			
			// Dates are looked up by the same key; when several rows share a key, the last one
			// read wins.
			Map<String,RightBean> hashRightMap = new HashMap<String,RightBean>();
			if(list!=null && list.size()>0){
				for(RightBean right : list){
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
				}
			}
			
			// The operator's rights decide visibility. A menu whose key is missing here is skipped
			// unless the operator is "admin".
			List<RightBean> userRightlist = tsysUserAuthMapper.getUserMenuRights(currentUserId,orgId,null,null);
			Map<String,RightBean> hashUserRightMap = new HashMap<String,RightBean>();
			if(userRightlist!=null && userRightlist.size()>0){
				for(RightBean right : userRightlist){
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					if(right.getRightFlag().equals("2")){
						hasAuthTransList.add(right.getSubTransCode());
					}
				}
			}
			
			if(hasAuthTransList!=null && hasAuthTransList.size()>0){
				hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
			}
			authsObj.setHasAuthTransStr(hasAuthTransStr);
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if(menuList!=null && menuList.size()>0){
				for(TSysMenu menu : menuList){
					// Menus that fail the licence check in isCehckPermit are dropped before any
					// rights check.
					boolean falg = isCehckPermit(menu.getMenuCode());
					if(!falg) {
						continue;
					}
					// Menus with a blank trans or sub-trans code are keyed by their menu code
					// twice, so menu "m01" becomes "m01$m01". The node's trans and sub-trans codes
					// are filled the same way below.
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode()) ){
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					//maybe is admin ,this admin  need all menu 
					if(hashUserRightMap.get(authCode)==null) {
						if(!StringUtils.equals("admin", currentUserId)) {
							continue;
						}
					}
				
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrgId(orgId);
					node.setOrgTransId(orgId+"_"+menu.getMenuCode());
					node.setTransCode(menu.getTransCode());
					node.setSubTransCode(menu.getSubTransCode());
					if(StringUtils.isBlank(menu.getTransCode())){
						node.setTransCode(menu.getMenuCode());
					}
					if(StringUtils.isBlank(menu.getSubTransCode())){
						node.setSubTransCode(menu.getMenuCode());
					}
					
					RightBean right = hashRightMap.get(authCode);
					if(right!=null){
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}
					
					// When the target holds both flags, auth_type ends as "2" because the
					// authorization check runs second.
					if(tmpOptRight.contains(authCode)){
					    node.setHas_opt_right(true);
					    node.setAuth_type("1");
					}
					
					if(tmpAuthRight.contains(authCode)){
					    node.setHas_auth_right(true);
					    node.setAuth_type("2");
					}
					
					treeNode.add(node);
				}
			}
			// After nesting, nodes that have children are walked by findChildren. A childless
			// top-level node is treated as a transaction and gets its sub-transactions as leaf
			// children, skipping those with ctrlFlag "0".
			List<MenuTreeNode>  treeList = TreeBuilder.buildMenuTree(treeNode);
			
			for(MenuTreeNode node : treeList ){
				if(node.getChildren()!=null){
					//find Children
					findChildren(node,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					TSysSubTrans param = new TSysSubTrans();
					param.setTransCode(node.getId());
					// In this method sub-transactions are read from the mapper by trans code,
					// whereas findChildrenChecked reads them from the trans cache.
					List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(node.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						    
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
						    
						    childList.add(subMenu);
						}
					}
					node.setChildren(childList);
				}
			}
			authsObj.setMenuList(treeList);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}
	
	/**
	 * Recursively walks the tree. A node whose children list is null is treated as a transaction
	 * and receives its controlled sub-transactions as leaves, with dates and opt/auth marks taken
	 * from the target's rights. A node with an empty, non-null children list is entered but gains
	 * nothing. An exception stops the walk at the current level and is only logged.
	 */
	private void findChildren(MenuTreeNode node,Map<String,RightBean> hashRightMap,Set<String> tmpOptRight,Set<String> tmpAuthRight,String orgId){
		try {
			for(MenuTreeNode child : node.getChildren()){
				if(child.getChildren()!=null){
					//find Children
					findChildren(child,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					TSysSubTrans param = new TSysSubTrans();
					param.setTransCode(child.getId());
					List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(child.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						  
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
						    
						    childList.add(subMenu);
						}
					}
					child.setChildren(childList);
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
	}
	
	/**
	 * Performs the same walk as findChildren with four differences. It reads sub-transactions from
	 * the trans cache. It can hide sub-transactions whose code equals the trans code, per
	 * isHiddenSameSubtrans, which is read for each leaf. It marks rights through the string
	 * allchecked fields with the value "true". It turns a node left with no sub-transactions into
	 * a leaf.
	 */
	private void findChildrenChecked(MenuTreeNode node,Map<String,RightBean> hashRightMap,Set<String> tmpOptRight,Set<String> tmpAuthRight,String orgId){
		try {
			for(MenuTreeNode child : node.getChildren()){
				if(child.getChildren()!=null){
					//find Children
					findChildrenChecked(child,hashRightMap,tmpOptRight,tmpAuthRight,orgId);
				}else{
					
					//是否隐藏与交易代码相同的子交易
					boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
						
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(child.getId());
					if(subTrans!=null && subTrans.size()>0){
						for(TSysSubTrans sub : subTrans){
							//控制标志为0的功能点不增加
						    if(StringUtils.equals("0", sub.getCtrlFlag())){
						        continue;
						    }
						    //不增加相同的功能权限
							if(isHiddenSameSubtrans&&StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
								continue;
							}
						    MenuTreeNode subMenu = new MenuTreeNode();
						    subMenu.setId(sub.getSubTransCode());
						    subMenu.setTitle(sub.getSubTransName());
						    subMenu.setParent_id(child.getId());
						    subMenu.setChildren(null);
						    subMenu.setLeaf(true);
						    subMenu.setOrgId(orgId);
						    subMenu.setOrgTransId(orgId+"_"+sub.getSubTransCode());
						    subMenu.setTransCode(sub.getTransCode());
						    subMenu.setSubTransCode(sub.getSubTransCode());
						    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						    RightBean right = hashRightMap.get(authCode);
						    if(right!=null){
						        subMenu.setBegin_date(right.getBeginDate());
						        subMenu.setEnd_date(right.getEndDate());
						    }
						    if(tmpOptRight.contains(authCode)){
                                subMenu.setAllchecked_opt_right("true");
                                subMenu.setAuth_type("1");
                            }
                            
                            if(tmpAuthRight.contains(authCode)){
                                subMenu.setAllchecked_auth_right("true");
                                subMenu.setAuth_type("2");
                            }
						    childList.add(subMenu);
						}
					}
					child.setChildren(childList);
					// A node that ends up with an empty children list is flagged as a leaf rather
					// than left as an empty branch.
					if(childList==null||childList.size()==0) {
						child.setLeaf(true);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
	}

    /**
     * 授权：新增、修改、删除用户的权限
     */
    @Override
    public ReturnDto processUserRight(String currentUserId, String userId,List<TSysUserOrgRight> tsysUserRightList,
                                      List<TSysUserOrgRight> userDatesRightList, String ip,String logTransCode,String logSubTransCode, LogExtBean extInfo) {
        // Reconciles a batch of checked or unchecked rights for one user against the stored direct
        // and role rights of the orgs involved. It then writes updates, inserts and deletes in
        // chunks, updates begin and end dates on existing rows, sets the rights-updated cache flag
        // and logs. In a request row, isDelete "1" means grant and "0" means revoke. A blank
        // userId returns code 1601 and a blank operator returns 1670; a request with both lists
        // empty returns success without doing anything.
        ReturnDto rs = new ReturnDto();
        // Creation stamps are the current time formatted as a 14-digit year-to-second number and
        // stored as a Long.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        if (StringUtils.isBlank(userId)){
            return MessageUtil.getMessage(rs, "1601", currentUserId);
        }

        if (StringUtils.isBlank(currentUserId)){
            return MessageUtil.getMessage(rs, "1670", currentUserId);
        }

        if ((tsysUserRightList == null || tsysUserRightList.size() == 0) && (userDatesRightList == null || userDatesRightList.size() == 0)){
            return rs;
        }

        List<TSysUserOrgRight> deleteRightList = new ArrayList<>();
        List<TSysUserOrgRight> updateRightList = new ArrayList<>();
        List<TSysUserOrgRight> addRightList = new ArrayList<>();
        List<TSysUserOrgRight> updateDatesRightList = new ArrayList<>();

        try{
        	List<String> hasModifOrgList=new ArrayList<>();
        	Map<String, String> userRightMap = new HashMap<String,String>();
        	Map<String, String> userRoleRightMap = new HashMap<String,String>();
        	Set<String>hasModifOrgSet=new HashSet<>();
        	// Only orgs named in the request are loaded, so the maps below hold existing rights
        	// for those orgs alone.
        	if(tsysUserRightList != null && tsysUserRightList.size() > 0) {
        		
        		for(TSysUserOrgRight tsysUserRight:tsysUserRightList) {
        			hasModifOrgSet.add(tsysUserRight.getOrgId());
        		}
        	
        	}
            if(hasModifOrgSet.size()>0) {
            	hasModifOrgList= new ArrayList<>(hasModifOrgSet);
            }
            if (hasModifOrgList != null && hasModifOrgList.size() > 0) {

                //查询出 用户所有的权限+权限对应的组织
                //获取入参：用户所有入参网点
                //查询出 用户的直接权限 和 用户的角色权限

                List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId, hasModifOrgList);
                if (userRightList != null && userRightList.size() > 0) {
                    for (TSysUserOrgRight item : userRightList) {
                        String trans_code = item.getTransCode();
                        String sub_trans_code = item.getSubTransCode();
                        String right_flag = item.getRightFlag();
                        String right_enable = item.getRightEnable();
                        String orgId = item.getOrgId();//查询时 只返回是 入参网点
                        String key = trans_code + "$" + sub_trans_code + "$" + right_flag + "$" + orgId;
                        userRightMap.put(key, right_enable);
                    }
                }

                List<TSysUserOrgRight> userRoleRightList = tsysUserAuthMapper.getUserRoleRights(userId, hasModifOrgList);
                if (userRoleRightList != null && userRoleRightList.size() > 0) {
                    for (TSysUserOrgRight roleRight : userRoleRightList) {
                        String r_trans_code = roleRight.getTransCode();
                        String r_sub_trans_code = roleRight.getSubTransCode();
                        String r_right_flag = roleRight.getRightFlag();
                        String r_orgId = roleRight.getOrgId();//查询时 只返回是 入参网点
                        String r_key = r_trans_code + "$" + r_sub_trans_code + "$" + r_right_flag + "$" + r_orgId;
                        userRoleRightMap.put(r_key, " ");
                    }
                }


                // The first request row for a key wins. Later duplicates are skipped before
                // userId, dates or creator are set on them.
                Map<String, String> unRecoverMap = new HashMap<String, String>();
                for (TSysUserOrgRight tsysUserRight : tsysUserRightList) {

                    String key = tsysUserRight.getTransCode() + "$" + tsysUserRight.getSubTransCode() + "$" + tsysUserRight.getRightFlag() + "$" + tsysUserRight.getOrgId();
                    if (unRecoverMap.containsKey(key)) {
                        continue;
                    }
                    unRecoverMap.put(key, " ");
                    tsysUserRight.setUserId(userId);
                    tsysUserRight.setCreateBy(currentUserId);
                    tsysUserRight.setCreateDate(Long.valueOf(dateFormat.format(new Date())));
                    // A missing or zero begin or end date is stored as 0.
                    if (tsysUserRight.getBeginDate() == null || tsysUserRight.getBeginDate() == 0L)
                        tsysUserRight.setBeginDate(0L);
                    if (tsysUserRight.getEndDate() == null || tsysUserRight.getEndDate() == 0L)
                        tsysUserRight.setEndDate(0L);

                    // Outside isUF3 mode, direct rights are never deleted. A held direct right is
                    // updated to rightEnable 0 on revoke or 1 on grant. A right held by neither
                    // the user nor a role is inserted enabled on grant. A right held only through
                    // a role gets, on revoke, a direct row inserted with rightEnable 0, while a
                    // grant of it changes nothing.
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    tsysUserRight.setOrgId(tsysUserRight.getOrgId());
                    // In isUF3 mode, a held direct right is deleted on revoke or re-enabled on
                    // grant, and a new grant is inserted enabled. A revoke of a right that is not
                    // held does nothing, and role rights are not consulted.
                    if (isUF3) {//UF3
                        if (userRightMap.containsKey(key)) {
                            if ("0".equals(tsysUserRight.getIsDelete())) {
                                deleteRightList.add(tsysUserRight);
                            } else {
                                tsysUserRight.setRightEnable("1");
                                updateRightList.add(tsysUserRight);
                            }
                        } else {
                            if ("1".equals(tsysUserRight.getIsDelete())) {
                                tsysUserRight.setRightEnable("1");
                                addRightList.add(tsysUserRight);
                            }
                        }
                    } else {
                        //UF2
                        if (!userRoleRightMap.containsKey(key) || userRightMap.containsKey(key)) {

                            //用户本身有权限
                            if (userRightMap.containsKey(key)) {
                                if ("0".equals(tsysUserRight.getIsDelete())) {
                                    tsysUserRight.setRightEnable("0");
                                    updateRightList.add(tsysUserRight);
                                } else {
                                    tsysUserRight.setRightEnable("1");
                                    updateRightList.add(tsysUserRight);
                                }
                            } else if (!userRoleRightMap.containsKey(key) && !userRightMap.containsKey(key)) {
                                //用户角色以及用户都没有时，新增
                                if ("1".equals(tsysUserRight.getIsDelete())) {
                                    tsysUserRight.setRightEnable("1");
                                    addRightList.add(tsysUserRight);
                                }

                            }

                        } else {
                            //用户角色有权限，用户没有时，新增
                            if ("0".equals(tsysUserRight.getIsDelete())) {
                                tsysUserRight.setRightEnable("0");
                                addRightList.add(tsysUserRight);
                            }
                        }
                    }
                }
            }

            // Each list is written in chunks of at most 2000 rows. For example, 4500 updates give
            // ceil(2.25) = 3 calls covering rows 0-1999, 2000-3999 and 4000-4499.
            if (updateRightList != null && updateRightList.size() > 0) {
                if (updateRightList.size() <= 2000) {
                    tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList);
                } else {    //分组更新
                    int times = (int) Math.ceil(updateRightList.size() / 2000.0);
                    for (int i = 0; i < times; i++) {
                        tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList.subList(i * 2000, Math.min((i + 1) * 2000, updateRightList.size())));
                    }
                }
            }
            if (addRightList != null && addRightList.size() > 0) {
                if(addRightList.size()<=2000){
                    tsysUserAuthMapper.addUserRight(addRightList);
                }else{
                    int times = (int) Math.ceil(addRightList.size()/2000.0);
                    for(int i=0;i<times;i++){
                        tsysUserAuthMapper.addUserRight(addRightList.subList(i*2000,Math.min((i+1)*2000,addRightList.size())));
                    }
                }
            }
            if (deleteRightList != null && deleteRightList.size() > 0) {
                if(deleteRightList.size()<=2000){
                    tsysUserAuthMapper.deleteUserRight(deleteRightList);
                }else{
                    int times = (int) Math.ceil(deleteRightList.size()/2000.0);
                    for(int i=0;i<times;i++){
                        tsysUserAuthMapper.deleteUserRight(deleteRightList.subList(i*2000,Math.min((i+1)*2000,deleteRightList.size())));
                    }
                }
            }
            // Date changes look up existing rows only in the org of the first date row, so a row
            // keyed to another org finds no match and is left unchanged. Each matching row is
            // updated on its own.
            if (userDatesRightList != null && userDatesRightList.size() > 0) {
                Map<String, String> userRightDatesMap = new HashMap<String,String>();
                List<String> orgSets=new ArrayList<>();
                orgSets.add(userDatesRightList.get(0).getOrgId());
                List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId,orgSets);
                if(userRightList != null && userRightList.size() > 0) {
                    for(TSysUserOrgRight item:userRightList) {
                        String trans_code = item.getTransCode();
                        String sub_trans_code = item.getSubTransCode();
                        String orgId = item.getOrgId();//查询时 只返回是 入参网点
                        userRightDatesMap.put(trans_code+"$"+sub_trans_code+"$"+orgId, "");
                    }
                }
                for(TSysUserOrgRight tt : userDatesRightList) {
                    String key = tt.getTransCode()+"$"+tt.getSubTransCode()+"$"+tt.getOrgId();
                    if(userRightDatesMap.containsKey(key)) {
                        tsysUserAuthMapper.updateTSysUserOrgRight(tt);
                        updateDatesRightList.add(tt);
                    }
                }
            }
            //用户权限变更，在缓存中标记该用户权限已更新
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, "true");
        }catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // Failure marks rollback-only and returns code 1026 before logging, so no log entry is
            // written.
            return MessageUtil.getMessage(rs, "1026", currentUserId);
        }
        if(StringUtils.equals("0",rs.getReturn_code())){

            String contentNew="";
            if(addRightList != null && addRightList.size() > 0) {
                contentNew+=userId+"新增了用户组织权限："+addRightList.toString()+";";
            }

            if(updateRightList != null && updateRightList.size() > 0) {
                contentNew+=userId+"修改了用户组织权限（即right_enable改为1）："+updateRightList.toString()+";";
            }

            if(deleteRightList != null && deleteRightList.size() > 0) {
                contentNew+=userId+"删除了用户组织权限："+deleteRightList.toString()+";";
            }

            if(updateDatesRightList != null && updateDatesRightList.size() > 0) {
                contentNew+=userId+"修改用户组织权限开始和结束时间："+updateDatesRightList.toString()+";";
            }

            // A log is written only when something changed and both log trans codes were supplied.
            if(StringUtils.isNotBlank(contentNew) && StringUtils.isNotBlank(logTransCode) && StringUtils.isNotBlank(logSubTransCode)){
                tSysLogService.saveLogNew(currentUserId,ip,logTransCode,logSubTransCode,contentNew,"",extInfo);
            }

        }
        return rs;
    }

    //判断组织权限
    public Boolean isUserHasAuthBySubtransCode(TSysUserOrgRight userOrgRight) {


        // Answers whether a user holds a right. When both the token and the operator code are
        // present, the answer comes only from the cached session: flag "1" searches the operation
        // set and "2" searches the authorization set. In each entry, the part before "~" is
        // compared with transCode$subTransCode, so "T1$S1~x" matches T1 and S1. A missing session,
        // another flag, or no match returns FALSE without touching the database.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (StringUtils.isNotBlank(userOrgRight.getUserToken()) && StringUtils.isNotBlank(userOrgRight.getOperatorCode())) {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            String key  = BizConstants.SESSION_USER+userOrgRight.getOperatorCode()+"_"+userOrgRight.getUserToken();

            // The session is stored as JSON text under SESSION_USER + operator + "_" + token and
            // parsed into UserInfo.
            String userInfoStr = (hsCache.get(key)!=null && hsCache.get(key).get()!=null) ? hsCache.get(key).get().toString():null;

            if(StringUtils.isNotBlank(userInfoStr)){
                UserInfo user = JSONObject.parseObject(userInfoStr, UserInfo.class);
                if("1".equals(userOrgRight.getRightFlag())){


                    Set<String> rights = user.getTransCodeAndSubTransCode();

                    String transAndSuntransCode = userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode();

                    for (String right: rights) {
                        // When an entry contains no "~", split yields the whole entry as element
                        // 0, so the full entry is compared.
                        String[] keys = right.split("~");
                        String key1 = keys[0];
                        if(key1.equals(transAndSuntransCode)){
                            return Boolean.TRUE;
                        }
                    }


                }else if("2".equals(userOrgRight.getRightFlag())){

                    Set<String> rights = user.getAuthTransCodeAndSubTransCode();

                    String transAndSuntransCode = userOrgRight.getTransCode()+"$"+userOrgRight.getSubTransCode();

                    for (String right: rights) {
                        String[] keys = right.split("~");
                        String key1 = keys[0];
                        if(key1.equals(transAndSuntransCode)){
                            return Boolean.TRUE;
                        }
                    }
                }
            }
            return Boolean.FALSE;
        }
        try {
            // Without a session token, a mapper query decides. isUF3 mode queries org rights,
            // passing the table-structure flag property and the optional isCms. The other mode
            // queries plain user rights by user, trans, sub-trans and flag. Any exception gives
            // false.
            if (isUF3) {
                //替换高并发版组织参数
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                //UF3 专版
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }

                List<TSysUserOrgRight> list = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (list.size() > 0) {
                    return true;
                }
            } else {
                TSysUserRight ur = new TSysUserRight();
                ur.setUserId(userOrgRight.getUserId());
                ur.setTransCode(userOrgRight.getTransCode());
                ur.setSubTransCode(userOrgRight.getSubTransCode());
                ur.setRightFlag(userOrgRight.getRightFlag());

                //替换高并发版组织参数
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                ur.setIsHuaXiaBankDb(isHuaXiaBankDb);

                List<TSysUserRight> list = tSysUserRightMapper.getPermissionsOfUser(ur);
                if (list != null && list.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询权限失败" + e);
        }
        return false;
    }
    
    /**
     * Returns false when the target user, under rightFlag, lacks any controlled sub-transaction
     * (ctrlFlag other than "0") of the transactions in parentMenuCode's subtree that the operator
     * also holds. It returns true otherwise, including when there is nothing to check. Callers
     * turn a false result into an "indeterminate" mark.
     */
    private boolean isAllCheckedUserRightsForUF3(String parentMenuCode,String rightFlag,List<TSysSubTrans> subList,List<RightBean> userAllList,List<RightBean> currAllList){
		boolean resFlag=true;
		//所有子菜单
		List<String> menuCodes = null; 
		// The subtree scope depends on the code. "common" means every non-menu transaction plus
		// "common" itself. A menu with a tree index means its child menus, and a transaction with
		// a tree index means its non-menu transaction tree. Anything else is just the code itself.
		if("common".equals(parentMenuCode)) {
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if(menuCodes==null) {
				menuCodes = new ArrayList<>();
			}
			menuCodes.add(parentMenuCode);
		}else {
			menuCodes = new ArrayList<>();
			TSysMenu param = new TSysMenu();
			// The optional lookup fields are set to null so that only the menu code is filled in
			// for selectOne.
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = tSysMenuMapper.selectOne(param);
			TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
			if(menu!=null && StringUtils.isNotBlank(menu.getTreeIdx())) { //存在树节点
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList =  tSysMenuMapper.getAllChildMenuList(param);
				if(menuList!=null && menuList.size()>0) {
					for(int i=0;i<menuList.size();i++) {
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}
			}else if(trans!=null && StringUtils.isNotBlank(trans.getTreeIdx())) {

				trans.setParentCode(null);
				List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
				if(transList!=null && transList.size()>0) {
					for(int i=0;i<transList.size();i++) {
						menuCodes.add(transList.get(i).getTransCode());
					}
				}
			}else {
				menuCodes.add(parentMenuCode);
			}
		}

		// hasmap holds the target's transCode$subTransCode keys for the requested flag that fall
		// within the scope.
		Map<String,String> hasmap=new HashMap<>();
		/*
		  用户的权限列表，通过比较当前权限树和用户权限
		 判断用户的权限，是否通过语句树的权限
		 */
		if(userAllList!=null&&userAllList.size()>0){
			for (RightBean bean :userAllList){
				if(rightFlag.equals(bean.getRightFlag())&&menuCodes.contains(bean.getTransCode())) {
					hasmap.put(bean.getTransCode()+"$"+bean.getSubTransCode(), "1");
				}
			}

		}
		/*
		 当前菜单树的交易码和子交易码
		 */
		Map<String,String> map = new HashMap<>();
		// Only transactions the operator holds are checked. Their codes are joined with a trailing
		// comma, for example "T1,T2,", and that string is the filter passed to the trans cache.
		if(currAllList!=null && currAllList.size()>0) {
			for(RightBean right:currAllList) {
				if(menuCodes.contains(right.getTransCode())) {
					map.put(right.getTransCode(), "1");
				}
			}
		}
		String transStr="";
		if(map!=null && map.size()>0) {
			for(String key:map.keySet()) {
				transStr+=key+",";
			}
		}
		//获得当前交易码，所对应的子交易信息（子交易码，子交易名称，控制标志）
		List<TSysSubTrans>  subTransList= bizTransCacheService.getSysSubTransListFromList(transStr ,subList);

		//如果交易列表为空，则直接返回
		if(subTransList!=null&&subTransList.size()>0) {
			// The first controlled sub-transaction missing from hasmap ends the scan with false.
			for (TSysSubTrans sub:subTransList) {
				String  ctrlFlag = sub.getCtrlFlag();
				//控制标志为0时，不做交易权限控制
				if("0".equals(ctrlFlag)) {
					continue;
				}else { //不包含子交易权限，则返回false
					String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
					if(!hasmap.containsKey(authCode)) {
						resFlag = false;
						break;
					}
				}
			}
		}
		return resFlag;

	}
	
	/**
	 * Loads one level of the right tree on demand. For a menu parent it returns the child menus
	 * the operator holds, each marked "true" or "indeterminate" according to
	 * isAllCheckedUserRightsForUF3. For a transaction parent it returns that transaction's
	 * sub-transactions as leaves. Only a root request also fills hasAuthTransStr. Exceptions
	 * return null.
	 */
	@Override
	public AuthsObj getRightTreeByParentId(String currentUserId, String userCode, String orgId, String parentTreeNode, Integer menuOrderNo) {
		try {
			AuthsObj authsObj = new AuthsObj();
			// A blank parent means the root "bizroot", and the depth is reset to 0.
			if (StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
				menuOrderNo = 0;
			}
			if(menuOrderNo == null) {
				menuOrderNo = 0;
			}
			// The depth is raised by one, so root children get orderNo 1 and a parent passed with
			// 1 gives its children orderNo 2.
			menuOrderNo++;
			
			// When there are no child menus, the parent is taken to be a transaction and its own
			// code is the only rights filter.
			List<TSysMenu> menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, null);
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			} else {
				menuCodes.add(parentTreeNode);
			}
			List<RightBean> list = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, menuCodes, null);
			String  hasAuthTransStr="";
			List<String> hasAuthTransList=new ArrayList<String>();
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					if (StringUtils.equals("1", right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					} else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
				}
			}
			
			boolean isHiddenSameSubtrans  = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			List<RightBean> userRightlist = new ArrayList<RightBean>();
			// These are the operator's grantable rights: "admin" reads the admin menu rights with
			// "1", and everyone else reads their own rights with "2". Non-admin operators are only
			// shown keys present here.
			if(StringUtils.equals("admin", currentUserId)){
				userRightlist = tsysUserAuthMapper.getUserMenuRightsForAdmin(menuCodes, "1");
			} else{
				userRightlist = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, menuCodes, "2");
			}
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			Set<String> hashUserTransSet = new HashSet<String>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					// With isHiddenSameSubtrans on, hashUserTransSet collects the trans codes
					// where the operator holds a sub-transaction whose code differs from the trans
					// code. A menu outside this set that has no child menus is shown as a leaf
					// with no children.
					if(isHiddenSameSubtrans){
						if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
							hashUserTransSet.add(right.getTransCode());
						}
					}
				}
			}
			
			// hasAuthTransStr is filled only for the root request and covers all of the operator's
			// grantable sub-transaction codes.
			if ("bizroot".equals(parentTreeNode)) {
				List<RightBean> authLists = new ArrayList<RightBean>();
				if(StringUtils.equals("admin", currentUserId)){
					authLists = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
				} else{
					authLists = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, "2");
				} 
				if (authLists != null && authLists.size() > 0) {
					for (RightBean right : authLists) {
						hasAuthTransList.add(right.getSubTransCode());
					}
				}
				
				if (hasAuthTransList != null && hasAuthTransList.size() > 0) {
					hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
				}
				
				authsObj.setHasAuthTransStr(hasAuthTransStr);
			}
			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
			//获取完整树,判断是否有选中节点
			
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			// The full-scope rights of the target and the operator are loaded once here and reused
			// by every isAllCheckedUserRightsForUF3 call at this level.
			if (menuList != null && menuList.size() > 0) {
				List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRightsWithSpecialRight(userCode, orgId, null, null);
				List<RightBean> currUserList = new ArrayList<RightBean>();
				if(StringUtils.equals("admin", currentUserId)){
					currUserList = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
				} else{
					currUserList = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, "2");
				}
				
				for (TSysMenu menu : menuList) {
					boolean falg = isCehckPermit(menu.getMenuCode());
					if(!falg){
						continue;
					}
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					if(hashUserRightMap.get(authCode) == null){
						if(!StringUtils.equals("admin", currentUserId)){
							continue;
						} 
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrgId(orgId);
					node.setOrgTransId(orgId+"_"+menu.getMenuCode());
					node.setTransCode(menu.getTransCode());
					node.setSubTransCode(menu.getSubTransCode());
					node.setChildren(new ArrayList<MenuTreeNode>());
					if(isHiddenSameSubtrans){
						if(!hashUserTransSet.contains(menu.getMenuCode())){
							List<TSysMenu> childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), null);
							if(childMenuList == null || childMenuList.size() == 0){
								node.setChildren(null);
								node.setLeaf(true);
							}
						}
					}
					if(StringUtils.isBlank(menu.getTransCode())){
						node.setTransCode(menu.getMenuCode());
					}
					if(StringUtils.isBlank(menu.getSubTransCode())){
						node.setSubTransCode(menu.getMenuCode());
					}
					
			    	RightBean right = hashRightMap.get(authCode);
			    	if(right != null){
			    		node.setBegin_date(right.getBeginDate());
			        	node.setEnd_date(right.getEndDate());
			    	}
					// A held menu first reads "true". It drops to "indeterminate" when some
					// controlled sub-transaction in its subtree is missing for that flag.
					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						node.setAuth_type("1");
						boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "1", allSubTrans, userAllList, currUserList);
						if(!flag){
							node.setAllchecked_opt_right("indeterminate");
						}
					}
					if (tmpAuthRight.contains(authCode)) {
						node.setAllchecked_auth_right("true");
						node.setAuth_type("2");
						boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "2", allSubTrans, userAllList, currUserList);
						if(!flag){
							node.setAllchecked_auth_right("indeterminate");
						}
					}
					node.setOrderNo(menuOrderNo);
					treeNode.add(node);
				}
			} else {
				// Sub-transaction leaves skip ctrlFlag "0" and, optionally, the duplicate whose
				// code equals the trans code. They also require the operator's right unless the
				// operator is "admin".
				TSysSubTrans param = new TSysSubTrans();
				param.setTransCode(parentTreeNode);
				List<TSysSubTrans> subTrans = tSysSubTransMapper.select(param);
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						if(StringUtils.equals("0", sub.getCtrlFlag())){
							continue;
						}
						if(isHiddenSameSubtrans){
							if(StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
								continue;
							}
						}
						String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						if(hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currentUserId)){
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						subMenu.setId(sub.getSubTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						subMenu.setOrgId(orgId);
						// Here orgTransId joins the org, trans and sub codes, for example
						// "100_T1_S1", whereas findChildren uses only the org and sub codes.
						subMenu.setOrgTransId(orgId+"_"+sub.getTransCode()+"_"+sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setSubTransCode(sub.getSubTransCode());
						
						RightBean right = hashRightMap.get(authCode);
				    	if(right != null){
				    		subMenu.setBegin_date(right.getBeginDate());
				    		subMenu.setEnd_date(right.getEndDate());
				    	}
						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setAuth_type("1");
						}
						if (tmpAuthRight.contains(authCode)) {
							subMenu.setAllchecked_auth_right("true");
							subMenu.setAuth_type("2");
						}
						subMenu.setOrderNo(menuOrderNo);
						treeNode.add(subMenu);
					}
				}
			}
			authsObj.setMenuList(treeNode);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}	
	
	
	/**
	 * Turns the submitted, partly loaded right tree into flat rows for processUserRight. For a
	 * non-admin operator, userHasMap holds the trans codes the operator holds in the org, and that
	 * limits how collapsed nodes are expanded. "admin" expands without that limit.
	 */
	@Override
    public List<TSysUserOrgRight> getUserOrgRightByAsnycParent(List<UserRightTreeNode> userRightTreeNodes, String orgId, String currUserId) {
        List<TSysUserOrgRight> userRightAllList = new ArrayList<TSysUserOrgRight>();
        List<UserRightTreeNode> userRightTree = TreeBuilder.buildUserRightTree(userRightTreeNodes);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        if(!"admin".equals(currUserId)){
            isAdmin = false;
            // Null filters load the operator's rights for every menu in the org; only their trans
            // codes are kept.
            List<RightBean> rights = tsysUserAuthMapper.getUserMenuRights(currUserId, orgId, null, null);
            if(rights != null && rights.size() > 0){
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        if (userRightTree != null && userRightTree.size() > 0) {
            findUserRightChildren(userRightTree, userRightAllList, allSubtransList, userHasMap, isAdmin);
        }
        return userRightAllList;
    }

	/**
	 * Flattens date-change nodes. Leaves (isLeaf "1") are kept as they are; other nodes are
	 * expanded into one row per transaction or sub-transaction below them. deduplicationMap is
	 * shared across all nodes, so the first row seen for a transCode$subTransCode keeps its dates
	 * and later rows for that key are dropped.
	 */
	@Override
	public List<TSysUserOrgRight> getUserOrgRightDatesByAsnycParent(List<TSysUserOrgRight> tSysUserOrgRights, String orgId, String currentUserId) {
		List<TSysUserOrgRight> userRightAllList = new ArrayList<TSysUserOrgRight>();
		List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
		boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        if(!"admin".equals(currentUserId)){
            isAdmin = false;
            List<RightBean> rights = tsysUserAuthMapper.getUserMenuRights(currentUserId, orgId, null, null);
            if(rights != null && rights.size() > 0){
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
		if( tSysUserOrgRights != null && tSysUserOrgRights.size() > 0 ) {
			Map<String,String> deduplicationMap = new HashMap<>();
			for (TSysUserOrgRight node : tSysUserOrgRights) {
				if("1".equals(node.getIsLeaf())) {
					String authCode = node.getTransCode() + "$" + node.getSubTransCode();
					if (!deduplicationMap.containsKey(authCode)) {
						deduplicationMap.put(authCode,"");
						userRightAllList.add(node);
					}
				}  else {
					findUserRightDatesChildren(node, userRightAllList, allSubtransList, userHasMap, isAdmin, deduplicationMap);
				}
			}
		}
		return userRightAllList;
	}

	/**
	 * Expands one collapsed node into rows that copy its dates and flags. menuStr becomes the
	 * comma list of codes under the node: non-menu transactions for "common", child menus for a
	 * menu, the transaction tree for a transaction, or the code itself otherwise. Each controlled
	 * sub-transaction of those codes gives a row, and each code lacking a self-named
	 * sub-transaction gives a code$code row. Non-admin operators only expand codes they hold.
	 */
	private void findUserRightDatesChildren(TSysUserOrgRight node, List<TSysUserOrgRight> userRightAllList, List<TSysSubTrans> allSubtransList,
			Map<String, String> userHasMap, boolean isAdmin, Map<String,String> deduplicationMap) {
		String menuStr = "";
		// For "common", the node's own row is added as well, because "common" is not itself part
		// of menuStr.
		if ("common".equals(node.getSubTransCode())) {
			List<String> transList = tSysTransMapper.getNotMenuTransList();
			if (transList != null && transList.size() > 0) {
				for (int i = 0; i < transList.size(); i++) {
					// Codes are comma-joined with no trailing comma, for example "T1,T2".
					if (i == 0) {
						menuStr += transList.get(i);
					} else {
						menuStr += "," + transList.get(i);
					}
				}
			}

			String authCode = node.getTransCode() + "$" + node.getSubTransCode();
			if (!deduplicationMap.containsKey(authCode)) {
				deduplicationMap.put(authCode, "");
				userRightAllList.add(node);
			}

		} else {
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(node.getSubTransCode());
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = tSysMenuMapper.selectOne(param);
			if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = tSysMenuMapper.getAllChildMenuList(param);
				if (menuList != null && menuList.size() > 0) {
					for (int i = 0; i < menuList.size(); i++) {
						String menuCode = menuList.get(i).getMenuCode();

						if (i == 0) {
							menuStr += menuCode;
						} else {
							menuStr += "," + menuCode;
						}
					}
				}
			} else {
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
				if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
					if (transList != null && transList.size() > 0) {
						for (int i = 0; i < transList.size(); i++) {
							String menuCode = transList.get(i).getTransCode();
							if (i == 0) {
								menuStr += menuCode;
							} else {
								menuStr += "," + menuCode;
							}
						}
					}
				} else {
					menuStr = node.getSubTransCode();
				}

			}
		}

		// Sub-transactions are filtered from the full cached list by the codes in menuStr rather
		// than queried again.
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
		Map<String, String> hasMenuRight = new HashMap<String, String>();
		if (subTransList != null && subTransList.size() > 0) {
			for (TSysSubTrans subTrans : subTransList) {
				if("0".equals(subTrans.getCtrlFlag())){
					continue;
				}
				if (!isAdmin) {
					// For a non-admin operator, a sub-transaction is kept only when the operator
					// holds some right on its trans code. hasMenuRight records the trans codes
					// that own a self-named sub-transaction.
					if (userHasMap.containsKey(subTrans.getTransCode())) {
						if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
							hasMenuRight.put(subTrans.getTransCode(), "1");
						}
						putNodeByCondition(subTrans.getTransCode(), subTrans.getSubTransCode(), deduplicationMap, node, userRightAllList);
					}
				} else {
					if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
						hasMenuRight.put(subTrans.getTransCode(), "1");
					}
					putNodeByCondition(subTrans.getTransCode(), subTrans.getSubTransCode(), deduplicationMap, node, userRightAllList);
				}
			}
		}

		// Example: menuStr "M1,T1", where T1 has controlled subs T1 and T1A, gives rows T1$T1 and
		// T1$T1A. It then gives M1$M1, because M1 has no self-named sub. T1 is skipped because
		// hasMenuRight holds it.
		String[] hasList = menuStr.split(",");
		for (int i = 0; i < hasList.length; i++) {
			if (!isAdmin) {
				if (!hasMenuRight.containsKey(hasList[i])) {
					if (userHasMap.containsKey(hasList[i])) {
						putNodeByCondition(hasList[i], hasList[i], deduplicationMap, node, userRightAllList);
					}
				}
			} else {
				if (!hasMenuRight.containsKey(hasList[i])) {
					putNodeByCondition(hasList[i], hasList[i], deduplicationMap, node, userRightAllList);
				}
			}
		}
	}

	/**
	 * Adds a copy of node retargeted to transCode$subTransCode, unless that key has already been
	 * added.
	 */
	public void putNodeByCondition(String transCode, String subTransCode, Map<String, String> deduplicationMap, TSysUserOrgRight node, List<TSysUserOrgRight> userRightAllList) {
		String authCode = transCode + "$" + subTransCode;
		if (!deduplicationMap.containsKey(authCode)) {
			deduplicationMap.put(authCode, "");
			TSysUserOrgRight userRight = new TSysUserOrgRight();
			try {
				// Commons BeanUtils takes the destination first. If copying throws, the trace is
				// printed and a row carrying only the two codes is still added.
				BeanUtils.copyProperties(userRight, node);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			userRight.setTransCode(transCode);
			userRight.setSubTransCode(subTransCode);
			userRightAllList.add(userRight);
		}
	}


	/**
	 * Copies seven right fields from a tree node. userId and the other fields stay unset for
	 * processUserRight to fill. A null node gives null.
	 */
	private TSysUserOrgRight convertTagretToSource(UserRightTreeNode node){
		if(node == null){
			return null;
		}
		TSysUserOrgRight userRight = new TSysUserOrgRight();
		userRight.setTransCode(node.getTransCode());
		userRight.setSubTransCode(node.getSubTransCode());
		userRight.setRightFlag(node.getRightFlag());
		userRight.setIsDelete(node.getIsDelete());
		userRight.setBeginDate(node.getBeginDate());
		userRight.setEndDate(node.getEndDate());
		userRight.setOrgId(node.getOrgId());
		return userRight;
	}
	
	
	 //树节点关系转换
    private void findUserRightChildren(List<UserRightTreeNode> trees,List<TSysUserOrgRight> userRightAllList,List<TSysSubTrans> allSubtransList,
    		Map<String,String> userHasMap,boolean isAdmin) {
    	// Flattens the tree in three cases. A leaf gives one row. A non-leaf with children gives
    	// its own row and then recurses. A non-leaf with no loaded children is expanded on the
    	// server the same way as findUserRightDatesChildren, but without deduplication;
    	// processUserRight drops repeated keys later. Exceptions are logged and the partly filled
    	// list is kept.
    	try {
	        if (trees != null && trees.size() > 0) {
	            for (UserRightTreeNode node : trees) {
	                if (node.getLeaf()) {
	                	 TSysUserOrgRight userRight=convertTagretToSource(node);
		                 userRightAllList.add(userRight);
	                } else if (node.getChildren() != null && node.getChildren().size() > 0) {
	                	 TSysUserOrgRight userRight=convertTagretToSource(node);
		                 userRightAllList.add(userRight);
		                 findUserRightChildren(node.getChildren(),userRightAllList,allSubtransList,userHasMap,isAdmin);
	                } else {
	                	String menuStr="";
	                	if("common".equals(node.getSubTransCode())) {
	                		List<String> transList=tSysTransMapper.getNotMenuTransList();
	                		if(transList!=null&&transList.size()>0) {
	                			for (int i = 0; i < transList.size(); i++) {
	                				if(i==0) {
	                					menuStr+=transList.get(i);
	                				}else {
	                					menuStr+=","+transList.get(i);
	                				}
								}
	                		}
	                		// For "common", the node's own row is added besides the rows for the
	                		// non-menu transactions collected in menuStr.
	                		TSysUserOrgRight common=convertTagretToSource(node);
		                    userRightAllList.add(common);
	                	}else {
	                		//是否是菜单，如果是菜单那么查找所有的子节点
	                		TSysMenu param=new TSysMenu();
	                		param.setOrderNo(null);
	                		param.setMenuCode(node.getSubTransCode());
	                		param.setIsHidden(null);
	                		param.setIsKeepAlivea(null);
	                		TSysMenu menu=tSysMenuMapper.selectOne(param);
	                		//如果是菜单
	                		if(menu!=null&&StringUtils.isNotBlank(menu.getTreeIdx())) {
	                			param.setMenuCode(null);
	                			param.setTreeIdx(menu.getTreeIdx());
	                			param.setKindCode(menu.getKindCode());
	                			List<TSysMenu> menuList=tSysMenuMapper.getAllChildMenuList(param);
	                			if(menuList!=null&&menuList.size()>0) {
	                				for (int i = 0; i < menuList.size(); i++) {
	                					String menuCode=menuList.get(i).getMenuCode();
	                					if(i==0) {
		                					menuStr+=menuCode;
		                				}else {
		                					menuStr+=","+menuCode;
		                				}
									}
	                			}
	                			
	                		}else {
	                			//非菜单
	                			TSysTrans trans=tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
	                			if(trans!=null&&StringUtils.isNotBlank(trans.getTreeIdx())) {
	                				trans.setParentCode(null);
	                				List<TSysTrans> transList= tSysTransMapper.getNonMenuTransTree(trans);
	                				if(transList!=null&&transList.size()>0) {
		                				for (int i = 0; i < transList.size(); i++) {
		                					String menuCode=transList.get(i).getTransCode();
		                					if(i==0) {
			                					menuStr+=menuCode;
			                				}else {
			                					menuStr+=","+menuCode;
			                				}
										}
		                			}
	                			}else {
	                				menuStr=node.getSubTransCode();
	                			}
	                		}
	                	}
	                	// hasMenuRight marks codes that own a self-named sub-transaction, so the
	                	// loop below only adds code$code rows for codes that lack one.
	                	Map<String,String> hasMenuRight=new HashMap<String,String>();
	                	List<TSysSubTrans> subTransList=bizTransCacheService.getSysSubTransListFromList(menuStr,allSubtransList);
	                	//查询有没有子节点
	                	if(subTransList!=null&&subTransList.size()>0) {
	                		for (TSysSubTrans subTrans : subTransList) {
								if("0".equals(subTrans.getCtrlFlag())) {
									continue;
								}
								//如果不是系统管理员 那么判断权限
								if(!isAdmin) {
									if(userHasMap.containsKey(subTrans.getTransCode())) {
										if(subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
            								hasMenuRight.put(subTrans.getTransCode(), "1");
            							}
            							TSysUserOrgRight userRight=convertTagretToSource(node);
            							userRight.setTransCode(subTrans.getTransCode());
            							userRight.setSubTransCode(subTrans.getSubTransCode());
    	    							userRightAllList.add(userRight);      
        								
									}
								}else {
									if(subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
        								hasMenuRight.put(subTrans.getTransCode(), "1");
        							}
	            					TSysUserOrgRight userRight=convertTagretToSource(node);
	            					userRight.setTransCode(subTrans.getTransCode());
	            					userRight.setSubTransCode(subTrans.getSubTransCode());
    							    userRightAllList.add(userRight); 
								}
							}
	                	}
	                	// If menuStr is empty, split yields one empty element, so this loop still
	                	// runs once.
	                	String hasList[]=menuStr.split(",");
	                	for (int i = 0; i < hasList.length; i++) {
	                		if(!isAdmin) {
	                			if(!hasMenuRight.containsKey(hasList[i])) {
	                				if(userHasMap.containsKey(hasList[i])) {
		                				TSysUserOrgRight userRight=convertTagretToSource(node);
		                				userRight.setTransCode(hasList[i]);
	                					userRight.setSubTransCode(hasList[i]);
	            						userRightAllList.add(userRight);   
		                			}
 	                			}
	                		}else {
	                			if(!hasMenuRight.containsKey(hasList[i])) {
	                				TSysUserOrgRight userRight=convertTagretToSource(node);
	                				userRight.setTransCode(hasList[i]);
	                				userRight.setSubTransCode(hasList[i]);
        							userRightAllList.add(userRight);   
	                			}
	                		}		
						}
	                }
                }
	        }
    	}catch(Exception  e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}
    }
    
    /**
     * Inverts a stored enable flag. "1" gives "0", any other non-blank value gives "1", and a
     * missing or blank entry gives "0". For example, a map {k: "0"} gives "1" for k.
     */
    public String getRightEnable(Map<String,String> userRightMap,String key) {
    	String unable="0";
    	String enable="1";
    	if(!StringUtils.isBlank(userRightMap.get(key))) {
    		if(userRightMap.get(key).equals("1")) {
    			return unable;
    		}else {
    			return enable;
    		}
    	}else {
    		return unable;
    	}
    }
    
    @Override
	public PageInfo<TSysUserOrgRightBean> getHaveTempRightsByPage(int currentNum, int pageSize, TSysUserOrgRightBean t) {
		try {
			// PageHelper pages only the next query, so startPage must stay directly before
			// getHaveSpecRights.
			PageHelper.startPage(currentNum, pageSize);
			List<TSysUserOrgRightBean> list = tsysUserAuthMapper.getHaveSpecRights(t);
			if(list!=null&&list.size()>0) {
				for (TSysUserOrgRightBean user : list) {
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(),"BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(),"BIZ"));
					if(StringUtils.isNotBlank(user.getUserOrgId())) {
						TSysOrganization o=organizationMapper.selectByPrimaryKey(user.getUserOrgId());
						// Each row then gets dictionary names for user type and status, and its
						// home org name read by primary key. Exceptions return null.
						user.setUserOrgName(o.getOrgName());
					}		
				}
			}
			return new PageInfo<TSysUserOrgRightBean>(list);
		}catch(Exception  e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}
    	return null;
	}

	/**
	 * Revokes rights. "oneKeyRecovery" deletes every function right of the user. Otherwise the
	 * JSON list is expanded to every trans code under each item's menu or transaction tree index.
	 * Those rows, carrying only transCode, userId and orgId, are then deleted in one call.
	 * Afterwards the general, operation and authorization update flags for the user are set in the
	 * shared cache. Failure marks rollback-only and returns code 1000.
	 */
	@Override
	public ReturnDto deleteRecoveryUserRight(TSysUserOrgRightBean t) {
		ReturnDto rs=new ReturnDto();
    	//待回收的权限	 
		List<TSysUserOrgRight> recoveryRightsList=new ArrayList<TSysUserOrgRight>();
		List<TSysUserOrgRight> recoveryList=new ArrayList<TSysUserOrgRight>();
		
		try {
			
			//一键回收
			if("oneKeyRecovery".equals(t.getRecoveryType())) {
				 //根据用户id 删除用户的所有功能权限
        		if(StringUtils.isNotBlank(t.getUserId())) {
	        		// With oneKeyRecovery and a blank userId, nothing is deleted, but the cache
	        		// flags are still set below.
	        		tsysUserAuthMapper.deleteOneKeyRecoveryRights(t.getUserId());
        		}	
			}else {
				String recoveryRightsJson=t.getRecoveryRightsJson();
				//根据json 字符串转换成集合
				if(StringUtils.isNotBlank(recoveryRightsJson)) {
					// fastjson parses the text into TSysUserOrgRight rows. A blank JSON leaves the
					// list empty, and nothing is deleted.
					recoveryRightsList=JSON.parseArray(recoveryRightsJson,TSysUserOrgRight.class);
				}
				if(null!=recoveryRightsList&&recoveryRightsList.size()>0) {
					 //查询菜单树下所有的trans_code
		            for(TSysUserOrgRight ur: recoveryRightsList) {
						//common 节点及其下所有的code
						if("common".equals(ur.getTransCode())) {
							// "common" is handled by its own row plus every code under the fixed
							// index "#bizroot#common#".
							TSysUserOrgRight commonRight = new TSysUserOrgRight();
							commonRight.setTransCode("common");
							commonRight.setUserId(ur.getUserId());
							commonRight.setOrgId(ur.getOrgId());
							recoveryList.add(commonRight);
							String treeIdx = "#bizroot#common#";
							List<TSysMenu> transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(treeIdx);
							if (null != transList && transList.size() > 0) {
								for (TSysMenu m : transList) {
									TSysUserOrgRight right = new TSysUserOrgRight();
									right.setTransCode(m.getTransCode());
									right.setUserId(ur.getUserId());
									right.setOrgId(ur.getOrgId());
									recoveryList.add(right);
								}
							}
						}else {
							List<TSysMenu>  transList = new ArrayList<TSysMenu>();
							TSysMenu param = new TSysMenu();
							param.setOrderNo(null);
							param.setMenuCode(ur.getTransCode());
							param.setIsHidden(null);
							param.setIsKeepAlivea(null);
							TSysMenu menu = tSysMenuMapper.selectOne(param);
							// A code is resolved as a menu first, and as a transaction only when
							// no menu matches. If neither exists, it contributes no rows.
							if(null != menu) {
								transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(menu.getTreeIdx());
							}else {
								TSysTrans trans = new TSysTrans();
								trans.setTransCode(ur.getTransCode());
								TSysTrans tsysTrans = tSysTransMapper.selectOne(trans);
								if(null != tsysTrans) {
									transList = tsysUserAuthMapper.getAllRecoveryTransCodeList(tsysTrans.getTreeIdx());
								}
							} 
							if(null != transList && transList.size() > 0) {
								for (TSysMenu m : transList) {
									TSysUserOrgRight  right = new TSysUserOrgRight();
									right.setTransCode(m.getTransCode());
									right.setUserId(ur.getUserId());
									right.setOrgId(ur.getOrgId());
									recoveryList.add(right);
								}
							}
						}
		            }
				}
				if(null != recoveryList && recoveryList.size() > 0) {
					tsysUserAuthMapper.deleteRecoveryUserRight(recoveryList);
				}
			}
			//缓存更新
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			// The update flags are set even when no row was deleted.
			if (hsCache == null) {
				hsCache = hsCacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			if(t != null) {
				hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + t.getUserId(), "true"); // 授权标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + t.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + t.getUserId(), "true");
			}
			return rs;
		}catch (Exception e) {
			LoggerUtils.info(this.getClass(),"回收权限处理失败"+e);
			//异常进行事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs,"1000",t.getOperatorCode());
		}	
	}

    @Override
    public List<MenuTreeNode> getOffSiteAuthorization(OffSiteAuthorizationBean t) {
        // Builds the right tree of a user in the user's own org for off-site authorization, using
        // all type-"1" menus plus any missing ancestors. Each held menu is marked "true" or
        // "indeterminate", the indeterminate state is pushed up to every ancestor, and leaves are
        // expanded with their sub-transactions. Missing input or an unknown user returns an empty
        // list.
        List<MenuTreeNode> authMenus = new ArrayList<MenuTreeNode>();
        if (null == t || StringUtils.isBlank(t.getOperatorCode()) || StringUtils.isBlank(t.getUserId())) {
            return authMenus;
        }


        String userId = t.getUserId();
        TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
        if (null == user) {
            return authMenus;
        }
        // Rights are always read in the target user's home org, not in an org chosen by the
        // caller.
        String orgId = user.getOrgId();
        // 获取目标机构用户权限信息
        List<RightBean> authList = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
        Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
        Set<String> tmpOptRight = new HashSet<String>();
        Set<String> tmpAuthRight = new HashSet<String>();
        if (authList != null && authList.size() > 0) {
            for (RightBean right : authList) {
                if (StringUtils.equals("1", right.getRightFlag())) {
                    tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                } else {
                    tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            for (RightBean right : authList) {
                hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
            }
        }

        // 获取所有菜单数据
        List<TSysMenu> menuList = bizMenuCacheService.getAllMenuByType(null, null, "1");
        // Unlike getRightTree, no operator filter applies: every licensed menu of the type
        // appears, marked by the target's rights only.
        List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
        if (menuList != null && menuList.size() > 0) {
            List<TSysMenu> menuTreeList = new ArrayList<TSysMenu>();
            menuTreeList.addAll(menuList);
            Set<String> menuSet = new HashSet<String>();
            for (TSysMenu menu : menuList) {
                menuSet.add(menu.getMenuCode());
            }
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            // The ancestors of each menu are appended once, tracked through menuSet, so every node
            // in the tree can reach the root.
            for (TSysMenu menu : menuList) {
                // 获取当前菜单的父菜单，拼接到请求的菜单数据中
                List<TSysMenu> menuParents = bizMenuCacheService.getAllParentsMenuFromList(menu.getMenuCode(), allMenus);
                for (TSysMenu menuParent : menuParents) {
                    if (!menuSet.contains(menuParent.getMenuCode())) {
                        menuSet.add(menuParent.getMenuCode());
                        menuTreeList.add(menuParent);
                    }
                }
            }
            // pidMap groups menus by parent code; it tells whether a menu has child menus and
            // which ones.
            Map<String, List<TSysMenu>> pidMap = new HashMap<String, List<TSysMenu>>();
            for (TSysMenu tSysMenu : menuTreeList) {
                if (null == pidMap.get(tSysMenu.getParentCode())) {
                    pidMap.put(tSysMenu.getParentCode(), new ArrayList<TSysMenu>());
                }
                pidMap.get(tSysMenu.getParentCode()).add(tSysMenu);
            }
            List<RightBean> userRights = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRights(userId, orgId, null, null);
            // The operator side of isAllCheckedUserRightsForUF3 is fixed to the rights of "admin"
            // in this org.
            List<RightBean> currUserList = tsysUserAuthMapper.getUserMenuRights("admin", orgId, null, null);
            // userRightSet entries have the form transCode#rightFlag, for example "M1#1", and are
            // compared with child menu codes below.
            Set<String> userRightSet = new HashSet<String>();
            for (RightBean userRight : userRights) {
                userRightSet.add(userRight.getTransCode() + "#" + userRight.getRightFlag());
            }
            for (TSysMenu menu : menuTreeList) {
                boolean falg = isCehckPermit(menu.getMenuCode());
                if (!falg) {
                    continue;
                }
                String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                    authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                }
                MenuTreeNode node = new MenuTreeNode();
                node.setId(menu.getMenuCode());
                node.setTitle(menu.getMenuName());
                node.setParent_id(menu.getParentCode());
                node.setOrgId(orgId);
                node.setOrgTransId(orgId + "_" + menu.getMenuCode());
                node.setTransCode(menu.getTransCode());
                node.setSubTransCode(menu.getSubTransCode());
                if (StringUtils.isBlank(menu.getTransCode())) {
                    node.setTransCode(menu.getMenuCode());
                }
                if (StringUtils.isBlank(menu.getSubTransCode())) {
                    node.setSubTransCode(menu.getMenuCode());
                }
                if (tmpOptRight.contains(authCode)) {
                    node.setAllchecked_opt_right("true");
                    node.setAuth_type("1");//运营权限
                    //判断该菜单下的子菜单是否全部拥有权限
                    List<TSysMenu> childMenus = pidMap.get(node.getId());
                    // With child menus, any child lacking the same-flag right makes the menu
                    // "indeterminate". A menu without child menus is checked through its
                    // sub-transaction subtree instead.
                    if (null != childMenus) {
                        boolean notExist = false;
                        for (TSysMenu childMenu : childMenus) {
                            if (!userRightSet.contains(childMenu.getMenuCode() + "#1")) {
                                notExist = true;
                            }
                        }
                        if (notExist) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    } else {
                        boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "1", allSubTrans, userAllList, currUserList);
                        if (!flag) {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                }
                // The authorization mark follows the same two rules using "#2"; auth_type ends as
                // "2" when both flags are held.
                if (tmpAuthRight.contains(authCode)) {
                    node.setAllchecked_auth_right("true");//授权权限
                    node.setAuth_type("2");

                    List<TSysMenu> childMenus = pidMap.get(node.getId());
                    if (null != childMenus) {
                        boolean notExist = false;
                        for (TSysMenu childMenu : childMenus) {
                            if (!userRightSet.contains(childMenu.getMenuCode() + "#2")) {
                                notExist = true;
                            }
                        }
                        if (notExist) {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    } else {
                        boolean flag = isAllCheckedUserRightsForUF3(menu.getMenuCode(), "2", allSubTrans, userAllList, currUserList);
                        if (!flag) {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }


                }
                treeNode.add(node);
            }
        }
        boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty(
                "isHiddenSameSubtrans", false);
        //自底向上
        treeNode = checkChildNode(treeNode);
        // checkChildNode has already pushed "indeterminate" upward before nesting. It also returns
        // the nodes deduplicated by id, in HashMap order.
        authMenus = TreeBuilder.buildMenuTree(treeNode);

        // The expansion mirrors getRightTree: branches go to findChildrenChecked, and childless
        // roots get their sub-transaction leaves here.
        for (MenuTreeNode node : authMenus) {
            if (node.getChildren() != null) {
                findChildrenChecked(node, hashRightMap, tmpOptRight, tmpAuthRight, orgId);
            } else {
                List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(node.getId());
                if (subTrans != null && subTrans.size() > 0) {
                    for (TSysSubTrans sub : subTrans) {
                        //服务功能不显示
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        //交易码和服务功能代码相同，不显示  isHiddenSameSubtrans默认false
                        if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
                            continue;
                        }
                        MenuTreeNode subMenu = new MenuTreeNode();
                        subMenu.setId(sub.getSubTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(node.getId());
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        subMenu.setOrgId(orgId);
                        subMenu.setOrgTransId(orgId + "_" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setSubTransCode(sub.getSubTransCode());
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");//运营权限
                        }
                        if (tmpAuthRight.contains(authCode)) {
                            subMenu.setAllchecked_auth_right("true");//授权权限
                            subMenu.setAuth_type("2");//授权权限
                        }
                        childList.add(subMenu);
                    }
                }
                node.setChildren(childList);
                if (childList == null || childList.size() == 0) {
                    node.setLeaf(true);
                }
            }
        }

        return authMenus;
    }

    /**
     * 自底向上，检查子节点
     */
    private List<MenuTreeNode> checkChildNode(List<MenuTreeNode> treeNode) {
        //存放子节点
        Map<String, MenuTreeNode> nodeMap = new HashMap<String, MenuTreeNode>();
        // Later nodes with the same id replace earlier ones in nodeMap. Each node marked
        // "indeterminate" for a flag marks its parent and, through checkChildNodeRecursion, every
        // ancestor present in the map. Marks only move upward and are never cleared.
        for (MenuTreeNode node : treeNode) {
            nodeMap.put(node.getId(), node);
        }
        for (MenuTreeNode menuTreeNode : treeNode) {
            // Like the auth check below, this check is null-tolerant, so a node whose opt flag
            // was never set is simply skipped.
            if ("indeterminate".equals(menuTreeNode.getAllchecked_opt_right())
                    && nodeMap.containsKey(menuTreeNode.getParent_id())) {
                nodeMap.get(menuTreeNode.getParent_id()).setAllchecked_opt_right("indeterminate");
                checkChildNodeRecursion(nodeMap.get(menuTreeNode.getParent_id()), nodeMap, "1");
            }
            if ("indeterminate".equals(menuTreeNode.getAllchecked_auth_right())
                    && nodeMap.containsKey(menuTreeNode.getParent_id())) {
                nodeMap.get(menuTreeNode.getParent_id()).setAllchecked_auth_right("indeterminate");
                checkChildNodeRecursion(nodeMap.get(menuTreeNode.getParent_id()), nodeMap, "2");
            }
        }
        return new ArrayList<MenuTreeNode>(nodeMap.values());
    }


    /**
     * 自底向上递归调用
     */
    private void checkChildNodeRecursion(MenuTreeNode node, Map<String, MenuTreeNode> nodeMap, String flag) {

        // Callers pass the literals "1" and "2": "1" marks the operation field and "2" marks the
        // authorization field. The recursion stops at the first parent id not found in the map.
        if (nodeMap.containsKey(node.getParent_id())) {
            if (flag == "1") {
                nodeMap.get(node.getParent_id()).setAllchecked_opt_right("indeterminate");
            } else if (flag == "2") {
                nodeMap.get(node.getParent_id()).setAllchecked_auth_right("indeterminate");

            }
            checkChildNodeRecursion(nodeMap.get(node.getParent_id()), nodeMap, flag);
        }
    }

    /**
     * Saves off-site right changes for a user. A grant (isDelete "1") updates an existing direct
     * row or inserts a new one, enabled. A revoke is dropped when some child menu of it is still
     * held and not also being revoked; otherwise the row is deleted. Every row actually applied is
     * appended to the caller's resultList. The rights-updated flag is set afterwards; failure
     * marks rollback-only and returns 1026.
     */
    @Override
    public ReturnDto saveOffSiteAuthorization(String currentUserId, String userId, List<TSysUserOrgRight> tSysUserRightList, List<TSysUserOrgRight> resultList) {
        ReturnDto returnDto = new ReturnDto();
        TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
        // An unknown or blank user returns 1601, and an empty change list returns 16230.
        if (StringUtils.isBlank(userId) || null == user) {
            return MessageUtil.getMessage(returnDto, "1601", currentUserId);
        }

        if (tSysUserRightList == null || tSysUserRightList.size() == 0) {
            return MessageUtil.getMessage(returnDto, "16230", currentUserId);
        }

        try {
            List<TSysUserOrgRight> updateRightList = new ArrayList<TSysUserOrgRight>();
            List<TSysUserOrgRight> addRightList = new ArrayList<TSysUserOrgRight>();
            List<TSysUserOrgRight> deleteRightList = new ArrayList<TSysUserOrgRight>();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // 获取要修改机构进行删选
            Map<String, String> userRightMap = new HashMap<String, String>();
            List<String> hasModifyOrgList = new ArrayList<String>();

            if (tSysUserRightList == null || tSysUserRightList.size() <= 0) {
                return returnDto;
            }
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                hasModifyOrgList.add(tSysUserOrgRight.getOrgId());
            }
            List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserRightbyIdOrg(userId, hasModifyOrgList);

            if (userRightList != null && userRightList.size() > 0) {
                for (TSysUserOrgRight item : userRightList) {
                    String trans_code = item.getTransCode();
                    String sub_trans_code = item.getSubTransCode();
                    String right_flag = item.getRightFlag();
                    String right_enable = item.getRightEnable();
                    String orgId = item.getOrgId();
                    String key = trans_code + "$" + sub_trans_code + "$" + right_flag + "$" + orgId;
                    userRightMap.put(key, right_enable);
                }
            }

            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            // 把被操作人的权限放入haveSet里面
            Set<String> haveSet = new HashSet<String>();
            // haveSet keys use the user's home org, so the child-menu checks only find rights held
            // there.
            List<RightBean> userAllList = tsysUserAuthMapper.getUserMenuRights(userId, user.getOrgId(), null, null);
            for (RightBean rightBean : userAllList) {
                haveSet.add(rightBean.getTransCode() + "$" + rightBean.getSubTransCode() + "$" + rightBean.getRightFlag() + "$" + user.getOrgId());
            }
            // 标记前台上传取消的菜单
            Set<String> cancelSet = new HashSet<String>();
            // cancelSet holds every key being revoked in this request; checkCancelMenu may remove
            // entries from it as it finds descendants that are kept.
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                if ("0".equals(tSysUserOrgRight.getIsDelete())) {
                    cancelSet.add(tSysUserOrgRight.getTransCode() + "$" + tSysUserOrgRight.getSubTransCode() + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId());
                }
            }
            for (TSysUserOrgRight tSysUserOrgRight : tSysUserRightList) {
                String key = tSysUserOrgRight.getTransCode() + "$" + tSysUserOrgRight.getSubTransCode()
                        + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId();
                tSysUserOrgRight.setUserId(userId);
                tSysUserOrgRight.setCreateBy(currentUserId);
                tSysUserOrgRight.setCreateDate(Long.valueOf(dateFormat.format(new Date())));
                //和现有的权限对比，进行数据库操作
                if ("1".equals(tSysUserOrgRight.getIsDelete())) {
                    // Grants are re-enabled or inserted regardless of role rights; only the direct
                    // rows are compared.
                    if (userRightMap.containsKey(key)) {
                        tSysUserOrgRight.setRightEnable("1");
                        updateRightList.add(tSysUserOrgRight);
                    } else {
                        tSysUserOrgRight.setRightEnable("1");
                        addRightList.add(tSysUserOrgRight);
                    }
                    resultList.add(tSysUserOrgRight);
                } else {

                    // Example: revoking menu M whose child C1 is held and not in the request keeps
                    // M, so M is neither deleted nor added to resultList. If C1 is also revoked in
                    // the same request and has no held descendants, M is deleted.
                    boolean cancelFlag = false;
                    List<TSysMenu> childrenMenus = bizMenuCacheService.getAllChildrenMenuFromList(null, tSysUserOrgRight.getTransCode(), allMenus);
                    for (TSysMenu childrenMenu : childrenMenus) {
                        if (checkCancelMenu(tSysUserOrgRight, childrenMenu, haveSet, cancelSet, allMenus)) {
                            cancelSet.remove(key);
                            cancelFlag = true;
                        }
                    }
                    if (!cancelFlag) {
                        deleteRightList.add(tSysUserOrgRight);
                        resultList.add(tSysUserOrgRight);
                    }
                }
            }


            /*****************************************************************
             * 数据库操作
             *****************************************************************/
            if (addRightList != null && addRightList.size() > 0) {
                // The writes run in the order insert, update, delete, each as a single call
                // without chunking.
                tsysUserAuthMapper.addUserRight(addRightList);
            }
            if (updateRightList != null && updateRightList.size() > 0) {
                tsysUserAuthMapper.updateUserOrgRightEnableList(updateRightList);
            }
            if (deleteRightList != null && deleteRightList.size() > 0) {
                tsysUserAuthMapper.deleteUserRight(deleteRightList);
            }
            // 标记用户权限已更新
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = hsCacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(returnDto, "1026", currentUserId);
        }
        return returnDto;
    }

    /**
     * 判断菜单或其子菜单中是否仍有未取消的已有权限
     */
    private boolean checkCancelMenu(TSysUserOrgRight tSysUserOrgRight, TSysMenu menu, Set<String> haveSet, Set<String> cancelSet, List<TSysMenu> allMenus) {
        // Keys use the menu code as both trans and sub-trans code, together with the row's flag
        // and org. The method returns true when the menu right is held and not being revoked. If
        // it is being revoked, its child menus are searched the same way; on a hit, its key is
        // removed from cancelSet so later checks treat the menu as kept.
        String key = menu.getMenuCode() + "$" + menu.getMenuCode() + "$" + tSysUserOrgRight.getRightFlag() + "$" + tSysUserOrgRight.getOrgId();
        if (haveSet.contains(key) && !cancelSet.contains(key)) {
            return true;
        } else if (cancelSet.contains(key)) {
            List<TSysMenu> childrenMenus = bizMenuCacheService.getAllChildrenMenuFromList(null, menu.getMenuCode(), allMenus);
            for (TSysMenu childrenMenu : childrenMenus) {
                if (checkCancelMenu(tSysUserOrgRight, childrenMenu, haveSet, cancelSet, allMenus)) {
                    cancelSet.remove(key);
                    return true;
                }
            }
        }
        return false;
    }


	/**
	 * Pages the roles the user holds, for an application form. The user is userCode or, if that is
	 * blank, the operator; with isHideAuthRight on, only flag-"1" roles are queried. Roles that
	 * come from the user's position are disabled, and the role flag and use-scope codes get
	 * dictionary names. Exceptions return null.
	 */
	public PageInfo<ApplyUserRoleBean> getApplyAuthRoleListByPage(int currentNum, int pageSize, ApplyUserRoleBean t) {
		try {
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new PageInfo<ApplyUserRoleBean>(new ArrayList<ApplyUserRoleBean>());
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	// Setting rightFlag on the caller's bean changes that bean for the caller as well.
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			TSysUser user = bizUserCacheService.getUserInfoByUserId(currentUserId);
			if(user != null) {
				TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
				if(org != null) {
					t.setIsBranchUser(org.getIsBranch());
				}
			}
			// Paging applies to the single query that follows.
			PageHelper.startPage(currentNum, pageSize);
			List<ApplyUserRoleBean> list = tsysUserAuthMapper.getApplyAuthRoleListByPage(t);
			if(list != null && list.size() > 0){
				for (ApplyUserRoleBean r : list) {
					// 岗位带出的角色不可操作
					if("position".equals(r.getFlag())) {
						// Rows whose flag is "position" are marked disabled and cannot be changed.
						r.setDisabled(true);
					}
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					
					// 角色适用范围
					String useScope = r.getUseScope();
					// Use scope is a comma list of codes, for example "1,3". Each code with a
					// BIZ_USE_SCOPE prompt is translated, codes without a prompt are dropped, and
					// the result is rejoined with commas.
					if(!StringUtils.isBlank(useScope)){
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}
			PageInfo<ApplyUserRoleBean> result = new PageInfo<ApplyUserRoleBean>(list);
			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	/**
	 * Pages the roles the user may still apply for. A user whose isBranchForCurrUser result is "1"
	 * is filtered by org categories with use scope "3"; when no categories are found, neither
	 * filter is set. Other users are limited to their own org with use scope "1". An unknown user
	 * gives an empty PageInfo, and exceptions give null.
	 */
	public PageInfo<ApplyUserRoleBean> getApplyNotAuthRoleListByPage(int currentNum, int pageSize, ApplyUserRoleBean t) {
		try {
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new PageInfo<ApplyUserRoleBean>(new ArrayList<ApplyUserRoleBean>());
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			// This method looks the user up through the user service, not the user cache used by
			// the held-role listing.
			TSysUser user = userService.getById(currentUserId);
			if(user == null) {
				return new PageInfo<>();
			}
			String orgId = user.getOrgId();
			GetUserCateByUserId userCateBean = new GetUserCateByUserId();
			userCateBean.setUserId(user.getUserId());
			String isBranch = userService.isBranchForCurrUser(currentUserId);
			List<String> userCates = userService.getUserCateByUserId(userCateBean);
			if(StringUtils.equals("1", isBranch)) {
				if(userCates != null && userCates.size() > 0) {
					String [] userCate = new String[userCates.size()];
					userCates.toArray(userCate);
					t.setOrgCateArray(userCate);
					t.setUseScope("3");
				}
			}else {
				t.setOrgId(orgId);
				t.setUseScope("1");
			}
			
			// startPage sits directly before the list query so that only that query is paged.
			PageHelper.startPage(currentNum, pageSize);
			List<ApplyUserRoleBean> list = tsysUserAuthMapper.getApplyNotRightRoleListByPage(t);
			if(list != null && list.size() > 0){
				for (ApplyUserRoleBean r : list) {
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					if (StringUtils.isNotBlank(r.getOrgId())){
						TSysOrganization org = bizOrgCacheService.getOrgById(r.getOrgId());
						if(null != org){
							r.setOrgName(org.getOrgName());
						}
					}
					
					// 角色适用范围
					String useScope = r.getUseScope();
					if(!StringUtils.isBlank(useScope)){
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}
			PageInfo<ApplyUserRoleBean> result = new PageInfo<ApplyUserRoleBean>(list);
			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}

	
	/**
	 * Applies a role change request as soon as the approval starts. Each changeRoleOrgList entry
	 * in dataJson is inserted when moveType is "0" and deleted otherwise, without checking
	 * existing rows.
	 */
	@Override
	public ReturnDto processStartApplyUserAuth(TSysProcessApproval tpa) {
		ReturnDto rs = new ReturnDto();
		try {
			String dataJson = tpa.getDataJson();
			List<ApplyPosRoleBean> listToMsg = new ArrayList<>();
			if(StringUtils.isNotBlank(dataJson)) {
				JSONObject backupAuth =JSON.parseObject(dataJson);
				// The entries are read from the changeRoleOrgList array of dataJson and mapped to
				// ApplyRoleOrgUserBean.
				List<ApplyRoleOrgUserBean> rolesList = JSONObject.parseArray(backupAuth.getJSONArray("changeRoleOrgList").toString(), ApplyRoleOrgUserBean.class);  
				if(null != rolesList && rolesList.size()>0) { 
					List<TSysRoleOrgUser> addList = new ArrayList<>();
					List<TSysRoleOrgUser> delList = new ArrayList<>();
					for (ApplyRoleOrgUserBean role : rolesList) {
						if("0".equals(role.getMoveType())) {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							addList.add(bus);
						}else {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							delList.add(bus);
						}
						ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
						tempBean.setUserCode(role.getUserCode());
						tempBean.setRoleCode(role.getRoleCode());
						tempBean.setOrgId(role.getOrgId());
						tempBean.setRightFlag(role.getRightFlag());
						tempBean.setMoveType(role.getMoveType());
						listToMsg.add(tempBean);
					}
					if(null != addList && addList.size()>0) {
						tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
					}
					if(null != delList && delList.size()>0) {
						tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
					}
				}
			}
			// Messages are sent only while rs still reports "0". A process message 1019 is sent,
			// then a permission-change message for the proposer; rs ends as the result of the
			// latter.
			if(rs.getReturn_code().equals("0")) {
				// The operator code falls back to the creator, so the messages carry a sender when
				// the operator code is blank.
				if(StringUtils.isBlank(tpa.getOperatorCode())) {
					tpa.setOperatorCode(tpa.getCreateUserId());
				}
				rs = userMsgMQ.userSendMsgForProcess(tpa,"1019",false);
				//用于即时发送用户变更消息
				List<String> userIds = new ArrayList<>();
				userIds.add(tpa.getProposerUserId());
				rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getOperatorCode(), "1019");
				
			}
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"开始用户权限申请失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}
	
	@Override
	public ReturnDto processEndApplyUserAuth(TSysProcessApproval tpa) {
		// Finishes a role change request using the stored record's dataJson rather than the
		// caller's. If the stored bizStatus is "0", only bizStatus "2" is saved and nothing else
		// happens.
		ReturnDto rs = new ReturnDto();
		try {
			TSysProcessApproval t = tSysProcessApprovalMapper.selectByPrimaryKey(tpa.getProcessId());
			if("0".equals(t.getBizStatus())) {
				tpa.setBizStatus("2");
				tSysProcessApprovalMapper.updateProcessApproval(tpa);  
				return rs;
			}
			List<ApplyPosRoleBean> listToMsg = new ArrayList<>();
			String dataJson = t.getDataJson();
			if(StringUtils.isNotBlank(dataJson)) {
				JSONObject backupAuth =JSON.parseObject(dataJson);
				List<ApplyRoleOrgUserBean> rolesList = JSONObject.parseArray(backupAuth.getJSONArray("changeRoleOrgList").toString(), ApplyRoleOrgUserBean.class);  
				if(null != rolesList && rolesList.size()>0) { 
					List<TSysRoleOrgUser> addList = new ArrayList<>();
					List<TSysRoleOrgUser> delList = new ArrayList<>();
					// Otherwise the change applied at the start is reversed: moveType "0" entries
					// are deleted, and the others are re-inserted unless already present.
					for (ApplyRoleOrgUserBean role : rolesList) {
						if("0".equals(role.getMoveType())) {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							delList.add(bus);
							
							ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
							tempBean.setUserCode(role.getUserCode());
							tempBean.setRoleCode(role.getRoleCode());
							tempBean.setOrgId(role.getOrgId());
							tempBean.setRightFlag(role.getRightFlag());
							tempBean.setMoveType("1");
							listToMsg.add(tempBean);
						}else {
							TSysRoleOrgUser bus = new TSysRoleOrgUser();
							bus.setUserCode(role.getUserCode());
							bus.setRoleCode(role.getRoleCode());
							bus.setOrgId(role.getOrgId());
							bus.setRightFlag(role.getRightFlag());
							List<TSysRoleOrgUser> roleOrgUsers = tSysRoleOrgUserMapper.select(bus);
							if(roleOrgUsers == null || roleOrgUsers.size()<1 ) {
								addList.add(bus);
							}
							ApplyPosRoleBean tempBean = new ApplyPosRoleBean();
							tempBean.setUserCode(role.getUserCode());
							tempBean.setRoleCode(role.getRoleCode());
							tempBean.setOrgId(role.getOrgId());
							tempBean.setRightFlag(role.getRightFlag());
							tempBean.setMoveType("0");
							listToMsg.add(tempBean);
						}
					}
					if(null != addList && addList.size()>0) {
						tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
					}
					if(null != delList && delList.size()>0) {
						tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
					}
				}
			}

			// The approval row is updated from the caller's tpa, after which the 1020 messages are
			// sent.
			tSysProcessApprovalMapper.updateProcessApproval(tpa);
			if(rs.getReturn_code().equals("0")) {
				if(StringUtils.isBlank(tpa.getOperatorCode())) {
					tpa.setOperatorCode(tpa.getCreateUserId());
				}
				userMsgMQ.userSendMsgForProcess(tpa,"1020",false);
				List<String> userIds = new ArrayList<>();
				userIds.add(tpa.getProposerUserId());
				rs = userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getOperatorCode(), "1020");
			}
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"结束用户权限失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}
	
	//基础岗位用户赋权申请结束
	public ReturnDto processApplyUserPosAuth(TSysProcessApproval tpa) {
		// In isUF3 mode with a dataJson, replaces all of the user's positions with the requested
		// one. In any mode, bizStatus "2" is then saved and a 5004 permission-change message is
		// sent for the proposer. Failure marks rollback-only.
		ReturnDto rs = new ReturnDto();
		try {
			String dataJson = tpa.getDataJson();
    		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3 && StringUtils.isNotBlank(dataJson)) {
				ApplyUserPosBean userPos = JSON.parseObject(dataJson, ApplyUserPosBean.class);
				if(null != userPos) {
					TSysPositionUser positionUser = new TSysPositionUser();
					positionUser.setUserId(userPos.getUserId());
					// The old position links are read before deletion, so each old position can be
					// sent a 5005 removal message.
					List<TSysPositionUser> positionUsers = tSysPosUserMapper.select(positionUser);
					
					//更新岗位变化
					tSysPosUserMapper.deletePosUserByUserId(userPos.getUserId());
					// Message 5004 for the new position and 5005 for each old one go out before
					// the new link is inserted.
					TSysPositionUser t = new TSysPositionUser();
					t.setPositionCode(userPos.getPositionCode());
					t.setUserId(userPos.getUserId());
					
					String [] userIdAddArr = {userPos.getUserId()};
					posMsgMQ.posAllotUserSendMsg(userPos.getPositionCode(),userIdAddArr, "5004" , tpa.getCreateUserId(),false);
					if(positionUsers != null && positionUsers.size() > 0) {
						String [] userIdDeleteArr = {userPos.getUserId()};
						for (TSysPositionUser pu : positionUsers) {
							posMsgMQ.posAllotUserSendMsg(pu.getPositionCode(),userIdDeleteArr, "5005" , tpa.getCreateUserId(), false);
						}
					}
					
					tSysPosUserMapper.insert(t);
					
				}
			}
			//更新流程表的业务状态
			tpa.setBizStatus("2");
			// The status update and the permission message also run when the isUF3 branch is
			// skipped.
			tSysProcessApprovalMapper.updateProcessApproval(tpa);
			List<String> userIds = new ArrayList<>();
			userIds.add(tpa.getProposerUserId());
			userMsgMQ.permissionChangeSendMsg(userIds, "9999", tpa.getCreateUserId(), "5004");
		} catch (Exception e) {
			log.error(tpa.getCreateUserId()+"基础岗位用户赋权申请失败"+e);
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			MessageUtil.getMessage(rs, "1000", tpa.getOperatorCode());
		}
		return rs;
	}

	@Override
	public List<ApplyPosRoleBean> getApplyAuthRoleList(ApplyUserRoleBean t) {
		// Unpaged counterpart of getApplyAuthRoleListByPage. It uses the same user fallback, flag
		// filter and dictionary naming, but position-derived roles are not disabled here.
		try {
			String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t.getOperatorCode() : t.getUserCode();
			// 参数判断
			if(StringUtils.isBlank(currentUserId)){
				return new ArrayList<ApplyPosRoleBean>();
			}
			
			// 开启 isHideAuthRight 时只查权限标志为 1 的角色
	    	boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	    	if(isHideAuthRight) {
	    		t.setRightFlag("1");
	    	}
			
			TSysUser user = bizUserCacheService.getUserInfoByUserId(currentUserId);
			if(user != null) {
				TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
				if(null != org){
					t.setIsBranchUser(org.getIsBranch());
				}
			}
			List<ApplyPosRoleBean> list = tsysUserAuthMapper.getApplyAuthRoleList(t);
			if(list != null && list.size() > 0){
				for (ApplyPosRoleBean r : list) {
					// 转化属性标识名称
					r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag()+"","BIZ"));
					
					// 角色适用范围
					String useScope = r.getUseScope();
					if(!StringUtils.isBlank(useScope)){
						String [] useScopeArr = useScope.split(",");
						List<String> useScopeList = new ArrayList<String>();
						for (String useScopeStr : useScopeArr) {
							if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null)
								useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
						}
						r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
					}
				}
			}

			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}
	
	@Override
	public List<ApplyUserRoleBean> getOrgListByRoleCodeUserCode(ApplyUserRoleBean t) {
		return this.tsysUserAuthMapper.getOrgListByRoleCodeUserCode(t);
	}


    /**
     * 查询移交角色和当前角色的差集</br>
     *
     * @param t
     * @return
     */
    @Override
    public List<ApplyReplaceJobBean> getCompareAuthRoleList(ApplyReplaceJobBean t) {
        // Compares the roles of the user (or operator) with those of replaceUserId by role code
        // and returns only the differences. Roles only the user has get moveType "1"; roles only
        // the replacement has get "0". For user {A,B} and replacement {B,C}, the result is A with
        // "1", then C with "0". A blank replaceUserId gives an empty list, and exceptions give
        // null.
        try {
            List<ApplyReplaceJobBean> changeRoleList = new ArrayList<ApplyReplaceJobBean>();
            String currentUserId = StringUtils.isBlank(t.getUserId()) ? t
                    .getOperatorCode() : t.getUserId();
            if (StringUtils.isBlank(currentUserId)) {
                return new ArrayList<ApplyReplaceJobBean>();
            }
            boolean isHideAuthRight = "true".equals(SysParameterUtil
                    .getProperty("isHideAuthRight", "false"));
            if (isHideAuthRight) {
                t.setRightFlag("1");
            }
            List<ApplyReplaceJobBean> userList = tsysUserAuthMapper
                    .getReplaceJobApplyAuthRoleList(t);

            if (StringUtils.isBlank(t.getReplaceUserId())) {
                return new ArrayList<ApplyReplaceJobBean>();
            }
            ApplyReplaceJobBean replaceUser = new ApplyReplaceJobBean();

            // The replacement query reuses rightFlag, possibly forced to "1" above, and the
            // roleName filter.
            replaceUser.setRightFlag(t.getRightFlag());
            replaceUser.setUserId(t.getReplaceUserId());
            replaceUser.setRoleName(t.getRoleName());
            List<ApplyReplaceJobBean> replaceUserList = tsysUserAuthMapper
                    .getReplaceJobApplyAuthRoleList(replaceUser);

            // When the user has no roles, every replacement role is returned with "0" and without
            // dictionary names.
            if (userList == null || userList.size() <= 0) {
                if (replaceUserList != null && replaceUserList.size() > 0) {
                    for (ApplyReplaceJobBean bean : replaceUserList) {
                        bean.setMoveType("0");
                        changeRoleList.add(bean);
                    }
                }
                return changeRoleList;
            }

            //处理 只需要获取与移交人不同的角色
            for (ApplyReplaceJobBean r : userList) {
                r.setRoleFlagName(bizDictItemCacheService.getPrompt(
                        "BIZ_ROLEFLAG", r.getRoleFlag() + "", "BIZ"));

                String useScope = r.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE",
                                useScopeStr, "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt(
                                    "BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }

                // b reaches the list size only when no replacement role shares the code, and only
                // then is the role kept as "1".
                if (replaceUserList != null && replaceUserList.size() > 0) {
                    int b = 0;
                    for (b = 0; b < replaceUserList.size(); b++) {
                        ApplyReplaceJobBean replace = replaceUserList.get(b);
                        if (r.getRoleCode().equals(replace.getRoleCode())) {
                            break;
                        }
                    }
                    if (b == replaceUserList.size()) {
                        r.setMoveType("1");
                        changeRoleList.add(r);
                    }
                } else {
                    r.setMoveType("1");
                    changeRoleList.add(r);
                }
            }
            //处理 只需要获取与当前角色不同的角色
            if (replaceUserList != null && replaceUserList.size() > 0) {
                // This is the same linear search in the other direction; replacement roles missing
                // from the user's list are named from the dictionary and kept as "0".
                for (ApplyReplaceJobBean rr : replaceUserList) {
                    if (userList != null && userList.size() > 0) {
                        int i = 0;
                        for (i = 0; i < userList.size(); i++) {
                            ApplyReplaceJobBean u = userList.get(i);
                            if (rr.getRoleCode().equals(u.getRoleCode())) {
                                break;
                            }
                        }
                        if (i == userList.size()) {
                            rr.setRoleFlagName(bizDictItemCacheService
                                    .getPrompt("BIZ_ROLEFLAG",
                                            rr.getRoleFlag() + "", "BIZ"));

                            String useScope = rr.getUseScope();
                            if (!StringUtils.isBlank(useScope)) {
                                String[] useScopeArr = useScope.split(",");
                                List<String> useScopeList = new ArrayList<String>();
                                for (String useScopeStr : useScopeArr) {
                                    if (bizDictItemCacheService.getPrompt(
                                            "BIZ_USE_SCOPE", useScopeStr,
                                            "BIZ") != null) {
                                        useScopeList
                                                .add(bizDictItemCacheService
                                                        .getPrompt(
                                                                "BIZ_USE_SCOPE",
                                                                useScopeStr,
                                                                "BIZ"));
                                    }
                                }
                                rr.setUseScopeTxt(StringUtils.join(
                                        useScopeList, ","));
                            }

                            rr.setMoveType("0");
                            changeRoleList.add(rr);
                        }
                    }

                }
            }
            return changeRoleList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * 允许选择的所有角色（分页）
     *
     * @param pageNum               pageSize
     * @param t
     * @return
     */
    @Override
    public PageInfo<ManualDistributionRole> getAllAuthRoleListByPage(int pageNum, int pageSize,
                                                                     ManualDistributionRole t) {
        // Pages the roles a user may be given by hand, filtered by branch status as in
        // getApplyNotAuthRoleListByPage. For each role it reads the user's existing rows to set
        // optStatus (flag "1") and authStatus (flag "2"). It also marks cross-branch roles and
        // fills org and dictionary names. The blank check accepts userCode or the operator, but
        // the lookups use userCode alone.
        try {
            String currentUserId = StringUtils.isBlank(t.getUserCode()) ? t
                    .getOperatorCode() : t.getUserCode();
            if (StringUtils.isBlank(currentUserId)) {
                return new PageInfo<ManualDistributionRole>(
                        new ArrayList<ManualDistributionRole>());
            }
            boolean isHideAuthRight = "true".equals(SysParameterUtil
                    .getProperty("isHideAuthRight", "false"));
            if (isHideAuthRight) {
                t.setRightFlag("1");
            }

            // An unknown userCode gives an empty PageInfo.
            TSysUser user = userService.getById(t.getUserCode());
            if (user == null) {
                return new PageInfo<ManualDistributionRole>();
            }
            String orgId = user.getOrgId();
            GetUserCateByUserId userCateBean = new GetUserCateByUserId();
            userCateBean.setUserId(user.getUserId());
            String isBranch = userService.isBranchForCurrUser(t.getUserCode());// 判断是否为支行， 0：非支行，1：支行
            List<String> userCates = userService.getUserCateByUserId(userCateBean);

            //处理查询角色的跨分行分配和支行的跨机构分配筛选
            if (StringUtils.equals("1", isBranch)) {
                if (userCates != null && userCates.size() > 0) {
                    String[] userCate = new String[userCates.size()];
                    userCates.toArray(userCate);
                    t.setOrgCateArray(userCate);
                    t.setUseScope("3");
                }
            } else {
                t.setOrgId(orgId);
                t.setUseScope("1");
            }

            //分页查询
            PageHelper.startPage(pageNum, pageSize);

            // Paging applies to this first query only; the per-row select calls in the loop run
            // unpaged.
            List<ManualDistributionRole> list = tsysUserAuthMapper.getAllAuthRoleListByPage(t);
            if (list != null && list.size() > 0) {
                for (ManualDistributionRole r : list) {
                    TSysRoleOrgUser roleOrgUser = new TSysRoleOrgUser();
                    roleOrgUser.setRoleCode(r.getRoleCode());
                    roleOrgUser.setUserCode(t.getUserCode());
                    List<TSysRoleOrgUser> roleOrgUserList = tSysRoleOrgUserMapper.select(roleOrgUser);

                    r.setUserCode(t.getUserCode());
                    String useScope = r.getUseScope();
                    // For isBranch "1", any use scope containing "4" counts as cross-branch, for
                    // example "1,4". For other users, only a use scope exactly equal to "4"
                    // counts.
                    r.setIsTranscontinental("false");
                    if (StringUtils.equals(isBranch, "1")) {
                        r.setIsTranscontinental(useScope != null && useScope.contains("4") ? "true" : "false");//跨分行角色
                    } else {
                        r.setIsTranscontinental(StringUtils.equals("4", useScope) ? "true" : "false");
                    }
                    // A role held under both flags gets both statuses "true"; statuses stay unset
                    // when the user holds none.
                    if (roleOrgUserList != null && roleOrgUserList.size() > 0) {
                        for (TSysRoleOrgUser roleOrgUser2 : roleOrgUserList) {
                            if (StringUtils.equals("1", roleOrgUser2.getRightFlag())) {
                                r.setOptStatus("true");
                            }
                            if (StringUtils.equals("2", roleOrgUser2.getRightFlag())) {
                                r.setAuthStatus("true");
                            }
                        }
                    }
                    r.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", r.getRoleFlag() + "", "BIZ"));
                    // 设置所属机构名称
                    if (StringUtils.isNotBlank(r.getOrgId())) {
                        TSysOrganization org1 = this.bizOrgCacheService.getOrgById(r.getOrgId());
                        if (null != org1) {
                            r.setOrgName(org1.getOrgName());
                        }
                    }

                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                            }
                        }
                        r.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                }
            }
            PageInfo<ManualDistributionRole> pageResult = new PageInfo<ManualDistributionRole>(list);
            return pageResult;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    /**
     * 角色组织用户分配 保存数据
     */
    @Override
    public ReturnDto insertRoleOrgUserOfNew(RoleOrgListInfoBean param, List<ManualDistributionRole> rolesList) {

        // Saves role-org-user assignments from rolesList, but only when the request's dataJson is
        // non-blank. moveType "false" inserts and any other value deletes, without existence
        // checks. A blank userId returns 13302.
        ReturnDto rs = new ReturnDto();
        Set<String> userIdSet = new HashSet<String>();
        if (StringUtils.isBlank(param.getUserId())) {
            return MessageUtil.getMessage(rs, "13302", param.getUserId());
        }
        List<TSysRoleOrgUser> addList = new ArrayList<TSysRoleOrgUser>();
        List<TSysRoleOrgUser> delList = new ArrayList<TSysRoleOrgUser>();

        try {
            String dataJson = param.getDataJson();
            if (StringUtils.isNotBlank(dataJson)) {
                if (null != rolesList && rolesList.size() > 0) {
                    for (ManualDistributionRole role : rolesList) {
                        userIdSet.add(role.getUserCode());
                        if ("false".equals(role.getMoveType())) { // 新增角色组织用户
                            TSysRoleOrgUser bus = new TSysRoleOrgUser();
                            bus.setUserCode(role.getUserCode());
                            bus.setRoleCode(role.getRoleCode());
                            bus.setOrgId(role.getOrgId());
                            bus.setRightFlag(role.getRightFlag());
                            addList.add(bus);
                        } else { // 删除角色组织用户
                            TSysRoleOrgUser bus = new TSysRoleOrgUser();
                            bus.setUserCode(role.getUserCode());
                            bus.setRoleCode(role.getRoleCode());
                            bus.setOrgId(role.getOrgId());
                            bus.setRightFlag(role.getRightFlag());
                            delList.add(bus);
                        }
                    }

                    if (null != addList && addList.size() > 0) {
                        tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
                    }
                    if (null != delList && delList.size() > 0) {
                        tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
                    }
                }
            }
        } catch (Exception e) {
            log.error(param.getUserId() + "查询用户权限失败" + e);
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus()
                    .setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", param.getUserId());
        }

        // The cache refresh and the log run after the try block, so they also run after a failure
        // that marked the transaction rollback-only. The log extras are copied from the request.
        if (!userIdSet.isEmpty()) {
            bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
        }
        // 更新日志信息
        String contentNew = "";
        if (addList != null && addList.size() > 0) {
            contentNew += "分配组织角色：" + addList.toString() + ";";
        }
        if (delList != null && delList.size() > 0) {
            contentNew += "取消分配组织角色：" + delList.toString() + ";";
        }
        if (StringUtils.isNotBlank(contentNew)) {
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_GIVEUR.getCode(),
                    contentNew, "", extInfo);
        }
        return rs;
    }

    @Override
    public List<TSysUserOrgRight> getPermissionsByMenuCodeForUF3(GetPermissionsByMenuCodeForUF3Bean bean) {
        // Returns a user's flag-"1" rights under a menu code. The menu code, token and operator
        // are all required; otherwise an empty list is returned.
        List<TSysUserOrgRight> list = new ArrayList<TSysUserOrgRight>();
        if (StringUtils.isBlank(bean.getMenuCode()) || StringUtils.isBlank(bean.getUserToken())
                || StringUtils.isBlank(bean.getOperatorCode())) {
            return list;
        }
        TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
        // The user defaults to the operator. The table-structure flag property and isCms are
        // passed on to the query.
        String userId = StringUtils.isBlank(bean.getUserId()) ? bean.getOperatorCode() : bean.getUserId();
        userOrgRight.setUserId(userId);// 设置用户id
        userOrgRight.setTransCode(bean.getMenuCode()); // 设置菜单功能代码
        userOrgRight.setRightFlag("1"); // 查询操作权限
        String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
        userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb); // 设置表结构标志
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
        if (isCms) {
            userOrgRight.setIsCms("true");
        }
        list = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
        return list;
    }

    /**
     * 通过代理角色或移交角色判断需要代理或移交角色的人员清单
     *
     * @param bean
     * @return
     */
    @Override
    public List<GetRepalceJobOrGrantUserListBean> getReplaceOrGrantUserList(GetRepalceJobOrGrantUserListBean bean) {
        return tsysUserAuthMapper.getReplaceOrGrantUserList(bean);
    }

    /**
     * Returns "1" when the user may use the menu and sub-transaction in the org named by the SSO
     * code, and "0" otherwise. A flag-"1" role right from the user's roles in that org answers "1"
     * at once, before any status check. Otherwise "0" follows for an unknown user, rightStatus "1"
     * or "2", or a grant covering today. Remaining cases check the enabled org right of the user
     * returned by getReplaceJobUser. Exceptions give "0".
     */
    @Override
    public String isHasAuthForUf3(IsHasAuthForUf3Bean bean) {
        try {
            TSysOrganization param = new TSysOrganization();
            param.setSsoOrgCode((bean.getSsoOrgCode()));
            // Only the first org returned for the SSO code is used; no match answers "0".
            List<TSysOrganization> orgList = organizationMapper.getAllOrgList(param);
            String orgId = null;
            if (null != orgList && orgList.size() > 0) {
                orgId = orgList.get(0).getOrgId();
            }
            if (StringUtils.isBlank(orgId)) {
                return "0";
            }
            String userId = bean.getUserId();
            GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
            obj.setUserId(userId);
            // Only roles whose org equals the resolved org count toward the role-right check.
            List<TSysRole> list = tsysRoleService.getRoleListByUserIdForUF3(obj);
            Set<String> roleSet = new HashSet<String>();
            if (null != list && list.size() > 0) {
                for (TSysRole li : list) {
                    if (StringUtils.equals(orgId, li.getOrgId())) {
                        roleSet.add(li.getRoleCode());
                    }
                }
            }
            if (roleSet.size() > 0) {
                //根据菜单代码和角色代码查询角色编码菜单代码，判断是否有该权限
                List<TSysRoleRight> roleRightList = tSysRoleRightMapper.selectRoleRightForRoleList(bean.getMenuCode(), bean.getSubTransCode(),"1", roleSet);
                // This early return skips the grant and status checks that follow.
                if (null != roleRightList && roleRightList.size() > 0) {
                    return "1";
                }
            }
            TsysGrant grant = new TsysGrant();
            boolean grantFlag = false;
            // Today as a yyyyMMdd integer is passed as both the begin and end date, so the grant
            // query asks about the current day only.
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper
                        .getGrantListByDateAndUserId(grant);
                if (grants != null && grants.size() > 0) {
                    grantFlag = true;
                }
            }
            //判断该用户是否存在已移交或已代理状态
            TSysUser currUser = bizUserCacheService.getUserInfoByUserId(userId);
            if (currUser == null || StringUtils.equals("1", currUser.getRightStatus()) || StringUtils.equals("2", currUser.getRightStatus()) || grantFlag) {
                return "0";
            }
            // The returned id replaces userId for the org-right query only; the status checks
            // above used the original user.
            userId = replaceJobService.getReplaceJobUser(userId);
            TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
            userOrgRight.setUserId(userId);
            userOrgRight.setOrgId(orgId);
            userOrgRight.setTransCode(bean.getMenuCode()); // 设置菜单功能代码
            userOrgRight.setSubTransCode(bean.getSubTransCode());
            userOrgRight.setRightEnable("1");
            List<TSysUserOrgRight> userRightList = tsysUserAuthMapper.getUserOrgRightForUf3(userOrgRight);

            if (null == userRightList || userRightList.size() <= 0) {
                return "0";
            }
            return "1";

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return "0";
        }
    }

    @Override
    public List<ApplyUserBanBean> getUserBanList(ApplyUserBanInfo bean) {
        return null;
    }

    @Override
    public PageInfo<GetRoleOrgUserLitByPageBean> getRoleOrgUserListByPage(GetRoleOrgUserLitByPageBean bean) {
        // A null bean becomes an empty one. Unless the operator's role check for menu
        // "bizSetRoleOrgUser" returns "true", the org filter is replaced by the operator's own
        // org.
        bean = bean == null ? new GetRoleOrgUserLitByPageBean() : bean;
        TSysMenu menu = new TSysMenu();
        String orgId = bean.getOrgId();
        menu.setUserId(bean.getOperatorCode());
        menu.setMenuCode("bizSetRoleOrgUser");
        if (!StringUtils.equals("true",
                roleService.getUserRoleListByUserIdForUF3(menu))) {
            TSysUser user = userService.getById(bean.getOperatorCode());
            orgId = user.getOrgId();
        }
        bean.setOrgId(orgId);
        PageHelper.startPage(bean.getPageNo(),
                bean.getPageSize());
        List<GetRoleOrgUserLitByPageBean> list = tsysUserAuthMapper
                .getRoleOrgUserLit(bean);
        // After paging, each row's roleInfo is set to its role names joined by commas, for example
        // "Teller,Auditor". The rows are the same objects the PageInfo holds.
        PageInfo<GetRoleOrgUserLitByPageBean> pageInfo = new PageInfo<GetRoleOrgUserLitByPageBean>(
                list);
        for (GetRoleOrgUserLitByPageBean temp : list) {
            GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
            getRoleListByUserIdForUF3Bean.setUserId(temp.getUserId());
            List<TSysRole> resultList = roleService
                    .getRoleOrgUserListForUf3(getRoleListByUserIdForUF3Bean);
            String roleNameList = "";
            for (int i = 0; i < resultList.size(); i++) {
                roleNameList += resultList.get(i).getRoleName();
                if (i < (resultList.size() - 1)) {
                    roleNameList += ",";
                }
            }
            temp.setRoleInfo(roleNameList);
        }
        return pageInfo;
    }

    @Override
    public PageInfo<GetRoleListForUf3ByPageBean> getRoleListForUf3ByPage(GetRoleOrgUserLitByPageBean bean) {
        // Applies the same org restriction as getRoleOrgUserListByPage, then runs one paged
        // role-list query.
        bean = bean == null ? new GetRoleOrgUserLitByPageBean() : bean;
        TSysMenu menu = new TSysMenu();
        String orgId = bean.getOrgId();
        menu.setUserId(bean.getOperatorCode());
        menu.setMenuCode("bizSetRoleOrgUser");
        if (!StringUtils.equals("true",
                roleService.getUserRoleListByUserIdForUF3(menu))) {
            TSysUser user = userService.getById(bean.getOperatorCode());
            orgId = user.getOrgId();
        }
        bean.setOrgId(orgId);
        PageHelper.startPage(bean.getPageNo(), bean.getPageSize());
        List<GetRoleListForUf3ByPageBean> list = tsysUserAuthMapper
                .getUserOrgRoleList(bean);
        return new PageInfo<GetRoleListForUf3ByPageBean>(list);

    }

    @Override
    public ReturnDto insertAuthRoleUser(RoleOrgUserBean bean) {
        // Adds flag-"2" role links for one user in the user's home org, one per comma-separated
        // code, so "R1,R2" gives two rows. A blank user gives 13302, blank role codes give 15007,
        // and an unknown user gives code "-1" with message 51031. An insert failure marks
        // rollback-only and returns 1000.
        ReturnDto rs = new ReturnDto();
        bean = (bean == null ? new RoleOrgUserBean() : bean);
        if (StringUtils.isBlank(bean.getUserCode())) {
            return MessageUtil.getMessage(rs, "13302", bean.getOperatorCode());
        }
        if (StringUtils.isBlank(bean.getRoleCodes())
                || (bean.getRoleCodes().split(",").length < 1)) {
            return MessageUtil.getMessage(rs, "15007", bean.getOperatorCode());
        }
        TSysUser user = tSysUserMapper
                .selectByPrimaryKey(bean.getUserCode());
        if (user == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031",
                    bean.getOperatorCode()));
            return rs;
        }
        String orgId = user.getOrgId();
        String[] roleCodeArr = bean.getRoleCodes().split(",");
        List<UserRoleBean> roleBeans = new ArrayList<UserRoleBean>();
        for (int i = 0; i < roleCodeArr.length; i++) {
            UserRoleBean roleBean = new UserRoleBean();
            roleBean.setRightFlag("2");
            roleBean.setUserCode(bean.getUserCode());
            roleBean.setRoleCode(roleCodeArr[i]);
            roleBean.setOrgId(orgId);
            roleBeans.add(roleBean);
        }
        try {
            tsysUserAuthMapper.addRoleUser(roleBeans);
        } catch (Exception e) {
            e.printStackTrace();
            // 事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }
        return rs;

    }

    @Override
    public ReturnDto deleteAuthRoleUser(RoleOrgUserBean bean) {
        // Builds the same flag-"2" rows as insertAuthRoleUser and applies the same error codes.
        // The rows are removed through deleteRoleUserNoOrgId, the call processUserRole uses for
        // flag-"2" removals.
        ReturnDto rs = new ReturnDto();
        bean = (bean == null ? new RoleOrgUserBean() : bean);
        if (StringUtils.isBlank(bean.getUserCode())) {
            return MessageUtil.getMessage(rs, "13302", bean.getOperatorCode());
        }
        if (StringUtils.isBlank(bean.getRoleCodes())
                || (bean.getRoleCodes().split(",").length < 1)) {
            return MessageUtil.getMessage(rs, "15007", bean.getOperatorCode());
        }
        TSysUser user = tSysUserMapper
                .selectByPrimaryKey(bean.getUserCode());
        if (user == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031",
                    bean.getOperatorCode()));
            return rs;
        }
        String orgId = user.getOrgId();
        String[] roleCodeArr = bean.getRoleCodes().split(",");
        List<UserRoleBean> roleBeans = new ArrayList<UserRoleBean>();
        for (int i = 0; i < roleCodeArr.length; i++) {
            UserRoleBean roleBean = new UserRoleBean();
            roleBean.setRightFlag("2");
            roleBean.setUserCode(bean.getUserCode());
            roleBean.setRoleCode(roleCodeArr[i]);
            roleBean.setOrgId(orgId);
            roleBeans.add(roleBean);
        }

        try {
            tsysUserAuthMapper.deleteRoleUserNoOrgId(roleBeans);
        } catch (Exception e) {
            e.printStackTrace();
            //事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", bean.getOperatorCode());
        }

        return rs;
    }

    @Override
    public List<TreeNode> queryAuthRoleOrg(String operatorCode, String userId, String roleCode) {
        // Builds the org tree for one role. Orgs where the user holds this role with flag "1" get
        // both has_auth_right and has_opt_right set to true. Each node carries the role code and
        // name, and missing ancestors are added disabled. An unknown role gives an empty list, and
        // exceptions give null.
        List<TreeNode> treeNodeList = new ArrayList<TreeNode>();
        List<TreeNode> distinctNodeList = new ArrayList<TreeNode>();
        List<TreeNode> returnTreeNodeList = new ArrayList<TreeNode>();
        TSysOrgBean orgBean = new TSysOrgBean();
        try {
            TSysRole role = tSysRoleMapper
                    .selectByPrimaryKey(roleCode);
            if (role == null) {
                return new ArrayList<TreeNode>();
            }

            Set<String> hasOrgIdList = new HashSet<String>();
            if (StringUtils.isNotBlank(userId)) {
                List<TSysOrganization> userOrgList = tsysUserAuthMapper.queryUserRoleOrg(userId, "1", false, false, roleCode);
                for (TSysOrganization organization : userOrgList) {
                    hasOrgIdList.add(organization.getOrgId());
                }
            }
            // 按操作员所属机构设置是否分支机构的查询条件
            TSysUser user = bizUserCacheService.getUserInfoByUserId(operatorCode);
            if (user != null) {
                TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                if (org != null) {
                    orgBean.setIsBranchOrg(org.getIsBranch());
                }
            }
            orgBean.setDimension("0");
            List<TSysOrganization> orgList = organizationMapper
                    .getAllOrgRightsList(orgBean);
            if (orgList != null && orgList.size() > 0) {
                for (TSysOrganization org : orgList) {
                    TreeNode treeNode = new TreeNode();
                    treeNode.setLeaf(true);
                    treeNode.setId(org.getOrgId());
                    treeNode.setTitle(org.getOrgName());
                    treeNode.setParent_id(org.getParentId());
                    treeNode.setOrgPath(org.getOrgPath());
                    treeNodeList.add(treeNode);
                }
            }

            Set<String> set = new HashSet<String>();
            Set<String> hasOrgs = new HashSet<String>();
            for (TreeNode node : treeNodeList) {
                // 去掉重复机构、
                if (node != null && set.add(node.getId())) {
                    // 该用户拥有的机构。
                    if (hasOrgIdList.contains(node.getId())) {
                        node.setHas_auth_right(true);
                        node.setHas_opt_right(true);
                    } else {
                        node.setHas_auth_right(false);
                        node.setHas_opt_right(false);
                    }
                    // 角色编号，角色名称
                    node.setRoleCode(roleCode);
                    node.setRoleName(role.getRoleName());
                    // 收集机构路径上的父机构
                    String[] orgs = node.getOrgPath().split("\\#");
                    // Ancestor ids are collected from every segment after index 0 of the '#'-split
                    // path, as in queryAuthOrgRole.
                    if (orgs != null && orgs.length > 1) {
                        for (int i = 1; i < orgs.length; i++) {
                            hasOrgs.add(orgs[i]);
                        }
                    }
                    distinctNodeList.add(node);
                }
            }

            // 补充列表中缺少的父机构节点（置为不可用）
            if (hasOrgs.size() > 0) {
                // Ancestors not already listed are added from the org cache as disabled nodes with
                // both marks false.
                for (String id : hasOrgs) {
                    if (StringUtil.isNotBlank(id) && !set.contains(id)) {
                        TSysOrganization org = bizOrgCacheService.getOrgById(id);
                        if (org != null) {
                            TreeNode treeNode = new TreeNode();
                            treeNode.setLeaf(true);
                            treeNode.setId(id);
                            treeNode.setTitle(org.getOrgName());
                            treeNode.setParent_id(org.getParentId());
                            treeNode.setHas_auth_right(false);
                            treeNode.setHas_opt_right(false);
                            treeNode.setDisabled(true);
                            distinctNodeList.add(treeNode);
                        }
                    }
                }
            }

            returnTreeNodeList = TreeBuilder.buildByRecursive(distinctNodeList);
            return returnTreeNodeList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<GetRoleListForUf3ByPageBean> getUserListByRoleForUf3(GetRoleOrgUserLitByPageBean bean) {
        // Lists user-role rows by role, SSO branch code or branch zone; with none of the three, an
        // empty list is returned.
        List<GetRoleListForUf3ByPageBean> resultList = new ArrayList<GetRoleListForUf3ByPageBean>();
        if (null == bean || (StringUtils.isBlank(bean.getRoleCode())
                && StringUtils.isBlank(bean.getBranchNo()) && (null == bean.getBranchZone()))) {
            return resultList;
        }
        try {
            Set<String> orgIds = new HashSet<String>();
            TSysOrgBean org = new TSysOrgBean();
            // When orgs match the branch filters, one query runs per org and the results are
            // concatenated, with the bean's orgId rewritten each time. If no org matches, or no
            // branch filter is given, a single query runs with the bean as passed.
            if (StringUtils.isNotBlank(bean.getBranchNo())
                    || (null != bean.getBranchZone())) {
                if (StringUtils.isNotBlank(bean.getBranchNo())) {
                    org.setSsoOrgCode(bean.getBranchNo());
                }
                if (null != bean.getBranchZone()) {
                    org.setBranchZone(bean.getBranchZone());
                }
                List<TSysOrganization> orgList = organizationMapper.getOrgListByPage(org);
                if (null != orgList && orgList.size() > 0) {
                    for (TSysOrganization o : orgList) {
                        orgIds.add(o.getOrgId());
                    }
                }
            }
            if (null != orgIds && orgIds.size() > 0) {
                for (String orgIdStr : orgIds) {
                    bean.setOrgId(orgIdStr);
                    List<GetRoleListForUf3ByPageBean> list = tsysUserAuthMapper.getUserOrgRoleList(bean);
                    resultList.addAll(list);
                }
            } else {
                resultList = tsysUserAuthMapper.getUserOrgRoleList(bean);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return resultList;
    }

    @Override
    public String isExistWhiteFunctionId(TSysWhiteFunctions bean) {
        // Returns "1" when a whitelist row exists for the function id, and "0" for blank input, no
        // row, or an exception.
        if (null == bean || StringUtils.isBlank(bean.getFunctionId())) {
            return "0";
        }
        try {
            TSysWhiteFunctions t = tSysWhiteFunctionsMapper
                    .selectByPrimaryKey(bean.getFunctionId());
            if (t != null && StringUtils.isNotBlank(t.getFunctionId())) {
                return "1";
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return "0";
        }
        return "0";
    }

    @Override
    public List<RightBean> getMenuSubTransForUF3(GetMenuSubTransForUF3Bean bean) {
        // Returns the user's flag-"1" rights under a menu and an optional sub-transaction. An
        // empty list is returned for blank input, a user with rightStatus "1" or "2", or a grant
        // covering today. An unknown user skips the status check.
        List<RightBean> list = new ArrayList<RightBean>();
        if (null == bean) {
            return list;
        }
        String userId = bean.getUserId();
        if (StringUtils.isBlank(userId)
                || StringUtils.isBlank(bean.getMenuCode())) {
            return list;
        }
        try {
            TSysUser user = tSysUserMapper
                    .selectByPrimaryKey(userId);
            TsysGrant grant = new TsysGrant();
            boolean grantFlag = false;
            // A failed grant lookup is ignored and counts as no grant.
            try {
                String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                if (StringUtils.isNotBlank(currDateStr)) {
                    Integer currentDataInteger = Integer.parseInt(currDateStr);
                    grant.setBeginDate(currentDataInteger);
                    grant.setEndDate(currentDataInteger);
                    grant.setUserId(userId);
                    List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                    if (null != grants && grants.size() > 0) {
                        grantFlag = true;
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            // 权限状态为1或2，或当天存在授权记录时，返回空列表
            if ((user != null && (StringUtils.equals(user.getRightStatus(), "1")
                    || StringUtils.equals(user.getRightStatus(), "2"))) || grantFlag) {
                return list;
            }
            // The right query runs for the user returned by getReplaceJobUser, with isCms passed
            // when that property is on.
            userId = replaceJobService.getReplaceJobUser(userId);
            TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
            userOrgRight.setUserId(userId);
            userOrgRight.setRightFlag("1");
            userOrgRight.setTransCode(bean.getMenuCode());
            userOrgRight.setSubTransCode(bean.getSubTransCode());
            // 由参数isCms决定是否执行定制化查询逻辑
            boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
            if (isCms) {
                userOrgRight.setIsCms("true");
            }
            list = tsysUserAuthMapper.getPermissionsOfUserNew(userOrgRight);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return list;
    }

    /**
     * Licence gate for menus. With permit_canter_accredit off, every menu passes. Otherwise a menu
     * passes when it is listed in the licensed-menu map, or when its licenceType is "0" or empty.
     * A code not found among the menus gets an empty TSysMenu and so passes.
     */
    private boolean isCehckPermit(String menuCode) {
        boolean flag = false;
        boolean isCheckPermit= SysParameterUtil.getBoolProperty("permit_canter_accredit", false);
        if(!isCheckPermit){
            flag = true;
        }else{
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache==null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            // The licensed-menu map is read from the local cache, or fetched from the shared cache
            // and stored locally for localCacheExpiryTime ms, default 3*60*1000 = 180000.
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",3*60*1000);
            String key = BizConstants.PERMIT_MENU;
            Map<String, String> hashMap = (Map<String, String>)LocalCacheManager.get(key);
            if(hashMap==null){
                hashMap = hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
                LocalCacheManager.set(key,hashMap,localCacheExpiryTime);
            }
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
            hashMap = hashMap == null ? new HashMap<String,String>() : hashMap;
            // A missing map is treated as empty, so only the licenceType rule can let a menu
            // through.
            TSysMenu tSysMenu = menuMap.get(menuCode);
            tSysMenu = tSysMenu == null ? new TSysMenu() : tSysMenu;
            String licenceType = tSysMenu.getLicenceType();
            String nodeName = hashMap.get(menuCode);
            //菜单在许可证中，或许可类型为0或为空时通过
            if(StringUtils.isNotBlank(nodeName) || StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)){
                flag = true;
            }
        }

        return flag;
    }


}
