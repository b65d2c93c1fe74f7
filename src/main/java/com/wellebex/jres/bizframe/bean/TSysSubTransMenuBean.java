/*
 * Parameter holder for fetching sub-function menus. It carries the sub-function list together with
 * the caller's user token, tenant id, system number, two forms of IP address and a menu code. It
 * extends no class and is not serializable, and each accessor stores or returns its value as
 * given.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

/**
 * 获取子功能菜单参数bean
 */
public class TSysSubTransMenuBean {
    //子功能列表
    private List<TSysSubTrans> subTransList;
    
    //user token
    private String userToken;
    
    //租户id
    private String tenantId;
    
    private String systemNo;

    //ip地址
    private String ipAddr;

    //ip地址+win name
    private String ip;
    
    //菜单code
    private String menuCode;
    
    public List<TSysSubTrans> getSubTransList() {
        return subTransList;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getSystemNo() {
        return systemNo;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getIp() {
        return ip;
    }

    public String getMenuCode() {
        return menuCode;
    }

    /**
     * Keeps the list reference itself, so entries later added to or removed from the caller's list
     * show up through getSubTransList; null is stored as null.
     */
    public void setSubTransList(List<TSysSubTrans> subTransList) {
        this.subTransList = subTransList;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setSystemNo(String systemNo) {
        this.systemNo = systemNo;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }
}
