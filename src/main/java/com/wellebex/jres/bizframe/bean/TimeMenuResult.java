/*
 * Pairs a menu code with its time-control flag as one serializable result, with no logic of its
 * own.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class TimeMenuResult implements Serializable {
    private static final long serialVersionUID = 7373562827835300642L;

    private String menuCode; // 菜单编号

    /**
     * Held as a String, so callers compare it with "0" and "1" as text rather than as numbers.
     */
    private String timeControl; // 是否可用（0不可用1可用）

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getTimeControl() {
        return timeControl;
    }

    public void setTimeControl(String timeControl) {
        this.timeControl = timeControl;
    }

}
