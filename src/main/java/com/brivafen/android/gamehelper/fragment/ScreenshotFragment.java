/*
 * Shows a paged, pull-to-refresh list of Strategy items selected by g_id, at_id and t_ids, fetched
 * by a POST request tagged 3001. The ids are kept in the fragment arguments so they survive
 * recreation through the no-argument constructor, and onCreate reads them back. The first page is
 * requested when the view is built. mHandler appends each Home response and advances page until
 * page_total is reached. Tapping a row puts that item's contents in App.strategyContents and opens
 * ScreenshotDetailActivity with its title.
 */
package com.brivafen.android.gamehelper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivafen.android.gamehelper.activity.MyDialog;
import com.brivafen.android.gamehelper.activity.ScreenshotDetailActivity;
import com.brivafen.android.gamehelper.adapter.ScreenshotAdapter;
import com.brivafen.android.gamehelper.base.BaseFragment;
import com.brivafen.android.gamehelper.entity.Home;
import com.brivafen.android.gamehelper.entity.Strategy;
import com.brivafen.android.gamehelper.entity.TARequestParams;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;
import com.brivafen.android.libs.net.TANetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.ta.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏截图
 * 
 */
public class ScreenshotFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	String TAG = "ScreenshotFragment";
	private View foot;

	private PullToRefreshListView pullToRefreshListView;
	private ScreenshotAdapter mAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private ProgressBar list_pb;

	int type;
	String title;
	private Context mContext;
	private ListView mListView;
	/**
	 * Next page to request; starts at 1, grows after each response that is not the last page, and
	 * resets to 1 on a first-page response.
	 */
	private int page = 1;
	/**
	 * Shared with mAdapter, so it is cleared and appended in place instead of replaced.
	 */
	private List<Strategy> strategies = new ArrayList<Strategy>();
	private int at_id;
	private int g_id;
	private int t_ids;

	/**
	 * Used when the framework recreates the fragment; the ids then come only from the saved
	 * arguments.
	 */
	public ScreenshotFragment() {
	}

	/**
	 * 
	 * @param at_id
	 * @param g_id
	 * @param t_ids
	 */
	public ScreenshotFragment(int at_id, int g_id, int t_ids) {
		this.at_id = at_id;
		this.g_id = g_id;
		this.t_ids = t_ids;
		// Fields alone would be lost on recreation, so the ids also go into the arguments in the
		// order at_id, g_id, t_ids, the order onCreate reads them back.
		Bundle args = new Bundle();
		args.putIntArray("ids", new int[] { at_id, g_id, t_ids });
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Without arguments the ids stay 0, and every request sends 0 for all three.
		if (getArguments() != null) {
			int[] ids = getArguments().getIntArray("ids");
			at_id = ids[0];
			g_id = ids[1];
			t_ids = ids[2];
		}
	}

	/**
	 * 返回视图
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pull_list, container, false);
		list_pb = (ProgressBar) view.findViewById(R.id.list_pb);
		list_pb.setVisibility(View.VISIBLE);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.def_pull_lv);
		MyOnRefreshListener myOnRefreshListener = new MyOnRefreshListener();
		pullToRefreshListView.setOnRefreshListener(myOnRefreshListener);
		// Pulling stays off until the first response, when updataListView sets it to BOTH.
		pullToRefreshListView.setMode(Mode.DISABLED);
		mListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new ScreenshotAdapter(mContext, strategies, mListView,
				bitmapUtils, bitmapDisplayConfig);
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
				mAdapter);
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(swingBottomInAnimationAdapter);
		foot = inflater.inflate(R.layout.foot, null);
		mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
		// Sends the first request, since page is still 1.
		myOnRefreshListener.onPullUpToRefresh(pullToRefreshListView);
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Pull-down requests page 1, which resets the list when it answers; pull-up requests the next
	 * page not yet loaded.
	 */
	class MyOnRefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			setTime(refreshView);
			excThread(1);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			setTime(refreshView);
			excThread(page);
		}
	}

	/**
	 * Sets the pull header's "last updated" label to the current abbreviated date and time.
	 */
	private void setTime(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * 处理网络请求结果，msg.obj 为空表示请求失败
	 * */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The refresh ends and the progress bar hides on success and on failure alike; on
			// failure no dialog opens while the activity is finishing.
			pullToRefreshListView.onRefreshComplete();
			list_pb.setVisibility(View.GONE);
			Object object = msg.obj;
			Log.i(TAG, "msg.obj:" + msg.obj);
			if (object == null) {
				Activity activity = (Activity) mContext;
				if (!activity.isFinishing()) {
					new MyDialog(mContext, "fause",
							"服务器连接异常，请检测网络", "请检查您的网络连接").createDialog();
				}
				return;
			}

			// Only responses with the tag 3001, set in excThread, change the list.
			switch (msg.what) {
			case 3001:
				updataListView(msg);
				break;
			}
		}
	};

	/**
	 * 更新listView
	 * */
	private void updataListView(Message msg) {
		pullToRefreshListView.setMode(Mode.BOTH);
		Home home = (Home) msg.obj;
		pullToRefreshListView.onRefreshComplete();
		// An arg1 of 1 marks the result as page 1, so old items, the counter and the footer are
		// dropped before appending.
		if (msg.arg1 == 1) {
			page = 1;
			strategies.clear();
			pullToRefreshListView.setMode(Mode.BOTH);
			mListView.removeFooterView(foot);
		}
		// Example: with page_total 2, the page-1 response moves page to 2; the page-2 response
		// keeps it at 2, allows only pull-from-top and adds the footer.
		if (home.getPage_total() <= page) {
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mListView.addFooterView(foot);
		} else {
			page++;
		}
		List<Strategy> list = home.getList();

		strategies.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * 以 post 方式请求指定页的数据，结果交给 mHandler
	 * */
	public void excThread(int page) {
		Log.i(TAG, "g_id:" + g_id);
		Log.i(TAG, "at_id:" + at_id);
		Log.i(TAG, "t_ids:" + t_ids);

		TARequestParams params = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		// All three ids go as strings in the POST body; the page goes separately to TANetUtil.
		requestParams.put("g_id", String.valueOf(g_id));
		requestParams.put("at_id", String.valueOf(at_id));
		requestParams.put("t_ids", String.valueOf(t_ids));
		params.setPostOrGet("post");
		params.setWhat(3001);
		params.setParams(requestParams);
		TANetUtil.getInstance().getData(mContext, mHandler, page, params);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 减去列表头部占用的位置
		position = position - 1;
		Log.i(TAG, "position:" + position);
		Log.i(TAG, "strategies:" + strategies.size());
		// Rows outside the list are ignored. Example: with 10 items and the footer shown, the
		// footer's position minus one is 10, which is not less than the size.
		if (position >= strategies.size() || position < 0) {
			return;
		}
		// The item's contents go to the next screen through the static App.strategyContents, set
		// before startActivity; only the title goes in the intent.
		App.strategyContents = strategies.get(position).getStrategyContents();
		for (int i = 0; i < strategies.get(position).getStrategyContents()
				.size(); i++) {
			Log.i(TAG,
					"position:"
							+ strategies.get(position).getStrategyContents()
									.get(i).getType());
			Log.i(TAG,
					"position:"
							+ strategies.get(position).getStrategyContents()
									.get(i).getContent());
		}
		Intent intent = new Intent();
		intent.setClass(mContext, ScreenshotDetailActivity.class);
		intent.putExtra("title", strategies.get(position).getA_title());
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
				R.anim.none);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, TAG + "-------onDestroy");
	}
}
