/*
 * Holds one tab or menu entry of a subsystem as a serializable bean mapped by its table annotation
 * to tsys_outer_tabs_iframe, with paired getters and setters and no logic of its own. The fields
 * without @Transient describe the entry itself: name, title, subsystem type, module, URL, order,
 * refresh flag and menu type. The @Transient fields carry request context such as operator, token,
 * tenant, subsystem number and IP, and are not persisted. Callers fill the bean through setters
 * before passing it on, and nothing here validates or links the values.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 
 * <p>
 * 标题: 子系统菜单实体类
 * </p>
 * 
 */

@Table(name = "tsys_outer_tabs_iframe")
public class TSysOuterTabsIframe implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged unless serialized instances are meant to
	 * become unreadable by this class.
	 */
	private static final long serialVersionUID = -1854538475408152037L;

	//名称
	private String name;

	//标题
	private String title;

	// 所属子系统类型
	private String outSystemType;

	//所属模块
	private String modelType;

	//URL地址
	private String url;

	//顺序
	private Integer tabsOrder = 0;

	//是否刷新子系统
	private String isFresh;

	// 菜单类型 默认iframe
	private String menuType = "iframe";
	
	
	/*
	 * 说明：
	 * 以下字段带@Transient注解，不需要持久化到数据库；
	 */
	// 操作员归属，即：用户登录时的租户
	@Transient
	private String operatorCode;
	// 用户登录token
	@Transient
	private String userToken;
	// 当前所属租户id
	@Transient
	private String tenantId;
	// 当前子系统ID（所属系统多表合一标识）
	@Transient
	private String systemNo;
	// 当前登录IP
	@Transient
	private String ipAddr;
	/**
	 * Held apart from ipAddr; the two IP fields are set and read independently, and nothing here
	 * keeps them in step.
	 */
	@Transient
	private String ip;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * <p>Title: outSystemType获取法</p>
	 *          所属子系统类型
	 * @return
	 */
	public String getOutSystemType() {
		return outSystemType;
	}

	/**
	 * 所属子系统类型
	 * @param outSystemType
	 */
	public void setOutSystemType(String outSystemType) {
		this.outSystemType = outSystemType;
	}

	/**
	 * <p>Title: modelType获取法</p>
	 *          所属模块
	 * @return
	 */
	public String getModelType() {
		return modelType;
	}

	/**
	 * 所属模块
	 * @param modelType
	 */
	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * Yields "iframe" on a new instance until setMenuType replaces it, and null if a caller sets
	 * null.
	 */
	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	/**
	 * <p>Title: tabsOrder获取法</p>
	 *          顺序
	 * @return
	 */
	public Integer getTabsOrder() {
		// Returns 0 for a new instance because the field starts at 0, but a caller can still set
		// it to null, so code that unboxes the result must allow for null.
		return tabsOrder;
	}

	/**
	 * 顺序
	 * @param tabsOrder
	 */
	public void setTabsOrder(Integer tabsOrder) {
		this.tabsOrder = tabsOrder;
	}

	/**
	 * <p>Title: title获取法</p>
	 *          标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 标题
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * <p>Title: name获取法</p>
	 *          名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 名称
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getIsFresh() {
		return isFresh;
	}

	public void setIsFresh(String isFresh) {
		this.isFresh = isFresh;
	}
}
