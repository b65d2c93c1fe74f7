/*
 * Lists the outcomes of login, logout and password change or reset, each carrying a code, an
 * operation type, a short description and a detailed reason.
 */
package com.wellebex.jres.bizframe.common;

public enum UserOperateEnum {
    /**
     * LOGIN:登录，LOGOUT:登出，UPDATE_PASSWORD:修改密码，RESET_PASSWORD:重置密码
     *
     */
    LOGIN_SUCCESS("0", "LOGIN", "登录成功", "登录成功"),
    /**
     * Failure codes count up from -101 to -112 across all types, each used once; -101 to -106
     * overlap the values in ResultCodeMsg but mean different things.
     */
    USER_NOT_FOUNT("-101", "LOGIN", "登录失败", "用户不存在"),
    PWD_ERROR("-102", "LOGIN", "登录失败", "用户密码错误"),
    USER_IS_LOCKED("-103", "LOGIN", "登录失败", "用户被锁定"),
    USER_IS_ENABLE("-104", "LOGIN", "登录失败", "用户已停用"),
    LOGIN_ERROR("-105", "LOGIN", "登录失败", "登录异常"),
    USER_PARAM_ERROR("-106", "LOGIN", "登录失败", "请输入用户名"),
    PWD_PARAM_ERROR("-107", "LOGIN", "登录失败", "请输入密码"),
    CUSTOMER_IS_DELETED("-108", "LOGIN", "登录失败", "所属机构被删除"),
    CUSTOMER_IS_ENABLE("-109", "LOGIN", "登录失败", "所属机构被锁定"),

    /**
     * Every success constant uses code "0", so a code alone does not identify the operation;
     * combine it with type to tell LOGIN_SUCCESS from LOGOUT_SUCCESS and the others.
     */
    LOGOUT_SUCCESS("0", "LOGOUT", "登出成功", "登出成功"),
    LOGOUT_FAIL("-110", "LOGOUT", "登出失败", "登出失败"),

    UPDATE_PASSWORD_SUCCESS("0", "UPDATE_PASSWORD", "修改密码成功", "修改密码成功"),
    UPDATE_PASSWORD_FAIL("-111", "UPDATE_PASSWORD", "修改密码失败", "修改密码失败"),

    RESET_PASSWORD_SUCCESS("0", "RESET_PASSWORD", "重置密码成功", "重置密码成功"),
    RESET_PASSWORD_FAIL("-112", "RESET_PASSWORD", "重置密码失败", "重置密码失败"),
    ;

    private String code;
    private String type;
    private String desc;
    private String detail;

    UserOperateEnum(String code, String type, String desc, String detail) {
        this.code = code;
        this.type = type;
        this.desc = desc;
        this.detail = detail;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

}
