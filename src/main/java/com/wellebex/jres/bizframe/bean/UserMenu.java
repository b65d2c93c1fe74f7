/*
 * Describes one menu entry as flat fields: identity, display text, link, parent, ordering,
 * subsystem, plugin details, type, leaf marker, codes and argument. Nesting is expressed only
 * through menu_parent_id referring to another entry's menu_id. This class builds no tree and
 * checks no such link. Every field is a nullable reference with a plain getter and setter.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * <pre>
 * 功能说明：菜单信息。
 *</pre>
 */
public class UserMenu {
    /**
     * menu_id is a numeric key, while menu_code is a separate text identifier. Nothing here keeps
     * the two consistent.
     */
    private Integer menu_id;

    private String menu_name;
    private String menu_icon_name;
    private String menu_url;
    private Integer menu_parent_id;
    /**
     * Explicit null equals the default for an Integer field. Any code sorting siblings by this
     * value has to handle entries with no order set.
     */
    private Integer menu_order = null; /* 菜单顺序号（同父菜单下的所有子菜单之间的顺序） */
    private Integer subsys_no;
    /**
     * Plugin name and library are stored as text only; nothing in this class loads or resolves
     * them.
     */
    private String menu_plugin_name;
    private String menu_plugin_dll;
    private String menu_type;
    private String help_url;
    /**
     * The leaf marker is a String rather than a boolean. The accepted values are not fixed by this
     * class.
     */
    private String menu_is_leaf;
    /* 菜单标识符（标识各功能菜单） */
    private String menu_code;
    /** 预留的kindCode */
    private String kind_code;

    /**
     * app_code and kind_code are independent text fields with no checks against each other.
     */
    private String app_code;
    /**
     * 菜单参数
     */
    private String menu_arg;

    public String getMenu_is_leaf() {
        return menu_is_leaf;
    }

    public void setMenu_is_leaf(String menu_is_leaf) {
        this.menu_is_leaf = menu_is_leaf;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_icon_name() {
        return menu_icon_name;
    }

    public void setMenu_icon_name(String menu_icon_name) {
        this.menu_icon_name = menu_icon_name;
    }

    public String getMenu_url() {
        return menu_url;
    }

    public void setMenu_url(String menu_url) {
        this.menu_url = menu_url;
    }

    public Integer getMenu_order() {
        return menu_order;
    }

    public void setMenu_order(Integer menu_order) {
        this.menu_order = menu_order;
    }

    public String getMenu_plugin_name() {
        return menu_plugin_name;
    }

    public void setMenu_plugin_name(String menu_plugin_name) {
        this.menu_plugin_name = menu_plugin_name;
    }

    public String getMenu_plugin_dll() {
        return menu_plugin_dll;
    }

    public void setMenu_plugin_dll(String menu_plugin_dll) {
        this.menu_plugin_dll = menu_plugin_dll;
    }

    public String getMenu_type() {
        return menu_type;
    }

    public void setMenu_type(String menu_type) {
        this.menu_type = menu_type;
    }

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    /**
     * Returns null for a menu whose id was never set.
     */
    public Integer getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(Integer menu_id) {
        this.menu_id = menu_id;
    }

    public Integer getMenu_parent_id() {
        return menu_parent_id;
    }

    public void setMenu_parent_id(Integer menu_parent_id) {
        this.menu_parent_id = menu_parent_id;
    }

    public Integer getSubsys_no() {
        return subsys_no;
    }

    public void setSubsys_no(Integer subsys_no) {
        this.subsys_no = subsys_no;
    }

    public String getMenu_code() {
        return menu_code;
    }

    public void setMenu_code(String menu_code) {
        this.menu_code = menu_code;
    }

    public String getKind_code() {
        return kind_code;
    }

    public void setKind_code(String kind_code) {
        this.kind_code = kind_code;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getMenu_arg() {
        return menu_arg;
    }

    public void setMenu_arg(String menu_arg) {
        this.menu_arg = menu_arg;
    }
}
