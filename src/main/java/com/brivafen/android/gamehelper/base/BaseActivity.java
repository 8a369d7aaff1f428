/*
 * Gives every activity its own picture loader and a default display config. Both are made in
 * onCreate, so subclasses can use them only after super.onCreate has run.
 */
package com.brivafen.android.gamehelper.base;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BaseActivity extends Activity {
	protected BitmapUtils bitmapUtils;
	protected BitmapDisplayConfig bitmapDisplayConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		bitmapDisplayConfig = new BitmapDisplayConfig();
	}
}
