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

@Service
public class UserAuthServiceImpl implements UserAuthService {

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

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

    @Autowired
    private UserMsgMQ userMsgMQ;

    @Autowired
    private TSysUserService userService;

    @Autowired
    private PosMsgMQ posMsgMQ;

    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobService replaceJobService;


    @Autowired
    private TSysRoleService roleService;

    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    @Autowired
    private TSysUserMapper tSysUserMapper;


    @Autowired
    private TSysWhiteFunctionsMapper tSysWhiteFunctionsMapper;

    @Autowired
    private HSCacheManager cacheManager;

    private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);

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
            // The root's orgRoleId is the org id plus "_-1". For orgId "100" the root is "100_-1",
            // a flag-3 group is "100_3*" and role R01 is "100_R01", so every node id stays unique
            // per org.
            String parentOrgRoleId = orgId + "_-1";
            orgIdList.add(orgId);
            userRoleList = tsysUserAuthMapper.getRolebyUserOrg(userCode, orgIdList);
            currUserRoleList = tsysUserAuthMapper.getRolebyUserOrg(currentUserId, orgIdList);
            TSysRole r = new TSysRole();
            // 如果用户为该机构下用户 可获取已有角色 登录机构和用户归属机构不同所需查机构上百所属角色
            TSysUser selectUser = bizUserCacheService.getUserInfoByUserId(userCode);
            // Roles held through the user's own positions only count when the queried org is the
            // user's home org. Those rows get that org id stamped on them before they are merged
            // into userRoleList.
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
            // If the operator or their org is missing from the cache, the branch flag stays unset
            // on r.
            if (user != null) {
                TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                if (org != null) r.setIsBranchUser(org.getIsBranch());
            }
            GetAllotUF3RoleListByPageBean userBean = new GetAllotUF3RoleListByPageBean();
            userBean.setOperatorCode(currentUserId);
            userBean.setUserId(currentUserId);
            // The candidate role list is built for the operator (currentUserId), not for userCode,
            // with right flag "2" requested.
            userBean.setRightFlag("2");
            roleList = tSysRoleMapper.getAllotUF3RoleListByPage(userBean);
            rootNode.setId("-1");
            rootNode.setOrgRoleId(parentOrgRoleId);
            rootNode.setTitle("角色"); // 角色根节点
            rootNode.setOrgId(orgId);
            // hasAuthRoleList collects the codes of roles the operator holds with right flag "2".
            // The same comma-joined string is put on every leaf and on the result.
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
            // There is one group node per distinct non-null roleFlag. Because a HashSet feeds the
            // loop, the group order is not fixed between calls.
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
                    // String.valueOf turns a null flag into "null", which never equals a group id.
                    // Roles without a flag therefore never appear in the tree.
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
                        // Flag "1" sets has_opt_right and flag "2" sets has_auth_right. A user
                        // holding both rows for one role gets both marks. Any other flag value is
                        // ignored.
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

    @Override
    public ReturnDto processUserRole(List<UserRoleBean> userRoleList, String operatorCode, String ip, LogExtBean extInfo) {
        ReturnDto returnDto = new ReturnDto();
        List<UserRoleBean> delUserRoleList = new ArrayList<>();
        List<UserRoleBean> addUserRoleList = new ArrayList<>();
        Set<String> userIdSet=new HashSet<>();
        try {
            // Null or empty input returns a fresh ReturnDto with no database write, no log entry
            // and no cache refresh.
            if (userRoleList == null || userRoleList.size() <= 0) {
                return returnDto;
            }
            for (UserRoleBean userRoleBean : userRoleList) {
            	userIdSet.add(userRoleBean.getUserCode());
                // CheckedStr "0" means remove and "1" means add. Any other value, including null,
                // is skipped, but that user is still in userIdSet and their cache is still
                // refreshed.
                if (userRoleBean.getCheckedStr() != null && userRoleBean.getCheckedStr().equals("0")) {
                    delUserRoleList.add(userRoleBean);
                } else if (userRoleBean.getCheckedStr() != null && userRoleBean.getCheckedStr().equals("1")) {
                    addUserRoleList.add(userRoleBean);
                }
            }

            // Adds run before deletes. A row sent both as an add and as a delete in one request
            // therefore ends up deleted.
            if (addUserRoleList != null && !addUserRoleList.isEmpty()) {
                tsysUserAuthMapper.addRoleUser(addUserRoleList);
            }
            if (delUserRoleList != null && !delUserRoleList.isEmpty()) {
                // The whole delete batch uses the mode picked from the first element's right flag
                // alone. Flag "2" removes rows without matching the org id, while other flags
                // match it.
                if(StringUtils.equals(delUserRoleList.get(0).getRightFlag(), "2")){
                    tsysUserAuthMapper.deleteRoleUserNoOrgId(delUserRoleList);
                }else{
                    tsysUserAuthMapper.deleteRoleUser(delUserRoleList);
                }

            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "设置用户角色失败" + e);
			//手动设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // On failure the method returns here, so the cache refresh and the operation log below
            // are skipped.
            return MessageUtil.getMessage(returnDto, "1000", operatorCode);
        }

		// The cache is refreshed only after the writes succeed. This is outside the try, so a
		// refresh failure propagates and is not turned into a "1000" message.
		if (!userIdSet.isEmpty()) {
			bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
		}
        // Which log branch runs depends on the return code left in returnDto. The failure branch
        // writes a log entry even when nothing was added or removed.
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
                    // MoveType "false" means assign. Any other value, null included, means remove.
                    if ("false".equals(role.getMoveType())) {
                        TSysRoleOrgUser bus = new TSysRoleOrgUser();
                        bus.setUserCode(role.getUserCode());
                        bus.setRoleCode(role.getRoleCode());
                        bus.setOrgId(role.getOrgId());
                        bus.setRightFlag(role.getRightFlag());
                        // An assignment is only queued when no row already matches all four
                        // fields, so existing grants are not inserted again. Two identical entries
                        // in the same request are not merged here.
                        List<TSysRoleOrgUser> roleOrgUsers = tSysRoleOrgUserMapper.select(bus);
                        if (roleOrgUsers == null || roleOrgUsers.size() < 1) {
                            addList.add(bus);
                        }
                    } else {
                        // Removals are queued without checking that the row exists.
                        TSysRoleOrgUser bus = new TSysRoleOrgUser();
                        bus.setUserCode(role.getUserCode());
                        bus.setRoleCode(role.getRoleCode());
                        bus.setOrgId(role.getOrgId());
                        bus.setRightFlag(role.getRightFlag());
                        delList.add(bus);

                    }
                }

                // Inserts run before deletes, so a pair repeated in one request as both assign and
                // remove ends up removed.
                if (null != addList && addList.size() > 0) {
                    tSysRoleOrgUserMapper.insertRoleOrgUser(addList);
                }
                if (null != delList && delList.size() > 0) {
                    tSysRoleOrgUserMapper.deleteRoleOrgUser(delList);
                }

            }
            // The log records only the rows actually queued. Assignments skipped because they
            // already existed do not appear in the log.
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
            // Here the cache refresh is inside the try, so a refresh failure rolls back the role
            // changes and returns the "1000" message.
            if (!userIdSet.isEmpty()) {
				bizRoleUserCacheService.refreshRoleUser(userIdSet.toArray(new String[0]));
			}
        } catch (Exception e) {
            log.error(operatorCode + "查询用户权限失败" + e);
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "处理失败" + e);
			//手动设置回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // The error is written into rs, which is returned after the rollback mark.
            MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        return rs;
    }


}
