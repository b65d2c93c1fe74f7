/*
 * Loads ui-ext.properties from the classpath once, when the class initializes, into a shared
 * Properties object. getUIExtends then reads the JSON array stored under "ui.extend.fields" and
 * parses it into UIExtendBean objects. Missing files, missing keys and unparsable JSON all end in
 * an empty list rather than an exception.
 */
package com.wellebex.jres.bizframe.common.util;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.UIExtendBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIExtendPropertiesUtil {
    //日志
    private static Logger log = LoggerFactory.getLogger(UIExtendPropertiesUtil.class);
    //前端扩展字段属性文件名
    private static final String UI_PROPERTIES_FILE_PATH = "ui-ext.properties";
    /**
     * Filled only by the static block. It stays empty if the resource is missing or loading fails.
     */
    private static  Properties uiExtendProperties = new Properties();

     /** 加载属性文件 */
     static  {
         InputStream stream = null;

         try {

           // A missing resource yields null; loading is then skipped and the properties stay
           // empty.
           stream = UIExtendPropertiesUtil.class.getClassLoader()
                 .getResourceAsStream(UI_PROPERTIES_FILE_PATH);

           if (null != stream) {
               uiExtendProperties.load(stream);
           }

         } catch (IOException e) {
             //没有加载属性文件
             log.error("加载ext.properties失败", e);
         }finally{
             // The stream is closed even after a failed load. A close error is only logged.
             try {
                 if(null != stream ){
                     stream.close();
                 }

             } catch (Exception e){
                 log.error("关闭流失败",e);
             }
         }
     }

    /*************************************************
    *
    * @return
    * 功能说明: 获取前端表单扩展信息
    **************************************************/
    public static List<UIExtendBean> getUIExtends() {

        // A missing key yields null, which the blank check below turns into an empty list.
        String pattern = uiExtendProperties.getProperty("ui.extend.fields");
        List<UIExtendBean> list = new ArrayList<UIExtendBean>();

        // Malformed JSON is logged, and the empty list created above is returned.
        try {
            list = StringUtils.isNotBlank(pattern) ? JSONObject.parseArray(pattern,
                  UIExtendBean.class) : new ArrayList<UIExtendBean>();
        } catch (Exception ex) {
            log.error("获取扩展表单信息失败", ex);
        }
        return list;
    }

}
