/*
 * Sets downloads left in state 2 by a stopped process back to state 1, through the shared download
 * table.
 */
package com.brivafen.android.libs.download;

import android.content.Context;

import com.brivafen.android.libs.util.DButil.DownloadImpl;

public class InitDbState {
	/** Opens the download table and sets back the downloads a stopped process left half done. */
	public void init(Context context) {
		DownloadImpl.getDownloadDao(context).reset();
	}
}
