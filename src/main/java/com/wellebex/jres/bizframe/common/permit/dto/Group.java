/*
 * Maps one <group> node of the licence XML to a permission group's code and name; as a BaseDTO it
 * also carries its own begin and expiry dates, so each group can be valid for a different period.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 授权的权限分组：<code></code> 分组编码，<name></name> 分组名称
 */
@XStreamAlias("group")
public class Group extends BaseDTO {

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
        return "Group{code='" + code + "', name='" + name + "'}";
    }
}
