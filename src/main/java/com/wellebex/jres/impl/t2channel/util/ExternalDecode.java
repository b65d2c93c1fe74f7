/*
 * getLicenseNo always throws IllegalStateException naming the requested file, so it never returns
 * a licence number.
 */
package com.wellebex.jres.impl.t2channel.util;

/**
 * 外部格式(1024字节)许可证文件的解码。这里没有许可证的格式和密钥：总是拒绝，调用方视为没有取得许可证。
 */
public final class ExternalDecode {

	private ExternalDecode() {
	}

	public static String getLicenseNo(String licenseFileName) throws Exception {
		throw new IllegalStateException("licence file [" + licenseFileName + "] cannot be read: no licence decoder available");
	}
}
