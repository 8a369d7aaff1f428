// Stand-in for ListViewAnimations' class under its old package name: hands on to
// com.nhaarman.listviewanimations 2.6.0, where setListView became setAbsListView.
package com.haarman.listviewanimations.adapter.prepared;

import android.widget.BaseAdapter;
import android.widget.ListView;

public class SwingBottomInAnimationAdapter extends
		com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter {
	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	public void setListView(ListView listView) {
		setAbsListView(listView);
	}
}
