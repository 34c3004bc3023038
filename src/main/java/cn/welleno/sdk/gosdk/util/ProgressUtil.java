package cn.welleno.sdk.gosdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressUtil {

	/** Shows a cancelable spinner; titleRes 0 means no title. */
	public static ProgressDialog show(Context context, int titleRes, int msgRes, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog pd = new ProgressDialog(context);
		setText(pd, titleRes == 0 ? "" : context.getString(titleRes), context.getString(msgRes), cancelListener);
		pd.show();
		return pd;
	}

	public static void setText(ProgressDialog pd, String title, String msg, DialogInterface.OnCancelListener cancelListener) {
		if (!Utils.isEmpty(title)) {
			pd.setTitle(title);
		}
		pd.setMessage(msg);
		pd.setIndeterminate(true);
		pd.setCancelable(true);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(cancelListener);
	}

	/** Also dismisses a hidden dialog, whose isShowing() is false; Dialog.dismiss skips one never shown. */
	public static void dismiss(ProgressDialog pd) {
		if (pd != null) {
			pd.dismiss();
		}
	}
}
