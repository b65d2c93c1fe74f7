package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdResBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetSsoOrgCodeByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserOrgRightMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization>
        implements TSysOrganizationService {

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private TSysRoleMapper tsysRoleMapper;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

    @Autowired
    private TSysUserService userService;

    @Autowired
    private TSysUserMapper userMapper;

    @Autowired
    private TSysUserOrgRightMapper tSysUserOrgRightMapper;

    @Autowired
    private TSysRoleService tSysRoleService;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;

    public List<String> getSsoOrgCodeByUserIdForUF3(GetSsoOrgCodeByUserIdForUF3Bean bean) {
        String userId = bean.getUserId();
        String queryType = bean.getQueryType();
        
        Set<String> orgIdSet = new HashSet<String>();
        String currDateStr = null;
        try {
            currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
        } catch (ParseException e) {
            // If the date cannot be read, an empty list is returned and no grant or role lookups
            // run.
            LoggerUtils.info(this.getClass(), "获取当前时间失败" + e);
            return new ArrayList<String>(orgIdSet);
        }
        boolean isPassiveGrant = false;
        boolean isGrant = false;
        boolean isReplace = false;
        boolean isPassiveReplace = false;

        // queryType 为空时按授权、替岗情况取机构；queryType 有值时按指定类型查询
        if (StringUtils.isNotBlank(currDateStr) && StringUtils.isBlank(queryType)) {

            TsysGrant grant = new TsysGrant();
            // The current date is used as an eight-digit yyyyMMdd integer, the same value for both
            // begin and end date.
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
            // The first lookup keys on userId (the user has been granted). The second keys on
            // grantUserId (the user granted to someone). The flags follow the same split.
            grant.setUserId(userId);

            List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
            if (grants != null && grants.size() > 0) {
                isPassiveGrant = true;
            }

            TsysGrant tsysGrant = new TsysGrant();
            tsysGrant.setBeginDate(currentDataInteger);
            tsysGrant.setEndDate(currentDataInteger);
            tsysGrant.setGrantUserId(userId);
            List<TsysGrant> grantList = grantMapper.getGrantListByDateAndUserId(tsysGrant);
            if (grantList != null && grantList.size() > 0) {
                isGrant = true;
            }

            TSysReplaceJob replaceJob = new ReplaceJobApprovalBean();
            replaceJob.setUserId(userId);
            replaceJob.setBeginDate(currentDataInteger);
            replaceJob.setEndDate(currentDataInteger);
            List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getReplaceListByDateAndUserId(replaceJob);
            if (replaceJobs != null && replaceJobs.size() > 0) {
                isReplace = true;
            }

            TSysReplaceJob tSysReplaceJob = new ReplaceJobApprovalBean();
            tSysReplaceJob.setReplaceUserId(userId);
            tSysReplaceJob.setBeginDate(currentDataInteger);
            tSysReplaceJob.setEndDate(currentDataInteger);
            List<TSysReplaceJob> replaceJobList = tSysReplaceJobMapper.getReplaceListByDateAndUserId(tSysReplaceJob);
            if (replaceJobList != null && replaceJobList.size() > 0) {
                isPassiveReplace = true;
            }
            //无授权、替岗时合并类型1,2
            if (!isPassiveGrant && !isGrant && !isReplace && !isPassiveReplace) {
                Set<String> setOne = getOrgIdByTypeOne(userId);
                Set<String> setTwo = getOrgIdByTypeTwo(userId);
                orgIdSet.addAll(setOne);
                orgIdSet.addAll(setTwo);
            } else {
                //被授权和被替岗 直接为空
                if (isPassiveGrant || isPassiveReplace) {
                    // The same empty list is returned as when the date lookup fails.
                    return new ArrayList<String>(orgIdSet);
                } else if (isGrant || isReplace) {
                    //授权
                    if (isGrant) {
                        Set<String> orgIdTwo = getOrgIdByTypeTwo(userId);
                        // Only the first matching grant is used. Its userId, the other party,
                        // contributes its type-2 orgs alongside the caller's own type 2 and type 3
                        // orgs.
                        Set<String> orgIdTwoGran = getOrgIdByTypeTwo(grantList.get(0).getUserId());
                        Set<String> orgIdThr = getOrgIdByTypeThree(userId);
                        orgIdSet.addAll(orgIdTwo);
                        orgIdSet.addAll(orgIdTwoGran);
                        orgIdSet.addAll(orgIdThr);
                    }
                    //替岗
                    if (isReplace) {
                        // Only the first replacement record is used. The replacing user's type-2
                        // orgs are added, plus the caller's own type-3 orgs.
                        Set<String> orgIdTwo = getOrgIdByTypeTwo(replaceJobs.get(0).getReplaceUserId());
                        Set<String> orgIdThr = getOrgIdByTypeThree(userId);
                        orgIdSet.addAll(orgIdTwo);
                        orgIdSet.addAll(orgIdThr);
                    }
                }
            }
        } else {
            //操作类型：1.可操作机构（数据权限机构）、2.可操作营业部（数据权限机构）、3.角色绑定机构）
            if (StringUtil.equals("1", queryType)) {
                Set<String> set = getOrgIdByTypeOne(userId);
                orgIdSet.addAll(set);
            }
            if (StringUtil.equals("2", queryType)) {
                Set<String> set = getOrgIdByTypeTwo(userId);
                orgIdSet.addAll(set);
            }
            if (StringUtil.equals("3", queryType)) {
                Set<String> set = getOrgIdByTypeThree(userId);
                orgIdSet.addAll(set);
            }
        }

        return new ArrayList<String>(orgIdSet);
    }

    /**
     * Type 1: orgs linked through role-org-user rows. When the isCms parameter is true, it also
     * adds the user's own org and all its descendants, but only if the user holds at least one
     * position role. Any exception is logged and whatever was collected so far is returned.
     */
    public Set<String> getOrgIdByTypeOne(String userId) {
        Set<String> orgIdSet = new HashSet<String>();
        // 先查询可操作权限机构
        try {
            TSysRoleOrgUser tSysRoleOrgUser = new TSysRoleOrgUser();
            tSysRoleOrgUser.setUserCode(userId);
            List<String> orgIdList = tsysRoleOrgUserMapper.getOrgIdByUserCode(tSysRoleOrgUser);
            if (orgIdList != null && orgIdList.size() > 0) {
                for (String orgIdStr : orgIdList) {
                    orgIdSet.add(orgIdStr);
                }
            }

            // 是否查询营业部岗位信息
            boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
            // isCms defaults to false, so without the parameter only the role-org-user orgs are
            // returned.
            if (!isCms) {
                return orgIdSet;
            }
            // 查询机构岗位信息
            GetRoleListByUserIdForUF3Bean roleBean = new GetRoleListByUserIdForUF3Bean();
            roleBean.setUserId(userId);
            List<TSysRole> posTempList = tsysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
            TSysUser userInfo = (TSysUser) userService.getById(userId);
            if (posTempList != null && posTempList.size() > 0) {
                if (userInfo != null) {
                    // 查询用户所属机构下的所有下级机构
                    List<TSysOrganization> organizationList = this.getAllChildsByParentId(userInfo.getOrgId(), userId, null, null);
                    if (organizationList != null && organizationList.size() > 0) {
                        for (TSysOrganization organization : organizationList) {
                            orgIdSet.add(organization.getOrgId());
                        }
                    }
                    // The user's own org is added even when it has no children.
                    orgIdSet.add(userInfo.getOrgId());
                }
            }
            return orgIdSet;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "在queryType=1时，获取可操作营业部失败" + e);
        }
        return orgIdSet;
    }

    /**
     * Type 2: orgs from the user's org-right rows. On failure this returns an empty set, never
     * null, so callers can addAll without checks.
     */
    public Set<String> getOrgIdByTypeTwo(String userId) {
        Set<String> orgIdSet = new HashSet<String>();
        try {
            TSysUserOrgRight tSysUserOrgRight = new TSysUserOrgRight();
            tSysUserOrgRight.setUserId(userId);
            List<String> orgIds = tSysUserOrgRightMapper.getOrgIdByUserId(tSysUserOrgRight);
            if (orgIds != null && orgIds.size() > 0) {
                for (String org : orgIds) {
                    orgIdSet.add(org);
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "在queryType=2时，获取可操作营业部失败" + e);
        }
        return orgIdSet;
    }

    /**
     * Type 3: the orgId of every role bound to the user. A role without an org adds null to the
     * set.
     */
    public Set<String> getOrgIdByTypeThree(String userId) {
        Set<String> orgIdSet = new HashSet<String>();
        try {
            GetRoleListByUserIdForUF3Bean obj = new GetRoleListByUserIdForUF3Bean();
            obj.setUserId(userId);
            List<TSysRole> list = tSysRoleService.getRoleListByUserIdForUF3(obj);
            if (null != list && list.size() > 0) {
                for (TSysRole t : list) {
                    orgIdSet.add(t.getOrgId());
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "在queryType=3时，获取可操作营业部失败" + e);
        }
        return orgIdSet;
    }

    /**
     * Marks o as allotted ("1", green) if its orgId appears in userOrgList, otherwise as not
     * allotted ("0", red). The label text comes from the BIZ_ALLOT_TYPE dictionary. It mutates and
     * returns the same object.
     */
    private TSysOrganization checkUserOrg(List<TSysOrganization> userOrgList, TSysOrganization o) {
        boolean flag = false;
        if (null != userOrgList && userOrgList.size() > 0) {
            for (TSysOrganization org : userOrgList) {
                // o.getOrgId() must be non-null. A null or empty userOrgList marks every org as
                // "0".
                if (o.getOrgId().equals(org.getOrgId())) {
                    flag = true;
                    break;
                }
            }
        }
        String authName = "";
        String type = "";
        if (flag) {
            authName = this.bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
            type = "1";
        } else {
            authName = this.bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
            type = "0";
        }

        String color = StringUtils.equals("1", type) ? "green" : "red";
        o.setAuthTypeName("<font color=" + color + ">" + authName + "</font>");
        return o;

    }

    @Override
    public void convertOrgObj(TSysOrganization org) {
        Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();
        this.setAllOrgObj(org, orgItemListMap);
    }

    /**
     * Returns the codes along the path of the user's own org, comma-separated. It returns null,
     * not an empty bean, for a missing user, org or path, and on any exception.
     */
    public GetOrgCodeByUserIdResBean getOrgCodeByUserId(GetOrgCodeByUserIdReqBean bean) {
        GetOrgCodeByUserIdResBean resBean = new GetOrgCodeByUserIdResBean();
        try {
            TSysUser param = new TSysUser();
            param.setUserId(bean.getUserId());
            TSysUser tuser = userMapper.selectOne(param);
            if (tuser != null && !StringUtils.isEmpty(tuser.getOrgId())) {
                TSysOrganization tSysOrganization = new TSysOrganization();
                tSysOrganization.setOrgId(tuser.getOrgId());
                // orgOrder is cleared so that only orgId constrains the selectOne lookup.
                tSysOrganization.setOrgOrder(null);
                TSysOrganization organization = organizationMapper.selectOne(tSysOrganization);
                if (null != organization) {
                    if (StringUtils.isNotEmpty(organization.getOrgPath())) {
                        //截取orgId，并拼接
                        String[] orgIdArray = organization.getOrgPath().split("#");
                        orgIdArray = orgIdArray != null ? orgIdArray : new String[0];
                        StringBuffer orgIdBuffer = new StringBuffer();

                        // Index 0 is skipped because the path starts with '#', so split yields an
                        // empty first element. Trailing empty strings are dropped by split.
                        // Element 1, the root, is taken whole. Every later element is expected to
                        // look like "x_code", and only the part after the first '_' is used.
                        for (int i = 1; i < orgIdArray.length; i++) {
                            if (i == 1) {
                                orgIdBuffer.append(orgIdArray[i]).append(",");
                            } else {
                                // The last element gets no trailing comma. For
                                // "#bizroot#A_001#B_002#" the result is "bizroot,001,002".
                                if (i == orgIdArray.length - 1) {//判断最后一条数据拼接方式不同
                                    String[] org = orgIdArray[i].split("_");
                                    orgIdBuffer.append(org[1]);
                                    break;
                                }
                                String[] org = orgIdArray[i].split("_");
                                orgIdBuffer.append(org[1]).append(",");
                            }
                        }
                        resBean.setOrgCode(orgIdBuffer.toString());
                        return resBean;
                    }
                    // An organization with an empty path yields null, not an empty result bean.
                    return null;
                }
                LoggerUtils.info(this.getClass(), "根据组织id查询组织信息为空");
                return null;
            } else {
                LoggerUtils.info(this.getClass(), "根据userId查询用户信息为空，或用户组织id为空");
                return null;
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "根据userId查询该用户所属的直系机构的org_code失败" + e);
            return null;
        }
    }

    /**
     * Returns the orgCodes of every org under the user's org, comma-separated. It returns null
     * when nothing is found or on any exception.
     */
    public GetOrgCodeByUserIdResBean getChildOrgCodesByUserId(GetOrgCodeByUserIdReqBean bean) {
        GetOrgCodeByUserIdResBean resBean = new GetOrgCodeByUserIdResBean();
        try {
            TSysUser param = new TSysUser();
            param.setUserId(bean.getUserId());
            TSysUser tuser = userMapper.selectOne(param);
            if (tuser != null && !StringUtils.isEmpty(tuser.getOrgId())) {
                StringBuffer orgIdBuffer = new StringBuffer();
                TSysOrganization tSysOrganization = new TSysOrganization();
                tSysOrganization.setOrgId(tuser.getOrgId());
                tSysOrganization.setOrgOrder(null);
                TSysOrganization org = organizationMapper.selectOne(tSysOrganization);
                if (org == null || StringUtil.isEmpty(org.getOrgPath())) {
                    LoggerUtils.info(this.getClass(), "根据组织id查询组织信息为空,或组织索引为空");
                    return null;
                }
                TSysOrganization tSysOrg = new TSysOrganization();
                // Children are matched on "#orgId#", the same delimited form that updateOrgPaths
                // writes, so one id cannot match inside a longer one. The result list can include
                // the user's own org.
                tSysOrg.setOrgPath("#" + org.getOrgId() + "#");
                List<TSysOrganization> allChilds = organizationMapper.getAllOrgList(tSysOrg);
                if (allChilds != null && allChilds.size() > 0) {
                    for (TSysOrganization child : allChilds) {
                        if (child == null) {
                            continue;
                        }
                        // Children with a blank orgCode are skipped. The trailing comma is cut off
                        // below.
                        if (StringUtil.isNotBlank(child.getOrgCode())) {
                            orgIdBuffer.append(child.getOrgCode()).append(",");
                        }
                    }
                    String substring = orgIdBuffer.substring(0, orgIdBuffer.length() - 1);
                    resBean.setOrgCode(substring);
                    return resBean;
                }
                return null;
            } else {
                LoggerUtils.info(this.getClass(), "根据userId查询用户信息为空，或用户组织id为空");
                return null;
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "根据userId查询该用户默认组织的所有下级的org_code失败" + e);
            return null;
        }
    }

    @Async
    public void updateOrgPaths(String ids) {
        if (StringUtils.isNotBlank(ids)) {
            try {
                Map<String, TSysOrganization> orgMaps = organizationMapper.getAllOrgMap();
                String[] orgIds = ids.split(",");
                if (orgIds != null && orgIds.length > 0 && null != orgMaps) {
                    for (String id : orgIds) {
                        // 沿父级向上追溯到根节点，重建组织索引
                        StringBuilder sb = new StringBuilder();
                        TSysOrganization o = orgMaps.get(id);
                        while (o != null) {
                            sb.insert(0, o.getOrgId() + "#");
                            String pCode = o.getParentId();
                            // A blank parent, or a parent id missing from orgMaps (o becomes
                            // null), ends the walk without writing, so that org keeps its old
                            // path.
                            if (StringUtils.isBlank(pCode)) {
                                break;
                            }
                            // A path is written only once the walk reaches one of the two root
                            // ids. The root is wrapped as "#root#" so every stored path starts and
                            // ends with '#'.
                            if (pCode.equals("bizroot") || pCode.equals("posroot")) {
                                sb.insert(0, "#" + pCode + "#");
                                this.organizationMapper.updateOrgPath(sb.toString(), id);
                                break;
                            }
                            o = orgMaps.get(pCode);
                        }
                    }
                }
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "批量修改组织索引失败" + e);
            }
            this.bizOrgCacheService.refresh();
        }
    }
}
