/*
 * Wraps a list of per-user permission info objects as a bean that XStream maps to a row element.
 * The list stays exactly as the caller set it, including null, and toString prints it through the
 * list's own toString.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

@XStreamAlias("row")
public class PermissionMessage {

    /**
     * 用户列表
     * 每个元素中记录用户信息，用户可选职责列表
     */
    @XStreamAlias("userInfoList")
    @XStreamAsAttribute
    private List<PermissionUserInfo> userInfoList;

    public List<PermissionUserInfo> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<PermissionUserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public String toString() {
        return "PermissionMessage [userInfoList=" + userInfoList + "]";
    }

}
