/*
 * Maps one <menu> node of the licence XML to a menu's code and name; through BaseDTO each licensed
 * menu also carries its own begin and expiry dates.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 授权的菜单：<code></code> 菜单编码，<name></name> 菜单名称
 */
@XStreamAlias("menu")
public class Menu extends BaseDTO {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("code")
    private String code;

    @XStreamAlias("name")
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Menu{code='" + code + "', name='" + name + "'}";
    }
}
