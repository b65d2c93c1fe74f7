/*
 * decodeLicenseFile always throws IllegalStateException naming the file, whatever password is
 * passed.
 */
package com.wellebex.jres.impl.t2channel.util;

/**
 * 许可证文件读取。这里没有许可证的格式和密钥：总是拒绝，调用方视为没有取得许可证。
 */
public class LicenseReader {

	public String decodeLicenseFile(String licenseFileName, String password) throws Exception {
		throw new IllegalStateException("licence file [" + licenseFileName + "] cannot be read: no licence decoder available");
	}
}
