/*
 * Builds the home screen from the starting intent's extras and from App.menus. The top picture and
 * description come from the extras. Then one radio tab is made per menu, plus a final 推荐 tab.
 * Checking a tab stores its text in App.title and replaces the container's fragment: a
 * ScreenshotFragment for a menu tab, or a RecommendFragment for the last tab. App.menus must be
 * filled before this activity starts, because building the tabs, choosing a tab and the search
 * button all read it.
 */
package com.brivafen.android.gamehelper.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivafen.android.gamehelper.base.BaseActivity;
import com.brivafen.android.gamehelper.entity.Menu;
import com.brivafen.android.gamehelper.fragment.RecommendFragment;
import com.brivafen.android.gamehelper.fragment.ScreenshotFragment;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;

/** The top picture and game description, a tab per menu and one "推荐", and the search entry. */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		bitmapUtils.display((ImageView) findViewById(R.id.top_iv), getIntent().getStringExtra("topUrl"),
				bitmapDisplayConfig);
		((TextView) findViewById(R.id.desc_tv)).setText(getIntent().getStringExtra("g_description_format"));
		findViewById(R.id.search_tv).setOnClickListener(this);
		RadioGroup tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
		// The loop runs menus.size() + 1 times, and the extra pass makes the 推荐 tab. With 3 menus,
		// the menu tabs get ids 1, 2 and 3, and 推荐 gets 4.
		for (int i = 0; i <= App.menus.size(); i++) {
			RadioButton tab = new RadioButton(this);
			// Ids start at 1, so a tab's id minus one is its index in App.menus; onCheckedChanged
			// depends on this.
			tab.setId(i + 1);
			tab.setText(i < App.menus.size() ? App.menus.get(i).getName() : "推荐");
			tabs_rg.addView(tab);
		}
		// The listener is attached before the first tab is checked, so checking it calls
		// onCheckedChanged and loads the first fragment.
		tabs_rg.setOnCheckedChangeListener(this);
		((RadioButton) tabs_rg.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// StrategyActivity later shows App.title in its top bar, so this keeps the name of the
		// chosen tab.
		App.title = ((RadioButton) findViewById(checkedId)).getText().toString();
		Fragment fragment = new RecommendFragment();
		// Ids up to menus.size() belong to menu tabs. The id above that is 推荐, which keeps the
		// RecommendFragment made above. With 3 menus, id 2 opens menus.get(1) and id 4 stays on
		// recommendations.
		if (checkedId <= App.menus.size()) {
			Menu menu = App.menus.get(checkedId - 1);
			fragment = new ScreenshotFragment(menu.getAt_id(), menu.getG_id(), menu.getT_ids());
		}
		getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, SearchActivity.class);
		// The search screen takes its game id from the first menu, so at least one menu must
		// exist.
		intent.putExtra("g_id", App.menus.get(0).getG_id());
		startActivity(intent);
		overridePendingTransition(R.anim.open_next, R.anim.close_main);
	}
}
