/*
 * Holds one node of a menu tree, along with the permission flags, dates, titles and
 * data-permission context shown for it. Nodes link into a tree through the children list. addChild
 * creates that list on first use, and getChildren sorts the same list in place with
 * ComparatorUserMenuTreeNode on every call before returning it. parentCode and parent_id are kept
 * in step: setParentCode writes both, and getParentCode copies parentCode over parent_id before
 * returning. The remaining members are plain fields with accessors and fixed defaults.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuTreeNode {
	private String id;
	private String title;
	private String langTitle; // 多语言
	private String hkTitle; // 繁体
	private String icon;
	private String url;
	/**
	 * Also written by setParentCode and overwritten by getParentCode, so a value set through
	 * setParent_id lasts only until the next call to either of those.
	 */
	private String parent_id;
	// 排序号
	private Integer orderNo = null; // 权限的排序号
	// 菜单类型
	private String kindCode;
	// 父菜单号
	private String parentCode;
	// 菜单模块号
	private String menuNo;
	// 菜单级别
	private Integer menuLevel;
	// 菜单国际化参
	private String menuI18n;
	// 菜单扩展字段
	private String extField;
	// 菜单参数
	private String menuArg;
	// （看到的选项，比如开放给哪个人员类型 기본값1，자주 쓰는 메뉴를 자주 쓰는 메뉴로 사용하면1로 함）
	private String opt_type = "1";
	/**
	 * Boxed Boolean with no default, so getIsMenu returns null until setIsMenu is called, unlike
	 * the right flags below, which start as false.
	 */
	private Boolean isMenu;
    public Boolean getIsMenu() {
		return isMenu;
	}

	public void setIsMenu(Boolean isMenu) {
		this.isMenu = isMenu;
	}
	// 权限类型：非菜单权限（1：操作权限，2：数据权限）
	private String auth_type = "2";
	// 是否有操作权限（0:无操作权限，1：有操作权限）
	private Boolean has_opt_right = false;
	// 是否有数据权限(0:无数据权限，1：有数据权限)
	private Boolean has_auth_right = false;
	// 数据起始时间，yyyyMMdd格式
	private Long begin_date = 0L;
	// 数据结束时间，yyyyMMDD格式
	private Long end_date = 0L;
	// 插件名称
	private String menuPluginName;
	// 插件dll
	private String menuPluginDll;
	// 所属系统编号
	private String systemCode;
	// 所属系统url
	private String systemUrl;
	// 菜单类型
	private String menuType;
	// 帮助文档地址
	private String helpUrl;
	
    /**
     * Leaf marker kept as text, apart from the Boolean leaf field; neither setter updates the
     * other.
     */
    private String menuIsLeaf;
	// 是否收藏标识
	private String has_collect = "0";
	// 收藏排序号
	private String collect_order_no = "0";
	// 是否隐藏菜单
	private Boolean isHidden = false;
	// 是否缓存菜单（0:不缓存，1：缓存）
	private Boolean isKeepAlivea = true;
	
	// 应用编号
	private String appCode;
	
	private String remark;
	
    public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getMenuIsLeaf() {
		return menuIsLeaf;
	}

	public void setMenuIsLeaf(String menuIsLeaf) {
		this.menuIsLeaf = menuIsLeaf;
	}
	// 是否叶子节点
	private Boolean leaf = false;

	// 数据权限页数据封装初始化
	// 账户ID
	private String orgRoleId;
	// 委托ID
	private String orgId;
	// 已拥有角色串
	private String hasAuthRoleStr;
	// 委托ID
	private String orgTransId;
	// 已拥有交易功能串
	private String hasAuthTransStr;
	// 交易号
	private String transCode;
	// 子交易号
	private String subTransCode;
	private String moduleType;
	private String param;

	private String menuOrgId;

	private String orgLevel;
	
	public String getMenuOrgId() {
		return menuOrgId;
	}

	public void setMenuOrgId(String menuOrgId) {
		this.menuOrgId = menuOrgId;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	/**
	 * Returns null until setOrderNo is called, because orderNo starts as null; code that unboxes
	 * it to int must check for null first or it throws NullPointerException.
	 */
	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	/**
	 * Copies parentCode into parent_id before returning, so even a read resets parent_id. Example:
	 * setParentCode("A"), then setParent_id("B"); getParentCode() returns "A", and getParent_id()
	 * afterwards returns "A", not "B".
	 */
	public String getParentCode() {
		this.parent_id = this.parentCode;
		return parentCode;
	}

	/**
	 * Writes the same value to parent_id as well, so both fields agree until setParent_id changes
	 * parent_id alone.
	 */
	public void setParentCode(String parentCode) {
		this.parent_id = parentCode;
		this.parentCode = parentCode;
	}

	public String getMenuPluginName() {
		return menuPluginName;
	}

	public void setMenuPluginName(String menuPluginName) {
		this.menuPluginName = menuPluginName;
	}

	public String getMenuPluginDll() {
		return menuPluginDll;
	}

	public void setMenuPluginDll(String menuPluginDll) {
		this.menuPluginDll = menuPluginDll;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getSystemCode() {
		return systemCode;
	}

	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public String getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(String systemUrl) {
		this.systemUrl = systemUrl;
	}

	/**
	 * Starts as false and is set only here; it does not follow menuIsLeaf or whether children
	 * holds any entries.
	 */
	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	/**
	 * The date is kept as a plain number in the commented digit form and starts at 0 until a
	 * setter runs.
	 */
	public Long getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(Long begin_date) {
		this.begin_date = begin_date;
	}

	public Long getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Long end_date) {
		this.end_date = end_date;
	}

	public String getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(String opt_type) {
		this.opt_type = opt_type;
	}

	public String getAuth_type() {
		return auth_type;
	}

	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}

	public void setHas_opt_right(Boolean has_opt_right) {
		this.has_opt_right = has_opt_right;
	}

	public void setHas_auth_right(Boolean has_auth_right) {
		this.has_auth_right = has_auth_right;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * May hold the value from the last setParentCode or getParentCode call rather than the last
	 * setParent_id call.
	 */
	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * Null until setChildren or addChild supplies a list; getChildren then returns null, not an
	 * empty list.
	 */
	private List<MenuTreeNode> children;

	/**
	 * Sorts the stored list in place on each call, so it also reorders a list handed in through
	 * setChildren. A null or empty list is returned without sorting.
	 */
	public List<MenuTreeNode> getChildren() {
		ComparatorUserMenuTreeNode comOrgUser = new ComparatorUserMenuTreeNode();
		if (children != null && children.size() > 0) {
			try {
				// Any exception from the comparator or the list is printed and not rethrown, so
				// the caller still gets the list back. For example, a list built with
				// Collections.unmodifiableList throws UnsupportedOperationException here and comes
				// back in its old order.
				Collections.sort(children, comOrgUser);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return children;
	}

	/**
	 * Stores the caller's list by reference; later addChild calls and getChildren sorting act on
	 * that same list object.
	 */
	public void setChildren(List<MenuTreeNode> children) {
		this.children = children;
	}

	/**
	 * Creates an ArrayList on first use and appends without checking for null or duplicate nodes;
	 * ordering is left to getChildren.
	 */
	public void addChild(MenuTreeNode node) {
		if (children == null) {
			children = new ArrayList<MenuTreeNode>();
		}
		children.add(node);
	}

	public Boolean getHas_opt_right() {
		return has_opt_right;
	}

	public Boolean getHas_auth_right() {
		return has_auth_right;
	}

	public String getOrgRoleId() {
		return orgRoleId;
	}

	public void setOrgRoleId(String orgRoleId) {
		this.orgRoleId = orgRoleId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getHasAuthRoleStr() {
		return hasAuthRoleStr;
	}

	public void setHasAuthRoleStr(String hasAuthRoleStr) {
		this.hasAuthRoleStr = hasAuthRoleStr;
	}

	public String getOrgTransId() {
		return orgTransId;
	}

	public void setOrgTransId(String orgTransId) {
		this.orgTransId = orgTransId;
	}

	public String getHasAuthTransStr() {
		return hasAuthTransStr;
	}

	public void setHasAuthTransStr(String hasAuthTransStr) {
		this.hasAuthTransStr = hasAuthTransStr;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getMenuNo() {
		return menuNo;
	}

	public void setMenuNo(String menuNo) {
		this.menuNo = menuNo;
	}

	public Integer getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(Integer menuLevel) {
		this.menuLevel = menuLevel;
	}

	public String getMenuI18n() {
		return menuI18n;
	}

	public void setMenuI18n(String menuI18n) {
		this.menuI18n = menuI18n;
	}

	public String getExtField() {
		return extField;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	public String getMenuArg() {
		return menuArg;
	}

	public void setMenuArg(String menuArg) {
		this.menuArg = menuArg;
	}

	public String getHas_collect() {
		return has_collect;
	}

	public void setHas_collect(String has_collect) {
		this.has_collect = has_collect;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Defaults to true, the only Boolean flag in this class that starts true.
	 */
	public Boolean getIsKeepAlivea() {
		return isKeepAlivea;
	}

	public void setIsKeepAlivea(Boolean isKeepAlivea) {
		this.isKeepAlivea = isKeepAlivea;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getCollect_order_no() {
		return collect_order_no;
	}

	public void setCollect_order_no(String collect_order_no) {
		this.collect_order_no = collect_order_no;
	}

	/**
	 * Both start false, like has_opt_right and has_auth_right; no method here links the disabled
	 * flags to those has_ flags.
	 */
	private Boolean disabled_opt_right = false;
	private Boolean disabled_auth_right = false;

	public Boolean getDisabled_opt_right() {
		return disabled_opt_right;
	}

	public void setDisabled_opt_right(Boolean disabled_opt_right) {
		this.disabled_opt_right = disabled_opt_right;
	}

	public Boolean getDisabled_auth_right() {
		return disabled_auth_right;
	}

	public void setDisabled_auth_right(Boolean disabled_auth_right) {
		this.disabled_auth_right = disabled_auth_right;
	}

	public String getLangTitle() {
		return langTitle;
	}

	public void setLangTitle(String langTitle) {
		this.langTitle = langTitle;
	}

	public String getHkTitle() {
		return hkTitle;
	}

	public void setHkTitle(String hkTitle) {
		this.hkTitle = hkTitle;
	}

	private String fontName; // 字体名称

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	/**
	 * Held as strings starting at "false" rather than as Boolean, so callers compare text here.
	 */
	private String allchecked_opt_right = "false";
	private String allchecked_auth_right = "false";

	public String getAllchecked_opt_right() {
		return allchecked_opt_right;
	}

	public void setAllchecked_opt_right(String allchecked_opt_right) {
		this.allchecked_opt_right = allchecked_opt_right;
	}

	public String getAllchecked_auth_right() {
		return allchecked_auth_right;
	}

	public void setAllchecked_auth_right(String allchecked_auth_right) {
		this.allchecked_auth_right = allchecked_auth_right;
	}

	/**
	 * Text flags that start at "1", unlike the Boolean has_opt_right and has_auth_right.
	 */
	private String opt_right_enable = "1";
	private String auth_right_enable = "1";

	public String getOpt_right_enable() {
		return opt_right_enable;
	}

	public void setOpt_right_enable(String opt_right_enable) {
		this.opt_right_enable = opt_right_enable;
	}

	public String getAuth_right_enable() {
		return auth_right_enable;
	}

	public void setAuth_right_enable(String auth_right_enable) {
		this.auth_right_enable = auth_right_enable;
	}

	private String subSystemNo; // 子系统编号

	public String getSubSystemNo() {
		return subSystemNo;
	}

	public void setSubSystemNo(String subSystemNo) {
		this.subSystemNo = subSystemNo;
	}

	// 操作员代码
	private String operatorCode;

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getOrgLevel() {
		return orgLevel;
	}

	public void setOrgLevel(String orgLevel) {
		this.orgLevel = orgLevel;
	}

	/**
	 * Another text flag defaulting to "false", set on its own apart from the allchecked_ pair.
	 */
	private String half_checked_right = "false";
	
	public String getHalf_checked_right() {
		return half_checked_right;
	}

	public void setHalf_checked_right(String half_checked_right) {
		this.half_checked_right = half_checked_right;
	}

}
