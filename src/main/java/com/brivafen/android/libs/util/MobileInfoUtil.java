/*
 * Reads the Wi-Fi MAC address through WifiManager from the application context. It returns an
 * empty string when there is no Wi-Fi service or no address.
 */
package com.brivafen.android.libs.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class MobileInfoUtil {
	/** The Wi-Fi MAC address, or "" where the device gives none. */
	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
		return mac == null ? "" : mac;
	}
}
