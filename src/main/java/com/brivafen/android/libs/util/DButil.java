/*
 * Keeps download state in one SQLite table keyed by URL, with path, progress and state for each
 * package. DownloadImpl is the single shared helper behind the DownloadDao interface. DownloadUtil
 * writes rows as a download progresses and reads them back to broadcast. InitDbState resets
 * half-done rows.
 */
package com.brivafen.android.libs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivafen.android.gamehelper.entity.Game;

public class DButil {
	public interface DownloadDao {
		/** The download of that URL with its path, progress and state, or null. */
		Game select(String downUrl);

		void save(Game game);

		/** Sets downloads that a stopped process left half done back to not downloaded. */
		void reset();
	}

	public static class DownloadImpl extends SQLiteOpenHelper implements DownloadDao {
		private static DownloadImpl dao;
		private final Context context;

		private DownloadImpl(Context context) {
			super(context, "download.db", null, 1);
			this.context = context;
		}

		/**
		 * Keeps one helper per application context; a different context closes the old helper
		 * first. It is synchronized, so the download thread and the UI get the same instance.
		 */
		public static synchronized DownloadDao getDownloadDao(Context context) {
			if (dao == null || dao.context != context.getApplicationContext()) {
				if (dao != null) {
					dao.close();
				}
				// Keeps the application context, not the caller's, so no activity is held.
				dao = new DownloadImpl(context.getApplicationContext());
			}
			return dao;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, path TEXT, progress INTEGER, state INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public Game select(String downUrl) {
			try (Cursor c = getReadableDatabase().rawQuery(
					"SELECT path, progress, state FROM download WHERE url = ?", new String[] { downUrl })) {
				// A URL with no row gives null.
				if (!c.moveToFirst()) {
					return null;
				}
				Game game = new Game(downUrl);
				game.setPath(c.getString(0));
				game.setProgress(c.getInt(1));
				game.setState(c.getInt(2));
				return game;
			}
		}

		@Override
		public void save(Game game) {
			ContentValues values = new ContentValues();
			values.put("url", game.getDownUrl());
			values.put("path", game.getPath());
			values.put("progress", game.getProgress());
			values.put("state", game.getState());
			// replace inserts a row or overwrites the one with the same url, so saving a game
			// again updates its row and never adds a second one.
			getWritableDatabase().replace("download", null, values);
		}

		@Override
		public void reset() {
			ContentValues values = new ContentValues();
			values.put("progress", 0);
			values.put("state", 1);
			// Only rows in state 2 change; finished and failed rows stay as they are.
			getWritableDatabase().update("download", values, "state = ?", new String[] { "2" });
		}
	}
}
