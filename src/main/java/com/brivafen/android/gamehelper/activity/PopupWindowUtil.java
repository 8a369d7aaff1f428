/*
 * Shows a drop-down popup of three text-size choices just below a given view, near the right edge
 * of the screen, and applies the choice the user taps. showActionWindow builds and shows the
 * window and greys the two options that differ from the stored "textsize" preference. onClick
 * closes the popup and passes the chosen key with the text views given at construction to
 * App.changeTextSize. showActionWindow must run before any click, because it assigns the
 * popupWindow that onClick dismisses.
 */
package com.brivafen.android.gamehelper.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.App;
import com.brivafen.android.libs.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowUtil<T> implements OnClickListener {
	String TAG = "PopupWindowUtil";
	// 使用已有的PopupWindow设置弹框显示样式
	PopupWindow popupWindow;
	private String tag;
	/**
	 * Views whose size App.changeTextSize updates after each choice; the constructor replaces this
	 * initial empty list.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	int width = 0;

	public PopupWindowUtil(List<TextView> textViews) {
		this.textViews = textViews;
	}

	// 下拉弹框
	public void showActionWindow(View view, Context context,
			LayoutInflater inflater) {
		int popWidth = 0;
		int[] location = new int[2];
		popWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.dimen_100dp);
		// 获取控件在窗体的位置
		view.getLocationOnScreen(location);

		View views = inflater.inflate(R.layout.popup_view, null);
		// 创建PopupWindow对象
		popupWindow = new PopupWindow(views, popWidth,
				LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a touch outside the popup or the back key close it
		// without choosing.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.AnimationPreview);
		// 背景透明化
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The x position right-aligns the popup with a margin: with a screen 1080 px wide, a popup
		// 300 px wide and a margin of 150 px, xPos is 1080 - 300 - 150 = 630.
		int xPos = (int) (wm.getDefaultDisplay().getWidth() - popupWindow
				.getWidth() - context.getResources().getDimension(
				R.dimen.dimen_50dp));
		// With NO_GRAVITY the offsets are screen coordinates, so y is the anchor's top on screen
		// plus its height plus 10 px, placing the popup just under the anchor.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos,
				location[1] + view.getHeight() + 10);
		// 字号选项
		TextView big_tv = (TextView) views.findViewById(R.id.big_tv);
		TextView nor_tv = (TextView) views.findViewById(R.id.nor_tv);
		TextView small_tv = (TextView) views.findViewById(R.id.small_tv);
		String textsize = PreferencesUtils.getPreferences(context, "textsize");
		// The current choice keeps its layout colour and the other two turn grey; a stored value
		// matching none of the three keys greys nothing.
		if (textsize.equals("big")) {
			nor_tv.setTextColor(context.getResources().getColor(R.color.grey));
			small_tv.setTextColor(context.getResources().getColor(R.color.grey));
		} else if (textsize.equals("small")) {
			nor_tv.setTextColor(context.getResources().getColor(R.color.grey));
			big_tv.setTextColor(context.getResources().getColor(R.color.grey));
		} else if (textsize.equals("norml")) {
			small_tv.setTextColor(context.getResources().getColor(R.color.grey));
			big_tv.setTextColor(context.getResources().getColor(R.color.grey));
		}
		big_tv.setOnClickListener(this);
		nor_tv.setOnClickListener(this);
		small_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Closed before the switch so the popup goes away on every tap, whichever option it was.
		popupWindow.dismiss();
		switch (v.getId()) {
		case R.id.big_tv:
			tag = "big";
			break;
		case R.id.nor_tv:
			tag = "norml";
			break;
		case R.id.small_tv:
			tag = "small";
			break;
		}
		// If the clicked id matches no case, tag keeps its previous value and that is applied
		// again.
		App.changeTextSize(tag, textViews);
	}
}
