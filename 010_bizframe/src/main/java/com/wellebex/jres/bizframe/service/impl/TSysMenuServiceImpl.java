package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncCommonRefreshCacheTask;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
    private final String DEFUALT_KINDCODE = "BIZFRAME";

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private TSysTransMapper transMapper;

    @Autowired
    private TSysSubTransMapper subTransMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysUserAuthMapper tSysUserAuthMapper;

    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    @Autowired
    private TSysRoleMapper roleMapper;

    @Autowired
    private TSysUserMapper userMapper;

    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;

    @Autowired
    private TSysPermissionService tSysPermissionService;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private BizSubTransCacheService bizSubTransCacheService;

    @Autowired
    private TSysSubTransService subTransService;

    @Autowired
    private TSysKindMapper tSysKindMapper;

    @Autowired
    private BizKindCacheService bizKindCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;

    @Autowired
    private TSysSubtransRelurlMapper relurlMapper;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private AsyncCommonRefreshCacheTask asyncCommonRefreshCacheTask;

    @Autowired
    private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;

    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

    @Autowired
    private TSysGrantMapper grantMapper;

    @Autowired
    private TSysReplaceJobService replaceJobService;

    @Autowired
    private TSysPermissionService permissionService;

    @Autowired
    private TSysRoleService tSysRoleService;

    @Autowired
    private BizRoleRightCacheService bizRoleRightCacheService;

    @Autowired
    private TSysRoleUserMapper roleUserMapper;

    public void settSysPermissionService(TSysPermissionService tSysPermissionService) {
        this.tSysPermissionService = tSysPermissionService;
    }

    @Override
    public ReturnDto save(TSysMenu $menu, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if ($menu == null)
            return MessageUtil.getMessage(rs, "1645", currUserId);
        String menuCode = $menu.getMenuCode();
        String kindCode = $menu.getKindCode();
        String menuName = $menu.getMenuName();
        final String tenantId = $menu.getTenantId();
        final String operatorCode = $menu.getOperatorCode();
        if (StringUtils.isBlank(menuCode)) {
            return MessageUtil.getMessage(rs, "1633", currUserId);
        }
        if (StringUtils.isBlank(kindCode)) {
            kindCode = DEFUALT_KINDCODE;
        }
        if (StringUtils.isBlank(menuName)) {
            return MessageUtil.getMessage(rs, "6115", currUserId);
        }
        if (StringUtils.isBlank($menu.getOperatorCode())) {
            $menu.setOperatorCode("admin");
        }
        if (StringUtil.isBlank($menu.getAppCode())) {
            $menu.setAppCode(DEFUALT_KINDCODE);
        }
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, $menu.getSystemNo());
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        String $_treeIdx = productMenuTreeIdx($menu.getKindCode(), $menu.getParentCode());
        String relTenantId = $menu.getTenantId();
        String systemNo = $menu.getSubSystemNo();
        $menu.setIndexLocation($_treeIdx + $menu.getMenuCode() + "#");
        String tenantCode = $menu.getTenantCode();
        String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;

        $menu.setTenantId(tmpTenantId);
        if (bizMenuCacheService.exists(kindCode, menuCode)) {
            return MessageUtil.getMessage(rs, "6008", currUserId);
        }
        if (bizTransCacheService.isExistTrans(menuCode)) {
            return MessageUtil.getMessage(rs, "6116", currUserId);
        }
        if (bizTransCacheService.isExistSubTrans(menuCode, menuCode)) {
            return MessageUtil.getMessage(rs, "6117", currUserId);
        }

        boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin", true);

        TSysTrans sysTrans = getSysTransByMenu($menu);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu($menu);

        String sysUser = "admin";
        String sysRole = "admin";
        TSysRoleRight roleRight = new TSysRoleRight();
        roleRight.setTransCode(sysSubTrans.getTransCode());
        roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
        roleRight.setBeginDate(0L);
        roleRight.setCreateDate(0L);
        roleRight.setRoleCode(sysRole);
        roleRight.setCreateBy(sysUser);
        roleRight.setRightFlag("2");

        TSysUserRight userRight = new TSysUserRight();
        userRight.setTransCode(sysSubTrans.getTransCode());
        userRight.setSubTransCode(sysSubTrans.getSubTransCode());
        userRight.setBeginDate(0L);
        userRight.setCreateDate(0L);
        userRight.setUserId(sysUser);
        userRight.setCreateBy(sysUser);
        userRight.setRightFlag("2");

        TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
        userOrgRight.setTransCode(sysSubTrans.getTransCode());
        userOrgRight.setSubTransCode(sysSubTrans.getSubTransCode());
        userOrgRight.setBeginDate(0L);
        userOrgRight.setCreateDate(0L);
        userOrgRight.setUserId(sysUser);
        userOrgRight.setCreateBy(sysUser);
        userOrgRight.setRightFlag("2");
        userOrgRight.setOrgId("0_000000");

        $menu.setSubTransCode(menuCode);
        $menu.setTransCode(menuCode);

        String parentCode = $menu.getParentCode();
        if (StringUtils.isNotBlank(parentCode)) {
            $menu.setParentCode(parentCode);
        }
        if (null != $menu.getOrderNo() && $menu.getOrderNo() >= 0) {
            $menu.setOrderNo($menu.getOrderNo());
        } else {
            Integer orderNo = generateOrderNo(parentCode);
            $menu.setOrderNo(orderNo);
        }

        StringBuffer userRightIds = new StringBuffer();
        StringBuffer roleRightIds = new StringBuffer();
        userRightIds.append(",'").append(parentCode);
        roleRightIds.append(",'").append(parentCode);
        try {
            //①先保存交易信息
            sysTrans.setTenantId(tenantId);
            transMapper.insert(sysTrans);
            subTransMapper.insert(sysSubTrans);
            menuMapper.insertSelective($menu);
            //②再保存权限信息
            List<TSysMenu> syslist = bizMenuCacheService.getAllParentsMenu(kindCode, parentCode);
            for (int i = 0; i < syslist.size(); i++) {
                TSysMenu menu = syslist.get(i);
                userRightIds.append("','").append(menu.getTransCode()).append("'");
                roleRightIds.append("','").append(menu.getSubTransCode()).append("'");
            }

            String tmpUserRightIds = userRightIds.substring(1);
            String tmpRoleRightIds = roleRightIds.substring(1);
            userRightMapper.insertUserRightByParentId(tmpUserRightIds);
            roleRightMapper.insertRoleRightByParentId(tmpRoleRightIds);

            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                tSysUserAuthMapper.insertUserOrgRight(userOrgRight);
            } else {
                userRightMapper.insertSelective(userRight);
            }
            roleRightMapper.insertSelective(roleRight);


            if (!sysUser.equals($menu.getOperatorCode())) {
                if (isUF3) {
                    userOrgRight.setCreateBy($menu.getOperatorCode());
                    userOrgRight.setUserId($menu.getOperatorCode());
                    tSysUserAuthMapper.insertUserOrgRight(userOrgRight);
                } else {
                    userRight.setCreateBy($menu.getOperatorCode());
                    userRight.setUserId($menu.getOperatorCode());
                    userRightMapper.insertSelective(userRight);
                }
            }

            //是否默认给admin授权
            if (assignedToAdmin) {
                if (isUF3) {
                    userOrgRight.setCreateBy(sysUser);
                    userOrgRight.setUserId(sysUser);
                    userOrgRight.setRightFlag("1");
                    tSysUserAuthMapper.insertUserOrgRight(userOrgRight);
                } else {
                    userRight.setCreateBy(sysUser);
                    userRight.setUserId(sysUser);
                    userRight.setRightFlag("1");
                    userRightMapper.insertSelective(userRight);
                }
                roleRight.setRightFlag("1");
                roleRightMapper.insertSelective(roleRight);
                if (!sysUser.equals($menu.getOperatorCode())) {
                    if (isUF3) {
                        userOrgRight.setRightFlag("1");
                        userOrgRight.setCreateBy($menu.getOperatorCode());
                        userOrgRight.setUserId($menu.getOperatorCode());
                        tSysUserAuthMapper.insertUserOrgRight(userOrgRight);
                    } else {
                        userRight.setRightFlag("1");
                        userRight.setCreateBy($menu.getOperatorCode());
                        userRight.setUserId($menu.getOperatorCode());
                        userRightMapper.insertSelective(userRight);
                    }
                }
            }

            //是否默认给指定的角色赋权
            String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
            if (StringUtils.isNotBlank(assignedToUser)) {
                String[] roles = assignedToUser.split(",");
                for (String role : roles) {
                    TSysRole roleObj = (TSysRole) roleMapper.selectByPrimaryKey(role);
                    if (roleObj != null) {
                        roleRight.setRoleCode(role);
                        roleRight.setRightFlag("2");
                        roleRightMapper.insertSelective(roleRight);
                    }
                }

            }

            bizMenuCacheService.refresh();
            bizTransCacheService.refresh();
            if (StringUtils.isNotBlank($menu.getOperatorCode()) && StringUtils.isNotBlank($menu.getUserToken())) {
                bizSubTransCacheService.refreshNewForTenant($menu.getOperatorCode(), "", $menu.getUserToken(), relTenantId, systemNo);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;

    }

    private int generateOrderNo(String parentCode) {
        try {
            Integer count = menuMapper.generateOrderNo(parentCode);
            return count + 1;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return 0;
    }

    private TSysTrans getSysTransByMenu(TSysMenu menuItem) {
        TSysTrans sysTrans = new TSysTrans();
        sysTrans.setTransCode(menuItem.getMenuCode());
        sysTrans.setTransName(menuItem.getMenuName());
        sysTrans.setKindCode(menuItem.getKindCode());
        sysTrans.setModelCode("2");
        return sysTrans;
    }

    private TSysSubTrans getSysSubTransByMenu(TSysMenu menuItem) {
        TSysSubTrans sysSubTrans = new TSysSubTrans();
        sysSubTrans.setTransCode(menuItem.getMenuCode());
        sysSubTrans.setSubTransCode(menuItem.getMenuCode());
        sysSubTrans.setSubTransName(menuItem.getMenuName());
        sysSubTrans.setRelUrl(menuItem.getMenuUrl());
        sysSubTrans.setLoginFlag("1");
        if (StringUtils.isNotBlank(menuItem.getKindCode())) {
            TSysKind kind = bizKindCacheService.getKind(menuItem.getKindCode());
            if (null != kind && "1".equals(kind.getIsAllAuth())) {
                sysSubTrans.setCtrlFlag("0");
            }
        }
        return sysSubTrans;
    }

    //产生树的索引信息
    private String productMenuTreeIdx(String kindCode, String menuCode) {
        if (null == kindCode || "".equals(kindCode.trim())) {
            throw new IllegalArgumentException("kindCode must not be null and ''");
        }
        if (null == menuCode || "".equals(menuCode.trim())) {
            throw new IllegalArgumentException("menuCode  must not be null and '' ");
        }
        String treeIdex = "";
        if (menuCode.equals("bizroot")) {
            return "#" + menuCode + "#";
        }
        TSysMenu menu = bizMenuCacheService.getSysMenu(kindCode, menuCode);
        if (menu == null) {
            return "#" + menuCode + "#";
        }
        String parentCode = menu.getParentCode();
        treeIdex = productMenuTreeIdx(kindCode, parentCode) + menuCode + "#";
        return treeIdex;
    }
}
