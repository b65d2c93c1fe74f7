/*
 * Builds, once per class load and on first request, a lookup map from function ID to property key
 * out of functionIds.properties, plus numeric sub-transaction codes from the database. The
 * properties file is read in a static initialiser, and the service bean is fetched from Spring
 * when the class initialises. The synchronized getter fills a shared static map on the first call
 * and returns that same map afterwards.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jrescloud.common.util.SpringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionIdAndSubtransPropertiesUtil {
    /**
     * 功能ID配置文件常量
     */
    private static final String FUNCTIONS_PROPERTIES_FILE_PATH = "functionIds.properties" ;

    /**
     * 读取配置文件的propertie对象
     */
    private static Properties props = new Properties() ;

    /**
     * Fetched when the class is initialised, so the Spring context must already hold this bean
     * before the class is first touched.
     */
    private static TSysSubTransService tSysSubTransService = SpringUtils.getBean(TSysSubTransService.class);

    /**
     * Shared cache returned to every caller; once filled it is never rebuilt, so later database
     * changes are not picked up.
     */
    private static Map<String,String> functionIds = new HashMap<>();

    /**
     * 静态代码块,用来首先加载功能ID配置文件
     */
    static{
        InputStream stream = null;
        try {
            stream = FunctionIdAndSubtransPropertiesUtil.class.getClassLoader().getResourceAsStream(FUNCTIONS_PROPERTIES_FILE_PATH);
            props.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            try {
                if (null != stream) {
                    stream.close();
                }
            } catch (Exception e2) {
               ;
            }
        }
    }

    /**
     * 读取功能ID配置文件内容
     *
     * @return key为功能ID的value，value为功能ID的key
     */
    public static synchronized Map<String,String> getFunctionIds(){
        // A filled map is returned as is, so the file and database are read only on the first call
        // that finds it empty.
        if(functionIds!=null&&functionIds.size()>0){
            return functionIds;
        }
        Enumeration en = props.propertyNames() ;
        while(en.hasMoreElements()){
            String key = (String) en.nextElement() ;
            // The mapping is inverted: a line a=100,101 yields entries 100→a and 101→a; an ID
            // listed under two keys keeps the key enumerated last.
            String[] value = props.getProperty(key).split(",");
            for (int i=0; i<value.length; i++) {
                functionIds.put(value[i], key);
            }
        }
        //增加服务功能码
        List<TSysSubTrans> list = tSysSubTransService.getList();
        if (list!=null&&list.size()>0) {
            for (TSysSubTrans item : list) {
            	if(isNumeric(item.getSubTransCode())) {
            		// Sub-transaction codes map to themselves and are added after the file
            		// entries, so a matching code replaces the file's key.
            		functionIds.put(item.getSubTransCode(), item.getSubTransCode());
            	}
            }
        }
        return functionIds;
    }
    
	public static boolean isNumeric(String str) {
		// "[0-9]*" with matches() accepts digit-only strings and also the empty string.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
