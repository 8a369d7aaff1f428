/*
 * Writes a percentage into the progress_tv of whatever view refreshView holds, and does nothing
 * while it holds none.
 */
package com.brivafen.android.libs.util;

import android.view.View;
import android.widget.TextView;

import com.brivafen.android.gamehelper.momozhengba.R;

public class GetNetImage {
	public static class ImageProxy {
		/** The progress view of the screen in front, holding progress_tv; null while none shows. */
		public static View refreshView;

		/**
		 * A percent of 40 shows "40%".
		 */
		public static void refreshProgress(String uri, int percent) {
			if (refreshView != null) {
				((TextView) refreshView.findViewById(R.id.progress_tv)).setText(percent + "%");
			}
		}
	}
}
