package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.BranchCtrlstrBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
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
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {
    @Autowired
    private TSysOrganizationMapper organizationMapper;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private BizOrgUserCacheService bizOrgUserCacheService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private TSysDictItemService tSysDictItemService;

    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;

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
            if (StringUtils.isBlank(dimension))
                dimension = "0";
            if (StringUtils.isBlank(parentId))// 允许传空 按逻辑展开模板
                parentId = "0_000000";
            String[] group = parentId.split(",");
            List<TSysOrganization> list = new ArrayList<TSysOrganization>();
            if (group.length > 1) {
                TSysOrganization o = new TSysOrganization();
                o.setOrgIds(group);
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
                node.setStatus(org.getStatus());
                node.setStatusName(
                        dictMaps.get("BIZ_ORG_STATUS" + "$" + org.getStatus().toString()));
                orgIds += "," + org.getOrgId();
                orgTrees.add(node);
            }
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
                List<TSysOrganization> childList = this.getOrgList(tSysOrganization);
                if (childList == null || childList.size() == 0) {
                    orgBean.setLeaf(true);
                } else {
                    orgBean.setChildren(new ArrayList<>());
                }
                jsonList.add(orgBean);
            }
        } catch (Exception e) {
        }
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

}
