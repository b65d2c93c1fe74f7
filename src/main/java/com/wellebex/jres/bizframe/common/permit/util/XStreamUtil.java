package com.wellebex.jres.bizframe.common.permit.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * XML 与对象的转换，按给出类上的 XStream 注解映射
 */
public final class XStreamUtil {

    private XStreamUtil() {
    }

    /**
     * 把 XML 转成对象：根节点映射到 classes 中某个类的 XStreamAlias；只允许 classes 中的类型，未知节点忽略
     */
    public static Object xmlToBean(String xml, Class<?>[] classes) {
        XStream xStream = new XStream(new DomDriver("UTF-8"));
        xStream.processAnnotations(classes);
        // Types outside classes that XStream does not already permit make fromXML throw instead of
        // being created.
        xStream.allowTypes(classes);
        xStream.ignoreUnknownElements();
        return xStream.fromXML(xml);
    }
}
