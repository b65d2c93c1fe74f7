package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 常量类
 * 
 * 
 */
public class Contants {
    /**
     * 是否开启mdb特性的配置项名。
     */
    public static final String IS_USE_MDB = "isUseMdb";
}
