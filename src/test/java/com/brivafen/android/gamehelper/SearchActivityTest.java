/*
 * Tests the search screen reached from the main screen's search box. It covers the hot entries
 * shown before any search, a search with two pages of results, a search with no result and
 * clearing the box. It also covers an article's text-size choice, which is saved in preferences
 * and applied to the next article opened. openSearch keeps the activity and its list in fields
 * that search and openArticle then use.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivafen.android.gamehelper.activity.SearchActivity;
import com.brivafen.android.gamehelper.activity.StrategyActivity;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.util.PreferencesUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends JobTest {
	private SearchActivity search;
	private PullToRefreshListView list;

	/** Opens search from the main screen and waits for the hot entries: 2 keywords, 2 hot articles. */
	private void openSearch() throws Exception {
		startApp().findViewById(R.id.search_tv).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		list = (PullToRefreshListView) search.findViewById(R.id.search_hot_lv);
		// The server's hot answer gives four rows: each keyword becomes an entry with at_id -1 and
		// no contents, and the articles marked hot follow.
		await(() -> rows(list) == 4);
	}

	private void search(String word) {
		EditText search_et = (EditText) search.findViewById(R.id.search_et);
		search_et.setText(word);
		// Sending the search action fires the box's editor-action listener, as the keyboard's
		// search key would.
		search_et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void hotEntriesThenSearchWithPagesAndWithoutResult() throws Exception {
		openSearch();
		search("副本");
		// Three rows is one page, and pulling from the end adds a fourth, so four articles match
		// 副本.
		await(() -> rows(list) == 3);
		pull(list, true);
		await(() -> rows(list) == 4);
		search("没有这个词");
		// When nothing matches, the server answers with status empty, and the screen reports that
		// with this toast.
		await(() -> "暂无搜索结果".equals(ShadowToast.getTextOfLatestToast()));
		search.findViewById(R.id.search_del_iv).performClick();
		assertEquals("", ((EditText) search.findViewById(R.id.search_et)).getText().toString());
	}

	/** Taps the hot article at the given list position and opens its article screen. */
	private StrategyActivity openArticle(int position, String title) {
		// Positions 3 and 4 land on the two hot articles, below the keyword rows.
		list.getRefreshableView().performItemClick(null, position, 0);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(title, intent.getStringExtra("title"));
		return Robolectric.buildActivity(StrategyActivity.class, intent).setup().get();
	}

	@Test
	public void articleTextSizeIsSavedAndReapplied() throws Exception {
		openSearch();
		StrategyActivity article = openArticle(3, "新手副本入门");
		assertEquals("搜索", ((TextView) article.findViewById(R.id.top_center_tv)).getText());
		TextView text = (TextView) article.findViewById(R.id.item_tv);
		assertEquals("先做主线，再进副本。", text.getText());
		float normal = text.getTextSize();
		article.findViewById(R.id.top_right_iv).performClick();
		// The size menu is a popup, so it is read from the application's shadow as the latest
		// popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.big_tv).performClick();
		assertTrue(text.getTextSize() > normal);
		// The choice is saved under the key textsize with the value big.
		assertEquals("big", PreferencesUtils.getPreferences(article, "textsize"));

		article = openArticle(4, "团队副本分工");
		// The second article opens at the size the first one saved, compared with zero tolerance.
		assertEquals(text.getTextSize(), ((TextView) article.findViewById(R.id.item_tv)).getTextSize(), 0);
		article.findViewById(R.id.top_right_iv).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// In the reopened article's menu, only the saved size is not grey, so the menu marks the
		// stored choice.
		int grey = article.getResources().getColor(R.color.grey);
		assertTrue(grey != ((TextView) popup.getContentView().findViewById(R.id.big_tv)).getCurrentTextColor());
		assertEquals(grey, ((TextView) popup.getContentView().findViewById(R.id.nor_tv)).getCurrentTextColor());
		assertEquals(grey, ((TextView) popup.getContentView().findViewById(R.id.small_tv)).getCurrentTextColor());
	}
}
