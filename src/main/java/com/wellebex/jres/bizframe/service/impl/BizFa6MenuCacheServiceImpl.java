/*
 * Synchronises the menu, transaction, sub-transaction, function-set, API-mapping and role-right
 * tables with module, menu-group, function-set and white-list definitions fetched by generic
 * remote calls, then rebuilds shared cache entries. init drives a run. It seeds a kind, an admin
 * user, a role and their links. It then merges menus, writes modules, actions, APIs and function
 * sets, deletes rows the remote no longer lists, and refreshes caches. getMenuListFromXml must run
 * before the module phase because it fills the allModule field, and the module phase fills the
 * moduleMap field that the function-set phase reads. Failed calls or phases are logged and
 * skipped, so a run can finish with only part of its data written.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleRightCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseAction;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseApi;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseModule;
import com.wellebex.jres.bizframe.common.xmlutils.module.BaseSubSystem;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenu;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenuRoot;
import com.wellebex.jres.bizframe.common.xmlutils.module.DeflaultMoudle;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSet;
import com.wellebex.jres.bizframe.common.xmlutils.module.FunctionSetList;
import com.wellebex.jres.bizframe.common.xmlutils.module.Group;
import com.wellebex.jres.bizframe.common.xmlutils.module.Module;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.login.api.module.FunctionModule;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.BizFa6MenuCacheService;
import com.wellebex.jres.bizframe.service.MenuFromXmlService;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.common.t2.dataset.IDataset;
import com.wellebex.jrescloud.common.t2.dataset.MapWriter;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 估值6菜单缓存：根据估值6的xml配置同步菜单、模块、功能集及角色权限
 */
@Service
public class BizFa6MenuCacheServiceImpl implements BizFa6MenuCacheService {
    /**
     * Identifier returned by getCacheId and matched in getOneCacheInfoByKey; a lookup with any
     * other id returns null.
     */
    private static final String CACHE_ID = "12_Fa6MenuCache";

    /**
     * Suffix appended to the configured fa_kind_name in getCacheName.
     */
    private static final String CACHE_NAME = "系统菜单缓存";
    @Autowired
    private TSysKindService tSysKindService;

    @Autowired
    private TSysMenuService tSysMenuService;

    /**
     * Kind code that save falls back to when a menu's kind code is blank; it feeds only the
     * menu-cache existence check and the ancestor lookup, while the inserted menu row keeps its
     * own kind code.
     */
    private final String DEFUALT_KINDCODE = "BIZFRAME";
    @Autowired
    private TSysMenuMapper menuMapper;

    @Autowired
    private TSysTransMapper transMapper;

    @Autowired
    private TSysSubTransMapper subTransMapper;

    @Autowired
    private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private BizTransCacheService bizTransCacheService;

    @Autowired
    private BizSubTransRelURlCacheService bizSubTransRelURlCacheService;

    @Autowired
    private BizFuncSetCacheService bizFuncSetCacheService;

    @Autowired
    private TSysUserRightMapper userRightMapper;

    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    @Autowired
    private TSysUserService tSysUserService;

    @Autowired 
    private TSysRoleService tSysRoleService;

    @Autowired
    private TSysRoleUserMapper roleUserMapper;

    @Autowired
    private TSysSubtransRelurlMapper subtransRelurlMapper;

    @Autowired
    private TSysFuncSetMapper tSysFuncSetMapper;

    /**
     * Issues every remote call here; each call passes an empty dataset taken from a new MapWriter
     * and reads the reply's return_data string.
     */
    @Autowired
    private IRpcProxyFactory iRpcProxyFactory;

    /**
     * Supplies the shared HSCache when LocalCacheManager holds none yet; init and initApi both
     * store the handle there on first use.
     */
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizRoleRightCacheService roleRightCacheService;
    @Autowired
    private MenuFromXmlService menuFromXmlService;

    /**
     * Module list from the last successful List_Module call, set by getMenuListFromXml and read
     * afterwards by init's module phase. A failed call leaves the previous value in place, so a
     * later run can reuse the modules fetched by an earlier one.
     */
    private BaseSubSystem allModule = null;
    /**
     * Module code to module type, filled in init's module phase and read in the function-set phase
     * to build each set's module types. The map is never cleared, so codes from earlier runs stay
     * in it.
     */
    private Map<String, String> moduleMap = new HashMap<String, String>();



    /**
     * Builds menu rows from two remote lists: List_Module gives module details keyed by code, and
     * List_DefaultMenu gives menu groups that reference those codes. Entries naming no known
     * module are dropped, and groups left empty are dropped as well. What remains becomes a
     * two-level tree: one group menu per named group under the kind code, with its modules as leaf
     * menus beneath it. The result is an empty list when the menu-group call fails or no entry
     * matches a module.
     */
    public List<TSysMenu> getMenuListFromXml() {
        try {
            //菜单模块接口
            MapWriter mw = new MapWriter();
            IDataset ds = mw.getDataset();
            // The reply's return_data is JSON for a BaseSubSystem; the allModule field is replaced
            // only when both the call and the parse succeed.
            IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService", "0", "0", "List_Module", ds);
            String return_data = dataset.getString("return_data");
            allModule = JSONObject.parseObject(return_data, BaseSubSystem.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.moduleparse.api.XmlParseService连接失败，请检查");
        }

        // Local map from module code to module, separate from the moduleMap field; a later module
        // with the same code replaces an earlier one.
        Map<String, BaseModule> moduleMap = new HashMap<String, BaseModule>();
        if (allModule != null) {
            for (int i = 0; i < allModule.getModuleList().size(); i++) {
                moduleMap.put(allModule.getModuleList().get(i).getCode(), allModule.getModuleList().get(i));
            }
        }


        // If the menu-group call fails before setDefaultmenuList, the group list stays unset, the
        // null check below sees it, and no menus are built.
        DefaultMenuRoot root = new DefaultMenuRoot();

        String MenuCode = "";
        //DefaultMenu接口
        try {
            MapWriter mw = new MapWriter();
            IDataset ds = mw.getDataset();
            IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService", "0", "0", "List_DefaultMenu", ds);
            String return_data = dataset.getString("return_data");
            //逐个解析菜单组及其模块列表
            JSONArray return_dataJson = JSONArray.parseArray(return_data);
            List<DefaultMenu> list = new ArrayList<DefaultMenu>();
            // An empty array leaves the list empty, so no menus are produced and init skips its
            // menu phase.
            if (return_dataJson.size() > 0) {
                for (int i = 0; i < return_dataJson.size(); i++) {
                    JSONObject job = return_dataJson.getJSONObject(i);
                    // Each element's deflaultMoudleList field is parsed on its own as
                    // DeflaultMoudle objects and set on the group after the whole-object parse, so
                    // this typed list is what the merge below walks.
                    String defaultMoudle = job.getString("deflaultMoudleList");
                    List<DeflaultMoudle> deflaultMoudleList = JSONArray.parseArray(defaultMoudle, DeflaultMoudle.class);
                    DefaultMenu defaultMenu = JSONObject.parseObject(job.toString(), DefaultMenu.class);
                    defaultMenu.setDefaultMenuList(deflaultMoudleList);
                    list.add(defaultMenu);
                }
            }
            root.setDefaultmenuList(list);
            //菜单合并
            for (int i = 0; i < root.getDefaultmenuList().size(); i++) {
                // Index-based loops are used because entries are removed while walking; each
                // removal steps the index back by one, so the element that shifts into the current
                // slot is still visited.
                if (root.getDefaultmenuList().get(i).getDeflaultMoudleList() == null) {
                    //移除无效菜单组
                    root.getDefaultmenuList().remove(i);
                    --i;
                } else {
                    // Example: a group listing entries M01 and X9 where only M01 is a known module
                    // loses X9, and M01 receives that module's type, url, parameters, UI mode,
                    // description, HUI url and app code.
                    for (int k = 0; k < root.getDefaultmenuList().get(i).getDeflaultMoudleList().size(); k++) {
                        MenuCode = root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).getCode();
                        //根据模块ID
                        BaseModule b = moduleMap.get(MenuCode);
                        // An entry is matched to a module only by its code.
                        if (b == null) {
                            //移除无效菜单模块
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().remove(k);
                            --k;
                        } else {
                            // A name already set on the entry wins, and the module's name is used
                            // only when that name is empty; all other copied fields always come
                            // from the module.
                            if (StringUtils.isEmpty(root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).getName())) {
                                root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setName(b.getName());
                            }
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setType(b.getType());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setUrl(b.getUrl());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setParam(b.getParam());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setUiMode(b.getUiMode());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setDesc(b.getDesc());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setHuiUrl(b.getHuiUrl());
                            root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setAppCode(b.getAppCode());
                        }
                    }
                    //移除无效菜单组
                    if (root.getDefaultmenuList().get(i).getDeflaultMoudleList().size() == 0) {
                        // A group whose entries were all pruned is dropped too, with the same step
                        // back of the index.
                        root.getDefaultmenuList().remove(i);
                        --i;
                    }
                }
            }
        } catch (Exception e) {
            // If the merge throws midway, root keeps its list in the partly pruned state reached
            // so far, and menus are still built from it below.
            LoggerUtils.info(getClass(), "连接hsfa6.operationcenter.moduleparse.api.XmlParseService服务出错");
        }


        List<TSysMenu> menus = new ArrayList<TSysMenu>();
        if (root != null) {
            // The kind code becomes the parent and kind of every group menu; root_id appears only
            // inside the tree index path.
            String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
            String root_id = SysParameterUtil.getProperty("root_id", "bizroot");
            List<DefaultMenu> list = root.getDefaultmenuList();
            if (list != null && list.size() > 0) {

                for (DefaultMenu defMenu : list) {
                    TSysMenu menu = new TSysMenu();
                    // A group with a blank name is skipped together with all of its modules.
                    if (StringUtils.isNotBlank(defMenu.getName())) {
                        // A group menu's code comes from its name, not from the remote, so
                        // renaming a group yields a new code, and init then deletes the menu under
                        // the old code. Example: a group named "ab" gets code 34 and, with default
                        // properties, tree index #bizroot#fa6#34#.
                        String menuCode = toHash(defMenu.getName()) + "";
                        String firstPath = "#" + root_id + "#" + faKindCode + "#" + menuCode + "#";
                        menu.setMenuCode(menuCode);
                        menu.setTransCode(menuCode);
                        menu.setSubTransCode(menuCode);
                        menu.setMenuName(defMenu.getName());
                        menu.setParentCode(faKindCode);
                        menu.setKindCode(faKindCode);
                        menu.setTreeIdx(firstPath);
                        menu.setMenuIcon(defMenu.getIcon());
                        menu.setOrderNo(defMenu.getSortId());
                        menus.add(menu);

                        List<DeflaultMoudle> moudleList = defMenu.getDeflaultMoudleList();
                        if (moudleList != null && moudleList.size() > 0) {
                            for (DeflaultMoudle moudle : moudleList) {
                                TSysMenu thirdMenu = new TSysMenu();
                                // The leaf path appends "#code#" to a group path that already ends
                                // in '#', e.g. #bizroot#fa6#34##M01# for module M01.
                                String thirdPath = firstPath + "#" + moudle.getCode() + "#";
                                // The module code serves as menu, transaction and sub-transaction
                                // code, so init's save and update key all three rows by it.
                                thirdMenu.setMenuCode(moudle.getCode());
                                thirdMenu.setTransCode(moudle.getCode());
                                thirdMenu.setSubTransCode(moudle.getCode());
                                thirdMenu.setMenuName(moudle.getName());
                                // Leaf menus hang under the derived group code, not under the kind
                                // code.
                                thirdMenu.setParentCode(menuCode);
                                thirdMenu.setKindCode(faKindCode);
                                thirdMenu.setMenuUrl(moudle.getUrl());
                                thirdMenu.setRemark(moudle.getDesc());
                                thirdMenu.setMenuType(moudle.getUiMode());
                                thirdMenu.setModuleType(moudle.getType());
                                thirdMenu.setLeaf(true);
                                thirdMenu.setTreeIdx(thirdPath);
                                thirdMenu.setMenuIcon(moudle.getIcon());
                                thirdMenu.setParam(moudle.getParam());
                                // The HUI url is carried in the menu's extension field.
                                thirdMenu.setExtField(moudle.getHuiUrl());
                                thirdMenu.setAppCode(moudle.getAppCode());
                                thirdMenu.setOrderNo(moudle.getSortId());
                                menus.add(thirdMenu);
                            }
                        }

                    }

                }
            }
        }

        return menus;
    }

    /**
     * Folds a string into a number in 0..11112. For each char it takes the absolute value of the
     * char code minus 96, adds it to the running value shifted left five bits, and reduces the sum
     * modulo 11113. Example "ab": 'a' gives 1, so the value is 1; 'b' gives 2, so 1*32+2 = 34.
     * Because the running value stays below 11113, the shift and add fit easily in an int. A null
     * key throws, which in init ends the function-set phase through its catch.
     */
    private int toHash(String key) {
        int arraySize = 11113;
        int hashCode = 0;
        for (int i = 0; i < key.length(); i++) {
            int letterValue = key.charAt(i) - 96;
            int valAbs = Math.abs(letterValue);
            hashCode = ((hashCode << 5) + valAbs) % arraySize;
        }
        return hashCode;
    }

    /**
     * Returns at once unless the isFa6 property is true. Every code, name and id comes from a
     * property with a default, and rows are only created when missing, so changing a property
     * later creates new rows rather than renaming old ones. The steps run in a fixed order:
     * seeding, menus, modules, function sets, caches, white list, then cache refreshes.
     */
    @Override
    public void init() {
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        if (!isFa6) {
            return;
        }
        LoggerUtils.info(getClass(), "检查使用xml配置的菜单开始...");
        // Defaults: kind fa6, admin user fa6admin, role fa6role, function-set parent
        // fa6FunctionCode, white-list transaction fa6FuncSet, and kind BIZFRAME for white-list
        // rows.
        String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
        String faKindName = SysParameterUtil.getProperty("fa_kind_name", "估值6");
        String fa6adminId = SysParameterUtil.getProperty("fa_admin_id", "fa6admin");
        String fa6adminName = SysParameterUtil.getProperty("fa_admin_name", "估值6管理员");
        String fa6RoleId = SysParameterUtil.getProperty("fa_role_id", "fa6role");
        String fa6RoleName = SysParameterUtil.getProperty("fa_role_name", "估值6角色");
        String faFunctionCode = SysParameterUtil.getProperty("fa_function_code", "fa6FunctionCode");
        String fa6FuncSet = SysParameterUtil.getProperty("fa_func_set", "fa6FuncSet");
        String bizKindCode = SysParameterUtil.getProperty("biz_kind_code", "BIZFRAME");

        //获取白名单功能
        List<FunctionModule> whiteFuncList = null;

        //新增领域
        insertKind(faKindCode, faKindName);
        //新增管理员用户
        insertAdminForFa6(fa6adminId, fa6adminName);

        //新增角色

        TSysRole role = tSysRoleService.getById(fa6RoleId);
        // The role is created only when missing; an existing role keeps its stored name and kind
        // even if the properties changed.
        if (role == null) {
            insertRole(faKindCode, fa6RoleId, fa6RoleName);
        }

        // 把新增管理员添加到估值角色
        TSysRoleUser roleUserParam = new TSysRoleUser();
        // Links the admin user to the role once with right flag 1 and once with flag 2, reusing
        // the same object and changing only the flag; each link is inserted only when selectOne
        // finds no row for it.
        roleUserParam.setRoleCode(fa6RoleId);
        roleUserParam.setUserCode(fa6adminId);
        roleUserParam.setRightFlag("1");
        TSysRoleUser roleUser = roleUserMapper.selectOne(roleUserParam);
        insertRoleUser(roleUserParam, roleUser);

        roleUserParam.setRightFlag("2");
        roleUser = roleUserMapper.selectOne(roleUserParam);
        insertRoleUser(roleUserParam, roleUser);

        // The same two links are made for the built-in admin user.
        roleUserParam = new TSysRoleUser();
        roleUserParam.setRoleCode(fa6RoleId);
        roleUserParam.setUserCode("admin");
        roleUserParam.setRightFlag("1");
        roleUser = roleUserMapper.selectOne(roleUserParam);
        insertRoleUser(roleUserParam, roleUser);

        roleUserParam.setRightFlag("2");
        roleUser = roleUserMapper.selectOne(roleUserParam);
        insertRoleUser(roleUserParam, roleUser);


        // 给估值角色添加估值功能集权限
        TSysRoleRight roleRight = new TSysRoleRight();
        // Grants the role flag-1 rights on the kind code itself. Dates are nulled for the cache
        // lookup and set to 0 only when a row is inserted.
        roleRight.setTransCode(faKindCode);
        roleRight.setSubTransCode(faKindCode);
        roleRight.setBeginDate(null);
        roleRight.setCreateDate(null);
        roleRight.setEndDate(null);
        roleRight.setRoleCode(fa6RoleId);
        roleRight.setRightFlag("1");
        TSysRoleRight tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
        if (tSysRoleRight == null) {
            roleRight.setBeginDate(Long.valueOf(0));
            roleRight.setCreateDate(Long.valueOf(0));
            roleRight.setEndDate(Long.valueOf(0));
            roleRight.setRoleCode(fa6RoleId);
            roleRight.setCreateBy("admin");
            roleRight.setModuleType("system");
            roleRightMapper.insert(roleRight);
        }

        // Flag 2 goes through insertRoleRight, which checks the table directly rather than the
        // role-right cache and also stamps a tenant id, unlike the flag-1 insert above.
        roleRight.setTransCode(faKindCode);
        roleRight.setSubTransCode(faKindCode);
        roleRight.setBeginDate(null);
        roleRight.setCreateDate(null);
        roleRight.setEndDate(null);
        roleRight.setRoleCode(fa6RoleId);
        roleRight.setRightFlag("2");
        insertRoleRight(fa6RoleId, roleRight);

        /********************************************* 第一步：处理菜单 *********************************************/
        //缓存配置文件中的菜单，方便后续菜单删除范围限定
        Set<String> allFa6MenuSet = new HashSet<String>();
        long fa6menustart = new Date().getTime();
        // Also refreshes the allModule field that the module phase below reads, so this call must
        // stay ahead of that phase.
        List<TSysMenu> faMenuList = getMenuListFromXml();
        long fa6menusend = new Date().getTime();
        long fa6menutotal = fa6menusend - fa6menustart;
        LoggerUtils.info(getClass(), "获取估值6菜单消耗时间：" + fa6menutotal);
        // The whole menu phase, deletion included, is skipped when no menus came back, so a failed
        // remote call never clears existing menus.
        if (faMenuList != null && faMenuList.size() > 0) {
            fa6menusend = new Date().getTime();
            for (TSysMenu menu : faMenuList) {
                // Existence is checked in the menu cache by kind and menu code; save and update
                // both act as "admin".
                TSysMenu obj = bizMenuCacheService.getSysMenu(menu.getKindCode(), menu.getMenuCode());
                if (obj == null) {
                    save(menu, "admin");
                } else {
                    update(menu, "admin");
                }
            }

            // 清除不存在菜单
            TSysMenu menuParam = new TSysMenu();
            menuParam.setKindCode(faKindCode);
            // Every menu from getF6AllMenus whose code is not among the fetched menus is deleted,
            // except the one coded exactly as the kind code. Example: after a group is renamed,
            // its old derived code is absent from the set and that menu is deleted.
            List<TSysMenu> allFa6MenuList = bizMenuCacheService.getF6AllMenus();
            if (allFa6MenuList != null && allFa6MenuList.size() > 0) {
                for (TSysMenu item : faMenuList) {
                    allFa6MenuSet.add(item.getMenuCode());
                }
                //清除多余的菜单
                for (TSysMenu item : allFa6MenuList) {
                    if (!allFa6MenuSet.contains(item.getMenuCode()) && !StringUtils.equals(faKindCode, item.getMenuCode())) {
                        // Deletion is keyed by menu and kind code, with the remaining three
                        // arguments passed as null.
                        tSysMenuService.deleteMenuIdAndKindId(item.getMenuCode(), item.getKindCode(), null, null, null);
                    }
                }
            }
            // The total logged here is measured from the start taken before the fetch, so it
            // covers both fetching and updating.
            fa6menusend = new Date().getTime();
            fa6menutotal = fa6menusend - fa6menustart;
            LoggerUtils.info(getClass(), "更新估值6菜单消耗时间：" + fa6menutotal);
        }

        /****************************************** 处理模块 ********************************************/
        if (allModule != null && allModule.getModuleList().size() > 0) {
            // Runs only when a module list is present; it may be left from an earlier run if this
            // run's fetch failed.
            long modulestart = new Date().getTime();
            //检查所有模块
            List<TSysSubTrans> allSubTransList = bizTransCacheService.getAllSubTransList();
            TSysSubtransRelurl urlParam = new TSysSubtransRelurl();
            urlParam.setUrlParam(faKindCode);
            // Existing API mappings for the kind are keyed as "transCode#url", the same form the
            // module loop builds from module code and function id, so the two sets can be compared
            // directly.
            List<TSysSubtransRelurl> allApiList = bizSubTransRelURlCacheService.getSubTransRelurlListByFa6(faKindCode);

            Set<String> allSubTransCodeForDb = new HashSet<String>();
            Set<String> allSubTransCodeForXml = new HashSet<String>();
            Set<String> allApiForDb = new HashSet<String>();
            Set<String> allApiForXml = new HashSet<String>();

            if (allSubTransList != null && allSubTransList.size() > 0) {
                for (TSysSubTrans item : allSubTransList) {
                    allSubTransCodeForDb.add(item.getSubTransCode());
                }
            }
            if (allApiList != null && allApiList.size() > 0) {
                for (TSysSubtransRelurl item : allApiList) {
                    allApiForDb.add(item.getTransCode() + "#" + item.getUrl());
                }
            }


            // Each module becomes a sub-transaction whose transaction and sub-transaction codes
            // are both the module code; its type is also recorded in the moduleMap field for the
            // function-set phase.
            for (BaseModule baseModule : allModule.getModuleList()) {
                String transCode = baseModule.getCode();
                String moduleType = baseModule.getType();
                allSubTransCodeForXml.add(transCode);
                moduleMap.put(transCode, moduleType);


                // An existing row is updated in place with the new name and type, keeping its
                // other columns; a new row carries only the codes, name and type.
                TSysSubTrans msubTrans = bizTransCacheService.getSysSubTrans(transCode, transCode);
                TSysSubTrans mobj = new TSysSubTrans();
                mobj.setTransCode(transCode);
                mobj.setSubTransCode(transCode);
                mobj.setSubTransName(baseModule.getName());
                mobj.setModuleType(moduleType);
                if (msubTrans == null) {
                    subTransMapper.insert(mobj);
                } else {
                    msubTrans.setSubTransName(baseModule.getName());
                    msubTrans.setModuleType(moduleType);
                    subTransMapper.updateSubTrans(msubTrans);
                }


                // The try covers only the actions, so a failure is logged, the rows written for
                // that module so far stay, and the loop moves on to the next module.
                try {
                    List<BaseAction> actions = baseModule.getActionList();
                    if (actions != null && actions.size() > 0) {
                        for (BaseAction baseAction : actions) {
                            TSysSubTrans param = new TSysSubTrans();
                            // Action sub-transaction codes are "module#action"; module M01 with
                            // action add gives M01#add under transaction M01.
                            String subTransCode = transCode + "#" + baseAction.getCode();
                            allSubTransCodeForXml.add(subTransCode);

                            param.setTransCode(transCode);
                            param.setSubTransCode(subTransCode);
                            TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
                            TSysSubTrans obj = new TSysSubTrans();
                            obj.setTransCode(transCode);
                            obj.setSubTransCode(subTransCode);
                            obj.setSubTransName(baseAction.getName());
                            obj.setModuleType(moduleType);
                            if (subTrans == null) {
                                subTransMapper.insert(obj);
                            } else {
                                subTrans.setSubTransName(baseAction.getName());
                                subTrans.setModuleType(moduleType);
                                subTransMapper.updateSubTrans(subTrans);
                            }

                            // 给估值角色添加估值功能权限
                            roleRight = new TSysRoleRight();
                            // Flags 1 and 2 are each granted to the role when the cache finds no
                            // such right; insertActionInRoleRight marks them as action rights and
                            // only logs insert errors.
                            roleRight.setTransCode(transCode);
                            roleRight.setSubTransCode(subTransCode);
                            roleRight.setBeginDate(null);
                            roleRight.setCreateDate(null);
                            roleRight.setEndDate(null);
                            roleRight.setRoleCode(fa6RoleId);
                            roleRight.setRightFlag("1");
                            tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
                            if (tSysRoleRight == null) {
                                insertActionInRoleRight(fa6RoleId, roleRight, moduleType);
                            }

                            roleRight = new TSysRoleRight();
                            roleRight.setTransCode(transCode);
                            roleRight.setSubTransCode(subTransCode);
                            roleRight.setBeginDate(null);
                            roleRight.setCreateDate(null);
                            roleRight.setEndDate(null);
                            roleRight.setRoleCode(fa6RoleId);
                            roleRight.setRightFlag("2");
                            tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
                            if (tSysRoleRight == null) {
                                insertActionInRoleRight(fa6RoleId, roleRight, moduleType);
                            }


                            // Each API maps to a row keyed by transaction, the bare action code
                            // (without the module prefix) and the function id as url. A missing
                            // row is inserted with the API's service name and with the kind code
                            // in urlParam.
                            List<BaseApi> apiList = baseAction.getApiList();
                            if (apiList != null && apiList.size() > 0) {
                                for (BaseApi api : apiList) {
                                    allApiForXml.add(transCode + "#" + api.getFuncID());
                                    TSysSubtransRelurl funParam = new TSysSubtransRelurl();
                                    funParam.setTransCode(transCode);
                                    funParam.setSubTransCode(baseAction.getCode());
                                    funParam.setUrl(api.getFuncID());
                                    TSysSubtransRelurl function = subtransRelurlMapper.selectOne(funParam);
                                    if (function == null) {
                                        funParam.setUrlName(api.getServiceName());
                                        funParam.setUrlParam(faKindCode);
                                        subtransRelurlMapper.insert(funParam);
                                    } else {
                                        // An existing mapping only has its name refreshed.
                                        function.setUrlName(api.getServiceName());
                                        subtransRelurlMapper.updateRelUrl(function);
                                    }

                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    LoggerUtils.info(getClass(), "处理action出错" + e);
                }
            }

            // Stored mappings whose key was not collected this run are deleted by transaction code
            // and url. A module whose actions threw partway collected fewer keys, so its later
            // mappings fall into this deletion. tmp[1] is the text between the first and second
            // '#', so the pair is recovered exactly only when the transaction code holds no '#'.
            for (String api : allApiForDb) {
                if (!allApiForXml.contains(api)) {
                    String[] tmp = api.split("#");
                    TSysSubtransRelurl apiParam = new TSysSubtransRelurl();
                    apiParam.setUrl(tmp[1]);
                    apiParam.setTransCode(tmp[0]);
                    subtransRelurlMapper.delete(apiParam);
                }
            }
            long modulesend = new Date().getTime();
            long mouduletotal = modulesend - modulestart;
            LoggerUtils.info(getClass(), "更新估值6的module消耗时间：" + mouduletotal);

        }
        long funcsetstart = new Date().getTime();
        //保存FunctionSet字段
        Map<String, String> functionModuleSetMap = new HashMap<String, String>();

        // Stays null when the List_FunctionSet call or its parse fails, and that skips the whole
        // function-set phase below.
        FunctionSetList functionList = null;
        try {
            MapWriter mw = new MapWriter();
            IDataset ds = mw.getDataset();
            IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService", "0", "0", "List_FunctionSet", ds);
            String return_data = dataset.getString("return_data");
            functionList = JSONObject.parseObject(return_data, FunctionSetList.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.moduleparse.api.XmlParseService连接失败，请检查");
        }
        long funcsetend = new Date().getTime();
        long funcTotal = funcsetend - funcsetstart;
        LoggerUtils.info(getClass(), "获取估值6的functSet消耗时间：" + funcTotal);


        // One try covers the whole phase, so any exception, such as a null group caption reaching
        // toHash, stops it where it is and leaves the rows written so far.
        try {
            if (functionList != null) {
                funcsetstart = new Date().getTime();
                List<TSysFuncSet> allFuncSetList = bizFuncSetCacheService.getAllFuncSetList();

                Set<String> allCodeForDb = new HashSet<String>();
                Set<String> allCodeForXml = new HashSet<String>();

                if (allFuncSetList != null && allFuncSetList.size() > 0) {
                    for (TSysFuncSet funcset : allFuncSetList) {
                        // Stored keys are "code#parentCode", the reverse of the "parent#code"
                        // sub-transaction codes built below.
                        allCodeForDb.add(funcset.getSubTransCode() + "#" + funcset.getParentCode());
                    }
                }

                List<Group> groupList = functionList.getGroupList();

                if (groupList != null && groupList.size() > 0) {
                    for (Group group : groupList) {

                        // Group codes come from the caption through toHash, the same derivation as
                        // menu group codes, so a group with the same text as a menu group gets the
                        // same code.
                        String groupCode = toHash(group.getCaption()) + "";
                        allCodeForXml.add(groupCode);
                        FunctionSet fb = new FunctionSet();
                        fb.setName(group.getCaption());

                        TSysFuncSet funcSet = new TSysFuncSet();
                        funcSet.setSubTransCode(groupCode);
                        funcSet.setSubTransName(group.getCaption());
                        funcSet.setParentCode(faFunctionCode);
                        // Groups sit under the configured function-set parent code; on update,
                        // insertOrUpateFuncSet keeps the stored module and action codes.
                        insertOrUpateFuncSet(groupCode, funcSet);

                        roleRight = new TSysRoleRight();
                        roleRight.setTransCode(groupCode);
                        roleRight.setSubTransCode(groupCode);
                        roleRight.setBeginDate(null);
                        roleRight.setCreateDate(null);
                        roleRight.setEndDate(null);
                        roleRight.setRoleCode(fa6RoleId);
                        roleRight.setRightFlag("1");
                        insertRoleRight(fa6RoleId, roleRight);

                        // The object is reused for flag 2. Its dates are cleared again here and
                        // insertRoleRight resets the tenant, but the creator and module type set
                        // by a flag-1 insert remain on it.
                        roleRight.setBeginDate(null);
                        roleRight.setCreateDate(null);
                        roleRight.setEndDate(null);
                        roleRight.setRightFlag("2");
                        insertRoleRight(fa6RoleId, roleRight);


                        List<FunctionSet> functions = group.getFunctionSetList();
                        if (functions != null && functions.size() > 0) {
                            for (FunctionSet fun : functions) {

                                // Function-set codes come from the remote as they are. Module
                                // codes under them also join the keep-set, so a stored set whose
                                // code equals a module code survives the cleanup.
                                allCodeForXml.add(fun.getCode());
                                funcSet = new TSysFuncSet();
                                funcSet.setSubTransCode(fun.getCode());
                                funcSet.setRemark(fun.getComment());
                                funcSet.setSubTransName(fun.getName());

                                StringBuffer detail = new StringBuffer();
                                StringBuffer moduleCode = new StringBuffer();
                                StringBuffer actionCode = new StringBuffer();
                                StringBuffer moduleType = new StringBuffer();

                                // For each module, the code and type are appended as "$"-separated
                                // entries, its description is added followed by "</br>", and each
                                // listed action adds "$module#action". Example: modules M01
                                // (actions add, del) and M02 (none) give module code M01$M02 and
                                // action code M01#add$M01#del once the leading "$" is dropped.
                                List<Module> moudules = fun.getModuleList();
                                if (moudules != null && moudules.size() > 0) {
                                    for (Module item : moudules) {
                                        allCodeForXml.add(item.getCode());
                                        // Only one module per function set is kept: each put
                                        // replaces the previous one, so the last module listed
                                        // wins.
                                        functionModuleSetMap.put(fun.getCode(), item.getCode());
                                        funcSet.setModuleType(moduleMap.get(item.getCode()));
                                        detail.append(item.getDesc()).append("</br>");
                                        moduleCode.append("$").append(item.getCode());
                                        // The type comes from the moduleMap field filled in the
                                        // module phase; a code not seen there appends the text
                                        // "null", since a null String is appended that way.
                                        moduleType.append("$").append(moduleMap.get(item.getCode()));
                                        List<String> actions = item.getActions();
                                        if (actions != null && actions.size() > 0) {
                                            for (String action : actions) {
                                                String code = item.getCode() + "#" + action;
                                                actionCode.append("$").append(code);
                                            }
                                        }
                                    }
                                }
                                // substring(1) drops the leading "$". With no modules, type,
                                // module code and action code become null while detail becomes an
                                // empty string.
                                funcSet.setModuleType(moduleType.length() > 0 ? moduleType.substring(1) : null);
                                funcSet.setDetail(detail.toString());
                                funcSet.setModuleCode(moduleCode.length() > 0 ? moduleCode.substring(1) : null);
                                funcSet.setActionCode(actionCode.length() > 0 ? actionCode.substring(1) : null);
                                funcSet.setParentCode(groupCode);

                                // On update, insertOrUpateFuncSet replaces the module and action
                                // codes computed here with the stored ones, so those two fields
                                // are set only when the set is first inserted; name, remark, type,
                                // detail and parent do come from this run.
                                insertOrUpateFuncSet(fun.getCode(), funcSet);


                                // 新增子功能
                                String subTransCode = groupCode + "#" + fun.getCode();
                                // Writes sub-transaction "group#set" under transaction group, e.g.
                                // 34#F01; role rights for both flags follow.
                                insertOrUpdateSubTrans(groupCode, fun, subTransCode);

                                roleRight = new TSysRoleRight();
                                roleRight.setTransCode(groupCode);
                                roleRight.setSubTransCode(subTransCode);
                                roleRight.setBeginDate(null);
                                roleRight.setCreateDate(null);
                                roleRight.setEndDate(null);
                                roleRight.setRoleCode(fa6RoleId);
                                roleRight.setRightFlag("1");
                                insertRoleRight(fa6RoleId, roleRight);

                                roleRight.setBeginDate(null);
                                roleRight.setCreateDate(null);
                                roleRight.setEndDate(null);
                                roleRight.setRightFlag("2");
                                insertRoleRight(fa6RoleId, roleRight);

                            }
                        }
                    }
                    // 处理估值功能集下的功能集
                    roleRight = new TSysRoleRight();
                    // Rights on the function-set parent code itself are granted once, after all
                    // groups are processed.
                    roleRight.setTransCode(faFunctionCode);
                    roleRight.setSubTransCode(faFunctionCode);
                    roleRight.setBeginDate(null);
                    roleRight.setCreateDate(null);
                    roleRight.setEndDate(null);
                    roleRight.setRoleCode(fa6RoleId);
                    roleRight.setRightFlag("1");
                    insertRoleRight(fa6RoleId, roleRight);

                    roleRight = new TSysRoleRight();
                    roleRight.setTransCode(faFunctionCode);
                    roleRight.setSubTransCode(faFunctionCode);
                    roleRight.setBeginDate(null);
                    roleRight.setCreateDate(null);
                    roleRight.setEndDate(null);
                    roleRight.setRoleCode(fa6RoleId);
                    roleRight.setRightFlag("2");
                    insertRoleRight(fa6RoleId, roleRight);


                    // 清理数据库里的没用数据
                    for (String code : allCodeForDb) {
                        // An entry with an empty parent code splits into a single part, because
                        // split drops trailing empty strings, and is skipped.
                        String[] tmpCode = code.split("\\#");
                        if (tmpCode == null || tmpCode.length < 2) {
                            continue;
                        }
                        String subTransCode = tmpCode[0];
                        String parentCode = tmpCode[1];
                        String funcSetCode = parentCode + "#" + subTransCode;
                        // A row of the remote's groups (under faFunctionCode) or of their function
                        // sets is removed only when its own code is absent from every code
                        // collected from the xml: groups, function sets and modules; other sets,
                        // and the fixed ALL001, are kept. Its role rights and its "parent#code"
                        // sub-transaction are removed with it.
                        if (!allCodeForXml.contains(subTransCode) && !StringUtils.equals("ALL001", subTransCode)
                                && (StringUtils.equals(faFunctionCode, parentCode) || allCodeForDb.contains(parentCode + "#" + faFunctionCode))) {
                            // Rows are deleted by the set's own code. The role-right filter sets
                            // both transaction and sub-transaction to that code, which is the form
                            // this phase grants for groups.
                            tSysFuncSetMapper.deleteByPrimaryKey(subTransCode);
                            roleRight = new TSysRoleRight();
                            roleRight.setTransCode(subTransCode);
                            roleRight.setSubTransCode(subTransCode);
                            roleRight.setBeginDate(null);
                            roleRight.setCreateDate(null);
                            roleRight.setEndDate(null);
                            roleRight.setTenantUuid(null);
                            roleRightMapper.delete(roleRight);

                            TSysSubTrans subTrans = new TSysSubTrans();
                            subTrans.setSubTransCode(funcSetCode);
                            subTransMapper.delete(subTrans);
                        }
                    }
                }

                funcsetend = new Date().getTime();
                funcTotal = funcsetend - funcsetstart;
                LoggerUtils.info(getClass(), "更新估值6的functSet消耗时间：" + funcTotal);


            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "处理funcSet出错" + e);
        }

        // The cache handle is taken from LocalCacheManager and stored there on first use, so this
        // code and initApi share a single handle.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache collectionCache = hsCache.getCollectionCache();
        if (collectionCache != null) {
            // 功能集和module关系
            if (functionModuleSetMap != null && functionModuleSetMap.size() > 0) {
                // Stores function-set code to module code; nothing is written when no function set
                // listed a module.
                collectionCache.mapSet("fa6-funset-module", functionModuleSetMap);
            }

        }

        // Rebuilds the API cache entries from the mappings read through the relation-url cache
        // service, after the module phase has written them.
        initApi();

        // The whole function-set table is evicted and reloaded; an empty table leaves the key
        // absent.
        if (hsCache.exists(BizConstants.TSYS_FUNCSET)) {
            hsCache.evict(BizConstants.TSYS_FUNCSET);
        }
        LoggerUtils.info(getClass(), "设置功能集缓存(估值6)开始...");
        List<TSysFuncSet> list = tSysFuncSetMapper.selectAll();
        if (list != null && list.size() > 0) {
            hsCache.put(BizConstants.TSYS_FUNCSET, list);
        }
        try {
            MapWriter mw = new MapWriter();
            IDataset ds = mw.getDataset();
            // White-list functions come from a separate remote service; a failure or blank reply
            // leaves the list null, and insertFa6WhiteFunction then does nothing.
            IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.datapermission.api.DataPermissionService", "0", "0", "List_WhiteFunction", ds);
            String return_data = dataset.getString("return_data");
            //json转FunctionModule
            if (StringUtils.isNotBlank(return_data)) {
                whiteFuncList = JSONArray.parseArray(return_data, FunctionModule.class);
            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.datapermission.api.DataPermissionService连接失败，请检查");
        }

        // Runs after initApi, so API mappings it deletes remain in the API cache built above until
        // that cache is rebuilt.
        insertFa6WhiteFunction(fa6FuncSet, bizKindCode, whiteFuncList);
        // Refreshes the menu and transaction caches last, after all table writes of this run.
        bizMenuCacheService.refresh();
        bizTransCacheService.refresh();
        LoggerUtils.info(getClass(), "检查使用xml配置的菜单结束...");


    }

    /**
     * Stamps the right as an action right with zero dates, "admin" as creator and the given module
     * type, then inserts it. Any insert error is only logged, so a duplicate or failed row does
     * not stop the module loop. There is no existence check here, so callers check the role-right
     * cache first.
     */
    private void insertActionInRoleRight(String fa6RoleId, TSysRoleRight roleRight, String moduleType) {
        try {
        	roleRight.setActionType("true");
            roleRight.setBeginDate(Long.valueOf(0));
            roleRight.setCreateDate(Long.valueOf(0));
            roleRight.setEndDate(Long.valueOf(0));
            roleRight.setRoleCode(fa6RoleId);
            roleRight.setCreateBy("admin");
            roleRight.setModuleType(moduleType);
            roleRightMapper.insert(roleRight);
        } catch (Exception e) {
        	LoggerUtils.info(getClass(), "处理失败" + e);
        }
    }

    /**
     * Inserts the prepared link only when the caller's lookup found none.
     */
    private void insertRoleUser(TSysRoleUser roleUserParam, TSysRoleUser roleUser) {
        if (roleUser == null) {
            roleUserMapper.insert(roleUserParam);
        }
    }

    /**
     * Role type 0 and role flag 4 are fixed here; the role is saved through the role service with
     * "admin" as acting user.
     */
    private void insertRole(String faKindCode, String fa6RoleId, String fa6RoleName) {
        TSysRole roleParam = new TSysRole();
        roleParam.setRoleCode(fa6RoleId);
        roleParam.setRoleName(fa6RoleName);
        roleParam.setKindCode(faKindCode);
        roleParam.setRoleType(Integer.valueOf(0));
        roleParam.setRoleFlag(Integer.valueOf(4));
        tSysRoleService.save(roleParam, "admin");
    }

    /**
     * Creates the user only when no user has that id, with status, type and lock status all "0";
     * an existing user is left untouched.
     */
    private void insertAdminForFa6(String fa6adminId, String fa6adminName) {
        TSysUser user = tSysUserService.getById(fa6adminId);
        if (user == null) {
            TSysUser obj = new TSysUser();
            obj.setUserId(fa6adminId);
            obj.setUserName(fa6adminName);
            obj.setUserStatus("0");
            obj.setUserType("0");
            obj.setLockStatus("0");
            tSysUserService.save(obj, "admin");
        }
    }

    /**
     * Creates the kind under parent 0006 with kind type 5, platform 0 and a mnemonic equal to its
     * code; an existing kind keeps its stored name.
     */
    private void insertKind(String faKindCode, String faKindName) {
        TSysKind kind = tSysKindService.getById(faKindCode);
        if (kind == null) {
            TSysKind kindObj = new TSysKind();
            kindObj.setKindCode(faKindCode);
            kindObj.setKindName(faKindName);
            kindObj.setParentCode("0006");
            kindObj.setKindType("5");
            kindObj.setMnemonic(faKindCode);
            kindObj.setPlatform("0");
            tSysKindService.save(kindObj, "admin");
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it makes sure a transaction coded
     * fa6FuncSet exists, then, for each function, deletes every sub-transaction and every API
     * mapping whose code or url equals the function code. It then inserts one sub-transaction for
     * that function under the white-list transaction, with control and login flags 0. Example:
     * function Q01, previously mapped under module M01, loses that mapping and reappears as
     * sub-transaction Q01 of fa6FuncSet.
     */
    private void insertFa6WhiteFunction(String fa6FuncSet, String bizKindCode, List<FunctionModule> whiteFuncList) {
        if (whiteFuncList != null && whiteFuncList.size() > 0) {

            long start = new Date().getTime();
            TSysTrans transParam = bizTransCacheService.getSysTrans(fa6FuncSet);
            if (transParam == null) {
                TSysTrans trans = new TSysTrans();
                trans.setTransCode(fa6FuncSet);
                trans.setTransName("估值6非权限校验功能集");
                trans.setKindCode(bizKindCode);
                trans.setModelCode("2");
                transMapper.insert(trans);
            }

            for (FunctionModule func : whiteFuncList) {
                TSysSubTrans subTansParam = new TSysSubTrans();
                subTansParam.setSubTransCode(func.getFunctionCode());
                List<TSysSubTrans> list = subTransMapper.select(subTansParam);
                // Select and delete use the same filter, so every row with this code is removed,
                // whatever its transaction.
                if (list != null && list.size() > 0) {
                    subTransMapper.delete(subTansParam);
                }
                TSysSubtransRelurl api = new TSysSubtransRelurl();
                api.setUrl(func.getFunctionCode());
                List<TSysSubtransRelurl> apiList = subtransRelurlMapper.select(api);
                if (apiList != null && apiList.size() > 0) {
                    subtransRelurlMapper.delete(api);
                }

                // The object used as the filter is then filled in and inserted, so the new row's
                // code is the function code.
                subTansParam.setTransCode(fa6FuncSet);
                subTansParam.setCtrlFlag("0");
                subTansParam.setLoginFlag("0");
                subTansParam.setKindCode(bizKindCode);
                subTansParam.setSubTransName(func.getDesc());
                subTransMapper.insert(subTansParam);

            }

            long end = new Date().getTime();
            long total = end - start;
            LoggerUtils.info(getClass(), "更新白名单总共消耗：" + total);

        }
    }

    /**
     * The update path writes by primary key a fresh object holding only the codes and name, rather
     * than the loaded row that the module phase updates.
     */
    private void insertOrUpdateSubTrans(String groupCode, FunctionSet fun, String subTransCode) {
        TSysSubTrans param = new TSysSubTrans();
        param.setTransCode(groupCode);
        param.setSubTransCode(subTransCode);
        TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(groupCode, subTransCode);
        TSysSubTrans obj = new TSysSubTrans();
        obj.setTransCode(groupCode);
        obj.setSubTransCode(subTransCode);
        obj.setSubTransName(fun.getName());

        if (subTrans == null) {
            subTransMapper.insert(obj);
        } else {
            subTransMapper.updateByPrimaryKey(obj);
        }
    }

    /**
     * Does nothing unless role, transaction, sub-transaction and flag are all non-blank. The
     * lookup goes straight to the table with the tenant cleared. A new row gets zero dates,
     * "admin" as creator, module type "system" and tenant BIZUUID. The object is changed in place,
     * which callers that reuse it for the next flag will see.
     */
    private void insertRoleRight(String fa6RoleId, TSysRoleRight roleRight) {
        if (StringUtils.isNotBlank(roleRight.getRoleCode()) && StringUtils.isNotBlank(roleRight.getTransCode()) && StringUtils.isNotBlank(roleRight.getSubTransCode()) && StringUtils.isNotBlank(roleRight.getRightFlag())) {
            roleRight.setTenantUuid(null);
            TSysRoleRight tSysRoleRight = roleRightMapper.selectOne(roleRight);
            if (tSysRoleRight == null) {
                roleRight.setBeginDate(Long.valueOf(0));
                roleRight.setCreateDate(Long.valueOf(0));
                roleRight.setEndDate(Long.valueOf(0));
                roleRight.setRoleCode(fa6RoleId);
                roleRight.setCreateBy("admin");
                roleRight.setModuleType("system");
                roleRight.setTenantUuid("BIZUUID");
                roleRightMapper.insert(roleRight);
            }
        }
    }

    /**
     * The code passed as groupCode is either a group or a function-set code; it is looked up in
     * the function-set cache. On update, the stored module and action codes are copied onto the
     * new object before it is written by primary key.
     */
    private void insertOrUpateFuncSet(String groupCode, TSysFuncSet funcSet) {
        TSysFuncSet selectFuncSet = bizFuncSetCacheService.getFuncSet(groupCode);
        if (selectFuncSet == null) {
            tSysFuncSetMapper.insert(funcSet);
        } else {
            funcSet.setModuleCode(selectFuncSet.getModuleCode());
            funcSet.setActionCode(selectFuncSet.getActionCode());
            tSysFuncSetMapper.updateByPrimaryKey(funcSet);
        }
    }

    /**
     * Rebuilds two API cache entries from every mapping returned by the relation-url cache
     * service. SUBTRANS_API is a hash from transaction code to a JSON array of that transaction's
     * mappings. TSYS_SUbTRANSRELURL is a list of TSysUserRight objects carrying name, url and
     * "trans#sub" in their transaction, sub-transaction and book-id fields.
     */
    private void initApi() {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        if (hsCache.exists(BizConstants.TSYS_SUbTRANSRELURL)) {
            hsCache.evict(BizConstants.TSYS_SUbTRANSRELURL);
        }
        LoggerUtils.info(getClass(), "设置功能映射API缓存开始(估值6)...");

        List<TSysSubtransRelurl> allList = bizSubTransRelURlCacheService.getAllSubTransRelurlList();
        //分组
        Map<String, String> mapGroup = groupList(allList);

        // 功能映射api
        HSCollectionCache collectionCache = hsCache.getCollectionCache();
        if (collectionCache != null) {
            // The hash is not written when there are no mappings.
            if (mapGroup != null && mapGroup.size() > 0) {
                collectionCache.mapSet(BizConstants.SUBTRANS_API, mapGroup);
            }
        }

        List<TSysUserRight> apiList = new ArrayList<TSysUserRight>();
        if (allList != null && allList.size() > 0) {
            for (TSysSubtransRelurl item : allList) {
                TSysUserRight right = new TSysUserRight();
                right.setTransCode(item.getUrlName());
                right.setSubTransCode(item.getUrl());
                // The book id carries "transCode#subTransCode"; because mappings store the bare
                // action code, this gives e.g. M01#add.
                right.setBookId(item.getTransCode() + "#" + item.getSubTransCode());
                apiList.add(right);
            }
        }

        // The list is put even when empty, unlike the hash above.
        hsCache.put(BizConstants.TSYS_SUbTRANSRELURL, apiList);
        LoggerUtils.info(getClass(), "设置功能映射API缓存结束(估值6)...");
    }

    /**
     * 分组
     *
     * @param urls
     * @return key 功能id value 地址集合
     */
    private Map<String, String> groupList(List<TSysSubtransRelurl> urls) {
        // Groups mappings by transaction code. The JSON for a code is rewritten after each item is
        // added, so the final value holds the complete list. Example: items (M01,u1) and (M01,u2)
        // leave M01 mapped to a two-element array.
        Map<String, List<TSysSubtransRelurl>> map = new HashMap<String, List<TSysSubtransRelurl>>();
        Map<String, String> jsonStr = new HashMap<String, String>();
        for (TSysSubtransRelurl item : urls) {
            List<TSysSubtransRelurl> tmpList = map.get(item.getTransCode());
            if (tmpList == null) {
                tmpList = new ArrayList<TSysSubtransRelurl>();
                tmpList.add(item);
                map.put(item.getTransCode(), tmpList);
            } else {
                tmpList.add(item);
            }
            jsonStr.put(item.getTransCode(), JSONArray.toJSONString(tmpList));
        }

        return jsonStr;
    }

    /**
     * Inserts the transaction, sub-transaction and menu rows that the caches report missing, then
     * calls the two ParentId insert mappers with quoted lists of ancestor codes. Afterwards it
     * grants rights to the admin role: flag 2 always, and flag 1 when assignedToAdmin is true. The
     * configured role gets both flags. Any exception is logged and skips the remaining steps.
     */
    private void save(TSysMenu sysMenu, String currUserId) {

        String menuCode = sysMenu.getMenuCode();

        String kindCode = sysMenu.getKindCode();

        if (StringUtils.isBlank(kindCode)) {
            kindCode = DEFUALT_KINDCODE;
        }
        boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin", true);

        TSysTrans sysTrans = getSysTransByMenu(sysMenu);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(sysMenu);

        String sysUser = "admin";
        String sysRole = "admin";

        // Transaction and sub-transaction codes are forced to equal the menu code.
        sysMenu.setSubTransCode(menuCode);
        sysMenu.setTransCode(menuCode);

        String parentCode = sysMenu.getParentCode();

        if (StringUtils.isNotBlank(parentCode)) {
            sysMenu.setParentCode(parentCode);
        }
        // The order-number query always runs, but its value is used only when the menu has none of
        // its own; a count of 3 gives 4.
        Integer orderNo = generateOrderNo(parentCode);
        sysMenu.setOrderNo(sysMenu.getOrderNo() != null ? sysMenu.getOrderNo() : orderNo);

        StringBuffer userRightIds = new StringBuffer();

        StringBuffer roleRightIds = new StringBuffer();

        // Both lists start with the quoted parent code and gain one quoted code per ancestor;
        // substring(1) drops the first comma. Example: parent 34 and one ancestor coded fa6 give
        // '34','fa6'.
        userRightIds.append(",'").append(parentCode).append("'");

        roleRightIds.append(",'").append(parentCode).append("'");

        try {

            // Each insert has its own cache check, so a menu partly saved by an earlier run gets
            // only its missing rows.
            if (!bizTransCacheService.isExistTrans(menuCode)) {
                transMapper.insert(sysTrans);
            }

            if (!bizTransCacheService.isExistSubTrans(menuCode, menuCode)) {
                subTransMapper.insert(sysSubTrans);
            }

            if (!bizMenuCacheService.exists(kindCode, menuCode)) {
                menuMapper.insert(sysMenu);
            }

            List<TSysMenu> syslist = bizMenuCacheService.getAllParentsMenu(kindCode, parentCode);
            for (int i = 0; i < syslist.size(); i++) {
                TSysMenu menu = syslist.get(i);
                userRightIds.append(",'").append(menu.getTransCode()).append("'");
                roleRightIds.append(",'").append(menu.getSubTransCode()).append("'");
            }
            String tmpUserRightIds = userRightIds.substring(1);
            String tmpRoleRightIds = roleRightIds.substring(1);

            userRightMapper.insertUserRightByParentId(tmpUserRightIds);

            roleRightMapper.insertRoleRightByParentId(tmpRoleRightIds);

            // The admin role's flag-2 right is inserted only when the role-right cache has no
            // match; it carries the menu's module type.
            TSysRoleRight roleRight = new TSysRoleRight();
            roleRight.setTransCode(sysSubTrans.getTransCode());
            roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
            roleRight.setBeginDate(Long.valueOf(0));
            roleRight.setEndDate(Long.valueOf(0));
            roleRight.setCreateDate(Long.valueOf(0));
            roleRight.setRoleCode(sysRole);
            roleRight.setRightFlag("2");
            TSysRoleRight tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
            if (tSysRoleRight == null) {
                roleRight.setCreateBy(sysUser);
                roleRight.setModuleType(sysMenu.getModuleType());
                roleRightMapper.insert(roleRight);
            }
            if (assignedToAdmin) {
                roleRight = new TSysRoleRight();
                roleRight.setTransCode(sysSubTrans.getTransCode());
                roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
                roleRight.setBeginDate(Long.valueOf(0));
                roleRight.setEndDate(Long.valueOf(0));
                roleRight.setCreateDate(Long.valueOf(0));
                roleRight.setRoleCode(sysRole);
                roleRight.setRightFlag("1");
                tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
                if (tSysRoleRight == null) {
                    roleRight.setCreateBy(sysUser);
                    roleRight.setModuleType(sysMenu.getModuleType());
                    roleRightMapper.insert(roleRight);
                }
            }
            //为估值6的角色新增权限
            String fa6RoleId = SysParameterUtil.getProperty("fa_role_id", "fa6role");


            // The configured role gets both flags, regardless of assignedToAdmin.
            roleRight = new TSysRoleRight();
            roleRight.setTransCode(sysSubTrans.getTransCode());
            roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
            roleRight.setBeginDate(Long.valueOf(0));
            roleRight.setEndDate(Long.valueOf(0));
            roleRight.setCreateDate(Long.valueOf(0));
            roleRight.setRoleCode(fa6RoleId);
            roleRight.setRightFlag("1");
            tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
            if (tSysRoleRight == null) {
                roleRight.setCreateBy(sysUser);
                roleRight.setModuleType(sysMenu.getModuleType());
                roleRightMapper.insert(roleRight);
            }

            roleRight = new TSysRoleRight();
            roleRight.setTransCode(sysSubTrans.getTransCode());
            roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
            roleRight.setBeginDate(Long.valueOf(0));
            roleRight.setCreateDate(Long.valueOf(0));
            roleRight.setRoleCode(fa6RoleId);
            roleRight.setRightFlag("2");
            tSysRoleRight = roleRightCacheService.getRoleRight(roleRight);
            if (tSysRoleRight == null) {
                roleRight.setCreateBy(sysUser);
                roleRight.setModuleType(sysMenu.getModuleType());
                roleRightMapper.insert(roleRight);
            }

        } catch (Exception e) {
            LoggerUtils.info(getClass(), "新增估值6菜单出现异常：" + e);
        }

    }

    /**
     * Returns without change when the menu or kind code is blank, or when no row exists for the
     * menu under its old kind, which is kindId when set and otherwise the kind code. A parent
     * change recomputes the tree paths of the menu's children. The transaction, sub-transaction
     * and menu rows are then updated. Errors are logged.
     */
    private void update(TSysMenu sysMenu, String currUserId) {
        //校验必要的字段
        String menuCode = sysMenu.getMenuCode();
        String kindCode = sysMenu.getKindCode();
        String oldKindCode = StringUtils.isNotBlank(sysMenu.getKindId()) ? sysMenu.getKindId() : kindCode;
        if (StringUtils.isBlank(menuCode)) {
            return;
        }

        if (StringUtils.isBlank(kindCode)) {
            return;
        }

        // A blank remark is stored as a single space.
        if (StringUtils.isBlank(sysMenu.getRemark())) {
            sysMenu.setRemark(" ");
        }

        TSysMenu param = new TSysMenu();
        param.setMenuCode(menuCode);
        param.setKindCode(oldKindCode);
        TSysMenu menuObj = menuMapper.selectOne(param);
        if (menuObj == null) {
            return;
        }

        TSysTrans sysTrans = getSysTransByMenu(sysMenu);
        TSysSubTrans sysSubTrans = getSysSubTransByMenu(sysMenu);
        try {
            TSysMenu cacheMenu = bizMenuCacheService.getSysMenu(oldKindCode, menuCode);
            // Only a parent that differs from the cached copy triggers the path rewrite; with no
            // cached copy, the rows are updated and paths are left alone.
            if (!(cacheMenu == null || sysMenu.getParentCode().equals(cacheMenu.getParentCode()))) {
                List<TSysMenu> allParentsMenu = bizMenuCacheService.getAllParentsMenu(sysMenu.getKindCode(), sysMenu.getParentCode());
                boolean flag = false;
                // The move is refused when this menu is among the new parent's ancestors, which
                // would place it inside its own subtree; in that case the method returns before
                // updating anything, including the name.
                for (TSysMenu menu : allParentsMenu) {
                    if (cacheMenu.getMenuCode().equals(menu.getMenuCode())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    return;
                }
                // 如果改变了树形节点位置，修改其树形序列
                String cacheMenuTreeIndx = cacheMenu.getTreeIdx();
                // The new path is the new parent's path plus the menu code and '#'.
                String newPIndx = productMenuTreeIdx(kindCode, sysMenu.getParentCode());
                String newMenuTreeIndx = newPIndx + sysMenu.getMenuCode() + "#";
                sysMenu.setTreeIdx(newMenuTreeIndx);

                // 刷新所有子菜单的 树形序列索引
                List<TSysMenu> menus = bizMenuCacheService.getAllChildrenMenu(kindCode, menuCode);
                for (TSysMenu menu : menus) {
                    String menuPath = menu.getTreeIdx();
                    // Child paths are rewritten by replacing the old path text; e.g.
                    // #fa6#34#M01#X# with old #fa6#34#M01# and new #fa6#35#M01# becomes
                    // #fa6#35#M01#X#.
                    menuPath = menuPath.replace(cacheMenuTreeIndx, newMenuTreeIndx);
                    menu.setTreeIdx(menuPath);
                    menuMapper.updateByPrimaryKey(menu);
                }
            }

            // Transaction and sub-transaction rows are rewritten by primary key from objects built
            // out of the incoming menu.
            transMapper.updateByPrimaryKey(sysTrans);
            subTransMapper.updateByPrimaryKey(sysSubTrans);

            // Only the listed fields are copied from the incoming menu onto the loaded row; the
            // row's other columns keep their stored values.
            menuObj.setMenuName(sysMenu.getMenuName());
            menuObj.setMenuArg(sysMenu.getMenuArg());
            menuObj.setMenuUrl(sysMenu.getMenuUrl());
            menuObj.setParentCode(sysMenu.getParentCode());
            menuObj.setMenuIcon(sysMenu.getMenuIcon());
            menuObj.setRemark(sysMenu.getRemark());
            menuObj.setOrderNo(sysMenu.getOrderNo());
            menuObj.setModuleType(sysMenu.getModuleType());
            menuObj.setMenuPluginName(sysMenu.getMenuPluginName());
            menuObj.setMenuType(sysMenu.getMenuType());
            menuObj.setHelpUrl(sysMenu.getHelpUrl());
            menuObj.setExtField(sysMenu.getExtField());
            menuObj.setAppCode(sysMenu.getAppCode());
            menuObj.setParam(sysMenu.getParam());
            menuMapper.updateMenu(menuObj);
        } catch (Exception e) {
            LoggerUtils.error(getClass(), "修改估值6菜单出现异常：" + e);
        }

    }


    /**
     * Returns the mapper's count for the parent plus one.
     */
    private int generateOrderNo(String parentCode) {
        Integer count = menuMapper.generateOrderNo(parentCode);
        return count.intValue() + 1;
    }

    /**
     * Builds "#a#b#c#" from the top down by recursing on parent codes. Recursion stops at bizroot,
     * or at a code with no cached menu, and either case gives "#code#". Example: code 35 whose
     * parent fa6 is not cached gives #fa6#35#.
     */
    private String productMenuTreeIdx(String kindCode, String menuCode) {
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

    /**
     * The transaction mirrors the menu's code, name and kind, with model code 2.
     */
    private TSysTrans getSysTransByMenu(TSysMenu menuItem) {
        TSysTrans sysTrans = new TSysTrans();
        sysTrans.setTransCode(menuItem.getMenuCode());
        sysTrans.setTransName(menuItem.getMenuName());
        sysTrans.setKindCode(menuItem.getKindCode());
        sysTrans.setModelCode("2");
        return sysTrans;
    }

    /**
     * The sub-transaction uses the menu code for both codes, takes the menu url as relUrl and sets
     * login flag 1.
     */
    private TSysSubTrans getSysSubTransByMenu(TSysMenu menuItem) {
        TSysSubTrans sysSubTrans = new TSysSubTrans();
        sysSubTrans.setTransCode(menuItem.getMenuCode());
        sysSubTrans.setSubTransCode(menuItem.getMenuCode());
        sysSubTrans.setSubTransName(menuItem.getMenuName());
        sysSubTrans.setRelUrl(menuItem.getMenuUrl());
        sysSubTrans.setLoginFlag("1");
        return sysSubTrans;
    }


    /**
     * 根据功能集配置的action，为已有子功能权限的角色补全action权限
     */
    private void upateRoleRight() {
        LoggerUtils.info(getClass(), "估值6角色权限补全开始...");
        long start = new Date().getTime();

        // Covers every role from the role service, not just the configured one; nothing is done
        // when there are no roles.
        List<TSysRole> roleList = tSysRoleService.getList();

        if (roleList == null || roleList.size() == 0) {
            return;
        }
        // 查询功能集
        Map<String, TSysFuncSet> funcSetMap = new HashMap<String, TSysFuncSet>();
        // Function sets are keyed "parent@code", the shape of a group#set sub-transaction code
        // with '#' turned into '@'; set F01 under group 34 is keyed 34@F01.
        List<TSysFuncSet> funcSetList = tSysFuncSetMapper.selectAll();
        if (funcSetList != null && funcSetList.size() > 0) {
            for (TSysFuncSet func : funcSetList) {
                String key = func.getParentCode() + "@" + func.getSubTransCode();
                funcSetMap.put(key, func);
            }
        }

        for (TSysRole role : roleList) {
            TSysRoleRight roleRight = new TSysRoleRight();
            roleRight.setRoleCode(role.getRoleCode());
            roleRight.setRightFlag("1");
            roleRight.setCreateDate(null);
            roleRight.setBeginDate(null);
            roleRight.setEndDate(null);
            roleRight.setTenantUuid(null);
            // Loads only the role's flag-1 rights, with dates and tenant nulled on the filter.
            List<TSysRoleRight> roleRights = roleRightMapper.select(roleRight);
            Map<String, String> rightMap = new HashMap<String, String>();
            if (roleRights != null && roleRights.size() > 0) {
                for (TSysRoleRight item : roleRights) {
                    String key = role.getRoleCode() + "@" + item.getTransCode() + "@" + item.getSubTransCode();
                    rightMap.put(key, key);//角色，功能集，子功能
                }
            }

            if (roleRights != null && roleRights.size() > 0) {
                for (TSysRoleRight obj : roleRights) {
                    // Only rights whose sub-transaction contains '#' are considered, and the first
                    // two parts form the function-set key, e.g. 34#F01 becomes 34@F01.
                    // Module-action rights such as M01#add pass this check too and simply find no
                    // set.
                    String[] tmpSubTransCode = obj.getSubTransCode().split("\\#");
                    if (tmpSubTransCode == null || tmpSubTransCode.length <= 1) {
                        continue;
                    }
                    String mapKey = tmpSubTransCode[0] + "@" + tmpSubTransCode[1];
                    Map<String, String> mouduleTypeMap = new HashMap<String, String>();
                    TSysFuncSet tSysFuncSet = funcSetMap.get(mapKey);
                    String actionCode = tSysFuncSet != null ? tSysFuncSet.getActionCode() : null;
                    if (StringUtils.isNotBlank(actionCode)) {
                        // Stored action codes are "$"-separated module#action entries; module
                        // codes and types are split in parallel so each module maps to its type.
                        List<String> actions = Arrays.asList(actionCode.split("\\$"));
                        String[] moduleCodes = tSysFuncSet.getModuleCode().split("\\$");
                        String[] moduleTypes = tSysFuncSet.getModuleType().split("\\$");
                        try {
                            // If there are more module codes than types, the index error is caught
                            // here, and the codes before it stay mapped.
                            for (int i = 0; i < moduleCodes.length; i++) {
                                mouduleTypeMap.put(moduleCodes[i], moduleTypes[i]);
                            }
                        } catch (Exception e) {
                            // 模块编码与模块类型数量不一致时忽略多出的部分
                        }

                        if (actions != null && actions.size() > 0) {
                            for (String action : actions) {
                                String[] tmpAction = action.split("\\#");
                                if (tmpAction == null || tmpAction.length <= 1) {
                                    continue;
                                }
                                // An action counts as granted when the role holds transaction
                                // module with sub-transaction module#action; e.g. role r1 and
                                // action M01#add give key r1@M01@M01#add. Otherwise a flag-1
                                // action right is inserted with the module's type. rightMap is not
                                // updated after inserts, so an action listed in two sets is
                                // attempted twice, and insert errors are ignored.
                                String tmpkey = role.getRoleCode() + "@" + tmpAction[0] + "@" + action;
                                String right = rightMap.get(tmpkey);
                                String moduleType = mouduleTypeMap.get(tmpAction[0]);
                                if (StringUtils.isBlank(right)) {
                                    TSysRoleRight roleRightParam = new TSysRoleRight();
                                    roleRightParam.setTransCode(tmpAction[0]);
                                    roleRightParam.setSubTransCode(action);
                                    roleRightParam.setRightFlag("1");
                                    roleRightParam.setActionType("true");
                                    roleRightParam.setRoleCode(role.getRoleCode());
                                    roleRightParam.setModuleType(moduleType);
                                    try {
                                        roleRightMapper.insert(roleRightParam);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        LoggerUtils.info(getClass(), "估值6角色权限补全结束...");
        long end = new Date().getTime();
        long total = end - start;
        LoggerUtils.info(getClass(), "估值6角色权限补全总共消耗时间为：" + total + "毫秒");

    }


    @Override
    @Async
    public void refresh() {
        //重新缓存功能映射关系
        menuFromXmlService.init();
        upateRoleRight();
    }


    @Override
    public String getCacheId() {
        return CACHE_ID;
    }


    /**
     * The name is the configured kind name, defaulting as in init, followed by CACHE_NAME.
     */
    @Override
    public String getCacheName() {
        String faKindName = SysParameterUtil.getProperty("fa_kind_name", "估值6");
        return faKindName + CACHE_NAME;
    }


    /**
     * Returns the cached menu with the key as its code under the configured kind code, or null for
     * any other cache id.
     */
    @Override
    public Object getOneCacheInfoByKey(String cacheId, String key) {
        if (CACHE_ID.equals(cacheId)) {
            return bizMenuCacheService.getSysMenu(SysParameterUtil.getProperty("fa_kind_code", "fa6"), key);
        }
        return null;
    }


}
