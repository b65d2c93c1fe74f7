/*
 * Holds a user's favourite-menu data on top of the fields inherited from BaseBean. menuList and
 * hasChildren are plain strings, and their formats are not defined in this class.
 */
package com.wellebex.jres.bizframe.bean;

public class UserMenuFavoriteBean extends BaseBean {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible while the fields stay compatible.
     */
    private static final long serialVersionUID = 3249614579539926062L;
    private String menuCode;
    /**
     * menuList is one String, so any list of several menus must be encoded into it by the caller.
     */
    private String menuList;
    private String hasChildren;
    private String userId;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuList() {
        return menuList;
    }

    public void setMenuList(String menuList) {
        this.menuList = menuList;
    }

    public String getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(String hasChildren) {
        this.hasChildren = hasChildren;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
