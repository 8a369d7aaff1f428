// Stand-in for xUtils's BitmapUtils (not served): loads pictures over HTTP into a disk and a
// memory cache, calls back on the main thread, and holds new loads while paused.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.SimpleBitmapLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	/**
	 * Without an overridden sizeOf, this cache holds 32 entries in this stub, unlike xUtils, which
	 * sizes its memory cache in bytes.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32);
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler main = new Handler(Looper.getMainLooper());
	private final File dir;
	private boolean paused;

	public BitmapUtils(Context context) {
		dir = new File(context.getCacheDir(), "bitmaps");
		dir.mkdirs();
	}

	public File getBitmapFileFromDiskCache(String uri) {
		File file = cacheFile(uri);
		return file.exists() ? file : null;
	}

	private File cacheFile(String uri) {
		return new File(dir, Integer.toHexString(uri.hashCode()));
	}

	public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
		return memory.get(uri);
	}

	public synchronized void pauseTasks() {
		paused = true;
	}

	public synchronized void resumeTasks() {
		paused = false;
		notifyAll();
	}

	public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
		display(container, uri, config, new SimpleBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri,
			final BitmapDisplayConfig config, final SimpleBitmapLoadCallBack<T> callBack) {
		container.setTag(uri);
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		callBack.onLoadStarted(container, uri, config);
		pool.execute(() -> {
			try {
				synchronized (this) {
					while (paused) {
						wait();
					}
				}
				File file = getBitmapFileFromDiskCache(uri);
				BitmapLoadFrom from = file == null ? BitmapLoadFrom.URI : BitmapLoadFrom.DISK_CACHE;
				if (file == null) {
					file = download(container, uri, config, callBack);
				}
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null) {
					throw new IOException("not a picture: " + uri);
				}
				memory.put(uri, bitmap);
				main.post(() -> {
					if (uri.equals(container.getTag())) {
						callBack.onLoadCompleted(container, uri, bitmap, config, from);
					}
				});
			} catch (Exception e) {
				main.post(() -> callBack.onLoadFailed(container, uri, null));
			}
		});
	}

	private <T extends View> File download(T container, String uri, BitmapDisplayConfig config,
			SimpleBitmapLoadCallBack<T> callBack) throws IOException {
		URLConnection connection = new URL(uri).openConnection();
		long total = connection.getContentLengthLong();
		File file = cacheFile(uri);
		File part = new File(file.getPath() + ".part");
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
			byte[] buffer = new byte[4096];
			long current = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				long loaded = current += n;
				if (total > 0) {
					main.post(() -> callBack.onLoading(container, uri, config, total, loaded));
				}
			}
		}
		part.renameTo(file);
		return file;
	}
}
