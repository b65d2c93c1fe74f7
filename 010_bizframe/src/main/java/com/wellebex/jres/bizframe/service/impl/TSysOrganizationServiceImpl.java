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
    @Autowired
    private BizOrgUserCacheService bizOrgUserCacheService;
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * 角色机构用户
     */
    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
    @Autowired
    private TSysPositionService tsysPositionService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private TSysCityCodeService tSysCityCodeService;

    @Autowired
    private TSysProvinceCodeService tSysProvinceCodeService;

    @Autowired
    private TSysPositionMapper tSyspositionMapper;
    @Autowired
    private BizPositionCacheService positionCacheService;

    @Autowired
    private TSysUserService userService;
    @Autowired
    private TSysUserMapper userMapper;

    @Autowired
    private TSysDictItemService tSysDictItemService;

    @Autowired
    private TSysUserLoginMapper userLoginMapper;
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private BizUserCacheService bizUserCacheService;
    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;
    @Autowired
    private TSysUserOrgRightMapper tSysUserOrgRightMapper;

    @Autowired
    private TSysRoleService tSysRoleService;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;


    @Autowired
    private TSysTenantService tSysTenantService;

    @Autowired
    private TSysTenantMapper tSysTenantMapper;

    @Autowired
    private AsyncBatchInsertPosTask asyncBacthInsertPosTask;

    @Override
    public ReturnDto save(TSysOrganization t, String currUserId) {
        //权限控制BEGIN

        String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        //权限控制end

        ReturnDto rs = new ReturnDto();
        try {
            t.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
            t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            t.setCreator(currUserId);
            organizationMapper.insert(t);
            bizOrgCacheService.refresh();

            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
    }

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
            organizationMapper.updateByPrimaryKey(t);
            bizOrgCacheService.refresh();
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
    }

    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        ReturnDto rs = new ReturnDto();
        try {
            organizationMapper.deleteByPrimaryKey(id);
            // 删除当前节点对应的所有岗位
            if (id != null) {
                List<String> posIds = positionMapper.getPositionByOrgId(id.toString().split(","));
                if (posIds.size() > 0) {
                    String[] posArrays = new String[posIds.size()];
                    tSyspositionMapper.deleteBatchByIds(posIds.toArray(posArrays));
                    positionCacheService.refresh();
                }
            }
            TSysRoleOrgUser to = new TSysRoleOrgUser();
            to.setOrgId(id.toString());
            String systemName = SysParameterUtil.getProperty("systemName", "");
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
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo<TSysOrganization>();
        }
        //权限控制END
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        TSysOrganization org = new TSysOrganization();
        CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
        tSysOrganization.setTenantId(org.getTenantId());
        tSysOrganization.setKindCode(org.getKindCode());
        if (isOpenTenant) {
            tSysOrganization.setIsOpenTenant("true");
        }
        //取得系统参数，是否加载机构数据权限的标志
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);


        if (isOpenTenant) {
            tSysOrganization.setIsOpenTenant("true");
            if (isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
                tSysOrganization.setIsShowChildTenantData("true");
                String[] childTenantIds = getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
                tSysOrganization.setChildTenantIds(childTenantIds);
            }
        }

        List<TSysOrganization> list = new ArrayList<TSysOrganization>();
        if (isDataAccess && !StringUtils.equals("admin", operatorCode)) {
            tSysOrganization.setOrgPaths(userService.getUserAuthOrgPaths(tSysOrganization.getOperatorCode()));
        }
        PageHelper.startPage(currentNum, pageSize);
        try {
            list = getOrgListByParam(tSysOrganization, isDataAccess);
            return new PageInfo<TSysOrganization>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    public PageInfo<TSysOrganization> getOrgListByPageForZhaoShang(int currentNum, int pageSize, TSysOrgBean tSysOrganization) {
        try {
            PageHelper.startPage(currentNum, pageSize);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

            tSysOrganization.setOrgIds(tSysOrganization.getOrganizationIds().split(","));
            List<TSysOrganization> list = organizationMapper.getOrgListByPageForZhaoShang(tSysOrganization);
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

}
