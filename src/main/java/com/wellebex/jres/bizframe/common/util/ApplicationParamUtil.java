/*
 * Loads application.properties once, at class initialisation, into a static Properties object. A
 * copy at config/application.properties on the working directory takes priority over the classpath
 * resource. Read errors are swallowed, leaving an empty set.
 */
package com.wellebex.jres.bizframe.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class ApplicationParamUtil {

    /** 参数文件路径 **/
    public static final String PATH = "application.properties";

    public static final String TEMP_PATH = "config" + "/" + PATH;
    
    public static String USE_OMC_AUTH = "";
    
    /** 参数列表 **/
    private static Properties props = null;

    static {
        props = new Properties();
        Resource res = new ClassPathResource(PATH);
        InputStream stream = null;
        try {
            if(res.exists()){
                stream = res.getInputStream();
            }
            File file = new File(TEMP_PATH);
            // When the local file exists its stream replaces the classpath one, so only the local
            // file's keys are loaded.
            if(file.exists()) {
            	stream =  new FileInputStream(file);
            }
            // With neither source present, props stays empty rather than null.
            if (stream != null) {
                props.load(stream);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (null != stream) {
                    stream.close();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Returns the shared instance itself, so any changes a caller makes are visible to every other
     * caller.
     */
    public static Properties getProperties() {
        return props;
    }
}
