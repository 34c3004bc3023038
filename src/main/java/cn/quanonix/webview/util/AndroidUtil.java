/*
 * Static Android helpers for network state, debuggable-build detection, toasts and string
 * emptiness checks. getInstance returns a lazily built singleton through a nested holder class,
 * though every other method is static.
 */
package cn.quanonix.webview.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class AndroidUtil {
	private static class AndroidUtilHodler {
		private static AndroidUtil Instance = new AndroidUtil();
	}

	private AndroidUtil() {

	}

	public static AndroidUtil getInstance() {
		return AndroidUtilHodler.Instance;
	}

	//获取当前手机网络信号是否联通
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, reported as not connected; the call requires the
		// ACCESS_NETWORK_STATE permission.
		NetworkInfo nif = con.getActiveNetworkInfo();
		if (nif == null) {
			return false;
		}
		return nif.isConnected();
	}

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception reports false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

	public static boolean isEmpty(String text) {
		// trim() drops characters up to U+0020, and the literal text "null" also counts as empty,
		// so "null" is empty here but not blank under isBlank.
		return (text == null || text.trim().compareTo("") == 0 || 
				text.equals("null")) ? true : false;
	}

	public static void showLongTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
    }

	public static void showShortTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }


    public static boolean isBlank(final String str) {
        int strLen;
        if ((str == null) || ((strLen = str.length()) == 0)) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
