/*
 * Starts the app from the welcome screen against the server and checks the order of its requests
 * and what it passes to the main screen. It also checks that a missing or unreachable welcome
 * picture does not stop the start, and that a stopped server gives a connection dialog.
 */
package com.brivafen.android.gamehelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.brivafen.android.gamehelper.activity.MainActivity;
import com.brivafen.android.gamehelper.activity.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class WelcomeActivityTest extends JobTest {
	@Test
	public void firstStartRegistersAndReachesMainSecondStartLogsIn() throws Exception {
		MainActivity main = startApp();
		// On the first start the app fetches a token (1003), then tries a login (1001) that fails
		// for an unknown device. It then registers (1004) and fetches the game info (1002) and the
		// menus (2002).
		assertEquals(Arrays.asList("1003", "1001", "1004", "1002", "2002"), server.requests.subList(0, 5));
		assertEquals("http://127.0.0.1:8765/files/top.png", main.getIntent().getStringExtra("topUrl"));
		assertEquals("游戏 61：攻略、图鉴与新手指南", main.getIntent().getStringExtra("g_description_format"));
		server.requests.clear();
		startApp();
		// On the second start the device is already registered, so the login succeeds and 1004 is
		// not sent.
		assertEquals(Arrays.asList("1003", "1001", "1002", "2002"), server.requests.subList(0, 4));
	}

	@Test
	public void startGoesOnWithoutTheWelcomePicture() throws Exception {
		// The running server answers from this same data object, so the next start sees the
		// change.
		JsonObject info = server.data.getAsJsonObject("games").getAsJsonObject("61").getAsJsonObject("info");
		info.remove("a_load_picture");
		startApp();
		// missing.png is not named in the data file, so the server answers 404 for it.
		info.addProperty("a_load_picture", "http://127.0.0.1:8765/files/missing.png");
		startApp();
	}

	@Test
	public void serverDownShowsTheConnectionDialog() throws Exception {
		server.stop();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("服务器连接异常，请检测网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
