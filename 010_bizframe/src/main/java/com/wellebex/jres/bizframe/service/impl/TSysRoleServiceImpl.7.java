package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ApplyRoleBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysMenu;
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
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Role service implementation. Covers role lookups tied to users, menus and
 * grants, including paging, dictionary text resolution and de-duplication of
 * role and organization pairs.
 */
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

    /**
     * Returns one page of normal roles (right flag "1") with dictionary text filled in. A blank
     * user id gives an empty page, and any failure is logged and gives null rather than a page.
     */
    public PageInfo<ApplyRoleBean> getRoleListByUserId(TSysRoleBean tSysRole) {
        tSysRole = tSysRole == null ? new TSysRoleBean() : tSysRole;
        String userId = tSysRole.getUserId();
        if (StringUtils.isBlank(userId)) {
            return new PageInfo<>();
        }
        // When not supplied, paging defaults to page 1 with 10 rows.
        int pageSize = tSysRole.getPageSize() == null? 10 : tSysRole.getPageSize();
        int pageNum = tSysRole.getPageNo() == null? 1 : tSysRole.getPageNo();
        tSysRole.setRightFlag("1"); // 只查询正常的角色
        try {
            // 查询前设置分页参数
            PageHelper.startPage(pageNum,pageSize);
            List<ApplyRoleBean> roleList = tSysRoleMapper.getRoleListByUF3UserId(tSysRole);
            if (roleList == null || roleList.size() < 1) {
                return new PageInfo<>();
            }

            // 用于存放角色作用域
            List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE","BIZ");
            for (ApplyRoleBean role : roleList) {
                // 设置角色标志的名
                role.setRoleFlagName(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag(), "BIZ"));
                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        // Scope codes with no dictionary text are dropped, so "A,B" with only A
                        // known gives just A's text.
                        String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ", useScopeDictList);
                        if (StringUtil.isNotBlank(str)) {
                            useScopeList.add(str);
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
            }
            return new PageInfo<ApplyRoleBean>(roleList);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
            return null;
        }
    }

    /**
     * Returns the current user's roles that the grant target does not already hold, compared by
     * roleCode plus orgId. The target's role flag is not set, so both queries use the bean's
     * default. The result is one unpaged PageInfo.
     */
    public PageInfo<ApplyRoleBean> getCompareGrantAuthRoleList(TsysGrant tsysGrant) {

        tsysGrant =  tsysGrant == null ? new TsysGrant() : tsysGrant;
        String userId = tsysGrant.getUserId();
        String grantUserId = tsysGrant.getGrantUserId();

        // 如果当前用户的ID为空则直接返回空结果
        if (StringUtils.isBlank(userId)) {
            return new PageInfo<>();
        }
        TSysRoleBean roleBean = new TSysRoleBean();
        roleBean.setUserId(userId);
        List<ApplyRoleBean> roleList = tSysRoleMapper.getRoleListByUF3UserId(roleBean);

        roleBean.setUserId(grantUserId);
        List<ApplyRoleBean> grantRoleList = tSysRoleMapper.getRoleListByUF3UserId(roleBean);
        List<ApplyRoleBean> resultList = new ArrayList<>();

        Map<String,String> map = new HashMap<>();

        if (grantRoleList != null) {
            for (ApplyRoleBean role : grantRoleList) {
                // Key is roleCode#orgId, so the same role held in another org still counts as
                // missing for the target.
                map.put(role.getRoleCode() + "#" + role.getOrgId(),role.getRoleCode());
            }
        }

        if (roleList != null) {
            for (ApplyRoleBean role : roleList) {
                // 如果容器不包含就序列当前对象
                if (!map.containsKey(role.getRoleCode() + "#" + role.getOrgId())) {
                    resultList.add(role);
                }
            }
        }

        for (ApplyRoleBean role : resultList) {
            // 设置角色标志的名
            if(role.getRoleFlag() != null) {
                String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                role.setRoleFlagName(roleFlagName);
            }

            // 设置角色标作用域的名
            String useScope = role.getUseScope();
            if (!StringUtils.isBlank(useScope)) {
                String[] useScopeArr = useScope.split(",");
                List<String> useScopeList = new ArrayList<>();
                for (String useScopeStr : useScopeArr) {

                    if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){

                        useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                    }
                }
                role.setUseScopeTxt(StringUtils.join(useScopeList,","));
            }
        }

        return new PageInfo<>(resultList);

    }

    /**
     * A missing menu code or user id gives an empty list without querying.
     */
    public List<TSysRole> getRoleListByMenuCodeAndUserId(TSysMenu menu) {
        menu = menu == null ? new TSysMenu() : menu;
        // 如果菜单编码或者用户ID为空则直接返回空列表
        if (StringUtil.isBlank(menu.getMenuCode()) || StringUtil.isBlank(menu.getUserId())) {
            return new ArrayList<>();
        }
        // 角色列表
        List<TSysRole> roleList = tSysRoleMapper.getRoleListByMenuCodeAndUserId(menu);
        return roleList;
    }

    @Override
    public List<TSysRole> getRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        roleBean = roleBean == null? new GetRoleListByUserIdForUF3Bean() : roleBean;
        String userId = roleBean.getUserId();

        String resultUserIdString = roleBean.getUserId();

        // 如果当前用户的ID为空则直接返回空列表
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }

        // The "admin" id skips the status, grant, replacement and dedup checks and gets every
        // role. Each role gets orgId and ssoOrgCode "-1", and no dictionary names are filled in.
        if (userId.equals("admin")) {
            List<TSysRole> roleList = tSysRoleMapper.getRoleAllList();
            if(null != roleList && roleList.size() > 0) {
                for(TSysRole r : roleList) {
                    r.setOrgId("-1");
                    r.setSsoOrgCode("-1");
                }
            }
            return roleList;
        }

        Map<String,String> distinctMap = new HashMap<>();


        // Normal roles ("1") are the default when the caller gives no right flag.
        roleBean.setRightFlag(StringUtils.isBlank(roleBean.getRightFlag()) ? "1" : roleBean.getRightFlag());

        // 在用户信息表中判断用户是否暂停
        TSysUser user = (TSysUser) userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }
        // 判断被授权用户情况
        if ("1".equals(user.getRightStatus()) || "2".equals(user.getRightStatus())) {
            return new ArrayList<>();
        }

        boolean isCms = SysParameterUtil.getBoolProperty("isCms",false);
        /// 首先根据时间判断是否进行了授权
        try {
            // The date is compared as a yyyyMMdd integer, e.g. 20240115, so the begin and end
            // bounds compare numerically.
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if(StringUtils.isNotBlank(currDateStr)){
                TsysGrant grant = new TsysGrant();
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                if(grants != null && grants.size() > 0) { // 如果在授权日期内则该被授权用户不能登陆的业务系统
                    return new ArrayList<>();
                }
            }
        } catch(Exception e1) {

        }

        List<TSysRole> resultList = new ArrayList<>();

        // Here the user is the grantee. Only the first grant found for today is used, and that
        // grantor's normal roles (right flag "1") are added before the user's own roles. Any
        // exception drops only the grantor's roles, not the whole result.
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            TsysGrant grant = new TsysGrant();

            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
            grant.setGrantUserId(userId);
            List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
            if(grants != null && grants.size() > 0) {
                // 授权人的角色
                GetRoleListByUserIdForUF3Bean roleListByUserIdForUF3Bean = new GetRoleListByUserIdForUF3Bean();
                roleListByUserIdForUF3Bean.setUserId(grants.get(0).getUserId());
                roleListByUserIdForUF3Bean.setRightFlag("1");
                // 判断授权人是否存在
                TSysUser grantUser = (TSysUser) userService.getById(grants.get(0).getUserId());
                // A grant whose grantor no longer exists adds nothing.
                if (grantUser == null) {
                } else {
                    List<TSysRole> temList2 = tSysRoleMapper.getRoleListByUserIdForUF3(roleListByUserIdForUF3Bean);
                    if(temList2 != null && temList2.size() > 0) {
                        resultList.addAll(temList2);
                    }
                    // 增加岗位组织机构的处理
                    if(isCms){
                        GetRoleListByUserIdForUF3Bean selectRole = new GetRoleListByUserIdForUF3Bean();
                        selectRole.setUserId(grants.get(0).getUserId());
                        List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(selectRole);

                        if(posTempList != null && posTempList.size() > 0){
                            for(TSysRole r :  posTempList) {
                                // Each position role is spread to every child org of the grantor's
                                // org and then to the grantor's own org, giving one role row per
                                // org. The child list is fetched again for each position role.
                                List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(grantUser.getOrgId(),roleBean.getOperatorCode(), null, null); // 查询子节点


                                // 组织机构+子节点
                                for(TSysOrganization organization :  organizationList) {
                                    TSysRole role = new TSysRole();
                                    role.setRoleCode(r.getRoleCode());
                                    role.setRoleName(r.getRoleName());
                                    role.setRoleFlag(r.getRoleFlag());
                                    role.setUseScope(r.getUseScope());
                                    role.setOrgId(organization.getOrgId());
                                    role.setSsoOrgCode(organization.getSsoOrgCode());
                                    resultList.add(role);
                                }
                                // 组织自己本身
                                TSysOrganization organization = (TSysOrganization)organizationMapper.selectByPrimaryKey(grantUser.getOrgId());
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
            }
        } catch(Exception e2) {
        }

        // 查询是否存在替岗的情况
        userId = replaceJobService.getReplaceJobUser(userId);

        roleBean.setUserId(userId);
        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(roleBean);
        if (tempList != null && tempList.size() >0) {
            resultList.addAll(tempList);
        }
        // 增加岗位组织机构的处理
        if(isCms){
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
            // Outside the try, a missing user or org on the position path throws to the caller.
            TSysUser userInfo =  (TSysUser) userService.getById(userId);
            if(posTempList != null && posTempList.size() > 0){
                for(TSysRole r :  posTempList) {
                    List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(userInfo.getOrgId(),roleBean.getOperatorCode(), null, null); // 查询子节点

                    // 组织机构+子节点
                    for(TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    // 组织自己本身
                    TSysOrganization organization = (TSysOrganization)organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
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

        //检测角色是否重复
        for(int i = 0; i < resultList.size(); i++) {
            TSysRole role = (TSysRole) resultList.get(i);

            // 设置视图包含的用户ID（授权用户则设置为授权用户ID）
            role.setUserId(resultUserIdString);
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            if (distinctMap.containsKey(keyString)) {
                //移除重复的
                resultList.remove(i);
                i--;
            } else {
                // 设置角色标志的名
                distinctMap.put(keyString, keyString);
                if(role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<String>();
                    for (String useScopeStr : useScopeArr) {
                        if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
                // Rows whose orgId is "-1" always leave with ssoOrgCode "-1", matching the values
                // given to every role on the admin path.
                if(StringUtil.equals("-1",role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }

        return resultList;
    }

    /**
     * Like getRoleListByUserIdForUF3 without the admin, status, grant and replacement steps. The
     * user id also serves as operator code for the org child lookup.
     */
    public List<TSysRole> getUserAssociateOrgUF3(String userId) {
        boolean isCms = SysParameterUtil.getBoolProperty("isCms",false);
        // 如果当前用户的ID为空则直接返回空列表
        if (StringUtils.isBlank(userId)) {
            return new ArrayList<>();
        }

        Map<String,String> distinctMap = new HashMap<>();
        // 在用户信息表中判断用户是否存在
        TSysUser user = (TSysUser) userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            return new ArrayList<>();
        }


        List<TSysRole> resultList = new ArrayList<>();
        GetRoleListByUserIdForUF3Bean queryBean = new GetRoleListByUserIdForUF3Bean();
        queryBean.setUserId(userId);
        queryBean.setOperatorCode(userId);
        queryBean.setRightFlag("1");
        String resultUserIdString = userId; // 返回的结果userid 字符串
        List<TSysRole> tempList = tSysRoleMapper.getRoleListByUserIdForUF3(queryBean);
        if (tempList != null && tempList.size() >0) {
            resultList.addAll(tempList);
        }

        // 增加岗位组织机构的处理
        if(isCms){
            List<TSysRole> posTempList = tSysRoleMapper.getPosOrgRoleListByUserIdForUF3(queryBean);
            TSysUser userInfo =  (TSysUser) userService.getById(userId);

            if(posTempList != null && posTempList.size() > 0) {
                for(TSysRole r : posTempList) {
                    List<TSysOrganization> organizationList = organizationService.getAllChildsByParentId(userInfo.getOrgId(),queryBean.getOperatorCode(), null, null); // 查询子节点

                    // 组织机构+子节点
                    for(TSysOrganization organization : organizationList) {
                        TSysRole role = new TSysRole();
                        role.setRoleCode(r.getRoleCode());
                        role.setRoleName(r.getRoleName());
                        role.setRoleFlag(r.getRoleFlag());
                        role.setUseScope(r.getUseScope());
                        role.setOrgId(organization.getOrgId());
                        role.setSsoOrgCode(organization.getSsoOrgCode());
                        resultList.add(role);
                    }

                    // 组织自己本身
                    TSysOrganization organization = (TSysOrganization)organizationMapper.selectByPrimaryKey(userInfo.getOrgId());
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

        //检测角色是否重复
        for(int i = 0; i < resultList.size(); i++) {
            TSysRole role = (TSysRole) resultList.get(i);

            // 设置视图包含的用户ID
            role.setUserId(resultUserIdString);
            String keyString = role.getRoleCode() + "#" + role.getOrgId();
            if (distinctMap.containsKey(keyString)) {
                //移除重复的
                resultList.remove(i);
                i--;
            } else {
                // 设置角色标志的名
                distinctMap.put(keyString, keyString);
                if(role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置角色标作用域的名
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List<String> useScopeList = new ArrayList<>();
                    for (String useScopeStr : useScopeArr) {
                        if(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null){
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList,","));
                }
                if(StringUtil.equals("-1",role.getOrgId())) {
                    role.setSsoOrgCode("-1");
                }
            }
        }
        return resultList;
    }

    @Override
    public String getUserRoleListByUserIdForUF3(TSysMenu menu) {
        // Checks whether the user holds a role flagged "11" that reaches the menu. The answer is
        // the string "true" or "false", and the user falls back to the operator code when blank.
        menu = menu == null ? new TSysMenu() : menu;
        // 目标菜单的ID
        menu.setMenuCode(menu.getMenuCode());
        // 角色标志
        menu.setRoleFlag("11");

        menu.setUserId(StringUtil.isBlank(menu.getUserId()) ? menu.getOperatorCode() : menu.getUserId());
        if (StringUtil.isBlank(menu.getMenuCode()) || StringUtil.isBlank(menu.getUserId())) {
            return "false";
        }
        // 角色列表
        List<TSysRole> roleList = tSysRoleMapper.getRoleListByMenuCodeAndUserId(menu);
        if (roleList != null && roleList.size() >= 1) {
            return "true";
        } else {
           return "false";
        }
    }

    @Override
    public List<TSysRole> getAllRoleListByUserIdForUF3(GetRoleListByUserIdForUF3Bean roleBean) {
        // Collapses the roleCode#orgId list further to one row per roleCode, keeping the first org
        // met for each code. Admin rows are deduped here too.
        List<TSysRole> roleList = getRoleListByUserIdForUF3(roleBean);
        Map<String,String> roleCodeMap = new HashMap<String,String>();
        for(int i=0;i<roleList.size();i++) {
            if(roleCodeMap.containsKey(roleList.get(i).getRoleCode())) {
                roleList.remove(i);
                i--;
            } else {
                roleCodeMap.put(roleList.get(i).getRoleCode(), roleList.get(i).getRoleCode());
            }
        }
        return roleList;
    }
}
