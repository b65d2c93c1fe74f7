/*
 * Collects host interface hardware addresses as upper-case hex bytes joined by hyphens, in
 * enumeration order.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 本机网络信息
 * 
 */
public final class MCNet {

	private MCNet() {
	}

	/**
	 * 取本机各网卡的MAC地址，形如"00-1A-2B-3C-4D-5E"，回环和无硬件地址的网卡不计
	 * 
	 * @return MAC地址列表，可能为空
	 * @throws IOException
	 */
	public static List<String> getMacAddress() throws IOException {
		List<String> list = new ArrayList<String>();
		Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
		// getNetworkInterfaces returns null when no interfaces are found, which yields an empty
		// list.
		while (nis != null && nis.hasMoreElements()) {
			NetworkInterface ni = nis.nextElement();
			if (ni.isLoopback()) {
				continue;
			}
			byte[] mac = ni.getHardwareAddress();
			if (mac == null || mac.length == 0) {
				continue;
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mac.length; i++) {
				if (i > 0) {
					sb.append('-');
				}
				// Masking turns a negative byte such as -1 into 255, printed "FF".
				sb.append(String.format("%02X", mac[i] & 0xff));
			}
			list.add(sb.toString());
		}
		return list;
	}
}
