/*
 * Reads and writes string values in one private preferences file named gamehelper. A missing key
 * reads as an empty string.
 */
package com.brivafen.android.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("gamehelper", Context.MODE_PRIVATE);
	}

	public static String getPreferences(Context context, String key) {
		return preferences(context).getString(key, "");
	}

	public static void savePreferences(Context context, String key, String value) {
		// commit writes on the calling thread and returns when the write is done.
		preferences(context).edit().putString(key, value).commit();
	}
}
