package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanInfo;
import com.wellebex.jres.bizframe.bean.GetMenuSubTransForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleListForUf3ByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgUserLitByPageBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.RoleOrgUserBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysWhiteFunctionsMapper;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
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
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class UserAuthServiceImpl implements UserAuthService {

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private TSysUserService userService;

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

    @Override
    public List<ApplyUserBanBean> getUserBanList(ApplyUserBanInfo bean) {
        return null;
    }

    @Override
    public PageInfo<GetRoleOrgUserLitByPageBean> getRoleOrgUserListByPage(GetRoleOrgUserLitByPageBean bean) {
        bean = bean == null ? new GetRoleOrgUserLitByPageBean() : bean;
        TSysMenu menu = new TSysMenu();
        String orgId = bean.getOrgId();
        menu.setUserId(bean.getOperatorCode());
        menu.setMenuCode("bizSetRoleOrgUser");
        // Any answer other than exactly "true" from the role check restricts the query to the
        // operator's own organisation, replacing the requested orgId. If the operator id has no
        // user, getById's result is dereferenced without a null check.
        if (!StringUtils.equals("true",
                roleService.getUserRoleListByUserIdForUF3(menu))) {
            TSysUser user = userService.getById(bean.getOperatorCode());
            orgId = user.getOrgId();
        }
        bean.setOrgId(orgId);
        // PageHelper paging applies only to the next mapper query. Nothing may run a query between
        // startPage and getRoleOrgUserLit. The per-row role lookups below run after paging is
        // consumed, so they are not paged.
        PageHelper.startPage(bean.getPageNo(),
                bean.getPageSize());
        List<GetRoleOrgUserLitByPageBean> list = tsysUserAuthMapper
                .getRoleOrgUserLit(bean);
        // PageInfo is built before the loop. Setting roleInfo on the same row objects still shows
        // up in the returned page.
        PageInfo<GetRoleOrgUserLitByPageBean> pageInfo = new PageInfo<GetRoleOrgUserLitByPageBean>(
                list);
        for (GetRoleOrgUserLitByPageBean temp : list) {
            GetRoleListByUserIdForUF3Bean getRoleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
            getRoleListByUserIdForUF3Bean.setUserId(temp.getUserId());
            List<TSysRole> resultList = roleService
                    .getRoleOrgUserListForUf3(getRoleListByUserIdForUF3Bean);
            // Role names are joined with commas in mapper order, e.g. roles A and B give "A,B". A
            // user with no roles gets "".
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
        bean = bean == null ? new GetRoleOrgUserLitByPageBean() : bean;
        TSysMenu menu = new TSysMenu();
        String orgId = bean.getOrgId();
        menu.setUserId(bean.getOperatorCode());
        menu.setMenuCode("bizSetRoleOrgUser");
        // Same org restriction as getRoleOrgUserListByPage: without the "true" answer, orgId
        // becomes the operator's own organisation.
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
        ReturnDto rs = new ReturnDto();
        bean = (bean == null ? new RoleOrgUserBean() : bean);
        if (StringUtils.isBlank(bean.getUserCode())) {
            return MessageUtil.getMessage(rs, "13302", bean.getOperatorCode());
        }
        // split(",") on a non-blank string always returns at least one element, so only the blank
        // test can reject here. Empty segments, as in "a,,b", still become role rows with an empty
        // code.
        if (StringUtils.isBlank(bean.getRoleCodes())
                || (bean.getRoleCodes().split(",").length < 1)) {
            return MessageUtil.getMessage(rs, "15007", bean.getOperatorCode());
        }
        TSysUser user = (TSysUser) tSysUserMapper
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
            // Rows are written with right flag "2". The org is always the target user's current
            // organisation, not one supplied by the caller.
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
            // Deletion uses the NoOrgId variant, so the orgId set on each row above may not narrow
            // the delete.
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
        List<TreeNode> treeNodeList = new ArrayList<TreeNode>();
        List<TreeNode> distinctNodeList = new ArrayList<TreeNode>();
        List<TreeNode> returnTreeNodeList = new ArrayList<TreeNode>();
        TSysOrgBean orgBean = new TSysOrgBean();
        try {
            TSysRole role = (TSysRole) tSysRoleMapper
                    .selectByPrimaryKey(roleCode);
            if (role == null) {
                return new ArrayList<TreeNode>();
            }

            Set<String> hasOrgIdList = new HashSet<String>();
            if (StringUtils.isNotBlank(userId)) {
                // The second argument "1" is passed as the right flag for the user's current role
                // organisations. With a blank userId no org is marked as owned.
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
            // Dimension "0" is always requested. isBranchOrg is only set when the operator and
            // their organisation are both found in cache.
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
                for (String id : hasOrgs) {
                    // Only ancestors absent from the fetched list are added. Ones the org cache
                    // cannot find are dropped, which may leave their children without a parent in
                    // the built tree.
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
        List<GetRoleListForUf3ByPageBean> resultList = new ArrayList<GetRoleListForUf3ByPageBean>();
        // The call returns empty unless at least one of role code, branch number or branch zone is
        // given.
        if (null == bean || (StringUtils.isBlank(bean.getRoleCode())
                && StringUtils.isBlank(bean.getBranchNo()) && (null == bean.getBranchZone()))) {
            return resultList;
        }
        try {
            Set<String> orgIds = new HashSet<String>();
            TSysOrgBean org = new TSysOrgBean();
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
            // When branch filters match orgs, the role query runs once per org and results are
            // concatenated. The org order follows HashSet iteration. If branch filters match no
            // org, the query runs without an org filter. The bean's orgId is left set to the last
            // org afterwards.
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
        // Returns "1" only if a stored row with a non-blank function id exists. A blank input or
        // lookup failure gives "0".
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
            TSysUser user = (TSysUser) tSysUserMapper
                    .selectByPrimaryKey(userId);
            TsysGrant grant = new TsysGrant();
            boolean grantFlag = false;
            try {
                // Today's date as yyyyMMdd, e.g. "20240131" parses to 20240131. That value is set
                // as both begin and end, so the query finds grants whose range covers today. Any
                // failure here leaves grantFlag false, and the check falls back to right status
                // alone.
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
            // From here on, rights are looked up for the user the replace-job service returns for
            // this user. Earlier checks (right status, grants) used the original user id.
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
     * Returns true when the permit check is off ("permit_canter_accredit" false). Otherwise the
     * menu passes if its code appears in the shared PERMIT_MENU map, or its licence type is "0" or
     * empty. A menu code missing from the menu map is treated as an empty menu, so it has no
     * licence type and passes.
     */
    private boolean isCehckPermit(String menuCode) {
        boolean flag = false;
        boolean isCheckPermit= SysParameterUtil.getBoolProperty("permit_canter_accredit", false);
        if(!isCheckPermit){
            flag = true;
        }else{
            // The shared cache handle is fetched from the cache manager only once. It is then kept
            // in the local cache under "redis-cache-key", so later calls skip the manager.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache==null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            // The default expiry is 3*60*1000 = 180000 ms, three minutes. A PERMIT_MENU map held
            // locally can stay stale for up to that long after the shared cache changes.
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime",3*60*1000);
            String key = BizConstants.PERMIT_MENU;
            Map<String, String> hashMap = (Map<String, String>)LocalCacheManager.get(key);
            if(hashMap==null){
                hashMap = hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
                // If the shared cache has no PERMIT_MENU entry, null is stored locally. Each call
                // then hits the shared cache again until an entry appears.
                LocalCacheManager.set(key,hashMap,localCacheExpiryTime);
            }
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
            // The null guard comes after the local store, so an absent map still yields an empty
            // map for the lookup below.
            hashMap = hashMap == null ? new HashMap<String,String>() : hashMap;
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
