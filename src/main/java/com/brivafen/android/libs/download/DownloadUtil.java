/*
 * Downloads a game's package on a new thread into the app's files directory. Progress is saved to
 * the download table and broadcast. The caller's Game is marked as downloading on the calling
 * thread. The worker updates only its own copy and the table. Each broadcast carries, under the
 * extra dm, the row read back from the table.
 */
package com.brivafen.android.libs.download;

import android.content.Context;
import android.content.Intent;

import com.brivafen.android.gamehelper.entity.Game;
import com.brivafen.android.libs.util.DButil.DownloadDao;
import com.brivafen.android.libs.util.DButil.DownloadImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {
	public static final String downloadIntent = "com.brivafen.android.gamehelper.DOWNLOAD";

	/** Downloads the game's package in the background, keeping its progress in the download table. */
	public static void download(Context context, final Game game) {
		final Context app = context.getApplicationContext();
		final DownloadDao dao = DownloadImpl.getDownloadDao(app);
		// The file name is the URL's hashCode in hex, so one URL always uses the same file; a hash
		// of 255 gives ff.apk.
		game.setPath(new File(app.getFilesDir(), Integer.toHexString(game.getDownUrl().hashCode()) + ".apk").getPath());
		game.setProgress(0);
		game.setState(2);
		// Saved before the thread starts, so the table already shows state 2 at 0% when the caller
		// reads it.
		dao.save(game);
		new Thread(() -> {
			// A separate Game, so the worker never writes to the object the UI is binding.
			Game done = new Game(game.getDownUrl());
			done.setPath(game.getPath());
			try {
				URLConnection connection = new URL(game.getDownUrl()).openConnection();
				long total = connection.getContentLengthLong();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(done.getPath())) {
					byte[] buffer = new byte[4096];
					long loaded = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						loaded += n;
						// An unknown length (-1) keeps progress at 0 until the end. For example,
						// 150000 of 600000 bytes gives 25.
						int progress = total > 0 ? (int) (loaded * 100 / total) : 0;
						// Sends only when the percentage rises, so there are at most 99 progress
						// broadcasts; 100 is kept for the finished state.
						if (progress > done.getProgress() && progress < 100) {
							done.setProgress(progress);
							done.setState(2);
							send(app, dao, done);
						}
					}
				}
				done.setProgress(100);
				done.setState(3);
			} catch (IOException e) {
				// Any IO failure sets the row back to not downloaded; the partial file stays where
				// it is.
				done.setProgress(0);
				done.setState(1);
			}
			// The final send runs after either outcome, so listeners always receive state 3 or
			// state 1.
			send(app, dao, done);
		}).start();
	}

	private static void send(Context context, DownloadDao dao, Game game) {
		dao.save(game);
		context.sendBroadcast(new Intent(downloadIntent).putExtra("dm", dao.select(game.getDownUrl())));
	}
}
