/*
 * Lists the entries of the shared App.strategyContents under a header showing the "title" extra,
 * with rows swinging in from the bottom. Images load through bitmapUtils, which pauses during
 * flings. Tapping a row opens ViewPagerActivity at that entry's index. The back key and the
 * top-left icon both finish with a slide-out animation.
 */
package com.brivafen.android.gamehelper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.adapter.ScreenshotDetailAdapter;
import com.brivafen.android.gamehelper.base.BaseActivity;
import com.brivafen.android.gamehelper.entity.StrategyContent;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

public class ScreenshotDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	String TAG = "ScreenshotDetailActivity";
	private TextView ss_detail_top_tv, top_center_tv;
	private LayoutInflater inflater;
	private ListView detail_lv;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private ScreenshotDetailAdapter mAdapter;
	private LinearLayout top_add_ll;
	private ImageView top_right_iv, top_left_iv;
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screenshot_detail);
		String title = getIntent().getStringExtra("title");
		inflater = LayoutInflater.from(this);
		detail_lv = (ListView) findViewById(R.id.detail_lv);
		// 顶部
		top_add_ll = (LinearLayout) findViewById(R.id.top_add_ll);
		View top = inflater.inflate(R.layout.top_back, null);
		top_add_ll.addView(top);

		// header
		View screenshot_detail_top = inflater.inflate(
				R.layout.screenshot_detail_top, null);
		// The header takes list position 0, which is why onItemClick subtracts one from the
		// clicked position.
		detail_lv.addHeaderView(screenshot_detail_top);
		// The adapter reads the static App.strategyContents list directly, so the screen shows
		// whatever that list holds when it is drawn.
		mAdapter = new ScreenshotDetailAdapter(ScreenshotDetailActivity.this,
				App.strategyContents, detail_lv, bitmapUtils,
				bitmapDisplayConfig);
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		// The animation adapter needs the list view to know which rows are newly visible and
		// should animate in.
		swingBottomInAnimationAdapter.setAbsListView(detail_lv);
		detail_lv.setAdapter(swingBottomInAnimationAdapter);
		detail_lv.setDivider(null);
		detail_lv.setOnItemClickListener(this);
		// Image loading keeps running during a normal scroll and pauses only while the list is
		// flung.
		detail_lv.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
		top_right_iv = (ImageView) findViewById(R.id.top_right_iv);
		top_left_iv = (ImageView) findViewById(R.id.top_left_iv);
		// INVISIBLE rather than GONE keeps the icon's space, so the centred title stays in place.
		top_right_iv.setVisibility(View.INVISIBLE);
		top_left_iv.setOnClickListener(this);
		ss_detail_top_tv = (TextView) findViewById(R.id.ss_detail_top_tv);
		ss_detail_top_tv.setText(title);
		top_center_tv = (TextView) findViewById(R.id.top_center_tv);
		// App.title is a static value set by the screen that opened this one.
		top_center_tv.setText(App.title);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every return so any change to App.strategyContents made while away is shown.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_iv:
			exitActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitActivity();
		}
		// True is returned for every key code, so each key event is marked handled here, not only
		// back.
		return true;
	}

	void exitActivity() {
		finish();
		// Called right after finish so the closing uses these animations instead of the default
		// ones.
		overridePendingTransition(R.anim.none, R.anim.push_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Removes the header offset: tapping the first entry gives arg2 1 and position 0, while
		// tapping the header gives -1, which the bounds check drops.
		int position = arg2 - 1;
		if (position<App.strategyContents.size()&&position >= 0) {
			Log.i(TAG, "position" + position);
			StrategyContent strategyContent = App.strategyContents
					.get(position);
			if (strategyContent != null) {
				Intent intent = new Intent();
				intent.setClass(this, ViewPagerActivity.class);
				// Only the index is passed; the next screen is expected to read the same static
				// list.
				intent.putExtra("index", position);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
