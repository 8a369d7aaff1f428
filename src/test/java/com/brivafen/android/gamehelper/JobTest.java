/*
 * Base class for app tests run under Robolectric. Each test gets a new GameServer, which is
 * stopped after the test. The helpers drive the app as a user would: await runs queued main-thread
 * work while background requests finish, startApp goes through WelcomeActivity to MainActivity,
 * and rows and pull read and drive the pull-to-refresh lists. Subclasses call these helpers from
 * their test methods.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.activity.WelcomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.GameServer;

/** Runs each test against a new stand-in server, with helpers to wait and to pull lists. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// The main looper is idled before each check because network answers arrive as handler
		// messages on the main thread. Without idling, no answer would ever be delivered.
		for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
			// Fails the test once ten seconds have passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Launches WelcomeActivity and opens the MainActivity that it hands over to. */
	protected static MainActivity startApp() throws InterruptedException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		// The intent that WelcomeActivity started is given to MainActivity, so extras such as
		// topUrl reach it.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	/** The data rows behind a pull-to-refresh list. */
	protected static int rows(PullToRefreshListView list) {
		// The list wraps its adapter to add a header and footer, so the count comes from the
		// wrapped adapter and leaves those rows out.
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/** Pulls the list as a user's release would: up for the next page, or down to refresh. */
	@SuppressWarnings("unchecked")
	protected static void pull(PullToRefreshListView list, boolean up) throws Exception {
		// The listener sits in a private field of the library and is read by reflection; if that
		// field is renamed, this fails at run time.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) field.get(list);
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}
}
