package com.wellebex.jres.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

/**
 * 资源位置解析："classpath:"前缀从类路径取，其他按URL或文件路径取
 */
public final class ResourceUtils {

	private ResourceUtils() {
	}

	public static URL getURL(String location) throws FileNotFoundException {
		// Delegates to Spring's ResourceUtils; a "classpath:" location that is not found throws
		// FileNotFoundException.
		return org.springframework.util.ResourceUtils.getURL(location);
	}

	public static File getFile(String location) throws FileNotFoundException {
		// The resource must exist as a file in the file system; one inside a jar throws
		// FileNotFoundException.
		return org.springframework.util.ResourceUtils.getFile(location);
	}
}
