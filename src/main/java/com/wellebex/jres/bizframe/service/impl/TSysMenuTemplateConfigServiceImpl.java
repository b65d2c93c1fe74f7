/*
 * Manages the per-template copy of a menu tree: reading it, adding single nodes, copying a branch
 * of menus into a template, moving nodes and deleting them. Every node row is keyed by a menu code
 * plus a template code. It stores a tree index, which is its whole ancestor path such as
 * #bizroot#a#b#. productMenuTreeIdx rebuilds that path by walking parent codes through the mapper,
 * so a node's ancestors must already be stored before its index can be built. Failures in the
 * write methods mark the current Spring transaction rollback-only and report a message code
 * through ReturnDto instead of throwing.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.mapper.TSysMenuTemplateConfigMapper;
import com.wellebex.jres.bizframe.service.TSysMenuTemplateConfigService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * 模板目录/菜单树表 服务实现类
 * 
 */
@Service
public class TSysMenuTemplateConfigServiceImpl extends BaseServiceImpl<TSysMenuTemplateConfig> implements TSysMenuTemplateConfigService {
    /**
     * Data access for template menu rows; every query and update in this class goes through it.
     */
    @Autowired
    private TSysMenuTemplateConfigMapper tSysMenuTemplateConfigMapper;

    @Override
    protected Mapper<TSysMenuTemplateConfig> getMapper() {
        return null;
    }

    @Override
    public List<TSysMenuTemplateConfig> getAllMenuTemplat(String menuTemplateCode) {
        // On any mapper failure the error is logged at info level and null is returned, so callers
        // must handle null as well as an empty list.
        try {
            List<TSysMenuTemplateConfig> list = tSysMenuTemplateConfigMapper.selectAllByMenuTemplateCode(menuTemplateCode);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public ReturnDto deleteMenuTemplateByMenuCodeAndMenuTemplateCode(String menuCode, String menuTemplateCode, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        try {
            TSysMenuTemplateConfig param = new TSysMenuTemplateConfig();
            param.setMenuCode(menuCode);
            param.setMenuTemplateCode(menuTemplateCode);
            // When no row matches the menu code and template code, the empty ReturnDto is
            // returned, so deleting a missing node counts as success.
            TSysMenuTemplateConfig t = tSysMenuTemplateConfigMapper.selectOne(param);
            if (t == null) {
                return rs;
            }
            String treeIdx = t.getTreeIdx();
            if (StringUtils.isNotBlank(treeIdx)) {
                // Deletion is driven by the stored tree index rather than the menu code, so the
                // mapper receives the node's full path within this template.
                tSysMenuTemplateConfigMapper.deleteMenuTemplateByTreeIdx(treeIdx, menuTemplateCode);
                return rs;
            } else {
                return MessageUtil.getMessage(rs, "6129", operatorCode);
            }
        } catch (Exception e) {
            return MessageUtil.getMessage(rs, "6007", operatorCode);
        }
    }

    @Override
    public ReturnDto updateMenuTemplate(TSysMenuTemplateConfig tSysMenuTemplatConfig) {
        String tenantId = tSysMenuTemplatConfig.getTenantId();
        String kindCode = tSysMenuTemplatConfig.getSystemNo();
        String operatorCode = tSysMenuTemplatConfig.getOperatorCode();
        // The inherited tenant check must return code "0" before anything is read or written; any
        // other result is handed back unchanged.
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        // 校验失败，返回
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        // 原始值
        TSysMenuTemplateConfig param = new TSysMenuTemplateConfig();
        param.setMenuCode(tSysMenuTemplatConfig.getMenuCode());
        param.setMenuTemplateCode(tSysMenuTemplatConfig.getMenuTemplateCode());
        // The stored row is read before the update so its old parent and old tree index can be
        // compared and reused after the new values are written.
        TSysMenuTemplateConfig oldMenu = tSysMenuTemplateConfigMapper.selectOne(param);
        if (oldMenu == null) {
            return MessageUtil.getMessage(rs, "6002", tSysMenuTemplatConfig.getOperatorCode());
        }
        try {
            tSysMenuTemplateConfigMapper.updateMenuTemplate(tSysMenuTemplatConfig);
            // 父节点发生变化
            if (tSysMenuTemplatConfig.getParentCode() != null
                    && !oldMenu.getParentCode().equals(tSysMenuTemplatConfig.getParentCode())) {
                // 前置产生
                String newPIndx = productMenuTreeIdx(tSysMenuTemplatConfig.getMenuTemplateCode(), tSysMenuTemplatConfig.getParentCode());
                // The node's new path is its new parent's path plus its own code. For example,
                // moving b under c, where c sits under bizroot, gives #bizroot#c#b#.
                String newMenuTreeIndx = newPIndx + tSysMenuTemplatConfig.getMenuCode() + "#";
                // 查询关联的子项
                List<TSysMenuTemplateConfig> menus = tSysMenuTemplateConfigMapper.getAllChildMenuByTreeIdx(oldMenu.getTreeIdx(),
                        tSysMenuTemplatConfig.getMenuTemplateCode());
                for (TSysMenuTemplateConfig menu : menus) {
                    String menuPath = menu.getTreeIdx();
                    // Each occurrence of the old path is swapped for the new one. For example,
                    // with old #bizroot#a#b# and new #bizroot#c#b#, a child at #bizroot#a#b#d#
                    // becomes #bizroot#c#b#d#.
                    menuPath = menuPath.replace(oldMenu.getTreeIdx(), newMenuTreeIndx);
                    menu.setTreeIdx(menuPath);
                    // 更新树形结构
                    tSysMenuTemplateConfigMapper.updateMenuTemplate(menu);
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "6004", tSysMenuTemplatConfig.getOperatorCode());
        }
        return rs;
    }

    // 菜单结构序号 原始值为 #bizroot#test#menuCode#
    private String productMenuTreeIdx(String menuTemplateCode, String menuCode) {
        // Builds the path recursively from the root down. For b whose parent is a, under bizroot,
        // the calls return #bizroot#, then #bizroot#a#, then #bizroot#a#b#. Blank codes throw,
        // including a stored parent code that is blank.
        if (null == menuTemplateCode || "".equals(menuTemplateCode.trim())) {
            throw new IllegalArgumentException("menuTemplateCode must not be null and ''");
        }
        if (null == menuCode || "".equals(menuCode.trim())) {
            throw new IllegalArgumentException("menuCode  must not be null and '' ");
        }
        String treeIdx = "";
        // 根节点 默认为#bizroot#开始
        if (menuCode.equals("bizroot")) {
            return "#" + menuCode + "#";
        }
        TSysMenuTemplateConfig param = new TSysMenuTemplateConfig();
        param.setMenuCode(menuCode);
        param.setMenuTemplateCode(menuTemplateCode);
        TSysMenuTemplateConfig menu = tSysMenuTemplateConfigMapper.selectOne(param);

        if (menu == null) {
            // A code with no row in this template is treated as a top-level node, so its path is
            // just #code#.
            return "#" + menuCode + "#";
        }
        String parentCode = menu.getParentCode();
        treeIdx = productMenuTreeIdx(menuTemplateCode, parentCode) + menuCode + "#";
        return treeIdx;
    }

    @Override
    public ReturnDto addMenuTemplate(TSysMenuTemplateConfig tSysMenuTemplatConfig) {
        String tenantId = tSysMenuTemplatConfig.getTenantId();
        String kindCode = tSysMenuTemplatConfig.getSystemNo();
        String operatorCode = tSysMenuTemplatConfig.getOperatorCode();
        ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
        // 校验失败，返回
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
        ReturnDto rs = new ReturnDto();
        // The path comes from the parent's stored row. A blank parent code throws
        // IllegalArgumentException here, outside the try, so no rollback is marked.
        String treeIdx = productMenuTreeIdx(tSysMenuTemplatConfig.getMenuTemplateCode(), tSysMenuTemplatConfig.getParentCode());
        tSysMenuTemplatConfig.setTreeIdx(treeIdx + tSysMenuTemplatConfig.getMenuCode() + "#");

        String parentCode = tSysMenuTemplatConfig.getParentCode();
        if (StringUtils.isNotBlank(parentCode)) {
            tSysMenuTemplatConfig.setParentCode(parentCode);
        }
        // A null or negative order number is replaced by a generated one that places the node
        // after its siblings.
        if (null == tSysMenuTemplatConfig.getOrderNo() || tSysMenuTemplatConfig.getOrderNo() < 0) {
            Integer orderNo = generateOrderNo(parentCode, tSysMenuTemplatConfig.getMenuTemplateCode());
            tSysMenuTemplatConfig.setOrderNo(orderNo);
        } else {
            tSysMenuTemplatConfig.setOrderNo(tSysMenuTemplatConfig.getOrderNo());
        }
        // Nodes added here are flagged "0", while rows copied from menus in addMenuTemplateTree
        // are flagged "1".
        tSysMenuTemplatConfig.setIsMenuNode("0");
        try {
            tSysMenuTemplateConfigMapper.insertSelective(tSysMenuTemplatConfig);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "6003", tSysMenuTemplatConfig.getOperatorCode());
        }
        return rs;
    }

    // 取最大的排序值
    private int generateOrderNo(String parentCode, String menuTemplateCode) {
        try {
            // The mapper value is raised by one. For example, 4 gives 5, while null or a failed
            // query gives 0, so the first child gets order 0.
            Integer count = tSysMenuTemplateConfigMapper.generateOrderNo(parentCode, menuTemplateCode);
            return count == null ? 0 : count + 1;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return 0;
        }
    }

    @Override
    public ReturnDto addMenuTemplateTree(List<TSysMenu> menuList, String originMenuCode, String parentCode, String menuTemplateCode,
                                         String moveType, String targetMenuCode, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        // The work runs in three passes. The first rejects the whole batch if any menu already
        // exists in the template, before anything is written. The second inserts every row. The
        // third fills in tree indexes only after all rows exist, because building a path looks up
        // each parent's row.
        try {
            // 新原始菜单树转TSysMenuTemplateConfig
            // 判断原始项是否已存在
            for (TSysMenu li : menuList) {
                TSysMenuTemplateConfig param = new TSysMenuTemplateConfig();
                param.setMenuCode(li.getMenuCode());
                param.setMenuTemplateCode(menuTemplateCode);
                TSysMenuTemplateConfig oldMenu = tSysMenuTemplateConfigMapper.selectOne(param);
                if (oldMenu != null) {
                    return MessageUtil.getMessage(rs, "30032", operatorCode);
                }
            }
            for (TSysMenu li : menuList) {
                TSysMenuTemplateConfig t = new TSysMenuTemplateConfig();
                t.setMenuTemplateCode(menuTemplateCode);
                t.setMenuCode(li.getMenuCode());
                t.setMenuName(li.getMenuName());
                t.setIsMenuNode("1");
                // Only the origin menu is reattached to the new parent; every other menu keeps its
                // own parent and order.
                if (li.getMenuCode().equals(originMenuCode)) {
                    t.setParentCode(parentCode);
                    // For "inner" the menu goes after the parent's existing children. Otherwise
                    // its order is taken from the target sibling: with a target order of 3, "prev"
                    // gives 3 and "next" gives 4.
                    if (moveType.equals("inner")) {
                        Integer count = generateOrderNo(parentCode, menuTemplateCode);
                        t.setOrderNo(count);
                    } else {
                        TSysMenuTemplateConfig record = new TSysMenuTemplateConfig();
                        record.setMenuTemplateCode(menuTemplateCode);
                        record.setMenuCode(targetMenuCode);
                        // If the target menu is not found, reading its order throws, and the catch
                        // below rolls back the whole batch.
                        TSysMenuTemplateConfig one = tSysMenuTemplateConfigMapper.selectOne(record);
                        if (moveType.equals("prev")) {
                            t.setOrderNo(one.getOrderNo());
                        } else if (moveType.equals("next")) {
                            t.setOrderNo(one.getOrderNo() + 1);
                        }
                        // This update runs for every move type other than "inner". A type other
                        // than "prev" or "next" leaves the origin menu's order unset.
                        tSysMenuTemplateConfigMapper.updateMenuOrder(menuTemplateCode, parentCode, targetMenuCode, moveType);
                    }
                } else {
                    t.setParentCode(li.getParentCode());
                    t.setOrderNo(li.getOrderNo());
                }
                // The input menu takes the chosen parent so the third pass builds the origin
                // menu's path under its new parent.
                li.setParentCode(t.getParentCode());
                tSysMenuTemplateConfigMapper.insertSelective(t);
            }
            // 插入treeIxd
            for (TSysMenu li : menuList) {
                TSysMenuTemplateConfig t = new TSysMenuTemplateConfig();
                t.setMenuTemplateCode(menuTemplateCode);
                t.setMenuCode(li.getMenuCode());
                String treeIdx = productMenuTreeIdx(menuTemplateCode, li.getParentCode());
                t.setTreeIdx(treeIdx + li.getMenuCode() + "#");
                // Only the menu code, template code and tree index are set here, so this update
                // writes the path onto the row inserted in the second pass.
                tSysMenuTemplateConfigMapper.updateMenuTemplate(t);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // 回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            MessageUtil.getMessage(rs, "6123", operatorCode);
        }
        return rs;
    }
}
