/*
 * Collects the conditions for selecting menus a user may see: user, role, subsystem, product
 * codes, menu type and code, organisation, and several switch flags. Most switches are Strings
 * defaulting to "false", so callers compare text rather than booleans. isOpenDataApproval is a
 * primitive boolean defaulting to false. getCurrDate is the only accessor with logic: it computes
 * today's date instead of simply returning the stored field.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.common.util.DateUtil;

import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 菜单查询条件
 */
public class UserMenuRightParam extends BaseBean {
    private static final long serialVersionUID = -776931989605931063L;
    private String userId;
    private String roleCode;
    private String envId;//子系统
    private List<String> kindCodes;//子产品标识
    /**
     * The stored value is returned only when the current-date lookup throws ParseException or
     * yields blank text. Otherwise the getter ignores it.
     */
    private Integer currDate;//日期
    private String menuType;//菜单类型
    /**
     * The accessors isOpenDataApproval and setOpenDataApproval follow the JavaBeans boolean
     * pattern, so the property name is openDataApproval.
     */
    private boolean isOpenDataApproval;
    private String kindCode;//菜单kindcode
    private String menuName;//人员查询参数
    private String parentCode;//当前上级code
    /**
     * These switches hold the text "false" by default. Setting null replaces that default, and
     * string comparisons must then allow for null.
     */
    private String isOpenTenant="false"; // 是否开启多租户
    private String isMenuTemplateToManyTenant = "false"; // 是否菜单模板按照二级机构菜单
    private String isHideKindCode="false";
    /**
     * Stays null until set. It is separate from kindCodes and menuCode, and nothing here combines
     * them.
     */
    private List<String> showMenus;//展示的功能code

    private String isHuaXiaBankDb = "false"; //是否需要读取资产库的表

    private String menuCode; // 菜单code

    private String orgId; // 机构

    /**
     * Unlike the other switches, isCms has no default and starts null.
     */
    private String isCms; // 是否CMS
    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public List<String> getKindCodes() {
        return kindCodes;
    }

    public void setKindCodes(List<String> kindCodes) {
        this.kindCodes = kindCodes;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    /**
     * 获取当前日期，格式为yyyyMMdd，取不到时返回已设置的值
     */
    public Integer getCurrDate() {
        // ParseException is declared by the date helper. It is caught and ignored so the method
        // can fall back to the stored field.
        try {
            // A yyyyMMdd string has eight digits. For any four-digit year it stays below
            // 99,991,231, well under Integer.MAX_VALUE of 2,147,483,647, so parseInt cannot
            // overflow.
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            // Blank text skips parsing. Non-digit text would make parseInt throw
            // NumberFormatException, which this catch does not cover.
            if (StringUtils.isNotBlank(currDateStr))
                return Integer.parseInt(currDateStr);
        } catch (ParseException e) {
        }
        // This fallback may be null if setCurrDate was never called.
        return currDate;
    }

    /**
     * The stored value only matters when the date lookup fails; in every other case the getter
     * returns today's date.
     */
    public void setCurrDate(Integer currDate) {
        this.currDate = currDate;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public boolean isOpenDataApproval() {
        return isOpenDataApproval;
    }

    public void setOpenDataApproval(boolean openDataApproval) {
        isOpenDataApproval = openDataApproval;
    }

    public String getKindCode() {
        return kindCode;
    }

    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getIsOpenTenant() {
        return isOpenTenant;
    }

    public void setIsOpenTenant(String isOpenTenant) {
        this.isOpenTenant = isOpenTenant;
    }

    public String getIsMenuTemplateToManyTenant() {
        return isMenuTemplateToManyTenant;
    }

    public void setIsMenuTemplateToManyTenant(String isMenuTemplateToManyTenant) {
        this.isMenuTemplateToManyTenant = isMenuTemplateToManyTenant;
    }

    public String getIsHideKindCode() {
        return isHideKindCode;
    }

    public void setIsHideKindCode(String isHideKindCode) {
        this.isHideKindCode = isHideKindCode;
    }

    public List<String> getShowMenus() {
        return showMenus;
    }

    public void setShowMenus(List<String> showMenus) {
        this.showMenus = showMenus;
    }

    public String getIsHuaXiaBankDb() {
        return isHuaXiaBankDb;
    }

    public void setIsHuaXiaBankDb(String isHuaXiaBankDb) {
        this.isHuaXiaBankDb = isHuaXiaBankDb;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }
    public String getIsCms() {
        return isCms;
    }

    public void setIsCms(String isCms) {
        this.isCms = isCms;
    }
}
