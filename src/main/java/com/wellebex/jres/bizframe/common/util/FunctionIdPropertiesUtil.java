/*
 * Exposes functionIds.properties as a key-to-value map, extended with numeric sub-transaction
 * codes from TSysSubTransService. The file is loaded once in a static initialiser, and the service
 * bean is fetched from Spring when the class initialises. Each getFunctionIds() call builds a
 * fresh map.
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

public class FunctionIdPropertiesUtil {
    /**
     * 功能ID配置文件常量
     */
    private static final String FUNCTIONS_PROPERTIES_FILE_PATH = "functionIds.properties" ;

    /**
     * 读取配置文件的propertie对象
     */
    private static Properties props = new Properties() ;

    /**
     * Resolved at class initialisation, which requires the Spring context to be available by then.
     */
    private static TSysSubTransService tSysSubTransService = SpringUtils.getBean(TSysSubTransService.class);
    /**
     * 静态代码块,用来首先加载功能ID配置文件
     */
    static{
        InputStream stream = null;
        try {
            stream = FunctionIdPropertiesUtil.class.getClassLoader().getResourceAsStream(FUNCTIONS_PROPERTIES_FILE_PATH);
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
     * @return key为配置文件中的key，value为对应的配置值
     */
    public static Map<String,String> getFunctionIds(){
        // A new map on every call, so the database is queried each time and callers can change the
        // result without affecting others.
        Map<String,String> functionIds = new HashMap<String,String>();
        Enumeration en = props.propertyNames() ;
        while(en.hasMoreElements()){
            String key = (String) en.nextElement() ;
            String value = props.getProperty(key);
            // Unlike FunctionIdAndSubtransPropertiesUtil, keys and values stay as in the file; a
            // comma-separated value is not split.
            functionIds.put(key, value);
        }
        //增加服务功能码
        List<TSysSubTrans> list = tSysSubTransService.getList();
        if (list!=null&&list.size()>0) {
            for (TSysSubTrans item : list) {
            	if(isNumeric(item.getSubTransCode())) {
            		// Added after the file entries, so a code equal to a file key replaces that
            		// key's value with the code itself.
            		functionIds.put(item.getSubTransCode(), item.getSubTransCode());
            	}
            }
        }
        return functionIds;
    }
    
	public static boolean isNumeric(String str) {
		// Matches digit-only strings, and the empty string as well, because the pattern allows
		// zero digits.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
}
