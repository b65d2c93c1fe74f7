/*
 * Serializable bean holding two Integer ids, menu_id and target_menu_id, through plain getters and
 * setters.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

public class PermissionTransfer implements Serializable {

    private static final long serialVersionUID = -6879873098261420604L;
    /**
     * Both ids are wrappers and start null, so unboxing one before its setter runs throws
     * NullPointerException.
     */
    private Integer menu_id;
    private Integer target_menu_id;

    public Integer getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(Integer menu_id) {
        this.menu_id = menu_id;
    }

    public Integer getTarget_menu_id() {
        return target_menu_id;
    }

    public void setTarget_menu_id(Integer target_menu_id) {
        this.target_menu_id = target_menu_id;
    }

}
