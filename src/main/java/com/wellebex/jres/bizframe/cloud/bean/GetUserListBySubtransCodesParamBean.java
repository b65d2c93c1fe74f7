/*
 * Serializable parameter bean that can carry sub-transaction codes both as one String and as a
 * String array.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import java.io.Serializable;

public class GetUserListBySubtransCodesParamBean implements Serializable {

    private static final long serialVersionUID = 2003697781831446547L;
    
    private String subTransCodes;
    /**
     * Independent of subTransCodes: setting either field leaves the other untouched, so a caller
     * filling one must not expect the other to follow.
     */
    private String[] subTransCodeArray;

    public String[] getSubTransCodeArray() {
        return subTransCodeArray;
    }

    public void setSubTransCodeArray(String[] subTransCodeArray) {
        this.subTransCodeArray = subTransCodeArray;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSubTransCodes() {
        return subTransCodes;
    }

    public void setSubTransCodes(String subTransCodes) {
        this.subTransCodes = subTransCodes;
    }
}
