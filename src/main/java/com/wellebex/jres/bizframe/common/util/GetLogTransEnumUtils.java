/*
 * Reads a log-transaction enum through its public getText and getCode methods by reflection. It
 * returns the constants either as one code-to-text map or as a list of rows with trans_code and
 * trans_name keys.
 */
package com.wellebex.jres.bizframe.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetLogTransEnumUtils {
    /**
     * A later constant with a duplicate code overwrites the earlier text. A missing getter throws
     * NoSuchMethodException, and a null getter result throws NullPointerException.
     */
    public static Map<String,String> EnumUtil(Class<BizframeLogTransEnum> em) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method totext=em.getMethod("getText");
        Method toCode=em.getMethod("getCode");
        Object[] objs=em.getEnumConstants();
        List<Map<String,String>> list = new ArrayList();
        Map<String,String> map = new HashMap<String, String>();
        for(Object obj:objs){
            String v1=totext.invoke(obj).toString();
            String v2=toCode.invoke(obj).toString();
            map.put(v2, v1);
            list.add(map);
        }
        return map;
    }

    public static List<Map<String,String>> EnumUtilList(Class<BizframeLogTransEnum> em) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method totext=em.getMethod("getText");
        Method toCode=em.getMethod("getCode");
        Object[] objs=em.getEnumConstants();
        List<Map<String,String>> list = new ArrayList<>();
        for(Object obj:objs){
            // A new map for each constant keeps the rows separate, and they follow the enum's
            // declaration order.
            Map<String,String> map = new HashMap<String, String>();
            String v1=totext.invoke(obj).toString();
            String v2=toCode.invoke(obj).toString();
            map.put("trans_code",v2);
            map.put("trans_name",v1);
            list.add(map);
        }
        return list;
    }

}
