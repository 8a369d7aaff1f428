/*
 * Shows a paged, pull-to-refresh list of games fetched by a POST request tagged 9001, and marks
 * each game with its download state. The first page is requested as soon as the view is built.
 * Each result comes back through mHandler, which appends the games, advances the page counter and
 * limits the list to pull-down once the last page has loaded. Download state comes from two
 * places: updateDown copies it from the download database after every load and on resume. The
 * broadcast receiver, registered in onResume and unregistered in onStop, applies live progress and
 * starts the install when a download reaches 100.
 */
package com.brivafen.android.gamehelper.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brivafen.android.gamehelper.activity.MyDialog;
import com.brivafen.android.gamehelper.adapter.RecommendAdapter;
import com.brivafen.android.gamehelper.base.BaseFragment;
import com.brivafen.android.gamehelper.entity.Game;
import com.brivafen.android.gamehelper.entity.Subject;
import com.brivafen.android.gamehelper.entity.TARequestParams;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.download.DownloadUtil;
import com.brivafen.android.libs.net.HttpClientConn;
import com.brivafen.android.libs.net.TANetUtil;
import com.brivafen.android.libs.util.DButil.DownloadDao;
import com.brivafen.android.libs.util.DButil.DownloadImpl;
import com.brivafen.android.libs.util.SetUpUtil;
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
 * 推荐
 * 
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener {
	String TAG = "RecommendFragment";
	private View foot;

	private  DownloadDao downloadDao;
	private PullToRefreshListView pullToRefreshListView;
	private RecommendAdapter mAdapter;
	private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
	private ProgressBar list_pb;
	
	int type;
	String title;
	private Context mContext;
    private ListView mListView;
    /**
     * Next page to request; it starts at 1, grows only after a response that is not the last page,
     * and goes back to 1 when a first-page response arrives.
     */
    private int page = 1;
    /**
     * Shared with mAdapter, so it is cleared and appended in place; replacing the list object
     * would leave the adapter showing the old one.
     */
    private List<Game> games = new ArrayList<Game>();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The hosting Activity; the handler and receiver cast it back to Activity to check
    	// isFinishing before opening dialogs.
    	mContext = getActivity();
    }
    /**
     * 返回视图
     * */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pull_list, container,
				false);
		list_pb = (ProgressBar) view.findViewById(R.id.list_pb);
		list_pb.setVisibility(View.VISIBLE);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.def_pull_lv);
		MyOnRefreshListener myOnRefreshListener = new MyOnRefreshListener();
		pullToRefreshListView.setOnRefreshListener(myOnRefreshListener);
		// Pulling stays off until the first response arrives, when updataListView switches it to
		// BOTH.
		pullToRefreshListView.setMode(Mode.DISABLED);
		mListView = pullToRefreshListView.getRefreshableView();
		mAdapter = new RecommendAdapter(mContext, games, mListView,bitmapUtils,bitmapDisplayConfig);
		swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);   
		swingBottomInAnimationAdapter.setAbsListView(mListView);
		mListView.setAdapter(swingBottomInAnimationAdapter);
		mListView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false, true));
		// Calling the pull-up handler directly sends the first request, because page is still 1.
		myOnRefreshListener.onPullUpToRefresh(pullToRefreshListView);
		mListView.setDivider(null);
		foot = inflater.inflate(R.layout.foot, null);
		Log.i(TAG, "onCreateView");
		// Needed by updateDown, which runs for every loaded page and in onResume.
		downloadDao = DownloadImpl.getDownloadDao(mContext);
		return view;
	}
    /**
     * Pull-down always requests page 1, which resets the list when it answers; pull-up requests
     * the current page value, the next page not yet loaded.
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
	 * Sets the pull header's "last updated" label to the current date and time in abbreviated
	 * form.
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
			// The refresh animation ends and the initial progress bar hides whether the request
			// succeeded or failed.
			pullToRefreshListView.onRefreshComplete();
			
			list_pb.setVisibility(View.GONE);
			Log.i(TAG, "mHandler");
			Object object = msg.obj;
			if (object == null) {
				// No dialog is opened while the activity is finishing.
				Activity activity = (Activity) mContext;
				if (!activity.isFinishing()) {
					new MyDialog(mContext, "fause",
							"服务器连接异常，请检测网络", "请检查您的网络连接").createDialog();
				}
				return;
			}
			// Only responses tagged 9001, the tag excThread sets, change the list.
			switch (msg.what) {
			case 9001:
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
		pullToRefreshListView.onRefreshComplete();
		
		// An arg1 of 1 marks the result as page 1, from the initial load or a pull-down, so the
		// old games, the counter and any end-of-list footer are discarded before appending.
		if (msg.arg1 == 1) {
			page = 1;
			games.clear();
			pullToRefreshListView.setMode(Mode.BOTH);
			mListView.removeFooterView(foot);
		}
		Subject subject = (Subject) msg.obj;
		int page_total = subject.getPage_total();
		// Example: with page_total 3, the page-1 response moves page to 2 and page 2 moves it to
		// 3; the page-3 response leaves page at 3, allows only pull-from-top and shows the footer.
		if(page_total <= page ){
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mListView.addFooterView(foot);
		}else{
			page++;
		}
		List<Game> lg = subject.getList();
		games.addAll(lg);
		
		// State is merged before notifying so the new rows draw with their current progress.
		updateDown();
		mAdapter.notifyDataSetChanged();
		Log.i(TAG,"games.size()" + games.size());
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

		// The parameter hides the page field; the body carries only grst_id=2, and TANetUtil
		// receives the page and tag 9001 and answers through mHandler.
		TARequestParams params = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		requestParams.put("grst_id", String.valueOf(2));
		params.setPostOrGet("post");
		params.setWhat(9001);
		params.setParams(requestParams);
		TANetUtil.getInstance().getData(mContext, mHandler, page, params);
	}
	
	
	/**
	 * 每次回到前台时更新下载条目，并注册下载广播。
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		mAdapter.notifyDataSetChanged();
		// Re-reads the database because downloads may have moved on while the receiver was
		// unregistered.
		updateDown();
		IntentFilter filter=new IntentFilter();
		filter.addAction(DownloadUtil.downloadIntent);
		mContext.registerReceiver(receiver, filter);
	}
	/**
	 * 根据数据库中的下载记录设置下载状态。
	 */
	private void updateDown(){
		// Each game's record is looked up by download URL. Example: progress 40 with state 2
		// copies both; progress 100 forces state 3; no record gives state 1.
		for(int i=0;i<games.size();i++){
			Game dm = downloadDao.select(games.get(i).getDownUrl());
			if(dm!=null){
				games.get(i).setProgress(dm.getProgress());
				games.get(i).setState(dm.getState());
				if(dm.getProgress()==100){
					games.get(i).setState(3);
				}
			}else{
				
				games.get(i).setState(1);
			}
		}
	}
	
	
	
	
	/**
	 * 监听下载广播，进行界面更新操作
	 */
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action=intent.getAction();
			if(DownloadUtil.downloadIntent.equals(action)){
				
				Game dm=(Game) intent.getSerializableExtra("dm");
				// contains and indexOf rely on Game's equals to match the broadcast's deserialized
				// copy to a list entry; other games are ignored.
				if(dm!=null && games.contains(dm)){
					int index=games.indexOf(dm);
					
					// Without a connection a dialog appears, but the broadcast's progress and
					// state are still applied below.
					if(!HttpClientConn.isConnect(mContext)){
						Activity activity = (Activity) mContext;
						if (!activity.isFinishing()) {
								new MyDialog(mContext, "wrong",
										"下载地址获取失败", "请稍后再试或反馈意见").createDialog();
								Log.i(TAG, "断网");
						}
					}
					
					games.get(index).setProgress(dm.getProgress());
					games.get(index).setState(dm.getState());
					// At 100 the APK at the broadcast path is handed to SetUpUtil.setupApk and the
					// row gets state 3, as updateDown does for finished records.
					if(dm.getProgress()==100){
						SetUpUtil.setupApk(mContext, dm.getPath());
						games.get(index).setState(3);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * 进入其他功能时，停止监听。
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Balances the registration in onResume.
		mContext.unregisterReceiver(receiver);
		Log.i(TAG, "onStop");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e(TAG, TAG + "-------onDestroy");
	}
}
