/*
 * Defines twelve role template constants, each pairing a code identical to its constant name with
 * a descriptive message. They form three groups, ADMIN_MAX, OPT_INIT and OPT_MAX, and each group
 * is repeated for the suffixes BH, FH, WD and ZH. Both fields are set once in the constructor and
 * exposed only through getCode and getMsg.
 */
package com.wellebex.jres.bizframe.utils;

/**
 * @Description: 角色模板枚举
 */
public enum RoleTemplateEnum {
    ROLE_ADMIN_MAX_BH("ROLE_ADMIN_MAX_BH", "支行管理员角色模板最大权限集"),
    ROLE_ADMIN_MAX_FH("ROLE_ADMIN_MAX_FH", "分行管理员角色模板最大权限集"),
    ROLE_ADMIN_MAX_WD("ROLE_ADMIN_MAX_WD", "网点管理员角色模板最大权限集"),
    ROLE_ADMIN_MAX_ZH("ROLE_ADMIN_MAX_ZH", "总行管理员角色模板最大权限集"),

    ROLE_OPT_INIT_BH("ROLE_OPT_INIT_BH", "支行操作员角色模板初始权限集"),
    ROLE_OPT_INIT_FH("ROLE_OPT_INIT_FH", "分行操作员角色模板初始权限集"),
    ROLE_OPT_INIT_WD("ROLE_OPT_INIT_WD", "网点操作员角色模板初始权限集"),
    ROLE_OPT_INIT_ZH("ROLE_OPT_INIT_ZH", "总行操作员角色模板初始权限集"),

    ROLE_OPT_MAX_BH("ROLE_OPT_MAX_BH", "支行操作员角色模板最大权限集"),
    ROLE_OPT_MAX_FH("ROLE_OPT_MAX_FH", "分行操作员角色模板最大权限集"),
    ROLE_OPT_MAX_WD("ROLE_OPT_MAX_WD", "网点操作员角色模板最大权限集"),
    ROLE_OPT_MAX_ZH("ROLE_OPT_MAX_ZH", "总行操作员角色模板最大权限集");

    private String code;
    private String msg;

    RoleTemplateEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
