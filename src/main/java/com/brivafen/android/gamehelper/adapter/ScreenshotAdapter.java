/*
 * Builds strategy list rows from the item layout. The title text is always shown. A thumbnail from
 * the strategy's first picture content is shown only when a picture loader is present.
 * SearchAdapter extends this class without a loader, so its rows hold text only.
 */
package com.brivafen.android.gamehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.entity.Strategy;
import com.brivafen.android.gamehelper.entity.StrategyContent;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/** A row per strategy: its title and, where a loader is given and it has one, its first picture. */
public class ScreenshotAdapter extends BaseListAdapter<Strategy> {
	public ScreenshotAdapter(Context context, List<Strategy> strategies, ListView listView,
			BitmapUtils bitmapUtils, BitmapDisplayConfig bitmapDisplayConfig) {
		super(context, strategies, bitmapUtils, bitmapDisplayConfig);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item, parent, false);
		}
		Strategy strategy = items.get(position);
		((TextView) convertView.findViewById(R.id.item_tv)).setText(strategy.getA_title());
		ImageView item_iv = (ImageView) convertView.findViewById(R.id.item_iv);
		// Hidden first because rows are recycled; otherwise a row could keep the picture of a
		// strategy it showed earlier.
		item_iv.setVisibility(View.GONE);
		for (StrategyContent content : strategy.getStrategyContents()) {
			// Only the first type-2 content is shown. With a null loader nothing matches and the
			// picture stays hidden. The contents list must not be null.
			if (bitmapUtils != null && content.getType() == 2) {
				item_iv.setVisibility(View.VISIBLE);
				bitmapUtils.display(item_iv, content.getContent(), bitmapDisplayConfig);
				break;
			}
		}
		return convertView;
	}
}
