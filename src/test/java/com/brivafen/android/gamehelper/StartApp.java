/*
 * Runs the app from its start until the main screen has its top picture and a list with rows. It
 * then lays the window out at 480 by 800 and prints every visible text and loaded picture in the
 * view tree. It asserts nothing, so its output is the record of what the screen shows.
 */
package com.brivafen.android.gamehelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** The README's start: the app from WelcomeActivity with the stand-in server, until MainActivity shows what it has. */
public class StartApp extends JobTest {
	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		await(() -> ((ImageView) main.findViewById(R.id.top_iv)).getDrawable() != null
				&& main.findViewById(R.id.def_pull_lv) != null && rows(main.findViewById(R.id.def_pull_lv)) > 0);
		// Measuring with zero, unspecified specs before the fixed layout gives each view a size to
		// lay out with.
		main.getWindow().getDecorView().measure(0, 0);
		main.getWindow().getDecorView().layout(0, 0, 480, 800);
		System.out.println("MainActivity shows:");
		print(main.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not visible cuts off its whole subtree, so nothing under it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// The printed tag is the address that BitmapUtils.display sets on the view it loads
			// into.
			System.out.println("  picture: " + view.getTag());
		}
		// The ViewGroup check sits in the loop condition, so a leaf view runs no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
