// Stand-in for xUtils's PauseOnScrollListener (not served): holds a BitmapUtils' loads while the
// list scrolls or flings, as asked, and lets them go when it stops.
package com.lidroid.xutils.bitmap;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.lidroid.xutils.BitmapUtils;

public class PauseOnScrollListener implements OnScrollListener {
	private final BitmapUtils bitmapUtils;
	private final boolean pauseOnScroll, pauseOnFling;

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		this.bitmapUtils = bitmapUtils;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			bitmapUtils.resumeTasks();
		} else if (scrollState == SCROLL_STATE_FLING ? pauseOnFling : pauseOnScroll) {
			bitmapUtils.pauseTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
