/*
 * Serializable menu tree node whose properties use snake_case accessor names such as
 * getParent_code and getMenu_no. It carries menu, permission, collection and data-permission
 * fields as plain accessors. Shared fields start with the same defaults as MenuTreeNode, and the
 * node nests children of its own type. Unlike MenuTreeNode, setParent_code touches only
 * parent_code, and getChildren lets sorting exceptions reach the caller.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuTreeNodeForMVC implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across compatible changes; changing it makes
	 * earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7753554757708973577L;
	private String id;
	private String title;
	private String icon;
	private String url;
	/**
	 * Changed only through setParent_id; setParent_code does not copy into it in this class.
	 */
	private String parent_id;
	// 排序号
	private Integer order_no = null; // 权限的排序号
	// 菜单类型
	private String kind_code;
	// 父菜单号
	private String parent_code;
	// 菜单模块号
	private String menu_no;
	// 菜单级别
	private Integer menu_level;
	// 菜单国际化参
	private String menu_i18n;
	// 菜单扩展字段
	private String ext_field;
	// 菜单参数
	private String menu_arg;
	// （看到的选项，比如开放给哪个人员类型 기본값1，자주 쓰는 메뉴를 자주 쓰는 메뉴로 사용하면1로 함）
	private String opt_type = "1";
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
	private String menu_plugin_name;
	// 插件dll
	private String menu_plugin_dll;
	// 所属系统编号
	private String system_code;
	// 菜单类型
	private String menu_type;
	// 帮助文档地址
	private String help_url;
	
	/**
	 * Text leaf marker, independent of the Boolean leaf field.
	 */
	private String menu_is_leaf;

	public String getMenu_is_leaf() {
		return menu_is_leaf;
	}

	public void setMenu_is_leaf(String menu_is_leaf) {
		this.menu_is_leaf = menu_is_leaf;
	}

	// 是否收藏标识
	private String has_collect = "0";
	// 收藏排序号 
	private String collect_order_no = "0";
	// 是否隐藏菜单
	private Boolean is_hidden = false;
	// 是否缓存菜单（0:不缓存，1：缓存）
	private Boolean is_keep_alivea = true;
	// 应用编号
	private String app_code;
	// 是否叶子节点
	private Boolean leaf = false;
	
	// 数据权限页数据封装初始化
	// 账户ID
	private String org_role_id;
	// 委托ID
	private String org_id;
	// 已拥有角色串
	private String has_auth_role_str;
	// 委托ID
	private String org_transId;
	// 已拥有交易功能串
	private String has_auth_trans_str;
	// 交易号
	private String trans_code;
	// 子交易号
	private String sub_trans_code;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	/**
	 * Returns null until set, since order_no starts as null; check before unboxing.
	 */
	public Integer getOrder_no() {
		return order_no;
	}

	public void setOrder_no(Integer order_no) {
		this.order_no = order_no;
	}

	public String getKind_code() {
		return kind_code;
	}

	public void setKind_code(String kind_code) {
		this.kind_code = kind_code;
	}

	/**
	 * Plain read with no side effect on parent_id.
	 */
	public String getParent_code() {
		return parent_code;
	}

	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

	public String getMenu_no() {
		return menu_no;
	}

	public void setMenu_no(String menu_no) {
		this.menu_no = menu_no;
	}

	public Integer getMenu_level() {
		return menu_level;
	}

	public void setMenu_level(Integer menu_level) {
		this.menu_level = menu_level;
	}

	public String getMenu_i18n() {
		return menu_i18n;
	}

	public void setMenu_i18n(String menu_i18n) {
		this.menu_i18n = menu_i18n;
	}

	public String getExt_field() {
		return ext_field;
	}

	public void setExt_field(String ext_field) {
		this.ext_field = ext_field;
	}

	public String getMenu_arg() {
		return menu_arg;
	}

	public void setMenu_arg(String menu_arg) {
		this.menu_arg = menu_arg;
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

	public Boolean getHas_opt_right() {
		return has_opt_right;
	}

	public void setHas_opt_right(Boolean has_opt_right) {
		this.has_opt_right = has_opt_right;
	}

	public Boolean getHas_auth_right() {
		return has_auth_right;
	}

	public void setHas_auth_right(Boolean has_auth_right) {
		this.has_auth_right = has_auth_right;
	}

	/**
	 * Starts at 0 until set, and is kept as a number rather than as a date type.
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

	public String getMenu_plugin_name() {
		return menu_plugin_name;
	}

	public void setMenu_plugin_name(String menu_plugin_name) {
		this.menu_plugin_name = menu_plugin_name;
	}

	public String getMenu_plugin_dll() {
		return menu_plugin_dll;
	}

	public void setMenu_plugin_dll(String menu_plugin_dll) {
		this.menu_plugin_dll = menu_plugin_dll;
	}

	public String getSystem_code() {
		return system_code;
	}

	public void setSystem_code(String system_code) {
		this.system_code = system_code;
	}

	public String getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}

	public String getHelp_url() {
		return help_url;
	}

	public void setHelp_url(String help_url) {
		this.help_url = help_url;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	public String getOrg_role_id() {
		return org_role_id;
	}

	public void setOrg_role_id(String org_role_id) {
		this.org_role_id = org_role_id;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getHas_auth_role_str() {
		return has_auth_role_str;
	}

	public void setHas_auth_role_str(String has_auth_role_str) {
		this.has_auth_role_str = has_auth_role_str;
	}

	public String getOrg_transId() {
		return org_transId;
	}

	public void setOrg_transId(String org_transId) {
		this.org_transId = org_transId;
	}

	public String getHas_auth_trans_str() {
		return has_auth_trans_str;
	}

	public void setHas_auth_trans_str(String has_auth_trans_str) {
		this.has_auth_trans_str = has_auth_trans_str;
	}

	public String getTrans_code() {
		return trans_code;
	}

	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	public String getSub_trans_code() {
		return sub_trans_code;
	}

	public void setSub_trans_code(String sub_trans_code) {
		this.sub_trans_code = sub_trans_code;
	}

	public String getHas_collect() {
		return has_collect;
	}

	public void setHas_collect(String has_collect) {
		this.has_collect = has_collect;
	}

	public String getCollect_order_no() {
		return collect_order_no;
	}

	public void setCollect_order_no(String collect_order_no) {
		this.collect_order_no = collect_order_no;
	}

	public Boolean getIs_hidden() {
		return is_hidden;
	}

	public void setIs_hidden(Boolean is_hidden) {
		this.is_hidden = is_hidden;
	}

	/**
	 * Defaults to true; every other Boolean flag in this class defaults to false.
	 */
	public Boolean getIs_keep_alivea() {
		return is_keep_alivea;
	}

	public void setIs_keep_alivea(Boolean is_keep_alivea) {
		this.is_keep_alivea = is_keep_alivea;
	}

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	/**
	 * Null until setChildren or addChild runs. addChild creates an ArrayList, which is
	 * Serializable, so a tree built through addChild serializes whole. A list passed to
	 * setChildren must itself be Serializable for the node to serialize.
	 */
	private List<MenuTreeNodeForMVC> children;

	/**
	 * Sorts the stored list in place with ComparatorUserMenuTreeNodeForMVC on every call. A null
	 * or empty list is returned unchanged, and any exception from sorting propagates to the
	 * caller.
	 */
	public List<MenuTreeNodeForMVC> getChildren() {
		ComparatorUserMenuTreeNodeForMVC comOrgUser = new ComparatorUserMenuTreeNodeForMVC();
		if (children != null && children.size() > 0) {
			Collections.sort(children, comOrgUser);
		}
		return children;
	}

	/**
	 * Keeps the caller's list by reference, so getChildren later reorders that same list.
	 */
	public void setChildren(List<MenuTreeNodeForMVC> children) {
		this.children = children;
	}

	/**
	 * Creates the list on first use and appends without null or duplicate checks.
	 */
	public void addChild(MenuTreeNodeForMVC node) {
		if (children == null) {
			children = new ArrayList<MenuTreeNodeForMVC>();
		}
		children.add(node);
	}
	
	private String font_name; // 字体名称

	public String getFont_name() {
		return font_name;
	}

	public void setFont_name(String font_name) {
		this.font_name = font_name;
	}
	
	private String operator_code; // 操作员代码
	
	public String getOperator_code() {
		return operator_code;
	}

	public void setOperator_code(String operator_code) {
		this.operator_code = operator_code;
	}
	
	/**
	 * tenant_id and system_no have no counterpart field in MenuTreeNode.
	 */
	private String tenant_id;
	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	private String system_no; // 系统编号
	public String getSystem_no() {
		return system_no;
	}

	public void setSystem_no(String system_no) {
		this.system_no = system_no;
	}

}
