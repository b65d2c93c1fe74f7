/*
 * Holds one row of chart data: a text axis label plus optional counts and names. Every field is a
 * nullable reference, so a row may carry any subset of them. Counts are Integer and names are
 * String. There is no logic beyond the accessors.
 */
package com.wellebex.jres.bizframe.bean;

public class UserBehaviorEchartsObj {


    /**
     * 横轴时间轴
     */
    private String axis_date;

    /**
     * 登录数量
     */
    private Integer login_num;

    /**
     * 登录人员数量
     */
    private Integer user_num;

    /**
     * 菜单名称
     */
    private String menu_name;

    /**
     * 打开菜单数量
     */
    private Integer open_menu_num;

    /**
     * 控件名称
     */
    private String control_name;

    /**
     * 控件点击数量
     */
    private Integer user_control_num;

    /**
     * 按照日期查询错误数量
     */
    private Integer date_error_num;

    /**
     * 按照菜单查询错误操作数
     */
    private Integer menu_error_num;

    /**
     * 上级菜单名称
     */
    private String parent_name;


    /**
     * The axis label is kept as text; nothing here parses or validates it as a date.
     */
    public String getAxis_date() {
        return axis_date;
    }

    public void setAxis_date(String axis_date) {
        this.axis_date = axis_date;
    }

    /**
     * Integer count getters return null when unset. Assigning that to an int throws
     * NullPointerException, so callers should check for null or default it.
     */
    public Integer getLogin_num() {
        return login_num;
    }

    public void setLogin_num(Integer login_num) {
        this.login_num = login_num;
    }

    public Integer getUser_num() {
        return user_num;
    }

    public void setUser_num(Integer user_num) {
        this.user_num = user_num;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public Integer getOpen_menu_num() {
        return open_menu_num;
    }

    public void setOpen_menu_num(Integer open_menu_num) {
        this.open_menu_num = open_menu_num;
    }

    /**
     * user_control_num is independent of open_menu_num and login_num; setting one leaves the
     * others unchanged.
     */
    public Integer getUser_control_num() {
        return user_control_num;
    }

    public void setUser_control_num(Integer user_control_num) {
        this.user_control_num = user_control_num;
    }

    public String getControl_name() {
        return control_name;
    }

    public void setControl_name(String control_name) {
        this.control_name = control_name;
    }

    /**
     * The two error counts are separate fields. A row may fill one, both, or neither.
     */
    public Integer getDate_error_num() {
        return date_error_num;
    }

    public void setDate_error_num(Integer date_error_num) {
        this.date_error_num = date_error_num;
    }

    public Integer getMenu_error_num() {
        return menu_error_num;
    }

    public void setMenu_error_num(Integer menu_error_num) {
        this.menu_error_num = menu_error_num;
    }

    /**
     * parent_name is plain text and is not linked to menu_name by any code here.
     */
    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }
}
