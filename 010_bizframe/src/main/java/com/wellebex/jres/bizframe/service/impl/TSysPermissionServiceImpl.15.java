package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService
{
 
    @Autowired
    private TSysUserRightMapper    userRightMapper;
    
    @Autowired
    private TSysRoleRightMapper    rolerRightMapper;
    
    @Autowired
    private TSysRoleMapper         roleMapper;
    
    
    @Autowired
    private BizMenuCacheService            bizMenuCacheService;
    
    @Autowired
    private BizTransCacheService           bizTransCacheService;
    
    public AuthsObj getRoleOwnedRightsByParentId(String roleId, String currUserId,
            String parentTreeNode)
    {
        AuthsObj authsObj = new AuthsObj();
        
        try
        {
            if (StringUtils.isBlank(parentTreeNode))
            {
                parentTreeNode = "bizroot";
            }
            
            //获取角色
            TSysRole role = roleMapper
                    .selectByPrimaryKey(StringUtils.isBlank(roleId) ? "" : roleId);
            // If no role matches, role is null and this throws. The catch below then returns an
            // AuthsObj with no menu list.
            String roleOrgId = role.getOrgId();
            
            //获取系统所有菜单
            List<TSysMenu> menuList = null;
            
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            
            //是否开启多租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            
            //是否为UF3
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            
            //多租户模式不是admin用户，查看功能权限直接返回空
            if (!isUF3 && isOpenTenant)
            {
                // With tenancy on outside UF3, only "admin" may browse rights. Everyone else gets
                // null instead of an empty AuthsObj.
                if (StringUtils.equals("admin", currUserId))
                {
                    //多租户admin用户可以查所有的功能权限
                }
                else
                {
                    return null;
                }
            }
            
            menuList = new ArrayList<TSysMenu>();
            //过滤出本级的菜单
            if (allMenus != null && allMenus.size() > 0)
            {
                for (int i = 0; i < allMenus.size(); i++)
                {
                    TSysMenu menu = allMenus.get(i);
                    if(StringUtils.isBlank(menu.getOrgId())){
                        // Removing the element shifts the next one into slot i, so i is stepped
                        // back to revisit that slot. Menus with a blank org id are removed from
                        // the list the cache service returned, not from a copy made here.
                        allMenus.remove(i);
                        i  = i-1;
                    }
                    else if (StringUtils.equals(menu.getParentCode(), parentTreeNode)
                            && StringUtils.equals(roleOrgId,menu.getOrgId()))
                    {
                        menuList.add(menu);
                    }
                }
            }
            
            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0)
            {
                for (int i = 0; i < menuList.size(); i++)
                {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            }
            else
            {
                // When no menu of the role's org sits under parentTreeNode, the node itself is
                // queried. That covers a leaf menu whose children are sub-transactions rather than
                // menus.
                menuCodes.add(parentTreeNode);
            }
            
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, null,
                    null, ifOpenTenant);
            
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    // Right flag "1" counts as an operate right and any other value as an
                    // authorize right. Keys are "transCode$subTransCode", e.g. "T1$S1".
                    if (StringUtils.equals("1", right.getRightFlag())) tmpOptRight
                            .add(right.getTransCode() + "$" + right.getSubTransCode());
                    else tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    // If one trans/sub pair carries both flags, the later row wins, so the dates
                    // shown come from whichever row the mapper returned last.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            
            //菜单模式
            if (menuList != null && menuList.size() > 0)
            {
                List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null,
                        null, null, ifOpenTenant);
                
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                
                for (TSysMenu menu : menuList)
                {
                    
                    if (StringUtils.equals(faKindCode, menu.getKindCode()))
                    {
                        continue;
                    }
                    
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode()))
                    {
                        // A menu without a complete trans/sub pair is keyed by its own code twice,
                        // e.g. "M01$M01", so it can still match rights stored that way.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    
                    if (!isUF3)
                    {
                        // hashUserRightMap is never filled in this method, so every lookup is
                        // null. Only currUserId "admin" gets any menu node built here; everyone
                        // else skips every menu.
                        if (hashUserRightMap.get(authCode) == null)
                        {
                            //admin用户可以查询所有的功能权限
                            if (StringUtils.equals("admin", currUserId))
                            {
                            }
                            else
                            {
                                continue;
                            }
                        }
                    }
                    
                    MenuTreeNode node = new MenuTreeNode();
                    
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());
                    
                    //授权日期
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null)
                    {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    
                    if (tmpOptRight.contains(authCode))
                    {
                        node.setAllchecked_opt_right("true");
                        // When both flags are held, the authorize block below runs second and
                        // leaves auth_type at "2".
                        node.setAuth_type("1");
                        // A held right becomes "indeterminate" when the role does not hold the
                        // same flag for every child function of the menu. No user rights list is
                        // passed in this query.
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans,
                                isUF3, allRoleList, null);
                        if (!flag)
                        {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    
                    if (tmpAuthRight.contains(authCode))
                    {
                        node.setAllchecked_auth_right("true");
                        node.setAuth_type("2");
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans,
                                isUF3, allRoleList, null);
                        if (!flag)
                        {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    
                    treeNode.add(node);
                }
            }
            else
            {
                //按功能号挂到菜单节点下
                List<TSysSubTrans> subTrans = bizTransCacheService
                        .getSysSubTransListFromList(parentTreeNode, allSubTrans);
                
                if (subTrans != null && subTrans.size() > 0)
                {
                    for (TSysSubTrans sub : subTrans)
                    {
                        //表示只做导航，不实际挂一个功能号
                        
                        if (StringUtils.equals("0", sub.getCtrlFlag()))
                        {
                            continue;
                        }
                        
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // Sub-transaction node ids use "@OMC@" between the codes, while right
                        // lookups use "$". Callers must split ids on "@OMC@".
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        //授权日期
                        RightBean right = hashRightMap.get(authCode);
                        if (right != null)
                        {
                            subMenu.setBegin_date(right.getBeginDate());
                            subMenu.setEnd_date(right.getEndDate());
                        }
                        if (tmpOptRight.contains(authCode))
                        {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        
                        if (tmpAuthRight.contains(authCode))
                        {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setAuth_type("2");
                        }
                        
                        treeNode.add(subMenu);
                    }
                }
                
            }
            
            authsObj.setMenuList(treeNode);
            
        }
        catch (Exception e)
        {
            // Any failure only gets logged at info level. The caller still receives an AuthsObj
            // whose menu list may be unset.
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        
        return authsObj;
    }
    
    public AuthsObj getRoleDifferentOrgRightsByParentId(String roleId, String currUserId,
            String parentTreeNode)
    {
        AuthsObj authsObj = new AuthsObj();
        
        try
        {
            if (StringUtils.isBlank(parentTreeNode))
            {
                parentTreeNode = "bizroot";
            }
            
            //获取角色
            TSysRole role = roleMapper
                    .selectByPrimaryKey(StringUtils.isBlank(roleId) ? "" : roleId);
            // A missing role makes this throw. The outer catch logs it and returns an empty
            // AuthsObj.
            String roleOrgId = role.getOrgId();
            
            //获取系统所有菜单
            List<TSysMenu> menuList = null;
            
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            
            //是否开启多租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            
            //是否为UF3
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            
            //多租户模式不是admin用户，查看功能权限直接返回空
            if (!isUF3 && isOpenTenant)
            {
                // Outside UF3 with tenancy on, non-admin callers get null rather than an empty
                // result.
                if (!StringUtils.equals("admin", currUserId))
                {
                    return null;
                }
            }
            
            menuList = new ArrayList<TSysMenu>();
            //过滤出其他机构的本级菜单
            if (allMenus != null && allMenus.size() > 0)
            {
                for (int i = 0; i < allMenus.size(); i++)
                {
                    TSysMenu menu = allMenus.get(i);
                    if (StringUtils.isBlank(menu.getOrgId()))
                    {
                        
                        // Same step-back as in the owned-rights query. Menus with a blank org id
                        // are removed from the list the cache returned, and the index is
                        // decremented so the shifted element is not skipped.
                        allMenus.remove(i);
                        i = i - 1;
                    }
                    else if (StringUtils.equals(menu.getParentCode(), parentTreeNode)
                            && !StringUtils.equals(roleOrgId, menu.getOrgId()))
                    {
                        menuList.add(menu);
                    }
                }
            }
            
            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0)
            {
                for (int i = 0; i < menuList.size(); i++)
                {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            }
            else
            {
                // When no menu of another org sits under parentTreeNode, the parent code itself is
                // queried, so the sub-transaction branch below still finds rights.
                menuCodes.add(parentTreeNode);
            }
            
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, null,
                    null, ifOpenTenant);
            
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    
                    // Right flag "1" goes to the operate set and every other flag to the authorize
                    // set. Both sets share the "transCode$subTransCode" key format used for menus
                    // below.
                    if (StringUtils.equals("1", right.getRightFlag())) tmpOptRight
                            .add(right.getTransCode() + "$" + right.getSubTransCode());
                    else tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            if (!isUF3)
            {
                //当前用户权限
                List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes,
                        null, null, null, ifOpenTenant);
                if (userRightlist != null && userRightlist.size() > 0)
                {
                    for (RightBean right : userRightlist)
                    {
                        
                        hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(),
                                right);
                    }
                }
            }
            
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            
            //菜单模式
            if (menuList != null && menuList.size() > 0)
            {
                //角色原始的所有权限
                List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null,
                        null, null, ifOpenTenant);
                
                //查出admin用户的所有权限
                List<RightBean> allCurrUserList = userRightMapper.getUserRights("admin", null, null,
                        null, null, ifOpenTenant);
                
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                
                for (TSysMenu menu : menuList)
                {
                    
                    if (StringUtils.equals(faKindCode, menu.getKindCode()))
                    {
                        continue;
                    }
                    
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode()))
                    {
                        // When the trans or sub code is blank, the menu code stands in for both
                        // halves, e.g. "M01$M01".
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    
                    if (!isUF3)
                    {
                        // The map holds the current user's rights for these menu codes. A menu the
                        // user does not hold is hidden unless the user is "admin". Under UF3 the
                        // map stays empty and this check is skipped.
                        if (hashUserRightMap.get(authCode) == null)
                        {
                            //admin用户可以查询所有的功能权限
                            if (StringUtils.equals("admin", currUserId))
                            {
                            }
                            else
                            {
                                continue;
                            }
                        }
                    }
                    
                    MenuTreeNode node = new MenuTreeNode();
                    
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());
                    
                    //授权日期
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null)
                    {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    
                    if (tmpOptRight.contains(authCode))
                    {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");
                        // Here the admin user's full right list is passed as well, so the
                        // all-checked test can also take into account what admin holds.
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans,
                                isUF3, allRoleList, allCurrUserList);
                        if (!flag)
                        {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    
                    if (tmpAuthRight.contains(authCode))
                    {
                        node.setAllchecked_auth_right("true");
                        node.setAuth_type("2");
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans,
                                isUF3, allRoleList, allCurrUserList);
                        if (!flag)
                        {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    
                    treeNode.add(node);
                }
            }
            else
            {
                //按功能号挂到菜单节点下
                List<TSysSubTrans> subTrans = bizTransCacheService
                        .getSysSubTransListFromList(parentTreeNode, allSubTrans);
                
                if (subTrans != null && subTrans.size() > 0)
                {
                    for (TSysSubTrans sub : subTrans)
                    {
                        //表示只做导航，不实际挂一个功能号
                        if (StringUtils.equals("0", sub.getCtrlFlag()))
                        {
                            continue;
                        }
                        
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        
                        MenuTreeNode subMenu = new MenuTreeNode();
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        //授权日期
                        RightBean right = hashRightMap.get(authCode);
                        if (right != null)
                        {
                            subMenu.setBegin_date(right.getBeginDate());
                            subMenu.setEnd_date(right.getEndDate());
                        }
                        if (tmpOptRight.contains(authCode))
                        {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        
                        if (tmpAuthRight.contains(authCode))
                        {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setAuth_type("2");
                        }
                        
                        treeNode.add(subMenu);
                    }
                }
                
            }
            
            authsObj.setMenuList(treeNode);
            
        }
        catch (Exception e)
        {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        
        return authsObj;
    }
    
    @Override
    public List<ApplyRoleRightBean> getApplyRoleRightInfoList(String currUserId, String roleId,
            List<TSysRoleRight> rights, String sessionId, String targetRoleTenantId,
            String targetRoleKindCode, String ip)
    {
        //-- 如果角色id为空，则返回空
        if (StringUtils.isBlank(roleId))
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        if (StringUtils.isBlank(currUserId))
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 如果权限集合为空，则返回空
        if (rights == null)
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 无效化目标角色类别和租户ID
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode))
        {
            targetRoleKindCode = null;
        }
        
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId))
        {
            targetRoleTenantId = null;
        }
        
        //-- 获取角色对应的日期信息
        TSysRole role = roleMapper.selectByPrimaryKey(roleId);
        // If the role is not found, both dates stay 0 and every applied right gets 0 as its begin
        // and end date.
        Long beginDate = 0l;
        Long endDate = 0l;
        if (role != null)
        {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        // If formatting fails, createDateStr stays "0" and the parse below gives 0 instead of
        // throwing.
        String createDateStr = "0";
        try
        {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        }
        catch (ParseException e)
        {
            //保留默认值
        }
        Long createDate = Long.parseLong(createDateStr);
        
        //-- 新增和删除集合
        List<TSysRoleRight> addList = new ArrayList<TSysRoleRight>();
        List<TSysRoleRight> delList = new ArrayList<TSysRoleRight>();
        
        //-- 获取所有的功能，获取功能名称
        Map<String, TSysSubTrans> subTransInfo = this.getAllSubTransnfo();
        
        //-- 结果集，包含了对应的功能名称
        List<TSysSubTrans> resultSubTransList = new ArrayList<TSysSubTrans>();
        
        //-- 角色权限中走取当前角色的所有权限，以便过滤已经存在的权限
        Map<String, String> roleRightMap = new HashMap<String, String>();
        try
        {
            //-- 获取当前角色的所有权限
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> roleRights = rolerRightMapper.getRoleRights(roleId, null, null,
                    targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            
            for (RightBean item : roleRights)
            {
                String trans_code = item.getTransCode();
                String sub_trans_code = item.getSubTransCode();
                String right_flag = item.getRightFlag();
                // Role right keys include the flag, e.g. "T1$S1$1", so operate and authorize
                // rights on the same function count as separate entries.
                String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
                roleRightMap.put(key, " ");
            }
            
            //-- 相同的功能号只能控制一次
            Map<String, String> unRecoverMap = new HashMap<String, String>();
            
            for (TSysRoleRight right : rights)
            {
                //重置角色权限明细
                right.setRoleCode(roleId);
                right.setCreateBy(currUserId);
                right.setCreateDate(createDate);
                right.setEndDate(endDate);
                right.setBeginDate(beginDate);
                
                //读取是否是删除权限
                String isDelete = right.getIsDelete();
                //1=删除权限;0=新增权限
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$"
                        + right.getRightFlag();
                
                //如果该权限已经处理了则直接取消处理
                if (unRecoverMap.containsKey(key)) continue;
                unRecoverMap.put(key, " ");
                if (isOpenTenant)
                {// 多租户，设置对应的KEY
                    String uuid = CovertObjUtils.buildUUidByObject(right, targetRoleKindCode,
                            targetRoleTenantId);
                    // An empty tenant uuid aborts the whole request with an empty list, even if
                    // earlier rights were already collected.
                    if (StringUtils.isBlank(uuid)) return new ArrayList<ApplyRoleRightBean>();
                    right.setTenantUuid(uuid);
                    right.setKindCode(targetRoleKindCode);
                    right.setTenantId(targetRoleTenantId);
                }
                
                // isDelete "1" removes a right the role already has, and "0" adds one it lacks.
                // Any other value is ignored. Deleting an absent right or adding an existing one
                // does nothing.
                if ("1".equals(isDelete))
                {// 删除权限
                    if (!roleRightMap.containsKey(key))
                    {
                    }
                    else
                    {
                        // -- 添加到删除列表，并且设置对应的删除状态
                        if (StringUtils.isNotBlank(right.getTransCode()))
                        {
                            delList.add(right);
                            // subTransInfo is keyed with "#" between the codes, unlike the "$"
                            // keys used for rights.
                            if (subTransInfo.containsKey(right.getTransCode() + "#"
                                    + right.getSubTransCode()))
                            {
                                // The shared TSysSubTrans object is mutated. If the same function
                                // appears again with another flag, the later status overwrites the
                                // earlier one in every list entry pointing at it.
                                subTransInfo.get(
                                        right.getTransCode() + "#" + right.getSubTransCode())
                                        .setIsDelete("1");
                                subTransInfo
                                        .get(right.getTransCode() + "#"
                                                + right.getSubTransCode())
                                        .setStautsName("删除");
                                resultSubTransList.add(subTransInfo
                                        .get(right.getTransCode() + "#" + right.getSubTransCode()));
                            }
                        }
                    }
                    
                }
                else if ("0".equals(isDelete))
                {// 新增权限
                    
                    if (roleRightMap.containsKey(key))
                    {
                        
                    }
                    else
                    {
                        // -- 添加到新增列表,并且设置对应的新增状态
                        if (StringUtils.isNotBlank(right.getTransCode()))
                        {
                            addList.add(right);
                            if (subTransInfo.containsKey(right.getTransCode() + "#"
                                    + right.getSubTransCode()))
                            {
                                subTransInfo.get(
                                        right.getTransCode() + "#" + right.getSubTransCode())
                                        .setIsDelete("0");
                                // The object is added before its status name is set. That works
                                // because the list holds a reference, so the status set below
                                // still shows in the result.
                                resultSubTransList.add(subTransInfo
                                        .get(right.getTransCode() + "#" + right.getSubTransCode()));
                                
                                subTransInfo
                                        .get(right.getTransCode() + "#"
                                                + right.getSubTransCode())
                                        .setStautsName("新增");
                            }
                        }
                    }
                    
                }
                
            }
        }
        catch (Exception e)
        {
            //-- 操作异常
            e.printStackTrace();
            
            //-- 事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 将删除的权限合并到addList中
        if (addList != null && delList != null)
        {
            // addList then holds both additions and deletions, but this method does not use it any
            // further. The result is built only from resultSubTransList.
            addList.addAll(delList);
        }
        
        //-- 转换成返回前台的模型
        List<ApplyRoleRightBean> roleRightBeans = new ArrayList<ApplyRoleRightBean>();
        
        // A function with no entry in subTransInfo still counts as added or deleted but never
        // appears in the returned list.
        for (TSysSubTrans subTrans : resultSubTransList)
        {
            ApplyRoleRightBean applyRoleRightBean = new ApplyRoleRightBean();
            
            applyRoleRightBean.setSubTransCode(subTrans.getSubTransCode());
            applyRoleRightBean.setTransCode(subTrans.getTransCode());
            applyRoleRightBean.setChangeType(subTrans.getIsDelete());
            applyRoleRightBean.setChangeTypeName(subTrans.getStautsName());
            applyRoleRightBean.setMenuOrgId(subTrans.getOrgId());
            applyRoleRightBean.setMenuOrgName(subTrans.getOrg_name());
            applyRoleRightBean.setSubTransName(subTrans.getSubTransName());
            applyRoleRightBean.setRoleCode(roleId);
            roleRightBeans.add(applyRoleRightBean);
        }
        return roleRightBeans;
    }
    
}
