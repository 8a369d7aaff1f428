/*
 * Wraps an AlertDialog with a single 确定 button that closes it; the type only chooses the icon.
 */
package com.brivafen.android.gamehelper.activity;

import android.app.AlertDialog;
import android.content.Context;

/** A dialog the user can close; type "fause" marks a failure, any other ("wrong") a warning. */
public class MyDialog {
	private final Context context;
	private final String type, title, message;

	public MyDialog(Context context, String type, String title, String message) {
		this.context = context;
		this.type = type;
		this.title = title;
		this.message = message;
	}

	/**
	 * Builds and shows the dialog at once, and returns it already visible so the caller can
	 * dismiss it. Any type other than the exact string "fause" gets the info icon, null included.
	 */
	public AlertDialog createDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon("fause".equals(type) ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", null).create();
		dialog.show();
		return dialog;
	}
}
