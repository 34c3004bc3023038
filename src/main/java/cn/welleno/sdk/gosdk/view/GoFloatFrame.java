/*
 * Floating toolbar view that inflates the float layout into itself and wires six image buttons.
 * Four of them open GoFloatWebView with a bundle holding an index from 1 to 4, a title and a URL
 * taken from the GameCenterInfo passed in. The task and forum buttons first show a numbered badge
 * drawable when their counts are positive and reset it on click. The hide button asks the owning
 * GoFloatView to show its dialog, and the switch button reports an account change through that
 * view's callback listener.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welleno.api.Contants;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class GoFloatFrame extends LinearLayout {

	/**
	 * Context used to start every web view activity.
	 */
	private Context ct;

	private ImageView bun_pl, bun_mission, bun_bbs, bun_csc, bun_hide,
			bun_change;

	/**
	 * Owning float view, used by the hide and switch buttons.
	 */
	private GoFloatView gfv;

	/**
	 * Counts are read once here for the badges; URLs are read from it each time a button is
	 * clicked.
	 */
	private GameCenterInfo info;

	public GoFloatFrame(final Context context, final GoFloatView gf,
			final GameCenterInfo data) {
		super(context);

		this.ct = context;
		this.gfv = gf;

		this.info = data;

		// Passing this as root attaches the inflated layout directly to this LinearLayout, so
		// findViewById below finds its buttons.
		LayoutInflater.from(context).inflate(
				ResUtil.getLayoutId(context, "gogame_float_view"), this);

		bun_pl = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_pl"));
		bun_pl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle b = new Bundle();
				// The index tells GoFloatWebView which tab opened it: 1 messages, 2 tasks, 3
				// forum, 4 help.
				b.putInt("index", 1);
				b.putString("title", "游戏 - 消息");
				b.putString("url", info.getMessageUrl());
				intent.putExtras(b);
				ct.startActivity(intent);
			}

		});

		bun_mission = (ImageView) findViewById(ResUtil.getId(
				context, "img_bun_mission"));

		// A positive count picks a badge drawable by name, e.g. taskNumber 3 loads
		// "gogame_tabbar_mission_normal_3".
		if (info.getTaskNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK", "info.getTaskNumber()="
					+ info.getTaskNumber());
			bun_mission.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct,
							"gogame_tabbar_mission_normal_"
									+ info.getTaskNumber())));

		}

		bun_mission.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicking clears the badge by switching back to the plain drawable before opening
				// the page.
				bun_mission.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct,
								"gogame_tabbar_mission_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle b = new Bundle();
				b.putInt("index", 2);
				b.putString("title", "游戏 - 任务");
				b.putString("url", info.getTaskUrl());
				intent.putExtras(b);
				ct.startActivity(intent);
			}

		});

		bun_bbs = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_bbs"));

		if (info.getForumNumber() > 0) {
			Utils.showLog(Utils.DEBUG, "GoGameSDK", "info.getForumNumber()="
					+ info.getForumNumber());
			bun_bbs.setImageDrawable(ct.getResources().getDrawable(
					ResUtil.getDrawableId(ct,
							"gogame_tabbar_bbs_normal_"
									+ info.getForumNumber())));
		}

		bun_bbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bun_bbs.setImageDrawable(getResources().getDrawable(
						ResUtil.getDrawableId(ct, "gogame_tabbar_bbs_normal")));
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle b = new Bundle();
				b.putInt("index", 3);
				b.putString("title", "游戏 - 论坛");
				b.putString("url", info.getForumUrl());
				intent.putExtras(b);
				ct.startActivity(intent);
			}

		});

		bun_csc = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_csc"));
		bun_csc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, GoFloatWebView.class);
				Bundle b = new Bundle();
				b.putInt("index", 4);
				b.putString("title", "游戏 - 客服");
				b.putString("url", info.getHelpUrl());
				intent.putExtras(b);
				ct.startActivity(intent);
			}

		});

		bun_hide = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_hide"));
		bun_hide.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gfv.showDialog();
			}

		});

		bun_change = (ImageView) findViewById(ResUtil.getId(context,
				"img_bun_change"));
		bun_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a float view the account change cannot be reported, so only an error is
				// logged.
				if (gfv != null) {
					gfv.getCbListener().onCallBack(
							Contants.ACCOUNT_CHANGE_CODE,
							"用户切换账号");
				} else
					Utils.showLog(Utils.ERROE, "GoGameSDK",
							"切换账号失败!SDKCallBackListener is null!");
			}

		});

	}
}
