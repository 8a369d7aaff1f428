/*
 * Application object that holds app-wide state in statics, such as the menus and the current
 * article's contents. Screens read and write these directly. It also provides the text-size
 * helper.
 */
package com.brivafen.android.libs;

import android.app.Application;
import android.util.TypedValue;
import android.widget.TextView;

import com.brivafen.android.gamehelper.entity.Menu;
import com.brivafen.android.gamehelper.entity.StrategyContent;
import com.brivafen.android.gamehelper.entity.User;
import com.brivafen.android.libs.util.PreferencesUtils;

import java.util.List;

public class App extends Application {
	public static List<StrategyContent> strategyContents;
	public static String title;
	public static int width, height, statusBarHeight;
	public static List<Menu> menus;
	/**
	 * Set in onCreate so static code can save preferences; changeTextSize needs it to be set.
	 */
	private static App app;
	private User user;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** Sets the text size for "big", "norml" or "small" and saves the choice as "textsize". */
	public static void changeTextSize(String tag, List<TextView> textViews) {
		// "big" gives 22sp and "small" gives 14sp. Anything else gives 18sp, including the empty
		// unset value.
		int sp = "big".equals(tag) ? 22 : "small".equals(tag) ? 14 : 18;
		for (TextView textView : textViews) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		}
		// The tag is saved exactly as given, so an unknown tag is stored and read back next time,
		// where it again gives 18sp.
		PreferencesUtils.savePreferences(app, "textsize", tag);
	}
}
