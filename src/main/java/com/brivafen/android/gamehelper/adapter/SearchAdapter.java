/*
 * Reuses ScreenshotAdapter's text-only rows for search results and colours each title by its kind.
 */
package com.brivafen.android.gamehelper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.entity.Strategy;
import com.brivafen.android.gamehelper.momozhengba.R;

import java.util.List;

/** A row per strategy's title, keywords (at_id -1) in the bar's colour, articles in black. */
public class SearchAdapter extends ScreenshotAdapter {
	public SearchAdapter(Context context, List<Strategy> strategies, ListView listView) {
		// No loader is passed, so the parent never shows a thumbnail.
		super(context, strategies, listView, null, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent fills the title. The colour is then set on every bind, since a recycled row
		// may still have the other colour.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.item_tv)).setTextColor(context.getResources().getColor(
				items.get(position).getAt_id() == -1 ? R.color.bar : android.R.color.black));
		return view;
	}
}
