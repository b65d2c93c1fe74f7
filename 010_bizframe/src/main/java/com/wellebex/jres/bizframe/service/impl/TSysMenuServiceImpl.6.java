package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.Arrays;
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
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysUserRightMapper userRightMapper;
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
    private BizMenuCacheService bizMenuCacheService;


    @Autowired
    private TSysSubTransService subTransService;

    @Autowired
    private BizKindCacheService bizKindCacheService;

    @Autowired
    private TSysLogService tSysLogService;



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
                PageHelper.startPage(currentNum, pageSize);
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


}
