package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {

    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private TSysTransMapper transMapper;

    @Autowired
    private TSysSubTransMapper subTransMapper;

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    @Autowired
    private TSysRoleMapper roleMapper;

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
}
