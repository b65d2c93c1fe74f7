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
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import org.springframework.beans.BeanUtils;
import tk.mybatis.mapper.common.Mapper;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import java.util.HashMap;
import java.util.Map;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.ExcelUitls;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ResultDto;
import java.io.File;
import java.io.InputStream;
import org.springframework.core.io.ClassPathResource;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import java.text.ParseException;
import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import java.util.Arrays;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.common.util.TSysMenuTreeBuilder;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jres.bizframe.bean.GetMenuPathByMenuNameBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeRequestBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeResponseBean;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;

/**
 * 后台菜单管理service
 *
 * Menu service implementation.
 *
 * <p>
 * 功能菜单服务实现类
 * </p>
 *
 * Service implementation for menus, including the paged lookup of users who
 * can reach given menus and the helper that copies user fields into the
 * query bean.
 */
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
                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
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

    @Override
    public ReturnDto update(TSysMenu menuInfo, String currUserId) {
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
        boolean isTenantUser= false;
        String kindCode = menuInfo.getKindCode();
        String tenantId = menuInfo.getTenantId();
        if(StringUtils.isNotBlank(tenantId)){
            isTenantUser = true;
        }
        String operatorCode = menuInfo.getOperatorCode();
        ReturnDto rs = new ReturnDto();
        String menuCode = menuInfo.getMenuCode();
        String oldKindCode = menuInfo.getKindId();
        String menuName = menuInfo.getMenuName();
        if (StringUtils.isBlank(menuCode)) {
        	return MessageUtil.getMessage(rs,"1633",currUserId);
        }
        if (StringUtils.isBlank(kindCode)) {
        	return MessageUtil.getMessage(rs,"1101",currUserId);
        }
        if (StringUtils.isBlank(menuName)) {
        	return MessageUtil.getMessage(rs,"6115",currUserId);
        }
        // A blank remark is stored as a single space, never as empty or null.
        if (StringUtils.isBlank(menuInfo.getRemark())) {
            menuInfo.setRemark(" ");
        }
        if(StringUtil.isBlank(menuInfo.getAppCode())){
            menuInfo.setAppCode("BIZFRAME");
        }
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, menuInfo.getSystemNo());
        // Any return code other than "0" from the tenant check is passed back to the caller
        // unchanged, and nothing is written.
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
        	return checkTenantRight;
        }

        //TenantCode 不为空时用其作为TenantId
        if(StringUtils.isNoneBlank(menuInfo.getTenantCode())){
            menuInfo.setTenantId(menuInfo.getTenantCode());
        }
        //菜单
        TSysMenu param = new TSysMenu();
        param.setMenuCode(menuCode);
        // The lookup uses kindId, the menu's current kind, rather than kindCode, which may be the
        // new target kind.
        param.setKindCode(oldKindCode);
        // 置空以查询所有状态的数据
        param.setIsHidden(null);
        param.setIsKeepAlivea(null);
        TSysMenu menuObj = menuMapper.selectOne(param);
        if (menuObj == null) {
        	return MessageUtil.getMessage(rs,"6002",currUserId);
        }
        //交易
        TSysTrans sysTrans = getSysTransByMenu(menuInfo);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(menuInfo);
        try {
            //判断上级菜单是否修改
            TSysMenu cacheMenu = this.getMenuByMenuIdAndKindCode(menuCode,oldKindCode);
            // This branch runs only when the parent changes. A null parentCode in menuInfo throws
            // here, and the catch block rolls the transaction back.
            if(cacheMenu != null && !menuInfo.getParentCode().equals(cacheMenu.getParentCode())){
                //检查是否把本菜单放到了其自己的子菜单下面
                List<TSysMenu> allParentsMenu = bizMenuCacheService.getAllParentsMenu(menuInfo.getKindCode(), menuInfo.getParentCode());
                boolean flag = false;
                for(TSysMenu menu : allParentsMenu){
                    if(cacheMenu.getMenuCode().equals(menu.getMenuCode())){
                        flag = true;
                        break;
                    }
                }
                if(flag){
                    return MessageUtil.getMessage(rs, "6012",currUserId);
                }


                // The old tree index is captured before menuInfo's index is overwritten, because
                // it is the prefix that every descendant's path is rewritten from.
                String cacheMenuTreeIndx = cacheMenu.getTreeIdx();
                String newPIndx = productMenuTreeIdx(kindCode,menuInfo.getParentCode());
                // A tree index is the parent's index followed by this menu code and "#". For
                // example, parent "#bizroot#sys#" and code "m1" give "#bizroot#sys#m1#".
                String newMenuTreeIndx = newPIndx + menuInfo.getMenuCode() + "#";
                menuInfo.setTreeIdx(newMenuTreeIndx);
                //更改下级树的索引
                TSysMenu mparam = new TSysMenu();
                mparam.setTreeIdx(cacheMenuTreeIndx);
                mparam.setKindCode(oldKindCode);
                // Children are looked up under the old kind code and old tree index. That is why
                // this runs before updateMenu, which writes the new values.
                List<TSysMenu> menus = menuMapper.getAllChildMenuList(mparam);
                for(TSysMenu menu:menus){
                    String menuPath = menu.getTreeIdx();
                    // String.replace swaps every occurrence of the old prefix, not only the
                    // leading one. This is correct only while the old index appears once in each
                    // child path.
                    menuPath = menuPath.replace(cacheMenuTreeIndx, newMenuTreeIndx);
                    menu.setTreeIdx(menuPath);
                    menuMapper.updateTreeIndxByMenuCode(menu.getMenuCode(),menu.getKindCode(),menuPath);
                }
                TSysMenu tempMenu = new TSysMenu();
                // Children's kind code is moved only when the kind actually changes. An unchanged
                // kind leaves children untouched.
                if(StringUtils.isNotBlank(menuInfo.getMenuCode()) && StringUtils.isNotBlank(menuInfo.getTreeIdx()) && StringUtils.isNotBlank(menuInfo.getKindCode())
                        && !StringUtils.equals(menuInfo.getKindCode(),menuObj.getKindCode())){
                    tempMenu.setKindCode(menuInfo.getKindCode());
                    tempMenu.setMenuCode(menuInfo.getMenuCode());
                    tempMenu.setTreeIdx(menuInfo.getTreeIdx());
                    menuMapper.updateAllChildrenKindCode(tempMenu);
                }
                tempMenu.setMenuCode(menuInfo.getMenuCode());
                tempMenu.setTreeIdx(menuObj.getTreeIdx());
            }else if(cacheMenu != null) {
                // When the parent is unchanged, the stored tree index is kept. A caller-supplied
                // index is ignored, so it cannot drift from the real path.
                menuInfo.setTreeIdx(cacheMenu.getTreeIdx());
            }

            // Trans and subtrans rows are written before the menu row. Any failure here leaves the
            // menu unchanged after rollback.
            transMapper.updateByPrimaryKey(sysTrans);
            subTransMapper.updateSubTransSelective(sysSubTrans);

            menuObj.setMenuName(menuInfo.getMenuName());

            menuObj.setLangMenuName(menuInfo.getLangMenuName());
            menuObj.setHkMenuName(menuInfo.getHkMenuName());
            menuObj.setMenuArg(menuInfo.getMenuArg());
            menuObj.setMenuUrl(menuInfo.getMenuUrl());
            menuObj.setParentCode(menuInfo.getParentCode());
            menuObj.setMenuIcon(menuInfo.getMenuIcon());
            menuObj.setFontName(menuInfo.getFontName());
            menuObj.setRemark(menuInfo.getRemark());
            menuObj.setOrderNo(menuInfo.getOrderNo());

            menuObj.setMenuPluginDll(menuInfo.getMenuPluginDll());
            menuObj.setMenuPluginName(menuInfo.getMenuPluginName());
            menuObj.setMenuType(menuInfo.getMenuType());

            menuObj.setHelpUrl(menuInfo.getHelpUrl());

            menuObj.setKindCode(menuInfo.getKindCode());
            menuObj.setTreeIdx(menuInfo.getTreeIdx());
            menuObj.setMenuIsLeaf(menuInfo.getMenuIsLeaf());
            menuObj.setAppCode(menuInfo.getAppCode());
            menuObj.setIsHidden(menuInfo.getIsHidden());
            menuObj.setIsKeepAlivea(menuInfo.getIsKeepAlivea());
            menuObj.setSubSystemNo(menuInfo.getSubSystemNo());
            menuObj.setOrgId(menuInfo.getOrgId());
            menuObj.setMenuClass(menuInfo.getMenuClass());

            String isOpenTenantString = SysParameterUtil.getProperty("isOpenTenant", "false");
            menuObj.setIsOpenTenant(isOpenTenantString);

            menuObj.setExtField(menuInfo.getExtField());
            menuObj.setExtField1(menuInfo.getExtField1());
            // Tenant id is overwritten unless tenant-only querying is on, tenants are open and the
            // caller is a tenant user. In that case a tenant user cannot reassign the menu's
            // tenant.
            if (!(queryByTenantOnly&&isOpenTenant&&isTenantUser)) {
                menuObj.setTenantId(menuInfo.getTenantId());
            }
            // Extension fields 2 to 5 are changed only when a non-blank value is supplied, so
            // blanks keep the stored value. extField and extField1 are always overwritten, even
            // with null.
            if (StringUtils.isNotBlank(menuInfo.getExtField2())) {
                menuObj.setExtField2(menuInfo.getExtField2());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField3())) {
                menuObj.setExtField3(menuInfo.getExtField3());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField4())) {
                menuObj.setExtField4(menuInfo.getExtField4());
            }
            if (StringUtils.isNotBlank(menuInfo.getExtField5())) {
                menuObj.setExtField5(menuInfo.getExtField5());
            }
            // If the kind code is unchanged, a plain update is used. Otherwise the old kind code
            // is passed along, so the row keyed by the old kind can still be matched while its
            // kind changes.
            if(StringUtil.isNotBlank(oldKindCode) && oldKindCode.equals(menuInfo.getKindCode())){
                menuMapper.updateMenu(menuObj);
            }else{
                TSysMenuBean tSysMenuBean = new TSysMenuBean();
                BeanUtils.copyProperties(menuObj, tSysMenuBean);
                tSysMenuBean.setKindCode(menuInfo.getKindCode());
                tSysMenuBean.setOldKindCode(oldKindCode);
                menuMapper.updateMenuByPrimaryKeySelective(tSysMenuBean);
            }
            // Caches are refreshed only after every write succeeds. On failure the stale cache
            // still matches the rolled-back data.
            bizMenuCacheService.refresh();
            bizTransCacheService.refresh();
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marking rollback-only undoes tree, trans and subtrans writes already made in this
            // method, because the exception is swallowed instead of rethrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",currUserId);
        }
    }

    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        // id is the menuCode; the menu is deleted under the kind of the stored menu.
        TSysMenu menu = getById(id);
        ReturnDto rs = deleteMenuIdAndKindId((String) id, menu == null ? null : menu.getKindCode(), null, null, null);
        bizMenuCacheService.refresh();
        bizTransCacheService.refresh();
        bizKindCacheService.refresh();
        bizSubTransRelURlCacheService.refresh();
        return rs;
    }

    @Override
    public TSysMenu getById(Serializable id) {
        try {
            return menuMapper.selectByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<TSysMenu> getList() {
        try {
            return menuMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public PageInfo<TSysMenu> getListByPage(int currentNum, int pageSize) {
        return null;
    }

    @Override
    protected Mapper<TSysMenu> getMapper() {
        return menuMapper;
    }

    public PageInfo<TSysMenu> getMenuListByPage(int currentNum, int pageSize, TSysMenu tSysMenu) {
        String kindCode = tSysMenu.getSystemNo();
        String tenantId = tSysMenu.getTenantId();
        String operatorCode = tSysMenu.getOperatorCode();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo(new ArrayList());
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);

        // Common tenant and operator fields are filled in before the query, so the mapper filters
        // by them.
        CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getKindCode(), tSysMenu.getTenantCode(),tSysMenu);
        //开启租户时设置租户开启标志
        if(isOpenTenant){
            tSysMenu.setIsOpenTenant("true");
        }
        try {
            boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
            List<TSysMenu> list = new ArrayList<>();
            // PageHelper pages only the next mapper query, so no other query may run between this
            // line and the select.
            PageHelper.startPage(currentNum, pageSize);
            if (checkRight) {
                list = menuMapper.getMenuListWithRightByPage(tSysMenu);
            } else {
                list = menuMapper.getMenuListByPage(tSysMenu);
            }
            return new PageInfo<>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            // A failed query returns null, not an empty page. A failed tenant check returns an
            // empty page.
            return null;
        }
    }

    public ReturnDto deleteMenuIdAndKindId(String menuId, String kindId, String operatorCode,String tenantId, String operatorkindCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(menuId)) {
            rs.setReturn_code("-1");
            rs.setError_no("1009");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("1633", operatorCode));
            return rs;
        }

        //检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,operatorkindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        try {
            List<TSysMenu> menuList = menuMapper.getMenuByPrimaryKey(menuId,kindId);
            // Deletion runs only when exactly one menu matches. Zero or several matches return a
            // success result with nothing deleted.
            if (menuList != null && menuList.size() == 1) {
                //删除所有
                menuMapper.deleteMenuByPrimaryKey(menuId,kindId);
                // Rights, user auth, subtrans, trans and URL rows are all keyed by the menu code,
                // which doubles as the trans code.
                roleRightMapper.deleteById(menuId);
                userRightMapper.deleteById(menuId);
                tSysUserAuthMapper.deleteByMenuId(menuId);
                TSysSubTrans sub = new TSysSubTrans();
                sub.setTransCode(menuId);
                subTransMapper.delete(sub);

                transMapper.deleteById(menuId);
                relurlMapper.deleteBatchByTransCodes(new String[]{menuId});
                //删除菜单对应的系统
                if(menuList.get(0).getParentCode().equals("bizroot")){
                    TSysKind kind = bizKindCacheService.getKind(menuId);
                    if(kind!=null){
                        tSysKindMapper.deleteByPrimaryKey(menuId);
                    }
                }
                //查询所有子菜单
                String treeIndx = menuList.get(0).getTreeIdx();
                if (StringUtils.isNotBlank(treeIndx)) {
                    TSysMenu param = new TSysMenu();
                    param.setTreeIdx(treeIndx);
                    param.setKindCode(menuList.get(0).getKindCode());
                    List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
                    for (TSysMenu menuTemp : childs) {
                        String transCode = menuTemp.getTransCode();
                        roleRightMapper.deleteById(transCode);
                        userRightMapper.deleteById(transCode);
                        tSysUserAuthMapper.deleteByMenuId(transCode);
                        // Children are deleted by trans code alone, with no kind, unlike the
                        // parent row.
                        menuMapper.deleteByPrimaryKey(transCode);
                        sub = new TSysSubTrans();
                        sub.setTransCode(transCode);
                        subTransMapper.delete(sub);

                        transMapper.deleteById(transCode);
                        relurlMapper.deleteBatchByTransCodes(new String[]{transCode});
                    }
                }
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",operatorCode);
        }
    }

    /**
     * 删除菜单及其子菜单，isO45Tenant 为 "true" 时只按菜单编码查找
     */
    private ReturnDto deleteMenuIdAndKindIdForNew(String menuId, String kindId,String operatorCode,
                                                  String tenantId, String operatorkindCode,String isO45Tenant) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(menuId)) {
            rs.setReturn_code("-1");
            rs.setError_no("1009");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("1633", operatorCode));
            return rs;
        }

        //检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,operatorkindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        try {
            List<TSysMenu> menuList = new ArrayList<TSysMenu>();
            // For the "true" case the menu is looked up by code alone, and kindId is cleared so
            // the delete matches every kind.
            if (StringUtils.equals("true", isO45Tenant)) {
                kindId = null;
                TSysMenu obj = menuMapper.selectByPrimaryKey(menuId);
                if (obj != null) {
                    menuList.add(obj);
                }
            } else {
                menuList = menuMapper.getMenuByPrimaryKey(menuId,kindId);
            }
            // Same rule as the other delete: exactly one match is required, or nothing is removed.
            if (menuList != null && menuList.size() == 1) {
                //删除所有
                menuMapper.deleteMenuByPrimaryKey(menuId,kindId);
                roleRightMapper.deleteById(menuId);
                userRightMapper.deleteById(menuId);
                tSysUserAuthMapper.deleteByMenuId(menuId);
                TSysSubTrans sub = new TSysSubTrans();
                sub.setTransCode(menuId);
                subTransMapper.delete(sub);

                transMapper.deleteById(menuId);
                relurlMapper.deleteBatchByTransCodes(new String[]{menuId});
                //删除菜单对应的系统
                if(menuList.get(0).getParentCode().equals("bizroot")){
                    TSysKind kind = bizKindCacheService.getKind(menuId);
                    if(kind!=null){
                        tSysKindMapper.deleteByPrimaryKey(menuId);
                    }
                }
                //查询所有子菜单
                String treeIndx = menuList.get(0).getTreeIdx();
                if (StringUtils.isNotBlank(treeIndx)) {
                    TSysMenu param = new TSysMenu();
                    param.setTreeIdx(treeIndx);
                    param.setKindCode(menuList.get(0).getKindCode());
                    List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
                    for (TSysMenu menuTemp : childs) {
                        String transCode = menuTemp.getTransCode();
                        roleRightMapper.deleteById(transCode);
                        userRightMapper.deleteById(transCode);
                        tSysUserAuthMapper.deleteByMenuId(transCode);
                        menuMapper.deleteByPrimaryKey(transCode);
                        sub = new TSysSubTrans();
                        sub.setTransCode(transCode);
                        subTransMapper.delete(sub);

                        transMapper.deleteById(transCode);
                        relurlMapper.deleteBatchByTransCodes(new String[]{transCode});
                    }
                }
            }
            return rs;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs,"1000",operatorCode);
        }
    }

    public List<TSysRole> getRoleHasRightsByMenu(String menuCode,String kindCode,String rightFlag,String operatorCode,String tenantId){
    	//检查租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode,tenantId,kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }
    	try {
    		List<TSysRole> roleList= new ArrayList<TSysRole>();
    		// Any blank argument yields an empty list. A menu missing from the cache also yields
    		// an empty list.
    		if(StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode) && StringUtils.isNotBlank(rightFlag)){
    			List<TSysRole> sysRoleList = roleMapper.selectAll();
    			TSysMenu menu = bizMenuCacheService.getSysMenu(kindCode, menuCode);
    			if(null != sysRoleList && sysRoleList.size()>0){
    				for (TSysRole role : sysRoleList) {
    					if(null != menu){
    						TSysRoleRight roleRight = new TSysRoleRight();
    						roleRight.setRoleCode(role.getRoleCode());
    						roleRight.setRightFlag(rightFlag);
    						roleRight.setMenuPaths(menu.getTreeIdx());
    						// A role is collected when the rights check finds no rows for this
    						// menu's tree path and flag.
    						List<TSysRoleRight> roleRightList = roleRightMapper.checkRoleHashAllRight(roleRight);
    						if (roleRightList == null || roleRightList.size()==0) {
    							roleList.add(role);
							}
						}
					}
				}
    		}
    		return roleList;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
			// Failures return null, whereas a failed tenant check returns an empty list.
			return null;
		}
    }

    /**
     * 计算菜单及其所有子菜单的子交易数量
     */
    private int findMenuRightsNum(String menuCode,String kindCode) {
        List<TSysSubTrans> allSubTrans = getMenuSubTransWithAllChildrens(menuCode,kindCode);
        // Deduplication relies on TSysSubTrans equals and hashCode. Without them, each row counts
        // separately.
        Set<TSysSubTrans> allSubTransSet = new HashSet<TSysSubTrans>();
        for (TSysSubTrans sysSubTrans : allSubTrans) {
            allSubTransSet.add(sysSubTrans);
        }
        return allSubTransSet.size();
    }
	
	private int findRoleMenuRightsNum(String roleCode, String rightFlag, String menuCode, String kindCode) {
		int count = 0;
		// Counts how many of the role's rights fall on the menu or any of its descendants, matched
		// on the "transCode$subTransCode" alias; for example three matching grants out of ten give
		// 3.
		List<TSysRoleRight> roleRights = findPermissionsOfRole(roleCode, rightFlag);

		List<TSysSubTrans> allSubTrans = getMenuSubTransWithAllChildrens(menuCode, kindCode);
		// 将所有的subtrans缓存
		Map<String, String> menuRightMap = new HashMap<>();
		for (TSysSubTrans st : allSubTrans) {
			// The key must be built in the same "transCode$subTransCode" form as getServiceAlias,
			// otherwise nothing matches and the count stays 0.
			String serviceAlias = st.getTransCode() + "$" + st.getSubTransCode();
			menuRightMap.put(serviceAlias, serviceAlias);
		}
		for (TSysRoleRight roleRight : roleRights) {
			if (menuRightMap.containsKey(roleRight.getServiceAlias())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 查询当前角色的所有角色权限
	 * 
	 * @param roleID
	 * @param rightCate
	 * @return
	 */
	private List<TSysRoleRight> findPermissionsOfRole(String roleID, String rightCate) {
		List<TSysRoleRight> roleRights = new ArrayList<TSysRoleRight>();
		try {
			TSysRoleRight roleRight = new TSysRoleRight();
			roleRight.setRoleCode(roleID);
			// The tenant is cleared on purpose so the query is not limited to one tenant's grants.
			roleRight.setTenantUuid(null);// 查询所有角色授权数据

			// A blank or whitespace-only rightCate leaves the flag unset, so rights of every flag
			// for the role are returned; "".endsWith(x) is true only when x is empty after
			// trimming.
			boolean isContentRightFlag = ((null != rightCate) && !"".endsWith(rightCate.trim()));
			if (isContentRightFlag) {
				roleRight.setRightFlag(rightCate);
			}
			roleRights = this.roleRightMapper.selectRoleRight(roleRight);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return roleRights;
	}

	/**
	 * 获取当前menu及其所有子菜单下的subtrans
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getMenuSubTransWithAllChildrens(String menuCode, String kindCode) {

		List<TSysSubTrans> resMenus = null;

		try {
			// The menu's own sub-transactions come first, followed by those of every descendant
			// returned by the menu cache.
			resMenus = new ArrayList<TSysSubTrans>();
			// 当前节点下的权限点
			resMenus.addAll(this.getMenuSubTrans(menuCode, kindCode));

			List<TSysMenu> menus = bizMenuCacheService.getAllChildrenMenu(kindCode, menuCode);

			for (TSysMenu meun : menus) {
				List<TSysSubTrans> temp = this.getMenuSubTrans(meun.getMenuCode(), meun.getKindCode());
				resMenus.addAll(temp);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return resMenus;

	}

	/**
	 * 获取菜单下定义的subtrans
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getMenuSubTrans(String menuCode, String kindCode) {
		List<TSysSubTrans> subTrans = null;
		try {
			TSysSubTrans param = new TSysSubTrans();
			param.setTransCode(menuCode);
			param.setKindCode(kindCode);

			// The menu code is used as the transaction code, so sub-transactions are found by the
			// menu they belong to.
			subTrans = this.subTransMapper.select(param);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return subTrans;

	}

	@Override
	public List<TSysRole> getRoleNoRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysRole> roleList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			// A return code other than "0" from the tenant check yields an empty list rather than
			// null, so callers can tell a denied tenant from a query failure.
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysRole>();
			}
			roleList = new ArrayList<TSysRole>();
			// All three of menu code, kind code and right flag must be present; otherwise the
			// result is an empty list.
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysRole> sysRoleList = this.roleMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysRoleList && sysRoleList.size() > 0 && null != menu) {
					for (TSysRole role : sysRoleList) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setRoleCode(role.getRoleCode());
						roleRight.setRightFlag(rightFlag);
						// Rights are matched by the menu's tree index path, so grants on the
						// subtree are considered, not only on the menu itself.
						roleRight.setMenuPaths(menu.getTreeIdx());
						List<TSysRoleRight> roleRightList = roleRightMapper.checkRoleHashAllRight(roleRight);
						// A role is added when the mapper returns functions under the menu's path
						// that it lacks.
						if (roleRightList != null && roleRightList.size() > 0) {
							roleList.add(role);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return roleList;
	}

	/**
	 * 获取当前菜单下,有权限的用户信息
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @param rightFlag
	 * @param operatorCode
	 * @param tenantId
	 * @return
	 */
	@Override
	public List<TSysUser> getUserHasRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysUser> userList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysUser>();
			}
			userList = new ArrayList<TSysUser>();
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysUser> sysUserList = this.userMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysUserList && sysUserList.size() > 0 && null != menu) {
					for (TSysUser menuUser : sysUserList) {
						TSysUserRight userRight = new TSysUserRight();
						userRight.setRightFlag(rightFlag);
						userRight.setMenuPaths(menu.getTreeIdx());
						userRight.setUserId(menuUser.getUserId());
						List<TSysUserRight> userRightList = this.userRightMapper.getUserHashAllRight(userRight);
						// Users lacking no function on the menu path are collected here; the
						// mirror method below keeps those that lack some.
						if (userRightList == null || userRightList.size() == 0) {
							userList.add(menuUser);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return userList;
	}

	/**
	 * @param menuCode
	 * @param kindCode
	 * @param rightFlag
	 * @param operatorCode
	 * @param tenantId
	 * @return
	 */
	@Override
	public List<TSysUser> getUserNoRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysUser> userList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysUser>();
			}
			userList = new ArrayList<TSysUser>();
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysUser> sysUserList = this.userMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysUserList && sysUserList.size() > 0 && null != menu) {
					for (TSysUser menuUser : sysUserList) {
						TSysUserRight userRight = new TSysUserRight();
						userRight.setRightFlag(rightFlag);
						userRight.setMenuPaths(menu.getTreeIdx());
						userRight.setUserId(menuUser.getUserId());
						List<TSysUserRight> userRightList = this.userRightMapper.getUserHashAllRight(userRight);
						// A user is kept only when the mapper finds at least one function on the
						// menu's tree path that the user lacks with this flag.
						if (userRightList != null && userRightList.size() > 0) {
							userList.add(menuUser);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return userList;
	}

	/**
	 * 计算用户在当前菜单及其子菜单下的权限数
	 * 
	 * @param userId
	 * @param rightFlag
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private int findUserMenuRightsNum(String userId, String rightFlag, String menuCode, String kindCode) {

		int count = 0;
		Map<String, TSysUserRight> map = null;
		try {
			// If the user's rights cannot be loaded the count is reported as 0 rather than
			// failing.
			map = findPermissionMapOfUser(userId, rightFlag);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return count;
		}

		List<TSysSubTrans> allSubTrans = this.getMenuSubTransWithAllChildrens(menuCode, kindCode);

		// 将所有的subtrans缓存
		Map<String, String> menuRightMap = new HashMap<String, String>();
		for (TSysSubTrans st : allSubTrans) {
			String serviceAlias = st.getTransCode() + "$" + st.getSubTransCode();
			menuRightMap.put(serviceAlias, serviceAlias);
		}
		// Each alias counts once because the user's rights are already keyed by alias, so
		// duplicate grant rows cannot inflate the result.
		for (Map.Entry<String, TSysUserRight> entry : map.entrySet()) {
			String serviceAlias = entry.getKey();
			if (menuRightMap.containsKey(serviceAlias)) {
				count++;
			}
		}
		return count;
	}

	public Map<String, TSysUserRight> findPermissionMapOfUser(String userId, String rightFlag) throws Exception {
		// Later rows with the same service alias overwrite earlier ones, so the map keeps one
		// right per alias.
		List<TSysUserRight> list = this.findPermissionsOfUser(userId, rightFlag);
		Map<String, TSysUserRight> userRightMap = new HashMap<String, TSysUserRight>();
		for (TSysUserRight userRight : list) {
			userRightMap.put(userRight.getServiceAlias(), userRight);
		}
		return userRightMap;
	}

	public List<TSysUserRight> findPermissionsOfUser(String userId, String rightFlag) throws Exception {
		try {

			List<TSysUserRight> userRights = new ArrayList<TSysUserRight>();
			TSysUserRight params = new TSysUserRight();
			params.setUserId(userId);
			// The property defaults to "false" when unset and is passed through to the mapper
			// unchanged.
			String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
			params.setIsHuaXiaBankDb(isHuaXiaBankDb);
			List<TSysUserRight> tmplist = this.userRightMapper.getPermissionsOfUser(params);
			// 是否按照权限过滤
			if (StringUtils.isNotBlank(rightFlag)) {
				params.setRightFlag(rightFlag);
				// A non-blank rightFlag replaces the unfiltered result with a second query limited
				// to that flag; the first query's rows are discarded.
				tmplist = this.userRightMapper.getPermissionsOfUserByrightFlag(params);
			}
			
			// 过滤掉用户权限黑名单中的权限点
			Map<String,String> userRightBlack;
			// Rights whose "transCode$subTransCode" appears in the user's blacklist are dropped;
			// an empty or missing result skips the blacklist lookup and yields an empty list.
			if(tmplist!=null && tmplist.size()> 0 ){
				userRightBlack = this.asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId);
				for(TSysUserRight item:tmplist){
					if(userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
						continue;
					}
					userRights.add(item);
				}
			}
			
			return userRights;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * 分页获取授权了当前菜单模块权限的用户列表
	 * @param currentNum
	 * @param pageSize
	 * @param tSysUser
	 * @param currUserId
	 * @param commonBean
	 * @return
	 */
	@Override
	public PageInfo<TSysUser> getUsersByMenuByPage(int currentNum, int pageSize, TSysUser tSysUser, String currUserId, CommonBean commonBean) {

		try {
			// The flag true asks for paging by currentNum and pageSize; PageInfo then reads the
			// paging details from the returned list.
			List<TSysUser> list = this.getUsersByMenu(currentNum,pageSize,true,tSysUser,currUserId,commonBean);
			return new PageInfo<TSysUser>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

	}
	
	/**
	 * 分页获取授权了当前菜单模块的角色权限的角色列表
	 * @param currentNum
	 * @param pageSize
	 * @param tSysRole
	 * @param currUserId
	 * @param commonBean
	 * @return
	 */
	@Override
	public PageInfo<TSysRole> getRolesByMenuByPage(int currentNum, int pageSize,TSysRole tSysRole,  String currUserId, CommonBean commonBean) {
		
		try {
			List<TSysRole> list = this.getRolesByMenu(currentNum, pageSize, true, tSysRole, currUserId, commonBean);
			return new PageInfo<TSysRole>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
		
	}

	@Override
	public ReturnDto insertUserMenuRights(String[] menuCodes, String[] kindCodes, String[] userIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		// 校验租户菜单权限
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();

		try {
			rs = this.assignMenuUserRight(menuCodes, kindCodes, userIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			// The transaction is marked for rollback so partial grants written before the failure
			// are not committed, while a message is still returned instead of the exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}

		return rs;
	}

	@Override
	public ReturnDto insertRoleMenuRights(String[] menuCodes, String[] kindCodes, String[] roleIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();

		// Each empty input is rejected with its own message code before any write is attempted.
		if (null == menuCodes || menuCodes.length < 1) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (null == kindCodes || kindCodes.length < 1) {
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if (null == roleIds || roleIds.length < 1) {
			return MessageUtil.getMessage(rs, "2005", operatorCode);
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "11013", operatorCode);
		}
		try {
			rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}

		return rs;
	}

	/**
	 * 获取所有子节点(包括自己)以及有权限的节点信息
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getAllChildrensWithPermissionMenu(String menuCode, String kindCode, String currUserId) {
		// 1.根据menuCode 查询parentId
		List<TSysSubTrans> list = null;
		try {
			TSysMenu record = new TSysMenu();
			record.setMenuCode(menuCode);
			record.setKindCode(kindCode);
			// Both filters are cleared so hidden menus and kept-alive menus are still found.
			record.setIsHidden(null);//设置空，防止隐藏菜单数据被过滤掉
			record.setIsKeepAlivea(null);//设置空，防止缓存菜单数据被过滤掉
			TSysMenu menu = this.menuMapper.selectOne(record);
			// When the menu is not found the parent part is empty, giving a tree index such as
			// "#M01#"; with parent P00 it would be "P00#M01#".
			String parentCode = (menu != null ? menu.getParentCode() : "");
			String treeIndex = parentCode + "#" + menuCode + "#";
			record = new TSysMenu();
			record.setCurrUserId(currUserId);
			record.setTreeIdx(treeIndex);
			list = this.menuMapper.getAllChildrensWithPermissionMenu(record);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
		return list;
	}

	@Override
	public ReturnDto deleteUserMenuRights(String[] menuCodes, String[] kindCodes, String[] userIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		if (null == menuCodes || menuCodes.length < 1) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (null == kindCodes || kindCodes.length < 1) {
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if (null == userIds || userIds.length < 1) {
			return MessageUtil.getMessage(rs, "30085", operatorCode);
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "16291", operatorCode);
		}
		try {
			rs = this.delMenuUserRight(menuCodes, kindCodes, userIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}
		return rs;
	}

	/**
	 * 查询用户当前是否有启用的角色权限
	 * 
	 * @param userId
	 * @param roleId
	 * @param rightFlag
	 * @return
	 */
	private Map<String, TSysUserRight> findEnableRolePermissionsOfUser(String userId, String roleId, String rightFlag) throws Exception {
		Map<String, TSysUserRight> userRightMap = findRolePermissionsOfUser(userId, roleId, rightFlag);
		Map<String, TSysUserRight> resMap = new HashMap<String, TSysUserRight>();
		for (Map.Entry<String, TSysUserRight> entry : userRightMap.entrySet()) {
			TSysUserRight userRight = entry.getValue();
			// Only rights whose enable flag is exactly "0" are left out; null or any other value
			// counts as enabled.
			if ("0".equals(userRight.getRightEnable())) {
				continue;
			}
			resMap.put(entry.getKey(), entry.getValue());
		}
		return resMap;
	}

	/**
	 * 查询用户当前角色权限
	 * 
	 * @param userId
	 * @param roleId
	 * @param rightFlag
	 * @return
	 */
	private Map<String, TSysUserRight> findRolePermissionsOfUser(String userId, String roleId, String rightFlag) {
		Map<String, TSysUserRight> rightMap = new HashMap<String, TSysUserRight>();
		try {
			TSysRoleRight param = new TSysRoleRight();
			param.setUserId(userId);
			boolean isContentRightFlag = ((null != rightFlag) && !"".equals(rightFlag.trim()));
			if (isContentRightFlag) {
				param.setRightFlag(rightFlag);
			}
			if (StringUtils.isNotBlank(roleId)) {
				param.setRoleCode(roleId);
			}
			// Each role right is converted to a user right so it can be keyed and compared by the
			// same service alias as direct user rights.
			List<TSysRoleRight> list = this.roleRightMapper.getRolePermissionsOfUser(param);
			for (TSysRoleRight roleRight : list) {
				TSysUserRight userRight = new TSysUserRight();
				userRight.setUserId(userId);
				userRight.setRightFlag(roleRight.getRightFlag());
				userRight.setSubTransCode(roleRight.getSubTransCode());
				userRight.setTransCode(roleRight.getTransCode());
				userRight.setCreateBy(roleRight.getCreateBy());
				userRight.setCreateDate(roleRight.getCreateDate());
				userRight.setBeginDate(roleRight.getBeginDate());
				userRight.setRightEnable(roleRight.getRightEnable());
				// If the user holds the same alias through several roles, the last row read wins.
				rightMap.put(userRight.getServiceAlias(), userRight);
			}
			return rightMap;
		} catch (Exception e) {
			// On failure null is returned, so findEnableRolePermissionsOfUser would fail when
			// iterating it.
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return null;
		}
	}

	@Override
	public ReturnDto deleteRoleMenuRights(String[] menuCodes, String[] kindCodes, String[] roleIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		if(null == menuCodes || menuCodes.length < 1){
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if(null == kindCodes || kindCodes.length < 1){
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if(null == roleIds || roleIds.length < 1){
			return MessageUtil.getMessage(rs, "2005", operatorCode);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "16291", operatorCode);
		}
		try{
			rs = this.delMenuRoleRight(menuCodes, kindCodes, roleIds, rightFlag, operatorCode);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			// As with granting, the rollback mark keeps a partial deletion from being committed.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010",operatorCode);
		}
		return rs;
	}


    public List<TSysMenu> getAllMenu(String operatorCode, String sessionId, String tenantId, String kindCode) {
        try {
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            // A return code other than "0" means the operator has no right on this tenant and
            // kind, so an empty list is returned rather than null.
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<>();
            }

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);

            // 当是租户机构且不是管理员的时候走下面逻辑
            if (isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
                // 获取用户下的所有机构
                List<TSysMenu> kindList = menuMapper.getKindListByUserId(operatorCode);
                // Normalizes a null result to a mutable empty list so that addAll and remove below
                // never hit null.
                kindList = (kindList != null && kindList.size() > 0) ? kindList : new ArrayList<TSysMenu>();
                TSysMenu param = new TSysMenu();
                param.setTenantId(tenantId);
                if (queryByTenantOnly) {
                    param.setKindCode(null);
                    param.setQueryByTenantOnly("true");
                }
                // 是否权限的标志
                boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
                List<TSysMenu> menuList = new ArrayList<>();
                if (checkRight) {
                    // A blank operator code keeps whatever userId the parameter already holds,
                    // which is null for a fresh TSysMenu.
                    param.setUserId(StringUtils.isBlank(operatorCode) ? param.getUserId() : operatorCode);
                    menuList = menuMapper.getMenuListWithRightByPage(param);
                } else {
                    menuList = menuMapper.getAllMenuList(param);
                }
                // The first kind's kindCode is used as a menu code for the lookup below. With no
                // kinds it is "", not null, so the field still takes part in the query parameter.
                param.setMenuCode((null != kindList && kindList.size() > 0) ? kindList.get(0).getKindCode() : "");
                List<TSysMenu> tempMenuList = menuMapper.select(param);
                // 用户关联的角色和用户关联的权限的菜单去重组合
                if (menuList != null && menuList.size() > 0) {
                    kindList.addAll(menuList);
                    Map<String, String> menuCodeMap = new HashMap<>();
                    // 用户关联的角色和用户关联的权限的菜单去重
                    for (int i = 0; i < kindList.size(); i++) {
                        if (menuCodeMap.containsKey(kindList.get(i).getMenuCode())) {
                            kindList.remove(i);
                            i--;
                        } else {
                            menuCodeMap.put(kindList.get(i).getMenuCode(), kindList.get(i).getMenuCode());
                        }
                    }
                }
                // kindList is always non-empty when menuList was merged in above. So this branch
                // depends on tempMenuList: if the lookup by the first kind code found rows, the
                // un-merged menuList is returned. Otherwise the merged and deduplicated kindList
                // is returned.
                if (null != kindList && kindList.size() > 0 && null != tempMenuList && tempMenuList.size() > 0) {
                    return menuList;
                } else {
                    return kindList;
                }
            } else {
                List<TSysMenu> list = menuMapper.selectAll();
                List<TSysMenu> allList = new ArrayList<TSysMenu>();

                Set<String> tmpAuths = new HashSet<>();
                Set<String> auths = tSysPermissionService.getUserPermissions(operatorCode, sessionId);
                if (auths != null && auths.size() > 0) {
                    for (String auth : auths) {
                        // Only the part before the first "~" is kept, so parameter-restricted
                        // variants of one right collapse into a single entry. For example,
                        // "T1$S1~p1" and "T1$S1~p2" both give "T1$S1".
                        String[] tmp = auth.split("\\~"); // 去掉参数限定的权限,防止重复
                        if (tmp != null && tmp.length > 0) {
                            tmpAuths.add(tmp[0]);
                        }
                    }
                }
                if (list != null && list.size() > 0) {
                    for (TSysMenu menu : list) {
                        // Must match the "transCode$subTransCode" form of the permission codes
                        // collected above, for example "T1$S1".
                        String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                        // The "admin" operator sees every menu whatever its permissions; everyone
                        // else only sees menus whose code is in tmpAuths.
                        if (!tmpAuths.contains(authCode) && !StringUtils.equals("admin", operatorCode)) {
                            continue;
                        }
                        allList.add(menu);
                    }
                }
                return allList;
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        // Null is returned only when an exception was caught; permission and tenant failures
        // return an empty list instead.
        return null;
    }

    public TSysMenu getMenuByMenuIdAndKindCode(String menuId, String kindCode) {

        if (StringUtils.isBlank(menuId)
                || StringUtils.isBlank(kindCode)) {
            return null;
        }

        try {
            List<TSysMenu> info = menuMapper.getMenuByPrimaryKey(menuId, kindCode);

            // Only a single unambiguous match by menu id and kind is accepted. No match or several
            // matches fall back to a lookup by menu id alone.
            if (info != null && info.size() == 1) {
                return info.get(0);
            }

            return menuMapper.selectByPrimaryKey(menuId);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    @Override
    public TSysMenu getMenuByMenuCode(String menuCode) {
        try {
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(menuCode);
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);

            TSysMenu info = menuMapper.selectOne(param);
            return info;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    public ResultDto insertMenuBatch(List<TSysMenu> menuList, String operatorCode, String tenantId, String kindCode) {

        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            ResultDto rs = new ResultDto();
            rs.setError_no(checkTenantRight.getError_no());
            rs.setError_info(checkTenantRight.getError_info());
            return rs;
        }

        ResultDto rs = new ResultDto();
        if (menuList == null) {
            rs.setError_no("-1");
            rs.setError_info("菜单信息列表为空");
            return rs;
        }

        StringBuffer errInfo = new StringBuffer();
        for (TSysMenu menu : menuList) {

            // An explicit operation type overrides the default upsert. "1" inserts, "2" updates or
            // inserts if not found, and "3" deletes. Any other non-blank value does nothing,
            // because the continue below skips the default path as well.
            if (StringUtils.isNotBlank(menu.getMdbOperateType())) { // 个别数据库操作类型
                if (StringUtils.equals("1", menu.getMdbOperateType())) {
                    insertMenu(operatorCode, errInfo, menu);
                }

                if (StringUtils.equals("2", menu.getMdbOperateType())) {
                    // The cache is tried first; the mapper query is only a fallback when the cache
                    // has no entry for this code.
                    TSysMenu info = bizMenuCacheService.getMenuByMenuCode(menu.getMenuCode());
                    if (info == null) {
                        TSysMenu param = new TSysMenu();
                        param.setMenuCode(menu.getMenuCode());
                        List<TSysMenu> getMenuByMenuCode = menuMapper.select(param);
                        info = (getMenuByMenuCode != null && getMenuByMenuCode.size() > 0) ? getMenuByMenuCode.get(0)
                                : null;
                    }
                    if (info != null) {
                        menu.setKindId(info.getKindCode());
                        TSysTrans trans = new TSysTrans();
                        if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
                            trans.setTransCode(menu.getTransCode());
                            trans.setKindCode(menu.getKindCode());

                            // 修改树型索引
                            String treeIdx = info.getTreeIdx();
                            if (StringUtils.isNotBlank(treeIdx)) {
                                // String.replace swaps every occurrence of the old kind code, not
                                // just the leading one. For example, with old kind "K1" and new
                                // kind "K2", "K1#M1#" becomes "K2#M1#".
                                String tmptreeIdx = treeIdx.replace(info.getKindCode(), menu.getKindCode());
                                menu.setTreeIdx(tmptreeIdx);
                            }
                        }
                        ReturnDto result = update(menu, operatorCode);
                        // 更新交易表中的机构编号
                        if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
                            transMapper.updateKindCode(trans);
                        }
                        String returnCode = result.getReturn_code();
                        String returnInfo = result.getReturn_info();
                        if (!StringUtils.equals("0", returnCode)) {
                            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                        }
                    } else {
                        insertMenu(operatorCode, errInfo, menu);
                    }
                }

                if (StringUtils.equals("3", menu.getMdbOperateType())) {
                    // 根据菜单id 删除
                    ReturnDto result = deleteMenuIdAndKindId(menu.getMenuCode(), menu.getKindCode(), null, null, null);
                    String returnCode = result.getReturn_code();
                    String returnInfo = result.getReturn_info();
                    if (!StringUtils.equals("0", returnCode)) {
                        errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                    }

                }

                continue;
            }

            // 默认逻辑判断
            TSysMenu info = bizMenuCacheService.getSysMenu(menu.getKindCode(), menu.getMenuCode());
            if (info == null) {
                insertMenu(operatorCode, errInfo, menu);
            } else {
                menu.setKindId(info.getKindCode());
                ReturnDto result = update(menu, operatorCode);
                String returnCode = result.getReturn_code();
                String returnInfo = result.getReturn_info();
                if (!StringUtils.equals("0", returnCode)) {
                    errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                }
            }
        }

        // Per-menu failures are collected rather than thrown, so one bad row does not stop the
        // rest. Any collected text turns the result into "-2".
        if (errInfo.length() == 0) {
            rs.setError_no("0");
            rs.setError_info("菜单导入成功");
        } else {
            rs.setError_no("-2");
            rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
        }
        return rs;
    }

    @Override
    public ResultDto insertMenuBatchForUpload(List<TSysMenu> menuList, String operatorCode, String tenantId, String systemNo,
                                              String tenantCode, String kindCode, String ip) {

        // The tenant check here is made against systemNo, not kindCode.
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            ResultDto rs = new ResultDto();
            rs.setError_no(checkTenantRight.getError_no());
            rs.setError_info(checkTenantRight.getError_info());
            return rs;
        }

        ResultDto rs = new ResultDto();
        if (menuList == null) {
            rs.setError_no("-1");
            rs.setError_info("菜单信息列表为空");
            return rs;
        }

        StringBuffer errInfo = new StringBuffer();
        StringBuffer insertSuccessCode = new StringBuffer();
        List<Map> oldList = new ArrayList<>();
        List<Map> newList = new ArrayList<>();
        List<String> menuCodeList = new ArrayList<>();
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean startLog = tSysLogService.startLog(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
        try {
            // The first row with a blank menu type, kind or parent aborts the method with "-1".
            // Rows before it have already been written.
            for (TSysMenu menu : menuList) {
                if (StringUtils.isBlank(menu.getMenuType())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6134", operatorCode));
                    return rs;
                }
                if (StringUtils.isBlank(menu.getKindCode())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6135", operatorCode));
                    return rs;
                }
                if (StringUtils.isBlank(menu.getParentCode())) {
                    rs.setError_no("-1");
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("6136", operatorCode));
                    return rs;
                }

                // Rows without a menu code are skipped silently and produce neither an error nor a
                // log entry.
                if (StringUtils.isNotBlank(menu.getMenuCode())) {
                    TSysMenu info = menuMapper.selectByPrimaryKey(menu.getMenuCode());

                    // With tenancy on, tenant fields are forced from the caller, and a non-blank
                    // kindCode overrides the kind in the file.
                    if (isOpenTenant) {
                        menu.setSystemNo(systemNo);
                        menu.setTenantId(tenantId);
                        menu.setTenantCode(tenantCode);
                        if (StringUtils.isNotBlank(kindCode)) {
                            menu.setKindCode(kindCode);
                        }
                    }

                    // 默认逻辑判断
                    if (info == null) {
                        insertMenu(operatorCode, errInfo, menu);
                        // errInfo is cumulative over the whole loop. Once any earlier row has
                        // failed, later successful inserts are no longer listed in
                        // insertSuccessCode.
                        if (errInfo.length() == 0) {
                            insertSuccessCode.append(menu.getMenuCode()).append(",");
                        }
                        continue;
                    } else {
                        menu.setKindId(info.getKindCode());
                        ReturnDto result = update(menu, operatorCode);
                        String returnCode = result.getReturn_code();
                        String returnInfo = result.getReturn_info();
                        if (!StringUtils.equals("0", returnCode)) {
                            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
                            continue;
                        } else {
                            if (startLog) {
                                Map<String, String> oldUpdateMenus = new HashMap<>();
                                Map<String, String> newUpdateMenus = new HashMap<>();
                                // The row is re-read after update so the log compares stored
                                // values before and after the change, not the incoming object.
                                TSysMenu newinfo = menuMapper.selectByPrimaryKey(menu.getMenuCode());
                                // A null remark on the old row is replaced by " " before
                                // comparison.
                                if (info.getRemark() == null) {
                                    info.setRemark(" ");
                                }
                                tSysLogService.compareObj(newinfo, info, newUpdateMenus,
                                        oldUpdateMenus, false, false);
                                // Only updates that actually changed some field are logged. The
                                // three lists grow together, so index i refers to the same menu in
                                // each.
                                if (oldUpdateMenus.size() > 0 && newUpdateMenus.size() > 0) {
                                    oldList.add(oldUpdateMenus);
                                    newList.add(newUpdateMenus);
                                    menuCodeList.add(menu.getMenuCode());
                                }
                            }
                        }
                    }
                }
            }

            if (errInfo.length() == 0) {
                rs.setError_no("0");
                rs.setError_info("菜单导入成功");
            } else {
                rs.setError_no("-2");
                rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
            }

            StringBuffer content = new StringBuffer();
            if (insertSuccessCode.length() > 0) {
                content.append("系统菜单批量导入成功，菜单编号为：" + insertSuccessCode.toString() + "导入成功;");
            }
            // The loop pairs entries by index, so it runs only when all three lists have the same
            // non-zero length.
            if (menuCodeList.size() > 0 && newList.size() > 0 && oldList.size() > 0
                    && menuCodeList.size() == newList.size() && menuCodeList.size() == oldList.size()
                    && newList.size() == oldList.size()) {
                for (int i = 0; i < menuCodeList.size(); i++) {
                    content.append("系统菜单批量导入成功，菜单编号为：" + menuCodeList.get(i) + "导入时有修改，修改前：" + oldList.get(i).toString()
                            + ",修改后：" + newList.get(i).toString()).append(";");
                }
            }

            // A log entry is written only when something was inserted or changed; unchanged
            // updates and failed rows leave no log.
            if (content.length() > 0) {
                tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_IMPORT.getCode(), content.toString(), null, null);
            }

        } catch (Exception e) {
        }
        return rs;
    }

    /**
     * 清理菜单关联的权限和交易数据后保存菜单
     */
    private void insertMenu(String loginName, StringBuffer errInfo, TSysMenu menu) {
        try {
            // The tree index of the parent within the kind is extended by this menu's code and a
            // "#". For example, a parent index "K1#P1#" and code "M1" give "K1#P1#M1#".
            String treeIdx = productMenuTreeIdx(menu.getKindCode(), menu.getParentCode());
            menu.setIndexLocation(treeIdx + menu.getMenuCode() + "#");

            // Any leftover role rights, user rights, user authorizations, sub-transaction and
            // transaction keyed by this menu code are removed first, so the new menu does not
            // inherit them.
            String menuId = menu.getMenuCode();
            roleRightMapper.deleteById(menuId);
            userRightMapper.deleteById(menuId);
            tSysUserAuthMapper.deleteByMenuId(menuId);

            TSysSubTrans sub = new TSysSubTrans();
            // The sub-transaction tied to a menu uses the menu code as both its transaction code
            // and sub-transaction code.
            sub.setTransCode(menuId);
            sub.setSubTransCode(menuId);
            subTransMapper.delete(sub);

            transMapper.deleteById(menuId);

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marks the surrounding transaction for rollback. currentTransactionStatus throws if
            // no transaction is active, and errInfo is then not appended.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            errInfo.append("删除菜单相关数据表报错如下：" + e);
        }
        // save runs even when the cleanup above failed; the rollback flag then decides whether
        // anything is kept.
        ReturnDto result = save(menu, loginName);
        String returnCode = result.getReturn_code();
        String returnInfo = result.getReturn_info();
        if (!StringUtils.equals("0", returnCode)) {
            errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
        }
    }

    public ReturnDto importMenu(File file, String systemMenuCodeRoot, String operatorCode, String tenantId,
                                String kindCode) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(systemMenuCodeRoot)) {
            // A blank root menu code defaults to "BIZFRAME".
            systemMenuCodeRoot = "BIZFRAME";
        }
        if (StringUtils.isBlank(operatorCode)) {
            return MessageUtil.getMessage(rs, "1601", operatorCode);
        }

        try {

            if (file != null) {
                String fileName = file.getName();
                // The suffix is taken after the last dot. A name without a dot yields the whole
                // name, which fails the check. The comparison is case-sensitive, so "XLS" is
                // rejected.
                String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if (!("xls".equals(suffix) || "xlsx".equals(suffix))) {
                    return MessageUtil.getMessage(rs, "30093", operatorCode);
                }
            }

            // A null file skips the suffix check and is passed on as is.
            List<TSysMenu> munuList = ExcelUitls.importMenu(file, systemMenuCodeRoot);
            insertMenuBatch(munuList, operatorCode, tenantId, kindCode);
        } catch (Exception e) {
            rs.setError_no("-1");
            rs.setError_info(e.getMessage());
        }
        return rs;
    }

    public Map<String, Object> downloadMenuExcelTemplate() {
        // An initial capacity of 16 is the HashMap default; the map only ever holds fileName and
        // base64.
        Map<String, Object> result = new HashMap<String, Object>(16);
        String fileName = "菜单导入模板.xlsx";
        result.put("fileName", fileName);
        ClassPathResource classPathResource = new ClassPathResource("exceltemplate/menuFuncTemplate.xlsx");
        try {
            InputStream in = classPathResource.getInputStream();
            String base64 = FileUtil.encodeBase64String(in);
            result.put("base64", base64);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }


        return result;
    }

    public Map<String, Object> exportMenuExcel(TSysMenu tSysMenu) {
        Map<String, Object> result = new HashMap<>();
        try {
            boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
            List<TSysMenu> list = new ArrayList<>();
            // The same checkRight switch as in getAllMenu chooses between the right-filtered query
            // and the plain paged query.
            if (checkRight) {
                list = menuMapper.getMenuListWithRightByPage(tSysMenu);
            } else {
                list = menuMapper.getMenuListByPage(tSysMenu);
            }

            if (list != null && list.size() > 0) {
                result = ExportExcel.buildXSLExcel(
                        ExportExcelUtil.EXPORT_MENU,
                        ExportExcelUtil.EXPORT_MENU_KEY,
                        "菜单列表信息",
                        "菜单列表信息", list);
                // On success the map from buildXSLExcel is extended with exportResult "success".
                // An empty result or a failure instead carries a localized message under the same
                // key.
                result.put("exportResult", "success");
            } else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", tSysMenu.getOperatorCode()));
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("6131", tSysMenu.getOperatorCode()));
        }
        return result;
    }


	@SuppressWarnings("unchecked")
    public List<TSysMenu> getAllMenuList(TSysMenu tSysMenu) {
		if(null == tSysMenu){
			tSysMenu = new TSysMenu();
		}
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		String relKindCode = tSysMenu.getKindCode();
		// When queryByTenantOnly is on and the caller gave no kind code, the systemNo default set
		// below is cleared again, so the query is not narrowed by kind.
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(StringUtils.isBlank(tSysMenu.getKindCode())){
			tSysMenu.setKindCode(tSysMenu.getSystemNo());//默认设置kind_code为systemNo
		}
    	//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	// A failed tenant check returns an empty list, not an error, so callers cannot tell denial
    	// from no data.
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return new ArrayList<TSysMenu>();
    	}

		if(queryByTenantOnly){//默认不走新逻辑
			if(StringUtils.isBlank(relKindCode)){
				tSysMenu.setKindCode(null);
			}
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);//  查询条件参数设置isOpenTenant：默认为false
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
			// With checkRight on, the user id defaults to the operator code so the rights-aware
			// query always has a user to filter by.
			if(checkRight){//校验权限逻辑
				//设置userId
				tSysMenu.setUserId(StringUtils.isBlank(tSysMenu.getUserId())?tSysMenu.getOperatorCode():tSysMenu.getUserId());
				list = menuMapper.getMenuListWithRightByPage(tSysMenu);
			}else{
				list = menuMapper.getMenuListByPage(tSysMenu);
				//若为多租户，同时menu管理的数据为空，查询用户所有菜单，映射为menu结构体
				if((null==list || list.size()==0) && isOpenTenant){
					list = menuMapper.getKindListByUserId(operatorCode);
					// Only the first fallback row is compared with each filter; one mismatch
					// empties the whole list, and rows after the first are never checked.
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuCode())){//判空，获取菜单码，菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuCode(), list.get(0).getMenuCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuName())){//判空，获取菜单名，菜单名与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuName(), list.get(0).getMenuName())){
							list = new ArrayList<TSysMenu>();
						}
					}
					// The kind code here may be the systemNo default set above, so the fallback is
					// filtered by system even when the caller gave no kind code.
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getKindCode())){//判空，获取系统码，系统码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getKindCode(), list.get(0).getKindCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getParentCode())){//判空，获取父级菜单码，父菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getParentCode(), list.get(0).getParentCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}

		return list;
	}

	@SuppressWarnings("unchecked")
public List<TSysMenu> getSelfMenuList(TSysMenu tSysMenu) {
		if(null == tSysMenu){
			tSysMenu = new TSysMenu();
		}
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		String relKindCode = tSysMenu.getKindCode();
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(StringUtils.isBlank(tSysMenu.getKindCode())){
			tSysMenu.setKindCode(tSysMenu.getSystemNo());//默认设置kind_code为systemNo
		}
    	//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return new ArrayList<TSysMenu>();
    	}

		if(queryByTenantOnly){//默认不走新逻辑
			if(StringUtils.isBlank(relKindCode)){
				tSysMenu.setKindCode(null);
			}
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);//  查询条件参数设置isOpenTenant：默认为false
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			boolean checkRight = SysParameterUtil.getBoolProperty("checkRight", false);
			if(checkRight){//校验权限逻辑
				//设置userId
				tSysMenu.setUserId(StringUtils.isBlank(tSysMenu.getUserId())?tSysMenu.getOperatorCode():tSysMenu.getUserId());
				// Rights-aware variant, used only when checkRight is on; the user id was defaulted
				// to the operator code on the line above.
				list = menuMapper.getSelfMenuListWithRightByPage(tSysMenu);
			}else{
				list = menuMapper.getSelfMenuListByPage(tSysMenu);
				//若为多租户，同时menu管理的数据为空，查询用户所有菜单，映射为menu结构体
				if((null==list || list.size()==0) && isOpenTenant){
					list = menuMapper.getKindListByUserId(operatorCode);
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuCode())){//判空，获取菜单码，菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuCode(), list.get(0).getMenuCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getMenuName())){//判空，获取菜单名，菜单名与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getMenuName(), list.get(0).getMenuName())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getKindCode())){//判空，获取系统码，系统码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getKindCode(), list.get(0).getKindCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
					if(null != list && list.size()>0 && StringUtils.isNotBlank(tSysMenu.getParentCode())){//判空，获取父级菜单码，父菜单码与条件相同则返回该值。
						if(!StringUtils.equals(tSysMenu.getParentCode(), list.get(0).getParentCode())){
							list = new ArrayList<TSysMenu>();
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}

		return list;
	}

	/**
	 * 保存临时菜单权限
	 * */
	public ReturnDto saveMenuRights(
			List<MenuRightBean> menuRightBeanList, String operatorCode, String tenantId, String kindCode) {
		//0.校验权限
    	ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
    	if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){//校验不通过直接返回
    		return checkTenantRight;
    	}

		ReturnDto rs = new ReturnDto();
		try{
			// Null or empty input returns a fresh ReturnDto with no changes made.
			if(null != menuRightBeanList && menuRightBeanList.size()>0){
				for(MenuRightBean menuRight:menuRightBeanList){
					//获取菜单的系统列表
					String[] kindCodes = menuRight.getKindCodes().toArray(new String[menuRight.getKindCodes().size()]);
					//获取授权或收回的菜单列表
					String[] menuCodes = menuRight.getMenuCodes().toArray(new String[menuRight.getMenuCodes().size()]);
					//处理角色授权或收回
					if(null != menuRight.getRoleIds()){
						String[] roleIds = menuRight.getRoleIds().toArray(new String[menuRight.getRoleIds().size()]);
						// Only right flags "1" and "2" are handled, with identical branches; any
						// other flag skips this bean's roles without error.
						if("1".equals(menuRight.getRightFlag())){
							// An operator type other than "1" or "0" leaves rs as the previous
							// result, so the check below repeats the last outcome.
							if("1".equals(menuRight.getOpertaorType())){//角色授权
								rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, menuRight.getRightFlag(),operatorCode);

							}else if("0".equals(menuRight.getOpertaorType())){//角色拒绝
								rs = this.delMenuRoleRight(menuCodes,kindCodes,roleIds,menuRight.getRightFlag(),operatorCode);
							}
							// The first failure stops processing, and earlier beans' changes are
							// left as already written.
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}else if("2".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//角色授权
								rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//角色拒绝
								rs = this.delMenuRoleRight(menuCodes,kindCodes,roleIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}
					}
					//处理用户授权或收回
					if(null != menuRight.getUserIds()){
						String[] userIds = menuRight.getUserIds().toArray(new String[menuRight.getUserIds().size()]);
						if("1".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//用户授权
								rs = this.assignMenuUserRight(menuCodes, kindCodes,userIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//用户拒绝
								rs = this.delMenuUserRight(menuCodes,kindCodes,userIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}else if("2".equals(menuRight.getRightFlag())){
							if("1".equals(menuRight.getOpertaorType())){//用户授权
								rs = this.assignMenuUserRight(menuCodes, kindCodes, userIds, menuRight.getRightFlag(),operatorCode);
							}else if("0".equals(menuRight.getOpertaorType())){//用户拒绝
								rs = this.delMenuUserRight(menuCodes,kindCodes,userIds,menuRight.getRightFlag(),operatorCode);
							}
							if(!"0".equals(rs.getReturn_code())){
								return rs;
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception, such as a null kind or menu code list, is turned into message 6010
			// instead of propagating.
			return MessageUtil.getMessage(rs, "6010",operatorCode);
		}
		return rs;
	}

	/**
	 * 临时权限收回（角色）
	 * */
	public ReturnDto delMenuRoleRight(String[] menuCodes, String[] kindCodes,
			String[] roleIds, String rightFlag,String currUserId) {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(roleIds==null){
			return MessageUtil.getMessage(rs, "5001",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			// kindCodes is indexed in step with menuCodes, so it must be at least as long; a
			// shorter array throws ArrayIndexOutOfBoundsException.
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			// Any menu with no permission-bearing transactions aborts the whole call before
			// anything is deleted, so a batch is rejected as a whole rather than partly applied.
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String roleCode:roleIds){
					TSysRoleRight param = new TSysRoleRight();
					// Date fields and tenant are nulled so that the delete matches on transaction,
					// sub-transaction, flag and role alone.
					param.setCreateDate(null);
					param.setBeginDate(null);
					param.setEndDate(null);
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setRoleCode(roleCode);
					param.setTenantUuid(null);
					roleRightMapper.delete(param);
				}
			}
		}
		return rs;
	}

	/**
	 * 临时权限收回（用户）
	 * */
	public ReturnDto delMenuUserRight(String[] menuCodes, String[] kindCodes,
			String[] userIds, String rightFlag, String currUserId)
			throws Exception {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(userIds==null){
			return MessageUtil.getMessage(rs, "1601",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String userId:userIds){
					TSysUserRight param = new TSysUserRight();
					param.setBeginDate(null);
					param.setEndDate(null);
					param.setCreateDate(null);
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setUserId(userId);
					param.setTenantUuid(null);
					userRightMapper.delete(param);
				}
			}
		}
		return rs;
	}

	/**
	 * 临时权限授权管理（角色）
	 * */
	public ReturnDto assignMenuRoleRight(String[] menuCodes, String[] kindCodes,
			String[] roleIds, String rightFlag,String currUserId) throws ParseException {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(roleIds==null){
			return MessageUtil.getMessage(rs, "5001",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		//获取系统名和菜单码涉及的交易码
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTransList = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTransList || sysSubTransList.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTransList);
			//拥有子集权限必须有父级交易权限
			List<TSysMenu> parentMenus = bizMenuCacheService.getAllParentsMenu(kindCode, menuCode);
			// Parent menus are appended so that granting a child also grants the parent's
			// transaction; they are not added by the revoke methods, so revoking a child leaves
			// the parent right in place.
			for(TSysMenu menu:parentMenus){
				String transCode = menu.getTransCode();
				String subTransCode = menu.getSubTransCode();
				TSysSubTrans trans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
				// The cache lookup may yield null, and the insert loop below dereferences each
				// entry without a null check, unlike assignMenuUserRight.
				subTrans.add(trans);
			}
		}

		String createDateStr = "0";
		createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
		// The timestamp is taken once before the loops, so every role right inserted in this call
		// shares the same creation value, e.g. 20240101093000 for 09:30:00.
		Long createDate = Long.parseLong(createDateStr);
		for(TSysSubTrans subTran:subTrans){
			for(String roleCode:roleIds){
				//根据角色查询对应的角色表附值
				TSysRole item = roleMapper.selectByPrimaryKey(roleCode);
				Long beginDate = (item != null)?item.getBeginDate():0l;
				Long enddate = (item != null)?item.getEndDate():0l;

				TSysRoleRight delParam = new TSysRoleRight();
				delParam.setCreateDate(null);
				delParam.setBeginDate(null);
				delParam.setEndDate(null);
				delParam.setTransCode(subTran.getTransCode());
				delParam.setSubTransCode(subTran.getSubTransCode());
				delParam.setRightFlag(rightFlag);
				delParam.setRoleCode(roleCode);
				delParam.setTenantUuid(null);
				// Any existing row with the same transaction, sub-transaction, flag and role is
				// deleted first, so a repeated grant replaces the row instead of duplicating it.
				roleRightMapper.delete(delParam);

				TSysRoleRight insertParam = new TSysRoleRight();
				insertParam.setTransCode(subTran.getTransCode());
				insertParam.setSubTransCode(subTran.getSubTransCode());
				insertParam.setRightFlag(rightFlag);
				insertParam.setRoleCode(roleCode);
				insertParam.setCreateBy(currUserId);
				insertParam.setCreateDate(createDate);
				insertParam.setBeginDate(beginDate);
				insertParam.setEndDate(enddate);
				roleRightMapper.insert(insertParam);
			}
		}
		return rs;
	}

	/**
	 * 临时权限授权管理（用户）
	 * */
	public ReturnDto assignMenuUserRight(String[] menuCodes, String[] kindCodes,
			String[] userIds, String rightFlag, String currUserId) {
		ReturnDto rs = new ReturnDto();
		if(menuCodes == null){
			return MessageUtil.getMessage(rs, "1633",currUserId);
		}
		if(kindCodes == null){
			return MessageUtil.getMessage(rs, "1101",currUserId);
		}
		if(userIds==null){
			return MessageUtil.getMessage(rs, "1601",currUserId);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "6012",currUserId);
		}
		List<TSysMenu> allMenuList = bizMenuCacheService.getAllMenus(); //获取所有菜单信息传递
		List<TSysSubTrans> subTrans = new ArrayList<TSysSubTrans>();
		for(int i=0;i<menuCodes.length;i++){
			String menuCode = menuCodes[i];
			String kindCode = kindCodes[i];
			List<TSysSubTrans> sysSubTrans = getAllChildrensWithPermissionMenu(menuCode, kindCode,currUserId);
			if(null == sysSubTrans || sysSubTrans.size()==0){
				return MessageUtil.getMessage(rs, "6142",currUserId);
			}
			subTrans.addAll(sysSubTrans);
			//拥有子集权限必须有父级交易权限
			List<TSysMenu> parentMenus = bizMenuCacheService.getAllParentsMenu(kindCode, menuCode,allMenuList); //传入所有菜单信息
			for(TSysMenu menu:parentMenus){
				String transCode = menu.getTransCode();
				String subTransCode = menu.getSubTransCode();
				TSysSubTrans trans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
				subTrans.add(trans);
			}
		}
		for(TSysSubTrans subTran:subTrans){
			if(subTran!=null){
				for(String userId:userIds){
					TSysUserRight param = new TSysUserRight();
					param.setTransCode(subTran.getTransCode());
					param.setSubTransCode(subTran.getSubTransCode());
					param.setRightFlag(rightFlag);
					param.setUserId(userId);
					param.setTenantUuid(null);
					// The same param object is reused: it is first used as the delete filter, then
					// filled with creation fields and inserted, so the delete runs before those
					// fields are set.
					userRightMapper.delete(param);

					param.setCreateBy(currUserId);
					// User rights are always inserted with 0 for the creation, begin and end
					// dates, unlike role rights, which take the current time and the role's dates.
					param.setCreateDate(0L);//设置创建时间默认值
					param.setBeginDate(0L);
					param.setEndDate(0L);
					param.setTenantUuid("BIZUUID");
					userRightMapper.insert(param);
				}
			}
		}
		return rs;
	}



    @Override
    public List<TSysUser> getUsersByMenuList(TSysUser t, String currUserId, CommonBean commonBean) {
        String kindCode = t.getSystemNo();
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        // 校验登录用户权限
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }
        try {
            List<TSysUser> list = getUsersByMenu(1, 20, false, t, currUserId, commonBean);

            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public List<TSysRole> getRolesByMenuList(TSysRole t, String currUserId, CommonBean commonBean) {
        String kindCode = t.getSystemNo();
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        // 校验登录用户权限
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }
        try {
            List<TSysRole> list = getRolesByMenu(1, 20, false, t, currUserId, commonBean);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    private List<TSysUser> getUsersByMenu(int currentNum, int pageSize, boolean isPage,
                                          TSysUser tSysUser, String currUserId, CommonBean commonBean) {
        String kindCode = tSysUser.getSystemNo();
        String tenantId = tSysUser.getTenantId();
        String operatorCode = tSysUser.getOperatorCode();
        // 校验登录用户权限
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }


        //菜单权限虚拟树路径
        commonBean = commonBean == null ? new CommonBean() : commonBean;
        String menuCodes = commonBean.getMenuCodes();//菜单编号
        String kindCodes = commonBean.getKindCodes();//子系统编号
        String rightFlag = commonBean.getRightFlag();//发起权限授权and or

        String[] menu_codes = menuCodes.split(",");
        String[] kind_codes = kindCodes.split(",");
        StringBuffer menuPaths = new StringBuffer();
        for (int i = 0; i < menu_codes.length; i++ ) {
            String menuCode = menu_codes[i];
            TSysMenu menu = bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
            if (null != menu) {
                String menuPath = menu.getTreeIdx();
                if (StringUtils.isNotBlank(menuPath)) {
                    menuPaths.append(menuPath);
                }

            }
        }


        List<TSysUser> list = null;
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

        if (StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)) {

            TSysUserBean userBean = new TSysUserBean();
            userBean.setUserId(tSysUser.getUserId());
            userBean.setUserName(tSysUser.getUserName());
            userBean.setOrgId(tSysUser.getOrgId());
            userBean.setUserStatus(tSysUser.getUserStatus());
            userBean.setUserType(tSysUser.getUserType());

            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            if (isOpenNormalData) {
                if (StringUtils.isBlank(tSysUser.getUserStatus())) {
                    userBean.setUserStatus("0");
                }
            }

            if (isUF3) {
                userBean.setIsUf3("1");
            }

            //查询用是多租户环境还是单租户环境
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            TSysUser tuser = new TSysUser();//租户辅助类
            //获取租户信息采用公共信息
            CovertUtils.setCommonObj(isOpenTenant, tSysUser.getOperatorCode(), tSysUser.getTenantId(), tSysUser.getSystemNo(), tSysUser.getTenantCode(), tuser);
            userBean.setTenantId(tuser.getTenantId());
            userBean.setKindCode(tuser.getKindCode());
            userBean.setOperatorCode(tSysUser.getOperatorCode());

            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);

            if (isOpenTenant) {
                userBean.setIsOpenTenant("true");
                //如果属于多租户根据租户编号和子系统编号
                if (StringUtils.isNotBlank(tSysUser.getUserId()) || StringUtils.isNotBlank(tSysUser.getUserName())
                        || StringUtils.isNotBlank(tSysUser.getUserType())) {
                    userBean.setIsSearch("true");
                }
            }
            //要过滤的用户
            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0 ) {
                    String filters[] = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++ ) {
                        filters[i] = userFilters.get(i);
                    }
                    userBean.setUserFilters(filters);
                }
            }
            if (isDataAccess && !isOpenTenant) {

                List<TSysOrganization> orgUserList = new ArrayList<TSysOrganization>();

                if (isUF3) {
                    orgUserList = tSysRoleOrgUserMapper.getOrgUserListByUserId(tSysUser.getOperatorCode());
                } else {
                    TSysOrgUser tSysOrgUser = new TSysOrgUser();
                    tSysOrgUser.setUserId(tSysUser.getOperatorCode());
                    orgUserList = tSysOrgUserMapper.getOrgUserListByUserId(tSysOrgUser);
                }


                Set<String> allSetPath = new HashSet<String>();
                if (null != orgUserList && orgUserList.size() > 0) {
                    for (TSysOrganization o : orgUserList) {
                        allSetPath.add(o.getOrgPath());
                    }

                }

                if (allSetPath.size() > 0) {
                    String group[] = allSetPath.toArray(new String[allSetPath.size()]);
                    userBean.setOrgPaths(group);
                }

                userBean.setCurrUserId(tSysUser.getOperatorCode());

                if (isPage) {
                    PageHelper.startPage(currentNum, pageSize);
                }
                if (StringUtils.equals("true", tSysUser.getIsUnionRole())) {
                    list = userMapper.getUserListUnionRoleUserWithRightByPage(userBean);
                } else {
                    list = userMapper.getUserListWithRightByPage(userBean);
                }
            } else {
                if (isPage) {
                    PageHelper.startPage(currentNum, pageSize);
                }
                if (StringUtils.equals("true", tSysUser.getIsUnionRole())) {
                    list = userMapper.getUserListUnionRoleUserByPage(userBean);
                } else {
                    list = userMapper.getUserListByPage(userBean);
                }
            }
            for (TSysUser user : list ) {
                String userId = user.getUserId();
                TSysUserRight userRight = new TSysUserRight();
                userRight.setCurrentUserId(currUserId);
                userRight.setRightFlag(rightFlag);
                userRight.setMenuPaths(menuPaths.toString());
                userRight.setUserId(userId);
                List<TSysUserRight> userRightList = userRightMapper.getUserHashAllRight(userRight);
                String type = "1";//未授权
                if (userRightList != null && userRightList.size() > 0) {
                    type = "0";
                }

                String authTypeName = bizDictItemCacheService.getPrompt("BIZ_AUTH_TYPE", type, "BIZ");
                String color = StringUtils.equals("1", type) ? "green" : "red";
                user.setAuthName("<font color=" + color + ">" + authTypeName + "</font>");
                user.setAuthType(type);
                user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));

            }

        }
        return list;
    }

    private List<TSysRole> getRolesByMenu(int currentNum, int pageSize, boolean isPage,
                                          TSysRole tSysRole, String currUserId, CommonBean commonBean) {

        String kindCode = tSysRole.getSystemNo();
        String tenantId = tSysRole.getTenantId();
        // 校验登录用户权限
        ReturnDto checkTenantRight = this.checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new ArrayList<>();
        }
        //菜单权限虚拟树路径
        commonBean = commonBean == null ? new CommonBean() : commonBean;
        String menuCodes = commonBean.getMenuCodes();//菜单编号
        String kindCodes = commonBean.getKindCodes();//子系统编号
        String rightFlag = commonBean.getRightFlag();//发起权限授权and or

        String[] menu_codes = menuCodes.split(",");
        String[] kind_codes = kindCodes.split(",");
        StringBuffer menuPaths = new StringBuffer();
        for (int i = 0; i < menu_codes.length; i++ ) {
            String menuCode = menu_codes[i];
            TSysMenu menu = bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
            if (null != menu) {
                String menuPath = menu.getTreeIdx();
                menuPaths.append(menuPath);
            }
        }

        List<TSysRole> list = null;
        if (StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)) {

            if (isPage) {
                PageHelper.startPage(currentNum, pageSize);
            }
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                tSysRole.setIsUF3System("1");
            } else {
                tSysRole.setIsUF3System("0");
            }


            //查询是否多租户环境还是单租户环境
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

            //打开多租户环境下是否默认是按照当前租户查询
            boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
            TSysRole trole = new TSysRole();
            CovertUtils.setCommonObj(isOpenTenant, currUserId, tenantId, kindCode, tSysRole.getTenantCode(), trole);
            tSysRole.setTenantId(trole.getTenantId());
            tSysRole.setKindCode(trole.getKindCode());

            if (isOpenTenant) {
                //是否打开多租户环境下单个角色按照多个租户进行分配
                boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
                if (isRoleToManyTenant) {
                    tSysRole.setIsRoleToManyTenant("true");
                }

                tSysRole.setIsOpenTenant("true");

                if (StringUtils.isNotBlank(tSysRole.getRoleCode()) || StringUtils.isNotBlank(tSysRole.getRoleName())) {
                    tSysRole.setIsSearch("true");//如果属于多租户根据租户编号和子系统编号
                }
                if (!isOpenCurrTenantSearch) {
                    tSysRole.setIsOpenCurrTenantSearch("false");
                }
            }
            //要过滤的角色
            String roleFilterData = SysParameterUtil.getProperty("roleFilterData", "");
            if (StringUtils.isNotBlank(roleFilterData)) {
                List<String> roleFilters = Arrays.asList(roleFilterData.split(","));
                if (roleFilters != null && roleFilters.size() > 0 ) {
                    String filters[] = new String[roleFilters.size()];
                    for (int i = 0; i < roleFilters.size(); i++ ) {
                        filters[i] = roleFilters.get(i);
                    }
                    tSysRole.setRoleFilters(filters);
                }
            }
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            if (isOpenNormalData) {
                if (StringUtils.isBlank(tSysRole.getRoleStatus())) {
                    tSysRole.setRoleStatus("1");
                }
            }
            boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
            if (isOpenAllRoles) {
                list = roleMapper.getAllRoleByPage(tSysRole);
            } else if (currUserId.equals("admin")) {
                list = roleMapper.getRoleListByPage(tSysRole);
            } else {
                boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
                if (isDataAccess && !isOpenTenant) {
                    tSysRole.setUserId(currUserId);
                    list = roleMapper.getRoleListWidthRightByPage(tSysRole);
                } else {
                    list = roleMapper.getRoleListByPage(tSysRole);
                }
            }
            List<TSysDictItem> dictList = bizDictItemCacheService.getSysDictItemList("BIZ_AUTH_TYPE", "BIZ");
            Map<String, String> maps = new HashMap<String, String>();
            for (TSysDictItem item : dictList) {
                if(!maps.containsKey(item.getDictItemCode())){
                    maps.put(item.getDictItemCode(), item.getDictItemName());
                }
            }
            for (TSysRole role : list) {
                String roleCode = role.getRoleCode();
                TSysRoleRight roleRight = new TSysRoleRight();
                roleRight.setRoleCode(roleCode);
                roleRight.setRightFlag(rightFlag);
                roleRight.setMenuPaths(menuPaths.toString());
                roleRight.setUserId(currUserId);
                List<TSysRoleRight> roleRightList = roleRightMapper.checkRoleHashAllRight(roleRight);
                String type = "1";//未授权
                if (roleRightList != null && roleRightList.size() > 0) {
                    type = "0";
                }

                String authTypeName = maps.get(type);
                String color = StringUtils.equals("1", type) ? "green" : "red";
                role.setAuthTypeName("<font color=" + color + ">" + authTypeName + "</font>");
                role.setAuthType(type);
            }
        }
        return list;
    }

    @Override
    public ReturnDto addMenu(TSysMenuBean t) {
        String kindCode = t.getSystemNo();
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        ReturnDto rs = new ReturnDto();
        //根据菜单编码和系统编号新增菜单
        rs = this.save(t, operatorCode);//新增菜单
        if (!"0".equals(rs.getReturn_code())) { //新增失败
            return rs;
        }
        StringBuffer transxCodes = new StringBuffer();
        transxCodes.append("{transCode=" + t.getTransCode() + ",subTransCode=" + t.getTransCode() + "},");

        //菜单功能新增逻辑处理
        if (StringUtils.isNotBlank(t.getSubTransListJson())) {
            try {
                List<TSysSubTransBean> subTransList = new ArrayList<TSysSubTransBean>();
                try {
                    subTransList = JSON.parseArray(t.getSubTransListJson(), TSysSubTransBean.class);
                } catch (Exception e) {
                    LoggerUtils.info(this.getClass(), "转换list失败" + e);
                    return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
                }

                boolean isAllAuth = false;
                if (StringUtils.isNotBlank(t.getKindCode())) {
                    TSysKind kind = bizKindCacheService.getKind(t.getKindCode());
                    if (null != kind && "1".equals(kind.getIsAllAuth())) {
                        isAllAuth = true;
                    }
                }

                for (TSysSubTransBean subTrans : subTransList) {
                    if (!t.getMenuCode().equals(subTrans.getSubTransCode())) {

                        if (StringUtils.isNotBlank(subTrans.getTransCode())
                                && StringUtils.isNotBlank(subTrans.getSubTransCode())
                                && StringUtils.isNotBlank(subTrans.getSubTransName())) {
                            if (isAllAuth) {
                                subTrans.setCtrlFlag("0");
                            }
                            rs = subTransService.save(subTrans, t.getOperatorCode());
                            if (!"0".equals(rs.getReturn_code())) { //新增失败
                                break;
                            } else {
                                transxCodes.append("{transCode=" + subTrans.getTransCode() + ",subTransCode=" + subTrans.getSubTransCode()).append("},");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LoggerUtils.info(this.getClass(), "处理失败" + e);
                // 声明事务回滚
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
            }
        }
        String conten = "新增成功，新增的menuCode(菜单编号)是：{" + t.getMenuCode()
                + "};新增的菜单操作功能是："
                + "[" + transxCodes + "]";
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
        extInfo.setComputerName(t.getComputerName());
        extInfo.setCpu(t.getCpu());
        extInfo.setCurrMac(t.getCurrMac());
        tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_ADD.getCode(), conten, null, extInfo);
        return rs;
    }
	
	/**
	 * 编辑菜单
	 */
	//菜单管理编辑功能新接口
	public ReturnDto editMenu(TSysMenuBean t) {
		String kindCode = t.getSystemNo();
		String tenantId = t.getTenantId();
		String operatorCode = t.getOperatorCode();
		//调用检查方法判断当前是否有权限调用此接口
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		//判断父级菜单编号是否和此菜单菜单编号相同，若相同提示错误信息：6130
		if (t.getMenuCode().equals(t.getParentCode())) {
			return MessageUtil.getMessage(rs, "6130", t.getOperatorCode());
		}

		//菜单的旧数据
		TSysMenu menu = menuMapper.selectByPrimaryKey(t.getMenuCode());
		//成功新增功能列表
		List<TSysSubTransBean> successfulAddSubTransBeans = new ArrayList<TSysSubTransBean>();
		//成功更新功能列表
		List<TSysSubTransBean> successfulUpdateSubTransBeans = new ArrayList<TSysSubTransBean>();
		//成功删除功能列表
		List<TSysSubTransBean> successfulDeleteSubTransBeans = new ArrayList<TSysSubTransBean>();
		//更新成功旧的功能
		List<TSysSubTrans> successfulUpdateOldSubTrans = new ArrayList<TSysSubTrans>();
		//调用修改方法
		rs = update(t, operatorCode);
		// The menu row is updated before any sub-transaction is processed. A later sub-transaction
		// failure that only breaks out of the loop does not roll the menu update back.
		if (!"0".equals(rs.getReturn_code())) {
			return rs;
		}

		if (StringUtils.isNotBlank(t.getSubTransListJson())) {
			try {
				//子交易列表
				List<TSysSubTransBean> subTransList = new ArrayList<TSysSubTransBean>();
				try {
					subTransList = JSON.parseArray(t.getSubTransListJson(), TSysSubTransBean.class);
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "转换list失败" + e);
					return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
				}
				//添加失败集合
				List<TSysSubTransBean> addSubTransBeans = new ArrayList<TSysSubTransBean>();
				//更新失败集合
				List<TSysSubTransBean> updateSubTransBeans = new ArrayList<TSysSubTransBean>();
				//删除失败集合
				List<TSysSubTransBean> deleteSubTransBeans = new ArrayList<TSysSubTransBean>();
				// Entries with a blank transCode or subTransCode, or with an unknown operation
				// type, are skipped silently. The first failing add, update or delete stops the
				// loop; earlier successes stay committed and rs carries the failing code back to
				// the caller.
				for (TSysSubTransBean subTrans : subTransList) {
					if (StringUtils.isNotBlank(subTrans.getTransCode()) && StringUtils.isNotBlank(subTrans.getSubTransCode())) {

						/* 1：添加
						 2：更改
						3：删除*/

						if ("1".equals(subTrans.getOperationType())) {
							//添加子交易
							rs = subTransService.save(subTrans, t.getOperatorCode());
							if (!"0".equals(rs.getReturn_code())) {
								addSubTransBeans.add(subTrans);
								break;
							}
							successfulAddSubTransBeans.add(subTrans);

						} else if ("2".equals(subTrans.getOperationType())) {
							//更新子交易
							TSysSubTrans param = new TSysSubTrans();
							param.setSubTransCode(subTrans.getSubTransCode());
							param.setTransCode(subTrans.getTransCode());
							// The old row is read before the update so the log can show values
							// from before and after the change. It may be null if no row matches.
							TSysSubTrans tSysSubTrans = subTransMapper.selectOne(param);
							rs = subTransService.update(subTrans, t.getOperatorCode());
							if (!"0".equals(rs.getReturn_code())) {
								updateSubTransBeans.add(subTrans);
								break;
							}
							successfulUpdateSubTransBeans.add(subTrans);
							successfulUpdateOldSubTrans.add(tSysSubTrans);

						} else if ("3".equals(subTrans.getOperationType())) {
							//物理删除子交易
							rs = subTransService.deleteByIdOrTransCode(subTrans.getSubTransCode(), subTrans.getTransCode(), null, null);
							if (!"0".equals(rs.getReturn_code())) {
								deleteSubTransBeans.add(subTrans);
								break;
							}
							successfulDeleteSubTransBeans.add(subTrans);

						}
					}
				}
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
				//事务回滚
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
			}
		}
		
		// Logging runs only when the menu log switch is on. It receives only the sub-transactions
		// that succeeded.
		Boolean status = tSysLogService.startLog(BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode());
		if (status) {
			tSysLogService.saveEditMenuLogInfoNew(menu,t,successfulAddSubTransBeans, successfulUpdateSubTransBeans, successfulDeleteSubTransBeans,
					successfulUpdateOldSubTrans);
		}
		return rs;
	}
	/**
	 * 修改目录结构下菜单的排序
	 * @param menuCode
	 * @param kindCode
	 * @param placeMenuCode
	 * @param placeKindCode
	 * @param action
	 * @param operatorCode
	 * @param tenantId
	 * @param systemNo
	 * @return
	 */
	public ReturnDto saveDragAndDropMenu(String menuCode,String kindCode, String placeMenuCode, String placeKindCode,
			String action, String operatorCode, String tenantId, String systemNo, String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto(); 
		//检测输入参数是否合法
		if (StringUtils.isBlank(menuCode)) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (StringUtils.isBlank(kindCode)) {
			return MessageUtil.getMessage(rs, "1312", operatorCode);
		}
		if (StringUtils.isBlank(placeMenuCode)) {
			return MessageUtil.getMessage(rs, "6119", operatorCode);
		}
		if (StringUtils.isBlank(placeKindCode)) {
			return MessageUtil.getMessage(rs, "6120", operatorCode);
		}
		if (StringUtils.isBlank(action)) {
			return MessageUtil.getMessage(rs, "6121", operatorCode);
		}
		//校验释放菜单参数是否和被释放菜单参数相同
		if (menuCode.equals(placeMenuCode)) {
			return MessageUtil.getMessage(rs, "6122", operatorCode);
		}
		//调用检查方法判断当前是否有权限调用此接口
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		//通过类别编号和菜单编号获取此菜单基本信息，如果查询不到或获取到多个菜单基本信息则判断此菜单不存在
		List<TSysMenu> gragMenuList = menuMapper.getMenuByPrimaryKey(menuCode, kindCode);
		//获取释放菜单基本信息，如果查询不到或获取到多个菜单基本信息则判断此菜单不存在
		List<TSysMenu> placeMenuList = menuMapper.getMenuByPrimaryKey(placeMenuCode, placeKindCode);
		try {
			// If either menu is missing or duplicated, nothing is changed and the empty default
			// result is returned, with no error code set.
			if (gragMenuList.size() == 1 && placeMenuList.size() == 1) {
				TSysMenu gragMenu = gragMenuList.get(0);
				TSysMenu placeMenu = placeMenuList.get(0);
				//此菜单原始排序信息
				Integer oldGragOrder = gragMenu.getOrderNo();
				//此菜单的原始父级编号
				String oldParentCode=gragMenu.getParentCode();
				//释放的父级编号
				String oldplaceParent=placeMenu.getParentCode();
				//此菜单新的排序信息
				int grgOrderNew = 0;
				//此菜单父级菜单基本信息
				List<TSysMenu> grapParentMenu = menuMapper.getMenuByPrimaryKey(gragMenu.getParentCode(), kindCode);
				//被释放父级菜单基本信息
				List<TSysMenu> placeParentMenu = menuMapper.getMenuByPrimaryKey(placeMenu.getParentCode(), placeKindCode);
				if (grapParentMenu.size() == 1) {
					int gragOrder = 0;
					Integer maxOrder;
					Integer placeOrder = placeMenu.getOrderNo();
					String placeParent = placeMenu.getParentCode();
					//获取排序位置：1在目标之后，0在目标之前
					switch (action) {
						case "0":
							placeMenu.setPlaceAction("0");
							//排序位置：在目标之前，此菜单的排序取被释放菜单排序加一
							//若被释放菜单排序为空或者为零，此菜单排序为零
							if (placeOrder != null && placeOrder != 0) {
								gragOrder = placeOrder + 1;
								grgOrderNew = gragOrder;
							}
							break;
						case "1":
							placeMenu.setPlaceAction("1");
							//排序位置：在目标之后，获取被释放菜单的排序信息，此菜单的排序信息排在被释放菜单排序信息之后
							//若被释放菜单排序为空或者为零，此菜单排序为零
							if (placeOrder != null && placeOrder != 0) {
								gragOrder = placeOrder + 1;
								grgOrderNew = gragOrder;
							}
							break;
						//拖拽到目标节点下面，排序从目标节点下子菜单排序的最大值开始排
						case "2":
							// A null maximum, meaning the target has no children, leaves the new
							// order at 0. Otherwise the dragged menu goes last under the target,
							// for example max 4 gives 5.
							maxOrder = menuMapper.getMaxOrderNo(placeKindCode, placeMenuCode);
							if (maxOrder != null) {
								gragOrder = maxOrder + 1;
								grgOrderNew = gragOrder;
							}
							//更新此菜单及其子菜单的树索引
							menuMapper.updateMenuChildsIndex(kindCode, placeKindCode, grapParentMenu.get(0).getTreeIdx(),
									placeMenu.getTreeIdx(), gragMenu.getTreeIdx());
							gragMenu.setParentCode(placeMenuCode);
							gragMenu.setOrderNo(gragOrder);
							gragMenu.setKindCode(placeKindCode);
							menuMapper.updateMenuOrderAndParentCode(gragMenu);
							break;
					    default:
					    	break;
					}
					if ((("0".equals(action)) || ("1".equals(action))) && StringUtils.isNotBlank(gragMenu.getTreeIdx()) && StringUtils
							.isNotBlank(placeMenu.getTreeIdx()) && placeParentMenu.size() == 1) {

						//被释放菜单之后的菜单排序依次后移
						if (placeMenu.getOrderNo() != null) {
							List<TSysMenu> menuList = menuMapper.getMenuOrderByMenu(placeMenu);
							// Siblings after the target are renumbered starting from the target's
							// order plus two, leaving the slot at order plus one free for the
							// dragged menu. Example: target order 5 means the dragged menu gets 6,
							// and the following siblings get 8, 9, 10 and so on.
							int placeMenuOrder = placeMenu.getOrderNo() + 2;
							boolean locationMark = false;
							for (TSysMenu menu : menuList) {
								// The flag is checked before the match test, so the target row
								// itself is never shifted by this branch. Only the rows after it
								// in the returned order are shifted.
								if (locationMark == true) {
									placeMenuOrder++;
									menu.setOrderNo(placeMenuOrder);
									menuMapper.updateOrderNo(menu);
								}
								if (menu.getMenuCode().equals(placeMenu.getMenuCode()) && menu.getKindCode()
										.equals(placeMenu.getKindCode())) {
									locationMark = true;
									// For a drop before the target, the target itself is moved to
									// order plus two. Its order then ends up above the dragged
									// menu's order plus one, so both actions 0 and 1 give the
									// dragged menu order plus one. The difference between them is
									// only whether the target stays put.
									if ("0".equals(action)) {
										menu.setOrderNo(placeMenuOrder);
										menuMapper.updateOrderNo(menu);
									}
								}
							}
						}
						// The index update runs with the placed menu's parent tree index, not the
						// placed menu's own, so for actions 0 and 1 the dragged menu becomes a
						// sibling of the target rather than its child. It only runs when both
						// menus have a tree index and the target's parent resolves to exactly one
						// row.
						menuMapper
								.updateMenuChildsIndex(kindCode, placeKindCode, grapParentMenu.get(0).getTreeIdx(),
										placeParentMenu.get(0).getTreeIdx(), gragMenu.getTreeIdx());
						gragMenu.setParentCode(placeParent);
						gragMenu.setOrderNo(gragOrder);
						gragMenu.setKindCode(placeKindCode);
						menuMapper.updateMenuOrderAndParentCode(gragMenu);
					}
				} else if (placeParentMenu.size() == 0) {
					//被释放菜单没有父级菜单
					int gragOrder = 0;
					Integer placeOrder = placeMenu.getOrderNo();
					//获取排序位置：1在目标之后，0在目标之前
					if ("0".equals(action)) {
						placeMenu.setPlaceAction("0");
						//排序位置：在目标之前，此菜单的排序取被释放菜单排序加一
						//若被释放菜单排序为空或者为零，此菜单排序为零
						if (placeOrder != null && placeOrder != 0) {
							gragOrder = placeOrder + 1;
							grgOrderNew = gragOrder;
						}
					} else if ("1".equals(action)) {
						placeMenu.setPlaceAction("1");
						//排序位置：在目标之后，获取被释放菜单的排序信息，此菜单的排序信息排在被释放菜单排序信息之后
						//若被释放菜单排序为空或者为零，此菜单排序为零
						if (placeOrder != null && placeOrder != 0) {
							gragOrder = placeOrder + 1;
							grgOrderNew = gragOrder;
						}
					}
					if (placeMenu.getOrderNo() != null) {
						//被释放菜单之后的菜单排序依次后移
						List<TSysMenu> menuList = menuMapper.getRootMenuOrder(placeMenu);
						int placeMenuOrder = placeMenu.getOrderNo() + 2;
						boolean locationMark = false;
						for (TSysMenu menu : menuList) {
							if (locationMark == true) {
								placeMenuOrder++;
								menu.setOrderNo(placeMenuOrder);
								menuMapper.updateOrderNo(menu);
							}
							if (menu.getMenuCode().equals(placeMenu.getMenuCode()) && menu.getKindCode()
									.equals(placeMenu.getKindCode())) {
								locationMark = true;
								if ("0".equals(action)) {
									menu.setOrderNo(placeMenuOrder);
									menuMapper.updateOrderNo(menu);
								}
							}
						}
					}
					gragMenu.setOrderNo(gragOrder);
					menuMapper.updateMenuOrderAndParentCode(gragMenu);
				}
				//修改排序后，刷新菜单缓存信息
				asyncCommonRefreshCacheTask.refreshMenu();
				//刷新子交易缓存
				asyncCommonRefreshCacheTask.refreshTrans();
				//修改排序后，记录修改前后的排序信息
				String contentOld;
				// For actions 0 and 1 the new parent is the target's parent, and for action 2 it
				// is the target itself. If the parent is unchanged, the log records the order
				// change; otherwise it records the parent change.
				String parentCodeNew = StringUtils.equals(action,"2") ? placeMenuCode : oldplaceParent;
				String parentName = !StringUtils.equals(action,"2")? placeMenu.getParentName() : placeMenu.getMenuName();
				if (StringUtils.equals(oldParentCode, parentCodeNew)) {
					contentOld =
							"修改菜单排序成功，menuCode(菜单编号):" + menuCode + "的orderNo(排序编号)为：" +
									oldGragOrder + "，修改后的orderNo(排序编号)为：" + grgOrderNew;

					tSysLogService
							.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
									BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),contentOld,null,extInfo);
				} else {
					contentOld =
							"修改菜单排序成功，menuCode(菜单编号):" + menuCode + "的parentCode(父级菜单)为：{" + gragMenuList.get(0).getParentName() + ":" + oldParentCode +
									"}，修改后的parentCode(父级菜单)为：{"  + parentName + ":" + parentCodeNew +
									"}";
					tSysLogService
							.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_MENU_INFO_MENU_CODE.getCode(),
									BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_MENU_SORT.getCode(),contentOld,null,extInfo);
				}
			}
		}catch (Exception e){
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			//事务回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6123", operatorCode);
		}
		return rs;
	}

	/**
	 * 根据父级节点查询子节点信息
	 * @param param
	 * @return
	 */
	public List<TSysMenu> getDirectChildrenMenuByParentId(TSysMenu param) {
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		try {
			//校验queryByTenantOnly配置项是否开启
			boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly",false);
			// When tenant-only querying is enabled, the kind filter is dropped, so children from
			// every kind under the tenant are returned. The parameter object passed in is
			// modified.
			if (queryByTenantOnly) {
				param.setKindCode(null);
				param.setQueryByTenantOnly("true");
			}else {
				param.setQueryByTenantOnly("false");
			}
			list = menuMapper.getDirectChildrenMenuByParentId(param);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}
	
	/**
	 * 根据菜单list批量插入角色与功能权限
	 * menuList：直接传 menuCode和 kindCode即可
	 */
	   public ResultDto insertBatchRoleRightByMenuList(String roleCode, List<TSysMenu> menuList, String operatorCode, String tenantId, String operatorkindCode) {
	        //调用检查方法判断当前是否有权限调用此接口
	        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, operatorkindCode);
	        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
	            //将校验结果转为ResultDto对象
	            ResultDto rsDto = new ResultDto();
	            rsDto.setError_info(checkTenantRight.getError_info());
	            rsDto.setError_no("-1");
	            return rsDto;
	        }
	        ResultDto rs = new ResultDto();
	        if (StringUtils.isBlank(roleCode)) {
	            rs.setError_no("-1");
	            rs.setError_info(ExceptionPropertiesUtil.getMessage("2005", operatorCode));
	            return rs;
	        }
	        if (menuList == null || menuList.size() == 0) {
	            rs.setError_no("-1");
	            rs.setError_info(ExceptionPropertiesUtil.getMessage("6124", operatorCode));
	            return rs;
	        }
	        if (StringUtils.isBlank(operatorCode)) {
	            // A blank operator falls back to admin, both for message lookup and for createBy.
	            // The tenant check above has already run with the blank value.
	            operatorCode = "admin";
	        }
	        StringBuffer errInfo = new StringBuffer();
	        List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
	        try {
	            TSysRole role = roleMapper.selectByPrimaryKey(roleCode);
	            if (role == null) {
	                rs.setError_no("-1");
	                rs.setError_info(ExceptionPropertiesUtil.getMessage("5003", operatorCode));
	                return rs;
	            }
	            for (TSysMenu menu : menuList) {
	                String menuCode = menu.getMenuCode();
	                String kindCode = menu.getKindCode();
	                if (StringUtils.isBlank(menuCode) || StringUtils.isBlank(kindCode)) {
	                	//获取错误信息：6125
	                    errInfo.append("存在" + ExceptionPropertiesUtil.getMessage("6125", operatorCode) + ",");
	                    continue;
	                }
	                //通过菜单编号和类别编号获取此菜单的基本信息，若查询不到此菜单则菜单不存在
	                List<TSysMenu> items = menuMapper.getMenuByPrimaryKey(menuCode, kindCode);
	                if (items == null || items.size() == 0) {
	                    errInfo.append("类别编号为：" + kindCode + ",菜单编号为：" + menuCode + "的信息不存在，");
	                    continue;
	                }
	                //根据功能的flag信息
	                //查询添加此菜单角色未添加权限的相应菜单查询功能并添加至功能list
	                List<TSysSubTrans> subTransList = menuMapper.getNotExistSubTrans(menuCode, roleCode, "1");
	                if (subTransList != null && subTransList.size() > 0) {
	                    for (TSysSubTrans subTrans : subTransList) {
	                        TSysRoleRight rr = new TSysRoleRight();
	                        rr.setTransCode(subTrans.getTransCode());
	                        rr.setSubTransCode(subTrans.getSubTransCode());
	                        rr.setRoleCode(roleCode);
	                        rr.setCreateBy(operatorCode);
	                        // Create, begin and end dates are all stored as 0.
	                        rr.setCreateDate((long) 0);
	                        rr.setBeginDate((long) 0);
	                        rr.setEndDate((long) 0);
	                        rr.setRightFlag("1");
	                        roleRightList.add(rr);
	                    }
	                }

	                //查询添加此菜单角色未添加权限的相应菜单编辑功能并添加至功能list
	                List<TSysSubTrans> subTransList2 = menuMapper.getNotExistSubTrans(menuCode, roleCode, "2");
	                if (subTransList2 != null && subTransList2.size() > 0) {
	                    for (TSysSubTrans subTrans : subTransList2) {
	                        TSysRoleRight rr = new TSysRoleRight();
	                        rr.setTransCode(subTrans.getTransCode());
	                        rr.setSubTransCode(subTrans.getSubTransCode());
	                        rr.setRoleCode(roleCode);
	                        rr.setCreateBy(operatorCode);
	                        rr.setCreateDate((long) 0);
	                        rr.setBeginDate((long) 0);
	                        rr.setEndDate((long) 0);
	                        rr.setRightFlag("2");
	                        roleRightList.add(rr);
	                    }
	                }
	            }
	            if (roleRightList.size() > 0) {
	            	//批量插入角色权限
	                roleRightMapper.insertRoleRight(roleRightList);
	            }
	        } catch (Exception e) {
	            LoggerUtils.info(this.getClass(), "处理失败" + e);
	            //事务回滚
	            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
	            errInfo.append("插入角色菜单功能权限失败");
	        }
	        if (errInfo.length() == 0) {
	            rs.setError_no("0");
	            rs.setError_info("角色菜单功能权限插入成功");
	        } else {
	            rs.setError_no("-2");
	            rs.setError_info("有部分角色菜单功能权限未插入成功,错误信息如下:" + errInfo);
	        }
	        return rs;
	}
	/**
	 * 菜单管理 树形菜单
	 * 
	 * @param tSysMenu
	 * @return DataSet<TSysMenuTreeNode>
	 */
	public DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean tSysMenu) {
		TSysMenu param=new TSysMenu();
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		List<TSysMenu> rootlist;
		List<TSysMenuTreeNode> tSysMenuTreeNodeList = new ArrayList<TSysMenuTreeNode>();
		boolean isTreeNode = false;
		boolean queryByTenantOnly=SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		// 有查询条件或树形结点时按条件查询，否则从根结点构建菜单树
		if(tSysMenu != null
				&& ((!StringUtils.isBlank(tSysMenu.getKindCode()) || !StringUtils.isBlank(tSysMenu.getKindCode())) || (!StringUtils.isBlank(tSysMenu.getMenuCode())
				|| !StringUtils.isBlank(tSysMenu.getMenuName()) || !StringUtils.isBlank(tSysMenu.getParentCode()) || !StringUtils.isBlank(tSysMenu.getTreeNode())))) {
			if(StringUtils.isNotBlank(tSysMenu.getTreeNode())) {
				isTreeNode = true;
				param.setParentCode(tSysMenu.getTreeNode());
				param.setKindCode(tSysMenu.getKindCode());
			}else {
				if (StringUtils.isNotBlank(tSysMenu.getParentCode()))
					param.setParentCode(tSysMenu.getParentCode());
				if (StringUtils.isNotBlank(tSysMenu.getKindCode()))
					param.setKindCode(tSysMenu.getKindCode());
				if (StringUtils.isNotBlank(tSysMenu.getMenuCode()))
					param.setMenuCode(tSysMenu.getMenuCode());
				if (StringUtils.isNotBlank(tSysMenu.getMenuName()))
					param.setMenuName(tSysMenu.getMenuName());
				if (StringUtils.isNotBlank(tSysMenu.getTreeNode()))
					param.setParentCode(tSysMenu.getTreeNode());
			}
			param.setSystemNo(tSysMenu.getSystemNo());
			param.setOperatorCode(tSysMenu.getOperatorCode());
			param.setTenantId(tSysMenu.getTenantId());
			//非点击加载更多，执行分页
			if(!isTreeNode) {
				int pageNo=tSysMenu.getPageNo()==null?1:tSysMenu.getPageNo();
				int pageSize=tSysMenu.getPageSize()==null?30:tSysMenu.getPageSize();
				// PageHelper pages only the next query, so getAllMenuList must stay the first
				// query after this call. Tree-node expansion skips paging and loads every child of
				// the clicked node at once.
				PageHelper.startPage(pageNo, pageSize);
			}
			list = getAllMenuList(param);
		} else {
			// The root menus are the ones whose parent code is "bizroot".
			param.setParentCode("bizroot");
			param.setOperatorCode(tSysMenu.getOperatorCode());
			param.setTenantId(tSysMenu.getTenantId());
			param.setSystemNo(tSysMenu.getSystemNo());
			param.setKindCode(tSysMenu.getKindCode());
			rootlist = getAllMenuList(param);
			if (rootlist != null && rootlist.size() > 0) {
				list.addAll(rootlist);
				// 菜单树节点判断子结点
				for (TSysMenu menu : rootlist) {
					param.setKindCode(menu.getKindCode());
					param.setParentCode(menu.getMenuCode());
					// 判断是否叶子结点
					if(queryByTenantOnly) {
						param.setKindCode(null);
						param.setQueryByTenantOnly("true");
					}else {
						param.setQueryByTenantOnly("false");
					}
					List<TSysMenu> childs = getDirectChildrenMenuByParentId(param);
					if (childs != null && childs.size() > 0) {
						menu.setExpand(true);
					} else {
						menu.setLeaf(true);
					}
				}

				if (list != null && list.size() > 0) {
					for (TSysMenu menu : list) {
						TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
						setTreeNode(menu, treeNode);
						treeNode.setExpand(menu.getExpand());
						treeNode.setLeaf(menu.getLeaf());
						tSysMenuTreeNodeList.add(treeNode);
					}
				}
				// The flat root nodes are assembled into a tree before one child level is attached
				// below each of them.
				List<TSysMenuTreeNode> menuTreeList =  TSysMenuTreeBuilder.buildMenuTree(tSysMenuTreeNodeList);
				//根结点之下，加 加子结点
				if(menuTreeList != null && menuTreeList.size() > 0) {
					List<TSysMenu> childList;
					for(TSysMenuTreeNode child : menuTreeList) {
						param.setKindCode(child.getKind_code());
						param.setParentCode(child.getMenu_code());
						
						// 根结点之下，只需要获取多一层级
						childList = getDirectChildrenMenuByParentId(param);
						if(childList != null && childList.size() > 0) {
							List<TSysMenuTreeNode> childMenuTree = new ArrayList<TSysMenuTreeNode>();
							for(TSysMenu menu : childList) {
								TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
								setTreeNode(menu, treeNode);
								treeNode.setExpand(menu.getExpand());
								
								param.setKindCode(menu.getKindCode());
								param.setParentCode(menu.getMenuCode());
								// A third-level lookup only marks leaves, so the client knows
								// which second-level nodes can be expanded without loading their
								// children now.
								List<TSysMenu> childList3 = getDirectChildrenMenuByParentId(param);
								if(childList3 == null || childList3.size() == 0) {
									treeNode.setLeaf(true);
								}
								childMenuTree.add(treeNode);
							}
							child.setChildren(childMenuTree);
						}
						
					}
				}
				DataSet<TSysMenuTreeNode> dataset = new DataSet<TSysMenuTreeNode>();
				// The root tree is returned whole, not paged, so its total is fixed at 0.
				dataset.setTotal(0L);
				dataset.setRows(menuTreeList);
				return dataset;
			}
		}

		if (list != null && list.size() > 0) {
			for (TSysMenu menu : list) {
				TSysMenuTreeNode treeNode = new TSysMenuTreeNode();
				setTreeNode(menu, treeNode);
				// Search results are shown as a flat list, so every row is marked as a leaf. Only
				// tree-node expansion checks for real children.
				if(!isTreeNode) {
					treeNode.setLeaf(true);
				}else {
					param.setKindCode(menu.getKindCode());
					param.setParentCode(menu.getMenuCode());
					if(queryByTenantOnly) {
						param.setKindCode(null);
						param.setQueryByTenantOnly("true");
					}else {
						param.setQueryByTenantOnly("false");
					}
					List<TSysMenu> childs = getDirectChildrenMenuByParentId(param);
					if (childs == null || childs.size() == 0) {
						treeNode.setLeaf(true);
					}
				}
				
				tSysMenuTreeNodeList.add(treeNode);
				
			}
		}
		// The total comes from the paged query when paging was started. For tree-node expansion
		// the list is unpaged, so the total is just its size.
		PageInfo<TSysMenu> page= new PageInfo<TSysMenu>(list);
		DataSet<TSysMenuTreeNode> dataset = new DataSet<TSysMenuTreeNode>();
		dataset.setTotal(page.getTotal());
		dataset.setRows(tSysMenuTreeNodeList);
		return dataset;
	}

	// 属性设置
	private void setTreeNode(TSysMenu menu, TSysMenuTreeNode treeNode) {
		treeNode.setMenu_code(menu.getMenuCode());
		treeNode.setMenu_name(menu.getMenuName());
		treeNode.setLang_menu_name(menu.getLangMenuName());
		treeNode.setHk_menu_name(menu.getHkMenuName());
		treeNode.setMenu_url(menu.getMenuUrl());
		treeNode.setMenu_icon(menu.getMenuIcon());
		treeNode.setFont_name(menu.getFontName());
		treeNode.setApp_code(menu.getAppCode());
		treeNode.setKind_code(menu.getKindCode());
		treeNode.setKind_name(menu.getKindName());
		treeNode.setTrans_code(menu.getTransCode());
		treeNode.setTrans_name(menu.getTransName());
		treeNode.setSub_trans_code(menu.getSubTransCode());
		treeNode.setIs_keep_alivea(menu.getIsKeepAlivea());
		treeNode.setIs_hidden(menu.getIsHidden());
		treeNode.setRemark(menu.getRemark());
		treeNode.setParent_code(menu.getParentCode());
		treeNode.setParent_name(menu.getParentName());
		treeNode.setOrder_no(menu.getOrderNo());
		treeNode.setMenu_arg(menu.getMenuArg());
		treeNode.setTenantId(menu.getTenantId());
		treeNode.setOrg_id(menu.getOrgId());
		treeNode.setMenu_class(menu.getMenuClass());
		treeNode.setOrg_name(menu.getOrgName());
		treeNode.setExt_field(menu.getExtField());
	}

	public List<TSysMenu> getAllChildMenu(String menuCode,String kindCode) {
		try {
			List<TSysMenu> menuList = menuMapper.getMenuByPrimaryKey(menuCode,kindCode);
			// A subtree is returned only when the key matches exactly one menu that has a tree
			// index. Otherwise, or on any error, null is returned.
			if (menuList != null && menuList.size() == 1) {
				String treeIndx = menuList.get(0).getTreeIdx();
				if (StringUtils.isNotBlank(treeIndx)) {
					TSysMenu param=new TSysMenu();
					param.setTreeIdx(treeIndx);
					param.setKindCode(menuList.get(0).getKindCode());
					// Children are found by tree index within the same kind code as the parent
					// menu.
					List<TSysMenu> childs = menuMapper.getAllChildMenuList(param);
					return childs;
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

	@Override
	public Map<String, String> exportMenuTableSql(TSysMenuSearchBean tSysMenu) {
		Map<String,String> map = new HashMap<String,String>();
		TSysMenu param=new TSysMenu();
		List<TSysMenu> list = new ArrayList<TSysMenu>();
		List<TSysMenu> selfList = new ArrayList<TSysMenu>();
		List<String> childRenTreeIndex = new ArrayList<String>();
		List<String> selfTreeIndex = new ArrayList<String>();
		String menuTreeIndex = "";
		String menuSelfTreeIndex = "";
		if (StringUtils.isNotBlank(tSysMenu.getSearchTreeNodes())) {
			// 如果是选择模式,判断有无父级子级关系
			List<TSysMenu> menuList = menuMapper.getMenuListByArrConditions(tSysMenu.getSearchTreeNodes().split(","));
			if (menuList != null && menuList.size() > 0) {
				// 拼接查询树结构
				for (int i = 0; i < menuList.size(); i++) {
					childRenTreeIndex.add(menuList.get(i).getTreeIdx());
				}
				// Drops every tree index that occurs inside another, different selected index and
				// moves it to selfTreeIndex. For example, with "001" and "001002" selected, "001"
				// matches ".*001.*" against "001002", so "001" moves to the self list and "001002"
				// stays. The index is used as a regex pattern as it stands.
				for (int i = 0; i < childRenTreeIndex.size(); i++) {
					for (int j = 0; j < childRenTreeIndex.size(); j++) {
						String treeIndex = childRenTreeIndex.get(i);
						String pattern = ".*" + treeIndex + ".*";
						boolean isMatch = Pattern.matches(pattern, childRenTreeIndex.get(j));
						if (isMatch && !StringUtils.equals(treeIndex, childRenTreeIndex.get(j))) {
							selfTreeIndex.add(treeIndex);
							childRenTreeIndex.remove(i);
							// The element at i was just removed, so stepping back keeps the next
							// element from being skipped.
							i--;
							break;
						}
					}
				}
				for (int i = 0; i < childRenTreeIndex.size(); i++) {
					if (i == 0) {
						menuTreeIndex += childRenTreeIndex.get(i);
					} else {
						menuTreeIndex += "," + childRenTreeIndex.get(i);
					}
				}
				for (int i = 0; i < selfTreeIndex.size(); i++) {
					if (i == 0) {
						menuSelfTreeIndex += selfTreeIndex.get(i);
					} else {
						menuSelfTreeIndex += "," + selfTreeIndex.get(i);
					}
				}
				// Only the indexes left after the nesting pass are used to select their subtrees
				// here.
				param.setSearchTreeIds(menuTreeIndex.split(","));
			}
		} else {
			if (StringUtils.isNotBlank(tSysMenu.getParentCode())) {
				param.setParentCode(tSysMenu.getParentCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getKindCode())) {
				param.setKindCode(tSysMenu.getKindCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getMenuCode())) {
				param.setMenuCode(tSysMenu.getMenuCode());
			}
			if (StringUtils.isNotBlank(tSysMenu.getMenuName())) {
				param.setMenuName(tSysMenu.getMenuName());
			}
			if (StringUtils.isNotBlank(tSysMenu.getTreeNode())) {
				param.setParentCode(tSysMenu.getTreeNode());
			}
		}
		param.setOperatorCode(tSysMenu.getOperatorCode());
		param.setTenantId(tSysMenu.getTenantId());
		param.setSystemNo(tSysMenu.getSystemNo());
		list = getAllMenuList(param);
		// 获取自定义树的sql
		param.setSearchTreeIds(menuSelfTreeIndex.split(","));
		selfList = getSelfMenuList(param);
		if (selfList != null && selfList.size() > 0) {
			list.addAll(selfList);
		}
		if (list != null && list.size() > 0) {
			StringBuffer sb = getMenuTablesSql(list, tSysMenu);
			FileOutputStream fout = null;
			OutputStreamWriter writer = null;
			try {
				// The timestamp in the file name keeps repeated exports from reusing one file.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
				 String now = format.format(new Date());
				 String exportSqlName = "tsys_menu"+now+".sql";
				String classPath = System.getProperty("user.dir") + File.separator + "downloadSql";

				File dirs = new File(classPath);
				if (!dirs.exists()) {
					dirs.mkdirs();
				}
				// This relative path resolves against user.dir, the same directory created above.
				File txt = new File("downloadSql" + File.separator + exportSqlName);
				if (!txt.exists()) {
					txt.createNewFile();
				}
				fout = new FileOutputStream(txt);
				map.put("fileName", exportSqlName);
				writer = new OutputStreamWriter(fout, "utf-8");
				writer.write(sb.toString());
				writer.flush();
				// The file content goes back to the caller as base64, and the file is then deleted
				// so exports do not pile up on disk.
				String base64 = FileUtil.fileToBase64(txt);
				map.put("base64", base64);
				map.put("exportResult", "success");
				if(txt.exists()) {
					txt.delete();
				}
			} catch (FileNotFoundException e) {
				map.put("exportResult", "文件地址未找到");
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				map.put("exportResult", "未知错误");
				e.printStackTrace();
			} catch (IOException e) {
				map.put("exportResult", "导出sql失败");
				e.printStackTrace();
			} finally {
				// The writer is closed before the stream it wraps. A failure while closing is only
				// logged and does not change exportResult.
				try {
					if (null != writer) {
						writer.close();
					}
					if (null != fout) {
						fout.close();
					}
				} catch (Exception e) {
					LoggerUtils.info(this.getClass(), "关闭流失败" + e);
				}
			}
		} else {
			map.put("exportResult", "导出sql为空");
		}
		return map;
	}
	
	/**
	 * @Title: insertBatchSubTransAndRoleRightBySubtransList
	 * @Description: 根据不同类为表批量插入不同数据
	 * @param subTransList
	 * @param roleRightList
	 * @return ReturnDto
	 */
	public ReturnDto insertBatchSubTransAndRoleRightBySubtransList(List<TSysSubTrans> subTransList,List<TSysRoleRight> roleRightList,
			List<TSysSubTrans> editSubTransList, List<TSysSubTrans> delSubTransList, 
			List<TSysRoleRight> delRoleRightList,String operatorCode) {
		ReturnDto rs=new ReturnDto();
		try {
			// Each listed row is deleted before it is inserted again, so an import replaces
			// existing rows instead of adding duplicates.
			if(subTransList != null && subTransList.size() > 0) {
				subTransMapper.deleteBatchByIds(subTransList);
				subTransMapper.insertBatchListByList(subTransList);
			}
			if(roleRightList != null && roleRightList.size() > 0) {
				// The second argument is passed as null here.
				roleRightMapper.deleteBatchByIds(roleRightList, null);
				roleRightMapper.insertRoleRight(roleRightList);
			}
			if(editSubTransList != null && editSubTransList.size() > 0) {
				for(TSysSubTrans t : editSubTransList) {
					subTransMapper.updateSubTrans(t);
				}
			}
			if(delSubTransList != null && delSubTransList.size() > 0) {
				subTransMapper.deleteBatchByIds(delSubTransList);
			}
			if(delRoleRightList != null && delRoleRightList.size() > 0) {
				roleRightMapper.deleteBatchBySubTransCode(delRoleRightList);
			}
			// The cache is refreshed only when every write above succeeded. On an exception the
			// refresh is skipped and return code -1 is reported.
			asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		} catch(Exception e) {
			e.printStackTrace();
			rs.setReturn_code("-1");
			rs.setReturn_info("批量导入操作功能失败");
			LoggerUtils.info(this.getClass(), "批量导入操作功能失败" + e);
		}
		
		return rs;
	}
	
	private StringBuffer getMenuTablesSql(List<TSysMenu> list, TSysMenuSearchBean tm) {
		StringBuffer sb = new StringBuffer();
		for (TSysMenu menu : list) {
			try {
				// Export type "2" produces Oracle SQL, and any other value produces MySQL.
				if("2".equals(tm.getExportSqlType())) {
					sb = createMenusOracleSql(sb, menu);
				}else {
					sb = createMenusMySql(sb, menu);
				}
			} catch (Exception e) {
				e.printStackTrace();
				LoggerUtils.info(this.getClass(), "查询失败1" + e);
			}
		}
		return sb;
	}
	//处理MySQL
    private StringBuffer createMenusMySql( StringBuffer sb, TSysMenu menu){
        if(menu!=null){
            if("bizroot".equals(menu.getParentCode())){
                TSysKind kind=tSysKindMapper.selectByPrimaryKey(menu.getMenuCode());
                if(kind!=null){
                    sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                    sb.append("select 'INSERT INTO tsys_kind(kind_code,kind_type,kind_name,parent_code,mnemonic,tree_idx,remark,lifecycle,platform,ext_flag,tenant_id,system_code,home_url,system_url,order_index,lang_kind_name,hk_kind_name,is_all_auth,status)");
                    sb.append(" values(");
                    if(StringUtils.isBlank(kind.getKindCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getKindType())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindType().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getParentCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getParentCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getMnemonic())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getMnemonic().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getTreeIdx())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getTreeIdx().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getRemark())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getRemark().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getLifecycle())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getLifecycle().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getPlatform())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getPlatform().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getExtFlag())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getExtFlag().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getTenantId())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getTenantId().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getSystemCode())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getSystemCode().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getHomeUrl())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getHomeUrl().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getSystemUrl())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getSystemUrl().replace("'","\\'")+"'',");
                    }
                    if(kind.getOrderIndex()==null){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getOrderIndex()+"'',");
                    }
                    if(StringUtils.isBlank(kind.getLangKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getLangKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getHkKindName())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getHkKindName().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getIsAllAuth())){
                        sb.append(" null,");
                    }else{
                        sb.append(" ''"+kind.getIsAllAuth().replace("'","\\'")+"'',");
                    }
                    if(StringUtils.isBlank(kind.getStatus())){
                        sb.append(" null");
                    }else{
                        sb.append(" ''"+kind.getStatus().replace("'","\\'")+"''");
                    }
                    sb.append(" );'");


                    sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_kind where kind_code ='"+kind.getKindCode()+"')=0");
                    sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_kind' and TABLE_SCHEMA=database())>0;\r\n");
                    sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                    sb.append("EXECUTE hs_stmt;\r\n");
                    sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                    sb.append("commit;\r\n\r\n");
                }
            }
            sb.append("set @hs_sql = 'select 1 from dual';\r\n");
            sb.append("select 'INSERT INTO tsys_menu(trans_code,menu_icon,menu_plugin_dll,menu_type,menu_url,is_hidden,kind_code,sub_trans_code,remark,font_name,menu_arg,module_id,is_keep_alivea,menu_plugin_name,menu_name,tree_idx,parent_code,menu_code,app_code,order_no,lang_menu_name,hk_menu_name)");
            sb.append(" values(");
            if(StringUtils.isBlank(menu.getTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuIcon())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuIcon().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuPluginDll())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuPluginDll().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuType())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuType().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuUrl())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuUrl().replace("'","\\'")+"'',");
            }
            if(menu.getIsHidden()==null){
                sb.append(" null,");
            }else{if(menu.getIsHidden()==false){
                sb.append(" ''0'',");
            }
            else{
                sb.append(" ''1'',");}
            }
            if(StringUtils.isBlank(menu.getKindCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getKindCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getSubTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getSubTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getRemark())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getRemark().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getFontName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getFontName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuArg())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuArg().replace("'","\\'")+"'',");
            }
            if(menu.getModuleId()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getModuleId()+"'',");
            }
            if(menu.getIsKeepAlivea()==null){
                sb.append(" null,");
            }else{if(menu.getIsKeepAlivea()==false){
                sb.append(" ''0'',");
            }
            else{
                sb.append(" ''1'',");}
            }
            if(StringUtils.isBlank(menu.getMenuPluginName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuPluginName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getTreeIdx())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getTreeIdx().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getParentCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getParentCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getMenuCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getMenuCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getAppCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getAppCode().replace("'","\\'")+"'',");
            }
            if(menu.getOrderNo()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getOrderNo()+"'',");
            }
            if(StringUtils.isBlank(menu.getLangMenuName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+menu.getLangMenuName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(menu.getHkMenuName())){
                sb.append(" null");
            }else{
                sb.append(" ''"+menu.getHkMenuName().replace("'","\\'")+"''");
            }
            sb.append(" );'");

            sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_menu where menu_code ='"+menu.getMenuCode()+"')=0");
            sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_menu' and TABLE_SCHEMA=database())>0;\r\n");
            sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
            sb.append("EXECUTE hs_stmt;\r\n");
            sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

            sb.append("commit;\r\n\r\n");
        }else{
            sb.append(" ");
        }

        TSysTrans trans=transMapper.selectByPrimaryKey(menu.getMenuCode());
        if(trans!=null){
            sb.append("set @hs_sql = 'select 1 from dual';\r\n");
            sb.append("select 'INSERT INTO tsys_trans(trans_code,model_code,trans_order,trans_name,kind_code)");
            sb.append(" values(");
            if(StringUtils.isBlank(trans.getTransCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransCode().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(trans.getModelCode())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getModelCode().replace("'","\\'")+"'',");
            }
            if(trans.getTransOrder()==null){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransOrder()+"'',");
            }
            if(StringUtils.isBlank(trans.getTransName())){
                sb.append(" null,");
            }else{
                sb.append(" ''"+trans.getTransName().replace("'","\\'")+"'',");
            }
            if(StringUtils.isBlank(trans.getKindCode())){
                sb.append(" null");
            }else{
                sb.append(" ''"+trans.getKindCode().replace("'","\\'")+"''");
            }
            sb.append(" );'");

            sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_trans where trans_code ='"+trans.getTransCode()+"')=0");
            sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_trans' and TABLE_SCHEMA=database())>0;\r\n");
            sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
            sb.append("EXECUTE hs_stmt;\r\n");
            sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

            sb.append("commit;\r\n\r\n");
        }else{
            sb.append(" ");
        }

        //TSysSubtransRelurl数据
        List<TSysSubtransRelurl> subtransRelurlList = relurlMapper.getTSysSubtransRelurlByTransCode(menu.getMenuCode());//获取subtrans_relurl
        if(subtransRelurlList!=null){
            for(TSysSubtransRelurl subTransRelurl:subtransRelurlList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_subtrans_relurl(url,url_name,trans_code,sub_trans_code,url_param,remark)");
                sb.append(" values(");
                if(StringUtils.isBlank(subTransRelurl.getUrl())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrl().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getUrlName())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrlName().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getTransCode().replace("'","\\'")+"'',");
                }

                if(StringUtils.isBlank(subTransRelurl.getSubTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getSubTransCode().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getUrlParam())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTransRelurl.getUrlParam().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTransRelurl.getRemark())){
                    sb.append(" null");
                }else{
                    sb.append(" ''"+subTransRelurl.getRemark().replace("'","\\'")+"''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_subtrans_relurl where trans_code ='"+subTransRelurl.getTransCode()+"' and url = '"+subTransRelurl.getUrl()+"' and sub_trans_code = '"+subTransRelurl.getSubTransCode()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_subtrans_relurl' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");
            }
        }else{
            sb.append(" ");
        }

        //TSysSubTrans
        List<TSysSubTrans> subList = subTransMapper.getSubTransListByIds(menu.getMenuCode().split(","));
        if(subList!=null&&subList.size()>0){
            for(TSysSubTrans subTrans:subList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_subtrans(trans_code,subtrans_order,sub_trans_code,remark,rel_serv,sub_trans_name)");
                sb.append(" values(");
                if(StringUtils.isBlank(subTrans.getTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getTransCode().replace("'","\\'")+"'',");
                }
                if(subTrans.getSubtransOrder()==null){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getSubtransOrder()+"'',");
                }
                if(StringUtils.isBlank(subTrans.getSubTransCode())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getSubTransCode().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getRemark())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getRemark().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getRelServ())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+subTrans.getRelServ().replace("'","\\'")+"'',");
                }
                if(StringUtils.isBlank(subTrans.getSubTransName())){
                    sb.append(" null");
                }else{
                    sb.append(" ''"+subTrans.getSubTransName().replace("'","\\'")+"''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_subtrans where trans_code ='"+subTrans.getTransCode()+"' and sub_trans_code ='"+subTrans.getSubTransCode()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_subtrans' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");
            }
        }else{
            sb.append(" ");
        }

        //TSysRoleRight
        TSysRoleRight roleRightRequest=new TSysRoleRight();
        roleRightRequest.setRoleCode("admin");
        roleRightRequest.setTransCode(menu.getMenuCode());
        roleRightRequest.setTenantUuid(null);
        List<TSysRoleRight> roleRightList=roleRightMapper.selectRoleRight(roleRightRequest);
        if(roleRightList!=null&&roleRightList.size()>0){
            for(TSysRoleRight rr:roleRightList){
                sb.append("set @hs_sql = 'select 1 from dual';\r\n");
                sb.append("select 'INSERT INTO tsys_role_right(create_by,end_date,trans_code,tenant_uuid,begin_date,role_code,sub_trans_code,create_date,right_flag) ");
                sb.append(" values(");
                if(StringUtils.isBlank(rr.getCreateBy())){
                    sb.append(" null,");
                }else{
                    sb.append(" ''"+rr.getCreateBy().replace("'","\\'")+"'',");
                }
                sb.append(" ''"+rr.getEndDate()+"'',");

                if (StringUtils.isBlank(rr.getTransCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getTransCode().replace("'", "\\'") + "'',");
                }

                if (StringUtils.isBlank(rr.getTenantUuid())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getTenantUuid().replace("'", "\\'") + "'',");
                }


                //开始时间
                sb.append(" ''"+rr.getBeginDate()+"'',");


                if (StringUtils.isBlank(rr.getRoleCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getRoleCode().replace("'", "\\'") + "'',");
                }

                if (StringUtils.isBlank(rr.getSubTransCode())) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getSubTransCode().replace("'", "\\'") + "'',");
                }

                if (rr.getCreateDate() == null) {
                    sb.append(" null,");
                } else {
                    sb.append(" ''" + rr.getCreateDate() + "'',");
                }
                if (StringUtils.isBlank(rr.getRightFlag())) {
                    sb.append(" null");
                } else {
                    sb.append(" ''" + rr.getRightFlag().replace("'", "\\'") + "''");
                }
                sb.append(" );'");

                sb.append(" into @hs_sql from dual where (select count(1) FROM tsys_role_right where trans_code ='"+rr.getTransCode()+"'and role_code = 'admin' and right_flag='"+rr.getRightFlag()+"' and sub_trans_code = '"+rr.getSubTransCode()+"' and begin_date = '"+rr.getBeginDate()+"'and end_date = '"+rr.getEndDate()+"')=0");
                sb.append(" and (select count(1) from information_schema.TABLES where table_name = 'tsys_role_right' and TABLE_SCHEMA=database())>0;\r\n");
                sb.append("PREPARE hs_stmt FROM @hs_sql;\r\n");
                sb.append("EXECUTE hs_stmt;\r\n");
                sb.append("DEALLOCATE PREPARE hs_stmt;\r\n");

                sb.append("commit;\r\n\r\n");

            }
        }else{
            sb.append(" ");
        }
        return sb;
    }



    /**
     * Appends an Oracle script that recreates the menu together with its kind,
     * transaction, URL relation, sub-transaction and admin role right rows.
     */
    private StringBuffer createMenusOracleSql(StringBuffer sb, TSysMenu menu) {
		// Each table gets its own anonymous PL/SQL block that inserts only when a COUNT on the key
		// columns finds no row. This lets the script be run again against a database that already
		// holds the menu without duplicating rows.
		if (menu != null) {
			// A kind row is scripted only for menus hanging directly under "bizroot". The kind is
			// looked up by the menu's own code, so such a menu shares its code with its kind.
			if (menu.getParentCode().equals("bizroot")) {
				// kind
				TSysKind kind = tSysKindMapper.selectByPrimaryKey(menu.getMenuCode());
				if (kind != null) {
					sb.append("DECLARE\r\n");
					sb.append(" V_COUNT INT;\r\n");
					sb.append(" BEGIN\r\n");
					// Inside WHERE the value is escaped by doubling quotes, so O'Brien becomes
					// 'O''Brien'. This must name the same key that the INSERT below writes.
					sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_kind WHERE kind_code = '"+StringUtils.replace(kind.getKindCode(), "'", "''")+"' ;\r\n");
					sb.append(" IF V_COUNT = 0 THEN \r\n");
					// The column list and the sequence of appended values must stay in step.
					// Adding or moving a column means moving its value block to the same position.
					sb.append(" INSERT INTO tsys_kind(kind_code,kind_type,kind_name,parent_code,mnemonic,tree_idx,remark,lifecycle,platform,ext_flag,tenant_id,system_code,home_url,system_url,order_index,lang_kind_name,hk_kind_name,is_all_auth,status) ");
					sb.append(" values( ");
					// Blank strings, including whitespace-only ones, are written as SQL null
					// rather than as an empty literal.
					if (StringUtils.isBlank(kind.getKindCode())) {
						sb.append(" null,");
					} else {
						// In the VALUES part a quote is escaped by closing the literal and
						// concatenating. O'Brien becomes 'O'''||'Brien', which Oracle reads as
						// 'O''' || 'Brien' and so as O'Brien.
						sb.append(" '" + kind.getKindCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getKindType())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getKindType().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getParentCode())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getParentCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getMnemonic())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getMnemonic().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getTreeIdx())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getTreeIdx().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getRemark())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getRemark().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getLifecycle())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getLifecycle().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getPlatform())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getPlatform().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getExtFlag())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getExtFlag().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getTenantId())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getTenantId().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getSystemCode())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getSystemCode().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getHomeUrl())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getHomeUrl().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getSystemUrl())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getSystemUrl().replace("'", "'''||'") +"',");
					}

					if (kind.getOrderIndex() == null) {
						sb.append(" null,");
					} else {
						// Numeric values are emitted as quoted literals. Oracle converts them
						// implicitly to the column type.
						sb.append(" '" + kind.getOrderIndex() +"',");
					}

					if (StringUtils.isBlank(kind.getLangKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getLangKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getHkKindName())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getHkKindName().replace("'", "'''||'") +"',");
					}

					if (StringUtils.isBlank(kind.getIsAllAuth())) {
						sb.append(" null,");
					} else {
						sb.append(" '" + kind.getIsAllAuth().replace("'", "'''||'") +"',");
					}

					// The last value has no trailing comma, so that the closing parenthesis
					// follows directly.
					if (StringUtils.isBlank(kind.getStatus())) {
						sb.append(" null");
					} else {
						sb.append(" '" + kind.getStatus().replace("'", "'''||'") +"'");
					}
					sb.append(" );\r\n");
					sb.append("END IF;\r\n");
					sb.append("END;\r\n");
					// The slash on its own line ends the PL/SQL block for script runners such as
					// SQL*Plus. A commit follows each block, so every insert is committed
					// separately.
					sb.append("/\r\n");
					sb.append("commit;\r\n\r\n");
				}
			}

			// tsys_menu
			sb.append("DECLARE\r\n");
			sb.append(" V_COUNT INT;\r\n");
			sb.append(" BEGIN\r\n");
			sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_menu WHERE menu_code = '"+StringUtils.replace(menu.getMenuCode(), "'", "''")+"' ;\r\n");
			sb.append(" IF V_COUNT = 0 THEN \r\n");
			sb.append(" INSERT INTO tsys_menu(trans_code,menu_icon,menu_plugin_dll,menu_type,menu_url,is_hidden,kind_code,sub_trans_code,remark,font_name,menu_arg,module_id,is_keep_alivea,menu_plugin_name,menu_name,tree_idx,parent_code,menu_code,app_code,order_no,lang_menu_name,hk_menu_name) ");
			sb.append(" values( ");
			if (StringUtils.isBlank(menu.getTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuIcon())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuIcon().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuPluginDll())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuPluginDll().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuType())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuType().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuUrl())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuUrl().replace("'", "'''||'") +"',");
			}

			// Boolean flags are stored as '0' or '1'. A null Boolean stays null instead of
			// defaulting to '0'.
			if (menu.getIsHidden() == null) {
				sb.append(" null,");
			} else {
				if(!menu.getIsHidden()){
					sb.append(" '0',");
				}else{
					sb.append(" '1',");
				}
			}

			if (StringUtils.isBlank(menu.getKindCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getKindCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getSubTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getSubTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getRemark())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getRemark().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getFontName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getFontName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuArg())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuArg().replace("'", "'''||'") +"',");
			}

			if (menu.getModuleId() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getModuleId() +"',");
			}

			// This is handled the same way as is_hidden: a null flag is null, false is '0' and
			// true is '1'.
			if (menu.getIsKeepAlivea() == null) {
				sb.append(" null,");
			} else {
				if(!menu.getIsKeepAlivea()){
					sb.append(" '0',");
				}else{
					sb.append(" '1',");
				}
			}

			if (StringUtils.isBlank(menu.getMenuPluginName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuPluginName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getTreeIdx())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getTreeIdx().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getParentCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getParentCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getMenuCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getMenuCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getAppCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getAppCode().replace("'", "'''||'") +"',");
			}

			if (menu.getOrderNo() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getOrderNo() +"',");
			}

			if (StringUtils.isBlank(menu.getLangMenuName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + menu.getLangMenuName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(menu.getHkMenuName())) {
				sb.append(" null");
			} else {
				sb.append(" '" + menu.getHkMenuName().replace("'", "'''||'") +"'");
			}
			sb.append(" );\r\n");
			sb.append("END IF;\r\n");
			sb.append("END;\r\n");
			sb.append("/\r\n");
			sb.append("commit;\r\n\r\n");
		}else{
			// In the alternative branches a single space is appended, so the buffer gets no SQL
			// statement there.
			sb.append(" ");
		}

		// tsys_trans
		TSysTrans trans =transMapper.selectByPrimaryKey(menu.getMenuCode());
		if(trans != null){
			sb.append("DECLARE\r\n");
			sb.append(" V_COUNT INT;\r\n");
			sb.append(" BEGIN\r\n");
			sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_trans  WHERE trans_code = '"+StringUtils.replace(trans.getTransCode(), "'", "''")+"' ;\r\n");
			sb.append(" IF V_COUNT = 0 THEN \r\n");
			sb.append(" INSERT INTO tsys_trans(trans_code,model_code,trans_order,trans_name,kind_code)  ");
			sb.append(" values( ");
			if (StringUtils.isBlank(trans.getTransCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransCode().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(trans.getModelCode())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getModelCode().replace("'", "'''||'") +"',");
			}

			if (trans.getTransOrder() == null) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransOrder() +"',");
			}

			if (StringUtils.isBlank(trans.getTransName())) {
				sb.append(" null,");
			} else {
				sb.append(" '" + trans.getTransName().replace("'", "'''||'") +"',");
			}

			if (StringUtils.isBlank(trans.getKindCode())) {
				sb.append(" null");
			} else {
				sb.append(" '" + trans.getKindCode().replace("'", "'''||'") +"'");
			}
			sb.append(" );\r\n");
			sb.append("END IF;\r\n");
			sb.append("END;\r\n");
			sb.append("/\r\n");
			sb.append("commit;\r\n\r\n");
		}else{
			sb.append(" ");
		}

		// tsys_subtrans_relurl
		List<TSysSubtransRelurl> subtransRelurlList =  relurlMapper.getTSysSubtransRelurlByTransCode(menu.getMenuCode());
		// A null list produces no blocks. An empty list simply loops zero times.
		if(subtransRelurlList != null){
			for(TSysSubtransRelurl subTransRelurl : subtransRelurlList){
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_subtrans_relurl WHERE trans_code = '"+StringUtils.replace(subTransRelurl.getTransCode(), "'", "''")+"' and url = '"+StringUtils.replace(subTransRelurl.getUrl(), "'", "''")+"' and sub_trans_code = '"+StringUtils.replace(subTransRelurl.getSubTransCode(), "'", "''")+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_subtrans_relurl(url,url_name,trans_code,sub_trans_code,url_param,remark) ");
				sb.append(" values( ");
				if (StringUtils.isBlank(subTransRelurl.getUrl())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrl().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getUrlName())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrlName().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getUrlParam())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTransRelurl.getUrlParam().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTransRelurl.getRemark())) {
					sb.append(" null");
				} else {
					sb.append(" '" + subTransRelurl.getRemark().replace("'", "'''||'") +"'");
				}
				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}

		// tsys_subtrans
		List<TSysSubTrans> subList = subTransMapper.getSubTransListByIds(menu.getMenuCode().split(","));
		if (subList != null && subList.size() >0) {
			for (TSysSubTrans subTrans : subList) {
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				// The existence check uses the pair trans_code and sub_trans_code, so each
				// sub-transaction is inserted at most once per transaction.
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_subtrans WHERE trans_code = '"+StringUtils.replace(subTrans.getTransCode(), "'", "''")+"' and sub_trans_code = '"+StringUtils.replace(subTrans.getSubTransCode(), "'", "''")+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_subtrans(trans_code,subtrans_order,sub_trans_code,remark,rel_serv,sub_trans_name)  ");
				sb.append(" values( ");
				if (StringUtils.isBlank(subTrans.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getTransCode().replace("'", "'''||'") +"',");
				}

				if (subTrans.getSubtransOrder() == null) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getSubtransOrder() +"',");
				}

				if (StringUtils.isBlank(subTrans.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getRemark())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getRemark().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getRelServ())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + subTrans.getRelServ().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank(subTrans.getSubTransName())) {
					sb.append(" null");
				} else {
					sb.append(" '" + subTrans.getSubTransName().replace("'", "'''||'") +"'");
				}

				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}

		// tsys_role_right
		TSysRoleRight roleRight = new TSysRoleRight();
		// Only rights granted to the fixed role "admin" are exported. The lookup is keyed by the
		// menu code as the transaction code, and the tenant is left null in the query object.
		roleRight.setRoleCode("admin");
		roleRight.setTransCode(menu.getMenuCode());
		roleRight.setTenantUuid(null);
		List<TSysRoleRight> roleRightList = roleRightMapper.selectRoleRight(roleRight);
		if (roleRightList != null && roleRightList.size() > 0) {
			for(TSysRoleRight rr : roleRightList){
				sb.append("DECLARE\r\n");
				sb.append(" V_COUNT INT;\r\n");
				sb.append(" BEGIN\r\n");
				// The duplicate check includes right_flag, sub_trans_code and both dates alongside
				// role and transaction. Rows that differ only in their date range are scripted
				// separately. The dates are written through their string form, so the INSERT below
				// must render them identically.
				sb.append(" SELECT COUNT(1) INTO V_COUNT FROM tsys_role_right WHERE trans_code ='"+StringUtils.replace(rr.getTransCode(), "'", "''")+"'and role_code = 'admin' and right_flag='"+StringUtils.replace(rr.getRightFlag(), "'", "''") +"' and sub_trans_code = '"+StringUtils.replace(rr.getSubTransCode(), "'", "''")+"' and begin_date = '"+rr.getBeginDate()+"'and end_date = '"+rr.getEndDate()+"' ;\r\n");
				sb.append(" IF V_COUNT = 0 THEN \r\n");
				sb.append(" INSERT INTO tsys_role_right(create_by,end_date,trans_code,tenant_uuid,begin_date,role_code,sub_trans_code,create_date,right_flag) ");
				sb.append(" values( ");
				if (StringUtils.isBlank(rr.getCreateBy())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getCreateBy().replace("'", "'''||'") +"',");
				}

				// end_date and begin_date are always written as quoted literals, with no null
				// branch. Their string form has to be one the target column accepts.
				sb.append(" '" + rr.getEndDate() +"',");

				if (StringUtils.isBlank(rr.getTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getTransCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank( rr.getTenantUuid())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getTenantUuid().replace("'", "'''||'") +"',");
				}

				sb.append(" '" + rr.getBeginDate()+"',");

				if (StringUtils.isBlank( rr.getRoleCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getRoleCode().replace("'", "'''||'") +"',");
				}

				if (StringUtils.isBlank( rr.getSubTransCode())) {
					sb.append(" null,");
				} else {
					sb.append(" '" + rr.getSubTransCode().replace("'", "'''||'") +"',");
				}

				if ( rr.getCreateDate() == null) {
					sb.append(" null,");
				} else {
					sb.append(" '" +  rr.getCreateDate() +"',");
				}

				// right_flag is written without a blank check, so every exported role right is
				// expected to carry a flag.
				sb.append(" '" + rr.getRightFlag().replace("'", "'''||'") +"'");
				sb.append(" );\r\n");
				sb.append("END IF;\r\n");
				sb.append("END;\r\n");
				sb.append("/\r\n");
				sb.append("commit;\r\n\r\n");
			}
		}else {
			sb.append(" ");
		}
		// The same buffer passed in is returned, so calls can be chained to build one script for
		// several menus.
		return sb;


    }


	@Override
	public List<MenuTreeNode> getMenuByUserIdAndMenuName(String operatorCode, String menuName, String tenantId, String systemNo){
		if (StringUtils.isBlank(operatorCode)) {
			return new ArrayList<>();
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
		boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);

		UserMenuRightParam param = new UserMenuRightParam();
		param.setUserId(operatorCode);
		param.setMenuName(menuName);
		List<MenuTreeNode> menuTree = new ArrayList<MenuTreeNode>();
		List<MenuTreeNode> tmpMenuTree = new ArrayList<MenuTreeNode>();
		//判断租户权限
		String tempTenantId = tenantId;
		String tempKindCode = systemNo;
		param.setKindCode(tempKindCode);
		param.setTenantId(tempTenantId);
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tempTenantId, tempKindCode);
		// Only return code "0" counts as having tenant rights; any other code yields an empty menu
		// list instead of an error.
		if(!StringUtils.equals("0",checkTenantRight.getReturn_code())){
			return new ArrayList<>();
		}

		if(isOpenTenant){
			param.setIsOpenTenant("true");
		}

		String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
		param.setIsHuaXiaBankDb(isHuaXiaBankDb);
		try {
			// 获取用户权限黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());
			// The tenant-specific menu query is used only when tenancy and menu templates are both
			// on, the operator is not "admin" and a tenant id is given; every other case falls
			// back to the plain user-right query.
			if(isOpenTenant && isUseMenuTemplate && !StringUtils.equals("admin", operatorCode) && StringUtils.isNotBlank(tenantId)){
				if(isMenuTemplateToManyTenant){
					param.setIsMenuTemplateToManyTenant("true");
				}
				tmpMenuTree = userRightMapper.getUserRightMenuListForTenant(param);
			}else{
				tmpMenuTree = userRightMapper.getUserRightMenuList(param);
			}
			if(tmpMenuTree != null && tmpMenuTree.size() > 0){
				for(MenuTreeNode item : tmpMenuTree){
					// A blacklist key is transCode + "$" + subTransCode; any non-null value hides
					// that menu entry, whatever the value holds.
					if(userRightBlack.get(item.getTransCode() + "$" + item.getSubTransCode()) != null){
						continue;
					}else{
						menuTree.add(item);
					}
				}
			}
			return menuTree;
		}catch (Exception e){
			e.printStackTrace();
			return new ArrayList<>();
		}
	}

	@Override
	public List<TSysMenu> getMenuByMenuTypeTabWithCurrUser(TSysMenu tSysMenu) {
		String tenantId = tSysMenu.getTenantId();
		String operatorCode = tSysMenu.getOperatorCode();
		String kindCode = tSysMenu.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0",checkTenantRight.getReturn_code())){
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		CovertUtils.setCommonObj(isOpenTenant, tSysMenu.getOperatorCode(), tSysMenu.getTenantId(), tSysMenu.getSystemNo(), tSysMenu.getTenantCode(), tSysMenu.getClass());
		if(isOpenTenant){
			tSysMenu.setIsOpenTenant("true");
		}
		boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
		if(queryByTenantOnly){
			tSysMenu.setQueryByTenantOnly("true");
		}else{
			tSysMenu.setQueryByTenantOnly("false");
		}

		List<TSysMenu> list = new ArrayList<>();
		try {
			// Query errors are logged and an empty list is returned, so callers cannot tell a
			// failure from no matching menus.
			list = this.menuMapper.getMenuListWithRightByPage(tSysMenu);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return list;
	}


	@Override
	public List<TSysMenu> getAllChildMenuByMenuTypeTab(TSysMenu tSysMenu) {
		List<TSysMenu> childs = new ArrayList<TSysMenu>();
		try {
			List<TSysMenu> menuList = this.menuMapper.getMenuByPrimaryKey(tSysMenu.getParentCode(), tSysMenu.getKindCode());
			// Exactly one parent menu must match; zero or several give an empty child list.
			if(menuList==null||menuList.size()!=1){
				return childs;
			}
			String treeIndx = menuList.get(0).getTreeIdx();
			// Children are found by the parent's treeIdx, so a parent without one yields no
			// children.
			if(!(StringUtils.isNotBlank(treeIndx))){
				return childs;
			}
			tSysMenu.setTreeIdx(treeIndx);
			childs = this.menuMapper.getAllChildMenuByMenuType(tSysMenu);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return childs;
	}

	@Override
	public ReturnDto insertSubTransForMenus(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		if (subTransMenuBean == null) {
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		// This list is shared by every menu in the input and is never cleared, so each outer
		// iteration deletes and reinserts the rights gathered for all earlier menus as well.
		List<TSysRoleRight> roleRightList = new ArrayList<>();

		try {
			for (TSysSubTransMenuBean temp : subTransMenuBean) {
				List<TSysSubTrans> list = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				if(StringUtils.isBlank(menuCode) || null == list || list.size() < 1){
					continue;
				}
				for (TSysSubTrans tempSubTrans : list) {
					// Every sub-transaction is rebound to its menu code before its rights and rows
					// are built, so incoming trans codes are overwritten.
					tempSubTrans.setTransCode(menuCode);
					// A blank or "1" control flag makes the sub-transaction rights-controlled, so
					// "admin" gets two rows for it, one with right flag "1" and one with "2";
					// other flags get no role rights.
					if (StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setTransCode(tempSubTrans.getTransCode());
						roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight.setRoleCode("admin");
						roleRight.setRightFlag("1");
						roleRightList.add(roleRight);
						TSysRoleRight roleRight1 = new TSysRoleRight();
						roleRight1.setTransCode(tempSubTrans.getTransCode());
						roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight1.setRoleCode("admin");
						roleRight1.setRightFlag("2");
						roleRightList.add(roleRight1);
					}
				}
				if (list != null && list.size() > 0) {
					//大数据处理
                    if(list.size()<200){
                        // Rows are deleted before being inserted so that repeated calls replace
                        // existing sub-transactions rather than duplicating them.
                        this.subTransMapper.deleteBatchByIds(list);
                        this.subTransMapper.insertBatchListByList(list);
                    }else{
                        // For example, 450 entries give ceil(450/200.0) = 3 chunks: 0-199, 200-399
                        // and 400-449; Math.min keeps the last subList end within the list size.
                        int times = (int)Math.ceil(list.size()/200.0);
                        long start = new Date().getTime();
                        for (int i = 0;i<times ; i++){
                            this.subTransMapper.deleteBatchByIds(list.subList(i*200, Math.min((i+1)*200, list.size())));
                            this.subTransMapper.insertBatchListByList(list.subList(i*200, Math.min((i+1)*200, list.size())));
                        }
                        long end = new Date().getTime();
                        long total = end - start;
                        LoggerUtils.info(this.getClass(), "新增删除subTransMapper消耗时间为：" + total);
                    }
				}
				if(roleRightList != null && roleRightList.size() > 0){
					//大数据处理
					if(roleRightList.size() < 200){
						this.roleRightMapper.deleteBatchByIds(roleRightList, null);
						this.roleRightMapper.insertRoleRight(roleRightList);
					}else{
						long start = new Date().getTime();
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							this.roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())), null);
							this.roleRightMapper.insertRoleRight(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())));
						}
						long end = new Date().getTime();
						long total = end - start;
						LoggerUtils.info(this.getClass(), "新增删除roleRightMapper消耗时间为：" + total);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}

		// assignedToUser is a comma-separated list of role codes that receive a copy of the admin
		// rights built above; codes with no matching role are skipped.
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser","");
		if(StringUtils.isNotBlank(assignedToUser)){
			String[] roles = assignedToUser.split(",");
			long start = new Date().getTime();
			for(String role : roles){
				//角色复制权限
				TSysRole obj=this.roleMapper.selectByPrimaryKey(role);
				if(obj != null && roleRightList != null && roleRightList.size() > 0){
					for(TSysRoleRight item : roleRightList){
						// The shared rights list is relabelled in place, so after this loop its
						// role codes hold the last matched role, not "admin".
						item.setRoleCode(obj.getRoleCode());
					}
					this.roleRightMapper.deleteBatchByIds(roleRightList, null);
					if(roleRightList.size() < 200){
						this.roleRightMapper.deleteBatchByIds(roleRightList, null);
						this.roleRightMapper.insertRoleRight(roleRightList);
					}else{
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							this.roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())), null);
							this.roleRightMapper.insertRoleRight(roleRightList.subList(i*200,Math.min((i+1)*200, roleRightList.size())));
						}
					}
				}
			}
			long end = new Date().getTime();
			long total = end - start;
			LoggerUtils.info(this.getClass(), "把admin角色复制给" +assignedToUser + "消耗时间为：" + total);
		}
		// The cache refresh runs only on success; the early error returns skip it.
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}

	@Override
	public ResultDto updateMenuTreeIndex(String kindCode, String operatorCode) {
		ResultDto rs = new ResultDto();
		StringBuilder result = new StringBuilder();
		try {
			List<String> kindCodes = null;
			if(StringUtils.isNotBlank(kindCode)){
				// A blank kind code leaves kindCodes null, which is passed straight to the mapper.
				kindCodes = Arrays.asList(kindCode.split(","));
			}
			List<TSysMenu> menuList = this.menuMapper.getAllMenuByKindCode(kindCodes);
			if(menuList != null && menuList.size() > 0){
				// menuMaps starts with the stored treeIdx of every menu; updateTreeIndexByTrees
				// overwrites entries as it recomputes them, so children read their parent's new
				// value.
				Map<String,String> menuMaps = new HashMap<>();
				List<TSysMenuTreeNode> treeNodes = new ArrayList<TSysMenuTreeNode>();
				//menuCode为key，treeIdx为value构建Map
				for(TSysMenu menu : menuList){
					TSysMenuTreeNode node = new TSysMenuTreeNode();
					node.setMenu_code(menu.getMenuCode());
					node.setMenu_name(menu.getMenuName());
					node.setParent_code(menu.getParentCode());
					node.setKind_code(menu.getKindCode());
					node.setTree_idx(menu.getTreeIdx());
					menuMaps.put(menu.getMenuCode(), menu.getTreeIdx());
					treeNodes.add(node);
				}
				List<TSysMenuTreeNode> trees = TSysMenuTreeBuilder.buildMenuTreeRoot(treeNodes);
				result = updateTreeIndexByTrees(trees,menuMaps);
				asyncCommonRefreshCacheTask.refreshMenu();
			}
		}catch (Exception e){
			LoggerUtils.info(this.getClass(), "修改菜单treeIdx失败" + e);
			result.append("修改菜单treeIdx失败");
		}
		// Any non-empty message, from either this method or the recursive update, marks the result
		// with error number -1.
		if(result != null && result.length() > 0){
			rs.setError_no("-1");
			rs.setError_info(result.toString());
		}
		return rs;
	}

	/***
	 * @description 递归构建树对应的treeidx并更新SYS_MENU，拼接的规则：父菜单treeIdx加菜单编码#，无父菜单时以#bizroot#开头
	 * @Param trees
	 * @Param menuMaps
	 * @return 失败信息，成功时为空
	 **/
	private StringBuilder updateTreeIndexByTrees(List<TSysMenuTreeNode> trees, Map<String,String> menuMaps) {
		StringBuilder result = new StringBuilder();
		if(trees != null && trees.size() > 0){
			StringBuilder sb = new StringBuilder();
			try {
				// Parents are handled before their children, which the recursion relies on: a
				// child's treeIdx is built from the parent value already placed in menuMaps.
				for(TSysMenuTreeNode node : trees){
					sb.setLength(0);
					String parentTreeIdx = menuMaps.get(node.getParent_code());
					if(StringUtils.isNotBlank(parentTreeIdx)){
						// For example, a parent treeIdx "#bizroot#A#" and menu code "B" give
						// "#bizroot#A#B#".
						sb.append(parentTreeIdx).append(node.getMenu_code()).append("#");
					}else{
						sb.append("#bizroot#").append(node.getMenu_code()).append("#");
					}
					// Only changed indexes are written to the database and to the map; unchanged
					// ones are already in menuMaps from the initial load.
					if(!sb.toString().equals(node.getTree_idx())){
						menuMaps.put(node.getMenu_code(), sb.toString());
						this.menuMapper.updateTreeIndxByMenuCode(node.getMenu_code(),node.getKind_code(), sb.toString());
					}
					if(node.getChildren() != null && node.getChildren().size() > 0){
						updateTreeIndexByTrees(node.getChildren(),menuMaps);
					}
				}
			}catch (Exception e){
				LoggerUtils.info(this.getClass(), "修改菜单treeIdx失败" + e);
				// Marks the surrounding transaction for rollback so a partial tree update is not
				// committed; this requires an active transaction, otherwise the call throws.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				result.append("修改菜单treeIdx失败");
			}
		}
		return result;
	}

	@Override
	public List<TSysMenuSubTransBean> getMenuSubTransUnionUser(TSysMenuSubTransBean menuSubTransBean) {
		// A null bean is treated as empty, which then returns null below because it has no menu
		// codes.
		menuSubTransBean = menuSubTransBean == null ? new TSysMenuSubTransBean() : menuSubTransBean;
		List<TSysMenuSubTransBean> list = new ArrayList<TSysMenuSubTransBean>();
		// Returns null, not an empty list, when no menu codes are given or, in user mode, when the
		// user id is blank.
		if(StringUtils.isBlank(menuSubTransBean.getMenuCodes())) {
			return null;
		}
		String[] menuCodeList = menuSubTransBean.getMenuCodes().split(",");
	    try {
	    	// isUnionUser "1" filters each menu's sub-transactions by the user's rights and right
	    	// flag; any other value returns every sub-transaction of the menu.
	    	if(StringUtils.equals("1", menuSubTransBean.getIsUnionUser())) {
	    		if(StringUtils.isBlank(menuSubTransBean.getUserId())) {
	    			return null;
	    		}
	    		for(int i = 0; i < menuCodeList.length; i++) {
	    			TSysUserRight userRight = new TSysUserRight();
	    			userRight.setTransCode(menuCodeList[i]);
	    			userRight.setUserId(menuSubTransBean.getUserId());
		    		userRight.setRightFlag(menuSubTransBean.getRightFlag());
		    		List<TSysSubTrans> subTransList = this.tSysUserRightMapper.getPermissionsOfSubTrans(userRight);
		    		TSysMenuSubTransBean subTransBean = new TSysMenuSubTransBean();
		    		subTransBean.setSubTransList(subTransList);
		    		subTransBean.setMenuCode(menuCodeList[i]);
		    		list.add(subTransBean);
	    		}
	    	}else {
	    		for(int i = 0; i < menuCodeList.length; i++) {
	    			TSysSubTrans tempSubTrans = new TSysSubTrans();
	    			tempSubTrans.setTransCode(menuCodeList[i]);
	    			List<TSysSubTrans> subTransList = this.subTransMapper.select(tempSubTrans);
		    		TSysMenuSubTransBean subTransBean = new TSysMenuSubTransBean();
		    		subTransBean.setSubTransList(subTransList);
		    		subTransBean.setMenuCode(menuCodeList[i]);
		    		list.add(subTransBean);
	    		}
	    	}
	    }catch (Exception e) {
	    	e.printStackTrace();
	    }
		return list;
	}

	@SuppressWarnings("unused")
	@Override
	public ReturnDto insertSubTransAndApi(List<TSysSubTrans> subTransList) {
		ReturnDto rs = new ReturnDto();
		// 无数据直接返回
		if (null == subTransList || subTransList.size() < 1) {
			return MessageUtil.getMessage(rs, "30084", null);
		}

		// 所有已存在的子功能
		Map<String, TSysSubTrans> subTransMap = new HashMap<>();
		List<String> transCodes = new ArrayList<>();
		// 获取功能信息
		List<TSysSubTrans> allSubTrans = subTransMapper.selectAll();
		for (int i = 0; i < allSubTrans.size(); i++) {
			TSysSubTrans tempSubTrans = allSubTrans.get(i);
			// Submitted and stored sub-functions are matched on the key "transCode#subTransCode".
			// If a stored key repeats, the first row read is kept.
			String primaryKeyString = tempSubTrans.getTransCode() + "#" + tempSubTrans.getSubTransCode();
			if (!subTransMap.containsKey(primaryKeyString)) {
				subTransMap.put(primaryKeyString, tempSubTrans);
			}
		}

		Map<String, String> subMap = new HashMap<>();
		Map<String, String> transMap = new HashMap<>();
		try {
			// 需要新增的admin角色权限
			List<TSysRoleRight> rightList = new ArrayList<>();
			// 需要删除的admin角色权限
			List<TSysRoleRight> deleteRightList = new ArrayList<>();
			// 需要插入的子功能信息
			List<TSysSubTrans> insertSubTrans = new ArrayList<>();
			// 已存在且需要更新的子功能
			List<TSysSubTrans> deleteSubTrans = new ArrayList<>();
			List<TSysSubtransRelurl> insertRelurls = new ArrayList<>();

			for (int i = 0; i < subTransList.size(); i++) {
				TSysSubTrans tempSubTrans = subTransList.get(i);
				String primaryKeyString = tempSubTrans.getTransCode() + "#" + tempSubTrans.getSubTransCode();
				// Every submitted key goes into subMap, including entries skipped below for blank
				// fields. Their stored rights are therefore never treated as "not submitted" and
				// are not removed.
				subMap.put(primaryKeyString, primaryKeyString);
				if (!StringUtils.isBlank(tempSubTrans.getTransCode())
						&& !StringUtils.isBlank(tempSubTrans.getSubTransCode())
						&& !StringUtils.isBlank(tempSubTrans.getSubTransName())) {
					// transCodes holds each function code once, and only from complete entries. It
					// limits every later delete-all step, so functions not named in this batch are
					// left alone.
					if (!transMap.containsKey(tempSubTrans.getTransCode())) {
						transCodes.add(tempSubTrans.getTransCode());
						transMap.put(tempSubTrans.getTransCode(), tempSubTrans.getTransCode());
					}
					// 判断子功能是否已存在
					if (!subTransMap.containsKey(primaryKeyString)) {
						insertSubTrans.add(tempSubTrans);

						// A ctrlFlag of "0" means uncontrolled, so no admin right is created. Any
						// other value, including null, counts as controlled.
						if (StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {
							continue;
						}
						// 受控子功能新增admin权限
						TSysRoleRight roleRight1 = new TSysRoleRight();
						roleRight1.setTransCode(tempSubTrans.getTransCode());
						roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight1.setRoleCode("admin");
						roleRight1.setCreateBy("admin");
						roleRight1.setRightFlag("1");
						TSysRoleRight roleRight2 = new TSysRoleRight();
						roleRight2.setTransCode(tempSubTrans.getTransCode());
						roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
						roleRight2.setRoleCode("admin");
						roleRight2.setCreateBy("admin");
						roleRight2.setRightFlag("2");
						rightList.add(roleRight1);
						rightList.add(roleRight2);
					} else {
						// 子功能权限对比
						TSysSubTrans selecTSysSubTrans = subTransMap.get(primaryKeyString);
						// Both flags are reduced to "0" or "1" so that null and unknown values
						// compare as controlled. Null stored and "1" submitted is therefore not a
						// change.
						String beforeCtrlFlag =  StringUtil.equals(selecTSysSubTrans.getCtrlFlag(),"0") ? "0":"1";
						String afterCtrlFlag = StringUtil.equals("0", tempSubTrans.getCtrlFlag()) ? "0":"1";
 						// 判断权限信息是否被修改
						if (!StringUtil.equals(beforeCtrlFlag,afterCtrlFlag)) {
							// Going from uncontrolled to controlled adds the admin rights with
							// flags "1" and "2". Going the other way removes them.
							if (StringUtil.equals("0", beforeCtrlFlag) && StringUtil.equals("1", afterCtrlFlag)) {
								// 判断新增权限
								TSysRoleRight roleRight1 = new TSysRoleRight();
								roleRight1.setTransCode(tempSubTrans.getTransCode());
								roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
								roleRight1.setRoleCode("admin");
								roleRight1.setCreateBy("admin");
								roleRight1.setRightFlag("1");
								TSysRoleRight roleRight2 = new TSysRoleRight();
								roleRight2.setTransCode(tempSubTrans.getTransCode());
								roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
								roleRight2.setRoleCode("admin");
								roleRight2.setCreateBy("admin");
								roleRight2.setRightFlag("2");
								rightList.add(roleRight1);
								rightList.add(roleRight2);
							} else {
								// 判断是否删除权限
								TSysRoleRight deleteRoleRight1 = new TSysRoleRight();
								deleteRoleRight1.setTransCode(tempSubTrans.getTransCode());
								deleteRoleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
								deleteRoleRight1.setRoleCode("admin");
								deleteRoleRight1.setRightFlag("1");
								TSysRoleRight deleteRoleRight2 = new TSysRoleRight();
								deleteRoleRight2.setTransCode(tempSubTrans.getTransCode());
								deleteRoleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
								deleteRoleRight2.setRoleCode("admin");
								deleteRoleRight2.setRightFlag("2");
								deleteRightList.add(deleteRoleRight1);
								deleteRightList.add(deleteRoleRight2);
							}
						}
						selecTSysSubTrans.setSubTransName(tempSubTrans.getSubTransName());
						selecTSysSubTrans.setCtrlFlag(tempSubTrans.getCtrlFlag());
						// The existing row is queued for re-insertion because deleteAllSubTrans
						// below removes every sub-function of the submitted functions, including
						// ones that still exist.
						deleteSubTrans.add(selecTSysSubTrans);
						insertSubTrans.add(selecTSysSubTrans);
					}
					if (subTransList.get(i).getSubtransRelurlList() != null
							&& subTransList.get(i).getSubtransRelurlList().size() > 0) {
						insertRelurls.addAll(subTransList.get(i).getSubtransRelurlList());
					}
				}
			}

			// 查询功能下已有的子功能，找出本次未提交的子功能
			List<TSysSubTrans> subTransList2 = null;
			// When no complete entry was submitted, transCodes is empty and subTransList2 stays
			// null. No rights are then removed.
			if (transCodes != null && transCodes.size() > 0) {
				String[] transCodeArr = new String[transCodes.size()];
				transCodes.toArray(transCodeArr);
				if (transCodeArr != null && transCodeArr.length > 0) {
					subTransList2 = subTransMapper.getSubTransListByIds(transCodeArr);
				}
			}

			List<TSysRoleRight> roleRightList = new ArrayList<>();
			List<TSysUserRight> userRightList = new ArrayList<>();
			if (subTransList2 != null && subTransList2.size() > 0) {
				for (int j = 0; j < subTransList2.size(); j++) {
					String key = subTransList2.get(j).getTransCode() + "#" + subTransList2.get(j).getSubTransCode();
					// A stored sub-function missing from this submission loses its role rights and
					// user rights. Its row is removed by deleteAllSubTrans and not re-inserted.
					if (!subMap.containsKey(key)) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setSubTransCode(subTransList2.get(j).getSubTransCode());
						roleRight.setTransCode(subTransList2.get(j).getTransCode());
						roleRightList.add(roleRight);
						TSysUserRight userRight = new TSysUserRight();
						userRight.setSubTransCode(subTransList2.get(j).getSubTransCode());
						userRight.setTransCode(subTransList2.get(j).getTransCode());
						userRightList.add(userRight);
					}
				}
			}

			// 删除不存在的权限信息
			if (roleRightList != null && roleRightList.size() > 0) {
				roleRightMapper.deleteBatchBySubTransCode(roleRightList);
				userRightMapper.deleteBatchBySubTransCode(userRightList);
			}
			// 删除功能下的所有子功能
			subTransMapper.deleteAllSubTrans(transCodes);
			// 批量复合主键插入功能
			if (insertSubTrans != null && insertSubTrans.size() > 0) {
				subTransMapper.insertBatchListByList(insertSubTrans);
			}
			// 删除取消控制的admin权限
			if (deleteRightList != null && deleteRightList.size() > 0) {
				roleRightMapper.deleteBatchByIds(deleteRightList, "false");
			}
			// 批量插入admin角色权限
			if (rightList != null && rightList.size() > 0) {
				// Existing admin rights for the same keys are deleted first so the insert does not
				// create duplicates.
				roleRightMapper.deleteBatchByIds(rightList, "false");
				roleRightMapper.insertRoleRight(rightList);
			}

			// 删除功能下的所有子交易链接
			relurlMapper.deleteAllSubTransReurl(transCodes);
			// 批量插入子功能url信息
			if (insertRelurls != null && insertRelurls.size() > 0) {
				for (TSysSubtransRelurl subtransRelurl : insertRelurls) {
					// Each link's urlName is overwritten with its "transCode#subTransCode" key.
					subtransRelurl.setUrlName(subtransRelurl.getTransCode() + "#" + subtransRelurl.getSubTransCode());
				}
				relurlMapper.insertRelUrl(insertRelurls);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "批量插入功能权限失败" + e);
			// 手动回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000", null);
		}

		// 更新缓存标识
		String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
		// The cache handle is looked up once and kept in LocalCacheManager for later calls.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// 标识不存在时设置
		if (!hsCache.exists(authUrlUpdateFlag)) {
			hsCache.put(authUrlUpdateFlag, "true");
		}

		// 刷新缓存
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}

	/**
	 * 查询用户可以访问的功能和子功能的权限。
	 * 用户ID或机构ID为空时返回null；用户不存在、权限状态为1或2、或当前处于授权中时返回空列表。
	 */
	public List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean bean) {
		// A null bean is replaced with an empty one, which then fails the id check and returns
		// null.
		if (null == bean) {
			bean = new GetUserRightByUserIdOrOrgIdBean();
		}
		if (!StringUtils.isBlank(bean.getUserId()) && !StringUtils.isBlank(bean.getOrgId())) {
			try {
				// The date is turned into an int in yyyyMMdd form. If it cannot be read, currDate
				// stays unset and the grant check is skipped.
				String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
				if (StringUtils.isNotBlank(currDateStr)) {
					bean.setCurrDate(Integer.parseInt(currDateStr));
				}
			} catch (ParseException e) {
				// 日期获取失败时不设置当前日期
			}
			List<GetUserRightByUserIdOrOrgIdResultBean> list = new ArrayList<GetUserRightByUserIdOrOrgIdResultBean>();
			String userId = bean.getUserId();
			// 查询用户状态
			TSysUser user = userMapper.selectByPrimaryKey(userId);
			if (user == null) {
				return list;
			} else {
				// A rightStatus of "1" or "2" blocks all rights for the user.
				if (StringUtils.equals("1", user.getRightStatus()) || StringUtils.equals("2", user.getRightStatus())) {
					return list;
				}
			}

			// 判断当前是否授权中
			if (bean.getCurrDate() != null) {
				// Setting both begin and end to today asks for grants of this user that cover the
				// current date. Any match means no rights are returned.
				TsysGrant grant = new TsysGrant();
				grant.setBeginDate(bean.getCurrDate());
				grant.setEndDate(bean.getCurrDate());
				grant.setUserId(userId);
				List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
				if (grants != null && grants.size() > 0) {
					return list;
				}
			}

			// 获取代办用户
			userId = replaceJobService.getReplaceJobUser(userId);
			bean.setUserId(userId);

			// 是否走中心
			boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
			if (isCms) {
				bean.setIsCms("true");
			}
			list = tSysUserAuthMapper.getUserRightByUserIdOrOrgId(bean);
			return list;
		} else {
			return null;
		}
	}

	@SuppressWarnings("unused")
	@Override
	public ResultDto insertMenuForBatch(List<TSysMenu> menuList, String loginName, String tenantId) {
		ResultDto rs = new ResultDto();
		// Only null is rejected. An empty list falls through and reports success.
		if (menuList == null) {
			rs.setError_no("-1");
			rs.setError_info("菜单信息列表为空");
			return rs;
		}
		StringBuffer errInfo = new StringBuffer();
		try {
			for (TSysMenu menu : menuList) {
				// An existing menu with the same code supplies kindId when the incoming one is
				// blank. The same lookup decides between insert and update below.
				TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
				if (StringUtils.isBlank(menu.getKindId()) && null != info) {
					menu.setKindId(info.getKindCode());
				}
				// 指定了mdbOperateType时，按其执行插入、修改或删除
				if (StringUtils.isNotBlank(menu.getMdbOperateType())) {
					if (StringUtils.equals("1", menu.getMdbOperateType())) {
						ReturnDto result = save(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							// A failed menu only adds to errInfo, and the loop carries on. Menus
							// that succeeded stay saved unless an exception occurs.
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					if (StringUtils.equals("2", menu.getMdbOperateType())) {
						ReturnDto result = update(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					if (StringUtils.equals("3", menu.getMdbOperateType())) {
						ReturnDto result = deleteMenuIdAndKindId(menu.getMenuCode(), menu.getKindCode(), null, null,
								null);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				} else {
					// Without an operation type, the menu is inserted if its code is unknown and
					// updated otherwise.
					if (info == null) {
						ReturnDto result = save(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					} else {
						ReturnDto result = update(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errInfo.append("插入菜单失败");
			LoggerUtils.info(this.getClass(), "插入菜单失败" + e);
			// 手动回滚
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		// An error number of "0" means every menu succeeded. "-2" carries the comma-separated
		// failures.
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("菜单导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
		}
		return rs;
	}

	@Override
	public ReturnDto deleteAllDataByMenuCodeAndKindCode(TSysMenuBean param) {
		ReturnDto rs = new ReturnDto();
		String menuCodes = param.getMenuCodes();
		String kindCodes = param.getKindCodes();
		if (StringUtils.isBlank(menuCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("菜单编码(menuCodes)不能为空");
			rs.setError_info("-1");
			rs.setError_info("菜单编码(menuCodes)不能为空");
		 
			return rs;
		}
		if (StringUtils.isBlank(kindCodes)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("所属系统编码(kindCodes)不能为空");
			rs.setError_info("-1");
			rs.setError_info("所属系统编码(kindCodes)不能为空");
			 
			return rs;
		}
		String[] menuCodeSplit = menuCodes.split(",");
		String[] kindCodeSplit = kindCodes.split(",");
		// Both lists must have the same number of entries since they are read index by index
		// below. split drops trailing empty items, so "a,b," counts as 2.
		if(menuCodeSplit.length != kindCodeSplit.length) {
			rs.setReturn_code("-1");
			rs.setReturn_info("传入的菜单编码(menuCodes)和所属系统编码(kindCodes)不规范，个数不一致，请检查");
			rs.setError_info("-1");
			rs.setError_info("传入的菜单编码(menuCodes)和所属系统编码(kindCodes)不规范，个数不一致，请检查");
		 
			return rs;
		}
 
		// codes are paired by position, so "a,b" with "k1,k2" deletes (a,k1) and (b,k2). Only menu
		// and trans are narrowed by kindCode; the subtrans, URL, role-right and user-right deletes
		// match on menuCode alone, used as both transCode and subTransCode.
		for (int i = 0; i < menuCodeSplit.length; i++) {
		
			try {
				String menuCode = menuCodeSplit[i];
				String kindCode = kindCodeSplit[i];
			    TSysMenu menu = new TSysMenu();
				menu.setMenuCode(menuCode);
				menu.setKindCode(kindCode);
				menuMapper.delete(menu);
				
				TSysTrans trans = new TSysTrans();
				trans.setTransCode(menuCode);
				trans.setKindCode(kindCode);
				transMapper.delete(trans);
				 
				TSysSubTrans subtrans = new TSysSubTrans();
				subtrans.setTransCode(menuCode);
				subtrans.setSubTransCode(menuCode);
				subTransMapper.delete(subtrans);
				
				TSysSubtransRelurl api = new TSysSubtransRelurl();
				api.setTransCode(menuCode);
				api.setSubTransCode(menuCode);
				relurlMapper.delete(api);
				
				TSysRoleRight roleRight = new TSysRoleRight();
				roleRight.setTransCode(menuCode);
				roleRight.setSubTransCode(menuCode);
				roleRightMapper.delete(roleRight);
				
				TSysUserRight userRight = new TSysUserRight();
				userRight.setTransCode(menuCode); 
				userRight.setSubTransCode(menuCode);
				userRightMapper.delete(userRight);
			} catch (Exception e) {
				// 捕获异常，手动回滚事务
				e.printStackTrace();
				LoggerUtils.info(this.getClass(), "删除失败,菜单编码为："+menuCodeSplit[i]+e);
			    rs.setReturn_code("-1");
			    rs.setReturn_info("删除失败,菜单编码为："+menuCodeSplit[i]);
				rs.setError_info("-1");
				rs.setError_info("删除失败,菜单编码为："+menuCodeSplit[i]);
				// Rolls back the whole transaction, but the loop keeps going and later codes are
				// still attempted; rs keeps only the last failing code's message.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			}
		}
		//刷新缓存
		asyncCommonRefreshCacheTask.refreshAll();
		return rs;
	}
	/**
	 * 按菜单名模糊查找，返回菜单编码和菜单路径
	 */
	public PageInfo<GetMenuPathByMenuNameBean> getMenuPathByMenuName(GetMenuPathByMenuNameBean param) {

		TSysMenu menu = new TSysMenu();
		menu.setMenuName(param.getMenuName());

		// 菜单名为空时不查询
		if (StringUtil.isBlank(param.getMenuName())) {
			return new PageInfo<>();
		}

		// mapper完成查询
		List<TSysMenu> list = menuMapper.getMenuListByPage(menu);

		List<GetMenuPathByMenuNameBean> resultBeans = new ArrayList<>();

		// 一次性查询到所有的菜单code 以及菜单名封装成map
		Map<String, String> map = getAllMenuNameMap();

		for (TSysMenu tempMenu : list) {

			GetMenuPathByMenuNameBean getMenuPathByMenuNameBean = new GetMenuPathByMenuNameBean();
			getMenuPathByMenuNameBean.setMenuName(tempMenu.getMenuName());
			getMenuPathByMenuNameBean.setMenuCode(tempMenu.getMenuCode());

			// 这个字段 存的是 #1#113#11301#
			String menuPath = tempMenu.getTreeIdx();

			if (StringUtil.isNotBlank(menuPath)) {

				String[] menuPathArr = menuPath.split("#");
				if (menuPathArr != null && menuPath.length() > 0) {

					String resultMenuNamePath = "";

					// 直接从map中取值
					for (int i = 0; i < menuPathArr.length; i++) {

						if (StringUtil.isBlank(menuPathArr[i])) {
							continue;
						}

						// Segments with no matching menu code are dropped. A "/" is added after
						// every known segment except the last array element, so with map
						// {1:"A",113:"B",11301:"C"} the path "#1#113#11301#" becomes "A/B/C"; a
						// trailing unknown segment would leave a dangling "/".
						resultMenuNamePath = map.containsKey(menuPathArr[i]) ? resultMenuNamePath + map.get(menuPathArr[i])
								: resultMenuNamePath;

						// 不是最后一个 才拼/
						if (i < menuPathArr.length - 1 && map.containsKey(menuPathArr[i])) {
							resultMenuNamePath = resultMenuNamePath + "/";
						}
					}

					getMenuPathByMenuNameBean.setMenuPath(resultMenuNamePath);
				}
			}
			resultBeans.add(getMenuPathByMenuNameBean);
		}

		return new PageInfo(resultBeans);
	}

	public Map<String, String> getAllMenuNameMap() {

		List<TSysMenu> allMenus = menuMapper.selectAll();

		Map<String, String> menuNameMap = new HashMap<>();
		for (TSysMenu menu : allMenus) {

			menuNameMap.put(menu.getMenuCode(), menu.getMenuName());
		}

		return menuNameMap;
	}
	/**
	 * 功能:批量新增菜单/修改菜单/删除菜单
	 */
	public ResultDto insertMenuForBatchForNew(List<TSysMenu> menuList, String loginName, String tenantId, String isO45) {
		// Used only to log elapsed milliseconds at the end.
		long start = (new Date()).getTime();
		LoggerUtils.info(this.getClass(), "批量同步菜单开始...");
		ResultDto rs = new ResultDto();
		StringBuffer errInfo = new StringBuffer();
		List<TSysTrans> transList = new ArrayList<>();
		List<TSysSubTrans> subtransList = new ArrayList<>();
		List<TSysRoleRight> roleRightList = new ArrayList<>();
		List<TSysUserRight> userRightList = new ArrayList<>();
		List<TSysUserOrgRight> userOrgRightList = new ArrayList<>();

		menuMapper.selectByPrimaryKey(null);
		try {
			// Operation type "1" inserts, "2" updates (or inserts when the code is unknown), "3"
			// deletes; a blank type behaves like upsert. Any other non-blank value is silently
			// skipped. Per-menu failures are collected in errInfo rather than aborting the loop.
			for (TSysMenu menu : menuList) {
				// 如果是推送过来的数据更新方式是新增，修改，删除
				if (StringUtils.isNotBlank(menu.getMdbOperateType())) {
					// 新增数据菜单
					if (StringUtils.equals("1", menu.getMdbOperateType())) {

						ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
								userRightList, userOrgRightList);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
					// 修改数据菜单
					if (StringUtils.equals("2", menu.getMdbOperateType())) {
						TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
						// 查不到数据就新增
						if (info == null) {

							ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
									userRightList, userOrgRightList);
							String returnCode = result.getReturn_code();
							String returnInfo = result.getReturn_info();
							if (!StringUtils.equals("0", returnCode)) {
								errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
							}
						} else {
							menu.setKindId(info.getKindCode());
							TSysTrans trans = new TSysTrans();
							// 判断菜单原来的所属系统编码是否跟现在的编码一致，一致就不修改，不一致要修改trans表和menu表中的所属系统
							if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
								trans.setTransCode(menu.getTransCode());
								trans.setKindCode(menu.getKindCode());

								// 如果原来的所属系统编码和现在的不一致就要修改treeIdx

								String treeIdx = info.getTreeIdx();
								if (StringUtils.isNotBlank(treeIdx)) {
									// String.replace swaps every occurrence of the old kind code,
									// including any that appear inside other menu codes in the
									// path, not just a kind segment.
									String tmptreeIdx = treeIdx.replace(info.getKindCode(), menu.getKindCode());
									menu.setTreeIdx(tmptreeIdx);
								}
							}
							ReturnDto result = updateMenuForNew(menu, loginName);
							// Re-checks the same condition as above so trans.kindCode is updated
							// only after the menu row itself has been updated; trans is only
							// populated when the kinds differ.
							if (!StringUtils.equals(info.getKindCode(), menu.getKindCode())) {
								transMapper.updateKindCode(trans);
							}

							String returnCode = result.getReturn_code();
							String returnInfo = result.getReturn_info();
							if (!StringUtils.equals("0", returnCode)) {
								errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
							}

						}

					}
					// 删除数据菜单
					if (StringUtils.equals("3", menu.getMdbOperateType())) {
						ReturnDto result = deleteMenuIdAndKindIdForNew(menu.getMenuCode(), menu.getKindCode(), null,
								null, null, isO45);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				} else {

					TSysMenu info = getMenuByMenuCode(menu.getMenuCode());
					// 查不到数据就新增
					if (info == null) {

						ReturnDto result = insertMenuForNew(menu, loginName, transList, subtransList, roleRightList,
								userRightList, userOrgRightList);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					} else {

						ReturnDto result = updateMenuForNew(menu, loginName);
						String returnCode = result.getReturn_code();
						String returnInfo = result.getReturn_info();
						if (!StringUtils.equals("0", returnCode)) {
							errInfo.append(returnInfo + ",菜单号为:" + menu.getMenuCode()).append(",");
						}
					}
				}
			}

			// The insert helpers only collect pending trans/subtrans/right rows into these lists;
			// nothing is written for them until after every menu has been processed, so a menu
			// inserted early and deleted later in the same batch still gets its rows written here.
			if (null != transList && transList.size() > 0) {
				if (transList.size() <= 500) {
					transMapper.insertBatchTransList(transList);
				} else {
					// Splits oversized lists into chunks of at most 500 rows per insert, e.g. 1201
					// rows → ceil(2.402)=3 calls of 500, 500 and 201. subList is a view, so the
					// lists must not change during these calls.
					int times = (int) Math.ceil(transList.size() / 500d);
					for (int i = 0; i < times; i++) {
						transMapper.insertBatchTransList(
								transList.subList(i * 500, Math.min((i + 1) * 500, transList.size())));
					}
				}
			}
			if (null != subtransList && subtransList.size() > 0) {

				if (subtransList.size() <= 500) {
					subTransMapper.insertBatchListByList(subtransList);
				} else {
					int times = (int) Math.ceil(subtransList.size() / 500d);
					for (int i = 0; i < times; i++) {
						subTransMapper.insertBatchListByList(
								subtransList.subList(i * 500, Math.min((i + 1) * 500, subtransList.size())));
					}
				}
			}
			if (null != roleRightList && roleRightList.size() > 0) {

				if (roleRightList.size() <= 500) {
					roleRightMapper.insertRoleRight(roleRightList);
				} else {
					int times = (int) Math.ceil(roleRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						roleRightMapper.insertRoleRight(
								roleRightList.subList(i * 500, Math.min((i + 1) * 500, roleRightList.size())));
					}
				}
			}
			if (null != userRightList && userRightList.size() > 0) {
				if (userRightList.size() <= 500) {
					userRightMapper.insertUserRight(userRightList);
				} else {
					int times = (int) Math.ceil(userRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						userRightMapper.insertUserRight(
								userRightList.subList(i * 500, Math.min((i + 1) * 500, userRightList.size())));
					}
				}
			}
			if (null != userOrgRightList && userOrgRightList.size() > 0) {
				if (userOrgRightList.size() <= 500) {
					tSysUserAuthMapper.addUserRight(userOrgRightList);
				} else {
					int times = (int) Math.ceil(userOrgRightList.size() / 500d);
					for (int i = 0; i < times; i++) {
						tSysUserAuthMapper.addUserRight(
								userOrgRightList.subList(i * 500, Math.min((i + 1) * 500, userOrgRightList.size())));
					}
				}
			}
			// 刷新缓存
			bizMenuCacheService.refresh();
			bizTransCacheService.refresh();
			bizKindCacheService.refresh();
			bizSubTransRelURlCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "插入菜单失败" + e);
			errInfo.append("插入菜单失败");
			// Marks the surrounding transaction rollback-only; this requires an active Spring
			// transaction, otherwise currentTransactionStatus() throws. errInfo still gets an
			// entry, so the caller sees error_no -2.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}
		if (errInfo.length() == 0) {
			rs.setError_no("0");
			rs.setError_info("菜单导入成功");
		} else {
			rs.setError_no("-2");
			rs.setError_info("有部分菜单未导入成功,错误信息如下:" + errInfo);
		}

		long end = (new Date()).getTime();

		long total = end - start;
		LoggerUtils.info(this.getClass(), "批量同步菜单结束,菜单总条数为：" + menuList.size() + ",同步耗时为：" + total + "毫秒");
		return rs;
	}

	/**
	 * 功能： 如果他的上级菜单不存在则返回当前菜单编号，若存在则递归产生其上级菜单编号串
	 */
	private String productMenuTreeIdxForNew(String kindCode, String menuCode) {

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
		TSysMenu param = new TSysMenu();
		param.setMenuCode(menuCode);
		param.setKindCode(kindCode);
		param.setIsHidden(null);
		param.setIsKeepAlivea(null);
		TSysMenu menu = menuMapper.selectOne(param);
		// 顶层菜单
		if (menu == null) {
			return "#" + menuCode + "#";
		}
		String parentCode = menu.getParentCode();
		// Recurses upward through parentCode until it reaches "bizroot" or a code with no row
		// under this kindCode. Each level appends "code#", so a parent chain bizroot→1→113 yields
		// "#bizroot#1#113#". A blank parentCode makes the recursive call throw
		// IllegalArgumentException, and a cycle in parentCode never terminates.
		treeIdex = productMenuTreeIdxForNew(kindCode, parentCode) + menuCode + "#";
		return treeIdex;
	}

    /**
     * 插入菜单
     */
    private ReturnDto insertMenuForNew(TSysMenu menu, String currUserId,
                                       List<TSysTrans> transList,
                                       List<TSysSubTrans> subtransList,
                                       List<TSysRoleRight> roleRightList,
                                       List<TSysUserRight> userRightList,
                                       List<TSysUserOrgRight> userOrgRightList) {

        ReturnDto rs = new ReturnDto();
        // 1:数据准备及非空检查
        if (menu == null) {
            return MessageUtil.getMessage(rs, "1645", currUserId);
        }

        String menuCode = menu.getMenuCode();
        String kindCode = menu.getKindCode();
        String menuName = menu.getMenuName();
        String tenantId = menu.getTenantId();
        String operatorCode = menu.getOperatorCode();

        if (StringUtils.isBlank(menuCode)) {
            return MessageUtil.getMessage(rs, "1633", currUserId);
        }
        if (StringUtils.isBlank(kindCode)) {
            kindCode = "BIZFRAME";
        }
        if (StringUtils.isBlank(menuName)) {
            return MessageUtil.getMessage(rs, "6115", currUserId);
        }

        if (StringUtils.isBlank(menu.getOperatorCode())) {
            menu.setOperatorCode("admin");
        }

        if (StringUtil.isBlank(menu.getAppCode())) {
            menu.setAppCode("BIZFRAME");
        }
        // 租户权限检查
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, menu.getSystemNo());

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        // 2:产生菜单的TreeIndex
        String treeIdx = productMenuTreeIdxForNew(kindCode, menu.getParentCode());
        menu.setIndexLocation(treeIdx + menu.getMenuCode() + "#");
        String tenantCode = menu.getTenantCode();
        String tmpTenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
        menu.setTenantId(tmpTenantId);

        // 2.1检查菜单编号菜单事务编号唯一
        // 检查菜单重复
        TSysMenu info = menuMapper.selectByPrimaryKey(menuCode);
        if (null != info) {
            return MessageUtil.getMessage(rs, "6008", currUserId);
        }

        TSysTrans trans = transMapper.selectByPrimaryKey(menuCode);
        if (null != trans) {
            return MessageUtil.getMessage(rs, "6116", currUserId);
        }

        TSysSubTrans param = new TSysSubTrans();
        param.setSubTransCode(menuCode);
        param.setTransCode(menuCode);
        TSysSubTrans subtrans = subTransMapper.selectOne(param);
        if (null != subtrans) {
            return MessageUtil.getMessage(rs, "6117", currUserId);
        }

        // 2.2:补全菜单信息
        menu.setKindCode(kindCode);
        menu.setSubTransCode(menuCode);
        menu.setTransCode(menuCode);
        String parentCode = menu.getParentCode();
        if (StringUtils.isNotBlank(parentCode)) {
            menu.setParentCode(parentCode);
        }
        if (null != menu.getOrderNo() && menu.getOrderNo() >= 0) {
            menu.setOrderNo(menu.getOrderNo());
        } else {
            // 未指定有效排序时根据父节点生成
            Integer orderNo = generateOrderNo(parentCode);
            menu.setOrderNo(orderNo);
        }
        // 3:插入菜单
        menuMapper.insertSelective(menu);
        // 4:向用户权限表和角色权限表插入该菜单所有上级的权限
        if (StringUtils.isNotBlank(treeIdx)) {
            StringBuffer userRightIds = new StringBuffer();
            StringBuffer roleRightIds = new StringBuffer();
            String[] menuArr = treeIdx.split("#");
            for (int i = 0; i < menuArr.length; i++) {
                if (StringUtils.isNotBlank(menuArr[i])) {
                    userRightIds.append("','").append(menuArr[i]);
                    roleRightIds.append("','").append(menuArr[i]);
                }
            }
            userRightIds.append("'");
            roleRightIds.append("'");

            if (userRightIds.length() > 1) {
                String tmpUserRightIds = userRightIds.substring(2);
                userRightMapper.insertUserRightByParentId(tmpUserRightIds);
            }
            if (roleRightIds.length() > 1) {
                String tmpRoleRightIds = roleRightIds.substring(1);
                roleRightMapper.insertRoleRightByParentId(tmpRoleRightIds);
            }
        }
        // 5:准备插入事务，分组事务，角色权限，用户权限，用户对应的机构权限
        TSysTrans sysTrans = getSysTransByMenu(menu);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(menu);
        sysTrans.setTenantId(tenantId);
        transList.add(sysTrans);
        subtransList.add(sysSubTrans);
        String sysUser = "admin";
        String sysRole = "admin";
        TSysRoleRight roleRight = new TSysRoleRight();
        roleRight.setTransCode(sysSubTrans.getTransCode());
        roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
        roleRight.setBeginDate(0L);
        roleRight.setCreateDate(0L);
        roleRight.setRoleCode(sysRole);
        roleRight.setCreateBy(sysUser);
        roleRight.setRightFlag("2"); // 2表示有operation 操作权限
        roleRightList.add(roleRight);

        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isUF3) {
            TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
            userOrgRight.setTransCode(sysSubTrans.getTransCode());
            userOrgRight.setSubTransCode(sysSubTrans.getSubTransCode());
            userOrgRight.setBeginDate(0L);
            userOrgRight.setCreateDate(0L);
            userOrgRight.setUserId(sysUser);
            userOrgRight.setCreateBy(sysUser);
            userOrgRight.setRightFlag("2");// 2表示有operation 操作权限
            userOrgRight.setOrgId("0_000000");
            userOrgRightList.add(userOrgRight);
        } else {
            TSysUserRight userRight = new TSysUserRight();
            userRight.setTransCode(sysSubTrans.getTransCode());
            userRight.setSubTransCode(sysSubTrans.getSubTransCode());
            userRight.setBeginDate(0L);
            userRight.setCreateDate(0L);
            userRight.setUserId(sysUser);
            userRight.setCreateBy(sysUser);
            userRight.setRightFlag("2"); // 2表示有operation 操作权限
            userRightList.add(userRight);
        }

        if (!sysUser.equals(menu.getOperatorCode())) {
            if (isUF3) {
                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                userOrgRight.setTransCode(sysSubTrans.getTransCode());
                userOrgRight.setSubTransCode(sysSubTrans.getSubTransCode());
                userOrgRight.setBeginDate(0L);
                userOrgRight.setCreateDate(0L);
                userOrgRight.setUserId(menu.getOperatorCode());
                userOrgRight.setCreateBy(menu.getOperatorCode());
                userOrgRight.setRightFlag("2");// 2表示有operation 操作权限
                userOrgRight.setOrgId("0_000000");
                userOrgRightList.add(userOrgRight);
            } else {
                TSysUserRight userRight = new TSysUserRight();
                userRight.setTransCode(sysSubTrans.getTransCode());
                userRight.setSubTransCode(sysSubTrans.getSubTransCode());
                userRight.setBeginDate(0L);
                userRight.setCreateDate(0L);
                userRight.setUserId(menu.getOperatorCode());
                userRight.setCreateBy(menu.getOperatorCode());
                userRight.setRightFlag("2");// 2表示有operation 操作权限
                userRightList.add(userRight);
            }
        }

        boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin", true);
        if (assignedToAdmin) {
            TSysRoleRight assignedRoleRight = new TSysRoleRight();
            assignedRoleRight.setTransCode(sysSubTrans.getTransCode());
            assignedRoleRight.setSubTransCode(sysSubTrans.getSubTransCode());
            assignedRoleRight.setBeginDate(0L);
            assignedRoleRight.setCreateDate(0L);
            assignedRoleRight.setRoleCode(sysRole);
            assignedRoleRight.setCreateBy(sysUser);
            assignedRoleRight.setRightFlag("1"); // 1表示有visible可视权限
            roleRightList.add(assignedRoleRight);
            if (isUF3) {

                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                userOrgRight.setTransCode(sysSubTrans.getTransCode());
                userOrgRight.setSubTransCode(sysSubTrans.getSubTransCode());
                userOrgRight.setBeginDate(0L);
                userOrgRight.setCreateDate(0L);
                userOrgRight.setUserId(sysUser);
                userOrgRight.setCreateBy(sysUser);
                userOrgRight.setRightFlag("1");// 1表示有visible可视权限
                userOrgRight.setOrgId("0_000000");
                userOrgRightList.add(userOrgRight);
            } else {
                TSysUserRight userRight = new TSysUserRight();
                userRight.setTransCode(sysSubTrans.getTransCode());
                userRight.setSubTransCode(sysSubTrans.getSubTransCode());
                userRight.setBeginDate(0L);
                userRight.setCreateDate(0L);
                userRight.setUserId(sysUser);
                userRight.setCreateBy(sysUser);
                userRight.setRightFlag("1"); // 1表示有visible可视权限
                userRightList.add(userRight);
            }

            if (!sysUser.equals(menu.getOperatorCode())) {

                if (isUF3) {

                    TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                    userOrgRight.setTransCode(sysSubTrans.getTransCode());
                    userOrgRight.setSubTransCode(sysSubTrans.getSubTransCode());
                    userOrgRight.setBeginDate(0L);
                    userOrgRight.setCreateDate(0L);
                    userOrgRight.setUserId(menu.getOperatorCode());
                    userOrgRight.setCreateBy(menu.getOperatorCode());
                    userOrgRight.setRightFlag("1");// 1表示有visible可视权限
                    userOrgRight.setOrgId("0_000000");
                    userOrgRightList.add(userOrgRight);
                } else {
                    TSysUserRight userRight = new TSysUserRight();
                    userRight.setTransCode(sysSubTrans.getTransCode());
                    userRight.setSubTransCode(sysSubTrans.getSubTransCode());
                    userRight.setBeginDate(0L);
                    userRight.setCreateDate(0L);
                    userRight.setUserId(menu.getOperatorCode());
                    userRight.setCreateBy(menu.getOperatorCode());
                    userRight.setRightFlag("1"); // 1表示有visible可视权限
                    userRightList.add(userRight);
                }
            }
        }
        String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
        if (StringUtils.isNotBlank(assignedToUser)) {
            String[] roles = assignedToUser.split(",");
            for (String role : roles) {
                TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                if (roleObj != null) {
                    TSysRoleRight userRoleRight = new TSysRoleRight();
                    userRoleRight.setTransCode(sysSubTrans.getTransCode());
                    userRoleRight.setSubTransCode(sysSubTrans.getSubTransCode());
                    userRoleRight.setBeginDate(0L);
                    userRoleRight.setCreateDate(0L);
                    userRoleRight.setRoleCode(role);
                    userRoleRight.setCreateBy(sysUser);
                    userRoleRight.setRightFlag("2"); // 2表示有operation操作权限
                    roleRightList.add(userRoleRight);
                }
            }
        }
        return rs;
    }

    /**
     * 修改菜单
     */
    public ReturnDto updateMenuForNew(TSysMenu menu, String currUserId) {
        ReturnDto rs = new ReturnDto();
        // 查询原菜单
        TSysMenu menuObj = getMenuByMenuCode(menu.getMenuCode());
        if (null == menuObj) {
            return MessageUtil.getMessage(rs, "6002", currUserId);// 菜单系统中尚未添加该菜单
        }

        if (StringUtils.isNotBlank(menu.getKindId()) && !StringUtils.equals(menu.getKindId(), menuObj.getKindCode())) {
            return MessageUtil.getMessage(rs, "6002", currUserId);
        } else if (StringUtils.isBlank(menu.getKindId())) {
            menu.setKindId(menuObj.getKindCode());
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
        boolean isTenantUser = false;
        String kindCode = menu.getKindCode();
        String tenantId = menu.getTenantId();
        if (StringUtils.isNotBlank(tenantId)) {//参数中有值 说明是租户
            isTenantUser = true;
        }

        String operatorCode = menu.getOperatorCode();
        String menuCode = menu.getMenuCode();
        String oldKindCode = menu.getKindId();
        String menuName = menu.getMenuName();

        if (StringUtils.isBlank(menuCode)) {
            return MessageUtil.getMessage(rs, "1633", currUserId);
        }

        if (StringUtils.isBlank(kindCode)) {
            return MessageUtil.getMessage(rs, "1101", currUserId);
        }

        if (StringUtils.isBlank(menuName)) {
            return MessageUtil.getMessage(rs, "6115", currUserId);
        }

        if (StringUtils.isBlank(menu.getRemark())) {
            menu.setRemark(" ");
        }

        if (StringUtil.isBlank(menu.getAppCode())) {
            menu.setAppCode("BIZFRAME");
        }


        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, menu.getSystemNo());

        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }

        if (StringUtils.isNoneBlank(menu.getTenantCode())) {
            menu.setTenantId(menu.getTenantCode());
        }


        // 主要修改菜单表,事务表,子事务表
        TSysTrans sysTrans = getSysTransByMenu(menu);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(menu);

        // 如果改变了父节点parentcode，则需要改变treeindex
        if (null != menuObj && !menu.getParentCode().equals(menuObj.getParentCode())) {
            // 产生新的treeindx
            String newPIndx = productMenuTreeIdxForNew(kindCode, menu.getParentCode());
            boolean flag = false;
            if (StringUtils.isNotBlank(newPIndx)) {
                String menuArr[] = newPIndx.split("#");
                for (int i = 0; i < menuArr.length; i++) {
                    if (menuObj.getMenuCode().equals(menuArr[i])) {
                        flag = true;
                        break;
                    }
                }
            }

            // 新的父节点不能是本菜单或其子孙菜单
            if (flag) {
                return MessageUtil.getMessage(rs, "6012", currUserId);
            }

            String cacheMenuTreeIndx = menuObj.getTreeIdx();

            String newMenuTreeIndx = newPIndx + menu.getMenuCode() + "#";
            menu.setTreeIdx(newMenuTreeIndx);
            TSysMenu mparam = new TSysMenu();
            mparam.setTreeIdx(cacheMenuTreeIndx);
            mparam.setKindCode(oldKindCode);
            List<TSysMenu> menus = menuMapper.getAllChildMenuList(mparam);
            for (TSysMenu childMenu : menus) {
                String menuPath = childMenu.getTreeIdx();
                menuPath = menuPath.replace(cacheMenuTreeIndx, newMenuTreeIndx);
                childMenu.setTreeIdx(menuPath);

                // 根据编号和KindCode更新子孙菜单的TreeIdx
                menuMapper.updateTreeIndxByMenuCode(childMenu.getMenuCode(), childMenu.getKindCode(),menuPath);
            }


            // kindCode有变化时，还要更新子孙菜单的kindCode

            TSysMenu tempMenu = new TSysMenu();

            if (StringUtils.isNotBlank(menu.getMenuCode())
                    && StringUtils.isNotBlank(menu.getTreeIdx())
                    && StringUtils.isNotBlank(menu.getKindCode())
                    && !StringUtils.equals(menu.getKindCode(), oldKindCode)) {
                tempMenu.setKindCode(menu.getKindCode());
                tempMenu.setMenuCode(menu.getMenuCode());
                tempMenu.setTreeIdx(menu.getTreeIdx());
                menuMapper.updateAllChildrenKindCode(tempMenu);
            }


        } else if (null != menuObj) {
            menu.setTreeIdx(menuObj.getTreeIdx());
        }

        transMapper.updateByPrimaryKey(sysTrans);
        subTransMapper.updateSubTransSelective(sysSubTrans);

        menuObj.setMenuName(menu.getMenuName());
        menuObj.setLangMenuName(menu.getLangMenuName());
        menuObj.setHkMenuName(menu.getHkMenuName());
        menuObj.setMenuArg(menu.getMenuArg());
        menuObj.setMenuUrl(menu.getMenuUrl());
        menuObj.setParentCode(menu.getParentCode());
        menuObj.setMenuIcon(menu.getMenuIcon());
        menuObj.setFontName(menu.getFontName());
        menuObj.setRemark(menu.getRemark());
        menuObj.setOrderNo(menu.getOrderNo());
        menuObj.setMenuPluginDll(menu.getMenuPluginDll());
        menuObj.setMenuPluginName(menu.getMenuPluginName());
        menuObj.setMenuType(menu.getMenuType());
        menuObj.setHelpUrl(menu.getHelpUrl());
        menuObj.setKindCode(menu.getKindCode());
        menuObj.setTreeIdx(menu.getTreeIdx());
        menuObj.setMenuIsLeaf(menu.getMenuIsLeaf());
        menuObj.setAppCode(menu.getAppCode());
        menuObj.setIsHidden(menu.getIsHidden());
        menuObj.setIsKeepAlivea(menu.getIsKeepAlivea());
        menuObj.setSubSystemNo(menu.getSubSystemNo());
        menuObj.setOrgId(menu.getOrgId());
        menuObj.setMenuClass(menu.getMenuClass());


        String isOpenTenantString = SysParameterUtil.getProperty("isOpenTenant", "false");
        menuObj.setIsOpenTenant(isOpenTenantString);
        menuObj.setExtField(menu.getExtField());
        menuObj.setExtField1(menu.getExtField1());
        if (!queryByTenantOnly || !isOpenTenant || !isTenantUser) {
            menuObj.setTenantId(menu.getTenantId());
        }

        if (StringUtils.isNotBlank(menu.getExtField2())) {
            menuObj.setExtField2(menu.getExtField2());
        }

        if (StringUtils.isNotBlank(menu.getExtField3())) {
            menuObj.setExtField3(menu.getExtField3());
        }
        if (StringUtils.isNotBlank(menu.getExtField4())) {
            menuObj.setExtField4(menu.getExtField4());
        }
        if (StringUtils.isNotBlank(menu.getExtField5())) {
            menuObj.setExtField5(menu.getExtField5());
        }
        if (StringUtil.isNotBlank(oldKindCode) && oldKindCode.equals(menu.getKindCode())) {
            menuMapper.updateMenu(menuObj);
        } else {
            TSysMenuBean tSysMenuBean = new TSysMenuBean();
            BeanUtils.copyProperties(menuObj, tSysMenuBean);
            tSysMenuBean.setKindCode(menu.getKindCode());
            tSysMenuBean.setOldKindCode(oldKindCode);
            menuMapper.updateMenuByPrimaryKeySelective(tSysMenuBean);
        }
        return rs;
    }

	@Override
	public List<TreeNode> getAuthMenuTreeListForAsyn(TSysMenuBean param) {
		List<TreeNode> list = new ArrayList<TreeNode>();
		//首先判断租户的合法性
		String tenantId = param.getTenantId(); //求租户id
		String operatorCode = param.getOperatorCode(); //拿到操作员
		String kindCode = param.getSystemNo();
		
		//校验租户权限
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Only return code "0" passes the tenant check. Any other code yields an empty list.
		if(StringUtils.equals("0", checkTenantRight.getReturn_code())){
			if(StringUtils.isBlank(param.getUserId())){
				//默认取当前操作员
				param.setUserId(operatorCode);
			}
			// Checked again because the operator code used as the default can itself be blank.
			if(StringUtils.isBlank(param.getUserId())){
				//无权展现
				return list;
			}
			//如果kind_code为空,取当前应用
			if(StringUtils.isBlank(param.getKindCode())){
				param.setKindCode(kindCode);
			}
			//如果父节点为空,取根menu
			if(StringUtils.isBlank(param.getParentCode())){
				//查询根节点为	bizroot
				param.setParentCode("bizroot");
			}
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);
			// 租户版本才会走到此处的判断逻辑
			if(isOpenTenant){//租户版本
				param.setIsOpenTenant("true");
				// Tenant-only mode clears kindCode. The child lookup below copies this kindCode,
				// so it also runs without one.
				if(queryByTenantOnly){
					//忽略应用标识查询
					param.setKindCode(null);
					param.setQueryByTenantOnly("true"); //设置为只用租户查询
				}else{
					param.setQueryByTenantOnly("false"); //设置为即用多应用也用租户查询
				}
			}
			List<TSysMenu> menuList = new ArrayList<TSysMenu>();
			try{
				//要区分管理员和普通操作员  管理员查所有菜单列表  普通操作员根据权限查询权限内的菜单  根据userId 拿到该操作员的权限
				if(StringUtils.equals("admin", param.getUserId())){
					menuList = menuMapper.getMenuListByPage(param);
				}else{
				    menuList = menuMapper.getMenuListWithRightByPage(param);
				}
				if(null !=menuList && menuList.size()>0){
					for(TSysMenu menu:menuList){
						//未通过校验的菜单不展示
						boolean falg = isCehckPermit(menu.getMenuCode());
						if(!falg){
							continue;
						}
						TreeNode treeNode = new TreeNode();
						treeNode.setId(menu.getMenuCode());
						treeNode.setTitle(menu.getMenuName());
						treeNode.setLabel(menu.getMenuName());
						treeNode.setParent_id(menu.getParentCode());
						treeNode.setKind_code(menu.getKindCode());
						treeNode.setOrder_no(menu.getOrderNo());

						TSysMenu obj = new TSysMenu();
						obj.setParentCode(menu.getMenuCode());
						obj.setKindCode(param.getKindCode());
						obj.setTenantId(param.getTenantId()); //租户id
						
						List<TSysMenu> childList = getDirectChildrenMenuByParentId(obj);
						// Nodes without children are marked as leaves. Others get an empty
						// children list so the client can load them later on demand.
						if(childList== null || childList.size() ==0){
							treeNode.setLeaf(true);
						}else{
							treeNode.setChildren(new ArrayList<TreeNode>());
						}
						list.add(treeNode);
					}
				}
			}catch(Exception e){
				// Errors are only logged, and the nodes built before the failure are still
				// returned.
				LoggerUtils.info(this.getClass(), "\u67e5\u8be2\u5931\u8d25"+e);			
			}
		}
		
		
		return list;
	}
	
	  
	/**
	 * 根据菜单id获取菜单路径
	 */
	@Override
	public List<GetUserRightByUserIdOrOrgIdResultBean> getMenuPathById(GetUserRightByUserIdOrOrgIdBean param) {
		List<GetUserRightByUserIdOrOrgIdResultBean>  list = new ArrayList<GetUserRightByUserIdOrOrgIdResultBean>();
		// Entries with a blank URL are gathered and then removed. removeAll matches by equals, so
		// every entry equal to one of them is removed too.
		List<GetUserRightByUserIdOrOrgIdResultBean> menuList = this.getUserRightByUserIdOrOrgId(param);
		//剔除掉没有url的项
		for(GetUserRightByUserIdOrOrgIdResultBean menu:menuList){
			if(StringUtils.isBlank(menu.getMenuUrl())){
				list.add(menu);
			}
		}
		menuList.removeAll(list);
		return menuList;
	}
	
	
	/**
	 * 判断授权
	 */
	@Override
	public List<CheckUserRightByMenuCodeResponseBean> checkUserRightByMenuCode( List<CheckUserRightByMenuCodeRequestBean> list) {
		//首先判断参数的合法性
		if(null == list || list.size()==0){
			return new ArrayList<CheckUserRightByMenuCodeResponseBean>();
		}
		List<CheckUserRightByMenuCodeResponseBean> resultList = new ArrayList<CheckUserRightByMenuCodeResponseBean>();
		//遍历list 请求根据参数userid菜单code来验证权限 
		for(CheckUserRightByMenuCodeRequestBean bean:list){
			CheckUserRightByMenuCodeResponseBean resultBean = new CheckUserRightByMenuCodeResponseBean();
			// Requests with a blank userId or menuCode get no response entry, so the result can be
			// shorter than the input and should not be matched by index.
			if(StringUtils.isNotBlank(bean.getUserId())  && StringUtils.isNotBlank(bean.getMenuCode())){
				//到权限表中查询该userId下的关联权限   menuCode单独存出来  匹配权限返回  返回结果包含三个参数menuCode USERid flag flag对应T/F
				GetMenuByUserIdBean param = new GetMenuByUserIdBean();
				param.setUserId(bean.getUserId());
				param.setMenuCode(bean.getMenuCode());
				// Any non-empty menu list for this user and menu code counts as having the right.
				List<MenuTreeNode> menuList = permissionService.getMenuByUserId(param);
				if(null!= menuList && menuList.size()>0){
					resultBean.setFlag(true);
				}else{
					resultBean.setFlag(false);
				}
				resultBean.setMenuCode(bean.getMenuCode());
				resultBean.setUserId(bean.getUserId());
				resultList.add(resultBean);
			}
		}
		
		return resultList;
	}




	/**
	 * 为角色授予菜单及其后台交易的权限
	 * 
	 * @param bean
	 * @param operatorCode
	 * @param rightFlag
	 * @return
	 */
	@Override
	public ReturnDto insertRoleSubTransForMenus(TSysRoleSubTransMenuBean bean,
			String operatorCode, String rightFlag) {
		ReturnDto rs = new ReturnDto();
		// The full menu list is read from the cache before validation and is shared by the parent
		// and child lookups.
		List<TSysMenu> allMenusList = bizMenuCacheService.getAllMenus();
		try {
			if (StringUtils.isEmpty(bean.getTransCode())) {
				return MessageUtil.getMessage(rs, "6005", operatorCode);
			}
			if (StringUtils.isEmpty(bean.getSubTransCode())) {
				return MessageUtil.getMessage(rs, "6006", operatorCode);
			}
			TSysRole oldRole =  tSysRoleService.getRoleByPrimararyKey(bean.getRoleCode());

			if (oldRole == null) {
				return MessageUtil.getMessage(rs, "5003", operatorCode);
			}
			List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
			List<TSysMenu>  possessAllMenu = new ArrayList<TSysMenu>();
			List<TSysMenu> parentMenuList  = bizMenuCacheService.getAllParentsMenuFromList(bean.getTransCode(),allMenusList);
			possessAllMenu.addAll(parentMenuList);
			// Equal codes mean the whole menu is granted, so every descendant menu and the leaf
			// menus' sub-transactions are collected as well. Otherwise only the single named
			// sub-transaction is granted.
			if (StringUtils.equals(bean.getTransCode(), bean.getSubTransCode())) {
				getAllChildMenus(bean.getTransCode(),allMenusList,possessAllMenu);
			} else {
				if(StringUtil.isNotBlank(rightFlag)){
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(bean.getTransCode());
					roleRight.setSubTransCode(bean.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag(rightFlag);
					roleRightList.add(roleRight);
				}else{
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(bean.getTransCode());
					roleRight.setSubTransCode(bean.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag("1");
					roleRightList.add(roleRight);
					
					TSysRoleRight roleRight1 = new TSysRoleRight();
					roleRight1.setTransCode(bean.getTransCode());
					roleRight1.setSubTransCode(bean.getSubTransCode());
					roleRight1.setRoleCode(bean.getRoleCode());
					roleRight1.setRightFlag("2");
					roleRightList.add(roleRight1);
				}
					
			}
			// Adds the menu's own transaction, with the sub-transaction code equal to the
			// transaction code, so the role always gets the entry point of the granted menu.
			TSysMenu menu = new TSysMenu();
			menu.setTransCode(bean.getTransCode());
			menu.setSubTransCode(bean.getTransCode());
			possessAllMenu.add(menu);
			for (TSysMenu tSysMenu : possessAllMenu) {
				// A blank rightFlag produces two rows per entry, flag "1" and flag "2". A given
				// flag produces one row with that flag.
				if(StringUtil.isNotBlank(rightFlag)){
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(tSysMenu.getTransCode());
					roleRight.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag(rightFlag);
					roleRightList.add(roleRight);
				}else{
					TSysRoleRight roleRight = new TSysRoleRight();
					roleRight.setTransCode(tSysMenu.getTransCode());
					roleRight.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight.setRoleCode(bean.getRoleCode());
					roleRight.setRightFlag("1");
					roleRightList.add(roleRight);
					
					
					TSysRoleRight roleRight1 = new TSysRoleRight();
					roleRight1.setTransCode(tSysMenu.getTransCode());
					roleRight1.setSubTransCode(tSysMenu.getSubTransCode());
					roleRight1.setRoleCode(bean.getRoleCode());
					roleRight1.setRightFlag("2");
					roleRightList.add(roleRight1);
				}
			}
			if (roleRightList != null && roleRightList.size() > 0) {
				//删除老的授权
				roleRightMapper.deleteByRoleIds(new String[] { bean.getRoleCode() }, rightFlag);
				//条数太多时需要进行拆分插入
				if(roleRightList.size()<200){
					roleRightMapper.insertRoleRight(roleRightList);
				}else{
					//对插入的角色交易权限进行分批处理。
					int times = (int)Math.ceil(roleRightList.size()/200.0);
					for(int i = 0;i<times;i++){
						roleRightMapper.insertRoleRight(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())));
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "\u6388\u4e88\u89d2\u8272\u6743\u9650\u5931\u8d25"+e);	
			return MessageUtil.getMessage(rs, "3002", operatorCode);
			
		}
		
		return rs;
	}

	/**
	 * Walks the menu tree depth first from transCode and appends to possessAllMenu. Child menus
	 * are appended first, then leaves add their sub-transactions. The cache result must not be
	 * null, because addAll(null) throws NullPointerException. In this code the method always
	 * returns true.
	 */
	public boolean getAllChildMenus(String  transCode, List<TSysMenu> allMenusList,List<TSysMenu>  possessAllMenu){
		List<TSysMenu> childMenu = bizMenuCacheService.getDirectChildrenMenus(transCode, allMenusList);
		possessAllMenu.addAll(childMenu);
		if(childMenu!= null && childMenu.size()>0){
			for(TSysMenu child:childMenu){
				if(!getAllChildMenus(child.getMenuCode(),allMenusList,possessAllMenu)){
					return false;
				}
			}
		}else{
			//叶子菜单，加入其后台交易
			List<TSysSubTrans>  sysSubTrans  = subTransMapper.getSubTransListByTranscode(transCode);
			for(TSysSubTrans bean:sysSubTrans){
				// Skips the row whose sub-transaction code equals its transaction code, since that
				// entry stands for the menu itself.
				if(!StringUtils.equals(bean.getSubTransCode(), bean.getTransCode())){
					TSysMenu tSysMenu = new TSysMenu();
					tSysMenu.setTransCode(bean.getTransCode());
					tSysMenu.setSubTransCode(bean.getSubTransCode());
					possessAllMenu.add(tSysMenu);
				}
			}
		}
		return true;
	}


	/**
	 * 根据菜单和权限信息给admin角色配置默认权限   MDB用户菜单
	 * @param subTransMenuBean
	 * @param operatorCode
	 * @return
	 */
	@Override
	public ReturnDto insertSubTransForMenusByMdb(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		// A null list is rejected, but an empty list still runs the role copy and the cache
		// refresh.
		if(subTransMenuBean == null){
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		try {
			for(TSysSubTransMenuBean temp : subTransMenuBean){
				List<TSysSubTrans> tSysSubTranslist = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				
				if( StringUtils.isBlank(menuCode) || null == tSysSubTranslist || tSysSubTranslist.size()<1){
					continue;
				}
				//对列表中的数据做去重的处理
				List<TSysSubTrans>  list= new ArrayList<>();
				// Removes repeated items using equals, keeping the first occurrence in order.
				for(int i = 0;i<tSysSubTranslist.size();i++){
					if(!list.contains(tSysSubTranslist.get(i))){
						list.add(tSysSubTranslist.get(i));
					}
				}
				List<String>  stringList = new ArrayList<String>();
				for(TSysSubTrans tempSubTrans : list){
					//跳过重复的交易
					if(stringList.contains(tempSubTrans.getSubTransCode())){
						continue;
					}
					stringList.add(tempSubTrans.getSubTransCode());
					List<TSysRoleRight> list2 = new ArrayList<TSysRoleRight>();
					//对交易信息的必填项做校验
					if(!StringUtils.isBlank(tempSubTrans.getSubTransCode()) && !StringUtils.isBlank(tempSubTrans.getSubTransName()) 
							&& !StringUtils.isBlank(tempSubTrans.getMdbOperateType())) {
						// roleRightList1 holds this sub-transaction's rows only, while
						// roleRightList gathers rows across every menu for the role copy at the
						// end.
						List<TSysRoleRight> roleRightList1 = new ArrayList<TSysRoleRight>();
						tempSubTrans.setTransCode(menuCode);
						// Only a blank ctrlFlag or "1" grants admin rights. Other values still
						// save or delete the sub-transaction below.
						if(StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())){
							TSysRoleRight roleRight = new TSysRoleRight();
							roleRight.setTransCode(tempSubTrans.getTransCode());
							roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
							roleRight.setRoleCode("admin");
							roleRight.setRightFlag("1");
							roleRightList.add(roleRight);
							roleRightList1.add(roleRight);
							
							TSysRoleRight roleRight1 = new TSysRoleRight();
							roleRight1.setTransCode(tempSubTrans.getTransCode());
							roleRight1.setSubTransCode(tempSubTrans.getSubTransCode());
							roleRight1.setRoleCode("admin");
							roleRight1.setRightFlag("2");
							roleRightList.add(roleRight1);
							roleRightList1.add(roleRight1);
							if(StringUtils.isNotBlank(tempSubTrans.getMdbOperateType())){
								TSysRoleRight right = new TSysRoleRight();
								right.setSubTransCode(tempSubTrans.getSubTransCode());
								right.setTransCode(tempSubTrans.getTransCode());
								// Looks in the cache first and falls back to the database. list2
								// is filled only on a cache miss, so after a cache hit the delete
								// below receives an empty list.
								TSysRoleRight tSysRoleRight = bizRoleRightCacheService.getRoleRight(right);
								if(tSysRoleRight ==null){
									List<TSysRoleRight> selectRoleRight = roleRightMapper.selectRoleRight(right);
									tSysRoleRight = (selectRoleRight != null && selectRoleRight.size() > 0)? selectRoleRight.get(0):null;
									list2.addAll(selectRoleRight);
								}
								// Operate types "1" and "2" write the admin rows, and "3" deletes
								// the sub-transaction. Any other non-blank value writes nothing
								// here.
								if(StringUtils.equals("2", tempSubTrans.getMdbOperateType()) || StringUtils.equals("1", tempSubTrans.getMdbOperateType())){
									if(tSysRoleRight != null){
										roleRightMapper.deleteBatchByIds(list2, null);
										roleRightMapper.insertRoleRight(roleRightList1);
									}else{
										roleRightMapper.insertRoleRight(roleRightList1);
									}
								}
							}
						}
						
						if(StringUtils.isNotBlank(tempSubTrans.getMdbOperateType())){
							TSysSubTrans info = bizTransCacheService.getSysSubTrans(tempSubTrans.getTransCode(), tempSubTrans.getSubTransCode());
							if(info == null){
								TSysSubTrans param = new TSysSubTrans();
								param.setTransCode(menuCode);
								param.setSubTransCode(tempSubTrans.getSubTransCode());
								List<String> arrayList = new ArrayList<String>();
								arrayList.add(tempSubTrans.getSubTransCode());
								List<TSysSubTrans> subTransListByPage = subTransMapper.select(param);
								info = (subTransListByPage != null && subTransListByPage.size() > 0)? subTransListByPage.get(0):null;
							}
							if(StringUtils.equals("2", tempSubTrans.getMdbOperateType()) || StringUtils.equals("1", tempSubTrans.getMdbOperateType())){
								if(info != null){
									subTransMapper.updateSubTrans(tempSubTrans);
								}else{
									List<TSysSubTrans> arrayList = new ArrayList<TSysSubTrans>();
									arrayList.add(tempSubTrans);
									subTransMapper.insertBatchListByList(arrayList);
								}
							}
							if(StringUtils.equals("3", tempSubTrans.getMdbOperateType())){
								if(info != null){
									// Clears every right collected so far in this call, including
									// rights from earlier menus. The copy to the assignedToUser
									// roles below therefore only covers rights added after the
									// last delete.
									roleRightList.clear();
									//删除交易及其关联url
									List<TSysSubTrans>  arrayList = new ArrayList<TSysSubTrans>();
									List<TSysSubtransRelurl> subtransRelurlList = new ArrayList<TSysSubtransRelurl>();
									TSysSubtransRelurl tSysSubtransRelurl = new TSysSubtransRelurl();
									tSysSubtransRelurl.setSubTransCode(tempSubTrans.getSubTransCode());
									tSysSubtransRelurl.setTransCode(tempSubTrans.getTransCode());
									subtransRelurlList.add(tSysSubtransRelurl);
									arrayList.add(tempSubTrans);
									
									subTransService.deleteBatchByIds(arrayList, operatorCode, null);
									relurlMapper.deleteBatchByIds(subtransRelurlList);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return MessageUtil.getMessage(rs, "30117", operatorCode);
		}
		// A comma-separated list of role codes. Codes that match no role are skipped.
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser","");
		if(StringUtils.isNotBlank(assignedToUser)){
			String[]  roles = assignedToUser.split(",");
			long start = new Date().getTime();
			for(String role:roles){
				TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
				//把admin的授权复制给配置的角色
				if((roleObj != null ) && (roleRightList != null && roleRightList.size() > 0)){
					List<TSysRoleRight> tSysRoleRightList = new ArrayList<TSysRoleRight>();
					for(int i = 0;i<roleRightList.size();i++){
						if(!tSysRoleRightList.contains(roleRightList.get(i))){
							tSysRoleRightList.add(roleRightList.get(i));
						}
					}
					// The de-duplicated list holds the same objects as roleRightList, so setting
					// the role code here also rewrites the entries that are deleted and inserted
					// next. Each configured role overwrites the same objects again.
					for(TSysRoleRight item:tSysRoleRightList){
						item.setRoleCode(roleObj.getRoleCode());
					}
					roleRightMapper.deleteBatchByIds(roleRightList, null);
					if(roleRightList.size()<200){
						roleRightMapper.deleteBatchByIds(roleRightList, null);
						roleRightMapper.insertRoleRight(roleRightList);
					}else{
						int times = (int)Math.ceil(roleRightList.size()/200.0);
						for(int i = 0;i<times;i++){
							roleRightMapper.deleteBatchByIds(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())), null);
							roleRightMapper.insertRoleRight(roleRightList.subList(i*200, Math.min((i+1)*200,roleRightList.size())));
						}
					}
				}
			}
			long end = new Date().getTime();
			long total = end - start;
			LoggerUtils.info(this.getClass(), "\u628aadmin\u89d2\u8272\u590d\u5236\u7ed9"+assignedToUser+"\u6d88\u8017\u65f6\u95f4\u4e3a\uff1a"+total);
		}
		//完成操作之后，要对后台交易进行全部刷新的处理
		asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		return rs;
	}
	
	@Override
	public ReturnDto insertSubTransForMenusForO45(List<TSysSubTransMenuBean> subTransMenuBean, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		if (null == subTransMenuBean || subTransMenuBean.size() == 0) {
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		//自动分配用户角色权限参数
		String assignedToUser = SysParameterUtil.getProperty("assignedToUser", "");
		//需保存的子交功能
		List<TSysSubTrans> subTransList = new ArrayList<TSysSubTrans>();
		//需修改的子交功能
		List<TSysSubTrans> EditSubTransList = new ArrayList<TSysSubTrans>();
		//需删除的子交功能
		List<TSysSubTrans> delSubTransList = new ArrayList<TSysSubTrans>();
		//需删除的url
		List<TSysSubtransRelurl> delRelurlList = new ArrayList<TSysSubtransRelurl>();
		//需新增的需分配权限的角色权限
		List<TSysRoleRight> roleRightList = new ArrayList<TSysRoleRight>();
		//需删除的角色权限
		List<TSysRoleRight> delRoleRightList = new ArrayList<TSysRoleRight>();
		//需删除的用户权限
		List<TSysUserRight> delUserRightList = new ArrayList<TSysUserRight>();
		try {
			//校验重复子交及处理
			List<String> subTransCodeList = new ArrayList<String>();
			//保存新增和修改的子交功能
			for (TSysSubTransMenuBean temp : subTransMenuBean) {
				List<TSysSubTrans> list = temp.getSubTransList();
				String menuCode = temp.getMenuCode();
				if (StringUtils.isBlank(menuCode) || null == list || list.size() < 1) {
					continue;
				}
				for (TSysSubTrans tempSubTrans : list) {
					if (StringUtils.isBlank(tempSubTrans.getSubTransCode()) || StringUtils.isBlank(tempSubTrans.getMdbOperateType())) {
						continue;
					}
					// The duplicate key is the menu code and sub-transaction code joined by "$",
					// so the same sub-transaction code under two menus is kept twice, but a repeat
					// under one menu is skipped. Only the first occurrence's operate type counts.
					// The check runs before the transCode is set, so skipped duplicates keep
					// whatever transCode they came with.
					if (subTransCodeList.contains(menuCode + "$" + tempSubTrans.getSubTransCode())) {
						continue;
					} else {
						subTransCodeList.add(menuCode + "$" + tempSubTrans.getSubTransCode()); 
						// The menu code replaces any transCode supplied on the sub-transaction.
						// Every later lookup, insert, update and delete in this method keys on the
						// menu code.
						tempSubTrans.setTransCode(menuCode);
					}
					// The cache is tried first and the mapper only on a miss. A null info here
					// means the sub-transaction does not exist yet, and the branch below relies on
					// that.
					TSysSubTrans info = bizTransCacheService.getSysSubTrans(tempSubTrans.getTransCode(), tempSubTrans.getSubTransCode());
					if(info == null){
						TSysSubTrans param = new TSysSubTrans();
						param.setSubTransCode(tempSubTrans.getSubTransCode());
						param.setTransCode(tempSubTrans.getTransCode());
						info = subTransMapper.selectOne(param);				
					}
					// Operate type "1" always means insert. Type "2" is treated as an insert only
					// when no existing row was found, so an update of an unknown code creates it.
					// Type "3" deletes. Any other type falls through to the update branch.
					if (StringUtils.equals("1", tempSubTrans.getMdbOperateType()) || (StringUtils.equals("2", tempSubTrans.getMdbOperateType()) && null == info)) {
						// Rows without a name are dropped entirely, including the role rights they
						// would have produced.
						if (StringUtils.isBlank(tempSubTrans.getSubTransName())) {
							continue;
						}
						subTransList.add(tempSubTrans);
						//如果子交管控标记为空或1，则需要进行管控，处理需新增的需分配权限的角色权限
                        if (StringUtils.isBlank(tempSubTrans.getCtrlFlag()) || "1".equals(tempSubTrans.getCtrlFlag())) {
                            // Each controlled sub-transaction gets two admin rows, right flags "1"
                            // and "2". A role listed in assignedToUser gets the same two rows. For
                            // example, assignedToUser "r1,r2" with both roles present yields 6
                            // rows per sub-transaction.
                            TSysRoleRight roleRight2 = new TSysRoleRight();
                            roleRight2.setTransCode(tempSubTrans.getTransCode());
                            roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight2.setRoleCode("admin");
                            roleRight2.setRightFlag("1");
                            roleRightList.add(roleRight2);
                            TSysRoleRight roleRight3 = new TSysRoleRight();
                            roleRight3.setTransCode(tempSubTrans.getTransCode());
                            roleRight3.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight3.setRoleCode("admin");
                            roleRight3.setRightFlag("2");
                            roleRightList.add(roleRight3);
                            if (StringUtils.isNotBlank(assignedToUser)) {
                                String[] roles = assignedToUser.split(",");
                                for(String role : roles) {
                                    // Role codes from the parameter are used as split on ",", with
                                    // no trimming. A code that matches no role row is silently
                                    // skipped.
                                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                                    if (null != roleObj) {
                                        TSysRoleRight roleRight4 = new TSysRoleRight();
                                        roleRight4.setTransCode(tempSubTrans.getTransCode());
                                        roleRight4.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight4.setRoleCode(role);
                                        roleRight4.setRightFlag("1");
                                        roleRightList.add(roleRight4);
                                        TSysRoleRight roleRight5 = new TSysRoleRight();
                                        roleRight5.setTransCode(tempSubTrans.getTransCode());
                                        roleRight5.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight5.setRoleCode(role);
                                        roleRight5.setRightFlag("2");
                                        roleRightList.add(roleRight5);
                                    }
                                }
                            }
                        }

					} else if (StringUtils.equals("3", tempSubTrans.getMdbOperateType())) {
						// Deleting a sub-transaction also queues removal of its related urls, role
						// rights and user rights, all keyed by transCode plus subTransCode.
						delSubTransList.add(tempSubTrans);
						//删除子交功能同时也需要删除其对应的url、角色权限、用户权限
						TSysSubtransRelurl relurl = new TSysSubtransRelurl();
						relurl.setSubTransCode(tempSubTrans.getSubTransCode());
						relurl.setTransCode(tempSubTrans.getTransCode());
						delRelurlList.add(relurl);
						//批量删除子交的角色权限入参
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setTransCode(tempSubTrans.getTransCode());
						roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
						delRoleRightList.add(roleRight);
						//批量删除子交的用户权限入参
						TSysUserRight userRight = new TSysUserRight();
						userRight.setTransCode(tempSubTrans.getTransCode());
						userRight.setSubTransCode(tempSubTrans.getSubTransCode());
						delUserRightList.add(userRight);
					} else {
						if (StringUtils.isBlank(tempSubTrans.getSubTransName())) {
							continue;
						}
						EditSubTransList.add(tempSubTrans);
                        //管控标识修改
                        if (!StringUtils.equals("0", info.getCtrlFlag()) && StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {//由管控变非管控，将原有角色权、用户权限全删除
                            TSysRoleRight roleRight = new TSysRoleRight();
                            roleRight.setTransCode(tempSubTrans.getTransCode());
                            roleRight.setSubTransCode(tempSubTrans.getSubTransCode());
                            delRoleRightList.add(roleRight);
                            TSysUserRight userRight = new TSysUserRight();
                            userRight.setTransCode(tempSubTrans.getTransCode());
                            userRight.setSubTransCode(tempSubTrans.getSubTransCode());
                            delUserRightList.add(userRight);
                        } else if (StringUtils.equals("0", info.getCtrlFlag()) && !StringUtils.equals("0", tempSubTrans.getCtrlFlag())) {//由非管控变管控，将需新增的分配权限的角色权限也赋值上
                            TSysRoleRight roleRight2 = new TSysRoleRight();
                            roleRight2.setTransCode(tempSubTrans.getTransCode());
                            roleRight2.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight2.setRoleCode("admin");
                            roleRight2.setRightFlag("1");
                            roleRightList.add(roleRight2);
                            TSysRoleRight roleRight3 = new TSysRoleRight();
                            roleRight3.setTransCode(tempSubTrans.getTransCode());
                            roleRight3.setSubTransCode(tempSubTrans.getSubTransCode());
                            roleRight3.setRoleCode("admin");
                            roleRight3.setRightFlag("2");
                            roleRightList.add(roleRight3);
                            if (StringUtils.isNotBlank(assignedToUser)) {
                                String[] roles = assignedToUser.split(",");
                                for(String role : roles) {
                                    TSysRole roleObj = roleMapper.selectByPrimaryKey(role);
                                    if (null != roleObj) {
                                        TSysRoleRight roleRight4 = new TSysRoleRight();
                                        roleRight4.setTransCode(tempSubTrans.getTransCode());
                                        roleRight4.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight4.setRoleCode(role);
                                        roleRight4.setRightFlag("1");
                                        roleRightList.add(roleRight4);
                                        TSysRoleRight roleRight5 = new TSysRoleRight();
                                        roleRight5.setTransCode(tempSubTrans.getTransCode());
                                        roleRight5.setSubTransCode(tempSubTrans.getSubTransCode());
                                        roleRight5.setRoleCode(role);
                                        roleRight5.setRightFlag("2");
                                        roleRightList.add(roleRight5);
                                    }
                                }
                            }
                        }
					}
				}
			}
		} catch (Exception e) {
			// Any exception while building the lists returns message 30115 before anything is
			// written.
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		
		// The writes run in a fixed order: inserts, then role-right grants, then updates, then
		// deletions. A sub-transaction appears in only one list per menu, because duplicates were
		// skipped above.
		try {
			//保存、修改、删除子交功能
			if (null != subTransList && subTransList.size() > 0) {
				// Lists are written in chunks of at most 200 items. For example, 450 items gives
				// ceil(450/200.0) = 3 chunks: [0,200), [200,400) and [400,450). A list of fewer
				// than 200 goes in a single call.
				if (subTransList.size() < 200) {
					// Rows are deleted by id before the insert, so re-sending an existing
					// sub-transaction as type "1" replaces it instead of colliding on the key.
					subTransMapper.deleteBatchByIds(subTransList);
					subTransMapper.insertBatchListByList(subTransList);
				} else {
					int times = (int) Math.ceil(subTransList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						subTransMapper.deleteBatchByIds(subTransList.subList(i * 200, Math.min((i + 1) * 200, subTransList.size())));
						subTransMapper.insertBatchListByList(subTransList.subList(i * 200, Math.min((i + 1) * 200, subTransList.size())));
					}
				}
			}
			if (null != roleRightList & roleRightList.size() > 0) {
				if (roleRightList.size() < 200) {
					// Rights are deleted first for the same reason, so re-granting an existing
					// role right does not duplicate it.
					roleRightMapper.deleteBatchByIds(roleRightList, null);
					roleRightMapper.insertRoleRight(roleRightList);
				} else {
					int times = (int) Math.ceil(roleRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchByIds(roleRightList.subList(i * 200, Math.min((i + 1) * 200, roleRightList.size())), null);
						roleRightMapper.insertRoleRight(roleRightList.subList(i * 200, Math.min((i + 1) * 200, roleRightList.size())));
					}
				}
			}
			if (null != EditSubTransList && EditSubTransList.size() > 0) {
				for (TSysSubTrans t : EditSubTransList) {
					subTransMapper.updateSubTrans(t);
				}
			}
			if (null != delSubTransList && delSubTransList.size() > 0) {
				if (delSubTransList.size() < 200) {
					subTransMapper.deleteBatchByIds(delSubTransList);
				} else {
					int times = (int) Math.ceil(delSubTransList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						subTransMapper.deleteBatchByIds(delSubTransList.subList(i * 200, Math.min((i + 1) * 200, delSubTransList.size())));
					}
				}
			}
			if (null != delRoleRightList && delRoleRightList.size() > 0) {
				if (delRoleRightList.size() < 200) {
					roleRightMapper.deleteBatchBySubTransCode(delRoleRightList);
				} else {
					int times = (int) Math.ceil(delRoleRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						roleRightMapper.deleteBatchBySubTransCode(delRoleRightList.subList(i * 200, Math.min((i + 1) * 200, delRoleRightList.size())));
					}
				}
			}
			if (null != delRelurlList && delRelurlList.size() > 0) {
				if (delRelurlList.size() < 200) {
					relurlMapper.deleteBatchByIds(delRelurlList);
				} else {
					int times = (int) Math.ceil(delRelurlList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						relurlMapper.deleteBatchByIds(delRelurlList.subList(i * 200, Math.min((i + 1) * 200, delRelurlList.size())));
					}
				}
			}
			if (null != delUserRightList && delUserRightList.size() > 0) {
				if (delUserRightList.size() < 200) {
					userRightMapper.deleteBatchBySubTransCode(delUserRightList);
				} else {
					int times = (int) Math.ceil(delUserRightList.size() / 200.0);
					for (int i = 0; i < times; i++) {
						userRightMapper.deleteBatchBySubTransCode(delUserRightList.subList(i * 200, Math.min((i + 1) * 200, delUserRightList.size())));
					}
				}
			}
			// The cache refresh runs only after every write has succeeded. A failure before it
			// returns 30115 without refreshing.
			asyncCommonRefreshCacheTask.refreshTransAndAuthApi();
		} catch (Exception e) {
			// Any failure during the writes returns message 30115. Nothing in this method itself
			// undoes writes already made.
			return MessageUtil.getMessage(rs, "30115", operatorCode);
		}
		return rs;
	}

	@Override
	public List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(GetUserInfoBySubSystemNoBean bean) {
		List<GetUserInfoBySubSystemNoResult> result = new ArrayList<GetUserInfoBySubSystemNoResult>();
		// A blank subSystemNos returns an empty list without a query. Otherwise the value is split
		// on "," and each part is passed as a sub-system number.
		if (StringUtils.isNotBlank(bean.getSubSystemNos())) {
			return menuMapper.getUserInfoBySubSystemNoForO45(bean.getSubSystemNos().split(","));
		}
		return result;
	}

	@Override
	public ReturnDto setMenuRightByMenuCodeForO45(List<SetMenuRightByMenuCodeForO45Bean> list) {
		ReturnDto rs = new ReturnDto();
		try {
			for (SetMenuRightByMenuCodeForO45Bean vo : list) {
				TSysMenu tsysMenuNeW = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
				TSysMenu tsysMenuOld = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeOld());
				// Rights are copied only when both menus exist and both are leaves. A null leaf
				// flag counts as a leaf. Pairs that fail the check are skipped without an error.
				if (null != tsysMenuNeW && null != tsysMenuOld &&  (StringUtils.equals(tsysMenuNeW.getMenuIsLeaf(), "1") || null == tsysMenuNeW.getMenuIsLeaf()) &&
						(StringUtils.equals(tsysMenuOld.getMenuIsLeaf(), "1") || null == tsysMenuOld.getMenuIsLeaf())) {
					//用户权限
					rs = handleUserRight(vo);
					//角色权限
					rs = handleRoleRight(vo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The surrounding transaction is marked rollback-only, so changes made for earlier
			// pairs in the list are undone too. This call needs an active transaction when the
			// exception occurs.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.error(this.getClass(), "setMenuRightByMenuCodeForO45接口异常：" + e);
		}
		// The returned value comes from the last processed pair's role-right handling. It is a
		// fresh ReturnDto if no pair qualified or an exception occurred.
		return rs;
	}

	/**
	 * Copies every user right held on menuCodeOld onto menuCodeNew and onto the new menu's
	 * ancestor menus, then marks each affected user's rights as changed in the shared cache. Rows
	 * already present are never inserted twice.
	 */
	private ReturnDto handleUserRight(SetMenuRightByMenuCodeForO45Bean vo){
		ReturnDto rs = new ReturnDto();
		Set<String> userSet=new HashSet<String>();
		// The old code is passed as both trans code and sub trans code, so rows matching the old
		// menu at either level are selected.
		List<TSysUserRight> userRightList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeOld(), vo.getMenuCodeOld());
		if(null!=userRightList && userRightList.size()>0){
			List<TSysUserRight> inserUserRightList=new ArrayList<TSysUserRight>();
			// Existing rows on the new menu are loaded once, before the loop, and used only to
			// skip duplicates.
			List<TSysUserRight> userRightNewList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), vo.getMenuCodeNew());
			for(TSysUserRight u:userRightList){
				// The loaded rows themselves are overwritten with the new code and re-inserted as
				// new records. Nothing in this method deletes or updates the old rows.
				u.setTransCode(vo.getMenuCodeNew());
				u.setSubTransCode(vo.getMenuCodeNew());
				userSet.add(u.getUserId());
				if(null!=userRightNewList && userRightNewList.size()>0){
					boolean flag=false;
					for(TSysUserRight ur:userRightNewList){
						// A row counts as a duplicate only when trans code, sub trans code, user
						// and right flag all match.
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserUserRightList.add(u);
					}
				}else{
					inserUserRightList.add(u);
				}
			}
			if(null!=inserUserRightList && inserUserRightList.size()>0){
				userRightMapper.insertUserRight(inserUserRightList);
			}
			TSysMenu tsysMenu = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
			if(null==tsysMenu || StringUtils.isBlank(tsysMenu.getTreeIdx())){
				LoggerUtils.info(this.getClass(), "入参menuCodeNew："+vo.getMenuCodeNew()+"未找到相应的菜单信息");
			}else{
				// Ancestors are read from the tree index: segments 0 and 1 and the last segment
				// are skipped. For example, "#a#b#c#d" splits to ["", "a", "b", "c", "d"], and the
				// loop keeps only "b" and "c".
				String[] parentMenus = tsysMenu.getTreeIdx().split("#");
				List<String> parentMenusList=new ArrayList<String>();
				// The loop stops at length-1, so a tree index with three or fewer segments yields
				// no ancestors.
				for(int i=0;i<parentMenus.length-1;i++){
					if(i>1 && i<parentMenus.length){
						parentMenusList.add(parentMenus[i]);
					}
				}
				if(null!=parentMenusList && parentMenusList.size()>0){
					List<TSysUserRight> inserUserRightParentMenuList=new ArrayList<TSysUserRight>();
					for(String parentMenuCode:parentMenusList){
						List<TSysUserRight> userRightParentMenuList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(parentMenuCode, parentMenuCode);
						// The same row objects from userRightList are re-pointed at each ancestor
						// code in turn before being queued for insert.
						for(TSysUserRight u:userRightList){
							u.setTransCode(parentMenuCode);
							u.setSubTransCode(parentMenuCode);
							if(null!=userRightParentMenuList && userRightParentMenuList.size()>0){
								boolean flag=false;
								for(TSysUserRight ur:userRightParentMenuList){
									if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
										flag=true;
										break;
									}
								}
								if(!flag){
									inserUserRightParentMenuList.add(u);
								}
							}else{
								inserUserRightParentMenuList.add(u);
							}
						}
					}
					if(null!=inserUserRightParentMenuList && inserUserRightParentMenuList.size()>0){
						userRightMapper.insertUserRight(inserUserRightParentMenuList);
					}
				}
			}
		}
		// This second pass runs even when the old menu had no direct rights. Each returned row is
		// re-pointed to the new trans code but keeps its own sub trans code.
		List<TSysUserRight> subTransCodeEqualList=userRightMapper.findSubTransSqualByMenuCode(vo.getMenuCodeOld(),vo.getMenuCodeNew());
		if(null!=subTransCodeEqualList && subTransCodeEqualList.size()>0){
			for(TSysUserRight ur:subTransCodeEqualList){
				ur.setTransCode(vo.getMenuCodeNew());
				List<TSysUserRight> inserUserRightList=new ArrayList<TSysUserRight>();
				// The duplicate check here is done per row, against rows on the new trans code
				// with that row's sub trans code, and each row is inserted on its own.
				List<TSysUserRight> subTransNewList=userRightMapper.selectUserRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), ur.getSubTransCode());
				if(null!=subTransNewList && subTransNewList.size()>0){
					boolean flag=false;
					for(TSysUserRight u:subTransNewList){
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())&&StringUtils.equals(ur.getUserId(), u.getUserId())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserUserRightList.add(ur);
					}
				}else{
					inserUserRightList.add(ur);
				}
				if(null!=inserUserRightList && inserUserRightList.size()>0){
					userRightMapper.insertUserRight(inserUserRightList);
				}
			}
		}
		// Only users found on the old menu in the first pass get their flags set. Rows picked up
		// in the second pass do not add users.
		if(null!=userSet && userSet.size()>0){
			for (String userId: userSet) {
				// The shared cache handle is kept in the local cache under "redis-cache-key", so
				// cacheManager is asked for it only once.
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
    			}
    			// All three update flags are set to the string "true" for each user.
    			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, Boolean.TRUE+"");
    			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, Boolean.TRUE+"");
    			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, Boolean.TRUE+"");
			}
		}
		return rs;
	}

	/**
	 * This is the role counterpart of handleUserRight and follows the same steps and duplicate
	 * rules. The duplicate key here uses the role code in place of the user id.
	 */
	private ReturnDto handleRoleRight(SetMenuRightByMenuCodeForO45Bean vo){
		Set<String> roleSet=new HashSet<String>();
		ReturnDto rs = new ReturnDto();
		List<TSysRoleRight> roleRightList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeOld(), vo.getMenuCodeOld());
		if(null!=roleRightList && roleRightList.size()>0){
			List<TSysRoleRight> inserRoleRightListTemp=new ArrayList<TSysRoleRight>();
			List<TSysRoleRight> roleRightNewList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), vo.getMenuCodeNew());
			for(TSysRoleRight rr:roleRightList){
				rr.setTransCode(vo.getMenuCodeNew());
				rr.setSubTransCode(vo.getMenuCodeNew());
				// The roles gathered here decide whose flags are refreshed at the end. The flags
				// are set on the users of these roles, not on the roles.
				roleSet.add(rr.getRoleCode());
				if(null!=roleRightNewList && roleRightNewList.size()>0){
					boolean flag=false;
					for(TSysRoleRight rrnew:roleRightNewList){
						if(StringUtils.equals(rr.getTransCode(), rrnew.getTransCode())&&StringUtils.equals(rr.getSubTransCode(), rrnew.getSubTransCode())
							&&StringUtils.equals(rr.getRoleCode(), rrnew.getRoleCode())&&StringUtils.equals(rr.getRightFlag(), rrnew.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserRoleRightListTemp.add(rr);
					}
				}else{
					inserRoleRightListTemp.add(rr);
				}
			}
			if(null!=inserRoleRightListTemp && inserRoleRightListTemp.size()>0){
				roleRightMapper.insertRoleRight(inserRoleRightListTemp);
			}
			TSysMenu tsysMenu = bizMenuCacheService.getMenuByMenuCode(vo.getMenuCodeNew());
			if(null==tsysMenu || StringUtils.isBlank(tsysMenu.getTreeIdx())){
				LoggerUtils.info(this.getClass(), "入参menuCodeNew："+vo.getMenuCodeNew()+"未找到相应的菜单信息");
			}else{
				String[] parentMenus = tsysMenu.getTreeIdx().split("#");
				List<String> parentMenusList=new ArrayList<String>();
				for(int i=0;i<parentMenus.length-1;i++){
					if(i>1 && i<parentMenus.length){
						parentMenusList.add(parentMenus[i]);
					}
				}
				if(null!=parentMenusList && parentMenusList.size()>0){
					List<TSysRoleRight> inserRoleRightParentMenuListTemp=new ArrayList<TSysRoleRight>();
					for(String parentMenuCode:parentMenusList){
						List<TSysRoleRight> roleRightParentMenuList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(parentMenuCode, parentMenuCode);
						for(TSysRoleRight rr:roleRightList){
							rr.setTransCode(parentMenuCode);
							rr.setSubTransCode(parentMenuCode);
							if(null!=roleRightParentMenuList && roleRightParentMenuList.size()>0){
								boolean flag=false;
								for(TSysRoleRight rrnew:roleRightParentMenuList){
									if(StringUtils.equals(rr.getTransCode(), rrnew.getTransCode())&&StringUtils.equals(rr.getSubTransCode(), rrnew.getSubTransCode())
											&&StringUtils.equals(rr.getRoleCode(), rrnew.getRoleCode())&&StringUtils.equals(rr.getRightFlag(), rrnew.getRightFlag())){
										flag=true;
										break;
									}
								}
								if(!flag){
									inserRoleRightParentMenuListTemp.add(rr);
								}
							}else{
								inserRoleRightParentMenuListTemp.add(rr);
							}
						}
					}
					if(null!=inserRoleRightParentMenuListTemp && inserRoleRightParentMenuListTemp.size()>0){
						roleRightMapper.insertRoleRight(inserRoleRightParentMenuListTemp);
					}
				}
			}
		}
		List<TSysRoleRight> subTransCodeEqualList=roleRightMapper.findSubTransSqualByMenuCode(vo.getMenuCodeOld(),vo.getMenuCodeNew());
		if(null!=subTransCodeEqualList && subTransCodeEqualList.size()>0){
			for(TSysRoleRight ur:subTransCodeEqualList){
				ur.setTransCode(vo.getMenuCodeNew());
				List<TSysRoleRight> inserRoleRightList=new ArrayList<TSysRoleRight>();
				List<TSysRoleRight> subTransNewList=roleRightMapper.selectRoleRightByTransCodeOrSubTransCode(vo.getMenuCodeNew(), ur.getSubTransCode());
				if(null!=subTransNewList && subTransNewList.size()>0){
					boolean flag=false;
					for(TSysRoleRight u:subTransNewList){
						if(StringUtils.equals(ur.getTransCode(), u.getTransCode())&&StringUtils.equals(ur.getSubTransCode(), u.getSubTransCode())
								&&StringUtils.equals(ur.getRoleCode(), u.getRoleCode())&&StringUtils.equals(ur.getRightFlag(), u.getRightFlag())){
							flag=true;
							break;
						}
					}
					if(!flag){
						inserRoleRightList.add(ur);
					}
				}else{
					inserRoleRightList.add(ur);
				}
				if(null!=inserRoleRightList && inserRoleRightList.size()>0){
					roleRightMapper.insertRoleRight(inserRoleRightList);
				}
			}
		}
		if(null!=roleSet && roleSet.size()>0){
			for (String r: roleSet) {
				HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
				if(hsCache==null){
					hsCache = cacheManager.getCache();
					LocalCacheManager.set("redis-cache-key", hsCache);
    			}
				// The users of each role are looked up in the role-user table. The map removes
				// duplicate user codes within a role, but a user who holds several roles gets the
				// flags set again for each role.
				TSysRoleUser param = new TSysRoleUser();
				param.setRoleCode(r);
				List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
				Map<String, String> filterUserMap = new HashMap<String,String>();
				if(roleUserList!=null && roleUserList.size()>0){
					for (TSysRoleUser roleUser : roleUserList) {
						if(!filterUserMap.containsKey(roleUser.getUserCode())) {
							filterUserMap.put(roleUser.getUserCode(), roleUser.getUserCode());
						}
					}
				}
				if(filterUserMap!=null&&filterUserMap.size()>0) {
					for (String key : filterUserMap.keySet()) {
						String userId = filterUserMap.get(key);
						hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+userId, Boolean.TRUE+"");
	        			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, Boolean.TRUE+"");
	        			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, Boolean.TRUE+"");
					}
				}
			}
		}
		return rs;
	}

	/**
	 * Returns true when the permit check is switched off. When it is on, it returns true if the
	 * menu is listed in the permit map, or its licence type is "0" or empty.
	 */
	private boolean isCehckPermit(String menuCode) {
		boolean flag = false;
		boolean isOpenPermitCanter = SysParameterUtil.getBoolProperty("permit_canter_accredit", false);
		if(isOpenPermitCanter) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache==null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
    		}
			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
			String permitMenuKey = BizConstants.PERMIT_MENU;
			// The permit map is fetched from the shared cache only when the local copy is missing.
			// The local copy lasts localCacheExpiryTime, which defaults to 180000.
			Map<String, String> hashMap = (Map<String, String>) LocalCacheManager.get(permitMenuKey);
			if(hashMap==null) {
				hashMap = (Map<String, String>) hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
				LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
			}
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
			hashMap = (hashMap==null)?new HashMap():hashMap;
			TSysMenu tSysMenu = menuMap.get(menuCode);
			// A menu code that is not in the menu map is replaced by an empty menu. Its licence
			// type is then empty, so it is allowed.
			tSysMenu = (tSysMenu==null)?new TSysMenu():tSysMenu;
			String licenceType = tSysMenu.getLicenceType();
			String nodeName = hashMap.get(menuCode);
			if(StringUtils.isNotBlank(nodeName) || StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
				flag = true;
			}
		}else {
			flag = true;
		}
		return flag;
	}


	/**
	 * Returns one page of roles that can be granted rights on the given menus. An empty page is
	 * returned when the tenant check fails.
	 */
	public PageInfo<TSysRole> getRolesByMenuNewTcmpByPage(Integer currentNum, Integer pageSize, TSysRole tSysRole, String currUserId, CommonBean commonBean) {
		String kindCode = tSysRole.getSystemNo();
		String tenantId = tSysRole.getTenantId();
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		// Only a return code of "0" from checkTenantRight lets the query go ahead.
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new PageInfo(new ArrayList());
		}
		commonBean = (commonBean == null)?new CommonBean():commonBean;
		String menuCodes = commonBean.getMenuCodes();
		String kindCodes = commonBean.getKindCodes();
		String rightFlag = commonBean.getRightFlag();
		String[] menu_codes = (menuCodes == null)?new String[0]:menuCodes.split(",");
		String[] kind_codes = (kindCodes == null)?new String[0]:kindCodes.split(",");
		StringBuffer menuPaths = new StringBuffer();
		// Menu codes and kind codes are paired by position. Extra entries in the longer list are
		// ignored.
		for (int i =0;i< menu_codes.length && i< kind_codes.length; i++) {
			String menuCode = menu_codes[i];
			TSysMenu menu = bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
			if(null!=menu) {
				String menuPath = menu.getTreeIdx();
         		menuPaths.append(menuPath);
			}
		}
		List<TSysRole> list = null;
		// The role query runs only when menuCodes, kindCodes, rightFlag and currUserId are all
		// non-blank. Otherwise list stays null.
		if(StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)) {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			TSysRole trole = new TSysRole();
			// Tenant and kind values are resolved into trole first and then copied back onto the
			// query object.
			CovertUtils.setCommonObj(isOpenTenant, currUserId, tenantId, kindCode, tSysRole.getTenantCode(), trole);
			tSysRole.setTenantId(trole.getTenantId());
			tSysRole.setKindCode(trole.getKindCode());
			if(isOpenTenant) {
				tSysRole.setIsOpenTenant("true");
    		}
			String roleFilterData = SysParameterUtil.getProperty("roleFilterData", "");
            if(StringUtils.isNotBlank(roleFilterData)){
            	 List<String> roleFilters = Arrays.asList(roleFilterData.split(","));
            	 if(roleFilters!=null && roleFilters.size()>0) {
            		 String[] filters = new String[roleFilters.size()];
            		 for(int i=0;i<roleFilters.size();i++) {
            			 filters[i] = roleFilters.get(i);
            		 }
            		 tSysRole.setRoleFilters(filters);
            	 }
            }
            //角色授权时如果不设角色类型，默认设为1
            if(StringUtils.isBlank(tSysRole.getAuthType())) {
            	tSysRole.setAuthType("1");
            }
            boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
            if(isOpenNormalData && StringUtils.isBlank(tSysRole.getRoleStatus())) {
            	tSysRole.setRoleStatus("1");
            }
            // PageHelper applies paging to the next mapper query on this thread. Only parameter
            // reads sit between this call and the role queries below, and any new query placed
            // here would take the paging instead.
            PageHelper.startPage(currentNum, pageSize);
            boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
            if(isOpenAllRoles) {
            	list = roleMapper.getAllRoleNewTcmpByPage(tSysRole);
            }else {
            	// The "admin" user id and callers without data-access filtering see the full role
            	// list. With the data-access flag on and tenants off, roles are filtered by
            	// currUserId.
            	if(StringUtils.equals("admin", currUserId)) {
                	//管理员用户角色信息都能获取得到
                	list = roleMapper.getRoleListNewTcmpByPage(tSysRole);
                }else {
                	boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
                	if(!isDataAccess || isOpenTenant){
                		list = roleMapper.getRoleListNewTcmpByPage(tSysRole);
                	}else {
                		tSysRole.setUserId(currUserId);
                		list = roleMapper.getRoleListWidthRightNewTcmpByPage(tSysRole);
                	}
                }
            }
            // Maps each dict item code to its name for BIZ_AUTH_TYPE. The first item wins when
            // codes repeat.
            List<TSysDictItem> dictList = bizDictItemCacheService.getSysDictItemList("BIZ_AUTH_TYPE", "BIZ");
            Map<String, String> maps = new HashMap<>();
            for (TSysDictItem item : dictList) {
				if (!maps.containsKey(item.getDictItemCode())) {
					maps.put(item.getDictItemCode(), item.getDictItemName());
				}
			}
            // Every returned role is labelled with the requested auth type, not its own. Type "1"
            // is shown in green and any other type in red, as an HTML font tag.
            for (TSysRole role : list) {
            	String type = tSysRole.getAuthType();
				String authTypeName = maps.get(type);
				String color = StringUtils.equals("1", type)?"green":"red";
            	role.setAuthTypeName("<font color=" + color +">"+authTypeName+"</font>");
            	role.setAuthType(type);
			}
		}
		return new PageInfo(list);
	}
	
	
	public PageInfo<TSysUser> getUsersByMenuNewTcmpByPage(Integer currentNum, Integer pageSize, TSysUser tSysUser,String currUserId,CommonBean commonBean){
		String kindCode = tSysUser.getSystemNo();
		
		String tenantId = tSysUser.getTenantId();
		String operatorCode = tSysUser.getOperatorCode();
		
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Any return code other than "0" from the tenant check gives an empty page without
		// querying.
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return new PageInfo<TSysUser>(new ArrayList<TSysUser>());
		}
		
		// A null bean is handled as one with no menu codes, kind codes or right flag, so the
		// method then reaches the blank check and returns without querying.
		commonBean=commonBean==null?new CommonBean():commonBean;
		
		String menuCodes = commonBean.getMenuCodes();
		String kindCodes = commonBean.getKindCodes();
		String rightFlag = commonBean.getRightFlag();
		// Menu codes are only split when kind codes are also present; if either is null, no menu
		// is looked up.
		String[] menu_codes=(menuCodes==null || kindCodes==null)?new String[0]:menuCodes.split(",");
		String[] kind_codes=kindCodes==null?new String[0]:kindCodes.split(",");
		
		/***************根据菜单编码获取菜单节点树路径****************/
		StringBuffer menuPaths = new StringBuffer();
		
		for(int i=0;i<menu_codes.length;i++){
			String menuCode=menu_codes[i];
			// Kind codes pair with menu codes by position, so the kind code list needs at least as
			// many entries as the menu code list.
			TSysMenu menu=bizMenuCacheService.getSysMenu(kind_codes[i], menuCode);
			
			if(null!=menu){
				String menuPath = menu.getTreeIdx();
				if(StringUtils.isNotBlank(menuPath)){
					menuPaths.append(menuPath);
				}
			}
		}
		/***************根据菜单编码获取菜单节点树路径****************/
		List<TSysUser> list =null;
		// If any of these four values is blank, no query runs and the page wraps a null list.
		if(StringUtils.isNotBlank(menuCodes) && StringUtils.isNotBlank(kindCodes) && StringUtils.isNotBlank(rightFlag) && StringUtils.isNotBlank(currUserId)){
			TSysUserBean userBean=new TSysUserBean();
			setUserBean(tSysUser, menuCodes, kindCodes, rightFlag, userBean);
			boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
			// With isOpenNormalData on and no status given, only users with status "0" are
			// queried.
			if(isOpenNormalData && StringUtils.isBlank(tSysUser.getUserStatus())){
				userBean.setUserStatus("0");
			}
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			TSysUser tuser = new TSysUser();
			CovertUtils.setCommonObj(isOpenTenant, tSysUser.getOperatorCode(), tSysUser.getTenantId(), tSysUser.getSystemNo(), tSysUser.getTenantCode(), tuser);
			// Tenant id and kind code come from the object filled by setCommonObj, so they replace
			// the values setUserBean copied from the input.
			userBean.setTenantId(tuser.getTenantId());
			userBean.setKindCode(tuser.getKindCode());
			userBean.setOperatorCode(tSysUser.getOperatorCode());
			//判读用户是否启用数据授权  true启用  false 不启用
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
			if(isOpenTenant){
				userBean.setIsOpenTenant("true");
			}
			
			//过滤用户信息
			String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
			// Entries of userFilterData are comma-separated and passed to the query as they are,
			// without trimming.
			if(StringUtils.isNotBlank(userFilterData)){
				List<String> userFilters = Arrays.asList(userFilterData.split(","));
				if(userFilters!=null && userFilters.size()>0){
					String[] filters = new String[userFilters.size()];
					for(int i=0;i<userFilters.size();i++){
						filters[i] = userFilters.get(i);
					}
					userBean.setUserFilters(filters);
				}
			}
			if(StringUtils.isBlank(tSysUser.getAuthType())){
				tSysUser.setAuthType("1"); //默认赋予许权
			}
			// The org-scoped query runs only when data access is on and tenant mode is off.
			if(isDataAccess && !isOpenTenant){ //判读是否启用数据授权
				List<TSysOrganization> orgUserList = new ArrayList<TSysOrganization>();
				TSysOrgUser tSysOrgUser = new TSysOrgUser();
				tSysOrgUser.setUserId(tSysUser.getOperatorCode());
				orgUserList =tSysOrgUserMapper.getOrgUserListByUserId(tSysOrgUser);//获取用户拥有的机构  并且返回机构路径
				Set<String> allSetPath = new HashSet<String>();
				if(null!=orgUserList && orgUserList.size()>0){
					for(TSysOrganization o:orgUserList){
						allSetPath.add(o.getOrgPath());
					}
				}
				
				// When the operator has no org paths, none are set on the bean.
				if(allSetPath.size()>0){
					//机构用户授权范围筛选   非空则表示有控制需求-增加查询的机构路径
					String[] group = allSetPath.toArray(new String[allSetPath.size()]);
					userBean.setOrgPaths(group);
				}
				userBean.setCurrUserId(tSysUser.getOperatorCode());
				// PageHelper applies only to the next query run on this thread, so startPage must
				// come directly before the mapper call, and nothing may query in between.
				PageHelper.startPage(currentNum, pageSize);
				list = userMapper.getUserListWithRightNewTcmpByPage(userBean);
			}else{
				PageHelper.startPage(currentNum, pageSize);
				list = userMapper.getUserListNewTcmpByPage(userBean);
			}
			List<TSysDictItem> dictList =  bizDictItemCacheService.getSysDictItemList("BIZ_AUTH_TYPE", "BIZ");
			Map<String, String> maps = new HashMap<>();
			for(TSysDictItem item : dictList){
				// For a duplicate item code, the first dictionary entry keeps its name.
				if(!maps.containsKey(item.getDictItemCode())){
					maps.put(item.getDictItemCode(), item.getDictItemName());
				}
			}
			// Every row gets the auth type of the query user, which defaults to "1" above, not a
			// value read from the row itself.
			for(TSysUser user : list){
				String type = tSysUser.getAuthType();
				//获取授权的类型名称
				String authTypeName = maps.get(type);
				// Type "1" shows in green and any other type in red; the name comes from the
				// BIZ_AUTH_TYPE dictionary.
				String color = StringUtils.equals("1", type)?"green":"red";
				user.setAuthName("<font color="+color+">"+authTypeName+"</font>");
				user.setAuthType(type);
				
				/***************根据用户类别获取用户类别名称*****************/
				user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
			}
		}
		return new PageInfo<TSysUser>(list);
	}
	
	/**
	 * Copies the user's filter fields into the query bean; the kind code set here may be replaced
	 * by the caller.
	 */
	private void setUserBean(TSysUser tSysUser, String menuCodes, String kindCodes, String rightFlag, TSysUserBean userBean) {
		userBean.setUserId(tSysUser.getUserId());
		userBean.setUserName(tSysUser.getUserName());
		userBean.setOrgId(tSysUser.getOrgId());
		userBean.setUserStatus(tSysUser.getUserStatus());
		userBean.setUserType(tSysUser.getUserType());
		userBean.setAuthType(tSysUser.getAuthType());
		userBean.setKindCode(kindCodes);
		userBean.setMenuCodes(menuCodes);
		userBean.setRightFlag(rightFlag);
	}
}
