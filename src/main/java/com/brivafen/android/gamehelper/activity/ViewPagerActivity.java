/*
 * Shows the items of App.strategyContents one per page in a ViewPager, which is the whole content
 * view. ScreenshotDetailAdapter builds each page. The pager adapter makes a page view when the
 * pager asks for one and removes it when the page is dropped, so only pages near the current one
 * exist at a time.
 */
package com.brivafen.android.gamehelper.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brivafen.android.gamehelper.adapter.ScreenshotDetailAdapter;
import com.brivafen.android.gamehelper.base.BaseActivity;
import com.brivafen.android.libs.App;

/** A page per item of App.strategyContents, opened at the "index" extra. */
public class ViewPagerActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ScreenshotDetailAdapter items = new ScreenshotDetailAdapter(this, App.strategyContents, null,
				bitmapUtils, bitmapDisplayConfig);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return items.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the views themselves, so the key returned by instantiateItem is
				// compared by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// No recycled view is passed, so each visit to a page builds a new row view.
				View page = items.getView(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// A missing extra opens the first page. ViewPager clamps an index that is out of range.
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
		setContentView(pager);
	}
}
