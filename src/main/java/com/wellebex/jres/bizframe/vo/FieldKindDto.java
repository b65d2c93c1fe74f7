/*
 * Carries two Strings, userId and enFieldKind, as an input bean with plain accessors; both are
 * null until set, and no setter checks them.
 */
package com.wellebex.jres.bizframe.vo;

/**
 * 字段类型的入参
 */
public class FieldKindDto {
    /**
     * 用户编号
     */
    private String userId;
    /**
     * 字段类型
     */
    private String enFieldKind;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEnFieldKind() {
        return enFieldKind;
    }

    public void setEnFieldKind(String enFieldKind) {
        this.enFieldKind = enFieldKind;
    }

}
