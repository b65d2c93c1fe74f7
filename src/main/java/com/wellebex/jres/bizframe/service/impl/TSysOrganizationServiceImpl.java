/*
 * Spring service that maintains organization records and their tree. It creates, edits, deletes,
 * cancels and reactivates organizations, assigns users to them, answers list, tree, ancestor and
 * descendant queries, imports and exports them in bulk, and applies approved change requests. An
 * organization's place in the tree is its orgPath, a '#'-separated chain of ids such as
 * "#bizroot#A#B#" for B under A; addOrg, updateOrg, saveBatchSaveOrg and updateOrgPaths build it,
 * and many queries match on it. Most public operations first call checkTenantRight and then branch
 * on properties read through SysParameterUtil, such as isOpenTenant, dataAccessFlag,
 * isHideKindCode, createPosWithOrg and systemName. Writes go through the mappers and are followed
 * by a bizOrgCacheService refresh, because that cache backs later existence checks, child lookups
 * and display names.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserOrgRightMapper;
import com.wellebex.jres.bizframe.service.TSysCityCodeService;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysProvinceCodeService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysTenantService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.UserGroupConstants;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import java.util.Set;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import java.util.HashMap;
import java.util.HashSet;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jrescloud.cache.api.HSCache;
import java.util.Arrays;
import tk.mybatis.mapper.common.Mapper;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.bean.BranchCtrlstrBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.common.util.ApprovalEnum;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import org.apache.commons.lang3.StringEscapeUtils;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import java.util.Collections;
import java.util.regex.Pattern;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import java.io.InputStream;
import org.springframework.core.io.ClassPathResource;
import com.wellebex.jres.bizframe.bean.GetOrgByBranchTypeAndKindForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdResBean;
import com.wellebex.jres.bizframe.bean.GetRoleListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetSsoOrgCodeByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import java.text.ParseException;
import java.util.Iterator;
import org.springframework.scheduling.annotation.Async;

/**
 * Service implementation for organization management.
 *
 * Organization queries that apply tenant, kind-code and data-access settings read from
 * SysParameterUtil on every call. A failed tenant check returns an empty result, while an
 * exception is logged and returns null.
 *
 * <p>
 * 服务实现类
 * </p>
 */
@SuppressWarnings({ "unchecked" })
@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

    /**
     * 机构
     */
    @Autowired
    private TSysOrganizationMapper organizationMapper;
    /**
     * 审批
     */
    @Autowired
    private TSysApprovalMapper approvalMapper;
    /**
     * 岗位
     */
    @Autowired
    private TSysPositionMapper positionMapper;
    /**
     * 用户
     */
    @Autowired
    private TSysUserMapper tSysUserMapper;
    /**
     * 角色
     */
    @Autowired
    private TSysRoleMapper tsysRoleMapper;
    /**
     * 岗位角色
     */
    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

    /**
     * 机构缓存
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    // Cache of organization-user links. insertOrDelOrgUser and approvalCompleteExecute refresh it.
    // It supplies a user's organization names in setUserObj and the organization lists read by
    // getOrgUserListByUserId and getAllOrgRightTree.
    @Autowired
    private BizOrgUserCacheService bizOrgUserCacheService;
    // Position cache. addOrg reads the parent organization's position from it, updateOrg reads the
    // default manager position from it, and addOrg refreshes it after creating positions.
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    // Dictionary cache. getPrompt turns a stored code into its display text, getSysDictItemList
    // preloads whole entries for getOrgItemListMap, and getItemCode maps imported display values
    // back to codes in saveBatchSaveOrg.
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * 角色机构用户
     */
    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
    // deleteBatchByIds uses this service to delete an organization's positions when
    // createPosWithOrg is on, and a non-zero result from it stops the deletion.
    @Autowired
    private TSysPositionService tsysPositionService;

    // Writes operation logs through saveLogNew and, in updateOrg, compares the old and new entity
    // to produce the changed-field maps for the log text.
    @Autowired
    private TSysLogService tSysLogService;

    // Resolves cityCode to a city name in setOrgObj.
    @Autowired
    private TSysCityCodeService tSysCityCodeService;

    // Resolves provinceCode to a province name in setOrgObj.
    @Autowired
    private TSysProvinceCodeService tSysProvinceCodeService;

    // Same mapper type as positionMapper. deleteById and checkOrgDelete reach it through this
    // field.
    @Autowired
    private TSysPositionMapper tSyspositionMapper;
    // Same type as bizPositionCacheService. deleteById refreshes positions through this field
    // after deleting an organization's positions.
    @Autowired
    private BizPositionCacheService positionCacheService;

    // Provides the organization ids and paths a user may manage under data-access control, a
    // user's primary organization, and the batch user deletion used by deleteBatchByIds.
    @Autowired
    private TSysUserService userService;
    // Same mapper type as tSysUserMapper. Used for user-id lookups by organization and for the
    // user row behind authorization marks.
    @Autowired
    private TSysUserMapper userMapper;

    // getAllChildsByParentId and getAllChildsTreeByParentId use it to load every enabled
    // dictionary item when they build their code-to-name maps.
    @Autowired
    private TSysDictItemService tSysDictItemService;

    // Supplies last-login date and time for the allocated-user listings.
    @Autowired
    private TSysUserLoginMapper userLoginMapper;
    // Source of the shared HSCache. insertOrDelOrgUser asks it only when the thread-local
    // LocalCacheManager holds no cache under its key.
    @Autowired
    private HSCacheManager cacheManager;
    //用户信息缓存
    @Autowired
    private BizUserCacheService bizUserCacheService;
    /** 用户机构关联表 */
    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;
    // Per-user organization rights. getOrgIdByTypeTwo reads these ids.
    @Autowired
    private TSysUserOrgRightMapper tSysUserOrgRightMapper;

    // getOrgIdByTypeThree uses it to list the roles bound to a user, each role carrying an
    // organization id.
    @Autowired
    private TSysRoleService tSysRoleService;

    // getSsoOrgCodeByUserIdForUF3 uses it to find grants whose date range covers today, in both
    // grant directions.
    @Autowired
    private TSysGrantMapper grantMapper;

    // getSsoOrgCodeByUserIdForUF3 uses it to find replace jobs whose date range covers today, in
    // both directions.
    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;


    // getAllOrgTreeToExcel uses it to list child tenants of the export's tenant.
    @Autowired
    private TSysTenantService tSysTenantService;

    //租户服务
    @Autowired
    private TSysTenantMapper tSysTenantMapper;

    // saveBatchSaveOrg hands newly inserted organizations to this task to create their positions
    // when createPosWithOrg is on.
    @Autowired
    private AsyncBatchInsertPosTask asyncBacthInsertPosTask;

    // Inserts the organization as given once the tenant check passes. Unlike addOrg, it does not
    // validate fields, generate an id or build orgPath. It only stamps the creation time, date and
    // creator. The fresh ReturnDto is returned as the success result.
    @Override
    public ReturnDto save(TSysOrganization t, String currUserId) {
        //权限控制BEGIN

        String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        // The tenant check runs on the caller's tenant and systemNo before anything is written.
        // Any return code other than "0" ends the call with that result unchanged.
        ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        //权限控制end

        ReturnDto rs = new ReturnDto();
        try {
            // Creation date and time come from DateUtil. The date string is parsed as an int, so a
            // non-numeric string throws here and the catch turns it into message 1000.
            t.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
            t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            t.setCreator(currUserId);
            organizationMapper.insert(t);
            // The cache must be refreshed after the insert, otherwise
            // bizOrgCacheService.getOrgById (used by addOrg's duplicate check and by the tree
            // builders) would not see the new row.
            bizOrgCacheService.refresh();

            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
    }

    // Overwrites the stored row with the given entity after the tenant check and stamps the
    // modification date, time and operator. tk.mybatis updateByPrimaryKey writes every column, so
    // any field left null on t is stored as null.
    @Override
    public ReturnDto update(TSysOrganization t, String currUserId) {

        String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        ReturnDto rs = new ReturnDto();
        try {
            t.setModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            t.setModifyTime(DateUtil.getHourMinuteSecond(new Date()));
            t.setOperator(currUserId);
            // Full-row update. To change only some fields, load the row first or use the
            // field-by-field copy that updateOrg performs.
            organizationMapper.updateByPrimaryKey(t);
            bizOrgCacheService.refresh();
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
    }

    // Deletes one organization row, then every position attached to it, and, in the
    // systemName-specific mode, its role-organization-user and position-organization-role links.
    // No tenant or permission check runs here. updateApprovalStatus calls it to discard a rejected
    // new organization.
    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        ReturnDto rs = new ReturnDto();
        try {
            organizationMapper.deleteByPrimaryKey(id);
            // 删除当前节点对应的所有岗位
            if (id != null) {
                // id.toString().split(",") turns a single id into a one-element array for the
                // batch position query. A comma-joined value would expand into several
                // organization ids here.
                List<String> posIds = positionMapper.getPositionByOrgId(id.toString().split(","));
                if (posIds.size() > 0) {
                    String[] posArrays = new String[posIds.size()];
                    // Positions are deleted through the second mapper field and then the position
                    // cache is refreshed, so lookups stop returning the removed positions.
                    tSyspositionMapper.deleteBatchByIds(posIds.toArray(posArrays));
                    positionCacheService.refresh();
                }
            }
            TSysRoleOrgUser to = new TSysRoleOrgUser();
            to.setOrgId(id.toString());
            String systemName = SysParameterUtil.getProperty("systemName", "");
            // Mode-specific cleanup: the tk.mybatis delete(to) removes every
            // role-organization-user row whose orgId matches, and the two batch deletes remove
            // link rows keyed by the same id.
            if ("UF3".equals(systemName)) {//如果是UF3系统，删除机构绑定用户后，同时删除对应的岗位角色关系表
                tsysRoleOrgUserMapper.delete(to);
                tSysPositionOrgRoleMapper.deletePositionOrgRoleByOrgIds(id.toString().split(","));
                tsysRoleOrgUserMapper.deleteRecordsByOrgIds(id.toString().split(","));
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
    }

    // Looks up one organization by id alone. orgOrder and tenantId are cleared because tk.mybatis
    // selectOne builds its WHERE clause from non-null properties, and those two must not filter. A
    // null id becomes the text "null". More than one match makes selectOne throw, which ends in
    // null.
    @Override
    public TSysOrganization getById(Serializable id) {
        try {
            TSysOrganization param = new TSysOrganization();
            param.setOrgId(id + "");
            param.setOrgOrder(null);
            param.setTenantId(null);
            TSysOrganization item = organizationMapper.selectOne(param);
            return item;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    // Same single-row lookup as getById, but tenantId is kept as a filter, so an organization
    // belonging to another tenant gives null.
    public TSysOrganization getByIdAndTenantId(String tenantId, Serializable id) {
        try {
            TSysOrganization param = new TSysOrganization();
            param.setOrgId(id + "");
            param.setOrgOrder(null);
            param.setTenantId(tenantId);
            TSysOrganization item = organizationMapper.selectOne(param);
            return item;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    // Returns every organization row with no tenant, kind or status filter. A mapper failure is
    // logged and gives null.
    @Override
    public List<TSysOrganization> getList() {
        try {
            return organizationMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public PageInfo<TSysOrganization> getListByPage(int currentNum, int pageSize) {
        return null;
    }


    /**
     * 机构列表
     *
     * @param currentNum
     * @param pageSize
     * @param tSysOrganization
     * @return
     */
    public PageInfo<TSysOrganization> getListByPage(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
        // Tenant, operator and kind code are read before isHideKindCode clears them. When hiding
        // is on, the tenant check therefore sees a null kind code, and the bean's systemNo and
        // kindCode are cleared before the query.
        String tenantId = tSysOrganization != null ? tSysOrganization.getTenantId() : null;
        String operatorCode = tSysOrganization != null ? tSysOrganization.getOperatorCode() : null;
        String kindCode = tSysOrganization != null ? tSysOrganization.getSystemNo() : null;
        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        if (isHideKindCode) {
            kindCode = null;
            if (tSysOrganization != null) {
                tSysOrganization.setSystemNo(null);
                tSysOrganization.setKindCode(null);
            }
        }
        //权限控制BEGIN
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        // A failed tenant check returns an empty PageInfo, not the check's message.
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo<TSysOrganization>();
        }
        //权限控制END
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        TSysOrganization org = new TSysOrganization();
        // setCommonObj leaves the resolved tenant id and kind code on a scratch organization, and
        // these replace the bean's own values. The bean is dereferenced here without the null
        // guards used above.
        CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
        tSysOrganization.setTenantId(org.getTenantId());
        tSysOrganization.setKindCode(org.getKindCode());
        if (isOpenTenant) {
            tSysOrganization.setIsOpenTenant("true");
        }
        //取得系统参数，是否加载机构数据权限的标志
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);


        // When tenants are enabled, non-admin callers with isShowChildTenantData also get the ids
        // of the tenant's child tenants, so their rows are included.
        if (isOpenTenant) {
            tSysOrganization.setIsOpenTenant("true");
            if (isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
                tSysOrganization.setIsShowChildTenantData("true");
                String[] childTenantIds = getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
                tSysOrganization.setChildTenantIds(childTenantIds);
            }
        }

        List<TSysOrganization> list = new ArrayList<TSysOrganization>();
        // Under data-access control every operator except admin is restricted to the organization
        // paths that userService reports for them. The rights query in getOrgListByParam uses
        // these paths.
        if (isDataAccess && !StringUtils.equals("admin", operatorCode)) {
            tSysOrganization.setOrgPaths(userService.getUserAuthOrgPaths(tSysOrganization.getOperatorCode()));
        }
        // PageHelper pages the first MyBatis query run on this thread after startPage.
        // getOrgListByParam runs its tenant check before its mapper query, so nothing else that
        // queries may be added between these two lines.
        PageHelper.startPage(currentNum, pageSize);
        try {
            // The bean is passed on with every adjustment above. getOrgListByParam changes it
            // again (dimension forced to "0", tenant and kind re-resolved) before querying.
            list = getOrgListByParam(tSysOrganization, isDataAccess);
            return new PageInfo<TSysOrganization>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    // Pages organizations limited to an explicit comma-separated id list (organizationIds) and
    // fills display fields on each row. No tenant check runs here.
    public PageInfo<TSysOrganization> getOrgListByPageForZhaoShang(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
        try {
            // startPage has to stay immediately before the mapper query so that the query is
            // paged.
            PageHelper.startPage(currentNum, pageSize);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

            // organizationIds is split on commas; "A,B" gives ["A","B"]. A null value throws here,
            // and the catch turns that into a null result.
            tSysOrganization.setOrgIds(tSysOrganization.getOrganizationIds().split(","));
            List<TSysOrganization> list = organizationMapper.getOrgListByPageForZhaoShang(tSysOrganization);
            // The dictionary lists are loaded once and reused by setOrgObj for every row instead
            // of being looked up per row.
            Map<String, List<TSysDictItem>> orgItemListMap = getOrgItemListMap();
            if (list != null && list.size() > 0) {
                for (TSysOrganization item : list) {
                    if (StringUtils.isNotBlank(item.getHeads())) {
                        TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(item.getHeads());
                        if (null != headsUser) {
                            item.setHeadsName(headsUser.getUserName());
                        }
                    }
                    if (StringUtils.isNotBlank(item.getLeader())) {
                        TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(item.getLeader());
                        if (null != leaderUser) {
                            item.setLeaderName(leaderUser.getUserName());
                        }
                    }

                    if (StringUtils.isNotBlank(item.getRelationalOrgId())) {
                        TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(item.getRelationalOrgId());
                        if (relationalOrg != null) {
                            item.setRelationalOrgName(relationalOrg.getOrgName());
                        }
                    }
                    // Tenant names are read from the database row by row, and only when tenants
                    // are enabled and the row carries a tenantId.
                    if (isOpenTenant) {
                        if (StringUtils.isNotBlank(item.getTenantId())) {
                            TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(item.getTenantId());
                            if (null != tenantBean) {
                                item.setTenantName(tenantBean.getTenantName());
                            }
                        }
                    }
                    setOrgObj(item, orgItemListMap);
                }
            }
            return new PageInfo<TSysOrganization>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    // Creates an organization. The steps run in this order: required-field checks, the tenant
    // check, tenant and kind-code normalization, the data-access parent check, id generation,
    // duplicate checks, the parent lookup, path construction, optional default positions and
    // mode-specific admin role links, then the insert. The first failing step returns its message
    // code. Caches are refreshed only after a successful insert.
    @Override
    public ReturnDto addOrg(TSysOrganization org, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);

        TSysOrganization tmpOrg = new TSysOrganization();
        // A null organization is rejected here. The validations that follow each return the
        // message for the first blank field, checked in this order: orgCode, dimension, orgName,
        // orgCate, orgLevel, parentId.
        if (null == org){
            return MessageUtil.getMessage(rs, "7019",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgCode())) {
            return MessageUtil.getMessage(rs, "7005",currUserId);
        }
        if (StringUtils.isBlank(org.getDimension())) {
            return MessageUtil.getMessage(rs, "7010",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgCate())) {
            return MessageUtil.getMessage(rs, "7008",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgLevel())) {
            return MessageUtil.getMessage(rs, "7007",currUserId);
        }
        if (StringUtils.isBlank(org.getParentId())) {
            return MessageUtil.getMessage(rs, "7009",currUserId);
        }

        // With tenants on and kind codes hidden a tenant code is required, because it becomes the
        // tenant id below and the kind code is then taken from the defaultKindCode property.
        if (isOpenTenant && isHideKindCode && StringUtils.isBlank(org.getTenantCode())) {
			return MessageUtil.getMessage(rs, "20000", currUserId);
		}

        String tenantId = org.getTenantId();
        String kindCode = org.getSystemNo();

		// The tenant check uses the tenantId as submitted. It is not yet replaced by tenantCode.
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

        // A non-blank tenantCode overrides tenantId for the stored row.
        if (StringUtils.isNotBlank(org.getTenantCode())) {
            org.setTenantId(org.getTenantCode());
        }

        // kindCode falls back to systemNo. With tenants on and kind codes hidden it is then
        // overwritten by the defaultKindCode property, which defaults to "BIZFRAME".
        if (StringUtils.isBlank(org.getKindCode())) {
			org.setKindCode(org.getSystemNo());
		}

        if (isOpenTenant && isHideKindCode) {
			String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
			org.setKindCode(defaultKindCode);
		}
        // 数据级管理：非admin用户只能在其有权限的组织下新增
        if (isDataAccess && !isOpenTenant) {
            // Data-access checks apply only when tenants are off. The current user and that user's
            // own organization must both exist, even for admin, otherwise the call ends with 1601
            // or 1610.
            TSysUser currUser = tSysUserMapper.selectByPrimaryKey(currUserId);
            if (currUser == null) {
                return MessageUtil.getMessage(rs, "1601", currUserId);
            }
            TSysOrganization obj = organizationMapper.selectByPrimaryKey(currUser.getOrgId());
            if (obj == null) {
                return MessageUtil.getMessage(rs, "1610", currUserId);
            }
            // Every operator except admin may add organizations only under a parent contained in
            // the ids returned by getUserAuthOrgIds.
            if (!StringUtils.equals("admin", currUserId)) {
                Set<String> orgs = userService.getUserAuthOrgIds(currUserId);
                if (!orgs.contains(org.getParentId())) {
                    return MessageUtil.getMessage(rs, "7031", currUserId);
                }
            }
        }
        // generateUniqueID returns the new id. For example, with UNIQUE_ORG_CODE "false",
        // dimension "0" and orgCode "100" it gives "0_100". In the other mode it may return the id
        // of an existing organization with the same code, which the duplicate checks below then
        // reject.
        String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
        org.setOrgId(orgId);
        // When org codes are unique across dimensions, an existing row with the same id and
        // dimension rejects the request with 7011. The cache lookup that follows rejects any
        // existing id in either mode.
        if("true".equals(UserGroupConstants.UNIQUE_ORG_CODE.trim())){
            tmpOrg = new TSysOrganization();
            tmpOrg.setOrgId(org.getOrgId());
            tmpOrg.setDimension(org.getDimension());
            if(getOrgInfo(tmpOrg) != null){
                return MessageUtil.getMessage(rs, "7011",currUserId);
            }
        }
        if (null != bizOrgCacheService.getOrgById(org.getOrgId())) {
            return MessageUtil.getMessage(rs, "7011",currUserId);
        }
        String systemName = SysParameterUtil.getProperty("systemName", "");
        // In the systemName-specific mode a non-empty ssoOrgCode must not belong to any existing
        // organization.
        if ("UF3".equals(systemName) && StringUtils.isNotEmpty(org.getSsoOrgCode())) {
            TSysOrganization param = new TSysOrganization();
            param.setSsoOrgCode(org.getSsoOrgCode());
            List<TSysOrganization> ssoOrganizations = organizationMapper.getOrgList(param);
            if (null != ssoOrganizations && !ssoOrganizations.isEmpty()) {
                return MessageUtil.getMessage(rs, "7032",currUserId);
            }
        }

        // The parent is loaded without tenant or order filters. It must exist (7017) and must not
        // have status -1 (7036).
        tmpOrg = new TSysOrganization();
        tmpOrg.setOrgId(org.getParentId());
        tmpOrg.setOrgOrder(null);
        // getOrgInfo clears tenantId and orgOrder on the object it is given, which is why a fresh
        // tmpOrg is built for each lookup.
        TSysOrganization parent = getOrgInfo(tmpOrg);
        if(parent == null){
            return MessageUtil.getMessage(rs, "7017",currUserId);
        }
        if (-1 == parent.getStatus()){
            return MessageUtil.getMessage(rs, "7036",currUserId);
        }
        try {
            // 写组织的path
            org.setOrgPath(parent.getOrgPath() + org.getOrgId() + "#");
            // The new path is the parent's path plus this id and "#". For example, parent
            // "#bizroot#0_100#" and id "0_200" give "#bizroot#0_100#0_200#". A blank manageId
            // defaults to the parent's id, and a new organization always starts at status 0.
            if (StringUtil.isBlank(org.getManageId())) {
                org.setManageId(parent.getOrgId());
            }
            // 新增组织默认状态为0
            org.setStatus(0);
            // 配置项 createPosWithOrg 默认是false，为true时随组织一起创建岗位
            boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
            // When createPosWithOrg is on, a manager position (orgId +
            // MANAGER_POSITION_CODE_SUFFIX) is created, with a common position and any positions
            // configured in myPositionName below it. All of them are created before the
            // organization row is inserted.
            if (createPosWithOrg) {
                // 不管有没有设定主管岗，都会创建一个默认的主管岗
                TSysPosition managerPos = new TSysPosition();
                String managerNameSuffix = UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX;
                String managerCodeSuffix = UserGroupConstants.MANAGER_POSITION_CODE_SUFFIX;

                managerPos.setOrgId(org.getOrgId());
                managerPos.setPositionCode(org.getOrgId() + managerCodeSuffix);
                managerPos.setPositionName(org.getOrgName() + managerNameSuffix);

                // 设置岗位的path及父节点
                TSysPosition parentPos = bizPositionCacheService.getPosition(parent.getPositionCode());
                // The manager position is placed under the position of the parent organization. If
                // the cache has no such position it goes directly under bizroot, with path
                // "#bizroot#" + code + "#".
                if (null == parentPos) {
                    managerPos.setPositionPath("#bizroot#" + managerPos.getPositionCode()
                            + "#");
                    managerPos.setParentCode("bizroot");
                } else {
                    managerPos.setPositionPath(parentPos.getPositionPath() + managerPos.getPositionCode() + "#");
                    managerPos.setParentCode(parentPos.getPositionCode());
                }

                // 如果导入参数没有制定主管岗，那么设置这个主管岗为组织的主管岗
                if (StringUtil.isBlank(org.getPositionCode())) {
                    // The generated manager position becomes the organization's positionCode only
                    // when the request did not name one.
                    org.setPositionCode(managerPos.getPositionCode());
                }

                // 创建一个默认的普通岗位，挂在主管岗下
                TSysPosition commonPos = new TSysPosition();
                // The common position hangs under the manager position, and its path extends the
                // manager's path with its own code.
                commonPos.setOrgId(org.getOrgId());
                commonPos.setPositionCode(org.getOrgId() + UserGroupConstants.COMMON_POSITION_CODE_SUFFIX);
                commonPos.setPositionName(org.getOrgName() + UserGroupConstants.COMMON_POSITION_NAME_SUFFIX);
                commonPos.setParentCode(managerPos.getPositionCode());
                commonPos.setPositionPath(managerPos.getPositionPath() + commonPos.getPositionCode() + "#");
                // 判断是否配置了 myPositionName
                String myPosNames = SysParameterUtil.getProperty("myPositionName", "");
                // myPositionName has the form "id:name,id:name". For an organization "0_200" named
                // "Sales", the entry "01:Clerk" gives code "0_20001" and name "SalesClerk", placed
                // under the manager position. An entry that does not split into exactly two parts
                // on ':' ends the call with 7048.
                if (StringUtils.isNotBlank(myPosNames)) {
                    String[] myPosNameList = myPosNames.split(",");
                    TSysPosition myPostion = new TSysPosition();
                    if (myPosNameList.length > 0) {
                        for (int i = 0; i <= myPosNameList.length - 1; i++) {
                            String posName = myPosNameList[i];
                            String[] pos = posName.split(":");
                            if (pos.length != 2) {
                                return MessageUtil.getMessage(rs, "7048", currUserId);
                            }
                            String myPosId = pos[0];
                            String myPosName = pos[1];
                            myPostion.setOrgId(org.getOrgId());
                            myPostion.setPositionCode(org.getOrgId() + myPosId);
                            myPostion.setPositionName(org.getOrgName() + myPosName);
                            myPostion.setParentCode(managerPos.getPositionCode());
                            myPostion.setPositionPath(managerPos.getPositionPath() + myPostion.getPositionCode() + "#");
                            // An existing position with the same code is removed first, its
                            // position-user links before the position itself, so that the insert
                            // below does not collide with a leftover row.
                            if (null != positionMapper.selectByPrimaryKey(myPostion.getPositionCode())) {
                                TSysPositionUser posUser = new TSysPositionUser();
                                posUser.setPositionCode(myPostion.getPositionCode());
                                positionMapper.deletePosUser(posUser);
                                positionMapper.deleteByPrimaryKey(myPostion.getPositionCode());
                            }
							// Each configured position shares the organization's kind code and
							// tenant. One object is reused and inserted once per entry.
							myPostion.setKindCode(org.getKindCode());
							myPostion.setTenantId(org.getTenantId());
                            positionMapper.insert(myPostion);
                        }
                    }
                }

                // 如果存在旧的，则先删除
                if (null != positionMapper.selectByPrimaryKey(managerPos.getPositionCode())) {
                    // The same replace-if-present step for the manager and common positions: links
                    // are deleted, then the position, then both are inserted again.
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(managerPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(managerPos.getPositionCode());
                }
                if (null != positionMapper.selectByPrimaryKey(commonPos.getPositionCode())) {
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(commonPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(commonPos.getPositionCode());
                }
				managerPos.setKindCode(org.getKindCode());
				commonPos.setKindCode(org.getKindCode());
				managerPos.setTenantId(org.getTenantId());
				commonPos.setTenantId(org.getTenantId());
                positionMapper.insert(managerPos);
                positionMapper.insert(commonPos);
            }
            // In the systemName-specific mode, for every role the user "admin" gets rows with
            // rightFlag "1" and "2" on the new organization. The selectOne before each insert
            // skips rows that already exist.
            if ("UF3".equals(systemName)) {
                List<TSysRole>  roleCodeList = tsysRoleMapper.selectAll();
                if (roleCodeList != null) {
                    for (TSysRole role : roleCodeList) {
                        String roleCode = role.getRoleCode();
                        TSysRoleOrgUser authRoleOrgUser = new TSysRoleOrgUser();
                        TSysRoleOrgUser operRoleOrgUser = new TSysRoleOrgUser();
                        authRoleOrgUser.setUserCode("admin");
                        authRoleOrgUser.setRoleCode(roleCode);
                        authRoleOrgUser.setRightFlag("1");
                        authRoleOrgUser.setOrgId(org.getOrgId());
                        operRoleOrgUser.setUserCode("admin");
                        operRoleOrgUser.setRoleCode(roleCode);
                        operRoleOrgUser.setRightFlag("2");
                        operRoleOrgUser.setOrgId(org.getOrgId());
                        TSysRoleOrgUser authRole = tsysRoleOrgUserMapper.selectOne(authRoleOrgUser);
                        if (null == authRole){
                        	tsysRoleOrgUserMapper.insert(authRoleOrgUser);
                        }
                        TSysRoleOrgUser operRole = tsysRoleOrgUserMapper.selectOne(operRoleOrgUser);
                        if (null == operRole) {
                        	tsysRoleOrgUserMapper.insert(operRoleOrgUser);
                        }
                    }
                }
            } 
            // insertSelective writes only non-null fields, so columns the request left null take
            // their database defaults.
            org.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
            org.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            org.setCreator(currUserId);
            org.setOperator(currUserId);
            organizationMapper.insertSelective(org);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // setRollbackOnly marks the surrounding Spring transaction, so the position and role
            // rows written earlier in this call are rolled back while the method returns 1000
            // instead of throwing.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000",currUserId);
        }
        // The organization and position caches are refreshed only on the success path, so the new
        // organization and its positions become visible to cached lookups.
        bizOrgCacheService.refresh();
        bizPositionCacheService.refresh();
        return rs;
    }

    /**
     * 根据组织编码生成唯一的id
     * <p>
     * 如果 <code>type</code>==org：组织不能跨dimension查询时，id为dimension_orgCode；
     * 组织能跨dimension查询时，先从缓存中获取id，无则从表里查，再没有则使用orgCode当id
     * <p>
     * 如果 <code>type</code>==pos 返回空字符串，其他类型报错；出错时返回null
     *
     * @param dimension 组织维度
     * @param orgCode 组织编码
     * @param type 类型
     * @return java.lang.String
     */
    private String generateUniqueID(String dimension, String orgCode, String type) {
        // Any exception, including the argument checks below, is caught and turned into a null
        // return, so callers receive null rather than an exception when the type is missing or
        // unknown or orgCode is blank.
        try {
            if (null == type || "".equals(type.trim())) {
                throw new IllegalArgumentException(" type must not be null");
            }
            String id = "";
            // 根据类型不同获取唯一id
            if ("org".equals(type.trim())) {
                if (null == orgCode || "".equals(orgCode.trim())) {
                    throw new IllegalArgumentException("orgCode of param not be null");
                }
                // When UNIQUE_ORG_CODE is "false", the id is simply dimension + "_" + orgCode. For
                // example, "0" and "100" give "0_100", and a blank dimension gives null.
                if ("false".equals(UserGroupConstants.UNIQUE_ORG_CODE.trim())) {
                    if (null == dimension || "".equals(dimension.trim())) {
                        throw new IllegalArgumentException("dimension of param not be null");
                    }
                    id = dimension + "_" + orgCode;
                } else {
                    // 能跨dimension查询，先从缓存中按orgCode取
                    TSysOrganization entry = bizOrgCacheService.getOrgById(orgCode);
                    // When codes are unique, the orgCode is first tried as an id in the cache and
                    // a hit reuses that organization's id. Otherwise the first row returned by a
                    // code query is used, and when nothing matches the orgCode itself becomes the
                    // id.
                    if (null != entry) {
                        id = entry.getOrgId();
                    } else {
                        TSysOrganization params = new TSysOrganization();
                        params.setOrgCode(orgCode);
                        List<TSysOrganization> list = organizationMapper.select(params);
                        if (null != list && list.size() > 0) {
                            id = list.get(0).getOrgId();
                        }
                        if (null == id || "".equals(id)) {
                            id = orgCode;
                        }
                    }
                }
            } else if ("pos".equals(type.trim())) {
            } else {
                throw new IllegalArgumentException(" has no this type: " + type);
            }
            return id;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

	/**
	 * 功能描述：修改一个组织机构
	 */
	public ReturnDto updateOrg(TSysOrganization org, String currUserId) {
		// Updates an organization from a request entity. The steps run in this order: argument and
		// field checks, the tenant check, the systemName-specific SSO code check, id regeneration
		// when the id is blank, the data-access membership check, loading of the stored row, field
		// copy, permission checks, then either a single update or a re-parent with descendant path
		// rewrite. A diff log is written only on success.
		ReturnDto rs = new ReturnDto();
		// 判断参数是否合法
		if (StringUtils.isBlank(currUserId)) {
			// A blank currUserId or a null entity is answered directly with return code "-1" and
			// the messages 1670 and 7019. The required-field checks after them go through
			// MessageUtil instead.
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
			return rs;
		}

		if (org == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
			return rs;
		}

		// 参数校验
		if (StringUtils.isBlank(org.getOrgCode()))
			return MessageUtil.getMessage(rs, "7005", currUserId);

		// Field checks run in the same order as in addOrg: orgCode, dimension, orgName, orgCate,
		// orgLevel, parentId.
		if (StringUtils.isBlank(org.getDimension()))
			return MessageUtil.getMessage(rs, "7010", currUserId);

		if (StringUtils.isBlank(org.getOrgName()))
			return MessageUtil.getMessage(rs, "7006", currUserId);

		if (StringUtils.isBlank(org.getOrgCate()))
			return MessageUtil.getMessage(rs, "7008", currUserId);

		if (StringUtils.isBlank(org.getOrgLevel()))
			return MessageUtil.getMessage(rs, "7007", currUserId);

		if (StringUtils.isBlank(org.getParentId()))
			return MessageUtil.getMessage(rs, "7009", currUserId);

		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		// 组织机构法人相关校验
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		// With tenants on and kind codes hidden, a tenant code is required, as in addOrg.
		if (isOpenTenant && isHideKindCode && StringUtils.isBlank(org.getTenantCode())) {
			return MessageUtil.getMessage(rs, "20000", currUserId);
		}

		// 校验资产域
		String kindCode = org.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(currUserId, org.getTenantId(), kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		String systemName = SysParameterUtil.getProperty("systemName", "");
		if ("UF3".equals(systemName) && StringUtils.isNotEmpty(org.getSsoOrgCode())) {
			TSysOrganization param = new TSysOrganization();
			param.setSsoOrgCode(org.getSsoOrgCode());
			List<TSysOrganization> ssoOrganizations = organizationMapper.getOrgList(param);
			// Only the first organization holding the ssoOrgCode is compared. The code is rejected
			// only when that row has a different orgCode, so an organization may keep its own SSO
			// code.
			if (null != ssoOrganizations && !ssoOrganizations.isEmpty()
					&& !ssoOrganizations.get(0).getOrgCode().equals(org.getOrgCode())) {
				return MessageUtil.getMessage(rs, "7032", currUserId);
			}
		}

		// 如果组织ID为空的话直接生成id
		if (StringUtils.isBlank(org.getOrgId())) {
			// With a blank id, the id is derived from dimension and orgCode exactly as addOrg
			// would have derived it, so a caller can address an organization by its code.
			String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
			org.setOrgId(orgId);
		}

		// 如果是数据权限,判断当前用户权限内的组织中是否包含该组织ID
		if (isDataAccess) {
			// Under data-access control the organization itself, not only its parent, must be in
			// the caller's authorized set (7045). Admin is not exempt here.
			Set<String> orgs = userService.getUserAuthOrgIds(currUserId);
			if (!orgs.contains(org.getOrgId()))
				return MessageUtil.getMessage(rs, "7045", currUserId);
		}

		// 更新数据实体，新实体转为原实体
		TSysOrganization orgEntity = new TSysOrganization();
		// The stored row is loaded and edited in place, so columns not copied below keep their
		// stored values. oldPositionCode is the default manager position code that addOrg would
		// have generated for this id.
		orgEntity = this.getById(org.getOrgId());
		String oldParentId = "";
		String oldOrgName = "";
		String oldOrgPath = "";
		String oldPositionCode = "";

		if (orgEntity == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
			return rs;
		}

		oldParentId = orgEntity.getParentId();
		oldOrgName = orgEntity.getOrgName();
		oldOrgPath = orgEntity.getOrgPath();
		oldPositionCode = orgEntity.getOrgId() + UserGroupConstants.MANAGER_POSITION_CODE_SUFFIX;

		// From here on the request's editable fields are copied onto the stored entity. Several of
		// them are replaced with defaults when blank.
		orgEntity.setOrgName(org.getOrgName());
		orgEntity.setLangOrgName(org.getLangOrgName());
		orgEntity.setOrgCate(org.getOrgCate());
		orgEntity.setOrgType(org.getOrgType());
		orgEntity.setOrgLevel(org.getOrgLevel());
		orgEntity.setDimension(org.getDimension());
		orgEntity.setParentId(org.getParentId());
		// A blank isBranch, manageId or positionCode is stored as "". Other text fields below are
		// stored as a single space " " when empty, so readers must treat both forms as empty.
		orgEntity.setIsBranch(StringUtil.isNotBlank(org.getIsBranch()) ? org.getIsBranch() : "");
		orgEntity.setManageId(StringUtil.isNotBlank(org.getManageId()) ? org.getManageId() : "");
		orgEntity.setPositionCode(StringUtil.isNotBlank(org.getPositionCode()) ? org.getPositionCode() : "");
		orgEntity.setRelationalOrgId(org.getRelationalOrgId());
		orgEntity.setCompanyNo(org.getCompanyNo());

		// branchType and branchKind are overwritten only when supplied, so a blank value keeps the
		// stored one.
		if (StringUtils.isNotBlank(org.getBranchType()))
			orgEntity.setBranchType(org.getBranchType());

		if (StringUtils.isNotBlank(org.getBranchKind()))
			orgEntity.setBranchKind(org.getBranchKind());

		orgEntity.setOrgOrder(org.getOrgOrder());

		// UF3下只有本地机构（localNo非空）才能修改机构对接信息字段
		if (!"UF3".equals(systemName) || StringUtil.isNotBlank(org.getLocalNo()))
			orgEntity.setSsoOrgCode(org.getSsoOrgCode());
		// In the systemName-specific mode the SSO code fields change only when localNo is
		// supplied. In every other mode they are always copied, including nulls.
		if (!"UF3".equals(systemName) || StringUtil.isNotBlank(org.getLocalNo()))
			orgEntity.setSsoParentCode(org.getSsoParentCode());

		orgEntity.setRemark(org.getRemark());
		// A null branchZone is stored as 0.
		if (org.getBranchZone() != null) {
			orgEntity.setBranchZone(org.getBranchZone());
		} else {
			orgEntity.setBranchZone(0);
		}
		// Each of these optional text fields is stored as given when non-empty, otherwise as a
		// single space.
		if (org.getLocalNo() != null && org.getLocalNo().length() != 0) {
			orgEntity.setLocalNo(org.getLocalNo());
		} else {
			orgEntity.setLocalNo(" ");
		}
		if (org.getContact() != null && org.getContact().length() != 0) {
			orgEntity.setContact(org.getContact());
		} else {
			orgEntity.setContact(" ");
		}
		if (org.getTelephone() != null && org.getTelephone().length() != 0) {
			orgEntity.setTelephone(org.getTelephone());
		} else {
			orgEntity.setTelephone(" ");
		}
		if (org.getAddress() != null && org.getAddress().length() != 0) {
			orgEntity.setAddress(org.getAddress());
		} else {
			orgEntity.setAddress(" ");
		}
		if (org.getZipcode() != null && org.getZipcode().length() != 0) {
			orgEntity.setZipcode(org.getZipcode());
		} else {
			orgEntity.setZipcode(" ");
		}
		if (org.getCsrcCode() != null && org.getCsrcCode().length() != 0) {
			orgEntity.setCsrcCode(org.getCsrcCode());
		} else {
			orgEntity.setCsrcCode(" ");
		}
		if (org.getProvinceCode() != null && org.getProvinceCode().length() != 0) {
			orgEntity.setProvinceCode(org.getProvinceCode());
		} else {
			orgEntity.setProvinceCode(" ");
		}
		if (org.getCityCode() != null && org.getCityCode().length() != 0) {
			orgEntity.setCityCode(org.getCityCode());
		} else {
			orgEntity.setCityCode(" ");
		}
		if (org.getBranchCtrlstr() != null && org.getBranchCtrlstr().length() != 0) {
			orgEntity.setBranchCtrlstr(org.getBranchCtrlstr());
		} else {
			orgEntity.setBranchCtrlstr(" ");
		}
		if (org.geteMail() != null && org.geteMail().length() != 0) {
			orgEntity.seteMail(org.geteMail());
		} else {
			orgEntity.seteMail(" ");
		}
		// tenantCode, when present, wins over tenantId. A blank kindCode falls back to systemNo.
		if (StringUtils.isNotBlank(org.getTenantCode())) {
			orgEntity.setTenantId(org.getTenantCode());
		} else {
			orgEntity.setTenantId(org.getTenantId());
		}
		if (StringUtils.isBlank(org.getKindCode())) {
			orgEntity.setKindCode(org.getSystemNo());
		} else {
			orgEntity.setKindCode(org.getKindCode());
		}
		// 空值以空格代替
		if (StringUtils.isNotBlank(org.getHeads())) {
			// Blank heads and leader values are stored as a single space.
			orgEntity.setHeads(org.getHeads());
		} else {
			orgEntity.setHeads(" ");
		}
		if (StringUtils.isNotBlank(org.getLeader())) {
			orgEntity.setLeader(org.getLeader());
		} else {
			orgEntity.setLeader(" ");
		}

		// 如果上级部门ID有变化，需要判断是否有权限移到新的上级部门下
		if (!org.getParentId().equals(oldParentId) && !StringUtils.equals("admin", currUserId)) {
			// Moving to a different parent requires permission on the new parent, checked with
			// status 0. The operator must also have permission on the organization itself. admin
			// skips both checks (1666, 1663).
			if (!checkUserOrgPermission(currUserId, org.getParentId(), 0)) {
				return MessageUtil.getMessage(rs, "1666", currUserId);
			}
		}

		// 如果当前操作的组织机构节点没有权限，退出
		if (!StringUtils.equals("admin", currUserId)) {
			if (!checkUserOrgPermission(currUserId, org.getOrgId(), 0)) {
				return MessageUtil.getMessage(rs, "1663", currUserId);
			}
		}

		// Modification date, time and operator are stamped on the entity that will be written.
		orgEntity.setModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
		orgEntity.setModifyTime(DateUtil.getHourMinuteSecond(new Date()));
		orgEntity.setOperator(currUserId);

		// 判断是否修改了上级机构或名称
		boolean isEditParentId = !oldParentId.equals(org.getParentId());
		// These two flags choose the write path. When neither the parent nor the name changed, one
		// row update is enough. Otherwise ordering, paths or the default manager position are also
		// recomputed.
		boolean isEditName = !oldOrgName.equals(org.getOrgName());

		TSysOrganization oldOrg = new TSysOrganization();
		try {
			// The row is re-read before writing so that compareObj can log the values as they were
			// before the update.
			oldOrg = organizationMapper.selectByPrimaryKey(org.getOrgId());

			if (!isEditParentId && !isEditName) {
				organizationMapper.updateOrg(orgEntity);
			} else {
				// 排序号取新上级下直接下级机构的数量
				if (isEditParentId) {
					// The moved organization's order becomes the number of the new parent's
					// current direct children. For example, 3 children give order 3.
					List<TSysOrganization> directChilds = bizOrgCacheService
							.getDirectChildsByParentId(org.getParentId());
					orgEntity.setOrgOrder(null == directChilds ? 0 : directChilds.size());

					// 同步修改与之相关的orgPath
					/**
					 * 需要处理两件事
					 * 1、自己的orgPath，为新的上级的orgPath再加自己
					 * 2、自己的所有下级的orgPath，替换掉原有的orgPath的前缀
					 */
					// 校验，需要修改的上级id不能是自己的下级机构节点id
					Map<String, TSysOrganization> allParents = bizOrgCacheService
							.getAllParentsByChildId(org.getParentId());
					// Cycle guard: if this organization is among the ancestors of the requested
					// new parent, the move would put it under its own descendant, so the call ends
					// with 7029. For example, in A→B→C, moving A under C is refused.
					if (allParents.containsKey(org.getOrgId())) {
						return MessageUtil.getMessage(rs, "7029", currUserId);
					}
					// 重设自己的orgPath
					String newOrgPath = bizOrgCacheService.getOrgById(org.getParentId()).getOrgPath() + org.getOrgId()
							+ "#";
					// New path = new parent's cached path + id + "#". For example, moving B from
					// "#bizroot#A#B#" under D ("#bizroot#D#") gives "#bizroot#D#B#".
					orgEntity.setOrgPath(newOrgPath);
					// 重设自己的所有下级的orgPath
					List<TSysOrganization> allChilds = bizOrgCacheService.getAllChildsByParentId(org.getOrgId());
					// Descendant paths keep everything after the old prefix. With old path
					// "#bizroot#A#B#" (length 13), child "#bizroot#A#B#C#" keeps "C#" and becomes
					// "#bizroot#D#B#C#". Descendants are read from the cache before the refresh,
					// so they still carry their old paths.
					int sub_index = oldOrgPath.length();
					String childPath;
					for (TSysOrganization child : allChilds) {
						childPath = newOrgPath + child.getOrgPath().substring(sub_index);
						child.setOrgPath(childPath);
						organizationMapper.updateOrg(child);
					}
				}

				boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
				// A rename with createPosWithOrg on also renames the default manager position to
				// the new name + MANAGER_POSITION_NAME_SUFFIX. Common and custom positions keep
				// their names.
				if (isEditName && createPosWithOrg) {
					String posCode = oldPositionCode;
					//查出组织对应的默认职位，同步修改名字
					TSysPosition pos = bizPositionCacheService.getPosition(posCode);
					if(null != pos){
							String nameSuffix = UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX;
							pos.setPositionName(org.getOrgName() + nameSuffix);
							positionMapper.updateByPrimaryKey(pos);
						}
					}
				// The organization row itself is written last, after any descendant paths and the
				// position rename.
				organizationMapper.updateOrg(orgEntity);
			}

			// 更新缓存
			bizOrgCacheService.refresh();
		} catch (Exception e) {
			// Any exception during the writes ends the call with message 1000, and no log entry is
			// written.
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1000", currUserId);
		}
		// 更新日志信息
		if (rs.getReturn_code().equals("0")) {
			// A log entry is written only when the result is still "0" and compareObj reported at
			// least one changed field in both maps. It is logged under the request's operatorCode
			// and ip, not currUserId.
			Map<String, String> newMap = new HashMap<>();
			Map<String, String> oldMap = new HashMap<>();
			tSysLogService.compareObj(orgEntity, oldOrg, newMap, oldMap, false, false);
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(org.getCurrVolserialNo());
			extInfo.setComputerName(org.getComputerName());
			extInfo.setCpu(org.getCpu());
			extInfo.setCurrMac(org.getCurrMac());
			if (newMap != null && newMap.size() > 0 && oldMap != null && oldMap.size() > 0) {
				String contentNew = "组织修改成功，修改组织：" + org.getOrgId() + "，修改前：" + oldMap.toString() + "修改后：" + newMap.toString();
				tSysLogService.saveLogNew(org.getOperatorCode(), org.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_EDIT.getCode(), contentNew, "", extInfo);
			}
		}
		return rs;
	}

	/**
	 * 查询当前机构操作权限
	 * 
	 * @param userId
	 * @param orgId
	 * @param status
	 */
	private boolean checkUserOrgPermission(String userId, String orgId, int status) {
		// Builds the two path strings expected by the checkOrgPermission query from the user's
		// organization links and position links, and reports permission when that query counts at
		// least one row. Any exception counts as no permission. updateOrg passes status 0 and
		// checkOrgDelete passes -1.
		try {
			List<String> orgList = organizationMapper.getOrgIdFromOrgByUserId(userId);
			List<String> posList = organizationMapper.getOrgIdFromPosByUserId(userId);
			StringBuffer org_path = new StringBuffer();
			StringBuffer pos_org_path = new StringBuffer();
			// Ids are joined with '#' and the trailing '#' is then removed, so ["0_100","0_200"]
			// becomes "0_100#0_200". A user without links gets "".
			for (String item : orgList) {
				org_path.append(item).append("#");
			}
			for (String item : posList) {
				pos_org_path.append(item).append("#");
			}
			// 删除最后一个#字符
			String tmpOrgPath = "";
			String tmpPosOrgPath = "";

			if (org_path != null && org_path.length() > 0) {
				tmpOrgPath = org_path.substring(0, org_path.length() - 1);
			}

			if (pos_org_path != null && pos_org_path.length() > 0) {
				tmpPosOrgPath = pos_org_path.substring(0, pos_org_path.length() - 1);
			}

			TSysOrganization org = new TSysOrganization();
			org.setOrgId(orgId);
			org.setUserId(userId);
			org.setOrgPath(tmpOrgPath);
			org.setPosOrgPath(tmpPosOrgPath);
			org.setStatus(status);

			// The query receives the target organization, user id, both paths and status together,
			// so the permission rule itself lives in the mapper's SQL.
			int count = organizationMapper.checkOrgPermission(org);

			if (count >= 1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return false;
		}
	}

	/**
	 * 功能描述：根据组织机构ID删除组织机构及组织下所有用户，id为空时返回错误
	 */
	@Override
	public ReturnDto deleteBatchByIds(String[] ids, String userId, String operatorCode, String tenantId,
			String kindCode, String ip, LogExtBean extInfo) {
		// 判断资产域
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Batch delete. After the tenant check and the empty-input check (30083), checkOrgDelete
		// decides which organizations pass. Users of those organizations are deleted, then
		// positions when createPosWithOrg is on, then the organization rows and
		// role-organization-user links. The cache is refreshed and the deletion is logged.
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		ReturnDto rs = new ReturnDto();
		if (null == ids || ids.length < 1) {
			return MessageUtil.getMessage(rs, "30083", operatorCode);
		}
		List<String> list = new ArrayList<String>();
		// 校验组织是否可删除
		rs = checkOrgDelete(ids, userId, operatorCode);
		// On success checkOrgDelete puts a JSON array of the ids that passed every check into
		// return_info. With isDeleteOrg off that array is "[]", so no users are deleted, yet all
		// requested ids are still deleted below.
		if ("0".equals(rs.getReturn_code())) {
			list = JSONArray.parseArray(rs.getReturn_info(), String.class);
			Set<String> orgs = new HashSet<String>(list);
			if (orgs.size() > 0) {
				for (String orgId : orgs) {
					// Every user whose primary organization is one of the passed organizations is
					// removed through userService, one organization at a time.
					List<String> userList = userMapper.getUserIdByOrgId(orgId);
					if (null != userList && userList.size() > 0) {
						String[] idsStr = userList.toArray(new String[userList.size()]);
						userService.deleteUserBatchByIds(idsStr,null,null, null);
					}
				}
			}
			try {
				boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
				if(createPosWithOrg){
					// Positions are looked up for all requested ids, not only those that passed
					// the checks. A non-zero result from the position service is returned with a
					// prefixed message, before any organization row is deleted.
					List<String> posIds = positionMapper.getPositionByOrgId(ids);
					if(posIds.size() > 0){
						String[] posArrays = new String[posIds.size()];
						rs = tsysPositionService.deleteBatchByIds(posIds.toArray(posArrays),null,null, null);
						if(!rs.getReturn_code().equals("0")){
							rs.setReturn_info("该组织下的" + rs.getReturn_info());
							return rs;
						}
					}
					String systemName = SysParameterUtil.getProperty("systemName", "");
					if("UF3".equals(systemName)){
						tSysPositionOrgRoleMapper.deletePositionOrgRoleByOrgIds(ids);
					}
				}
				// Organization rows are deleted first, then role-organization-user links, then the
				// cache is refreshed.
				organizationMapper.deleteBatchByIds(ids);
				tsysRoleOrgUserMapper.deleteRecordsByOrgIds(ids);
				bizOrgCacheService.refresh();
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
				return MessageUtil.getMessage(rs, "1000", operatorCode);
			}
			//  删除日志信息
			if ("0".equals(rs.getReturn_code())) {
				// A successful deletion is logged with the comma-joined requested ids.
				String contentNew = "组织删除成功，删除组织：" + StringUtils.join(ids, ",");
				tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_DEL.getCode(), contentNew, "", extInfo);
			}
			return rs;
		}
		return rs;
	}

    // Gives the base service class this organization mapper for its generic operations.
    @Override
    protected Mapper<TSysOrganization> getMapper() {
        return organizationMapper;
    }

    private TSysOrganization getOrgInfo(TSysOrganization tSysOrganization) {
        // Mutates its argument: tenantId and orgOrder are cleared so that they never act as
        // selectOne filters. Callers pass a throwaway object. A failure, including more than one
        // match, is logged and gives null.
        try {
            tSysOrganization.setTenantId(null);
            tSysOrganization.setOrgOrder(null);
            TSysOrganization item = organizationMapper.selectOne(tSysOrganization);
            return item;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    @Override
    public ReturnDto insertOrDelOrgUser(String[] userIds, Integer flag, String orgId, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        // Assigns users to an organization (flag 1) or removes the assignment (any other flag),
        // then marks each user's information as changed in the shared cache. Changes are rolled
        // back when an exception occurs.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        // 1. 组织id不能为空
        if (StringUtils.isBlank(orgId)) {
            // A blank orgId reports 7005. An empty userIds array reports 30085.
            return MessageUtil.getMessage(rs, "7005", operatorCode);
        }
        // 2. 分配用户id不能为空
        if (null == userIds || userIds.length < 1) {
            return MessageUtil.getMessage(rs, "30085", operatorCode);
        }

        // -- 更新数据库内容
        try {
            // The HSCache is kept per thread in LocalCacheManager under "redis-cache-key". It is
            // fetched from cacheManager and stored there only when missing.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            //按组织分配用户
            for (String userId : userIds) {
                // One organization-user link row is built per user. Inserting a link that already
                // exists depends on the table's constraints; an exception here triggers the
                // rollback below.
                TSysOrgUser orgUser = new TSysOrgUser();
                orgUser.setOrgId(orgId);
                orgUser.setUserId(userId);
                //分配
                if (flag == 1) {
                    tSysOrgUserMapper.insert(orgUser);
                } else {
                    //取消分配，用户的所属组织不能取消
                    TSysUser user = tSysUserMapper.getUserByUserId(userId);
                    // A user cannot be removed from the organization recorded as the user's
                    // primary orgId (7035). This check stops the whole loop at that user.
                    if (null != user && orgId.equals(user.getOrgId())) {
                        return MessageUtil.getMessage(rs, "7035", operatorCode);
                    }
                    tSysOrgUserMapper.delete(orgUser);
                }
                //标记用户信息更新
                hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + userId, "true");
            }

            //刷新缓存
            bizOrgUserCacheService.refresh();
        } catch (Exception e) {
            // Any exception marks the transaction rollback-only and returns 1000. The cache
            // refresh and the log entry are then skipped.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }

        //日志新增
        String contentNew = "";
        // The log text names the organization and the comma-joined user ids, with wording chosen
        // by whether the flag was 1.
        if (flag == 1) {
            contentNew = "分配用户成功，给组织" + orgId + "分配用户：" + StringUtils.join(userIds, ",");
        } else {
            contentNew = "取消分配用户成功，给组织" + orgId + "取消分配用户：" + StringUtils.join(userIds, ",");
        }
        tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ALLOT.getCode(), contentNew, "", extInfo);
        return rs;
    }


    /**
     * 注销或激活组织
     *
     * @param orgIds
     * @return
     */
    @Override
    public ReturnDto cancelOrActiveOrg(String[] orgIds, int flag, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        // Cancels (flag 1) or activates (any other flag) a batch of organizations together with
        // their subtrees, after the tenant check and the empty-input check. Success is logged with
        // the matching sub-transaction code.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        if (null == orgIds || orgIds.length < 1) {
            return MessageUtil.getMessage(rs, "30083", operatorCode);
        }
        try {
            if (flag == 1) {
                //判断注销的组织下是否存在用户
                for (String orgId : orgIds) {
                    // Each organization is looked up by id alone, with order, status and tenant
                    // filters cleared. A missing organization or a blank orgPath ends the call
                    // with 7046.
                    TSysOrganization param = new TSysOrganization();
                    param.setOrgId(orgId);
                    param.setOrgOrder(null);
                    param.setStatus(null);
                    param.setTenantId(null);
                    TSysOrganization org = organizationMapper.selectOne(param);
                    if (org == null || !StringUtil.isNotBlank(org.getOrgPath())) {
                        return MessageUtil.getMessage(rs, "7046", operatorCode);
                    }
                    // Cancellation is refused if any organization found by orgPath still has a
                    // user with status "0". The message is message 7040 + orgCode + ":" + message
                    // 30023. When the path query finds nothing, only the organization itself is
                    // checked.
                    List<TSysOrganization> childs = organizationMapper.getAllChildByOrgPath(org.getOrgPath());
                    if (childs != null && childs.size() > 0) {
                        for (TSysOrganization o : childs) {
                            TSysUserBean user = new TSysUserBean();
                            user.setOrgId(o.getOrgId());
                            user.setUserStatus("0");
                            if (tSysUserMapper.getUserListByPage(user).size() > 0) {
                                String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
                                rs.setReturn_code("-1");
                                rs.setReturn_info(errorInfo + o.getOrgCode() + ":" + ExceptionPropertiesUtil.getMessage("30023", operatorCode));
                                return rs;
                            }
                        }
                    } else {
                        TSysUserBean user = new TSysUserBean();
                        user.setOrgId(orgId);
                        user.setUserStatus("0");
                        if (tSysUserMapper.getUserListByPage(user).size() > 0) {
                            String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
                            rs.setReturn_code("-1");
                            rs.setReturn_info(errorInfo + org.getOrgCode() + ":" + ExceptionPropertiesUtil.getMessage("30023", operatorCode));
                            return rs;
                        }
                    }
                }
                //批量注销组织
                organizationMapper.cancelBatchByIds(orgIds);
                //注销组织及下级组织
                rs = cancelOrg(orgIds, operatorCode);
            } else {
                //批量激活
                organizationMapper.activeBatchByIds(orgIds);
                // The batch update activates the listed rows first. activeOrg then re-reads each
                // row and returns early if it is still -1, so activation depends on that batch
                // update having taken effect.
                rs = activeOrg(orgIds, operatorCode);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }
        String contentNew = "";
        String subTransCode = "";
        // Only a "0" result is logged. Errors from cancelOrg or activeOrg are returned without a
        // log entry.
        if ("0".equals(rs.getReturn_code())) {
            if (flag == 1) {
                contentNew = "组织注销成功，注销组织：" + StringUtils.join(orgIds, ",");
                subTransCode = BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_CANCEL.getCode();
            } else {
                contentNew = "组织激活成功，激活组织：" + StringUtils.join(orgIds, ",");
                subTransCode = BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ACTIVE.getCode();
            }
            tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                    subTransCode, contentNew, "", extInfo);
        }
        return rs;
    }

    /**
     * 组织注销
     *
     * @param orgIds
     * @return
     */
    private ReturnDto cancelOrg(String[] orgIds, String operatorCode) {
        // Sets each listed organization and all of its descendants to status -1. Descendants are
        // handled first, then the organization itself, which is written with a full-row update. A
        // missing organization returns success at once, and the later ids in the array are not
        // visited.
        ReturnDto rs = new ReturnDto();
        try {
            for (String orgId : orgIds) {
                TSysOrganization param = new TSysOrganization();
                param.setOrgId(orgId);
                param.setOrgOrder(null);
                param.setStatus(null);
                param.setTenantId(null);
                TSysOrganization org = organizationMapper.selectOne(param);
                if (null == org) {
                    return rs;
                }
                // 注销子组织
                ReturnDto childRs = cancelOrActiveChildOrg(orgId, -1, operatorCode);
                // A failure while cancelling descendants is returned as is. The rollback-only mark
                // has already been set by cancelOrActiveChildOrg.
                if (!StringUtils.equals("0", childRs.getReturn_code())) {
                    return childRs;
                }
                // 注销父组织
                org.setStatus(-1);
                organizationMapper.updateByPrimaryKey(org);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        // The cache is refreshed once, after all ids have been processed.
        bizOrgCacheService.refresh();
        return rs;
    }

    /**
     * 批量注销或激活子组织
     *
     * @param orgId
     * @param status
     * @return
     * @throws Exception
     */
    private ReturnDto cancelOrActiveChildOrg(String orgId, Integer status, String operatorCode) throws Exception {
        // Recursively sets status on every descendant, depth first: direct children are found by
        // parentId, each is updated, then its own children are visited. status and orgOrder are
        // cleared on the query object so that children match whatever their current status.
        // tenantId is not cleared here.
        ReturnDto rs = new ReturnDto();
        try {
            TSysOrganization param = new TSysOrganization();
            param.setParentId(orgId);
            param.setStatus(null);
            param.setOrgOrder(null);
            // tk.mybatis select matches on non-null fields, so this returns every row whose
            // parentId equals orgId.
            List<TSysOrganization> childs = organizationMapper.select(param);
            if (null != childs && childs.size() > 0) {
                for (TSysOrganization item : childs) {
                    item.setStatus(status);
                    organizationMapper.updateByPrimaryKey(item);
                    // 递归下级机构
                    cancelOrActiveChildOrg(item.getOrgId(), status, operatorCode);
                }
            }
        } catch (Exception e) {
            // An exception marks the transaction rollback-only and returns 7004. Results from the
            // recursive calls are not checked by their parents.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        return rs;
    }

    /**
     * 组织激活
     *
     * @param orgIds
     * @return
     */
    private ReturnDto activeOrg(String[] orgIds, String operatorCode) {
        // Mirror of cancelOrg for status 0. An organization that is still -1 after the caller's
        // batch activation returns success immediately, without touching its subtree or the
        // remaining ids.
        ReturnDto rs = new ReturnDto();
        try {
            for (String orgId : orgIds) {
                TSysOrganization param = new TSysOrganization();
                param.setOrgId(orgId);
                param.setStatus(null);
                param.setOrgOrder(null);
                param.setTenantId(null);
                TSysOrganization org = organizationMapper.selectOne(param);
                if (null == org) {
                    return rs;
                }
                // 父组织是注销状态不能激活
                if (org != null && org.getStatus() == -1) {
                    return rs;
                }
                // 激活下级组织
                ReturnDto childRs = cancelOrActiveChildOrg(orgId, 0, operatorCode);
                if (!StringUtils.equals(childRs.getReturn_code(), "0")) {
                    return childRs;
                }
                // 激活父组织
                org.setStatus(0);
                organizationMapper.updateByPrimaryKey(org);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 手动回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "7004", operatorCode);
        }
        //刷新缓存
        bizOrgCacheService.refresh();
        return rs;
    }

    @Override
    public PageInfo<TSysUser> getOrgAllotUserListByPage(int currentNum, int pageSize, TSysUser tSysUser, String currUserId, String authOrgId) {
        // Pages users for an organization-allocation screen. authOrgId may hold several
        // comma-separated organization ids. Each user row is marked allocated ("1") or not ("0"),
        // given display names, and has its password field cleared.
        try {
            // 当前登录用户id为空，返回
            if (StringUtils.isBlank(currUserId)) {
                // A blank current user or a blank authOrgId gives an empty page rather than an
                // error.
                return new PageInfo<>(new ArrayList<>());
            }
            // 授权组织id为空，返回
            if (StringUtils.isBlank(authOrgId)) {
                return new PageInfo<>(new ArrayList<>());
            }
            // A null filter is replaced by a new TSysUser, so the tenant and kind values read next
            // are then null.
            tSysUser = tSysUser != null ? tSysUser : new TSysUser();
            tSysUser.setCurrUserId(currUserId);
            tSysUser.setAuthOrgId(authOrgId);
            String tenantId = tSysUser.getTenantId();
            String kindCode = tSysUser.getSystemNo();
            ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new PageInfo<>();
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            // 获取参数
            CovertUtils.setCommonObj(isOpenTenant, currUserId, tSysUser.getTenantId(), tSysUser.getSystemNo(), tSysUser.getTenantCode(), tSysUser);
            // With tenants on, non-admin callers with isShowChildTenantData also see users of
            // child tenants.
            if (isOpenTenant) {
                tSysUser.setIsOpenTenant("true");
                // 1.1.是否开启跨租户查看用户
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                // admin跳过
                if (isShowChildTenantData && !StringUtils.equals("admin", currUserId)) {
                    tSysUser.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tSysUser.getTenantId(), true);
                    tSysUser.setChildTenantIds(childTenantIds);
                }
            }

            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
            List<TSysUser> list = new ArrayList<>();
            String authType = tSysUser != null ? tSysUser.getAuthType() : null;
            // 开启权限并且非多租户模式
            if (isDataAccess && !isOpenTenant) {
                // Under data-access control without tenants, the caller's organization paths limit
                // the candidate users.
                TSysOrgUser orgUser = new TSysOrgUser();
                orgUser.setUserId(currUserId);
                List<TSysOrganization> orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
                Set<String> allSetPath = new HashSet<>();
                if (null != orgUserList && orgUserList.size() > 0) {
                    for (TSysOrganization o : orgUserList) {
                        allSetPath.add(o.getOrgPath());
                    }
                }
                if (allSetPath.size() > 0) {
                    String[] group = allSetPath.toArray(new String[allSetPath.size()]);
                    tSysUser.setOrgUserPaths(group);
                }
            }
            // 授权组织列表
            tSysUser.setOrgUserIds(authOrgId.split(","));
            // 分页开始
            PageHelper.startPage(currentNum, pageSize);

            // 开启参数状态正常
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // With isOpenNormalData on and no status given, only users with status "0" are listed.
            if (isOpenNormalData && StringUtils.isBlank(tSysUser.getUserStatus())) {
                tSysUser.setUserStatus("0");
            }

            //配置初始用户非展示（如 admin）
            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            // userFilterData is a comma-separated list of user ids hidden from the list. For
            // example, "admin,sys" becomes ["admin","sys"].
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0) {
                    String[] filters = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++) {
                        filters[i] = userFilters.get(i);
                    }
                    tSysUser.setUserFilters(filters);
                }
            }

            // A blank authType lists all candidates and marks each one "1" when its id is among
            // the users already allocated to authOrgId. authType "1" lists only allocated users;
            // any other value lists only unallocated ones.
            if (StringUtils.isBlank(authType)) {
                list = organizationMapper.getOrgAllotUserList(tSysUser);
                for (TSysUser user : list) {
                    String type = "0";
                    // The allocated id list is fetched again for each user row. The arguments
                    // never change inside the loop, so every fetch returns the same list.
                    List<String> userIds = organizationMapper.getAllocatedUserIdsByOrgIds(authOrgId.split(","));
                    if (userIds.contains(user.getUserId())) {
                        type = "1";
                    }
                    setUserObj(user, type);
                }
            } else {
                String type = StringUtils.equals(authType, "1") ? "1" : "0";
                if (StringUtils.equals(authType, "1")) {
                    list = organizationMapper.getOrgHasAllotUserList(tSysUser);
                } else {
                    list = organizationMapper.getOrgNotAllotUserList(tSysUser);
                }
                for (TSysUser user : list) {
                    setUserObj(user, type);
                }
            }
            // Passwords are cleared from every row before it is returned.
            if (list != null && list.size() > 0) {
                for (TSysUser user : list) {
                    user.setUserPwd(null);
                }
            }
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    private void setUserObj(TSysUser user, String type) {
        // Sets the allocation type and its BIZ_ALLOT_TYPE text, the user's organization names from
        // the org-user cache (kept only when non-blank), and the BIZ_USER_CATE text for the user
        // type.
        user.setAuthType(type);
        // 分配类型
        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", type, "BIZ");
        user.setAuthName(authName);
        // 组织名称
        String orgName = bizOrgUserCacheService.getOrgNames(user.getUserId());
        if (StringUtils.isNotBlank(orgName)) {
            user.setOrgName(orgName);
        }
        // 用户类型
        user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
    }
	
	/**
	 * 全部查询含权限
	 */
	public List<TSysOrganization> getAllOrgList(TSysOrgBean tSysOrganization) {
		
		// Lists organizations under a starting node, choosing the query by mode. Under data-access
		// control without tenants, the caller's organization paths and every organization on those
		// paths restrict a rights query. With tenants, tenant filters apply. Otherwise a plain
		// list query runs.
		try {
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
			String systemName=SysParameterUtil.getProperty("systemName","");
			
			String rootId=SysParameterUtil.getProperty("root_id","bizroot");
			List<TSysOrganization> list=new ArrayList<>();
				
				// A null bean is replaced by an empty one. The two setters copy the new bean's own
				// null values.
				if(null==tSysOrganization) {
				tSysOrganization=new TSysOrgBean();
				tSysOrganization.setTenantId(tSysOrganization.getTenantId());
				tSysOrganization.setKindCode(tSysOrganization.getKindCode());
			   }
				boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
				// A blank or "undefined" orgId means "start from the top". With tenants off,
				// admin, or any caller without data-access control, starts at root_id (default
				// "bizroot"). Otherwise parentId keeps whatever the bean held. A real orgId lists
				// that organization's children.
				if(StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId()) ) {
					if(!isOpenTenant) {
						if(StringUtils.equals("admin", tSysOrganization.getOperatorCode())||!isDataAccess) {
							tSysOrganization.setParentId(rootId);
						}
					}
				}else {
					tSysOrganization.setParentId(tSysOrganization.getOrgId());
				}
				tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");
				String tenantId=tSysOrganization.getTenantId();
				String operatorCode=tSysOrganization.getOperatorCode();
				String kindCode=tSysOrganization.getKindCode();
				
				//判断是否 进行权限校验
				boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
				// Hiding kind codes clears them before the tenant check and on the bean, so the
				// query does not filter by kind.
				if(isHideKindCode) {
					kindCode=null;
					if(tSysOrganization != null) {
						tSysOrganization.setSystemNo(null);
						tSysOrganization.setKindCode(null);
					}
				}
				ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
				if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
					
					return new ArrayList<TSysOrganization>();
				}
				
				
				TSysOrganization org=new TSysOrganization();
				// The tenant and kind code resolved by setCommonObj replace the bean's values
				// before any query.
				CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(),
						tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(),tSysOrganization.getTenantCode() ,org);
				
				tSysOrganization.setTenantId(org.getTenantId());
				tSysOrganization.setKindCode(org.getKindCode());
				
				//判断是否 是多租户模式
				if(isOpenTenant) {
					tSysOrganization.setIsOpenTenant("true");
				}
				
				if(isDataAccess && !isOpenTenant) {//有权限带权限
					List<TSysOrganization> orgUserList=new ArrayList<>();
					// In the systemName-specific mode, organization links come from
					// role-organization-user rows. In every other mode they come from
					// organization-user rows.
					if("UF3".equals(systemName)) {
						orgUserList=tsysRoleOrgUserMapper.getOrgUserListByUserId(tSysOrganization.getOperatorCode());
					}else {
						TSysOrgUser orgUser=new TSysOrgUser();
						orgUser.setUserId(tSysOrganization.getOperatorCode());
						orgUserList=tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
					}
					
					
					Set<String> allSetPath=new HashSet<String>();
					Set<String> userHasOrgs=new HashSet<String>();
					
					if(orgUserList.size()>0) {
						for (TSysOrganization tSysOrganization2 : orgUserList) {
							// Every segment after the leading empty one is collected.
							// "#bizroot#A#B#" splits into ["","bizroot","A","B"], adding bizroot,
							// A and B to userHasOrgs, while the full path goes into allSetPath.
							String[] orgs=tSysOrganization2.getOrgPath().split("\\#");
							if(orgs !=null && orgs.length >1) {
								for(int i=1;i<orgs.length;i++) {
									userHasOrgs.add(orgs[i]);
								}
							}
							allSetPath.add(tSysOrganization2.getOrgPath());
						}
					}
					tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
					if(StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId().toLowerCase()) || StringUtils.equals(rootId,tSysOrganization.getOrgId().toLowerCase())  ) {
						// An admin asking for the top level is answered from the cache with the
						// organizations whose ids are in {"0_000000"}, and no query runs.
						if(StringUtils.equals("admin", tSysOrganization.getOperatorCode())) {
							Set<String> parents=new HashSet<>();
							parents.add("0_000000");
							List<TSysOrganization> allParentList=bizOrgCacheService.getAllOrgListByIds(parents);
							return allParentList;
						}
					}else {
						
							// Below the top level the rights query is restricted to the caller's
							// paths and to the organizations on them. A non-admin asking for the
							// top level gets neither restriction set.
							if(!allSetPath.isEmpty()) {
								String group[] = allSetPath.toArray(new String[allSetPath.size()]);
								tSysOrganization.setOrgPaths(group);
							}
							
							if(!userHasOrgs.isEmpty()) {
								String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
								tSysOrganization.setParentOrgs(group);
							}
					}
			
					list=organizationMapper.getAllOrgRightsList(tSysOrganization);			
				}else if(isOpenTenant) {//开启多租户，按租户加载
					tSysOrganization.setIsOpenTenant("true");
						// With tenants on, non-admin callers with isShowChildTenantData also
						// include child tenants' organizations.
						if(isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
							tSysOrganization.setIsShowChildTenantData("true");
							String[] childTenantIds=getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
							tSysOrganization.setChildTenantIds(childTenantIds);
						}
					list=organizationMapper.getOrgListByPage(tSysOrganization);
				}else {
					list=organizationMapper.getOrgListByPage(tSysOrganization);
				}
				
	
				
			return list;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	public List<TSysOrganization> getOrgList(String dimension,String operatorCode,String id,String tenantId,String kindCode){
		
		try {
			
			// Lists children of id, or of root_id when id is blank or "undefined", within one
			// dimension, applying tenant filters when tenants are enabled.
			String rootId=SysParameterUtil.getProperty("root_id","bizroot");

			TSysOrganization tSysOrganization=new TSysOrganization();
			tSysOrganization.setDimension(dimension);
			if(StringUtils.isBlank(id) || StringUtils.equals("undefined", id.toLowerCase())   ) {
				tSysOrganization.setParentId(rootId);
			}else {
				tSysOrganization.setParentId(id);
			}
			//判断是否 进行权限校验
					boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
					if(isHideKindCode) {
						kindCode=null;
						if(tSysOrganization != null) {
							tSysOrganization.setSystemNo(null);
							tSysOrganization.setKindCode(null);
						}
					}
					ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
					if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
						
						return new ArrayList<TSysOrganization>();
					}
					boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
					// Here isOpenCurrTenantSearch defaults to true, and the flag is written as
					// "false" only when tenants are on and the property is false. Other methods
					// default this property to false.
					boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
					// This overload of setCommonObj takes no tenant code and fills the query
					// object directly.
					CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,tSysOrganization);
					
					if(isOpenTenant) {
						tSysOrganization.setIsOpenTenant("true");
						if(isOpenTenant && !isOpenCurrTenantSearch) {
							tSysOrganization.setIsOpenCurrTenantSearch("false");
						}
					}
			
			return organizationMapper.getOrgList(tSysOrganization);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	
	public List<TSysOrganization> getAllParentsListByChildId(String childId,String operatorCode,String tenantId,String kindCode){
		
		try {
			// Returns the ancestors of childId as organization rows, found from its stored
			// orgPath. A blank id gives null. A failed tenant check gives an empty list.
			if(StringUtils.isBlank(childId)) {
				return null;
			}
			
			TSysOrganization param = new TSysOrganization();
			
			param.setOrgId(childId);
			param.setTenantId(null);
			param.setOrgOrder(null);
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
				if(param != null) {
					param.setSystemNo(null);
					param.setKindCode(null);
				}
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<TSysOrganization>();
			}
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
				CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,param);
			if(isOpenTenant) {
				param.setIsOpenTenant("true");
			}
			
			// The child is read with tenant and order filters cleared. When tenants are enabled,
			// setCommonObj may have set tenant fields again.
			TSysOrganization obj = this.organizationMapper.selectOne(param);
				
			String orgPath = obj != null ? obj.getOrgPath() : null;
			
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			if(orgPath !=null) {
				String[] orgSplit = orgPath.split("#");
				
				// Path segments that are blank or equal to childId leave null slots.
				// "#bizroot#A#B#" for child B splits into ["","bizroot","A","B"] and becomes
				// [null,"bizroot","A",null], which is passed on as the id list.
				String[] orgIds = new String[orgSplit.length];
				for(int i=0;i<orgSplit.length;i++) {
					String orgId = orgSplit[i];
					if(StringUtils.isNotBlank(orgId) && !StringUtils.equals(orgId, childId)) {
						orgIds[i] = orgId;
					}
				}
				param = new TSysOrganization();
			    param.setOrgIds(orgIds);//全部的父
				list=organizationMapper.getAllOrgList(param);
			}
			
			
			return list;
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		
		return null;
	}
	
	
	@Override
	public List<TSysOrganization> getAllChildsByParentId(String parentId,String operatorCode,String tenantId,String kindCode){
		
		// Returns all descendants of one organization, or of several comma-separated ones, with
		// dictionary names filled in and the requested parents themselves left out. The tenant
		// check runs before the blank-parent check, so a blank parentId gives null only after a
		// passing check.
		try {
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<TSysOrganization>();
			}
			if(StringUtils.isBlank(parentId)) {
				return null;
			}
			
		
			
			String[] group = parentId.split(",");
		
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
			
			// For several parents, their stored paths feed a path-array query. With tenants on,
			// non-admin callers also filter by tenant and kind code, and isOpenCurrTenantSearch
			// defaults to true in this method.
			if(group.length >1) {
				 TSysOrganization o = new TSysOrganization();
				 o.setOrgIds(group);//全部的父
				 List<TSysOrganization> orgList=organizationMapper.getOrgDetailList(o);
				 Set<String> allOrgPaths=new HashSet<>();
				 if(orgList.size()>0) {
					 for (TSysOrganization org : orgList) {
						 allOrgPaths.add(org.getOrgPath());
					}
					 
					TSysOrgBean param = new TSysOrgBean();
					 param.setTenantId(null);
					 param.setKindCode(null);
					 param.setOrgOrder(null);
					 
					 param.setOrgPathArray(allOrgPaths.toArray(new String[allOrgPaths.size()]));
					 
						 if(isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
							 param.setTenantId(tenantId);
							 param.setKindCode(kindCode);
							 param.setIsOpenTenant("true");
							 if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}else {
							list=organizationMapper.getOrgList(param);
						}
					}
				}else if(group.length == 1) {
					
					// A single parent is read without tenant or order filters, and its own orgPath
					// becomes the filter for the descendant query. A missing parent leaves the
					// list empty.
					TSysOrganization param= new TSysOrganization();
					 param.setOrgId(parentId);
					 param.setTenantId(null);
					 param.setOrgOrder(null);
					 
					 TSysOrganization obj = this.organizationMapper.selectOne(param);
					 String orgPath = obj != null ? obj.getOrgPath() : null;
					 if(orgPath !=null) {
						 param= new TSysOrganization();
						 param.setOrgPath(orgPath);
						 
						 if(isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
							 param.setTenantId(tenantId);
							 param.setKindCode(kindCode);
							 param.setIsOpenTenant("true");
							 if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}else {
							if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}
							 
					
					}
					 
				}
			// Every enabled dictionary item is loaded, without filters, to translate the four
			// organization code fields.
			List<TSysDictItem> dictlist=tSysDictItemService.getAllEnabledList(null,null,null);
			
			Map<String, String> dictMaps=new HashMap<>();
			for (TSysDictItem dict : dictlist) {
				// Keys combine entry and item code with '$', for example "BIZ_ORG_CATE$1". For
				// duplicate keys the first item's name is kept.
				String key=dict.getDictEntryCode()+"$"+dict.getDictItemCode();
				if(!dictMaps.containsKey(key)) {
					 dictMaps.put(key, dict.getDictItemName());
				}
			}
			
			List<TSysOrganization> newList=new ArrayList<>();
				Set<String> sets = new HashSet<String>(Arrays.asList(group));
				
				// Names are filled and rows kept only when both the organization list and the
				// dictionary map are non-empty. Otherwise the result is an empty list even when
				// descendants were found.
				if(list.size()>0 && dictMaps.size()>0) {
					for (TSysOrganization org : list) {
						
						org.setDimensionName(dictMaps.get("BIZ_ORG_DIMEN$"+org.getDimension()));
						org.setOrgCateName(dictMaps.get("BIZ_ORG_CATE$"+org.getOrgCate()));
						org.setOrgTypeName(dictMaps.get("BIZ_ORG_TYPE$"+org.getOrgType()));
						org.setOrgLevelName(dictMaps.get("BIZ_ORG_LEVEL$"+org.getOrgLevel()));
						
						
						// Rows whose id was one of the requested parents are dropped, so only
						// descendants remain.
						if(!sets.contains(org.getOrgId())) {
							newList.add(org);
						}
					}
				}
			return newList;
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		
		return null;
	}

	@Override
	public TSysOrganization getParentByChildId(String childId, String operatorCode,String tenantId,String kindCode) {
		// Returns the direct parent of childId from its orgPath. A failed tenant check gives an
		// empty TSysOrganization rather than null. The root, an unknown id, or an empty path gives
		// null.
		TSysOrganization oneById = null;
		try {
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new TSysOrganization();
			}
			
			oneById = getById(childId);
			if (null == oneById || childId.equals(getRoot().getOrgId())) {
				return null;
			}
			if (StringUtils.isNotEmpty(oneById.getOrgPath())) {
				String [] orgSplit = oneById.getOrgPath().split("#");
				// The parent is the second-to-last segment, because String.split drops the
				// trailing empty string. "#bizroot#A#B#" splits into ["","bizroot","A","B"], so
				// B's parent is "A".
				String parentOrg = orgSplit[orgSplit.length -2];
				return getById(parentOrg);
			}
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
		
	}
	
	@Override
	public TSysOrganization getRoot() {
		// Returns the root organization held by the organization cache. An exception is logged and
		// gives null.
		try {
			return bizOrgCacheService.getRoot();
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	
	public List<TreeNode> getAllParentsTreeByChildId(String childId,String operatorCode,String tenantId,String kindCode) {
try {
			
			// Returns the ancestors of childId as a tree, including childId itself and the leading
			// "bizroot" segment when that id matches a row. A blank id gives null.
			if(StringUtils.isBlank(childId)) {
				return null;
			}
			
			TSysOrganization param = new TSysOrganization();
			
			param.setOrgId(childId);
			param.setTenantId(null);
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
				if(param != null) {
					param.setSystemNo(null);
					param.setKindCode(null);
				}
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<>();
			}
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
			
				CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,param);
				// With tenants on and a non-admin operator, the lookup is limited to the tenant,
				// and isOpenCurrTenantSearch (default true here) is written as "false" only when
				// the property is false.
				if(isOpenTenant && !StringUtils.equals("admin",param.getOperatorCode())) {
					 param.setTenantId(tenantId);
					 param.setIsOpenTenant("true");
					 if(!isOpenCurrTenantSearch) {
						 param.setIsOpenCurrTenantSearch("false");
					 }
			    }
			TSysOrganization obj = this.organizationMapper.selectOne(param);
			
			String orgPath = obj != null ? obj.getOrgPath() : null;
			
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			if(orgPath !=null) {
				//去掉两边的#
				orgPath=orgPath.substring(1, orgPath.length() -1);
				// The outer '#' characters are removed before splitting. "#bizroot#A#B#" becomes
				// "bizroot#A#B", giving ["bizroot","A","B"], which is the whole chain including
				// the child.
				String[] orgSplit = orgPath.split("#");
				
				String[] orgIds = new String[orgSplit.length];
				for(int i=0;i<orgSplit.length;i++) {
					String orgId = orgSplit[i];
					orgIds[i] = orgId;
				}
				param = new TSysOrganization();
			    param.setOrgIds(orgIds);//全部的父
				
				list=organizationMapper.getOrgList(param);
			}
			// Each row becomes a node carrying id, name, localized name and parent id.
			// TreeBuilder.bulid then links the nodes into a tree.
			List<TreeNode> orgTrees=new ArrayList<>();
			for (TSysOrganization org : list) {
				TreeNode node=new TreeNode();
				node.setId(org.getOrgId());
				node.setTitle(org.getOrgName());
				node.setLangTitle(org.getLangOrgName());
				node.setParent_id(org.getParentId());
				orgTrees.add(node);
			}
			
			
			return TreeBuilder.bulid(orgTrees);
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}

    /**
     * 查询子节点列表(带权限检查)
     *
     * @param dimension 机构维度
     * @param parentId 父机构代码 父机构集合 orgId,orgId组合
     * @param operatorCode 操作员编号
     * @param tenantId 租户编号
     */
    @Override
    public List<TreeNode> getAllChildsTreeByParentId(String dimension, String parentId, String operatorCode,
            String tenantId, String kindCode) {
        // Builds a descendant tree under one or more comma-separated parents within a dimension.
        // Each node carries codes, dictionary names and status. The node with id "0_000000" also
        // receives the comma-joined ids of every returned organization.
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
            }
            // 权限检查
            ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }
            // A blank dimension defaults to "0". A blank parentId defaults to "0_000000", so an
            // empty request expands from that node.
            if (StringUtils.isBlank(dimension))
                dimension = "0";
            if (StringUtils.isBlank(parentId))// 允许传空 按逻辑展开模板
                parentId = "0_000000";
            String[] group = parentId.split(",");
            List<TSysOrganization> list = new ArrayList<TSysOrganization>();
            if (group.length > 1) {
                TSysOrganization o = new TSysOrganization();
                o.setOrgIds(group);
                // For several parents the detail lookup itself is tenant-aware. The descendant
                // query then matches every listed parent's path within the dimension.
                boolean openTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
                o.setTenantId(tenantId);
                o.setKindCode(kindCode);
                o.setIsOpenTenant(openTenant ? "true" : "false");
                List<TSysOrganization> orgList = organizationMapper.getOrgDetailList(o);
                Set<String> allOrgPaths = new HashSet<>();
                if (orgList.size() > 0) {
                    for (TSysOrganization org : orgList) {
                        allOrgPaths.add(org.getOrgPath());
                    }
                    TSysOrgBean param = new TSysOrgBean();
                    param.setTenantId(tenantId);
                    param.setKindCode(kindCode);
                    param.setOrgOrder(null);
                    param.setDimension(dimension);
                    boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
                    boolean isOpenCurrTenantSearch =
                            SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
                    param.setIsOpenTenant(isOpenTenant ? "true" : "false");
                    param.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");
                    param.setOrgPathArray(allOrgPaths.toArray(new String[allOrgPaths.size()]));
                    list = organizationMapper.getOrgList(param);
                }
            } else if (group.length == 1) {
                // For one parent, its row is read without tenant filters, and its path then drives
                // a tenant-aware descendant query.
                TSysOrganization param = new TSysOrganization();
                param.setOrgId(parentId);
                param.setDimension(dimension);
                param.setTenantId(null);
                param.setOrgOrder(null);
                boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
                boolean isOpenCurrTenantSearch =
                        SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
                TSysOrganization obj = organizationMapper.selectOne(param);
                String orgPath = obj != null ? obj.getOrgPath() : null;
                if (orgPath != null) {
                    param = new TSysOrganization();
                    param.setOrgPath(orgPath);
                    param.setDimension(dimension);
                    param.setTenantId(tenantId);
                    param.setKindCode(kindCode);
                    param.setIsOpenTenant(isOpenTenant ? "true" : "false");
                    param.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");
                    list = organizationMapper.getOrgList(param);
                }
            }

            // 获取数据字典
            List<TSysDictItem> dictlist = this.tSysDictItemService.getAllEnabledList(null, null, null);
            // Dictionary names use "entry$code" keys, and the first name wins for duplicate keys,
            // as in getAllChildsByParentId.
            Map<String, String> dictMaps = new HashMap<String, String>();
            for (TSysDictItem dict : dictlist) {
                String key = dict.getDictEntryCode() + "$" + dict.getDictItemCode();
                if (!dictMaps.containsKey(key)) {
                    dictMaps.put(key, dict.getDictItemName());
                }
            }

            List<TreeNode> orgTrees = new ArrayList<>();
            String orgIds = "";
            for (TSysOrganization org : list) {
                TreeNode node = new TreeNode();
                node.setId(org.getOrgId());
                node.setTitle(org.getOrgName());
                node.setParent_id(org.getParentId());
                node.setOrder_no(org.getOrgOrder());
                node.setParentOrgName(org.getParentName());
                node.setDimension(org.getDimension());
                node.setDimensionName(dictMaps.get("BIZ_ORG_DIMEN" + "$" + org.getDimension()));
                node.setOrgCode(org.getOrgCode());
                node.setSsoOrgCode(org.getSsoOrgCode());
                node.setSsoParentCode(org.getSsoParentCode());
                node.setOrgCate(org.getOrgCate());
                node.setOrgCateName(dictMaps.get("BIZ_ORG_CATE" + "$" + org.getOrgCate()));
                node.setOrgType(org.getOrgType());
                node.setOrgTypeName(dictMaps.get("BIZ_ORG_TYPE" + "$" + org.getOrgType()));
                node.setOrgLevel(org.getOrgLevel());
                node.setOrgLevelName(dictMaps.get("BIZ_ORG_LEVEL" + "$" + org.getOrgLevel()));
                // Status is translated through BIZ_ORG_STATUS using its string form. A row without
                // a status would throw here and end in null.
                node.setStatus(org.getStatus());
                node.setStatusName(
                        dictMaps.get("BIZ_ORG_STATUS" + "$" + org.getStatus().toString()));
                // orgIds grows as ",A,B,...". The leading comma is removed when the string is
                // attached below.
                orgIds += "," + org.getOrgId();
                orgTrees.add(node);
            }
            // Only the first node with id "0_000000" receives the full id list "A,B,...". When no
            // such node is returned, the list is dropped.
            for (TreeNode orgNode : orgTrees) {
                if (StringUtils.equals(orgNode.getId(), "0_000000")) {
                    orgNode.setOrgIds(orgIds.substring(1));
                    break;
                }
            }
            return TreeBuilder.bulid(orgTrees);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * 获取机构列表
     */
    public List<TSysOrganization> getOrgList(TSysOrgBean tSysOrganization) {
        // Plain organization list query after the tenant check. It uses the setCommonObj overload
        // without a tenant code, and isOpenCurrTenantSearch is written as "true" or "false"
        // (default false). A null bean throws inside the try and gives null.
        try {
            String tenantId = tSysOrganization.getTenantId();
            String operatorCode = tSysOrganization.getOperatorCode();
            String kindCode = tSysOrganization.getSystemNo();
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
                if (tSysOrganization != null) {
                    tSysOrganization.setSystemNo(null);
                    tSysOrganization.setKindCode(null);
                }
            }
            // 权限检查
            ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            TSysOrganization org = new TSysOrganization();
            CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(),
                    tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(), org);
            tSysOrganization.setTenantId(org.getTenantId());
            tSysOrganization.setKindCode(org.getKindCode());
            if (isOpenTenant) {
                tSysOrganization.setIsOpenTenant("true");
            }
            // 非当前租户修改页面查询开关
            boolean isOpenCurrTenantSearch =
                    SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
            tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");
            return organizationMapper.getOrgList(tSysOrganization);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    public List<TreeNode> getOrgTreeList(TSysOrgBean tSysOrganization) {
        // Returns organizations as tree nodes. A top-level request (blank, "undefined" or root_id
        // orgId) gets nested nodes from TreeBuilder.buildByRecursive. Other requests, and branch
        // filters with both isBranch and branchType set, get a flat list. The bean is read before
        // the try, so a null argument throws to the caller.
        String tenantId = tSysOrganization.getTenantId();
        String operatorCode = tSysOrganization.getOperatorCode();
        String kindCode = tSysOrganization.getSystemNo();
        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        if (isHideKindCode) {
            kindCode = null;
            if (tSysOrganization != null) {
                tSysOrganization.setSystemNo(null);
                tSysOrganization.setKindCode(null);
            }
        }
        // 权限检查
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        // 获取Tenant和kindCode
        TSysOrganization org = new TSysOrganization();
        CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(),
                tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(),
                tSysOrganization.getTenantCode(), org);
        tSysOrganization.setTenantId(org.getTenantId());
        tSysOrganization.setKindCode(org.getKindCode());
        if (isOpenTenant) {
            tSysOrganization.setIsOpenTenant("true");
        }
        List<TreeNode> jsonList = new ArrayList<>();

        String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
        try {
            // Any exception inside this try is discarded and leaves the nodes built so far, so a
            // failed query returns an empty list rather than null.
            List<TSysOrganization> list = organizationMapper.getOrgListByPage(tSysOrganization);
            TreeNode orgBean = null;
            for (TSysOrganization obj : list) {
                orgBean = new TreeNode();
                orgBean.setId(obj.getOrgId());
                orgBean.setTitle(obj.getOrgName());
                orgBean.setParent_id(obj.getParentId());
                TSysOrganization parentObj = bizOrgCacheService.getOrgById(obj.getParentId());
                if (null != parentObj) {
                    orgBean.setParentOrgName(parentObj.getOrgName());
                }
                orgBean.setTenantId(obj.getTenantId());
                orgBean.setDimension(obj.getDimension());
                // Dimension names are looked up with the resolved tenant id as the third argument.
                // The other dictionary lookups use "BIZ".
                orgBean.setDimensionName(bizDictItemCacheService.getPrompt("BIZ_ORG_DIMEN",
                        obj.getDimension(), org.getTenantId()));
                orgBean.setOrgCode(obj.getOrgCode());
                orgBean.setSsoOrgCode(obj.getSsoOrgCode());
                orgBean.setSsoParentCode(obj.getSsoParentCode());
                orgBean.setOrgCate(obj.getOrgCate());
                orgBean.setOrgCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE",
                        obj.getOrgCate(), "BIZ"));
                orgBean.setOrgType(obj.getOrgType());
                orgBean.setOrgTypeName(bizDictItemCacheService.getPrompt("BIZ_ORG_TYPE",
                        obj.getOrgType(), "BIZ"));
                orgBean.setOrgLevel(obj.getOrgLevel());
                orgBean.setOrgLevelName(bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL",
                        obj.getOrgLevel(), "BIZ"));
                orgBean.setStatus(obj.getStatus());
                orgBean.setStatusName(bizDictItemCacheService.getPrompt("BIZ_ORG_STATUS",
                        obj.getStatus().toString(), "BIZ"));
                // A node is a leaf when the cache has no direct children for it. Otherwise it gets
                // an empty children list that tree building or later expansion fills.
                List<TSysOrganization> childList = bizOrgCacheService.getDirectChildsByParentId(obj.getOrgId());
                if (childList == null || childList.size() == 0) {
                    orgBean.setLeaf(true);
                } else {
                    orgBean.setChildren(new ArrayList<>());
                }
                jsonList.add(orgBean);
            }
        } catch (Exception e) {
        }
        // Branch filtering with both isBranch and branchType returns a flat list even for a
        // top-level request.
        if (StringUtils.isNotBlank(tSysOrganization.getIsBranch())
                && StringUtils.isNotBlank(tSysOrganization.getBranchType())) {
            return jsonList;
        } else if (StringUtils.isBlank(tSysOrganization.getOrgId())
                || StringUtils.equals("undefined", tSysOrganization.getOrgId().toLowerCase())
                || StringUtils.equals(rootId, tSysOrganization.getOrgId().toLowerCase())) {
            return TreeBuilder.buildByRecursive(jsonList);
        } else {
            return jsonList;
        }
    }

    /**
     * 根据用户编号获取组织
     */
    public List<TSysOrganization> getOrgUserListByUserId(String userId, String operatorCode,
            String tenantId, String kindCode) {
        // Lists the organizations linked to userId. With tenants enabled a tenant-aware database
        // query is used; otherwise the org-user cache answers.
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
            }
            // 权限检查
            ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            // 开启租户时按租户条件从数据库查询,否则从缓存获取
            if (isOpenTenant) {
                // The raw property text (default "") is passed to the query, unlike methods that
                // normalize it to "true" or "false".
                String isOpenCurrTenantSearch =
                        SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
                TSysOrgUser orgUser = new TSysOrgUser();
                orgUser.setIsOpenTenant("true");
                orgUser.setTenantId(tenantId);
                orgUser.setSystemNo(kindCode);
                orgUser.setUserId(userId);
                orgUser.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch);
                return tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
            } else {
                return bizOrgUserCacheService.getOrgUserListByUserId(userId);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    public List<BranchCtrlstrBean> getBranchCtrlstr() {
        try {
            // Turns each BRANCH_CTRLSTR dictionary item into an unchecked option carrying its code
            // and display text.
            List<TSysDictItem> dictItemList =
                    bizDictItemCacheService.getSysDictItemList("BRANCH_CTRLSTR", "BIZ");
            List<BranchCtrlstrBean> branchCtrlstrList = new ArrayList<BranchCtrlstrBean>();
            if (branchCtrlstrList != null) {
                for (TSysDictItem tsysDictItem : dictItemList) {
                    BranchCtrlstrBean branchCtrlstr = new BranchCtrlstrBean();
                    branchCtrlstr.setBranchCtrlstr(tsysDictItem.getDictItemCode());
                    branchCtrlstr.setBranchCtrlstrTxt(tsysDictItem.getDictItemName());
                    branchCtrlstr.set_checked(false);
                    branchCtrlstrList.add(branchCtrlstr);
                }
            }
            return branchCtrlstrList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    public List<TSysOrganization> getAllOrg(String operatorCode, String tenantId, String kindCode) {
        // Returns the mapper's full organization list. No tenant check runs here, and the three
        // arguments do not take part in the query.
        try {
            List<TSysOrganization> orgList = organizationMapper.getAllOrg();
            return orgList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    public List<TSysOrganization> getTSysOrgSystemList(String tenantId, String operatorCode,
            String kindCode) {
        // Lists organizations of one tenant after the tenant check, with kind codes ignored when
        // hidden.
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
            }
            // 权限检查
            ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }
            List<TSysOrganization> orgList = organizationMapper.getOrgListByTenantId(tenantId);
            return orgList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public ReturnDto updateApprovalStatus(String orgId, String status, String operateType,
										  String processId, String currUserId, String ip, LogExtBean extInfo) {
		// Applies the outcome of an approval for an organization change. operateType selects the
		// action: 1 add, 2 edit, 3 delete, 4 cancel, 5 activate, 6 user assignment. Status "0"
		// approves the change. Afterwards approvalCompleteExecute clears the approval records
		// whenever the result code is "0".
		ReturnDto rs = new ReturnDto();
		try {
			// orgId, status, operateType and currUserId must all be non-blank (7005, 7033, 7034,
			// 1670).
			if (StringUtils.isBlank(orgId)) {
				return MessageUtil.getMessage(rs, "7005",
						currUserId);
			}
			if (StringUtils.isBlank(status)) {
				return MessageUtil.getMessage(rs, "7033",
						currUserId);
			}
			if (StringUtils.isBlank(operateType)) {
				return MessageUtil.getMessage(rs, "7034",
						currUserId);
			}
			if (StringUtils.isBlank(currUserId)) {
				return MessageUtil.getMessage(rs, "1670",
						currUserId);
			}
			// The log model only receives the outcome text in the branches below.
			TSysLog tSysLog = tSysLogService.getLogModel(currUserId);
			TSysApproval approval = new TSysApproval();
			approval.setModelType(ApprovalEnum.ORG.getCode());
			approval.setPrimaryValue(orgId);
			approval.setOperateType(operateType);
			// Pending approval records must exist for this organization and operation type
			// (18011). The edit and assignment branches read the submitted data from the first of
			// them.
			List<TSysApproval> appList = approvalMapper.getApprovalInfo(approval);
			if (null == appList || appList.size() <= 0) {
				return MessageUtil.getMessage(rs, "18011",
						currUserId);
			}
			// The organization must exist (7019). Its JSON is returned in return_info by several
			// branches.
			TSysOrganization org = organizationMapper.selectByPrimaryKey(orgId);
			if (null == org) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
				return rs;
			}
			// 常规新增操作
			if ("1".equals(operateType)) {

				// An approved addition is logged and the organization JSON returned. A rejected
				// addition deletes the organization through deleteById. rs stays "0" in both
				// cases, so the approval records are cleared either way.
				if ("0".equals(status)) {
					String contentNew = "组织新增成功，新增组织：" + orgId;
					tSysLogService.saveLogNew(currUserId, ip,
							BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
							BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_ADD.getCode(), contentNew, "", extInfo);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					//审核不通过，删除该组织机构
					deleteById(orgId, currUserId);
					tSysLog.setOperContents("新增组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("2".equals(operateType)) {
				// 修改操作
				if ("0".equals(status)) {
					// 审核通过，按审批数据更新组织
					if (null != appList && appList.size() > 0) {
						// An approved edit parses the first approval record's dataJson as the new
						// organization and runs it through updateOrg with all of its checks. On
						// success the JSON array [new, old] is returned.
						TSysOrganization newOrg = JSONObject.parseObject(appList.get(0).getDataJson(), TSysOrganization.class);
						rs = updateOrg(newOrg, currUserId);
						if (rs.getReturn_code().equals("0")) {
							List<TSysOrganization> orgs = new ArrayList<TSysOrganization>();
							orgs.add(newOrg);
							orgs.add(org);
							rs.setReturn_info(JSON.toJSONString(orgs));
						}
					}
				} else {//审核不通过
					tSysLog.setOperContents("修改组织机构" + orgId + "复核未通过，流程号：" + processId + "，组织机构数据不变更");
				}

			} else if ("3".equals(operateType)) {
				if ("0".equals(status)) {//删除审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;

					// An approved deletion goes through deleteBatchByIds with null tenant and kind
					// code, using currUserId as both user and operator. return_info is then
					// replaced by the organization JSON whatever the outcome; the return code
					// still decides the completion step.
					rs = deleteBatchByIds(orgIds, currUserId, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("删除组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("删除组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("4".equals(operateType)) {
				if ("0".equals(status)) {//注销审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					// Approved cancellation calls cancelOrActiveOrg with flag 1 and activation
					// with flag 2. Both return the organization JSON.
					rs = cancelOrActiveOrg(orgIds, 1, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("注销组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("注销组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("5".equals(operateType)) {
				if ("0".equals(status)) {//激活审核通过
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					rs = cancelOrActiveOrg(orgIds, 2, currUserId, null, null, ip, extInfo);
					tSysLog.setOperContents("激活组织机构" + orgId + "复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(org));
				} else {
					tSysLog.setOperContents("激活组织机构" + orgId + "复核未通过，流程号：" + processId);
				}
			} else if ("6".equals(operateType)) {
				if ("0".equals(status)) {//分配用户审核通过
					// The first record's dataJson holds an array of OrgUserMqBean. Flag "1"
					// entries are assigned unless the link already exists (2212 ends the whole
					// call). Flag "0" entries are removed. The results of these calls do not
					// change rs.
					List<OrgUserMqBean> list = JSONArray.parseArray(appList.get(0).getDataJson(), OrgUserMqBean.class);
					if (null != list && list.size() > 0) {
						for (OrgUserMqBean orgUser : list) {
							if ("1".equals(orgUser.getFlag())) {
								//查询该用户是否已分配到该组织
								TSysOrgUser tSysOrgUser = new TSysOrgUser();
								tSysOrgUser.setOrgId(orgUser.getOrg_id());
								tSysOrgUser.setUserId(orgUser.getUser_id());
								List<TSysOrgUser> orgUserList = tSysOrgUserMapper.select(tSysOrgUser);
								if (null != orgUserList && orgUserList.size() > 0) {
									return MessageUtil.getMessage(rs, "2212",
											currUserId);
								}
								insertOrDelOrgUser(new String[]{orgUser.getUser_id()}, 1, orgId, currUserId, null, null, ip, extInfo);
							}
							if ("0".equals(orgUser.getFlag())) {
								insertOrDelOrgUser(new String[]{orgUser.getUser_id()}, 2, orgId, currUserId, null, null, ip, extInfo);
							}
						}
					}
					tSysLog.setOperContents("组织" + orgId + "分配用户复核通过，流程号：" + processId);
					rs.setReturn_info(JSON.toJSONString(list));
				} else {
					tSysLog.setOperContents("组织" + orgId + "分配用户复核未通过，流程号：" + processId);
				}
			}
			//处理成功后执行审批完成逻辑
			if ("0".equals(rs.getReturn_code())) {
				// Completion runs for every "0" result, including the rejected branches that leave
				// rs untouched.
				approvalCompleteExecute(approval.getModelType(), approval.getPrimaryValue(), approval.getOperateType(), status);
			}
			return rs;
		} catch (Exception e) {
			// Any exception marks the transaction rollback-only and returns 1000.
			LoggerUtils.info(this.getClass(), "操作失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000", currUserId);
		}
	}


	/*
	功能：批量导入组织文件，并返回错误信息
	*/
	@Override
	public ResultDto insertOrgListForBatch(List<TSysOrganization> orgList, String operatorCode, String tenantId, String kindCode) {

		// Imports organizations one by one: an id already stored goes through updateOrg, anything
		// else through addOrg. Failures are collected and the rest continue. A failed tenant check
		// is copied into a ResultDto, using its error fields.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			ResultDto rs = new ResultDto();
			rs.setError_info(checkTenantRight.getError_info());
			rs.setError_no(checkTenantRight.getError_no());
			return rs;
		}

		ResultDto rs = new ResultDto();
		// An empty or null list gives error "-1".
		if (orgList == null || orgList.size() == 0) {
			rs.setError_no("-1");
			rs.setError_info("组织集合为空");
			return rs;
		}
		//数据处理方式：忽略错误的组织文件，继续录入正确的组织文件，并返回录入成功及错误组织ID
		StringBuffer errInfo = new StringBuffer();
		String orgIds = "";
		for (TSysOrganization o : orgList) {
			if (StringUtils.isNotBlank(o.getOrgId())) {
				// An existing row is chosen by the supplied id. addOrg then generates its own id,
				// so a new organization may be stored under a different id than the one imported.
				TSysOrganization item = organizationMapper.selectByPrimaryKey(o.getOrgId());
				//判断该组织是否已存在，若存在，更新，若不存在，添加
				if (item == null || StringUtils.isBlank(item.getOrgId())) {
					// Each failure appends the message and the id to errInfo and the id to orgIds.
					// Two failures give orgIds "A,B,".
					ReturnDto r = addOrg(o, operatorCode);
					if (!StringUtils.equals("0", r.getReturn_code())) {
						errInfo.append(r.getReturn_info() + ",组织编号为：" + o.getOrgId()).append(",");
						orgIds = orgIds + o.getOrgId() + ",";
					}
				} else {
					ReturnDto r = updateOrg(o, operatorCode);
					if (!StringUtils.equals("0", r.getReturn_code())) {
						errInfo.append(r.getReturn_info() + ",组织编号为：" + o.getOrgId()).append(",");
						orgIds = orgIds + o.getOrgId() + ",";
					}
				}
			} else {
				// An entry without an id is reported without being processed.
				errInfo.append("组织编号为空，");
			}
		}
		// The result is "0" when no entry failed, otherwise "-2" with all collected messages and
		// ids.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("组织导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分组织未导入成功,错误信息如下:" + errInfo + ";错误组织id如下：" + orgIds);
		}
		return rs;
	}


	@Override
	public DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean tSysOrganization, String operatorCode,
			String tenantId, String kindCode) {
		// Builds organization tree data in two modes. When a filter is given without a userId, it
		// runs either a child lookup for treeNode or a paged search, and returns flat rows plus a
		// total. Otherwise it builds the whole visible tree, attaching the children of top-level
		// organizations directly under bizroot or posroot.
		DataSet<TSysOrgTreeNode> dataSet = new DataSet<TSysOrgTreeNode>();

		List<TSysOrganization> userOrgList = new ArrayList<TSysOrganization>();
		boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		// 是否启用租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// 租户下数据是否支持上级租户查询
		boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
		// 是否隐藏KindCode
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		// Hiding kind codes clears kindCode before setCommonObj resolves tenant and kind.
		if(isHideKindCode)
		{
			kindCode=null;
		}
		String systemName = SysParameterUtil.getProperty("systemName", "");
		TSysOrgBean param = new TSysOrgBean();
		param.setUserId(operatorCode);
		param.setOperatorCode(operatorCode);
		param.setDimension("0");
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();

		TSysOrganization orgParam = new TSysOrganization();

		// The resolved tenant and kind codes become the base query filters, and the dimension is
		// always "0".
		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, orgParam);

		param.setTenantId(orgParam.getTenantId());
		param.setKindCode(orgParam.getKindCode());
		param.setSystemNo(orgParam.getKindCode());
		//是否显示子租户数据
		boolean isShowChildTenantData =SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
		if (isOpenTenant) {
			param.setIsOpenTenant("true");
			//非管理员时带上子租户
			if(isShowChildTenantData&&!StringUtils.equals("admin", operatorCode)){
				// With tenants on, non-admin callers with isShowChildTenantData also see child
				// tenants' organizations.
				param.setIsShowChildTenantData("true");
				//获取当前租户的子租户
				String [] childTenantIds = getChildTenantIdsByTenantId(param.getTenantId(),true);
				param.setChildTenantIds(childTenantIds);
			}
			
		}

		Set<String> allSetPath = new HashSet<String>();
		Set<String> userHasOrgs = new HashSet<String>();
		boolean flag = false;
		boolean isTreeNode = false;
		// 若为业务中心节点
		boolean bizrootFlag = false;
		// Under data-access control, for a non-admin without tenants, the operator's linked
		// organizations supply full paths and every path segment. bizrootFlag records a link to
		// "0_000000" and later disables the top-level trimming.
		if (isDataAccess && !StringUtils.equals("admin", operatorCode) && !isOpenTenant) {
			List<TSysOrganization> orgUserLists = new ArrayList<TSysOrganization>();
			if ("UF3".equals(systemName)) {
				orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
			} else {
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}

			if (null != orgUserLists && orgUserLists.size() > 0) {
				for (TSysOrganization o : orgUserLists) {
					if ("0_000000".equals(o.getOrgId())) {
						bizrootFlag = true;
					}
					// "#bizroot#A#B#" splits into ["","bizroot","A","B"], and bizroot, A and B are
					// all added to userHasOrgs.
					String[] orgs = o.getOrgPath().split("\\#");
					if (orgs != null && orgs.length > 1) {
						for (int i = 1; i < orgs.length; i++) {
							userHasOrgs.add(orgs[i]);
						}
					}
					allSetPath.add(o.getOrgPath());
				}
			}
		}
		// 参数不为空
		if (tSysOrganization != null && null == tSysOrganization.getUserId()) {
			// With isOpenNormalData on and no status in the filter, only status 0 organizations
			// are returned.
			if (isOpenNormalData) {
				if (null == tSysOrganization.getStatus()) {
					param.setStatus(0);
				}
			}
			// A non-blank treeNode lists that node's direct children. Otherwise the filter fields
			// drive a paged search, and flag marks that mode.
			if (StringUtils.isNotBlank(tSysOrganization.getTreeNode())) {
				isTreeNode = true;
				param.setParentId(tSysOrganization.getTreeNode());
			} else {
				flag = true;
				if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())) {
					param.setOrgCode(tSysOrganization.getOrgCode());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getOrgName())) {
					param.setOrgName(tSysOrganization.getOrgName());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getOrgType())) {
					param.setOrgType(tSysOrganization.getOrgType());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getOrgCate())) {
					param.setOrgCate(tSysOrganization.getOrgCate());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())) {
					param.setOrgLevel(tSysOrganization.getOrgLevel());
				}
				if (tSysOrganization.getStatus() != null) {
					param.setStatus(tSysOrganization.getStatus());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getTenantId())) {
					param.setTenantId(tSysOrganization.getTenantId());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getSystemNo())) {
					param.setKindCode(tSysOrganization.getSystemNo());
					param.setSystemNo(tSysOrganization.getSystemNo());
				}
				if (StringUtils.isNotBlank(tSysOrganization.getSsoOrgCode())) {
					param.setSsoOrgCode(tSysOrganization.getSsoOrgCode());
				}
			}

			// Path restrictions are applied except when the parent is bizroot or posroot.
			if (!"bizroot".equals(param.getParentId()) && !"posroot".equals(param.getParentId())) {
				if (allSetPath.size() > 0) {
					String[] group = allSetPath.toArray(new String[allSetPath.size()]);
					param.setOrgPaths(group);
				}
			}

			try {
				if (flag) {
					// The search pages with defaults of page 1 and size 30. startPage stays
					// immediately before getOrgListByParam, whose mapper query is the one paged.
					int pageNo = tSysOrganization.getPageNo() == null ? 1 : tSysOrganization.getPageNo();
					int pageSize = tSysOrganization.getPageSize() == null ? 30 : tSysOrganization.getPageSize();
					PageHelper.startPage(pageNo, pageSize);
					param.setIsSearch("true");
					// 处理机构查询逻辑
					if(isOpenTenant&&!isOpenCurrTenantSearch){
						param.setIsOpenCurrTenantSearch("false");
					}
					list = getOrgListByParam(param,isDataAccess);
				} else {
					// Child lookups restrict by the operator's path segments and use the
					// rights-aware full list.
					if (!userHasOrgs.isEmpty()) {
						String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
						param.setParentOrgs(group);
					}
					list = getAllOrgListByParam(param,isDataAccess);
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(), "查询失败" + e);
			}

			// PageInfo reports the paged total for a search. For a child lookup, which is unpaged,
			// the total is the list size.
			PageInfo<TSysOrganization> page = new PageInfo<TSysOrganization>(list);
			List<TSysOrgTreeNode> orgTrees = new ArrayList<TSysOrgTreeNode>();
			TSysOrgTreeNode treeNode = new TSysOrgTreeNode();
			if (list != null && list.size() > 0) {
				for (TSysOrganization o : list) {
					Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(o, false);
					treeNode = CovertObjUtils.mapperObj(map, TSysOrgTreeNode.class);
					treeNode.setKind_code(o.getKindCode());

					TSysOrganization parentParam = new TSysOrganization();
					parentParam.setParentId(treeNode.getOrg_id());
					parentParam.setOrgOrder(null);

					// Search rows are always marked as leaves. Child-lookup rows become leaves
					// only when a parentId query finds no children.
					if (!isTreeNode) {
						treeNode.setLeaf(true);
					} else {
						List<TSysOrganization> childs = organizationMapper
								.select(parentParam);
						if (childs == null || childs.size() == 0) {
							treeNode.setLeaf(true);
						}
					}
					// When allocation display is requested, each row gets a coloured allocation
					// label from checkUserOrg. userOrgList is still empty in this mode.
					if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
						o = checkUserOrg(userOrgList, o);
						treeNode.setAuth_type_name(o.getAuthTypeName());
					}
					if (isOpenTenant&&StringUtils.isNotBlank(treeNode.getTenant_id())) {
						TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(treeNode.getTenant_id());
						if (null != tenantBean) {
							treeNode.setTenant_name(tenantBean.getTenantName());
						}
					}

					orgTrees.add(treeNode);
				}
			}
			dataSet.setRows(orgTrees);
			dataSet.setTotal(page.getTotal());
			return dataSet;
		} else {
			// Whole-tree mode, entered when the filter is null or carries a userId.
			flag = true;
			// 非管理员且启用数据权限时，按用户所属机构加载
			if (!StringUtils.equals("admin", operatorCode) && isDataAccess) {
				// For a non-admin with data-access control and tenants off, each linked
				// organization is loaded with full display names and only the topmost ones are
				// kept.
				if (!isOpenTenant) {
					Map<String, List<TSysDictItem>> orgItemListMap = getOrgItemListMap();
					List<TSysOrganization> tempList = new ArrayList<TSysOrganization>();
					List<TSysOrganization> orgUserLists = new ArrayList<TSysOrganization>();
					if ("UF3".equals(systemName)) {
						orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
					} else {
						TSysOrgUser orgUser = new TSysOrgUser();
						orgUser.setUserId(operatorCode);
						orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
					}

					if (null != orgUserLists && orgUserLists.size() > 0) {
						TSysOrganization orgObj = new TSysOrganization();
						for (TSysOrganization o : orgUserLists) {
							orgObj = new TSysOrganization();
							orgObj.setOrgId(o.getOrgId());
							orgObj.setOrgOrder(null);
							TSysOrganization currUserOrg = organizationMapper.selectOne(orgObj);
							if (currUserOrg != null) {
								setAllOrgObj(currUserOrg, orgItemListMap);
								tempList.add(currUserOrg);
							}

						}
					}

					// An organization is dropped when another linked organization's path is a
					// strict prefix of its own. For example, with "#bizroot#A#" and
					// "#bizroot#A#B#", B is dropped and only A stays as a root.
					for (TSysOrganization item : tempList) {
						if (StringUtils.isNotBlank(item.getOrgPath())) {
							boolean pathFlag = true;
							for (TSysOrganization p : tempList) {
								if (!StringUtils.equals(item.getOrgPath(), p.getOrgPath())) {
									if (StringUtils.indexOf(item.getOrgPath(), p.getOrgPath()) == 0) {
										pathFlag = false;
										break;
									}
								}
							}
							if (pathFlag) {
								list.add(item);
							}
						}
					}
				}else{
					// With tenants on, the rows come from one getOrgListByParam call.
					try {
						list = getOrgListByParam(param,isDataAccess);
					} catch (Exception e) {
						LoggerUtils.info(getClass(), "查询失败" + e);
					}
				}

			} else {
				// admin, and callers without data-access control, start from the direct children
				// of bizroot.
				param.setParentId("bizroot");
				try {
					list = getOrgListByParam(param,isDataAccess);
				} catch (Exception e) {
					LoggerUtils.info(getClass(), "查询失败" + e);
				}
			}

			List<TSysOrgTreeNode> orgTrees = new ArrayList<TSysOrgTreeNode>();
			Map<String, List<TSysDictItem>> orgItemListMap = getOrgItemListMap();
			Map<String, String> parentMap = new HashMap<String, String>();
			TSysOrgTreeNode treeNode = new TSysOrgTreeNode();
			// The allocation check compares against the organizations linked to the filter's
			// userId.
			if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
				TSysOrgUser user = new TSysOrgUser();
				user.setUserId(tSysOrganization.getUserId());
				userOrgList = tSysOrgUserMapper.getOrgUserListByUserId(user);
			}
			if (list != null && list.size() > 0) {
				for (TSysOrganization org : list) {
					if(StringUtils.isNotBlank(org.getHeads())){
						TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(org.getHeads());
						if(null!=headsUser){
							org.setHeadsName(headsUser.getUserName());
						}
					}
					if(StringUtils.isNotBlank(org.getLeader())){
						TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(org.getLeader());
						if(null!=leaderUser){
							org.setLeaderName(leaderUser.getUserName());
						}
					}
					Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(org, false);
					treeNode = CovertObjUtils.mapperObj(map, TSysOrgTreeNode.class);
					// Rows with at most three path segments start expanded. "#bizroot#A#" splits
					// into ["","bizroot","A"], which is length 3, so A is expanded.
					if (StringUtils.isNotBlank(org.getOrgPath())) {
						if (org.getOrgPath().split("\\#").length <= 3) {
							treeNode.setExpand(true);
						}
					}

					// The shared param is reused for every row, with parentId switched to the
					// current organization, to fetch its children under the same path,
					// parent-organization and status restrictions.
					param.setParentId(org.getOrgId());
					if (!allSetPath.isEmpty()) {
						String[] group = allSetPath.toArray(new String[allSetPath.size()]);
						param.setOrgPaths(group);
					}
					if (!userHasOrgs.isEmpty()) {
						String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
						param.setParentOrgs(group);
					}
					if (isOpenNormalData) {
						param.setStatus(0);
					}
					if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
						org = checkUserOrg(userOrgList, org);
						treeNode.setAuth_type_name(org.getAuthTypeName());
					}
					List<TSysOrganization> childs = getAllOrgListByParam(param,isDataAccess);
					// Children are attached as nodes only for organizations directly under bizroot
					// or posroot. Each child gets dictionary names, person and tenant names, and a
					// leaf flag from a database child query.
					if (flag && StringUtils.isNotBlank(org.getParentId())) {
						if ("bizroot".equals(org.getParentId()) || "posroot".equals(org.getParentId())) {
							if (childs != null && childs.size() > 0) {
								List<TSysOrgTreeNode> childNodes = new ArrayList<TSysOrgTreeNode>();
								for (TSysOrganization o : childs) {
									setOrgObj(o, orgItemListMap);
									if(StringUtils.isNotBlank(o.getHeads())){
										TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(o.getHeads());
										if(null!=headsUser){
											o.setHeadsName(headsUser.getUserName());
										}
									}
									if(StringUtils.isNotBlank(o.getLeader())){
										TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(o.getLeader());
										if(null!=leaderUser){
											o.setLeaderName(leaderUser.getUserName());
										}
									}
									if (isOpenTenant&&StringUtils.isNotBlank(o.getTenantId())) {
										TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(o.getTenantId());
										if (null != tenantBean) {
											o.setTenantName(tenantBean.getTenantName());
										}
									}
									Map<String, Object> onemap = CovertObjUtils.pojo2MapByCamel(o, false);
									TSysOrgTreeNode childNode = CovertObjUtils.mapperObj(onemap,
											TSysOrgTreeNode.class);
									if (StringUtils.isNotBlank(o.getOrgPath())) {
										if (o.getOrgPath().split("\\#").length <= 3) {
											childNode.setExpand(true);
										}
									}
									childNode.setKind_code(o.getKindCode());
									TSysOrganization parentParam = new TSysOrganization();
									parentParam.setParentId(o.getOrgId());
									parentParam.setOrgOrder(null);
									List<TSysOrganization> childList = organizationMapper
											.select(parentParam);
									if (childList == null || childList.size() == 0) {
										childNode.setLeaf(true);
									}
									if (null != tSysOrganization && tSysOrganization.getIsGetAllot()) {
										o = checkUserOrg(userOrgList, o);
										childNode.setAuth_type_name(o.getAuthTypeName());
									}
									childNodes.add(childNode);
								}

								treeNode.setChildren(childNodes);
							}
						}
					}
					// A node whose child query returned nothing is a leaf, even when its children
					// were not attached.
					if (childs == null || childs.size() == 0) {
						treeNode.setLeaf(true);
					}
					orgTrees.add(treeNode);
				}
			}

			// builOrgTree links the nodes. Restricted callers without a "0_000000" link then get
			// the trimming below.
			List<TSysOrgTreeNode> nodeList = TreeBuilder.builOrgTree(orgTrees);
			if ((isOpenTenant || isDataAccess) && !StringUtils.equals("admin", operatorCode)
					&& !bizrootFlag) {
				List<TSysOrgTreeNode> rsList = new ArrayList<TSysOrgTreeNode>();
				if (nodeList != null && nodeList.size() > 0) {
					// parentMap collects every top-level node that has children.
					for (TSysOrgTreeNode item : nodeList) {
						if (item.getChildren() != null && item.getChildren().size() > 0) {
							parentMap.put(item.getOrg_id(), item.getOrg_id());
						}
					}

					// A node is kept only when its parent is not in parentMap, and every kept node
					// that had a children list gets an empty one instead.
					for (TSysOrgTreeNode item : nodeList) {
						if (parentMap.get(item.getParent_id()) == null) {
							if (item.getChildren() != null && parentMap.get(item.getParent_id()) == null) {
								item.setChildren(new ArrayList<TSysOrgTreeNode>());
							}
							rsList.add(item);
						}
					}
				}
				dataSet.setRows(rsList);
			} else {
				dataSet.setRows(nodeList);
			}
			return dataSet;
		}

	}
	
	/**
	 * 获取当前用户所拥有的机构参数树
	 */
	public List<TSysOrgTreeNode> getAllOrgRightTree(TSysOrganization org) {
		// Builds the tree of the target user's organizations (org.getUserId) plus all their
		// ancestors. Each node is marked allocated or not for that user, and the target
		// organization (org.getOrgId) is highlighted. org must not be null, because it is read
		// before any check.
		List<TSysOrgTreeNode> nodeList =  new ArrayList<TSysOrgTreeNode>();

		String tenantId = org.getTenantId();//当前关系的租户
		String operatorCode = org.getOperatorCode();
		String kindCode = org.getSystemNo();//当前关系的租户系统
		// Hiding kind codes clears only kindCode. systemNo stays on the bean.
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
		//隐藏系统编号时,不按systemNo过滤
		if(isHideKindCode){
			kindCode = null;
			if(org!=null){
				org.setKindCode(null);
			}
		}
		// A failed tenant check returns builOrgTree applied to an empty list.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			nodeList = TreeBuilder.builOrgTree(new ArrayList<TSysOrgTreeNode>());
			return nodeList;
		}
		// With tenants on, non-admin callers with isShowChildTenantData receive child-tenant ids
		// on the bean.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, org);
		if(isOpenTenant){
			org.setIsOpenTenant("true");
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData",false);
			if(isShowChildTenantData && !StringUtils.equals("admin", operatorCode)){//表示可以展示子租户数据,且不是admin账号
				org.setIsShowChildTenantData("true");
				String[] childTenantIds = getChildTenantIdsByTenantId(tenantId,true);
				org.setChildTenantIds(childTenantIds);
			}
		}
		// With data-access control and tenants off, the operator's linked paths are stored on the
		// bean as orgPathArray.
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
		if(isDataAccess){
			if(!isOpenTenant){//业务系统不要开启多租户
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				List<TSysOrganization>  orgUserList=tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
				Set<String> allSetPath = new HashSet<String>();
				if(null!=orgUserList&&orgUserList.size()>0){
					for(TSysOrganization o:orgUserList){
						allSetPath.add(o.getOrgPath());
					}
				}
				if(allSetPath.size()>0){
					 String[] group = allSetPath.toArray(new String[allSetPath.size()]);	
					 org.setOrgPathArray(group);				 	
				}
			}
		}
		boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch",false);
		org.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch?"true":"false");
		
		//当前保存数据权限的管理范围
		List<TSysOrganization> arrayList2 = bizOrgUserCacheService.getOrgListByUserId(org.getUserId());
		// Each organization linked to the target user in the cache is expanded into itself
		// followed by its ancestors up to the child of bizroot.
		List<TSysOrganization> tSysOrganizationList = new ArrayList<TSysOrganization>();
		if(null!=arrayList2&&arrayList2.size()>0){
			for(TSysOrganization o:arrayList2){
				List<TSysOrganization> arrayList1 = new ArrayList<TSysOrganization>();
				arrayList1.add(o);
				List<TSysOrganization> list2 = getTSysUserParent(o,arrayList1);
				tSysOrganizationList.addAll(list2);
			}
		}
		// getAuthTypeFunction fills the allocation type, the coloured label, dictionary names and
		// the highlight on every collected row.
		List<TSysOrganization> list = getAuthTypeFunction(org,operatorCode,isOpenTenant,tSysOrganizationList);
		
		//去除重复的树节点
		List<TSysOrganization> result = new ArrayList<TSysOrganization>(list.size());
        // Duplicates are dropped with List.contains, which uses TSysOrganization.equals. Whether
        // two rows for the same organization collapse therefore depends on that method.
        for (TSysOrganization str : list) {
            if(!result.contains(str)){
                result.add(str);
            }

        }
        list.clear();
        list.addAll(result);
		
        if(null!=list&&list.size()>0){
			for(TSysOrganization o:list){
				Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(o, false);
				TSysOrgTreeNode treeNode = CovertObjUtils.mapperObj(map,TSysOrgTreeNode.class);
				treeNode.setParent_id(o.getParentId());
				// Leaf status comes from the cached direct children of each organization.
				List<TSysOrganization> childsList=bizOrgCacheService.getDirectChildsByParentId(o.getOrgId());
				if(null!=childsList&&childsList.size()>0){
					treeNode.setLeaf(false);
				}else{
					treeNode.setLeaf(true);
				}
				nodeList.add(treeNode);
			}
		}
		
		// builOrgTreeByTreeNode links the flat nodes through their parent ids.
		List<TSysOrgTreeNode> resultList = TreeBuilder.builOrgTreeByTreeNode(nodeList);
		return resultList;
	}
	
	private List<TSysOrganization> getTSysUserParent(TSysOrganization o, List<TSysOrganization> arrayList) {
		// Walks up from o, appending each parent row to arrayList until a row's parent is
		// "bizroot". For example, A (parent B) with B (parent bizroot) yields [A, B]. A parent row
		// missing from the database adds null and makes the next step throw.
		TSysOrganization tSysOrganization = new TSysOrganization();
		if(!o.getParentId().equals("bizroot")){
			tSysOrganization.setOrgId(o.getParentId());
			TSysOrganization organization = organizationMapper.selectByPrimaryKey(tSysOrganization.getOrgId());
			arrayList.add(organization);
			getTSysUserParent(organization, arrayList);
		}
		return arrayList;
	}

	private List<TSysOrganization> getAuthTypeFunction(TSysOrganization org,String operatorCode,boolean isOpenTenant,List<TSysOrganization> list) {
		// For each organization, decides whether the target user is allocated to it and sets
		// authType, a coloured HTML label and dictionary names. The row whose id equals
		// org.getOrgId() gets an emphasized name that also shows the user's name.
		String authName = "";
		String type = "";
		for(TSysOrganization item : list){
			TSysOrgUser record = new TSysOrgUser();
			record.setUserId(org.getUserId());
			record.setOrgId(item.getOrgId());
			// The target user is looked up again for every row. Its primary orgId counts as
			// allocated even without a link row.
			TSysUser userObj = userMapper.getUserByUserId(org.getUserId());
			String orgId = userObj!=null?userObj.getOrgId():null;
			TSysOrgUser orgUser = new TSysOrgUser();
			// With tenants on, rows other than "0_000000" and "1_000000_pos" look for the link
			// through a tenant-aware query using the target user's tenant and kind code. Those two
			// ids, and every row when tenants are off, use a plain selectOne.
			if(isOpenTenant && !StringUtil.equals(item.getOrgId(),"0_000000") && !StringUtil.equals(item.getOrgId(),"1_000000_pos")){//开启多租户且不是root
				record.setSystemNo(org.getTargetUserKindCode());
				record.setTenantId(org.getTargetUserTenantId());
				orgUser = tSysOrgUserMapper.getOrgUserForTenant(record);
			}else{
				orgUser = tSysOrgUserMapper.selectOne(record);
			}
			if(orgUser == null && !StringUtils.equals(orgId, item.getOrgId())){
				item.setAuthType("0");
				type = "0";
				authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
			}else{
				item.setAuthType("1");
				type = "1";
				authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
			}
			// Allocated rows ("1") get green and the rest red, for example <font
			// color=green>name</font>.
			String color = StringUtils.equals("1", type)?"green":"red";
			item.setAuthTypeName("<font color="+color+">"+authName+"</font>");
			
			//字典转化
			String orgCateName = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", item.getOrgCate(), "BIZ");
			String orgLevelName = bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL", item.getOrgLevel(), "BIZ");
			item.setOrgCateName(orgCateName);
			item.setOrgLevelName(orgLevelName);
			item.setOrgTypeName(bizDictItemCacheService.getPrompt("BIZ_ORG_TYPE", item.getOrgType(), "BIZ"));
			String userName = userObj!=null?userObj.getUserName():"";
			String tmpStr1 = ExceptionPropertiesUtil.getMessage("11001", operatorCode);
			String tmpStr2 = ExceptionPropertiesUtil.getMessage("11002", operatorCode);
			// The organization and user names are HTML-escaped before they are placed into markup.
			// Messages 11001 and 11002 surround the user name.
			if(StringUtils.equals(item.getOrgId(), org.getOrgId())){
				String tmp = "<strong>"+StringEscapeUtils.escapeHtml4(item.getOrgName())+"</strong><br><font  color=\"#FF0000\">["+tmpStr1+"【"+StringEscapeUtils.escapeHtml4(userName)+"】"+tmpStr2+"]</font>";
				item.setOrgName(tmp);
			}
		}
		return list;
	}

	/**
	 * 通过机构编号获取已分配的用户列表.
	 */
	public List<TSysUser> getAllocatedUserByOrgIds(TSysOrgSearchBean tSysOrganization) {
		// Lists users allocated anywhere within the comma-separated organizations' subtrees,
		// optionally filtered by userId and userName. Each user gets display names, formatted
		// timestamps and last login, and has its password cleared. A null orgId throws to the
		// caller.
		String tenantId = tSysOrganization.getTenantId();//当前关系的租户
		String operatorCode = tSysOrganization.getOperatorCode();
		String kindCode = tSysOrganization.getSystemNo();//当前关系的租户系统
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
		//隐藏系统编号时,不按systemNo过滤
		if(isHideKindCode){
			kindCode = null;
		}
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return new ArrayList<TSysUser>();
		}
		
		List<TSysUser> userList = new ArrayList<TSysUser>();
		TSysOrganization o = new TSysOrganization();
		o.setOrgIds(tSysOrganization.getOrgId().split(","));
		// The listed organizations' stored paths, deduplicated, are the only filter passed to the
		// user query. When none of the ids exist, the list stays empty.
		List<TSysOrganization>	orgList =organizationMapper.getOrgDetailList(o);
		Set<String> allSetPath = new HashSet<String>();
		if(orgList.size()>0){
			for(TSysOrganization org:orgList){
				allSetPath.add(org.getOrgPath());
			}
			String[] group = allSetPath.toArray(new String[allSetPath.size()]);	
			userList = organizationMapper.getAllocatedUserByOrgPaths(group, tSysOrganization.getUserId(), tSysOrganization.getUserName());
			if(userList!=null && userList.size()>0){
				for(TSysUser user:userList){
					user.setUserPwd(null);
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(), "BIZ"));
					if(StringUtils.isNotBlank(user.getWorkStatus())){
						user.setWorkStatusName(bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", user.getWorkStatus(), "BIZ"));
					}
					if(StringUtils.isNotBlank(user.getIsLeader())){
						user.setIsLeaderName(bizDictItemCacheService.getPrompt("NOTICE_NEW", user.getIsLeader(), "BIZ"));
					}
					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if(org!= null){
						user.setOrgName(org.getOrgName());
						user.setOrgCode(org.getOrgCode());
						user.setSsoOrgCode(org.getSsoOrgCode());
					}
					// Create and modify times are formatted as date + " " + time through DateUtil.
					user.setCreateDateTime(DateUtil.dateStr(user.getCreateDate())+" "+DateUtil.timeStr(user.getCreateTime()));
					user.setModiyDateTime(DateUtil.dateStr(user.getModifyDate())+" "+DateUtil.timeStr(user.getModifyTime()));
					
					// Last login is shown only when a login record exists with a date greater than
					// 0.
					UserLoginBean bean= userLoginMapper.getUserLoginInfo(user.getUserId());
					if(bean!=null && bean.getLastLoginDate()>0){
						user.setLastLoginTime(DateUtil.dateStr(bean.getLastLoginDate())+" "+DateUtil.timeStr(bean.getLastLoginTime()));
					}
				}
			}
		}
		
		return userList;
	}

	/**
	 * 获取缓存中机构需要的字典信息.
	 * @return
	 */
	private Map<String, List<TSysDictItem>> getOrgItemListMap(){
		// Preloads the nine dictionary lists that setOrgObj needs, keyed by entry code. Callers
		// build the map once per call and pass it to every row, so rows do not each hit the
		// dictionary cache.
		Map<String, List<TSysDictItem>> orgItemListMap = new HashMap<String, List<TSysDictItem>>();
		orgItemListMap.put("BIZ_ORG_DIMEN", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_DIMEN", "BIZ"));
		orgItemListMap.put("BIZ_ORG_CATE", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_CATE", "BIZ"));
		orgItemListMap.put("BIZ_ORG_TYPE", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_TYPE", "BIZ"));
		orgItemListMap.put("BIZ_ORG_LEVEL", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_LEVEL", "BIZ"));
		orgItemListMap.put("BRANCH_TYPE", bizDictItemCacheService.getSysDictItemList("BRANCH_TYPE", "BIZ"));
		orgItemListMap.put("BRANCH_KIND", bizDictItemCacheService.getSysDictItemList("BRANCH_KIND", "BIZ"));
		orgItemListMap.put("COMPANY_NO", bizDictItemCacheService.getSysDictItemList("COMPANY_NO", "BIZ"));
		orgItemListMap.put("BRANCH_ZONE", bizDictItemCacheService.getSysDictItemList("BRANCH_ZONE", "BIZ"));
		orgItemListMap.put("IS_BRANCH", bizDictItemCacheService.getSysDictItemList("IS_BRANCH", "BIZ"));
		return orgItemListMap;
	}
	
	/**
	 * 对机构进行数据转化.
	 * @param o
	 * @param orgItemListMap
	 */
	private void setOrgObj(TSysOrganization o,Map<String, List<TSysDictItem>> orgItemListMap){
		// Translates each organization code field to its display text by looking it up in the
		// preloaded list for its entry. Province and city names come from their own services.
		boolean isOpenTenant  = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		o.setDimensionName(bizDictItemCacheService.getPromptFromList(o.getDimension(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_DIMEN")));
		o.setOrgCateName(bizDictItemCacheService.getPromptFromList(o.getOrgCate(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_CATE")));
		o.setOrgTypeName(bizDictItemCacheService.getPromptFromList(o.getOrgType(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_TYPE")));
		o.setOrgLevelName(bizDictItemCacheService.getPromptFromList(o.getOrgLevel(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_LEVEL")));
		o.setBranchTypeTxt(bizDictItemCacheService.getPromptFromList(o.getBranchType(), isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_TYPE")));
		o.setBranchKindTxt(bizDictItemCacheService.getPromptFromList(o.getBranchKind(), isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_KIND")));
		// companyNo, branchZone and isBranch are concatenated with "", so a null value is looked
		// up as the text "null".
		o.setCompanyNoTxt(bizDictItemCacheService.getPromptFromList(o.getCompanyNo()+"", isOpenTenant, "BIZ",orgItemListMap.get("COMPANY_NO")));
		o.setBranchZoneTxt(bizDictItemCacheService.getPromptFromList(o.getBranchZone()+"", isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_ZONE")));
		o.setProvinceCodeTxt(tSysProvinceCodeService.getProviceName(o.getProvinceCode()));
		o.setCityCodeTxt(tSysCityCodeService.getCityName(o.getCityCode()));
		o.setIsBranchTxt(bizDictItemCacheService.getPromptFromList(o.getIsBranch()+"", isOpenTenant, "BIZ",orgItemListMap.get("IS_BRANCH")));
	}

	/**
	 * 填充机构关联字段的显示名称.
	 * @param o
	 * @param orgItemListMap
	 */
	private void setAllOrgObj(TSysOrganization o,Map<String, List<TSysDictItem>> orgItemListMap){
		//heads 和 leader 的用户编号转化为名称显示
		if(StringUtils.isNotBlank(o.getHeads())){
			// Fills the name fields of heads, leader, related, parent and managing organizations
			// and of the position from the user, organization and position caches, skipping blank
			// or unknown references. It then applies setOrgObj for the dictionary texts.
			TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(o.getHeads());
			if(null != headsUser){
				o.setHeadsName(headsUser.getUserName());
			}
		}
		if(StringUtils.isNotBlank(o.getLeader())){
			TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(o.getLeader());
			if(null != leaderUser){
				o.setLeaderName(leaderUser.getUserName());
			}
		}
		//对关联机构的转化.
		if(StringUtils.isNotBlank(o.getRelationalOrgId())){
			TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(o.getRelationalOrgId());
			if(relationalOrg != null){
				o.setRelationalOrgName(relationalOrg.getOrgName());
			}
		}
		//对父机构的转化.
		if(StringUtils.isNotBlank(o.getParentId())){
			TSysOrganization parentOrg = bizOrgCacheService.getOrgById(o.getParentId());
			if(parentOrg != null){
				o.setParentName(parentOrg.getOrgName());
			}
		}
		//对管辖机构的转化
		if(StringUtils.isNotBlank(o.getManageId())){
			TSysOrganization manageOrg = bizOrgCacheService.getOrgById(o.getManageId());
			if(manageOrg != null){
				o.setManageName(manageOrg.getOrgName());
			}
		}
		//职位名称的转化
		if(StringUtils.isNotBlank(o.getPositionCode())){
			TSysPosition pos = bizPositionCacheService.getPosition(o.getPositionCode());
			if(pos != null){
				o.setPositionName(pos.getPositionName());
			}
		}
		setOrgObj(o, orgItemListMap);
	}

	// Shared list query for paged callers. It re-checks the tenant, resolves tenant and kind on
	// the bean, forces dimension "0", and picks the rights query under data-access control without
	// tenants, the plain query otherwise. Each row is then filled with names. The bean passed in
	// is modified.
	private List<TSysOrganization> getOrgListByParam(TSysOrgBean tSysOrganization, boolean isDataAccess) {
		String tenantId = tSysOrganization.getTenantId();
		String kindCode = tSysOrganization.getSystemNo();

		String operatorCode = tSysOrganization.getOperatorCode();

		// The tenant check uses the bean's systemNo. A failure returns an empty list.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		TSysOrganization org = new TSysOrganization();
		CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
				tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
		tSysOrganization.setTenantId(org.getTenantId());
		tSysOrganization.setKindCode(org.getKindCode());
		tSysOrganization.setDimension("0");
		if (isOpenTenant) {
			tSysOrganization.setIsOpenTenant("true");
		}
		// 是否需要展示当前租户下的所有组织
		String isOpenCurrTenantSearch = SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
		// The raw isOpenCurrTenantSearch text (default "") is passed to the query.
		tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch);
		List<TSysOrganization> list = new ArrayList<>();

		// This mapper call is the query that a caller's PageHelper.startPage pages.
		if (isDataAccess && !isOpenTenant) {
			list = organizationMapper.getOrgRightListByPage(tSysOrganization);
		} else {
			list = organizationMapper.getOrgListByPage(tSysOrganization);
		}

		// The dictionary map is loaded once per call and shared by every row.
		Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();
		if (list != null && list.size() > 0) {
			for (TSysOrganization item : list) {
				if (StringUtils.isNotBlank(item.getHeads())) {
					TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(item.getHeads());
					if (null != headsUser) {
						item.setHeadsName(headsUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getLeader())) {
					TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(item.getLeader());
					if (null != leaderUser) {
						item.setLeaderName(leaderUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getRelationalOrgId())) {
					TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(item.getRelationalOrgId());
					if (relationalOrg != null) {
						item.setRelationalOrgName(relationalOrg.getOrgName());
					}
				}
				if (isOpenTenant && StringUtils.isNotBlank(item.getTenantId())) {
					TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(item.getTenantId());
					if (null != tenantBean) {
						item.setTenantName(tenantBean.getTenantName());
					}
				}

                setOrgObj(item, orgItemListMap);
            }
        }
        return list;
    }

	// Like getOrgListByParam, but it uses the unpaged rights query, keeps the bean's dimension,
	// leaves isOpenCurrTenantSearch unset, and fills no tenant names.
	private List<TSysOrganization> getAllOrgListByParam(TSysOrgBean tSysOrganization, boolean isDataAccess) {

		String tenantId = tSysOrganization.getTenantId();
		String kindCode = tSysOrganization.getSystemNo();

		String operatorCode = tSysOrganization.getOperatorCode();

		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		TSysOrganization org = new TSysOrganization();
		CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
				tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
		tSysOrganization.setTenantId(org.getTenantId());
		tSysOrganization.setKindCode(org.getKindCode());
		if (isOpenTenant) {
			tSysOrganization.setIsOpenTenant("true");
		}

		List<TSysOrganization> list = new ArrayList<>();

		if (isDataAccess && !isOpenTenant) {
			list = organizationMapper.getAllOrgRightsList(tSysOrganization);
		} else {
			list = organizationMapper.getOrgListByPage(tSysOrganization);
		}

		Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();

		if (list != null && list.size() > 0) {
			for (TSysOrganization item : list) {
				if (StringUtils.isNotBlank(item.getHeads())) {
					TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(item.getHeads());
					if (null != headsUser) {
						item.setHeadsName(headsUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getLeader())) {
					TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(item.getLeader());
					if (null != leaderUser) {
						item.setLeaderName(leaderUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getRelationalOrgId())) {
					TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(item.getRelationalOrgId());
					if (relationalOrg != null) {
						item.setRelationalOrgName(relationalOrg.getOrgName());
					}
				}

				setOrgObj(item, orgItemListMap);
			}
		}
		return list;
	}

	/**
	 * @Description 组织批量导入
	 */
	@Override
	public ReturnDto saveBatchSaveOrg(TSysOrgBean params) {
		// Bulk import from a JSON array in params.param. Rows are validated and given ids, parents
		// and paths. Any pattern failure or existing id stops the whole batch before insertion.
		// Other per-row problems are reported and the row skipped. The rows left are inserted in
		// one statement, and positions are optionally created asynchronously.
		String param = params == null ? null : params.getParam();
		String operatorCode = params == null ? null : params.getOperatorCode();
        // params is dereferenced here even though the two lines above tolerate null, so a null
        // params throws.
        String tenantId = params.getTenantId();
        String kindCode = params.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
		ReturnDto rs = new ReturnDto();
		StringBuilder failedMsg = new StringBuilder();
		boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
		List<TSysOrganization> paramList = new ArrayList<>();
		try {
			// The JSON must parse into TSysOrganization rows. A parse failure gives 1000, and an
			// empty array gives only message 8027 in error_info.
			paramList = JSON.parseArray(param, TSysOrganization.class);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "转换list失败" + e);
			return MessageUtil.getMessage(rs, "1000", params.getOperatorCode());
		}
		if (paramList == null || paramList.isEmpty()) {
			failedMsg.append(ExceptionPropertiesUtil.getMessage("8027", operatorCode));
			rs.setError_info(failedMsg.toString());
			return rs;
		}

		List<TSysOrganization> orgList = new ArrayList<>();
		List<String> orgIdList = new ArrayList<>();
		// updateOrgIds collects rows whose parent was not found in the database, so their paths
		// can be rebuilt later.
		Set<String> updateOrgIds = new HashSet<>();

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		for (TSysOrganization org : paramList) {

			// A non-blank approvalStatus on params is copied to every row.
			if (StringUtils.isNotBlank(params.getApprovalStatus())) {
				org.setApprovalStatus(params.getApprovalStatus());
			}

			// Codes must match ^\w+$, so "ORG_01" passes and "ORG-01" fails. Names may contain
			// letters, digits, underscores, CJK characters, half- and full-width parentheses,
			// hyphens, whitespace and '&'; "A & B (East)-1" passes and "A/B" fails. Either failure
			// ends the entire batch (30096 or 30097).
			String orgCodePattern = "^\\w+$";
			String orgNamePattern = "^[\\w\\u4e00-\\u9fa5\\（\\）\\(\\)\\-\\s\\&]*$";
			boolean orgCodeMatches = Pattern.matches(orgCodePattern, StringUtils.isNotBlank(org.getOrgCode()) ? org.getOrgCode() : "");
			boolean orgNameMatches = Pattern.matches(orgNamePattern, StringUtils.isNotBlank(org.getOrgName()) ? org.getOrgName() : "");
			try {
				if (!orgCodeMatches) {
					throw new Exception(ExceptionPropertiesUtil.getMessage("30096",operatorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return MessageUtil.getMessage(rs, "30096", operatorCode);
			}
			try {
				if (!orgNameMatches) {
					throw new Exception(ExceptionPropertiesUtil.getMessage("30097",operatorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return MessageUtil.getMessage(rs, "30097", operatorCode);
			}

			org.setOperatorCode(operatorCode);
			// Category, type and level arrive as dictionary display values and are turned into
			// item codes here.
			org.setOrgCate(bizDictItemCacheService.getItemCode("BIZ_ORG_CATE", org.getOrgCate(),"BIZ"));
			org.setOrgType(bizDictItemCacheService.getItemCode("BIZ_ORG_TYPE", org.getOrgType(),"BIZ"));
			org.setOrgLevel(bizDictItemCacheService.getItemCode("BIZ_ORG_LEVEL", org.getOrgLevel(),"BIZ"));
			org.setKindCode(kindCode);
            // With isShowChildTenantData on, each row takes params.tenantCode when present,
            // otherwise keeps its own tenant. With it off, every row takes the caller's tenant.
            if (isShowChildTenantData) {
                if (StringUtils.isNotBlank(params.getTenantCode())) {
                    org.setTenantId(params.getTenantCode());
                }

            } else {
                org.setTenantId(tenantId);
            }
			// A blank parent defaults to "0_000000" before validation, so the parent check in
			// validate passes.
			if (StringUtils.isBlank(org.getParentId())) {
				org.setParentId("0_000000");
			}
			// validate runs before the id is generated, so its existing-id check uses whatever
			// orgId the JSON carried. A failure is reported per row and the row is skipped.
			String result = validate(org);
			if (StringUtils.isNoneBlank(result)) {
				failedMsg.append(org.getOrgName() + ExceptionPropertiesUtil.getMessage("8028", operatorCode)
						+ ExceptionPropertiesUtil.getMessage(result, params.getOperatorCode()) + "；\r\n");
				continue;
			}
			// Missing order defaults to 999 and a blank dimension to "0".
			if (null == org.getOrgOrder()) {
				org.setOrgOrder(999);
			}
			org.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
			org.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			org.setCreator(operatorCode);
			if (StringUtils.isBlank(org.getDimension())) {
				org.setDimension("0");
			}
			// 如果开启多租户，并且租户ID为空，为其赋值
			if (isOpenTenant && StringUtils.isBlank(org.getTenantId())) {
				org.setTenantId(params.getTenantCode());
			}
			// 如果开启多租户，并且系统ID为空，为其赋值
			if (isOpenTenant && StringUtils.isBlank(org.getKindCode())) {
				org.setKindCode(params.getKindCode());
			}
			// The id comes from generateUniqueID. Unlike addOrg, a blank manageId defaults to the
			// organization's own id, not to its parent.
			String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
			org.setOrgId(orgId);
			if (StringUtils.isBlank(org.getManageId())) {
				org.setManageId(org.getOrgId());
			}
			// A generated id that already exists ends the whole batch with "-1". Nothing has been
			// inserted yet, because insertion happens after the loop.
			TSysOrganization obj = organizationMapper.selectByPrimaryKey(org.getOrgId());
			if (null != obj) {
				failedMsg.append(ExceptionPropertiesUtil.getMessage("7040", operatorCode) + org.getOrgCode()
						+ ExceptionPropertiesUtil.getMessage("7041", operatorCode));
				rs.setError_no("-1");
				rs.setError_info(failedMsg.toString());
				return rs;
			}
			// A second row with the same id in the batch is reported with 7042 and not inserted.
			// Its path is still computed below.
			if (!orgIdList.contains(org.getOrgId().trim())) {
				orgList.add(org);
				orgIdList.add(org.getOrgId().trim());
			} else {
				failedMsg.append(org.getOrgName() + ExceptionPropertiesUtil.getMessage("7042", operatorCode) + "；\r\n");
			}
			// Parents bizroot and posroot give "#bizroot#id#" or "#posroot#id#". Other parents are
			// read from the database. A parent that exists only in this batch is not found, so the
			// row gets an empty path and is recorded in updateOrgIds.
			String pCode = org.getParentId();
			if (StringUtils.isNotBlank(pCode)) {
				if (pCode.equals("bizroot") || pCode.equals("posroot")) {
					if (pCode.equals("bizroot")) {
						org.setOrgPath("#bizroot#" + org.getOrgId() + "#");
					}
					if (pCode.equals("posroot")) {
						org.setOrgPath("#posroot#" + org.getOrgId() + "#");
					}
				} else {
					TSysOrganization parentQuery = new TSysOrganization();
					parentQuery.setOrgId(pCode);
					parentQuery.setOrgOrder(null);
					TSysOrganization parentOrg = this.getOrgInfo(parentQuery);
					if (null == parentOrg) {
						org.setOrgPath("");
						updateOrgIds.add(org.getOrgId().trim());
					} else {
						org.setOrgPath(parentOrg.getOrgPath() + org.getOrgId() + "#");
					}
				}
			} else {
				org.setOrgPath("#bizroot#" + org.getOrgId() + "#");
				org.setParentId("0_000000");
			}
		}
		if (orgList != null && orgList.size() > 0) {
			try {
				// All accepted rows are inserted in one statement. A failure marks the transaction
				// rollback-only and returns 1003.
				organizationMapper.insertBatch(orgList);
			} catch (Exception e) {
				e.printStackTrace();
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				LoggerUtils.fmtError(this.getClass(), e, "批量新增组织失败");
				return MessageUtil.getMessage(rs, "1003", params.getOperatorCode());
			}
			// 新增组织时同时生成岗位
			boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
			// Positions for the inserted organizations are created by the async task, outside this
			// call's flow.
			if (createPosWithOrg) {
				asyncBacthInsertPosTask.batchInsertPos(orgList);
			}
		}
		// error_info carries any per-row messages even when rows were inserted.
		rs.setError_info(failedMsg.toString());
		// Ids of rows that need their path rebuilt are joined with commas into params.ids.
		// updateOrgPaths takes the same comma-joined form.
		if (updateOrgIds != null && updateOrgIds.size() > 0) {
			params.setIds(StringUtils.join(updateOrgIds, ","));
		}
		// 日志
		if (!StringUtils.equals("1", params.getApprovalStatus())) {
			// The import is logged unless approvalStatus is "1" or no row was accepted.
			if (orgIdList != null && orgIdList.size() > 0) {
				String contentNew = "导入成功，批量导入组织：" + StringUtils.join(orgIdList, ",");

                // 日志扩展信息：终端信息
                LogExtBean extInfo = new LogExtBean();
                extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
                extInfo.setComputerName(params.getComputerName());
                extInfo.setCpu(params.getCpu());
                extInfo.setCurrMac(params.getCurrMac());

                tSysLogService.saveLogNew(operatorCode, params.getIp(),
                        BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_BATCHSAVE.getCode(), contentNew, "",extInfo);
            }
        }
		return rs;
	}

	private String validate(TSysOrganization org) {
		// Returns the code of the first failed rule: 1021 for null, then blank name, parent,
		// category, type or level. It returns 7012 when the orgId already exists, and null when
		// the row passes.
		if (org == null) {
			return "1021";
		} else if (StringUtils.isBlank(org.getOrgName()))
			return "7006";
		else if (StringUtils.isBlank(org.getParentId()))
			return "7009";
		else if (StringUtils.isBlank(org.getOrgCate()))
			return "7008";
		else if (StringUtils.isBlank(org.getOrgType()))
			return "7038";
		else if (StringUtils.isBlank(org.getOrgLevel()))
			return "7007";
		TSysOrganization tSysOrganization = organizationMapper.selectByPrimaryKey(org.getOrgId());
		if (null != tSysOrganization) {
			return "7012";
		}
		return null;
	}

	/**
	 * @Description 组织信息导出Excel
	 */
	@Override
	public Map<String, Object> exportOrgExcel(TSysOrgSearchBean t) {
		// Exports the organization tree to Excel after the tenant check, defaulting the dimension
		// to "0". The tree is flattened in pre-order, each row recording its ancestor chain, and
		// the deepest level sets the sheet's depth.
		String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        String systemNo = t.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new HashMap<>();
        }
        if (StringUtils.isBlank(t.getDimension())) {
			t.setDimension("0");
		}

		Map<String, Object> result = new HashMap<>();
		try {
			List<TreeNode> orgTrees = getAllOrgTreeToExcel(t, operatorCode, tenantId, systemNo);
			if (orgTrees != null && orgTrees.size() > 0) {
				List<Integer> level = new ArrayList<>();
				// getOrgListByTree fills level with each node's depth. For root → child →
				// grandchild, Collections.max(level) is 3.
				List<TreeNode> orgTree = getOrgListByTree(orgTrees, level);
				result = ExportExcel.buildOrgTreeXSLExcel("组织列表信息", "组织列表信息", Collections.max(level), orgTree);
				result.put("exportResult", "success");
			} else {
				// An empty tree puts message 16237 into exportResult. Any exception puts message
				// 7043 there.
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", operatorCode));
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("7043", operatorCode));
		}

		return result;
	}

	public Map<String, Object> downloadOrgExcelTemplate() {
		// Loads the bundled template from the classpath and returns it Base64-encoded together
		// with its file name. If reading fails, only fileName is returned.
		Map<String, Object> result = new HashMap<String, Object>(16);
		String fileName = "组织设置模板.xlsx";
		result.put("fileName", fileName);
		ClassPathResource classPathResource = new ClassPathResource("exceltemplate/orgFuncTemplate.xlsx");
		try {
			InputStream in = classPathResource.getInputStream();
			String base64 = FileUtil.encodeBase64String(in);
			result.put("base64", base64);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return result;
	}

	//统一查询机构树
	private List<TreeNode> getAllOrgTreeToExcel(TSysOrgSearchBean tSysOrganization, String operatorCode, String tenantId, String kindCode) {
		// Builds the export tree with the same filters as getAllOrgTree. Here data-access
		// restrictions apply even with tenants on, and child tenants are listed through the tenant
		// service.
		boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
	    String systemName = SysParameterUtil.getProperty("systemName", "");
		TSysOrgBean param = new TSysOrgBean();
		param.setUserId(operatorCode);
		param.setOperatorCode(operatorCode);
		param.setDimension("0");
		TSysOrganization orgParam=new TSysOrganization();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, orgParam);
		param.setTenantId(orgParam.getTenantId());
		param.setKindCode(orgParam.getKindCode());
		param.setSystemNo(orgParam.getKindCode());
		if (isOpenTenant) {//启用多租户
			param.setIsOpenTenant("true");
		}
		//数据权限
		Set<String> allSetPath = new HashSet<String>();
		Set<String> userHasOrgs = new HashSet<String>();
		// For a non-admin under data-access control, linked organization paths and every path
		// segment restrict the query.
		if (isDataAccess && !StringUtils.equals("admin", operatorCode)) {  //启用数据权限
			List<TSysOrganization> orgUserLists=new ArrayList<TSysOrganization>();
			if ("UF3".equals(systemName)) {
				orgUserLists = tsysRoleOrgUserMapper.getOrgUserListByUserId(operatorCode);
			}else {
				TSysOrgUser orgUser=new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				orgUserLists = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}
			if(null != orgUserLists && orgUserLists.size() > 0) {
				for(TSysOrganization o : orgUserLists) {
					String[] orgs=o.getOrgPath().split("\\#");
					if (orgs != null && orgs.length > 1){
						for (int i = 1; i < orgs.length; i++){
							userHasOrgs.add(orgs[i]);
						}
					}
					allSetPath.add(o.getOrgPath());
				}
			}
		}
		if (null == tSysOrganization) {
			tSysOrganization = new TSysOrgSearchBean();
		}
		if (isOpenNormalData && null == tSysOrganization.getStatus()) {//如果启用有效标志
			param.setStatus(0);
		}
		// A treeNode selects children of that node. Otherwise the filter fields are copied when
		// non-blank.
		if (StringUtils.isNotBlank(tSysOrganization.getTreeNode())) {
			param.setParentId(tSysOrganization.getTreeNode());
		} else {
			if (StringUtils.isNotBlank(tSysOrganization.getOrgCode())) {
				param.setOrgCode(tSysOrganization.getOrgCode());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgName())) {
				param.setOrgName(tSysOrganization.getOrgName());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgType())) {
				param.setOrgType(tSysOrganization.getOrgType());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgCate())) {
				param.setOrgCate(tSysOrganization.getOrgCate());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getOrgLevel())) {
				param.setOrgLevel(tSysOrganization.getOrgLevel());
			}
			if (tSysOrganization.getStatus() != null) {
				param.setStatus(tSysOrganization.getStatus());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getTenantId())) {
				param.setTenantId(tSysOrganization.getTenantId());
			}
			if (StringUtils.isNotBlank(tSysOrganization.getSystemNo())) {
				param.setKindCode(tSysOrganization.getSystemNo());
				param.setSystemNo(tSysOrganization.getSystemNo());
			}
		}
		if(!allSetPath.isEmpty()&&allSetPath.size()>0) {
			String [] group=allSetPath.toArray(new String[allSetPath.size()]);
			param.setOrgPaths(group);
		}
		if (!userHasOrgs.isEmpty() && userHasOrgs.size() > 0) {
			String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
			param.setParentOrgs(group);
		}
		List<TreeNode> orgTrees = new ArrayList<TreeNode>();
		try {
			//是否加载子租户数据
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			//加载租户及当前租户的子租户id列表
			if (isShowChildTenantData && isOpenTenant && StringUtil.isNotBlank(tenantId)) {
				// The tenant and its children are joined and split again. Tenant "T1" with
				// children T2 and T3 gives ["T1","T2","T3"].
				param.setIsShowChildTenantData("true");
				TSysTenant tSysTenant = new TSysTenant();
				tSysTenant.setTenantId(tenantId);
				List<TSysTenant> tenantList = tSysTenantService.getTenantListByParentId(tSysTenant);
				String arraytenant = tenantId;
				if (tenantList.size() > 0) {
					for (TSysTenant ttenant : tenantList) {
						arraytenant += "," + ttenant.getTenantId();
					}
				}
				if (StringUtil.isNotBlank(arraytenant)) {
					param.setChildTenantIds(arraytenant.split(","));
				}
			}
			//组织列表字段是否展示
            param.setIsSearch("true");
			List<TSysOrganization> list = new ArrayList<TSysOrganization>();
 	       // The rights-aware unpaged list feeds the tree. Each node is a leaf when a parentId
 	       // query finds no children, otherwise it gets an empty children list.
 	       list = getAllOrgListByParam(param, isDataAccess);
			if(list!=null && list.size()>0) {
				for(TSysOrganization org: list) {
					TreeNode treeNode=new TreeNode();
					treeNode.setId(org.getOrgId());
					treeNode.setTitle(org.getOrgName());
					treeNode.setParent_id(org.getParentId());
					treeNode.setOrgCateName(org.getOrgCateName());
					treeNode.setOrgTypeName(org.getOrgTypeName());
					treeNode.setOrgLevelName(org.getOrgLevelName());
					treeNode.setOrder_no(org.getOrgOrder());
					treeNode.setSsoOrgCode(org.getSsoOrgCode());
					treeNode.setSsoParentCode(org.getSsoParentCode());
					treeNode.setAddress(org.getAddress());
					TSysOrganization parentParam=new TSysOrganization();
					parentParam.setParentId(org.getOrgId());
					parentParam.setOrgOrder(null);
					List<TSysOrganization> childs=organizationMapper.select(parentParam);
					if(childs==null || childs.size()==0) {
						treeNode.setLeaf(true);
					}else {
						treeNode.setChildren(new ArrayList<TreeNode>());
					}
					orgTrees.add(treeNode);
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		List<TreeNode> trees = null;
		String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
		// Top-level requests are nested recursively. If nesting yields nothing, or the request was
		// not top level, the flat list is returned.
		if (StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId().toLowerCase())
				|| StringUtils.equals(rootId, tSysOrganization.getOrgId().toLowerCase())) {
			trees = TreeBuilder.buildByRecursive(orgTrees);
		}
		if (trees != null && trees.size() > 0) {
			return trees;
		}
		return orgTrees;
	}


	// Passes orgPath straight to the mapper's descendant query, with no tenant check.
	@Override
	public List<TreeNode> getAllChildsByOrgPath(String orgPath) {
		return organizationMapper.getAllChilds(orgPath);
	}

	// Passes the ids straight to the mapper's ancestor query, with no tenant check.
	@Override
	public List<TreeNode> getAllParantsByOrgIds(String[] orgIds) {
		return organizationMapper.getAllparents(orgIds);
	}

	
	public PageInfo<TSysUser> getAllocatedUserByOrgIdsByPage(int currentNum, int pageSize, TSysOrgSearchBean tSysOrganization) {
		String tenantId = tSysOrganization.getTenantId();
		String operatorCode = tSysOrganization.getOperatorCode();
		String kindCode = tSysOrganization.getSystemNo();
		// Paged version of getAllocatedUserByOrgIds. A failed tenant check gives an empty page.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo<TSysUser>();
		}
		List<TSysUser> userList = new ArrayList<TSysUser>();
		TSysOrganization o = new TSysOrganization();
		o.setOrgIds(tSysOrganization.getOrgId().split(","));
		List<TSysOrganization> orgList = organizationMapper.getOrgDetailList(o);
		Set<String> allSetPath = new HashSet<String>();
		if (orgList.size() > 0) {
			for (TSysOrganization org : orgList) {
				allSetPath.add(org.getOrgPath());
			}
			String[] group = allSetPath.toArray(new String[allSetPath.size()]);
			// startPage is placed right before the user query so that the user list, not the
			// organization detail lookup, is paged.
			PageHelper.startPage(currentNum, pageSize);
			String systemName = SysParameterUtil.getProperty("systemName", "");
			// In the systemName-specific mode the query also filters by user type and user
			// organization.
			if ("UF3".equals(systemName)) {
				userList = organizationMapper.getAllocatedUserByOrgPathsForUF3(group, tSysOrganization.getUserId(), tSysOrganization.getUserName(), tSysOrganization.getUserType(), tSysOrganization.getUserOrgId());
			}else {
				userList = organizationMapper.getAllocatedUserByOrgPaths(group, tSysOrganization.getUserId(), tSysOrganization.getUserName());
			}
			if (userList != null && userList.size() > 0) {
				for (TSysUser user : userList) {
					user.setUserPwd(null);
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(), "BIZ"));
					if (StringUtils.isNotBlank(user.getWorkStatus())) {
						user.setWorkStatusName(bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", user.getWorkStatus(), "BIZ"));
					}
					if (StringUtils.isNotBlank(user.getIsLeader())) {
						user.setIsLeaderName(bizDictItemCacheService.getPrompt("NOTICE_NEW", user.getIsLeader(), "BIZ"));
					}
					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if (org != null) {
						user.setOrgName(org.getOrgName());
						user.setOrgCode(org.getOrgCode());
						user.setSsoOrgCode(org.getSsoOrgCode());
					}
					user.setCreateDateTime(DateUtil.dateStr(user.getCreateDate()) + " " + DateUtil.timeStr(user.getCreateTime()));
					user.setModiyDateTime(DateUtil.dateStr(user.getModifyDate()) + " " + DateUtil.timeStr(user.getModifyTime()));
					
					UserLoginBean bean = userLoginMapper.getUserLoginInfo(user.getUserId());
					if(bean != null && bean.getLastLoginDate() > 0) {
						user.setLastLoginTime(DateUtil.dateStr(bean.getLastLoginDate()) + " " + DateUtil.timeStr(bean.getLastLoginTime()));
					}
				}
			}
		}
		return new PageInfo(userList);
	}

	private List<TreeNode> getOrgListByTree(List<TreeNode> orgList, List<Integer> level) {
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		// Walks each node of orgList depth-first, each walk starting with a fresh ancestor list,
		// and appends nodes to nodeList in visit order.
		for (TreeNode node : orgList) {
			List<String> orgPath = new ArrayList<String>();
			findChildNode(orgList, node, nodeList, orgPath, level);
		}
		return nodeList;

	}

	private void findChildNode(List<TreeNode> orgList, TreeNode node, List<TreeNode> nodeList, List<String> orgPath,
			List<Integer> level) {
		// Each node's url becomes the comma-joined titles from the walk's start node down to it,
		// and its depth goes into level. For "Head" → "Branch" the child gets url "Head,Branch"
		// and depth 2.
		orgPath.add(node.getTitle());
		level.add(orgPath.size());
		node.setUrl(StringUtils.join(orgPath.toArray(), ","));
		nodeList.add(node);
		if (null != node.getChildren() && node.getChildren().size() > 0) {
			for (TreeNode child : node.getChildren()) {
				// Each child gets its own copy of the path, so siblings do not see one another's
				// titles.
				List<String> newOrgPath = new ArrayList<String>();
				newOrgPath.addAll(orgPath);
				findChildNode(orgList, child, nodeList, newOrgPath, level);
			}
		}

	}

	/**
	 * <p>
	 * Description: 查询该用户拥有权限的机构树（包含赋权的机构）<br>
	 * </p>
	 * 
	 * @param tSysOrganization 查询条件
	 * @return List<TreeNode>
	 */
	@Override
	public List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean tSysOrganization) {
		// Builds the visible organization tree for the operator and disables nodes outside the
		// organizations the operator holds rights to. Only nodes whose parent is not a returned
		// node with children are kept.
		try {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
			String operatorCode = tSysOrganization.getOperatorCode();
			String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
			/**
			 * 指定了机构时加载该机构的下级机构；否则在未开启多租户且显示下级租户数据，
			 * 或者操作员为admin时，从根机构加载.
			 */
			if (!StringUtils.isBlank(tSysOrganization.getOrgId())
					&& !StringUtils.equals("undefined", tSysOrganization.getOrgId())) {
				// A concrete orgId lists its children. Otherwise the tree starts at root_id for
				// admin, or when tenants are off and isShowChildTenantData is on. For everyone
				// else parentId stays as given.
				tSysOrganization.setParentId(tSysOrganization.getOrgId());
			} else {
				if ((!isOpenTenant && isShowChildTenantData) || StringUtils.equals("admin", operatorCode)) {
					tSysOrganization.setParentId(rootId);
				}
			}

			tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");

			String tenantId = tSysOrganization.getTenantId();
			String kindCode = tSysOrganization.getKindCode();
			// 校验操作员对该租户的权限，校验不通过返回空列表
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			// A failed tenant check gives an empty list.
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<>();
			}

			TSysOrganization org = new TSysOrganization();
			CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
					tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
			tSysOrganization.setTenantId(org.getTenantId());
			tSysOrganization.setKindCode(org.getKindCode());

			if (isOpenTenant) {
				tSysOrganization.setIsOpenTenant("true");
			}
			List<TSysOrganization> list = null;
			// 开启多租户的非管理员，并且开启了显示下级租户的数据
			if (isOpenTenant && !StringUtils.equals("admin", tSysOrganization.getOperatorCode())) {
				// With tenants on, non-admin callers with isShowChildTenantData also see child
				// tenants' organizations.
				if (isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
					tSysOrganization.setIsShowChildTenantData("true");
					String[] childTenantIds = getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
					tSysOrganization.setChildTenantIds(childTenantIds);
				}
			}
			// Every visible organization is listed first. Rights are computed separately below.
			list = organizationMapper.getOrgListByPage(tSysOrganization);

			List<TSysOrganization> orgUserList = new ArrayList<>();
			String systemName = SysParameterUtil.getProperty("systemName", "");
			// UF3 系统从角色机构用户关系中取用户所属机构
			if ("UF3".equals(systemName)) {
				// In the systemName-specific mode, the operator's links come from
				// role-organization-user rows.
				orgUserList = tsysRoleOrgUserMapper.getOrgUserListByUserId(tSysOrganization.getOperatorCode());
			} else {
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(tSysOrganization.getOperatorCode());
				orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
			}
			Set<String> allSetPath = new HashSet<>();
			if (null != orgUserList && orgUserList.size() > 0) {
				for (TSysOrganization o : orgUserList) {
					allSetPath.add(o.getOrgPath());
				}
			}
			// 通过权限查询授权的机构
			tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
			if (!allSetPath.isEmpty()) {
				String[] group = allSetPath.toArray(new String[allSetPath.size()]);
				tSysOrganization.setOrgPaths(group);
			}
			// The rights query, restricted to the operator's linked paths, gives the set of ids
			// the operator may select.
			List<TSysOrganization> orgList = organizationMapper.getOrgRightListByPage(tSysOrganization);
			Set<String> orgSet = new HashSet<>();
			for (TSysOrganization o : orgList) {
				orgSet.add(o.getOrgId());
			}
			List<TreeNode> jsonList = new ArrayList<>();

			TreeNode orgBean = null;

			Map<String, String> parentMap = new HashMap<>();
			for (TSysOrganization obj : list) {
				orgBean = new TreeNode();
				orgBean.setId(obj.getOrgId());
				orgBean.setTitle(obj.getOrgName());
				orgBean.setParent_id(obj.getParentId());
				orgBean.setTenantId(obj.getTenantId());
				orgBean.setDimension(obj.getDimension());
				orgBean.setOrgCode(obj.getOrgCode());
				
				// 无权限的机构置为不可选
				if (!orgSet.contains(obj.getOrgId())) {
					// Organizations outside the rights set stay visible but are disabled.
					orgBean.setDisabled(true);
				}
				TSysOrganization parentParam = new TSysOrganization();
				parentParam.setParentId(obj.getOrgId());
				parentParam.setOrgOrder(null);
				// Leaf status comes from a database query for direct children. Nodes with children
				// are also recorded in parentMap.
				List<TSysOrganization> childList = organizationMapper.select(parentParam);
				if (childList == null || childList.size() == 0) {
					orgBean.setLeaf(true);
				} else {
					parentMap.put(obj.getOrgId(), obj.getOrgId());
					orgBean.setChildren(new ArrayList<>());
				}
				jsonList.add(orgBean);
			}
			List<TreeNode> rsList = new ArrayList<>();

			// 只保留父机构不在结果中的节点
			for (TreeNode obj : jsonList) {
				// Both halves of this condition reduce to "parent is a node with children in this
				// result", so every such node is skipped and the rest become the returned top
				// level.
				if ((obj.getChildren() == null && (parentMap.get(obj.getParent_id()) != null))
						|| (obj.getChildren() != null && (parentMap.get(obj.getParent_id()) != null))) {
				} else {
					rsList.add(obj);
				}
			}

			return rsList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * <p>
	 * Description: 机构的审核后执行方法<br>
	 * </p>
	 * 
	 * @param modelType 模块类型
	 * @param primaryValue 主键值
	 * @param operateType 操作类型
	 * @param status 审核状态
	 */
	private void approvalCompleteExecute(String modelType, String primaryValue, String operateType, String status) {
		// Runs after a successful approval. It requires model type, primary value and operation
		// type. It deletes the records for this operation, then marks the organization's approval
		// status "0" once no records remain. An approved deletion removes all of the
		// organization's records. Both caches are refreshed at the end.
		if (!(StringUtils.isNotBlank(modelType) && StringUtils.isNotBlank(primaryValue) && StringUtils.isNotBlank(operateType))) {
			return;
		}
		// 审核完成后，删除该操作类型的审核记录
		approvalMapper.deleteApproval(modelType, primaryValue, operateType);

		// The remaining-records check runs after the deletion above, so an organization whose only
		// pending operation was this one is reset to "0".
		TSysApproval app = new TSysApproval();
		app.setModelType(modelType);
		app.setPrimaryValue(primaryValue);
		List<TSysApproval> list = approvalMapper.getApprovalInfo(app);
		if (null == list || list.size() <= 0) {
			// 无审核信息，就把机构的审核状态更新为"0"
			organizationMapper.updateApprovalStatus("0", primaryValue);
		}
		/*
		 * 操作类型为"3"且状态为"0"时，删除该机构的全部审核信息
		 */
		if ("3".equals(operateType) && "0".equals(status)) {
			// After an approved deletion (operation "3", status "0"), every approval record for
			// the organization is removed.
			approvalMapper.deleteAllApproval(modelType, primaryValue);
		}
		
		//刷新缓存
		bizOrgCacheService.refresh();
		bizOrgUserCacheService.refresh();
	}

	/**
	 * <p>
	 * Description: 校验是否可以删除组织机构<br>
	 * </p>
	 * 
	 * @param ids 待删除的机构编号
	 * @return ReturnDto
	 */
	@Override
	public ReturnDto checkOrgDelete(String[] ids, String userId, String operatorCode) {
		// Decides which organizations may be deleted. With isDeleteOrg off (the default) no check
		// runs and the result is "0" with "[]". With it on, each id found in the cache is checked
		// in order and the first failure stops everything. Ids missing from the cache are skipped
		// silently.
		ReturnDto rs = new ReturnDto();
		boolean flag = true;
		String errorNo = "";
		boolean isDeleteOrg = SysParameterUtil.getBoolProperty("isDeleteOrg", false);
		Set<String> orgs = new HashSet<>();
		String errorOrgCode = "";
		if (isDeleteOrg) {
			for (String orgId : ids) {
				TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
				if (null != org) {
					errorOrgCode = org.getOrgCode();
					// 判断该机构是否存在下属机构
					List<TSysOrganization> childs = bizOrgCacheService.getDirectChildsByParentId(orgId);
					// Checks run in this order: direct children (7022), linked or primary users
					// (7027), positions (7039), roles (7047), then permission with status -1
					// (1666).
					if (null != childs && childs.size() > 0) {
						flag = false;
						errorNo = "7022";
						break;
					}
					// 判断该机构是否存在用户
					TSysOrgUser orgUser = new TSysOrgUser();
					TSysUser tempUser = new TSysUser();
					tempUser.setOrgId(orgId);
					orgUser.setOrgId(orgId);
					List<TSysOrgUser> orgUserlist = tSysOrgUserMapper.select(orgUser);
					List<TSysUser> users = tSysUserMapper.select(tempUser);
					if ((orgUserlist != null && orgUserlist.size() > 0) || (users != null && users.size() > 0)) {
						flag = false;
						errorNo = "7027";
						break;
					}
					// 判断该机构是否存在岗位
					String[] orgIds = new String[1];
					orgIds[0] = orgId;
					List<String> posList = tSyspositionMapper.getPositionByOrgId(orgIds);
					if (posList != null && posList.size() > 0) {
						flag = false;
						errorNo = "7039";
						break;
					}
					// 判断该机构是否存在角色
					TSysRole tSysRole = new TSysRole();
					tSysRole.setOrgId(orgId);
					List<TSysRole> roleList = tsysRoleMapper.getRoleListByOrgId(tSysRole);
					if (roleList != null && roleList.size() > 0) {
						flag = false;
						errorNo = "7047";
						break;
					}
					// 校验用户是否可以删除机构
					boolean checkPermission = this.checkUserOrgPermission(userId, orgId, -1);
					if (!checkPermission) {
						flag = false;
						errorNo = "1666";
						break;
					}
					// Only ids that pass every check are added to the returned set.
					orgs.add(orgId);
				}
			}
		}
		// The failure text is message 7040 + the failing organization's code + ":" + the check's
		// message. For example, code "100" with children gives message(7040) + "100:" +
		// message(7022).
		if (!flag) {
			String errorInfo = ExceptionPropertiesUtil.getMessage("7040", operatorCode);
			rs.setReturn_code("-1");
			rs.setReturn_info(
					errorInfo + errorOrgCode + ":" + ExceptionPropertiesUtil.getMessage(errorNo, operatorCode));
		} else {
			rs.setReturn_info(JSON.toJSONString(orgs));
		}
		return rs;
	}

	@Override
	public PageInfo<TSysOrganization> getOrgListForChooseByPage(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
		// Paged choice list that always runs getOrgListByParam with data-access control off. The
		// bean's tenant settings still apply.
		List<TSysOrganization> list = new ArrayList<>();
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = getOrgListByParam(tSysOrganization, false);

			return new PageInfo(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}
	
	/**
	 * 按菜单机构关系分页查询机构，并填充状态名称
	 */
	@Override
	public PageInfo<TSysOrganization> getOrgListBytMenuOrg(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
		// Pages organizations through the menu-organization query and adds each row's
		// BIZ_ORG_STATUS display text. A row without a status throws and gives null.
		List<TSysOrganization> list = new ArrayList<>();
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = organizationMapper.getOgetOrgListBytMenuOrg(tSysOrganization);
			for(TSysOrganization organization : list){
				organization.setStatusName(bizDictItemCacheService.getPrompt("BIZ_ORG_STATUS", organization.getStatus().toString(), "BIZ"));
			}

			return new PageInfo(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}


	@Override
	public PageInfo<TSysOrganization> getSsoOrgCodeByPage(int currentNum, int pageSize,
			TSysOrgBean tSysOrganization) {
		// Pages organizations with isBranch "1", optionally matching an SSO code. An exception is
		// logged and gives an empty page.
		List<TSysOrganization> list = new ArrayList<>();
		PageHelper.startPage(currentNum, pageSize);
		try {
			list = organizationMapper.getSsoOrgCodeByIsBranch("1",tSysOrganization.getSsoOrgCode());
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return new PageInfo(list);
	}

	@Override
	public String getOrgCateByOrgId(TSysOrganization bean) {
		// Without an orgId, the operator's primary organization is used and written back onto the
		// bean. The category comes from the cache, or null when no organization is found.
		if (StringUtil.isBlank(bean.getOrgId())) {
			TSysUser user = userService.getUserByUserId(bean.getOperatorCode());
			if (null != user) {
				bean.setOrgId(user.getOrgId());
			}
		}
		if (StringUtil.isNotBlank(bean.getOrgId())) {
			TSysOrganization org = bizOrgCacheService.getOrgById(bean.getOrgId());
			if (null != org) {
				return org.getOrgCate();
			}
		}
		return null;
	}

	@Override
	public List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(GetOrgByBranchTypeAndKindForUF3Bean bean) {
		// Four cases: both filters blank passes (null, null); both given passes both split lists;
		// one given passes its split list and null for the other. "A,B" splits into ["A","B"].
		// Errors are logged and give an empty list.
		List<TSysOrganization> list = new ArrayList<>();
		try {
			String branchTypes = bean.getBranchTypes();
			String branchKinds = bean.getBranchKinds();
			if (StringUtils.isBlank(branchTypes) && StringUtils.isBlank(branchKinds)) {
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(null, null);
			} else if (StringUtils.isNotBlank(branchTypes) && StringUtils.isNotBlank(branchKinds)) {
				String[] branchTypeArr = branchTypes.split(",");
				String[] branchKindArr = branchKinds.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(branchTypeArr, branchKindArr);
			} else if (StringUtils.isNotBlank(branchTypes) && StringUtils.isBlank(branchKinds)) {
				String[] branchTypeArr = branchTypes.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(branchTypeArr, null);
			} else if (StringUtils.isBlank(branchTypes) && StringUtils.isNotBlank(branchKinds)) {
				String[] branchKindArr = branchKinds.split(",");
				list = organizationMapper.getOrgByBranchTypeAndKindForUF3(null, branchKindArr);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}

    public List<String> getSsoOrgCodeByUserIdForUF3(GetSsoOrgCodeByUserIdForUF3Bean bean) {
        // Returns organization ids for userId. With queryType blank, it combines types by the
        // grants and replace jobs active today. With queryType "1", "2" or "3", it returns only
        // that type; any other value gives an empty list.
        String userId = bean.getUserId();
        String queryType = bean.getQueryType();
        
        Set<String> orgIdSet = new HashSet<String>();
        String currDateStr = null;
        try {
            // Today's date as yyyyMMdd text is parsed to an int and compared with the begin and
            // end dates of grants and replace jobs. A parse failure gives an empty list.
            currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
        } catch (ParseException e) {
            LoggerUtils.info(this.getClass(), "获取当前时间失败" + e);
            return new ArrayList<String>(orgIdSet);
        }
        boolean isPassiveGrant = false;
        boolean isGrant = false;
        boolean isReplace = false;
        boolean isPassiveReplace = false;

        // queryType 为空时按授权、替岗情况取机构；queryType 有值时按指定类型查询
        if (StringUtils.isNotBlank(currDateStr) && StringUtils.isBlank(queryType)) {

            // isPassiveGrant is set when an active grant row has userId equal to this user, and
            // isGrant when an active row has grantUserId equal to this user.
            TsysGrant grant = new TsysGrant();
            Integer currentDataInteger = Integer.parseInt(currDateStr);
            grant.setBeginDate(currentDataInteger);
            grant.setEndDate(currentDataInteger);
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

            // isReplace is set when an active replace job has userId equal to this user, and
            // isPassiveReplace when one has replaceUserId equal to this user.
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
                // With no active grant or replace job, types one and two are merged.
                Set<String> setOne = getOrgIdByTypeOne(userId);
                Set<String> setTwo = getOrgIdByTypeTwo(userId);
                orgIdSet.addAll(setOne);
                orgIdSet.addAll(setTwo);
            } else {
                //被授权和被替岗 直接为空
                if (isPassiveGrant || isPassiveReplace) {
                    // Either passive case returns an empty list at once, even when the user also
                    // grants or replaces.
                    return new ArrayList<String>(orgIdSet);
                } else if (isGrant || isReplace) {
                    //授权
                    if (isGrant) {
                        // A granting user gets their own type-two ids, the type-two ids of the
                        // first grant row's userId, and their own type-three ids.
                        Set<String> orgIdTwo = getOrgIdByTypeTwo(userId);
                        Set<String> orgIdTwoGran = getOrgIdByTypeTwo(grantList.get(0).getUserId());
                        Set<String> orgIdThr = getOrgIdByTypeThree(userId);
                        orgIdSet.addAll(orgIdTwo);
                        orgIdSet.addAll(orgIdTwoGran);
                        orgIdSet.addAll(orgIdThr);
                    }
                    //替岗
                    if (isReplace) {
                        // A replaced user gets the type-two ids of the first job's replaceUserId
                        // plus their own type-three ids. Grant and replace results are merged when
                        // both apply.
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

    // Type one is the organizations from the user's role-organization-user rows. When isCms is on
    // and the user has position-organization roles, it also includes the user's primary
    // organization and all its descendants. Errors are logged and keep the ids gathered so far.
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
            // With isCms off, the role-organization-user ids are returned without the
            // position-based expansion.
            if (!isCms) {
                return orgIdSet;
            }
            // 查询机构岗位信息
            GetRoleListByUserIdForUF3Bean roleBean = new GetRoleListByUserIdForUF3Bean();
            roleBean.setUserId(userId);
            List<TSysRole> posTempList = tsysRoleMapper.getPosOrgRoleListByUserIdForUF3(roleBean);
            TSysUser userInfo = userService.getById(userId);
            if (posTempList != null && posTempList.size() > 0) {
                if (userInfo != null) {
                    // 查询用户所属机构下的所有下级机构
                    List<TSysOrganization> organizationList = this.getAllChildsByParentId(userInfo.getOrgId(), userId, null, null);
                    // Descendants come from getAllChildsByParentId with null tenant and kind code,
                    // so its tenant check runs with this user as operator.
                    if (organizationList != null && organizationList.size() > 0) {
                        for (TSysOrganization organization : organizationList) {
                            orgIdSet.add(organization.getOrgId());
                        }
                    }
                    orgIdSet.add(userInfo.getOrgId());
                }
            }
            return orgIdSet;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "在queryType=1时，获取可操作营业部失败" + e);
        }
        return orgIdSet;
    }

    // Type two is the organization ids from the user's organization-right rows. Errors are logged
    // and give the ids gathered so far.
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

    // Type three is the organization id of each role bound to the user. Errors are logged and give
    // the ids gathered so far.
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

    // Marks o as allocated when its id appears in userOrgList. The label is the BIZ_ALLOT_TYPE
    // text wrapped in a green (allocated) or red font tag. o is modified and returned.
    private TSysOrganization checkUserOrg(List<TSysOrganization> userOrgList, TSysOrganization o) {
        boolean flag = false;
        if (null != userOrgList && userOrgList.size() > 0) {
            for (TSysOrganization org : userOrgList) {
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
        // Fills every display-name field of one organization, dictionary texts included.
        Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();
        this.setAllOrgObj(org, orgItemListMap);
    }

    public GetOrgCodeByUserIdResBean getOrgCodeByUserId(GetOrgCodeByUserIdReqBean bean) {
        // Returns the user's primary organization path as codes: the first segment kept whole,
        // each later segment cut after its first '_'. A missing user, organization or path gives
        // null.
        GetOrgCodeByUserIdResBean resBean = new GetOrgCodeByUserIdResBean();
        try {
            TSysUser param = new TSysUser();
            param.setUserId(bean.getUserId());
            TSysUser tuser = userMapper.selectOne(param);
            if (tuser != null && !StringUtils.isEmpty(tuser.getOrgId())) {
                TSysOrganization tSysOrganization = new TSysOrganization();
                tSysOrganization.setOrgId(tuser.getOrgId());
                tSysOrganization.setOrgOrder(null);
                TSysOrganization organization = organizationMapper.selectOne(tSysOrganization);
                if (null != organization) {
                    if (StringUtils.isNotEmpty(organization.getOrgPath())) {
                        //截取orgId，并拼接
                        String[] orgIdArray = organization.getOrgPath().split("#");
                        orgIdArray = orgIdArray != null ? orgIdArray : new String[0];
                        StringBuffer orgIdBuffer = new StringBuffer();

                        // "#bizroot#0_100#0_200#" splits into ["","bizroot","0_100","0_200"],
                        // which gives "bizroot,100,200". A later segment without '_' throws on
                        // org[1], and the catch returns null.
                        for (int i = 1; i < orgIdArray.length; i++) {
                            if (i == 1) {
                                orgIdBuffer.append(orgIdArray[i]).append(",");
                            } else {
                                // The last segment is appended without a trailing comma and ends
                                // the loop.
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

    public GetOrgCodeByUserIdResBean getChildOrgCodesByUserId(GetOrgCodeByUserIdReqBean bean) {
        // Returns the comma-joined orgCodes of every organization the descendant query finds for
        // "#" + the user's primary orgId + "#". A missing user or organization, or an empty path,
        // gives null.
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
                // The pattern holds only the user's own organization id, wrapped in '#', for the
                // mapper to match against stored paths.
                tSysOrg.setOrgPath("#" + org.getOrgId() + "#");
                List<TSysOrganization> allChilds = organizationMapper.getAllOrgList(tSysOrg);
                if (allChilds != null && allChilds.size() > 0) {
                    for (TSysOrganization child : allChilds) {
                        if (child == null) {
                            continue;
                        }
                        if (StringUtil.isNotBlank(child.getOrgCode())) {
                            orgIdBuffer.append(child.getOrgCode()).append(",");
                        }
                    }
                    // The trailing comma is removed, so "100,200," becomes "100,200". If no row
                    // had a code, the buffer is empty and substring throws, which the catch turns
                    // into null.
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

    // Rebuilds stored orgPath values for the comma-separated ids by walking each one's parent
    // chain in a full id-to-organization map. @Async runs it on Spring's executor only when the
    // call goes through the bean proxy. The cache is refreshed even when nothing was written.
    @Async
    public void updateOrgPaths(String ids) {
        if (StringUtils.isNotBlank(ids)) {
            try {
                // The map holds every organization, so a chain whose parents were inserted in the
                // same batch resolves in memory.
                Map<String, TSysOrganization> orgMaps = organizationMapper.getAllOrgMap();
                String[] orgIds = ids.split(",");
                if (orgIds != null && orgIds.length > 0 && null != orgMaps) {
                    for (String id : orgIds) {
                        // 沿父级向上追溯到根节点，重建组织索引
                        StringBuilder sb = new StringBuilder();
                        TSysOrganization o = orgMaps.get(id);
                        while (o != null) {
                            // Ids are prepended while walking up. C→B→A→bizroot builds "C#",
                            // "B#C#", "A#B#C#", and finally "#bizroot#A#B#C#".
                            sb.insert(0, o.getOrgId() + "#");
                            String pCode = o.getParentId();
                            // The path is written only when the chain reaches bizroot or posroot.
                            // A blank parent or a parent missing from the map leaves the stored
                            // path unchanged.
                            if (StringUtils.isBlank(pCode)) {
                                break;
                            }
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
            // The cache is refreshed once, after all ids and even after a caught failure, so
            // cached paths follow whatever rows were updated.
            this.bizOrgCacheService.refresh();
        }
    }

}
