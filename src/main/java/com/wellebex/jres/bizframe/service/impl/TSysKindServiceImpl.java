/*
 * Manages kind records and the records tied to them. It creates, updates and deletes kinds, lists
 * and pages them, and builds the tree nodes used to display them. Writes go through the mappers,
 * reads mostly go through the kind cache services, and the kind and menu caches are refreshed
 * after successful changes. Each kind stores its ancestry as a treeIdx path such as
 * "#bizroot#A#K#", built by getTreeIndexLocation and rewritten for descendants when a kind moves.
 * The error paths call TransactionAspectSupport.currentTransactionStatus().setRollbackOnly(),
 * which needs an active Spring transaction around the call. If there is none, Spring throws
 * instead of rolling back.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysKindObj;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysDictEntryMapper;
import com.wellebex.jres.bizframe.mapper.TSysKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysKindDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jres.bizframe.vo.TsysKindTreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring bean that supplies TSysKindMapper to BaseServiceImpl through getMapper, so the inherited
 * generic operations run against the kind table.
 */
@Service
public class TSysKindServiceImpl extends BaseServiceImpl<TSysKind> implements TSysKindService {

    @Autowired
    private TSysKindMapper tSysKindMapper;

    @Autowired
    private BizKindCacheService bizKindCacheService;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private TSysTransMapper tSysTransMapper;

    @Autowired
    private TSysSubTransMapper tSysSubTransMapper;

    @Autowired
    private TSysUserRightMapper tSysUserRightMapper;

    @Autowired
    private TSysMenuMapper tSysMenuMapper;

    @Autowired
    private TSysRoleRightMapper tSysRoleRightMapper;

    /**
     * Second injected reference of the kind cache service type, named with a capital letter.
     * update's ancestor check and getTreeIndexLocation read through this field, and the other
     * methods read through bizKindCacheService.
     */
    @Autowired
    private BizKindCacheService BizKindCacheService;

    @Autowired
    private TSysDictEntryMapper tSysDictEntryMapper;

    @Autowired
    private BizSubTransCacheService bizSubTransCacheService;

    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;

    /**
     * Supplies the HSCache that save stores in LocalCacheManager when that holder has none yet.
     */
    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Second TSysMenuMapper reference. The tenant tree queries use this one, and save and
     * kindHasMenu use tSysMenuMapper.
     */
    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    
    /**
     * Validates before any write and returns the message for the first check that fails: null
     * kind, then blank code, name and type. Each failure returns a message built on a fresh
     * ReturnDto, and the untouched rs means success.
     */
    @Override
    public ReturnDto save(TSysKind t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        //参数校验
        if (t == null) {
            return MessageUtil.getMessage(rs, "1116", currUserId);
        }

        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1101", currUserId);
        }

        if (StringUtils.isBlank(t.getKindName())) {
            return MessageUtil.getMessage(rs, "1112", currUserId);
        }

        if (StringUtils.isBlank(t.getKindType())) {
            return MessageUtil.getMessage(rs, "1104", currUserId);
        }

        // A blank operator becomes "admin". That equals sysUser below, so in that case the extra
        // operator grants are skipped and only the admin rows are written.
        if (StringUtils.isBlank(t.getOperatorCode())) {
        	t.setOperatorCode("admin");
        }
        
        String kindCode = t.getKindCode();
        String status = t.getStatus();
        // Status "0" maps to model code "-1" and any other status maps to "2". The value is used
        // only for the generated transaction row.
        String modeleCode = StringUtil.equals(status, "0") ? "-1" : "2";

        // 判断卡片功能编号是否存在
        TSysMenu tempMenu = new TSysMenu();
        tempMenu.setMenuCode(kindCode);
        // Menus already using this code as their menu code are loaded up front. They are checked
        // only after the kind-existence test passes.
        List<TSysMenu> menuList = tSysMenuMapper.select(tempMenu);

        if (bizKindCacheService.isExist(kindCode)) {
            return MessageUtil.getMessage(rs, "1102", currUserId);
        }

        // A menu code that belongs to a different kind blocks the save, so a new kind cannot take
        // a menu code already owned by another kind.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                if (!StringUtils.equals(menuList.get(i).getKindCode(), kindCode)) {
                    return MessageUtil.getMessage(rs, "1119", currUserId);
                }
            }
        }

        String parentCode = t.getParentCode();
        String kindType = t.getKindType();
        String kindName = t.getKindName();

        String kindform = t.getPlatform();
        if (StringUtils.isBlank(kindform)) {
            t.setPlatform("0");
        }

        // A path is computed only when none was given and a parent is set. For example, parent "A"
        // whose own parent is "bizroot" gives "#bizroot#A#", and kind "K1" then gets
        // "#bizroot#A#K1#". This call sits outside the try, so an IllegalArgumentException from a
        // blank ancestor parent propagates to the caller.
        if ((StringUtils.isBlank(t.getTreeIdx()) || t.getTreeIdx() == null) && null != t.getParentCode() && !"".equals(t.getParentCode().trim())) {
            String $_treeIdx = getTreeIndexLocation(t.getParentCode());
            t.setTreeIdx($_treeIdx + t.getKindCode() + "#");
        }

        try {
            // The kind row is written first. Any exception in the generated records that follow
            // reaches the catch, which marks the whole transaction for rollback, including this
            // insert.
            tSysKindMapper.insert(t);
            // 若为虚拟子系统 自动新增事务定义 业务定义 用户权限
            if ("0006".equals(parentCode) && "5".equals(kindType)) {
                // 若功能编号在菜单已存在，则不自动增加事务定义业务定义这些数据
                if (!bizMenuCacheService.exists(kindCode, kindCode)) {
                    // 事务定义
                    TSysTrans sysTrans = new TSysTrans();
                    // The generated transaction, sub-transaction, rights and menu all reuse the
                    // kind code as their own code. update relies on this when it looks up the
                    // transaction by kind code.
                    sysTrans.setKindCode(kindCode);
                    sysTrans.setTransCode(kindCode);
                    sysTrans.setTransName(kindName);
                    sysTrans.setModelCode(modeleCode);
                    tSysTransMapper.insert(sysTrans);

                    // 业务定义
                    TSysSubTrans sysSubTrans = new TSysSubTrans();
                    sysSubTrans.setSubTransCode(kindCode);
                    sysSubTrans.setSubTransName(kindName);
                    sysSubTrans.setTransCode(kindCode);

                    //如果平台添加虚拟子系统时, 选择时不进行菜单控制,则数据库记录的ctrlFlag为0,代表时直接跑过权限检查，该系统所有人直接可用
                    if ("1".equals(t.getIsAllAuth())) {
                        // Without the flag, ctrlFlag is left unset on the object before the
                        // insert.
                        sysSubTrans.setCtrlFlag("0");
                    }

                    tSysSubTransMapper.insert(sysSubTrans);

                    //给系统管理员分配新增虚拟子系统权限, 与修改系统名称访问权限
                    String sysUser = "admin";
                    String sysRole = "admin";

                    // 角色权限
                    TSysRoleRight roleRight = new TSysRoleRight();
                    roleRight.setTransCode(sysSubTrans.getTransCode());
                    roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
                    // All generated rights use 0 for both begin and create dates.
                    roleRight.setBeginDate(0L);
                    roleRight.setCreateDate(0L);
                    roleRight.setRoleCode(sysRole);
                    roleRight.setCreateBy(sysUser);

                    // The same object is inserted twice, first with right flag "2" and then with
                    // "1", so the admin role gets two rows that differ only in that flag.
                    roleRight.setRightFlag("2");
                    tSysRoleRightMapper.insert(roleRight);

                    roleRight.setRightFlag("1");
                    tSysRoleRightMapper.insert(roleRight);

                    //给超级用户赋功能编号权限
                    TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                    userOrgRight.setTransCode(kindCode);
                    userOrgRight.setSubTransCode(kindCode);
                    userOrgRight.setBeginDate(0L);
                    userOrgRight.setCreateDate(0L);
                    userOrgRight.setUserId(sysUser);
                    userOrgRight.setCreateBy(sysUser);
                    userOrgRight.setOrgId("0_000000");

                    //用户权限（tsys_user_right）
                    TSysUserRight userRight = new TSysUserRight();
                    userRight.setTransCode(kindCode);
                    userRight.setSubTransCode(kindCode);
                    userRight.setBeginDate(0L);
                    userRight.setCreateDate(0L);
                    userRight.setUserId(sysUser);

                    // The "systemName" parameter selects the table: "UF3" writes org-scoped rights
                    // through tsysUserAuthMapper, and any other value writes tsys_user_right rows.
                    // Each table gets the same pair of flags "2" and "1".
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    if (isUF3) {
                        //user_org_right(也就是tsys_user_org_right)
                        userOrgRight.setRightFlag("2");
                        tsysUserAuthMapper.insertUserOrgRight(userOrgRight);

                        userOrgRight.setRightFlag("1");
                        tsysUserAuthMapper.insertUserOrgRight(userOrgRight);
                    } else {
                        //user_right(也就是tsys_user_right)
                        userRight.setRightFlag("2");
                        tSysUserRightMapper.insertSelective(userRight);

                        userRight.setRightFlag("1");
                        tSysUserRightMapper.insertSelective(userRight);
                    }

                    //在给超级用户的基础上, 给操作人员也赋相应权限
                    if (!sysUser.equals(t.getOperatorCode())) {
                        if (isUF3) {
                            //user_org_right(也就是tsys_user_org_right)
                            userOrgRight.setCreateBy(t.getOperatorCode());
                            userOrgRight.setUserId(t.getOperatorCode());

                            userOrgRight.setRightFlag("2");
                            tsysUserAuthMapper.insertUserOrgRight(userOrgRight);

                            userOrgRight.setRightFlag("1");
                            tsysUserAuthMapper.insertUserOrgRight(userOrgRight);
                        } else {
                            //user_right(也就是tsys_user_right)
                            userRight.setCreateBy(t.getOperatorCode());
                            userRight.setUserId(t.getOperatorCode());
                            userRight.setRightFlag("2");
                            tSysUserRightMapper.insertSelective(userRight);

                            userRight.setRightFlag("1");
                            tSysUserRightMapper.insertSelective(userRight);
                        }
                    }

                    //虚拟子系统增加子系统打开之后就是正常的系统名称 同时防止修改系统名称权限
                    //业务菜单字段赋值
                    TSysMenu menu = new TSysMenu();
                    menu.setMenuCode(kindCode);
                    menu.setMenuName(kindName);
                    menu.setKindCode(kindCode);
                    menu.setSubTransCode(kindCode);
                    menu.setTransCode(kindCode);
                    menu.setLangMenuName(kindName);
                    menu.setHkMenuName(kindName);

                    //非重要字段赋值
                    menu.setParentCode("bizroot");
                    // The generated menu sits directly under "bizroot". Its path is therefore
                    // "#bizroot#" plus the code, for example "#bizroot#K1#".
                    menu.setTreeIdx("#bizroot#" + kindCode + "#");
                    menu.setMenuType("hui");
                    menu.setOrderNo(999);

                    tSysMenuMapper.insertSelective(menu);

                    // The HSCache is held in LocalCacheManager under a fixed key. On the first
                    // call it is fetched from cacheManager and stored there, so later calls reuse
                    // the same instance.
                    HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");

                    if(hsCache == null) {
                        hsCache = cacheManager.getCache();
                        LocalCacheManager.set("redis-cache-key", hsCache);
                    }

                    //设置权限更新标记
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + sysUser, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + sysUser, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + sysUser, "true");
                }
            }
            // 刷新当前登录用户缓存
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);// 是否开启多租户
            // The operator's sub-transaction cache is refreshed only when both the operator code
            // and the user token are non-blank. In tenant mode the tenant id and system number are
            // passed as well.
            if (StringUtils.isNotBlank(t.getOperatorCode()) && StringUtils.isNotBlank(t.getUserToken())) {
                if (isOpenTenant) {
                    bizSubTransCacheService.refreshNewForTenant(t.getOperatorCode(), "", t.getUserToken(), t.getTenantId(), t.getSystemNo());
                } else {
                    bizSubTransCacheService.refresh(t.getOperatorCode(), "", t.getUserToken());
                }
            }
        } catch (Exception e) {
            // On any failure the exception is logged at info level, the transaction is marked
            // rollback-only, and message "1105" is returned. The kind and menu caches are then not
            // refreshed.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1105", currUserId);
        }
        // 刷新缓存
        bizKindCacheService.refresh();
        bizMenuCacheService.refresh();
        return rs;
    }

    /**
     * Uses the same field checks as save, and also rejects platform "1" before touching the
     * database. The rest runs inside one try, so any exception, including a path error from
     * getTreeIndexLocation, becomes message "1000" with rollback.
     */
    @Override
    public ReturnDto update(TSysKind t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (t == null) {
            return MessageUtil.getMessage(rs, "1116", currUserId);
        }

        if (StringUtils.isBlank(t.getKindCode())) {
            return MessageUtil.getMessage(rs, "1101", currUserId);
        }

        if (StringUtils.isBlank(t.getKindName())) {
            return MessageUtil.getMessage(rs, "1112", currUserId);
        }

        if (StringUtils.isBlank(t.getKindType())) {
            return MessageUtil.getMessage(rs, "1104", currUserId);
        }

        String kindform = t.getPlatform();
        if (StringUtils.equals("1", kindform)) {
            return MessageUtil.getMessage(rs, "1109", currUserId);
        }
        if (StringUtils.isBlank(kindform)) {
            t.setPlatform("0");
        }
        try {
            // The stored row is the reference for what changes. A missing row returns "1116", and
            // a stored row without a parent returns "1117", so kinds with no parent cannot be
            // updated here.
            TSysKind cacheKind = tSysKindMapper.selectByPrimaryKey(t.getKindCode());
            if (cacheKind == null) {
                return MessageUtil.getMessage(rs, "1116", currUserId);
            }

            if (StringUtils.isBlank(cacheKind.getParentCode())) {
                return MessageUtil.getMessage(rs, "1117", currUserId);
            }
            // 判断父节点是否修改
            if(StringUtils.isNotBlank(t.getParentCode()) && !t.getParentCode().equals(cacheKind.getParentCode())) {
                // Ancestors of the requested parent are scanned for this kind. A match means the
                // new parent lies inside this kind's own subtree, and moving there would form a
                // cycle.
                List<TSysKind> allParentsKind = BizKindCacheService.getAllParentsKind(t.getParentCode());
                boolean flag = false;
                // 判断新父节点是否为本身的子节点
                for(TSysKind k : allParentsKind) {
                    if(cacheKind.getKindCode().equals(k.getKindCode())) {
                        flag = true;
                        break;
                    }
                }
                if(flag) {
                    // 提示 父节点不能选择本身的子节点
                    return MessageUtil.getMessage(rs, "1316", currUserId);
                }else {
                    // 修改本身tree indx值
                    if(null != t.getParentCode() && !"".equals(t.getParentCode().trim())) {
                        String cacheKindTreeIndx = cacheKind.getTreeIdx();
                        String newtIndx = getTreeIndexLocation(t.getParentCode());
                        if(newtIndx.contains("#")) {
                            // String.split drops the trailing empty piece. For example,
                            // "#bizroot#A#" gives "", "bizroot" and "A", so the last segment is
                            // "A". If it equals this kind's code, the parent chosen is the kind
                            // itself.
                            String lastIdx = newtIndx.split("#")[newtIndx.split("#").length-1];
                            // 判断选择的父节点是不是其本身
                            if(lastIdx.equals(t.getKindCode())){
                                return MessageUtil.getMessage(rs, "1317", currUserId);
                            }
                        }
                        String newKindTreeIndx = newtIndx + t.getKindCode() + "#";
                        t.setTreeIdx(newKindTreeIndx);
                        // 修改所有下属卡片的tree indx值
                        TSysKind kparam = new TSysKind();
                        kparam.setTreeIdx(cacheKindTreeIndx);
                        // Descendants are fetched by the old path before any row is changed,
                        // because the old path is also the prefix that gets replaced.
                        List<TSysKind> kinds = tSysKindMapper.getAllChildKindList(kparam);
                        for(TSysKind kind : kinds) {
                            String kindPath = kind.getTreeIdx();
                            // Every occurrence of the old path is replaced with the new one. For
                            // example, old "#bizroot#A#K#" and new "#bizroot#B#K#" turn child
                            // "#bizroot#A#K#C#" into "#bizroot#B#K#C#".
                            kindPath = kindPath.replace(cacheKindTreeIndx , newKindTreeIndx );
                            // 变更treeidx值
                            kind.setTreeIdx(kindPath);
                            tSysKindMapper.updateByKindCodeSelective(kind);
                            // 更新字典
                            TSysDictEntry dictEntry = new TSysDictEntry();
                            dictEntry.setKindCode(kind.getKindCode());
                            // The dictionary entries of each moved descendant are updated by kind
                            // code right after that descendant's own path changes.
                            tSysDictEntryMapper.updateDictEntryTreeIdx(dictEntry);
                        }
                    }
                }
            } else {
                // When the parent is blank or unchanged, the stored parent and path are copied in.
                // updateByPrimaryKey writes every column, so leaving them null would clear them.
                t.setParentCode(cacheKind.getParentCode());
                t.setTreeIdx(cacheKind.getTreeIdx());
            }
            if ("0006".equals(t.getParentCode())) {
                // The old value comes from the kind cache, not the row read above. A switch of
                // isAllAuth to or from "1" sets the ctrl flag of all the kind's sub-transactions
                // to "1" or "0". If the value does not change, nothing is written.
                TSysKind oldKind = bizKindCacheService.getKind(t.getKindCode());
                // 如果原来的子系统是都不控制操作员权限的0006 并且改为操作员需要控制权限 需要的话将所属下级子事务全部改为需要控制操作员权限
                if ("1".equals(oldKind.getIsAllAuth()) && !"1".equals(t.getIsAllAuth())) {
                    tSysSubTransMapper.updateSubTransCtrlFlagByKind(t.getKindCode(), "1");
                }
                // 如原都不控制操作员权限改为操作员需要控制权限则相反
                if (!"1".equals(oldKind.getIsAllAuth()) && "1".equals(t.getIsAllAuth())) {
                    tSysSubTransMapper.updateSubTransCtrlFlagByKind(t.getKindCode(), "0");
                }
            }
            // 根据卡片状态修改事务
            // 启用的改为2 没有启用的改为-1
            String modelCode = StringUtil.equals(t.getStatus(), "0") ? "-1" : "2";
            // Only kinds with a transaction keyed by their code, such as those generated by save,
            // get their model code updated. Other kinds skip this step.
            TSysTrans trans = tSysTransMapper.selectByPrimaryKey(t.getKindCode());
            if (null != trans) {
                trans.setModelCode(modelCode);
                tSysTransMapper.updateByPrimaryKey(trans);
            }

            // 刷新当前登录用户缓存
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);// 是否开启多租户
            if (StringUtils.isNotBlank(t.getOperatorCode()) && StringUtils.isNotBlank(t.getUserToken())) {
                if (isOpenTenant) {
                    bizSubTransCacheService.refreshNewForTenant(t.getOperatorCode(), "", t.getUserToken(), t.getTenantId(), t.getSystemNo());
                } else {
                    bizSubTransCacheService.refresh(t.getOperatorCode(), "", t.getUserToken());
                }
            }
            // The kind row is written last, after the descendants, dictionary, sub-transactions
            // and transaction. Only the kind cache is refreshed afterwards, not the menu cache.
            tSysKindMapper.updateByPrimaryKey(t);
            // 刷新缓存
            bizKindCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }

        return rs;
    }

    /**
     * Checks run in this order: platform flag, menus of the kind, dictionary entries, then each
     * descendant's menus and dictionaries. A descendant that fails returns "1115" or "1114" at
     * once, while the kind's own failures are reported below.
     */
    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        ReturnDto rs = new ReturnDto();
        if (id == null) {
            return MessageUtil.getMessage(rs, "1101", currUserId);
        }
        boolean flag = false;
        boolean hasMenu = false;
        boolean hasDict = false;
        // true：提示不允许删除平台卡片
        TSysKind kind = bizKindCacheService.getKind(id + "");
        if (kind != null) {
            if (kind.getPlatform().equals("1")) {
                flag = true;
            }
            // Any menu that uses this kind code blocks the delete.
            if (kindHasMenu(kind.getKindCode())) {
                hasMenu = true;
            }
            // true：字典表被引用，不允许删除
            TSysDictEntry dictEntry = new TSysDictEntry();
            dictEntry.setKindCode(kind.getKindCode());
            List<TSysDictEntry> list = tSysDictEntryMapper.getDictEntryListByKindCode(dictEntry);
            if (list != null && list.size() > 0) {
                hasDict = true;
            }
            // The descendant list is read only to check for references. Descendant rows are
            // removed later in one call by path.
            List<TSysKind> kindChildren = tSysKindMapper.getAllChildKindList(kind);
            if (kindChildren != null && kindChildren.size() > 0) {
                for (int i = 0; i < kindChildren.size(); i++) {
                    if (kindHasMenu(kindChildren.get(i).getKindCode())) {
                        hasMenu = true;
                        return MessageUtil.getMessage(rs, "1115", currUserId);
                    }
                    TSysDictEntry entry = new TSysDictEntry();
                    entry.setKindCode(kindChildren.get(i).getKindCode());
                    List<TSysDictEntry> list1 = tSysDictEntryMapper.getDictEntryListByKindCode(entry);
                    if (list1 != null && list1.size() > 0) {
                        hasDict = true;
                        return MessageUtil.getMessage(rs, "1114", currUserId);//子卡片包含字典表，不允许删除该卡片
                    }
                }
                String treeIndx = kind.getTreeIdx();
                if (StringUtils.isNotBlank(treeIndx) && !flag && !hasMenu && !hasDict) {
                    // The descendant rows are deleted only when this kind's own platform, menu
                    // and dictionary checks above have all passed.
                    tSysKindMapper.deleteChildrenListByParentId(kind.getTreeIdx());
                }
            }

        }

        // When several checks fail, only the first one in the order platform, menu, dictionary is
        // reported.
        if (flag) {
            return MessageUtil.getMessage(rs, "1108", currUserId);
        }
        if (hasMenu) {
            return MessageUtil.getMessage(rs, "1110", currUserId); // "该卡片存在菜单信息"
        }
        if (hasDict) {
            return MessageUtil.getMessage(rs, "1113", currUserId); // "卡片包含字典表"
        }
        try {
            // This is reached only when none of the three flags is set. A failure returns "1107"
            // and marks the transaction for rollback, so deleted children are restored.
            tSysKindMapper.deleteByPrimaryKey(id);
            // 刷新缓存
            bizKindCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1107", currUserId);
        }
        return rs;
    }

    /**
     * Wraps the single code in a list for the multi-code mapper query. Any menu returned means the
     * kind is in use.
     */
    private boolean kindHasMenu(String kindCode) {
        return !tSysMenuMapper.getAllMenuByKindCode(Collections.singletonList(kindCode)).isEmpty();
    }

    /**
     * <p>Title: getTreeIndexLocation</p>
     * <p>Description: 获取父节点treeIdx 计算当前节点treeIdx </p>
     *
     * @param parentCode 卡片父节点
     * @return 父节点treeIdx
     */
    private String getTreeIndexLocation(String parentCode) {
        // Builds the path root first by recursing through the cache. It stops at "bizroot" or at a
        // code the cache does not know, which becomes the first segment, as in "#X#". If an
        // ancestor's parent code is blank, the recursive call throws IllegalArgumentException.
        if (null != parentCode && !"".equals(parentCode.trim())) {
            String treeIdex = "";
            if (parentCode.equals("bizroot")) {
                return "#" + parentCode + "#";
            }
            TSysKind kind = BizKindCacheService.getKind(parentCode);
            if (kind == null) {
                return "#" + parentCode + "#";
            }
            String preParentCode = kind.getParentCode();
            treeIdex = this.getTreeIndexLocation(preParentCode) + parentCode + "#";
            return treeIdex;
        } else {
            throw new IllegalArgumentException("parentCode must not be null and \'\'");
        }

    }


    /**
     * Returns null both when no row matches and when the query throws, so callers cannot tell
     * these cases apart.
     */
    @Override
    public TSysKind getById(Serializable id) {

        try {
            return tSysKindMapper.selectByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }


    /**
     * Returns null on failure rather than an empty list.
     */
    @Override
    public List<TSysKind> getList() {
        try {
            return tSysKindMapper.selectAll();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    @Override
    public PageInfo<TSysKind> getListByPage(int currentNum, int pageSize) {
        return null;
    }


    /**
     * The ids are kind codes used for both the cache lookups and the final batch delete. A null or
     * empty array returns "1101" before any query runs.
     */
    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        if (idsStr == null || idsStr.length == 0) {
            return MessageUtil.getMessage(rs, "1101", operatorCode);
        }

        boolean flag = false;
        boolean hasMenu = false;
        boolean hasDict = false;
        List<String> childTreeIdxs = new ArrayList<>();
        // The first id that fails a check stops the loop and blocks the whole batch. Children of
        // the checked ids are deleted only after every id has passed.
        for (String kindId : idsStr) {
            // true：提示不允许删除平台卡片
            TSysKind kind = bizKindCacheService.getKind(kindId);
            if (kind != null) {
                if (kind.getPlatform().equals("1")) {
                    flag = true;
                    break;
                }
                // Like the single delete, any menu that uses this kind code blocks the delete.
                if (kindHasMenu(kind.getKindCode())) {//菜单
                    hasMenu = true;
                    break;
                }
                // true：字典表被引用，不允许删除
                TSysDictEntry entry = new TSysDictEntry();
                // The dictionary check uses the raw id, while the descendant checks use each
                // descendant's code.
                entry.setKindCode(kindId);
                List<TSysDictEntry> list = tSysDictEntryMapper.getDictEntryListByKindCode(entry);
                if (list != null && list.size() > 0) {
                    hasDict = true;
                    break;
                }
                List<TSysKind> kindChildren = tSysKindMapper.getAllChildKindList(kind);
                if (kindChildren != null && kindChildren.size() > 0) {
                    for (int i = 0; i < kindChildren.size(); i++) {
                        if (kindHasMenu(kindChildren.get(i).getKindCode())) {
                            hasMenu = true;
                            return MessageUtil.getMessage(rs, "1115", operatorCode);
                        }
                        TSysDictEntry dictEntry = new TSysDictEntry();
                        dictEntry.setKindCode(kindChildren.get(i).getKindCode());
                        List<TSysDictEntry> list1 = tSysDictEntryMapper.getDictEntryListByKindCode(dictEntry);
                        if (list1 != null && list1.size() > 0) {
                            hasDict = true;
                            return MessageUtil.getMessage(rs, "1114", operatorCode);//子卡片包含字典表，不允许删除该卡片
                        }
                    }
                    String treeIndx = kind.getTreeIdx();
                    if (StringUtils.isNotBlank(treeIndx)) {//删除所有子卡片
                        // Paths are collected here rather than deleted, so no descendant row is
                        // removed unless every id passes.
                        childTreeIdxs.add(treeIndx);
                    }
                }

            }
        }
        if (flag) {
            return MessageUtil.getMessage(rs, "1108", operatorCode);
        }
        if (hasMenu) {
            return MessageUtil.getMessage(rs, "1110", operatorCode); // "该卡片存在菜单信息"
        }
        if (hasDict) {
            return MessageUtil.getMessage(rs, "1113", operatorCode); // "卡片包含字典表"
        }
        // Descendants are deleted before the parents and outside the try, so a failure here
        // propagates instead of returning "1107".
        for (String childTreeIdx : childTreeIdxs) {
            tSysKindMapper.deleteChildrenListByParentId(childTreeIdx);
        }

        try {
            tSysKindMapper.deleteBatchByIds(idsStr);
            bizKindCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1107", operatorCode);
        }

        return rs;
    }

    /**
     * PageHelper.startPage applies to the next query on the current thread, so it must come
     * immediately before the mapper call. Returns null on failure.
     */
    public PageInfo<TSysKindObj> getKindListByPage(int currentNum, int pageSize, TSysKind tSysKind) {
        try {
            PageHelper.startPage(currentNum, pageSize);
            List<TSysKindObj> list = tSysKindMapper.getKindListByPage(tSysKind);
            return new PageInfo<TSysKindObj>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    @Override
    protected Mapper<TSysKind> getMapper() {
        // A raw cast adapts the project mapper to the generic Mapper type the base class expects.
        return (Mapper) tSysKindMapper;
    }

    /**
     * Runs the same query as getKindListByPage but without a page limit, and returns null on
     * failure.
     */
    @Override
    public List<TSysKindObj> getKindList(TSysKind tSysKind) {
        try {
            List<TSysKindObj> list = tSysKindMapper.getKindListByPage(tSysKind);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * The operator code is not used. The result is the direct children of "bizroot" taken from the
     * cache.
     */
    public List<TSysKind> getKindType(String operatorCode) {
        try {
            return bizKindCacheService.getDirectChildsByParentId("bizroot");
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * A blank parent id builds a single level of nodes, and any other id builds the whole subtree
     * plus the parent node. Both paths return null if anything throws.
     */
    public List<TreeNode> getKindTreeByParentId(String parentId, String operatorCode, String lang) {

        try {

            if (StringUtil.isBlank(parentId)) {
                return this.getKindTreeWithOutParentId(parentId, lang);
            }

            return this.getKindTreeWithParentId(parentId, lang);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    public List<TreeNode> getKindTreeWithOutParentId(String parentId, String lang) {
        // The list returned by the cache is the one extended with the parent node below.
        List<TSysKind> list = bizKindCacheService.getDirectChildsByParentId(parentId);
        if (StringUtils.isNotBlank(parentId)) {
            TSysKind parent = bizKindCacheService.getKind(parentId);
            if (parent != null) {
                list.add(parent);
            }
        }
        List<TreeNode> jsonList = new ArrayList<>();
        List<TreeNode> treeList = new ArrayList<>();
        TreeNode kindBean = null;
        // The title uses the English name for "en-US", the zh-TW name for "zh-TW", and the base
        // name otherwise. A node is marked as a leaf when the cache reports no direct children.
        for (TSysKind obj : list) {
            List<TSysKind> child = bizKindCacheService.getDirectChildsByParentId(obj.getKindCode());
            kindBean = new TreeNode();
            kindBean.setId(obj.getKindCode());
            kindBean.setTitle(obj.getKindName());
            if (StringUtils.isNotBlank(lang) && "en-US".equals(lang)) {
                kindBean.setTitle(obj.getLangKindName());
            }
            if (StringUtils.isNotBlank(lang) && "zh-TW".equals(lang)) {
                kindBean.setTitle(obj.getHkKindName());
            }
            kindBean.setParent_id(obj.getParentCode());
            kindBean.setType(obj.getKindType());
            if (child.size() == 0) {
                kindBean.setLeaf(true);
            }
            jsonList.add(kindBean);
        }
        // Two or more nodes go to TreeBuilder. A single node, or none, is returned as it is.
        if (jsonList.size() > 1) {
            treeList = TreeBuilder.buildByRecursive(jsonList);
        } else {
            treeList.addAll(jsonList);
        }

        return treeList;
    }

    /**
     * Collects every descendant as a flat list first, then appends the parent node so the builder
     * has the root.
     */
    public List<TreeNode> getKindTreeWithParentId(String parentId, String lang) {
        List<TreeNode> result = new ArrayList<>();
        result = getKindTreeLevel(parentId, result, lang);
        // 返回父节点+树结构
        if (StringUtils.isNotBlank(parentId)) {
            TSysKind parent = bizKindCacheService.getKind(parentId);
            if (parent != null) {
                TreeNode parentKindBean = new TreeNode();
                parentKindBean.setId(parent.getKindCode());
                parentKindBean.setTitle(parent.getKindName());
                if (StringUtils.isNotBlank(lang) && "en-US".equals(lang)) {
                    parentKindBean.setTitle(parent.getLangKindName());
                }
                if (StringUtils.isNotBlank(lang) && "zh-TW".equals(lang)) {
                    parentKindBean.setTitle(parent.getHkKindName());
                }
                parentKindBean.setParent_id(parent.getParentCode());
                parentKindBean.setType(parent.getKindType());
                result.add(parentKindBean);
            }
        }
        List<TreeNode> treeList = new ArrayList<>();
        if (result != null && result.size() > 1) {
            treeList = TreeBuilder.buildByRecursive(result);
        } else if (null != result) {
            treeList.addAll(result);
        }

        return treeList;
    }

    /**
     * Fills and returns the same result list it was given. For parent P with child A, whose child
     * is B, the order is B (a leaf), then A, which is not a leaf because the list grew while its
     * subtree was walked.
     */
    public List<TreeNode> getKindTreeLevel(String parentId, List<TreeNode> result, String lang) {
        List<TSysKind> list = bizKindCacheService.getDirectChildsByParentId(parentId);
        if (list != null && list.size() > 0) {
            for (TSysKind sysKind : list) {
                // The recursion goes depth-first and visits the children before adding the current
                // node. A node is added after its whole subtree, so a subtree that added nothing
                // to the result means it had no children.
                int size = result.size();
                this.getKindTreeLevel(sysKind.getKindCode(), result, lang);
                TreeNode kindBean = new TreeNode();
                kindBean.setId(sysKind.getKindCode());
                kindBean.setTitle(sysKind.getKindName());
                if (StringUtils.isNotBlank(lang) && "en-US".equals(lang)) {
                    kindBean.setTitle(sysKind.getLangKindName());
                }
                if (StringUtils.isNotBlank(lang) && "zh-TW".equals(lang)) {
                    kindBean.setTitle(sysKind.getHkKindName());
                }
                kindBean.setParent_id(sysKind.getParentCode());
                kindBean.setType(sysKind.getKindType());
                if (result.size() == size) {
                    kindBean.setLeaf(true);
                }
                result.add(kindBean);
            }
        }

        return result;
    }

    /**
     * In tenant mode, non-admin users get kinds built from their own menus, and kindType is
     * ignored. Those kinds carry only a code and names, so their nodes have no parent or type.
     */
    public List<TreeNode> getKindTreeByKindType(String kindType, String operatorCode, String lang) {
        try {
            List<TSysKind> list = new ArrayList<>();
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);// 是否开启多租户
            // 查询卡片树时判断是否启用多租户 若开启了则需要根据当前登录用户查询目录和业务功能
            if (isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
                List<TSysMenu> kindList = menuMapper.getKindListByUserId(operatorCode);
                if (kindList != null && kindList.size() > 0) {
                    for (TSysMenu item : kindList) {
                        TSysKind kind = new TSysKind();
                        kind.setKindCode(item.getKindCode());
                        kind.setKindName(item.getMenuName());
                        kind.setLangKindName(item.getLangMenuName());
                        kind.setHkKindName(item.getHkMenuName());
                        list.add(kind);
                    }
                }
            } else {
                list = bizKindCacheService.getKindList(kindType);
            }

            List<TreeNode> jsonList = new ArrayList<>();
            List<TreeNode> treeList = new ArrayList<>();
            TreeNode kindBean = null;
            for (TSysKind obj : list) {
                // Leaf status is checked against the cache even for the menu-built kinds.
                List<TSysKind> child = bizKindCacheService.getDirectChildsByParentId(obj.getKindCode());
                kindBean = new TreeNode();
                kindBean.setId(obj.getKindCode());
                kindBean.setTitle(obj.getKindName());
                if (StringUtils.isNotBlank(lang) && "en-US".equals(lang)) {
                    kindBean.setTitle(obj.getLangKindName());
                }
                if (StringUtils.isNotBlank(lang) && "zh-TW".equals(lang)) {
                    kindBean.setTitle(obj.getHkKindName());
                }
                kindBean.setParent_id(obj.getParentCode());
                kindBean.setType(obj.getKindType());
                if (child.size() == 0) {
                    kindBean.setLeaf(true);
                }
                jsonList.add(kindBean);
            }
            if (jsonList.size() > 1) {
                treeList = TreeBuilder.buildByRecursive(jsonList);
            } else {
                treeList.addAll(jsonList);
            }

            return treeList;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * Returns null when the mapper throws.
     */
    public List<TSysKindDto> getSubsystem(String operatorCode) {
        try {
            return tSysKindMapper.getSubsystem(operatorCode);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return null;
    }

    /**
     * @Description 根据操作跟卡片信息  获取子卡片信息
     * 搜索卡片
     */
    public List<TsysKindTreeNode> getSonKind(TSysKind tSysKind) {
        // A null argument becomes an empty filter so the query still runs.
        tSysKind = tSysKind == null ? new TSysKind() : tSysKind;

        List<TsysKindTreeNode> listTSysKindObjs = tSysKindMapper.getSonKind(tSysKind);

        //判断子卡片是否为叶子节点
        TSysKind tSyskindSon = new TSysKind();
        // One probe object is reused for every row, and each pass resets its parent code and
        // clears orderIndex. Each row costs one extra select to decide whether it is a leaf.
        for (int i = 0; i < listTSysKindObjs.size(); i++) {
            tSyskindSon.setParentCode(listTSysKindObjs.get(i).getKindCode());
            tSyskindSon.setOrderIndex(null);
            if (tSysKindMapper.select(tSyskindSon).size() > 0) {
                listTSysKindObjs.get(i).setLeaf(false);
            } else {
                listTSysKindObjs.get(i).setLeaf(true);
            }
            // Only type "5" rows other than "0006" get a status name. A blank status is displayed
            // and stored as "1".
            if (StringUtil.equals("5", listTSysKindObjs.get(i).getKindType()) && !StringUtil.equals("0006", listTSysKindObjs.get(i).getKindCode())) {//0006为虚拟子系统的码
                if (StringUtil.isBlank(listTSysKindObjs.get(i).getStatus())) {
                    String statusName = bizDictItemCacheService.getPrompt("BIZ_ENABLED", "1", "BIZ");
                    listTSysKindObjs.get(i).setStatusName(statusName);
                    listTSysKindObjs.get(i).setStatus("1");
                } else {
                    String statusName = bizDictItemCacheService.getPrompt("BIZ_ENABLED", listTSysKindObjs.get(i).getStatus(), "BIZ");
                    listTSysKindObjs.get(i).setStatusName(statusName);
                }

            }

        }
        return listTSysKindObjs;

    }

    public List<TSysKind> getOperatorAuthSystemList(String userId, String rightFlag) {
        // A blank user or flag returns null, not an empty list, without querying.
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(rightFlag)) {
            return null;
        }
        return tSysKindMapper.getOperatorAuthSystemList(userId, rightFlag);
    }

    /**
     * 根据租户编号返回租户控制下（只显示目录与虚拟子系统）
     *
     * @param operatorCode
     * @return
     */
    public List<TreeNode> getSubSystemWithTenant(String operatorCode, String tenantId, String lang) {
        // Both parameters must be true, and otherwise null is returned. Only type "5" kinds that
        // have a matching root menu for the tenant are kept, along with "0006".
        boolean queryByTenantOnly = SysParameterUtil.getBoolProperty("queryByTenantOnly", false);// 是否使用多租户控制版本
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);// 是否开启多租户
        TSysMenu menu = new TSysMenu();
        if (queryByTenantOnly && isOpenTenant) {
            menu.setTenantId(tenantId);
            menu.setQueryByTenantOnly("true");
            //增加父编码条件 为bizroot的数据
            menu.setParentCode("bizroot");
            //查询
            List<TSysMenu> menuList = menuMapper.getAllMenuList(menu);
            //存储
            Map<String, String> systemMap = new HashMap<>();
            for (TSysMenu item : menuList) {
                // A root menu counts as a system only when its menu code equals its kind code,
                // which is how save creates the menus of generated subsystems.
                if (StringUtils.equals(item.getMenuCode(), item.getKindCode())) {
                    systemMap.put(item.getMenuCode(), item.getMenuCode());
                }
            }
            //获取目录(5)的卡片列表
            List<TSysKind> list = bizKindCacheService.getKindList("5");

            //将非该租户下的目录和虚拟子系统都去除
            for (int i = 0; i < list.size(); i++) {
                // After a removal the index steps back, so the element that shifted into slot i is
                // checked as well. "0006" is always kept.
                if (!systemMap.containsKey(list.get(i).getKindCode()) && !StringUtils.equals("0006", list.get(i).getKindCode())) {
                    list.remove(i);
                    i--;
                }
            }

            List<TreeNode> jsonList = new ArrayList<>();
            List<TreeNode> treeList = new ArrayList<>();
            TreeNode kindBean = null;
            for (TSysKind obj : list) {
                // The nodes are built the same way as in the other tree methods, with
                // language-specific titles and leaf status from the cache.
                List<TSysKind> child = bizKindCacheService.getDirectChildsByParentId(obj.getKindCode());
                kindBean = new TreeNode();
                kindBean.setId(obj.getKindCode());
                kindBean.setTitle(obj.getKindName());
                if (StringUtils.isNotBlank(lang) && "en-US".equals(lang)) {
                    kindBean.setTitle(obj.getLangKindName());
                }
                if (StringUtils.isNotBlank(lang) && "zh-TW".equals(lang)) {
                    kindBean.setTitle(obj.getHkKindName());
                }
                kindBean.setParent_id(obj.getParentCode());
                kindBean.setType(obj.getKindType());
                if (child.size() == 0) {
                    kindBean.setLeaf(true);
                }
                jsonList.add(kindBean);
            }
            if (jsonList.size() > 1) {
                treeList = TreeBuilder.buildByRecursive(jsonList);
            } else {
                treeList.addAll(jsonList);
            }
            return treeList;
        }
        return null;
    }
}
