/*
 * Orders ErrorMsg entries by ascending error code, so MCErrorMsg can sort its table and
 * binary-search it; equal codes compare as 0.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.util.Comparator;

/**
 * 为了方便排序添加的比较类
 * 
 */
class Compare implements Comparator<ErrorMsg> {

    public int compare(ErrorMsg argObj1, ErrorMsg argObj2) {
        if (argObj1.getErrorCode() < argObj2.getErrorCode()) {
            return -1;
        }
        if (argObj1.getErrorCode() > argObj2.getErrorCode()) {
            return 1;
        }
        return 0;
    }
}
