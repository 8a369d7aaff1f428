/*
 * Searches strategies for the game id passed as the "g_id" extra and shows the results in a
 * pull-to-refresh list. At start it requests a hot list (what 5001), shown only while the list is
 * still empty. Submitting the search field or tapping a hot entry sends a search (what 3001).
 * Replies come back through mHandler and are dispatched on msg.what. The page field is shared by
 * updataListView, which advances it, and the pull-up listener, which requests it. Tapping a real
 * result stores its contents in App.strategyContents and App.title and opens StrategyActivity.
 */
package com.brivafen.android.gamehelper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.brivafen.android.gamehelper.adapter.SearchAdapter;
import com.brivafen.android.gamehelper.base.BaseActivity;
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
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.ta.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener,
        OnEditorActionListener,OnItemClickListener {
    private String TAG = "SearchActivity";
    private ProgressBar list_pb;
    private SearchAdapter mAdapter;
    private LayoutInflater inflater;
    private PullToRefreshListView pullToRefreshListView;
    private SwingBottomInAnimationAdapter swingBottomInAnimationAdapter;
    private ListView mListView;
    private ImageView search_back_btn, search_del_iv;
    private EditText search_et;
    private List<Strategy> strategies = new ArrayList<Strategy>();
    /**
     * Next page to request; set back to 1 by a first-page reply and raised only while more pages
     * remain.
     */
    private int page = 1;
    /**
     * Last query sent, reused by both pull directions.
     */
    private String content;
    private int g_id;
    /**
     * Footer shown once the last result page is loaded; one instance is added and removed.
     */
    private View foot;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every reply ends the pull animation and hides the progress bar, whatever its kind.
            pullToRefreshListView.onRefreshComplete();
            list_pb.setVisibility(View.GONE);
            Object object = msg.obj;
            Log.i(TAG, "msg.what:" + msg.what);
            switch (msg.what) {
            case 3001:
                Home home = (Home) object;
                // Casting null succeeds, so the null check below still catches a request that
                // returned nothing.
                if (object == null) {
                    // The dialog and toast are skipped while the activity is finishing, since it
                    // could no longer show them.
                    if (!isFinishing()) {
                        new MyDialog(SearchActivity.this, "fause", "服务器连接异常，请检测网络", "请检查您的网络连接")
                                .createDialog();
                    }
                    return;
                } else if ("empty".equals(home.getStatus())) {
                    if (!isFinishing()) {
                        Toast.makeText(SearchActivity.this, "暂无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                updataListView(msg);
                break;
            // A null hot list is ignored silently, leaving the list as it was.
            case 5001:
                if (object != null) {
                    updataListViewHot(msg);
                }
                break;
            }
        };
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.search);
        // Defaults to -1 when the extra is absent; both request methods then only end the refresh
        // and send nothing.
        g_id = getIntent().getIntExtra("g_id", -1);
        initUI();
        excThreadHot();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        inflater = LayoutInflater.from(this);
        list_pb = (ProgressBar) findViewById(R.id.list_pb);
        list_pb.setVisibility(View.GONE);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.search_hot_lv);
        MyOnRefreshListener myOnRefreshListener = new MyOnRefreshListener();
        pullToRefreshListView.setOnRefreshListener(myOnRefreshListener);
        // Pulling stays off until the first search reply; updataListView turns it on.
        pullToRefreshListView.setMode(Mode.DISABLED);
        mListView = pullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        search_back_btn = (ImageView) findViewById(R.id.search_back_btn);
        search_del_iv = (ImageView) findViewById(R.id.search_del_iv);
        search_et = (EditText) findViewById(R.id.search_et);
        search_back_btn.setOnClickListener(this);
        search_del_iv.setOnClickListener(this);
        mAdapter = new SearchAdapter(SearchActivity.this, strategies, mListView);
        swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        swingBottomInAnimationAdapter.setAbsListView(mListView);
        mListView.setAdapter(swingBottomInAnimationAdapter);
        foot = inflater.inflate(R.layout.foot, null);
        search_et.setOnEditorActionListener(this);
        pullToRefreshListView.setMode(Mode.DISABLED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置下拉框时间
     * 
     * @param refreshView
     */
    private void setTime(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * 第一页时重置列表，没有更多数据时关闭上拉加载
     * @param msg
     */
    private void updataListView(Message msg) {
        // Sets the page counter and pull modes from a search reply, then appends its items. A
        // reply with arg1 1 is a first page: it resets page and clears the old results and footer.
        // With page_total 3, the first reply moves page to 2, a pull-up fetching page 2 moves it
        // to 3, and the page-3 reply finds 3 <= 3, so only pull-down stays and the footer is
        // added.
        pullToRefreshListView.setMode(Mode.BOTH);
        Home home = (Home) msg.obj;
        pullToRefreshListView.onRefreshComplete();
        if (msg.arg1 == 1) {
            page = 1;
            strategies.clear();
            pullToRefreshListView.setMode(Mode.BOTH);
            // Removing the footer on a new search keeps it from being added twice when the new
            // results also end on their last page.
            mListView.removeFooterView(foot);
        }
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

    @SuppressWarnings("unchecked")
    private void updataListViewHot(Message msg) {
        // Fills the list with the hot entries only while it is empty, so a search reply that
        // arrived first is not overwritten.
        List<Strategy> listStrategies = (List<Strategy>) msg.obj;
        pullToRefreshListView.onRefreshComplete();
        Log.i(TAG, "listStrategies.size" + listStrategies.size());
        if (strategies.size() <= 0) {
            strategies.clear();
            strategies.addAll(listStrategies);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求搜索结果
     */
    public void excThread(String content, int page) {
        // Sends a search for content at the given page, tagged 3001. The keyboard is hidden first,
        // even when no request is sent.
        hide();
        if (g_id == -1) {
            pullToRefreshListView.onRefreshComplete();
        } else {
            Log.i(TAG, "g_id:" + g_id);
            TARequestParams taRequestParams = new TARequestParams();
            RequestParams requestParams = new RequestParams();
            requestParams.put("g_id", String.valueOf(g_id));
            // The query goes as a_title; the page number goes to TANetUtil separately, not as a
            // parameter.
            requestParams.put("a_title", content);
            taRequestParams.setPostOrGet("post");
            taRequestParams.setWhat(3001);
            taRequestParams.setParams(requestParams);
            TANetUtil.getInstance().getData(this, mHandler, page, taRequestParams);
        }
    }

    /**
     * 请求热门搜索
     */
    public void excThreadHot() {
        // Requests the hot list tagged 5001, using the current page field, which is 1 when called
        // from onCreate.
        Log.i(TAG, "g_id:" + g_id);
        if (g_id == -1) {
            pullToRefreshListView.onRefreshComplete();
        } else {
            TARequestParams taRequestParams = new TARequestParams();
            RequestParams requestParams = new RequestParams();
            requestParams.put("g_id", String.valueOf(g_id));
            taRequestParams.setPostOrGet("post");
            taRequestParams.setWhat(5001);
            taRequestParams.setParams(requestParams);
            TANetUtil.getInstance().getData(this, mHandler, page, taRequestParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_back_btn:
            exitActivity();
            break;
        case R.id.search_del_iv:
            // Clears only the text field; the results already listed stay.
            search_et.setText("");
            break;
        default:
            break;
        }
    }

    /**
     * 退出activity
     */
    void exitActivity() {
        finish();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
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

    /**
     * 内部类实现监听接口
     * 
     */
    class MyOnRefreshListener implements OnRefreshListener2<ListView> {
        /**
         * Pull-to-refresh callbacks, enabled only after a search reply, so content is already set
         * when they fire.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            setTime(refreshView);
            // Pull-down reloads the first page of the current query; its reply has arg1 1, which
            // resets the list.
            excThread(content, 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            setTime(refreshView);
            // Pull-up asks for page, which updataListView already advanced to the next unloaded
            // page.
            excThread(content, page);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed so leading or trailing spaces are not sent with the query.
            content = search_et.getText().toString().trim();
            excThread(content, 1);
            list_pb.setVisibility(View.VISIBLE);
            Log.i(TAG, "onEditorAction");
        }
        // False lets the editor's default handling of the action go on after the search is sent.
        return false;
    }

    /**
     * 隐藏键盘
     */
    void hide() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position is shifted down by one before indexing strategies. The bounds check
        // drops clicks outside the items: arg2 0 gives -1, and the footer row gives
        // strategies.size().
        int position = arg2-1;
        Log.i(TAG, "position:" + position);
        if (position<strategies.size()&&position >= 0) {
            // An at_id of -1 makes the row act as a suggestion, so its title is searched instead
            // of opened.
            if (strategies.get(position).getAt_id() != -1) {
                // StrategyActivity takes its entries from these static fields, so they are set
                // before it starts.
                App.strategyContents = strategies.get(position).getStrategyContents();
                App.title = "搜索";
                Intent intent = new Intent();
                intent.setClass(this, StrategyActivity.class);
                intent.putExtra("title", strategies.get(position).getA_title());
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.none);
            } else {
                Log.i(TAG, "strategies.get(position).getA_title():"
                        + strategies.get(position).getA_title());
                // The tapped title becomes the query, so later pulls page through this search.
                content = strategies.get(position).getA_title();
                excThread(content, 1);
                hide();
                list_pb.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }
}
