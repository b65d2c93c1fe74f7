package com.wellebex.jres.common.util.resource;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 按路径模式查找资源，支持"classpath:"、"classpath*:"前缀和Ant风格通配符（如"classpath*:jres-plugin/*.jres-plugin"）
 */
public class AresResourceResolver {

	private final PathMatchingResourcePatternResolver resolver;

	public AresResourceResolver(ClassLoader classLoader) {
		this.resolver = new PathMatchingResourcePatternResolver(classLoader);
	}

	/**
	 * 查找与模式匹配的所有存在的资源
	 */
	public Enumeration<IAdapterURLBean> getResources(String locationPattern) throws IOException {
		Vector<IAdapterURLBean> beans = new Vector<IAdapterURLBean>();
		for (Resource resource : resolver.getResources(locationPattern)) {
			// A location without wildcards can yield a resource that does not exist; such a
			// resource is skipped rather than returned.
			if (resource.exists()) {
				// An IOException from any one resource aborts the whole lookup.
				final URL url = resource.getURL();
				beans.add(new IAdapterURLBean() {
					public URL getUrl() {
						return url;
					}

					@Override
					public String toString() {
						return url.toString();
					}
				});
			}
		}
		// When nothing matches, the result is an empty enumeration, never null.
		return beans.elements();
	}
}
