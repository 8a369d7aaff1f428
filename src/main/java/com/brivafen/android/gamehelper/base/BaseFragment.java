/*
 * Gives each fragment a picture loader and a default display config in onCreate. Both stay null
 * until then.
 */
package com.brivafen.android.gamehelper.base;

import android.app.Fragment;
import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class BaseFragment extends Fragment {
	protected BitmapUtils bitmapUtils;
	protected BitmapDisplayConfig bitmapDisplayConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By onCreate the fragment is attached, so getActivity() returns the hosting activity for
		// the loader.
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapDisplayConfig = new BitmapDisplayConfig();
	}
}
