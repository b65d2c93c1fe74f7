/*
 * Serves permission queries and changes for users and roles, including special grants, blacklists,
 * copies and approval submissions; most reads unpack a PermissionBean and delegate to
 * TSysPermissionService. Writes parse a comma-separated rights string of '$'-separated fields, may
 * resolve async tree nodes through the service, and, depending on system properties (systemName
 * "UF3", isFa6, isDataApproval, isOpenTenant), expand FA6 function sets or run the UF3 conflict
 * check. A change is then either stored as an approval record and announced on the role, user or
 * grant MQ as awaiting approval, or saved through the service and announced afterwards. Failures
 * are logged through TSysLogService.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.BatchInsertUserRightsNewRequestBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllTreeNodeByParentBean;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdResponseBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewAuthsObj;
import com.wellebex.jres.bizframe.bean.NewPermissionBean;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleRightsBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.TSysWhiteFunctionsBean;
import com.wellebex.jres.bizframe.bean.UserAuthBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.bean.UserRightsBean;
import com.wellebex.jres.bizframe.bean.UserRightsOnlyBean;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cloud.api.IPermissionService;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.common.util.ApprovalUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysLimitFunction;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.GrantMsgMQ;
import com.wellebex.jres.bizframe.server.RoleMsgMQ;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLimitFunctionService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 权限相关服务接口
 */
@CloudComponent
public class PermissionServiceImpl implements IPermissionService {

    /**
     * Publishes role right assignments and role copies; assignRoleRight gets true when the change
     * is parked for approval and false after a direct save.
     */
    @Autowired
    private RoleMsgMQ roleMsgMQ;

    /**
     * Publishes user right, special-right and role-copy messages; several callers return its
     * ReturnDto as their own result, so a publish failure reaches the caller there.
     */
    @Autowired
    private UserMsgMQ userMsgMQ;

    /**
     * Publishes special-grant (exclude) right lists for a grant id, flagged true while the grant
     * waits for approval and false after a direct save.
     */
    @Autowired
    private GrantMsgMQ grantMsgMQ;

    /**
     * Back end for nearly every read and write here; this class mostly parses input, checks
     * preconditions and routes to it.
     */
    @Autowired
    private TSysPermissionService tSysPermissionService;

    /**
     * Used only to set a role's approval status before a role approval record is inserted.
     */
    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    /**
     * Menu cache used in FA6 expansion: the full menu list is fetched once per call and passed
     * along when walking each module's parent chain.
     */
    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    /**
     * Resolves FA6 function-set codes, the part after '#' in a subTransCode, to TSysFuncSet
     * records carrying module, action and module-type lists.
     */
    @Autowired
    private BizFuncSetCacheService bizFuncSetCacheService;

    /**
     * Refreshed after every user-role copy, whatever the copy's result.
     */
    @Autowired
    private BizRoleUserCacheService bizRoleUserCacheService;

    /**
     * Source of the HSCache when LocalCacheManager holds none under "redis-cache-key"; the fetched
     * cache is then stored there for later calls.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Supplies the mutually exclusive function pairs that checkRight tests.
     */
    @Autowired
    private TSysLimitFunctionService limitFunctionService;

    /**
     * Reads a role's stored rights for the second pass of checkRight.
     */
    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    /**
     * Writes operation log entries; in this class mostly failure entries.
     */
    @Autowired
    private TSysLogService tSysLogService;

    /**
     * Checks for pending approvals and stores new approval records.
     */
    @Autowired
    private TSysApprovalService approvalService;

    /**
     * Used only to set a grant's approval status before a special-grant approval is inserted.
     */
    @Autowired
    private TSysGrantMapper grantMapper;

    /**
     * Looks up the target user in the UF3 special-right flow and sets a user's approval status
     * before a user approval is inserted.
     */
    @Autowired
    private TSysUserMapper tSysUserMapper;

    /**
     * Lists the menus whose parent code is "fa6" when a blacklist request includes the
     * fa6FunctionCode node.
     */
    @Autowired
    private TSysMenuMapper menuMapper;

    /**
     * FA6 map from a function set's subTransCode to a module code, read from the
     * "fa6-funset-module" cache hash. It is instance state: processRoleRightToAsnycAll and
     * getApplyRightInfo replace it when the hash exists and otherwise keep whatever an earlier
     * call loaded, then read it during the expansion that follows.
     */
    private Map<String, String> functionSetMap = new HashMap<String, String>();

    /**
     * Setter alternative to field injection for the permission service.
     */
    public void settSysPermissionService(TSysPermissionService tSysPermissionService) {
        this.tSysPermissionService = tSysPermissionService;
    }

    /**
     * Setter alternative to field injection for the function-set cache.
     */
    public void setBizFuncSetCacheService(BizFuncSetCacheService bizFuncSetCacheService) {
        this.bizFuncSetCacheService = bizFuncSetCacheService;
    }

    @Override
    public AuthsObj getUserRights(PermissionBean param) {
        // Every value is null when param is null, and the service calls below still run with those
        // nulls.
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String userId = param == null ? null : param.getUserId();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetUserTenantId = param == null ? null : param.getTargetUserTenantId();
        String targetUserKindCode = param == null ? null : param.getTargetUserKindCode();
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        String approvalId = param == null ? null : param.getApprovalId();
        // With isAnsycSearch "true" only the children of parentTreeNode are loaded and approvalId
        // is passed along; any other value, null included, loads the whole tree with the flag true
        // and no approval id.
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = param == null ? null : param.getParentTreeNode();
            return tSysPermissionService.getUserRightsByParentId(userId, currUserId, sessoinId,
                tenantId, systemNo, parentTreeNode, targetUserTenantId,
                targetUserKindCode, approvalId);
        }
        return tSysPermissionService.getUserRights(userId, currUserId, sessoinId, tenantId,
            systemNo, targetUserTenantId, targetUserKindCode, true, null);
    }

    @Override
    public AuthsObj getRoleRights(PermissionBean param) {
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String roleId = param == null ? null : param.getRoleCode();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetRoleTenantId = param == null ? null : param.getTargetRoleTenantId();
        String targetRoleKindCode = param == null ? null : param.getTargetRoleKindCode();
        String approvalId = param == null ? null : param.getApprovalId();
        // Three loaders are possible: async per parent node, the UF3 all-menu loader, or the plain
        // loader; the async test is checked first, so it wins over UF3.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = param == null ? null : param.getParentTreeNode();
            // getSearch has no null guard, but param cannot be null here because isAnsycSearch
            // matched "true".
            return tSysPermissionService.getRoleRightsByParentId(param.getSearch(), roleId,
                currUserId, sessoinId, tenantId, systemNo, parentTreeNode,
                targetRoleTenantId, targetRoleKindCode, approvalId);
        } else if (isUF3) {
            // Under UF3 tenant and system number are passed as null, so the role's rights are not
            // scoped by them.
            return tSysPermissionService.getRoleRightsHasAllMenu(roleId, currUserId, sessoinId,
                null, null);
        } else {
            return tSysPermissionService.getRoleRights(roleId, currUserId, sessoinId, tenantId,
                systemNo, targetRoleTenantId, targetRoleKindCode);
        }
    }

    @Override
    public ReturnDto processRoleRight(PermissionBean param) {
        // 操作角色权限（新增、修改、删除）
        ReturnDto rs = processRoleRightFun(param);
        // Any code other than "0" writes a failure log naming the role code and the returned info;
        // nothing is logged on success, and a null param skips the log.
        if (!StringUtils.equals("0", rs.getReturn_code()) && param != null) {
            //角色权限设置
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_SET.getCode(),
                "角色分配权限失败，角色编号为：" + param.getRoleCode() + "，失败原因为："
                    + rs.getReturn_info(), "", extInfo);
        }
        return rs;
    }

    private ReturnDto processRoleRightFun(PermissionBean param) {
        // Core of processRoleRight. Order: check operator and role code, parse rights (resolving
        // async nodes and expanding FA6 sets), optionally recompute by tree type, deduplicate, run
        // the UF3 conflict check, then either open an approval or save directly and publish. Each
        // early exit returns the ReturnDto built here.
        ReturnDto rs = new ReturnDto();
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessionId = param == null ? null : param.getUserToken();
        // 被操作角色编号
        String roleId = param == null ? null : param.getRoleCode();
        // Client machine details copied into every log entry written during this change.
        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }

        // The message for code "1670" is resolved with the operator code; "admin" is used only
        // when param is null.
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",
                param == null ? "admin" : param.getOperatorCode()));
            // 当前用户未登录
            return rs;
        }
        String rights = param == null ? null : param.getRights();
        // 被操作角色编号
        if (StringUtils.isBlank(roleId)) {
            // 角色编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param == null ? "admin"
                : param.getOperatorCode()));
            return rs;
        }
        // Neither a rights string nor a tree type means nothing to do, and rs is returned as
        // created. With only a tree type, the parsed list below is null and getAllotRoleRightList
        // receives that null.
        if (StringUtils.isBlank(rights) && StringUtils.isBlank(param.getTreeType())) {
            return rs;
        }
        // Null when rights is blank; otherwise the parsed, possibly async-resolved and
        // FA6-expanded list, which may hold duplicates.
        List<TSysRoleRight> roleRightAllList = processRoleRightToAsnycAll(currUserId,
            param.getIsAnsycSearch(), rights, sessionId, param.getTenantId(), param.getSystemNo());
        // A tree type replaces the parsed list with the one getAllotRoleRightList returns for the
        // parsed list, the tree type and the normalized target tenant and kind.
        if (StringUtils.isNotBlank(param.getTreeType())) {
            // 按调整类型重新计算待分配的角色权限
            String targetRoleKindCode = param == null ? null : param.getTargetRoleKindCode();
            String targetRoleTenantId = param == null ? null : param.getTargetRoleTenantId();
            // The literal texts "null" and "undefined" are mapped to null so they are treated as
            // no value rather than as codes.
            if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
                targetRoleKindCode = null;
            }
            if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
                targetRoleTenantId = null;
            }
            roleRightAllList = tSysPermissionService.getAllotRoleRightList(currUserId, roleId,
                roleRightAllList, param.getTreeType(), targetRoleTenantId, targetRoleKindCode,
                param.getTenantId(), param.getSystemNo());
        }
        // A null or empty list skips conflict checks, approval and saving; rs is returned as it
        // stands.
        if (roleRightAllList != null && roleRightAllList.size() != 0) {
            // Keeps the first right for each key of transCode, subTransCode, rightFlag and
            // isDelete joined together; two entries M1/F1/1/0 keep only the first, while M1/F1/1/1
            // is kept as well since isDelete differs. Only the FA6 save path uses this list.
            List<TSysRoleRight> tmproleRightList = new ArrayList<TSysRoleRight>(); // 去重后的权限集合
            Set<String> actionSet = new HashSet<String>();
            for (TSysRoleRight right : roleRightAllList) {
                String key = right.getTransCode() + right.getSubTransCode() + right.getRightFlag()
                             + right.getIsDelete();
                if (!actionSet.contains(key)) {
                    tmproleRightList.add(right);
                }
                actionSet.add(key);
            }

            //UF3 检查功能不相容
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // The conflict check runs on the full list and before approval, so a conflicting
            // request is rejected without creating an approval record.
            if (isUF3) {
                rs = checkRight(roleRightAllList, rs, roleId);
                if (!"0".equals(rs.getReturn_code())) {
                    return rs;
                }
            }
            // UF3走数据审批流程
            boolean isDataApproval = SysParameterUtil.getBoolProperty("isDataApproval", false);
            // 判断当前角色是否需要审批
            if (ApprovalUtil.isApproval(currUserId, ApprovalEnum.ROLE.getCode(), "4")) {
                //角色分配权限的时候，需要校验是否在审批表里面已经存在，如果存在不再发起审批
                if (approvalService.checkApprovalData(ApprovalEnum.ROLE.getCode(), roleId, "4")) {
                    //请勿重复提交
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", currUserId));
                } else {
                    // The role gets approval status "9" before the approval record is inserted.
                    tSysRoleMapper.updateApprovalStatus("9", roleId);
                    // 审批开启进入审批流程
                    TSysApproval approval = new TSysApproval();
                    approval.setModelType(ApprovalEnum.ROLE.getCode());
                    approval.setPrimaryValue(roleId);
                    approval.setOperateType("4");
                    // The approval stores the full list as JSON, not the deduplicated one.
                    approval.setDataJson(JSON.toJSONString(roleRightAllList));
                    approval.setAttachment(param.getAttachment());
                    approval.setAttachmentName(param.getAttachmentName());
                    approval.setReason(param.getReason());
                    approval.setCreateUserId(currUserId);

                    // If formatting throws ParseException the fallback "0" keeps parseInt working
                    // and createTime becomes 0; a yyyyMMdd value has eight digits, which fits in
                    // an int.
                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                    } // Integer.parseInt("")则报错
                    approval.setCreateTime(Integer.parseInt(today));

                    approvalService.insertApproval(approval);
                    // 进入审批流程，需要传入已审批标识
                    if (isUF3 && isDataApproval) {
                        // UF3时角色分配权限走数据审批流程
                        rs = roleMsgMQ.assignRoleRightForUf3(roleId, roleRightAllList, "2006",
                            currUserId, true, param.getAttachment(), param.getAttachmentName(),
                            param.getReason());
                    } else {
                        rs = roleMsgMQ.assignRoleRight(roleId, roleRightAllList, "2006",
                            currUserId, true);
                    }
                }
                // Returns the MQ result or the duplicate error; the direct save below is skipped
                // in both cases.
                return rs;
            }
            //fa6使用去重后的权限集合
            boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
            // FA6 expansion can add the same menu right for several function sets, and only this
            // path saves the deduplicated list; other systems save the list as parsed.
            if (isFa6) {
                rs = tSysPermissionService.processRoleRight(currUserId, roleId, tmproleRightList,
                    sessionId, param.getTargetRoleTenantId(), param.getTargetRoleKindCode(),
                    param.getIp(), extInfo);
            } else {
                rs = tSysPermissionService.processRoleRight(currUserId, roleId, roleRightAllList,
                    sessionId, param.getTargetRoleTenantId(), param.getTargetRoleKindCode(),
                    param.getIp(), extInfo);
            }
            // 处理成功后发送消息
            if ("0".equals(rs.getReturn_code())) {
                // 不用带没有审批的标识
                roleMsgMQ.assignRoleRight(roleId, roleRightAllList, "2006", currUserId, false);
            }
        }
        return rs;
    }

    private List<TSysRoleRight> processRoleRightToAsnycAll(String currUserId, String isAnsycSearch, String rights, String sessionId, String tenantId, String kindCode) {
        // Parses the rights string into TSysRoleRight objects; returns null for a blank string,
        // otherwise a new list that may be empty. Each comma entry is
        // transCode$subTrans$rightFlag$isDelete$beginDate$endDate, optionally followed by
        // $parentCode$leaf. In async mode only eight-field entries with a parent code become tree
        // nodes, resolved by getRoleRightByAsnycParent; otherwise the six fields build the right
        // directly. Under FA6 the result is extended with fa6, module, menu and action rights.
        if (StringUtils.isBlank(rights)) {
            return null;
        }
        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
        List<UserRightTreeNode> roleRightsTree = new ArrayList<UserRightTreeNode>();

        Set<String> parentMenus = new HashSet<String>();
        // Read once per call; it drives both the cache load here and the expansion at the end.
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> moduleTypeMap = new HashMap<String, String>();
        //读取功能集与模块的对应关系
        if (isFa6) {
            // The HSCache is kept in LocalCacheManager under "redis-cache-key" so later calls skip
            // cacheManager.getCache.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            HSCollectionCache collectionCache = hsCache.getCollectionCache();
            // functionSetMap is replaced only when the hash exists; otherwise the content from an
            // earlier call stays in use.
            if (collectionCache != null && hsCache.exists("fa6-funset-module")) {
                functionSetMap = collectionCache.mapGet("fa6-funset-module", String.class, String.class);
            }
        }
        boolean isAnsycFlag = false;
        if ("true".equals(isAnsycSearch)) {
            isAnsycFlag = true;
        }
        // Example entry "M1$M1@OMC@F2$1$0$5$9" gives transCode M1, subTransCode F2, rightFlag 1,
        // isDelete 0, beginDate 5 and endDate 9. An entry with fewer than six fields or a
        // non-numeric date throws and aborts the whole call.
        String[] tmpRights = rights.split(",");
        for (String right : tmpRights) {
            TSysRoleRight roleRight = new TSysRoleRight();
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            // A second field of the form "parent@OMC@code" keeps only the part after the marker;
            // without the marker the field is used whole.
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
                // In sync mode an entry whose code after the marker equals its transCode, such as
                // "M1$M1@OMC@M1$1$0$5$9", is dropped; async mode keeps it for resolution.
                if (StringUtils.equals(subTransCode, transCode) && !isAnsycFlag) {
                    continue;
                }
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            Long beginDate = Long.parseLong(rightTemps[4]);
            Long endDate = Long.parseLong(rightTemps[5]);

            if (isAnsycFlag) {
                // String.split drops trailing empty fields, so an entry ending in "$$" has six
                // fields and is ignored in async mode; one with an empty parent but a leaf flag,
                // "...$9$$1", has eight and is skipped by the blank check.
                if (rightTemps.length == 8) {
                    if (StringUtils.isBlank(rightTemps[6])) {
                        continue;
                    }
                    UserRightTreeNode userRightTreeNode = new UserRightTreeNode();
                    userRightTreeNode.setTransCode(transCode);
                    userRightTreeNode.setSubTransCode(subTransCode);
                    userRightTreeNode.setRightFlag(rightFlag);
                    userRightTreeNode.setIsDelete(isDelete);
                    userRightTreeNode.setBeginDate(beginDate);
                    userRightTreeNode.setEndDate(endDate);
                    userRightTreeNode.setParentCode(rightTemps[6]);
                    // Leaf only for the text "1"; any other value marks a branch node.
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

        // When tree nodes were collected, the list (empty in async mode) is replaced by the
        // service's expansion of those nodes, which may be null.
        if (roleRightsTree.size() > 0) {
            // 查找角色下的异步树节点所有属性
            roleRightList = tSysPermissionService.getRoleRightByAsnycParent(roleRightsTree,
                currUserId, tenantId, kindCode);
        }

        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        // A new list receives the parsed rights so FA6 additions do not change roleRightList,
        // which the loop below iterates.
        if (null != roleRightList && roleRightList.size() > 0) {
            roleRightAllList.addAll(roleRightList);
        }
        // FA6 expansion runs per parsed right; every added right copies rightFlag, isDelete and
        // both dates of the right it came from.
        if (isFa6){
            List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus();
            for(TSysRoleRight rr : roleRightList) {
                // The fa6FunctionCode node also grants or revokes the fa6/fa6 root right.
                if (StringUtils.equals("fa6FunctionCode", rr.getSubTransCode())) {
                    TSysRoleRight fa6Right = new TSysRoleRight();
                    fa6Right.setTransCode("fa6");
                    fa6Right.setSubTransCode("fa6");
                    fa6Right.setRightFlag(rr.getRightFlag());
                    fa6Right.setIsDelete(rr.getIsDelete());
                    fa6Right.setBeginDate(rr.getBeginDate());
                    fa6Right.setEndDate(rr.getEndDate());
                    roleRightAllList.add(fa6Right);
                }
                // Menu kind for FA6 lookups, from property fa_kind_code with default "fa6".
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                // A subTransCode like "X#S1" names function set S1, the second '#' part; codes
                // without '#' get no module or action expansion.
                String[] tmpSubTransCode = rr.getSubTransCode().split("#");
                if (tmpSubTransCode.length > 1){
                    String funSetCode = tmpSubTransCode[1];

                    // A function set unknown to the cache adds nothing for this right.
                    TSysFuncSet funcSet = bizFuncSetCacheService.getFuncSet(funSetCode);
                    if (funcSet != null) {
                        List<String> moduleList = null;
                        // Module codes, action codes and module types are '$'-separated lists in
                        // the function set; a blank field leaves its list null.
                        if(StringUtils.isNotBlank(funcSet.getModuleCode())) {
                            moduleList = Arrays.asList(funcSet.getModuleCode().split("\\$"));
                        }
                        List<String> actionList = null;
                        if(StringUtils.isNotBlank(funcSet.getActionCode())) {
                            actionList = Arrays.asList(funcSet.getActionCode().split("\\$"));
                        }
                        List<String> moduleTyeList = null;
                        if(StringUtils.isNotBlank(funcSet.getModuleType())) {
                            moduleTyeList = Arrays.asList(funcSet.getModuleType().split("\\$"));
                        }
                        // The lookup key is the function set's own subTransCode, not S1.
                        String moduleCode = functionSetMap.get(funcSet.getSubTransCode());
                        // Only a grant (isDelete "0") whose set maps to a module adds that
                        // module's menu and all its ancestors, each tagged with the set's whole
                        // moduleType string.
                        if (StringUtils.equals("0",rr.getIsDelete()) && StringUtils.isNotBlank(moduleCode)) {
                            List<TSysMenu> allMenu = new ArrayList<TSysMenu>();
                            TSysMenu menu = bizMenuCacheService.getSysMenu(faKindCode, moduleCode );
                            if (menu != null)  {
                                allMenu.add(menu);
                                //获取所有上级菜单，将所有的菜单进行授权
                                List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenu(faKindCode,moduleCode,allMenuList) ;
                                if (parentMenu != null && parentMenu.size() > 0)   {
                                    allMenu.addAll(parentMenu);
                                }
                                for (TSysMenu tsysMenu : allMenu) {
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
                        //需要将上级菜单的权限配置进去
                        if(moduleList != null && moduleList.size() > 0) {
                            // i pairs each module with the type at the same position. Example:
                            // modules "M1$M2$M3" and types "T1$T2" give M1 T1 and M2 T2, while M3
                            // hits IndexOutOfBoundsException and falls back to the whole "T1$T2".
                            int i = 0;
                            for (String module : moduleList) {
                                TSysRoleRight roleRight = new TSysRoleRight();
                                roleRight.setTransCode(module);
                                roleRight.setSubTransCode(module);
                                roleRight.setRightFlag(rr.getRightFlag());
                                roleRight.setIsDelete(rr.getIsDelete());
                                roleRight.setBeginDate(rr.getBeginDate());
                                roleRight.setEndDate(rr.getEndDate());
                                try {
                                    if (moduleTyeList != null && moduleTyeList.size() > 0) {
                                        roleRight.setModuleType(moduleTyeList.get(i));
                                    } else {
                                        roleRight.setModuleType(funcSet.getModuleType());
                                    }
                                    // Records the module's type for the action step; a module
                                    // whose lookup threw is not recorded, so its actions get a
                                    // null moduleType.
                                    moduleTypeMap.put(module,roleRight.getModuleType());
                                } catch (Exception e) {
                                    roleRight.setModuleType(funcSet.getModuleType());
                                }
                                roleRightAllList.add(roleRight);
                                //如果模块授权的话需要将上级菜单也授权权限
                                if (StringUtils.equals("0",rr.getIsDelete())) {
                                    List<TSysMenu> allParents = bizMenuCacheService.getAllParentsMenu(faKindCode, module,allMenuList);
                                    if (allParents != null && allParents.size() > 0) {
                                        for (TSysMenu menu : allParents) {
                                            String code = menu.getTransCode() + "#" + menu.getSubTransCode() + "#" + rr.getRightFlag();
                                            if (!parentMenus.contains(code)) {
                                                roleRight = new TSysRoleRight();
                                                roleRight.setTransCode(menu.getTransCode());
                                                roleRight.setSubTransCode(menu.getSubTransCode());
                                                roleRight.setRightFlag(rr.getRightFlag());
                                                roleRight.setIsDelete(rr.getIsDelete());
                                                roleRight.setBeginDate(rr.getBeginDate());
                                                roleRight.setEndDate(rr.getEndDate());
                                                // Bounds-checked form of the positional lookup, so
                                                // ancestors of M3 in the example above also get
                                                // "T1$T2".
                                                roleRight.setModuleType(moduleTyeList != null && i < moduleTyeList.size() ? moduleTyeList.get(i) : funcSet.getModuleType());
                                                roleRightAllList.add(roleRight);
                                                parentMenus.add(code);
                                            }
                                        }
                                    }
                                }
                                i++;
                            }
                        }
                        // 处理动作
                        if (actionList!= null && actionList.size() > 0)  {
                            // Each action "M1#A1" yields a right with transCode M1, subTransCode
                            // "M1#A1" and actionType "true"; its moduleType is whatever
                            // moduleTypeMap holds for M1 from this or an earlier set in the same
                            // call.
                            for (String action : actionList){
                                TSysRoleRight roleRight = new TSysRoleRight();
                                String[] moduleAndActionCode = action.split("\\#");
                                if (moduleAndActionCode != null && moduleAndActionCode.length > 0) {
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
        // The returned list may hold duplicates; callers deduplicate where they need it.
        return roleRightAllList;
    }

    private ReturnDto checkRight(List<TSysRoleRight> userRightList, ReturnDto rs, String roleId){
        // UF3 conflict check against the limit-function table. Each limit row has a transCode and
        // a comma-separated limitTransCode; the first conflict returns rs with code "-1" and a
        // message naming both codes, and no conflict returns rs unchanged.
        List<TSysLimitFunction> limitFunctionList = limitFunctionService.getList();
        //本次分配的权限是否包含对方功能
        for(TSysLimitFunction fun : limitFunctionList){
            // Example: a limit row F1 with limit string "F2,F3" and a request granting both F1 and
            // F3 returns "-1" with info "F1功能号不相容F3"; revoking either one (isDelete not "0")
            // removes the conflict.
            for(TSysRoleRight right1: userRightList){
                // First pass: for each restricted function granted in this request (isDelete "0"),
                // any entry also granted in this request whose subTransCode appears within its
                // limitTransCode string is a conflict.
                if(fun.getTransCode().equals(right1.getSubTransCode()) && "0".equals(right1.getIsDelete())){
                    for(TSysRoleRight right2: userRightList){
                        // The limit string is split on commas and matched by exact item.
                        if(Arrays.asList(fun.getLimitTransCode().split(",")).contains(right2.getSubTransCode()) && "0".equals(right2.getIsDelete())){
                            rs.setReturn_code("-1");
                            rs.setReturn_info(fun.getTransCode()+"功能号不相容"+right2.getSubTransCode());
                            return rs;
                        }
                    }

                }
            }
        }

        //本次分配的权限和已有的权限功能是否互斥
        List<RightBean> rightList = roleRightMapper.getRoleRights(roleId, null, null, null, null, null);
        // The role's stored rights are fetched with every other filter null and matched by
        // subTransCode only: if the role already holds F1 and the request grants F2 from F1's
        // limit list, the same error is returned.
        for(RightBean right: rightList){
            if(null != limitFunctionList && limitFunctionList.size() >0) {
                for (TSysLimitFunction fun : limitFunctionList) {
                    if (fun.getTransCode().equals(right.getSubTransCode())) {
                        for (TSysRoleRight right1 : userRightList) {
                            if (Arrays.asList(fun.getLimitTransCode().split(",")).contains(right1.getSubTransCode()) && "0".equals(right1.getIsDelete())) {
                                rs.setReturn_code("-1");
                                rs.setReturn_info(fun.getTransCode() + "功能号不相容" + right1.getSubTransCode());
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
    public ReturnDto processUserRight(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        // 唯一会话编号
        String sessionId = param == null ? null : param.getUserToken();
        // Client machine details copied into each log entry below.
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());
        ReturnDto rs = new ReturnDto();
        // Each early exit here writes a failure log under the user-rights log codes with the user
        // id and rs's info before returning.
        if (StringUtils.isBlank(currUserId)) {
            // 当前用户未登录
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
            // 用户分配权限
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:"
                                                                                          + param
                                                                                              .getUserId()
                                                                                          + "用户分配权限失败，失败原因:"
                                                                                          + rs
                                                                                              .getReturn_info(),
                null, extInfo);
            return rs;
        }
        // Parses the rights string like the role parser, but without dropping entries whose code
        // after @OMC@ equals transCode and without FA6 expansion, then saves through
        // processUserRight and publishes.
        String userId = param.getUserId();
        String rights = param.getRights();
        // 用户编号
        if (StringUtils.isBlank(userId)) {
            // 用户编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", param.getOperatorCode()));
            // 用户分配权限
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:"
                                                                                          + param
                                                                                              .getUserId()
                                                                                          + "用户分配权限失败，失败原因:"
                                                                                          + rs
                                                                                              .getReturn_info(),
                null, extInfo);
            return rs;
        }
        // 用户没有功能权限
        if (StringUtils.isBlank(rights)) {
            // 用户分配权限
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:"
                                                                                          + param
                                                                                              .getUserId()
                                                                                          + "用户分配权限失败，失败原因:"
                                                                                          + rs
                                                                                              .getReturn_info(),
                null, extInfo);
            // Returned with no code set, after the log entry above whose reason is rs's info,
            // which nothing has set yet.
            return rs;
        }

        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        boolean isAnsycFlag = false;
        if ("true".equals(isAnsycSearch)) {
            isAnsycFlag = true;
        }

        // Same six-to-eight field entry format as in processRoleRightToAsnycAll; sync entries
        // become TSysUserRight objects directly.
        String[] tmpRights = rights.split(",");
        List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
        List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
        for (String right : tmpRights) {
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            Long beginDate = Long.parseLong(rightTemps[4]);
            Long endDate = Long.parseLong(rightTemps[5]);

            if (isAnsycFlag) {
                // In async mode entries without exactly eight fields or with a blank parent code
                // are dropped.
                if (rightTemps.length == 8) {
                    if (StringUtils.isBlank(rightTemps[6])) {
                        continue;
                    }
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

                    userRightTreeNodes.add(userRightTreeNode);
                }
            } else {
                TSysUserRight userRight = new TSysUserRight();
                userRight.setTransCode(transCode);
                userRight.setSubTransCode(subTransCode);
                userRight.setRightFlag(rightFlag);
                userRight.setIsDelete(isDelete);
                userRight.setBeginDate(beginDate);
                userRight.setEndDate(endDate);
                userRightList.add(userRight);
            }
        }

        // Async nodes are expanded by the service; a null result keeps the current list, which is
        // empty in async mode.
        if (userRightTreeNodes.size() > 0) {
            List<TSysUserRight> userRightAllList = tSysPermissionService
                .getUserRightByAsnycParent(userRightTreeNodes, currUserId, param.getTenantId(),
                    param.getSystemNo());
            if (userRightAllList != null) {
                userRightList = userRightAllList;
            }
        }

        // Saves with the target tenant and kind from param; the log codes passed here are the same
        // ones used for the failure entries in this method.
        rs = tSysPermissionService.processUserRight(currUserId, userId, userRightList, sessionId,
            param.getTargetUserTenantId(), param.getTargetUserKindCode(), param.getIp(),
            BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), extInfo);
        // 处理成功后发送消息
        if ("0".equals(rs.getReturn_code())) {
            // On success the MQ call's ReturnDto replaces the save result, so a publish failure is
            // what the caller sees.
            rs = userMsgMQ.assignUserRight(userId, userRightList, "1013", currUserId, false);
        } else if (!rs.getReturn_code().equals("0") || StringUtil.isNotBlank(rs.getError_info())) {
            // Failure entry uses the service's returned info as the reason.
            tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_USERRIGHT.getCode(), "用户编号:"
                                                                                          + param
                                                                                              .getUserId()
                                                                                          + "用户分配权限失败，失败原因:"
                                                                                          + rs
                                                                                              .getReturn_info(),
                null, extInfo);
        }
        return rs;
    }

    @Override
    public ReturnDto copyRoleRight(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        // 被复制的角色ID
        String toCopyRoleId = param == null ? null : param.getToCopyRoleCode();
        // 面版复制角色ID
        String copyRoleId = param == null ? null : param.getCopyRoleCode();
        // 作用范围
        String creator = param == null ? null : param.getCreators();
        // 复制方式（1：覆盖、2：追加）
        String type = param == null ? null : param.getCopyType();

        // Target role's kind and tenant are passed to the service unchanged, without the
        // "null"/"undefined" mapping used in processRoleRightFun.
        String targetRoleKindCode = param == null ? null : param.getTargetRoleKindCode();
        String targetRoleTenantId = param == null ? null : param.getTargetRoleTenantId();

        LogExtBean extInfo = new LogExtBean();
        if (param != null) {
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }
        // Copies rights from copyRoleCode to toCopyRoleCode, with the copy type and scope from
        // param.
        ReturnDto rsDto = tSysPermissionService.copyRoleRight(toCopyRoleId, copyRoleId, creator,
            type, currUserId, targetRoleKindCode, targetRoleTenantId, param.getIp(), extInfo);
        // On code "0" the copy is announced and the MQ result becomes the return value.
        if ("0".equals(rsDto.getReturn_code())) {
            // 复制角色权限
            rsDto = roleMsgMQ.roleCoypSendMsg(toCopyRoleId, copyRoleId, type, "2009", currUserId);
        } else {
            // Log wording by type: "1" reads as overwrite, "2" as append, anything else as a
            // generic copy.
            String contentNew = "";
            if (type.equals("1")) {
                contentNew = "将角色编号为：" + copyRoleId + " 的权限覆盖给角色编号为：" + toCopyRoleId + "时失败，失败原因："
                             + rsDto.getReturn_info();
            } else if (type.equals("2")) {
                contentNew = "将角色编号为：" + copyRoleId + " 的权限追加给角色编号为：" + toCopyRoleId + "时失败，失败原因："
                             + rsDto.getReturn_info();
            } else {
                contentNew = "将角色编号为：" + copyRoleId + " 的权限复制给角色编号为：" + toCopyRoleId + "时失败，失败原因："
                             + rsDto.getReturn_info();
            }

            tSysLogService.saveLogNew(
                currUserId,
                param.getIp(),
                BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_COPY.getCode(),
                contentNew,
                null,extInfo);
        }
        return rsDto;
    }

    @Override
    public Map<String, String> getUserPermissions(PermissionBean param) {
        // 用户代码
        String loginName = param == null ? null : param.getOperatorCode();
        // 唯一会话编号
        String sessionId = param == null ? null : param.getUserToken();

        // Keys are the text before the first '~': "F1~a" and "F1~b" both give the single entry F1
        // to F1, and a string without '~' is used whole.
        Set<String> rights = tSysPermissionService.getUserPermissions(loginName, sessionId);
        Map<String, String> rightList = new HashMap<String, String>();
        for (String right : rights) {
            String key = right.split("~")[0];
            rightList.put(key, key);
        }
        return rightList;
    }

    @Override
    public AuthsObj getRoleRightsHasAllMenu(PermissionBean param) {
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessionId = param == null ? null : param.getUserToken();
        String roleId = param == null ? null : param.getRoleCode();
        // Delegates with the operator as current user; tenant and system number come from param.
        return tSysPermissionService.getRoleRightsHasAllMenu(roleId, currUserId, sessionId,
            param.getTenantId(), param.getSystemNo());
    }

    @Override
    public Map<String, String> getUserPermissionsByUserId(PermissionBean param) {
        // 用户代码
        String loginName = param == null ? null : param.getOperatorCode();
        // tenantId and systemNo map onto the target user's tenant and kind code, and the service
        // takes the kind code before the tenant.
        String targetUserTenantId = param == null ? null : param.getTenantId();
        String targetUserKindCode = param == null ? null : param.getSystemNo();

        GetUserPermissionResourceByUserIdResponseBean bean = tSysPermissionService
            .getUserPermissionsByUserId(loginName, targetUserKindCode, targetUserTenantId);
        // Only the operation-permission map of the response is returned.
        return bean.getOptPermissionMap();
    }

    @Override
    public ReturnDto copyUserRoles(PermissionBean param) {
        ReturnDto rs = new ReturnDto();
        // 用户复制角色（复制的用户编号）
        String toCopyUserCode = param == null ? null : param.getToCopyUserCode();
        // 被复制角色的用户编号
        String copyUserCodes = param == null ? null : param.getCopyUserCodes();
        // 复制方式（1：覆盖、其他：追加）
        String copyType = param == null ? null : param.getCopyType();
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        // 删除方式
        String deleteType = param == null ? null : param.getDeleteType();

        String ip = param == null ? null : param.getIp();

        // Copies roles from copyUserCodes to toCopyUserCode; copyType "1" overwrites and
        // deleteType is passed on for the overwrite case.
        rs = tSysPermissionService.copyUserRoles(toCopyUserCode, copyUserCodes, copyType,
            currUserId, deleteType);

        // Runs before the result is checked, so a failed copy still reloads the role-user cache.
        bizRoleUserCacheService.refresh();

        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
        extInfo.setComputerName(param.getComputerName());
        extInfo.setCpu(param.getCpu());
        extInfo.setCurrMac(param.getCurrMac());

        if ("0".equals(rs.getReturn_code())) {
            // Example log text: copyType "1", deleteType "1", target U1 and sources "U2,U3" give
            // 给用户U1覆盖成以下用户拥有的角色：U2,U3，且当覆盖的用户角色为空时要删除原来用户的角色;.
            String contentNew = "给用户" + toCopyUserCode;
            if (StringUtils.equals("1", copyType)) {
                contentNew += "覆盖成以下用户拥有的角色：" + copyUserCodes;
                if (StringUtils.equals("1", deleteType)) {
                    contentNew += "，且当覆盖的用户角色为空时要删除原来用户的角色";
                }
                contentNew += ";";
            } else {
                contentNew += "追加以下用户拥有的角色：" + copyUserCodes + ";";
            }
            tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE
                .getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_COPYUSERROLES.getCode(),
                contentNew, "", extInfo);

            // 向消息队列发送消息，进行统一异步处理
            userMsgMQ.copyUserRoles(toCopyUserCode, copyUserCodes, copyType, deleteType, "1014",
                currUserId);

            // A permission change is announced for the single target user only; the source users
            // are not included.
            List<String> userList = new ArrayList<String>();
            userList.add(toCopyUserCode);
            userMsgMQ.permissionChangeSendMsg(userList, "9999", param.getOperatorCode(), "1014");
        } else {
            tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE
                .getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_COPYUSERROLES.getCode(),
                "用户编号:" + toCopyUserCode + "用户角色复制失败，失败原因:" + rs.getReturn_info(), null,
                extInfo);
        }
        return rs;
    }


    @Override
    public Map<String, String> getUserAuthPermissions(PermissionBean param) {
        // 用户代码
        String loginName = param == null ? null : param.getOperatorCode();
        // 唯一会话编号
        String sessionId = param == null ? null : param.getUserToken();
        // Same '~' key reduction as getUserPermissions, applied to the authorization rights set.
        Set<String> rights = tSysPermissionService.getUserAuthPermissions(loginName, sessionId);
        Map<String, String> rightList = new HashMap<String, String>();
        for (String right : rights) {
            String key = right.split("~")[0];
            rightList.put(key, key);
        }
        return rightList;
    }

    @Override
    public AuthsObj getAllRightsForUF3(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();

        String sessionId = param == null ? null : param.getUserToken();
        // 查询操作机构
        String orgId = param == null ? null : param.getOrgId();
        // 当前用户未登录
        if (StringUtils.isBlank(currUserId) || StringUtils.isBlank(sessionId)) {
            return new AuthsObj();
        }
        return tSysPermissionService.getCurrUserRightsHasAllMenu(currUserId, sessionId, orgId);

    }


    // 特殊授权-新增
    public ReturnDto saveUserRightExclude(TSysUserRightExclude t) {
        // Saves a special grant (exclude rights) for a grant id; a null argument becomes an empty
        // object. With grant approval for type "4", a pending approval for the same grant id
        // returns "18001" and a log entry; otherwise the grant's status is set to "9", an approval
        // holding the parsed list and the whole request as JSON is stored, and GrantMsgMQ is told
        // with true. Without approval the service saves and the list is published with false.
        t = t == null ? new TSysUserRightExclude() : t;
        ReturnDto rs = new ReturnDto();
        LogExtBean extInfo = new LogExtBean();
        if(t != null) {
            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());
        }
        List<TSysUserRightExclude> excludeRightList = new ArrayList<TSysUserRightExclude>();
        // 判断当前用户特殊授权是否需要审批
        if (ApprovalUtil.isApproval(t.getOperatorCode(), ApprovalEnum.GRANT.getCode(), "4")) {
            //用户特殊授权的时候，需要校验是否在审批表里面已经存在，如果存在不再发起特殊授权审批
            if (approvalService.checkApprovalData(ApprovalEnum.GRANT.getCode(), t.getGrantId(), "4")) {
                //请勿重复提交
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", t.getOperatorCode()));
                tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                    BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EXCLUDE.getCode(),
                    "特殊授权临时替岗" + t.getGrantId() + "失败，失败原因为：" + rs.getReturn_info(), null,extInfo);
            } else {
                grantMapper.updateApprovalStatus("9",t.getGrantId());
                // 审批开启进入审批流程
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.GRANT.getCode());
                approval.setPrimaryValue(t.getGrantId());
                approval.setOperateType("4");
                // userRightExcludeList rewrites t's literal "null"/"undefined" target kind and
                // tenant to null and runs before t is serialized into extInfo, so the stored
                // request carries the mapped values.
                excludeRightList = userRightExcludeList(t);
                approval.setDataJson(JSON.toJSONString(excludeRightList)); // 将特殊授权的权限放入数据json里边
                //将前台传递的基本信息存进扩展字段，待审批通过发消息的时候，从扩展字段中获取该信息
                approval.setExtInfo(JSON.toJSONString(t));
                approval.setCreateUserId(t.getOperatorCode());

                String today = "0";
                try {
                    today = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                } // Integer.parseInt("")则报错
                // createTime is today's yyyyMMdd as an int, or 0 when formatting fails.
                approval.setCreateTime(Integer.parseInt(today));

                approvalService.insertApproval(approval);
                // 进入审批流程，需要传入已审批标识
                rs = grantMsgMQ.assignGrantRight(t.getGrantId(), excludeRightList, "1504", t.getOperatorCode(), true);
            }
            return rs;
        }
        // Direct path: the service's result is returned; the MQ result below is not.
        rs = tSysPermissionService.saveUserRightExclude(t);
        if ("0".equals(rs.getReturn_code())) {
            // The list is built here from t's rights string, because only the approval branch
            // filled it.
            if(null == excludeRightList || excludeRightList.size() == 0){
                excludeRightList = userRightExcludeList(t);
            }
            // 发送消息
            grantMsgMQ.assignGrantRight(t.getGrantId(), excludeRightList, "1504", t.getOperatorCode(), false);
        } else {
            tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(),
                BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EXCLUDE.getCode(),
                "特殊授权临时替岗" + t.getGrantId() + "失败，失败原因为：" + rs.getReturn_info(), null,extInfo);
        }
        return rs;
    }


    @Override
    public List<MenuTreeNode> getMenuByUserId(GetMenuByUserIdBean param) {
        // The request bean is passed to the service unchanged.
        return tSysPermissionService.getMenuByUserId(param);
    }

    @Override
    public List<SubTransObj> getSubTransByUserId(GetSubTransByUserIdBean param) {
        // The request bean is passed to the service unchanged.
        return tSysPermissionService.getSubTransByUserId(param);
    }

    @Override
    public ReturnDto batchInsertUserRights(String currUserId, String userId, List<TSysUserRight> userRights, String sessionId) {
        // Validates operator and user, treats a null or empty list as nothing to do, inserts
        // through the service, and on code "0" publishes the service's delete-or-add list and
        // returns the MQ result; otherwise copies the service code and sets a fixed failure text.
        ReturnDto rs = new ReturnDto();
        // 当前用户未登录
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
            // 当前用户未登录
            return rs;
        }

        // 用户编号
        if (StringUtils.isBlank(userId)) {
            // 用户编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", currUserId));
            return rs;
        }

        // 是否有待设置的权限，无权限则直接返回成功
        if (userRights == null) {
            // A null or empty list returns rs as created, without calling the service.
            return rs;
        }
        if (userRights.size() == 0) {
            return rs;
        }

        // The bean's delete-or-add list, not the input list, is what gets published.
        UserRightsBean bean = tSysPermissionService.batchInsertUserRights(currUserId, userId, userRights, sessionId);
        if ("0".equals(bean.getReturnCode())) {
            rs = userMsgMQ.assignUserRight(userId, bean.getDeleteOrAddUserRights(), "1013", currUserId, false);
        } else {
            rs.setReturn_code(bean.getReturnCode());
            rs.setReturn_info("插入用户权限失败");
        }
        return rs;
    }

    @Override
    public ReturnDto batchInsertRoleRights(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
        // Role counterpart of batchInsertUserRights, except that on success the MQ result is
        // discarded and rs is returned as created.
        ReturnDto rs = new ReturnDto();
        // 当前用户未登录
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
            // 当前用户未登录
            return rs;
        }

        // 角色编号
        if (StringUtils.isBlank(roleCode)) {
            // 角色编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", currUserId));
            return rs;
        }

        // 是否有待设置的权限，无权限则直接返回成功
        if (roleRights == null) {
            return rs;
        }
        if (roleRights.size() == 0) {
            return rs;
        }

        // The bean's delete-or-add list is what gets published on success.
        RoleRightsBean bean = tSysPermissionService.batchInsertRoleRights(currUserId, roleCode, roleRights, sessionId);
        if ("0".equals(bean.getReturnCode())) {
            // 不用带没有审批的标识
            roleMsgMQ.assignRoleRight(roleCode, bean.getDeleteOrAddRoleRights(), "2006", currUserId, false);
        } else {
            rs.setReturn_code(bean.getReturnCode());
            rs.setReturn_info("插入角色权限失败");
        }
        return rs;
    }


    @Override
    public List<MenuTreeNode> getMenuByRoleCode(PermissionBean param) {
        // The request bean is passed to the service unchanged.
        return tSysPermissionService.getMenuByRoleCode(param);
    }


    private List<TSysUserRightExclude> userRightExcludeList(TSysUserRightExclude t) {
        // Builds exclude rows from t's rights string: per comma entry only fields 0 to 2
        // (transCode, subTransCode, rightFlag) are read, while dates, user ids and creator come
        // from t itself. A null or empty string gives an empty list.
        List<TSysUserRightExclude> addList = new ArrayList<TSysUserRightExclude>();
        String rights = t.getRights();
        Long beginDate = t.getBeginDate();
        Long endDate = t.getEndDate();

        // Mutates t: these literal texts become null, which callers see afterwards.
        if ("null".equals(t.getTargetUserKindCode()) || "undefined".equals(t.getTargetUserKindCode())) {
            t.setTargetUserKindCode(null);
        }
        if ("null".equals(t.getTargetUserTenantId()) || "undefined".equals(t.getTargetUserTenantId())) {
            t.setTargetUserTenantId(null);
        }

        if (null != rights && !"".equals(rights)) {
            String[] tmpRights = rights.split(",");
            for (String right : tmpRights) {
                TSysUserRightExclude ure = new TSysUserRightExclude();
                String[] rightTemps = right.split("\\$");
                String transCode = rightTemps[0];
                String subTransCode = "";
                // Under UF3 the second field is kept whole, "@OMC@" prefix included; elsewhere
                // only the part after the marker is kept, so "M1@OMC@F2" gives F2.
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if (isUF3) {
                    subTransCode = rightTemps[1];
                } else {
                    String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
                    if (subTransCodeTemp.length == 1) {
                        subTransCode = subTransCodeTemp[0];
                    } else {
                        subTransCode = subTransCodeTemp[1];
                    }
                }
                String rightFlag = rightTemps[2];
                ure.setGrantId(t.getGrantId());
                ure.setTransCode(transCode);
                ure.setSubTransCode(subTransCode);
                ure.setRightFlag(rightFlag);
                ure.setBeginDate(beginDate);
                ure.setEndDate(endDate);
                ure.setUserId(t.getUserId());
                ure.setGrantUserId(t.getGrantUserId());
                ure.setCreateBy(t.getOperatorCode());
                // createDate is today's yyyyMMdd as a Long, or 0 when formatting fails.
                String createDateStr = "0";
                try {
                    createDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                } catch (ParseException e) {
                } // Long.parseLong("")则报错
                Long createDate = Long.parseLong(createDateStr);
                ure.setCreateDate(createDate);
                // With isOpenTenant each row gets a tenant uuid built from the row and the target
                // kind and tenant, plus those two values; otherwise tenant fields stay unset.
                boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
                if (isOpenTenant){
                    String uuid = CovertObjUtils.buildUUidByObject(ure, t.getTargetUserKindCode(), t.getTargetUserTenantId());
                    ure.setTenantUuid(uuid);

                    ure.setTenantId(t.getTargetUserTenantId());
                    ure.setKindCode(t.getTargetUserKindCode());
                }
                addList.add(ure);
            }
        }
        return addList;
    }

    /**
     * 查询当前操作人员拥有的权限并且角色拥有的权限
     */
    public AuthsObj getRoleSameOrgIdRights(PermissionBean param) {
        // Only the async branch differs from getRoleRights: it calls getRoleOwnedRightsByParentId
        // with role, operator and parent node alone. The UF3 and plain branches make the same
        // calls as getRoleRights.
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String roleId = param == null ? null : param.getRoleCode();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetRoleTenantId = param == null ? null : param.getTargetRoleTenantId();
        String targetRoleKindCode = param == null ? null : param.getTargetRoleKindCode();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = param == null ? null : param.getParentTreeNode();
            return tSysPermissionService.getRoleOwnedRightsByParentId(roleId, currUserId, parentTreeNode);
        } else if (isUF3) {
            return tSysPermissionService.getRoleRightsHasAllMenu(roleId, currUserId, sessoinId, null, null);
        } else {
            return tSysPermissionService.getRoleRights(roleId, currUserId, sessoinId, tenantId, systemNo, targetRoleTenantId, targetRoleKindCode);
        }
    }

    /**
     * 查询非操作人员拥有的权限但是角色拥有的权限
     */
    public AuthsObj getRoleDifferentOrgIdRights(PermissionBean param) {
        // Same shape as getRoleSameOrgIdRights, with getRoleDifferentOrgRightsByParentId in the
        // async branch.
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String roleId = param == null ? null : param.getRoleCode();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetRoleTenantId = param == null ? null : param.getTargetRoleTenantId();
        String targetRoleKindCode = param == null ? null : param.getTargetRoleKindCode();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = param == null ? null : param.getParentTreeNode();
            return tSysPermissionService.getRoleDifferentOrgRightsByParentId(roleId, currUserId, parentTreeNode);
        } else if (isUF3) {
            return tSysPermissionService.getRoleRightsHasAllMenu(roleId, currUserId, sessoinId, null, null);
        } else {
            return tSysPermissionService.getRoleRights(roleId, currUserId, sessoinId, tenantId, systemNo, targetRoleTenantId, targetRoleKindCode);
        }
    }

    @Override
    public DataSet<ApplyRoleRightBean> getApplyRightInfo(PermissionBean param) {
        // Builds the role-right application preview with the same parsing and FA6 expansion as
        // processRoleRightToAsnycAll, except that blank entries are skipped, entries whose code
        // after @OMC@ equals transCode are kept, and ancestor menus are deduplicated without
        // rightFlag. The expanded list goes to getApplyRoleRightInfoList, whose rows and count
        // form the result.
        ReturnDto rs = new ReturnDto();
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        // 唯一会话编号
        String sessionId = param == null ? null : param.getUserToken();
        // Each validation failure returns an empty DataSet.
        if (StringUtils.isBlank(currUserId)) {
            // 当前用户未登录
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
            return new DataSet<ApplyRoleRightBean>();
        }
        // 被操作角色编号
        String roleId = param == null ? null : param.getRoleCode();
        String rights = param == null ? null : param.getRights();
        // 被操作角色编号
        if (StringUtils.isBlank(roleId)) {
            // 角色编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            return new DataSet<ApplyRoleRightBean>();
        }
        if (StringUtils.isBlank(rights)) {
            return new DataSet<ApplyRoleRightBean>();
        }
        String[] tmpRights = rights.split(",");
        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
        List<UserRightTreeNode> roleRightsTree = new ArrayList<UserRightTreeNode>();
        Set<String> parentMenus = new HashSet<String>();
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        // Loads functionSetMap the same way as processRoleRightToAsnycAll, replacing the shared
        // map only when the hash exists.
        if (isFa6) {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            HSCollectionCache collectionCache = hsCache.getCollectionCache();
            if (collectionCache != null && hsCache.exists("fa6-funset-module")) {
                functionSetMap = collectionCache.mapGet("fa6-funset-module",String.class, String.class);
            }
        }
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        boolean isAnsycFlag = false;
        if ("true".equals(isAnsycSearch)) {
            isAnsycFlag = true;
        }
        for (String right : tmpRights) {
            // Blank entries, such as the middle one in "a,,b", are skipped here.
            if (StringUtils.isBlank(right)) {
                continue;
            }
            TSysRoleRight roleRight = new TSysRoleRight();
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");

            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            Long beginDate = Long.parseLong(rightTemps[4]);
            Long endDate = Long.parseLong(rightTemps[5]);
            if (isAnsycFlag) {
                if (rightTemps.length == 8) {
                    if (StringUtils.isBlank(rightTemps[6])) {
                        continue;
                    }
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

        // Tree nodes replace the parsed list with the service's expansion, scoped by the request's
        // tenantId and systemNo.
        if (roleRightsTree.size() > 0) {
            // 查找角色下的异步树节点所有属性
            roleRightList = tSysPermissionService.getRoleRightByAsnycParent(roleRightsTree,
                    currUserId, param.getTenantId(), param.getSystemNo());
        }

        // No rights after parsing or async resolution gives an empty DataSet.
        if ((roleRightList == null) || (roleRightList.size() == 0)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16230", param.getOperatorCode()));
            // 没有可用的权限
            return new DataSet<ApplyRoleRightBean>();
        }
        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        roleRightAllList.addAll(roleRightList);
        if (isFa6){
            List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus();
            for(TSysRoleRight rr : roleRightList) {
                if (StringUtils.equals("fa6FunctionCode", rr.getSubTransCode())) {
                    TSysRoleRight fa6Right = new TSysRoleRight();
                    fa6Right.setTransCode("fa6");
                    fa6Right.setSubTransCode("fa6");
                    fa6Right.setRightFlag(rr.getRightFlag());
                    fa6Right.setIsDelete(rr.getIsDelete());
                    fa6Right.setBeginDate(rr.getBeginDate());
                    fa6Right.setEndDate(rr.getEndDate());
                    roleRightAllList.add(fa6Right);
                }
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                String[] tmpSubTransCode = rr.getSubTransCode().split("#");
                if (tmpSubTransCode.length > 1){
                    String funSetCode = tmpSubTransCode[1];
                    TSysFuncSet funcSet = bizFuncSetCacheService.getFuncSet(funSetCode);
                    if (funcSet != null) {
                        List<String> moduleList = null;
                        if(StringUtils.isNotBlank(funcSet.getModuleCode())) {
                            moduleList = Arrays.asList(funcSet.getModuleCode().split("\\$"));
                        }
                        List<String> actionList = null;
                        if(StringUtils.isNotBlank(funcSet.getActionCode())) {
                            actionList = Arrays.asList(funcSet.getActionCode().split("\\$"));
                        }
                        List<String> moduleTyeList = null;
                        if(StringUtils.isNotBlank(funcSet.getModuleType())) {
                            moduleTyeList = Arrays.asList(funcSet.getModuleType().split("\\$"));
                        }
                        String moduleCode = functionSetMap.get(funcSet.getSubTransCode());
                        if (StringUtils.equals("0",rr.getIsDelete()) && StringUtils.isNotBlank(moduleCode)) {
                            List<TSysMenu> allMenu = new ArrayList<TSysMenu>();
                            TSysMenu menu = bizMenuCacheService.getSysMenu(faKindCode, moduleCode );
                            if (menu != null) {
                                allMenu.add(menu);
                                //获取所有上级菜单，将所有的菜单进行授权
                                List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenu(faKindCode,moduleCode,allMenuList) ;
                                if (parentMenu != null && parentMenu.size() > 0) {
                                    allMenu.addAll(parentMenu);
                                }
                                for (TSysMenu tsysMenu : allMenu) {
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

                        //需要将上级菜单的权限配置进去
                        if(moduleList != null && moduleList.size() > 0) {
                            int i = 0;
                            for (String module : moduleList) {
                                TSysRoleRight roleRight = new TSysRoleRight();
                                roleRight.setTransCode(module);
                                roleRight.setSubTransCode(module);
                                roleRight.setRightFlag(rr.getRightFlag());
                                roleRight.setIsDelete(rr.getIsDelete());
                                roleRight.setBeginDate(rr.getBeginDate());
                                roleRight.setEndDate(rr.getEndDate());
                                try {
                                    if (moduleTyeList != null && moduleTyeList.size() > 0) {
                                        roleRight.setModuleType(moduleTyeList.get(i));
                                    } else {
                                        roleRight.setModuleType(funcSet.getModuleType());
                                    }
                                } catch (Exception e) {
                                    roleRight.setModuleType(funcSet.getModuleType());
                                }
                                roleRightAllList.add(roleRight);
                                //如果模块授权的话需要将上级菜单也授权权限
                                if (StringUtils.equals("0", rr.getIsDelete())) {
                                    List<TSysMenu> allParents = bizMenuCacheService.getAllParentsMenu(faKindCode, module, allMenuList);
                                    if (allParents != null && allParents.size() > 0) {
                                        for (TSysMenu menu : allParents) {
                                            // The ancestor key lacks rightFlag, so once an
                                            // ancestor is added for one flag it is not added again
                                            // for another flag in this call.
                                            String code = menu.getTransCode() + "#" + menu.getSubTransCode();
                                            if (!parentMenus.contains(code)) {
                                                roleRight = new TSysRoleRight();
                                                roleRight.setTransCode(menu.getTransCode());
                                                roleRight.setSubTransCode(menu.getSubTransCode());
                                                roleRight.setRightFlag(rr.getRightFlag());
                                                roleRight.setIsDelete(rr.getIsDelete());
                                                roleRight.setBeginDate(rr.getBeginDate());
                                                roleRight.setEndDate(rr.getEndDate());
                                                roleRight.setModuleType(moduleTyeList != null && i < moduleTyeList.size() ? moduleTyeList.get(i) : funcSet.getModuleType());
                                                roleRightAllList.add(roleRight);
                                                parentMenus.add(code);
                                            }
                                        }
                                    }
                                }
                                i++;
                            }
                        }
                        // 处理动作
                        int j = 0;
                        if (actionList!= null && actionList.size() > 0)  {
                            for (String action : actionList){
                                TSysRoleRight roleRight = new TSysRoleRight();
                                String[] moduleAndActionCode = action.split("\\#");
                                if (moduleAndActionCode != null && moduleAndActionCode.length > 0) {
                                    roleRight.setTransCode(moduleAndActionCode[0]);
                                    roleRight.setSubTransCode(action);
                                    roleRight.setRightFlag(rr.getRightFlag());
                                    roleRight.setIsDelete(rr.getIsDelete());
                                    roleRight.setBeginDate(rr.getBeginDate());
                                    roleRight.setEndDate(rr.getEndDate());
                                    roleRight.setActionType("true");
                                    try {
                                        if (moduleTyeList != null && moduleTyeList.size() > 0) {
                                            roleRight.setModuleType(moduleTyeList.get(j));
                                        } else {
                                            roleRight.setModuleType(funcSet.getModuleType());
                                        }
                                    } catch (Exception e) {
                                        roleRight.setModuleType(funcSet.getModuleType());
                                    }
                                    roleRightAllList.add(roleRight);
                                }
                                j++;
                            }
                        }
                    }
                }
            }
        }

        List<TSysRoleRight> tmproleRightList = new ArrayList<TSysRoleRight>(); // 去重后的权限集合
        Set<String> actionSet = new HashSet<String>();
        for (TSysRoleRight right : roleRightAllList) {
            String key = right.getTransCode() + right.getSubTransCode() + right.getRightFlag()
                    + right.getIsDelete();
            if (!actionSet.contains(key)) {
                tmproleRightList.add(right);
            }
            actionSet.add(key);
        }

        // The full expanded list is sent; total is the number of rows the service returned.
        List<ApplyRoleRightBean> list = tSysPermissionService.getApplyRoleRightInfoList(currUserId, roleId, roleRightAllList, sessionId,
                param.getTargetRoleTenantId(), param.getTargetRoleKindCode(), param.getIp());
        DataSet<ApplyRoleRightBean> dataSet = new DataSet<ApplyRoleRightBean>();
        dataSet.setRows(list);
        dataSet.setTotal(list.size());
        return dataSet;
    }

    @Override
    public AuthsObj getRoleRightsByOrg(PermissionBean param) {
        String currUserId = param == null ? null : param.getOperatorCode();
        String roleId = param == null ? null : param.getRoleCode();
        String orgId = param == null ? null : param.getOrgId();
        String parentTreeNode = param == null ? null : param.getParentTreeNode();
        // Delegates with the parent tree node and organization from param.
        return tSysPermissionService.getRoleRightsByOrg(roleId, currUserId, parentTreeNode, orgId);
    }

    @Override
    public Map<String, String> getRoleRightNodeStatus(PermissionBean param) {
        // A null param becomes an empty bean; blank rights or orgId give an empty map without
        // calling the service.
        param = param == null ? new PermissionBean() : param;
        if (StringUtils.isBlank(param.getRights())){
            return new HashMap<String, String>();
        }
        if (StringUtils.isBlank(param.getOrgId())){
            return new HashMap<String, String>();
        }
        return tSysPermissionService.getRoleRightNodeStatus(param);

    }




    @Override
    public AuthsObj getUserRightsForUF3(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String userId = param == null ? null : param.getUserId();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetUserTenantId = param == null ? null : param.getTargetUserTenantId();
        String targetUserKindCode = param == null ? null : param.getTargetUserKindCode();
        String parentTreeNode = param == null ? null : param.getParentTreeNode();

        // Always loads by parent tree node, whatever isAnsycSearch holds.
        return tSysPermissionService.getUserRightsForUF3ByParentId(userId, currUserId, sessoinId, tenantId, systemNo, parentTreeNode, targetUserTenantId,
                targetUserKindCode);
    }

    @Override
    public ReturnDto processUserAuthRightForUF3(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        // 唯一会话编号
        String sessionId = param == null ? null : param.getUserToken();
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(currUserId)) {
            // 当前用户未登录
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
            return rs;
        }
        String userId = param.getUserId();
        String rights = param.getRights();
        // 用户编号
        if (StringUtils.isBlank(userId)) {
            // 用户编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", param.getOperatorCode()));
            return rs;
        }
        // 查询用户
        TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
        // An unknown user id stops here; the user's orgId is copied onto every row built below.
        if (user == null) {
            // 没有查询到用户
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031", param.getOperatorCode()));
            return rs;
        }

        // 用户没有功能权限
        if (StringUtils.isBlank(rights)) {
            // A blank rights string returns rs as created without touching anything.
            return rs;
        }

        // The flag is fixed to true, so only eight-field entries with a parent code are collected
        // and then resolved.
        String isAnsycSearch = "true";
        boolean isAnsycFlag = false;
        if ("true".equals(isAnsycSearch)) {
            isAnsycFlag = true;
        }

        String[] tmpRights = rights.split(",");
        List<TSysUserOrgRight> userRightList = new ArrayList<TSysUserOrgRight>();
        List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
        for (String right : tmpRights) {
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String[] subTransCodeTemps = rightTemps[1].split("@OMC@");
            if (subTransCodeTemps.length == 1) {
                subTransCode = subTransCodeTemps[0];
            } else {
                subTransCode = subTransCodeTemps[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            Long beginDate = Long.parseLong(rightTemps[4]);
            Long endDate = Long.parseLong(rightTemps[5]);

            if (isAnsycFlag) {
                if (rightTemps.length == 8) {
                    if (StringUtils.isBlank(rightTemps[6])) {
                        continue;
                    }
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

                    userRightTreeNodes.add(userRightTreeNode);
                }
            } else {
                TSysUserOrgRight userRight = new TSysUserOrgRight();
                userRight.setTransCode(transCode);
                userRight.setSubTransCode(subTransCode);
                userRight.setRightFlag(rightFlag);
                userRight.setIsDelete(isDelete);
                userRight.setBeginDate(beginDate);
                userRight.setEndDate(endDate);
                userRight.setOrgId(user.getOrgId());
                userRightList.add(userRight);
            }
        }

        // Resolved rows replace the list only when the service returns non-null.
        if (userRightTreeNodes.size() > 0) {
            List<TSysUserRight> userRightAllList = tSysPermissionService
                    .getUserAuthRightByAsnycParent(userRightTreeNodes, currUserId, param.getTenantId(),
                            param.getSystemNo());
            if (userRightAllList != null) {
                List<TSysUserOrgRight> resultList = new ArrayList<TSysUserOrgRight>();
                for (int i = 0; i < userRightAllList.size(); i++) {
                    TSysUserOrgRight orgRight = new TSysUserOrgRight();
                    orgRight.setTransCode(userRightAllList.get(i).getTransCode());
                    orgRight.setSubTransCode(userRightAllList.get(i).getSubTransCode());
                    orgRight.setRightFlag(userRightAllList.get(i).getRightFlag());
                    // isDelete is inverted: a resolved right with "1" becomes "0", and anything
                    // else, null included, becomes "1".
                    orgRight.setIsDelete(StringUtils.equals(userRightAllList.get(i).getIsDelete(), "1") ? "0" : "1");
                    orgRight.setBeginDate(userRightAllList.get(i).getBeginDate());
                    orgRight.setEndDate(userRightAllList.get(i).getEndDate());
                    orgRight.setOrgId(user.getOrgId());
                    resultList.add(orgRight);
                }
                userRightList = resultList;
            }
        }
        String currentUserId = param.getOperatorCode();
        // 判断当前用户特殊授权是否需要审批
        if (ApprovalUtil.isApproval(param.getOperatorCode(), ApprovalEnum.USER.getCode(), "5")) {
            if (null != userRightList && userRightList.size() > 0) {
                // Status "9" is written before the pending-approval lookup below, so it is written
                // in both outcomes of that lookup.
                tSysUserMapper.updateApprovalStatus("9", userId);
                // 审批开启进入审批流程
                TSysApproval approval = new TSysApproval();
                approval.setModelType(ApprovalEnum.USER.getCode());
                approval.setPrimaryValue(userId);
                approval.setOperateType("5");
                // A pending approval with the same model, user and type "5" makes this a
                // duplicate, reported with message "18001".
                List<TSysApproval> appList = approvalService.getApprovalInfo(approval);
                if (appList != null && appList.size() > 0) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18001", param.getOperatorCode()));
                } else {
                    approval.setDataJson(JSON.toJSONString(userRightList));
                    approval.setAttachment(param.getAttachment());
                    approval.setAttachmentName(param.getAttachmentName());
                    approval.setReason(param.getReason());
                    approval.setCreateUserId(param.getOperatorCode());

                    String today = "0";
                    try {
                        today = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                    } // Integer.parseInt("")则报错
                    approval.setCreateTime(Integer.parseInt(today));

                    approvalService.insertApproval(approval);
                    // 进入审批流程，需要传入已审批标识
                    rs = userMsgMQ.assignUserSpecialRight(userId, userRightList, "1011", currentUserId, true, param.getAttachment(), param.getAttachmentName(),
                            param.getReason());
                }
                return rs;
            }
            return rs;
        }

        // Direct save; its ReturnDto is returned, and the MQ call below runs only on "0" with a
        // non-empty list.
        rs = tSysPermissionService.processUserAuthRight(currUserId, userId, userRightList, sessionId);
        if (rs.getReturn_code().equals("0")) {
            Map<String, TSysUserOrgRight> userRightDatesMap = new HashMap<String, TSysUserOrgRight>();
            for (TSysUserOrgRight userOrgRight : userRightList) {
                userRightDatesMap.put(
                        userOrgRight.getTransCode() + "$" + userOrgRight.getSubTransCode() + "$" + userOrgRight.getOrgId(),
                        userOrgRight);
            }

            // 向消息队列发送消息，进行统一异步处理
            if (userRightList != null && userRightList.size() > 0) {
                // UF3 用户特殊授权
                userMsgMQ.assignUserSpecialRight(userId, userRightList, "1011", currentUserId, false, param.getAttachment(), param.getAttachmentName(),
                        param.getReason());
            }
        }
        return rs;
    }

    @Override
    public AuthsObj getUserRightsExcludeTempRole(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String userId = param == null ? null : param.getUserId();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetUserTenantId = param == null ? null : param.getTargetUserTenantId();
        String targetUserKindCode = param == null ? null : param.getTargetUserKindCode();
        // Passes the target user, operator, session and scoping values to the service unchanged.
        return tSysPermissionService.getUserRightsExcludeTempRole(userId, currUserId, sessoinId, tenantId, systemNo, targetUserTenantId,
                targetUserKindCode);
    }

    public GetAllTreeNodeByParentBean getAllRoleTreeNodeByParent(PermissionBean param) {
        // Turns an async rights string into MenuTreeNode entries and a normalized rights string,
        // using processRoleRightToAsnycAll in async mode. rightList and right are set only after
        // the loop completes, so an exception, which is only logged, leaves both unset.
        GetAllTreeNodeByParentBean bean = new GetAllTreeNodeByParentBean();
        if (StringUtils.isBlank(param.getRights())) {
            return bean;
        }

        try {
            List<TSysRoleRight> roleRightAllList = processRoleRightToAsnycAll(param.getOperatorCode(),
                    "true", param.getRights(), param.getUserToken(),
                    param.getTenantId(), param.getSystemNo());

            if (null != roleRightAllList && roleRightAllList.size() > 0) {
                List<MenuTreeNode> rightList = new ArrayList<MenuTreeNode>();
                List<String> list = new ArrayList<String>();
                for (TSysRoleRight t : roleRightAllList) {
                    // Dedup key and output entry: a right M1/F1 with flag 1, isDelete 0 and dates
                    // 5 and 9 gives "M1$F1$1$0$5$9"; a repeat of that exact string adds no node.
                    String s = t.getTransCode() + "$" + t.getSubTransCode()
                            + "$" + t.getRightFlag() + "$" + t.getIsDelete()
                            + "$" + t.getBeginDate() + "$" + t.getEndDate();
                    if(!list.contains(s)) {
                        list.add(s);
                        MenuTreeNode m = new MenuTreeNode();
                        m.setParent_id(t.getTransCode());
                        m.setId(t.getTransCode() + "@OMC@" + t.getSubTransCode());
                        m.setBegin_date(t.getBeginDate());
                        m.setEnd_date(t.getEndDate());
                        m.setOpt_type("");
                        // rightFlag "1" sets opt_type "1" and, for a grant (isDelete "0"),
                        // has_opt_right; "2" does the same for auth; other flags leave opt_type
                        // empty.
                        if (StringUtils.equals("1", t.getRightFlag())) {
                            if (StringUtils.equals("0", t.getIsDelete())) {
                                m.setHas_opt_right(true);
                            }
                            m.setOpt_type("1");
                        } else if (StringUtils.equals("2", t.getRightFlag())) {
                            if (StringUtils.equals("0", t.getIsDelete())) {
                                m.setHas_auth_right(true);
                            }
                            m.setOpt_type("2");
                        }
                        rightList.add(m);

                        // A right on the menu itself gets a second node whose id is the bare code,
                        // so M1/M1 yields ids "M1@OMC@M1" and "M1".
                        if (StringUtils.equals(t.getTransCode(), t.getSubTransCode())) {
                            MenuTreeNode m1 = new MenuTreeNode();
                            m1.setParent_id(t.getTransCode());
                            m1.setId(t.getSubTransCode());
                            m1.setBegin_date(t.getBeginDate());
                            m1.setEnd_date(t.getEndDate());
                            m1.setOpt_type("");
                            if (StringUtils.equals("1", t.getRightFlag())) {
                                if (StringUtils.equals("0", t.getIsDelete())) {
                                    m1.setHas_opt_right(true);
                                }
                                m1.setOpt_type("1");
                            } else if (StringUtils.equals("2", t.getRightFlag())) {
                                if (StringUtils.equals("0", t.getIsDelete())) {
                                    m1.setHas_auth_right(true);
                                }
                                m1.setOpt_type("2");
                            }

                            rightList.add(m1);
                        }
                    }
                }
                bean.setRightList(rightList);

                // Comma-joined distinct entries in first-seen order.
                bean.setRight(StringUtils.join(list, ","));
            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }

        return bean;
    }


    public AuthsObj getUserRightBlack(PermissionBean param) {
        // 当前操作用户编号
        String currUserId = param == null ? null : param.getOperatorCode();
        String sessoinId = param == null ? null : param.getUserToken();
        String userId = param == null ? null : param.getUserId();
        String tenantId = param == null ? null : param.getTenantId();
        String systemNo = param == null ? null : param.getSystemNo();
        String targetUserTenantId = param == null ? null : param.getTargetUserTenantId();
        String targetUserKindCode = param == null ? null : param.getTargetUserKindCode();
        String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
        // Loads a user's blacklist rights by parent node when isAnsycSearch is "true", otherwise
        // in full.
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = param == null ? null : param.getParentTreeNode();
            return tSysPermissionService.getUserRightBlackByParentId(userId, currUserId, sessoinId, tenantId,
                    systemNo, parentTreeNode, targetUserTenantId, targetUserKindCode);
        }
        return tSysPermissionService.getUserRightBlack(userId, currUserId, sessoinId, tenantId, systemNo,
               targetUserTenantId, targetUserKindCode);
    }

    public ReturnDto processUserRightBlack(TSysUserBean param) {
        // Saves blacklist rights for several users from the authList JSON. All items are parsed
        // first, so a blank user id or operator stops before any save; then each user's list is
        // saved in item order, stopping at the first non-"0" result, with that user's blacklist
        // refreshed after each success.
        ReturnDto rs = new ReturnDto();
        String authListJson = param == null ? null : param.getAuthList();
        // Null or the literal "[]" means nothing to do; any other text goes on to parsing.
        if (null == authListJson || "[]".equals(authListJson)) {
            return rs;
        }
        // 当前操作用户编号
        String currUserId = param.getOperatorCode();
        String userId = param.getUserId();
        String sessionId = param.getUserToken();

        List<UserAuthBean> authList = new ArrayList<UserAuthBean>();
        try {
            authList = JSON.parseArray(authListJson, UserAuthBean.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "转换list失败" + e);
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000", param.getOperatorCode()));
            return rs;
        }

        List<TSysUserRightBlack> userRightList = new ArrayList<TSysUserRightBlack>();
        // LinkedHashMap keeps item order for saving; a user id that appears twice keeps its first
        // position but only its last list.
        Map<String, List<TSysUserRightBlack>> userRightMap = new LinkedHashMap<String, List<TSysUserRightBlack>>();
        try {
            // Each item's rights are collected per user and saved for that user below.
            for (UserAuthBean item : authList) {
                if (StringUtils.isBlank(item.getUserId())) {
                    // 用户编号不能为空！
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
                    return rs;
                }
                userId = item.getUserId();
                // 当前操作用户编号
                if (StringUtils.isBlank(currUserId)) {
                    // 当前用户未登录
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
                    return rs;
                }

                String isAnsycSearch = param == null ? null : param.getIsAnsycSearch();
                if ("true".equals(isAnsycSearch)) {
                    userRightList = processUserRightToAsnycAll(currUserId, item.getUserId(), item.getRights(), sessionId, param
                            .getTenantId(), param.getSystemNo());
                } else {
                    // Either helper returns null for a blank rights string, and that null is
                    // stored and passed to the save.
                    userRightList = processUserRightToAllot(currUserId, item.getUserId(), item.getRights(), sessionId);
                }
                userRightMap.put(userId, userRightList);
            }

            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());

            for (Map.Entry<String, List<TSysUserRightBlack>> entry : userRightMap.entrySet()) {
                userId = entry.getKey();
                rs = tSysPermissionService.processUserRightBlack(currUserId, userId, entry.getValue(), sessionId, null, null, param.getIp(), extInfo);
                if (!StringUtils.equals("0", rs.getReturn_code())) {
                    break;
                }
                tSysPermissionService.refreshUserRightBlackByUserId(userId);
            }

        } catch (Exception e) {
            // Any exception, including a malformed entry in the helpers, becomes code "-1" with
            // the exception's message.
            rs.setReturn_code("-1");
            rs.setReturn_info(e.getMessage());
        }

        // userId holds the last user handled, so that user's blacklist is refreshed once more on
        // overall success.
        if (StringUtils.equals("0", rs.getReturn_code())) {
            tSysPermissionService.refreshUserRightBlackByUserId(userId);
        }
        return rs;
    }

    private List<TSysUserRightBlack> processUserRightToAllot(String currUserId, String userId, String rights, String sessionId) {
        // Builds blacklist rows for one user from a sync rights string, reading only fields 0, 1
        // and 3. A row is skipped when it would add (isDelete "0") a code the user already has
        // blacklisted, or when its transCode$subTransCode was already taken in this call. Example:
        // stored M1$F1; entry "M1$F1$1$0$5$9" is skipped, "M1$F1$1$1$5$9" is kept as a removal.
        if (StringUtils.isBlank(rights)) {
            return null;
        }

        Map<String, String> userRightBlackMap = new HashMap<String, String>();
        List<TSysUserRightBlack> userRightBlackList = tSysPermissionService.getUserRightBlackByUserId(userId);
        if (userRightBlackList != null && userRightBlackList.size() > 0) {
            for (TSysUserRightBlack item : userRightBlackList) {
                String code = item.getTransCode() + "$" + item.getSubTransCode();
                userRightBlackMap.put(code, code);
            }
        }

        Map<String, String> tmpMap = new HashMap<String, String>();
        String[] tmpRights = rights.split(",");
        List<TSysUserRightBlack> userRightList = new ArrayList<TSysUserRightBlack>();
        for (String right : tmpRights) {
            TSysUserRightBlack userRight = new TSysUserRightBlack();
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
            if (subTransCodeTemp.length == 1) {
                subTransCode = subTransCodeTemp[0];
            } else {
                subTransCode = subTransCodeTemp[1];
            }
            String isDelete = rightTemps[3];
            String code = transCode + "$" + subTransCode;
            if ((userRightBlackMap.get(code) != null && StringUtils.equals("0", isDelete)) || tmpMap.get(code) != null) {
                continue;
            }

            userRight.setTransCode(transCode);
            userRight.setSubTransCode(subTransCode);
            userRight.setIsDelete(isDelete);
            userRight.setUserId(userId);
            userRightList.add(userRight);
            tmpMap.put(code, code);
        }
        return userRightList;
    }

    private List<TSysUserRightBlack> processUserRightToAsnycAll(String currUserId, String userId,
                                                                String rights, String sessionId,
                                                                String tenantId, String kindCode) {
        // Async counterpart: eight-field entries with a parent code become tree nodes, and a
        // fa6FunctionCode entry adds the fa6 root and every menu whose parent code is "fa6". The
        // service resolves the nodes and its rows are filtered like processUserRightToAllot; if it
        // returns nothing, the raw nodes are used unfiltered. Other entries add nothing.
        if (StringUtils.isBlank(rights)) {
            return null;
        }

        Map<String, String> userRightBlackMap = new HashMap<String, String>();
        List<TSysUserRightBlack> userRightBlackList = tSysPermissionService.getUserRightBlackByUserId(userId);
        if (userRightBlackList != null && userRightBlackList.size() > 0) {
            for (TSysUserRightBlack item : userRightBlackList) {
                String code = item.getTransCode() + "$" + item.getSubTransCode();
                userRightBlackMap.put(code, code);
            }
        }

        String[] tmpRights = rights.split(",");
        List<TSysUserRightBlack> userRightList = new ArrayList<TSysUserRightBlack>();
        List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
        for (String right : tmpRights) {
            String[] rightTemps = right.split("\\$");
            String transCode = rightTemps[0];
            String subTransCode = "";
            String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
            if (subTransCodeTemp.length == 1) {
                subTransCode = subTransCodeTemp[0];
            } else {
                subTransCode = subTransCodeTemp[1];
            }
            String rightFlag = rightTemps[2];
            String isDelete = rightTemps[3];
            Long beginDate = Long.parseLong(rightTemps[4]);
            Long endDate = Long.parseLong(rightTemps[5]);

            if (rightTemps.length == 8) {
                if (StringUtils.isBlank(rightTemps[6])) {
                    continue;
                }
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

            // The fa6 node takes its parent from field 6 and is marked leaf; its child menus use
            // menuCode for both codes and "fa6" as parent.
            if (StringUtils.equals("fa6FunctionCode", subTransCode)) {
                // 同时处理fa6节点及其下级菜单
                UserRightTreeNode f6userRight = new UserRightTreeNode();
                f6userRight.setTransCode("fa6");
                f6userRight.setSubTransCode("fa6");
                f6userRight.setRightFlag(rightFlag);
                f6userRight.setIsDelete(isDelete);
                f6userRight.setBeginDate(beginDate);
                f6userRight.setEndDate(endDate);
                f6userRight.setParentCode(rightTemps[6]);
                f6userRight.setLeaf(true);
                userRightTreeNodes.add(f6userRight);

                TSysMenu param = new TSysMenu();
                param.setParentCode("fa6");
                List<TSysMenu> parentList = menuMapper.select(param);
                if (parentList != null && parentList.size() > 0) {
                    for (TSysMenu menu : parentList) {
                        f6userRight = new UserRightTreeNode();
                        f6userRight.setTransCode(menu.getMenuCode());
                        f6userRight.setSubTransCode(menu.getMenuCode());
                        f6userRight.setRightFlag(rightFlag);
                        f6userRight.setIsDelete(isDelete);
                        f6userRight.setBeginDate(beginDate);
                        f6userRight.setEndDate(endDate);
                        f6userRight.setParentCode("fa6");
                        f6userRight.setLeaf(false);
                        userRightTreeNodes.add(f6userRight);
                    }

                }
            }
        }

        if (userRightTreeNodes.size() > 0) {
            Map<String, String> tmpMap = new HashMap<String, String>();
            List<TSysUserRight> tmpuserRightList = tSysPermissionService.getUserRightBlackByAsnycParent(
                    userRightTreeNodes, currUserId, tenantId, kindCode);
            // Same filter as the sync helper: skip adding an already blacklisted code and skip
            // repeats within this call.
            if (tmpuserRightList != null && tmpuserRightList.size() > 0) {
                for (TSysUserRight item : tmpuserRightList) {
                    String code = item.getTransCode() + "$" + item.getSubTransCode();
                    if ((userRightBlackMap.get(code) != null && StringUtils.equals("0", item.getIsDelete()))
                            || tmpMap.get(code) != null) {
                        continue;
                    }

                    TSysUserRightBlack black = new TSysUserRightBlack();
                    black.setTransCode(item.getTransCode());
                    black.setSubTransCode(item.getSubTransCode());
                    black.setIsDelete(item.getIsDelete());
                    black.setUserId(userId);
                    userRightList.add(black);
                    tmpMap.put(code, code);
                }
            } else {
                // Fallback when resolution returns null or empty: every collected node becomes a
                // row as is, with no blacklist or repeat check.
                for (UserRightTreeNode item : userRightTreeNodes) {
                    TSysUserRightBlack black = new TSysUserRightBlack();
                    black.setTransCode(item.getTransCode());
                    black.setSubTransCode(item.getSubTransCode());
                    black.setIsDelete(item.getIsDelete());
                    black.setUserId(userId);
                    userRightList.add(black);
                }
            }
        }
        return userRightList;
    }

    /**
     * 插入用户权限
     */
    @Override
    public ReturnDto batchOnlyInsertUserRights(UserRightsOnlyBean userRight) {
        // Validates operator, user and a non-empty right list on the bean, then returns the
        // service's ReturnDto; no MQ message is sent here.
        ReturnDto rs = new ReturnDto();
        // 当前用户未登录
        if (StringUtils.isBlank(userRight.getCurrUserId())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", userRight.getCurrUserId()));
            // 当前用户未登录
            return rs;
        }
        // 用户编号
        if (StringUtils.isBlank(userRight.getUserId())) {
            // 用户编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", userRight.getUserId()));
            return rs;
        }
        // 是否有待设置的权限，无权限则直接返回成功
        if (userRight.getUserRights() == null) {
            return rs;
        }
        if (userRight.getUserRights().size() == 0) {
            return rs;
        }

        return tSysPermissionService.batchOnlyInsertUserRights(userRight);
    }

    @Override
    public DataSet<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean param) {
        // The query bean is passed to the service unchanged.
        return tSysPermissionService.getUserRoleOrgList(param);
    }

    @Override
    public Map<String, Object> exportUserRoleOrgRights(TSysUserRoleOrgBean param) {
        // The query bean is passed to the service unchanged.
        return tSysPermissionService.exportUserRoleOrgRights(param);
    }

    @Override
    public NewAuthsObj getUserOptRightsForNew(NewPermissionBean param) {
        // Sets rightFlag "1" on the caller's bean before delegating with the flag true; a null
        // bean or blank operator gives null.
        if (param != null && !StringUtils.isBlank(param.getOperatorCode())) {
            param.setRightFlag("1");
            return tSysPermissionService.getUserRightsForNew(param, true);
        }
        return null;
    }

    @Override
    public NewAuthsObj getUserAuthRightsForNew(NewPermissionBean param) {
        // Sets rightFlag "2" on the caller's bean before the same user query; a null bean or blank
        // operator gives null.
        if (param != null && !StringUtils.isBlank(param.getOperatorCode())) {
            param.setRightFlag("2");
            return tSysPermissionService.getUserRightsForNew(param, true);
        }
        return null;
    }

    @Override
    public NewAuthsObj getRoleOptRightsForNew(NewPermissionBean param) {
        // Sets rightFlag "1" on the caller's bean for the role query; a null bean or blank
        // operator gives null.
        if (param != null && !StringUtils.isBlank(param.getOperatorCode())) {
            param.setRightFlag("1");
            return tSysPermissionService.getRoleRightsForNew(param);
        }
        return null;
    }

    @Override
    public NewAuthsObj getRoleAuthRightsForNew(NewPermissionBean param) {
        // Sets rightFlag "2" on the caller's bean for the role query; a null bean or blank
        // operator gives null.
        if (param != null && !StringUtils.isBlank(param.getOperatorCode())) {
            param.setRightFlag("2");
            return tSysPermissionService.getRoleRightsForNew(param);
        }
        return null;
    }

    @Override
    public ReturnDto processRoleRightForAuth(PermissionBean param) {
        // Same flow as processRoleRight, failure log included.
        return this.processRoleRight(param);
    }

    @Override
    public ReturnDto batchInsertWhiteFunctions(TSysWhiteFunctionsBean param) {
        // A null bean is replaced by an empty one before delegating.
        param = param == null ? new TSysWhiteFunctionsBean() : param;
        return tSysPermissionService.batchInsertWhiteFunctions(param);
    }

    @Override
    public ReturnDto batchInsertRoleRightsNew(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
        // Like batchInsertRoleRights, but the service returns the ReturnDto directly, and on
        // success the caller's roleRights list is published while the MQ result is not returned.
        ReturnDto rs = new ReturnDto();
        // 当前用户未登录
        if (StringUtils.isBlank(currUserId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
            // 当前用户未登录
            return rs;
        }

        // 角色编号
        if (StringUtils.isBlank(roleCode)) {
            // 角色编号不能为空！
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", currUserId));
            return rs;
        }

        // 是否有待设置的权限，无权限则直接返回成功
        if (roleRights == null) {
            return rs;
        }
        if (roleRights.size() == 0) {
            return rs;
        }

        rs = tSysPermissionService.batchInsertRoleRightsNew(currUserId, roleCode, roleRights, sessionId);
        if ("0".equals(rs.getReturn_code())) {
            // 不用带没有审批的标识
            roleMsgMQ.assignRoleRight(roleCode, roleRights, "2006", currUserId, false);
        }
        return rs;
    }

    @Override
    public ReturnDto batchInsertUserRightsNew(BatchInsertUserRightsNewRequestBean param) {
        // A null bean becomes an empty one, which then fails the operator check. There is no
        // empty-list shortcut here, and the session passed on is null.
        param = param == null ? new BatchInsertUserRightsNewRequestBean() : param;
        ReturnDto rs = new ReturnDto();
        // 当前用户未登录
        if (StringUtils.isBlank(param.getOperatorCode())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", param.getOperatorCode()));
            // 当前用户未登录
            return rs;
        }

        // 用户编号
        if (StringUtils.isBlank(param.getUserId())) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", param.getOperatorCode()));
            return rs;
        }

        UserRightsBean bean = tSysPermissionService.batchInsertUserRights(param.getOperatorCode(), param.getUserId(), param.getUserRights(), null);
        // On code "0" the MQ result replaces rs; otherwise the bean's code and a fixed message are
        // returned.
        if ("0".equals(bean.getReturnCode())) {
            rs = userMsgMQ.assignUserRight(param.getUserId(), bean.getDeleteOrAddUserRights(), "1013", param.getOperatorCode(), false);
        } else {
            rs.setReturn_code(bean.getReturnCode());
            rs.setReturn_info("插入用户权限失败");
        }
        return rs;
    }

    @Override
    public GetUserPermissionResourceByUserIdResponseBean getUserPermissionResourceByUserId(GetUserPermissionResourceByUserIdRequestBean param) {
        // 用户代码
        String loginName = param == null ? null : param.getUserId();
        // The user id serves as the login name, and tenant and system number map to the target
        // tenant and kind code; the whole response bean is returned, not just its map as in
        // getUserPermissionsByUserId.
        String targetUserTenantId = param == null ? null : param.getTenantId();
        String targetUserKindCode = param == null ? null : param.getSystemNo();

        return tSysPermissionService.getUserPermissionsByUserId(loginName, targetUserKindCode, targetUserTenantId);
    }
}
