/*
 * Shows a welcome logo without a title bar and finishes itself after SHOW_TIME milliseconds.
 * luanch starts it from any context and adds the new-task flag when the context is not an
 * Activity.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Start page: shows the welcome logo for a moment, then closes.
 */
public class LoadingView extends Activity {
	private static final String TAG = "GoGameSDK";
	/**
	 * 2000 ms, i.e. two seconds on screen.
	 */
	private static final long SHOW_TIME = 2000;

	public static void luanch(Context context) {
		Intent intent = new Intent(context, LoadingView.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_loading_view"));
		ImageView logo = (ImageView) findViewById(ResUtil.getId(this, "imageView1"));
		// Landscape picks the _land drawable, and portrait or any other orientation picks the
		// plain one.
		logo.setImageResource(ResUtil.getDrawableId(this,
				Utils.isLand(this) ? "gogame_welcome_logo_land" : "gogame_welcome_logo"));
		Utils.showLog(Utils.DEBUG, TAG, "LoadingView onCreate()");
		// Created in onCreate on the main thread, so the Handler posts finish back to that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, SHOW_TIME);
	}
}
