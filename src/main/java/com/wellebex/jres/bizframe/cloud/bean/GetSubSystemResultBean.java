/*
 * Serializable result holder with six fields (isAllAuth, kindCode, kindName, sort, langKindName
 * and hkKindName) that are read and written through plain accessors, with no other logic.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

public class GetSubSystemResultBean implements Serializable {

    private static final long serialVersionUID = -5117898676406235597L;
    
    /**
     * Kept as a String flag, so null, empty and any set value all remain distinct.
     */
    private String isAllAuth;
    private String kindCode;
    private String kindName;
    /**
     * Boxed Integer rather than int, so a missing order stays null instead of defaulting to 0;
     * code that sorts by it or unboxes it has to handle null.
     */
    private Integer sort;
    private String langKindName;
    private String hkKindName;

    public String getIsAllAuth() {
        return isAllAuth;
    }
    public void setIsAllAuth(String isAllAuth) {
        this.isAllAuth = isAllAuth;
    }
    public String getKindCode() {
        return kindCode;
    }
    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
    }
    public String getKindName() {
        return kindName;
    }
    public void setKindName(String kindName) {
        this.kindName = kindName;
    }
    public Integer getSort() {
        return sort;
    }
    public void setSort(Integer sort) {
        this.sort = sort;
    }
    public String getLangKindName() {
        return langKindName;
    }
    public void setLangKindName(String langKindName) {
        this.langKindName = langKindName;
    }
    public String getHkKindName() {
        return hkKindName;
    }
    public void setHkKindName(String hkKindName) {
        this.hkKindName = hkKindName;
    }
}
