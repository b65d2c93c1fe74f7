/*
 * Carries one user's id, the list of rights to add or remove, and a text return code. returnCode
 * starts as "0" while the other fields start null. The class has no logic beyond the accessors.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserRight;

import java.util.List;

/**
 * <pre>
 * 功能说明：人员权限bean
 *</pre>
 */
public class UserRightsBean {

    /**
     * Holds the text "0" until set. It is a String, so callers compare it as text rather than as a
     * number.
     */
    private String returnCode = "0";

    private String userId;

    //需要添加或者删除的权限对象集合
    private List<TSysUserRight> deleteOrAddUserRights;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null until set. One list holds both additions and removals, so each entry's own
     * fields must tell them apart.
     */
    public List<TSysUserRight> getDeleteOrAddUserRights() {
        return deleteOrAddUserRights;
    }

    public void setDeleteOrAddUserRights(List<TSysUserRight> deleteOrAddUserRights) {
        this.deleteOrAddUserRights = deleteOrAddUserRights;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
