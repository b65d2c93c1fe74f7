/*
 * Pairs each approval target with a short code and a Chinese display text. Codes mostly match the
 * constant name in lower case, but CUSTOMGROUP uses "group", so any lookup by code must pass
 * "group".
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * 描述:修改主表数据
 */
public enum  ApprovalEnum {

    /**
     * 修改角色信息
     */
    ROLE("role","角色"),

    /**
     * 修改组织信息
     */
    ORG("org","组织"),

    /**
     * 修改用户信息
     */
    USER("user","用户"),

    /**
     * 修改岗位信息
     */
    POS("pos","岗位"),

    /**
     * 修改临时替岗信息
     */
    GRANT("grant","临时替岗"),

    /**
     * 修改定制群组信息
     */
    CUSTOMGROUP("group","群组"),

    /**
     * 修改岗位交接信息
     */
    HANDOVER("handover","岗位交接"),

    /**
     * 修改顶岗信息
     */
    REPLACEJOB("replacejob","顶岗");

    private String code;

    private String text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    ApprovalEnum(String code, String text) {
        this.code = code;
        this.text = text;
    }


}
