/*
 * Starts the app to its main screen and checks what the screen takes from the game info of game
 * 61: the top picture's address, kept as the view's tag, the description text and three tabs. It
 * then waits for the first tab's fragment, switches to the third tab and checks that App.title
 * follows each switch. Last, it taps search and checks that the started SearchActivity intent
 * carries game id 61.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.activity.SearchActivity;
import com.brivafen.android.gamehelper.fragment.RecommendFragment;
import com.brivafen.android.gamehelper.fragment.ScreenshotFragment;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;

import org.junit.Test;

public class MainActivityTest extends JobTest {
	@Test
	public void tabsShowTheirFragmentsAndSearchGetsTheGameId() throws Exception {
		MainActivity main = startApp();
		assertEquals("http://127.0.0.1:8765/files/top.png", main.findViewById(R.id.top_iv).getTag());
		assertEquals("游戏 61：攻略、图鉴与新手指南", ((TextView) main.findViewById(R.id.desc_tv)).getText());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		assertEquals(3, tabs.getChildCount());
		assertEquals("攻略", ((RadioButton) tabs.getChildAt(0)).getText());
		assertEquals("图鉴", ((RadioButton) tabs.getChildAt(1)).getText());
		assertEquals("推荐", ((RadioButton) tabs.getChildAt(2)).getText());
		// The fragment is attached after the activity starts, so the test polls with await before
		// it reads App.title.
		await(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof ScreenshotFragment);
		assertEquals("攻略", App.title);
		tabs.getChildAt(2).performClick();
		await(() -> main.getFragmentManager().findFragmentById(R.id.container) instanceof RecommendFragment);
		assertEquals("推荐", App.title);

		main.findViewById(R.id.search_tv).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The default of -1 makes a missing extra fail against 61 instead of passing as zero.
		assertEquals(61, search.getIntExtra("g_id", -1));
	}
}
