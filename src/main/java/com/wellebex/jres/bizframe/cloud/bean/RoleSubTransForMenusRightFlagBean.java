/*
 * Mutable holder pairing a list of role sub-transaction menu beans with an operator code and a
 * right flag; unlike most beans in this package it does not implement Serializable.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;

import java.util.ArrayList;
import java.util.List;

public class RoleSubTransForMenusRightFlagBean{
    
  
    /**
     * Starts as an empty ArrayList, so the getter returns a list rather than null until a setter
     * passes null; the getter hands out this same list, so adding to it changes the bean.
     */
    private List<TSysRoleSubTransMenuBean> roleSubTransMenuBeanList = new ArrayList<>();
    private String operatorCode;
    private String rightFlag;
    
    public List<TSysRoleSubTransMenuBean> getRoleSubTransMenuBeanList() {
        return roleSubTransMenuBeanList;
    }
    public void setRoleSubTransMenuBeanList(List<TSysRoleSubTransMenuBean> roleSubTransMenuBeanList) {
        this.roleSubTransMenuBeanList = roleSubTransMenuBeanList;
    }
    public String getOperatorCode() {
        return operatorCode;
    }
    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
    public String getRightFlag() {
        return rightFlag;
    }
    public void setRightFlag(String rightFlag) {
        this.rightFlag = rightFlag;
    }
}
