/*
 * Builds a horizontal bar over an Activity: a logo image followed by a GoFloatFrame that starts
 * hidden and is toggled by tapping the logo. show attaches the bar to the Activity's content at
 * the left edge, centred vertically, and remove detaches it. Both check the parent first, so
 * repeated calls do nothing. showDialog asks for confirmation before calling remove, and
 * getCbListener returns the stored callback or, when none was given, a listener that only logs.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welleno.api.SDKCallBackListener;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Floating game-center button over the game's Activity; a tap opens or closes the icon bar
 * (GoFloatFrame).
 */
public class GoFloatView extends LinearLayout {
	private static final String TAG = "GoGameSDK";

	private Activity activity;
	private SDKCallBackListener cbListener;
	private GoFloatFrame frame;

	public GoFloatView(Activity activity, GameCenterInfo info, SDKCallBackListener cbListener) {
		super(activity);
		this.activity = activity;
		this.cbListener = cbListener;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		ImageView logo = new ImageView(activity);
		logo.setImageResource(ResUtil.getDrawableId(activity, "gogame_logo"));
		logo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// frame is assigned later in this constructor, but this runs only on a tap, after
				// construction has finished.
				frame.setVisibility(frame.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		addView(logo);

		frame = new GoFloatFrame(activity, this, info);
		frame.setVisibility(GONE);
		addView(frame);
	}

	public void show() {
		// Adding a view that already has a parent throws IllegalStateException, so a second show
		// is skipped.
		if (getParent() == null) {
			activity.addContentView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.CENTER_VERTICAL));
		}
	}

	public void remove() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/** "Hide" icon: asks, then removes the floating window. */
	public void showDialog() {
		DialogUtil.showDialog(activity, "隐藏悬浮窗", "确定要隐藏游戏中心悬浮窗吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remove();
					}
				});
	}

	public SDKCallBackListener getCbListener() {
		if (cbListener == null) {
			// A new logging listener per call spares callers a null check.
			return new SDKCallBackListener() {
				@Override
				public void onCallBack(int code, String msg) {
					Utils.showLog(Utils.ERROE, TAG, "SDKCallBackListener is null! code=" + code + ",msg=" + msg);
				}
			};
		}
		return cbListener;
	}
}
