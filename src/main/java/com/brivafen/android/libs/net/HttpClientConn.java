/*
 * Checks connectivity through ConnectivityManager. Returns false when there is no active network
 * or when that network is not connected.
 */
package com.brivafen.android.libs.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpClientConn {
	/** Whether the device has a connected network. */
	public static boolean isConnect(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
