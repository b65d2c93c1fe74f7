package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdResponseBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.bean.UserOptRightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {
    @Autowired
    private TSysUserRightMapper userRightMapper;
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;

    @Autowired
    private TSysGrantMapper grantMapper;
    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;
    /**
     * getUserPermissionsByUserId:根据用户ID获取用户权限信息.
     * @return GetUserPermissionResourceByUserIdResponseBean
     */

    public GetUserPermissionResourceByUserIdResponseBean getUserPermissionsByUserId(String userId, String kindCode,String tenantId) {
        GetUserPermissionResourceByUserIdResponseBean resultBean = new GetUserPermissionResourceByUserIdResponseBean();
        /***功能权限<功能号+子功能号，权限信息>****/
        Map<String, String> userOptRight = new HashMap<String, String>();
        /***数据权限<功能号 + 子功能号，权限信息>****/
        Map<String, String> userAuthRight = new HashMap<String, String>();
        //查询用户是否正处于被授权状态，如果是，则优先按被授权用户处理逻辑，不再去判断是否处于找人代办状态
        UserLoginBean loginBean = bizUserCacheService.getUserLoginInfoByUserId(userId);
        TsysGrant grant = new TsysGrant();
        boolean grantFlag = false;
        try {
            //存在未过期的授权信息
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            // The date string becomes an int of the form yyyyMMdd, for example 20240131. The same
            // value is set as both begin and end so the mapper can find grants covering today.
            if (StringUtils.isNotBlank(currDateStr)) {
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                if (grants != null && grants.size() > 0) {
                    grantFlag = true;
                }
            }
        } catch (Exception e) {
            // A failed grant lookup is only logged, and grantFlag stays false, so the user is
            // treated as having no active grant.
            LoggerUtils.error(getClass(), "获取用户权限信息失败" + e);
        }


        //用户被授权：判断是否处于被授权
        if (loginBean != null && (StringUtils.equals("1", loginBean.getRightStatus()) || StringUtils.equals("2", loginBean.getRightStatus()))) {
            return resultBean;
        }
        try {
            //UF3版本，如果存在未过期的授权，用户自己的权限也要屏蔽
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                // Only under UF3 does an unexpired grant hide the user's own rights. Elsewhere
                // grantFlag is computed but the user's rights are still returned.
                if (grantFlag) {
                    return resultBean;
                }
                //UF3版本，判断用户是否处于代办状态，如果是，用被代办人权限
                TSysReplaceJob replaceJob = new TSysReplaceJob();
                replaceJob.setUserId(userId);
                List<String> statuses = new ArrayList<String>();
                statuses.add("2");
                statuses.add("8");
                replaceJob.setStatuses(statuses);
                List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getHaveInHandGrant(replaceJob);
                // When a replace job with status "2" or "8" exists, userId is replaced by the
                // first job's replace user. All following queries then load that user's rights
                // instead.
                if (replaceJobs != null && replaceJobs.size() > 0) {
                    //需要去查询被代办人的相关权限
                    userId = replaceJobs.get(0).getReplaceUserId();
                }
                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                //需要查询权限信息
                userOrgRight.setUserId(userId);
                //设置数据库标志.
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                //新增cms权限.
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }
                List<TSysUserOrgRight> tsysUserOrgRightList = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (tsysUserOrgRightList != null) {
                    for (TSysUserOrgRight item : tsysUserOrgRightList) {
                        String rightFlag = item.getRightFlag();
                        String transCode = item.getTransCode();
                        String subTransCode = item.getSubTransCode();
                        // Rows with rightFlag "1" go to the function-right map and rows with "2"
                        // go to the data-right map. Other flags are dropped. A later row with the
                        // same transCode$subTransCode key overwrites an earlier one.
                        if ("1".equals(rightFlag)) {
                            userOptRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(item));
                        } else if (StringUtils.equals(rightFlag, "2")) {
                            userAuthRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(item));
                        }
                        // The maps are set inside the loop, so an empty list leaves both result
                        // maps unset rather than empty.
                        resultBean.setOptPermissionMap(userOptRight);
                        resultBean.setAuthPermissionMap(userAuthRight);
                    }
                }
            } else {
                TSysUserRight userRight = new TSysUserRight();
                userRight.setUserId(userId);
                userRight.setKindCode(kindCode);
                userRight.setTenantId(tenantId);
                //设置数据库标志.
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                List<TSysUserRight> tmplist = userRightMapper.getPermissionsOfUser(userRight);
                List<TSysUserRight> list = new ArrayList<TSysUserRight>();
                // The blacklist is fetched only when the query returned rows. A right whose
                // transCode$subTransCode key appears in it is skipped.
                if(tmplist !=null && tmplist.size() >0){
                    //获取用户黑名单权限
                	Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId); 
                	for (TSysUserRight item : tmplist) {
                		//移除黑名单权限
                		if(userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode()) != null){
                			continue;
                		}
                		list.add(item);
                	}
                }
                // Here list is never null, so both maps are always set on this branch, possibly
                // empty.
                if (list != null) {
                    for (TSysUserRight item : list) {
                        String rightFlag = item.getRightFlag();
                        String transCode = item.getTransCode();
                        String subTransCode = item.getSubTransCode();
                        // Unlike the UF3 branch, only codes and dates are serialized, not the
                        // whole row.
                        UserOptRightBean userOptRightBean = new UserOptRightBean();
                        userOptRightBean.setTransCode(transCode);
                        userOptRightBean.setSubTransCode(subTransCode);
                        userOptRightBean.setBeginDate(item.getBeginDate());
                        userOptRightBean.setEndDate(item.getEndDate());
                        if ("1".equals(rightFlag)) {
                            userOptRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(userOptRightBean));
                        } else if (StringUtils.equals(rightFlag, "2")) {
                            userAuthRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(userOptRightBean));
                        }
                    }
                    resultBean.setOptPermissionMap(userOptRight);
                    resultBean.setAuthPermissionMap(userAuthRight);
                }
            }

        } catch (Exception e) {
            LoggerUtils.error(getClass(), "获取用户权限信息失败" + e);
        }
        return resultBean;
    }


    /**
     * copyUserRoles:复制人员角色.
     *
     * @param toCopyUserCode
     * @param copyUserCodes
     * @param copyType
     * @param currUserId
     * @param deleteType
     * @return ReturnDto
     */

    public ReturnDto copyUserRoles(String toCopyUserCode, String copyUserCodes,
                                   String copyType, String currUserId,
                                   String deleteType) {
        ReturnDto rs = new ReturnDto();
        // Target user, source users and copy type are checked in that order, and the first blank
        // one decides the returned message.
        if (StringUtils.isBlank(toCopyUserCode)) {
            return MessageUtil.getMessage(rs, "16035", currUserId);
        }
        if (StringUtils.isBlank(copyUserCodes)) {
            return MessageUtil.getMessage(rs, "16036", currUserId);
        }
        if (StringUtils.isBlank(copyType)) {
            return MessageUtil.getMessage(rs, "16037", currUserId);
        }
        // Copy type "1" replaces the target's roles and takes deleteType. Any other non-blank
        // value appends, and deleteType is ignored.
        if ("1".equals(copyType)) {
            rs = coverUserRoles(toCopyUserCode, copyUserCodes, deleteType, currUserId);
        } else {
            rs = appendUserRoles(toCopyUserCode, copyUserCodes, currUserId);
        }
        return rs;
    }

    /**
     * getUserAuthPermissions:取得用户数据权限.
     * @param loginName
     * @param sessionId
     * @return Set<String>
     */

    public Set<String> getUserAuthPermissions(String loginName, String sessionId) {
        // Both parts of the session key are required. A blank loginName or sessionId gives an
        // empty set and never touches the cache.
        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(sessionId)) {
            return new HashSet<String>();
        }
        //获取redis缓存管理器
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        // The cache handle is looked up once and then kept in the local cache under
        // "redis-cache-key", so later calls skip the manager.
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        /*****1.取得用户权限(session_user+loginname_sessionid) */
        String key = BizConstants.SESSION_USER + loginName + "_" + sessionId;
        /*****2.第一次取.-取缓存缓存有直接返回.(auth_trans_code_and_sub_trans_code$loginname) */
        String autRightKey = BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + loginName;
        /*****2.1.用户的权限改变，上面的key被清理,user_right_update_authflag+loginName false*****/
        String rightUpdateFlag = BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + loginName;
        String value = null;
        if (hsCache.get(rightUpdateFlag) != null && hsCache.get(rightUpdateFlag).get() != null) {
            value = hsCache.get(rightUpdateFlag).get().toString();
        }
        String isChangeSpace = null;
        if (hsCache.get("is_change_space_key") != null && hsCache.get("is_change_space_key").get() != null) {
            isChangeSpace = hsCache.get("is_change_space_key").get().toString();
        }
        UserInfo user = null;
        /*****4.通过分发节点保存的标志,判断是否需要重清新取后台权限 */
        if (!isOpenTenant && !("true".equals(isChangeSpace))) {
            user = LocalCacheManager.get(autRightKey) != null ? (UserInfo) LocalCacheManager
                    .get(autRightKey) : null;
        }
        /*****3.如果权限改变了，这里就会为空.从redis后台取 */
        if (null == user || !"false".equals(value)) {
            /*****5.第一次取,放入本地缓存,之后的用户权限被修改,直接删除autRightKey等待下次获取 */
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
            /*****6.从缓存取得用户权限信息 */
            String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
            // A missing or blank session entry yields an empty set instead of a parse of null.
            if (StringUtils.isBlank(userInfoStr)) {
                return new HashSet<String>();
            }
            /*****7.json转对象 */
            user = JSONObject.parseObject(userInfoStr, UserInfo.class);
            /*****8.重新加入key,表示重新初始化了 */
            if (!isOpenTenant && !("true".equals(isChangeSpace))) {
                LocalCacheManager.set(autRightKey, user,
                        localCacheExpiryTime);
                // The local copy is stored before the flag is reset to "false". Later calls can
                // then trust the local copy until the flag changes again or the entry expires
                // after localCacheExpiryTime (180000 by default).
                hsCache.put(rightUpdateFlag, "false");
            }
        }
        return user.getAuthTransCodeAndSubTransCode();
    }
    
    /**
     * 获取当前用户全部的权限（根据orgId）
     * @param currUserId
     * @param sessionId
     * @param orgId
     * @return AuthsObj:包括hasAuthTransStr、menuList
     */
    public AuthsObj getCurrUserRightsHasAllMenu(String currUserId,String sessionId, String orgId) {
        AuthsObj authsObj = new AuthsObj();
        try {
            List<RightBean> list = tsysUserAuthMapper.getUserMenuRights(currUserId, orgId, null, null);
            List<RightBean> userRightlist = new ArrayList<RightBean>();
            if (list != null && list.size() > 0) {
                userRightlist.addAll(list);
            }
            String hasAuthTransStr = "";
            List<String> hasAuthTransList = new ArrayList<String>();
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Every flag other than "1" counts as a data right here. In the loop below,
                    // only flag "2" adds to hasAuthTransStr.
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            if (null != userRightlist && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                    // Only the sub code is collected, so two trans codes sharing a sub code give a
                    // repeated entry in the joined string, for example "a,a".
                    if (right.getRightFlag().equals("2")) {
                        hasAuthTransList.add(right.getSubTransCode());
                    }
                }
            }
            if (hasAuthTransList != null && hasAuthTransList.size() > 0) {
                hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
            }
            authsObj.setHasAuthTransStr(hasAuthTransStr);
            //获取所有的菜单
            List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            if (menuList != null && menuList.size() > 0) {
                for (TSysMenu menu : menuList) {
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    // A menu without its own trans or sub code is matched to rights by
                    // menuCode$menuCode. Its node uses menuCode for the missing codes.
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode())) {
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
                    RightBean rightBean = hashRightMap.get(authCode);
                    if (rightBean != null) {
                        node.setBegin_date(rightBean.getBeginDate());
                        node.setEnd_date(rightBean.getEndDate());
                    }
                    // When a key holds both kinds of right, auth_type ends as "2" because the
                    // data-right check runs second.
                    if (tmpOptRight.contains(authCode)) {
                        node.setHas_opt_right(true);
                        node.setAuth_type("1");
                    }
                    if (tmpAuthRight.contains(authCode)) {
                        node.setHas_auth_right(true);
                        node.setAuth_type("2");
                    }
                    treeNode.add(node);
                }
            }
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            // Nodes with children are handled recursively. Leaf menus get their sub transactions
            // attached as leaf children instead.
            for (MenuTreeNode node : treeList) {
                if (null != node.getChildren()) {
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, orgId, allSubTrans);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Sub transactions with ctrlFlag "0" are not shown as nodes.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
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
                            RightBean rightBean = hashRightMap.get(authCode);
                            if (rightBean != null) {
                                subMenu.setBegin_date(rightBean.getBeginDate());
                                subMenu.setEnd_date(rightBean.getEndDate());
                            }
                            if (tmpOptRight.contains(authCode)) {
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            if (tmpAuthRight.contains(authCode)) {
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
                            childList.add(subMenu);
                        }
                    }
                    // A leaf menu always ends with a non-null child list, possibly empty.
                    node.setChildren(childList);
                }
            }
            authsObj.setMenuList(treeList);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
        return authsObj;
    }
    

}
