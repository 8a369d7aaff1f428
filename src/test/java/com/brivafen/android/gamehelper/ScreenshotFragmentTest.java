/*
 * Exercises the first tab's strategy list: paging it to its end and back, opening a strategy's
 * detail screen, and opening the picture pager from that detail. It also checks that a recreated
 * main screen asks the server for its list again and raises no dialog. openFirstStrategy is shared
 * by two tests and returns the detail activity built from the intent that the list started.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.activity.ScreenshotDetailActivity;
import com.brivafen.android.gamehelper.activity.ViewPagerActivity;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ScreenshotFragmentTest extends JobTest {
	/** Opens the first tab's list and taps its first strategy. */
	private ScreenshotDetailActivity openFirstStrategy(boolean pageToEnd) throws Exception {
		MainActivity main = startApp();
		await(() -> main.findViewById(R.id.def_pull_lv) != null);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.def_pull_lv);
		// Three rows is the server's first page, since it pages by 3.
		await(() -> rows(list) == 3);
		// With pageToEnd, the list loads 3, then 6, then 7 rows, so this subject has seven
		// strategies on three pages.
		if (pageToEnd) {
			int footers = list.getRefreshableView().getFooterViewsCount();
			pull(list, true);
			await(() -> rows(list) == 6);
			// While more pages remain, the list can be pulled from both ends.
			assertEquals(Mode.BOTH, list.getMode());
			pull(list, true);
			await(() -> rows(list) == 7);
			// On the last page, loading from the end is switched off and one footer view is added.
			// Pulling from the start then reloads page one and removes that footer.
			assertEquals(Mode.PULL_FROM_START, list.getMode());
			assertEquals(footers + 1, list.getRefreshableView().getFooterViewsCount());
			pull(list, false);
			await(() -> rows(list) == 3);
			assertEquals(footers, list.getRefreshableView().getFooterViewsCount());
		}
		// Position 1 is the first strategy, because a header holds position 0.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("新手副本入门", detail.getStringExtra("title"));
		return Robolectric.buildActivity(ScreenshotDetailActivity.class, detail).setup().get();
	}

	@Test
	public void listPagesToItsFooterAndOpensTheDetail() throws Exception {
		ScreenshotDetailActivity detail = openFirstStrategy(true);
		assertEquals("新手副本入门", ((TextView) detail.findViewById(R.id.ss_detail_top_tv)).getText());
		assertEquals("攻略", ((TextView) detail.findViewById(R.id.top_center_tv)).getText());
		// The detail list has one row more than the strategy's three entries.
		assertEquals(1 + 3, ((ListView) detail.findViewById(R.id.detail_lv)).getAdapter().getCount());
	}

	@Test
	public void recreatedListAsksForItsOwnMenu() throws Exception {
		MainActivity main = startApp();
		// 3001 is the request the list sends for its articles, and the test waits for the first
		// one before it recreates the activity.
		await(() -> server.requests.contains("3001"));
		main.recreate();
		// The wait lasts until 3001 has been sent at least three times in all, so the recreated
		// list has sent its own request.
		await(() -> server.requests.stream().filter("3001"::equals).count() >= 3);
		// The pause and the idle of the main looper let a late answer arrive and be handled before
		// the test checks that no dialog appeared.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void detailOpensThePagerAtTheTappedItem() throws Exception {
		ScreenshotDetailActivity detail = openFirstStrategy(false);
		((ListView) detail.findViewById(R.id.detail_lv)).performItemClick(null, 2, 0);
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, pager.getIntExtra("index", -1));
		ViewPagerActivity activity = Robolectric.buildActivity(ViewPagerActivity.class, pager).setup().get();
		// The pager is the first child of the activity's content view.
		ViewPager viewPager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(1, viewPager.getCurrentItem());
		// Pressing back on the pager finishes its activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
