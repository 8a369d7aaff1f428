/*
 * Hands a package file to the system installer with an ACTION_VIEW intent carrying the package
 * archive type.
 */
package com.brivafen.android.libs.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class SetUpUtil {
	/** Asks the system's package installer for the package at path. */
	public static void setupApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// Needed because the context may be an adapter's or the application's, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
