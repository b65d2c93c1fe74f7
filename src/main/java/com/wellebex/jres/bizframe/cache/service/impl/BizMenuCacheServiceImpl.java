/*
 * Builds and serves the system menu list kept in a shared HSCache under BizConstants.TSYS_MENU,
 * along with an in-process map of mapper-loaded menus keyed kindCode#menuCode. init runs after
 * injection and again on refresh. It evicts the cached entry and loads menus from TSysMenuMapper.
 * It can then append a synthetic group for non-menu functions and, when isFa6 is on, a root menu,
 * derived second-level menus and reparented fa6 menus, before storing the whole list. Most read
 * methods fetch that list through getCacheList, and the HSCache handle itself is shared through
 * LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ComparatorTSysMenu;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.UserMenuCache;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 系统菜单相关数据缓存 接口实现
 */
@Service
@Order(value=5)
public class BizMenuCacheServiceImpl implements BizMenuCacheService{

    /**
     * Returned by getCacheId; getOneCacheInfoByKey answers only for this id.
     */
    private static final String CACHE_ID = "10_MenuCache";
    private static final String CACHE_NAME = "系统菜单缓存";

    public static final String MENU_ROOT = "bizroot";
    
    @Autowired
    private HSCacheManager cacheManager;
	
	@Autowired
	private TSysMenuService tSysMenuService;
	
    @Autowired
    private TSysMenuMapper tSysMenuMapper;

    @Autowired
    private TSysFuncSetMapper tSysFuncSetMapper;
	
	/**
	 * Filled only from the mapper's menu list, before any synthetic menus are added, so lookups
	 * through this map never see the "common", fa root or derived second-level entries.
	 */
	private Map<String, TSysMenu> menuMaps = new ConcurrentHashMap<String, TSysMenu>();//菜单缓存，key为kindCode#menuCode
	
	/**
	 * Holds at most one entry, under FA6KEY, and only when isFa6 is on and at least one menu has
	 * kindCode "fa6"; getF6AllMenus reads it.
	 */
	private Map<String, List<TSysMenu>>fa6MenuMaps = new ConcurrentHashMap<String, List<TSysMenu>>();//fa6子系统菜单 缓存

	private static final String FA6KEY = "fa6";
	
    /**
     * Replaces the injected cache manager; init, getCacheList and getCacheListByCondition use it
     * only when LocalCacheManager has no handle stored yet.
     */
    public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;

    }

	@PostConstruct
	public void init() {
		// Both maps are cleared first, so during a refresh getSysMenu and getMenuObj see an empty
		// map and fall back to scanning the list.
		menuMaps.clear();
		fa6MenuMaps.clear();
		// The same lazy pattern appears in getCacheList and getCacheListByCondition: reuse the
		// handle stored in LocalCacheManager, or fetch one from cacheManager and store it.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key",hsCache);
		}
		// A failed eviction is only logged; the later put overwrites the key anyway.
		try {
			if(hsCache.exists(BizConstants.TSYS_MENU)) {
				hsCache.evict(BizConstants.TSYS_MENU);
	    	}
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"Menu初始化缓存时剔除缓存失败："+e.getMessage());
		}
		//根据配置项判断是否启用fa6菜单
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
		LoggerUtils.info(getClass(), "设置系统菜单缓存开始...");
		List<TSysMenu> list = tSysMenuMapper.getAllMenuByModelType();
		
		//fa6
		List<TSysMenu> fa6List = new ArrayList<>();
		if (list != null && list.size() > 0) {
			for(TSysMenu item : list) {
				// Keys have the form kindCode#menuCode; for example kind "fa6" and code "M1" give
				// "fa6#M1", the form the fa6 block below looks up.
				String key = item.getKindCode() + "#" + item.getMenuCode();
				menuMaps.put(key, item);
				if(isFa6 && StringUtils.equals(FA6KEY, item.getKindCode())) {//收集fa6菜单
					fa6List.add(item);
				}
			}
		}
		if(isFa6 && fa6List.size()>0) {
			fa6MenuMaps.put(FA6KEY, fa6List);
		}
		
		//非菜单也挂在菜单下
		boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false);
		// The synthetic "common" parent and the non-menu functions are added only to the cached
		// list, not to menuMaps.
		if(!isNotMenuRightView) {
		    //此处对非菜单类型功能进行特殊处理
		    List<TSysMenu> transMenulist=tSysMenuMapper.getTransMenuList();//获取非菜单类型的功能，用于菜单展示

	        if(transMenulist!=null && transMenulist.size()>0){
	            String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
	            TSysMenu commonMenu=new TSysMenu();
	            commonMenu.setMenuCode("common");
	            commonMenu.setMenuName("非菜单功能集");
	            commonMenu.setParentCode(rootId); //父菜单
	            commonMenu.setKindCode("BIZFRAME");
	            commonMenu.setTransCode("common");
	            commonMenu.setSubTransCode("common");	            
	            list.add(commonMenu);	    
	            list.addAll(transMenulist);
	        }
		}
		
		// Everything added here also goes only into the cached list; menuMaps already holds its
		// final contents.
		if(isFa6) {
			//fa
			String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
			String faFunctionCode = SysParameterUtil.getProperty("fa_function_code", "fa6FunctionCode");
			String faKindName = SysParameterUtil.getProperty("fa_kind_name", "估值6");
	        TSysMenu menu=new TSysMenu();
	        menu.setMenuCode(faFunctionCode);
	        menu.setMenuName(faKindName);
	        menu.setParentCode(rootId); //父菜单
	        menu.setTransCode(faFunctionCode);
	        menu.setSubTransCode(faFunctionCode);
	        menu.setKindCode("BIZFRAME");
	        list.add(menu);
	
			//根据功能集的模块编码收集fa6二级菜单
			List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();
			Set<String> secondMenu = new HashSet<>();
            if(allFuncSetList != null && allFuncSetList.size()>0) {
            	for(TSysFuncSet item : allFuncSetList) {
            		// Function sets with these listed subTransCodes are skipped before their
            		// module codes are read.
            		if(StringUtils.equals("7280", item.getSubTransCode())
            			|| StringUtils.equals("ALL001", item.getSubTransCode())
            			|| StringUtils.equals("FUNDBUILD", item.getSubTransCode())
            			|| StringUtils.equals("FS011", item.getSubTransCode())
            			|| StringUtils.equals("7930", item.getSubTransCode())) {
            				continue;
            			}
					if(StringUtils.isBlank(item.getModuleCode())) {
						continue;
					}
            		// moduleCode may name several modules separated by "$"; each one that matches
            		// an fa6 menu adds a pair of the function set's parentCode and that menu's
            		// parentCode, kept in a Set so duplicate pairs are built only once.
            		String[] moudeCodes = item.getModuleCode().split("\\$");
            		if(moudeCodes == null || moudeCodes.length <= 0) {
            			continue;
            		}
            		for(String moudeCode : moudeCodes) {
            			String tmpKey = "fa6#" + moudeCode;
            			TSysMenu fa6Menu = menuMaps.get(tmpKey);
            			if(fa6Menu != null) {
							// Example: a function set with parentCode "P1" and moduleCode "M1$M2",
							// where "fa6#M1" exists with parentCode "fa6", adds "P1#fa6".
							secondMenu.add(item.getParentCode() + "#" + fa6Menu.getParentCode());
            			}
            		}
            	}
            }
            //查询二级菜单
            if(secondMenu != null && secondMenu.size()> 0) {
            	List<TSysMenu> secondList = new ArrayList<>();
            	for(String code : secondMenu) {
            		// tmp[0] is the function set's parent code, looked up as a subTransCode;
            		// tmp[1] becomes the new menu's parent. With "P1#fa6" this builds menu "P1"
            		// under "fa6", unless the looked-up subTransCode equals tmp[1].
            		String[] tmp = code.split("\\#");
            		TSysFuncSet tSysFuncSet = new TSysFuncSet();
            		tSysFuncSet.setSubTransCode(tmp[0]);
            		TSysFuncSet tTmp = tSysFuncSetMapper.selectOne(tSysFuncSet);
            		if(tTmp != null && !StringUtils.equals(tTmp.getSubTransCode(), tmp[1])) {
						TSysMenu tSysMenu = new TSysMenu();
						tSysMenu.setMenuCode(tTmp.getSubTransCode());
						tSysMenu.setMenuName(tTmp.getSubTransName());
						tSysMenu.setParentCode(tmp[1]);
						tSysMenu.setTransCode(tTmp.getSubTransCode());
						tSysMenu.setSubTransCode(tTmp.getSubTransCode());
						tSysMenu.setKindCode("BIZFRAME");
						tSysMenu.setOrderNo(tTmp.getOrderNo());
						secondList.add(tSysMenu);
            		}
            	}
            	if(secondList != null && secondList.size() > 0) {
            		//二级菜单排序
            		ComparatorTSysMenu sortMenu= new ComparatorTSysMenu();
            		// Only the derived second-level menus are sorted, and they are appended after
            		// everything already in the list.
            		Collections.sort(secondList,sortMenu);
            		list.addAll(secondList);
            	}
            	
            }
			//估值6第一级菜单挂载到估值6根菜单下
			if(list != null && list.size() > 0) {
				// Moves fa6 menus whose parent is "fa6" under the configured fa root and relabels
				// them BIZFRAME. These are the same objects held in menuMaps, so those entries
				// change too, while their map keys stay "fa6#...".
				for(TSysMenu obj : list) {
					if(StringUtils.equals(FA6KEY, obj.getKindCode()) && StringUtils.equals(FA6KEY, obj.getParentCode())) {
						obj.setParentCode(faFunctionCode);
						obj.setKindCode("BIZFRAME");
					}
				}
			}
		}
		if(list!=null && list.size()> 0) {
			// An empty list stores nothing, so after the eviction above getCacheList returns null
			// until the next successful init.
			hsCache.put(BizConstants.TSYS_MENU, list);
    	}
		LoggerUtils.info(getClass(), "设置系统菜单缓存结束...");
	}

	@Override
	public void refresh() {
		// Runs the full rebuild, including the evict, mapper reads and fa6 derivation.
		init();		
	}

	@Override
	public boolean exists(String kindCode, String menuCode) {
		if(null == getSysMenu(kindCode, menuCode)) {
			return false;
		}
		return true;
	}

	@Override
	public TSysMenu getSysMenu(String kindCode, String menuCode) {
		TSysMenu obj = null;
		String key = kindCode + "#" + menuCode;
		if(menuMaps.size()>0) {
			obj = menuMaps.get(key);
		}else {
			List<TSysMenu> list = getCacheList();
			if(list == null) {
				return null;
			}
			for(TSysMenu menu : list) {
				if(StringUtils.equals(menu.getKindCode(), kindCode) && StringUtils.equals(menu.getMenuCode(), menuCode)) {
					obj = menu;
				}else if(StringUtils.equals(menu.getMenuCode(), menuCode)) {
					obj = menu;
				}
			}
		}
		return obj;
	}
	
	/**
	 * Same lookup as getSysMenu, but scans the caller's list instead of fetching the cache when
	 * the map is empty.
	 */
	private TSysMenu getMenuObj(String kindCode, String menuCode, List<TSysMenu> list) {
		TSysMenu obj = null;
		String key = kindCode + "#" + menuCode;
		if(menuMaps.size()>0) {
			obj = menuMaps.get(key);
		}else {
			if(list == null) {
				return null;
			}
			for(TSysMenu menu : list) {
				if(StringUtils.equals(menu.getKindCode(), kindCode) && StringUtils.equals(menu.getMenuCode(), menuCode)) {
					obj = menu;
				}else if(StringUtils.equals(menu.getMenuCode(), menuCode)) {
					obj = menu;
				}
			}
		}
		return obj;
	}
	
	/**
	 * Matches on menuCode only and returns the first match, unlike getMenuByMenuCode, which
	 * returns the last.
	 */
	private TSysMenu getMenu(String menuCode, List<TSysMenu> list) {
		TSysMenu obj = null;
		if(list == null) {
			return null;
		}
		for(TSysMenu menu : list) {
			if(StringUtils.equals(menu.getMenuCode(), menuCode)) {
				obj = menu;
				break;
			}
		}
		return obj;
	}

	@Override
	public TSysMenu getMenuByMenuCode(String menuCode) {
		TSysMenu obj = null;
		List<TSysMenu> list = getCacheList();
		if(list == null) {
			return null;
		}
		for(TSysMenu menu : list) {
			if(StringUtils.equals(menu.getMenuCode(), menuCode)) {
				obj = menu;
			}
		}
		return obj;
	}
	
	@Override
	public List<TSysMenu> getRootMenus(){
		List<TSysMenu> list = getCacheList();
		List<TSysMenu> roots = new ArrayList<TSysMenu>();
		for(TSysMenu menu : list) {
			if(StringUtils.equals(menu.getParentCode(), UserMenuCache.MENU_ROOT)) {
				roots.add(menu);
			}
		}
		return roots;
	}

	/**
	 * A null or empty menus argument makes this read the cached list. A blank kindCode matches
	 * every menu with the given parent; otherwise both kindCode and parentCode must match.
	 */
	private List<TSysMenu> getChildrenMenu(String kindCode, String parentCode, List<TSysMenu> menus){
		List<TSysMenu> list = new ArrayList<>();
		if(null != menus && !menus.isEmpty()) {
			list = menus;
		}else {
			list = getCacheList();
		}
		List<TSysMenu> menuList = new ArrayList<TSysMenu>();
		for(TSysMenu menu : list) {
			if((StringUtils.equals(menu.getKindCode(), kindCode) 
					&& StringUtils.equals(menu.getParentCode(), parentCode))
					|| (StringUtils.isBlank(kindCode) && StringUtils.equals(menu.getParentCode(), parentCode))){
				menuList.add(menu);
			}
		}
		return menuList;
	}
	
	/**
	 * Returns null when the cache has no menu entry. Any exception while reading or parsing makes
	 * it load the list from TSysMenuService instead.
	 */
	private List<TSysMenu> getCacheList(){
		List<TSysMenu> list = null;
		try {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			// The stored value is turned into a string and parsed as a JSON array of TSysMenu, so
			// each call returns freshly parsed objects.
			String menuStr = (hsCache.get(BizConstants.TSYS_MENU) != null && hsCache.get(BizConstants.TSYS_MENU).get() != null)?hsCache.get(BizConstants.TSYS_MENU).get().toString() : null;
			list = (menuStr != null)?JSONObject.parseArray(menuStr, TSysMenu.class):null;
		} catch (Exception e) {
			list = tSysMenuService.getList();
		}
		return list;
	}
	
	@Override
	public boolean existsChildrenMenu(String kindCode, String parentCode) {
		
		List<TSysMenu> list = getCacheList();
		Set<String> parentIds = new HashSet<String>();
		for(TSysMenu menu : list) {
			parentIds.add(menu.getParentCode());
		}
		String tmpCode = parentCode;
		if(parentIds.contains(tmpCode)) {
			return true;
		}
		return false;
	}

	@Override
	public List<TSysMenu> getAllChildrenMenu(String kindCode, String parentCode) {
		List<TSysMenu> menus = getChildrenMenu(kindCode, parentCode, null);
		return menus;
	}
	
	@Override
	public List<TSysMenu> getAllChildrenMenuFromList(String kindCode, String parentCode, List<TSysMenu> menus) {
		List<TSysMenu> childrenMenus = getChildrenMenu(kindCode, parentCode, menus);
		return childrenMenus;
	}

	@Override
	public List<TSysMenu> getAllParentsMenu(String kindCode, String menuCode) {
		List<TSysMenu> menus = new ArrayList<TSysMenu>();
		List<TSysMenu> list = getCacheList();
		TSysMenu menu = getMenuObj(kindCode, menuCode, list);
		if(menu == null) {
			return menus;
		}
		String pcode = menu.getParentCode();
		while(MENU_ROOT != pcode ) {
			TSysMenu parentMenu = getMenuObj(kindCode, pcode, list);
			if(parentMenu == null) {
				break;
			}
			menus.add(parentMenu);
			pcode = parentMenu.getParentCode();
		}
		return menus;
	}
	
	@Override
	public List<TSysMenu> getAllParentsMenuFromList(String menuCode, List<TSysMenu> allMenus) {
		List<TSysMenu> menus = new ArrayList<TSysMenu>();
		TSysMenu menu = getMenu(menuCode, allMenus);
		if(menu == null) {
			return menus;
		}
		String pcode = menu.getParentCode();
		while(MENU_ROOT != pcode ) {
			TSysMenu parentMenu = getMenu(pcode, allMenus);
			if(parentMenu == null) {
				break;
			}
			menus.add(parentMenu);
			pcode = parentMenu.getParentCode();
		}
		return menus;
	}

	/**
	 * Siblings are menus with the same kindCode and parentCode, read from the cache.
	 */
	public int getMaxOrderNoInSmall(TSysMenu menu){
		List<TSysMenu> childs =getChildrenMenu(menu.getKindCode(), menu.getParentCode(), null);
		List<Integer> list = new ArrayList<>();
		for(TSysMenu sysMenu : childs){
			// Integer.MIN_VALUE is returned when no sibling has a smaller orderNo, for example for
			// the first menu. Siblings are looked up by kindCode and parentCode.
			if( sysMenu.getOrderNo() < menu.getOrderNo() ){
				list.add(sysMenu.getOrderNo());
			}
		}
		if(list.size() >= 1){
			return Collections.max(list);
		}
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns the smallest sibling orderNo above the menu's own. For example, siblings 10, 20 and
	 * 30 with the menu at 20 give 30; the menu at 30 gives Integer.MIN_VALUE, the same value used
	 * when nothing is found below.
	 */
	public int getMinOrderNoInLarge(TSysMenu menu){
		List<TSysMenu> childs = getChildrenMenu(menu.getKindCode(), menu.getParentCode(), null);
		List<Integer> list = new ArrayList<>();
		for(TSysMenu sysMenu : childs){
			if( sysMenu.getOrderNo() > menu.getOrderNo() ){
				list.add(sysMenu.getOrderNo());
			}
		}
		if(list!=null && list.size() >=1){
			return Collections.min(list);
		}else {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Scans the whole cached list, so the last menu matching both codes is returned.
	 */
	public TSysMenu getSysMenuByServiceAlias(String transCode, String subTransCode) {
		TSysMenu obj = null;
		List<TSysMenu> list = getCacheList();
		for(TSysMenu menu : list) {
			if(StringUtils.equals(menu.getTransCode(), transCode) && StringUtils.equals(menu.getSubTransCode(), subTransCode)) {
				obj = menu;
			}
		}
		return obj;
	}
	
	/**
	 * The alias is split on "$" and only the first two parts are used; "A$B$C" matches transCode
	 * "A" and subTransCode "B". A blank alias or one without "$" returns null, and the first match
	 * wins.
	 */
	public TSysMenu getSysMenuByServiceAlias(String serviceAlias) {
		TSysMenu obj = null;
		String[] transCode = StringUtils.isNotBlank(serviceAlias) ? serviceAlias.split("\\$") :null;
		if(transCode == null || transCode.length<2) {
			return null;
		}
		List<TSysMenu> list = getCacheList();
		for(TSysMenu menu : list) {
			if(StringUtils.equals(menu.getTransCode(), transCode[0]) && StringUtils.equals(menu.getSubTransCode(), transCode[1])) {
				obj = menu;
				break;
			}
		}
		return obj;
	}

	public String getCacheId() {
		return CACHE_ID;
	}

	public String getCacheName() {
		return CACHE_NAME;
	}
	
	@Override
	public TSysMenu getOneCacheInfoByKey(String cacheId, String key) {
		if(CACHE_ID.equals(cacheId)) {
			return this.getMenuByMenuCode(key);
		}
		return null;
	}

	@Override
	public List<TSysMenu> getAllMenus() {
		return getCacheList();
	}

	@Override
	public List<TSysMenu> getAllMenuByType(String kindCode, String menuType, String extField1) {
		List<TSysMenu> list = getCacheList();
		List<TSysMenu> menuList = new ArrayList<TSysMenu>();
		for(TSysMenu menu : list) {
			if((!StringUtils.isBlank(kindCode) && (StringUtils.isBlank(kindCode) || !StringUtils.equals(menu.getKindCode(), kindCode)))
					|| (!StringUtils.isBlank(menuType) && (StringUtils.isBlank(menuType) || !StringUtils.equals(menu.getMenuType(), menuType)))
					|| (!StringUtils.isBlank(extField1) && (StringUtils.isBlank(extField1) || !StringUtils.equals(menu.getExtField1(), extField1)))) {
				continue;
			}
			menuList.add(menu);
		}
		return menuList;
	}

	public List<TSysMenu> getF6AllMenus() {
		// Null unless init found fa6 menus with isFa6 enabled.
		return fa6MenuMaps.get("fa6");
	}

	@Override
	public List<TSysMenu> getDirectChildrenMenus(String menuCode, List<TSysMenu> menus) {
		List<TSysMenu> menuList = new ArrayList<>();
		if(menus==null || menus.size() == 0) {
			menus = getAllMenus();
		}
		if(menus != null && menus.size()>0) {
			for(TSysMenu menu : menus) {
				if(StringUtils.equals(menu.getParentCode(), menuCode)) {
					menuList.add(menu);
				}
			}
		}
		return menuList;
	}

	@Override
	public List<TSysMenu> getDirectChildrenMenusForSearch(String menuCode, List<TSysMenu> menus, String search) {
		List<TSysMenu> menuList = new ArrayList<>();
		if(menus==null || menus.size() == 0) {
			menus = getCacheListByCondition(search);
		}
		if(StringUtils.isNotBlank(search)){
			if(menus != null && menus.size()>0) {
				for(TSysMenu menu : menus) {
					if(StringUtils.equals(menu.getParentCode(), menuCode)&&menu.getMenuName().contains(search)) {
						menuList.add(menu);
					}
				}
			}
		}else{
			if(menus != null && menus.size()>0) {
				for(TSysMenu menu : menus) {
					if(StringUtils.equals(menu.getParentCode(), menuCode)) {
						menuList.add(menu);
					}
				}
			}
		}
		return menuList;
	}

	/**
	 * Reads the same cache entry as getCacheList but has no service fallback. A blank search
	 * returns the parsed list unchanged, or null when the cache is empty.
	 */
	private List<TSysMenu> getCacheListByCondition(String search){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key",hsCache);
		}
		String menuStr = (hsCache.get(BizConstants.TSYS_MENU) != null && hsCache.get(BizConstants.TSYS_MENU).get() != null)?hsCache.get(BizConstants.TSYS_MENU).get().toString() : null;
		List<TSysMenu> list = (menuStr != null)?JSONObject.parseArray(menuStr, TSysMenu.class):null;
		List<TSysMenu> searchList = new ArrayList<>();
		if(StringUtils.isNotBlank(search)){
			for(TSysMenu menu: list){
				if(menu.getMenuName().contains(search)){
					searchList.add(menu);
				}
			}
			return searchList;
		}else {
			return list;
		}
	}
	@Override
	public List<TSysMenu> getAllParentsMenu(String kindCode, String menuCode, List<TSysMenu> allMenuList) {
		List<TSysMenu> menus = new ArrayList<TSysMenu>();
		TSysMenu menu = getMenuObj(kindCode, menuCode, allMenuList);
		if(menu == null) {
			return menus;
		}
		String pcode = menu.getParentCode();
		while(MENU_ROOT != pcode ) {
			TSysMenu parentMenu = getMenuObj(kindCode, pcode, allMenuList);
			if(parentMenu == null) {
				break;
			}
			menus.add(parentMenu);
			pcode = parentMenu.getParentCode();
		}
		return menus;
	}

	@Override
	public Map<String,TSysMenu> getMenuMap(List<TSysMenu> menus){
		Map<String,TSysMenu> map = new HashMap<String, TSysMenu>();
		if(menus != null && menus.size()>0){
			for (TSysMenu tSysMenu : menus) {
				map.put(tSysMenu.getMenuCode(), tSysMenu);
			}
		}
		return map;
	}

}
