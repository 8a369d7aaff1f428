/*
 * Shows one article as a stack of views inside a layout, not as an adapter-backed list. The stack
 * is a back bar, a header with the intent's title, and then one row per item of
 * App.strategyContents, built through ScreenshotDetailAdapter. The text views of those rows are
 * collected so the saved text size can be applied at start and changed later from the right top
 * button. The caller must set App.strategyContents and App.title before starting this screen.
 */
package com.brivafen.android.gamehelper.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivafen.android.gamehelper.adapter.ScreenshotDetailAdapter;
import com.brivafen.android.gamehelper.base.BaseActivity;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;
import com.brivafen.android.libs.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/** An article: its title, the contents of App.strategyContents, and the text-size popup. */
public class StrategyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the item_tv of every content row, in order. Both the saved size and the popup resize
	 * exactly these views.
	 */
	private final List<TextView> textViews = new ArrayList<TextView>();
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strategy);
		inflater = LayoutInflater.from(this);
		((LinearLayout) findViewById(R.id.top_add_ll)).addView(inflater.inflate(R.layout.top_back, null));
		LinearLayout content_ll = (LinearLayout) findViewById(R.id.content_ll);
		content_ll.addView(inflater.inflate(R.layout.screenshot_detail_top, content_ll, false));
		((TextView) findViewById(R.id.ss_detail_top_tv)).setText(getIntent().getStringExtra("title"));
		ScreenshotDetailAdapter adapter = new ScreenshotDetailAdapter(this, App.strategyContents, null, bitmapUtils,
				bitmapDisplayConfig);
		// getView gets no recycled view, so each row is a new view that stays in the layout.
		// Picture rows also hold an item_tv, hidden, and it is collected with the rest.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, content_ll);
			content_ll.addView(row);
			textViews.add((TextView) row.findViewById(R.id.item_tv));
		}
		((TextView) findViewById(R.id.top_center_tv)).setText(App.title);
		findViewById(R.id.top_left_iv).setOnClickListener(this);
		findViewById(R.id.top_right_iv).setOnClickListener(this);
		// An unset preference reads as an empty string. changeTextSize turns that into the 18sp
		// default and then saves it.
		App.changeTextSize(PreferencesUtils.getPreferences(this, "textsize"), textViews);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_iv) {
			onBackPressed();
		} else {
			// Any other click comes from top_right_iv, the only other view with this listener. It
			// opens the popup with the collected text views and this inflater.
			new PopupWindowUtil<TextView>(textViews).showActionWindow(v, this, inflater);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called after finish, so push_right_out plays for the closing screen in place of the
		// default transition.
		overridePendingTransition(R.anim.none, R.anim.push_right_out);
	}
}
