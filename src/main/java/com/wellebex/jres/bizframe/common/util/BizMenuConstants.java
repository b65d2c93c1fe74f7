package com.wellebex.jres.bizframe.common.util;

/**
 * 常量类
 */
public class BizMenuConstants {

    /** 菜单类型：标签 */
    public static final String MENU_TYPE_TAB = "tab";

}
