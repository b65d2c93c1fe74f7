/*
 * Finds an IPv4 address for this machine and returns it as text.
 */
package com.wellebex.jres.common.share.network;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 本机网络信息
 */
public class Network {

	private Network() {
	}

	/**
	 * 本机IPv4地址：优先取已启用网卡上的非回环地址，没有时取本机名对应地址，再没有返回127.0.0.1
	 */
	public static String getLocalIP() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				// Interfaces that are down or loopback are skipped. The first IPv4 address found
				// in enumeration order wins, so on a host with several interfaces the result
				// follows the order the system lists them.
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// 取网卡失败时按本机名取
		}
		// This point is reached when no interface qualifies or the enumeration failed; the address
		// for the host name may itself be a loopback address.
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}
}
