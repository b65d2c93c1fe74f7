package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetAllotUF3RoleListByPageBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.RoleTreeResultBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;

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
public class TSysRoleServiceImpl extends BaseServiceImpl<TSysRole> implements TSysRoleService {

    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysUserMapper userMapper;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobService replaceJobService;

    @Autowired
    private TSysUserService userService;

    @Autowired
    private TSysOrganizationService organizationService;

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Override
    public List<TSysRole> getRoleOrgUserListForUf3(GetRoleListByUserIdForUF3Bean roleBean) {
        // A null bean becomes an empty one, so it ends at the blank-userId check with an empty
        // list.
        roleBean = (roleBean == null) ? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();
        String resultUserIdString = roleBean.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }
        Map<String, String> distinctMap = new HashMap<>();
        // rightFlag defaults to "1" when it is blank. The caller's bean is modified in place.
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        // Users whose rightStatus is "1" or "2" get no roles at all, before any grant or position
        // lookup runs.
        if (StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
            return new ArrayList<TSysRole>();
        } else {
            try {
                // If this user has handed their rights to someone else for today, they get an
                // empty list. The date is compared as an eight-digit yyyyMMdd integer, and begin
                // and end are both set to today. Any exception here is swallowed, so a failed
                // check falls through to the normal lookup.
                String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                if (StringUtils.isNotBlank(currDateStr)) {
                    TsysGrant grant = new TsysGrant();
                    Integer currentDataInteger = Integer.parseInt(currDateStr);
                    grant.setBeginDate(currentDataInteger);
                    grant.setEndDate(currentDataInteger);
                    grant.setUserId(userId);
                    List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                    if (grants != null && grants.size() > 0) {
                        return new ArrayList<>();
                    }
                }
            } catch (Exception e) {
            } // 异常不处理

            List<TSysRole> resultList = new ArrayList<TSysRole>();
            try {
                // 首先判断 是否存在 当前人为被授权人授权给别人 如果存在 则查询该角色
                String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                TsysGrant grant = new TsysGrant();
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setGrantUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                if (grants != null && grants.size() > 0) {
                    // 不判断 -- 或者操作用户id为 授权用户id 之类的操作 这类 不做判断 直接放行 做到职权都授权
                    GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                    roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                    roleListByUserIdForUF3Bean.setRightFlag("1");

                    // 判断一下 授权的人员 和权限是否还存在
                    TSysUser grantUser = userService.getById(grants.get(0).getUserId());
                    // The grantor's roles are added only if the grantor still exists. Any
                    // exception in this block leaves whatever was already added in resultList and
                    // continues.
                    if (grantUser != null) {

                        List<TSysRole> temList2 = tSysRoleMapper.getRoleOrgUserListForUF3(roleListByUserIdForUF3Bean);
                        if (temList2 != null && temList2.size() > 0) {
                            resultList.addAll(temList2);
                        }

                        // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
                        GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                        selectRole.setUserId(grants.get(0).getUserId());
                        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgUserRoleListForUF3(selectRole);

                        if (posTempList != null && posTempList.size() > 0) {
                            // Each position role is expanded into one row per child org of the
                            // grantor's org, plus one row for the grantor's own org. With 3 child
                            // orgs and 2 position roles, that gives 2 × (3 + 1) = 8 rows before
                            // deduplication.
                            for (TSysRole r : posTempList) {
                                // 组织结构 也需要查询该岗位人员的组织 以及下级所有的组织结构
                                // 此处经办用户id 以及操作用户的 orgId
                                List<TSysOrganization> organizationList = organizationService
                                        .getAllChildsByParentId(grantUser.getOrgId(), roleBean.getOperatorCode(),
                                                null, null);
                                for (TSysOrganization organization : organizationList) {
                                    TSysRole role = new TSysRole();
                                    role.setRoleCode(r.getRoleCode());
                                    role.setRoleName(r.getRoleName());
                                    role.setRoleFlag(r.getRoleFlag());
                                    role.setUseScope(r.getUseScope());
                                    role.setOrgId(organization.getOrgId());
                                    role.setSsoOrgCode(organization.getSsoOrgCode());
                                    resultList.add(role);
                                }

                                // This row carries the grantor's own org, because the child-org
                                // list is used here without it.
                                TSysOrganization organization = organizationMapper
                                        .selectByPrimaryKey(grantUser.getOrgId());
                                TSysRole role = new TSysRole();
                                role.setRoleCode(r.getRoleCode());
                                role.setRoleName(r.getRoleName());
                                role.setRoleFlag(r.getRoleFlag());
                                role.setUseScope(r.getUseScope());
                                role.setOrgId(organization.getOrgId());
                                role.setSsoOrgCode(organization.getSsoOrgCode());
                                resultList.add(role);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } // 出现异常，不做操作

            // get replace user Id for use
            userId = replaceJobService.getReplaceJobUser(userId);
            roleBean.setUserId(userId);

            List<TSysRole> tempList = tSysRoleMapper.getRoleOrgUserListForUF3(roleBean);
            if (tempList != null && tempList.size() > 0) {
                resultList.addAll(tempList);
            }

            // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgUserRoleListForUF3(roleBean);

            // The user is looked up by the substituted id, so position orgs come from that user's
            // org.
            TSysUser userInfo = userService.getById(userId);

            if (posTempList != null && posTempList.size() > 0) {
                for (TSysRole r : posTempList) {
                    // 此处经办用户id 以及操作用户的 orgId
                    List<TSysOrganization> organizationList = organizationService
                            .getAllChildsByParentId(userInfo.getOrgId(), roleBean.getOperatorCode(), null, null);
                    for (TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }
            }

            // Entries are removed in place, so i is stepped back after a removal to re-read the
            // element that moved into slot i. Every entry's userId has just been set to the
            // requested id, so the key "roleCode#userId" in effect dedupes by role code alone. For
            // example, R1 from a grant and R1 from a position org collapse to the first one.
            // Grant-derived entries were added first, so they win.
            for (int i = 0; i < resultList.size(); i++) {
                TSysRole role = resultList.get(i);
                role.setUserId(resultUserIdString);
                String keyString = role.getRoleCode() + "#" + role.getUserId();
                if (distinctMap.containsKey(keyString)) {
                    resultList.remove(i);
                    i--;
                } else {
                    distinctMap.put(keyString, keyString);
                    // Dictionary lookups run only for rows that survive deduplication, so removed
                    // duplicates are never decorated.
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",
                                role.getRoleFlag() + "", "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        // useScope is a comma-separated list of codes. Codes that have no
                        // BIZ_USE_SCOPE prompt are dropped. For example, "1,2,9" with no prompt
                        // for 9 gives the two prompts for 1 and 2, joined by ",".
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                    "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    // An orgId of "-1" forces ssoOrgCode to "-1" too, overriding what the org
                    // lookup supplied.
                    if (StringUtil.equals("-1", role.getOrgId())) {
                        role.setSsoOrgCode("-1");
                    }
                }
            }
            return resultList;
        }
    }

    @Override
    public List<TSysRole> getRoleListByUserIdAndGrantForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        roleBean = (roleBean == null) ? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();
        String resultUserIdString = roleBean.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }
        Map<String, String> distinctMap = new HashMap<>();
        // rightFlag defaults to "1" when it is blank. The caller's bean is modified in place and
        // is reused for the user's own role query.
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());
        TSysUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        List<TSysRole> resultList = new ArrayList<TSysRole>();
        // Exceptions in the grant lookup are ignored, and the user's own roles are still collected
        // below.
        try {
            // 首先判断 是否存在 当前人为被授权人授权给别人 如果存在 则查询该角色
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            TsysGrant grant = new TsysGrant();
            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
            grant.setGrantUserId(userId);
            List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
            if (grants != null && grants.size() > 0) {
                // 不判断 -- 或者操作用户id为 授权用户id 之类的操作 这类 不做判断 直接放行 做到职权都授权
                GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                roleListByUserIdForUF3Bean.setRightFlag("1");

                // 判断一下 授权的人员 和权限是否还存在
                TSysUser grantUser = userService.getById(grants.get(0).getUserId());
                if (grantUser != null) {

                    List<TSysRole> temList2 = tSysRoleMapper.getRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
                    if (temList2 != null && temList2.size() > 0) {
                        resultList.addAll(temList2);
                    }

                    // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
                    GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                    selectRole.setUserId(grants.get(0).getUserId());
                    List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(selectRole);

                    if (posTempList != null && posTempList.size() > 0) {
                        // Each grantor position role gets one row per child org plus one row for
                        // the grantor's own org.
                        for (TSysRole r : posTempList) {
                            // 组织结构 也需要查询该岗位人员的组织 以及下级所有的组织结构
                            // 此处经办用户id 以及操作用户的 orgId
                            List<TSysOrganization> organizationList = organizationService
                                    .getAllChildsByParentId(grantUser.getOrgId(), roleBean.getOperatorCode(),
                                            null, null);
                            for (TSysOrganization organization : organizationList) {
                                TSysRole role = new TSysRole();
                                role.setRoleCode(r.getRoleCode());
                                role.setRoleName(r.getRoleName());
                                role.setRoleFlag(r.getRoleFlag());
                                role.setUseScope(r.getUseScope());
                                role.setOrgId(organization.getOrgId());
                                role.setSsoOrgCode(organization.getSsoOrgCode());
                                resultList.add(role);
                            }

                            TSysOrganization organization = organizationMapper
                                    .selectByPrimaryKey(grantUser.getOrgId());
                            TSysRole role = new TSysRole();
                            role.setRoleCode(r.getRoleCode());
                            role.setRoleName(r.getRoleName());
                            role.setRoleFlag(r.getRoleFlag());
                            role.setUseScope(r.getUseScope());
                            role.setOrgId(organization.getOrgId());
                            role.setSsoOrgCode(organization.getSsoOrgCode());
                            resultList.add(role);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } // 异常不处理

        // The user's own roles follow any grant-derived ones, so on a duplicate role/org key the
        // grant-derived row is the one kept.
        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
        if (tempList != null && tempList.size() > 0) {
            resultList.addAll(tempList);
        }

        // 并且 此处增加 角色 岗位人员 可查询 这里的话 根据用户ID 发现岗位人员 然后查询到岗位人员已经隶属机构的所有的子机构
        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);

        // The user is looked up by the id the caller passed. This method applies no substitute
        // user.
        TSysUser userInfo = userService.getById(userId);

        if (posTempList != null && posTempList.size() > 0) {
            for (TSysRole r : posTempList) {
                // 此处经办用户id 以及操作用户的 orgId
                List<TSysOrganization> organizationList = organizationService
                        .getAllChildsByParentId(userInfo.getOrgId(), roleBean.getOperatorCode(), null, null);
                for (TSysOrganization organization : organizationList) {
                    TSysRole role = new TSysRole();
                    role.setRoleCode(r.getRoleCode());
                    role.setRoleName(r.getRoleName());
                    role.setRoleFlag(r.getRoleFlag());
                    role.setUseScope(r.getUseScope());
                    role.setOrgId(organization.getOrgId());
                    role.setSsoOrgCode(organization.getSsoOrgCode());
                    resultList.add(role);
                }

                TSysOrganization organization = organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
                TSysRole role = new TSysRole();
                role.setRoleCode(r.getRoleCode());
                role.setRoleName(r.getRoleName());
                role.setRoleFlag(r.getRoleFlag());
                role.setUseScope(r.getUseScope());
                role.setOrgId(organization.getOrgId());
                role.setSsoOrgCode(organization.getSsoOrgCode());
                resultList.add(role);
            }
        }

        for (int i = 0; i < resultList.size(); i++) {
            TSysRole role = resultList.get(i);
            role.setUserId(resultUserIdString);
            // Here the key is "roleCode#orgId", unlike the single-user variant. The same role
            // under org A and org B stays as two rows, and only exact role/org repeats are
            // dropped. The removal still steps i back to re-read the shifted element.
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            if (distinctMap.containsKey(keyString)) {
                resultList.remove(i);
                i--;
            } else {
                distinctMap.put(keyString, keyString);
                if (role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "",
                            "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                    "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }
                if (StringUtil.equals("-1", role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }
        return resultList;
    }

    /**
     * This returns roles for allocation, either as a flat grid or grouped by role flag as a tree.
     * A blank operatorCode or userId gives an empty page.
     */
    public PageInfo<RoleTreeResultBean> getAllotUF3RoleListByPage(GetAllotUF3RoleListByPageBean userBean) {
        userBean = (userBean == null) ? new GetAllotUF3RoleListByPageBean() : userBean;
        if (StringUtils.isBlank(userBean.getOperatorCode()) || StringUtils.isBlank(userBean.getUserId())) {
            return new PageInfo<>();
        }
        // rightFlag is always forced to "2", overriding the caller, so both assigned and
        // unassigned roles are queried.
        userBean.setRightFlag("2");// 目前业务接口 所有的都是查询已授权和未授权的角色

        // 判断是树状图 -- 还是 grid 查询展示
        boolean isTree = false;
        // The tree layout is used only when no roleCode, roleName or authType filter is given. Any
        // filter switches to the flat grid.
        if (StringUtils.isBlank(userBean.getRoleCode()) && StringUtils.isBlank(userBean.getRoleName())
                && StringUtils.isBlank(userBean.getAuthType())) {
            isTree = true;
        }
        List<RoleTreeResultBean> treeNodeList = new ArrayList<RoleTreeResultBean>();
        List<TSysRole> roleList = tSysRoleMapper.getAllotUF3RoleListByPage(userBean);
        // With no rows, an empty PageInfo is returned in both layouts.
        if (roleList == null || roleList.size() < 1) {
            return new PageInfo<>();
        } else {
            if (!isTree) {
                for (int i = 0; i < roleList.size(); i++) {
                    TSysRole role = roleList.get(i);
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",
                                role.getRoleFlag() + "", "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    // A blank rightFlag on a returned role means it is not assigned to the user
                    // (authType "0"). Any value means it is assigned ("1").
                    role.setAuthTypeName((StringUtils.isBlank(role.getRightFlag())) ? "未分配" : "已分配");
                    role.setAuthType((StringUtils.isBlank(role.getRightFlag())) ? "0" : "1");

                    // 转成新增 bean 树状图 bean进行返回
                    RoleTreeResultBean tempResultBean = new RoleTreeResultBean();
                    tempResultBean.setRoleCode(role.getRoleCode());
                    tempResultBean.setRoleName(role.getRoleName());
                    tempResultBean.setRoleFlag(role.getRoleFlag());
                    tempResultBean.setRoleFlagName(role.getRoleFlagName());
                    tempResultBean.setOrgId(role.getOrgId());
                    tempResultBean.setOrgName(role.getOrgName());
                    tempResultBean.setIsRole("true");
                    tempResultBean.setAuthType(role.getAuthType());
                    tempResultBean.setAuthTypeName(role.getAuthTypeName());
                    tempResultBean.setLeaf(true);
                    treeNodeList.add(tempResultBean);
                }
                // The PageInfo wraps the converted bean list, not the list returned by the mapper.
                return new PageInfo<>(treeNodeList);
            } else {
                // There is one group node per distinct non-null role flag. Their order follows
                // HashSet iteration, not the query order.
                Set<Integer> roleFlagSet = new HashSet<Integer>();
                for (TSysRole tsysRole : roleList) {
                    if (tsysRole.getRoleFlag() != null) {
                        roleFlagSet.add(tsysRole.getRoleFlag());
                    }
                }
                Map<Integer, RoleTreeResultBean> map = new HashMap<>();
                for (int roleType : roleFlagSet) {
                    RoleTreeResultBean treeNode = new RoleTreeResultBean();
                    // Group ids are "-" plus the flag, so flag 3 gives "-3". Group nodes carry
                    // isRole "false", while role leaves carry "true".
                    treeNode.setId("-" + String.valueOf(roleType));
                    treeNode.setTitle(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
                    treeNode.setRoleName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleType), "BIZ"));
                    treeNode.setIsRole("false");
                    map.put(roleType, treeNode);
                    treeNodeList.add(treeNode);
                }
                for (TSysRole role : roleList) {
                    if (role.getRoleFlag() != null) {
                        String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "",
                                "BIZ");
                        role.setRoleFlagName(roleFlagName);
                    }
                    String useScope = role.getUseScope();
                    if (!StringUtils.isBlank(useScope)) {
                        String[] useScopeArr = useScope.split(",");
                        List<String> useScopeList = new ArrayList<String>();
                        for (String useScopeStr : useScopeArr) {
                            if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                                useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr,
                                        "BIZ"));
                            }
                        }
                        role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                    }
                    role.setAuthTypeName((StringUtils.isBlank(role.getRightFlag())) ? "未分配" : "已分配");
                    role.setAuthType((StringUtils.isBlank(role.getRightFlag())) ? "0" : "1");

                    // 转成新增 bean 树状图 bean进行返回
                    RoleTreeResultBean tempResultBean = new RoleTreeResultBean();
                    tempResultBean.setRoleCode(role.getRoleCode());
                    tempResultBean.setRoleName(role.getRoleName());
                    tempResultBean.setRoleFlag(role.getRoleFlag());
                    tempResultBean.setRoleFlagName(role.getRoleFlagName());
                    tempResultBean.setOrgId(role.getOrgId());
                    tempResultBean.setOrgName(role.getOrgName());
                    tempResultBean.setIsRole("true");
                    tempResultBean.setAuthType(role.getAuthType());
                    tempResultBean.setAuthTypeName(role.getAuthTypeName());
                    tempResultBean.setLeaf(true);

                    // Roles with a null roleFlag have no group, so they are left out of the tree
                    // entirely. The children list is created on first use.
                    if (map.containsKey(role.getRoleFlag())) {
                        if (map.get(role.getRoleFlag()).getChildren() == null) {
                            List<RoleTreeResultBean> childrenBeans = new ArrayList<>();
                            map.get(role.getRoleFlag()).setChildren(childrenBeans);
                            map.get(role.getRoleFlag()).getChildren().add(tempResultBean);
                        } else {
                            map.get(role.getRoleFlag()).getChildren().add(tempResultBean);
                        }
                    }
                }
                // Only group nodes are top-level entries, and roles appear only as their children.
                return new PageInfo<>(treeNodeList);
            }
        }
    }

}
