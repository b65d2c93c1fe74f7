/*
 * Defines eight organisation template constants, each pairing a code identical to its constant
 * name with a descriptive message. There is an INIT and a MAX variant for each of the suffixes BH,
 * FH, WD and ZH.
 */
package com.wellebex.jres.bizframe.utils;

/**
 * @Description: 机构模板枚举
 */
public enum OrgTemplateEnum {
    ORG_INIT_BH("ORG_INIT_BH", "支行机构模板初始权限集"),
    ORG_INIT_FH("ORG_INIT_FH", "分行机构模板初始权限集"),
    ORG_INIT_WD("ORG_INIT_WD", "网点机构模板初始权限集"),
    ORG_INIT_ZH("ORG_INIT_ZH", "总行机构模板初始权限集"),

    ORG_MAX_BH("ORG_MAX_BH", "支行机构模板最大权限集"),
    ORG_MAX_FH("ORG_MAX_FH", "分行机构模板最大权限集"),
    ORG_MAX_WD("ORG_MAX_WD", "网点机构模板最大权限集"),
    ORG_MAX_ZH("ORG_MAX_ZH", "总行机构模板最大权限集");

    private String code;
    private String msg;

    OrgTemplateEnum(String code, String msg) {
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
