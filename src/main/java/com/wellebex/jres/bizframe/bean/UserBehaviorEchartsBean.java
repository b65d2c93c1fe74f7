/*
 * Bundles the data behind user-behaviour charts: two lists of UserBehaviorEchartsObj rows and
 * several string-keyed maps of counts or names. Every field starts null and nothing here creates
 * the collections, so readers must allow for an unset field. Getters and setters pass the same
 * references in and out, so later changes to a map or list are seen through the bean.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;
import java.util.Map;

public class UserBehaviorEchartsBean {



    /**
     * 查询结果
     */
    private List<UserBehaviorEchartsObj> result_echarts;

    /**
     * 错误操作统计
     */
    private List<UserBehaviorEchartsObj> error_echarts;


    /**
     * 登录趋势
     */
    private Map<String, Integer> loginMap;

    /**
     * 不同人员登录趋势
     */
    private Map<String, Integer> userMap;

    /**
     * 打开菜单趋势
     */
    private Map<String, Integer> openMenuMap;

    /**
     * 人员查询的菜单模糊搜索和推荐列表
     */
    private Map<String, String> menusMap;
    /**
     * 人员查询的参数模糊搜索和推荐列表
     */
    private Map<String, String> controlsMap;

    /**
     * 控件点击数量
     */
    private Map<String, Integer> clickControlMap;

    /**
     * 人员查询中上级标题搜索提示
     */
    private Map<String, String> parentMenusMap;


    /**
     * Returns null until setResult_echarts has been called.
     */
    public List<UserBehaviorEchartsObj> getResult_echarts() {
        return result_echarts;
    }

    public void setResult_echarts(List<UserBehaviorEchartsObj> result_echarts) {
        this.result_echarts = result_echarts;
    }

    /**
     * The iteration order of this map is whatever the map passed to the setter provides. A HashMap
     * gives no order, while a LinkedHashMap keeps insertion order, which matters if the keys form
     * a time axis.
     */
    public Map<String, Integer> getLoginMap() {
        return loginMap;
    }

    public void setLoginMap(Map<String, Integer> loginMap) {
        this.loginMap = loginMap;
    }

    public Map<String, Integer> getUserMap() {
        return userMap;
    }

    public void setUserMap(Map<String, Integer> userMap) {
        this.userMap = userMap;
    }

    public Map<String, Integer> getOpenMenuMap() {
        return openMenuMap;
    }

    public void setOpenMenuMap(Map<String, Integer> openMenuMap) {
        this.openMenuMap = openMenuMap;
    }

    /**
     * menusMap, controlsMap and parentMenusMap map strings to strings. The other maps in this
     * class map strings to Integer counts.
     */
    public Map<String, String> getMenusMap() {
        return menusMap;
    }

    public void setMenusMap(Map<String, String> menusMap) {
        this.menusMap = menusMap;
    }

    public Map<String, Integer> getClickControlMap() {
        return clickControlMap;
    }

    public void setClickControlMap(Map<String, Integer> clickControlMap) {
        this.clickControlMap = clickControlMap;
    }

    public Map<String, String> getControlsMap() {
        return controlsMap;
    }

    public void setControlsMap(Map<String, String> controlsMap) {
        this.controlsMap = controlsMap;
    }

    /**
     * error_echarts uses the same row type as result_echarts, so error rows are read through the
     * same accessors.
     */
    public List<UserBehaviorEchartsObj> getError_echarts() {
        return error_echarts;
    }

    public void setError_echarts(List<UserBehaviorEchartsObj> error_echarts) {
        this.error_echarts = error_echarts;
    }

    public Map<String, String> getParentMenusMap() {
        return parentMenusMap;
    }

    public void setParentMenusMap(Map<String, String> parentMenusMap) {
        this.parentMenusMap = parentMenusMap;
    }
}
