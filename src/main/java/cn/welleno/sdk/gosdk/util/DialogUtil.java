package cn.welleno.sdk.gosdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

	/** Confirm dialog: "确定" calls onConfirm, "取消" closes it. */
	public static void showDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", onConfirm)
				.setNegativeButton("取消", null)
				.show();
	}

	/** Dialog with only "确定"; it cannot be dismissed otherwise. */
	public static void showOneButtonDialog(Activity activity, String title, String msg, DialogInterface.OnClickListener onConfirm) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", onConfirm)
				.show();
	}
}
