/*
 * Runs the splash-screen startup chain. It fetches a token, then logs in, or registers when login
 * does not succeed, using MD5 check strings built from the device MAC. It then loads UI parameters
 * and a splash image, fetches the menu, and opens MainActivity after a two-second delay. Every
 * request goes through TANetUtil with mHandler as the callback, and each handler case starts the
 * next request, so the steps run strictly in sequence. Screen size and status-bar height are
 * written to static App fields, and topUrl and g_description_format are kept until they are passed
 * to MainActivity as extras.
 */
package com.brivafen.android.gamehelper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivafen.android.gamehelper.base.BaseActivity;
import com.brivafen.android.gamehelper.entity.LoginMsg;
import com.brivafen.android.gamehelper.entity.Menu;
import com.brivafen.android.gamehelper.entity.TARequestParams;
import com.brivafen.android.gamehelper.entity.User;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;
import com.brivafen.android.libs.download.InitDbState;
import com.brivafen.android.libs.net.TANetUtil;
import com.brivafen.android.libs.util.GetNetImage.ImageProxy;
import com.brivafen.android.libs.util.MD5Util;
import com.brivafen.android.libs.util.MobileInfoUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.SimpleBitmapLoadCallBack;
import com.ta.util.http.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends BaseActivity {
	String TAG = "WelcomeActivity";
	private RelativeLayout progressBar_rl;
	private ImageView welcome_logo_iv;
	private TextView progress_tv;
	/**
	 * Set by the 1003 reply and reused by register if login does not succeed.
	 */
	private String token;
	/**
	 * Upper-cased device MAC, the device identity in both the login and register check strings.
	 */
	private String mac;
	private App app;

	/**
	 * Filled from the 1002 reply; stays null if that reply lacks picture URLs, and is forwarded to
	 * MainActivity either way.
	 */
	private String topUrl = null;
	private String g_description_format = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		app = (App) getApplicationContext();

		new InitDbState().init(this);//初始化下载数据库

		progressBar_rl = (RelativeLayout) findViewById(R.id.progressBar_rl);
		welcome_logo_iv = (ImageView) findViewById(R.id.welcome_logo_iv);
		progress_tv = (TextView) findViewById(R.id.progress_tv);
		// ImageProxy holds this view statically; it is set here and in onResume and cleared in
		// onPause, so this class only leaves it pointing at this screen's progress layout while
		// the screen is in the foreground.
		ImageProxy.refreshView = progressBar_rl;
		mac = MobileInfoUtil.getMac(this).toUpperCase();
		Log.i(TAG, "u_mac" + mac);

		// Starts the request chain; every later step is triggered from mHandler, not from
		// onCreate.
		getToken();// 获取token
		getScreenMsg();// 获取屏幕的几个相关的参数
		getMobileMessge();
	}

	/**
	 * Joins android.os.Build fields into one comma-separated string, logs it and returns it.
	 */
	private String getMobileMessge() {
		String messge = "Product: " + android.os.Build.PRODUCT;
		messge += ", CPU_ABI: " + android.os.Build.CPU_ABI;
		messge += ", TAGS: " + android.os.Build.TAGS;
		messge += ", VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
		messge += ", MODEL: " + android.os.Build.MODEL;
		messge += ", SDK: " + android.os.Build.VERSION.SDK;
		messge += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
		messge += ", DEVICE: " + android.os.Build.DEVICE;
		messge += ", DISPLAY: " + android.os.Build.DISPLAY;
		messge += ", BRAND: " + android.os.Build.BRAND;
		messge += ", BOARD: " + android.os.Build.BOARD;
		messge += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
		messge += ", ID: " + android.os.Build.ID;
		messge += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
		messge += ", USER: " + android.os.Build.USER;
		Log.i(TAG, "phoneInfo:" + messge);
		return messge;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageProxy.refreshView = progressBar_rl;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageProxy.refreshView = null;
	}

	/**
	 * 拉取菜单信息
	 */
	void getMenuMsg() {
		// Last network step: called after the splash image loads or fails, or directly when the
		// 1002 reply lacks picture URLs; its 2002 reply stores the menus and schedules the exit.
		TARequestParams param = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		requestParams.put("g_id", "61");
		requestParams.put("android", "1");
		param.setPostOrGet("post");
		param.setWhat(2002);
		param.setParams(requestParams);
		TANetUtil.getInstance().getData(this, mHandler, 0, param);
	}

	/**
	 * Posts an empty request under code 1003; the handler takes the reply object as the token
	 * string and passes it to login.
	 */
	void getToken() {
		TARequestParams param = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		param.setPostOrGet("post");
		param.setWhat(1003);
		param.setParams(requestParams);
		TANetUtil.getInstance().getData(this, mHandler, 0, param);
		Log.i(TAG, "getToken");
	}

	/**
	 * Registers the device by MAC with ust_id fixed at "2" and an empty u_idfa; any reply object
	 * is then stored as the current user, just like a successful login.
	 */
	void register(String token) {
		String u_idfa = "";
		Log.i(TAG, "u_idfa" + u_idfa);
		Log.i(TAG, "u_mac" + mac);
		// For example, token "abc" and mac "AA:BB" give the MD5 of "abcAA:BBgame_helper".
		String check_str = token + mac + "game_helper";
		check_str = MD5Util.MD5(check_str);
		TARequestParams param = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		requestParams.put("u_idfa", "");
		requestParams.put("ust_id", "2");
		requestParams.put("u_mac", mac);
		requestParams.put("check_str", check_str);
		param.setPostOrGet("post");
		param.setWhat(1004);
		param.setParams(requestParams);
		TANetUtil.getInstance().getData(this, mHandler, 0, param);
	}

	void login(String token) {
		// The same MAC always yields the same u_mark, and check_str becomes MD5(token + MD5(mac +
		// "game_helper") + "game_helper").
		String u_mark = mac + "game_helper";
		u_mark = MD5Util.MD5(u_mark);
		String check_str = token + u_mark + "game_helper";
		check_str = MD5Util.MD5(check_str);
		TARequestParams param = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		requestParams.put("u_mark", u_mark);
		requestParams.put("check_str", check_str);
		param.setPostOrGet("post");
		param.setWhat(1001);
		param.setParams(requestParams);
		TANetUtil.getInstance().getData(this, mHandler, 0, param);
	}

	/**
	 * Requests the UI parameters for game id 61 (code 1002) once a user has been set by login or
	 * by registration.
	 */
	void getlogMsg() {
		TARequestParams taRequestParams = new TARequestParams();
		RequestParams requestParams = new RequestParams();
		requestParams.put("g_id", "61");
		taRequestParams.setPostOrGet("post");
		taRequestParams.setWhat(1002);
		taRequestParams.setParams(requestParams);
		TANetUtil.getInstance().getData(this, mHandler, 0, taRequestParams);
	}

	/**
	 * 获取屏幕的分辩率
	 */
	void getScreenMsg() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 屏幕宽
		int screenHeigh = dm.heightPixels;// 屏幕高
		App.width = screenWidth;
		App.height = screenHeigh;
		Log.i(TAG, "屏幕宽：" + screenWidth);
		Log.i(TAG, "屏幕高：" + screenHeigh);

		// Logs the value App held before this method updates it below.
		Log.i(TAG, "状态栏：" + App.statusBarHeight);

		// 另一种获取状态栏高度的方法
		Rect frame = new Rect();
		// The top of the visible display frame gives the status-bar height, but it can be 0 when
		// the window has not yet been laid out, as during onCreate.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		App.statusBarHeight = statusBarHeight;
		// Fallback: reads the status_bar_height id from com.android.internal.R$dimen by reflection
		// and resolves it to pixels; any failure is only printed, which leaves App.statusBarHeight
		// at 0.
		if (statusBarHeight == 0) {
			Class<?> c = null;
			Object obj = null;
			java.lang.reflect.Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				x = Integer.parseInt(field.get(obj).toString());
				App.statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

	}

	/** 延时2秒后，跳转相关页面 */
	void exitActivity() {
		// The task posts what=500 with obj 500, which passes the handler's null check; the timer
		// cancels itself after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(500, 500);
				mHandler.sendMessage(msg);
				timer.cancel(); // 取消执行
			}
		}, 2000);
	}

	/**
	 * Hides the progress layout, shows 100% and fades the bitmap in over 1000 ms, the same steps
	 * that onLoadCompleted performs on its container.
	 */
	void setPic(ImageView logo, Bitmap bitmap, RelativeLayout progressBar_rl,
			TextView progress_tv) {

		progressBar_rl.setVisibility(View.GONE);
		logo.setImageBitmap(bitmap); // 加载图片
		progress_tv.setText("100%");
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in);
		fadeInAnimation.setDuration(1000);
		logo.setAnimation(fadeInAnimation);
		fadeInAnimation.start();
	}

	/**
	 * Drives the splash image load. It reports progress through ImageProxy, and on either
	 * completion or failure it calls getMenuMsg, so a failed image does not stop startup.
	 */
	public class CustomBitmapLoadCallBack extends
			SimpleBitmapLoadCallBack<ImageView> {
		public CustomBitmapLoadCallBack(RelativeLayout progressBar_rl,
				TextView progress_tv) {
			this.progressBar_rl = progressBar_rl;
			this.progress_tv = progress_tv;
		}

		private RelativeLayout progressBar_rl;
		private TextView progress_tv;
		/**
		 * Last percentage passed to ImageProxy; the start value of -1 makes the first progress
		 * callback always report.
		 */
		int tag = -1;

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
			super.onLoading(container, uri, config, total, current);
			Log.i(TAG, "onLoading..." + (int) (current * 100 / total));

			// Whole percent, for example current 350 of total 1000 gives 35; further callbacks
			// within the same percent are skipped by comparing with tag.
			int p = (int) (current * 100 / total);
			if (tag != p) {
				ImageProxy.refreshProgress(uri, p);
				Log.i(TAG, "onLoading..." + (int) (current * 100 / total));
				tag = p;
			}
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
			Log.i(TAG, "onLoadFailed");
			progressBar_rl.setVisibility(View.GONE);
			getMenuMsg();
		}

		@Override
		public void onLoadStarted(ImageView container, String uri,
				BitmapDisplayConfig config) {
			super.onLoadStarted(container, uri, config);
			Log.i(TAG, "onLoadStarted");
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);

			progressBar_rl.setVisibility(View.GONE);
			container.setImageBitmap(bitmap);
			progress_tv.setText("100%");
			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					WelcomeActivity.this, R.anim.fade_in);
			fadeInAnimation.setDuration(1000);
			container.setAnimation(fadeInAnimation);
			fadeInAnimation.start();
			getMenuMsg();
			 
		}
	}

	/**
	 * Created with the looper of the thread that constructs the activity, so every message sent
	 * here, including the timer's, is handled on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object obj = msg.obj;
			MyDialog myDialog;
			// A reply with a null obj, whatever its code, only shows the network-error dialog and
			// ends the chain; the dialog is skipped if the activity is already finishing.
			if (obj == null) {
				if (!isFinishing()) {
					myDialog = new MyDialog(WelcomeActivity.this, "fause",
							"服务器连接异常，请检测网络", "请检查您的网络连接");
					myDialog.createDialog();
				}
			} else {
				switch (msg.what) {

				case 500:
					// Only exitActivity's message carries 500. Finishing after startActivity takes
					// the splash screen off the back stack, and overridePendingTransition follows
					// both so that it replaces the default transition.
					if ((Integer) msg.obj == 500) {
						Intent intentTmp = new Intent(WelcomeActivity.this,
								MainActivity.class);
						intentTmp.putExtra("topUrl", topUrl);
						intentTmp.putExtra("g_description_format",
								g_description_format);
						startActivity(intentTmp);
						WelcomeActivity.this.finish();
						overridePendingTransition(R.anim.open_next,
								R.anim.close_main);
					}
					break;
				case 1002:// 获取一些ui参数
					LoginMsg loginMsg = (LoginMsg) msg.obj;
					String a_load_picture = loginMsg.getA_load_picture();// 开关界面图
					topUrl = loginMsg.getG_top_picture();
					g_description_format = loginMsg.getG_description_format();// 游戏描述
					int g_id = loginMsg.getG_id();
					Log.i(TAG, "topUrl:" + topUrl);
					Log.i(TAG, "url:" + a_load_picture);
					Log.i(TAG, "g_id:" + g_id);
					// 登录信息
					Log.i(TAG, " lm.getC_name():" + loginMsg.getC_name());
					Log.i(TAG, "lm.getC_description():"
							+ loginMsg.getC_description());
					Log.i(TAG, "lm.getC_value():"
							+ loginMsg.getC_value());

					// Without a splash or top picture URL, the image step is skipped and the menu
					// is requested at once.
					if (a_load_picture == null || topUrl == null) {
						getMenuMsg();
						return;
					}

					File file = bitmapUtils.getBitmapFileFromDiskCache(
							a_load_picture);
					Bitmap bm = bitmapUtils.getBitmapFromMemCache(
							a_load_picture, bitmapDisplayConfig);
					// The progress layout is shown only when the image is neither on disk nor held
					// as an unrecycled memory-cache bitmap, so cached images appear without a
					// progress flash.
					if (file != null && file.exists() || bm != null && !bm.isRecycled()) {
						progressBar_rl.setVisibility(View.GONE);
					}else {
						progressBar_rl.setVisibility(View.VISIBLE);
					}
					bitmapUtils.display(welcome_logo_iv, a_load_picture,
							bitmapDisplayConfig, new CustomBitmapLoadCallBack(
									progressBar_rl, progress_tv));
					break;
				case 1003:

					// obj is non-null here because of the check above, and is taken as the token
					// string.
					token = (String) msg.obj;
					login(token);
					Log.i(TAG, "ConstantUtil.TOKEN");
					break;
				case 1001:
					User loginUser = (User) msg.obj;
					// Only a userOut of "success" stores the user; "error" and every other value
					// fall through to registration with the saved token.
					if (loginUser != null
							&& loginUser.getUserOut().equals("success")) {
						app.setUser(loginUser);
						getlogMsg();
					} else if (loginUser != null
							&& loginUser.getUserOut().equals("error")) {
						register(token);// 登陆失败，再注册一遍
					} else {
						register(token);// 登陆失败，再注册一遍
					}
					break;
				case 1004:
					User registerUser = (User) msg.obj;
					// Registration has no status check, so any reply object becomes the current
					// user before the UI parameters are fetched.
					if (registerUser != null) {
						app.setUser(registerUser);
						getlogMsg();
					}
					break;
				case 2002:
					@SuppressWarnings("unchecked")
					List<Menu> menus = (List<Menu>) msg.obj;
					// Stores the menus in the static App.menus. The exit is scheduled only here,
					// so every path to MainActivity passes through this case.
					if (menus != null) {
						App.menus = menus;
						exitActivity();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole process, not just this screen, and is reported as handled by
		// returning true; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
