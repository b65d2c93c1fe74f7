/*
 * Lists the top-level transaction codes that operation log entries are grouped under, each with a
 * Chinese display label such as 用户设置; the private constructor sets the pair, the getters expose
 * it, and there are no setters.
 */
package com.wellebex.jres.bizframe.common.util;

public enum BizframeLogTransEnum {
    LOG_USER_INFO_MENU_CODE("bizSetUser","用户设置"),
    LOG_ROLE_INFO_MENU_CODE("bizSetRole","角色设置"),
    LOG_POS_INFO_MENU_CODE("bizPosSet","岗位设置"),
    LOG_MENU_INFO_MENU_CODE("bizSetMenu","系统菜单"),
    LOG_USER_AUTH_MENU_CODE("bizSetUserAuth","用户授权"),
    LOG_ORG_INFO_MENU_CODE("bizOrgSet","组织机构设置"),
    LOG_DUTY_INFO_MENU_CODE("bizSetDutyHandover","岗位交接"),
    LOG_USER_GRANT_MENU_CODE("bizSetUserDuty","临时替岗"),
    LOG_USER_SITE_MENU_CODE("bizSetUserSiteInfo","用户登录站管理"),
    
    ;
	

    private String code;
    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    private BizframeLogTransEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }
}
