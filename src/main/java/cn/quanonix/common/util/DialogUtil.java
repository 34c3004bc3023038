/*
 * Shows short toasts and two version-update dialogs that share a title and an "立即更新" button; the
 * given listener runs only when that button is pressed.
 */
package cn.quanonix.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 强制更新：不可取消，只有“立即更新” */
	public static void showForcesUpdateDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
		// setCancelable(false) keeps the back key and outside taps from closing it, leaving only
		// the update button.
		new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(msg).setCancelable(false)
				.setPositiveButton("立即更新", listener).show();
	}

	/** 普通更新：“立即更新”或“以后再说” */
	public static void showUpdateDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(msg)
				.setPositiveButton("立即更新", listener).setNegativeButton("以后再说", null).show();
	}
}
