/*
 * parserBuff always throws IllegalStateException naming the file, so no ServerLicense comes out of
 * it; ServerLicense itself only holds a licence number fixed at construction.
 */
package com.wellebex.jres.impl.t2channel.util;

/**
 * 服务端许可证文件解析。这里没有许可证的格式和密钥：总是拒绝(抛出异常)，服务端不以任何许可证启动。
 */
public class ServerLicenseParser {

	public ServerLicense parserBuff(String licenseFileName) {
		throw new IllegalStateException("服务端证书[" + licenseFileName + "]无法解析: no licence decoder available");
	}

	/**
	 * 服务端许可证
	 */
	public static class ServerLicense {

		private final String licenseNo;

		public ServerLicense(String licenseNo) {
			this.licenseNo = licenseNo;
		}

		public String getLicenseNo() {
			return licenseNo;
		}
	}
}
