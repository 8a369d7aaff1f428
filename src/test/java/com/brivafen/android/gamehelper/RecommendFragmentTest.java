/*
 * Drives the recommend tab against the server and the download table. Each row has a button whose
 * text comes from the saved download state. A tap downloads the package through to an install
 * request, and a tap with no network raises a dialog. Every test opens the tab through
 * openRecommend, which also stores the list view that button reads, so button works only after it.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.entity.Game;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.util.DButil.DownloadDao;
import com.brivafen.android.libs.util.DButil.DownloadImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class RecommendFragmentTest extends JobTest {
	private static final String G1 = "http://127.0.0.1:8765/files/g1.apk", G2 = "http://127.0.0.1:8765/files/g2.apk";
	private final DownloadDao dao = DownloadImpl.getDownloadDao(RuntimeEnvironment.getApplication());
	private PullToRefreshListView list;

	/** Opens the recommend tab from the main screen and waits for its first page. */
	private void openRecommend() throws Exception {
		MainActivity main = startApp();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(2).performClick();
		// Assigning list inside the condition keeps the latest view found, and the wait ends only
		// once that view has at least one row.
		await(() -> main.findViewById(R.id.def_pull_lv) != null && rows(list = main.findViewById(R.id.def_pull_lv)) > 0);
	}

	private Button button(int row) {
		ListView listView = list.getRefreshableView();
		// The adapter is wrapped with header and footer views, and row + 1 skips the one header at
		// position 0, so row 0 is the first game.
		return (Button) ((HeaderViewListAdapter) listView.getAdapter()).getView(row + 1, null, listView)
				.findViewById(R.id.game_btn);
	}

	private static Game game(String url, int progress, int state) {
		Game game = new Game(url);
		// Each address gets its own path from its hash code, so the two saved rows never share a
		// file name.
		game.setPath("/tmp/" + url.hashCode());
		game.setProgress(progress);
		game.setState(state);
		return game;
	}

	@Test
	public void rowsShowTheStatesOfTheDownloadTable() throws Exception {
		dao.save(game(G1, 100, 1));
		dao.save(game(G2, 40, 2));
		openRecommend();
		// Three rows is one full page, because the server's page size is 3. Pulling from the end
		// loads the second page, with five rows in all.
		assertEquals(3, rows(list));
		assertEquals("安装", button(0).getText());
		assertEquals("下载", button(1).getText());
		// G2 was saved with state 2 at 40 percent. Once its row is shown, the table holds state 1
		// and its button reads 下载, so showing the row has rewritten that unfinished state.
		assertEquals(1, dao.select(G2).getState());
		assertEquals("下载", button(2).getText());
		pull(list, true);
		await(() -> rows(list) == 5);
	}

	@Test
	public void downloadRunsToTheInstallRequest() throws Exception {
		openRecommend();
		button(0).performClick();
		assertEquals("0%", button(0).getText());
		// The table reaches state 3 before the button turns back to 安装, so the test needs two
		// separate waits.
		await(() -> dao.select(G1).getState() == 3);
		await(() -> "安装".equals(button(0).getText().toString()));
		Game done = dao.select(G1);
		assertEquals(100, done.getProgress());
		// Every package the server sends is 40 * 1024 bytes, so a file of that length was written
		// whole.
		assertEquals(40 * 1024, new File(done.getPath()).length());
		// The install is started through the application, so the intent is read from the
		// application's shadow and not the activity's.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(done.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void downloadWithoutNetworkShowsTheAddressDialog() throws Exception {
		openRecommend();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app sees no connection when the second row is tapped.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		button(1).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("下载地址获取失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
