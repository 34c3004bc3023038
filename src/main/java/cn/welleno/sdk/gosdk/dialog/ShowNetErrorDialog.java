/*
 * Shows a network-error page in a dialog with a reload button and a settings button. Reload closes
 * the dialog and then calls the listener's tryAgain, while settings leaves the dialog open and
 * opens the system wireless settings.
 */
package cn.welleno.sdk.gosdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import cn.welleno.sdk.gosdk.util.ResUtil;

/**
 * "No network" dialog: reload calls tryAgain(), setting opens the system's network settings.
 */
public class ShowNetErrorDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private CallBackListener listener;

	public ShowNetErrorDialog(Context context, CallBackListener listener) {
		super(context, ResUtil.getStyleId(context, "GoDialogTheme"));
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(context, "gogame_net_err_page"));
		// Back closes the dialog without calling tryAgain.
		setCancelable(true);
		findViewById(ResUtil.getId(context, "fail_page_bn_reload")).setOnClickListener(this);
		findViewById(ResUtil.getId(context, "fail_page_bn_setting")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(context, "fail_page_bn_reload")) {
			// Dismissed before tryAgain, so the listener runs with this dialog already closing.
			dismiss();
			if (listener != null) {
				listener.tryAgain();
			}
		} else if (v.getId() == ResUtil.getId(context, "fail_page_bn_setting")) {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			// The context may not be an Activity, so the new-task flag keeps the start allowed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
