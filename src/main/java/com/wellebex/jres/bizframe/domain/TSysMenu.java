package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_menu 的实体
 */
@Table(name = "tsys_menu")
public class TSysMenu implements Serializable {

	/**
	 * The serial version is fixed, so adding fields keeps older serialized copies loadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * menuCode is the table key, yet equals and hashCode also use kindCode. Two objects with one
	 * menu code but different kinds therefore count as different in collections, even though they
	 * map to the same row.
	 */
	@Id
	private String menuCode;

	private String parentCode;

	private String langMenuName;

	private String appCode;

	private String menuPluginDll;

	private String menuPluginName;

	private Integer moduleId;

	private String transCode;

	private String menuArg;

	private String subTransCode;

	private String kindCode;

	private String fontName;

	private String menuUrl;

	private String treeIdx;

	private String remark;

	private String menuType;

	private String menuIcon;

	private String menuName;

	/**
	 * isHidden and isKeepAlivea are Boolean objects and may be null. Test them with
	 * Boolean.TRUE.equals rather than unboxing.
	 */
	private Boolean isHidden;

	private String hkMenuName;

	/**
	 * orderNo is an Integer and may be null, so sorting by it must handle a missing value.
	 */
	private Integer orderNo;

	private Boolean isKeepAlivea;

	private String tenantId;

	private String orgId;

	private String menuClass;

	private String helpUrl;

	private String menuIsLeaf;

	private String moduleType;

	private String param;

	private String extField;

	private String extField1;

	private String extField2;

	private String extField3;

	private String extField4;

	private String extField5;

	private String licenceType;

	// 以下为非持久化字段

	@Transient
	private String queryByTenantOnly;

	@Transient
	private String tenantCode;

	@Transient
	private String tip;

	@Transient
	private String orgName;

	@Transient
	private String kindName;

	/**
	 * leaf starts as false rather than null, so getLeaf returns null only after setLeaf(null).
	 * menuIsLeaf is a separate persisted String and is not kept in step with this field.
	 */
	@Transient
	private Boolean leaf = false;

	@Transient
	private String subSystemNo;

	@Transient
	private String mdbOperateType;

	@Transient
	private String userId;

	@Transient
	private String transName;

	@Transient
	private String systemNo;

	@Transient
	private String hotKey;

	@Transient
	private String windowType;

	@Transient
	private Integer menuLevel;

	@Transient
	private String rightFlag;

	@Transient
	private String currUserId;

	@Transient
	private String operatorCode;

	@Transient
	private String menuI18n;

	@Transient
	private String kindId;

	@Transient
	private String roleFlag;

	@Transient
	private String openFlag;

	@Transient
	private String[] searchTreeIds;

	@Transient
	private String userToken;

	@Transient
	private String placeAction;

	@Transient
	private String parentName;

	/**
	 * isOpenTenant holds the text "false", not a Boolean, so callers must compare strings.
	 */
	@Transient
	private String isOpenTenant = "false";

	@Transient
	private String windowModel;

	@Transient
	private String menuNo;

	/**
	 * expand has no default and stays null until set.
	 */
	@Transient
	private Boolean expand;

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getLangMenuName() {
		return langMenuName;
	}

	public void setLangMenuName(String langMenuName) {
		this.langMenuName = langMenuName;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getMenuPluginDll() {
		return menuPluginDll;
	}

	public void setMenuPluginDll(String menuPluginDll) {
		this.menuPluginDll = menuPluginDll;
	}

	public String getMenuPluginName() {
		return menuPluginName;
	}

	public void setMenuPluginName(String menuPluginName) {
		this.menuPluginName = menuPluginName;
	}

	public Integer getModuleId() {
		return moduleId;
	}

	public void setModuleId(Integer moduleId) {
		this.moduleId = moduleId;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getMenuArg() {
		return menuArg;
	}

	public void setMenuArg(String menuArg) {
		this.menuArg = menuArg;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public String getTreeIdx() {
		return treeIdx;
	}

	public void setTreeIdx(String treeIdx) {
		this.treeIdx = treeIdx;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public String getMenuIcon() {
		return menuIcon;
	}

	public void setMenuIcon(String menuIcon) {
		this.menuIcon = menuIcon;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	public String getHkMenuName() {
		return hkMenuName;
	}

	public void setHkMenuName(String hkMenuName) {
		this.hkMenuName = hkMenuName;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Boolean getIsKeepAlivea() {
		return isKeepAlivea;
	}

	public void setIsKeepAlivea(Boolean isKeepAlivea) {
		this.isKeepAlivea = isKeepAlivea;
	}

	public String getExtField3() {
		return extField3;
	}

	public void setExtField3(String extField3) {
		this.extField3 = extField3;
	}

	public String getQueryByTenantOnly() {
		return queryByTenantOnly;
	}

	public void setQueryByTenantOnly(String queryByTenantOnly) {
		this.queryByTenantOnly = queryByTenantOnly;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getMenuClass() {
		return menuClass;
	}

	public void setMenuClass(String menuClass) {
		this.menuClass = menuClass;
	}

	public String getExtField() {
		return extField;
	}

	public void setExtField(String extField) {
		this.extField = extField;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getExtField2() {
		return extField2;
	}

	public void setExtField2(String extField2) {
		this.extField2 = extField2;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public Boolean getLeaf() {
		return leaf;
	}

	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}

	/**
	 * Two menus are equal when their kinds and menu codes are, so a list of menus can be searched for a parent by both.
	 */
	@Override
	public boolean equals(Object o) {
		// The same object is always equal to itself; this check skips the field comparison.
		if (this == o) return true;
		// getClass is used, not instanceof, so an instance of a subclass never equals a TSysMenu.
		// This keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) return false;
		TSysMenu other = (TSysMenu) o;
		// Objects.equals treats two nulls as equal. Menus with neither kindCode nor menuCode set
		// therefore compare equal.
		return Objects.equals(kindCode, other.kindCode)
				&& Objects.equals(menuCode, other.menuCode);
	}

	/**
	 * hashCode uses the same two fields as equals. If kindCode or menuCode changes while the menu
	 * sits in a HashSet or as a HashMap key, it stays under its old hash and can no longer be
	 * found.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(kindCode, menuCode);
	}

	public String getSubSystemNo() {
		return subSystemNo;
	}

	public void setSubSystemNo(String subSystemNo) {
		this.subSystemNo = subSystemNo;
	}

	public String getMdbOperateType() {
		return mdbOperateType;
	}

	public void setMdbOperateType(String mdbOperateType) {
		this.mdbOperateType = mdbOperateType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public String getHotKey() {
		return hotKey;
	}

	public void setHotKey(String hotKey) {
		this.hotKey = hotKey;
	}

	public String getWindowType() {
		return windowType;
	}

	public void setWindowType(String windowType) {
		this.windowType = windowType;
	}

	public Integer getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(Integer menuLevel) {
		this.menuLevel = menuLevel;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(String currUserId) {
		this.currUserId = currUserId;
	}

	public String getExtField4() {
		return extField4;
	}

	public void setExtField4(String extField4) {
		this.extField4 = extField4;
	}

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	public String getMenuI18n() {
		return menuI18n;
	}

	public void setMenuI18n(String menuI18n) {
		this.menuI18n = menuI18n;
	}

	public String getMenuIsLeaf() {
		return menuIsLeaf;
	}

	public void setMenuIsLeaf(String menuIsLeaf) {
		this.menuIsLeaf = menuIsLeaf;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getExtField5() {
		return extField5;
	}

	public void setExtField5(String extField5) {
		this.extField5 = extField5;
	}

	public String getOpenFlag() {
		return openFlag;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

	/**
	 * The stored array itself is returned, not a copy. A caller that changes its elements changes
	 * this menu too.
	 */
	public String[] getSearchTreeIds() {
		return searchTreeIds;
	}

	public void setSearchTreeIds(String[] searchTreeIds) {
		this.searchTreeIds = searchTreeIds;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getPlaceAction() {
		return placeAction;
	}

	public void setPlaceAction(String placeAction) {
		this.placeAction = placeAction;
	}

	public String getExtField1() {
		return extField1;
	}

	public void setExtField1(String extField1) {
		this.extField1 = extField1;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public String getWindowModel() {
		return windowModel;
	}

	public void setWindowModel(String windowModel) {
		this.windowModel = windowModel;
	}

	public String getMenuNo() {
		return menuNo;
	}

	public void setMenuNo(String menuNo) {
		this.menuNo = menuNo;
	}

	public Boolean getExpand() {
		return expand;
	}

	public void setExpand(Boolean expand) {
		this.expand = expand;
	}

	public String getLicenceType() {
		return licenceType;
	}

	public void setLicenceType(String licenceType) {
		this.licenceType = licenceType;
	}

	/**
	 * getIndexLocation is another name for treeIdx, and setIndexLocation writes that same field.
	 */
	public String getIndexLocation() {
		return treeIdx;
	}

	/**
	 * treeIdx and indexLocation share one field. A mapper that fills both properties keeps
	 * whichever it sets last.
	 */
	public void setIndexLocation(String indexLocation) {
		this.treeIdx = indexLocation;
	}

}
