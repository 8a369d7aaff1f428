/*
 * Sends each request on a new thread. The URL is server_url followed by the what code. The body is
 * the request's param string with the page added at the end. Gson parses the answer into a type
 * chosen by what. The result always returns to the given handler as a Message, with null in obj on
 * any failure, so callers must treat null as failure. A single Gson instance is shared by all
 * threads through the singleton.
 */
package com.brivafen.android.libs.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.brivafen.android.gamehelper.entity.Home;
import com.brivafen.android.gamehelper.entity.LoginMsg;
import com.brivafen.android.gamehelper.entity.Menu;
import com.brivafen.android.gamehelper.entity.Strategy;
import com.brivafen.android.gamehelper.entity.Subject;
import com.brivafen.android.gamehelper.entity.TARequestParams;
import com.brivafen.android.gamehelper.entity.User;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The app's one HTTP client: posts a request's fields and page, hands the parsed answer to the handler. */
public class TANetUtil {
	private static final TANetUtil instance = new TANetUtil();
	private final Gson gson = new Gson();

	public static TANetUtil getInstance() {
		return instance;
	}

	/** Sends handler a Message with the request's what, arg1 = page and obj the answer, null on any failure. */
	public void getData(Context context, final Handler handler, final int page, final TARequestParams params) {
		final String url = context.getString(R.string.server_url) + params.getWhat();
		new Thread(() -> {
			Object result = null;
			try {
				URLConnection connection = new URL(url).openConnection();
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					// The body is the param string followed directly by page=N; for page 2 that is
					// page=2.
					out.write((params.getParams().getParamString() + "page=" + page).getBytes(StandardCharsets.UTF_8));
				}
				try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
					result = gson.fromJson(in, type(params.getWhat()));
				}
			} catch (Exception e) {
				Log.w("TANetUtil", url + ": " + e);
			}
			// Sent in every case, so a waiting screen always gets an answer; arg2 is always 0.
			handler.sendMessage(handler.obtainMessage(params.getWhat(), page, 0, result));
		}).start();
	}

	/**
	 * Maps a request code to the Gson type of its answer. List types need a TypeToken so their
	 * element type is kept. Codes not listed fall back to Subject.
	 */
	private static Type type(int what) {
		switch (what) {
		case 1003:
			return String.class;
		case 1001:
		case 1004:
			return User.class;
		case 1002:
			return LoginMsg.class;
		case 2002:
			return new TypeToken<List<Menu>>() {}.getType();
		case 3001:
			return Home.class;
		case 5001:
			return new TypeToken<List<Strategy>>() {}.getType();
		default:
			return Subject.class;
		}
	}
}
