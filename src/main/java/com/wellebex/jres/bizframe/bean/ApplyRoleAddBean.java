/*
 * Carries the parameters for creating a role: code, name, color flag, use scope, category, owning
 * organization, creator and a limit on which roles it may be granted to. Several codes come with a
 * matching display-name field for the front end, and the bean keeps each pair only as set, never
 * deriving one from the other. It has no base class and no Serializable declaration.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 用于创建角色时的参数
 * 
 */
public class ApplyRoleAddBean {
    /**
     * 角色编号
     */
    private String roleCode;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色色彩标识
     */
    private String roleFlag;

    /**
     * 使用范围
     */
    private String useScope;

    /**
     * 供前端显示的名称
     */
    private String roleFlagName;

    /**
     * 供前端显示的名称
     */
    private String useScopeName;

    /**
     * 角色机构ID
     */
    private String roleOrgId;

    /**
     * 角色机构名称
     */
    private String roleOrgName;

    /**
     * 角色创建人
     */
    private String creator;

    /**
     * 角色分类
     */
    private String roleCate;

    /**
     * 角色分类名称
     */
    private String roleCateName;

    /**
     * 针对支行角色，需要限制可将此角色授权给哪些角色
     */
    private String limitRoleCodeList;

    /**
     * 限制可将此角色授权给哪些角色的角色名称
     */
    private String limitRoleNameList;

    /**
     * Holds the names matching limitRoleCodeList in one String; nothing keeps them aligned with
     * the codes, so the caller must keep the two in the same order.
     */
    public String getLimitRoleNameList() {
        return limitRoleNameList;
    }

    public void setLimitRoleNameList(String limitRoleNameList) {
        this.limitRoleNameList = limitRoleNameList;
    }

    /**
     * One String rather than a collection, so several role codes must be joined by the caller and
     * split by the consumer in the same format; null means no limit was supplied.
     */
    public String getLimitRoleCodeList() {
        return limitRoleCodeList;
    }

    public void setLimitRoleCodeList(String limitRoleCodeList) {
        this.limitRoleCodeList = limitRoleCodeList;
    }

    public String getRoleCateName() {
        return roleCateName;
    }

    public void setRoleCateName(String roleCateName) {
        this.roleCateName = roleCateName;
    }

    public String getRoleCate() {
        return roleCate;
    }

    public void setRoleCate(String roleCate) {
        this.roleCate = roleCate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * roleOrgId and roleOrgName are set independently, so changing the id leaves the old name in
     * place.
     */
    public String getRoleOrgId() {
        return roleOrgId;
    }

    public void setRoleOrgId(String roleOrgId) {
        this.roleOrgId = roleOrgId;
    }

    public String getRoleOrgName() {
        return roleOrgName;
    }

    public void setRoleOrgName(String roleOrgName) {
        this.roleOrgName = roleOrgName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleFlag() {
        return roleFlag;
    }

    public void setRoleFlag(String roleFlag) {
        this.roleFlag = roleFlag;
    }

    public String getUseScope() {
        return useScope;
    }

    public void setUseScope(String useScope) {
        this.useScope = useScope;
    }

    /**
     * Filled separately for display; setting roleFlag does not update this name.
     */
    public String getRoleFlagName() {
        return roleFlagName;
    }

    public void setRoleFlagName(String roleFlagName) {
        this.roleFlagName = roleFlagName;
    }

    public String getUseScopeName() {
        return useScopeName;
    }

    public void setUseScopeName(String useScopeName) {
        this.useScopeName = useScopeName;
    }
}
