/*
 * Builds and caches XStream instances, one per list of classes, each with those classes'
 * annotations and the shared type allow-list. getXStream returns the cached instance or builds,
 * configures and stores a new one; clear empties the cache so later calls rebuild.
 */
package com.wellebex.jres.bizframe.common.xmlparse.util;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class XstreamFactory {
	/**
	 * Reads with GBK; the name coder writes $ as -_ and leaves _ as is, so aliases like duty_id
	 * appear unchanged.
	 */
	public static final DomDriver domDriver = new DomDriver("GBK", new XmlFriendlyNameCoder("-_", "_"));

	private static volatile Map<String, XStream> xstreamMap = new ConcurrentHashMap<String, XStream>();

	private XstreamFactory() {
	}

	public static void clear() {
		xstreamMap.clear();
	}

	public static XStream getXStream(Class[] classTypes) {
		// Simple names are joined in argument order: {DataPacket, FundRow} gives
		// DataPacketFundRow, and the reversed order is a separate entry.
		String key = getKeyByClassTypes(classTypes);
		XStream xstream = xstreamMap.get(key);
		if (xstream == null) {
			xstream = new XStream(domDriver);
			applyTypePermissions(xstream, classTypes);
			if (classTypes != null) {
				xstream.processAnnotations(classTypes);
			}

			xstreamMap.put(key, xstream);
		}

		return xstream;
	}

	private static void applyTypePermissions(XStream xstream, Class[] classTypes) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypes(new Class[] { String.class });
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypesByWildcard(new String[] { "com.wellebex.jres.bizframe.**" });
		if (classTypes != null) {
			// The requested classes are allowed even when they lie outside the package wildcard.
			xstream.allowTypes(classTypes);
		}
	}

	private static String getKeyByClassTypes(Class[] classTypes) {
		StringBuilder sb = new StringBuilder("");
		for (Class c : classTypes) {
			sb.append(c.getSimpleName());
		}

		return sb.toString();
	}
}
