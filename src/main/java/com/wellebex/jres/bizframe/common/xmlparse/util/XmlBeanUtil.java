/*
 * Turns objects into XML strings and back with XStream: writing and untyped reads use one shared
 * instance built once by the private constructor, while typed reads take a per-class-list instance
 * from XstreamFactory.
 */
package com.wellebex.jres.bizframe.common.xmlparse.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Map;

public class XmlBeanUtil {

	/**
	 * Prepended to every beanToXml result to declare GBK, the shared driver's encoding; the result
	 * is still a Java String.
	 */
	private final String xmlHeader = "<?xml version=\"1.0\" encoding=\"GBK\"?> \n";
	private XStream xstream = new XStream(XstreamFactory.domDriver);
	private static XmlBeanUtil xmlBeanUtil = new XmlBeanUtil();

	private XmlBeanUtil() {
		applyTypePermissions(xstream);
		xstream.autodetectAnnotations(true);
	}

	private static void applyTypePermissions(XStream xstream) {
		// Deny-all goes first; each later line widens it, and a type outside the list is refused
		// while reading.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypesByWildcard(new String[] { "com.wellebex.jres.bizframe.**" });
	}

	public static String beanToXml(Object obj) {
		try {
			StringBuffer sbf = new StringBuffer(xmlBeanUtil.xmlHeader);
			sbf.append(xmlBeanUtil.xstream.toXML(obj));
			return sbf.toString();
		} catch (Exception e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T xmlToBean(String xml, Class... classTypes) {
		try {
			// Given classes, their annotations are registered before reading, so a root alias such
			// as DATAPACKET resolves.
			if (classTypes != null && classTypes.length > 0) {
				return (T) XstreamFactory.getXStream(classTypes).fromXML(xml);
			} else {
				return (T) xmlBeanUtil.xstream.fromXML(xml);
			}
		} catch (Exception e) {
			throw e;
		}
	}

}
