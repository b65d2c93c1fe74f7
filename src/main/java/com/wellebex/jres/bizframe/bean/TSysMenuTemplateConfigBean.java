/*
 * Request bean that adds three strings to the menu template configuration it extends: a target
 * menu code, an origin menu code and a move type.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;

/**
 * 菜单模板配置
 */
public class TSysMenuTemplateConfigBean extends TSysMenuTemplateConfig {
    private static final long serialVersionUID = -1469352511531252168L;

    private String targetMenuCode;
    
    private String originMenuCode;
    
    /**
     * Kept as free text with no set of allowed values checked here, so the code that reads it
     * decides what each move type means.
     */
    private String moveType;

    public String getTargetMenuCode() {
        return targetMenuCode;
    }

    public void setTargetMenuCode(String targetMenuCode) {
        this.targetMenuCode = targetMenuCode;
    }

    public String getOriginMenuCode() {
        return originMenuCode;
    }

    public void setOriginMenuCode(String originMenuCode) {
        this.originMenuCode = originMenuCode;
    }

    public String getMoveType() {
        return moveType;
    }

    public void setMoveType(String moveType) {
        this.moveType = moveType;
    }

}
