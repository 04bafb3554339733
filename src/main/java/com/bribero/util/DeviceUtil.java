/*
 * Walks the device's network interfaces and their addresses in the order the system reports them,
 * skipping IPv6 and loopback addresses; the first match wins.
 */
package com.bribero.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

	/** The first non-loopback IPv4 address of this device, or "". */
	public static String getIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure while listing interfaces is only logged, and the method then falls
			// through to the empty result.
			LogUtil.w(e.getMessage());
		}
		return "";
	}
}
