/*
 * Groups one user record with that user's organisations, role links and positions. The three lists
 * start as empty ArrayLists, so a fresh bean can be iterated or appended to without null checks.
 * userInfo starts null. Setters replace the list references outright, so passing null discards the
 * empty default.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {

    /**
     * Stays null until set. Code reading the user's fields must check for null first.
     */
    private TSysUser userInfo;
    private List<TSysOrganization> userOrgList = new ArrayList<TSysOrganization>();
    private List<TSysRoleUser> userRoleList = new ArrayList<TSysRoleUser>();
    private List<TSysPosition> userPosList = new ArrayList<TSysPosition>();

    public TSysUser getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TSysUser userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the live list, so adding to it changes the bean's contents directly.
     */
    public List<TSysOrganization> getUserOrgList() {
        return userOrgList;
    }

    public void setUserOrgList(List<TSysOrganization> userOrgList) {
        this.userOrgList = userOrgList;
    }

    public List<TSysRoleUser> getUserRoleList() {
        return userRoleList;
    }

    public void setUserRoleList(List<TSysRoleUser> userRoleList) {
        this.userRoleList = userRoleList;
    }

    public List<TSysPosition> getUserPosList() {
        return userPosList;
    }

    public void setUserPosList(List<TSysPosition> userPosList) {
        this.userPosList = userPosList;
    }
}
