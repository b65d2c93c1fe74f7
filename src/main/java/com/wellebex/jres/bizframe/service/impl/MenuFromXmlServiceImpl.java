/*
 * Syncs menus, transactions, sub-transactions, API links, function sets and role rights for the
 * configured fa kind from a remote parse service into the local tables at startup, then reloads
 * the related caches. init runs once after injection when isFa6 is true. It first ensures the
 * kind, admin user, role and role-user rows exist. It then calls getMenuListFromXml, which fetches
 * the module list into the allModule field and the default-menu tree, and flattens them into
 * two-level TSysMenu rows that go through save or update. Next it walks allModule for
 * sub-transactions and API links, filling the moduleMap field that the function-set step reads, so
 * the order of these steps matters. DB rows the remote data no longer lists are deleted, and each
 * remote-call failure is only logged, so startup goes on without that step's data.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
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

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Order(1)
public class MenuFromXmlServiceImpl implements MenuFromXmlService {

	@Autowired
	private TSysKindService tSysKindService;

	@Autowired
	private TSysMenuService tSysMenuService;

	/**
	 * Kind code that save falls back to for its cache lookups when a menu arrives with a blank
	 * kind code.
	 */
	private final String DEFUALT_KINDCODE = "BIZFRAME";

	@Autowired
	private TSysMenuMapper menuMapper;

	@Autowired
	private TSysTransMapper transMapper;

	@Autowired
	private TSysSubTransMapper subTransMapper;

	@Autowired
	private BizMenuCacheService BizMenuCacheService;

	@Autowired
	private BizTransCacheService bizTransCacheService;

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
	@Autowired
	private IRpcProxyFactory iRpcProxyFactory;

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private BizFuncSetCacheService bizFuncSetCacheService;

	/**
	 * Parsed module list from the last successful List_Module call. getMenuListFromXml sets it and
	 * init reads it for the sub-transaction step, so it stays null, and that step is skipped,
	 * until a fetch has succeeded.
	 */
	private BaseSubSystem allModule = null;

	/**
	 * Module code to module type, filled in init's module loop and read when the $-joined
	 * moduleType of each function set is built; a code the loop never saw gives null there.
	 */
	private Map<String, String> moduleMap = new HashMap<String, String>();

	/**
	 * Returns the fa kind's menus as a flat list: one first-level row per named default menu,
	 * followed by one leaf row for each module under it. Module attributes come from the
	 * List_Module data, matched by code, and default-menu entries whose module code is unknown are
	 * dropped. The list is empty when the calls fail or the tree has no named menus.
	 */
	@Override
	public List<TSysMenu> getMenuListFromXml() {

		try {
			MapWriter mw = new MapWriter();
			IDataset ds = mw.getDataset();

			// Generic RPC call with an empty dataset; the JSON answer is read from the return_data
			// field.
			IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService",
					"0", "0", "List_Module", ds);

			String return_data = dataset.getString("return_data");
			// Parsed into BaseSubSystem; its module list drives both the matching below and init's
			// sub-transaction step.
			allModule = JSONObject.parseObject(return_data, BaseSubSystem.class);

		} catch (Exception e) {
			// Failure is only logged; allModule keeps its earlier value, which is null on the
			// first run, and then no menu module can match below.
			LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.moduleparse.api.XmlParseService连接失败，请检查");
		}

		// Local map, separate from the moduleMap field: code to the whole BaseModule, used to look
		// up modules and copy their attributes into the menu entries.
		Map<String, BaseModule> moduleMap = new HashMap<String, BaseModule>();
		if (allModule != null) {
			for (int i = 0; i < allModule.getModuleList().size(); i++) {
				moduleMap.put(allModule.getModuleList().get(i).getCode(), allModule.getModuleList().get(i));
			}
		}

		DefaultMenuRoot root = new DefaultMenuRoot();
		String MenuCode = "";

		try {
			MapWriter mw = new MapWriter();
			IDataset ds = mw.getDataset();

			IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService",
					"0", "0", "List_DefaultMenu", ds);

			String return_data = dataset.getString("return_data");

			// If return_data is null or not a JSON array, the parse or the size check throws, the
			// catch below logs it, and root gets no list, so no menus are built.
			JSONArray return_dataJson = JSONArray.parseArray(return_data);
			List<DefaultMenu> list = new ArrayList<DefaultMenu>();
			if (return_dataJson.size() > 0) {
				for (int i = 0; i < return_dataJson.size(); i++) {
					JSONObject job = return_dataJson.getJSONObject(i);
					// The nested module list is parsed on its own and attached with
					// setDefaultMenuList; the pruning below reads it back through
					// getDeflaultMoudleList.
					String defaultMoudle = job.getString("deflaultMoudleList");
					List<DeflaultMoudle> deflaultMoudleList = JSONArray.parseArray(defaultMoudle, DeflaultMoudle.class);
					DefaultMenu defaultMenu = JSONObject.parseObject(job.toString(), DefaultMenu.class);
					defaultMenu.setDefaultMenuList(deflaultMoudleList);
					list.add(defaultMenu);
				}
			}

			root.setDefaultmenuList(list);

			// Removes while iterating: after remove(i) the index steps back so the element that
			// slid into slot i is checked next. Example: [A with null modules, B] removes A at 0,
			// i becomes -1, the loop increments it to 0 and checks B.
			for (int i = 0; i < root.getDefaultmenuList().size(); i++) {
				if (root.getDefaultmenuList().get(i).getDeflaultMoudleList() == null) {
					root.getDefaultmenuList().remove(i);
					i--;
				} else {
					for (int k = 0; k < root.getDefaultmenuList().get(i).getDeflaultMoudleList().size(); k++) {
						MenuCode = root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).getCode();
						// Module entries whose code is missing from the fetched module list are
						// removed with the same index step-back as the outer loop.
						BaseModule b = moduleMap.get(MenuCode);
						if (b == null) {
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().remove(k);
							k--;
						} else {
							// A name set on the menu entry wins; only an empty or null name is
							// filled from the module.
							if ("".equals(root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).getName())
									|| root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).getName() == null) {
								root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setName(b.getName());
							}
							// Type, URL, param, UI mode, description, huiUrl and appCode are taken
							// from the matched module, overwriting what the menu entry carried.
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setType(b.getType());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setUrl(b.getUrl());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setParam(b.getParam());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setUiMode(b.getUiMode());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setDesc(b.getDesc());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setHuiUrl(b.getHuiUrl());
							root.getDefaultmenuList().get(i).getDeflaultMoudleList().get(k).setAppCode(b.getAppCode());
						}

					}
					// A menu left with no known modules is dropped too, so each menu kept has at
					// least one module.
					if (root.getDefaultmenuList().get(i).getDeflaultMoudleList().size() == 0) {
						root.getDefaultmenuList().remove(i);
						i--;
					}
				}

			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "连接hsfa6.operationcenter.moduleparse.api.XmlParseService服务出错");
		}

		List<TSysMenu> menus = new ArrayList<>();
		if (root != null) {
			// Kind code and root id come from system parameters with defaults fa6 and bizroot;
			// they form the first two segments of the tree indexes built below.
			String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
			String root_id = SysParameterUtil.getProperty("root_id", "bizroot");
			List<DefaultMenu> list = root.getDefaultmenuList();
			if (list != null && list.size() > 0) {
				for (DefaultMenu defMenu : list) {
					TSysMenu menu = new TSysMenu();
					// Menus with a blank name are skipped together with all their modules, since
					// the menu code is derived from the name.
					if (StringUtils.isNotBlank(defMenu.getName())) {

						// The menu code is the numeric toHash of the name, so the same name gives
						// the same code on every run and init can match it to the stored row.
						// Example: name ab gives 34, and with the defaults the tree index is
						// #bizroot#fa6#34#.
						String menuCode = this.toHash(defMenu.getName()) + "";
						final String firstPath = "#" + root_id + "#" + faKindCode + "#" + menuCode + "#";
						menu.setMenuCode(menuCode);
						menu.setTransCode(menuCode);
						menu.setSubTransCode(menuCode);
						menu.setMenuName(defMenu.getName());
						menu.setParentCode(faKindCode);//将一级菜单的父级目录设为估值6根目录
						menu.setKindCode(faKindCode);
						menu.setTreeIdx(firstPath);
						menu.setMenuIcon(defMenu.getIcon());
						menu.setOrderNo(defMenu.getSortId());
						menu.setLangMenuName(defMenu.getEnName());
						menus.add(menu);

						List<DeflaultMoudle> moudleList = defMenu.getDeflaultMoudleList();
						if (moudleList != null && moudleList.size() > 0) {
							for (DeflaultMoudle moudle : moudleList) {
								TSysMenu thirdMenu = new TSysMenu();
								// The leaf tree index appends #, the module code and # to the
								// parent index; with firstPath #bizroot#fa6#34# and code M1 that
								// is #bizroot#fa6#34##M1#.
								final String thirdPath = firstPath + "#" + moudle.getCode() + "#";

								boolean hidden = false;
								// Only the exact string false hides the leaf; a blank, null or any
								// other value leaves it visible.
								if (StringUtils.isNotBlank(moudle.getVisable())
										&& StringUtils.equals("false", moudle.getVisable())) {
									hidden = true;
								}

								thirdMenu.setIsHidden(hidden);

								thirdMenu.setMenuCode(moudle.getCode());
								thirdMenu.setTransCode(moudle.getCode());
								thirdMenu.setSubTransCode(moudle.getCode());
								thirdMenu.setMenuName(moudle.getName());
								// The leaf's parent is the hashed code of its menu, tying it to
								// the first-level row added just before.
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
								// huiUrl is stored in the menu's extField column.
								thirdMenu.setExtField(moudle.getHuiUrl());
								thirdMenu.setAppCode(moudle.getAppCode());
								thirdMenu.setOrderNo(moudle.getSortId());
								thirdMenu.setLangMenuName(moudle.getEnName());
								menus.add(thirdMenu);

							}
						}

					}
				}
			}
		}
		return menus;
	}

	//生成 hash 值
	private int toHash(final String key) {
		// The modulus keeps the hash in 0..11112. Since the running value stays below 11113 before
		// each shift, (hash << 5) plus any char value fits in an int without overflow.
		final int arraySize = 11113;

		int hashCode = 0;

		for (int i = 0; i < key.length(); i++) {
			// Offset so that a is 1, b is 2 and so on; characters below 96 give a negative offset,
			// which Math.abs turns positive.
			int letterValue = key.charAt(i) - 96;

			int valAbs = Math.abs(letterValue);
			// Example for ab: a gives (0 << 5) + 1 = 1, then b gives (1 << 5) + 2 = 34, so the
			// result is 34.
			hashCode = ((hashCode << 5) + valAbs) % arraySize;
		}
		return hashCode;

	}

	/**
	 * Runs once after the bean's dependencies are injected, and returns at once unless the isFa6
	 * parameter is true. The steps are ordered: kind, user and role must exist before role links
	 * and rights refer to them; menus are fetched before the module loop because that fetch fills
	 * allModule; the module loop fills moduleMap before function sets read it. Caches are rebuilt
	 * only after all table writes.
	 */
	@Override
	@PostConstruct
	public void init() {
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);// 是否为fa6的集成结构
		if (!isFa6) {
			return;
		}

		// Start time for the duration logged at the end.
		long start = new Date().getTime();
		LoggerUtils.info(getClass(), "初始化估值6的菜单开始...");

		//估值6菜单TSys_kind
		String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
		// Kind, admin and role ids come from system parameters with fixed defaults; changing one
		// makes the next run create new rows under the new id rather than rename the old ones.
		String faKindName = SysParameterUtil.getProperty("fa_kind_name", "估值6");
		//估值6Admin
		String fa6adminId = SysParameterUtil.getProperty("fa_admin_id", "fa6admin");
		String fa6adminName = SysParameterUtil.getProperty("fa_admin_name", "估值6管理员");
		//估值6Role
		String fa6RoleId = SysParameterUtil.getProperty("fa_role_id", "fa6role");
		String fa6RoleName = SysParameterUtil.getProperty("fa_role_name", "估值6角色");
		//估值6的功能集代码
		String faFunctionCode = SysParameterUtil.getProperty("fa_function_code", "fa6FunctionCode");
		// fa_func_set names the trans that collects the white-list functions in
		// insertFa6WhiteFunction; fa_function_code is the parent of all function-set groups.
		String fa6FuncSet = SysParameterUtil.getProperty("fa_func_set", "fa6FuncSet");

		//结构化的类别
		String bizKindCode = SysParameterUtil.getProperty("biz_kind_code", "BIZFRAME");

		//----------插入kindCode开始---------------------------------------------
		insertKind(faKindCode, faKindName);

		//-----------插入admin--------------------------------------------------
		insertAdminForFa6(fa6adminId, fa6adminName);

		//----------插入kRole角色----------------------------------------------------------------
		TSysRole role = tSysRoleService.getById(fa6RoleId);
		// The role is created only when absent; an existing role keeps its stored name and kind.
		if (role == null) {
			insertRole(faKindCode, fa6RoleId, fa6RoleName);
		}

		//--------插入kRoleUser角色用户-----------------------------
		TSysRoleUser roleUserParam = new TSysRoleUser();
		roleUserParam.setRoleCode(fa6RoleId);
		roleUserParam.setUserCode(fa6adminId);
		roleUserParam.setRightFlag("1");
		// Role-user links are made for flags 1 and 2, for the fa admin and for the admin user.
		// Each pair is looked up first and inserted only when missing, so reruns add no
		// duplicates.
		TSysRoleUser roleUser = roleUserMapper.selectOne(roleUserParam);

		insertRoleUser(roleUserParam, roleUser);

		// The same record is reused with only the flag changed for the second lookup.
		roleUserParam.setRightFlag("2");
		roleUser = roleUserMapper.selectOne(roleUserParam);
		insertRoleUser(roleUserParam, roleUser);

		// Fresh record for the admin user's two links.
		roleUserParam = new TSysRoleUser();
		roleUserParam.setRoleCode(fa6RoleId);
		roleUserParam.setUserCode("admin");
		roleUserParam.setRightFlag("1");
		roleUser = roleUserMapper.selectOne(roleUserParam);
		insertRoleUser(roleUserParam, roleUser);

		roleUserParam.setRightFlag("2");
		roleUser = roleUserMapper.selectOne(roleUserParam);
		insertRoleUser(roleUserParam, roleUser);

		//----------插入kRoleRight菜单角色权限--------------------
		TSysRoleRight roleRight = new TSysRoleRight();
		// Kind-level right for the fa role with flag 1. Dates and tenant are null for the lookup
		// and filled (0 and BIZUUID) only when inserting.
		roleRight.setTransCode(faKindCode);
		roleRight.setSubTransCode(faKindCode);
		roleRight.setBeginDate(null);
		roleRight.setCreateDate(null);
		roleRight.setEndDate(null);
		roleRight.setRoleCode(fa6RoleId);
		roleRight.setRightFlag("1");
		roleRight.setTenantUuid(null);

		TSysRoleRight tSysRoleRight = roleRightMapper.selectOne(roleRight);
		if (tSysRoleRight == null) {
			roleRight.setBeginDate(0L);
			roleRight.setCreateDate(0L);
			roleRight.setEndDate(0L);
			roleRight.setRoleCode(fa6RoleId);
			roleRight.setCreateBy("admin");
			roleRight.setModuleType("system");
			roleRight.setTenantUuid("BIZUUID");
			roleRightMapper.insert(roleRight);
		}

		//新增估值6的权限
		roleRight.setTransCode(faKindCode);
		// Flag-2 counterpart. The dates are reset to null because the insert above may have set
		// them to 0; insertRoleRight clears the tenant itself before its lookup.
		roleRight.setSubTransCode(faKindCode);
		roleRight.setBeginDate(null);
		roleRight.setCreateDate(null);
		roleRight.setEndDate(null);
		roleRight.setRoleCode(fa6RoleId);
		roleRight.setRightFlag("2");
		insertRoleRight(fa6RoleId, roleRight);

		//------------插入kmenu--fa6---------------------------------------------------
		Set<String> allFa6MenuSet = new HashSet<>();

		// This call also refreshes allModule, which the sub-transaction step below depends on.
		List<TSysMenu> faMenuList = this.getMenuListFromXml();
		if (faMenuList != null && faMenuList.size() > 0) {

			// 1-based position in the fetched list, passed to save as the order number for menus
			// that carry none.
			int i = 1;
			for (TSysMenu menu : faMenuList) {
				// Stored menus are matched by code and kind. A menu whose name hash is unchanged
				// is updated in place, while a renamed first-level menu gets a new code and is
				// inserted.
				TSysMenu obj = tSysMenuService.getMenuByMenuIdAndKindCode(menu.getMenuCode(), menu.getKindCode());
				if (obj == null) {
					//新增
					save(menu, "admin", i);
				} else {
					//修改
					update(menu, "admin");
				}
				i++;
			}

			TSysMenu menuParam = new TSysMenu();
			menuParam.setKindCode(faKindCode);
			// Every stored menu of the fa kind, compared with the fetched codes to find stale
			// rows.
			List<TSysMenu> allFa6MenuList = menuMapper.select(menuParam);//所有该估值6下的所有菜单

			if (allFa6MenuList != null && allFa6MenuList.size() > 0) {
				for (TSysMenu item : faMenuList) {
					allFa6MenuSet.add(item.getMenuCode());
				}

				for (TSysMenu item : allFa6MenuList) {
					// Deletes menus stored under the kind but absent from this fetch, keeping the
					// row whose code equals the kind code. The block runs only when the fetch
					// returned menus, so a failed fetch removes nothing.
					if (!allFa6MenuSet.contains(item.getMenuCode()) && !StringUtils.equals(faKindCode, item.getMenuCode())) {
						//只有在DB中存在，xml中不存在的做删除操作
						tSysMenuService.deleteMenuIdAndKindId(item.getMenuCode(), item.getKindCode(), null, null, null);
					}
				}
			}

		}

		//--------------插入subTrans fun----------------------------------------------------
		Set<String> allSubTransCodeForDb = new HashSet<>();
		Set<String> allSubTransCodeForXml = new HashSet<>();
		Set<String> allApiForDb = new HashSet<>();
		Set<String> allApiForXml = new HashSet<>();

		// Collects sub-transaction codes of the form x#y with a non-empty part after #; these
		// action and function-set entries are the candidates for the cleanup near the end of the
		// function-set step. Module codes without # are never candidates.
		List<TSysSubTrans> allSubTransList = subTransMapper.selectAll();
		if (allSubTransList != null && allSubTransList.size() > 0) {
			for (TSysSubTrans item : allSubTransList) {
				String[] subTransCode = item.getSubTransCode().split("\\#");
				if (subTransCode != null && subTransCode.length > 1) {
					allSubTransCodeForDb.add(item.getSubTransCode());
				}
			}
		}

		// Runs only when a module list has been fetched in this or an earlier call.
		if (allModule != null && allModule.getModuleList().size() > 0) {

			TSysSubtransRelurl urlParam = new TSysSubtransRelurl();
			// urlParam equal to the kind code marks API links inserted by this sync (see the
			// insert below), so only those become deletion candidates. Keys take the form
			// transCode#url.
			urlParam.setUrlParam(faKindCode);
			List<TSysSubtransRelurl> allApiList = subtransRelurlMapper.select(urlParam);
			if (allApiList != null && allApiList.size() > 0) {
				for (TSysSubtransRelurl item : allApiList) {
					allApiForDb.add(item.getTransCode() + "#" + item.getUrl());
				}
			}

			// Each module becomes a sub-transaction whose trans and sub-trans codes are both the
			// module code; an existing row is updated in place, so its other columns are kept.
			for (BaseModule baseModule : allModule.getModuleList()) {

				final String transCode = baseModule.getCode();
				final String moduleType = baseModule.getType();

				allSubTransCodeForXml.add(transCode);

				// Feeds the moduleType string built for function sets later in init.
				moduleMap.put(transCode, moduleType);

				TSysSubTrans mparam = new TSysSubTrans();
				mparam.setTransCode(transCode);
				mparam.setSubTransCode(transCode);
				TSysSubTrans msubTrans = subTransMapper.selectOne(mparam);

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

				// A failure inside one module's actions is logged and the loop continues with the
				// next module; the module row above is already written.
				try {

					//-------------插入subtrans----------------------------------------------
					List<BaseAction> actions = baseModule.getActionList();
					if (actions != null && actions.size() > 0) {
						for (BaseAction baseAction : actions) {
							TSysSubTrans param = new TSysSubTrans();
							// The action sub-transaction code joins module and action codes; M1
							// and save give M1#save.
							final String subTransCode = transCode + "#" + baseAction.getCode();
							allSubTransCodeForXml.add(subTransCode);

							param.setTransCode(transCode);
							param.setSubTransCode(subTransCode);
							TSysSubTrans subTrans = subTransMapper.selectOne(param);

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

							//------------插入kRoleRight角色权限(开发及管理员)---------------------------------------------------
							roleRight = new TSysRoleRight();
							// Action rights for the fa role, flag 1 here and flag 2 below, each
							// inserted through insertActionInRoleRight only when the lookup finds
							// none.
							roleRight.setTransCode(transCode);
							roleRight.setSubTransCode(subTransCode);
							roleRight.setBeginDate(null);
							roleRight.setCreateDate(null);
							roleRight.setEndDate(null);
							roleRight.setRoleCode(fa6RoleId);
							roleRight.setRightFlag("1");
							roleRight.setTenantUuid(null);

							tSysRoleRight = roleRightMapper.selectOne(roleRight);
							if (tSysRoleRight == null) {
								insertActionInRoleRight(fa6RoleId, roleRight, moduleType);
							}

							//-----------插入kRoleRight角色权限(查看者)-----------------------------------------------------
							roleRight = new TSysRoleRight();
							roleRight.setTransCode(transCode);
							roleRight.setSubTransCode(subTransCode);
							roleRight.setBeginDate(null);
							roleRight.setCreateDate(null);
							roleRight.setEndDate(null);
							roleRight.setRoleCode(fa6RoleId);
							roleRight.setRightFlag("2");
							roleRight.setTenantUuid(null);

							tSysRoleRight = roleRightMapper.selectOne(roleRight);
							if (tSysRoleRight == null) {
								insertActionInRoleRight(fa6RoleId, roleRight, moduleType);
							}

							//--------------插入kSubTrnasRelUrl-----------------------------------------------------------
							List<BaseApi> apiList = baseAction.getApiList();
							if (apiList != null && apiList.size() > 0) {
								for (BaseApi api : apiList) {
									// Same transCode#url key format as the DB side collected
									// above, so the set difference finds links that are no longer
									// in the remote data.
									allApiForXml.add(transCode + "#" + api.getFuncID());
									TSysSubtransRelurl funParam = new TSysSubtransRelurl();
									funParam.setTransCode(transCode);//TransCode和moduleCode一一对应的
									// The link stores the bare action code as its sub-trans code,
									// not the module#action form used in the sub-transaction
									// table.
									funParam.setSubTransCode(baseAction.getCode());
									funParam.setUrl(api.getFuncID());

									TSysSubtransRelurl function = subtransRelurlMapper.selectOne(funParam);

									if (function == null) {
										funParam.setUrlName(api.getServiceName());
										// Only newly inserted links get urlParam set to the kind
										// code; an update changes just the URL name.
										funParam.setUrlParam(faKindCode);
										subtransRelurlMapper.insert(funParam);
									} else {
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

			// Deletes kind-owned links whose transCode#url key no longer appears; the key is split
			// back on # to rebuild the trans code and URL for the delete.
			for (String api : allApiForDb) {
				if (!allApiForXml.contains(api)) {
					String[] tmp = api.split("#");
					TSysSubtransRelurl apiParam = new TSysSubtransRelurl();
					apiParam.setUrl(tmp[1]);
					apiParam.setTransCode(tmp[0]);
					subtransRelurlMapper.delete(apiParam);
				}
			}
		}

		// allCodeForDb holds subTransCode#parentCode for each stored function set, allCodeForXml
		// the group, set and module codes from the fetch, and allActionCodeForDb the codes that
		// stored function sets still refer to.
		Set<String> allCodeForDb = new HashSet<>();
		Set<String> allCodeForXml = new HashSet<>();
		List<String> allActionCodeForDb = new ArrayList<>();

		//功能集与模块的对应关系，稍后写入缓存
		final Map<String, String> functionModuleSetMap = new HashMap<>();

		// Stays null when the fetch fails, which skips the group upserts and the function-set
		// deletions below.
		FunctionSetList functionList = null;

		try {

			MapWriter mw = new MapWriter();
			IDataset ds = mw.getDataset();

			IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService",
					"0", "0", "List_FunctionSet", ds);

			String return_data = dataset.getString("return_data");

			functionList = JSONObject.parseObject(return_data, FunctionSetList.class);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.moduleparse.api.XmlParseService连接失败，请检查");
		}

		// ---------功能集Group-----------------
		try {
			// The DB snapshot is taken before any upserts, so sets added in this run are not in
			// it.
			List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();

			if (allFuncSetList != null && allFuncSetList.size() > 0) {
				for (TSysFuncSet funcset : allFuncSetList) {
					allCodeForDb.add(funcset.getSubTransCode() + "#" + funcset.getParentCode());

					// ALL001 adds nothing to the referenced-code list.
					if (!StringUtils.equals("ALL001", funcset.getSubTransCode())) {
						// Stored action codes are $-joined; M1#a$M1#b yields M1#a and M1#b.
						List<String> actionCode = StringUtils.isNotBlank(funcset.getActionCode()) ? Arrays.asList(funcset.getActionCode().split("\\$")) : null;
						if (actionCode != null && actionCode.size() > 0) {
							allActionCodeForDb.addAll(actionCode);
						}

						// The function set's own sub-transaction code parent#code, the same form
						// that insertOrUpdateSubTrans writes for it.
						final String subtranscode = funcset.getParentCode() + "#" + funcset.getSubTransCode();
						allActionCodeForDb.add(subtranscode);
					}
				}

			}

			if (functionList != null) {
				List<Group> groupList = functionList.getGroupList();
				if (groupList != null && groupList.size() > 0) {
					for (Group group : groupList) {

						// The group code is the hash of its caption, as for menus, so a renamed
						// caption produces a new group code.
						String groupCode = this.toHash(group.getCaption()) + "";

						allCodeForXml.add(groupCode);

						FunctionSet fb = new FunctionSet();
						fb.setName(group.getCaption());

						TSysFuncSet funcSet = new TSysFuncSet();
						funcSet.setSubTransCode(groupCode);
						funcSet.setSubTransName(group.getCaption());
						funcSet.setParentCode(faFunctionCode);
						// Group rows sit under faFunctionCode and have no module type, so
						// insertOrUpateFuncSet inserts one once and leaves an existing row
						// unchanged.
						this.insertOrUpateFuncSet(groupCode, funcSet);

						//-----权限的关系----------------------------------------
						roleRight = new TSysRoleRight();
						// Group rights for the fa role, flag 1 then flag 2, on one reused record.
						roleRight.setTransCode(groupCode);
						roleRight.setSubTransCode(groupCode);
						roleRight.setBeginDate(null);
						roleRight.setCreateDate(null);
						roleRight.setEndDate(null);
						roleRight.setRoleCode(fa6RoleId);
						roleRight.setRightFlag("1");

						insertRoleRight(fa6RoleId, roleRight);

						// Reset because insertRoleRight sets the dates to 0 when it inserts.
						roleRight.setBeginDate(null);
						roleRight.setCreateDate(null);
						roleRight.setEndDate(null);
						roleRight.setRoleCode(fa6RoleId);
						roleRight.setRightFlag("2");

						insertRoleRight(fa6RoleId, roleRight);

						//-----------FunctionSet---------------------
						List<FunctionSet> functions = group.getFunctionSetList();
						if (functions != null && functions.size() > 0) {
							for (FunctionSet fun : functions) {

								// Function-set and module codes are recorded as present, so the
								// deletion below keeps them.
								allCodeForXml.add(fun.getCode());

								funcSet = new TSysFuncSet();
								funcSet.setSubTransCode(fun.getCode());
								funcSet.setRemark(fun.getComment());
								funcSet.setSubTransName(fun.getName());
								// Per-set strings are built with a leading $ (detail with a
								// trailing </br>) and trimmed below.
								StringBuffer detail = new StringBuffer();
								StringBuffer moduleCode = new StringBuffer();
								StringBuffer actionCode = new StringBuffer();
								StringBuffer moduleType = new StringBuffer();

								List<Module> moudules = fun.getModuleList();
								if (moudules != null && moudules.size() > 0) {
									for (Module item : moudules) {
										allCodeForXml.add(item.getCode());

										// The cache map keeps one module per function set: with
										// modules M1 then M2, F1 maps to M2.
										functionModuleSetMap.put(fun.getCode(), item.getCode());
										detail.append(item.getDesc()).append("</br>");
										moduleCode.append("$").append(item.getCode());
										// The module type comes from moduleMap, filled in the
										// module loop.
										moduleType.append("$").append(moduleMap.get(item.getCode()));
										List<String> actions = item.getActions();
										if (actions != null && actions.size() > 0) {
											for (String action : actions) {
												// Action entries are module#action, the same form as
												// the action sub-transaction codes written earlier.
												final String code = item.getCode() + "#" + action;

												actionCode.append("$").append(code);

											}
										}

									}
								}

								// substring(1) drops the leading $: modules M1 and M2 give M1$M2,
								// and no modules gives null.
								funcSet.setModuleType(moduleType.length() > 0 ? moduleType.substring(1) : null);
								funcSet.setDetail(detail.toString());
								funcSet.setModuleCode(moduleCode.length() > 0 ? moduleCode.substring(1) : null);
								funcSet.setActionCode(actionCode.length() > 0 ? actionCode.substring(1) : null);
								// The set's parent is the hashed group code.
								funcSet.setParentCode(groupCode);
								// Keyed by the function set's own code.
								this.insertOrUpateFuncSet(fun.getCode(), funcSet);

								// The function-set sub-transaction code is group#fun, e.g. 34#F1.
								String subTransCode = groupCode + "#" + fun.getCode();
								this.insertOrUpdateSubTrans(groupCode, fun, subTransCode);

								roleRight = new TSysRoleRight();
								roleRight.setTransCode(groupCode);
								roleRight.setSubTransCode(subTransCode);
								roleRight.setBeginDate(null);
								roleRight.setCreateDate(null);
								roleRight.setEndDate(null);
								roleRight.setRoleCode(fa6RoleId);
								roleRight.setRightFlag("1");

								insertRoleRight(fa6RoleId, roleRight);

								// Dates are reset again before the flag-2 lookup, since the flag-1
								// insert may have set them.
								roleRight.setBeginDate(null);
								roleRight.setCreateDate(null);
								roleRight.setEndDate(null);
								roleRight.setRightFlag("2");
								insertRoleRight(fa6RoleId, roleRight);

							}
						}
					}

					// Rights on the faFunctionCode root itself, added only when the fetch returned
					// at least one group.
					roleRight = new TSysRoleRight();
					roleRight.setTransCode(faFunctionCode);
					roleRight.setSubTransCode(faFunctionCode);
					roleRight.setBeginDate(null);
					roleRight.setCreateDate(null);
					roleRight.setEndDate(null);
					roleRight.setRoleCode(fa6RoleId);
					roleRight.setRightFlag("1");
					this.insertRoleRight(fa6RoleId, roleRight);

					roleRight = new TSysRoleRight();
					roleRight.setTransCode(faFunctionCode);
					roleRight.setSubTransCode(faFunctionCode);
					roleRight.setBeginDate(null);
					roleRight.setCreateDate(null);
					roleRight.setEndDate(null);
					roleRight.setRoleCode(fa6RoleId);
					roleRight.setRightFlag("2");
					this.insertRoleRight(fa6RoleId, roleRight);
				}

				// The remote's groups (under faFunctionCode) and their function sets present in the
				// DB but missing from the remote data are deleted, together with their role rights
				// and their "parent#code" subtrans; other sets, and the fixed ALL001, are kept. This
				// runs only when functionList was fetched, so a failed call deletes nothing.
				for (String code : allCodeForDb) {
					String[] tmpCode = code.split("\\#");
					if (tmpCode != null && tmpCode.length >= 2) {
						String subTransCode = tmpCode[0];
						String parentCode = tmpCode[1];

						// Example: group 34 is stored as 34#fa6FunctionCode and its set F1 as
						// F1#34. If neither is fetched, 34 matches through its parent and F1
						// matches because allCodeForDb holds 34#fa6FunctionCode, so the
						// sub-transactions fa6FunctionCode#34 and 34#F1 are removed with them.
						String funcSetCode = parentCode + "#" + subTransCode;
						if (!allCodeForXml.contains(subTransCode) && !StringUtils.equals("ALL001", subTransCode)
								&& (StringUtils.equals(faFunctionCode, parentCode) || allCodeForDb.contains(parentCode + "#" + faFunctionCode))) {
							tSysFuncSetMapper.deleteByPrimaryKey(subTransCode);

							// The delete record carries only the trans and sub-trans codes; role
							// and flag are left unset.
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
			}

			// Removes stored x#y sub-transactions that no stored function set refers to, skipped
			// when that list is empty. It uses the snapshot taken before this run's upserts and
			// runs even when the function-set fetch failed.
			for (String code : allSubTransCodeForDb) {
				if (allActionCodeForDb != null && allActionCodeForDb.size() > 0) {
					if (!allActionCodeForDb.contains(code)) {
						TSysSubTrans subTrans = new TSysSubTrans();
						subTrans.setSubTransCode(code);
						subTransMapper.delete(subTrans);
					}
				}

			}

		} catch (Exception e) {
			// Any failure in the function-set step is logged, and startup continues with the
			// caches.
			LoggerUtils.info(getClass(), "处理funcSet出错" + e);
		}

		// The HSCache is memoized under redis-cache-key in LocalCacheManager; initApi uses the
		// same key, so both share one instance.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}

		//把moudleMap的值更新到集合中
		HSCollectionCache collectionCache = hsCache.getCollectionCache();
		if (collectionCache != null) {
			if (functionModuleSetMap != null && functionModuleSetMap.size() > 0) {
				// fa6-funset-module receives the function-set-to-module map only when the fetch
				// produced entries.
				collectionCache.mapSet("fa6-funset-module", functionModuleSetMap);
			}

		}


		// Model-menu codes arrive as a comma-separated code field; when non-blank they are split
		// and passed to updateModelCode with -1. A failed or empty fetch leaves transCodes empty
		// and changes nothing.
		String transCodes = "";//模型菜单的处理

		try {

			MapWriter mapWriter = new MapWriter();
			IDataset dset = mapWriter.getDataset();
			IDataset idataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.moduleparse.api.XmlParseService",
					"0", "0", "List_OperationCenterMenu", dset);

			String return_data = idataset.getString("return_data");
			if (StringUtils.isNotBlank(return_data)) {
				JSONObject return_dataJson = JSONObject.parseObject(return_data);
				transCodes = return_dataJson.getString("code");
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.moduleparse.api.XmlParseService连接失败，请检查" + e);
		}


		//隐藏模型菜单处理
		if (StringUtils.isNotBlank(transCodes)) {
			//module处理
			transMapper.updateModelCode(transCodes.split(","), "-1");
		}


		//初始化api的缓存
		initApi();

		//刷新功能集缓存
		if (hsCache.exists(BizConstants.TSYS_FUNCSET)) {
			// The function-set cache is evicted and reloaded from the table after this run's
			// writes; an empty table leaves the key absent.
			hsCache.evict(BizConstants.TSYS_FUNCSET);
		}
		LoggerUtils.info(getClass(), "设置功能集缓存(估值6)开始...");
		List<TSysFuncSet> list = tSysFuncSetMapper.selectAll();
		if (list != null && list.size() > 0) {
			hsCache.put(BizConstants.TSYS_FUNCSET, list);
		}
		LoggerUtils.info(getClass(), "设置功能集缓存(估值6)结束...");

		//初始化非权限的功能集
		List<FunctionModule> whiteFuncList = null;


		try {

			MapWriter mw = new MapWriter();
			IDataset ds = mw.getDataset();

			// White-list functions come from a second remote service; a failure or a blank answer
			// leaves the list null, and insertFa6WhiteFunction then does nothing.
			IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.datapermission.api.DataPermissionService",
					"0", "0", "List_WhiteFunction", ds);

			String return_data = dataset.getString("return_data");
			if (StringUtils.isNotBlank(return_data)) {
				whiteFuncList = JSONArray.parseArray(return_data, FunctionModule.class);
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "估值6的接口hsfa6.operationcenter.datapermission.api.DataPermissionService连接失败，请检查");
		}


		insertFa6WhiteFunction(fa6FuncSet, bizKindCode, whiteFuncList);

		//更新缓存
		BizMenuCacheService.refresh();
		// Menu and trans caches are refreshed only after all table writes above.
		bizTransCacheService.refresh();

		// The sort update runs after those refreshes and its exceptions are discarded, so the
		// function-set cache refresh after it still happens.
		try {
			this.updateFuncSetSort();//处理功能集的排序
		} catch (Exception e) {

		}

		bizFuncSetCacheService.refresh();

		LoggerUtils.info(getClass(), "初始化估值6的菜单结束...");

		// Elapsed milliseconds since start, for the closing log line.
		long end = new Date().getTime();
		long total = end - start;
		LoggerUtils.info(getClass(), "初始化估值6的菜单总共消耗时间为：" + total + "毫秒");
	}

	/**
	 * Inserts an action right for the fa role, with actionType true and the module's own type
	 * rather than the system type that insertRoleRight uses. Callers check for an existing row
	 * first.
	 */
	private void insertActionInRoleRight(String fa6RoleId, TSysRoleRight roleRight, String moduleType) {
		roleRight.setActionType("true");
		roleRight.setBeginDate(0L);
		roleRight.setCreateDate(0L);
		roleRight.setEndDate(0L);
		roleRight.setRoleCode(fa6RoleId);
		roleRight.setCreateBy("admin");
		roleRight.setModuleType(moduleType);
		roleRight.setTenantUuid("BIZUUID");
		roleRightMapper.insert(roleRight);
	}

	/**
	 * 插入用户角色关系
	 *
	 * @param roleUserParam
	 * @param roleUser
	 */
	private void insertRoleUser(TSysRoleUser roleUserParam, TSysRoleUser roleUser) {
		// Inserts the lookup record itself when the prior lookup found nothing; otherwise nothing
		// changes.
		if (roleUser == null) {

			roleUserMapper.insert(roleUserParam);
		}
	}

	/**
	 * 插入角色
	 *
	 * @param faKindCode
	 * @param fa6RoleId
	 * @param fa6RoleName
	 */
	private void insertRole(String faKindCode, String fa6RoleId, String fa6RoleName) {
		TSysRole roleParam = new TSysRole();
		roleParam.setRoleCode(fa6RoleId);
		roleParam.setRoleName(fa6RoleName);
		roleParam.setKindCode(faKindCode);
		// Role type 0 and flag 4 are fixed, and the row is saved through the role service as
		// admin.
		roleParam.setRoleType(0);
		roleParam.setRoleFlag(4);
		tSysRoleService.save(roleParam, "admin");
	}

	/**
	 * 插入用户Admin，容器中没有此用户
	 *
	 * @param fa6adminId
	 * @param fa6adminName
	 */
	private void insertAdminForFa6(String fa6adminId, String fa6adminName) {
		// The user is created only when absent, with status, type and lock status all 0.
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
	 * 插入kind 估值6的
	 *
	 * @param faKindCode
	 * @param faKindName
	 */
	private void insertKind(String faKindCode, String faKindName) {
		TSysKind kind = tSysKindService.getById(faKindCode);
		if (kind == null) {
			TSysKind kindObj = new TSysKind();
			kindObj.setKindCode(faKindCode);
			kindObj.setKindName(faKindName);
			// A new kind row gets parent 0006, type 5 and platform 0, with the mnemonic equal to
			// the code; an existing kind is left untouched.
			kindObj.setParentCode("0006");
			kindObj.setKindType("5");
			kindObj.setMnemonic(faKindCode);
			kindObj.setPlatform("0");
			tSysKindService.save(kindObj, "admin");
		}
	}

	/**
	 * 插入fa6的白名单
	 *
	 * @param fa6FuncSet
	 * @param bizKindCode
	 * @param whiteFuncList
	 */
	private void insertFa6WhiteFunction(String fa6FuncSet, String bizKindCode, List<FunctionModule> whiteFuncList) {
		// Does nothing for a null or empty list. Otherwise it ensures the collecting trans exists
		// under the biz kind with model code 2, then re-creates one sub-transaction per function.
		if (whiteFuncList != null && whiteFuncList.size() > 0) {
			// The trans is created once and left as is on later runs.
			TSysTrans transParam = transMapper.selectByPrimaryKey(fa6FuncSet);
			if (transParam == null) {
				TSysTrans trans = new TSysTrans();
				trans.setTransCode(fa6FuncSet);
				trans.setTransName("估值6非权限校验功能集");
				trans.setKindCode(bizKindCode);
				trans.setModelCode("2");
				transMapper.insert(trans);
			}

			for (FunctionModule func : whiteFuncList) {
				// The record first serves as a delete filter holding only the sub-trans code, so a
				// sub-transaction with that code is removed whatever its trans. The other fields
				// are set only after the deletes, so they do not narrow them.
				TSysSubTrans subTansParam = new TSysSubTrans();
				subTansParam.setSubTransCode(func.getFunctionCode());
				List<TSysSubTrans> list = subTransMapper.select(subTansParam);
				if (list != null && list.size() > 0) {
					subTransMapper.delete(subTansParam);
				}

				// API links whose URL equals the function code are removed as well.
				TSysSubtransRelurl api = new TSysSubtransRelurl();
				api.setUrl(func.getFunctionCode());
				List<TSysSubtransRelurl> apiList = subtransRelurlMapper.select(api);
				if (apiList != null && apiList.size() > 0) {
					subtransRelurlMapper.delete(api);
				}

				// Re-inserted under the collecting trans with ctrl and login flags 0 and the
				// function description as its name.
				subTansParam.setTransCode(fa6FuncSet);
				subTansParam.setCtrlFlag("0");
				subTansParam.setLoginFlag("0");
				subTansParam.setKindCode(bizKindCode);
				subTansParam.setSubTransName(func.getDesc());
				subTransMapper.insert(subTansParam);
			}

		}

	}

	/**
	 * @param groupCode
	 * @param fun
	 * @param subTransCode
	 */
	private void insertOrUpdateSubTrans(String groupCode, FunctionSet fun, String subTransCode) {
		// Upserts the group#fun sub-transaction under its group; an update changes only the name
		// of the loaded row.
		TSysSubTrans param = new TSysSubTrans();
		param.setTransCode(groupCode);
		param.setSubTransCode(subTransCode);
		TSysSubTrans subTrans = subTransMapper.selectOne(param);

		TSysSubTrans obj = new TSysSubTrans();
		obj.setTransCode(groupCode);
		obj.setSubTransCode(subTransCode);
		obj.setSubTransName(fun.getName());
		if (subTrans == null) {
			subTransMapper.insert(obj);
		} else {
			subTrans.setSubTransName(fun.getName());
			subTransMapper.updateSubTrans(subTrans);
		}
	}

	/**
	 * Inserts a role right with dates 0, creator admin, module type system and tenant BIZUUID when
	 * no matching row exists. Nothing happens unless role, trans code, sub-trans code and flag are
	 * all non-blank. The passed record is changed in place, so callers that reuse it reset the
	 * dates before the next call.
	 */
	private void insertRoleRight(String fa6RoleId, TSysRoleRight roleRight) {
		if (StringUtils.isNotBlank(roleRight.getRoleCode())
				&& StringUtils.isNotBlank(roleRight.getTransCode())
				&& StringUtils.isNotBlank(roleRight.getSubTransCode())
				&& StringUtils.isNotBlank(roleRight.getRightFlag())
		) {

			// Tenant is cleared for the lookup and set to BIZUUID only on the insert path.
			roleRight.setTenantUuid(null);
			TSysRoleRight tSysRoleRight = roleRightMapper.selectOne(roleRight);
			if (tSysRoleRight == null) {
				roleRight.setBeginDate(0L);
				roleRight.setCreateDate(0L);
				roleRight.setEndDate(0L);
				roleRight.setRoleCode(fa6RoleId);
				roleRight.setCreateBy("admin");
				roleRight.setModuleType("system");
				roleRight.setTenantUuid("BIZUUID");
				roleRightMapper.insert(roleRight);
			}
		}

	}

	/**
	 * 插入功能集，有就更新
	 *
	 * @param groupCode
	 * @param funcSet
	 */
	private void insertOrUpateFuncSet(String groupCode, TSysFuncSet funcSet) {
		// Looks up by primary key; a missing row is inserted in full.
		TSysFuncSet selectFuncSet = tSysFuncSetMapper.selectByPrimaryKey(groupCode);
		if (selectFuncSet == null) {
			tSysFuncSetMapper.insert(funcSet);
		} else {
			//先更新module信息
			if (StringUtils.isNotBlank(funcSet.getModuleType())) {
				funcSet.setModuleCode(funcSet.getModuleCode());
				funcSet.setActionCode(funcSet.getActionCode());
				// An existing row is updated only when the new record has a module type, so group
				// rows and sets without modules keep their stored values.
				tSysFuncSetMapper.updateByPrimaryKey(funcSet);
			}
		}
	}

	/**
	 * 初始化api的缓存信息
	 */
	private void initApi() {
		// Same memoized cache instance that init uses.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// Evicted before reloading so the cache reflects the current API-link table.
		if (hsCache.exists(BizConstants.TSYS_SUbTRANSRELURL)) {
			hsCache.evict(BizConstants.TSYS_SUbTRANSRELURL);
		}

		LoggerUtils.info(getClass(), "设置功能映射API缓存开始(估值6)...");
		List<TSysSubtransRelurl> allList = subtransRelurlMapper.selectAll();

		// Per-trans JSON arrays of API links, stored under SUBTRANS_API only when there is at
		// least one link.
		Map<String, String> mapGroup = groupList(allList);

		HSCollectionCache collectionCache = hsCache.getCollectionCache();

		if (collectionCache != null && mapGroup != null && mapGroup.size() > 0) {
			collectionCache.mapSet(BizConstants.SUBTRANS_API, mapGroup);
		}
		// The flat list reuses TSysUserRight as a carrier: transCode holds the URL name,
		// subTransCode the URL, and bookId the link's transCode#subTransCode, e.g. M1#save.
		List<TSysUserRight> apiList = new ArrayList<>();

		if (allList != null && allList.size() > 0) {
			for (TSysSubtransRelurl item : allList) {
				TSysUserRight right = new TSysUserRight();
				right.setTransCode(item.getUrlName());
				right.setSubTransCode(item.getUrl());
				right.setBookId(item.getTransCode() + "#" + item.getSubTransCode());
				apiList.add(right);
			}
		}

		// Stored even when empty, so the key is present after every run.
		hsCache.put(BizConstants.TSYS_SUbTRANSRELURL, apiList);
		LoggerUtils.info(getClass(), "设置功能映射API缓存结束(估值6)...");
	}


	/**
	 * 根据功能集进行分组处理
	 *
	 * @param urls
	 * @return
	 */
	private Map<String, String> groupList(List<TSysSubtransRelurl> urls) {
		// Groups links by trans code and returns each group as a JSON array string.
		Map<String, List<TSysSubtransRelurl>> map = new HashMap<>();
		Map<String, String> jsonStr = new HashMap<>();
		for (TSysSubtransRelurl item : urls) {
			List<TSysSubtransRelurl> tmpList = map.get(item.getTransCode());
			if (tmpList == null) {
				tmpList = new ArrayList<TSysSubtransRelurl>();
				tmpList.add(item);
				map.put(item.getTransCode(), tmpList);
			} else {
				tmpList.add(item);
			}

			// Rewritten for each item, so the value ends up holding the complete list for its
			// trans code: links a then b under M1 give [a] and then [a,b].
			jsonStr.put(item.getTransCode(), JSONArray.toJSONString(tmpList));
		}

		return jsonStr;
	}

	/**
	 * 新增
	 *
	 * @param menuItem
	 * @param currUserId
	 * @param orderNo
	 */
	private void save(TSysMenu menuItem, String currUserId, int orderNo) {
		String menuCode = menuItem.getMenuCode();
		String kindCode = menuItem.getKindCode();
		// A blank kind code falls back to BIZFRAME for the cache lookups below; the menu row
		// itself keeps its own value.
		if (StringUtils.isBlank(kindCode)) {
			kindCode = DEFUALT_KINDCODE;
		}

		// assignedToAdmin, default true, decides whether the admin role also gets the flag-1
		// right.
		boolean assignedToAdmin = SysParameterUtil.getBoolProperty("assignedToAdmin", true);//获取是否分配管理员

		// Trans and sub-trans records are both built from the menu code and name, with model code
		// 2 and login flag 1.
		TSysTrans sysTrans = getSysTransByMenu(menuItem);
		TSysSubTrans sysSubTrans = getSysSubTransByMenu(menuItem);

		String sysUser = "admin";//默认工作平台管理员
		String sysRole = "admin";
		menuItem.setSubTransCode(menuCode);
		menuItem.setTransCode(menuCode);
		// A menu's own order number wins; the position passed from init is only a fallback.
		menuItem.setOrderNo(menuItem.getOrderNo() != null ? menuItem.getOrderNo() : orderNo);

		String parentCode = menuItem.getParentCode();
		if (StringUtils.isNotBlank(parentCode)) {
			menuItem.setParentCode(parentCode);
		}

		// Quoted, comma-separated id lists: the parent first, then the trans code (user side) or
		// sub-trans code (role side) of each ancestor. Example: parent fa6 with ancestors x and y
		// gives 'fa6','x','y' once the leading comma is cut.
		StringBuffer userRightIds = new StringBuffer();
		StringBuffer roleRightIds = new StringBuffer();
		userRightIds.append(",'").append(parentCode).append("'");
		roleRightIds.append(",'").append(parentCode).append("'");

		try {
			// Trans, sub-trans and menu are each inserted only when the caches do not already know
			// them, so a partly saved menu can be completed on a later run.
			if (!bizTransCacheService.isExistTrans(menuCode)) {
				transMapper.insert(sysTrans);
			}
			if (!bizTransCacheService.isExistSubTrans(menuCode, menuCode)) {
				subTransMapper.insert(sysSubTrans);
			}
			if (!BizMenuCacheService.exists(kindCode, menuCode)) {
				menuMapper.insert(menuItem);
			}
			// Ancestors are read from the menu cache, so they reflect its last refresh, not rows
			// inserted earlier in this run.
			List<TSysMenu> syslist = BizMenuCacheService.getAllParentsMenu(kindCode, parentCode);//查询出所有的父菜单节点
			for (int i = 0; i < syslist.size(); i++) {
				TSysMenu menu = syslist.get(i);
				userRightIds.append(",'").append(menu.getTransCode()).append("'");
				roleRightIds.append(",'").append(menu.getSubTransCode()).append("'");
			}

			String tmpUserRightIds = userRightIds.substring(1);
			String tmpRoleRightIds = roleRightIds.substring(1);

			//批量新增所有父菜单的UserRight及RoleRight
			userRightMapper.insertUserRightByParentId(tmpUserRightIds);
			roleRightMapper.insertRoleRightByParentId(tmpRoleRightIds);

			//增加kroleRight
			TSysRoleRight roleRight = new TSysRoleRight();
			// Rights for the admin role: flag 2 unconditionally, flag 1 only with assignedToAdmin.
			// Each is inserted only when its lookup finds none and is tagged with the menu's
			// module type.
			roleRight.setTransCode(sysSubTrans.getTransCode());
			roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
			roleRight.setBeginDate(0L);
			roleRight.setEndDate(0L);
			roleRight.setCreateDate(0L);
			roleRight.setRoleCode(sysRole);
			roleRight.setRightFlag("2");
			roleRight.setTenantUuid(null);
			TSysRoleRight tSysRoleRight = roleRightMapper.selectOne(roleRight);
			if (tSysRoleRight == null) {
				roleRight.setTenantUuid("BIZUUID");
				roleRight.setCreateBy(sysUser);
				roleRight.setModuleType(menuItem.getModuleType());
				roleRightMapper.insert(roleRight);
			}
			if (assignedToAdmin) {
				roleRight = new TSysRoleRight();
				roleRight.setTransCode(sysSubTrans.getTransCode());
				roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
				roleRight.setBeginDate(0L);
				roleRight.setEndDate(0L);
				roleRight.setCreateDate(0L);
				roleRight.setRoleCode(sysRole);
				roleRight.setRightFlag("1");
				roleRight.setTenantUuid(null);
				tSysRoleRight = roleRightMapper.selectOne(roleRight);
				if (tSysRoleRight == null) {
					roleRight.setCreateBy(sysUser);
					roleRight.setModuleType(menuItem.getModuleType());
					roleRight.setTenantUuid("BIZUUID");
					roleRightMapper.insert(roleRight);
				}
			}

			//获取估值6的角色id
			String fa6RoleId = SysParameterUtil.getProperty("fa_role_id", "fa6role");
			//给估值6的角色权限--开发
			roleRight = new TSysRoleRight();
			// The fa role gets flag-1 and flag-2 rights on the same code; its id is read again
			// from the fa_role_id parameter.
			roleRight.setTransCode(sysSubTrans.getTransCode());
			roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
			roleRight.setBeginDate(0L);
			roleRight.setEndDate(0L);
			roleRight.setCreateDate(0L);
			roleRight.setRoleCode(fa6RoleId);
			roleRight.setRightFlag("1");
			roleRight.setTenantUuid(null);

			tSysRoleRight = roleRightMapper.selectOne(roleRight);
			if (tSysRoleRight == null) {
				roleRight.setCreateBy(sysUser);
				roleRight.setModuleType(menuItem.getModuleType());
				roleRight.setTenantUuid("BIZUUID");
				roleRightMapper.insert(roleRight);
			}

			//给估值6的角色权限--查看者
			roleRight = new TSysRoleRight();
			roleRight.setTransCode(sysSubTrans.getTransCode());
			roleRight.setSubTransCode(sysSubTrans.getSubTransCode());
			roleRight.setBeginDate(0L);
			roleRight.setCreateDate(0L);
			roleRight.setRoleCode(fa6RoleId);
			roleRight.setRightFlag("2");
			roleRight.setTenantUuid(null);

			tSysRoleRight = roleRightMapper.selectOne(roleRight);
			if (tSysRoleRight == null) {
				roleRight.setCreateBy(sysUser);
				roleRight.setModuleType(menuItem.getModuleType());
				roleRight.setTenantUuid("BIZUUID");
				roleRightMapper.insert(roleRight);
			}
		} catch (Exception e) {
			// An exception leaves whatever was written before it and is only logged; init goes on
			// with the next menu.
			LoggerUtils.info(getClass(), "新增估值6菜单出现异常：" + e);
		}
	}

	/**
	 * 修改
	 *
	 * @param menuItem
	 * @param currUserId
	 */
	private void update(TSysMenu menuItem, String currUserId) {
		String menuCode = menuItem.getMenuCode();
		String kindCode = menuItem.getKindCode();
		// The lookup uses kindId as the stored kind, or kindCode when kindId is blank, as for
		// menus built from the remote data.
		String oldKindCode = StringUtils.isNotBlank(menuItem.getKindId()) ? menuItem.getKindId() : kindCode;
		// A blank menu or kind code, or no stored row, ends the update without writing anything.
		if (StringUtils.isBlank(menuCode)) {
			return;
		}
		if (StringUtils.isBlank(kindCode)) {
			return;
		}

		// A blank remark is stored as a single space.
		if (StringUtils.isBlank(menuItem.getRemark())) {

			menuItem.setRemark(" ");

		}

		TSysMenu param = new TSysMenu();
		param.setMenuCode(menuCode);
		param.setKindCode(oldKindCode);
		TSysMenu menuObj = menuMapper.selectOne(param);
		if (menuObj == null) {
			return;
		}

		TSysTrans sysTrans = getSysTransByMenu(menuItem);
		TSysSubTrans sysSubTrans = getSysSubTransByMenu(menuItem);

		try {
			//1.修改菜单信息
			//2.修改功能号信息
			//3.修改子功能信息
			//4.判断父照应是否修改，若修改，修改tree_index信息
			TSysMenu cacheMenu = BizMenuCacheService.getSysMenu(oldKindCode, menuCode);
			// Tree indexes are rewritten only when the parent differs from the cached menu's
			// parent.
			if (cacheMenu != null && !menuItem.getParentCode().equals(cacheMenu.getParentCode())) {
				// If the menu is among the new parent's ancestors, moving it would create a cycle,
				// so the update stops and nothing is written.
				List<TSysMenu> allParentsMenu = BizMenuCacheService.getAllParentsMenu(menuItem.getKindCode(), menuItem.getParentCode());//父节点中有子节点(不能循环)
				boolean flag = false;
				for (TSysMenu menu : allParentsMenu) {
					if (cacheMenu.getMenuCode().equals(menu.getMenuCode())) {
						flag = true;
						break;
					}
				}
				if (flag) {	return; }

				//如果更换父节点就需要改变索引
				String cacheMenuTreeIndx = cacheMenu.getTreeIdx();
				// The new index is the parent's path plus this code; parent path #bizroot#A# and
				// code B give #bizroot#A#B#.
				String newPIndx = productMenuTreeIdx(kindCode, menuItem.getParentCode());

				String newMenuTreeIndx = newPIndx + menuItem.getMenuCode() + "#";
				menuItem.setTreeIdx(newMenuTreeIndx);

				// Each descendant's index has the old path replaced by the new one:
				// #bizroot#X#B#C# becomes #bizroot#A#B#C#.
				List<TSysMenu> menus = BizMenuCacheService.getAllChildrenMenu(kindCode, menuCode);//修改所有子节点tree_index
				for (TSysMenu menu : menus) {
					String menuPath = menu.getTreeIdx();
					menuPath = menuPath.replace(cacheMenuTreeIndx, newMenuTreeIndx);
					menu.setTreeIdx(menuPath);
					menuMapper.updateByPrimaryKey(menu);
				}
			}

			//在更新索引后再更新菜单信息
			transMapper.updateByPrimaryKey(sysTrans);
			// Trans and sub-trans rows are overwritten by primary key with the records built from
			// the menu.
			subTransMapper.updateByPrimaryKey(sysSubTrans);

			// Fields are copied onto the stored row, so columns not listed here keep their stored
			// values.
			menuObj.setMenuName(menuItem.getMenuName());
			menuObj.setMenuArg(menuItem.getMenuArg());
			menuObj.setMenuUrl(menuItem.getMenuUrl());
			menuObj.setParentCode(menuItem.getParentCode());
			menuObj.setMenuIcon(menuItem.getMenuIcon());
			menuObj.setRemark(menuItem.getRemark());
			menuObj.setOrderNo(menuItem.getOrderNo());
			menuObj.setModuleType(menuItem.getModuleType());
			menuObj.setMenuPluginName(menuItem.getMenuPluginName());
			menuObj.setMenuType(menuItem.getMenuType());
			menuObj.setHelpUrl(menuItem.getHelpUrl());
			menuObj.setExtField(menuItem.getExtField());
			menuObj.setAppCode(menuItem.getAppCode());
			menuObj.setParam(menuItem.getParam());
			menuObj.setLangMenuName(menuItem.getLangMenuName());
			menuObj.setIsHidden(menuItem.getIsHidden());
			menuMapper.updateMenu(menuObj);

		} catch (Exception e) {
			LoggerUtils.info(getClass(), "修改估值6菜单出现异常：" + e);
		}
	}

	/**
	 * 更新菜单的 treeIndx--递归查询父节点直到跟节点
	 *
	 * @param menuCode
	 * @return
	 */
	private String productMenuTreeIdx(String kindCode, String menuCode) {
		String treeIdex = "";
		// Recursion stops at bizroot, or at a code missing from the cache, which then starts the
		// path.
		if (menuCode.equals("bizroot")) {
			return "#" + menuCode + "#";
		}
		TSysMenu menu = BizMenuCacheService.getSysMenu(kindCode, menuCode);
		if (menu == null) {
			return "#" + menuCode + "#";
		}

		String parentCode = menu.getParentCode();
		// Example: C under B under bizroot gives #bizroot#B#C#.
		treeIdex = productMenuTreeIdx(kindCode, parentCode) + menuCode + "#";

		return treeIdex;
	}

	/**
	 * 组装功能对象
	 *
	 * @param menuItem
	 * @return
	 */
	private TSysTrans getSysTransByMenu(TSysMenu menuItem) {
		TSysTrans sysTrans = new TSysTrans();
		sysTrans.setTransCode(menuItem.getMenuCode());
		sysTrans.setTransName(menuItem.getMenuName());
		sysTrans.setKindCode(menuItem.getKindCode());
		// Trans records built here always get model code 2.
		sysTrans.setModelCode("2");
		return sysTrans;
	}

	/**
	 * 组装子功能对象
	 *
	 * @param menuItem
	 * @return
	 */
	private TSysSubTrans getSysSubTransByMenu(TSysMenu menuItem) {
		TSysSubTrans sysSubTrans = new TSysSubTrans();
		sysSubTrans.setTransCode(menuItem.getMenuCode());
		sysSubTrans.setSubTransCode(menuItem.getMenuCode());
		sysSubTrans.setSubTransName(menuItem.getMenuName());
		sysSubTrans.setRelUrl(menuItem.getMenuUrl());
		// Sub-trans records from menus carry login flag 1 and the menu URL as relUrl.
		sysSubTrans.setLoginFlag("1");
		return sysSubTrans;
	}

	/**
	 * 更新功能集的排序
	 */
	private void updateFuncSetSort() {
		// Gives each function set that has no module code (a group row) a menu order number. The
		// group's code finds, through allFuncSetMap, the module codes of one child set, and each
		// of those with a menu order is written in turn, so the last such code wins. Example:
		// child codes M1$M2 with orders 3 and 7 leave the group at 7.
		LoggerUtils.info(getClass(), "更新功能集的排序开始...");

		Map<String, Integer> allMenuSortMap = this.allMenuSortMap();

		Map<String, String> allFuncSetMap = this.allFuncSetMap();

		String menuCode = "";
		List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();

		if (allFuncSetList != null && allFuncSetList.size() > 0) {
			for (TSysFuncSet funcSet : allFuncSetList) {

				// Rows with module codes are the sets themselves and are not re-sorted here.
				if (StringUtils.isNotBlank(funcSet.getModuleCode())) {
					continue;
				}
				menuCode = (allFuncSetMap != null && allFuncSetMap.size() > 0) ? allFuncSetMap.get(funcSet.getSubTransCode()) : null;
				if (StringUtils.isBlank(menuCode)) {
					continue;
				}
				String[] menuCodes = menuCode.split("\\$");

				if (menuCodes != null && menuCodes.length > 0) {
					for (String code : menuCodes) {
						Integer menuSort = (allMenuSortMap != null && allMenuSortMap.size() > 0) ? allMenuSortMap.get(code) : null;

						if (menuSort != null) {
							funcSet.setOrderNo(menuSort);
							tSysFuncSetMapper.updateByPrimaryKey(funcSet);
						}
					}
				}

			}
		}

		LoggerUtils.info(getClass(), "更新功能集的排序结束...");
	}


	/**
	 * Maps a parent code to the $-joined module codes of a child function set, skipping rows
	 * without modules and the fixed ALL001, FS011 and FUNDBUILD; with several children, the last
	 * one read wins. Example: F1 under 34 with M1$M2 gives 34 to M1$M2.
	 */
	private Map<String, String> allFuncSetMap() {
		Map<String, String> resultMap = new HashMap<>();
		List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();
		if (allFuncSetList != null && allFuncSetList.size() > 0) {
			for (TSysFuncSet funcSet : allFuncSetList) {
				if (StringUtils.isBlank(funcSet.getModuleCode())
						|| StringUtils.equals("ALL001", funcSet.getSubTransCode())
						|| StringUtils.equals("FS011", funcSet.getSubTransCode())
						|| StringUtils.equals("FUNDBUILD", funcSet.getSubTransCode())) {
					continue;
				}
				resultMap.put(funcSet.getParentCode(), funcSet.getModuleCode());
			}
		}
		return resultMap;
	}

	/**
	 * Maps every stored menu code to its order number across all kinds; a code present under
	 * several kinds keeps the last value read.
	 */
	private Map<String, Integer> allMenuSortMap() {
		Map<String, Integer> resultMap = new HashMap<>();
		List<TSysMenu> menuList = menuMapper.selectAll();
		if (menuList != null && menuList.size() > 0) {
			for (TSysMenu menu : menuList) {
				resultMap.put(menu.getMenuCode(), menu.getOrderNo());
			}
		}
		return resultMap;
	}
}
