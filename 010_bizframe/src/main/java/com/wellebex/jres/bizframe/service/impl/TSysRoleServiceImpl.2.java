package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysLimitRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleTenantMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSpaceRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysRoleServiceImpl extends BaseServiceImpl <TSysRole> implements TSysRoleService {

    @Autowired
    private TSysRoleMapper tSysRoleMapper;

    @Autowired
    private TSysUserMapper tSysUserMapper;

    @Autowired
    private TSysRoleUserMapper tSysRoleUserMapper;

    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

    @Autowired
    private BizKindCacheService bizKindCacheService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private TSysSpaceRoleUserMapper tSysSpaceRoleUserMapper;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private BizRoleCacheService bizRoleCacheService;

    @Autowired
    private TSysRoleTenantMapper tSysRoleTenantMapper;

    @Autowired
    private TSysLimitRoleMapper limitRoleMapper;

    @Autowired
    private TSysPositionRoleMapper tSysPositionRoleMapper;

    @Override
    public List<TSysRole> getList() {
        try {
            return tSysRoleMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    @Override
    public PageInfo <TSysRole> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    public PageInfo <TSysRole> getRoleListByPage(int currentNum, int pageSize, TSysRole tSysRole, String currentUserId) {
        boolean isFilterRoleType = SysParameterUtil.getBoolProperty("isFilterRoleType", false);
        // 默认条件
        if (isFilterRoleType) {
            tSysRole.setRoleType(0);
        }
        return getAllRoleListByFunction(currentNum, pageSize, tSysRole, currentUserId);
    }

    private PageInfo <TSysRole> getAllRoleListByFunction(int currentNum, int pageSize, TSysRole tSysRole, String currentUserId) {
        try {

            if (null == currentUserId || "".equals(currentUserId.trim())) {
                currentUserId = "admin";
            }
            String creatorId = tSysRole.getCreator();
            if (null == creatorId || "".equals(creatorId.trim())) {
                tSysRole.setCreator(currentUserId);
            }
            List <TSysRole> list = null;
            // 判断系统参数系统名称为UF3增加限权角色和角色所需功能的判断
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                tSysRole.setIsUF3System("1");
            } else {
                tSysRole.setIsUF3System("0");
            }

            // 是否需要过滤租户ID
            String tenantId = tSysRole.getTenantId();
            // 系统编号查询
            String systemNo = tSysRole.getSystemNo();

            //开启隐藏业务范围时，不按系统编号查询
            boolean isHideKindCode= SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if(isHideKindCode){
                systemNo=null;
                // tSysRole is dereferenced earlier in this method, so this null check never
                // changes the result.
                if(tSysRole!=null){
                    tSysRole.setSystemNo(null);
                }
            }

            // 增加子租户查询限制
            ReturnDto checkTenantRight = checkTenantRight(currentUserId, tenantId, systemNo);
            // A nonzero return code means the caller may not see this tenant's data. In that case
            // an empty page is returned instead of an error.
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                // 无权限查询其他租户
                return new PageInfo(new ArrayList());
            }

            // 增加租户是否精准查询角色标志
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
            boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);

            // 增加租户 以及公共判断
            TSysRole trole = new TSysRole();
            // setCommonObj works out the effective tenant and kind code into a scratch object.
            // Only those two values are copied back onto the query.
            CovertUtils.setCommonObj(isOpenTenant, currentUserId, tenantId, systemNo, tSysRole.getTenantCode(), trole);
            tSysRole.setTenantId(trole.getTenantId());
            tSysRole.setKindCode(trole.getKindCode());

            // 增加标志 是否开启租户
            if (isOpenTenant) {
                if (isRoleToManyTenant) {
                    //开启角色一对多租户
                    tSysRole.setIsRoleToManyTenant("true");
                }
                tSysRole.setIsOpenTenant("true");
                // The search flag is set only when a code or name filter was given, so the mapper
                // can switch to search behaviour.
                if(StringUtils.isNotBlank(tSysRole.getRoleCode()) || StringUtils.isNotBlank(tSysRole.getRoleName())){
                    tSysRole.setIsSearch("true");
                }
                //设置当前租户是否必须精准查询
                if (!isOpenCurrTenantSearch) {
                    tSysRole.setIsOpenCurrTenantSearch("false");
                }
                boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
                // The admin account is exempt from the restriction to its own tenant and child
                // tenants.
                if (isShowChildTenantData && !StringUtils.equals("admin", currentUserId)) {
                    //如果开启显示子租户并且当前用户的登录账号不为admin的话  则只能查询本级租户以及本级租户的子租户
                    tSysRole.setIsShowChildTenantData("true");
                    String[] childTenantIds = getChildTenantIdsByTenantId(tSysRole.getTenantId(), true);
                    tSysRole.setChildTenantIds(childTenantIds);
                }
            }
            // 屏蔽指定角色
            String roleFilterData = SysParameterUtil.getProperty("roleFilterData", "");
            if (StringUtils.isNotBlank(roleFilterData)) {
                // Entries from the comma list are not trimmed, so "a, b" filters the role " b"
                // with its leading space.
                List <String> roleFilters = Arrays.asList(roleFilterData.split(","));
                if (roleFilters != null && roleFilters.size() > 0) {
                    String[] filters = new String[roleFilters.size()];
                    for (int i = 0; i < roleFilters.size(); i++) {
                        filters[i] = roleFilters.get(i);
                    }
                    tSysRole.setRoleFilters(filters);
                }
            }
            // 增加正常数据过滤
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            // The status is defaulted to "1" only when the caller gave no status. An explicit
            // status always wins.
            if (isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())) {
                tSysRole.setRoleStatus("1");
            }
            boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
            //不需要根据角色排序字段进行排序
            boolean isHideRoleSort = SysParameterUtil.getBoolProperty("isHideRoleSort", false);
            tSysRole.setIsHideRoleSort(isHideRoleSort);
            // PageHelper paginates only the first mapper query issued after startPage. Every
            // mapper call placed between here and the role query below would take the paging
            // instead of that query.
            PageHelper.startPage(currentNum, pageSize);
            if (isOpenAllRoles) {
                //开放所有的角色
                list = tSysRoleMapper.getAllRoleByPage(tSysRole);
            } else if (currentUserId.equals("admin")) {
                //admin 用户特殊判断
                list = tSysRoleMapper.getRoleListByPage(tSysRole);
            } else {
                // The rights-restricted query is used only when tenancy is off. With tenancy on,
                // visibility is governed by the tenant flags set above.
                boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
                if (isDataAccess && !isOpenTenant) {
                    tSysRole.setUserId(currentUserId);
                    list = tSysRoleMapper.getRoleListWidthRightByPage(tSysRole);
                } else {
                    list = tSysRoleMapper.getRoleListByPage(tSysRole);
                }
            }
            //循环把有效期时间转化为格式化字符串
            for (TSysRole role : list) {
                //角色的互斥角色编号字符串，使用逗号分隔
                String limitRoleCodes = "";
                //角色的互斥角色名字字符串，使用逗号分隔
                String limitRoleNames = "";
                // Concatenating with "" turns a null field into the text "null". dateTimeStr
                // cannot parse that text, so such a field is shown as "-".
                String endDateStr = role.getEndDate() + "";
                String beginDateStr = role.getBeginDate() + "";
                role.setBeginDateFmt(dateTimeStr(beginDateStr));
                role.setEndDateFmt(dateTimeStr(endDateStr));
                role.setLastStartDtimeFmt(dateTimeStr(role.getLastStartDtime() + ""));
                role.setLastStopDtimeFmt(dateTimeStr(role.getLastStopDtime() + ""));
                // 如果是uf3功能并且原角色编号和互斥角色编号都不为空 则拼成字符串通过逗号分割
                if (isUF3) {
                    TSysLimitRole limitRole = new TSysLimitRole();
                    limitRole.setRoleCode(role.getRoleCode());
                    // Limit pairs are stored in one direction only, so both directions are
                    // collected: rows where this role is the original code and rows where it is
                    // the new code.
                    List <TSysLimitRole> limitRoleList = limitRoleMapper.select(limitRole);
                    TSysLimitRole limitRole2 = new TSysLimitRole();
                    limitRole2.setLimitNewRoleCode(role.getRoleCode());
                    List <TSysLimitRole> limitRoleList2 = limitRoleMapper.select(limitRole2);
                    if (limitRoleList2 != null && limitRoleList2.size() > 0) {
                        limitRoleList.addAll(limitRoleList2);
                    }
                    if (limitRoleList != null && limitRoleList.size() > 0) {
                        for (int i = 0; i < limitRoleList.size(); i++) {
                            // 新旧角色反过来了，所以比较不一样
                            if (StringUtils.equals(role.getRoleCode(), limitRoleList.get(i).getRoleCode())) {
                                limitRoleCodes = limitRoleCodes + limitRoleList.get(i).getLimitNewRoleCode();
                                if (StringUtils.isNotBlank(limitRoleList.get(i).getLimitNewRoleCode())) {
                                    TSysRole role2 = tSysRoleMapper.selectByPrimaryKey(limitRoleList.get(i).getLimitNewRoleCode());
                                    if (role2 != null) {
                                        limitRoleNames = limitRoleNames + role2.getRoleName();
                                    }
                                }
                            } else {
                                limitRoleCodes = limitRoleCodes + limitRoleList.get(i).getRoleCode();
                                // This branch checks the new code for blank but looks up the name
                                // by the original code, so the two strings can get out of step
                                // when a row has no new code.
                                if (StringUtils.isNotBlank(limitRoleList.get(i).getLimitNewRoleCode())) {
                                    TSysRole role2 = tSysRoleMapper.selectByPrimaryKey(limitRoleList.get(i).getRoleCode());
                                    if (role2 != null) {
                                        limitRoleNames = limitRoleNames + role2.getRoleName();
                                    }
                                }
                            }

                            // The separator is added after every entry except the last, even when
                            // no name was found. That keeps codes and names position-aligned, e.g.
                            // "A,B" beside "nameA,".
                            if (i < limitRoleList.size() - 1) {
                                limitRoleCodes = limitRoleCodes + ",";
                                limitRoleNames = limitRoleNames + ",";
                            }
                        }
                    }
                    role.setLimitRoleCodes(limitRoleCodes);
                    role.setLimitRoleNames(limitRoleNames);
                }
                // Only role type 1 is labelled temporary. Every other value, including null, is
                // labelled permanent.
                if ((StringUtils.equals("1", role.getRoleType() + ""))) {
                    role.setRoleTypeName("临时");
                } else {
                    role.setRoleTypeName("永久");
                }

                //角色标识名称不为空的时候
                if (role.getRoleFlag() != null) {
                    String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag() + "", "BIZ");
                    role.setRoleFlagName(roleFlagName);
                }

                // 设置业务范围名称
                String kindCode = role.getKindCode();
                TSysKind kind = bizKindCacheService.getKind(kindCode);
                if (kind != null) {
                    role.setKindName(kind.getKindName());
                }

                // 增加级联查询用户信息
                if (StringUtils.equals("true", tSysRole.getIsUnionUser())) {
                    List <TSysUser> userList = tSysUserMapper.getUserListByRoleId(role.getRoleCode());
                    StringBuffer userIds = new StringBuffer();
                    StringBuffer userNames = new StringBuffer();
                    if (userList != null && userList.size() > 0) {
                        // userTotal stays unset when no users are linked, rather than being set to
                        // 0.
                        role.setUserTotal(userList.size());
                        for (TSysUser user : userList) {
                            // Each entry is prefixed with a comma, and the leading comma is
                            // stripped with substring(1), e.g. ",u1,u2" becomes "u1,u2".
                            userIds.append(",").append(user.getUserId());
                            userNames.append(",").append(user.getUserName());
                        }
                        if (userIds.length() > 0) {
                            role.setUserIds(userIds.substring(1));
                        }
                        if (userNames.length() > 0) {
                            role.setUserNames(userNames.substring(1));
                        }
                    }
                }
                //增加机构名称
                if (StringUtils.isNotBlank(role.getOrgId())) {
                    TSysOrganization tempOrg = bizOrgCacheService.getOrgById(role.getOrgId());
                    if (tempOrg != null) {
                        role.setOrgName(tempOrg.getOrgName());
                    }
                }

                // 适用范围，参考机构适用范围代码
                String useScope = role.getUseScope();
                if (!StringUtils.isBlank(useScope)) {
                    String[] useScopeArr = useScope.split(",");
                    List <String> useScopeList = new ArrayList <>();
                    for (String useScopeStr : useScopeArr) {
                        // Scope codes with no dictionary prompt are dropped silently from the
                        // joined text.
                        if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
                            useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
                        }
                    }
                    role.setUseScopeTxt(StringUtils.join(useScopeList, ","));
                }

                // 设置机构类别
                if (bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ") != null) {
                    role.setRoleCateName(bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", role.getRoleCate(), "BIZ"));
                }
            }

            //转化角色与租户的一对多关系
            if (isOpenTenant && isRoleToManyTenant && null != list && list.size() > 0) {
                for (TSysRole role : list) {
                    StringBuilder tenantIds = new StringBuilder();
                    List<TSysRoleTenant> roleTenantList=tSysRoleMapper.getRoleToManyTenantByRoleCode(role.getRoleCode());
                    if(null != roleTenantList && roleTenantList.size() > 0) {
                        for (TSysRoleTenant t: roleTenantList) {
                            tenantIds.append(t.getTenantId()).append(",");
                        }
                    }
                    if (StringUtils.isNotBlank(tenantIds)) {
                        // The trailing comma is dropped, e.g. "t1,t2," becomes "t1,t2". Roles with
                        // no tenant rows keep the tenant ID that the query returned.
                        role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
                    }
                }
            }

            // Without paging a page, the list is still wrapped here, since startPage applied to
            // whichever mapper select ran first.
            return new PageInfo(list);
        } catch (Exception e) {
            // Any failure is logged at info level and returns null rather than an empty page, so
            // callers must handle null.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    // 前8位为日期，其余为时间；为"0"或无法解析时返回"-"
    private String dateTimeStr(String dateStr) {
        // Input is the string form of a numeric date-time, e.g. "20240105093000" gives date
        // 20240105 and time 93000. A value of "0", or one that is too short to parse, yields "-".
        if (!StringUtils.equals(dateStr, "0")) {
            try {
                int date = Integer.parseInt(dateStr.substring(0, 8));
                int time = Integer.parseInt(dateStr.substring(8));
                String dataTime = DateUtil.dateStr(date) + " " + DateUtil.timeStr(time);
                return dataTime;
            } catch (Exception e) {
                return "-";
            }

        } else {
            return "-";
        }
    }

    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode, String ip, LogExtBean extInfo) {
        //校验
        ReturnDto rs = canDeleteBatchByIds(idsStr, operatorCode, tenantId, kindCode);
        // When validation fails, the result is returned before any tenant check or deletion.
        if (rs.getReturn_code().equals("-1")) {
            return rs;
        }

        // 增加子租户查询限制
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // 无权限查询其他租户
            return checkTenantRight;
        }
        // 判断系统参数系统名称为UF3增加限权角色和角色所需功能的判断
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        // The success result carries empty info. On failure it is replaced by message 16233.
        rs.setReturn_info("");
        Map <String, String> filterUser = new HashMap <String, String>();
        // The cache handle is fetched once and stored under a local key, so later calls reuse it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        try {
            //删除角色
            tSysRoleMapper.deleteBatchByIds(idsStr);
            //删除角色用户表对应用户空间表
            tSysSpaceRoleUserMapper.deleteSpaceRoleUserByRoleIds(idsStr);
            //删除角色所以对应的角色功能表
            tSysRoleRightMapper.deleteByRoleIds(idsStr, null);
            // 批量删除岗位对应的角色
            tSysPositionRoleMapper.batchDeletePositionRoleByRoleCodes(idsStr);
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
            //开启租户并且角色一对多租户的情况下，删除角色租户关联
            if (isOpenTenant && isRoleToManyTenant) {
                tSysRoleTenantMapper.deleteRoleTenantByRoleCodes(idsStr);
            }
            if (isUF3) {
                //删除角色限权角色表
                if (idsStr != null && idsStr.length > 0) {
                    limitRoleMapper.deleteLimitRoleByCodes(idsStr);
                }
                // Linked users must be collected before the link rows are deleted. Otherwise their
                // permission caches would never be flagged.
                for (String roleCode : idsStr) {
                    TSysRoleOrgUser param = new TSysRoleOrgUser();
                    param.setRoleCode(roleCode);
                    List <TSysRoleOrgUser> list = tsysRoleOrgUserMapper.select(param);
                    if (list != null && list.size() > 0) {
                        for (TSysRoleOrgUser item : list) {
                            // The map is used as a set, so each user is flagged once even when
                            // linked to several deleted roles.
                            if (!filterUser.containsKey(item.getUserCode())) {
                                filterUser.put(item.getUserCode(), item.getUserCode());
                            }
                        }
                    }
                }
                // 批量删除用户机构角色（先收集关联用户再删除）
                tsysRoleOrgUserMapper.deleteRoleOrgUserByRoleCode(idsStr);
                //批量删除岗位对应的角色
                tSysPositionOrgRoleMapper.deletePositionOrgRoleByRoleRoleCodes(idsStr);
            } else {
                //收集每个角色关联的用户
                for (String roleCode : idsStr) {
                    TSysRoleUser param = new TSysRoleUser();
                    param.setRoleCode(roleCode);
                    List <TSysRoleUser> list = tSysRoleUserMapper.select(param);
                    if (list != null && list.size() > 0) {
                        for (TSysRoleUser item : list) {
                            if (!filterUser.containsKey(item.getUserCode())) {
                                filterUser.put(item.getUserCode(), item.getUserCode());
                            }
                        }
                    }
                }
            }
            //设置需要清除的角色权限缓存标志
            if (filterUser != null && filterUser.size() > 0) {
                for (String key : filterUser.keySet()) {
                    String userId = filterUser.get(key);
                    // Three flags are set per user, covering rights, menu options and
                    // authorization loading. Each consumer checks its own flag.
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                    //菜单项用到的标识
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                    //权限加载用到的标识
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
                }
            }
            //日志
            tSysLogService.saveLogNew(operatorCode,
                    ip,
                    BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_DEL.getCode(),
                    "角色删除成功，删除的角色编号是：" + StringUtils.join(idsStr, ","),
                    null,
                    extInfo);
            // 刷新角色缓存
            bizRoleCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除角色处理失败" + e);
            //错误后回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "16233", operatorCode);
        }
        return rs;
    }

    public ReturnDto deleteRoleUser(TSysRoleUser roleUser) {
        ReturnDto rs = new ReturnDto();
        // 增加子租户查询限制
        ReturnDto checkTenantRight = checkTenantRight(roleUser.getOperatorCode(), roleUser.getTenantId(), roleUser.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            // 无权限查询其他租户
            return checkTenantRight;
        }

        try {
            //删除角色用户表
            tSysRoleUserMapper.deleteRoleUser(roleUser);
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // roleUser is already dereferenced above, so this check is always true when it is
            // reached.
            if (roleUser != null) {
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + roleUser.getUserCode(), "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + roleUser.getUserCode(), "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + roleUser.getUserCode(), "true");
                String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
                // The workflow flag is global and not tied to a user. It is set on every removal.
                hsCache.put(userCacheUpdateFlag, "true");
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "删除用户关联角色处理失败" + e);
            //错误后回滚事务
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            // On failure rs has no data of its own and only takes the message for code 1000.
            return MessageUtil.getMessage(rs, "1000", roleUser.getOperatorCode());
        }
        return rs;
    }
}
