/*
 * Holds the item list, the picture loader and the display config for list adapters. It answers
 * count, item and id from the list by position and leaves getView to subclasses.
 */
package com.brivafen.android.gamehelper.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/** What the app's list adapters share: their items and the picture loader for their rows. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected final Context context;
	/**
	 * The list is kept by reference, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	protected final List<T> items;
	/**
	 * May be null; SearchAdapter passes none, and then rows must not load pictures.
	 */
	protected final BitmapUtils bitmapUtils;
	protected final BitmapDisplayConfig bitmapDisplayConfig;

	protected BaseListAdapter(Context context, List<T> items, BitmapUtils bitmapUtils,
			BitmapDisplayConfig bitmapDisplayConfig) {
		this.context = context;
		this.items = items;
		this.bitmapUtils = bitmapUtils;
		this.bitmapDisplayConfig = bitmapDisplayConfig;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items move.
		return position;
	}
}
