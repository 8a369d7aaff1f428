/*
 * Builds one row per article content item from the shared item layout. A row shows either the
 * item's text or, for type 2, the picture loaded from its URL. StrategyActivity and
 * ViewPagerActivity both build their views with it.
 */
package com.brivafen.android.gamehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.entity.StrategyContent;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/** A row per content item: its text, or for type 2 its picture. */
public class ScreenshotDetailAdapter extends BaseListAdapter<StrategyContent> {
	public ScreenshotDetailAdapter(Context context, List<StrategyContent> contents, ListView listView,
			BitmapUtils bitmapUtils, BitmapDisplayConfig bitmapDisplayConfig) {
		super(context, contents, bitmapUtils, bitmapDisplayConfig);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
		}
		StrategyContent content = items.get(position);
		boolean picture = content.getType() == 2;
		TextView item_tv = (TextView) convertView.findViewById(R.id.item_tv);
		ImageView item_iv = (ImageView) convertView.findViewById(R.id.item_iv);
		// Both visibilities are set on every bind because a recycled row may have shown the other
		// kind. Without this, a text row that follows a picture row would stay blank.
		item_tv.setVisibility(picture ? View.GONE : View.VISIBLE);
		item_iv.setVisibility(picture ? View.VISIBLE : View.GONE);
		if (picture) {
			// Picture rows need a non-null loader here; this adapter has no null check.
			bitmapUtils.display(item_iv, content.getContent(), bitmapDisplayConfig);
		} else {
			item_tv.setText(content.getContent());
		}
		return convertView;
	}
}
