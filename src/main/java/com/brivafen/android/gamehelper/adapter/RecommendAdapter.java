/*
 * Fills game rows. The icon loads through the shared picture loader. The button's label and its
 * click action both follow the game's state: a click starts a download, installs a finished
 * package, or does nothing while a download runs.
 */
package com.brivafen.android.gamehelper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivafen.android.gamehelper.entity.Game;
import com.brivafen.android.gamehelper.momozhengba.R;
import com.brivafen.android.libs.download.DownloadUtil;
import com.brivafen.android.libs.util.SetUpUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/** A row per game: its icon, its name and a button by its download state. */
public class RecommendAdapter extends BaseListAdapter<Game> {
	public RecommendAdapter(Context context, List<Game> games, ListView listView, BitmapUtils bitmapUtils,
			BitmapDisplayConfig bitmapDisplayConfig) {
		super(context, games, bitmapUtils, bitmapDisplayConfig);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
		}
		final Game game = items.get(position);
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.game_iv), game.getIcon(), bitmapDisplayConfig);
		((TextView) convertView.findViewById(R.id.game_tv)).setText(game.getName());
		Button game_btn = (Button) convertView.findViewById(R.id.game_btn);
		// State 3 shows 安装, and state 2 shows the percentage, such as 45%. Any other value, 0
		// included, shows 下载.
		game_btn.setText(game.getState() == 3 ? "安装" : game.getState() == 2 ? game.getProgress() + "%" : "下载");
		// The listener is set again on every bind, so a recycled row acts for the game it shows
		// now and not for an earlier one.
		game_btn.setOnClickListener(v -> {
			if (game.getState() == 3) {
				SetUpUtil.setupApk(context, game.getPath());
			} else if (game.getState() != 2) {
				// download sets state 2 and progress 0 before it returns, so this refresh redraws
				// the button as 0%.
				DownloadUtil.download(context, game);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
